package com.zoho.creator.cpa.assist;

import java.util.Objects;

/**
 * A column of a query: the alias its table has in the query, the table's real name and the column name.
 */
public class ColumnInfo {

	private final String tableAlias;
	private final String tableName;
	private final String columnName;

	public ColumnInfo(String tableAlias, String tableName, String columnName) {
		this.tableAlias = tableAlias;
		this.tableName = tableName;
		this.columnName = columnName;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public String getTableName() {
		return tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ColumnInfo that = (ColumnInfo) o;
		return Objects.equals(tableAlias, that.tableAlias) && Objects.equals(tableName, that.tableName) && Objects.equals(columnName, that.columnName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(tableAlias, tableName, columnName);
	}
}
