/*
 * Deletes the scripts tied to a set of forms or to one application. Each public entry point runs
 * left-join queries that pull every table linking its forms or app to a workflow, collects the
 * non-null IDs through addWorkflowIdsToList, and hands them to deleteWorkflowScripts. That method
 * renames, invalidates and drops the thread of each workflow before removing the stored script
 * files in one call. Form clean-up also deletes the criteria expressions found through views and
 * select fields, after the workflows. Every failure is logged with its context and rethrown to the
 * caller.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkflowScriptsUtil {
    
    private static final Logger LOGGER = Logger.getLogger(WorkflowScriptsUtil.class.getName());
    
    /**
     * formIds must be non-null. Component-level links are read first, then form-level links, and
     * all of them feed one shared deletion list.
     */
    public static void handleFormScriptCleanUps(List<Long> formIds) throws Exception {
        try {
            SelectQuery formCompScriptQuery = new SelectQueryImpl(new Table("Form_Component"));
            formCompScriptQuery.addSelectColumn(new Column(null, "*"));//NO I18N
            formCompScriptQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formIds.toArray(new Long[formIds.size()]), 8));//No I18N
            // Every join is a left join, so a component with no actions or criteria still yields a
            // row, and the linked tables simply carry fewer rows in the resulting DataObject.
            Join join = new Join("Form_Component", "SubFormComp_CompAction", new String[]{"FORM_COMPONENT_ID"}, new String[]{"SUB_FORM_COMPONENT_ID"}, Join.LEFT_JOIN);//No I18N
            formCompScriptQuery.addJoin(join);
            join = new Join("Form_Component", "FormCompAction", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);//No I18N
            formCompScriptQuery.addJoin(join);
            join = new Join("Form_Component", "Form_Select_Workflow", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);//No I18N
            formCompScriptQuery.addJoin(join);
            join = new Join("Form_Component", "Form_Select_Criteria", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);//No I18N
            formCompScriptQuery.addJoin(join);
            join = new Join("Form_Component", "Form_Script_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);//No I18N
            formCompScriptQuery.addJoin(join);
            DataObject formCompScriptdataObject = DataAccess.get(formCompScriptQuery);
            if (LOGGER.isLoggable(Level.INFO)) {
                LOGGER.log(Level.INFO, "formCompScriptdataObject:::::::: {0}", formCompScriptdataObject);//No I18N
            }
            // A second query starts from Form itself to reach form actions, button workflows, form
            // events and the base criteria of the views built on the form.
            SelectQuery formScriptQuery = new SelectQueryImpl(new Table("Form"));
            formScriptQuery.addSelectColumn(new Column(null, "*"));//NO I18N
            formScriptQuery.setCriteria(ZCCriteria.get(new Column("Form", "FORM_ID"), formIds.toArray(new Long[formIds.size()]), 8));//No I18N
            join = new Join("Form", "FormAction", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.LEFT_JOIN);//No I18N
            formScriptQuery.addJoin(join);
            join = new Join("Form", "Form_Button", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.LEFT_JOIN);//No I18N
            formScriptQuery.addJoin(join);
            // This join chains through Form_Button, so button workflows are reached only for
            // buttons belonging to the selected forms; View_To_BaseCriteria is reached through
            // Form_To_View in the same way.
            join = new Join("Form_Button", "Form_Button_WFlow", new String[]{"BUTTON_ID"}, new String[]{"BUTTON_ID"}, Join.LEFT_JOIN);//No I18N
            formScriptQuery.addJoin(join);
            join = new Join("Form", "ZC_Form_Event", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.LEFT_JOIN);//No I18N
            formScriptQuery.addJoin(join);
            join = new Join("Form", "Form_To_View", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.LEFT_JOIN);//No I18N
            formScriptQuery.addJoin(join);
            join = new Join("Form_To_View", "View_To_BaseCriteria", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, Join.LEFT_JOIN);//No I18N
            formScriptQuery.addJoin(join);
            DataObject formScriptdataObject = DataAccess.get(formScriptQuery);
            if (LOGGER.isLoggable(Level.INFO)) {
                LOGGER.log(Level.INFO, "formdataObject:::::::: {0}", formScriptdataObject);//No I18N
            }
            // The list does not remove duplicates, so an ID that appears in two source tables is
            // added twice.
            List<Long> toDeleteWorkflowIds = new ArrayList<>();
            addWorkflowIdsToList(formCompScriptdataObject, "FormCompAction", "WORKFLOW_ID", toDeleteWorkflowIds);//No I18N
            addWorkflowIdsToList(formCompScriptdataObject, "SubFormComp_CompAction", "WORKFLOW_ID", toDeleteWorkflowIds);//No I18N
            addWorkflowIdsToList(formCompScriptdataObject, "Form_Select_Workflow", "WORKFLOW_ID", toDeleteWorkflowIds);//No I18N
            addWorkflowIdsToList(formCompScriptdataObject, "Form_Script_Field", "WORKFLOW_ID", toDeleteWorkflowIds);//No I18N
            addWorkflowIdsToList(formScriptdataObject, "FormAction", "WORKFLOW_ID", toDeleteWorkflowIds);//No I18N
            addWorkflowIdsToList(formScriptdataObject, "ZC_Form_Event", "WORKFLOW_ID", toDeleteWorkflowIds);//No I18N
            addWorkflowIdsToList(formScriptdataObject, "Form_Button_WFlow", "WORKFLOW_ID", toDeleteWorkflowIds);//No I18N
            // Forms have no trashed draft files to pass, so an empty file-ID list is given and
            // only the workflow IDs reach the file deletion.
            deleteWorkflowScripts(toDeleteWorkflowIds, new ArrayList<>());
            // Criteria expressions are collected with the same helper but go to WorkEngineUtil
            // instead of the workflow path. They are deleted only after every workflow step has
            // succeeded, because a failure above throws before this point.
            List<Long> expressionList = new ArrayList<>();
            addWorkflowIdsToList(formScriptdataObject, "View_To_BaseCriteria", "CRITERIA_EXPRESSION_ID", expressionList);//No I18N
            addWorkflowIdsToList(formCompScriptdataObject, "Form_Select_Criteria", "CRITERIA_EXPRESSION_ID", expressionList);//No I18N
            deleteExpression(expressionList);
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "APP DELETION ISSUE ::Error occurred while cleaning the form scripts::::FormIds::{0} Trace::{1}", new Object[]{formIds, e});//No I18N
            throw e;
        }
    }

    public static void handleAppScriptCleanUps(Long appId) throws Exception {
        // Declared outside the try so the catch block can log whatever was fetched; it is still
        // null if the query itself failed.
        DataObject appScriptDataObject = null;
        try {
            SelectQuery appScriptQuery = new SelectQueryImpl(new Table("WebApplication")); //NO I18N
            appScriptQuery.addSelectColumn(new Column(null, "*")); //NO I18N
            appScriptQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0)); //NO I18N
            Join join = new Join("WebApplication", "Application_Workflows", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.LEFT_JOIN); //NO I18N
            appScriptQuery.addJoin(join);
            join = new Join("WebApplication", "ScriptTrashDetail", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.LEFT_JOIN); //NO I18N
            appScriptQuery.addJoin(join);
            join = new Join("WebApplication", "ZC_Event", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.LEFT_JOIN); //NO I18N
            appScriptQuery.addJoin(join);
            join = new Join("ZC_Event", "ZC_Custom_Event", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, Join.LEFT_JOIN); //NO I18N
            appScriptQuery.addJoin(join);
            appScriptDataObject = DataAccess.get(appScriptQuery);
            if (LOGGER.isLoggable(Level.INFO)) {
                LOGGER.log(Level.INFO, "appScriptDataObject::::::: {0}", appScriptDataObject); //NO I18N
            }
            // App-level workflows and global custom functions share one list, so both go through
            // the same rename, invalidate and delete sequence.
            List<Long> workflowMasterIdsList = new ArrayList<>();
            //App workflows ids
            addWorkflowIdsToList(appScriptDataObject, "Application_Workflows", "WORKFLOW_ID", workflowMasterIdsList); //NO I18N
            //Global Custom function ids
            addWorkflowIdsToList(appScriptDataObject, "ZC_Custom_Event", "WORKFLOW_ID", workflowMasterIdsList); //NO I18N

            // FILE_ID values are added exactly as they are read, with no null filter, unlike the
            // values gathered by addWorkflowIdsToList.
            Iterator<Row> scriptDraftRows = appScriptDataObject.getRows("ScriptTrashDetail"); //NO I18N
            List<Long> fileIdsList = new ArrayList<>();
            while (scriptDraftRows.hasNext()) {
                Row scriptDraftRow = scriptDraftRows.next();
                fileIdsList.add((Long) scriptDraftRow.get("FILE_ID")); //NO I18N
            }
            deleteWorkflowScripts(workflowMasterIdsList, fileIdsList);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while deleting script of the app DataObject fetched was::::{0}{1}", new Object[]{appScriptDataObject, e}); //NO I18N
            throw e;
        }

    }

    /**
     * For each workflow ID, the three calls run in order and the first failure is logged and
     * rethrown. Later workflows are then left untouched and deleteFromZFS is never reached, so
     * files are removed only after every workflow has been processed.
     */
    public static void deleteWorkflowScripts(List<Long> workflowIDs, List<Long> fileIds) throws DataAccessException {
        for (Long workflowID : workflowIDs) {
            try {
                WELUtil.renameWorkflow(workflowID);
                AppScriptUtil.markWorkflowAsInvalid(workflowID);
                AppScriptUtil.deleteWorkflowThread(workflowID);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "APP DELETION ISSUE ::Error occurred while marking script as invalid with workflow id :{0} Trace:: {1}", new Object[]{workflowID, e});//No I18N
                throw e;
            }
        }
        ScriptDraftUtil.deleteFromZFS(workflowIDs,fileIds);
    }

    /**
     * Reads columName from every row of tableName in the DataObject, casts it to Long and appends
     * the non-null values to masterWorkFlowList in place. Nulls come from left-joined tables that
     * had no match.
     */
    private static void addWorkflowIdsToList(DataObject formScriptDO, String tableName, String columName, List<Long> masterWorkFlowList) throws DataAccessException {
        // Held outside the loop so the catch can log the row being read when the cast or lookup
        // fails.
        Row row = null;
        try {
            Iterator<Row> formActionRows = formScriptDO.getRows(tableName);
            while (formActionRows.hasNext()) {
                row = formActionRows.next();
                Long workFlowID = (Long) row.get(columName);
                if (Objects.nonNull(workFlowID)) {
                    masterWorkFlowList.add(workFlowID);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while collecting form script workflow ids and the current row is :: {0} Trace:: {1}", new Object[]{row, e});//No I18N
            throw e;
        }
    }
    
    /**
     * Deletes each expression in list order with no local handling, so one failure stops the loop
     * and propagates.
     */
    public static void deleteExpression(List<Long> expressionIds) throws DataAccessException {
        for(Long boolExprID : expressionIds) {
            WorkEngineUtil.deleteExpression(boolExprID);
        }
    }
}
