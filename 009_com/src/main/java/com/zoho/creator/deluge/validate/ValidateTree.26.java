package com.zoho.creator.deluge.validate;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TimeZone;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * Turns parsed schedule-workflow trees into workflow beans, checking names, fields and forms
 * against the current symbol table. A bad entry raises ApplicationException or PopulateException
 * carrying the tree line number.
 */
public class ValidateTree {
	
	//This is the current symbol table.
	SymbolTable symTable = null;
	//boolean isUpdate, if this is true, it indicates that current ide edit is an update of existing application
	// or its a create .
	boolean isUpdate = false;
	
	/**
	 * Argument positions depend on the service: the connection is first for salesforce and
	 * quickbooks, third for CRM and fifth for recruit. The field map is the third, fourth or
	 * second argument.
	 */
	private static void validateIntegrationTask(TaskBuilderForm appWfTaskBean,CommonTree taskTree,DelugeAppBean appBean) throws Exception {
		// integration.salesforce.sales.create("connection","sales",data); 
		CommonTree argumentsTree = (CommonTree) taskTree.getFirstChildWithType(31);
		String connnectionName = null;
		String moduleName = "";
		JSONObject dataMap = new JSONObject();
		if(appWfTaskBean.getServiceUrl().equals("salesforce.sales.create")){
			connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
			moduleName = removeQuotes(argumentsTree.getChild(1).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(2));
		}else if(appWfTaskBean.getServiceUrl().equals("intuit.quickbooks.create")){
			connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
			moduleName = removeQuotes(argumentsTree.getChild(1).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(3));
		}
		else if (appWfTaskBean.getServiceUrl().equals("zoho.crm.createRecord")){
			moduleName = removeQuotes(argumentsTree.getChild(0).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(1));
			// The ANTLR getChild returns null when the index is past the last child, so the
			// trailing connection argument is optional.
			if(argumentsTree.getChild(2) != null){
				connnectionName = removeQuotes(argumentsTree.getChild(2).getText());
			}
			// When no connection is given, the task is marked as an internal service bound to the
			// matching system service.
			if(connnectionName == null){
				appWfTaskBean.setIsInternalService();
				appWfTaskBean.setSystemService(Connections.SystemService.ZOHOCRM);
			}
		}
		else if (appWfTaskBean.getServiceUrl().equals("zoho.recruit.addRecord")){
			moduleName = removeQuotes(argumentsTree.getChild(0).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(1));
			if(argumentsTree.getChild(4) != null){
				connnectionName = removeQuotes(argumentsTree.getChild(4).getText());
			}
			if(connnectionName == null){
				appWfTaskBean.setIsInternalService();
				appWfTaskBean.setSystemService(Connections.SystemService.ZOHORECRUIT);
			}
		}
		// These setters run for every service URL. An unmatched URL stores an empty field map, an
		// empty module name and a null connection.
		appWfTaskBean.setFieldJson(dataMap);
		appWfTaskBean.setModuleLinkName(moduleName);
		appWfTaskBean.setConnectionName(connnectionName);
	}
	
	/**
	 * Keys and values are unquoted and stored as strings. A repeated key keeps the last value,
	 * because JSONObject.put overwrites. A tree of any type other than a map gives an empty
	 * object.
	 */
	public static JSONObject convertTreeToJSON(CommonTree jsonTree)throws Exception{
		JSONObject valueJSON = new JSONObject();
		// only map trees are converted, each child being a key-value pair
		if(jsonTree.getType() == 12){
			for(int keyInd=0;keyInd < jsonTree.getChildCount();keyInd++){
				CommonTree keyValuePair = (CommonTree) jsonTree.getChild(keyInd);
				String key = removeQuotes(keyValuePair.getChild(0).getText());
				String val = removeQuotes(keyValuePair.getChild(1).getText());
				valueJSON.put(key, val);
			}
		}
		return valueJSON;
	}
	
	/***
	 * this tree is the schedule block tree. 
	 * it should be either start or a schedule type.
	 */
	public ScheduleWorkflowBean validateScheduleWorkflow(CommonTree scheduleWFTree) throws Exception{
		ScheduleWorkflowBean scheduleWfBean=null;
		String linkName = removeQuotesAndEscapeChars(scheduleWFTree.getChild(0).getText());
		// On create a new bean is built for each schedule. On update the existing workflow is
		// reused, and a missing link name is only accepted when the app bean itself is an update.
		if (!isUpdate) {
			//for create each schedule is seperate workflow.
			scheduleWfBean=  ScheduleWorkflowBean.getInstance(3, symTable);
			scheduleWfBean.setWorkflowLinkName(linkName);
		} else {
			//for edit this will be there in parse tree
			if (((DelugeAppBean)symTable).hasAppWorkflow(linkName)) {
				//proceed further
				scheduleWfBean = (ScheduleWorkflowBean) ((DelugeAppBean)symTable).getAppWorkflow(linkName); 
				scheduleWfBean.setAppBean(symTable);
			} else {
				if (((DelugeAppBean)symTable).isUpdate()) {
					scheduleWfBean =  ScheduleWorkflowBean.getInstance(3, symTable);
					scheduleWfBean.setWorkflowLinkName(linkName);
				} else {
					throw new ApplicationException("workflowLinkNameChange", "Application IDE", scheduleWFTree.getLine());
				}
			}
		} 
		
		scheduleWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(109).getChild(0).getText()));
	
		// The duplicate-name check applies only on create, because on update an existing name is
		// the expected case.
		if (!isUpdate){ 
			if (((DelugeAppBean)symTable).hasAppWorkflow(scheduleWfBean.getWorkflowLinkName())) {
				throw new ApplicationException("appWorkFlowAlreadyExists", scheduleWfBean.getWorkflowLinkName(),
						scheduleWFTree.getLine());
			}
		}

		String formLinkName = null;
		boolean isStatusUpdated = false;
		//parse properties of alredy created app-workflow
		CommonTree appWorkflowProps = (CommonTree) scheduleWFTree.getFirstChildWithType(52);
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = ((Integer) property.get("LINE_NUM")).intValue();
			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				CommonTree criteriaTree = null;
				// A type 18 value carries a criteria expression. The form name comes from its
				// first child and the criteria from the type 8 subtree. Otherwise the value is the
				// plain form name and the criteria stays null.
				if (((CommonTree) val).getType() == 18) {
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(25);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8); 
				} else {
					formLinkName = removeQuotes(val.toString());
				}
				scheduleWfBean.setFormLinkName(formLinkName);
				// The form must already exist in the symbol table before the bean is bound to it.
				if (!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
				scheduleWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				scheduleWfBean.setWfBaseCriteria(criteriaTree);
			} else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Only "inactive" in any case disables the schedule. Every other value enables it.
				scheduleWfBean.setStatus("inactive".equalsIgnoreCase(val.toString()) ? ScheduleUtil.DISABLE_SCHEDULE_OP
						: ScheduleUtil.ENABLE_SCHEDULE_OP);
				isStatusUpdated = true;
			}
			else if (label.equals(AppSyntax.APPWORKFLOW.TIMEZONE.getLabel())) {
				 List<String> timeZonelist =  Arrays.asList(TimeZone.getAvailableIDs());
				
				 // The ID must match a Java time zone ID exactly, since List.contains is case
				 // sensitive.
				 if(timeZonelist.contains(removeQuotes(val.toString()))){
					scheduleWfBean.setTimeZone(removeQuotes(val.toString()));
				 }else{
					 ResourceBundle resourceBundleObj = ResourceBundle.getBundle("AppMessageResources");
					 throw new PopulateException("invalidFieldValue", new String[]{PopulationUtil.getMessage(resourceBundleObj, "zc.app.timezone", null)},lineNum);
				 }
			}
		}
		
		// This is decided after the property loop, so the order of properties doesn't matter. Type
		// 3 means tied to a form and type 4 means no form.
		scheduleWfBean.setType(formLinkName != null ? 3 : 4);
		
		CommonTree scheduleAppWorkflowStartProps = (CommonTree) scheduleWFTree.getFirstChildWithType(483);
		CommonTree scheduleAppWorkflowEndProps = (CommonTree) scheduleWFTree.getFirstChildWithType(484);
		CommonTree scheduleAppWorkflowfrequencyProps = (CommonTree) scheduleWFTree.getFirstChildWithType(350);
		
		if(scheduleAppWorkflowStartProps != null){
			scheduleWfBean.setAppLinkName(((DelugeAppBean)symTable).getAppLinkName());
			// "ONCE" is the default and is replaced when a frequency block is present.
			scheduleWfBean.setRepeat(ScheduleUtil.getScheduleRecurssiveType("ONCE")+"");
			scheduleWfBean.setStatus(scheduleWfBean.getStatus());
			// With no status property, the schedule defaults to enabled.
			if(!isStatusUpdated){
				scheduleWfBean.setStatus(ScheduleUtil.ENABLE_SCHEDULE_OP);
			}
			
			CommonTree startFieldTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(16);
			if(startFieldTree!=null){
				String startDateTimeStr = startFieldTree.getChild(0).getText();
				// For a schedule without a form, the start is a literal "yyyy-MM-dd HH:mm:ss"
				// string. It is split into a date part and a time part. Parsing and formatting use
				// the same default zone, so the written clock values are kept. Any parse failure
				// is reported as InvalidDateTime.
				if(4 == scheduleWfBean.getType().intValue()){
					try{
						Date date = null;
						startDateTimeStr = removeQuotes(startDateTimeStr);
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						date = df.parse(startDateTimeStr);
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
						String eventTimeStr = sdf.format(date);
						df = new SimpleDateFormat("yyyy-MM-dd");
						String eventDateStr = df.format(date);
						scheduleWfBean.setEventDate(eventDateStr);
						scheduleWfBean.setEventTime(eventTimeStr);
						scheduleWfBean.setEventType("custom");
					}
					catch (Exception e) {
						throw new ApplicationException("InvalidDateTime",startFieldTree.getLine());
					}
				}
				else{
					// For a form schedule, the start names a date field of the form. It is stored
					// as written, without removing quotes.
					scheduleWfBean.setEventType("form");
					scheduleWfBean.setFormName(scheduleWfBean.getFormBean().getFormLinkName());//need to verify when subform
					scheduleWfBean.setDateField(startDateTimeStr);
				}
			}
			
			// An explicit start time overrides the time taken from the start date above.
			CommonTree startTimeTree = (CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(147);
			if(startTimeTree!=null){
				String startTimeVal = startTimeTree.getChild(0).getText();
				scheduleWfBean.setEventTime(removeQuotes(startTimeVal));
			}
			
			CommonTree delayAttrTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(154);
			if(delayAttrTree != null){
				// The adjustment and the unit are lowercased, while the delay amount is kept as
				// raw text.
				String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				
				String delayval = delayAttrTree.getChild(1).getText();
				scheduleWfBean.setDueDelay(delayval.toString());
				
				String delayUnit  = delayAttrTree.getChild(2).getText().toLowerCase();
				scheduleWfBean.setDueDelayUnit(delayUnit);
			}
			
			// This runs after the fixed delay, so when both are present the adjustment from the
			// field-based delay wins.
			CommonTree delayFieldTree = (CommonTree)scheduleAppWorkflowStartProps.getFirstChildWithType(108);
			if(delayFieldTree != null){
				String delayAdjus = delayFieldTree.getChild(0).getText();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				
				String lapseTimeField = delayFieldTree.getChild(1).getText();
				
				DelugeFormComponentBean txtField = (DelugeFormComponentBean) scheduleWfBean.getFormBean().getFormComponentBean(lapseTimeField);
				
				// The lapse-time field must exist in the form and must be a single-line field.
				if(txtField == null)
				{
					throw new ApplicationException("fieldNotExistInForm", new String[]{lapseTimeField,scheduleWfBean.getFormBean().getFormLinkName()}, delayFieldTree.getLine());
				}
				if(!(txtField instanceof SingleLineComponentBean))
				{
					throw new ApplicationException("InvalidSingleLineField", delayFieldTree.getLine());
				}
				scheduleWfBean.setDelayTxtField(lapseTimeField);
			}	
			
			// End settings are read only when a start block exists.
			if(scheduleAppWorkflowEndProps != null){
				CommonTree endFieldTree = (CommonTree) scheduleAppWorkflowEndProps.getFirstChildWithType(16);
				if(endFieldTree != null){
					String endDateTimeField = endFieldTree.getChild(0).getText();
					scheduleWfBean.setEndDateField(endDateTimeField);
				}
				
				delayAttrTree = (CommonTree)scheduleAppWorkflowEndProps.getFirstChildWithType(154);
				if(delayAttrTree != null){
					String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
					scheduleWfBean.setEndAdjustment(delayAdjus);
					
					String delayval = delayAttrTree.getChild(1).getText();
					scheduleWfBean.setEndDueDelay(delayval.toString());
					
					String delayUnit  = delayAttrTree.getChild(2).getText().toLowerCase();
					scheduleWfBean.setEndDueDelayUnit(delayUnit);
				}
			}
			
			if(scheduleAppWorkflowfrequencyProps != null){
				String freq = scheduleAppWorkflowfrequencyProps.getChild(0).getText();
				Integer freqType = ScheduleUtil.getScheduleRecurssiveType(freq);
				scheduleWfBean.setRepeat(freqType.toString());
			}
			
		}

		
		CommonTree appWorkflowGroups = (CommonTree) scheduleWFTree.getFirstChildWithType(238);
		if (appWorkflowGroups != null) {
			// The groups are the children of the first child of the type 238 node.
			appWorkflowGroups = (CommonTree) appWorkflowGroups.getChild(0);
			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.ON_START;
			scheduleWfBean.setExecutionContext(context.actualExecutionContext);
			// A custom schedule overrides the ON_START context with -1.
			if(scheduleWfBean.isCustomSchedule()){
				scheduleWfBean.setExecutionContext(-1);
			}
			int actionSeq = 1;
			for (int i = 0; i < appWorkflowGroups.getChildCount(); i++) {
				CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = scheduleWfBean.addGroup();
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
				// Group names are zero-based ("Group_0", "Group_1"), while action names start at
				// 1.
				groupBean.setGroupLinkName("Group_" + ( i ));
				groupBean.setGroupDisplayName("Group " + ( i ));
			}
		}
		
		scheduleWfBean.setIsDSAddorUpdate();
		
		return scheduleWfBean;
	}
	
	public void convertAppWorkflowGroupTreeIntoObjcet(CommonTree groupTree,AppWorkflowBean.AppWorkflowGroupBean groupBean) throws Exception {
		AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
		for (int i = 0; i < groupTree.getChildCount(); i++) {
			CommonTree eachTaskTree =  (CommonTree) groupTree.getChild(i);
			// A type 8 child sets the group criteria. If there are several, the last one wins.
			if(eachTaskTree.getType() == 8){
				groupBean.setGroupCriteriaTree((CommonTree) eachTaskTree.getChild(0));
			}
			else{
				// The number is taken from the workflow's task count before this action is added.
				// With no tasks yet, the first action is "Action_1".
				int seqNumber = appWfBean.getTaskCount()+1;
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjcet(eachTaskTree,appWfBean.getFormBean(),appWfBean);
				groupBean.addAction(taskBean);
				taskBean.setLinkName("Action_"+ ( seqNumber));
				taskBean.setName("Action "+ ( seqNumber));	
			}
		}
	}

	public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjcet(CommonTree taskTree, DelugeFormBean formBean,AppWorkflowBean appWfbean) throws Exception {
		TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
		appWfTaskBean.setDsLineNum(taskTree.getLine());
		// Type 564 is a custom process task. Its script type is chosen by workflow type: 5 or 10
		// maps to a custom action, 6 to a custom workflow, and 3 or 4 to 19. Any other type is
		// resolved from the context words, built as "on " plus one or two tokens.
		if (taskTree.getType() == 564) {
			appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
			appWfTaskBean.setWfTree((CommonTree)taskTree.getFirstChildWithType(4));
			CommonTree wfContextTree = (CommonTree) taskTree .getFirstChildWithType(535);
			CommonTree associateFieldTree = (CommonTree) taskTree.getFirstChildWithType(16);
			Integer customProcessWfType = 1;
			if ( appWfbean.getType().intValue() == 5 || appWfbean.getType().intValue() == 10) {
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
				appWfTaskBean.setScriptType(customProcessWfType);
			}
			else if(appWfbean.getType().intValue() == 6){
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
				appWfTaskBean.setScriptType(customProcessWfType);
			}
			else if ( appWfbean.getType().intValue() == 3 || appWfbean.getType().intValue() == 4) {
				customProcessWfType = 19;
				appWfTaskBean.setScriptType(customProcessWfType);
			}
			else if ( appWfbean.getType().intValue() == 3 || appWfbean.getType().intValue() == 4) {
				customProcessWfType = 19;
				appWfTaskBean.setScriptType(customProcessWfType);
			} 
			else {
				String wfContextTypeStr = "on " + wfContextTree.getChild(0).getText();
				if (wfContextTree.getChildCount() > 1) {
					wfContextTypeStr = wfContextTypeStr + " " + wfContextTree.getChild(1).getText();
				}
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr), appWfbean.getExecutionContext());
			}
			if (associateFieldTree != null) {
				String fieldLinkName = null;
				String subFormCompLinkname = null;
				// A type 27 child names a subform field. The subform name is its first child, and
				// the field inside the subform is that child's child.
				if (associateFieldTree.getFirstChildWithType(27) != null) {
					associateFieldTree = (CommonTree) associateFieldTree.getFirstChildWithType(27);
					fieldLinkName = associateFieldTree.getChild(0).getText();
					subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
				} else {
					fieldLinkName = associateFieldTree.getChild(0).getText();
				}

				// The field may be a direct component of the form or a sub-component of a
				// composite field.
				if (!formBean.hasFormComponent(fieldLinkName)
						&& !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
					throw new ApplicationException("fieldNotExistInForm", new String[] { fieldLinkName.toString(),
							formBean.getFormLinkName() }, taskTree.getLine());
				}
				if (subFormCompLinkname != null) {
					DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean .getFormComponentBean(fieldLinkName);
					if (!subformbean.isSubForm()) {
						throw new ApplicationException("fieldIsNotASubForm", new String[] { fieldLinkName,
								formBean.getFormLinkName() }, taskTree.getLine());
					}
					// The subform's component details are loaded before the lookups below.
					subformbean.getRefNView().loadNViewCompDetails();
					if (!subformbean.getRefNView().hasFormComponent(subFormCompLinkname)
							&& !subformbean.getRefNView().getCompositeSubComponentsMap()
							.containsKey(subFormCompLinkname)) {
						throw new ApplicationException("fieldNotExistInSubForm", new String[] { subFormCompLinkname, fieldLinkName }, taskTree.getLine());
					}
					appWfTaskBean.setSubFormCompLinkName(subFormCompLinkname);
					
					// subform script type depends on the execution context
					switch (appWfbean.getExecutionContext()) {
					case 1:
						customProcessWfType = 32;
						break;
					case 2:
						customProcessWfType = 42;					
						break;
					case 4:
						customProcessWfType = 21;
						break;
					default:
						customProcessWfType = 21;					
						break;
					}
				}
				appWfTaskBean.setFormCompLinkName(fieldLinkName);
			}
			// This final call decides the script type, whatever the branches above set.
			appWfTaskBean.setScriptType(customProcessWfType);
		} else if (taskTree.getType() == 7) {
			// A statement task wraps the statement in its first child.
			taskTree = (CommonTree) taskTree.getChild(0);
			validateStatmentTask(taskTree, appWfTaskBean, formBean,  appWfbean);
		}
		else if(taskTree.getType() == 28){
			// Function-call tasks are accepted only in type 5 workflows.
			if (5 != appWfbean.getType().intValue()){
				throw new ApplicationException("supported in custom action workflow type");
			}
				CommonTree functionNode = (CommonTree) taskTree.getChild(0);
				if(functionNode != null){
					String  functionName= functionNode.getText();
					String nameSpace = null;
					String appLinkName = null;
					
					CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(29); 
					CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(35) : null;
					// With an app qualifier and no namespace child, the qualifier text is used as
					// the namespace. With both, the namespace comes from the namespace node and
					// the app from the qualifier.
					if(appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null){
						nameSpace = appNameVar.getChild(0).getText();
					}
					else if(nameSpaceTree != null && appNameVar == null){
						nameSpace = nameSpaceTree.getChild(0).getText();
					}
					else if(appNameVar != null && nameSpaceTree != null){
						nameSpace = nameSpaceTree.getChild(0).getText();
						appLinkName = appNameVar.getChild(0).getText();
					}
					
					if("thisapp".equals(appLinkName)){
						appLinkName = null;
					}
					appWfTaskBean.setNamespace(nameSpace);
					appWfTaskBean.setFnName(functionName);
					
					CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(31);
					if(argumentsTree != null && argumentsTree.getChildCount() > 0){
						// Arguments keep their raw token text, quotes included, in call order.
						// With no arguments, the argument list is left unset.
						String[] compArray = new String[argumentsTree.getChildCount()];
						for (int argInd=0;argInd<argumentsTree.getChildCount();argInd++){
							CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
							compArray[argInd] = argTree.getText();
						}
						appWfTaskBean.setArgumentList(compArray);
					}
				 	appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
			}
		}
		
		return appWfTaskBean;
	}

}
