/*
 * Builds a cache pool of record ids for a form and hands out encrypted locators for paging through
 * it. getInitialLocator does the whole job in one call: it creates an unfinalised pool, streams
 * the matching ids into buckets, finalises the pool and returns a locator at its first bucket.
 * insertRecordIds and finaliseAndGetLocator split that work so a caller can fill a pool generated
 * earlier over several calls before finalising it. getIdentifierSet turns a decoded locator back
 * into a set of ids read from one bucket.
 */
package com.zoho.creator.cpaimpl.batchprocess;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.BulkFetchSet;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolApi;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolBucketData;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolInfo;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierQuery;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierSet;
import com.zoho.creator.cpa.batchprocess.identifier.MockedIdentifierQuery;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.batchprocess.impl.IdentifierSetImpl;
import com.zoho.creator.cpaimpl.batchprocess.tokenizer.FormCachePoolTokenizer;
import com.zoho.creator.cpaimpl.batchprocess.tokenizer.LocatorTokenizer;
import com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class BatchProcessHandler {

  /**
   * Shared by every insertRecordIds call, including calls on different threads. Each new bucket id
   * is kept above the last one handed out, even when two calls run in the same millisecond; for
   * example, a last id of 500 and a clock of 500 give 501.
   */
  private static final AtomicLong LAST_INSERTED_BUCKET_ID = new AtomicLong();

  /**
   * Registers a new pool under a freshly generated id and marks it unfinalised. The tokenizer is
   * returned so callers can read the decrypted pool id from it.
   */
  public static FormCachePoolTokenizer generateFormCachePool(Long formId, BatchProcessEnums.BatchSize batchSize, AccessToken accessToken) throws Exception {
    FormCachePoolTokenizer tokenizer = FormCachePoolTokenizer.generateFormCachePoolId();
    FormCachePoolInfo formCachePoolInfo = new FormCachePoolInfo(tokenizer.getDecrypted(), formId, batchSize, accessToken);
    formCachePoolInfo.setIsFinalised(false);
    FormCachePoolApiImpl.getInstance().createFormCachePool(formCachePoolInfo);
    return tokenizer;
  }
  
  public static String getInitialLocator(IdentifierQuery identifierQuery, AccessToken accessToken) throws Exception {
    String formCachePoolId = generateFormCachePool(identifierQuery.getFormId(),identifierQuery.getBatchSize(),accessToken).getDecrypted();
    BulkFetchSet bulkFetchSet = getBulkFetchSet(identifierQuery.getFormId(), identifierQuery.getFieldCriteria());
    BulkFetchSet.BulkFetchSetIterator recordIds = bulkFetchSet.getRecordIds();
    // Mocked queries can set a smaller bucket size; real queries put 100000 ids in each bucket.
    // With 250000 matching ids, this gives buckets of 100000, 100000 and 50000.
    int maxNumOfRecordIdsPerBucket = identifierQuery instanceof MockedIdentifierQuery ? ((MockedIdentifierQuery)identifierQuery).getMaxNumOfRecordIdsPerBucket() : 100000;
    FormCachePoolApiImpl formCachePoolAPIImpl = FormCachePoolApiImpl.getInstance();
    List<Long> recordIdList = new ArrayList<Long>(100000);
    long lastBucketId = 0;
    while(recordIds.hasNext()) {
      recordIdList.add(recordIds.next());
      if(recordIdList.size() == maxNumOfRecordIdsPerBucket) {
        // Bucket ids come from the clock, kept strictly increasing, so bucket ids follow the order the buckets were written.
        long bucketId = Math.max(System.currentTimeMillis(), lastBucketId + 1);
        lastBucketId = bucketId;
        formCachePoolAPIImpl.putBucketData(formCachePoolId, bucketId, recordIdList);
        recordIdList.clear();
      }
    }
    // Writes the final partial bucket. When no record matched, no bucket is written at all.
    if(!recordIdList.isEmpty()) {
      long bucketId = Math.max(System.currentTimeMillis(), lastBucketId + 1);
      formCachePoolAPIImpl.putBucketData(formCachePoolId, bucketId, recordIdList);
    }
    // The pool is finalised before its first bucket id is read. A null first bucket id means there
    // is nothing to page through, so null is returned in place of a locator.
    formCachePoolAPIImpl.finaliseFormCachePool(formCachePoolId);
    Long firstBucketId = formCachePoolAPIImpl.getBucketId(formCachePoolId);
    if(firstBucketId == null) {
      return null;
    }
    // A next record id of -1 marks the start of a bucket; getIdentifierSet checks for this value
    // and reads the whole bucket.
    return LocatorTokenizer.generateLocator(formCachePoolId, firstBucketId, -1l).getEncrypted();
  }
  
  /**
   * Puts every matching id into a single bucket with no size cap. The pool stays open until
   * finaliseAndGetLocator is called.
   */
  public static void insertRecordIds(String formCachePoolId,Long formId, FieldCriteria fieldCriteria) throws Exception {
    BulkFetchSet bulkFetchSet = getBulkFetchSet(formId, fieldCriteria);
    BulkFetchSet.BulkFetchSetIterator recordIds = bulkFetchSet.getRecordIds();
    List<Long> recordIdList = new ArrayList<Long>();
    while(recordIds.hasNext()) {
      recordIdList.add(recordIds.next());
    }
    if(!recordIdList.isEmpty()) {
      FormCachePoolApi formCachePoolAPI = FormCachePoolApiImpl.getInstance();
      // A shared counter is used here, not a local one, because separate calls can add buckets to
      // the same pool.
      long bucketId = LAST_INSERTED_BUCKET_ID.updateAndGet(last -> Math.max(System.currentTimeMillis(), last + 1));
      formCachePoolAPI.putBucketData(formCachePoolId, bucketId, recordIdList);
    }
  }
  
  public static String finaliseAndGetLocator(String formCachePoolId) throws Exception {
    FormCachePoolApiImpl formCachePoolAPIImpl = FormCachePoolApiImpl.getInstance();
    formCachePoolAPIImpl.finaliseFormCachePool(formCachePoolId);
    Long firstBucketId = formCachePoolAPIImpl.getBucketId(formCachePoolId);
    if(firstBucketId == null) {
      return null;
    }
    return LocatorTokenizer.generateLocator(formCachePoolId, firstBucketId, -1l).getEncrypted();
  }
  /**
   * Reads the bucket named by the locator, either from its start or from the locator's next record
   * id. The form id and batch size come from the pool info passed in.
   */
  public static IdentifierSet getIdentifierSet(LocatorTokenizer tokenizer, FormCachePoolInfo formCachePoolInfo) throws Exception {
    String formCachePoolId = tokenizer.getFormCachePoolTokenizer().getDecrypted();
    FormCachePoolApi formCachePoolAPI =  FormCachePoolApiImpl.getInstance();
    FormCachePoolBucketData formCachePoolData;
    if(tokenizer.getNextRecordId().equals(-1l)) {
      formCachePoolData =  formCachePoolAPI.getBucketData(formCachePoolId, tokenizer.getBucketId());
    }
    else {
      formCachePoolData =  formCachePoolAPI.getBucketData(formCachePoolId, tokenizer.getBucketId(),tokenizer.getNextRecordId());
    }
    IdentifierSetImpl identifierSetImpl = new IdentifierSetImpl(formCachePoolId, formCachePoolInfo.getFormId(), formCachePoolInfo.getBatchSize());
    identifierSetImpl.fillData(formCachePoolData);
    // Batch state is reset after filling, and the batch's starting bucket is taken from the data
    // actually returned.
    identifierSetImpl.resetBatchData();
    identifierSetImpl.setCurrentBatchStartBucketId(formCachePoolData.getBucketId());
    return identifierSetImpl;
  }
  
  /**
   * Reuses the record query pipeline to validate the criteria and build the primary-key select. It
   * then swaps the first select column for the record id column and sorts ascending, so ids come
   * out in order; the false-criteria flag is passed to BulkFetchSet.
   */
  private static BulkFetchSet getBulkFetchSet(Long formId, FieldCriteria fieldCriteria) throws Exception {
    FormRecordStore formRecordStore = new FormRecordStore(formId);
    RecordQuery recordQuery = new RecordQuery(formRecordStore);
    recordQuery.setCriteria(fieldCriteria);
    RecordQueryAssist recordQueryAssist = new RecordQueryAssist(recordQuery, new QueryParams(CPAEnums.DataContext.LIVE, CPAEnums.DataOrigin.CREATOR, 30000l));
    recordQueryAssist.getValidator().validate();
    recordQueryAssist.processPhaseOne();
    SelectQuery selectQuery = recordQueryAssist.getPKValuesSelectQuery();
    String tableName = CPAImplUtil.MMB.getForm(formRecordStore.getId()).getTableName();
    Column recordIdColumn = Column.getColumn(tableName,CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
    selectQuery.removeSelectColumn(0);
    selectQuery.addSelectColumn(recordIdColumn);
    selectQuery.addSortColumn(new SortColumn(recordIdColumn,true));
    BulkFetchSet bulkFetchSet = new BulkFetchSet(tableName, selectQuery, recordQueryAssist.isFalseCrit());
    bulkFetchSet.construct();
    return bulkFetchSet;
  }
}
