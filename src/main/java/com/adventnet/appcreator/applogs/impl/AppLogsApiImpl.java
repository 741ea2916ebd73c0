/*
 * Stores and reads application log records in the App_Logs table through one shared instance.
 * write builds a thirteen-column insert from an AppLogs object, filling the component columns
 * according to the object's runtime type and stamping the current time, scope and login user. The
 * read methods build a filtered, sorted and row-limited select over the same table, run it, and
 * hand the rows to a private converter that turns each row into a JSONObject. The convenience read
 * overloads fill in nulls or a -1 limit and pass through to the two methods that build the
 * queries.
 */
package com.adventnet.appcreator.applogs.impl;

import com.adventnet.appcreator.applogs.AppCompElementLogs;
import com.adventnet.appcreator.applogs.AppCompLogs;
import com.adventnet.appcreator.applogs.AppFunctionalLogs;
import com.adventnet.appcreator.applogs.AppLogs;
import com.adventnet.appcreator.applogs.AppLogsApi;
import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLogsApiImpl implements AppLogsApi {

	/**
	 * Eagerly created singleton; with the private constructor below, getInstance is the only way
	 * to obtain an instance.
	 */
	private static final AppLogsApiImpl INSTANCE = new AppLogsApiImpl();
	private static final Logger LOGGER = Logger.getLogger(AppLogsApiImpl.class.getName());
	
	private AppLogsApiImpl() {
	}

	public static AppLogsApiImpl getInstance() {
		return INSTANCE;
	}


	@Override
	public void write(AppLogs appLog) {
		try {
			TableDefinition logsTableDef = MetaDataUtil.getTableDefinitionByName("App_Logs");
			// A fresh LOG_ID is generated for every call, so writing the same AppLogs object twice
			// yields two rows.
			Long logId = (Long) CPAUtil.generateUniqueValue(logsTableDef, "LOG_ID");
			long logTimestamp = System.currentTimeMillis();

			// A LinkedHashSet keeps insertion order, and that order fixes the parameter positions
			// used below (LOG_ID is 1, LOGIN_USER_ID is 13); adding, removing or reordering a
			// column here requires renumbering every setValue call.
			LinkedHashSet<Column> appLogTableColumns = new LinkedHashSet<Column>();
			appLogTableColumns.add(Column.getColumn("App_Logs","LOG_ID"));
			appLogTableColumns.add(Column.getColumn("App_Logs","SCOPE_ID"));
			appLogTableColumns.add(Column.getColumn("App_Logs","APP_ID"));
			appLogTableColumns.add(Column.getColumn("App_Logs","LOG_CATEGORY"));
			appLogTableColumns.add(Column.getColumn("App_Logs","LOG_TYPE"));
			appLogTableColumns.add(Column.getColumn("App_Logs","COMP_ID"));
			appLogTableColumns.add(Column.getColumn("App_Logs","COMP_ELEMENT_ID"));
			appLogTableColumns.add(Column.getColumn("App_Logs","LOG_TIME"));
			appLogTableColumns.add(Column.getColumn("App_Logs","LOG_DETAILS"));
			appLogTableColumns.add(Column.getColumn("App_Logs","LOG_MESSAGE"));
			appLogTableColumns.add(Column.getColumn("App_Logs","STATUS"));
			appLogTableColumns.add(Column.getColumn("App_Logs","DEBUG_INFO"));
			appLogTableColumns.add(Column.getColumn("App_Logs","LOGIN_USER_ID"));

			try (InsertStatement insertStmt = CreatorDataAccess.getDBAccess()
					.getInsertStatement("App_Logs", appLogTableColumns)) {

				insertStmt.setValue(1, BasicDataType.BIGINT, logId);
				insertStmt.setValue(2, BasicDataType.BIGINT, AppLogsUtil.getScopeId());
				insertStmt.setValue(3, BasicDataType.BIGINT, appLog.getAppId());

				insertStmt.setValue(4, BasicDataType.CHAR, appLog.getLogCategoryString());
				insertStmt.setValue(5, BasicDataType.CHAR, appLog.getLogTypeString());

				// The element type is tested first, so an object that is an instance of both
				// AppCompElementLogs and AppCompLogs takes the branch that stores its element ID;
				// functional and any other log types leave both component columns null.
				if (appLog instanceof AppCompElementLogs) {
					insertStmt.setValue(6, BasicDataType.BIGINT, ((AppCompElementLogs) appLog).getCompId());
					insertStmt.setValue(7, BasicDataType.CHAR, ((AppCompElementLogs) appLog).getCompElementId());

				} else if (appLog instanceof AppCompLogs) {
					insertStmt.setValue(6, BasicDataType.BIGINT, ((AppCompLogs) appLog).getCompId());
					insertStmt.setValue(7, BasicDataType.BIGINT, null);
				} else if (appLog instanceof AppFunctionalLogs) {
					insertStmt.setValue(6, BasicDataType.BIGINT, null);
					insertStmt.setValue(7, BasicDataType.BIGINT, null);
				} else {
					insertStmt.setValue(6, BasicDataType.BIGINT, null);
					insertStmt.setValue(7, BasicDataType.BIGINT, null);
				}

				// The time comes from the local clock when write was called, not from the AppLogs
				// object.
				insertStmt.setValue(8, BasicDataType.BIGINT, logTimestamp);
				insertStmt.setValue(9, BasicDataType.CHAR, appLog.getLogDetailsString());
				insertStmt.setValue(10, BasicDataType.CHAR, appLog.getLogMessage());
				insertStmt.setValue(11, BasicDataType.CHAR, appLog.getStatus());
				insertStmt.setValue(12, BasicDataType.CHAR, appLog.getDebugInfo());
				insertStmt.setValue(13, BasicDataType.BIGINT, AppLogsUtil.getLoginUserId());
				
				insertStmt.executeUpdate();
			}
			catch (Exception e1) {
				LOGGER.log(Level.SEVERE, "AppLogs Write Error", e1);
			}

		} catch (MetaDataException | DataProcessException e) {
			LOGGER.log(Level.SEVERE, "AppLogs Meta Error", e);
		}
	}

	@Override
	public List<JSONObject> readAppLogs(Long appId, AppLogsEnums.LogCategory logCategory, Long startTimestamp, Long endTimestamp, int limit, boolean isTimeDesc) {
		return readAppFunctionalLogs(appId, logCategory, null, startTimestamp, endTimestamp, limit, isTimeDesc, null);
	}
	
	@Override
	public List<JSONObject> readAppFunctionalLogs(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType, Long startTimestamp, Long endTimestamp, int limit, boolean isTimeDesc, Long wsOwner) {
		SelectQuery selectQry = new SelectQueryImpl(Table.getTable("App_Logs"));

		selectQry.addSelectColumn(Column.getColumn("App_Logs", "*"));
		
		Criteria filterCri;
		// A non-null wsOwner replaces the current scope as the SCOPE_ID filter, letting a caller
		// read another scope's logs.
		if(wsOwner != null) {
			filterCri = ZCCriteria.get(Column.getColumn("App_Logs", "SCOPE_ID"), wsOwner, 0);
		} else {
			filterCri = ZCCriteria.get(Column.getColumn("App_Logs", "SCOPE_ID"), AppLogsUtil.getScopeId(), 0);
		}
		filterCri = filterCri.and(ZCCriteria.get(Column.getColumn("App_Logs", "APP_ID"), appId, 0));
		// logCategory is dereferenced without a null check, so a null category throws here,
		// outside the try block, and reaches the caller.
		filterCri = filterCri.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_CATEGORY"), logCategory.getStringValue(), 0));
		if (logType != null) {
			filterCri = filterCri.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TYPE"), logType.getStringValue(), 0));
		}
		// The time window applies only when both ends are present and neither is -1; if either is
		// missing, every row's time passes. Both ends are bounded on LOG_TIME with the criteria
		// codes shown.
		if (startTimestamp != null && startTimestamp != -1 && endTimestamp != null && endTimestamp != -1) {
			filterCri = filterCri.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TIME"), startTimestamp, 4));
			filterCri = filterCri.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TIME"), endTimestamp, 6));
		}
		selectQry.setCriteria(filterCri);
		// The sort flag passed is the negation of isTimeDesc, so the order of LOG_TIME flips with
		// that argument.
		selectQry.addSortColumn(new SortColumn(Column.getColumn("App_Logs", "LOG_TIME"), !isTimeDesc));
		// Rows are taken from position 1; a limit of 0 or below falls back to 10, so limit 0
		// returns at most 10 rows and limit 25 at most 25.
		selectQry.setRange(new Range(1, (limit > 0)?limit:10));
		
		try ( ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQry)) {
			return getAppLogsJSONObjFromSqlResultSet(zcDataSet);
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "AppLogs Read Error", ex);
		}
		
		return null;
	}
	
	@Override
	public List<JSONObject> readAppCompLogs(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType, Long compId, Long startTimestamp, Long endTimestamp) {
		// Passes null elements, so only the component filter and the COMP_ID sort apply.
		return readAppCompElementLogs(appId, logCategory, logType, compId, null, startTimestamp, endTimestamp);
	}

	@Override
	public List<JSONObject> readAppCompLogs(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType, Long compId, Long startTimestamp, Long endTimestamp, int limit) {
		return readAppCompElementLogs(appId, logCategory, logType, compId, null, startTimestamp, endTimestamp, limit);
	}

	@Override
	public List<JSONObject> readAppCompElementLogs(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType, Long compId, Object[] compElements, Long startTimestamp, Long endTimestamp) {
		// The -1 limit falls into the default branch below, capping this overload at 10 rows.
		return readAppCompElementLogs(appId, logCategory, logType, compId, compElements, startTimestamp, endTimestamp, -1);
	}

	@Override
	public List<JSONObject> readAppCompElementLogs(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType, Long compId, Object[] compElements, Long startTimestamp, Long endTimestamp, int limit) {
		SelectQuery selectQry = new SelectQueryImpl(Table.getTable("App_Logs"));

		selectQry.addSelectColumn(Column.getColumn("App_Logs", "*"));
		
		// Unlike readAppFunctionalLogs, this query always uses the current scope from AppLogsUtil,
		// with no owner override.
		Criteria filterCri = ZCCriteria.get(Column.getColumn("App_Logs", "SCOPE_ID"), AppLogsUtil.getScopeId(), 0);
		filterCri = filterCri.and(ZCCriteria.get(Column.getColumn("App_Logs", "APP_ID"), appId, 0));
		filterCri = filterCri.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_CATEGORY"), logCategory.getStringValue(), 0));
		// The component filter applies whenever a component is given, and the element filter only
		// when a component is also given. Sorting by COMP_ID below depends only on compId.
		if(logType != null){
			filterCri = filterCri.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TYPE"), logType.getStringValue(), 0));
		}

			if(compId != null) {
				filterCri = filterCri.and(ZCCriteria.get(Column.getColumn("App_Logs", "COMP_ID"), compId, 0));

				if(compElements != null) {
					// The element array is first converted by AppLogsUtil into one string and
					// compared against COMP_ELEMENT_ID as a single value.
					filterCri = filterCri.and(ZCCriteria.get(Column.getColumn("App_Logs", "COMP_ELEMENT_ID"), AppLogsUtil.getComponentElementIdsAsString(compElements), 0));
				}
			}
		if (startTimestamp != null && startTimestamp != -1 && endTimestamp != null && endTimestamp != -1) {
			filterCri = filterCri.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TIME"), startTimestamp, 4));
			filterCri = filterCri.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TIME"), endTimestamp, 6));
		}
		selectQry.setCriteria(filterCri);
		// Sort keys apply in the order added: COMP_ID, then COMP_ELEMENT_ID when elements are
		// given, then LOG_TIME, whose flag here is fixed and does not depend on any argument.
		if(compId != null) {
			selectQry.addSortColumn(new SortColumn(Column.getColumn("App_Logs", "COMP_ID"), true));

			if(compElements != null) {
				selectQry.addSortColumn(new SortColumn(Column.getColumn("App_Logs", "COMP_ELEMENT_ID"), true));
			}
		}
		selectQry.addSortColumn(new SortColumn(Column.getColumn("App_Logs", "LOG_TIME"), false));
		selectQry.setRange(new Range(1, (limit > 0)?limit:10));
		
		try ( ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQry)) {
			return getAppLogsJSONObjFromSqlResultSet(zcDataSet);
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "AppLogs Read Error", ex);
		}

		return null;
	}


	@Override
	public void deleteAppLogs(Long scopeId, Long appId) throws Exception {
	}

	/**
	 * Reads rows until the data set is exhausted; an exception from next or from the String cast
	 * on LOG_DETAILS propagates to the calling read method, which logs it and returns null.
	 */
	private static List<JSONObject> getAppLogsJSONObjFromSqlResultSet(ZCDataSet zcDataSet) throws Exception {

		List<JSONObject> resultSet = new ArrayList<>();
		while (zcDataSet.next()) {
			JSONObject jsonObj = new JSONObject();
			
			try {
				jsonObj.put("scopeId", zcDataSet.getValue("SCOPE_ID"));
				jsonObj.put("appId", zcDataSet.getValue("APP_ID"));
				jsonObj.put("logCategory", zcDataSet.getValue("LOG_CATEGORY"));
				jsonObj.put("logType", zcDataSet.getValue("LOG_TYPE"));
				jsonObj.put("compId", zcDataSet.getValue("COMP_ID"));
				jsonObj.put("compElements", zcDataSet.getValue("COMP_ELEMENT_ID"));
				jsonObj.put("logTimestamp", zcDataSet.getValue("LOG_TIME"));
				jsonObj.put("status", zcDataSet.getValue("STATUS"));
				jsonObj.put("logMessage", zcDataSet.getValue("LOG_MESSAGE"));
				jsonObj.put("debugInfo", zcDataSet.getValue("DEBUG_INFO"));
				jsonObj.put("loginUserId", zcDataSet.getValue("LOGIN_USER_ID"));
				
				// The stored details string is parsed and its keys are copied flat into the row
				// object rather than nested, so a detail key that matches a column key such as
				// status replaces that column's value.
				String logDetailsStr = (String)zcDataSet.getValue("LOG_DETAILS");
				
				if(logDetailsStr != null) 
				{
					JSONObject logDetailsJson = AppLogsUtil.getJSONObjectFromString(logDetailsStr);
					// If parsing yields null, the row keeps only its column values and gains no
					// detail keys.
					if(logDetailsJson != null) 
					{
						Iterator<String> JsonKeysItr = logDetailsJson.keys();
						while (JsonKeysItr.hasNext()) 
						{
							String key = (String) JsonKeysItr.next();
							Object value = logDetailsJson.get(key);
							jsonObj.put(key, value);
						}
					}
				}
				else {
					jsonObj.put("logDetails", logDetailsStr);
				}
			}
			catch (JSONException e) {
				// A JSON error aborts filling only this row; the partly filled object is still
				// added below, so the result keeps one entry per row read.
				LOGGER.log(Level.INFO, "JSON Error", e);
			}
			resultSet.add(jsonObj);

		}
		return resultSet;
	}
}
