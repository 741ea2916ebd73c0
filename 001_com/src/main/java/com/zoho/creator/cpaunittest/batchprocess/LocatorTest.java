/*
 * Tests for the batch-process locator flow. Locators come from BatchProcessManager, either through
 * generateFormCachePool plus finaliseAndGetLocator or through getInitialLocator on an
 * IdentifierQuery, or they are built with LocatorTokenizer over a cache pool filled through
 * FormCachePoolApiImpl. Each test opens an IdentifierSet from an encrypted locator, draws batches
 * with getBatchRecordIds, and decodes getNextBatchLocator with LocatorTokenizer.fromEncrypted to
 * check the bucket id and the next record id. The helpers create an unfinalised pool, read the
 * employee form's record ids from its table, write them into a bucket, finalise the pool and
 * return a locator.
 */
package com.zoho.creator.cpaunittest.batchprocess;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolInfo;
import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierQuery;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierSet;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.batchprocess.FormCachePoolApiImpl;
import com.zoho.creator.cpaimpl.batchprocess.tokenizer.FormCachePoolTokenizer;
import com.zoho.creator.cpaimpl.batchprocess.tokenizer.LocatorTokenizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.CPABatchProcessTestApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class LocatorTest {
	
	private static CPABatchProcessTestApp.EmployeeForm employeeForm;
	/**
	 * The record indexes in the tests below are written for batches of 1000 ids, so reading two
	 * batches ends at index 1999.
	 */
	private static final BatchProcessEnums.BatchSize BATCH_SIZE = BatchProcessEnums.BatchSize.THOUSAND;
	
	@BeforeAll
	public static void initialize() throws Exception {
		employeeForm = CPABatchProcessTestApp.EmployeeForm.getInstance();
	}
	
	@Test
	public void returnsNullLocatorInFirstTimeTestFormImport() throws Exception {
		
		// No record ids are inserted between creating and finalising this pool, so the test
		// expects no locator to be produced.
		String formCachePoolId = BatchProcessManager.getInstance().generateFormCachePool(employeeForm.form.getId(), BATCH_SIZE, AccessToken.PUBLIC_ACCESS);
		String locator = BatchProcessManager.getInstance().finaliseAndGetLocator(formCachePoolId, AccessToken.PUBLIC_ACCESS);
		
		Assertions.assertNull(locator, "Write doesn't happens properly, should return null locator");
	}
	
	@Test
	public void returnsNullLocatorInFirstTimeTestForSchedule() throws Exception {
		IdentifierQuery identifierQuery = new IdentifierQuery(employeeForm.form.getId(), BATCH_SIZE);
		// The criterion is empId less than 0, which the test expects to match no records, so
		// getInitialLocator should return null.
		FieldCriteria fieldCriteria = new FieldCriteria(new FormField(employeeForm.empId.getLinkName()), 0, BasicFieldOperator.LESS_THAN);
		identifierQuery.setFieldCriteria(fieldCriteria);
		String locator = BatchProcessManager.getInstance().getInitialLocator(identifierQuery, AccessToken.PUBLIC_ACCESS);
		
		Assertions.assertNull(locator, "Locator is non null");
	}
	
	@Test
	public void getLocatorInBetweenBucketTest() throws Exception {
		// The helper returns the decrypted pool id, which the FormCachePoolApiImpl calls take
		// directly.
		String decFormCachePoolId = generateFormCachePool();
		List<Long> recordIdsFromDB = getRecordIdsFromDB();
		
		String encLocator = writeIntoCacheAndGetLocator(decFormCachePoolId, recordIdsFromDB);
		IdentifierSet identifierSet = BatchProcessManager.getInstance().getIdentifierSet(encLocator, AccessToken.PUBLIC_ACCESS);
		
		// Two reads of 1000 ids consume indexes 0 to 1999 of the single bucket, so the next
		// locator should keep the same bucket and point at index 2000. recordIdsFromDB.get(2000)
		// requires the form to hold at least 2001 records.
		identifierSet.getBatchRecordIds();
		identifierSet.getBatchRecordIds();
		String encNextBatchLocator = identifierSet.getNextBatchLocator();
		
		LocatorTokenizer decLocatorToken = LocatorTokenizer.fromEncrypted(encLocator);
		LocatorTokenizer decNextBatchLocatorToken = LocatorTokenizer.fromEncrypted(encNextBatchLocator);
		
		Assertions.assertEquals(decLocatorToken.getBucketId(), decNextBatchLocatorToken.getBucketId(), "Next batch locator doesn't generated properly, Bucket ids mismatch");
		Assertions.assertEquals(recordIdsFromDB.get(2000), decNextBatchLocatorToken.getNextRecordId(), "Next batch locator doesn't generated properly, nextRecordId mismatch");
	}
	
	@Test
	public void noMoreBucketsTest() throws Exception {
		String decFormCachePoolId = generateFormCachePool();
		List<Long> recordIdsFromDB = getRecordIdsFromDB();
		
		String encLocator = writeIntoCacheAndGetLocator(decFormCachePoolId, recordIdsFromDB);
		IdentifierSet identifierSet = BatchProcessManager.getInstance().getIdentifierSet(encLocator, AccessToken.PUBLIC_ACCESS);
		
		// Five reads cover up to 5000 ids. The null assertion holds only if the single bucket has
		// no ids left after them.
		for(int i=0; i<5; i++) {
			identifierSet.getBatchRecordIds();
		}
		String nextLocator = identifierSet.getNextBatchLocator();
		
		Assertions.assertNull(nextLocator, "Write doesn't happens properly, should return null locator");
	}
	
	@Test
	public void hasMoreBucketsTest() throws Exception {
		String fromCachePoolId = generateFormCachePool();
		List<Long> recordIdsFromDB = getRecordIdsFromDB();
		
		FormCachePoolApiImpl formCachePoolAPIImpl = FormCachePoolApiImpl.getInstance();
		// Bucket ids are timestamps. The second bucket is one more than the first, and the test
		// expects the next locator to move from the first bucket to the second.
		long firstBucketId = System.currentTimeMillis();
		formCachePoolAPIImpl.putBucketData(fromCachePoolId, firstBucketId, recordIdsFromDB.subList(0, 1000));
		
		long secondBucketId = firstBucketId + 1;
		formCachePoolAPIImpl.putBucketData(fromCachePoolId, secondBucketId, recordIdsFromDB.subList(1000, 2000));
		
		formCachePoolAPIImpl.finaliseFormCachePool(fromCachePoolId);
		// A next record id of -1 marks a locator at the start of a bucket. After the one read
		// below empties the first bucket, the expected next locator is the second bucket with -1
		// again.
		String locator = LocatorTokenizer.generateLocator(fromCachePoolId, firstBucketId, -1L).getEncrypted();
		
		IdentifierSet identifierSet = BatchProcessManager.getInstance().getIdentifierSet(locator, AccessToken.PUBLIC_ACCESS);
		// The first bucket was given exactly 1000 ids, so this single read exhausts it.
		identifierSet.getBatchRecordIds();
		
		String nextLocator = identifierSet.getNextBatchLocator();
		LocatorTokenizer decNextLocator = LocatorTokenizer.fromEncrypted(nextLocator);
		
		Assertions.assertEquals(secondBucketId, decNextLocator.getBucketId(), "Next batch locator doesn't generated properly");
		Assertions.assertEquals(-1L, decNextLocator.getNextRecordId(), "Next batch locator doesn't generated properly");
	}
	
	@Test
	public void formIdTestForSchedule() throws BatchProcessException {
		Long expectedFormId = employeeForm.form.getId();
		
		// No field criteria are set, so the query covers the whole form. The locator must be
		// non-null for getIdentifierSet to succeed and report the form id and batch size.
		IdentifierQuery identifierQuery = new IdentifierQuery(expectedFormId, BATCH_SIZE);
		String locator = BatchProcessManager.getInstance().getInitialLocator(identifierQuery, AccessToken.PUBLIC_ACCESS);
		IdentifierSet identifierSet = BatchProcessManager.getInstance().getIdentifierSet(locator, AccessToken.PUBLIC_ACCESS);
		
		Assertions.assertEquals(expectedFormId, identifierSet.getFormId(), "FormId mismatch");
		Assertions.assertEquals(BATCH_SIZE.getIntValue(), identifierSet.getBatchSize(), "BatchSize mismatch");
	}
	
	@Test
	public void formIdTestForImport() throws BatchProcessException {
		Long expectedFormId = employeeForm.form.getId();
		// Selects records with empId up to 100. insertRecordIds writes them into the pool before
		// it is finalised.
		FieldCriteria fieldCriteria = new FieldCriteria(new FormField(employeeForm.empId.getLinkName()), 100, BasicFieldOperator.LESS_EQUAL);
		
		BatchProcessManager batchProcessManager = BatchProcessManager.getInstance();
		String formCachePoolId = batchProcessManager.generateFormCachePool(employeeForm.form.getId(), BATCH_SIZE, AccessToken.PUBLIC_ACCESS);
		batchProcessManager.insertRecordIds(formCachePoolId, fieldCriteria, AccessToken.PUBLIC_ACCESS);
		String locator = batchProcessManager.finaliseAndGetLocator(formCachePoolId, AccessToken.PUBLIC_ACCESS);
		IdentifierSet identifierSet = BatchProcessManager.getInstance().getIdentifierSet(locator, AccessToken.PUBLIC_ACCESS);
		
		Assertions.assertEquals(expectedFormId, identifierSet.getFormId(), "FormId mismatch");
		Assertions.assertEquals(BATCH_SIZE.getIntValue(), identifierSet.getBatchSize(), "BatchSize mismatch");
	}
	
	private static String generateFormCachePool() throws Exception {
		// A fresh pool id is generated for each call, so tests do not share cached buckets.
		String formCachePoolId = FormCachePoolTokenizer.generateFormCachePoolId().getDecrypted();
		FormCachePoolInfo formCachePoolInfo = new FormCachePoolInfo(formCachePoolId, employeeForm.form.getId(), BATCH_SIZE, AccessToken.PUBLIC_ACCESS);
		// The pool stays unfinalised so bucket data can be written into it before
		// finaliseFormCachePool is called.
		formCachePoolInfo.setIsFinalised(false);
		
		FormCachePoolApiImpl formCachePoolAPIImpl = FormCachePoolApiImpl.getInstance();
		formCachePoolAPIImpl.createFormCachePool(formCachePoolInfo);
		
		return formCachePoolId;
	}
	
	private static String writeIntoCacheAndGetLocator(String formCachePoolId, List<Long> recordIdsFromDB) throws Exception {
		
		FormCachePoolApiImpl formCachePoolAPIImpl = FormCachePoolApiImpl.getInstance();
		
		// The bucket id is the current time in milliseconds. All given record ids go into this one
		// bucket.
		long bucketId = System.currentTimeMillis();
		formCachePoolAPIImpl.putBucketData(formCachePoolId, bucketId, recordIdsFromDB);
		formCachePoolAPIImpl.finaliseFormCachePool(formCachePoolId);
		// A next record id of -1 makes the locator start at the beginning of the bucket.
		return LocatorTokenizer.generateLocator(formCachePoolId, bucketId, -1L).getEncrypted();
	}
	
	private static List<Long> getRecordIdsFromDB() throws Exception  {
		// Reads the form's backing table so the tests use real record link ids rather than made-up
		// ones.
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
		
		String tableName = form.getTableName();
		String recordLinkIdColName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
		
		Table table = Table.getTable(tableName);
		Column recordLinkIdCol = Column.getColumn(tableName, recordLinkIdColName);
		
		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(recordLinkIdCol);
		// Ascending order makes list positions predictable, so index 2000 in the tests is the
		// 2001st smallest id.
		selQuery.addSortColumn(new SortColumn(recordLinkIdCol, true));
		
		List<Long> recordIdsFromDB = new ArrayList<>();
		// The try-with-resources block closes the data set even when reading fails. Value 1 is the
		// only selected column, the record link id, cast to Long.
		try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selQuery, 30000L)) {
			while(zcDataSet.next()) {
				recordIdsFromDB.add((Long) zcDataSet.getValue(1));
			}
		}
		return recordIdsFromDB;
	}
}
