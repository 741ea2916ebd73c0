/*
 * Links barcode fields with the fields their templates read, in both directions.
 * getParticipatedFields goes from a barcode field to the component ids named by its template
 * placeholders. getBarcodeFieldsForOperandField goes the other way, from a referenced field to the
 * barcode fields that depend on it, using a map the form metadata already holds.
 */
package com.zoho.creator.form.metautil;

import com.zoho.creator.entitymodel.appcreator.Form_Field_Template_PlaceHolders;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ZCFormFieldUtil {

    public static Set<Long> getParticipatedFields(ZCFormField fieldMeta) {
        int componentType=fieldMeta.getFormComponentEntity().getComponentType();
        // Stays null unless the field is a barcode (component type 42), so callers get null, not
        // an empty set, for every other field type.
        Set<Long> participatedFields=null;
        // 42: barcode field
        if(componentType==42){
            participatedFields=new HashSet<Long>();
            ZCBarcodeField barcodeField=(ZCBarcodeField)fieldMeta;
            Iterator<Form_Field_Template_PlaceHolders> formFieldTemplatePlaceholders = barcodeField.getFormFieldTemplatePlaceholderEntities();
            while(formFieldTemplatePlaceholders.hasNext()) {
                Form_Field_Template_PlaceHolders form_Field_Template_PlaceHolder = formFieldTemplatePlaceholders.next();
                // Several placeholders referring to the same field add just one id, since the
                // result is a set.
                participatedFields.add(form_Field_Template_PlaceHolder.getReferredFormComponentId());
            }
        }
        return participatedFields;
    }
    
    public static Set<Long> getBarcodeFieldsForOperandField(ZCFormField zcFormField) throws Exception{
    	Set<Long> dependentBarcodeFieldIds = MetaManagerBeanImpl.getInstance().getForm(zcFormField.getFormComponentEntity().getFormId()).getFormCompIdVsDependentBarcodeFieldIdsMap().get(zcFormField.getFormComponentId());
    	// A read-only view of the form's own set is returned when one exists; otherwise an empty
    	// set is returned, so callers never get null.
    	return dependentBarcodeFieldIds != null ? Collections.unmodifiableSet(dependentBarcodeFieldIds) : Collections.emptySet();
    }


}
