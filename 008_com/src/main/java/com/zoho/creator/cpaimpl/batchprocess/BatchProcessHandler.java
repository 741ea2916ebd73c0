/*
 * Builds and reads form cache pools, which hold the record ids of a form that match a field
 * criteria, grouped into buckets for batch processing. A pool is created unfinalised and filled
 * with buckets of ids fetched in ascending order. It is then finalised, and an encrypted locator
 * pointing at its first bucket is handed out. getInitialLocator does all of this in one call,
 * while insertRecordIds and finaliseAndGetLocator let a caller fill an existing pool and finalise
 * it as separate steps. getIdentifierSet later turns a locator back into the bucket data it points
 * at.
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

public class BatchProcessHandler {

	/**
	 * Registers a new unfinalised pool under a freshly generated id and returns its tokenizer; the
	 * decrypted id is the key passed to every later pool call.
	 */
	public static FormCachePoolTokenizer generateFormCachePool(Long formId, BatchProcessEnums.BatchSize batchSize, AccessToken accessToken) throws Exception {
		FormCachePoolTokenizer tokenizer = FormCachePoolTokenizer.generateFormCachePoolId();
		FormCachePoolInfo formCachePoolInfo = new FormCachePoolInfo(tokenizer.getDecrypted(), formId, batchSize, accessToken);
		formCachePoolInfo.setIsFinalised(false);
		FormCachePoolApiImpl.getInstance().createFormCachePool(formCachePoolInfo);
		return tokenizer;
	}

	public static String getInitialLocator(IdentifierQuery identifierQuery, AccessToken accessToken) throws Exception {
		String formCachePoolId = generateFormCachePool(identifierQuery.getFormId(), identifierQuery.getBatchSize(), accessToken).getDecrypted();
		BulkFetchSet bulkFetchSet = getBulkFetchSet(identifierQuery.getFormId(), identifierQuery.getFieldCriteria());
		BulkFetchSet.BulkFetchSetIterator recordIds = bulkFetchSet.getRecordIds();
		int maxNumOfRecordIdsPerBucket;
		// Only mocked queries choose their own bucket size; every other query gets buckets of
		// 100000 ids.
		if (identifierQuery instanceof MockedIdentifierQuery) {
			maxNumOfRecordIdsPerBucket = ((MockedIdentifierQuery) identifierQuery).getMaxNumOfRecordIdsPerBucket();
		} else {
			maxNumOfRecordIdsPerBucket = 100000;
		}
		FormCachePoolApiImpl formCachePoolAPIImpl = FormCachePoolApiImpl.getInstance();
		// The list is reused for every bucket and cleared after each flush, so its capacity is
		// sized for the default bucket size.
		List<Long> recordIdList = new ArrayList<Long>(100000);
		long lastBucketId = 0L;
		while (recordIds.hasNext()) {
			recordIdList.add(recordIds.next());
			if (recordIdList.size() == maxNumOfRecordIdsPerBucket) {
				// Bucket ids come from the clock but are forced to increase: if two buckets fill
				// within the same millisecond, at clock 1000, the first gets 1000 and the second
				// 1001, so ids stay distinct and ordered.
				long bucketId = Math.max(System.currentTimeMillis(), lastBucketId + 1);
				lastBucketId = bucketId;
				formCachePoolAPIImpl.putBucketData(formCachePoolId, bucketId, recordIdList);
				recordIdList.clear();
			}
		}
		// Flushes the partial last bucket; 250 ids with a bucket size of 100 give buckets of 100,
		// 100 and 50, and no ids at all give no bucket.
		if (!recordIdList.isEmpty()) {
			long bucketId = Math.max(System.currentTimeMillis(), lastBucketId + 1);
			formCachePoolAPIImpl.putBucketData(formCachePoolId, bucketId, recordIdList);
		}
		formCachePoolAPIImpl.finaliseFormCachePool(formCachePoolId);
		/*
		 * get initial bucketId Locator
		 */
		Long firstBucketId = formCachePoolAPIImpl.getBucketId(formCachePoolId);
		if (firstBucketId == null) {//no records
			return null;
		}
		// A next record id of -1 makes the locator point at the start of the bucket, which
		// getIdentifierSet checks for.
		return LocatorTokenizer.generateLocator(formCachePoolId, firstBucketId, -1L).getEncrypted();
	}

	/**
	 * Collects every matching id into a single bucket keyed by the current time. Nothing is
	 * written when nothing matches, and the pool stays unfinalised until finaliseAndGetLocator is
	 * called.
	 */
	public static void insertRecordIds(String formCachePoolId, Long formId, FieldCriteria fieldCriteria) throws Exception {
		BulkFetchSet bulkFetchSet = getBulkFetchSet(formId, fieldCriteria);
		BulkFetchSet.BulkFetchSetIterator recordIds = bulkFetchSet.getRecordIds();
		List<Long> recordIdList = new ArrayList<Long>();
		while (recordIds.hasNext()) {
			recordIdList.add(recordIds.next());
		}
		if (!recordIdList.isEmpty()) {
			FormCachePoolApi formCachePoolAPI = FormCachePoolApiImpl.getInstance();
			long bucketId = System.currentTimeMillis();
			formCachePoolAPI.putBucketData(formCachePoolId, bucketId, recordIdList);
		}
	}

	/**
	 * Repeats the closing steps of getInitialLocator for a pool filled through insertRecordIds,
	 * returning null when the pool has no bucket.
	 */
	public static String finaliseAndGetLocator(String formCachePoolId) throws Exception {
		FormCachePoolApiImpl formCachePoolAPIImpl = FormCachePoolApiImpl.getInstance();
		formCachePoolAPIImpl.finaliseFormCachePool(formCachePoolId);
		/*
		 * get initial bucketId Locator
		 */
		Long firstBucketId = formCachePoolAPIImpl.getBucketId(formCachePoolId);
		if (firstBucketId == null) {//no records
			return null;
		}
		return LocatorTokenizer.generateLocator(formCachePoolId, firstBucketId, -1L).getEncrypted();
	}

	public static IdentifierSet getIdentifierSet(LocatorTokenizer tokenizer, FormCachePoolInfo formCachePoolInfo)
			throws Exception {
		String formCachePoolId = tokenizer.getFormCachePoolTokenizer().getDecrypted();
		FormCachePoolApi formCachePoolAPI = FormCachePoolApiImpl.getInstance();
		FormCachePoolBucketData formCachePoolData;
		// -1 means read the bucket from its start; any other value resumes the read at that record
		// id within the bucket.
		if (tokenizer.getNextRecordId().equals(-1L)) {
			formCachePoolData = formCachePoolAPI.getBucketData(formCachePoolId, tokenizer.getBucketId());
		} else {
			formCachePoolData = formCachePoolAPI.getBucketData(formCachePoolId, tokenizer.getBucketId(), tokenizer.getNextRecordId());
		}
		// The form id and batch size come from the pool info passed in, not from the locator, so
		// the caller must pass the info of the same pool.
		IdentifierSetImpl identifierSetImpl = new IdentifierSetImpl(formCachePoolId, formCachePoolInfo.getFormId(), formCachePoolInfo.getBatchSize());
		identifierSetImpl.fillData(formCachePoolData);
		identifierSetImpl.resetBatchData();
		identifierSetImpl.setCurrentBatchStartBucketId(formCachePoolData.getBucketId());
		return identifierSetImpl;
	}

	/**
	 * Reuses the record query pipeline, validated and run through phase one against live data, to
	 * get the primary key select for the criteria.
	 */
	private static BulkFetchSet getBulkFetchSet(Long formId, FieldCriteria fieldCriteria) throws Exception {
		FormRecordStore empFormRecordStore = new FormRecordStore(formId);
		RecordQuery recordQuery = new RecordQuery(empFormRecordStore);
		recordQuery.setCriteria(fieldCriteria);
		final RecordQueryAssist recordQueryAssist = new RecordQueryAssist(recordQuery, new QueryParams(CPAEnums.DataContext.LIVE, CPAEnums.DataOrigin.CREATOR, 30000L));
		recordQueryAssist.getValidator().validate();
		recordQueryAssist.processPhaseOne();
		SelectQuery selectQuery = recordQueryAssist.getPKValuesSelectQuery();
		String tableName = CPAImplUtil.MMB.getForm(empFormRecordStore.getId()).getTableName();
		Column recordIdColumn = Column.getColumn(tableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
		// replace the first select column with the record id column
		selectQuery.removeSelectColumn(0);
		selectQuery.addSelectColumn(recordIdColumn);
		selectQuery.addSortColumn(new SortColumn(recordIdColumn, true));
		BulkFetchSet bulkFetchSet = new BulkFetchSet(tableName, selectQuery, recordQueryAssist.isFalseCrit());
		bulkFetchSet.construct();
		return bulkFetchSet;
	}
}
