/*
 * Hands out record ids from a form cache pool in fixed-size batches, reading the pool one bucket
 * at a time. recordIds buffers ids from one or more buckets. numOfBatchesFetched is the number of
 * batches that buffer splits into, and numOfBatchesIterated is the number already returned.
 * getBatchRecordIds first calls fillBatchesIfNeeded, which pulls more buckets through
 * FormCachePoolApiImpl when the buffer is used up or its last batch is short, and then slices off
 * the next batch. Code that loads data with fillData must call resetBatchData afterwards so the
 * counters match the buffer.
 */
package com.zoho.creator.cpaimpl.batchprocess.impl;

import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolApi;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolBucketData;
import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierSet;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.exception.DataEncryptionException;
import com.zoho.creator.cpaimpl.batchprocess.FormCachePoolApiImpl;
import com.zoho.creator.cpaimpl.batchprocess.tokenizer.LocatorTokenizer;

import java.util.ArrayList;
import java.util.List;

public class IdentifierSetImpl implements IdentifierSet {
	private final String formCachePoolId;
	private final Long formId;
	private final int batchSize;
	/**
	 * The last bucket loaded into recordIds; when several buckets have been merged, this is the
	 * latest one.
	 */
	private Long currentBucketId;
	private final List<Long> recordIds = new ArrayList<>();
	/**
	 * The bucket to request next; it has meaning only while hasNextBucket is true.
	 */
	private Long nextBucketId;
	private boolean hasNextBucket;
	private int numOfBatchesIterated;
	private int numOfBatchesFetched;

	public IdentifierSetImpl(String formCachePoolId, Long formId, BatchProcessEnums.BatchSize batchSize) {
		this.formCachePoolId = formCachePoolId;
		this.formId = formId;
		this.batchSize = batchSize.getIntValue();
	}

	@Override
	public Long getFormId() {
		return formId;
	}

	@Override
	public int getBatchSize() {
		return batchSize;
	}

	@Override
	public List<Long> getBatchRecordIds() throws Exception {
		fillBatchesIfNeeded();
		// Batch n covers indexes n*batchSize up to the end of the list: with batchSize 100 and 250
		// ids, the third call returns indexes 200 to 249. The counter advances before returning,
		// so hasNextBatch already treats this batch as consumed.
		int fromIndex = batchSize * numOfBatchesIterated;
		int toIndex = Math.min(fromIndex + batchSize, recordIds.size());
		numOfBatchesIterated++;
		return List.copyOf(recordIds.subList(fromIndex, toIndex));
	}

	@Override
	public boolean hasNextBatch() {
		return numOfBatchesIterated < numOfBatchesFetched || hasNextBucket;
	}

	@Override
	public String getNextBatchLocator() throws BatchProcessException, DataEncryptionException {
		if (hasNextBatch()) {
			String locator;
			if (numOfBatchesIterated < numOfBatchesFetched) {
				// Points at the first id of the next unread batch in the buffer. Once the buffer
				// is exhausted, the locator names the next bucket with -1 in place of a record id.
				locator = LocatorTokenizer.generateLocator(formCachePoolId, currentBucketId, recordIds.get(batchSize * numOfBatchesIterated)).getEncrypted();
			} else {
				locator = LocatorTokenizer.generateLocator(formCachePoolId, nextBucketId, -1L).getEncrypted();
			}
			return locator;
		}
		return null;
	}

	/**
	 * This method will not reset batch data. Use {@code resetBatchData()} after filling data.
	 */
	public void fillData(FormCachePoolBucketData formCachePoolData) {
		currentBucketId = formCachePoolData.getBucketId();
		recordIds.addAll(formCachePoolData.getRecordIds());
		nextBucketId = formCachePoolData.getNextBucketId();
		hasNextBucket = formCachePoolData.hasNextBucket();
	}
	
	public void resetBatchData() {
        numOfBatchesIterated = 0;
        // Rounds up so that a trailing partial batch is counted: 250 ids at batchSize 100 give 3.
        numOfBatchesFetched = (int) Math.ceil(((double) recordIds.size()) / batchSize);
    }

	private void fillBatchesIfNeeded() throws Exception {
		if (hasNextBatch()) {
			// On the last buffered batch, a short batch is topped up from later buckets. With
			// batchSize 100, 250 ids and two batches already read, the 50 ids at indexes 200 to
			// 249 move to the front and more buckets are appended. resetBatchData then sets the
			// counter back to 0, so the caller reads those 50 ids merged with the new ones.
			if (numOfBatchesIterated == numOfBatchesFetched - 1) {
				int fromIndex = batchSize * numOfBatchesIterated;
				int toIndex = Math.min(fromIndex + batchSize, recordIds.size());
				List<Long> batchRecordIds = new ArrayList<Long>(recordIds.subList(fromIndex, toIndex));
				if (batchRecordIds.size() < batchSize && hasNextBucket) {
					// When fromIndex is 0 the buffer already holds only this batch, so it is kept
					// as it is.
					if (fromIndex > 0) {
						recordIds.clear();
						recordIds.addAll(batchRecordIds);
					}
					fillBatches();
				}
			} else if (numOfBatchesIterated == numOfBatchesFetched) {
				recordIds.clear();
				fillBatches();
			}
		} else {
			throw new BatchProcessException(BatchProcessException.InternalErrorCode.BATCH_PROCESS_EXCEPTION,
					"No more batches are available to read");
		}
	}
	
	private void fillBatches() throws Exception {
		FormCachePoolApi formCachePoolAPI = FormCachePoolApiImpl.getInstance();
		// Stops as soon as one full batch is buffered or no bucket remains, so a bucket smaller
		// than batchSize leads to several fetches.
		while (recordIds.size() < batchSize && hasNextBucket) {
			FormCachePoolBucketData formCachePoolData = formCachePoolAPI.getBucketData(formCachePoolId, nextBucketId);
			fillData(formCachePoolData);
		}
		resetBatchData();
	}
}
