/*
 * Posts a JSON payload to a remote service-synchronization endpoint as an asynchronous task.
 * Failures are logged, never thrown. The constructor stores the payload and the destination
 * domain, applink and scope names, then marks the task instantiated. execute builds the URL from
 * those parts, sends the JSON as a UTF-8 POST body, and logs a severe message for any status other
 * than 200.
 */
package com.zoho.creator.packages.command;

import com.zoho.creator.asynctask.AsyncMethod;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SyncServiceAsyncTask extends AsyncMethod{
	protected static Logger logger = Logger.getLogger(SyncServiceAsyncTask.class.getName());
    private static final String CHARSET = "UTF-8";
	JSONObject syncJsonData;
	String destDomainName = null;
	String destApplinkName = null;
	String destScopeName = null;
	
	public SyncServiceAsyncTask(JSONObject syncJsonData, String destDomainName, String destApplinkName, String destScopeName) {
		this.syncJsonData = syncJsonData;
		this.destApplinkName = destApplinkName;
		this.destDomainName = destDomainName;
		this.destScopeName = destScopeName;
		setStatus(AsyncTask.Status.INSTANTIATED);
	}

	@Override
	public void execute() {
		HttpClientResponse response = null;
		try {
			String url = "https://"+destDomainName+"/service/api/v2/"+destScopeName+"/"+destApplinkName+"/serviceSynchronization";
    		HttpClientFactory doRequest = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST);
    		InputStream is = new ByteArrayInputStream(syncJsonData.toString().getBytes(CHARSET));
    		doRequest.setRequestStream(is);
    		response = doRequest.execute();
    		if(response != null) {
    			// The body is read before the status check so that it can be included in the error
    			// log.
    			String syncResponse = response.getResponse(CHARSET);
    			if(response.getStatusCode() != 200) {
    				logger.log(Level.SEVERE,"[SYNC PROCESS] something went wrong while calling sync API. Response code - {0}, response message {1}", new Object[]{response.getStatusCode(),syncResponse});
    			}
    		}
		}
		catch(Exception e) {
			// Every exception from building, sending or reading is only logged, so the executor
			// never sees this task fail.
			logger.log(Level.SEVERE,"Exception while trying to call sync API - ",e);
		}
        finally{
            // Runs whether or not the call succeeded; response is still null here if the request
            // threw before returning.
            HttpClientFactory.closeResource(new Closeable[]{response});
        }
	}

	@Override
	public long getTimeout() {
		return 0;
	}
}
