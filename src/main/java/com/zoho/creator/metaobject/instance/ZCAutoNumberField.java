/*
 * Auto-number field built from a Form_Auto_Number_Field row. It takes its component from the row's
 * component bean, marks itself as an auto-number field, and excludes itself from auditing.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.appcreator.Form_Auto_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.form.FormMeta;

public class ZCAutoNumberField extends ZCFormField{
    private final Form_Auto_Number_Field formAutoNumberField;
    private ZCAutoNumberField(FormMeta formMeta, Form_Component formComponent,Form_Auto_Number_Field formAutoNumberField) {
        super(formMeta, formComponent);
        this.formAutoNumberField = formAutoNumberField;
    }

    /**
     * Callers pass only the auto-number row; the matching Form_Component is read from the row's
     * component reference.
     */
    public static ZCFormField getInstance(FormMeta formMeta, Form_Auto_Number_Field formAutoNumberField) {
        Form_Component formComponent = formAutoNumberField.getFormComponentIdBean();
        return new ZCAutoNumberField(formMeta, formComponent,formAutoNumberField);
    }

    @Override
    public Form_Auto_Number_Field getFormAutoNumberFieldEntity() {
        return this.formAutoNumberField;
    }

    @Override
    public boolean isAutoNumberField() {
        return true;
    }

    @Override
    public boolean isAuditableField() {
        return false;
    }
}
