/*
 * Holds a read-only, in-memory set of records built from one integration response. fill parses the
 * response data as a JSON array, turns each element into a RecordImpl, indexes it by primary key
 * and keeps the keys in arrival order. Iteration walks that key list and looks each key up in the
 * map, so size and order follow the list. Batching, filtering, store-wide listing and adding,
 * updating or deleting records throw LimitationException.
 */
package com.zoho.creator.cpaimpl.integ.impl;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.exception.LimitationException.InternalErrorCode;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.integ.process.RecordQueryAssist;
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
	 * Primary keys in the order fill read them; a repeated key is appended once per occurrence.
	 */
	protected List<Object> orderedPKValues = new ArrayList<Object>();
	/**
	 * On a repeated key the later record replaces the earlier one, so keys [7, 7] make the
	 * iterator yield the second record twice.
	 */
	protected Map<Object, Record> pkVsRecordMap = new HashMap<Object, Record>();
	
	public RecordSetImpl(Long formId) {
		super(new FormRecordStore(formId));
		this.isImmutable = true;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it alter size and what the
	 * iterator visits.
	 */
	public List<Object> getOrderedPKValues() {
		return orderedPKValues;
	}

	@Override
	public Integer getBatchSize() throws LimitationException {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public boolean fillNextBatch() throws LimitationException {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public String getNextRecordCursor() throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	@Override
	@Deprecated
	public int pkSize() {
		return orderedPKValues.size();
	}

	@Override
	public int size() {
		// Counts list entries, repeated keys included, rather than distinct records.
		return orderedPKValues.size();
	}

	
	public boolean hasNextBatch() throws LimitationException {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void addFilteringCondition(String aliasName, Criteria criteria) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void addFilteringCondition(String aliasName, FieldCriteria fcriteria) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	/**
	 * Appends to whatever earlier calls stored instead of clearing it; each array element must be
	 * a JSON object or the cast fails. The key is read only after fillFromJSON, which is what sets
	 * it.
	 */
	public void fill(IntegResponseInfo resultJSON, RecordQueryAssist rqAssist) throws Exception {
		JSONArray jsonRecords = new JSONArray(resultJSON.getData());
		for (int i = 0; i < jsonRecords.length(); i++) {
			JSONObject jsonRecord = (JSONObject) jsonRecords.get(i);
			RecordImpl record = new RecordImpl(this);
			record.fillFromJSON(jsonRecord, rqAssist);
			pkVsRecordMap.put(record.getPkValue(), record);
			orderedPKValues.add(record.getPkValue());
		}
	}
	
	@Override
	public Iterator<Optional<Record>> getRecords(boolean includeAddedRecords) throws LimitationException {
		if (!includeAddedRecords) {
			return new ExternalOptionalIterator();
		} else {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, new Object[]{"getRecords with flag includeAddedRecords is not supported"});
		}
	}

	@Override
	public Iterator<Record> getAllRecords(RecordStore recordStore) throws LimitationException {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void addRecord(Record record) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void updateRecord(Record record) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void deleteRecord(Record record) throws Exception {
		throw new LimitationException(InternalErrorCode.UNSUPPORTED_METHOD);
	}

	private class ExternalOptionalIterator implements Iterator<Optional<Record>> {
		
		/**
		 * Backed by the ArrayList's own iterator, so calling fill during iteration makes next
		 * throw ConcurrentModificationException.
		 */
		private final Iterator<Object> pkValuesIter = orderedPKValues.iterator();
		
		@Override
		public boolean hasNext() {
			return pkValuesIter.hasNext();
		}

		@Override
		public Optional<Record> next() {
			Object recordPk = pkValuesIter.next();
			// Empty only for a key with no map entry, which fill never leaves, though a key added
			// through getOrderedPKValues would.
			return Optional.ofNullable(pkVsRecordMap.get(recordPk));
		}

		@Override
		public void remove() {
			throw new DataProcessRuntimeException("Remove in RecordSet Iterator is not supported");
		}
	}
}
