/*
 * Helpers shared by batch-process tests. They seed the employee and student forms with numbered
 * records, list every combination of bucket sizes, write record ids into a form cache pool by
 * hand, and check both the stored buckets and what the batch reader returns.
 * writeIntoCacheManually returns an encrypted locator for the first bucket. verifyWrite walks the
 * bucket chain from that locator, and verifyReadFromCache reads the same ids back in batches
 * through an IdentifierSet. combineList flattens per-bucket lists into the single order the reader
 * is expected to return, and getRecordIds collects the first column of a query.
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
	 * Builds 5000 records in one record set and persists them together. empId runs from 1 to 5000
	 * and nick names from Emp1 to Emp5000, and each record gets expertise "Java", the first list
	 * entry, and UNLOCKED status.
	 */
	public static void initEmployeeForm() throws Exception {
		CPABatchProcessTestApp.EmployeeForm employeeForm = CPABatchProcessTestApp.EmployeeForm.getInstance();

		List<String> expertiseList = new ArrayList<String>(Arrays.asList("Java", "Cobol", "Python"));
		RecordStore recordStore = new FormRecordStore(employeeForm.form.getId());
		RecordSet recordSet = RecordSet.getInstance(recordStore);
		for (int i = 0; i < 5000; i++) {
			Record employeeRecord = Record.getInstance(recordStore);
			// The cast binds to i before the addition, so the sum is a long; for i = 0 the stored
			// id is 1L.
			employeeRecord.set(employeeForm.empId.getLinkName(), (long) i + 1);
			employeeRecord.set(employeeForm.empNickName.getLinkName(), "Emp" + (i + 1));
			employeeRecord.set(employeeForm.empExpertiseMS.getLinkName(), expertiseList.get(0));
			employeeRecord.set("Record_Status", CPAEnums.RecordStatus.UNLOCKED);
			recordSet.addRecord(employeeRecord);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}

	/**
	 * Same pattern for 500 students: rollNo 1 to 500, nick names Student1 to Student500, all
	 * UNLOCKED.
	 */
	public static void initStudentForm() throws Exception {
		CPABatchProcessTestApp.StudentForm studentForm = CPABatchProcessTestApp.StudentForm.getInstance();

		RecordStore recordStore = new FormRecordStore(studentForm.form.getId());
		RecordSet recordSet = RecordSet.getInstance(recordStore);
		for (int i = 0; i < 500; i++) {
			Record studentRecord = Record.getInstance(recordStore);
			studentRecord.set(studentForm.rollNo.getLinkName(), (long) i + 1);
			studentRecord.set(studentForm.studentNickName.getLinkName(), "Student" + (i + 1));
			studentRecord.set("Record_Status", CPAEnums.RecordStatus.UNLOCKED);
			recordSet.addRecord(studentRecord);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}

	/**
	 * Concatenates in outer-list order, so [[1, 2], [3]] gives [1, 2, 3] and an empty outer list
	 * gives an empty list.
	 */
	public static List<Long> combineList(List<List<Long>> recordIds) {
		List<Long> recordIdsToRead = new ArrayList<>();
		for (List<Long> recordId : recordIds) {
			recordIdsToRead.addAll(recordId);
		}
		return recordIdsToRead;
	}

	/**
	 * @param recordIdsInEachBucket number of recordIds in each bucket(can be a
	 *                                 single value)
	 * @param numOfBuckets             number of buckets.
	 * @return all possible bucket combinations.
	 *
	 *         <pre>
	 * Say recordIdsInEachBucket = { 2 } numOfBuckets = 2
	 * That is, two buckets are created with two elements each
	 * { { 2, 2 } }
	 * 
	 * if recordIdsInEachBucket = { 2, 3 } numOfBuckets = 2 
	 * Two buckets are created with one having 2 ids and other having 3 and
	 * the ways in which it can be done.
	 * 
	 * { { 2, 2 }, { 2, 3 }, { 3 , 2 }, { 3, 3 } }
	 * 								or
	 * Two buckets are created with each bucket holding 2 or 3 elements
	 *
	 *         </pre>
	 */
	public static List<List<Integer>> getAllBucketCombinations(List<Integer> recordIdsInEachBucket, int numOfBuckets) {
		// The result holds size^numOfBuckets lists: 2 choices and 2 buckets give 4. numOfBuckets 0
		// gives one empty combination, and an empty choice list with numOfBuckets above 0 gives
		// none.
		List<List<Integer>> allCombinations = new ArrayList<>();
		generateAllCombinations(recordIdsInEachBucket, numOfBuckets, new ArrayList<>(), allCombinations);
		return allCombinations;
	}

	/**
	 * Compares each expected list, in order, with the ids of the next bucket in the chain,
	 * starting at the locator's bucket id, then asserts that the last bucket compared has no
	 * successor. An empty expected list checks nothing.
	 */
	public static void verifyWrite(String locator, List<List<Long>> expectedRecordIdsInAllBuckets) throws Exception {
		LocatorTokenizer token = LocatorTokenizer.fromEncrypted(locator);
		FormCachePoolApiImpl formCachePoolApi = FormCachePoolApiImpl.getInstance();
		Long currentBucketId = token.getBucketId();
		FormCachePoolBucketData currentBucketData = null;
		for (List<Long> expectedRecordIds : expectedRecordIdsInAllBuckets) {
			currentBucketData = formCachePoolApi.getBucketData(token.getFormCachePoolTokenizer().getDecrypted(),
					currentBucketId);
			Assertions.assertEquals(expectedRecordIds, currentBucketData.getRecordIds(), "Record ids count mismatch");
			// Following getNextBucketId means a chain shorter than the expected list fails when it
			// reads the bucket after the last.
			currentBucketId = currentBucketData.getNextBucketId();
		}
		if (currentBucketData != null) {
			Assertions.assertFalse(currentBucketData.hasNextBucket(), "Number of buckets mismatch");
		}
	}

	/**
	 * Creates the pool, writes each inner list as one bucket, finalises the pool and returns an
	 * encrypted locator pointing at the pool's first bucket. Two inner lists therefore produce a
	 * two-bucket chain.
	 */
	public static String writeIntoCacheManually(List<List<Long>> recordIdsToWrite, FormCachePoolInfo formCachePoolInfo)
			throws Exception {
		String formCachePoolId = formCachePoolInfo.getFormCachePoolId();
		FormCachePoolApiImpl formCachePoolApi = FormCachePoolApiImpl.getInstance();
		formCachePoolApi.createFormCachePool(formCachePoolInfo);
		for (List<Long> recordIds : recordIdsToWrite) {
			formCachePoolApi.putBucketData(formCachePoolId, System.currentTimeMillis(), recordIds);
		}
		formCachePoolApi.finaliseFormCachePool(formCachePoolId);
		// The first bucket id is read after finalising, so the locator starts the chain at its
		// head.
		Long firstBucketId = formCachePoolApi.getBucketId(formCachePoolId);
		return LocatorTokenizer.generateLocator(formCachePoolId, firstBucketId, -1L).getEncrypted();
	}

	/**
	 * Reads the locator back through BatchProcessManager and checks that each batch equals the
	 * matching slice of the expected ids, then checks the batch count.
	 */
	public static void verifyReadFromCache(String locator, List<Long> expectedRecordIds, Integer batchSize)
			throws Exception {
		IdentifierSet identifierSet = BatchProcessManager.getInstance().getIdentifierSet(locator,
				AccessToken.PUBLIC_ACCESS);
		int expectedNumOfRecordIds = expectedRecordIds.size();
		// Float division rounded up: 7 ids with batchSize 3 gives ceil(2.33) = 3 batches, and 0
		// ids gives 0. A null batchSize fails on unboxing.
		int expectedNumOfBatches = (int) Math.ceil((float) expectedNumOfRecordIds / batchSize);

		int numOfBatchesFetched = 0;
		while (identifierSet.hasNextBatch()) {
			List<Long> actualRecordIds = identifierSet.getBatchRecordIds();
			// Batch n covers expected indexes n*batchSize up to the list size at most; with 7 ids
			// and size 3, the third batch is subList(6, 7).
			int fromIndex = numOfBatchesFetched * batchSize;
			int toIndex = Math.min(fromIndex + batchSize, expectedRecordIds.size());
			Assertions.assertEquals(expectedRecordIds.subList(fromIndex, toIndex), actualRecordIds,
					"RecordIds mismatch");
			numOfBatchesFetched++;
		}
		Assertions.assertEquals(expectedNumOfBatches, numOfBatchesFetched, "Number of batches mismatch");
	}

	public static List<Long> getRecordIds(SelectQuery selectQuery) throws Exception {
		List<Long> recordIdsFromDB = new ArrayList<>();
		// try-with-resources closes the data set even when a row fails. The first column must hold
		// a Long, or the cast throws.
		try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selectQuery, 30000L)) {
			while (zcDataSet.next()) {
				recordIdsFromDB.add((Long) zcDataSet.getValue(1));
			}
		}
		return recordIdsFromDB;
	}

	/**
	 * Backtracking: each choice is appended, the method recurses for the next bucket, and the last
	 * element is removed so the shared list is restored before the next choice.
	 */
	private static void generateAllCombinations(List<Integer> recordIdsInEachBucket, int numOfBuckets,
			List<Integer> currentCombination, List<List<Integer>> allCombinations) {
		if (currentCombination.size() == numOfBuckets) {
			// The working list keeps changing after this point, so a copy is stored.
			allCombinations.add(new ArrayList<>(currentCombination));
			return;
		}

		for (Integer numOfRecordIdsInABucket : recordIdsInEachBucket) {
			currentCombination.add(numOfRecordIdsInABucket);
			generateAllCombinations(recordIdsInEachBucket, numOfBuckets, currentCombination, allCombinations);
			currentCombination.remove(currentCombination.size() - 1);
		}
	}

}
