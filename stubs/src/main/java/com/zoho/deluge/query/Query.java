// Stand-in for the script/workflow engine: Query (base of the script's read / insert / update / delete queries on one table).
package com.zoho.deluge.query;

public class Query {
	protected Table table;

	public Query() {
	}

	public Query(Table table) {
		this.table = table;
	}

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public String getTableName() {
		return table == null ? null : table.getTableName();
	}

	public boolean isRead() {
		return this instanceof SelectQuery;
	}

	public boolean isUpdate() {
		return this instanceof UpdateQuery;
	}

	public boolean isDelete() {
		return this instanceof DeleteQuery;
	}

	public boolean isInsert() {
		return this instanceof InsertQuery;
	}
}
