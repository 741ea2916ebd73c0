// Stand-in for the script/workflow engine: SelectColumn (a column of a table read by a script query).
package com.zoho.deluge.query;

public class SelectColumn {
	private Table table;
	private String columnName;
	private String columnType;
	private int columnIndex;

	public SelectColumn() {
	}

	public SelectColumn(Table table, String columnName) {
		this.table = table;
		this.columnName = columnName;
	}

	public SelectColumn(Table table, String columnName, String columnType) {
		this(table, columnName);
		this.columnType = columnType;
	}

	public String getColumnName() {
		return columnName;
	}

	/** 1-based position of the column in the result set. */
	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	/** True for a column reached through a relation (see RelatedColumn). */
	public boolean isRelColumn() {
		return false;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public Table getTable() {
		return table;
	}

	@Override
	public String toString() {
		return (table == null ? "" : table.getAliasOrTableName() + ".") + columnName;
	}
}
