/*
 * Turns the outcome of a Deluge script run into what the client needs: JavaScript snippets or JSON
 * task arrays built from a Resultant's tasks and debug log entries, with an error message added on
 * failure, or info and alert messages copied into a form record context. It also builds lookup
 * option tasks (clear, optional reset, populate) and formatted lookup display values, and fills
 * workflow variables with Zia-computed field values. Separately, it looks up script file IDs for
 * form, field, subform-field and page actions. getHeaderMsg maps numeric action codes to header
 * text for both the error path and the log path. All methods are static, and the only shared state
 * is the logger.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.execute.ExecutionUtil;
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
import com.zoho.deluge.logger.DebugLogger;
import com.zoho.deluge.syntax.DelugeSyntaxes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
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
	 * Used only by convertJSONAsMap, to record keys whose values cannot be read.
	 */
	private static final Logger LOGGER = Logger.getLogger(DelugeCommonUtil.class.getName());
	
	/**
	 * Wraps one debug log entry as a non-subform "alert" task map, in the key shape that
	 * ExecutionUtil.generateJs consumes. Because of this, log lines show as alerts in both
	 * getGeneratedJS and getJSONForButtonWorkflow.
	 */
	private static Map<String, Object> getJSONForLogger(DebugLogger logger){
		Map<String, Object> log = new HashMap<String,Object>();
		log.put("IS_SUBFORM", false);
		log.put("FUNCTION_NAME", "alert");
		log.put("fieldValue", logger.getMessage());
		return log;
	}
	
	/**
	 * Asks ExecutionUtil for the resultant's task list, using the resultant's own action type.
	 * Each JSON task is converted into a map, and the JavaScript generated for it is appended in
	 * list order. An empty task list yields an empty string.
	 */
	public static String getClientTaskJS(Resultant resultant, Map<String, Object> formDetails) throws Exception {
		JSONArray jsonArray = ExecutionUtil.getResponse(resultant,null,null,null,null, resultant.getSystemProps().getActionType(),false,false,true);
		StringBuilder tasksJs = new StringBuilder();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = (JSONObject)jsonArray.get(i);
			Map<String,Object> map = convertJSONAsMap(jsonObj);
			tasksJs.append(ExecutionUtil.generateJs(map, formDetails));
		}
		return tasksJs.toString();
	}
	
	/**
	 * This method is used to get the generated javascript from Resultant object and add an error message if error occurs
	 * to display errors in browser console and logs
	 * @param resultant
	 * @param appID
	 * @param fcName
	 * @param sfcName
	 * @param actionType
	 * @param formDetails
	 * @return
	 * @throws Exception
	 */
	public static String getGeneratedJS(Resultant resultant, Long appID, String fcName, String sfcName, int actionType, Map<String, Object> formDetails) throws Exception {
		List<DebugLogger> logs = resultant.getDebugLoggers();
		// The order is fixed: client tasks first, then one alert per log entry, then the error
		// handler call. The browser therefore runs the script's tasks before it shows logs and
		// errors.
		StringBuilder tasksJs = new StringBuilder(getClientTaskJS(resultant,formDetails));
		if(logs != null && !logs.isEmpty()){
			for(DebugLogger logger : logs){
				Map<String, Object> obj = getJSONForLogger(logger);
				tasksJs.append(ExecutionUtil.generateJs(obj, formDetails));
			}
		}
		// The error text depends on the kind of action. Form-component actions use the field
		// script log with the component name. Subform actions use it with the subform-component
		// name. Any other action gets a header such as "Error in executing <i>On Add - On
		// Validate</i> script" followed by ErrorUtil's message.
		if(resultant.isFailure()){
			String errScript = "";
			ExecutionException eex = resultant.getExecException();
			// Admin status is passed to both error builders, so the detail shown can differ
			// between admins and other users.
			boolean isAdminUser = ExecutionUtil.isAdminUser(resultant.getSystemProps(), appID);
			if(DelugeUtil.isFormCompAction(actionType)){
				errScript += ExecutionUtil.addFieldScriptLog(actionType, fcName, isAdminUser, eex);
			} else if (DelugeUtil.isSubFormAction(actionType)) {
				errScript += ExecutionUtil.addFieldScriptLog(actionType, sfcName, isAdminUser, eex);
			} else {
				String errorHdr = getHeaderMsg(actionType, Boolean.FALSE);
				errScript += ErrorUtil.generateErrorMessage(eex,isAdminUser,errorHdr);
			}
			// The error text is placed directly between single quotes inside a handleScriptError
			// call.
			tasksJs.append("handleScriptError('").append(errScript).append("');");
		}
		return tasksJs.toString();
	}
	
	/**
	 * Builds the button workflow response in a fixed order. A success entry comes only when no
	 * error message was produced, a generatedjs entry only when there were log alerts, then the
	 * error entry, and always a trailing dummyForm marker. Keys carry the form ID as a suffix,
	 * e.g. formID 42 gives "success42", "generatedjs42" and "msg42".
	 */
	public static JSONArray getJSONForButtonWorkflow(Resultant resultant, Long appID, Long formID, int actionType, String successMsg) throws JSONException, DataAccessException{
		String errorMsg = "", qu = "\"";
		List<DebugLogger> logs = resultant.getDebugLoggers();
		StringBuilder generatedJS = new StringBuilder();
		if(logs != null && !logs.isEmpty()){
			for(DebugLogger logger : logs){
				Map<String, Object> obj = getJSONForLogger(logger);
				String functionName = (String) obj.get("FUNCTION_NAME");
				Object value = obj.getOrDefault("fieldValue", null);
				// getJSONForLogger always sets FUNCTION_NAME to "alert", so each log entry becomes
				// one jsalert call. JSONObject.quote escapes the message into a JavaScript string
				// literal.
				if(functionName.equals("alert")){
					generatedJS.append("jsalert(").append(JSONObject.quote(String.valueOf(value))).append(");\n");
				}
			}
		}
		if(resultant.isFailure()){
			ExecutionException eex = resultant.getExecException();
			boolean isAdminUser = ExecutionUtil.isAdminUser(resultant.getSystemProps(), appID);
			String errorHdr = getHeaderMsg(actionType, Boolean.FALSE);
			errorMsg = ErrorUtil.generateErrorMessage(eex,isAdminUser,errorHdr);
		}
		JSONArray responseJSON = new JSONArray();
		JSONObject errMsgJSONObj = new JSONObject(), genJSJSONObj = new JSONObject(), successJSONObj = new JSONObject(), dummyFormJSONObj = new JSONObject();
		// Success is judged by the error message being empty, not by calling isFailure again.
		if(errorMsg.isEmpty()){
			successJSONObj.put("success"+formID, successMsg);
			responseJSON.put(successJSONObj);
		}
		if (generatedJS.length() > 0) {
			genJSJSONObj.put("generatedjs"+formID, generatedJS.toString());
			responseJSON.put(genJSJSONObj);
		}
		if (!errorMsg.isEmpty()) {
			errMsgJSONObj.put("msg"+formID, errorMsg);
			responseJSON.put(errMsgJSONObj);
		}
		dummyFormJSONObj.put("dummyForm", "true");
		responseJSON.put(dummyFormJSONObj);
		return responseJSON;
	}
	
	/**
	 * This method will create the client tasks JSON for lookup options of lookup field when using select method
	 * @param valueHash
	 * @param lookupField
	 * {@link ZCFormField}
	 * @param fieldDetails
	 * {@link FieldDetails}
	 * @param isSubform
	 * {@link Boolean} 
	 * @param vars
	 * {@link WorkflowVars}
	 * @param responseJSON
	 * {@link JSONArray}
	 * @return
	 * @throws Exception
	 */
	public static JSONArray getDynamicLookupClientTask(Hashtable<String, Object> valueHash, ZCFormField lookupField,FieldDetails fieldDetails,boolean isSubform,WorkflowVars vars,JSONArray responseJSON) throws Exception {
		// The handler is obtained per lookup component ID. It must be given the values and the
		// application's date, time zone and 24-hour settings before its combined values and option
		// IDs are read.
		SelectOptionsHandler selectOptions = SelectOptionsHandler.getInstance(lookupField.getFormComponentId());
		//setting the values of lookup to be displayed
		selectOptions.setValuesMap(valueHash);
		// An inline subform's form may have no application of its own, so in that case the
		// application is resolved through BeanCreationUtil.
		ZCApplication app = lookupField.getForm().getApplication() != null ? lookupField.getForm().getApplication() : BeanCreationUtil.getInlineSubFormApp(lookupField.getForm());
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
		// Task 1005 fills the options. Task 1006, built below, resets load options.
		lookupTask.put("task", 1005);
		//reset the load options once the result count reaches 200
		if(selectOptions.getResultCount()>=200){
			resetLookupLoadOptions.put("compType", lookupField.getComponentType().getIntValue());
			resetLookupLoadOptions.put("fieldName", lookupField.getLabelName());
			resetLookupLoadOptions.put("formName", lookupField.getForm().getLinkName());
			resetLookupLoadOptions.put("task", 1006);
		}
		// Inside a subform, all three tasks target the current row through its row sequence ID and
		// the subform name, so only that row's lookup changes.
		if(isSubform){
			lookupTask.put("rowNo", vars.getRowseqid());
			lookupTask.put("subFormName", fieldDetails.getSubFormName());
			if(!resetLookupLoadOptions.isEmpty()){
				resetLookupLoadOptions.put("rowNo", vars.getRowseqid());
				resetLookupLoadOptions.put("subFormName", fieldDetails.getSubFormName());
			}
			clear.put("rowNo", vars.getRowseqid());
			clear.put("subFormName", fieldDetails.getSubFormName());
		}
		//clearing current lookup display values in client
		responseJSON.put(clear);
		if(!resetLookupLoadOptions.isEmpty()){
			responseJSON.put(resetLookupLoadOptions);
		}
		responseJSON.put(lookupTask);
		return responseJSON;
	}
	
	/**
	 * This method will return the JSON clear task for the given field
	 * @param formField
	 * {@link ZCFormField}
	 * @return
	 * @throws JSONException
	 * @throws MissingMetaObjectException
	 * @throws DataAccessException
	 */
	public static JSONObject getClearTask(ZCFormField formField) throws JSONException, MissingMetaObjectException, DataAccessException {
		JSONObject clientJson = new JSONObject();
		clientJson.put("compType", formField.getComponentType().getIntValue());
		clientJson.put("fieldName", formField.getLabelName());
		clientJson.put("formName", formField.getForm().getLinkName());
		// The task number comes from the Deluge "clear" mapping. No subform row keys are set here;
		// callers add rowNo and subFormName when needed.
		clientJson.put("task", DelugeSyntaxes.getClientTaskType("clear"));
		return clientJson;
	}
	
	/**
	 * Writes each Zia field's output into workflowTemplateVars, keyed by label name. Prediction
	 * and other Zia fields are evaluated at once, in form field order. Inputs are read from the
	 * same table, so a field sees another Zia field's output only if it comes later in the list.
	 * Custom OCR fields are grouped by input field and evaluated after the loop.
	 */
	public static void calculateZiaFieldValues(ZCForm form, Hashtable workflowTemplateVars) throws Exception {
		// The filter casts every form field to ZCDBFormFieldImpl, so the form's fields must be of
		// that type.
		Iterator<ZCFormField> ziaFieldIterator = form.getFormFieldsList().stream().filter(field -> ((ZCDBFormFieldImpl)field).isZiaField()).iterator();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Map<ZCFormField, Set<Long>> inputVsModels = new HashMap<>();
		while (ziaFieldIterator.hasNext()) {
			ZCFormField ziaField = ziaFieldIterator.next();
			ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
			if (fieldMeta.isCustomOCRField()) {
				ZCFormField inputField = ziaField.getZiaBaseField();
				// OCR fields that share one input field are merged into one set of model IDs. Each
				// model then runs once per input, and duplicate model IDs collapse.
				Set<Long> models = inputVsModels.containsKey(inputField) ? inputVsModels.get(inputField) : new HashSet<>();
				models.add(fieldMeta.getZiaModelId());
				inputVsModels.put(inputField, models);
				// Skips the evaluation below; OCR outputs are written in the second phase.
				continue;
			}
			Map<String, Object> depFldMap = new HashMap<>();
			// A prediction field collects the current value of each dependent field, transformed
			// by DelugeUtil.transformZiaInput and keyed by label. Other Zia fields pass only their
			// base field's raw value.
			if(ziaField.isPredictionField()){
				ZCFormFieldWrapper ziaFieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
				List<Long> dependentFieldIds = ziaFieldMeta.getPredictionDependentFieldIds();
				for(Long fldID : dependentFieldIds){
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
			// Replaces any existing value under the field's label with the transformed output.
			workflowTemplateVars.put(ziaField.getLabelName(), ziaVal);
		}
		if (!inputVsModels.isEmpty()) {
			for (Map.Entry<ZCFormField, Set<Long>> entry : inputVsModels.entrySet()) {
				ZCFormField inputField = entry.getKey();
				Object inputValue = workflowTemplateVars.get(inputField.getLabelName());
				// When an OCR input has no value, all of its models are skipped and their output
				// labels are left unchanged.
				if (inputValue != null) {
					Map<ZCFormField, Object> inputs = new HashMap<>();
					inputs.put(inputField, inputValue);
					for (Long modelId : entry.getValue()) {
						// Results are keyed by label name. A null result removes the label instead
						// of storing it, because Hashtable rejects null values, and this also
						// leaves no earlier value behind.
						Map<String, Object> resultMap = ZiaModelService.getInstance(modelId, 4).getOutput(inputs);
						for (String labelName : resultMap.keySet()) {
							Object value = resultMap.get(labelName);
							if (value != null) {
								workflowTemplateVars.put(labelName, value);
							} else {
								workflowTemplateVars.remove(labelName);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Each element of records maps record link IDs to objects, which map field IDs of the
	 * referenced form to values. For each record, the value of the stored reference column goes
	 * into ids. Non-PK values are formatted into a label-to-value map. The lookup's select fields
	 * are then joined as separator plus value to form the display string. When sorting is enabled,
	 * the ID and display pairs are sorted by display string.
	 */
	public static JSONObject getLookupDisplayValues(JSONArray records, ZCFormField lookupField)
			throws DataAccessException, MissingMetaObjectException, JSONException, MetaDataException {
		ZCForm parenForm = lookupField.getForm();
		ZCForm lookupForm = lookupField.getRefForm();
		JSONObject lookupValues = new JSONObject();
		JSONArray ids = new JSONArray();
		ArrayList<String> sortedValues = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		for (int j = 0; j < records.length(); j++) {
			JSONObject jsonObj = (JSONObject) records.get(j);
			Iterator<String> recLinkIds = jsonObj.keys();
			while (recLinkIds.hasNext()) {
				String recLinkId = recLinkIds.next();
				JSONObject recordDetail = (JSONObject) jsonObj.get(recLinkId);
				Iterator<Map<String, Object>> selFieldsItr = lookupField.getFormSelectFields().iterator();
				StringBuilder sb = new StringBuilder();
				Iterator<String> recordItr = recordDetail.keys();
				HashMap<String, Object> valuesMap = new HashMap<String, Object>();
				while (recordItr.hasNext()) {
					String fieldID = recordItr.next();
					Object value = recordDetail.get(fieldID);
					// Field IDs arrive as string keys and are converted to Long to find the field
					// in the referenced form.
					ZCFormField formField = lookupForm.getFormField(Long.valueOf(fieldID));
					String columnName = formField.getColumnName();
					// The column the lookup stores becomes the option ID, and the PK column is
					// left out of the display values. ids and values are read by the same index
					// below, so each record is expected to add one of each.
					if (columnName.equals(lookupField.getRefFieldColumnName())) {
						ids.put(value.toString());
					}
					if (!columnName.equals(lookupForm.getPKColumnName())) {
						String labelName = formField.getLabelName();
						// Fields inside a composite are keyed as group label, a dot, then field
						// label. For example, group "Address" and field "City" give
						// "Address.City".
						if(formField.isCompositeComponent()) {
							ZCFormField groupField = formField.getGroupField();
							labelName = groupField.getLabelName() + "." + labelName;
						}
						// For component type 1, a missing value becomes an empty string, so the
						// join below prints nothing for it.
						if (formField.getComponentType().getIntValue() == 1) {
							if (value == JSONObject.NULL || value == null) {
								value = "";
							}
						} else if (formField.getFormNumberFieldEntity() != null) {
							int decimalPlace = formField.getFormNumberFieldEntity().getDecimalLength();
							if (value != JSONObject.NULL && value != null) {
								// Number values are rounded HALF_UP to the field's decimal length
								// and printed without an exponent. With 2 places, "3.14159"
								// becomes "3.14" and "2.005" becomes "2.01". With 0 places, "1E+3"
								// becomes "1000". A negative length leaves the value as it came.
								if (decimalPlace >= 0) {
									BigDecimal decValue = new BigDecimal(value.toString()).setScale(decimalPlace, RoundingMode.HALF_UP);
									value = decValue.toPlainString();
								}
							} else {
								value = "";
							}
						}
						valuesMap.put(labelName, value);
					}
				}
				// Each separator is placed before its value, so the first select field's separator
				// leads the string. Separators "" and " - " with values "A1" and "Pen" give "A1 -
				// Pen".
				while (selFieldsItr.hasNext()) {
					Map<String, Object> fieldsMap = selFieldsItr.next();
					sb.append(fieldsMap.get("SEPARATOR"));
					String labelName = (String) fieldsMap.get("LABELNAME");
					Object value = valuesMap.get(labelName);
					sb.append(value.toString());
				}
				values.add(sb.toString());
			}
		}
		sortedValues.addAll(values);
		LinkedHashMap<String, String> resultMap = new LinkedHashMap<String, String>();
		JSONArray sortedIds;
		// Pairs ids[i] with values[i] in a LinkedHashMap. A repeated ID keeps its first position
		// but takes the last value.
		if (lookupField.getFormSelectEntity().getSortEnabled()) {
			for (int i = 0; i < values.size(); i++) {
				resultMap.put(ids.getString(i), values.get(i));
			}
			List<Map.Entry<String, String>> resultList = new LinkedList<Map.Entry<String, String>>(resultMap.entrySet());
			// Sort by display value
			resultList.sort(Map.Entry.comparingByValue());
			resultMap = new LinkedHashMap<String, String>();
			for (Map.Entry<String, String> entry : resultList) {
				resultMap.put(entry.getKey(), entry.getValue());
			}
			sortedValues = new ArrayList<String>(resultMap.values());
			sortedIds = new JSONArray(new ArrayList<String>(resultMap.keySet()));
		} else {
			// Without sorting, record order and any repeated IDs are kept as they are.
			sortedIds = ids;
		}
		lookupValues.put("combinedValue", new JSONArray(sortedValues));
		lookupValues.put("compType", lookupField.getComponentType().getIntValue());
		lookupValues.put("fieldName", lookupField.getLabelName());
		lookupValues.put("fieldValue", sortedIds);
		// Uses the parent form's link name, not the referenced form's, so the client targets the
		// lookup field on the form being filled.
		lookupValues.put("formName", parenForm.getLinkName());
		return lookupValues;
	}
	
	/**
	 * Copies only the top-level keys. Nested JSONObject and JSONArray values, and the
	 * JSONObject.NULL sentinel, are stored as they are. A key whose value cannot be read is logged
	 * and skipped, so the map may hold fewer entries than the JSON.
	 */
	public static Map<String, Object> convertJSONAsMap(JSONObject json) {
		Map<String, Object> map = new HashMap<>();
		Iterator<String> itr = json.keys();
		while (itr.hasNext()) {
			try {
				String key = itr.next();
				Object value = json.get(key);
				map.put(key, value);
			} catch (JSONException e) {
				LOGGER.log(Level.INFO, "ERROR WHILE CONVERTING JSON TO MAP ", e);
			}
		}
		return map;
	}

	/**
	 * Returns the script ID of the given form action
	 * @param scopeID
	 * @param appLinkName
	 * @param formLinkName
	 * @param action
	 * @return scriptID
	 * @throws Exception
	 */
	public static Long getFormActionScript(Long scopeID, String appLinkName, String formLinkName, int action) throws Exception {
		// The ID is turned into text by concatenation, so a null scope becomes "null".
		String scopeIdStr = scopeID + "";
		ZCForm form = BeanCreationUtil.getFormDetails(scopeIdStr, appLinkName, formLinkName);

		return form.getActionFileID(action);
	}

	/**
	 * This method can be used to get the script for Form Component or Subform Component Actions
	 * @param scopeID
	 * @param appLinkName
	 * @param formLinkName
	 * @param formCompLinkName
	 * @param subformCompLinkName
	 * @param action
	 * @return scriptID
	 * @throws Exception
	 */
	public static Long getFormOrSubFormCompActionScript(Long scopeID, String appLinkName, String formLinkName, String formCompLinkName, String subformCompLinkName, int action) throws Exception {
		String scopeIdStr = scopeID + "";
		ZCFormField field = BeanCreationUtil.getFormCompDetails(scopeIdStr, appLinkName, formLinkName, formCompLinkName);

		// Only action 21 with a subform component name goes through the subform. The field's
		// referenced form supplies the subform component by label name. That component's file
		// action is then read from the parent field. Any other case, including a subform name with
		// another action, returns the field's own action file ID.
		if (subformCompLinkName != null && action == 21) { //On User Input of a Subform Component
			ZCForm form = field.getRefForm();
			Form_Component subformField = form.getFormComponentByLabelName(subformCompLinkName);
			Long subformCompID = subformField.getFormComponentId();
			SubFormCompFileAction subCompFileAct = field.getSubFormCompCompActionFile(subformCompID, action);
			return subCompFileAct.getFileId();
		}

		return field.getActionFileID(action);
	}
	/**
	 * Returns the script ID of the workflow page
	 * @param appLinkName
	 * @param pageLinkName
	 * @return scriptID
	 * @throws Exception
	 */
	public static Long getWorkflowPageScript(String appLinkName, String pageLinkName) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// The page is resolved by link names through the metadata manager, and its workflow page
		// file ID is returned.
		ZCPage page = mmb.getApplication(appLinkName).getZCPage(pageLinkName);
		return page.getWorkflowPageFileID();
	}

	/**
	 * To add alert, infomessage to the record context result
	 * @param resultant
	 * @param formrecordContext
	 * @param formCompLink
	 * @param action
	 * @throws Exception
	 */
	public static void addLogger(Resultant resultant, FormRecordContext formrecordContext, String formCompLink, int action) throws Exception{

		List<DebugLogger> loggers = resultant.getDebugLoggers();
		JSONObject infoMsgObj = null;
		JSONArray alertJson = null;
		StringBuffer alertBuffer = new StringBuffer();//for delete
		// With no loggers, infoMsgObj and alertJson stay null, and null is what gets passed to the
		// result setters below.
		if(loggers != null && !loggers.isEmpty()){
			infoMsgObj = new JSONObject();
			alertJson = new JSONArray();
			JSONArray infoMsgList = new JSONArray();
			JSONArray alertMsgList = new JSONArray();
			for(DebugLogger log :loggers ){
				// Type 2 entries become info messages only when the application allows info. Type
				// 4 entries become alerts: joined into one string with no separator for delete
				// actions, otherwise passed one by one through HTML restriction handling.
				if((log.getType() == 2) && (log.getMessage() != null) && (ClientTaskJSONConstructor.isInfoAllowed(resultant.getRunTimeApp().getAppID()))){
					infoMsgList.put(log.getMessage().toString());
				} else if(log.getType() == 4 && log.getMessage() != null){
					if(DelugeUtil.isDeleteAction(action)) {
						alertBuffer.append(log.getMessage().toString());
					} else {
						String value = ClientTaskJSONConstructor.handleHTMLRestrictionInAlertTask(log.getMessage().toString(), null);
						alertMsgList.put(value);
					}
				}
			}
			if(!infoMsgList.isEmpty()){
				infoMsgObj.put("UserMsgs", infoMsgList);
				// For example, action 10 with field "Price" gives the header "<i>On Update</i>
				// script of <i>Price</i>. : log messages".
				infoMsgObj.put("HeaderMsg", getHeaderMsg(action, formCompLink, Boolean.TRUE));
			}
			// For delete actions the buffer is added as a single element even when empty.
			// Otherwise the alert list is added only when it has entries.
			if(DelugeUtil.isDeleteAction(action)) {
				alertJson.put(alertBuffer);
			} else if(!alertMsgList.isEmpty()) {
				alertJson.put(alertMsgList);
			}
		}
		RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
		// Commit actions turn task 280 entries into JavaScript inside a doaction(recType)
		// function, and take the MESSAGE of a SUCCESSMESSAGE entry as the success message. Alerts
		// are stored only on the submit path. Action 10 stores only the info message.
		if(DelugeUtil.isCommitAction(action)){
			//collecting openUrl tasks
			JSONArray jsonArray = ExecutionUtil.getResponse(resultant,null,null,null,null,action,false,false,true);
			StringBuilder openUrlTasks = new StringBuilder();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if(jsonObject.has("task") && jsonObject.getInt("task") == 280){
					openUrlTasks.append(ExecutionUtil.generateJs(convertJSONAsMap(jsonObject), null));
				}
				else if(jsonObject.has("FUNCTION_NAME") && jsonObject.get("FUNCTION_NAME").equals("SUCCESSMESSAGE")){
					JSONObject successJSON = (JSONObject) jsonObject.get("fieldValue");
					if(successJSON.has("MESSAGE")){
						recordContextResult.getOnCommitResults().setSuccessMsg(String.valueOf(successJSON.get("MESSAGE")));
					}
				}
			}
			if(openUrlTasks.length() > 0){
				recordContextResult.getOnCommitResults().setGeneratedJs("function doaction(recType)\n{\n"+openUrlTasks+"\n}");
			}
			// The commit and submit paths both store a scriptCancelSubmit of false.
			recordContextResult.getOnCommitResults().setScriptCancelSubmit(false);
			recordContextResult.getOnCommitResults().setInfoMessage(infoMsgObj);
		} else if(DelugeUtil.isSubmitAction(action)){
			recordContextResult.getOnValidateResults().setScriptCancelSubmit(false);
			recordContextResult.getOnValidateResults().setInfoMessage(infoMsgObj);
			recordContextResult.getOnValidateResults().setAlertMessage(alertJson);
		} else if(action == 10){
			recordContextResult.getOnUpdateResults().setInfoMessage(infoMsgObj);
		}
	}

	/**
	 * Passes a null field name, so on the error path the header ends with " script".
	 */
	public static String getHeaderMsg(int action, boolean isLog) {
		return getHeaderMsg(action, null, isLog);
	}

	/**
	 * Actions 0 and 17 always give "log messages", whatever isLog is. For logs, the action text is
	 * followed by " : log messages". For errors with a field name, "Error in executing " is
	 * followed by the action text, which already ends with the field name. Without a field name, "
	 * script" is added: action 1 gives "Error in executing <i>On Add - On Validate</i> script".
	 */
	public static String getHeaderMsg(int action, String fieldLinkName, boolean isLog) {
		String msg = "";
		if(action == 0 || action == 17){
			return "log messages";
		} else {
			String errEx = "Error in executing ";
			if(isLog){
				return getActionTypeString(action, fieldLinkName) + " : log messages"; 
			} else {
				if(fieldLinkName != null){
					errEx += getActionTypeString(action, fieldLinkName);
					msg = errEx;
				} else {
					msg = errEx + getActionTypeString(action, fieldLinkName) + " script";
				} 
			}
		}
		return msg;
	}

	/**
	 * Codes not listed here return an empty string, so getHeaderMsg then gives "Error in executing
	 * script". Field-based codes (10, 11/31/41, 20, 21/32/42, 23/33/43, 24/34/44) put
	 * fieldLinkName inside <i> tags, and a null name prints as "null".
	 */
	private static String getActionTypeString(int action, String fieldLinkName){
		String msg = "";
		switch (action) {
		case 1: return getActionString("On Add - On Validate");
		case 2: return getActionString("On Add - On Success");
		case 3: return getActionString("On Add - On Load");
		case 5 : return getActionString("On Create / Edit - On Validate");
		case 6 : return getActionString("On Create / Edit - On Success");
		case 7 : return getActionString("On Create / Edit - On Load");
		case 10: return getActionString("On Update") + " script of <i>" + fieldLinkName + "</i>.";
		case 11: 
		case 31: 
		case 41: return getActionString("On User Input") + " script of <i>" + fieldLinkName + "</i>.";
		case 12: return getActionString("On Edit - On Validate");
		case 13: return getActionString("On Edit - On Success");
		case 14: return getActionString("On Edit - On Load");
		case 15: return getActionString("On Delete - On Validate");
		case 16: return getActionString("On Delete - On Success");
		case 20: return getActionString("On Update") + " script of the field <i>" + fieldLinkName + "</i>.";
		case 21:
		case 32:
		case 42: return getActionString("On User Input") + " script of the field, <i>" + fieldLinkName + "</i>.";
		case 22: return getActionString("On Add - On Success Notification");
		case 23:
		case 33:
		case 43: return getActionString("On Add Row") + " script of <i>" + fieldLinkName + "</i>.";
		case 24:
		case 34:
		case 44: return getActionString("On Delete Row") + " script of <i>" + fieldLinkName + "</i>.";
		case 25: return getActionString("Formula");
		case 51: return getActionString("On Click");
		}
		return msg;
	}

	/**
	 * Wraps the action name in <i> tags, matching the italic field names built in
	 * getActionTypeString.
	 */
	private static String getActionString(String actionName) {
		return "<i>" + actionName + "</i>";
	}
}
