// Stand-in for the script/workflow engine: InsertQuery (plain replacement written from its callers).
package com.zoho.deluge.query;

import java.util.List;

public class InsertQuery extends Query {
	private Object[] ctorArgs;

	private List columns = new java.util.ArrayList();
	private String tableName;

	public InsertQuery() {
	}

	public InsertQuery(Table a0) {
		this.ctorArgs = new Object[] {a0};
	}

	public void addColumn(String a0, Object a1) {
		throw new UnsupportedOperationException("addColumn is not provided by the stand-in engine");
	}

	public List getColumns() {
		return columns;
	}

	public String getTableName() {
		return tableName;
	}
}
