/*
 * Pages through a record query's primary keys in batches, cursor style. getInstance chooses the
 * concrete subclass from the cursor context. For bulk processing, the choice also depends on
 * whether the query has any criteria or sort fields. Subclasses supply the criteria and fetch
 * limit through the abstract hooks. getPKValues runs the parent query under that limit and decides
 * from the result size whether another batch exists. It then records canFetchMore and
 * lastRecordPKValue for the caller to read after each fetch.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.List;
import java.util.Objects;

public abstract class CursorAssist extends RecordQueryAssist {

	protected String queryIdentifier;
	protected int batchSize;
	protected int cursorStartBatchNum;
	protected Long lastRecordPKValue;
	/**
	 * When true, getPKValues reports that nothing more can be fetched, whatever number of keys
	 * came back.
	 */
	protected boolean isLastPKFetch;
	protected boolean canFetchMore;
	protected CursorParams cursorParams;
	/**
	 * Kept in step with queryIdentifier by setQueryIdentifier, not set on its own.
	 */
	protected boolean isQueryCached;

	public CursorAssist(RecordQuery recordQuery, CursorParams cursorParams) {
		super(recordQuery);
		// Read once from the query at construction, so later changes to the query's batch size are
		// not seen here.
		batchSize = recordQuery.getBatchSize().getIntValue();
		this.cursorParams = cursorParams;
	}

	public static CursorAssist getInstance(RecordQuery recordQuery, CursorParams cursorParams) throws Exception {
		CPAEnums.CursorContext cursorContext = cursorParams.getCursorContext();
		switch (cursorContext) {
			case BULK_DATA_PROCESSING:
				// A query counts as simple only when field criteria and criteria are both null and
				// the sort field list is empty.
				boolean isSimpleQuery = recordQuery.getFieldCriteria() == null && recordQuery.getCriteria() == null
						&& recordQuery.getSortFields().isEmpty();
				if (isSimpleQuery) {
					return new SimpleQueryCursorAssist(recordQuery, cursorParams);
				} else {
					return new ComplexQueryCursorAssist(recordQuery, cursorParams);
				}
			case LIVE_REPORT:
				return new LiveReportCursorAssist(recordQuery, cursorParams);
			// Any context other than bulk processing or live report is rejected with an exception.
			default:
				throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown Cursor Context is given");
		}
	}

	protected abstract void addPKFetchCriteria(SelectQuery selectQuery) throws Exception;

	protected abstract void setPKFetchCriteriaInfo(int pkFetchedCount) throws Exception;

	protected abstract Criteria getPKFetchCriteria() throws Exception;

	/**
	 * getPKValues treats a result of exactly this many keys as meaning more rows remain, and drops
	 * the final key.
	 */
	protected abstract int getPKFetchLimit();

	public String getQueryIdentifier() {
		return queryIdentifier;
	}

	public void setQueryIdentifier(String queryIdentifier) {
		this.queryIdentifier = queryIdentifier;
		// A non-null identifier marks the query as cached; passing null clears that flag.
		isQueryCached = !Objects.isNull(queryIdentifier);
	}

	public int getCursorStartBatchNum() {
		return cursorStartBatchNum;
	}

	public boolean isQueryCached() {
		return isQueryCached;
	}

	public void setCursorStartBatchNum(int cursorStartBatchNum) {
		this.cursorStartBatchNum = cursorStartBatchNum;
	}

	public CursorParams getCursorParams() {
		return cursorParams;
	}

	public Long getLastRecordPKValue() {
		return lastRecordPKValue;
	}

	public boolean canFetchMore() {
		return canFetchMore;
	}

	@Override
	public SelectQuery getPKValuesSelectQuery() throws Exception {
		SelectQuery selectQuery = super.getPKValuesSelectQuery();

		// The subclass criteria go onto the parent's select query before it is returned to the
		// caller.
		addPKFetchCriteria(selectQuery);

		return selectQuery;
	}

	@Override
	public List<Long> getPKValues() throws Exception {
		RecordQuery recQuery = this.recQuery;
		// The caller's limit is saved so it can be put back once the cursor's own limit has served
		// this fetch.
		Integer actualLimit = recQuery.getLimit();
		int pksToFetch = getPKFetchLimit();
		recQuery.setLimit(pksToFetch);
		List<Long> pkValues = super.getPKValues();
		// A short result, or a flagged last fetch, ends the cursor; for example, a limit of 101
		// with 60 keys returned gives all 60 keys and canFetchMore false.
		if (isLastPKFetch || pksToFetch != pkValues.size()) {
			canFetchMore = false;
			this.lastRecordPKValue = null;
		} else {
			canFetchMore = true;
			// With a limit of 101 and 101 keys returned, the last key is dropped, 100 are
			// returned, and the 100th becomes lastRecordPKValue.
			pkValues = pkValues.subList(0, pkValues.size() - 1);
			this.lastRecordPKValue = pkValues.get(pkValues.size() - 1);
		}
		// Restores the original limit so the shared RecordQuery is left as it was before this
		// fetch.
		recQuery.setLimit(actualLimit);
		return pkValues;
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("\n\n**************CursorAssist**************\n");
		stringBuilder.append("QueryIdentifier : ").append(queryIdentifier);
		stringBuilder.append("cursorParams : ").append(cursorParams);
		stringBuilder.append("cursorStartBatchNum : ").append(cursorStartBatchNum);
		stringBuilder.append("batchSize : ").append(batchSize);
		stringBuilder.append("lastRecordPKValue : ").append(lastRecordPKValue);
		stringBuilder.append("isLastPKFetch : ").append(isLastPKFetch);
		stringBuilder.append("canFetchMore : ").append(canFetchMore);
		stringBuilder.append("isQueryCached : ").append(isQueryCached);
		stringBuilder.append("recQuery : ").append(recQuery);
		stringBuilder.append("\n\n**************CursorAssist**************\n");
		return stringBuilder.toString();
	}
}
