/*
 * Tests, against the unit-test data context, that a multi-select lookup field on customer records
 * can be changed through records read back by a RecordQuery, and that the stored relations then
 * match. Each test persists ten facility records, then two customers linked to some of them, and
 * reads the customers back in database order. It edits the lookup with addValue, removeValue or
 * set, persists the edited set and queries again with the related facility fields. The relations
 * read back are checked against an expected facility list per customer through the inherited
 * compare, and form data is cleared before and after each test.
 */
package com.zoho.creator.cpaunittest.write.update;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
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
 * Holds four scenarios built from the same setup steps; the form ids, field ids, form handles,
 * clearAllFormData and compare all come from WriteMeta.
 */
public class UpdateMSLookupFieldWithRecordQueryTest extends WriteMeta {

	/**
	 * Shared helper that fills default values into records and supplies a form's default field
	 * ids; assigned once for the whole class in init.
	 */
	private static WriteTestFormHelper writeHelper;
	
	/**
	 * Runs once before any test, so writeHelper is already set when the tests and their setup use
	 * it.
	 */
	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	/**
	 * Clearing before each test matters because every test takes the first two customers the query
	 * returns as the two it just created.
	 */
	@Before
	public void clearDataBeforeTest()
			throws Exception {
		clearAllFormData();
	}
	
	/**
	 * Clearing again afterwards leaves the forms empty for whatever runs next, so no test sees
	 * rows left by another.
	 */
	@After
	public void clearDataAfterTest()
			throws Exception {
		clearAllFormData();
	}
	
	/**
	 * Edits both customers with interleaved addValue and removeValue calls, passing facilities
	 * either as Record objects or as the value of their facilityRecordLinkId field, then checks
	 * the stored relations.
	 */
	@Test
	public void updateAddValueRemoveValueTest() throws Exception {

		// Facility records to populate in Database
		Record a = Record.getInstance(facilityFormId);
		a.set(this.facilityTypeId, "a");
		a.set(this.facilityIdId, 1L);
		writeHelper.fillDefaultValues(a, facilityForm);
		
		Record b = Record.getInstance(facilityFormId);
		b.set(this.facilityIdId, 2L);
		b.set(this.facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);
		
		Record c = Record.getInstance(facilityFormId);
		c.set(this.facilityIdId, 3L);
		c.set(this.facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);
		
		Record d = Record.getInstance(facilityFormId);
		d.set(this.facilityIdId, 4L);
		d.set(this.facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);
		
		Record e = Record.getInstance(facilityFormId);
		e.set(this.facilityIdId, 5L);
		e.set(this.facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);
		
		Record f = Record.getInstance(facilityFormId);
		f.set(this.facilityIdId, 6L);
		f.set(this.facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);
		
		Record g = Record.getInstance(facilityFormId);
		g.set(this.facilityIdId, 7L);
		g.set(this.facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);
		
		Record h = Record.getInstance(facilityFormId);
		h.set(this.facilityIdId, 8L);
		h.set(this.facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		Record doNotAdd = Record.getInstance(facilityFormId);
		doNotAdd.set(this.facilityIdId, 555L);
		doNotAdd.set(this.facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		Record dummy = Record.getInstance(facilityFormId);
		dummy.set(this.facilityIdId, 777L);
		dummy.set(this.facilityTypeId, "dummy");
		writeHelper.fillDefaultValues(dummy, facilityForm);
		
		//populate facility form with 10 records
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		// doNotAdd and dummy are stored with the others but linked to neither customer at first;
		// they are used only for the add-then-remove steps further down.
		wrs0.addRecord(a);
		wrs0.addRecord(b);
		wrs0.addRecord(c);
		wrs0.addRecord(d);
		wrs0.addRecord(e);
		wrs0.addRecord(f);
		wrs0.addRecord(g);
		wrs0.addRecord(h);
		wrs0.addRecord(doNotAdd);
		wrs0.addRecord(dummy);
		// Facilities are persisted before the customers that link to them, and every read and
		// write uses the same CPA_UNITTEST data context.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//customer records with facility multi select field filled
		List<Object> recList = new ArrayList<Object>(Arrays.asList(a,b,c,d));
		// cus1 starts linked to a, b, c, d from recList plus e and f added on top, six facilities
		// in all.
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerFacilityLookUpId, recList);
		// addValue after set extends the value taken from recList rather than replacing it, as the
		// six facilities cus2 keeps in dropRelationsBySettingNull confirm.
		cus1.addValue(customerFacilityLookUpId, e);
		cus1.addValue(customerFacilityLookUpId, f);
		
		// cus2 starts with a, b, c, d plus g and h, so the two customers share four facilities.
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerFacilityLookUpId, recList);
		cus2.addValue(customerFacilityLookUpId, g);
		cus2.addValue(customerFacilityLookUpId, h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//Update Multiselect field to add value and remove value
		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		// Database sort order lets the code take the first record as cus1 and the second as cus2;
		// only the lookup field is selected, since that is the only field being edited.
		updateQuery.setDBSortOrder(true);
		updateQuery.addSelectField(FormFieldSet.getInstance(customerFacilityLookUpId));
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		// next() throws if fewer than two customers come back, and get() throws if the Optional is
		// empty.
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		
		//create a new facility value to add
		Record newFacility = Record.getInstance(facilityFormId);
		// newFacility is never put in a facility RecordSet; it is handed to the lookup as an
		// unsaved Record. Its fields are set after fillDefaultValues, so it holds the id value 8,
		// the same as h, whatever default was filled.
		writeHelper.fillDefaultValues(newFacility, facilityForm);
		newFacility.set(facilityIdId, 8L);
		newFacility.set(facilityTypeId, "newFacility");
		
		//remove values and add values for new and existing facility
		upCus1.removeValue(customerFacilityLookUpId, c);
		// Trace for cus1: from a, b, c, d, e, f, removing c and d leaves a, b, e, f; adding
		// newFacility, g and h gives seven. a and b are already linked, and doNotAdd and dummy are
		// each added and then removed, so the expected list is a, b, e, f, g, h, newFacility.
		upCus1.removeValue(customerFacilityLookUpId, d.getValue(facilityRecordLinkId));
		upCus1.addValue(customerFacilityLookUpId, newFacility);
		upCus1.addValue(customerFacilityLookUpId, g);
		// h is added by its link value while a and b below are re-added as Record and link value;
		// the expected list holds each of a and b only once.
		upCus1.addValue(customerFacilityLookUpId, h.getValue(facilityRecordLinkId));
		upCus1.addValue(customerFacilityLookUpId, a);
		upCus1.addValue(customerFacilityLookUpId, b.getValue(facilityRecordLinkId));
		upCus1.addValue(customerFacilityLookUpId, doNotAdd); //add to test insert not happen when removeValue and addValue happen in same record
		upCus1.removeValue(customerFacilityLookUpId, doNotAdd.getValue(facilityRecordLinkId));
		upCus1.addValue(customerFacilityLookUpId, dummy);
		upCus1.removeValue(customerFacilityLookUpId, dummy); //add and remove value of new record in same record
		// updateRecord registers the edited record with wrs1; the edits are written when wrs1 goes
		// to persistRecordSet below.
		wrs1.updateRecord(upCus1);
		
		//remove and add values for another customer
		upCus2.removeValue(customerFacilityLookUpId, a);
		// Trace for cus2: from a, b, c, d, g, h, removing a and b leaves c, d, g, h. Adding
		// newFacility, e and f gives seven, and doNotAdd and dummy are added and removed again,
		// giving c, d, e, f, g, h, newFacility.
		upCus2.removeValue(customerFacilityLookUpId, b.getValue(facilityRecordLinkId));
		upCus2.addValue(customerFacilityLookUpId, newFacility);
		upCus2.addValue(customerFacilityLookUpId, e);
		upCus2.addValue(customerFacilityLookUpId, f.getValue(facilityRecordLinkId));
		upCus2.addValue(customerFacilityLookUpId, doNotAdd.getValue(facilityRecordLinkId));
		upCus2.removeValue(customerFacilityLookUpId, doNotAdd); //add to test insert not happen when removeValue and addValue happen in same record
		upCus2.addValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId));
		upCus2.removeValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId)); //add and remove value of new record in same record
		wrs1.updateRecord(upCus2);
		
		// A single persist call writes both updated customers.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		//get updated values and compare
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		// The check query selects the lookup through a RelationshipPath with the facility form's
		// default fields, so getRelatedRecords yields facility records with the fields compare
		// needs.
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId), writeHelper.getDefaultFormComponentIds(facilityForm)));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// The expected lists are in alphabetical order, while the relations were added in another
		// order; how order is treated is left to compare.
		List<Record> expectedCus1FacList = new ArrayList<Record>(Arrays.asList(a, b, e, f, g, h, newFacility));
		List<Record> persistedCus1FacList = new ArrayList<Record>();
		// Drains the related-record iterator into a list, since compare takes lists.
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
		while (accIter.hasNext()) {
			persistedCus1FacList.add(accIter.next());
		}

		// The catch turns any Exception from compare into a failure naming the customer. An
		// AssertionError is an Error, not an Exception, so one raised inside compare passes
		// through unchanged.
		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm, 0);
		} catch (Exception ex) {
			Assert.fail("some error! on first customer record itself: " + ex.toString());
		}
		
		List<Record> expectedCus2FacList = new ArrayList<Record>(Arrays.asList(c, d, e, f, g, h, newFacility));
		List<Record> persistedCus2FacList = new ArrayList<Record>();
		accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
		while (accIter.hasNext()) {
			persistedCus2FacList.add(accIter.next());
		}

		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm, 0);
		} catch (Exception ex) {
			Assert.fail("some error! on second customer  itself: " + ex.toString());
		}
		
		// assertTrue(true) cannot fail; the test passes by reaching this line with no earlier
		// failure or exception.
		Assert.assertTrue(true);
	}
	
	/**
	 * Same data and expected results as updateAddValueRemoveValueTest, but each customer's lookup
	 * is first replaced as a whole with set and then adjusted.
	 */
	@Test
	public void updateRelatedFieldBySetValueTest() throws Exception {

		// Facility records to populate in Database
		Record a = Record.getInstance(facilityFormId);
		a.set(this.facilityTypeId, "a");
		a.set(this.facilityIdId, 1L);
		writeHelper.fillDefaultValues(a, facilityForm);
		
		Record b = Record.getInstance(facilityFormId);
		b.set(this.facilityIdId, 2L);
		b.set(this.facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);
		
		Record c = Record.getInstance(facilityFormId);
		c.set(this.facilityIdId, 3L);
		c.set(this.facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);
		
		Record d = Record.getInstance(facilityFormId);
		d.set(this.facilityIdId, 4L);
		d.set(this.facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);
		
		Record e = Record.getInstance(facilityFormId);
		e.set(this.facilityIdId, 5L);
		e.set(this.facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);
		
		Record f = Record.getInstance(facilityFormId);
		f.set(this.facilityIdId, 6L);
		f.set(this.facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);
		
		Record g = Record.getInstance(facilityFormId);
		g.set(this.facilityIdId, 7L);
		g.set(this.facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);
		
		Record h = Record.getInstance(facilityFormId);
		h.set(this.facilityIdId, 8L);
		h.set(this.facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		Record doNotAdd = Record.getInstance(facilityFormId);
		doNotAdd.set(this.facilityIdId, 555L);
		doNotAdd.set(this.facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		Record dummy = Record.getInstance(facilityFormId);
		dummy.set(this.facilityIdId, 777L);
		dummy.set(this.facilityTypeId, "dummy");
		writeHelper.fillDefaultValues(dummy, facilityForm);
		
		//populate facility form with 10 records
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(a);
		wrs0.addRecord(b);
		wrs0.addRecord(c);
		wrs0.addRecord(d);
		wrs0.addRecord(e);
		wrs0.addRecord(f);
		wrs0.addRecord(g);
		wrs0.addRecord(h);
		wrs0.addRecord(doNotAdd);
		wrs0.addRecord(dummy);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//customer records with facility multi select field filled
		List<Object> recList = new ArrayList<Object>(Arrays.asList(a,b,c,d));
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerFacilityLookUpId, recList);
		cus1.addValue(customerFacilityLookUpId, e);
		cus1.addValue(customerFacilityLookUpId, f);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerFacilityLookUpId, recList);
		cus2.addValue(customerFacilityLookUpId, g);
		cus2.addValue(customerFacilityLookUpId, h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//Update Multiselect field by setValue(remove values and add values for new and existing facility)
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		// Same read-back as the first test: only the lookup field, in database order, with the
		// first record taken as cus1.
		rq1.addSelectField(FormFieldSet.getInstance(customerFacilityLookUpId));
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		// Both customers are taken from one RecordSet so that one persist call can write both.
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		
		//create a new facility value to add
		Record newFacility = Record.getInstance(facilityFormId);
		// As in the first test, newFacility gets the id value 8 after its defaults and is never
		// persisted separately.
		writeHelper.fillDefaultValues(newFacility, facilityForm);
		newFacility.set(facilityIdId, 8L);
		newFacility.set(facilityTypeId, "newFacility");
		
		
		
		//remove values
		List<Object> toUpdateListCus1 = new ArrayList<Object>();
		// This list omits c and d, which cus1 had, and the expected result has neither, so set is
		// expected to replace the stored value rather than extend it.
		toUpdateListCus1.add(a);
		toUpdateListCus1.add(b);
		toUpdateListCus1.add(e);
		toUpdateListCus1.add(f);
		toUpdateListCus1.add(g);
		toUpdateListCus1.add(h.getValue(facilityRecordLinkId));
		toUpdateListCus1.add(newFacility);
		toUpdateListCus1.add(doNotAdd.getValue(facilityRecordLinkId)); //add to test insert not happens if removeValue and addValue happen in same record
		toUpdateListCus1.add(dummy);
		upCus1.set(customerFacilityLookUpId, toUpdateListCus1);
		// Trace: the nine entries minus doNotAdd and dummy leave a, b, e, f, g, h, newFacility.
		// doNotAdd was listed as its link value and is removed as a Record, while dummy is a
		// Record both times.
		upCus1.removeValue(customerFacilityLookUpId, doNotAdd); //remove & add of existing record in same record
		upCus1.removeValue(customerFacilityLookUpId, dummy); //remove & add of new record in same record
		wrs1.updateRecord(upCus1);
		
		//remove and add values for another customer
		List<Object> toUpdateListCus2 = new ArrayList<Object>();
		// cus2's list omits a and b, which it had before; h and newFacility are added after set
		// instead of being listed.
		toUpdateListCus2.add(c);
		toUpdateListCus2.add(d);
		toUpdateListCus2.add(e);
		toUpdateListCus2.add(f.getValue(facilityRecordLinkId));
		toUpdateListCus2.add(g);
		toUpdateListCus2.add(doNotAdd);
		toUpdateListCus2.add(dummy.getValue(facilityRecordLinkId));
		upCus2.set(customerFacilityLookUpId, toUpdateListCus2);
		upCus2.addValue(customerFacilityLookUpId, h);
		upCus2.addValue(customerFacilityLookUpId, newFacility);
		// Trace: c, d, e, f, g, doNotAdd and dummy, plus h and newFacility, minus doNotAdd and
		// dummy, leaves c, d, e, f, g, h, newFacility. Here the Record and link-value forms are
		// swapped compared with cus1.
		upCus2.removeValue(customerFacilityLookUpId, doNotAdd.getValue(facilityRecordLinkId)); //add & remove of existing record in same record
		upCus2.removeValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId)); //add & remove of new record in same record
		wrs1.updateRecord(upCus2);
		
		// Both customers reach storage in this single persist call.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		//get updated values and compare
		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId), writeHelper.getDefaultFormComponentIds(facilityForm)));
		updateQuery.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// Same expected lists as the first test, since both editing paths end in the same seven
		// facilities per customer.
		List<Record> expectedCus1FacList = new ArrayList<Record>(Arrays.asList(a, b, e, f, g, h, newFacility));
		List<Record> persistedCus1FacList = new ArrayList<Record>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
		while (accIter.hasNext()) {
			persistedCus1FacList.add(accIter.next());
		}

		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm, 0);
		} catch (Exception ex) {
			Assert.fail("some error! on first customer record itself: " + ex.toString());
		}
		
		List<Record> expectedCus2FacList = new ArrayList<Record>(Arrays.asList(c, d, e, f, g, h, newFacility));
		List<Record> persistedCus2FacList = new ArrayList<Record>();
		accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
		while (accIter.hasNext()) {
			persistedCus2FacList.add(accIter.next());
		}

		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm, 0);
		} catch (Exception ex) {
			Assert.fail("some error! on second customer  itself: " + ex.toString());
		}
		
		Assert.assertTrue(true);
	}
	
	/**
	 * Sets cus1's lookup to null and checks that all six of its relations are gone, while cus2,
	 * left untouched, keeps its six.
	 */
	@Test
	public void dropRelationsBySettingNull() throws Exception {

		// Facility records to populate in Database
		Record a = Record.getInstance(facilityFormId);
		a.set(this.facilityTypeId, "a");
		a.set(this.facilityIdId, 1L);
		writeHelper.fillDefaultValues(a, facilityForm);
		
		Record b = Record.getInstance(facilityFormId);
		b.set(this.facilityIdId, 2L);
		b.set(this.facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);
		
		Record c = Record.getInstance(facilityFormId);
		c.set(this.facilityIdId, 3L);
		c.set(this.facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);
		
		Record d = Record.getInstance(facilityFormId);
		d.set(this.facilityIdId, 4L);
		d.set(this.facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);
		
		Record e = Record.getInstance(facilityFormId);
		e.set(this.facilityIdId, 5L);
		e.set(this.facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);
		
		Record f = Record.getInstance(facilityFormId);
		f.set(this.facilityIdId, 6L);
		f.set(this.facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);
		
		Record g = Record.getInstance(facilityFormId);
		g.set(this.facilityIdId, 7L);
		g.set(this.facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);
		
		Record h = Record.getInstance(facilityFormId);
		h.set(this.facilityIdId, 8L);
		h.set(this.facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		Record doNotAdd = Record.getInstance(facilityFormId);
		doNotAdd.set(this.facilityIdId, 555L);
		doNotAdd.set(this.facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		Record dummy = Record.getInstance(facilityFormId);
		dummy.set(this.facilityIdId, 777L);
		dummy.set(this.facilityTypeId, "dummy");
		writeHelper.fillDefaultValues(dummy, facilityForm);
		
		//populate facility form with 10 records
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(a);
		wrs0.addRecord(b);
		wrs0.addRecord(c);
		wrs0.addRecord(d);
		wrs0.addRecord(e);
		wrs0.addRecord(f);
		wrs0.addRecord(g);
		wrs0.addRecord(h);
		wrs0.addRecord(doNotAdd);
		wrs0.addRecord(dummy);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//customer records with facility multi select field filled
		List<Object> recList = new ArrayList<Object>(Arrays.asList(a,b,c,d));
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);

		cus1.set(customerFacilityLookUpId, recList);
		cus1.addValue(customerFacilityLookUpId, e);
		cus1.addValue(customerFacilityLookUpId, f);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerFacilityLookUpId, recList);
		cus2.addValue(customerFacilityLookUpId, g);
		cus2.addValue(customerFacilityLookUpId, h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//Update Multiselect field by setValue null
		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.addSelectField(FormFieldSet.getInstance(customerFacilityLookUpId));
		updateQuery.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		// Only the first customer is taken from the iterator and updated; cus2 stays as it was
		// persisted.
		Record upCus1 = iter1.next().get();

		// Passing null to set is expected to clear the field, as the empty expected list for cus1
		// below shows.
		upCus1.set(customerFacilityLookUpId, null);
		wrs1.updateRecord(upCus1);
		// wrs1 holds both customers from the query, but only upCus1 went through updateRecord.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		//get updated values and compare
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId), writeHelper.getDefaultFormComponentIds(facilityForm)));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();

		// An empty expected list means cus1 must come back with no related facilities at all.
		List<Record> expectedCus1FacList = new ArrayList<Record>();
		List<Record> persistedCus1FacList = new ArrayList<Record>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus1FacList.add(accIter.next());
		}

		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm, 0);
		} catch (Exception ex) {
			Assert.fail("some error! on first customer record itself: " + ex.toString());
		}
		
		// cus2 must keep exactly what it was created with: a, b, c, d from recList plus g and h.
		List<Record> expectedCus2FacList = new ArrayList<Record>(Arrays.asList(a, b, c, d, g, h));
		List<Record> persistedCus2FacList = new ArrayList<Record>();
		accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus2FacList.add(accIter.next());
		}

		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm, 0);
		} catch (Exception ex) {
			Assert.fail("some error! on second customer  itself: " + ex.toString());
		}
		
		Assert.assertTrue(true);
	}
	
	/**
	 * Creates cus1 with an empty lookup and then fills it with set, checking that relations are
	 * created where none were stored; cus2 serves as an unchanged control.
	 */
	@Test
	public void establishRelationshipForNullTest() throws Exception {

		// Facility records to populate in Database
		Record a = Record.getInstance(facilityFormId);
		a.set(this.facilityTypeId, "a");
		a.set(this.facilityIdId, 1L);
		writeHelper.fillDefaultValues(a, facilityForm);
		
		Record b = Record.getInstance(facilityFormId);
		b.set(this.facilityIdId, 2L);
		b.set(this.facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);
		
		Record c = Record.getInstance(facilityFormId);
		c.set(this.facilityIdId, 3L);
		c.set(this.facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);
		
		Record d = Record.getInstance(facilityFormId);
		d.set(this.facilityIdId, 4L);
		d.set(this.facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);
		
		Record e = Record.getInstance(facilityFormId);
		e.set(this.facilityIdId, 5L);
		e.set(this.facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);
		
		Record f = Record.getInstance(facilityFormId);
		f.set(this.facilityIdId, 6L);
		f.set(this.facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);
		
		Record g = Record.getInstance(facilityFormId);
		g.set(this.facilityIdId, 7L);
		g.set(this.facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);
		
		Record h = Record.getInstance(facilityFormId);
		h.set(this.facilityIdId, 8L);
		h.set(this.facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		Record doNotAdd = Record.getInstance(facilityFormId);
		doNotAdd.set(this.facilityIdId, 555L);
		doNotAdd.set(this.facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		Record dummy = Record.getInstance(facilityFormId);
		dummy.set(this.facilityIdId, 777L);
		dummy.set(this.facilityTypeId, "dummy");
		writeHelper.fillDefaultValues(dummy, facilityForm);
		
		//populate facility form with 10 records
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(a);
		wrs0.addRecord(b);
		wrs0.addRecord(c);
		wrs0.addRecord(d);
		wrs0.addRecord(e);
		wrs0.addRecord(f);
		wrs0.addRecord(g);
		wrs0.addRecord(h);
		wrs0.addRecord(doNotAdd);
		wrs0.addRecord(dummy);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//first customer without facilities, second with facility multi select field filled
		List<Object> recList = new ArrayList<Object>(Arrays.asList(a,b,c,d));
		// cus1 gets only default values and no lookup value before it is persisted.
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		
		// cus2 is built the same way as in the other tests, with six facilities.
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerFacilityLookUpId, recList);
		cus2.addValue(customerFacilityLookUpId, g);
		cus2.addValue(customerFacilityLookUpId, h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//set values on the customer with empty multiselect field
		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.addSelectField(FormFieldSet.getInstance(customerFacilityLookUpId));
		updateQuery.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		// Database order returns cus1 first, the customer whose lookup is empty.
		Record upCus1 = iter1.next().get();
		
		//create a new facility value to add
		Record newFacility = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(newFacility, facilityForm);
		newFacility.set(facilityIdId, 8L);
		newFacility.set(facilityTypeId, "newFacility");
		// The list mixes persisted Records, the unsaved newFacility and h's link value: seven
		// entries giving the seven expected facilities.
		List<Object> list = new ArrayList<Object>(Arrays.asList(a, b, newFacility, e, f, g, h.getValue(facilityRecordLinkId)));
		upCus1.set(customerFacilityLookUpId, list);
		wrs1.updateRecord(upCus1);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		//get updated values and compare
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId), writeHelper.getDefaultFormComponentIds(facilityForm)));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// Same seven facilities as the list set above, in alphabetical order with newFacility
		// last.
		List<Record> expectedCus1FacList = new ArrayList<Record>(Arrays.asList(a, b, e, f, g, h, newFacility));
		List<Record> persistedCus1FacList = new ArrayList<Record>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
		while (accIter.hasNext()) {
			persistedCus1FacList.add(accIter.next());
		}

		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm, 0);
		} catch (Exception ex) {
			Assert.fail("some error! on first customer record itself: " + ex.toString());
		}
		
		// cus2 was not updated, so it must still hold its original six facilities.
		List<Record> expectedCus2FacList = new ArrayList<Record>(Arrays.asList(a, b, c, d, g, h));
		List<Record> persistedCus2FacList = new ArrayList<Record>();
		accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
		while (accIter.hasNext()) {
			persistedCus2FacList.add(accIter.next());
		}

		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm, 0);
		} catch (Exception ex) {
			Assert.fail("some error! on second customer  itself: " + ex.toString());
		}
		
		Assert.assertTrue(true);
	}
}
