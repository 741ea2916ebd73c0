/*
 * Checks writing into the cache with a single bucket, one dynamic test per value in
 * NUM_OF_RECORD_IDS_IN_EACH_BUCKET. Setup fetches the one-bucket id pool. Each test builds the
 * expected grouped ids for that bucket size and writes through ImportTestUtil.writeIntoCache with
 * the same inputs. It then hands the locator and the expected groups to
 * BatchProcessTestUtil.verifyWrite.
 */
package com.zoho.creator.cpaunittest.batchprocess.bpimport.write;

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
		
		//returns (max.No of Records) Ids to each Bucket  
		recordIdsToFilter = ImportTestUtil.getMaxNoOfRecordIdsToBuckets(NUM_OF_BUCKETS) ;
	}
	
	@TestFactory
	Collection<DynamicTest> generateTests() {
	
		Collection<DynamicTest> dynamicTests = new ArrayList<>() ;
		
		// No combination list is built for one bucket; each configured size becomes its own test,
		// named after that size.
		for(Integer combination: ImportTestUtil.NUM_OF_RECORD_IDS_IN_EACH_BUCKET) {
			dynamicTests.add(DynamicTest.dynamicTest("Test for Bucket with " + combination + " records", () -> writeTest(combination) )) ;
		}
		return dynamicTests ;
	}
	
	private static void writeTest(Integer expectedSizeOfBucket) throws Exception {
		
		// Wrapped once and reused for the expected ids and for the write, keeping both sides built
		// from the same one-element list.
		List<Integer> combination = Collections.singletonList(expectedSizeOfBucket) ;

		List<List<Long>> recordIdsToWriteTest = ImportTestUtil.getExpectedRecordIdsWRTBuckets(ImportTestUtil.getExpectedRecordIds(combination, recordIdsToFilter), combination) ;
		
		String locator = ImportTestUtil.writeIntoCache(combination, recordIdsToFilter) ;
		
		BatchProcessTestUtil.verifyWrite(locator, recordIdsToWriteTest) ;
	}
}
