/*
 * Runs a connector API call through a protocol-specific execution manager. The ApiExecutor base
 * prepares the request; this class copies its auth info, proxied connection, body, request, query
 * and header parameters into an Executor. It then hands the Executor to the manager chosen by the
 * connector's API link name and stores the result in responseInfo before the post-processing step.
 */
package com.zoho.creator.iengine.executor.op;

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

public class OPApiExecutor extends ApiExecutor{

	private static Logger logger = Logger.getLogger(OPApiExecutor.class.getName());
	
	public OPApiExecutor(ConnectionAuthInfo authInfo, ServiceModuleQuery moduleQuery, ZCConnectorApi api, ZCConnector connector) throws Exception {
		super(authInfo, moduleQuery, api, connector);
		
	}
	
	public OPApiExecutor(ServiceModuleQuery moduleQuery, ZCConnector connector, ZCConnectorApi api) {
		super(moduleQuery, connector, api);
	}
	
	@Override
	public IntegResponseInfo execute() throws Exception {
		// The base preprocessing and populateApiParams run first so that the getters below return
		// filled-in request parts.
		super.preProcess();
		populateApiParams();
		Executor executor = new Executor();
		executor.setConnectionAuthInfo(authInfo);
		executor.setProxiedConnection(moduleQuery.getConnection());
		executor.setRequestBody(getRequestBody());
		executor.setRequestParams(getRequestParams());
		executor.setQueryParams(getQueryParams());
		executor.setHeaderMap(getAdditionalHeaders());
		// Only the link name "jdbc" yields a manager; for any other value getExecutor returns null
		// here.
		OPExecutionManager executorManager = OPExecutionManager.getExecutor(connector.getApiLinkName());
		responseInfo = executorManager.executeApi(executor);
		handleApiPostprocess();
		// A non-success response is only logged, not thrown, so callers must check the returned
		// status themselves.
		if(responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
			logger.log(Level.SEVERE, "API failed - {0}",responseInfo.getRawResponse());
		}
		return responseInfo;
	}
}
