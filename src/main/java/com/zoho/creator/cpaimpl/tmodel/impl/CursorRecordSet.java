/*
 * Picks, and gives the shared behaviour for, record sets that are read through a cursor and cover
 * a window of batches starting at a set batch number. getInstance chooses the concrete class from
 * the cursor context and the shape of the query. Subclasses produce the next cursor, and batch
 * numbers here are shifted by the start batch so they count across cursor calls rather than within
 * one window.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.CursorAssist;

import java.util.List;

/**
 * <p>
 * RecordSet that walks the records batch by batch through a cursor.
 * <b>CursorRecordSet is immutable, records can't be added or modified or
 * deleted </b> to this RecordSet
 * </p>
 */
public abstract class CursorRecordSet extends RecordSetImpl {

    protected Integer cursorStartBatchNum;
    
    public static CursorRecordSet getInstance(CursorAssist queryAssist, List<Long> orderedPKValues) throws com.zoho.creator.cpa.exception.IllegalArgumentException {
    	CPAEnums.CursorContext cursorContext = queryAssist.getCursorParams().getCursorContext();
    	RecordQuery recordQuery = queryAssist.getRecordQuery();
    	switch(cursorContext) {
		case BULK_DATA_PROCESSING: {
			// A query is simple only when it has no field criteria, no criteria and an empty sort
			// list; if any one of these is present it goes to ComplexQueryRecordSet.
			boolean isSimpleQuery = 
					recordQuery.getFieldCriteria() == null && 
					recordQuery.getCriteria() == null &&
					recordQuery.getSortFields().isEmpty();
			if(isSimpleQuery) {
				return new SimpleQueryRecordSet(recordQuery.getRecordStore(), orderedPKValues, recordQuery.getBatchSize().getIntValue());
			}
			return new ComplexQueryRecordSet(recordQuery.getRecordStore(), orderedPKValues, recordQuery.getBatchSize().getIntValue());
		}
		case LIVE_REPORT: {
			return new LiveReportRecordSet(recordQuery.getRecordStore(), orderedPKValues, recordQuery.getBatchSize().getIntValue());
		}
		// Any context other than the two handled above is rejected, not given a default record
		// set.
		default: {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown Cursor Context is given");
		}
	}
    }

	public CursorRecordSet(RecordStore recordStore, List<Long> orderedPKValues, Integer batchSize) {
		super(recordStore, orderedPKValues, batchSize);
		// Marks the set read-only through the inherited flag.
		isImmutable = true;
	}

	/**
     * This method will be overridden by the particular implementation class
     * @return record cursor
     * @throws Exception
     */
    @Override
    public abstract String getNextRecordCursor() throws Exception;

    public void setCursorStartBatchNum(Integer cursorStartBatchNum) {
        this.cursorStartBatchNum = cursorStartBatchNum;
    }

    @Override
    public int getCurrentBatchNum() {
        // setCursorStartBatchNum must be called first, because a null start fails when it is
        // unboxed. Example: a start of 7 with currentBatchNum 1 gives 7.
        return (cursorStartBatchNum)+currentBatchNum-1;
    }

    @Override
    public int getNoOfBatches() throws LimitationException {
        // A cursor does not know its total batch count, so this always throws.
        throw new LimitationException("Operation not supported in Cursor RecordSet");
    }

    @Override
    protected boolean isNextBatchAvailable() {
        CursorAssist cursorAssist = (CursorAssist) queryAssist;
        // True while locally loaded batches remain, or when the cursor assist reports that more
        // records can be fetched past them; queryAssist must be a CursorAssist.
        return currentBatchNum < noOfBatches || cursorAssist.canFetchMore();
    }

    public StringBuilder getCursorRecordSetMembersToString() {
        StringBuilder str = new StringBuilder();
        str.append("\t CursorRecordSet cursorStartBatchNum : ").append(cursorStartBatchNum).append("\n");
        return str;
    }
}
