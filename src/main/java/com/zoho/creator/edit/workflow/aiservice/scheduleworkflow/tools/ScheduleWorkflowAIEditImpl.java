/*
 * Builds a schedule workflow bean, either a custom schedule or a form schedule, from stored
 * application metadata or from a JSON object. The constructor creates only the bean matching the
 * schedule type, so callers must use the getter or JSON parser for that same type, or the null
 * bean field throws a NullPointerException. The metadata getters resolve the app and workflow by
 * link name, store the app id in appId, fill the schedule fields, then call fillActionDetails to
 * add groups and actions. fillActionDetails reads appId, so it must run after a getter has set it.
 * The JSON parsers fill the same bean from keys and build group and action beans that point back
 * to their parents.
 */
package com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.tools;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.property.ScheduleWorkflowPropertyConstants.ScheduleRepeatType;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.llm_interface.bean.workflow.AppWorkflowActionBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowGroupBean;
import com.zoho.llm_interface.bean.workflow.CustomScheduleBean;
import com.zoho.llm_interface.bean.workflow.FormScheduleBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants.WorkflowActionType;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants.WorkflowType;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleWorkflowAIEditImpl {
	
	/**
	 * After construction at most one of these two beans is non-null, chosen by the schedule type.
	 * fillActionDetails treats a null customScheduleBean as meaning the form bean is the target.
	 */
	private FormScheduleBean formScheduleBean;
	private CustomScheduleBean customScheduleBean;
	private String appLinkName;
	private String formLinkName;
	private String workfllowLinkName;
	/**
	 * Set by each metadata getter and used by fillActionDetails to render criteria scripts; stays
	 * null until one of those getters runs.
	 */
	private Long appId;
	
	/**
	 * If scheduleType is neither FORM_SCHEDULES nor CUSTOM_SCHEDULES, both beans stay null and
	 * every fill or parse method fails.
	 */
	public ScheduleWorkflowAIEditImpl(String appLinkName, String formLinkName, String workfllowLinkName, WorkflowType scheduleType) {
		this.appLinkName = appLinkName;
		this.formLinkName = formLinkName;
		this.workfllowLinkName = workfllowLinkName;
		if(scheduleType == WorkflowType.FORM_SCHEDULES) {
			this.formScheduleBean = new FormScheduleBean();
		}
		if(scheduleType == WorkflowType.CUSTOM_SCHEDULES) {
			this.customScheduleBean = new CustomScheduleBean();
		}
	}

	public CustomScheduleBean getCustomScheduleBean() throws Exception {
		// The workflow link name resolves to the workflow entity, whose id then loads the full
		// workflow. Schedule fields are filled before groups and actions.
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		appId = app.getApplicationId();
		App_Workflows appWorkflow = app.getAppWorkflowDetails().getWorkflowEntity(workfllowLinkName);
		ZCWorkflows workflow = app.getWorkflow(appWorkflow.getWorkflowId());
		App_Workflow_Custom_Events customEventWorkflow = workflow.getCustomEventEntity();
		fillCustomScheduleWorkflowDetails(workflow,customEventWorkflow);
		fillActionDetails(workflow);
		return customScheduleBean;
	}
	
	public FormScheduleBean getFormScheduleBean() throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		appId = app.getApplicationId();
		App_Workflows appWorkflow = app.getAppWorkflowDetails().getWorkflowEntity(workfllowLinkName);
		ZCWorkflows workflow = app.getWorkflow(appWorkflow.getWorkflowId());
		ZCForm form = workflow.getForm();
		App_Workflow_Form_Events formEventWorkflow = workflow.getFormEventEntity();
		fillFormScheduleWorkflowDetails(workflow,formEventWorkflow,form);
		fillActionDetails(workflow);
		return formScheduleBean;
	}

	private void fillCustomScheduleWorkflowDetails(ZCWorkflows workflow, App_Workflow_Custom_Events customEventWorkflow) throws Exception {
		customScheduleBean.setWorkflowDisplayName(workflow.getDisplayName());
		customScheduleBean.setWorkflowLinkName(workflow.getLinkName());
		customScheduleBean.setStatus(workflow.getStatus());
		customScheduleBean.setDescription(workflow.getDescription());
		customScheduleBean.setWorkflowType(WorkflowType.CUSTOM_SCHEDULES);
		// The stored event timestamp is split into separate date and time strings, read back under
		// the eventDate and eventTime keys.
		JSONObject formattedDateTime = WorkflowUtil.getDateAndTimeFromTimeStamp(customEventWorkflow.getEventDateTime());
		customScheduleBean.setStartDate(formattedDateTime.getString("eventDate"));
		customScheduleBean.setStartTimeString(formattedDateTime.getString("eventTime"));
		customScheduleBean.setTimezone(customEventWorkflow.getTimezone());
		// The numeric repeat code stored on the event is mapped to its string form through
		// ScheduleRepeatType.
		customScheduleBean.setFrequency(ScheduleRepeatType.fromInt(customEventWorkflow.getRepeat()).getStringValue());
	}

	/**
	 * display_name, link_name, status, description, eventDate, eventTime and frequency are
	 * required; getString and getInt throw a JSONException if any is missing. Timezone is not read
	 * from the JSON.
	 */
	public CustomScheduleBean getCustomScheduleBeanFromJson(JSONObject jsonObject) throws Exception {
		customScheduleBean.setWorkflowDisplayName(jsonObject.getString("display_name"));
		customScheduleBean.setWorkflowLinkName(jsonObject.getString("link_name"));
		customScheduleBean.setStatus(jsonObject.getInt("status"));
		customScheduleBean.setDescription(jsonObject.getString("description"));
		customScheduleBean.setWorkflowType(WorkflowType.CUSTOM_SCHEDULES);
		customScheduleBean.setStartDate(jsonObject.getString("eventDate"));
		customScheduleBean.setStartTimeString(jsonObject.getString("eventTime"));
		customScheduleBean.setFrequency(jsonObject.getString("frequency"));

		// group_list is optional. When it is present, each element must be a JSON object holding
		// an action_list array, otherwise the cast or getJSONArray fails.
		if (jsonObject.has("group_list")) {
			JSONArray groups = jsonObject.getJSONArray("group_list");
			for (Object group : groups) {
				AppWorkflowGroupBean groupBean = new AppWorkflowGroupBean();
				JSONObject groupJson = (JSONObject) group;
				groupBean.setAppWorkflowBean(customScheduleBean);

				// has_criteria defaults to false, and criteria is read only when it is true.
				groupBean.setHasCriteria(groupJson.optBoolean("has_criteria", false));
				if (groupBean.getHasCriteria()) {
					groupBean.setCriteriaString(groupJson.getString("criteria"));
				}
				JSONArray actionList = groupJson.getJSONArray("action_list");
				for (Object action : actionList) {
					AppWorkflowActionBean actionBean = new AppWorkflowActionBean();
					JSONObject actionJson = (JSONObject) action;
					actionBean.setAppWorkflowGroupBean(groupBean);
					// Every parsed action is typed SCHEDULE_DELUGE_SCRIPT, while actions loaded
					// from metadata in fillActionDetails are typed DELUGE_SCRIPT.
					actionBean.setActionType(WorkflowActionType.SCHEDULE_DELUGE_SCRIPT);
					actionBean.setDelugeScript(actionJson.getString("script_content"));
					groupBean.addAction(actionBean);
				}
				customScheduleBean.addGroup(groupBean);
			}
		}
		return customScheduleBean;
	}

	/**
	 * Optional start and end adjustment keys go through WorkflowUtil.setIfPresent. Only link_name,
	 * display_name, form_link_name, status, description, startDateFieldLinkName and frequency are
	 * required.
	 */
	public FormScheduleBean getFormScheduleBeanFromJson(JSONObject jsonObject) throws Exception {
		formScheduleBean.setWorkflowLinkName(jsonObject.getString("link_name"));
		formScheduleBean.setWorkflowDisplayName(jsonObject.getString("display_name"));
		formScheduleBean.setFormLinkName(jsonObject.getString("form_link_name"));
		formScheduleBean.setStatus(jsonObject.getInt("status"));
		formScheduleBean.setDescription(jsonObject.getString("description"));
		formScheduleBean.setWorkflowType(WorkflowType.FORM_SCHEDULES);
		
		// The start date holds a field link name taken from startDateFieldLinkName, not a calendar
		// date.
		formScheduleBean.setStartDate(jsonObject.getString("startDateFieldLinkName"));
		WorkflowUtil.setIfPresent(jsonObject, "atTime", formScheduleBean::setAtTime);
		WorkflowUtil.setIfPresent(jsonObject, "executeOn", formScheduleBean::setExecuteOn);
		WorkflowUtil.setIfPresent(jsonObject, "executeByCount", formScheduleBean::setExecuteByCount);
		WorkflowUtil.setIfPresent(jsonObject, "executeOnUnit", formScheduleBean::setExecuteOnUnit);
		
		formScheduleBean.setFrequency(jsonObject.getString("frequency"));
		WorkflowUtil.setIfPresent(jsonObject, "endDateFieldLinkName", formScheduleBean::setEndDate);
		WorkflowUtil.setIfPresent(jsonObject, "executeTill", formScheduleBean::setExecuteTill);
		WorkflowUtil.setIfPresent(jsonObject, "executeTillCount", formScheduleBean::setExecuteTillCount);
		WorkflowUtil.setIfPresent(jsonObject, "executeTillUnit", formScheduleBean::setExecuteTillUnit);
		
		// group_list is also skipped when optString returns an empty string. For example,
		// "group_list": "" skips group parsing instead of failing in getJSONArray.
		if (jsonObject.has("group_list") && !jsonObject.optString("group_list").isEmpty()) {
			JSONArray groups = jsonObject.getJSONArray("group_list");
			for (Object group : groups) {
				AppWorkflowGroupBean groupBean = new AppWorkflowGroupBean();
				JSONObject groupJson = (JSONObject) group;
				groupBean.setAppWorkflowBean(formScheduleBean);

				groupBean.setHasCriteria(groupJson.optBoolean("has_criteria", false));
				if (groupBean.getHasCriteria()) {
					groupBean.setCriteriaString(groupJson.getString("criteria"));
				}
				JSONArray actionList = groupJson.getJSONArray("action_list");
				for (Object action : actionList) {
					AppWorkflowActionBean actionBean = new AppWorkflowActionBean();
					JSONObject actionJson = (JSONObject) action;
					actionBean.setAppWorkflowGroupBean(groupBean);
					actionBean.setActionType(WorkflowActionType.SCHEDULE_DELUGE_SCRIPT);
					actionBean.setDelugeScript(actionJson.getString("script_content"));
					groupBean.addAction(actionBean);
				}
				formScheduleBean.addGroup(groupBean);
			}
		}
		return formScheduleBean;
	}
	
	/**
	 * form is the workflow's form, passed in. The labels for the start and end date fields are
	 * looked up on it by component id.
	 */
	private void fillFormScheduleWorkflowDetails(ZCWorkflows workflow, App_Workflow_Form_Events formEventWorkflow, ZCForm form) throws Exception {
		
		formScheduleBean.setWorkflowDisplayName(workflow.getDisplayName());
		formScheduleBean.setWorkflowLinkName(workflow.getLinkName());
		formScheduleBean.setStatus(workflow.getStatus());
		formScheduleBean.setDescription(workflow.getDescription());
		formScheduleBean.setWorkflowType(WorkflowType.FORM_SCHEDULES);
		formScheduleBean.setFormLinkName(workflow.getForm().getFormLinkName());
		formScheduleBean.setFormName(workflow.getForm().getDisplayName());
		formScheduleBean.setStartDate(form.getFormComponentLabelName(formEventWorkflow.getFormComponentId()));
		// A zero adjustment leaves the executeOn fields unset. Any other value is split by
		// WorkflowUtil.scheduleAdjustment into on, unit and count strings.
		if (formEventWorkflow.getAdjustment().intValue() != 0) {
			JSONObject startAdjustment = WorkflowUtil.scheduleAdjustment(formEventWorkflow.getAdjustment());
			formScheduleBean.setExecuteOn(startAdjustment.getString("adjustment_on"));
			formScheduleBean.setExecuteOnUnit(startAdjustment.getString("adjustment_unit"));
			formScheduleBean.setExecuteByCount(startAdjustment.getString("adjustment_count"));
		}
		// Only the time part of the event timestamp is kept, as atTime; the start date comes from
		// the date field set above.
		if (formEventWorkflow.getEventTime()!=null) {
			JSONObject formattedDateTime = WorkflowUtil.getDateAndTimeFromTimeStamp(formEventWorkflow.getEventTime());
			formScheduleBean.setAtTime(formattedDateTime.getString("eventTime"));
		}
		
		formScheduleBean.setFrequency(ScheduleRepeatType.fromInt(formEventWorkflow.getRepeat()).getStringValue());
		formScheduleBean.setTimezone(formEventWorkflow.getTimezone());
		// The end date field is optional; when it is absent, endDate stays unset.
		if (formEventWorkflow.getEndDateComponentId() !=null) {
			formScheduleBean.setEndDate(form.getFormComponentLabelName(formEventWorkflow.getEndDateComponentId()));
		}
		
		// Same split as the start adjustment, applied to the executeTill fields.
		if (formEventWorkflow.getEndDateAdjustment().intValue() != 0) {
			JSONObject endAdjustment = WorkflowUtil.scheduleAdjustment(formEventWorkflow.getEndDateAdjustment());
			formScheduleBean.setExecuteTill(endAdjustment.getString("adjustment_on"));
			formScheduleBean.setExecuteTillUnit(endAdjustment.getString("adjustment_unit"));
			formScheduleBean.setExecuteTillCount(endAdjustment.getString("adjustment_count"));
		}
		
	}

	/**
	 * Walks the stored groups in iterator order and makes one group bean per stored group. Each
	 * group bean is linked to whichever schedule bean is non-null.
	 */
	private void fillActionDetails(ZCWorkflows workflow) throws Exception {
		Iterator<App_Workflow_Groups> groups = workflow.getGroups();
		
		while (groups.hasNext()) {
			App_Workflow_Groups group = groups.next();
			AppWorkflowGroupBean groupBean = new AppWorkflowGroupBean();
			groupBean.setAppWorkflowBean(customScheduleBean==null?formScheduleBean:customScheduleBean);
			// A non-null criteria id is rendered back to script text using appId, which the
			// calling getter must already have set.
			if (group.getCriteriaId() != null) {
				String criteriaStr = DelugeScriptHandler.getRenderScript(group.getCriteriaId(),appId).getScript();
				groupBean.setHasCriteria(true);
				groupBean.setCriteriaString(criteriaStr);
			}
			
			Iterator<App_Workflow_Actions> actions = workflow.getActions(group.getGroupId());
			while (actions.hasNext()) {
				App_Workflow_Actions action = actions.next();
				AppWorkflowActionBean actionBean = new AppWorkflowActionBean();
				// Every action bean gets its group link, but only type-17 actions are added to the
				// group. Other action types are dropped, so a group can end up with no actions.
				actionBean.setAppWorkflowGroupBean(groupBean);
				// only Deluge script actions (type 17) are carried over
				if (action.getType().intValue() == 17) {
					actionBean.setActionType(WorkflowActionType.DELUGE_SCRIPT);
					// The script is rendered for the current space id from AppCreatorUtil, with a
					// tab as the indent string.
					String script = workflow.getCustomProcessScript(action.getActionId(), AppCreatorUtil.getZohoSpaceId(), "\t", false);
					actionBean.setDelugeScript(script);
					groupBean.addAction(actionBean);
				}
			}
			// A group is added even when none of its actions were kept.
			if (customScheduleBean==null) {
				formScheduleBean.addGroup(groupBean);
			}else {
				customScheduleBean.addGroup(groupBean);
			}
		}
	}

}
