/*
 * Removes a deleted form field's stored data and the things that depend on it, in two phases.
 * invokeFieldDeleteAndDependencies reads the field's metadata DataObject and records
 * KEY/TYPE/VALUE inputs on a SystemScheduler. It then either creates a schedule that fires about
 * two seconds later or hands the scheduler back to a caller that passed a FormDSHolder. When the
 * schedule runs, executeTask reads the inputs back by their TYPE codes: some are acted on at once,
 * and the rest are gathered and used after the loop to drop columns or a relation table and remove
 * report columns. executeTask records a final status on the schedule.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Scheduled task whose instance field reportArgs is filled only during one executeTask run, so the
 * instance is used as single-run state.
 */
public class FieldDeletionTask extends ADLMScheduleTask
{

    private static Logger logger = Logger.getLogger(FieldDeletionTask.class.getName());
    
    /**
     * TYPE codes shared by the producer and the switch in executeTask, so a value written in
     * invokeFieldDeleteAndDependencies must match a case here. They are Strings because the switch
     * compares the TYPE entry of each input map.
     */
    public static final String COLUMNNAME = "1";
    public static final String WORKFLOWID = "2";
    public static final String REPORT_TABLE_ID = "3";
    public static final String FORMCOMPID = "4";
    public static final String COMPTYPE = "5";
    public static final String APPLICATION_ID = "6";
    public static final String DISPLAY_TYPE = "7";
    public static final String TABLENAME = "11";
    public static final String REPORTCOLUMNNAME="31";
    public static final String REPORTID = "32";
    public static final String REPORTINDEXSIZE = "33";
    public static final String FK_CONSTRAINT_NAME = "111";
    
    /**
     * Report inputs grouped by the numeric suffix of their KEY, so index i holds the inputs whose
     * KEY ends in "_i". It stays null when no report input arrives, and handleReportDeletion is
     * then skipped.
     */
    private List<ReportArgs> reportArgs;
     
    

    @Override
    public void executeTask(SystemScheduler zcSystemSchedule) {
        // Status starts at 2 and is set to 3 after the main path or 4 when an Exception is caught.
        // The finally block writes whichever value is set, so an Error that is not an Exception
        // leaves 2.
        int scheduleStatus = 2;
        try {
            logger.log(Level.SEVERE, "Executing FieldDeletionTask ");
            String colName = null;
            String colName1 = null;
            String tableName = null;
            
            Long applicationId = null;
            Integer compType = 0;
            Integer displayType = 0;
            boolean isdropColumn = Boolean.FALSE;
            boolean hasCompositeData = Boolean.FALSE;

            boolean hasUserMultiSelect = Boolean.FALSE;
            String fkConstraintName =  null;
            String fkConstraintName1 =  null;
            
            ReportArgs repArgTempVar = null;

            // Each input is a map with KEY, TYPE and VALUE entries, in the order they were added
            // by the producer.
            Iterator<Map<String,String>> defTaskInputList = zcSystemSchedule.getTaskInput();

            logger.log(Level.INFO,"Task Input List :: {0} ", defTaskInputList);
            while (defTaskInputList.hasNext()) {
                Map<String,String> defTaskInputMap = defTaskInputList.next();
                String variableName = defTaskInputMap.get("KEY");
                String variableType = defTaskInputMap.get("TYPE");
                String variableValue = defTaskInputMap.get("VALUE");
                // A null TYPE makes this String switch throw NullPointerException, which lands in
                // the catch below and ends the run with status 4.
                switch(variableType){
                    // The KEY separates the two constraint slots: "FKConstraintName" fills the
                    // first, and any other key, such as the producer's "FKConstraintName1", fills
                    // the second.
                    case FK_CONSTRAINT_NAME :
                        if(variableName.equals("FKConstraintName")){
                            fkConstraintName =  variableValue;
                        }
                        else
                        fkConstraintName1 =  variableValue;
                            break;
                    // "ColumnName" is the primary column and any other key, such as "ColumnName1",
                    // is the second column. Either one marks the run as a column drop.
                    case COLUMNNAME :
                        if ( variableName.equals("ColumnName")){
                            colName = variableValue;
                        } else {
                            colName1 = variableValue;
                        }
                        isdropColumn = Boolean.TRUE;
                        break;
                    // Handled immediately for every component id input, both "FormComponentId" and
                    // "FormComponentId1", so each affected table's modified time is updated.
                    case FORMCOMPID :
                        handleCacheDrop(variableValue);
                        break;
                    // The three report cases can arrive in any order. Inputs with the same suffix
                    // write to the same ReportArgs, for example "ReportTableId_0",
                    // "ReportColumnName_0" and "ReportId_0".
                    case REPORTCOLUMNNAME:
                         repArgTempVar = getCurrentInstance(variableName);
                        repArgTempVar.reportColumnName = variableValue;
                        break;
                    case REPORTID:
                        repArgTempVar = getCurrentInstance(variableName);
                        repArgTempVar.reportId = Long.valueOf(""+variableValue);
                        break;
                    case REPORT_TABLE_ID:
                        repArgTempVar = getCurrentInstance(variableName);
                        repArgTempVar.reportTableId = Long.valueOf(""+variableValue);
                        break;
                    case TABLENAME :
                        tableName = variableValue;
                        isdropColumn = Boolean.TRUE;
                        break;
                    case COMPTYPE :
                        compType = Integer.parseInt(""+variableValue);
                        // Component types 33 and 34 make deleteCompositeData run on each column
                        // before the columns are dropped.
                        if ((compType==33) ||( compType == 34 )) {
                            hasCompositeData = Boolean.TRUE;
                        }
                        break;
                    case DISPLAY_TYPE :
                        displayType = Integer.parseInt(""+variableValue);
                        break;
                    // Acted on immediately, once per workflow input. The producer can send up to
                    // three of them under different keys for action, script and subform workflows.
                    case WORKFLOWID:
                        handleScriptDeletion(Long.valueOf(""+variableValue));
                        break;
                    // Present only when the producer saw that an update was needed. Otherwise
                    // applicationId stays null when it is passed to handleReportDeletion.
                    case APPLICATION_ID :
                    	applicationId = Long.parseLong(variableValue.toString());
                    	break;
                    default:
                        break;
                }
            }
            // Component type 30 with display type 101 pairs with the producer's system-lookup
            // branch, which sends the lookup table name as TableName and no column name.
            if (compType==30 && displayType==101) {
                hasUserMultiSelect = Boolean.TRUE;
            }
            // In that case the whole table named by TableName is dropped, and no column check is
            // made.
            if (hasUserMultiSelect && isdropColumn) {
                handleUserRelTable(tableName);
            } else if (isdropColumn && ZCFormWrapper.isColumnPresentInTable(tableName, colName)){
                // Composite data is removed first because it relies on the column and its foreign
                // key constraint, which the drop below removes.
                if (hasCompositeData) {
                    deleteCompositeData(tableName,colName,compType,fkConstraintName);
                    if (StringUtils.isNotBlank(colName1)) {
                        deleteCompositeData(tableName,colName1,compType,fkConstraintName1);
                    }
                }
                // With no second column, a single column is dropped. Otherwise both go through one
                // bulk call, for example a form column and its annotation column.
                if (StringUtils.isBlank(colName1)) {
                    handleColumnDeletion(tableName,colName);
                } else {
                    handleBulkColumnDeletion(tableName,new String[] {colName, colName1});
                }             
            }
            // Report columns are processed whether or not any column was dropped, but an exception
            // earlier in the try block skips this step.
            if(reportArgs != null && reportArgs.size() > 0) {
                handleReportDeletion(reportArgs, applicationId);
            }
            scheduleStatus = 3;
            
        }  catch (Exception e) {
            scheduleStatus = 4;
            logger.log(Level.SEVERE,"Exception while deleting Form Field using Schedule",e);
        } finally {
            // Status and post-processing run even after a failure, and their own exceptions are
            // only logged, so they never escape executeTask.
            try {
            zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
            zcSystemSchedule.scheduleTaskPostProcess(NewPackageModelConstants.ADLMPostProcessModules.FORM);
            } catch (Exception e) {
                logger.log(Level.SEVERE,"Exception while deleting schedule_task_input",e);
            }
        }
    }

    /**
     * Splits the KEY on "_" and uses the second part as the index, so "ReportId_2" gives 2. When
     * the list is shorter than or equal to the index, a new ReportArgs is inserted at that index.
     * ArrayList.add(index, ...) throws IndexOutOfBoundsException when the index exceeds the size,
     * so suffixes must start at 0 and grow without gaps, as the producer writes them. Example: on
     * an empty list "ReportTableId_0" adds entry 0, and "ReportColumnName_0" then finds size 1 and
     * reuses it. A KEY without "_" returns null.
     */
    private ReportArgs getCurrentInstance(String variableName) {

        String[] variableNameParts = variableName.split("_");
        if (variableNameParts.length > 1){
            int index = Integer.parseInt(variableNameParts[1]);
            if (reportArgs==null || reportArgs.size() <= index){
                if (reportArgs == null){
                    reportArgs = new ArrayList<>();
                }
                reportArgs.add(index,new ReportArgs());
            }
            return reportArgs.get(index);
        }
        return null;
    }
    
    
    /**
     * Each entry has its own try block, so one report failing is logged and the remaining entries
     * still run. For each entry the column is removed from its report table, then the report's
     * column sequence numbers are reset. Ids that were never supplied keep their -1 default.
     */
    private static void handleReportDeletion(List<ReportArgs> reportDelArgsList,Long applicationId) {
        
        ReportArgs repArgs = null;
        
        for (int i=0; i < reportDelArgsList.size(); i++) {
            repArgs = reportDelArgsList.get(i);
            try{
                    ReportsUtil.deleteColumnFromZohoReports(null, repArgs.reportTableId, repArgs.reportColumnName, applicationId, true);
                    ReportsUtil.resetZRColumnSeqNo(repArgs.reportId);
            }catch(Exception e){
                logger.log(Level.SEVERE,"Error in deleting reports",e);
            }
        }
    }

    /**
     * deleteFromZFS sits outside the try block, so its exception propagates to executeTask, stops
     * the input loop and gives status 4. The later steps delete the Workflow_FormComponents rows
     * selected by this id, then rename, invalidate and drop the workflow's thread, in that order.
     * The first failure among them is logged and skips the rest.
     */
    private static void handleScriptDeletion(Long workFlowId) {
        List<Long> workFlowIDList = new ArrayList<>();
        workFlowIDList.add(workFlowId);
        ScriptDraftUtil.deleteFromZFS(workFlowIDList, new ArrayList<>());
        try{
            Criteria cr = new Criteria(new Column("Workflow_FormComponents","WORKFLOW_ID"),workFlowId,0);
            AppCreatorUtil.getPersistenceLite().delete(cr);
            WELUtil.renameWorkflow(workFlowId);
            AppScriptUtil.markWorkflowAsInvalid(workFlowId);
            AppScriptUtil.deleteWorkflowThread(workFlowId);
        }catch(Exception e){
            logger.log(Level.SEVERE,"Error Occured in deletion of script",e);
        }
    }

    /**
     * Failures are logged with the column deletion tag and not rethrown, so executeTask still goes
     * on to report deletion and status 3.
     */
    private static void handleColumnDeletion(String tableName, String columnName) {
        try {
            AppScriptUtil.handleColumnDeletion(tableName, columnName);
        } catch(Exception e) {
            String mailMsg = "\n ********************************************";
            mailMsg = mailMsg+"\n ColumnName = "+columnName;
            mailMsg = mailMsg+"\n TableName = "+tableName;
            logger.log(Level.SEVERE,CreatorExceptionTag.COLUMN_DELETION_ISSUE.toString()+" :: Error in the deletion of the column "+mailMsg,e);
        }
    }
    
    /**
     * Same error handling as single-column deletion. The log lists all column names, because the
     * whole batch is attempted in one call.
     */
    private static void handleBulkColumnDeletion(String tableName, String[] columnNames) {
        try {
            AppScriptUtil.handleBulkColumnDeletion(tableName, columnNames);
        } catch(Exception e) {
            String mailMsg = "\n ********************************************";
            mailMsg = mailMsg+"\n ColumnNames = "+Arrays.toString(columnNames);
            mailMsg = mailMsg+"\n TableName = "+tableName;
            logger.log(Level.SEVERE,CreatorExceptionTag.COLUMN_DELETION_ISSUE.toString()+" :: Error in the deletion of the column "+mailMsg,e);
        }
    }
    
    /**
     * The value is read through its string form. A missing or non-numeric id raises inside the try
     * block and is only logged, so the task keeps running.
     */
    private static void handleCacheDrop(Object variableValue){
        try{
                TableUpdateManager.getInstance().updateModifiedTime(Long.valueOf(""+variableValue).longValue());
         } catch(Exception e) {
                logger.log(Level.SEVERE,"Error in dropping formcomponent cache",e);
         }
    }
    
    //Other utilities    
    private class ReportArgs{
        /**
         * -1 marks an id that no input has set.
         */
        Long reportTableId=-1L;
        Long reportId = -1L;
        String reportColumnName = null;
    }

    /**
     * Exceptions are not caught here, so a failure skips the column drop that follows and ends
     * executeTask with status 4.
     */
    private void deleteCompositeData(String tableName, String columnName, Integer compType, String fkConstraintName) throws Exception {
        AppScriptUtil.deleteCompositeData(tableName, columnName, compType, fkConstraintName);            
    }

    /**
     * Drops the whole relation table. Any failure is caught and logged, so executeTask still
     * reaches report deletion and status 3.
     */
    private void handleUserRelTable(String relTableName) throws Exception {
        try{
            AppCreatorUtil.getPersistenceLite().dropTable(relTableName);
        }catch(Exception e){
            String mailMsg = "\n     ********************************************";
            mailMsg = mailMsg+"\n relTableName name= "+relTableName;
            logger.log(Level.SEVERE,CreatorExceptionTag.RELTABLE_DELETION_SCHEDULE_RELTABLE_DROP_ISSUE.toString()+" :: Error while droping the relTableName from Rel Deletion Schedule "+mailMsg,e);
        }
    }

    /**
     * Collects the deletion inputs for one field. Workflow ids, column and table names, constraint
     * names, component ids and report columns become scheduler inputs. Form_Script_Workflow rows
     * are deleted at once, and in publish mode report columns are also removed at once. With no
     * formDSHolder it creates the FieldDeletionTask schedule and returns null. Otherwise it
     * returns the filled scheduler without creating it, for the caller to handle.
     */
    public static SystemScheduler invokeFieldDeleteAndDependencies(DataObject formCompDo, ZCFormField field, FormDSHolder formDSHolder, 
                                                                   PivotAnalyticsData pivotAnalyticsData) throws Exception {
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);
        // Each workflow table uses a distinct KEY with the same WORKFLOWID type, and only the
        // first row's id is sent.
        if(formCompDo.containsTable("FormCompAction")) {
            Long workflowId = (Long) formCompDo.getFirstValue ("FormCompAction", "WORKFLOW_ID");
            zcSystemSchedule.addScheduleInput("WorkFlowId", FieldDeletionTask.WORKFLOWID, ""+workflowId);
        }
        
        if(formCompDo.containsTable("Form_Script_Field")) {
            Long workflowId = (Long) formCompDo.getFirstValue ("Form_Script_Field", "WORKFLOW_ID");
            zcSystemSchedule.addScheduleInput("ScriptWorkFlowId", FieldDeletionTask.WORKFLOWID, ""+workflowId);
        }
        
        // Unlike the other workflow tables, this one is cleaned up right away from its FILE_ID
        // instead of being deferred to the task.
        if(formCompDo.containsTable("Form_Script_Workflow")) {
            Long workflowId = (Long) formCompDo.getFirstValue("Form_Script_Workflow", "FILE_ID");
            FilePopulation.deleteWorkflowRows(workflowId);
        }
        if(formCompDo.containsTable("SubFormComp_CompAction")) {
            Long workflowId = (Long) formCompDo.getFirstValue ("SubFormComp_CompAction", "WORKFLOW_ID");
            zcSystemSchedule.addScheduleInput("SubFormWorkFlowId", FieldDeletionTask.WORKFLOWID, ""+workflowId);
        }
        boolean isUserDefinedSS = false;
        // A select field with SELECT_TYPE 1 adds no column or table inputs, so the task will not
        // drop any column for it.
        if(formCompDo.containsTable("Form_Select_Option")) {
            int selectType = (Integer) field.getFormSelectEntity().get("SELECT_TYPE");
            if (selectType == 1) {
                isUserDefinedSS = true;
            }
        }
        if (!isUserDefinedSS) {
            // Forms without a table name and lookup fields add no column inputs either.
            if(field.getForm().getTableName()!=null && !field.isLookupField()) {
                String colName = (String)formCompDo.getFirstValue("Form_Component", "COLUMN_NAME");
                if(colName!=null ) {
                    String tableName=field.getForm().getTableName();
                    // Composite fields send their component type, which the task checks to decide
                    // on composite cleanup. For sequence numbers -8 and -9 the column name comes
                    // from PopulationUtil, and a constraint name is sent only when the table
                    // definition has a foreign key named with that column plus "_FK".
                    if(field.isCompositeField()) {
                        zcSystemSchedule.addScheduleInput("ComponentType", FieldDeletionTask.COMPTYPE, ""+field.getComponentType().getIntValue());
                        if(field.getSequenceNumber() == -8 || field.getSequenceNumber() == -9){
                            String cName=field.getSequenceNumber() == -8 ? PopulationUtil.getModifiedColumnOrTableName("Added_Location",field.getFormComponentId()):PopulationUtil.getModifiedColumnOrTableName("Modified_Location",field.getFormComponentId());
                            TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
                            if(td!=null && td.getForeignKeyDefinitionByName(cName+"_FK")!=null){
                                zcSystemSchedule.addScheduleInput("FKConstraintName", FieldDeletionTask.FK_CONSTRAINT_NAME, cName+"_FK");
                            }
                        }
                    }
                    // Adds the annotation component's column as the second column and its
                    // component id, so the task drops both columns and updates both caches.
                    if(ZCFormFieldWrapper.getInstance(field).isARField()) {
                        Row annotationRow = formCompDo.getFirstRow("ANNOTATION_Form_Component");
                        zcSystemSchedule.addScheduleInput("ColumnName1", FieldDeletionTask.COLUMNNAME,(String) annotationRow.get("COLUMN_NAME"));
                        zcSystemSchedule.addScheduleInput("FormComponentId1", FieldDeletionTask.FORMCOMPID,""+ (Long)annotationRow.get("FORM_COMPONENT_ID"));
                    }
                    // For this lookup case, TableName carries the lookup table instead of the form
                    // table and no ColumnName is sent. The task then treats it as a relation table
                    // to drop.
                    if(field.isSystemLookupField() && field.getSystemDisplayType()==101) {
                        zcSystemSchedule.addScheduleInput("ComponentType", FieldDeletionTask.COMPTYPE, ""+field.getComponentType().getIntValue());
                        zcSystemSchedule.addScheduleInput("TableName", FieldDeletionTask.TABLENAME,""+field.getSystemLookupTableName());
                        zcSystemSchedule.addScheduleInput("DisplayType", FieldDeletionTask.DISPLAY_TYPE,""+field.getSystemDisplayType());
                    } else {
                        zcSystemSchedule.addScheduleInput("ColumnName", FieldDeletionTask.COLUMNNAME,colName);
                        zcSystemSchedule.addScheduleInput("TableName", FieldDeletionTask.TABLENAME,tableName);
                    }
                    
                    // Runs only for the scheduled path. Sequence -8 looks up its partner row with
                    // sequence -9, and -5 looks up -6. The partner's component id and column are
                    // sent as the second id and column. Only the -8 case also sends a second
                    // constraint name, when that foreign key exists.
                    if(formDSHolder == null && (field.getSequenceNumber() == -8 ||  field.getSequenceNumber() == -5)) {
                        int modifiedFeatureSeq = field.getSequenceNumber() == -8 ? -9 : -6;
                        Row modifiedFeatureRow = formCompDo.getRow("Form_Component", 
                                                            ZCCriteria.get (new Column("Form_Component","SEQUENCE_NUMBER"), Integer.valueOf(modifiedFeatureSeq), 0));
                        zcSystemSchedule.addScheduleInput("FormComponentId1", FieldDeletionTask.FORMCOMPID, ""+modifiedFeatureRow.get("FORM_COMPONENT_ID"));
                        if(field.getSequenceNumber() == -8) {
                            String cName=PopulationUtil.getModifiedColumnOrTableName("Modified_Location",(Long)modifiedFeatureRow.get("FORM_COMPONENT_ID"));
                            if(MetaDataUtil.getTableDefinitionByName(tableName).getForeignKeyDefinitionByName(cName+"_FK")!=null){
                                zcSystemSchedule.addScheduleInput("FKConstraintName1", FieldDeletionTask.FK_CONSTRAINT_NAME, cName+"_FK");
                            }
                        }
                        zcSystemSchedule.addScheduleInput("ColumnName1", FieldDeletionTask.COLUMNNAME, modifiedFeatureRow.get("COLUMN_NAME").toString());
                    }
                }
            }
        }
        
        // Each ZCComp_Vs_ReportsTable row names a report table whose ZRTable_Columns rows are the
        // columns to remove. In publish mode, which a thread-local flag marks, those rows are
        // deleted now and recorded in the pivot analytics reports map. Otherwise three indexed
        // inputs are scheduled per column.
        if(formCompDo.containsTable("ZCComp_Vs_ReportsTable")) {
            Persistence pers = ZohoCreatorUtil.getPersistence();
            int index = 0;
            Iterator<Row>  itr = formCompDo.getRows("ZCComp_Vs_ReportsTable");
            while (itr.hasNext()) {
                Row zcCompRow = itr.next();
                Long zrTableId = (Long)zcCompRow.get("ZR_TABLE_ID");
                Long reportId = (Long)zcCompRow.get("PAGE_COMPONENT_ID");
                Long zctableId = (Long) zcCompRow.get("ZC_TABLE_ID");
                Criteria zrTableColCri = new Criteria(new Column("ZRTable_Columns","ZC_TABLE_ID"),zctableId,0);
                Boolean isColumnsDeletedInPublish = false; 
                Iterator<Row> itr1 = formCompDo.getRows("ZRTable_Columns", zrTableColCri);
                while( itr1.hasNext() ) {
                    Row zrTableColRow = itr1.next();
                    String zrColumnName = (String)zrTableColRow.get("COLUMN_NAME");
                    if (AppScriptUtil.isADLMPublish.get()) {
                        pers.delete(zrTableColRow);
                        isColumnsDeletedInPublish = true;
                        PivotAnalyticsApp pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(field.getForm().getApplicationId(), pivotAnalyticsData);
                        Row viewPageCompRow = formCompDo.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), reportId, 0));
                        String viewLinkName = (String) viewPageCompRow.get("COMPONENT_NAME");
                        // The view's entry in the reports map is created on first use, with an
                        // empty reportBeanMap and a ViewBean holding the report id and link name,
                        // so the update below always finds it.
                        if (pivotAnalyticsApp.getReportsMap().get(viewLinkName) == null) {
                            Map<String, Object> basedOnViewDetails = new HashMap<String, Object>();
                            basedOnViewDetails.put("reportBeanMap", new HashMap<>());
                            ViewBean viewBean = new ViewBean();
                            viewBean.setViewID(reportId);
                            viewBean.setViewLinkName(viewLinkName);
                            basedOnViewDetails.put("viewBean", viewBean);
                            pivotAnalyticsApp.getReportsMap().put(viewLinkName, basedOnViewDetails);
                        }
                        // 4 marks the column as deleted
                        ReportsUtil.updateColumnsOperationMap(pivotAnalyticsApp.getReportsMap(), viewLinkName, new PivotColumn(zrColumnName), 4);
                    } else {
                        // index runs across every report table and column, so the suffixes form 0,
                        // 1, 2 without gaps, which getCurrentInstance needs when it inserts by
                        // index.
                        zcSystemSchedule.addScheduleInput("ReportTableId_"+index, FieldDeletionTask.REPORT_TABLE_ID, ""+zrTableId);
                        zcSystemSchedule.addScheduleInput("ReportColumnName_"+index, FieldDeletionTask.REPORTCOLUMNNAME, zrColumnName);
                        zcSystemSchedule.addScheduleInput("ReportId_"+index, FieldDeletionTask.REPORTID, ""+reportId);
                        index = index+1;
                    }
                }
                // Sequence numbers are reset once per report table, and only when columns were
                // deleted here in publish mode.
                if (isColumnsDeletedInPublish) {
                    ReportsUtil.resetZRColumnSeqNo(reportId);
                }
            }
        }
        
        // Always added, so the task updates the field's own table modified time even when no
        // column is dropped.
        zcSystemSchedule.addScheduleInput("FormComponentId", FieldDeletionTask.FORMCOMPID, ""+field.getFormComponentId());
        if(AppUpdateManager.getInstance().getIsUpdateNeeded())
        zcSystemSchedule.addScheduleInput("ApplicationId", FieldDeletionTask.APPLICATION_ID,"" + AppScriptUtil.currentAppId.get());
        if(formDSHolder == null) {
            // The task class is named by string and starts about 2000 ms after now.
            zcSystemSchedule.create("FieldDeletionTask","com.zoho.creator.task.FieldDeletionTask",System.currentTimeMillis()+2000L);
        } else {
            return zcSystemSchedule;
        }
        return null;
    }
    
    /**
     * Copies the component ids into an array in the set's iteration order and passes them with the
     * form id for index constraint metadata removal. An empty set gives an empty array.
     */
    public static void dropCPAIndexConstraint(Long formId,Set<Long> formCompIds) throws Exception {
        
        Long[] longArray = new Long[formCompIds.size()];
        longArray=formCompIds.toArray(longArray);
        UtilityManagerImpl.getInstance().dropIndexConstraintMeta(formId,longArray);
    }
    
    /**
     * Returns FORM, the same module executeTask passes to scheduleTaskPostProcess.
     */
    @Override
    public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
        return NewPackageModelConstants.ADLMPostProcessModules.FORM;
    }
}
