/*
 * Helpers for batch-process schedule tests on the shared employee form. They fill the form cache
 * pool either through BatchProcessManager with a field criterion or by writing given buckets
 * directly. They also build the record-id buckets a test should expect to find. initialize must be
 * called before any other method, because every method reads the static employeeForm. Expected ids
 * come from the form's table, sorted by record link id and cut into buckets of at most
 * MAX_NO_OF_RECORD_IDS_IN_BUCKET.
 */
package com.zoho.creator.cpaunittest.batchprocess.bpschedule;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolInfo;
import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpa.batchprocess.identifier.MockedIdentifierQuery;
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
import java.util.List;

public class ScheduleTestUtil {
	
	public static final BatchProcessEnums.BatchSize BATCH_SIZE = BatchProcessEnums.BatchSize.FIVE_HUNDRED;
	public static final int BATCH_SIZE_INT_VALUE = ScheduleTestUtil.BATCH_SIZE.getIntValue();
	/**
	 * Counts just below and above one batch; for example, an int value of 500 gives 200 and 800.
	 */
	public static final Integer LESS_THAN_BATCH_SIZE = ScheduleTestUtil.BATCH_SIZE_INT_VALUE - 300;
	public static final Integer GREATER_THAN_BATCH_SIZE = ScheduleTestUtil.BATCH_SIZE_INT_VALUE + 300;
	/**
	 * Bucket capacity, used both when slicing the expected ids and as the mocked query's
	 * per-bucket limit, so the two agree.
	 */
	public static final Integer MAX_NO_OF_RECORD_IDS_IN_BUCKET = 1000;
	
	private static CPABatchProcessTestApp.EmployeeForm employeeForm;
	
	public static void initialize() throws Exception {
		employeeForm = CPABatchProcessTestApp.EmployeeForm.getInstance();
	}
	
	public static List<List<Long>> getExpectedRecordIds(int expectedNumOfBuckets, int expectedNumOfRecordIds) throws Exception {
		List<List<Long>> recordIdsToWrite = new ArrayList<>();
		// Every bucket but the last is full, so for 3 buckets and 250 ids in the last one this
		// gives 2*1000+250 = 2250 ids to fetch.
		int numOfRecordIds = ((expectedNumOfBuckets-1) * MAX_NO_OF_RECORD_IDS_IN_BUCKET) + expectedNumOfRecordIds;
		List<Long> recordIds = getRecordIdsFromDB(numOfRecordIds);
		
		for (int bucketIndex = 0; bucketIndex < expectedNumOfBuckets; bucketIndex++) {
			int startIndex = (bucketIndex * MAX_NO_OF_RECORD_IDS_IN_BUCKET);
			
			// Only the last bucket is cut short. In the 3-bucket example it covers indices 2000 to
			// 2250, while the earlier buckets cover 0 to 1000 and 1000 to 2000.
			if (bucketIndex == (expectedNumOfBuckets - 1)) {
				// subList throws IndexOutOfBoundsException if the table held fewer ids than
				// requested. The buckets are views of the fetched list, not copies.
				recordIdsToWrite.add(recordIds.subList(startIndex, startIndex + expectedNumOfRecordIds));
			}
			else {
				recordIdsToWrite.add(recordIds.subList(startIndex, startIndex + MAX_NO_OF_RECORD_IDS_IN_BUCKET));
			}
		}
		
		return recordIdsToWrite;
	}
	
	public static String writeIntoCache(Integer recordIdsTotalCount) throws BatchProcessException {
		MockedIdentifierQuery identifierQuery = new MockedIdentifierQuery(employeeForm.form.getId(), BATCH_SIZE);
		// The bucket limit is set to the same value getExpectedRecordIds uses, so the cache's
		// bucket layout can be compared with the expected buckets.
		identifierQuery.setMaxNumOfRecordIdsPerBucket(MAX_NO_OF_RECORD_IDS_IN_BUCKET);
		// Selects the employee records whose empId is at most recordIdsTotalCount.
		identifierQuery.setFieldCriteria(
			new FieldCriteria(
				new FormField(employeeForm.empId.getLinkName()),
				recordIdsTotalCount,
				BasicFieldOperator.LESS_EQUAL
			)
		);
		return BatchProcessManager.getInstance().getInitialLocator(identifierQuery, AccessToken.PUBLIC_ACCESS);
	}
	
	public static String writeIntoCacheManually(List<List<Long>> recordIdsToWrite) throws Exception {
		// A fresh pool id is generated for each call, so repeated calls write into separate pools.
		String formCachePoolId = FormCachePoolTokenizer.generateFormCachePoolId().getDecrypted();
		FormCachePoolInfo formCachePoolInfo = new FormCachePoolInfo(
			formCachePoolId, employeeForm.form.getId(), 
			BATCH_SIZE, AccessToken.PUBLIC_ACCESS
		);
		// The pool is marked as not finalised before the delegated write.
		formCachePoolInfo.setIsFinalised(false);
		
		return BatchProcessTestUtil.writeIntoCacheManually(recordIdsToWrite, formCachePoolInfo);
	}
	
	private static List<Long> getRecordIdsFromDB(int fromIndex, int numOfRecordIdsToFetch) throws Exception {
		ZCForm form = ((ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId()));
		String tableName = form.getTableName();
		String recordLinkIdColName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
		Table table = Table.getTable(tableName);
		Column recordLinkIdCol = Column.getColumn(tableName, recordLinkIdColName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(recordLinkIdCol);
		// Paged variant: it reads numOfRecordIdsToFetch ids starting at fromIndex, under the same
		// ascending order as the overload below.
		selQuery.setRange(new Range(fromIndex, numOfRecordIdsToFetch));
		selQuery.addSortColumn(new SortColumn(recordLinkIdCol, true));
		
		return BatchProcessTestUtil.getRecordIds(selQuery);
	}
	
	private static List<Long> getRecordIdsFromDB(int numOfRecordIdsToFetch) throws Exception {
		ZCForm form = ((ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId()));
		String tableName = form.getTableName();
		String recordLinkIdColName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
		Table table = Table.getTable(tableName);
		Column recordLinkIdCol = Column.getColumn(tableName, recordLinkIdColName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(recordLinkIdCol);
		selQuery.setRange(new Range(0, numOfRecordIdsToFetch));
		// Sorting ascending by record link id keeps the positions stable between calls, which the
		// positional bucket slicing in getExpectedRecordIds relies on.
		selQuery.addSortColumn(new SortColumn(recordLinkIdCol, true));
		
		return BatchProcessTestUtil.getRecordIds(selQuery);
	}
}
