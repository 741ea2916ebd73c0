/*
 * Scans each application's workflows for push-notification actions aimed at users and for tasks
 * that rely on connections (SMS and integration), either to answer yes or no or to list where they
 * occur. The boolean path queries the database directly and stops at the first hit. The listing
 * path loads a DataObject per application and task kind, then walks it three ways, through plain
 * workflows, blueprint manual transitions and approval steps, appending one JSON object per match
 * built by fillWorkflowDetails. Push-notification matches are kept only when an action's CONFIG
 * JSON has senderType "users"; connection task matches are kept without reading CONFIG.
 */
package com.zoho.creator.edit.references.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.workflow.WorkflowsQueryAssist;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields, so every method builds its own queries and shares nothing between calls.
 */
public class DevzoneMigrationWorkflowsUtil {

    /**
     * Returns an object with up to three arrays, and a key is present only when its array has at
     * least one entry, so an empty appList or no matches gives an empty object. The arrays are
     * shared across the loop, so entries from all applications accumulate in appList order. For
     * example, with apps [A, B] where only B has a blueprint workflow that pushes to users, the
     * result holds just pushnotificationsWorkflow with one entry.
     */
    public JSONObject getRestrictedWorkflowsForAccount(List<Long> appList) throws Exception {

        JSONObject restrictedWorkflows=new JSONObject();
        JSONArray pushnotificationsWf=new JSONArray();
        JSONArray integrationWf=new JSONArray();
        JSONArray sendSmsTasks=new JSONArray();

        // task type 8: send SMS, task type 16: integration
        for(Long applicationID:appList) {
            addPushNotificationWithUsers(applicationID,pushnotificationsWf);
            addConnectionsInvolvedTasks(applicationID,sendSmsTasks,8);
            addConnectionsInvolvedTasks(applicationID,integrationWf,16);
        }
        if(pushnotificationsWf.length()>0){
            restrictedWorkflows.put("pushnotificationsWorkflow",pushnotificationsWf);
        }
        if(integrationWf.length()>0){
            restrictedWorkflows.put("integrationWorkflow",integrationWf);
        }

        if(sendSmsTasks.length()>0){
            restrictedWorkflows.put("sendSmsTasks",sendSmsTasks);
        }
        return restrictedWorkflows;
    }

    /**
     * Returns at the first application with any restricted item, checking push notifications, then
     * integration, then SMS, so a false result costs three queries per application. An empty list
     * returns false.
     */
    public boolean hasRestrictedWorkflowsForAccount(List<Long> appList) throws Exception {
        for(Long applicationID:appList) {
            if(hasPushNotificationWithUsers(applicationID)
                    || hasConnectionsInvolvedTasks(applicationID, 16)
                    || hasConnectionsInvolvedTasks(applicationID, 8)){
                return true;
            }
        }
        return false;
    }
    /**
     * Reads the CONFIG of every push action row of the application and returns true at the first
     * whose JSON has senderType "users". Rows with null CONFIG are skipped, and a CONFIG that is
     * not valid JSON makes the JSONObject constructor throw. The try-with-resources closes the
     * data set even on the early return.
     */
    private boolean hasPushNotificationWithUsers(Long applicationID) throws Exception {
        WorkflowsQueryAssist workflowsQueryAssistObj = new WorkflowsQueryAssist();
        workflowsQueryAssistObj.addAllWorkflowsQuery();
        workflowsQueryAssistObj.addSelectColumn("App_Workflow_Actions", "CONFIG");
        Criteria criteria = new Criteria(new Column("App_Workflows", "APPLICATION_ID"), applicationID, 0);
        // action type 15: push notification
        criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(15), 0));
        SelectQuery workflowQuery = workflowsQueryAssistObj.getWorkflowQuery();
        workflowQuery.setCriteria(criteria);
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(workflowQuery)){
            while(dataSet.next()){
                Object actionRow = dataSet.getValue("CONFIG");
                if(actionRow==null){
                    continue;
                }
                JSONObject jsonObject = new JSONObject(String.valueOf(actionRow));
                if("users".equals(jsonObject.optString("senderType"))){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when at least one row matches the application and task type, since only the first row
     * is fetched. For type 16 the query helper also brings in the integration action table before
     * the query is built.
     */
    private boolean hasConnectionsInvolvedTasks(Long applicationID, int tasktype) throws Exception {

        WorkflowsQueryAssist workflowsQueryAssistObj=new WorkflowsQueryAssist();
        workflowsQueryAssistObj.addAllWorkflowsQuery();
        workflowsQueryAssistObj.addSelectColumn("Transition", "DISPLAY_NAME");
        Criteria criteria = new Criteria(new Column("App_Workflows", "APPLICATION_ID"), applicationID, 0);
        criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(tasktype), 0));
        if(tasktype==16){
            workflowsQueryAssistObj.addWorkflowIntegrationActionTable();
        }
        else if(tasktype==8){
            workflowsQueryAssistObj.addSelectColumn("App_Workflow_Actions", "CONFIG");
        }

        SelectQuery workflowQuery = workflowsQueryAssistObj.getWorkflowQuery();
        workflowQuery.setCriteria(criteria);
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(workflowQuery)){
            return dataSet.next();
        }
    }

    /**
     * Walks groups, then actions, under one workflow row within the loaded DataObject and returns
     * true at the first action whose CONFIG names users as sender. A workflow with no groups or
     * actions gives false.
     */
    private boolean hasUsersinPushNotificationTask(DataObject dataObject, Row workflowRow) throws Exception {

        Iterator<Row> groupItr = dataObject.getRows("App_Workflow_Groups", workflowRow);
        while (groupItr.hasNext()) {
            Row groupRow = groupItr.next();
            Iterator<Row> actionItr = dataObject.getRows("App_Workflow_Actions", groupRow);
            while (actionItr.hasNext()) {
                Row actionRow = actionItr.next();
                if(isUserReferenceFoundInConfig(actionRow)){
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * optString returns an empty string for a missing senderType, so such configs count as no user
     * reference, the same as a null CONFIG.
     */
    private boolean isUserReferenceFoundInConfig(Row appworkflowActionRow) throws Exception {
        Object actionRow = appworkflowActionRow.get("CONFIG");
        if(actionRow==null){
            return false;
        }
        String jsonstr= String.valueOf(actionRow);
        JSONObject jsonObject = new JSONObject(jsonstr);
        if("users".equals(jsonObject.optString("senderType"))){
            return true;
        }
        return false;
    }

    /**
     * The loaded DataObject is scanned three times, once for each place a workflow can hang: plain
     * workflows of the types passed to addWorkflowDetails, manual transitions and approvals.
     * Passing true makes each pass keep only workflows with an action whose CONFIG has senderType
     * users.
     */
    private void addPushNotificationWithUsers(Long applicationID, JSONArray response) throws Exception {

        WorkflowsQueryAssist workflowsQueryAssistObj=new WorkflowsQueryAssist();
        workflowsQueryAssistObj.addAllWorkflowsQuery();
        workflowsQueryAssistObj.addSelectColumn("App_Workflow_Actions", "CONFIG");
        workflowsQueryAssistObj.addSelectColumn("Transition", "DISPLAY_NAME");
        Criteria criteria = new Criteria(new Column("App_Workflows", "APPLICATION_ID"), applicationID, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(15), 0));
        SelectQuery workflowQuery = workflowsQueryAssistObj.getWorkflowQuery();
        workflowQuery.setCriteria(criteria);

        DataObject dataObject = ZohoCreatorUtil.getPersistence().get(workflowQuery);
        addWorkflowDetails(dataObject, response, true, 10, 2);
        addManualTransitionDetails(dataObject, response, true);
        addApprovalDetails(dataObject, response, true);
    }

    /**
     * Unlike the other two passes, this one does not stop at the first match: every qualifying
     * workflow under every manual transition is appended, each carrying the transition's display
     * name, HTML-encoded, as transition_name.
     */
    private void addManualTransitionDetails(DataObject dataObject, JSONArray response, boolean readActions) throws Exception {

        Iterator<Row> manualTransitionItr = dataObject.getRows("Manual_Transition");
        while (manualTransitionItr.hasNext()) {
            Row manualTransition = manualTransitionItr.next();
            Iterator<Row> appworkflowsItr = dataObject.getRows("App_Workflows", manualTransition);
            while(appworkflowsItr.hasNext()) {
                Row appworkflowRow = appworkflowsItr.next();
                if(readActions && !hasUsersinPushNotificationTask(dataObject, appworkflowRow)){
                    continue;
                }
                JSONObject responseObj = fillWorkflowDetails(appworkflowRow, dataObject);
                // The transition is looked up from the manual transition rather than the workflow,
                // so all workflows under one manual transition share the same transition_name.
                Row transition = dataObject.getRow("Transition", manualTransition);
                responseObj.put("transition_name", IAMEncoder.encodeHTML(String.valueOf(transition.get("DISPLAY_NAME"))));
                response.put(responseObj);
            }

        }
    }

    /**
     * Descends approval, step, step action, task, then workflow, and returns after appending the
     * first qualifying workflow, so one call adds at most one entry even when several approvals
     * match. With readActions false, the first workflow reached is appended.
     */
    private void addApprovalDetails(DataObject dataObject,JSONArray response,boolean readActions) throws Exception {

        Iterator<Row> approvalItr = dataObject.getRows("Approval");
        while (approvalItr.hasNext()) {
            Row approvalRow = approvalItr.next();
            Iterator<Row> approvalStepItr = dataObject.getRows("Approval_Step", approvalRow);
            while (approvalStepItr.hasNext()) {
                Row approvalStepRow = approvalStepItr.next();
                Iterator<Row> approvalStepActionItr = dataObject.getRows("Approval_Step_Action", approvalStepRow);
                while (approvalStepActionItr.hasNext()) {
                    Row approvalStepActionRow = approvalStepActionItr.next();
                    Iterator<Row> approvalStepActionTaskItr = dataObject.getRows("Approval_Step_Action_Task", approvalStepActionRow);
                    while (approvalStepActionTaskItr.hasNext()) {
                        Row approvalStepActionTaskRow = approvalStepActionTaskItr.next();
                        Iterator<Row> appworkflows = dataObject.getRows("App_Workflows", approvalStepActionTaskRow);
                        while(appworkflows.hasNext()){
                            Row appworkflowsRow = appworkflows.next();
                            if(readActions && !hasUsersinPushNotificationTask(dataObject, appworkflowsRow)){
                                continue;
                            }
                            JSONObject responseObj = fillWorkflowDetails(appworkflowsRow, dataObject);
                            response.put(responseObj);
                            return;
                        }
                    }

                }
            }
        }
    }

    /**
     * Connection tasks are loaded by HybridReferenceUtil for the given task type, and the three
     * passes run with readActions false, so any workflow found there is listed without checking
     * CONFIG.
     */
    private void addConnectionsInvolvedTasks(Long applicationID,JSONArray responseArray, int tasktype) throws Exception {

        DataObject dataObject = HybridReferenceUtil.getConnectionsTasks(applicationID,tasktype);

        addWorkflowDetails(dataObject,responseArray,false, 10, 2);
        addManualTransitionDetails(dataObject,responseArray,false);
        addApprovalDetails(dataObject,responseArray,false);
    }

    /**
     * Appends the workflow of the first qualifying action found in the selected workflow rows,
     * then returns, so one call adds at most one entry. With readActions true, actions lacking
     * senderType users are passed over and the search moves on through later groups and workflows.
     * For example, if the first workflow's only action has senderType "all" and the second
     * workflow's action has "users", only the second workflow is appended. A workflow with no
     * groups or no actions adds nothing.
     */
    private void addWorkflowDetails(DataObject dataObject,JSONArray responseArray, boolean readActions,int... workflowTypes) throws Exception {
        // rows whose workflow TYPE is compared against the given workflow types
        Iterator<Row> appworkflowsItr = dataObject.getRows("App_Workflows", ZCCriteria.get(new Column("App_Workflows", "TYPE"),workflowTypes, 9));
        while(appworkflowsItr.hasNext()) {
            Row appworkflowsRow = appworkflowsItr.next();
            Iterator<Row> appworkflowGroupsItr = dataObject.getRows("App_Workflow_Groups", appworkflowsRow);
            while (appworkflowGroupsItr.hasNext()) {
                Row appworkflowGroupsRow = appworkflowGroupsItr.next();
                Iterator<Row> appworkflowActionsItr = dataObject.getRows("App_Workflow_Actions", appworkflowGroupsRow);
                while (appworkflowActionsItr.hasNext()) {
                    Row appworkflowActionsRow = appworkflowActionsItr.next();
                    if (readActions && !isUserReferenceFoundInConfig(appworkflowActionsRow)) {
                        continue;
                    }
                    responseArray.put(fillWorkflowDetails(appworkflowsRow, dataObject));
                    return;
                }
            }
        }
    }
    /**
     * Builds app_name, form_name and workflow_name, each HTML-encoded. app_name comes from the
     * first FormWFVsApp row in the DataObject rather than a row tied to this workflow, and
     * form_name is left out when no page component row is found.
     */
    private JSONObject fillWorkflowDetails(Row appworkflowRow, DataObject dataObject) throws Exception {

        Row pageComponentRow = HybridReferenceUtil.getPageComponentRow(dataObject,appworkflowRow);
        Row webapplicationRow = dataObject.getRow("FormWFVsApp");

        JSONObject responseObj=new JSONObject();
        responseObj.put("app_name",IAMEncoder.encodeHTML(String.valueOf(webapplicationRow.get("APPLICATION_NAME"))));
        if(pageComponentRow!=null) {
            responseObj.put("form_name", IAMEncoder.encodeHTML(String.valueOf(pageComponentRow.get("DISPLAY_NAME"))));
        }
        String workflowName;
        // type 2: approval workflow, type 10: blueprint transition workflow
        if(appworkflowRow.get("TYPE").equals(2)) {
            Row approvalStepActionTaskRow = dataObject.getRow("Approval_Step_Action_Task", appworkflowRow);
            Row approvalStepActionRow = dataObject.getRow("Approval_Step_Action", approvalStepActionTaskRow);
            Row approvalStepRow = dataObject.getRow("Approval_Step", approvalStepActionRow);
            Row approval = dataObject.getRow("Approval", approvalStepRow);
            workflowName = IAMEncoder.encodeHTML(approval.getString("DISPLAY_NAME"));
        } else if (appworkflowRow.get("TYPE").equals(10)) {
            Row manualTransitionRow = dataObject.getRow("Manual_Transition", appworkflowRow);
            Row transitionRow = dataObject.getRow("Transition", manualTransitionRow);
            Row blueprintRow = dataObject.getRow("Blueprint", transitionRow);
            workflowName = IAMEncoder.encodeHTML(blueprintRow.getString("DISPLAY_NAME"));
        } else {
            workflowName = IAMEncoder.encodeHTML(appworkflowRow.getString("NAME"));
            }
        responseObj.put("workflow_name", workflowName);
        return responseObj;
	}

}
