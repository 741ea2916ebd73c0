package com.zoho.creator.edit.bean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class PopulationBeanImpl implements PopulationBean {
	private static Logger logger = Logger.getLogger(PopulationBeanImpl.class.getName());
	/**
	 * Moves or creates one type-17 workflow action for a script. With a positive oldWfId it
	 * re-points existing actions. Otherwise it reuses or creates a workflow and group on the form
	 * and adds one action. "scripttype" must be present as an Integer, or the unboxing cast
	 * throws.
	 */
	public void updateWorkflowCustomProcessOld(ZCApplication zcApp,Long oldWfId, Map<String, Object> workflowDetails,boolean isNewPopulation) throws Exception {
    	Long workflowid = (Long)workflowDetails.get("workflowid");
    	Long formid = (Long)workflowDetails.get("formid");
    	int workflowScriptType = (int)workflowDetails.get("scripttype");
    	Long formcompid = (Long)workflowDetails.get("formcompid");
    	Long subformcompid = (Long)workflowDetails.get("subformcompid");
    	Long buttonid = (Long)workflowDetails.get("buttonid");
    	
		logger.log(Level.SEVERE, "C5 DELUGE SCRIPT MIGRATION FOR OLD POPULATION ::: 4043 : "+workflowScriptType+" : "+oldWfId+" :: "+workflowid);
    	// Re-point branch: every type-17 action whose WORKFLOW_TEMPLATE_ID is oldWfId now
    	// references workflowid. No workflow, group or action rows are created here.
    	if(oldWfId != null && oldWfId > 0L) {
    		SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Actions"));
    		query.addSelectColumn(new Column(null, "*"));
    		Criteria criteria = new Criteria(new Column("App_Workflow_Actions", "TYPE"), 17, 0);
    		criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "WORKFLOW_TEMPLATE_ID"),oldWfId, 0));
    		query.setCriteria(criteria);
    		DataObject appWorkflowObj = ZohoCreatorUtil.getPersistence().get(query);
    		Iterator<Row> actionRowItr = appWorkflowObj.getRows("App_Workflow_Actions");
    		logger.log(Level.SEVERE, "C5 DELUGE SCRIPT MIGRATION FOR OLD POPULATION::: 4056 : "+workflowScriptType+" : "+oldWfId+" :: "+workflowid+" :: "+actionRowItr.hasNext());
    		while(actionRowItr.hasNext()) {
    			Row actionRow = actionRowItr.next();
    			actionRow.set("WORKFLOW_TEMPLATE_ID",workflowid);
    			appWorkflowObj.updateRow(actionRow);
    		}
    		ZohoCreatorUtil.getPersistence().update(appWorkflowObj);
    	}else {
    		int event = 1;
    		String ruleName = "Create record scripts"; 
    		// Maps the script type to an event and a default rule name. Any type not listed keeps
    		// event 1 and "Create record scripts". Case 51 reaches default, which only breaks, so
    		// event 7 holds.
    		switch (workflowScriptType) {
			case 1:
			case 2:
			case 3:
				event = 1;ruleName="Create record scripts";
				break;
			case 10:
			case 12:
			case 13:
			case 14:
				event = 2;ruleName="Edit record scripts";
				break;
			case 11:
			case 21:
			case 23:
			case 24:
				ruleName = "Field scripts";
				event = 4; 
				break;
			case 15:
			case 16:
				event = 3;
				ruleName = "Delete record scripts";
				break;
			case 51:
				ruleName = "Button Action";
				event = 7;
			default:
				break;
			}
    		SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
    		query.addSelectColumn(new Column(null, "*"));
    		query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] {"WORKFLOW_ID"},new String[] { "WORKFLOW_ID" }, 1));
    		query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[] {"WORKFLOW_ID"},new String[] { "WORKFLOW_ID" }, 1));
    		query.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] {"GROUP_ID"},new String[] { "GROUP_ID" }, 1));
    		query.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields", new String[] {"ACTION_ID"},new String[] { "ACTION_ID" }, 1));
    		Criteria criteria = new Criteria(new Column("App_Workflow_Events", "FORM_ID"), formid, 0);
    		criteria = criteria.and(new Criteria(new Column("App_Workflows", "TYPE"), 1, 0));
    		criteria = criteria.and(new Criteria(new Column("App_Workflows", "STATUS"), 1, 0));
    		criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), 17, 0));
    		query.setCriteria(criteria);
    		DataObject appWorkflowObj = ZohoCreatorUtil.getPersistence().get(query);
    		// Collects the event types of each candidate workflow, so a workflow can be matched on
    		// its exact event set.
    		Map<Long,List<Integer>> eventMap = new HashMap<Long,List<Integer>>();
    		Iterator<Row> appWorkflowEventItr = appWorkflowObj.getRows("App_Workflow_Events");
    		while(appWorkflowEventItr.hasNext()) {
    			Row appWorkflowEventRow = appWorkflowEventItr.next();
    			Long wfid = (Long)appWorkflowEventRow.get("WORKFLOW_ID");
    			int eventType = (int)appWorkflowEventRow.get("EVENT_TYPE");
    			if(!eventMap.containsKey(wfid)) {
    				eventMap.put(wfid,new ArrayList<Integer>());
    			}
    			eventMap.get(wfid).add(eventType);
    			
    		}
    		Long updateWorkflowId = null;
    		boolean flag = true;
    		Iterator<Row> appWorkflowRowItr = appWorkflowObj.getRows("App_Workflows");
    		// A workflow with exactly one event equal to the target wins and stops the scan. A
    		// workflow with two events counts only for field scripts (event 4) and does not stop
    		// the scan, so a later match replaces it.
    		while(appWorkflowRowItr.hasNext() && flag) {
    			Row appWorkflowRow = appWorkflowRowItr.next();
    			Long wfid = (Long)appWorkflowRow.get("WORKFLOW_ID");
    			List<Integer> eventList = eventMap.get(wfid);
    			if(eventList.size() == 1 && eventList.get(0) == event) {
    				updateWorkflowId = (Long)appWorkflowRow.get("WORKFLOW_ID");
    				flag = false;
    			}else {
    				if(eventList.size() == 2 && event == 4) {
    					updateWorkflowId = (Long)appWorkflowRow.get("WORKFLOW_ID");
    				}
    			}
    		}
    		// Button actions never reuse a workflow. They are named after the button, e.g. "Submit
    		// Action". If the button row is missing, the name stays "Button Action".
    		if(buttonid != null && event==7) {
    			DataObject buttonObj = ZohoCreatorUtil.getPersistence().get("Form_Button", new Criteria(new Column("Form_Button", "BUTTON_ID"), buttonid, 0));
    			Row buttonRow = buttonObj.getRow("Form_Button");
    			ruleName = buttonRow != null ? (String)buttonRow.get("DISPLAY_NAME")+" Action" : ruleName;
    			updateWorkflowId = null;
    		}
    		
    		Row appGroupRow = null;
    		logger.log(Level.SEVERE, "C5 DELUGE SCRIPT MIGRATION FOR OLD POPULATION::: 4162 : "+workflowScriptType+" : "+oldWfId+" :: "+workflowid+" : UPDATEWORKFLOWID : "+updateWorkflowId);
    		if(updateWorkflowId != null) {
    			Criteria appGroupCriteria = new Criteria(new Column("App_Workflow_Groups","WORKFLOW_ID"),updateWorkflowId,0);
    			Iterator<Row> appGroupRows = appWorkflowObj.getRows("App_Workflow_Groups",appGroupCriteria);
    			// Starts at 1 and adds one per existing group, so the new group follows them. With
    			// 2 groups it becomes "Group 3", sequence 3.
    			int groupCount = 1;
    			while(appGroupRows.hasNext()) {
    				groupCount++;
    				appGroupRows.next();
    			}
    			appGroupRow = new Row("App_Workflow_Groups");
    			appGroupRow.set("NAME", "Group "+groupCount);
    			appGroupRow.set("LINK_NAME", "Group_"+groupCount);
    			appGroupRow.set("WORKFLOW_ID", updateWorkflowId);
    			appGroupRow.set("CRITERIA_ID", null);
    			appGroupRow.set("HAS_LIVE_VARIABLE", false);
    			appGroupRow.set("SEQUENCE_NUMBER", groupCount);
    			appWorkflowObj.addRow(appGroupRow);
    		}else {
    			// No reusable workflow was found, so a new one is built. Its link name comes from
    			// the rule name and is made unique against the app's workflow names. The sequence
    			// is the list size after adding, e.g. 3 existing names give 4.
    			List<String> workflowNameList = zcApp.getWorkflowNames();
        		Row appWorkflowRow = new Row("App_Workflows");
        		appWorkflowRow.set("NAME", ruleName);
        		String linkname = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(ruleName), "T");
        		linkname = PopulationUtil.generateLinkeName(workflowNameList, linkname, 1);
        		workflowNameList.add(linkname);
        		appWorkflowRow.set("LINK_NAME", linkname);
        		appWorkflowRow.set("DESCRIPTION", "Deluge Script");
        		appWorkflowRow.set("SEQUENCE_NUMBER", workflowNameList.size());
        		appWorkflowRow.set("STATUS", 1);
        		appWorkflowRow.set("APPLICATION_ID", zcApp.getApplicationId());
        		// Button workflows get type 6. The lookup above only matches type 1, so they are
        		// never picked up for reuse.
        		int workflowType = event == 7 ? 6 : 1;
        		appWorkflowRow.set("TYPE", workflowType);
        		PopulationUtil.updateUserAndTimeInfo(appWorkflowRow,false);
        		appWorkflowObj.addRow(appWorkflowRow);
        		
        		Integer[] eventArr = new Integer[1];
        		// Field scripts attach to events 1 and 2 together. This is the two-event shape the
        		// reuse scan accepts for event 4.
        		if(event == 4) {
        			eventArr = new Integer[] {1,2};
        		}else {
        			eventArr[0] = event;
        		}
        		for(int i = 0; i < eventArr.length; i++) {
        			Integer eventType = eventArr[i];
        			Row workflowEventRow = new Row("App_Workflow_Events");
        			// The id is read from the unsaved workflow row. Events, group and button link
        			// then all point at it within the single update below.
        			workflowEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
        			workflowEventRow.set("EVENT_TYPE", eventType);
        			workflowEventRow.set("FORM_ID", formid);
        			appWorkflowObj.addRow(workflowEventRow);
        		}
        		appGroupRow = new Row("App_Workflow_Groups");
    			appGroupRow.set("NAME", "Group 1");
    			appGroupRow.set("LINK_NAME", "Group_1");
    			appGroupRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
    			appGroupRow.set("CRITERIA_ID", null);
    			appGroupRow.set("HAS_LIVE_VARIABLE", false);
    			appGroupRow.set("SEQUENCE_NUMBER", 1);
    			appWorkflowObj.addRow(appGroupRow);
    			if(buttonid != null && event==7) {
    				Row formButtonWorkflow = new Row("Form_Button_Workflow");
    				formButtonWorkflow.set("BUTTON_ID", buttonid);
    				formButtonWorkflow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
    				formButtonWorkflow.set("EVENT", 51);
    				appWorkflowObj.addRow(formButtonWorkflow);
    			}
        		logger.log(Level.SEVERE, "C5 DELUGE SCRIPT MIGRATION FOR OLD POPULATION APP_WORKFLOW CREATED ::: 4217 : "+oldWfId+" :: "+workflowid);
    		}
    		
    		if(appGroupRow != null) {
    			// Link names of every action loaded for this form's workflows. The new action's
    			// link name is made unique against them.
    			List<String> wfNameList = new ArrayList<>();
    			Iterator<Row> actionRowItr = appWorkflowObj.getRows("App_Workflow_Actions");
    			while(actionRowItr.hasNext()) {
    				Row actionRow = actionRowItr.next();
    				String linkname = (String)actionRow.get("LINK_NAME");
    				wfNameList.add(linkname);
    			}
    			// Starts at 1 plus the actions already in the group, so a fresh group gives
    			// sequence 1.
    			int actionCnt = 1;
    			Iterator<Row> appActionRowItr = appWorkflowObj.getRows("App_Workflow_Actions", appGroupRow);
    			while(appActionRowItr.hasNext()) {
    				Row actionRow = appActionRowItr.next();
    				actionCnt++;
    			}
    			String name =  ZohoCreatorUtil.getActionName(workflowScriptType);
    			JSONObject taskConfig = new JSONObject();
    			// The component id goes into CONFIG as a string, and the field label is appended
    			// to the action name. The form and field must exist in zcApp.
    			if(formcompid != null) {
    				taskConfig.put("FIELDS", new JSONArray().put(""+formcompid));
    				ZCForm form = zcApp.getForm(formid);
    				ZCFormField formField = form.getFormField(formcompid);
    				name +=" in "+formField.getLabelName();
    				if(subformcompid != null) {
    					taskConfig.put("SUBFORMCOMPONENT", new JSONArray().put(""+subformcompid));
    				}
    			}
    			String taskDes = "Custom Process - "+name;
    			String actionLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(name), "W");
    			actionLinkName = PopulationUtil.generateLinkeName(wfNameList, actionLinkName, 1);
        		wfNameList.add(actionLinkName);
    			Row actionRow = new Row("App_Workflow_Actions");
    			actionRow.set("NAME", name);
    			actionRow.set("LINK_NAME", actionLinkName);
    			actionRow.set("DESCRIPTION", taskDes);
    			int actionTye = 17; 
    			actionRow.set("TYPE", actionTye);
    			actionRow.set("SEQUENCE_NUMBER", actionCnt);
    			actionRow.set("CONFIG", taskConfig.toString());
    			actionRow.set("CUSTOM_PROCESS_TYPE", workflowScriptType);
    			// The target id goes into CUSTOM_PROCESS_ID for new population and
    			// WORKFLOW_TEMPLATE_ID otherwise. The re-point branch above only finds rows of the
    			// second kind.
    			if(isNewPopulation) {
    				actionRow.set("CUSTOM_PROCESS_ID", workflowid);
    			} else {
    				actionRow.set("WORKFLOW_TEMPLATE_ID", workflowid);
    			}
    			actionRow.set("GROUP_ID", appGroupRow.get("GROUP_ID"));
    			appWorkflowObj.addRow(actionRow);
    			// Subform and field component each get their own field-link row, so both may be
    			// written.
    			if(subformcompid != null) {
	    			Row fieldActionRow = new Row("App_Workflow_Action_Fields");
	    			fieldActionRow.set("ACTION_ID", actionRow.get("ACTION_ID"));
	    			fieldActionRow.set("FORM_COMPONENT_ID", subformcompid);
	    			appWorkflowObj.addRow(fieldActionRow);
    			}
    			if(formcompid != null) {
	    			Row fieldActionRow = new Row("App_Workflow_Action_Fields");
	    			fieldActionRow.set("ACTION_ID", actionRow.get("ACTION_ID"));
	    			fieldActionRow.set("FORM_COMPONENT_ID", formcompid);
	    			appWorkflowObj.addRow(fieldActionRow);
    			}
    			logger.log(Level.SEVERE, "C5 DELUGE SCRIPT MIGRATION FOR OLD POPULATION APP_WORKFLOW_ACTION CREATED ::: 4299 : "+oldWfId+" :: "+workflowid);
    		}
    		// All rows added in this branch are persisted together by this one update.
    		ZohoCreatorUtil.getPersistence().update(appWorkflowObj);
    		logger.log(Level.SEVERE, "C5 DELUGE SCRIPT MIGRATION FOR OLD POPULATION::: 4303 : "+workflowScriptType+" : "+oldWfId+" :: "+workflowid);
    	}
	}
	
	@Override
	public Long addAndGetNamespaceId(String namespaceName) throws Exception {
		Persistence pers = ZohoCreatorUtil.getPersistence();
        SelectQuery sq = new SelectQueryImpl(Table.getTable("NameSpace"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.setCriteria(new Criteria(Column.getColumn("NameSpace", "NAMESPACE"), namespaceName, 0));
        DataObject dob = pers.get(sq);
        Row namespaceRow = dob.getFirstRow("NameSpace");
        if(namespaceRow == null) {
        	namespaceRow = new Row("NameSpace");
        	namespaceRow.set("NAMESPACE", namespaceName);
        	dob.addRow(namespaceRow);
        	pers.add(dob);
        }
        return (Long)namespaceRow.get("NAMESPACE_ID");
	}
	
	@Override
	public void hidePageAndSection(Long pageId,Long formId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(Table.getTable("Application_Page"));
	    query.addSelectColumn(new Column(null, "*"));
	    query.setCriteria(new Criteria(Column.getColumn("Application_Page", "PAGE_ID"), pageId, 0));
	    DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
	    Row pageRow = dob.getRow("Application_Page");
	    pageRow.set("IS_HIDDEN",true);
	    dob.updateRow(pageRow);
	    ZohoCreatorUtil.getPersistence().update(dob);
	    
//	  Updating Section_Components table
	    SelectQuery sectionQuery = new SelectQueryImpl(Table.getTable("Section_Components"));
	    sectionQuery.addSelectColumn(new Column(null, "*"));
	    sectionQuery.setCriteria(new Criteria(Column.getColumn("Section_Components", "PAGE_COMPONENT_ID"), formId, 0));
	    DataObject sectionDataObject = ZohoCreatorUtil.getPersistence().get(sectionQuery);
	    Row sectionRow = sectionDataObject.getRow("Section_Components");
	    sectionRow.set("IS_HIDDEN",true);
	    sectionDataObject.updateRow(sectionRow);
	    ZohoCreatorUtil.getPersistence().update(sectionDataObject);
	}
	
	@Override
	public void updateFormLinkName(FormBean formBean) throws DataAccessException{
		SelectQuery query = new SelectQueryImpl(Table.getTable("Page_Component"));
	    query.addSelectColumn(new Column(null, "*"));
	    query.setCriteria(new Criteria(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"), formBean.getFormID(), 0));
	    DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
	    Row pageCompRow = dob.getRow("Page_Component");
	    pageCompRow.set("COMPONENT_NAME", formBean.getFormLinkName());
	    pageCompRow.set("DISPLAY_NAME", formBean.getFormDisplayName());
	    dob.updateRow(pageCompRow);
	    ZohoCreatorUtil.getPersistence().update(dob);
	}

	@Override
	public void addThirdPartyField(FormComponentBean formCompBean,String labelName) {
		 try{
		        	SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
		 			sq.addSelectColumn(new Column(null, "*"));
		 			
		        	DataObject dataObject = null;
		        	
		        	FieldPosition pos = new FieldPosition(formCompBean.getNewFieldPosition());
		        	// Must run before the row is read and set, so the field keeps the freed
		        	// sequence number.
		        	PopulationUtil.adjustSequenceNumber(formCompBean.getFormBean().getFormID(), pos.getSequence(), false);
		        	
		        	Criteria criteria = new Criteria(new Column("Form_Component","FORM_ID"), formCompBean.getFormBean().getFormID(), 0);
		        	Criteria criteria1 = criteria.and(new Criteria(new Column("Form_Component","LABEL_NAME"), labelName, 0));
		        	sq.setCriteria(criteria1);
		        	dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
		        	Row row = dataObject.getRow("Form_Component");
        			pos.getSequence();
        			row.set("SEQUENCE_NUMBER", pos.getSequence());
        			row.set("POSITION", pos.getHex());
        			row.set("VISIBILITY_TYPE", 1);
        			
		        	dataObject.updateRow(row);
		        	ZohoCreatorUtil.getPersistenceLite().update(dataObject);				
						
					// Other fields' positions and the form's modified time are refreshed only
					// after the field itself is saved.
					PopulationUtil.adjustPosition(formCompBean.getFormBean(), formCompBean.getPositions());
					TableUpdateManager.getInstance().updateModifiedTime(formCompBean.getFormBean().getFormID().longValue());
		        	
			}
			catch(Exception ex){
				logger.log(Level.SEVERE, "Exception", ex);
			}		
	}
}
