/*
 * RecordImpl holds one row read from a third-party integration form, keeping field values in a
 * ValueMap keyed by form component id. fillFromJSON fills that map from a JSON record, using the
 * select fields, key label and date format supplied by RecordQueryAssist, and formatData converts
 * each string into a Java type. The read methods resolve field names or a FormRelation to a
 * component id, using metadata from the owning record set's store. Formatted and display values
 * are delegated to the record set's data formatter. Every write, related-record, expression and
 * condition method throws LimitationException, so these records can only be read.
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

public class RecordImpl implements Record
{
	private static final long serialVersionUID = 1L;

	/**
	 * Single-valued fields are stored with put and multi-select fields with putMulti, so one
	 * component id can hold several entries.
	 */
	private ValueMap<Long,Object> valueMap = new ValueMap<Long,Object>();
	private RecordSetImpl recordSet;
	/**
	 * Taken unconverted from the JSON record in fillFromJSON, and also copied under the key
	 * field's id and the record-link component id.
	 */
	private Object pkValue;
	
	public RecordImpl(RecordSetImpl recSetImpl)
	{
		this.recordSet = recSetImpl;
	}
	
	public void setBasicFieldValue(Long formComponentId,Object value)
	{
		valueMap.put(formComponentId, value);
	}
	
	/**
	 * The record store belongs to the owning record set, and field names are resolved against its
	 * id.
	 */
	public RecordStore getRecordStore() { return recordSet.getRecordStore();}
	
	public void setMultiSelectFieldValue(Long formComponentId,Object value)
	{
		valueMap.putMulti(formComponentId, value);
	}
	
	/**
	 * The result depends on the field's metadata. Multi-select fields return a List, or null when
	 * none is stored. Record-status fields are turned into their enum. Any other field returns the
	 * stored object as it is.
	 */
	public Object getValue(Long formComponentId) throws Exception
	{
		ZCFormField formField = CPAImplUtil.MMB.getFormField(formComponentId);
		if(formField.isMultiSelectField())
		{
			return getUserDefinedMultiSelectFieldValues(formComponentId);
		}
		if(CPAImplUtil.isRecordStatus(formField))
		{
			return CPAImplUtil.getRecordStatusEnumForValue(valueMap.get(formComponentId));
		}

		return valueMap.get(formComponentId);
	}
	
	@SuppressWarnings("unchecked")
	public Object get(String fieldName) throws Exception
	{
		ZCFormField zcFormField = CPAImplUtil.getFormField(this.getRecordStore().getId(), fieldName);
		return this.getValue(zcFormField.getFormComponentId());
	}
	
	/**
	 * A FormRelation that carries a field id is read by that id; otherwise its field name is
	 * resolved. Any other Relation type is rejected.
	 */
	public Object get(Relation relation) throws Exception {
		if(relation instanceof FormRelation) {
			FormRelation formRelation = ((FormRelation)relation);
			if(formRelation.getFieldId() != null) {
				return this.getValue(((FormRelation)relation).getFieldId());
			} else {
				return this.get(relation.getFieldName());
			}
		} else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Module Relation is not supported for Integration Record");
		}
	}
	
	@Override
	public Object getFormattedValue(Long formComponentId) throws Exception {
		// The formatter receives the value already converted by getValue, so it can get a List for
		// a multi-select field or an enum for a record-status field.
		return this.recordSet.getDataFormatter().getFormattedValue(getValue(formComponentId), formComponentId);
	}
	
	@Override
	public Object getDisplayValue(Long formComponentId) throws Exception {
		// The whole record is passed to the formatter, not a single value, so the formatter can
		// read other fields when it builds the display text.
		return this.recordSet.getDataFormatter().getDisplayValue(this, formComponentId);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object getFormattedValue(String fieldName) throws Exception {
		ZCFormField zcFormField = CPAImplUtil.getFormField(this.getRecordStore().getId(), fieldName);
		return this.getFormattedValue(zcFormField.getFormComponentId());
	}
	
	@SuppressWarnings("unchecked")
	public Object getDisplayValue(String fieldName) throws Exception {
		ZCFormField zcFormField = CPAImplUtil.getFormField(this.getRecordStore().getId(), fieldName);
		return this.getDisplayValue(zcFormField.getFormComponentId());
	}

	private List<Object> getUserDefinedMultiSelectFieldValues(Long formComponentId) {
		List<Object> resultList = new ArrayList<Object>();
		Iterator<Object> iter =(Iterator<Object>)valueMap.getMulti(formComponentId);
		while(iter.hasNext())
		{
			resultList.add(iter.next());
		}
		// When nothing is stored, null is returned rather than an empty list, so callers must
		// check for null.
		return resultList.isEmpty() ? null : resultList;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Record getRelatedRecord(Long formComponentId) throws LimitationException
	{
		// Every getRelatedRecord and getRelatedRecords overload throws, whatever id, name,
		// relation or sort fields are passed.
		throw new LimitationException("Related Fields are not supported as of now, in Integration third party form");
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Record getRelatedRecord(String fieldName) throws Exception
	{
		throw new LimitationException("Related Fields are not supported as of now, in Integration third party form");
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Iterator<Record> getRelatedRecords(Long formComponentId) throws LimitationException
	{
		throw new LimitationException("Related Fields are not supported as of now, in Integration third party form");
	}

	@SuppressWarnings("rawtypes")
	public Iterator<Record> getRelatedRecords(String fieldName) throws Exception
	{
		throw new LimitationException("Related Fields are not supported as of now, in Integration third party form");
	}
	
	@Override
	public Iterator<Record> getRelatedRecords(Long formComponentId, List<SortField> sortFields)
			throws LimitationException {
		throw new LimitationException("Related Fields are not supported as of now, in Integration third party form");
	}
	
	@SuppressWarnings("rawtypes")
	public Iterator<Record> getRelatedRecords(String fieldName, List<SortField> sortFields) throws Exception {
		throw new LimitationException("Related Fields are not supported as of now, in Integration third party form");
	}
	
	public Iterator<Record> getRelatedRecords(Relation relation) throws Exception {
		throw new LimitationException("Related Fields are not supported as of now, in Integration third party form");
	}
	
	public Iterator<Record> getRelatedRecords(Relation relation, List<SortField> sortFields) throws Exception {
		throw new LimitationException("Related Fields are not supported as of now, in Integration third party form");
	}
	
	public Object getExpressionValue(String formComponentId) throws LimitationException
	{
		throw new LimitationException("Expression Fields are not supported as of now, in Integration third party form");
	}

	@Override
	public void set(Long formComponentId, Object value) throws LimitationException
	{
		// Every set, addValue and removeValue overload throws, so values can only come from
		// fillFromJSON or the public setters above.
		throw new LimitationException("Write Operations are not support as of now, in Integration third party form");
	}

	@Override
	public void set(String fieldName, Object value) throws Exception {
		throw new LimitationException("Write Operations are not support as of now, in Integration third party form");
	}
	
	@Override
	public void set(Long formComponentId, List<Object> value) throws LimitationException
	{
		throw new LimitationException("Write Operations are not support as of now, in Integration third party form");
	}

	public void set(String fieldName, List<Object> values) throws Exception {
		throw new LimitationException("Write Operations are not support as of now, in Integration third party form");
	}	

	@Override
	public void addValue(Long formComponentId, Object value) throws LimitationException
	{
		throw new LimitationException("Write Operations are not support as of now, in Integration third party form");
	}

	public void addValue(String fieldName, Object value) throws Exception {
		throw new LimitationException("Write Operations are not support as of now, in Integration third party form");
	}

	@Override
	public void removeValue(Long formComponentId, Object value) throws LimitationException
	{
		throw new LimitationException("Write Operations are not support as of now, in Integration third party form");
	}

	public void removeValue(String fieldName, Object value) throws Exception {
		throw new LimitationException("Write Operations are not support as of now, in Integration third party form");
	}
	
	@Override
	public boolean isConditionMatched(String alias) throws LimitationException {
		throw new LimitationException("Condtion formatting is not support as of now , in Integration third party form");
	}
	
	@Override
	public Integer getCommentCount() throws Exception 
	{
		return null;
	}
	
	//Below methods are not part of external interface, Used for internal calculations Starts Here
	
	public Object getPkValue()
	{
		return pkValue;
	}
	
	public void setPkValue(Object pkValue)
	{
		this.pkValue = pkValue;
	}

	/**
	 * Each select field's JSON value is converted and stored, and then the key value is stored.
	 * JSONObject.get throws JSONException when a label is missing, so every select field's label,
	 * and the key label, must be present in jsonRecord.
	 */
	public void fillFromJSON(JSONObject jsonRecord,RecordQueryAssist rqAssist ) throws DataAccessException, MissingMetaObjectException, JSONException, ParseException 
	{
		List<ZCFormField> selectFieldList = rqAssist.getSelectFields();
		String pkLabelName = rqAssist.getPkLableName();
		SimpleDateFormat serviceDateFormat = rqAssist.getServiceDateFormat();
		ZCForm form = CPAImplUtil.MMB.getForm(this.recordSet.getRecordStore().getId());
		for(ZCFormField formField : selectFieldList)
		{
			String labelName = formField.getLabelName();
			Object value = formatData(formField,jsonRecord.get(labelName),serviceDateFormat);
			if(formField.isMultiSelectField()) {
				// A null multi-select value is still passed to putMulti, so the field gets an
				// entry even when the service sent nothing.
				if(value == null) {
					setMultiSelectFieldValue(formField.getFormComponentId(), value);
				}
				else {	
					// A non-null multi-select value must be a JSONArray. Each element is stored as
					// a string via getString, so [1,2] is stored as "1" and "2".
					JSONArray values = (JSONArray) value;
					for(int i=0; i<values.length(); i++) {
						setMultiSelectFieldValue(formField.getFormComponentId(), values.getString(i));
					}
				}
			} else {
				setBasicFieldValue(formField.getFormComponentId(), value);
			}
		}
		// The key value bypasses formatData. The key field's id and the record-link component id
		// both receive the same object, which is also kept in pkValue.
		ZCFormField formField = form.getFormField(pkLabelName);
		pkValue = jsonRecord.get(pkLabelName);
		setBasicFieldValue(formField.getFormComponentId(), pkValue);
		setBasicFieldValue(rqAssist.getRecordLinkIdFormCompId(), pkValue);
	}
	
	// Converts the service's string value to the Java type of the field's component type id
	private Object formatData(ZCFormField formField,Object value,SimpleDateFormat serviceDateFormat) throws ParseException 
	{
		// Both JSONObject.NULL and a Java null become null, so callers only ever see one form of a
		// missing value.
		if(JSONObject.NULL.equals(value) || (value == null))
		{
			return null;
		}
		// Each converting case casts the value to String, so a non-string JSON value, such as a
		// bare number, throws ClassCastException there.
		switch(formField.getComponentType().getIntValue())
		{
			case 5 : 
			{
				// NUMBER and Simple give a Long, and DECIMAL gives a Double. Any other display
				// type, such as CURRENCY or PERCENTAGE, also gives a Double. For example, "42" gives 42L
				// under NUMBER and 42.0 under DECIMAL.
				String displayType = (formField.getFormNumberFieldEntity()).getDisplayType();
				if(displayType.equals("NUMBER") || displayType.equals("Simple"))
					return Long.valueOf((String)value);
				else if(displayType.equals("DECIMAL"))
					return Double.valueOf((String)value);
				return Double.valueOf((String)value);
			}
			// These two types always give a Double, so "3" gives 3.0.
			case 6:
			case 7 : 
			{
				return Double.valueOf((String)value);
			}
			case 9:
				// Boolean.valueOf gives true only for "true", ignoring case. Any other string,
				// such as "yes" or "1", gives false.
				return Boolean.valueOf((String)value);
			case 10:
				// The date is parsed with the service's date format from RecordQueryAssist. An
				// unparseable string throws ParseException, which stops fillFromJSON and
				// propagates to its caller.
				return serviceDateFormat.parse((String)value);
			// This type, and any type not listed, returns the raw JSON value unchanged.
			case 13: 
				return value;
		}
		return value;
	}
	
	//Below methods are not part of external interface, Used for internal calculations Ends Here
}
