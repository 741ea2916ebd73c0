// Stand-in for the script engine's SQL templates: turns script queries into SQL text with bound values (SqlWriter).
package com.zoho.deluge.query;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SqlWriter;
import com.adventnet.ds.query.UpdateQueryImpl;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SQLQueryTemplate {

	private static final SQLQueryTemplate INSTANCE = new SQLQueryTemplate();

	public static SQLQueryTemplate getInstance() {
		return INSTANCE;
	}

	private static void check(Query q) throws QueryConstructionException {
		if (q == null || q.getTableName() == null) {
			throw new QueryConstructionException("Query has no table");
		}
	}

	/** SELECT of the query's columns from its table and joins, with its criteria and range. */
	public SqlWriter.Sql getReadQuery(SelectQuery q) throws QueryConstructionException {
		check(q);
		Table t = q.getTable();
		SelectQueryImpl sq = new SelectQueryImpl(new com.adventnet.ds.query.Table(t.getTableName(), t.getAliasOrTableName()));
		for (SelectColumn c : q.getSelectColumns()) {
			Table owner = c.isRelColumn() ? ((RelatedColumn) c).getParentTable() : c.getTable();
			sq.addSelectColumn(new com.adventnet.ds.query.Column(owner == null ? t.getAliasOrTableName() : owner.getAliasOrTableName(), c.getColumnName()));
		}
		for (Join j : q.getJoins()) {
			sq.addJoin(j);
		}
		sq.setCriteria(q.getCriteria());
		sq.setRange(q.getRange());
		return SqlWriter.select(sq);
	}

	/** UPDATE of the query's column values on the rows its criteria selects. */
	public SqlWriter.Sql getUpdateQuery(UpdateQuery q) throws QueryConstructionException {
		check(q);
		if (q.getColumns().isEmpty()) {
			throw new QueryConstructionException("Update query sets no column");
		}
		UpdateQueryImpl uq = new UpdateQueryImpl(q.getTableName());
		for (UpdateQuery.ColumnValue cv : q.getColumns()) {
			uq.setUpdateColumn(cv.getColumnName(), cv.getValue());
		}
		uq.setCriteria(q.getCriteria());
		return SqlWriter.update(uq);
	}

	/** DELETE of the rows the query's criteria selects. */
	public SqlWriter.Sql getDeleteQuery(DeleteQuery q) throws QueryConstructionException {
		check(q);
		return SqlWriter.delete(q.getTableName(), q.getCriteria());
	}

	/** INSERT of one row with the query's column values. */
	public SqlWriter.Sql getInsertQuery(InsertQuery q) throws QueryConstructionException {
		check(q);
		if (q.getColumns().isEmpty()) {
			throw new QueryConstructionException("Insert query has no column");
		}
		List<String> names = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		for (Map.Entry<com.adventnet.ds.query.Column, Object> e : q.getColumns().entrySet()) {
			names.add(e.getKey().getColumnName());
			values.add(e.getValue());
		}
		return SqlWriter.insert(q.getTableName(), names, values);
	}
}
