// Stand-in for the script/workflow engine: Table (a table of a script query, with an optional alias).
package com.zoho.deluge.query;

public class Table {
	private String tableName;
	private String alias;

	public Table() {
	}

	public Table(String tableName) {
		this.tableName = tableName;
	}

	public Table(String tableName, String alias) {
		this.tableName = tableName;
		this.alias = alias;
	}

	public String getTableName() {
		return tableName;
	}

	public String getName() {
		return tableName;
	}

	public String getAlias() {
		return alias;
	}

	public String getAliasOrTableName() {
		return alias != null ? alias : tableName;
	}

	@Override
	public String toString() {
		return alias != null && !alias.equals(tableName) ? tableName + " " + alias : tableName;
	}
}
