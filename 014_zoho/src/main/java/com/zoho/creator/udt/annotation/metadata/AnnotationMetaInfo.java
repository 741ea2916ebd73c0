/*
 * Applies the annotation column type's metadata rules: it rejects value conversion and allowed
 * values, and it skips length checks. Criteria pass only when they clear the base class's
 * case-sensitivity check and then use operator 0 or 1 with a null value.
 */
package com.zoho.creator.udt.annotation.metadata;

import com.adventnet.db.persistence.metadata.AllowedValues;
import com.adventnet.ds.query.Column;
import com.zoho.commons.udt.metadata.UDTMetaInfo;

public class AnnotationMetaInfo extends UDTMetaInfo {

  @Override
  public Object convert(String string) {
    throw new UnsupportedOperationException("Allowed values or default value not supported for Annotation");
  }

  @Override
  public int getMaxLength(int length) {
    // The requested length is ignored, and every column reports 46080.
    return 46080;
  }

  @Override
  public void validate(Object object, int length) {
    // no length validation for annotation values
  }

  @Override
  public void validateAllowedValues(AllowedValues allowedValue) {
    throw new UnsupportedOperationException("Allowed values cannot be configured for ANNOTATION datatype"
    );
  }

  @Override
  public void validateValueForAllowedValues(AllowedValues allowedValue, Object value) {
    throw new UnsupportedOperationException("Allowed values not supported for ANNOTATION datatype");
  }

  @Override
  public void validateCriteriaInput(Column column, Object value,
      int operator, boolean caseSensitive) {
    // This runs first, so a case-sensitive request fails with the base message before the operator
    // check. Example: operator 1 with null passes, operator 1 with a string throws, and operator 2
    // with null throws.
    super.validateCriteriaInput(column, value, operator, caseSensitive);
    // only equal / not-equal comparisons against NULL are allowed
    if ((operator != 1 && operator != 0) || value != null) {
      throw new UnsupportedOperationException("Illegal criteria applied over ANNOTATION column");
    }
  }
}
