/*
 * Answers aggregate queries from a cache, from a placeholder result, from a median computed with
 * two queries, or from one grouped SELECT built out of an AggregateQueryAssist's columns,
 * criteria, joins, grouping, sorting and range. getAggregateCriteria is shared by both aggregate
 * paths and decides how the WHERE criteria is attached. Each path that collects joins from a field
 * tree rejects more than 50 joins with a LimitationException. Separate public helpers turn
 * criteria, or a caller-built SelectQuery, into primary-key results. slowQueryLoggingUtil times a
 * finished record query and, past a configured threshold, records it in two Cassandra tables, with
 * a per-day, per-scope, per-index-type counter that caps entries at 1000.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.datastax.driver.core.Row;
import com.site24x7.cassandra.query.Consistency;
import com.site24x7.cassandra.query.InsertQuery;
import com.site24x7.framework.cassandra.CassandraResultSet;
import com.site24x7.framework.cassandra.QueryWrapper;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.AggregateQueryAssist;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.impl.AggregateSetImpl;
import com.zoho.creator.cpaimpl.tmodel.queryhint.QueryHintUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CacheUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no instance fields, so the single shared instance can serve all callers.
 */
public class ReadProcessor {
	private static final Logger LOGGER = Logger.getLogger(ReadProcessor.class.getName());
	private static final ReadProcessor INSTANCE = new ReadProcessor();

	/**
	 * Private so that the instance from getInstance is the only one.
	 */
	private ReadProcessor() {
	}

	public static ReadProcessor getInstance() {
		return INSTANCE;
	}

	/**
	 * Checks the cache first, keyed by the AggregateQuery, so a repeated query skips the database.
	 * A WHERE flagged as false returns the placeholder set at once, and that set is not cached.
	 * Otherwise the special path, which accepts only MEDIAN, or the in-built SQL path runs. Its
	 * result is stored in the cache before it is returned.
	 */
	public AggregateSet processAggregateQuery(AggregateQueryAssist aqAssist)
			throws DataAccessException, MissingMetaObjectException, LimitationException, Exception {
		AggregateQuery aggQuery = aqAssist.getAggregateQuery();
		AggregateSetImpl aggSet = CacheUtil.getAggregateSet(aggQuery);
		if (aggSet != null) {
			return aggSet;
		}
		if (aqAssist.isFalseWhereCriteria()) {
			// The WHERE clause is probably Boolean.FALSE.
			// Return an AggregateSet with 0 for COUNT and null for the other AggregateFields.
			return getDummyAggregateSet(aqAssist);
		}
		if (aqAssist.hasSpecialAggregate()) {
			aggSet = processSpecialAggregation(aqAssist);
		} else {
			aggSet = processInBuiltAggregation(aqAssist);
		}
		CacheUtil.putAggregateSet(aggQuery, aggSet);
		return aggSet;
	}

	/**
	 * Builds the result an empty match would give. Without GROUP BY it is one row with a value per
	 * aggregate field, in order: 0 for COUNT and null for DISTINCT, SUM, MAX, MIN, AVG and MEDIAN.
	 * Any other operation adds no value. With GROUP BY there are no groups, so the set is empty.
	 */
	private AggregateSetImpl getDummyAggregateSet(AggregateQueryAssist aqAssist)
			throws DataAccessException, MissingMetaObjectException {
		AggregateQuery aggregateQuery = aqAssist.getAggregateQuery();
		List<GroupByField> grpFields = aggregateQuery.getGroupByFields();
		if (grpFields.isEmpty()) {
			List<AggregateField> aqFields = aggregateQuery.getAggregateFields();
			List<Long> selFormComps = aqAssist.getSelectFormComponents();
			AggregateSetImpl aggregateSetImpl = new AggregateSetImpl(0,
					selFormComps.toArray(new Long[selFormComps.size()]));
			for (AggregateField aggField : aqFields) {
				AggregateField.Operation operation = aggField.getOperation();
				switch (operation) {
				case COUNT:
					aggregateSetImpl.addValue(0);
					break;
				case DISTINCT:
				case SUM:
				case MAX:
				case MIN:
				case AVG:
				case MEDIAN:
					aggregateSetImpl.addValue(null);
					break;
				default:
					break;
				}
			}
			// Closes the single row after all its values are added.
			aggregateSetImpl.addRow();
			return aggregateSetImpl;
		} else {
			return new AggregateSetImpl();
		}
	}

	/**
	 * Turns the assist's prepared pieces into one SelectQuery on the root table of the all-fields
	 * tree and streams its rows into the set. Each value is read by position with its select
	 * column's declared type, and each row is closed with addRow, so the set's column order
	 * follows getSelectColumns.
	 */
	private AggregateSetImpl processInBuiltAggregation(AggregateQueryAssist aqAssist) throws Exception {
		RecordStoreNode allFieldsTree = aqAssist.getAllFieldsTree();
		List<Column> selColumns = aqAssist.getSelectColumns();
		List<GroupByColumn> groupByColumns = aqAssist.getGroupByColumns();
		Criteria havingCrit = aqAssist.getHavingCriteria();
		List<SortColumn> sortColumns = aqAssist.getSortColumns();
		Criteria criteria = aqAssist.getWhereCriteria();
		Range range = aqAssist.getRange();

		Table table = Table.getTable(allFieldsTree.getTableName());
		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumns(selColumns);
		// Criteria go through getAggregateCriteria, so criteria fields with a one-to-many relation
		// become a primary-key subquery; a null result gives the placeholder set instead of
		// running SQL.
		if (criteria != null) {
			Criteria aggCriteria = getAggregateCriteria(aqAssist);
			if (aggCriteria == null) {
				return getDummyAggregateSet(aqAssist);
			}
			selQuery.setCriteria(aggCriteria);
		}
		// Joins come from the all-fields tree; more than 50 are logged and rejected before any
		// query runs.
		Set<Join> joins = TreeProcessor.getInstance().getAllJoins(allFieldsTree);
		if (joins.size() > 50) {

			LOGGER.log(Level.SEVERE,
					"Number of Joins-{0} for Criteria Fields exceeded the limit MAX_NO_OF_JOINS-{1} for AggregateQuery-processAggregateQuery",
					new Object[] { joins.size(), 50 });
			throw new LimitationException(
					"Number of Joins for Criteria Fields exceeded the limit MAX_NO_OF_JOINS for AggregateQuery-processAggregateQuery");
		}
		for (Join join : joins) {
			selQuery.addJoin(join);
		}
		// Set even when groupByColumns is empty; the HAVING criteria travels in the same clause.
		GroupByClause gbc = new GroupByClause(groupByColumns, havingCrit);
		selQuery.setGroupByClause(gbc);
		selQuery.addSortColumns(sortColumns);
		if (Objects.nonNull(range)) {
			selQuery.setRange(range.getMickeyRange());
		}
		int noOfColumns = selColumns.size();

		List<Long> selFormComps = aqAssist.getSelectFormComponents();

		Long[] selFormCompIds = selFormComps.toArray(new Long[0]);

		AggregateSetImpl aggSet = new AggregateSetImpl(groupByColumns.size(), selFormCompIds);
		// Hints are applied only after the query is fully built, using the record store of the
		// original AggregateQuery.
		QueryHintUtil.updateQueryWithHints(aqAssist.getAggregateQuery().getRecordStore(), selQuery, true);
		// Any failure, including SQL generation for the FINE log inside this block, is logged at
		// SEVERE and rethrown unchanged; the data set is closed either way.
		try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selQuery, 30000L)) {
			Column[] selColumnsArray = selColumns.toArray(new Column[0]);
			while (zcDataSet.next()) {
				// Data set positions start at 1 while selColumnsArray starts at 0, hence i - 1.
				for (int i = 1; i <= noOfColumns; i++) {
					Object value = zcDataSet.getValue(i, selColumnsArray[i - 1].getType());
					aggSet.addValue(value);
				}
				aggSet.addRow();
			}
			LOGGER.log(Level.FINE, "AggregateQuery-processAggregateQuery-Mickey-SelectQuery:{0}",
					new Object[] { selQuery });
			LOGGER.log(Level.FINE, "AggregateQuery-processAggregateQuery-DB-SelectQuery:{0}",
					new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR FETCHING INBUILT AGGREGATE QUERY IN CPA", e);
			throw e;
		}
		return aggSet;
	}

	/**
	 * Allows only one aggregate field; more than one throws DataValidationException. MEDIAN is the
	 * only operation handled, and any other throws.
	 */
	private AggregateSetImpl processSpecialAggregation(AggregateQueryAssist aqAssist) throws Exception {
		AggregateQuery aggQuery = aqAssist.getAggregateQuery();

		AggregateSetImpl aggSet = null;
		List<AggregateField> fields = aggQuery.getAggregateFields();
		if (fields.size() > 1) {
			throw new DataValidationException("Special Aggregation has more than one aggregate fields");
		}
		AggregateField.Operation operation = fields.get(0).getOperation();
		switch (operation) {
		case MEDIAN:
			aggSet = handleMedianAggregation(aqAssist);
			break;
		default:
			throw new DataValidationException("Unknown aggregation is given");
		}
		return aggSet;
	}

	/**
	 * Computes the median of the first select column with two queries that share one criteria and
	 * one join set: a COUNT of the matching values, then a sorted read of only the middle one or
	 * two values, which are averaged.
	 */
	private AggregateSetImpl handleMedianAggregation(AggregateQueryAssist aqAssist) throws Exception {
		Criteria criteria = aqAssist.getWhereCriteria();
		Criteria aggCriteria = null;
		RecordStoreNode allFieldsTree = aqAssist.getAllFieldsTree();
		List<Column> selColumns = aqAssist.getSelectColumns();

		// Only the first select column is used; the assist's group-by, having, sort and range play
		// no part here.
		Column selColumn = selColumns.get(0);
		if (criteria != null) {
			aggCriteria = getAggregateCriteria(aqAssist);
		}

		// Same rule as the in-built path: when a WHERE exists but getAggregateCriteria returns
		// null, the placeholder set is returned.
		if (criteria != null && aggCriteria == null) {
			return getDummyAggregateSet(aqAssist);
		}

		// The count query and the value query both use this same condition, so the offset worked
		// out from the count lines up with the rows that are read.
		Criteria medianCriteria = CDACriteria.get(selColumn, null, 1);
		if (aggCriteria != null) {
			medianCriteria = medianCriteria.and(aggCriteria);
		}
		int colCount = 0;

		Table table = Table.getTable(allFieldsTree.getTableName());
		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(selColumn.count());
		selQuery.setCriteria(medianCriteria);
		Set<Join> joins = TreeProcessor.getInstance().getAllJoins(allFieldsTree);
		if (joins.size() > 50) {

			LOGGER.log(Level.SEVERE,
					"Number of Joins-{0} for Criteria Fields exceeded the limit MAX_NO_OF_JOINS-{1} for AggregateQuery-processAggregateQuery",
					new Object[] { joins.size(), 50 });
			throw new LimitationException(
					"Number of Joins for Criteria Fields exceeded the limit MAX_NO_OF_JOINS for AggregateQuery-processAggregateQuery");
		}
		for (Join join : joins) {
			selQuery.addJoin(join);
		}
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			if (dataSet.next()) {
				// The count comes back as one row and is cast to Integer; colCount stays 0 if no
				// row is returned.
				colCount = (Integer) dataSet.getValue(1);
			}
		}

		// A fresh query and join set are built for the value read, because the first query selects
		// only the COUNT column.
		table = Table.getTable(allFieldsTree.getTableName());
		selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(selColumn);
		selQuery.setCriteria(medianCriteria);
		joins = TreeProcessor.getInstance().getAllJoins(allFieldsTree);
		if (joins.size() > 50) {

			LOGGER.log(Level.SEVERE,
					"Number of Joins-{0} for Criteria Fields exceeded the limit MAX_NO_OF_JOINS-{1} for AggregateQuery-processAggregateQuery",
					new Object[] { joins.size(), 50 });
			throw new LimitationException(
					"Number of Joins for Criteria Fields exceeded the limit MAX_NO_OF_JOINS for AggregateQuery-processAggregateQuery");
		}
		for (Join join : joins) {
			selQuery.addJoin(join);
		}

		int offset = 0;
		int limit = 0;

		// Worked values passed to Range: 5 values give offset 5/2+1 = 3 and limit 1; 4 values give
		// offset 2 and limit 2; 0 values give offset 0 and limit 2.
		if (colCount % 2 == 0) {
			offset = colCount / 2;
			limit = 2;
		} else {
			offset = colCount / 2 + 1;
			limit = 1;
		}
		// The ascending sort makes the offset select by rank.
		selQuery.addSortColumn(new SortColumn(selColumn, true));
		selQuery.setRange(new com.adventnet.ds.query.Range(offset, limit));
		List<Long> selFormComps = aqAssist.getSelectFormComponents();
		AggregateSetImpl aggSet = new AggregateSetImpl(0, selFormComps.toArray(new Long[selFormComps.size()]));
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			// Values may arrive as Double, Long or BigDecimal and are summed as double. Any other
			// type, null included, throws.
			Double median = 0.0d;
			while (dataSet.next()) {
				Object val = dataSet.getValue(1);
				if (val instanceof Double) {
					median += (Double) val;
				} else if (val instanceof Long) {
					median += ((Long) val).doubleValue();
				} else if (val instanceof BigDecimal) {
					median += ((BigDecimal) val).doubleValue();
				} else {
					throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Invalid Data Type in Median Query");
				}
			}
			// Divides by limit, not by rows read, so with no matching values the result is 0.0 / 2
			// = 0.0.
			median = median / limit;
			aggSet.addValue(median);
			aggSet.addRow();
			LOGGER.log(Level.FINE, "AggregateQuery-processAggregateQuery-Mickey-SelectQuery:{0}",
					new Object[] { selQuery });
			LOGGER.log(Level.FINE, "AggregateQuery-processAggregateQuery-Mickey-SelectQuery:{0}",
					new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
		}
		return aggSet;
	}

	/**
	 * Chooses how the WHERE criteria reaches an aggregate query. If the criteria fields tree has a
	 * one-to-many relationship, the criteria and that tree's joins go into a subquery on the
	 * form's table that selects the root primary key. The returned criteria then compares the
	 * outer primary key with that subquery using operator code 8, so those joins are evaluated
	 * inside the subquery. Otherwise the WHERE criteria is returned as it is, or null when there
	 * is none.
	 */
	private Criteria getAggregateCriteria(AggregateQueryAssist aqAssist) throws Exception {
		RecordStoreNode criteriaFieldsTree = aqAssist.getCriteriaFieldsTree();
		Criteria criteria = aqAssist.getWhereCriteria();
		RecordStoreNode allFieldsTree = aqAssist.getAllFieldsTree();
		if (criteriaFieldsTree != null
				&& TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree)) {

			AggregateQuery query = aqAssist.getAggregateQuery();
			ZCForm form = CPAImplUtil.MMB.getForm(query.getFormId());
			Column pkColumn = Column.getColumn(allFieldsTree.getTableName(), allFieldsTree.getPKColumnName());
			Table table = Table.getTable(form.getTableName());
			SelectQuery subQuery = new SelectQueryImpl(table);
			subQuery.addSelectColumn(pkColumn);
			if (criteria != null) {
				subQuery.setCriteria(criteria);
			}
			// Only the criteria fields tree's joins go into the subquery, with the same limit of
			// 50.
			Set<Join> joins = TreeProcessor.getInstance().getAllJoins(criteriaFieldsTree);
			if (joins.size() > 50) {

				LOGGER.log(Level.SEVERE,
						"Number of Joins-{0} for Criteria Fields exceeded the limit MAX_NO_OF_JOINS-{1} for AggregateQuery-getPKValues",
						new Object[] { joins.size(), 50 });
				throw new LimitationException(
						"Number of Joins for Criteria Fields exceeded the limit MAX_NO_OF_JOINS for AggregateQuery-getPKValues");
			}
			for (Join join : joins) {
				subQuery.addJoin(join);
			}

			return CDACriteria.get(pkColumn, new DerivedColumn("subQueryAlias", subQuery), 8);
		} else if (criteria != null) {
			return criteria;
		}
		return null;
	}

	/**
	 * Maps each primary key of the form's rows that match criteria to that row's record link id.
	 * isOneToOneCritMapping is unboxed, so it must not be null; when it is false, the query groups
	 * by primary key so that joins to many rows give one result per key. Joins are added only when
	 * criteriaFieldsTree is given. Both values are cast to Long, and a repeated key keeps the last
	 * value read.
	 */
	public Map<Long, Long> getKeyValuesFromCriteria(Long formId, Criteria criteria, FormNode criteriaFieldsTree,
			Boolean isOneToOneCritMapping) throws Exception {
		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		Column pkColumn = Column.getColumn(form.getTableName(), form.getPKColumnName());
		Column recordIdColumn = Column.getColumn(form.getTableName(), CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
		Table table = Table.getTable(form.getTableName());
		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(pkColumn);
		selQuery.addSelectColumn(recordIdColumn);

		if (!isOneToOneCritMapping) {
			GroupByClause pkGroupByClause = new GroupByClause(Collections.singletonList(pkColumn));
			selQuery.setGroupByClause(pkGroupByClause);
		}

		selQuery.setCriteria(criteria);

		if (criteriaFieldsTree != null) {
			Set<Join> joins = TreeProcessor.getInstance().getAllJoins(criteriaFieldsTree);
			if (joins.size() > 50) {
				LOGGER.log(Level.SEVERE,
						"Number of Joins-{0} for Criteria Fields exceeded the limit MAX_NO_OF_JOINS-{1} in ReadProcessor-getPKValuesFromCriteria",
						new Object[] { joins.size(), 50 });
				throw new LimitationException(
						"Number of Joins for Criteria Fields exceeded the limit MAX_NO_OF_JOINS for in ReadProcessor-getPKValuesFromCriteria");
			}
			for (Join join : joins) {
				selQuery.addJoin(join);
			}
		}
		Map<Long, Long> pkVsRecordIdMap = new HashMap<>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			while (dataSet.next()) {
				pkVsRecordIdMap.put((Long) dataSet.getValue(1), (Long) dataSet.getValue(2));
			}
			LOGGER.log(Level.FINE, "ReadProcessor-getPKValuesFromCriteria-Mickey-SelectQuery:{0}",
					new Object[] { selQuery });
			LOGGER.log(Level.FINE, "ReadProcessor-getPKValuesFromCriteria-DB-SelectQuery:{0}",
					new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
			LOGGER.log(Level.FINE, "ReadProcessor-getPKValuesFromCriteria-pkValues:{0}",
					new Object[] { pkVsRecordIdMap });
		}
		return pkVsRecordIdMap;
	}

	/**
	 * Runs a query the caller has built and collects its first column, cast to Long, into a set,
	 * so a key repeated by joins appears once; any other columns are ignored.
	 */
	public Set<Long> getPKValuesFromSelectQuery(SelectQuery selQuery)
			throws DataAccessException, MissingMetaObjectException, Exception {
		Set<Long> pkValues = new HashSet<>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			while (dataSet.next()) {
				pkValues.add((Long) dataSet.getValue(1));
			}
			LOGGER.log(Level.FINE, "ReadProcessor-getPKValuesFromSelectQuery-Mickey-SelectQuery:{0}",
					new Object[] { selQuery });
			LOGGER.log(Level.FINE, "ReadProcessor-getPKValuesFromSelectQuery-DB-SelectQuery:{0}",
					new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
			LOGGER.log(Level.FINE, "ReadProcessor-getPKValuesFromSelectQuery-pkValues:{0}",
					new Object[] { pkValues });

		}
		return pkValues;
	}

	/**
	 * Call this after a record query finishes, passing its start time from
	 * System.currentTimeMillis. If the elapsed time exceeds the slowQueryLogThresholdTime
	 * property, the query is tagged INDEXED when any criteria leaf column matches an indexed
	 * column name of a queried table, and NON_INDEXED otherwise. It is then logged only while
	 * today's counter for this scope and type is below 1000.
	 */
	public void slowQueryLoggingUtil(Long startTime, RecordQuery recordQuery, SelectQuery selQuery) {
		// Parsed on every call and outside the try, so a non-numeric value throws
		// NumberFormatException to the caller.
		long SLOW_QUERY_THRESHOLD_TIME_MILLIS = Long.parseLong(PropertiesUtil.ZCProperties.get("slowQueryLogThresholdTime")); // No I18N
		long maxQueryLogPerScope = 1000L; // No I18N
		// Example: with a threshold of 2000, a query that started 2500 ms ago gives elapsedTime
		// 2500 and is logged.
		long elapsedTime = System.currentTimeMillis() - startTime;

		if (elapsedTime > SLOW_QUERY_THRESHOLD_TIME_MILLIS) {
			try {
				List<String> allIndexedColumnNames = getAllIndexedColumns(selQuery);
				List<Column> criteriaIndexedColumns;
				QueryIndexType queryIndextype;

				// With no indexes on any queried table, the walk over the criteria is skipped.
				if (allIndexedColumnNames.isEmpty()) {
					criteriaIndexedColumns = new ArrayList<>();
					queryIndextype = QueryIndexType.NON_INDEXED;
				} else {
					criteriaIndexedColumns = getIndexedCriteriaColumns(selQuery.getCriteria(),
							allIndexedColumnNames);
					queryIndextype = criteriaIndexedColumns.isEmpty() ? QueryIndexType.NON_INDEXED
							: QueryIndexType.INDEXED;
				}

				// The counter is read and then rewritten as count + 1 in separate calls. At count
				// 999 one more entry is written and the counter becomes 1000, after which nothing
				// more is logged for that day, scope and type.
				CassandraResultSet cqlResult = getSlowQueryCountForCurrentScope(queryIndextype);
				List<Row> cqlList = cqlResult.getData();
				Iterator<Row> itr = cqlList.iterator();
				if (itr.hasNext()) {
					Row row = itr.next();
					long count = row.getLong("query_count");       // No I18N
					if (count < maxQueryLogPerScope) {
						insertSlowQueryData(startTime, elapsedTime, recordQuery, selQuery, queryIndextype,
								criteriaIndexedColumns);
						insertSlowQueryMeta(count + 1, queryIndextype);
					}
				} else {
					// No counter row exists yet for today, so the query is logged and the counter
					// starts at 1.
					insertSlowQueryData(startTime, elapsedTime, recordQuery, selQuery, queryIndextype,
							criteriaIndexedColumns);
					insertSlowQueryMeta(1L, queryIndextype);
				}
			} catch (Exception e) {
				// Failures from index lookup, SQL generation or the Cassandra calls stop here
				// after logging and do not reach the caller.
				LOGGER.log(Level.SEVERE, "SLOW_QUERY_LOG Exception : {0} ", e); // No I18N
			}
		}
	}

	/**
	 * Collects the column names of every index on every table in the query. Names carry no table
	 * and may repeat; a table whose index list is null adds nothing.
	 */
	private List<String> getAllIndexedColumns(SelectQuery selectQuery) throws MetaDataException {
		List<String> columns = new ArrayList<>();
		for (Table table : selectQuery.getTableList()) {
			List<IndexDefinition> indexes = MetaDataUtil.getTableDefinitionByName(table.getTableName())
					.getIndexes();
			if (indexes != null) {
				for (IndexDefinition index : indexes) {
					columns.addAll(index.getColumns());
				}
			}
		}
		return columns;
	}

	/**
	 * Walks the criteria tree. A leaf, meaning one with a column, returns itself in a one-element
	 * list if its column name is in the index list, and an empty list otherwise. An inner node
	 * joins the results of its left and right children. Example: (a = 1 AND b = 2) with only b
	 * indexed returns [b]. Matching uses bare column names, so a same-named indexed column on
	 * another table also counts.
	 */
	private List<Column> getIndexedCriteriaColumns(Criteria criteria, List<String> allIndexedColumnNames) {
		if (criteria == null) {
			return new ArrayList<>();// empty list
		}

		List<Column> indexedColumns = new ArrayList<>();
		if (criteria.getColumn() != null) {
			if (allIndexedColumnNames.contains(criteria.getColumn().getColumnName())) {
				// return immediately single element list as it is enough to mark the query as
				// indexed
				return Collections.singletonList(criteria.getColumn());
			}
		} else {
			// Inner Criteria. Its left and right criteria should be visited
			indexedColumns.addAll(getIndexedCriteriaColumns(criteria.getLeftCriteria(), allIndexedColumnNames));
			indexedColumns.addAll(getIndexedCriteriaColumns(criteria.getRightCriteria(), allIndexedColumnNames));
		}
		return indexedColumns;
	}

	/**
	 * Reads today's counter row for the current scope and index type at LOCAL_ONE consistency; the
	 * date key is the local date as yyyyMMdd, the same format both insert methods write.
	 */
	private CassandraResultSet getSlowQueryCountForCurrentScope(QueryIndexType queryIndexType) throws Exception {
		com.site24x7.cassandra.query.SelectQuery cqlQuery = new com.site24x7.cassandra.query.SelectQuery(
				"zcreator_r3", "slow_query_log_meta");    // No I18N
		cqlQuery.addCondition("query_date", DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDate.now()),
				com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("scope_id", AppCreatorUtil.getZohoSpaceId(),
				com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("query_type", queryIndexType.toString(),
				com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.setConsistency(Consistency.LOCAL_ONE);
		QueryWrapper queryWrapper = new QueryWrapper("zcreator_r3");            // No I18N
		return queryWrapper.execute(cqlQuery);
	}

	/**
	 * Writes the whole counter row with the given queryCount rather than incrementing it in place;
	 * it uses the same TTL value, 864000, as the data insert.
	 */
	private void insertSlowQueryMeta(Long queryCount, QueryIndexType queryIndexType) throws Exception {
		InsertQuery cqlQuery = new InsertQuery("zcreator_r3", "slow_query_log_meta");    // No I18N
		String[] cqlColumns = { "query_date", "query_type", "scope_id", "query_count" };    // No I18N
		Object[] cqlValues = { DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDate.now()),    // No I18N
				queryIndexType.toString(), AppCreatorUtil.getZohoSpaceId(), queryCount };

		cqlQuery.setNames(cqlColumns);
		cqlQuery.setValues(cqlValues);
		cqlQuery.setTtl(864000);
		cqlQuery.setConsistency(Consistency.LOCAL_ONE);
		QueryWrapper queryWrapper = new QueryWrapper("zcreator_r3");    // No I18N
		queryWrapper.execute(cqlQuery);
	}

	/**
	 * Stores one slow query: scope, date and index type, start time and elapsed milliseconds, the
	 * record query and the query-library query as text, the generated SQL, and the indexed
	 * criteria columns as one string. SQL generation happens here, so its errors reach the
	 * caller's catch.
	 */
	private void insertSlowQueryData(Long startTime, Long elapsedTime, RecordQuery recordQuery, SelectQuery selQuery,
			QueryIndexType queryIndexType, List<Column> indexedColumns) throws Exception {
		InsertQuery cqlQuery = new InsertQuery("zcreator_r3", "slow_query_log_data");    // No I18N
		// Names and values are matched by position, so the two arrays must keep the same order.
		String[] cqlColumns = { "scope_id", "query_date", "query_type", "timestamp", "elapsed_time", "record_query", "mickey_query", // No I18N
				"sql_query", "indexed_columns" }; // No I18N
		Object[] cqlValues = { AppCreatorUtil.getZohoSpaceId(),
				DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDate.now()), queryIndexType.toString(), startTime,    // No I18N
				elapsedTime, recordQuery.toString(), selQuery.toString(),
				RelationalAPI.getInstance().getSelectSQL(selQuery), columnListToString(indexedColumns) };

		cqlQuery.setNames(cqlColumns);
		cqlQuery.setValues(cqlValues);
		cqlQuery.setTtl(864000);
		cqlQuery.setConsistency(Consistency.LOCAL_ONE);

		QueryWrapper queryWrapper = new QueryWrapper("zcreator_r3");    // No I18N
		queryWrapper.execute(cqlQuery);
	}

	/**
	 * Joins columns as tableAlias.columnAlias separated by ", ", for example "t1.a, t2.b". The
	 * separator is set after the first item so that none leads, and an empty list gives an empty
	 * string.
	 */
	private String columnListToString(List<Column> indexedColumns) {
		StringBuilder columnsString = new StringBuilder();
		String prefixComma = "";
		for (Column column : indexedColumns) {
			columnsString.append(prefixComma);
			prefixComma = ", ";    // No I18N
			columnsString.append(column.getTableAlias());
			columnsString.append('.');
			columnsString.append(column.getColumnAlias());
		}
		return columnsString.toString();
	}

	/**
	 * Classifies a slow query for the query_type key; toString returns the stored text, so
	 * changing a constant's string changes the keys written and read.
	 */
	enum QueryIndexType {
		INDEXED("indexed"), NON_INDEXED("non-indexed");    // No I18N

		private final String value;

		QueryIndexType(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}
}
