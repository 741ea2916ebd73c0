/*
 * Adapts a form's workflow template Hashtable, keyed by field label name, to the FormEntity
 * interface, so callers read and write values by FieldKey. The constructor scans the hash once to
 * build the set of field keys, expanding each composite field stored as CompositeData into one key
 * per sub field the form still defines. setValue sanitizes a value into hash form and writes it
 * into the caller's Hashtable. getValue reads a value and sanitizes it back to entity form. Each
 * write also records its key so that getFields reports it.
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

	/**
	 * This is the caller's own hashtable rather than a copy, so every setValue change is visible
	 * to whoever passed it in.
	 */
	private Hashtable<String, Object> workflowTemplateHash;
	private Set<FieldKey> fieldKeySet;
	private EntityToWorkflowTemplateHashSanitizer entityToWorkflowTemplateHashSanitizer;
	private WorkflowTemplateHashToEntitySanitizer workflowTemplateHashToEntitySanitizer;
	
	public WorkflowTemplateHashToFormEntityAdapter(ZCForm form, Hashtable<String, Object> workflowTemplateHash) {
		super(form);
		this.workflowTemplateHash = workflowTemplateHash;
		entityToWorkflowTemplateHashSanitizer = EntityToWorkflowTemplateHashSanitizer.getInstance();
		workflowTemplateHashToEntitySanitizer = WorkflowTemplateHashToEntitySanitizer.getInstance();
		// Must run after workflowTemplateHash is assigned, because fillFieldKeySet iterates over
		// its keys.
		this.fieldKeySet = fillFieldKeySet();
	}

	
	private Set<FieldKey> fillFieldKeySet() 
	{
		this.fieldKeySet = new HashSet<FieldKey>();
		for(String key : workflowTemplateHash.keySet())
		{
			try
			{			
				// Hash keys with no matching form field are skipped, and so are fields that are
				// neither composite nor value fields; any exception from the lookup is rethrown
				// unchecked, which makes construction fail.
				ZCFormField zcFormField = this.getForm().getFormField(key);
				if(zcFormField != null)
				{
					if(zcFormField.isCompositeField()) // workflowhash stores composite field as CompositeData
					{
						fillCompositeFieldKeys(zcFormField);
						continue;
					}
					
					if(zcFormField.isValueField())
					{
						fieldKeySet.add(FormEntityUtil.getFieldKey(zcFormField));
					}
				}
			} 
			catch(Exception e)
			{
				throw new RuntimeException(e);
			}
		}
		return this.fieldKeySet;
	}
	
	private void fillCompositeFieldKeys(ZCFormField zcFormField) throws Exception 
	{
		String parentFieldLabelName = zcFormField.getLabelName();
		
		// Assumes the composite field's entry in the hash is a CompositeData; any other type
		// throws ClassCastException.
		CompositeData compositeData = (CompositeData) workflowTemplateHash.get(parentFieldLabelName);
		if(compositeData != null)
		{
			Map<String, ZCFormField> subFieldMap = zcFormField.getGroupFieldsByLabelName();
			Set<String> subFieldLabelNameSet = compositeData.getRecordMap().keySet(); // to iterate over added sub fields only
		
			for(String subFieldLabelName : subFieldLabelNameSet)
			{
				ZCFormField subField = subFieldMap.get(subFieldLabelName);
				// Sub field labels present in the record map but missing from the form's group
				// fields are left out of the key set.
				if(subField != null) //check for field is not deleted
				{
					fieldKeySet.add(new FieldKey(parentFieldLabelName, subFieldLabelName));
				}
			}
		}
	}

	@Override
	public Set<FieldKey> getFields() throws Exception {
		// Returns a copy, so callers cannot change the adapter's internal key set.
		return new HashSet<FieldKey>(this.fieldKeySet); //clone
	}

	@Override
	public void setValue(FieldKey fieldKey, Object value) throws Exception {
		ZCFormField zcFormField = FormEntityUtil.getFormField(this.getForm(), fieldKey);
		// Keys that resolve to no form field are ignored silently.
		if(zcFormField == null) return;
		
		value = entityToWorkflowTemplateHashSanitizer.sanitize(zcFormField, value);
		if(zcFormField.isCompositeComponent())
		{
			CompositeData compositeData = (CompositeData) workflowTemplateHash.get(fieldKey.getParentLabelName());
			if(compositeData == null)
			{
				// When the parent has no entry yet, a new CompositeData is created; the put below
				// stores it in the hash.
				compositeData = new CompositeData();
			}
			// Non-null values are stored as strings, so an Integer 5 becomes "5"; null stays null
			// inside the composite.
			compositeData.setCD(fieldKey.getLabelName(), value == null ? null : String.valueOf(value));
			workflowTemplateHash.put(fieldKey.getParentLabelName(), compositeData);
		}
		else
		{
			// Hashtable rejects null values with NullPointerException, so clearing a plain field
			// removes its key instead.
			if(value == null)
			{
				workflowTemplateHash.remove(fieldKey.getLabelName());
			}
			else
			{
				workflowTemplateHash.put(fieldKey.getLabelName(), value);
			}
		}
		// The key is recorded even when the value was cleared, so getFields keeps listing it.
		addToFieldKeySetIfNotExist(fieldKey);
	}

	@Override
	public Object getValue(FieldKey fieldKey) throws Exception {
		ZCFormField zcFormField = FormEntityUtil.getFormField(this.getForm(), fieldKey);
		if(zcFormField == null) return null;
		
		Object value = null;
		if(zcFormField.isCompositeComponent())
		{
			CompositeData compositeData = (CompositeData) workflowTemplateHash.get(fieldKey.getParentLabelName());
			// A missing composite yields null directly and skips the sanitizer.
			if(compositeData == null) return null;
			value = compositeData.getCD(fieldKey.getLabelName());
		}
		else
		{
			value = workflowTemplateHash.get(fieldKey.getLabelName());
		}
		// Plain-field values, null included, go through the sanitizer before being returned.
		return workflowTemplateHashToEntitySanitizer.sanitize(zcFormField, value);
	}

	private void addToFieldKeySetIfNotExist(FieldKey fieldKey)
	{
		if(!this.fieldKeySet.contains(fieldKey))
		{
			this.fieldKeySet.add(fieldKey);
		}
	}
}
