/*
 * Converts raw field values into the form each field component type expects, keyed on the
 * ZCFormField's integration flag and component type. A single shared instance routes every value
 * through sanitizeFieldValue, which picks one helper per type. The helpers reuse the text
 * conversion and the plain-decimal formatting. The only state is the lazily created shared
 * instance.
 */
package com.zoho.creator.form.recordmodel.sanitizer;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Time;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class BlueprintDataSanitizer implements FormDataSanitizer {

    /**
     * Created on the first getInstance call and returned unchanged after that.
     */
    private static BlueprintDataSanitizer sanitizer;

    public static BlueprintDataSanitizer getInstance() {
        if (sanitizer == null) {
            sanitizer = new BlueprintDataSanitizer();
        }
        return sanitizer;
    }

    /**
     * Only the first element is checked, so an empty list gives false.
     */
    private boolean isArrayListOfStrings(Object value) {
        return (value instanceof ArrayList && ((ArrayList) value).size() > 0
                && ((ArrayList) value).get(0) instanceof String);
    }

    private String convertValueToBigDecimalString(Object value) {
        // Plain formatting avoids exponent notation; a Double of 1.0E7 becomes "10000000", not
        // "1.0E7".
        BigDecimal bdValue = new BigDecimal(value.toString());
        return bdValue.toPlainString();
    }

    @Override
    public Object sanitize(ZCFormField formField, Object value) throws Exception {
        return sanitizeFieldValue(formField, value);
    }

    private Object sanitizeFieldValue(ZCFormField formField, Object value) {
        // Null is turned into an empty string here, so none of the helpers ever receives null.
        if(value == null){
            return "";
        }
        // Integration fields are handled before the component type is looked at, whatever that
        // type is.
        if (formField.isIntegrationField()) {
            return sanitizeIntegrationFieldValue(value);
        }
        switch (formField.getComponentType()) {
            case TEXT:
            case PASSWORD:
            case TEXT_AREA:
            case EMAIL_ADDRESS:
            case NUMBER:
            case CURRENCY:
            case PERCENTAGE:
            case RICH_TEXT_AREA:
            case DATE:
            case DATE_TIME:
            case PHONE_NUMBER:
                return sanitizeTextFieldValue(value);
            case SINGLE_SELECT:
            case INLINE_SINGLE_SELECT:
                return sanitizeSingleSelectFieldValue(value);
            case MULTI_SELECT:
                return sanitizeMultiSelectFieldValue(value);
            case TIME:
                return sanitizeTimeFieldValue(value);
            // Component types not listed here pass through unchanged.
            default:
                return value;
        }
    }

    private Object sanitizeSingleSelectFieldValue(Object value) {
        if (isArrayListOfStrings(value)) {
            // Only the first string is kept and the rest of the list is dropped.
            return ((ArrayList) value).get(0);
        } else {
            return sanitizeTextFieldValue(value);
        }
    }

    private Object sanitizeMultiSelectFieldValue(Object value) {
        if (value instanceof String[]) {
            return value;
        } else if (isArrayListOfStrings(value)) {
            return ((ArrayList) value).toArray(new String[0]);
        } else if (value instanceof String && StringUtils.isNotEmpty((String)value)) {
            // Parts are not trimmed, so "a, b" gives "a" and " b".
            return ((String) value).split(",");
        } else if (value instanceof Long || value instanceof Integer || value instanceof Time){
            return new String[]{String.valueOf(value)};
        } else if( value instanceof Double) {
            return new String[]{convertValueToBigDecimalString(value)};
        }
        // Unmatched input, such as an empty string or an empty list, gives "" rather than an
        // array.
        return "";
    }

    private Object sanitizeTimeFieldValue(Object value) {
        if (value instanceof Time){
            return value;
        } else{
            return sanitizeTextFieldValue(value);
        }
    }

    private Object sanitizeIntegrationFieldValue(Object value) {
        //Integration field values are provided as URL encoded text
        String sanitizedValue = (String) sanitizeTextFieldValue(value);
        // Form encoding turns spaces into "+", so "a b" becomes "a+b".
        sanitizedValue = URLEncoder.encode(sanitizedValue, StandardCharsets.UTF_8);
        return sanitizedValue;
    }

    private Object sanitizeTextFieldValue(Object value) {
        if (value instanceof String){
            return value;
        } else if (isArrayListOfStrings(value)) {
            String fieldValue = ((ArrayList) value).toString();
            // This strips the brackets from the list's text form, so [x, y] becomes "x, y".
            fieldValue = fieldValue.substring(1, fieldValue.length() - 1);
            return fieldValue;
        } else if (value instanceof Long || value instanceof Integer || value instanceof Boolean || value instanceof Time) {
            return value.toString();
        } else if (value instanceof Double) {
            return convertValueToBigDecimalString(value);
        }
        // Other types, such as Float or BigDecimal, become an empty string.
        return "";
    }
}
