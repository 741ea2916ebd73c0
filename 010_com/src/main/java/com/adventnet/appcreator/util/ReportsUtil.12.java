package com.adventnet.appcreator.util;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.collections.ListUtils;

public class ReportsUtil  { 

	private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());

    /**
     * A null id becomes a null list, not an empty one. The bulk method treats null as "no ids of
     * that kind".
     */
    public static void syncRecordInZohoReports(String zcAction, HashMap paramsMap, Long recLinkID, Long pkValue) throws Exception {
        List recLinkIDList = null;
        if(recLinkID != null){
            recLinkIDList = new ArrayList();
            recLinkIDList.add(recLinkID);
        }
        List  pkValueList = null;
        if(pkValue != null){
            pkValueList = new ArrayList();
            pkValueList.add(pkValue);
        }

        syncRecordsInZohoReports(zcAction, paramsMap, recLinkIDList, pkValueList);
    }
    /**
     * Work happens only when ZCFORMID is set and some view joined to Sub_View for that form also
     * has a ZCComp_Vs_ReportsTable row. paramsMap must not be null. Depending on
     * ZR_DELAY_BULK_SYNC, changes are either queued for one shared delayed ReportsIntegTask or
     * scheduled right away.
     */
    public static void syncRecordsInZohoReports(String zcAction, HashMap paramsMap, List recLinkIDList, List pkValueList) throws Exception {
        Long zcFormID = (Long)paramsMap.get("ZCFORMID");
        if(zcFormID != null){
            SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
            refViewsQuery.addSelectColumn(new Column(null,"*"));
            refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View",
                                       new String[] {"VIEW_ID"}, new String[] {"VIEW_ID"}, 2));
            refViewsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable",
                                       new String[] {"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
            refViewsQuery.setCriteria(new Criteria(new Column("Sub_View","FORM_ID"),zcFormID,0));
            DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
            if(refViewsDO.containsTable("AppCreator_Views")){
                
                boolean useDelayedBulkReportSync =  DataModelConstants.ZR_DELAY_BULK_SYNC;
                
                logger.log(Level.SEVERE, "IN METHOD :::::: ReportsUtil.syncRecordsInZohoReports() ::::: check server key useDelayedBulkReportSync :::: {0}",
                        new Object[]{useDelayedBulkReportSync});
                if(useDelayedBulkReportSync){
                    
                    int bulkReportSyncDelay = DataModelConstants.ZR_BULK_SYNC_DELAY_MINS;
                    
                    DataObject scheduleDetailsDO = getExistingScheduleDetails();
                    // The delay is in minutes. For example, 5 gives 5*60*1000 = 300000 ms from
                    // now. The product is computed in int before it is widened to long.
                    long timeToDelay = (bulkReportSyncDelay)*60*1000;
                    Timestamp scheduleTime = new Timestamp(System.currentTimeMillis() + timeToDelay);
                    
                    if (!scheduleDetailsDO.containsTable("Scheduler_Task_Input"))  {
                        logger.log(Level.SEVERE, "Creating a DELAYED_BULK_SYNC - Form:"+zcFormID+",Action:"+zcAction+",recLinkIds:"+recLinkIDList+",pkIds:"+pkValueList);
                        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
                        zcSystemSchedule.addScheduleInput("ZCACTION", "STRING", "DELAYED_BULK_SYNC");
                        Iterator paramsItr = paramsMap.keySet().iterator();
                        while(paramsItr.hasNext()){
                            String key = (String)paramsItr.next();
                            // Form, app and action are left out because the scheduled action is
                            // always DELAYED_BULK_SYNC. Form and app are stored per record in
                            // Report_Sync_Task_Input.
                            if(!"ZCFORMID".equals(key) && !"ZCAPPID".equals(key) && !"ZCACTION".equals(key)){
                                zcSystemSchedule.addScheduleInput(key, "STRING", String.valueOf(paramsMap.get(key)));
                            }
                        }
                        zcSystemSchedule.setTxnTimeOut(-1);
                        zcSystemSchedule.create("ReportsIntegTask", "com.zoho.creator.task.ReportsIntegTask", scheduleTime.getTime());
                    } else {
                        Row taskInputRow = scheduleDetailsDO.getRow("Scheduler_Task_Input");
                        Timestamp existingScheduleTime = (Timestamp) taskInputRow.get("SCHEDULE_TIME");
                        Timestamp currentTime = new Timestamp(System.currentTimeMillis() + 5000);
                        // The lookup returns only schedules more than 5 seconds ahead. This check
                        // moves an existing run that is due within that margin out to
                        // scheduleTime, instead of relying on a run that is about to fire.
                        // Otherwise the pending run is kept, and it picks up the rows written
                        // below.
                        if (existingScheduleTime.before(currentTime))
                        {
                            Long scheduleID = (Long) taskInputRow.get("SCHEDULE_ID");
                            try
                            {
                                SystemScheduler zcSystemSchedule = SystemScheduler.getInstance(); 
                                zcSystemSchedule.setExecutionTime(scheduleTime.getTime());
                                zcSystemSchedule.setTxnTimeOut(-1);
                                zcSystemSchedule.update(scheduleID);
                            }
                            catch(  Exception e)
                            {
                                logger.log(Level.SEVERE, "Error in uptating Schedule Time For Schedule ::  " + scheduleID);
                                logger.log(Level.SEVERE, "Exception",e);
                            }
                            logger.log(Level.SEVERE, "Scheduling DELAYED_BULK_SYNC to new time @ "+scheduleTime+" - Form:"+zcFormID+",Action:"+zcAction+",recLinkIds:"+recLinkIDList+",pkIds:"+pkValueList);
                        }else{
                            logger.log(Level.SEVERE, "Using existing DELAYED_BULK_SYNC schedule @ "+existingScheduleTime+" - Form:"+zcFormID+",Action:"+zcAction+",recLinkIds:"+recLinkIDList+",pkIds:"+pkValueList);
                        }
                    }
                    
                    DataObject reportSyncTaskInputDO = null;
                    Column recLinkIdCol = new Column("Report_Sync_Task_Input", "RECORD_LINK_ID");
                               
                    Column recPkIDCol = new Column("Report_Sync_Task_Input", "RECORD_PK_ID");

                    // A record being added cannot already have pending sync rows, so the lookup is
                    // skipped and an empty object is filled instead.
                    if(!"ADDRECORD".equals(zcAction)){  //No need to get existing rows for adding new records
                        Criteria reportSyncTaskInputsCr = new Criteria(recLinkIdCol, AppCreatorUtil.getPrimitiveLongArray(recLinkIDList), 8);
                        if(pkValueList != null){
                            reportSyncTaskInputsCr = reportSyncTaskInputsCr.or(new Criteria(recPkIDCol, AppCreatorUtil.getPrimitiveLongArray(pkValueList), 8));
                        }
                        SelectQuery query = new SelectQueryImpl(new Table("Report_Sync_Task_Input"));
                        query.addSelectColumn(new Column("Report_Sync_Task_Input", "*"));
                        query.setCriteria(reportSyncTaskInputsCr);
                        reportSyncTaskInputDO = AppCreatorUtil.getPersistence().get(query);
                    }else{
                        reportSyncTaskInputDO = DataAccess.constructDataObject();
                    }
                    Long zcAppID = (Long)paramsMap.get("ZCAPPID");
                    // When the request gave no app id, it is taken from the form. Inline subforms
                    // report the id of the application that holds them.
                    if(zcAppID == null){
                        ZCForm formInstance = BeanCreationUtil.getForm(zcFormID);
                    
                        zcAppID = formInstance.isInlineSubForm() ?
                                    BeanCreationUtil.getInlineSubFormApp(formInstance).getApplicationId() : formInstance.getApplicationId();
                    }
                    if(recLinkIDList != null){
                        
                        Criteria recLinkIdsCr = new Criteria(recLinkIdCol, recLinkIDList.toArray(), 8);
                        // Rows are filtered again by link id because the fetched object may also
                        // hold rows that matched only by pk id.
                        Iterator<Row> existingReportSyncTaskInputRows = reportSyncTaskInputDO.getRows("Report_Sync_Task_Input", recLinkIdsCr);
                        List existingRecLinkIDs = Collections.emptyList();
                        if(existingReportSyncTaskInputRows.hasNext()){
                            existingRecLinkIDs = new ArrayList();
                            while(existingReportSyncTaskInputRows.hasNext()){
                                Row existingReportSyncTaskInputRow = existingReportSyncTaskInputRows.next();
                                existingRecLinkIDs.add(existingReportSyncTaskInputRow.get("RECORD_LINK_ID"));
                                String existingAction = (String)existingReportSyncTaskInputRow.get("ACTION");
                                // A pending ADDRECORD followed by EDITRECORD stays ADDRECORD, so
                                // the bulk task still adds the record. Any other pair takes the
                                // newest action, so ADDRECORD then DELETERECORD becomes
                                // DELETERECORD.
                                if("ADDRECORD".equals(existingAction) && "EDITRECORD".equals(zcAction)){  // Duplicate Add->Edit for the same records
                                    existingReportSyncTaskInputRow.set("ACTION", existingAction); 
                                }
                                else{
                                    existingReportSyncTaskInputRow.set("ACTION", zcAction);
                                }                                
                                reportSyncTaskInputDO.updateRow(existingReportSyncTaskInputRow);
                            }
                        }
                        // recLinkIDList and pkValueList are positional pairs. The loop walks by
                        // index i so that link id i gets pk i, and RECORD_PK_ID is set only when
                        // the pk list reaches that index.
                        List newRecLinkIDs = ListUtils.subtract(recLinkIDList, existingRecLinkIDs);
                        for(int i = 0;i<recLinkIDList.size();i++){
                            if(newRecLinkIDs.contains(recLinkIDList.get(i))){
                                Row reportSyncTaskInputRow = new Row("Report_Sync_Task_Input");
                                reportSyncTaskInputRow.set("RECORD_LINK_ID", recLinkIDList.get(i));
                                reportSyncTaskInputRow.set("ACTION", zcAction);
                                reportSyncTaskInputRow.set("APPLICATION_ID", zcAppID);
                                reportSyncTaskInputRow.set("FORM_ID", zcFormID);
                                if(pkValueList != null && pkValueList.size() > i){
                                    reportSyncTaskInputRow.set("RECORD_PK_ID", pkValueList.get(i));
                                }
                                reportSyncTaskInputDO.addRow(reportSyncTaskInputRow);
                            }
                        }
                        
                    }else if(pkValueList != null){
                        
                        Criteria recPkIdsCr = new Criteria(recPkIDCol, pkValueList.toArray(), 8);
                        Iterator<Row> existingReportSyncTaskInputRows = reportSyncTaskInputDO.getRows("Report_Sync_Task_Input", recPkIdsCr);
                        List existingRecPkIDs = Collections.emptyList();
                        if(existingReportSyncTaskInputRows.hasNext()){
                            existingRecPkIDs = new ArrayList();
                            while(existingReportSyncTaskInputRows.hasNext()){
                                Row existingReportSyncTaskInputRow = existingReportSyncTaskInputRows.next();
                                existingRecPkIDs.add(existingReportSyncTaskInputRow.get("RECORD_PK_ID"));
                                String existingAction = (String)existingReportSyncTaskInputRow.get("ACTION");
                               if("ADDRECORD".equals(existingAction) && "EDITRECORD".equals(zcAction)){  // Duplicate Add->Edit for the same records
                                    existingReportSyncTaskInputRow.set("ACTION", existingAction); 
                                }
                                else{
                                    existingReportSyncTaskInputRow.set("ACTION", zcAction);
                                }                                
                                reportSyncTaskInputDO.updateRow(existingReportSyncTaskInputRow);
                            }
                        }
                        List newRecPkIDs = ListUtils.subtract(pkValueList, existingRecPkIDs);

                        for(int i = 0;i<newRecPkIDs.size();i++){
                            Row reportSyncTaskInputRow = new Row("Report_Sync_Task_Input");
                            reportSyncTaskInputRow.set("RECORD_PK_ID", newRecPkIDs.get(i));
                            reportSyncTaskInputRow.set("ACTION", zcAction);
                            reportSyncTaskInputRow.set("APPLICATION_ID", zcAppID);
                            reportSyncTaskInputRow.set("FORM_ID", zcFormID);
                            reportSyncTaskInputDO.addRow(reportSyncTaskInputRow);
                        }
                    }
                    // A single update writes both the changed rows and the added rows.
                    AppCreatorUtil.getPersistence().update(reportSyncTaskInputDO);
                }
                else{
                    // The immediate path passes every parameter, including ZCFORMID and ZCAPPID.
                    // Each id becomes its own variable, with the id in the name, so the names stay
                    // distinct.
                    List defTaskInputList = new ArrayList();
                    ScheduleUtil.getDefTaskInputList(defTaskInputList, "ZCACTION", "STRING", zcAction);
                    Iterator paramsItr = paramsMap.keySet().iterator();
                    while(paramsItr.hasNext()){
                        String key = (String)paramsItr.next();
                        ScheduleUtil.getDefTaskInputList(defTaskInputList, key, "STRING", paramsMap.get(key));
                    }
                    if(recLinkIDList != null){
                        Iterator recLlinkIDItr = recLinkIDList.iterator();
                        while(recLlinkIDItr.hasNext()){
                            Long recLinkID = (Long)recLlinkIDItr.next();
                            ScheduleUtil.getDefTaskInputList(defTaskInputList, "RECORD_LINK_ID:"+recLinkID, "LONG", recLinkID);
                        }
                    }
                    // Pk ids are not sent for DELETERECORD, so only link ids describe the deleted
                    // records.
                    if(pkValueList != null && !"DELETERECORD".equals(zcAction)){
                        Iterator recIDItr = pkValueList.iterator();
                        while(recIDItr.hasNext()){
                            Long pkValue = (Long)recIDItr.next();
                            ScheduleUtil.getDefTaskInputList(defTaskInputList, "RECORD_ID:"+pkValue, "LONG", pkValue);
                        }
                    }
                    ScheduleUtil.scheduleNow(defTaskInputList, "ReportsIntegAsyncTask"); 
                }
            } 
        }
    }
    
    /**
     * Finds the pending ReportsIntegTask input together with its def inputs. The 5-second margin
     * matches the check in the caller.
     */
    private static DataObject getExistingScheduleDetails() throws DataAccessException {
        List<String> tableList = Arrays.asList(new String[]{"Scheduler_Task_Input", "Scheduler_Def_Task_Input"});
        Timestamp currentTime = new Timestamp(System.currentTimeMillis() + 5000);
        Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_TIME"), currentTime, 5);
        criteria = criteria.and(new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "ReportsIntegTask", 0));
        return AppCreatorUtil.getPersistence().get(tableList, tableList, criteria);
    }
    
    /**
     * Builds the row for the schedule of taskInputRow but does not persist it.
     */
    public static Row getDefTaskInputRow(Row taskInputRow, String variableName, String variableType, Object variableValue){
        Row defTaskInputRow = new Row("Scheduler_Def_Task_Input");
        defTaskInputRow.set("SCHEDULE_ID", taskInputRow.get("SCHEDULE_ID"));
        defTaskInputRow.set("VARIABLE_NAME", variableName);
        defTaskInputRow.set("VARIABLE_TYPE", variableType);
        defTaskInputRow.set("VARIABLE_VALUE", variableValue);
        return defTaskInputRow;
    }
    
    /**
     * With a null request, the map holds only ZCFORMID. Attributes are copied only when set, and
     * each must have the cast type or a ClassCastException is thrown.
     */
    public static HashMap getParamsMapForSynching(HttpServletRequest request, Long formID){
        HashMap paramsMap = new HashMap();
        paramsMap.put("ZCFORMID", formID);
        if(request != null){
            Object appID = request.getAttribute("appID");
            Object sharedByDisp = request.getAttribute("sharedByDisp");
            Object loginUserDisp = request.getAttribute("loginUserDisp");
            Object sharedByEmailID = request.getAttribute("sharedByEmailID");
            Object loginUserEmailID = request.getAttribute("loginUserEmailID");
            Object loginUserIPAddress = request.getAttribute("loginUserIPAddress");
            if(appID != null)
            {
                paramsMap.put("ZCAPPID",(Long)appID);
            }
            if(sharedByDisp != null)
            {
                paramsMap.put("SHAREDBY",(String)sharedByDisp);
            }
            if(loginUserDisp != null)
            {
                paramsMap.put("LOGINUSER",(String)loginUserDisp);
            }
            if(sharedByEmailID != null)
            {
                paramsMap.put("SHAREDBYMAILID",(String)sharedByEmailID);
            }
            if(loginUserEmailID != null)
            {
                paramsMap.put("LOGINUSERMAILID",(String)loginUserEmailID);
            }
            if(loginUserIPAddress!=null) {
                paramsMap.put("LOGINUSERIPADDRESS", (String)loginUserIPAddress);
            }
        }    
        return paramsMap;
    }
    
    /**
     * Returns null when the view has no base criteria row. Otherwise the SQL WHERE clause is
     * rewritten so that each `alias`.`column` becomes the quoted Zoho Reports column name.
     */
    public static String getCritStringForZohoReports(DataObject appDetailsDO, Hashtable workflowTempHash) throws Exception {

        String viewCritStr = null;

        Row webAppRow = appDetailsDO.getRow("WebApplication");
        Row appReportsRow = appDetailsDO.getRow("AppCreator_Reports");
        Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
        Row appViewRow = appDetailsDO.getRow("AppCreator_Views", zcCompVsRepTblRow);
        appDetailsDO.getRow("Page_Component", appViewRow);

        // The criteria mapping table depends on BusinessUtil.isNewPopulation().
        Row viewToBaseCriRow = BusinessUtil.isNewPopulation() ? appDetailsDO.getRow("View_To_BaseCriteria_Workflow", appViewRow) : appDetailsDO.getRow("View_To_BaseCriteria", appViewRow);

        if(viewToBaseCriRow != null){
            Long zcRepParentID = (Long) appViewRow.get("VIEW_ID");

            WebApplication webApplication = ViewUtil.getMetaDataModelForView(appDetailsDO, webAppRow, zcRepParentID);
            View view = (View) webApplication.getPageComponent(zcRepParentID);
            SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, zcRepParentID);

            Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, workflowTempHash);
            ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);
            viewQuery.setCriteria(baseCriteria);
            // Types are set on the criteria before the WHERE clause is generated, so the values
            // render with their column types.
            QueryUtil.setTypeForCriteria(baseCriteria, viewQuery.getTableList());
            viewCritStr = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().formWhereClause(baseCriteria);

            DataObject zrTableDetailsDO = getZRTableDetailsDO(zcRepParentID, true);
            Iterator zrTableColsRowItr = zrTableDetailsDO.getRows("ZRTable_Columns");
            while(zrTableColsRowItr.hasNext()){
                Row zrTableColsRow = (Row) zrTableColsRowItr.next();
                Row zrTableCriColsRow = zrTableDetailsDO.getRow("ZRTable_Criteria_Columns", zrTableColsRow);
                if(zrTableCriColsRow != null){
                    String zrColumnName = (String) zrTableColsRow.get("COLUMN_NAME");

                    String critTableAlias = (String) zrTableCriColsRow.get("TABLE_ALIAS");
                    String critColumnAlias = (String) zrTableCriColsRow.get("COLUMN_ALIAS");

                    // replaceAll reads its first argument as a regular expression and its second
                    // as a replacement pattern. Aliases and column names are matched that way.
                    viewCritStr = viewCritStr.replaceAll("`"+critTableAlias+"`.`"+critColumnAlias+"`", "\""+zrColumnName+"\"");
                    
                    int zrColumnType = (Integer) zrTableColsRow.get("COLUMN_TYPE");

                    FormComponent formComponent = ViewUtil.getFCFromViewQuery(viewQuery, view, critTableAlias, critColumnAlias);
                    // Boolean-like columns: map 1/0 criteria values to Zoho Reports' Yes/No
                    if (zrColumnType == 10
                            || (formComponent != null && formComponent.componentType == 9) )
                    {
                        
                        viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" = '1'", "\""+zrColumnName+"\" = 'Yes'");
                        viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" = '0'", "\""+zrColumnName+"\" = 'No'");
                        // A bare numeric comparison becomes a disjunction. For example, "Active" =
                        // 1 becomes "Active" = 'Yes' or "Active" = 'true'.
                        viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" = 1", "\""+zrColumnName+"\" = 'Yes' or \""+zrColumnName+"\" = 'true'");
                        viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" = 0", "\""+zrColumnName+"\" = 'No' or \""+zrColumnName+"\" = 'false'");
                    
                    }
                    else if(zrColumnType == 9
                            && formComponent != null && formComponent.componentType == 10) {

                        // Wrap the column in date(), leaving "IS" comparisons untouched
                        viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" IS ", "`"+zrColumnName+"` IS ");
                        // Only comparisons not masked by the previous line get wrapped. For
                        // example, "Due" IS NULL stays as it is, while "Due" > x becomes
                        // date("Due") > x.
                        viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\"", "date(\""+zrColumnName+"\")");
                        // This restores the masked IS comparisons to the quoted form.
                        viewCritStr = viewCritStr.replaceAll("`"+zrColumnName+"` IS ", "\""+zrColumnName+"\" IS ");
                    }
                }
            }
            // Removes every "BINARY " from the generated clause.
            viewCritStr = viewCritStr.replaceAll("BINARY ", "");
        }
        return viewCritStr;
    }
    
    /**
     * A null row gives false. A non-null row must have ENABLED set, or unboxing throws.
     */
    public static boolean isReportEnabled(Row appReportsRow) throws Exception {
        boolean repEnabled = false;
        if(appReportsRow != null) {
            repEnabled = (Boolean) appReportsRow.get("ENABLED");
        }
        return repEnabled;
    }
}
