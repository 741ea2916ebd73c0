/*
 * Serves three app-service lookups over HTTP: the non-identifier fields of a connector module, the
 * portals reachable through a shared system connection for the projects service, and the projects
 * of a portal under a given connection. Each method reads request parameters, resolves module
 * metadata or a connection, and prints the result directly to the response writer. getPortals
 * creates the system connection on first use, so later calls find it already present.
 */
package com.zoho.creator.ipaas.datasource;

import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.adapter.ZohoProjectsAdapter;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.module.manager.ModuleMetaManager;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.action.ActionSupport;
import com.zoho.creator.ipaas.util.ConnectionUtil;

import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppServiceAction extends ActionSupport{

	/**
	 * The connectorId parameter is parsed with Long.parseLong, so a missing or non-numeric value
	 * throws NumberFormatException before any output. filterApiFields works on the array in place,
	 * and the filtered array is then wrapped under the "apiFields" key.
	 */
	public void getFields () throws Exception{
		
		PrintWriter out=response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		String serviceVersionId = request.getParameter("connectorId");
		String moduleLinkName = request.getParameter("moduleLinkName");
		JSONObject responseJson = new JSONObject();
		JSONArray apiFields = ModuleMetaManager.getInstance(Long.parseLong(serviceVersionId), moduleLinkName).getNonIdentifierFields();
		IntegrationUtil.filterApiFields(apiFields);
		responseJson.put("apiFields", apiFields);
		out.print(responseJson);
	}

	public void getPortals() throws Exception {
		PrintWriter out = response.getWriter();
		Connections.SystemService projectsService = Connections.SystemService.ZOHOPROJECTS;
		ZCConnection systemConnection = ZCConnection.getInstance(projectsService);
		// No system connection exists yet: build a ConnectionInfo for the public projects service
		// in the integration-field context and let ConnectionUtil create it.
		if(systemConnection == null){
			ZCIntegService integService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, projectsService.getServiceLinkName());

			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setIntegService(integService);
			connectionInfo.setContext(IntegrationContext.AppService.INTEGRATION_FIELD);

			ConnectionUtil.createIfNotExist(connectionInfo);
			// The result of createIfNotExist is not used, so the connection is read back through
			// the same lookup as above.
			systemConnection = ZCConnection.getInstance(projectsService);
		}
		out.print(ZohoProjectsAdapter.getPortals(systemConnection));
	}

	public void getProjects() throws Exception {
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		String connId = request.getParameter("connectionId");
		String portalId = request.getParameter("portalId");
		// The connection is resolved by its numeric id within the current application link name;
		// portalId is passed on unchanged as a string.
		ZCConnection zcConnection = ZCConnection.getInstance(Long.parseLong(connId), getAppLinkName());
		out.print(ZohoProjectsAdapter.getProjects(zcConnection, portalId));
	}

}
