/*
 * Turns database row values into entity values, undoing the conversions EntityToRowSanitizer
 * makes. Null stays null, SQL times become the commons Time type, Timestamps on DATE_TIME fields
 * become java.sql.Date, and Integer status codes become RecordStatus enums. Other values pass
 * through unchanged.
 */
package com.zoho.creator.form.recordmodel.sanitizer;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class RowToEntitySanitizer implements FormDataSanitizer {
	private static RowToEntitySanitizer instance;

	public static RowToEntitySanitizer getInstance() {
		if (instance == null) {
			instance = new RowToEntitySanitizer();
		}
		return instance;
	}

	private RowToEntitySanitizer() {

	}

	@Override
	public Object sanitize(ZCFormField formField, Object value) throws Exception {
		if (value == null) {
			return null;
		}
		switch (formField.getComponentType()) {
		case TIME:
			// The value must be a java.sql.Time, and it is wrapped in the commons Time type.
			return com.zoho.commons.db.rdbms.datatype.Time.from((Time) value);
		case DATE_TIME:
			return sanitizeDateTime(value);
		case RECORD_STATUS:
			// The value must be an Integer, which fromIntValue maps to its RecordStatus.
			return CPAEnums.RecordStatus.fromIntValue((Integer) value);
		default:
			return value;
		}
	}

	private Object sanitizeDateTime(Object value) {
		if (value instanceof Timestamp) {
			// The java.sql.Date keeps the Timestamp's millisecond instant.
			return new Date(((Timestamp) value).getTime());
		}
		return value;
	}
}
