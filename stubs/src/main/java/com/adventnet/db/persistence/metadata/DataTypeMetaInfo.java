package com.adventnet.db.persistence.metadata;

import com.adventnet.ds.query.Column;

// Stand-in for the maker's per-data-type metadata hooks (validation of values and criteria input).
public interface DataTypeMetaInfo {
    Object convert(String value);

    int getMaxLength(int maxLength);

    boolean isReferenceable();

    void validate(Object value, int maxLength, int precision);

    void validateAllowedValues(AllowedValues allowedValues);

    void validateValueForAllowedValues(AllowedValues allowedValues, Object value);

    void validateCriteriaInput(Column column, Object value, int operator, boolean caseSensitive);
}
