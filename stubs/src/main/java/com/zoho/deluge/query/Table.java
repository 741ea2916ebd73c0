// Stand-in for the script/workflow engine: Table (plain replacement written from its callers).
package com.zoho.deluge.query;


public class Table {
	private Object[] ctorArgs;

	private String tableName;

	public Table() {
	}

	public Table(String a0) {
		this.ctorArgs = new Object[] {a0};
	}

	public Table(String a0, String a1) {
		this.ctorArgs = new Object[] {a0, a1};
	}

	public String getTableName() {
		return tableName;
	}
}
