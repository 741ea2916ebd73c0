/*
 * Handles HTTP requests for data sources: each public method reads request parameters, looks up or
 * changes a data source through the integration DAOs and module utilities, and writes JSON, an
 * error text or a status code to the response. The request, response, logger, getText and
 * link-name getters are inherited from IntegrationExecutor. For fields=sync_config, fetch merges
 * validation errors, connection config params and sync details into the data source JSON, and
 * hasFieldReference decides whether sync details appear. create, edit and fetchModule catch their
 * own failures and print a message, while fetchAll, fetch, delete and fetchLookupSupportedFields
 * let exceptions propagate.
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

public class DataSourceAction extends IntegrationExecutor
{
	/**
	 * Lists the data sources of the connector named by filter_service, filtered by a visibility
	 * mode taken from the visibility parameter.
	 */
	public void fetchAll() throws Exception
	{
		ZCConnector.ResourceVisibility visibilityVal = null;
		String visibility = request.getParameter("visibility");
		String connectorLinkName = request.getParameter("filter_service");
		// A null or unrecognised visibility falls to SETUP; for example "field_creation" gives
		// FIELD_CREATION and "abc" gives SETUP.
		switch ((visibility != null) ? visibility : "") {
		case "form_creation":
			visibilityVal = ZCConnector.ResourceVisibility.FORM_CREATION; break;
		case "field_creation":
			visibilityVal = ZCConnector.ResourceVisibility.FIELD_CREATION; break;
		default:
			visibilityVal = ZCConnector.ResourceVisibility.SETUP; break;
		}
		// isPublic is set to true here, so the connector lookup uses the PUBLIC provision type.
		boolean isPublic = true;
		Long serviceId = ZCConnector.getInstance((isPublic == true) ? ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE, connectorLinkName).getServiceId();
		
		JSONArray datasources = null;
		// C6 accounts scope the lookup to the application resolved from the app link name; other
		// accounts use the unscoped instance.
		if(IEClientFactory.getInstance().getClientAccountsInfo().isC6Account())
		{
			datasources = ZCDataSources.getInstance(MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId()).fetchByService(serviceId, visibilityVal);
		}
		else
		{
			datasources = ZCDataSources.getInstance().fetchByService(serviceId, visibilityVal);
		}
		// A null result becomes 204 with no body, while an empty array is still printed as JSON.
		if(datasources != null)
		{
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(datasources);
		}
		else
		{
			response.setStatus(204);
		}
	}
	public void fetch() throws Exception
	{
		ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
		if(datasource != null)
		{
			String fields = request.getParameter("fields");
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			JSONObject datasourceJson = datasource.getJSON();
			// Only fields=sync_config adds sync and configuration details; any other value returns
			// the plain data source JSON.
			if(fields != null && fields.equals("sync_config"))
			{
				String appLinkName = (String) request.getAttribute("appLinkName");
				ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				LiveDatasourceAction liveDatasourceAction = new LiveDatasourceAction();
				boolean syncSupported = liveDatasourceAction.isSyncSupported(datasource);
				// The sync option is shown only when the connector supports sync and some field in
				// this application refers to the data source.
				boolean syncOption = (syncSupported) && hasFieldReference(datasource, application.getApplicationId());
				// validateDatasource returns its exception instead of throwing it, so rethrowing
				// sends both cases to one catch; validation problems are reported inside the JSON
				// instead of failing the request.
				try {
					ResourceException rEx = liveDatasourceAction.validateDatasource(application, datasource, false);
					if(rEx != null)
					{
						throw rEx;
					}
				}
				catch (ResourceException exception) {
					String errorCode = exception.getErrorCode();
					// The sync_error code sets only sync_error_message; any other code, including
					// null, sets both sync_error_message and config_error_message to the same
					// message.
					if(errorCode != null && errorCode.equals("sync_error"))
					{
						datasourceJson.put("sync_error_message", exception.getMessage());
					}
					else
					{
						datasourceJson.put("sync_error_message", exception.getMessage());
						datasourceJson.put("config_error_message", exception.getMessage());
					}
				}
				// Connection config params are appended after the data source's own; with 2 of its
				// own and 1 from the connection the result holds 3. If the data source has none,
				// the connection's array is used as it is.
				JSONArray connectionConfig = datasource.getConnection().getConfigParamsForDatasource();
				if(connectionConfig.length() >0)
				{
					if(datasourceJson.has("configParams"))
					{
						JSONArray datasourceConfig = datasourceJson.getJSONArray("configParams");
						for(Object config : connectionConfig)
						{
							datasourceConfig.put(config);
						}
						datasourceJson.put("configParams", datasourceConfig);
					}
					else
					{
						datasourceJson.put("configParams", connectionConfig);
					}
				}
				datasourceJson.put("sync_supported", syncSupported);
				datasourceJson.put("show_sync", syncOption);
				if(syncOption)
				{
					datasourceJson.put("sync_details", ModuleUtil.getSyncDetails(datasource.getModuleId(), application.getApplicationId()));
				}
			}
			
			out.print(datasourceJson);
		}
		else
		{
			response.setStatus(204);
		}
	}
	/**
	 * Returns true as soon as one integration field row for the application refers to the module,
	 * checking main form fields first and subform fields second; the second query is skipped when
	 * the first finds a row, and try-with-resources closes each dataset.
	 */
	private boolean hasFieldReference(ZCDataSource datasource, Long appId) throws Exception
	{
		ZCDataSourceReferences datasourceRefernce = ZCDataSourceReferences.getInstance(datasource.getModuleId());
		try(ZCDataSet dataSet = datasourceRefernce.getIntegrationFieldReference(appId))
		{
			if(dataSet.next())
			{
				return true;
			}
		}
		try(ZCDataSet dataSet = datasourceRefernce.getSubformIntegrationFieldReference(appId))
		{
			if(dataSet.next())
			{
				return true;
			}
		}
		return false;
	}
	public void create() throws IOException
	{
		ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
		moduleInfo.setDisplayName(request.getParameter("displayName"));
		// A missing connectionId becomes null, but a non-numeric one throws NumberFormatException
		// here, before the try, so it leaves the method uncaught.
		moduleInfo.setConnectionId(((request.getParameter("connectionId") != null) ? Long.valueOf(request.getParameter("connectionId")) : null));
		moduleInfo.setActionConfigId(request.getParameter("actionConfigId"));
		// parseBoolean yields false for a missing value or anything other than "true" ignoring
		// case.
		moduleInfo.setIsDynamic(Boolean.parseBoolean(request.getParameter("isDynamic")));
		moduleInfo.setApiLinkName(request.getParameter("apiLinkName"));
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		JSONObject configParams = ((request.getParameter("configParams") != null) ? new JSONObject(request.getParameter("configParams")) : null);
		try
		{
			Long serviceModuleId = ModuleUtil.createDatasource(moduleInfo, getAppLinkName(), configParams);
			ZCDataSource datasource = ZCDataSource.getInstance(serviceModuleId);
			// If the new module id does not resolve to a data source, the generic error text is
			// printed with the default status.
			if(datasource == null)
			{
				out.print(getText("zc.general.erralert1msg"));
				return;
			}
			String applicationLinkName = getAppLinkName();
			// Access is granted on the production application's link name, derived from the
			// request's app link name.
			if(applicationLinkName != null)
			{
				DatasourceReferenceUtil.toggleDatasourceAccess(datasource.getModuleId(), EnvironmentUtil.getProductionAppLinkName(applicationLinkName), true);
			}
			out.print(datasource.getJSON());
			response.setStatus(201);
		}
		catch (ResourceException resourceException)
		{
			// These failures print the message without setting a status, unlike edit, which sets
			// 500.
			out.print(resourceException.getMessage());
		}
		catch (IntegrationException integException)
		{
			out.print(integException.getMessage());
		}
		catch (Exception exception)
		{
			out.print(getText("zc.general.erralert1msg"));
		}
	}
	public void edit() throws IOException
	{
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		try
		{
			// A null datasource makes getModuleId throw, which the last catch turns into the
			// generic error text.
			ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
			JSONObject configParams = ((request.getParameter("configParams") != null) ? new JSONObject(request.getParameter("configParams")) : null);
			ZCApplication app = (getAppLinkName() != null) ? MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()) : null;
			// With an app link name, permission is checked against this data source's module;
			// without one, a general check is used. A denied check returns with no body and no
			// status set.
			if(getAppLinkName() != null && !CommonUtil.hasPermissionToAccessResource(getAppLinkName(), datasource.getModuleId(), ResourceException.Resource.DATASOURCE))
			{
				return;
			}
			
			if(getAppLinkName() == null && !CommonUtil.hasPermissionToAccessResource())
			{
				return;
			}
			
			ResourceException rEx = new LiveDatasourceAction().validateDatasource(app, datasource, true);
			// Only a validation exception without an error code aborts; one with a code, such as
			// sync_error, still lets the properties sync.
			if(rEx != null && rEx.getErrorCode() == null)
			{
				throw rEx;
			}
			ModuleUtil.syncDatasourceProperties(datasource, configParams);
		}
		catch (ResourceException exception)
		{
			// Resource and integration failures give 500 with their message; any other exception
			// prints the generic text at the default status.
			response.setStatus(500);
			out.print(exception.getMessage());
		}
		catch (IntegrationException integException)
		{
			response.setStatus(500);
			out.print(integException.getMessage());
		}
		catch (Exception exception)
		{
			out.print(getText("zc.general.erralert1msg"));
		}
	}
	public void delete() throws Exception
	{	
		// 204 is set only when ModuleProcessor.delete returns true; otherwise nothing is written.
		if(ModuleProcessor.delete(getDatasourceLinkName()))
		{	
			response.setStatus(204);
		}
	}
	public void fetchLookupSupportedFields() throws Exception
	{
		ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
		// Answers 204 when the data source is missing, has no fields, or yields a null or empty
		// list of supported fields.
		if(datasource != null && datasource.isFieldsAvailable()) 
		{ 
			JSONArray fields = DatasourceUtil.getSupportedFieldsForIntegrationField(datasource);
			if(fields != null && fields.length() > 0)
			{
				PrintWriter out = response.getWriter();
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(fields);
				return;
			}
		}
		response.setStatus(204);
	}
	/**
	 * Describes the module of a connection for the data source setup UI, returning action and
	 * proxy details for flow-proxied connectors.
	 */
	public void fetchModule() throws Exception
	{
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		String connectionLinkName = getConnectionLinkName();
		String datasourceName = request.getParameter("datasource_name");
		try {
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			ZCConnector connector = connection.getConnector();
			JSONObject responseJson = new JSONObject();
			boolean hasConfigFields = false;
			// Only flow-proxied connectors get action and proxy details; others report
			// has_config_fields as false.
			if(connector.isFlowProxied())
			{
				// The CREATE action of the resource matched to the module link name supplies the
				// action link name used to check for config fields.
				String actionLinkName = connector.getResourceForApiLinkName(getModuleLinkName(), false).getAction(ApiExecutor.ExecutionType.CREATE).getLinkName();
				responseJson.put("action_link_name", actionLinkName);
				hasConfigFields = ServiceIntegrator.getInstance().hasActionConfigFields(connector.getApiLinkName(), actionLinkName);
				responseJson.put("proxy_service", connector.getProxyService(false));
				responseJson.put("service_api_link_name", connector.getApiLinkName());
				responseJson.put("connection_ref_id", connection.getConnectionRefId());
			}
			responseJson.put("has_config_fields", hasConfigFields);
			// datasource_name is added only when the parameter is given, after passing through
			// DatasourceUtil.getDatasourceName.
			if(datasourceName != null)
			{
				responseJson.put("datasource_name", DatasourceUtil.getDatasourceName(datasourceName));
			}
			out.print(responseJson);
		}
		catch (Exception exception) {
			// Any failure is logged at SEVERE and answered with 500 and the generic error text.
			logger.log(Level.SEVERE, exception.getMessage(), exception);
			response.setStatus(500);
			out.print(getText("zc.general.erralert1msg"));
		}
		
	}
}
