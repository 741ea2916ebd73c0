package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Fallback for field types that do not have a dedicated {@link ZCDelugeField} subclass.
 * Creating one logs the unexpected field type.
 */
public class ZCDOtherField extends ZCDelugeField {

    private static final Logger LOGGER = Logger.getLogger(ZCDOtherField.class.getName());

    private ZCDOtherField(ZCFormField field) {
        super(field);
    }

    public static ZCDOtherField create(ZCFormField field) {
        // Logged at SEVERE because no dedicated handling exists for this type. A working instance
        // is still returned.
        LOGGER.log(Level.SEVERE, "ZCDOtherField instantiated for field type: {0}", field.getComponentType());
        return new ZCDOtherField(field);
    }
}
