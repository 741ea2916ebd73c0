// Stand-in for the script/workflow engine: Query (plain replacement written from its callers).
package com.zoho.deluge.query;


public class Query {
	private boolean delete;
	private boolean insert;
	private boolean read;
	private String table;
	private boolean update;

	public boolean isRead() {
		return read;
	}

	public String getTable() {
		return table;
	}

	public boolean isUpdate() {
		return update;
	}

	public boolean isDelete() {
		return delete;
	}

	public boolean isInsert() {
		return insert;
	}
}
