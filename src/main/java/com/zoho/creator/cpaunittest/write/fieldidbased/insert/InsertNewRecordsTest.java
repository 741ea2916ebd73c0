/*
 * Tests which records RecordSet.getRecords() and getRecords(true) return for customer records
 * added with addRecord, before and after persisting. Each test fills customer records with
 * writeHelper defaults and a distinct customerIdId, then adds them to one RecordSet. It drains the
 * chosen iterator into a list, skipping absent Optionals, and passes that list with the expected
 * records to the inherited compare. Form data is cleared before and after each test.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class InsertNewRecordsTest extends WriteMeta {

	private static WriteTestFormHelper writeHelper;

	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	@BeforeEach
	public void clearDataBeforeTest() throws Exception {

		clearAllFormData();
	}

	@AfterEach
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}

	// This method will test insert record set right process and correctness of
	// records set while inserting into not-yet persisted recordset
	@Test
	public void insertIntoNewRecordSetTest() throws Exception {
		/**
		 * Use the Customer form for enteringdata into simple fields
		 * 
		 * Create a new recordset which contains 2 customer records without
		 * persisting it. Read the records back from the created RecordSet and
		 * compare them
		 * 
		 */

		RecordSet recordSet = RecordSet.getInstance(customerFormId);

		Record firstRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(firstRecord, customerForm);
		firstRecord.set(customerIdId, 1l);

		Record secondRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(secondRecord, customerForm);
		secondRecord.set(customerIdId, 2l);

		recordSet.addRecord(firstRecord);
		recordSet.addRecord(secondRecord);

		List<Record> expectedResult = Arrays.asList(firstRecord, secondRecord);
		List<Record> actualResult = new ArrayList<Record>();

		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		// The two assertions fix the contract under test: for a RecordSet that was never
		// persisted, getRecords() yields nothing, while getRecords(true) yields the added records.
		Assertions.assertFalse(iterator.hasNext(),
				"New RecordSet with newly inserted RecordSet should not return any records for getRecords()");

		iterator = recordSet.getRecords(true);
		Assertions.assertTrue(iterator.hasNext(),
				"New RecordSet with newly inserted RecordSet should return those records for getRecords(true)");
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				actualResult.add(optionalRecord.get());
			}
		}
		// The expected order is firstRecord then secondRecord, matching the addRecord calls at 435
		// and 436.
		compare(expectedResult, actualResult, customerForm, 0);

	}

	// Similar to above except that records have been persisted and
	// then additional records have been added
	@Test
	public void insertIntoExistingRecordSetTest() throws Exception {
		RecordSet recordSet = RecordSet.getInstance(customerFormId);

		Record firstRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(firstRecord, customerForm);
		firstRecord.set(customerIdId, 1l);

		recordSet.addRecord(firstRecord);
		// Only firstRecord is persisted; secondRecord is added afterwards, so getRecords() is
		// expected to give firstRecord alone and getRecords(true) to give both.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		Record secondRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(secondRecord, customerForm);
		secondRecord.set(customerIdId, 2l);

		recordSet.addRecord(secondRecord);

		List<Record> expectedResult = Collections.singletonList(firstRecord);
		List<Record> actualResult = new ArrayList<Record>();

		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				actualResult.add(optionalRecord.get());
			}
		}
		compare(expectedResult, actualResult, customerForm, 0);

		// Clearing stops the second pass from appending to the records collected in the first.
		actualResult.clear();
		// Arrays.asList gives a fixed-size list, which is enough here because the expected list is
		// only read.
		expectedResult = Arrays.asList(firstRecord, secondRecord);
		iterator = recordSet.getRecords(true);
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				actualResult.add(optionalRecord.get());
			}
		}
		compare(expectedResult, actualResult, customerForm, 0);

	}

}
