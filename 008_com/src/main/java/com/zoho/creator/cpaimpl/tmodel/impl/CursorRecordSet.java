/*
 * Base for record sets read through a cursor. getInstance picks the subclass from the cursor
 * context and the shape of the query. The class adds an absolute batch offset to the inherited
 * per-load batch counter. Subclasses supply getNextRecordCursor and rely on the hasNextBatch and
 * cursorStartBatchNum defined here.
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
	 * Absolute number of the first batch in the currently loaded PK list; currentBatchNum counts
	 * from 1 within that list.
	 */
	protected Integer cursorStartBatchNum;
	
	public static CursorRecordSet getInstance(CursorAssist cursorAssist, List<Long> orderedPKValues) throws DataValidationException {
		CPAEnums.CursorContext cursorContext = cursorAssist.getCursorParams().getCursorContext();
		RecordQuery recordQuery = cursorAssist.getRecordQuery();
		// BULK_DATA_PROCESSING with no field criteria, no criteria and no sort fields gets
		// SimpleQueryRecordSet; if any of them is present it gets ComplexQueryRecordSet. Contexts
		// without a case fall through to the exception below.
		switch(cursorContext) {
			case BULK_DATA_PROCESSING : 
										boolean isSimpleQuery = recordQuery.getFieldCriteria() == null && recordQuery.getCriteria() == null 
																				&& recordQuery.getSortFields().isEmpty();
										if(isSimpleQuery) {
											return new SimpleQueryRecordSet(recordQuery.getRecordStore(), orderedPKValues, recordQuery.getBatchSize().getIntValue());
										}
										return new ComplexQueryRecordSet(recordQuery.getRecordStore(), orderedPKValues, recordQuery.getBatchSize().getIntValue());
			case LIVE_REPORT : return new LiveReportRecordSet(recordQuery.getRecordStore(), orderedPKValues, recordQuery.getBatchSize().getIntValue());
		}
		throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
											new Object[] {"instance of Cursor Context", cursorContext});
	}
	
	CursorRecordSet(RecordStore recordStore, List<Long> orderedPKValues, Integer batchSize) {
		super(recordStore, orderedPKValues, batchSize);
		// Every cursor record set is marked immutable on construction.
		isImmutable = true;
	}

	public abstract String getNextRecordCursor() throws Exception;
	
	public void setCursorStartBatchNum(Integer cursorStartBatchNum) {
		this.cursorStartBatchNum = cursorStartBatchNum;
	}
	
	public int getCurrentBatchNum() {
		// Converts the in-load counter to an absolute number; for example, start 11 and current 3
		// give 13.
		return (cursorStartBatchNum + currentBatchNum) - 1;
	}
	
	public boolean hasNextBatch() {
		CursorAssist cursorAssist = (CursorAssist)queryAssist;
		// True while loaded batches remain, or while the assist reports that more PKs can be
		// fetched.
		return currentBatchNum < noOfBatches || cursorAssist.canFetchMore();
	}
	
	protected StringBuilder getRecordSetSpecificToString() {
		StringBuilder builder = super.getRecordSetSpecificToString();
		builder.append("\tCursor Record Set : \n");
		builder.append("\t CursorRecordSet cursorStartBatchNum : ").append(cursorStartBatchNum).append("\n") ;
		return builder;
	}
}
