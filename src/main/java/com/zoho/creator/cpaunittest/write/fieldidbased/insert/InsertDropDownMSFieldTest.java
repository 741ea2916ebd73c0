/*
 * JUnit 5 tests that write customer records with a multi-select banking-option field, read them
 * back and check the stored selections. Each test builds customer Records with the helper's
 * default values and adds them to a RecordSet, persists the set through QueryManager in the
 * CPA_UNITTEST context, then reads it back with a RecordQuery. The query selects the default
 * fields plus the related banking-option sequence and value fields. Some tests first write
 * banking-option records into the referred form, and most attach a WriteModerator carrying
 * ALLOW_OTHER_OPTION. clearAllFormData runs before and after every test, and each test takes
 * read-back records in the order it inserted them.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.PersistenceOption.SelectionFieldOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Form ids, field ids, clearAllFormData, concatenate and compare are not declared in this class or
 * statically imported, so they are inherited from WriteMeta.
 */
public class InsertDropDownMSFieldTest extends WriteMeta{
	
	private static WriteTestFormHelper writeHelper;

	@BeforeAll
	public static void init() {
		// The helper is the shared INSTANCE, so every test fills defaults and reads default
		// component ids through the same object.
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	@BeforeEach
    public void clearDataBeforeTest() throws Exception {
		// Clearing before each test means read-back iterators start with only what that test
		// wrote, provided this call empties the forms the tests use.
		clearAllFormData();
    }

    @AfterEach
    public void clearDataAfterTest() throws Exception {
        // Clearing again afterwards keeps one test's rows from reaching another test class that
        // uses the same forms.
        clearAllFormData();
    }
    
    @Test
	public void writeRelatedFieldNewRecordInstanceTest() throws Exception {

		// creating new customer record instance
		Record customerRecord1 = Record.getInstance(customerFormId);
		// The default fields filled here are the same ones selected later through
		// getDefaultFormComponentIds, so compare has matching values on both sides.
		writeHelper.fillDefaultValues(customerRecord1, customerForm);
		// Distinct ids 1L and 2L tell the two customers apart when compare matches inserted
		// records to persisted ones.
		customerRecord1.set(customerIdId, 1L);
		
		Record customerRecord2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customerRecord2, customerForm);
		customerRecord2.set(customerIdId, 2L);
		
		// Option "1" is shared by both customers, and "2" and "3" each belong to one of them, so
		// each customer should read back a different two-element list.
		String commonBankingOption = "1";
        String bankingOptionCustomer1 = "2";
		String bankingOptionCustomer2="3";		
		
		// Customer 1 gets both values in one set call with a list. Customer 2 gets a single set
		// followed by addValue. Both forms should yield a two-element multi-value.
		customerRecord1.set(customerBankingOptionId, Arrays.asList(new Object[] {commonBankingOption, bankingOptionCustomer1 }));
		customerRecord2.set(customerBankingOptionId, commonBankingOption);
		customerRecord2.addValue(customerBankingOptionId, bankingOptionCustomer2);
		
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		// No banking-option records are written before this test's customers, and the selection
		// values are persisted with ALLOW_OTHER_OPTION in effect.
		PersistenceOption[] persistenceOptions = new PersistenceOption [] {SelectionFieldOption.ALLOW_OTHER_OPTION};
		WriteModerator writeModerator =	new WriteModerator(dataSanitizer, persistenceOptions);
		
		RecordSet recordSet = RecordSet.getInstance(customerFormId);
		recordSet.setWriteModerator(writeModerator);
		recordSet.addRecord(customerRecord1);
		recordSet.addRecord(customerRecord2);
		// Both customers and their banking-option values are written in one persistRecordSet call.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		//to retrieve records 
		List<Record> insertedRecords = Arrays.asList(new Record[] { customerRecord1, customerRecord2 });
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// concatenate adds customerIdId to the default component ids, so the id used to tell
		// customers apart is read back too.
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		// The RelationshipPath on the banking-option field pulls the related records' sequence
		// number and value, which fill the multi-value read by getValue below.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerBankingOptionId),customerBankingOptionSeqNo,customerBankingOptionValueId));
		recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> recordsIter = recordSet.getRecords();
		List<Record> persistedRecords = new ArrayList<Record>();

		// The iterator yields Optionals, and absent entries are skipped, so persistedRecords may
		// be shorter than insertedRecords.
		while (recordsIter.hasNext()) {
			Optional<Record> optionalRecord = recordsIter.next();

			if (optionalRecord.isPresent()) {
				persistedRecords.add(optionalRecord.get());
			}
		}
		try {
			// Any exception from compare becomes a fail with its message. An AssertionFailedError
			// is an Error, not an Exception, so it passes this catch unchanged.
			compare(insertedRecords, persistedRecords, customerForm, 1);
		} catch (Exception e) {
			fail("some exception :" + e);
		}

		// establishing relationship between new customer and new multi select banking
		// option records
		try {
			List<String> expectedCustomer1BankingOptions = new ArrayList<String>(
					Arrays.asList(new String[] { commonBankingOption, bankingOptionCustomer1 }));
			// A fresh getRecords call is used here, not the iterator already drained by the loop
			// above.
			recordsIter = recordSet.getRecords();
			// get() on an empty Optional throws NoSuchElementException, which the catch turns into
			// a fail.
			Record customer1 = recordsIter.next().get();
			@SuppressWarnings("unchecked")
			List<String> persistedCustomer1BankingOptions = (List<String>) customer1.getValue(customerBankingOptionId);
			// List equality checks order, so the stored values must come back as "1","2" in that
			// order, not just the same set.
			assertEquals(expectedCustomer1BankingOptions, persistedCustomer1BankingOptions,
					"Customer 1's options should be equal");

			// This assumes the second record read is customer 2, matching insertion order.
			Record customer2 = recordsIter.next().get();
			List<String> expectedCustomer2BankingOptions = new ArrayList<String>(
					Arrays.asList(new String[] { commonBankingOption, bankingOptionCustomer2 }));
			@SuppressWarnings("unchecked")
			List<String> persistedCustomer2BankingOptions = (List<String>) (customer2.getValue(customerBankingOptionId));
			assertEquals(expectedCustomer2BankingOptions, persistedCustomer2BankingOptions,
					"Customer 2's options should be equal");
		} catch (Exception e) {
			fail("some exception while establishing relationship between new customer and new multiselect banking records :" + e);
		}
	}
    
    @Test
	public void writeExistingRelatedField() throws Exception {
		
		// One moderator is shared by the banking-option record set and the customer record set in
		// this test.
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = new PersistenceOption [] {SelectionFieldOption.ALLOW_OTHER_OPTION};
		WriteModerator writeModerator =	new WriteModerator(dataSanitizer, persistenceOptions);
		
		// creating and inserting value for referred relationship field
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);

		// These values are written as banking-option records before any customer refers to them,
		// so the customers link to existing rows.
		String existingBankOption1 = "1";
		String existingBankOption2 = "2";
		String existingBankOption3 = "3";

		Record bankOptionsRecord1 = Record.getInstance(customerBankingOptionRefFormId);
		// Sequence numbers 1 to 3 match the order the options are added to wrs0.
		bankOptionsRecord1.set(customerBankingOptionSeqNo, 1);
		bankOptionsRecord1.set(customerBankingOptionValueId, existingBankOption1);

		Record bankOptionsRecord2 = Record.getInstance(customerBankingOptionRefFormId);
		bankOptionsRecord2.set(customerBankingOptionSeqNo, 2);
		bankOptionsRecord2.set(customerBankingOptionValueId, existingBankOption2);

		Record bankOptionsRecord3 = Record.getInstance(customerBankingOptionRefFormId);
		bankOptionsRecord3.set(customerBankingOptionSeqNo, 3);
		bankOptionsRecord3.set(customerBankingOptionValueId, existingBankOption3);

		wrs0.setWriteModerator(writeModerator);
		wrs0.addRecord(bankOptionsRecord1);
		wrs0.addRecord(bankOptionsRecord2);
		wrs0.addRecord(bankOptionsRecord3);

		// The options must be persisted before the customers so that the customer values can match
		// them.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		RecordQuery rq0 = RecordQuery.getInstance(customerBankingOptionRefFormId);
		rq0.setDBSortOrder(true);
		rq0.addSelectField(FormFieldSet.getInstance(customerBankingOptionSeqNo, customerBankingOptionValueId));

		RecordSet accRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq0);
		accRS.getRecords();

		// creating new customer record instance
		Record customerRecord1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customerRecord1, customerForm);
		customerRecord1.set(customerIdId, 1L);
		// set followed by addValue builds "1","2" on customer 1.
		customerRecord1.set(customerBankingOptionId, existingBankOption1);
		customerRecord1.addValue(customerBankingOptionId, existingBankOption2);
		
		Record customerRecord2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customerRecord2, customerForm);
		customerRecord2.set(customerIdId, 2L);
		// Customer 2 uses only addValue on an empty field, giving "1","3". The first addValue must
		// start the list the same way set does.
		customerRecord2.addValue(customerBankingOptionId, existingBankOption1);
		customerRecord2.addValue(customerBankingOptionId, existingBankOption3);

		RecordSet wrs1 = RecordSet.getInstance(customerFormId);
		wrs1.addRecord(customerRecord1);
		wrs1.addRecord(customerRecord2);
		wrs1.setWriteModerator(writeModerator);
		// Customers are persisted after the option rows exist, so "1","2","3" refer to the records
		// written above.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		List<Record> insertedRecords = new ArrayList<Record>();
		insertedRecords.add(customerRecord1);
		insertedRecords.add(customerRecord2);
		
		List<Record> persistedRecords = new ArrayList<Record>();
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerBankingOptionId),customerBankingOptionSeqNo,customerBankingOptionValueId));
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = wrs2.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				persistedRecords.add(optionalRecord.get());
			}
		}
		try {
			// The same compare and exception-to-fail handling as the first test, applied to
			// customers linked to existing options.
			compare(insertedRecords, persistedRecords, customerForm, 1);
		} catch (Exception e) {
			fail("some exception :" + e);
		}

		// establishing relationship between new customer and existing multiselect
		// banking option records
		try {
			Iterator<Record> facIter = null;			
			iter = wrs2.getRecords();

			Record customer1 = iter.next().get();
			// Expected lists follow the order values were added: customer 1 "1","2" and customer 2
			// "1","3".
			List<String> expectedCustomer1BankingOptions = new ArrayList<String>(Arrays.asList(new String[] { existingBankOption1, existingBankOption2 }));
			@SuppressWarnings("unchecked")
			List<String> persistedCustomer1BankingOptions = (List<String>) customer1.getValue(customerBankingOptionId);
			assertEquals(expectedCustomer1BankingOptions, persistedCustomer1BankingOptions, "Customer 1 options should be equal");

			Record customer2 = iter.next().get();
			List<String> expectedCustomer2BankingOptions = new ArrayList<String>(Arrays.asList(new String[] { existingBankOption1, existingBankOption3 }));
			@SuppressWarnings("unchecked")
			List<String> persistedCustomer2BankingOptionss = (List<String>) customer2.getValue(customerBankingOptionId);
			assertEquals(expectedCustomer2BankingOptions, persistedCustomer2BankingOptionss, "Customer 2 options should be equal");
		} catch (Exception e) {
			fail("some exception while establishing relationship between new customer and existing multiselect banking options records :" + e);
		}
	}
    
	@Test
	public void writeExistingRecordLinkRelatedFieldTest() throws Exception {
		
		// Unlike the other tests, neither RecordSet here gets a WriteModerator, so the writes use
		// whatever handling persistRecordSet applies without one.
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);

		String existingBankOption1 = "1";
		String existingBankOption2 = "2";
		String existingBankOption3 = "3";
		
		//create customer banking option records
		Record bankOpnrec1 = Record.getInstance(customerBankingOptionRefFormId);
		bankOpnrec1.set(customerBankingOptionSeqNo, 1);
		bankOpnrec1.set(customerBankingOptionValueId, existingBankOption1);
		
		Record bankOpnrec2 = Record.getInstance(customerBankingOptionRefFormId);
		bankOpnrec2.set(customerBankingOptionSeqNo, 2);
		bankOpnrec2.set(customerBankingOptionValueId, existingBankOption2);
		
		Record bankOpnrec3 = Record.getInstance(customerBankingOptionRefFormId);
		bankOpnrec3.set(customerBankingOptionSeqNo, 3);
		bankOpnrec3.set(customerBankingOptionValueId, existingBankOption3);

		wrs0.addRecord(bankOpnrec1);
		wrs0.addRecord(bankOpnrec2);
		wrs0.addRecord(bankOpnrec3);

		// The option rows are persisted first so the customer values written next refer to
		// existing records.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		// create a customer records and populate them with banking option records
		Record cusrec1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		cusrec1.set(customerIdId, 1L);
		// The same value construction as writeExistingRelatedField, so the two tests differ only
		// in the missing moderator and the missing compare step.
		cusrec1.set(customerBankingOptionId, existingBankOption1);
		cusrec1.addValue(customerBankingOptionId, existingBankOption2);

		Record cusrec2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		cusrec2.set(customerIdId, 2L);
		cusrec2.addValue(customerBankingOptionId, existingBankOption1);
		cusrec2.addValue(customerBankingOptionId, existingBankOption3);

		RecordSet wrs1 = RecordSet.getInstance(customerFormId);
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);
		// Both customers are persisted in one call without a moderator.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		// to retrieve inserted data and compare with expected data
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerBankingOptionId),customerBankingOptionSeqNo, customerBankingOptionValueId));
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = wrs2.getRecords();

		try {
			Iterator<Record> facIter = null;			
			iter = wrs2.getRecords();

			Record cus1 = iter.next().get();
			// Customer 1 expects "1","2" and customer 2 expects "1","3", with list equality
			// checking order.
			List<String> expectedCus1BankingOpns = new ArrayList<String>(Arrays.asList(new String[] { existingBankOption1, existingBankOption2 }));
			@SuppressWarnings("unchecked")
			List<String> persistedCus1BankingOpns = (List<String>) cus1.getValue(customerBankingOptionId);
			assertEquals(expectedCus1BankingOpns, persistedCus1BankingOpns, "Customer 1's banking options should be equal");

			Record cus2 = iter.next().get();
			List<String> expectedCus2BankingOpns = new ArrayList<String>(Arrays.asList(new String[] { existingBankOption1, existingBankOption3 }));
			@SuppressWarnings("unchecked")
			List<String> persistedCus2BankingOpns = (List<String>) cus2.getValue(customerBankingOptionId);
			assertEquals(expectedCus2BankingOpns, persistedCus2BankingOpns, "Customer 2's banking options should be equal");
		} catch (Exception e) {
			fail("some exception while establishing relationship between new customer and existing banking option multiselect records :" + e);
		}
	}
	
	@Test
	public void writeRelatedFieldCombinationTest() throws Exception {
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = new PersistenceOption [] {SelectionFieldOption.ALLOW_OTHER_OPTION};
		WriteModerator writeModerator =	new WriteModerator(dataSanitizer, persistenceOptions);
		String bankOption1 = "1";
		String bankOption2 = "2";
		// "555" and "777" are added and then removed, so they must not reach storage. This test
		// checks that removeValue undoes earlier set and addValue entries.
		String doNotAdd = "555";
		String dummy = "777";
		String bankOption3 = "3";
		// No customer id is set and customerIdId is not selected below, so the two customers are
		// told apart only by read order.
		Record customerRecord1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customerRecord1, customerForm);
		Record customerRecord2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customerRecord2, customerForm);
		
		List<Object> accList = new ArrayList<Object>();
		accList.add("3");
		accList.add("2");
		accList.add(doNotAdd);
		accList.add(dummy);
		// Trace for customer 1: set gives ["3","2","555","777"], addValue gives
		// ["3","2","555","777","1"], and the two removes leave ["3","2","1"].
		customerRecord1.set(customerBankingOptionId, accList);
		customerRecord1.addValue(customerBankingOptionId, bankOption1);
		customerRecord1.removeValue(customerBankingOptionId, doNotAdd);
		customerRecord1.removeValue(customerBankingOptionId, dummy);

		// Trace for customer 2: addValue alone builds ["3","2","555","777"], and the removes leave
		// ["3","2"].
		customerRecord2.addValue(customerBankingOptionId, bankOption3);
		customerRecord2.addValue(customerBankingOptionId, bankOption2);
		customerRecord2.addValue(customerBankingOptionId, doNotAdd);
		customerRecord2.addValue(customerBankingOptionId, dummy);
		customerRecord2.removeValue(customerBankingOptionId, doNotAdd);
		customerRecord2.removeValue(customerBankingOptionId, dummy);

		RecordSet wrs1 = RecordSet.getInstance(customerFormId);
		wrs1.addRecord(customerRecord1);
		wrs1.addRecord(customerRecord2);
		wrs1.setWriteModerator(writeModerator);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
			
		// get inserted record
		RecordQuery recordQuery = RecordQuery.getInstance(customerFormId);
		// Only default component ids are selected here, without concatenate, because no customer
		// id was set.
		recordQuery.addSelectField(FormFieldSet.getInstance(writeHelper.getDefaultFormComponentIds(customerForm)));
		recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerBankingOptionId),customerBankingOptionSeqNo,customerBankingOptionValueId));
		RecordSet readRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> readRecordsIter = readRecordSet.getRecords();
		readRecordsIter = readRecordSet.getRecords();
		// This takes the first two read records as customer 1 and customer 2. It throws
		// NoSuchElementException if fewer than two come back.
		Record persistedCustomer1 = readRecordsIter.next().get();
		Record persistedCustomer2 = readRecordsIter.next().get();
		
		// The expected list is "1","2","3" although customer 1 was written as "3","2","1", so the
		// test expects read-back ordered by the related records rather than by insertion.
		List<String> expectedCustomer1Options = new ArrayList<String>();
		expectedCustomer1Options.add(bankOption1);
		expectedCustomer1Options.add(bankOption2);
		expectedCustomer1Options.add(bankOption3);

		// Likewise customer 2 wrote "3","2" but is expected to read back "2","3".
		List<String> expectedCustomer2Options = new ArrayList<String>();
		expectedCustomer2Options.add(bankOption2);
		expectedCustomer2Options.add(bankOption3);

		
		@SuppressWarnings("unchecked")
		List<String> persistedCustomer1Options = (List<String>) persistedCustomer1.getValue(customerBankingOptionId);
		@SuppressWarnings("unchecked")
		List<String> persistedCustomer2Options = (List<String>) persistedCustomer2.getValue(customerBankingOptionId); 
		

		// comparing with data in database and inserted data
		assertEquals(expectedCustomer1Options, persistedCustomer1Options, "customer 1's bank options should be");
		// With no compare call in this test, these two list checks are the only verification of
		// the write.
		assertEquals(expectedCustomer2Options, persistedCustomer2Options, "customer 2's bank options should be");

		
	}

	
}
