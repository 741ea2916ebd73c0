/*
 * JUnit tests for how batch processing builds and follows locators over one employee form. They
 * check that an empty import pool or a schedule query that matches nothing yields a null locator.
 * They check that a next-batch locator stays in the same bucket or moves to the following bucket,
 * and that it is null once batches run out. They also check that form id and batch size survive
 * from locator to identifier set. The helper-based tests run in a fixed order: create a
 * non-finalised pool, read the form's record ids in ascending order, write them into one bucket
 * and finalise, then open an identifier set from the returned encrypted locator.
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

    /**
     * Set once in initialize and shared by every test, so expected record ids and batch counts
     * depend on the rows this form holds.
     */
    private static CPABatchProcessTestApp.EmployeeForm employeeForm;
    /**
     * The index 2000 and the sublist bounds of 1000 used below line up with this size of one
     * thousand per batch.
     */
    private static final BatchProcessEnums.BatchSize BATCH_SIZE = BatchProcessEnums.BatchSize.THOUSAND;

    @BeforeAll
    public static void initialize() throws Exception {
        employeeForm = CPABatchProcessTestApp.EmployeeForm.getInstance();
    }

    @Test
    public void returnsNullLocatorInFirstTimeTestFormImport() throws Exception {
        // The pool is finalised without any inserted record ids, which is why the test expects no
        // locator.
        String formCachePoolId = BatchProcessManager.getInstance().generateFormCachePool(employeeForm.form.getId(), BATCH_SIZE, AccessToken.PUBLIC_ACCESS);
        String locator = BatchProcessManager.getInstance().finaliseAndGetLocator(formCachePoolId, AccessToken.PUBLIC_ACCESS);
        Assertions.assertNull(locator, "Write doesn't happens properly, should return null locator");
    }

    @Test
    public void returnsNullLocatorInFirstTimeTestForSchedule() throws Exception {
        IdentifierQuery identifierQuery = new IdentifierQuery(employeeForm.form.getId(), BATCH_SIZE);
        // The criteria ask for empId below 0, which the test expects to match no record, so no
        // initial locator should exist.
        FieldCriteria fieldCriteria = new FieldCriteria(new FormField(employeeForm.empId.getLinkName()), 0, BasicFieldOperator.LESS_THAN);
        identifierQuery.setFieldCriteria(fieldCriteria);
        String locator = BatchProcessManager.getInstance().getInitialLocator(identifierQuery, AccessToken.PUBLIC_ACCESS);
        Assertions.assertNull(locator, "Locator is non null");
    }

    @Test
    public void getLocatorInBetweenBucketTest() throws Exception {
        String decFormCachePoolId = generateFormCachePool();
        List<Long> recordIdsFromDB = getRecordIdsFromDB();
        String encLocator = writeIntoCacheAndGetLocator(decFormCachePoolId, recordIdsFromDB);

        IdentifierSet identifierSet = BatchProcessManager.getInstance().getIdentifierSet(encLocator, AccessToken.PUBLIC_ACCESS);

        int batchesIterated = 0;
        // Pass one reads batch one, the count becomes 1 and fillNextBatch loads batch two. Pass
        // two reads it, the count becomes 2 and the && short-circuits. Exactly two batches
        // (indices 0 to 1999) are consumed without a third fill.
        do {
            identifierSet.getRecordIds();
        } while (++batchesIterated < 2 && identifierSet.fillNextBatch());

        String encNextBatchLocator = identifierSet.getNextBatchLocator();
        LocatorTokenizer decLocatorToken = LocatorTokenizer.fromEncrypted(encLocator);
        LocatorTokenizer decNextBatchLocatorToken = LocatorTokenizer.fromEncrypted(encNextBatchLocator);
        Assertions.assertEquals(decLocatorToken.getBucketId(), decNextBatchLocatorToken.getBucketId(),"Next batch locator doesn't generated properly, Bucket ids mismatch");
        // Two batches of 1000 cover indices 0 to 1999, so the next locator should name the id at
        // index 2000. The form therefore needs more than 2000 records for get(2000) to succeed.
        Assertions.assertEquals(recordIdsFromDB.get(2000), decNextBatchLocatorToken.getNextRecordId(),"Next batch locator doesn't generated properly, nextRecordId mismatch");
    }
    @Test
    public void noMoreBucketsTest() throws Exception {
        String decFormCachePoolId = generateFormCachePool();
        List<Long> recordIdsFromDB = getRecordIdsFromDB();
        String encLocator = writeIntoCacheAndGetLocator(decFormCachePoolId, recordIdsFromDB);

        IdentifierSet identifierSet = BatchProcessManager.getInstance().getIdentifierSet(encLocator, AccessToken.PUBLIC_ACCESS);

        boolean hasMoreBatches = true;
        // Each pass reads the current batch, then asks for another; the assertion expects the last
        // call to report false, so the form's ids must fit within five batches.
        for (int i = 0; i < 5; i++) {
            identifierSet.getRecordIds();
            hasMoreBatches = identifierSet.fillNextBatch();
        }

        Assertions.assertFalse(hasMoreBatches, "Write doesn't happens properly, hasMoreBatches should false");
        String nextLocator = identifierSet.getNextBatchLocator();
        Assertions.assertNull(nextLocator, "Write doesn't happens properly, should return null locator");
    }

    @Test
    public void hasMoreBucketsTest() throws Exception {
        String fromCachePoolId = generateFormCachePool();
        List<Long> recordIdsFromDB = getRecordIdsFromDB();

        FormCachePoolApiImpl formCachePoolAPIImpl = FormCachePoolApiImpl.getInstance();

        // Bucket ids come from the clock, and the second is the first plus one; the test expects
        // the next locator to move from the first to this second id.
        long firstBucketId = System.currentTimeMillis();
        formCachePoolAPIImpl.putBucketData(fromCachePoolId, firstBucketId, recordIdsFromDB.subList(0, 1000));
        long secondBucketId = firstBucketId + 1;
        formCachePoolAPIImpl.putBucketData(fromCachePoolId, secondBucketId, recordIdsFromDB.subList(1000, 2000));
        formCachePoolAPIImpl.finaliseFormCachePool(fromCachePoolId);

        // Starts at the first bucket with -1 as the next record id, the same value the test
        // expects when the locator moves to the start of the next bucket.
        String locator = LocatorTokenizer.generateLocator(fromCachePoolId, firstBucketId, -1L).getEncrypted();
        IdentifierSet identifierSet = BatchProcessManager.getInstance().getIdentifierSet(locator, AccessToken.PUBLIC_ACCESS);
        // The first bucket holds exactly one batch of 1000 ids, so reading it once exhausts that
        // bucket and the next locator should point at the second one.
        identifierSet.getRecordIds();
        String nextLocator = identifierSet.getNextBatchLocator();
        LocatorTokenizer decNextLocator = LocatorTokenizer.fromEncrypted(nextLocator);
        Assertions.assertEquals(secondBucketId, decNextLocator.getBucketId(),"Next batch locator doesn't generated properly");
        Assertions.assertEquals(-1L, decNextLocator.getNextRecordId(),"Next batch locator doesn't generated properly");
    }

    @Test
    public void formIdTestForSchedule() throws BatchProcessException {
        Long expectedFormId = employeeForm.form.getId();
        IdentifierQuery identifierQuery = new IdentifierQuery(expectedFormId, BATCH_SIZE);
        // No field criteria are set, so the locator covers the whole form rather than a filtered
        // subset.
        String locator = BatchProcessManager.getInstance().getInitialLocator(identifierQuery, AccessToken.PUBLIC_ACCESS);
        IdentifierSet identifierSet = BatchProcessManager.getInstance().getIdentifierSet(locator, AccessToken.PUBLIC_ACCESS);
        Assertions.assertEquals(expectedFormId,identifierSet.getFormId(), "FormId mismatch");
        Assertions.assertEquals(BATCH_SIZE.getIntValue(), identifierSet.getBatchSize(), "BatchSize mismatch");
    }

    @Test
    public void formIdTestForImport() throws BatchProcessException {
        Long expectedFormId = employeeForm.form.getId();

        FieldCriteria fieldCriteria = new FieldCriteria(new FormField(employeeForm.empId.getLinkName()), 100, BasicFieldOperator.LESS_EQUAL);
        BatchProcessManager batchProcessManager = BatchProcessManager.getInstance();
        String formCachePoolId = batchProcessManager.generateFormCachePool(employeeForm.form.getId(), BATCH_SIZE, AccessToken.PUBLIC_ACCESS);
        // Filling the pool with records whose empId is at most 100 before finalising lets
        // finaliseAndGetLocator return a usable locator for getIdentifierSet.
        batchProcessManager.insertRecordIds(formCachePoolId, fieldCriteria, AccessToken.PUBLIC_ACCESS);
        String locator = batchProcessManager.finaliseAndGetLocator(formCachePoolId, AccessToken.PUBLIC_ACCESS);

        IdentifierSet identifierSet = BatchProcessManager.getInstance().getIdentifierSet(locator, AccessToken.PUBLIC_ACCESS);
        Assertions.assertEquals(expectedFormId,identifierSet.getFormId(), "FormId mismatch");
        Assertions.assertEquals(BATCH_SIZE.getIntValue(), identifierSet.getBatchSize(), "BatchSize mismatch");
    }

    /**
     * Builds the pool directly through FormCachePoolApiImpl rather than BatchProcessManager. It
     * returns the decrypted pool id, which putBucketData and finaliseFormCachePool take here. The
     * pool is left unfinalised so buckets can still be written.
     */
    private static String generateFormCachePool() throws Exception {
        String formCachePoolId = FormCachePoolTokenizer.generateFormCachePoolId().getDecrypted();
        FormCachePoolInfo formCachePoolInfo = new FormCachePoolInfo(formCachePoolId, employeeForm.form.getId(), BATCH_SIZE, AccessToken.PUBLIC_ACCESS);
        formCachePoolInfo.setIsFinalised(false);
        FormCachePoolApiImpl formCachePoolAPIImpl = FormCachePoolApiImpl.getInstance();
        formCachePoolAPIImpl.createFormCachePool(formCachePoolInfo);
        return formCachePoolId;
    }

    /**
     * Puts every given id into a single bucket keyed by the current millisecond, finalises the
     * pool, and returns an encrypted locator at that bucket's start (next record id -1).
     */
    private static String writeIntoCacheAndGetLocator(String formCachePoolId, List<Long> recordIdsFromDB) throws Exception {
        FormCachePoolApiImpl formCachePoolAPIImpl = FormCachePoolApiImpl.getInstance();
        long bucketId = System.currentTimeMillis();
        formCachePoolAPIImpl.putBucketData(formCachePoolId, bucketId, recordIdsFromDB);
        formCachePoolAPIImpl.finaliseFormCachePool(formCachePoolId);
        return LocatorTokenizer.generateLocator(formCachePoolId, bucketId, -1L).getEncrypted();
    }

    /**
     * Reads the record link id of every row in the form's table, sorted ascending. The tests index
     * into this list to predict the next record id, so the sort order matters.
     */
    private static List<Long> getRecordIdsFromDB() throws Exception {
        ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
        String tableName = form.getTableName();
        String recordLinkIdColName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();

        Table table = Table.getTable(tableName);
        Column recordLinkIdCol = Column.getColumn(tableName, recordLinkIdColName);

        SelectQuery selQuery = new SelectQueryImpl(table);
        selQuery.addSelectColumn(recordLinkIdCol);
        selQuery.addSortColumn(new SortColumn(recordLinkIdCol, true));

        List<Long> recordIdsFromDB = new ArrayList<>();
        // Try-with-resources closes the data set even when reading fails; each value is cast to
        // Long from column 1, the only selected column.
        try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selQuery, 30000L)) {
            while (zcDataSet.next()) {
                recordIdsFromDB.add((Long) zcDataSet.getValue(1));
            }
        }
        return recordIdsFromDB;
    }

}
