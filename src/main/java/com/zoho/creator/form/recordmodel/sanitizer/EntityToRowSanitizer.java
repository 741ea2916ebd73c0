/*
 * Prepares entity-side values for row storage and undoes the conversions RowToEntitySanitizer
 * makes. Null stays null, TIME values become their SQL time, java.sql.Date values on DATE_TIME
 * fields become Timestamps, and record status enums become their int value. Other types pass
 * through, and callers use the shared instance from getInstance.
 */
package com.zoho.creator.form.recordmodel.sanitizer;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Date;
import java.sql.Timestamp;

public class EntityToRowSanitizer implements FormDataSanitizer {
	private static EntityToRowSanitizer instance;

	public static EntityToRowSanitizer getInstance() {
		if (instance == null) {
			instance = new EntityToRowSanitizer();
		}
		return instance;
	}

	private EntityToRowSanitizer() {

	}

	@Override
	public Object sanitize(ZCFormField formField, Object value) throws Exception {
		if (value == null) {
			return null;
		}
		switch (formField.getComponentType()) {
		case TIME:
			// The cast requires the commons Time type; any other value throws ClassCastException.
			return ((Time) value).getSQLTime();
		case DATE_TIME:
			return sanitizeDateTime(value);
		case RECORD_STATUS:
			return ((CPAEnums.RecordStatus) value).getIntValue();
		default:
			return value;
		}
	}

	private Object sanitizeDateTime(Object value) {
		if (value instanceof Date) {
			// The Timestamp keeps the same millisecond instant as the Date.
			return new Timestamp(((Date) value).getTime());
		}
		return value;
	}
}
