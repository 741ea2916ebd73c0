/*
 * Builds a ReportWorkflowBean for one report workflow, either from stored application metadata or
 * from a JSON object keyed by the shared constants. Both paths fill base details first and then
 * attach groups, each with an optional criteria string and its actions. Every group is linked back
 * to the bean and every action to its group. The stored path resolves the application first,
 * because rendering group criteria needs the application id. Each instance owns one bean, and both
 * public methods write into that same bean.
 */
package com.zoho.creator.edit.workflow.aiservice.reportworkflow;

import static com.zoho.creator.edit.workflow.aiservice.property.AppWorkflowPropertyConstants.*;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.workflow.aiservice.formworkflow.FormWorkflowAIUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.llm_interface.bean.workflow.AppWorkflowActionBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowGroupBean;
import com.zoho.llm_interface.bean.workflow.ReportWorkflowBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportWorkflowAIEditImpl  
{
	/**
	 * Created once in the constructor and returned by both public methods, so callers get this
	 * instance's shared bean, not a new one per call.
	 */
	private ReportWorkflowBean reportWorkflowBean;
	private String appLinkName;
	private String formLinkName;
	private String workflowLinkName;
	/**
	 * Set only by getReportWorkflowBean, so it stays null until that method runs.
	 */
	private Long appId;
	
	private static final ThreadLocal<JSONObject> UPDATED_WORKFLOW_COMPONENTS = ZSecThreadLocal.withInitial(JSONObject::new);

	/**
	 * Stores identifiers only; no metadata is read until getReportWorkflowBean runs.
	 */
	public ReportWorkflowAIEditImpl(String appLinkName, String formLinkName, String workflowLinkName)
	{
		this.appLinkName = appLinkName;
		this.formLinkName = formLinkName;
		this.workflowLinkName = workflowLinkName;
		reportWorkflowBean = new ReportWorkflowBean();
	}

	public ReportWorkflowBean getReportWorkflowBean() throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		// appId must be set here before fillActionDetails, which renders each group's criteria
		// script against this application id.
		appId = app.getApplicationId();
		// The app-level entity is used only to obtain the workflow id; the full workflow, with its
		// groups and actions, is loaded by that id.
		App_Workflows app_workflow = app.getAppWorkflowDetails().getWorkflowEntity(workflowLinkName);
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(app_workflow.getWorkflowId());
		
		fillWorkflowBaseDetails(workflow);
		fillActionDetails(workflow);
		return reportWorkflowBean;
	}


	private void fillWorkflowBaseDetails(ZCWorkflows workflow) throws Exception
	{
		reportWorkflowBean.setWorkflowLinkName(workflow.getLinkName());

		reportWorkflowBean.setWorkflowDisplayName(workflow.getDisplayName());
		reportWorkflowBean.setFormLinkName(workflow.getForm().getFormLinkName());
		reportWorkflowBean.setStatus(workflow.getStatus());
		reportWorkflowBean.setDescription(workflow.getDescription());
		reportWorkflowBean.setRecordEvent(FormWorkflowAIUtil.getRecordEvent(workflow.getEventType()));
		// The event type is copied from the record event just set, so the two fields hold the same
		// value.
		reportWorkflowBean.setEventType(reportWorkflowBean.getRecordEvent());
		// On this path the type is fixed to REPORT_WORKFLOW, whereas the JSON path takes it from
		// the input.
		reportWorkflowBean.setWorkflowType(WorkflowConstants.WorkflowType.REPORT_WORKFLOW);
	}
	
	
	private void fillActionDetails(ZCWorkflows workflow) throws Exception {
		Iterator<App_Workflow_Groups> groups = workflow.getGroups();
		while(groups.hasNext()) {
			App_Workflow_Groups group = groups.next();
			AppWorkflowGroupBean groupBean = new AppWorkflowGroupBean();
			groupBean.setAppWorkflowBean(reportWorkflowBean);
			// A group without a criteria id keeps the bean defaults and gets no criteria string.
			if(group.getCriteriaId() != null) {
				String criteriaStr = DelugeScriptHandler.getRenderScript(group.getCriteriaId(), appId).getScript();
				groupBean.setHasCriteria(true);
				groupBean.setCriteriaString(criteriaStr);
			}
			Iterator<App_Workflow_Actions> actions = workflow.getActions(group.getGroupId());
			while(actions.hasNext()) {
				App_Workflow_Actions action = actions.next();
				AppWorkflowActionBean actionBean = new AppWorkflowActionBean();
				actionBean.setAppWorkflowGroupBean(groupBean);
				// only Deluge script actions are collected
				if(action.getType().intValue() == 17) {
					actionBean.setActionType(WorkflowConstants.WorkflowActionType.DELUGE_SCRIPT);
					// The script is fetched by action id for the current Zoho space id.
					String script = workflow.getCustomProcessScript(action.getActionId(), AppCreatorUtil.getZohoSpaceId(), "\t", false);
					actionBean.setDelugeScript(script);
					groupBean.addAction(actionBean);
				}
			}
			// The group is added even if none of its actions were collected.
			reportWorkflowBean.addGroup(groupBean);
		}
	}

	/**
	 * getString and getInt throw JSONException when their key is missing; only display_name uses
	 * optString, which yields an empty string when the key is absent.
	 */
	public ReportWorkflowBean getWorkflowBeanFromJSON(JSONObject jsonObject) throws Exception 
	{
		reportWorkflowBean.setWorkflowLinkName(jsonObject.getString(LINK_NAME));
		reportWorkflowBean.setWorkflowDisplayName(jsonObject.optString(DISPLAY_NAME));
		reportWorkflowBean.setFormLinkName(jsonObject.getString(FORM_LINK_NAME));
		reportWorkflowBean.setStatus(jsonObject.getInt(STATUS));
		reportWorkflowBean.setDescription(jsonObject.getString(DESCRIPTION));
		// The same FormWorkflowAIUtil.getRecordEvent as the stored path converts the text, and the
		// event type is then copied from the result.
		reportWorkflowBean.setRecordEvent(FormWorkflowAIUtil.getRecordEvent(jsonObject.getString(RECORD_EVENT_TYPE)));
		reportWorkflowBean.setEventType(reportWorkflowBean.getRecordEvent());
		// Unlike the stored path, the workflow type is taken from the input and converted with
		// FormWorkflowAIUtil.getWorkflowType.
		reportWorkflowBean.setWorkflowType(FormWorkflowAIUtil.getWorkflowType(jsonObject.getString(WORKFLOW_TYPE)));
		
		// group_list is optional here; when it is absent, only base details are written.
		if(jsonObject.has(GROUP_LIST)) 
		{
			JSONArray groups = jsonObject.getJSONArray(GROUP_LIST);
			for(Object group : groups) 
			{
				AppWorkflowGroupBean groupBean = new AppWorkflowGroupBean();
				// Each element must be a JSONObject, or this cast throws ClassCastException.
				JSONObject groupJson = (JSONObject) group;
				groupBean.setAppWorkflowBean(reportWorkflowBean);
				// has_criteria defaults to false, and criteria is read only when it is true, so
				// criteria may be omitted otherwise.
				groupBean.setHasCriteria(groupJson.optBoolean("has_criteria", false));
				if(groupBean.getHasCriteria()) 
				{
					groupBean.setCriteriaString(groupJson.getString("criteria"));
				}
				// action_list is required in every group; getJSONArray throws when it is missing.
				JSONArray actionList = groupJson.getJSONArray("action_list");
				for(Object action : actionList) 
				{
					AppWorkflowActionBean actionBean = new AppWorkflowActionBean();
					JSONObject actionJson = (JSONObject) action;
					actionBean.setAppWorkflowGroupBean(groupBean);
					// Every action read from JSON is typed ON_CLICK, while the stored path types
					// its collected actions as DELUGE_SCRIPT.
					actionBean.setActionType(WorkflowConstants.WorkflowActionType.ON_CLICK);
					actionBean.setDelugeScript(actionJson.getString("script_content"));
					groupBean.addAction(actionBean);
				}
				reportWorkflowBean.addGroup(groupBean);
			}
		}
		
		return reportWorkflowBean;
	}
	
}
