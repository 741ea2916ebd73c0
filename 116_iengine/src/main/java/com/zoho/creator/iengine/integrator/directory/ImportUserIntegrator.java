/*
 * Imports a batch of users into an organisation through the directory create API and returns the
 * ids the service assigned to them. createAll turns each ImportUserBean into a JSON entry, sets
 * the request body, builds the query string and calls connectAndExecute. formatResponse parses the
 * reply into respObj and classifies its status code into responseInfo, and createAll then reads
 * both fields. Because those fields live on the instance, getInstance gives each caller a new
 * object rather than a shared one.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.DirectoryAPIConstants;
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

public class ImportUserIntegrator extends ZCRESTIntegrator<ImportUserAPI>{
	
	private static  Logger logger = Logger.getLogger(ImportUserIntegrator.class.getName());
	private static final String IMPORT_USERS_ALL = "importusers_all";
	public static final String USER_ID = "user_id";
	public static final String EMAIL_ID = "email_id";
	public static final String FIRST_NAME = "first_name";
	public static final String LAST_NAME = "last_name";
	public static final String IS_CONFIRMED = "is_confirmed";
	public static final String IMPORT_USERS = "importusers";
	public static final String IMPORTED_REPORT = "imported_report";
	
	/**
	 * Parsed body of the latest response, written by formatResponse and read by createAll after
	 * the call returns; if parsing fails it keeps its earlier value, which is null on a new
	 * instance.
	 */
	private JSONObject respObj;
	
	private ImportUserIntegrator() {
		
	}
	
	public static ImportUserIntegrator getInstance() {
		return new ImportUserIntegrator();
	}

	/**
	 * Returns one UserBean per entry in the service's imported report, each with only its email
	 * and user id, so the size and order of the result come from the response, not from userList.
	 * Any status other than SUCCESS throws a ResourceException whose error code is the message
	 * formatResponse chose.
	 */
	public List<UserBean> createAll(String orgId, List<ImportUserBean> userList, String zuid, boolean sendInvite) throws Exception {
		
		JSONArray userJSONArray = new JSONArray();
		for(ImportUserBean user : userList) {
			JSONObject userJSON = new JSONObject();
			userJSON.put(EMAIL_ID, user.getEmailId());
			// First and last names are optional and left out of the entry when null, while the
			// email and confirmation flag are written for every user.
			if(user.getFirstName() != null) {
				userJSON.put(FIRST_NAME, user.getFirstName());
			}
			if(user.getLastName() != null) {
				userJSON.put(LAST_NAME, user.getLastName());
			}
			userJSON.put(IS_CONFIRMED, user.isConnfirmed());
			
			userJSONArray.put(userJSON);
		}
		
		JSONObject requestBody = new JSONObject();
		requestBody.put(IMPORT_USERS_ALL, userJSONArray);
		
		setRequestBody(requestBody.toString());
		String url = ImportUserAPI.CREATE.get(orgId);
		// x_disable_email is the inverse of sendInvite, and values are concatenated as given.
		// Example: orgId "42", zuid "7" and sendInvite false give
		// "?x_disable_email=true&current_user=7&zaaid=42&x_assign_apps=creator".
		url = url + "?x_disable_email="+ String.valueOf(!sendInvite) + "&current_user=" + zuid + "&zaaid=" + orgId+ "&x_assign_apps=creator";
		responseInfo = connectAndExecute(ImportUserAPI.CREATE, url);
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);//NO I18N
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			List<UserBean> importedUsersList = new ArrayList<>();
			// Only the first element of importusers is read, and its imported_report array holds
			// the created users; a missing key or an empty importusers array makes the getters
			// throw JSONException instead of returning an empty list.
			JSONArray importUsers = respObj.getJSONArray(IMPORT_USERS);
			JSONObject importedReportJSON = importUsers.getJSONObject(0);
			JSONArray importedReport = importedReportJSON.getJSONArray(IMPORTED_REPORT);
			for(int i = 0 ; i < importedReport.length() ; i++) {
				JSONObject userJson = importedReport.getJSONObject(i);
				String userId = userJson.getString(USER_ID);
				String emailId = userJson.getString(EMAIL_ID);
				UserBean importedUser = new UserBean();
				importedUser.setEmailId(emailId);
				importedUser.setUserId(userId);
				importedUsersList.add(importedUser);
			}
			return importedUsersList;
		}
		else {
			// For example, a LIMIT_EXCEEDED status from the service reaches the caller as the
			// LIMIT_EXCEEDED key string.
			ResourceException exception = new ResourceException();
			exception.setErrorCode(responseInfo.getMessage());
			throw exception;
		}
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}

	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		// Only CREATE_SUCCESS counts as success; every other code is marked FAILURE below, with a
		// message of LIMIT_EXCEEDED, INVALID_FILE or, for any unlisted code, GENERAL_ERROR.
		try {
			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			respObj = new JSONObject(httpRespStr);
			boolean isSuccess = false;
			int status = respObj
					.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());
			// The raw status code is recorded before classification, so it is kept on failure as
			// well.
			responseInfo.setStatusCode(status);
			if (status == DirectoryAPIConstants.StatusCode.CREATE_SUCCESS.getKey()) {
				isSuccess=true;
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			} else if (status == DirectoryAPIConstants.StatusCode.LIMIT_EXCEEDED.getKey()) {
				responseInfo.setMessage(DirectoryAPIConstants.StatusCode.LIMIT_EXCEEDED.getKeyString());
			} else if (status == DirectoryAPIConstants.StatusCode.INVALID_FILE.getKey()) {
				responseInfo.setMessage(DirectoryAPIConstants.StatusCode.INVALID_FILE.getKeyString());
			}else {
				responseInfo.setMessage(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
			}
			if(!isSuccess) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			}
		}
		catch (Exception exp) {
			// A body that is not JSON or has no status code is only logged, leaving the new
			// responseInfo with no status or message set by this method.
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	}
	
}
