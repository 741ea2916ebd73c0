/*
 * Describes a column type whose stored text is parsed into a JSONObject, capped at a fixed length,
 * checked by AnnotationValidator, barred from allowed-value lists and limited to comparator 0 or 1
 * against null in criteria. convert produces the JSONObject form that validate requires, so a raw
 * string reaching validate is rejected.
 */
package com.zoho.creator.udt.annotation.metadata;

import com.adventnet.db.persistence.metadata.AllowedValues;
import com.adventnet.ds.query.Column;
import com.zoho.commons.udt.metadata.UDTMetaInfo;

import org.json.JSONObject;

public class AnnotationMetaInfo extends UDTMetaInfo {

    @Override
    public Object convert(String value) {
        // A null string stays null and needs no parsing; otherwise malformed text makes the
        // JSONObject constructor throw.
        if (value == null) {
            return null;
        }
        return new JSONObject(value);
    }

    @Override
    public int getMaxLength(int length) {
        // The length argument is ignored, so every column gets 45 * 1024 = 46080.
        return 45 * 1024;
    }

    @Override
    public void validate(Object value, int length) {
        // Null skips both checks, so an empty annotation always passes validation.
        if (value != null) {
            if (!(value instanceof JSONObject)) {
                throw new UnsupportedOperationException("Value is not a JSONObject");
            }
            if (!AnnotationValidator.isValidAnnotationJson((JSONObject) value)) {
                throw new UnsupportedOperationException("Invalid annotation json format");
            }
        }
    }

    @Override
    public void validateAllowedValues(AllowedValues values) {
        throw new UnsupportedOperationException("Allowed values cannot be configured for ANNOTATION datatype");
    }

    @Override
    public void validateValueForAllowedValues(AllowedValues values, Object value) {
        throw new UnsupportedOperationException("Allowed values not supported for ANNOTATION datatype");
    }

    @Override
    public void validateCriteriaInput(Column column, Object criteriaValue, int criteriaType, boolean isExportQuery) {
        super.validateCriteriaInput(column, criteriaValue, criteriaType, isExportQuery);
        // Only comparators 0 and 1 against a null value are accepted
        if (!(criteriaType == 1 || criteriaType == 0) || criteriaValue != null) {
            throw new UnsupportedOperationException("Illegal criteria applied over ANNOTATION column");
        }
    }
}
