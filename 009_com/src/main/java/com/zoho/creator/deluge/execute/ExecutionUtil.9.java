package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.PlatformFilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.CmnDBMetaManager;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class ExecutionUtil {
    
	public static void constructErrorLogs(JSONArray alertAndInfoTasks,Resultant resultantObj,ZCForm form,ZCFormField zcFormField,ZCFormField zcSubFormField,Form_Button formButton,int wftype,Boolean isApi,ExecutionReferencer referencer) throws Exception{
        logger.log(Level.INFO, "getResponse try clientHolder constructErrorLogs");
        int taskCount = alertAndInfoTasks.length();
        JSONObject lastTask = null;
        HashMap ErrorMap= new HashMap();
        if(taskCount > 0) {
            // Read the last task before the error entry is appended below. Otherwise the last task
            // would be the error itself. An empty array leaves the map without "Log".
            lastTask = (JSONObject) alertAndInfoTasks.get(taskCount - 1);
            if(lastTask.has("infoValue")) {
                ErrorMap.put("Log",lastTask.get("infoValue"));
            }
        }
        Long appID = referencer.getRunTimeApp(form.getApplicationId()).getAppID();
        Long formID = form.getFormId();
        ExecutionException eex = resultantObj.getExecException();
        String headerMsg = "";
        // Component and subform actions put the field label in the header, so zcFormField must be
        // non-null for them.
        if(DelugeUtil.isFormCompAction(wftype) || DelugeUtil.isSubFormAction(wftype)) {
            headerMsg = DelugeExecution.getHeaderMsg(wftype, zcFormField.getLabelName(), Boolean.FALSE);
        }else {
            headerMsg = DelugeExecution.getHeaderMsg(wftype, Boolean.FALSE);
        }
        boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultantObj.getSystemProps(), appID);
        String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
        JSONObject json = new JSONObject();
        // API callers get plain text with the HTML markup stripped. A null isApi counts as false.
        errorMsg= (isApi!=null && isApi) ? Jsoup.parse(errorMsg).text() : errorMsg;
        json.put("message",errorMsg);
        alertAndInfoTasks.put(json);
        uploadLogs(wftype, appID, formID, zcFormField, zcSubFormField, formButton, eex, ErrorMap);
    }
	
	public static void uploadLogs(int wfType, Long appId, Long formId, ZCFormField formComponent, ZCFormField subFormComponent, Form_Button formButton, Throwable eex, HashMap<String, Object> errorMap)
	{
		// Button actions need formButton, component actions need formComponent, and subform field
		// actions also need subFormComponent. Any other action logs against the form.
		AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(wfType);
		switch (action)
		{
			case BUTTON_EVENT_ONCLICK:
				AppLogsUtil.formButtonClickLog(appId, formId, formButton.getButtonId(), eex, errorMap);
				break;
			case FORM_COMPONENT_ON_CHANGE:
			case ON_CREATE_FORM_COMPONENT_ON_CHANGE:
			case ON_EDIT_FORM_COMPONENT_ON_CHANGE:
				AppLogsUtil.formFieldActionLog(appId, formId, formComponent.getFormComponentId(), action, eex, errorMap);
				break;
			
			case FORM_COMPONENT_ON_ADD_ROW:
			case ON_CREATE_FORM_COMPONENT_ON_ADD_ROW:
			case ON_EDIT_FORM_COMPONENT_ON_ADD_ROW:
			case FORM_COMPONENT_ON_DELETE_ROW:
			case ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW:
			case ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW:
				AppLogsUtil.subformActionLog(appId, formId, formComponent.getFormComponentId(), action, eex, errorMap);
				break;
			case SUB_FORM_COMPONENT_ON_CHANGE:
			case ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE:
			case ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE:
				AppLogsUtil.subformFieldActionLog(appId, formId, formComponent.getFormComponentId(),subFormComponent.getFormComponentId(), eex, errorMap);
				break;
			default:
				AppLogsUtil.formActionLog(appId, formId, action, eex, errorMap);
		}
		
	}
	
    /**
     * The logger is registered under EvalFunction's name, so entries from this class appear there.
     */
    static Logger logger = Logger.getLogger(EvalFunction.class.getName());
	
	public static void fillFieldDetails(JSONObject json, FieldDetails field, ExecutionReferencer referencer, String functionName) throws Exception
	{
		
		json.put("formName", field.getFormName());
		
		if(field.getFieldName() != null)
		{
			
			json.put("fieldName", field.getFieldName());
			if (field.isSubForm())
			{
				json.put("subFormName", field.getSubFormName());
				json.put("IS_SUBFORM", true);
			}
			// Visibility and enable toggles never carry a row number, even when the field has a
			// record id.
			if(field.getRecId() != null && !functionName.equals("hide") && !functionName.equals("show") && !functionName.equals("enable") && !functionName.equals("disable") ){
				json.put("rowNo", field.getRecId());
			}
			if(field.isGroupField() && field.getsubFieldName() != null){
				json.put("subFieldName",field.getsubFieldName());
			}
			
			json.put("compType", getFieldDetails(field, true, referencer));
		}
		json.put("FUNCTION_NAME", functionName);
		json.put("task", DelugeSyntaxes.getClientTaskType(functionName));
	}
	
    public static JSONArray fillSubFormData(NViewComponent nviewComp,Map valueMap,int errorLine,String functionName,ExecutionReferencer referencer,ZCForm form,boolean isPk) throws Exception {
        JSONArray subFormRow = new JSONArray();
        Iterator fieldIter = valueMap.keySet().iterator();
        NView refNView = nviewComp.getRefNView();
        while (fieldIter.hasNext()) {
            String fieldName = (String) fieldIter.next();
            // Every key must name a component of the referenced view, or the group check below
            // dereferences null.
            NViewComponent comp = refNView.getNViewCompDetail(fieldName);
            Object subCompValue = valueMap.get(fieldName);
            if(comp.isGroupComponent()) {
                NView groupNView = comp.getRefNView();
                Map groupMap = (Map) subCompValue;
                Iterator iter = groupMap.keySet().iterator();
                while (iter.hasNext()) {
                    String subFieldName = (String) iter.next();
                    NViewComponent subField = groupNView.getNViewCompDetail(subFieldName);
                    Object subFieldValue = groupMap.get(subFieldName);
                    JSONObject eachFieldJSON = new JSONObject();
                    eachFieldJSON.put("fieldName", fieldName);
                    eachFieldJSON.put("subFieldName",subFieldName);
                    // compType must be set before fillJsonValue, whose scalar branch reads it with
                    // getInt and throws if it is absent.
                    eachFieldJSON.put("compType", subField.getComponentType());
                    // Nested values are always filled as "setvariable" with isPk false, so scalar
                    // fields come back as a bare string rather than a one-element array.
                    fillJsonValue(eachFieldJSON,subField,subFieldValue,errorLine,"setvariable",referencer,form,false);
                    subFormRow.put(eachFieldJSON);
                }
            }
            else {
                JSONObject eachFieldJSON = new JSONObject();
                eachFieldJSON.put("fieldName", fieldName);
                eachFieldJSON.put("compType", comp.getComponentType());
                fillJsonValue(eachFieldJSON,comp,subCompValue,errorLine,"setvariable",referencer,form,false);
                subFormRow.put(eachFieldJSON);
            }
        }
        return subFormRow;
    }
    
    public static void filterXssContent(JSONArray json) throws Exception
    {
    	for (int i = 0; i < json.length(); i++)
    	{
    		// Each element is replaced in place by its filtered string form, so non-string
    		// elements become strings.
    		json.put(i, AppScriptUtil.filterXssContent(json.get(i).toString(), "antisamyfilter_creator"));
    	}
    }
	public static void fillJsonValue(JSONObject json, NViewComponent nviewComp, Object value, int errorLine, String functionName, ExecutionReferencer referencer, ZCForm form, boolean isPk) throws Exception
	{
		// Branch order matters: integration components are matched before subform, lookup and
		// multi-value handling.
		if(nviewComp.isIntegrationComponent())
		{
			JSONObject fieldvalue=Util.getCombinedIntegValue(nviewComp, value, referencer, null, isPk);
			json.put("FIELDVALUE", fieldvalue);
			
			// org.json drops a key put with null, so a null integration value leaves no FIELDVALUE
			// and no fieldValue.
			if(fieldvalue != null)
			{
				json.put("fieldValue", fieldvalue.get("id"));	
				json.put("combinedValue", fieldvalue.get("text"));
			}
			
		}
		else if(nviewComp.isSubForm() && value!=null)
		{
			JSONObject eachRowObject = new JSONObject();
			List<Map> subDataValues = (List<Map>) value;
			// Nested rows are filled against the subform's referenced form, so user lookups inside
			// rows resolve against its fields.
			ZCForm refForm = form.getFormField(nviewComp.getComponentID()).getRefForm();
			for(Map valueMap : subDataValues)
			{
				// Every row map must carry "rowNo". It is removed from the caller's map so it is
				// not emitted as a field. Rows sharing a rowNo overwrite each other in
				// eachRowObject.
				String rowNo = valueMap.remove("rowNo").toString();
				JSONArray eachRow = fillSubFormData(nviewComp, valueMap, errorLine, functionName, referencer, refForm, isPk);
				eachRowObject.put(rowNo,eachRow);
			}
			json.put("fieldValue", eachRowObject);
			
		}
		else if(nviewComp.isLookup())
		{
			JSONObject retObj = null;
			retObj = Util.getCombinedValue(nviewComp,value, referencer, null, isPk);
			
			// getJSONArray throws if the combined value lacks either key.
			Object recIds = retObj.getJSONArray("recIds");
			Object combinedValue = retObj.getJSONArray("combinedValue");
        	String adminZUID =   referencer.getExternal().getSystemProperties().getAdminZUID().toString();
            // On the legacy live path, add and append only get XSS filtering and keep every id.
            if(!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID) && (functionName.equals("add") || functionName.equals("append"))) {
            	filterXssContent((JSONArray) recIds);
            }
            else if(recIds!=null && !nviewComp.isMultiSelectComponent()) {
        	if(functionName.equals("setvariable")) {
        		if(((JSONArray)recIds).length()>0) {
        			recIds = ((JSONArray)recIds).get(0);
        			combinedValue = ((JSONArray)combinedValue).get(0);
        		}
        		else {
        			recIds="";
        			combinedValue="";
        		}
        	}
        	else if(functionName.equals("select") || functionName.equals("deselect")) {
        		JSONArray recArray = (JSONArray)recIds;
        		JSONArray combinedArray = (JSONArray)combinedValue;
        		if(recArray.length()>0) {
        			recIds=new JSONArray();
        			combinedValue = new JSONArray();
        			((JSONArray) recIds).put(recArray.get(recArray.length()-1));
        			((JSONArray) combinedValue).put(combinedArray.get(recArray.length()-1));
        		}
        	}
        }
			
			json.put("fieldValue", recIds);
			json.put("combinedValue", combinedValue);
		}
		else if(nviewComp.isMultiSelectUsersField() || (nviewComp.isMultiSelectComponent() && !nviewComp.isSubForm()) || functionName.equals("add") || functionName.equals("append"))
		{
			JSONArray clientVal = null;
			if(value instanceof List)
			{
				if(nviewComp.isUsersField())
				{
					List valueList = new ArrayList();
					for(int i = 0; i < ((List) value).size(); i++)
					{
						// Each user value is resolved to a name or email. Values that fail to
						// resolve become "".
						valueList.add(getUserID(nviewComp, form, (String)DataTypesUtil.typeCast(((List) value).get(i), DataTypes.DelugeType.STRING, referencer)));
					}
					json.put("combinedValue", DataTypes.convertListToJSONArray(valueList, false, true));
				}
				// fieldValue keeps the raw ids, while combinedValue holds the resolved names.
				clientVal = DataTypes.convertListToJSONArray((List) value, false, true);
			}
			else
			{
				// A scalar is wrapped in a one-element array, and null gives an empty array.
				JSONArray temp = new JSONArray();
				if(value != null)
				{
					temp.put((String)DataTypesUtil.typeCast(value,DataTypes.DelugeType.STRING, referencer));
				}
				clientVal = temp;
			}
			String adminZUID =   referencer.getExternal().getSystemProperties().getAdminZUID().toString();
			if(!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID) && (functionName.equals("add") || functionName.equals("append")))
	        {
				filterXssContent((JSONArray)clientVal);
	        }
			json.put("fieldValue", clientVal);
		}
		else
		{
			String clientVal = null;
			if(nviewComp.isInlineComponent() && value instanceof List && (functionName.equals("select") || functionName.equals("deselect")) )
			{
				List val = (List)value;
				// Only the last list element is sent. An empty list throws here.
				value = val.get(val.size()-1);
			}
			clientVal = (String)DataTypesUtil.typeCast(value, DataTypes.DelugeType.STRING, referencer);
			clientVal = (nviewComp.isNotesComponent() && clientVal != null) ? LiveUtil.replaceWithCreatorAppDomain(clientVal) : clientVal;
			if(functionName.equals("select") || functionName.equals("setvariable") || functionName.equals("selectall") || functionName.equals("deselectall") || functionName.equals("deselect"))
			{
				// Component types 14 and 24 pass through the antisamy filter.
				if(json.getInt("compType")==14 || json.getInt("compType")==24)
				{
	        		clientVal = AppScriptUtil.filterXssContent(clientVal, "antisamyfilter_creator");
				}
				if(json.getInt("compType")==30)
				{
					// For a subform field the user lookup resolves against the subform's
					// referenced form. Reassigning form only affects this local.
					if(json.has("IS_SUBFORM") && json.get("IS_SUBFORM").equals(Boolean.TRUE))
		        	{
		        		ZCFormField zcSubFormAsField = form.getFormField(String.valueOf(json.get("subFormName")));
		        		form = zcSubFormAsField.getRefForm();
		        	}
					json.put("combinedValue", getUserID(nviewComp, form, clientVal));
				}
			}
			// setvariable sends a bare string. Every other function sends a one-element array.
			if(!functionName.equals("setvariable"))
			{
				JSONArray temp = new JSONArray();
				temp.put(clientVal);
				json.put("fieldValue", temp);
			}
			else
			{
				json.put("fieldValue", clientVal);
			}
		}
	}
	
	/**
	 * Only USERNAME and EMAILID lookup templates resolve. Any failure, such as a missing field or
	 * a non-numeric id, is logged and returns "".
	 */
	public static String getUserID(NViewComponent nviewComp, ZCForm form, String clientVal)
	{
		try
		{
			ZCFormField zcFormField = form.getFormField(nviewComp.getLinkName());
			if(ZCFormField.SystemLookUpTemplate.USERNAME.equals(zcFormField.getSystemLookupTemplate()))
			{
				return AppCreatorAuthUtil.getUserName(Long.parseLong(clientVal));
			}
			else if(ZCFormField.SystemLookUpTemplate.EMAILID.equals(zcFormField.getSystemLookupTemplate()))
			{
				return AppCreatorAuthUtil.getUserEmailId(Long.parseLong(clientVal));
			}
			else
			{
				return "";
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.INFO, "Error while getting userID");
			return "";
		}
	}
	
	public static Object getFieldDetails(FieldDetails field, boolean isCompTypeNeeded, ExecutionReferencer referencer)
	{
		// If the view can't be loaded the error is only logged and nview stays null, so the
		// lookups below then throw.
		Long formID = referencer.getRunTimeForm().getFormID();
		NView nview = null;
		NViewComponent returnComp = null;
		try
		{
			nview = referencer.getSymbolTable().getNView(formID);
		}
		catch(Exception e)
		{
			logger.log(Level.INFO, "Error while getting FieldDetails" + e.getMessage());
		}
		
		// A subform field is checked before the group test, and is looked up inside the subform's
		// referenced view.
		if(field.isSubForm())
		{
			String fieldName = field.getSubFormName();
			NViewComponent nviewComp = nview.getNViewCompDetail(fieldName);
			NView refForm = nviewComp.getRefNView();
			returnComp = refForm.getNViewCompDetail(field.getFieldName());
		}
		else if(field.isGroupField())
		{
			String fieldName = field.getFieldName();
			NViewComponent nviewComp = nview.getNViewCompDetail(fieldName);
			// A group field without a sub-field name returns the group component itself.
			returnComp = (field.getsubFieldName() != null)?nviewComp.getRefNView().getNViewCompDetail(field.getsubFieldName()) : nviewComp;
		}
		else
		{
			returnComp = nview.getNViewCompDetail(field.getFieldName());
		}
		
		// Returns an Integer type when asked for the type, otherwise the component.
		if(isCompTypeNeeded) {
			return returnComp.getComponentType();
		} else {
			return returnComp;
		}
	}

	public static List getSubformDisplayableFields(Long subformReferenceFormID)throws DataAccessException, MissingMetaObjectException{

		List<String> displayFormCompList=new ArrayList<>();
		ZCForm form =  MetaManagerBeanImpl.getInstance().getForm(subformReferenceFormID);
		List<ZCFormField> formFieldsList=form.getFormFieldsList();

		Stream<ZCFormField> streamList=formFieldsList.stream();
		// Composite components and component types 31 and 35 are excluded. The ids keep the form's
		// field order.
		List<String> formFieldIds=streamList.filter(fld->{
				int compType=fld.getComponentType().getIntValue();
                return !fld.isCompositeComponent() && compType!=31 && compType!=35;
        }).map(fld->fld.getFormComponentId()).collect(Collectors.toList());

		Iterator<String> it=formFieldIds.iterator();

		while(it.hasNext()){
			String formComponentID=it.next();
			displayFormCompList.add(formComponentID);
		}
		
		return displayFormCompList;
	}

	public static Resultant executeDelugeScriptOnLoad(ZCForm form, HashMap<String, Object> systemProps, WorkflowContext workflowContext, App_Workflow_Actions wfAction, Long fileID, ZCFormField zcFormField) throws Exception {
		Long scopeid = AppCreatorUtil.getZohoSpaceId();
		String appLinkname = form.getApplication().getApplicationLinkName();
		Resultant resultantObj = null;
		ExecutionReferencer referencer = null;
		DelugeExecution execution=DelugeExecution.getInstance(scopeid, appLinkname);
	
		// The referencer stays null unless the action is on-change, on-load or a stateless button,
		// and the next line then throws. On-change also needs zcFormField to be non-null.
		if(WorkflowUtil.isOnChangeAction(wfAction)) {
			referencer = execution.getReferencerBasedForm(wfAction.getCustomProcessType(),form.getLinkName(),zcFormField.getLabelName(),systemProps,workflowContext.getworkflowTempHash());
		} else if (WorkflowUtil.isOnLoadAction(wfAction) || WorkflowUtil.isSatelessButtonAction(wfAction)) {
			referencer = execution.getReferencerBasedForm(wfAction.getCustomProcessType(),form.getLinkName(),systemProps,workflowContext.getworkflowTempHash());
		}
		// The file id comes from the action's custom process id, not from the fileID argument. The
		// argument only selects the script content and tags the timing log.
		referencer.setFileID(wfAction.getCustomProcessId());
		try {
			// A failure while adding script fields is logged and execution continues.
			DelugeExecution.addScriptFieldsToEntity(referencer, null, form, (Hashtable) workflowContext.getworkflowTempHash());
		}catch(Exception e) {
			logger.log(Level.SEVERE,"ERROR ON FORMULA CALCULATION ::::: ",e);
		}
		String script=null;
		// The common DB flow reads the script from the action. Otherwise it is generated from the
		// file.
		if (PlatformFilePopulationUtil.isCommonDBFlow()){
			script=CmnDBMetaManager.getWorkflowScript( wfAction, form.getFormLinkName());
		}
		else{
			script=FilePopulationUtil.generateFileContent(fileID, scopeid, Boolean.TRUE, true);
		}
		if (WorkflowUtil.isNewWorkflowLimitEnabled()){
			referencer.getResultant().setTotalStatements(workflowContext.getTotalDelugeLineExecuted());
		}
		Long startTime = System.currentTimeMillis();
		resultantObj = execution.executeScript(null, referencer, script, null,wfAction.getType());
		if (referencer.getDatasource() != null) {
			referencer.getDatasource().close();
		}
		// With the new workflow limit the counter was seeded with the earlier total, so the
		// resultant already holds the running sum and is stored as is. Otherwise the resultant
		// counts only this run and is added. With 100 earlier and 40 here, both paths give 140.
		if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
        	workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());
        }
        else{
        	workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements()+workflowContext.getTotalDelugeLineExecuted());
        }
        try {
			// Integer division yields whole minutes, so any run under 60,000 ms records 0, and
			// 90,000 ms records 1.
			Long totalTimeTaken = (System.currentTimeMillis()-startTime)/(60*1000);
			workflowContext.setTotaltimeTaken(totalTimeTaken);
			WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
		}catch(Exception e) {
			logger.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
		}
		return resultantObj;
	}
	
	public static void executeDelugeScriptOnFieldUpdate(Long ownerZUID, String applink, App_Workflow_Actions wfAction, FormRecordContext formRecordContext, String formCompLink, ZCFormField formComp, int actionTypeInt) throws Exception {
		DelugeExecution execution=DelugeExecution.getInstance(ownerZUID, applink);
		execution.executeOnFormCompUpdate(wfAction,formRecordContext,formCompLink,formComp,actionTypeInt);
		
	}
	
	public static Resultant executeDelugeScriptOnExecuteFunctionScript(String applinkName, String formLinkName, Long recordId, Long fileId, HashMap<String, Object> systemProps, App_Workflow_Actions wfAction, List argVals, int totalDelgueStatementExecuted) throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(""+spaceId,applinkName);
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
		// The entity set holds only the one record being executed against.
		EntitySet entitySet = getEntitySet(formBean, new Long [] {recordId});
		DelugeExecution execution = DelugeExecution.getInstance(spaceId,applinkName);
		String script=null;
		if (PlatformFilePopulationUtil.isCommonDBFlow() && wfAction !=null){
			script=CmnDBMetaManager.getWorkflowScript( wfAction, formLinkName);
		}
		else{
			script=FilePopulationUtil.generateFileContent(fileId, spaceId, Boolean.TRUE, true);
		}
		ExecutionReferencer reference = execution.getReferencerBasedForm(101,formLinkName,systemProps,entitySet);
		reference.setFileID(fileId);
		if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
			reference.getResultant().setTotalStatements(totalDelgueStatementExecuted);
		}
		Resultant resultant = null;
		// A non-null argument list, even an empty one, runs as a custom workflow with arguments.
		if (argVals != null){
			resultant = executeCustomWorkflow(reference, script,argVals);
		}else{
			resultant = executeScript(reference, script);
		}
		doAllSyncronization(resultant);
		return resultant;
	}

}
