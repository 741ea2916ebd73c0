/*
 * Stores application log entries in the App_Logs table and reads them back filtered by scope, app,
 * category, optional type and optional time window, one page at a time. Callers share one eagerly
 * created instance. A write generates a LOG_ID, stamps the current time and binds 13 columns in a
 * fixed order. A read runs a count query and a paged select with the same filters, then wraps the
 * total and the rows in an AppLogResultSetImpl. Each row becomes a JSONObject, with the keys of
 * LOG_DETAILS copied onto it; database errors are logged rather than thrown.
 */
package com.adventnet.appcreator.applogs.impl;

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

public class AppLogsApiImpl implements AppLogsApi 
{

	/**
	 * Created when the class loads; the private constructor below leaves getInstance as the only
	 * way to reach it.
	 */
	private static final AppLogsApiImpl INSTANCE = new AppLogsApiImpl();

	private static final Logger LOGGER = Logger.getLogger(AppLogsApiImpl.class.getName());
	
	private AppLogsApiImpl() {}

	public static AppLogsApiImpl getInstance()
	{
		return INSTANCE;
	}
	
	@Override
	public void write(AppLogs appLog)
	{
		try
		{
			TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName("App_Logs");
		    // The ID is generated before the insert is built, so a metadata or generation failure
		    // is caught by the outer handler and nothing is written.
		    Long logId = (Long) CPAUtil.generateUniqueValue(tableDef, "LOG_ID");
		    long currentTimeMillis = System.currentTimeMillis();
		    
		    // A LinkedHashSet keeps insertion order, so the 1-based indices passed to setValue
		    // below must follow this column order; adding or moving a column means renumbering
		    // every setValue call.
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
            
            // The statement is closed by try-with-resources, and any failure while binding or
            // executing is logged here, so write never throws to its caller.
            try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("App_Logs", columns))
	        {
            	insertStatement.setValue(1, BasicDataType.BIGINT, logId);
            	insertStatement.setValue(2, BasicDataType.BIGINT, AppLogsUtil.getScopeId());
            	insertStatement.setValue(3, BasicDataType.BIGINT, appLog.getAppId());
            	insertStatement.setValue(4, BasicDataType.CHAR, appLog.getLogCategoryString());
            	insertStatement.setValue(5, BasicDataType.CHAR, appLog.getLogTypeString());
            	
            	// The first matching branch wins, so a log that is an instance of both component
            	// types is stored with its element ID; note the element ID is bound as CHAR here
            	// but as BIGINT null in the other branches.
            	if(appLog instanceof AppCompElementLogs) {
            		insertStatement.setValue(6, BasicDataType.BIGINT, ((AppCompElementLogs) appLog).getCompId());
            		insertStatement.setValue(7, BasicDataType.CHAR, ((AppCompElementLogs) appLog).getCompElementId());
            	} else if(appLog instanceof AppCompLogs) {
            		insertStatement.setValue(6, BasicDataType.BIGINT, ((AppCompLogs) appLog).getCompId());
            		insertStatement.setValue(7, BasicDataType.BIGINT, null);
            	} else if(appLog instanceof AppFunctionalLogs) {
            		insertStatement.setValue(6, BasicDataType.BIGINT, null);
            		insertStatement.setValue(7, BasicDataType.BIGINT, null);
            	} else {
            		insertStatement.setValue(6, BasicDataType.BIGINT, null);
            		insertStatement.setValue(7, BasicDataType.BIGINT, null);
            	}
            	
            	// LOG_TIME is the server clock at write time in epoch milliseconds, the same value
            	// the time filters in the read queries compare against.
            	insertStatement.setValue(8, BasicDataType.BIGINT, Long.valueOf(currentTimeMillis));
            	insertStatement.setValue(9, BasicDataType.CHAR, appLog.getLogDetailsString());
            	insertStatement.setValue(10, BasicDataType.CHAR, appLog.getLogMessage());
            	insertStatement.setValue(11, BasicDataType.CHAR, appLog.getStatus());
            	insertStatement.setValue(12, BasicDataType.CHAR, appLog.getDebugInfo());
            	insertStatement.setValue(13, BasicDataType.BIGINT, AppLogsUtil.getLoginUserId());

	           insertStatement.executeUpdate();
            } catch(Exception e1) {
            	LOGGER.log(Level.SEVERE, "AppLogs Write Error", e1);
            }
		} catch(MetaDataException | DataProcessException e) {
			LOGGER.log(Level.SEVERE, "AppLogs Meta Error", e);
		}
		
		
	}
	
	@Override
	public AppLogResultSet readAppLogs(Long appId, AppLogsEnums.LogCategory logCategory, Long startTimeMillis, Long endTimeMillis, int limit, boolean isTimeDesc, int pageId) throws Exception
	{
		// Delegates with no log type filter and a null wsOwner, so the scope comes from
		// AppLogsUtil.getScopeId().
		return (readAppFunctionalLogs(appId, logCategory, null, startTimeMillis, endTimeMillis, limit, isTimeDesc, null, pageId));
	}
	
	@Override
	public AppLogResultSet readAppFunctionalLogs(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType, Long startTimeMillis, Long endTimeMillis, int limit, boolean isTimeDesc, Long wsOwner, int pageId) throws Exception
	{
		// The count covers every matching row regardless of limit and pageId, so callers can work
		// out the number of pages. The two queries run separately, so a log written between them
		// can make the count and the page disagree.
		int logCount = fetchTotalLogCount(appId, logCategory, logType, startTimeMillis, endTimeMillis, wsOwner);
		List<JSONObject> resultResult = fetchLogsData(appId, logCategory, logType, startTimeMillis, endTimeMillis, limit, isTimeDesc, wsOwner, pageId);
		return(new AppLogResultSetImpl(logCount, resultResult));
	}

	@Override
	public void deleteAppLogs(Long scopeId, Long appId) throws Exception 
	{
	}
	
	/**
	 * Convert the zcSQLResultSet to List<JSONObject>
	 * @param zcDataSet
	 * @return
	 * @throws Exception
	 */
	private static List<JSONObject> getAppLogsJSONObjFromSqlResultSet(ZCDataSet zcDataSet) throws Exception 
    {
		// Each row of the data set produces one JSONObject, in the order the query returned them.
		List<JSONObject> resultSet = new ArrayList<>();
        while(zcDataSet.next()) 
		{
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
	        	
	        	// LOG_DETAILS VALUE
	        	String logDetailsStr = (String) zcDataSet.getValue("LOG_DETAILS");
	        	// When LOG_DETAILS holds text that parses as JSON, its top-level keys are merged
	        	// into the row object and replace any fixed key with the same name, such as
	        	// status. Text that does not parse adds nothing.
	        	if(logDetailsStr != null)
	        	{
	        		JSONObject logDetailsJson = AppLogsUtil.getJSONObjectFromString(logDetailsStr);
	        		if(logDetailsJson != null)
	        		{
	        			Iterator<String> JsonKeysItr = logDetailsJson.keys();
	        			while(JsonKeysItr.hasNext())
	        			{
	        				String key = JsonKeysItr.next();
	        				Object value = logDetailsJson.get(key);
	        				jsonObj.put(key, value);
	        			}
	        		}
	        	}
	        	else
	        	{
	        		jsonObj.put("logDetails", logDetailsStr);
	        	}
			} catch (JSONException e) {
				// A JSONException is logged at INFO and the partly filled object is still added,
				// so every row still appears in the result.
				LOGGER.log(Level.INFO, "JSON Error", e);
			}
			resultSet.add(jsonObj);
		}
		return resultSet;
    }
	
	private static Range getRange(int pageId, int limit) 
	{
		// A limit of zero or less falls back to 10 rows per page.
		limit = limit > 0 ? limit : 10;
		// The start index is 1-based and pageId counts from 1: for pageId 3 and limit 20, start is
		// (3-1)*20+1 = 41 and 20 rows are requested.
		return new Range(((pageId-1) * limit) + 1, limit);
	}
	
	/**
	 * Get the total logs count based on the conditions
	 * @return
	 * @throws Exception
	 */
	private Integer fetchTotalLogCount(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType, Long startTimeMillis, Long endTimeMillis, Long wsOwner) throws Exception 
    {
        // Stays 0 if the query fails, because the error is logged below instead of thrown.
        Integer totalLogsCount = 0;
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Logs"));
		selectQuery.addSelectColumn(Column.getColumn("App_Logs", "LOG_ID").count());
		
        // SCOPE ID based
        Criteria criteria;
        // A non-null wsOwner replaces the caller's own scope ID as the SCOPE_ID filter.
        if(wsOwner == null) {
            criteria = ZCCriteria.get(Column.getColumn("App_Logs", "SCOPE_ID"), AppLogsUtil.getScopeId(), 0);
        } else {
            criteria = ZCCriteria.get(Column.getColumn("App_Logs", "SCOPE_ID"), wsOwner, 0);
        }
        
        // APP ID based
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "APP_ID"), appId, 0));
        
        // LOG CATEGORY based
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_CATEGORY"), logCategory.getStringValue(), 0));

		// Log Type
		if(logType != null) {
	        criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TYPE"), logType.getStringValue(), 0));
		}

		// Log Time Based
		if (startTimeMillis != null && startTimeMillis != -1 && endTimeMillis != null && endTimeMillis != -1)
	    {
	        criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TIME"), startTimeMillis, 4));
	        criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TIME"), endTimeMillis, 6));
	    }
				
		selectQuery.setCriteria(criteria);
		
        // Execute Query
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
	    {
            // A COUNT query yields one row, so the loop reads the value of column 1 once.
            while(zcDataSet.next())
            {
                totalLogsCount = ((Number) zcDataSet.getValue(1)).intValue();
            }
	    }
	    catch(Exception ex)
		{
            LOGGER.log(Level.SEVERE, "AppLogs Read Error", ex);
		}
        
		return totalLogsCount;
    }
	
	/**
	 * To fetch the App Logs
	 * @return
	 * @throws Exception
	 */
	public List<JSONObject> fetchLogsData(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType, Long startTimeMillis, Long endTimeMillis, int limit, boolean isTimeDesc, Long wsOwner, int pageId) throws Exception 
    {
		// These criteria repeat those in fetchTotalLogCount and must be kept identical, or the
		// total will not match the pages returned here.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Logs"));
		selectQuery.addSelectColumn(Column.getColumn("App_Logs", "*"));

		// SCOPE ID based
        Criteria criteria;
        if(wsOwner == null) {
            criteria = ZCCriteria.get(Column.getColumn("App_Logs", "SCOPE_ID"), AppLogsUtil.getScopeId(), 0);
        } else {
            criteria = ZCCriteria.get(Column.getColumn("App_Logs", "SCOPE_ID"), wsOwner, 0);
        }
        
        // APP ID based
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "APP_ID"), appId, 0));
        
        // LOG CATEGORY based
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_CATEGORY"), logCategory.getStringValue(), 0));

		// Log Type
		if(logType != null) {
	        criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TYPE"), logType.getStringValue(), 0));
		}

		// Log Time Based
		if (startTimeMillis != null && startTimeMillis != -1 && endTimeMillis != null && endTimeMillis != -1)
	    {
	        criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TIME"), startTimeMillis, 4));
	        criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Logs", "LOG_TIME"), endTimeMillis, 6));
	    }
				
		selectQuery.setCriteria(criteria);
		// Ordering by LOG_TIME gives each page a stable position in time; the flag passed is the
		// inverse of isTimeDesc.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("App_Logs", "LOG_TIME"), !isTimeDesc));
		
		Range range = getRange(pageId, limit);
		// getRange turns pageId and limit into the row window for this page.
		selectQuery.setRange(range);
		
        // Execute Query
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
	    {
        	// The conversion reads the whole data set before try-with-resources closes it.
        	return getAppLogsJSONObjFromSqlResultSet(zcDataSet);
	    }
	    catch(Exception ex)
		{
            LOGGER.log(Level.SEVERE, "AppLogs Read Error", ex);
		}
        
		// Unlike the count, which falls back to 0, a failed read returns null, so callers of this
		// public method must handle a null list.
		return null;
    }
	
}
