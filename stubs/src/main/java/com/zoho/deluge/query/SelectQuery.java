// Stand-in for the script/workflow engine: SelectQuery (read columns of a table and its related tables).
package com.zoho.deluge.query;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectQuery extends Query {
	private final List<SelectColumn> columns = new ArrayList<>();
	private Criteria criteria;
	private Range range;
	private final List<Join> joins = new ArrayList<>();
	private final List<RelatedQuery> subQueries = new ArrayList<>();
	private final HashMap<String, Table> tablesList = new HashMap<>();

	public SelectQuery() {
	}

	public SelectQuery(Table table) {
		super(table);
		addTable(table);
	}

	private void addTable(Table t) {
		if (t != null) {
			tablesList.put(t.getAliasOrTableName(), t);
		}
	}

	/** True when the table (by name or alias) is read by this query. */
	public boolean isTableInJoin(String tableName) {
		if (tablesList.containsKey(tableName)) {
			return true;
		}
		for (Table t : tablesList.values()) {
			if (tableName != null && tableName.equals(t.getTableName())) {
				return true;
			}
		}
		return false;
	}

	public void addSelectColumn(SelectColumn column) {
		columns.add(column);
		column.setColumnIndex(columns.size());
		addTable(column.getTable());
	}

	public List getColumns() {
		return columns;
	}

	public void removeSelectColumns() {
		columns.clear();
	}

	public HashMap<String, Table> getTablesList() {
		return tablesList;
	}

	public void addSubQueries(RelatedQuery query) {
		subQueries.add(query);
	}

	public List<RelatedQuery> getSubQueries() {
		return subQueries;
	}

	public Criteria getCriteria() {
		return criteria;
	}

	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	public List<SelectColumn> getSelectColumns() {
		return columns;
	}

	public HashMap<String, Table> getTableList() {
		return tablesList;
	}

	/** Rows to read: start row (1-based) and count. */
	public void setRange(Range range) {
		this.range = range;
	}

	public Range getRange() {
		return range;
	}

	public void addJoin(Join join) {
		joins.add(join);
	}

	public List<Join> getJoins() {
		return joins;
	}
}
