/*
 * Fetches select-field options for a form field from an external service, one page per call.
 * getData resolves the data source, connection, connector and API for the field, then runs a query
 * as the logged-in user. optionsDigest acts as the paging cursor: it is sent with each query and
 * replaced by the next cursor key returned. getCount reports the size of the last page fetched,
 * and isSaturated reports whether any cursor remains.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExternalSelectRecord extends SelectFieldOption {

	public ExternalSelectRecord(ZCFormField field, String optionsDigest) throws Exception {
		super(field);
		this.optionsDigest = optionsDigest;
	}

	/**
	 * Size of the page returned by the latest getData call; stays 0 until the first fetch.
	 */
	private int searchCounter = 0;

	@Override
	protected JSONArray getData() throws Exception {
		
		ZCDataSource datasource=ZCDataSource.getInstance(field.getForm().getServiceModuleId());
		ZCConnection connection=datasource.getConnection();
		ZCConnector connector=connection.getConnector();
		// The field's dynamic meta names the connector API to call and may carry its own config
		// params.
		ZCDataSourceField datasourceField=datasource.getField(field.getIntegModuleFieldId());
		JSONObject fieldMeta=datasourceField.getDynamicFieldMeta();
		ZCConnectorApi connectorApi=connector.getAPIInstance(fieldMeta.getString("api"));
		
		ConnectionAuthInfo authInfo = connection.getUserAuthorization(IEClientFactory.getInstance().getClientInfo().getLoginUserId());
		
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		moduleQuery.setLogNeeded(false);
		moduleQuery.setCursor(optionsDigest);
		moduleQuery.setConnection(connection);
		moduleQuery.setContext(20);
		moduleQuery.transformResponse(false);
		moduleQuery.setApplicationId(field.getForm().getApplicationId());
		
		// Field-level "config_data" takes precedence over the data source's configuration.
		moduleQuery.setConfigParams(fieldMeta.has("config_data") ? fieldMeta.getJSONObject("config_data") : datasource.getConfigurationParams());
		DatasourceUtil.populateQueryFields(moduleQuery,fieldMeta);
		
		IntegResponseInfo responseInfo=TaskExecutor.execute(authInfo,connectorApi,moduleQuery,connector);
		
		
		JSONArray responseArray=new JSONArray();
		
		// A failed call or null data leaves an empty array, so no options are returned.
		if(responseInfo.getData()!=null && responseInfo.getResponseStatus()==ResponseHandler.ResponseStatus.SUCCESS) {
			JSONObject responseJSON=new JSONObject(responseInfo.getData());
			if(responseJSON.has("option")) {
				responseArray=responseJSON.getJSONArray("option");
			}
		}
		// A failed or empty response sets this to 0.
		searchCounter = responseArray.length();
		// Stored even when the call failed; a null key ends paging.
		this.optionsDigest = responseInfo.getNextCursorKey();
		return responseArray;
	}

	@Override
	protected int getCount() {
		return searchCounter;
	}

	@Override
	protected boolean isSaturated() {
		// True once the service returns no next cursor, meaning no further pages.
		return this.optionsDigest == null;
	}
}
