/*
 * Sets the rules for the annotation column type. Values must be JSONObjects that pass the schema
 * check in AnnotationValidator, and the length is fixed. Allowed values, defaults and all criteria
 * except null checks are rejected.
 */
package com.zoho.creator.udt.annotation.metadata;

import com.adventnet.db.persistence.metadata.AllowedValues;
import com.adventnet.ds.query.Column;
import com.zoho.commons.udt.metadata.UDTMetaInfo;

import org.json.JSONObject;

public class AnnotationMetaInfo extends UDTMetaInfo {

	@Override
	public Object convert(String value) {
		throw new UnsupportedOperationException("Allowed values or default value not supported for Annotation");
	}

	@Override
	public int getMaxLength(int maxLength) {
		// The requested maxLength is ignored, so every annotation column gets 45 * 1024 = 46080.
		return 45 * 1024;
	}

	@Override
	public void validate(Object value, int maxLength) {
		// Null passes without checks. Any other value must be a JSONObject that matches the
		// schema, or an exception is thrown.
		if (value != null) {
			if (!(value instanceof JSONObject)) {
				throw new UnsupportedOperationException("Value is not a JSONObject");
			} else {
				if (!AnnotationValidator.isValidAnnotationJson((JSONObject) value)) {
					throw new UnsupportedOperationException("Invalid annotation json format");
				}
			}
		}
	}

	@Override
	public void validateAllowedValues(AllowedValues allowedValue) {
		throw new UnsupportedOperationException("Allowed values cannot be configured for ANNOTATION datatype");
	}

	@Override
	public void validateValueForAllowedValues(AllowedValues allowedValue, Object value) {
		throw new UnsupportedOperationException("Allowed values not supported for ANNOTATION datatype");
	}

	@Override
	public void validateCriteriaInput(Column column, Object criteria, int comparator, boolean isCaseSensitive) {
		super.validateCriteriaInput(column, criteria, comparator, isCaseSensitive);
		// After the base checks, the only accepted case is comparator 0 or 1 with a null criteria.
		// For example, comparator 0 with a string still throws.
		if ((comparator == 0 || comparator == 1)
				&& criteria == null) {
			// Only Null criteria valid
			return;
		}
		throw new UnsupportedOperationException("Illegal criteria applied over ANNOTATION column");
	}

}
