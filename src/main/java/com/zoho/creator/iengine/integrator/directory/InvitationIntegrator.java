/*
 * Creates, updates, deletes and looks up invitations for one organization in a directory service
 * over REST. Each request method optionally sets a JSON body, calls connectAndExecute with an
 * InvitationAPI resource and URL, then checks responseInfo and reads the parsed reply from
 * respObj. formatResponse parses the reply into respObj and picks the outcome by which resource
 * ran (apiResource), since create, update, delete and the fetches each count a different status
 * code as success. Failures surface as ResourceException, whose error code is either the code from
 * the reply's errors array (create only) or the general-error key string.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.directory.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.InvitationBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.InvitationAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvitationIntegrator extends ZCRESTIntegrator<InvitationAPI> {

	private static Logger logger = Logger.getLogger(InvitationIntegrator.class.getName());
	
	public static final String EMAIL_ID = "email_id";
	public static final String FIRST_NAME = "first_name";
	public static final String LAST_NAME = "last_name";
	public static final String NOTIFY_MAIL = "notify_mail";
	public static final String INVITATIONS = "invitations";
	public static final String USER_ID = "user_id";
	public static final String USER_ROLE = "user_role";
	/**
	 * Written only by formatResponse; it is null on a new instance until a reply has been parsed,
	 * which create checks for.
	 */
	private JSONObject respObj;

	private InvitationIntegrator() {

	}

	public static InvitationIntegrator getInstance() {
		return new InvitationIntegrator();
	}

	/**
	 * Returns the same bean it was given, with the user id from the reply filled in. The body has
	 * the form {"invitations":{"email_id":...,"first_name":...,"notify_mail":...}}, plus last_name
	 * when set.
	 */
	public InvitationBean create(String orgId, InvitationBean invitationBean) throws Exception {

		JSONObject invitationsValue = new JSONObject();
		invitationsValue.put(EMAIL_ID, invitationBean.getEmailId());
		invitationsValue.put(FIRST_NAME, invitationBean.getFirstName());
		if (invitationBean.getLastName() != null) {
			invitationsValue.put(LAST_NAME, invitationBean.getLastName());
		}
		invitationsValue.put(NOTIFY_MAIL, invitationBean.isNotifyMail());
		// user_role 1 is sent only when the admin flag is non-null and true; otherwise the key is
		// left out rather than sent as 0.
		if (invitationBean.isAdmin() != null && invitationBean.isAdmin()) {
			invitationsValue.put(USER_ROLE, 1);
		}
		
		JSONObject invitations = new JSONObject();
		invitations.put(INVITATIONS, invitationsValue);
		setRequestBody(invitations.toString());
		responseInfo = connectAndExecute(InvitationAPI.CREATE, InvitationAPI.CREATE.get(orgId));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			invitations = respObj.getJSONObject(INVITATIONS);
			String userId = invitations.getString(USER_ID);
			invitationBean.setUserId(userId);
			return invitationBean;
		}
		ResourceException exception = new ResourceException();
		// respObj is null when no reply has yet been parsed on this instance, so there is no
		// errors array to read and the general-error key string is used instead.
		if (respObj == null) {
			exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
			throw exception;
		}
		// Only the first error's code is kept; a reply without an errors array makes getJSONArray
		// throw a JSONException instead of the ResourceException.
		JSONArray errorsArray = respObj.getJSONArray("errors");
		String errorCode = errorsArray.getJSONObject(0).getString("code");
		logger.log(Level.SEVERE, "Error Code {0}", respObj);
		exception.setErrorCode(errorCode);
		throw exception;

	}

	/**
	 * Sends no body; the invitation is addressed by orgId and the bean's email id in the URL. Any
	 * status other than DELETE_SUCCESS throws the general-error exception.
	 */
	public boolean delete(String orgId, InvitationBean invitationBean) throws Exception {
		
		responseInfo = connectAndExecute(InvitationAPI.DELETE, InvitationAPI.DELETE.get(orgId, invitationBean.getEmailId()));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			return true;
		}
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	
	}

	/**
	 * Updates either the role or the names, never both in one call. A non-null admin flag sends
	 * only user_role (true gives 1, false gives 0) and ignores the names. With the flag null and
	 * only first name A, the body is {"invitations":{"first_name":"A"}}. With the flag and both
	 * names null, nothing is sent and the general-error exception is thrown.
	 */
	public boolean update(String orgId, InvitationBean invitationBean) throws Exception {
		
		JSONObject userRoleJSON = new JSONObject();
		if (invitationBean.isAdmin() != null) {
			int userRole = invitationBean.isAdmin() ? 1 : 0;
			userRoleJSON.put(USER_ROLE, userRole);
		}
		else {
			if (invitationBean.getFirstName() != null) {
				userRoleJSON.put(FIRST_NAME, invitationBean.getFirstName());
			}
			if (invitationBean.getLastName() != null) {
				userRoleJSON.put(LAST_NAME, invitationBean.getLastName());
			}
		}
		if (userRoleJSON.length() > 0) {
			JSONObject invitationsJSON = new JSONObject();
			invitationsJSON.put(INVITATIONS, userRoleJSON);

			setRequestBody(invitationsJSON.toString());
			responseInfo = connectAndExecute(InvitationAPI.UPDATE, InvitationAPI.UPDATE.get(orgId, invitationBean.getEmailId()));
			if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				return true;
			}
		}
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}

	/**
	 * A RESOURCE_NOT_FOUND reply becomes SUCCESS_NO_DATA in formatResponse and is returned here as
	 * an empty list rather than an error.
	 */
	public List<InvitationBean> fetchAll(String orgId) throws Exception {

		List<InvitationBean> invitationList = new ArrayList<>();

		responseInfo = connectAndExecute(InvitationAPI.FETCH_ALL, InvitationAPI.FETCH_ALL.get(orgId));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONArray invitations = respObj.getJSONArray(INVITATIONS);
			for (int i = 0; i < invitations.length(); i++) {
				InvitationBean user = new InvitationBean();
				// Each entry is cast to JSONObject, so an element that is not an object throws
				// ClassCastException.
				JSONObject jsonObject = (JSONObject) invitations.get(i);
				user.setEmailId(jsonObject.getString(EMAIL_ID));
				user.setUserId(jsonObject.getString(USER_ID));
				invitationList.add(user);
			}
			return invitationList;
		}
		else {
			if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS_NO_DATA) {
				return invitationList;
			}
		}
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}

	/**
	 * Unlike fetchAll, a RESOURCE_NOT_FOUND reply (SUCCESS_NO_DATA) is not accepted here and
	 * throws the general-error exception.
	 */
	public InvitationBean fetch(String orgId, String emailId) throws Exception {
		
		responseInfo = connectAndExecute(InvitationAPI.FETCH, InvitationAPI.FETCH.get(orgId, emailId));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONObject invitation = respObj.getJSONObject(INVITATIONS);

			InvitationBean user = new InvitationBean();
			user.setEmailId(invitation.getString(EMAIL_ID));
			user.setUserId(invitation.getString(USER_ID));

			return user;

		}
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}

	public List<InvitationBean> fetchMulti(String orgId, List<String> emailIds) throws Exception {

		List<InvitationBean> invitationList = new ArrayList<>();

		String emailIdsString = String.join(",", emailIds);

		responseInfo = connectAndExecute(InvitationAPI.FETCH_MULTI, InvitationAPI.FETCH.get(orgId, emailIdsString));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONArray invitations = respObj.getJSONArray(INVITATIONS);
			for (int i = 0; i < invitations.length(); i++) {
				InvitationBean user = new InvitationBean();
				JSONObject jsonObject = (JSONObject) invitations.get(i);
				user.setEmailId(jsonObject.getString(EMAIL_ID));
				user.setUserId(jsonObject.getString(USER_ID));
				invitationList.add(user);
			}
			return invitationList;
		}
		else {
			if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS_NO_DATA) {
				return invitationList;
			}
		}
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}

	public BaseQuery initQuery() {
		return null;
	}

	/**
	 * CREATE succeeds on CREATE_SUCCESS and records a message for limit-exceeded, already-present
	 * or any other code. UPDATE and DELETE succeed only on PUT_SUCCESS and DELETE_SUCCESS and set
	 * no message. Every other resource, meaning the fetch variants, succeeds on FETCH_SUCCESS and
	 * maps RESOURCE_NOT_FOUND to SUCCESS_NO_DATA.
	 */
	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		try {
			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			respObj = new JSONObject(httpRespStr);

			// isSuccess stays false for any code no branch matches, so the check after the switch
			// marks those replies FAILURE.
			boolean isSuccess = false;
			int status = respObj.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());
			switch (apiResource) {
				case CREATE:
					if (status == DirectoryAPIConstants.StatusCode.CREATE_SUCCESS.getKey()) {
						isSuccess = true;
						responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					}
					else if (status == DirectoryAPIConstants.StatusCode.LIMIT_EXCEEDED.getKey()) {
						responseInfo.setMessage(DirectoryAPIConstants.StatusCode.LIMIT_EXCEEDED.getKeyString());
					}
					else if (status == DirectoryAPIConstants.StatusCode.RESOURCE_ALREADY_PRESENT.getKey()) {
						responseInfo.setMessage(DirectoryAPIConstants.StatusCode.RESOURCE_ALREADY_PRESENT.getKeyString());
					}
					else {
						responseInfo.setMessage(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
					}
					break;
					
				case UPDATE:	
					if (status == DirectoryAPIConstants.StatusCode.PUT_SUCCESS.getKey()) {
						isSuccess = true;
						responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					}
					break;
				case DELETE:
					if (status == DirectoryAPIConstants.StatusCode.DELETE_SUCCESS.getKey()) {
						isSuccess = true;
						responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					}
					break;
				default:
					if (status == DirectoryAPIConstants.StatusCode.FETCH_SUCCESS.getKey()) {
						isSuccess = true;
						responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					}
					else if (status == DirectoryAPIConstants.StatusCode.RESOURCE_NOT_FOUND.getKey()) {
						isSuccess = true;
						responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS_NO_DATA);
					}
					break;
			}
			if (!isSuccess) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			}
			// The raw status is recorded only after the switch, so it is stored only when both
			// parsing and the status read succeed.
			responseInfo.setStatusCode(status);
		}
		catch (Exception exp) {
			// The exception is only logged: responseInfo keeps whatever was set before the
			// failure, and respObj keeps its earlier value if parsing itself failed.
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	}

}
