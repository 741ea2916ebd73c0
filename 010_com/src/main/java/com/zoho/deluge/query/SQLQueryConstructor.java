/*
 * Turns Query objects into SQL strings through a shared SQLQueryTemplate, runs them on connections
 * from Util or RelationalAPI, and loads read results into maps of EntitySet keyed by table name.
 * Reads go through the recursive executeQuery: it builds the main set first, then rewrites each
 * related sub-query's criteria to the main set's primary keys and recurses, merging related rows
 * into the same map. Write queries run through fireWriteQueries on one connection, in list order.
 * Static helpers keep entities and maps up to date: they fold repeated column values into lists,
 * file entities by table, and group select columns by table alias.
 */
package com.zoho.deluge.query;

import com.adventnet.db.adapter.ResultSetAdapter;
import com.adventnet.db.adapter.postgres.PostgresResultSetAdapter;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ColumnValueObj;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.util.Util;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SQLQueryConstructor {

	/**
	 * Obtained from SQLQueryTemplate.getInstance and used by getQueryString for every conversion.
	 */
	private SQLQueryTemplate template = null;

	private static final Logger LOGGER = Logger.getLogger(SQLQueryConstructor.class.getName());

	public SQLQueryConstructor() {
		template = SQLQueryTemplate.getInstance();
	}

	/**
	 * The template method is chosen by query kind, checked as update, read, delete, then insert; a
	 * query that is none of these yields null. On failure it logs the criteria of read, delete or
	 * update queries and rethrows.
	 */
	public String getQueryString(Query qry) throws QueryConstructionException {
		try {
			String queryString = null;
			if (qry.isUpdate()) {
				queryString = template.getUpdateQuery((UpdateQuery) qry);

			}
			else if (qry.isRead()) {
				
				queryString = template.getReadQuery((SelectQuery) qry);
									
			}
			else if (qry.isDelete()) {
				queryString = template.getDeleteQuery((DeleteQuery) qry);
			}
			else if (qry.isInsert()) {
				queryString = template.getInsertQuery((InsertQuery) qry);
			}
			return queryString;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "query conversion to string failed", ex);
			if (qry.isRead()) {
				LOGGER.log(Level.SEVERE, "query conversion to string failed : selectquery criteria = {0}", new Object[] { ((SelectQuery) qry).getCriteria() });
			}
			else if (qry.isDelete()) {
				LOGGER.log(Level.SEVERE, "query conversion to string failed : deletequery criteria = {0}", new Object[] { ((DeleteQuery) qry).getCriteria() });
			}
			else if (qry.isUpdate()) {
				LOGGER.log(Level.SEVERE, "query conversion to string failed : Updatequery criteria = {0}", new Object[] { ((UpdateQuery) qry).getCriteria() });
			}
			throw ex;
		}
	}

	/**
	 * Null or empty input opens no connection. A QueryConstructionException is logged at INFO and
	 * not thrown, and since the catch sits outside the loop the remaining queries are not run.
	 * Other exceptions log the last query string built and propagate. The connection is closed in
	 * finally either way.
	 */
	public void fireWriteQueries(List<Query> queries) throws SQLException {
		Connection connection = null;
		String queryString = null;
		try {
			if ((queries != null) && (queries.size() > 0)) {
				RelationalAPI relAPI = Util.getRelAPI();
				connection = Util.getConnection(relAPI);
				Iterator<Query> queriesItr = queries.iterator();
				while (queriesItr.hasNext()) {
					Query query = queriesItr.next();
					// Select queries are logged and skipped, so only writes reach relAPI.execute.
					if (query instanceof SelectQuery) {
						LOGGER.log(Level.SEVERE, "------Unwanted select query generation");
						continue;
					}
					queryString = getQueryString(query);
					relAPI.execute(connection, queryString);
				}
			}
		}
		catch (QueryConstructionException qce) {
			LOGGER.log(Level.INFO, qce.getMessage());
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "QUERY EXCEPTION-----" + queryString, e);
			throw e;
		}
		finally {
			try {
				if (connection != null) {
					connection.close();
				}
			}
			catch (Exception ex) {
				LOGGER.log(Level.INFO, ex.getMessage());
			}
		}
	}

	/**
	 * The caller owns and closes the connection. A first call passes a null map, so one is built
	 * from the result set; recursive calls pass the map, the parent set and the RelatedQuery, so
	 * rows are merged into it. Non-SQL exceptions are logged and swallowed, and the map is
	 * returned as it stood.
	 */
	public HashMap<String, EntitySet> executeQuery(Query qry, ExecutionReferencer referencer, Connection connection, RelationalAPI relAPI, HashMap<String, EntitySet> entitySet, EntitySet parentEntities, RelatedQuery currentRelQry)
			throws SQLException, QueryConstructionException, MetaDataException {
		LOGGER.log(Level.INFO, "COMBINED VALUE::QUERY CONS:::: ");
		String queryString = getQueryString(qry);
		Statement stmt = null;
		try {
			stmt = connection.createStatement();
			// use rsa to load the entity set
			ResultSetAdapter rs = relAPI.getDBAdapter().executeQuery(stmt, queryString);
			// Null means this is the top-level query; otherwise qry is a related sub-query whose
			// rows join the existing map.
			if (entitySet == null) {
				entitySet = getEntitySet(rs, qry, null, referencer);
				LOGGER.log(Level.INFO, "COMBINED VALUE::QUERY CONS::GET ENT SET:: ");
			}
			else {
				mergeRelatedEntitySet(rs, (SelectQuery) qry, parentEntities, referencer, entitySet, currentRelQry);
				LOGGER.log(Level.INFO, "COMBINED VALUE::QUERY CONS::MER ENT SET:: ");
			}
		}
		catch (SQLException e) {
			LOGGER.log(Level.INFO, e.getMessage(), e);
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.INFO, "EXCEPTION OCCURED:::ENCRYPTED {0}", new Object[] { queryString });
			LOGGER.log(Level.INFO, e.getMessage(), e);
		}
		finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			}
			catch (Exception ex) {
				LOGGER.log(Level.INFO, ex.getMessage(), ex);
			}
		}
		// The main set is looked up by this query's table name, so sub-queries run only if that
		// table has an entry in the map.
		if (qry.isRead() && entitySet != null) {
			SelectQuery selQry = (SelectQuery) qry;
			List<RelatedQuery> relQuery = selQry.getSubQueries();
			EntitySet mainEntitySet = entitySet.get(qry.getTable().getTableName());
			if ((relQuery != null) && (mainEntitySet != null)) {
				RelatedQuery eachRelQry = null;
				SelectQuery eachSubQry = null;
				for (int qryInd = 0; qryInd < relQuery.size(); qryInd++) {
					LOGGER.log(Level.INFO, "COMBINED VALUE::QUERY CONS::qryInd:: {0}", new Object[] { qryInd });
					eachRelQry = relQuery.get(qryInd);
					eachSubQry = eachRelQry.getQuery();
					Criteria cri = eachSubQry.getCriteria();
					// Keeps the sub-query's column and comparator but replaces its value with the
					// parent primary keys; for example, parent PKs 5 and 9 give a criteria value
					// of {5, 9}. This mutates the sub-query object itself.
					eachSubQry.setCriteria(new Criteria(cri.getColumn(), mainEntitySet.getPKs().toArray(), cri.getComparator()));
					// The same map is passed down, so a sub-query's own sub-queries resolve
					// against the sub-query table's set in that map.
					executeQuery(eachSubQry, referencer, connection, relAPI, entitySet, mainEntitySet, eachRelQry);
				}
			}
		}
		return entitySet;
	}

	/**
	 * When returnvalue is true, all work goes to WorkFlowInfoImpl.executeQuery. Otherwise the
	 * method opens its own connection, runs the recursive executeQuery and closes the connection.
	 * Non-SQL failures are logged and return null.
	 */
	public Object executeQuery(Query qry, ExecutionReferencer referencer, boolean returnvalue) throws SQLException, QueryConstructionException {
		HashMap<String, EntitySet> entitySet = null;
		if (returnvalue) {
			return WorkFlowInfoImpl.executeQuery(qry, referencer);
		}
		Connection connection = null;
		try {
			RelationalAPI relAPI = Util.getRelAPI();
			connection = Util.getConnection(relAPI);
			entitySet = executeQuery(qry, referencer, connection, relAPI, null, null, null);
		}
		catch (SQLException e) {
			LOGGER.log(Level.INFO, e.getMessage(), e);
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.INFO, "COMBINED VALUE::EXEC QUERY:::: ", e);
		}
		finally {
			try {
				if (connection != null) {
					connection.close();
				}
			}
			catch (Exception e) {
				LOGGER.log(Level.INFO, "COMBINED VALUE::connection QUERY:::: ", e);
			}
		}
		return entitySet;
	}

	private HashMap<String, EntitySet> getEntitySet(ResultSetAdapter rsa, Query qry, EntitySet entitySet, ExecutionReferencer reference) throws SQLException, MetaDataException {
		return WorkFlowInfoImpl.getEntitySet(rsa, qry, entitySet, reference);
	}

	private HashMap<String, EntitySet> mergeRelatedEntitySet(ResultSetAdapter rsa, Query qry, EntitySet mainEntitySet, ExecutionReferencer reference, HashMap<String, EntitySet> relatedEntities,
			RelatedQuery relQuery) throws SQLException, MetaDataException {
		return WorkFlowInfoImpl.mergeRelatedEntitySet(rsa, qry, mainEntitySet, reference, relatedEntities, relQuery);
	}

	public Object fireAndGetColumnValues(Query query, String tableName, String columnName) throws Exception {

		String queryString = getQueryString(query);

		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		ResultSet rs = null;
		List<Object> columnValues = new ArrayList<Object>();
		HashSet<Object> columnValsHashset = new HashSet<Object>();

		try (Connection conn = relationalAPI.getConnection(); Statement stmt = conn.createStatement()) {

			ResultSetAdapter rsa = relationalAPI.getDBAdapter().executeQuery(stmt, queryString);
			// the Postgres adapter hides getResultSet, so reach it through reflection
			if ((Object) rsa instanceof PostgresResultSetAdapter) {
				// The method is looked up on the direct superclass of the adapter's runtime class
				// and made accessible before it is invoked.
				Method mtd = rsa.getClass().getSuperclass().getDeclaredMethod("getResultSet");
				mtd.setAccessible(true);
				rs = (ResultSet) mtd.invoke(rsa);
			}
			else {
				rs = rsa.getResultSet();
			}

			// Returns the distinct values of the named column in first-seen order; the HashSet
			// handles membership and the list keeps order. For example, rows A, B, A, null give
			// [A, B, null].
			while (rs.next()) {
				Object value = rs.getObject(columnName);
				if (!columnValsHashset.contains(value)) {
					columnValues.add(value);
					columnValsHashset.add(value);
				}
			}

		}
		finally {
			// The result set is not a try-with-resources resource, so it is closed here
			// separately.
			if (rs != null)
				rs.close();
		}

		return columnValues;
	}

	/**
	 * If the entity already holds a list, the new value is appended unless present. If it holds a
	 * different non-null value, that value and the new one form a fresh list. For example,
	 * existing 3 with new 4 gives [3, 4], and a second 4 leaves the list unchanged and is logged.
	 * A null or equal existing value is replaced by the new object as is.
	 */
	public static void addOrUpdateColumn(Entity entity, ColumnValueObj newValObj, boolean multiSelectField) {
		String columnName = newValObj.getColumnName();
		if (entity.hasColumn(columnName)) {
			Object val = entity.getValue(columnName);

			List<Object> li = null;
			if (val instanceof List) {
				li = (List<Object>) val;
			}
			else if (val != null && !val.equals(newValObj.getValue())) {
				li = new ArrayList<Object>();
				li.add(val);
			}

			if (li != null) {
				if (li.contains(newValObj.getValue())) {
					LOGGER.log(Level.SEVERE, ":: Contains Usage Tracker ::");
				}
				else {
					li.add(newValObj.getValue());
				}
				// The new value object carries the whole list, so the column added below holds the
				// accumulated values.
				newValObj.setValue(li);
			}
		}

		entity.addColumn(newValObj);
	}

	/**
	 * A null set yields null rather than a lookup.
	 */
	public static Entity getEntity(EntitySet entitySet, Long pk) {
		if (entitySet == null) {
			return null;
		}
		return entitySet.getEntity(pk);
	}

	/**
	 * Files the entity under its table name, creating the set with EntitySet.getInstance when the
	 * table has none yet; the put is repeated even when the set already exists.
	 */
	public static void updateEntitySetMap(HashMap<String, EntitySet> entitySetMap, Entity entity) {
		String tableName = entity.getTableName();
		EntitySet entitySet;
		if (entitySetMap.containsKey(tableName)) {
			entitySet = (EntitySet) entitySetMap.get(tableName);
		}
		else {
			entitySet = EntitySet.getInstance();
		}
		entitySet.addEntity(entity);
		entitySetMap.put(tableName, entitySet);
	}

	/**
	 * Groups columns by alias-or-table name, with related columns filed under their parent table.
	 * For example, a.x, b.y, a.z give {a: [x, z], b: [y]}; order within a group follows the input,
	 * while HashMap key order is unspecified.
	 */
	public static HashMap<String, List<SelectColumn>> reOrderColumnByTable(List<SelectColumn> columnList) {
		HashMap<String, List<SelectColumn>> columns = new HashMap<String, List<SelectColumn>>();
		SelectColumn column;
		List<SelectColumn> tableCol = null;
		String tableAliasName;
		for (int i = 0; i < columnList.size(); i++) {
			column = columnList.get(i);
			tableAliasName = column.isRelColumn() ? ((RelatedColumn) (Object) column).getParentTable().getAliasOrTableName() : column.getTable().getAliasOrTableName();
			if (columns.containsKey(tableAliasName)) {
				tableCol = columns.get(tableAliasName);
			}
			else {
				tableCol = new ArrayList<SelectColumn>();
			}
			tableCol.add(column);
			columns.put(tableAliasName, tableCol);
		}
		return columns;
	}
}
