/*
 * HTTP action handlers that list, read, create, edit and delete integration data sources and
 * report lookup fields and module details, each reading request parameters and writing JSON to the
 * response or only a status. They rely on the request, response, logger, getText and link-name
 * getters inherited from IntegrationExecutor. Lookups go through ZCConnector, ZCDataSource and
 * ZCConnection, and changes go through ModuleUtil and ModuleProcessor. An absent result usually
 * gives 204, while failures in create, edit and fetchModule are caught and become a message body
 * or a 500.
 */
package com.zoho.creator.ipaas.datasource;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.zohoflow.ServiceIntegrator;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.dao.datasource.ZCDataSources;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.ipaas.reference.ZCDataSourceReferences;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSourceAction extends IntegrationExecutor{
	
	/**
	 * This method is used for to fetch all supported modules(module=Object in connector layer) for given service
	 * 
	 * @throws Exception
	 */
	public void fetchAll() throws Exception {
		String type = request.getParameter("visibility");
		String serviceLinkName = request.getParameter("filter_service");
		ZCConnector.ResourceVisibility resourceVisibility;
		// A missing visibility parameter is mapped to "" so the switch cannot throw on null, and
		// any unrecognised value falls back to SETUP; for example visibility=field_creation gives
		// FIELD_CREATION, and no parameter gives SETUP.
		switch(type == null ? "" : type){
		  case "form_creation":
			  resourceVisibility = ZCConnector.ResourceVisibility.FORM_CREATION;
			  break;
		  case "field_creation":
			  resourceVisibility = ZCConnector.ResourceVisibility.FIELD_CREATION;
			  break;
		  default:
			  resourceVisibility = ZCConnector.ResourceVisibility.SETUP;
			  break;
		}
		// With this flag set to true, the connector is looked up under the PUBLIC provision type.
		boolean isAppBuilderApp = true;
		ZCConnector serviceObj = ZCConnector.getInstance( isAppBuilderApp ? ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE, serviceLinkName);
		Long serviceId = serviceObj.getServiceId();
		JSONArray datasources = null;
		// On C6 accounts the data source list is scoped to the current application's id; otherwise
		// the unscoped instance is queried.
		if(IEClientFactory.getInstance().getClientAccountsInfo().isC6Account()) {
			datasources = ZCDataSources.getInstance(MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId()).fetchByService(serviceId, resourceVisibility);
		} else {
			datasources = ZCDataSources.getInstance().fetchByService(serviceId, resourceVisibility);
		}
		// Only a null list gives 204; an empty array is still written as "[]".
		if (datasources != null) {
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(datasources);
		}
		else {
			response.setStatus(204);
		}
	}

	/**
	 * This method is used for to fetch the module for given link name
	 * @throws Exception
	 */
	public void fetch() throws Exception {
		// Returns the data source JSON, and when fields=sync_config also adds sync and
		// configuration details for the application.
		ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
		if (datasource != null) {
			String fields = request.getParameter("fields");
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			JSONObject datasourceJson = datasource.getJSON();
			if(fields != null && fields.equals("sync_config")) {
				// The application link name is read from a request attribute here, not from
				// getAppLinkName().
				String appLinkName = (String)request.getAttribute("appLinkName");
				ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				boolean isSyncSupported = LiveDatasourceAction.isSyncSupported(datasource);
				// show_sync is true only when the data source supports sync and at least one
				// integration field in this application refers to it.
				boolean showSync = isSyncSupported && DataSourceAction.hasFieldReference(datasource, application.getApplicationId());
				try {
					// validateDatasource returns an exception rather than throwing it, so it is
					// thrown here to share the catch below; a validation failure only adds
					// messages and the response is still written.
					ResourceException rEx = LiveDatasourceAction.validateDatasource(application, datasource, false);
					if(rEx != null) {
						throw rEx;
					}
				}
				catch(ResourceException exception) {
					String errorCode = exception.getErrorCode();
					// An error coded sync_error sets only the sync message; any other error sets
					// both the sync and the config message to the same text.
					if(errorCode != null && errorCode.equals("sync_error")) {
						datasourceJson.put("sync_error_message", exception.getMessage());
					}
					else {
						datasourceJson.put("sync_error_message", exception.getMessage());
						datasourceJson.put("config_error_message", exception.getMessage());
					}
				}
				// Connection-level config params are appended after the data source's own; when
				// the connection has none, config_params is left as it was.
				JSONArray connectionConfig = datasource.getConnection().getConfigParamsForDatasource();
				if(connectionConfig.length() > 0) {
					if(datasourceJson.has("config_params")) {
						JSONArray datasourceConfig = datasourceJson.getJSONArray("config_params");
						for(Object config : connectionConfig) {
							datasourceConfig.put(config);
						}
						datasourceJson.put("config_params", datasourceConfig);
					}
					else {
						datasourceJson.put("config_params", connectionConfig);
					}
				}
				datasourceJson.put("sync_supported", isSyncSupported);
				datasourceJson.put("show_sync", showSync);
				// sync_details is added only when show_sync is true, so clients must treat it as
				// optional.
				if(showSync) {
					datasourceJson.put("sync_details", ModuleUtil.getSyncDetails(datasource.getModuleId(),application.getApplicationId()));
				}
			}
			out.print(datasourceJson);
		}
		else {
			response.setStatus(204);
		}
	}

	/**
	 * Checks direct integration-field references first and then subform references, returning true
	 * on the first row found; each data set is closed by try-with-resources before the next query
	 * or return.
	 */
	public static boolean hasFieldReference(ZCDataSource datasource, Long appId) throws Exception {
		ZCDataSourceReferences datasourceRefernce = ZCDataSourceReferences.getInstance(datasource.getModuleId());
		try (ZCDataSet dataSet = datasourceRefernce.getIntegrationFieldReference(appId)) {
			if (dataSet.next()) {
				return true;
			}
		}
		try (ZCDataSet dataSet = datasourceRefernce.getSubformIntegrationFieldReference(appId)) {
			if (dataSet.next()) {
				return true;
			}
		}
		return false;
	}
	/**
	 *
	 * This method is used for to create the module
	 * @throws IOException
	 */
	public void create() throws IOException{
		ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
		moduleInfo.setDisplayName(request.getParameter("display_name"));
		moduleInfo.setConnectionId(Long.valueOf(request.getParameter("connection_id")));
		moduleInfo.setActionConfigId(request.getParameter("action_config_id"));
		moduleInfo.setIsDynamic(Boolean.parseBoolean(request.getParameter("is_dynamic")));
		moduleInfo.setApiLinkName(request.getParameter("api_link_name"));
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		JSONObject configParams = request.getParameter("config_params") != null ? new JSONObject(request.getParameter("config_params")) : null;
		try {
			Long serviceModuleId = ModuleUtil.createDatasource(moduleInfo, getAppLinkName(), configParams);
			ZCDataSource datasource = ZCDataSource.getInstance(serviceModuleId);
			// If the new id cannot be resolved, a generic error text is written without changing
			// the status.
			if(datasource == null) {
				out.print(getText("zc.general.erralert1msg"));
				return;
			}
			String applicationLinkName = getAppLinkName();
			// Access is granted for the production counterpart of the current application, so a
			// data source created from a development app is also usable in production.
			if(applicationLinkName != null){
				DatasourceReferenceUtil.toggleDatasourceAccess(datasource.getModuleId(),EnvironmentUtil.getProductionAppLinkName(applicationLinkName), true);
			}
			out.print(datasource.getJSON());
			response.setStatus(201);
		}
		catch(ResourceException resourceException) {
			out.print(resourceException.getMessage());
		}
		catch(IntegrationException integException) {
			out.print(integException.getMessage());
		}
		catch(Exception exception) {
			out.print(getText("zc.general.erralert1msg"));
		}	
	}
	
	/**
	 * This method is used for to edit the module
	 * @throws IOException
	 */
	public void edit() throws IOException {
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		try {
			ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
			JSONObject configParams = request.getParameter("config_params") != null ? new JSONObject(request.getParameter("config_params")) : null;
			ZCApplication app = ((getAppLinkName() != null) ? MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()) : null);
			// With an application, permission is checked for this specific data source; without
			// one, the general check applies. A failed check returns with no body and no status
			// change.
			if(getAppLinkName() != null && !CommonUtil.hasPermissionToAccessResource(getAppLinkName(), datasource.getModuleId(), ResourceException.Resource.DATASOURCE)) {
				return;
			}
			if(getAppLinkName() == null && !CommonUtil.hasPermissionToAccessResource()) {
				return;
			}
            // Passing true requests edit-time validation; only errors with no error code stop the
            // edit, so coded errors such as sync_error let the property sync go ahead.
            ResourceException rEx = LiveDatasourceAction.validateDatasource(app, datasource, true);
            if( (rEx != null) && (rEx.getErrorCode() == null) ) {
                throw rEx;
            }
			ModuleUtil.syncDatasourceProperties(datasource, configParams);
		}
		catch(ResourceException exception) {
			response.setStatus(500);
			out.print(exception.getMessage());
		}
		catch(IntegrationException integException) {
			response.setStatus(500);
			out.print(integException.getMessage());
		}
		catch(Exception exception) {
			// Only unexpected exceptions are logged; resource and integration errors just return
			// 500 with their message.
			logger.log(Level.SEVERE, exception.getMessage(), exception);
			response.setStatus(500);
			out.print(getText("zc.general.erralert1msg"));
		}
	}
	
	/**
	 * This method is used for to delete the module
	 * @throws Exception
	 */
	public void delete() throws Exception {	
		// 204 is set only when the delete reports success; otherwise the status is left as it was.
		if(ModuleProcessor.delete(getDatasourceLinkName())) {
			response.setStatus(204);
		}
	}
	
	public void fetchLookupSupportedFields() throws Exception {
		ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
		// The data source must exist and have fields available, and the supported list must be
		// non-empty; every other case falls through to 204.
		if ((datasource != null) && (datasource.isFieldsAvailable() == true)) {
			JSONArray fields = DatasourceUtil.getSupportedFieldsForIntegrationField(datasource);
			if(fields != null && fields.length() > 0) {
				PrintWriter out = response.getWriter();
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(fields);
				return;
			}
		}
		response.setStatus(204);
	}
	
	/**
	 * Returns the details needed to create a data source for a module of the given connection;
	 * proxy details are added only for flow-proxied connectors.
	 */
	public void fetchModule() throws Exception{
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		String connectionLinkName = getConnectionLinkName();
		String datasourceName = request.getParameter("datasource_name");
		try {
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			ZCConnector connector = connection.getConnector();
			JSONObject responseJson = new JSONObject();
			boolean hasConfigFields = false;
			if(connector.isFlowProxied()) {
				// Resolves the module's resource by its API link name and takes the link name of
				// its CREATE action, which is then used to ask whether that action has config
				// fields.
				String api_link_name = connector.getResourceForApiLinkName(getModuleLinkName(), false).getAction(ApiExecutor.ExecutionType.CREATE).getLinkName();
				responseJson.put("action_link_name", api_link_name);
				hasConfigFields = ServiceIntegrator.getInstance().hasActionConfigFields(connector.getApiLinkName(), api_link_name);
				responseJson.put("proxy_service", connector.getProxyService(false));
				responseJson.put("service_api_link_name", connector.getApiLinkName());
				responseJson.put("connection_ref_id", connection.getConnectionRefId());
			}
			// has_config_fields is always present and stays false for connectors that are not
			// flow-proxied.
			responseJson.put("has_config_fields", hasConfigFields);
			if(datasourceName != null) {
				// The requested name is passed through DatasourceUtil.getDatasourceName before
				// being returned, and this happens only when datasource_name was supplied.
				responseJson.put("datasource_name", DatasourceUtil.getDatasourceName(datasourceName));
			}
			out.print(responseJson);
		}
		catch(Exception exception) {
			// Any failure is logged and answered with 500 and no body, even though the content
			// type was already set to JSON.
			logger.log(Level.SEVERE, exception.getMessage(), exception);
			response.setStatus(500);
		}
	}
}
