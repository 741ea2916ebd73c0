package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.util.DelugeUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ReferenceUtil {

  /**
   * Builds a map of where the given files are referenced, grouped by application, covering forms,
   * form components, subform components, buttons, schedules and pages.
   */
  private static HashMap getFunctionReferencesForC4(List selectedFileIDs) throws Exception {
    
    // Result shape, where each arrow is a HashMap lookup: application ID -> "form" -> form ID ->
    // "workflow" -> event ID -> details; application ID -> "schedules" -> "form" or "custom" ->
    // event ID -> details; application ID -> "pages" -> page component ID -> details. The nested
    // branches below create every level on first use. An application holds only the keys that had
    // a match, and no matches at all return an empty map.
    HashMap referredPlaces = new HashMap();
    
    //******************** Form *******************//
    
    SelectQuery selectQuery = new SelectQueryImpl(new Table("FormFileAction"));
    selectQuery.addSelectColumn(new Column(null,"*"));
    // selectedFileIDs must be non-null, because toArray() is called on it here and in every later
    // query. Each section matches the file IDs on its own, so one file can appear under several
    // sections of the result.
    selectQuery.setCriteria(new Criteria(new Column("FormFileAction","FILE_ID"), selectedFileIDs.toArray(),8));
    
    DataObject formActDO =  PopulationUtil.getPersistence().get(selectQuery);
  
    // formID and appID are shared by every section and overwritten for each row, so no value
    // carries over from one row to the next.
    Long  formID = null;
    Long  appID  = null;
			
    Iterator itr = formActDO.getRows("FormFileAction");
    while(itr.hasNext())	 				       
    {
      Row formActRow  = (Row)itr.next();
      formID              = (Long)formActRow.get("FORM_ID");
      // The cast unboxes an Integer, so a null or non-Integer EVENT value throws here. The event
      // is then stored as an Integer key, so anyone reading the workflow map must look it up with
      // an Integer, not a Long.
      int eventID         = (int) formActRow.get("EVENT");
      Row appRow          =(Row)AppScriptUtil.getAppRowForPageCompId(formID);				
      appID = (Long)appRow.get("APPLICATION_ID");
      if ( referredPlaces.containsKey(appID))
      {
        HashMap tempAppMap = (HashMap)referredPlaces.get(appID);
        if ( tempAppMap.containsKey("form") )
        {
          HashMap tempFormMap = (HashMap) tempAppMap.get("form");
          if( tempFormMap.containsKey(formID))
          {	
            HashMap tempFormWorkflowMap = (HashMap) tempFormMap.get(formID);
            if ( tempFormWorkflowMap.containsKey("workflow") )
            {
              HashMap tempFormWFTypeMap = (HashMap)tempFormWorkflowMap.get("workflow");
              // The first entry for a form and event wins, and later rows for the same pair are
              // dropped. The sections run in a fixed order: form, field, subform field, button. So
              // a form-level action stored here with an empty details map hides any later field,
              // subform or button action on the same form and event. Reordering the sections
              // changes which one is reported.
              if ( ! tempFormWFTypeMap.containsKey(eventID))
              {
                // An empty details map marks an action attached to the form itself. Field, subform
                // and button entries instead carry keys that name the component.
                HashMap tempNull =new HashMap();
               
                tempFormWFTypeMap.put(eventID,tempNull);
              }
            }
            else 
            {
             
              HashMap tempFormWFTypeMap = new HashMap();
              HashMap tempNull =new HashMap();
              tempFormWFTypeMap.put(eventID,tempNull);
              tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
            }
          }
          else 
          {
            HashMap tempFormWorkflowMap =new HashMap();
            HashMap tempFormWFTypeMap = new HashMap();
            HashMap tempNull =new HashMap();
            tempFormWFTypeMap.put(eventID,tempNull);
            tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
            tempFormMap.put(formID,tempFormWorkflowMap);
          }
        }
        else 
        {
          HashMap tempFormMap = new HashMap();
          HashMap tempFormWorkflowMap =new HashMap();
          HashMap tempFormWFTypeMap = new HashMap();
          HashMap tempNull =new HashMap();
          tempFormWFTypeMap.put(eventID,tempNull);
          tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
          tempFormMap.put(formID,tempFormWorkflowMap);
          tempAppMap.put("form",tempFormMap);
        }
      }
      else 
      {
        HashMap tempAppMap = new HashMap();
        HashMap tempFormMap = new HashMap();
        HashMap tempFormWorkflowMap =new HashMap();
        HashMap tempFormWFTypeMap = new HashMap();
        HashMap tempNull =new HashMap();
        tempFormWFTypeMap.put(eventID,tempNull);
        tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
        tempFormMap.put(formID,tempFormWorkflowMap);
        tempAppMap.put("form",tempFormMap);
        referredPlaces.put(appID,tempAppMap);
      }	
    }
			
    //***************************** Form Component **************************************//
    
    selectQuery = new SelectQueryImpl(new  Table("FormCompFileAction"));
    selectQuery.addSelectColumn(new Column(null, "*"));
    selectQuery.setCriteria(new Criteria(new Column("FormCompFileAction", "FILE_ID"), selectedFileIDs.toArray(),8));
    selectQuery.addJoin(new Join("FormCompFileAction", "Form_Component", new String[] { "FORM_COMPONENT_ID" },new String[] { "FORM_COMPONENT_ID" }, 1));
   
    DataObject formCompActDO =  PopulationUtil.getPersistence().get(selectQuery);
    Iterator formCompActRowItr = formCompActDO.getRows("FormCompFileAction");
    while(formCompActRowItr.hasNext())	 				       
    {
      Row formCompActRow  = (Row)formCompActRowItr.next();
      Long formCompID     = (Long)formCompActRow.get("FORM_COMPONENT_ID");
      int eventID         = (int)formCompActRow.get("EVENT");
			
      // The Form_Component row comes from the join already held in this DataObject, picked by this
      // action's FORM_COMPONENT_ID, so no extra query is run.
      Row formCompRow     =	formCompActDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formCompID,0));
      formID = (Long)formCompRow.get("FORM_ID");
      Row appRow          = (Row)AppScriptUtil.getAppRowForPageCompId(formID); 
      appID               = (Long)appRow.get("APPLICATION_ID");
      if ( referredPlaces.containsKey(appID))
      {
        HashMap tempAppMap = (HashMap)referredPlaces.get(appID);
        if ( tempAppMap.containsKey("form") )
        {
          HashMap tempFormMap = (HashMap) tempAppMap.get("form");
          if ( tempFormMap.containsKey(formID))
          {
            HashMap tempFormWorkflowMap = (HashMap) tempFormMap.get(formID);
            if ( tempFormWorkflowMap.containsKey("workflow") )
            {
              HashMap tempFormWFTypeMap = (HashMap)tempFormWorkflowMap.get("workflow");
              // Same first-wins rule as the form section. A field action is not stored if the form
              // section or an earlier field row already took this form and event.
              if ( ! tempFormWFTypeMap.containsKey(eventID))
              {
                // Field entries carry fieldLinkName and fieldID. A reader tells them apart from
                // button and subform entries in the same event map by which keys are present.
                HashMap fieldMap = new HashMap();
                fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
                fieldMap.put("fieldID",formCompID);
                tempFormWFTypeMap.put(eventID,fieldMap);
              }
            }
            else 
            {
              HashMap tempFormWFTypeMap = new HashMap();
              HashMap fieldMap = new HashMap();
              fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
              fieldMap.put("fieldID",formCompID);
              tempFormWFTypeMap.put(eventID,fieldMap);
              tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
            }
          }
          else 
          {
            HashMap tempFormWorkflowMap =new HashMap();
            HashMap tempFormWFTypeMap = new HashMap();
            HashMap fieldMap = new HashMap();
            fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
            fieldMap.put("fieldID",formCompID);
            tempFormWFTypeMap.put(eventID,fieldMap);
            tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
            tempFormMap.put(formID,tempFormWorkflowMap);
          }
        }
        else 
        {
          HashMap tempFormMap = new HashMap();
          HashMap tempFormWorkflowMap =new HashMap();
          HashMap tempFormWFTypeMap = new HashMap();
          HashMap fieldMap = new HashMap();
          fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
          fieldMap.put("fieldID",formCompID);
          tempFormWFTypeMap.put(eventID,fieldMap);
          tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
          tempFormMap.put(formID,tempFormWorkflowMap);
          tempAppMap.put("form",tempFormMap);
        }
      }
      else 
      {
        HashMap tempAppMap = new HashMap();
        HashMap tempFormMap = new HashMap();
        HashMap tempFormWorkflowMap =new HashMap();
        HashMap tempFormWFTypeMap = new HashMap();
        HashMap fieldMap = new HashMap();
        fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
        fieldMap.put("fieldID",formCompID);
        tempFormWFTypeMap.put(eventID,fieldMap);
        tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
        tempFormMap.put(formID,tempFormWorkflowMap);
        tempAppMap.put("form",tempFormMap);
        referredPlaces.put(appID,tempAppMap);
      }
    }
   
    //******************************** Sub Form Component ******************************//
    selectQuery = new SelectQueryImpl(new  Table("SubFormCompFileAction"));
    selectQuery.addSelectColumn(new Column(null, "*"));
    selectQuery.setCriteria(new Criteria(new Column("SubFormCompFileAction", "FILE_ID"), selectedFileIDs.toArray(),8));
    selectQuery.addJoin(new Join("SubFormCompFileAction", "Form_Component", new String[] { "FORM_COMPONENT_ID" },new String[] { "FORM_COMPONENT_ID" }, 1));
    DataObject subformActDO =  PopulationUtil.getPersistence().get(selectQuery);
    
    Iterator subfcActRowItr =subformActDO.getRows("SubFormCompFileAction");
    
    while(subfcActRowItr.hasNext())	 				       
    {
      Row subfcActRow  = (Row)subfcActRowItr.next();
      Long formCompID     = (Long)subfcActRow.get("FORM_COMPONENT_ID");
      // SUBFORMCOMPONENT_ID points at a second Form_Component row. The join only brings in the row
      // for FORM_COMPONENT_ID, so this row is fetched with its own query for every action row.
      Long subFormCompID  = (Long)subfcActRow.get("SUBFORMCOMPONENT_ID");
      int  eventID        = (int)subfcActRow.get("EVENT");
      DelugeUtil.getActionTypeStr(eventID);
       
      SelectQuery subFormComponentQuery = new SelectQueryImpl(new Table("Form_Component"));
      subFormComponentQuery.addSelectColumn(new Column(null, "*"));
      subFormComponentQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), subFormCompID, 0));                
      DataObject subformCompRowDO = PopulationUtil.getPersistence().get(subFormComponentQuery);
       
      Row refFormCompRow = subformCompRowDO.getRow("Form_Component");
      // The parent component from the joined rows supplies FORM_ID. The inner field only supplies
      // its own label, through refFormCompRow.
      Row formCompRow    =	subformActDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formCompID,0));
      formID = (Long)formCompRow.get("FORM_ID");
      Row appRow = (Row)AppScriptUtil.getAppRowForPageCompId(formID); 
      appID = (Long)appRow.get("APPLICATION_ID");
      if ( referredPlaces.containsKey(appID))
      {
        HashMap tempAppMap = (HashMap)referredPlaces.get(appID);
        if ( tempAppMap.containsKey("form") )
        {
          HashMap tempFormMap = (HashMap) tempAppMap.get("form");
          if ( tempFormMap.containsKey(formID))
          {	
            HashMap  tempFormWorkflowMap = (HashMap) tempFormMap.get(formID);
            if ( tempFormWorkflowMap.containsKey("workflow") )
            {
              HashMap tempFormWFTypeMap = (HashMap)tempFormWorkflowMap.get("workflow");
              // Same first-wins rule. The form and field sections run first, so any entry they
              // made for this form and event is kept over this one.
              if ( ! tempFormWFTypeMap.containsKey(eventID))
              {
                HashMap fieldMap = new HashMap();
                fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
                fieldMap.put("fieldID",formCompID);
                // Both the parent field and the inner field are recorded, so the entry names the
                // full path to the component.
                fieldMap.put("subformCompfieldLinkName",refFormCompRow.get("LABEL_NAME"));
                fieldMap.put("subformCompFieldID",subFormCompID);
                tempFormWFTypeMap.put(eventID,fieldMap);
              }
            }
            else 
            {
              HashMap tempFormWFTypeMap = new HashMap();
              HashMap fieldMap = new HashMap();
              fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
              fieldMap.put("fieldID",formCompID);
              fieldMap.put("subformCompfieldLinkName",refFormCompRow.get("LABEL_NAME"));
              fieldMap.put("subformCompFieldID",subFormCompID);
              tempFormWFTypeMap.put(eventID,fieldMap);
              tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
            }
          }
          else 
          {
            HashMap tempFormWorkflowMap = new HashMap();
            HashMap tempFormWFTypeMap = new HashMap();
            HashMap fieldMap = new HashMap();
            fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
            fieldMap.put("fieldID",formCompID);
            fieldMap.put("subformCompfieldLinkName",refFormCompRow.get("LABEL_NAME"));
            fieldMap.put("subformCompFieldID",subFormCompID);
            tempFormWFTypeMap.put(eventID,fieldMap);
            tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
            tempFormMap.put(formID,tempFormWorkflowMap);
          }
        }
        else 
        {
          HashMap tempFormMap = new HashMap();
          HashMap tempFormWorkflowMap =new HashMap();
          HashMap tempFormWFTypeMap = new HashMap();
          HashMap fieldMap = new HashMap();
          fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
          fieldMap.put("fieldID",formCompID);
          fieldMap.put("subformCompfieldLinkName",refFormCompRow.get("LABEL_NAME"));
          fieldMap.put("subformCompFieldID",subFormCompID);
          tempFormWFTypeMap.put(eventID,fieldMap);
          tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
          tempFormMap.put(formID,tempFormWorkflowMap);
          tempAppMap.put("form",tempFormMap);
        }
      }
      else 
      {
        HashMap tempAppMap = new HashMap();
        HashMap tempFormMap = new HashMap();
        HashMap tempFormWorkflowMap =new HashMap();
        HashMap tempFormWFTypeMap = new HashMap();
        HashMap fieldMap = new HashMap();
        fieldMap.put("fieldLinkName",formCompRow.get("LABEL_NAME"));
        fieldMap.put("fieldID",formCompID);
        fieldMap.put("subformCompfieldLinkName",refFormCompRow.get("LABEL_NAME"));
        fieldMap.put("subformCompFieldID",subFormCompID);
        tempFormWFTypeMap.put(eventID,fieldMap);
        tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
        tempFormMap.put(formID,tempFormWorkflowMap);
        tempAppMap.put("form",tempFormMap);
        referredPlaces.put(appID,tempAppMap);
      }
    }
    
    //********************************* Button  ********************************//
    selectQuery = new SelectQueryImpl(new Table("ButtonFileAction"));
    selectQuery.addSelectColumn(new Column(null,"*"));
    selectQuery.setCriteria(new Criteria(new Column("ButtonFileAction","FILE_ID"),selectedFileIDs.toArray(),8));
    selectQuery.addJoin(new Join("ButtonFileAction", "Form_Button", new String[]{"BUTTON_ID"},new String[]{"BUTTON_ID"},1));
      
    
    DataObject buttonDO    = PopulationUtil.getPersistence().get(selectQuery);
    Iterator buttonRowItr  = buttonDO.getRows("ButtonFileAction");
    
    while(buttonRowItr.hasNext())	 				       
    {
      Row buttonActRow =(Row)buttonRowItr.next();  
      
      Long   buttonID = (Long)buttonActRow.get("BUTTON_ID");
      int eventID = (int)buttonActRow.get("EVENT");
      // The button's own FORM_ID chooses the form bucket. Button actions therefore share one event
      // map with form and field actions.
      Row buttonRow = buttonDO.getRow("Form_Button",new Criteria(new Column("Form_Button", "BUTTON_ID"),buttonID,0));
      formID = (Long)buttonRow.get("FORM_ID");
      Row appRow = (Row)AppScriptUtil.getAppRowForPageCompId(formID); 
      appID = (Long)appRow.get("APPLICATION_ID");
      
      if ( referredPlaces.containsKey(appID))
      {
        HashMap tempAppMap = (HashMap)referredPlaces.get(appID);
        if ( tempAppMap.containsKey("form") )
        {
          HashMap tempFormMap = (HashMap) tempAppMap.get("form");
          if ( tempFormMap.containsKey(formID))
          {	
            HashMap tempFormWorkflowMap = (HashMap) tempFormMap.get(formID);
            if ( tempFormWorkflowMap.containsKey("workflow") )
            {
              HashMap tempFormWFTypeMap = (HashMap)tempFormWorkflowMap.get("workflow");
              // Same first-wins rule. Buttons run last among the form sections, so any earlier
              // entry for this form and event is kept and the button is not reported.
              if ( ! tempFormWFTypeMap.containsKey(eventID))
              {
                HashMap fieldMap = new HashMap();
                fieldMap.put("buttonLinkName",buttonRow.get("LABEL_NAME"));
                fieldMap.put("buttonID",buttonID);
                tempFormWFTypeMap.put(eventID,fieldMap);
              }
            }
            else 
            {
              HashMap tempFormWFTypeMap = new HashMap();
              HashMap fieldMap = new HashMap();
              fieldMap.put("buttonLinkName",buttonRow.get("LABEL_NAME"));
              fieldMap.put("buttonID",buttonID);
              tempFormWFTypeMap.put(eventID,fieldMap);
              tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
            }
          }
          else 
          {
            HashMap tempFormWorkflowMap =new HashMap();
            HashMap tempFormWFTypeMap = new HashMap();
            HashMap fieldMap = new HashMap();
            fieldMap.put("buttonLinkName",buttonRow.get("LABEL_NAME"));
            fieldMap.put("buttonID",buttonID);
            tempFormWFTypeMap.put(eventID,fieldMap);
            tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
            tempFormMap.put(formID,tempFormWorkflowMap);
          }
        }
        else 
        {
          HashMap tempFormMap = new HashMap();
          HashMap tempFormWorkflowMap =new HashMap();
          HashMap tempFormWFTypeMap = new HashMap();
          HashMap fieldMap = new HashMap();
          fieldMap.put("buttonLinkName",buttonRow.get("LABEL_NAME"));
          fieldMap.put("buttonID",buttonID);
          tempFormWFTypeMap.put(eventID,fieldMap);
          tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
          tempFormMap.put(formID,tempFormWorkflowMap);
          tempAppMap.put("form",tempFormMap);
        }
      }
      else 
      {
        HashMap tempAppMap = new HashMap();
        HashMap tempFormMap = new HashMap();
        HashMap tempFormWorkflowMap =new HashMap();
        HashMap tempFormWFTypeMap = new HashMap();
        HashMap fieldMap = new HashMap();
        fieldMap.put("buttonLinkName",buttonRow.get("LABEL_NAME"));
        fieldMap.put("buttonID",buttonID);
        tempFormWFTypeMap.put(eventID,fieldMap);
        tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
        tempFormMap.put(formID,tempFormWorkflowMap);
        tempAppMap.put("form",tempFormMap);
        referredPlaces.put(appID,tempAppMap);
      }
    }
    
    //********************************* Schedule  ********************************//
    selectQuery = new SelectQueryImpl(new Table("Form_Event_Workflow"));
    selectQuery.addSelectColumn(new Column(null, "*"));
    selectQuery.addJoin(new Join("Form_Event_Workflow","ZC_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1));
    selectQuery.setCriteria(new Criteria(new Column("Form_Event_Workflow", "FILE_ID"),selectedFileIDs.toArray(),8));
    DataObject schDO = PopulationUtil.getPersistence().get(selectQuery);
    // The event name, application ID and event ID all live in ZC_Event, so the loop walks the
    // joined ZC_Event rows rather than the Form_Event_Workflow rows.
    Iterator schRowItr  = schDO.getRows("ZC_Event");
    
    // eventName and scheduleID are reused by all three schedule sections and reassigned for each
    // row.
    String   eventName    = "";
    Long     scheduleID   = null; 
    
    while(schRowItr.hasNext())	 				       
    {
      Row schRow = (Row)schRowItr.next();
      eventName  = (String)schRow.get("EVENT_NAME");
      appID      = (Long)schRow.get("APPLICATION_ID");
      scheduleID = (Long)schRow.get("EVENT_ID");
      
      if ( referredPlaces.containsKey(appID))
      {
        HashMap tempAppMap = (HashMap)referredPlaces.get(appID);
        if ( tempAppMap.containsKey("schedules") )
        {
          HashMap tempFormSchMap =(HashMap) tempAppMap.get("schedules");
          if ( tempFormSchMap.containsKey("form"))
          {
            HashMap tempFormSchedulesMap =(HashMap) tempFormSchMap.get("form");
            if ( !tempFormSchedulesMap.containsKey(scheduleID))
            {
              HashMap scheduleDetails = new HashMap();
              scheduleDetails.put("eventName",eventName);
              tempFormSchedulesMap.put(scheduleID,scheduleDetails);
            }
          }
          else 
          {
            HashMap tempFormSchedulesMap = new HashMap();
            HashMap scheduleDetails = new HashMap();
            scheduleDetails.put("eventName",eventName);
            tempFormSchedulesMap.put(scheduleID,scheduleDetails);
            tempFormSchMap.put("form",tempFormSchedulesMap);
          }
        }
        else 
        {
          HashMap tempFormSchMap =new HashMap();
          HashMap tempFormSchedulesMap = new HashMap();
          HashMap scheduleDetails = new HashMap();
          scheduleDetails.put("eventName",eventName);
          tempFormSchedulesMap.put(scheduleID,scheduleDetails);
          tempFormSchMap.put("form",tempFormSchedulesMap);
          tempAppMap.put("schedules",tempFormSchMap);
        }
      }
      else 
      {
        HashMap tempAppMap = new HashMap();
        HashMap tempFormSchMap =new HashMap();
        HashMap tempFormSchedulesMap = new HashMap();
        HashMap scheduleDetails = new HashMap();
        scheduleDetails.put("eventName",eventName);
        tempFormSchedulesMap.put(scheduleID,scheduleDetails);
        tempFormSchMap.put("form",tempFormSchedulesMap);
        tempAppMap.put("schedules",tempFormSchMap);
        referredPlaces.put(appID,tempAppMap);
      }
    }
		    
    //********************************* Criteria For Schedule ********************************//
    
    selectQuery = new SelectQueryImpl(new Table("Form_Event_Workflow"));
    // This matches on CRITERIA_FILE_ID instead of FILE_ID, so the same table is queried a second
    // time with different criteria. Only the columns read below are selected.
    selectQuery.addSelectColumn(new Column("Form_Event_Workflow", "CRITERIA_FILE_ID"));
    selectQuery.addSelectColumn(new Column("Form_Event_Workflow", "EVENT_ID"));
    selectQuery.addSelectColumn(new Column("ZC_Event", "EVENT_NAME"));
    selectQuery.addSelectColumn(new Column("ZC_Event", "EVENT_ID"));
    selectQuery.addSelectColumn(new Column("ZC_Event", "APPLICATION_ID"));
    selectQuery.addJoin(new Join("Form_Event_Workflow","ZC_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1));
    selectQuery.setCriteria(new Criteria(new Column("Form_Event_Workflow", "CRITERIA_FILE_ID"), selectedFileIDs.toArray(),8));
    
    DataObject formSchDO = PopulationUtil.getPersistence().get(selectQuery);
    Iterator formSchRowItr = formSchDO.getRows("ZC_Event");
    
    while(formSchRowItr.hasNext())	 				       
    {
      Row formSchRow = (Row)formSchRowItr.next();
      eventName = (String)formSchRow.get("EVENT_NAME");
      appID = (Long)formSchRow.get("APPLICATION_ID");
      scheduleID  = (Long)formSchRow.get("EVENT_ID");
      
      if ( referredPlaces.containsKey(appID))
      {
        HashMap tempAppMap = (HashMap)referredPlaces.get(appID);
        if ( tempAppMap.containsKey("schedules") )
        {
          HashMap tempFormSchMap =(HashMap) tempAppMap.get("schedules");
          if ( tempFormSchMap.containsKey("form"))
          {
            HashMap tempFormSchedulesMap =(HashMap) tempFormSchMap.get("form");
            // If the FILE_ID query above already recorded this event, this criteria entry is
            // skipped and the stored details keep no "type" key. So "type" = "criteria" appears
            // only on events first seen in this section.
            if ( !tempFormSchedulesMap.containsKey(scheduleID))
            {
              HashMap scheduleDetails = new HashMap();
              scheduleDetails.put("eventName",eventName);
              scheduleDetails.put("type","criteria");
              tempFormSchedulesMap.put(scheduleID,scheduleDetails);
            }
          }
          else 
          {
            HashMap tempFormSchedulesMap = new HashMap();
            HashMap scheduleDetails = new HashMap();
            scheduleDetails.put("eventName",eventName);
            scheduleDetails.put("type","criteria");
            tempFormSchedulesMap.put(scheduleID,scheduleDetails);
            tempFormSchMap.put("form",tempFormSchedulesMap);
          }
        }
        else 
        {
          HashMap tempFormSchMap =new HashMap();
          HashMap tempFormSchedulesMap = new HashMap();
          HashMap scheduleDetails = new HashMap();
          scheduleDetails.put("eventName",eventName);
          scheduleDetails.put("type","criteria");
          tempFormSchedulesMap.put(scheduleID,scheduleDetails);
          tempFormSchMap.put("form",tempFormSchedulesMap);
          tempAppMap.put("schedules",tempFormSchMap);
        }
      }
      else 
      {
        HashMap tempAppMap = new HashMap();
        HashMap tempFormSchMap =new HashMap();
        HashMap tempFormSchedulesMap = new HashMap();
        HashMap scheduleDetails = new HashMap();
        scheduleDetails.put("eventName",eventName);
        scheduleDetails.put("type","criteria");
        tempFormSchedulesMap.put(scheduleID,scheduleDetails);
        tempFormSchMap.put("form",tempFormSchedulesMap);
        tempAppMap.put("schedules",tempFormSchMap);
        referredPlaces.put(appID,tempAppMap);
      }
    }
    
    //********************************* Custom scheduler ********************************//
    
    selectQuery = new SelectQueryImpl(new Table("Custom_Event_Workflow"));
    selectQuery.addSelectColumn(new Column("Custom_Event_Workflow", "EVENT_ID"));
    selectQuery.addSelectColumn(new Column("Custom_Event_Workflow", "FILE_ID"));
    selectQuery.addJoin(new Join("Custom_Event_Workflow","ZC_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1));
    selectQuery.addSelectColumn(new Column("ZC_Event", "EVENT_ID"));
    selectQuery.addSelectColumn(new Column("ZC_Event", "EVENT_NAME"));
    selectQuery.addSelectColumn(new Column("ZC_Event", "APPLICATION_ID"));
    selectQuery.setCriteria(new Criteria(new Column("Custom_Event_Workflow", "FILE_ID"), selectedFileIDs.toArray(),8));
    
    DataObject cusSchDO = PopulationUtil.getPersistence().get(selectQuery);
    Iterator cusSchRowItr = cusSchDO.getRows("ZC_Event");
    
    while(cusSchRowItr.hasNext())	 				       
    {
      Row cusSchRow = (Row)cusSchRowItr.next();
      eventName = (String)cusSchRow.get("EVENT_NAME");
      appID = (Long)cusSchRow.get("APPLICATION_ID");
      scheduleID  = (Long)cusSchRow.get("EVENT_ID");
      
      if ( referredPlaces.containsKey(appID))
      {
        HashMap tempAppMap = (HashMap)referredPlaces.get(appID);
        if ( tempAppMap.containsKey("schedules") )
        {
          HashMap tempFormSchMap =(HashMap) tempAppMap.get("schedules");
          // Custom events go under "custom", next to the "form" bucket inside "schedules". The two
          // buckets are separate maps, so the same event ID in both does not collide.
          if ( tempFormSchMap.containsKey("custom"))
          {
            HashMap tempFormSchedulesMap =(HashMap) tempFormSchMap.get("custom");
            if ( !tempFormSchedulesMap.containsKey(scheduleID))
            {
              HashMap scheduleDetails = new HashMap();
              scheduleDetails.put("eventName",eventName);
              tempFormSchedulesMap.put(scheduleID,scheduleDetails);
            }
          }
          else 
          {
            HashMap tempFormSchedulesMap = new HashMap();
            HashMap scheduleDetails = new HashMap();
            scheduleDetails.put("eventName",eventName);
            tempFormSchedulesMap.put(scheduleID,scheduleDetails);
            tempFormSchMap.put("custom",tempFormSchedulesMap);
          }
        }
        else 
        {
          HashMap tempFormSchMap = new HashMap();
          HashMap tempFormSchedulesMap = new HashMap();
          HashMap scheduleDetails = new HashMap();
          scheduleDetails.put("eventName",eventName);
          tempFormSchedulesMap.put(scheduleID,scheduleDetails);
          tempFormSchMap.put("custom",tempFormSchedulesMap);
          tempAppMap.put("schedules",tempFormSchMap);
        }
      }
      else 
      {
        HashMap tempAppMap = new HashMap();
        HashMap tempFormSchMap = new HashMap();
        HashMap tempFormSchedulesMap = new HashMap();
        HashMap scheduleDetails = new HashMap();
        scheduleDetails.put("eventName",eventName);
        tempFormSchedulesMap.put(scheduleID,scheduleDetails);
        tempFormSchMap.put("custom",tempFormSchedulesMap);
        tempAppMap.put("schedules",tempFormSchMap);
        referredPlaces.put(appID,tempAppMap);
      }
    }
    
    //********************************* HTML Pages ********************************//
    
    selectQuery = new SelectQueryImpl(new Table("Workflow_Page"));
    selectQuery.addSelectColumn(new Column(null, "*"));
    selectQuery.setCriteria(new Criteria(new Column("Workflow_Page", "FILE_ID"),selectedFileIDs.toArray(),8));
    // WORKFLOW_PAGE_ID joins to PAGE_COMPONENT_ID. Walking the Page_Component rows gives the page
    // name and the ID used both as the key and to find the application.
    selectQuery.addJoin(new Join("Workflow_Page", "Page_Component", new String[]{"WORKFLOW_PAGE_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
   
    DataObject htmlDO = PopulationUtil.getPersistence().get(selectQuery);
    Iterator htmlRowItr = htmlDO.getRows("Page_Component");
    
    while(htmlRowItr.hasNext())	 				       
    {
      Row htmlRow = (Row)htmlRowItr.next();
      // COMPONENT_NAME must be non-null, because toString() is called on it below.
      Object errorElemName = htmlRow.get("COMPONENT_NAME");
      
      // Here the lookup is given a page component ID, while the form sections pass a form ID.
      Row appRow = (Row)AppScriptUtil.getAppRowForPageCompId((Long)htmlRow.get("PAGE_COMPONENT_ID")); 
      appID = (Long)appRow.get("APPLICATION_ID");
      Long pageID = (Long)htmlRow.get("PAGE_COMPONENT_ID");
      if ( referredPlaces.containsKey(appID))
      {
        HashMap tempAppMap = (HashMap)referredPlaces.get(appID);
        if ( tempAppMap.containsKey("pages") )
        {
          HashMap tempFuntionAap = (HashMap) tempAppMap.get("pages");
          if( ! tempFuntionAap.containsKey(pageID))
          {
            HashMap tempFunctionDetails = new HashMap();
            tempFunctionDetails.put("pageLinkName",errorElemName.toString());
            tempFuntionAap.put(pageID,tempFunctionDetails);
          }
        }
        else 
        {
          HashMap tempFuntionAap = new HashMap();
          HashMap tempFunctionDetails = new HashMap();
          tempFunctionDetails.put("pageLinkName",errorElemName.toString());
          tempFuntionAap.put(pageID,tempFunctionDetails);
          tempAppMap.put("pages",tempFuntionAap);
        }
      }
      else 
      {
        HashMap tempAppMap = new HashMap();
        HashMap tempFuntionAap = new HashMap();
        HashMap tempFunctionDetails = new HashMap();
        tempFunctionDetails.put("pageLinkName",errorElemName.toString());
        tempFuntionAap.put(pageID,tempFunctionDetails);
        tempAppMap.put("pages",tempFuntionAap);
        referredPlaces.put(appID,tempAppMap);
      }
    }
    // Only maps that matched were added, so callers should check for a key with containsKey before
    // reading any level.
    return referredPlaces;
  }
}
