/*
 * Sends bulk invitation-activation updates and deletions for an organization's email list to a
 * directory REST resource and turns the reply into a pass/fail result. updateMulti and deleteMulti
 * join the addresses into the request built from the matching InvitationActivateAPI constant, then
 * read the status in responseInfo, returning true on success or throwing ResourceException.
 * formatResponse parses the JSON reply, maps its status code to success or failure for the
 * resource in apiResource, and keeps the parsed object in respObj.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.InvitationActivateAPI;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class InvitationActivateIntegrator extends ZCRESTIntegrator<InvitationActivateAPI>{
	
	private static  Logger logger = Logger.getLogger(InvitationActivateIntegrator.class.getName());	
	
	/**
	 * Last parsed reply body, set by formatResponse and logged by both bulk methods; null until a
	 * reply has been formatted.
	 */
	private JSONObject respObj;
	
	private InvitationActivateIntegrator() { }

	/**
	 * Each call returns a new object, so respObj is not shared between callers.
	 */
	public static InvitationActivateIntegrator getInstance() {
		return new InvitationActivateIntegrator();
	}

	public boolean updateMulti(String orgId, List<String> emailIdList) throws Exception {
		
		// Addresses are comma-joined, e.g. ["a@x","b@x"] becomes "a@x,b@x"; an empty list yields
		// an empty string.
		responseInfo = connectAndExecute(InvitationActivateAPI.UPDATE, InvitationActivateAPI.UPDATE.get(orgId, String.join(",", emailIdList)));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);//NO I18N
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			return true;
		} else {
			ResourceException exception = new ResourceException();
			// Carries the message formatResponse chose: the limit-exceeded or general-error key
			// string.
			exception.setErrorCode(responseInfo.getMessage());
			throw exception;
		}
	}
	
	public boolean deleteMulti(String orgId, List<String> emailIdList) throws Exception {
		
		responseInfo = connectAndExecute(InvitationActivateAPI.DELETE, InvitationActivateAPI.DELETE.get(orgId, String.join(",", emailIdList)));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);//NO I18N
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			return true;
		} else {
			ResourceException exception = new ResourceException();
			// DELETE failures always report the general error, since formatResponse sets no
			// DELETE-specific message.
			exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
			throw exception;
		}
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}

	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		try {
			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			respObj = new JSONObject(httpRespStr);
			// Starts false, so any unmatched status, or a resource other than UPDATE or DELETE,
			// ends as FAILURE.
			boolean isSuccess = false;
			// getInt throws if the key is missing or not numeric, which lands in the catch below.
			int status = respObj.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());
			switch (apiResource) {
			case UPDATE:
				if (status == DirectoryAPIConstants.StatusCode.PUT_SUCCESS.getKey()) {
					isSuccess=true;
					responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
				} else if (status == DirectoryAPIConstants.StatusCode.LIMIT_EXCEEDED.getKey()) {
					responseInfo.setMessage(DirectoryAPIConstants.StatusCode.LIMIT_EXCEEDED.getKeyString());
				} else {
					responseInfo.setMessage(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
				}
				break;
			case DELETE:
				if (status == DirectoryAPIConstants.StatusCode.DELETE_SUCCESS.getKey()) {
					isSuccess=true;
					responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
				}
				break;
			default:
				break;
			}
			if(!isSuccess) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			}
			// The raw status is recorded whether or not the call succeeded.
			responseInfo.setStatusCode(status);
		
		}
		catch (Exception exp) {
			// On any parse error the status code is left unset and the general error is reported.
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		}
	}
}
