/*
 * Checks reading from the cache when records are spread over three buckets. Setup fetches the
 * per-bucket record id pool and the bucket-size combinations once, and the factory turns each
 * combination into its own dynamic test. Each test derives the flat list of expected ids and
 * groups it by bucket. It writes those groups into the cache with writeIntoCacheManually, then
 * verifies the read through the returned locator in batches of BATCH_SIZE_INT_VALUE.
 */
package com.zoho.creator.cpaunittest.batchprocess.bpimport.read;

import com.zoho.creator.cpaunittest.batchprocess.BatchProcessTestUtil;
import com.zoho.creator.cpaunittest.batchprocess.bpimport.ImportTestUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

public class MoreThanTwoBucketsTest { 

	private static final int NUM_OF_BUCKETS = 3 ;

	private static List<List<Long>> recordIdsToFilter ;
	private static List<List<Integer>> bucketCombinations ; 
	

	@BeforeAll
	public static void initialize() throws Exception {
		
		ImportTestUtil.initialize() ;
	
		//returns (max.No of Records) Ids to each Bucket  
		recordIdsToFilter = ImportTestUtil.getMaxNoOfRecordIdsToBuckets(NUM_OF_BUCKETS) ;
		
		bucketCombinations = BatchProcessTestUtil.getAllBucketCombinations(ImportTestUtil.NUM_OF_RECORD_IDS_IN_EACH_BUCKET, NUM_OF_BUCKETS) ;
	}
	
	@TestFactory
	Collection<DynamicTest> generateTests() {
	
		Collection<DynamicTest> dynamicTests = new ArrayList<>() ;
		
		for(List<Integer> combination: bucketCombinations) {
			// The lambda captures this loop's combination, so each test keeps its own list even
			// though JUnit runs the tests after the factory has returned; the display name prints
			// the list in List.toString form.
			dynamicTests.add(DynamicTest.dynamicTest("Test for combination: " + combination, () -> readTest(combination) )) ;
		}
		return dynamicTests ;
	}
	
	/**
	 * Each combination is used as a list of per-bucket record counts, the role the one-element
	 * list plays in OneBucketTest.
	 */
	private void readTest(List<Integer> combination) throws Exception {
	
		List<Long> recordIdsToVerifyRead = ImportTestUtil.getExpectedRecordIds(combination, recordIdsToFilter) ;

		List<List<Long>> recordIdsToWriteIntoCache = ImportTestUtil.getExpectedRecordIdsWRTBuckets(recordIdsToVerifyRead, combination) ;

		String locator = ImportTestUtil.writeIntoCacheManually(recordIdsToWriteIntoCache) ;

		BatchProcessTestUtil.verifyReadFromCache(locator, recordIdsToVerifyRead, ImportTestUtil.BATCH_SIZE_INT_VALUE) ;
	}
}
