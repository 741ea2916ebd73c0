// Stand-in for the script/workflow engine: RelatedColumn (a column of a related table, shown under a custom name, reached from a parent table).
package com.zoho.deluge.query;

public class RelatedColumn extends SelectColumn {
	private Table parentTable;
	private String customColumnName;

	public RelatedColumn() {
	}

	public RelatedColumn(Table table, String columnName, Table parentTable, String customColumnName) {
		super(table, columnName);
		this.parentTable = parentTable;
		this.customColumnName = customColumnName;
	}

	@Override
	public boolean isRelColumn() {
		return true;
	}

	public Table getParentTable() {
		return parentTable;
	}

	/** Name the value is known by in the parent record; the column name when none was given. */
	public String getCustomColumnName() {
		return customColumnName != null ? customColumnName : getColumnName();
	}
}
