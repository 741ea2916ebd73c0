/*
 * Creates and configures record sets that walk a cursor query batch by batch, numbering batches
 * across the whole cursor instead of only within the batches currently loaded. getInstance picks
 * the subclass from the cursor context and the shape of the query. Every subclass is built
 * immutable. Subclasses produce the next-cursor token.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.CursorAssist;

import java.util.List;

public abstract class CursorRecordSet extends BatchedRecordSet {
	
	/**
	 * Absolute number of the first loaded batch. It stays null until setCursorStartBatchNum is
	 * called.
	 */
	protected Integer cursorStartBatchNum;
	
	public static CursorRecordSet getInstance(CursorAssist cursorAssist, List<Long> orderedPKValues) throws DataValidationException {
		CPAEnums.CursorContext cursorContext = cursorAssist.getCursorParams().getCursorContext();
		RecordQuery recordQuery = cursorAssist.getRecordQuery();
		switch(cursorContext) {
			case BULK_DATA_PROCESSING:
				// A bulk query counts as simple only when it has no field criteria, no criteria
				// and no sort fields. Any one of these selects the complex variant.
				boolean isSimpleQuery = recordQuery.getFieldCriteria() == null && recordQuery.getCriteria() == null && recordQuery.getSortFields().isEmpty();
				if(isSimpleQuery) {
					return new SimpleQueryRecordSet(recordQuery.getRecordStore(), orderedPKValues, recordQuery.getBatchSize().getIntValue());
				}
				else {
					return new ComplexQueryRecordSet(recordQuery.getRecordStore(), orderedPKValues, recordQuery.getBatchSize().getIntValue());
				}
			case LIVE_REPORT:
				return new LiveReportRecordSet(recordQuery.getRecordStore(), orderedPKValues, recordQuery.getBatchSize().getIntValue());
			default:
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of Cursor Context", cursorContext});
		}
	}

	public CursorRecordSet(RecordStore recordStore, List<Long> orderedPKValues, Integer batchSize) {
		super(recordStore, orderedPKValues, batchSize);
		isImmutable = true;
	}

	@Override
	public abstract String getNextRecordCursor() throws Exception;
	
	public void setCursorStartBatchNum(Integer cursorStartBatchNum) {
		this.cursorStartBatchNum = cursorStartBatchNum;
	}
	
	@Override
	public int getCurrentBatchNum() {
		// currentBatchNum is one-based within the loaded batches, so a start batch of 5 and
		// currentBatchNum 1 give 5. If the start batch is still null, unboxing it throws
		// NullPointerException.
		return cursorStartBatchNum + currentBatchNum - 1;
	}
	
	@Override
	public boolean hasNextBatch() {
		CursorAssist cursorAssist = (CursorAssist) queryAssist;
		// Another batch exists while loaded batches remain or the assist reports that more rows
		// can be fetched. queryAssist must be a CursorAssist, or the cast fails.
		return (currentBatchNum < noOfBatches || cursorAssist.canFetchMore());
	}
	
	@Override
	protected StringBuilder getRecordSetSpecificToString() {
		StringBuilder builder = super.getRecordSetSpecificToString();
		builder.append("\tCursor Record Set : \n");
		builder.append("\t CursorRecordSet cursorStartBatchNum : ").append(cursorStartBatchNum).append("\n");
		return builder;
	}

}
