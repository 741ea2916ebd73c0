/*
 * Exposes data source records as JSON: listing, fetching, creating, renaming and deleting them,
 * plus reading their fields and the modules a connection offers. Most reads answer 204 with no
 * body when nothing is found or a list is empty. Creation validates the connection's environment
 * and authorization first. It then refuses a duplicate for the same connection and API link name
 * with a message naming the existing record; otherwise it builds one through a looked-up bean and
 * grants the production app access. Lookups go through ZCDataSource and ZCDataSources, while
 * renames and deletes go through ModuleProcessor.
 */
package com.zoho.creator.ipaas.action;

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
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.module.manager.ModuleResolver;
import com.zoho.creator.iengine.integrator.zohoflow.ServiceIntegrator;
import com.zoho.creator.ipaas.dao.datasource.ZCDataSources;
import com.zoho.creator.ipaas.processor.ModuleProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.ipaas.util.ModuleUtil;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSourceAction extends ActionSupport {

    /**
     * Prints every data source's basic JSON. The writer and content type are set up only when
     * there is something to print; otherwise the status is 204.
     */
    public void fetchAll() throws Exception {
        
        JSONArray resp = new JSONArray();
        List<ZCDataSource> datasources = ZCDataSources.getInstance().fetchAll();
        if (datasources != null && !datasources.isEmpty()) {
            PrintWriter out = response.getWriter();
            response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);

            for (ZCDataSource datasource : datasources) {
                resp.put(datasource.getBasicJSON());
            }
            out.print(resp);
        } else {
            response.setStatus(204);
        }
    }
    
    public void fetchByService() throws Exception {
        
        JSONArray resp = new JSONArray();
        // The service is resolved by link name in the public provision scope, then its data
        // sources are read within the application named by getAppLinkName().
        Long serviceId = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, getServiceLinkName()).getServiceId();
        List<ZCDataSource> datasources = ZCDataSources.getInstance(MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId())
                                        .fetchByService(serviceId);
        if (datasources != null && !datasources.isEmpty()) {
            PrintWriter out = response.getWriter();
            response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);

            for (ZCDataSource datasource : datasources) {
                resp.put(datasource.getBasicJSON());
            }
            out.print(resp);
        } else {
            response.setStatus(204);
        }
    }
    
    public void fetch() throws Exception {

        ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
        // A null lookup result yields 204 rather than an error body.
        if (datasource != null) {
            PrintWriter out = response.getWriter();
            response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
            out.print(datasource.getCompleteJSON());
        } else {
            response.setStatus(204);
        }
    }

    /**
     * Creates a data source for a connection and module from request parameters. On success it
     * replies with the new record's full JSON and status 201; when a check fails it replies with a
     * plain-text or localized message instead.
     */
    public void create() throws Exception {
        
        ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
        
        // connectionId stays null when the parameter is absent; Long.valueOf throws
        // NumberFormatException for a non-numeric value.
        Long connectionId = request.getParameter("connectionId") != null ? Long.valueOf(request.getParameter("connectionId")) : null;
        String actionConfigId = request.getParameter("actionConfigId");
        String displayName = request.getParameter("displayName");
        String apiLinkName = request.getParameter("apiLinkName");
        moduleInfo.setDisplayName(displayName);
        moduleInfo.setConnectionId(connectionId);
        moduleInfo.setApiLinkName(apiLinkName);
        moduleInfo.setActionConfigId(actionConfigId);

        PrintWriter out = response.getWriter();
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
        
        ZCConnection connection = ZCConnection.getInstance(connectionId);
        // Only connections whose environment type equals PRODUCTION pass; any other type ends the
        // call with a message and the default status.
        if (connection.getEnvironmentType().getValue() != ZCConnection.ZCEnvironmentType.PRODUCTION.getValue()) {
            out.print("Only connections which has same authorization for all enviroments can be used for datasource.");
            return;
        }
        
        // An unauthorized connection is rejected with a localized message before any data source
        // lookup.
        if(!connection.isConnected()) {
            out.print(getText("zc.connections.authorization.mandatory"));
            return;
        }
        
        // An existing data source for the same connection and API link name blocks creation, and
        // the else branch reports it instead.
        ZCDataSource datasource = ZCDataSource.getInstance(connectionId, apiLinkName, null);
        if (datasource == null) {
            try {
                // The bean is looked up with getSharedBy(). An IntegrationException raised during
                // creation has its message printed as the whole reply, and the method returns.
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", getSharedBy());
                datasource = ZCDataSource.getInstance(zohoCreatorBean.createDatasource(moduleInfo));
            } catch (IntegrationException integException) {
                out.print(integException.getMessage());
                return;
            }
            if (datasource == null) {
                out.print(getText("zc.general.erralert1msg"));
            } else {
                out.print(datasource.getCompleteJSON());
                response.setStatus(201);
                String applicationLinkName = getAppLinkName();
                if (applicationLinkName != null && datasource != null) {
                    // Access is granted against the production link name derived from the app link
                    // name, and only when an app link name was supplied.
                    DatasourceReferenceUtil.toggleDatasourceAccess(datasource.getModuleId(), EnvironmentUtil.getProductionAppLinkName(applicationLinkName),
                            true);
                }
            }

        } else {
            // For a duplicate, the message depends on whether this app may use the existing data
            // source. If it may not, the message then depends on whether the caller is an admin
            // who can enable access or must request it.
            if(!ModuleUtil.isDatasourceAllowed(datasource.getModuleId(), getAppLinkName())) {
                if(ConnectionUtil.isAdmin()) {
                    out.print(getText("zc.builder.datasource.sameconfig.enableaccess",new String[] {datasource.getDisplayName()}));
                } else {
                    out.print(getText("zc.builder.datasource.sameconfig.requestaccess",new String[] {datasource.getDisplayName()}));
                }
            } else {
                out.print(getText("zc.builder.datasource.sameconfig",new String[] {datasource.getDisplayName()}));
            }
        }
    }
    
    public void update() throws Exception {
        
        String displayName = request.getParameter("displayName");
        // ModuleProcessor renames the data source found by link name; a null result answers 204.
        ZCDataSource datasource = ModuleProcessor.updateDisplayName(getDatasourceLinkName(), displayName);
        if (datasource != null) {
            PrintWriter out = response.getWriter();
            response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
            out.print(datasource.getCompleteJSON());
        } else {
            response.setStatus(204);
        }
    }

    public void delete() throws Exception {

        // Status 204 is set only when deletion reports success; otherwise the response keeps its
        // default status and has no body.
        if (ModuleProcessor.delete(getDatasourceLinkName())) {
            response.setStatus(204);
        }
    }

    public void getReferences() throws Exception {
        
    }
    
    public void getReferencesForAnApp() throws Exception {
        
    }

    /**
     * Returns the basic JSON of each field. It answers 204 when the data source is missing,
     * reports no fields available, or yields an empty list.
     */
    public void fetchFields() throws Exception {

        ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
        if (datasource != null && datasource.isFieldsAvailable()) {
            JSONArray fields = new JSONArray();

            List<ZCDataSourceField> datasourceFields = datasource.getFields();
            for (ZCDataSourceField field : datasourceFields) {
                fields.put(field.getBasicJSON());
            }
            
            if (fields.length() > 0) {
                PrintWriter out = response.getWriter();
                response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
                out.print(fields);
            } else {
                response.setStatus(204);
            }
        } else {
            response.setStatus(204);
        }
    }

    public void fetchLookupSupportedFields() throws Exception {

        ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
        if (datasource != null && datasource.isFieldsAvailable()) {
            JSONArray fields = new JSONArray();

            // Follows the same flow as fetchFields, but only over the fields the data source
            // reports as lookup-supported.
            List<ZCDataSourceField> datasourceFields = datasource.getLookupSupportedFields();
            for (ZCDataSourceField field : datasourceFields) {
                fields.put(field.getBasicJSON());
            }
            
            if (fields.length() > 0) {
                PrintWriter out = response.getWriter();
                response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
                out.print(fields);
            } else {
                response.setStatus(204);
            }
        } else {
            response.setStatus(204);
        }
    }

    public void fetchModules() throws Exception {

        ZCConnection connection = ZCConnection.getInstance(getConnectionLinkName());
        // Modules come from the resolver for the connection's connector; an empty array answers
        // 204.
        JSONArray modules = ModuleResolver.getInstance(connection.getConnector()).getModulesAsJson();

        if (modules.length() > 0) {
            PrintWriter out = response.getWriter();
            response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
            out.print(modules);
        } else {
            response.setStatus(204);
        }
    }
    
    /**
     * Describes a module for the connection. For a proxied connector it reports the first task
     * matching the integration-form context, whether that task has config fields, and the proxy
     * service details.
     */
    public void fetchModule() throws Exception {
        PrintWriter out = response.getWriter();
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);

        String connectionLinkName = getConnectionLinkName();
        try {

            ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
            ZCConnector serviceVersion = connection.getConnector();

            JSONObject responseJson = new JSONObject();
            boolean hasConfigFields = false;

            // Only proxied connectors get the extra keys; for any other connector the reply is
            // just {"has_config_fields":false}.
            if (serviceVersion.isFlowProxied()) {

                String serviceVersionLinkName = serviceVersion.getLinkName();
                IntegrationContext.ContextVariant context = IntegrationContext.AppService.INTEGRATION_FORM;

                List<String> tasksLinkName = ServiceUtil.getTasksLinkNameForContext(serviceVersionLinkName, getModuleLinkName(), context);
                // When several tasks match, only the first is used for both action_link_name and
                // the config-field check; when none match, has_config_fields stays false.
                if (tasksLinkName != null && tasksLinkName.size() > 0) {
                    responseJson.put("action_link_name", tasksLinkName.get(0));
                    hasConfigFields = ServiceIntegrator.getInstance().hasActionConfigFields(serviceVersion.getApiLinkName(), tasksLinkName.get(0));
                }
                // proxy_service, service_api_link_name and connection_ref_id are written whether
                // or not a task matched.
                responseJson.put("proxy_service", serviceVersion.getProxyService(false));
                responseJson.put("service_api_link_name", serviceVersion.getApiLinkName());
                responseJson.put("connection_ref_id", connection.getConnectionRefId());
            }

            responseJson.put("has_config_fields", hasConfigFields);
            out.print(responseJson);

        } catch (Exception exception) {
            // Any failure is logged at SEVERE and not rethrown, so the client gets an empty body
            // with the JSON content type already set.
            logger.log(Level.SEVERE, exception.getMessage(), exception);
        }
    }
}
