/*
 * Wraps a plain text field and always reports it as a notes component; everything else is
 * inherited from ZCDelugeField.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDPlainTextField extends ZCDelugeField {

    private ZCDPlainTextField(ZCFormField field) {
        super(field);
    }

    public static ZCDPlainTextField create(ZCFormField field) {
        return new ZCDPlainTextField(field);
    }

    @Override
    public boolean isNotesComponent() {
        return true;
    }
}
