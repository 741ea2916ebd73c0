/*
 * Serves the HTTP actions for datasources: listing, reading, creating, renaming and deleting them,
 * and reading their fields and module details. Each method reads request parameters and writes
 * JSON, a message or a bare status to the response inherited from ActionSupport. Creation builds a
 * ServiceModuleInfo from the parameters and rejects deprecated connectors, non-production
 * connections and unauthorized connections. It also rejects a duplicate of an existing datasource
 * with the same configuration, and otherwise saves through ZohoCreatorBean and grants the
 * production app access. Lookups that find nothing are usually answered with status 204 and no
 * body.
 */
package com.zoho.creator.ipaas.datasource;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.zohoflow.ServiceIntegrator;
import com.zoho.creator.ipaas.action.ActionSupport;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.dao.datasource.ZCDataSources;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.ipaas.reference.ZCDataSourceReferences;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.commons.db.rdbms.ZCDataSet;

import java.io.PrintWriter;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSourceAction extends ActionSupport {

	public void fetchAll() throws Exception{
		PrintWriter out = response.getWriter();
    	response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
    	out.print(ZCDataSources.getInstance().fetchAll());
	}

	public void fetchByService() throws Exception{
		String visibilityStr = request.getParameter("visibility");
		ZCConnector.ResourceVisibility visibility;
		// Only the two listed parameter values select a narrower visibility; any other value falls
		// back to SETUP.
		switch (visibilityStr){
			case "form_creation":
				visibility = ZCConnector.ResourceVisibility.FORM_CREATION;
				break;			
			case "field_creation":
				visibility = ZCConnector.ResourceVisibility.FIELD_CREATION;
				break;			
			default:
				visibility = ZCConnector.ResourceVisibility.SETUP;
				break;
		}
		// The flag is fixed to true, so the connector is always looked up with the PUBLIC
		// provision type.
		boolean isProvessionTypePublic = true;
		ZCConnector connector = ZCConnector.getInstance(isProvessionTypePublic ? ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName());
		Long serviceId = connector.getServiceId();
		JSONArray response_arr=null;
		// C6 accounts scope the lookup to the application resolved from the app link name; other
		// accounts use the unscoped instance.
		if(IEClientFactory.getInstance().getClientAccountsInfo().isC6Account()){
			ZCDataSources zcDataSourceImpl = ZCDataSources.getInstance(MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId());
			response_arr = zcDataSourceImpl.fetchByService(serviceId, visibility);
		}else {
			ZCDataSources zcDataSourceImpl = ZCDataSources.getInstance();
			response_arr = zcDataSourceImpl.fetchByService(serviceId, visibility);
		}
		// Only a null result gives 204; an empty array is still printed as JSON.
		if(response_arr != null){
			PrintWriter out = response.getWriter();
	    	response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(response_arr);
		}else{
			response.setStatus(204);
		}
	}

	public void fetch() throws Exception{
		ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
		if(datasource != null){
			PrintWriter out = response.getWriter();
	    	response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(datasource.getCompleteJSON());
		}else{
			response.setStatus(204);
		}
	}
	
	public void create() throws Exception{

		ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
		
		// An absent connectionId stays null, while a non-numeric one makes Long.valueOf throw
		// NumberFormatException.
		Long connectionId = request.getParameter("connectionId") != null ? Long.valueOf(request.getParameter("connectionId")) : null;
		String actionConfigId = request.getParameter("actionConfigId");
		String displayName = request.getParameter("displayName");
		String apiLinkName = request.getParameter("apiLinkName");
		// Boolean.parseBoolean yields false for an absent value or anything but "true" in any
		// letter case.
		boolean isDynamic = Boolean.parseBoolean(request.getParameter("isDynamic"));
		
		moduleInfo.setDisplayName(displayName);
		moduleInfo.setConnectionId(connectionId);
		moduleInfo.setActionConfigId(actionConfigId);
		moduleInfo.setIsDynamic(isDynamic);
		// The writer and content type are set before validation, so every early-return message
		// below goes out as the body under the JSON content type.
		PrintWriter out = response.getWriter();
    	response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		ZCConnection connection = ZCConnection.getInstance(connectionId, getAppLinkName());
		ZCConnector connector = connection.getConnector();
		ZCConnectorResource resource = connector.getResourceForApiLinkName(apiLinkName, isDynamic);		
		JSONObject configParams = request.getParameter("configParams") != null ? new JSONObject(request.getParameter("configParams")) : null;
		// Hyperlinks count as supported when the connector yields a record hyperlink URL; the
		// richer getConfigJSON variant then also gets the connection and apiLinkName.
		boolean isHyperLinkSupported = ConnectorUtil.getRecordHyperlinkURL(connection.getConnector()) != null;
		if(configParams != null && configParams.length() > 0){
			JSONObject finalParams = isHyperLinkSupported ? ConnectionUtil.getConfigJSON(configParams, resource.getResourceConfigParams(), connection, apiLinkName) : ConnectionUtil.getConfigJSON(configParams, resource.getResourceConfigParams());
			moduleInfo.setConfigurationParams(finalParams);
		}else{
			// With no supplied config params, configuration is set only for hyperlink-capable
			// connectors, passing the possibly null configParams; otherwise moduleInfo keeps none.
			if(isHyperLinkSupported){
				JSONObject finalParams = ConnectionUtil.getConfigJSON(configParams, resource.getResourceConfigParams(), connection, apiLinkName);
				moduleInfo.setConfigurationParams(finalParams);
			}
		}
		moduleInfo.setApiLinkName(apiLinkName);
			
		if(connector.isDeprecated()) {
			
			String message_key = null;
			// The message key depends on two things: hard versus any other deprecation, and
			// whether a replacement connector exists. That gives four possible messages, each
			// filled with the connector name, the connection name and the deprecation time.
			if(connector.getDeprecationType() == ZCConnector.DeprecationType.HARD_DEPRECATION){
				message_key = connector.hasReplacementConnector() ? "zc.superadmin.harddeprecation.loginusercxn.dropdown.error.onsave.desc" : "zc.superadmin.retired.loginusercxn.dropdown.error.onsave.desc";
			} else {
				message_key = connector.hasReplacementConnector() ? "zc.superadmin.softdeprecation.loginusercxn.dropdown.error.onsave.desc" : "zc.superadmin.softdeprecation.retired.loginusercxn.dropdown.error.onsave.desc";
			}
			
			String[] msg_args = new String[]{connector.getDisplayName(),connection.getDisplayName(),connector.getDeprecationTime()};
			String message = AppCreatorUtil.getMessage(CreatorIAMUtil.getCurrentRequest().getLocale(), message_key, msg_args);
			out.print(message);
			return;
		}
		// Environment types are compared by value, so any type other than PRODUCTION stops
		// creation here.
		if(connection.getEnvironmentType().getValue() != ZCConnection.ZCEnvironmentType.PRODUCTION.getValue()) {
			String message = "Only connections which has same authorization for all enviroments can be used for datasource.";
			out.print(message);
			return;
		}
		if(!ModuleUtil.isConnectionConnected(connection)) {
			// The message differs for connections with live user access versus those that just
			// lack authorization.
			out.print(getText(connection.isLiveUserAccess() ? "zc.connection.authorization.connection.primaryacc" : "zc.connections.authorization.mandatory"));
			return;
		}

		// moduleInfo is filled from the connection here, before it is compared with existing
		// datasources and saved.
		ModuleUtil.populateFields(moduleInfo, connection);
		
		// For flow-proxied connectors with an action config id, the fetched array is stored under
		// "config_params", the key the duplicate check compares.
		if(connector.isFlowProxied() && actionConfigId != null){
			JSONArray configParamsArray = ModuleUtil.getConfigParams(connector.getVersionId(), apiLinkName, actionConfigId);
			if(configParamsArray != null){
				moduleInfo.setConfigurationParam("config_params", configParamsArray);
			}
		}

		ZCDataSource datasource = null;
		
		// Each existing module for this connection and apiLinkName is checked; module ids with no
		// datasource are skipped.
		for(Long moduleId : ModuleUtil.getServiceModuleIds(connectionId, apiLinkName)){
			datasource = ZCDataSource.getInstance(moduleId);
			if(datasource != null){
				JSONObject oldConfigParams = datasource.getConfigurationParams();
				// The "actionConfigIds" entry is dropped from the existing datasource's params
				// before comparing.
				if(connector.isFlowProxied() && oldConfigParams != null){
					oldConfigParams.remove("actionConfigIds");
				}
				// An existing datasource with the same configuration prevents creating a duplicate
				boolean sameConfig = Util.compareJson(Util.isNotEmpty(oldConfigParams) ? oldConfigParams.optJSONArray("config_params") : null, Util.isNotEmpty(moduleInfo.getConfigurationParams()) ? moduleInfo.getConfigurationParams().optJSONArray("config_params") : null);
				// A duplicate needs both equal "config_params" arrays and equal hash codes; the
				// reply then depends on access. If the app may use the datasource, the reply says
				// so; otherwise admins are told to enable access and other users to request it.
				if(sameConfig && moduleInfo.hashCode() == datasource.hashCode()){
					
					if(ModuleUtil.isDatasourceAllowed(datasource.getModuleId(), getAppLinkName())){						
						String status = getText("zc.builder.datasource.sameconfig", new String[]{datasource.getDisplayName()});
						
						out.print(status);
						return;
					}else {
						if(CommonUtil.isSuperAdminOrAdministrator()){
							String status = getText("zc.builder.datasource.sameconfig.enableaccess", new String[]{datasource.getDisplayName()});
							out.print(status);
							return;
						}else{
							String status = getText("zc.builder.datasource.sameconfig.requestaccess", new String[]{datasource.getDisplayName()});
							out.print(status);
							return;
						}
					}
				}
			}
		}
		
		try{
			// An IntegrationException's own message is returned to the caller; any other failure
			// gets the generic error text.
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", getSharedBy());
			Long moduleId = zohoCreatorBean.createDatasource(moduleInfo);
			datasource = ZCDataSource.getInstance(moduleId);
		}catch(IntegrationException e){
			out.print(e.getMessage());
			return;
		}catch(Exception e){
			out.print(getText("zc.general.erralert1msg"));
			return;
		}
		// A module id that resolves to no datasource is also answered with the generic error.
		if(datasource == null){
			out.print(getText("zc.general.erralert1msg"));
			return;
		}
		out.print(datasource.getCompleteJSON());
    	response.setStatus(201);
    	// Access is granted to the production counterpart of the current app, and only when an app
    	// link name is present.
    	String appLinkName = getAppLinkName();
    	if(appLinkName != null) {
			String productionAppLinkName = EnvironmentUtil.getProductionAppLinkName(appLinkName); 
	    	DatasourceReferenceUtil.toggleDatasourceAccess(datasource.getModuleId(), productionAppLinkName, true);
    	}
	}
	
	public void update() throws Exception{
		String displayName = request.getParameter("displayName");
		// ModuleProcessor returns the renamed datasource, or null, which is answered with 204.
		ZCDataSource datasource = ModuleProcessor.updateDisplayName(getDatasourceLinkName(), displayName);
		if(datasource != null){
			PrintWriter out = response.getWriter();
	    	response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(datasource.getCompleteJSON());
		}else{
			response.setStatus(204);
		}
	}

	public void delete() throws Exception{
		boolean status = ModuleProcessor.delete(getDatasourceLinkName());
    	// When deletion reports false, no status is set and the response keeps its default.
    	if(status){
    		response.setStatus(204);
    	}
	}
	
	public void getReferences() throws Exception{
		
	}

	public void getReferencesForAnApp() throws Exception{
		
	}
	
	public void fetchFields() throws Exception{
		ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
		// Both a missing datasource and one without available fields give 204.
		if(datasource != null && datasource.isFieldsAvailable()){
			PrintWriter out = response.getWriter();
	    	response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(datasource.getFields(null));
			return;
		}
		response.setStatus(204);
	}

	public void fetchLookupSupportedFields() throws Exception{
		ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
		if(datasource != null && datasource.isFieldsAvailable()){
			// Besides the cases above, a null or empty list of supported fields also gives 204.
			JSONArray fields = DatasourceUtil.getSupportedFieldsForIntegrationField(datasource);
			if(fields != null && fields.length() > 0){
				PrintWriter out = response.getWriter();
		    	response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(fields);
				return;
			}
		}
		response.setStatus(204);
	}
	
	public void fetchModule() throws Exception{
		PrintWriter out = response.getWriter();
    	response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		String connectionLinkName = getConnectionLinkName();
		String datasourceName = request.getParameter("datasource_name");
		try{
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			ZCConnector connector = connection.getConnector();
			JSONObject responseJSON = new JSONObject();
			boolean hasActionConfigFields = false;
			// Only flow-proxied connectors add action, proxy and connection details. The resource
			// is found by module link name as non-dynamic, and the action used is the one for
			// CREATE. For other connectors "has_config_fields" stays false.
			if(connector.isFlowProxied()){
				ZCConnectorResource resource = connector.getResourceForApiLinkName(getModuleLinkName(), false);
				String actionLinkName = resource.getAction(ApiExecutor.ExecutionType.CREATE).getLinkName();
				responseJSON.put("action_link_name", actionLinkName);
				hasActionConfigFields = ServiceIntegrator.getInstance().hasActionConfigFields(connector.getApiLinkName(), actionLinkName);
				responseJSON.put("proxy_service", connector.getProxyService(false));
				responseJSON.put("service_api_link_name", connector.getApiLinkName());
				responseJSON.put("connection_ref_id", connection.getConnectionRefId());
			}
			responseJSON.put("has_config_fields", hasActionConfigFields);
			
			// "datasource_name" is included only when the request carries that parameter.
			if(datasourceName != null){
				responseJSON.put("datasource_name", DatasourceUtil.getDatasourceName(datasourceName));
			}
			out.print(responseJSON);
		}catch(Exception e){
			// Failures are logged and answered with an error status and a generic error message.
			logger.log(Level.SEVERE, e.getMessage(), e);
			response.setStatus(500);
			out.print(getText("zc.general.erralert1msg"));
		}
	}
	
	/**
	 * True when a field of the given application refers to the datasource, directly or inside a subform.
	 */
	public static boolean hasFieldReference(ZCDataSource datasource, Long appId) throws Exception
	{
		ZCDataSourceReferences datasourceRefernce = ZCDataSourceReferences.getInstance(datasource.getModuleId());
		// Direct field references are checked first and one row is enough; try-with-resources
		// closes each data set even on the early return.
		try(ZCDataSet dataSet = datasourceRefernce.getIntegrationFieldReference(appId))
		{
			if(dataSet.next())
			{
				return true;
			}
		}
		// Reached only when no direct reference exists; the result then rests on whether any
		// subform field row is returned.
		try(ZCDataSet dataSet = datasourceRefernce.getSubformIntegrationFieldReference(appId))
		{
			return dataSet.next();
		}
	}
	
}
