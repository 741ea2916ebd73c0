/*
 * Integration tests for deleting records from the CRM account form through QueryManager. Records
 * are deleted either by a field criterion or by removing them from a fetched RecordSet and
 * persisting it. Each test seeds ten records whose master keys are "100" through "1000" using
 * initializeData, deletes some or all of them, and queries again to check what remains.
 * clearAllFormData empties the form once before all tests and after each one, so a test does not
 * see another test's records. Field ids and the record store are static, are set once in init, and
 * are shared by all tests.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.delete;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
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
	private static Long accountNameFieldId;

	private static Long accountRecordLinkIdFieldId;
	private static Long accountIdMasterKeyFieldId;
	
	/**
	 * The store is built from the form id; every query, delete and insert below targets it.
	 */
	private static FormRecordStore crmAccountFormRecordStore;

	@BeforeAll
	public static void init() throws Exception {
		writeHelper = WriteTestFormHelper.INSTANCE;
		CPAWriteApp.CRMAccountForm crmAccountForm = CPAWriteApp.CRMAccountForm.getInstance();

		accountNameFieldId = crmAccountForm.accountName.getId();
		
		accountIdMasterKeyFieldId = crmAccountForm.accountIdMasterKey.getId();
		
		accountRecordLinkIdFieldId =  crmAccountForm.accountRecordLinkId.getId();
		

		crmAccountFormRecordStore = new FormRecordStore(crmAccountForm.form.getId());
		// Emptying the form before the first test means its size assertions count only the ten
		// records it seeds.
		clearAllFormData();
	}

	@AfterEach
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}
	
	@Test
	public void deleteRecordsUsingFieldCriteriaTest() throws Exception {		
		initializeData();		
		
		// Odd multiples of 100 are deleted and even ones should remain; both lists use the same
		// string form that initializeData stores.
		List<String> masterKeysToDelete = List.of("100", "300", "500", "700", "900");
		List<String> expectedMaterKeys = List.of("200", "400", "600", "800", "1000");
		
		// A single IN criterion on the master key field deletes all five keys in one call.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(crmAccountFormRecordStore.getId(),
				new FieldCriteria(FormField.getInstance(accountIdMasterKeyFieldId), masterKeysToDelete.toArray(), BasicFieldOperator.IN));

		
		RecordQuery recordQuery = new RecordQuery(crmAccountFormRecordStore);		
		recordQuery.addSelectField(FormFieldSet.getInstance(accountIdMasterKeyFieldId));
		recordQuery.setDBSortOrder(true);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		// Ten seeded records minus five deleted leaves five.
		Assertions.assertEquals(5, recordSet.size(), "RecordSet size should be 5");

		Iterator<Optional<Record>> itr = recordSet.getRecords();
		List<String> actualMaterKeys = new ArrayList<String>();
		while(itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");

			Record record = optionalRecord.get();
			actualMaterKeys.add((String) record.getValue(accountIdMasterKeyFieldId));
		}
		// Compares element counts, so the order in which records come back does not matter.
		UTUtil.assertEqualsIgnoreOrder(expectedMaterKeys, actualMaterKeys, "Expected and actual values should be same");		
	}
	
	@Test
	public void deleteAllRecordsUsingFieldCriteriaTest() throws Exception {		
		initializeData();		
		
		// The criterion is master key not equal to null; every seeded record has a master key set,
		// so it targets all ten.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(crmAccountFormRecordStore.getId(),
				new FieldCriteria(FormField.getInstance(accountIdMasterKeyFieldId), (Object) null, BasicFieldOperator.NOT_EQUAL));

		
		RecordQuery recordQuery = new RecordQuery(crmAccountFormRecordStore);		
		recordQuery.addSelectField(FormFieldSet.getInstance(accountIdMasterKeyFieldId));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> itr = recordSet.getRecords();
		Assertions.assertFalse(itr.hasNext(), "Record should be not be present in DB");		
	}
	
	@Test
	public void deleteRecordsUsingRecordSetTest() throws Exception {			
		initializeData();		
		
		List<String> masterKeysToDelete = List.of("100", "300", "500", "700", "900");
		List<String> expectedMaterKeys = List.of("200", "400", "600", "800", "1000");
		List<Record> recordObjectsToDelete = new ArrayList<Record>();
		
		RecordQuery recordQuery = new RecordQuery(crmAccountFormRecordStore);		
		recordQuery.addSelectField(FormFieldSet.getInstance(accountIdMasterKeyFieldId));
		recordQuery.setDBSortOrder(true);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Assertions.assertEquals(10, recordSet.size(), "RecordSet size should be 10");

		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while(itr.hasNext()) {						
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();
			// contains compares the stored value with strings, which matches because the keys were
			// written with String.valueOf.
			if(masterKeysToDelete.contains(record.getValue(accountIdMasterKeyFieldId))) {
				recordObjectsToDelete.add(record);
			}
		}	
		// Deletions are applied after the iteration has finished, so the record set is not changed
		// while its iterator is still in use.
		for(Record record : recordObjectsToDelete) {			
			recordSet.deleteRecord(record);
		}		
		// Persisting the record set is what carries the marked deletions to storage.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		List<String> actualMaterKeys = new ArrayList<String>();
		// The same query runs again, so the assertions read stored data rather than the in-memory
		// set.
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Assertions.assertEquals(5, recordSet.size(), "RecordSet size should be 5");
		itr = recordSet.getRecords();
		while(itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();
			actualMaterKeys.add((String) record.getValue(accountIdMasterKeyFieldId));
		}
		UTUtil.assertEqualsIgnoreOrder(expectedMaterKeys, actualMaterKeys, "Expected and actual values should be same");		
	}
	
	@Test
	public void deleteAllRecordsUsingRecordSetTest() throws Exception {		
		initializeData();

		List<Record> recordObjectsToDelete = new ArrayList<Record>();
		
		RecordQuery recordQuery = new RecordQuery(crmAccountFormRecordStore);		
		recordQuery.addSelectField(FormFieldSet.getInstance(accountIdMasterKeyFieldId));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Assertions.assertEquals(10, recordSet.size(), "RecordSet size should be 10");

		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while(itr.hasNext()) {						
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();
			recordObjectsToDelete.add(record);			
		}	
		for(Record record : recordObjectsToDelete) {			
			recordSet.deleteRecord(record);
		}		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		itr = recordSet.getRecords();
		Assertions.assertFalse(itr.hasNext(), "Record should be not be present in DB");
	}
	
	/**
	 * Static so init can call it. It matches every record whose record link id is not null and
	 * deletes them.
	 */
	private static void clearAllFormData() throws Exception {
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
				crmAccountFormRecordStore.getId(), new FieldCriteria(FormField.getInstance(accountRecordLinkIdFieldId),
						(Object) null, BasicFieldOperator.NOT_EQUAL));
	}
	
	/**
	 * Builds ten records in memory and persists them in one call. The key is 100 × i, so i = 3
	 * gives "300", and every record has the same account name.
	 */
	private void initializeData() throws Exception{
		RecordSet recordSet = RecordSet.getInstance(crmAccountFormRecordStore);		
		
		for(int i = 1; i <= 10; i++) {
			Record record = Record.getInstance(crmAccountFormRecordStore);
			record.set(accountIdMasterKeyFieldId, String.valueOf(100 * i));
			record.set(accountNameFieldId, "account 1");
			
			// Fills the record's other fields with the helper's defaults before the record is
			// added.
			writeHelper.fillDefaultValues(record);			
			recordSet.addRecord(record);
		}

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}
}
