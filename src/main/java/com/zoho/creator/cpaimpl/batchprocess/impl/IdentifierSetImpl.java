/*
 * Hands out record ids from a form cache pool in batches of a fixed size and pulls further buckets
 * only when the ids already loaded run short. `recordIds` holds the loaded ids.
 * `numOfBatchesFetched` is how many batches those ids make, and `numOfBatchesIterated` is how many
 * batches have been handed out. The first call to `getRecordIds` marks batch one as handed out.
 * After that, each `fillNextBatch` moves to the next batch, and `getRecordIds` then returns it.
 * Locators pair a bucket id with a starting record id so a later `getIdentifierSet` can resume
 * from that point.
 */
package com.zoho.creator.cpaimpl.batchprocess.impl;

import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolApi;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolBucketData;
import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierSet;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.batchprocess.FormCachePoolApiImpl;
import com.zoho.creator.cpaimpl.batchprocess.tokenizer.LocatorTokenizer;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IdentifierSetImpl implements IdentifierSet {
  
  private static final Logger LOGGER = Logger.getLogger(IdentifierSetImpl.class.getName());

  /**
   * Ids loaded from one or more buckets; this list is cleared or trimmed before more buckets are
   * added.
   */
  private final List<Long> recordIds = new ArrayList<Long>();
  
  private final String formCachePoolId;
  
  private final Long formId;
  
  private final int batchSize;
  
  /**
   * These three fields always describe the bucket fetched most recently.
   */
  private Long lastFetchedBucketId;
  
  private Long nextBucketIdToFetch;
  
  private boolean hasNextBucket;
  
  private int numOfBatchesIterated = 0;
  
  /**
   * The number of batches the loaded ids make, rounded up.
   */
  private int numOfBatchesFetched = 0;
  
  private Long currentBatchStartBucketId;
  
  /**
   * The index in `recordIds` of the current batch's first id.
   */
  private int currentBatchRecordIdsStartIdx = 0;
  
  public IdentifierSetImpl(String formCachePoolId, Long formId, BatchProcessEnums.BatchSize batchSize) {
    this.formCachePoolId = formCachePoolId;
    this.formId = formId;
    this.batchSize = batchSize.getIntValue();
  }
  
  public Long getFormId() {
    return formId;
  }

  @Override
  public List<Long> getRecordIds() throws BatchProcessException {
    try {
      fillFirstBatchIfNeeded();
      // The end index is clipped to the list size. For example, with 250 ids, a batch size of 100
      // and a start index of 200, the range is 200 to 250. The result is an unmodifiable copy.
      int toIndex = Math.min(currentBatchRecordIdsStartIdx + batchSize, recordIds.size());
      return List.copyOf(recordIds.subList(currentBatchRecordIdsStartIdx, toIndex));
    }
    catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Exception while getting record ids in identifier set. Exception : {0} , {1}", new Object[] {ex,CPAUtil.getStackTraces(ex.getStackTrace())});
      throw handleException(ex);
    }
  }
  
  public int getBatchSize() {
    return batchSize;
  }
  
  public boolean hasNextBatch() {
    // True while loaded batches remain or the last bucket reported a following bucket.
    return numOfBatchesIterated < numOfBatchesFetched || hasNextBucket;
  }
  
  public boolean fillNextBatch() throws BatchProcessException {
    if(!hasNextBatch()) {
      return false;
    }
    try {
      // Every loaded batch has been handed out, so the ids are dropped and loading restarts from
      // the next bucket. `fillBatches` resets the counters to 0, and the increment below turns
      // that into 1.
      if(numOfBatchesIterated == numOfBatchesFetched) {
        setCurrentBatchStartBucketId(nextBucketIdToFetch);
        recordIds.clear();
        fillBatches();
      }
      else {
        setCurrentBatchStartBucketId(lastFetchedBucketId);
        int fromIndex = batchSize * numOfBatchesIterated;
        int toIndex = Math.min(fromIndex + batchSize, recordIds.size());
        // The batch is short but more buckets exist. For example, with a batch size of 100, 250
        // ids and 2 batches done, the 50 ids from 200 to 250 are kept and then topped up to at
        // least 100.
        if(toIndex - fromIndex < batchSize && hasNextBucket) {
          if(fromIndex != 0) {
            List<Long> batchRecordIds = new ArrayList<Long>(recordIds.subList(fromIndex, toIndex));//Keep only the partial batch before fetching further buckets
            recordIds.clear();
            recordIds.addAll(batchRecordIds);
          }
          fillBatches();
        }
        else {
          // Either a full batch is available, or this is the final short batch with no more
          // buckets.
          currentBatchRecordIdsStartIdx = batchSize * numOfBatchesIterated;
        }
      }
      numOfBatchesIterated++;
      return true;
    }
    catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Exception while filling next batch record ids from identifier set. Exception : {0} , {1}", new Object[] {ex,CPAUtil.getStackTraces(ex.getStackTrace())});
      throw handleException(ex);
    }
  }
  
  @Override
  public String getNextBatchLocator() throws BatchProcessException {
    try {
      if(!hasNextBatch()) {
        return null;
      }
      Long nextBatchStartBucketId;
      Long nextBatchRecordIdsStartId;
      // Loaded batches remain, so the locator points into the last fetched bucket at the first id
      // of the next batch. With a batch size of 100 and 1 batch done, that is the id at index 100.
      if(numOfBatchesIterated < numOfBatchesFetched) {
        nextBatchStartBucketId = lastFetchedBucketId;
        nextBatchRecordIdsStartId = recordIds.get(batchSize * numOfBatchesIterated);
      }
      else {
        nextBatchStartBucketId = nextBucketIdToFetch;
        nextBatchRecordIdsStartId = -1l;
      }
      return LocatorTokenizer.generateLocator(formCachePoolId, nextBatchStartBucketId, nextBatchRecordIdsStartId).getEncrypted();
    }
    catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Exception while getting next batch locator from identifier set. Exception : {0} , {1}", new Object[] {ex,CPAUtil.getStackTraces(ex.getStackTrace())});
      throw handleException(ex);
    }
  }
  
  public String getCurrentBatchLocator() throws BatchProcessException {
    try {
      // When `recordIds` is empty, this `get` fails and the failure is reported as a
      // `BatchProcessException`.
      return LocatorTokenizer.generateLocator(formCachePoolId, currentBatchStartBucketId, recordIds.get(currentBatchRecordIdsStartIdx)).getEncrypted();
    }
    catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Exception while getting current batch locator from identifier set. Exception : {0} , {1}", new Object[] {ex,CPAUtil.getStackTraces(ex.getStackTrace())});
      throw handleException(ex);
    }
  }
  
  /**
   * Appends the bucket's ids to those already held, and replaces the bucket pointers with the ones
   * from this bucket.
   */
  public void fillData(FormCachePoolBucketData formCachePoolData) {
    lastFetchedBucketId = formCachePoolData.getBucketId();
    recordIds.addAll(formCachePoolData.getRecordIds());
    nextBucketIdToFetch = formCachePoolData.getNextBucketId();
    hasNextBucket = formCachePoolData.hasNextBucket();
  }

  public void resetBatchData() {
    numOfBatchesIterated = 0;
    // Rounds up: 250 ids with a batch size of 100 give 3 batches, and 0 ids give 0.
    numOfBatchesFetched = (int)Math.ceil((double) recordIds.size()/batchSize);
    currentBatchRecordIdsStartIdx = 0;
  }
  
  public void setCurrentBatchStartBucketId(Long currentBatchStartBucketId) {
    this.currentBatchStartBucketId = currentBatchStartBucketId;
  }
  
  private void fillFirstBatchIfNeeded() throws Exception {
    // Runs only before any batch has been handed out. Setting the count to 1 stops a repeat fetch
    // and tells `fillNextBatch` that batch one is taken.
    if(numOfBatchesIterated == 0) {
      if(recordIds.size() < batchSize && hasNextBucket) {//If batch size is not multiple of bucket size
        fillBatches();
      }
      numOfBatchesIterated = 1;
    }
  }
  
  private void fillBatches() throws Exception {
    FormCachePoolApi formCachePoolAPI =  FormCachePoolApiImpl.getInstance();
    // Keeps fetching whole buckets until at least one batch is loaded or no bucket follows. The
    // list can therefore end up holding more than one batch.
    while(recordIds.size() < batchSize && hasNextBucket) {
      FormCachePoolBucketData formCachePoolData = formCachePoolAPI.getBucketData(formCachePoolId, nextBucketIdToFetch);
      fillData(formCachePoolData);
    }
    resetBatchData();
  }
  
  private BatchProcessException handleException(Exception ex) {
    // A `BatchProcessException` passes through unchanged; any other exception is wrapped with the
    // generic batch process error code.
    if(ex instanceof BatchProcessException) {
      return (BatchProcessException) ex;
    }
    return new BatchProcessException(BatchProcessException.InternalErrorCode.BATCH_PROCESS_EXCEPTION, ex);
  }
}
