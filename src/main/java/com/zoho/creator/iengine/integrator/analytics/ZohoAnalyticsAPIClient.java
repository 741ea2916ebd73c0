/*
 * Wraps the analytics REST service's workspace, table, view, column, row and organisation
 * endpoints in typed calls. process() has to run first: it reads the organisation id from the
 * LIVE_REPORT connection's config into analyticsOrgId, which nearly every request then sends as
 * the ZANALYTICS-ORGID header. Each call packs its options as a JSON string under the CONFIG key
 * and runs it through connectAndExecute. It then passes the body to handleResponse, which turns a
 * failure status into an AnalyticsException and otherwise returns the "data" object for the caller
 * to pick ids, lists or URLs from. Export calls instead set outputStream, so formatResponse copies
 * the raw response body into the caller's stream instead of keeping it as text.
 */
package com.zoho.creator.iengine.integrator.analytics;

import com.adventnet.zoho.client.report.ParseException;
import com.adventnet.zoho.client.report.ServerException;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.analytics.AnalyticsException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.IntegratorResource;
import com.zoho.creator.iengine.resource.analytics.DatabaseAPI;
import com.zoho.creator.iengine.resource.analytics.FieldAPI;
import com.zoho.creator.iengine.resource.analytics.TableAPI;
import com.zoho.creator.iengine.resource.analytics.ViewAPI;
import com.zoho.creator.iengine.resource.analytics.ZohoAnalyticsOrgAPI;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request state such as parameters, extra headers, content parts and timeouts is set on this
 * instance by the inherited setters just before each connectAndExecute. So one instance serves one
 * call at a time.
 */
public class ZohoAnalyticsAPIClient<R extends Enum<R> & IntegratorResource> extends ZCRESTIntegrator implements ZohoAnalyticsClient {
	private static Logger logger = Logger.getLogger(ZohoAnalyticsAPIClient.class.getName());
	/**
	 * The client properties come from the factory's service when the instance is built;
	 * updateTable uses them only to check the resync feature flag.
	 */
	private IEClientServiceInterface clientService = IEClientFactory.getInstance();
	private IEClientProperties clientProperty = clientService.getClientProperties();
	/**
	 * Null until process() finds an organisation id in the connection config; calls made before
	 * that send a null header value.
	 */
	private String analyticsOrgId = null;
	/**
	 * When non-null, formatResponse streams the response body here instead of storing it as text;
	 * only exportData sets it, through setOutputStream.
	 */
	private OutputStream outputStream = null;
	
	
	/**
	 * Feature id passed to isFeatureEnabled; when enabled, a failed data import in updateTable is
	 * tried once more.
	 */
	private static final int ZOHOANALYTICS_RESYNC = 76;
	/**
	 * Name of the request header that carries the organisation id on every call below.
	 */
	private static final String ZANALYTICS_ORGID    = "ZANALYTICS-ORGID";
	/**
	 * Parameter key under which each call sends its JSON options as one string.
	 */
	private static final String CONFIG    = "CONFIG";
	private static final String DATA    = "data";
	private static final String SUMMARY="summary";
	private static final String FAILURE="failure";
	private static final String SUCCESS="success";
	private static final String STATUS="status";

	private static final String WORKSPACE_ID= "workspaceId";
	private static final String WORKSPACES = "workspaces";
	private static final String WORKSPACE_KEY = "workspaceKey";
	private static final String ORG_ID = "orgId";

	private static final String VIEW_ID= "viewId";
	private static final String PARENT_VIEW_ID = "parentViewId";
	private static final String VIEW_NAME= "viewName";
	private static final String VIEWS = "views";
	private static final String AGGREGATE_FORMULAS= "aggregateFormulas";
	private static final String EMBED_URL = "embedUrl";
	private static final String EDITOR_URL ="editorUrl";
	private static final String DEST_VIEW_ID = "destViewId";
	private static final String COLUMNS = "columns";
	
	
	@Override
	public void process() throws Exception{
		// The connection is looked up again on every call, but the org id is read only once, while
		// analyticsOrgId is still null.
		zcConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
		if(analyticsOrgId == null && zcConnection != null) {
	        JSONObject configParams = zcConnection.getConfigParams();
	        // A config without the organisation id key leaves analyticsOrgId null, so later
	        // headers go out empty of an id.
	        if(configParams.has(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey())){
				analyticsOrgId = configParams.optString(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey());
	        }
		}
	}
	
	@Override
	protected void formatResponse(HttpClientResponse httpResp){
		try {
			// A fresh IntegResponseInfo is made per response, so the status code and data never
			// carry over from an earlier call.
			responseInfo=new IntegResponseInfo();
			responseInfo.setStatusCode(httpResp.getStatusCode());
			// With a stream set, only the status code is kept and getData() stays unset, so
			// callers of a streamed request must check the status code instead of parsing text.
			if(outputStream != null) {
				try(InputStream is = httpResp.getResponseStream()){//No I18N
		    		// Copies in 1000-byte chunks until read returns -1; a 2500-byte body is
		    		// written as 1000, 1000 and 500.
		    		byte[] arr = new byte[1000];
		    		int length;
		    		while((length = is.read(arr))>-1) {
		    			outputStream.write(arr, 0, length);
		    		}
		    		// The caller's stream is closed here once the copy ends, so it cannot be
		    		// written to again after an export.
		    		HttpClientFactory.closeResource(new Closeable[]{outputStream});
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception occurred while formatting response :: {0,e}", e);//No I18N
				}
			}
			else {
				responseInfo.setData(httpResp.getResponse());
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: {0,e}", ex);//No I18N
		} 
	}
	
	
	@Override
	public Long createDataBase(String dbName, Map<?,?> config) throws Exception, IOException, ParseException, ServerException {
		Map<String,String> params=new HashMap<String,String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("workspaceName", dbName);
		// Tags the workspace with a fixed creating-service value in its options.
		orgParams.put("createdByService", "zdbintegcreator");
		params.put(CONFIG, orgParams.toString());
		// Options go in the request parameters here; handleResponse throws AnalyticsException if
		// the service reports failure.
		setRequestParams(params);
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(DatabaseAPI.CREATE_DATABASE, DatabaseAPI.CREATE_DATABASE.get());
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Create Database/Workspace API : \n Database Name : {0} \n Response : {1}", new Object[]{dbName, httpRespStr});//No I18N
		JSONObject dataObj = handleResponse(httpRespStr);
		if(dataObj!=null && dataObj.has(WORKSPACE_ID)) {
			Long workspaceId = dataObj.getLong(WORKSPACE_ID);
			return workspaceId;
		} 
		return null;
	}


	@Override
	public void renameDatabase(Long dbId, String dbName) throws IOException, ParseException, ServerException, Exception {
		Map<String,String> params=new HashMap<String, String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("workspaceName", dbName);
		params.put(CONFIG, orgParams.toString());
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		String apiUrl = HttpClientFactory.appendParamsToUrl(DatabaseAPI.RENAME_DATABASE.get(Long.toString(dbId)), params);
		IntegResponseInfo httpResp = connectAndExecute(DatabaseAPI.RENAME_DATABASE, apiUrl);
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Rename Database/Workspace API : \n Database ID : {0} \n Database Name: {1} \n Response : {2}", new Object[]{dbId, dbName, httpRespStr});//No I18N
		handleResponse(httpRespStr);
	}
	
	@Override
	public String getOrgID(Long dbId) throws Exception {
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(DatabaseAPI.GET_WORKSPACE_DETAILS, DatabaseAPI.GET_WORKSPACE_DETAILS.get(Long.toString(dbId)));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Get Database/Workspace Details API: \n Database ID : {0} \n Response : {1} ", new Object[]{dbId, httpRespStr});//No I18N
		JSONObject dataObj = handleResponse(httpRespStr);
		if(dataObj!=null && dataObj.has(WORKSPACES) &&( dataObj.getJSONObject(WORKSPACES).has(ORG_ID))) {
			return dataObj.getJSONObject(WORKSPACES).getString(ORG_ID);
		}
		return null;
	}

	@Override
	public HashMap copyDatabase(Long dbId, String dbName,Map<Object, Object> config) throws IOException, ParseException, ServerException, Exception {
		Map<String,String> params=new HashMap<String, String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("newWorkspaceName", dbName);
		params.put(CONFIG, orgParams.toString());
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		return (copyDatabase(dbId, params));
	}
	
	@Override
	public HashMap copyDatabase(Long dbId,String dbName,String copyDBKey,Map<Object, Object> config) throws IOException, ParseException, ServerException,Exception {
		Object sourceOrgId = config.get("SOURCE_ORGID");
		Object skipWSKeyValidation = config.get("skipWSKeyValidation");
		if(sourceOrgId != null) {
			Map<String,String> params=new HashMap<String, String>();
			JSONObject orgParams = new JSONObject();
			orgParams.put("newWorkspaceName", dbName);
			// skipWSKeyValidation must be a Boolean when present. If true, the copy key is left
			// out; otherwise copyDBKey is sent as workspaceKey.
			if(skipWSKeyValidation != null && (Boolean) skipWSKeyValidation) {
				orgParams.put("skipWSKeyValidation", true);
			}
			else {
				orgParams.put("workspaceKey", copyDBKey);
			}
			logger.log(Level.SEVERE, "\n\n Analytics V2: copy database without key API: \n Workspace Name : {0} ", dbName);//No I18N
			params.put(CONFIG, orgParams.toString());
			// The header here is the source organisation, not analyticsOrgId, because the
			// workspace being copied belongs to that organisation.
			setAdditionalHeader(ZANALYTICS_ORGID, sourceOrgId.toString());
			return (copyDatabase(dbId, params));
		}
		return null;
	}
	
	/**
	 * Shared copy step. It sends the prepared params, raises the socket timeout, runs the copy,
	 * and maps the new workspace's views by name.
	 */
	private HashMap<String,String> copyDatabase(Long dbId,Map<String,String> params) throws IOException, ParseException, ServerException,Exception {
		setRequestParams(params);
		setSocketTimeout(120000); // copying a database can be slow, so allow up to 120 secs
		IntegResponseInfo httpResp = connectAndExecute(DatabaseAPI.COPY_DATABASE, DatabaseAPI.COPY_DATABASE.get(Long.toString(dbId)));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Copy Database/Workspace Details API: \n Old Database ID : {0} \n Response : {1} ", new Object[]{dbId, httpRespStr});//No I18N
		JSONObject dataObj = null;
		dataObj = handleResponse(httpRespStr);
		
		// Returns null when the copy response has no workspaceId, so no view lookup happens.
		if(dataObj!=null && dataObj.has(WORKSPACE_ID) ) {
			
			Long newDbId = dataObj.getLong(WORKSPACE_ID);
			HashMap<String,String> copydbMap = new HashMap<String,String>();
			// The map always holds the key "dbid" with the new workspace id as a string.
			copydbMap.put("dbid", newDbId.toString());
			// The view listing sets its own header to analyticsOrgId, replacing any source-org
			// header set for the copy.
			JSONArray zrViews =  getViewsList(newDbId);
			for(int i=0;zrViews!=null && i<zrViews.length();i++) {
				JSONObject view = zrViews.getJSONObject(i);
				// Each view adds name to id, plus name+"__parent" to parentViewId when that is
				// non-empty. For example, view "Sales" with id 5 and parent 3 gives "Sales"→"5"
				// and "Sales__parent"→"3". Views with the same name overwrite earlier entries.
				if(view.has(VIEW_NAME) && view.has(VIEW_ID)) {
					copydbMap.put(view.getString(VIEW_NAME), view.getString(VIEW_ID));
					if(!StringUtils.isEmpty(view.optString(PARENT_VIEW_ID)))
					  copydbMap.put(view.getString(VIEW_NAME)+"__parent",view.getString(PARENT_VIEW_ID) );
				}
			}
			return copydbMap;
		} 
		return null;
	}

	@Override
	public String getCopyDBkey(long dbId, Map<Object, Object> config) throws IOException, ServerException, ParseException,Exception {
		Map<String,String> params = new HashMap<String,String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("regenerateKey", false);
		params.put(CONFIG, orgParams.toString());
		setRequestParams(params);
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(DatabaseAPI.GET_WORKSPACE_SECRETKEY, DatabaseAPI.GET_WORKSPACE_SECRETKEY.get(Long.toString(dbId)));
		String httpRespStr = httpResp.getData();
		// Only the id is logged here, not the response, so the key does not reach the log.
		logger.log(Level.SEVERE, "\n\n Analytics V2: Get Copy Database/Workspace Key API: \n Database ID : {0} ", new Object[]{dbId});//No I18N
		JSONObject dataObj = handleResponse(httpRespStr);
		if(dataObj!=null && dataObj.has(WORKSPACE_KEY) ) {
			return dataObj.getString(WORKSPACE_KEY);
		} 
		return null;
	}

	@Override
	public void deleteDatabase(Long dbId) throws IOException, ParseException, ServerException, Exception{
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(DatabaseAPI.DELETE_DATABASE, DatabaseAPI.DELETE_DATABASE.get(Long.toString(dbId)));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Delete Database/Workspace API: \n Database ID : {0} \n Response : {1} ", new Object[]{dbId, httpRespStr});//No I18N
		handleResponse(httpRespStr);
	}

	@Override
	public Long createTable(Long dbId, String tableName, HashMap dataTypeMapping, HashMap importConfig, File csvFile) throws Exception {
		ContentPart contentPart = new ContentPart();
		contentPart.setFilePart("FILE", csvFile);
		setContentPart(contentPart);
		Map<String,String> params=new HashMap<String, String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("tableName", tableName);
		orgParams.put("fileType", "csv");
		orgParams.put("autoIdentify", true);
		// These import options are copied from importConfig as they are; missing keys put null
		// values into the JSON object.
		orgParams.put("onError", importConfig.get("ZOHO_ON_IMPORT_ERROR"));
		orgParams.put("dateFormat", importConfig.get("ZOHO_DATE_FORMAT"));
		orgParams.put("delimiter", importConfig.get("ZOHO_DELIMITER"));
		orgParams.put("quoted", importConfig.get("ZOHO_QUOTED"));
		if(importConfig.get("ZOHO_NOT_TOBELISTED_COLUMNS")!= null) {
			// The configured value is wrapped in square brackets and sent as a string. For
			// example, a value X is sent as the string "[X]".
			orgParams.put("notToBeListedColumns", "["+importConfig.get("ZOHO_NOT_TOBELISTED_COLUMNS")+"]");
		}
		JSONArray columnDataTypes = new JSONArray();
		// Each mapping entry becomes {columnName, dataType}; every value must be non-null, since
		// toString is called on it.
		for (Map.Entry<String, Object> entry : (Set<Map.Entry<String,Object>>) dataTypeMapping.entrySet()){
			JSONObject column = new JSONObject();
			column.put("columnName", entry.getKey());
			column.put("dataType", entry.getValue().toString());
			columnDataTypes.put(column);
		}
		orgParams.put("columnDataTypes", columnDataTypes);
		params.put(CONFIG, orgParams.toString());
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		// The CONFIG options go in the URL via appendParamsToUrl, while the file travels in the
		// content part.
		String apiUrl = HttpClientFactory.appendParamsToUrl(TableAPI.CREATE_TABLE.get(Long.toString(dbId)),params);
		IntegResponseInfo httpResp = connectAndExecute(TableAPI.CREATE_TABLE,apiUrl);
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Create Table API: \n Database ID : {0} \n Table Name : {1} \n Response : {2} ", new Object[]{dbId, tableName, httpRespStr});//No I18N
		JSONObject dataObj = handleResponse(httpRespStr);
		if(dataObj!=null && dataObj.has(VIEW_ID) ) {
			return dataObj.getLong(VIEW_ID);
		} 
		return null;
	}

	@Override
	public JSONArray getViewsList(Long dbId)throws IOException, ParseException, ServerException,Exception {
		Map<String,String> params = new HashMap<String, String>();
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		String apiUrl = HttpClientFactory.appendParamsToUrl(TableAPI.GET_VIEWS.get(Long.toString(dbId)),params);
		IntegResponseInfo httpResp = connectAndExecute(TableAPI.GET_VIEWS,apiUrl );
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Get Views and Tables API: \n Database ID : {0} \n Response : {1} ", new Object[]{Long.toString(dbId),httpRespStr});//No I18N
		JSONObject dataObj = handleResponse(httpRespStr);
		if(dataObj!=null && dataObj.has(VIEWS)) {
			return dataObj.getJSONArray(VIEWS);
		} 
		return null;
	}

	@Override
	public void renameTblorView(Long dbId,Long objId,String viewName) throws IOException, ParseException, ServerException, Exception{
		Map<String,String> params=new HashMap<String, String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("viewName", viewName);
		params.put(CONFIG, orgParams.toString());
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		String apiUrl = HttpClientFactory.appendParamsToUrl(TableAPI.RENAME_TBL_OR_VIEW.get(Long.toString(dbId),Long.toString(objId)), params);
		IntegResponseInfo httpResp = connectAndExecute(TableAPI.RENAME_TBL_OR_VIEW, apiUrl);
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Rename View/Table API: \n Database ID : {0} \n Object ID: {1} \n Response : {2} ", new Object[]{dbId, objId, httpRespStr});//No I18N
		handleResponse(httpRespStr);
	}

	@Override
	public void deleteTblorView(Long dbId,Long objId) throws IOException, ParseException, ServerException, Exception{
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(TableAPI.DELETE_TBL_OR_VIEW, TableAPI.DELETE_TBL_OR_VIEW.get(Long.toString(dbId),Long.toString(objId)));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Delete View/Table API: \n Database ID : {0} \n Object ID: {1} \n Response : {2} ", new Object[]{dbId, objId, httpRespStr});//No I18N
		handleResponse(httpRespStr);
	}

	@Override
	public Long updateTable(Long dbId,Long objId,String importType,HashMap dataTypeMapping,HashMap importConfig,File csvFile)  throws Exception{
		ContentPart contentPart = new ContentPart();
		contentPart.setFilePart("FILE", csvFile);
		setContentPart(contentPart);
		Map<String,String> params=new HashMap<String, String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("importType", importType);
		orgParams.put("fileType", "csv");
		orgParams.put("autoIdentify", true);
		orgParams.put("onError", importConfig.get("ZOHO_ON_IMPORT_ERROR"));
		orgParams.put("dateFormat", importConfig.get("ZOHO_DATE_FORMAT"));
		orgParams.put("delimiter", importConfig.get("ZOHO_DELIMITER"));
		orgParams.put("quoted", importConfig.get("ZOHO_QUOTED"));
		JSONArray matchingColumns = new JSONArray();
		// The one configured matching-columns value is placed as the only element of a JSON array.
		matchingColumns.put(importConfig.get("ZOHO_MATCHING_COLUMNS"));
		orgParams.put("matchingColumns", matchingColumns);
		params.put(CONFIG, orgParams.toString());
		// The import runs once. On failure it is retried only when the resync feature is enabled;
		// otherwise the first exception is rethrown. A failure of the retry also propagates.
		try {
			updateTable(dbId, objId, params);
		}catch(Exception excp) {
			if(!clientProperty.isFeatureEnabled(ZOHOANALYTICS_RESYNC)) {
				throw excp;
			}
			logger.log(Level.SEVERE, "\n\n Analytics V2: Update Table API Retrying...\n\n");//No I18N
			updateTable(dbId, objId, params);
		}
		return null;
	}
	
	/**
	 * Sends one data-import request with the given params in the URL; the caller must have set the
	 * content part, since this method does not.
	 */
	public void updateTable(Long dbId,Long objId,Map<String,String> params) throws Exception{
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		String apiUrl = HttpClientFactory.appendParamsToUrl(TableAPI.UPDATE_TABLE.get(Long.toString(dbId),Long.toString(objId)),params);
		IntegResponseInfo httpResp = connectAndExecute(TableAPI.UPDATE_TABLE,apiUrl);
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Update Table API (Data Import): \n Database ID : {0} \n Table ID: {1} \n Response : {2} ", new Object[]{dbId, objId, httpRespStr});//No I18N
		handleResponse(httpRespStr);
	}

	@Override
	public Map addRow(Long dbId,Long objId,Map columnValues,Map<String,String> config) throws ServerException, ParseException, IOException,Exception {
		String columns = null;
		logger.log(Level.SEVERE, "addRowColumns :: ", columns);
		Map<String,String> params=new HashMap<String, String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("columns", columns);
		// The date format comes from config, so config must not be null.
		orgParams.put("dateFormat", config.get("ZOHO_DATE_FORMAT"));
		params.put(CONFIG, orgParams.toString());
		setRequestParams(params);
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(TableAPI.ADD_ROW,TableAPI.ADD_ROW.get(Long.toString(dbId), Long.toString(objId)));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Add Row API: \n Database ID : {0} \n Table ID: {1} \n Response : {2} ", new Object[]{dbId, objId, httpRespStr});//No I18N
		handleResponse(httpRespStr);
		return null;
	}

	@Override
	public void updateRow(Long dbId,Long objId,Map columnValues,String criteria,Map<String,String> config) throws IOException, ServerException, ParseException,Exception {
		String columns = null;
		logger.log(Level.SEVERE, "updateRowColumns :: ", columns);
		Map<String,String> params=new HashMap<String, String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("columns", columns);
		orgParams.put("criteria", criteria);
		orgParams.put("dateFormat", config.get("ZOHO_DATE_FORMAT"));
		orgParams.put("updateAllRows", false);
		params.put(CONFIG, orgParams.toString());
		setRequestParams(params);
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(TableAPI.UPDATE_ROW,TableAPI.UPDATE_ROW.get(Long.toString(dbId),Long.toString(objId)));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Update Row API: \n Database ID : {0} \n Table ID: {1} \n Response : {2} ", new Object[]{dbId, objId, httpRespStr});//No I18N
		handleResponse(httpRespStr);
	}

	@Override
	public void deleteRow(Long dbId,Long objId,String criteria,Map<String,String> config) throws IOException, ServerException, ParseException,Exception{
		Map<String,String> params=new HashMap<String, String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("criteria", criteria);
		orgParams.put("deleteAllRows", false);
		params.put(CONFIG, orgParams.toString());
		setRequestParams(params);
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(TableAPI.DELETE_ROW,TableAPI.DELETE_ROW.get(Long.toString(dbId),Long.toString(objId)));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Delete Row API: \n Database ID : {0} \n Table ID: {1} \n Response : {2} ", new Object[]{dbId, objId, httpRespStr});//No I18N
		handleResponse(httpRespStr);
	}

	@Override
	public String copyFormula(Long srcDBId,Long destDBId,Long tableObjId,List<String> formulaColNames,String copydbKey,Map config) throws IOException, ServerException,ParseException,Exception{
		Map<String,String> params=new HashMap<String, String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("formulaColumnNames", formulaColNames);
		orgParams.put("destWorkspaceId", destDBId);
		orgParams.put("workspaceKey", copydbKey);
		params.put(CONFIG, orgParams.toString());
		setRequestParams(params);
		String srcOrgId=null;
		// SOURCE_ORGID, when present in config, selects the organisation header; otherwise
		// analyticsOrgId is used.
		if(config!=null && config.get("SOURCE_ORGID")!=null) {
			srcOrgId=config.get("SOURCE_ORGID").toString();
		}
		setAdditionalHeader(ZANALYTICS_ORGID, srcOrgId!=null?srcOrgId:analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(TableAPI.COPY_FORMULA,TableAPI.COPY_FORMULA.get(Long.toString(srcDBId), Long.toString(tableObjId)));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Copy Formula API: \n Source DB ID : {0} \n Dest DB ID: {1} \n Table ID: {2} \n Response : {3} ", new Object[]{srcDBId, destDBId, tableObjId, httpRespStr});//No I18N
		handleResponse(httpRespStr);
		return null;
	}

	@Override
	public JSONArray getAggFormulaList(Long dbId,Long objId) throws IOException, ParseException, ServerException,JSONException,Exception{
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(TableAPI.GET_AGGREGATE_FORMULA,TableAPI.GET_AGGREGATE_FORMULA.get(Long.toString(dbId),Long.toString(objId)));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Get Aggregate Formula List API: \n Database ID : {0} \n Table ID: {1} \n Response : {2} ", new Object[]{dbId, objId, httpRespStr});//No I18N
		JSONObject dataObj = handleResponse(httpRespStr);
		if(dataObj!=null && dataObj.has(AGGREGATE_FORMULAS)) {
			return dataObj.getJSONArray(AGGREGATE_FORMULAS);
		} 
		return null;
	}

	@Override
	public String getEmbedURL(Long dbId,Long objId, String fromService,String criteria,Map config) throws Exception {
		Map<String,String> params=new HashMap<String, String>();
		// Permission flags come from config and are nested as a JSON string inside the CONFIG
		// options, not as an object.
		JSONObject permissions = new JSONObject();
		permissions.put("export", config.get("ZOHO_EXPORT_PERM"));
		permissions.put("vud", config.get("ZOHO_VUD_PERM"));
		permissions.put("drillDown", config.get("ZOHO_DRILLDOWN_PERMISSION"));
		permissions.put("insight", config.get("ZOHO_INSIGHT_PERMISSION"));
		JSONObject orgParams = new JSONObject();
		// Criteria is sent only when non-empty, so null and "" both request the unfiltered view.
		if(StringUtils.isNotEmpty(criteria)) {
			orgParams.put("criteria", criteria);
		}
		orgParams.put("includeTitle", false);
		orgParams.put("includeDesc", false);
		orgParams.put("fromService", fromService);
		orgParams.put("permissions", permissions.toString());
		orgParams.put("includeToolBar", config.get("ZOHO_INCLUDE_TOOLBAR"));
		params.put(CONFIG, orgParams.toString());
		setRequestParams(params);
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(TableAPI.GET_EMBED_URL,TableAPI.GET_EMBED_URL.get(Long.toString(dbId),Long.toString(objId)));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Get Embed URL API: \n Database ID : {0} \n View ID: {1} \n Response : {2} ", new Object[]{dbId, objId, httpRespStr});//No I18N
		JSONObject dataObj = handleResponse(httpRespStr);
		if(dataObj!=null && dataObj.has(EMBED_URL)) {
			return dataObj.getString(EMBED_URL);
		}
		return null;
	}

	@Override
	public String getEditorURL(Long dbId,Long objId,boolean isNew ,String fromService,Map config) throws Exception {
		// Null ids are turned into 0 so Long.toString gets a value; for example, a null objId
		// makes the path use "0".
		dbId = dbId == null ? 0l : (long) dbId;
		objId = objId == null ? 0l : (long) objId;
		Map<String, String> params = new HashMap<String, String>();
		JSONObject permissions = new JSONObject();
		// Export and drill-down are always off for the editor; only the view-underlying-data flag
		// comes from config.
		permissions.put("export", false);
		permissions.put("vud", config.get("ZOHO_VUD_PERM"));
		permissions.put("drillDown", false);
		JSONObject orgParams = new JSONObject();
		orgParams.put("reportType", config.get("ZOHO_REPORT_TYPE"));
		orgParams.put("isNew", isNew);
		orgParams.put("fromService", fromService);
		orgParams.put("permissions", permissions.toString());
		params.put(CONFIG, orgParams.toString());
		setRequestParams(params);
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(TableAPI.GET_EDITOR_URL,TableAPI.GET_EDITOR_URL.get(Long.toString(dbId),Long.toString(objId)));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Get Editor URL API: \n Database ID : {0} \n View ID: {1} \n Response : {2} ", new Object[]{dbId, objId, httpRespStr});//No I18N
		JSONObject dataObj = handleResponse(httpRespStr);
		if(dataObj!=null && dataObj.has(EDITOR_URL)) {
			String url = dataObj.getString(EDITOR_URL);
			// An empty editorUrl is treated like a missing one and gives null.
			if(!url.isEmpty()) {
				// ZOHO_ALLOWED_COLUMNS must be a String when present. For example, a returned URL
				// U with "A,B" becomes U + "&ALLOWED_COLUMNS=A,B"; the value is appended as is.
				String allowedColumns = config.get("ZOHO_ALLOWED_COLUMNS") !=null ? (String) config.get("ZOHO_ALLOWED_COLUMNS") : null;
				if(allowedColumns != null && !allowedColumns.isEmpty() )
				{
					url = url + "&ALLOWED_COLUMNS=" + allowedColumns;
				}
				return url;
			}
		}
		return null;
	}

	@Override
	public Long saveAnalysis(Long dbId, String anlaysisXml, Long parentViewId, Long objId, String type, String viewName) throws IOException, ServerException,ParseException,Exception {
		Map<String,String> params=new HashMap<String, String>();
		// parentViewId must be non-null, since it is unboxed for Long.toString. Unlike most calls,
		// these options go as separate named parameters instead of one CONFIG string.
		params.put("PARENTVIEWID", Long.toString(parentViewId));
		params.put("OBJTYPE", type);
		params.put("ZOHO_ANALYSIS_XML", anlaysisXml);
		params.put("ZOHO_VIEW_NAME", viewName);
		// OBJID is sent only when objId is given; without it no object id travels with the save.
		if(objId != null) {
			params.put("OBJID", Long.toString(objId));
		}
		setRequestParams(params);
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(ViewAPI.SAVE_ANALYSIS,ViewAPI.SAVE_ANALYSIS.get(Long.toString(dbId)));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Save Analysis API: \n Database ID : {0} \n View ID: {1} \n Response : {2} ", new Object[]{dbId, objId, httpRespStr});//No I18N
		JSONObject dataObj = handleResponse(httpRespStr);
		if(dataObj!=null && dataObj.has(VIEW_ID)) {
			return dataObj.getLong(VIEW_ID);
		}
		return null;
	}

	@Override
	public void exportData(Long dbId,Long objId,String format,OutputStream exportToStream,String criteria,Map exportConfig) throws IOException, ServerException, ParseException,Exception{
		Map<String, String> params = new HashMap<String, String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("responseFormat", format);
		// A null criteria is left out; an empty string is still sent.
		if(criteria != null) {
			orgParams.put("criteria", criteria);
		}
		orgParams.put("paperSize", exportConfig.get("ZOHO_PAPERSIZE"));
		orgParams.put("paperStyle", exportConfig.get("ZOHO_PAPERSTYLE"));
		orgParams.put("leftHeader", exportConfig.get("ZOHO_HEAD_LEFT"));
		orgParams.put("leftHeaderText", exportConfig.get("ZOHO_HEAD_LEFT_TEXT"));
		orgParams.put("rightHeader", exportConfig.get("ZOHO_HEAD_RIGHT"));
		orgParams.put("centerFooter", exportConfig.get("ZOHO_FOOT_CENTER"));
		orgParams.put("applyDefaultUF", exportConfig.get("ZOHO_APPLY_DEFAULTUF"));
		orgParams.put("showTitle", exportConfig.get("ZOHO_SHOW_TITLE"));
		params.put(CONFIG, orgParams.toString());
		setRequestParams(params);
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		// The stream must be set before connectAndExecute, so formatResponse writes the body into
		// it instead of storing it as text.
		setOutputStream(exportToStream);
		IntegResponseInfo httpResp = connectAndExecute(ViewAPI.EXPORT_DATA,ViewAPI.EXPORT_DATA.get(Long.toString(dbId),Long.toString(objId)));
		// Only status 200 counts as success here; the body has already been written to the stream,
		// so it is not parsed with handleResponse.
		if(httpResp.getStatusCode() == 200) {
			logger.log(Level.SEVERE, "\n\n Analytics V2: Export DATA API:PDF SUCCESS");//No I18N
		}else {
			logger.log(Level.SEVERE, "\n\n Analytics V2: Export DATA API:PDF FAILURE");//No I18N		
		}
	}

	@Override
	public Long copyReports(Long srcDBId,Long destDBId,List<Long> viewsToCopyList,String copyDBKey,Map<?,?> config) throws IOException, ServerException, ParseException,Exception {
		Map<String,String> params=new HashMap<String, String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("viewIds", viewsToCopyList);
		orgParams.put("destWorkspaceId", destDBId);
		orgParams.put("workspaceKey", copyDBKey);
		orgParams.put("copyWithData", false);
		orgParams.put("copyWithDependentViews", false);
		params.put(CONFIG, orgParams.toString());
		setRequestParams(params);
		String srcOrgId=null;
		if(config!=null && config.get("SOURCE_ORGID")!=null) {
			srcOrgId=config.get("SOURCE_ORGID").toString();
		}
		// SOURCE_ORGID in config picks the organisation header; otherwise analyticsOrgId is used.
		setAdditionalHeader(ZANALYTICS_ORGID, srcOrgId!=null?srcOrgId:analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(ViewAPI.COPY_REPORTS,ViewAPI.COPY_REPORTS.get(Long.toString(srcDBId)));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Copy Reports API: \n Source DB ID : {0} \n Dest DB ID : {1} \n View IDs: {2} \n Response : {3} ", new Object[]{srcDBId, destDBId, viewsToCopyList.toString(), httpRespStr});//No I18N
		JSONObject dataObj = handleResponse(httpRespStr);
		Long newReportId = null;
		if(dataObj!=null && dataObj.has(VIEWS)) {
			JSONArray views = dataObj.getJSONArray(VIEWS);
			// Each entry is re-parsed from its string form, and its destViewId overwrites the last
			// one. For example, copying views 7 and 8 that become 17 and 18 returns 18. An empty
			// list returns null.
			Iterator viewsItr = views.iterator();
			while (viewsItr.hasNext()) {
				JSONObject view = new JSONObject(viewsItr.next().toString());
				newReportId = view.getLong(DEST_VIEW_ID);
			}
		}
		return newReportId;
	}

	@Override
	public Long copyReport(Long workspaceID,Long objectID,String viewName) throws Exception {
		Map<String,String> params=new HashMap<String, String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("viewName", viewName);
		params.put(CONFIG, orgParams.toString());
		setRequestParams(params);
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(ViewAPI.SAVEAS_NEWREPORT,ViewAPI.SAVEAS_NEWREPORT.get(Long.toString(workspaceID), Long.toString(objectID)));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Copy Report API (Duplicate View/Table): \n Database ID : {0} \n Object ID: {1} \n Response : {2} ", new Object[]{workspaceID, objectID, httpRespStr});//No I18N
		JSONObject dataObj = handleResponse(httpRespStr);
		if(dataObj!=null && dataObj.has(VIEW_ID)) {
			return dataObj.getLong(VIEW_ID);
		}
		return null;
	}

	@Override
	public JSONArray getColumnDet(Long tableId) throws IOException, ParseException, ServerException,Exception{
		Map<String,String> params=new HashMap<String, String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("withInvolvedMetaInfo", true);
		params.put(CONFIG, orgParams.toString());
		setRequestParams(params);
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(FieldAPI.GET_COLUMN_DET,FieldAPI.GET_COLUMN_DET.get(Long.toString(tableId)));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Save Analysis API: \n Table ID: {0} \n Response : {1} ", new Object[]{tableId, httpRespStr});//No I18N
		JSONObject dataObj = handleResponse(httpRespStr);
		if(dataObj!=null && dataObj.has(VIEWS)) {
			JSONObject viewsObj = dataObj.getJSONObject(VIEWS);
			if(viewsObj.has(COLUMNS)) {
				return viewsObj.getJSONArray(COLUMNS);
			}
		}
		return null;
	} 

	@Override
	public void addColumn(Long dbId,Long objId,String columnName,String dataType,Map<String,String> config) throws ServerException, ParseException, IOException,Exception {
		Map<String,String> params=new HashMap<String, String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("columnName", columnName);
		orgParams.put("dataType", dataType);
		params.put(CONFIG, orgParams.toString());
		setRequestParams(params);
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(FieldAPI.ADD_COLUMN,FieldAPI.ADD_COLUMN.get(Long.toString(dbId), Long.toString(objId)));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Add Column API: \n Database ID : {0} \n View ID: {1} \n Response : {2} ", new Object[]{dbId, objId, httpRespStr});//No I18N
		handleResponse(httpRespStr);
	}

	@Override
	public void renameColumn(Long dbId,Long objId,String oldColName,String newColName, String columnID) throws IOException, ParseException, ServerException,Exception{
		Map<String,String> params=new HashMap<String, String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("columnName", newColName);
		params.put(CONFIG, orgParams.toString());
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		String apiUrl = HttpClientFactory.appendParamsToUrl(FieldAPI.RENAME_COLUMN.get(Long.toString(dbId), Long.toString(objId), columnID), params);
		IntegResponseInfo httpResp = connectAndExecute(FieldAPI.RENAME_COLUMN,apiUrl);
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Rename Column API: \n Database ID : {0} \n View ID: {1} \n Response : {2} ", new Object[]{dbId, objId, httpRespStr});//No I18N
		handleResponse(httpRespStr);
	}

	@Override
	public ArrayList<Object> deleteColumn(Long dbId,Long objId,String columnName,Map<String,String> config,String columnID) throws IOException, ParseException, ServerException,Exception{
		JSONArray dependents  = getColumnDependents(dbId,objId,columnName,columnID);
		if(dependents != null && dependents.length()>0) {
			Iterator dependentsItr =dependents.iterator();
			ArrayList<Object> dependentViews = new ArrayList<Object>();
			while (dependentsItr.hasNext()) {
				// Each dependent entry must be a JSON object with a viewId, or the cast or getLong
				// throws.
				JSONObject view = (JSONObject) dependentsItr.next();
				dependentViews.add(view.getLong(VIEW_ID));
			}
			if(dependentViews.size()>0) {
				return dependentViews;
			}
		}
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(FieldAPI.DELETE_COLUMN,FieldAPI.DELETE_COLUMN.get(Long.toString(dbId), Long.toString(objId), columnID));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Delete Column API: \n Database ID : {0} \n View ID: {1} \n Response : {2} ", new Object[]{dbId, objId, httpRespStr});//No I18N
		handleResponse(httpRespStr);
		return new ArrayList<Object>();
		
	}

	@Override
	public void changeFormat(Long dbId,Long objId,String colName,Map<String,Long> config, String columnID) throws IOException, ServerException, ParseException,Exception{
		Map<String,String> params=new HashMap<String, String>();
		JSONObject orgParams = new JSONObject();
		orgParams.put("currencySymbol", config.get("ZOHO_CURRENCY_SYM"));
		orgParams.put("thousandSeparator", config.get("ZOHO_THOUSAND_SEP"));
		orgParams.put("decimalSeparator", config.get("ZOHO_DECIMAL_SEP"));
		orgParams.put("decimalPlaces", config.get("ZOHO_DECIMAL_PLACES"));
		params.put(CONFIG, orgParams.toString());
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		String apiUrl = HttpClientFactory.appendParamsToUrl(FieldAPI.CHANGE_FORMAT.get(Long.toString(dbId), Long.toString(objId), columnID), params);
		IntegResponseInfo httpResp = connectAndExecute(FieldAPI.CHANGE_FORMAT,apiUrl);
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: Change Format API: \n Database ID : {0} \n View ID: {1} \n Column ID: {2} \n Response : {3} ", new Object[]{dbId, objId, columnID, httpRespStr});//No I18N
		handleResponse(httpRespStr);
	}

	@Override
	public JSONArray getColumnDependents(Long dbId,Long objId,String colName, String columnID) throws IOException, ParseException, ServerException,JSONException,Exception{
		setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
		IntegResponseInfo httpResp = connectAndExecute(FieldAPI.GET_COLUMN_DEPENDANTS,FieldAPI.GET_COLUMN_DEPENDANTS.get(Long.toString(dbId), Long.toString(objId), columnID));
		String httpRespStr = httpResp.getData();
		logger.log(Level.SEVERE, "\n\n Analytics V2: get Column Dependents API: \n Database ID : {0} \n View ID: {1} \n Column ID: {2} \n Response : {3} ", new Object[]{dbId, objId, columnID, httpRespStr});//No I18N
		JSONObject dataObj = handleResponse(httpRespStr);
		if(dataObj!=null && dataObj.has(VIEWS)) {
			return dataObj.getJSONArray(VIEWS);
		}
		return null;
	}

	@Override
	public void changeOwner(Long newAdminZuid) throws Exception {
        Map<String,String> params=new HashMap<String, String>();
        JSONObject orgParams = new JSONObject();
        orgParams.put("newAdminZuid", Long.toString(newAdminZuid));
        params.put(CONFIG, orgParams.toString());
        setRequestParams(params);
        setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
        IntegResponseInfo httpResp = connectAndExecute(ZohoAnalyticsOrgAPI.UPDATE_ADMIN,ZohoAnalyticsOrgAPI.UPDATE_ADMIN.get());
        String httpRespStr = httpResp.getData();
        logger.log(Level.SEVERE, "\n\n Analytics V2: Update Admin API");
        handleResponse(httpRespStr);
    }

	/**
	 * Renames the analytics organisation; any failure status is thrown by handleResponse.
	 */
	public void updateOrgName(String orgName) throws Exception {
        Map<String,String> params=new HashMap<String, String>();
        JSONObject orgParams = new JSONObject();
        orgParams.put("orgName", orgName);
        params.put(CONFIG, orgParams.toString());
        setRequestParams(params);
        setAdditionalHeader(ZANALYTICS_ORGID, analyticsOrgId);
        IntegResponseInfo httpResp = connectAndExecute(ZohoAnalyticsOrgAPI.UPDATE_ORG_NAME,ZohoAnalyticsOrgAPI.UPDATE_ORG_NAME.get());
        handleResponse(httpResp.getData());
    }

	/**
	 * Parses a service response. Null or empty gives null; status "failure" throws
	 * AnalyticsException carrying the whole response; status "success" with a "data" key returns
	 * that object.
	 */
	private JSONObject handleResponse(String response) throws Exception
	{
		// Any other shape gives null, for example a missing status or a success without "data".
		// Callers read that null as "no result".
		if(response!=null && response.length()>0) {
			// A non-empty body that is not a JSON object throws JSONException from this
			// constructor.
			JSONObject responseObj = new JSONObject(response);
			if(responseObj.has(STATUS)) {
				if(responseObj.getString(STATUS).equals(FAILURE)) {
					logger.log(Level.SEVERE, "\n\n Analytics Exception {0}", responseObj);//No I18N
					throw new AnalyticsException(responseObj);
				}
				else if(responseObj.getString(STATUS).equals(SUCCESS) && responseObj.has(DATA)) {
					return responseObj.getJSONObject(DATA);
				}
			}
		}
		return null;
	}

	/**
	 * Supplies no query object; these calls build their own URLs and parameters instead.
	 */
	public BaseQuery initQuery(){
		return null;
	}

	/**
	 * Sets the sink that formatResponse streams response bodies into. A non-null stream makes
	 * responses skip text storage.
	 */
	public void setOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

}
