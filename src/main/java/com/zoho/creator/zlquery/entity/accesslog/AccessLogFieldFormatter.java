/*
 * Converts a raw access log field value into its enum form for the category, subcategory, mode and
 * component type fields, and passes every other field through unchanged. The result is always a
 * two-element array: the field name, then the resulting value. The lookups come from the nested
 * enums in AccessLog, so an unknown code fails here with IllegalArgumentException.
 */
package com.zoho.creator.zlquery.entity.accesslog;

import com.zoho.creator.zlquery.adapter.logtype.LogTypeFieldFormatter;

public class AccessLogFieldFormatter extends LogTypeFieldFormatter {
    @Override
    public Object[] format(String fieldName, Object fieldValue) throws Exception {
        switch (fieldName){
            case AccessLog.Fields.CATEGORY -> {
                return new Object[]{fieldName, AccessLog.Category.getCategory((int) fieldValue)};
            }
            case AccessLog.Fields.SUBCATEGORY -> {
                return new Object[]{fieldName, AccessLog.SubCategory.getSubCategory((int)fieldValue)};
            }
            case AccessLog.Fields.MODE -> {
                return new Object[]{fieldName, AccessLog.Mode.getMode((int)fieldValue)};
            }
            case AccessLog.Fields.COMPONENT_TYPE -> {
                return new Object[]{fieldName, AccessLog.ComponentType.getComponentType((int)fieldValue)};
            }
            default -> {
                return new Object[]{fieldName, fieldValue};
            }
        }
    }
}
