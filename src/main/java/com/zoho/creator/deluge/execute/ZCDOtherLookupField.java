/*
 * Related field wrapper that logs at SEVERE level, with the field's component type, each time
 * create is called; it adds no behaviour beyond ZCDRelatedField.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCDOtherLookupField extends ZCDRelatedField {

    private static final Logger LOGGER = Logger.getLogger(ZCDOtherLookupField.class.getName());
    private ZCDOtherLookupField(ZCFormField field) {
        super(field);
    }

    protected static ZCDOtherLookupField create(ZCFormField field) {
        LOGGER.log(Level.SEVERE, "ZCDOtherLookupField instantiated for field type: {0}", field.getComponentType());
        return new ZCDOtherLookupField(field);
    }
}
