/*
 * Tests inserts into the customer form's multi-select lookup field customerFacilityDiffValueId,
 * which links each customer to several facility records. Each test builds facility and customer
 * records with writeHelper. It then fills the lookup through set, addValue or removeValue, using
 * new Record instances, re-read existing records, bare facility id values or a mix of these. The
 * records are persisted through the CPA_UNITTEST QueryManager, and the customers are queried back
 * together with their related facilities. The read-back rows are taken by position and checked
 * with the inherited compare against expected lists. clearAllFormData runs before and after every
 * test, and the positional reads assume the forms hold only what that test wrote.
 */
package com.zoho.creator.cpaunittest.write.insert;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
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

public class DiffValueInsertMSLookupFieldTest extends WriteMeta {

	/**
	 * Shared by all tests; assigned once in init before any test runs and never reassigned.
	 */
	private static WriteTestFormHelper writeHelper;

	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	@Before
	public void clearDataBeforeTest() throws Exception {
		// Runs again after each test, so every test starts and ends with the same form state
		// whatever order JUnit picks.
		clearAllFormData();
	}

	@After
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}

	@Test
	public void writeRFAsNewRecordInstanceTest() throws Exception {

		// customer records
		Record cusrec1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		// The customer id is the field that tells the two customers apart when they are read back
		// and compared.
		cusrec1.set(customerIdId, 1L);

		Record cusrec2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		cusrec2.set(customerIdId, 2L);

		// create new facility records to add
		Record faciltyrec = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(faciltyrec, facilityForm);
		faciltyrec.set(facilityIdId, 1L);
		faciltyrec.set(facilityTypeId, "1");

		Record facRecForCus1 = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(facRecForCus1, facilityForm);
		facRecForCus1.set(facilityIdId, 2L);
		facRecForCus1.set(facilityTypeId, "2");

		Record facRecForCus2 = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(facRecForCus2, facilityForm);
		// A separate instance with the same id and type as facRecForCus1, so each customer links
		// to its own new second facility while faciltyrec is shared by both customers.
		facRecForCus2.set(facilityIdId, 2L);
		facRecForCus2.set(facilityTypeId, "2");

		// set above records in customer records
		cusrec1.set(customerFacilityDiffValueId, faciltyrec);
		cusrec1.addValue(customerFacilityDiffValueId, facRecForCus1);

		// The same unsaved faciltyrec instance goes into both customers, so one persist call has
		// to resolve a single new related record referenced twice.
		cusrec2.set(customerFacilityDiffValueId, faciltyrec);
		cusrec2.addValue(customerFacilityDiffValueId, facRecForCus2);

		// persist customer records on the basis of above configuration
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		wrs.addRecord(cusrec1);
		wrs.addRecord(cusrec2);

		// A single persist carries the customers together with their new facility records, which
		// exist only as values inside the lookup field.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

		// collect list of records which should be inserted
		List<Record> insertedRecords = new ArrayList<Record>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);

		// get persisted customer records
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// The later code treats the first returned row as customer 1 and the second as customer 2,
		// so it depends on the order this flag produces.
		rq.setDBSortOrder(true);
		rq.addSelectField(FormFieldSet.getInstance(
				concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		// A second select field follows the one-step relationship path through the lookup, so each
		// returned customer carries related facility records with their default fields, id and
		// type, which the facility comparisons below need.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { customerFacilityDiffValueId }),
				concatenate(writeHelper.getDefaultFormComponentIds(facilityForm), facilityIdId, facilityTypeId)));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = wrs2.getRecords();
		List<Record> persistedRecords = new ArrayList<Record>();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			// Empty Optionals are skipped, so persistedRecords can be shorter than insertedRecords
			// if a row comes back empty; compare then sees lists of different sizes.
			if (optionalRecord.isPresent()) {
				persistedRecords.add(optionalRecord.get());
			}
		}

		// compare inserted records and persisted records
		try {
			compare(insertedRecords, persistedRecords, customerForm, 1);
		} catch (Exception e) {
			// Any exception from compare becomes a test failure that shows its text instead of an
			// error.
			Assert.fail("some exception :" + e.toString());
		}

		try {
			// test customer1 facilities
			List<Record> expectedCus1Facilities = new ArrayList<>(Arrays.asList(faciltyrec, facRecForCus1));
			List<Record> persistedCus1Facilities = new ArrayList<Record>();

			// The loop above has already exhausted the previous iterator, so a fresh one is
			// requested before reading customers by position.
			iter = wrs2.getRecords();
			// If fewer rows come back or the Optional is empty, next or get throws, and the catch
			// below turns that into a failure.
			Record cus1 = iter.next().get();
			// Yields the facilities linked through the multi-select field, which were loaded by
			// the relationship select field added to the query.
			Iterator<Record> facIter = cus1.getRelatedRecords(customerFacilityDiffValueId);
			while (facIter.hasNext()) {
				persistedCus1Facilities.add(facIter.next());
			}
			compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);

			// test customer2 facilities
			List<Record> expectedCus2Facilities = new ArrayList<>(Arrays.asList(faciltyrec, facRecForCus2));
			List<Record> persistedCus2Facilites = new ArrayList<>();

			Record cus2 = iter.next().get();
			facIter = cus2.getRelatedRecords(customerFacilityDiffValueId);
			while (facIter.hasNext()) {
				persistedCus2Facilites.add(facIter.next());
			}
			compare(expectedCus2Facilities, persistedCus2Facilites, facilityForm, 0);

			// test customer records
			List<Record> expectedCustomerRecords = new ArrayList<>(Arrays.asList(cusrec1, cusrec2));
			List<Record> persistedCustomerRecords = new ArrayList<>(Arrays.asList(cus1, cus2));
			compare(expectedCustomerRecords, persistedCustomerRecords, customerForm, 1);
		} catch (Exception e) {
			// Exceptions from the positional reads and the comparisons in this block all end up
			// here with one message.
			Assert.fail("some exception while establishing relationship between new customer and new facility records :"
					+ e.toString());
		}

	}

	@Test
	public void writeExistingRF() throws Exception {

		// facility records
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);

		Record facrec1 = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(facrec1, facilityForm);
		facrec1.set(facilityIdId, 1L);
		facrec1.set(facilityTypeId, "1");

		Record facrec2 = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(facrec2, facilityForm);
		facrec2.set(facilityIdId, 2L);
		facrec2.set(facilityTypeId, "2");

		Record facrec3 = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(facrec3, facilityForm);
		facrec3.set(facilityIdId, 3L);
		facrec3.set(facilityTypeId, "3");

		wrs0.addRecord(facrec1);
		wrs0.addRecord(facrec2);
		wrs0.addRecord(facrec3);

		// Facilities are stored first so the customers below can reference records that already
		// exist rather than new ones.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		// getting inserted facility records for lookup in customers
		RecordQuery rq0 = RecordQuery.getInstance(facilityFormId);
		rq0.setDBSortOrder(true);
		rq0.addSelectField(FormFieldSet.getInstance(
				concatenate(writeHelper.getDefaultFormComponentIds(facilityForm), facilityIdId, facilityTypeId)));

		// Re-reading gives records in their stored form, which are what the customer lookups
		// receive; the unsaved facrec instances are not used again.
		RecordSet accRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
		Iterator<Optional<Record>> iter0 = accRS.getRecords();
		Record exFacRec1 = iter0.next().get();
		Record exFacRec2 = iter0.next().get();
		Record exFacRec3 = iter0.next().get();

		// customer records
		Record cusrec1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		cusrec1.set(customerIdId, 1L);
		// Customer 1 starts with set and then appends, giving [exFacRec1, exFacRec2].
		cusrec1.set(customerFacilityDiffValueId, exFacRec1);
		cusrec1.addValue(customerFacilityDiffValueId, exFacRec2);

		Record cusrec2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		cusrec2.set(customerIdId, 2L);
		// Customer 2 uses addValue alone on an empty field, giving [exFacRec1, exFacRec3], so both
		// ways of starting the list are covered; exFacRec1 is shared by both customers.
		cusrec2.addValue(customerFacilityDiffValueId, exFacRec1);
		cusrec2.addValue(customerFacilityDiffValueId, exFacRec3);

		RecordSet wrs1 = RecordSet.getInstance(customerFormId);
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		// inserted records
		List<Record> insertedRecords = new ArrayList<Record>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);

		// persisted records
		List<Record> persistedRecords = new ArrayList<Record>();
		// get inserted customer records
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.setDBSortOrder(true);
		rq.addSelectField(FormFieldSet.getInstance(
				concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { customerFacilityDiffValueId }),
				concatenate(writeHelper.getDefaultFormComponentIds(facilityForm), facilityIdId, facilityTypeId)));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = wrs2.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				persistedRecords.add(optionalRecord.get());
			}
		}

		// compare inserted and persisted records
		try {
			compare(insertedRecords, persistedRecords, customerForm, 1);
		} catch (Exception e) {
			Assert.fail("some exception :" + e.toString());
		}

		try {
			// test customer1 facilities
			Iterator<Record> facIter = null;

			iter = wrs2.getRecords();
			Record cus1 = iter.next().get();
			List<Record> expectedCus1Facilities = new ArrayList<>(Arrays.asList(exFacRec1, exFacRec2));
			List<Record> persistedCus1Facilities = new ArrayList<Record>();

			facIter = cus1.getRelatedRecords(customerFacilityDiffValueId);
			while (facIter.hasNext()) {
				persistedCus1Facilities.add(facIter.next());
			}
			// Expected facilities are the re-read records, so values that the store fills in on
			// insert take part in the comparison as stored.
			compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);

			// test customer2 facilities

			Record cus2 = iter.next().get();
			List<Record> expectedCus2Facilities = new ArrayList<>(Arrays.asList(exFacRec1, exFacRec3));
			List<Record> persistedCus2Facilities = new ArrayList<Record>();

			facIter = cus2.getRelatedRecords(customerFacilityDiffValueId);
			while (facIter.hasNext()) {
				persistedCus2Facilities.add(facIter.next());
			}
			compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm, 0);

			// test customer records
			List<Record> expectedCustomerRecords = new ArrayList<>(Arrays.asList(cusrec1, cusrec2));
			List<Record> persistedCustomerRecords = new ArrayList<>(Arrays.asList(cus1, cus2));
			compare(expectedCustomerRecords, persistedCustomerRecords, customerForm, 1);
		} catch (Exception e) {
			Assert.fail("some exception while establishing relationship between new customer and existing facility records :"
					+ e.toString());
		}

	}

	@Test
	public void writeExistingFacilityIdValueFieldTest() throws Exception {

		// facility records
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);

		Record facrec1 = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(facrec1, facilityForm);
		facrec1.set(facilityIdId, 1L);
		facrec1.set(facilityTypeId, "1");

		Record facrec2 = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(facrec2, facilityForm);
		facrec2.set(facilityIdId, 2L);
		facrec2.set(facilityTypeId, "2");

		Record facrec3 = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(facrec3, facilityForm);
		facrec3.set(facilityIdId, 3L);
		facrec3.set(facilityTypeId, "3");

		wrs0.addRecord(facrec1);
		wrs0.addRecord(facrec2);
		wrs0.addRecord(facrec3);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		// getting inserted facility records for lookup in customers
		RecordQuery rq0 = RecordQuery.getInstance(facilityFormId);
		rq0.setDBSortOrder(true);
		rq0.addSelectField(FormFieldSet.getInstance(
				concatenate(writeHelper.getDefaultFormComponentIds(facilityForm), facilityIdId, facilityTypeId)));

		RecordSet accRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
		Iterator<Optional<Record>> iter0 = accRS.getRecords();
		Record exFacRec1 = iter0.next().get();
		Record exFacRec2 = iter0.next().get();
		Record exFacRec3 = iter0.next().get();

		// The cast assumes the stored facility id comes back as a Long; any other type throws
		// ClassCastException here, outside the try, and the test errors rather than fails.
		Long fac1Id = (Long) exFacRec1.getValue(facilityIdId);
		Long fac2Id = (Long) exFacRec2.getValue(facilityIdId);
		Long fac3Id = (Long) exFacRec3.getValue(facilityIdId);

		// customer records
		Record cusrec1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		cusrec1.set(customerIdId, 1L);
		// Here the lookup receives bare facility id values instead of records, so the persist has
		// to resolve each id to its existing facility row.
		cusrec1.set(customerFacilityDiffValueId, fac1Id);
		cusrec1.addValue(customerFacilityDiffValueId, fac2Id);

		Record cusrec2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		cusrec2.set(customerIdId, 2L);
		// As in the record-based test, customer 2 is built by addValue alone, now with ids 1 and
		// 3.
		cusrec2.addValue(customerFacilityDiffValueId, fac1Id);
		cusrec2.addValue(customerFacilityDiffValueId, fac3Id);

		RecordSet wrs1 = RecordSet.getInstance(customerFormId);
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		// get inserted customer records
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.setDBSortOrder(true);
		rq.addSelectField(FormFieldSet.getInstance(
				concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { customerFacilityDiffValueId }),
				concatenate(writeHelper.getDefaultFormComponentIds(facilityForm), facilityIdId, facilityTypeId)));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = wrs2.getRecords();

		// compare inserted and persisted records

		try {
			// test customer1 facilities
			Iterator<Record> facIter = null;

			iter = wrs2.getRecords();
			Record cus1 = iter.next().get();
			List<Record> expectedCus1Facilities = new ArrayList<>(Arrays.asList(exFacRec1, exFacRec2));
			List<Record> persistedCus1Facilities = new ArrayList<Record>();

			facIter = cus1.getRelatedRecords(customerFacilityDiffValueId);
			while (facIter.hasNext()) {
				persistedCus1Facilities.add(facIter.next());
			}
			compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);

			// test customer2 facilities

			Record cus2 = iter.next().get();
			List<Record> expectedCus2Facilities = new ArrayList<>(Arrays.asList(exFacRec1, exFacRec3));
			List<Record> persistedCus2Facilities = new ArrayList<Record>();

			facIter = cus2.getRelatedRecords(customerFacilityDiffValueId);
			while (facIter.hasNext()) {
				persistedCus2Facilities.add(facIter.next());
			}
			compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm, 0);

			// test customer records
			List<Record> expectedCustomerRecords = new ArrayList<>(Arrays.asList(cusrec1, cusrec2));
			List<Record> persistedCustomerRecords = new ArrayList<>(Arrays.asList(cus1, cus2));
			// This test uses 0 for the last compare argument on the customer rows, while the two
			// earlier tests use 1.
			compare(expectedCustomerRecords, persistedCustomerRecords, customerForm, 0);
		} catch (Exception e) {
			Assert.fail("some exception while establishing relationship between new customer and existing facility records :"
					+ e.toString());
		}

	}

	@Test
	public void writeRFCombinationTest() throws Exception {
		Record facRec1 = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(facRec1, facilityForm);
		facRec1.set(facilityIdId, 1L);
		facRec1.set(facilityTypeId, "1");

		Record facRec2 = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(facRec2, facilityForm);
		facRec2.set(facilityIdId, 2L);
		facRec2.set(facilityTypeId, "2");

		Record doNotAdd = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		doNotAdd.set(facilityIdId, 555L);
		// The ids 555 and 777 and their type strings mark rows that are stored but that the
		// removeValue calls below must take out of both customers' lookups.
		doNotAdd.set(facilityTypeId, "doNotAdd");

		Record dummy = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(dummy, facilityForm);
		dummy.set(facilityIdId, 777L);
		dummy.set(facilityTypeId, "dummy");

		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(facRec1);
		wrs0.addRecord(facRec2);
		wrs0.addRecord(doNotAdd);
		wrs0.addRecord(dummy);

		// facRec1 and facRec2 are not re-read; the same instances passed to this persist are used
		// below as the existing records.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		Record exfacRec1 = facRec1;
		Record exfacRec2 = facRec2;
		Long facRec2Id = (Long) exfacRec2.getValue(facilityIdId);

		// new facility record (non existing inserted row)
		Record newFacRec = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(newFacRec, facilityForm);
		newFacRec.set(facilityIdId, 3L);
		newFacRec.set(facilityTypeId, "3");

		// customer records to insert
		Record cusrec1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1, customerForm);

		Record cusrec2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2, customerForm);

		// record to satisfy accept instance set field as List and other instance add
		// field calls

		/**
		 * cusrec1.addValue -> existing inserted row cusrec1.set -> new row, Long value,
		 * List<Record>, Long and Record
		 */

		// adding new facilities in cusrec1 by CPA field accept (set)
		List<Object> accList = new ArrayList<>();
		accList.add(newFacRec);
		// The list mixes a new Record, a Long id, another Long id (555) and a Record (777), so one
		// set call covers both value kinds.
		accList.add(facRec2Id);

		// these values should not be added in result
		accList.add(doNotAdd.getValue(facilityIdId));
		accList.add(dummy);

		// The whole list is passed as one value to set.
		cusrec1.set(customerFacilityDiffValueId, accList);

		// add existing facility record by CPA field (addValue)
		cusrec1.addValue(customerFacilityDiffValueId, exfacRec1);

		// remove values from the set list
		cusrec1.removeValue(customerFacilityDiffValueId, doNotAdd);
		// doNotAdd was added to the list as its id 555 but is removed as a Record, while dummy is
		// removed in the same form it went in, so removal is tested across both kinds of value.
		cusrec1.removeValue(customerFacilityDiffValueId, dummy);

		// Customer 2 is built only with addValue: new record, existing record 2, then doNotAdd as
		// a Record and dummy as id 777.
		cusrec2.addValue(customerFacilityDiffValueId, newFacRec);
		cusrec2.addValue(customerFacilityDiffValueId, exfacRec2);

		// these values should not be added in result
		cusrec2.addValue(customerFacilityDiffValueId, doNotAdd);
		cusrec2.addValue(customerFacilityDiffValueId, dummy.getValue(facilityIdId));

		// Both removals pass ids, so doNotAdd, added as a Record, has to match its id 555, and
		// dummy matches its id 777.
		cusrec2.removeValue(customerFacilityDiffValueId, doNotAdd.getValue(facilityIdId));
		cusrec2.removeValue(customerFacilityDiffValueId, dummy.getValue(facilityIdId));

		// create record set to persist
		RecordSet wrs1 = RecordSet.getInstance(customerFormId);
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);

		// persist
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		// fetch previously persisted customer records for verification
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(writeHelper.getDefaultFormComponentIds(customerForm)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { customerFacilityDiffValueId }),
				concatenate(writeHelper.getDefaultFormComponentIds(facilityForm), facilityIdId, facilityTypeId)));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter1 = wrs2.getRecords();

		iter1 = wrs2.getRecords();

		Record perCus1 = iter1.next().get();
		Record perCus2 = iter1.next().get();

		// list containing expected rows to equal with persisted rows
		List<Record> expectedCus1FacRecords = new ArrayList<Record>();
		expectedCus1FacRecords.add(exfacRec1);
		expectedCus1FacRecords.add(exfacRec2);
		expectedCus1FacRecords.add(newFacRec);

		List<Record> persistedCus1FacRecords = new ArrayList<Record>();

		List<Record> expectedCus2FacRecords = new ArrayList<Record>();
		expectedCus2FacRecords.add(exfacRec2);
		expectedCus2FacRecords.add(newFacRec);

		List<Record> persistedCus2FacRecords = new ArrayList<Record>();

		// using persisted records from db get inserted facility records
		Iterator<Record> tempIter = perCus1.getRelatedRecords(customerFacilityDiffValueId);
		while (tempIter.hasNext()) {
			persistedCus1FacRecords.add(tempIter.next());
		}

		tempIter = perCus2.getRelatedRecords(customerFacilityDiffValueId);
		while (tempIter.hasNext()) {
			persistedCus2FacRecords.add(tempIter.next());
		}

		try {
			// compare customer records
			List<Record> expectedCustomerRecords = new ArrayList<>(Arrays.asList(cusrec1, cusrec2));
			List<Record> persistedCustomerRecords = new ArrayList<>(Arrays.asList(perCus1, perCus2));
			// The return value of this comparison is not checked, so it fails the test only by
			// throwing.
			compare(expectedCustomerRecords, persistedCustomerRecords, customerForm, 0);

			boolean a = compare(expectedCus1FacRecords, persistedCus1FacRecords, facilityForm, 0);
			boolean b = compare(expectedCus2FacRecords, persistedCus2FacRecords, facilityForm, 0);
			// Both facility comparisons must return true; the AssertionError raised here is an
			// Error, not an Exception, so the catch below does not absorb it.
			Assert.assertTrue("some suspicious mistakes :", a && b);
		} catch (Exception ex) {
			Assert.fail("some expect while adding multiple values by combination: " + ex.toString());
		}

	}
}
