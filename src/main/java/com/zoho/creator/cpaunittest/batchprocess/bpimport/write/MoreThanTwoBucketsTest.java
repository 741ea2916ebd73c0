/*
 * Checks writing into the cache across three buckets. Setup builds the bucket-size combinations
 * and the per-bucket id pool, and each combination becomes one dynamic test. The test first
 * computes the expected ids grouped by bucket. It then has ImportTestUtil.writeIntoCache write
 * from that same combination and id pool, and passes the returned locator and the expected groups
 * to BatchProcessTestUtil.verifyWrite.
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

public class MoreThanTwoBucketsTest {

	private static final int NUM_OF_BUCKETS = 3 ;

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
			// Each lambda captures its own combination; the tests run only after this list is
			// returned.
			dynamicTests.add(DynamicTest.dynamicTest("Test for combination: " + combination, () -> writeTest(combination) )) ;
		}
		return dynamicTests ;
	}
	
	private static void writeTest(List<Integer> possibilitiesOfBuckets) throws Exception {
		
		// Expected groups come from the same combination and recordIdsToFilter that writeIntoCache
		// receives below, so both sides start from identical input.
		List<List<Long>> recordIdsToWriteTest = ImportTestUtil.getExpectedRecordIdsWRTBuckets(ImportTestUtil.getExpectedRecordIds(possibilitiesOfBuckets, recordIdsToFilter), possibilitiesOfBuckets) ;

		String locator = ImportTestUtil.writeIntoCache(possibilitiesOfBuckets, recordIdsToFilter) ;
		
		BatchProcessTestUtil.verifyWrite(locator, recordIdsToWriteTest) ;
	}
}
