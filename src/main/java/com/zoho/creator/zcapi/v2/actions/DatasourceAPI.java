/*
 * Handles one data source of the current application: reading its JSON with optional sync
 * settings, saving its config params, checking it for collisions and starting a sync, plus running
 * a single API of a named connection's connector. get and update return their JSON, while
 * checkCollision, syncDatasource and executeApi write their result with writeToStream. Every data
 * source call resolves the source from datasourceLinkName, so that must be set before they run.
 * add, delete, options and head return null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.datasource.DataSourceAction;
import com.zoho.creator.ipaas.datasource.LiveDatasourceAction;
import com.zoho.creator.ipaas.util.ActionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatasourceAPI extends ApiExecutor {

	/**
	 * Link name from which every data source lookup in this class resolves its data source.
	 */
	private String datasourceLinkName;

	public String getDatasourceLinkName() {
		return datasourceLinkName;
	}

	public void setDatasourceLinkName(String datasourceLinkName) {
		this.datasourceLinkName = datasourceLinkName;
	}
	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
		// config_params is optional; when absent, null is passed on to syncDatasourceProperties,
		// and malformed JSON throws.
		JSONObject configParams = request.getParameter("config_params") != null
				? new JSONObject(request.getParameter("config_params"))
				: null;
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

		// Permission on the data source's module is checked before any validation or saving.
		if (!CommonUtil.hasPermissionToAccessResource(getAppLinkName(), datasource.getModuleId(),
				ResourceException.Resource.DATASOURCE)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
		}

		new LiveDatasourceAction();
		// Validation runs before the config params are synced into the data source.
		LiveDatasourceAction.validateDatasource(app, datasource, true);
		ModuleUtil.syncDatasourceProperties(datasource, configParams);
		JSONObject respObj = new JSONObject();
		respObj.put("status", "success");
		respObj.put("code", 3000);
		return respObj;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
		if (datasource != null) {
			String fields = request.getParameter("fields");

			JSONObject datasourceJson = datasource.getJSON();
			// Only the exact value sync_config adds sync settings; any other value returns the
			// plain data source JSON.
			if (fields != null && fields.equals("sync_config")) {
				ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

				new LiveDatasourceAction();
				boolean syncSupported = LiveDatasourceAction.isSyncSupported(datasource);
				// Sync is offered only when the data source supports sync and has a field
				// reference in this application.
				boolean syncOption = syncSupported
						&& DataSourceAction.hasFieldReference(datasource, application.getApplicationId()) ? true
								: false;
				// A validation failure does not fail the request; its message is copied onto the
				// returned JSON.
				try {
					ResourceException rEx = LiveDatasourceAction.validateDatasource(application, datasource, false);
					if (rEx != null) {
						throw rEx;
					}
				} catch (ResourceException exception) {
					String errorCode = exception.getErrorCode();
					// A sync_error sets only sync_error_message; any other code sets the same text
					// as both sync and config error message.
					if (errorCode != null && errorCode.equals("sync_error")) {
						datasourceJson.put("sync_error_message", exception.getMessage());
					} else {
						datasourceJson.put("sync_error_message", exception.getMessage());
						datasourceJson.put("config_error_message", exception.getMessage());
					}
				}

				// Connection params are appended to the array already held under configParams, so
				// that key grows too. For example, two data source params and one connection param
				// give config_params three entries, the connection's last. With no connection
				// params no config_params key is added.
				JSONArray connectionConfig = datasource.getConnection().getConfigParamsForDatasource();
				if (connectionConfig.length() > 0) {
					if (datasourceJson.has("configParams")) {
						JSONArray datasourceConfig = datasourceJson.getJSONArray("configParams");
						for (Object config : connectionConfig) {
							datasourceConfig.put(config);
						}
						datasourceJson.put("config_params", datasourceConfig);
					} else {
						datasourceJson.put("config_params", connectionConfig);
					}
				}

				datasourceJson.put("sync_supported", syncSupported);
				datasourceJson.put("show_sync", (syncOption) ? true : false);

				// sync_details is present exactly when show_sync is true.
				if (syncOption) {
					datasourceJson.put("sync_details",
							ModuleUtil.getSyncDetails(datasource.getModuleId(), application.getApplicationId()));
				}
			}
			JSONObject respObj = new JSONObject();
			respObj.put("code", 3000);
			respObj.put("datasource", datasourceJson);
			return respObj;
		} else {
			// An unknown link name is reported as an invalid resource, naming the link name.
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_RESOURCE, getDatasourceLinkName());
		}
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}

	/**
	 * Writes success only when validation returns no exception; a returned exception is thrown
	 * instead.
	 */
	public void checkCollision() throws Exception {
		ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		JSONObject respObj = new JSONObject();
		ResourceException rEx = LiveDatasourceAction.validateDatasource(app, datasource, false);
		if (rEx != null) {
			throw rEx;
		}
		respObj.put("status", "success");
		respObj.put("code", 3000);
		writeToStream(respObj);
	}

	public void syncDatasource() throws Exception {
		ZCDataSource datasource = ZCDataSource.getInstance(getDatasourceLinkName());
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		JSONObject respObj = new JSONObject();
		ResourceException rEx = LiveDatasourceAction.validateDatasource(app, datasource, false);
		if (rEx != null) {
			throw rEx;
		}
		// The sync starts only after validation returns no exception.
		LiveDatasourceAction.initateSync(datasource.getModuleId(), app.getApplicationId());
		respObj.put("status", "success");
		respObj.put("code", 3000);
		writeToStream(respObj);
	}
	
	public void executeApi() throws Exception {
		ZCConnection connection = ZCConnection.getInstance(request.getParameter("connection_link_name"));
		// Access to the connection is checked before any other parameter is read.
		if (!IEClientFactory.getInstance().getClientServiceInfo().hasPermissionToAccessResource(getAppLinkName(), connection.getConnectionId(), ResourceException.Resource.CONNECTION)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
		}
		// api_id and input are required; a missing or malformed value throws, while runtime_inputs
		// defaults to an empty object.
		Long apiId = Long.parseLong(request.getParameter("api_id"));
		JSONObject input = new JSONObject(request.getParameter("input"));
		JSONObject runtimeinputs =  request.getParameter("runtime_inputs") != null ? new JSONObject(request.getParameter("runtime_inputs")) : new JSONObject();		
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		// record_cursor lets the caller page through results; the next cursor key comes back as
		// record_cursor.
		moduleQuery.setCursor(request.getParameter("record_cursor"));
		moduleQuery.setLogNeeded(false);
		moduleQuery.setRunTimeInputs(runtimeinputs);
		moduleQuery.setContext(18);
		moduleQuery.setPayload(input);
		moduleQuery.transformResponse(false);
		ActionUtil.populateModule(runtimeinputs, moduleQuery);		
		ZCConnector connector = connection.getConnector();
		// The API runs as the user of the connection's primary connected authorization, not as the
		// requesting user.
		ConnectionAuthInfo primaryAuthorization = connection.getPrimaryConnectedAuthorization();
		moduleQuery.setConnection(connection);
		moduleQuery.setCurrentUserId(primaryAuthorization.getUserId());
		IntegResponseInfo responseInfo = TaskExecutor.execute(primaryAuthorization, connector.getAPIInstance(apiId), moduleQuery, connector);
		JSONObject responseJson = new JSONObject();
		// The response data may be an object, an array, or neither
		try {
			responseJson.put("data", new JSONObject(responseInfo.getData()));
		}catch(JSONException exception) {
			try {
				responseJson.put("data", new JSONArray(responseInfo.getData()));
			}catch(JSONException jsonException) {
				// Data that parses as neither becomes an empty array, so data is always present.
				responseJson.put("data", new JSONArray());
			}
		}
		responseJson.put("record_cursor", responseInfo.getNextCursorKey());
		// Failed calls still return code 3000; only status tells success from error.
		responseJson.put("status",(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) ? "success" : "error");
		responseJson.put("code", 3000);
		writeToStream(responseJson);
	}
}
