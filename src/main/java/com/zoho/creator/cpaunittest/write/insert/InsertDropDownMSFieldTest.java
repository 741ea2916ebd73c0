/*
 * JUnit tests that write customer records whose banking-option field holds several values, persist
 * them through the QueryManager for the CPA_UNITTEST data context, and read them back to check the
 * stored value lists. Every test builds records, adds them to a RecordSet, persists the set, then
 * queries the customer form with a second field set that follows the RelationshipPath from the
 * banking-option field into the option form's sequence-number and value fields. Form ids, field
 * ids, compare, concatenate and clearAllFormData come from the WriteMeta hierarchy, and the shared
 * static helper fills default field values. Data is cleared before and after each test, so every
 * test sees only its own records.
 */
package com.zoho.creator.cpaunittest.write.insert;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Four scenarios: option values written with new customers, customers linked to option records
 * persisted first (with and without a write moderator), and lists built by mixing set, addValue
 * and removeValue.
 */
public class InsertDropDownMSFieldTest extends WriteMeta {
	private static WriteTestFormHelper writeHelper;
	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	/**
	 * Each test reuses customer ids 1 and 2 and reads back every customer record, so leftover rows
	 * from an earlier test would add records and break the assertions that take exactly two
	 * records in order.
	 */
	@Before
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}
	
	/**
	 * Clearing again afterwards leaves the forms empty for any other test class using the same
	 * data context.
	 */
	@After
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}
	
	/**
	 * No option records are persisted first, so the values 1, 2 and 3 reach storage only through
	 * the customer records.
	 */
	@Test
	public void writeRelatedFieldNewRecordInstanceTest() throws Exception {
		Record customerRecord1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customerRecord1, customerForm);
		customerRecord1.set(customerIdId, 1L);
		
		Record customerRecord2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customerRecord2, customerForm);
		customerRecord2.set(customerIdId, 2L);
		
		String commonBankingOption = "1";
		String bankingOptionCustomer1 = "2";
		String bankingOptionCustomer2 =  "3";
		// Two ways of building a multi-value list: customer 1 gets a whole list at once, customer
		// 2 gets one value via set and a second via addValue; both should end up with two values,
		// [1, 2] and [1, 3].
		customerRecord1.set(customerBankingOptionId, Arrays.asList(commonBankingOption, bankingOptionCustomer1));
		customerRecord2.set(customerBankingOptionId, commonBankingOption);
		customerRecord2.addValue(customerBankingOptionId, bankingOptionCustomer2);
		
		
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		// The moderator pairs a SimpleDataSanitizer with ALLOW_OTHER_OPTION and must be attached
		// to the RecordSet before persisting to take part in the write.
		PersistenceOption[] persistenceOptions = new PersistenceOption[] {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
		
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);

		RecordSet recordSet = RecordSet.getInstance(customerFormId);
		recordSet.setWriteModerator(writeModerator);
		recordSet.addRecord(customerRecord1);
		recordSet.addRecord(customerRecord2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		// Kept in the same order the records were added to the set, because compare pairs them
		// with the records read back.
		List<Record> insertedRecords = Arrays.asList(customerRecord1,customerRecord2);
		
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// First field set: the form's default component ids plus the customer id, joined by
		// concatenate into one id list.
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		// Second field set is reached through the banking-option relationship, so each customer
		// comes back with its linked option rows' sequence numbers and values.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerBankingOptionId),customerBankingOptionSeqNo, customerBankingOptionValueId));
		
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> recordsIter = recordSet.getRecords();
		
		List<Record> persistedRecords = new ArrayList<Record>();
		
		// getRecords yields Optional entries; empty ones are skipped, so persistedRecords can be
		// shorter than insertedRecords and compare then sees the mismatch.
		while(recordsIter.hasNext()) {
			Optional<Record> optionalRecord = recordsIter.next();
			if(optionalRecord.isPresent()) {
				persistedRecords.add(optionalRecord.get());
			}
		}
		// Any exception from compare is turned into an assertion failure carrying its text,
		// instead of an error that aborts the test.
		try {
			compare(insertedRecords, persistedRecords, customerForm, 1);
		} catch (Exception e) {
			Assert.fail("some exception :"+e.toString());
		}
		
		
		try {
			
			List<String> expectedCustomer1BankingOptions = new ArrayList<>(Arrays.asList(commonBankingOption,bankingOptionCustomer1));
			// getRecords is called again because the loop above already consumed the first
			// iterator; the next two calls assume both customers come back in insertion order.
			recordsIter = recordSet.getRecords();
			// A missing record throws from next() or get(); the catch below reports it as a
			// failure.
			Record customer1 = recordsIter.next().get();
			// The multi-value field is read as a list and compared with List.equals, which is
			// order-sensitive: customer 1 must read back exactly [1, 2].
			List<String> persistedCustomer1BankingOptions = (List<String>) customer1.getValue(customerBankingOptionId);
			Assert.assertEquals("Customer 1's options should be equal", expectedCustomer1BankingOptions, persistedCustomer1BankingOptions);
			
			Record customer2 = recordsIter.next().get();
			List<String> expectedCustomer2BankingOptions = new ArrayList<>(Arrays.asList(commonBankingOption,bankingOptionCustomer2));
			List<String> persistedCustomer2BankingOptions = (List<String>) customer2.getValue(customerBankingOptionId);
			Assert.assertEquals("Customer 2's options should be equal", expectedCustomer2BankingOptions, persistedCustomer2BankingOptions);
			
		} catch (Exception e) {
			Assert.fail("some exception while establishing relationship between new customer and new multiselect banking records :"+e.toString());
		}
		
		
		
	}
	
	/**
	 * Persists three option records with sequence numbers 1 to 3 first, then links two new
	 * customers to them by value.
	 */
	@Test
	public void writeExistingRelatedField() throws Exception {
		
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = new PersistenceOption[] {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
		
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);
		
		String existingBankOption1 = "1";
		String existingBankOption2 = "2";
		String existingBankOption3 = "3";
		
		Record bankOptionsRecord1 = Record.getInstance(customerBankingOptionRefFormId);
		bankOptionsRecord1.set(customerBankingOptionSeqNo, 1);
		bankOptionsRecord1.set(customerBankingOptionValueId, existingBankOption1);
		
		Record bankOptionsRecord2 = Record.getInstance(customerBankingOptionRefFormId);
		bankOptionsRecord2.set(customerBankingOptionSeqNo, 2);
		bankOptionsRecord2.set(customerBankingOptionValueId, existingBankOption2);
		
		Record bankOptionsRecord3 = Record.getInstance(customerBankingOptionRefFormId);
		bankOptionsRecord3.set(customerBankingOptionSeqNo, 3);
		bankOptionsRecord3.set(customerBankingOptionValueId, existingBankOption3);
		
		// The same moderator instance is attached to both the option set and the customer set.
		wrs0.setWriteModerator(writeModerator);
		
		wrs0.addRecord(bankOptionsRecord1);
		wrs0.addRecord(bankOptionsRecord2);
		wrs0.addRecord(bankOptionsRecord3);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		RecordQuery rq0 = RecordQuery.getInstance(customerBankingOptionRefFormId);
		rq0.setDBSortOrder(true);
		rq0.addSelectField(FormFieldSet.getInstance(customerBankingOptionSeqNo,customerBankingOptionValueId));
		
		RecordSet accRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
		accRS.getRecords();
		
		
		Record customerRecord1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customerRecord1, customerForm);
		customerRecord1.set(customerIdId, 1L);
		// Customer 1 starts its list with set and extends it with addValue, giving [1, 2].
		customerRecord1.set(customerBankingOptionId, existingBankOption1);
		customerRecord1.addValue(customerBankingOptionId, existingBankOption2);
		
		
		Record customerRecord2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customerRecord2, customerForm);
		customerRecord2.set(customerIdId, 2L);
		// Customer 2 uses addValue on an empty field twice, which must also give a two-value list,
		// [1, 3].
		customerRecord2.addValue(customerBankingOptionId, existingBankOption1);
		customerRecord2.addValue(customerBankingOptionId, existingBankOption3);
		
		
		RecordSet wrs1 = RecordSet.getInstance(customerFormId);
		
		wrs1.addRecord(customerRecord1);
		wrs1.addRecord(customerRecord2);
		
		wrs1.setWriteModerator(writeModerator);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		List<Record> insertedRecords = new ArrayList<Record>();
		insertedRecords.add(customerRecord1);
		insertedRecords.add(customerRecord2);
		
		List<Record> persistedRecords = new ArrayList<Record>();
		
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// Same projection as the first test: default components plus customer id, then the related
		// option fields.
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerBankingOptionId),customerBankingOptionSeqNo, customerBankingOptionValueId));
		
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = wrs2.getRecords();
		
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				persistedRecords.add(optionalRecord.get());
			}
		}
		
		try {
			
			// compare runs first; the list checks below then read the values on each returned
			// customer.
			compare(insertedRecords, persistedRecords, customerForm, 1);
		} catch (Exception e) {
			Assert.fail("some exception :"+e.toString());
		}
		
		
		try {

			Iterator<Record> facIter = null;
			iter = wrs2.getRecords();
			
			// Read order is assumed to follow insertion order: the first record is customer 1 with
			// [1, 2], the second customer 2 with [1, 3].
			Record customer1 = iter.next().get();
			List<String> expectedCustomer1BankingOptions = new ArrayList<>(Arrays.asList(existingBankOption1,existingBankOption2));
			List<String> persistedCustomer1BankingOptions = (List<String>) customer1.getValue(customerBankingOptionId);
			Assert.assertEquals("Customer 1 options should be equal", expectedCustomer1BankingOptions, persistedCustomer1BankingOptions);
			
			Record customer2 = iter.next().get();
			List<String> expectedCustomer2BankingOptions = new ArrayList<>(Arrays.asList(existingBankOption1,existingBankOption3));
			List<String> persistedCustomer2BankingOptionss = (List<String>) customer2.getValue(customerBankingOptionId);
			Assert.assertEquals("Customer 2 options should be equal", expectedCustomer2BankingOptions, persistedCustomer2BankingOptionss);
			
		} catch (Exception e) {
			Assert.fail("some exception while establishing relationship between new customer and existing multiselect banking options records :"+e.toString());
		}
	}
	
	
	/**
	 * Same data as the previous test but no write moderator is set on either RecordSet, and only
	 * the option lists are checked, without compare.
	 */
	@Test
	public void writeExistingRecordLinkRelatedFieldTest() throws Exception {
		
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);
		String existingBankOption1 = "1";
		String existingBankOption2 = "2";
		String existingBankOption3 = "3";
		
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
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		Record cusrec1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		cusrec1.set(customerIdId, 1L);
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
		
		// Persisted without setWriteModerator, so this write runs with whatever defaults the
		// RecordSet carries.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerBankingOptionId),customerBankingOptionSeqNo, customerBankingOptionValueId));
		
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = wrs2.getRecords();

		
		try {
			
			Iterator<Record> facIter = null;
			iter = wrs2.getRecords();
			
			// A missing customer record makes next() or get() throw, which the catch turns into a
			// failure with the message below.
			Record cus1 = iter.next().get();
			List<String> expectedCus1BankingOpns = new ArrayList<>(Arrays.asList(existingBankOption1,existingBankOption2));
			List<String> persistedCus1BankingOpns = (List<String>) cus1.getValue(customerBankingOptionId);
			Assert.assertEquals("Customer 1's banking options should be equal", expectedCus1BankingOpns, persistedCus1BankingOpns);
			
			Record cus2 = iter.next().get();
			List<String> expectedCus2BankingOpns = new ArrayList<>(Arrays.asList(existingBankOption1,existingBankOption3));
			List<String> persistedCus2BankingOpns = (List<String>) cus2.getValue(customerBankingOptionId);
			Assert.assertEquals("Customer 2's banking options should be equal", expectedCus2BankingOpns, persistedCus2BankingOpns);
			
		} catch (Exception e) {
			Assert.fail("some exception while establishing relationship between new customer and existing banking option multiselect records :"+e.toString());
		}
	}
	
	
	/**
	 * Builds each list through set, addValue and removeValue, including values that are added and
	 * later removed, and checks only the values that remain.
	 */
	@Test
	public void writeRelatedFieldCombinationTest() throws Exception {
		
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = new PersistenceOption[] {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
		
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		
		String bankOption1 = "1";
		String bankOption2 = "2";
		// These two values are added to both customers and then removed, so neither should reach
		// storage.
		String doNotAdd = "555";
		String dummy = "777";
		String bankOption3 = "3";
		
		Record customerRecord1 = Record.getInstance(customerFormId);
		// No customer id is set on either customer here, which is why the read-back query below
		// selects only the default components.
		writeHelper.fillDefaultValues(customerRecord1, customerForm);
		
		Record customerRecord2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customerRecord2, customerForm);

		List<Object> accList = new ArrayList<Object>();
		accList.add("3");
		accList.add("2");
		accList.add(doNotAdd);
		accList.add(dummy);
		
		// Trace for customer 1: set gives [3, 2, 555, 777], addValue appends 1 giving [3, 2, 555,
		// 777, 1], and the two removals leave [3, 2, 1].
		customerRecord1.set(customerBankingOptionId, accList);
		customerRecord1.addValue(customerBankingOptionId, bankOption1);
		customerRecord1.removeValue(customerBankingOptionId, doNotAdd);
		customerRecord1.removeValue(customerBankingOptionId, dummy);
		
		// Trace for customer 2: four addValue calls on an empty field give [3, 2, 555, 777], and
		// the removals leave [3, 2].
		customerRecord2.addValue(customerBankingOptionId,bankOption3);
		customerRecord2.addValue(customerBankingOptionId,bankOption2);
		customerRecord2.addValue(customerBankingOptionId,doNotAdd);
		customerRecord2.addValue(customerBankingOptionId,dummy);
		customerRecord2.removeValue(customerBankingOptionId,doNotAdd);
		customerRecord2.removeValue(customerBankingOptionId,dummy);
		
		
		RecordSet wrs1 = RecordSet.getInstance(customerFormId);
		wrs1.addRecord(customerRecord1);
		wrs1.addRecord(customerRecord2);
		// Here the moderator is attached after the records are added; the order only needs to put
		// it before persistRecordSet.
		wrs1.setWriteModerator(writeModerator);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		// now check the records
		RecordQuery recordQuery = RecordQuery.getInstance(customerFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(writeHelper.getDefaultFormComponentIds(customerForm)));
		recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerBankingOptionId),customerBankingOptionSeqNo, customerBankingOptionValueId));
		RecordSet readRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> readRecordsIter = readRecordSet.getRecords();
		readRecordsIter = readRecordSet.getRecords();
		// No try/catch here, so if fewer than two records come back the test ends with an
		// exception rather than an assertion message.
		Record persistedCustomer1 = readRecordsIter.next().get();
		Record persistedCustomer2 = readRecordsIter.next().get();
		
		// Expected lists are in ascending order, [1, 2, 3] and [2, 3], not the order the values
		// were held in memory ([3, 2, 1] and [3, 2]), so the read-back order must match ascending
		// order for the order-sensitive equality below to pass.
		List<String> expectedCustomer1Options = new ArrayList<String>();
		expectedCustomer1Options.add(bankOption1);
		expectedCustomer1Options.add(bankOption2);
		expectedCustomer1Options.add(bankOption3);
		
		List<String> expectedCustomer2Options = new ArrayList<String>();
		expectedCustomer2Options.add(bankOption2);
		expectedCustomer2Options.add(bankOption3);
		
		List<String> persistedCustomer1Options = (List<String>) persistedCustomer1.getValue(customerBankingOptionId);
		List<String> persistedCustomer2Options = (List<String>) persistedCustomer2.getValue(customerBankingOptionId);
		
		// Besides the values, these checks confirm that the removed 555 and 777 are absent, since
		// any extra element makes the lists unequal.
		Assert.assertEquals("customer 1's bank options should be", expectedCustomer1Options, persistedCustomer1Options);
		Assert.assertEquals("customer 2's bank options should be", expectedCustomer2Options, persistedCustomer2Options);
   }
}
