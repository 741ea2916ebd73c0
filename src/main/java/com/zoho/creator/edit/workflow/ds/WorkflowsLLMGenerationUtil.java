/*
 * Assigns link names in place to the items of a WorkflowDSMeta. Each candidate name is passed to
 * PopulationUtil.generateLinkeName together with the names already assigned in its scope. Form,
 * schedule and button workflows share one scope, blueprints are scoped per form link name, and
 * each blueprint's transitions have a scope of their own.
 */
package com.zoho.creator.edit.workflow.ds;

import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.llm_interface.bean.WorkflowDSMeta;
import com.zoho.llm_interface.bean.blueprint.BlueprintBean;
import com.zoho.llm_interface.bean.blueprint.TransitionBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

public class WorkflowsLLMGenerationUtil {

    private static Logger logger = Logger.getLogger(WorkflowsLLMGenerationUtil.class.getName());

    public static void generateLinknames(WorkflowDSMeta workflowDSMeta) throws Exception {
        HashMap<String, List> blueprintLinkNamesMap = new HashMap<>();
        List<String>  blueprintLinkNames = new ArrayList<>();
        // One list serves all three workflow kinds, so a button workflow is generated against the
        // names already given to form and schedule workflows.
        List<String> appworkflowLinkNames = new ArrayList<>();

        if (workflowDSMeta.getFormWorkflows() != null) {
            for (AppWorkflowBean appWorkflowBean : workflowDSMeta.getFormWorkflows()) {
                appWorkflowBean.setWorkflowLinkName(PopulationUtil.generateLinkeName(appworkflowLinkNames, appWorkflowBean.getWorkflowLinkName(), 1));
                // The assigned name is appended right away, so the next item is generated against
                // it.
                appworkflowLinkNames.add(appWorkflowBean.getWorkflowLinkName());
            }
        }
        if (workflowDSMeta.getScheduleWorkflows() != null) {
            for (AppWorkflowBean appWorkflowBean : workflowDSMeta.getScheduleWorkflows()) {
                appWorkflowBean.setWorkflowLinkName(PopulationUtil.generateLinkeName(appworkflowLinkNames, appWorkflowBean.getWorkflowLinkName(), 1));
                appworkflowLinkNames.add(appWorkflowBean.getWorkflowLinkName());
            }
        }
        if (workflowDSMeta.getBlueprints() != null) {
            for(BlueprintBean blueprintBean :workflowDSMeta.getBlueprints()) {
                generateBlueprintLinkName(blueprintBean, blueprintLinkNamesMap);
                blueprintLinkNames.add(blueprintBean.getBlueprintLinkName());
                blueprintLinkNamesMap.putIfAbsent(blueprintBean.getFormLinkName() ,blueprintLinkNames);
            }
        }
        if (workflowDSMeta.getButtonWorkflows() != null) {
            for (AppWorkflowBean appWorkflowBean : workflowDSMeta.getButtonWorkflows()) {
                appWorkflowBean.setWorkflowLinkName(PopulationUtil.generateLinkeName(appworkflowLinkNames, appWorkflowBean.getWorkflowLinkName(), 1));
                appworkflowLinkNames.add(appWorkflowBean.getWorkflowLinkName());
            }
        }

    }

    /**
     * The first blueprint on a form creates that form's list, and later ones reuse it. Example:
     * two blueprints on form A and one on form B give A a list of two names and B a list of one.
     */
    private static void generateBlueprintLinkName(BlueprintBean blueprintBean, HashMap<String, List> blueprintLinkNamesMap) throws Exception {
        blueprintLinkNamesMap.putIfAbsent(blueprintBean.getFormLinkName(), new ArrayList());
        List blueprintLinkNamesList = blueprintLinkNamesMap.get(blueprintBean.getFormLinkName());

        String newBlueprintLinkName = PopulationUtil.generateLinkeName(blueprintLinkNamesList, blueprintBean.getBlueprintLinkName(), 1);
        blueprintLinkNamesList.add(newBlueprintLinkName);
        blueprintBean.setBlueprintLinkName(newBlueprintLinkName);

        // Transitions are named only after the blueprint's own link name has been set.
        generateTransitionLinkName(blueprintBean);
    }

    private static void generateTransitionLinkName(BlueprintBean blueprintBean) throws Exception {
        // A fresh list is made for each blueprint, so transition names are generated only against
        // the same blueprint's transitions. A null transition list leaves nothing to do.
        List transitionLinkNames = new ArrayList<>();
        if (blueprintBean.getTransitionsList() != null) {
            for (TransitionBean transitionBean : blueprintBean.getTransitionsList()) {
                String newLinkName = PopulationUtil.generateLinkeName(transitionLinkNames, transitionBean.getTransitionLinkName(), 1);
                transitionLinkNames.add(newLinkName);
                transitionBean.setTransitionLinkName(newLinkName);
            }
        }
    }
}
