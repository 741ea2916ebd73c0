/*
 * Pages through the primary keys of a form record query in batches. Each fetch resumes after the
 * last record's primary key and, for sorted queries, after that record's sort column values. Batch
 * 1, or a cache miss, fetches fresh keys through the superclass and flags that caching is
 * required. Later batches are served from CRCacheApi when present, keyed by the query identifier
 * and batch number. After a fresh fetch that can continue, the last record's sort values are read
 * back from the database, and getPKFetchCriteria uses them for the next resume condition.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpaimpl.cursor.CRBatchPKs;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.cursor.CRPKFetchCriteriaInfo;
import com.zoho.creator.cpaimpl.cursor.LastRecordSortValues;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplexQueryCursorAssist extends BulkDataCursorAssist {

	/**
	 * Holds the sort column values of the last fetched record as typed JSON entries. It is null
	 * when fetching has ended or the query has no sort fields.
	 */
	private LastRecordSortValues lastRecordSortValues;
	/**
	 * Set whenever keys are fetched from the database rather than the cache. Nothing in this class
	 * clears it.
	 */
	private boolean isPKCachingRequired;

	public ComplexQueryCursorAssist(RecordQuery recordQuery, CursorParams cursorParams, QueryParams queryParams) throws Exception {
		super(recordQuery, cursorParams, queryParams);
	}

	@Override
	protected void setPKFetchCriteriaInfo(int cacheBatchNumber) throws Exception {
		Optional<CRPKFetchCriteriaInfo> optPKFetchCriteriaInfo = CRCacheApi.getInstance()
				.getCRPKFetchCriteriaInfo(queryIdentifier, cacheBatchNumber);
		if (optPKFetchCriteriaInfo.isPresent()) {
			CRPKFetchCriteriaInfo pkFetchCriteriaInfo = optPKFetchCriteriaInfo.get();
			lastRecordPKValue = pkFetchCriteriaInfo.getLastRecordPK();
			lastRecordSortValues = pkFetchCriteriaInfo.getLastRecordSortValues();
		}
	}

	@Override
	protected Criteria getPKFetchCriteria() throws Exception {
		RecordQuery recordQuery = recQuery;
		Long formId = recordQuery.getRecordStore().getId();
		ZCForm zcForm = CPAImplUtil.MMB.getForm(formId);
		String tableName = zcForm.getTableName();
		String pkColumnName = zcForm.getPKColumnName();
		// The base condition compares the primary key with the last record's key, using a
		// comparator code chosen by the query's database sort order. The first loop then ANDs onto
		// it a code 0 condition for each sort column against that column's last value.
		// lastRecordSortValues must be set and must hold at least one value per sort column.
		Criteria criteria = CDACriteria.get(new Column(tableName, pkColumnName),
				lastRecordPKValue, recQuery.isDBSortOrderAsc() ? 5 : 7);
		Set<SortField> sortFields = recordQuery.getSortFields();
		if (!sortFields.isEmpty()) {
			List<SortColumn> sortColumns = getSortColumns();
			List<Object> values = lastRecordSortValues.getDeserializedValues();
			Criteria column_criteria;
			int length = sortColumns.size();
			Iterator<Object> valuesItr = values.iterator();
			for (SortColumn sortColumn : sortColumns) {
				Object value = valuesItr.next();
				criteria = criteria
						.and(CDACriteria.get(sortColumn.getColumn(), value, 0));
			}
			// Each pass ORs in one alternative and drops the last sort column each time. The
			// column at position numOfColumnCriterias - 1 gets a condition based on its direction
			// and last value, ANDed with code 0 conditions on every column before it. With sort
			// columns A and B and last values a and b, pass one tests B with A matched on a, and
			// pass two tests A alone.
			for (int numOfColumnCriterias = length, numOfSubCriteria = length, i = 0; i < numOfSubCriteria; i++, numOfColumnCriterias--) {
				// The iterator restarts so that the inner loop reads values from the first column
				// onward.
				valuesItr = values.iterator();
				Object lastColValue = values.get(numOfColumnCriterias - 1);
				SortColumn lastSortColumn = sortColumns.get(numOfColumnCriterias - 1);
				// A null last value adds no alternative on a descending column; on an ascending
				// column it uses a code 1 test on that column.
				if (Objects.isNull(lastColValue)) {
					if(!lastSortColumn.isAscending()) {
						continue;
					}
					column_criteria = CDACriteria.get(
							sortColumns.get(numOfColumnCriterias - 1).getColumn(), null, 1);
				}
				else if (lastSortColumn.isAscending()) {
					column_criteria = CDACriteria.get(lastSortColumn.getColumn(),
							lastColValue, 5);
				} else // For Descending order with nulls
				{
					column_criteria = CDACriteria.get(lastSortColumn.getColumn(), lastColValue,
							7).or(CDACriteria.get(lastSortColumn.getColumn(), null, 0));
				}
				Criteria equalColumnCriterias = null;
				for (int j = 0; j < numOfColumnCriterias - 1; j++) {
					equalColumnCriterias = CDACriteria.get(
							sortColumns.get(j).getColumn(), valuesItr.next(), 0)
							.and(equalColumnCriterias);
				}
				criteria = criteria.or(column_criteria.and(equalColumnCriterias));
			}
		}
		return criteria;
	}

	public LastRecordSortValues getLastRecordSortValues() {
		return lastRecordSortValues;
	}

	public void setLastRecordSortValues(LastRecordSortValues lastRecordSortValues) {
		this.lastRecordSortValues = lastRecordSortValues;
	}

	public boolean isPKCachingRequired() {
		return isPKCachingRequired;
	}

	@Override
	public List<Long> getPKValues() throws Exception {
		List<Long> pkValues;
		// The first batch always goes to the database.
		if (cursorStartBatchNum == 1) {
			isPKCachingRequired = true;
			pkValues = super.getPKValues();
		} else {
			Optional<CRBatchPKs> cursorBatchPKsOptional = CRCacheApi.getInstance()
					.getCRBatchPKs(queryIdentifier, cursorStartBatchNum, batchSize);
			if (cursorBatchPKsOptional.isPresent()) {
				CRBatchPKs cursorBatchPKs = cursorBatchPKsOptional.get();
				canFetchMore = cursorBatchPKs.hasMorePKS();
				// When the cached batch reports no more keys, the resume point saved for the last
				// batch of the current cache window decides whether the database can still
				// continue. Example: a fetch limit of 1000 and a batch size of 100 give 10 batches
				// per window, so batch 13 gives ((12 / 10) + 1) * 10 = 20.
				if (!canFetchMore) {
					int totalBatches = dbAccess.getComplexQueryPKFetchLimit() / batchSize;
					int lastBatchNum = ((((cursorStartBatchNum - 1) / totalBatches) + 1) * totalBatches);
					setPKFetchCriteriaInfo(lastBatchNum);
					canFetchMore = lastRecordPKValue != null;
				}
				// Cached keys return early, without recomputing lastRecordSortValues.
				return cursorBatchPKs.getPKValues();
			} else {
				isPKCachingRequired = true;
				pkValues = super.getPKValues();
			}
		}
		// After a database fetch, the last record's sort values are captured for the next resume
		// condition, or cleared when fetching has ended.
		if (canFetchMore) {
			lastRecordSortValues = generateLastRecordSortValues(lastRecordPKValue);
		} else {
			lastRecordSortValues = null;
		}
		return pkValues;
	}

	@Override
	protected int getPKFetchLimit() {
		// Starts at one more than the configured complex-query limit and is cut down to what the
		// query's own limit still allows. Example: a limit of 250, batch size 100 and batch 3
		// leave 250 - 200 = 50, which marks this as the last fetch and requests 50 keys.
		int pksToFetch = dbAccess.getComplexQueryPKFetchLimit() + 1;
		RecordQuery recQuery = this.recQuery;
		Integer queryLimit = recQuery.getLimit();
		if (queryLimit != null) {
			int remainingLimit = queryLimit - ((cursorStartBatchNum - 1) * batchSize);
			if (remainingLimit < pksToFetch) {
				isLastPKFetch = true;
				pksToFetch = remainingLimit;
			}
		}
		return pksToFetch;
	}

	/**
	 * Returns null for unsorted queries. Otherwise it selects the sort columns of the row with the
	 * given key, adding the joins that the criteria and sort fields need. Each column is stored as
	 * an object holding its type and its value as a string; the type is CHAR when unknown, and the
	 * value is omitted when null. If no row matches, the array is empty.
	 */
	public LastRecordSortValues generateLastRecordSortValues(Long lastRecordPk) throws Exception {
		LastRecordSortValues lastRecordSortValues = null;
		if (!recQuery.getSortFields().isEmpty()) {
			List<SortColumn> sortColumns = getSortColumns();
			JSONArray sortValues = new JSONArray();
			Long formId = recQuery.getRecordStore().getId();
			ZCForm zcForm = CPAImplUtil.MMB.getForm(formId);
			String tableName = zcForm.getTableName();
			Table table = Table.getTable(tableName);
			SelectQuery selQuery = new SelectQueryImpl(table);
			for (SortColumn sortColumn : sortColumns) {
				selQuery.addSelectColumn(sortColumn.getColumn());
			}
			Set<Join> joins = TreeProcessor.getInstance().getAllJoins(getCriteriaAndSortFieldsTree());
			// More than 50 joins are rejected before the query runs.
			if (joins.size() > 50) {
				throw new LimitationException(
						"Number of Joins for Criteria and Sort Fields exceeded the limit MAX_NO_OF_JOINS for RecordQuery");
			}
			for (Join join : joins) {
				selQuery.addJoin(join);
			}
			Criteria criteria = CDACriteria.get(new Column(tableName, zcForm.getPKColumnName()),
					lastRecordPk, 0);
			selQuery.setCriteria(criteria);
			try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selQuery)) {
				if (zcDataSet.next()) {
					for (int index = 1; index <= sortColumns.size(); index++) {
						JSONObject jsonObj = new JSONObject();
						Object value = zcDataSet.getValue(index);
						String type = zcDataSet.getColumnDataType(index);
						if (type == null) {
							type = "CHAR";
						}
						jsonObj.put("type", type);
						if (value != null) {
							jsonObj.put("value", value.toString());
						}
						sortValues.put(jsonObj);
					}
				}
			}
			lastRecordSortValues = new LastRecordSortValues(sortValues);
		}
		return lastRecordSortValues;
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("\n\n**************LiveReportCursorAssist**************\n");
		stringBuilder.append("QueryIdentifier : ").append(queryIdentifier);
		stringBuilder.append("cursorParams : ").append(cursorParams);
		stringBuilder.append("cursorStartBatchNum : ").append(cursorStartBatchNum);
		stringBuilder.append("batchSize : ").append(batchSize);
		stringBuilder.append("lastRecordPKValue : ").append(lastRecordPKValue);
		stringBuilder.append("lastRecordSortValue : ").append(lastRecordSortValues);
		stringBuilder.append("isLastPKFetch : ").append(isLastPKFetch);
		stringBuilder.append("canFetchMore : ").append(canFetchMore);
		stringBuilder.append("isQueryCached : ").append(isQueryCached);
		stringBuilder.append("isPKCachingRequired : ").append(isPKCachingRequired);
		stringBuilder.append("recQuery : ").append(recQuery);
		stringBuilder.append("\n\n**************LiveReportCursorAssist**************\n");
		return stringBuilder.toString();
	}

}
