// Stand-in for the AI service client library's WorkflowDSMeta (workflows, schedules, blueprints and functions gathered for rendering).
package com.zoho.llm_interface.bean;

import com.zoho.llm_interface.bean.blueprint.BlueprintBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowBean;
import com.zoho.llm_interface.bean.workflow.CustomFunctionBean;
import java.util.ArrayList;
import java.util.List;

public class WorkflowDSMeta {

	private List<AppWorkflowBean> formWorkflows = new ArrayList<>();
	private List<AppWorkflowBean> scheduleWorkflows = new ArrayList<>();
	private List<AppWorkflowBean> buttonWorkflows = new ArrayList<>();
	private List<BlueprintBean> blueprints = new ArrayList<>();
	private List<CustomFunctionBean> customFunctions = new ArrayList<>();

	public List<AppWorkflowBean> getFormWorkflows() {
		return formWorkflows;
	}

	public List<AppWorkflowBean> getScheduleWorkflows() {
		return scheduleWorkflows;
	}

	public List<AppWorkflowBean> getButtonWorkflows() {
		return buttonWorkflows;
	}

	public List<BlueprintBean> getBlueprints() {
		return blueprints;
	}

	public List<CustomFunctionBean> getCustomFunctions() {
		return customFunctions;
	}

	public static WorkflowDSMeta getInstance() {
		return new WorkflowDSMeta();
	}

	public void addFormWorkflow(AppWorkflowBean workflow) {
		formWorkflows.add(workflow);
	}

	public void addSchedule(AppWorkflowBean schedule) {
		scheduleWorkflows.add(schedule);
	}

	public void addButtonWorkflows(AppWorkflowBean workflow) {
		buttonWorkflows.add(workflow);
	}

	public void addBlueprint(BlueprintBean blueprint) {
		blueprints.add(blueprint);
	}

	public void addCustomFunctions(CustomFunctionBean function) {
		customFunctions.add(function);
	}

}
