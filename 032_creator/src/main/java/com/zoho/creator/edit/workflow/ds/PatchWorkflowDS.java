/*
 * Validates and imports workflow definitions into an application through the DS processing
 * pipeline. populateWorkflowsFromAI splits a WorkflowDSMeta into single items (form workflows,
 * schedules, blueprints, button workflows) and builds a definition string for each. Each string is
 * passed through execute with VALIDATEIMPORT, and the items that pass are collected into one meta.
 * For IMPORTDS, that meta is rebuilt into one definition and run once more. execute wraps one
 * definition in an AppDSContext and a WorkflowBean for the current login user and hands it to
 * MultiAppDSProcessor, while updateWorkflowsFromAI drives that path with link names kept and turns
 * per-item failures into one thrown exception.
 */
package com.zoho.creator.edit.workflow.ds;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.deluge.dszip.MultiAppDSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.workflow.llm.templateutils.LLMWorkflowDSGeneration;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.llm_interface.bean.WorkflowDSMeta;
import com.zoho.llm_interface.bean.blueprint.BlueprintBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowBean;
import com.zoho.llm_interface.bean.workflow.FormScheduleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PatchWorkflowDS {

    private static Logger logger = Logger.getLogger(PatchWorkflowDS.class.getName());

    /**
     * Runs one DS string against the app given by appId with the given action. Each call builds a
     * new context, so calls share no state. Long.parseLong throws NumberFormatException if the
     * login user ZUID is not numeric, before any processing starts.
     */
    public static void execute(Long appId, String workflowDS, AppDSOperations.DSAction dsAction) throws Exception {

        ZCApplication zcApp = ComponentDraftUtil.getApp(appId);
        DelugeAppBean appbean = BeanCreationUtil.getAppBean("" + AppCreatorUtil.getZohoSpaceId(), zcApp);
        AppDSContext dsContext = new AppDSContext(appbean, dsAction);

        DSZipMetaEntity dsZipMetaEntity = new DSZipMetaEntity();
        // The definition is stored under the workflow DS name and is the only DS entry in this
        // meta entity.
        dsZipMetaEntity.getDsMetaString().put(AppDSOperations.DSNames.WORKFLOW_DS.getDsName(), workflowDS);

        dsContext.dSZipMetaEntity = dsZipMetaEntity;
        WorkflowBean wfBean = new WorkflowBean();

        // The same login user ZUID serves as both login and current user, while the owner is set
        // to the space id.
        wfBean.setLoginZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        wfBean.setCurrentUserZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        wfBean.setOwnerZUID(AppCreatorUtil.getZohoSpaceId());
        wfBean.setIpAddress("");
        wfBean.setAppLinkName(appbean.getAppLinkName());
        // The bean is set for update, DS compatibility, app-import DS, auto link names and zip DS
        // import, with UPDATE_THROUGH_DS as its import context; the IP address is left empty.
        wfBean.setUpdate(true);
        wfBean.setDsCompatiblityFlag(true);
        wfBean.setFromAppImportDs(true);
        wfBean.setAutoLinkNameRequired(true);
        wfBean.dsImportContext = AppDSOperations.DSImportContext.UPDATE_THROUGH_DS;

        wfBean.isZipDSImport = true;

        dsContext.wfBean = wfBean;

        // The processor takes a list of contexts, so the single context goes into a one-element
        // list.
        List<AppDSContext> appDSContextList = new ArrayList<>();
        appDSContextList.add(dsContext);
        try {
            MultiAppDSProcessor multiAppDSProcessor = MultiAppDSProcessor.getInstance(appDSContextList, dsAction);
            multiAppDSProcessor.execute();
        } catch (Exception e) {
            // The exception is logged and rethrown unchanged, so the per-item loops in
            // populateWorkflowsFromAI can catch and record it.
            logger.log(Level.SEVERE, "Error on DS proccessing at ", e);
            throw e;
        }

    }

    /**
     * Imports with the existing link names kept. If any item failed validation, the passing items
     * have already been imported by the time the exception is thrown, and the exception carries the
     * failed items and their validation errors.
     */
    public static void updateWorkflowsFromAI(WorkflowDSMeta workflowDSMeta, Long appId) throws Exception{
        // Passing true skips link name generation. Because the action is IMPORTDS, the passing
        // items are imported before the failure check below.
        HashMap resultantMap = populateWorkflowsFromAI(workflowDSMeta, appId, AppDSOperations.DSAction.IMPORTDS, true);
        Map failedWorkflows = (Map) resultantMap.get("failedWorkflows");
        // failedWorkflows maps each failed bean to the exception it raised. An empty map means
        // every item was imported, and the method returns normally.
        if (failedWorkflows.size() > 0) {
            Throwable firstCause = null;
            // The first value in HashMap iteration order becomes the cause, and that order is not
            // the input order.
            for (Object cause : failedWorkflows.values()) {
                if (firstCause == null) {
                    firstCause = (Throwable) cause;
                }
            }
            // Example: two failures give "Workflow validation failed for 2 item(s): {...}" with
            // the map's string form. One exception becomes the cause and the other is added as
            // suppressed.
            Exception failure = new Exception("Workflow validation failed for " + failedWorkflows.size() + " item(s): " + failedWorkflows, firstCause);
            for (Object cause : failedWorkflows.values()) {
                // The comparison is by identity, so the chosen cause is not added again as
                // suppressed.
                if (cause != firstCause) {
                    failure.addSuppressed((Throwable) cause);
                }
            }
            throw failure;
        }
    }

    /**
     * Returns a map with succeededWorkflows (the beans that passed validation) and failedWorkflows
     * (each failed bean mapped to its exception). When isDefinitionUpdate is false, link names are
     * first regenerated in place on the given beans. With any dsAction other than IMPORTDS the
     * final combined run is left out, so only the per-item VALIDATEIMPORT runs take place.
     */
    public static HashMap populateWorkflowsFromAI(WorkflowDSMeta workflowDSMeta, Long appId, AppDSOperations.DSAction dsAction, boolean isDefinitionUpdate) throws Exception{

        if (!isDefinitionUpdate) {
            WorkflowsLLMGenerationUtil.generateLinknames(workflowDSMeta);
        }
        WorkflowDSMeta validatedWorkflowsMeta = new WorkflowDSMeta();
        HashMap responseMap = new HashMap();
        List successList = new ArrayList();
        HashMap failureMap = new HashMap();
        if (workflowDSMeta.getFormWorkflows() != null) {
            for (AppWorkflowBean formWorkflow : workflowDSMeta.getFormWorkflows()) {
                // Each form workflow is validated alone in its own meta, so a bad item is caught
                // and recorded without stopping the rest. The same pattern repeats for schedules,
                // blueprints and button workflows.
                try {
                    WorkflowDSMeta formWorkflowDSMeta = new WorkflowDSMeta();
                    formWorkflowDSMeta.addFormWorkflow(formWorkflow);
                    String workflowDS = LLMWorkflowDSGeneration.getAppWorkflowDefinition(formWorkflowDSMeta);
                    execute(appId, workflowDS, AppDSOperations.DSAction.VALIDATEIMPORT);
                    validatedWorkflowsMeta.addFormWorkflow(formWorkflow);
                    successList.add(formWorkflow);
                } catch (Exception e) {
                    failureMap.put(formWorkflow, e);
                }
            }
        }
        if (workflowDSMeta.getScheduleWorkflows() != null) {
            for (AppWorkflowBean scheduleWorkflow : workflowDSMeta.getScheduleWorkflows()) {
                try {
                    WorkflowDSMeta scheduleWorkflowDSMeta = new WorkflowDSMeta();
                    // For a workflow type whose int value is 3, the bean is cast to
                    // FormScheduleBean and its at-time is set to 10:00:00 before the definition is
                    // built. A failed cast lands in the catch like any validation error.
                    if(scheduleWorkflow.getWorkflowType().getIntValue() == 3){
                        ((FormScheduleBean) scheduleWorkflow).setAtTime("10:00:00");
                    }
                    scheduleWorkflowDSMeta.addSchedule(scheduleWorkflow);
                    String workflowDS = LLMWorkflowDSGeneration.getAppWorkflowDefinition(scheduleWorkflowDSMeta);
                    execute(appId, workflowDS, AppDSOperations.DSAction.VALIDATEIMPORT);
                    // Only items added to validatedWorkflowsMeta reach the combined import, so a
                    // schedule that failed is left out of it.
                    validatedWorkflowsMeta.addSchedule(scheduleWorkflow);
                    successList.add(scheduleWorkflow);
                } catch (Exception e) {
                    failureMap.put(scheduleWorkflow, e);
                }
            }
        }
        if (workflowDSMeta.getBlueprints() != null) {
            for (BlueprintBean blueprint : workflowDSMeta.getBlueprints()) {
                try {
                    WorkflowDSMeta blueprintDSMeta = new WorkflowDSMeta();
                    blueprintDSMeta.addBlueprint(blueprint);
                    String workflowDS = LLMWorkflowDSGeneration.getAppWorkflowDefinition(blueprintDSMeta);
                    execute(appId, workflowDS, AppDSOperations.DSAction.VALIDATEIMPORT);
                    validatedWorkflowsMeta.addBlueprint(blueprint);
                    successList.add(blueprint);
                } catch (Exception e) {
                    failureMap.put(blueprint, e);
                }
            }
        }
        if (workflowDSMeta.getButtonWorkflows() != null) {
            for (AppWorkflowBean buttonWorkflow : workflowDSMeta.getButtonWorkflows()) {
                try {
                    WorkflowDSMeta buttonWorkflowDSMeta = new WorkflowDSMeta();
                    buttonWorkflowDSMeta.addButtonWorkflows(buttonWorkflow);
                    String workflowDS = LLMWorkflowDSGeneration.getAppWorkflowDefinition(buttonWorkflowDSMeta);
                    execute(appId, workflowDS, AppDSOperations.DSAction.VALIDATEIMPORT);
                    validatedWorkflowsMeta.addButtonWorkflows(buttonWorkflow);
                    successList.add(buttonWorkflow);
                } catch (Exception e) {
                    failureMap.put(buttonWorkflow, e);
                }
            }
        }
        // The combined run happens only after every item has been validated on its own.
        if (dsAction.equals(AppDSOperations.DSAction.IMPORTDS)) {
            // When all four lists of the validated meta are null, no combined definition is built
            // or run.
            if (validatedWorkflowsMeta.getFormWorkflows() != null || validatedWorkflowsMeta.getScheduleWorkflows() != null || validatedWorkflowsMeta.getBlueprints() != null || validatedWorkflowsMeta.getButtonWorkflows() != null) {
                String workflowDS = LLMWorkflowDSGeneration.getAppWorkflowDefinition(validatedWorkflowsMeta);
                // An exception from this combined run propagates and no result map is returned,
                // even though each item passed alone.
                execute(appId, workflowDS, dsAction);
            }
        }
        responseMap.put("succeededWorkflows", successList);
        responseMap.put("failedWorkflows", failureMap);

        return responseMap;
    }
}
