/*
 * Request handlers that list, read, create, rename and delete data sources, and that read their
 * fields and the module details of a connection. Each handler reads its inputs from the inherited
 * request and link-name getters, loads the objects through their static getInstance factories or
 * the ModuleProcessor helpers, and writes either JSON or a text message to the inherited response.
 * When a lookup finds nothing, most handlers set 204 No Content and leave the body empty. The
 * create handler makes several checks first: the connection's environment type, its authorization,
 * and whether a data source with the same configuration already exists.
 */
package com.zoho.creator.ipaas.datasource;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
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
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Depends on the request, response, logger, getText and link-name getters inherited from
 * ActionSupport, so each handler only works inside a request.
 */
public class DataSourceAction extends ActionSupport {

    /**
     * Puts the basic JSON of each data source into one array. The writer and content type are
     * taken only when the list is non-empty, so a null or empty list gives a bare 204.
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
            response.setStatus(javax.servlet.http.HttpServletResponse.SC_NO_CONTENT);
        }
    }
    public void fetchByService() throws Exception {
        JSONArray resp = new JSONArray();
        // isPublic is fixed to true, so the connector is always looked up with the PUBLIC
        // provision type.
        boolean isPublic = true;
        Long serviceId = ZCConnector.getInstance(isPublic ? ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName()).getServiceId();
        List<ZCDataSource> datasources = null;
        // For C6 accounts, the data source lookup is scoped to the application ID resolved from
        // the app link name. Other accounts use the unscoped instance.
        if(IEClientFactory.getInstance().getClientAccountsInfo().isC6Account()){
            datasources = ZCDataSources.getInstance(MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId()).fetchByService(serviceId);
        } else {
            datasources = ZCDataSources.getInstance().fetchByService(serviceId);
        }
        if (datasources != null && !datasources.isEmpty()) {
            PrintWriter out = response.getWriter();
            response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
            for (ZCDataSource datasource : datasources) {
                resp.put(datasource.getBasicJSON());
            }
            out.print(resp);
        } else {
            response.setStatus(javax.servlet.http.HttpServletResponse.SC_NO_CONTENT);
        }
    }

    /**
     * Unlike the list handlers, this returns the complete JSON of the one data source found by its
     * link name.
     */
    public void fetch() throws Exception {
        ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
        if (datasource != null) {
            PrintWriter out = response.getWriter();
            response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
            out.print(datasource.getCompleteJSON());
        } else {
            response.setStatus(javax.servlet.http.HttpServletResponse.SC_NO_CONTENT);
        }
    }

    public void create() throws Exception {
        ServiceModuleInfo mInfo = new ServiceModuleInfo();
        // A missing connectionId gives null. A value that is not numeric makes Long.valueOf throw
        // NumberFormatException before anything is written.
        Long connectionId = request.getParameter("connectionId") != null ? Long.valueOf(request.getParameter("connectionId")) : null;
        String actionConfigId = request.getParameter("actionConfigId");
        String displayName = request.getParameter("displayName");
        String apiLinkName = request.getParameter("apiLinkName");
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing value or
        // "yes" gives false.
        boolean isDynamicModule =  Boolean.parseBoolean(request.getParameter("isDynamic"));
        mInfo.setDisplayName(displayName);
        mInfo.setConnectionId(connectionId);
        mInfo.setActionConfigId(actionConfigId);
        mInfo.setIsDynamic(isDynamicModule);
        // The writer and JSON content type are set up early because every branch below prints
        // something.
        PrintWriter out = response.getWriter();
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
        ZCConnection connection = ZCConnection.getInstance(connectionId, getAppLinkName());
        ZCConnector connector = connection.getConnector();
        // Only connector-based deployments read configParams. A malformed value throws
        // JSONException, and an empty object such as {} is skipped because its length is 0.
        if (connector.getDeploymentType() == ZCIntegServiceVersion.DeploymentType.CONNECTOR_BASED) {
            ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(apiLinkName, isDynamicModule);
            JSONObject resConfigParams = request.getParameter("configParams") != null ? new JSONObject(request.getParameter("configParams")) : null;
            if (resConfigParams != null && resConfigParams.length() > 0) {
                // Builds the stored configuration from the submitted values together with the
                // configuration parameters the connector resource declares.
                mInfo.setConfigurationParams(ConnectionUtil.getConfigJSON(resConfigParams, connectorResource.getResourceConfigParams()));
            }
        }
        mInfo.setApiLinkName(apiLinkName);
        
		// Compares the numeric environment values, so any type other than PRODUCTION is rejected
		// with a plain-text message.
		if (connection.getEnvironmentType().getValue() != ZCConnection.ZCEnvironmentType.PRODUCTION.getValue()) {
			out.print("Only connections which has same authorization for all enviroments can be used for datasource.");
		} else if (!ModuleUtil.isConnectionConnected(connection)) {
			// Chooses the message key by whether the connection uses live user access.
			out.print(getText(connection.isLiveUserAccess() ? "zc.connection.authorization.connection.primaryacc" : "zc.connections.authorization.mandatory"));
		} else {
			// Looks for a data source already bound to this connection and API link name. A new
			// one is created only when this returns null.
			ZCDataSource datasource = ZCDataSource.getInstance(connectionId, apiLinkName, null);
			if (datasource == null) {
				try {
					// Creation goes through the ZohoCreatorBean looked up for getSharedBy().
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", getSharedBy());
					datasource = zohoCreatorBean.createDatasource(mInfo);
				} catch (IntegrationException integException) {
					// The integration error text is printed and the method returns, so no 201
					// status and no access grant happen.
					out.print(integException.getMessage());
					return;
				}
				if (datasource == null) {
					out.print(getText("zc.general.erralert1msg"));
				} else {
					out.print(datasource.getCompleteJSON());
					response.setStatus(javax.servlet.http.HttpServletResponse.SC_CREATED);
					String applicationLinkName = getAppLinkName();
					// Grants the new data source access on the production app link name derived
					// from the current app link name.
					if (applicationLinkName != null && datasource != null) {
						DatasourceReferenceUtil.toggleDatasourceAccess(datasource.getModuleId(), EnvironmentUtil.getProductionAppLinkName(applicationLinkName), true);
					}
				}
			} else {
				// For an existing match, the message depends on whether this app may already use
				// it and, if not, whether the user is an admin who can enable access or must
				// request it. The data source's display name fills in the message.
				if (!ModuleUtil.isDatasourceAllowed(datasource.getModuleId(), getAppLinkName())) {
					if (CommonUtil.isSuperAdminOrAdministrator()) {
						out.print(getText("zc.builder.datasource.sameconfig.enableaccess", new String[] { datasource.getDisplayName() }));
					} else {
						out.print(getText("zc.builder.datasource.sameconfig.requestaccess", new String[] { datasource.getDisplayName() }));
					}
				} else {
					out.print(getText("zc.builder.datasource.sameconfig", new String[] { datasource.getDisplayName() }));
				}
			}
		}
	}

    public void update() throws Exception {
        String displayName = request.getParameter("displayName");
        // Renaming is delegated. A null result, for example when the link name matches nothing,
        // gives 204.
        ZCDataSource datasource = ModuleProcessor.updateDisplayName(getDatasourceLinkName(), displayName);
        if (datasource != null) {
            PrintWriter out = response.getWriter();
            response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
            out.print(datasource.getCompleteJSON());
        } else {
            response.setStatus(javax.servlet.http.HttpServletResponse.SC_NO_CONTENT);
        }
    }

    public void delete() throws Exception {
        // Sets 204 only when the delete reports success. Otherwise no status is set here.
        if (ModuleProcessor.delete(getDatasourceLinkName())) {
            response.setStatus(javax.servlet.http.HttpServletResponse.SC_NO_CONTENT);
        }
    }

	public void getReferences() throws Exception {
	}

	public void getReferencesForAnApp() throws Exception {
	}

    public void fetchFields() throws Exception {
        ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
        // Both a missing data source and one whose isFieldsAvailable is false give 204.
        if (datasource != null && datasource.isFieldsAvailable()) {
            JSONArray fields = new JSONArray();
            List<ZCDataSourceField> datasourceFields = datasource.getFields();
            for (ZCDataSourceField field : datasourceFields) {
                fields.put(field.getBasicJSON());
            }
            // An available data source with zero fields still gives 204 rather than an empty
            // array.
            if (fields.length() > 0) {
                PrintWriter out = response.getWriter();
                response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
                out.print(fields);
            } else {
                response.setStatus(javax.servlet.http.HttpServletResponse.SC_NO_CONTENT);
            }
        } else {
            response.setStatus(javax.servlet.http.HttpServletResponse.SC_NO_CONTENT);
        }
    }

	public void fetchLookupSupportedFields() throws Exception {
		ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
		if (datasource != null && datasource.isFieldsAvailable()) {
			JSONArray fields = new JSONArray();
			// Uses the lookup-supported subset of fields, and checks for null as well as size
			// before building the array.
			List<ZCDataSourceField> datasourceFields = datasource.getLookupSupportedFields();
			if (datasourceFields != null && datasourceFields.size() > 0) {
				for (ZCDataSourceField field : datasourceFields) {
					fields.put(field.getBasicJSON());
				}
				PrintWriter out = response.getWriter();
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(fields);
			} else {
				response.setStatus(javax.servlet.http.HttpServletResponse.SC_NO_CONTENT);
			}
		} else {
			response.setStatus(javax.servlet.http.HttpServletResponse.SC_NO_CONTENT);
		}
	}

	public void fetchModule() throws Exception{
		// The writer and content type are set before the try, so even the error path has already
		// claimed the writer.
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		String connectionLinkName = getConnectionLinkName();
		try {
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			ZCConnector connector = connection.getConnector();
			ZCConnectorResource resource;
            String actionLinkName;
			JSONObject responseJson = new JSONObject();
			boolean hasConfigFields = false;
			// Only flow-proxied connectors add action and service details. For any other connector
			// the body is just {"has_config_fields":false}.
			if (connector.isFlowProxied()) {
                // Resolves the resource as non-dynamic and takes the link name of its CREATE
                // action.
                resource = connector.getResourceForApiLinkName(getModuleLinkName(), false);
                actionLinkName = resource.getAction(ApiExecutor.ExecutionType.CREATE).getLinkName();
                responseJson.put("action_link_name", actionLinkName);
                // Asks the service integrator whether that action on the connector's service has
                // configuration fields.
                hasConfigFields = ServiceIntegrator.getInstance().hasActionConfigFields(connector.getApiLinkName(), actionLinkName);
                responseJson.put("proxy_service", connector.getProxyService(false));
                responseJson.put("service_api_link_name", connector.getApiLinkName());
                responseJson.put("connection_ref_id", connection.getConnectionRefId());
			}
			responseJson.put("has_config_fields", hasConfigFields);
			out.print(responseJson);
		} catch (Exception exception){
			// Any failure, including a null connection or resource, is logged at SEVERE and
			// answered with 500.
			logger.log(Level.SEVERE, exception.getMessage(), exception);
			response.setStatus(javax.servlet.http.HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
}
