package com.zoho.creator.edit.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ReferenceUtil {

	// Collects the places in applications where the given files are referenced
	// (form, component, button, function and schedule usages) and groups them into a map.
	public static HashMap getReferencedPlaces(List<Long> fileIDList,ZCApplication app,String curElemName,boolean isExcludeCurrentApp) throws Exception{
		// The result holds one key per group that found at least one reference: "formScript",
		// "fieldScript", "buttonScript", "Functions" and the three "Schedules(...)" keys. A group
		// with no hits adds no key at all, so callers must treat a missing key as empty.
		HashMap baseAction = new HashMap();
		// With an empty ID list no query runs and an empty map is returned.
		if(!fileIDList.isEmpty()){
			SelectQuery formQuery = new SelectQueryImpl(new Table("FormFileAction"));
			formQuery.addSelectColumn(new Column(null,"*"));
			formQuery.setCriteria(new Criteria(new Column("FormFileAction","FILE_ID"),fileIDList.toArray(),8));
			DataObject formActDO = PopulationUtil.getPersistence().get(formQuery);
			Iterator<Row> formRows = formActDO.getRows("FormFileAction");
			List actionArray = new ArrayList();
			HashMap childMap = new HashMap();
			while(formRows.hasNext()){
				Row formActRow = formRows.next();
				Long formID = (Long) formActRow.get("FORM_ID");
				ZCApplication newApp = getApplicationForFormID(formID);
				if(isExcludeCurrentApp && newApp.getApplicationId().equals(app.getApplicationId()))
					continue;
				String appLinkName = newApp.getApplicationLinkName();
				ZCForm refForm = newApp.getForm(formID);
				String formLinkName = refForm.getFormLinkName();
				int eventID = (Integer) formActRow.get("EVENT");
				// Form rows with event 22 are skipped, and no other group filters on this value.
				if(eventID==22){
					continue;
				}
				String eventStr = DelugeUtil.getActionTypeStr(eventID);
				// The form is named alone when it belongs to the caller's application, and is
				// prefixed with the other application's link name otherwise. For example, "Orders"
				// becomes "crm -> Orders". The whole string is HTML-encoded and used as the
				// grouping key.
				String fullName = IAMEncoder.encodeHTML(appLinkName.equals(app.getApplicationLinkName())?formLinkName:appLinkName+" -> "+formLinkName);
				// Entries for the same form collect into one list, so several events on one form
				// appear under a single key.
				actionArray = childMap.containsKey(fullName)?(List) childMap.get(fullName):new ArrayList();
				HashMap actionMap = new HashMap();
				actionMap.put("scriptReferenceName",IAMEncoder.encodeHTML(eventStr));
				actionMap.put("appDisplayName", newApp.getApplicationLinkName());
				// "appDisplayName" starts as the raw link name and is replaced by the encoded
				// display name only when other applications are being listed.
				if(isExcludeCurrentApp){
					actionMap.put("appDisplayName", IAMEncoder.encodeHTML(newApp.getApplicationDisplayName()));
				}
				if(curElemName!=null){
					actionMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				actionArray.add(actionMap);
				childMap.put(fullName,actionArray);
			}
			if(!childMap.isEmpty()){
				baseAction.put("formScript",childMap);
				// The map is replaced so the next group does not write into the map just stored
				// under "formScript".
				childMap = new HashMap();
			}
			// This map is never read or filled.
			HashMap fieldActionMap = new HashMap();
			
			SelectQuery formCompQuery = new SelectQueryImpl(new Table("FormCompFileAction"));
			formCompQuery.addSelectColumn(new Column(null,"*"));
			formCompQuery.setCriteria(new Criteria(new Column("FormCompFileAction","FILE_ID"),fileIDList.toArray(),8));
			formCompQuery.addJoin(new Join("FormCompFileAction","Form_Component",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			DataObject formCompActDO = PopulationUtil.getPersistence().get(formCompQuery);
			Iterator<Row> formCompRows = formCompActDO.getRows("FormCompFileAction");
			while(formCompRows.hasNext()){
				Row formCompActRow = formCompRows.next();
				Long formCompID = (Long)formCompActRow.get("FORM_COMPONENT_ID");
				int eventID = (Integer) formCompActRow.get("EVENT");
				String eventStr = DelugeUtil.getActionTypeStr(eventID);
                // The Form_Component row is read from the same DataObject, so this lookup depends
                // on the join added to this query.
                Row formCompRow = formCompActDO.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompID,0));
				Long formID = (Long) formCompRow.get("FORM_ID");
				ZCApplication newApp = getApplicationForFormID(formID);
				if(isExcludeCurrentApp && newApp.getApplicationId().equals(app.getApplicationId()))
					continue;
				String appLinkName = newApp.getApplicationLinkName();
				ZCForm refForm = newApp.getForm(formID);
				String formLinkName = refForm.getFormLinkName();
				ZCFormField formField = refForm.getFormField(formCompID);
				String formCompLink = formField.getLabelName();
				String fullName = IAMEncoder.encodeHTML(appLinkName.equals(app.getApplicationLinkName())?formLinkName:appLinkName+" -> "+formLinkName);
				// Component and subform component rows share childMap with no reset between them.
				// Both land under "fieldScript", and entries for the same form merge into one
				// list.
				actionArray = childMap.containsKey(fullName)?(List)childMap.get(fullName):new ArrayList();
				HashMap actionMap = new HashMap();
				actionMap.put("scriptReferenceName",IAMEncoder.encodeHTML(formCompLink)+" "+ IAMEncoder.encodeHTML(eventStr));
				actionMap.put("appDisplayName", newApp.getApplicationLinkName());
				if(isExcludeCurrentApp){
					actionMap.put("appDisplayName", IAMEncoder.encodeHTML(newApp.getApplicationDisplayName()));
				}
				if(curElemName!=null){
					actionMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				actionArray.add(actionMap);
				childMap.put(fullName,actionArray);
			}
			SelectQuery subFormCompQuery = new SelectQueryImpl(new Table("SubFormCompFileAction"));
			subFormCompQuery.addSelectColumn(new Column(null,"*"));
			subFormCompQuery.setCriteria(new Criteria(new Column("SubFormCompFileAction","FILE_ID"),fileIDList.toArray(),8));
			subFormCompQuery.addJoin(new Join("SubFormCompFileAction","Form_Component",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			DataObject subformActDO = PopulationUtil.getPersistence().get(subFormCompQuery);
			Iterator<Row> subfcRows = subformActDO.getRows("SubFormCompFileAction");
			while(subfcRows.hasNext()){
				Row subfcActRow = subfcRows.next();
				Long formCompID = (Long)subfcActRow.get("FORM_COMPONENT_ID");
				Long subFormCompID = (Long)subfcActRow.get("SUBFORMCOMPONENT_ID");
				int eventID = (Integer) subfcActRow.get("EVENT");
				String eventStr = DelugeUtil.getActionTypeStr(eventID);
				Row formCompRow = subformActDO.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompID,0));
				Long formID = (Long)formCompRow.get("FORM_ID");
				ZCApplication newApp = getApplicationForFormID(formID);
				if(isExcludeCurrentApp && newApp.getApplicationId().equals(app.getApplicationId()))
					continue;
				String appLinkName = newApp.getApplicationLinkName();
				ZCForm refForm = newApp.getForm(formID);
				String formLinkName = refForm.getFormLinkName();
				ZCFormField formField = refForm.getFormField(formCompID);
				String formCompLink = formField.getLabelName();
				// The subform field is looked up by its own ID rather than through refForm.
				ZCFormField subFormField = BeanCreationUtil.getFormField(subFormCompID);
				String subFormCompLinkName = subFormField.getLabelName();
				// The label becomes a path such as "Items -> Qty".
				formCompLink += " -> "+subFormCompLinkName;
				String fullName = IAMEncoder.encodeHTML(appLinkName.equals(app.getApplicationLinkName())?formLinkName:appLinkName+" -> "+formLinkName);
				actionArray = childMap.containsKey(fullName)?(List) childMap.get(fullName):new ArrayList();
				HashMap actionMap = new HashMap();
				actionMap.put("scriptReferenceName",IAMEncoder.encodeHTML(formCompLink)+" "+ IAMEncoder.encodeHTML(eventStr));
				if(curElemName!=null){
					actionMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				actionArray.add(actionMap);
				childMap.put(fullName,actionArray);
			}
			if(!childMap.isEmpty()){
				baseAction.put("fieldScript",childMap);
				// The map is reset before the button rows reuse it.
				childMap = new HashMap();
			}
			SelectQuery buttonQuery = new SelectQueryImpl(new Table("ButtonFileAction"));
			buttonQuery.addSelectColumn(new Column(null,"*"));
			buttonQuery.setCriteria(new Criteria(new Column("ButtonFileAction","FILE_ID"),fileIDList.toArray(),8));
			buttonQuery.addJoin(new Join("ButtonFileAction","Form_Button",new String[]{"BUTTON_ID"},new String[]{"BUTTON_ID"},1));
			DataObject buttonDO = PopulationUtil.getPersistence().get(buttonQuery);
			Iterator<Row> buttonRows = buttonDO.getRows("ButtonFileAction");
			while(buttonRows.hasNext()){
				Row buttonActRow = buttonRows.next();
				Long buttonID = (Long) buttonActRow.get("BUTTON_ID");
				int eventID = (Integer) buttonActRow.get("EVENT");
				String eventStr = DelugeUtil.getActionTypeStr(eventID);
				Row buttonRow = buttonDO.getRow("Form_Button",new Criteria(new Column("Form_Button","BUTTON_ID"),buttonID,0));
				Long formID = (Long) buttonRow.get("FORM_ID");
				ZCApplication newApp = getApplicationForFormID(formID);
				if(isExcludeCurrentApp && newApp.getApplicationId().equals(app.getApplicationId()))
					continue;
				String appLinkName = newApp.getApplicationLinkName();
				ZCForm refForm = newApp.getForm(formID);
				String formLinkName = refForm.getFormLinkName();
				String fullName = IAMEncoder.encodeHTML(appLinkName.equals(app.getApplicationLinkName())?formLinkName:appLinkName+" -> "+formLinkName);
				actionArray = childMap.containsKey(fullName)?(List) childMap.get(fullName):new ArrayList();
				HashMap actionMap = new HashMap();
				actionMap.put("scriptReferenceName",IAMEncoder.encodeHTML(eventStr));
				actionMap.put("appDisplayName", newApp.getApplicationLinkName());
				if(isExcludeCurrentApp){
					actionMap.put("appDisplayName", IAMEncoder.encodeHTML(newApp.getApplicationDisplayName()));
				}
				if(curElemName!=null){
					actionMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				actionArray.add(actionMap);
				childMap.put(fullName,actionArray);
			}
			if(!childMap.isEmpty()){
				baseAction.put("buttonScript",childMap);
				// This is the last group that uses childMap.
				childMap = new HashMap();
			}
			
			SelectQuery functionQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
			functionQuery.addSelectColumn(new Column(null,"*"));
			functionQuery.addJoin(new Join("Custom_Workflow","NameSpace",new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"},1));
			functionQuery.addJoin(new Join("Custom_Workflow","Application_Functions",new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},1));
			functionQuery.addJoin(new Join("Application_Functions","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
			// Exclusion of the caller's application is done in the query criteria here, while the
			// other groups skip rows inside the loop.
			Criteria functionCrit = ZCCriteria.get(new Column("Custom_Workflow","FILE_ID"), fileIDList.toArray(), 8);
			if(isExcludeCurrentApp){
				functionCrit = functionCrit.and(ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"), app.getApplicationId(), 1));
			}
			functionQuery.setCriteria(functionCrit);
			DataObject functionDO = PopulationUtil.getPersistence().get(functionQuery);
			Iterator<Row> functionRows = functionDO.getRows("Custom_Workflow");
			List existingFunctions = new ArrayList();
			while(functionRows.hasNext()){
				Row functionRow = functionRows.next();
				Long nameSpaceID = (Long) functionRow.get("NAMESPACE_ID");
				// A missing namespace row leaves the function name unqualified.
				Row nameSpaceRow = functionDO.getRow("NameSpace",new Criteria(new Column("NameSpace","NAMESPACE_ID"),nameSpaceID,0));
				// Functions are shown as "name()", or "ns.name()" when a namespace row exists.
				String functionName = (String)functionRow.get("FUNCTION_NAME")+"()";
				String fullName = null;
				if(nameSpaceRow!=null){
					fullName = (String)nameSpaceRow.get("NAMESPACE")+"."+functionName;
				}
				else{
					fullName = functionName;
				}
				HashMap existingFunctionsMap = new HashMap();
				existingFunctionsMap.put("scriptReferenceName",IAMEncoder.encodeHTML(fullName));
				// The application row is reached through the Application_Functions row joined to
				// this workflow row, so both joins must stay.
				Row appRow=functionDO.getRow("WebApplication",functionDO.getRow("Application_Functions",functionRow));
				existingFunctionsMap.put("appDisplayName",appRow.get("LINK_NAME"));
				if(isExcludeCurrentApp){
					existingFunctionsMap.put("appDisplayName", IAMEncoder.encodeHTML((String)appRow.get("APPLICATION_NAME")));
				}
				if(curElemName!=null){
					existingFunctionsMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				existingFunctions.add(existingFunctionsMap);
			}
			if(!existingFunctions.isEmpty()){
				baseAction.put("Functions",existingFunctions);
			}
			SelectQuery schQuery = new SelectQueryImpl(new Table("Form_Event_Workflow"));
			schQuery.addSelectColumn(new Column(null,"*"));
			schQuery.setCriteria(new Criteria(new Column("Form_Event_Workflow","FILE_ID"),fileIDList.toArray(),8));
			schQuery.addJoin(new Join("Form_Event_Workflow","ZC_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1));
			schQuery.addJoin(new Join("ZC_Event","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
			DataObject schDO = PopulationUtil.getPersistence().get(schQuery);
			// Rows are read from ZC_Event, the joined table, not from Form_Event_Workflow.
			Iterator<Row> schRows = schDO.getRows("ZC_Event");
			List scheduleList = new ArrayList();
			while(schRows.hasNext()){
				Row schRow = schRows.next();
				Long newAppId = (Long)schRow.get("APPLICATION_ID");
				if(isExcludeCurrentApp && newAppId.equals(app.getApplicationId())){
					continue;
				}
				String eventName = (String)schRow.get("EVENT_NAME");
				// Stored event names may already contain "&amp;" and "&lt;". They are turned back
				// into plain characters first, so the encodeHTML call below escapes them only
				// once. "&amp;" is replaced before "&lt;".
				eventName =  eventName.replaceAll("&amp;", "&").replaceAll("&lt;", "<");
				HashMap scheduleMap = new HashMap();
				// The suffix names the schedule type and is added after encoding.
				scheduleMap.put("scriptReferenceName",IAMEncoder.encodeHTML(eventName)+" ( Form schedule )");
				Row appRow=schDO.getRow("WebApplication",schDO.getRow("ZC_Event",schRow));
				scheduleMap.put("appDisplayName",appRow.get("LINK_NAME"));
				if(isExcludeCurrentApp){
					scheduleMap.put("appDisplayName", IAMEncoder.encodeHTML((String)appRow.get("APPLICATION_NAME")));
				}
				if(curElemName!=null){
					scheduleMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				scheduleList.add(scheduleMap);
			}
			if(!scheduleList.isEmpty()){
				baseAction.put("Schedules(In Action Script)",scheduleList);
			}
			
			// This query matches on CRITERIA_FILE_ID instead of FILE_ID, so it finds schedules
			// whose criteria reference the files rather than their action scripts. The entries
			// reuse the " ( Form schedule )" suffix, but they go under their own key.
			SelectQuery formSchQuery = new SelectQueryImpl(new Table("Form_Event_Workflow"));
			formSchQuery.addSelectColumn(new Column("Form_Event_Workflow","CRITERIA_FILE_ID"));
			formSchQuery.addSelectColumn(new Column("Form_Event_Workflow","EVENT_ID"));
			formSchQuery.addSelectColumn(new Column("ZC_Event","EVENT_NAME"));
			formSchQuery.addSelectColumn(new Column("ZC_Event","EVENT_ID"));
			formSchQuery.addSelectColumn(new Column("ZC_Event","APPLICATION_ID"));
			// Only the listed columns are selected, unlike the "*" queries above.
			formSchQuery.setCriteria(new Criteria(new Column("Form_Event_Workflow","CRITERIA_FILE_ID"),fileIDList.toArray(),8));
			formSchQuery.addJoin(new Join("Form_Event_Workflow","ZC_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1));
			formSchQuery.addJoin(new Join("ZC_Event","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
			DataObject formSchDO = PopulationUtil.getPersistence().get(formSchQuery);
			Iterator<Row> formSchRows = formSchDO.getRows("ZC_Event");
			List formSchList = new ArrayList();
			while(formSchRows.hasNext()){
				Row formSchRow = formSchRows.next();
				Long newAppId = (Long)formSchRow.get("APPLICATION_ID");
				if(isExcludeCurrentApp && newAppId.equals(app.getApplicationId())){
					continue;
				}
				String eventName = (String)formSchRow.get("EVENT_NAME");
				eventName =  eventName.replaceAll("&amp;", "&").replaceAll("&lt;", "<");
				HashMap formScheduleMap = new HashMap();
				formScheduleMap.put("scriptReferenceName",IAMEncoder.encodeHTML(eventName)+" ( Form schedule )");
				Row appRow=formSchDO.getRow("WebApplication",formSchDO.getRow("ZC_Event",formSchRow));
				formScheduleMap.put("appDisplayName",appRow.get("LINK_NAME"));
				if(isExcludeCurrentApp){
					formScheduleMap.put("appDisplayName", IAMEncoder.encodeHTML((String)appRow.get("APPLICATION_NAME")));
				}
				if(curElemName!=null){
					formScheduleMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				formSchList.add(formScheduleMap);
			}
			if(!formSchList.isEmpty()){
				baseAction.put("Schedules(In Criteria)",formSchList);
			}
			
			// Custom schedules are matched on FILE_ID through Custom_Event_Workflow. They are
			// tagged " ( Custom schedule )".
			SelectQuery cusSchQuery = new SelectQueryImpl(new Table("Custom_Event_Workflow"));
			cusSchQuery.addSelectColumn(new Column("Custom_Event_Workflow","EVENT_ID"));
			cusSchQuery.addSelectColumn(new Column("Custom_Event_Workflow","FILE_ID"));
			cusSchQuery.setCriteria(new Criteria(new Column("Custom_Event_Workflow","FILE_ID"),fileIDList.toArray(),8));
			cusSchQuery.addJoin(new Join("Custom_Event_Workflow","ZC_Event",new String[]{"EVENT_ID"},new String[]{"EVENT_ID"},1));
			cusSchQuery.addJoin(new Join("ZC_Event","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
			// The WebApplication and ZC_Event columns are selected explicitly because this query
			// does not select "*".
			cusSchQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			cusSchQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
			cusSchQuery.addSelectColumn(new Column("ZC_Event", "EVENT_ID"));
			cusSchQuery.addSelectColumn(new Column("ZC_Event", "EVENT_NAME"));
			cusSchQuery.addSelectColumn(new Column("ZC_Event", "APPLICATION_ID"));
			DataObject cusSchDO = PopulationUtil.getPersistence().get(cusSchQuery);
			Iterator<Row> cusSchRows = cusSchDO.getRows("ZC_Event");
			List cusScheduleList = new ArrayList();
			while(cusSchRows.hasNext()){
				Row cusSchRow = cusSchRows.next();
				Long newAppId = (Long)cusSchRow.get("APPLICATION_ID");
				if(isExcludeCurrentApp && newAppId.equals(app.getApplicationId())){
					continue;
				}
				String eventName = (String)cusSchRow.get("EVENT_NAME");
				eventName =  eventName.replaceAll("&amp;", "&").replaceAll("&lt;", "<");
				HashMap cusScheduleMap = new HashMap();
				cusScheduleMap.put("scriptReferenceName",IAMEncoder.encodeHTML(eventName)+" ( Custom schedule )");
				Row appRow=cusSchDO.getRow("WebApplication",cusSchDO.getRow("ZC_Event",cusSchRow));
				// LINK_NAME is read here although it is not in the explicit select list.
				cusScheduleMap.put("appDisplayName",appRow.get("LINK_NAME"));
				if(isExcludeCurrentApp){
					cusScheduleMap.put("appDisplayName", IAMEncoder.encodeHTML((String)appRow.get("APPLICATION_NAME")));
				}
				if(curElemName!=null){
					cusScheduleMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				cusScheduleList.add(cusScheduleMap);
			}
			if(!cusScheduleList.isEmpty()){
				baseAction.put("Schedules(In Custom Action Script)",cusScheduleList);
			}
		}
		return baseAction;
	}
}
