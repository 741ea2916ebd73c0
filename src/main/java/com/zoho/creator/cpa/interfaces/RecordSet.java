package com.zoho.creator.cpa.interfaces;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;

import java.util.Iterator;
import java.util.Optional;

/**
 * A batch-loaded set of records from one RecordStore. Iterators from getRecords yield Optional
 * elements, so callers must handle empty entries.
 */
public interface RecordSet {
	
	/**
	 * Should be used by CPA internally for any external system integration. Should not be used by the common user block. Use CPAObjectProvider instead.
	 * @param formId
	 * @return
	 */
	@Deprecated
	public static RecordSet getInstance(Long formId) {
		// Wraps formId in a FormRecordStore and resolves through the CPAObjectProvider singleton,
		// the same path as the RecordStore overload.
		return CPAObjectProvider.getInstance().getRecordSetInstance(new FormRecordStore(formId));
	}
	
	/**
	 * Should be used by CPA internally for any external system integration. Should not be used by the common user block. Use CPAObjectProvider instead.
	 * @param recordStore
	 * @return
	 */	
	public static RecordSet getInstance(RecordStore recordStore) {
		return CPAObjectProvider.getInstance().getRecordSetInstance(recordStore);
	}
	
	public RecordStore getRecordStore();
	
	public Record getNewRecord(RecordStore recordStore);
	
	/**
	 * Records might not be loaded from DB as of this call. Will return the records only added with #addRecord method
	 * @return
	 */
	public Iterator<Optional<Record>> getRecords() throws LimitationException;

	/**
	 * Records might not be loaded from DB as of this call. Use return value method in order to check for records loaded from DB
	 * @param fetchRemainingRecords 
	 * @return
	 * @throws LimitationException
	 */
	public Iterator<Optional<Record>> getRecords(boolean fetchRemainingRecords) throws LimitationException;
	
	/**
	 * may/could return a new iterator which will be storing the previously fetched records
	 * @return
	 */
	public Iterator<Record> getAllRecords(final RecordStore recordStore) throws LimitationException;
	
	public void addRecord(Record record) throws Exception;
	public void updateRecord(Record record) throws Exception;
	
	public void deleteRecord(Record record) throws Exception;
	
	public boolean hasNextBatch() throws LimitationException;
	public Integer getBatchSize() throws LimitationException;
	public boolean fillNextBatch() throws Exception;
	public String getNextRecordCursor() throws Exception;
	
	@Deprecated
	public String getNextPageInfo() throws LimitationException; 
	
	/**
	 * Deprecated Criteria form; the FieldCriteria overload below is the one to use.
	 */
	@Deprecated
	public void addFilteringCondition(String field,Criteria criteria) throws Exception;
	public void addFilteringCondition(String field,FieldCriteria criteria) throws Exception;

	/**
	 * Deprecated; use size().
	 */
	@Deprecated
	public int pkSize();
	public int size();
	public WriteModerator getWriteModerator();
	public void setWriteModerator(WriteModerator writeModerator);
	public RecordSetDataFormatter getDataFormatter();
	public void setDataFormatter(RecordSetDataFormatter dataFormatter);
	/**
	 * Whether the records of this set are fetched in batches; a set that holds all its records at once is not batched.
	 */
	public default boolean isBatched() {
		return false;
	}

	public boolean isImmutable();
	/**
	 * This interface offers no way back. Once makeImmutable is called, isImmutable cannot be reset
	 * through it.
	 */
	public void makeImmutable();

	/**
	 * Same as getAllRecords(new FormRecordStore(formId)).
	 */
	@Deprecated
	default Iterator<Record> getAllRecords(Long formId) throws LimitationException {
		return getAllRecords(new FormRecordStore(formId));
	}

	/**
	 * Only batched record sets hand out identifiers for progressive fetch.
	 */
	@Deprecated
	default String generateRecordSetIdentifier(AccessToken accessToken) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Deprecated
	default String getNextBatchIdentifier() throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
}
