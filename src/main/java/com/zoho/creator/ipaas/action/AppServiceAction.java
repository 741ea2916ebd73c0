/*
 * Struts action methods that write JSON lookups directly to the servlet response and return
 * nothing. getModules and getFields resolve a public connector version from the numeric
 * connectorId parameter and print its modules or its filtered fields. getPortals uses the system
 * connection for the projects service, creating it first if missing. getProjects resolves a
 * connection by id within the current app and prints its projects for one portal.
 */
package com.zoho.creator.ipaas.action;

import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.adapter.ZohoProjectsAdapter;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.facade.ModuleResolver;
import com.zoho.creator.iengine.manager.ModuleMetaManager;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;

import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppServiceAction extends ActionSupport
{	
	
	/**
	 * Purpose : Fetch the modules for the given connector.
	 * @throws Exception
	 */
	public void getModules() throws Exception
	{
		// connectorId is treated as the service version id; a missing or non-numeric value makes
		// parseLong throw NumberFormatException.
		String serviceVersionId = request.getParameter("connectorId");
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		JSONObject responseJson = new JSONObject();
		// Only the PUBLIC provision type is looked up, so the id must belong to a public service
		// version.
		ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC,Long.valueOf(Long.parseLong(serviceVersionId)));
		responseJson.put("modules", ModuleResolver.getInstance(serviceVersion).getModulesAsJson());
		out.print(responseJson);
	}

	/**
	 * Purpose : Fetch the fields for the given connector.
	 * @throws Exception
	 */
	public void getFields() throws Exception
	{
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		String serviceVersionId = request.getParameter("connectorId");
		request.getParameter("connectionId");
		String moduleLinkName = request.getParameter("moduleLinkName");
		JSONObject responseJson = new JSONObject();
		// Fields are fetched for the module named by moduleLinkName, and the same array object is
		// passed to filterApiFields and then printed under apiFields.
		JSONArray apiFields = ModuleMetaManager.getInstance(Long.valueOf(Long.parseLong(serviceVersionId)),moduleLinkName).getFields();
		IntegrationUtil.filterApiFields(apiFields);
		responseJson.put("apiFields", apiFields);
		out.print(responseJson);
	}

	public void getPortals() throws Exception
	{
		PrintWriter out = response.getWriter();
		Connections.SystemService projectsService = Connections.SystemService.ZOHOPROJECTS;
		// A null result means no system connection exists yet for this service, which triggers the
		// creation branch below.
		ZCConnection systemConnection = ZCConnection.getInstance(projectsService);
		if(systemConnection == null)
		{
			ZCIntegService integService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, projectsService.getServiceLinkName());
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setIntegService(integService);
			// The connection is created in the INTEGRATION_FIELD context of the app service.
			connectionInfo.setContext(IntegrationContext.AppService.INTEGRATION_FIELD);
			ConnectionUtil.createIfNotExist(connectionInfo);
			// The result of createIfNotExist is not used, so the connection is looked up again to
			// pick up the one just created.
			systemConnection = ZCConnection.getInstance(projectsService); 
		}
		out.print(ZohoProjectsAdapter.getPortals(systemConnection));
	}

	public void getProjects() throws Exception
	{
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		String connId = request.getParameter("connectionId");
		String portalId = request.getParameter("portalId");
		// The connection id must be numeric; the lookup is scoped to the bound appLinkName, and
		// portalId is passed on as the raw string.
		ZCConnection zcConnection = ZCConnection.getInstance(Long.valueOf(Long.parseLong(connId)), getAppLinkName());
		out.print(ZohoProjectsAdapter.getProjects(zcConnection, portalId));
	}
}
