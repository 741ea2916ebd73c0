// Stand-in for the script/workflow engine: SelectColumn (plain replacement written from its callers).
package com.zoho.deluge.query;


public class SelectColumn {
	private Object[] ctorArgs;

	private Object columnIndex;
	private String columnName;
	private String columnType;
	private String relColumn;
	private Object table;

	public SelectColumn() {
	}

	public SelectColumn(Table a0, String a1) {
		this.ctorArgs = new Object[] {a0, a1};
	}

	public String getColumnName() {
		return columnName;
	}

	public Object getColumnIndex() {
		return columnIndex;
	}

	public String isRelColumn() {
		return relColumn;
	}

	public String getColumnType() {
		return columnType;
	}

	public Object getTable() {
		return table;
	}
}
