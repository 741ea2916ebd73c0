/*
 * An async task that posts the sync JSON to the destination app's servicesynchronization endpoint.
 * The constructor stores the payload and target parts and marks the task INSTANTIATED. execute
 * builds the URL and sends the body. A non-200 reply or an exception is only logged, so a failed
 * sync never reaches the caller.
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

public class SyncServiceAsyncTask extends AsyncMethod {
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
        this.setStatus(AsyncTask.Status.INSTANTIATED);
    }

    @Override
    public long getTimeout() {
        return 0l;
    }

    @Override
    public void execute() {
        HttpClientResponse response = null;
        try {
            String url = "https://" + destDomainName + "/api/v2/" + destScopeName + "/" + destApplinkName + "/" + "servicesynchronization";
            HttpClientFactory doRequest = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST);
            // The body is the JSON text encoded as UTF-8 bytes.
            InputStream is = new ByteArrayInputStream(syncJsonData.toString().getBytes(CHARSET));
            doRequest.setRequestStream(is);
            response = doRequest.execute();
            if (response != null) {
                // The body is read before the status check so that it can be logged with a non-200
                // code.
                String syncResponse = response.getResponse(CHARSET);
                if (response.getStatusCode() != 200) {
                    logger.log(Level.SEVERE, "[SYNC PROCESS] something went wrong while calling sync API. Response code - {0}, response message {1}", new Object[]{response.getStatusCode(), syncResponse});
                }

            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to call sync API - ", e);
        } finally {
            // The response is closed on every path, including when it is null.
            HttpClientFactory.closeResource(new Closeable[]{response});
        }
    }

}
