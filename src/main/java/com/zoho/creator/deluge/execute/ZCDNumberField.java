/*
 * Wraps a number field and reads its decimal length and maximum length from the form field's
 * number entity, which is fetched again on every call rather than stored.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDNumberField extends ZCDelugeField{

    private ZCDNumberField(ZCFormField field) {
        super(field);
    }

    public static ZCDNumberField create(ZCFormField field) {
        return new ZCDNumberField(field);
    }

    public int getDecimalLength() {
        return getEntity().getDecimalLength();
    }

    public int getMaxLength() {
        return getEntity().getMaxLength();
    }

    private Form_Number_Field getEntity() {
        return field.getFormNumberFieldEntity();
    }
}
