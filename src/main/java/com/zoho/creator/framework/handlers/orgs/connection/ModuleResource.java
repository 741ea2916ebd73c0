/*
 * Lists and describes the modules of the connection named by the parent "connection" path segment.
 * fetchAll returns each setup-visible resource as the raw JSON that ConnectionUtil gives. fetch
 * looks up one module on the connection's connector and reports whether it needs configuration.
 * For a flow-proxied connector that answer comes from the flow service; otherwise it comes from
 * the module's own config parameters. Errors in either method are logged and returned as
 * GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.connection;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.integrator.zohoflow.ServiceIntegrator;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(ModuleResource.class.getName());

	public List<ResourceObject> fetchAll (ICRESTUri uri) throws ICRESTException
	{
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		String connectionLinkName = (String) uri.getResourceIdentifer("connection");
		try {
			// Each array element is cast to JSONObject, so one non-object element fails the whole
			// request.
			JSONArray resources = ConnectionUtil.getResources(connectionLinkName,ZCConnector.ResourceVisibility.SETUP.getValue());
			
		for (Object resource : resources) 
		{
			resultObjList.add(new DefaultResourceObject((JSONObject)resource));
		}    
		} 
		catch (Exception exception) 
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching modules for the connection", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		
		return resultObjList;
	}
	
	@Override
	public ResourceObject fetch(ICRESTUri uri, String moduleLinkName) throws ICRESTException
	{
		String connectionLinkName = (String) uri.getResourceIdentifer("connection");
		JSONObject responseJson;
		try 
		{
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			ZCConnector connector = connection.getConnector();
			responseJson = new JSONObject();
			boolean hasConfigFields = false;
			// A flow-proxied module is described through its CREATE action: the action's link name
			// is what ServiceIntegrator is asked about, and proxy service, API link name and
			// connection reference are added.
			if (connector.isFlowProxied()) 
			{
				String actionLinkName = connector
						.getResourceInstance(moduleLinkName)
						.getAction(ApiExecutor.ExecutionType.CREATE)
						.getLinkName();
				responseJson.put("action_link_name", actionLinkName);
				hasConfigFields = ServiceIntegrator
						.getInstance()
						.hasActionConfigFields(
								connector.getApiLinkName(),
								actionLinkName);
				responseJson.put("proxy_service",
						connector.getProxyService(false));
				responseJson.put("service_api_link_name",
						connector.getApiLinkName());
				responseJson.put("connection_ref_id",
						connection.getConnectionRefId());
			} 
			else {
				ZCConnectorResource connectorResource = connector
						.getResourceInstance(moduleLinkName);
				JSONArray configParams = connectorResource
						.getResourceConfigParams();
				// Here a module has config fields exactly when its config parameter array is
				// non-empty; the array itself goes out as resource_config.
				hasConfigFields = configParams.length() > 0;
				responseJson.put("resource_config", configParams);
			}
			// Both branches reach these two puts, so has_config_fields and link_name are present
			// in every successful response.
			responseJson.put("has_config_fields", hasConfigFields);
			responseJson.put("link_name", moduleLinkName);
		} 
		catch (Exception exception) 
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching module", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return new DefaultResourceObject(responseJson);
	}
}
