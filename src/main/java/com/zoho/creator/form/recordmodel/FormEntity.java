/*
 * Holds field values for one form record, keyed by FieldKey, and passes every write through a
 * sanitizer. A value given for a composite field as a JSONObject is split into one entry per
 * subfield, each sanitized on its own. A key that was never set is read from an optional older
 * entity, so an entity holding changes can sit over one that holds the stored record. getRecord
 * follows that same chain.
 */
package com.zoho.creator.form.recordmodel;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.datacontract.Entity;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.form.recordmodel.sanitizer.FormDataSanitizer;
import com.zoho.creator.form.recordmodel.sanitizer.SimpleFormDataSanitizer;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class FormEntity implements Entity {

	
	protected final ZCForm form;
	/**
	 * Keys are always rebuilt from the field by getFieldKey: composite components use parent and
	 * child labels, other fields their own label.
	 */
	protected final Map<FieldKey, Object> valueMap;
	private final FormDataSanitizer formDataSanitizer;
	/**
	 * Set by package code; getValue and getRecord consult it when this entity lacks a key or a
	 * record.
	 */
	private FormEntity oldEntity;
	
	
	private RecordModelEnums.RecordType recordType;
	
	public RecordModelEnums.RecordType getRecordType() {
		return recordType;
	}
	public void setRecordType(RecordModelEnums.RecordType recordType) {
		this.recordType = recordType;
	}
	public FormEntity(ZCForm form) {
		// Uses the simple sanitizer singleton when none is given.
		this(form, SimpleFormDataSanitizer.getInstance());
	}
	
	public  FormEntity(ZCForm form,FormDataSanitizer formDataSanitizer) {
		this.form = form;
		this.valueMap = new HashMap<FieldKey, Object>();
		this.formDataSanitizer = formDataSanitizer;
	}
	
	@Deprecated
	@Override
	public void setValue(Long formComponentId, Object value) throws Exception {
		// Resolves the component id to a field; unknown ids are ignored without error.
		ZCFormField formField = form.getFormField(formComponentId);
		if (formField == null) {
			return;
		}
		FieldKey fieldKey = FormEntityUtil.getFieldKey(formField);
		setValue(fieldKey, value);
	}

	
	@Override
	public void setValue(FieldKey fieldKey, Object value) throws Exception {
		// Keys that match no field are ignored. The sanitizer runs first, so its output is what
		// gets compared with the no-change marker and then stored.
		ZCFormField formField = FormEntityUtil.getFormField(form, fieldKey);
		if (formField == null) {
			return;
		}
		value = formDataSanitizer.sanitize(formField, value);

		if (FormConstants.VALUE_NO_CHANGE.equals(value)) {
			return;
		}
		
		
		// A non-null value for a composite field must be a JSONObject and is split into subfields;
		// a null value is stored under the composite field's own key.
		if (formField.isCompositeField() && value != null) {
			setCompositeFieldValues(formField,(JSONObject) value);            
			return;
		}
		
		valueMap.put(FormEntityUtil.getFieldKey( formField), value);
	}
	
	/**
	 * Each JSON key becomes a child key under the composite label and goes back through setValue;
	 * for example, {"first":"A","last":"B"} on field "name" stores ("name","first") and
	 * ("name","last").
	 */
	private void setCompositeFieldValues(ZCFormField formField, JSONObject value) throws Exception {
		for(String subFieldLabelName: ((JSONObject) value).keySet()) {
			Object subFieldValue = ((JSONObject) value).get(subFieldLabelName);
			setValue(new FieldKey(formField.getLabelName(), subFieldLabelName), subFieldValue);		    
		}
	}
	@Deprecated
	@Override
	public Object getValue(Long formCompId) throws Exception {
		// Resolves the component id to a field and delegates to the key lookup.
		ZCFormField formField = form.getFormField(formCompId);
		return getValue(FormEntityUtil.getFieldKey(formField));
	}

	@Override
	public Set<FieldKey> getFields() throws Exception {
		// Returns a copy of only the locally set keys, without the older entity's, so callers
		// cannot change valueMap through it.
		return new HashSet<>(valueMap.keySet());
	}

	@Override
	public Long getFormId() {
		return form.getFormId();
	}
	
	@Override
	public Object getValue(FieldKey fieldKey) throws Exception {
		// A locally set key wins even when its value is null; otherwise the lookup walks down the
		// older-entity chain.
		if(valueMap.containsKey(fieldKey)) {
			return valueMap.get(fieldKey);
		}else if(oldEntity != null) {
			return oldEntity.getValue(fieldKey);
		}
		return null;// not set and not available in record.
	}


	public ZCForm getForm() {
		return form;
	}

	void setOldEntity(FormEntity oldEntity) {
		this.oldEntity = oldEntity;		
	}
	FormEntity getOldEntity() {
		return oldEntity;
	}
	Record getRecord() {
		// The chain ends at an entity that supplies a record; an entity with no older entity
		// throws unless a subclass overrides this.
		if (oldEntity != null) {
			return oldEntity.getRecord();
		}
		throw new UnsupportedOperationException("The record object can only be accessed for records that have already been persisted in the table.");
	}
	
	
	
}
