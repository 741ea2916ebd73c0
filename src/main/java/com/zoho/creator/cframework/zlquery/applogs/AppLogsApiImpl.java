/*
 * Stores app log entries in the App_Logs table and reads them back as a counted, paged list of
 * JSON objects. write fills one row from an AppLogs instance, adding a generated LOG_ID, the
 * current scope and login user from AppLogsUtil, and the server time. read runs two queries built
 * with the same filters: a count of every matching row and one sorted page of full rows, which are
 * flattened into JSON. Failures are logged rather than thrown, so callers see a zero count, a null
 * list or a write that quietly did not happen.
 */
package com.zoho.creator.cframework.zlquery.applogs;

import com.adventnet.appcreator.applogs.AppCompElementLogs;
import com.adventnet.appcreator.applogs.AppCompLogs;
import com.adventnet.appcreator.applogs.AppFunctionalLogs;
import com.adventnet.appcreator.applogs.AppLogResultSet;
import com.adventnet.appcreator.applogs.AppLogResultSetImpl;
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

/**
 * Holds no per-call state of its own; every method works from its arguments plus the current scope
 * and user that AppLogsUtil supplies.
 */
public class AppLogsApiImpl {
    private static final Logger LOGGER = Logger.getLogger(AppLogsApiImpl.class.getName());
    /**
     * Created eagerly with the class, and the private constructor keeps this the only instance.
     */
    private static final AppLogsApiImpl INSTANCE = new AppLogsApiImpl();

    private AppLogsApiImpl() {
        
    }
    public static AppLogsApiImpl getInstance() {
        return INSTANCE;
    }
    
    /**
     * Inserts one App_Logs row for appLog and never throws to the caller; each failure path ends
     * in a SEVERE log entry.
     */
    public void write(final AppLogs appLog) {
        try {
            // The table definition is needed only to generate the next LOG_ID; a MetaDataException
            // or DataProcessException here stops the write before any statement is opened and is
            // logged as a meta error.
            TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName("App_Logs");
            Long logId = (Long) CPAUtil.generateUniqueValue(tableDef, "LOG_ID");
            // LOG_TIME is the server clock at the moment of writing, not a time carried by appLog.
            long currentTimeMillis = System.currentTimeMillis();
            
            // A LinkedHashSet keeps insertion order, and the positional setValue indices 1 to 13
            // below follow this order exactly, so adding, removing or moving a column means
            // renumbering every setValue call.
            final LinkedHashSet<Column> columns= new LinkedHashSet<>();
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
            // The statement is closed by try-with-resources; any failure while binding or
            // executing is logged as a write error and swallowed, so the caller cannot tell the
            // row was not stored.
            try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("App_Logs",columns)) {
                insertStatement.setValue(1, BasicDataType.BIGINT, logId);
                insertStatement.setValue(2, BasicDataType.BIGINT, AppLogsUtil.getScopeId());
                insertStatement.setValue(3, BasicDataType.BIGINT, appLog.getAppId());
                insertStatement.setValue(4, BasicDataType.CHAR, appLog.getLogCategoryString());
                insertStatement.setValue(5, BasicDataType.CHAR, appLog.getLogTypeString());
                // Columns 6 and 7 depend on the runtime type, and the first matching branch wins:
                // element logs bind COMP_ID and a CHAR COMP_ELEMENT_ID, component logs bind only
                // COMP_ID, and functional or any other logs leave both null.
                if (appLog instanceof AppCompElementLogs) {
                    insertStatement.setValue(6, BasicDataType.BIGINT, ((AppCompElementLogs) appLog).getCompId());
                    insertStatement.setValue(7, BasicDataType.CHAR, ((AppCompElementLogs) appLog).getCompElementId());
                } else if (appLog instanceof AppCompLogs) {
                    insertStatement.setValue(6, BasicDataType.BIGINT, ((AppCompLogs) appLog).getCompId());
                    insertStatement.setValue(7, BasicDataType.BIGINT,null);
                } else if (appLog instanceof AppFunctionalLogs) {
                    insertStatement.setValue(6, BasicDataType.BIGINT,null);
                    insertStatement.setValue(7, BasicDataType.BIGINT,null);
                } else {
                    insertStatement.setValue(6, BasicDataType.BIGINT,null);
                    insertStatement.setValue(7, BasicDataType.BIGINT,null);
                }
                insertStatement.setValue(8, BasicDataType.BIGINT, currentTimeMillis);
                insertStatement.setValue(9, BasicDataType.CHAR, appLog.getLogDetailsString());
                insertStatement.setValue(10, BasicDataType.CHAR, appLog.getLogMessage());
                // getStatus must return a non-null value here, since getStringValue is called on
                // it directly.
                insertStatement.setValue(11, BasicDataType.CHAR, appLog.getStatus().getStringValue());
                insertStatement.setValue(12, BasicDataType.CHAR, appLog.getDebugInfo());
                insertStatement.setValue(13, BasicDataType.BIGINT, AppLogsUtil.getLoginUserId());
                insertStatement.executeUpdate();
            } catch (Exception e1) {
                LOGGER.log(Level.SEVERE, "AppLogs Write Error", e1);
            }
        } catch (MetaDataException | DataProcessException e) {
            LOGGER.log(Level.SEVERE, "AppLogs Meta Error", e);
        }
    }

    /**
     * Counts every matching row, then fetches only the requested page, so the count can exceed the
     * list size: 45 matches with limit 20 on page 3 give a count of 45 and 5 rows. A failed count
     * gives 0 and a failed fetch gives a null list.
     */
    public AppLogResultSet read(final AppLogsInput appLogsInput){
        int logCount = fetchTotalLogCount(appLogsInput);
        List<JSONObject> resultResult = fetchLogsData(appLogsInput);
        return new AppLogResultSetImpl(logCount, resultResult);
    }
    
    /**
     * Turns each remaining row into one JSON object in dataset order, so the page's sort order is
     * kept; LOG_ID is not copied into the output.
     */
    private static List<JSONObject> getAppLogsJSONObjFromSqlResultSet(final ZCDataSet zcDataSet)
            throws Exception {
        final List<JSONObject> resultSet = new ArrayList<>();
        while (zcDataSet.next()) {
            final JSONObject jsonObj = new JSONObject();
            try {
                // Column names are renamed on the way out, e.g. COMP_ELEMENT_ID becomes
                // compElements and LOG_TIME becomes logTimestamp.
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
                // LOG_DETAILS holds a JSON string whose top-level keys are copied straight into
                // the row object rather than nested, so a detail key equal to an earlier key such
                // as status replaces that column's value. If AppLogsUtil yields null for the
                // string, no detail keys are added.
                String logDetailsStr = (String) zcDataSet.getValue("LOG_DETAILS");
                if (logDetailsStr != null) {
                    JSONObject logDetailsJson=AppLogsUtil.getJSONObjectFromString(logDetailsStr);
                    if (logDetailsJson != null) {
                        Iterator<String> JsonKeysItr = logDetailsJson.keys();
                        while (JsonKeysItr.hasNext()) {
                            String key = JsonKeysItr.next();
                            Object value = logDetailsJson.get(key);
                            jsonObj.put(key, value);
                        }
                    }
                } else {
                    jsonObj.put("logDetails", logDetailsStr);
                }
            } catch (JSONException e) {
                LOGGER.log(Level.INFO, "JSON Error", e);
            }
            resultSet.add(jsonObj);
        }
        return resultSet;
    }
    /**
     * Builds a COUNT(LOG_ID) query with the same filters as fetchLogsData; the two must change
     * together or the reported total stops matching the pages.
     */
    private Integer fetchTotalLogCount(final AppLogsInput appLogsInput) {
        Integer totalLogsCount = 0;
        final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Logs"));
        selectQuery.addSelectColumn(Column.getColumn("App_Logs", "LOG_ID").count());
        
        // Rows are always limited to the current scope from AppLogsUtil and the requested app; the
        // log type is added only when set, so a null type counts every type.
        Criteria criteria = ZCCriteria.get(Column.getColumn("App_Logs", "SCOPE_ID"), AppLogsUtil.getScopeId(), 0);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "APP_ID"), appLogsInput.getAppId(), 0));

        final AppLogsEnums.LogType logType = appLogsInput.getType();
        if (logType != null) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TYPE"), logType.getStringValue(), 0));
        }
        
        //Add time criteria.
        final Long startTimeMillis = appLogsInput.getStartTimeMillis();
        final Long endTimeMillis = appLogsInput.getEndTimeMillis();
        // The time filter applies only when both bounds are non-null and not -1; with start 1000
        // and end -1, for example, no time filter is added and rows from any time are counted.
        if(startTimeMillis != null && startTimeMillis != -1 
                && endTimeMillis!=null && endTimeMillis != -1) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TIME"), startTimeMillis, 4));
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TIME"), endTimeMillis,6));
        }

        selectQuery.setCriteria(criteria);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // The count query yields one row; the loop keeps the value from the last row read and
            // leaves 0 if none comes back.
            while (zcDataSet.next()) {
                totalLogsCount =  (Integer) zcDataSet.getValue(1);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "AppLogs Read Error", ex);
        }
        return totalLogsCount;
    }

    /**
     * Uses the same filters as the count, selects all columns, sorts by LOG_TIME and cuts the
     * result to one page. Any exception, including one from row conversion, is logged and turned
     * into a null result.
     */
    private List<JSONObject> fetchLogsData(final AppLogsInput appLogsInput){
        final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Logs"));
        selectQuery.addSelectColumn(Column.getColumn("App_Logs", "*"));
        
        Criteria criteria = ZCCriteria.get(Column.getColumn("App_Logs", "SCOPE_ID"), AppLogsUtil.getScopeId(), 0);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "APP_ID"), appLogsInput.getAppId(), 0));

        final AppLogsEnums.LogType logType = appLogsInput.getType();
        if (logType != null) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TYPE"), logType.getStringValue(), 0));
        }
        
        //Add time criteria.
        final Long startTimeMillis = appLogsInput.getStartTimeMillis();
        final Long endTimeMillis = appLogsInput.getEndTimeMillis();
        if(startTimeMillis != null && startTimeMillis != -1 
                && endTimeMillis!=null && endTimeMillis != -1 ) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TIME"), startTimeMillis, 4));
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TIME"), endTimeMillis,6));
        }

        selectQuery.setCriteria(criteria);

        // SortColumn receives the negation of isTimeDesc: a true isTimeDesc passes false, and the
        // default false passes true.
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("App_Logs", "LOG_TIME"), !appLogsInput.isTimeDesc()));

        // getRange takes ints, so pageId and limit are unboxed here and both must be set on the
        // input.
        selectQuery.setRange(getRange(appLogsInput.getPageId(), appLogsInput.getLimit()));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            return getAppLogsJSONObjFromSqlResultSet(zcDataSet);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "AppLogs Read Error", ex);
            return null;
        }
    }

    /**
     * Turns a page number counted from 1 into a start row and a size, and a limit of zero or less
     * becomes 10. Example: pageId 3 with limit 20 gives start 41 and size 20; pageId 1 with limit
     * 0 gives start 1 and size 10.
     */
    private static Range getRange(int pageId, int limit) {
        limit = (limit > 0 ? limit : 10);
        return new Range((pageId - 1) * limit + 1, limit);
    }
}
