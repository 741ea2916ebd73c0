/*
 * Wraps a section field and always reports it as a section component; all other behaviour comes
 * from ZCDelugeField.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDSectionField extends ZCDelugeField{

    private ZCDSectionField(ZCFormField field) {
        super(field);
    }

    public static ZCDSectionField create(ZCFormField field) {
        return new ZCDSectionField(field);
    }

    @Override
    public boolean isSectionComponent() {
        return true;
    }
}
