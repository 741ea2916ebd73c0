/*
 * Exposes one form's records as a window over an ordered list of primary keys, defined by a start
 * index and a count. getRecords walks only the PKs inside that window, and the other
 * record-listing calls throw LimitationException. fillGivenRange sets the window, checks
 * throwIfUpdated, and then rebuilds the read data through ReadHelper.constructRecordSet. The ids
 * of inserted forms are collected alongside.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetReadData;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeRecordSet extends RecordSetImpl {

	private final static Logger LOGGER = Logger.getLogger(DelugeRecordSet.class.getName());

	private int startIndex;

	private int noOfObjects;
	
	private Set<Long> insertedForms = new HashSet<> ();

	DelugeRecordSet(Long formId) {
		super(new FormRecordStore(formId));
	}

	DelugeRecordSet(Long formId,List<Long> orderedPKValues) {
		super(new FormRecordStore(formId), orderedPKValues,null);
	}

	@Override
	public Iterator<Optional<Record>> getRecords() {
		// Passes false, so iterating reads the window's PKs without recording its bounds in
		// rsReadData.
		return new ExternalOptionalIterator(recordStore,getRangePks(false).iterator());
	}
	
	@Override
	public Iterator<Optional<Record>> getRecords(boolean addedRecords) throws LimitationException {
		throw new LimitationException("getRecords(includeAddedRecords) is not allowed in DelugeRecordSet");
	}
	
	@Override
	public Iterator<Record> getAllRecords(Long formId) throws LimitationException {
		throw new LimitationException("getAllRecords(formId) is not allowed in DelugeRecordSet");
	}

	public int getStartIndex() {
		return startIndex;
	}

	void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getNoOfObjects() {
		return noOfObjects;
	}

	void setNoOfObjects(int noOfObjects) {
		this.noOfObjects = noOfObjects;
	}
	
	public Set<Long> getInsertedForms() {
		return insertedForms;
	}

	/**
	 * Merges into the existing set, so ids already present are kept once.
	 */
	public void addIntoInsertedForms(Set<Long> insertedForms) {
		this.insertedForms.addAll(insertedForms);
	}

	/**
	 * Example: with 10 PKs, startIndex 4 and noOfObjects 3, diff is 6 > 3, so toIndex is 7 and PKs
	 * 4..6 are returned; with noOfObjects 10, toIndex stays 10.
	 */
	List<Long> getRangePks(boolean writeStateNeed)
	{
		int toIndex = orderedPKValues.size();
		int fromIndex = startIndex;
		int diff = orderedPKValues.size() - fromIndex;
		
		if(diff > noOfObjects)
			toIndex = fromIndex + noOfObjects;
		
		// Only callers passing true store the computed bounds into the current rsReadData.
		if(writeStateNeed)
		{
			rsReadData.setFromIndex(fromIndex);
			rsReadData.setToIndex(toIndex);
		}
		
		return orderedPKValues.subList(fromIndex, toIndex);
	}
	
	/**
	 * True whenever startIndex falls inside the PK list, even if fewer than noOfObjects PKs follow
	 * it.
	 */
	boolean isGivenRangeAvailable(int startIndex, int noOfObjects) {

		if(startIndex < 0 || noOfObjects <= 0) {
			throw new IllegalArgumentException("startIndex with negative or noOfObjects with non-positive is not allowed");
		}

		return startIndex < orderedPKValues.size();
	}

	void fillGivenRange(int startIndex, int noOfObjects) throws Exception
	{
		this.startIndex = startIndex;
		this.noOfObjects = noOfObjects;

		moveToGivenRange();
	}
	
	private void moveToGivenRange() throws Exception
	{
		throwIfUpdated();
		
		// Replaced on each move so read state from an earlier window is not carried over.
		rsReadData = new RecordSetReadData();
		try
		{
			ReadHelper.constructRecordSet(this, startIndex, noOfObjects);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception while constructing Deluge RecordSet for startIndex : {0}, noOfObjects : {1}, {2}", new Object[] {startIndex, noOfObjects, e});
			// The thrown exception carries only a fixed message, so the logged entry holds the
			// range and the original exception.
			throw new Exception("Exception while constructing Deluge RecordSet");
		}
	
	}
	
	public StringBuilder getDelugeRecordSetMembersToString() {
		
		StringBuilder resultBuilder = new StringBuilder();
		
		resultBuilder.append("\t DelugeRecordSet startIndex : ").append(getStartIndex()).append("\n");
		resultBuilder.append("\t DelugeRecordSet noOfObjects : ").append(getNoOfObjects()).append("\n");
		resultBuilder.append("\t DelugeRecordSet insertedForms : ").append(getInsertedForms()).append("\n");
		
		return resultBuilder;
	}

}
