/*
 * Exposes, over REST, the modules of the connector behind the connection named by the URI's
 * "connection" identifier. fetchAll returns one resource object per module, taken either from the
 * module resolver's JSON for code-based connectors or built from the connector's resource list.
 * fetch describes one module and adds flow-proxy details when the connector is flow-proxied. Both
 * methods log any failure and rethrow it as a general REST error.
 */
package com.zoho.creator.framework.handlers.orgs.connection;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.integrator.zohoflow.ServiceIntegrator;
import com.zoho.creator.iengine.module.manager.ModuleResolver;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(ModuleResource.class.getName());

	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {

		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();

		String connectionLinkName = (String) uri.getResourceIdentifer("connection");

		try {
			ZCConnector connector = ZCConnection.getInstance(connectionLinkName).getConnector();

			// Deployment types are compared by numeric value. Code-based connectors supply
			// ready-made module JSON; all others have their resource info mapped to three keys
			// below.
			if (connector.getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
				JSONArray modules = ModuleResolver.getInstance(connector).getModulesAsJson();
				Iterator<Object> itr = modules.iterator();

				while (itr.hasNext()) {
					// Each array element is cast to JSONObject, so any other element type throws
					// ClassCastException, which the catch turns into GENERAL_ERROR.
					resultObjList.add(new DefaultResourceObject((JSONObject) itr.next()));
				}
			} else {
				for (ResourceInfo resourceInfo : connector.getResources()) {
					JSONObject resource = new JSONObject();

					resource.put("displayName", resourceInfo.getDisplayName());
					resource.put("linkName", resourceInfo.getLinkName());
					resource.put("apiLinkName", resourceInfo.getApiLinkName());

					resultObjList.add(new DefaultResourceObject(resource));
				}
			}

			return resultObjList;

		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching modules for the connection", exception);
			// The cause is only logged; the client receives just the general error code.
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public ResourceObject fetch(ICRESTUri uri, String moduleLinkName) throws ICRESTException {

		String connectionLinkName = (String) uri.getResourceIdentifer("connection");
		
		try {
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			ZCConnector connector=connection.getConnector();
			JSONObject responseJson = new JSONObject();
			// Stays false unless a flow-proxied connector has a task for this module and that
			// task's action has config fields.
			boolean hasConfigFields = false;
			if (connector.isFlowProxied()) {
				String serviceVersionLinkName = connector.getLinkName();
				IntegrationContext.ContextVariant context = IntegrationContext.AppService.INTEGRATION_FORM;
		
				// Looks up the module's tasks under the integration-form context only.
				List<String> tasksLinkName = ConnectorUtil.getTasksLinkNameForContext(serviceVersionLinkName,moduleLinkName, context);

				// Only the first task is used; a null or empty list leaves out action_link_name
				// and keeps has_config_fields false.
				if (tasksLinkName != null && tasksLinkName.size() > 0) {
					responseJson.put("action_link_name",tasksLinkName.get(0));
					hasConfigFields = ServiceIntegrator.getInstance().hasActionConfigFields(connector.getApiLinkName(), tasksLinkName.get(0));
				}

				responseJson.put("proxy_service", connector.getProxyService(false));
				responseJson.put("service_api_link_name",connector.getApiLinkName());
				responseJson.put("connection_ref_id",connection.getConnectionRefId());
			}
			responseJson.put("has_config_fields",hasConfigFields);
			// The requested module link name is echoed unchecked under both a snake_case key and a
			// camelCase key.
			responseJson.put("link_name", moduleLinkName);
			responseJson.put("linkName", moduleLinkName);

			return new DefaultResourceObject(responseJson);

		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching module", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

}
