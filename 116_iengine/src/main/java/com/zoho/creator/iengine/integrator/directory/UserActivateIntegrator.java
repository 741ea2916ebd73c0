/*
 * Sends one directory update or delete request covering several user ids of an org, passing the
 * org id and the comma-joined ids to UserActivateAPI's get. updateMulti and deleteMulti each call
 * connectAndExecute and then check responseInfo. formatResponse fills responseInfo by parsing the
 * reply and judging its status against the inherited apiResource. Each method returns true on
 * success and throws ResourceException otherwise.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.DirectoryAPIConstants.DirectoryAPICommon;
import com.zoho.creator.iengine.constants.DirectoryAPIConstants.StatusCode;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.UserActivateAPI;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class UserActivateIntegrator extends ZCRESTIntegrator<UserActivateAPI> {

	private static Logger logger = Logger.getLogger(UserActivateIntegrator.class.getName());
	
	
	/**
	 * Parsed reply, filled by formatResponse. The callers here only log it and decide by
	 * responseInfo.
	 */
	private JSONObject respObj;

	private UserActivateIntegrator() {
	}

	public static UserActivateIntegrator getInstance() {

		return new UserActivateIntegrator();
	}

	public boolean updateMulti(String orgId, List<String> zuidList) throws Exception {

		// For the list ["101","102"] the joined value is "101,102".
		responseInfo = connectAndExecute(UserActivateAPI.UPDATE, UserActivateAPI.UPDATE.get(orgId, String.join(",", zuidList)));
		
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		
		// The error code is the message formatResponse set: the limit-exceeded key when that
		// status came back, otherwise the general error key.
		if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) {

			return true;
		}
		else {
			
			ResourceException exception = new ResourceException();
			exception.setErrorCode(responseInfo.getMessage());
			throw exception;
		}
	}
	
	public boolean deleteMulti(String orgId, List<String> zuidList) throws Exception {

		responseInfo = connectAndExecute(UserActivateAPI.DELETE, UserActivateAPI.DELETE.get(orgId, String.join(",", zuidList)));
		
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		
		// formatResponse sets no message for DELETE failures, so the error code here is fixed to
		// the general error key.
		if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) {

			return true;
		}
		else {
			
			ResourceException exception = new ResourceException();
			exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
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

			int status = respObj.getInt(DirectoryAPICommon.STATUS_CODE.getKey());
			
			// The branch follows the inherited apiResource, so the same status number is compared
			// with PUT_SUCCESS for updates and with DELETE_SUCCESS for deletes.
			switch (apiResource) {
			
				case UPDATE: {

					if (status == StatusCode.PUT_SUCCESS.getKey()) {
						
						responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
					}
					else if (status == StatusCode.LIMIT_EXCEEDED.getKey()) {
						
						responseInfo.setMessage(StatusCode.LIMIT_EXCEEDED.getKeyString());
					}
					else {
						
						responseInfo.setMessage(StatusCode.GENERAL_ERROR.getKeyString());
					}
					
					break;
				}
				case DELETE: {
						
					if (status == StatusCode.DELETE_SUCCESS.getKey()) {
							
						responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
					}
					
					break;
				}					
			}
			
			// The raw status is stored whichever resource ran, so callers can see the exact code
			// beyond the SUCCESS flag.
			responseInfo.setStatusCode(status);
			responseInfo.setData(httpRespStr);
		} 
		catch (Exception exp) {
			// A parse failure is only logged. No status code or data is stored, and respObj keeps
			// its earlier value.
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	
	}

}
