/*
 * Converts raw field values from a workflow template hash into the Java types the record entity
 * layer expects, choosing a conversion by the field's component type. sanitize is the single entry
 * point: it sends dates, subforms and numeric kinds to private helpers and returns every other
 * value unchanged. One shared instance is created on first use and reused after that.
 */
package com.zoho.creator.form.recordmodel.sanitizer;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.form.recordmodel.adapter.SubFormDataObjectToEntityListAdapter;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class WorkflowTemplateHashToEntitySanitizer implements FormDataSanitizer {

	private static WorkflowTemplateHashToEntitySanitizer instance;

	/**
	 * Created on the first call and returned on every later call; the private constructor stops
	 * other code from making more instances.
	 */
	public static WorkflowTemplateHashToEntitySanitizer getInstance() {
		if (instance == null) {
			instance = new WorkflowTemplateHashToEntitySanitizer();
		}
		return instance;
	}

	private WorkflowTemplateHashToEntitySanitizer() {

	}

	@Override
	public Object sanitize(ZCFormField formField, Object value) throws Exception {
		if (value == null) {
			return null;
		}
		switch (formField.getComponentType()) {
		case DATE:
		case DATE_TIME:
			return sanitizeDate(value, formField);
		case MULTI_SELECT:
			if (formField.isSubForm()) {
				return sanitizeSubform(formField, value);
			}
			// A multi-select field that is not a subform leaves the switch and its value is
			// returned as given.
			break;
		case NUMBER: {
			return sanitizeNumber(formField, value);
		}
		case PERCENTAGE:
		case DECIMAL:
		case CURRENCY: {
			return sanitizeDecimal(value);
		}
		default:
			break;
		}
		return value;
	}

	private Object sanitizeNumber(ZCFormField formField, Object value) {
		String displayType = formField.getFormNumberFieldEntity().getDisplayType();
		if ("NUMBER".equals(displayType) || "Simple".equals(displayType)) {
			return value;
		}
		// Any other display type takes the decimal route, so the string "12.5" becomes the double
		// 12.5.
		return sanitizeDecimal(value);
	}

	private Object sanitizeSubform(ZCFormField formField, Object value) throws Exception {
		// The value must be a WritableDataObject, or the cast throws ClassCastException.
		return new SubFormDataObjectToEntityListAdapter(formField.getRefForm(), (WritableDataObject) value);
	}

	private Object sanitizeDate(Object value, ZCFormField formField) throws Exception {
		if (value instanceof Timestamp) {
			Timestamp val = (Timestamp) value;
			// Component type 22 values are shifted from the application's time zone to the default one
			if (formField.getFormComponentEntity().getComponentType().intValue() == 22) {
					val = DateTimeUtil.convertTimeZone(val,formField.getForm().getApplicationMeta().getTimeZone(),DataModelConstants.DEFAULTTIMEZONE);
			}
			// Keeps the instant to the millisecond but returns a plain Date, so any nanoseconds
			// below a millisecond are dropped.
			return new Date(val.getTime());
		}
		return value;
	}

	private Object sanitizeDecimal(Object value) {
		if (value instanceof Double) {
			return value;
		}
		if (value instanceof String) {
			if (StringUtils.isNotEmpty((String) value)) {
				return Double.parseDouble((String) value);
			}
			// An empty string becomes null, not zero.
			return null;
		}
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).doubleValue();
		}
		// Any other type, such as Integer or Long, ends up here and throws.
		throw new IllegalArgumentException("Value should be instance of Double or BigDecimal or String");
	}
}
