/*
 * Describes one column of an analytics table built from an EntityDataSet. Its nested ColumnType
 * enum gives each column kind an int code and a string name. Codes can be resolved from an int,
 * from a form field's component type, or from a string. The deprecated abstract getters expose the
 * column's id, position, name, type, linked view and form fields, and qualified column names.
 */
package com.zoho.creator.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.report.AnalyticsTableFieldMetaImpl;

public abstract class ZCAnalyticsTableField extends AnalyticsTableFieldMetaImpl {
	
	protected ZCAnalyticsTableField(EntityDataSet eds) {
		super(eds);
	}
	
	public static enum ColumnType {
		
		PLAIN(1, "PLAIN"),
		MULTI_LINE(2, "MULTI_LINE"),
		EMAIL(3, "EMAIL"),
		NUMBER(4, "NUMBER"),
		/**
		 * This constant shares the string "NUMBER" with NUMBER. Because the string lookup scans
		 * values() in declaration order, "NUMBER" always resolves to NUMBER, and this constant can
		 * only be reached by its int code 5.
		 */
		POSITIVE_NUMBER(5, "NUMBER"),
		DECIMAL_NUMBER(6, "DECIMAL_NUMBER"),
		CURRENCY(7, "CURRENCY"),
		PERCENT(8, "PERCENT"),
		DATE(9, "DATE"),
		BOOLEAN(10, "BOOLEAN"),
		URL(11, "URL");

		/**
		 * This is a linear scan over the int codes. For example, 9 returns DATE, while 12 or 0
		 * throws IllegalArgumentException.
		 */
		public static ColumnType fromValue(int value) {
			for(ColumnType columnType : values()) {
				if(columnType.intValue == value) {
					return columnType;
				}
			}
			throw new IllegalArgumentException("Invalid ColumnType: " + value);
		}

		/**
		 * Component types without an explicit case fall back to PLAIN. No branch yields
		 * POSITIVE_NUMBER or BOOLEAN. A null argument makes the enum switch throw
		 * NullPointerException.
		 */
		public static ColumnType fromValue(ZCDBFormField.ComponentType value) {
			switch (value) {
				case TEXT_AREA:
				case RICH_TEXT_AREA:
					return MULTI_LINE;
				case EMAIL_ADDRESS:
					return EMAIL;
				case CURRENCY:
					return CURRENCY;
				case PERCENTAGE:
					return PERCENT;
				case DATE:
				case DATE_TIME:
					return DATE;
				case NUMBER:
					return NUMBER;
				case DECIMAL:
					return DECIMAL_NUMBER;
				case URL:
				// Image fields are treated as URL columns, the same as URL fields.
				case IMAGE:
					return URL;
				default:
					return PLAIN;
			}
		}

		/**
		 * This is an exact, case-sensitive match on the string name, so "date" throws. A null
		 * argument never matches and throws IllegalArgumentException with the text "null".
		 */
		public static ColumnType fromValue(String value) {
			for(ColumnType columnType : values()) {
				if(columnType.stringValue.equals(value)) {
					return columnType;
				}
			}
			throw new IllegalArgumentException("Invalid ColumnType: " + value);
		}

		public int toIntValue() {
			return intValue;
		}

		public String toStringValue() {
			return stringValue;
		}

		private final int intValue;
		private String stringValue;

		ColumnType(int value, String stringValue) {
			this.intValue = value;
			this.stringValue = stringValue;
		}
	}

	@Deprecated
	public abstract Long getColumnId();
	
	@Deprecated
	public abstract int getSequenceNumber();
	
	@Deprecated
	public abstract String getColumnName();
	
	@Deprecated
	public abstract ColumnType getColumnType();
	
	@Deprecated
	public abstract ZCViewField getViewField() throws DataAccessException, MissingMetaObjectException;
	
	@Deprecated
	public abstract ZCFormField getFormField() throws DataAccessException, MissingMetaObjectException;

	@Deprecated
	public abstract String[] getQualifiedColumnNames() throws Exception;
	
}
