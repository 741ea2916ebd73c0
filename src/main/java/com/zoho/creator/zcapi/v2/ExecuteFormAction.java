/*
 * Runs form workflows on demand over the API: on-load, field user-input, formula, button-click and
 * subform add-row or delete-row actions, plus Zia and OCR field value calculation. Each workflow
 * handler resolves the application and form from the request's link names and checks that a
 * matching workflow exists. It then builds a value table from request values and the JSON body
 * through parseRequestData, wraps it in WorkflowVars and hands it to the Api bean. A
 * WorkflowExecutionFailure is not propagated: its response array is formatted like a normal result
 * and written out. getWorkflowVars also writes the action type and access type back into the value
 * table it is given.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.api.bean.ApiBean;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.command.task.WorkflowExecutionFailure;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Button_Workflow;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.blueprint.promptaction.PromptAction;
import com.zoho.creator.live.form.SingleSelectLookupData;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each public method handles one request on its own, using the request field and writeToStream
 * from the parent bean; no state is kept between calls.
 */
public class ExecuteFormAction extends ApiActionBean {
	
	private static Logger logger = Logger.getLogger(ExecuteFormAction.class.getName());

	/**
	 * Runs the form's on-load workflow for the access type in formAccessType and writes the
	 * formatted workflow tasks.
	 */
	public void executeOnLoad() throws Exception {
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getFormLinkName());
		String formAccess = request.getParameter("formAccessType");
		String agentType =  request.getHeader("AGENT-TYPE") != null? request.getHeader("AGENT-TYPE") : ""; 
		// formAccessType defaults to 1 when it is absent or empty; a non-numeric value makes
		// Integer.parseInt throw NumberFormatException before any workflow check.
		int recType = formAccess != null && !"".equals(formAccess) ? Integer.parseInt(formAccess): 1;
		// The body is parsed before the access type is validated, so an invalid type still reads
		// it; a row number of -1 means no subform row is marked as current.
		Hashtable valueTable = parseRequestData(request, form, recType, -1);
		
		int actionType = 0;
		// Only access types 1, 2, 3, 5, 7 and 8 pass, and any other value, such as 4, is rejected
		// here; this guarantees that one of the branches below sets actionType.
		if(recType != 1 && recType != 2 && recType != 5 && recType != 3 && recType != 7 && recType != 8) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_FORM_ACCESS_TYPE);
		}
		// access types 3 and 8 run the edit on-load workflow, the others the add one
		if(recType == 3 || recType == 8) {
			if(!form.hasOnLoad(14)) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.WORKFLOW_DOES_NOT_EXIST);
			}
			actionType = WorkflowUtil.WFType.ONLOAD_EDIT.getActionType(); 
		} else if(recType == 1 || recType == 2 || recType == 5 || recType == 7) {
				if(!form.hasOnLoad(3)) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.WORKFLOW_DOES_NOT_EXIST);
				}
				actionType = WorkflowUtil.WFType.ONLOAD_ADD.getActionType(); 
		}
		WorkflowVars wfv = getWorkflowVars(actionType, recType, null, null, null, valueTable);
		ApiBean apiBean = Api.getInstance();
		JSONArray wfResponseArray = null;
		// A WorkflowExecutionFailure still carries a response array, and formatting it means the
		// caller gets a normal formatted response instead of an error.
		try {
			wfResponseArray = apiBean.executeFormAction(form, wfv);
		} catch(WorkflowExecutionFailure e) {
			wfResponseArray = e.getResponseArray();
		}
		JSONObject formatedResponseObj = ApiResponseParser.getInstance().formatWorkflowResponse(wfResponseArray, form, getZCVersion());
		writeToStream(formatedResponseObj);
	}

	/**
	 * Runs the on-user-input workflow of one field, or of a field inside a subform when the link
	 * name has the form "Subform.Field".
	 */
	public void executeFieldAction() throws Exception {
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getFormLinkName());
		String fieldLinkName = getFieldLinkName();
		ApiUtil.validateField(form, fieldLinkName);
		String formAccess = request.getParameter("formAccessType");
		String agentType =  request.getHeader("AGENT-TYPE") != null? request.getHeader("AGENT-TYPE") : ""; 
		int recType = formAccess != null && !"".equals(formAccess) ? Integer.parseInt(formAccess): 1;
		// rowNumber is the 1-based subform row the action came from, or -1 when the parameter is
		// absent.
		int argRowNumber = request.getParameter("rowNumber") != null ? Integer.parseInt(request.getParameter("rowNumber")) : -1;
		// Picks the operation used by the C5 script lookups below, with the same edit/add split as
		// the on-load handler.
		LiveUtil.Operation type = recType == 3 || recType == 8  ? LiveUtil.Operation.EDIT : LiveUtil.Operation.ADD;
		Hashtable valueTable = parseRequestData(request, form, recType, argRowNumber);
		// The row identifier is chosen by priority: a non-empty rowSeqID wins, then the rowSeqNO
		// that processFormData sets for the row matching rowNumber, then "t::row_" plus a
		// rowNumber entry. For example, rowNumber=2 with a second row lacking an ID yields
		// "t::row_2", while a first row with ID 123 and rowNumber=1 yields "123_1".
		String rowNumber = valueTable.get("rowSeqNO") != null ? valueTable.get("rowSeqNO").toString() : ( valueTable.get("rowNumber") != null ? "t::row_"+valueTable.get("rowNumber").toString() :  null);
		if(valueTable.get("rowSeqID") != null && !"".equals(valueTable.get("rowSeqID"))) {
			rowNumber = valueTable.get("rowSeqID").toString();
		}
		// A dot in the link name selects the subform variant of the action type. Below, it also
		// resolves the parent subform field and the child field in the referred form.
		int actionType = fieldLinkName.contains(".") ? WorkflowUtil.WFType.ONUSER_INPUT_SUBFORM.getActionType() : WorkflowUtil.WFType.ONUSER_INPUT.getActionType();  
		ZCFormField field;
		ZCFormField subFormField = null;
		if(fieldLinkName.contains(".")) {
			// Only the first two dot-separated parts are used: "A.B" gives field A and, as
			// subFormField, field B of A's referred form.
			String linkNames[] = fieldLinkName.split("\\.");
			field = form.getFormField(linkNames[0]);
			subFormField = field.getRefForm().getFormField(linkNames[1]);
		} else {
			field = form.getFormField(fieldLinkName);
		}
		Boolean hasOnUserInput = false;
		// C5 Deluge applications are checked through the script lookup for the add or edit
		// operation; all others are checked by whether an action file exists for the component.
		if(subFormField != null) {
			if(CommonUtil.isC5DelugeExecution(field.getForm().getApplication())){
				hasOnUserInput = field.hasSubFormCompOnUserInput(type, subFormField.getFormComponentId());
			}
			else{
				hasOnUserInput = field.getSubFormCompCompActionFile(subFormField.getFormComponentId(), 21) != null;
			}
		} else {
			if(CommonUtil.isC5DelugeExecution(field.getForm().getApplication())){
				hasOnUserInput = field.hasOnUserInputScript(type);
			}
			else{
				hasOnUserInput = field.hasOnUserInputFile();
			}
		}
		// Without a matching workflow the request fails with WORKFLOW_DOES_NOT_EXIST before
		// anything is executed.
		if(!hasOnUserInput) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.WORKFLOW_DOES_NOT_EXIST);
		}
		WorkflowVars wfv = getWorkflowVars(actionType, recType, rowNumber, fieldLinkName, null, valueTable);
		ApiBean apiBean = Api.getInstance();
		JSONArray wfResponseArray = null;
		try {
			wfResponseArray = apiBean.executeFormAction(form, wfv);
		} catch(WorkflowExecutionFailure e) {
			wfResponseArray = e.getResponseArray();
		}
		JSONObject formatedResponseObj = ApiResponseParser.getInstance().formatWorkflowResponse(wfResponseArray, form, getApiVersion());
		writeToStream(formatedResponseObj);
	}
	
	/**
	 * Recomputes formula-driven values triggered by a field change and writes the resulting
	 * workflow tasks.
	 */
	public void calculateFormula() throws Exception {

		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getFormLinkName());
		String fieldLinkName = getFieldLinkName();
		ApiUtil.validateField(form, fieldLinkName);
		String formAccess = request.getParameter("formAccessType");
		String agentType =  request.getHeader("AGENT-TYPE") != null? request.getHeader("AGENT-TYPE") : ""; 
		int argRowNumber = request.getParameter("rowNumber") != null ? Integer.parseInt(request.getParameter("rowNumber")) : -1;
		int recType = formAccess != null && !"".equals(formAccess) ? Integer.parseInt(formAccess): 1;
		Hashtable valueTable = parseRequestData(request, form, recType, argRowNumber);
		String rowNumber = valueTable.get("rowSeqNO") != null ? valueTable.get("rowSeqNO").toString() : ( valueTable.get("rowNumber") != null ? "t::row_"+valueTable.get("rowNumber").toString() :  null);
		if(valueTable.get("rowSeqID") != null && !"".equals(valueTable.get("rowSeqID"))) {
			rowNumber = valueTable.get("rowSeqID").toString();
		}
		int actionType = WorkflowUtil.WFType.FORMULA.getActionType();  
		ZCFormField field;
		ZCFormField subFormField = null;
		if(fieldLinkName.contains(".")) {
			String linkNames[] = fieldLinkName.split("\\.");
			field = form.getFormField(linkNames[0]);
			subFormField = field.getRefForm().getFormField(linkNames[1]);
		} else {
			field = form.getFormField(fieldLinkName);
		}
		// The field counts as a trigger if the parent form's formula or form-select workflows use
		// it. For a subform field, the parent subform field is checked against the parent form,
		// and the child field is checked against its own form's formula workflows.
		Boolean isFormula = ComponentUtil.isFieldUsedInFormula(field, form.getFormulaWorkflowIDs()) || ComponentUtil.isFieldUsedInFormula(field, form.getFormSelectWorkflowIDs());
		if(subFormField != null) {
			isFormula = isFormula || ComponentUtil.isFieldUsedInFormula(subFormField, subFormField.getForm().getFormulaWorkflowIDs());
		}
		if(!isFormula) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.WORKFLOW_DOES_NOT_EXIST);
		}
		WorkflowVars wfv = getWorkflowVars(actionType, recType, rowNumber, fieldLinkName, null, valueTable);
		ApiBean apiBean = Api.getInstance();
		JSONArray wfResponseArray = null;
		try {
			wfResponseArray = apiBean.executeFormAction(form, wfv);
		} catch(WorkflowExecutionFailure e) {
			wfResponseArray = e.getResponseArray();
		}
		JSONObject formatedResponseObj = ApiResponseParser.getInstance().formatWorkflowResponse(wfResponseArray, form, getZCVersion());
		writeToStream(formatedResponseObj);
	
	}

	/**
	 * Runs the workflows attached to a form button, after checking that the button exists on the
	 * form.
	 */
	public void executeButtonAction() throws Exception {

		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getFormLinkName());
		String buttonLinkName = getButtonLinkName();
		if(form.getButton(buttonLinkName) == null ) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_BUTTON_NAME);
		}
		String formAccess = request.getParameter("formAccessType");
		String agentType =  request.getHeader("AGENT-TYPE") != null? request.getHeader("AGENT-TYPE") : ""; 
		int recType = formAccess != null && !"".equals(formAccess) ? Integer.parseInt(formAccess): 1;
		boolean isPromptAction = false;
		// Only the new-population path checks that an active workflow is linked to the button and
		// can turn on prompt-action mode. The old path skips both and runs
		// executeOldPopulationButtonWorkflow instead.
		boolean isNewPop = BusinessUtil.isNewPopulation();
		if(isNewPop)
		{
			boolean isWorkflowExists = false;
			Form_Button formButton = form.getButton(buttonLinkName);
			Long buttonId = formButton.getButtonId();
			// Prompt-action mode needs access type 7 and button type 62; when set, getWorkflowVars
			// fills the prompt-action variables from the configuration map.
			isPromptAction = recType == 7 && form.getButtonType(buttonId).intValue() == 62;
			Iterator<Form_Button_Workflow> formButtonWflowIter = form.getFormEventsDetails().getFormButtonWorkflowEntities(Form_Button_Workflow.buttonIdEqual(buttonId));
			while (formButtonWflowIter.hasNext())
			{
				Long buttonWorkflowId = formButtonWflowIter.next().getWorkflowId();
				App_Workflows appWorkflow = app.getWorkflowtEntity(buttonWorkflowId);
				// A linked workflow counts only when its entity exists and its status is 1, and
				// the loop stops at the first such workflow.
				if(appWorkflow != null && appWorkflow.getStatus().intValue() == 1){
					isWorkflowExists = true;
					break;
				}
			}
			if(!isWorkflowExists){
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.WORKFLOW_DOES_NOT_EXIST);
			}
		}
		Hashtable valueTable = parseRequestData(request, form, recType, -1);
		WorkflowVars wfv = getWorkflowVars(WorkflowUtil.WFType.BUTTON_CLICK.getActionType().intValue(), recType, null, null, buttonLinkName, valueTable, isPromptAction);
		ApiBean apiBean = Api.getInstance();
		JSONArray wfResponseArray = null;
		try {
			if(isNewPop){
				wfResponseArray = apiBean.executeFormAction(form, wfv);
			}
			else {
				wfResponseArray = apiBean.executeOldPopulationButtonWorkflow(form, wfv);
			}
			
		} catch(WorkflowExecutionFailure e) {
			wfResponseArray = e.getResponseArray();
		}
		JSONObject formatedResponseObj = ApiResponseParser.getInstance().formatWorkflowResponse(wfResponseArray, form, getZCVersion());
		writeToStream(formatedResponseObj);
	}

	/**
	 * Runs a subform's on-add-row or on-delete-row workflow; here the field link name names the
	 * subform field itself.
	 */
	public void executeRowAction() throws Exception {
		String rowAction = getSubFormRowAction();
		// The row action is checked before any metadata lookup, so an unknown value fails at once
		// with INVALID_ROW_ACTION.
		if(!(rowAction.equals("addrow") || rowAction.equals("deleterow"))) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_ROW_ACTION);
		}	
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		ZCForm form = app.getForm(getFormLinkName());
		String subformLinkName = getFieldLinkName();
		ApiUtil.validateField(form,getFieldLinkName());
		ZCFormField field = form.getFormField(getFieldLinkName());
		int actionType = rowAction.equals("addrow") ? WorkflowUtil.WFType.ONADD_ROW.getActionType() : WorkflowUtil.WFType.ONDELETE_ROW.getActionType();
		String formAccess = request.getParameter("formAccessType");
		String agentType =  request.getHeader("AGENT-TYPE") != null? request.getHeader("AGENT-TYPE") : ""; 
		int argRowNumber = request.getParameter("rowNumber") != null? Integer.parseInt(request.getParameter("rowNumber")) : -1;
		int recType = formAccess != null && !"".equals(formAccess) ? Integer.parseInt(formAccess): 1;
		LiveUtil.Operation type = recType == 3 || recType == 8  ? LiveUtil.Operation.EDIT : LiveUtil.Operation.ADD;
		Boolean isWorkflowExists = false;
		// As with user input, C5 Deluge apps check the script for the add or edit operation, and
		// all others check whether a row action file exists.
		if(rowAction.equals("addrow")){
			isWorkflowExists = CommonUtil.isC5DelugeExecution(app) ? field.hasOnAddRow(type) : field.hasSubFormOnAddRowFile();
		}
		else {
			isWorkflowExists = CommonUtil.isC5DelugeExecution(app) ? field.hasOnDeleteRow(type) : field.hasSubFormOnDeleteRowFile();
		}
		if(!isWorkflowExists)
		{
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.WORKFLOW_DOES_NOT_EXIST);
		}
		Hashtable valueTable = parseRequestData(request, form, recType, argRowNumber);
		String rowNumber = valueTable.get("rowSeqNO") != null ? valueTable.get("rowSeqNO").toString() : ( valueTable.get("rowNumber") != null ? "t::row_"+valueTable.get("rowNumber").toString() :  null);
		if(valueTable.get("rowSeqID") != null && !"".equals(valueTable.get("rowSeqID"))) {
			rowNumber = valueTable.get("rowSeqID").toString();
		}
		// The subform link name is passed as the component name; since it has no dot, it becomes
		// the field name and no subform field name is set.
		WorkflowVars wfv = getWorkflowVars(actionType, recType, rowNumber, subformLinkName, null, valueTable);
		ApiBean apiBean = Api.getInstance();
		JSONArray wfResponseArray = null;
		try {
			wfResponseArray = apiBean.executeFormAction(form, wfv);
		} catch(WorkflowExecutionFailure e) {
			wfResponseArray = e.getResponseArray();
		}
		JSONObject formatedResponseObj = ApiResponseParser.getInstance().formatWorkflowResponse(wfResponseArray, form, getZCVersion());
		writeToStream(formatedResponseObj);
	}
	
	/**
	 * Builds the workflow value table, starting from the request values. For non-GET requests it
	 * then reads the JSON body, and only fields under "data" are merged, overriding any request
	 * values with the same name. A top-level "ID" is resolved to a primary key only when "data" is
	 * also present. formAccessType is put last, so it always holds the parsed access type.
	 */
	private static Hashtable parseRequestData(HttpServletRequest request, ZCForm form, int formAccessType, int argRowNumber) throws Exception {
		Hashtable valueTable = AppCreatorUtil.getValueTable(request);
		ServletInputStream is = request.getInputStream();
		if(!"GET".equalsIgnoreCase(request.getMethod())) {
			// The body must be a JSON object: an empty or malformed body makes the JSONObject
			// constructor throw, which fails the request.
			JSONTokener tokener = new JSONTokener(is);
			JSONObject formData = new JSONObject(tokener);
			if(formData.has("data")) {
				valueTable.putAll(processFormData(form, formData.getJSONObject("data"), formAccessType, argRowNumber));
				if(formData.has("ID")) {
					// The top-level ID is taken out of the body and resolved through getPkValue,
					// and the result is stored under pkValue.
					valueTable.put("pkValue", getPkValue(form, (String) formData.remove("ID")));
				}
			}
		}
		valueTable.put("formAccessType", formAccessType);
		return valueTable;
	}

	/**
	 * Converts one form's JSON field values into the string forms the workflow reads, keyed by
	 * field link name. Keys with no matching field are skipped. An exception for one key is logged
	 * and drops only that key, so the map can be missing fields without any error reaching the
	 * caller. Subform values recurse into the referred form once per row.
	 */
	private static HashMap<String, Object> processFormData(ZCForm form, JSONObject formData, int formAccessType, int argRowNumber) {

		// Composite values (types 33 and 34) are tagged with this status: access types 3 and 8
		// give "edit", and every other type gives "add".
		String status = formAccessType == 3 || formAccessType == 8 ? "edit" : "add";
		HashMap<String, Object> valueMap = new HashMap<>();
		formData.keys().forEachRemaining(key -> {
			try {
				String fieldLinkName = key.toString();
				String value = formData.get(fieldLinkName).toString();
				ZCFormField field = form.getFormField(fieldLinkName);
				if(field == null) {
					return;
				}
				// The branches are tested in order, so a field that matches several tests takes
				// the first one. The order is subform, then the component-type codes, integration
				// field before type 25, and integ field last before the plain-string fallback.
				int type = field.getComponentType().getIntValue();
				if(field.isSubForm()) {
					JSONArray subformData = new JSONArray(value);
					JSONArray modifiedSubformData = new JSONArray();
					for(int i = 0; i < subformData.length(); i++) {
						JSONObject row = subformData.getJSONObject(i);
						// Rows are numbered from 1 so that they match the rowNumber request
						// parameter.
						int rowNumber = i+1;
						ZCForm referredForm = field.getRefForm();
						HashMap<String, Object> rowData = new HashMap<>();
						String recordStatus = "added";
						// new rows are keyed by position, existing rows by their ID and position
						String subFormRowKey = "t::row_"+rowNumber;
						// An existing row is marked "nochange" and keyed as ID_position, so ID 123
						// in the first row gives "123_1". Its ID is removed from the row first so
						// that the recursive pass does not treat it as a field value.
						if(row.has("ID")) {
							recordStatus = "nochange";
							subFormRowKey = row.get("ID").toString()+"_"+rowNumber;
							rowData.put("ID", row.remove("ID"));
						}
						rowData.put("row::key", subFormRowKey);
						rowData.put("record::status", recordStatus);
						rowData.putAll(processFormData(referredForm, row, formAccessType, argRowNumber));
						// When this row is the one named by rowNumber, its key becomes rowSeqNO,
						// which the handlers use as the row identifier unless rowSeqID is set.
						if(argRowNumber == rowNumber) {
							valueMap.put("rowSeqNO", subFormRowKey);
						}
						modifiedSubformData.put(rowData);
					}
					// The subform is stored as a JSON array string of the rebuilt rows.
					valueMap.put(fieldLinkName, modifiedSubformData.toString());
				} else if(type == 20){
					// An empty value adds nothing for this field. A non-empty value becomes a JSON
					// object holding the source, image type, target and addToStore set to false.
					if(value != null && !"".equals(value)){
						JSONObject imageJson = new JSONObject();
						field.getLabelName();
						// Target 1 maps to "new" and any other target to "same"; image type 2
						// stays 2 and every other image type becomes 1.
						String imageTarget = field.getFormImageFieldEntity().getTarget().intValue() == 1 ? "new" : "same";
						String imageType = String.valueOf(field.getImageType() == 2 ? 2 : 1);
						imageJson.put("zcsource", value);
						imageJson.put("zcimagetype", imageType);
						imageJson.put("zctarget", imageTarget);
						imageJson.put("addToStore", false);
						valueMap.put(fieldLinkName, imageJson.toString());
					}
				} else if(value != null && (type == 137 || type == 138 || type == 18)){
					// Types 137, 138 and 18 are wrapped in an object keyed by the field's label
					// name, with addToStore set to false.
					JSONObject fileJson = new JSONObject();
					fileJson.put(field.getLabelName(), value);
					fileJson.put("addToStore", false);
					valueMap.put(fieldLinkName, fileJson.toString());
				} else if(type == 43 || type == 44) {
					// Types 43 and 44 must hold a JSON array; any other value throws, is logged,
					// and the field is left out of the map.
					JSONArray  valueArray = new JSONArray(value);
					valueMap.put(fieldLinkName, ApiUtil.multiFileFieldsValueTransformerForWF(valueArray).toString());
				} else if(type == 21) {
					// The value must be a JSON object; a missing url or value key becomes an empty
					// string through optString.
					JSONObject urlJson = new JSONObject();
					JSONObject valueJson = new JSONObject(value);
					urlJson.put("zcurl", valueJson.optString("url"));
					urlJson.put("zclnkname", valueJson.optString("value"));
					valueMap.put(fieldLinkName,urlJson.toString());
				} else if(type == 33 || type == 34) {
					JSONObject compositeJson = new JSONObject(value);
					compositeJson.put("status", status);
					valueMap.put(fieldLinkName,compositeJson.toString());
				} else if(field.isIntegrationField()){
					JSONObject integJson = new JSONObject();
					integJson.put("id", value);
					valueMap.put(fieldLinkName, integJson.toString());
				}else if(type == 25) {
					JSONObject externalObj = new JSONObject();
					if(!"".equals(value)){
						// The id is read from another key of the same data, named by the label of
						// the linked form component. If that key is absent, get throws and the
						// field is dropped. An empty value gives an empty object.
						externalObj.put("id", formData.get(field.getExternalLinkFormComponent().getLabelName()));
						externalObj.put("text", value);
					}
					valueMap.put(fieldLinkName, externalObj.toString());
				}
				else if(field.isIntegField()){
					// The service type and module type come from the field's integration entity
					// and are passed with the value to ApiUtil.getUsersData.
					Integer serviceType = field.getFormIntegFieldEntity().getServiceType().intValue();
					Integer moduleType = field.getFormIntegFieldEntity().getModuleType().intValue();
					JSONObject userObj = ApiUtil.getUsersData(String.valueOf(value), serviceType, moduleType);
					valueMap.put(fieldLinkName, userObj.toString());
				}
				else {
					// Any other type passes the value through as its string form.
					valueMap.put(fieldLinkName, value);
				}
			} catch(Exception exp) {
				logger.log(Level.SEVERE,"Error while parsing form data", exp);
			}
		});
		return valueMap;
	}

	/**
	 * Looks up the record whose ID field equals recLinkId and returns its primary key as a string.
	 * Only the first returned record is read. Null is returned when nothing matches, when the
	 * optional is empty, or when the query throws, in which case the error is logged.
	 */
	private static String getPkValue(ZCForm form, String recLinkId) {
		String pkValue = null;
		try{
			RecordQuery recordQuery = RecordQuery.getInstance(form.getFormId());
			FormField field = FormField.getInstance(form.getFormField("ID").getFormComponentId());
			FieldCriteria criteria = new FieldCriteria(field, recLinkId, BasicFieldOperator.EQUAL);
			recordQuery.setCriteria(criteria);
			RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery);
			Iterator<Optional<Record>> records = recordSet.getRecords();
			Record record;
			if(records.hasNext()) {
				Optional<Record> currentRecord = records.next();
				if(currentRecord.isPresent()) {
					record = currentRecord.get();
					pkValue = ((RecordImpl)record).getPKValue().toString();
				}
			}
		}catch(Exception exp){
			logger.log(Level.SEVERE, "Exception in getting the pk value of the record " + recLinkId + " in the form "+form.getLinkName(), exp);
		}
		return pkValue;
	}

	/**
	 * Overload for every action that is not a prompt action.
	 */
	private WorkflowVars getWorkflowVars(int actionType, int recType, String rowSeqId, String formComponentName, String buttonName, Hashtable valueTable) throws Exception {

		return getWorkflowVars(actionType, recType, rowSeqId, formComponentName, buttonName, valueTable,false);
	}

	/**
	 * Packs the action into WorkflowVars. It also writes actiontype and recType into the value
	 * table passed in, so the caller's table is changed.
	 */
	private WorkflowVars getWorkflowVars(int actionType, int recType, String rowSeqId, String formComponentName, String buttonName, Hashtable valueTable,boolean isPromptAction) throws Exception {

		WorkflowVars wfv = new WorkflowVars();
		wfv.setActiontype(actionType+"");
		wfv.setRecType(recType);
		wfv.setIsApi(true);
		wfv.setRowseqid(rowSeqId);
		valueTable.put("actiontype", actionType);
		valueTable.put("recType", recType);
		wfv.setDataTable(valueTable);
		// "Subform.Field" sets the field name to "Subform" and the subform field name to "Field";
		// a plain name sets the field name and leaves the subform field name null.
		if(formComponentName != null) {
			String temp[] = formComponentName.split("\\.");
			wfv.setFieldname(temp[0]);
			String subFormFieldName =  temp.length > 1 ? temp[1] : null;
			wfv.setSubformfieldname(subFormFieldName);
		}
		if(buttonName != null) {
			wfv.setButtonname(buttonName);
		}
		if(isPromptAction)
		{
			// The transition, blueprint, base report and record link ID come from the
			// configuration map; the casts require String values for the first three and a Long
			// for the record link ID.
			HashMap<PromptAction.CONFIGURATION_TYPE, Object> configMap = ApiUtil.getBpDuringConfigMap();
			WorkflowVars.PromptActionVars promptActionVars = wfv.getPromptActionVars();
			promptActionVars.setComponent((String)configMap.get(PromptAction.CONFIGURATION_TYPE.TRANSITION_LINKNAME));
			promptActionVars.setParentComponent((String)configMap.get(PromptAction.CONFIGURATION_TYPE.BLUEPRINT_LINKNAME));
			promptActionVars.setReportLinkName((String)configMap.get(PromptAction.CONFIGURATION_TYPE.BASE_REPORT_LINKNAME));
			promptActionVars.setBaseRecordLinkId((Long)configMap.get(PromptAction.CONFIGURATION_TYPE.RECORD_LINK_ID));
			wfv.setPromptActionVars(promptActionVars);
			wfv.setPromptAction(true);
		}
		return wfv;
	}
	
	/**
	 * Fills field values by AI. With a model_id query parameter, it runs OCR over the field's file
	 * and returns one set-variable task per extracted field. Otherwise the field must be a Zia
	 * field, and its single output becomes one task. The body is always read as JSON, whatever the
	 * request method.
	 */
	public void ziaCalculate() throws Exception{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		// The usage limit applies only to C6 accounts. When one more call would reach the maximum,
		// for example current 99 and maximum 100, the usage count is still incremented and a
		// pricing error with code 3580 is written instead of a calculation.
		if(SpaceUtil.isC6Account()) {
			Map<String, Integer> ziaCallLimitDetails = FormAIUtil.getZiaCallLimitDetails();
			if(ziaCallLimitDetails.get("current") + 1 >= ziaCallLimitDetails.get("maximum")) {
				FormAIUtil.incrementZiaCallUsageCount();
				JSONObject errorResponse = new JSONObject();
				JSONObject pricingErrorInfo = new JSONObject();
				pricingErrorInfo.put("calls_per_month", ziaCallLimitDetails.get("maximum"));
				// usage_percent is reported as 20 for environment apps and as 100 for all others.
				pricingErrorInfo.put("usage_percent", EnvironmentUtil.isEnvironmentApp(app) ? 20 : 100);
				pricingErrorInfo.put("pricing_help_link", "");
				pricingErrorInfo.put("is_super_admin", (((Variables) AuthUtil.variables.get()).isSuperAdmin()));
				errorResponse.put("pricing_error_info", pricingErrorInfo);
				errorResponse.put("code", 3580);
				writeToStream(errorResponse);
				return;
			}
		}
		String modelId = request.getParameter("model_id");
		ServletInputStream is = request.getInputStream();
		JSONTokener tokener = new JSONTokener(is);
		JSONObject jsonObj = new JSONObject(tokener);
		JSONObject requestData = jsonObj.has("data") ? jsonObj.getJSONObject("data") : new JSONObject();
		ZCForm form = app.getForm(getFormLinkName());
		ZCFormField field = null;
		String subformFieldName = null;
		// For "Subform.Field", the form switches to the subform's referred form and the request
		// data to the first row only. Index 0 is therefore used whatever rowNumber says; the row
		// number is only echoed back in the tasks.
		if(getFieldLinkName().contains(".")) {
			String[] splitArr = getFieldLinkName().split("\\.");
			subformFieldName = splitArr[0];
			String ziaFieldLinkName = splitArr[1];
			form = form.getFormField(subformFieldName).getRefForm();
			field = form.getFormField(ziaFieldLinkName);
			JSONArray subFormRows = new JSONArray(requestData.get(subformFieldName).toString());
			requestData = (JSONObject) subFormRows.get(0);
		}
		else {
			field = form.getFormField(getFieldLinkName());
		}
		JSONObject responseJson = new JSONObject();
		boolean isStratusFile = ApiUtil.versionCompare(getApiVersion(), "2.0") == 1;
		if(modelId != null){
			// The file path is read from the request data under the field's label name, and a
			// missing key makes get throw.
			String filePath = requestData.get(field.getLabelName()).toString();
			Map<String, Object> resultMap = FormAIUtil.calculateOCRFieldValues(Long.parseLong(modelId), field, filePath);
			JSONArray tasks = new JSONArray();
			// Each OCR result key is looked up as a link name in the current form, which is the
			// referred form for subforms. The key is prefixed with the subform name when there is
			// one, and null values are sent as empty strings.
			for (Map.Entry<String, Object> entry : resultMap.entrySet()) {
				String fieldLinkName = entry.getKey();
				JSONObject task = new JSONObject();
				task.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(), ApiConstants.WorkflowResponseConstants.SET_VARIABLE.getConstant());
				task.put(ApiConstants.WorkflowResponseConstants.FIELD_NAME.getConstant(), subformFieldName == null ? fieldLinkName : subformFieldName + "." + fieldLinkName);
				task.put(ApiConstants.WorkflowResponseConstants.FIELD_VALUE.getConstant(), entry.getValue() != null ? entry.getValue().toString() : "");
				task.put(ApiConstants.WorkflowResponseConstants.TYPE.getConstant(), ApiUtil.getFieldApiConstantsType(form.getFormField(fieldLinkName), true));
				if(subformFieldName != null) {
					task.put(ApiConstants.WorkflowResponseConstants.ROW_NUMBER.getConstant(), request.getParameter("rowNumber"));
				}
				tasks.put(task);
			}
			// Both successful paths send code 3000 together with the task list.
			responseJson.put("code", 3000);
			responseJson.put("tasks", tasks);
		}else {
			if(field.isZiaField()) {
				Map<String, Object> ziaInput = new HashMap<String, Object>();
				// Gathers the current values of the fields the Zia field depends on, keyed by
				// label name; a dependent field absent from the request data makes get throw.
				List<ZCFormField> formFlds = ZCFormFieldWrapper.getInstance(field).getZiaDependentFields();
				for(ZCFormField fld : formFlds) {
					String labelName = fld.getLabelName();
					if(fld.getComponentType().getIntValue() == 20 || fld.getComponentType().getIntValue() == 18){ // file-type fields pass their file path
						String filePath = requestData.get(labelName).toString();
						ziaInput.put(labelName,filePath);
					}else {
						ziaInput.put(labelName,requestData.get(labelName));
					}
				}
				Object ziaOutput = ZiaService.getInstance(field).getOutput(ziaInput);
				// For lookup fields, the raw output is replaced by the lookup's display value
				// before it is sent.
				if(field.isLookupField() && ziaOutput != null){
					SingleSelectLookupData lookupData = new SingleSelectLookupData(field);
					ziaOutput = lookupData.getDisplayValue(String.valueOf(ziaOutput));
				}
				JSONObject task = new JSONObject();
				task.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(), ApiConstants.WorkflowResponseConstants.SET_VARIABLE.getConstant());
				task.put(ApiConstants.WorkflowResponseConstants.FIELD_NAME.getConstant(), getFieldLinkName());
				task.put(ApiConstants.WorkflowResponseConstants.FIELD_VALUE.getConstant(), ziaOutput != null ? ziaOutput.toString() : "");
				task.put(ApiConstants.WorkflowResponseConstants.TYPE.getConstant(), ApiUtil.getFieldApiConstantsType(field, true));
				if(getFieldLinkName().contains(".")) {
					task.put(ApiConstants.WorkflowResponseConstants.ROW_NUMBER.getConstant(), request.getParameter("rowNumber"));
				}
				JSONArray tasks = new JSONArray();
				tasks.put(task);
				
				responseJson.put("code", 3000);
				responseJson.put("tasks", tasks);
			}else {
				// A field that is not a Zia field, in a request without model_id, is rejected.
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_VALID_ZIA_FIELD);
			}
		}
		writeToStream(responseJson);
	}
}
