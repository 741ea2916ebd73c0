/*
 * Supplies fixed, ordered arrays of column data types for four data sets, with no shared state
 * between the methods. Each call allocates a new array, so a caller may change the returned
 * entries without affecting later calls. Entries are positional, so each index is read as the type
 * of the value at that position.
 */
package com.zoho.creator.solutions.ediscovery;

import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;

public class SolutionsBackupRestoreUtil
{
	public static ColumnDataType[] getEmailIdZuidMappingDataTypes()
	{
		ColumnDataType[] list = new ColumnDataType[2];
		list[0] = BasicDataType.CHAR;
		list[1] = BasicDataType.BIGINT;
		return list;
	}
	public static ColumnDataType[] getSubscriptionsDataTypes()
	{
		// Nine types in a fixed order: changing, inserting or removing an entry shifts every later
		// index, so callers reading by position must change with it.
		ColumnDataType[] list = new ColumnDataType[9];
		list[0] = BasicDataType.CHAR;
		list[1] = BasicDataType.DATETIME;
		list[2] = BasicDataType.DATETIME;
		list[3] = BasicDataType.CHAR;
		list[4] = BasicDataType.INTEGER;
		list[5] = BasicDataType.INTEGER;
		list[6] = BasicDataType.DOUBLE;
		list[7] = BasicDataType.BOOLEAN;
		list[8] = BasicDataType.CHAR;
		return list;
	}
	public static ColumnDataType[] getPreMigrationResultDataTypes()
	{
		// A single CHAR entry; the shared-users method below builds an identical one-element array
		// on its own.
		ColumnDataType[] list = new ColumnDataType[1];
		list[0] = BasicDataType.CHAR;
		return list;
	}

	public static ColumnDataType[] getSharedUsersDeveloperInfoDataTypes()
	{
		ColumnDataType[] list = new ColumnDataType[1];
		list[0] = BasicDataType.CHAR;
		return list;
	}
}
