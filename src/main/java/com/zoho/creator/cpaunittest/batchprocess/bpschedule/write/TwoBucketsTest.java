/*
 * Checks writing record ids into the cache when they span two buckets, once for each of four
 * last-bucket sizes set around the batch size and the bucket capacity. Each test asks
 * ScheduleTestUtil.writeIntoCache to write a total count, then compares what the returned locator
 * holds with the two lists from getExpectedRecordIds. JUnit runs ScheduleTestUtil.initialize once,
 * before any test in the class.
 */
package com.zoho.creator.cpaunittest.batchprocess.bpschedule.write;

import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpaunittest.batchprocess.BatchProcessTestUtil;
import com.zoho.creator.cpaunittest.batchprocess.bpschedule.ScheduleTestUtil;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class TwoBucketsTest {

	private static final int NUM_OF_BUCKETS = 2;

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

	private static void writeTest(Integer expectedNumOfRecordIdsInLastBucket) throws Exception {
		List<List<Long>> recordIdsToWriteTest = ScheduleTestUtil.getExpectedRecordIds(NUM_OF_BUCKETS,
				expectedNumOfRecordIdsInLastBucket);

		// The total passed to the write is derived from the same last-bucket size that was used to
		// build the expected lists above.
		String locator = writeIntoCache(expectedNumOfRecordIdsInLastBucket);
		BatchProcessTestUtil.verifyWrite(locator, recordIdsToWriteTest);
	}

	private static String writeIntoCache(Integer expectedNumOfRecordIdsInLastBucket) throws BatchProcessException {
		// The first bucket is counted at its full capacity of MAX_NO_OF_RECORD_IDS_IN_BUCKET ids.
		// For a last-bucket size N the total is MAX + N, so maxNumOfRecordIdsTest writes exactly 2
		// × MAX ids.
		int expectedNumOfRecordIds = ScheduleTestUtil.MAX_NO_OF_RECORD_IDS_IN_BUCKET.intValue()
				+ expectedNumOfRecordIdsInLastBucket.intValue();
		return ScheduleTestUtil.writeIntoCache(expectedNumOfRecordIds);
	}

}
