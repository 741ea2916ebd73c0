// Stand-in for the script/workflow engine: SelectQuery (plain replacement written from its callers).
package com.zoho.deluge.query;

import java.util.HashMap;
import java.util.List;

public class SelectQuery extends Query {
	private Object[] ctorArgs;

	private List columns = new java.util.ArrayList();
	private Object criteria;
	private List<RelatedQuery> subQueries = new java.util.ArrayList<>();
	private String tableName;
	private HashMap<String, Table> tablesList = new java.util.HashMap<>();

	public SelectQuery() {
	}

	public SelectQuery(Table a0) {
		this.ctorArgs = new Object[] {a0};
	}

	public boolean isTableInJoin(String a0) {
		throw new UnsupportedOperationException("isTableInJoin is not provided by the stand-in engine");
	}

	public void addSelectColumn(SelectColumn a0) {
		throw new UnsupportedOperationException("addSelectColumn is not provided by the stand-in engine");
	}

	public String getTableName() {
		return tableName;
	}

	public List getColumns() {
		return columns;
	}

	public HashMap<String, Table> getTablesList() {
		return tablesList;
	}

	public void addSubQueries(RelatedQuery a0) {
		throw new UnsupportedOperationException("addSubQueries is not provided by the stand-in engine");
	}

	public Object getCriteria() {
		return criteria;
	}

	public List<RelatedQuery> getSubQueries() {
		return subQueries;
	}

	public void removeSelectColumns() {
		throw new UnsupportedOperationException("removeSelectColumns is not provided by the stand-in engine");
	}
}
