// Stand-in for the script/workflow engine: UpdateQuery (plain replacement written from its callers).
package com.zoho.deluge.query;


public class UpdateQuery extends Query {
	private Object[] ctorArgs;

	private Object criteria;
	private Table table;
	private String tableName;

	public UpdateQuery() {
	}

	public UpdateQuery(Table a0) {
		this.ctorArgs = new Object[] {a0};
	}

	public void addColumn(String a0, Object a1) {
		throw new UnsupportedOperationException("addColumn is not provided by the stand-in engine");
	}

	public Object getCriteria() {
		return criteria;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTable(Table a0) {
		this.table = a0;
	}
}
