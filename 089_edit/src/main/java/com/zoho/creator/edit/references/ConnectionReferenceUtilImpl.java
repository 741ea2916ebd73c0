/*
 * Collects the IDs of the connections a user can reach through the workflows tied to the forms and
 * reports they can access in one application. getAllAccessibleConnections sorts the accessible
 * page components into forms and reports, then runs one query per workflow source (form events,
 * blueprints, approvals, reports) to gather active workflow IDs. getConnectionsInWorkflows then
 * loads those workflows with their actions and joined reference tables in one query, and reads
 * connection IDs from each kind of reference row. Each add* helper grows a shared SelectQuery with
 * the joins and columns that a matching Criteria or row reader needs, so a query must get its join
 * helpers before criteria on those tables are set.
 */
package com.zoho.creator.edit.references;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.references.interfaces.ConnectionReferenceUtilAPI;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.util.LiveAction;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ua.UAForm;
import com.zoho.creator.metaobject.ua.UAView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionReferenceUtilImpl implements ConnectionReferenceUtilAPI {
	private static final Logger LOGGER = Logger.getLogger(ConnectionReferenceUtilImpl.class.getName());
	/**
	 * Alias for a second instance of Connections_In_Workflows, so that connections reached through
	 * called functions come back as separate rows from the direct script connections read under
	 * the plain table name.
	 */
	public static final String CONNECTIONINWFVSFUNCTION = "ConnectionInWFVsFunction";
	/**
	 * Used both to load the application's metadata and to build the per-user form and report
	 * access objects.
	 */
	private Long applicationId;

	/**
	 * Each value's number is put directly into the App_Workflow_Events EVENT_TYPE filter, and also
	 * decides which form and field event types are matched.
	 */
	public static enum AccessType {

		create(1), edit(2), delete(3);

		private int value;

		private AccessType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	};

	/**
	 * The application ID must be set here because getAllAccessibleConnections reads it.
	 */
	public ConnectionReferenceUtilImpl(Long appId) {
		applicationId = appId;
	}

	/**
	 * Base query that every connection lookup starts from: each workflow with its groups and their
	 * actions, joined with type 2. The later join helpers all hang off App_Workflow_Actions or
	 * App_Workflows from this query.
	 */
	private static SelectQuery getQueryForConnectionRefInWorkflow() {
		SelectQuery connectionRefQuery = new SelectQueryImpl(new Table("App_Workflows"));
		connectionRefQuery.addSelectColumn(Column.getColumn("App_Workflows", "WORKFLOW_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("App_Workflow_Groups", "GROUP_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("App_Workflow_Actions", "ACTION_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] { "WORKFLOW_ID" },
				new String[] { "WORKFLOW_ID" }, 2));
		connectionRefQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions",
				new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 2));
		return connectionRefQuery;
	}

	/**
	 * Joins integration actions to their service metadata by SERVICE_META_ID so that
	 * getConnectionsInIntegTask can read CONNECTION_ID from Integration_Service_Meta rows.
	 */
	private static SelectQuery addQueryForIntegTask(SelectQuery connectionRefQuery) {
		connectionRefQuery.addSelectColumn(Column.getColumn("Integration_Service_Meta", "SERVICE_META_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("Integration_Service_Meta", "CONNECTION_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflow_Actions", "Integration_Service_Meta",
				new String[] { "SERVICE_META_ID" }, new String[] { "SERVICE_META_ID" }, 1));
		return connectionRefQuery;
	}

	/**
	 * Adds no join; it only selects the action's CONFIG text, which getConnectionsInSMSTask parses
	 * as JSON for a connectionId.
	 */
	private static SelectQuery addQueryForSMSTask(SelectQuery connectionRefQuery) {
		connectionRefQuery.addSelectColumn(Column.getColumn("App_Workflow_Actions", "CONFIG"));
		return connectionRefQuery;
	}

	/**
	 * Links each action's CUSTOM_PROCESS_ID to Connections_In_Workflows.WORKFLOW_ID, giving the
	 * connections a script action uses directly.
	 */
	private static SelectQuery addQueryForDelugeTask(SelectQuery connectionRefQuery) {
		connectionRefQuery.addSelectColumn(Column.getColumn("Connections_In_Workflows", "CONNECTION_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("Connections_In_Workflows", "WORKFLOW_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows",
				new String[] { "CUSTOM_PROCESS_ID" }, new String[] { "WORKFLOW_ID" }, 1));
		return connectionRefQuery;
	}

	/**
	 * These joins exist so that the criteria from getFormWFCriteriaBasedOnEventTypes can refer to
	 * EVENT_TYPE in the form, form field and subform field workflow tables and to FORM_ID in
	 * App_Workflow_Events.
	 */
	private static SelectQuery addFormWorkflowQuery(SelectQuery connectionRefQuery) {
		connectionRefQuery.addSelectColumn(Column.getColumn("Form_Workflows", "WORKFLOW_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("App_Workflow_Events", "WORKFLOW_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("App_Workflow_Events", "EVENT_TYPE"));
		connectionRefQuery.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[] { "WORKFLOW_ID" },
				new String[] { "WORKFLOW_ID" }, 1));
		connectionRefQuery.addJoin(new Join("App_Workflows", "Form_Workflows", new String[] { "WORKFLOW_ID" },
				new String[] { "WORKFLOW_ID" }, 1));
		connectionRefQuery.addJoin(new Join("App_Workflows", "FormField_Workflows", new String[] { "WORKFLOW_ID" },
				new String[] { "WORKFLOW_ID" }, 1));
		connectionRefQuery.addJoin(new Join("App_Workflows", "SubFormField_Workflows", new String[] { "WORKFLOW_ID" },
				new String[] { "WORKFLOW_ID" }, 1));
		return connectionRefQuery;
	}

	/**
	 * Follows an action's script file through Workflow_In_Function to Custom_Workflow, then to the
	 * aliased connection rows keyed by that function's FILE_ID.
	 */
	private static SelectQuery addFunctionQuery(SelectQuery connectionRefQuery) {
		connectionRefQuery.addSelectColumn(Column.getColumn(CONNECTIONINWFVSFUNCTION, "CONNECTION_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn(CONNECTIONINWFVSFUNCTION, "WORKFLOW_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("Workflow_In_Function", "FUNCTION_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("Workflow_In_Function", "FILE_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("Custom_Workflow", "FUNCTION_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflow_Actions", "Workflow_In_Function",
				new String[] { "CUSTOM_PROCESS_ID" }, new String[] { "FILE_ID" }, 1));
		connectionRefQuery.addJoin(new Join("Workflow_In_Function", "Custom_Workflow",
				new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1));
		// The Table constructor with an alias is needed here because Connections_In_Workflows is
		// already joined under its own name by addQueryForDelugeTask.
		connectionRefQuery.addJoin(new Join(new Table("Custom_Workflow"),
				new Table("Connections_In_Workflows", CONNECTIONINWFVSFUNCTION), new String[] { "FILE_ID" },
				new String[] { "WORKFLOW_ID" }, 1));
		return connectionRefQuery;
	}

	/**
	 * Matches the action's script file to common components and then to manual transitions whose
	 * TRANSITION_ID equals the component ID. The POST_TRANSITION_WORKFLOW_ID selected here feeds
	 * the second pass in getConnectionsInWorkflows.
	 */
	private static SelectQuery addBlueprintDelugeTask(SelectQuery connectionRefQuery) {
		connectionRefQuery.addSelectColumn(Column.getColumn("WF_In_File_CommonComps", "FILE_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("WF_In_File_CommonComps", "COMMON_COMP_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("Manual_Transition", "TRANSITION_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflow_Actions", "WF_In_File_CommonComps",
				new String[] { "CUSTOM_PROCESS_ID" }, new String[] { "FILE_ID" }, 1));
		connectionRefQuery.addJoin(new Join("WF_In_File_CommonComps", "Manual_Transition",
				new String[] { "COMMON_COMP_ID" }, new String[] { "TRANSITION_ID" }, 1));
		return connectionRefQuery;
	}

	/**
	 * Brings in payment configuration rows by workflow, for both the connection read in
	 * getPaymentConnections and the FORM_ID filter in getPaymentWFCriteria.
	 */
	private static SelectQuery addPaymentWorkflowQuery(SelectQuery connectionRefQuery) {
		connectionRefQuery.addSelectColumn(new Column("Payment_Config", "PAYMENT_CONFIG_ID"));
		connectionRefQuery.addSelectColumn(new Column("Payment_Config", "WORKFLOW_ID"));
		connectionRefQuery.addSelectColumn(new Column("Payment_Config", "PAYMENT_CONNECTION_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflows", "Payment_Config", new String[] { "WORKFLOW_ID" },
				new String[] { "WORKFLOW_ID" }, 1));
		return connectionRefQuery;
	}

	/**
	 * Walks from a workflow, matched as an approval step task's TASK_ID, up through the step
	 * action and step to the approval, so criteria can filter on Approval.FORM_ID,
	 * Approval.IS_ACTIVE and Approval_Step.STEP_NUMBER.
	 */
	private static SelectQuery addApprovalWorkflowQuery(SelectQuery connectionRefQuery) {
		connectionRefQuery.addSelectColumn(new Column("Approval_Step_Action_Task", "STEP_ACTION_ID"));
		connectionRefQuery.addSelectColumn(new Column("Approval_Step_Action_Task", "TASK_ID"));
		connectionRefQuery.addSelectColumn(new Column("Approval_Step", "APPROVAL_STEP_ID"));
		connectionRefQuery.addSelectColumn(new Column("Approval_Step_Action", "STEP_ACTION_ID"));
		connectionRefQuery.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflows", "Approval_Step_Action_Task", new String[] { "WORKFLOW_ID" },
				new String[] { "TASK_ID" }, 1));
		connectionRefQuery.addJoin(new Join("Approval_Step_Action_Task", "Approval_Step_Action",
				new String[] { "STEP_ACTION_ID" }, new String[] { "STEP_ACTION_ID" }, 1));
		connectionRefQuery.addJoin(new Join("Approval_Step_Action", "Approval_Step", new String[] { "STEP_ID" },
				new String[] { "APPROVAL_STEP_ID" }, 1));
		connectionRefQuery.addJoin(new Join("Approval_Step", "Approval", new String[] { "APPROVAL_ID" },
				new String[] { "APPROVAL_ID" }, 1));
		return connectionRefQuery;
	}

	/**
	 * Connects workflows run after a manual transition to that transition and its blueprint, all
	 * with join type 2, so getAppWorkflowRefForBlueprint can filter on Blueprint.FORM_ID.
	 */
	private static SelectQuery addBPTransitionWFQuery(SelectQuery connectionRefQuery) {
		connectionRefQuery.addSelectColumn(new Column("Manual_Transition", "TRANSITION_ID"));
		connectionRefQuery.addSelectColumn(new Column("Transition", "TRANSITION_ID"));
		connectionRefQuery.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflows", "Manual_Transition",
				new String[] { "WORKFLOW_ID" }, new String[] { "POST_TRANSITION_WORKFLOW_ID" }, 2));
		connectionRefQuery.addJoin(new Join("Manual_Transition", "Transition", new String[] { "TRANSITION_ID" },
				new String[] { "TRANSITION_ID" }, 2));
		connectionRefQuery.addJoin(new Join("Transition", "Blueprint", new String[] { "BLUEPRINT_ID" },
				new String[] { "BLUEPRINT_ID" }, 2));
		return connectionRefQuery;
	}

	/**
	 * Ties workflows to report actions through View_Actions.ACTION_ID, so that
	 * getAppWorkflowRefForReports can filter on VIEW_ID.
	 */
	private static SelectQuery addReportWorkflowQuery(SelectQuery connectionRefQuery) {
		connectionRefQuery.addSelectColumn(new Column("View_Actions", "VIEW_ACTION_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflows", "View_Actions", new String[] { "WORKFLOW_ID" },
				new String[] { "ACTION_ID" }, 2));
		return connectionRefQuery;
	}

	private static Set<Long> getConnectionsInDeluge(DataObject dob) throws DataAccessException {
		Set<Long> connectionIDs = new HashSet();
		Iterator<Row> delugeScriptRefRows = dob.getRows("Connections_In_Workflows");
		while (delugeScriptRefRows.hasNext()) {
			Row row = delugeScriptRefRows.next();
			connectionIDs.add((Long) row.get("CONNECTION_ID"));
		}
		return connectionIDs;
	}

	private static Set<Long> getConnectionsInIntegTask(DataObject dob) throws DataAccessException {
		Set<Long> connectionIDs = new HashSet();
		Iterator<Row> integTaskRefRows = dob.getRows("Integration_Service_Meta");
		while (integTaskRefRows.hasNext()) {
			Row row = integTaskRefRows.next();
			connectionIDs.add((Long) row.get("CONNECTION_ID"));
		}
		return connectionIDs;
	}

	/**
	 * CONFIG is parsed per row, and a row that fails to parse is logged and skipped, so one bad
	 * config does not drop the other SMS connections.
	 */
	private static Set<Long> getConnectionsInSMSTask(DataObject dob) throws DataAccessException {
		Set<Long> connectionIDs = new HashSet();
		// Filters the rows already fetched into the DataObject down to actions whose TYPE is 8,
		// since the main query returns actions of every kind.
		Iterator<Row> smsRefRows = dob.getRows("App_Workflow_Actions",
				ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "TYPE"), Integer.valueOf(8), 0));
		while (smsRefRows.hasNext()) {
			Row row = smsRefRows.next();
			String configStr = (String) row.get("CONFIG");
			// Empty configs are passed over without parsing.
			if (!configStr.isEmpty()) {
				JSONObject configJSON;
				try {
					configJSON = new JSONObject(configStr);
					// connectionId is optional, and its value is read through toString so that
					// both numeric and string JSON values parse as a Long.
					if (configJSON.opt("connectionId") != null) {
						connectionIDs.add(Long.parseLong(configJSON.opt("connectionId").toString()));
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE,
							"::ERROR in fetching connections in SMS Tasks:: Action Config -" + configStr, e);
				}
			}
		}
		return connectionIDs;
	}

	/**
	 * Reads the aliased table, so only connections reached through a called function's file are
	 * returned here. Rows directly under Connections_In_Workflows are left to
	 * getConnectionsInDeluge.
	 */
	private static Set<Long> getConnectionsInFunction(DataObject dob) throws Exception {
		Set<Long> connectionIDs = new HashSet();
		Iterator<Row> functionRefRows = dob.getRows(CONNECTIONINWFVSFUNCTION);
		while (functionRefRows.hasNext()) {
			Row row = functionRefRows.next();
			connectionIDs.add((Long) row.get("CONNECTION_ID"));
		}
		return connectionIDs;
	}

	private static Set<Long> getPaymentConnections(DataObject dob) throws Exception {
		Set<Long> connectionIDs = new HashSet();
		Iterator<Row> paymentRows = dob.getRows("Payment_Config");
		while (paymentRows.hasNext()) {
			Row row = paymentRows.next();
			connectionIDs.add((Long) row.get("PAYMENT_CONNECTION_ID"));
		}
		return connectionIDs;
	}

	/**
	 * Builds the form workflow filter from the access type and event phase. Example: edit with
	 * "both" gives event types [2,4], form events [2,3,4], form field events [5,7,8,6] and subform
	 * field events [5]. Delete gives event types [3], form events [3,4] and no field events, and
	 * it ignores eventType.
	 */
	private static Criteria getFormWFCriteriaBasedOnEventTypes(AccessType accessType, String eventType,
			List<Long> formIds) {
		int accessTypeValue = accessType.getValue();
		List eventTypes = new ArrayList();
		eventTypes.add(Integer.valueOf(accessTypeValue));
		// Create and edit also match event type 4 on App_Workflow_Events; delete matches only 3.
		if ((accessTypeValue == 1) || (accessTypeValue == 2)) {
			eventTypes.add(Integer.valueOf(4));
		}
		List formEvents = new ArrayList();
		List formFieldEvents = new ArrayList();
		List subFormFieldEvents = new ArrayList();
		// Delete never looks at eventType, which is why getAllAccessibleConnections passes null
		// for it.
		if (accessTypeValue == 3) {
			formEvents.add(Integer.valueOf(3));
			formEvents.add(Integer.valueOf(4));
		} else {
			// Load-phase events add form event 2 plus field and subform field events; an eventType
			// that matches neither branch leaves formEvents empty.
			if ((eventType == "onLoad") || (eventType == "both")) {
				formEvents.add(Integer.valueOf(2));
				formFieldEvents.add(Integer.valueOf(5));
				formFieldEvents.add(Integer.valueOf(7));
				formFieldEvents.add(Integer.valueOf(8));
				subFormFieldEvents.add(Integer.valueOf(5));
			}
			if ((eventType == "onSubmission") || (eventType == "both")) {
				formEvents.add(Integer.valueOf(3));
				formEvents.add(Integer.valueOf(4));
				// Field event 6 is added only for edit on submission, so create with
				// "onSubmission" gets form events [3,4] and field events only from the load
				// branch.
				if (accessTypeValue == 2) {
					formFieldEvents.add(Integer.valueOf(6));
				}
			}
		}
		// Every match must be a workflow with TYPE 1 and STATUS 1 on one of the given forms with
		// an allowed event type, AND at least one of the event-table conditions below.
		Criteria formWFCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), Integer.valueOf(1), 0)
				.and(ZCCriteria.get(Column.getColumn("App_Workflows", "STATUS"), Integer.valueOf(1), 0))
				.and(ZCCriteria.get(Column.getColumn("App_Workflow_Events", "FORM_ID"), formIds.toArray(), 8))
				.and(ZCCriteria.get(Column.getColumn("App_Workflow_Events", "EVENT_TYPE"), eventTypes.toArray(), 8));
		// The field and subform field conditions are ORed in only when their lists are non-empty,
		// so delete filters only on Form_Workflows.
		Criteria eventsCriteria = ZCCriteria.get(Column.getColumn("Form_Workflows", "EVENT_TYPE"), formEvents.toArray(), 8);
		if (formFieldEvents.size() != 0) {
			eventsCriteria = eventsCriteria.or(ZCCriteria.get(Column.getColumn("FormField_Workflows", "EVENT_TYPE"),
					formFieldEvents.toArray(), 8));
		}
		if (subFormFieldEvents.size() != 0) {
			eventsCriteria = eventsCriteria.or(ZCCriteria.get(Column.getColumn("SubFormField_Workflows", "EVENT_TYPE"),
					subFormFieldEvents.toArray(), 8));
		}
		formWFCriteria = formWFCriteria.and(eventsCriteria);
		return formWFCriteria;
	}

	/**
	 * Matches workflows of TYPE 7 with STATUS 1 whose payment configuration belongs to one of the
	 * forms; the query needs the addPaymentWorkflowQuery join for this.
	 */
	private static Criteria getPaymentWFCriteria(List<Long> formIDs) {
		Criteria paymentWfCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), Integer.valueOf(7), 0)
				.and(ZCCriteria.get(Column.getColumn("App_Workflows", "STATUS"), Integer.valueOf(1), 0))
				.and(ZCCriteria.get(Column.getColumn("Payment_Config", "FORM_ID"), formIDs.toArray(), 8));
		return paymentWfCriteria;
	}

	/**
	 * Limits approval workflows to TYPE 2 on active approvals of the forms, and only to step
	 * number 0.
	 */
	private static Criteria getApprovalZerothWFCriteria(List<Long> formIDs) {
		Criteria approvalWFCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), Integer.valueOf(2), 0)
				.and(ZCCriteria.get(Column.getColumn("Approval", "IS_ACTIVE"), Integer.valueOf(1), 0))
				.and(ZCCriteria.get(Column.getColumn("Approval_Step", "STEP_NUMBER"), Integer.valueOf(0), 0))
				.and(ZCCriteria.get(Column.getColumn("Approval", "FORM_ID"), formIDs.toArray(), 8));
		return approvalWFCriteria;
	}

	/**
	 * Collects distinct WORKFLOW_ID values from the App_Workflows rows of a fetched DataObject;
	 * duplicates from several joins collapse in the set.
	 */
	private static Set<Long> getWorkflowIDs(DataObject dob) throws Exception {
		Iterator<Row> workflowRows = dob.getRows("App_Workflows");
		Set<Long> workflowIDs = new HashSet();
		while (workflowRows.hasNext()) {
			Row row = workflowRows.next();
			workflowIDs.add((Long) row.get("WORKFLOW_ID"));
		}
		return workflowIDs;
	}

	/**
	 * Entry point for the first pass, which includes function and blueprint lookups.
	 */
	private Set<Long> getConnectionsInWorkflows(Set<Long> workflowIDs) throws Exception {
		return getConnectionsInWorkflows(workflowIDs,false);
	}

	/**
	 * Runs one query over the given workflows, restricted to STATUS 1, and merges connections from
	 * script, integration, function, SMS and payment references. On the first pass it also gathers
	 * workflows run after matching manual transitions and calls itself once with
	 * skipBlueprintDelugeTask true, so the recursion never goes deeper than one level.
	 */
	private Set<Long> getConnectionsInWorkflows(Set<Long> workflowIDs, boolean skipBlueprintDelugeTask)
			throws Exception {
		Set<Long> connectionIDs = new HashSet();
		List<Long> workflowList = new ArrayList(workflowIDs);
		Criteria criteria = ZCCriteria.get(Column.getColumn("App_Workflows", "STATUS"), Integer.valueOf(1), 0);
		// A single ID is compared as a scalar with operator 0; more than one is passed as an array
		// with operator 8.
		if (workflowIDs.size() == 1) {
			criteria = criteria
					.and(ZCCriteria.get(Column.getColumn("App_Workflows", "WORKFLOW_ID"), workflowList.get(0), 0));
		} else {
			criteria = criteria
					.and(ZCCriteria.get(Column.getColumn("App_Workflows", "WORKFLOW_ID"), workflowList.toArray(), 8));
		}
		SelectQuery connectionRefQuery = getQueryForConnectionRefInWorkflow();
		connectionRefQuery = addQueryForDelugeTask(connectionRefQuery);
		connectionRefQuery = addQueryForIntegTask(connectionRefQuery);
		connectionRefQuery = addQueryForSMSTask(connectionRefQuery);
		connectionRefQuery = addPaymentWorkflowQuery(connectionRefQuery);
		// On the second pass the function and blueprint joins are left out; that stops the
		// transition workflows from leading to more transitions.
		if (!skipBlueprintDelugeTask) {
			connectionRefQuery = addFunctionQuery(connectionRefQuery);
			connectionRefQuery = addBlueprintDelugeTask(connectionRefQuery);
		}
		connectionRefQuery.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(connectionRefQuery);
		connectionIDs.addAll(getConnectionsInDeluge(dob));
		connectionIDs.addAll(getConnectionsInIntegTask(dob));
		// This reader runs even on the second pass, when the aliased table is not in the query.
		connectionIDs.addAll(getConnectionsInFunction(dob));
		connectionIDs.addAll(getConnectionsInSMSTask(dob));
		connectionIDs.addAll(getPaymentConnections(dob));
		// Example: if workflow 10's script file matches a transition whose
		// POST_TRANSITION_WORKFLOW_ID is 20, workflow 20's connections are added by the nested
		// call.
		if (!skipBlueprintDelugeTask) {
			Iterator<Row> transitionRows = dob.getRows("Manual_Transition");
			Set<Long> transitionWFIDs = new HashSet();
			while (transitionRows.hasNext()) {
				Row row = transitionRows.next();
				transitionWFIDs.add((Long) row.get("POST_TRANSITION_WORKFLOW_ID"));
			}
			if (transitionWFIDs.size() > 0) {
				connectionIDs.addAll(getConnectionsInWorkflows(transitionWFIDs, true));
			}
		}
		return connectionIDs;
	}

	/**
	 * Finds workflows used as tasks in active approvals of the given forms, across all steps.
	 * Unlike getApprovalZerothWFCriteria, it has no TYPE, STATUS or step-number filter.
	 */
	private Set<Long> getAppWorkflowRefForApproval(List<Long> formIDs) throws Exception {
		Criteria criteria = ZCCriteria.get(Column.getColumn("Approval", "FORM_ID"), formIDs.toArray(), 8).and(
				ZCCriteria.get(Column.getColumn("Approval", "IS_ACTIVE"),Integer.valueOf(1), 0));
		SelectQuery workflowRef = new SelectQueryImpl(new Table("App_Workflows"));
		workflowRef.addSelectColumn(Column.getColumn("App_Workflows", "WORKFLOW_ID"));
		workflowRef = addApprovalWorkflowQuery(workflowRef);
		workflowRef.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(workflowRef);
		return getWorkflowIDs(dob);
	}

	/**
	 * Returns active workflows that run after manual transitions in blueprints of the given forms.
	 */
	private Set<Long> getAppWorkflowRefForBlueprint(List<Long> formIDs) throws Exception {
		Criteria criteria = ZCCriteria.get(Column.getColumn("Blueprint", "FORM_ID"), formIDs.toArray(), 8).and(
				ZCCriteria.get(Column.getColumn("App_Workflows", "STATUS"),Integer.valueOf(1), 0));
		SelectQuery workflowRef = new SelectQueryImpl(new Table("App_Workflows"));
		workflowRef.addSelectColumn(Column.getColumn("App_Workflows", "WORKFLOW_ID"));
		workflowRef = addBPTransitionWFQuery(workflowRef);
		workflowRef.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(workflowRef);
		return getWorkflowIDs(dob);
	}

	/**
	 * Gathers active workflow IDs tied to the forms for one access type and event phase.
	 */
	private Set<Long> getAppWorkflowRefForForms(List<Long> formIDs, AccessType accessType, String eventType)
			throws Exception {
		// Payment and approval workflows are added only for create with a submission phase
		// ("onSubmission" or "both"). The matching joins are added in the same case below, because
		// the ORed criteria refer to Payment_Config and Approval.
		boolean includePaymentAndApprovalWF = (accessType.getValue() == 1)
				&& ((eventType == "onSubmission") || (eventType == "both"));
		Criteria criteria = null;
		criteria = getFormWFCriteriaBasedOnEventTypes(accessType, eventType, formIDs);
		if (includePaymentAndApprovalWF) {
			Criteria paymentWfCriteria = getPaymentWFCriteria(formIDs);
			Criteria approvalWFCriteria = getApprovalZerothWFCriteria(formIDs);
			criteria = criteria.or(paymentWfCriteria).or(approvalWFCriteria);
		}
		SelectQuery workflowRef = new SelectQueryImpl(new Table("App_Workflows"));
		workflowRef.addSelectColumn(Column.getColumn("App_Workflows", "WORKFLOW_ID"));
		workflowRef = addFormWorkflowQuery(workflowRef);
		if (includePaymentAndApprovalWF) {
			workflowRef = addPaymentWorkflowQuery(workflowRef);
			workflowRef = addApprovalWorkflowQuery(workflowRef);
		}
		workflowRef.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(workflowRef);
		return getWorkflowIDs(dob);
	}

	/**
	 * Returns active workflows attached as actions to any of the given reports.
	 */
	private Set<Long> getAppWorkflowRefForReports(List<Long> reportIDs) throws Exception {
		Criteria criteria = ZCCriteria.get(Column.getColumn("View_Actions", "VIEW_ID"), reportIDs.toArray(), 8).and(
				ZCCriteria.get(Column.getColumn("App_Workflows", "STATUS"), Integer.valueOf(1), 0));
		SelectQuery workflowRef = new SelectQueryImpl(new Table("App_Workflows"));
		workflowRef.addSelectColumn(Column.getColumn("App_Workflows", "WORKFLOW_ID"));
		workflowRef = addReportWorkflowQuery(workflowRef);
		workflowRef.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(workflowRef);
		return getWorkflowIDs(dob);
	}

	/**
	 * Any exception while fetching workflows or connections is logged and an empty set is returned
	 * instead of being thrown. An exception thrown while sorting the components, before the try
	 * block, is not caught here.
	 */
	@Override
	public Set<Long> getAllAccessibleConnections() throws Exception {
		Set<Long> workflowIDs = new HashSet();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		// The component IDs come from LiveAction, not from this instance's applicationId, so they
		// are assumed to belong to that application.
		List<Long> pageIdList = LiveAction.getAccessibleComponents();
		List<Long> formIDs = new ArrayList();
		List<Long> accessibleReportIDs = new ArrayList();
		List<Long> editableFormIDs = new ArrayList();
		List<Long> deletableFormIDs = new ArrayList();
		for (int i = 0; i < pageIdList.size(); i++) {
			Long pageComponentID = pageIdList.get(i);
			int pageCompType = app.getPageComponentType(pageComponentID);
			// Type 2 components are checked as forms through UAForm; accessible ones get create,
			// blueprint and approval workflows.
			if (pageCompType == 2) {
				if (UAForm.getInstance(pageComponentID, applicationId).isFormAccessible()) {
					formIDs.add(pageComponentID);
				}
			} else if (pageCompType == 3) {
				UAView view = UAView.getInstance(pageComponentID, applicationId);
				if (view.isReportAccessible()) {
					accessibleReportIDs.add(pageComponentID);
				}
				if (view.isEditRecordAllowed()) {
					editableFormIDs.add(app.getBaseFormId(pageComponentID, pageCompType));
				}
				if (view.isDeleteRecordAllowed()) {
					deletableFormIDs.add(app.getBaseFormId(pageComponentID, pageCompType));
				}
			}
		}
		Set<Long> connectionIDs = new HashSet();
		try {
			// Each lookup runs only for a non-empty ID list, and all results merge into one set of
			// workflow IDs. getConnectionsInWorkflows is still called when that set is empty.
			if (formIDs.size() != 0) {
				workflowIDs
						.addAll(getAppWorkflowRefForForms(formIDs, ConnectionReferenceUtilImpl.AccessType.create, "both"));
				workflowIDs.addAll(getAppWorkflowRefForBlueprint(formIDs));
				workflowIDs.addAll(getAppWorkflowRefForApproval(formIDs));
			}
			if (editableFormIDs.size() != 0) {
				workflowIDs
						.addAll(getAppWorkflowRefForForms(editableFormIDs, ConnectionReferenceUtilImpl.AccessType.edit, "both"));
			}
			if (deletableFormIDs.size() != 0) {
				workflowIDs
						.addAll(getAppWorkflowRefForForms(deletableFormIDs, ConnectionReferenceUtilImpl.AccessType.delete, null));
			}
			if (accessibleReportIDs.size() != 0) {
				workflowIDs.addAll(getAppWorkflowRefForReports(accessibleReportIDs));
			}
			return getConnectionsInWorkflows(workflowIDs);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "::ERROR in fetching app connections::::", e);
		}
		return connectionIDs;
	}

	@Override
	public JSONArray getReferencesInWorkflow(Long workflowID) throws Exception {
		return null;
	}

	@Override
	public JSONArray getReferencesInWorkflows(Iterator<Long> workflowIDs) throws Exception {
		return null;
	}

	@Override
	public JSONArray getReferencesForForm(Long formID, ConnectionReferenceUtilImpl.AccessType accessType,
			String eventType) throws Exception {
		return null;
	}

	@Override
	public JSONArray getReferencesInWorkflows(Set<Long> workflows) throws Exception {
		return null;
	}

	@Override
	public JSONArray getReferencesForForms(List<Long> formIDs, AccessType accessType, String eventType)
			throws Exception {
		return null;
	}
}
