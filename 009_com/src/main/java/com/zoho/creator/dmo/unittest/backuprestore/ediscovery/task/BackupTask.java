/*
 * Starts a remote account backup by POSTing to /ediscovery/test/backupAccount on the host given by
 * the creatorservername rebrand key. The request carries the scope id, a value from
 * SecurityUtil.sign(), and a callback URL that routes to EDiscoveryTestAction.backupFinished with
 * the listener's id. That callback, not this call, is how the backup outcome reaches the waiting
 * listener.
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

public class BackupTask implements Task {

	private static final Logger LOGGER = Logger.getLogger(BackupTask.class.getName());
	
	/**
	 * Sent unchanged as the zsoidlist parameter.
	 */
	private String scopeId;	
	
	public BackupTask(String scopeId) {
		this.scopeId = scopeId;		
	}
	
	@Override
	public void execute(TaskListener taskListener) throws Exception {
		
		String backupUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/ediscovery/test/backupAccount";
		// The listener id is appended to the query as is, and backupFinished uses it as the key
		// into BRTestConstants.listenerMap.
		String callBackUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/ediscovery/test/backupFinished?listenerId="+taskListener.getListenerId();
		
		// LinkedHashMap keeps the parameters in insertion order.
		Map<String, String> params = new LinkedHashMap<>();
		
		params.put("zsoidlist", scopeId);
		params.put("callbackurl", callBackUrl);
		params.put("iscsignature", SecurityUtil.sign());
		// 120*1000 = 120000, applied below to the socket, connection and connection-request
		// timeouts alike.
		final int TIMEOUT=120*1000;
		try {
			HttpClientFactory backupCallFromEDiscovery = HttpClientFactory.getInstance(backupUrl, HttpClientFactory.HttpMethod.POST,params);
			backupCallFromEDiscovery.setSocketTimeout(TIMEOUT);
			backupCallFromEDiscovery.setConnectionTimeOut(TIMEOUT);
			backupCallFromEDiscovery.setConnectionReqTimeOut(TIMEOUT);
			// No response is read here; the backup result arrives later through the callback URL.
			backupCallFromEDiscovery.execute();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while trying to call ediscovery backup action", e);
			throw e;
		}
	}

	
}
