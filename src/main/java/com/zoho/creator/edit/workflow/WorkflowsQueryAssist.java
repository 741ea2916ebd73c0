/*
 * Builds one SelectQuery rooted at App_Workflows, with callers adding joins and select columns in
 * groups: the workflow itself, its app, events, schedules, groups and actions, approvals and
 * blueprints. Every add method mutates the same query, and getWorkflowQuery returns that object.
 * Many joins start from a table that an earlier method joined, so the call order in
 * addAllWorkflowsQuery and in the grouping methods matters. Page_Component and WebApplication are
 * joined several times under distinct aliases, which keeps the columns of each path apart.
 */
package com.zoho.creator.edit.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

public class WorkflowsQueryAssist{
	
	/**
	 * Per-instance query that every add method extends; nothing resets it, so a fresh query needs
	 * a new instance.
	 */
	private SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
	
	/**
	 * Aliases for repeated tables: Page_Component is joined under four aliases and WebApplication
	 * under three, one per path, so that form-event, schedule, approval and blueprint columns can
	 * be told apart.
	 */
	private static final String FORMWFVSAPPALIAS = "FormWFVsApp";
	private static final String FORMWFVSPAGEALIAS = "FormWFVsPage";
	private static final String SCHEDULEVSPAGEALIAS = "ScheduleVSPageAlias";
	private static final String APPROVALVSAPPALAIS = "ApprovalVSAppAlias";
	private static final String BLUEPRINTVSAPPALIAS = "BlueprintVSAppAlias";
	private static final String APPROVALVSPAGEALAIS = "ApprovalVSPageAlias";
	private static final String BLUEPRINTVSPAGEALIAS = "BlueprintVSPageAlias";
	
	/**
	 * The table name may be one of the aliases here; it should name a table or alias that the
	 * query actually joins.
	 */
	public void addSelectColumn(String tableName,String columnName){
		workflowQuery.addSelectColumn(new Column(tableName,columnName));
	}
	
	/**
	 * Returns the field itself, so later add calls still change the query the caller holds.
	 */
	public SelectQuery getWorkflowQuery() {
		return workflowQuery;
	}

	/**
	 * Adds every group except addWorkflowIntegrationActionTable. The order matters: the action
	 * join needs App_Workflow_Groups from the group step, and approval resources need
	 * Approval_Step from the approval step.
	 */
	public void addAllWorkflowsQuery(){
		addAppWorkflowsQuery();
		addWebApplicationQuery();
		addAppWorkflowEventsQuery();
		addSchedulesQuery();
		addAppWorkflowGroupQuery();
		addAppWorkflowActionQuery();
		addApprovalQuery();
		addApprovalResourcesQuery();
		addBlueprintQuery();
	}
	
	/**
	 * Adds only base-table columns and no join, since App_Workflows is already the root from the
	 * field initializer.
	 */
	public void addAppWorkflowsQuery(){
		workflowQuery.addSelectColumn(new Column("App_Workflows","APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows","WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows","NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows","LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows","STATUS"));	
		workflowQuery.addSelectColumn(new Column("App_Workflows","TYPE"));
	}
	
	/**
	 * Links each workflow to its application by APPLICATION_ID under the FormWFVsApp alias.
	 */
	public void addWebApplicationQuery(){
		workflowQuery.addJoin(new Join(new Table("App_Workflows"),new Table("WebApplication",FORMWFVSAPPALIAS),new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
		workflowQuery.addSelectColumn(new Column(FORMWFVSAPPALIAS,"APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column(FORMWFVSAPPALIAS,"APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column(FORMWFVSAPPALIAS,"LINK_NAME"));
	}
	
	/**
	 * Joins events by WORKFLOW_ID, then resolves each event's FORM_ID to a Page_Component row
	 * under FormWFVsPage. The second join must follow the first because it starts from
	 * App_Workflow_Events.
	 */
	public void addAppWorkflowEventsQuery(){
		workflowQuery.addJoin(new Join("App_Workflows","App_Workflow_Events",new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Events","WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Events","EVENT_TYPE"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Events","FORM_ID"));
		workflowQuery.addJoin(new Join(new Table("App_Workflow_Events"),new Table("Page_Component",FORMWFVSPAGEALIAS),new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},1));
		workflowQuery.addSelectColumn(new Column(FORMWFVSPAGEALIAS,"PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column(FORMWFVSPAGEALIAS,"DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column(FORMWFVSPAGEALIAS,"COMPONENT_NAME"));
	}
	
	/**
	 * Form events must be joined before addSchedulesVsPageComponent, which starts from
	 * App_Workflow_Form_Events; custom events hang directly off App_Workflows.
	 */
	public void addSchedulesQuery()
	{
		addAppWorkflowFormEvents();
		addAppWorkflowCustomEvents();
		addSchedulesVsPageComponent();
	}
	
	public void addAppWorkflowCustomEvents()
	{
		workflowQuery.addJoin(new Join("App_Workflows","App_Workflow_Custom_Events",new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Custom_Events","CUSTOM_EVENT_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Custom_Events","WORKFLOW_ID"));
	}
	
	/**
	 * Selects the form component, end-date component and lapse-time columns along with FORM_ID,
	 * which the schedule page join uses.
	 */
	public void addAppWorkflowFormEvents()
	{
		workflowQuery.addJoin(new Join("App_Workflows","App_Workflow_Form_Events",new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","FORM_EVENT_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","FORM_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","END_DATE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","LAPSE_TIME_FIELD"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","FORM_ID"));
	}
	
	public void addSchedulesVsPageComponent()
	{
		workflowQuery.addJoin(new Join(new Table("App_Workflow_Form_Events"),new Table("Page_Component",SCHEDULEVSPAGEALIAS),new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},1));
		workflowQuery.addSelectColumn(new Column(SCHEDULEVSPAGEALIAS,"PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column(SCHEDULEVSPAGEALIAS,"DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column(SCHEDULEVSPAGEALIAS,"COMPONENT_NAME"));
	}
	
	/**
	 * Selects GROUP_ID, the key that addAppWorkflowActionQuery joins on, so this must run before
	 * it.
	 */
	public void addAppWorkflowGroupQuery(){
		workflowQuery.addJoin(new Join("App_Workflows","App_Workflow_Groups",new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups","GROUP_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups","WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups","CRITERIA_ID"));
	}
	
	/**
	 * Joins from App_Workflow_Groups rather than App_Workflows, so actions are reached only
	 * through their group.
	 */
	public void addAppWorkflowActionQuery(){
		workflowQuery.addJoin(new Join("App_Workflow_Groups","App_Workflow_Actions",new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions","TYPE"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions","GROUP_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"));
	}
	
	/**
	 * Needs App_Workflow_Actions already joined; matches ACTION_ID to WORKFLOW_ACTION_ID and
	 * exposes each integration action's CONNECTION_ID.
	 */
	public void addWorkflowIntegrationActionTable()
	{
		workflowQuery.addJoin(new Join(new Table("App_Workflow_Actions"),new Table("Workflow_Integration_Action"),new String[]{"ACTION_ID"},new String[]{"WORKFLOW_ACTION_ID"},1));
		workflowQuery.addSelectColumn(new Column("Workflow_Integration_Action","WORKFLOW_ACTION_ID"));
		workflowQuery.addSelectColumn(new Column("Workflow_Integration_Action","CONNECTION_ID"));
	}

	/**
	 * Walks from a workflow to its approval in order: task, step action, step, approval, then the
	 * approval's form and that form's application. Each join starts from the table the previous
	 * method added.
	 */
	public void addApprovalQuery()
	{
		addApprovalStepActionTask();
		addApprovalStepAction();
		addApprovalStep();
		addApprovalTable();
		addApprovalVsPageComponent();
		addApprovalVsWebApplication();
	}
	
	public void addApprovalStepActionTask()
	{
		// A workflow links to approvals through its WORKFLOW_ID stored as TASK_ID.
		workflowQuery.addJoin(new Join("App_Workflows","Approval_Step_Action_Task",new String[]{"WORKFLOW_ID"},new String[]{"TASK_ID"},1));
		workflowQuery.addSelectColumn(new Column("Approval_Step_Action_Task","TASK_ID"));
		workflowQuery.addSelectColumn(new Column("Approval_Step_Action_Task","STEP_ACTION_ID"));
	}
	
	public void addApprovalStepAction()
	{
		workflowQuery.addJoin(new Join("Approval_Step_Action_Task","Approval_Step_Action",new String[]{"STEP_ACTION_ID"},new String[]{"STEP_ACTION_ID"},1));
		workflowQuery.addSelectColumn(new Column("Approval_Step_Action","STEP_ACTION_ID"));
		workflowQuery.addSelectColumn(new Column("Approval_Step_Action","STEP_ID"));
	}
	
	public void addApprovalStep()
	{
		// The step action's STEP_ID matches APPROVAL_STEP_ID on Approval_Step.
		workflowQuery.addJoin(new Join("Approval_Step_Action","Approval_Step",new String[]{"STEP_ID"},new String[]{"APPROVAL_STEP_ID"},1));
		workflowQuery.addSelectColumn(new Column("Approval_Step","APPROVAL_STEP_ID"));
		workflowQuery.addSelectColumn(new Column("Approval_Step","APPROVAL_ID"));
	}
	
	public void addApprovalTable()
	{
		workflowQuery.addJoin(new Join("Approval_Step","Approval",new String[]{"APPROVAL_ID"},new String[]{"APPROVAL_ID"},1));
		workflowQuery.addSelectColumn(new Column("Approval","APPROVAL_ID"));
		workflowQuery.addSelectColumn(new Column("Approval","DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("Approval","APPROVAL_LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("Approval","IS_ACTIVE"));
		workflowQuery.addSelectColumn(new Column("Approval","FORM_ID"));
		workflowQuery.addSelectColumn(new Column("Approval","SUBMISSION_CRITERIA_WF_ID"));
	}
	
	public void addApprovalVsPageComponent()
	{
		workflowQuery.addJoin(new Join(new Table("Approval"),new Table("Page_Component",APPROVALVSPAGEALAIS),new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},1));
		workflowQuery.addSelectColumn(new Column(APPROVALVSPAGEALAIS,"PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column(APPROVALVSPAGEALAIS,"DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column(APPROVALVSPAGEALAIS,"COMPONENT_NAME"));
		// This APPLICATION_ID on the alias is the key that addApprovalVsWebApplication joins on.
		workflowQuery.addSelectColumn(new Column(APPROVALVSPAGEALAIS,"APPLICATION_ID"));
	}
	
	public void addApprovalVsWebApplication()
	{
		// Starts from the aliased Page_Component, so addApprovalVsPageComponent must run first and
		// the same alias must be reused.
		workflowQuery.addJoin(new Join(new Table("Page_Component",APPROVALVSPAGEALAIS),new Table("WebApplication",APPROVALVSAPPALAIS),new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
		workflowQuery.addSelectColumn(new Column(APPROVALVSAPPALAIS,"APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column(APPROVALVSAPPALAIS,"APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column(APPROVALVSAPPALAIS,"LINK_NAME"));
		workflowQuery.addSelectColumn(new Column(APPROVALVSAPPALAIS,"LAYOUT_ID"));
	}
	
	/**
	 * Adds resource columns before their joins. Approver contributes no columns and only bridges
	 * Approval_Step to Unique_Resources, so Approval_Step must already be joined.
	 */
	public void addApprovalResourcesQuery()
	{
		workflowQuery.addSelectColumn(Column.getColumn("Unique_Resources", "RESOURCE_ID"));
		workflowQuery.addSelectColumn(Column.getColumn("Unique_Resources","FORM_COMPONENT_ID"));
		workflowQuery.addJoin(new Join("Approval_Step","Approver",new String[] {"APPROVAL_STEP_ID"} , new String[] {"APPROVAL_STEP_ID"},1));
		workflowQuery.addJoin(new Join("Approver","Unique_Resources",new String[] {"RESOURCE_ID"} , new String[] {"RESOURCE_ID"},1));
	}
	
	/**
	 * Walks from a workflow run after a manual transition to the transition, its fields, its
	 * blueprint, and then the blueprint's criteria, form and application.
	 */
	public void addBlueprintQuery()
	{
		addManualTransitionTable();
		addTransitionTable();
		addFieldsInTransitionTable();
		addBlueprintTable();
		addBlueprintCriteriaTable();
		addBlueprintVsPageComponent();
		addBlueprintVsWebApplication();
	}
	
	public void addManualTransitionTable()
	{
		// The workflow is matched as POST_TRANSITION_WORKFLOW_ID, so only transitions naming this
		// workflow link to it.
		workflowQuery.addJoin(new Join("App_Workflows","Manual_Transition",new String[]{"WORKFLOW_ID"},new String[]{"POST_TRANSITION_WORKFLOW_ID"},1));
		workflowQuery.addSelectColumn(new Column("Manual_Transition","TRANSITION_ID"));
		workflowQuery.addSelectColumn(new Column("Manual_Transition","CRITERIA_ID"));
		workflowQuery.addSelectColumn(new Column("Manual_Transition","POST_TRANSITION_WORKFLOW_ID"));
	}
	
	public void addTransitionTable()
	{
		workflowQuery.addJoin(new Join("Manual_Transition","Transition",new String[]{"TRANSITION_ID"},new String[]{"TRANSITION_ID"},1));
		workflowQuery.addSelectColumn(new Column("Transition","TRANSITION_ID"));
		workflowQuery.addSelectColumn(new Column("Transition","BLUEPRINT_ID"));
	}
	
	public void addFieldsInTransitionTable()
	{
		// Fields are joined from Manual_Transition on TRANSITION_ID, not from Transition; both
		// tables carry that key.
		workflowQuery.addJoin(new Join("Manual_Transition","Fields_In_Transition",new String[]{"TRANSITION_ID"},new String[]{"TRANSITION_ID"},1));
		workflowQuery.addSelectColumn(new Column("Fields_In_Transition","TRANSITION_ID"));
		workflowQuery.addSelectColumn(new Column("Fields_In_Transition","FORM_COMPONENT_ID"));
	}
	
	public void addBlueprintTable()
	{
		// Needs Transition from addTransitionTable, because BLUEPRINT_ID comes from there.
		workflowQuery.addJoin(new Join("Transition","Blueprint",new String[]{"BLUEPRINT_ID"},new String[]{"BLUEPRINT_ID"},1));
		workflowQuery.addSelectColumn(new Column("Blueprint","BLUEPRINT_ID"));
		workflowQuery.addSelectColumn(new Column("Blueprint","DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("Blueprint","FORM_ID"));
		workflowQuery.addSelectColumn(new Column("Blueprint","STATUS"));
		workflowQuery.addSelectColumn(new Column("Blueprint","LINK_NAME"));
	}
	
	public void addBlueprintCriteriaTable()
	{
		workflowQuery.addJoin(new Join("Blueprint","Blueprint_Criteria",new String[]{"BLUEPRINT_ID"},new String[]{"BLUEPRINT_ID"},1));
		workflowQuery.addSelectColumn(new Column("Blueprint_Criteria","BLUEPRINT_ID"));
		workflowQuery.addSelectColumn(new Column("Blueprint_Criteria","CRITERIA_ID"));
	}
	
	public void addBlueprintVsPageComponent()
	{
		// Resolves the blueprint's FORM_ID to Page_Component under its own alias, selecting
		// APPLICATION_ID for the next method's join.
		workflowQuery.addJoin(new Join(new Table("Blueprint"),new Table("Page_Component",BLUEPRINTVSPAGEALIAS),new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},1));
		workflowQuery.addSelectColumn(new Column(BLUEPRINTVSPAGEALIAS,"PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column(BLUEPRINTVSPAGEALIAS,"DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column(BLUEPRINTVSPAGEALIAS,"COMPONENT_NAME"));
		workflowQuery.addSelectColumn(new Column(BLUEPRINTVSPAGEALIAS,"APPLICATION_ID"));
	}
	
	public void addBlueprintVsWebApplication()
	{
		// Starts from the BlueprintVSPageAlias Page_Component, so addBlueprintVsPageComponent must
		// run first.
		workflowQuery.addJoin(new Join(new Table("Page_Component",BLUEPRINTVSPAGEALIAS),new Table("WebApplication",BLUEPRINTVSAPPALIAS),new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
		workflowQuery.addSelectColumn(new Column(BLUEPRINTVSAPPALIAS,"APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column(BLUEPRINTVSAPPALIAS,"APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column(BLUEPRINTVSAPPALIAS,"LINK_NAME"));
	}
}
