/*
 * Abstract base for batched cursor fetching of record primary keys on top of RecordQueryAssist.
 * getInstance picks a concrete subclass from the cursor context. Subclasses supply the PK fetch
 * criteria and the fetch limit. getPKValues asks for up to that limit and treats a full result as
 * meaning more rows remain. It then drops the final key and remembers the new last key for
 * resuming.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cpa.exception.CursorException;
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
	protected boolean isLastPKFetch;
	protected boolean canFetchMore;
	protected CursorParams cursorParams;
	protected boolean isQueryCached;

	public CursorAssist(RecordQuery recordQuery, CursorParams cursorParams) {
		super(recordQuery);
		batchSize = recordQuery.getBatchSize().getIntValue();
		this.cursorParams = cursorParams;
	}

	public static CursorAssist getInstance(RecordQuery recordQuery, CursorParams cursorParams) throws Exception {
		CPAEnums.CursorContext cursorContext = cursorParams.getCursorContext();
		switch(cursorContext) {
			case BULK_DATA_PROCESSING: {
				// A query counts as simple only when it has no field criteria, no criteria and no
				// sort fields.
				boolean isSimpleQuery = Objects.isNull(recordQuery.getFieldCriteria()) && Objects.isNull(recordQuery.getCriteria()) && recordQuery.getSortFields().isEmpty();
				if (isSimpleQuery) {
					return new SimpleQueryCursorAssist(recordQuery, cursorParams);
				} else {
					return new ComplexQueryCursorAssist(recordQuery, cursorParams);
				}
			}
			case LIVE_REPORT: {
				return new LiveReportCursorAssist(recordQuery, cursorParams);
			}
		}
		// Reached for any cursor context other than the two handled cases.
		throw new CursorException(CursorException.InternalErrorCode.INVALID_CURSOR_CONTEXT);
	}

	protected abstract void addPKFetchCriteria(SelectQuery selectQuery) throws Exception;
	
	protected abstract void setPKFetchCriteriaInfo(int numberOfPks) throws Exception;
	
	protected abstract Criteria getPKFetchCriteria() throws Exception;
	
	protected abstract int getPKFetchLimit();
	
	public String getQueryIdentifier() {
		return queryIdentifier;
	}

	public void setQueryIdentifier(String queryIdentifier) {
		this.queryIdentifier = queryIdentifier;
		// Caching is tied to the identifier: a non-null identifier marks the query as cached.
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
		// The parent builds the base PK query, and the subclass then narrows it, for example to
		// continue past the previous batch.
		SelectQuery selectQuery = super.getPKValuesSelectQuery();
		addPKFetchCriteria(selectQuery);
		return selectQuery;
	}

	@Override
	public List<Long> getPKValues() throws Exception {
		RecordQuery recQuery = this.recQuery;
		// The query's own limit is swapped for the cursor fetch limit only for this fetch and is
		// put back before returning.
		Integer actualLimit = recQuery.getLimit();
		int pksToFetch = getPKFetchLimit();
		recQuery.setLimit(pksToFetch);
		List<Long> pkValues = super.getPKValues();
		// With a fetch limit of 101 and 101 keys returned, the first 100 are returned,
		// canFetchMore becomes true and lastRecordPKValue is the 100th key. A short result, or a
		// fetch flagged as the last one, returns every key and clears lastRecordPKValue.
		if(!isLastPKFetch && pksToFetch == pkValues.size()) {
			canFetchMore = true;
			pkValues = pkValues.subList(0, pkValues.size() - 1);
			lastRecordPKValue = pkValues.get(pkValues.size() - 1);
		} else {
			canFetchMore = false;
			lastRecordPKValue = null;
		}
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
