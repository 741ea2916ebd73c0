package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.workengine.services.config.FunctionsConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferenceUtil 
{
  /**
   * Each constant pairs a service link name and display name with the integration task ids whose
   * references are looked up for that service.
   */
  public enum DepreciatedServices
  {
    ZOHO_CRM("crm","Zoho CRM", new ArrayList<String>(Arrays.asList("289","291","292","294","303","301","310","315","321","578","579"))),
    ZOHO_CREATOR("creator","Zoho Creator", new ArrayList<String>(Arrays.asList("602","603","604")));
    
    private String linkName = null;
    private String displayName = null;
    private ArrayList<String> oprList = null; 
    DepreciatedServices(String linkName, String displayName, ArrayList<String> oprList)
    {
      this.linkName=linkName;
      this.displayName=displayName;
      this.oprList = oprList;
    }
    
    public String getDisplayName()
    {
      return displayName;   
    }
    
    public String getLinkName()
    {
      return linkName;
    }
    
    /**
     * Returns the enum's own list instance, so any change a caller makes to it is seen by every
     * later caller.
     */
    public ArrayList<String> getOprList()
    {
      return oprList;
    }
    
    // Falls back to the CRM operations when no service matches the link name
    public static ArrayList<String> getOprList(String linkName)
    {
      for (DepreciatedServices eachService : DepreciatedServices.values()) {
        if (eachService.getLinkName().equals(linkName)) {
          return eachService.getOprList();
        }
      }
      return DepreciatedServices.ZOHO_CRM.getOprList();
    }
    
    /**
     * Builds a new map on each call, keyed by link name, e.g. "crm" maps to "Zoho CRM".
     */
    public static HashMap<String,String> getAllServices()
    {
      HashMap<String,String> linkNameVsDispName = new HashMap<String, String>();
      for(DepreciatedServices eachService : DepreciatedServices.values())
      {
        linkNameVsDispName.put(eachService.getLinkName(), eachService.getDisplayName());
      }
      return linkNameVsDispName;
    }
  }

  /**
   * Appends one JSON entry per matching integration task to taskList, grouped under the task's
   * full function name. Existing arrays are extended, so calling this twice with the same taskList
   * records each task twice. isSchedules must be non-null because it is unboxed in comparisons,
   * and oprList must be non-null.
   */
  public void loadIntegReferencesFromForm(final JSONObject taskList, Boolean isSchedules, ArrayList<String> oprList) throws Exception {
        Boolean isAccountCreator5 = ZohoCreatorUtil.isAccountCreator5();
        String ownerName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
        Persistence per = PopulationUtil.getPersistence();
        // Held as strings for the criteria below; they match the int wfType values 3 and 4 checked
        // when building schedule entries.
        List<String> scheduleTypes = new ArrayList<String>(Arrays.asList("3","4"));
        SelectQuery squery = new SelectQueryImpl(new Table("App_Workflow_Actions"));
        squery.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));
        squery.addSelectColumn(new Column("App_Workflow_Actions","GROUP_ID"));
        squery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID"));
        squery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"));
        squery.addSelectColumn(new Column("App_Workflow_Groups","GROUP_ID"));
        squery.addSelectColumn(new Column("App_Workflow_Groups","WORKFLOW_ID"));
        squery.addSelectColumn(new Column("App_Workflows","APPLICATION_ID"));
        squery.addSelectColumn(new Column("App_Workflows","WORKFLOW_ID"));
        squery.addSelectColumn(new Column("App_Workflows","LINK_NAME"));
        squery.addSelectColumn(new Column("App_Workflows","TYPE"));
        squery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
        squery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
        squery.addSelectColumn(new Column("Workflow_Integration_Tasks","INTEGRATION_TASK_ID"));
        squery.addSelectColumn(new Column("Workflow_Integration_Tasks","WORKFLOW_ID"));
        squery.addJoin(new Join(new Table("App_Workflow_Actions"),new Table("Workflow_Integration_Tasks"),new String[]{"CUSTOM_PROCESS_ID"},new String[]{"WORKFLOW_ID"},1));
        squery.addJoin(new Join(new Table("App_Workflow_Actions"),new Table("App_Workflow_Groups"),new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},1));
        squery.addJoin(new Join(new Table("App_Workflow_Groups"),new Table("App_Workflows"),new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},1));
        squery.addJoin(new Join(new Table("App_Workflows"),new Table("WebApplication"),new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
        // The event and form tables are joined only here, and only they let the schedule and form
        // branches below look up rows for the older URL formats.
        if(isAccountCreator5==false){
          if(isSchedules==true)
          {
            squery.addSelectColumn(new Column("Form_Event_Workflow","EVENT_ID"));
            squery.addSelectColumn(new Column("Form_Event_Workflow","FILE_ID"));
            squery.addSelectColumn(new Column("Custom_Event_Workflow","EVENT_ID"));
            squery.addSelectColumn(new Column("Custom_Event_Workflow","FILE_ID"));
            squery.addJoin(new Join(new Table("App_Workflow_Actions"),new Table("Form_Event_Workflow"),new String[]{"CUSTOM_PROCESS_ID"},new String[]{"FILE_ID"},1));
            squery.addJoin(new Join(new Table("App_Workflow_Actions"),new Table("Custom_Event_Workflow"),new String[]{"CUSTOM_PROCESS_ID"},new String[]{"FILE_ID"},1));      
          }
          else
          {
            squery.addSelectColumn(new Column("App_Workflow_Action_Fields","ACTION_ID"));
            squery.addSelectColumn(new Column("App_Workflow_Action_Fields","FORM_COMPONENT_ID"));
            squery.addSelectColumn(new Column("App_Workflow_Events","EVENT_TYPE"));
            squery.addSelectColumn(new Column("App_Workflow_Events","FORM_ID"));
            squery.addSelectColumn(new Column("App_Workflow_Events","WORKFLOW_ID"));
            squery.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
            squery.addSelectColumn(new Column("Page_Component","COMPONENT_NAME"));
            squery.addJoin(new Join(new Table("App_Workflow_Actions"),new Table("App_Workflow_Action_Fields"),new String[]{"ACTION_ID"},new String[]{"ACTION_ID"},1));
            squery.addJoin(new Join(new Table("App_Workflow_Action_Fields"),new Table("Form_Component"),new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
            squery.addJoin(new Join(new Table("App_Workflows"),new Table("App_Workflow_Events"),new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},1));
            squery.addJoin(new Join(new Table("App_Workflow_Events"),new Table("Page_Component"),new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},1));            
          }
        }
        // Approval tables are joined whenever schedules are excluded, regardless of the account
        // flag, because wfType 2 entries always read the approval link name.
        if(isSchedules==false)
        {
          squery.addSelectColumn(new Column("Approval_Step_Action_Task","TASK_ID"));
          squery.addSelectColumn(new Column("Approval_Step_Action_Task","STEP_ACTION_ID"));
          squery.addSelectColumn(new Column("Approval_Step_Action","STEP_ACTION_ID"));
          squery.addSelectColumn(new Column("Approval_Step_Action","STEP_ID"));
          squery.addSelectColumn(new Column("Approval_Step","APPROVAL_STEP_ID"));
          squery.addSelectColumn(new Column("Approval_Step","APPROVAL_ID"));
          squery.addSelectColumn(new Column("Approval","APPROVAL_ID"));
          squery.addSelectColumn(new Column("Approval","APPROVAL_LINK_NAME"));
          squery.addSelectColumn(new Column("Approval","FORM_ID"));
          squery.addJoin(new Join(new Table("App_Workflows"),new Table("Approval_Step_Action_Task"),new String[]{"WORKFLOW_ID"},new String[]{"TASK_ID"},1));
          squery.addJoin(new Join(new Table("Approval_Step_Action_Task"),new Table("Approval_Step_Action"),new String[]{"STEP_ACTION_ID"},new String[]{"STEP_ACTION_ID"},1));
          squery.addJoin(new Join(new Table("Approval_Step_Action"),new Table("Approval_Step"),new String[]{"STEP_ID"},new String[]{"APPROVAL_STEP_ID"},1));
          squery.addJoin(new Join(new Table("Approval_Step"),new Table("Approval"),new String[]{"APPROVAL_ID"},new String[]{"APPROVAL_ID"},1));
        }

        Criteria c1 = ZCCriteria.get(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"),100,1);
        c1 =  c1.and(ZCCriteria.get(new Column("App_Workflow_Actions","TYPE"),17,0));
        c1 =  c1.and(ZCCriteria.get(new Column("Workflow_Integration_Tasks","INTEGRATION_TASK_ID"),oprList.toArray(),8));
        
        // The same type list is used either way; only the comparator differs, 8 for schedules and
        // 9 otherwise.
        if(isSchedules==true)
        {
          c1 =  c1.and(ZCCriteria.get(new Column("App_Workflows","TYPE"),scheduleTypes.toArray(),8));
        }
        else
        {
          c1 =  c1.and(ZCCriteria.get(new Column("App_Workflows","TYPE"),scheduleTypes.toArray(),9));
        }
        
        
        c1 =  c1.and(ZCCriteria.get(new Column("WebApplication","STATUS"),DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),1));
        
        squery.setCriteria(c1);

        DataObject dobj = per.get(squery);
        
        Iterator<Row> wf_action_Rows = dobj.getRows("App_Workflow_Actions");

        while(wf_action_Rows.hasNext())
        {
          Row wf_action_Row = wf_action_Rows.next();
          // Walks from each action up through its group and workflow to the application, following
          // the rows joined in the query.
          Row wfg_Row = dobj.getRow("App_Workflow_Groups",wf_action_Row);
          Row wf_Row = dobj.getRow("App_Workflows",wfg_Row);
          Row web_app_Row = dobj.getRow("WebApplication",wf_Row);
                             
          // Read through toString, so the value parses whatever object type the row returns.
          int CustomProcessType =Integer.parseInt(wf_action_Row.get("CUSTOM_PROCESS_TYPE").toString());
          int wfType = ((Integer)wf_Row.get("TYPE")).intValue();
          String appName = web_app_Row.get("LINK_NAME").toString();
          String workflowName= wf_Row.get("LINK_NAME").toString();
          Iterator<Row> integRefRowItr = dobj.getRows("Workflow_Integration_Tasks",wf_action_Row);
          while(integRefRowItr.hasNext())
          {
            Row integRefRow = integRefRowItr.next();               
            // The id is concatenated with "" before parsing, so a null id becomes "null" and
            // throws NumberFormatException.
            String integFunctionName = FunctionsConfig.getFunction(Integer.parseInt(integRefRow.get("INTEGRATION_TASK_ID")+"")).getFullName();
            JSONObject taskDetails = new JSONObject();
            String urlc4 = null;
            String urlc5 = null;
            Boolean isappC5 = ZohoCreatorUtil.isCreator5App(appName);
            // Set first for Creator 5 apps. The branches below write URL only when the app is not
            // Creator 5, so this URL is never replaced.
            if(isappC5==true){
              urlc5 = "/appbuilder/"+ownerName+"/"+appName+"/workflowbuilder/"+workflowName+"/edit";
              taskDetails.put("URL", urlc5);
            }         
            JSONArray jarray;
            // An existing array is extended in place; a new one is registered by the put at the
            // end.
            if(taskList.has(integFunctionName))
            {
              jarray = taskList.getJSONArray(integFunctionName);
            }
            else
            {
              jarray = new JSONArray();
            }
            taskDetails.put("AppName",appName);
            if(isSchedules==true)
            {
              if(wfType==4)
              {
                taskDetails.put("WorkflowType", "Custom Schedule");
                if(isappC5==false){
                  Row custom_event_wf_Row = dobj.getRow("Custom_Event_Workflow",wf_action_Row);
                  // Without an event row, the entry is stored with no URL key.
                  if(custom_event_wf_Row!=null)
                  {
                    urlc4 = "/appbuilder/"+ownerName+"/"+appName+"/schedule/edit";                
                    taskDetails.put("URL", urlc4);                     
                  }  
                }                 
              }
              else if(wfType==3)
              {
                taskDetails.put("WorkflowType", "Form Schedule");
                if(isappC5==false){
                  Row form_event_wf_Row = dobj.getRow("Form_Event_Workflow",wf_action_Row);
                  if(form_event_wf_Row!=null)
                  {
                    urlc4 = "/appbuilder/"+ownerName+"/"+appName+"/schedule/edit";                
                    taskDetails.put("URL", urlc4);
                  } 
                }                 
              }
            }
            else
            {              
              if(wfType==5)
              {
                taskDetails.put("WorkflowType", "Custom Action");                
              }
              else if(wfType==1 || wfType==6 || wfType==7)
              {
                CustomProcessWorkflowType cusProcessWorkflowType = CustomProcessWorkflowType.getCustomProcessWorkflowType(CustomProcessType);
                taskDetails.put("WorkflowType", "Form - "+cusProcessWorkflowType.getWorkflowtTypeName());
                if(isappC5==false){
                  Row wf_events_Row = dobj.getRow("App_Workflow_Events",wf_Row);
                  Row page_comp_Row = dobj.getRow("Page_Component",wf_events_Row);
                  String formName = page_comp_Row.get("COMPONENT_NAME").toString();
                  String pageachor = cusProcessWorkflowType.getPageAchor();
                  // An empty anchor adds no fragment. For example, owner "own", app "app1", form
                  // "Orders" and anchor "ab" give
                  // "/appbuilder/own/app1/form/Orders/workflow/edit#ab".
                  urlc4 = "/appbuilder/"+ownerName+"/"+appName+"/form/"+formName+"/workflow/edit" + (pageachor.isEmpty()?"":"#"+pageachor);
                  taskDetails.put("URL", urlc4);
                }
              }
              else if(wfType==2)
              {
                Row approval_step_act_task_Row = dobj.getRow("Approval_Step_Action_Task",wf_Row);
                Row approval_step_act_Row = dobj.getRow("Approval_Step_Action",approval_step_act_task_Row);
                Row approval_step_Row = dobj.getRow("Approval_Step",approval_step_act_Row);
                Row approval_Row = dobj.getRow("Approval",approval_step_Row);                
                // workflowName is declared per action, so this approval name also applies to any
                // later task rows of the same action.
                workflowName= approval_Row.get("APPROVAL_LINK_NAME").toString();
                taskDetails.put("WorkflowType", "Approval");
              }
            } 
            // Custom Action and Approval entries in apps that are not Creator 5 get no URL. Any
            // other wfType gets no WorkflowType.
            taskDetails.put("WorkflowName",workflowName);
            jarray.put(taskDetails);
            taskList.put(integFunctionName,jarray);
          }                        
          
        }
   }
}
