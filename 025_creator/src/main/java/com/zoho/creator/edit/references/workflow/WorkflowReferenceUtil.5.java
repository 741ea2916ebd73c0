package com.zoho.creator.edit.references.workflow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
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

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONObject;

public class WorkflowReferenceUtil {
  protected static Logger LOGGER;
  
  private static Criteria getPromptActionCrit(Long appId,Long formId)
  {
    Criteria promptActionCrit = ZCCriteria.get(new Column("Prompt_Action","APPLICATION_ID"),appId, 0);
    promptActionCrit = promptActionCrit.and(ZCCriteria.get(new Column("Record_Prompt_Action","FORM_ID"),formId, 0));
    
    return promptActionCrit;
  }
  
  private static Criteria getDataAccessCriteria( Long appId, Long formId) throws Exception
  {
    // The form id is embedded as the literal text "FORMID":<id> and compared against the CONFIG
    // column as text. For formId 42 this is "FORMID":42, so the stored JSON must use that exact
    // spacing and form. A null formId throws NullPointerException here.
    String formIdEntry = '"' + "FORMID" + '"' + ":" + formId.toString();
    Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflows","APPLICATION_ID"),appId,0);

    actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("App_Workflow_Actions","TYPE"),new Integer[]{20,21,22},8));

    actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("App_Workflow_Actions","CONFIG"),formIdEntry,12));
    
    return actionCriteria;
      
  }
  
  private static Criteria getTemplateCriteriaInSendMailTask( Long appId, Long templateId) throws Exception
  {
    // Same text form as the FORMID entry. For templateId 7 this is "TEMPLATE":7. Concatenating a
    // null templateId yields the text null rather than throwing.
    String templateIdEntry = '"' + "TEMPLATE" + '"' + ":" + templateId;
    Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflows","APPLICATION_ID"),appId,0);

    actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("App_Workflow_Actions","TYPE"),7,0));

    actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("App_Workflow_Actions","CONFIG"),templateIdEntry,12));
    
    return actionCriteria;  
  }
  
  private static Criteria getRunAFunctionTaskRef(Long fileID) throws Exception
  {
    Criteria actionCriteria = new Criteria(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"),100,0);
    actionCriteria = actionCriteria.and(new Criteria(new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID"),fileID,0));
    
    return actionCriteria;
  }
  
  private static Criteria getActionFieldsCriteria( List<Long> fieldsToCheck) throws Exception
  {
    
    Criteria crit = new Criteria(new Column("App_Workflow_Action_Fields","FORM_COMPONENT_ID"), fieldsToCheck.toArray(), 8);
    
    return crit;
  }
  
  private static Criteria getFunctionCriteria( List<Long> fileIDList) throws Exception
  {
    Criteria crit = new Criteria(new Column("Custom_Workflow","FILE_ID"), fileIDList.toArray(), 8);
    
    return crit;
  }
  
  private static Criteria excludeAppInWorkflow(Long appId) throws Exception
  {
    Criteria crit = ZCCriteria.get(new Column("App_Workflows","APPLICATION_ID"),appId, 1);
    
    return crit;
  }
  
  private static Criteria excludeAppInFunction(Long appId) throws Exception
  {
    Criteria crit = ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"),appId, 1);
    
    return crit;
  }
  
  private static Criteria applyCriteriaToFilterWorkflowsByType(int type){
    Criteria crit = ZCCriteria.get(new Column("App_Workflows", "TYPE"), type, 0);
    return crit;
  }
  
  protected static Criteria applyAppCriteriaToApplicationFunctionsTable( Long appId)
  {
    Criteria crit = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appId, 0);
    
    return crit;
  }
  
  protected static Criteria applyCloudFunctionCriteria(){
    Criteria crit = ZCCriteria.get(new Column("Custom_Workflow", "LANGUAGE"), 0, 1);
    return crit;
  }
  
  /**
   * The holder's component id is used as the workflow id.
   */
  public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception
  {
      fillFormWorkflowDependency(dependencyHolderObj, dependencyHolderObj.getComponentId());
  }
  
  /**
   * The workflow's link tables are joined onto one query. Only tables that returned rows appear in
   * dobj, hence the containsTable checks. Only the first row of each table is read.
   */
  public static void fillFormWorkflowDependency(DependencyHolder dependencyHolderObj, Long formWFId) throws Exception
  {
    Map<String, List<Object>> workflowDependencies = new HashMap<>();
    SelectQuery workflowQuery = getAppWorkflowQuery();
    
    addAppWorkflowFormWorkflows(workflowQuery);
    
    addAppWorkflowFormFieldWorkflows(workflowQuery);
    
    addAppWorkflowSubformFieldWorkflows(workflowQuery);
    
    addAppWorkflowButtonWorkflows(workflowQuery);
    
    Criteria workflowCriteria = ZCCriteria.get(new Column("App_Workflows","WORKFLOW_ID"), formWFId, 0);

    workflowQuery.setCriteria(workflowCriteria);
    
    DataObject dobj = DataAccess.get(workflowQuery);
    
    if(dobj.containsTable("Form_Workflows")){
      addWorkflowDependencies(workflowDependencies, "PageComponent", (Long) dobj.getRow("Form_Workflows").get("FORM_ID"));
    }
    
    if(dobj.containsTable("FormField_Workflows")){
      addWorkflowDependencies(workflowDependencies, "formComponent", (Long) dobj.getRow("FormField_Workflows").get("FORM_COMPONENT_ID"));
    }
    
    // A subform field workflow depends on both the field and its subform component.
    if(dobj.containsTable("SubFormField_Workflows")){
      addWorkflowDependencies(workflowDependencies, "formComponent", (Long) dobj.getRow("SubFormField_Workflows").get("FORM_COMPONENT_ID"));
      addWorkflowDependencies(workflowDependencies, "formComponent", (Long) dobj.getRow("SubFormField_Workflows").get("SUB_FORM_COMPONENT_ID"));
    }
    
    if(dobj.containsTable("Form_Button_Workflow")){
      addWorkflowDependencies(workflowDependencies, "buttonComponent", (Long) dobj.getRow("Form_Button_Workflow").get("BUTTON_ID"));
    }

    // Action and task dependencies are added to the same map before it is copied into the holder.
    fillWorkflowDependency(formWFId, workflowDependencies);
    
    addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
  }  
  
  /**
   * Collects everything one workflow refers to into the given map and returns that same map.
   * Criteria ids and custom process ids go to workflowIds for a file scan. Action ids of the types
   * listed in checkAndAddActionIdToFillActionLevelDependencies go to actionIds for a CONFIG scan.
   * Both follow-up passes run after all groups are read.
   */
  public static Map<String, List<Object>> fillWorkflowDependency(Long workflowID, Map<String, List<Object>> workflowDependencies) throws Exception
  {
    SelectQuery appWorkflowQuery = constructAppWorkflowQuery(workflowID);
    
    DataObject dobj = DataAccess.get(appWorkflowQuery);
    
    List<Long> workflowIds = new ArrayList<Long>(); // deluge tasks
    
    List<Long> actionIds = new ArrayList<>();
    
    Iterator workflowIter = dobj.getRows("App_Workflow_Groups");
    
    while (workflowIter.hasNext()) {
      Row appWorkflowGroup = (Row) workflowIter.next();
      // A group's criteria id is treated like a workflow id, so its files are scanned by
      // fillDelugeWorkflowDependency with the task ids.
      if (appWorkflowGroup.get("CRITERIA_ID") != null) {
        workflowIds.add((Long) appWorkflowGroup.get("CRITERIA_ID"));
      }

      SelectQuery appWorkflowActions = new SelectQueryImpl(new Table("App_Workflow_Actions"));
      
      appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));
      appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions","TYPE"));
      appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions","GROUP_ID"));
      appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
      appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"));
      
      appWorkflowActions.addSelectColumn(new Column("App_Workflow_Action_Fields", "ACTION_ID"));
      appWorkflowActions.addSelectColumn(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"));
      
      appWorkflowActions.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields", new String[]{"ACTION_ID"}, new String[]{"ACTION_ID"}, 1));
      
      // One actions query runs per group. Each query left-joins the action fields, so field rows
      // for all actions of the group come back in the same DataObject.
      appWorkflowActions.setCriteria(ZCCriteria.get(new Column("App_Workflow_Actions","GROUP_ID"),appWorkflowGroup.get("GROUP_ID"),0)); 
      
      DataObject appWorkflowActionDob = DataAccess.get(appWorkflowActions);
      
      Iterator<Row> appWorkflowActionsIter = appWorkflowActionDob.getRows("App_Workflow_Actions");
      
      boolean isReportWorkflow = Boolean.FALSE;
      
      // This reads the workflow row, not the group, so the flag is the same for every group of the
      // workflow.
      if( ((Integer) dobj.getRow("App_Workflows").get("TYPE")).intValue() == 5 )
      {
        isReportWorkflow = Boolean.TRUE;
      }
      
      while (appWorkflowActionsIter.hasNext()) {
        Row appWorkflowAction = appWorkflowActionsIter.next();
        Long delugeWorkflowID = (Long) appWorkflowAction.get("CUSTOM_PROCESS_ID");
        if(delugeWorkflowID != null){
          workflowIds.add(delugeWorkflowID);
        }
        
        // The null check on the process id comes first, so the Custom_Workflow lookup runs only
        // for actions that carry a process id.
        if (delugeWorkflowID != null && isReportWorkflow && ((Integer) appWorkflowAction.get("CUSTOM_PROCESS_TYPE")).intValue() != 101 ){
          Long functionID = (Long) DataAccess.get("Custom_Workflow",ZCCriteria.get(new Column("Custom_Workflow","FILE_ID"), delugeWorkflowID, 0)).getRow("Custom_Workflow").get("FUNCTION_ID");
          
          if(functionID != null){
            addWorkflowDependencies(workflowDependencies, "Functions", functionID);
          }
        }
	
	Integer actionType = (Integer) appWorkflowAction.get("TYPE");
	checkAndAddActionIdToFillActionLevelDependencies(actionType, actionIds, appWorkflowAction);
      }
      
      // These rows come from the left join in the actions query, one per referenced field.
      Iterator<Row> appWorkflowActionFieldsIter = appWorkflowActionDob.getRows("App_Workflow_Action_Fields");
      
      while (appWorkflowActionFieldsIter.hasNext()) {
        Row appWorkflowActionFields = appWorkflowActionFieldsIter.next();
        addWorkflowDependencies(workflowDependencies, "formComponent", (Long)appWorkflowActionFields.get("FORM_COMPONENT_ID"));
      }
    }
    
    if(dobj.containsTable("FormWFVsPage")){
      addWorkflowDependencies(workflowDependencies, "PageComponent", (Long) dobj.getRow("FormWFVsPage").get("PAGE_COMPONENT_ID"));
    }
    
    // Both follow-up passes are skipped when nothing was collected, so no query is built with an
    // empty id list.
    if(!actionIds.isEmpty()){
      // The workflow's application id scopes the lookup of report attachments given by name.
      fillWorkflowActionDependency(workflowDependencies,actionIds, dobj.getRow("App_Workflows").getLong("APPLICATION_ID"));
    }
    
    if(!workflowIds.isEmpty()){
      fillDelugeWorkflowDependency(workflowDependencies, workflowIds);
    }
    
    return workflowDependencies;
  }
  
  /**
   * Only these action types have CONFIG entries that fillWorkflowActionDependency reads. Other
   * types add nothing. A null type throws NullPointerException when the switch unboxes it.
   */
  private static void checkAndAddActionIdToFillActionLevelDependencies(Integer actionType, List<Long> actionIds, Row appWorkflowAction)
  {
    switch(actionType){
      case 6:
      case 7:
      case 8:
      case 15:
      case 16:
        actionIds.add(appWorkflowAction.getLong("ACTION_ID"));
      break;
    }
  }

  /**
   * Loads all collected actions in one query. CONFIG must parse as a JSON object, or the
   * JSONException ends the whole method. TEMPLATE, component and view must hold numeric text, or
   * Long.parseLong throws out of the method. Only reportAttachment failures are caught.
   */
  public static void fillWorkflowActionDependency(Map<String, List<Object>> workflowDependencies, List<Long> actionIds, Long appID) throws Exception
  {
    SelectQuery appWorkflowActions = new SelectQueryImpl(new Table("App_Workflow_Actions"));

    appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));
    appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions","TYPE"));
    appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions","CONFIG"));
    
    // The joined Workflow_Integration_Action rows must be in actionDo, because
    // addConnectionDependencies reads them for type 16 actions.
    joinAppWorkflowActionsToWorkflowIntegrationActionAndSelectColumns(appWorkflowActions);
    
    appWorkflowActions.setCriteria(ZCCriteria.get(new Column("App_Workflow_Actions","ACTION_ID"),actionIds.toArray(),8)); 

    DataObject actionDo = DataAccess.get(appWorkflowActions);

    Iterator<Row> appWorkflowActionIter = actionDo.getRows("App_Workflow_Actions");
    
    while(appWorkflowActionIter.hasNext()){
      Row actionRow = appWorkflowActionIter.next();
      
      Integer actionType = (Integer) actionRow.get("TYPE");
      JSONObject actionConfig = new JSONObject((String) actionRow.get("CONFIG"));
      
      addConnectionDependencies(workflowDependencies, actionType, actionConfig, actionDo, actionRow);
      
      if(actionConfig.has("TEMPLATE")){
        Object templateId = actionConfig.get("TEMPLATE");
        if(templateId != null && !templateId.toString().isEmpty()){
            addWorkflowDependencies(workflowDependencies, "emailTemplate", Long.parseLong(templateId.toString()));
        }
      }
      
      if(actionConfig.has("component")){
        Object componentId = actionConfig.get("component");
        if(componentId != null && !componentId.toString().isEmpty()){
          addWorkflowDependencies(workflowDependencies, "PageComponent", Long.parseLong(componentId.toString()));
        }
      }
      
      if(actionConfig.has("view")){
        Object viewId = actionConfig.get("view");
        if(viewId != null && !viewId.toString().isEmpty()){
          addWorkflowDependencies(workflowDependencies, "PageComponent", Long.parseLong(viewId.toString()));
        }
      }
      
      // reportAttachment holds either a page component id or a component name. "12345" is used as
      // the id directly. A name is resolved within appID through the WebApplication join.
      if(actionConfig.has("reportAttachment")){
        try{
          String reportName = actionConfig.getString("reportAttachment");
          // NumberUtils.isNumber also accepts decimals and hex such as 1.5 or 0x1F. Long.parseLong
          // rejects those, so they reach the catch block and are only logged.
          if( !NumberUtils.isNumber(reportName))
          {
            SelectQuery pageCompt = new SelectQueryImpl(new Table("Page_Component"));
            pageCompt.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
            pageCompt.addSelectColumn(new Column("Page_Component","APPLICATION_ID"));
            pageCompt.addSelectColumn(new Column("Page_Component","COMPONENT_NAME"));
            
            pageCompt.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
            pageCompt.addJoin(new Join("Page_Component","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
            
            Criteria cri = ZCCriteria.get(new Column("Page_Component","COMPONENT_NAME"),reportName,0);
            cri = cri.and(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),appID,0));
            
            pageCompt.setCriteria(cri);
            
            // If no component has that name, getRow yields nothing and the exception is logged
            // below. If several share the name, only the first returned row is recorded.
            addWorkflowDependencies(workflowDependencies, "PageComponent", DataAccess.get(pageCompt).getRow("Page_Component").getLong("PAGE_COMPONENT_ID"));
          }
          else 
          {
            addWorkflowDependencies(workflowDependencies, "PageComponent", Long.parseLong(reportName));
          }
        }catch(Exception e){
          LOGGER.log(Level.SEVERE, "::ERROR on fetching report::::", actionConfig.getString("reportAttachment"));
          }
      }
    }
  }
  
  /**
   * Type 8 keeps its connection id in CONFIG, and getLong throws JSONException if the key is
   * missing. Type 16 keeps it in the joined integration row.
   */
  private static void addConnectionDependencies(Map<String, List<Object>> workflowDependencies,
                                                                    Integer actionType, JSONObject actionConfig,
                                                                    DataObject actionDo, Row actionRow) throws DataAccessException
  {                                                                  
    if(actionType.equals(8)){
      addWorkflowDependencies(workflowDependencies, "Connections", actionConfig.getLong("connectionId"));
    }
    else if(actionType.equals(16))
    {
      // Picks the integration row related to this action, not just the first one in the
      // DataObject.
      Row workflowIntegrationActionRow = actionDo.getRow("Workflow_Integration_Action",actionRow);
      addWorkflowDependencies(workflowDependencies, "Connections", workflowIntegrationActionRow.getLong("CONNECTION_ID"));
    }
  }

  /**
   * For each workflow id this runs a series of separate lookups over its files: form components,
   * page components, functions, connections, templates and pages, blueprints, then app variables.
   * Results are appended to the given map.
   */
  public static void fillDelugeWorkflowDependency(Map<String, List<Object>> workflowDependencies, List<Long> workflowIds) throws Exception
  {
    Iterator workflowIdIter = workflowIds.iterator();
    while(workflowIdIter.hasNext()){
      Long workflowId = (Long) workflowIdIter.next();
      SelectQuery workflowQuery = getWorkflowFilesQuery(workflowId);
      
      addFormComponentInDelugeTaskQuery(workflowQuery);
      
      DataObject workflowDo = DataAccess.get(workflowQuery);
      
      Iterator<Row> workflowIter = workflowDo.getRows("Form_Component");
      
      while(workflowIter.hasNext()){
        Long formComp = (Long) workflowIter.next().get("FORM_COMPONENT_ID");
        addWorkflowDependencies(workflowDependencies, "formComponent", formComp);
      }
      
      // A fresh base query is needed each time because the add methods append joins. Reusing the
      // query would stack the previous joins onto the next lookup.
      workflowQuery = getWorkflowFilesQuery(workflowId);
      
      addPageComponentInDelugeTaskQuery(workflowQuery);
      
      workflowDo = DataAccess.get(workflowQuery);
      
      workflowIter = workflowDo.getRows("Page_Component");
      
      while(workflowIter.hasNext()){
        Long pageCompID = (Long) workflowIter.next().get("PAGE_COMPONENT_ID");
        addWorkflowDependencies(workflowDependencies, "PageComponent", pageCompID);
      }
      
      workflowQuery = getWorkflowFilesQuery(workflowId);
      
      addFunctionsInDelugeTaskQuery(workflowQuery);
      
      workflowDo = DataAccess.get(workflowQuery);
      
      workflowIter = workflowDo.getRows("Custom_Workflow");
      
      while(workflowIter.hasNext()){
        addWorkflowDependencies(workflowDependencies, "Functions", (Long) workflowIter.next().get("FUNCTION_ID"));
      }
      
      workflowQuery = getWorkflowFilesQuery(workflowId);
      
      addConnectionsInDelugeTaskQuery(workflowQuery);
      
      workflowDo = DataAccess.get(workflowQuery);
      
      workflowIter = workflowDo.getRows("Connection_Details");
      
      while(workflowIter.hasNext()){
        addWorkflowDependencies(workflowDependencies, "Connections", (Long) workflowIter.next().get("CONNECTION_ID"));
      }
      
      workflowQuery = getWorkflowFilesQuery(workflowId);
      
      addTemplatesInDelugeTaskQuery(workflowQuery);
      
      workflowDo = DataAccess.get(workflowQuery);
      
      workflowIter = workflowDo.getRows("Template_Config");
      
      while(workflowIter.hasNext()){
        addWorkflowDependencies(workflowDependencies, "emailTemplate", (Long) workflowIter.next().get("TEMPLATE_ID"));
      }
      
      // Application_Page rows come from the same DataObject as the template query. Their PAGE_ID
      // values are also recorded under emailTemplate.
      workflowIter = workflowDo.getRows("Application_Page");
      
      while(workflowIter.hasNext()){
        addWorkflowDependencies(workflowDependencies, "emailTemplate", (Long) workflowIter.next().get("PAGE_ID"));
      }
      
      workflowQuery = getWorkflowFilesQuery(workflowId);
      
      addBlueprintInDelugeTaskQuery(workflowQuery);
      
      workflowDo = DataAccess.get(workflowQuery);
      
      workflowIter = workflowDo.getRows("Blueprint");
      
      while(workflowIter.hasNext()){
        addWorkflowDependencies(workflowDependencies, "BlueprintWorkflow", (Long) workflowIter.next().get("BLUEPRINT_ID"));
      }

      List<Long> appVariableIds = ReferenceUtil.getAppVariablesUsedInWorkflow(workflowId);
      for(Long appVariableId: appVariableIds) {
        addWorkflowDependencies(workflowDependencies, "AppVariables", appVariableId);
      }
    }
  }
  
  
  /**
   * Base query that selects only WORKFLOW_ID for one workflow. Callers add the joins and columns
   * for the table they then read.
   */
  private static SelectQuery getWorkflowFilesQuery(Long workflowID) throws Exception
  {
    SelectQuery workflowQuery = new SelectQueryImpl(new Table("Workflow_Files"));
    
    workflowQuery.addSelectColumn(new Column("Workflow_Files","WORKFLOW_ID"));
    
    workflowQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Files","WORKFLOW_ID"), workflowID, 0));
    
    return workflowQuery;
  }
  
  private static void addFormComponentInDelugeTaskQuery(SelectQuery workflowQuery)
  {
    // Workflow_Files.WORKFLOW_ID matches the FILE_ID column of the link table, which then leads to
    // the form component.
    workflowQuery.addJoin(new Join("Workflow_Files","WF_In_File_ModuleComp", new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 1));
    workflowQuery.addJoin(new Join("WF_In_File_ModuleComp","Form_Component",new String[]{"MODULE_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
    
    workflowQuery.addSelectColumn(new Column("WF_In_File_ModuleComp","MODULE_COMPONENT_ID"));
    workflowQuery.addSelectColumn(new Column("WF_In_File_ModuleComp","FILE_ID"));
    
    workflowQuery.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
  }
  
  private static void addPageComponentInDelugeTaskQuery(SelectQuery workflowQuery)
  {
    workflowQuery.addJoin(new Join("Workflow_Files","Workflow_In_File_Module", new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 1));
    workflowQuery.addJoin(new Join("Workflow_In_File_Module","Page_Component",new String[]{"MODULE_ID"},new String[]{"PAGE_COMPONENT_ID"},1));
    
    workflowQuery.addSelectColumn(new Column("Workflow_In_File_Module","MODULE_ID"));
    workflowQuery.addSelectColumn(new Column("Workflow_In_File_Module","FILE_ID"));
    
    workflowQuery.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
  }
}
