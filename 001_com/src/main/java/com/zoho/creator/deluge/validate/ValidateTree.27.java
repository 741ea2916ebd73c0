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
import com.zoho.creator.edit.util.ZohoCreatorUtil;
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

public class ValidateTree {
	/**
	 * Methods cast this to DelugeAppBean, so it must hold one before scheduling workflows are
	 * validated.
	 */
	SymbolTable symTable = null;
	boolean isUpdate = false;
	
	/**
	 * Argument positions differ per service URL. Any other URL leaves an empty field map, an empty
	 * module and a null connection.
	 */
	private static void validateIntegrationTask(TaskBuilderForm appWfTaskBean,CommonTree taskTree,DelugeAppBean appBean) throws Exception{
		CommonTree argumentsTree=(CommonTree) taskTree.getFirstChildWithType(32);
		String connnectionName=null;
		String moduleName="";
		JSONObject dataMap= new JSONObject();
		
		if(appWfTaskBean.getServiceUrl().equals("salesforce.sales.create")){
			connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
			moduleName = removeQuotes(argumentsTree.getChild(1).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(2));
		}
		else if(appWfTaskBean.getServiceUrl().equals("intuit.quickbooks.create")){
			connnectionName = removeQuotes(argumentsTree.getChild(0).getText());
			moduleName = removeQuotes(argumentsTree.getChild(1).getText());
			// For this service the field map is the fourth argument, and the third is not read.
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(3));
		}
		else if(appWfTaskBean.getServiceUrl().equals("zoho.crm.createRecord")){
			moduleName = removeQuotes(argumentsTree.getChild(0).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(1));
			// The connection argument is optional. Without it, the task uses the built-in CRM
			// service.
			if(argumentsTree.getChild(2)!=null){
				connnectionName = removeQuotes(argumentsTree.getChild(2).getText());
			}
			if(connnectionName==null){
				appWfTaskBean.setIsInternalService();
				appWfTaskBean.setSystemService(Connections.SystemService.ZOHOCRM);
			}
		}
		else if(appWfTaskBean.getServiceUrl().equals("zoho.recruit.addRecord")){
			moduleName = removeQuotes(argumentsTree.getChild(0).getText());
			dataMap = convertTreeToJSON((CommonTree) argumentsTree.getChild(1));
			// Here the optional connection is the fifth argument.
			if(argumentsTree.getChild(4)!=null){
				connnectionName = removeQuotes(argumentsTree.getChild(4).getText());
			}
			if(connnectionName==null){
				appWfTaskBean.setIsInternalService();
				appWfTaskBean.setSystemService(Connections.SystemService.ZOHORECRUIT);
			}
		}
		appWfTaskBean.setFieldJson(dataMap);
		appWfTaskBean.setModuleLinkName(moduleName);
		appWfTaskBean.setConnectionName(connnectionName);
	}

    /**
     * Only a tree of type 12 is read. Any other tree gives an empty object. Values are stored as
     * unquoted text, and a repeated key keeps its last value.
     */
    public static JSONObject convertTreeToJSON(CommonTree jsonTree) throws Exception{
    	JSONObject valueJSON=new JSONObject();
    	if(jsonTree.getType()==12){
    		for(int keyInd=0 ;keyInd<jsonTree.getChildCount() ;keyInd++){
    			CommonTree keyValuePair=(CommonTree) jsonTree.getChild(keyInd);
    			String key=removeQuotes(keyValuePair.getChild(0).getText());
    			String val=removeQuotes(keyValuePair.getChild(1).getText());
    			valueJSON.put(key, val);
    		}	
    	}
		return valueJSON;
    }
	
	
	public ScheduleWorkflowBean validateScheduleWorkflow(CommonTree scheduleWFTree) throws Exception{
		ScheduleWorkflowBean scheduleWfBean = null;
		String linkName = removeQuotesAndEscapeChars(scheduleWFTree.getChild(0).getText());
		String wfTypeStr = removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(585).getChild(0).getText());
		int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
		if(!isUpdate){
			scheduleWfBean = ScheduleWorkflowBean.getInstance(3, symTable);
			scheduleWfBean.setWorkflowLinkName(linkName);
		}
		else if(((DelugeAppBean) symTable).hasAppWorkflow(linkName)){
			scheduleWfBean = (ScheduleWorkflowBean) ((DelugeAppBean) symTable).getAppWorkflow(linkName);
			scheduleWfBean.setAppBean(symTable);
			int newWfType = scheduleWfBean.getType();
			// Stored and parsed types must match. The only allowed change is parsed type 3 over a
			// stored type 4. Any other difference is rejected with the line of the tree.
			if(wfType != newWfType && ((wfType == 3 && newWfType == 4) == false)){
				throw new ApplicationException("zc.settings.appide.workflow", "type", scheduleWFTree.getLine());
			}
		}
		else{
			// On update, an unknown link name is accepted as a new workflow only when the
			// application bean itself is in update mode. Otherwise it counts as a link-name
			// change.
			if(((DelugeAppBean) symTable).isUpdate()){
				scheduleWfBean = ScheduleWorkflowBean.getInstance(3, symTable);
				scheduleWfBean.setWorkflowLinkName(linkName);
			}
			else{
				throw new ApplicationException("workflowLinkNameChange", "Application IDE", scheduleWFTree.getLine());
			}
		}
		scheduleWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(scheduleWFTree.getFirstChildWithType(110).getChild(0).getText()));
		// For a new workflow, an existing workflow with the same link name is an error. On update,
		// the existing bean is reused instead.
		if(!isUpdate && ((DelugeAppBean) symTable).hasAppWorkflow(scheduleWfBean.getWorkflowLinkName())){
			throw new ApplicationException("appWorkFlowAlreadyExists", scheduleWfBean.getWorkflowLinkName(),scheduleWFTree.getLine());
		}
		String formLinkName = null;
		boolean isStatusUpdated = false;
		CommonTree appWorkflowProps = (CommonTree) scheduleWFTree.getFirstChildWithType(53); 
		for(int i=0;i<appWorkflowProps.getChildCount();i++){
			CommonTree eachprop = (CommonTree)appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())){
				CommonTree criteriaTree = null;
				// A type 18 value carries the form name under child type 25 with an optional
				// criteria child of type 8. A plain value leaves the criteria null, which clears
				// any base criteria.
				if(((CommonTree)val).getType() == 18){
					criteriaTree = (CommonTree)((CommonTree)val).getFirstChildWithType(25);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				}
				else{
					formLinkName = removeQuotes(val.toString());
				}
				scheduleWfBean.setFormLinkName(formLinkName);
				// The form is checked before its bean is fetched, so an unknown name fails with
				// the property's line.
				if(!symTable.hasForm(formLinkName)){
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
				scheduleWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				scheduleWfBean.setWfBaseCriteria(criteriaTree);
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())){
				// Only "inactive", in any case, disables the schedule. Every other value enables
				// it.
				scheduleWfBean.setStatus("inactive".equalsIgnoreCase(val.toString()) ? ScheduleUtil.DISABLE_SCHEDULE_OP : ScheduleUtil.ENABLE_SCHEDULE_OP);
				isStatusUpdated = true;
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.TIMEZONE.getLabel())){
				// The zone must be one of the JVM's available zone IDs exactly as written, after
				// quotes are removed.
				List<String> timeZonelist = Arrays.asList(TimeZone.getAvailableIDs());
				if(!timeZonelist.contains(removeQuotes(val.toString()))){
					ResourceBundle resourceBundleObj = ResourceBundle.getBundle("AppMessageResources");
					throw new PopulateException("invalidFieldValue",new String[] {PopulationUtil.getMessage(resourceBundleObj, "zc.app.timezone", null)}, lineNum);
				}
				scheduleWfBean.setTimeZone(removeQuotes(val.toString()));
			}
		}
		// The type comes only from whether a form link name was given: 3 with a form, 4 without.
		// The start-field branch below depends on this value.
		scheduleWfBean.setType(formLinkName != null ? 3 : 4);
		
		CommonTree scheduleAppWorkflowStartProps = (CommonTree) scheduleWFTree.getFirstChildWithType(533); 
		CommonTree scheduleAppWorkflowEndProps = (CommonTree) scheduleWFTree.getFirstChildWithType(534); 
		CommonTree scheduleAppWorkflowfrequencyProps = (CommonTree) scheduleWFTree.getFirstChildWithType(388);
		
		if(scheduleAppWorkflowStartProps != null){
			scheduleWfBean.setAppLinkName(((DelugeAppBean) symTable).getAppLinkName());
			// Repeat defaults to ONCE. A frequency block further down replaces it.
			scheduleWfBean.setRepeat(""+ScheduleUtil.getScheduleRecurssiveType("ONCE"));
			scheduleWfBean.setStatus(scheduleWfBean.getStatus());
			// With no status property in the tree, a schedule with start settings is enabled.
			if(isStatusUpdated == false){
				scheduleWfBean.setStatus(ScheduleUtil.ENABLE_SCHEDULE_OP);
			}
			CommonTree startFieldTree;
			if((startFieldTree=(CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(16)) != null){
				String startDateTimeStr = startFieldTree.getChild(0).getText();
				// A type 4 schedule holds a literal "yyyy-MM-dd HH:mm:ss" value, split into
				// separate date and time strings. Type 3 treats the value as a field name of the
				// form.
				if(4 == scheduleWfBean.getType().intValue()){
					try{
						Date date = null;
						startDateTimeStr = removeQuotes(startDateTimeStr);
						// Parsing and formatting use the same default-time-zone formats, so the
						// split strings keep the parsed wall-clock values. The default parser is
						// lenient, so an out-of-range part rolls over instead of failing.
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
					catch(Exception e){
						throw new ApplicationException("InvalidDateTime", startFieldTree.getLine());
					}
				}
				else{
					scheduleWfBean.setEventType("form");
					scheduleWfBean.setFormName(scheduleWfBean.getFormBean().getFormLinkName());
					scheduleWfBean.setDateField(startDateTimeStr);
				}
			}
			
			CommonTree startTimeTree;
			// An explicit start time replaces the time taken from the start date-time above.
			if((startTimeTree=(CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(160)) != null){
				String startTimeVal = startTimeTree.getChild(0).getText();
				scheduleWfBean.setEventTime(removeQuotes(startTimeVal));
			}
			
			CommonTree delayAttrTree;
			// Both delay forms set the start adjustment. If both are present, the field-based
			// delay below is applied last and its adjustment wins.
			if((delayAttrTree=(CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(167)) != null){
				String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				String delayval = delayAttrTree.getChild(1).getText();
				scheduleWfBean.setDueDelay(delayval.toString());
				String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
				scheduleWfBean.setDueDelayUnit(delayUnit);
			}
			
			CommonTree delayFieldTree;
			if((delayFieldTree=(CommonTree) scheduleAppWorkflowStartProps.getFirstChildWithType(109)) != null){
				String delayAdjus = delayFieldTree.getChild(0).getText();
				scheduleWfBean.setStartAdjustment(delayAdjus);
				String lapseTimeField = delayFieldTree.getChild(1).getText();
				// The lapse-time field must exist in the workflow's form and be a single-line
				// field.
				DelugeFormComponentBean txtField = (DelugeFormComponentBean) scheduleWfBean.getFormBean().getFormComponentBean(lapseTimeField);
				if(txtField == null) {
					throw new ApplicationException("fieldNotExistInForm", new String[] {lapseTimeField,scheduleWfBean.getFormBean().getFormLinkName()}, delayFieldTree.getLine());
				}
				if(!(txtField instanceof SingleLineComponentBean)) {
					throw new ApplicationException("InvalidSingleLineField", delayFieldTree.getLine());
				}
				scheduleWfBean.setDelayTxtField(lapseTimeField);
			}
			
			// End settings are read only when start settings exist. Without a start block they are
			// ignored.
			if(scheduleAppWorkflowEndProps != null){
				CommonTree endFieldTree;
				if((endFieldTree=(CommonTree) scheduleAppWorkflowEndProps.getFirstChildWithType(16)) != null){
					String endDateTimeField = endFieldTree.getChild(0).getText();
					scheduleWfBean.setEndDateField(endDateTimeField);
				}
				
				if((delayAttrTree=(CommonTree) scheduleAppWorkflowEndProps.getFirstChildWithType(167)) != null){
					String delayAdjus = delayAttrTree.getChild(0).getText().toLowerCase();
					scheduleWfBean.setEndAdjustment(delayAdjus);
					String delayval = delayAttrTree.getChild(1).getText();
					scheduleWfBean.setEndDueDelay(delayval.toString());
					String delayUnit = delayAttrTree.getChild(2).getText().toLowerCase();
					scheduleWfBean.setEndDueDelayUnit(delayUnit);
				}
			}
			
			if(scheduleAppWorkflowfrequencyProps != null){
				String freq = scheduleAppWorkflowfrequencyProps.getChild(0).getText();
				Integer freqType = ScheduleUtil.getScheduleRecurssiveType(freq);
				scheduleWfBean.setRepeat(freqType.toString());
			}
		}
		
		CommonTree appWorkflowGroups = (CommonTree) scheduleWFTree.getFirstChildWithType(271);
		if(appWorkflowGroups != null){
			appWorkflowGroups = (CommonTree) appWorkflowGroups.getChild(0);
			// Groups run at start, except custom schedules, which use -1 instead.
			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.ON_START;
			scheduleWfBean.setExecutionContext(context.actualExecutionContext);
			if(scheduleWfBean.isCustomSchedule()){
				scheduleWfBean.setExecutionContext(-1);
			}
			int actionSeq = 1;
			for(int i=0;i<appWorkflowGroups.getChildCount();i++){
				CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = scheduleWfBean.addGroup();
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree,groupBean);
				// Group names are zero-based, so the first group is Group_0 / Group 0.
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
			}
		}
		
		scheduleWfBean.setIsDSAddorUpdate();
		
		return scheduleWfBean;
	}
	
	public void convertAppWorkflowGroupTreeIntoObjcet(CommonTree groupTree,AppWorkflowBean.AppWorkflowGroupBean groupBean) throws Exception{
		AppWorkflowBean appWfBean = groupBean.getAppWorkflowBean();
		for(int i=0;i<groupTree.getChildCount();i++){
			CommonTree eachTaskTree = (CommonTree) groupTree.getChild(i);
			if(eachTaskTree.getType() == 8){
				groupBean.setGroupCriteriaTree((CommonTree) eachTaskTree.getChild(0));
			}
			else{
				// The number is read before the action is added, so it continues from tasks
				// already on the workflow rather than restarting in each group.
				int seqNumber = appWfBean.getTaskCount() + 1;
				TaskBuilderForm taskBean = convertAppWorkflowTaskTreeIntoObjcet(eachTaskTree,appWfBean.getFormBean(),appWfBean);
				groupBean.addAction(taskBean);
				taskBean.setLinkName("Action_"+seqNumber);
				taskBean.setName("Action "+seqNumber);
			}
		}
	}
	
	public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjcet(CommonTree taskTree,DelugeFormBean formBean,AppWorkflowBean appWfbean) throws Exception{
		TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
		appWfTaskBean.setDsLineNum(taskTree.getLine());
		if(taskTree.getType() == 614){
			appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
			appWfTaskBean.setWfTree((CommonTree) taskTree.getFirstChildWithType(4));
			CommonTree wfContextTree = (CommonTree) taskTree.getFirstChildWithType(585);
			CommonTree associateFieldTree = (CommonTree) taskTree.getFirstChildWithType(16);
			
			// The script type starts at 1 and is chosen by workflow type. Other types derive it
			// from "on " plus the first one or two context children joined by a space, together
			// with the execution context.
			Integer customProcessWfType = 1;
			if(appWfbean.getType().intValue() == 5 || appWfbean.getType().intValue() == 10){
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
				appWfTaskBean.setScriptType(customProcessWfType);
			}
			else if(appWfbean.getType().intValue() == 6){
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
				appWfTaskBean.setScriptType(customProcessWfType);
			}
			else if(appWfbean.getType().intValue() == 3 || appWfbean.getType().intValue() == 4){
				customProcessWfType = 19;
				appWfTaskBean.setScriptType(customProcessWfType);
			}
			else{
				String wfContextTypeStr = "on "+wfContextTree.getChild(0).getText();
				if(wfContextTree.getChildCount() > 1){
					wfContextTypeStr += " "+wfContextTree.getChild(1).getText();
				}
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType( removeQuotes(wfContextTypeStr), appWfbean.getExecutionContext());
			}
			
			if(associateFieldTree != null){
				String fieldLinkName = null;
				String subFormCompLinkname = null;
				if(associateFieldTree.getFirstChildWithType(27) != null){
					associateFieldTree = (CommonTree) associateFieldTree.getFirstChildWithType(27);
					fieldLinkName = associateFieldTree.getChild(0).getText();
					subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
				}
				else{
					fieldLinkName = associateFieldTree.getChild(0).getText();
				}
				
				// A field counts as present if it is a form component or a composite
				// sub-component.
				if(formBean.hasFormComponent(fieldLinkName)==false && formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)==false){
					throw new ApplicationException("fieldNotExistInForm",new String[]{fieldLinkName.toString(),formBean.getFormLinkName()},taskTree.getLine());
				}
				if(subFormCompLinkname != null){
					DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
					if(!subformbean.isSubForm()) {
						throw new ApplicationException("fieldIsNotASubForm", new String[] {fieldLinkName,formBean.getFormLinkName()}, taskTree.getLine());
					}
					// Component details of the subform's form are loaded before its fields are
					// checked.
					subformbean.getRefNView().loadNViewCompDetails();
					if(subformbean.getRefNView().hasFormComponent(subFormCompLinkname) == false && subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname) == false) {
						throw new ApplicationException("fieldNotExistInSubForm", new String[] {subFormCompLinkname,fieldLinkName}, taskTree.getLine());
					}
					appWfTaskBean.setSubFormCompLinkName(subFormCompLinkname);
					// A subform field replaces the script type chosen above according to the
					// execution context. Context 4 and any unlisted context both give 21.
					switch(appWfbean.getExecutionContext()){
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
					}
				}
				appWfTaskBean.setFormCompLinkName(fieldLinkName);
			}
			// This final call overrides the script type set in the branches above.
			appWfTaskBean.setScriptType(customProcessWfType);
		}
		else if(taskTree.getType() == 7){
			// A statement task is validated from its first child, not the wrapper node.
			taskTree = (CommonTree) taskTree.getChild(0);
			validateStatmentTask(taskTree,appWfTaskBean,formBean,appWfbean);
		}
		else if(taskTree.getType() == 28){
			// Function tasks are accepted only in workflows of type 5.
			if(5 != appWfbean.getType().intValue()){
				throw new ApplicationException("supported in custom action workflow type");
			}
			CommonTree functionNode = (CommonTree) taskTree.getChild(0);
			if(functionNode != null){
				String functionName = functionNode.getText();
				String nameSpace = null;
				String appLinkName = null;
				CommonTree appNameVar = (CommonTree)functionNode.getFirstChildWithType(30);
				CommonTree nameSpaceTree = appNameVar != null ? (CommonTree)appNameVar.getFirstChildWithType(36) : null;
				// An app name of "thisapp" means the current application. A lone app name with no
				// namespace child is used as the namespace.
				if(appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null){
					String firstKey = appNameVar.getChild(0).getText();
					if(firstKey.equals("thisapp") == false){
						nameSpace = firstKey;
					}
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
				CommonTree argumentsTree=(CommonTree) functionNode.getFirstChildWithType(32);
				if(argumentsTree != null && argumentsTree.getChildCount() > 0){
					// Arguments are kept as their raw token text, in order.
					String[] compArray = new String[argumentsTree.getChildCount()];
					for(int argInd = 0 ; argInd < argumentsTree.getChildCount(); argInd++){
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
