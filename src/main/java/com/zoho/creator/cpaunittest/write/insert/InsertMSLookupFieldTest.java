/*
 * Integration tests that write customer records whose multi-select lookup field points at facility
 * records, persist them through QueryManager in the unit-test data context, and read them back to
 * check that the customers and their linked facilities round-trip. Each scenario lives in a util
 * method taking withRecordQuery, and a pair of @Test methods runs it once with a bare RecordSet
 * and once with a RecordSet fetched from a RecordQuery that selects the lookup field. The lookup
 * values are given as new unsaved Record instances, as persisted Records, as record link ids, or
 * as a mix with removals. Every readback query follows the lookup through a RelationshipPath so
 * that getRelatedRecords yields the facilities, and the checks go through the inherited compare
 * method. Form ids, field ids and form metadata come from WriteMeta, and data is wiped around each
 * test.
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
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class InsertMSLookupFieldTest extends WriteMeta {

	private static WriteTestFormHelper writeHelper;

	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	/**
	 * Wiping before each test means the readback queries see only the records that test wrote,
	 * which the code needs because it takes customers by position with iter.next().
	 */
	@Before
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}
	
	@After
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}
	
	/******************* WRITE RECORD FIELDS - MULTIPLE SELECT ******************/

	public void writeRFAsNewRecordInstanceUtil(boolean withRecordQuery) throws Exception {

		/**
		 * 1. Create two customer records and new facility records
		 * 2. Add facility instances to customer MS look up field
		 */

		Record cusrec1 = Record.getInstance(customerFormId);
		// Each record gets the helper's defaults first and its own id afterwards, so the explicit
		// id is the value that stays.
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		cusrec1.set(customerIdId, 1L);
		
		Record cusrec2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		cusrec2.set(customerIdId, 2L);
		
		Record faciltyrec = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(faciltyrec, facilityForm);
		faciltyrec.set(facilityIdId, 1L);
		faciltyrec.set(facilityTypeId, "1");
		
		// facRecForCus1 and facRecForCus2 are separate instances that both carry id 2 and type
		// "2"; each goes to only one customer, while faciltyrec is given to both.
		Record facRecForCus1 = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(facRecForCus1, facilityForm);
		facRecForCus1.set(facilityIdId, 2L);
		facRecForCus1.set(facilityTypeId, "2");
		
		Record facRecForCus2 = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(facRecForCus2, facilityForm);
		facRecForCus2.set(facilityIdId, 2L);
		facRecForCus2.set(facilityTypeId, "2");

		// set gives the lookup its first value and addValue puts in a second, so each customer
		// holds two facilities; the expected lists below are built from the same pairs.
		cusrec1.set(customerFacilityLookUpId, faciltyrec);
		cusrec1.addValue(customerFacilityLookUpId, facRecForCus1);

		cusrec2.set(customerFacilityLookUpId, faciltyrec);
		cusrec2.addValue(customerFacilityLookUpId, facRecForCus2);

		RecordSet wrs;

		// With withRecordQuery the target set comes from a query over the customer form whose
		// select fields include the lookup field; otherwise an empty RecordSet for the customer
		// form is used. Both paths then receive the same two records.
		if (withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(customerFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(
					concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId, customerFacilityLookUpId)));
			wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		} else {
			wrs = RecordSet.getInstance(customerFormId);
		}

		wrs.addRecord(cusrec1);
		wrs.addRecord(cusrec2);

		// One persist call writes both customers; the facility instances are never persisted on
		// their own here, so the readback below finds them only if they are written as part of the
		// lookup.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

		List<Record> insertedRecords = new ArrayList<>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);

		// second query - without passing record query to fetch the records

		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// The first FormFieldSet selects customer default fields plus the id; the second, scoped
		// by RelationshipPath on the lookup, selects facility default fields, id and type, so each
		// fetched customer carries its related facilities.
		rq.addSelectField(FormFieldSet.getInstance(
				concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));

		rq.addSelectField(
				FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId), concatenate(
						writeHelper.getDefaultFormComponentIds(facilityForm), facilityIdId, facilityTypeId)));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter = wrs2.getRecords();
		List<Record> persistedRecords = new ArrayList<>();

		// Empty Optionals are skipped, so persistedRecords holds only the customers actually
		// present.
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				persistedRecords.add(optionalRecord.get());
			}
		}

		// validating customer records - only id field

		try {
			// The catch turns only an Exception into a test failure with its text; an
			// AssertionError thrown inside is an Error and passes through unchanged.
			compare(insertedRecords, persistedRecords, customerForm, 1);
		} catch (Exception e) {
			Assert.fail("some exception :" + e.toString());
		}

		// comparing look up values for both customer records

		
		/**
		 * establishing relationship between customer and facility records
		 */

		try {
			List<Record> expectedCus1Facilities = new ArrayList<>(Arrays.asList(faciltyrec, facRecForCus1));
			List<Record> persistedCus1Facilities = new ArrayList<>();

			// A fresh iterator is needed because the earlier one was drained. The first fetched
			// record is taken as customer 1 and the second as customer 2, which holds only while
			// fetch order matches insertion order; a missing record makes next() or Optional.get
			// throw NoSuchElementException, reported by the Assert.fail below.
			iter = wrs2.getRecords();

			// iterating over two records together and handling them
			// alone

			Record cus1 = iter.next().get();

			// getRelatedRecords walks the facilities loaded through the RelationshipPath; draining
			// it into a list lets compare match them against the two instances put into the
			// lookup.
			Iterator<Record> facIter = cus1.getRelatedRecords(customerFacilityLookUpId);
			while (facIter.hasNext()) {
				persistedCus1Facilities.add(facIter.next());
			}

			compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);

			// validating second record

			List<Record> expectedCus2Facilities = new ArrayList<>(Arrays.asList(faciltyrec, facRecForCus2));
			List<Record> persistedCus2Facilites = new ArrayList<>();
			Record cus2 = iter.next().get();

			facIter = cus2.getRelatedRecords(customerFacilityLookUpId);
			while (facIter.hasNext()) {
				persistedCus2Facilites.add(facIter.next());
			}

			compare(expectedCus2Facilities, persistedCus2Facilites, facilityForm, 0);

			// comparing customer records

			List<Record> expectedCustomerRecords = new ArrayList<>(Arrays.asList(cusrec1, cusrec2));
			// After both facility checks, the fetched customers are compared as a pair against the
			// locally built customers.
			List<Record> persistedCustomerRecords = new ArrayList<>(Arrays.asList(cus1, cus2));

			compare(expectedCustomerRecords, persistedCustomerRecords, customerForm, 1);

		} catch (Exception e) {
			Assert.fail("some exception while establishing relationship between new customer and new facility records :" + e.toString());
		}

	}

	/**
	 * Runs the new-instance scenario with a bare RecordSet as the insert target.
	 */
	@Test
	public void writeRFAsNewRecordInstanceTest() throws Exception {

		writeRFAsNewRecordInstanceUtil(false);

	}

	/**
	 * Runs the same scenario with a query-backed RecordSet as the insert target.
	 */
	@Test
	public void writeRFAsNewRecordInstanceWITHRECORDQUERYTest() throws Exception {

		writeRFAsNewRecordInstanceUtil(true);

	}

	/**
	 * The lookup is filled with facility Records that were persisted first and read back, not with
	 * new instances.
	 */
	public void writeExistingRFUtil(boolean withRecordQuery) throws Exception {

		/**
		 * two steps 1. add three facilities first and fetch 2. fetched rfs are
		 * assigned to two customer records
		 */

		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);

		// Three facilities with ids 1 to 3 and matching type strings are persisted in one set
		// before any customer exists.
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

		RecordQuery rq0 = RecordQuery.getInstance(facilityFormId);
		// The three next() calls below take the results in the order this query returns them;
		// exactly three rows exist because the form was cleared before the test.
		rq0.setDBSortOrder(true);
		rq0.addSelectField(FormFieldSet.getInstance(facilityIdId, facilityTypeId));

		RecordSet accRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);

		Iterator<Optional<Record>> iter0 = accRS.getRecords();

		// These are fetched copies, so they carry whatever persistence stored; if fewer than three
		// rows come back, next() or get() throws NoSuchElementException outside any try block and
		// the test errors.
		Record exFacRec1 = iter0.next().get();
		Record exFacRec2 = iter0.next().get();
		Record exFacRec3 = iter0.next().get();

		
		/**
		 * 2. two customer records are added with the fetched facility records
		 */

		Record cusrec1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		cusrec1.set(customerIdId, 1L);

		// Customer 1 links facilities 1 and 2, customer 2 links 1 and 3, so facility 1 is shared
		// by both.
		cusrec1.set(customerFacilityLookUpId, exFacRec1);
		cusrec1.addValue(customerFacilityLookUpId, exFacRec2);

		Record cusrec2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		cusrec2.set(customerIdId, 2L);

		// Customer 2 uses addValue for both entries with no set first; the expected list below
		// still holds both facilities.
		cusrec2.addValue(customerFacilityLookUpId, exFacRec1);
		cusrec2.addValue(customerFacilityLookUpId, exFacRec3);

		RecordSet wrs1 = null;

		// The target set is obtained in the same two ways as in the new-instance scenario.
		if (withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(customerFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(
					concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId, customerFacilityLookUpId)));
			wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
			
		} else {
			wrs1 = RecordSet.getInstance(customerFormId);
		}

		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		List<Record> insertedRecords = new ArrayList<>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);

		// fetching records from DB, validated against the inserted records

		List<Record> persistedRecords = new ArrayList<>();

		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(
				concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));

		// This readback selects only facility id and type through the relationship, without the
		// facility default fields used in the new-instance scenario.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId),
				facilityIdId, facilityTypeId));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter = wrs2.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				persistedRecords.add(optionalRecord.get());
			}
		}

		// validating customer records - only id field

		try {
			compare(insertedRecords, persistedRecords, customerForm, 1);
		} catch (Exception e) {
			Assert.fail("some exception :" + e.toString());
		}

		// comparing look up values for both customer records

		try {
			// handling customer record 1

			Iterator<Record> facIter = null;
			iter = wrs2.getRecords();
			Record cus1 = iter.next().get();

			// The expected facilities are the fetched exFacRec instances: 1 with 2 for customer 1,
			// then 1 with 3 for customer 2.
			List<Record> expectedCus1Facilities = new ArrayList<>(Arrays.asList(exFacRec1, exFacRec2));
			List<Record> persistedCus1Facilities = new ArrayList<>();

			facIter = cus1.getRelatedRecords(customerFacilityLookUpId);
			while (facIter.hasNext()) {
				persistedCus1Facilities.add(facIter.next());
			}

			compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);

			Record cus2 = iter.next().get();

			List<Record> expectedCus2Facilities = new ArrayList<>(Arrays.asList(exFacRec1, exFacRec3));
			List<Record> persistedCus2Facilities = new ArrayList<>();

			facIter = cus2.getRelatedRecords(customerFacilityLookUpId);
			while (facIter.hasNext()) {
				persistedCus2Facilities.add(facIter.next());
			}

			compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm, 0);

			// comparing customer records

			List<Record> expectedCustomerRecords = new ArrayList<>(Arrays.asList(cusrec1, cusrec2));
			List<Record> persistedCustomerRecords = new ArrayList<>(Arrays.asList(cus1, cus2));

			compare(expectedCustomerRecords, persistedCustomerRecords, customerForm, 1);

		} catch (Exception e) {
			Assert.fail("some exception while establishing relationship between new customer and existing facility records :" + e.toString());
		}

	}

	@Test
	public void writeExistingRFTest() throws Exception {

		writeExistingRFUtil(false);

	}

	@Test
	public void writeExistingRFWITHRECORDQUERYtest() throws Exception {

		writeExistingRFUtil(true);

	}

	/**
	 * The same three persisted facilities are linked by their record link id values instead of by
	 * Record objects.
	 */
	public void writeExistingRecordLinkRUtil(boolean withRecordQuery) throws Exception {

		/**
		 * two steps 1. add three facilities first and fetch 2. fetched rfs are
		 * assigned to two customer records
		 */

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

		RecordQuery rq0 = RecordQuery.getInstance(facilityFormId);
		rq0.setDBSortOrder(true);
		rq0.addSelectField(FormFieldSet.getInstance(facilityIdId, facilityTypeId));

		RecordSet accRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);

		Iterator<Optional<Record>> iter0 = accRS.getRecords();

		Record exFacRec1 = iter0.next().get(); 
		Record exFacRec2 = iter0.next().get();
		Record exFacRec3 = iter0.next().get();

		/**
		 * two customer records are added with record links
		 */
		Long fac1RLId = (Long) exFacRec1.getValue(facilityRecordLinkId);
		// Each id is read from the fetched record's facilityRecordLinkId field and cast to Long; a
		// value of another type would throw ClassCastException here, before any try block.
		Long fac2RLId = (Long) exFacRec2.getValue(facilityRecordLinkId);
		Long fac3RLId = (Long) exFacRec3.getValue(facilityRecordLinkId);

		Record cusrec1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		cusrec1.set(customerIdId, 1L);

		// The Long ids give the same pairs as the persisted-record scenario (1 with 2, then 1 with
		// 3), so the readback is expected to return the records those ids were read from.
		cusrec1.set(customerFacilityLookUpId, fac1RLId);
		cusrec1.addValue(customerFacilityLookUpId, fac2RLId);

		Record cusrec2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		cusrec2.set(customerIdId, 2L);

		cusrec2.addValue(customerFacilityLookUpId, fac1RLId);
		cusrec2.addValue(customerFacilityLookUpId, fac3RLId);
		
		RecordSet wrs1;
		
		if (withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(customerFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(
					concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId, customerFacilityLookUpId)));
			wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
			
		} else {
			wrs1 = RecordSet.getInstance(customerFormId);
		}

		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		// fetching records from DB, validated against the inserted records

		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(
				concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));

		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId),
				facilityIdId, facilityTypeId));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter = wrs2.getRecords();

		

		try {
			// handling customer record 1

			Iterator<Record> facIter = null;
			iter = wrs2.getRecords();

			Record cus1 = iter.next().get();

			List<Record> expectedCus1Facilities = new ArrayList<>(Arrays.asList(exFacRec1, exFacRec2));
			List<Record> persistedCus1Facilities = new ArrayList<>();

			facIter = cus1.getRelatedRecords(customerFacilityLookUpId);
			while (facIter.hasNext()) {
				persistedCus1Facilities.add(facIter.next());
			}

			compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);

			Record cus2 = iter.next().get();

			List<Record> expectedCus2Facilities = new ArrayList<>(Arrays.asList(exFacRec1, exFacRec3));
			List<Record> persistedCus2Facilities = new ArrayList<>();

			facIter = cus2.getRelatedRecords(customerFacilityLookUpId);
			while (facIter.hasNext()) {
				persistedCus2Facilities.add(facIter.next());
			}

			compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm, 0);

			// comparing customer records

			List<Record> expectedCustomerRecords = new ArrayList<>(Arrays.asList(cusrec1, cusrec2));
			List<Record> persistedCustomerRecords = new ArrayList<>(Arrays.asList(cus1, cus2));

			compare(expectedCustomerRecords, persistedCustomerRecords, customerForm, 0);

		} catch (Exception e) {
			Assert.fail("some exception while establishing relationship between new customer and existing facility records :" + e.toString());
		}

	}

	@Test
	public void writeExistingRecordLinkRFTest() throws Exception {

		writeExistingRecordLinkRUtil(false);

	}

	@Test
	public void writeExistingRecordLinkRFWITHRECORDQUERYtest() throws Exception {

		writeExistingRecordLinkRUtil(true);

	}

	/**
	 * 1. new fac instance, existing record, record links are added by combination
	 * of all three types. used only facility form as parent form into account 
	 */

	public void writeRFCombinationUtil(boolean withRecordQuery) throws Exception {

		// first create and persist the facilities, two of them are added to customer instances

		Record facRec1 = Record.getInstance(facilityFormId);
		// facRec1 and facRec2 are persisted and then reused as existing facilities; doNotAdd and
		// dummy are persisted too so they have record link ids, but every path that puts them on a
		// customer later removes them.
		writeHelper.fillDefaultValues(facRec1, facilityForm);
		facRec1.set(facilityIdId, 1L);
		facRec1.set(facilityTypeId, "1");

		Record facRec2 = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(facRec2, facilityForm);
		facRec2.set(facilityIdId, 2L);
		facRec2.set(facilityTypeId, "2");
		
		//adding these over facility form records, but not over customer forms

		Record doNotAdd = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		doNotAdd.set(facilityIdId, 555L);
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

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		// These are aliases of the instances just passed to persistRecordSet, not fetched copies,
		// so facRec2RLId is read from that same instance rather than from a query result.
		Record exfacRec1 = facRec1;
		Record exfacRec2 = facRec2;

		Long facRec2RLId = (Long) exfacRec2.getValue(facilityRecordLinkId);

		// new record instance is added

		Record newFacRec = Record.getInstance(facilityFormId);
		// newFacRec is never persisted on its own; it goes into both customers' lookups and
		// appears in both expected lists.
		newFacRec.set(facilityIdId, 3L);
		newFacRec.set(facilityTypeId, "3");
		writeHelper.fillDefaultValues(newFacRec, facilityForm);

		// adding customer records by all three types of values

		Record cusrec1 = Record.getInstance(customerFormId);
		// These customers get no customerIdId value, and the readback query below selects only
		// customer default fields.
		writeHelper.fillDefaultValues(cusrec1, customerForm);

		Record cusrec2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2, customerForm);

		// The list mixes all three kinds of value: a new Record, facRec2's Long link id,
		// doNotAdd's link id and the dummy Record.
		List<Object> accList = new ArrayList<>();
		accList.add(newFacRec);
		accList.add(facRec2RLId);
		// RL id of the record doNotAdd
		accList.add(doNotAdd.getValue(facilityRecordLinkId));
		// dummy record is added, but should not be included in insertion

		accList.add(dummy);

		// Trace for customer 1: the four-value list plus exfacRec1 makes five entries; removing
		// doNotAdd by Record is expected to drop the entry added as its link id, and removing
		// dummy drops the dummy Record, leaving newFacRec, facRec2's link id and exfacRec1, the
		// three in expectedCus1FacRecords.
		cusrec1.set(customerFacilityLookUpId, accList);
		cusrec1.addValue(customerFacilityLookUpId, exfacRec1);
		cusrec1.removeValue(customerFacilityLookUpId, doNotAdd);
		cusrec1.removeValue(customerFacilityLookUpId, dummy);

		// Trace for customer 2: newFacRec, exfacRec2, doNotAdd as a Record and dummy's link id
		// make four entries; removing doNotAdd and dummy by link id leaves two, matching
		// expectedCus2FacRecords. Removal is thus expected to match a value whether it was added
		// as a Record or as a link id.
		cusrec2.addValue(customerFacilityLookUpId, newFacRec);
		cusrec2.addValue(customerFacilityLookUpId, exfacRec2);
		cusrec2.addValue(customerFacilityLookUpId, doNotAdd);
		// dummy record's addition and deletion is done on RL Id, will be
		// removed
		// while inserting

		cusrec2.addValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId));
		cusrec2.removeValue(customerFacilityLookUpId, doNotAdd.getValue(facilityRecordLinkId));
		cusrec2.removeValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId));

		RecordSet wrs1;

		if (withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(customerFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(
					concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId, customerFacilityLookUpId)));
			wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		} else {
			wrs1 = RecordSet.getInstance(customerFormId);
		}
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		// starting validation for records

		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		// Customer fields come from default component ids only; facility fields are selected
		// through the lookup's RelationshipPath with defaults, id and type.
		rq1.addSelectField(FormFieldSet.getInstance(writeHelper.getDefaultFormComponentIds(customerForm)));

		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId),
				concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),
						facilityIdId, facilityTypeId)));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);

		Iterator<Optional<Record>> iter1 = wrs2.getRecords();

		iter1 = wrs2.getRecords();
		// Customers are taken by position, first as perCus1 and second as perCus2, which relies on
		// the readback order matching the order the two were persisted in.
		Record perCus1 = iter1.next().get();
		Record perCus2 = iter1.next().get();

		// comparing facility records - existing facilities

		List<Record> expectedCus1FacRecords = new ArrayList<>();
		// The related records are collected outside the try block, so an exception while
		// collecting them errors the test instead of reaching the Assert.fail below.
		expectedCus1FacRecords.add(exfacRec1);
		expectedCus1FacRecords.add(exfacRec2);
		// adding the new facility record - should same with the one added
		// to customer1 instance

		expectedCus1FacRecords.add(newFacRec);
		List<Record> persistedCus1FacRecords = new ArrayList<>();

		// customer2 facility records

		List<Record> expectedCus2FacRecords = new ArrayList<>();
		expectedCus2FacRecords.add(exfacRec2);
		expectedCus2FacRecords.add(newFacRec);
		List<Record> persistedCus2FacRecords = new ArrayList<>();

		// customer1 fac records

		Iterator<Record> tempIter;
		tempIter = perCus1.getRelatedRecords(customerFacilityLookUpId);
		while (tempIter.hasNext()) {
			persistedCus1FacRecords.add(tempIter.next());
		}

		// customer2 facility records

		tempIter = perCus2.getRelatedRecords(customerFacilityLookUpId);
		while (tempIter.hasNext()) {
			persistedCus2FacRecords.add(tempIter.next());
		}

		// validation

		try {

			// validating customer records and their facility records

			List<Record> expectedCustomerRecords = new ArrayList<>(Arrays.asList(cusrec1, cusrec2));
			List<Record> persistedCustomerRecords = new ArrayList<>(Arrays.asList(perCus1, perCus2));

			compare(expectedCustomerRecords, persistedCustomerRecords, customerForm, 0);

			// Here the boolean results of compare are kept and asserted together, so a false from
			// either facility comparison fails the test even when no exception is thrown.
			boolean a = compare(expectedCus1FacRecords, persistedCus1FacRecords, facilityForm, 0);

			boolean b = compare(expectedCus2FacRecords, persistedCus2FacRecords, facilityForm, 0);

			Assert.assertTrue("some suspicious mistakes :", (a && b));

		} catch (Exception ex) {

			Assert.fail("some expect while adding multiple values by combination: " + ex.toString());
		}

	}

	/**
	 * Facility records are collected in a RecordSet of their own, but only the customer set is
	 * ever persisted.
	 */
	@Test
	public void writeRecordWithRelatedMSFormRecordTest() throws Exception {

		RecordSet customerRecordSet = RecordSet.getInstance(customerFormId);

		RecordSet facilityRelatedFormRecordSet = RecordSet.getInstance(facilityFormId);

		Record customerRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customerRecord, customerForm);
		
		customerRecord.set(customerIdId, 101L);

		Record facilityRecord1 = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(facilityRecord1, facilityForm);

		facilityRecord1.set(facilityIdId, 501L);
		facilityRecord1.set(facilityTypeId, "501");

		Record facilityRecord2 = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(facilityRecord2, facilityForm);
		
		facilityRecord2.set(facilityIdId, 502L);
		facilityRecord2.set(facilityTypeId, "502");

		facilityRelatedFormRecordSet.addRecord(facilityRecord1);
		facilityRelatedFormRecordSet.addRecord(facilityRecord2);

		// getRecords(true) walks the two facilities in the unsaved set, and each present one is
		// added to the customer's lookup, so the customer ends with facilities 501 and 502.
		Iterator<Optional<Record>> facilityRecords = facilityRelatedFormRecordSet.getRecords(true);

		while (facilityRecords.hasNext()) {
			Optional<Record> optionalRecord = facilityRecords.next();
			if (optionalRecord.isPresent()) {
				Record facilityRecord = optionalRecord.get();
				customerRecord.addValue(customerFacilityLookUpId, facilityRecord);
			}
		}

		customerRecordSet.addRecord(customerRecord);
		
		try {
			// A persist exception becomes a test failure carrying its text, and since Assert.fail
			// throws, the readback below runs only after a successful persist.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(customerRecordSet);
			
		} catch (Exception e) {
			Assert.fail("Could not insert records : " + e.toString());
		}
		
		/**
		 * Querying persisted records
		 */
		
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(
				concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));

		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId),
				concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),
						facilityIdId, facilityTypeId)));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		try {
			
			// The expected facilities are the unsaved local instances, and the fetched customer's
			// related records are compared with them.
			List<Record> expectedCustomerFacilities = new ArrayList<>(Arrays.asList(facilityRecord1, facilityRecord2));	
			List<Record> persistedCustomerFacilities = new ArrayList<>();

			Iterator<Optional<Record>> records = wrs2.getRecords();

			// Only one customer exists after the clear, so the first fetched record is the one
			// inserted here.
			Record customer = records.next().get();

			Iterator<Record> facIter = customer.getRelatedRecords(customerFacilityLookUpId);
			while (facIter.hasNext()) {
				persistedCustomerFacilities.add(facIter.next());
			}
			
			List<Record> expectedCustomerRecords = new ArrayList<>(Collections.singletonList(customerRecord));
			List<Record> persistedCustomerRecords = new ArrayList<>(Collections.singletonList(customer));
			
			compare(expectedCustomerFacilities, persistedCustomerFacilities, facilityForm, 0);
			compare(expectedCustomerRecords, persistedCustomerRecords, customerForm, 1);

		} catch (Exception e) {
			Assert.fail("The records inserted do not match the fetched records : " + e.toString());
		}
	}

	@Test
	public void writeRFCombinationTest() throws Exception {

		// Both variants share the same expectations; only the source of the insert record set
		// differs.
		writeRFCombinationUtil(false);

	}

	@Test
	public void writeRFCombinationWITHRECORDQUERYtest() throws Exception {

		writeRFCombinationUtil(true);

	}

}
