/*
 * Holds the read-only result of an integration query for one form. fill parses the response's JSON
 * array into RecordImpl objects, mapping each by its primary key and listing the keys in response
 * order. Iteration walks that ordered list and looks each record up in the map, wrapping it in
 * Optional. The formatter and write moderator start from CPAImplUtil defaults; batching, cursors,
 * filtering, getAllRecords and every add, update, delete or persist call throw
 * LimitationException, and the set always reports itself immutable.
 */
package com.zoho.creator.cpaimpl.integ.impl;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.integ.process.RecordQueryAssist;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordSetImpl implements RecordSet, Serializable, Iterable<Optional<Record>> {

	private static final long serialVersionUID = 1L;

	/**
	 * Keys in response order; size, pkSize and iteration all come from this list, so two JSON
	 * entries with pk 7 give size 2 while the map holds only the second record for both.
	 */
	protected List<Object> orderedPKValues = new ArrayList<Object>();

	/**
	 * Every key in orderedPKValues must be present here, or the iterator's Optional.of gets null
	 * and throws NullPointerException.
	 */
	protected Map<Object, Record> pkVsRecordMap = new HashMap<Object, Record>();

	/**
	 * Transient fields are not serialized, so a deserialized set has a null formatter and
	 * moderator until the setters are called.
	 */
	private transient RecordSetDataFormatter dataFormatter;

	private transient WriteModerator writeModerator;

	private FormRecordStore formRecordStore;

	/**
	 * The record store wraps the form id, and records reach both the id and the formatter through
	 * the set.
	 */
	public RecordSetImpl(Long formId) {
		formRecordStore = new FormRecordStore(formId);
		dataFormatter = CPAImplUtil.getDefaultRecordSetDataFormatter();
		writeModerator = CPAImplUtil.getDefaultWriteModerator();
	}

	public List<Object> getOrderedPKValues() {
		return orderedPKValues;
	}

	/**
	 * Replaces only the order list; the pk map is left as is, so each new entry must already be a
	 * key in it.
	 */
	public void setOrderedPKValues(List<Object> orderedPKValues) {
		this.orderedPKValues = orderedPKValues;
	}

	public RecordSetDataFormatter getDataFormatter() {
		return dataFormatter;
	}

	@Override
	public void setDataFormatter(RecordSetDataFormatter dataFormatter) {
		this.dataFormatter = dataFormatter;
	}

	public RecordStore getRecordStore() {
		return formRecordStore;
	}

	@Override
	public void setWriteModerator(WriteModerator writeModerator) {
		this.writeModerator = writeModerator;
	}

	@Deprecated
	public Long getFormId() {
		return formRecordStore.getId();
	}

	/**
	 * This method is used to check RecordSet should be batch processed or not
	 */
	@Deprecated
	public boolean isBatched() {
		// Always false, so callers never take the batch path that would hit getBatchSize or
		// fillNextBatch.
		return false;//batched are not supported for integrations
	}

	/**
	 * The RecordSet is Immutable Can't add Records to RecordSet
	 * 
	 * @return RecordSet is Immutable or not
	 */
	public boolean isImmutable() {
		return true;
	}

	public void makeImmutable() {
		// always immutable, nothing to do
	}

	/**
	 * Batching is not supported for this RecordSet.
	 * 
	 * @throws LimitationException always
	 */
	public Integer getBatchSize() throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	/**
	 * Batching is not supported for this RecordSet.
	 * 
	 * @throws LimitationException always
	 */
	@Override
	public boolean fillNextBatch() throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public String getNextRecordCursor() throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	@Deprecated
	public int pkSize() {
		return orderedPKValues.size();
	}

	/**
	 * @return Size of recordsSet
	 */
	@Override
	public int size() {
		return orderedPKValues.size();
	}

	public WriteModerator getWriteModerator() {
		return writeModerator;
	}

	/**
	 * Batching is not supported for this RecordSet.
	 * 
	 * @throws LimitationException always
	 */
	public boolean hasNextBatch() throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void addFilteringCondition(String aliasName, Criteria criteria) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void addFilteringCondition(String aliasName, FieldCriteria fcriteria) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	/**
	 * getData is parsed as a JSON array whose elements must each be a JSONObject; records are
	 * appended, so calling fill twice accumulates both responses.
	 */
	public void fill(IntegResponseInfo resultJSON,RecordQueryAssist rqAssist) throws JSONException, DataAccessException, MissingMetaObjectException, ParseException {
		JSONArray jsonRecords = new JSONArray(resultJSON.getData());
		for(int i=0;i<jsonRecords.length();i++){
			JSONObject jsonRecord = (JSONObject)jsonRecords.get(i);
			RecordImpl record = new RecordImpl(this);
			// The record is filled before it is stored because fillFromJSON sets the pk used as
			// the key.
			record.fillFromJSON(jsonRecord, rqAssist);
			pkVsRecordMap.put(record.getPkValue(), record);
			orderedPKValues.add(record.getPkValue());
		}
	}
	
	@Override
	public Iterator<Optional<Record>> getRecords() throws LimitationException {
		return getRecords(false);
	}

	@Override
	public Iterator<Optional<Record>> getRecords(boolean includeAddedRecords) throws LimitationException {
		// Only the false flag is supported; the no-argument overload and iterator() both return
		// the same iterator.
		if (!includeAddedRecords ) {
			return new ExternalOptionalIterator();
		}
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS,new Object[]{"getRecords with flag includeAddedRecords is not supported"});
	}


	@Override
	public Iterator<Record> getAllRecords(RecordStore recordStore) throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	@Override
	public Iterator<Optional<Record>> iterator() {
		return new ExternalOptionalIterator();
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
	
	public void persist() throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	/**
	 * Captures orderedPKValues.iterator() when created, so replacing the list later does not
	 * affect it, while appending to the list during a walk makes the ArrayList iterator throw
	 * ConcurrentModificationException.
	 */
	private class ExternalOptionalIterator implements Iterator<Optional<Record>>{

		private Iterator<Object> pkValuesIter = orderedPKValues.iterator();
			
		@Override
		public boolean hasNext() {
			return pkValuesIter.hasNext();
		}

		@Override
		public Optional<Record> next() {
			Object recordPk = pkValuesIter.next();
			// Each pk is looked up in the map, so the record returned for a duplicated pk is the
			// last one stored.
			return Optional.of(pkVsRecordMap.get(recordPk));
		}		

		@Override
		public void remove() {
			// Iterator.remove declares no checked exceptions, so a runtime exception is thrown
			// here instead of LimitationException.
			throw new DataProcessRuntimeException("Remove in RecordSet Iterator is not supported");
		}
	} 
	
}
