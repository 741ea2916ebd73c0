/*
 * Exposes two request handlers, one that checks whether a datasource can sync and one that starts
 * a sync, plus static helpers shared with DataSourceAction. Both handlers load the datasource and
 * the application named by the "appLinkName" request attribute and then run validateDatasource.
 * They answer with a JSON "status" of success, or of error with the failure message.
 * validateDatasource runs ordered checks and returns the first failure as a ResourceException
 * instead of throwing it. syncDatasource calls initateSync only when that result is null.
 */
package com.zoho.creator.ipaas.datasource;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.ipaas.action.ActionSupport;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import org.json.JSONObject;

public class LiveDatasourceAction extends ActionSupport {
    
    public void checkSyncPossiblity() throws Exception {
        ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
        String appLinkName = (String)request.getAttribute("appLinkName");
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        JSONObject responseJson = new JSONObject();
        try {
            ResourceException rEx = validateDatasource(app, datasource, false);
            if(rEx != null) {
                throw rEx;
            }
            responseJson.put("status", "success");
        }
        catch(ResourceException resourceException) {
            responseJson.put("message", resourceException.getMessage());
            responseJson.put("status", "error");
        }
        response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
        response.getWriter().print(responseJson);
    }
    
    public void syncDatasource() throws Exception {
        ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
        String appLinkName = (String)request.getAttribute("appLinkName");
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        JSONObject responseJson = new JSONObject();
        try {
            ResourceException rEx = validateDatasource(app, datasource, false);
            if(rEx != null) {
                throw rEx;
            }
            initateSync(datasource.getModuleId(),app.getApplicationId());
            responseJson.put("status", "success");
        }
        catch(ResourceException resourceException) {
            responseJson.put("message", resourceException.getMessage());
            responseJson.put("status", "error");
        }
        response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
        response.getWriter().print(responseJson);
    }

    // Returns the first failed check as an exception, or null when the datasource can be synced
    public static ResourceException validateDatasource(ZCApplication app, ZCDataSource datasource, boolean isConfigUpdate) throws ZCLSQLException {
        // Checks run from connection to connector to datasource to sync limits, so a disconnected
        // connection is reported before any datasource problem. Only some failures carry the
        // "sync_error" code, which callers read as blocking sync alone.
        Long serviceModuleId = datasource.getModuleId();
        ZCConnection connection = datasource.getConnection();
        ResourceException rEx = null;
        if(!connection.isConnected()) {
            rEx = new ResourceException(ResourceException.DatasourceErrorKey.UNAUTHORIZED_CONNECTION);
            return rEx;
        }
        if(connection.getStatus() != ZCConnection.ConnectionStatus.ENABLED) {
            rEx = new ResourceException(ResourceException.DatasourceErrorKey.DISABLED_CONNECTION);
            return rEx;
        }
        if(!CommonUtil.isConnectionAllowed(connection.getConnectionId(), app.getApplicationId())) {
            rEx = new ResourceException(ResourceException.DatasourceErrorKey.CONNECTION_APP_ACCESS_DISABLED);
            return rEx;
        }
        if(datasource.getConnector().isHardDeprecated()) {
            rEx = new ResourceException(ResourceException.DatasourceErrorKey.DEPRECATED_CONNECTOR);
            return rEx;
        }
        // A datasource that needs configuration is always tagged "sync_error".
        if(datasource.getState() == ZCDataSource.State.CONFIGURATION_REQUIRED) {
            rEx = new ResourceException(ResourceException.DatasourceErrorKey.DATASOURCE_CONFIGURATION_REQUIRED);
            rEx.setErrorCode("sync_error");
            return rEx;
        }
        if(datasource.getStatus() != ZCDataSource.DatasourceStatus.ENABLED) {
            rEx = new ResourceException(ResourceException.DatasourceErrorKey.DATASOURCE_DISABLED);
            return rEx;
        }
        if(!ModuleUtil.isDatasourceAllowed(datasource.getModuleId(), app.getApplicationLinkName())) {
            rEx = new ResourceException(ResourceException.DatasourceErrorKey.DATASOURCE_APP_ACCESS_DISABLED);
            return rEx;
        }
        if(!CommonUtil.hasPermissionToAccessResource(app.getApplicationLinkName(), serviceModuleId, ResourceException.Resource.DATASOURCE)) {
            rEx = new ResourceException(ResourceException.DatasourceErrorKey.PERMISSION_DENIED);
            return rEx;
        }
        // Unsupported sync and the sync limit are tagged "sync_error" only when the connector
        // resource defines its own config params.
        if(!isSyncSupported(datasource)) {
            rEx = new ResourceException(ResourceException.DatasourceErrorKey.SYNC_NOT_SUPPORTED);
            if(hasConfigParams(datasource)) {
                rEx.setErrorCode("sync_error"); 
            }
            return rEx;
        }
        // New syncs are refused once ModuleUtil.getCurrentSyncCount reports 10 or more.
        if(ModuleUtil.getCurrentSyncCount() >= 10) {
            rEx = new ResourceException(ResourceException.DatasourceErrorKey.SYNC_LIMIT_EXCEEDED);
            if(hasConfigParams(datasource)) {
                rEx.setErrorCode("sync_error"); 
            }
            return rEx;
        }
        // The in-progress check applies only when isConfigUpdate is true, as edit passes. The
        // fetch and sync paths rely on the dataset check below.
        if (isConfigUpdate && ModuleUtil.isSyncInProgress(serviceModuleId)) {
            rEx = new ResourceException(ResourceException.DatasourceErrorKey.DATASOURCE_IN_SYNC);
            return rEx;
        }
        // Only the first row is read. Column 1 is cast to a boolean, column 2 to a long compared
        // with the current time in milliseconds, and column 3 to a nullable Integer.
        try(ZCDataSet dataSet = ModuleUtil.getSyncValidationDetails(datasource.getModuleId(), app.getApplicationId())) {
            if(dataSet.next()) {
                long limitTime = 86400000L; //1day
                long currentTime = System.currentTimeMillis();
                Integer scheduledStatus = null;
                if(dataSet.getValue(3) != null) {
                    scheduledStatus = (Integer)dataSet.getValue(3);
                }
                if((boolean)dataSet.getValue(1)) {
                    rEx = new ResourceException(ResourceException.DatasourceErrorKey.ALREADY_IN_SYNC);
                    return rEx;
                }
                // A status of 1 with a column 2 time less than a day old is refused. A time 20
                // hours back gives 72,000,000 ms, which is below 86,400,000, so it fails; at 25
                // hours it passes.
                if((scheduledStatus != null && scheduledStatus == 1) && ((currentTime - (long)dataSet.getValue(2)) < limitTime)) {
                    rEx = new ResourceException(ResourceException.DatasourceErrorKey.LESS_THAN_ALLOWED_DURATION);
                    rEx.setErrorCode("sync_error");
                    return rEx;
                }
            }
        }
        return null;
    }

    /**
     * Sync is supported only when the connector resource for this API link name has a SYNC action
     * with a primary API; a missing action yields false.
     */
    public static boolean isSyncSupported(ZCDataSource datasource) {
        ZCConnector connector = datasource.getConnector();
        ZCConnectorResource resource = connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule());
        ZCIntegServiceAction action = resource.getAction(ApiExecutor.ExecutionType.SYNC);
        return action != null && action.getPrimaryApi() != null;
    }
    
    /**
     * True when the connector resource for this datasource defines at least one resource-level
     * config param.
     */
    public static boolean hasConfigParams(ZCDataSource datasource) {
        return datasource.getConnector().getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule()).getResourceConfigParams().length() > 0;
    }

    /**
     * Updates the sync config first, then creates the live data sync schedule, passing 0 as the
     * last argument.
     */
    public static void initateSync(Long serviceModuleId, Long appId) throws Exception {
        ModuleUtil.updateSyncConfig(serviceModuleId, appId);
        ModuleUtil.createLiveIntegDataSyncSchedule(serviceModuleId, appId, 0);
    }
}
