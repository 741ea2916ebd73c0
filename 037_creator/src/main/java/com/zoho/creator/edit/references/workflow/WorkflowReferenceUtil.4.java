package com.zoho.creator.edit.references.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;

/*
 * Builds select queries that join workflow tables to their related events, groups, actions,
 * approvals, prompts, blueprints and batch process records.
 */
public class WorkflowReferenceUtil {
	/**
	 * Every helper here changes the given query in place. Those that return it hand back the same
	 * instance so calls can be chained. App_Workflows must already be in the query, since joins
	 * start from it.
	 */
	private static SelectQuery addAppWorkflowEventsJoinAndColumns(SelectQuery workFlowQuery) throws Exception
	{
		workFlowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"},1));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Events","WORKFLOW_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Events","EVENT_TYPE"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Events","FORM_ID"));
		// Page_Component is joined several times in this class, once for each source table, so
		// each join uses its own alias. Columns must name the alias, and a new join to
		// Page_Component needs an alias not used elsewhere.
		workFlowQuery.addJoin(new Join(new Table("App_Workflow_Events"),new Table("Page_Component","FormWFVsPage"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"},1));
		workFlowQuery.addSelectColumn(new Column("FormWFVsPage","PAGE_COMPONENT_ID"));
		workFlowQuery.addSelectColumn(new Column("FormWFVsPage","DISPLAY_NAME"));
		workFlowQuery.addSelectColumn(new Column("FormWFVsPage","COMPONENT_NAME"));
		return workFlowQuery;
	}
	/**
	 * Adds the form event rows of a workflow and the page component named by their FORM_ID.
	 */
	private static SelectQuery addAppWorkflowFormEvent(SelectQuery workFlowQuery) throws Exception
	{
		workFlowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Form_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"},1));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","FORM_EVENT_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","WORKFLOW_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","FORM_COMPONENT_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","END_DATE_COMPONENT_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","LAPSE_TIME_FIELD"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","FORM_ID"));
		// Like the event join, FORM_ID is matched against PAGE_COMPONENT_ID, so the form id is a
		// page component id. The alias differs from FormWFVsPage so both can be in one query.
		workFlowQuery.addJoin(new Join(new Table("App_Workflow_Form_Events"),new Table("Page_Component","ScheduleVSPageAlias"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"},1));
		workFlowQuery.addSelectColumn(new Column("ScheduleVSPageAlias","PAGE_COMPONENT_ID"));
		workFlowQuery.addSelectColumn(new Column("ScheduleVSPageAlias","DISPLAY_NAME"));
		workFlowQuery.addSelectColumn(new Column("ScheduleVSPageAlias","COMPONENT_NAME"));
		return workFlowQuery;
	}
	/**
	 * Only the custom event ids are selected; no further table is joined.
	 */
	private static SelectQuery addAppWorkflowCustomEvent(SelectQuery workFlowQuery)throws Exception
	{
		workFlowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Custom_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"},1));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Custom_Events","CUSTOM_EVENT_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Custom_Events","WORKFLOW_ID"));		
		return workFlowQuery;
	}
	/**
	 * Groups carry a CRITERIA_ID; actions are reached through GROUP_ID in addAppWorkflowAction.
	 */
	private static SelectQuery addAppWorkflowGroup(SelectQuery workFlowQuery) throws Exception
	{
		workFlowQuery.addJoin(new Join("App_Workflows","App_Workflow_Groups",new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},1));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Groups","GROUP_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Groups","WORKFLOW_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Groups","CRITERIA_ID"));
		return workFlowQuery;
	}
	/**
	 * Joins from App_Workflow_Groups, so addAppWorkflowGroup must run on the query first.
	 */
	private static SelectQuery addAppWorkflowAction(SelectQuery workFlowQuery) throws Exception
	{
		workFlowQuery.addJoin(new Join("App_Workflow_Groups","App_Workflow_Actions",new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},1));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Actions","TYPE"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Actions","GROUP_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"));
		return workFlowQuery;
	}
	/**
	 * Joins from App_Workflow_Actions, so addAppWorkflowAction, and before it addAppWorkflowGroup,
	 * must run first.
	 */
	private static SelectQuery addAppWorkflowActionField(SelectQuery workFlowQuery) throws Exception
	{
		workFlowQuery.addJoin(new Join("App_Workflow_Actions","App_Workflow_Action_Fields",new String[]{"ACTION_ID"},new String[]{"ACTION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Action_Fields","ACTION_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Action_Fields","FORM_COMPONENT_ID"));
		return workFlowQuery;
	}
	/**
	 * Links a workflow to its approval, the approval's form and that form's application.
	 */
	private static SelectQuery addApproval(SelectQuery workFlowQuery) throws Exception
	{
		// The approval chain starts by matching the workflow id against TASK_ID, so only approval
		// tasks whose TASK_ID equals a WORKFLOW_ID link a workflow to its approval.
		workFlowQuery.addJoin(new Join("App_Workflows","Approval_Step_Action_Task",new String[]{"WORKFLOW_ID"},new String[]{"TASK_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Approval_Step_Action_Task","TASK_ID"));
		workFlowQuery.addSelectColumn(new Column("Approval_Step_Action_Task","STEP_ACTION_ID"));
		
		// Each join in this chain reads a column that the previous join brought in, so the joins
		// must keep this order.
		workFlowQuery.addJoin(new Join("Approval_Step_Action_Task","Approval_Step_Action",new String[]{"STEP_ACTION_ID"},new String[]{"STEP_ACTION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Approval_Step_Action","STEP_ACTION_ID"));
		workFlowQuery.addSelectColumn(new Column("Approval_Step_Action","STEP_ID"));
		
		workFlowQuery.addJoin(new Join("Approval_Step_Action","Approval_Step",new String[]{"STEP_ID"},new String[]{"APPROVAL_STEP_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Approval_Step","APPROVAL_STEP_ID"));
		workFlowQuery.addSelectColumn(new Column("Approval_Step","APPROVAL_ID"));
		
		workFlowQuery.addJoin(new Join("Approval_Step","Approval",new String[]{"APPROVAL_ID"},new String[]{"APPROVAL_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Approval","APPROVAL_ID"));
		workFlowQuery.addSelectColumn(new Column("Approval","DISPLAY_NAME"));
		workFlowQuery.addSelectColumn(new Column("Approval","APPROVAL_LINK_NAME"));
		workFlowQuery.addSelectColumn(new Column("Approval","IS_ACTIVE"));
		workFlowQuery.addSelectColumn(new Column("Approval","FORM_ID"));
		workFlowQuery.addSelectColumn(new Column("Approval","SUBMISSION_CRITERIA_WF_ID"));

		// APPLICATION_ID is selected from this alias because the WebApplication join below reads
		// it.
		workFlowQuery.addJoin(new Join(new Table("Approval"),new Table("Page_Component","ApprovalVSPageAlias"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"},1));
		workFlowQuery.addSelectColumn(new Column("ApprovalVSPageAlias","PAGE_COMPONENT_ID"));
		workFlowQuery.addSelectColumn(new Column("ApprovalVSPageAlias","DISPLAY_NAME"));
		workFlowQuery.addSelectColumn(new Column("ApprovalVSPageAlias","COMPONENT_NAME"));
		workFlowQuery.addSelectColumn(new Column("ApprovalVSPageAlias","APPLICATION_ID"));

		// The join source is given by table name and alias, which must match the alias above
		// exactly.
		workFlowQuery.addJoin(new Join(new Table("Page_Component","ApprovalVSPageAlias"),new Table("WebApplication","ApprovalVSAppAlias"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("ApprovalVSAppAlias","APPLICATION_ID"));
		workFlowQuery.addSelectColumn(new Column("ApprovalVSAppAlias","APPLICATION_NAME"));
		workFlowQuery.addSelectColumn(new Column("ApprovalVSAppAlias","LINK_NAME"));
		workFlowQuery.addSelectColumn(new Column("ApprovalVSAppAlias","LAYOUT_ID"));
		return workFlowQuery;
	}
	/**
	 * Joins from Manual_Transition, so addBlueprint must already have been applied to the same
	 * query; on its own this join has no source table in the query.
	 */
	private static SelectQuery addPromptAction(SelectQuery workFlowQuery)
	{
		// A transition's prompt is matched through DURING_ACTION_ID, then narrowed to record
		// prompts by the next join.
		workFlowQuery.addJoin(new Join("Manual_Transition","Prompt_Action",new String[]{"DURING_ACTION_ID"},new String[]{"ACTION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Prompt_Action","ACTION_ID"));
		workFlowQuery.addSelectColumn(new Column("Prompt_Action","APPLICATION_ID"));

		workFlowQuery.addJoin(new Join("Prompt_Action","Record_Prompt_Action",new String[]{"ACTION_ID"},new String[]{"ACTION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Record_Prompt_Action","ACTION_ID"));
		workFlowQuery.addSelectColumn(new Column("Record_Prompt_Action","FORM_ID"));
		return workFlowQuery;
	}
	/**
	 * Links a workflow to the blueprint whose manual transition it follows, plus the transition
	 * fields, blueprint criteria, form and application.
	 */
	private static SelectQuery addBlueprint(SelectQuery workFlowQuery) 
	{
		// Blueprint transitions are found through POST_TRANSITION_WORKFLOW_ID, the workflow that
		// runs after a manual transition, not through a column of the blueprint itself.
		workFlowQuery.addJoin(new Join("App_Workflows","Manual_Transition",new String[]{"WORKFLOW_ID"},new String[]{"POST_TRANSITION_WORKFLOW_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Manual_Transition","TRANSITION_ID"));
		workFlowQuery.addSelectColumn(new Column("Manual_Transition","CRITERIA_ID"));
		workFlowQuery.addSelectColumn(new Column("Manual_Transition","POST_TRANSITION_WORKFLOW_ID"));

		workFlowQuery.addJoin(new Join("Manual_Transition","Transition",new String[]{"TRANSITION_ID"},new String[]{"TRANSITION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Transition","TRANSITION_ID"));
		workFlowQuery.addSelectColumn(new Column("Transition","BLUEPRINT_ID"));
		
		// Fields_In_Transition is joined from Manual_Transition, not from Transition, although
		// both share TRANSITION_ID.
		workFlowQuery.addJoin(new Join("Manual_Transition","Fields_In_Transition",new String[]{"TRANSITION_ID"},new String[]{"TRANSITION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Fields_In_Transition","TRANSITION_ID"));
		workFlowQuery.addSelectColumn(new Column("Fields_In_Transition","FORM_COMPONENT_ID"));
		
		// Blueprint is reached through the Transition join above, so that join has to be added
		// first.
		workFlowQuery.addJoin(new Join("Transition","Blueprint",new String[]{"BLUEPRINT_ID"},new String[]{"BLUEPRINT_ID"},1));		
		workFlowQuery.addSelectColumn(new Column("Blueprint","BLUEPRINT_ID"));
		workFlowQuery.addSelectColumn(new Column("Blueprint","DISPLAY_NAME"));
		workFlowQuery.addSelectColumn(new Column("Blueprint","FORM_ID"));
		workFlowQuery.addSelectColumn(new Column("Blueprint","STATUS"));
		workFlowQuery.addSelectColumn(new Column("Blueprint","LINK_NAME"));
		
		workFlowQuery.addJoin(new Join("Blueprint","Blueprint_Criteria",new String[]{"BLUEPRINT_ID"},new String[]{"BLUEPRINT_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Blueprint_Criteria","BLUEPRINT_ID"));
		workFlowQuery.addSelectColumn(new Column("Blueprint_Criteria","CRITERIA_ID"));

		// Same pattern as for approvals, with its own aliases so it can share a query with the
		// approval joins.
		workFlowQuery.addJoin(new Join(new Table("Blueprint"),new Table("Page_Component","BlueprintVSPageAlias"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"},1));
		workFlowQuery.addSelectColumn(new Column("BlueprintVSPageAlias","PAGE_COMPONENT_ID"));
		workFlowQuery.addSelectColumn(new Column("BlueprintVSPageAlias","DISPLAY_NAME"));
		workFlowQuery.addSelectColumn(new Column("BlueprintVSPageAlias","COMPONENT_NAME"));
		workFlowQuery.addSelectColumn(new Column("BlueprintVSPageAlias","APPLICATION_ID"));

		workFlowQuery.addJoin(new Join(new Table("Page_Component","BlueprintVSPageAlias"),new Table("WebApplication","BlueprintVSAppAlias"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("BlueprintVSAppAlias","APPLICATION_ID"));
		workFlowQuery.addSelectColumn(new Column("BlueprintVSAppAlias","APPLICATION_NAME"));
		workFlowQuery.addSelectColumn(new Column("BlueprintVSAppAlias","LINK_NAME"));
		
		return workFlowQuery;
	}
	 
	/**
	 * Applies the batch role joins in a fixed order. Each one uses its own aliases, so the order
	 * only affects the column order.
	 */
	private static void addBatchWorkflow(SelectQuery workflowQuery)
	{
		addBatchInitWorkflow(workflowQuery);
		addBatchExecuteWorkflow(workflowQuery);
		addBatchSuccessWorkflow(workflowQuery);
		addBatchFailureWorkflow(workflowQuery);
		
	}
	/**
	 * Links a workflow used as a batch process's initialization workflow to that batch process,
	 * its form and its application.
	 */
	private static void addBatchInitWorkflow(SelectQuery workflowQuery)
	{
		// Batch_Process_Workflow is joined once per role, each time under a different alias and on
		// a different column. Reusing an alias between the init and execute joins would make the
		// two collide.
		workflowQuery.addJoin(new Join(new Table("App_Workflows"), new Table("Batch_Process_Workflow","BatchInitVsAppWorkflowAlias"), new String[]{"WORKFLOW_ID"},new String[]{"INITIALIZATION_WORKFLOW_ID"},1));
		workflowQuery.addSelectColumn(new Column("BatchInitVsAppWorkflowAlias","BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("BatchInitVsAppWorkflowAlias","INITIALIZATION_WORKFLOW_ID"));
		
		// The batch process is joined from the role alias, so each role gets its own
		// Batch_Process, Page_Component and WebApplication aliases.
		workflowQuery.addJoin(new Join(new Table("Batch_Process_Workflow","BatchInitVsAppWorkflowAlias"),new Table("Batch_Process","BatchVsInitWorkflowAlias"),new String[]{"BATCH_PROCESS_ID"}, new String[]{"BATCH_PROCESS_ID"},1));
		workflowQuery.addSelectColumn(new Column("BatchVsInitWorkflowAlias","BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("BatchVsInitWorkflowAlias","DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchVsInitWorkflowAlias","LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchVsInitWorkflowAlias","FORM_ID"));
		workflowQuery.addSelectColumn(new Column("BatchVsInitWorkflowAlias","STATUS"));
		
		workflowQuery.addJoin(new Join(new Table("Batch_Process","BatchVsInitWorkflowAlias"),new Table("Page_Component","BatchInitWFVSPageAlias"),new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"},1));
		workflowQuery.addSelectColumn(new Column("BatchInitWFVSPageAlias","PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("BatchInitWFVSPageAlias","DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchInitWFVSPageAlias","COMPONENT_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchInitWFVSPageAlias","APPLICATION_ID"));

		workflowQuery.addJoin(new Join(new Table("Page_Component","BatchInitWFVSPageAlias"),new Table("WebApplication","BatchInitVSAppAlias"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"},1));
		workflowQuery.addSelectColumn(new Column("BatchInitVSAppAlias","APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("BatchInitVSAppAlias","APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchInitVSAppAlias","LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchInitVSAppAlias","LAYOUT_ID"));
	}
	
	/**
	 * Same structure as addBatchInitWorkflow, for the execution workflow role.
	 */
	private static void addBatchExecuteWorkflow(SelectQuery workflowQuery)
	{
		// Mirrors the init join, but matches EXECUTION_WORKFLOW_ID.
		workflowQuery.addJoin(new Join(new Table("App_Workflows"), new Table("Batch_Process_Workflow","BatchExecuteVsAppWorkflowAlias"), new String[]{"WORKFLOW_ID"},new String[]{"EXECUTION_WORKFLOW_ID"},1));
		workflowQuery.addSelectColumn(new Column("BatchExecuteVsAppWorkflowAlias","BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("BatchExecuteVsAppWorkflowAlias","EXECUTION_WORKFLOW_ID"));
		
		workflowQuery.addJoin(new Join(new Table("Batch_Process_Workflow","BatchExecuteVsAppWorkflowAlias"),new Table("Batch_Process","BatchVsExecuteWorkflowAlias"),new String[]{"BATCH_PROCESS_ID"}, new String[]{"BATCH_PROCESS_ID"},1));
		workflowQuery.addSelectColumn(new Column("BatchVsExecuteWorkflowAlias","BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("BatchVsExecuteWorkflowAlias","DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchVsExecuteWorkflowAlias","LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchVsExecuteWorkflowAlias","FORM_ID"));
		workflowQuery.addSelectColumn(new Column("BatchVsExecuteWorkflowAlias","STATUS"));
		
		workflowQuery.addJoin(new Join(new Table("Batch_Process","BatchVsExecuteWorkflowAlias"),new Table("Page_Component","BatchExecuteWFVSPageAlias"),new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"},1));
		workflowQuery.addSelectColumn(new Column("BatchExecuteWFVSPageAlias","PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("BatchExecuteWFVSPageAlias","DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchExecuteWFVSPageAlias","COMPONENT_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchExecuteWFVSPageAlias","APPLICATION_ID"));

		workflowQuery.addJoin(new Join(new Table("Page_Component","BatchExecuteWFVSPageAlias"),new Table("WebApplication","BatchExecuteVSAppAlias"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"},1));
		workflowQuery.addSelectColumn(new Column("BatchExecuteVSAppAlias","APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("BatchExecuteVSAppAlias","APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchExecuteVSAppAlias","LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchExecuteVSAppAlias","LAYOUT_ID"));
	}

}
