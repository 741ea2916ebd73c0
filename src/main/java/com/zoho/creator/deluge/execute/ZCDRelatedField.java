/*
 * Abstract base shared by related field wrappers; it adds nothing beyond a protected constructor.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public abstract class ZCDRelatedField extends ZCDelugeField{

    protected ZCDRelatedField(ZCFormField field) {
        super(field);
    }
}
