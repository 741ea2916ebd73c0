/*
 * Wraps the REST integrator for an analytics workspace service: it lists the workspaces visible to
 * an organisation, and renames or deletes one workspace identified by the DBID in the
 * AnalyticsActionInfo given to the constructor. Each action puts headers or request parameters on
 * the inherited integrator state and calls connectAndExecute. It then reads the shared
 * responseInfo field, which the formatResponse override rebuilds from the raw HTTP body. Rename
 * and delete turn a failed or unreadable reply into a ResourceException. Listing logs any problem
 * and returns whatever it has collected.
 */
package com.zoho.creator.iengine.integrator.service;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.AnalyticsActionInfo;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.service.ZohoAnalyticsAPI;

import java.util.ArrayList;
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
	
	/**
	 * Input for every action. Rename and delete also write the service's message into this same
	 * object and return it.
	 */
	private AnalyticsActionInfo analyticsInfo = null;

	private static final String WORKSPACE_LIST = "workspaceList";
	private static final String WORKSPACE_ID= "workspaceId";
	private static final String WORKSPACE_NAME= "workspaceName";
	private static final String APP_LINK_NAME= "app_link_name";
	private static final String CREATED_BY = "createdBy";
	private static final String WORKSPACE_DESCRITPION= "workspaceDesc";
	private static final String CREATION_TIME = "createdTime";
	private static final String IS_DEFAULT = "isDefault";

	public ZohoAnalyticsIntegrator(AnalyticsActionInfo analyticsInfo) {
		this.analyticsInfo = analyticsInfo;
	}

	public BaseQuery initQuery() {
		return null;
	}
	
	/**
	 * Builds the five parameters each POST action sends: action name, JSON output and error
	 * formats, API version and workspace id. renameWorkspace adds DBNAME after this call.
	 */
	private void setRequiredRequestParams(String actionName, String dbIdVal) {
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put(ZOHO_ACTION, actionName);
		requestParams.put(ZOHO_OUTPUT_FORMAT, RESPONSE_FORMAT);
		requestParams.put(ZOHO_ERROR_FORMAT, RESPONSE_FORMAT);
		requestParams.put(ZOHO_API_VERSION, API_VERSION);
		requestParams.put(DBID, dbIdVal);
		setRequestParams(requestParams);

	}

	/**
	 * Never throws: any failure is logged and the list built so far is returned. A failure partway
	 * through gives a partial list, and an unsuccessful status gives an empty one.
	 */
	public List<AnalyticsActionInfo> fetchAccessibleWorkspaces() {
		List<AnalyticsActionInfo> allWorkspaceList = new ArrayList<>();
		try {

			setAdditionalHeader("ZANALYTICS-ORGID", analyticsInfo.getOrgId());

			// Assigning responseInfo here means later code reads the status and data of this call.
			responseInfo = connectAndExecute(ZohoAnalyticsAPI.FETCH_ALL_WORKSPACES,ZohoAnalyticsAPI.FETCH_ALL_WORKSPACES.get());
			JSONObject responseJson = new JSONObject(responseInfo.getData());
			logger.log(Level.SEVERE, "FETCH_WORKSPACE_RESPONSE :: {0,e}", responseJson);

			if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				JSONObject dataJson = responseJson.getJSONObject(APIConstants.Common.DATA.getKey());
				JSONArray accessibleWorkspaces = dataJson.getJSONArray(WORKSPACE_LIST);
				for (int i = 0; i < accessibleWorkspaces.length(); i++) {
					JSONObject jsonObject = (JSONObject) accessibleWorkspaces.get(i);
					String[] requiredKeys = { WORKSPACE_ID, WORKSPACE_DESCRITPION, WORKSPACE_NAME, CREATED_BY,
							CREATION_TIME, IS_DEFAULT };
					// This constructor copies only the named keys that exist. A workspace without
					// one of them makes the getString or getBoolean below throw, which ends the
					// loop through the catch.
					JSONObject resultJsonObject = new JSONObject(jsonObject, requiredKeys);

					AnalyticsActionInfo eachAnalyticsInfo = new AnalyticsActionInfo();
					eachAnalyticsInfo.setWorkspaceId(resultJsonObject.getString(WORKSPACE_ID));
					eachAnalyticsInfo.setWorkspaceDesc(resultJsonObject.getString(WORKSPACE_DESCRITPION));
					eachAnalyticsInfo.setWorkspaceName(resultJsonObject.getString(WORKSPACE_NAME));
					eachAnalyticsInfo.setDefault(resultJsonObject.getBoolean(IS_DEFAULT));
					String ownerEmailId = resultJsonObject.getString(CREATED_BY);
					// Ownership is a case-sensitive exact match between createdBy and the login
					// user's email.
					eachAnalyticsInfo.setOwner(ownerEmailId != null && ownerEmailId.equals(analyticsInfo.getLoginUserEmail()));
					eachAnalyticsInfo.setCreationDate(resultJsonObject.getString(CREATION_TIME));
					// The copied keys hold only a creation time, so it fills both dates.
					eachAnalyticsInfo.setModificationDate(resultJsonObject.getString(CREATION_TIME));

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
	 * Sends RENAMEDB with the workspace id and the new DBNAME.
	 */
	public AnalyticsActionInfo renameWorkspace() throws Exception {
		setRequiredRequestParams(ACTION_RENAME,analyticsInfo.getDbIdVal());
		setRequestParameter(DBNAME, analyticsInfo.getDbName());
		responseInfo = connectAndExecute(ZohoAnalyticsAPI.ANALYTICS_POST,ZohoAnalyticsAPI.ANALYTICS_POST.get());
		// Data stays null when formatResponse failed before storing the body, for example on a
		// non-JSON reply.
		if (responseInfo.getData() == null) {
			ResourceException exception = new ResourceException();
			exception.setErrorResponse("Unreadable response from analytics service");
			throw exception;
		}
		JSONObject resultJSON = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "RENAME_WORKSPACE_RESPONSE :: {0,e}", resultJSON);
		// Read before the status check because both branches need the response object.
		JSONObject responseJson = resultJSON.getJSONObject(APIConstants.Common.RESPONSE.getKey());
		// Status comes from formatResponse: a POST succeeds when response holds result. A body
		// without the response key leaves data unset, which is reported as a ResourceException.
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {

			JSONObject coreResponseJSON = responseJson.getJSONObject(APIConstants.Common.RESULT.getKey());
			String responseMsg = coreResponseJSON.getString(APIConstants.Common.MESSAGE.getKey());
			analyticsInfo.setMessage(responseMsg);
			return analyticsInfo;
		} else {
			// A failed POST is expected to carry response.error with an integer code and a
			// message. The code is stored in the exception as a string.
			JSONObject coreResponseJSON = responseJson.getJSONObject(APIConstants.Common.ERROR.getKey());
			int errorCode = coreResponseJSON.getInt(APIConstants.Common.CODE.getKey());
			String errorMsg = coreResponseJSON.getString(APIConstants.Common.MESSAGE.getKey());

			ResourceException exception = new ResourceException();
			exception.setErrorCode(String.valueOf(errorCode));
			exception.setErrorResponse(errorMsg);
			throw exception;
		}

	}

	/**
	 * Same flow as renameWorkspace, but the action is DELETEDATABASE and no name parameter is
	 * sent.
	 */
	public AnalyticsActionInfo deleteWorkspace() throws Exception {
		setRequiredRequestParams(ACTION_DELETE, analyticsInfo.getDbIdVal());
		responseInfo = connectAndExecute(ZohoAnalyticsAPI.ANALYTICS_POST,ZohoAnalyticsAPI.ANALYTICS_POST.get());
		// A null body here means formatResponse could not parse the reply or found no response
		// object in it.
		if (responseInfo.getData() == null) {
			ResourceException exception = new ResourceException();
			exception.setErrorResponse("Unreadable response from analytics service");
			throw exception;
		}
		JSONObject resultJSON = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "DELETE_WORKSPACE_RESPONSE :: {0,e}", resultJSON);
		JSONObject responseJson = resultJSON.getJSONObject(APIConstants.Common.RESPONSE.getKey());
		// Any status other than SUCCESS is treated as an error reply.
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {

			JSONObject coreResponseJSON = responseJson.getJSONObject(APIConstants.Common.RESULT.getKey());
			String responseMsg = coreResponseJSON.getString(APIConstants.Common.MESSAGE.getKey());
			analyticsInfo.setMessage(responseMsg);
			return analyticsInfo;
		} else {
			JSONObject coreResponseJSON = responseJson.getJSONObject(APIConstants.Common.ERROR.getKey());
			int errorCode = coreResponseJSON.getInt(APIConstants.Common.CODE.getKey());
			String errorMsg = coreResponseJSON.getString(APIConstants.Common.MESSAGE.getKey());

			ResourceException exception = new ResourceException();
			exception.setErrorCode(String.valueOf(errorCode));
			exception.setErrorResponse(errorMsg);
			throw exception;
		}
	}

	/**
	 * Starts from a fresh IntegResponseInfo on each call and sets only SUCCESS. A failure is never
	 * set explicitly, so any other outcome keeps the object's default status.
	 */
	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		JSONObject responseJson;
		try {
			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			responseJson = new JSONObject(httpRespStr);
		if(apiResource.getMethod() == HttpClientFactory.HttpMethod.GET) {
			// The status defaults to the string form of FAILURE, so a body without a status key
			// counts as unsuccessful.
			String status =  String.valueOf(APIConstants.Common.FAILURE);
			if(responseJson.has(APIConstants.Common.STATUS.getKey())){
				status = responseJson.getString(APIConstants.Common.STATUS.getKey());
			}
			// GET replies succeed only when the top-level status equals the connection success
			// key.
			if(status.equals(APIConstants.Connection.SUCCESS.getKey())) {
				//Success response
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
				}
			}else {
				// Non-GET replies must hold a response object. If it is missing, getJSONObject
				// throws, setData is skipped and data stays null.
				responseJson = responseJson.getJSONObject(APIConstants.Common.RESPONSE.getKey());
				if(responseJson.has(APIConstants.Common.RESULT.getKey())) {
					//Success response
					responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
				}
			}
			// Stores the raw top-level body rather than the nested object, so callers parse again
			// from the top.
			responseInfo.setData(httpRespStr);
		}catch(Exception exp) {
			// Swallowing the exception leaves status and data unset, which callers detect through
			// the null data check or the non-SUCCESS status.
			logger.log(Level.SEVERE, "Exception while formatting response :: ", exp);
		}
		
	}
}
