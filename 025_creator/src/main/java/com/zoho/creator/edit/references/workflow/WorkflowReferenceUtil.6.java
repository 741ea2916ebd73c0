package com.zoho.creator.edit.references.workflow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WorkflowReferenceUtil {
	/**
	 * Adds joins to the caller's query in place, so that query must already include
	 * Workflow_Files. Selecting both ends of each join lets a missing match be seen as an absent
	 * table row.
	 */
	private static void addFunctionsInDelugeTaskQuery(SelectQuery workflowQuery) {
		Join workflowFilesToworkflowInFunction = new Join("Workflow_Files", "Workflow_In_Function", new String[] {"WORKFLOW_ID"},new String[] {"FILE_ID"},1);
		workflowQuery.addJoin(workflowFilesToworkflowInFunction);
		Join workflowInFunctionToCustomWorkflow = new Join("Workflow_In_Function", "Custom_Workflow", new String[] {"FUNCTION_ID"},new String[] {"FUNCTION_ID"},1);
		workflowQuery.addJoin(workflowInFunctionToCustomWorkflow);
		workflowQuery.addSelectColumn(new Column("Workflow_In_Function", "FUNCTION_ID"));
		workflowQuery.addSelectColumn(new Column("Workflow_In_Function", "FILE_ID"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
	}
	
	protected static void addConnectionsInDelugeTaskQuery(SelectQuery workflowQuery) {
		Join workflowFilesToConnectionsInWorkflows = new Join("Workflow_Files", "Connections_In_Workflows", new String[] {"WORKFLOW_ID"},new String[] {"WORKFLOW_ID"},1);
		workflowQuery.addJoin(workflowFilesToConnectionsInWorkflows);
		joinConnectionsInWorkflowsToConnectionDetailsAndSelectColumns(workflowQuery);
	}
	
	/**
	 * Shared with queries that already join Connections_In_Workflows some other way, so it adds
	 * only the second join and its columns.
	 */
	protected static void joinConnectionsInWorkflowsToConnectionDetailsAndSelectColumns(SelectQuery queryObj) {
		Join zsConnectionsInWorkflows = new Join("Connections_In_Workflows", "Connection_Details", new String [] {"CONNECTION_ID"},new String[] {"CONNECTION_ID"},1);
		queryObj.addJoin(zsConnectionsInWorkflows);
		queryObj.addSelectColumn(new Column("Connections_In_Workflows", "CONNECTION_ID"));
		queryObj.addSelectColumn(new Column("Connections_In_Workflows", "WORKFLOW_ID"));
		queryObj.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
	}
	
	private static void addTemplatesInDelugeTaskQuery(SelectQuery workflowQuery) {
		Join workflowFilesToWFInFile = new Join("Workflow_Files", "WF_In_File_CommonComps", new String [] {"WORKFLOW_ID"},new String[] {"FILE_ID"},1);
		workflowQuery.addJoin(workflowFilesToWFInFile);
		
		// One COMMON_COMP_ID is matched against both tables, so each row fills whichever one holds
		// that ID.
		Join WFInFileToTemplateJoin = new Join("WF_In_File_CommonComps","Template_Config",new String [] {"COMMON_COMP_ID"},new String[] {"TEMPLATE_ID"},1);
		Join WFInFileToPage = new Join("WF_In_File_CommonComps","Application_Page",new String [] {"COMMON_COMP_ID"},new String[] {"PAGE_ID"},1);
		
		workflowQuery.addJoin(WFInFileToTemplateJoin);
		workflowQuery.addJoin(WFInFileToPage);
		workflowQuery.addSelectColumn(new Column("WF_In_File_CommonComps", "COMMON_COMP_ID"));
		workflowQuery.addSelectColumn(new Column("WF_In_File_CommonComps", "FILE_ID"));
		workflowQuery.addSelectColumn(new Column("Template_Config", "TEMPLATE_ID"));
		workflowQuery.addSelectColumn(new Column("Application_Page", "PAGE_ID"));
	}
	
	/**
	 * Uses the same Workflow_Files join as the template helper, so calling both on one query adds
	 * that join twice.
	 */
	private static void addBlueprintInDelugeTaskQuery(SelectQuery workflowQuery) {
		Join workflowFilesToWFInFile = new Join("Workflow_Files", "WF_In_File_CommonComps", new String [] {"WORKFLOW_ID"},new String[] {"FILE_ID"},1);
		workflowQuery.addJoin(workflowFilesToWFInFile);
		
		Join WFInFileToBlueprintJoin = new Join("WF_In_File_CommonComps","Blueprint",new String [] {"COMMON_COMP_ID"},new String[] {"BLUEPRINT_ID"},1);
		
		workflowQuery.addJoin(WFInFileToBlueprintJoin);
		workflowQuery.addSelectColumn(new Column("WF_In_File_CommonComps", "COMMON_COMP_ID"));
		workflowQuery.addSelectColumn(new Column("WF_In_File_CommonComps", "FILE_ID"));
		workflowQuery.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
	}
	
	private static void addIntegrationTaskInDelugeTask(SelectQuery workflowQuery) {
		Join workflowFilesToBatchWF = new Join("Workflow_Files", "Workflow_Integration_Tasks", new String [] {"WORKFLOW_ID"},new String[] {"WORKFLOW_ID"},1);
		workflowQuery.addJoin(workflowFilesToBatchWF);
		workflowQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"));
		workflowQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"));
	}
	
	/**
	 * Creates the list on first use and skips IDs already present. The check uses equals, so a
	 * Long and an Integer with the same value are both kept.
	 */
	public static void addWorkflowDependencies(Map<String, List<Object>> workflowDependencies,String type,Object componentId) {
		if(!workflowDependencies.containsKey(type)) {
			workflowDependencies.put(type, new LinkedList<>());
		}
		if(!workflowDependencies.get(type).contains(componentId)) {
			workflowDependencies.get(type).add(componentId);
		}
	}
	
	/**
	 * Unknown keys are ignored, and matching is exact and case-sensitive ("formComponent" but
	 * "PageComponent"). Every ID must be a Long or the cast throws ClassCastException.
	 */
	public static void addWFDependenciesToHolder(DependencyHolder dependencyHolder, Map<String, List<Object>> workflowDependencies) throws Exception {
		Long appID = dependencyHolder.getAppId();
		for (Map.Entry<String, List<Object>> entry : workflowDependencies.entrySet()) {
			switch (entry.getKey()) {
				case "formComponent":
					appVsFormCompMap(entry.getValue(),dependencyHolder);
					break;
				case "PageComponent":
					appVsPageCompMap(entry.getValue(),dependencyHolder);
					break;
				// Functions are looked up one by one so each is registered under its own
				// APPLICATION_ID, not the holder's app; all other types use the holder's app.
				case "Functions":
					SelectQuery functionQuery = new SelectQueryImpl(new Table("Application_Functions"));
					functionQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
					functionQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
					for(Iterator<Object> functionIter = entry.getValue().iterator() ; functionIter.hasNext();) {
						Long functionId = (Long) functionIter.next();
						// The same query object is reused, and setCriteria replaces the previous
						// ID's filter rather than adding to it.
						functionQuery.setCriteria(ZCCriteria.get(new Column("Application_Functions", "FUNCTION_ID"),functionId,0));
						Row functionRow = DataAccess.get(functionQuery).getRow("Application_Functions");
						dependencyHolder.addReflectiveComponent((Long)functionRow.get("APPLICATION_ID"),PackageConstants.CreatorComponentType.FUNCTION,(Long)functionRow.get("FUNCTION_ID"));	
					}
					break;
				case "Connections":
					for(Object compID : entry.getValue()) {
						dependencyHolder.addReflectiveComponent(appID,PackageConstants.CreatorComponentType.CONNECTION,(Long)compID);
					}
					break;
				case "emailTemplate":
					for(Object compID : entry.getValue()) {
						dependencyHolder.addReflectiveComponent(appID,PackageConstants.CreatorComponentType.FORMRECORDSUMMARY,(Long)compID);
					}
					break;
				case "buttonComponent":
					for(Object compID : entry.getValue()) {
						dependencyHolder.addReflectiveComponent(appID,PackageConstants.CreatorComponentType.FORMBUTTON,(Long)compID);
					}
					break;
				case "BatchWorkflow" : 
					for(Object compID : entry.getValue()) {
						dependencyHolder.addReflectiveComponent(appID,PackageConstants.CreatorComponentType.BATCH_WORKFLOW,(Long)compID);
					}
					break;
				case "BlueprintWorkflow" : 
					for(Object compID : entry.getValue()) {
						dependencyHolder.addReflectiveComponent(appID,PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW,(Long)compID);
					}
					break;
				case "AppVariables":
					for(Object compID : entry.getValue()) {
						dependencyHolder.addReflectiveComponent(appID,PackageConstants.CreatorComponentType.APPVARIABLES,(Long)compID);
					}
					break;
			}
		}
	}
	
	/**
	 * Runs one query per form component ID on a single reused query object.
	 */
	private static void appVsFormCompMap(List<Object> formCompIDs, DependencyHolder dependencyHolder) throws Exception {
		SelectQuery appVsForm = new SelectQueryImpl(new Table("Form_Component"));
		appVsForm.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		appVsForm.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		appVsForm.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		appVsForm.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
		appVsForm.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		appVsForm.addJoin(new Join("Form_Component", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
		appVsForm.addJoin(new Join("Page_Component", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
		for(Iterator<Object> formCompIter = formCompIDs.iterator(); formCompIter.hasNext();) {
			Long formCompID = (Long) formCompIter.next();
			Criteria cr = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
			appVsForm.setCriteria(cr);
			DataObject dobj = DataAccess.get(appVsForm);
			// A WebApplication row means the field's form resolves to an app, and that app is used
			// instead of the holder's.
			if(dobj.containsTable("WebApplication")) {
				dependencyHolder.addReflectiveComponent((Long)dobj.getRow("WebApplication").get("APPLICATION_ID"),PackageConstants.CreatorComponentType.FORMFIELD,formCompID);
			}else {
				if(((Long) dobj.getRow("Form_Component").get("FORM_ID"))==null) {
					dependencyHolder.addReflectiveComponent(dependencyHolder.getAppId(),PackageConstants.CreatorComponentType.FORMFIELD,formCompID);
				}
			}
		}
	}
	
	private static void appVsPageCompMap(List<Object> pageCompIDs, DependencyHolder dependencyHolder) throws Exception {
		SelectQuery appVsForm = new SelectQueryImpl(new Table("Page_Component"));
		appVsForm.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
		appVsForm.addSelectColumn(new Column("Page_Component","COMPONENT_NAME"));
		appVsForm.addSelectColumn(new Column("Page_Component","APPLICATION_ID"));
		appVsForm.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		appVsForm.addSelectColumn(new Column("WebApplication","LAYOUT_ID"));
		appVsForm.addSelectColumn(new Column("Form","FORM_ID"));
		appVsForm.addSelectColumn(new Column("AppCreator_Views","VIEW_ID"));
		appVsForm.addSelectColumn(new Column("AppCreator_Reports","ZC_REPORT_ID"));
		appVsForm.addSelectColumn(new Column("ZCPages","ZCPAGES_ID"));
		appVsForm.addSelectColumn(new Column("Html_Page","HTML_PAGE_ID"));
		appVsForm.addSelectColumn(new Column("Workflow_Page","WORKFLOW_PAGE_ID"));
		
		appVsForm.addJoin(new Join("Page_Component","WebApplication",new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
		appVsForm.addJoin(new Join("Page_Component","Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 1));
		appVsForm.addJoin(new Join("Page_Component","AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));
		appVsForm.addJoin(new Join("Page_Component","AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 1));
		appVsForm.addJoin(new Join("Page_Component","ZCPages", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZCPAGES_ID"}, 1));
		appVsForm.addJoin(new Join("Page_Component","Html_Page", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"HTML_PAGE_ID"}, 1));
		appVsForm.addJoin(new Join("Page_Component","Workflow_Page", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"WORKFLOW_PAGE_ID"}, 1));
		for(Iterator<Object> pageCompIter = pageCompIDs.iterator(); pageCompIter.hasNext();) {
			Long pageCompID = (Long) pageCompIter.next();
			Criteria cr = ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"), pageCompID, 0);
			appVsForm.setCriteria(cr);
			DataObject dobj = DataAccess.get(appVsForm);
			Long appId = dependencyHolder.getAppId();
			// Falls back to the holder's app when no WebApplication row comes back.
			if(dobj.containsTable("WebApplication")) {
				appId = (Long)dobj.getRow("WebApplication").get("APPLICATION_ID");
			}
			// The first matching table wins, in the order form, view, report, then any page table;
			// an ID matching none is not registered.
			if(dobj.containsTable("Form")) {
				dependencyHolder.addReflectiveComponent(appId,PackageConstants.CreatorComponentType.FORM,pageCompID);
			}else if(dobj.containsTable("AppCreator_Views")) {
				dependencyHolder.addReflectiveComponent(appId,PackageConstants.CreatorComponentType.VIEW,pageCompID);
			}else if(dobj.containsTable("AppCreator_Reports")) {
				dependencyHolder.addReflectiveComponent(appId,PackageConstants.CreatorComponentType.REPORT,pageCompID);
			}else if(dobj.containsTable("ZCPages") || dobj.containsTable("Html_Page") || dobj.containsTable("Workflow_Page")) {
				dependencyHolder.addReflectiveComponent(appId,PackageConstants.CreatorComponentType.PAGE,pageCompID);
			}
		}
	}

	/**
	 * Wraps the single file ID in a list and uses a fresh map, so nothing from a caller's map is
	 * pushed twice.
	 */
	public static void fillWFDependenciesInCriteria(DependencyHolder dependencyHolder,Long fileID) throws Exception {
		HashMap<String, List<Object>> workflowDependencies = new HashMap<>();
		fillDelugeWorkflowDependency(workflowDependencies,Arrays.asList(fileID));
		addWFDependenciesToHolder(dependencyHolder, workflowDependencies);
	}

	/**
	 * appID is the approval's own application read from the aliased row, not the holder's app ID,
	 * and the approval's page component is registered under it.
	 */
	public static void fillApprovalDependencies(DependencyHolder dependencyHolderObj) throws Exception {
		Long approvalID = dependencyHolderObj.getComponentId();
		HashMap<String, List<Object>> workflowDependencies = new HashMap<>();
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addApproval(workflowQuery);
		addApprovalResources(workflowQuery);
		workflowQuery.setCriteria(ZCCriteria.get(new Column("Approval","APPROVAL_ID"), approvalID, 0));
		DataObject dobj = DataAccess.get(workflowQuery);
		Long appID = (Long) dobj.getRow("ApprovalVSAppAlias").get("APPLICATION_ID");
		dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM,(Long) dobj.getRow("ApprovalVSPageAlias").get("PAGE_COMPONENT_ID"));
		// Filters rows already in the DataObject, with no second query.
		Iterator<Row> itr = dobj.getRows("Unique_Resources",ZCCriteria.get(Column.getColumn("Unique_Resources", "FORM_COMPONENT_ID"), null, 1));
		while(itr.hasNext()) {
			Row uniqueResourceRow = itr.next();
			dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD,(Long) uniqueResourceRow.get("FORM_COMPONENT_ID"));
		}
		Row approvalRow = dobj.getRow("Approval");
		// The submission criteria go straight to the holder through their own map, separate from
		// the workflow map built below.
		if(approvalRow.get("SUBMISSION_CRITERIA_WF_ID")!=null) {
			fillWFDependenciesInCriteria(dependencyHolderObj, (Long) approvalRow.get("SUBMISSION_CRITERIA_WF_ID"));
		}
		// Every approval workflow feeds one map, which is pushed to the holder once at the end.
		Iterator<Row> appWorkflowsIter = dobj.getRows("App_Workflows");
		while(appWorkflowsIter.hasNext()) {
			Long workflowID = (Long) appWorkflowsIter.next().get("WORKFLOW_ID");
			fillWorkflowDependency(workflowID,workflowDependencies);
		}
		// This must come after the loop; pushing earlier would miss the later workflows' entries.
		addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
	}
	
	public static void fillPaymentDependencies(DependencyHolder dependencyHolderObj) throws Exception {
		Long paymentWFId = dependencyHolderObj.getComponentId();
		Long appID = dependencyHolderObj.getAppId();
		HashMap<String, List<Object>> workflowDependencies = new HashMap<>();
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addPaymentConfig(workflowQuery);
		// Narrows the shared workflow query to this payment workflow only.
		workflowQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows","WORKFLOW_ID"), paymentWFId, 0));
		DataObject dobj = DataAccess.get(workflowQuery);
		Row paymentConfig = dobj.getRow("Payment_Config");
		dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM,(Long) paymentConfig.get("FORM_ID"));
		dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM,(Long) paymentConfig.get("FORM_COMPONENT_ID"));
		fillWorkflowDependency(paymentWFId, workflowDependencies);
		addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
	}
	
	public static void fillScheduleDependencies(DependencyHolder dependencyHolderObj) throws Exception {
		Long scheduleWFId = dependencyHolderObj.getComponentId();
		Long appID = dependencyHolderObj.getAppId();
		HashMap<String, List<Object>> workflowDependencies = new HashMap<>();
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addAppWorkflowFormEvent(workflowQuery);
		workflowQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows","WORKFLOW_ID"), scheduleWFId, 0));
		DataObject dobj = DataAccess.get(workflowQuery);
		// The form event is optional, so the schedule's own workflow dependencies are still
		// collected when it is absent.
		if(dobj.containsTable("App_Workflow_Form_Events")) {
			Row formEvent = dobj.getRow("App_Workflow_Form_Events");
			dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM,(Long) formEvent.get("FORM_ID"));
			dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD,(Long) formEvent.get("FORM_COMPONENT_ID"));
			// Each optional column is null-checked so no null ID is registered.
			if(formEvent.get("END_DATE_COMPONENT_ID")!=null) {
				dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD,(Long) formEvent.get("END_DATE_COMPONENT_ID"));
			}
			if(formEvent.get("CRITERIA_ID")!=null) {
				fillWFDependenciesInCriteria(dependencyHolderObj, (Long) formEvent.get("CRITERIA_ID"));
			}
			if(formEvent.get("LAPSE_TIME_FIELD")!=null) {
				dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD,(Long) formEvent.get("LAPSE_TIME_FIELD"));
			}
		}
		fillWorkflowDependency(scheduleWFId, workflowDependencies);
		addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
	}

	public static void getDepAppRefForWorkflowCriteria(Map<Long, Long> criteriaIDMap) throws Exception {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflow_Groups"));
		wfQuery.addSelectColumn(new Column("App_Workflow_Groups", "CRITERIA_ID"));
		wfQuery.addSelectColumn(new Column("App_Workflow_Groups", "WORKFLOW_ID"));
		wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		wfQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
		wfQuery.addJoin(App_Workflow_Groups.getReversedWorkflowIdJoin(2));
		Criteria criObj = ZCCriteria.get(new Column("App_Workflow_Groups", "CRITERIA_ID"), null, 1);
		wfQuery.setCriteria(criObj);
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {
			while (dataSet.next()) {
				// The value is the last selected column, App_Workflows.APPLICATION_ID, since
				// getColumnCount() is 4 here; adding a select column after it would shift what
				// lands in the map.
				Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
				// Column 1 is App_Workflow_Groups.CRITERIA_ID, so the caller's map is keyed by
				// criteria ID; rows with a null key are skipped and a repeated key keeps the last
				// row's application.
				Long workflowId = (Long) dataSet.getValue(1);
				if(workflowId != null) {
					criteriaIDMap.put(workflowId, baseAppId);
				}
			}
		} catch (Exception e) {
		    throw e;
		}
	}

}
