/*
 * Helpers that read field metadata for two links between fields: barcode templates and the fields
 * they draw on, and array fields and the field that holds their values. getParticipatedFields
 * follows the link forward from a barcode field, while getBarcodeFieldsForOperandField follows it
 * backward through a map the owning form keeps.
 */
package com.zoho.creator.form.metautil;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Form_Array_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Field_Template_PlaceHolders;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ZCFormFieldUtil {
	
	public static Set<Long> getParticipatedFields(ZCFormField fieldMeta)
	{
		// Stays null for any non-barcode field, so callers must tell "not a barcode" (null) from
		// "barcode with no placeholders" (empty set).
		Set<Long> participatedFields = null;
		int componentType = fieldMeta.getFormComponentEntity().getComponentType();
		
		// 42 is the barcode component type
		if(componentType == 42)
		{
			participatedFields = new HashSet<Long>();
			ZCBarcodeField barcodeField = (ZCBarcodeField)fieldMeta;
			Iterator<Form_Field_Template_PlaceHolders> formFieldTemplatePlaceholders = barcodeField.getFormFieldTemplatePlaceholderEntities();
			while (formFieldTemplatePlaceholders.hasNext()) 
			{
				Form_Field_Template_PlaceHolders form_Field_Template_PlaceHolder = formFieldTemplatePlaceholders.next();
				// Each placeholder adds the component id of the field it refers to, and the set
				// drops ids that appear more than once.
				participatedFields.add(form_Field_Template_PlaceHolder.getReferredFormComponentId());
			}
		}
		return participatedFields;
	}
	
	public static Set<Long> getBarcodeFieldsForOperandField(ZCFormField zcFormField) throws Exception
	{
		// The form keeps a map from each field's component id to the barcode fields that use it,
		// which is the reverse of getParticipatedFields.
		Set<Long> dependentBarcodeFieldIds = (Set<Long>) MetaManagerBeanImpl.getInstance().getForm(zcFormField.getFormComponentEntity().getFormId()).getFormCompIdVsDependentBarcodeFieldIdsMap().get(zcFormField.getFormComponentId());
		// The caller gets a read-only view, so the form's own map cannot be changed through it,
		// and gets an empty set rather than null when no barcode uses the field.
		return dependentBarcodeFieldIds != null ? Collections.unmodifiableSet(dependentBarcodeFieldIds):Collections.emptySet();
	}	
	
	public static ZCFormField getNestedFormField(ZCFormField field) 
			throws MetaException, DataAccessException 
	{
		Form_Array_Field arrayField = field.getFormArrayFieldEntity();
		// The array field entity stores the component id of its value field in
		// VALUE_FORM_COMPONENT_ID, and that id is resolved through the meta manager.
		return (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField((Long) arrayField.get("VALUE_FORM_COMPONENT_ID"));
	}

}
