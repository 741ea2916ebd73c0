/*
 * Checks writing into the cache across two buckets. Setup builds every bucket-size combination and
 * the two-bucket id pool, and the factory makes one dynamic test per combination. Each test
 * computes the ids expected in each bucket and writes through ImportTestUtil.writeIntoCache from
 * the same combination and pool. It then verifies the result at the returned locator with
 * BatchProcessTestUtil.verifyWrite.
 */
package com.zoho.creator.cpaunittest.batchprocess.bpimport.write;

import com.zoho.creator.cpaunittest.batchprocess.BatchProcessTestUtil;
import com.zoho.creator.cpaunittest.batchprocess.bpimport.ImportTestUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

public class TwoBucketsTest { 

	private static final int NUM_OF_BUCKETS = 2 ;

	private static List<List<Long>> recordIdsToFilter ;
	private static List<List<Integer>> bucketCombinations ;
	

	@BeforeAll
	public static void initialize() throws Exception {
		
		ImportTestUtil.initialize() ;
		
		bucketCombinations = BatchProcessTestUtil.getAllBucketCombinations(ImportTestUtil.NUM_OF_RECORD_IDS_IN_EACH_BUCKET, NUM_OF_BUCKETS) ;
	
		//returns (max.No of Records) Ids to each Bucket  
		recordIdsToFilter = ImportTestUtil.getMaxNoOfRecordIdsToBuckets(NUM_OF_BUCKETS) ;
	}
	
	@TestFactory
	Collection<DynamicTest> generateTests() {
	
		Collection<DynamicTest> dynamicTests = new ArrayList<>() ;
		
		for(List<Integer> combination: bucketCombinations) {
			// The lambda captures this combination, so each deferred test writes and checks its
			// own bucket sizes.
			dynamicTests.add(DynamicTest.dynamicTest("Test for combination: " + combination, () -> writeTest(combination))) ;
		}
		return dynamicTests ;
	}
	
	private static void writeTest(List<Integer> possibilitiesOfBuckets) throws Exception {
		
		// Built from the same inputs passed to writeIntoCache below, so the expected groups match
		// what the write is asked to produce.
		List<List<Long>> recordIdsToWriteTest = ImportTestUtil.getExpectedRecordIdsWRTBuckets(ImportTestUtil.getExpectedRecordIds(possibilitiesOfBuckets, recordIdsToFilter), possibilitiesOfBuckets) ;

		String locator = ImportTestUtil.writeIntoCache(possibilitiesOfBuckets, recordIdsToFilter) ;
		
		BatchProcessTestUtil.verifyWrite(locator, recordIdsToWriteTest) ;
	}
}
