/*
 * Multi-file field for file uploads. Its file count is read from the form field's file upload
 * entity on every call, and instances come only from the protected create.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDMultiFileUploadField extends ZCDMultiFileField{

    private ZCDMultiFileUploadField(ZCFormField field) {
        super(field);
    }

    protected static ZCDMultiFileUploadField create(ZCFormField field){
        return new ZCDMultiFileUploadField(field);
    }

    @Override
    public Integer getFileCount() {
        return field.getFormFileUploadEntity().getFileCount();
    }
}
