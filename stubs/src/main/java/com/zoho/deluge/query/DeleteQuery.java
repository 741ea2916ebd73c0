// Stand-in for the script/workflow engine: DeleteQuery (plain replacement written from its callers).
package com.zoho.deluge.query;


public class DeleteQuery extends Query {
	private Object[] ctorArgs;

	public DeleteQuery() {
	}

	public DeleteQuery(Table a0) {
		this.ctorArgs = new Object[] {a0};
	}
}
