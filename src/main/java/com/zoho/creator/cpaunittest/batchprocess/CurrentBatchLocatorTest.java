/*
 * Tests that a batch-process IdentifierSet reports the right current batch locator once record ids
 * are spread over several buckets of a form cache pool. Each test loads the employee form's record
 * ids from the database in ascending order and slices them into buckets. A helper creates a pool,
 * stores each slice as a bucket, finalises the pool and opens an IdentifierSet from a locator on
 * the first bucket. It then reads one or two batches. The encrypted current batch locator is
 * decoded and must name the bucket holding the batch's first record and that record's id.
 */
package com.zoho.creator.cpaunittest.batchprocess;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolInfo;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierSet;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.batchprocess.FormCachePoolApiImpl;
import com.zoho.creator.cpaimpl.batchprocess.tokenizer.FormCachePoolTokenizer;
import com.zoho.creator.cpaimpl.batchprocess.tokenizer.LocatorTokenizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.CPABatchProcessTestApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class CurrentBatchLocatorTest {

	/**
	 * With ten records per batch, the second batch starts at index 10 of the database ids, so the
	 * tests expect index 0 or 10.
	 */
	private final static BatchProcessEnums.BatchSize			BATCH_SIZE			= BatchProcessEnums.BatchSize.TEN;

	private final static FormCachePoolApiImpl					FORM_CACHE_POOL_API	= FormCachePoolApiImpl.getInstance();

	/**
	 * Static, so it is shared by every instance JUnit creates for each test method, and bucket ids
	 * keep rising across all tests in the run.
	 */
	private static long											lastBucketId		= 0L;
	private final CPABatchProcessTestApp.EmployeeForm			employeeForm		= CPABatchProcessTestApp.EmployeeForm.getInstance();

	/**
	 * Runs for each test instance. The form's table must hold at least 25 rows, or the largest
	 * subList calls throw IndexOutOfBoundsException.
	 */
	private final List<Long>									recordIdsFromDB		= getRecordIdsFromDB();

	public CurrentBatchLocatorTest() throws Exception {
	}

	@Test
	public void firstBatchFullyInFirstBucketTest() throws Exception {
		List<List<Long>> bucketData = new ArrayList<>();
		// All 15 ids sit in one bucket, so the first batch starts at bucket 0 with record index 0.
		bucketData.add(recordIdsFromDB.subList(0, 15));
		compareCurrentBatchLocator(1, 0, 0, bucketData);
	}

	@Test
	public void firstBatchSplitIntoTwoBucketsTest() throws Exception {
		List<List<Long>> bucketData = new ArrayList<>();
		bucketData.add(recordIdsFromDB.subList(0, 5));
		bucketData.add(recordIdsFromDB.subList(5, 12));
		compareCurrentBatchLocator(1, 0, 0, bucketData);
	}

	@Test
	public void firstBatchSplitIntoMultipleBucketsTest() throws Exception {
		List<List<Long>> bucketData = new ArrayList<>();
		bucketData.add(recordIdsFromDB.subList(0, 4));
		bucketData.add(recordIdsFromDB.subList(4, 8));
		bucketData.add(recordIdsFromDB.subList(8, 12));
		compareCurrentBatchLocator(1, 0, 0, bucketData);
	}

	@Test
	public void secondBatchFullyInFirstBucketTest() throws Exception {
		List<List<Long>> bucketData = new ArrayList<>();
		bucketData.add(recordIdsFromDB.subList(0, 25));
		compareCurrentBatchLocator(2, 0, 10, bucketData);
	}

	@Test
	public void secondBatchFullyInSecondBucketTest() throws Exception {
		List<List<Long>> bucketData = new ArrayList<>();
		bucketData.add(recordIdsFromDB.subList(0, 10));
		bucketData.add(recordIdsFromDB.subList(10, 25));
		// Bucket 0 holds indexes 0–9, so record 10 is the first id of bucket 1.
		compareCurrentBatchLocator(2, 1, 10, bucketData);
	}

	@Test
	public void secondBatchStartsFromFirstBucketAndSplitIntoMoreBucketsTest() throws Exception {
		List<List<Long>> bucketData = new ArrayList<>();
		bucketData.add(recordIdsFromDB.subList(0, 12));
		bucketData.add(recordIdsFromDB.subList(12, 15));
		bucketData.add(recordIdsFromDB.subList(15, 25));
		// Bucket 0 holds indexes 0–11, so record 10 is still in bucket 0 even though the batch
		// runs on into bucket 1.
		compareCurrentBatchLocator(2, 0, 10, bucketData);
	}

	@Test
	public void secondBatchStartsFromSecondBucketAndSplitIntoMoreBucketsTest() throws Exception {
		List<List<Long>> bucketData = new ArrayList<>();
		bucketData.add(recordIdsFromDB.subList(0, 10));
		bucketData.add(recordIdsFromDB.subList(10, 15));
		bucketData.add(recordIdsFromDB.subList(15, 18));
		bucketData.add(recordIdsFromDB.subList(18, 25));
		// Bucket 0 ends at index 9, so the second batch begins at the start of bucket 1 and spans
		// buckets 1 and 2.
		compareCurrentBatchLocator(2, 1, 10, bucketData);
	}

	@Test
	public void secondBatchFromMiddleOfSecondBucketTest() throws Exception {
		List<List<Long>> bucketData = new ArrayList<>();
		bucketData.add(recordIdsFromDB.subList(0, 5));
		bucketData.add(recordIdsFromDB.subList(5, 15));
		bucketData.add(recordIdsFromDB.subList(15, 25));
		// Bucket 1 covers indexes 5–14, so record 10 falls in its middle.
		compareCurrentBatchLocator(2, 1, 10, bucketData);
	}

	@Test
	public void secondBatchFromMiddleThirdBucketTest() throws Exception {
		List<List<Long>> bucketData = new ArrayList<>();
		bucketData.add(recordIdsFromDB.subList(0, 5));
		bucketData.add(recordIdsFromDB.subList(5, 8));
		bucketData.add(recordIdsFromDB.subList(8, 25));
		// Buckets 0 and 1 end at index 7, and bucket 2 covers 8–24, so record 10 lies in bucket 2.
		compareCurrentBatchLocator(2, 2, 10, bucketData);
	}

	@Test
	public void currentBatchLocatorWithoutGetRecordIdsTest() throws Exception {
		// No batch is read here, yet the locator is still expected to point at the first bucket
		// and first record.
		String formCachePoolId = generateFormCachePool();
		Long bucketId = putBucketData(formCachePoolId, recordIdsFromDB.subList(0, 5));
		FORM_CACHE_POOL_API.finaliseFormCachePool(formCachePoolId);

		String initialLocator = LocatorTokenizer.generateLocator(formCachePoolId, bucketId, -1L).getEncrypted();
		IdentifierSet identifierSet = BatchProcessManager.getInstance().getIdentifierSet(initialLocator, AccessToken.PUBLIC_ACCESS);

		compareCurrentBatchLocator(identifierSet, bucketId, recordIdsFromDB.get(0));
	}

	@Test
	public void getRecordIdsRepeatedlyWithoutFillNextBatchTest() throws Exception {
		String formCachePoolId = generateFormCachePool();
		Long firstBucketId = putBucketData(formCachePoolId, recordIdsFromDB.subList(0, 25));
		FORM_CACHE_POOL_API.finaliseFormCachePool(formCachePoolId);

		String initialLocator = LocatorTokenizer.generateLocator(formCachePoolId, firstBucketId, -1L).getEncrypted();
		IdentifierSet identifierSet = BatchProcessManager.getInstance().getIdentifierSet(initialLocator, AccessToken.PUBLIC_ACCESS);
		// Two reads without fillNextBatch must not advance the locator past the first batch.
		identifierSet.getRecordIds();
		identifierSet.getRecordIds();

		compareCurrentBatchLocator(identifierSet, firstBucketId, recordIdsFromDB.get(0));
	}

	/**
	 * Only batchNumberToCompare == 2 triggers the extra fillNextBatch and getRecordIds pair. Any
	 * other value is checked as the first batch. The expected indexes select from bucketIds and
	 * recordIdsFromDB respectively.
	 */
	private void compareCurrentBatchLocator(int batchNumberToCompare, int expectedBucketIdIdx, int expectedRecordIdIdx, List<List<Long>> bucketData) throws Exception {
		String formCachePoolId = generateFormCachePool();
		List<Long> bucketIds = new ArrayList<>();
		for (List<Long> currentBucketData : bucketData) {
			// Bucket ids are collected in insertion order, so expectedBucketIdIdx refers to the
			// position of the slice in bucketData.
			bucketIds.add(putBucketData(formCachePoolId, currentBucketData));
		}
		// The pool is finalised only after every bucket is stored, and before any locator is built
		// over it.
		FORM_CACHE_POOL_API.finaliseFormCachePool(formCachePoolId);

		// Starts at the first bucket, passing -1 as the next record id, and encrypts the result
		// for getIdentifierSet.
		String initialLocator = LocatorTokenizer.generateLocator(formCachePoolId, bucketIds.get(0), -1L).getEncrypted();
		IdentifierSet identifierSet = BatchProcessManager.getInstance().getIdentifierSet(initialLocator, AccessToken.PUBLIC_ACCESS);

		identifierSet.getRecordIds();
		if (batchNumberToCompare == 2) {
			identifierSet.fillNextBatch();
			identifierSet.getRecordIds();
		}

		compareCurrentBatchLocator(identifierSet, bucketIds.get(expectedBucketIdIdx), recordIdsFromDB.get(expectedRecordIdIdx));
	}

	private String generateFormCachePool() throws Exception {
		// The pool id is kept in decrypted form because the cache pool API calls and
		// generateLocator take it that way.
		String formCachePoolId = FormCachePoolTokenizer.generateFormCachePoolId().getDecrypted();
		FormCachePoolInfo formCachePoolInfo = new FormCachePoolInfo(formCachePoolId, employeeForm.form.getId(), BATCH_SIZE, AccessToken.PUBLIC_ACCESS);
		// A new pool starts unfinalised so buckets can be added before the caller finalises it.
		formCachePoolInfo.setIsFinalised(false);
		FORM_CACHE_POOL_API.createFormCachePool(formCachePoolInfo);
		return formCachePoolId;
	}

	private List<Long> getRecordIdsFromDB() throws Exception {
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		String tableName = form.getTableName();
		String recordLinkIdColName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();

		Table table = Table.getTable(tableName);
		Column recordLinkIdCol = Column.getColumn(tableName, recordLinkIdColName);

		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(recordLinkIdCol);
		// Ascending order makes list index n the nth record, so the slices and expected indexes
		// line up with bucket contents.
		selQuery.addSortColumn(new SortColumn(recordLinkIdCol, true));

		List<Long> recordIdsFromDB = new ArrayList<>();
		try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selQuery, 30000L)) {
			// @formatter:off
			while (zcDataSet.next()) {
				// Reads the only selected column, the record link id, as a Long.
				recordIdsFromDB.add((Long) zcDataSet.getValue((1)));
			}
			// @formatter:on
		}

		return recordIdsFromDB;
	}

	private long putBucketData(String formCachePoolId, List<Long> recordIds) throws Exception {
		// The current time in milliseconds serves as the bucket id, moved past the previous id so
		// ids stay unique and increasing.
		long bucketId = Math.max(System.currentTimeMillis(), lastBucketId + 1);
		lastBucketId = bucketId;
		FORM_CACHE_POOL_API.putBucketData(formCachePoolId, bucketId, recordIds);
		return bucketId;
	}

	private void compareCurrentBatchLocator(IdentifierSet identifierSet, Long expectedBucketId, Long expectedRecordId) throws Exception {
		String currentBatchLocator = identifierSet.getCurrentBatchLocator();

		// Decrypting the locator exposes its bucket id and next record id for the two assertions.
		LocatorTokenizer decCurrentBatchLocator = LocatorTokenizer.fromEncrypted(currentBatchLocator);
		Assertions.assertEquals(expectedBucketId, decCurrentBatchLocator.getBucketId(), "Bucket Id mismatch");
		Assertions.assertEquals(expectedRecordId, decCurrentBatchLocator.getNextRecordId(), "Next Record Id mismatch");
	}
}
