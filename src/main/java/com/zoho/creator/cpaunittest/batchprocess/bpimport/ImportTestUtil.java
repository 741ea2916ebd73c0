/*
 * Helpers for import batch tests on the student form. They fetch record link ids in ascending
 * order, cut them into buckets of at most 100, write a chosen count from each bucket into a form
 * cache pool, and compute the ids the batches should return. A test calls initialize first, then
 * getMaxNoOfRecordIdsToBuckets for the source buckets. It then calls writeIntoCache (through the
 * manager) or writeIntoCacheManually (through BatchProcessTestUtil) to get a locator. Last,
 * getExpectedRecordIds and getExpectedRecordIdsWRTBuckets build the expected result.
 */
package com.zoho.creator.cpaunittest.batchprocess.bpimport;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolInfo;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.batchprocess.tokenizer.FormCachePoolTokenizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.CPABatchProcessTestApp;
import com.zoho.creator.cpaunittest.batchprocess.BatchProcessTestUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImportTestUtil {

	public static final BatchProcessEnums.BatchSize BATCH_SIZE = BatchProcessEnums.BatchSize.FIFTY;
	public static final int BATCH_SIZE_INT_VALUE = BATCH_SIZE.getIntValue();
	/**
	 * Counts below, equal to and above one batch; for an int value of 50 these give 20 and 80, so
	 * the list below is 20, 50, 80, 100.
	 */
	public static final Integer LESS_THAN_BATCH_SIZE = BATCH_SIZE_INT_VALUE-30;
	public static final Integer GREATER_THAN_BATCH_SIZE = BATCH_SIZE_INT_VALUE+30;
	/**
	 * Cap on ids per source bucket; getMaxNoOfRecordIdsToBuckets slices by it, and the last entry
	 * of the list asks for a whole bucket.
	 */
	public static final Integer MAX_NO_OF_RECORD_IDS_IN_BUCKET = 100;
	public static final List<Integer> NUM_OF_RECORD_IDS_IN_EACH_BUCKET = Arrays.asList(LESS_THAN_BATCH_SIZE, BATCH_SIZE_INT_VALUE, GREATER_THAN_BATCH_SIZE, MAX_NO_OF_RECORD_IDS_IN_BUCKET);

	/**
	 * Null until initialize runs; every other method reads studentForm.form.
	 */
	private static CPABatchProcessTestApp.StudentForm studentForm;

	public static void initialize() throws Exception {
		studentForm = CPABatchProcessTestApp.StudentForm.getInstance();
	}

	/**
	 * Fetches up to numOfBuckets*100 ascending ids and slices them 100 at a time, cutting the last
	 * slice to what remains; e.g. 250 ids for 3 buckets give slices of 100, 100 and 50. The slices
	 * are subList views of one list. If fewer than (numOfBuckets-1)*100 ids exist, subList throws.
	 */
	public static List<List<Long>> getMaxNoOfRecordIdsToBuckets(int numOfBuckets) throws Exception {
		List<List<Long>> recordIds = new ArrayList<>();

		List<Long> allRecordIds = getRecordIdsFromDB(numOfBuckets);
		for(int i=0; i<numOfBuckets; i++) {
			int startIndex = i*MAX_NO_OF_RECORD_IDS_IN_BUCKET;
			int toIndex = Math.min((startIndex + MAX_NO_OF_RECORD_IDS_IN_BUCKET), allRecordIds.size());
			recordIds.add(allRecordIds.subList(startIndex, toIndex));
		}
		return recordIds;
	}

	/**
	 * For each bucket i, inserts into one pool the ids that are both in recordIdsToFilter.get(i)
	 * and not above its element at position bucketCombination.get(i)-1. Since buckets are
	 * ascending, this is the first that many ids of the bucket. Returns the locator from
	 * finalising the pool.
	 */
	public static String writeIntoCache(List<Integer> bucketCombination, List<List<Long>> recordIdsToFilter) throws Exception {

		String formCachePoolId = BatchProcessManager.getInstance().generateFormCachePool(studentForm.form.getId(), BATCH_SIZE, AccessToken.PUBLIC_ACCESS);

		FieldCriteria importedRecordIdsCriteria, workFlowCriteria, fieldCriteria;
		int bucketsFilled=0;
		while(bucketsFilled < bucketCombination.size()) {

			importedRecordIdsCriteria = new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), recordIdsToFilter.get(bucketsFilled).toArray(), BasicFieldOperator.IN);
			// The cut-off is the id at position count-1, e.g. the 20th id for a count of 20; a
			// count of 0 or above the bucket size makes get throw.
			workFlowCriteria = new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), recordIdsToFilter.get(bucketsFilled).get(bucketCombination.get(bucketsFilled)-1), BasicFieldOperator.LESS_EQUAL);
			fieldCriteria = workFlowCriteria.and(importedRecordIdsCriteria);

			BatchProcessManager.getInstance().insertRecordIds(formCachePoolId, fieldCriteria, AccessToken.PUBLIC_ACCESS);
			bucketsFilled++;
		}

		return BatchProcessManager.getInstance().finaliseAndGetLocator(formCachePoolId, AccessToken.PUBLIC_ACCESS);
	}

	public static String writeIntoCacheManually(List<List<Long>> recordIdsToWrite) throws Exception {

		// Sets up a fresh pool id and unfinalised pool info; writing and finalising are left to
		// BatchProcessTestUtil.
		String formCachePoolId = FormCachePoolTokenizer.generateFormCachePoolId().getDecrypted();
		FormCachePoolInfo formCachePoolInfo = new FormCachePoolInfo(formCachePoolId, studentForm.form.getId(), BATCH_SIZE, AccessToken.PUBLIC_ACCESS);
		formCachePoolInfo.setIsFinalised(false);

		return BatchProcessTestUtil.writeIntoCacheManually(recordIdsToWrite, formCachePoolInfo);
	}

	/**
	 * Expected ids come from the database, not from the cache, using the same per-bucket counts.
	 */
	public static List<Long> getExpectedRecordIds(List<Integer> bucketCombination, List<List<Long>> recordIdsToFilter) throws Exception{
		return ImportTestUtil.getRecordIdsFromDB(bucketCombination, recordIdsToFilter);
	}

	/**
	 * Splits the flat expected list into consecutive slices whose sizes follow bucketCombination,
	 * clamped at the list end. E.g. 130 ids with counts 20, 50, 80 give [0,20), [20,70) and
	 * [70,130); any later count yields an empty slice.
	 */
	public static List<List<Long>> getExpectedRecordIdsWRTBuckets(List<Long> expectedRecordIds, List<Integer> bucketCombination) {
		List<List<Long>> recordIdsWRTBuckets = new ArrayList<>();
		int startIndex=0;
		int toIndex = 0;
		for(Integer i: bucketCombination) {
			toIndex = Math.min(toIndex + i, expectedRecordIds.size());
			recordIdsWRTBuckets.add(expectedRecordIds.subList(startIndex, toIndex));
			// Same as startIndex = toIndex, so the next slice starts where this one ended.
			startIndex += (toIndex - startIndex);
		}

		return recordIdsWRTBuckets;
	}

	/**
	 * Range(0, numOfBuckets*100) limits the read to as many rows as the buckets can hold, and the
	 * ascending sort makes each slice a contiguous run of ids.
	 */
	private static List<Long> getRecordIdsFromDB(int numOfBuckets) throws Exception {
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(studentForm.form.getId());

		String tableName = form.getTableName();
		String recordLinkIdColName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();

		Table table = Table.getTable(tableName);
		Column recordLinkIdCol = Column.getColumn(tableName, recordLinkIdColName);

		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(recordLinkIdCol);
		selQuery.setRange(new Range(0, numOfBuckets*MAX_NO_OF_RECORD_IDS_IN_BUCKET));
		selQuery.addSortColumn(new SortColumn(recordLinkIdCol, true));

		return BatchProcessTestUtil.getRecordIds(selQuery);
	}

	/**
	 * Builds one id range per bucket, from its first id to the id at position min(count, bucket
	 * size)-1, and ORs the ranges together. The result is each bucket's first ids, returned in
	 * ascending order.
	 */
	private static List<Long> getRecordIdsFromDB(List<Integer> expectedNumOfRecordIds, List<List<Long>> recordIdsForINCriteria) throws Exception {
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(studentForm.form.getId());

		String tableName = form.getTableName();
		String recordLinkIdColName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();

		Table table = Table.getTable(tableName);
		Column recordLinkIdCol = Column.getColumn(tableName, recordLinkIdColName);

		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(recordLinkIdCol);


		Criteria actualCriteria = null;
		for(int i=0; i<expectedNumOfRecordIds.size(); i++) {

			// Clamping to the bucket size keeps the index in range when a count exceeds its
			// bucket; a count of 0 still gives index -1.
			int toLimit= Math.min(expectedNumOfRecordIds.get(i), recordIdsForINCriteria.get(i).size());

			// range of the bucket's record ids: from its first id up to the expected last one
			Criteria fromCriteria = ZCCriteria.get(recordLinkIdCol, recordIdsForINCriteria.get(i).get(0), 4);
			Criteria toCriteria = ZCCriteria.get(recordLinkIdCol, recordIdsForINCriteria.get(i).get(toLimit-1), 6);

			// Each bucket's two bounds are ANDed, then ORed onto the criteria built so far, which
			// is still null on the first pass.
			actualCriteria = fromCriteria.and(toCriteria).or(actualCriteria);
		}

		selQuery.setCriteria(actualCriteria);
		selQuery.addSortColumn(new SortColumn(recordLinkIdCol, true));

		return BatchProcessTestUtil.getRecordIds(selQuery);
	}
}
