/*
 * Wraps a phone number field; it adds no behaviour beyond ZCDelugeField and is built only through
 * create.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDPhoneNumberField extends ZCDelugeField {

    private ZCDPhoneNumberField(ZCFormField field) {
        super(field);
    }

    public static ZCDPhoneNumberField create(ZCFormField field) {
        return new ZCDPhoneNumberField(field);
    }
}
