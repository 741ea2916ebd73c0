/*
 * Abstract analytics table column type over AnalyticsTableFieldMetaImpl, built from an
 * EntityDataSet, with deprecated abstract getters for the column's id, sequence, name and type and
 * for the linked view and form fields. Its nested ColumnType enum pairs each constant with an int
 * code and a string label, and converts into a constant from an int, a form-field component type
 * or a string.
 */
package com.zoho.creator.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.report.AnalyticsTableFieldMetaImpl;

public abstract class ZCAnalyticsTableField extends AnalyticsTableFieldMetaImpl
{
	public static enum ColumnType
	{
		PLAIN(1,"PLAIN"),
		MULTI_LINE(2,"MULTI_LINE"),
		EMAIL(3,"EMAIL"),
		NUMBER(4,"NUMBER"),
		/**
		 * Shares the label "NUMBER" with NUMBER; fromValue(String) scans values() in declaration
		 * order, so "NUMBER" yields NUMBER, and POSITIVE_NUMBER is reached only through its int
		 * code 5.
		 */
		POSITIVE_NUMBER(5,"NUMBER"),
		DECIMAL_NUMBER(6,"DECIMAL_NUMBER"),
		CURRENCY(7,"CURRENCY"),
		PERCENT(8,"PERCENT"),
		DATE(9,"DATE"),
		BOOLEAN(10,"BOOLEAN"),
		URL(11,"URL"),;

		private final int intValue;
		private String stringValue;
		
		/**
		 * Linear scan over the int codes: for example 9 returns DATE, while 0 or 12 throw
		 * IllegalArgumentException.
		 */
		public static ColumnType fromValue(int value)
		{
			for (ColumnType type : ColumnType.values())
				if (type.intValue == value)
					return type;

			throw new IllegalArgumentException("Invalid ColumnType: " + value);
		}

		/**
		 * Maps a form field's component type: DATE_TIME becomes DATE, IMAGE becomes URL, and any
		 * type not listed falls through the empty default to PLAIN. A null argument throws
		 * NullPointerException from the switch.
		 */
		public static ColumnType fromValue(ZCFormField.ComponentType componentType)
		{
			switch (componentType)
			{
				case NUMBER:
					return NUMBER;

				case DECIMAL:
					return DECIMAL_NUMBER;

				case CURRENCY:
					return CURRENCY;

				case PERCENTAGE:
					return PERCENT;

				case DATE:
				case DATE_TIME:
					return DATE;

				case TEXT_AREA:
				case RICH_TEXT_AREA:
					return MULTI_LINE;

				case EMAIL_ADDRESS:
					return EMAIL;

				case URL:
				case IMAGE:
					return URL;
					
				default:
			}

			return PLAIN;
		}
		
		/**
		 * Case-sensitive match on the label; null or an unknown label such as "number" throws
		 * IllegalArgumentException.
		 */
		public static ColumnType fromValue(String type)
		{
			for (ColumnType clumnType : ColumnType.values())
				if (clumnType.stringValue.equals(type))
					return clumnType;

			throw new IllegalArgumentException("Invalid ColumnType: " + type);
		}
		
		private ColumnType(int val, String type)
		{
			this.intValue = val;
			this.stringValue = type;
		}

		public int toIntValue()
		{
			return intValue;
		}

		public String toStringValue()
		{
			return stringValue;
		}
	}
	
	protected ZCAnalyticsTableField(EntityDataSet entityDataSet)
	{
		super(entityDataSet);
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
