/*
 * Sets the rules for the transformation-script column type. Values must be strings that
 * TransformationScriptValidator accepts against its XML schema, and the length is fixed. Allowed
 * values, defaults and non-null criteria are rejected.
 */
package com.zoho.creator.udt.integration.transformationscript.metadata;

import com.adventnet.db.persistence.metadata.AllowedValues;
import com.adventnet.ds.query.Column;
import com.zoho.commons.udt.metadata.UDTMetaInfo;

public class TransformationScriptMetaInfo extends UDTMetaInfo {

	@Override
	public Object convert(String value) {
		throw new UnsupportedOperationException("Allowed values or default value not supported for TransformationScript.");
	}

	@Override
	public int getMaxLength(int maxLength) {
		// Ignores the requested maxLength and returns 64 * 1024 - 1 = 65535.
		return 64 * 1024 - 1;
	}

	@Override
	public void validate(Object value, int maxLength) {
		// Unlike the annotation type, null is refused here: it fails the instanceof check and
		// reaches the data-type exception.
		if(value instanceof String) 
		{
			if(!TransformationScriptValidator.isValid((String)value)) {
				throw new UnsupportedOperationException("Invalid script is passed for the UDT TransformationScript datatype");
			}
		}
		else {
			throw new UnsupportedOperationException("Invalid data type passed.");
		}
	}

	@Override
	public void validateAllowedValues(AllowedValues allowedValues) {
		throw new UnsupportedOperationException("Allowed values cannot be configured for TransformationScript datatype");
	}

	@Override
	public void validateValueForAllowedValues(AllowedValues allowedValues, Object value) {
		throw new UnsupportedOperationException("Allowed values cannot be configured for TransformationScript datatype");
	}

	@Override
	public void validateCriteriaInput(Column column, Object criteria, int comparator, boolean isCaseSensitive) {
		super.validateCriteriaInput(column, criteria, comparator, isCaseSensitive);
		// Passes only when comparator is 0 or 1 and criteria is null; every other combination
		// throws after the base check.
		if ((comparator == 0 || comparator == 1)
				&& criteria == null) {
			// Only Null criteria valid
			return;
		}
		throw new UnsupportedOperationException("Illegal criteria applied over TransformationScript column");
	}
}
