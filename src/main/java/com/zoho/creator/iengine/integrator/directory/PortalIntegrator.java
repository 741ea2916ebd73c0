package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.DirectoryAPIConstants.DirectoryAPICommon;
import com.zoho.creator.iengine.constants.DirectoryAPIConstants.StatusCode;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.PortalAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Checks portal names against the directory. A name is available when the directory answers
 * "resource not found" for it.
 */
public class PortalIntegrator extends ZCRESTIntegrator<PortalAPI> {

	private static final Logger LOGGER = Logger.getLogger(PortalIntegrator.class.getName());

	private PortalIntegrator() {
	}

	public static PortalIntegrator getInstance() {
		return new PortalIntegrator();
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}

	/**
	 * True when no portal has this name. A failed call throws, so a name is never reported free
	 * without an answer from the directory.
	 */
	public boolean isAvailable(String portalName) throws Exception {
		responseInfo = connectAndExecute(PortalAPI.FETCH, PortalAPI.FETCH.get(portalName));
		if (responseInfo == null || responseInfo.getResponseStatus() == null) {
			throw new IllegalStateException("No directory answer for portal name " + portalName);
		}
		return responseInfo.getResponseStatus() != ResponseStatus.SUCCESS;
	}

	/** SUCCESS means the portal exists; a not-found status leaves the status FAILURE. */
	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		try {
			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			JSONObject respObj = new JSONObject(httpRespStr);
			int status = respObj.getInt(DirectoryAPICommon.STATUS_CODE.getKey());
			responseInfo.setResponseStatus(status == StatusCode.RESOURCE_NOT_FOUND.getKey() ? ResponseStatus.FAILURE : ResponseStatus.SUCCESS);
			responseInfo.setData(httpRespStr);
		} catch (Exception exp) {
			LOGGER.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	}
}
