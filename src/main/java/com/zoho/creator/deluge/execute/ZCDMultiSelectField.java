/*
 * Select field that always reports itself as a multi select component; it can only be built
 * through the protected create.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDMultiSelectField extends ZCDSelectField {

    private ZCDMultiSelectField(ZCFormField field) {
        super(field);
    }

    protected static ZCDMultiSelectField create(ZCFormField field) {
        return new ZCDMultiSelectField(field);
    }

    @Override
    public boolean isMultiSelectComponent() {
        return true;
    }
}
