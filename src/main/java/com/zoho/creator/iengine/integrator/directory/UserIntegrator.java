/*
 * Wraps a directory REST service's user endpoints: updating a user's name, deleting a user, and
 * fetching one or several users as UserBean objects. Each public method sends its request with
 * connectAndExecute and then reads responseInfo and respObj. respObj is assigned only in
 * formatResponse, which parses the reply and marks it SUCCESS when its status code matches the one
 * expected for the current apiResource. This reply state is per instance, and getInstance returns
 * a new object on each call.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.directory.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.UserAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserIntegrator extends ZCRESTIntegrator<UserAPI> {

	private static Logger logger =  Logger.getLogger(com.zoho.creator.iengine.integrator.directory.UserIntegrator.class.getName());
	/**
	 * Parsed body of the most recent reply. Only formatResponse assigns it, so it is null until a
	 * reply has been formatted.
	 */
	private JSONObject respObj;

	private static final String USERS = "users";
	private static final String FIRST_NAME = "first_name";
	private static final String LAST_NAME = "last_name";
	private static final String ZUID = "zuid";
	private static final String USER_ID = "user_id";
	private static final String EMAILS = "emails";
	private static final String ACTIVE = "active";
	private static final String INACTIVE = "inactive";
	private static final String HAS_MORE = "has_more";
	private static final String EMAIL_ID = "email_id";
	private static final String USER_STATUS = "user_status";
	private static final String USER_TYPE = "user_type";
	private static final String USER_ROLE = "user_role";
	private static final String IS_PRIMARY_EMAIL="is_primary";
	
	private UserIntegrator() {}

	public static UserIntegrator getInstance() {
		return new UserIntegrator();
	}

	/**
	 * Returns true or throws and never returns false. Only non-null name fields go into the body
	 * under "users", so a null field is left out of the request rather than sent as a blank.
	 */
	public boolean update(String orgId, UserBean user) throws Exception {

		JSONObject userJSONValue = new JSONObject();
		if (user.getFirstName() != null) {
			userJSONValue.put(FIRST_NAME, user.getFirstName());
		}
		if (user.getLastName() != null) {
			userJSONValue.put(LAST_NAME, user.getLastName());
		}
		// If both names are null, no request is made and the method falls through to the
		// GENERAL_ERROR exception below.
		if (userJSONValue.length() > 0) {
			JSONObject userJSON = new JSONObject();
			userJSON.put(USERS, userJSONValue);
			this.setRequestBody(userJSON.toString());
			// The path is built from the org id and the user's zuid, in that order.
			this.responseInfo = this.connectAndExecute(UserAPI.UPDATE,UserAPI.UPDATE.get(new String[]{orgId,user.getZuid()}));
			logger.log(Level.SEVERE," Directory Response UserIntegrator Update {0,e} ",respObj);
			if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				return true;
			}
		}
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}

	/**
	 * Returns true only when formatResponse saw DELETE_SUCCESS. Any other status throws a
	 * ResourceException with GENERAL_ERROR.
	 */
	public boolean delete(String orgId, UserBean user) throws Exception {
		this.responseInfo = this.connectAndExecute(UserAPI.DELETE,UserAPI.DELETE.get(new String[]{orgId, user.getZuid()}));
		logger.log(Level.SEVERE,"Directory Response :: {0,e}",respObj);
		if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			return true;
		}
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}


	/**
	 * Any parsing failure inside the try block is logged and swallowed, so it ends at the same
	 * GENERAL_ERROR exception as a non-success status. That includes a missing user_id,
	 * first_name, user_status, user_type or email.
	 */
	public UserBean fetch(String orgId,String zuid) throws Exception {
		this.responseInfo = this.connectAndExecute(UserAPI.FETCH,UserAPI.FETCH.get(new String[]{orgId, zuid}));
		logger.log(Level.SEVERE," Directory Response {0,e}",respObj);
		if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			try {
				JSONObject user = respObj.getJSONObject(USERS);
				UserBean userBean = new UserBean();
				String emailId = getEmailId(user);
				userBean.setEmailId(emailId);
				userBean.setUserId(user.getString(USER_ID));
				userBean.setFirstName(user.getString(FIRST_NAME));
				if (user.has(LAST_NAME)) {
					userBean.setLastName((user.getString(LAST_NAME)));
				}
				// Only the integer 1 maps to "active". Any other value, such as 0 or 2, maps to
				// "inactive".
				String userStatus = (user.getInt(USER_STATUS) == 1) ? ACTIVE : INACTIVE;
				userBean.setStatus(userStatus);
				userBean.setUserType(user.getString(USER_TYPE));
				if(user.has(ZUID)) {
					userBean.setZuid(user.getString(ZUID));
				}
				if(user.has(USER_ROLE)) {
					// String.valueOf stores the role as text whether the reply holds it as a
					// number or a string.
					userBean.setUserRole(String.valueOf(user.get(USER_ROLE)));
				}
				return userBean;
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "EXCEPTION_FETCH_ALL for  in json: {0}", new Object[]{e});
			}
		}
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}
	
	/**
	 * The zuids are joined with commas into one path segment, so ["11","22"] is sent as "11,22".
	 */
	public List<UserBean> fetchMulti(String orgId,List<String> zuidList) throws Exception {
		this.responseInfo = this.connectAndExecute(UserAPI.FETCH_MULTI,UserAPI.FETCH_MULTI.get(new String[]{orgId, String.join(",", zuidList)}));
		logger.log(Level.SEVERE," Directory Response {0,e}",respObj);
		if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			List<UserBean> usersList = new ArrayList<UserBean>();
			try {
				// The "users" value may be an array of users or a single user object, so both
				// shapes are handled.
				Object usersObj = respObj.get(USERS);
				if(usersObj instanceof JSONArray) {
					JSONArray multipleUsers = (JSONArray) usersObj;
					for (int i = 0; i < multipleUsers.length(); i++) {
						JSONObject userJSON = (JSONObject) multipleUsers.get(i);
						UserBean userBean = getUserBean(userJSON);
						usersList.add(userBean);
					}
				}
				else {
					JSONObject userJSON = (JSONObject) usersObj;
					if (userJSON != null) {
						UserBean userBean = getUserBean(userJSON);
						usersList.add(userBean);
					}
				}
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "EXCEPTION_FETCH_ALL for user", e);
			}
			return usersList;
		}
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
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
				
			switch ((UserAPI)this.apiResource) {
			
				case UPDATE:
					if (status == DirectoryAPIConstants.StatusCode.PUT_SUCCESS.getKey()) {
						this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					}
					break;
				case DELETE:
					if (status == DirectoryAPIConstants.StatusCode.DELETE_SUCCESS.getKey()) {
						this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					}
					break;					
				default:
					if (status == DirectoryAPIConstants.StatusCode.FETCH_SUCCESS.getKey()) {
						this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					}
					break;
			}
			
			// These are recorded only after the status has been read. If parsing fails earlier,
			// the status code and raw data stay unset.
			this.responseInfo.setStatusCode(status);
        	this.responseInfo.setData(httpRespStr);
	    }
		catch(Exception exp) {
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	}
	/**
	 * Picks one address in this order: a top-level email_id, then the first entry in "emails"
	 * flagged is_primary, then the first entry. For example, [{a, false}, {b, true}] yields b, and
	 * [{a}, {b}] yields a.
	 */
	private String getEmailId(JSONObject userObj) throws Exception {
		if (userObj.has(EMAIL_ID)) {
			String emailId = userObj.getString(EMAIL_ID);
			logger.log(Level.INFO, " User_Email_Id: {0,e}",emailId);
			return emailId;
		} 
		else {
			JSONArray emailArray = userObj.getJSONArray(EMAILS);
			for (int i = 0; i < emailArray.length(); i++) {
				JSONObject emailJson = emailArray.getJSONObject(i);
				// An entry with no is_primary field counts as not primary.
				if (emailJson.optBoolean(IS_PRIMARY_EMAIL)) {
					String emailId = emailJson.getString(EMAIL_ID);
					logger.log(Level.INFO," User_Email_Id: {0,e}",emailId);
					return emailId;
				}
			}
			// No primary email flagged: fall back to the first one
			String emailId = emailArray.getJSONObject(0).getString(EMAIL_ID);
			logger.log(Level.INFO," User_Email_Id: {0,e}",emailId);
			return emailId;
		}
	}
	
	/**
	 * Uses the same field mapping as the body of fetch. A change to one should be made to the
	 * other so single and multi fetches return matching beans.
	 */
	private UserBean getUserBean(JSONObject userJSON) throws Exception {
		UserBean user = new UserBean();
		String emailId = getEmailId(userJSON);
		user.setEmailId(emailId);
		user.setUserId(userJSON.getString(USER_ID));
		user.setFirstName(userJSON.getString(FIRST_NAME));
		if (userJSON.has(LAST_NAME)) {
			user.setLastName((userJSON.getString(LAST_NAME)));
		}
		String userStatus = (userJSON.getInt(USER_STATUS) == 1) ? ACTIVE : INACTIVE;
		user.setStatus(userStatus);
		user.setUserType(userJSON.getString(USER_TYPE));
		if (userJSON.has(ZUID)) {
			user.setZuid(userJSON.getString(ZUID));
		}
		if(userJSON.has(USER_ROLE)) {
			user.setUserRole(String.valueOf(userJSON.get(USER_ROLE)));
		}
		return user;
	}

}
