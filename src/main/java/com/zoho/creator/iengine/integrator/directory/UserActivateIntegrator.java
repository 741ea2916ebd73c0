/*
 * Sends batched UPDATE or DELETE requests for several user ids of one org and turns the
 * directory's reply into a boolean or a ResourceException. Each call passes a UserActivateAPI
 * constant to connectAndExecute. formatResponse parses the JSON reply into respObj and
 * responseInfo, and maps the reply's status code to SUCCESS or FAILURE depending on the operation.
 * getInstance returns a new object on every call, so each caller works with its own copy of these
 * two fields.
 */
package com.zoho.creator.iengine.integrator.directory;

import java.util.List;
import com.zoho.creator.iengine.constants.directory.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.UserActivateAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class UserActivateIntegrator extends ZCRESTIntegrator<UserActivateAPI> {

	private static final Logger LOGGER = Logger.getLogger(UserActivateIntegrator.class.getName());
	/**
	 * Parsed body of the latest reply, assigned only in formatResponse and logged by the batch
	 * methods.
	 */
	private JSONObject respObj;
	
	private UserActivateIntegrator() {}
	
	public static UserActivateIntegrator getInstance() {
		return new UserActivateIntegrator();
	}
	 
    public boolean updateMulti(String orgId, String[] userIds) throws Exception {
    	// The ids are comma-joined into one argument, so {"a","b"} becomes "a,b" and both users go
    	// in one request.
    	this.responseInfo = this.connectAndExecute(UserActivateAPI.UPDATE,UserActivateAPI.UPDATE.get(new String[]{orgId, String.join(",", userIds)}));
    	LOGGER.log(Level.SEVERE," Directory Response {0,e}",respObj);
    	if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			return true;
		}
		// On failure, the message that formatResponse stored (the LIMIT_EXCEEDED or GENERAL_ERROR
		// key string) becomes the exception's error code.
		ResourceException exception = new ResourceException();
		exception.setErrorCode(responseInfo.getMessage());
		throw exception;
    }
    
    public boolean deleteMulti(String orgId, String[] userIds) throws Exception {
    	this.responseInfo = this.connectAndExecute(UserActivateAPI.DELETE,UserActivateAPI.DELETE.get(new String[]{orgId,String.join(",", userIds)}));
    	LOGGER.log(Level.SEVERE," Directory Response {0,e}",respObj);
    	if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			return true;
		}
		ResourceException exception = new ResourceException();
		// Unlike updateMulti, the error code here is always GENERAL_ERROR, whatever message was
		// stored.
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
    }

    public boolean updateMulti(String orgId, List<String> userIds) throws Exception {
    	// Converts the list and delegates; a null list throws NullPointerException before any
    	// request is made.
    	return updateMulti(orgId, userIds.toArray(new String[0]));
    }

    public boolean deleteMulti(String orgId, List<String> userIds) throws Exception {
    	return deleteMulti(orgId, userIds.toArray(new String[0]));
    }

	public BaseQuery initQuery() {
		return null;
	}

	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		try {
			this.responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			this.respObj = new JSONObject(httpRespStr);
			
			int status = respObj.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());
				
			// Which success code counts depends on the resource of the current call: PUT_SUCCESS
			// for UPDATE, DELETE_SUCCESS for DELETE.
			switch ((UserActivateAPI)this.apiResource) {
			
				case UPDATE:
					if (status == DirectoryAPIConstants.StatusCode.PUT_SUCCESS.getKey()) {
							this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					}
					else if (status == DirectoryAPIConstants.StatusCode.LIMIT_EXCEEDED.getKey()) {
							// A rate-limit status gets its own message so that updateMulti can
							// raise LIMIT_EXCEEDED instead of the general error.
							this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
							this.responseInfo.setMessage(DirectoryAPIConstants.StatusCode.LIMIT_EXCEEDED.getKeyString());
					}
					else {
							this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
							this.responseInfo.setMessage(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
					}
					break;
				case DELETE:
					if (status == DirectoryAPIConstants.StatusCode.DELETE_SUCCESS.getKey()) {
							this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					}
					else {
							this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
							this.responseInfo.setMessage(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
					}
					break;
					default:
						break;
			}
			
			// Status code and raw body are stored for every operation, including the default
			// branch, which leaves the response status unset.
			this.responseInfo.setStatusCode(status);
        	this.responseInfo.setData(httpRespStr);
	    }
		catch(Exception exp) {
			// Any failure, such as a non-JSON body or a missing status key, is only logged;
			// responseInfo keeps whatever was set before the failure.
			LOGGER.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	}
}
