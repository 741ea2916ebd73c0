/*
 * Builds a JSON snapshot of a live form record, keyed by field label name, with each field's value
 * held in a nested object under FIELDVALUE. getJSONData walks the fields the current user may see
 * and formats plain fields through FieldDataFormatter. It expands subform rows by building a new
 * FormRecordData per row, marked as non-parent. For the parent form it then fills Zia-calculated
 * fields and reruns formula fields through the Deluge executor, which reads a hash of typed values
 * built from the JSON filled so far. Access type, login, scope and IP come from the thread-local
 * AuthUtil.variables, so that must be set for the calling thread.
 */
package com.zoho.creator.live.form.data;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.newGenerateJS.TemplateDataUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.form.FieldFilter;
import com.zoho.creator.live.form.FormIntegrationRecord;
import com.zoho.creator.live.form.FormLiveRecord;
import com.zoho.creator.live.form.FormUserRecord;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.transformers.DataTransformerSetting;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.execute.Resultant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormRecordData {
	
	/**
	 * Source of the field values. Its FormAttribute supplies the form meta, the access type and
	 * query-parameter values through getAttrVal.
	 */
	private FormLiveRecord record;
	private FormAttribute formAttr;
	/**
	 * True for the top-level form. Subform rows get false through setIsParentForm, which skips
	 * PKVALUE, subform expansion and the parent-level Zia and formula pass, and changes field
	 * filtering and formatting.
	 */
	private boolean isParentForm=true;
	
	/**
	 * Loaded lazily by getAuthModel, then reused for every permission check made by this instance.
	 */
	protected AuthModel authmodel;
	
	private static final Logger logger=Logger.getLogger(FormRecordData.class.getName());
	
	public FormRecordData(FormLiveRecord record) {
		this.record=record;
		this.formAttr=record.getFormAttribute();
	}
	
	/**
	 * Order matters here. Plain fields and subform rows must already be in recordJSON before the
	 * Zia and formula passes read them back by label name.
	 */
	public JSONObject getJSONData() throws Exception {
		JSONObject recordJSON=new JSONObject();
		// This flag gates formula filling in subform rows, and both Zia and formula filling for
		// the parent form.
		Boolean isNewPopulation=BusinessUtil.isNewPopulation();
		if(isParentForm) {
			fillFormData(recordJSON);//Keep pkvalue for main form to check if the record is new or old
		}
		Iterator<ZCFormField> fieldsIterator = getFilteredFields();
		while(fieldsIterator.hasNext()) {
			ZCFormField field=fieldsIterator.next();
			// Only the parent form expands subforms. Inside a subform row, a subform field falls
			// through to the plain-field branch.
			if(isParentForm && field.isSubForm()) {
				fillSubformData(recordJSON,field);//Keep RECSTATUS SUBFORMROWNO ROWID in each row to handle parent form record modification
				ZCForm refForm=field.getRefForm();
				String name=field.getLabelName();
				// fillSubformData always stores an object with SUBFORM_RECORDS under the field's
				// label, so this lookup finds the rows just built.
				JSONArray subFormRecord=recordJSON.getJSONObject(name).getJSONArray("SUBFORM_RECORDS");
				// Zia and formula values are filled into each subform row.
				for(int row=0;row<subFormRecord.length();row++) {
					JSONObject subFormData = subFormRecord.getJSONObject(row);
					fillZiaField(subFormData, refForm);
					// Zia values are filled for every row. Formulas are filled only under new
					// population and only for a subform that is not inline.
					if(isNewPopulation & !refForm.isInlineSubForm()){//Sub-form fields will not be populated for web form
						fillFormulaField(subFormData, refForm);
					}
				}
			} else if(field.getComponentType().getIntValue()!=40) {
				fillFieldData(recordJSON, field);
			}
				
		}
		// Subform rows were handled with their referenced form inside the loop. This pass covers
		// the parent form's own Zia and formula fields.
		if(isParentForm && isNewPopulation) {
			fillZiaField(recordJSON, formAttr.getMeta());
			fillFormulaField(recordJSON, formAttr.getMeta());
		}
		return recordJSON;
	}
	
	
	/**
	 * For each Zia field other than types 4 and 5, collects the FIELDVALUE of each dependent
	 * field. If any dependent is empty, the Zia field becomes "". Otherwise it is calculated only
	 * for LIVE_FORM, VIEW_ADD or LOOKUP_ADD, or for VIEW_EDIT when a dependent arrived as a query
	 * param. In all other cases outputValue stays null and the existing entry is kept. Any
	 * exception is logged, and earlier fields keep their values. Example: dependents A="3", B=""
	 * gives {"FIELDVALUE":""}.
	 */
	private void fillZiaField(JSONObject recordJSON, ZCForm form) {
		try {
			if(form.hasZiaFields()) {
				LiveUtil.AccessType formAccessType = ((Variables)AuthUtil.variables.get()).getAccessType();
				for(Long id: form.getZiaComponentIds()) {
					ZCFormField ziafield = form.getFormField(id);
					int ziaType = ziafield.getZiaType();
					if(ziaType==4||ziaType==5) {
						continue;
					}
					boolean isInputEmpty=false;
					boolean isQueryParam=false;
					Map<String, Object> inputs = new HashMap<String, Object>();
					for(ZCFormField dependentField : ZCFormFieldWrapper.getInstance(ziafield).getZiaDependentFields()) {
						// Each dependent must already be a JSONObject in recordJSON. A missing one
						// throws and ends the whole Zia pass through the catch.
						JSONObject inputJson = (JSONObject) recordJSON.get(dependentField.getLabelName());
						String inputValue = inputJson.getString("FIELDVALUE");
						if(inputValue.equals("")) {
							isInputEmpty=true;
							break;
						}
						Object paramValue = formAttr.getAttrVal(dependentField.getLabelName());
						if(paramValue!=null) {
							isQueryParam=true;
						}
						inputs.put(dependentField.getLabelName(), inputValue);
					}
					Object outputValue=null;
					if(!isInputEmpty) {
						formAttr.getAttrVal(ziafield.getLabelName());
						if(formAccessType.equals(LiveUtil.AccessType.LIVE_FORM)||formAccessType.equals(LiveUtil.AccessType.VIEW_ADD)||formAccessType.equals(LiveUtil.AccessType.LOOKUP_ADD)||(formAccessType.equals(LiveUtil.AccessType.VIEW_EDIT)&&isQueryParam)) {
							outputValue = AppScriptUtil.getZiaCalculatedValue(ziafield, inputs);
							// Numeric results are stored as strings, so they match the string
							// FIELDVALUEs of other fields.
							if(outputValue instanceof Long || outputValue instanceof Double || outputValue instanceof Integer) {
								outputValue = outputValue.toString();
							}
						}
					}
					else {
						outputValue="";
					}
					if(outputValue!=null) {
						// The field's entry is replaced by a new object that holds only
						// FIELDVALUE, so any other keys the formatter wrote for it are dropped.
						JSONObject fieldJSON = new JSONObject();
						fieldJSON.put("FIELDVALUE", outputValue);
						recordJSON.put(ziafield.getLabelName(), fieldJSON);
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in Zia Calculation for Initial value fields ... ",e);
		}
	}
	
	/**
	 * Returns true only when the Zia field has a non-empty value and either the access type is
	 * LIVE_FORM, VIEW_ADD or LOOKUP_ADD, or some dependent field has a query-param value. For
	 * VIEW_EDIT with no such params, it returns false.
	 */
	private boolean isFormulaCalculationNeeded(ZCFormField ziafield,JSONObject fieldJSON) throws Exception {
		String ziafieldValue = fieldJSON.getString("FIELDVALUE");
		if(ziafieldValue!=null&&!ziafieldValue.equals("")) {
			LiveUtil.AccessType formAccessType = ((Variables)AuthUtil.variables.get()).getAccessType();
			if(formAccessType.equals(LiveUtil.AccessType.LIVE_FORM)||formAccessType.equals(LiveUtil.AccessType.VIEW_ADD)||formAccessType.equals(LiveUtil.AccessType.LOOKUP_ADD)) {
				return true;//If app publish or vbp add access no need to check field updated in query params
			}
			for(ZCFormField dependentField : ZCFormFieldWrapper.getInstance(ziafield).getZiaDependentFields()) {
				Object paramValue = formAttr.getAttrVal(dependentField.getLabelName());
				if(paramValue!=null) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * referingFileWorkflowIDs holds the formula workflow file IDs to recalculate.
	 * generateWorkflowTempHash seeds it from fields that carry values. Formulas are walked in
	 * dependency order. One runs only if its file ID is in the set and it is visible or referenced
	 * by other formulas. A success writes its results into both recordJSON and workflowTempHash
	 * and adds its own referrers. Example: seeded file 10 runs and refers to file 20, so file 20
	 * later sees the new value.
	 */
	private void fillFormulaField(JSONObject recordJSON, ZCForm form) {
		try {
			if(form.hasFormulaFields()) {
				HashMap<String, Object> systemProps = new HashMap<String, Object>();
				systemProps = ExecutionUtil.getSystemProps(
						((Variables)AuthUtil.variables.get()).getScope().getScopeId(), 
						((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid(), 
						((Variables)AuthUtil.variables.get()).getScope().getScopeName(), 
						ZCAccountUsers.getInstance().getSuperAdminEmail(), 
						((Variables)AuthUtil.variables.get()).getLogin().getLoginName(), 
						((Variables)AuthUtil.variables.get()).getLogin().getLoginEmail(),
						((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName(),
						((Variables)AuthUtil.variables.get()).getIPAddress());
				DataTransformerSetting setting = new DataTransformerSetting();
				setting.setDateFormat(form.getWebApplicationEntity().getDateFormat());
				setting.setFromTimeZone(DataModelConstants.DEFAULTTIMEZONE);
				setting.setToTimeZone(DataModelConstants.DEFAULTTIMEZONE);//Deluge util internally handling timezone
				Resultant resultObj=null;
				Set<Long> referingFileWorkflowIDs=new HashSet<Long>();
				Hashtable<String, Object> workflowTempHash=generateWorkflowTempHash(form,recordJSON,referingFileWorkflowIDs,setting);
				List<Long> formulaFieldsList=form.getFormulaCompIdsInDependantOrder();
				for(int index=0;index<formulaFieldsList.size();index++) {
					ZCFormField field=form.getFormField(formulaFieldsList.get(index));
					if(field.getFormScriptWorkflowEntity()!=null) {//Formula with Some error
						Long fileID=field.getFormScriptWorkflowEntity().getFileId();
						Set<Long> formulaReferingFieldsList = field.getReferingFormulaFileWorkflowIDs();//Refering Formula fileIDs
						if(referingFileWorkflowIDs.contains(fileID)) {
							if(field.isVisibleFormulaField()||!formulaReferingFieldsList.isEmpty()) {
								// A failed result is skipped. The field keeps its earlier value,
								// and formulas depending on it are not added through it.
								resultObj = ExecutionUtil.calculateFormula(form.getApplication().getApplicationLinkName(), form.getFormLinkName(), systemProps, workflowTempHash, fileID);
								JSONArray resultJSONArray = null;
								if(!resultObj.isFailure()) {
									resultJSONArray = ExecutionUtil.getResponse(resultObj, form, field, null, null, 1000, null,true, true);
									for(int i=0;i<resultJSONArray.length(); i++) {
										JSONObject responseObj = resultJSONArray.getJSONObject(i);
										String fieldName = responseObj.getString("fieldName");
										Object fieldValue = responseObj.get("fieldValue");
										// Every returned fieldName must already exist in
										// recordJSON. Otherwise the exception ends the formula
										// pass.
										JSONObject value=recordJSON.getJSONObject(fieldName);
										value.put("FIELDVALUE", fieldValue);
										// recordJSON keeps the raw result, while workflowTempHash
										// gets it converted by this formula field's column data
										// type for later formulas.
										fieldValue=fieldValue!=null?TemplateDataUtil.getPrimitiveValue(field.getColumnDataType(),fieldValue.toString(),setting):fieldValue;
										workflowTempHash.put(fieldName, fieldValue);
									}
									referingFileWorkflowIDs.addAll(formulaReferingFieldsList);
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Error in formula Calculation for Initial value fields ... ",e);
		}
	}
	
	/**
	 * Builds the Deluge input hash: admin and login details, system props, then one typed value
	 * per field entry of recordJSON, produced by getValue. Non-object entries such as PKVALUE are
	 * skipped, as are subform and formula fields. It also fills referingFileWorkflowIDs as a side
	 * effect. The system props here use the form's application link name.
	 */
	private Hashtable<String, Object> generateWorkflowTempHash(ZCForm form,JSONObject recordJSON,Set<Long> referingFileWorkflowIDs,DataTransformerSetting setting) throws Exception {
		Hashtable<String, Object> workflowTempHash = new Hashtable<String, Object>();
		String adminUserDisp=((Variables)AuthUtil.variables.get()).getScope().getScopeName();
		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, adminUserDisp, 
				ZCAccountUsers.getInstance().getSuperAdminEmail(), 
				((Variables)AuthUtil.variables.get()).getLogin().getLoginName(), 
				((Variables)AuthUtil.variables.get()).getLogin().getLoginEmail(), 
				((Variables)AuthUtil.variables.get()).getIPAddress());
		HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(
				((Variables)AuthUtil.variables.get()).getScope().getScopeId(), 
				((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid(), 
				((Variables)AuthUtil.variables.get()).getScope().getScopeName(), 
				ZCAccountUsers.getInstance().getSuperAdminEmail(), 
				((Variables)AuthUtil.variables.get()).getLogin().getLoginName(), 
				((Variables)AuthUtil.variables.get()).getLogin().getLoginEmail(),
				form.getApplication().getApplicationLinkName(),
				((Variables)AuthUtil.variables.get()).getIPAddress());
		workflowTempHash.putAll(systemProps);
		Iterator<String> keys = recordJSON.keys();
		while(keys.hasNext()) {
			String key=keys.next();
			if(recordJSON.get(key) instanceof JSONObject) {
				// Every object key must resolve to a field of this form, including Zia entries
				// rebuilt by fillZiaField.
				ZCFormField field=form.getFormField(key);
				if(field.isSubForm()||field.isFormulaField()) {
					continue;
				}
				JSONObject fieldValue=recordJSON.getJSONObject(key);
				Object value=getValue(field, key, fieldValue, referingFileWorkflowIDs,setting);
				// Null values are left out, since Hashtable rejects null values.
				if(value!=null) {
					workflowTempHash.put(key, value);					
				}				
			}
		}
		return workflowTempHash;
	}
	
	/**
	 * Converts one field's JSON into the value Deluge expects and, as a side effect, adds the
	 * formulas that refer to the field. A Zia field passing isFormulaCalculationNeeded adds its
	 * referrers directly. Every other field, including a Zia field that fails that check, goes
	 * through getReferingFileWorkflowIDs.
	 */
	private Object getValue(ZCFormField field,String key,JSONObject value,Set<Long> referingFileWorkflowIDs,DataTransformerSetting setting) throws Exception {
		if(field.isZiaField() && isFormulaCalculationNeeded(field,value)) {//isFormulaCalculationNeeded check
			referingFileWorkflowIDs.addAll(field.getReferingFormulaFileWorkflowIDs());
		}
		else {
			referingFileWorkflowIDs.addAll(getReferingFileWorkflowIDs(field,key));//should consider either formula field refered or not
		}
		
		// Each object member becomes a CompositeData entry. Query params are checked per subfield,
		// for example key "Address" with sub "city" gives "Address.city". Non-object members are
		// skipped.
		if(field.isCompositeField()) {//For composite field value JSONObject(CD) needs to set
			CompositeData cd = new CompositeData();
			Iterator<String> compFieldKeys = value.keys();
			while(compFieldKeys.hasNext()) {
				String subFieldKey=compFieldKeys.next();
				String paramkey = key+"."+ subFieldKey;
				if(value.get(subFieldKey) instanceof JSONObject) {//Handling FIELDID and FIELDVALUE to be modified
					referingFileWorkflowIDs.addAll(getReferingFileWorkflowIDs(field,paramkey));
					JSONObject subFieldValue = value.getJSONObject(subFieldKey);
					String val = subFieldValue.getString("FIELDVALUE");
					cd.setCD(subFieldKey,val);
				}
			}
			return cd;
		}
		else if(field.isIntegrationField()) {//For integration field value should be ID
			if(value.length()==0) {
				return "";
			}
			if(value.get("FIELDVALUE") instanceof JSONObject) {
				JSONObject fieldValue = value.getJSONObject("FIELDVALUE");
				return fieldValue.getString("id");
			}
			return "";
		}
		else if(field.isLookupField()) {//For lookup field value should be ID
			if(value.get("FIELDVALUE") instanceof JSONArray) {
				JSONArray fieldValue = value.getJSONArray("FIELDVALUE");
				ZCFormField refFormField = field.getRefFormField();
				List<Object> values = new ArrayList<Object>();
				for(int i=0;i<fieldValue.length();i++) {
					JSONObject option = fieldValue.getJSONObject(i);
					values.add(TemplateDataUtil.getPrimitiveValue(refFormField, option.getString("id"),setting));
				}
				return values;
			}
			else if(value.get("FIELDVALUE") instanceof JSONObject) {
				JSONObject fieldValue = value.getJSONObject("FIELDVALUE");
				ZCFormField refFormField = field.getRefFormField();
				return TemplateDataUtil.getPrimitiveValue(refFormField, fieldValue.getString("id"),setting);
			}
			return "";
		}
		else if(field.isUsersField()) {//For user field value should be ZUID
			if(value.get("FIELDVALUE") instanceof JSONArray) {
				JSONArray val = value.getJSONArray("FIELDVALUE");
				List<Object> values = new ArrayList<Object>();
				for(int i=0;i<val.length();i++) {
					JSONObject option = val.getJSONObject(i);
					values.add(option.getString("id"));				
				}
				return values;
			}
			else if(value.get("FIELDVALUE") instanceof JSONObject) {
				JSONObject fieldValue = value.getJSONObject("FIELDVALUE");
				return fieldValue.getString("id");
			}
			return "";
		}
		else if(field.isInlineSingleSelct() || field.isSingleSelectField()) {
			if(value.get("FIELDVALUE") instanceof JSONObject) {
				JSONObject fieldValue = value.getJSONObject("FIELDVALUE");
				return fieldValue.getString("text");
			}
			else {
				return value.getString("FIELDVALUE");				
			}
		}
		else if(field.isMultiSelectField()) {
			// FIELDVALUE must be an array here. Otherwise getJSONArray throws and the caller's
			// pass is aborted.
			JSONArray val =value.getJSONArray("FIELDVALUE");
			List<Object> values = new ArrayList<Object>();
			for(int i=0;i<val.length();i++) {
				JSONObject option = val.getJSONObject(i);
				values.add(option.getString("text"));				
			}
			return values;
		}
		else if(field.getComponentType().getIntValue()==21) {
			if(value.length()==0){
				return "";
			}
			String labelName = field.getLabelName();
			Map<String,String> valueTable = new HashMap<String, String>();
			if(value.optString("urlSRC",null)!=null) {
				valueTable.put("zcurl-"+labelName, value.getString("urlSRC"));
			}
			if(value.optString("urlLinkName",null)!=null) {
				valueTable.put("zclnkname-"+labelName, value.getString("urlLinkName"));
			}
			if(value.optString("urlTitle",null)!=null) {
				valueTable.put("zctitle-"+labelName, value.getString("urlTitle"));
			}
			if(value.optString("newWindow",null)!=null) {
				valueTable.put("zctarg-"+labelName, "new");
			}
			else {
				valueTable.put("zctarg-"+labelName, "same");
			}
			return AppCreatorUtil.parseUrlField(valueTable, labelName);
		}
		else if(field.getComponentType().getIntValue()==25) {
			if(value.get("FIELDVALUE") instanceof JSONObject) {
				JSONObject fieldValue = value.getJSONObject("FIELDVALUE");
				return fieldValue.getString("text");
			}
			return value.getString("FIELDVALUE");
		}
		else {
			// FIELDVALUE is turned into a string by concatenation, then converted by the field's
			// type.
			return TemplateDataUtil.getPrimitiveValue(field, ""+value.get("FIELDVALUE"),setting);
		}
	}
	
	/**
	 * Decides whether a field's referring formulas must run. For LIVE_FORM, VIEW_ADD and
	 * LOOKUP_ADD, they run when the query param or the initial or default value is non-empty. For
	 * VIEW_EDIT, they run only when a param is present, even if it is empty. Any other access type
	 * gives an empty set. The field's own set is returned, and callers only read it through
	 * addAll.
	 */
	private Set<Long> getReferingFileWorkflowIDs(ZCFormField field,String paramKey){
		LiveUtil.AccessType formAccessType = ((Variables)AuthUtil.variables.get()).getAccessType();
		Object paramValue = formAttr.getAttrVal(paramKey);
		if(formAccessType.equals(LiveUtil.AccessType.LIVE_FORM)||formAccessType.equals(LiveUtil.AccessType.VIEW_ADD)||formAccessType.equals(LiveUtil.AccessType.LOOKUP_ADD)) {
			// Single selects take their default from the select entity, while other fields use
			// their initial value.
			Object initialValue=(field.isInlineSingleSelct()||field.isSingleSelectField()?field.getFormSelectEntity().getDefaultValue():field.getInitialValue());
			if((paramValue==null||paramValue.equals("")) && (initialValue==null||"".equals(initialValue))) {
				return new HashSet<Long>();
			}
			else {
				return field.getReferingFormulaFileWorkflowIDs();
			}
	    }
	    else if(formAccessType.equals(LiveUtil.AccessType.VIEW_EDIT)) {
	    	if(paramValue==null) {
				return new HashSet<Long>();
			}
			else {
				return field.getReferingFormulaFileWorkflowIDs();
			}
	     }
		return new HashSet<Long>();
	}
	

	/**
	 * User records store PKVALUE as a string and integration records store it as returned. Any
	 * other record type gets no PKVALUE.
	 */
	private void fillFormData(JSONObject recordJSON) throws Exception {
			if(record instanceof FormUserRecord) {
				recordJSON.put("PKVALUE", ""+((FormUserRecord)record).getPKValue());
			}
			else if(record instanceof FormIntegrationRecord) {
				recordJSON.put("PKVALUE", ((FormIntegrationRecord)record).getPKValue());
			}
	}

	/**
	 * The subform data is "" when there are no rows, otherwise a list of row records. Each row is
	 * built recursively as non-parent and then tagged. Example: ID 5012 and RowCount 3 give
	 * IDFIELD "5012_3", SUBFORMROWNO 3 and ROWID "5012". TOTALROWS equals the number of rows.
	 */
	private void fillSubformData(JSONObject recordJSON,ZCFormField subformFieldMeta) throws Exception {
		Object subformData = record.getData(subformFieldMeta.getLabelName());
		Iterator<FormLiveRecord> recIter=subformData.equals("")?Collections.<FormLiveRecord>emptyList().iterator():((List<FormLiveRecord>)subformData).iterator();
		JSONObject subformJSON=new JSONObject();
		JSONArray subformRecords=new JSONArray();
		int totalCount=0;
		while(recIter.hasNext()) {
			FormLiveRecord subformLiveRecord=recIter.next();
			FormRecordData subformRecordData = new FormRecordData(subformLiveRecord);
			subformRecordData.setIsParentForm(false);
			Integer rowCount = (Integer)subformLiveRecord.getData("RowCount");
			Object val=subformLiveRecord.getData("ID");
			// The row ID may be a Long or a String. Any other type fails the cast.
			String rowID =(val instanceof Long)?String.valueOf((Long)val):(String)val;
			JSONObject subformRowJSON=subformRecordData.getJSONData();
			subformRowJSON.put("IDFIELD", rowID+"_"+rowCount);
			subformRowJSON.put("SUBFORMROWNO", rowCount);
			subformRowJSON.put("RECSTATUS", "nochange");
			subformRowJSON.put("ROWID", rowID);
			subformRecords.put(subformRowJSON);
			totalCount++;
		}
		subformJSON.put("TOTALROWS", totalCount);
		subformJSON.put("SUBFORM_RECORDS",subformRecords);
		recordJSON.put(subformFieldMeta.getLabelName(), subformJSON);
	}

	private void fillFieldData(JSONObject recordJSON,ZCFormField field) throws Exception {
			// Subform rows also pass the label of the parent subform field to the formatter.
			FieldDataFormatter formatter=isParentForm?new FieldDataFormatter(field):new FieldDataFormatter(field,record.getParentField().getLabelName());
			JSONObject fieldJSON=formatter.getFormattedDataJSON(record);//Keep FIELDVALUE and FIELDID for each field
			recordJSON.put(field.getLabelName(),fieldJSON);
	}
	
	public void setIsParentForm(boolean isParentForm) {
		this.isParentForm=isParentForm;
	}
	
	/**
	 * Bulk edit uses the factory filter, with user fields included and component type 35 excluded.
	 * Otherwise composite components are dropped, and the full list is returned for inline subform
	 * rows, public components on a public domain, edit-mode access, or when all fields are
	 * visible. Failing those, each field is checked one by one, with !isParentForm passed as the
	 * subform flag.
	 */
	public Iterator<ZCFormField> getFilteredFields() throws Exception{
		if(formAttr.getAccessType().equals(LiveUtil.AccessType.BULK_EDIT)) {
			FieldFilter filter = new FieldFilter().withUserFields()
			.withoutComponentType(35);
			return FieldFilter.FieldFilterFactory.getBulkEditFilter(formAttr, filter);
		}
		ZCForm formMeta=formAttr.getMeta();
		// A non-parent form whose meta has no application id is treated as an inline subform and
		// skips permission checks.
		boolean isInlineSubform=!isParentForm&&formMeta.getApplicationId()==null;
		List<ZCFormField> fieldList=formMeta.getFormFieldsList().stream().filter(field->!field.isCompositeComponent()).collect(Collectors.toList());
		boolean isPublish=((Variables)AuthUtil.variables.get()).isPublicComponent() && ((Variables)AuthUtil.variables.get()).isPublicDomain();
		if(isInlineSubform || isPublish) {
			return fieldList.iterator();
		}
		if(isAdminOrDevAccess()) {
			return fieldList.iterator();
		}
		List<ZCFormField> permittedList = new ArrayList<ZCFormField>();
		if(getAuthModel().isAllFieldsVisible(formMeta.getFormId(), !isParentForm)) {
			return fieldList.iterator();
		}
		for(ZCFormField field: fieldList) {
			if(getAuthModel().isFieldAccessible(formMeta.getFormId(), field.getFormComponentId(), !isParentForm)) {
				permittedList.add(field);
			}
		}
		return permittedList.iterator();
	}
	
	public boolean isAdminOrDevAccess() throws Exception {
		return getAuthModel().isAppEditModeAccessible();
	}
	
	/**
	 * Cached per instance. Each subform row's instance loads its own model from its form's
	 * application meta id.
	 */
	public AuthModel getAuthModel() throws Exception {
		if(authmodel==null) {
			authmodel=AuthModel.getInstance(formAttr.getMeta().getApplicationMetaId());
		}
		return authmodel;
	}
}
