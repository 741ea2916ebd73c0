/*
 * Read-only FormEntity view of a cpa Record, addressing values by field label name. getValue
 * resolves a FieldKey or component id to a ZCFormField, then reads composite sub-fields through a
 * CompoundSubField of parent and sub label, turns sub-form fields into entities of the referenced
 * form, and reads everything else by label. Both setValue overloads and the old-entity accessors
 * throw UnsupportedOperationException.
 */
package com.zoho.creator.form.recordmodel;

import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FormRecordEntity extends FormEntity{

	private Record record;
	private List<ZCFormField> availableFields;
	/**
	 * Only the three-argument constructor sets this, and getFields works only when it is set.
	 */
	private Set<FieldKey> fieldKeySet;
	
	/**
	 * Entities built this way, including the sub-form entries created in getValue, have no field
	 * set, so getFields throws for them.
	 */
	public FormRecordEntity(ZCForm form,Record record) {
		super(form);
		this.record = record;
	}

	public FormRecordEntity(ZCForm form, Record record, Set<FieldKey> fieldKeySet) {
		super(form);
		this.record = record;
		this.fieldKeySet = fieldKeySet;
	}

	@Override
	public void setValue(Long formComponentId, Object value) throws Exception {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public void setValue(FieldKey fieldKey, Object value) throws Exception {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public Object getValue(FieldKey fieldKey) throws Exception{
		ZCFormField formField = FormEntityUtil.getFormField(form, fieldKey);
		return getValue(formField);
	}

	@Override
	public Object getValue(Long formCompId) throws Exception{
		ZCFormField formField = getForm().getFormField(formCompId);
		return getValue(formField);
	}
	
	/**
	 * For a sub-form field each related Record is wrapped in a new FormRecordEntity of the
	 * referenced form, returned as a List<FormEntity> in the related records' iteration order.
	 */
	private Object getValue(ZCFormField zcFormField) throws Exception {
		if(zcFormField.isCompositeComponent()){
			return this.record.get(new CompoundSubField(zcFormField.getParentGroupField().getLabelName(), zcFormField.getLabelName()));
		}
		if(zcFormField.isSubForm()){
			Iterator<Record> relatedRecords = this.record.getRelatedRecords(zcFormField.getLabelName());
			List<FormEntity> relatedEntities = new ArrayList<>();
			ZCForm refForm = zcFormField.getRefForm();
			while(relatedRecords.hasNext()){
				Record record = relatedRecords.next();
				relatedEntities.add(new FormRecordEntity(refForm, record));
			}
			return relatedEntities;
		}
		return this.record.get(zcFormField.getLabelName());
	}

	@Override
	public Set<FieldKey> getFields() throws Exception {
		// Returns a copy so the set given at construction stays unchanged.
		if(this.fieldKeySet != null) {
			return new HashSet<>(this.fieldKeySet);
		}
		throw new UnsupportedOperationException("Cannot get Field set for the Entity that is created from Record Object");
	}

	/**
	 * Both old-entity accessors throw, so this type never carries an old entity.
	 */
	@Override
	void setOldEntity(FormEntity oldEntity) { //Not implemented
		throw new UnsupportedOperationException("It is already a reference Entity");
	}

	@Override
	FormEntity getOldEntity(){
		throw new UnsupportedOperationException("It is already a reference Entity");
	}

	@Override
	Record getRecord() {
		return record;
	}

}
