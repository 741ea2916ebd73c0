// Stand-in for the script/workflow engine: InsertQuery (add one record to a table).
package com.zoho.deluge.query;

import com.adventnet.ds.query.Column;
import java.util.LinkedHashMap;
import java.util.HashMap;

public class InsertQuery extends Query {
	/** The values of the new record, by column of the query's table. */
	private final HashMap<Column, Object> columns = new LinkedHashMap<>();

	public InsertQuery() {
	}

	public InsertQuery(Table table) {
		super(table);
	}

	public void addColumn(String columnName, Object value) {
		columns.put(new Column(getTableName(), columnName), value);
	}

	public HashMap<Column, Object> getColumns() {
		return columns;
	}
}
