/*
 * Manages directory invitations for an organization over REST. Each public method builds a JSON
 * body or URL, calls the inherited connectAndExecute, and then reads the outcome from responseInfo
 * and the parsed body in respObj. formatResponse fills both fields, mapping the directory's
 * numeric status to SUCCESS, SUCCESS_NO_DATA or FAILURE according to the operation held in
 * apiResource. Successful creates and fetches copy user_id and email_id from the response into
 * InvitationBean objects. Other outcomes surface as a ResourceException carrying an error key.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.DirectoryAPIConstants.DirectoryAPICommon;
import com.zoho.creator.iengine.constants.DirectoryAPIConstants.StatusCode;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.InvitationBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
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

	private InvitationIntegrator() {
	}

	/**
	 * Each call returns a new instance, so respObj and responseInfo belong to one caller's
	 * requests rather than to a shared object.
	 */
	public static InvitationIntegrator getInstance() {
		return new InvitationIntegrator();
	}

	/**
	 * JSON keys used both to build request bodies and to read the directory's responses.
	 */
	public static final String EMAIL_ID = "email_id";
	public static final String FIRST_NAME = "first_name";
	public static final String LAST_NAME = "last_name";
	public static final String NOTIFY_MAIL = "notify_mail";
	public static final String INVITATIONS = "invitations";
	public static final String USER_ID = "user_id";
	public static final String USER_ROLE = "user_role";

	/**
	 * Parsed body of the latest response. Only formatResponse assigns it, and the public methods
	 * read it right after their request.
	 */
	private JSONObject respObj;

	/**
	 * Sends one invitation and, on success, writes the returned user_id back into the same bean
	 * before returning it. For example, a bean with first name F, no last name, notify mail on and
	 * isAdmin true gives the body
	 * {"invitations":{"email_id":...,"first_name":"F","notify_mail":true,"user_role":1}}.
	 */
	public InvitationBean create(String orgId, InvitationBean invitationBean) throws Exception {
		JSONObject invitationsValue = new JSONObject();

		invitationsValue.put(EMAIL_ID, invitationBean.getEmailId());
		invitationsValue.put(FIRST_NAME, invitationBean.getFirstName());
		// last_name is left out of the body when absent rather than sent as null.
		if(invitationBean.getLastName() != null) {
			invitationsValue.put(LAST_NAME, invitationBean.getLastName());
		}
		invitationsValue.put(NOTIFY_MAIL, invitationBean.isNotifyMail());

		// isAdmin returns a Boolean that may be null, so the null check comes first to avoid an
		// unboxing NullPointerException. A null or false value sends no user_role at all.
		if (invitationBean.isAdmin() != null && invitationBean.isAdmin()) {
			// Admin role
			invitationsValue.put(USER_ROLE, 1);
		}

		JSONObject invitations = new JSONObject();
		invitations.put(INVITATIONS, invitationsValue);
		setRequestBody(invitations.toString());

		responseInfo = connectAndExecute(InvitationAPI.CREATE, InvitationAPI.CREATE.get(orgId));

		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);

		// On failure, the exception carries responseInfo's message, which formatResponse sets for
		// a create to the limit-exceeded, already-present or general error key.
		if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) {
			invitations = respObj.getJSONObject(INVITATIONS);
			// getString throws if user_id is missing, so a success without an id fails instead of
			// returning a bean without one.
			String userId = invitations.getString(USER_ID);
			invitationBean.setUserId(userId);
		} else {
			ResourceException exception = new ResourceException();
			exception.setErrorCode(responseInfo.getMessage());
			throw exception;
		}

		return invitationBean;
	}

	/**
	 * Deletes the invitation addressed by the bean's email id, the only bean field used. Any
	 * non-success outcome throws with the general error key, whatever the directory's status was.
	 */
	public boolean delete(String orgId, InvitationBean invitationBean) throws Exception {
		responseInfo = connectAndExecute(InvitationAPI.DELETE, InvitationAPI.DELETE.get(orgId, invitationBean.getEmailId()));

		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);

		if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) {
			return true;
		}
		ResourceException exception = new ResourceException();
		exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}

	/**
	 * Sends either a role change or a name change, never both. When isAdmin is set, it alone
	 * decides the body (true gives user_role 1, false gives 0) and any names are ignored. Only
	 * when isAdmin is null are the non-null first and last names sent.
	 */
	public boolean update(String orgId, InvitationBean invitationBean) throws Exception {
		JSONObject userRoleJSON = new JSONObject();
		if (invitationBean.isAdmin() != null) {
			int userRole = invitationBean.isAdmin() ? 1 : 0;
			userRoleJSON.put(USER_ROLE, userRole);
		}
		else {
			// TODO: should we update first name and last name ?
			if (invitationBean.getFirstName() != null) {
				userRoleJSON.put(FIRST_NAME, invitationBean.getFirstName());
			}
			if (invitationBean.getLastName() != null) {
				userRoleJSON.put(LAST_NAME, invitationBean.getLastName());
			}
		}

		// With isAdmin null and both names null the body would be empty, so no request is made and
		// control falls through to the general error below.
		if (userRoleJSON.length() > 0) {
			JSONObject invitationsJSON = new JSONObject();
			invitationsJSON.put(INVITATIONS, userRoleJSON);
			setRequestBody(invitationsJSON.toString());
			responseInfo = connectAndExecute(InvitationAPI.UPDATE, InvitationAPI.UPDATE.get(orgId, invitationBean.getEmailId()));
			if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) {
				return true;
			}
		}
		// Reached both when there was nothing to update and when the directory did not report a
		// PUT success.
		ResourceException exception = new ResourceException();
		exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}

	/**
	 * Lists the organization's invitations as beans holding only email id and user id.
	 * formatResponse maps RESOURCE_NOT_FOUND to SUCCESS_NO_DATA, so an organization with no
	 * invitations yields an empty list rather than an exception.
	 */
	public List<InvitationBean> fetchAll(String orgId) throws Exception {
		List<InvitationBean> invitationList = new ArrayList<InvitationBean>();

		responseInfo = connectAndExecute(InvitationAPI.FETCH_ALL, InvitationAPI.FETCH_ALL.get(orgId));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) {
			JSONArray invitations = respObj.getJSONArray(INVITATIONS);
			for (int i = 0; i < invitations.length(); i++) {
				InvitationBean user = new InvitationBean();
				// The cast assumes every array element is a JSON object; any other element type
				// throws ClassCastException.
				JSONObject jsonObject = (JSONObject) invitations.get(i);

				user.setEmailId(jsonObject.getString(EMAIL_ID));
				user.setUserId(jsonObject.getString(USER_ID));

				invitationList.add(user);
			}
		} else {
			if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS_NO_DATA) {
				return invitationList;
			}
			ResourceException exception = new ResourceException();
			exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
			throw exception;
		}
		return invitationList;
	}

	/**
	 * Reads one invitation by email id. Unlike fetchAll, a not-found status (SUCCESS_NO_DATA) is
	 * not treated as empty here and ends in the general error exception.
	 */
	public InvitationBean fetch(String orgId, String emailId) throws Exception {
		responseInfo = connectAndExecute(InvitationAPI.FETCH, InvitationAPI.FETCH.get(orgId, emailId));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);

		if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) {
			JSONObject invitation = respObj.getJSONObject(INVITATIONS);

			InvitationBean user = new InvitationBean();
			user.setEmailId(invitation.getString(EMAIL_ID));
			user.setUserId(invitation.getString(USER_ID));

			return user;
		}
		ResourceException exception = new ResourceException();
		exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}
	public List<InvitationBean> fetchMulti(String orgId, List<String> emailIds) throws Exception {

		List<InvitationBean> invitationList = new ArrayList<InvitationBean>();
		String emailIdsString = String.join(",", emailIds);

		// FETCH_MULTI shares the fetch branch of formatResponse with FETCH_ALL, so not-found again
		// returns an empty list.
		responseInfo = connectAndExecute(InvitationAPI.FETCH_MULTI, InvitationAPI.FETCH.get(orgId, emailIdsString));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);

		if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) {
			JSONArray invitations = respObj.getJSONArray(INVITATIONS);
			for (int i = 0; i < invitations.length(); i++) {
				InvitationBean user = new InvitationBean();
				JSONObject jsonObject = (JSONObject) invitations.get(i);

				user.setEmailId(jsonObject.getString(EMAIL_ID));
				user.setUserId(jsonObject.getString(USER_ID));

				invitationList.add(user);
			}
		}else{
			if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS_NO_DATA) {
				return invitationList;
			}
			ResourceException exception = new ResourceException();
			exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
			throw exception;
		}
		return invitationList;
	}

	/**
	 * No query object is used; each method builds its request from the resource URL and body.
	 */
	@Override
	public BaseQuery initQuery() {
		return null;
	}

	/**
	 * The success code expected depends on the operation: CREATE_SUCCESS counts only for CREATE,
	 * PUT_SUCCESS only for UPDATE, and for fetches RESOURCE_NOT_FOUND becomes SUCCESS_NO_DATA.
	 */
	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		try {

			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			respObj = new JSONObject(httpRespStr);
			// Records whether any branch matched, so every unmatched code ends as FAILURE below.
			boolean isSuccess = false;

			int status = respObj.getInt(DirectoryAPICommon.STATUS_CODE.getKey());

			switch (apiResource) {
			case CREATE:
				// Only CREATE failures also get a message key, which create copies into its
				// exception; unknown codes get the general error key.
				if (status == StatusCode.CREATE_SUCCESS.getKey()) {
					isSuccess = true;
					responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
				} else if (status == StatusCode.LIMIT_EXCEEDED.getKey()) {
					responseInfo.setMessage(StatusCode.LIMIT_EXCEEDED.getKeyString());
				} else if (status == StatusCode.RESOURCE_ALREADY_PRESENT.getKey()) {
					responseInfo.setMessage(StatusCode.RESOURCE_ALREADY_PRESENT.getKeyString());
				} else {
					responseInfo.setMessage(StatusCode.GENERAL_ERROR.getKeyString());
				}
				break;
			case UPDATE:
				if (status == StatusCode.PUT_SUCCESS.getKey()) {
					isSuccess = true;
					responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
				}
				break;
			case DELETE:
				if (status == StatusCode.DELETE_SUCCESS.getKey()) {
					isSuccess = true;
					responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
				}
				break;
			case FETCH_ALL:
			case FETCH:
			case FETCH_MULTI:
			// default shares the fetch handling, so any resource not listed is judged by the fetch
			// codes.
			default:
				if (status == StatusCode.FETCH_SUCCESS.getKey()) {
					isSuccess = true;
					responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
				} else if (status == StatusCode.RESOURCE_NOT_FOUND.getKey()) {
					isSuccess = true;
					responseInfo.setResponseStatus(ResponseStatus.SUCCESS_NO_DATA);
				}
				break;
			}
			if (!isSuccess) {
				responseInfo.setResponseStatus(ResponseStatus.FAILURE);
			}
			responseInfo.setStatusCode(status);
		} catch (Exception exp) {
			// A body that is not JSON or lacks the status code is only logged, and respObj is
			// replaced only once the body parses.
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	}
}
