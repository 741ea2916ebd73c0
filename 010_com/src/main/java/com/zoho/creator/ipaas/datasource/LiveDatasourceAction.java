/*
 * Decides whether a datasource may be synced for an application, and starts that sync.
 * checkSyncPossiblity and syncDatasource both run validateDatasource and answer with a status and,
 * on failure, a message. syncDatasource also records the sync config and schedules the sync once
 * validation passes. validateDatasource is public and returns its error instead of throwing it.
 * Each caller chooses how to react, using the sync_error code to tell sync-only problems apart
 * from other ones.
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
		// The application is taken from the appLinkName request attribute, not from a request
		// parameter.
		String appLinkName = (String) request.getAttribute("appLinkName");
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		JSONObject responseJson = new JSONObject();
		try {
			ResourceException rEx = validateDatasource(app, datasource, false);
			// Rethrowing the returned error lets a single catch build the error response.
			if(rEx != null) {
				throw rEx;
			}
			responseJson.put("status", "success");
		}
		catch (ResourceException resourceException) {
			responseJson.put("message",resourceException.getMessage());
			responseJson.put("status","error");
		}
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.getWriter().print(responseJson);;
	}
	
	public void syncDatasource() throws Exception {
		ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
		String appLinkName = (String) request.getAttribute("appLinkName");
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		JSONObject responseJson = new JSONObject();
		try {
			ResourceException rEx = validateDatasource(app, datasource, false);
			if(rEx != null) {
				throw rEx;
			}
			// The sync starts only after every validation check passes. Otherwise the response
			// carries status error and the failing check's message.
			initateSync(datasource.getModuleId(), app.getApplicationId());
			responseJson.put("status", "success");
		}
		catch (ResourceException resourceException) {
			responseJson.put("message", resourceException.getMessage());
			responseJson.put("status","error");
		}
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.getWriter().print(responseJson);;
		
	}

	/**
	 * Checks run in a fixed order, and the first failure is returned rather than thrown. A null
	 * return means the sync may go ahead. Connection checks come first, then connector
	 * deprecation, datasource state, status, app access and permission, and finally sync support,
	 * sync load and recent sync history. Only configuration-required and a recent data sync always
	 * carry sync_error. Unsupported sync and limit exceeded carry it only when the resource has
	 * config params.
	 */
	public ResourceException validateDatasource(ZCApplication app, ZCDataSource datasource, boolean isConfigUpdate) throws ZCLSQLException {
		Long serviceModuleId = datasource.getModuleId();
		ZCConnection connection = datasource.getConnection();
		if(!connection.isConnected()) {
			return new ResourceException(ResourceException.DatasourceErrorKey.UNAUTHORIZED_CONNECTION);
		}
		if(connection.getStatus() != ZCConnection.ConnectionStatus.ENABLED)	{
			return new ResourceException(ResourceException.DatasourceErrorKey.DISABLED_CONNECTION);
		}
		if(!CommonUtil.isConnectionAllowed(connection.getConnectionId(), app.getApplicationId()))
		{
			return new ResourceException(ResourceException.DatasourceErrorKey.CONNECTION_APP_ACCESS_DISABLED);
		}
		if(datasource.getConnector().isHardDeprecated()) {
			return new ResourceException(ResourceException.DatasourceErrorKey.DEPRECATED_CONNECTOR);
		}
		if(datasource.getState() == ZCDataSource.State.CONFIGURATION_REQUIRED) {
			ResourceException rEx = new ResourceException(ResourceException.DatasourceErrorKey.DATASOURCE_CONFIGURATION_REQUIRED);
			rEx.setErrorCode("sync_error");
			return rEx;
		}
		if(datasource.getStatus() != ZCDataSource.DatasourceStatus.ENABLED) {
			return new ResourceException(ResourceException.DatasourceErrorKey.DATASOURCE_DISABLED);
		}
		if(!ModuleUtil.isDatasourceAllowed(datasource.getModuleId(), app.getApplicationLinkName())) {
			return new ResourceException(ResourceException.DatasourceErrorKey.DATASOURCE_APP_ACCESS_DISABLED);
		}
		if(!CommonUtil.hasPermissionToAccessResource(app.getApplicationLinkName(), serviceModuleId, ResourceException.Resource.DATASOURCE)) {
			return new ResourceException(ResourceException.DatasourceErrorKey.PERMISSION_DENIED);
		}
		if(!isSyncSupported(datasource)) {
			ResourceException rEx = new ResourceException(ResourceException.DatasourceErrorKey.SYNC_NOT_SUPPORTED);
			if(hasConfigParams(datasource)) {
				rEx.setErrorCode("sync_error");
			}
			return rEx;
		}
		
		// A current sync count of 10 or more refuses this sync. With 9 running it passes, and with
		// 10 running it fails.
		if(ModuleUtil.getCurrentSyncCount() >= 10) {
			ResourceException rEx = new ResourceException(ResourceException.DatasourceErrorKey.SYNC_LIMIT_EXCEEDED);
			if(hasConfigParams(datasource)) {
				rEx.setErrorCode("sync_error");
			}
			return rEx;
		}
		// Only config updates check whether this module is syncing right now.
		if(isConfigUpdate) {
			if(ModuleUtil.isSyncInProgress(serviceModuleId)) {
				return new ResourceException(ResourceException.DatasourceErrorKey.DATASOURCE_IN_SYNC);
			}
		}
		try(ZCDataSet dataSet = ModuleUtil.getSyncValidationDetails(datasource.getModuleId(), app.getApplicationId())) {
			if(dataSet.next()) {
				// allowedDuration is 86,400,000 ms, which is 24 hours. Column 1 flags a running
				// sync, column 2 holds the last sync time in epoch milliseconds and column 3 holds
				// its result. With result 1 and a last sync 3 hours ago, 10,800,000 < 86,400,000,
				// so LESS_THAN_ALLOWED_DURATION is returned. A null result or 25 hours elapsed
				// passes, and so does having no row at all.
				long allowedDuration = 86400000l;
				long currentTime = System.currentTimeMillis();
				Integer syncResult = null;
				if(dataSet.getValue(3) != null) {
					syncResult = (Integer) dataSet.getValue(3);
				}
				if((boolean) dataSet.getValue(1)) { //IS_ALREADY_IN_SYNC
					return new ResourceException(ResourceException.DatasourceErrorKey.ALREADY_IN_SYNC);
				}
				if(syncResult != null && syncResult == 1 && (currentTime - (long) dataSet.getValue(2) < allowedDuration)) { //LAST_SYNCED_WITH_DATA
					ResourceException rEx = new ResourceException(ResourceException.DatasourceErrorKey.LESS_THAN_ALLOWED_DURATION);
					rEx.setErrorCode("sync_error");
					return rEx;
				}
			}
			return null;
		}
	}

	/**
	 * Sync is supported when the connector resource for this datasource's API link name has a SYNC
	 * action with a primary API.
	 */
	public boolean isSyncSupported(ZCDataSource datasource) {
		ZCConnector connector = datasource.getConnector();
		ZCConnectorResource resource = connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule());
		ZCIntegServiceAction action =  resource.getAction(ApiExecutor.ExecutionType.SYNC);
		return action != null && action.getPrimaryApi() != null;
	}

	/**
	 * True when that resource defines at least one config param. The result decides whether sync
	 * errors get the sync_error code.
	 */
	private boolean hasConfigParams(ZCDataSource datasource) {
		return datasource.getConnector().getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule()).getResourceConfigParams().length() > 0;
	}

	/**
	 * The sync config is updated before the sync schedule is created for the module and
	 * application.
	 */
	private void initateSync(Long serviceModuleId, Long appId) throws Exception {
		ModuleUtil.updateSyncConfig(serviceModuleId, appId);
		ModuleUtil.createLiveIntegDataSyncSchedule(serviceModuleId, appId, 0);
	}
}
