/*
 * Wraps a formula form field for Deluge execution. It always reports itself as a script component,
 * and it decides whether it is a date-time or a time component by comparing its data type string
 * with the Deluge type names.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;

public class ZCDFormulaField extends ZCDelugeField {

    private ZCDFormulaField(ZCFormField field) {
        super(field);
    }

    public static ZCDFormulaField create(ZCFormField field) {
        return new ZCDFormulaField(field);
    }

    @Override
    public boolean isScriptComponent() {
        return true;
    }

    @Override
    public boolean isDateTimeComponent() {
        return getDataType().equals(DataTypes.DelugeType.TIMESTAMP.getTypeAsString());
    }

    @Override
    public boolean isTimeComponent() {
        return getDataType().equals(DataTypes.DelugeType.TIME.getTypeAsString());
    }
}
