package com.zoho.creator.edit.references.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/*
 * Helpers that collect workflow reference details for batch, function, and app workflow
 * records and build the related select queries.
 */
public class WorkflowReferenceUtil 
{
	private static void fillBatchWorkflowRow(Row batchWorkflowRow, DataObject dob, Map workflowRef, BatchProcessUtil.BatchWorkflowType workflowtype) throws DataAccessException {
		Map<Object, Object> wfList = (Map) workflowRef.get("batch_workflow");
		String batchProcessId = String.valueOf(batchWorkflowRow.get("BATCH_PROCESS_ID"));
		// Entries are keyed by the batch process id as a string, so a batch process reached
		// through more than one workflow type is filled only once. The first call to reach it
		// wins.
		if((wfList == null) || (!wfList.containsKey(batchProcessId)))
		{
			String pageComponentTableAlias = "";
			String webApplicationTableAlias = "";
			// Each batch workflow type has its own page and app aliases, and dob must have been
			// loaded with those aliases for the row lookups below to find anything.
			switch (workflowtype) {
				case INITIALIZATIONWF:	
					pageComponentTableAlias = "BatchInitWFVSPageAlias";
					webApplicationTableAlias = "BatchInitVSAppAlias";
					break;

				case EXECUTIONWF:	
					pageComponentTableAlias = "BatchExecuteWFVSPageAlias";
					webApplicationTableAlias = "BatchExecuteVSAppAlias";
					break;

				case SUCCESSWF:	
					pageComponentTableAlias = "BatchSuccessWFVSPageAlias";
					webApplicationTableAlias = "BatchSuccessVSAppAlias";
					break;

				case FAILUREWF:	
					pageComponentTableAlias = "BatchFailureWFVSPageAlias";
					webApplicationTableAlias = "BatchFailureVSAppAlias";
					break;
			
				default:
					break;
			}
			Row pageCompRow = dob.getRow(pageComponentTableAlias, batchWorkflowRow);
			if(pageCompRow != null) {
				Row appRow = dob.getRow(webApplicationTableAlias, pageCompRow);
				if(!isDeletedApp(appRow)) {
					// The map is created lazily, so "batch_workflow" is absent from workflowRef
					// unless at least one batch process belongs to a live app.
					if(wfList == null) {
						wfList = new HashMap<Object, Object>();
						workflowRef.put("batch_workflow", wfList);
					}
					Map<Object, Object> batchProcessMap = new HashMap<Object, Object>();
					batchProcessMap.put("workflow_display_name", IAMEncoder.encodeHTML((String) batchWorkflowRow.get("DISPLAY_NAME")));
					batchProcessMap.put("workflow_link_name", (String) batchWorkflowRow.get("LINK_NAME"));
					// STATUS is unboxed, so it must be non-null. Only the value 1 counts as
					// enabled.
					batchProcessMap.put("workflow_enabled", ((Integer) batchWorkflowRow.get("STATUS")==1));
					// 14 is the type that getWorkflowTypeString maps to "batch_workflow" and
					// getWorkflowCreatorComponentType maps to BATCH_WORKFLOW.
					batchProcessMap.put("workflow_type", 14);
					batchProcessMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.BATCH_WORKFLOW);

					batchProcessMap.put("form_display_name", IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
					batchProcessMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));

					batchProcessMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
					batchProcessMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
					batchProcessMap.put("app_id", (Long) appRow.get("APPLICATION_ID"));
					wfList.put(batchProcessId, batchProcessMap);
				}
			}
		}
	}   
	
	protected static Row getBatchWorkflowRow(Row workflowRow, DataObject workflowDataObject) throws DataAccessException {
		// TYPE is unboxed, so it must be non-null. Only 11, 12 and 13 are resolved; any other type
		// returns null.
		int batchWorkflowType =  (Integer)workflowRow.get("TYPE");

		Row batchWorkflowRow = null;
		switch (batchWorkflowType) {
			case 11:
				// Two hops: the workflow row leads to its link row, and that row leads to the
				// batch process row.
				batchWorkflowRow = workflowDataObject.getRow("BatchVsInitWorkflowAlias",workflowDataObject.getRow("BatchInitVsAppWorkflowAlias", workflowRow ));
				break;
			
			case 12:
				batchWorkflowRow = workflowDataObject.getRow("BatchVsExecuteWorkflowAlias",workflowDataObject.getRow("BatchExecuteVsAppWorkflowAlias", workflowRow));
				break;
			
			case 13:
				// finish workflows are either success or failure workflows
				batchWorkflowRow = workflowDataObject.getRow("BatchVsSuccessWorkflowAlias",workflowDataObject.getRow("BatchSuccessVsAppWorkflowAlias", workflowRow));
				// A type 13 workflow is looked up as a success workflow first. The failure aliases
				// are used only when that finds nothing.
				if(batchWorkflowRow == null) {
					batchWorkflowRow = workflowDataObject.getRow("BatchVsFailureWorkflowAlias",workflowDataObject.getRow("BatchFailureVsAppWorkflowAlias", workflowRow));
				} 
				break;
				
		
			default:
				break;
		}
		return batchWorkflowRow;
	}

	/**
	 * Types 1, 6 and 8 all map to FORMWORKFLOW, while getWorkflowTypeString keeps 8 apart as
	 * "pre_on_commit". Types 9 and 11 to 13 throw here.
	 */
	public static PackageConstants.CreatorComponentType getWorkflowCreatorComponentType(int workflowType) throws Exception
	{
		switch(workflowType)
		{
			case 2 :	return PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW;
			case 1 : 
			case 6:
			case 8:		return PackageConstants.CreatorComponentType.FORMWORKFLOW;
			case 7:		return PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW;
			case 3:
			case 4:		return PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW;
			case 5:		return PackageConstants.CreatorComponentType.REPORT_WORKFLOW;
			case 10:	return PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW;
			case 14:	return PackageConstants.CreatorComponentType.BATCH_WORKFLOW;
			default : throw new Exception("Unsupported workflow type passed."+"Passed Workflow Type value is  "+workflowType);
		}
	}
	
	/**
	 * The returned strings are the keys under which workflowRef groups workflows, as
	 * "batch_workflow" is in the batch fillers.
	 */
	private static String getWorkflowTypeString(int workflowType) throws Exception
	{
			switch(workflowType)
			{
				case 2:		return "approvals";
				case 1:
				case 6:		return "form_workflows";
				case 3:
				case 4 :	return "schedules";
				case 5:		return "custom_actions";
				case 7:		return "payments";
				case 8:		return "pre_on_commit";
				case 10:	return "blueprint_workflow";
				case 14:	return "batch_workflow";
				default : throw new Exception("Unsupported workflow type passed."+" Passed Workflow Type value is  "+workflowType);
			}
	}
	
	private static void fillGroupCriteriaRef(DataObject dob, Map workflowRef) throws Exception
	{
		java.util.Iterator<Row> wfGrpRows = dob.getRows("App_Workflow_Groups");
		while(wfGrpRows.hasNext())
		{
			Row wfGrpRow = wfGrpRows.next();
			// Each group row adds its parent workflow, so a workflow with several groups is passed
			// to fillWorkflowDetails once per group.
			Row wfRow = dob.getRow("App_Workflows", wfGrpRow);
			fillWorkflowDetails(wfRow, dob, workflowRef);
		}
	}
		
	private static void fillActionRef(DataObject dob, Map workflowRef, List<Long> fieldsToCheck, List<Long> fileIds) throws Exception
	{
		java.util.Iterator<Row> wfActionRows = dob.getRows("App_Workflow_Actions");
		while(wfActionRows.hasNext())
		{
			boolean skipAction = false;
			Row wfActionRow = wfActionRows.next();
			int actionType = (Integer)wfActionRow.get("TYPE");
			// Only type 17 actions can be skipped. For them CUSTOM_PROCESS_TYPE is unboxed to int,
			// so it must be non-null.
			if(actionType == 17)
			{
				int customProType = (Integer)wfActionRow.get("CUSTOM_PROCESS_TYPE");
				if(customProType == 100)
				{
					Long fileID = (Long)wfActionRow.get("CUSTOM_PROCESS_ID");
					if(fileIds.contains(fileID))
					{
						skipAction = true;
					}
				}
				java.util.Iterator<Row> wfActionFieldRow = dob.getRows("App_Workflow_Action_Fields",wfActionRow);
				while(wfActionFieldRow.hasNext())
				{
					Row actionRow =wfActionFieldRow.next();
					Long formCompId = (Long)actionRow.get("FORM_COMPONENT_ID");
					if(fieldsToCheck.contains(formCompId))
					{
						// For CUSTOM_PROCESS_TYPE 100 a matching field clears the skip, so such an
						// action is skipped only when its file is in fileIds and none of its
						// fields is in fieldsToCheck. Other type 17 actions are skipped as soon as
						// any field matches. Actions of any other type are never skipped.
						skipAction = customProType == 100 ? false : true;
					}
				}
			}
			if(skipAction)
			{
				continue;
			}
			Row wfgGrpRow = dob.getRow("App_Workflow_Groups", wfActionRow);
			Row wfRow = dob.getRow("App_Workflows", wfgGrpRow);
		
			fillWorkflowDetails(wfRow, dob, workflowRef);
		}
	}
	
	private static void fillActionRefByComponentId(DataObject dob, Map workflowRef, Long componentId,String componentIdKey) throws Exception
	{
		
		java.util.Iterator<Row> wfActionRows = dob.getRows("App_Workflow_Actions");
		while(wfActionRows.hasNext())
		{
			Row wfActionRow = wfActionRows.next();
			// CONFIG must hold JSON object text, or the constructor throws and the rest of the
			// rows are not read.
			JSONObject actionConfig = new JSONObject((String)wfActionRow.get("CONFIG"));

				// componentId is unboxed and compared by value, so it must be non-null. getLong
				// throws when the config lacks componentIdKey, so every action in dob needs that
				// key in its CONFIG JSON.
				if(componentId == actionConfig.getLong(componentIdKey)) {
					

					Row wfgGrpRow = dob.getRow("App_Workflow_Groups", wfActionRow);
					Row wfRow = dob.getRow("App_Workflows", wfgGrpRow);
					
					fillWorkflowDetails(wfRow, dob, workflowRef);
				}
			
		}

	}
	
	private static void fillRunAFunctionTaskRef(DataObject dob, Map workflowRef) throws Exception
	{
		
		// No filtering here: every action row in dob adds its workflow, so dob must already be
		// limited to the wanted actions.
		java.util.Iterator<Row> wfActionRows = dob.getRows("App_Workflow_Actions");
		while(wfActionRows.hasNext())
		{
			Row wfActionRow = wfActionRows.next();
			
				
				Row wfgGrpRow = dob.getRow("App_Workflow_Groups", wfActionRow);
				Row wfRow = dob.getRow("App_Workflows", wfgGrpRow);
				
				fillWorkflowDetails(wfRow, dob, workflowRef);
			
			
		}

	}
	
	private static void fillFunctionRef(DataObject dob, Map workflowRef) throws DataAccessException
	{
		java.util.Iterator<Row> funcRows = dob.getRows("Custom_Workflow");
		while(funcRows.hasNext())
		{
			Row funcRow = funcRows.next();
			String functionId  = String.valueOf(funcRow.get("FUNCTION_ID"));
			Map<Object, Object> funcList = (Map) workflowRef.get("function_workflow");
			// Functions already in the map are skipped, so a function seen twice is filled once.
			if((funcList != null) && (funcList.containsKey(functionId)))
			{
				continue;
			}
			Row appRow = dob.getRow("WebApplication",dob.getRow("Application_Functions",funcRow));
			if(!isDeletedApp(appRow))
			{
				if(funcList == null) {
					funcList = new HashMap<Object, Object>();
					workflowRef.put("function_workflow", funcList);
				}
				Map<Object, Object> functionMap = new HashMap<Object, Object>();
				functionMap.put("function_name", funcRow.get("FUNCTION_NAME").toString());

				Row nameSpaceRow = dob.getRow("NameSpace", funcRow);
			
				// "Default" is used when the function has no NameSpace row. Only the namespace and
				// app name are HTML-encoded; function_name is stored as read.
				functionMap.put("function_name_space", nameSpaceRow == null ? "Default" : IAMEncoder.encodeHTML(nameSpaceRow.get("NAMESPACE").toString()) );
				functionMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
				functionMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
				functionMap.put("app_id", appRow.get("APPLICATION_ID"));
				functionMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.FUNCTION);
				funcList.put(functionId, functionMap);
			}
		}
	}
	/**
	 * Same entry as fillBatchWorkflowRow, but it goes through the plain Page_Component and
	 * WebApplication tables and puts no app_id.
	 */
	private static void fillBatchWorkflowCriteriaRef(DataObject dob, Map workflowRef) throws DataAccessException {
		java.util.Iterator<Row> batchRowItr = dob.getRows("Batch_Process");
		while(batchRowItr.hasNext())
		{
			Row batchWorkflowRow = batchRowItr.next();
			Map<Object, Object> wfList = (Map) workflowRef.get("batch_workflow");
			String batchProcessId = String.valueOf(batchWorkflowRow.get("BATCH_PROCESS_ID"));
			if((wfList == null) || (!wfList.containsKey(batchProcessId)))
			{
				Row pageCompRow = dob.getRow("Page_Component", batchWorkflowRow);
				if(pageCompRow != null) {
					Row appRow = dob.getRow("WebApplication", pageCompRow);
					if(!isDeletedApp(appRow)) {
						if(wfList == null) {
							wfList = new HashMap<Object, Object>();
							workflowRef.put("batch_workflow", wfList);
						}
						Map<Object, Object> batchProcessMap = new HashMap<Object, Object>();
						batchProcessMap.put("workflow_display_name", IAMEncoder.encodeHTML((String) batchWorkflowRow.get("DISPLAY_NAME")));
						batchProcessMap.put("workflow_link_name", (String) batchWorkflowRow.get("LINK_NAME"));
						batchProcessMap.put("workflow_enabled", ((Integer) batchWorkflowRow.get("STATUS")==1));
						batchProcessMap.put("workflow_type", 14);
						batchProcessMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.BATCH_WORKFLOW);

						batchProcessMap.put("form_display_name", IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
						batchProcessMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));

						batchProcessMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
						batchProcessMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
						wfList.put(batchProcessId, batchProcessMap);
					}
				}
			}
		}
	}
	protected static SelectQuery getAppWorkflowQuery() throws Exception
	{
		SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
		
		workflowQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "STATUS"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "TYPE"));

		return workflowQuery;
	
	}
	
	/**
	 * The query must already include App_Workflow_Groups, since the join runs from that table to
	 * App_Workflows.
	 */
	protected static SelectQuery joinAppWorkflowGroupsToAppWorkflowsAndSelectColumns(SelectQuery workflowQuery){
		
		workflowQuery.addJoin(new Join(new Table("App_Workflow_Groups"), new Table("App_Workflows"),
					new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));

		workflowQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "STATUS"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "TYPE"));
		return workflowQuery;
	}
	
	
	protected static SelectQuery getFunctionQuery() {
		SelectQuery workflowQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
		return workflowQuery;
	}

	
	protected static void joinWorkflowFilesToCustomWorkflowAndSelectColumns(SelectQuery functionQuery) {
		// Workflow_Files.WORKFLOW_ID is matched against Custom_Workflow.FILE_ID; the column names
		// differ on each side.
		functionQuery.addJoin(new Join("Workflow_Files", "Custom_Workflow",
					new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 2));
		functionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		functionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		functionQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
	}
	
	protected static SelectQuery addWebApplicationJoinAndColumns(SelectQuery workflowQuery) throws Exception
	{
		
		// Readers find the app row under the alias FormWFVsApp, not WebApplication, so the alias
		// must stay in step with them.
		workflowQuery.addJoin(new Join(new Table("App_Workflows"), new Table("WebApplication", "FormWFVsApp"),
					new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("FormWFVsApp", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("FormWFVsApp", "APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column("FormWFVsApp", "STATUS"));
		workflowQuery.addSelectColumn(new Column("FormWFVsApp", "LINK_NAME"));
		return workflowQuery;
	}
	
	protected static SelectQuery addAppWorkflowEventsJoinAndColumns(SelectQuery workflowQuery) throws Exception
	{
		
		workflowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Events",
					new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));

		workflowQuery.addSelectColumn(new Column("App_Workflow_Events", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Events", "EVENT_TYPE"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Events", "FORM_ID"));
		
		// Page_Component is joined under its own alias here and under ScheduleVSPageAlias for form
		// events, so both joins can sit in one query.
		workflowQuery.addJoin(new Join(new Table("App_Workflow_Events"), new Table("Page_Component", "FormWFVsPage"),
					new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("FormWFVsPage", "PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("FormWFVsPage", "DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("FormWFVsPage", "COMPONENT_NAME"));
		return workflowQuery;
	}

	protected static SelectQuery addAppWorkflowFormEvent(SelectQuery workflowQuery) throws Exception
	{
		
		workflowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Form_Events",
					new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));

		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "FORM_EVENT_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "FORM_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "END_DATE_COMPONENT_ID"));   
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "LAPSE_TIME_FIELD"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "FORM_ID"));

		workflowQuery.addJoin(new Join(new Table("App_Workflow_Form_Events"), new Table("Page_Component", "ScheduleVSPageAlias"),
					new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("ScheduleVSPageAlias", "PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("ScheduleVSPageAlias", "DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("ScheduleVSPageAlias", "COMPONENT_NAME"));
		return workflowQuery;
	}
	
	private static SelectQuery addAppWorkflowCustomEvent(SelectQuery workflowQuery) throws Exception
	{
		
		workflowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Custom_Events",
					new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));

		workflowQuery.addSelectColumn(new Column("App_Workflow_Custom_Events", "CUSTOM_EVENT_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Custom_Events", "WORKFLOW_ID"));
		
		return workflowQuery;
	}
	
	protected static SelectQuery addAppWorkflowGroup(SelectQuery workflowQuery) throws Exception
	{
		
		workflowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Groups",
					new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups", "GROUP_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups", "CRITERIA_ID"));
		
		return workflowQuery;
	}
	
	protected static SelectQuery addAppWorkflowAction(SelectQuery workflowQuery) throws Exception
	{
		
		// Joins from App_Workflow_Groups, so addAppWorkflowGroup must be applied first.
		// CUSTOM_PROCESS_ID and CUSTOM_PROCESS_TYPE are selected because fillActionRef reads them.
		workflowQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions",
					new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "GROUP_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"));
		return workflowQuery;
	}
	
	private static SelectQuery addAppWorkflowActionField(SelectQuery workflowQuery) throws Exception
	{
		
		// Needs App_Workflow_Actions already joined. FORM_COMPONENT_ID is what fillActionRef
		// compares with fieldsToCheck.
		workflowQuery.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields",
					new String[]{"ACTION_ID"}, new String[]{"ACTION_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Action_Fields", "ACTION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"));
		return workflowQuery;
	}
}
