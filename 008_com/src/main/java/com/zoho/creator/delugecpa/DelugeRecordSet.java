/*
 * A record set over one form's ordered primary keys that exposes only a window of them, starting
 * at startIndex and holding at most noOfObjects keys. fillGivenRange must run before reading: it
 * checks the range, stores the window, resets the read data and builds the records through
 * ReadHelper. On persist, system user fields are filled through the DelugeAdapter before the
 * write, and per-form record counts are raised after it. The two getRecords/getAllRecords variants
 * that take an argument are unsupported and throw LimitationException.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetReadData;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetWriteData;
import com.zoho.creator.delugecpa.interfaces.DelugeAdapter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeRecordSet extends RecordSetImpl {

	private static final Logger LOGGER = Logger.getLogger(DelugeRecordSet.class.getName());

	
	/**
	 * Window bounds used by getRangePks. Both are 0 until fillGivenRange or the package setters
	 * assign them.
	 */
	private int startIndex;
	private int noOfObjects;
	/**
	 * Form ids merged in by callers through addIntoInsertedForms. In this class it is read only
	 * for toString.
	 */
	private final Set<Long> insertedForms = new HashSet<Long>();
	
	private final DelugeAdapter delugeAdapter;

	/**
	 * The write moderator is built from the given DataModerator's sanitizer and persistence
	 * options, so writes follow that moderator's settings.
	 */
	DelugeRecordSet(Long formId, DelugeCacheHolder delugeCacheHolder, DataModerator dataModerator) {
		super(new FormRecordStore(formId), delugeCacheHolder.getMetaCacheHolder());
		this.delugeAdapter = DelugeAdapter.getInstance(delugeCacheHolder);
		this.writeModerator = new WriteModerator(dataModerator.getSanitizer(), dataModerator.getPersistenceOptions());
	}
	
	DelugeRecordSet(Long formId, List<Long> orderedPKValues, DelugeCacheHolder delugeCacheHolder, DataModerator dataModerator) {
		super(new FormRecordStore(formId), orderedPKValues, delugeCacheHolder.getMetaCacheHolder());
		this.delugeAdapter = DelugeAdapter.getInstance(delugeCacheHolder);
		this.writeModerator = new WriteModerator(dataModerator.getSanitizer(), dataModerator.getPersistenceOptions());
	}

	/**
	 * Iterates only the keys in the current window and leaves the read-data indexes untouched.
	 */
	@Override
	public Iterator<Optional<Record>> getRecords() {
		return new RecordSetImpl.ExternalOptionalIterator(recordStore, getRangePks(false).iterator());
	}

	@Override
	public Iterator<Optional<Record>> getRecords(boolean includeAddedRecords) throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Iterator<Record> getAllRecords(RecordStore recordStore) throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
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

	/**
	 * Returns the set itself rather than a copy, so callers see later additions.
	 */
	public Set<Long> getInsertedForms() {
		return insertedForms;
	}

	public void addIntoInsertedForms(Set<Long> insertedForms) {
		this.insertedForms.addAll(insertedForms);
	}

	/**
	 * When setReadDataIndex is true, the window bounds are also stored in rsReadData.
	 */
	@Override
	public List<Long> getCurrentPKValues(boolean setReadDataIndex) {
		return getRangePks(setReadDataIndex);
	}

	/**
	 * The end index is clipped to the list size. With 10 keys, start 2 and count 3, diff 8 > 3
	 * gives keys 2 to 4. With start 8 and count 5, diff 2 is not > 5, so toIndex stays 10 and only
	 * 2 keys come back. The result is a subList view backed by orderedPKValues.
	 */
	private List<Long> getRangePks(boolean setReadDataIndex) {
		int toIndex = orderedPKValues.size(), fromIndex=startIndex;
		int diff = orderedPKValues.size() - fromIndex;
		if(diff > noOfObjects) {
			toIndex = fromIndex + noOfObjects;
		}
		if(setReadDataIndex) {
			rsReadData.setFromIndex(fromIndex);
			rsReadData.setToIndex(toIndex);
		}
		return orderedPKValues.subList(fromIndex, toIndex);
	}

	/**
	 * Rejects a negative start or a non-positive count with IllegalArgumentException. Otherwise it
	 * returns false when the start is at or past the end, for example start 10 with 10 keys.
	 */
	boolean isGivenRangeAvailable(int startIndex, int noOfObjects) {
		if(startIndex >= 0 && noOfObjects > 0) {
			return startIndex < orderedPKValues.size();
		}
		throw new IllegalArgumentException("startIndex with negative or noOfObjects with non-positive is not allowed");
	}

	/**
	 * throwIfUpdated runs before any state changes. If the range is not available, nothing
	 * changes, and the previous window and read data stay in place.
	 */
	void fillGivenRange(int startIndex, int noOfObjects) throws Exception {
		throwIfUpdated();
		if (isGivenRangeAvailable(startIndex, noOfObjects)) {
			this.startIndex = startIndex;
			this.noOfObjects = noOfObjects;
			// Fresh read data, so nothing from an earlier window carries into the new one.
			rsReadData = new RecordSetReadData();
			try {
				com.zoho.creator.cpaimpl.tmodel.process.ReadHelper.constructRecordSet(this);
			}
			catch(Exception e) {
				// Logs the range with the cause, then rethrows wrapped in DelugeProcessException.
				LOGGER.log(Level.SEVERE, "Exception while constructing Deluge RecordSet for startIndex : {0}, noOfObjects : {1}, {2}",new Object[] {startIndex, noOfObjects, e});
				throw new DelugeProcessException("Exception while constructing Deluge RecordSet", e);
			}
		}
	}
	
	@Override
	protected StringBuilder getRecordSetSpecificToString() {
		StringBuilder builder = new StringBuilder();
		builder.append("\tDeluge Record Set : \n");
		builder.append("\t DelugeRecordSet startIndex : ").append(getStartIndex()).append("\n");
		builder.append("\t DelugeRecordSet noOfObjects : ").append(getNoOfObjects()).append("\n");
		builder.append("\t DelugeRecordSet insertedForms : ").append(getInsertedForms()).append("\n");
		return builder;
	}
	
	/**
	 * System fields are filled first so they are part of the written data. The insert map is
	 * captured before super.persist, and counts are raised only if super.persist returns without
	 * throwing, so a failed persist changes no counts.
	 */
	@Override
	public void persist() throws Exception {
		fillSystemFieldValues();
		Map<RecordStore, List<Record>> insertData = rsWriteData.getInsertData();
		super.persist();
		incrementCount(insertData);
	}

    /**
     * One increase per form by the size of its record list. For example, 3 inserted records in one
     * form and 2 in another add 3 and 2.
     */
    private void incrementCount(Map<RecordStore, List<Record>> insertData) {
        for(Map.Entry<RecordStore, List<Record>> entry: insertData.entrySet()) {
        	delugeAdapter.increaseCountForForm(entry.getKey().getId(), entry.getValue().size());
        }
	}
    
	/**
	 * Insert and update data go to the adapter separately because it sets added-user fields only
	 * for INSERT. Empty maps are skipped.
	 */
	private void fillSystemFieldValues() throws Exception {
		RecordSetWriteData rsWriteData = getRecordSetWriteData();
		if (!rsWriteData.isInsertDataEmpty()) {
			fillSystemFieldValues(rsWriteData.getInsertData(), CPAEnums.WriteOperation.INSERT);
		}
		if (!rsWriteData.isUpdateDataEmpty()) {
			fillSystemFieldValues(rsWriteData.getUpdateData(), CPAEnums.WriteOperation.UPDATE);
		}
	}
	
	private void fillSystemFieldValues(Map<RecordStore, List<Record>> writeData, CPAEnums.WriteOperation operationType) throws Exception {
		for(Map.Entry<RecordStore, List<Record>> entry : writeData.entrySet()) {
			Long formId = entry.getKey().getId();
			delugeAdapter.fillSystemFieldValues(formId, entry.getValue(), operationType);
		}
	}

}
