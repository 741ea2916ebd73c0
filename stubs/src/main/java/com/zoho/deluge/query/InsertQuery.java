// Stand-in for the script/workflow engine: InsertQuery (add one record to a table).
package com.zoho.deluge.query;

import java.util.ArrayList;
import java.util.List;

public class InsertQuery extends Query {
	private final List<UpdateQuery.ColumnValue> columns = new ArrayList<>();

	public InsertQuery() {
	}

	public InsertQuery(Table table) {
		super(table);
	}

	public void addColumn(String columnName, Object value) {
		columns.add(new UpdateQuery.ColumnValue(columnName, value));
	}

	public List getColumns() {
		return columns;
	}
}
