/*
 * Builds a BlueprintBean, the description of a blueprint used by the LLM workflow code, in one of
 * two ways. getBlueprintBean reads stored metadata: it resolves the application and blueprint,
 * then fills blueprint details, stages and transitions, in that order. getBlueprintBeanFromJSON
 * reads the same kinds of details from a JSON object. Both fill the one BlueprintBean created in
 * the constructor and return it. The metadata helpers use the appId that getBlueprintBean sets, so
 * they depend on it running first. A per-thread JSON store keyed by form link name and then
 * blueprint link name holds updated blueprint prop objects; it is written, read and cleared
 * through three static methods.
 */
package com.zoho.creator.edit.workflow.aiservice.blueprint;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.workflow.llm.WorkflowLLMValidationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.Manual_Transition;
import com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.blueprint.DuringActionMeta;
import com.zoho.creator.metaobject.blueprint.StageMeta;
import com.zoho.creator.metaobject.blueprint.TransitionMeta;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.llm_interface.bean.blueprint.BlueprintBean;
import com.zoho.llm_interface.bean.blueprint.GroupTransitionBean;
import com.zoho.llm_interface.bean.blueprint.PromptActionBean;
import com.zoho.llm_interface.bean.blueprint.SingleTransitionBean;
import com.zoho.llm_interface.bean.blueprint.StageBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowActionBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowGroupBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlueprintAIEditImpl {
  
  private String appLinkName;
  private String formLinkName;
  private String blueprintLinkName;
  /**
   * Created once per instance. Each builder method adds into this same bean rather than starting a
   * new one, so calling both builders on one instance adds to the same bean.
   */
  private BlueprintBean blueprintBean;
  /**
   * Stays null until getBlueprintBean sets it. fillSingleTransitionBean and
   * addBlueprintDetailsToBlueprintBean pass it to script rendering, profile lookup and workflow
   * lookup.
   */
  private Long appId;
  
  public BlueprintAIEditImpl(String appLinkName, String formLinkName, String blueprintLinkName) {
    this.appLinkName = appLinkName;
    this.formLinkName = formLinkName;
    this.blueprintLinkName = blueprintLinkName;
    blueprintBean = new BlueprintBean();
  }
  
  /**
   * Each thread starts with its own empty JSONObject, shaped as form link name mapped to
   * (blueprint link name mapped to prop object). Entries stay until clearUpdatedComponents is
   * called on the same thread.
   */
  private static final ThreadLocal<JSONObject> UPDATED_BLUEPRINT_COMPONENTS = ZSecThreadLocal.withInitial(JSONObject::new);
  
  /**
   * Stores the updated propObj of a blueprint in the thread local, grouped by form link name.
   *
   * @param formLinkName link name of the form to which the blueprint belongs
   * @param blueprintLinkName link name of the blueprint whose component is updated.
   * @param blueprintPropObj updated propObj of the blueprint
   */
  public static void addUpdatedComponentToJSON(String formLinkName, String blueprintLinkName, JSONObject blueprintPropObj) {
    JSONObject updatedBlueprintComponents = UPDATED_BLUEPRINT_COMPONENTS.get();
    // Creates the per-form bucket the first time a form is seen, so the final put always has an
    // object to write into.
    if (!updatedBlueprintComponents.has(formLinkName)) {
      updatedBlueprintComponents.put(formLinkName, new JSONObject());
    }
    // For a creation flow, the prop object is reset before storing. stage_map and transition_list
    // become empty objects, criteria becomes an empty string, and both is_start_stage and the
    // isCreationFlow marker are removed. The caller's object is changed in place, not copied.
    if (blueprintPropObj.optBoolean("isCreationFlow")) {
      blueprintPropObj.putOpt("stage_map", new JSONObject());
      blueprintPropObj.putOpt("transition_list", new JSONObject());
      blueprintPropObj.putOpt("criteria", "");
      blueprintPropObj.remove("is_start_stage");
      blueprintPropObj.remove("isCreationFlow");
    }
    // A later call for the same form and blueprint replaces the earlier entry.
    updatedBlueprintComponents.getJSONObject(formLinkName).put(blueprintLinkName, blueprintPropObj);
  }

  /**
   * Gets the updated component from the thread local.
   *
   * @param formLinkName link name of the form to which the blueprint belongs
   * @param blueprintLinkName link name of the blueprint for which the updated component needs to be retrieved
   * @return JSONObject of the updated component if present, else null
   */
  public static JSONObject getUpdatedComponent(String formLinkName, String blueprintLinkName) {
    // On a thread that has stored nothing, get() yields a fresh empty object, so both lookups miss
    // and null is returned.
    JSONObject updatedBlueprintComponents = UPDATED_BLUEPRINT_COMPONENTS.get();
    if (updatedBlueprintComponents.has(formLinkName)) {
      JSONObject formDetails = updatedBlueprintComponents.getJSONObject(formLinkName);
      if (formDetails.has(blueprintLinkName)) {
        return formDetails.getJSONObject(blueprintLinkName);
      }
      return null;
    }
    return null;
  }
  
  /**
   * Clears the updated components from the thread local.
   */
  public static void clearUpdatedComponents() {
    // Removing the value drops the whole per-thread store. The next get() on this thread starts
    // again from an empty object.
    UPDATED_BLUEPRINT_COMPONENTS.remove();
  }

  /**
   * The order matters. appId must be assigned before the fill helpers run, because they render
   * criteria and resolve profiles and workflows with it. The blueprint id is found from the app id
   * plus the form and blueprint link names.
   */
  public BlueprintBean getBlueprintBean() throws Exception {
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
    appId = app.getApplicationId();
    Long blueprintId = BlueprintUtil.getBlueprintId(appId, formLinkName, blueprintLinkName);
    ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
    
    // The details step registers stage names. The stage step then adds every stage again with its
    // start-stage flag. The transition step looks up stages by id to name each transition's ends.
    addBlueprintDetailsToBlueprintBean(blueprint);
    addStageDetailsToBlueprintBean(blueprint);
    addTransitionDetailsToBlueprintBean(blueprint);
    return blueprintBean;
  }
  
  /**
   * link_name and form_link_name are required, and getString throws JSONException when they are
   * missing. display_name and start_stage default to an empty string. criteria defaults to null,
   * not to an empty string. Neither appId nor the thread-local store is touched here.
   */
  public BlueprintBean getBlueprintBeanFromJSON(JSONObject jsonObject) throws Exception {
    blueprintBean.setBlueprintLinkName(jsonObject.getString("link_name"));
    blueprintBean.setBlueprintDisplayName(
        jsonObject.optString("display_name"));
    blueprintBean.setFormLinkName(jsonObject.getString("form_link_name"));
    blueprintBean.setBlueprintStatus(jsonObject.optBoolean("status"));
    blueprintBean.setStartStage(jsonObject.optString("start_stage"));
    blueprintBean.setCriteriaString(jsonObject.optString("criteria", null));
    blueprintBean.setBlueprintChartData(jsonObject.optJSONObject("chart_data"));
    if (jsonObject.has("stage_map")) {
      JSONObject stageDetails = jsonObject.getJSONObject("stage_map");
      // Stages are keyed by some name in stage_map, but the bean's stage name comes from the inner
      // stage_name value, not from the key.
      for (String stageName : stageDetails.keySet()) {
        JSONObject stageDetailsObj = stageDetails.getJSONObject(stageName);
        StageBean stageBean = new StageBean();
        stageBean.setStageName(stageDetailsObj.getString("stage_name"));
        stageBean.setIsStartStage(stageDetailsObj.optBoolean("is_start_stage", false));
        // The status is compared case-insensitively with ADDED. A missing component_status gives
        // an empty string, so the stage counts as existing, not new.
        if (stageDetailsObj.optString("component_status").equalsIgnoreCase(ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue())) {
          stageBean.setIsNewStage(true);
        } else {
          stageBean.setIsNewStage(false);
        }
        JSONObject stageChartDataObj = stageDetailsObj.optJSONObject("stageVsChartPosition");
        // The chart position is copied only when present and non-empty; otherwise the bean keeps
        // its own default.
        if (stageChartDataObj != null && !stageChartDataObj.isEmpty()) {
          stageBean.setStageVsChartPosition(stageChartDataObj.toMap());
        }
        blueprintBean.addStage(stageBean);
      }
    }
    if (jsonObject.has("transition_list")) {
      JSONObject transitionDetails = jsonObject.getJSONObject("transition_list");
      for (String linkName : transitionDetails.keySet()) {
        // display_name, link_name, from_stage and to_stage are required for each transition, and a
        // missing one throws JSONException.
        JSONObject transitionDetailsObj = transitionDetails.getJSONObject(linkName);
        SingleTransitionBean singleTransitionBean = new SingleTransitionBean();
        singleTransitionBean.setTransitionDisplayName(transitionDetailsObj.getString("display_name"));
        singleTransitionBean.setTransitionLinkName(transitionDetailsObj.getString("link_name"));
        singleTransitionBean.setHasTooltipMessage(transitionDetailsObj.optBoolean("has_tooltip", false));
        singleTransitionBean.setHasCriteria(transitionDetailsObj.optBoolean("has_criteria", false));
        // A missing or JSON-null type is written back into the input object as the NORMAL enum
        // constant. The check below then takes the cast branch for it, and the caller's JSON keeps
        // the added key.
        if (!transitionDetailsObj.has("transition_type") || transitionDetailsObj.isNull("transition_type")) {
          transitionDetailsObj.put("transition_type", WorkflowConstants.TransitionType.NORMAL);
        }
        // The type may arrive as its name or as the enum value itself
        if (transitionDetailsObj.opt("transition_type") instanceof String) {
          // valueOf is case-sensitive. A string that is not an exact constant name, such as
          // "normal", throws IllegalArgumentException.
          WorkflowConstants.TransitionType transitionType = WorkflowConstants.TransitionType.valueOf(transitionDetailsObj.getString("transition_type"));
          singleTransitionBean.setTransitionType(transitionType);
        } else {
          // Any non-string value must already be a TransitionType. A number, for example, would
          // make this cast throw ClassCastException.
          WorkflowConstants.TransitionType transitionType = (WorkflowConstants.TransitionType) transitionDetailsObj.get("transition_type");
          singleTransitionBean.setTransitionType(transitionType);
        }
        singleTransitionBean.setHasConfirmationData(transitionDetailsObj.optBoolean("need_confirmation", false));
        singleTransitionBean.setHasDuringAction(transitionDetailsObj.optBoolean("has_during_action", false));
        singleTransitionBean.setFromStage(transitionDetailsObj.getString("from_stage"));
        singleTransitionBean.setToStage(transitionDetailsObj.getString("to_stage"));
        // Post actions are read only when has_post_action is true and post_actions_group exists.
        // Each group element must be a JSON object holding an action_list array. Each action
        // becomes a Deluge script action built from its script_content and linked back to its
        // group bean.
        if (transitionDetailsObj.optBoolean("has_post_action", false)) {
          if (transitionDetailsObj.has("post_actions_group")) {
            JSONArray groups = transitionDetailsObj.getJSONArray("post_actions_group");
            for(Object group : groups){
              AppWorkflowGroupBean groupBean = new AppWorkflowGroupBean();
              JSONObject groupJson = (JSONObject) group;
              JSONArray actionList = groupJson.getJSONArray("action_list");
              for(Object action : actionList){
                AppWorkflowActionBean actionBean = new AppWorkflowActionBean();
                JSONObject actionJson = (JSONObject) action;
                actionBean.setAppWorkflowGroupBean(groupBean);
                actionBean.setActionType(WorkflowConstants.WorkflowActionType.DELUGE_SCRIPT);
                actionBean.setDelugeScript(actionJson.getString("script_content"));
                groupBean.addAction(actionBean);
              }
              singleTransitionBean.addGroup(groupBean);
            }  
          }       
        }
        // pre_criteria and tooltip default to null when absent, unlike display_name above.
        singleTransitionBean.setTransitionCriteria(transitionDetailsObj.optString("pre_criteria", null));
        singleTransitionBean.setTooltipMessage(transitionDetailsObj.optString("tooltip", null));
        // An absent confirmation_data gives null. A present value that is not a JSON object makes
        // this cast throw ClassCastException.
        singleTransitionBean.setConfirmationData((JSONObject)transitionDetailsObj.opt("confirmation_data"));
        JSONObject transitionChartData = transitionDetailsObj.optJSONObject("chart_data");
        if (transitionChartData != null && !transitionChartData.isEmpty()) {
          singleTransitionBean.setTransitionChartData(transitionChartData.toMap());
        }
        blueprintBean.addTransition(singleTransitionBean);
    }
    }
    return blueprintBean;
  }
  
  /**
   * The start stage name and the criteria are set only when the blueprint has them. The criteria
   * id is rendered into Deluge script text through DelugeScriptHandler, using the cached appId.
   */
  private void addBlueprintDetailsToBlueprintBean(ZCBlueprint blueprint) throws Exception {
    blueprintBean.setBlueprintLinkName(blueprint.getLinkName());
    blueprintBean.setBlueprintDisplayName(blueprint.getDisplayName());
    blueprintBean.setFormLinkName(blueprint.getForm().getFormLinkName());
    if (blueprint.getStartStage() != null) {
      blueprintBean.setStartStage(blueprint.getStartStage().getStageName());
    }
    if (blueprint.getCriteriaId() != null) {
      String criteriaString = DelugeScriptHandler.getRenderScript(blueprint.getCriteriaId(), appId).getScript();
      blueprintBean.setCriteriaString(criteriaString);
    }
    Iterator<StageMeta> stageMetaIterator = blueprint.getStages().listIterator();
    while (stageMetaIterator.hasNext()) {
      StageMeta stageMeta = stageMetaIterator.next();
      Map<String, StageBean> stageMap = blueprintBean.getStageMap();
      // The stage map may be null before the first stage is added. Stages whose names are already
      // in the map are skipped, so each name is registered once here.
      if (stageMap != null && stageMap.containsKey(stageMeta.getStageName())) {
        continue;
      }
      StageBean stageBean = new StageBean();
      stageBean.setStageName(stageMeta.getStageName());
      blueprintBean.addStage(stageBean);
    }
    blueprintBean.setBlueprintStatus(blueprint.getStatus());
    blueprintBean.setBlueprintChartData(blueprint.getChartData());
  }
  
  /**
   * Adds a StageBean for every stored stage. isStartStage is true only for the stage equal to the
   * blueprint's start stage, and false for all stages when no start stage is set.
   */
  private void addStageDetailsToBlueprintBean(ZCBlueprint blueprint) throws Exception {
    Iterator<StageMeta> stageMetaIterator = blueprint.getStages().listIterator();
    while (stageMetaIterator.hasNext()) {
      StageBean stageBean = new StageBean();
      StageMeta stageMeta = stageMetaIterator.next();
      stageBean.setStageName(stageMeta.getStageName());
      stageBean.setIsStartStage(blueprint.getStartStage() != null && blueprint.getStartStage().equals(stageMeta));
      blueprintBean.addStage(stageBean);
    }
  }

  private void addTransitionDetailsToBlueprintBean(ZCBlueprint blueprint) throws Exception {
    Iterator<ZCTransition> transitionIterator = blueprint.getTransitions().listIterator();
    while (transitionIterator.hasNext()) {
      SingleTransitionBean singleTransitionBean = new SingleTransitionBean();
      ZCTransition transition = transitionIterator.next();
      // Single transitions with no destination stage are left out. The bean created above is
      // simply dropped.
      if (transition.getDestinationStageId() == null) {
        continue;
      }
      fillSingleTransitionBean(blueprint, transition, singleTransitionBean);
      blueprintBean.addTransition(singleTransitionBean);
    }
    // Group transitions are skipped under the same rule. Each remaining one becomes a PARALLEL
    // GroupTransitionBean whose participants are resolved by id and filled the same way as single
    // transitions.
    Iterator<ZCTransition> groupTransitionIterator = blueprint.getGroupTransitions().listIterator();
    while (groupTransitionIterator.hasNext()) {
      GroupTransitionBean groupTransitionBean = new GroupTransitionBean();
      ZCTransition transition = groupTransitionIterator.next();
      if (transition.getDestinationStageId() == null) {
        continue;
      }
      // The names are fixed, so if a blueprint has several group transitions, they all share this
      // display name and link name.
      groupTransitionBean.setGroupDisplayName("Group Transition");
      groupTransitionBean.setGroupLinkName("Group_Transition");
      groupTransitionBean.setTransitionType(WorkflowConstants.TransitionType.PARALLEL);
      Iterator<Long> participantsItr = transition.getGroupTransitionParticipants().listIterator();
      while (participantsItr.hasNext()) {
        Long transitionId = participantsItr.next();
        ZCTransition zcTransition = blueprint.getTransitionMeta(transitionId);
        SingleTransitionBean singleTransitionBean = new SingleTransitionBean();
        fillSingleTransitionBean(blueprint, zcTransition, singleTransitionBean);
        groupTransitionBean.addParticipantTransition(singleTransitionBean);
      }
      blueprintBean.addTransition(groupTransitionBean);
    }
  }
  
  private void fillSingleTransitionBean(ZCBlueprint blueprint, ZCTransition transition, SingleTransitionBean singleTransitionBean) throws Exception {
    singleTransitionBean.setTransitionDisplayName(transition.getDisplayName());
    singleTransitionBean.setTransitionLinkName(transition.getLinkName());
    // The stored int type is matched against enum int values. COMMON also collects the names of
    // every common source stage, PARALLEL maps directly, and any other value becomes NORMAL.
    if (transition.getType() == WorkflowConstants.TransitionType.COMMON.getIntValue()) {
      List<String> stageNamesList = BlueprintUtil.getStageNames(blueprint, blueprint.getCommonSources(transition.getTransitionId()));
      singleTransitionBean.setTransitionType(WorkflowConstants.TransitionType.COMMON);
      stageNamesList.forEach(transitionSourceName -> singleTransitionBean.addCommonStages(transitionSourceName));
    } else if (transition.getType() == WorkflowConstants.TransitionType.PARALLEL.getIntValue()) {
      singleTransitionBean.setTransitionType(WorkflowConstants.TransitionType.PARALLEL);
    } else {
      singleTransitionBean.setTransitionType(WorkflowConstants.TransitionType.NORMAL);
    }
    // The source stage is not held on the transition itself. It is found from the transition id
    // through the blueprint, then turned into a stage name.
    singleTransitionBean.setFromStage(blueprint.getStageMeta(blueprint.getSourceStageId(transition.getTransitionId())).getStageName());
    singleTransitionBean.setToStage(blueprint.getStageMeta(transition.getDestinationStageId()).getStageName());
    // Owner ids are turned into names under three keys: users from user ids, fields from field ids
    // of this form, and permissions from profile ids resolved with appId.
    if (transition.hasOwners()) {
      Map<String, List> transitionOwnerDataMap = new HashMap<>();
      List userLinkNameList = BlueprintUtil.convertIntoUserNames((transition.getTransitionOwnerUserIds()));
      List fieldLinkNameList = BlueprintUtil.convertIntoLinkNames(blueprint.getFormId(), transition.getTransitionOwnerFieldIds());
      List profileLinkNameList = BlueprintUtil.convertIntoProfileNames(appId, transition.getTransitionOwnerProfileIds());
      transitionOwnerDataMap.put("users", userLinkNameList);
      transitionOwnerDataMap.put("fields", fieldLinkNameList);
      transitionOwnerDataMap.put("permissions", profileLinkNameList);
      singleTransitionBean.setTransitionOwnerData(transitionOwnerDataMap);
    }
    
    // hasCriteria follows whether a criteria id exists. The criteria text is the rendered script,
    // not the id.
    if (transition.getCriteriaId() != null) {
      String transitionCriteriaString = DelugeScriptHandler.getRenderScript(transition.getCriteriaId(), appId).getScript();
      singleTransitionBean.setHasCriteria(true);
      singleTransitionBean.setTransitionCriteria(transitionCriteriaString);
    } else {
      singleTransitionBean.setHasCriteria(false);
    }
    // The transition description becomes the tooltip, and hasTooltipMessage follows whether it is
    // non-null.
    if (transition.getDescription() != null) {
      singleTransitionBean.setHasTooltipMessage(true);
      singleTransitionBean.setTooltipMessage(transition.getDescription());
    } else {
      singleTransitionBean.setHasTooltipMessage(false);
    }
    if (transition.hasConfirmationMessage()) {
      singleTransitionBean.setHasConfirmationData(true);
      singleTransitionBean.setConfirmationData(transition.getConfirmationMessage());
    } else {
      singleTransitionBean.setHasConfirmationData(false);
    }
    singleTransitionBean.setHasDuringAction(transition.hasDuringAction());

    TransitionMeta transitionMeta = transition.getTransitionMeta();
    // During-action data is built only when the transition reports a during action. The prompt
    // details come from its Record_Prompt_Action entity.
    if(singleTransitionBean.getHasDuringAction()) {
      PromptActionBean promptActionBean = new PromptActionBean();
      DuringActionMeta duringActionMeta = transitionMeta.getDuringActionMeta();
      Record_Prompt_Action promptAction = duringActionMeta.getRecordPromptActionEntity();
      promptActionBean.setActionType(promptAction.getRecordActionType());
      // Action type 1 opens a new form; otherwise only the listed fields are shown
      if (promptActionBean.getActionType() == 1) {
        String openNewFormLinkName = ComponentDraftUtil.getFormLinkName(promptAction.getFormId());
        promptActionBean.setOpenNewFormLinkName(openNewFormLinkName);
        // The mapping is copied only when it is non-empty. Each key field id and its mapped value
        // field id are both turned into field link names, keeping the same key-to-value direction.
        // For example, an entry {id1 → id2} becomes {linkName(id1) → linkName(id2)}.
        if (transition.getOpenFormFieldMapping().size() > 0) {
          Map<String, String> formFieldMapping = new HashMap<>();
          for (Long field : transition.getOpenFormFieldMapping().keySet()) {
            String openNewFormFieldLinkName = ComponentDraftUtil.getFieldLinkName(field);
            String currentFormFieldLinkName = ComponentDraftUtil.getFieldLinkName((Long) transition.getOpenFormFieldMapping().get(field));
            formFieldMapping.put(openNewFormFieldLinkName, currentFormFieldLinkName);
          }
          promptActionBean.setPresetFormFieldsValueMap(formFieldMapping);
        }
      } else {
        // For other action types, the listed field ids are turned into link names and added as
        // display fields, in list order.
        Iterator<Long> showOnlyFieldsListItr = transition.getShowOnlyFields().listIterator();
        while (showOnlyFieldsListItr.hasNext()) {
          Long showOnlyField = showOnlyFieldsListItr.next();
          String fieldLinkName = ComponentDraftUtil.getFieldLinkName(showOnlyField);
          promptActionBean.addDisplayField(fieldLinkName);
        }
        // skipWorkflows is the inverse of the transition's during-workflows flag.
        promptActionBean.setSkipWorkflows(!transition.isDuringWorkflowsEnabled());
      }
      singleTransitionBean.setDuringActionData(promptActionBean);
    }

    // The post-transition workflow is looked up by id on the application fetched again by appId.
    // Each of its groups becomes one AppWorkflowGroupBean added to this transition.
    Manual_Transition manualTransition = transitionMeta.getManualTransition();
    ZCWorkflows appWorkflow = MetaManagerBeanImpl.getInstance().getApplication(appId).getWorkflow(manualTransition.getPostTransitionWorkflowId());
    Iterator<App_Workflow_Groups> appWorkflowGroupsItr = appWorkflow.getGroups();
    while (appWorkflowGroupsItr.hasNext()) {
      App_Workflow_Groups appWorkflowGroups = appWorkflowGroupsItr.next();
      Iterator<App_Workflow_Actions> appWorkflowActionsIterator = appWorkflow.getActions(appWorkflowGroups.getGroupId());
      AppWorkflowGroupBean appWorkflowGroupBean = new AppWorkflowGroupBean();
      // hasCriteria is set only when a criteria id exists. Otherwise the group bean keeps its
      // default.
      if (appWorkflowGroups.getCriteriaId() != null) {
        appWorkflowGroupBean.setHasCriteria(true);
        String criteriaString = DelugeScriptHandler.getRenderScript(appWorkflowGroups.getCriteriaId(), appId).getScript();
        appWorkflowGroupBean.setCriteriaString(criteriaString);
      }

      while (appWorkflowActionsIterator.hasNext()) {
        App_Workflow_Actions appWorkflowAction = appWorkflowActionsIterator.next();
        AppWorkflowActionBean afterAction = new AppWorkflowActionBean();
        // Action-level criteria are rendered the same way as group criteria. Here, though,
        // hasCriteria is set explicitly in both branches.
        if (appWorkflowAction.getCriteriaId() != null) {
          String actionCriteriaString = DelugeScriptHandler.getRenderScript(appWorkflowAction.getCriteriaId(), appId).getScript();
          afterAction.setActionCriteriaString(actionCriteriaString);
          afterAction.setHasCriteria(true);
        } else {
          afterAction.setHasCriteria(false);
        }
        // The action's script text comes from the workflow, generated for the current space id
        // with tab indentation. The stored action type is converted by
        // WorkflowLLMValidationUtil.getActionType.
        String script = appWorkflow.getCustomProcessScript(appWorkflowAction.getActionId(),
                AppCreatorUtil.getZohoSpaceId(), "\t", false);
        afterAction.setActionType(WorkflowLLMValidationUtil.getActionType(appWorkflowAction.getType()));
        afterAction.setDelugeScript(script);
        appWorkflowGroupBean.addAction(afterAction);
      }
      singleTransitionBean.addGroup(appWorkflowGroupBean);
    }
    // Chart data is looked up by the transition id as a string and is copied only when present and
    // non-empty.
    JSONObject transitionChartData = blueprint.getTransitionChartData(transition.getTransitionId().toString());
    if (transitionChartData != null && !transitionChartData.isEmpty()) {
      singleTransitionBean.setTransitionChartData(transitionChartData.toMap());
    }
  }
}
