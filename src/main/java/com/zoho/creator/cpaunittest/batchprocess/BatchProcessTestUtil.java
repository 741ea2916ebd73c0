/*
 * Helpers for batch-process tests: seeding forms with records, generating bucket-size
 * combinations, writing record ids into a form cache pool by hand, and checking what the cache and
 * an IdentifierSet return. writeIntoCacheManually creates, fills and finalises a pool, then
 * returns an encrypted locator to its first bucket. verifyWrite walks the bucket chain from such a
 * locator and compares each bucket's ids, while verifyReadFromCache reads the ids back in batches
 * through BatchProcessManager. getRecordIds pulls the first column of a query, and combineList
 * flattens nested id lists so they can be compared.
 */
package com.zoho.creator.cpaunittest.batchprocess;

import com.adventnet.ds.query.SelectQuery;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolBucketData;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolInfo;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.batchprocess.FormCachePoolApiImpl;
import com.zoho.creator.cpaimpl.batchprocess.tokenizer.LocatorTokenizer;
import com.zoho.creator.cpaunittest.app.CPABatchProcessTestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Assertions;

public class BatchProcessTestUtil {
	
	/**
	 * Persists 5000 records in a single persistRecordSet call. The ids run 1 to 5000 and the
	 * nicknames "Emp1" to "Emp5000". Each record gets only the first list entry, "Java", as its
	 * expertise.
	 */
	public static void initEmployeeForm() throws Exception {
		CPABatchProcessTestApp.EmployeeForm employeeForm = CPABatchProcessTestApp.EmployeeForm.getInstance();
		List<String> expertiseList = new ArrayList<> (Arrays.asList("Java", "Cobol", "Python"));
		RecordStore recordStore = new FormRecordStore(employeeForm.form.getId());
		RecordSet recordSet = RecordSet.getInstance(recordStore);
		for(int i = 0; i < 5000; i++) {
			Record employeeRecord = Record.getInstance(recordStore);
			employeeRecord.set(employeeForm.empId.getLinkName(), (long)(i + 1));
			employeeRecord.set(employeeForm.empNickName.getLinkName(), "Emp" + (i + 1));
			employeeRecord.set(employeeForm.empExpertiseMS.getLinkName(), expertiseList.get(0));
			employeeRecord.set("Record_Status", CPAEnums.RecordStatus.UNLOCKED);
			recordSet.addRecord(employeeRecord);
		}
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		queryManager.persistRecordSet(recordSet);
	}
	
	/**
	 * Same pattern as initEmployeeForm with 500 records: roll numbers 1 to 500 and nicknames
	 * "Student1" to "Student500".
	 */
	public static void initStudentForm() throws Exception {
		CPABatchProcessTestApp.StudentForm studentForm = CPABatchProcessTestApp.StudentForm.getInstance();
		RecordStore recordStore = new FormRecordStore(studentForm.form.getId());
		RecordSet recordSet = RecordSet.getInstance(recordStore);
		for(int i = 0; i < 500; i++) {
			Record studentRecord = Record.getInstance(recordStore);
			studentRecord.set(studentForm.rollNo.getLinkName(), (long)(i + 1));
			studentRecord.set(studentForm.studentNickName.getLinkName(), "Student" + (i + 1));
			studentRecord.set("Record_Status", CPAEnums.RecordStatus.UNLOCKED);
			recordSet.addRecord(studentRecord);
		}
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		queryManager.persistRecordSet(recordSet);
	}
	
	/**
	 * Concatenates the inner lists in order, for example [[1,2],[3]] gives [1,2,3]. An empty outer
	 * list gives an empty result.
	 */
	public static List<Long> combineList(List<List<Long>> list) {
		List<Long> result = new ArrayList<>();
		for(List<Long> list1 : list) {
			result.addAll(list1);
		}
		return result;
	}
	
	/**
	 * Returns every ordered sequence of length numOfBuckets drawn with repetition from
	 * recordIdsInEachBucket, n to the power k in all. For example, [1,2] with 2 gives [1,1],
	 * [1,2], [2,1], [2,2]. A numOfBuckets of 0 gives one empty combination, and repeated input
	 * values give repeated combinations.
	 */
	public static List<List<Integer>> getAllBucketCombinations(List<Integer> recordIdsInEachBucket, int numOfBuckets) {
        List<List<Integer>> allCombinations = new ArrayList<>();
        generateAllCombinations(recordIdsInEachBucket, numOfBuckets, new ArrayList<>(), allCombinations);
        return allCombinations;
    }

    private static void generateAllCombinations(List<Integer> recordIdsInEachBucket, int numOfBuckets,
                                                List<Integer> currentCombination, List<List<Integer>> allCombinations) {
        if (currentCombination.size() == numOfBuckets) {
            // A copy is stored because currentCombination keeps being mutated as the recursion
            // backtracks.
            allCombinations.add(new ArrayList<>(currentCombination));
            return;
        }

        for (Integer numOfRecordIdsInABucket : recordIdsInEachBucket) {
            currentCombination.add(numOfRecordIdsInABucket);
            generateAllCombinations(recordIdsInEachBucket, numOfBuckets, currentCombination, allCombinations);
            // Removing the last element restores the prefix, so the next loop value is tried in
            // the same position.
            currentCombination.remove(currentCombination.size() - 1);
        }
    }
	
	/**
	 * Starts at the bucket id in the locator and reads one bucket per expected list, following
	 * each bucket's next-bucket id. After the last expected list it asserts that there is no
	 * further bucket. With no expected lists, no bucket is read and that check is skipped.
	 */
	public static void verifyWrite(String locator, List<List<Long>> expectedRecordIdsInAllBuckets) throws Exception {
		LocatorTokenizer token = LocatorTokenizer.fromEncrypted(locator);
		FormCachePoolApiImpl formCachePoolApi = FormCachePoolApiImpl.getInstance();
		Long currentBucketId = token.getBucketId();
		FormCachePoolBucketData currentBucketData = null;
		for(List<Long> expectedRecordIds : expectedRecordIdsInAllBuckets) {
			currentBucketData = formCachePoolApi.getBucketData(token.getFormCachePoolTokenizer().getDecrypted(), currentBucketId);
			Assertions.assertEquals(expectedRecordIds, currentBucketData.getRecordIds(), "Record ids count mismatch");
			currentBucketId = currentBucketData.getNextBucketId();
		}
		if(currentBucketData != null) {
			Assertions.assertFalse(currentBucketData.hasNextBucket(), "Number of buckets mismatch");
		}
	}
	
	/**
	 * The steps run in order: create the pool, add each inner list as one bucket with the current
	 * time, finalise, then ask for the first bucket id. That id goes into the returned encrypted
	 * locator, which verifyWrite and verifyReadFromCache both take.
	 */
	public static String writeIntoCacheManually(List<List<Long>> recordIdsToWrite, FormCachePoolInfo formCachePoolInfo) throws Exception {
		String formCachePoolId = formCachePoolInfo.getFormCachePoolId();
		FormCachePoolApiImpl formCachePoolApi = FormCachePoolApiImpl.getInstance();
		
		formCachePoolApi.createFormCachePool(formCachePoolInfo);
		for(List<Long> recordIds : recordIdsToWrite) {
			formCachePoolApi.putBucketData(formCachePoolId, System.currentTimeMillis(), recordIds);
		}
		formCachePoolApi.finaliseFormCachePool(formCachePoolId);
		Long firstBucketId = formCachePoolApi.getBucketId(formCachePoolId);
		
		return LocatorTokenizer.generateLocator(formCachePoolId, firstBucketId, -1L).getEncrypted();
	}
	
	/**
	 * Checks that batch n of the IdentifierSet equals the slice [n*batchSize,
	 * n*batchSize+batchSize) of the expected ids, and that the batch count matches. For example, 7
	 * ids with batchSize 3 expect slices [0,3), [3,6), [6,7) and ceil(7/3.0)=3 batches.
	 */
	public static void verifyReadFromCache(String locator, List<Long> expectedRecordIds, Integer batchSize) throws Exception {
		IdentifierSet identifierSet = BatchProcessManager.getInstance().getIdentifierSet(locator, AccessToken.PUBLIC_ACCESS);
		int expectedNumOfRecordIds = expectedRecordIds.size();
		// The float cast avoids integer division, which would truncate 7/3 to 2 and undercount the
		// final partial batch.
		int expectedNumOfBatches = (int)Math.ceil((float)expectedNumOfRecordIds / batchSize);
		int numOfBatchesFetched = 0;
		// A do-while compares the first batch before fillNextBatch is ever called, so the batch
		// that getIdentifierSet already loaded is checked too.
		do{
			List<Long> actualRecordIds = identifierSet.getRecordIds();
			int fromIndex = numOfBatchesFetched * batchSize;
			// toIndex is clamped to the list size so that the last, shorter batch takes only the
			// remaining ids.
			int toIndex = Math.min(fromIndex +batchSize, expectedRecordIds.size());
			Assertions.assertEquals(expectedRecordIds.subList(fromIndex, toIndex), actualRecordIds, "RecordIds mismatch");
			numOfBatchesFetched ++;
		}while(identifierSet.fillNextBatch());
		Assertions.assertEquals(expectedNumOfBatches, numOfBatchesFetched, "Number of batches mismatch");
	}
	
	public static List<Long> getRecordIds(SelectQuery selectQuery) throws Exception {
		List<Long> recordIdsFromDB = new ArrayList<>();
		// try-with-resources closes the data set even when reading or casting throws.
		try(ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selectQuery, 30000L)){
			while(zcDataSet.next()) {
				// Only column 1 is read, and it is cast to Long, so any other column type throws
				// ClassCastException.
				recordIdsFromDB.add((Long) zcDataSet.getValue(1));
			}
		}
		return recordIdsFromDB;
	}
}
