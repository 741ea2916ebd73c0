/*
 * Wraps workspace calls to an analytics service: listing the workspaces a user can reach, and
 * renaming or deleting one. The AnalyticsActionInfo given to the constructor carries the org id,
 * login email, workspace id and new name. Rename and delete fill a shared set of action, format
 * and version parameters before posting. formatResponse sets the status in responseInfo, and each
 * action reads that status back before choosing between the result and error branches of the
 * returned JSON.
 */
package com.zoho.creator.iengine.integrator.analytics;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.AnalyticsActionInfo;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.analytics.WorkspaceAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkspaceIntegrator extends ZohoAnalyticsIntegrator<WorkspaceAPI> {

	private static Logger logger = Logger.getLogger(WorkspaceIntegrator.class.getName());

	private static final String RESPONSE_FORMAT = "JSON";
	private static final String API_VERSION = "1.0";
	private static final String ACTION_RENAME = "RENAMEDB";
	private static final String ACTION_DELETE = "DELETEDATABASE";

	private static final String ZOHO_OUTPUT_FORMAT = "ZOHO_OUTPUT_FORMAT";
	private static final String ZOHO_ACTION = "ZOHO_ACTION";
	private static final String ZOHO_ERROR_FORMAT = "ZOHO_ERROR_FORMAT";
	private static final String ZOHO_API_VERSION = "ZOHO_API_VERSION";
	private static final String DBID = "DBID";
	private static final String DBNAME = "DBNAME";

	/**
	 * Request input for every call; rename and delete also write the service message into this
	 * object and return it.
	 */
	private AnalyticsActionInfo analyticsInfo = null;

	private static final String WORKSPACE_LIST = "workspaceList";
	private static final String WORKSPACE_ID = "workspaceId";
	private static final String WORKSPACE_NAME = "workspaceName";
	private static final String APP_LINK_NAME = "app_link_name";
	private static final String CREATED_BY = "createdBy";
	private static final String WORKSPACE_DESCRITPION = "workspaceDesc";
	private static final String CREATION_TIME = "createdTime";
	private static final String IS_DEFAULT = "isDefault";

	public WorkspaceIntegrator(AnalyticsActionInfo analyticsInfo) {
		this.analyticsInfo = analyticsInfo;
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}

	/**
	 * Builds a new map on each call with the action name, JSON for both output and error format,
	 * the API version and the workspace id, then hands it to setRequestParams.
	 */
	private void setRequiredRequestParams(String actionName, String dbIdVal) {
		Map<String,String> requestParams = new HashMap<String,String>();
		requestParams.put(ZOHO_ACTION, actionName);
		requestParams.put(ZOHO_OUTPUT_FORMAT, RESPONSE_FORMAT);
		requestParams.put(ZOHO_ERROR_FORMAT, RESPONSE_FORMAT);
		requestParams.put(ZOHO_API_VERSION, API_VERSION);
		requestParams.put(DBID, dbIdVal);
		
		setRequestParams(requestParams);
	}

	/**
	 * Returns an empty list when the call fails or an exception is thrown. If one entry fails to
	 * parse, the loop stops and only the entries already added are returned.
	 */
	public List<AnalyticsActionInfo> fetchAccessibleWorkspaces(){
		List<AnalyticsActionInfo> allWorkspaceList = new ArrayList<AnalyticsActionInfo>();
		try {
			// The org id header is set before the request so the service can tell which
			// organisation to list workspaces for.
			setAdditionalHeader("ZANALYTICS-ORGID", this.analyticsInfo.getOrgId());
			this.responseInfo = connectAndExecute(WorkspaceAPI.FETCH_ALL_WORKSPACES, WorkspaceAPI.FETCH_ALL_WORKSPACES.get());
			JSONObject responseJson = new JSONObject(this.responseInfo.getData());			
			logger.log(Level.SEVERE,"FETCH_WORKSPACE_RESPONSE :: {0,e}", responseJson);
			// Success here depends on the status field check that formatResponse does for GET
			// requests.
			if (this.responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				responseJson = responseJson.getJSONObject(APIConstants.Common.DATA.getKey());
				JSONArray accessibleWorkspaces = responseJson.getJSONArray(WORKSPACE_LIST);
				for (int i = 0; i < accessibleWorkspaces.length(); i++) {
					JSONObject jsonObject = (JSONObject) accessibleWorkspaces.get(i);
					String[] requiredKeys = { WORKSPACE_ID, WORKSPACE_DESCRITPION, WORKSPACE_NAME, CREATED_BY,
							CREATION_TIME, IS_DEFAULT };
					// Copies only the listed keys. If a key is absent from the entry, the
					// getString or getBoolean call below throws, and the catch at the end of the
					// method handles it.
					JSONObject resultJsonObject = new JSONObject(jsonObject, requiredKeys);
					AnalyticsActionInfo eachAnalyticsInfo = new AnalyticsActionInfo();
					eachAnalyticsInfo.setWorkspaceId(resultJsonObject.getString(WORKSPACE_ID));
					eachAnalyticsInfo.setWorkspaceDesc(resultJsonObject.getString(WORKSPACE_DESCRITPION));
					eachAnalyticsInfo.setWorkspaceName(resultJsonObject.getString(WORKSPACE_NAME));
					eachAnalyticsInfo.setDefault(resultJsonObject.getBoolean(IS_DEFAULT));

					String ownerEmailId = resultJsonObject.getString(CREATED_BY);
					// True only when createdBy exactly matches the login user's email; the
					// comparison is case-sensitive.
					eachAnalyticsInfo.setOwner(ownerEmailId != null && ownerEmailId.equals(this.analyticsInfo.getLoginUserEmail()));

					// createdTime is read as epoch milliseconds and shown as a three-letter month,
					// a two-digit day and a four-digit year, using the JVM's default time zone and
					// locale.
					SimpleDateFormat targeFormat = new SimpleDateFormat("MMM dd, yyyy");
					Date formattedDate = new Date(resultJsonObject.getLong(CREATION_TIME));

					eachAnalyticsInfo.setCreationDate(targeFormat.format(formattedDate));
					// Both dates come from createdTime.
					eachAnalyticsInfo.setModificationDate(targeFormat.format(formattedDate));
					allWorkspaceList.add(eachAnalyticsInfo);
				}
			} else {
				logger.log(Level.SEVERE, "Error occured while fetching workspaces - {0,e}", responseJson);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "EXCEPTION :: FETCH_WORKSPACE_RESPONSE :: ", ex);
		}
		return allWorkspaceList;
	}
	
	/**
	 * Throws ResourceException when the service reports failure, and JSONException if the expected
	 * nodes are missing.
	 */
	public AnalyticsActionInfo renameWorkspace() throws Exception {
		setRequiredRequestParams(ACTION_RENAME, this.analyticsInfo.getDbIdVal());
		
		// DBNAME, the new name, is added only after the shared parameters are set.
		setRequestParameter(DBNAME, this.analyticsInfo.getDbName());
		this.responseInfo = connectAndExecute(WorkspaceAPI.ANALYTICS_POST, WorkspaceAPI.ANALYTICS_POST.get());
		
		JSONObject resultJSON = new JSONObject(this.responseInfo.getData());
		logger.log(Level.SEVERE, "RENAME_WORKSPACE_RESPONSE :: {0,e}", resultJSON);
		
		// POST replies nest everything under a response node, which holds either a result or an
		// error object.
		JSONObject responseJson = resultJSON.getJSONObject(APIConstants.Common.RESPONSE.getKey());
		
		JSONObject coreResponseJSON;
		if (this.responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			coreResponseJSON = responseJson.getJSONObject(APIConstants.Common.RESULT.getKey());
			this.analyticsInfo.setMessage(coreResponseJSON.getString(APIConstants.Common.MESSAGE.getKey()));
			return this.analyticsInfo;
		}
		coreResponseJSON = responseJson.getJSONObject(APIConstants.Common.ERROR.getKey());
		// The numeric error code is turned into a string for ResourceException, with the service
		// message as the error response.
		int errorCode = coreResponseJSON.getInt(APIConstants.Common.CODE.getKey());
		String errorMsg = coreResponseJSON.getString(APIConstants.Common.MESSAGE.getKey());
		ResourceException exception = new ResourceException();
		exception.setErrorCode(String.valueOf(errorCode));
		exception.setErrorResponse(errorMsg);
		throw exception;
	}
	
	/**
	 * Works like renameWorkspace but sends only the shared parameters: no name, just the workspace
	 * id.
	 */
	public AnalyticsActionInfo deleteWorkspace() throws Exception {
		setRequiredRequestParams(ACTION_DELETE, this.analyticsInfo.getDbIdVal());
		
		this.responseInfo = connectAndExecute(WorkspaceAPI.ANALYTICS_POST, WorkspaceAPI.ANALYTICS_POST.get());
		
		JSONObject resultJSON = new JSONObject(this.responseInfo.getData());
		logger.log(Level.SEVERE, "DELETE_WORKSPACE_RESPONSE :: {0,e}", resultJSON);

		JSONObject responseJson = resultJSON.getJSONObject(APIConstants.Common.RESPONSE.getKey());

		JSONObject coreResponseJSON;
		if (this.responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			coreResponseJSON = responseJson.getJSONObject(APIConstants.Common.RESULT.getKey());
			this.analyticsInfo.setMessage(coreResponseJSON.getString(APIConstants.Common.MESSAGE.getKey()));
			return this.analyticsInfo;
		}
		coreResponseJSON = responseJson.getJSONObject(APIConstants.Common.ERROR.getKey());
		int errorCode = coreResponseJSON.getInt(APIConstants.Common.CODE.getKey());
		String errorMsg = coreResponseJSON.getString(APIConstants.Common.MESSAGE.getKey());
		ResourceException exception = new ResourceException();
		exception.setErrorCode(String.valueOf(errorCode));
		exception.setErrorResponse(errorMsg);
		throw exception;
	}

	/**
	 * Builds a fresh IntegResponseInfo for each HTTP reply. Its status becomes SUCCESS only when
	 * the checks below pass; otherwise it keeps its default.
	 */
	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		try {
			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			// If the reply is not valid JSON, the catch logs the error and setData is skipped, so
			// responseInfo is left without data.
			JSONObject responseJson = new JSONObject(httpRespStr);
			
			if (apiResource.getMethod() == HttpClientFactory.HttpMethod.GET) {
				// A reply with no status field is treated as the FAILURE string, so it can never
				// match the success key.
				String status = responseJson.has(APIConstants.Common.STATUS.getKey()) ? responseJson.getString(APIConstants.Common.STATUS.getKey()) : String.valueOf(APIConstants.Common.FAILURE);
				if (status.equals(APIConstants.Connection.SUCCESS.getKey())) {
					responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
				}
			} else {
				// For POST requests, success means the response node contains a result object. An
				// error-only reply leaves the status unchanged.
				responseJson = responseJson.getJSONObject(APIConstants.Common.RESPONSE.getKey());
				if (responseJson.has(APIConstants.Common.RESULT.getKey())) {
					responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
				}
			}
			// The raw reply is stored unchanged, so callers parse it again themselves.
			responseInfo.setData(httpRespStr);
		} catch (Exception exp) {
			logger.log(Level.SEVERE, "Exception while formatting response :: ", exp);
		}
	}

}
