/*
 * Holds one record read from an integration service. fillFromJSON copies each selected field out
 * of a JSON object into a ValueMap keyed by form component id, converting strings by component
 * type, and stores the primary key. Reads go through getValue, which uses field metadata from the
 * owning record set's MetaCacheHolder to return a list of multi-select values, a record status
 * enum, or the stored value; name-based getters first resolve the name within this record store.
 * Through the Record interface the record is read-only, and fillFromJSON must run before reads
 * return data.
 */
package com.zoho.creator.cpaimpl.integ.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.cpa.clib.ValueMap;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.exception.LimitationException.InternalErrorCode;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.integ.process.RecordQueryAssist;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordImpl implements Record {

	private static final long serialVersionUID = 1L;
	/**
	 * The owning set supplies the record store, the metadata cache and the data formatter used by
	 * the getters.
	 */
	private RecordSetImpl recordSet;
	/**
	 * Filled by fillFromJSON from the primary key label, or directly through setPkValue.
	 */
	private Object pkValue;
	private MetaCacheHolder metaCacheHolder;
	
	/**
	 * Single values go in with put and multi-select values with putMulti under the same component
	 * id; getValue chooses the matching read path from field metadata.
	 */
	private ValueMap<Long, Object> valueMap = new ValueMap<Long, Object>();
	
	/**
	 * The set's MetaCacheHolder is cached once here, so recSetImpl must be non-null and already
	 * hold its metadata cache.
	 */
	public RecordImpl(RecordSetImpl recSetImpl) {
		this.recordSet = recSetImpl;
		this.metaCacheHolder = recSetImpl.getMetaCacheHolder();
	}

	public void setBasicFieldValue(Long formComponentId, Object value) {
		valueMap.put(formComponentId, value);
	}
	@Override
	public RecordStore getRecordStore() {
		return this.recordSet.getRecordStore();
	}

	/**
	 * Called once per array element by fillFromJSON; getUserDefinedMultiSelectFieldValues later
	 * reads the entries back through getMulti.
	 */
	public void setMultiSelectFieldValue(Long formComponentId, Object value) {
		valueMap.putMulti(formComponentId, value);
	}
	
	@Override
	public Object getValue(Long formComponentId) throws Exception {
		ZCFormField formField = metaCacheHolder.getFormField(formComponentId);
		if (formField.isMultiSelectField()) {
			return getUserDefinedMultiSelectFieldValues(formComponentId);
		}
		// Record status is stored as the raw service value and converted to the enum on every
		// read, not at fill time.
		if (CPAImplUtil.isRecordStatus(formField)) {
			return CPAImplUtil.getRecordStatusEnumForValue(valueMap.get(formComponentId));
		}
		return valueMap.get(formComponentId);
	}
	
	@Override
	public Object get(String fieldName) throws Exception {
		// The name is looked up only within this record's record store, then getValue applies the
		// multi-select and status rules.
		ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), fieldName);
		return getValue(zcFormField.getFormComponentId()) ;
	}

	@Override
	public Object get(CompoundSubField compoundSubField) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	public Object get(Relation relation) throws Exception {
		// A FormRelation with a field id is read by id; without one it falls back to its field
		// name; every other Relation type is rejected.
		if (relation instanceof FormRelation) {
			FormRelation formRelation = (FormRelation) relation;
			if (formRelation.getFieldId() != null) {
				return getValue(((FormRelation) relation).getFieldId());
			}
			return get(relation.getFieldName());
		} else {
			throw new LimitationException("Module Relation is not supported for Integration Record");
		}
	}
	
	@Override
	public Object getFormattedValue(Long formComponentId) throws Exception {
			// The formatter receives the value already converted by getValue, so a multi-select
			// field arrives as a List or null, and a status field as an enum.
			return recordSet.getDataFormatter().getFormattedValue(getValue(formComponentId), metaCacheHolder.getFormField(formComponentId));
	}

	@Override
	public Object getDisplayValue(Long formComponentId) throws Exception {
		// The whole record is passed, so the formatter reads whatever values it needs for the
		// display form itself.
		return recordSet.getDataFormatter().getDisplayValue(this, metaCacheHolder.getFormField(formComponentId));
	}

	@Override
	public Object getFormattedValue(String fieldName) throws Exception {
		ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), fieldName);
		return getFormattedValue(zcFormField.getFormComponentId()) ;
	}

	@Override
	public Object getFormattedValue(CompoundSubField compoundSubField) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Object getDisplayValue(String fieldName) throws Exception {
		ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), fieldName);
		return getDisplayValue(zcFormField.getFormComponentId());
	}

	@Override
	public Object getDisplayValue(CompoundSubField compoundSubField) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	private List<Object> getUserDefinedMultiSelectFieldValues(Long fieldId) {
		List<Object> resultList = new ArrayList<Object>();
		Iterator<Object> iter = valueMap.getMulti(fieldId);
		while (iter.hasNext()) {
			resultList.add(iter.next());
		}
		// An empty result becomes null, not an empty list, so callers of getValue must handle null
		// for multi-select fields.
		return resultList.isEmpty() ? null : resultList;
	}

	@Override
	public Record getRelatedRecord(Long formComponentId) throws LimitationException {
		// Related-record navigation is not available here; every getRelatedRecord and
		// getRelatedRecords variant throws.
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Record getRelatedRecord(String relatedFormName) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Iterator<Record> getRelatedRecords(Long formComponentId) throws LimitationException {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Iterator<Record> getRelatedRecords(String relatedFormName) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Iterator<Record> getRelatedRecords(Long formComponentId, List<SortField> sortFields) throws LimitationException {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Iterator<Record> getRelatedRecords(String relatedFormName, List<SortField> sortFields) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Iterator<Record> getRelatedRecords(Relation relation) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Iterator<Record> getRelatedRecords(Relation relation, List<SortField> sortFields) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Object getExpressionValue(String expression) throws LimitationException {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void set(Long formComponentId, Object value) throws LimitationException {
		// Every set, addValue and removeValue variant, plus setRecordType, throws, which keeps the
		// record read-only through the interface.
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void set(String fieldName, Object value) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void set(CompoundSubField compoundSubField, Object value) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void set(Long formComponentId, List<Object> value) throws LimitationException {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void set(String fieldName, List<Object> values) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void setRecordType(CPAEnums.RecordType recordType) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void addValue(Long formComponentId, Object value) throws LimitationException {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void addValue(String fieldName, Object value) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void removeValue(Long formComponentId, Object value) throws LimitationException {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);

	}

	@Override
	public void removeValue(String fieldName, Object value) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public boolean isConditionMatched(String expression) throws LimitationException {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Integer getCommentCount() throws Exception{
		// Comment counts are not available for these records; null is returned instead of
		// throwing.
		return null;
	}

	public Object getPkValue() {
		return pkValue;
	}

	public void setPkValue(Object pkValue) {
		this.pkValue = pkValue;
	}

	/**
	 * org.json's get throws when a key is absent, so every select field label and the primary key
	 * label must be present in jsonRecord.
	 */
	public void fillFromJSON(JSONObject jsonRecord, RecordQueryAssist rqAssist) throws Exception {
		List<ZCFormField> selectFieldList = rqAssist.getSelectFields();
		String pkLabelName = rqAssist.getPkLableName();
		SimpleDateFormat serviceDateFormat = rqAssist.getServiceDateFormat();

		for (ZCFormField formField : selectFieldList) {
			String labelName = formField.getLabelName();
			Object value = formatData(formField, jsonRecord.get(labelName), serviceDateFormat);
			
			if (formField.isMultiSelectField()) {
				if (value == null) {
					// A null multi-select value is still recorded through putMulti rather than
					// skipped.
					setMultiSelectFieldValue(formField.getFormComponentId(), value);
				}else {
					// A non-null multi-select value must be a JSONArray; each element is stored as
					// a string.
					JSONArray values = (JSONArray)value;
					for (int i = 0; i < values.length(); i++) {
						setMultiSelectFieldValue(formField.getFormComponentId(), values.getString(i));
					}
				} 
			} else {
				setBasicFieldValue(formField.getFormComponentId(), value);
			}
		}

		// The primary key is stored unconverted, skipping formatData, under both the key field's
		// component id and the record link id component.
		ZCFormField formField = metaCacheHolder.getFormField(getRecordStore().getId(), pkLabelName);
		this.pkValue = jsonRecord.get(pkLabelName);
		setBasicFieldValue(formField.getFormComponentId(), this.pkValue);
		setBasicFieldValue(rqAssist.getRecordLinkIdFormCompId(), this.pkValue);
	}

	private Object formatData(ZCFormField formField, Object value, SimpleDateFormat serviceDateFormat) throws Exception {
		// Both org.json's NULL sentinel and a Java null become null; most typed cases below cast
		// value to String.
		if (JSONObject.NULL.equals(value) || value == null) {
			return null;
		}
		// cases are the component type codes
		switch(formField.getComponentType().getIntValue()) {
			case 5:
				String displayType = formField.getFormNumberFieldEntity().getDisplayType();
				// For example "42" gives 42L for NUMBER or Simple and 42.0 for DECIMAL; any other
				// display type breaks out to the Double conversion after the switch.
				if(displayType.equals("NUMBER") || (displayType.equals("Simple"))) {
					return Long.valueOf((String)value);
				} else if (displayType.equals("DECIMAL")){
					return Double.valueOf((String)value);
				}
				break;
			case 6:
			case 7:
				// Both of these component types always become Double, so "3.5" gives 3.5.
				return Double.valueOf((String)value);
			case 10:
				// The service date format comes from rqAssist and must match the string exactly or
				// parse throws.
				return serviceDateFormat.parse((String)value);
			case 22:
				// The date-time pattern is the service date pattern plus " hh:mm:ss", so
				// "yyyy-MM-dd" becomes "yyyy-MM-dd hh:mm:ss"; a new formatter is built on each
				// call.
				String dateTimeFormat = serviceDateFormat.toPattern()+" hh:mm:ss";
				SimpleDateFormat dateTimeServFormat = new SimpleDateFormat(dateTimeFormat);
				return dateTimeServFormat.parse((String)value);
			case 13:
				return value;
			case 21:
				String labelName = formField.getLabelName();
				Map<String,String> valueTable = new HashMap<String, String>();
				// For a label "Site" the keys are "zcurl-Site" and "zctarg-Site"; target 2 maps to
				// "same" and any other target to "new".
				valueTable.put("zcurl-"+labelName, (String)value);
				valueTable.put("zctarg-"+labelName, formField.getFormUrlFieldEntity().getTarget() == 2? "same" : "new");
				return AppCreatorUtil.parseUrlField(valueTable, labelName);
			case 9:
				// Boolean.valueOf gives true only for "true" in any letter case; every other
				// string gives false.
				return Boolean.valueOf((String)value);
			
			default:
				return value;
		}
		// Reached only when a case 5 field has a display type other than NUMBER, Simple or
		// DECIMAL.
		return Double.valueOf((String)value);
	}

	public Object getPKValue() {
		// Returns the same field as getPkValue.
		return pkValue;
	}

	/**
	 * The stored value as is; a select field's value stays a whole IntegSelectFieldValue.
	 */
	public Object getNonAlteredBasicValue(Long formComponentId) {
		// Unlike getValue, no multi-select or record status conversion is applied.
		return valueMap.get(formComponentId);
	}
}
