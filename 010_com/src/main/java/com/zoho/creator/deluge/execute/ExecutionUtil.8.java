package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.deluge.datasource.CPADS;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.form.FieldKey;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.formfield.FormFieldMetaImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.RecordInfoHolder;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.logger.DebugLogger;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.deluge.util.Util;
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
	private final static Logger LOGGER = Logger.getLogger(ExecutionUtil.class.getName());
	private final static String COMBINED_VALUE = "combinedValue";
	private final static String FILTER_NAME = "antisamyfilter_creator";
	private final static String RECIDS = "recIds";
//This method converts the values put by deluge to json array for client side usage
	@SuppressWarnings({ "rawtypes" })
	public static void fillJsonValue(JSONObject json, NViewComponent nviewComp, Object value, int errorLine, String functionName, ExecutionReferencer referencer,ZCForm form,boolean isPk) throws Exception{
		if (nviewComp.isIntegrationComponent()) {
			JSONObject fieldvalue = Util.getCombinedIntegValue(nviewComp, value, referencer, null,isPk);
			json.put("FIELDVALUE", fieldvalue);
			if(fieldvalue != null) {
				json.put("fieldValue", fieldvalue.get("id"));
				json.put("combinedValue", fieldvalue.get("text"));
			}
		}
		else if(nviewComp.isSubForm() && value != null){
			JSONObject eachRowObject = new JSONObject();

			List<Map> subDataValues = (List<Map>) value;
		    ZCForm refForm =form.getFormField(nviewComp.getComponentID()).getRefForm();
			for(Map valueMap : subDataValues) {
				// Each subform row map must carry a "rowNo" key. It is removed before the map is
				// passed on, so it is not read as a field value, and it becomes the key of that
				// row in the result object.
				String rowNo = valueMap.remove("rowNo").toString();
				JSONArray eachRow = fillSubFormData(nviewComp,valueMap,errorLine,referencer,refForm);
				eachRowObject.put(rowNo,eachRow);
			}
			json.put("fieldValue",eachRowObject);
		}
		else if (nviewComp.isLookup()) {
			JSONObject retObj = Util.getCombinedValue(nviewComp, value, referencer, null,isPk);
			Object recIds = retObj.getJSONArray(RECIDS);
			Object combinedValue = retObj.getJSONArray(COMBINED_VALUE);
			Object individualValue = retObj.getJSONArray("individual_field_value");
			String adminZUID = referencer.getExternal().getSystemProperties().getAdminZuID().toString();

			// On the old live path, add/append on a lookup only filters the record ids. They stay
			// full arrays, and the single-select reductions below are skipped.
			if (!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID) && (functionName.equals("add") || functionName.equals("append"))) {
				filterXssContent((JSONArray) recIds);
			}
			else if (recIds != null && !nviewComp.isMultiSelectComponent()) {
				// For setvariable on a single-select lookup, only the first id and text are sent
				// as plain values. An empty result becomes two empty strings rather than empty
				// arrays.
				if (functionName.equals("setvariable")) {
					if (!((JSONArray) recIds).isEmpty()) {
						recIds = ((JSONArray) recIds).get(0);
						combinedValue = ((JSONArray) combinedValue).get(0);
					}
					else {
						recIds = "";
						combinedValue = "";
					}
				}
				else if (functionName.equals("select") || functionName.equals("deselect")) {
					JSONArray recArray = (JSONArray) recIds;
					JSONArray combinedArray = (JSONArray) combinedValue;
					if (!recArray.isEmpty()) {
						recIds = new JSONArray();
						combinedValue = new JSONArray();
						((JSONArray) recIds).put(recArray.get(recArray.length() - 1));
						((JSONArray) combinedValue).put(combinedArray.get(recArray.length() - 1));
					}
				}
			}
			json.put("fieldValue", recIds);
			json.put("combinedValue", combinedValue);
			json.put("individual_field_value", individualValue);
		}

		else if (nviewComp.isMultiSelectUsersField() || (nviewComp.isMultiSelectComponent() && !nviewComp.isSubForm()) || functionName.equals("add") || functionName.equals("append"))
		{
			JSONArray clientVal;
			// List values are sent as arrays. For user fields, COMBINED_VALUE holds the resolved
			// name or email for each entry, in the same order as fieldValue.
			if (value instanceof List) {
				if(nviewComp.isUsersField()) {
					List valueList = new ArrayList();
					for (int i = 0; i < ((List) value).size(); i++) {
						valueList.add(getUserID(nviewComp, form, (String) DataTypesUtil.typeCast(((List) value).get(i), DataTypes.DelugeType.STRING, referencer)));
					}
					json.put(COMBINED_VALUE, DataTypes.convertListToJSONArray(valueList, false, true));
					clientVal = DataTypes.convertListToJSONArray((List) value, false, true);
				}
				else if(nviewComp.isARField()) {
					ARDetails arDetails = ARDetails.getInstance();
					clientVal = arDetails.getARModelDetails((List) value);
				}
				else {
					clientVal = DataTypes.convertListToJSONArray((List) value, false, true);
				}
			}
			else {
				// A non-list value becomes a one-element array, or an empty array when it is null.
				JSONArray temp = new JSONArray();
				if (value != null) {
					temp.put(DataTypesUtil.typeCast(value, DataTypes.DelugeType.STRING, referencer));	
				}
				clientVal = temp;
			}

			String adminZUID = referencer.getExternal().getSystemProperties().getAdminZuID().toString();

			if (!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID)) {
				// && binds tighter than ||, so "add" values are always filtered, while "append"
				// values are filtered only when the field is not an AR field.
				if (functionName.equals("add") || functionName.equals("append") && !nviewComp.isARField()) {
					filterXssContent(clientVal);
				}
			}
			json.put("fieldValue", clientVal);
		}
		else {
			String clientVal;
			if(nviewComp.isARField()) {
				List valueList;
				if(value instanceof List) {
					valueList = (List) value;
				}
				else {
					valueList = new ArrayList();
					// A null or empty-string value gives an empty list, so no AR model details are
					// produced for it.
					if(value != null && !value.toString().isEmpty()) {
						valueList.add(value);
					}
				}
				ARDetails arDetails = ARDetails.getInstance();
				JSONArray arfieldvalue = arDetails.getARModelDetails(valueList);
				json.put("fieldValue", arfieldvalue);
			}
			else {
				// An inline component receiving a list on select/deselect keeps only the last
				// element, the same as single-select lookups.
				if ((nviewComp.isInlineComponent() && (value instanceof List)) && (functionName.equals("select") || functionName.equals("deselect"))) {
					List val = (List) value;
					value = val.get(val.size() - 1);
				} else if (nviewComp.isScriptComponent() && functionName.equals("setvariable")) {
					value = LiveFormUtil.formatFormulaValue(nviewComp, value);
				}
				clientVal = (String) DataTypesUtil.typeCast(value, DataTypes.DelugeType.STRING, referencer);
				clientVal = nviewComp.isNotesComponent() && clientVal != null ? LiveUtil.replaceWithCreatorAppDomain(clientVal) : clientVal;
				if (functionName.equals("select") || functionName.equals("setvariable") || functionName.equals("selectall") || functionName.equals("deselectall") || functionName.equals("deselect")) {
					// Only component types 14 and 24 get this filter, and only for the functions
					// listed above.
					if (json.getInt("compType") == 14 || json.getInt("compType") == 24) {
						clientVal = AppScriptUtil.filterXssContent(clientVal, FILTER_NAME);
					}

					// For type 30, the user name or email is resolved against the subform's own
					// form when the field sits in a subform. The reassignment of form stays inside
					// this call.
					if (json.getInt("compType") == 30) {
						if (json.has("IS_SUBFORM") && json.get("IS_SUBFORM").equals(true)) {
							ZCFormField zcSubFormAsField = form.getFormField(String.valueOf(json.get("subFormName")));
							form = zcSubFormAsField.getRefForm();
						}
						json.put(COMBINED_VALUE, getUserID(nviewComp, form, clientVal));
					}
				}
				// setvariable sends a plain string. Every other function wraps the value in a
				// one-element array.
				if (!functionName.equals("setvariable")) {
					JSONArray temp = new JSONArray();
					temp.put(clientVal);
					json.put("fieldValue", temp);
				}
				else {
					json.put("fieldValue", clientVal);
				}
			}
		}
	}
	
	/**
	 * Returns the user name or email for the numeric id in clientVal, based on the field's system
	 * lookup template. It returns "" for any other template, and also when any step throws (for
	 * example a non-numeric id); the error is only logged.
	 */
	public static String getUserID(NViewComponent nviewComp, ZCForm form, String clientVal)
	{
		try {
			ZCFormField zcFormField = form.getFormField(nviewComp.getLinkName());
			if (FieldEnums.SystemLookUpTemplate.USERNAME.equals(zcFormField.getSystemLookupTemplate())) {
				return AppCreatorAuthUtil.getUserName(Long.parseLong(clientVal));
			}
			if (FieldEnums.SystemLookUpTemplate.EMAILID.equals(zcFormField.getSystemLookupTemplate())) {
				return AppCreatorAuthUtil.getUserEmailId(Long.parseLong(clientVal));		
			}
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error while getting userID ::::", ex);
		}
		return "";
	}
	
	
	/**
	 * Returns the component type when isCompTypeNeeded is true, otherwise the component itself.
	 * Subform fields are looked up in the subform's referenced form, and group fields in their
	 * sub-field when one is named.
	 */
	public static Object getFieldDetails(FieldDetails field,boolean isCompTypeNeeded,ExecutionReferencer referencer) {
		NViewComponent returnComp;
		Long formID = referencer.getRunTimeForm().getFormID();
		DelugeFormBean formBean = null;
		try {
			formBean = (DelugeFormBean) referencer.getSymbolTable().getNView(formID);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error while getting FieldDetails. Exception captured ::::", e);
		}
		if(field.isSubForm()){
			String fieldName = field.getSubFormName();
			NViewComponent nviewComp = formBean.getNViewCompDetail(fieldName);
			DelugeFormBean refForm = (DelugeFormBean)nviewComp.getRefNView();
			returnComp = refForm.getNViewCompDetail(field.getFieldName());
		}
		else if(field.isGroupField()){
			String fieldName = field.getFieldName();
			NViewComponent nviewComp = formBean.getNViewCompDetail(fieldName);
			returnComp = field.getsubFieldName() != null  ? nviewComp.getGroupComponent(field.getsubFieldName()) : nviewComp;
		}
		else {
			returnComp = formBean.getNViewCompDetail(field.getFieldName());
		}
		if(isCompTypeNeeded){
			return returnComp.getComponentType();
		}
		return returnComp;
	}
	
	/**
	 * Returns the component ids of the subform's fields, leaving out composite fields and
	 * component types 31, 35 and 40.
	 */
	public static List getSubformDisplayableFields(Long subformReferenceFormID) throws DataAccessException, MissingMetaObjectException {
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(subformReferenceFormID);
		return form.getFormFieldsList().stream().filter(fld -> {
			int compType = fld.getComponentType().getIntValue();
			return !fld.isCompositeComponent() && (compType != 31 && compType != 35 && compType != 40);
		}).map(FormFieldMetaImpl::getFormComponentId).collect(Collectors.toList());
	}
	public static void closeDependencies(ExecutionReferencer referencer) throws Exception{
		if(referencer != null) {
			if(referencer.getDatasource() != null) {
				referencer.getDatasource().close();
			}
		}
	}

	public static void copyLimits(Resultant srcResultant,Resultant destnResultant) {
		ExecutionUtil.copyLimits(srcResultant, destnResultant, false);
	}

	public static void copyLimits(Resultant srcResultant,Resultant destnResultant, boolean isCopyToParent) {
		destnResultant.setTotalStatements(srcResultant.getTotalStatements());
		destnResultant.setFaasFunctionCount(srcResultant.getFaasFunctionCallCount());
		destnResultant.setFunctionCallStatements(srcResultant.getFunctionCallStatements());
		destnResultant.setBlueprintFunctionStatementCount(srcResultant.getBlueprintFunctionStatementCount());
		destnResultant.setAsyncStatements(srcResultant.getAsyncStatements());
		List<DebugLogger> loggers = srcResultant.getDebugLoggers();
		// Logger size and limit state are copied only when the source has produced debug loggers.
		if(loggers != null && !loggers.isEmpty())
		{
			destnResultant.getExecutionReferencer().getWfResult().setCurrentLoggerSize(srcResultant.getExecutionReferencer().getWfResult().getCurrentLoggerSize());
			destnResultant.getExecutionReferencer().getWfResult().setLoggerLimitExceeded(srcResultant.getExecutionReferencer().getWfResult().getLoggerLimitExceeded());
		}
		// The blueprint function depth is copied only when not copying up to the parent.
		if(!isCopyToParent)
			destnResultant.setBlueprintFuncDepthCount(srcResultant.getBlueprintFuncDepthCount());
	}

	public static void mergeResultants(Resultant mainResultant, Resultant newResultant, boolean isCopyToParent) {
		// The counters and limits of newResultant overwrite those of mainResultant rather than
		// being added to them.
		ExecutionUtil.copyLimits(newResultant,mainResultant, isCopyToParent);
		HashMap<String, HashMap<String, List<String>>> orgfunc = mainResultant.getOrgFunctionDetails();
		if(orgfunc.isEmpty()) {
			orgfunc.putAll(newResultant.getOrgFunctionDetails());
		}
		else {
			HashMap<String, HashMap<String, List<String>>> orgfuncdets = newResultant.getOrgFunctionDetails();
			for (String eachKey : orgfuncdets.keySet()) {
				if(orgfunc.containsKey(eachKey)) {
					// Lists under the same key and app link name are appended, so duplicates are
					// kept. Maps and lists that are missing are stored from newResultant as they
					// are, not copied, so both resultants then share them.
					for (String appLinkName : orgfuncdets.get(eachKey).keySet()) {
						if (orgfunc.get(eachKey).containsKey(appLinkName)) {
							orgfunc.get(eachKey).get(appLinkName).addAll(orgfuncdets.get(eachKey).get(appLinkName));
						} else {
							orgfunc.get(eachKey).put(appLinkName, orgfuncdets.get(eachKey).get(appLinkName));
						}
					}
				}
				else
				{
					orgfunc.put(eachKey, orgfuncdets.get(eachKey));	
				}
			}
		}

		Hashtable<String, RecordInfoHolder> recInfo = newResultant.getRecordInfo();
		if(recInfo != null)
		{
			mainResultant.mergeRecordInfoHolder(recInfo);
		}
		// A failure in newResultant replaces any exception already set on mainResultant.
		if(newResultant.isFailure()){
			mainResultant.setExecException(newResultant.getExecException());
		}

		//Add all the loggers into main Resultant
		mainResultant.setAllLoggers(newResultant, "function name");
		mainResultant.getClientHolder().mergeClientHolder(newResultant.getClientHolder());
	}
	
	/**
	 * Fixed values: escape-character parsing is always off.
	 */
	public static boolean isParseEscapeCharactersPropertyEnabled(){
		return Boolean.FALSE;
	}

	/**
	 * New-line handling is always on.
	 */
	public static boolean isNewLinePropertyEnabled(){
		return Boolean.TRUE;
	}

	/**
	 * Modifies the workflow template map in place. The overrides run before the defaults, so ""
	 * for the record link id and -1 for the primary key only fill gaps.
	 */
	public static CreatorDelugeDataSource getInputValuesEntity(final FormRecordContext formrecordContext, int actionType) throws Exception {
		final LiveUpdateContext mainContext = formrecordContext.getMainContext();
		final ZCForm form = mainContext.getForm();
		Map<String, Object> columnValues = formrecordContext.getWorkflowTemplateVars();
		if (columnValues.containsKey("ID")) {
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, columnValues.get("ID"));
		}
		// For non-third-party forms, commit, delete and actionType 10, or an update with
		// actionType 5, take the link id and primary key from the record context. These override
		// any mirrored "ID".
		if (!form.isThirdpartyForm() && (DelugeUtil.isCommitAction(actionType) || DelugeUtil.isDeleteAction(actionType) || actionType == 10 || (mainContext.isUpdate() && actionType == 5))) {
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, formrecordContext.getRecordLinkId());
			columnValues.put(form.getPKColumnName(), formrecordContext.getRecordPKId());
		}
		if (!columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)) {
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, "");
		}
		if (!columnValues.containsKey(form.getPKColumnName())) {
			columnValues.put(form.getPKColumnName(), -1L);
		}
		// On commit, each non-empty composite value gets the record id stored in the updated row's
		// column. This happens only when that column holds an id.
		if (DelugeUtil.isCommitAction(actionType)) {
			Row updatedRow = formrecordContext.getUpdatedRow();
			for (ZCFormField field : form.getCompositeFields()) {
				String columnName = field.getColumnName();
				String labelName = field.getLabelName();
				CompositeData val = (CompositeData) columnValues.get(labelName);
				Long recId = (Long) updatedRow.get(columnName);
				if (recId != null && val != null && !val.isValEmpty()) {
					val.setCD("recID", recId.toString());
					columnValues.put(labelName, val);
				}
			}
		}
		final DelugeAppBean appBean = getAppBean(formrecordContext);
		final DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
		return loadColumnValuesToDelugeSource(formBean, columnValues, appBean, actionType);
	}

	/**
	 * columnValues is changed in place and must hold "System.adminZUID", which is used to load the
	 * app bean.
	 */
	public static CreatorDelugeDataSource getInputValuesEntity(final ZCForm form, Hashtable columnValues, int actionType) throws Exception {

		if(columnValues.containsKey("ID")){
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID,columnValues.get("ID"));
		}

		if(DelugeUtil.isCommitAction(actionType) || DelugeUtil.isDeleteAction(actionType) || actionType == 10){
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID,columnValues.get("ID"));
		}
		if(!columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)){
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID,"");
		}
		if(!columnValues.containsKey(form.getPKColumnName())){
			columnValues.put(form.getPKColumnName(),-1L);
		}
		final DelugeAppBean appBean = BeanCreationUtil.getAppBean(columnValues.get("System.adminZUID").toString(), form.getApplication().getApplicationLinkName());
		final DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
		return loadColumnValuesToDelugeSource(formBean, columnValues, appBean, actionType);
	}

	public static boolean isCPAWrite(){
		return Boolean.FALSE;
	}

	public static DataSource getDataSource(DelugeAppBean appBean, DelugeImpl external){
		return CPADS.getInstance(appBean, external);
	}

	public static CreatorDelugeFileSource loadDelugeFileSource(DelugeFormBean delugeFormBean, FormEntity formEntity) throws Exception {
		CreatorDelugeFileSource creatorDelugeFileSource = CreatorDelugeFileSource.getInstance();
		// Top-level file fields are read from the entity itself. File fields inside subforms are
		// read from every subform row, and those rows are passed with the last flag set to true.
		for(FormComponentBean fc : delugeFormBean.getFormComponents().values()){
			DelugeFormComponentBean dfc = (DelugeFormComponentBean) fc;
			if(dfc.isFileBasedComponent()){
				Object filePath = formEntity.getValue(new FieldKey(fc.getLabelName()));
				DelugeUtil.getProperFilePath(filePath,creatorDelugeFileSource,fc.getComponentType(),false);
			}else if(dfc.isSubForm()){
				DelugeFormBean subForm = (DelugeFormBean) dfc.getRefNView();
				List<FormComponentBean> fileFields = subForm.getFormComponents().values().stream().filter(sfc -> ((DelugeFormComponentBean)sfc).isFileBasedComponent()).collect(Collectors.toList());
				List<FormEntity> subformRows = (List<FormEntity>) formEntity.getValue(new FieldKey(fc.getLabelName()));
				for(FormEntity row : subformRows){
					for(FormComponentBean fileField : fileFields){
						Object filePath = row.getValue(new FieldKey(fileField.getLabelName()));
						DelugeUtil.getProperFilePath(filePath,creatorDelugeFileSource,fileField.getComponentType(),true);
					}
				}
			}
		}
		return creatorDelugeFileSource;
	}
	
}
