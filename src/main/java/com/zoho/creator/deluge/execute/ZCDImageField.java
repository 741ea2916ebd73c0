/*
 * Wraps an image form field and marks it as an image component that is file based and holds a
 * single file; all other behaviour comes from ZCDelugeField.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDImageField extends ZCDelugeField {

    private ZCDImageField(ZCFormField field) {
        super(field);
    }


    public static ZCDImageField create(ZCFormField field) {
        return new ZCDImageField(field);
    }

    @Override
    public boolean isImageComponent() {
        return true;
    }

    @Override
    public boolean isFileBasedComponent() {
        return true;
    }

    @Override
    public boolean isSingleFileComponent() {
        return true;
    }
}
