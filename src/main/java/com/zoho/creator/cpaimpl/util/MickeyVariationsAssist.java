/*
 * Abstract entry point for building sort columns and setting column data types. getInstance
 * returns the MickeyVariationsAssistImpl singleton, so callers code against this type rather than
 * the implementation.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.cpa.util.CPAEnums;

public abstract class MickeyVariationsAssist 
{

	public static MickeyVariationsAssist getInstance()
	{
		return MickeyVariationsAssistImpl.getInstance();
	}
	
	public abstract SortColumn getSortColumn(Column column, boolean isAscending);
	public abstract void setColumnType(Column column, CPAEnums.PostgresColumnType type);
	public abstract void setColumnType(Column column, com.zoho.commons.db.rdbms.enums.BasicDataType type);
	
}
