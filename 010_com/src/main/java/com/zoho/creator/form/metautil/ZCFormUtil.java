/*
 * Selects a form's fields by a predicate that is tested against each field's component entity, and
 * returns field objects, component-id sets, or ids split between main form and subform. It also
 * finds a member of a composite field, either by component id or by label. Every lookup reads the
 * form's field map or the parent's component-group entities and changes neither.
 */
package com.zoho.creator.form.metautil;

import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;

public class ZCFormUtil {
	
	public static Iterator<ZCFormField> getFormFieldsIterator(ZCForm form, final BeanPredicate predicate)
	{
		// The result is a lazy filtered view over the form's field map, so the predicate runs only
		// while the caller iterates. Unlike getFormFieldsSet, this method gives no meaning to a
		// null predicate.
		return IteratorUtils.filteredIterator(form.getFormFieldsMap().values().iterator(), (new Predicate()
				{
					@Override
					public boolean evaluate(Object fieldObject) 
					{
						ZCFormField field = (ZCFormField)fieldObject;
						return predicate.evaluate(field.getFormComponentEntity());	
					}					
				}));
	}
	
	public static Set<Long> getFormFieldsSet(ZCForm form, BeanPredicate predicate) throws Exception
	{
		Set<Long> fieldsSet = new HashSet<>();
		Map<Long,ZCFormField> fieldsMap = form.getFormFieldsMap();
		Iterator<Long> fieldComponentIterator = fieldsMap.keySet().iterator();
		while(fieldComponentIterator.hasNext())
		{
			Long formCompId = fieldComponentIterator.next();
			// A null predicate means no filter, so every component id in the form is returned.
			if(predicate != null)
			{
				ZCFormField fieldMeta = fieldsMap.get(formCompId);
				if(predicate.evaluate(fieldMeta.getFormComponentEntity()))
				{
					fieldsSet.add(formCompId);
				}
			}
			else
			{
				fieldsSet.add(formCompId);
			}
		}
		
		return fieldsSet;
	}
	
/*	group 1 = main form fields
	group 2 = subform fields*/
	public static HashMap<Integer,Object> getMainAndSubFormFieldsSet(ZCForm formMeta, BeanPredicate predicate, boolean includeExistSubform) throws Exception
	{
		Set<Long> mainFormFieldsSet = new HashSet<>();
		HashMap<Long, Set<Long>> subFormFieldsMap = new HashMap<Long, Set<Long>>();
		Map<Long,ZCFormField> fieldsMap = formMeta.getFormFieldsMap();
		Iterator<Long> fieldComponentIterator = fieldsMap.keySet().iterator();
		while(fieldComponentIterator.hasNext())
		{
			Long formCompId = fieldComponentIterator.next();
			if(predicate != null)
			{
				ZCFormField fieldMeta = fieldsMap.get(formCompId);
				if(predicate.evaluate(fieldMeta.getFormComponentEntity()))
				{
					mainFormFieldsSet.add(formCompId);
				}
			}
			else
			{
				mainFormFieldsSet.add(formCompId);
			}
			
			// Subform expansion is separate from the predicate test above, so a subform field that
			// fails the predicate still has its inner fields collected.
			ZCFormField fieldMeta = fieldsMap.get(formCompId);
			if(fieldMeta.isSubForm()) 
			{
				ZCForm refForm = fieldMeta.getRefForm();
				// With includeExistSubform false, a subform is expanded only when its referenced
				// form has the inline category. Other subforms are skipped here, but the subform
				// field itself can still be in the main set.
				if(!includeExistSubform) {
					if(!FormEnums.FormCategory.isInlineForm(refForm.getFormEntity().getCategory())){
						continue;
					}
				}
				Map<Long,ZCFormField> subFormsFieldsMap = refForm.getFormFieldsMap();
				Set<Long> subFormFieldsSet = new HashSet<>();
				Long subFormCompId;
				Iterator<Long> subFormFieldIterator = subFormsFieldsMap.keySet().iterator();
				while(subFormFieldIterator.hasNext())
				{
					subFormCompId = subFormFieldIterator.next();
					if(predicate != null)
					{
						ZCFormField subFormfieldMeta = subFormsFieldsMap.get(subFormCompId);
						if(predicate.evaluate(subFormfieldMeta.getFormComponentEntity()))
						{
							subFormFieldsSet.add(subFormCompId);
						}
					}
					else
					{
						subFormFieldsSet.add(subFormCompId);
					}
				}
				// A subform whose fields all fail the predicate gets no entry, rather than an
				// empty set.
				if(!subFormFieldsSet.isEmpty())
				{
					subFormFieldsMap.put(formCompId, subFormFieldsSet);
				}
			}
		}
		
		HashMap<Integer,Object> mainAndSubFormFields = new HashMap<Integer,Object>();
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
	
	public static ZCFormField getCompositeSubField(ZCFormField parentField,Long subFieldFormCompId) throws Exception
	{
		Iterator<Form_Component_Group> formComponentGroupItr = parentField.getFormComponentGroupEntities();		
		while (formComponentGroupItr.hasNext()) 
		{
			Form_Component_Group formComponentGroup = (Form_Component_Group) formComponentGroupItr.next();
			// The id must belong to one of the parent's component groups, so a field of the same
			// form that is not grouped under this parent gives null.
			if(formComponentGroup.getGroupedFormComponentId().equals(subFieldFormCompId))
			{
				return (ZCFormField) parentField.getForm().getFormField(subFieldFormCompId);
			}
		}
		return null;
	}
	
	public static ZCFormField getCompositeSubField(ZCFormField parentField,String subFieldLabelName) throws Exception
	{
		Iterator<Form_Component_Group> formComponentGroupItr = parentField.getFormComponentGroupEntities();		
		while (formComponentGroupItr.hasNext()) 
		{
			Form_Component_Group formComponentGroup = (Form_Component_Group) formComponentGroupItr.next();
			// Every grouped member is loaded in order, and the first one whose label matches
			// exactly is returned. The result is null if none matches.
			ZCFormField subField = (ZCFormField) parentField.getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
			if(subField.getLabelName().equals(subFieldLabelName))
			{
				return subField;
			}
		}
		return null;
	}
}
