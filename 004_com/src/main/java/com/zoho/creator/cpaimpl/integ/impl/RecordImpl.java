/*
 * Holds one read-only record fetched from an external service, as part of a record set.
 * fillFromJSON fills an internal map keyed by form component id: each selected field's JSON value
 * is converted by formatData, multi-select fields are stored as several entries, and the primary
 * key is stored under two ids. The getters then read that map, going through the owning record set
 * for the record store and the data formatter. Every method that changes values or follows related
 * records throws LimitationException.
 */
package com.zoho.creator.cpaimpl.integ.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.clib.ValueMap;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.integ.process.RecordQueryAssist;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordImpl implements Record {
	 private static final long serialVersionUID = 1L;
	 
	 /**
	  * Owning record set; supplies the record store id used for field lookups and the formatter
	  * used by the formatted and display getters.
	  */
	 private RecordSetImpl recordSet;
	 
	 /**
	  * Raw primary key taken from the JSON by fillFromJSON, stored without conversion.
	  */
	 private Object pkValue;
	 
	 /**
	  * Holds both single values (put) and multi-select values (putMulti), keyed by form component
	  * id.
	  */
	 private ValueMap<Long,Object> valueMap = new ValueMap<Long,Object>();
	 
	 public RecordImpl(RecordSetImpl recSetImpl) {
		 recordSet=recSetImpl;
	}
	 
	 public void setBasicFieldValue(Long formComponentId,Object value){
	 	valueMap.put(formComponentId, value);
	 }
	 
	@Override
	public RecordStore getRecordStore() {
		
		return recordSet.getRecordStore();
	}
	
	public void setMultiSelectFieldValue(Long formComponentId, Object value) {
		valueMap.putMulti(formComponentId, value);
	}
	
	
	@Override
	public Object getValue(Long formComponentId) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formComponentId);
		if(formField.isMultiSelectField()){
			return getUserDefinedMultiSelectFieldValues(formComponentId);
		}
		if (CPAImplUtil.isRecordStatus(formField)) {
			return CPAImplUtil.getRecordStatusEnumForValue(valueMap.get(formComponentId));
		}
		return valueMap.get(formComponentId);
	}

	@Override
	public Object get(String fieldName) throws Exception {
		ZCFormField zcFormField = CPAImplUtil.getFormField(getRecordStore().getId(),fieldName);
		return getValue(zcFormField.getFormComponentId());
	}

	/**
	 * A FormRelation that carries a field id is read by id, one without an id falls back to a name
	 * lookup, and any other Relation type throws LimitationException.
	 */
	public Object get(Relation relation) throws Exception {
		if (relation instanceof FormRelation) {
			FormRelation formRelation = (FormRelation) relation;
			if (formRelation.getFieldId() != null) {
				return getValue(((FormRelation)relation).getFieldId());
			}
			return get(relation.getFieldName());
		} 
		throw new LimitationException("Module Relation is not supported for Integration Record");
	}

	@Override
	public Object getFormattedValue(Long formComponentId) throws Exception {
		return recordSet.getDataFormatter().getFormattedValue(getValue(formComponentId), formComponentId);
	}

	@Override
	public Object getDisplayValue(Long formComponentId) throws Exception {
		return recordSet.getDataFormatter().getDisplayValue(this, formComponentId);
	}

	@Override
	public Object getFormattedValue(String fieldName) throws Exception {
		ZCFormField zcFormField = CPAImplUtil.getFormField(getRecordStore().getId(),fieldName);
		return getFormattedValue(zcFormField.getFormComponentId());
	}

	@Override
	public Object getDisplayValue(String fieldName) throws Exception {
		ZCFormField zcFormField = CPAImplUtil.getFormField(getRecordStore().getId(),fieldName);
		return getDisplayValue(zcFormField.getFormComponentId());
	}
	
	/**
	 * Copies the multi entries into a new list; returns null instead of an empty list, so callers
	 * must handle null for a multi-select field with no values.
	 */
	private List<Object> getUserDefinedMultiSelectFieldValues(Long formComponentId) {
		List<Object> resultList = new ArrayList<Object>();
		Iterator<Object> iter =  valueMap.getMulti(formComponentId);
		while (iter.hasNext()) {
			resultList.add(iter.next());
		}
		return resultList.isEmpty() ? null : resultList;
	}
	
	
	@Override
	public Record getRelatedRecord(Long formComponentId) throws LimitationException {
		//FIXME -  This method is not supported as of now
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Record getRelatedRecord(String fieldName) throws Exception {
		//FIXME -  This method is not supported as of now
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Iterator<Record> getRelatedRecords(Long formComponentId) throws LimitationException {
		//FIXME -  This method is not supported as of now
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Iterator<Record> getRelatedRecords(String fieldName) throws Exception {
		//FIXME -  This method is not supported as of now
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Iterator<Record> getRelatedRecords(Long formComponentId, List<SortField> sorting) throws LimitationException {
		//FIXME -  This method is not supported as of now
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	public Iterator<Record> getRelatedRecords(String fieldName, List<SortField> sorting) throws Exception {
		//FIXME -  This method is not supported as of now
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	public Iterator<Record> getRelatedRecords(Relation relation) throws Exception {
		//FIXME -  This method is not supported as of now
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	public Iterator<Record> getRelatedRecords(Relation relation,List<SortField> sorting) throws Exception {
		//FIXME -  This method is not supported as of now
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Object getExpressionValue(String alias) throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void set(Long formComponentId, Object value) throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);

	}

	@Override
	public void set(String fieldName, Object value) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);

	}

	@Override
	public void set(Long formComponentId, List<Object> values) throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);

	}

	public void set(String fieldName, List<Object> values) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void addValue(Long formComponentId, Object value) throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);

	}

	@Override
	public void addValue(String fieldName, Object value) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);

	}

	@Override
	public void removeValue(Long formComponentId, Object value) throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);

	}

	@Override
	public void removeValue(String fieldName, Object value) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);

	}

	@Override
	public boolean isConditionMatched(String alias) throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	
	/**
	 * Returns null instead of a count, so callers must not unbox the result.
	 */
	@Override
	public Integer getCommentCount() throws Exception {
		/*	FIXME 	This Method is not supported as of now; it returns null.  */
		return null;
	}

	public Object getPkValue() {
		return pkValue;
	}

	public void setPkValue(Object pkValue) {
		this.pkValue = pkValue;
	}
	
	/**
	 * Assumes the JSON uses field label names as keys; org.json get throws JSONException when a
	 * selected label or the primary key label is missing.
	 */
	public void fillFromJSON(JSONObject jsonRecord,RecordQueryAssist rqAssist) throws DataAccessException, MissingMetaObjectException, JSONException, ParseException{
		List<ZCFormField> selectFieldList = rqAssist.getSelectFields();
		String pkLabelName = rqAssist.getPkLableName();
		SimpleDateFormat serviceDateFormat = rqAssist.getServiceDateFormat();
		ZCForm form = (ZCForm)CPAImplUtil.MMB.getForm(recordSet.getRecordStore().getId());
		for(ZCFormField formField	:	selectFieldList){
			String labelName = formField.getLabelName();
			// The value is converted before the multi-select check, so for multi-select fields
			// formatData must hand back the JSONArray unchanged for the cast below to work.
			Object value = formatData(formField,jsonRecord.get(labelName),serviceDateFormat);
			if(formField.isMultiSelectField()){
				// A null multi-select value is still passed to putMulti, so the field ends up with
				// one null entry instead of none.
				if(value == null){
					this.setMultiSelectFieldValue(formField.getFormComponentId(), value);
					continue;
				}
				JSONArray values = (JSONArray)value;
				for(int i=0;i<values.length();i++){
					// Each array element is read with getString, so multi-select values are stored
					// as strings whatever their JSON type.
					this.setMultiSelectFieldValue(formField.getFormComponentId(), values.getString(i));
				}
				continue;
			}
			this.setBasicFieldValue(formField.getFormComponentId(), value);
		}
		// The primary key field is found by label on the form, not in the select list, so it is
		// set even when it was not selected.
		ZCFormField formField = form.getFormField(pkLabelName);
		pkValue = jsonRecord.get(pkLabelName);
		this.setBasicFieldValue(formField.getFormComponentId(), pkValue);
		// Stores the same key under the record link component id as well, so reads by either id
		// return it.
		this.setBasicFieldValue(rqAssist.getRecordLinkIdFormCompId(), pkValue);
	}
	
	/**
	 * Both JSON null and Java null become null; every conversion below casts to String, so a JSON
	 * number or boolean under these types throws ClassCastException.
	 */
	private Object formatData(ZCFormField formField,Object value,SimpleDateFormat serviceDateFormat) throws ParseException{
		if(JSONObject.NULL.equals(value) || value == null){
			return null;
		}
		switch(formField.getComponentType().getIntValue()){
		case 5	:	{
			// Display type picks the number class: "NUMBER" or "Simple" with "42" gives Long 42,
			// while "DECIMAL" with "12.5" gives Double 12.5; "NUMBER" with "12.5" throws
			// NumberFormatException.
			String displayType = formField.getFormNumberFieldEntity().getDisplayType();
			if(displayType.equals("NUMBER") || displayType.equals("Simple")){
				return Long.valueOf((String)value);
			}
			else if(displayType.equals("DECIMAL")){
				return Double.valueOf((String)value);
			}
			// other number display types, such as CURRENCY or PERCENTAGE, give a Double
			return Double.valueOf((String)value);
		}
		// Parsed with the service's date format from the query assist; text that does not match
		// throws ParseException out of fillFromJSON.
		case 10	: return serviceDateFormat.parse((String)value);
		case 6	:
		case 7	: return Double.valueOf((String)value);
		// Boolean.valueOf gives true only for "true" in any case; any other text, such as "yes",
		// gives false.
		case 9	: return Boolean.valueOf((String)value);
		// Passed through untouched, as is any component type not listed here.
		case 13	: return value;
		}
		return value;
	}
	
}
