/*
 * Describes one table column by name: setters record its type, nullability, length, decimal
 * places, default value and auto-number start, and matching getters read them back. Equality and
 * hashing look only at the name, ignoring case, so the other settings never affect whether two
 * columns match.
 */
package com.zoho.creator.cpa.ddl.table;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class SColumn
{
	public  enum Type
	{
		BOOLEAN,
		TINYINT,
		INTEGER,
		BIGINT,
		DOUBLE,
		DATE,
		TIME,
		DATETIME,
		CHAR,
		SEARCHABLE_CTEXT,
		SEARCHABLE_CTEXT_OEK,
		ANNOTATION
	}
	
	private final String name;
	
	private Type type;
	private boolean nullable = true;
	/**
	 * Stays -1 until setMaxLength is called; this class never checks or interprets the value.
	 */
	private int maxLength = -1;
	private int decimalPoint = 0;
	private Object defaultValue;
	/**
	 * Holds the start value passed to setAutoNumber and is null until then; toString leaves it
	 * out.
	 */
	private Long initialValue;
	
	public SColumn(String name)
	{
		this.name = name;
	}
	
	public void setType(Type type)
	{
		this.type = type;
	}
	
	public void setNullable(boolean isNullable)
	{
		this.nullable = isNullable;
	}
	
	public void setMaxLength(int maxLength)
	{
		this.maxLength = maxLength;
	}
	
	public void setDecimalPoint(int decimalPoint)
	{
		this.decimalPoint = decimalPoint;
	}

	public void setDefaultValue(Object defaultValue)
	{
		this.defaultValue = defaultValue;
	}
	
	public void setAutoNumber(Long initialValue)
	{
		this.initialValue = initialValue;
	}
	
	public Type getType()
	{
		return type;
	}
	
	public String getName()
	{
		return name;
	}
	
	public boolean isNullable()
	{
		return nullable;
	}
	
	public int getMaxLength()
	{
		return maxLength;
	}
	
	public int getDecimalPoint()
	{
		return decimalPoint;
	}
	
	public Object getDefaultValue()
	{
		return defaultValue;
	}
	
	public Long getAutoNumber()
	{
		return this.initialValue;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		SColumn column = (SColumn) obj;
		// Only the names are compared, ignoring case, so columns "Amount" and "AMOUNT" are equal
		// even with different types.
		return StringUtils.equalsIgnoreCase(column.getName(), this.name);
	}
	
	@Override
	public int hashCode()
	{
		int h = 0;
		// A null name hashes to 0.
		if (name != null)
		{
			for (int i = 0; i < name.length(); )
			{
				int cp = name.codePointAt(i);
				// Each code point is folded upper then lower, so names differing only in case hash
				// alike, as equals requires; "Id" and "ID" both fold to "id".
				h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
				// Stepping by the char count reads a surrogate pair as one code point.
				i += Character.charCount(cp);
			}
		}
		return h;
	}
	
	@Override
	public String toString()
	{
		return "SColumn{" +
				"name='" + name + '\'' +
				", type=" + type +
				", nullable=" + nullable +
				", maxLength=" + maxLength +
				", decimalPoint=" + decimalPoint +
				", defaultValue=" + defaultValue +
				'}';
	}
}
