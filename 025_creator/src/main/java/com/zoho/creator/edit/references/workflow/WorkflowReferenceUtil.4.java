package com.zoho.creator.edit.references.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import java.util.List;

public class WorkflowReferenceUtil {


	
	/**
	 * Adds the batch failure workflow joins for the app workflow query.
	 * @param workflowQuery Existing workflow query used by this logic.
	 */
	private static void addBatchFailureWorkflow(SelectQuery workflowQuery) {
		// Aliases let Batch_Process, Page_Component and WebApplication be joined again for the
		// failure path without clashing with other joins of the same tables.
		// getFormExcluderCriteria refers to BatchVsFailureWorkflowAlias by name, so renaming an
		// alias here breaks that criteria.
		workflowQuery.addJoin(new Join(new Table("App_Workflows"), new Table("Batch_Process_Workflow", "BatchFailureVsAppWorkflowAlias"), new String[] {"WORKFLOW_ID"}, new String[] {"FAILURE_WORKFLOW_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("BatchFailureVsAppWorkflowAlias", "BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("BatchFailureVsAppWorkflowAlias", "FAILURE_WORKFLOW_ID"));
		
		//Batch_Process TABLE
		workflowQuery.addJoin(new Join(new Table("Batch_Process_Workflow", "BatchFailureVsAppWorkflowAlias"), new Table("Batch_Process", "BatchVsFailureWorkflowAlias"), new String[] {"BATCH_PROCESS_ID"}, new String[] {"BATCH_PROCESS_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("BatchVsFailureWorkflowAlias", "BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("BatchVsFailureWorkflowAlias", "DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchVsFailureWorkflowAlias", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchVsFailureWorkflowAlias", "FORM_ID"));
		workflowQuery.addSelectColumn(new Column("BatchVsFailureWorkflowAlias", "STATUS"));
		
		//Page_Component TABLE
		workflowQuery.addJoin(new Join(new Table("Batch_Process", "BatchVsFailureWorkflowAlias"), new Table("Page_Component", "BatchFailureWFVSPageAlias"), new String[] {"FORM_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("BatchFailureWFVSPageAlias", "PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("BatchFailureWFVSPageAlias", "DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchFailureWFVSPageAlias", "COMPONENT_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchFailureWFVSPageAlias", "APPLICATION_ID"));
		
		//WebApplication TABLE
		workflowQuery.addJoin(new Join(new Table("Page_Component", "BatchFailureWFVSPageAlias"), new Table("WebApplication", "BatchFailureVSAppAlias"), new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("BatchFailureVSAppAlias", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("BatchFailureVSAppAlias", "APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchFailureVSAppAlias", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchFailureVSAppAlias", "LAYOUT_ID"));
		workflowQuery.addSelectColumn(new Column("BatchFailureVSAppAlias", "STATUS"));
	}


	/**
	 * Builds the select query for batch workfow criteria.
	 * @return The generated value.
	 */
	private static SelectQuery getBatchWorkfowCriteriaQuery() {
		// Unlike addBatchFailureWorkflow, this query uses plain table names with no aliases, which
		// is what getBatchProcessCriteria targets through Batch_Process_Criteria.CRITERIA_ID.
		SelectQuery workflowQuery = new SelectQueryImpl(new Table("Batch_Process"));
		
		workflowQuery.addSelectColumn(new Column("Batch_Process", "BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("Batch_Process", "DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("Batch_Process", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("Batch_Process", "FORM_ID"));
		workflowQuery.addSelectColumn(new Column("Batch_Process", "STATUS"));
		
		//Batch_Process_Criteria TABLE
		workflowQuery.addJoin(new Join(new Table("Batch_Process"), new Table("Batch_Process_Criteria"), new String[] {"BATCH_PROCESS_ID"}, new String[] {"BATCH_PROCESS_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Batch_Process_Criteria", "BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("Batch_Process_Criteria", "CRITERIA_ID"));
		
		//Page_Component TABLE
		workflowQuery.addJoin(new Join(new Table("Batch_Process"), new Table("Page_Component"), new String[] {"FORM_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		workflowQuery.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
		
		//WebApplication TABLE
		workflowQuery.addJoin(new Join(new Table("Page_Component"), new Table("WebApplication"), new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
		workflowQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
		
		return workflowQuery;
	}
	
	/**
	 * Adds approval resources joins and select columns to the provided select query.
	 * @param workflowQuery Existing workflow query used by this logic.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	protected static SelectQuery addApprovalResources(SelectQuery workflowQuery) throws Exception {
		// getApprovalConfig filters on Unique_Resources.FORM_COMPONENT_ID, so any query using that
		// criteria needs these columns and joins.
		workflowQuery.addSelectColumn(Column.getColumn("Unique_Resources", "RESOURCE_ID"));
		workflowQuery.addSelectColumn(Column.getColumn("Unique_Resources", "FORM_COMPONENT_ID"));
		// Joins from Approval_Step, which must already be in the query. The chain runs
		// Approval_Step, Approver, Unique_Resources, linked by APPROVAL_STEP_ID and then
		// RESOURCE_ID.
		workflowQuery.addJoin(new Join("Approval_Step", "Approver", new String[]{"APPROVAL_STEP_ID"}, new String[]{"APPROVAL_STEP_ID"}, 1));
		workflowQuery.addJoin(new Join("Approver", "Unique_Resources", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 1));
		return workflowQuery;
	}

	/**
	 * Adds the payment config relationships and select columns for the app workflow payment query.
	 * @param workflowQuery Existing workflow query used by this logic.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static SelectQuery addPaymentConfig(SelectQuery workflowQuery) throws Exception {
		// The payment columns are only reachable through App_Workflows.WORKFLOW_ID, so the query
		// must already include App_Workflows.
		workflowQuery.addJoin(new Join("App_Workflows", "Payment_Config", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("Payment_Config", "PAYMENT_CONFIG_ID"));
		workflowQuery.addSelectColumn(new Column("Payment_Config", "FORM_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("Payment_Config", "WORKFLOW_ID"));
		return workflowQuery;
	}
	
	/**
	 * Adds custom function joins and select columns to the provided select query.
	 * @param workflowQuery Existing workflow query used by this logic.
	 * @return The generated value.
	 */
	protected static SelectQuery addCustomFunction(SelectQuery workflowQuery) {
		// Joins from Custom_Workflow, which must already be in the query. WebApplication is
		// reached through Application_Functions.APPLICATION_ID here, not through App_Workflows.
		workflowQuery.addJoin(new Join("Custom_Workflow", "Application_Functions", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
		workflowQuery.addJoin(new Join("Custom_Workflow", "NameSpace", new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1));
		workflowQuery.addJoin(new Join("Application_Functions", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
		workflowQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
		
		workflowQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
		
		workflowQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
		return workflowQuery;
	}
	
	/**
	 * Adds the app workflow relationships and select columns for the app workflow form workflows query.
	 * @param workflowQuery Existing workflow query used by this logic.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static SelectQuery addAppWorkflowFormWorkflows(SelectQuery workflowQuery) throws Exception {
		// Adds the form id for each workflow. Like the sibling form-field, subform-field and
		// button methods, it relies on App_Workflows being the query's base or already joined.
		workflowQuery.addJoin(new Join("App_Workflows", "Form_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("Form_Workflows", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("Form_Workflows", "FORM_ID"));
		return workflowQuery;
	}

	/**
	 * Adds the app workflow relationships and select columns for the app workflow form field workflows query.
	 * @param workflowQuery Existing workflow query used by this logic.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static SelectQuery addAppWorkflowFormFieldWorkflows(SelectQuery workflowQuery) throws Exception {
		workflowQuery.addJoin(new Join("App_Workflows", "FormField_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("FormField_Workflows", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("FormField_Workflows", "FORM_COMPONENT_ID"));
		return workflowQuery;
	}
	
	/**
	 * Adds the app workflow relationships and select columns for the app workflow subform field workflows query.
	 * @param workflowQuery Existing workflow query used by this logic.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static SelectQuery addAppWorkflowSubformFieldWorkflows(SelectQuery workflowQuery) throws Exception {
		workflowQuery.addJoin(new Join("App_Workflows", "SubFormField_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("SubFormField_Workflows", "WORKFLOW_ID"));
		// Subform field workflows carry both the subform's component id and the inner field's
		// component id.
		workflowQuery.addSelectColumn(new Column("SubFormField_Workflows", "SUB_FORM_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("SubFormField_Workflows", "FORM_COMPONENT_ID"));
		return workflowQuery;
	}

	/**
	 * Adds the app workflow relationships and select columns for the app workflow button workflows query.
	 * @param workflowQuery Existing workflow query used by this logic.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static SelectQuery addAppWorkflowButtonWorkflows(SelectQuery workflowQuery) throws Exception {
		workflowQuery.addJoin(new Join("App_Workflows", "Form_Button_Workflow", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("Form_Button_Workflow", "BUTTON_ID"));
		// EVENT is selected together with BUTTON_ID, so a button can be linked to more than one
		// workflow through different events.
		workflowQuery.addSelectColumn(new Column("Form_Button_Workflow", "EVENT"));
		workflowQuery.addSelectColumn(new Column("Form_Button_Workflow", "WORKFLOW_ID"));
		return workflowQuery;
	}
	
	/**
	 * Builds the select query for all workflows.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	protected static SelectQuery getAllWorkflowsQuery() throws Exception {
		
		// The order matters where one step joins from a table an earlier step brought in.
		// addApprovalResources joins from Approval_Step, so it runs after addApproval.
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addWebApplicationJoinAndColumns(workflowQuery);
		addAppWorkflowEventsJoinAndColumns(workflowQuery);
		addAppWorkflowFormEvent(workflowQuery);
		addAppWorkflowGroup(workflowQuery);
		addAppWorkflowAction(workflowQuery);
		addApproval(workflowQuery);
		addApprovalResources(workflowQuery);
		addBlueprint(workflowQuery);
		addBatchWorkflow(workflowQuery);
		
		return workflowQuery;
	}

	/**
	 * Adds all workflows table joins and their select columns to the workflow query. 
	 * @param workflowQuery Existing workflow query used by this logic.
	 */
	protected static SelectQuery addAllWorkflowsJoinsAndColumns(SelectQuery workflowQuery) throws Exception {
		
		addWebApplicationJoinAndColumns(workflowQuery);
		addAppWorkflowEventsJoinAndColumns(workflowQuery);
		addAppWorkflowFormEvent(workflowQuery);
		addApproval(workflowQuery);
		addApprovalResources(workflowQuery);
		addBlueprint(workflowQuery);
		addBatchWorkflow(workflowQuery);

		return workflowQuery;
	}
	
	protected static void joinAppWorkflowActionsToAppWorkflowGroupsAndSelectColumns(SelectQuery workflowQuery) {
		
		// Joins from App_Workflow_Actions, which must already be in the query, such as through
		// joinConnectionsInWorkflowsToAppWorkflowActionsAndSelectColumns.
		workflowQuery.addJoin(new Join(new Table("App_Workflow_Actions"), new Table("App_Workflow_Groups"), new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups", "GROUP_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups", "CRITERIA_ID"));
	}

	protected static SelectQuery getConnectionsInWorkflowsQuery() {
		
		SelectQuery workflowQuery = new SelectQueryImpl(new Table("Connections_In_Workflows"));
		workflowQuery.addSelectColumn(new Column("Connections_In_Workflows", "CONNECTION_ID"));
		workflowQuery.addSelectColumn(new Column("Connections_In_Workflows", "WORKFLOW_ID"));
		return workflowQuery;
	}
	
	protected static void joinConnectionsInWorkflowsToAppWorkflowActionsAndSelectColumns (SelectQuery workflowQuery) {
		
		// A connection's WORKFLOW_ID is matched against the action's CUSTOM_PROCESS_ID, not
		// against its own WORKFLOW_ID. This links a connection to each action that runs that
		// process.
		workflowQuery.addJoin(new Join(new Table("Connections_In_Workflows"), new Table("App_Workflow_Actions"), new String[] {"WORKFLOW_ID"}, new String[] {"CUSTOM_PROCESS_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "GROUP_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"));
	}
	
	protected static void joinConnectionsInWorkflowsToWorkflowFilesAndSelectColumns(SelectQuery functionQuery) {
		
		// Meant for a query rooted at Connections_In_Workflows, such as the one from
		// getConnectionsInWorkflowsQuery.
		functionQuery.addJoin(new Join(new Table("Connections_In_Workflows"), new Table("Workflow_Files"), new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
		functionQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
	}
	
	protected static void addAppWorkflowActionsConfigColumnToWorkflowQuery(SelectQuery workflowQuery) {
		
		// Adds only the column with no join, so App_Workflow_Actions must already be joined into
		// the query.
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
	}
	
	protected static void joinAppWorkflowActionsToWorkflowIntegrationActionAndSelectColumns(SelectQuery workflowQuery) {
		
		// The action's ACTION_ID is matched against WORKFLOW_ACTION_ID, so each integration row
		// carries the CONNECTION_ID used by that action.
		workflowQuery.addJoin(new Join(new Table("App_Workflow_Actions"), new Table("Workflow_Integration_Action"), new String[] {"ACTION_ID"}, new String[] {"WORKFLOW_ACTION_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Workflow_Integration_Action", "WORKFLOW_ACTION_ID"));
		workflowQuery.addSelectColumn(new Column("Workflow_Integration_Action", "CONNECTION_ID"));
		
	}
	
	/**
	 * Builds the criteria used to get the schedule config.
	 * @param fieldsToCheck Field ids used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getScheduleConfig(List<Long> fieldsToCheck) throws Exception {
		// A workflow matches if any of its three field columns refers to one of the given fields:
		// the trigger field, the end-date field or the lapse-time field. Each branch builds its
		// own array from the same list.
		Criteria scheduleCriteria = new Criteria(new Column("App_Workflow_Form_Events", "FORM_COMPONENT_ID"), fieldsToCheck.toArray(), 8);
		scheduleCriteria = scheduleCriteria.or(new Criteria(new Column("App_Workflow_Form_Events", "END_DATE_COMPONENT_ID"), fieldsToCheck.toArray(), 8));
		scheduleCriteria = scheduleCriteria.or(new Criteria(new Column("App_Workflow_Form_Events", "LAPSE_TIME_FIELD"), fieldsToCheck.toArray(), 8));
		return scheduleCriteria;
	}

	/**
	 * Builds the criteria used to get the form excluder.
	 * @param formId Unique identifier used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getFormExcluderCriteria(Long formId) throws Exception {
		// A row is kept if any one branch matches. Each column named here must already be in the
		// query under exactly this name or alias, so the batch aliases tie this criteria to the
		// joins that define them, such as BatchVsFailureWorkflowAlias in addBatchFailureWorkflow.
		Criteria formCrit = new Criteria(new Column("App_Workflow_Events", "FORM_ID"), formId, 1);
		formCrit = formCrit.or(new Column("App_Workflow_Form_Events", "FORM_ID"), formId, 1);
		// This branch compares against the constant 0L, not formId, so it does not depend on the
		// form being checked.
		formCrit = formCrit.or(new Column("App_Workflow_Custom_Events", "WORKFLOW_ID"), 0L, 1);
		formCrit = formCrit.or(new Column("Approval", "FORM_ID"),  formId, 1);
		formCrit = formCrit.or(new Column("BatchVsInitWorkflowAlias", "FORM_ID"), formId, 1);
		formCrit = formCrit.or(new Column("BatchVsExecuteWorkflowAlias", "FORM_ID"), formId, 1);
		formCrit = formCrit.or(new Column("BatchVsSuccessWorkflowAlias", "FORM_ID"), formId, 1);
		formCrit = formCrit.or(new Column("BatchVsFailureWorkflowAlias", "FORM_ID"), formId, 1);
		return formCrit;
	}

	/**
	 * Builds the criteria used to get the transition exclude.
	 * @param transitionId Unique identifier used by this operation.
	 * @return The generated value.
	 */
	private static Criteria getTransitionExcludeCriteria(Long transitionId) {
		// The TYPE test and the transition test are ORed, so rows whose TYPE matches this constant
		// are kept whatever their transition is.
		Criteria crit = ZCCriteria.get(new Column("App_Workflows", "TYPE"), 10, 1);
		crit = crit.or(ZCCriteria.get(new Column("Manual_Transition", "TRANSITION_ID"), transitionId, 1));
		return crit;
	}

	/**
	 * Builds the criteria used to get the exclude blueprint.
	 * @param blueprintId Unique identifier used by this operation.
	 * @return The generated value.
	 */
	private static Criteria getExcludeBlueprintCriteria(Long blueprintId) {
		// Same shape as getTransitionExcludeCriteria, but the second branch matches on blueprint
		// id instead of transition id.
		Criteria crit = ZCCriteria.get(new Column("App_Workflows", "TYPE"), 10, 1);
		crit = crit.or(ZCCriteria.get(new Column("Blueprint", "BLUEPRINT_ID"), blueprintId, 1));
		return crit;
	}
	
	/**
	 * Builds the criteria used to get the approval config.
	 * @param fieldsToCheck Field ids used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getApprovalConfig(List<Long> fieldsToCheck) throws Exception {
		// Needs the Unique_Resources join from addApprovalResources.
		return new Criteria(new Column("Unique_Resources", "FORM_COMPONENT_ID"), fieldsToCheck.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the approval.
	 * @param fileIDList Unique identifiers used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getApprovalCriteria(List<Long> fileIDList) throws Exception {
		// The ids are matched against the approval's submission-criteria workflow id.
		return new Criteria(new Column("Approval", "SUBMISSION_CRITERIA_WF_ID"), fileIDList.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the form.
	 * @param formId Unique identifier used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getFormCriteria(Long formId) throws Exception {
		// Uses a different operator code from the FORM_ID branches in getFormExcluderCriteria, so
		// this is not the same test as the first branch there.
		return ZCCriteria.get(new Column("App_Workflow_Events", "FORM_ID"), formId, 0);
	}

	/**
	 * Builds the criteria used to get the schedule.
	 * @param fileIds Unique identifiers used by this operation.
	 * @return The generated value.
	 */
	private static Criteria getScheduleCriteria(List<Long> fileIds) {
		// Matches scheduled events by their criteria id, unlike getScheduleConfig, which matches
		// by field ids.
		return new Criteria(new Column("App_Workflow_Form_Events", "CRITERIA_ID"), fileIds.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the blueprint.
	 * @param fileIds Unique identifiers used by this operation.
	 * @return The generated value.
	 */
	private static Criteria getBlueprintCriteria(List<Long> fileIds) {
		return ZCCriteria.get(new Column("Blueprint_Criteria", "CRITERIA_ID"), fileIds.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the batch process.
	 * @param fileIds Unique identifiers used by this operation.
	 * @return The generated value.
	 */
	private static Criteria getBatchProcessCriteria(List<Long> fileIds) {
		return ZCCriteria.get(new Column("Batch_Process_Criteria", "CRITERIA_ID"), fileIds.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the transition.
	 * @param fileIds Unique identifiers used by this operation.
	 * @return The generated value.
	 */
	private static Criteria getTransitionCriteria(List<Long> fileIds) {
		return ZCCriteria.get(new Column("Manual_Transition", "CRITERIA_ID"), fileIds.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the transition fields.
	 * @param fieldIds Unique identifiers used by this operation.
	 * @return The generated value.
	 */
	private static Criteria getTransitionFieldsCriteria(List<Long> fieldIds) {
		return ZCCriteria.get(new Column("Fields_In_Transition", "FORM_COMPONENT_ID"), fieldIds.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the payment config.
	 * @param fieldsToCheck Field ids used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getPaymentConfig(List<Long> fieldsToCheck) throws Exception {
		// Needs the Payment_Config join from addPaymentConfig.
		return new Criteria(new Column("Payment_Config", "FORM_COMPONENT_ID"), fieldsToCheck.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the payment.
	 * @param fileIDList Unique identifiers used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getPaymentCriteria(List<Long> fileIDList) throws Exception {
		return new Criteria(new Column("Payment_Config", "CRITERIA_ID"), fileIDList.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the group.
	 * @param fileIDList Unique identifiers used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getGroupCriteria(List<Long> fileIDList) throws Exception {
		return new Criteria(new Column("App_Workflow_Groups", "CRITERIA_ID"), fileIDList.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the action.
	 * @param fileIDList Unique identifiers used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getActionCriteria(List<Long> fileIDList) throws Exception {
		// The same id list is checked against two columns, so an action matches if either its
		// criteria id or its custom process id is in the list.
		Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflow_Actions", "CRITERIA_ID"), fileIDList.toArray(), 8);
		actionCriteria = actionCriteria.or(ZCCriteria.get(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"), fileIDList.toArray(), 8));
		return actionCriteria;
	}

	/**
	 * Applies the app criteria configuration to existing query criteria.
	 * @param appId Unique identifier used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	protected static Criteria applyAppCriteria(Long appId) throws Exception {
		// Filters on App_Workflows.APPLICATION_ID, so the query must include App_Workflows.
		return ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
	}

	/**
	 * Builds the criteria that keeps only push notification tasks.
	 * @return The generated value.
	 */
	protected static Criteria applyCriteriaToFilterPushNotificationTasks() {
		// Gives the same result as applyCriteriaToFilterActionsByTaskType(15).
		return ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), 15, 0);
	}

	/**
	 * Applies the criteria to filter actions by task type configuration to existing query criteria.
	 * @param taskType Action type to filter by.
	 * @return The generated value.
	 */
	protected static Criteria applyCriteriaToFilterActionsByTaskType(int taskType) {
		return ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), taskType, 0);
	}

	/**
	 * Builds the criteria used to get the data access expression.
	 * @param fileIDList Unique identifiers used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getDataAccessExpressionCriteria(List<Long> fileIDList) throws Exception {

		// Only actions whose TYPE is one of these three codes qualify, and the id chain built
		// below narrows them further by criteria id.
		Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), new Integer[] {20, 21, 22}, 8);

		Criteria crit = null;
		// Builds one OR chain with an equality test per id. The first id seeds the chain and each
		// later id is ORed onto it, so for ids [7, 9] the result is CRITERIA_ID 7 OR CRITERIA_ID
		// 9.
		for (int index = 0; index < fileIDList.size(); index++) {

			if (index == 0) {
				crit = ZCCriteria.get(new Column("App_Workflow_Actions", "CRITERIA_ID"), fileIDList.get(index), 0);
			}
			else {
				crit = crit.or(ZCCriteria.get(new Column("App_Workflow_Actions", "CRITERIA_ID"), fileIDList.get(index), 0));
			}
		}
		// The type filter and the id chain are ANDed, so an action must pass both to match.
		actionCriteria = actionCriteria.and(crit);
		return actionCriteria;
	}

}
