/*
 * Holds the cursor-paging state for one record query on top of the base query assist: the
 * identifier under which the query is cached, the current batch number and the cursor of the
 * current batch. Its service module query is the shared base query with the current batch cursor
 * attached, so callers set the batch identifier before asking for it.
 */
package com.zoho.creator.cpaimpl.integ.assist;

import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.iengine.query.ServiceModuleQuery;

import java.util.Objects;

public class CursorAssist extends RecordQueryAssist {

	/**
	 * Set only through setQueryIdentifier, which also updates isQueryCached.
	 */
	private String queryIdentifier;
	// current batch identifier : cursor used to fetch the current batch
	private String currentBatchIdentifier;
	/**
	 * Starts at 0 until a caller sets it, and is returned boxed by getCurrentBatchNumber.
	 */
	private int currentBatchNumber;
	private CursorParams cursorParams;
	private boolean isQueryCached;
	
	private CursorAssist(RecordQuery recordQuery) throws Exception {
		super(recordQuery);
	}

	public static CursorAssist getInstance(RecordQuery recordQuery) throws Exception {
		return new CursorAssist(recordQuery);
	}
	
	public String getCurrentBatchIdentifier() {
		return currentBatchIdentifier;
	}
	
	public void setCurrentBatchIdentifier(String currentBatchIdentifier) {
		this.currentBatchIdentifier = currentBatchIdentifier;
	}
	
	public Integer getCurrentBatchNumber() {
		return currentBatchNumber;
	}
	
	public void setCurrentBatchNumber(int currentBatchNumber) {
		this.currentBatchNumber = currentBatchNumber;
	}
	
	public String getQueryIdentifier() {
		return queryIdentifier;
	}
	
	public void setQueryIdentifier(String queryIdentifier) {
		this.queryIdentifier = queryIdentifier;
		// Any non-null identifier marks the query as cached, and passing null clears the flag
		// again.
		isQueryCached = !Objects.isNull(queryIdentifier);
	}
	
	public CursorParams getCursorParams() {
		return cursorParams;
	}
	
	public void setCursorParams(CursorParams cursorParams) {
		this.cursorParams = cursorParams;
	}
	
	public boolean isQueryCached() {
		return isQueryCached;
	}
	
	@Override
	public ServiceModuleQuery getServiceModuleQuery() throws Exception {

		// Unlike the parent, this applies no detailed-view record id and no range-derived cursor,
		// only the current batch cursor, which is null until a batch identifier is set.
		ServiceModuleQuery moduleQuery = getBaseServiceModuleQuery();
		moduleQuery.setCursor(currentBatchIdentifier);
		return moduleQuery;
	}
}
