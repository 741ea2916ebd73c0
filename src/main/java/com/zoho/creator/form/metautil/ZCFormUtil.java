/*
 * Picks fields out of a form's field metadata by running a BeanPredicate on each field's component
 * entity, and finds the sub-fields of a composite field. getFormFieldsIterator filters lazily, and
 * getFormFieldsSet collects the matching ids at once. getMainAndSubFormFieldsSet does the same for
 * the main form and goes one level down into the forms referenced by subform fields. The two
 * getCompositeSubField overloads walk the parent's component group entries and resolve a match
 * through the parent's own form.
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
    public static Iterator<ZCFormField> getFormFieldsIterator(ZCForm form,final BeanPredicate predicate) throws Exception
    {
        Iterator<ZCFormField> fieldsIterator;
        fieldsIterator=
                IteratorUtils.filteredIterator(form.getFormFieldsMap().values().iterator(), new Predicate() {
            @Override
            public boolean evaluate(Object fieldObject) {
                ZCFormField field=(ZCFormField)fieldObject;
                return predicate.evaluate(field.getFormComponentEntity());
            }
        });
        return fieldsIterator;
    }

    public static Set<Long> getFormFieldsSet(ZCForm form,BeanPredicate predicate) throws Exception
    {
        Set<Long> fieldsSet=new HashSet<Long>();
        Map<Long, ZCFormField> fieldsMap = form.getFormFieldsMap();
        Iterator<Long> fieldsIterator = fieldsMap.keySet().iterator();
        while(fieldsIterator.hasNext())
        {
            Long formCompId = fieldsIterator.next();
            // A null predicate keeps every id of the form.
            if (predicate != null && !predicate.evaluate(fieldsMap.get(formCompId).getFormComponentEntity())) {
                continue;

            }
            fieldsSet.add(formCompId);
        }
        return fieldsSet;

    }
    
    // result key 1: main form field ids, key 2: subform field id -> ids of its fields
    public static HashMap<Integer,Object> getMainAndSubFormFieldsSet(ZCForm formMeta,BeanPredicate predicate,boolean includeExistSubform) throws Exception
    {
    	Set<Long> mainFormFieldsSet=new HashSet<Long>();
    	HashMap<Long, Set<Long>> subFormFieldsMap=new HashMap<Long, Set<Long>>();
    	Map<Long, ZCFormField> fieldsMap = formMeta.getFormFieldsMap();
        Iterator<Long> fieldsIterator = fieldsMap.keySet().iterator();
        while(fieldsIterator.hasNext())
        {
            Long formCompId = fieldsIterator.next();
            // The main-form set and the subform check below are independent: a subform field is
            // still searched even when it fails the predicate itself.
            if (predicate == null || predicate.evaluate(fieldsMap.get(formCompId).getFormComponentEntity())) 
            {
            	mainFormFieldsSet.add(formCompId);
            }
            
            ZCFormField fieldMeta=fieldsMap.get(formCompId);
            if(fieldMeta.isSubForm())
            {
            	ZCForm refForm=fieldMeta.getRefForm();
            	// With includeExistSubform true any subform qualifies; otherwise only one whose
            	// referenced form's category is inline.
            	if(includeExistSubform ||(!includeExistSubform && FormEnums.FormCategory.isInlineForm(refForm.getFormEntity().getCategory())))
            	{
            		Map<Long, ZCFormField> subFormsFieldsMap=refForm.getFormFieldsMap();
            		Set<Long> subFormFieldsSet=new HashSet<Long>();
            		Iterator<Long> subFormsFieldsIterator=subFormsFieldsMap.keySet().iterator();
            		while(subFormsFieldsIterator.hasNext())
            		{
            			Long subFormCompId=subFormsFieldsIterator.next();
            			if(predicate == null || predicate.evaluate(subFormsFieldsMap.get(subFormCompId).getFormComponentEntity()))
            			{
            				 subFormFieldsSet.add(subFormCompId);
            			}
            		}
            		// Subforms with no matching fields get no entry, so every stored set is
            		// non-empty.
            		if(!subFormFieldsSet.isEmpty())
            		{
            			subFormFieldsMap.put(formCompId, subFormFieldsSet);
            		}
            	}
            }
        }
        HashMap<Integer,Object> mainAndSubFormFields=new HashMap<Integer,Object>();
        // Empty results are not stored, so key 1, key 2 or both may be absent. For example, no
        // matching main fields and a subform field 12 whose form has matching field 40 gives {2:
        // {12: {40}}}, and callers must handle the missing key 1.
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

    public static ZCFormField getCompositeSubField(ZCFormField parentField, Long subFieldFormCompId) throws Exception{
        Iterator<Form_Component_Group> formComponentGroupItr = parentField.getFormComponentGroupEntities();
        while (formComponentGroupItr.hasNext()) {
            Form_Component_Group formComponentGroup = formComponentGroupItr.next();
            // The field is returned only when the id is one of the parent's grouped components; an
            // id the form knows but the group does not yields null.
            if (formComponentGroup.getGroupedFormComponentId().equals(subFieldFormCompId)) {
                return parentField.getForm().getFormField(subFieldFormCompId);
            }
        }
        return null;
    }
    public static ZCFormField getCompositeSubField(ZCFormField parentField, String subFieldLabelName) throws Exception{
        Iterator<Form_Component_Group> formComponentGroupItr = parentField.getFormComponentGroupEntities();
        while (formComponentGroupItr.hasNext()) {
            Form_Component_Group formComponentGroup = formComponentGroupItr.next();
            // Each grouped id is resolved through the parent's form and its label compared
            // exactly, case included; the first match wins and null means no sub-field has that
            // label.
            ZCFormField subField = parentField.getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
            if (subField.getLabelName().equals(subFieldLabelName)) {
                return subField;
            }
        }
        return null;
    }
}
