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
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Workflow_In_Function;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.ADLMDependencyUtil;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;


/**
 * Collects cross-app dependencies and reference listings for workflows. The query methods read
 * result columns by position, so their select order is part of their contract.
 */
public class WorkflowReferenceUtil {
	protected static Logger LOGGER;

	/**
	 * Adds to the holder the form, fields and criteria that a scheduled workflow depends on,
	 * followed by the dependencies inside the workflow itself.
	 */
	public static void  fillScheduleDependencies(DependencyHolder dependencyHolderObj) throws Exception {
		Long scheduleWFId = dependencyHolderObj.getComponentId();
		Long appID = dependencyHolderObj.getAppId();
		HashMap<String, List<Object>>  workflowDependencies = new  HashMap<String, List<Object>>();
		SelectQuery workflowQuery=getAppWorkflowQuery();
		addAppWorkflowFormEvent(workflowQuery);
		workflowQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows",  "WORKFLOW_ID"), scheduleWFId, 0));
		DataObject dobj = DataAccess.get(workflowQuery);
		// The form event table appears only when the workflow has a form event row. FORM_ID and
		// FORM_COMPONENT_ID are always added from it; the end date, criteria and lapse time fields
		// are added only when they are non-null.
		if(dobj.containsTable("App_Workflow_Form_Events")) {
			Row formEvent = dobj.getRow("App_Workflow_Form_Events");
			dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM, (Long)formEvent.get("FORM_ID"));
			dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD, (Long)formEvent.get("FORM_COMPONENT_ID"));
			if(formEvent.get("END_DATE_COMPONENT_ID") != null) {
				dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD, (Long)formEvent.get("END_DATE_COMPONENT_ID"));
			}
			if(formEvent.get("CRITERIA_ID") != null) {
				fillWFDependenciesInCriteria(dependencyHolderObj, (Long)formEvent.get("CRITERIA_ID"));
			}
			if(formEvent.get("LAPSE_TIME_FIELD") != null) {
				dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD, (Long)formEvent.get("LAPSE_TIME_FIELD"));
			}
		}
		// Workflow-level dependencies are gathered into a local map first and copied into the
		// holder in one step after the form event ones.
		fillWorkflowDependency(scheduleWFId,workflowDependencies); 
		addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
	}
	
	/**
	 * Fills criteriaIDMap from every workflow group row in all apps, since no criteria is set on
	 * the query.
	 */
	public static void  getDepAppRefForWorkflowCriteria(Map<Long, Long> criteriaIDMap) throws Exception {
		 SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflow_Groups"));   
		 wfQuery.addSelectColumn(new Column("App_Workflow_Groups","CRITERIA_ID")); 
		 wfQuery.addSelectColumn(new Column("App_Workflow_Groups","WORKFLOW_ID"));
		 wfQuery.addSelectColumn(new Column("App_Workflows","WORKFLOW_ID")); 
		 wfQuery.addSelectColumn(new Column("App_Workflows","APPLICATION_ID")); 
		 wfQuery.addJoin(App_Workflow_Groups.getReversedWorkflowIdJoin(2));
	      try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)){
	    	  while(dataSet.next()) {
	    		  // Column indexes are 1-based and follow the select order, so the last column is
	    		  // App_Workflows.APPLICATION_ID and column 1 is App_Workflow_Groups.CRITERIA_ID.
	    		  // Adding or reordering select columns shifts both reads.
	    		  Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
				  Long workflowId =(Long) dataSet.getValue(1);
				  // The key comes from the first selected column. A repeated key overwrites the
				  // earlier entry, so each key keeps only the app of the last row read.
				  criteriaIDMap.put(workflowId, baseAppId);
				}
			}catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Records an app dependency whenever a function called from a workflow file belongs to a
	 * different app than the one mapped for that workflow.
	 */
	public static void  getDepAppRefForCriteria(Map<Long, Set<Long>> dependentAppIDsMap, Map<Long, Long>criteriaIDMap) throws Exception {
		// An empty map skips the query entirely and leaves dependentAppIDsMap untouched.
		if(criteriaIDMap.size() > 0) {
      SelectQuery wfQuery = new SelectQueryImpl(new Table("Application_Functions"));
      wfQuery.addSelectColumn(new Column("Application_Functions","APPLICATION_ID")); 
      wfQuery.addSelectColumn(new Column("Application_Functions","FUNCTION_ID")); 
      wfQuery.addSelectColumn(new Column("Custom_Workflow","FUNCTION_ID")); 
      wfQuery.addSelectColumn(new Column("Custom_Workflow","FILE_ID")); 
      wfQuery.addSelectColumn(new Column("Workflow_In_Function","FUNCTION_ID")); 
      wfQuery.addSelectColumn(new Column("Workflow_In_Function","FILE_ID")); 
      wfQuery.addSelectColumn(new Column("Workflow_Files","WORKFLOW_ID")); 
      
      wfQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
      wfQuery.addJoin(Workflow_In_Function.getFunctionIdJoin(2));
      wfQuery.addJoin(Workflow_In_Function.getReversedFileIdJoin(2));
      // Only rows whose Workflow_Files.WORKFLOW_ID is among the map keys are read, so the keys
      // must be the same kind of id stored in that column.
      Criteria wfcri = ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), criteriaIDMap.keySet().toArray(), 8);
      wfQuery.setCriteria(wfcri);
      try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)){
    	   while(dataSet.next()) {
   		  // Column 1 is the function's Application_Functions.APPLICATION_ID. The last column is
   		  // Workflow_Files.WORKFLOW_ID, which is used to look up the base app in criteriaIDMap.
   		  Long refFunAppId =(Long) dataSet.getValue(1);
   		  Long workflowID = (Long) dataSet.getValue(dataSet.getColumnCount());
   		  Long baseAppID = criteriaIDMap.get(workflowID);
          // Only a function owned by a different app than the workflow adds a dependency; same-app
          // references are ignored.
          if (!baseAppID.equals(refFunAppId))
          {
            LOGGER.log(Level.INFO, "ADLM App Criteria reference :::baseAppId::{0}::::refFunAppId::{1}::::", new Object[] { baseAppID, refFunAppId });
            ADLMDependencyUtil.addOrUpdateDependentApps(baseAppID, refFunAppId, dependentAppIDsMap);
          }
   	  	}
      }catch (Exception e) {
    	  throw e;
	  }
	}
	}
	
	// Function/view reference deps which are Hidden
	// Function/view in workflow through multiple workflow group hierarchy
	public static void get_Workflow_Function_Deps(Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Application_Functions"));
        wfQuery.addSelectColumn(new Column("Application_Functions","APPLICATION_ID")); 
        wfQuery.addSelectColumn(new Column("Application_Functions","FUNCTION_ID")); 
        wfQuery.addSelectColumn(new Column("Custom_Workflow","FUNCTION_ID")); 
        wfQuery.addSelectColumn(new Column("Custom_Workflow","FILE_ID")); 
        wfQuery.addSelectColumn(new Column("Workflow_In_Function","FUNCTION_ID")); 
        wfQuery.addSelectColumn(new Column("Workflow_In_Function","FILE_ID"));  
        wfQuery.addSelectColumn(new Column("Workflow_Files","WORKFLOW_ID"));  
        wfQuery.addSelectColumn(new Column("Workflow_Files","FILE_ID"));  
        wfQuery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID")); 
        wfQuery.addSelectColumn(new Column("App_Workflow_Actions","GROUP_ID"));  
        wfQuery.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));  
        wfQuery.addSelectColumn(new Column("App_Workflow_Groups","GROUP_ID"));  
        wfQuery.addSelectColumn(new Column("App_Workflow_Groups","WORKFLOW_ID"));  
        wfQuery.addSelectColumn(new Column("App_Workflows","WORKFLOW_ID"));  
        wfQuery.addSelectColumn(new Column("App_Workflows","APPLICATION_ID"));  
        
        wfQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
        wfQuery.addJoin(Workflow_In_Function.getFunctionIdJoin(2));
        wfQuery.addJoin(Workflow_In_Function.getReversedFileIdJoin(2));
        wfQuery.addJoin(App_Workflow_Actions.getCustomProcessIdJoin(2));
        wfQuery.addJoin(App_Workflow_Actions.getReversedGroupIdJoin(2));
        wfQuery.addJoin(App_Workflow_Groups.getReversedWorkflowIdJoin(2));
        
        // This compares the function's app with the workflow's app column to column, so the result
        // depends on how the two apps relate rather than on any fixed id.
        Criteria wfcri = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), new Column("App_Workflows", "APPLICATION_ID"), 1);
        wfQuery.setCriteria(wfcri);
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)){
        	while(dataSet.next()) {
	    		  // The last column is App_Workflows.APPLICATION_ID, the app owning the workflow.
	    		  // Column 1 is the app owning the referenced function.
	    		  Long baseAppId =(Long) dataSet.getValue(dataSet.getColumnCount());
	    		  Long refFunAppId =(Long) dataSet.getValue(1);
				  LOGGER.log(Level.INFO, "ADLM Function in Workflow reference :::baseAppId::{0}::::refFunAppId::{1}::::", new Object[]{baseAppId, refFunAppId});
				  ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refFunAppId, dependentAppIDsMap);    		  
	    	 }
		}catch (Exception e) {
			throw e;
		}
	}
	
	// Function/Views reference in Custom Function qry which are hidden
	public static void get_View_Function_Deps(Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Functions"));
		selectQuery.addSelectColumn(new Column("Application_Functions","APPLICATION_ID")); 
		selectQuery.addSelectColumn(new Column("Application_Functions","FUNCTION_ID")); 
		selectQuery.addSelectColumn(new Column("Custom_Workflow","FUNCTION_ID")); 
		selectQuery.addSelectColumn(new Column("Custom_Workflow","FILE_ID")); 
		selectQuery.addSelectColumn(new Column("Workflow_Files","WORKFLOW_ID")); 
		selectQuery.addSelectColumn(new Column("Workflow_Files","FILE_ID"));  
		selectQuery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID")); 
		selectQuery.addSelectColumn(new Column("App_Workflow_Actions","GROUP_ID"));  
		selectQuery.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));  
		selectQuery.addSelectColumn(new Column("App_Workflow_Groups","GROUP_ID"));  
		selectQuery.addSelectColumn(new Column("App_Workflow_Groups","WORKFLOW_ID"));  
		selectQuery.addSelectColumn(new Column("App_Workflows","WORKFLOW_ID"));  
		selectQuery.addSelectColumn(new Column("App_Workflows","APPLICATION_ID"));  
		
		selectQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
		// Unlike the function-in-workflow query, this reaches the workflow file through
		// Custom_Workflow directly, with no Workflow_In_Function hop.
		selectQuery.addJoin(Custom_Workflow.getReversedFileIdJoin(2));
		selectQuery.addJoin(App_Workflow_Actions.getCustomProcessIdJoin(2));
		selectQuery.addJoin(App_Workflow_Actions.getReversedGroupIdJoin(2));
		selectQuery.addJoin(App_Workflow_Groups.getReversedWorkflowIdJoin(2));
		
		Criteria cri = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), new Column("App_Workflows", "APPLICATION_ID"), 1);
		selectQuery.setCriteria(cri);
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
	    	while(dataSet.next()) {
	    		  Long refFunAppId =(Long) dataSet.getValue(1);
	    		  // Same column reading as the workflow query: column 1 is the function's app and
	    		  // the last column is the workflow's app.
	    		  Long baseAppId =(Long) dataSet.getValue(dataSet.getColumnCount());
	    		  LOGGER.log(Level.INFO, "ADLM View in Function reference :::baseAppId::{0}::::refFunAppId::{1}::::", new Object[]{baseAppId, refFunAppId});
	    		  ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refFunAppId, dependentAppIDsMap);    		  
	    	 }
		}catch (Exception e) {
			throw e;
		}
	}
	
	// Function reference in Custom Function qry which are hidden
	public static void get_Function_Function_Deps(Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Application_Functions"));
        wfQuery.addSelectColumn(new Column("Application_Functions","APPLICATION_ID")); 
        wfQuery.addSelectColumn(new Column("Application_Functions","FUNCTION_ID")); 
        wfQuery.addSelectColumn(new Column("Custom_Workflow","FUNCTION_ID")); 
        wfQuery.addSelectColumn(new Column("Custom_Workflow","FILE_ID")); 
        wfQuery.addSelectColumn(new Column("Workflow_In_Function","FUNCTION_ID")); 
        wfQuery.addSelectColumn(new Column("Workflow_In_Function","FILE_ID"));  
        wfQuery.addSelectColumn(new Column("Workflow_Files","WORKFLOW_ID"));  
        wfQuery.addSelectColumn(new Column("Workflow_Files","FILE_ID"));  
        wfQuery.addSelectColumn(new Column("Custom_Workflow_Alias","FILE_ID"));  
        wfQuery.addSelectColumn(new Column("Custom_Workflow_Alias","FUNCTION_ID"));  
        wfQuery.addSelectColumn(new Column("Application_Functions_Alias","FUNCTION_ID"));  
        wfQuery.addSelectColumn(new Column("Application_Functions_Alias","APPLICATION_ID"));  
        
        wfQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
        wfQuery.addJoin(Workflow_In_Function.getFunctionIdJoin(2));
        wfQuery.addJoin(Workflow_In_Function.getReversedFileIdJoin(2));
        // The second copies of Custom_Workflow and Application_Functions are aliased so the
        // function whose file calls another function can be joined apart from the called one.
        // Without aliases both roles would resolve to the same rows.
        wfQuery.addJoin(Custom_Workflow.getFileIdJoin(2,"Workflow_Files","Custom_Workflow_Alias"));
        wfQuery.addJoin(Application_Functions.getFunctionIdJoin(2,"Custom_Workflow_Alias","Application_Functions_Alias"));
        
        // This compares the called function's app with the calling function's app as two columns,
        // not against a fixed value.
        Criteria wfcri = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), new Column("Application_Functions_Alias", "APPLICATION_ID"), 1);
        wfQuery.setCriteria(wfcri);
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)){
        	while(dataSet.next()) {
	    		  // The last column is Application_Functions_Alias.APPLICATION_ID, the calling
	    		  // app. Column 1 is the called function's app.
	    		  Long baseAppId =(Long) dataSet.getValue(dataSet.getColumnCount());
	    		  Long refFunAppId =(Long) dataSet.getValue(1);
				  LOGGER.log(Level.INFO, "ADLM Function in Function reference :::baseAppId::{0}::::refFunAppId::{1}::::", new Object[]{baseAppId, refFunAppId});
				  ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refFunAppId, dependentAppIDsMap);    		  
	    	 }
		}catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Get Stateful Report Workflow References
	 * 
	 * @param appLinkName
	 * @param workflow
	 * @param references
	 * @throws Exception
	 */
	public static void getStatefulReportWorkflowReferences(String appLinkName, ZCWorkflows workflow, List<HashMap<String, Object>> references) throws Exception {

		SelectQuery selectQuery = getStatefulReportWorkflowReferencesQuery(workflow);

		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);

		// Navigate through View_Actions row
		Iterator<Row> viewRows = dataObject.getRows("View_Actions");
		while (viewRows.hasNext()) {

			Row viewRow = viewRows.next();
			String actionItemName = (String) viewRow.get("ACTION_NAME");

			// Get the PageComponent to get the view display name
			Row pageCompRow = dataObject.getRow("Page_Component", viewRow);
			String viewName = (String) pageCompRow.get("DISPLAY_NAME");

			Iterator<Row> templateConfigRows = dataObject.getRows("Template_Config_Actions", viewRow);
			JSONArray menuNamesList = new JSONArray();
			// Navigate Template_Config_Actions row
			while (templateConfigRows.hasNext()) {

				Row templateConfigRow = templateConfigRows.next();
				menuNamesList.put(templateConfigRow.get("ACTION_NAME"));
			}

			// Add data to hashMap
			HashMap<String, Object> referencesMap = new HashMap<String, Object>();
			referencesMap.put("app_link_name", appLinkName);
			referencesMap.put("view_name", viewName);
			referencesMap.put("custom_action_name", actionItemName);
			// The key is present only when at least one template action exists, so readers must
			// handle its absence.
			if (menuNamesList.length() > 0) {
				referencesMap.put("menu_names_list", menuNamesList);
			}

			references.add(referencesMap);
		}

		// This counts the caller's list, so entries passed in before the call also trigger the
		// log.
		if (references.size() != 0) {
			LOGGER.log(Level.SEVERE, "View Function reference found for the Workflow id : {0}", workflow.getWorkflowId());
		}
	}

	/**
	 * Builds the query for Stateful Report Workflow References
	 * 
	 * @param workflow
	 * @return
	 */
	public static SelectQuery getStatefulReportWorkflowReferencesQuery(ZCWorkflows workflow) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Actions"));
		selectQuery.addSelectColumn(Column.getColumn("View_Actions", "ACTION_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Template_Config_Actions", "ACTION_NAME"));

		selectQuery.addJoin(new Join(new Table("View_Actions"), new Table("Template_Config_Actions"), new String[] { "VIEW_ACTION_ID" }, new String[] { "VIEW_ACTION_ID" }, 1));
		// The view action's VIEW_ID is matched against Page_Component.PAGE_COMPONENT_ID.
		selectQuery.addJoin(new Join(new Table("View_Actions"), new Table("Page_Component"), new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 1));

		// The workflow id is matched against View_Actions.ACTION_ID and further limited to the
		// workflow's own app.
		Criteria cri = ZCCriteria.get(new Column("View_Actions", "ACTION_ID"), workflow.getWorkflowId(), 0);
		cri = cri.and(ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), workflow.getAppId(), 0));

		selectQuery.setCriteria(cri);

		return selectQuery;
	}

	/**
	 * Get the workflows by type and appID
	 * 
	 * @param appId
	 * @param workflowType
	 * @return
	 * @throws Exception
	 */
	public static DataObject getWorkflowsByType(Long appId, int workflowType) throws Exception {
		// The result holds workflows joined with their web application and event rows, filtered by
		// both app and type.
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addWebApplicationJoinAndColumns(workflowQuery);
		addAppWorkflowEventsJoinAndColumns(workflowQuery);
		Criteria criteria = applyAppCriteria(appId);
		criteria = criteria.and(applyCriteriaToFilterWorkflowsByType(workflowType));
		workflowQuery.setCriteria(criteria);
		return ZohoCreatorUtil.getPersistence().get(workflowQuery);
	}

}
