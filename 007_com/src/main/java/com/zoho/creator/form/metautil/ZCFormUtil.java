/*
 * Selects form component ids from a ZCForm's field map by testing each field's component entity
 * against a BeanPredicate, either lazily through a filtered iterator or eagerly into sets. One
 * method also walks the forms referenced by subform fields and returns main and subform matches
 * together in an integer-keyed map. Other methods find a composite field's grouped sub-field, or
 * check whether a field feeds a visible formula field. All methods are static and keep no state
 * between calls.
 */
package com.zoho.creator.form.metautil;

import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;

public class ZCFormUtil 
{
	/**
	 * Filtering is lazy: the predicate runs only as the caller advances the iterator, and it is
	 * given the field's component entity, not the ZCFormField itself.
	 */
	public static Iterator<ZCFormField> getFormFieldsIterator(final ZCForm form, final BeanPredicate predicate)
	{
		return IteratorUtils.filteredIterator(form.getFormFieldsMap().values().iterator(), new Predicate() {
			@Override
			public boolean evaluate(Object fieldObject) {
				ZCFormField field = (ZCFormField) fieldObject;
				return predicate.evaluate(field.getFormComponentEntity());
			}
		});
	}
	
	/**
	 * Returns the map keys, which are form component ids, of the matching fields; a null predicate
	 * accepts every field.
	 */
	public static Set<Long> getFormFieldsSet(final ZCForm form, final BeanPredicate predicate) throws Exception
	{
		Set<Long> fieldsSet = new HashSet<Long>();
		Map<Long,ZCFormField> fieldsMap = form.getFormFieldsMap();
		for (Long formCompId: fieldsMap.keySet()) 
		{
			if(predicate != null && !predicate.evaluate(fieldsMap.get(formCompId).getFormComponentEntity()))
			{
				continue;
			}
			fieldsSet.add(formCompId);
		}
		return fieldsSet;
	}
	public static HashMap<Integer, Object> getMainAndSubFormFieldsSet(ZCForm formMeta, final BeanPredicate predicate, boolean includeExistSubform) throws Exception {
		
		Set<Long> mainFormFieldsSet = new HashSet<Long>();
		HashMap<Long,Set<Long>> subFormFieldsMap = new HashMap<Long,Set<Long>>();
		Map<Long,ZCFormField> fieldsMap = formMeta.getFormFieldsMap();
		// A subform field is searched for sub-fields whether or not it passed the predicate
		// itself, so a non-matching subform can still contribute an entry under key 2.
		for (Long formCompId: fieldsMap.keySet()) 
		{
			if(predicate == null || predicate.evaluate(fieldsMap.get(formCompId).getFormComponentEntity()))
			{
				mainFormFieldsSet.add(formCompId);
			}
			ZCFormField fieldMeta = fieldsMap.get(formCompId);
			if(fieldMeta.isSubForm())
			{
				ZCForm refForm = fieldMeta.getRefForm();
				// Referenced forms are walked only when the caller asks for existing subforms or
				// the referenced form's category is inline.
				if(includeExistSubform || FormEnums.FormCategory.isInlineForm(refForm.getFormEntity().getCategory()))
				{
					Map<Long,ZCFormField> subFormsFieldsMap = refForm.getFormFieldsMap();
					Set<Long> subFormFieldsSet = new HashSet<Long>();
					for (Long subFormCompId : subFormsFieldsMap.keySet()) 
					{
						if(predicate != null && !predicate.evaluate(subFormsFieldsMap.get(subFormCompId).getFormComponentEntity()))
						{
							continue;
						}
						subFormFieldsSet.add(subFormCompId);
					}
					if(!subFormFieldsSet.isEmpty())
					{
						subFormFieldsMap.put(formCompId,subFormFieldsSet);
					}
				}
			}
		}
		// Key 1 holds the main form field ids, key 2 the subform field ids per subform field
		HashMap<Integer, Object> mainAndSubFormFields = new HashMap<Integer, Object>();
		// Entries are added only when non-empty, so every set stored under key 2 has members,
		// callers must read a missing key as no matches, and with nothing matched the returned map
		// is empty.
		if(!mainFormFieldsSet.isEmpty())
		{
			mainAndSubFormFields.put(1, mainFormFieldsSet);
		}
		if(!subFormFieldsMap.isEmpty())
		{
			mainAndSubFormFields.put(2, subFormFieldsMap);
		}
		return mainAndSubFormFields;
	}
	
	public static ZCFormField getCompositeSubField(ZCFormField parentField, Long subFieldFormCompId) throws Exception
	{
		Iterator<Form_Component_Group> formComponentGroupItr = parentField.getFormComponentGroupEntities();
		while (formComponentGroupItr.hasNext()) 
		{
			Form_Component_Group formComponentGroup = formComponentGroupItr.next();
			// The id is returned only if it is one of the parent's grouped component ids, and is
			// then resolved on the parent's form; otherwise the result is null.
			if(formComponentGroup.getGroupedFormComponentId().equals(subFieldFormCompId))
			{
				return parentField.getForm().getFormField(subFieldFormCompId);
			}
		}
		return null;
	}
	
	public static ZCFormField getCompositeSubField(ZCFormField parentField, String subFieldLabelName) throws Exception
	{
		Iterator<Form_Component_Group> formComponentGroupItr = parentField.getFormComponentGroupEntities();
		while (formComponentGroupItr.hasNext()) 
		{
			Form_Component_Group formComponentGroup = formComponentGroupItr.next();
			ZCFormField subField = parentField.getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
			// Matches on an exact, case-sensitive label; the first grouped sub-field in group
			// order wins, and null means no sub-field had that label.
			if(subField.getLabelName().equals(subFieldLabelName))
			{
				return subField;
			}
		}
		return null;
	}
	public static boolean hasVisibleDependentFormulaFields(ZCFormField field,ZCForm form) throws Exception
	{
		Set<Long> fieldHaveDependentFormulaFields = field.getTargetFormulaFields();
		List<Long> currentFormFormulaComponent = form.getFormulaComponentIds();
		if(!fieldHaveDependentFormulaFields.isEmpty())
		{
			for(Long formulaFieldId:fieldHaveDependentFormulaFields)
			{
				// A target formula id counts only if it is also among this form's formula
				// components and its script workflow entity exists and is marked visible; the loop
				// stops at the first such field.
				if(currentFormFormulaComponent.contains(formulaFieldId))
				{
					ZCFormField formulaField = form.getFormField(formulaFieldId);
					Form_Script_Workflow formScriptWorkflow = formulaField.getFormScriptWorkflowEntity();
					if(formScriptWorkflow != null && formScriptWorkflow.getIsVisible())
					{
						return true;
					}
				}
			}
		}
		return false;
	}
}
