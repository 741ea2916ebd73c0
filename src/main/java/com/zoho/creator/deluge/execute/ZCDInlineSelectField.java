/*
 * Wraps an inline select field as a related field. It reports itself as both a select component
 * and an inline component, and it exposes the form field's inline select maximum length.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDInlineSelectField extends ZCDRelatedField {

    private ZCDInlineSelectField(ZCFormField field) {
        super(field);
    }

    public static ZCDInlineSelectField create(ZCFormField field) {
        return new ZCDInlineSelectField(field);
    }

    public int getMaxLength() {
        return field.getInlineSelectFieldMaxLength();
    }

    @Override
    public  boolean isSelectComponent(){
        return true;
    }

    @Override
    public boolean isInlineComponent() {
        return true;
    }
}
