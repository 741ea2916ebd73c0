/*
 * Action handlers that return connector metadata and Zoho Projects data to clients. getModules and
 * getFields branch on the connector's deployment type: code-based connectors are read through
 * ModuleResolver and ModuleMetaManager, and the others through ModuleUtil resource helpers.
 * getPortals works on the system Zoho Projects connection and creates that connection first when
 * it is absent. getProjects uses a connection picked by id within the current application.
 */
package com.zoho.creator.ipaas.datasource;

import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.adapter.ZohoProjectsAdapter;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.module.manager.ModuleMetaManager;
import com.zoho.creator.iengine.module.manager.ModuleResolver;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.action.ActionSupport;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;

import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppServiceAction extends ActionSupport{
	
	/**
	 * Always resolves the connector with the PUBLIC provision type and wraps the module list under
	 * a modules key, so an empty list still yields a JSON object.
	 */
	public void getModules() throws Exception {
		String connectorLinkName = request.getParameter("connectorLinkName");
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		JSONObject responseJson = new JSONObject();
		ZCConnector connector =  ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
		if(connector.getDeploymentType().getValue()==ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
			responseJson.put("modules", ModuleResolver.getInstance(connector).getModulesAsJson());
		}else {
			responseJson.put("modules", ModuleUtil.getResources(connector));
		}
		out.print(responseJson);
	}
	
	public void getFields() throws Exception {
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		// connectorId is parsed here, and again below as the service version id for
		// ModuleMetaManager, so a missing or non-numeric value throws before anything is printed.
		ZCConnector connector =  ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, Long.parseLong(request.getParameter("connectorId")));	
		if(connector.getDeploymentType().getValue()==ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
			String serviceVersionId = request.getParameter("connectorId");
			String moduleLinkName = request.getParameter("moduleLinkName");
			JSONObject responseJson = new JSONObject();
			JSONArray apiFields = ModuleMetaManager.getInstance(Long.parseLong(serviceVersionId), moduleLinkName).getFields();
			// The call's return value is not kept, so any filtering has to act on apiFields itself
			// before the array is wrapped.
			IntegrationUtil.filterApiFields(apiFields);
			responseJson.put("apiFields", apiFields);
			out.print(responseJson);
		}else {
			// Other deployment types map the connector's resource instance for moduleLinkName to
			// fields through ModuleUtil.
			out.print(new JSONObject().put("apiFields",ModuleUtil.getResourceFieldForIntegField(connector.getResourceInstance(request.getParameter("moduleLinkName")))));
		}
	}

	/**
	 * When no system connection exists for the Zoho Projects service, one is created for the
	 * INTEGRATION_FIELD context from the public Projects service, then looked up again before the
	 * portals are fetched.
	 */
	public void getPortals() throws Exception {
		PrintWriter out = response.getWriter();
		Connections.SystemService projectsService = Connections.SystemService.ZOHOPROJECTS;
		ZCConnection systemConnection = ZCConnection.getInstance(projectsService);
		if(systemConnection==null) {
			ZCIntegService integService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, projectsService.getServiceLinkName());
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setIntegService(integService);
			connectionInfo.setContext(IntegrationContext.AppService.INTEGRATION_FIELD);
			ConnectionUtil.createIfNotExist(connectionInfo);
			systemConnection = ZCConnection.getInstance(projectsService);
		}
		out.print(ZohoProjectsAdapter.getPortals(systemConnection));
	}

	
	public void getProjects() throws Exception {
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		String connId = request.getParameter("connectionId");
		String portalId = request.getParameter("portalId");
		// The connection is resolved by id together with the current application link name, and
		// portalId passes unparsed to ZohoProjectsAdapter.
		ZCConnection zcConnection = ZCConnection.getInstance(Long.parseLong(connId), getAppLinkName());
		out.print(ZohoProjectsAdapter.getProjects(zcConnection, portalId));
	}
}
