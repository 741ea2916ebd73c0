/*
 * Reports the outcome of an eDiscovery job by sending a signed GET request to the callback URL
 * given at construction. The success and failure overrides each build a status parameter map and
 * pass it to one shared sender, which logs the reply and swallows any request error.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

public class ZCEDiscoveryRequest extends EDiscoveryRequest {

   /**
    * The same value is applied to the socket, connection and connection-request timeouts.
    */
   private static final Integer TIMEOUT = 2000;
	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(ZCEDiscoveryRequest.class.getName());
	
	private final String callbackUrl;

	public ZCEDiscoveryRequest(Long jobId, JSONObject userData, String callbackUrl) throws Exception {
		super(jobId, userData);
		this.callbackUrl = callbackUrl;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	@Override
	public void notifyEDiscoverySuccess() throws Exception {
      // A LinkedHashMap keeps the parameters in insertion order, with status first and the
      // signature appended last.
      Map<String, String> params = new LinkedHashMap<>();
		params.put("status", AccountBackupRestoreEnums.Status.SUCCESS.toString()); //No I18N
		notifyEDiscovery(params);
	}

	@Override
	public void notifyEDiscoveryFailure(String exepMsg) throws Exception {
      Map<String, String> params = new LinkedHashMap<>();
		params.put("status", AccountBackupRestoreEnums.Status.FAILURE.toString()); //No I18N
		params.put("err", exepMsg); //No I18N
		notifyEDiscovery(params);
	}
	
	private void notifyEDiscovery(Map<String,String> params) throws Exception {
		// The signature is added to the caller's map, so the passed map is modified.
		params.put("iscsignature", SecurityUtil.sign()); //No I18N
		HttpClientFactory eDiscoveryCallback = HttpClientFactory.getInstance(callbackUrl, HttpClientFactory.HttpMethod.GET, params);
		eDiscoveryCallback.setSocketTimeout(TIMEOUT);
		eDiscoveryCallback.setConnectionTimeOut(TIMEOUT);
		eDiscoveryCallback.setConnectionReqTimeOut(TIMEOUT);
		try(HttpClientResponse eDiscoveryResponse = eDiscoveryCallback.execute()) {
			String respString = eDiscoveryResponse.getResponse("UTF-8"); //No I18N
			LOGGER.log(Level.SEVERE, "EDiscovery respString :: {0}", respString);
		}catch (Exception e) {
			LOGGER.log(Level.WARNING, "Exception in notify EDiscovery ", e);
		}
	}
}
