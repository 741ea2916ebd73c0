/*
 * Runs a connector action, or a single connector API, for a module query and returns the
 * transformed response. Datasource calls resolve the connector resource and its action for the
 * execution type, then pass to the action overload. That overload calls each listed API in order
 * through a new ApiExecutor, gathers the parsed bodies into the query's per-API response map, and
 * stops at the first non-success status. The module query is shared mutable state: connection,
 * datasource, fields and payload are written onto it before the executor reads it.
 */
package com.zoho.creator.iengine.executor;

import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.util.IntegrationUtil;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class TaskExecutor {
	
	/**
	 * Holds only the ApiExecutor most recently created by any overload; each call replaces it
	 * before executing.
	 */
	private static ApiExecutor executor;
	private static Logger logger = Logger.getLogger(TaskExecutor.class.getName());
	
	public static IntegResponseInfo execute(ZCDataSource datasource, ApiExecutor.ExecutionType type, ServiceModuleQuery moduleQuery) throws Exception {
		ZCConnector connector = datasource.getConnection().getConnector();
		moduleQuery.setDatasource(datasource);
		// For dynamic modules the query fields are fetched from the connection for the module's
		// API link name before the action runs.
		if(datasource.isDynamicModule()) {
			moduleQuery.setFields(IntegrationUtil.getDynamicFieldResponse(datasource.getConnection(), moduleQuery.getModuleApiLinkName(), true, moduleQuery.getConfigParams()));
		}
		return execute(datasource.getConnection(), connector.getResourceForDatasource(datasource.getApiLinkName(), datasource.isDynamicModule()).getAction(type), moduleQuery);
	}
	
	/**
	 * Runs the action on the connection already set on the module query.
	 */
	public static IntegResponseInfo executeAction(ZCIntegServiceAction action, ServiceModuleQuery moduleQuery) throws Exception {
		return execute(moduleQuery.getConnection(), action, moduleQuery);
	}
	
	/**
	 * Returns the raw response of the first API whose status is not SUCCESS, without the response
	 * transform. Otherwise it transforms the last API's response, passing the primary API and
	 * treating FETCH_ALL and SEARCH actions as collections.
	 */
	public static IntegResponseInfo execute(ZCConnection connection, ZCIntegServiceAction action, ServiceModuleQuery moduleQuery) throws Exception {
		JSONObject apiVsResponse = moduleQuery.getApiVsResponse();
		IntegResponseInfo response = null;
		ZCConnector connector = connection.getConnector();
		moduleQuery.setConnection(connection);
		ZCConnectorApi primaryApi = null;
		List<ApiInfo> apis = action.getApi();
		if(apis != null && apis.size() > 0) {
			for(ApiInfo api : apis) {
				ZCConnectorApi apiInstance = connector.getAPIInstance(api.getApiId());
				// Only the primary API sets the query fields and transforms the outgoing payload.
				// Non-primary APIs run with whatever the query already holds, so their order
				// relative to the primary matters.
				if(api.getIsPrimary()) {
					primaryApi = apiInstance;
					moduleQuery.setFields(primaryApi.getApiFieldsJson());
					ApiTransformer.transformPayload(moduleQuery, apiInstance);
				}
				executor = new ApiExecutor(moduleQuery, apiInstance);
				response = executor.execute();
				if(response.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
					return response;
				}
				// A successful non-blank body is stored under the API's link name. A body that is
				// not a JSON object, such as a JSON array, is logged and skipped, and the action
				// does not fail.
				if(response.getData() != null && StringUtils.isNotBlank(response.getData())) {
					try {
						apiVsResponse.put(api.getLinkName(), new JSONObject(response.getData()));
					} catch(Exception ex) {
						logger.log(Level.SEVERE, "Error occured while parsing response data", ex);
					}
				}
			}
		}
		// With no APIs listed, response is still null here, and primaryApi stays null when no
		// entry is flagged primary.
		ApiTransformer.transformResponse(response, moduleQuery, isCollection(action.getActionType()), primaryApi);
		return response;
	}
	
	/**
	 * Runs one API on the given connection and transforms the response as a single record,
	 * whatever its status.
	 */
	public static IntegResponseInfo execute(ZCConnection connection, ZCConnectorApi api, ServiceModuleQuery moduleQuery) throws Exception {
		moduleQuery.setConnection(connection);
		executor = new ApiExecutor(moduleQuery, api);
		IntegResponseInfo response = executor.execute();
		ApiTransformer.transformResponse(response, moduleQuery, false, api);
		return response;
	}
	
	/**
	 * Uses explicit auth info and a connector instead of a stored connection, and leaves the
	 * query's connection untouched.
	 */
	public static IntegResponseInfo execute(ConnectionAuthInfo authInfo, ZCConnectorApi api, ServiceModuleQuery moduleQuery, ZCConnector connector) throws Exception {
		executor = new ApiExecutor(authInfo, moduleQuery, api, connector);
		IntegResponseInfo response = executor.execute();
		ApiTransformer.transformResponse(response, moduleQuery, false, api);
		return response;
	}

	public static IntegResponseInfo execute(ZCConnector connector, ZCConnectorApi api, ServiceModuleQuery moduleQuery) throws Exception {
		executor = new ApiExecutor(moduleQuery, connector, api);
		IntegResponseInfo response = executor.execute();
		ApiTransformer.transformResponse(response, moduleQuery, false, api);
		return response;
	}
	
	public static boolean isCollection(ZCIntegServiceAction.ActionType actionType) {
		// Only FETCH_ALL and SEARCH count as collections and every other type falls through to
		// false. A null type makes the switch throw NullPointerException.
		switch(actionType) {
			case FETCH_ALL: return true;
			case SEARCH: return true;
		}
		return false;
	}

}
