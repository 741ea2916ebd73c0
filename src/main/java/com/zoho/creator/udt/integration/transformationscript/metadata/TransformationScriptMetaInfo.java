/*
 * Describes a column type holding a script as plain text: values pass through convert unchanged,
 * are capped at a fixed length and must satisfy TransformationScriptValidator. Allowed-value lists
 * are refused outright, and criteria must use comparator 0 or 1 with a null value, the same rule
 * the annotation type applies.
 */
package com.zoho.creator.udt.integration.transformationscript.metadata;

import com.adventnet.db.persistence.metadata.AllowedValues;
import com.adventnet.ds.query.Column;
import com.zoho.commons.udt.metadata.UDTMetaInfo;

public class TransformationScriptMetaInfo extends UDTMetaInfo {

    @Override
    public Object convert(String value) {
        // No parsing is done, so the string is returned as is, null included.
        return value;
    }

    @Override
    public int getMaxLength(int length) {
        // The cap is fixed at 65535 whatever length is requested.
        return 65535;
    }

    @Override
    public void validate(Object value, int length) {
        // Unlike the annotation type, null is not accepted here: instanceof is false for null, so
        // a null value throws before the validator runs.
        if (!(value instanceof String)) {
            throw new UnsupportedOperationException("Invalid data type passed.");
        }

        if (!TransformationScriptValidator.isValid((String) value)) {
            throw new UnsupportedOperationException("Invalid script is passed for the UDT TransformationScript datatype");
        }
    }

    @Override
    public void validateAllowedValues(AllowedValues values) {
        throw new UnsupportedOperationException("Allowed values cannot be configured for TransformationScript datatype");
    }

    @Override
    public void validateValueForAllowedValues(AllowedValues values, Object value) {
        throw new UnsupportedOperationException("Allowed values cannot be configured for TransformationScript datatype");
    }

    @Override
    public void validateCriteriaInput(Column column, Object criteriaValue, int criteriaType, boolean isExportQuery) {
        super.validateCriteriaInput(column, criteriaValue, criteriaType, isExportQuery);
        // Only comparators 0 and 1 against a null value are accepted
        if (!(criteriaType == 1 || criteriaType == 0) || criteriaValue != null) {
            throw new UnsupportedOperationException("Illegal criteria applied over TransformationScript column");
        }
    }
}
