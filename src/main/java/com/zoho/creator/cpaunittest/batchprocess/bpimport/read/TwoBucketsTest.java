/*
 * Checks reading from the cache when records are spread over two buckets. Setup builds the id pool
 * for two buckets and every bucket-size combination, and each combination becomes one dynamic
 * test. A test computes the flat expected ids and their per-bucket grouping. It stores the
 * grouping with writeIntoCacheManually rather than the writeIntoCache call that the write tests
 * exercise. It then checks that reading through the locator in BATCH_SIZE_INT_VALUE batches yields
 * the flat list.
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

public class TwoBucketsTest { 

	private static final int NUM_OF_BUCKETS = 2 ;

	private static List<List<Long>> recordIdsToFilter ;
	private static List<List<Integer>> bucketCombinations ;
	

	@BeforeAll
	public static void initialize() throws Exception {
		
		ImportTestUtil.initialize() ;

		recordIdsToFilter = ImportTestUtil.getMaxNoOfRecordIdsToBuckets(NUM_OF_BUCKETS) ;
		
		bucketCombinations = BatchProcessTestUtil.getAllBucketCombinations(ImportTestUtil.NUM_OF_RECORD_IDS_IN_EACH_BUCKET, NUM_OF_BUCKETS) ;
	}
	
	@TestFactory
	Collection<DynamicTest> generateTests() {
	
		Collection<DynamicTest> dynamicTests = new ArrayList<>() ;
		
		for(List<Integer> combination: bucketCombinations) {
			dynamicTests.add(DynamicTest.dynamicTest("Test for combination: " + combination, () -> readTest(combination) )) ;
		}
		return dynamicTests ;
	}
	
	private static void readTest(List<Integer> combination) throws Exception {

		// The flat list is what the read must return; the grouped list below only decides which
		// bucket each id is written into.
		List<Long> recordIdsToVerifyRead = ImportTestUtil.getExpectedRecordIds(combination, recordIdsToFilter) ;

		List<List<Long>> recordIdsToWriteIntoCache = ImportTestUtil.getExpectedRecordIdsWRTBuckets(recordIdsToVerifyRead, combination) ;

		String locator = ImportTestUtil.writeIntoCacheManually(recordIdsToWriteIntoCache) ;

		BatchProcessTestUtil.verifyReadFromCache(locator, recordIdsToVerifyRead, ImportTestUtil.BATCH_SIZE_INT_VALUE) ;
	}
}
