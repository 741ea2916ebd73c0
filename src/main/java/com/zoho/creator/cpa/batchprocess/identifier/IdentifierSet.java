package com.zoho.creator.cpa.batchprocess.identifier;

import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;

import java.util.List;

/**
 * Supplies the record ids of one form one batch at a time. getCurrentBatchLocator covers the
 * current batch with what remains, and getNextBatchLocator covers only the tail after it.
 */
public interface IdentifierSet {

	/**
	 * Returns the formId of this identifier set
	 * 
	 * @return
	 */
	Long getFormId();

	/**
	 * Returns list of RecordIds of current batch. Could be a single Parent
	 * RecordId or multiple Child RecordIds
	 * 
	 * @return
	 * @throws BatchProcessException
	 */
	List<Long> getRecordIds() throws BatchProcessException;

	/**
	 * Returns the configured batch size for this identifier set
	 * 
	 * @return
	 */
	int getBatchSize();

	/**
	 * Checks if there are further records to process
	 * 
	 * @return
	 */
	boolean hasNextBatch();

	/**
	 * Populates the list of Ids to be processed
	 * 
	 * @return
	 * @throws BatchProcessException
	 */
	boolean fillNextBatch() throws BatchProcessException;

	/**
	 * Returns the tail of current batch.
	 * 
	 * @return
	 * @throws BatchProcessException 
	 */
	String getNextBatchLocator() throws BatchProcessException;

	/**
	 * Returns the locator of the current batch which includes all the records
	 * processed so far and also the rows left to be processed
	 * 
	 * @return
	 * @throws BatchProcessException 
	 */
	String getCurrentBatchLocator() throws BatchProcessException;
}
