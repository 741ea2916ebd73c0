/*
 * Sends a bulk user import for one organization to a directory service and turns its reply into
 * per-user results. createAll serializes the ImportUserBean list into a JSON body under
 * importusers_all, builds the URL with invite, acting-user and organization query parameters, and
 * calls connectAndExecute. formatResponse parses the raw reply into respObj and maps its status
 * code onto responseInfo. createAll reads respObj only when that status is SUCCESS; otherwise it
 * throws a ResourceException carrying the mapped message.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.directory.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.ImportUserBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.ImportUserAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImportUserIntegrator extends ZCRESTIntegrator<ImportUserAPI> {
	
	private static Logger logger = Logger.getLogger(ImportUserIntegrator.class.getName());

	/**
	 * Top-level key of the request body only; the reply is read back under importusers instead.
	 */
	private static final String IMPORT_USERS_ALL = "importusers_all";
	public static final String USER_ID = "user_id";
	public static final String EMAIL_ID = "email_id";
	public static final String ERROR_CODE = "error_code";
	public static final String FIRST_NAME = "first_name";
	public static final String LAST_NAME = "last_name";
	public static final String IS_CONFIRMED = "is_confirmed";
	public static final String IMPORT_USERS = "importusers";
	public static final String IMPORTED_REPORT = "imported_report";
	/**
	 * Parsed body of the latest reply, written only by formatResponse and read by createAll after
	 * connectAndExecute returns; getInstance builds a fresh object on every call, so each instance
	 * holds its own.
	 */
	private JSONObject respObj;

	private ImportUserIntegrator() {

	}

	public static ImportUserIntegrator getInstance() {
		return new ImportUserIntegrator();
	}

	/**
	 * Returns one UserBean per imported user followed by one per rejected user, each group in the
	 * order the reply lists it. An empty userList still sends a request, with an empty array.
	 */
	public List<UserBean> createAll(String orgId, List<ImportUserBean> userList, String zuid, boolean sendInvite) throws Exception {

		JSONArray userJSONArray = new JSONArray();

		for (ImportUserBean user : userList) {
			JSONObject userJSON = new JSONObject();
			userJSON.put(EMAIL_ID, user.getEmailId());
			// First and last names are sent only when set, so the keys are left out of the JSON
			// rather than sent as null.
			if (user.getFirstName() != null) {
				userJSON.put(FIRST_NAME, user.getFirstName());
			}
			if (user.getLastName() != null) {
				userJSON.put(LAST_NAME, user.getLastName());
			}
			userJSON.put(IS_CONFIRMED, user.isConnfirmed());
			userJSONArray.put(userJSON);
		}
		JSONObject requestBody = new JSONObject();
		requestBody.put(IMPORT_USERS_ALL, userJSONArray);

		setRequestBody(requestBody.toString());

		// With orgId 123, zuid 456 and sendInvite true, the appended query is
		// ?x_disable_email=false&current_user=456&zaaid=123&x_assign_apps=creator; the flag is
		// inverted, so email is disabled only when sendInvite is false.
		String url = ImportUserAPI.CREATE.get(orgId);
		// adding query params for disabling email,current zuid and zaaid
		url = url + "?x_disable_email=" + String.valueOf(!sendInvite) + "&current_user=" + zuid + "&zaaid=" + orgId + "&x_assign_apps=creator";

		responseInfo = connectAndExecute(ImportUserAPI.CREATE, url);
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			List<UserBean> usersList = new ArrayList<>();
			JSONArray importUsers = respObj.getJSONArray(IMPORT_USERS);

			// Only the first entry of importusers is read, and that entry must hold both the
			// imported_report and errorReport arrays or getJSONArray throws.
			JSONObject importedReportJSON = importUsers.getJSONObject(0);
			JSONArray importedReport = importedReportJSON.getJSONArray(IMPORTED_REPORT);
			JSONArray errorReport = importedReportJSON.getJSONArray("errorReport");

			for (int i = 0; i < importedReport.length(); i++) {
				JSONObject userJson = importedReport.getJSONObject(i);
				String userId = userJson.getString(USER_ID);
				String emailId = userJson.getString(EMAIL_ID);

				UserBean importedUser = new UserBean();
				importedUser.setUserAdded(Boolean.TRUE);
				importedUser.setEmailId(emailId);
				importedUser.setUserId(userId);
				usersList.add(importedUser);
			}

			// Rejected rows carry no user id, so these beans hold only the email, the error code
			// and userAdded false.
			for (int i = 0; i < errorReport.length(); i++) {
				JSONObject userJson = errorReport.getJSONObject(i);
				String emailId = userJson.getString(EMAIL_ID);
				String erroCode = userJson.getString(ERROR_CODE);

				UserBean failedUsers = new UserBean();
				failedUsers.setUserAdded(Boolean.FALSE);
				failedUsers.setEmailId(emailId);
				failedUsers.setErrorCode(erroCode);
				usersList.add(failedUsers);
			}

			return usersList;
		}
		// Reached for every non-SUCCESS status; the message chosen in formatResponse, such as the
		// limit-exceeded or invalid-file key string, becomes the error code.
		ResourceException exception = new ResourceException();
		exception.setErrorCode(responseInfo.getMessage());
		throw exception;
	}

	public BaseQuery initQuery() {
		return null;
	}

	/**
	 * A new IntegResponseInfo is built each time, so no status or message from an earlier call
	 * carries over. Only CREATE_SUCCESS yields SUCCESS; limit-exceeded and invalid-file get their
	 * own messages and any other code gets the general-error message.
	 */
	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		try {
			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			respObj = new JSONObject(httpRespStr);
			boolean isSuccess = false;
			// SUCCESS is set only after this read succeeds. A missing status code lands in the
			// catch below, which logs and marks the response as a general-error failure.
			int status = respObj.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());

			responseInfo.setStatusCode(status);
			if (status == DirectoryAPIConstants.StatusCode.CREATE_SUCCESS.getKey()) {
				isSuccess = true;
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			}
			else if (status == DirectoryAPIConstants.StatusCode.LIMIT_EXCEEDED.getKey()) {
				responseInfo.setMessage(DirectoryAPIConstants.StatusCode.LIMIT_EXCEEDED.getKeyString());
			}
			else if (status == DirectoryAPIConstants.StatusCode.INVALID_FILE.getKey()) {
				responseInfo.setMessage(DirectoryAPIConstants.StatusCode.INVALID_FILE.getKeyString());
			}
			else {
				responseInfo.setMessage(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
			}
			if (!isSuccess) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			}

		}
		catch (Exception exp) {
			// A reply that is not valid JSON also lands here, because the JSONObject constructor
			// throws before any status is read.
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		}

	}
}
