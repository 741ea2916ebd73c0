/*
 * Base for fields that hold several files, each reached through a nested form field. Both the
 * column name and the nested form wrapper are found through ZCFormFieldUtil.getNestedFormField.
 * The wrapper is built once and cached, and it is bound to the cached wrapper of the nested
 * field's form within this field's app. Subclasses supply the file count.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

public abstract class ZCDMultiFileField extends ZCDelugeField {

    private ZCDFormArrayField nestedField;

    protected ZCDMultiFileField(ZCFormField field) {
        super(field);
    }

    @Override
    public String getColumnName() {
        try {
            // The column is the nested form's table name plus _PK, so table T_FILES gives
            // T_FILES_PK; the nested field is looked up again on every call.
            return getRelatedField().getForm().getTableName() + "_PK";
        } catch (DataAccessException | MissingMetaObjectException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public ZCDFormArrayField getNestedFormCompBean() {
        if (nestedField == null) {
            try {
                ZCFormField relatedField = ZCFormFieldUtil.getNestedFormField(getZCField());
                ZCDelugeForm relatedFormBean = DelugeCacheUtil.getForm(relatedField.getForm(), getForm().getApp());
                nestedField = ZCDFormArrayField.create(relatedField);
                // The nested field is bound to the wrapper of its own form rather than to this
                // field's form.
                nestedField.setForm(relatedFormBean);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return nestedField;
    }

    private ZCFormField getRelatedField() {

        try {
            return ZCFormFieldUtil.getNestedFormField(field);
        } catch (MetaException | DataAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isMultiFileComponent() {
        return true;
    }

    @Override
    public boolean isFileComponent(){
        return true;
    }

    @Override
    public boolean isFileBasedComponent() {
        return true;
    }
}
