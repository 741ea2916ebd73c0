/*
 * Finds the connection IDs that an application's active workflows reference and reports which of
 * them are allowed or disallowed. Static builders add joins and columns onto one query rooted at
 * App_Workflows. The getAppWorkflowRef methods first turn form, report, blueprint or approval
 * scope into workflow IDs. getConnectionsInWorkflows then runs a single combined query and merges
 * the connection IDs pulled from each joined table group, recursing once for post-transition
 * workflows. getWorkflowConnectionInfo hands the merged set and the instance's application ID to
 * WorkflowConnectionInfo, and getConnections reshapes that result into JSON for callers.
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
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator.IntegContext;
import com.zoho.creator.ipaas.exception.WorkflowConnectionInfo;
import com.zoho.creator.live.util.LiveAction;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.ua.UAForm;
import com.zoho.creator.metaobject.ua.UAView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Each instance is bound to one application ID, which is used for permission lookups and
 * connection population. The query builders and row extractors are static and share no state; only
 * the lookup methods need the instance.
 */
public class ConnectionReferenceUtilImpl implements ConnectionReferenceUtilAPI
{
	private static final Logger LOGGER = Logger.getLogger(ConnectionReferenceUtilImpl.class.getName());
	/**
	 * Alias under which Connections_In_Workflows is joined a second time, so function-reached rows
	 * come back apart from the direct deluge join.
	 */
	public static final String CONNECTIONINWFVSFUNCTION="ConnectionInWFVsFunction";
	
	/**
	 * Integer codes feed the event-type lists built in getFormWFCriteriaBasedOnEventTypes, so
	 * changing a value changes which workflows match.
	 */
	public static enum AccessType
	{
		create(1),edit(2),delete(3);
		private int value;
		private AccessType(int value)
		{
			this.value = value;
		}
		public int getValue() 
		{
			return value;
		}
		/**
		 * Reverse lookup from the stored code; any value other than 1, 2 or 3 gives null rather
		 * than throwing.
		 */
		public static AccessType getAccessType(int intValue)
		{
			switch (intValue) {
			case 1:
				return create;
			case 2:
				return edit;
			case 3:
				return delete;
			default:
				return null;
			}
		}
	}

	/**
	 * all switches on both the load and the submission branches of the form criteria.
	 */
	public static enum EventType
	{
		onSubmission,onLoad,all;
	}
	
	/**
	 * Set once by the constructor and never reassigned.
	 */
	private Long applicationId;

	public ConnectionReferenceUtilImpl(Long appId)
	{
		this.applicationId = appId;
	}
	
	/**
	 * Base query that walks workflows to their groups and then to their actions. Every add method
	 * below extends this path. Action TYPE is selected so the SMS extractor can filter action rows
	 * by it after the fetch.
	 */
	private static SelectQuery getQueryForConnectionRefInWorkflow()
	{
		SelectQuery connectionRefQuery = new SelectQueryImpl(new Table("App_Workflows"));
		connectionRefQuery.addSelectColumn(Column.getColumn("App_Workflows", "WORKFLOW_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("App_Workflow_Groups", "GROUP_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("App_Workflow_Actions", "ACTION_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("App_Workflow_Actions", "TYPE"));
		connectionRefQuery.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 2));
		connectionRefQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 2));
		return connectionRefQuery;
	}

	/**
	 * Matches each action's ACTION_ID to an integration-action row so that row's CONNECTION_ID is
	 * fetched.
	 */
	private static SelectQuery addQueryForIntegActionTask(SelectQuery connectionRefQuery)
	{
		connectionRefQuery.addSelectColumn(Column.getColumn("Workflow_Integration_Action", "WORKFLOW_ACTION_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("Workflow_Integration_Action", "CONNECTION_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflow_Actions", "Workflow_Integration_Action", new String[] {"ACTION_ID"}, new String[] {"WORKFLOW_ACTION_ID"}, 1));
		return connectionRefQuery;
	}
	/**
	 * No join is needed here, because the connection sits inside the action's own CONFIG JSON,
	 * which getConnectionsInSMSTask parses.
	 */
	private static SelectQuery addQueryForSMSTask(SelectQuery connectionRefQuery)
	{
		connectionRefQuery.addSelectColumn(Column.getColumn("App_Workflow_Actions", "CONFIG"));
		return connectionRefQuery;
	}
	
	/**
	 * Links an action's CUSTOM_PROCESS_ID to Connections_In_Workflows.WORKFLOW_ID. These rows are
	 * read by getConnectionsInDeluge.
	 */
	private static SelectQuery addQueryForDelugeTask(SelectQuery connectionRefQuery)
	{
		connectionRefQuery.addSelectColumn(Column.getColumn("Connections_In_Workflows", "CONNECTION_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("Connections_In_Workflows", "WORKFLOW_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflow_Actions", "Connections_In_Workflows", new String[] {"CUSTOM_PROCESS_ID"}, new String[] {"WORKFLOW_ID"}, 1));
		return connectionRefQuery;
	}
	
	/**
	 * Joins the event and trigger tables needed by the criteria from
	 * getFormWFCriteriaBasedOnEventTypes. FormField_Workflows and SubFormField_Workflows select no
	 * columns but must be joined, since that criteria refers to their EVENT_TYPE.
	 */
	private static SelectQuery addFormWorkflowQuery(SelectQuery connectionRefQuery)
	{
		connectionRefQuery.addSelectColumn(Column.getColumn("Form_Workflows", "WORKFLOW_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("App_Workflow_Events", "WORKFLOW_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("App_Workflow_Events", "EVENT_TYPE"));
		connectionRefQuery.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
		connectionRefQuery.addJoin(new Join("App_Workflows", "Form_Workflows", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
		connectionRefQuery.addJoin(new Join("App_Workflows", "FormField_Workflows", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
		connectionRefQuery.addJoin(new Join("App_Workflows", "SubFormField_Workflows", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
		return connectionRefQuery;
	}
	
	/**
	 * Follows action CUSTOM_PROCESS_ID to Workflow_In_Function.FILE_ID, then on FUNCTION_ID to
	 * Custom_Workflow, then from Custom_Workflow.FILE_ID to the aliased Connections_In_Workflows.
	 * Its connection rows are kept apart from the direct deluge join, so they are read by alias in
	 * getConnectionsInFunction.
	 */
	private static SelectQuery addFunctionQuery(SelectQuery connectionRefQuery)
	{
		connectionRefQuery.addSelectColumn(Column.getColumn(CONNECTIONINWFVSFUNCTION, "CONNECTION_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn(CONNECTIONINWFVSFUNCTION, "WORKFLOW_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("Workflow_In_Function", "FUNCTION_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("Workflow_In_Function", "FILE_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("Custom_Workflow", "FUNCTION_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflow_Actions", "Workflow_In_Function", new String[] {"CUSTOM_PROCESS_ID"}, new String[] {"FILE_ID"}, 1));
		connectionRefQuery.addJoin(new Join("Workflow_In_Function", "Custom_Workflow", new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"}, 1));
		connectionRefQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("Connections_In_Workflows",CONNECTIONINWFVSFUNCTION), new String[] {"FILE_ID"}, new String[] {"WORKFLOW_ID"}, 1));
		return connectionRefQuery;
	}
	/**
	 * Links an action's CUSTOM_PROCESS_ID to WF_In_File_CommonComps.FILE_ID, then COMMON_COMP_ID
	 * to a Manual_Transition. POST_TRANSITION_WORKFLOW_ID is selected so getConnectionsInWorkflows
	 * can recurse into those workflows.
	 */
	private static SelectQuery addBlueprintDelugeTask(SelectQuery connectionRefQuery)
	{
		connectionRefQuery.addSelectColumn(Column.getColumn("WF_In_File_CommonComps", "FILE_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("WF_In_File_CommonComps", "COMMON_COMP_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("Manual_Transition", "TRANSITION_ID"));
		connectionRefQuery.addSelectColumn(Column.getColumn("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflow_Actions", "WF_In_File_CommonComps", new String[] {"CUSTOM_PROCESS_ID"}, new String[] {"FILE_ID"}, 1));
		connectionRefQuery.addJoin(new Join("WF_In_File_CommonComps", "Manual_Transition", new String[] {"COMMON_COMP_ID"}, new String[] {"TRANSITION_ID"}, 1));
		return connectionRefQuery;
	}
	/**
	 * Joins Payment_Config on WORKFLOW_ID; its PAYMENT_CONNECTION_ID is what getPaymentConnections
	 * collects, and its FORM_ID is used by getPaymentWFCriteria.
	 */
	private static SelectQuery addPaymentWorkflowQuery(SelectQuery connectionRefQuery)
	{
		connectionRefQuery.addSelectColumn(new Column("Payment_Config","PAYMENT_CONFIG_ID"));
		connectionRefQuery.addSelectColumn(new Column("Payment_Config","WORKFLOW_ID"));
		connectionRefQuery.addSelectColumn(new Column("Payment_Config","PAYMENT_CONNECTION_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflows", "Payment_Config", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		return connectionRefQuery;
	}
	/**
	 * Treats App_Workflows.WORKFLOW_ID as an Approval_Step_Action_Task.TASK_ID, then climbs
	 * through the step action and the step to the approval. This makes Approval.FORM_ID, IS_ACTIVE
	 * and Approval_Step.STEP_NUMBER available to criteria.
	 */
	private static SelectQuery addApprovalWorkflowQuery(SelectQuery connectionRefQuery)
	{
		connectionRefQuery.addSelectColumn(new Column("Approval_Step_Action_Task","STEP_ACTION_ID"));
		connectionRefQuery.addSelectColumn(new Column("Approval_Step_Action_Task","TASK_ID"));
		connectionRefQuery.addSelectColumn(new Column("Approval_Step","APPROVAL_STEP_ID"));
		connectionRefQuery.addSelectColumn(new Column("Approval_Step_Action","STEP_ACTION_ID"));
		connectionRefQuery.addSelectColumn(new Column("Approval","APPROVAL_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflows","Approval_Step_Action_Task",new String[]{"WORKFLOW_ID"},new String[]{"TASK_ID"},1));
		connectionRefQuery.addJoin(new Join("Approval_Step_Action_Task","Approval_Step_Action",new String[]{"STEP_ACTION_ID"},new String[]{"STEP_ACTION_ID"},1));
		connectionRefQuery.addJoin(new Join("Approval_Step_Action","Approval_Step",new String[]{"STEP_ID"},new String[]{"APPROVAL_STEP_ID"},1));
		connectionRefQuery.addJoin(new Join("Approval_Step","Approval",new String[]{"APPROVAL_ID"},new String[]{"APPROVAL_ID"},1));
		return connectionRefQuery;
	}
	/**
	 * Reaches the owning Blueprint from a workflow that is some manual transition's
	 * post-transition workflow, so a Blueprint.FORM_ID filter can select it.
	 */
	private static SelectQuery addBPTransitionWFQuery(SelectQuery connectionRefQuery)
	{
		connectionRefQuery.addSelectColumn(new Column("Manual_Transition", "TRANSITION_ID"));
		connectionRefQuery.addSelectColumn(new Column("Transition","TRANSITION_ID"));
		connectionRefQuery.addSelectColumn(new Column("Blueprint","BLUEPRINT_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflows","Manual_Transition",new String []{"WORKFLOW_ID"},new String[] {"POST_TRANSITION_WORKFLOW_ID"},2));
		connectionRefQuery.addJoin(new Join("Manual_Transition","Transition",new String[] {"TRANSITION_ID"},new String[] {"TRANSITION_ID"},2));
		connectionRefQuery.addJoin(new Join("Transition","Blueprint",new String[] {"BLUEPRINT_ID"},new String[] {"BLUEPRINT_ID"},2));
		return connectionRefQuery;
	}
	/**
	 * Treats the workflow ID as a View_Actions.ACTION_ID so report scope can be filtered by
	 * VIEW_ID.
	 */
	private static SelectQuery addReportWorkflowQuery(SelectQuery connectionRefQuery)
	{
		connectionRefQuery.addSelectColumn(new Column("View_Actions","VIEW_ACTION_ID"));
		connectionRefQuery.addJoin(new Join("App_Workflows","View_Actions",new String[] {"WORKFLOW_ID"},new String[] {"ACTION_ID"},2));
		return connectionRefQuery;
	}
	
	/**
	 * Reads the direct deluge join's rows. Because a set is returned, a connection used by several
	 * workflows is counted once.
	 */
	private static Set<Long> getConnectionsInDeluge(DataObject dob) throws DataAccessException
	{
		Set<Long> connectionIDs = new HashSet<Long>();
		Iterator<Row> delugeScriptRefRows = dob.getRows("Connections_In_Workflows");
		while(delugeScriptRefRows.hasNext())
		{
			Row row = delugeScriptRefRows.next();
			connectionIDs.add((Long) row.get("CONNECTION_ID"));
		}
		return connectionIDs;
	}
	
	private static Set<Long> getConnectionsInIntegActionTask(DataObject dob) throws DataAccessException
	{
		Set<Long> connectionIDs = new HashSet<Long>();
		Iterator<Row> integTaskRefRows = dob.getRows("Workflow_Integration_Action");
		while(integTaskRefRows.hasNext())
		{
			Row row = integTaskRefRows.next();
			connectionIDs.add((Long) row.get("CONNECTION_ID"));
		}
		return connectionIDs;
	}
	/**
	 * Only action rows whose TYPE equals 8 are read. Their CONFIG is parsed as JSON and a
	 * connectionId key, if present, is parsed as a long whether it was stored as a number or a
	 * string.
	 */
	private static Set<Long> getConnectionsInSMSTask(DataObject dob) throws DataAccessException
	{
		Set<Long> connectionIDs = new HashSet<Long>();
		Iterator<Row> smsRefRows = dob.getRows("App_Workflow_Actions", ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "TYPE"), 8, 0));
		while(smsRefRows.hasNext()){
			Row row = smsRefRows.next();
			String configStr = (String) row.get("CONFIG");
			// An empty CONFIG is skipped without parsing.
			if(!configStr.isEmpty()){
				try{
					JSONObject configJSON = new JSONObject(configStr);
					if(configJSON.opt("connectionId") != null){
						connectionIDs.add(Long.parseLong(configJSON.opt("connectionId").toString()));
					}
				}
				catch (Exception e){
					LOGGER.log(Level.SEVERE, "::ERROR in fetching connections in SMS Tasks:: Action Config -"+configStr, e);
				}
			}
		}
		return connectionIDs;
	}
	/**
	 * Reads the aliased table, so only connections reached through function files land here, not
	 * those from the direct deluge join.
	 */
	private static Set<Long> getConnectionsInFunction(DataObject dob) throws Exception
	{
		Set<Long> connectionIDs = new HashSet<Long>();
		Iterator<Row> functionRefRows = dob.getRows(CONNECTIONINWFVSFUNCTION);
		while(functionRefRows.hasNext())
		{
			Row row = functionRefRows.next();
			connectionIDs.add((Long) row.get("CONNECTION_ID"));
		}
		return connectionIDs;
	}
	private static Set<Long> getPaymentConnections(DataObject dob) throws Exception
	{
		Set<Long> connectionIDs = new HashSet<Long>();
		Iterator<Row> paymentRows = dob.getRows("Payment_Config");
		while(paymentRows.hasNext()){
			Row row  = paymentRows.next();
			connectionIDs.add((Long)row.get("PAYMENT_CONNECTION_ID"));
		}
		return connectionIDs;
	}
	
	/**
	 * Builds criteria for active form workflows (TYPE 1, STATUS 1) on the given forms. accessType
	 * must be non-null. For delete, eventType is ignored, which is why null may be passed. Trace
	 * for create with all: event types [1,4], form events [2,3,4], field events [5,7,8], subform
	 * events [5]. Trace for edit with onSubmission: [2,4], [3,4], [6], none.
	 */
	private static Criteria getFormWFCriteriaBasedOnEventTypes(AccessType accessType,EventType eventType,List<Long> formIds)
	{
		int accessTypeValue = accessType.getValue();
		List eventTypes = new ArrayList();
		eventTypes.add(accessTypeValue);
		// Event code 4 is matched alongside the create or edit code, but never for delete.
		if(accessTypeValue==1 || accessTypeValue==2)  //create / edit
		{
			eventTypes.add(4);
		}
		List formEvents = new ArrayList();
		List formFieldEvents = new ArrayList();
		List subFormFieldEvents = new ArrayList();
		// Delete matches only form-level events 3 and 4; field and subform lists stay empty.
		if(accessTypeValue==3)  //delete
		{
			formEvents.add(3);
			formEvents.add(4);
		}
		else  //create / edit
		{
			if(eventType==EventType.onLoad || eventType==EventType.all)  //onLoad
			{
				formEvents.add(2);
				formFieldEvents.add(5);
				formFieldEvents.add(7);
				formFieldEvents.add(8);
				subFormFieldEvents.add(5);
			}
			//onSubmission
			if(eventType==EventType.onSubmission || eventType==EventType.all)  
			{
				formEvents.add(3);
				formEvents.add(4);
				// Field event 6 is added only for edit submissions, not for create.
				if(accessTypeValue==2)  //edit
				{
					formFieldEvents.add(6);
				}
			}
		}
		Criteria formWFCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), 1, 0).and(ZCCriteria.get(Column.getColumn("App_Workflows", "STATUS"), 1, 0));  //type - 1 (Form WF) & status - 1(active)
		formWFCriteria = formWFCriteria.and(ZCCriteria.get(Column.getColumn("App_Workflow_Events", "FORM_ID"), formIds.toArray(), 8));
		formWFCriteria = formWFCriteria.and(ZCCriteria.get(Column.getColumn("App_Workflow_Events", "EVENT_TYPE"), eventTypes.toArray(), 8));
		// The three trigger tables are ORed, so a workflow qualifies through any one of them.
		// Empty field and subform lists are left out rather than compared against an empty array.
		Criteria eventsCriteria = ZCCriteria.get(Column.getColumn("Form_Workflows", "EVENT_TYPE"), formEvents.toArray(), 8);
		if(formFieldEvents.size()!=0)
		{
			eventsCriteria = eventsCriteria.or(ZCCriteria.get(Column.getColumn("FormField_Workflows", "EVENT_TYPE"),formFieldEvents.toArray(), 8));
		}
		if(subFormFieldEvents.size()!=0)
		{
			eventsCriteria = eventsCriteria.or(ZCCriteria.get(Column.getColumn("SubFormField_Workflows", "EVENT_TYPE"),subFormFieldEvents.toArray(), 8));
		}
		// The event OR-group is ANDed onto type, status, form and event-type conditions, so all of
		// these must hold.
		formWFCriteria = formWFCriteria.and(eventsCriteria);
		return formWFCriteria;
	}
	
	/**
	 * Selects active workflows of TYPE 7 whose Payment_Config belongs to one of the forms; it
	 * needs addPaymentWorkflowQuery's join.
	 */
	private static Criteria getPaymentWFCriteria(List<Long> formIDs) {
		Criteria paymentWfCriteria = ZCCriteria.get(Column.getColumn("App_Workflows", "TYPE"), 7, 0).and(ZCCriteria.get(Column.getColumn("App_Workflows", "STATUS"), 1, 0));
		paymentWfCriteria = paymentWfCriteria.and(ZCCriteria.get(Column.getColumn("Payment_Config","FORM_ID"),formIDs.toArray(),8));
		return paymentWfCriteria;
	}
	/**
	 * Selects TYPE 2 workflows tied to step number 0 of an active approval on the given forms; it
	 * needs addApprovalWorkflowQuery's joins.
	 */
	private static Criteria getApprovalZerothWFCriteria(List<Long> formIDs) {
		Criteria approvalWFCriteria = ZCCriteria.get(Column.getColumn("App_Workflows","TYPE"), 2, 0);
		approvalWFCriteria = approvalWFCriteria.and(ZCCriteria.get(Column.getColumn("Approval","IS_ACTIVE"),1,0));
		approvalWFCriteria = approvalWFCriteria.and(ZCCriteria.get(Column.getColumn("Approval_Step","STEP_NUMBER"),0,0));
		approvalWFCriteria = approvalWFCriteria.and(ZCCriteria.get(Column.getColumn("Approval","FORM_ID"),formIDs.toArray(),8));
		return approvalWFCriteria;
	}
	
	/**
	 * Collects WORKFLOW_ID from the fetched App_Workflows rows; duplicate IDs collapse in the set.
	 */
	private static Set<Long> getWorkflowIDs(DataObject dob) throws Exception
	{
		Iterator<Row> workflowRows = dob.getRows("App_Workflows");
		Set<Long> workflowIDs = new HashSet<Long>();
		while(workflowRows.hasNext())
		{
			Row row = workflowRows.next();
			workflowIDs.add((Long) row.get("WORKFLOW_ID"));
		}
		return workflowIDs;
	}
	
	/**
	 * Resolves every connection in the given workflows, then lets WorkflowConnectionInfo classify
	 * them for this application under integContext.
	 */
	public WorkflowConnectionInfo getWorkflowConnectionInfo(Set<Long> workflowIDs, IntegContext integContext) throws Exception{
		Set<Long> connectionIDs = getConnectionsInWorkflows(workflowIDs);
		// Only the populate step is timed; the connection lookup before it is outside the measured
		// span.
		Long time = System.currentTimeMillis();
		WorkflowConnectionInfo connectionInfo = new WorkflowConnectionInfo();
		connectionInfo.setIntegErrorContext(integContext);
		connectionInfo.populateConnections(connectionIDs, applicationId);
		time = System.currentTimeMillis()-time;
		LOGGER.log(Level.SEVERE,"Time taken for Connection population :: {0}",time);
		return connectionInfo;
	}
	
	/**
	 * Returns an empty object when no disallowed connection is found. Otherwise it sets the flag
	 * and error details, and adds both arrays only when the disallowed list is non-empty.
	 */
	private JSONObject getConnections(Set<Long> workflowIDs, IntegContext integContext) throws Exception {
		
		JSONObject connections = new JSONObject();
		WorkflowConnectionInfo connectionInfo = getWorkflowConnectionInfo(workflowIDs, integContext);
		if (connectionInfo.hasDisallowedCxn()) {
			connections.put("hasInvalidConnections", true);
			connections.put("errorDetails", connectionInfo.getErrorDetails());
			if(connectionInfo.getDisallowedConnections().length()!=0){
				connections.put("validCxnArr", connectionInfo.getAllowedConnections());
				connections.put("invalidCxnArr", connectionInfo.getDisallowedConnections());
			}
		}
		return connections;
	}
	
	/**
	 * Default path, which includes function and blueprint deluge lookups.
	 */
	private Set<Long> getConnectionsInWorkflows(Set<Long> workflowIDs) throws Exception
	{
		return getConnectionsInWorkflows(workflowIDs,false);
	}
	
	/**
	 * Runs one query over active workflows with every connection source joined, then merges the
	 * IDs from each table group. When skipBlueprintDelugeTask is true, the function and blueprint
	 * joins and the transition recursion are left out. The recursive call always passes true, so
	 * recursion goes at most one level deep.
	 */
	private Set<Long> getConnectionsInWorkflows(Set<Long> workflowIDs,boolean skipBlueprintDelugeTask) throws Exception
	{
		Set<Long> connectionIDs = new HashSet<Long>();

		List<Long> workflowList = (new ArrayList<Long>(workflowIDs));
		Criteria criteria = ZCCriteria.get(Column.getColumn("App_Workflows", "STATUS"), 1, 0);
		// A single ID is compared directly; otherwise the whole ID array is passed to one
		// criteria.
		if(workflowIDs.size() == 1)
		{
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Workflows", "WORKFLOW_ID"), workflowList.get(0), 0));
		}
		else
		{
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("App_Workflows", "WORKFLOW_ID"), workflowList.toArray(), 8));
		}
		SelectQuery connectionRefQuery = getQueryForConnectionRefInWorkflow();
		addQueryForDelugeTask(connectionRefQuery);
		addQueryForIntegActionTask(connectionRefQuery);
		addQueryForSMSTask(connectionRefQuery);
		addPaymentWorkflowQuery(connectionRefQuery);
		if(!skipBlueprintDelugeTask)
		{
			addFunctionQuery(connectionRefQuery);
			addBlueprintDelugeTask(connectionRefQuery);
		}
		// The criteria is set after all joins are added, because it only refers to App_Workflows
		// columns, which are present from the base query.
		connectionRefQuery.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(connectionRefQuery);
		connectionIDs.addAll(getConnectionsInDeluge(dob));
		connectionIDs.addAll(getConnectionsInIntegActionTask(dob));
		// This is still called when the alias join was skipped, reading whatever rows the
		// DataObject holds under that name.
		connectionIDs.addAll(getConnectionsInFunction(dob));
		connectionIDs.addAll(getConnectionsInSMSTask(dob));
		connectionIDs.addAll(getPaymentConnections(dob));
		// Post-transition workflows found through blueprint deluge actions are searched too, so
		// their connections count toward the caller's workflows.
		if(!skipBlueprintDelugeTask)
		{
			//Handling for manual transitions
			Iterator<Row> transitionRows = dob.getRows("Manual_Transition");
			Set<Long> transitionWFIDs = new HashSet<Long>();
			while (transitionRows.hasNext())
			{
				Row row = transitionRows.next();
				transitionWFIDs.add((Long) row.get("POST_TRANSITION_WORKFLOW_ID"));
			}
			if(transitionWFIDs.size()>0)
			{
				connectionIDs.addAll(getConnectionsInWorkflows(transitionWFIDs,true));
			}
		}
		return connectionIDs;
	}
	
	/**
	 * Finds every workflow reachable through active approvals on the given forms, at any step,
	 * unlike the step-0 criteria used for form submission.
	 */
	private Set<Long> getAppWorkflowRefForApproval(List<Long> formIDs) throws Exception
	{
		Criteria criteria = ZCCriteria.get(Column.getColumn("Approval", "FORM_ID"), formIDs.toArray(), 8).and(ZCCriteria.get(Column.getColumn("Approval", "IS_ACTIVE"), 1, 0));
		SelectQuery workflowRef =  new SelectQueryImpl(new Table("App_Workflows"));
		workflowRef.addSelectColumn(Column.getColumn("App_Workflows", "WORKFLOW_ID"));
		addApprovalWorkflowQuery(workflowRef);
		workflowRef.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(workflowRef);
		return getWorkflowIDs(dob);
	}
	/**
	 * Finds active post-transition workflows of blueprints on the given forms.
	 */
	private Set<Long> getAppWorkflowRefForBlueprint(List<Long> formIDs) throws Exception
	{
		Criteria criteria = ZCCriteria.get(Column.getColumn("Blueprint","FORM_ID"), formIDs.toArray(), 8).and(ZCCriteria.get(Column.getColumn("App_Workflows","STATUS"), 1, 0));
		SelectQuery workflowRef =  new SelectQueryImpl(new Table("App_Workflows"));
		workflowRef.addSelectColumn(Column.getColumn("App_Workflows", "WORKFLOW_ID"));
		addBPTransitionWFQuery(workflowRef);
		workflowRef.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(workflowRef);
		return getWorkflowIDs(dob);
	}
	
	/**
	 * Payment and approval workflows are added only for create with onSubmission or all. In those
	 * cases their criteria are ORed in, and the joins they refer to are added to the query.
	 */
	private Set<Long> getAppWorkflowRefForForms(List<Long> formIDs,AccessType accessType,EventType eventType) throws Exception
	{
		boolean includePaymentAndApprovalWF = false;
		if(accessType.getValue()==1) //create
		{
			includePaymentAndApprovalWF = eventType==EventType.onSubmission || eventType==EventType.all;
		}
		Criteria criteria = getFormWFCriteriaBasedOnEventTypes(accessType,eventType,formIDs);
		
		if(includePaymentAndApprovalWF){
			criteria = criteria.or(getPaymentWFCriteria(formIDs));
			criteria = criteria.or(getApprovalZerothWFCriteria(formIDs));
		}
		
		SelectQuery workflowRef = new SelectQueryImpl(new Table("App_Workflows"));
		workflowRef.addSelectColumn(Column.getColumn("App_Workflows", "WORKFLOW_ID"));
		addFormWorkflowQuery(workflowRef);
		if(includePaymentAndApprovalWF){
			addPaymentWorkflowQuery(workflowRef);
			addApprovalWorkflowQuery(workflowRef);
		}
		workflowRef.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(workflowRef);
		return getWorkflowIDs(dob);
	}
	
	/**
	 * Finds active workflows bound as actions of the given reports.
	 */
	private Set<Long>getAppWorkflowRefForReports(List<Long> reportIDs) throws Exception
	{
		Criteria criteria = ZCCriteria.get(Column.getColumn("View_Actions","VIEW_ID"),reportIDs.toArray(),8)
										.and(ZCCriteria.get(Column.getColumn("App_Workflows", "STATUS"), 1, 0));
		SelectQuery workflowRef = new SelectQueryImpl(new Table("App_Workflows"));
		workflowRef.addSelectColumn(Column.getColumn("App_Workflows", "WORKFLOW_ID"));
		addReportWorkflowQuery(workflowRef);
		workflowRef.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(workflowRef);
		return getWorkflowIDs(dob);
	}
	
	/**
	 * Single-workflow report lookup under the CUSTOM_ACTION context. Failures are logged and an
	 * empty object is returned instead of being thrown.
	 */
	public JSONObject getReportReferences(Long workflowID) throws Exception 
	{
		Set<Long> workflowIDs = new HashSet<Long>();
		workflowIDs.add(workflowID);
		JSONObject connections = new JSONObject();
		try{
			connections = getConnections(workflowIDs, IntegContext.CUSTOM_ACTION);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "::ERROR in fetching connections in report workflows::::", e);
		}
		return connections;
	}
	
	/**
	 * Drains the iterator into a set, so repeated IDs are looked up once. Errors are logged and
	 * give an empty object.
	 */
	public JSONObject getApprovalWFReferences(Iterator<Long> workflowIDs) throws Exception 
	{
		Set<Long> workflows = new HashSet<Long>();
		while(workflowIDs.hasNext()){
			workflows.add(workflowIDs.next());
		}
		JSONObject connections = new JSONObject();
		try{
			connections = getConnections(workflows, IntegContext.CUSTOM_ACTION);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "::ERROR in fetching connections in approval workflows::::", e);
		}
		return connections;
	}
	
	@Override
	public JSONObject getReferencesInWorkflow(Long workflowID,IntegContext integContext) throws Exception
	{
		Set<Long> workflowIDs = new HashSet<Long>();
		workflowIDs.add(workflowID);
		return getReferencesInWorkflows(workflowIDs, integContext);
	}
	
	/**
	 * Consumes the iterator fully before any query runs.
	 */
	@Override
	public JSONObject getReferencesInWorkflows(Iterator<Long> workflowIDs,IntegContext integContext) throws Exception
	{
		Set<Long> workflows = new HashSet<Long>();
		while(workflowIDs.hasNext()){
			workflows.add(workflowIDs.next());
		}
		return getReferencesInWorkflows(workflows,integContext);
	}
	
	/**
	 * Catches every failure, so callers get an empty object rather than an exception.
	 */
	@Override
	public JSONObject getReferencesInWorkflows(Set<Long> workflowIDs,IntegContext integContext)
	{
		JSONObject connections = new JSONObject();
		try{
			connections = getConnections(workflowIDs, integContext);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "::ERROR in fetching connections in workflows::::", e);
		}
		return connections;
	}
	
	/**
	 * The workflow lookup sits outside the try, so its errors propagate to the caller. Errors
	 * during connection population are logged and give null. The context defaults to
	 * INTEG_FORM_WF_EXEC, which delete always keeps, while a non-delete onLoad switches to
	 * INTEG_FORM_WF.
	 */
	@Override
	public WorkflowConnectionInfo getWorkflowConnectionInfoForForm(Long formID, AccessType accessType, EventType eventType) throws Exception{
		
		List<Long> formIDs = new ArrayList<Long>();
		formIDs.add(formID);
		Long time = System.currentTimeMillis();
		// This start time covers the workflow lookup as well, so the logged total includes both
		// phases.
		Long formAuthStartTime = System.currentTimeMillis();
		Set<Long> workflowIDs = getAppWorkflowRefForForms(formIDs, accessType, eventType);
		time = System.currentTimeMillis()-time;
		LOGGER.log(Level.SEVERE,"Time Taken for workflow population :: {0}",time);
		try{
			IntegContext integContext = IntegContext.INTEG_FORM_WF_EXEC;
			if(accessType!=AccessType.delete){
				if(EventType.onLoad == eventType){
					integContext = IntegContext.INTEG_FORM_WF;
				}
				else{
					integContext = IntegContext.INTEG_FORM_WF_EXEC;
				}
			}
			WorkflowConnectionInfo formCxnsWFInfo= getWorkflowConnectionInfo(workflowIDs, integContext);
			
			long formAuthTime = System.currentTimeMillis() - formAuthStartTime;
			// Only onLoad runs longer than 10 ms are logged.
			if (formAuthTime > 10 && eventType == EventType.onLoad) {
				LOGGER.log(Level.SEVERE, "Form integ Authorization workflow completed in :: {0}", formAuthTime);
			}
			return formCxnsWFInfo;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "::ERROR in fetching connections in form workflows::::", e);
			return null;
		}
	}
	
	@Override
	public JSONObject getReferencesForForm(Long formID, AccessType accessType, EventType eventType) throws Exception
	{
		List<Long> formIDs = new ArrayList<Long>();
		formIDs.add(formID);
		return getReferencesForForms(formIDs, accessType, eventType);
	}

	/**
	 * The workflow lookup can throw, while connection errors are logged and give an empty object.
	 * The INTEG_FORM context is used whatever the access type.
	 */
	@Override
	public JSONObject getReferencesForForms(List<Long> formIDs, AccessType accessType, EventType eventType) throws Exception
	{
		Set<Long> workflowIDs = getAppWorkflowRefForForms(formIDs, accessType, eventType);
		JSONObject connections = new JSONObject();
		try{
			connections = getConnections(workflowIDs, IntegContext.INTEG_FORM);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "::ERROR in fetching connections in form workflows::::", e);
		}
		return connections;
	}
	
	/**
	 * Walks the caller's accessible page components, sorting them into accessible forms,
	 * accessible reports and the base forms of views that allow edit or delete. It then unions the
	 * workflows reached through each scope and returns their connections. Any failure in that
	 * phase is logged, and an empty set is returned.
	 */
	@Override
	public Set<Long> getAllAccessibleConnections() throws Exception 
	{
		Set<Long> workflowIDs = new HashSet<Long>();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		List<Long> pageIdList = LiveAction.getAccessibleComponents();
		
		List<Long> formIDs = new ArrayList<Long>();
		List<Long> accessibleReportIDs = new ArrayList<Long>();
		List<Long> editableFormIDs = new ArrayList<Long>();
		List<Long> deletableFormIDs = new ArrayList<Long>();

		for(int i = 0; i < pageIdList.size(); i++)
		{
			Long pageComponentID = pageIdList.get(i);
			int pageCompType = app.getPageComponentType(pageComponentID);
			// Component type 2 is kept only when the form itself is accessible.
			if (pageCompType == 2) {
				if(UAForm.getInstance(pageComponentID, applicationId).isFormAccessible()){
					formIDs.add(pageComponentID);
				}
			} else if (pageCompType == 3) {
				UAView view = UAView.getInstance(pageComponentID, applicationId);
				if(view.isReportAccessible()){
					accessibleReportIDs.add(pageComponentID);
				}
				AppComponentsMeta appComponentsMeta = app.getAppComponentsDetails();
				if(view.isEditRecordAllowed()){
					editableFormIDs.add(appComponentsMeta.getBaseFormIdForView(pageComponentID));
				}
				if(view.isDeleteRecordAllowed()){
					deletableFormIDs.add(appComponentsMeta.getBaseFormIdForView(pageComponentID));
				}
			}
		}
		Set<Long> connectionIDs = new HashSet<Long>();
		try{
			// Accessible forms contribute create-scope form workflows for all events, plus
			// blueprint and approval workflows.
			if(formIDs.size()!=0){
				workflowIDs.addAll(getAppWorkflowRefForForms(formIDs,AccessType.create,EventType.all));
				workflowIDs.addAll(getAppWorkflowRefForBlueprint(formIDs));
				workflowIDs.addAll(getAppWorkflowRefForApproval(formIDs));
			}
			if(editableFormIDs.size()!=0){
				workflowIDs.addAll(getAppWorkflowRefForForms(editableFormIDs,AccessType.edit,EventType.all));
			}
			if(deletableFormIDs.size()!=0){
				// Null event type is passed because delete criteria ignore it.
				workflowIDs.addAll(getAppWorkflowRefForForms(deletableFormIDs,AccessType.delete,null));
			}
			if(accessibleReportIDs.size()!=0){
				workflowIDs.addAll(getAppWorkflowRefForReports(accessibleReportIDs));
			}
			return getConnectionsInWorkflows(workflowIDs);
		} 
		catch (Exception e) {
			// An exception from any scope discards the workflows gathered so far, and an empty set
			// is returned.
			LOGGER.log(Level.SEVERE, "::ERROR in fetching app connections::::", e);
		}
		return connectionIDs;
	}
}
