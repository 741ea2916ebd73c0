package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.RecordInfoHolder;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExecutionUtil {

	static Logger logger = Logger.getLogger(EvalFunction.class.getName());

	/**
	 * Writes the client-side value of one component into json. The branches are checked in order,
	 * so a lookup that is also multi-select takes the lookup branch. An AR field that is
	 * multi-select, or is used with add/append, takes the list branch and not the AR-only branch.
	 */
	public static void fillJsonValue(JSONObject json, NViewComponent nviewComp, Object value, int errorLine, String functionName, ExecutionReferencer referencer, ZCForm form, boolean isPk) throws Exception {
		if (nviewComp.isIntegrationComponent()) {
			JSONObject fieldvalue = Util.getCombinedIntegValue(nviewComp, value, referencer, null, isPk);
			json.put("FIELDVALUE", fieldvalue);
			if (fieldvalue != null) {
				json.put("fieldValue", fieldvalue.get("id"));
				json.put("combinedValue", fieldvalue.get("text"));	
			}
		} else if (nviewComp.isSubForm() && value != null) {
			JSONObject eachRowObject = new JSONObject();
			List<Map> subDataValues = (List<Map>) value;
			ZCForm refForm = ((ZCFormField)form.getFormField(nviewComp.getComponentID())).getRefForm();
			for(Map valueMap : subDataValues) {
				// Every row must carry rowNo. It is removed from the row map itself, so it is not
				// filled in as a field value, and it becomes the key for that row's data.
				String rowNo = valueMap.remove("rowNo").toString();
				JSONArray eachRow = fillSubFormData(nviewComp, valueMap, errorLine, functionName, referencer, refForm, isPk);
				eachRowObject.put(rowNo, eachRow);
			}
			json.put("fieldValue", eachRowObject);
		} else if (nviewComp.isLookup()) {
			JSONObject retObj = null;
			retObj = Util.getCombinedValue(nviewComp, value, referencer, null, isPk);
			// getJSONArray requires all three keys to be present in retObj, or a JSONException is
			// thrown.
			Object recIds = retObj.getJSONArray("recIds");
			Object combinedValue = retObj.getJSONArray("combinedValue");
			Object individualValue = retObj.getJSONArray("individual_field_value");
			String adminZUID = referencer.getExternal().getSystemProperties().getAdminZuID().toString();
			// When neither live flag is on, add/append only filters the ids and skips the
			// single-select narrowing below.
			if (!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID) && (functionName.equals("add")||functionName.equals("append"))) {
				filterXssContent((JSONArray) recIds);	
			} 
			else if (recIds != null && !nviewComp.isMultiSelectComponent()) {
				if (functionName.equals("setvariable")) {
					// setvariable on a single-select lookup sends scalars: the first id and its
					// text. An empty list sends "" for both.
					if (((JSONArray)recIds).length() > 0) {
						recIds = ((JSONArray)recIds).get(0);
						combinedValue = ((JSONArray)combinedValue).get(0);
					} else {
						recIds = "";
						combinedValue = "";
					}
				} else if (functionName.equals("select") || functionName.equals("deselect")){
					JSONArray recArray = (JSONArray) recIds;
					JSONArray combinedArray = (JSONArray) combinedValue;
					// select/deselect keep only the last entry, so [3,7,9] becomes [9].
					// combinedValue is read at the same index, so both arrays must be parallel. An
					// empty array is sent unchanged.
					if (recArray.length() > 0) {
						recIds = new JSONArray();
						combinedValue = new JSONArray();
						((JSONArray)recIds).put(recArray.get(recArray.length() - 1));
						((JSONArray)combinedValue).put(combinedArray.get(recArray.length() - 1));
					}
				}
			}
			json.put("fieldValue", recIds);
			json.put("combinedValue", combinedValue);
			json.put("individual_field_value", individualValue);
		} else if(nviewComp.isMultiSelectUsersField() || ((nviewComp.isMultiSelectComponent() && !nviewComp.isSubForm()) || functionName.equals("add") || functionName.equals("append"))) {
			JSONArray clientVal = null;
			if(value instanceof List) {
				if(nviewComp.isUsersField()) {
					List valueList = new ArrayList<Object>();
					for(int i=0; i < ((List) value).size(); i++) {
						// Each entry is cast to a string and resolved to a user name or email.
						// combinedValue holds these resolved values, while fieldValue keeps the
						// raw entries.
						valueList.add(getUserID(nviewComp, form, (String) DataTypesUtil.typeCast(((List)value).get(i), DataTypes.DelugeType.STRING, referencer) ));
					}
					json.put("combinedValue", DataTypes.convertListToJSONArray(valueList, false, true));
					clientVal = DataTypes.convertListToJSONArray((List)value, false, true);
				} else if (nviewComp.isARField()) {
					ARDetails arDetails = ARDetails.getInstance();
					clientVal = arDetails.getARModelDetails((List) value);
				}else {
					clientVal = DataTypes.convertListToJSONArray((List)value, false, true);	
				}
			}
			else {
				// A scalar becomes a one-element array, and null becomes an empty array.
				JSONArray temp = new JSONArray();
				if(value != null){
					temp.put((String) DataTypesUtil.typeCast(value, DataTypes.DelugeType.STRING, referencer));
				}
				clientVal = temp;
			}

			String adminZUID = referencer.getExternal().getSystemProperties().getAdminZuID().toString();
			// append leaves AR field values unfiltered, while add filters every component.
			if (!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID) && (functionName.equals("add") || (functionName.equals("append") && !nviewComp.isARField()))) {
				filterXssContent(clientVal);
			}
			
			json.put("fieldValue", clientVal);
		} else if(nviewComp.isARField()) {
			JSONArray clientVal = null;
			List valueList = null;
			if(value instanceof List ) {
				valueList = (List)value;
			}else {
				valueList = new ArrayList();
				// A null or empty-string scalar gives an empty list, not a list holding "".
				if((value !=null && !value.toString().isEmpty())) {
					valueList.add(value);
				}
			}
			ARDetails arDetails = 	ARDetails.getInstance();
			clientVal = arDetails.getARModelDetails(valueList);
			json.put("fieldValue", clientVal);
		} else {
			String clientVal = null;
			if(nviewComp.isInlineComponent() && value instanceof List && (functionName.equals("select") || functionName.equals("deselect"))) {
				List val = (List)value;
				// Inline select/deselect with a list uses only its last element, so the list must
				// not be empty.
				value = val.get(val.size()-1);
			} else if(nviewComp.isScriptComponent() && functionName.equals("setvariable")) {
				value = LiveFormUtil.formatFormulaValue(nviewComp, value);
			}
			clientVal = (String) DataTypesUtil.typeCast(value, DataTypes.DelugeType.STRING, referencer);
			clientVal = nviewComp.isNotesComponent() && clientVal != null ? LiveUtil.replaceWithCreatorAppDomain(clientVal) : clientVal;
			if( functionName.equals("select")|| functionName.equals("setvariable") ||
					functionName.equals("selectall") ||functionName.equals("deselectall") || functionName.equals("deselect")) {
				// json must already hold compType, since getInt throws if the key is absent.
				if(json.getInt("compType") == 14 || json.getInt("compType") == 24) {
					clientVal = AppScriptUtil.filterXssContent(clientVal,"antisamyfilter_creator");
				}
				if(json.getInt("compType") == 30) {
					// A user field inside a subform resolves against the subform's own form. The
					// reassignment only affects this call.
					if(json.has("IS_SUBFORM") && json.get("IS_SUBFORM").equals(Boolean.TRUE)) {
						ZCFormField zcSubFormAsField = form.getFormField(String.valueOf(json.get("subFormName")));
						form = zcSubFormAsField.getRefForm();
					}
					json.put("combinedValue", getUserID(nviewComp, form, clientVal));	
				}
			}
			// setvariable sends a bare string, and every other function sends a one-element array.
			if(!functionName.equals("setvariable")) {
				JSONArray temp = new JSONArray();
				temp.put((Object)clientVal);
				json.put("fieldValue", temp);
			} else {
				json.put("fieldValue", clientVal);
			}
		}
	}

	/**
	 * Returns the user name or email for a numeric user id, depending on the field's lookup
	 * template. Any other template gives "". A failure, such as a non-numeric id, is logged and
	 * also gives "".
	 */
	public static String getUserID(NViewComponent nviewComp, ZCForm form, String clientVal) {
		try {
			ZCFormField zcFormField = (ZCFormField) form.getFormField(nviewComp.getLinkName());
			if (ZCDBFormField.SystemLookUpTemplate.USERNAME.equals(zcFormField.getSystemLookupTemplate())) {
				return AppCreatorAuthUtil.getUserName(Long.parseLong(clientVal));
			} else if (ZCDBFormField.SystemLookUpTemplate.EMAILID.equals(zcFormField.getSystemLookupTemplate())) {
				return AppCreatorAuthUtil.getUserEmailId(Long.parseLong(clientVal));
			} else {
				return "";
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error while getting userID ::::", ex);
		}
		return "";
	}

	/**
	 * Returns the component type when isCompTypeNeeded is set, otherwise the component itself. A
	 * failed NView lookup is only logged, which leaves nview null.
	 */
	public static Object getFieldDetails(FieldDetails field, boolean isCompTypeNeeded, ExecutionReferencer referencer) {
		Long formID = referencer.getRunTimeForm().getFormID();
		NView nview = null;
		NViewComponent returnComp = null;
		try {
			nview = referencer.getSymbolTable().getNView(formID);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while getting FieldDetails. Exception captured ::::", e);
		}
		if (field.isSubForm()) {
			String fieldName = field.getSubFormName();
			NViewComponent nviewComp = nview.getNViewCompDetail(fieldName);
			NView refForm = nviewComp.getRefNView();
			returnComp = refForm.getNViewCompDetail(field.getFieldName());
		} else if(field.isGroupField()) {
			String fieldName = field.getFieldName();
			NViewComponent nviewComp = nview.getNViewCompDetail(fieldName);
			// A group field with a subfield name returns that sub-component. Without one, it
			// returns the group component itself.
			returnComp = field.getsubFieldName() != null ? nviewComp.getGroupComponent(field.getsubFieldName()) : nviewComp;
		} else {
			returnComp = nview.getNViewCompDetail(field.getFieldName());
		}
		if (isCompTypeNeeded) {
			return returnComp.getComponentType();
		}
		return returnComp;
	}

	public static List getSubformDisplayableFields( Long subformReferenceFormID ) throws DataAccessException, MissingMetaObjectException {
		ZCForm form = ( ZCForm ) MetaManagerBeanImpl.getInstance().getForm( subformReferenceFormID );
		// Returns the component ids of fields that are not composite and whose type is not one of
		// the excluded values.
		return form.getFormFieldsList().
				stream().
				filter( fld ->
				{
					int compType = fld.getComponentType().getIntValue();
					return !fld.isCompositeComponent() && compType != 31 && compType != 35 && compType != 40;
				} ).
				map( fld -> fld.getFormComponentId() ).
				collect( Collectors.toList() );
	}

	/**
	 * Runs a form's workflow script with formula and barcode fields already added to the entity.
	 * The referencer is only created for on-change, on-load and stateless-button actions.
	 */
	public static Resultant executeDelugeScriptOnLoad(ZCForm form, HashMap<String, Object> systemProps, WorkflowContext workflowContext, App_Workflow_Actions wfAction, Long fileID, ZCFormField zcFormField) throws Exception {
		ExecutionReferencer referencer = null;
		try {
			Long scopeid = AppCreatorUtil.getZohoSpaceId();
			String appLinkname = form.getApplication().getApplicationLinkName();
			Resultant resultantObj = null;
			DelugeExecution execution = DelugeExecution.getInstance(scopeid, appLinkname);
			if (WorkflowUtil.isOnChangeAction(wfAction)) {
				referencer = execution.getReferencerBasedForm(wfAction.getCustomProcessType(), form.getLinkName(), zcFormField.getLabelName(), systemProps, (Hashtable<Long,List<String>>)workflowContext.getworkflowTempHash());
			}
			else if (WorkflowUtil.isOnLoadAction(wfAction) || WorkflowUtil.isSatelessButtonAction(wfAction)) {
				referencer = execution.getReferencerBasedForm(wfAction.getCustomProcessType(), form.getLinkName(), systemProps, (Hashtable<Long,List<String>>)workflowContext.getworkflowTempHash());
			}
			referencer.setFileID(wfAction.getCustomProcessId());
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileID, DelugeUtil.isUpdateRestrictedActions(wfAction.getCustomProcessType()));
			referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			// A formula failure is logged and the run goes on. A barcode failure is not caught
			// here and ends the call.
			try {
				CalculateFormula.addScriptFieldsToEntity(referencer, null, form, (Hashtable<Long, List<String>>)workflowContext.getworkflowTempHash());
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "ERROR ON FORMULA CALCULATION ::::", e);
			}
			CalculateFields.addBarcodeFieldsToEntity(referencer, null, form, (Hashtable<Long, List<String>>)workflowContext.getworkflowTempHash());
			String script = FilePopulationUtil.generateFileContent(fileID, scopeid,true, true);
			// With the new limit, the counter is seeded with earlier statements, so the result is
			// already a running total. Otherwise only this run is counted and the earlier total is
			// added. For example, 40 earlier and 25 now gives 65 either way.
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				referencer.getResultant().setTotalStatements(workflowContext.getTotalDelugeLineExecuted());
			}
			Long startTime = System.currentTimeMillis();
			resultantObj = execution.executeScript(null, referencer, script, null, wfAction.getType());
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());
			}else{
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements() + workflowContext.getTotalDelugeLineExecuted());
			}
			workflowContext.setBlueprintFunctionStatementCount(resultantObj.getBlueprintFunctionStatementCount());
			try {
				// Whole minutes, truncated: 150000 ms gives 2, and anything under 60000 ms gives
				// 0.
				Long totalTimeTaken = (System.currentTimeMillis() - startTime) / 60000L;
				workflowContext.setTotaltimeTaken(totalTimeTaken);
				WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN ::::", e);
			}
			return resultantObj;
		} 
		finally {
			// The datasource is closed even when the script throws.
			closeDependencies(referencer);
		}
	}

	public static void executeDelugeScriptOnFieldUpdate(Long ownerZUID, String applink, App_Workflow_Actions wfAction, FormRecordContext formRecordContext, String formCompLink, ZCFormField formComp, int actionTypeInt) throws Exception {
		DelugeExecution execution = DelugeExecution.getInstance(ownerZUID, applink);
		execution.executeOnFormCompUpdate(wfAction, formRecordContext, formCompLink, formComp, actionTypeInt);
	}

	public static Resultant executeDelugeScriptOnExecuteFunctionScript(String applinkName, String formLinkName, Long recordId, Long fileId, HashMap<String, Object> systemProps, App_Workflow_Actions wfAction, List argVals, int totalDelgueStatementExecuted) throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean("" + spaceId, applinkName);
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
		EntitySet entitySet = getEntitySet(formBean, new Long[]{recordId});
		DelugeExecution execution = DelugeExecution.getInstance(spaceId, applinkName);
		String script = FilePopulationUtil.generateFileContent(fileId, spaceId,true, true);
		ExecutionReferencer reference = null;
		try {
			// Only the given record is loaded into the entity set before the script runs.
			reference = execution.getReferencerBasedForm(Integer.valueOf(101), formLinkName, systemProps, entitySet);
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileId, Boolean.FALSE.booleanValue());
			reference.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			reference.setFileID(fileId);
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				reference.getResultant().setTotalStatements(totalDelgueStatementExecuted);
			}
			Resultant resultant = null;
			// With arguments the script runs as a custom workflow, and without them as a plain
			// script.
			if (argVals != null) {
				resultant = executeCustomWorkflow(reference, script, argVals);
			} else {
				resultant = executeScript(reference, script);
			}
			// Synchronisation happens before the finally block closes the datasource.
			doAllSyncronization(resultant);
			return resultant;
		} finally {
			closeDependencies(reference);
		}
	}

	/**
	 * Null-safe for both the referencer and its datasource.
	 */
	public static void closeDependencies(ExecutionReferencer referencer) throws Exception {
		if (referencer != null) {
			if (referencer.getDatasource() != null) {
				referencer.getDatasource().close();
			}
		}
	}

	public static void copyLimits(Resultant srcResultant, Resultant destnResultant) {
		copyLimits(srcResultant, destnResultant, false);
	}

	/**
	 * Counters are overwritten, not summed. When copying to a parent, the parent keeps its own
	 * blueprint depth.
	 */
	public static void copyLimits(Resultant srcResultant, Resultant destnResultant, boolean isCopyToParent) {
		destnResultant.setTotalStatements(srcResultant.getTotalStatements());
		destnResultant.setFaasFunctionCount(srcResultant.getFaasFunctionCallCount());
		destnResultant.setFunctionCallStatements(srcResultant.getFunctionCallStatements());
		destnResultant.setBlueprintFunctionStatementCount(srcResultant.getBlueprintFunctionStatementCount());
		List<com.zoho.deluge.error.Logger> loggers = srcResultant.getLoggers();
		// Logger size and limit state are only copied when the source produced loggers.
		if(loggers != null && loggers.size() > 0) {
			destnResultant.getExecutionReferencer().getWfResult().setCurrentLoggerSize(srcResultant.getExecutionReferencer().getWfResult().getCurrentLoggerSize());
			destnResultant.getExecutionReferencer().getWfResult().setLoggerLimitExceeded(srcResultant.getExecutionReferencer().getWfResult().getLoggerLimitExceeded());
		}
		if (!isCopyToParent) {
			destnResultant.setBlueprintFuncDepthCount(srcResultant.getBlueprintFuncDepthCount());
		}
	}

	/**
	 * Folds a child result into the main one: limits, org function details, record info, failure
	 * state, loggers and client data.
	 */
	public static void mergeResultants(Resultant mainResultant, Resultant newResultant, boolean isCopyToParent) {
		copyLimits(newResultant, mainResultant, isCopyToParent);
		HashMap<String, HashMap<String, List<String>>> orgfunc = mainResultant.getOrgFunctionDetails();
		// An empty main map takes the new inner maps directly, so later additions change both
		// resultants.
		if (orgfunc.isEmpty()) {
			orgfunc.putAll(newResultant.getOrgFunctionDetails());
		} else {
			HashMap<String, HashMap<String, List<String>>> orgfuncdets = newResultant.getOrgFunctionDetails();
			for (String eachKey : orgfuncdets.keySet()) {
				if (orgfunc.containsKey(eachKey)) {
					for (String eachAppLinkname : orgfuncdets.get(eachKey).keySet()) {
						if (orgfunc.get(eachKey).containsKey(eachAppLinkname)) {
							// Lists are appended, and duplicates are kept.
							orgfunc.get(eachKey).get(eachAppLinkname).addAll(orgfuncdets.get(eachKey).get(eachAppLinkname));
						} else {
							orgfunc.get(eachKey).put(eachAppLinkname, orgfuncdets.get(eachKey).get(eachAppLinkname));
						}
					}
				} else {
					orgfunc.put(eachKey, orgfuncdets.get(eachKey));
				}
			}
		}

		Hashtable<String, RecordInfoHolder> recInfo = newResultant.getRecordInfo();

		if (recInfo != null) {
			mainResultant.mergeRecordInfoHolder(recInfo);
		}

		// An earlier failure in main is kept when the new run succeeded.
		if (newResultant.isFailure()) {
			mainResultant.setExecException(newResultant.getExecException());
		}
		// Loggers are replaced by the new result's list, not appended.
		mainResultant.setLoggers(newResultant.getLoggers());

		mainResultant.getClientHolder().mergeClientHolder(newResultant.getClientHolder());
	}
	/**
	 * Fixed value, which does not depend on any setting.
	 */
	public static boolean isParseEscapeCharactersPropertyEnabled(){
		return Boolean.FALSE;
	}
	
	public static boolean isNewLinePropertyEnabled(){
		return Boolean.TRUE;
	}

}
