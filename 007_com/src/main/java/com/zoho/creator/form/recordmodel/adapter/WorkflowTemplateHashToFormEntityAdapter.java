/*
 * Presents a workflow template Hashtable, keyed by field label name, as a FormEntity for one form.
 * The constructor scans the hash once to build the field-key set. A plain value field gives one
 * key, and a composite field gives one key per sub-field found in its CompositeData. setValue
 * cleans a value with the entity-to-hash sanitizer and writes it into the caller's own Hashtable,
 * and getValue reads an entry and cleans it with the reverse sanitizer.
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
		this.fieldKeySet = fillFieldKeySet();
	}

	/**
	 * Hash keys that match no form field, or a field that is neither composite nor a value field,
	 * are skipped. The set is assigned before the loop because fillCompositeFieldKeys adds to it
	 * directly, and checked exceptions are wrapped so the constructor need not declare them.
	 */
	private Set<FieldKey> fillFieldKeySet() {
		fieldKeySet = new HashSet<FieldKey>();
		for (String key : workflowTemplateHash.keySet()) {
			try {
				ZCFormField zcFormField = getForm().getFormField(key);
				if(zcFormField != null) {
					if(zcFormField.isCompositeField()) {
						fillCompositeFieldKeys(zcFormField);
					}else if(zcFormField.isValueField()) {
						fieldKeySet.add(FormEntityUtil.getFieldKey(zcFormField));
					}
				}
			}catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return fieldKeySet;
	}
	
	
	/**
	 * A sub-field label becomes a key only if it is in both the stored CompositeData and the
	 * field's group map, and the key pairs the parent label with the sub-field label.
	 */
	private void fillCompositeFieldKeys(ZCFormField zcFormField) throws Exception {
		String parentFieldLabelName = zcFormField.getLabelName();
		CompositeData compositeData=  (CompositeData) workflowTemplateHash.get(parentFieldLabelName);
		if(compositeData != null) {
			Map<String, ZCFormField> subFieldMap = zcFormField.getGroupFieldsByLabelName();
			for (String subFieldLabelName : compositeData.getRecordMap().keySet()) {
				ZCFormField subField = subFieldMap.get(subFieldLabelName);
				if(subField != null) {
					fieldKeySet.add(new FieldKey(parentFieldLabelName, subFieldLabelName));
				}
			}
		}
	}

	@Override
	public Set<FieldKey> getFields() throws Exception {
		// Returns a copy, so callers cannot change the adapter's own key set.
		return new HashSet<FieldKey>(fieldKeySet);
	}

	@Override
	public void setValue(FieldKey fieldKey, Object value) throws Exception {
		ZCFormField zcFormField = FormEntityUtil.getFormField(getForm(), fieldKey);
		if(zcFormField == null) {
			return;
		}
		value = entityToWorkflowTemplateHashSanitizer.sanitize(zcFormField, value);
		// A composite sub-field lives inside its parent's CompositeData. A missing one is created
		// and stored under the parent label, and the value is kept as its String.valueOf text.
		if(zcFormField.isCompositeComponent()) {
			CompositeData compositeData = (CompositeData) workflowTemplateHash.get(fieldKey.getParentLabelName());
			if(compositeData == null) {
				compositeData = new CompositeData();
			}
			compositeData.setCD(fieldKey.getLabelName(), String.valueOf(value));
			workflowTemplateHash.put(fieldKey.getParentLabelName(), compositeData);
		}else if(value ==null) {
			workflowTemplateHash.remove(fieldKey.getLabelName());
		}else {
			workflowTemplateHash.put(fieldKey.getLabelName(), value);
		}
		// The key is recorded even after a removal, so getFields still lists it.
		addToFieldKeySetIfNotExist(fieldKey);
	}

	@Override
	public Object getValue(FieldKey fieldKey) throws Exception {
		ZCFormField zcFormField = FormEntityUtil.getFormField(getForm(), fieldKey);
		if(zcFormField == null) {
			return null;
		}
		Object value;
		if(zcFormField.isCompositeComponent()) {
			CompositeData compositeData = (CompositeData) workflowTemplateHash.get(fieldKey.getParentLabelName());
			// With no CompositeData for the parent, null is returned without calling the
			// sanitizer.
			if(compositeData == null) {
				return null;
			}
			value = compositeData.getCD(fieldKey.getLabelName());
		}else {
			value = workflowTemplateHash.get(fieldKey.getLabelName());
		}
		return workflowTemplateHashToEntitySanitizer.sanitize(zcFormField, value);
	}
	
	private void addToFieldKeySetIfNotExist(FieldKey fieldKey) {
		if(!fieldKeySet.contains(fieldKey)) {
			fieldKeySet.add(fieldKey);
		}
	}

}
