// Stand-in for the script/workflow engine: UpdateQuery (set column values on the records of a table that match a criteria).
package com.zoho.deluge.query;

import com.adventnet.ds.query.Criteria;
import java.util.ArrayList;
import java.util.List;

public class UpdateQuery extends Query {
	private Criteria criteria;
	private final List<ColumnValue> columns = new ArrayList<>();

	/** One column and the value it is set to. */
	public static class ColumnValue {
		private final String columnName;
		private final Object value;

		ColumnValue(String columnName, Object value) {
			this.columnName = columnName;
			this.value = value;
		}

		public String getColumnName() {
			return columnName;
		}

		public Object getValue() {
			return value;
		}
	}

	public UpdateQuery() {
	}

	public UpdateQuery(Table table) {
		super(table);
	}

	public void addColumn(String columnName, Object value) {
		columns.add(new ColumnValue(columnName, value));
	}

	public List<ColumnValue> getColumns() {
		return columns;
	}

	public Criteria getCriteria() {
		return criteria;
	}

	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}
}
