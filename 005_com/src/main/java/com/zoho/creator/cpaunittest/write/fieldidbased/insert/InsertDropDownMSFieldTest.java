/*
 * Tests writing a multi-select drop-down field on the customer form through the record API, then
 * reading it back. Each test builds customer records and fills their defaults from the shared
 * helper. It sets the multi-select values with set, addValue and removeValue, adds the records to
 * a RecordSet and persists that set through the QueryManager in the CPA_UNITTEST data context. It
 * then queries the customer form, following a RelationshipPath on the multi-select field to read
 * each linked option row's sequence number and value, and asserts the lists that getValue returns.
 * Two tests first persist the option rows in the referenced form, so the customers link to options
 * that already exist.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.query.FormRecordStore;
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

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class InsertDropDownMSFieldTest extends WriteMeta{
	/**
	 * Shared helper, assigned once in init before any test runs; it supplies the default field
	 * values and the default component ids used in every select list.
	 */
	private static WriteTestFormHelper writeHelper;

	/**
	 * Runs once for the class, before any per-test clearing, so writeHelper is never null inside a
	 * test.
	 */
	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	/**
	 * Clears form data before every test; the assertions rely on this because they take the first
	 * two rows read as the two customers just written.
	 */
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}

	/**
	 * Clears again after every test so no rows remain for the next test class.
	 */
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}

	/**
	 * Inserts two new customers whose option values are written together with them, then checks
	 * the generic comparison and each customer's exact option list.
	 */
	@Test
    public void writeRelatedFieldNewRecordInstanceTest() throws Exception {
        // Create new customer records
        Record customerRecord1 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(customerRecord1, customerForm);
        // Distinct customer ids (1 and 2) let compare match each inserted record with its
        // persisted counterpart.
        customerRecord1.set(customerIdId, 1L);
        Record customerRecord2 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(customerRecord2, customerForm);
        customerRecord2.set(customerIdId, 2L);
        // Add multi-select dropdown values
        String commonBankingOption = "1";
        String bankingOptionCustomer1 = "2";
        String bankingOptionCustomer2 = "3";
        customerRecord1.set(customerBankingOptionId, Arrays.asList(commonBankingOption,bankingOptionCustomer1));
        // Customer 2 reaches its list by another path than customer 1: set with one value, then
        // addValue, giving ["1","3"]; both paths must persist the same way.
        customerRecord2.set(customerBankingOptionId, List.of(commonBankingOption));
		customerRecord2.addValue(customerBankingOptionId, bankingOptionCustomer2);
        // Initialize write moderator and record set
        DataSanitizer dataSanitizer = new SimpleDataSanitizer();
        // The moderator pairs the sanitizer with the ALLOW_OTHER_OPTION selection option and is
        // handed to the record set by setWriteModerator before the persist call.
        PersistenceOption[] persistenceOptions = {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
        WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
        RecordSet recordSet = RecordSet.getInstance(customerFormId);
        recordSet.setWriteModerator(writeModerator);
        // Add records to record set
        recordSet.addRecord(customerRecord1);
        recordSet.addRecord(customerRecord2);
        // Save the records
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        // Verify record insertion
        List<Record> insertedRecords = Arrays.asList(customerRecord1, customerRecord2);
        RecordQuery recordQuery = RecordQuery.getInstance(customerFormId);
        // The first select field reads the customer form's own columns plus the id, which compare
        // needs; the second follows the multi-select relation and reads each linked row's sequence
        // number and value, which getValue then returns as a list of strings.
        recordQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
        recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerBankingOptionId), customerBankingOptionSeqNo,customerBankingOptionValueId));
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> recordsIter = recordSet.getRecords();
        List<Record> persistedRecords = new ArrayList<>();
        // Empty Optionals are skipped so that persistedRecords holds only the records that were
        // actually returned.
        while (recordsIter.hasNext()) {
            Optional<Record> optionalRecord = recordsIter.next();
            if (optionalRecord.isPresent()) {
                persistedRecords.add(optionalRecord.get());
            }
        }
        try {
            compare(insertedRecords, persistedRecords,customerForm,1);
        } catch (Exception e) {
            Assertions.fail("some exception :" + e);
        }
		// getRecords is asked again rather than reusing the iterator drained above; next().get()
		// throws if fewer than two rows come back, and the catch turns that into a failure
		// message.
		try {
		    // Verify dropdown relationships for Customer1
		    List<String> expectedCustomer1BankingOptions = new ArrayList<>(Arrays.asList(commonBankingOption, bankingOptionCustomer1));
		    recordsIter = recordSet.getRecords();
		    Record customer1 = recordsIter.next().get();
		    List<String> persistedCustomer1BankingOptions = customer1.getValue(customerBankingOptionId);
		    // List equality is order-sensitive, so customer 1's values must come back as "1" then
		    // "2".
		    Assertions.assertEquals(expectedCustomer1BankingOptions,persistedCustomer1BankingOptions , "Customer 1's options should be equal");

		    // Verify dropdown relationships for Customer2
		    Record customer2 = recordsIter.next().get();
		    List<String> expectedCustomer2BankingOptions = new ArrayList<>(Arrays.asList(commonBankingOption, bankingOptionCustomer2));
		    List<String> persistedCustomer2BankingOptions = customer2.getValue(customerBankingOptionId);
			Assertions.assertEquals(expectedCustomer2BankingOptions,persistedCustomer2BankingOptions , "Customer 2's options should be equal");
		} catch (Exception e) {
		    Assertions.fail("some exception while establishing relationship between new customer and new multiselect banking records :" + e);
		}
	}


	/**
	 * Persists three option rows first, then links two new customers to them by value, with the
	 * same moderator on both writes.
	 */
	@Test
    public void writeExistingRelatedField() throws Exception {
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
        PersistenceOption[] persistenceOptions = {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
        WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);

        // This record set writes to the referenced option form, not the customer form.
        RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);
        String existingBankOption1 = "1";
		String existingBankOption2 = "2";
		String existingBankOption3 = "3";
        Record bankOptionsRecord1 = Record.getInstance(new FormRecordStore(customerBankingOptionRefFormId));
        // Sequence numbers 1 to 3 are paired with values "1" to "3", the same values the customers
        // refer to below.
        bankOptionsRecord1.set(customerBankingOptionSeqNo,1);
		bankOptionsRecord1.set(customerBankingOptionValueId, existingBankOption1);
		
		Record bankOptionsRecord2 = Record.getInstance(new FormRecordStore(customerBankingOptionRefFormId));
		bankOptionsRecord2.set(customerBankingOptionSeqNo,2);
		bankOptionsRecord2.set(customerBankingOptionValueId, existingBankOption2); 

        Record bankOptionsRecord3 = Record.getInstance(new FormRecordStore(customerBankingOptionRefFormId));
		bankOptionsRecord3.set(customerBankingOptionSeqNo,3);
		bankOptionsRecord3.set(customerBankingOptionValueId, existingBankOption3); 

        wrs0.setWriteModerator(writeModerator);
        wrs0.addRecord(bankOptionsRecord1);
        wrs0.addRecord(bankOptionsRecord2);
		wrs0.addRecord(bankOptionsRecord3);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		// Reads the option rows back from the referenced form, selecting only sequence number and
		// value.
		RecordQuery rq0 = RecordQuery.getInstance(customerBankingOptionRefFormId);
		rq0.setDBSortOrder(true);
        rq0.addSelectField(FormFieldSet.getInstance(customerBankingOptionSeqNo,customerBankingOptionValueId));
		RecordSet accRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
		accRS.getRecords();
		
        Record customerRecord1 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(customerRecord1, customerForm);
        customerRecord1.set(customerIdId, 1L);
		// Customer 1 gets ["1","2"] through set followed by addValue.
		customerRecord1.set(customerBankingOptionId,List.of(existingBankOption1));
		customerRecord1.addValue(customerBankingOptionId, existingBankOption2);

		Record customerRecord2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customerRecord2, customerForm);
		customerRecord2.set(customerIdId, 2L);
		// Customer 2 uses addValue alone on a field that was never set, building ["1","3"] from
		// empty.
		customerRecord2.addValue(customerBankingOptionId, existingBankOption1);
		customerRecord2.addValue(customerBankingOptionId, existingBankOption3);

        RecordSet wrs1 = RecordSet.getInstance(customerFormId);
        wrs1.addRecord(customerRecord1);
		wrs1.addRecord(customerRecord2);
        // Here setWriteModerator follows addRecord, the reverse of the first test's order; both
        // happen before persistRecordSet.
        wrs1.setWriteModerator(writeModerator);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

        // reading records from db
        List<Record> insertedRecords = new ArrayList<>();
        insertedRecords.add(customerRecord1);
        insertedRecords.add(customerRecord2);
        List<Record> persistedRecords = new ArrayList<>();

        // Same two select fields as the first test: the customer columns for compare and the
        // related option rows for getValue.
        RecordQuery rq = RecordQuery.getInstance(customerFormId);
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));		
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerBankingOptionId), customerBankingOptionSeqNo,customerBankingOptionValueId));

        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> iter = wrs2.getRecords();
        while (iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            if (optionalRecord.isPresent()) {
                persistedRecords.add(optionalRecord.get());
            }
        }
		
        try {
            // compare checks the customer columns; the option lists are checked separately below.
            compare(insertedRecords, persistedRecords,customerForm,1);
        } catch (Exception e) {
            Assertions.fail("some exception :" + e);
        }
		
        try {
		    Iterator<Record> facIter = null;
		    // Restarts iteration from the first record; the first row read is taken as customer 1
		    // and the second as customer 2.
		    iter = wrs2.getRecords();
		    Record customer1 = iter.next().get();
		    List<String> expectedCustomer1BankingOptions = new ArrayList<>(Arrays.asList(existingBankOption1,existingBankOption2));
		    List<String> persistedCustomer1BankingOptions = customer1.getValue(customerBankingOptionId);
		    Assertions.assertEquals(expectedCustomer1BankingOptions,persistedCustomer1BankingOptions , "Customer 1 options should be equal");

		    // Verify relationship for Customer2
		    Record customer2 = iter.next().get();
		    // Customer 2 expects "1" then "3", matching the order in which its two addValue calls
		    // ran.
		    List<String> expectedCustomer2BankingOptions = new ArrayList<>(Arrays.asList(existingBankOption1,existingBankOption3));
		    List<String> persistedCustomer2BankingOptionss = customer2.getValue(customerBankingOptionId);
		    Assertions.assertEquals(expectedCustomer2BankingOptions,persistedCustomer2BankingOptionss , "Customer 2 options should be equal");
		} catch (Exception e) {
		    Assertions.fail("some exception while establishing relationship between new customer and existing multiselect banking options records :" + e);
		}
	}

	/**
	 * Writes the same option rows and customers as the previous test, but neither record set gets
	 * a write moderator, and only the per-customer lists are asserted, without compare.
	 */
	@Test
    public void writeExistingRecordLinkRelatedFieldTest() throws Exception {
        RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);
		String existingBankOption1 = "1";
		String existingBankOption2 = "2";
		String existingBankOption3 = "3";

        Record bankOpnrec1 = Record.getInstance(new FormRecordStore(customerBankingOptionRefFormId));
        bankOpnrec1.set(customerBankingOptionSeqNo, 1);
        bankOpnrec1.set(customerBankingOptionValueId, existingBankOption1);
		
		Record bankOpnrec2 = Record.getInstance(new FormRecordStore(customerBankingOptionRefFormId));
		bankOpnrec2.set(customerBankingOptionSeqNo, 2);
		bankOpnrec2.set(customerBankingOptionValueId,existingBankOption2); 

        Record bankOpnrec3 = Record.getInstance(new FormRecordStore(customerBankingOptionRefFormId));
		bankOpnrec3.set(customerBankingOptionSeqNo, 3);
		bankOpnrec3.set(customerBankingOptionValueId, existingBankOption3); 

        wrs0.addRecord(bankOpnrec1);
        wrs0.addRecord(bankOpnrec2);
		wrs0.addRecord(bankOpnrec3);

        // Option rows are persisted before any customer so the customers' values refer to rows
        // that already exist.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
        Record cusrec1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		cusrec1.set(customerIdId, 1L);
		cusrec1.set(customerBankingOptionId,List.of(existingBankOption1));
		cusrec1.addValue(customerBankingOptionId, existingBankOption2);

		Record cusrec2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec2, customerForm);
        cusrec2.set(customerIdId, 2L);
		cusrec2.addValue(customerBankingOptionId, existingBankOption1);
		cusrec2.addValue(customerBankingOptionId, existingBankOption3);

        RecordSet wrs1 = RecordSet.getInstance(customerFormId);
        wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);
        // The customer set is persisted with no moderator attached.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

        // reading records from db
        RecordQuery rq = RecordQuery.getInstance(customerFormId);
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
        // The second select field follows the multi-select relation so getValue returns the linked
        // values.
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerBankingOptionId), customerBankingOptionSeqNo,customerBankingOptionValueId));
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> iter = wrs2.getRecords();
        
		try {
			Iterator<Record> facIter = null;
			iter = wrs2.getRecords();
			// next().get() throws if a customer row is missing, and the catch reports it as a
			// failure.
			Record cus1 = iter.next().get();

			// Check if the banking options are equal for Customer 1
			List<String> expectedCus1BankingOpns = new ArrayList<>(Arrays.asList(existingBankOption1, existingBankOption2));
			List<String> persistedCus1BankingOpns = cus1.getValue(customerBankingOptionId);
			// The lists must match in order, as assertEquals on lists compares element by element.
			Assertions.assertEquals(expectedCus1BankingOpns, persistedCus1BankingOpns, "Customer 1's banking options should be equal");

			Record cus2 = iter.next().get();

			// Check if the banking options are equal for Customer 2
			List<String> expectedCus2BankingOpns = new ArrayList<>(Arrays.asList(existingBankOption1, existingBankOption3));
			List<String> persistedCus2BankingOpns = cus2.getValue(customerBankingOptionId);
			Assertions.assertEquals(expectedCus2BankingOpns, persistedCus2BankingOpns, "Customer 2's banking options should be equal");

		} catch (Exception e) {
			Assertions.fail("some exception while establishing relationship between new customer and existing banking option multiselect records :" + e);
		}

	}

	/*
	 * Verifies that values set, added and removed on a multiselect drop-down field of a record are saved and read back correctly.
	 */
	@Test
	public void writeRelatedFieldCombinationTest() throws Exception {
		// The moderator goes only on the customer record set, as this test writes no option rows
		// beforehand.
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
        PersistenceOption[] persistenceOptions = {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
        WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);

		// Define the sequence of banking options for the customers
		String bankOption1 = "1";
		String bankOption2 = "2";
		// These two values are added and then removed on both customers, so neither must appear in
		// the persisted lists.
		String doNotAdd = "555";
		String dummy = "777";
		String bankOption3 = "3";
		
		// Create customer records and add their banking options
		Record customerRecord1 = Record.getInstance(new FormRecordStore(customerFormId));
		// No customer id is set in this test, and the query below does not select one either.
		writeHelper.fillDefaultValues(customerRecord1, customerForm);
		Record customerRecord2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customerRecord2, customerForm);
		
		// Customer 1 trace: set gives [3,2,555,777], addValue gives [3,2,555,777,1], and the two
		// removes leave [3,2,1].
		List<Object> accList = new ArrayList<>();
		accList.add("3");
		accList.add("2");
		accList.add(doNotAdd);
		accList.add(dummy);
		customerRecord1.set(customerBankingOptionId, accList);
		customerRecord1.addValue(customerBankingOptionId, bankOption1);
		customerRecord1.removeValue(customerBankingOptionId, doNotAdd);
		customerRecord1.removeValue(customerBankingOptionId, dummy);
		// Customer 2 trace, built only by addValue: [3,2,555,777], and the two removes leave
		// [3,2].
		customerRecord2.addValue(customerBankingOptionId, bankOption3);
		customerRecord2.addValue(customerBankingOptionId, bankOption2);
		customerRecord2.addValue(customerBankingOptionId, doNotAdd);
		customerRecord2.addValue(customerBankingOptionId, dummy);
		customerRecord2.removeValue(customerBankingOptionId, doNotAdd);
		customerRecord2.removeValue(customerBankingOptionId, dummy);
		
		
		// Add banking options to records and save them to the database
		RecordSet wrs1 = RecordSet.getInstance(customerFormId);;
		wrs1.addRecord(customerRecord1);
		wrs1.addRecord(customerRecord2);
        wrs1.setWriteModerator(writeModerator);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		// Retrieve the records from the database
		RecordQuery recordQuery = RecordQuery.getInstance(customerFormId);
		// Only the default components are selected here, without the id, and no compare call
		// follows.
		recordQuery.addSelectField(FormFieldSet.getInstance(writeHelper.getDefaultFormComponentIds(customerForm)));
		recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerBankingOptionId), customerBankingOptionSeqNo, customerBankingOptionValueId));
		
		RecordSet readRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> readRecordsIter = readRecordSet.getRecords();
		
		// Verify that the banking options for each customer are correctly set
		readRecordsIter = readRecordSet.getRecords();
		// The first two rows read are taken as customer 1 and customer 2.
		Record persistedCustomer1 = readRecordsIter.next().get();
		Record persistedCustomer2 = readRecordsIter.next().get();
		
		// Define the expected sequence of banking options for each customer
		List<String> expectedCustomer1Options = new ArrayList<>();
		expectedCustomer1Options.add(bankOption1);
		expectedCustomer1Options.add(bankOption2);
		expectedCustomer1Options.add(bankOption3);
		
		// Customer 2 likewise expects ["2","3"], not the [3,2] order in which its values were
		// added.
		List<String> expectedCustomer2Options = new ArrayList<>();
		expectedCustomer2Options.add(bankOption2);
		expectedCustomer2Options.add(bankOption3);
		
		// Compare the expected and persisted banking options for each customer
		List<String> persistedCustomer1Options = persistedCustomer1.getValue(customerBankingOptionId);
		List<String> persistedCustomer2Options = persistedCustomer2.getValue(customerBankingOptionId);
		
		// Each assertion compares the full list in order, so a removed value that was stored
		// anyway also fails it.
		Assertions.assertEquals(expectedCustomer1Options, persistedCustomer1Options, "customer 1's bank options should be");
		Assertions.assertEquals(expectedCustomer2Options, persistedCustomer2Options, "customer 2's bank options should be");
		
	}

	
}
