/*
 * Starts a remote restore by POSTing to /ediscovery/test/restoreAccount on the host given by the
 * creatorservername rebrand key. Along with the download URL given at construction and a value
 * from SecurityUtil.sign(), it passes two URLs that lead back into this server. The first is
 * getIamJson, from which the JSON document is fetched. The second is restoreFinished tagged with
 * the listener id, where the outcome is reported to the waiting TaskListener.
 */
package com.zoho.creator.dmo.unittest.backuprestore.ediscovery.task;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.async.listener.TaskListener;
import com.zoho.creator.dmo.unittest.backuprestore.common.async.task.Task;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RestoreTask implements Task {
	
	private static final Logger LOGGER = Logger.getLogger(RestoreTask.class.getName());
	
	/**
	 * Sent unchanged as the downloadurl parameter.
	 */
	private String downloadUrl;	
		
	public RestoreTask(String downloadUrl) {
		this.downloadUrl = downloadUrl;		
	}
	
	@Override
	public void execute(TaskListener taskListener) throws Exception {

		String restoreUrl = "https://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/ediscovery/test/restoreAccount";
		String iamFileUrl = "https://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/ediscovery/test/getIamJson";
		// The id must match the listenerMap key that restoreFinished looks up; it is appended
		// without encoding.
		String notifyUrl = "https://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/ediscovery/test/restoreFinished?listenerId="+ taskListener.getListenerId();		
		Map<String,String> params = new LinkedHashMap<>();
		
		params.put("downloadurl", downloadUrl);
		params.put("iamfileurl", iamFileUrl);
		params.put("notifyurl", notifyUrl);
		params.put("iscsignature", SecurityUtil.sign());
		// 100*1000 = 100000, below BackupTask's 120000, and used for all three timeouts.
		final int TIMEOUT=100*1000;
		try {
			HttpClientFactory restoreCallFromEDiscovery = HttpClientFactory.getInstance(restoreUrl, HttpClientFactory.HttpMethod.POST, params);
			restoreCallFromEDiscovery.setSocketTimeout(TIMEOUT);
			restoreCallFromEDiscovery.setConnectionTimeOut(TIMEOUT);
			restoreCallFromEDiscovery.setConnectionReqTimeOut(TIMEOUT);
			// Only the request is sent here; completion is learned through notifyUrl.
			restoreCallFromEDiscovery.execute();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while trying to call ediscovery backup action", e);
			throw e;
		}
	}

}
