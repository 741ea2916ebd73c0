/*
 * Checks reading from the cache when all records sit in one bucket. Setup fetches the id pool for
 * a single bucket, and the factory makes one dynamic test per value in
 * NUM_OF_RECORD_IDS_IN_EACH_BUCKET. Each test wraps that size in a one-element list, which takes
 * the place of a combination in the multi-bucket tests. It then writes the matching ids into the
 * cache by hand and verifies the batched read through the returned locator.
 */
package com.zoho.creator.cpaunittest.batchprocess.bpimport.read;

import com.zoho.creator.cpaunittest.batchprocess.BatchProcessTestUtil;
import com.zoho.creator.cpaunittest.batchprocess.bpimport.ImportTestUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

public class OneBucketTest {

	private static final int NUM_OF_BUCKETS = 1 ;

	private static List<List<Long>> recordIdsToFilter ;


	@BeforeAll
	public static void initialize() throws Exception {

		ImportTestUtil.initialize() ;

		recordIdsToFilter = ImportTestUtil.getMaxNoOfRecordIdsToBuckets(NUM_OF_BUCKETS ) ;
	}
	
	@TestFactory
	Collection<DynamicTest> generateTests() {
	
		Collection<DynamicTest> dynamicTests = new ArrayList<>() ;
		
		// With a single bucket no combination list is built; each configured size is tested on its
		// own.
		for(Integer combination: ImportTestUtil.NUM_OF_RECORD_IDS_IN_EACH_BUCKET) {
			dynamicTests.add(DynamicTest.dynamicTest("Test for Bucket with " + combination + " records", () -> readTest(combination) )) ;
		}
		return dynamicTests ;
	}

	private static void readTest(Integer expectedSizeOfBucket) throws Exception {

		// Collections.singletonList gives an immutable one-bucket list, and the same shape is
		// passed to both ImportTestUtil calls so the expected ids and their grouping agree.
		List<Long> recordIdsToVerifyRead = ImportTestUtil.getExpectedRecordIds(Collections.singletonList(expectedSizeOfBucket), recordIdsToFilter) ;

		List<List<Long>> recordIdsToWriteIntoCache = ImportTestUtil.getExpectedRecordIdsWRTBuckets(recordIdsToVerifyRead, Collections.singletonList(expectedSizeOfBucket)) ;

		String locator = ImportTestUtil.writeIntoCacheManually(recordIdsToWriteIntoCache) ;

		BatchProcessTestUtil.verifyReadFromCache(locator, recordIdsToVerifyRead, ImportTestUtil.BATCH_SIZE_INT_VALUE) ;
	}
}
