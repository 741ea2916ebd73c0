/*
 * Concrete assist held as a single eager instance. It builds SortColumn objects and copies
 * enum-derived type names onto columns.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.cpa.util.CPAEnums;

public class MickeyVariationsAssistImpl extends MickeyVariationsAssist
{
	private final static MickeyVariationsAssistImpl INSTANCE = new MickeyVariationsAssistImpl();
	
	public static MickeyVariationsAssistImpl getInstance()
	{
		return INSTANCE;
	}
	
	public SortColumn getSortColumn(Column column, boolean isAscending)
	{
		return new SortColumn(column, isAscending, false, isAscending);
	}
	
	public void setColumnType(Column column, CPAEnums.PostgresColumnType type)
	{
		// Uses toString, so the enum's own text becomes the column's data type; that text may
		// differ from the constant's name.
		column.setDataType(type.toString());
	}

	public void setColumnType(Column column, com.zoho.commons.db.rdbms.enums.BasicDataType type)
	{
		// The constant's name is the SQL type text, e.g. INTEGER or CHAR.
		column.setDataType(type.name());
	}
}
