/*
 * Connects the application's record operations to a QuickBooks service by turning requests into
 * QuickBooks query strings or JSON payloads and sending them through QuickBooksIntegrator. The
 * constructor reads the data source and connector from the shared ServiceModuleQuery and resolves
 * moduleDisplayName, which later serves as a query's FROM target and as the key of the record
 * array in responses. Reads build a SELECT statement, send it, then pass the response to
 * getFormatterResponse, which replaces the raw data with a JSON array of objects keyed by field
 * label. Writes map label-keyed input to API link names and may reformat date fields. An update
 * first fetches the record's SyncToken through getSyncToken, which reads the record ids that
 * updateRecord has just set on moduleQuery. Each record operation catches its own exceptions, logs
 * them and returns a FAILURE status with a contact-support message instead of throwing.
 */
package com.zoho.creator.iengine.adapter;

import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.QuickBooksIntegrator;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.util.AdapterUtil;
import com.zoho.creator.iengine.util.BasicServiceConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickBooksAdapter implements ModuleManager {
	
	private static final Logger LOGGER = Logger.getLogger(QuickBooksAdapter.class.getName());
	
	/**
	 * Target format for date values (field type 10) sent to QuickBooks in
	 * fieldValueTransformation.
	 */
	private static final String QUICKBOOKS_DATE_FORMAT = "yyyy-MM-dd";
	
	private static final String LIKE = "LIKE";
	/**
	 * Used in three places: as a column requested by getSyncToken, as a key in the update payload
	 * and as the output key chosen in getFormatterResponse.
	 */
	private static final String SYNCTOKEN = "SyncToken";
	
	private ServiceModuleQuery moduleQuery;
	
	private ZCDataSource datasource;
	
	/**
	 * Set in initialize. It names the entity in id, report and edit lookups and is the key of the
	 * records array inside QueryResponse. It stays null if initialize fails.
	 */
	private String moduleDisplayName;
	
	private ZCConnector serviceVersion;
	
	public QuickBooksAdapter(ServiceModuleQuery moduleQuery) {
		this.moduleQuery = moduleQuery;
		this.datasource = this.moduleQuery.getDatasource();
		// initialize logs its exceptions instead of throwing them, so the adapter can be built
		// even when the connector cannot be resolved, leaving serviceVersion and moduleDisplayName
		// null.
		initialize();
	}
	
	private void initialize() {
		try {
			serviceVersion = moduleQuery.getConnection().getConnector();
			moduleDisplayName = BasicServiceConfig.getModuleDisplayName(serviceVersion.getDisplayName(), moduleQuery.getModuleApiLinkName());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occurred while Adapter initilization", ex);
		}
	}
	
	@Override
	public IntegResponseInfo addRecord(JSONObject paramObj) throws Exception {
		JSONObject actualDataJsonObj = new JSONObject();
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try {
			// Input keys are label names. A key such as "Addr~City" marks a nested value: the part
			// after '~' becomes the key inside a nested object, and that object is stored under
			// the API link name resolved for the full label. The code reuses an object already
			// stored under the part before '~'.
			Iterator paramObjIter = paramObj.keys();
			while (paramObjIter.hasNext()) {
				String labelName = (String) paramObjIter.next();
				String apiLinkName = this.moduleQuery.getApiLinkNameForLabelName(labelName);
				if (labelName.contains("~")) {
					String nestedKey = labelName.split("~")[0];
					JSONObject nestedObj = actualDataJsonObj.has(nestedKey) ? actualDataJsonObj.getJSONObject(nestedKey) : new JSONObject();
					String actualApiLinkName = labelName.split("~")[1];
					nestedObj.put(actualApiLinkName, paramObj.get(labelName));
					actualDataJsonObj.put(apiLinkName, nestedObj);
				} else {
					actualDataJsonObj.put(apiLinkName, (paramObj.has(labelName) ? paramObj.get(labelName) : JSONObject.NULL));
				}
				// Runs after the value is stored, because fieldValueTransformation reads and
				// rewrites the entry in actualDataJsonObj under apiLinkName.
				if (this.moduleQuery.isValueTransformationNeeded()) {
					fieldValueTransformation(apiLinkName, actualDataJsonObj, true);
				}
			}
			QuickBooksIntegrator qbIntegrator = QuickBooksIntegrator.getInstance(moduleQuery);
			responseInfo = qbIntegrator.createModuleRecord(actualDataJsonObj);
			LOGGER.log(Level.SEVERE, "QUICKBOOKS ADD RECORD LOG  :::  {0}  :::  ", new Object[] {responseInfo.getLogInfo().toString()});
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "QUICKBOOKS ADD RECORD FAILED  :::  " + e.getMessage() + "  :::  ", e);	
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
		}
		return responseInfo;
	}
	
	@Override
	public IntegResponseInfo updateRecord(JSONObject paramObj) throws Exception {
		JSONObject actualDataJsonObj = new JSONObject();
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try {
			Iterator paramObjIter = paramObj.keys();
			while (paramObjIter.hasNext()) {
				String labelName = (String) paramObjIter.next();
				String apiLinkName = this.moduleQuery.getApiLinkNameForLabelName(labelName);
				if (labelName.contains("~")) {
					String nestedKey = labelName.split("~")[0];
					JSONObject nestedObj = actualDataJsonObj.has(nestedKey) ? actualDataJsonObj.getJSONObject(nestedKey) : new JSONObject();
					String actualApiLinkName = labelName.split("~")[1];
					nestedObj.put(actualApiLinkName, paramObj.get(labelName));
					actualDataJsonObj.put(apiLinkName, nestedObj);
				} else {
					// Unlike addRecord, the value is copied without a has() check. Keys come from
					// the iterator, so each is present.
					actualDataJsonObj.put(apiLinkName, paramObj.get(labelName));
				}
				if (this.moduleQuery.isValueTransformationNeeded()) {
					fieldValueTransformation(apiLinkName, actualDataJsonObj, true);
				}
			}
			// QuickBooks identifies the record to update by Id, taken from the record link id on
			// the query.
			actualDataJsonObj.put("Id", moduleQuery.getRecordLinkId());
			List<String> recordIds = new ArrayList<>();
			recordIds.add(moduleQuery.getRecordLinkId());
			// getSyncToken reads its ids from moduleQuery, so this single-id list must be set
			// before the call. It replaces any ids already on the shared query object.
			moduleQuery.setRecordIds(recordIds);
			IntegResponseInfo syncTokenResponse = getSyncToken();
			// getSyncToken returns a formatted array with one object per matching record. If the
			// first row is missing, has no SyncToken or the fetch failed, this step throws, and
			// the catch below reports FAILURE.
			String syncToken = new JSONArray(syncTokenResponse.getData()).optJSONObject(0).optString(SYNCTOKEN, null);
			if (syncToken == null) {
				throw new RuntimeException("SyncToken not found, which is needed to update record in QB service");
			}
			actualDataJsonObj.put(SYNCTOKEN, syncToken);
			// Sparse mode tells QuickBooks to change only the fields sent and to leave the rest of
			// the record as it is.
			actualDataJsonObj.put("sparse", true);
			QuickBooksIntegrator qbIntegrator = QuickBooksIntegrator.getInstance(moduleQuery);
			responseInfo = qbIntegrator.updateModuleRecord(actualDataJsonObj);
			LOGGER.log(Level.SEVERE, "QUICKBOOKS UPDATE RECORD LOG  :::  {0}  :::  ", new Object[] {responseInfo.getLogInfo().toString()});
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "QUICKBOOKS UPDATE RECORD FAILED  :::  " + e.getMessage() + "  :::  ", e);	
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
		}
		return responseInfo;
	}
	
	/**
	 * Builds an "in" list from the query's record ids. For ids ["12","15"] and primary id "Id",
	 * the loop adds "'12', " and the last id closes the list, giving "Id in ('12', '15')". At
	 * least one id is required: with an empty list, ids.get(-1) throws and the catch sets FAILURE.
	 */
	private IntegResponseInfo getSyncToken() throws Exception {
		List<String> ids = moduleQuery.getRecordIds();
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try {
			List<String> reqApiLinkNames = new ArrayList<String>();
			String primaryId = datasource.getIdentifierField().getApiLinkName();
			reqApiLinkNames.add(primaryId);
			reqApiLinkNames.add(SYNCTOKEN);
			String criteria = primaryId + " in (";
			for (int i = 0; i < ids.size() - 1; i++) {
				criteria += "'" + escapeQueryValue(ids.get(i)) + "', ";
			}
			criteria += "\'" + escapeQueryValue(ids.get(ids.size() - 1)) + "')";
			String columnList = String.join(",", reqApiLinkNames);
			String query = "SELECT " + columnList + " FROM " + moduleDisplayName;
			if (!criteria.isEmpty()) {
				query += " where " + criteria;
			}
			QuickBooksIntegrator qbIntegrator = QuickBooksIntegrator.getInstance(moduleQuery);
			responseInfo = qbIntegrator.fetchModuleRecords(query);
			// Reshapes the data so that SyncToken appears under its own name. updateRecord relies
			// on that key.
			getFormatterResponse(responseInfo, reqApiLinkNames);
		} catch (Exception e) {
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			LOGGER.log(Level.SEVERE, "QUIKCBOOKS GET RECORDS FOR IDS FAILED  :::  " + e.getMessage() + "  :::  ", e);	
		}
		return responseInfo;
	}
	
	@Override
	public IntegResponseInfo getRecords() throws Exception {
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try {
			List<String> reqApiLinkNames = moduleQuery.getApiLinkNames();
			String primaryId = datasource.getIdentifierField().getApiLinkName();
			reqApiLinkNames.add(primaryId); //No I18N
			String queryLinkName = String.join(",", reqApiLinkNames);
			String columnList = queryLinkName + "," + primaryId;
			String query = "SELECT " + columnList + " FROM " + moduleQuery.getModuleApiLinkName(); //no I18N
			query += " startposition " + (this.moduleQuery.getRange().getStartIndex() + 1); //no I18N
			query += " maxresults " + this.moduleQuery.getRange().getNumOfObjects(); //no I18N
			QuickBooksIntegrator qbIntegrator = QuickBooksIntegrator.getInstance(moduleQuery);
			responseInfo = qbIntegrator.fetchModuleRecords(query);
			getFormatterResponse(responseInfo, reqApiLinkNames);
		} catch (Exception e) {
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			LOGGER.log(Level.SEVERE, "QUIKCBOOKS GET RECORDS FAILED  :::  " + e.getMessage() + "  :::  ", e);	
		}
		return responseInfo;
	}
	
	@Override
	public IntegResponseInfo searchRecords() throws Exception {
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try {
			List<String> reqApiLinkNames = moduleQuery.getApiLinkNames();
			String primaryId = this.datasource.getIdentifierField().getApiLinkName();
			reqApiLinkNames.add(primaryId); //No I18N
			String queryLinkName = String.join(",", reqApiLinkNames);
			String columnList = queryLinkName + "," + primaryId;
			JSONArray searchValues = moduleQuery.getSearchValues();
			StringBuilder criteriaBuilder = new StringBuilder();
			String conditionalOperator = "AND"; //No I18N
			for (int i = 0; i < searchValues.length(); i++) {
				JSONObject dispFieldMeta = searchValues.getJSONObject(i);
				String labelName = dispFieldMeta.optString("labelName"); //No I18N
				String searchValue = dispFieldMeta.optString("value"); //No I18N
				String apiLinkName = moduleQuery.getApiLinkNameForLabelName(labelName);
				if (!primaryId.equals(apiLinkName) && !"".equals(searchValue)) { // primary id and empty values are left out of the criteria
					int fieldType = this.datasource.getFieldForApiLinkName(apiLinkName).getFieldType();
					JSONObject criteriaMeta = criteriaMetaForFieldType(fieldType);
					criteriaBuilder.append(apiLinkName);
					criteriaBuilder.append(" ");
					criteriaBuilder.append(criteriaMeta.optString(APIConstants.Common.CRITERIA_OPERATOR.getKey()));
					criteriaBuilder.append(" ");
					criteriaBuilder.append(criteriaMeta.optString(APIConstants.Common.CRITERIA_OPENING.getKey()));
					// The value is escaped before it is wrapped in the opening "'%" and closing
					// "%'", so a quote in the search text stays inside the literal.
					criteriaBuilder.append(escapeQueryValue(searchValue));
					criteriaBuilder.append(criteriaMeta.optString(APIConstants.Common.CRITERIA_CLOSING.getKey()));
					criteriaBuilder.append(" ");
					criteriaBuilder.append(conditionalOperator);
					criteriaBuilder.append(" ");
				}
			}
			// Cuts from the last "AND", which is always the operator appended last. The trailing
			// space stays, as in "DisplayName LIKE '%Acme%' ". With no usable values the builder
			// is empty, and the query has no where clause.
			if (criteriaBuilder.length() > 0) {
				criteriaBuilder.delete(criteriaBuilder.lastIndexOf(conditionalOperator), criteriaBuilder.length()); 
			}
			String criteria = criteriaBuilder.toString();
			String query = "SELECT " + columnList + " FROM " + this.moduleQuery.getModuleApiLinkName(); //no I18N
			if (!criteria.isEmpty()) {
				query += " where " + criteria;
			}
			query += " startposition " + (this.moduleQuery.getRange().getStartIndex() + 1); //no I18N
			query += " maxresults " + this.moduleQuery.getRange().getNumOfObjects(); //no I18N
			QuickBooksIntegrator qbIntegrator = QuickBooksIntegrator.getInstance(moduleQuery);
			responseInfo = qbIntegrator.searchModuleRecords(query);
			getFormatterResponse(responseInfo, reqApiLinkNames);
		} catch (Exception e) {
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			LOGGER.log(Level.SEVERE, "QUIKCBOOKS GET RECORDS FAILED  :::  " + e.getMessage() + "  :::  ", e);	
		}
		return responseInfo;
	}
	
	@Override
	public IntegResponseInfo getRecordsForIds() throws Exception {
		List<String> ids = moduleQuery.getRecordIds();
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try {
			// When no columns are requested, a new list is used, so only the primary id is
			// selected.
			List<String> reqApiLinkNames = moduleQuery.getApiLinkNames() != null ? moduleQuery.getApiLinkNames() : new ArrayList<String>();
			String primaryId = datasource.getIdentifierField().getApiLinkName();
			reqApiLinkNames.add(primaryId);
			// Same "in" list as getSyncToken. An empty id list throws at ids.get(-1) and ends as
			// FAILURE.
			String criteria = primaryId + " in (";
			for (int i = 0; i < ids.size() - 1; i++) {
				criteria += "'" + escapeQueryValue(ids.get(i)) + "', ";
			}
			criteria += "\'" + escapeQueryValue(ids.get(ids.size() - 1)) + "')";
			String columnList = String.join(",", reqApiLinkNames);
			// Queries by moduleDisplayName, while getRecords and searchRecords use the module API
			// link name as the FROM target.
			String query = "SELECT " + columnList + " FROM " + moduleDisplayName;
			if (!criteria.isEmpty()) {
				query += " where " + criteria;
			}
			QuickBooksIntegrator qbIntegrator = QuickBooksIntegrator.getInstance(moduleQuery);
			responseInfo = qbIntegrator.fetchModuleRecords(query);
			getFormatterResponse(responseInfo, reqApiLinkNames);
		} catch (Exception e) {
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			LOGGER.log(Level.SEVERE, "QUIKCBOOKS GET RECORDS FOR IDS FAILED  :::  " + e.getMessage() + "  :::  ", e);	
		}
		return responseInfo;
	}
	
	@Override
	public IntegResponseInfo getRecordsForReport() throws Exception {
		JSONArray recordsForReport = new JSONArray();
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try {
			String primaryId = datasource.getIdentifierField().getApiLinkName();
			List<String> requiredApiLinkNames = this.moduleQuery.getApiLinkNames();
			List<String> requiredApiLinkNamesForQuery = new ArrayList<String>();
			for (int i = 0; i < requiredApiLinkNames.size(); i++) {
				String reqApiLinkName = requiredApiLinkNames.get(i);
				// A requested name such as "Addr~City" is reduced to "Addr" for the SELECT list,
				// because the query can only select the top-level property.
				String queryLinkName = reqApiLinkName.contains("~") ? reqApiLinkName.split("~")[0] : reqApiLinkName;
				requiredApiLinkNamesForQuery.add(queryLinkName);
			}
			requiredApiLinkNamesForQuery.add(primaryId);
			
			String columnList = String.join(",", requiredApiLinkNamesForQuery);
			String query = "SELECT " + columnList + " FROM " + this.moduleDisplayName; // No I18N
			query += " startposition " + this.moduleQuery.getRange().getStartIndex(); //no I18N
			query += " maxresults " + this.moduleQuery.getRange().getNumOfObjects(); //no I18N
			QuickBooksIntegrator qbIntegrator = QuickBooksIntegrator.getInstance(moduleQuery);
			responseInfo = qbIntegrator.fetchModuleRecords(query);
			if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				JSONObject responseObj = new JSONObject(responseInfo.getData());
				JSONObject queryResp = responseObj.getJSONObject("QueryResponse");
				if (queryResp.length() > 0) {
					// Records arrive under QueryResponse, keyed by the entity name. An empty
					// QueryResponse means no rows, and without the length check getJSONArray would
					// throw.
					JSONArray records = queryResp.getJSONArray(this.moduleDisplayName);
					for (int i = 0; i < records.length(); i++) {
						JSONObject recordObj = records.getJSONObject(i);
						JSONObject recForReport = new JSONObject();
						for (String reqApiLinkName : requiredApiLinkNamesForQuery) {
							String apiLinkName = reqApiLinkName;
							if (reqApiLinkName.contains("~")) {
								recordObj = recordObj.getJSONObject(reqApiLinkName.split("~")[0]);
								reqApiLinkName = reqApiLinkName.split("~")[1];
							}
							// Label lookup uses the name as selected. Only the primary id bypasses
							// the label map.
							String fieldLabelName = primaryId.equals(apiLinkName) ? primaryId : moduleQuery.getLabelNameForApiLinkName(apiLinkName);
							recForReport.put(fieldLabelName, recordObj.has(reqApiLinkName) ? recordObj.get(reqApiLinkName).toString() : JSONObject.NULL);
						}
						recordsForReport.put(recForReport);
					}
				}
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);;
			} else {
				LOGGER.log(Level.SEVERE, "QUIKCBOOKS GET RECORDS FOR REPORT FAILED  :::  {0}  :::  ", new Object[] {responseInfo.getLogInfo().toString()});	
			}
			// Data is replaced on both branches: a non-success response leaves an empty array, so
			// callers always parse an array from this method.
			responseInfo.setData(recordsForReport.toString());
		} catch (Exception e) {
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			// Even on an exception, data holds the rows collected so far as an array rather than
			// the raw response.
			responseInfo.setData(recordsForReport.toString());
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			LOGGER.log(Level.SEVERE, "QUIKCBOOKS GET RECORDS FOR REPORT FAILED  :::  " + e.getMessage() + "  :::  ", e);	
		}
		return responseInfo;
	}
	
	@Override
	public IntegResponseInfo getRecordForEdit() throws Exception {
		JSONArray recordsForReport = new JSONArray();
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try {
			String primaryId = datasource.getIdentifierField().getApiLinkName();
			List<String> requiredApiLinkNames = this.moduleQuery.getApiLinkNames();
			List<String> requiredApiLinkNamesForQuery = new ArrayList<String>();
			for (int i = 0; i < requiredApiLinkNames.size(); i++) {
				String reqApiLinkName = requiredApiLinkNames.get(i);
				String queryLinkName = reqApiLinkName.contains("~") ? reqApiLinkName.split("~")[0] : reqApiLinkName;
				requiredApiLinkNamesForQuery.add(queryLinkName);
			}
			requiredApiLinkNamesForQuery.add(primaryId);
			QuickBooksIntegrator qbIntegrator = QuickBooksIntegrator.getInstance(moduleQuery);
			responseInfo = qbIntegrator.fetchModuleRecordById(moduleQuery.getRecordLinkId());
			if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				JSONObject responseObj = new JSONObject(responseInfo.getData());
				JSONObject recordObj = responseObj.getJSONObject(this.moduleDisplayName);
				JSONObject recForReport = new JSONObject();
				for (String reqApiLinkName : requiredApiLinkNamesForQuery) {
					String apiLinkName = reqApiLinkName;
					// The label is resolved before any '~' split, so a nested name is looked up by
					// its full form while its value is read from the nested object.
					String fieldLabelName = primaryId.equals(apiLinkName) ? primaryId : moduleQuery.getLabelNameForApiLinkName(apiLinkName);
					if (reqApiLinkName.contains("~")) {
						recordObj = recordObj.getJSONObject(reqApiLinkName.split("~")[0]);
						reqApiLinkName = reqApiLinkName.split("~")[1];
					}
					recForReport.put(fieldLabelName, recordObj.has(reqApiLinkName) ? recordObj.get(reqApiLinkName).toString() : JSONObject.NULL);
				}
				recordsForReport.put(recForReport);
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);;
			} else {
				LOGGER.log(Level.SEVERE, "QUIKCBOOKS GET RECORDS FOR REPORT FAILED  :::  {0}  :::  ", new Object[] {responseInfo.getLogInfo().toString()});	
			}
			responseInfo.setData(recordsForReport.toString());
		} catch (Exception e) {
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setData(recordsForReport.toString());
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			LOGGER.log(Level.SEVERE, "QUICKBOOKS GET RECORDS FOR EDIT FAILED FOR ID :::  " + moduleQuery.getRecordLinkId() + e.getMessage() + "  :::  ", e);	
		}
		return responseInfo;
	}
	
	private void fieldValueTransformation(String linkName, JSONObject paramObj, boolean isForwardMapping) throws Exception {
		// An empty or null name throws. Callers catch it and report FAILURE for the whole
		// operation.
		if(linkName == null || linkName.isEmpty()) {
			throw new JSONException("Field Identifier is Empty / Null :  " + linkName);
		}
		// In forward mapping, linkName is already an API link name. Otherwise it is a label that
		// must be resolved first.
		String apiLinkName = isForwardMapping ? linkName : moduleQuery.getApiLinkNameForLabelName(linkName);
		// Prefers the data source's field metadata and falls back to AdapterUtil only when no data
		// source is set.
		int fieldType = this.datasource != null ? this.datasource.getFieldForApiLinkName(apiLinkName).getFieldType() : AdapterUtil.getFieldType(moduleQuery, apiLinkName);
		// get() throws if the key is absent, so the value must already be stored under linkName
		// before this is called.
		String valFromTable = paramObj.get(linkName).toString();
		if (isForwardMapping) {
			switch (fieldType) {
				// The date value is reparsed and written back in place under the same key, in
				// yyyy-MM-dd form, using the application id for the conversion.
				case 10: { // date field
					String sfFormattedDateStr = AdapterUtil.convertDateStrToFormat(valFromTable, this.moduleQuery.getApplicationId(), QUICKBOOKS_DATE_FORMAT);
					paramObj.put(linkName, sfFormattedDateStr);
				}	
			}
		} 
	}
	
	@Override
	public JSONObject criteriaMetaForFieldType(int fieldType) throws JSONException {
		JSONObject criteriaMeta = new JSONObject();
		criteriaMeta.put(APIConstants.Common.CRITERIA_OPERATOR.getKey(), LIKE);
		criteriaMeta.put(APIConstants.Common.CRITERIA_OPENING.getKey(), "'%");
		criteriaMeta.put(APIConstants.Common.CRITERIA_CLOSING.getKey(), "%'");
		return criteriaMeta;
	}
	
	/**
	 * Rewrites responseInfo in place. Each record under QueryResponse.<moduleDisplayName> becomes
	 * an object with one key per requested column: the label name, the primary id's own name, or
	 * SyncToken. Values are strings, or JSON null when absent. On a non-success status, the data
	 * becomes an empty array and the status is left unchanged.
	 */
	private void getFormatterResponse(IntegResponseInfo responseInfo, List<String> requiredApiLinkNames) throws Exception {
		JSONArray resultantArray = new JSONArray();
		String primaryId = datasource.getIdentifierField().getApiLinkName();
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONObject responseObj = new JSONObject(responseInfo.getData());
			JSONObject queryResp = responseObj.getJSONObject("QueryResponse");
			if (queryResp.length() > 0) {
				JSONArray records = queryResp.getJSONArray(this.moduleDisplayName);
				for (int i = 0; i < records.length(); i++) {
					JSONObject idVsFieldObj = new JSONObject();
					JSONObject record = records.getJSONObject(i);
					for(String queryLinkName : requiredApiLinkNames) {
						String fieldLabelName = primaryId.equals(queryLinkName) ? primaryId : moduleQuery.getLabelNameForApiLinkName(queryLinkName);
						if (SYNCTOKEN.equals(queryLinkName)) { // SyncToken is keyed by its own name
							fieldLabelName = SYNCTOKEN;
						}
						if(record.has(queryLinkName)) {
							idVsFieldObj.put(fieldLabelName, record.get(queryLinkName).toString());
						} else {
							idVsFieldObj.put(fieldLabelName, JSONObject.NULL);
						}
					}
					resultantArray.put(idVsFieldObj);
				}
			}
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
		} else {
			LOGGER.log(Level.SEVERE, "QUIKCBOOKS GET RECORDS FAILED  :::  {0}  :::  ", new Object[] {responseInfo.getLogInfo().toString()});	
		}
		responseInfo.setData(resultantArray.toString());
	}
	
	// Escapes single quotes so a value cannot break out of its quoted literal in the query
	private static String escapeQueryValue(String value) {
		// A quote is prefixed with a backslash, so O'Brien becomes O\'Brien inside the query
		// literal. A null value is returned as null.
		return value == null ? null : value.replace("'", "\\'");
	}
}
