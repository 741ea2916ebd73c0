/*
 * Runs workspace operations against Zoho Analytics, using the AnalyticsActionInfo given at
 * construction for the org id, workspace id and name, and the login email. Listing sends an org
 * header to FETCH_ALL_WORKSPACES and maps each entry to a new AnalyticsActionInfo. Rename and
 * delete post an action with fixed parameters to ANALYTICS_POST. They then either write the server
 * message onto the same info object or throw ResourceException with the server's code and message.
 * The overridden formatResponse sets SUCCESS by different rules for GET and other methods, and
 * each caller branches on that status.
 */
package com.zoho.creator.iengine.integrator;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.AnalyticsActionInfo;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.ZohoAnalyticsAPI;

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

public class ZohoAnalyticsIntegrator extends ZCRESTIntegrator<ZohoAnalyticsAPI> {

	private static Logger logger = Logger.getLogger(ZohoAnalyticsIntegrator.class.getName());
	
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
	
	private AnalyticsActionInfo analyticsInfo = null;
	
	private static final String WORKSPACE_LIST = "workspaceList";

	private static final String WORKSPACE_ID = "workspaceId";

	private static final String WORKSPACE_NAME = "workspaceName";

	private static final String APP_LINK_NAME = "app_link_name";

	private static final String CREATED_BY = "createdBy";

	private static final String WORKSPACE_DESCRITPION = "workspaceDesc";

	private static final String CREATION_TIME = "createdTime";
	
	private static final String IS_DEFAULT = "isDefault";
	
	public ZohoAnalyticsIntegrator(AnalyticsActionInfo analyticsInfo) {
		this.analyticsInfo = analyticsInfo;
	}
	
	/**
	 * No query is used by these requests.
	 */
	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
	/**
	 * Builds a fresh map each time. The base class clears requestParams after every call, so this
	 * normally installs a new map rather than merging. Output and error formats are both JSON and
	 * the API version is 1.0.
	 */
	private void setRequiredRequestParams(String actionName, String dbIdVal) {
		Map<String,String> requestParams = new HashMap<>();
		requestParams.put(ZOHO_ACTION, actionName);
		requestParams.put(ZOHO_OUTPUT_FORMAT, RESPONSE_FORMAT);
		requestParams.put(ZOHO_ERROR_FORMAT, RESPONSE_FORMAT);
		requestParams.put(ZOHO_API_VERSION, API_VERSION);
		requestParams.put(DBID, dbIdVal);
		setRequestParams(requestParams);
	}
	
	/**
	 * Never throws: any failure is logged and the list built so far is returned. That list is
	 * empty on error, or partial if one entry fails mid-loop.
	 */
	public List<AnalyticsActionInfo> fetchAccessibleWorkspaces() {
		List<AnalyticsActionInfo> allWorkspaceList = new ArrayList<>();
		try {
			setAdditionalHeader("ZANALYTICS-ORGID", analyticsInfo.getOrgId());
			responseInfo = connectAndExecute(ZohoAnalyticsAPI.FETCH_ALL_WORKSPACES, ZohoAnalyticsAPI.FETCH_ALL_WORKSPACES.get());
			// getData holds the raw body set by formatResponse. If formatResponse failed and left
			// no data, parsing throws and the catch below returns an empty list.
			JSONObject responseJson = new JSONObject(responseInfo.getData());
			logger.log(Level.SEVERE, "FETCH_WORKSPACE_RESPONSE :: {0,e}", responseJson);
			if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				JSONObject dataJson = responseJson.getJSONObject(APIConstants.Common.DATA.getKey());
				JSONArray accessibleWorkspaces = dataJson.getJSONArray(WORKSPACE_LIST);
				for(int i=0; i<accessibleWorkspaces.length(); i++ ) {
					JSONObject jsonObject = (JSONObject)accessibleWorkspaces.get(i);
					String[] requiredKeys = new String[]{WORKSPACE_ID, WORKSPACE_DESCRITPION, WORKSPACE_NAME, CREATED_BY, CREATION_TIME, IS_DEFAULT};
					// Copies only the listed keys. A workspace missing one makes the matching
					// getter below throw, which ends the loop.
					JSONObject resultJsonObject = new JSONObject(jsonObject, requiredKeys);
					AnalyticsActionInfo eachAnalyticsInfo = new AnalyticsActionInfo();
					eachAnalyticsInfo.setWorkspaceId( resultJsonObject.getString(WORKSPACE_ID));
					eachAnalyticsInfo.setWorkspaceDesc( resultJsonObject.getString(WORKSPACE_DESCRITPION));
					eachAnalyticsInfo.setWorkspaceName( resultJsonObject.getString(WORKSPACE_NAME));
					eachAnalyticsInfo.setDefault( resultJsonObject.getBoolean(IS_DEFAULT));
					String ownerEmailId = resultJsonObject.getString(CREATED_BY);
					// The user counts as owner only when createdBy exactly equals the login email,
					// with case-sensitive comparison.
					eachAnalyticsInfo.setOwner(ownerEmailId != null ? ownerEmailId.equals(analyticsInfo.getLoginUserEmail()) : false);
					// createdTime is read as epoch milliseconds and formatted in the default
					// locale and time zone. For example, 0 in UTC gives "Jan 01, 1970". The
					// creation and modification dates get the same value.
					SimpleDateFormat targeFormat = new SimpleDateFormat("MMM dd, yyyy");
					Date formattedDate = new Date(resultJsonObject.getLong(CREATION_TIME));
					eachAnalyticsInfo.setCreationDate(targeFormat.format(formattedDate));
					eachAnalyticsInfo.setModificationDate(targeFormat.format(formattedDate));
					allWorkspaceList.add(eachAnalyticsInfo);
				}
			}
			else{
				logger.log(Level.SEVERE, "Error occured while fetching workspaces - {0,e}", responseJson);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "EXCEPTION :: FETCH_WORKSPACE_RESPONSE :: ", ex);
		}
		return allWorkspaceList;
	}
	
	/**
	 * DBNAME is added to the map the required params just created. A non-SUCCESS status raises
	 * ResourceException built from response.error. JSON that lacks the expected objects throws
	 * from org.json instead.
	 */
	public AnalyticsActionInfo renameWorkspace() throws Exception {
		setRequiredRequestParams(ACTION_RENAME ,analyticsInfo.getDbIdVal());
		setRequestParameter(DBNAME ,analyticsInfo.getDbName());
		responseInfo = connectAndExecute(ZohoAnalyticsAPI.ANALYTICS_POST, ZohoAnalyticsAPI.ANALYTICS_POST.get());
		JSONObject resultJSON = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "RENAME_WORKSPACE_RESPONSE :: {0,e}", resultJSON);
		// The response object is expected in both the success and the error shape, so it is read
		// before branching.
		JSONObject responseJson = resultJSON.getJSONObject(APIConstants.Common.RESPONSE.getKey());
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONObject coreResponseJSON = responseJson.getJSONObject(APIConstants.Common.RESULT.getKey());
			analyticsInfo.setMessage(coreResponseJSON.getString(APIConstants.Common.MESSAGE.getKey()));
			return this.analyticsInfo;
		}
		else {
			JSONObject coreResponseJSON = responseJson.getJSONObject(APIConstants.Common.ERROR.getKey());
			int errorCode = coreResponseJSON.getInt(APIConstants.Common.CODE.getKey());
			String errorMsg = coreResponseJSON.getString(APIConstants.Common.MESSAGE.getKey());
			ResourceException exception = new ResourceException();
			exception.setErrorCode(String.valueOf(errorCode));
			exception.setErrorResponse(errorMsg);
			throw exception ;
		}
	}
	
	/**
	 * Same flow as renameWorkspace, without the DBNAME parameter.
	 */
	public AnalyticsActionInfo deleteWorkspace() throws Exception {
		setRequiredRequestParams(ACTION_DELETE ,analyticsInfo.getDbIdVal());
		responseInfo = connectAndExecute(ZohoAnalyticsAPI.ANALYTICS_POST, ZohoAnalyticsAPI.ANALYTICS_POST.get());
		JSONObject resultJSON = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "DELETE_WORKSPACE_RESPONSE :: {0,e}", resultJSON);
		JSONObject responseJson = resultJSON.getJSONObject(APIConstants.Common.RESPONSE.getKey());
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONObject coreResponseJSON = responseJson.getJSONObject(APIConstants.Common.RESULT.getKey());
			analyticsInfo.setMessage(coreResponseJSON.getString(APIConstants.Common.MESSAGE.getKey()));
			return this.analyticsInfo;
		}
		else {
			JSONObject coreResponseJSON = responseJson.getJSONObject(APIConstants.Common.ERROR.getKey());
			int errorCode = coreResponseJSON.getInt(APIConstants.Common.CODE.getKey());
			String errorMsg = coreResponseJSON.getString(APIConstants.Common.MESSAGE.getKey());
			ResourceException exception = new ResourceException();
			exception.setErrorCode(String.valueOf(errorCode));
			exception.setErrorResponse(errorMsg);
			throw exception ;
		}
	}
	
	/**
	 * Only ever sets SUCCESS; other outcomes keep IntegResponseInfo's default status. GET
	 * responses are judged by their status field, and other methods by whether response contains
	 * result. A parse error is logged and leaves a new responseInfo without data.
	 */
	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		try {
			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			JSONObject responseJson = new JSONObject(httpRespStr);
			if (apiResource.getMethod() == HttpClientFactory.HttpMethod.GET) {
				// When the status field is missing, a failure value is used, so the SUCCESS branch
				// is skipped.
				String status = responseJson.has(APIConstants.Common.STATUS.getKey()) ? responseJson.getString(APIConstants.Common.STATUS.getKey()) : String.valueOf(APIConstants.Common.FAILURE);
				if(status.equals(APIConstants.Connection.SUCCESS.getKey())) {
					responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
				}
			}
			else {
				responseJson = responseJson.getJSONObject(APIConstants.Common.RESPONSE.getKey());
				if (responseJson.has(APIConstants.Common.RESULT.getKey())) {
					responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
				}
			}
			responseInfo.setData(httpRespStr);
		} catch (Exception exp) {
			logger.log(Level.SEVERE, "Exception while formatting response :: ", exp);
		}
	}
}
