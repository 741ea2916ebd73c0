/*
 * Holds one page of integration query results as RecordImpl rows and marks itself immutable in the
 * constructor. setQueryAssist must be called before fill, which parses the response data into
 * records, indexes them by primary key in pkVsRecordMap and keeps arrival order in
 * orderedPKValues. getRecords walks that order through ExternalOptionalIterator, and size counts
 * it. Batch, cursor, filtering and add, update or delete operations throw LimitationException;
 * paging relies on the cursor key saved by the last fill.
 */
package com.zoho.creator.cpaimpl.integ.impl;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.integ.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.rs.AbstractRecordSet;
import com.zoho.creator.iengine.dto.IntegResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordSetImpl extends AbstractRecordSet {

	/**
	 * Keys in the order rows arrived; a repeated key is listed again while pkVsRecordMap keeps
	 * only the last record for it, so both positions yield that record.
	 */
	protected List<Object> orderedPKValues = new ArrayList<>();
	protected Map<Object, Record> pkVsRecordMap = new HashMap<>();
	private RecordQueryAssist recordQueryAssist;
	private String nextPageInfo;

	public RecordSetImpl(RecordStore recordStore) {
		super(recordStore);
		isImmutable = true;
	}
	
	public List<Object> getOrderedPKValues() {
		return orderedPKValues;
	}
	
	/**
	 * Yields records in orderedPKValues order by looking each key up in pkVsRecordMap; a key with
	 * no mapped record gives an empty Optional instead of null.
	 */
	private class ExternalOptionalIterator implements Iterator<Optional<Record>> {

		private final Iterator<Object> pkValuesIter = orderedPKValues.iterator();

		@Override
		public boolean hasNext() {
			return pkValuesIter.hasNext();
		}

		@Override
		public Optional<Record> next() {
			Object recordPk = pkValuesIter.next();
			return Optional.ofNullable(pkVsRecordMap.get(recordPk));
		}

		@Override
		public void remove() {
			//Cannot remove records from the RecordSet
			throw new DataProcessRuntimeException(new Object[] {"Remove in RecordSet Iterator is not supported"});
		}
	}
	
	public RecordQueryAssist getQueryAssist() {
		return recordQueryAssist;
	}

	public void setQueryAssist(RecordQueryAssist recordQueryAssist) {
		this.recordQueryAssist = recordQueryAssist;
	}

	@Override
	public Integer getBatchSize() throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public boolean fillNextBatch() throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public String getNextRecordCursor() throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	public String getNextPageInfo() throws LimitationException {
		return nextPageInfo;
	}
	
	@Deprecated
	public int pkSize() {
		return orderedPKValues.size();
	}
	
	/**
	 * Counts listed keys rather than map entries, so a repeated key is counted each time it
	 * arrived.
	 */
	@Override
	public int size() {
		return orderedPKValues.size();
	}

	@Override
	public boolean hasNextBatch() throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void addFilteringCondition(String aliasName, Criteria criteria) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void addFilteringCondition(String aliasName, FieldCriteria fieldCriteria) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	/**
	 * Each element of the response data must be a JSON object; a RecordImpl is created, filled
	 * with the shared query assist, then indexed by its key. For example, rows with keys "a" and
	 * "b" leave orderedPKValues as [a, b]. Calling fill again appends rows and replaces
	 * nextPageInfo with the newer cursor key.
	 */
	public void fill(IntegResponseInfo resultJSON) throws Exception {
		JSONArray jsonRecords = new JSONArray(resultJSON.getData());
		for (int i = 0; i < jsonRecords.length(); i++) {
			JSONObject jsonRecord = (JSONObject)jsonRecords.get(i);
			RecordImpl record = new RecordImpl(this);
			record.fillFromJSON(jsonRecord, recordQueryAssist);
			pkVsRecordMap.put(record.getPKValue(), record);
			orderedPKValues.add(record.getPKValue());
		}
		// Kept so the caller can request the following page, since getNextRecordCursor and the
		// batch methods are unsupported here.
		nextPageInfo = resultJSON.getNextCursorKey();
	}

	@Override
	public Iterator<Optional<Record>> getRecords(boolean includeAddedRecords) throws LimitationException {
		if(!includeAddedRecords) {
			return new ExternalOptionalIterator();
		}
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, new Object[] {"getRecords with flag includeAddedRecords is not supported"});
		
	}

	@Override
	public Iterator<Record> getAllRecords(RecordStore recordStore) throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void addRecord(Record record) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void updateRecord(Record record) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void deleteRecord(Record record) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

}
