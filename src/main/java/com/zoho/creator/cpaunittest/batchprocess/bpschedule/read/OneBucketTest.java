/*
 * Checks that record ids stored in the cache as a single bucket read back correctly, once for each
 * of four counts set around the batch size and the bucket capacity. Each test builds the expected
 * ids, stores them with writeIntoCacheManually, and verifies a read through the returned locator
 * in batches of BATCH_SIZE_INT_VALUE. JUnit runs ScheduleTestUtil.initialize once, before any test
 * in the class.
 */
package com.zoho.creator.cpaunittest.batchprocess.bpschedule.read;

import com.zoho.creator.cpaunittest.batchprocess.BatchProcessTestUtil;
import com.zoho.creator.cpaunittest.batchprocess.bpschedule.ScheduleTestUtil;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class OneBucketTest {

	private static final int NUM_OF_BUCKETS = 1;

	@BeforeAll
	public static void initialize() throws Exception {
		ScheduleTestUtil.initialize();
	}
	
	@Test
	public void lessThanBatchSizeRecordIdsTest() throws Exception {
		readTest(ScheduleTestUtil.LESS_THAN_BATCH_SIZE);
	}
	
	@Test
	public void equalToBatchSizeRecordIdsTest() throws Exception {
		readTest(ScheduleTestUtil.BATCH_SIZE_INT_VALUE);
	}

	@Test
	public void greaterThanBatchSizeRecordIdsTest() throws Exception {
		readTest(ScheduleTestUtil.GREATER_THAN_BATCH_SIZE);
	}

	@Test
	public void maxNumOfRecordIdsTest() throws Exception {
		readTest(ScheduleTestUtil.MAX_NO_OF_RECORD_IDS_IN_BUCKET);
	}

	private static void readTest(Integer expectedRecordIdsCount) throws Exception {
		List<List<Long>> recordIdsToWriteIntoCache = ScheduleTestUtil.getExpectedRecordIds(NUM_OF_BUCKETS,
				expectedRecordIdsCount);
		String locator = ScheduleTestUtil.writeIntoCacheManually(recordIdsToWriteIntoCache);
		
		List<Long> recordIdsToVerifyRead = BatchProcessTestUtil.combineList(recordIdsToWriteIntoCache);
		// The batch size passed here is the constant the test counts are chosen around, so the
		// less, equal and greater cases fall on either side of one batch boundary.
		BatchProcessTestUtil.verifyReadFromCache(locator, recordIdsToVerifyRead, ScheduleTestUtil.BATCH_SIZE_INT_VALUE);
	}
	
}
