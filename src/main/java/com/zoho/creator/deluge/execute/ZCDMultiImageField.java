/*
 * Multi-file field for images. Its file count is read from the form field's image field entity on
 * every call, and instances come only from the protected create.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDMultiImageField extends ZCDMultiFileField {

    private ZCDMultiImageField(ZCFormField field) {
        super(field);
    }

    protected static ZCDMultiImageField create(ZCFormField field) {
        return new ZCDMultiImageField(field);
    }

    @Override
    public Integer getFileCount() {
        return field.getFormImageFieldEntity().getFileCount();
    }
}
