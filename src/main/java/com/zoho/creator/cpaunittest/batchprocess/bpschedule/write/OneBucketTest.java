/*
 * Checks writing record ids into the cache when they fit in one bucket, once for each of four
 * counts set around the batch size and the bucket capacity. Each test writes the count through
 * ScheduleTestUtil.writeIntoCache, then compares what the returned locator holds with the single
 * list from getExpectedRecordIds. JUnit runs initialize once, before any test.
 */
package com.zoho.creator.cpaunittest.batchprocess.bpschedule.write;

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
		writeTest(ScheduleTestUtil.LESS_THAN_BATCH_SIZE);
	}

	@Test
	public void equalToBatchSizeRecordIdsTest() throws Exception {
		writeTest(ScheduleTestUtil.BATCH_SIZE_INT_VALUE);
	}

	@Test
	public void greaterThanBatchSizeRecordIdsTest() throws Exception {
		writeTest(ScheduleTestUtil.GREATER_THAN_BATCH_SIZE);
	}

	@Test
	public void maxNumOfRecordIdsTest() throws Exception {
		writeTest(ScheduleTestUtil.MAX_NO_OF_RECORD_IDS_IN_BUCKET);
	}

	private static void writeTest(Integer expectedNumOfRecordIdsInBucket) throws Exception {
		List<List<Long>> recordIdsToWriteTest = ScheduleTestUtil.getExpectedRecordIds(NUM_OF_BUCKETS,
				expectedNumOfRecordIdsInBucket);

		// With one bucket the total to write equals the bucket's own count, so no full buckets are
		// added in front, unlike in the two- and three-bucket tests.
		String locator = ScheduleTestUtil.writeIntoCache(expectedNumOfRecordIdsInBucket);
		BatchProcessTestUtil.verifyWrite(locator, recordIdsToWriteTest);
	}

}
