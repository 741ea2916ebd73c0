/*
 * Runs the read-side database queries for aggregate requests and for collecting record keys,
 * building each select query from the join trees and criteria held by an AggregateQueryAssist or
 * passed in by the caller. processAggregateQuery sends a request to one of three routes: an
 * empty-result set when the where criteria can never match, a two-query median computation for
 * special aggregates, or a single grouped query for built-in aggregates. Both query routes pass
 * the where criteria through getAggregateCriteria, which may swap it for a primary-key subquery.
 * Every route that adds joins rejects more than 50 of them with a LimitationException carrying the
 * form id, the join count and the limit. The class keeps no per-call state, so the one shared
 * instance can serve any caller.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.db.api.RelationalAPI;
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
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.AggregateQueryAssist;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.impl.AggregateSetImpl;
import com.zoho.creator.cpaimpl.tmodel.queryhint.QueryHintUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stateless singleton; every method works only on its arguments and local query objects.
 */
public class ReadProcessor {
	
	private static final Logger LOGGER = Logger.getLogger(ReadProcessor.class.getName());
	
	/**
	 * Created eagerly at class load, and the private constructor below keeps it the only instance.
	 */
	private static final ReadProcessor INSTANCE = new ReadProcessor();
	
	private ReadProcessor() {
		
	}
	
	public static ReadProcessor getInstance() {
		return INSTANCE;
	}
	
	/**
	 * The early return for a false where criteria hands back the empty-result set without calling
	 * initializeUserDataCache; only the two query routes reach that call.
	 */
	public AggregateSet processAggregateQuery(AggregateQueryAssist aqAssist) throws Exception {
		if(aqAssist.isFalseWhereCriteria()) {
			return getDummyAggregateSet(aqAssist);
		}
		
		AggregateSetImpl aggSet;
		if(aqAssist.hasSpecialAggregate()) {
			aggSet = processSpecialAggregation(aqAssist);
		}
		else {
			aggSet = processInBuiltAggregation(aqAssist);
		}
		aggSet.initializeUserDataCache();
		return aggSet;
	}
	
	/**
	 * Builds the result for a query that cannot match any row. Without group-by fields, SQL
	 * aggregates still yield one row, so this adds a single row with null for each value aggregate
	 * and 0 for COUNT; with group-by fields there would be no groups, so it returns an empty set.
	 */
	private AggregateSetImpl getDummyAggregateSet(AggregateQueryAssist aqAssist) throws DataAccessException, MissingMetaObjectException {
		AggregateQuery aggregateQuery = aqAssist.getAggregateQuery();
		List<GroupByField> grpFields = aggregateQuery.getGroupByFields();
		
		if(grpFields.isEmpty()) {
			List<AggregateField> aqFields = aggregateQuery.getAggregateFields();
			List<Long> selFormComps = aqAssist.getSelectFormComponents();
			// The group-by count is 0 here because no group columns exist in this branch.
			AggregateSetImpl aggregateSetImpl = new AggregateSetImpl(0, selFormComps.toArray(new Long[selFormComps.size()]));
			for(AggregateField aggField: aqFields) {
  				AggregateField.Operation operation = aggField.getOperation();
  				switch (operation) {
				case AVG:
				case DISTINCT:
				case MAX:
				case MEDIAN:
				case MIN:
				case SUM:
					aggregateSetImpl.addValue(null);
					break;
				case COUNT:
					aggregateSetImpl.addValue(0);
					break;
				default:
					break;
				}
			}
			aggregateSetImpl.addRow();
			return aggregateSetImpl;
		}
		
		return new AggregateSetImpl();
	}
	
	/**
	 * Builds one select over the all-fields tree's table with the assist's select columns,
	 * criteria, joins, group-by with having, sort and range, then copies each result row into the
	 * aggregate set column by column.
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
		
		if (criteria != null) {
			// For one-to-many criteria this replaces the plain where criteria with a primary-key
			// subquery; a null result is treated as no possible match.
			Criteria aggCriteria = getAggregateCriteria(aqAssist);

			if(aggCriteria == null) {
				return getDummyAggregateSet(aqAssist);
			}
			selQuery.setCriteria(aggCriteria);
		}
		
		Set<Join> joins = TreeProcessor.getInstance().getAllJoins(allFieldsTree);

		// The join limit is 50; a tree needing 51 joins stops here before any query is sent.
		if(joins.size() > 50) {
			LOGGER.log(Level.SEVERE, "Number of Joins-{0} for Criteria Fields exceeded the limit MAX_NO_OF_JOINS-{1} for AggregateQuery-processAggregateQuery", new Object[]{joins.size(),50});
			String[] keys   = {"formId", "givenJoinSize", "maxAllowedJoinSize"};
			Object[] values = {aqAssist.getAggregateQuery().getRecordStore().getId(), joins.size(), 50};
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_JOINS_EXCEEDED, errorInfo, new Object[]{joins.size()});
		}
		
		for (Join join : joins) {
			selQuery.addJoin(join);
		}
		
		// Having criteria travels with the group-by clause, so it is set even when the group-by
		// list is empty.
		GroupByClause gbc = new GroupByClause(groupByColumns, havingCrit);
		selQuery.setGroupByClause(gbc);
		
		selQuery.addSortColumns(sortColumns);
		
		if(Objects.nonNull(range)) {
			// The caller's range is converted with getMickeyRange before being set on the query.
			selQuery.setRange(range.getMickeyRange());
		}
		
		// The row loop reads exactly this many columns, so the select column order fixes the value
		// order in each stored row.
		int noOfColumns = selColumns.size();
		
		List<Long> selFormComps = aqAssist.getSelectFormComponents();
		Long[] selFormCompIds = selFormComps.toArray(new Long[selFormComps.size()]);
		
		AggregateSetImpl aggSet = new AggregateSetImpl(groupByColumns.size(),selFormCompIds);
		// Hints are applied after the query is fully built, so they see every join, criteria and
		// sort added above.
		QueryHintUtil.updateQueryWithHints(aqAssist.getAggregateQuery().getRecordStore(), selQuery, true);

		// The query runs with the caller's maximum execution time, and try-with-resources closes
		// the data set on success and on failure.
		try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selQuery,aqAssist.getQueryParams().getMaxExecutionTime())) {

			while(zcDataSet.next()) {
				// Data set columns are read from index 1, not 0.
				for (int i=1 ; i<=noOfColumns ; i++) {
					aggSet.addValue(zcDataSet.getValue(i));
				}
				aggSet.addRow();
			}
			
			LOGGER.log(Level.FINE, "AggregateQuery-processAggregateQuery-Mickey-SelectQuery:{0}", new Object[]{selQuery});
			LOGGER.log(Level.FINE, "AggregateQuery-processAggregateQuery-DB-SelectQuery:{0}", new Object[]{RelationalAPI.getInstance().getSelectSQL(selQuery)});
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR FETCHING INBUILT AGGREGATE QUERY IN CPA", e);
			throw e;
		}
		
		return aggSet;
	}
	
	/**
	 * Requires exactly one aggregate field; more than one raises a DataValidationException, and
	 * MEDIAN is the only operation handled, any other raising an invalid-value error.
	 */
	private AggregateSetImpl processSpecialAggregation(AggregateQueryAssist aqAssist) throws Exception {
		AggregateQuery aggQuery = aqAssist.getAggregateQuery();
		
		AggregateSetImpl aggSet = null;
		
		List<AggregateField> fields = aggQuery.getAggregateFields();
		if(fields.size() > 1) {
			throw new DataValidationException("Special Aggregation has more than one aggregate fields");
		}
		
		switch (fields.get(0).getOperation()) {
			case MEDIAN:
				aggSet = handleMedianAggregation(aqAssist);
				break;
			default:
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"Aggregate Operation",fields.get(0).getOperation()});
		}
		return aggSet;
	}
	
	/**
	 * Computes a median with two queries sharing one criteria: the first counts the non-null
	 * values, the second sorts them and reads only the middle one or two rows through a range. The
	 * result is a single row with no group-by columns.
	 */
	private AggregateSetImpl handleMedianAggregation(AggregateQueryAssist aqAssist) throws Exception{
		Criteria criteria = aqAssist.getWhereCriteria();
		Criteria aggCriteria = null;
		
		RecordStoreNode allFieldsTree = aqAssist.getAllFieldsTree();		
		List<Column> selColumns = aqAssist.getSelectColumns();
		// Only the first select column is used, since a special aggregation allows just one
		// aggregate field.
		Column selColumn = selColumns.get(0);  
		
		if (criteria != null) {
			aggCriteria = getAggregateCriteria(aqAssist);
		}
		// A criteria that exists but yields no aggregate criteria means nothing can match, so the
		// empty-result set is returned.
		if(criteria != null && aggCriteria == null) {
			return getDummyAggregateSet(aqAssist);
		}
		// comparator 1 (not equal) against null: only non-null values
		Criteria medianCriteria = ZCCriteria.get(selColumn,null,1);
		if(aggCriteria != null) {
			medianCriteria = medianCriteria.and(aggCriteria);
		}
		
		int colCount = 0;
		
		Table table = Table.getTable(allFieldsTree.getTableName());
		SelectQuery selQuery = new SelectQueryImpl(table);
		// Counting the column under the not-null criteria gives the number of values the median is
		// taken over.
		selQuery.addSelectColumn(selColumn.count());
		selQuery.setCriteria(medianCriteria);
		Set<Join> joins = TreeProcessor.getInstance().getAllJoins(allFieldsTree);
		if(joins.size() > 50) {
			LOGGER.log(Level.SEVERE, "Number of Joins-{0} for Criteria Fields exceeded the limit MAX_NO_OF_JOINS-{1} for AggregateQuery-processAggregateQuery", new Object[]{joins.size(),50});
			String[] keys   = {"formId", "givenJoinSize", "maxAllowedJoinSize"};
			Object[] values = {aqAssist.getAggregateQuery().getRecordStore().getId(), joins.size(), 50};
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_JOINS_EXCEEDED, errorInfo, new Object[]{joins.size()});
		}
		for (Join join : joins) {
			selQuery.addJoin(join);
		}
		
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			if(dataSet.next()) {
				// If the count query returns no row, colCount stays 0.
				colCount = (int) dataSet.getValue(1);
			}
		}
		
		// The second query is rebuilt from a fresh table and join set with the same median
		// criteria, so both queries cover the same rows.
		table = Table.getTable(allFieldsTree.getTableName());
		selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(selColumn);
		selQuery.setCriteria(medianCriteria);
		joins = TreeProcessor.getInstance().getAllJoins(allFieldsTree);
		if(joins.size() > 50) {
			LOGGER.log(Level.SEVERE, "Number of Joins-{0} for Criteria Fields exceeded the limit MAX_NO_OF_JOINS-{1} for AggregateQuery-processAggregateQuery", new Object[]{joins.size(),50});
			String[] keys   = {"formId", "givenJoinSize", "maxAllowedJoinSize"};
			Object[] values = {aqAssist.getAggregateQuery().getRecordStore().getId(), joins.size(), 50};
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_JOINS_EXCEEDED, errorInfo, new Object[]{joins.size()});
		}
		for (Join join : joins) {
			selQuery.addJoin(join);
		}
		
		int offset,limit;
		// EVEN count: average of the two middle values
		if (colCount % 2 == 0) {
          offset = colCount / 2;
          limit = 2;
        }
        // ODD count: the single middle value
        else {
        	offset = (colCount / 2) + 1;
        	limit = 1;
        }
		
		// The rows must be sorted by the value column, or the range would pick arbitrary values
		// rather than the middle ones.
		selQuery.addSortColumn(new SortColumn(selColumn, true));
		selQuery.setRange(new com.adventnet.ds.query.Range(offset,limit));
		
		List<Long> selFormComps = aqAssist.getSelectFormComponents();
		AggregateSetImpl aggSet = new AggregateSetImpl(0,selFormComps.toArray(new Long[selFormComps.size()]));
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			// Each returned value is converted to double and summed; a type other than Double,
			// Long or BigDecimal stops the computation with a validation error.
			Double median  = 0.0;
			while(dataSet.next()) {	
				Object val = dataSet.getValue(1);
				if(val instanceof Double) {
					median = median + (Double) val;
				}
				else if(val instanceof Long) {
					median = median + ((Long) val).doubleValue();
				}
				else if(val instanceof BigDecimal) {
					median = median + ((BigDecimal) val).doubleValue();
				}
				else {
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"Data Type in Median Query",val});
				}
			}
			
			// Dividing by the limit averages the two middle values in the even case, for example
			// 10 and 14 give 24 / 2 = 12, and leaves the single value as is in the odd case.
			median = median / limit;
			aggSet.addValue(median);
			aggSet.addRow();
			
			LOGGER.log(Level.FINE, "AggregateQuery-processAggregateQuery-Mickey-SelectQuery:{0}", new Object[]{selQuery});
			LOGGER.log(Level.FINE, "AggregateQuery-processAggregateQuery-Mickey-SelectQuery:{0}", new Object[]{RelationalAPI.getInstance().getSelectSQL(selQuery)});
		}
		return aggSet;
	}

	/**
	 * Returns the where criteria unchanged unless the criteria tree holds a one-to-many
	 * relationship. In that case the criteria and its joins move into a subquery that selects
	 * primary keys from the form's table, and the outer query keeps only rows whose primary key is
	 * in that subquery's result.
	 */
	private Criteria getAggregateCriteria(AggregateQueryAssist aqAssist) throws Exception {
		RecordStoreNode criteriaFieldsTree = aqAssist.getCriteriaFieldsTree();
		Criteria criteria = aqAssist.getWhereCriteria();
		RecordStoreNode allFieldsTree = aqAssist.getAllFieldsTree();
		
		if(criteriaFieldsTree != null && TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree)) {
			AggregateQuery query = aqAssist.getAggregateQuery();
			ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(query.getFormId());
			// The key column is taken from the all-fields tree's table, so the outer query matches
			// it against keys selected by the subquery.
			Column pkColumn = Column.getColumn(allFieldsTree.getTableName(), allFieldsTree.getPKColumnName());
			
			Table table = Table.getTable(form.getTableName());
			SelectQuery subQuery = new SelectQueryImpl(table);
			subQuery.addSelectColumn(pkColumn);
			if (criteria != null) {
				subQuery.setCriteria(criteria);
			}
			// Only the criteria tree's joins go into the subquery; the outer query adds the
			// all-fields joins on its own.
			Set<Join> joins = TreeProcessor.getInstance().getAllJoins(criteriaFieldsTree);
			if(joins.size() > 50) {
				LOGGER.log(Level.SEVERE, "Number of Joins-{0} for Criteria Fields exceeded the limit MAX_NO_OF_JOINS-{1} for AggregateQuery-getPKValues", new Object[]{joins.size(),50});
				String[] keys   = {"formId", "givenJoinSize", "maxAllowedJoinSize"};
				Object[] values = {aqAssist.getAggregateQuery().getRecordStore().getId(), joins.size(), 50};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
				throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_JOINS_EXCEEDED, errorInfo, new Object[]{joins.size()});
			}
			for (Join join : joins) {
				subQuery.addJoin(join);
			}			
			
			// comparator 8 (in): primary key within the sub query's result
			return ZCCriteria.get(pkColumn, new DerivedColumn("subQueryAlias", subQuery), 8);
		}
		return criteria;
	}
	
	/**
	 * Returns a map from each matching record's primary key to its record link id, read from the
	 * form's own table. The flag is unboxed, so it must not be null.
	 */
	public Map<Long, Long> getKeyValuesFromCriteria(Long formId,Criteria criteria,FormNode criteriaFieldsTree,Boolean isOneToOneCritMapping) throws Exception {
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		Column pkColumn = Column.getColumn(form.getTableName(), form.getPKColumnName());
		Column recordIdColumn = Column.getColumn(form.getTableName(), CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
		
		Table table = Table.getTable(form.getTableName());
		SelectQuery selQuery = new SelectQueryImpl(table);		
		
		selQuery.addSelectColumn(pkColumn);
		selQuery.addSelectColumn(recordIdColumn);
		
		if(!isOneToOneCritMapping) {
			// When the criteria mapping is not one-to-one, grouping on the primary key collapses
			// the repeated rows joins can produce, leaving one row per record.
			GroupByClause pkGroupByClause = new GroupByClause(Collections.singletonList(pkColumn));
			selQuery.setGroupByClause(pkGroupByClause);
		}
		selQuery.setCriteria(criteria);
		
		// With no criteria tree the query runs against the form table alone, without joins.
		if(criteriaFieldsTree != null) {
			Set<Join> joins = TreeProcessor.getInstance().getAllJoins(criteriaFieldsTree);
			if(joins.size() > 50) {
				LOGGER.log(Level.SEVERE, 
						"Number of Joins-{0} for Criteria Fields exceeded the limit MAX_NO_OF_JOINS-{1} in ReadProcessor-getPKValuesFromCriteria", new Object[]{joins.size(),50});
				String[] keys   = {"formId", "givenJoinSize", "maxAllowedJoinSize"};
				Object[] values = {formId, joins.size(), 50};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
				throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_JOINS_EXCEEDED, errorInfo, new Object[]{joins.size()});
			}
			for (Join join : joins) {
				selQuery.addJoin(join);
			}
		}
		Map<Long,Long> pkVsRecordIdMap = new HashMap<Long,Long>();
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			while(dataSet.next()) {
				// Both columns are cast to Long, and a repeated primary key keeps the last record
				// link id read.
				pkVsRecordIdMap.put((Long) dataSet.getValue(1),(Long) dataSet.getValue(2));
			}
			LOGGER.log(Level.FINE, "ReadProcessor-getPKValuesFromCriteria-Mickey-SelectQuery:{0}", new Object[]{selQuery});
			LOGGER.log(Level.FINE, "ReadProcessor-getPKValuesFromCriteria-DB-SelectQuery:{0}", new Object[]{RelationalAPI.getInstance().getSelectSQL(selQuery)});
			LOGGER.log(Level.FINE, "ReadProcessor-getPKValuesFromCriteria-pkValues:{0}", new Object[]{pkVsRecordIdMap});
		}
		return pkVsRecordIdMap;
	}
	
	/**
	 * Collects the first column of every result row as a Long into a set, so repeated keys appear
	 * once; the caller must put the key column first in the query.
	 */
	public Set<Long> getPKValuesFromSelectQuery(SelectQuery selQuery) throws Exception {
		Set<Long> pkValues = new HashSet<Long>();
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			while(dataSet.next()) {
				pkValues.add((Long) dataSet.getValue(1));
			}
			LOGGER.log(Level.FINE, "ReadProcessor-getPKValuesFromSelectQuery-Mickey-SelectQuery:{0}", new Object[]{selQuery});
			LOGGER.log(Level.FINE, "ReadProcessor-getPKValuesFromSelectQuery-DB-SelectQuery:{0}", new Object[]{RelationalAPI.getInstance().getSelectSQL(selQuery)});
			LOGGER.log(Level.FINE, "ReadProcessor-getPKValuesFromSelectQuery-pkValues:{0}", new Object[]{pkValues});
		}
		return pkValues;
	}
}
