/*
 * Presents a Hashtable of workflow values, keyed by field label name, as a FormEntity of the given
 * form. The constructor scans the hash keys against the form's fields to build the set of known
 * field keys. getValue and setValue look up the form field for a key and put composite sub-field
 * values inside a CompositeData stored under the parent label; all other values sit directly under
 * their own label. Values pass through one sanitizer on the way in and the other on the way out.
 * setValue writes straight into the caller's Hashtable and adds the key to the known set.
 */
package com.zoho.creator.form.recordmodel.adapter;

import com.adventnet.appcreator.forms.CompositeData;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.FormEntityUtil;
import com.zoho.creator.form.recordmodel.sanitizer.EntityToWorkflowTemplateHashSanitizer;
import com.zoho.creator.form.recordmodel.sanitizer.WorkflowTemplateHashToEntitySanitizer;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WorkflowTemplateHashToFormEntityAdapter extends FormEntity {
	
	private Hashtable<String, Object> workflowTemplateHash;
	private Set<FieldKey> fieldKeySet;
	private EntityToWorkflowTemplateHashSanitizer entityToWorkflowTemplateHashSanitizer;
	private WorkflowTemplateHashToEntitySanitizer workflowTemplateHashToEntitySanitizer;
	
	public WorkflowTemplateHashToFormEntityAdapter(ZCForm form, Hashtable<String, Object> workflowTemplateHash) {
		super(form);
		this.workflowTemplateHash = workflowTemplateHash;
		this.entityToWorkflowTemplateHashSanitizer = EntityToWorkflowTemplateHashSanitizer.getInstance();
		this.workflowTemplateHashToEntitySanitizer = WorkflowTemplateHashToEntitySanitizer.getInstance();
		this.fieldKeySet = this.fillFieldKeySet();
	}

	private Set<FieldKey> fillFieldKeySet() {
		// The field is assigned here, not just returned, because fillCompositeFieldKeys adds to
		// this.fieldKeySet directly.
		this.fieldKeySet = new HashSet<>();
		Iterator<String> fieldIterator = this.workflowTemplateHash.keySet().iterator();
		while (fieldIterator.hasNext()) {
			String key = fieldIterator.next();
			try {
				// Hash keys that name no form field are skipped. Any exception from the lookup is
				// rethrown unchecked, so it makes the constructor fail.
				ZCFormField zcFormField = this.getForm().getFormField(key);
				if (zcFormField != null) {
					if (zcFormField.isCompositeField()) {
						this.fillCompositeFieldKeys(zcFormField);
					} else {
						// Non-composite fields count only if they are value fields; other form
						// fields found in the hash are left out of the set.
						if (zcFormField.isValueField()) {
							this.fieldKeySet.add(FormEntityUtil.getFieldKey(zcFormField));
						}
					}
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return this.fieldKeySet;
	}
	
	/**
	 * Adds one key for each sub-field name that appears both in the stored CompositeData and in
	 * the field's group fields. If no CompositeData is stored under the parent label, no keys are
	 * added.
	 */
	private void fillCompositeFieldKeys(ZCFormField zcFormField) throws Exception {
		String parentFieldLabelName = zcFormField.getLabelName();
		CompositeData compositeData = (CompositeData) this.workflowTemplateHash.get(parentFieldLabelName);
		if(compositeData != null) {
			Map<String, ZCFormField> subFieldMap = zcFormField.getGroupFieldsByLabelName();
			Iterator<String> compositeFieldNameIterator = compositeData.getRecordMap().keySet().iterator();
			while(compositeFieldNameIterator.hasNext()) {
				String subFieldLabelName = compositeFieldNameIterator.next();
				ZCFormField subField = subFieldMap.get(subFieldLabelName);
				if(subField != null) {
					// For example, parent "Address" holding sub-field "City" gives
					// FieldKey("Address", "City").
					this.fieldKeySet.add(new FieldKey(parentFieldLabelName, subFieldLabelName));
				} 
			}
			
		}
	}

	@Override
	public Set<FieldKey> getFields() throws Exception {
		// Returns a copy, so callers cannot change the key set this entity tracks.
		return new HashSet<>(this.fieldKeySet);
	}

	@Override
	public void setValue(FieldKey fieldKey, Object value) throws Exception {
		
		ZCFormField zcFormField = FormEntityUtil.getFormField(this.getForm(), fieldKey);
		// Keys that match no form field are silently ignored.
		if(zcFormField == null) {
			return;
		}
		value = this.entityToWorkflowTemplateHashSanitizer.sanitize(zcFormField, value);
		if(zcFormField.isCompositeComponent()) {
			CompositeData compositeData = (CompositeData) this.workflowTemplateHash.get(fieldKey.getParentLabelName());
			if(compositeData == null) {
				// A missing CompositeData is created here and stored by the put below. For one
				// that already exists, the put stores it again under the same label.
				compositeData = new CompositeData();
			}
			// The value is stored as text; a null value clears the sub-field.
			compositeData.setCD(fieldKey.getLabelName(), value == null ? null : String.valueOf(value));
			this.workflowTemplateHash.put(fieldKey.getParentLabelName(), compositeData);
		}else {
			this.workflowTemplateHash.put(fieldKey.getLabelName(), value);
		}
		// Records the written key, so getFields includes fields set after construction.
		this.addToFieldKeySetIfNotExist(fieldKey);
	}
	
	@Override
	public Object getValue(FieldKey fieldKey) throws Exception{
		
		ZCFormField zcFormField = FormEntityUtil.getFormField(this.getForm(), fieldKey);
		if(zcFormField == null) {
			return null;
		}
		Object value;
		// Reads follow the same layout as setValue. A missing CompositeData returns null without
		// sanitizing, while a missing plain label passes null to the sanitizer.
		if(zcFormField.isCompositeComponent()) {
			CompositeData compositeData = (CompositeData) this.workflowTemplateHash.get(fieldKey.getParentLabelName());
			if(compositeData == null) {
				return null;
			}
			value = compositeData.getCD(fieldKey.getLabelName());
		}else {
			value = this.workflowTemplateHash.get(fieldKey.getLabelName());
		}
		return this.workflowTemplateHashToEntitySanitizer.sanitize(zcFormField, value);
	}
	
	private void addToFieldKeySetIfNotExist(FieldKey fieldKey) {
		if(!this.fieldKeySet.contains(fieldKey)) {
			this.fieldKeySet.add(fieldKey);
		}
	}
	
}
