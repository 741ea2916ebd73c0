/*
 * Turns the outcome of a Deluge script run (a Resultant with its loggers, failure state and
 * response tasks) into client output: concatenated JavaScript, a JSON array for button workflows,
 * lookup option task objects, or messages set on a FormRecordContext's result. It also computes
 * Zia field values into a workflow variable table, resolves action script file IDs from form,
 * field and page metadata, and builds error and log header strings from numeric action codes. Log
 * entries become alert maps through getJSONForLogger, and response JSON objects become maps
 * through convertJSONAsMap, before ExecutionUtil.generateJs renders them. The static methods keep
 * no state between calls apart from the shared logger.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.live.util.ZiaModelService;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.impl.ZCDBFormFieldImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.syntax.DelugeSyntaxes;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DelugeCommonUtil {

	/**
	 * A java.util.logging logger used only by convertJSONAsMap; it is separate from the Deluge
	 * Logger type whose messages the other methods read.
	 */
	private static Logger logger = Logger.getLogger(DelugeCommonUtil.class.getName());
	
	/**
	 * Wraps a Deluge log entry as an alert map using the keys that ExecutionUtil.generateJs
	 * receives elsewhere in this class. IS_SUBFORM is always false, and the entry's type is not
	 * checked, so every log entry becomes an alert.
	 */
	private static Map<String,Object> getJSONForLogger(com.zoho.deluge.error.Logger logger){
		Map<String,Object> log = new HashMap<>();
		log.put("IS_SUBFORM", false);
		log.put("FUNCTION_NAME", "alert");
		log.put("fieldValue", logger.getMessage());

		return log;
		
	}
	
	/**
	 * Asks ExecutionUtil for the run's response tasks, using the action type from the resultant's
	 * own system properties, then renders each task through generateJs and concatenates the
	 * scripts in array order. A null or empty response gives an empty string; each element is cast
	 * to JSONObject, so any other element type throws ClassCastException.
	 */
	public static String getClientTaskJS(Resultant resultant, Map<String, Object> formDetails) throws Exception{
		
		JSONArray jsonArray = ExecutionUtil.getResponse(resultant, null, null, null,null ,resultant.getSystemProps().getActionType() , false, false, true);
		
		String tasksJs = "";
		if(jsonArray!=null){
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObj = (JSONObject) jsonArray.get(i);
				Map<String, Object> map = convertJSONAsMap(jsonObj);
				tasksJs += ExecutionUtil.generateJs(map, formDetails);
			}
		}
		return tasksJs;
	}
	
	/**
	 * Builds the full script for a run in a fixed order: client tasks first, then one alert per
	 * log entry, then a handleScriptError call on failure. sysProps must contain System.adminZUID
	 * or toString throws NullPointerException, and formDetails must really be a Hashtable because
	 * of the cast on the next line.
	 */
	public static String getGeneratedJS(Resultant resultant,Long appID,String  formLinkName,String  fcName,String sfcName,int actionType, HashMap<String, Object> sysProps, Map<String, Object> formDetails) throws Exception{
		
		String zuid=sysProps.get("System.adminZUID").toString();
		Hashtable workflowTempHash = (Hashtable)formDetails;
		List<com.zoho.deluge.error.Logger> logs = resultant.getLoggers();
		String tasksJs = DelugeCommonUtil.getClientTaskJS(resultant,formDetails);
		if(logs!=null && logs.size()>0){
			for(int ind=0;ind<logs.size();ind++){
				com.zoho.deluge.error.Logger logger=logs.get(ind);
				Map<String, Object> obj = getJSONForLogger(logger);
				tasksJs += ExecutionUtil.generateJs(obj, formDetails);

			}
		}

		if(resultant.isFailure()){
			String errScript = "";
			ExecutionException eex = resultant.getExecException();
			boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties) resultant.getSystemProps(), appID);
			// The error text depends on the kind of action: form component and subform actions
			// pass the component or subform component name to addFieldScriptLog, and any other
			// action gets a generic message. For example, action 2 gives the header "Error in
			// executing <i>On Add - On Success</i> script".
			if(DelugeUtil.isFormCompAction(actionType)){
				errScript += ExecutionUtil.addFieldScriptLog(actionType, fcName, isAdminUser,workflowTempHash,appID,zuid,formLinkName, eex);
			}else if(DelugeUtil.isSubFormAction(actionType)){
				errScript += ExecutionUtil.addFieldScriptLog(actionType, sfcName, isAdminUser,workflowTempHash,appID,zuid,formLinkName, eex);
			}else{
				String errorHdr = getHeaderMsg(actionType,Boolean.FALSE);
				errScript += ErrorUtil.generateErrorMessage(eex, isAdminUser, errorHdr);
			}
			
			tasksJs += "handleScriptError('" + errScript +"');";
		}
		
		return tasksJs;
	}
	
	/**
	 * Builds a button workflow response as an array of single-key objects whose keys end with
	 * formID, in this order: success (only when there is no error text), generated alert JS, error
	 * text, info text, then a dummyForm marker that is always added. For example, formID 7, no
	 * failure and one log "hi" give
	 * [{"success7":successMsg},{"generatedjs7":"jsalert(\"hi\");\n"},{"dummyForm":"true"}].
	 */
	public static JSONArray getJSONForButtonWorkflow(Resultant resultant,Long appID,Long formID, int actionType, String successMsg) throws JSONException, DataAccessException{
		String errorMsg = "", infoMsg = "";
		List<com.zoho.deluge.error.Logger> logs = resultant.getLoggers();
		String generatedJS = "";
		if(logs!=null && logs.size()>0){
			for(int ind=0;ind<logs.size();ind++){
				com.zoho.deluge.error.Logger logger=logs.get(ind);
				Map<String, Object> obj = getJSONForLogger(logger);
				String functionName = (String)obj.get("FUNCTION_NAME");
				Object value = obj.containsKey("fieldValue")? obj.get("fieldValue") : null;
				// getJSONForLogger always sets FUNCTION_NAME to alert, so each log entry adds one
				// jsalert line. JSONObject.quote escapes the message as a JSON string literal, and
				// a null message becomes the text "null" through String.valueOf.
				if(functionName.equals("alert")){
					generatedJS += "jsalert(" + JSONObject.quote(String.valueOf(value)) + ");\n";
				}
			}
		}
		
		if(resultant.isFailure()){
			ExecutionException eex = resultant.getExecException();
			boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties) resultant.getSystemProps(), appID);
			String errorHdr = getHeaderMsg(actionType,Boolean.FALSE);
			// Success is decided only by whether this text is empty, so an empty message from
			// generateErrorMessage still leads to the success entry.
			errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, errorHdr);
		}
		
		JSONArray responseJSON = new JSONArray();
		JSONObject errMsgJSONObj = new JSONObject();
		JSONObject infoMsgJSONObj = new JSONObject();
		JSONObject genJSJSONObj = new JSONObject();
		JSONObject successJSONObj = new JSONObject();
		JSONObject dummyFormJSONObj = new JSONObject();
		
		if(errorMsg.isEmpty()){
			successJSONObj.put("success" + formID, successMsg);
			responseJSON.put(successJSONObj);
		}
		if(!generatedJS.isEmpty()){
			genJSJSONObj.put("generatedjs" + formID, generatedJS);
			responseJSON.put(genJSJSONObj);
		}

		if (!errorMsg.isEmpty()) {
			errMsgJSONObj.put("msg" + formID, errorMsg);
			responseJSON.put(errMsgJSONObj);
		}
		if (!infoMsg.isEmpty()) {
			infoMsgJSONObj.put("info" + formID, infoMsg);
			responseJSON.put(infoMsgJSONObj);
		}
		
		dummyFormJSONObj.put("dummyForm", "true");
		responseJSON.put(dummyFormJSONObj);
		
		return responseJSON;
	}
	
	/**
	 * Appends lookup option tasks to responseJSON in order: a clear task, then a task 1006 entry
	 * when the result count reaches 200, then the task 1005 entry with option ids and display
	 * values. The date format, time zone and 24-hour flag come from the form's application, or
	 * from the inline subform's app when the form has none.
	 */
	public static JSONArray getDynamicLookupClientTask(Hashtable<String, Object> valueHash,ZCFormField lookupField, FieldDetails fieldDetails, boolean isSubform, WorkflowVars vars, JSONArray responseJSON) throws Exception {
		SelectOptionsHandler selectOptions = SelectOptionsHandler.getInstance(lookupField.getFormComponentId());
		selectOptions.setValuesMap(valueHash);
		ZCApplication app= lookupField.getForm().getApplication() != null ? lookupField.getForm().getApplication() : BeanCreationUtil.getInlineSubFormApp(lookupField.getForm());
		selectOptions.setDateFormat(app.getDateFormat());
		selectOptions.setTimeZone(app.getTimeZone());
		selectOptions.setIs24HrFormat(app.is24HourFormat());
		JSONObject lookupTask = new JSONObject();
		lookupTask.put("combinedValue", new JSONArray(selectOptions.getCombinedValues()));
		lookupTask.put("compType", lookupField.getComponentType().getIntValue());
		lookupTask.put("fieldName", lookupField.getLabelName());
		lookupTask.put("fieldValue", new JSONArray(selectOptions.getLookupOptionIds()));
		lookupTask.put("formName", lookupField.getForm().getLinkName());
		JSONObject clear = getClearTask(lookupField);
		JSONObject resetLookupLoadOptions = new JSONObject();
		lookupTask.put("task", 1005);
		// resetLookupLoadOptions stays empty below 200 results, and its later length checks decide
		// whether it is filled for subforms and added at all. For example, 150 results give clear
		// and lookup, while 200 give clear, reset and lookup.
		if (selectOptions.getResultCount() >= 200) {
			resetLookupLoadOptions.put("compType", lookupField.getComponentType().getIntValue());
			resetLookupLoadOptions.put("fieldName", lookupField.getLabelName());
			resetLookupLoadOptions.put("formName", lookupField.getForm().getLinkName());
			resetLookupLoadOptions.put("task", 1006);
		}
		// For a subform, all three tasks carry the row from vars.getRowseqid and the subform name.
		// vars and fieldDetails are only read in this branch.
		if(isSubform) {
			lookupTask.put("rowNo", vars.getRowseqid());
			lookupTask.put("subFormName", fieldDetails.getSubFormName());
			if(resetLookupLoadOptions.length()>0) {
				resetLookupLoadOptions.put("rowNo", vars.getRowseqid());
				resetLookupLoadOptions.put("subFormName", fieldDetails.getSubFormName());
			}
			clear.put("rowNo", vars.getRowseqid()); 
			clear.put("subFormName", fieldDetails.getSubFormName());
		}
		responseJSON.put(clear);
		if(resetLookupLoadOptions.length()>0) {
			responseJSON.put(resetLookupLoadOptions);
		}
		responseJSON.put(lookupTask);
		
		return responseJSON;
	}

	/**
	 * Identifies the field by component type, label and form link name, the same three keys the
	 * lookup tasks use. The task code comes from DelugeSyntaxes for the clear syntax.
	 */
	public static JSONObject getClearTask(ZCFormField formField) throws JSONException, MissingMetaObjectException, DataAccessException {
		JSONObject clientJson = new JSONObject();
		clientJson.put("compType", formField.getComponentType().getIntValue());
		clientJson.put("fieldName", formField.getLabelName());
		clientJson.put("formName", formField.getForm().getLinkName());
		clientJson.put("task", DelugeSyntaxes.getClientTaskType("clear"));
		return clientJson;
	}
	
	/**
	 * Writes computed values for the form's Zia fields into workflowTemplateVars, keyed by label
	 * name. Non-OCR Zia fields are evaluated right away inside the loop, so a field later in the
	 * list can read an earlier field's output. Custom OCR fields are only grouped by input field
	 * here and run after the loop.
	 */
	public static void calculateZiaFieldValues(ZCForm form, Hashtable workflowTemplateVars) throws Exception {
		Iterator<ZCFormField> ziaFieldIterator = form.getFormFieldsList().stream().filter(ZCDBFormFieldImpl::isZiaField).iterator();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Map<ZCFormField, Set<Long>> inputVsModels = new HashMap<>();
		while (ziaFieldIterator.hasNext()) {
			ZCFormField ziaField = ziaFieldIterator.next();
			ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
			if(fieldMeta.isCustomOCRField()) {
				ZCFormField inputField = ziaField.getZiaBaseField();
				// Groups model IDs by input field. Two OCR fields that share one input and use
				// models 5 and 9 yield a single entry, input to {5, 9}, so the input is sent once
				// per model, and duplicate model IDs collapse in the set.
				Set<Long> models = inputVsModels.containsKey(inputField)?inputVsModels.get(inputField):new HashSet<>();
				models.add(fieldMeta.getZiaModelId());
				inputVsModels.put(inputField, models);
			} else {
				Map<String, Object> depFldMap = new HashMap<>();
				// Prediction fields send the transformed value of every dependent field, while
				// other Zia fields send the raw value of their single base field.
				if (ziaField.isPredictionField()) {
					ZCFormFieldWrapper ziaFieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
					for (Long fldID : ziaFieldMeta.getPredictionDependentFieldIds()) {
						ZCFormField depFld = (ZCFormField) mmb.getFormField(fldID);
						Object transformedInput = DelugeUtil.transformZiaInput(depFld, workflowTemplateVars.get(depFld.getLabelName()));
						depFldMap.put(depFld.getLabelName(), transformedInput);
					}
				} else {
					String ziaInputFldLabelName = ziaField.getZiaBaseField().getLabelName();
					Object ziaInputVal = workflowTemplateVars.get(ziaInputFldLabelName);
					depFldMap.put(ziaInputFldLabelName, ziaInputVal);
				}
				ZiaService ziaService = ZiaService.getInstance(ziaField);
				Object ziaVal = DelugeUtil.transformZiaOutput(ziaField, ziaService.getOutput(depFldMap));
				workflowTemplateVars.put(ziaField.getLabelName(), ziaVal);
			}
		}
		if(!inputVsModels.isEmpty()) {
			for(Map.Entry<ZCFormField, Set<Long>> entry: inputVsModels.entrySet()) {
				ZCFormField inputField = entry.getKey();
				Object inputValue = workflowTemplateVars.get(inputField.getLabelName());
				// The OCR models for an input run only when that input field has a non-null value
				// in the variables.
				if(inputValue != null) {
					Map<ZCFormField, Object> inputs = new HashMap<>();
					inputs.put(inputField, inputValue);
					for(Long modelId: entry.getValue()) {
						Map<String, Object> resultMap = ZiaModelService.getInstance(modelId, 4).getOutput(inputs);
						for(String labelName: resultMap.keySet()) {
							Object value = resultMap.get(labelName);
							// A null result removes any existing variable instead of storing null;
							// workflowTemplateVars is a Hashtable, and Hashtable.put rejects null
							// values with NullPointerException.
							if(value!=null) {
								workflowTemplateVars.put(labelName, value);
							} else if(workflowTemplateVars.containsKey(labelName)) {
								workflowTemplateVars.remove(labelName);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Each element of records is an object that maps a record key to an object of field ID strings
	 * and values. For each record this collects the referenced-column value as the option id and
	 * joins the lookup's select fields into the display text. The result has the same keys as the
	 * lookup task in getDynamicLookupClientTask, without a task code.
	 */
	public static JSONObject getLookupDisplayValues(JSONArray records,ZCFormField lookupField) throws DataAccessException, MissingMetaObjectException, JSONException, MetaDataException{
		ZCForm parenForm = lookupField.getForm();
		ZCForm lookupForm = lookupField.getRefForm();
		JSONObject lookupValues = new JSONObject();
		JSONArray ids = new JSONArray();
		JSONArray sortedIds = new JSONArray();
		ArrayList<String> sortedValues = new ArrayList();
		ArrayList<String> values = new ArrayList();
		String recLinkId;
		for(int j = 0; j < records.length(); j++){
			JSONObject jsonObj = (JSONObject) records.get(j);
			Iterator<String> recLinkIds = jsonObj.keys();
			while(recLinkIds.hasNext()){
				recLinkId = recLinkIds.next();
				JSONObject recordDetail = (JSONObject) jsonObj.get(recLinkId);
				Iterator<Map<String, Object>> selFieldsItr = lookupField.getFormSelectFields().iterator();
				StringBuffer sb = new StringBuffer();
				Iterator<String> recordItr = recordDetail.keys();
				HashMap<String, Object> valuesMap = new HashMap<String, Object>();
				while(recordItr.hasNext()){
					String fieldID  = recordItr.next();
					Object value = recordDetail.get(fieldID);
					ZCFormField formField = lookupForm.getFormField(Long.valueOf(fieldID));
					String columnName = formField.getColumnName();
					// ids and values are parallel lists that are later paired by index, so each
					// record needs exactly one field on the referenced column for ids and display
					// values to line up.
					if(columnName.equals(lookupField.getRefFieldColumnName())){
						ids.put(value.toString());
					}
					// The primary key column is left out of the display values. Sub-fields of a
					// composite field are keyed as group label, a dot, then the field label, for
					// example "Name.first_name".
					if(!columnName.equals(lookupForm.getPKColumnName())){
						String labelName = formField.getLabelName();
						if(formField.isCompositeComponent()){
							ZCFormField groupField = formField.getGroupField();
							labelName = groupField.getLabelName()+"."+labelName;
						}
						// For component type 1 and for number fields, a null value becomes an
						// empty string. A number with a decimal length of 0 or more is rounded
						// half up to that scale: "2.345" with 2 places gives "2.35", and "7" gives
						// "7.00".
						if (formField.getComponentType().getIntValue() == 1) {
							if (value == JSONObject.NULL || value == null) {
								value = "";
							}
						}
						else  if ((formField.getFormNumberFieldEntity() != null)) {
							int decimalPlace = formField.getFormNumberFieldEntity().getDecimalLength();
							if (value == JSONObject.NULL || value == null) {
								value = "";
							} else if (decimalPlace >= 0) {
								BigDecimal decValue = new BigDecimal(value.toString()).setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
								value = decValue.toPlainString();
							}
						}
						valuesMap.put(labelName, value);
					}
				}
				while(selFieldsItr.hasNext()){
					Map<String, Object> fieldsMap = selFieldsItr.next();
					// A separator is appended before every value, including the first.
					// StringBuffer appends a missing SEPARATOR as "null", and a select field with
					// no entry in valuesMap throws NullPointerException at toString.
					sb.append(fieldsMap.get("SEPARATOR"));
					String labelName = (String) fieldsMap.get("LABELNAME");
					Object value = valuesMap.get(labelName);
					sb.append(value.toString());
				}
				values.add(sb.toString());
			}
		}
		sortedValues.addAll(values);
		LinkedHashMap<String, String> resultMap = new  LinkedHashMap<String, String>();
		// When sorting is on, ids and values are paired in a LinkedHashMap and ordered by display
		// text. A duplicate id keeps only its last value, so the sorted output can be shorter. For
		// example, ids [3,1] with values ["b","a"] give fieldValue ["1","3"] and combinedValue
		// ["a","b"].
		if(lookupField.getFormSelectEntity().getSortEnabled()){
			for(int i = 0; i < values.size(); i++){
				resultMap.put(ids.getString(i), values.get(i));
			}
			List<Map.Entry<String,String>> resultList = new LinkedList<Map.Entry<String,String>>( resultMap.entrySet() );
			Collections.sort(resultList, (o1, o2) -> (o1.getValue()).compareTo( o2.getValue() ));
			resultMap = new  LinkedHashMap<String, String>();
			for (Map.Entry<String, String> entry : resultList) {
				resultMap.put(entry.getKey(), entry.getValue());
			}
			sortedValues = new ArrayList(resultMap.values());
			sortedIds = new JSONArray(new ArrayList(resultMap.keySet()));
		} else {
			sortedIds = ids;
		}
		lookupValues.put("combinedValue", new JSONArray(sortedValues));
		lookupValues.put("compType", lookupField.getComponentType().getIntValue());
		lookupValues.put("fieldName", lookupField.getLabelName());
		lookupValues.put("fieldValue", sortedIds);
		lookupValues.put("formName", parenForm.getLinkName());
		
		return lookupValues;
	}
	
	/**
	 * Copies only the top-level entries into a HashMap. Values keep their JSON types, so nested
	 * objects stay JSONObject and JSONObject.NULL is kept as it is. A key whose read fails is
	 * logged at INFO and skipped, and the map is still returned.
	 */
	public static Map<String, Object> convertJSONAsMap(JSONObject json){
		Map<String, Object> map = new HashMap<>();
		Iterator<String> itr = json.keys();
		while(itr.hasNext()){
			try {
				String key = itr.next();
				Object value = json.get(key);
				map.put(key, value);
			} catch (JSONException e) {
				logger.log(Level.INFO, "ERROR WHILE CONVERTING JSON TO MAP ", e);
			}
		}
		return map;
	}
	
	/**
	 * scopeID is turned into its decimal string for BeanCreationUtil (a null scopeID becomes
	 * "null"), and the form's file ID for the numeric action is returned.
	 */
	public static Long getFormActionScript(Long scopeID, String appLinkName, String formLinkName, int action) throws Exception{
		String scopeIdStr = "" + scopeID;
		ZCForm form = BeanCreationUtil.getFormDetails(scopeIdStr, appLinkName, formLinkName);
		Long actionFileID = form.getActionFileID(action);
		
		return actionFileID;
	}
	
	/**
	 * For action 21 with a subform component name, the field is treated as a subform: the
	 * component is found by label name in the referenced form, and the file ID comes from the
	 * field's subform component action mapping. In every other case the field's own action file ID
	 * is returned.
	 */
	public static Long getFormOrSubFormCompActionScript(Long scopeID, String appLinkName, String formLinkName, String formCompLinkName, String subformCompLinkName,int action) throws Exception{
		String scopeIdStr = "" + scopeID;
		ZCFormField field  = BeanCreationUtil.getFormCompDetails(scopeIdStr, appLinkName, formLinkName, formCompLinkName);
		if(subformCompLinkName != null && action == 21){
			ZCForm form = field.getRefForm();
			Form_Component subformField = form.getFormComponentByLabelName(subformCompLinkName);
			Long subformCompID  = subformField.getFormComponentId();
			SubFormCompFileAction subCompFileAct = field.getSubFormCompCompActionFile(subformCompID, action);
			return subCompFileAct.getFileId();
		}
		Long actionFileID = field.getActionFileID(action);
		return actionFileID;
	}
	
	/**
	 * Finds the page by application and page link names through MetaManagerBean and returns its
	 * workflow page file ID.
	 */
	public static Long getWorkflowPageScript(String appLinkName, String pageLinkName) throws Exception{
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCPage page=mmb.getApplication(appLinkName).getZCPage(pageLinkName);
		return page.getWorkflowPageFileID();
	}
	
	/**
	 * Returns the content that FilePopulationUtil generates for the file and owner, with both
	 * flags passed as true.
	 */
	public static String getScript(Long fileID,Long ownerZUID) throws Exception{
		String script = FilePopulationUtil.generateFileContent(fileID, ownerZUID, true, true);
		return script;
	}
	
	/**
	 * Copies a run's log messages and response tasks onto the FormRecordContext result. For delete
	 * actions, alert messages are joined into one buffer with no separator; for other actions,
	 * each message passes through handleHTMLRestrictionInAlertTask and is kept as a list entry.
	 * The action code decides which result section receives them: commit, submit, or action 10.
	 */
	public static void addLogger(Resultant resultant,FormRecordContext formrecordContext, String formCompLink,int action ) throws Exception {
		List<com.zoho.deluge.error.Logger> loggers = resultant.getLoggers();
		JSONObject infoMsgObj = null;
		JSONArray alertJson = null;
		StringBuffer alertBuffer = new StringBuffer();
		
		if(loggers != null && loggers.size()>0){
			infoMsgObj = new JSONObject();
			alertJson = new JSONArray();
			JSONArray infoMsgList = new JSONArray();
			JSONArray alertMsgList = new JSONArray();
			for(int i=0;i<loggers.size();i++){
				com.zoho.deluge.error.Logger log = loggers.get(i);
				// type 2 is an info message, type 4 an alert
				if(log.getType() == 2 && log.getMessage() != null && ClientTaskJSONConstructor.isInfoAllowed(resultant.getRunTimeApp().getAppID())){
					infoMsgList.put(log.getMessage().toString());
				}else if(log.getType() == 4 && log.getMessage() != null){
					if(DelugeUtil.isDeleteAction(action)){
						alertBuffer.append(log.getMessage().toString());
					}else{
						String value = ClientTaskJSONConstructor.handleHTMLRestrictionInAlertTask(log.getMessage().toString(), null);
						alertMsgList.put(value);
					}
				}
			}
			// Info messages are kept only when the app allows them. The header comes from
			// getHeaderMsg with isLog true, so action 1 gives "<i>On Add - On Validate</i> : log
			// messages". With no loggers, infoMsgObj and alertJson stay null, and those nulls are
			// set on the result below.
			if(infoMsgList.length()>0){
				infoMsgObj.put("UserMsgs", infoMsgList);
				infoMsgObj.put("HeaderMsg", getHeaderMsg(action, formCompLink, true));
			}
			// For delete actions the buffer is added even when it is empty, so alertJson then
			// holds one StringBuffer element.
			if(DelugeUtil.isDeleteAction(action)){
				alertJson.put(alertBuffer);
			}else if(alertMsgList.length() != 0){
				alertJson.put(alertMsgList);
			}
		}
		RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
		// Commit is checked before submit, so an action that is both takes this branch and gets
		// only the info message, never alerts. Task 280 entries are rendered and wrapped together
		// in a doaction(recType) function, and a SUCCESSMESSAGE entry with a MESSAGE key sets the
		// success text.
		if(BasicExecutionUtil.isCommitAction(action)){
			JSONArray jsonArray = ExecutionUtil.getResponse(resultant, null, null, null,null ,action , false, false, true);
			StringBuffer openUrlTasks = new StringBuffer();
			if(jsonArray!=null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if(jsonObject.has("task") && (jsonObject.getInt("task") == 280 )){
						openUrlTasks.append(ExecutionUtil.generateJs(convertJSONAsMap(jsonObject), null));
					} else if(jsonObject.has("FUNCTION_NAME") && jsonObject.get("FUNCTION_NAME").equals("SUCCESSMESSAGE")) {
						JSONObject successJSON = (JSONObject) jsonObject.get("fieldValue");
						if(successJSON.has("MESSAGE")){
							recordContextResult.getOnCommitResults().setSuccessMsg(successJSON.get("MESSAGE")+"");
						}
					}
				}
				if(openUrlTasks.length()>0){
					recordContextResult.getOnCommitResults().setGeneratedJs("function doaction(recType)\n{\n"+openUrlTasks.toString()+"\n}");
				}
			}
			recordContextResult.getOnCommitResults().setScriptCancelSubmit(false);
			recordContextResult.getOnCommitResults().setInfoMessage(infoMsgObj);
		}
		else if(BasicExecutionUtil.isSubmitAction(action)){
			recordContextResult.getOnValidateResults().setScriptCancelSubmit(false);
			recordContextResult.getOnValidateResults().setInfoMessage(infoMsgObj);
			recordContextResult.getOnValidateResults().setAlertMessage(alertJson);
		}
		else if(action == 10){
			recordContextResult.getOnUpdateResults().setInfoMessage(infoMsgObj);
		}
	}
	
	public static String getHeaderMsg(int action, boolean isLog){
		return getHeaderMsg(action,null,isLog);
	}
	
	/**
	 * Actions 0 and 17 always give "log messages". Otherwise, with isLog the label is followed by
	 * " : log messages", and without it "Error in executing " comes first, with " script" added
	 * only when no field name is given. For example, (10, "price", false) gives "Error in
	 * executing <i>On Update</i> script of <i>price</i>."
	 */
	public static String getHeaderMsg(int action,String fieldLinkName, boolean isLog){
		if(action == 0 || action == 17){
			return "log messages";
		}else{
			String errEx = "Error in executing ";
			if(isLog){
				return getActionTypeString(action, fieldLinkName)+" : log messages";
			}else if(fieldLinkName != null){
				return errEx +getActionTypeString(action, fieldLinkName);
			}else{
				return errEx +getActionTypeString(action, fieldLinkName)+" script";
			}
		}
	}
	
	/**
	 * Maps action codes to italic labels, and field-level codes add the field name. An unknown
	 * code gives an empty string, so action 99 with no field name yields "Error in executing
	 * script" with two spaces.
	 */
	private static String getActionTypeString(int action, String fieldLinkName){
		switch (action) {
		case 1:
			return getActionString("On Add - On Validate");
		case 2:
			return getActionString("On Add - On Success");
		case 3:
			return getActionString("On Add - On Load");
		case 5:
			return getActionString("On Create / Edit - On Validate");
		case 6:
			return getActionString("On Create / Edit - On Success");
		case 7:
			return getActionString("On Create / Edit - On Load");
		case 10:
			return getActionString("On Update")+ " script of <i>" +fieldLinkName +"</i>.";
		case 11:
		case 31:
		case 41:
			return getActionString("On User Input")+ " script of <i>" +fieldLinkName +"</i>.";
		case 12:
			return getActionString("On Edit - On Validate");
		case 13:
			return getActionString("On Edit - On Success");
		case 14:
			return getActionString("On Edit - On Load");
		case 15:
			return getActionString("On Delete - On Validate");
		case 16:
			return getActionString("On Delete - On Success");
		case 20:
			return getActionString("On Update") + " script of the field <i>" + fieldLinkName +"</i>.";
		case 21:
		case 32:
		case 42:
			return getActionString("On User Input") + " script of the field, <i>"+fieldLinkName+"</i>.";
		case 22:
			return getActionString("On Add - On Success Notification");
		case 23:
		case 33:
		case 43:
			return getActionString("On Add Row") +" script of <i>"+fieldLinkName+"</i>.";
		case 24:
		case 34:
		case 44:
			return getActionString("On Delete Row")+" script of <i>"+fieldLinkName+"</i>.";
		case 25:
			return getActionString("Formula");
		case 51:
			return getActionString("On Click");
		default:
			return "";
		}
	}
	/**
	 * The action name is wrapped in <i> tags as it is, without escaping.
	 */
	private static String getActionString(String actionName){
		return  "<i>"+actionName+"</i>";
	}
}
