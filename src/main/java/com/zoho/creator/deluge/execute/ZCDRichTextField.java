/*
 * Wraps a rich text field; it adds no behaviour beyond ZCDelugeField and is built only through
 * create.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDRichTextField extends ZCDelugeField{

    private ZCDRichTextField(ZCFormField field) {
        super(field);
    }

    public static ZCDRichTextField create(ZCFormField field) {
        return new ZCDRichTextField(field);
    }
}
