/*
 * The kinds of storage table that a table identifier can name.
 */
package com.zoho.creator.cpa.ddl.table;

public enum StorageTableType
{
	STANDARD,
	CUSTOM,
	ACCOUNT_LEVEL_TABLE,
	SUB_TABLE
}
