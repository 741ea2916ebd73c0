/*
 * Prepares entity values for a workflow template hash. Currency, decimal and percentage Doubles
 * become BigDecimal, and java.sql.Date values on date fields become Timestamps. Multi selects on
 * subform fields are rejected with an exception, and every other value, null included, comes back
 * unchanged.
 */
package com.zoho.creator.form.recordmodel.sanitizer;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class EntityToWorkflowTemplateHashSanitizer implements FormDataSanitizer {
	private static EntityToWorkflowTemplateHashSanitizer instance;

	public static EntityToWorkflowTemplateHashSanitizer getInstance() {
		if (instance == null) {
			instance = new EntityToWorkflowTemplateHashSanitizer();
		}
		return instance;
	}

	private EntityToWorkflowTemplateHashSanitizer() {
	}

	@Override
	public Object sanitize(ZCFormField formField, Object value) throws Exception {
		if (value == null) {
			return null;
		}
		switch (formField.getComponentType()) {
		case CURRENCY:
		case DECIMAL:
		case PERCENTAGE:
			// The cast requires a Double; going through String.valueOf keeps 0.1 as BigDecimal 0.1
			// instead of the long binary expansion that new BigDecimal(double) would give.
			return convertToBigDecimal((Double) value);
		case MULTI_SELECT:
			// Only subform multi selects throw; other multi selects break out and are returned
			// unchanged.
			if (formField.isSubForm()) {
				throw new UnsupportedOperationException(
						"Inserting subform field value to the EntityAdapter is not supported as of now.");
			}
			break;
		case DATE:
		case DATE_TIME:
			return sanitizeDate(value);
		default:
			break;
		}
		return value;
	}

	private BigDecimal convertToBigDecimal(Double value) {
		return new BigDecimal(String.valueOf(value));
	}

	private Object sanitizeDate(Object value) {
		if (value instanceof Date) {
			return new Timestamp(((Date) value).getTime());
		}
		return value;
	}
}
