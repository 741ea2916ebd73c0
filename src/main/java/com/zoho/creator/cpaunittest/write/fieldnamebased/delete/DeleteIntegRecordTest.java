/*
 * Tests two ways of deleting records from the CRM account form: passing a field criteria to
 * QueryManager.delete, and removing records from a fetched RecordSet and then persisting that set.
 * init resolves the field link names and a FormRecordStore once and keeps them in static fields
 * that every test and helper reads, then empties the form. clearDataAfterTest empties the form
 * again after each test, so every test starts with no records. Each test calls initializeData to
 * insert ten records with master keys 100 to 1000, deletes some or all of them, then queries again
 * to check what remains.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.delete;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.cpaunittest.util.UTUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class DeleteIntegRecordTest {

    private static WriteTestFormHelper writeHelper;
    private static String accountNameFieldName;
    private static String accountRecordLinkIdFieldName;
    private static String accountIdMasterKeyFieldName;
    /**
     * Built from the form id and shared by the inserts, queries and deletes, so all of them target
     * the same form.
     */
    private static FormRecordStore crmAccountFormRecordStore;

    @BeforeAll
    public static void init() throws Exception 
    {
        writeHelper = WriteTestFormHelper.INSTANCE;
        CPAWriteApp.CRMAccountForm crmAccountForm = CPAWriteApp.CRMAccountForm.getInstance();
        accountNameFieldName = crmAccountForm.accountName.getLinkName();
        accountIdMasterKeyFieldName = crmAccountForm.accountIdMasterKey.getLinkName();
        accountRecordLinkIdFieldName = crmAccountForm.accountRecordLinkId.getLinkName();
        // The store must exist before clearAllFormData runs, because that method reads its id.
        crmAccountFormRecordStore = new FormRecordStore(crmAccountForm.form.getId());
        // Clears records left by earlier runs, since the AfterEach cleanup only runs after a test
        // has finished.
        clearAllFormData();
    }

    @AfterEach
    public void clearDataAfterTest() throws Exception 
    {
        // Without this, the ten records from one test would add to the next test's ten and break
        // its size checks.
        clearAllFormData();
    }

    @Test
    public void deleteRecordsUsingFieldCriteriaTest() throws Exception 
    {
        initializeData();
        // These are the keys initializeData writes for odd i (1, 3, 5, 7, 9); the expected list
        // holds the keys for even i.
        List<String> masterKeysToDelete = List.of("100","300","500","700","900");
        List<String> expectedMaterKeys = List.of("200","400","600","800","1000");
        // The IN operator takes the whole key array, so all five records are deleted in one call
        // without loading any of them.
        QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(
            crmAccountFormRecordStore.getId(),
            new FieldCriteria(
                new FormField(accountIdMasterKeyFieldName), 
                masterKeysToDelete.toArray(), 
                BasicFieldOperator.IN
            )
        );
        RecordQuery recordQuery = new RecordQuery(crmAccountFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(new String[]{accountIdMasterKeyFieldName}));
        recordQuery.setDBSortOrder(true);
        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // Ten records were inserted and five were deleted, so five should remain.
        Assertions.assertEquals(5, recordSet.size(),"RecordSet size should be 5");
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        List<String> actualMaterKeys =  new ArrayList<>();
        while(itr.hasNext())
        {
            Optional<Record> optionalRecord = itr.next();
            Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
            Record record = optionalRecord.get();
            // The value is cast to String because initializeData stores each key with
            // String.valueOf.
            actualMaterKeys.add((String)record.get(accountIdMasterKeyFieldName));
        }
        UTUtil.assertEqualsIgnoreOrder(expectedMaterKeys, actualMaterKeys, "Expected and actual values should be same");
    }

    @Test
    public void deleteAllRecordsUsingFieldCriteriaTest() throws Exception 
    {
        initializeData();
        // NOT_EQUAL with a null value serves here as a delete-everything criteria: every inserted
        // record has a master key, so the test expects none to remain.
        QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(
            crmAccountFormRecordStore.getId(),
            new FieldCriteria(
                new FormField(accountIdMasterKeyFieldName), 
                (Object) null, 
                BasicFieldOperator.NOT_EQUAL
            )
        );
        RecordQuery recordQuery = new RecordQuery(crmAccountFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(new String[]{accountIdMasterKeyFieldName}));
        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        Assertions.assertFalse(itr.hasNext(), "Record should be not be present in DB");
    }

    @Test
    public void deleteRecordsUsingRecordSetTest() throws Exception 
    {
        initializeData();
        List<String> masterKeysToDelete = List.of("100","300","500","700","900");
        List<String> expectedMaterKeys = List.of("200","400","600","800","1000");
        // Matching records are gathered first and removed after the loop, so the set is not
        // changed while its iterator is still in use.
        List<Record> recordObjectsToDelete =  new ArrayList<>();
        RecordQuery recordQuery = new RecordQuery(crmAccountFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(new String[]{accountIdMasterKeyFieldName}));
        recordQuery.setDBSortOrder(true);
        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // Checks that the starting data is in place before any deletion, so that a failure later
        // points to the delete step.
        Assertions.assertEquals(10, recordSet.size(),"RecordSet size should be 10");
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        while(itr.hasNext())
        {
            Optional<Record> optionalRecord = itr.next();
            Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
            Record record = optionalRecord.get();
            if(masterKeysToDelete.contains((String)record.get(accountIdMasterKeyFieldName)))
            {
                recordObjectsToDelete.add(record);
            }
        }
        for(Record record : recordObjectsToDelete)
        {
            // The test only sees these removals in the store after persistRecordSet below runs and
            // the store is queried again.
            recordSet.deleteRecord(record);
        }
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        List<String> actualMaterKeys =  new ArrayList<>();
        // Reusing the same query means the check reads the same selected field and store as the
        // first fetch.
        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // Ten records minus the five odd-key records leaves five, which are compared to the even
        // keys below, with order ignored.
        Assertions.assertEquals(5,recordSet.size() ,"RecordSet size should be 5");
        itr = recordSet.getRecords();
        while(itr.hasNext())
        {
            Optional<Record> optionalRecord = itr.next();
            Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
            Record record = optionalRecord.get();
            actualMaterKeys.add((String)record.get(accountIdMasterKeyFieldName));
        }
        UTUtil.assertEqualsIgnoreOrder(expectedMaterKeys, actualMaterKeys, "Expected and actual values should be same");
    }

    @Test
    public void deleteAllRecordsUsingRecordSetTest() throws Exception 
    {
        initializeData();
        // Follows the same collect-then-remove pattern as deleteRecordsUsingRecordSetTest, but
        // every fetched record is collected.
        List<Record> recordObjectsToDelete =  new ArrayList<>();
        RecordQuery recordQuery = new RecordQuery(crmAccountFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(new String[]{accountIdMasterKeyFieldName}));
        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Assertions.assertEquals(10, recordSet.size(),"RecordSet size should be 10");
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        while(itr.hasNext())
        {
            Optional<Record> optionalRecord = itr.next();
            Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
            Record record = optionalRecord.get();
            recordObjectsToDelete.add(record);
        }
        for(Record record : recordObjectsToDelete)
        {
            recordSet.deleteRecord(record);
        }
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        // Fetches from the store again instead of checking the in-memory set, so the assertion
        // shows that the deletions were persisted.
        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        itr = recordSet.getRecords();
        Assertions.assertFalse(itr.hasNext(), "Record should be not be present in DB");
    }

    private static void clearAllFormData() throws Exception 
    {
        // Called from init before any test data exists and from the AfterEach cleanup, so it must
        // also work on an empty form; it uses only the static fields that init sets.
        QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(
            crmAccountFormRecordStore.getId(),
            new FieldCriteria(
                new FormField(accountRecordLinkIdFieldName), 
                (Object) null, 
                BasicFieldOperator.NOT_EQUAL
            )
        );
    }

    private void initializeData() throws Exception
    {
        // All ten records are collected in one set and written with a single persistRecordSet call
        // at the end.
        RecordSet recordSet = RecordSet.getInstance(crmAccountFormRecordStore);
        for(int i=1; i<=10; i++)
        {
            Record record = Record.getInstance(crmAccountFormRecordStore);
            // Keys are 100*i as strings, so i=1 gives "100" and i=10 gives "1000"; the tests' key
            // lists depend on exactly this range.
            record.set(accountIdMasterKeyFieldName,String.valueOf(100*i));
            // Every record gets the same name, and no test reads it back.
            record.set(accountNameFieldName,"account 1");
            // The helper sets the record's remaining fields before the record is added to the set.
            writeHelper.fillDefaultValues(record);
            recordSet.addRecord(record);
        }
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

}
