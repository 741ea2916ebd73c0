package com.zoho.creator.edit.workflow.aiservice;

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

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a BlueprintBean for one blueprint, either from stored blueprint metadata
 * (getBlueprintBean) or from a JSON object (getBlueprintBeanFromJSON). Static methods keep a
 * record of edited blueprint property objects, keyed first by form link name and then by blueprint
 * link name.
 */
public class BlueprintAIEditImpl {
	private String appLinkName = null;
	private String formLinkName = null;
	private String blueprintLinkName = null;
	private Long appId = null;
	private BlueprintBean blueprintBean;
	/**
	 * Static, so every instance shares this one record. Entries stay until clearUpdatedComponents
	 * removes them.
	 */
	private static JSONObject updatedBlueprintComponents = new JSONObject();
	
	public BlueprintAIEditImpl(String appLinkName,String formLinkName,String blueprintLinkName) {
		this.appLinkName = appLinkName;
		this.formLinkName = formLinkName;
		this.blueprintLinkName = blueprintLinkName;
		this.blueprintBean = new BlueprintBean();
	}

	/**
	 * Stores blueprintPropObj under form, then blueprint link name, and replaces any earlier entry
	 * for that pair. The caller's object is changed in place and kept by reference, so later
	 * changes by the caller show up in the record.
	 */
	public static void addUpdatedComponentToJSON(String formLinkName, String blueprintLinkName, JSONObject blueprintPropObj) {
		if(updatedBlueprintComponents == null) {
			updatedBlueprintComponents = new JSONObject();
		}
		if(!updatedBlueprintComponents.has(formLinkName)) {
			updatedBlueprintComponents.put(formLinkName, new JSONObject());
		}
		// In the creation flow, stages, transitions and criteria are reset to empty values, and
		// the flag is removed so it is not stored.
		if(blueprintPropObj.optBoolean("isCreationFlow")) {
			blueprintPropObj.putOpt("stage_map", new JSONObject());
			blueprintPropObj.putOpt("transition_list", new JSONObject());
			blueprintPropObj.putOpt("criteria", "");
			blueprintPropObj.remove("isCreationFlow");
		}
		updatedBlueprintComponents.getJSONObject(formLinkName).put(blueprintLinkName, blueprintPropObj);
	}

	/**
	 * Returns null when either the form or the blueprint has no entry. Otherwise returns the
	 * stored object itself, so changes to it alter the record.
	 */
	public static JSONObject getUpdatedComponent(String formLinkName, String blueprintLinkName) {
		if(updatedBlueprintComponents == null || !updatedBlueprintComponents.has(formLinkName)) {
			return null;
		} else {
			JSONObject formDetails = updatedBlueprintComponents.getJSONObject(formLinkName);
			if(formDetails.has(blueprintLinkName)) {
				return formDetails.getJSONObject(blueprintLinkName);
			}
		}
		return null;
	}

	/**
	 * Expects actions.workflows.blueprints to map each form link name to an array of objects with
	 * "link_name". Each listed blueprint is dropped from the record. A missing level or an empty
	 * record makes this a no-op.
	 */
	public static void clearUpdatedComponents(JSONObject jsonObject) {
		if(updatedBlueprintComponents == null || updatedBlueprintComponents.length() == 0) {
			return;
		}
		JSONObject actionsJSON = jsonObject.optJSONObject("actions");
		if(actionsJSON == null) {
			return;
		}
		JSONObject workflowsJSON = actionsJSON.optJSONObject("workflows");
		if(workflowsJSON == null) {
			return;
		}
		JSONObject blueprintsJSON = workflowsJSON.optJSONObject("blueprints");
		if(blueprintsJSON == null) {
			return;
		}
		Iterator<String> blueprintsiterator = blueprintsJSON.keySet().iterator();
		while(blueprintsiterator.hasNext()) {
			String form = blueprintsiterator.next();
			JSONArray formsBlueprints = blueprintsJSON.optJSONArray(form);
			if(formsBlueprints == null) {
				continue;
			}
			JSONObject formJSON = updatedBlueprintComponents.optJSONObject(form);
			if(formJSON == null) {
				continue;
			}
			for(int i = 0; i< formsBlueprints.length(); i++) {
				String blueprintLinkName = formsBlueprints.optJSONObject(i).optString("link_name", null);
				if(blueprintLinkName != null) {
					updatedBlueprintComponents.optJSONObject(form).remove(blueprintLinkName);
				}
			}
			// An emptied form entry is removed, so getUpdatedComponent's has(form) check fails and
			// it returns null.
			if(updatedBlueprintComponents.getJSONObject(form).length() == 0) {
				updatedBlueprintComponents.remove(form);
			}
		}
	}

	/**
	 * Order matters. appId is set first because criteria rendering and transition filling read it.
	 * The first pass adds stages by name only, and the second adds stage beans with the start flag
	 * and chart position.
	 */
	public BlueprintBean getBlueprintBean() throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		appId = app.getApplicationId();
		Long blueprintId = BlueprintUtil.getBlueprintId(appId, formLinkName, blueprintLinkName);
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		addBlueprintDetailsToBlueprintBean(blueprint);
		addStageDetailsToBlueprintBean(blueprint);
		addTransitionDetailsToBlueprintBean(blueprint);
		return blueprintBean;
	}

	/**
	 * "link_name" and "form_link_name" are required, and getString throws when either is missing.
	 * Results go into this instance's bean rather than a new one.
	 */
	public BlueprintBean getBlueprintBeanFromJSON(JSONObject jsonObject) throws Exception {
		blueprintBean.setBlueprintLinkName(jsonObject.getString("link_name"));
		blueprintBean.setBlueprintDisplayName(jsonObject.optString("display_name"));
		blueprintBean.setFormLinkName(jsonObject.getString("form_link_name"));
		blueprintBean.setBlueprintStatus(jsonObject.optBoolean("status"));
		blueprintBean.setStartStage(jsonObject.optString("start_stage"));
		// Null, not "", when the key is absent.
		blueprintBean.setCriteriaString(jsonObject.optString("criteria", null));
		blueprintBean.setBlueprintChartData(jsonObject.optJSONObject("chart_data"));
		if(jsonObject.has("stage_map")) {
			JSONObject stageDetails = jsonObject.getJSONObject("stage_map");
			Iterator<String> stageIterator = stageDetails.keySet().iterator();
			while(stageIterator.hasNext()) {
				String stageName = stageIterator.next();
				JSONObject stageDetailsObj = stageDetails.getJSONObject(stageName);
				StageBean stageBean= new StageBean();
				stageBean.setStageName(stageDetailsObj.getString("stage_name"));
				stageBean.setIsStartStage(stageDetailsObj.optBoolean("is_start_stage", false));
				// A stage counts as new only when component_status matches ADDED, ignoring case. A
				// missing status gives "" and so false.
				if(stageDetailsObj.optString("component_status").equalsIgnoreCase(ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue())) {
					stageBean.setIsNewStage(true);
				} else {
					stageBean.setIsNewStage(false);
				}
				JSONObject stageChartDataObj = stageDetailsObj.optJSONObject("stageVsChartPosition");
				if(stageChartDataObj != null && !stageChartDataObj.isEmpty()) {
					stageBean.setStageVsChartPosition(stageChartDataObj.toMap());
				}
				blueprintBean.addStage(stageBean);
			}
		}
		if(jsonObject.has("transition_list")) {
			JSONObject transitionDetails = jsonObject.getJSONObject("transition_list");
			Iterator<String> iterator = transitionDetails.keySet().iterator();
			while(iterator.hasNext()) {
				String linkName = iterator.next();
				JSONObject transitionDetailsObj = transitionDetails.getJSONObject(linkName);
				SingleTransitionBean singleTransitionBean = new SingleTransitionBean();
				singleTransitionBean.setTransitionDisplayName(transitionDetailsObj.getString("display_name"));
				singleTransitionBean.setTransitionLinkName(transitionDetailsObj.getString("link_name"));
				singleTransitionBean.setHasTooltipMessage(transitionDetailsObj.optBoolean("has_tooltip", false));
				singleTransitionBean.setHasCriteria(transitionDetailsObj.optBoolean("has_criteria", false));
				// transition_type may be an enum name, parsed with valueOf, which throws on an
				// unknown name. It may also already be a TransitionType object. Any other value
				// fails the cast, and a missing key makes get throw.
				if(transitionDetailsObj.opt("transition_type") instanceof String) {
					singleTransitionBean.setTransitionType(WorkflowConstants.TransitionType.valueOf(transitionDetailsObj.getString("transition_type")));
				} else {
					singleTransitionBean.setTransitionType((WorkflowConstants.TransitionType) transitionDetailsObj.get("transition_type"));
				}
				
				singleTransitionBean.setHasConfirmationData(transitionDetailsObj.optBoolean("need_confirmation", false));
				singleTransitionBean.setHasDuringAction(transitionDetailsObj.optBoolean("has_during_action", false));
				singleTransitionBean.setFromStage(transitionDetailsObj.getString("from_stage"));
				singleTransitionBean.setToStage(transitionDetailsObj.getString("to_stage"));
				// Groups are read only when has_post_action is true. Array elements must already
				// be AppWorkflowGroupBean objects, so this works only on JSON filled in memory,
				// not on parsed text.
				if(transitionDetailsObj.optBoolean("has_post_action", false) && transitionDetailsObj.has("post_actions_group")) {
					JSONArray workflowGroupList = transitionDetailsObj.getJSONArray("post_actions_group");
					Iterator<Object> workflowGroupsItr = workflowGroupList.iterator();
					while(workflowGroupsItr.hasNext()) {
						AppWorkflowGroupBean workflowGroupObj = (AppWorkflowGroupBean)workflowGroupsItr.next();
						singleTransitionBean.addGroup(workflowGroupObj);
					}
				}
				singleTransitionBean.setTransitionCriteria(transitionDetailsObj.optString("pre_criteria", null));
				singleTransitionBean.setTooltipMessage(transitionDetailsObj.optString("tooltip", null));
				// confirmation_data must be a JSONObject or absent, or the cast fails.
				singleTransitionBean.setConfirmationData((JSONObject)transitionDetailsObj.opt("confirmation_data"));
				JSONObject transitionChartData = transitionDetailsObj.optJSONObject("chart_data");
				if(transitionChartData != null && !transitionChartData.isEmpty()) {
					singleTransitionBean.setTransitionChartData(transitionChartData.toMap());
				}
				blueprintBean.addTransition(singleTransitionBean);
			}
		}
		return blueprintBean;
	}

	/**
	 * Start stage and criteria are set only when the blueprint has them. Criteria ids are rendered
	 * to script text. Stages get name-only beans here, and names already in the stage map are
	 * skipped.
	 */
	private void addBlueprintDetailsToBlueprintBean(ZCBlueprint blueprint) throws Exception {
		blueprintBean.setBlueprintLinkName(blueprint.getLinkName());
		blueprintBean.setBlueprintDisplayName(blueprint.getDisplayName());
		blueprintBean.setFormLinkName(blueprint.getForm().getFormLinkName());
		if(blueprint.getStartStage() != null) {
			blueprintBean.setStartStage(blueprint.getStartStage().getStageName());
		}
		if(blueprint.getCriteriaId() != null) {
			String criteriaString = DelugeScriptHandler.getRenderScript(blueprint.getCriteriaId(), appId).getScript();
			blueprintBean.setCriteriaString(criteriaString);
		}
		Iterator<StageMeta> stageMetaIterator = blueprint.getStages().listIterator();
		while(stageMetaIterator.hasNext()) {
			StageMeta stageMeta = stageMetaIterator.next();
			Map<String,StageBean> stageMap = blueprintBean.getStageMap();
			if(stageMap != null && stageMap.containsKey(stageMeta.getStageName())) {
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
	 * Adds one bean per stage with its start-stage flag. Non-empty start chart data takes
	 * precedence; otherwise the position is looked up by the stage's picklist id as a string.
	 */
	private void addStageDetailsToBlueprintBean(ZCBlueprint blueprint) throws Exception {
		Iterator<StageMeta> stageMetaIterator = blueprint.getStages().listIterator();
		while(stageMetaIterator.hasNext()) {
			StageBean stageBean = new StageBean();
			StageMeta stageMeta = stageMetaIterator.next();
			stageBean.setStageName(stageMeta.getStageName());
			stageBean.setIsStartStage(blueprint.getStartStage().equals(stageMeta));
			JSONObject startChartDataJSON = blueprint.getStartChartData();
			if(startChartDataJSON != null && !startChartDataJSON.isEmpty()) {
				stageBean.setStageVsChartPosition(startChartDataJSON.toMap());
			} else {
				JSONObject stageChartData = blueprint.getStageChartData(stageMeta.getPicklistId().toString());
				if(stageChartData != null && !stageChartData.isEmpty()) {
					stageBean.setStageVsChartPosition(stageChartData.toMap());
				}
			}
			blueprintBean.addStage(stageBean);
		}
	}
	
	/**
	 * Transitions without a destination stage are skipped in both loops. Each group transition
	 * becomes one PARALLEL group bean with a fixed name. Its participants are looked up by id and
	 * filled like single transitions.
	 */
	private void addTransitionDetailsToBlueprintBean(ZCBlueprint blueprint) throws Exception {
		Iterator<ZCTransition> transitionIterator = blueprint.getTransitions().listIterator();
		while(transitionIterator.hasNext()) {
			SingleTransitionBean singleTransitionBean = new SingleTransitionBean();
			ZCTransition transition = transitionIterator.next();
			if(transition.getDestinationStageId() == null) {
				continue;
			}
			fillSingleTransitionBean(blueprint, transition, singleTransitionBean);
			blueprintBean.addTransition(singleTransitionBean);
		}
		
		Iterator<ZCTransition> groupTransitionIterator = blueprint.getGroupTransitions().listIterator();
		while(groupTransitionIterator.hasNext()) {
			GroupTransitionBean groupTransitionBean = new GroupTransitionBean();
			ZCTransition transition = groupTransitionIterator.next();
			if(transition.getDestinationStageId() == null) {
				continue;
			}
			groupTransitionBean.setGroupDisplayName("Group Transition");
			groupTransitionBean.setGroupLinkName("Group_Transition");
			groupTransitionBean.setTransitionType(WorkflowConstants.TransitionType.PARALLEL);
			Iterator<Long> participantsItr = transition.getGroupTransitionParticipants().listIterator();
			while(participantsItr.hasNext()) {
				Long transitionId = participantsItr.next();
				ZCTransition zcTransition = blueprint.getTransitionMeta(transitionId);
				SingleTransitionBean singleTransitionBean = new SingleTransitionBean();
				fillSingleTransitionBean(blueprint, zcTransition, singleTransitionBean);
				groupTransitionBean.addParticipantTransition(singleTransitionBean);
			}
			blueprintBean.addTransition(groupTransitionBean);
		}
	}

	/**
	 * Copies one stored transition into the bean. Criteria, tooltip and confirmation flags are set
	 * both ways, so each flag matches whether its data is present.
	 */
	private void fillSingleTransitionBean(ZCBlueprint blueprint, ZCTransition transition, SingleTransitionBean singleTransitionBean) throws Exception {
		singleTransitionBean.setTransitionDisplayName(transition.getDisplayName());
		singleTransitionBean.setTransitionLinkName(transition.getLinkName());
		// The stored type is an int. Anything other than COMMON or PARALLEL maps to NORMAL.
		if(transition.getType() == WorkflowConstants.TransitionType.COMMON.getIntValue()) {							
			// A COMMON transition also lists the names of all its source stages.
			List<String> stageNamesList = BlueprintUtil.getStageNames(blueprint, blueprint.getCommonSources(transition.getTransitionId()));						
			singleTransitionBean.setTransitionType(WorkflowConstants.TransitionType.COMMON);
			stageNamesList.forEach(transitionSourceName -> singleTransitionBean.addCommonStages(transitionSourceName));
		} else if(transition.getType() == WorkflowConstants.TransitionType.PARALLEL.getIntValue()) {
			singleTransitionBean.setTransitionType(WorkflowConstants.TransitionType.PARALLEL);
		} else {
			singleTransitionBean.setTransitionType(WorkflowConstants.TransitionType.NORMAL);
		}
		singleTransitionBean.setFromStage(blueprint.getStageMeta(blueprint.getSourceStageId(transition.getTransitionId())).getStageName());
		singleTransitionBean.setToStage(blueprint.getStageMeta(transition.getDestinationStageId()).getStageName());
		// Owners are grouped under "users", "fields" and "permissions"; profile names go under
		// "permissions".
		if(transition.hasOwners()) {
			Map<String, List> transitionOwnerDataMap = new HashMap<String, List>();
			List userLinkNameList = BlueprintUtil.convertIntoUserNames(transition.getTransitionOwnerUserIds());
			List fieldLinkNameList = BlueprintUtil.convertIntoLinkNames(blueprint.getFormId(), transition.getTransitionOwnerFieldIds());
			List profileLinkNameList = BlueprintUtil.convertIntoProfileNames(appId, transition.getTransitionOwnerProfileIds());
			transitionOwnerDataMap.put("users", userLinkNameList);
			transitionOwnerDataMap.put("fields", fieldLinkNameList);
			transitionOwnerDataMap.put("permissions", profileLinkNameList);
			singleTransitionBean.setTransitionOwnerData(transitionOwnerDataMap);
		}
		if(transition.getCriteriaId() != null) {
			String transitionCriteriaString = DelugeScriptHandler.getRenderScript(transition.getCriteriaId(), appId).getScript();
			singleTransitionBean.setHasCriteria(true);
			singleTransitionBean.setTransitionCriteria(transitionCriteriaString);
		} else {
			singleTransitionBean.setHasCriteria(false);
		}
		if(transition.getDescription() != null) {
			singleTransitionBean.setHasTooltipMessage(true);
			singleTransitionBean.setTooltipMessage(transition.getDescription());
		} else {
			singleTransitionBean.setHasTooltipMessage(false);
		}
		if(transition.hasConfirmationMessage()) {
			singleTransitionBean.setHasConfirmationData(true);
			singleTransitionBean.setConfirmationData(transition.getConfirmationMessage());
		} else {
			singleTransitionBean.setHasConfirmationData(false);
		}
		singleTransitionBean.setHasDuringAction(transition.hasDuringAction());
		TransitionMeta transitionMeta = transition.getTransitionMeta();
		if(singleTransitionBean.getHasDuringAction()) {
			PromptActionBean promptActionBean = new PromptActionBean();
			DuringActionMeta duringActionMeta = transitionMeta.getDuringActionMeta();
			Record_Prompt_Action promptAction = duringActionMeta.getRecordPromptActionEntity();
			promptActionBean.setActionType(promptAction.getRecordActionType());
			// Action type 1 opens a new form. Any other type shows only selected fields of the
			// current record.
			if(promptActionBean.getActionType() == 1) {
				String openNewFormLinkName = ComponentDraftUtil.getFormLinkName(promptAction.getFormId());
				promptActionBean.setOpenNewFormLinkName(openNewFormLinkName);
				if(transition.getOpenFormFieldMapping().size() > 0) {
					Map<String, String> formFieldMapping = new HashMap<>();
					// Each key is a field in the opened form, and its value is the current-form
					// field that presets it. The result maps opened-form field link name to
					// current-form field link name.
					for(Long field : transition.getOpenFormFieldMapping().keySet()) {
						String openNewFormFieldLinkName = ComponentDraftUtil.getFieldLinkName(field);
						String currentFormFieldLinkName = ComponentDraftUtil.getFieldLinkName(transition.getOpenFormFieldMapping().get(field));
						formFieldMapping.put(openNewFormFieldLinkName, currentFormFieldLinkName);
					}
					promptActionBean.setPresetFormFieldsValueMap(formFieldMapping);
				}
			} else {
				Iterator<Long> showOnlyFieldsListItr = transition.getShowOnlyFields().listIterator();
				while(showOnlyFieldsListItr.hasNext()) {
					Long showOnlyField = showOnlyFieldsListItr.next();
					String fieldLinkName = ComponentDraftUtil.getFieldLinkName(showOnlyField);
					promptActionBean.addDisplayField(fieldLinkName);
				}
				promptActionBean.setSkipWorkflows(!transition.isDuringWorkflowsEnabled());
			}
			singleTransitionBean.setDuringActionData(promptActionBean);
		}
		Manual_Transition manualTransition = transitionMeta.getManualTransition();
		// Post-transition workflows are stored under the manual transition's id. Each group
		// becomes one group bean with its criteria and the types of its actions.
		ZCWorkflows appWorkflows = MetaManagerBeanImpl.getInstance().getApplication(appId).getWorkflow(manualTransition.getTransitionId());
		Iterator<App_Workflow_Groups> appWorkflowGroupsItr = appWorkflows.getGroups();
		while(appWorkflowGroupsItr.hasNext()) {
			App_Workflow_Groups appWorkflowGroups = appWorkflowGroupsItr.next();
			Iterator<App_Workflow_Actions> appWorkflowActionsIterator = appWorkflows.getActions(appWorkflowGroups.getGroupId());
			AppWorkflowGroupBean appWorkflowGroupBean = new AppWorkflowGroupBean();
			if(appWorkflowGroups.getCriteriaId() != null) {
				appWorkflowGroupBean.setHasCriteria(true);
				String criteriaString = DelugeScriptHandler.getRenderScript(appWorkflowGroups.getCriteriaId(), appId).getScript();
				appWorkflowGroupBean.setCriteriaString(criteriaString);
			}
			while(appWorkflowActionsIterator.hasNext()) {
				App_Workflow_Actions appWorkflowActions = appWorkflowActionsIterator.next();
				AppWorkflowActionBean afterAction = new AppWorkflowActionBean();
				if(appWorkflowActions.getCriteriaId() != null) {
					String actionCriteriaString = DelugeScriptHandler.getRenderScript(appWorkflowActions.getCriteriaId(), appId).getScript();					
					afterAction.setActionCriteriaString(actionCriteriaString);
					afterAction.setHasCriteria(true);
				} else {
					afterAction.setHasCriteria(false);
				}
				afterAction.setActionType(WorkflowLLMValidationUtil.getActionType(appWorkflowActions.getType()));
				appWorkflowGroupBean.addAction(afterAction);
			}
			singleTransitionBean.addGroup(appWorkflowGroupBean);
		}
		// Transition chart data is keyed by the transition id as a string.
		JSONObject transitionChartData = blueprint.getTransitionChartData(transition.getTransitionId().toString());
		if(transitionChartData != null && !transitionChartData.isEmpty()) {
			singleTransitionBean.setTransitionChartData(transitionChartData.toMap());
		}
	}
	
}
