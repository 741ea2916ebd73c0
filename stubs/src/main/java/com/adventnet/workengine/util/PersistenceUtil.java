// Stand-in for the script/workflow engine: PersistenceUtil (plain replacement written from its callers).
package com.adventnet.workengine.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PersistenceUtil {
	/** The persistence bean of the stand-in persistence layer. */
	public static Persistence getPersistence() throws DataAccessException {
		try {
			return (Persistence) BeanUtil.lookup("Persistence");
		} catch (DataAccessException e) {
			throw e;
		} catch (Exception e) {
			throw new DataAccessException("No persistence bean", e);
		}
	}

	/** Reads go straight to the database here, so the cached persistence is the persistence bean. */
	public static Persistence getCachedPersistence() throws DataAccessException {
		return getPersistence();
	}

	/** The table of a view: the view is named by its form id, whose Form row holds the table name. */
	public static String getDominantTableofView(String viewName) throws DataAccessException {
		DataObject forms = getPersistence().get("Form", new Criteria(new Column("Form", "FORM_ID"), Long.valueOf(viewName.trim()), QueryConstants.EQUAL));
		Row formRow = forms.getRow("Form");
		if (formRow == null) {
			throw new DataAccessException("No form for view " + viewName);
		}
		return (String) formRow.get("TABLE_NAME");
	}

	/** The rows of the table whose column holds the value. */
	public static DataObject getNViewTableData(String tableName, String columnName, Object value) throws DataAccessException {
		return getPersistence().get(tableName, new Criteria(new Column(tableName, columnName), value, QueryConstants.EQUAL));
	}

	/**
	 * The rows of the view's table matching the criteria, with the tables of the joins in joinHash
	 * ("joinlist": the joins; "aliasHash": alias to table), sorted by the sort columns and limited to the range.
	 */
	public static DataObject getForView(String viewName, Criteria criteria, List sortColumns, Range range, HashMap joinHash, boolean selectAll, boolean distinct, int lockType) throws DataAccessException {
		String tableName = getDominantTableofView(viewName);
		SelectQuery query = new SelectQueryImpl(new Table(tableName));
		Set<String> aliases = new LinkedHashSet<>();
		aliases.add(tableName);
		List joins = joinHash == null ? null : (List) joinHash.get("joinlist");
		if (joins != null) {
			for (Object j : joins) {
				Join join = (Join) j;
				query.addJoin(join);
				aliases.add(join.getReferencedTableAlias() != null ? join.getReferencedTableAlias() : join.getReferencedTableName());
			}
		}
		for (String alias : aliases) {
			query.addSelectColumn(new Column(alias, "*"));
		}
		if (criteria != null) {
			query.setCriteria(criteria);
		}
		if (sortColumns != null) {
			for (Object s : sortColumns) {
				query.addSortColumn((SortColumn) s);
			}
		}
		if (range != null) {
			query.setRange(range);
		}
		query.setDistinct(distinct);
		return getPersistence().get(query);
	}
}
