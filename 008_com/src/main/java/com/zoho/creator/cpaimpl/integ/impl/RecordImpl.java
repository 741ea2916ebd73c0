/*
 * Represents one read-only row fetched from an integration data source. fillFromJSON fills it from
 * a JSON object, guided by a RecordQueryAssist that supplies the selected fields, the primary-key
 * label, date formats and the data source. formatData converts each raw JSON value, and the result
 * is stored in a ValueMap keyed by form component id. get looks up field metadata by label in the
 * record set's store and picks how to unwrap the stored value, and the formatted and display
 * getters pass through the record set's data formatter. Setters inherited from the record
 * contract, related-record traversal and expressions all throw LimitationException, so values only
 * enter through fillFromJSON or the two public put helpers.
 */
package com.zoho.creator.cpaimpl.integ.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.ds.collection.ValueMap;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.integ.IntegSelectFieldValue;
import com.zoho.creator.cpaimpl.integ.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.rs.AbstractRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleCompValueInstances;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleField;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleSelectFieldOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordImpl extends AbstractRecord {

	/**
	 * Supplies the record store and metadata cache passed to the superclass, plus the data
	 * formatter used by the formatted and display getters.
	 */
	private final RecordSetImpl recordSet;
	/**
	 * Keyed by form component id; holds converted values such as Long, Double, Date, Boolean,
	 * IntegSelectFieldValue, or repeated entries for multi-select fields.
	 */
	private final ValueMap<Long,Object> valueMap;
	public RecordImpl(RecordSetImpl recSetImpl) {
		super(recSetImpl.getRecordStore(), recSetImpl.getMetaCacheHolder());
		this.recordSet = recSetImpl;
		valueMap = new ValueMap<Long,Object>();
	}

	public boolean isConditionMatched(String alias) throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	public Integer getCommentCount() throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	public void setRecordType(CPAEnums.RecordType recordType) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	/**
	 * Only plain form fields without a relationship path are readable; compound sub-fields and
	 * other component kinds are rejected with the same unsupported-field error.
	 */
	public Object get(ComponentField componentField) throws Exception {
		if(componentField.getRelationshipPath() != null) {
			throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET, Map.of("componentField", componentField));
		}
		if(componentField instanceof FormField) {
			if(componentField instanceof CompoundSubField) {
				throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] {"Integration Record"});
			}
			ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), componentField.getFieldName());
			// Multi-select values are copied into a new list on each call, so callers cannot alter
			// the stored entries through the result.
			if (zcFormField.isMultiSelectField()) {
				return getUserDefinedMultiSelectFieldValues(zcFormField.getFormComponentId());
			}	
			else if(CPAImplUtil.isRecordStatus(zcFormField)) {
				// Record status is stored raw and converted to its enum only on read.
				return CPAImplUtil.getRecordStatusEnumForValue(valueMap.get(zcFormField.getFormComponentId()));
			}
			else if(ZCFormFieldUtil.isExternalSelectField(zcFormField) || zcFormField.isLinkField()) {
				// External select and link fields hold an IntegSelectFieldValue from formatData;
				// get exposes only its master key, while the display text is left for the
				// formatter.
				IntegSelectFieldValue value = (IntegSelectFieldValue) valueMap.get(zcFormField.getFormComponentId());
				return value == null ? null : value.getMasterKey();
			}
			else {
				return valueMap.get(zcFormField.getFormComponentId());
			}
		}
		else {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] {"Integration Record"});
		}
	}

	public Object getFormattedValue(ComponentField componentField) throws Exception {
		if(componentField instanceof FormField) {
			if(componentField instanceof CompoundSubField) {
				throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] {"Integration Record"});
			}
			ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), componentField.getFieldName());
			// Formats the value already unwrapped by get, so select fields reach the formatter as
			// their master key rather than the whole stored object.
			return recordSet.getDataFormatter().getFormattedValue(get(componentField), zcFormField);
		}
		else {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] {"Integration Record"});
		}
	}

	public Object getDisplayValue(ComponentField componentField) throws Exception {
		if(componentField instanceof FormField) {
			if(componentField instanceof CompoundSubField) {
				throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] {"Integration Record"});
			}
			ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), componentField.getFieldName());
			// The whole record is passed, letting the formatter read whatever stored values the
			// field's display needs.
			return recordSet.getDataFormatter().getDisplayValue(this, zcFormField);
		}
		else {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] {"Integration Record"});
		}
	}

	/**
	 * Integration records have no relations, so every related-record lookup is refused.
	 */
	public Record getRelatedRecord(ComponentField componentField) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	public Iterator<Record> getRelatedRecords(Relation relation) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	public Iterator<Record> getRelatedRecords(ComponentField componentField, List<SortField> sortFields) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	public Object getExpressionValue(String alias) throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	/**
	 * All write operations from the record contract are refused; population happens only through
	 * fillFromJSON and the put helpers below.
	 */
	public void set(ComponentField componentField, Object value) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	public void addValue(String fieldName, Object value) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	public void removeValue(String fieldName, Object value) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	public void addValue(String fieldName, Object value, int atIndex) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	public void moveValue(String fieldName, Object value, int toIndex) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Object getValue(Long formComponentId) throws Exception {
		// Resolves the id to its label and goes through get, so lookups by id and by name share
		// the same unwrapping rules.
		ZCFormField zcFormField = metaCacheHolder.getFormField(formComponentId);
		return get(new FormField(zcFormField.getLabelName()));
	}
	
	public void setBasicFieldValue(Long formComponentId, Object value) {
		valueMap.put(formComponentId, value);
	}

	public void setMultiSelectFieldValue(Long formComponentId, Object value) {
		// putMulti adds another entry under the same id rather than replacing, so repeated calls
		// build up the list of selected options.
		valueMap.putMulti(formComponentId, value);
	}

	private List<Object> getUserDefinedMultiSelectFieldValues(Long formComponentId) {
		List<Object> resultList = new ArrayList<Object>();
		Iterator<Object> iter = valueMap.getMulti(formComponentId);
		while (iter.hasNext()) {
			resultList.add(iter.next());
		}
		return resultList;
	}
	
	/**
	 * Every label in the select list and the primary-key label must exist in jsonRecord, because
	 * org.json's get throws JSONException for a missing key; a JSON null is accepted and becomes
	 * null.
	 */
	public void fillFromJSON(JSONObject jsonRecord, RecordQueryAssist rqAssist) throws Exception {
		List<ZCFormField> selectFieldList = rqAssist.getSelectFields();
		String pkLabelName = rqAssist.getPkLabelName();
		for (ZCFormField zcFormField : selectFieldList) {
			String labelName = zcFormField.getLabelName();
			Object value = formatData(zcFormField, jsonRecord.get(labelName), rqAssist);
			if (zcFormField.isMultiSelectField()) {
				// A null multi-select still records one null entry, so getMulti yields a single
				// null rather than nothing.
				if (value == null) {
					setMultiSelectFieldValue(zcFormField.getFormComponentId(), null);
				}	
				else {
					// formatData returns MULTI_SELECT values unchanged, so here the value is
					// expected to be the original JSONArray; each element is read as a string.
					JSONArray values = (JSONArray) value;
					for (int i = 0; i < values.length(); i++) {
						setMultiSelectFieldValue(zcFormField.getFormComponentId(), values.getString(i));
					}
				}	
			}
			else {
				setBasicFieldValue(zcFormField.getFormComponentId(), value);
			}	
		}
		// The primary key is written after the loop and without formatData, so it overrides any
		// converted value for that field and stays in its raw JSON form.
		ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), pkLabelName);
		pkValue = jsonRecord.get(pkLabelName);
		setBasicFieldValue(zcFormField.getFormComponentId(), pkValue);
		// Storing the same key under the record link id lets lookups by either id return the
		// identical value.
		setBasicFieldValue(rqAssist.getRecordLinkIdFormCompId(), pkValue);
	}

	private Object formatData(ZCFormField zcFormField, Object value, RecordQueryAssist rqAssist) throws Exception {
		// Both JSON null and Java null end here, so no case below needs its own null check.
		if (JSONObject.NULL.equals(value) || value == null) {
			return null;
		}
		Number numKey;
		JSONObject jsonObject;
		switch (zcFormField.getComponentType()) {
		case MULTI_SELECT:
			return value;
		// Numbers arrive as strings; the display type picks the Java type, e.g. "42" under NUMBER
		// gives 42L and "42.5" under DECIMAL gives 42.5, while "42.5" under NUMBER throws
		// NumberFormatException.
		case NUMBER:
				String displayType = zcFormField.getFormNumberFieldEntity().getDisplayType();
				if(displayType.equals("DECIMAL")){
					numKey = Double.valueOf((String) value);
				}else if(displayType.equals("NUMBER") || displayType.equals("Simple")){
					numKey = Long.valueOf((String) value);
				}else {
					// any other display type, such as CURRENCY or PERCENTAGE, gives a Double
					return Double.valueOf((String) value);
				}
				return numKey;
		case PERCENTAGE:
		case CURRENCY:
			return Double.valueOf((String) value);
		case DATE_TIME:
			// Parsed with the service-specific patterns held by rqAssist; a string that does not
			// match throws ParseException.
			return rqAssist.getServiceDateTimeFormat().parse((String) value);
		case DATE:
			return rqAssist.getServiceDateFormat().parse((String) value);
		case CHECK_BOX:
			// Boolean.valueOf gives true only for "true" in any letter case; every other string
			// becomes false.
			return Boolean.valueOf((String) value);
		case URL:
			// Builds the two-key table the URL parser expects, e.g. label Site gives zcurl-Site
			// with the link and zctarg-Site set to same when target is 2, otherwise new.
			String labelName = zcFormField.getLabelName();
			Map<String, String> valueTable = new HashMap<String, String>();
			valueTable.put("zcurl-" + labelName, (String)value);
			valueTable.put("zctarg-" + labelName, zcFormField.getFormUrlFieldEntity().getTarget().intValue() == 2 ? "same" : "new");
			return AppCreatorUtil.parseUrlField(valueTable, labelName);
		case EXTERNAL_SELECT_FIELD:
			if(CPAImplUtil.isMultiSelectField(zcFormField)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED , new Object[] {"External MultiSelect ", "Integration Record"});
			}
			else if(!(value instanceof JSONObject)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN , new Object[] {JSONObject.class.getName(), "External Select Field", value.getClass().getName()});
			}
			jsonObject = (JSONObject)value;
			// Both id and text keys must be present, though either may be JSON null; any
			// non-string value is rejected below with the field's type in the message.
			Object masterKeyObj = jsonObject.get("id");
			Object displayValueObj = jsonObject.get("text");
			if(!JSONObject.NULL.equals(masterKeyObj) && !(masterKeyObj instanceof String)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN , new Object[] {String.class.getName(), "External Select Field's Id Field", masterKeyObj.getClass().getName()});
			}
			else if(!JSONObject.NULL.equals(displayValueObj) && !(displayValueObj instanceof String)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN , new Object[] {String.class.getName(), "External Select Field's text Field", displayValueObj.getClass().getName()});
			}
			String masterKey = JSONObject.NULL.equals(masterKeyObj) ? null : (String) masterKeyObj;
			String displayValue = JSONObject.NULL.equals(displayValueObj) ? null : (String) displayValueObj;
			// When both parts are null the field counts as empty rather than holding a value with
			// no content.
			if(masterKey == null && displayValue == null) {
				return null;
			}
			return new IntegSelectFieldValue(masterKey, displayValue);
		case LINK_FIELD:
			// Link fields are accepted only when they point at integration select-field options;
			// any other parent module is a limitation error.
			CPAEnums.ModuleName moduleName = CPAEnums.ModuleName.fromStringValue(zcFormField.getParentModuleName());
			if(!CPAEnums.ModuleName.INTEG_MODULE_SELECT_FIELD_OPTION.equals(moduleName)) {
				throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_MODULE, new Object[] {moduleName, "Integration Record"});
			}
			else if(CPAImplUtil.isMultiSelectField(zcFormField)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED , new Object[] {"Multiselect Link ", "Integration Record"});
			}
			else if(!(value instanceof JSONObject)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN , new Object[] {JSONObject.class.getName(), "Static Pick List Link Field", value.getClass().getName()});
			}
			jsonObject = (JSONObject)value;
			masterKeyObj = jsonObject.get("id");
			displayValueObj = jsonObject.get("text");
			if(!JSONObject.NULL.equals(masterKeyObj) && !(masterKeyObj instanceof String)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN , new Object[] {String.class.getName(), "Static Pick List Link Field's Id Field", masterKeyObj.getClass().getName()});
			}
			else if(!JSONObject.NULL.equals(displayValueObj) && !(displayValueObj instanceof String)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN , new Object[] {String.class.getName(), "Static Pick List Link Field's text Field", displayValueObj.getClass().getName()});
			}
			String masterKeyValue = JSONObject.NULL.equals(masterKeyObj) ? null : (String) masterKeyObj;
			displayValue = JSONObject.NULL.equals(displayValueObj) ? null : (String) displayValueObj;
			if(masterKeyValue == null && displayValue == null) {
				return null;
			}
			ModuleCompValueInstances compValueInstances = CPAImplUtil.moduleCompValueInstances.get();
			Long integModuleFieldId = zcFormField.getIntegModuleFieldId();
			ZCMIntegModuleField zcmIntegModuleField = compValueInstances.getZCMIntegModuleField(integModuleFieldId);
			ZCDataSourceField datasourceField = rqAssist.getDataSource().getField(integModuleFieldId);
			// The option id is found by matching the display text in the data source field, then
			// the option instance is resolved with that id and the master key.
			Long optionId = datasourceField.getOptionId(displayValue);
			ZCMIntegModuleSelectFieldOption zcmIntegModuleSelectFieldOption = compValueInstances.getZCMIntegModuleSelectFieldOption(optionId, zcmIntegModuleField, masterKeyValue);
			return new IntegSelectFieldValue(zcmIntegModuleSelectFieldOption, displayValue);
		default:
			// Other component types, such as text, keep the raw JSON value unchanged.
			return value;
		}
	}

	@Override
	protected ComponentField getComponentField(Long fieldId) throws Exception {
		// Maps an id to a FormField by its label so inherited logic can reach get.
		return new FormField(metaCacheHolder.getFormField(fieldId).getLabelName());
	}

	@Override
	protected ComponentField getComponentField(String fieldName) {
		return new FormField(fieldName);
	}

	/**
	 * Returns the stored object without get's unwrapping, e.g. the whole IntegSelectFieldValue
	 * instead of its master key, or the raw status value instead of its enum.
	 */
	public Object getNonAlteredBasicValue(Long formComponentId) {
		return valueMap.get(formComponentId);
	}

}
