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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.packages.v2.util.DependencyHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONObject;

@SuppressWarnings("PMD")
public class WorkflowReferenceUtil {
	
	protected static Logger LOGGER;
	
	private static Criteria getScheduleCriteria(List<Long> scheduleIDList) {
	    return new Criteria(new Column("App_Workflow_Form_Events", 
	                                    "CRITERIA_ID"), 
	                        scheduleIDList.toArray(), 
	                        8);
	  }

	  private static Criteria getBlueprintCriteria(List<Long> blueprintIDList) {
		    return ZCCriteria.get(new Column("Blueprint_Criteria", 
		                                     "CRITERIA_ID"), 
		                          blueprintIDList.toArray(), 
		                          8);
		  }

	  private static Criteria getBatchProcessCriteria(List<Long> fileIDList) {
		    return ZCCriteria.get(new Column("Batch_Process_Criteria", 
		                                     "CRITERIA_ID"), 
		                          fileIDList.toArray(), 
		                          8);
		  }

	  private static Criteria getTransitionCriteria(List<Long> fileIDList) {
		    return ZCCriteria.get(new Column("Manual_Transition", "CRITERIA_ID"), 
		                          fileIDList.toArray(), 
		                          8);
		  }
	  
	  private static Criteria getTransitionFieldsCriteria(List<Long> fileIDList) {
	    return ZCCriteria.get(new Column("Fields_In_Transition", 
	                                    "FORM_COMPONENT_ID"), 
	                         fileIDList.toArray(), 
	                         8);
	  }

	  private static Criteria getPaymentConfig(List<Long> fieldsToCheck) throws Exception {
	    return new Criteria(new Column("Payment_Config", 
	                                   "FORM_COMPONENT_ID"), 
	                        fieldsToCheck.toArray(), 
	                        8);
	  }

	  private static Criteria getPaymentCriteria(List<Long> fileIDList) throws Exception {
	    return new Criteria(new Column("Payment_Config", "CRITERIA_ID"), 
	                        fileIDList.toArray(), 
	                        8);
	  }

	  private static Criteria getGroupCriteria(List<Long> fileIDList) throws Exception {
	    return new Criteria(new Column("App_Workflow_Groups", 
	                                   "CRITERIA_ID"), 
	                        fileIDList.toArray(), 
	                        8);
	  }

	  /**
	   * One list is matched against both CRITERIA_ID and CUSTOM_PROCESS_ID, so a single ID selects
	   * actions that reference it in either role.
	   */
	  private static Criteria getActionCriteria(List<Long> fileIDList) throws Exception {
	    Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflow_Actions", 
	                                                        "CRITERIA_ID"), 
	                                             fileIDList.toArray(), 
	                                             8);
		actionCriteria = actionCriteria.or(ZCCriteria.get(new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID"),fileIDList.toArray(), 8));
	    return actionCriteria;  
	  }
	  
	  protected static Criteria applyAppCriteria(Long appID) throws Exception {
		  return ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appID,
				  0);
		}
	  
	  protected static Criteria applyCriteriaToFilterPushNotificationTasks() {
		  return ZCCriteria.get(new Column("App_Workflow_Actions","TYPE"),15,0);
	  }
	  protected static Criteria applyCriteriaToFilterActionsByTaskType(int type) {
		  return ZCCriteria.get(new Column("App_Workflow_Actions","TYPE"),type,0);
	  }
	  
	/**
	 * Expects a non-empty list: with none, crit is still null when it is ANDed in at the end.
	 */
	private static Criteria getDataAccessExpressionCriteria(List<Long> fileIDList)
			throws Exception {
		Criteria actionCriteria = ZCCriteria.get(new Column(
				"App_Workflow_Actions", "TYPE"), new Integer[] { 20, 21, 22 },
				8);

		
		Criteria crit = null;
		// Each ID is matched in string form against CONFIG with comparator 12, and the terms are
		// ORed. For IDs [5, 9] the result is TYPE in {20, 21, 22} AND (CONFIG cmp12 "5" OR CONFIG
		// cmp12 "9").
		for (int index = 0; index < fileIDList.size(); index++) {
			if (index == 0) {
				crit = ZCCriteria.get(
						new Column("App_Workflow_Actions", "CONFIG"),
						fileIDList.get(index).toString(), 12);
			} else {
				crit = crit.or(ZCCriteria.get(new Column(
						"App_Workflow_Actions", "CONFIG"), fileIDList
						.get(index).toString(), 12));
			}
		}

		actionCriteria = actionCriteria.and(crit);
		return actionCriteria;
	}
	
	/**
	 * Both tables must be joined in the caller's query for this criteria to apply.
	 */
	private static Criteria getPromptActionCrit(Long appID, Long formID) {
		Criteria promptActionCrit = ZCCriteria.get(new Column(
				"Prompt_Action", "APPLICATION_ID"), appID,
				0);
		promptActionCrit = promptActionCrit.and(ZCCriteria.get(new Column(
				"Record_Prompt_Action", "FORM_ID"), formID, 0));
		return promptActionCrit;
	}
					
	/**
	 * Unlike getDataAccessExpressionCriteria, this matches a single form ID and is scoped to one
	 * application.
	 */
	private static Criteria getDataAccessCriteria(Long appID, Long formID)
			throws Exception {

		Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflows",
				"APPLICATION_ID"), appID, 0);

		actionCriteria = actionCriteria.and(ZCCriteria.get(new Column(
				"App_Workflow_Actions", "TYPE"), new Integer[] { 20, 21, 22 },
				8));
		actionCriteria = actionCriteria.and(ZCCriteria.get(new Column(
				"App_Workflow_Actions", "CONFIG"), formID.toString(),
				12));

		return actionCriteria;
	}
	
	/**
	 * templateID is passed as a Long but compared against the CONFIG column with comparator 12.
	 */
	private static Criteria getTemplateCriteriaInSendMailTask(Long appID, Long templateID) throws Exception{
		Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflows",
				"APPLICATION_ID"), appID, 0);

		actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("App_Workflow_Actions",
				"TYPE"), 7, 0));

		actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("App_Workflow_Actions",
				"CONFIG"), templateID, 12));

		return actionCriteria;
	}
	
	/**
	 * Both conditions must hold: the custom process type must be 100 and the ID must equal the
	 * given file ID.
	 */
	private static Criteria getRunAFunctionTaskRef(Long fileID) throws Exception{
		Criteria actionCriteria = new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), 100, 0);
		actionCriteria = actionCriteria.and( new Criteria( new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID"), fileID, 0 ));
		return actionCriteria;
	}
	
	private static Criteria getActionFieldsCriteria(List<Long> fieldsToCheck)
			throws Exception {
		return new Criteria(new Column("App_Workflow_Action_Fields",
				"FORM_COMPONENT_ID"), 
				fieldsToCheck.toArray(), 8);
	}
	
	private static Criteria getFunctionCriteria(List<Long> fileIDList) throws Exception{
		return new Criteria(new Column("Custom_Workflow",
				 "FILE_ID"), 
				fileIDList.toArray(), 8);
	}

	private static Criteria excludeAppInWorkflow(Long appID) throws Exception  {
		return ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"),
				appID, 1);
	}

	private static Criteria excludeAppInFunction(Long appID) throws Exception {
		return ZCCriteria.get(new Column("Application_Functions",
				"APPLICATION_ID"), appID, 1);
	}
	
	private static Criteria applyCriteriaToFilterWorkflowsByType(int workflowType) {
		return ZCCriteria.get(new Column("App_Workflows","TYPE"), workflowType, 0);
	}
	
	protected static Criteria applyAppCriteriaToApplicationFunctionsTable(Long appID) {
		return ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"), appID, 0);
	}
	protected static Criteria applyCloudFunctionCriteria() {
        return ZCCriteria.get(new Column("Custom_Workflow","LANGUAGE"), 0, 1);
    }
	
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
		// The holder's component ID is used as the App_Workflows WORKFLOW_ID.
		fillFormWorkflowDependency(dependencyHolderObj,dependencyHolderObj.getComponentId());
	}

	
	
	/**
	 * Direct targets (form, field, subform field, button) are collected first. Task, function and
	 * template references are added after them, and the holder receives the map only once both
	 * passes are done.
	 */
	public static void fillFormWorkflowDependency(DependencyHolder dependencyHolderObj,Long formWFId) throws Exception {
		Map<String, List<Object>> workflowDependencies = new HashMap<String, List<Object>>();
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addAppWorkflowFormWorkflows( workflowQuery );
		addAppWorkflowFormFieldWorkflows( workflowQuery );
		addAppWorkflowSubformFieldWorkflows( workflowQuery );
		addAppWorkflowButtonWorkflows( workflowQuery );
		Criteria workflowCriteria = ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), formWFId, 0);
		workflowQuery.setCriteria( workflowCriteria );
		DataObject dobj = DataAccess.get( workflowQuery );
		// getRow reads only the first row of each joined table, so at most one target per kind is
		// recorded.
		if(dobj.containsTable("Form_Workflows")) {
			addWorkflowDependencies(workflowDependencies, "PageComponent",
					(Long) dobj.getRow("Form_Workflows").get("FORM_ID")
					);
		}
		if(dobj.containsTable("FormField_Workflows")) {
			addWorkflowDependencies(workflowDependencies, "formComponent",
					(Long) dobj.getRow("FormField_Workflows").get("FORM_COMPONENT_ID")
					);
		}
		// A subform-field workflow depends on both the field and the subform field that holds it.
		if(dobj.containsTable("SubFormField_Workflows")) {
			addWorkflowDependencies(workflowDependencies, "formComponent",
					(Long) dobj.getRow("SubFormField_Workflows").get("FORM_COMPONENT_ID")
					);
			addWorkflowDependencies(workflowDependencies, "formComponent",
					(Long) dobj.getRow("SubFormField_Workflows").get("SUB_FORM_COMPONENT_ID")
					);
		}
		if(dobj.containsTable("Form_Button_Workflow")) {
			addWorkflowDependencies(workflowDependencies, "buttonComponent",
					(Long) dobj.getRow("Form_Button_Workflow").get("BUTTON_ID")
					);
		}
		fillWorkflowDependency(formWFId,workflowDependencies);
		addWFDependenciesToHolder(dependencyHolderObj,workflowDependencies);
		
	}
	/**
	 * This fills the caller's map and also returns it. Lists are appended to, so the same map can
	 * be passed again to accumulate results.
	 */
	public static Map<String, List<Object>> fillWorkflowDependency(Long WorkflowID,Map<String, List<Object>> workflowDependencies) throws Exception {
		SelectQuery appWorkflowQuery = constructAppWorkflowQuery(
				 WorkflowID);
		DataObject dobj = DataAccess.get(appWorkflowQuery);
		List<Long> workflowIds = new ArrayList<Long>();
		List<Long> actionIds = new ArrayList<Long>();
		Iterator workflowIter = dobj.getRows("App_Workflow_Groups");
		while(workflowIter.hasNext()) {
			Row appWorkflowGroup = (Row) workflowIter.next();
			// Group CRITERIA_IDs are queued together with action CUSTOM_PROCESS_IDs. All of them
			// are then scanned as workflow files in fillDelugeWorkflowDependency.
			if(appWorkflowGroup.get("CRITERIA_ID") != null) {
				workflowIds.add((Long)appWorkflowGroup.get("CRITERIA_ID"));
			}
			
			// A separate action query runs for each group, so the query count grows with the
			// number of groups.
			SelectQuery appWorkflowActions = new SelectQueryImpl(new Table("App_Workflow_Actions"));
			appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
			appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
			appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "GROUP_ID"));
			appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
			appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"));
			appWorkflowActions.addSelectColumn(new Column("App_Workflow_Action_Fields", "ACTION_ID"));
			appWorkflowActions.addSelectColumn(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"));
			appWorkflowActions.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields", new String[] {"ACTION_ID"}, new String[] {"ACTION_ID"}, 1));
			appWorkflowActions.setCriteria(ZCCriteria.get(new Column("App_Workflow_Actions", "GROUP_ID"), appWorkflowGroup.get("GROUP_ID"), 0));
			DataObject appWorkflowActionDob = DataAccess.get(appWorkflowActions);
			Iterator<Row> appWorkflowActionsIter = appWorkflowActionDob.getRows("App_Workflow_Actions");
			boolean isReportWorkflow = Boolean.FALSE;
			// TYPE is read from the single App_Workflows row, so every group gets the same value.
			// The cast requires TYPE to be non-null.
			if((int)dobj.getRow("App_Workflows").get("TYPE") == 5) {
				isReportWorkflow = Boolean.TRUE;
			}
			while(appWorkflowActionsIter.hasNext()) {
				Row appWorkflowAction = (Row) appWorkflowActionsIter.next();
				Long delugeWorkflowID = (Long) appWorkflowAction.get("CUSTOM_PROCESS_ID");
				if(delugeWorkflowID != null) {
					workflowIds.add((Long)appWorkflowAction.get("CUSTOM_PROCESS_ID"));
				}
				// The (int) cast is reached only for report workflows with a non-null
				// CUSTOM_PROCESS_ID. There, CUSTOM_PROCESS_TYPE must be non-null as well.
				if(delugeWorkflowID != null && isReportWorkflow && (int)appWorkflowAction.get("CUSTOM_PROCESS_TYPE") != 101) {
					// Expects a Custom_Workflow row for this FILE_ID. Only its non-null
					// FUNCTION_ID is recorded under "Functions".
					Long functionID = (Long) DataAccess.get("Custom_Workflow",
							ZCCriteria.get(new Column("Custom_Workflow", "FILE_ID"), delugeWorkflowID, 0)
							).getRow("Custom_Workflow").get("FUNCTION_ID");
					if(functionID != null) {
					addWorkflowDependencies(workflowDependencies, "Functions",
							functionID
							);
					}
				}
				Integer actionType = (Integer) appWorkflowAction.get("TYPE");
				// send mail, post and push notification tasks
				if(actionType.equals(7) || actionType.equals(6) || actionType.equals(15)) {
					// Only these action types are re-read for CONFIG in
					// fillWorkflowActionDependency.
					actionIds.add((Long)appWorkflowAction.getLong("ACTION_ID"));
				}
				
			}
			Iterator<Row> appWorkflowActionFieldsIter = appWorkflowActionDob.getRows("App_Workflow_Action_Fields");
			while(appWorkflowActionFieldsIter.hasNext()) {
				Row appWorkflowActionFields = (Row)appWorkflowActionFieldsIter.next();
				addWorkflowDependencies(workflowDependencies, "formComponent",
						(Long)appWorkflowActionFields.get("FORM_COMPONENT_ID")
						);
			}
		}
		if(dobj.containsTable("FormWFVsPage")) {
			addWorkflowDependencies(workflowDependencies, "PageComponent",
					(Long) dobj.getRow("FormWFVsPage").get("PAGE_COMPONENT_ID")
					);
		}
		
		// The application ID passed here limits report-name lookups to the workflow's own
		// application.
		if(!actionIds.isEmpty()) {
			fillWorkflowActionDependency(workflowDependencies,
					actionIds, (Long) dobj.getRow("App_Workflows").getLong("APPLICATION_ID"));
		}
		if(!workflowIds.isEmpty()) {
			fillDelugeWorkflowDependency(workflowDependencies,
					workflowIds);
		}
		
		return workflowDependencies;
		
	}
	/**
	 * actionIds must be non-empty, since it is used as the value list of the ACTION_ID criteria.
	 * fillWorkflowDependency only calls this when the list is non-empty.
	 */
	public static void fillWorkflowActionDependency(Map<String, List<Object>> workflowDependencies,List<Long> actionIds,Long appID)
			throws Exception {
		SelectQuery appWorkflowActions = new SelectQueryImpl(new Table("App_Workflow_Actions"));
		appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
		appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
		appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
		appWorkflowActions.setCriteria(ZCCriteria.get(new Column("App_Workflow_Actions", "ACTION_ID"), actionIds.toArray(), 8));
		DataObject actionDo = DataAccess.get(appWorkflowActions);
		Iterator<Row> appWorkflowActionIter = actionDo.getRows("App_Workflow_Actions");
		while(appWorkflowActionIter.hasNext()) {
			Row actionRow = (Row) appWorkflowActionIter.next();
			// CONFIG must hold JSON object text. A null or malformed value throws here, outside
			// the try below, and aborts the whole method.
			JSONObject actionConfig = new JSONObject((String)actionRow.get("CONFIG"));
			if(actionConfig.has("TEMPLATE")) {
				addWorkflowDependencies(workflowDependencies, "emailTemplate",
						actionConfig.getLong("TEMPLATE")
						);
			}
			// "component" and "view" both name page components and share the "PageComponent" key.
			if(actionConfig.has("component")) {
				addWorkflowDependencies(workflowDependencies, "PageComponent",
						actionConfig.getLong("component")
						);
			}

			if(actionConfig.has("view")) {
				addWorkflowDependencies(workflowDependencies, "PageComponent",
						actionConfig.getLong("view")
						);
			}
			// Only failures while resolving reportAttachment are caught. A non-numeric "TEMPLATE",
			// "component" or "view" value makes getLong throw and propagates to the caller.
			if(actionConfig.has("reportAttachment")) {
				// the attachment may hold either a report name or a page component id
				try {
					String reportName = actionConfig.getString("reportAttachment");
					
					// isNumber also accepts forms such as "12.5". Long.parseLong rejects these, so
					// they end in the catch block and add nothing.
					if(!NumberUtils.isNumber(reportName)) {
						SelectQuery pageCompt = new SelectQueryImpl( new Table("Page_Component") );
						pageCompt.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
						pageCompt.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
						pageCompt.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
						pageCompt.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
						pageCompt.addJoin( new Join("Page_Component","WebApplication", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1));
						// A name is resolved only within the workflow's own application. If no
						// page component matches, the lookup throws, and that is logged and
						// skipped.
						Criteria cri = ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), reportName, 0);
						cri = cri.and( ZCCriteria.get( new Column("WebApplication", "APPLICATION_ID"),appID, 0 ));
						pageCompt.setCriteria(cri);
						addWorkflowDependencies(workflowDependencies, "PageComponent",
								DataAccess.get(pageCompt).getRow("Page_Component").getLong("PAGE_COMPONENT_ID")
								);
					}else {
						addWorkflowDependencies(workflowDependencies, "PageComponent",
								Long.parseLong(reportName)
								);
					}
				}catch(Exception e) {
					LOGGER.log(Level.SEVERE,"::ERROR on fetching report::::", actionConfig.getString("reportAttachment"));
				}
			}

		}
	}
	
	public static void fillDelugeWorkflowDependency(Map<String, List<Object>> workflowDependencies,List<Long> workflowIds)
			throws Exception{
		// Each ID costs six queries, plus the app-variable lookup done through ReferenceUtil.
		Iterator workflowIdIter = workflowIds.iterator();
		while(workflowIdIter.hasNext()) {
			Long workflowId = (Long)workflowIdIter.next();
			SelectQuery workflowQuery = getWorkflowFilesQuery(workflowId);
			addFormComponentInDelugeTaskQuery(workflowQuery);
			DataObject workflowDo = DataAccess.get(workflowQuery);
			Iterator<Row> workflowIter = workflowDo.getRows("Form_Component");
			while(workflowIter.hasNext()) {
				Long formComp = (Long)workflowIter.next().get("FORM_COMPONENT_ID");
				addWorkflowDependencies(workflowDependencies, "formComponent",
						formComp
						);
			}
			// The query is rebuilt before each step because every add*InDelugeTaskQuery call
			// extends the query it is given. Reusing it would stack the joins from the previous
			// step.
			workflowQuery = getWorkflowFilesQuery(workflowId);
			addPageComponentInDelugeTaskQuery(workflowQuery);
			workflowDo = DataAccess.get(workflowQuery);
			workflowIter = workflowDo.getRows("Page_Component");
			while(workflowIter.hasNext()) {
				Long pageCompID = (Long)workflowIter.next().get("PAGE_COMPONENT_ID");
				addWorkflowDependencies(workflowDependencies, "PageComponent",
						pageCompID
						);
			}
			workflowQuery = getWorkflowFilesQuery(workflowId);
			addFunctionsInDelugeTaskQuery(workflowQuery);
			workflowDo = DataAccess.get(workflowQuery);
			workflowIter = workflowDo.getRows("Custom_Workflow");
			while(workflowIter.hasNext()) {
				addWorkflowDependencies(workflowDependencies, "Functions",
						(Long) workflowIter.next().get("FUNCTION_ID")
						);
			}
			workflowQuery = getWorkflowFilesQuery(workflowId);
			addConnectionsInDelugeTaskQuery(workflowQuery);
			workflowDo = DataAccess.get(workflowQuery);
			workflowIter = workflowDo.getRows("Connection_Details");
			while(workflowIter.hasNext()) {
				addWorkflowDependencies(workflowDependencies, "Connections",
						(Long) workflowIter.next().get("CONNECTION_ID")
						);
			}
			workflowQuery = getWorkflowFilesQuery(workflowId);
			addTemplatesInDelugeTaskQuery(workflowQuery);
			workflowDo = DataAccess.get(workflowQuery);
			workflowIter = workflowDo.getRows("Template_Config");
			while(workflowIter.hasNext()) {
				addWorkflowDependencies(workflowDependencies, "emailTemplate",
						(Long) workflowIter.next().get("TEMPLATE_ID")
						);
			}
			// This reads from the result of the template query above, not from a fresh query.
			// Application_Page rows are only present if addTemplatesInDelugeTaskQuery joined that
			// table.
			workflowIter = workflowDo.getRows("Application_Page");
			while(workflowIter.hasNext()) {
				addWorkflowDependencies(workflowDependencies, "emailTemplate",
						(Long) workflowIter.next().get("PAGE_ID")
						);
			}
			workflowQuery = getWorkflowFilesQuery(workflowId);
			addBlueprintInDelugeTaskQuery(workflowQuery);
			workflowDo = DataAccess.get(workflowQuery);
			workflowIter = workflowDo.getRows("Blueprint");
			while(workflowIter.hasNext()) {
				addWorkflowDependencies(workflowDependencies, "BlueprintWorkflow",
						(Long) workflowIter.next().get("BLUEPRINT_ID")
						);
			}
			
			// App variables come from a separate lookup and are added for every workflow ID,
			// including group criteria IDs.
			List<Long> appVariableIds = ReferenceUtil.getAppVariablesUsedInWorkflow( workflowId );
			Iterator<Long> itr = appVariableIds.iterator();
			while( itr.hasNext()){
				addWorkflowDependencies(workflowDependencies, "AppVariables",
						itr.next()
						);
			}
		}
	}
}
