/*
 * Builds a FormWorkflowBean for the AI editing flow from one of two sources. getFormWorkflowBean
 * loads an existing workflow from application metadata, filling base details and then groups with
 * script actions, while getWorkflowBeanFromJSON reads the same shape from JSON. Each instance
 * fills the single bean created in its constructor, so repeated or combined calls append groups to
 * the same bean. Separately, a per-thread JSON map keyed by form and then workflow link name
 * records updated workflow components, which callers add, read and finally clear on the same
 * thread.
 */
package com.zoho.creator.edit.workflow.aiservice.formworkflow;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.llm_interface.bean.workflow.AppWorkflowActionBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowGroupBean;
import com.zoho.llm_interface.bean.workflow.FormWorkflowBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormWorkflowAIEditImpl {

	private FormWorkflowBean formWorkflowBean;
	private String appLinkName;
	private String formLinkName;
	private String workflowLinkName;
	/**
	 * Set by getFormWorkflowBean and read by fillActionDetails when rendering criteria, so it is
	 * null until that method runs.
	 */
	private Long appId;

	/**
	 * One map per thread, created empty on first get; entries stay on that thread until
	 * clearUpdatedComponents removes them.
	 */
	private static final ThreadLocal<JSONObject> UPDATED_WORKFLOW_COMPONENTS = ZSecThreadLocal.withInitial(JSONObject::new);

	public FormWorkflowAIEditImpl(String appLinkName, String formLinkName, String workflowLinkName) {
		this.appLinkName = appLinkName;
		this.formLinkName = formLinkName;
		this.workflowLinkName = workflowLinkName;
		formWorkflowBean = new FormWorkflowBean();
	}

	/**
	 * Stores workflowPropObj under formLinkName and then workflowLinkName, replacing any earlier
	 * entry for that pair. When isCreationFlow is true, the object's group_list is replaced with
	 * an empty array and the flag is removed before storing.
	 */
	public static void addUpdatedComponentToJSON(String formLinkName, String workflowLinkName, JSONObject workflowPropObj) {
	    JSONObject updatedWorkflowComponents = UPDATED_WORKFLOW_COMPONENTS.get();
		if (updatedWorkflowComponents == null) {
		    updatedWorkflowComponents = new JSONObject();
		}
		if (!updatedWorkflowComponents.has(formLinkName)) {
			updatedWorkflowComponents.put(formLinkName, new JSONObject());
		}
		if (workflowPropObj.optBoolean("isCreationFlow")) {
	        workflowPropObj.putOpt("group_list", new JSONArray());
	        workflowPropObj.remove("isCreationFlow");
		}
		updatedWorkflowComponents.getJSONObject(formLinkName).put(workflowLinkName, workflowPropObj);
		
	}

	/**
	 * Returns null when this thread has no entry for either the form or the workflow.
	 */
	public static JSONObject getUpdatedComponent(String formLinkName, String workflowLinkName) {
	    JSONObject updatedWorkflowComponents = UPDATED_WORKFLOW_COMPONENTS.get();
		if (updatedWorkflowComponents != null && updatedWorkflowComponents.has(formLinkName)) {
			JSONObject formDetails = updatedWorkflowComponents.getJSONObject(formLinkName);
			if (formDetails.has(workflowLinkName)) {
				return formDetails.getJSONObject(workflowLinkName);
			}
		}
		return null;
	}

	/**
	 * Drops this thread's map so that later calls on the thread do not see earlier entries.
	 */
	public static void clearUpdatedComponents() {
		UPDATED_WORKFLOW_COMPONENTS.remove();
	}

	/**
	 * Resolves the workflow by link name through the application's workflow details, then loads
	 * its full metadata by id. appId must be set before fillActionDetails runs, because criteria
	 * rendering needs it.
	 */
	public FormWorkflowBean getFormWorkflowBean() throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		appId = app.getApplicationId();
		App_Workflows app_workflow = app.getAppWorkflowDetails().getWorkflowEntity(workflowLinkName);
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(app_workflow.getWorkflowId());
		fillWorkflowBaseDetails(workflow);
		fillActionDetails(workflow);
		return formWorkflowBean;
	}

	/**
	 * link_name, form_link_name, status, description, record_event, sub_event_type and
	 * workflow_type are required and throw if absent, while display_name defaults to an empty
	 * string. Unknown enum strings map to null through FormWorkflowAIUtil, and that null is
	 * stored.
	 */
	public FormWorkflowBean getWorkflowBeanFromJSON(JSONObject jsonObject) throws Exception {
		formWorkflowBean.setWorkflowLinkName(jsonObject.getString("link_name"));
		formWorkflowBean.setWorkflowDisplayName(jsonObject.optString("display_name"));
		formWorkflowBean.setFormLinkName(jsonObject.getString("form_link_name"));
		formWorkflowBean.setStatus(jsonObject.getInt("status"));
		formWorkflowBean.setDescription(jsonObject.getString("description"));
		formWorkflowBean.setRecordEvent(FormWorkflowAIUtil.getRecordEvent(jsonObject.getString("record_event")));
		formWorkflowBean.setSubEventType(FormWorkflowAIUtil.getSubEvent(jsonObject.getString("sub_event_type")));
		// The event type mirrors the record event, the same as in fillWorkflowBaseDetails.
		formWorkflowBean.setEventType(formWorkflowBean.getRecordEvent());
		formWorkflowBean.setWorkflowType(FormWorkflowAIUtil.getWorkflowType(jsonObject.getString("workflow_type")));

		WorkflowUtil.setIfPresent(jsonObject, "formcomp_link_name", formWorkflowBean::setFormComponentLinkName);
		WorkflowUtil.setIfPresent(jsonObject, "formcomp_name", formWorkflowBean::setFormComponentName);
		WorkflowUtil.setIfPresent(jsonObject, "subformcomp_link_name", formWorkflowBean::setSubformComponentLinkName);
		WorkflowUtil.setIfPresent(jsonObject, "subformcomp_name", formWorkflowBean::setSubformComponentName);
		WorkflowUtil.setIfPresent(jsonObject, "button_name", formWorkflowBean::setButtonName);

		// Without group_list the bean gets no groups. Each group needs an action_list array, and
		// criteria is read only when has_criteria is true.
		if (jsonObject.has("group_list")) {
			JSONArray groups = jsonObject.getJSONArray("group_list");
			for (Object group : groups) {
				AppWorkflowGroupBean groupBean = new AppWorkflowGroupBean();
				JSONObject groupJson = (JSONObject) group;
				groupBean.setAppWorkflowBean(formWorkflowBean);
				groupBean.setHasCriteria(groupJson.optBoolean("has_criteria", false));
				if (groupBean.getHasCriteria()) {
					groupBean.setCriteriaString(groupJson.getString("criteria"));
				}
				JSONArray actionList = groupJson.getJSONArray("action_list");
				for (Object action : actionList) {
					AppWorkflowActionBean actionBean = new AppWorkflowActionBean();
					JSONObject actionJson = (JSONObject) action;
					actionBean.setAppWorkflowGroupBean(groupBean);
					// The action type depends only on the workflow type: stateless button
					// workflows get ON_CLICK, and every other type, including null, gets
					// DELUGE_SCRIPT.
					if (formWorkflowBean.getWorkflowType() == WorkflowConstants.WorkflowType.STATELESS_BUTTON_WORKFLOW) {
						actionBean.setActionType(WorkflowConstants.WorkflowActionType.ON_CLICK);
					}
					else {
						actionBean.setActionType(WorkflowConstants.WorkflowActionType.DELUGE_SCRIPT);
					}
					actionBean.setDelugeScript(actionJson.getString("script_content"));
					groupBean.addAction(actionBean);
				}
				formWorkflowBean.addGroup(groupBean);
			}
		}
		return formWorkflowBean;
	}

	/**
	 * The workflow type is always set to FORM_WORKFLOW here. Field and sub-form component names
	 * are copied only when the sub event type marks a field or sub-form workflow; otherwise they
	 * stay unset.
	 */
	private void fillWorkflowBaseDetails(ZCWorkflows workflow) throws Exception {
		formWorkflowBean.setWorkflowLinkName(workflow.getLinkName());
		formWorkflowBean.setWorkflowDisplayName(workflow.getDisplayName());
		formWorkflowBean.setFormLinkName(workflow.getForm().getFormLinkName());
		formWorkflowBean.setStatus(workflow.getStatus());
		formWorkflowBean.setDescription(workflow.getDescription());
		formWorkflowBean.setRecordEvent(FormWorkflowAIUtil.getRecordEvent(workflow.getEventType()));
		formWorkflowBean.setEventType(formWorkflowBean.getRecordEvent());
		formWorkflowBean.setSubEventType(FormWorkflowAIUtil.getSubEvent(workflow.getSubEventType()));
		formWorkflowBean.setWorkflowType(WorkflowConstants.WorkflowType.FORM_WORKFLOW);
		if (FormWorkflowAIUtil.isFormFieldWorkflow(workflow)) {
			ZCFormField formField = workflow.getFormComponent();
			formWorkflowBean.setFormComponentLinkName(formField.getLabelName());
			formWorkflowBean.setFormComponentName(formField.getDisplayName());
			if (FormWorkflowAIUtil.isSubFormFieldWorkflow(workflow)) {
				ZCFormField subFormField = workflow.getSubFormComponent();
				formWorkflowBean.setSubformComponentLinkName(subFormField.getLabelName());
				formWorkflowBean.setSubformComponentName(subFormField.getDisplayName());
			}
		}
	}
	
	private void fillActionDetails(ZCWorkflows workflow) throws Exception {
		Iterator<App_Workflow_Groups> groups = workflow.getGroups();
		while (groups.hasNext()) {
			App_Workflow_Groups group = groups.next();
			AppWorkflowGroupBean groupBean = new AppWorkflowGroupBean();
			groupBean.setAppWorkflowBean(formWorkflowBean);
			// Groups without a criteria id keep the bean's default criteria fields; otherwise the
			// stored criteria is rendered back to script text.
			if (group.getCriteriaId() != null) {
				String criteriaStr = DelugeScriptHandler.getRenderScript(group.getCriteriaId(), appId).getScript();
				groupBean.setHasCriteria(true); 
				groupBean.setCriteriaString(criteriaStr);
			}
			Iterator<App_Workflow_Actions> actions = workflow.getActions(group.getGroupId());
			while (actions.hasNext()) {
				App_Workflow_Actions action = actions.next();
				AppWorkflowActionBean actionBean = new AppWorkflowActionBean();
				actionBean.setAppWorkflowGroupBean(groupBean);
				// Only actions of type 17 become beans, with their script rendered using a tab
				// indent. Other actions are skipped, but their group is still added, possibly with
				// no actions.
				if (action.getType() == 17) {
					actionBean.setActionType(WorkflowConstants.WorkflowActionType.DELUGE_SCRIPT);
					String script = workflow.getCustomProcessScript(action.getActionId(), AppCreatorUtil.getZohoSpaceId(), "\t", false);
					actionBean.setDelugeScript(script);
					groupBean.addAction(actionBean);
				}
			}
			formWorkflowBean.addGroup(groupBean);
		}
	}
	
}
