/*
 * Wraps a record status field; it adds no behaviour beyond ZCDelugeField and is built only through
 * create.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDRecordStatusField extends ZCDelugeField{

    private ZCDRecordStatusField(ZCFormField field) {
        super(field);
    }

    public static ZCDRecordStatusField create(ZCFormField field) {
        return new ZCDRecordStatusField(field);
    }
}
