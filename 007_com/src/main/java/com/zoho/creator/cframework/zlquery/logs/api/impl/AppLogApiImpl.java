/*
 * Saves application log entries as rows of the App_Log table and reads them back as typed
 * entities. write checks an entry, then inserts one row holding the common AppLog fields plus the
 * fields of its subtype: workflow, task or AI. Exceptions on the write path are logged and not
 * rethrown. read runs the query object's data query and turns each row into the subtype chosen by
 * RECORD_TYPE. It then runs the query object's count query and wraps the list and total in a
 * result set, so read needs both queries from the same AppLogQueryImpl.
 */
package com.zoho.creator.cframework.zlquery.logs.api.impl;

import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.logquery.exception.LQException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.zlquery.api.AppLogApi;
import com.zoho.creator.zlquery.entity.applog.AppAILog;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.creator.zlquery.entity.applog.AppLogQuery;
import com.zoho.creator.zlquery.entity.applog.AppLogResultSet;
import com.zoho.creator.zlquery.entity.applog.AppTaskLog;
import com.zoho.creator.zlquery.entity.applog.AppWorkflowLog;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;
import com.zoho.creator.zlquery.internal.applog.AppLogQueryImpl;
import com.zoho.creator.zlquery.internal.applog.AppLogResultSetImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppLogApiImpl implements AppLogApi{

    private static final Logger LOGGER = Logger.getLogger(AppLogApiImpl.class.getName());

    /**
     * Validation runs before the insert, so a rejected entry never reaches the database. Any
     * exception from either step is logged at SEVERE and swallowed, so a caller gets the same
     * return on success and on failure.
     */
    @Override
    public void write(AppLog appLog){
        try {
            validate(appLog);
            writelog(appLog);
            LOGGER.log(Level.INFO,"App Log written successfully");
        } catch(Exception e){
            LOGGER.log(Level.SEVERE,"Error occurred while writing Access Log",e);
        }
    }

    /**
     * The argument must be an AppLogQueryImpl. The cast sits outside the try, so any other
     * implementation fails with ClassCastException rather than CreatorZLQueryException.
     */
    public AppLogResultSet read(AppLogQuery appLogQuery) throws CreatorZLQueryException, LQException{
        AppLogQueryImpl appLogQueryFilter=(AppLogQueryImpl)appLogQuery;
        SelectQuery selectQuery=appLogQueryFilter.getDataFetchQuery();
        // Try-with-resources closes the data set once all rows have been mapped into entities, and
        // also closes it if mapping throws.
        try (
            ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
        ) {
            List<AppLog> appLogEntitiesList=constructEntities(zcDataSet);
            // The total comes from its own query after the rows are read, so it is not derived
            // from the size of the entity list.
            Integer totalCount=getTotalCount(appLogQueryFilter.getCountQuery());
            return (AppLogResultSet) new AppLogResultSetImpl(totalCount,appLogEntitiesList.iterator());
        } catch(Exception e){
            // Every exception is wrapped, including a CreatorZLQueryException already thrown by
            // constructEntities or getTotalCount, which ends up nested one level deeper.
            throw new CreatorZLQueryException(e);
        }
    }
    

    /**
     * Builds and adds a single row. Columns the entry treats as required are set without checks,
     * so a null access log ID, record type or category fails with NullPointerException and comes
     * back wrapped. Columns for optional values are set only when the value is non-null.
     */
    private void writelog(AppLog appLog){
        try {
            InsertQueryImpl insertQuery=new InsertQueryImpl("App_Log", 1);
            Row appLogRow=new Row("App_Log");
            // The UUID is written as its string form. constructEntities casts this column straight
            // to UUID when reading.
            appLogRow.set("ACCESS_LOG_ID",appLog.getAccessLogId().toString());
            appLogRow.set("SEQ_NO",appLog.getSeqNo());
            if(Objects.nonNull(appLog.getParentSeqNo())){
                appLogRow.set("PARENT_SEQ_NO",appLog.getParentSeqNo());
            }
            // Enums are stored by getNumValue(). constructEntities maps the numbers back with
            // getRecordType, getCategory and getAction.
            appLogRow.set("RECORD_TYPE",appLog.getRecType().getNumValue());
            appLogRow.set("TIMESTAMP",appLog.getTimestamp());
            appLogRow.set("TIME_TAKEN",appLog.getTimeTaken());
            appLogRow.set("CATEGORY",appLog.getCategory().getNumValue());
            if(Objects.nonNull(appLog.getAction())){
                appLogRow.set("ACTION",appLog.getAction().getNumValue());
            }
            // The subtype is chosen by instanceof, not by the record type. An entry that is none
            // of the three subtypes gets only the common columns.
            if(appLog instanceof AppWorkflowLog){
                appLogRow.set("APP_ID",((AppWorkflowLog)appLog).getAppId());
                if(Objects.nonNull(((AppWorkflowLog)appLog).getComponentId())){
                    appLogRow.set("COMPONENT_ID",((AppWorkflowLog)appLog).getComponentId());
                }
                appLogRow.set("WORKFLOW_ID",((AppWorkflowLog)appLog).getWorkflowId());
            } else if(appLog instanceof AppTaskLog){
                appLogRow.set("APP_ID",((AppTaskLog)appLog).getAppId());
                if(Objects.nonNull(((AppTaskLog)appLog).getComponentId())){
                    appLogRow.set("COMPONENT_ID",((AppTaskLog)appLog).getComponentId());
                }
                appLogRow.set("WORKFLOW_ID",((AppTaskLog)appLog).getWorkflowId());
                if(Objects.nonNull(((AppTaskLog)appLog).getServiceName())){
                    appLogRow.set("SERVICE_NAME",((AppTaskLog)appLog).getServiceName());
                }
                if(Objects.nonNull(((AppTaskLog)appLog).getErrorCode())){
                    appLogRow.set("ERROR_CODE",((AppTaskLog)appLog).getErrorCode());
                }
            } else if(appLog instanceof AppAILog){
                appLogRow.set("SERVICE_NAME", ((AppAILog)appLog).getServiceName()); 
                if(Objects.nonNull(((AppAILog)appLog).getErrorCode())){
                    appLogRow.set("ERROR_CODE", ((AppAILog)appLog).getErrorCode());
                }
            }
            if(Objects.nonNull(appLog.getSearchText())){
                appLogRow.set("SEARCH_TEXT",appLog.getSearchText());
            }
            // LOG_INFO and DETAILS are stored as JSON text via toString(). constructEntities
            // parses them back with new JSONObject.
            if(Objects.nonNull(appLog.getLogInfo())){
                appLogRow.set("LOG_INFO",appLog.getLogInfo().toString());
            }
            if(Objects.nonNull(appLog.getDetails())){
                appLogRow.set("DETAILS",appLog.getDetails().toString());
            }
            if(Objects.nonNull(appLog.getStatusCode())){
                appLogRow.set("STATUS_CODE",appLog.getStatusCode());
            }
            if(Objects.nonNull(appLog.getMessage())){
                appLogRow.set("MESSAGE",appLog.getMessage());
            }
            if(Objects.nonNull(appLog.getZuid())){
                appLogRow.set("ZUID", appLog.getZuid());
            }
            // The account ID comes from the account current in MetaManagerBeanImpl at write time,
            // not from the entry.
            appLogRow.set("ZC_ACCOUNT_ID",MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
            insertQuery.addRow(appLogRow);
            DataAccess.add(insertQuery);
        } catch(Exception e){
            throw new CreatorZLQueryException(e);
        }
    }

    /**
     * Walks the cursor forward once and builds one entity per row, in row order. Subtype fields
     * are filled inside the switch, and the columns shared by all subtypes are applied after it.
     */
    private List<AppLog> constructEntities(ZCDataSet zcDataSet) {
        List<AppLog> appLogList = new ArrayList<>();
        try {
            while (zcDataSet.next()) {
                AppLog appLog=null;
                // The stored number is mapped back to the enum that writelog stored with
                // getNumValue(). The switch then picks which constructor and setters apply.
                AppLog.RecordType recordType=AppLog.RecordType.getRecordType((Integer) zcDataSet.getValue("RECORD_TYPE"));
                switch(recordType){
                    case WORKFLOW:
                        appLog=new AppWorkflowLog((UUID) zcDataSet.getValue("ACCESS_LOG_ID"),
                            (Integer) zcDataSet.getValue("SEQ_NO"),recordType, (Long) zcDataSet.getValue("TIMESTAMP"));
                            ((AppWorkflowLog)appLog).setAppId((Long)zcDataSet.getValue("APP_ID"));
                            // For workflow rows only COMPONENT_ID is optional. APP_ID and
                            // WORKFLOW_ID are read without checks, matching validate, which
                            // requires both on write.
                            if(Objects.nonNull(zcDataSet.getValue("COMPONENT_ID"))){
                                ((AppWorkflowLog)appLog).setComponentId((Long)zcDataSet.getValue("COMPONENT_ID"));
                            }
                            ((AppWorkflowLog)appLog).setWorkflowId((Long)zcDataSet.getValue("WORKFLOW_ID"));
                        break;
                    case TASK:
                        appLog=new AppTaskLog((UUID) zcDataSet.getValue("ACCESS_LOG_ID"),
                            (Integer) zcDataSet.getValue("SEQ_NO"),recordType, (Long) zcDataSet.getValue("TIMESTAMP"));
                            // Task rows null-check every subtype column, so a missing value leaves
                            // the field unset instead of failing the read.
                            if(Objects.nonNull(zcDataSet.getValue("APP_ID"))){
                                ((AppTaskLog)appLog).setAppId((Long)zcDataSet.getValue("APP_ID"));
                            }
                            if(Objects.nonNull(zcDataSet.getValue("COMPONENT_ID"))){
                                ((AppTaskLog)appLog).setComponentId((Long)zcDataSet.getValue("COMPONENT_ID"));
                            }
                            if (Objects.nonNull(zcDataSet.getValue("WORKFLOW_ID"))){
                                ((AppTaskLog)appLog).setWorkflowId((Long) zcDataSet.getValue("WORKFLOW_ID"));
                            }
                            if(Objects.nonNull(zcDataSet.getValue("SERVICE_NAME"))){
                                ((AppTaskLog)appLog).setServiceName((String)zcDataSet.getValue("SERVICE_NAME"));
                            }
                            if(Objects.nonNull(zcDataSet.getValue("ERROR_CODE"))){
                                ((AppTaskLog)appLog).setErrorCode((String)zcDataSet.getValue("ERROR_CODE"));
                            }
                        break;
                    case AI:
                        appLog=new AppAILog((UUID) zcDataSet.getValue("ACCESS_LOG_ID"),(Integer) zcDataSet.getValue("SEQ_NO"),recordType, (Long) zcDataSet.getValue("TIMESTAMP"));
                        ((AppAILog)appLog).setServiceName((String)zcDataSet.getValue("SERVICE_NAME"));
                        if(Objects.nonNull(zcDataSet.getValue("ERROR_CODE"))){
                            ((AppAILog)appLog).setErrorCode((String)zcDataSet.getValue("ERROR_CODE"));
                        }
                        break;
                }
                if(Objects.nonNull(zcDataSet.getValue("PARENT_SEQ_NO"))){
                    appLog.setParentSeqNo((Integer)zcDataSet.getValue("PARENT_SEQ_NO"));
                }
                // CATEGORY is read without a null check. This relies on validate rejecting entries
                // without a category on write.
                appLog.setCategory(AppLog.Category.getCategory((Integer)zcDataSet.getValue("CATEGORY")));
                if(Objects.nonNull(zcDataSet.getValue("ACTION"))){
                    appLog.setAction(AppLog.Action.getAction((Integer)zcDataSet.getValue("ACTION")));
                }
                if(Objects.nonNull(zcDataSet.getValue("MESSAGE"))){
                    appLog.setMessage((String)zcDataSet.getValue("MESSAGE"));
                }
                if(Objects.nonNull(zcDataSet.getValue("TIME_TAKEN"))){
                    appLog.setTimeTaken((Long)zcDataSet.getValue("TIME_TAKEN"));
                }
                if(Objects.nonNull(zcDataSet.getValue("SEARCH_TEXT"))){
                    appLog.setSearchText((String)zcDataSet.getValue("SEARCH_TEXT"));
                }
                if(Objects.nonNull(zcDataSet.getValue("LOG_INFO"))){
                    // Text that is not a valid JSON object makes the constructor throw. The catch
                    // below wraps that, so one bad row fails the whole read.
                    appLog.setLogInfo(new JSONObject((String)zcDataSet.getValue("LOG_INFO")));
                }
                if(Objects.nonNull(zcDataSet.getValue("DETAILS"))){
                    appLog.setDetails(new JSONObject((String)zcDataSet.getValue("DETAILS")));
                }
                if(Objects.nonNull(zcDataSet.getValue("STATUS_CODE"))){
                    appLog.setStatusCode((Integer)zcDataSet.getValue("STATUS_CODE"));
                }
                if(Objects.nonNull(zcDataSet.getValue("ZUID"))){
                    appLog.setZuid((Long)zcDataSet.getValue("ZUID"));
                }
                appLogList.add(appLog);
            }
            return appLogList;
        } catch (Exception e) {
            throw new CreatorZLQueryException(e);
        }
    }

    /**
     * Reads the first column of the count query's result. If there are several rows, the value
     * from the last one is kept. An empty result returns null.
     */
    private Integer getTotalCount(SelectQuery countQuery){
        Integer totalLogsCount=null;
        try (
            ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery);
        ){
            while(zcDataSet.next()){
                totalLogsCount=(Integer)zcDataSet.getValue(1);
            }
            return totalLogsCount;
        } catch(Exception ex){
            throw new CreatorZLQueryException(ex);
        }
    }

    /**
     * Rejects a null entry or a null category, then applies the checks for its record type. Each
     * check runs only when the instance is the matching subtype; for example, a WORKFLOW entry
     * that is not an AppWorkflowLog passes with no ID checks.
     */
    private void validate(AppLog appLog) {
        if (appLog == null) {
            throw new CreatorZLQueryException("AppLog cannot be null");
        }

        if (appLog.getCategory() == null) {
            throw new CreatorZLQueryException("Category cannot be null");
        }

        // A null record type makes this switch throw NullPointerException. write catches and logs
        // it like any other validation failure.
        switch (appLog.getRecType()) {
            case WORKFLOW:
                if (appLog instanceof AppWorkflowLog) {
                    AppWorkflowLog workflowLog = (AppWorkflowLog) appLog;
                    if (workflowLog.getAppId() == null || workflowLog.getWorkflowId() == null) {
                        throw new CreatorZLQueryException("App ID and Workflow ID cannot be null for WORKFLOW log type");
                    }
                }
                break;
            case TASK:
                if (appLog instanceof AppTaskLog) {
                    AppTaskLog taskLog = (AppTaskLog) appLog;
                    if (taskLog.getAppId() == null || taskLog.getWorkflowId() == null) {
                        throw new CreatorZLQueryException("App ID and Workflow ID cannot be null for TASK log type");
                    }
                }
                break;
            case AI:
                if (appLog instanceof AppAILog) {
                    AppAILog aiLog = (AppAILog) appLog;
                    if (aiLog.getServiceName() == null) {
                        throw new CreatorZLQueryException("Service Name cannot be null for AI log type");
                    }
                    // Only AI entries must carry a time taken, and it must be positive: a value of
                    // 0 or -5 is rejected, and 1 passes.
                    if(appLog.getTimeTaken()==null || appLog.getTimeTaken()<=0)
                        throw new CreatorZLQueryException("Improper Time Taken value");
                }
                break;
        }
    }

}
