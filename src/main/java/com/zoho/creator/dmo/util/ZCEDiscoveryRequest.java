/*
 * Prefixes the base eDiscovery request's metadata file names with a service name, saves the
 * request's state on each status update, and reports a job's outcome by an HTTP GET to the
 * callback URL given at construction. The success and failure hooks each build an ordered
 * parameter map. notifyEDiscovery then adds a signature, applies the timeouts and sends the
 * request, logging any error from the call instead of rethrowing it.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryJobStatus;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZCEDiscoveryRequest extends EDiscoveryRequest {

	/**
	 * The same value is used for the socket, connection and connection-request timeouts of the
	 * callback.
	 */
	private static final Integer TIMEOUT = 2000;
	private static final Logger LOGGER = Logger.getLogger(ZCEDiscoveryRequest.class.getName());
	private static final String CREATOR_SERVICE_NAME = "creator";

	private final String callbackUrl;

	public ZCEDiscoveryRequest(Long jobId, JSONObject jobDetails, String callbackUrl) throws Exception {
		super(jobId, jobDetails);
		this.callbackUrl = callbackUrl;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	@Override
	public void updateStatus(EDiscoveryJobStatus status) {
		// The status argument is not read here; each update only writes the object out through
		// storeObjectInFile.
		storeObjectInFile();
	}

	@Override
	public String getMetaFileName() {
		// For a base name such as meta.json, the result is the service name, an underscore and the
		// base name, giving creator_meta.json.
		return CPAUtil.concatenate(new String[]{CREATOR_SERVICE_NAME, "_", super.getMetaFileName()});
	}

	@Override
	public String getExportMetaFileName() {
		return CPAUtil.concatenate(new String[]{CREATOR_SERVICE_NAME, "_", super.getExportMetaFileName()});
	}

	@Override
	public void notifyEDiscoverySuccess() throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("status", AccountBackupRestoreEnums.Status.SUCCESS.toString());
		notifyEDiscovery(params);
	}

	@Override
	public void notifyEDiscoveryFailure(String exepMsg) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("status", AccountBackupRestoreEnums.Status.FAILURE.toString());
		// The map keeps insertion order, so the query parameters go out as status, err and then
		// the signature added in notifyEDiscovery.
		params.put("err", exepMsg);
		notifyEDiscovery(params);
	}

	private void notifyEDiscovery(Map<String, String> params) throws Exception {
		// The signature is added to the caller's map in place, after the status and error entries.
		params.put("iscsignature", SecurityUtil.sign());
		HttpClientFactory eDiscoveryCallback = HttpClientFactory.getInstance(callbackUrl, HttpClientFactory.HttpMethod.GET, params);
		eDiscoveryCallback.setSocketTimeout(TIMEOUT);
		eDiscoveryCallback.setConnectionTimeOut(TIMEOUT);
		eDiscoveryCallback.setConnectionReqTimeOut(TIMEOUT);
		// The response is closed by try-with-resources. Exceptions from execute or from reading
		// the body are only logged, so the hooks throw only for earlier failures, for example in
		// sign or getInstance.
		try (HttpClientResponse eDiscoveryResponse = eDiscoveryCallback.execute()) {
			String respString = eDiscoveryResponse.getResponse("UTF-8");
			LOGGER.log(Level.SEVERE, "EDiscovery respString :: {0}", respString);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Exception in notify EDiscovery ", e);
		}
	}
}
