/*
 * Validates AI-generated workflow definitions one item at a time against an application and then
 * imports the ones that pass as a single batch. populateWorkflowsFromAI walks the form workflows,
 * schedules, blueprints and button workflows in that order. For each item it builds a one-item
 * definition and runs it through execute with VALIDATEIMPORT, collecting passes and failures. For
 * IMPORTDS, the passed items are then regenerated as one combined definition and executed once
 * more. updateWorkflowsFromAI drives this with IMPORTDS and turns any collected failures into one
 * thrown exception.
 */
package com.zoho.creator.edit.workflow.ds;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSAction;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.deluge.dszip.MultiAppDSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.bean.ZDSContext;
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
     * Builds fresh contexts on every call, so each validation run is independent of earlier ones.
     * The given action is passed both to the app context and to the processor.
     */
    public static void execute(Long appId, String workflowDS, DSAction dsAction) throws Exception {
        ZCApplication zcApp = ComponentDraftUtil.getApp(appId);
        DelugeAppBean appbean = BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId() + "", zcApp);
        AppDSContext dsContext = new AppDSContext(appbean, dsAction);
        DSZipMetaEntity dsZipMetaEntity = new DSZipMetaEntity();
        // The processor reads the definition from the zip meta entity, keyed under the workflow DS
        // name, rather than from a file.
        dsZipMetaEntity.getDsMetaString().put(AppDSOperations.DSNames.WORKFLOW_DS.getDsName(), workflowDS);
        dsContext.dSZipMetaEntity = dsZipMetaEntity;
        WorkflowBean wfBean = new WorkflowBean();
        // Long.parseLong throws NumberFormatException if the login user id is not numeric, so the
        // call fails before any DS processing starts.
        wfBean.setLoginZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        wfBean.setCurrentUserZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        wfBean.setOwnerZUID(AppCreatorUtil.getZohoSpaceId());
        wfBean.setIpAddress("");
        wfBean.setAppLinkName(appbean.getAppLinkName());
        // These flags together mark the run as an update through a DS import, matching the
        // UPDATE_THROUGH_DS import context set below.
        wfBean.setUpdate(true);
        wfBean.setDsCompatiblityFlag(true);
        wfBean.setFromAppImportDs(true);
        wfBean.setAutoLinkNameRequired(true);
        wfBean.dsImportContext = AppDSOperations.DSImportContext.UPDATE_THROUGH_DS;
        wfBean.isZipDSImport = true;
        dsContext.wfBean = wfBean;

        ZDSContext zdsContext = new ZDSContext();
        // The context is keyed by the app link name and holds only this one app, so the multi-app
        // processor runs for a single application.
        zdsContext.addAppDSContext(appbean.getAppLinkName(), dsContext);

        try {
            MultiAppDSProcessor multiAppDSProcessor = MultiAppDSProcessor.getInstance(zdsContext, dsAction);
            multiAppDSProcessor.execute();
        } catch (Exception ex) {
            // The exception is rethrown after logging, so populateWorkflowsFromAI can catch it and
            // record the item as failed.
            logger.log(Level.SEVERE, "Error on DS proccessing at ", ex);
            throw ex;
        }
    }

    /**
     * Items that passed are already imported by the time this throws. The thrown exception names
     * the failed items and carries their errors as its cause and suppressed exceptions.
     */
    public static void updateWorkflowsFromAI(WorkflowDSMeta workflowDSMeta, Long appId) throws Exception {
        // isDefinitionUpdate is true here, so link names are not generated and must already be
        // present on the incoming beans.
        HashMap resultantMap = populateWorkflowsFromAI(workflowDSMeta,appId,DSAction.IMPORTDS,true);
        Map failedWorkflows = (Map)resultantMap.get("failedWorkflows");
        // populateWorkflowsFromAI always puts a map under this key, so no null check is needed.
        if(failedWorkflows.size()>0){
            Exception failure = new Exception("Workflow validation failed for "+failedWorkflows.size()+" item(s): "+failedWorkflows);
            for(Object cause : failedWorkflows.values()){
                // initCause may be set only once, so the first failure becomes the cause and the
                // rest are suppressed. For example, three failed items give one cause and two
                // suppressed exceptions.
                if(failure.getCause() == null) failure.initCause((Throwable)cause); else failure.addSuppressed((Throwable)cause);
            }
            throw failure;
        }
    }

    /**
     * Returns a map with "succeededWorkflows", a list of passed beans, and "failedWorkflows", a
     * map from each failed bean to its exception. An exception from the final combined import
     * propagates, and no map is returned.
     */
    public static HashMap populateWorkflowsFromAI(WorkflowDSMeta workflowDSMeta, Long appId, DSAction dsAction, boolean isDefinitionUpdate) throws Exception {
        String workflowDS;
        if(!isDefinitionUpdate){
            // Link names are generated only when the definitions are new rather than updates of
            // existing ones.
            WorkflowsLLMGenerationUtil.generateLinknames(workflowDSMeta);
        }

        WorkflowDSMeta validatedWorkflowsMeta = new WorkflowDSMeta();
        HashMap responseMap = new HashMap();
        List successList = new ArrayList();
        HashMap failureMap = new HashMap();

        if (workflowDSMeta.getFormWorkflows() != null) {
            for (AppWorkflowBean formWorkflow : workflowDSMeta.getFormWorkflows()) {
                // Reset per item so the failure log does not show the previous item's definition
                // when generation itself throws.
                workflowDS="";
                try
                {
                    WorkflowDSMeta formWorkflowDSMeta = new WorkflowDSMeta();
                    formWorkflowDSMeta.addFormWorkflow(formWorkflow);
                    // Validating a one-item definition keeps a bad item from failing the others in
                    // the same batch.
                    workflowDS = LLMWorkflowDSGeneration.getAppWorkflowDefinition(formWorkflowDSMeta);
                    execute(appId,workflowDS,AppDSOperations.DSAction.VALIDATEIMPORT);
                    validatedWorkflowsMeta.addFormWorkflow(formWorkflow);
                    successList.add(formWorkflow);
                }catch (Exception e){
                    // The failed bean itself is the key, so callers can map each error back to the
                    // item that caused it.
                    failureMap.put(formWorkflow, e);
                    logger.log(Level.INFO,"Exception while validating form workflow : {0}",workflowDS);
                }
            }
        }
        if (workflowDSMeta.getScheduleWorkflows() != null)
        {
            for (AppWorkflowBean scheduleWorkflow : workflowDSMeta.getScheduleWorkflows())
            {
                workflowDS = "";
                try
                {
                    WorkflowDSMeta scheduleWorkflowDSMeta = new WorkflowDSMeta();
                    // The at-time is set on the bean before generation. Because the same bean is
                    // later added to the combined meta, the value appears in both the validation
                    // run and the final import.
                    if(scheduleWorkflow.getWorkflowType().getIntValue()==3){
                        ((FormScheduleBean)scheduleWorkflow).setAtTime("10:00:00");
                    }
                    scheduleWorkflowDSMeta.addSchedule(scheduleWorkflow);
                    workflowDS = LLMWorkflowDSGeneration.getAppWorkflowDefinition(scheduleWorkflowDSMeta);
                    execute(appId, workflowDS, AppDSOperations.DSAction.VALIDATEIMPORT);
                    validatedWorkflowsMeta.addSchedule(scheduleWorkflow);
                    successList.add(scheduleWorkflow);
                }
                catch (Exception e)
                {
                    failureMap.put(scheduleWorkflow, e);
                    logger.log(Level.SEVERE,"Exception while validating schedule workflow - DS : {0}",workflowDS);
                    logger.log(Level.SEVERE,"Failure Stack trace: ",e);
                }
            }
        }
        if (workflowDSMeta.getBlueprints() != null) {
            for (BlueprintBean blueprint : workflowDSMeta.getBlueprints()) {
                try
                {
                    WorkflowDSMeta blueprintDSMeta = new WorkflowDSMeta();
                    blueprintDSMeta.addBlueprint(blueprint);
                    workflowDS = LLMWorkflowDSGeneration.getAppWorkflowDefinition(blueprintDSMeta);
                    execute(appId,workflowDS,AppDSOperations.DSAction.VALIDATEIMPORT);
                    validatedWorkflowsMeta.addBlueprint(blueprint);
                    successList.add(blueprint);
                }catch (Exception e){
                    failureMap.put(blueprint,e);
                }
            }
        }
        if(workflowDSMeta.getButtonWorkflows()!=null){
           for(AppWorkflowBean buttonWorkflow : workflowDSMeta.getButtonWorkflows()){
               try
               {
                   WorkflowDSMeta buttonWorkflowDSMeta = new WorkflowDSMeta();
                   buttonWorkflowDSMeta.addButtonWorkflows(buttonWorkflow);
                   workflowDS = LLMWorkflowDSGeneration.getAppWorkflowDefinition(buttonWorkflowDSMeta);
                   execute(appId,workflowDS,AppDSOperations.DSAction.VALIDATEIMPORT);
                   validatedWorkflowsMeta.addButtonWorkflows(buttonWorkflow);
                   successList.add(buttonWorkflow);
               }catch (Exception e){
                    failureMap.put(buttonWorkflow,e);
               }
           }
        }

        // Only IMPORTDS imports anything. With VALIDATEIMPORT or any other action, the method
        // stops after the per-item checks. The combined definition holds only the items that
        // passed validation.
        if(dsAction.equals(DSAction.IMPORTDS) && (validatedWorkflowsMeta.getFormWorkflows()!=null ||validatedWorkflowsMeta.getScheduleWorkflows()!=null || validatedWorkflowsMeta.getBlueprints()!=null || validatedWorkflowsMeta.getButtonWorkflows()!=null)){
            workflowDS = LLMWorkflowDSGeneration.getAppWorkflowDefinition(validatedWorkflowsMeta);
            execute(appId, workflowDS, dsAction);
        }

        // Successes are listed in processing order: form workflows, then schedules, blueprints and
        // button workflows.
        responseMap.put("succeededWorkflows", successList);
        responseMap.put("failedWorkflows", failureMap);

        return responseMap;
    }

}
