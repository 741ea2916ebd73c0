/*
 * Runs an API call for a connector whose requests go through a proxy service. After base-class
 * preprocessing and parameter setup, it copies the URL, auth info, body, request and query
 * parameters, headers and the query's connection into a new Executor. It then hands that Executor
 * to the ProxiedExecutionManager picked from the connector's proxy service link name. The result
 * is kept in the inherited responseInfo field, post-processed unless it is a failure, and
 * returned.
 */
package com.zoho.creator.iengine.executor.proxied;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.Executor;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.query.ServiceModuleQuery;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ProxiedApiExecutor extends ApiExecutor {
		
	private static Logger logger= Logger.getLogger(ProxiedApiExecutor.class.getName());
	
	public ProxiedApiExecutor(ConnectionAuthInfo authInfo, ServiceModuleQuery moduleQuery, ZCConnectorApi api, ZCConnector connector) throws Exception {
		super(authInfo, moduleQuery, api, connector);
	}
	
	public ProxiedApiExecutor(ServiceModuleQuery moduleQuery, ZCConnector connector, ZCConnectorApi api) {
		super(moduleQuery, connector, api);
	}

	@Override
	public IntegResponseInfo execute() throws Exception {
		
		// Both setup steps run before any getter below is read into the Executor.
		super.preProcess();
		populateApiParams();
		
		Executor executor = new Executor();
		executor.setProxiedApi(api);
		executor.setApiUrl(constructApiUrl());
		executor.setConnectionAuthInfo(authInfo);
		executor.setRequestBody(getRequestBody());
		executor.setRequestParams(getRequestParams());
		executor.setQueryParams(getQueryParams());
		executor.setHeaderMap(getAdditionalHeaders());
		executor.setProxiedConnection(moduleQuery.getConnection());
		
		// Only QNTRLBRIDGE yields a manager; every other service yields null, so the connector's
		// proxy service must be QNTRLBRIDGE for executeApi to be reached.
		ProxiedExecutionManager executorManager = ProxiedExecutionManager.getExecutor(Connections.SystemService.fromServiceLinkName(connector.getProxyServiceLinkName()));
		responseInfo = executorManager.executeApi(executor);
		// A FAILURE result is returned at once, skipping handleApiPostprocess and the log below.
		if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.FAILURE) {
    		return responseInfo;
    	}
		handleApiPostprocess();
		
		// The status is checked again after post-processing, and anything other than SUCCESS is
		// logged with the raw response.
		if(responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
			logger.log(Level.SEVERE , "API failed - {0}", responseInfo.getRawResponse());
		}
		return responseInfo;
	}
}
