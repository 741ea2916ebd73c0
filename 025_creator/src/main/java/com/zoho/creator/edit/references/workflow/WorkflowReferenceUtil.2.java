package com.zoho.creator.edit.references.workflow;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorkflowReferenceUtil {
    public static Map<Integer, String> wfPageAliasMap;

    private static HashMap<String, Object> constructFunctionRef(Long workflowId, List<Long> fileIds, ZCApplication app,
            boolean isExcludeCurrentApp) throws Exception {
        HashMap<String, Object> workflowRef = new HashMap<>();
        DataObject dob = null;
        SelectQuery workflowQuery = getAppWorkflowQuery();
        addWebApplicationJoinAndColumns(workflowQuery);
        addAppWorkflowEventsJoinAndColumns(workflowQuery);
        addAppWorkflowFormEvent(workflowQuery);
        addApproval(workflowQuery);
        addAppWorkflowGroup(workflowQuery);
        addAppWorkflowAction(workflowQuery);
        addAppWorkflowActionField(workflowQuery);
        addBlueprint(workflowQuery);
        addBatchWorkflow(workflowQuery);
        Criteria criteriaRunAFunction = getRunAFunctionTaskRef(workflowId);
        // app is read only when isExcludeCurrentApp is true.
        if (isExcludeCurrentApp) {
            criteriaRunAFunction = criteriaRunAFunction.and(excludeAppInWorkflow(app.getApplicationId()));
        }
        workflowQuery.setCriteria(criteriaRunAFunction);
        dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
        if (dob != null && !dob.isEmpty()) {
            fillRunAFunctionTaskRef(dob, workflowRef);
        }
        // fileIds must be non-null. When it is empty, only the run-a-function pass runs and the
        // action, data access and function passes are skipped.
        boolean isFileIdsEmpty = fileIds.isEmpty();
        if (!isFileIdsEmpty) {
            Criteria criteriaWorkflowAction = getActionCriteria(fileIds);
            if (isExcludeCurrentApp) {
                criteriaWorkflowAction = criteriaWorkflowAction.and(excludeAppInWorkflow(app.getApplicationId()));
            }
            // The same query object is reused for each pass. setCriteria replaces the previous
            // criteria, so this pass matches only on the action criteria and not on the
            // run-a-function criteria set earlier. All passes write into the one workflowRef map.
            workflowQuery.setCriteria(criteriaWorkflowAction);
            dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
            if (dob != null && !dob.isEmpty()) {
                fillActionRef(dob, workflowRef, new ArrayList<>(), fileIds);
            }
            Criteria dataAccessCriteria = getDataAccessExpressionCriteria(fileIds);
            if (isExcludeCurrentApp) {
                dataAccessCriteria = dataAccessCriteria.and(excludeAppInWorkflow(app.getApplicationId()));
            }
            workflowQuery.setCriteria(dataAccessCriteria);
            dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
            if (dob != null && !dob.isEmpty()) {
                fillActionRef(dob, workflowRef, new ArrayList<>(), fileIds);
            }
            SelectQuery funcQuery = getFunctionQuery();
            addCustomFunction(funcQuery);
            Criteria criteriaCustomFunction = getFunctionCriteria(fileIds);
            if (isExcludeCurrentApp) {
                criteriaCustomFunction = criteriaCustomFunction.and(excludeAppInFunction(app.getApplicationId()));
            }
            // Function rows must also match this WebApplication STATUS condition. Workflow rows
            // are instead filtered in the fill methods through isDeletedApp.
            Criteria excludeDeletedApps = ZCCriteria.get(new Column("WebApplication", "STATUS"),
                    Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()), 1);
            criteriaCustomFunction = criteriaCustomFunction.and(excludeDeletedApps);
            funcQuery.setCriteria(criteriaCustomFunction);
            dob = ZohoCreatorUtil.getPersistenceLite().get(funcQuery);
            if (dob != null && !dob.isEmpty()) {
                fillFunctionRef(dob, workflowRef);
            }
        }
        return workflowRef;
    }

    private static HashMap<String, Map> constructTemplateReferences(List<Long> fileIds, Long templateId, Long appId)
            throws Exception {
        HashMap<String, Map> workflowRef = new HashMap<>();
        boolean isFileIdsEmpty = fileIds.isEmpty();
        DataObject dob = null;
        SelectQuery workflowQuery = getAppWorkflowQuery();
        addWebApplicationJoinAndColumns(workflowQuery);
        addAppWorkflowEventsJoinAndColumns(workflowQuery);
        addAppWorkflowGroup(workflowQuery);
        addAppWorkflowAction(workflowQuery);
        addAppWorkflowActionField(workflowQuery);
        // The template pass below runs even when fileIds is empty. Only the action pass depends on
        // fileIds.
        if (!isFileIdsEmpty) {
            Criteria cri = getActionCriteria(fileIds).and(applyAppCriteria(appId));
            workflowQuery.setCriteria(cri);
            dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
            if (dob != null && !dob.isEmpty()) {
                fillActionRef(dob, workflowRef, new ArrayList<>(), fileIds);
            }
        }
        workflowQuery.setCriteria(getTemplateCriteriaInSendMailTask(appId, templateId));
        // The CONFIG column is added only after the action pass, so only the template pass selects
        // it. It stays on the query from here on, so any later pass on this query would also
        // select it.
        workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
        dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
        if (dob != null && !dob.isEmpty()) {
            String templateIdKey = "TEMPLATE";
            fillActionRefByComponentId(dob, workflowRef, templateId, templateIdKey);
        }
        return workflowRef;
    }

    private static Map<String, Map> constructVariableReferences(Long appId, List<Long> fileIds) throws Exception {
        Map<String, Map> workflowRef = new HashMap<>();
        // With no file ids, no query runs and an empty map is returned.
        if (!fileIds.isEmpty()) {
            SelectQuery workflowQuery = getAppWorkflowQuery();
            addWebApplicationJoinAndColumns(workflowQuery);
            addAppWorkflowEventsJoinAndColumns(workflowQuery);
            addAppWorkflowFormEvent(workflowQuery);
            addApproval(workflowQuery);
            addBlueprint(workflowQuery);
            addPaymentConfig(workflowQuery);
            addAppWorkflowGroup(workflowQuery);
            addAppWorkflowAction(workflowQuery);
            addBatchWorkflow(workflowQuery);
            // The conditions are ORed, so a workflow is included when any one of group, action,
            // payment, blueprint, transition, approval or schedule matches the file ids.
            Criteria cri = getGroupCriteria(fileIds).or(getActionCriteria(fileIds));
            cri = cri.or(getPaymentCriteria(fileIds));
            cri = cri.or(getBlueprintCriteria(fileIds));
            cri = cri.or(getTransitionCriteria(fileIds));
            cri = cri.or(getApprovalCriteria(fileIds));
            cri = cri.or(getScheduleCriteria(fileIds));
            workflowQuery.setCriteria(cri);
            DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
            if (dob != null && !dob.isEmpty()) {
                fillActionRef(dob, workflowRef, new ArrayList<>(), fileIds);
            }
            SelectQuery funcQuery = getFunctionQuery();
            addCustomFunction(funcQuery);
            funcQuery.setCriteria(getFunctionCriteria(fileIds));
            dob = ZohoCreatorUtil.getPersistenceLite().get(funcQuery);
            if (dob != null && !dob.isEmpty()) {
                fillFunctionRef(dob, workflowRef);
            }
            SelectQuery critQuery = getBatchWorkfowCriteriaQuery();
            Criteria workflowCriteria = getBatchProcessCriteria(fileIds);
            critQuery.setCriteria(workflowCriteria);
            dob = ZohoCreatorUtil.getPersistenceLite().get(critQuery);
            if (dob != null && !dob.isEmpty()) {
                fillBatchWorkflowCriteriaRef(dob, workflowRef);
            }
        }
        return workflowRef;
    }

    private static void fillWorkflowConfig(DataObject dob, Map workflowRef) throws Exception {
        // Form event and payment rows are mapped back to their App_Workflows row before being
        // recorded. Approval and blueprint rows are recorded directly.
        Iterator<Row> wfRows = dob.getRows("App_Workflow_Form_Events");
        while (wfRows.hasNext()) {
            Row wfRow = dob.getRow("App_Workflows", wfRows.next());
            fillWorkflowDetails(wfRow, dob, workflowRef);
        }
        wfRows = dob.getRows("Payment_Config");
        while (wfRows.hasNext()) {
            Row wfRow = dob.getRow("App_Workflows", wfRows.next());
            fillWorkflowDetails(wfRow, dob, workflowRef);
        }
        wfRows = dob.getRows("Approval");
        while (wfRows.hasNext()) {
            Row approvalRow = wfRows.next();
            fillApprovalDetails(approvalRow, dob, workflowRef);
        }
        wfRows = dob.getRows("Blueprint");
        while (wfRows.hasNext()) {
            Row blueprintRow = wfRows.next();
            fillBlueprintRow(blueprintRow, dob, workflowRef);
        }
    }

    private static void fillApprovalDetails(Row approvalRow, DataObject dob, Map workflowRef) throws DataAccessException {
        Map<Object, Object> wfList = (Map) workflowRef.get(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(2));
        String approvalId = String.valueOf((Object) approvalRow.get("APPROVAL_ID"));
        // Entries are keyed by the id as a String. An approval already present from an earlier
        // pass or row is skipped, so the first entry written wins. The bucket is created only when
        // the first entry from an app that is not deleted is added, so an empty bucket is never
        // stored.
        if (wfList == null || !wfList.containsKey(approvalId)) {
            Row pageCompRow = dob.getRow("ApprovalVSPageAlias", approvalRow);
            if (pageCompRow != null) {
                Row appRow = dob.getRow("ApprovalVSAppAlias", pageCompRow);
                if (!isDeletedApp(appRow)) {
                    if (wfList == null) {
                        wfList = new HashMap<>();
                        workflowRef.put(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(2), wfList);
                    }
                    Map<Object, Object> approvalMap = new HashMap<>();
                    // Display names are HTML-encoded, but link names and ids are stored as read.
                    approvalMap.put("workflow_display_name",
                            IAMEncoder.encodeHTML((String) approvalRow.get("DISPLAY_NAME")));
                    approvalMap.put("workflow_link_name", (String) approvalRow.get("APPROVAL_LINK_NAME"));
                    approvalMap.put("workflow_enabled", (Boolean) approvalRow.get("IS_ACTIVE"));
                    approvalMap.put("workflow_type", 2);
                    approvalMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW);
                    approvalMap.put("form_display_name",
                            IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
                    approvalMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));
                    approvalMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
                    approvalMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
                    approvalMap.put("app_id", appRow.get("APPLICATION_ID"));
                    wfList.put(approvalId, approvalMap);
                }
            }
        }
    }

    private static void fillBlueprintRow(Row blueprintRow, DataObject dob, Map workflowRef) throws DataAccessException {
        Map<Object, Object> wfList = (Map) workflowRef.get(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(10));
        String blueprintId = String.valueOf((Object) blueprintRow.get("BLUEPRINT_ID"));
        // Same rules as approvals: keyed by the String id, first entry wins, and the bucket is
        // created lazily. Entries come only from apps that are not deleted and have a page alias
        // row.
        if (wfList == null || !wfList.containsKey(blueprintId)) {
            Row pageCompRow = dob.getRow("BlueprintVSPageAlias", blueprintRow);
            if (pageCompRow != null) {
                Row appRow = dob.getRow("BlueprintVSAppAlias", pageCompRow);
                if (!isDeletedApp(appRow)) {
                    if (wfList == null) {
                        wfList = new HashMap<>();
                        workflowRef.put(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(10), wfList);
                    }
                    Map<Object, Object> blueprintMap = new HashMap<>();
                    blueprintMap.put("workflow_display_name",
                            IAMEncoder.encodeHTML((String) blueprintRow.get("DISPLAY_NAME")));
                    blueprintMap.put("workflow_link_name", (String) blueprintRow.get("LINK_NAME"));
                    // STATUS is read here as a Boolean. In fillWorkflowDetails the STATUS of
                    // App_Workflows is an Integer.
                    blueprintMap.put("workflow_enabled", (Boolean) blueprintRow.get("STATUS"));
                    blueprintMap.put("workflow_type", 10);
                    blueprintMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW);
                    blueprintMap.put("form_display_name",
                            IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
                    blueprintMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));
                    blueprintMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
                    blueprintMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
                    blueprintMap.put("app_id", appRow.get("APPLICATION_ID"));
                    wfList.put(blueprintId, blueprintMap);
                }
            }
        }
    }

    private static void fillWorkflowDetails(Row wfRow, DataObject dob, Map workflowRef) throws Exception {
        // TYPE decides where the entry is filed. Types 2 and 10 are walked up to their parent
        // approval or blueprint and recorded under that id, not under WORKFLOW_ID. Types 11 to 13
        // go to the batch workflow handling, and every other type is recorded as a plain workflow.
        int wfType = (Integer) wfRow.get("TYPE");
        Map<Object, Object> wfList = (Map) workflowRef.get(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(wfType));
        if (wfType == 2) {
            Row approvalRow = dob.getRow("Approval",
                    dob.getRow("Approval_Step",
                            dob.getRow("Approval_Step_Action", dob.getRow("Approval_Step_Action_Task", wfRow))));
            if (approvalRow != null) {
                fillApprovalDetails(approvalRow, dob, workflowRef);
            }
        } else if (wfType == 10) {
            Row blueprintRow = dob.getRow("Blueprint",
                    dob.getRow("Transition", dob.getRow("Manual_Transition", wfRow)));
            if (blueprintRow != null) {
                fillBlueprintRow(blueprintRow, dob, workflowRef);
            }
        } else if (wfType == 11) {
            Row batchWorkflowRow = dob.getRow("BatchVsInitWorkflowAlias",
                    dob.getRow("BatchInitVsAppWorkflowAlias", wfRow));
            if (batchWorkflowRow != null) {
                fillBatchWorkflowRow(batchWorkflowRow, dob, workflowRef,
                        BatchProcessUtil.BatchWorkflowType.INITIALIZATIONWF);
            }
        } else if (wfType == 12) {
            Row batchWorkflowRow = dob.getRow("BatchVsExecuteWorkflowAlias",
                    dob.getRow("BatchExecuteVsAppWorkflowAlias", wfRow));
            if (batchWorkflowRow != null) {
                fillBatchWorkflowRow(batchWorkflowRow, dob, workflowRef,
                        BatchProcessUtil.BatchWorkflowType.EXECUTIONWF);
            }
        } else if (wfType == 13) {
            // Success is tried first, and failure only when no success alias row is found.
            // workflowType is switched to FAILUREWF at the same point, so the row and the type
            // always come from the same alias chain.
            BatchProcessUtil.BatchWorkflowType workflowType = BatchProcessUtil.BatchWorkflowType.SUCCESSWF;
            Row batchWorkflowRow = dob.getRow("BatchVsSuccessWorkflowAlias",
                    dob.getRow("BatchSuccessVsAppWorkflowAlias", wfRow));
            if (batchWorkflowRow == null) {
                batchWorkflowRow = dob.getRow("BatchVsFailureWorkflowAlias",
                        dob.getRow("BatchFailureVsAppWorkflowAlias", wfRow));
                workflowType = BatchProcessUtil.BatchWorkflowType.FAILUREWF;
            }
            fillBatchWorkflowRow(batchWorkflowRow, dob, workflowRef, workflowType);
        } else {
            String workflowId = String.valueOf((Object) wfRow.get("WORKFLOW_ID"));
            // Workflows already recorded under this type are skipped. A workflow reached through
            // several form event or payment rows is therefore recorded only once.
            if (wfList == null || !wfList.containsKey(workflowId)) {
                int workflowType = (Integer) wfRow.get("TYPE");
                Row pageCompRow = null;
                // Type 4 gets no page row, so its entry has no form_display_name or
                // form_link_name.
                if (wfType == 3) {
                    Row formEventsRow = dob.getRow("App_Workflow_Form_Events", wfRow);
                    // wfPageAliasMap is keyed by workflow TYPE. It must hold a page alias table
                    // for every type except 4 that reaches here. Type 3 is joined through its form
                    // events row, and all other types through App_Workflow_Events.
                    pageCompRow = dob.getRow(wfPageAliasMap.get(Integer.valueOf(wfType)), formEventsRow);
                } else if (wfType != 4) {
                    Row eventsRow = dob.getRow("App_Workflow_Events", wfRow);
                    pageCompRow = dob.getRow(wfPageAliasMap.get(Integer.valueOf(wfType)), eventsRow);
                }
                Row appRow = dob.getRow("FormWFVsApp", wfRow);
                if (!isDeletedApp(appRow)) {
                    if (wfList == null) {
                        wfList = new HashMap<>();
                        workflowRef.put(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(wfType), wfList);
                    }
                    Row wfEventRow = dob.getRow("App_Workflow_Events", wfRow);
                    Row wfSubEventRow = dob.getRow("Form_Workflows", wfRow);
                    Row wfSubEventFieldRow = dob.getRow("FormField_Workflows", wfRow);
                    Row wfSubEventSubFormFieldRow = dob.getRow("SubFormField_Workflows", wfRow);
                    Row wfSubEventButtonWfRow = dob.getRow("Form_Button_Workflow", wfRow);
                    Row wfFormComponentRow = null;
                    Row wfFormComponentRowSubFormField = null;
                    if (wfSubEventSubFormFieldRow != null) {
                        // If both a subform-field row and a form-field row exist, the form-field
                        // lookup below overwrites wfFormComponentRow. The subform field's own
                        // component is still kept in wfFormComponentRowSubFormField.
                        wfFormComponentRow = dob.getRow("SubFormFieldVsFormComponent", wfSubEventSubFormFieldRow);
                        wfFormComponentRowSubFormField = dob.getRow("SubFormFieldVsFormComponentField",
                                wfSubEventSubFormFieldRow);
                    }
                    if (wfSubEventFieldRow != null) {
                        wfFormComponentRow = dob.getRow("FormFieldVsFormComponent", wfSubEventFieldRow);
                    }
                    Map<Object, Object> wfMap = new HashMap<>();
                    wfMap.put("workflow_display_name", IAMEncoder.encodeHTML((String) wfRow.get("NAME")));
                    wfMap.put("workflow_link_name", (String) wfRow.get("LINK_NAME"));
                    // Any STATUS above zero counts as enabled. For example, 0 gives false and 1 or
                    // 2 give true.
                    wfMap.put("workflow_enabled", ((Integer) wfRow.get("STATUS")).intValue() > 0);
                    wfMap.put("workflow_type", workflowType);
                    wfMap.put("CreatorComponentType", getWorkflowCreatorComponentType(workflowType));
                    // Only type 1 carries event details, and its App_Workflow_Events row is read
                    // without a null check. sub_event_type takes the first match in this order:
                    // form field, form, subform field (which also needs its component row), then
                    // button.
                    if (workflowType == 1) {
                        wfMap.put("event_type",
                                getWorkflowEventType(((Integer) wfEventRow.get("EVENT_TYPE")).intValue()));
                        if (wfSubEventFieldRow != null) {
                            wfMap.put("sub_event_type", getWorkflowSubEventType(
                                    ((Integer) wfSubEventFieldRow.get("EVENT_TYPE")).intValue()));
                            if (wfFormComponentRow != null) {
                                wfMap.put("field_display_name", wfFormComponentRow.get("LABEL_NAME"));
                            }
                        } else if (wfSubEventRow != null) {
                            wfMap.put("sub_event_type",
                                    getWorkflowSubEventType(((Integer) wfSubEventRow.get("EVENT_TYPE")).intValue()));
                        } else if (wfSubEventSubFormFieldRow != null && wfFormComponentRow != null) {
                            wfMap.put("sub_event_type", getWorkflowSubEventType(5));
                            if (wfFormComponentRow != null) {
                                wfMap.put("subform_name", wfFormComponentRow.get("LABEL_NAME"));
                            }
                            if (wfFormComponentRowSubFormField != null) {
                                wfMap.put("field_display_name", wfFormComponentRowSubFormField.get("LABEL_NAME"));
                            }
                        } else if (wfSubEventButtonWfRow != null) {
                            wfMap.put("sub_event_type", getWorkflowSubEventType(((Integer) wfSubEventButtonWfRow
                                    .get("EVENT")).intValue()));
                        }
                    }
                    if (pageCompRow != null) {
                        wfMap.put("form_display_name",
                                IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
                        wfMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));
                    }
                    wfMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
                    wfMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
                    wfMap.put("app_id", appRow.get("APPLICATION_ID"));
                    wfList.put(workflowId, wfMap);
                }
            }
        }
    }
}
