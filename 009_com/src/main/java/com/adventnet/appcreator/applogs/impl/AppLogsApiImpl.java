/*
 * Stores and reads application log rows in the App_Logs table through one shared instance. write
 * builds a single insert per log entry. It fills the component columns according to the entry's
 * runtime type and stamps the row with a new id, the current scope, the current time and the login
 * user. The read methods AND together filters on scope, app and category, plus optional type,
 * component, element and time window, cap the row count, and pass the data set to a private
 * converter that turns each row into a JSONObject. Failures are logged at SEVERE and not rethrown,
 * so a failed read returns null rather than an empty list.
 */
package com.adventnet.appcreator.applogs.impl;

import com.adventnet.appcreator.applogs.AppCompElementLogs;
import com.adventnet.appcreator.applogs.AppCompLogs;
import com.adventnet.appcreator.applogs.AppFunctionalLogs;
import com.adventnet.appcreator.applogs.AppLogs;
import com.adventnet.appcreator.applogs.AppLogsApi;
import com.adventnet.appcreator.applogs.AppLogsEnums.LogCategory;
import com.adventnet.appcreator.applogs.AppLogsEnums.LogType;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCInsertStatement;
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

public class AppLogsApiImpl implements AppLogsApi{
    /**
     * Eagerly created singleton; the constructor is private, so getInstance always hands out this
     * object, and the class holds no other instance fields.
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
            TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName("App_Logs");
            // The new LOG_ID is produced from the table definition before any insert is prepared,
            // so a failure here skips the insert entirely and lands in the outer catch.
            Long logId = (Long) CPAUtil.generateUniqueValue(tableDef,"LOG_ID");
            // Read once so the stored LOG_TIME, in epoch milliseconds, reflects when the row was
            // prepared rather than when it executed.
            long currentTimeMillis = System.currentTimeMillis();
            // A LinkedHashSet keeps insertion order, and the setValue indexes 1 to 13 below depend
            // on it; adding or moving a column here shifts every index after it.
            LinkedHashSet<Column> columns = new LinkedHashSet<Column>();
            columns.add(Column.getColumn("App_Logs", "LOG_ID"));
            columns.add(Column.getColumn("App_Logs", "SCOPE_ID"));
            columns.add(Column.getColumn("App_Logs", "APP_ID"));
            columns.add(Column.getColumn("App_Logs", "LOG_CATEGORY"));
            columns.add(Column.getColumn("App_Logs", "LOG_TYPE"));
            columns.add(Column.getColumn("App_Logs", "COMP_ID"));
            columns.add(Column.getColumn("App_Logs", "COMP_ELEMENT_ID"));
            columns.add(Column.getColumn("App_Logs", "LOG_TIME"));
            columns.add(Column.getColumn("App_Logs", "LOG_DETAILS"));
            columns.add(Column.getColumn("App_Logs", "LOG_MESSAGE"));
            columns.add(Column.getColumn("App_Logs", "STATUS"));
            columns.add(Column.getColumn("App_Logs", "DEBUG_INFO"));
            columns.add(Column.getColumn("App_Logs", "LOGIN_USER_ID"));
            // try-with-resources closes the statement; any exception from setting values or
            // executing is logged and swallowed, so callers of write never learn that a row was
            // not stored.
            try (ZCInsertStatement zcInsertStatement = CreatorDataAccess.getInsertStatement("App_Logs",
                    columns)) {
                zcInsertStatement.setValue(1, MetaDataUtil.getJavaSQLType("BIGINT"), logId);
                zcInsertStatement.setValue(2, MetaDataUtil.getJavaSQLType("BIGINT"),AppLogsUtil.getScopeId() );
                zcInsertStatement.setValue(3, MetaDataUtil.getJavaSQLType("BIGINT"),appLog.getAppId() );
                zcInsertStatement.setValue(4, MetaDataUtil.getJavaSQLType("CHAR"),appLog.getLogCategoryString() );
                zcInsertStatement.setValue(5, MetaDataUtil.getJavaSQLType("CHAR"),appLog.getLogTypeString() );

                // The first matching instanceof wins, so if one of these types extends another,
                // the more specific check must stay first. Only element logs fill COMP_ELEMENT_ID,
                // and they bind it as CHAR.
                if(appLog instanceof AppCompElementLogs) {
                    zcInsertStatement.setValue(6, MetaDataUtil.getJavaSQLType("BIGINT"),((AppCompElementLogs) appLog).getCompId() );
                    zcInsertStatement.setValue(7, MetaDataUtil.getJavaSQLType("CHAR"),((AppCompElementLogs) appLog).getCompElementId() );                    
                } else if(appLog instanceof AppCompLogs) {
                    zcInsertStatement.setValue(6, MetaDataUtil.getJavaSQLType("BIGINT"),((AppCompLogs) appLog).getCompId() );
                    // Component-level logs keep the component id but store no element id.
                    zcInsertStatement.setValue(7, MetaDataUtil.getJavaSQLType("BIGINT"),null );
                } else if(appLog instanceof AppFunctionalLogs) {
                    zcInsertStatement.setValue(6, MetaDataUtil.getJavaSQLType("BIGINT"),null );
                    zcInsertStatement.setValue(7, MetaDataUtil.getJavaSQLType("BIGINT"),null );
                } else { 
                    zcInsertStatement.setValue(6, MetaDataUtil.getJavaSQLType("BIGINT"),null );
                    zcInsertStatement.setValue(7, MetaDataUtil.getJavaSQLType("BIGINT"),null );
                }

                zcInsertStatement.setValue(8, MetaDataUtil.getJavaSQLType("BIGINT"),currentTimeMillis );
                zcInsertStatement.setValue(9, MetaDataUtil.getJavaSQLType("CHAR"),appLog.getLogDetailsString() );
                zcInsertStatement.setValue(10, MetaDataUtil.getJavaSQLType("CHAR"),appLog.getLogMessage() );
                zcInsertStatement.setValue(11, MetaDataUtil.getJavaSQLType("CHAR"),appLog.getStatusString() );
                zcInsertStatement.setValue(12, MetaDataUtil.getJavaSQLType("CHAR"),appLog.getDebugInfo() );
                zcInsertStatement.setValue(13, MetaDataUtil.getJavaSQLType("BIGINT"),AppLogsUtil.getLoginUserId() );
                zcInsertStatement.executeUpdate();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "AppLogs Write Error", e);
            }  
        } catch (MetaDataException | DataProcessException e) {
            LOGGER.log(Level.SEVERE, "AppLogs Meta Error", e);
        }
    }



    
    @Override
    public List<JSONObject> readAppLogs(Long appId, LogCategory logCategory, Long startTime, Long endTime, int limit, boolean sortByTimeDesc) {
        // Passing a null type and a null owner reads every log type of the category within the
        // current scope.
        return readAppFunctionalLogs( appId,  logCategory, null,  startTime,  endTime,  limit, sortByTimeDesc, null);

    }
    @Override
    public List<JSONObject> readAppFunctionalLogs(Long appId, LogCategory logCategory, LogType logType, Long startTime, Long endTime, int limit, boolean sortByTimeDesc, Long wsOwner) {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Logs"));
        selectQuery.addSelectColumn(Column.getColumn("App_Logs", "*"));
        Criteria criteria;
        // a given workspace owner replaces the current scope
        if(wsOwner == null) {
            criteria = CDACriteria.get(Column.getColumn("App_Logs", "SCOPE_ID"), AppLogsUtil.getScopeId(),QueryConstants.EQUAL);
        } else {
            criteria = CDACriteria.get(Column.getColumn("App_Logs", "SCOPE_ID"), wsOwner ,QueryConstants.EQUAL);
        }
        criteria = criteria.and(CDACriteria.get(Column.getColumn("App_Logs", "APP_ID"), appId ,QueryConstants.EQUAL));
        // logCategory is dereferenced without a null check, so a null category throws here, before
        // the try block that logs read errors.
        criteria = criteria.and(CDACriteria.get(Column.getColumn("App_Logs", "LOG_CATEGORY"), logCategory.getStringValue() ,QueryConstants.EQUAL));
        if (logType != null ) {
            criteria = criteria.and(CDACriteria.get(Column.getColumn("App_Logs", "LOG_TYPE"), logType.getStringValue() ,QueryConstants.EQUAL));
            
        }
        // The time filter is applied only when both bounds are present and neither is -1, and both
        // bounds are inclusive. For example, startTime=1000 with endTime=null adds no time filter
        // at all, and the method returns the newest or oldest rows regardless of time.
        if(startTime != null && startTime != -1 && endTime != null && endTime != -1 ) {
            criteria = criteria.and(CDACriteria.get(Column.getColumn("App_Logs", "LOG_TIME"), startTime ,QueryConstants.GREATER_EQUAL));
            criteria = criteria.and(CDACriteria.get(Column.getColumn("App_Logs", "LOG_TIME"), endTime ,QueryConstants.LESS_EQUAL));
        }
        selectQuery.setCriteria(criteria);
        // The boolean is the ascending flag, so sortByTimeDesc=true yields ascending=false and the
        // newest logs come first.
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("App_Logs", "LOG_TIME"),!sortByTimeDesc));
        // The range starts at row 1; a limit of 0 or below falls back to 10 rows, so limit=-1
        // returns at most 10.
        selectQuery.setRange(new Range(1, limit > 0 ? limit :10));
        try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)){
            return AppLogsApiImpl.getAppLogsJSONObjFromSqlResultSet(zcDataSet);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "AppLogs Read Error", e);
        }
        // Reached only when the query or the conversion threw; an empty result yields an empty
        // list, not null.
        return null;

    }
    @Override
    public List<JSONObject> readAppCompLogs(Long appId, LogCategory logCategory, LogType logType, Long compId, Long startTime, Long endTime) {
        // Without a limit this goes through the overload that passes -1, which ends as the default
        // cap of 10 rows.
        return readAppCompElementLogs(appId,  logCategory, logType, compId, null,  startTime,  endTime);
    }
    @Override
    public List<JSONObject> readAppCompLogs(Long appId, LogCategory logCategory, LogType logType, Long compId, Long startTime, Long endTime, int limit ) {
        return readAppCompElementLogs(appId,  logCategory, logType, compId, null,  startTime,  endTime, limit);
    }
    @Override
    public List<JSONObject> readAppCompElementLogs(Long appId, LogCategory logCategory, LogType logType, Long compId, Object[] elementIds, Long startTime, Long endTime) {

        // -1 is not a positive limit, so the query below caps the result at 10 rows.
        return readAppCompElementLogs( appId,  logCategory,  logType,  compId,  elementIds,  startTime,  endTime, -1);
    }
    @Override
    public List<JSONObject> readAppCompElementLogs(Long appId, LogCategory logCategory, LogType logType, Long compId, Object[] elementIds, Long startTime, Long endTime, int limit) {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Logs"));
        selectQuery.addSelectColumn(Column.getColumn("App_Logs", "*"));
        // Unlike readAppFunctionalLogs, there is no workspace-owner override; the current scope is
        // always used.
        Criteria criteria = CDACriteria.get(Column.getColumn("App_Logs", "SCOPE_ID"), AppLogsUtil.getScopeId(),QueryConstants.EQUAL);
        criteria = criteria.and(CDACriteria.get(Column.getColumn("App_Logs", "APP_ID"), appId ,QueryConstants.EQUAL));
        criteria = criteria.and(CDACriteria.get(Column.getColumn("App_Logs", "LOG_CATEGORY"), logCategory.getStringValue() ,QueryConstants.EQUAL));
        if (logType != null ) {
            criteria = criteria.and(CDACriteria.get(Column.getColumn("App_Logs", "LOG_TYPE"), logType.getStringValue() ,QueryConstants.EQUAL));
        }
            // The element filter is nested under compId, so elementIds are ignored when compId is
            // null. The ids are joined into one string by the util and compared for equality with
            // the whole stored COMP_ELEMENT_ID value, not matched one by one.
            if(compId != null) {
                criteria = criteria.and(CDACriteria.get(Column.getColumn("App_Logs", "COMP_ID"), compId ,QueryConstants.EQUAL));
                if(elementIds != null) {
                    criteria = criteria.and(CDACriteria.get(Column.getColumn("App_Logs", "COMP_ELEMENT_ID"), AppLogsUtil.getComponentElementIdsAsString(elementIds) ,QueryConstants.EQUAL));
                }
            }
        if(startTime != null && startTime != -1 && endTime != null && endTime != -1 ) {

            criteria = criteria.and(CDACriteria.get(Column.getColumn("App_Logs", "LOG_TIME"), startTime ,QueryConstants.GREATER_EQUAL));
            criteria = criteria.and(CDACriteria.get(Column.getColumn("App_Logs", "LOG_TIME"), endTime ,QueryConstants.LESS_EQUAL));
        }
        selectQuery.setCriteria(criteria);
        // The sort keys mirror the filters: component, then element if given, both ascending, then
        // LOG_TIME with ascending=false, so within a group the newest rows come first.
        if(compId != null) {
            selectQuery.addSortColumn(new SortColumn(Column.getColumn("App_Logs", "COMP_ID"),true));
            if(elementIds != null) {
                selectQuery.addSortColumn(new SortColumn(Column.getColumn("App_Logs", "COMP_ELEMENT_ID"),true));
            }
        }
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("App_Logs", "LOG_TIME"),false));
        selectQuery.setRange(new Range(1, limit > 0 ? limit :10));
        try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)){
            return AppLogsApiImpl.getAppLogsJSONObjFromSqlResultSet(zcDataSet);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "AppLogs Read Error", e);
        }
        return null;
    }
    /**
     * Walks the data set forward once and builds one JSONObject per row, using fixed camelCase
     * keys for the columns; the caller owns the data set and closes it.
     */
    private static List<JSONObject> getAppLogsJSONObjFromSqlResultSet(ZCDataSet zcDataSet) throws Exception {
        List<JSONObject> resultSet = new ArrayList<JSONObject>();
        while(zcDataSet.next()) {
            JSONObject jsonObj = new JSONObject();
            // A JSONException while filling a row is logged at INFO only, and the partly filled
            // object is still added to the result.
            try {
                jsonObj.put("scopeId",   zcDataSet.getValue("SCOPE_ID"));
                jsonObj.put("appId",  zcDataSet.getValue("APP_ID"));
                jsonObj.put("logCategory",   zcDataSet.getValue("LOG_CATEGORY"));
                jsonObj.put("logType",  zcDataSet.getValue("LOG_TYPE"));
                jsonObj.put("compId",   zcDataSet.getValue("COMP_ID"));
                jsonObj.put("compElements",  zcDataSet.getValue("COMP_ELEMENT_ID"));
                jsonObj.put("logTimestamp",  zcDataSet.getValue("LOG_TIME"));
                jsonObj.put("status",   zcDataSet.getValue("STATUS"));
                jsonObj.put("logMessage",  zcDataSet.getValue("LOG_MESSAGE"));
                jsonObj.put("debugInfo",  zcDataSet.getValue("DEBUG_INFO"));
                jsonObj.put("loginUserId",  zcDataSet.getValue("LOGIN_USER_ID"));
                // LOG_DETAILS is expected to hold a string; a value of another type would raise
                // ClassCastException, which is not a JSONException and so propagates to the read
                // method's catch.
                String logDetailsStr =  (String) zcDataSet.getValue("LOG_DETAILS");
                if(logDetailsStr != null) {
                    // If the util returns null for the stored text, no detail fields are added,
                    // and the raw string is not kept either.
                    JSONObject logDetailsJson = AppLogsUtil.getJSONObjectFromString(logDetailsStr);
                    if(logDetailsJson!=null) {

                        // Detail keys are copied to the top level and can overwrite column fields;
                        // a details key named "status" would replace the STATUS value put above.
                        for (Iterator<String> iterator = logDetailsJson.keys(); iterator.hasNext();) {
                            String key = iterator.next();
                            Object value = logDetailsJson.get(key);
                            jsonObj.put(key,value);
                        }
                    }

                } else {
                    // With org.json, putting a Java null removes the key, so a row with null
                    // LOG_DETAILS ends up with no logDetails entry at all.
                    jsonObj.put("logDetails",  logDetailsStr);
                }
            } catch (JSONException e) {
                LOGGER.log(Level.INFO, "JSON Error", e);
            }
            resultSet.add(jsonObj);
        }
        return resultSet;

    }
}
