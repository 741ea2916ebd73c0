/*
 * Serves HTTP actions that list, show, create, rename and delete datasources, list their fields,
 * and describe a connection's modules. Most handlers read link names from the action's getters or
 * from request parameters, load the datasource, connection or connector, and print JSON to the
 * response. An empty or missing result is answered with status 204 and no body. Creation first
 * checks the connection's environment type and authorization. It then reuses a datasource that
 * already exists for the same connection and API link name, or builds a new one through the
 * looked-up ZohoCreatorBean.
 */
package com.zoho.creator.ipaas.datasource;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.integrator.zohoflow.ServiceIntegrator;
import com.zoho.creator.iengine.module.manager.ModuleResolver;
import com.zoho.creator.ipaas.action.ActionSupport;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.dao.datasource.ZCDataSources;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSourceAction extends ActionSupport {

	/**
	 * Lists the datasources returned by fetchAll as basic JSON. A null or empty list returns 204
	 * before the writer is obtained, so no content type or body is set.
	 */
	public void fetchAll() throws Exception {
		JSONArray resp = new JSONArray();
		List<ZCDataSource> datasources = ZCDataSources.getInstance().fetchAll();
		if (datasources == null || datasources.isEmpty()) {
			response.setStatus(204);//204 (SUCCESS no content)
			return;
		}
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		for(ZCDataSource datasource : datasources) {
			resp.put(datasource.getBasicJSON());
		}
		out.print(resp);
	}

	public void fetchByService() throws Exception {
		JSONArray resp = new JSONArray();
		boolean isPublic = true;
		// Because isPublic is fixed to true, the ternary always picks PUBLIC, so the connector is
		// resolved by link name under the public provision type only.
		Long serviceId = ZCConnector.getInstance((isPublic ? ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE), getConnectorLinkName()).getServiceId();
		// Datasources are scoped to the application named by getAppLinkName and filtered by the
		// connector's service id.
		List<ZCDataSource> datasources = ZCDataSources.getInstance(MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId()).fetchByService(serviceId);
		if (datasources == null || datasources.isEmpty()) {
			response.setStatus(204);//204 (SUCCESS no content)
			return;
		}
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		for (ZCDataSource datasource : datasources) {
			resp.put(datasource.getBasicJSON());
		}
		out.print(resp);
	}

	/**
	 * Prints the complete JSON of the datasource named by the link name, or answers 204 when the
	 * lookup returns null.
	 */
	public void fetch() throws Exception {
		ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
		if (datasource != null) {
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(datasource.getCompleteJSON());
		}else {
			response.setStatus(204);//204 (SUCCESS no content)
		}
	}

	public void create() throws Exception {
		ServiceModuleInfo moduleInfo = new ServiceModuleInfo();

		// A missing connectionId parameter leaves the id null, while a non-numeric value makes
		// Long.valueOf throw NumberFormatException.
		Long connectionId = (request.getParameter("connectionId") != null ? Long.valueOf(request.getParameter("connectionId")) : null);
		String actionConfigId =  request.getParameter("actionConfigId") ;
		String displayName = request.getParameter("displayName");
		String apiLinkName = request.getParameter("apiLinkName");
		
		moduleInfo.setDisplayName(displayName);
		moduleInfo.setConnectionId(connectionId);
		moduleInfo.setActionConfigId(actionConfigId);

		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);

		ZCConnection connection = ZCConnection.getInstance(connectionId);
		ZCConnector connector = connection.getConnector();
		// For connector-based deployments, the apiLinkName parameter names a resource instance.
		// That instance's own API link name replaces it, so moduleInfo and the duplicate lookup
		// below both use the resolved name.
		if(connector.getDeploymentType()==ZCIntegServiceVersion.DeploymentType.CONNECTOR_BASED) {
			apiLinkName = connector.getResourceInstance(apiLinkName).getApiLinkName();
		}
		moduleInfo.setApiLinkName(apiLinkName);
		// Only connections whose environment type value equals PRODUCTION's pass. For any other
		// connection the explanatory text is printed as the body with the default status, and
		// nothing is created.
		if(connection.getEnvironmentType().getValue()!= ZCConnection.ZCEnvironmentType.PRODUCTION.getValue()) {
			out.print("Only connections which has same authorization for all enviroments can be used for datasource.");
			return;
		}
		if(!connection.isConnected()) {
			out.print(getText("zc.connections.authorization.mandatory"));
			return;
		}
		// A datasource already bound to this connection and API link name counts as a duplicate,
		// so the else branch reports it instead of creating a second one.
		ZCDataSource datasource = ZCDataSource.getInstance(connectionId, apiLinkName, null);

		if (datasource == null) {
			try {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", getSharedBy());	
				// The second argument is true only for CODE_BASED connectors. An
				// IntegrationException's message is printed as the reply.
				datasource = zohoCreatorBean.createDatasource(moduleInfo, connector.getDeploymentType()==ZCIntegServiceVersion.DeploymentType.CODE_BASED);
			} catch (IntegrationException integException) {
				out.print(integException.getMessage());
				return;
			}

			if (datasource == null) {
				out.print(getText("zc.general.erralert1msg"));
				return;
			}

			out.print(datasource.getCompleteJSON());
			response.setStatus(201);//201
			String applicationLinkName = getAppLinkName();
			// Access is granted for the production app link name derived from the current app link
			// name. This runs only when the request carries an app link name.
			if(applicationLinkName != null && datasource != null) {
				DatasourceReferenceUtil.toggleDatasourceAccess(datasource.getModuleId(), EnvironmentUtil.getProductionAppLinkName(applicationLinkName),true);
			}
		}else {
			// For a duplicate, the reply names it by display name. If the app cannot use it yet,
			// admins get the enable-access text and other callers get the request-access text.
			if(!ModuleUtil.isDatasourceAllowed(datasource.getModuleId(), getAppLinkName())){
				if(CommonUtil.isAdmin()) {
					out.print(getText("zc.builder.datasource.sameconfig.enableaccess",new String[] {datasource.getDisplayName()}));
				} else {
					out.print(getText("zc.builder.datasource.sameconfig.requestaccess",new String[] {datasource.getDisplayName()}));
				}
			} else {
				out.print(getText("zc.builder.datasource.sameconfig",new String[] {datasource.getDisplayName()}));
			}
		}
	}

	/**
	 * Renames the datasource through ModuleProcessor and returns its complete JSON. A null result
	 * from the update gives 204.
	 */
	public void update() throws Exception {
		String displayName = request.getParameter("displayName");
		ZCDataSource datasource = ModuleProcessor.updateDisplayName(getDatasourceLinkName(), displayName);
		if (datasource != null) {
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(datasource.getCompleteJSON());
	    }else {
	    	response.setStatus(204);//204
	    }
	}

	public void delete() throws Exception {
		 // Status 204 is set only when ModuleProcessor.delete returns true. Otherwise nothing is
		 // written and the default status stands.
		 if(ModuleProcessor.delete(getDatasourceLinkName())) {
			 response.setStatus(204);//204
		 }
	}
	
	public void getReferences() throws Exception {
	}
	
	public void getReferencesForAnApp() throws Exception {
	}
	
	public void fetchFields() throws Exception {
		 ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
	     // Answers 204 in three cases: no datasource exists, its fields are not available, or the
	     // field list is empty.
	     if(datasource!=null && datasource.isFieldsAvailable()) {
	    	 JSONArray fields = new JSONArray();
	    	 List<ZCDataSourceField> datasourceFields = datasource.getFields();
	    	 for (ZCDataSourceField field : datasourceFields) {
	    		 fields.put(field.getBasicJSON());
			}
	    	 if (fields.length() > 0) {
	    		 PrintWriter out = response.getWriter();
	    		 response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
	    		 out.print(fields);
	    		 return;
	    	 }
	     }
	     response.setStatus(204);//204
	}
	
	/**
	 * Uses the same flow and 204 cases as fetchFields, but serializes only the datasource's
	 * lookup-supported fields.
	 */
	public void fetchLookupSupportedFields() throws Exception{
		ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
		if (datasource != null && datasource.isFieldsAvailable()) {
			JSONArray fields = new JSONArray();
			List<ZCDataSourceField> datasourceFields = datasource.getLookupSupportedFields();
			for (ZCDataSourceField field : datasourceFields) {
				fields.put(field.getBasicJSON());
			}
			if (fields.length() > 0) {
				PrintWriter out = response.getWriter();
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(fields);
				return;
			}
		}
		response.setStatus(204);
	}
	
	public void fetchModules() throws Exception {
		ZCConnector connector = ZCConnection.getInstance(getConnectionLinkName()).getConnector();
		JSONArray modules = new JSONArray();
		// CODE_BASED connectors list their modules through ModuleResolver. Every other deployment
		// type goes through ModuleUtil.getResources, and an empty array gives 204.
		if(connector.getDeploymentType().getValue()==ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
			modules = ModuleResolver.getInstance(connector).getModulesAsJson();
		}else {
			modules = ModuleUtil.getResources(connector);
		}
		if (modules.length() > 0) {
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(modules);
		}else {
			response.setStatus(204);//204
		}
	}
	
	public void fetchModule() throws Exception {
		// The writer and JSON content type are set before the try block. If anything in the lookup
		// fails, the exception is logged and 500 is returned with an empty body.
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		String connectionLinkName = getConnectionLinkName();
		try {
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			ZCConnector connector = connection.getConnector();
			JSONObject responseJson = new JSONObject();
			boolean hasConfigFields = false;
			// Only flow-proxied connectors add proxy_service, service_api_link_name and
			// connection_ref_id. For other connectors the reply is just has_config_fields set to
			// false.
			if(connector.isFlowProxied()) {
				String serviceVersionLinkName = connector.getLinkName();
				IntegrationContext.ContextVariant context = IntegrationContext.AppService.INTEGRATION_FORM;
				List<String> tasksLinkName = ConnectorUtil.getTasksLinkNameForContext(serviceVersionLinkName, getModuleLinkName(), context);
				// The first task for the INTEGRATION_FORM context is taken. For example, tasks
				// ["a","b"] give action_link_name "a", and config fields are checked for "a" only.
				// With no tasks, has_config_fields stays false.
				if(tasksLinkName != null && tasksLinkName.size() > 0)
				{
					responseJson.put("action_link_name", tasksLinkName.get(0));
					hasConfigFields = ServiceIntegrator.getInstance().hasActionConfigFields(connector.getApiLinkName(), tasksLinkName.get(0));
				}
				responseJson.put("proxy_service",connector.getProxyService(false));
				responseJson.put("service_api_link_name", connector.getApiLinkName());
				responseJson.put("connection_ref_id", connection.getConnectionRefId());
		    }	
			responseJson.put("has_config_fields",hasConfigFields);
			out.print(responseJson);
		} catch (Exception exception) {
			logger.log(Level.SEVERE, exception.getMessage(),exception);
			response.setStatus(500);//500
		}
		
	}
}
