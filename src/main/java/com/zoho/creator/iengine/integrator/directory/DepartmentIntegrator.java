/*
 * Fetches the departments of an app account from the directory service and turns each into a
 * DepartmentBean with its roles, profiles and, when staging is enabled, its stages. fetchAll picks
 * the related data to request from the account's app name, sets those request parameters and calls
 * connectAndExecute. formatResponse parses the reply into respObj and maps the status code onto
 * responseInfo, and fetchAll then reads both. Success yields a list, a not-found status becomes a
 * RESOURCE_NOT_FOUND ResourceException and any other outcome a GENERAL_ERROR one.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.DepartmentAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepartmentIntegrator extends ZCRESTIntegrator<DepartmentAPI> {
	
	private static  Logger logger = Logger.getLogger(DepartmentIntegrator.class.getName());
	/**
	 * Values for the include parameter; the first one also asks for subdepartments.
	 */
	private static final String ROLES_PROFILES_SUBDEPARTMETS = "roles,profiles,subdepartments";
	private static final String ROLES_PROFILES = "roles,profiles";
	private static final String DEPARTMENTS = "departments";
	private static final String DEPARTMENT_ID = "department_id";
	private static final String DEPARTMENT_NAME = "department_name";
	private static final String ROLES = "roles";
	private static final String PROFILES = "profiles";
	private static final String ROLE_ID = "role_id";
	private static final String ROLE_NAME = "role_name";
	private static final String PROFILE_ID = "profile_id";
	private static final String PROFILE_NAME = "profile_name";
	private static final String IS_STAGING_ENABLED = "is_staging_enabled";
	public static final String STAGE_LINK_NAME = "stage_link_name";
	public static final String STAGE_DISPLAY_NAME = "stage_display_name";
	public static final String CAN_ACCESS = "can_access";
	public static final String CAN_PUBLISH = "can_publish";
	public static final String STAGES = "stages";
	
	/**
	 * Parsed body of the latest response, set in formatResponse and read in fetchAll after the
	 * request.
	 */
	private JSONObject respObj;
	
	private DepartmentIntegrator() {
		
	}
	
	public static DepartmentIntegrator getInstance() {
		return new DepartmentIntegrator();
	}

	/**
	 * A response without a departments key gives an empty list, not an error, while a department
	 * lacking department_id or department_name makes the getters throw JSONException.
	 */
	public List<DepartmentBean> fetchAll(String orgId, AppAccountBean appAccount) throws Exception {
		
		Map<String, String> params = new HashMap<String, String>();
		// Switching on a String throws NullPointerException when the app name is null. "reports"
		// sends include=roles,profiles,subdepartments, "creator" sends include=roles,profiles, and
		// any other app sends an empty parameter map.
		switch (appAccount.getAppName()) {
		case "reports":
			params.put( DirectoryAPIConstants.DirectoryAPICommon.INCLUDE.getKey(), ROLES_PROFILES_SUBDEPARTMETS);
			break;
		case "creator":
			params.put( DirectoryAPIConstants.DirectoryAPICommon.INCLUDE.getKey(), ROLES_PROFILES);
			break;

		default:
			break;
		}
		setRequestParams(params);
		responseInfo = connectAndExecute(DepartmentAPI.FETCH_ALL, DepartmentAPI.FETCH_ALL.get(orgId, appAccount.getAppAccountId()));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);//NO I18N
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			List<DepartmentBean> departmentList = new ArrayList<>();
			if (respObj.has(DEPARTMENTS)) {
				JSONArray appAccounts = respObj.getJSONArray(DEPARTMENTS);
				for (int i = 0; i < appAccounts.length(); i++) {
					JSONObject jsonObject = (JSONObject) appAccounts.get(i);
					DepartmentBean department = new DepartmentBean(jsonObject.getString(DEPARTMENT_ID));
					department.setDepartmentName(jsonObject.getString(DEPARTMENT_NAME));

					// Roles and profiles are each optional for a department, but when present
					// every entry must carry both its id and its name.
					if (jsonObject.has(ROLES)) {
						JSONArray rolesArray = jsonObject.getJSONArray(ROLES);

						for (int j = 0; j < rolesArray.length(); j++) {
							JSONObject rolesJsonObject = (JSONObject) rolesArray.get(j);

							String roleId = rolesJsonObject.getString(ROLE_ID);
							String roleName = rolesJsonObject.getString(ROLE_NAME);
							department.addRole(roleId, roleName);
						}
					}

					if (jsonObject.has(PROFILES)) {
						JSONArray profilesArray = jsonObject.getJSONArray(PROFILES);

						for (int j = 0; j < profilesArray.length(); j++) {
							JSONObject rolesJsonObject = (JSONObject) profilesArray.get(j);

							String profileId = rolesJsonObject.getString(PROFILE_ID);
							String profileName = rolesJsonObject.getString(PROFILE_NAME);
							department.addProfile(profileId, profileName);
						}
					}
					
					// When is_staging_enabled is true the stages array becomes required and is
					// passed whole to addEnvironments; when the flag is false no stages are read,
					// and when it is absent setIsStagingEnabled is not called.
					if(jsonObject.has(IS_STAGING_ENABLED)) {
						boolean isStagingEnabled = jsonObject.getBoolean(IS_STAGING_ENABLED);
						department.setIsStagingEnabled(isStagingEnabled);
						if(isStagingEnabled) {
						    JSONArray stagesArray = jsonObject.getJSONArray(STAGES); 	
							department.addEnvironments(stagesArray);
						}
					}

					departmentList.add(department);
				}
			}
			return departmentList;
		} else if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS_NO_DATA) {
			ResourceException exception = new ResourceException();
			exception.setErrorCode(DirectoryAPIConstants.StatusCode.RESOURCE_NOT_FOUND.getKeyString());
			throw exception;
		} else {
			ResourceException exception = new ResourceException();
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

			int status = respObj
					.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());
			// Only FETCH_SUCCESS and RESOURCE_NOT_FOUND are mapped; no FAILURE status or message
			// is set for other codes, and fetchAll treats them as a general error.
			if (status == DirectoryAPIConstants.StatusCode.FETCH_SUCCESS.getKey()) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			} else if (status == DirectoryAPIConstants.StatusCode.RESOURCE_NOT_FOUND.getKey()) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS_NO_DATA);
			}
			// The raw body is stored as response data whatever the code, but only when parsing and
			// the status lookup succeeded.
			responseInfo.setData(httpRespStr);
		}
		catch (Exception exp) {
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	}
	
}
