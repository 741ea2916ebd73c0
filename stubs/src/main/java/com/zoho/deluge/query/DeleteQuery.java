// Stand-in for the script/workflow engine: DeleteQuery (delete the records of a table that match a criteria).
package com.zoho.deluge.query;

import com.adventnet.ds.query.Criteria;

public class DeleteQuery extends Query {
	private Criteria criteria;

	public DeleteQuery() {
	}

	public DeleteQuery(Table table) {
		super(table);
	}

	public DeleteQuery(Table table, Criteria criteria) {
		super(table);
		this.criteria = criteria;
	}

	public Criteria getCriteria() {
		return criteria;
	}

	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}
}
