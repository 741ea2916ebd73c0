/*
 * Wraps an integration form field; it adds no behaviour beyond ZCDelugeField and is built through
 * create.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDIntegrationField extends ZCDelugeField {

    private ZCDIntegrationField(ZCFormField field) {
        super(field);
    }

    public static ZCDIntegrationField create(ZCFormField field) {
        return new ZCDIntegrationField(field);
    }
}
