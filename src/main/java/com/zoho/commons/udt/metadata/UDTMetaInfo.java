/*
 * Abstract base for user-defined type metadata. Subclasses supply value conversion, maximum
 * length, length validation and allowed-value checks, while this class marks the type as not
 * referenceable and rejects case-sensitive criteria.
 */
package com.zoho.commons.udt.metadata;

import com.adventnet.db.persistence.metadata.AllowedValues;
import com.adventnet.db.persistence.metadata.DataTypeMetaInfo;
import com.adventnet.ds.query.Column;

public abstract class UDTMetaInfo implements DataTypeMetaInfo {

  public abstract Object convert(String value);

  public abstract int getMaxLength(int maxLength);

  public boolean isReferenceable() {
    return false;
  }

  public abstract void validate(Object value, int maxLength);

  public abstract void validateAllowedValues(AllowedValues allowedValue);

  public abstract void validateValueForAllowedValues(AllowedValues allowedValue, Object value);

  @Override
  public void validateCriteriaInput(Column column, Object value,
      int operator, boolean caseSensitive) {
    if (caseSensitive) {
      throw new UnsupportedOperationException("Case sensitive comparison is not supported");
    }
  }

  @Override
  public final void validate(Object value, int maxlength, int precision) {
    validate(value, maxlength);
  }
}
