/*
 * Holds the external form's records returned by one integration query, in the order the service
 * sent them. fill parses the response data as a JSON array and builds one RecordImpl per element,
 * which reads its own values. Each record's primary key is then recorded in orderedPKValues and
 * pkVsRecordMap. getRecords and iterator walk the key list and look each record up in the map, and
 * each record calls back into this set for its record store and data formatter. Batching, cursors,
 * filtering, all-records lookups and every write operation throw LimitationException, and the set
 * reports itself as immutable.
 */
package com.zoho.creator.cpaimpl.integ.impl;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.assist.AccessToken;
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
	 * Keys in arrival order. This list drives size and iteration and may hold the same key more
	 * than once.
	 */
	protected List<Object> orderedPKValues = new ArrayList<Object>();
	/**
	 * Maps each key to its record; when a key repeats, only the record parsed last is kept.
	 */
	protected Map<Object, Record> pkVsRecordMap = new HashMap<Object, Record>();
	
	/**
	 * Transient, so a deserialized set has no formatter until setDataFormatter is called; the
	 * constructor sets the default.
	 */
	private transient RecordSetDataFormatter dataFormatter;
	private transient WriteModerator writeModerator;
	private FormRecordStore formRecordStore;
	
	/**
	 * The form id becomes the record store id that each record uses to resolve field names and
	 * metadata.
	 */
	public RecordSetImpl(Long formId) {
		this.formRecordStore = new FormRecordStore(formId);
		dataFormatter=CPAImplUtil.getDefaultRecordSetDataFormatter();
		writeModerator=CPAImplUtil.getDefaultWriteModerator();
	}

	public List<Object> getOrderedPKValues() {
		return orderedPKValues;
	}

	/**
	 * Replaces the order list only and leaves pkVsRecordMap untouched. Every key in the new list
	 * must already be in the map, or iteration fails when it reaches that key.
	 */
	public void setOrderedPKValues(List<Object> orderedPKValues) {
		this.orderedPKValues = orderedPKValues;
	}
	public RecordSetDataFormatter getDataFormatter() {
		return dataFormatter;
	}

	public void setDataFormatter(RecordSetDataFormatter dataFormatter) 
	{
		this.dataFormatter = dataFormatter;
	}

	public RecordStore getRecordStore()
	{
		return this.formRecordStore;
	}
	@Override
	public void setWriteModerator(WriteModerator writeModerator) {
		this.writeModerator = writeModerator;
	}

	@Deprecated
	public Long getFormId()
	{
		return this.formRecordStore.getId();
	}
	
	@Deprecated
	public boolean isBatched() { return false; }

	/**
	 * Always reports immutable, and makeImmutable does nothing, since every write path throws.
	 */
	public boolean isImmutable() { return true; }

	public void makeImmutable() {}
	
	public Integer getBatchSize() throws LimitationException {
		throw new LimitationException("Operation is only supported in batched RecordSet,"
				+ " which is not available for Integration third party form");
	}

	public boolean fillNextBatch() throws LimitationException {
		throw new LimitationException("Operation is only supported in batched RecordSet,"
				+ " which is not available for Integration third party form");
	}

	public String getNextRecordCursor() throws Exception {
		throw new LimitationException("Operation is only supported in Cursor RecordSet,"
				+ " which is not available for Integration third party form");
	}
	
	@Override
	public String getNextBatchIdentifier() throws LimitationException {
		throw new LimitationException("Operation is only supported in Progressive Fetch RecordSet,"
				+ " which is not available for Integration third party form");
	}
	
	@Override
	public String generateRecordSetIdentifier(AccessToken accessToken) throws LimitationException {
		throw new LimitationException("Operation is only supported in Progressive Fetch RecordSet,"
				+ " which is not available for Integration third party form");
	}
	
	@Override
	@Deprecated
	public int pkSize() {return orderedPKValues.size();}
	
	/**
	 * Counts entries in the key list, so a duplicated key is counted each time it appears.
	 */
	@Override
	public int size() {return orderedPKValues.size();}
	public WriteModerator getWriteModerator() { return writeModerator; }
	
	public boolean hasNextBatch() throws LimitationException {
		throw new LimitationException("Operation is only supported in batched RecordSet,"
				+ " which is not available for Integration third party form");
	}
	
	@Override
	public void addFilteringCondition(String aliasName, Criteria criteria) throws Exception {
		throw new LimitationException("Condtion formatting is not support as of now , in Integration third party form");
	}
	
	@Override
	public void addFilteringCondition(String aliasName, FieldCriteria fcriteria)
			throws Exception {
		throw new LimitationException("Condtion formatting is not support as of now , in Integration third party form");
	}
	// Below methods are not part of External interface Starts Here
	
	public void fill(IntegResponseInfo resultJSON, RecordQueryAssist rqAssist) throws JSONException, DataAccessException, MissingMetaObjectException, ParseException {
		// getData must be JSON array text whose elements are objects. If an element is not an
		// object, or its fields fail to convert, the fill stops, and the records built from
		// earlier elements stay in the set.
		JSONArray jsonRecords = new JSONArray(resultJSON.getData());
		for(int i=0; i<jsonRecords.length(); i++) {
			JSONObject jsonRecord = (JSONObject) jsonRecords.get(i);
			RecordImpl record = new RecordImpl(this);
			record.fillFromJSON(jsonRecord,rqAssist);
			// The key is read only after fillFromJSON has set it. If two elements share a key, the
			// map keeps the later record while the list holds the key twice, so iteration returns
			// that later record twice. Calling fill again appends to the same set.
			pkVsRecordMap.put(record.getPkValue(), record);
			orderedPKValues.add(record.getPkValue());
		}
	}
	
	// Below methods are not part of External interface Ends Here

	@Override
	public Iterator<Optional<Record>> getRecords() throws LimitationException {
		return getRecords(false);
	}

	@Override
	public Iterator<Optional<Record>> getRecords(boolean includeAddedRecords) throws LimitationException {
		// Only stored records can be returned, because no records can be added to this set.
		if(!includeAddedRecords) {
			return new ExternalOptionalIterator();
		} else {
			throw new LimitationException("Operation not supported as of now, in Integration Third Party Form");
		}
	}

	@Override
	public Iterator<Record> getAllRecords(Long formId) throws LimitationException {
		throw new LimitationException("Operation not supported as of now, in Integration Third Party Form");
	}

	@Override
	public Iterator<Record> getAllRecords(RecordStore recordStore) throws LimitationException {
		throw new LimitationException("Operation not supported as of now, in Integration Third Party Form");
	}

	@Override
	public Iterator<Optional<Record>> iterator() {
		return new ExternalOptionalIterator();
	}
	
	@Override
	public void addRecord(Record rec) throws Exception {
		throw new LimitationException("Write Operations are not support as of now, in Integration third party form");
	}

	@Override
	public void updateRecord(Record rec) throws Exception {
		throw new LimitationException("Write Operations are not support as of now, in Integration third party form");
	}

	@Override
	public void deleteRecord(Record rec) throws Exception {
		throw new LimitationException("Write Operations are not support as of now, in Integration third party form");
	}

	public void persist() throws Exception {
		throw new LimitationException("Write Operations are not support as of now, in Integration third party form");
	}
	
	/**
	 * Walks the live key list rather than a copy and looks each key up in the map. Optional.of
	 * throws NullPointerException for a key with no record. Changing the list's structure during
	 * iteration makes the list iterator throw ConcurrentModificationException.
	 */
	private class ExternalOptionalIterator implements Iterator<Optional<Record>>
	{
		Iterator<Object> pkValuesIter = orderedPKValues.iterator();
		
		@Override
		public boolean hasNext()
		{
			return pkValuesIter.hasNext();
		}

		@Override
		public Optional<Record> next()
		{
			Object recordPk = pkValuesIter.next();
			return Optional.of(pkVsRecordMap.get(recordPk));
		}

		@Override
		public void remove()
		{
			// Removal is not offered, so iterating never changes the key list or the map.
			throw new UnsupportedOperationException("Remove in RecordSet Iterator is not supported");
		}
		
	}
}
