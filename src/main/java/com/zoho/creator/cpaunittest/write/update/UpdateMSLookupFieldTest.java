/*
 * Tests how a multi-select lookup field on the customer form ends up after customer records are
 * updated, or are created with repeated entries. Each test persists facility records through
 * QueryManager in the CPA_UNITTEST data context. It then persists customers whose lookup points at
 * some of those facilities, changes the lookup with set, addValue or removeValue, and persists
 * again. Finally it re-queries customers with the related facility fields selected and passes the
 * expected and read-back facility lists to the inherited compare. A lookup entry is given either
 * as a Record or as the value read from facilityRecordLinkId, and several tests use both forms for
 * the same facility.
 */
package com.zoho.creator.cpaunittest.write.update;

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

/**
 * The form ids, field ids, form objects, clearAllFormData, compare and concatenate used below are
 * not declared here, so they come from WriteMeta. Every test reads customers back by position and
 * takes exactly the number it persisted, so it needs the customer form to hold no rows from
 * earlier runs.
 */
public class UpdateMSLookupFieldTest extends WriteMeta {
	/**
	 * Static and assigned once before any test runs. Every test uses it to fill default field
	 * values on new records and to list the default component ids that a read-back query selects.
	 */
	private static WriteTestFormHelper writeHelper;

	/**
	 * Runs once for the whole class, before the first test, so writeHelper is never null inside a
	 * test method.
	 */
	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	/**
	 * Clearing before each test means leftover rows from a run that failed part-way cannot shift
	 * the positions that the read-back iterators depend on.
	 */
	@Before
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}

	/**
	 * Clearing again after each test leaves the forms empty for whatever runs next, including
	 * tests in other classes.
	 */
	@After
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}
	
	/**
	 * Checks incremental edits to lookups that already exist. Each customer starts with six
	 * facilities, and a mix of removals and additions must leave exactly the seven expected links,
	 * with add-then-remove pairs cancelling out.
	 */
	@Test
	public void updateAddValueRemoveValueTest() throws Exception {
		// The facility id values 1 to 8 only keep the records apart. The read-back checks go
		// through compare, not through these numbers.
		Record a = Record.getInstance(facilityFormId);
		a.set(facilityTypeId, "a");
		a.set(facilityIdId, 1l);
		writeHelper.fillDefaultValues(a, facilityForm);
		
		Record b = Record.getInstance(facilityFormId);
		b.set(facilityIdId, 2l);
		b.set(facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);
		
		Record c = Record.getInstance(facilityFormId);
		c.set(facilityIdId, 3l);
		c.set(facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);
		
		Record d = Record.getInstance(facilityFormId);
		d.set(facilityIdId, 4l);
		d.set(facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);
		
		Record e = Record.getInstance(facilityFormId);
		e.set(facilityIdId, 5l);
		e.set(facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);
		
		Record f = Record.getInstance(facilityFormId);
		f.set(facilityIdId, 6l);
		f.set(facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);
		
		Record g = Record.getInstance(facilityFormId);
		g.set(facilityIdId, 7l);
		g.set(facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);
		
		Record h = Record.getInstance(facilityFormId);
		h.set(facilityIdId, 8l);
		h.set(facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		// Never linked to any customer in the stored data. It is only added and then removed
		// inside a single update, so the checks expect it to be absent.
		Record doNotAdd = Record.getInstance(facilityFormId);
		doNotAdd.set(facilityIdId, 555l);
		doNotAdd.set(facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		// Used the same way as doNotAdd but under the "redundant add and remove" label. It must
		// also be missing from both read-back lists.
		Record dummy = Record.getInstance(facilityFormId);
		dummy.set(facilityIdId, 777l);
		dummy.set(facilityTypeId, "dummy");
		writeHelper.fillDefaultValues(dummy, facilityForm);
				
		// All ten facilities are persisted in one set. The link values read later through
		// facilityRecordLinkId are only taken after this persist has run.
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
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// creating customerRecords		
		List<Object> recList = new ArrayList<Object>(Arrays.asList(a,b,c,d));
		// cus1 starts from a, b, c, d and gains e and f, so it holds six facilities before the
		// update.
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		// set replaces the whole lookup with the list, and addValue then extends it. Calling them
		// in the other order would discard the added values.
		cus1.set(customerFacilityLookUpId, recList);
		cus1.addValue(customerFacilityLookUpId, e);
		cus1.addValue(customerFacilityLookUpId, f);
		
		// cus2 starts from the same a, b, c, d but gains g and h. The two customers share four
		// facilities and differ in the other two.
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerFacilityLookUpId, recList);
		cus2.addValue(customerFacilityLookUpId, g);
		cus2.addValue(customerFacilityLookUpId, h);
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		// This persist writes both customers, and the iterator below reads them back first and
		// second in that order.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// updation and verification
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		// The update step reads the stored customers again instead of reusing cus1 and cus2. That
		// way the edits apply to records exactly as they came back from the store.
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		// Iterator.next and Optional.get both throw NoSuchElementException when no row is present,
		// so a missing customer ends the test with an exception, not a failed assertion.
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		
		// Never persisted on its own, so it is always passed as a Record, never as a link value.
		// Both customers expect it after the update, so adding an unsaved record is expected to
		// create and link it.
		Record newFacility = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(newFacility, facilityForm);
		// Reuses the value 8 already given to h. Both h and newFacility appear in the expected
		// lists below, so the checks treat them as two separate linked facilities.
		newFacility.set(facilityIdId, 8l);
		newFacility.set(facilityTypeId,"newFacility");
		
		// Trace for cus1: start a,b,c,d,e,f; remove c; remove d by its link value; add
		// newFacility, g and h (h by link value); the doNotAdd and dummy pairs cancel. Result
		// a,b,e,f,g,h,newFacility, the expected list below.
		upCus1.removeValue(customerFacilityLookUpId, c);
		// Removing by the value of facilityRecordLinkId must match the same stored relation as
		// removing by the Record itself. Here d goes by link value and c went by record.
		upCus1.removeValue(customerFacilityLookUpId, d.getValue(facilityRecordLinkId));
		upCus1.addValue(customerFacilityLookUpId, newFacility);
		upCus1.addValue(customerFacilityLookUpId, g);
		// g is added as a Record and h by its link value, so both ways of adding are exercised on
		// the same update.
		upCus1.addValue(customerFacilityLookUpId, h.getValue(facilityRecordLinkId));
		//no entry
		upCus1.addValue(customerFacilityLookUpId, doNotAdd);
		upCus1.removeValue(customerFacilityLookUpId, doNotAdd.getValue(facilityRecordLinkId));
		
		//redundant add and remove
		upCus1.addValue(customerFacilityLookUpId, dummy);
		upCus1.removeValue(customerFacilityLookUpId, dummy);
		// Registers upCus1's edits with wrs1. Nothing is written until persistRecordSet runs
		// further down, so both customers go to storage in one call.
		wrs1.updateRecord(upCus1);
		
		// Trace for cus2: start a,b,c,d,g,h; remove a, then b by link value; add newFacility, e,
		// and f by link value; the doNotAdd and dummy pairs cancel. Result
		// c,d,e,f,g,h,newFacility.
		upCus2.removeValue(customerFacilityLookUpId, a);
		upCus2.removeValue(customerFacilityLookUpId, b.getValue(facilityRecordLinkId));
		upCus2.addValue(customerFacilityLookUpId, newFacility);
		upCus2.addValue(customerFacilityLookUpId, e);
		upCus2.addValue(customerFacilityLookUpId, f.getValue(facilityRecordLinkId));
		//no entry
		upCus2.addValue(customerFacilityLookUpId, doNotAdd.getValue(facilityRecordLinkId));
		upCus2.removeValue(customerFacilityLookUpId, doNotAdd);
		
		//redundant add and remove
		upCus2.addValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId));
		// Here both the add and the remove of dummy use the link value.
		upCus2.removeValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId));
		wrs1.updateRecord(upCus2);
		
		// A single persist writes the updates of both customers held in wrs1.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		// Selecting the default facility fields through the lookup's RelationshipPath makes
		// getRelatedRecords below return facility records with enough fields for compare to match
		// them against the local ones.
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId),writeHelper.getDefaultFormComponentIds(facilityForm)));
		rq2.setDBSortOrder(true);
		
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		// As in the update step, the first row is taken to be the first customer persisted and the
		// second row the second.
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// Order here follows the letters, not the order in which updates added them. newFacility
		// is compared even though it was only persisted as part of the customer update.
		List<Record> expectedCus1FacList = new ArrayList<Record>(Arrays.asList(a, b, e, f, g, h, newFacility));
		List<Record> persistedCus1FacList = new ArrayList<Record>();
		// Drains the related-record iterator into a list, because compare takes lists, not
		// iterators.
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus1FacList.add(accIter.next());
		}
		
		// compare can throw. The catch turns that into an assertion failure whose message says
		// which customer was being checked. Assert.fail throws AssertionError, which is not an
		// Exception, so it escapes the catch.
		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm,0);
		} catch (Exception ex) {
			Assert.fail("some error! on first customer record itself: " + ex.toString());
		}
		
		// The same seven-record shape as cus1, except c and d replace a and b. The only link left
		// the same on both customers is newFacility.
		List<Record> expectedCus2FacList = new ArrayList<Record>(Arrays.asList(c, d, e, f, g, h, newFacility));
		List<Record> persistedCus2FacList = new ArrayList<Record>();
		accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus2FacList.add(accIter.next());
		}
		
		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm,0);
		} catch (Exception ex) {
			Assert.fail("some error! on second customer  itself: " + ex.toString());
		}
		Assert.assertTrue(true);	
				
	}
	
	/**
	 * Reaches the same final links as the previous test, but mostly by replacing each lookup with
	 * set on an already stored customer, then adjusting with a few removeValue and addValue calls.
	 */
	@Test
	public void updateRelatedFieldBySetValueTest() throws Exception {
		Record a = Record.getInstance(facilityFormId);
		a.set(facilityTypeId, "a");
		a.set(facilityIdId, 1l);
		writeHelper.fillDefaultValues(a, facilityForm);
		
		Record b = Record.getInstance(facilityFormId);
		b.set(facilityIdId, 2l);
		b.set(facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);
		
		Record c = Record.getInstance(facilityFormId);
		c.set(facilityIdId, 3l);
		c.set(facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);
		
		Record d = Record.getInstance(facilityFormId);
		d.set(facilityIdId, 4l);
		d.set(facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);
		
		Record e = Record.getInstance(facilityFormId);
		e.set(facilityIdId, 5l);
		e.set(facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);
		
		Record f = Record.getInstance(facilityFormId);
		f.set(facilityIdId, 6l);
		f.set(facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);
		
		Record g = Record.getInstance(facilityFormId);
		g.set(facilityIdId, 7l);
		g.set(facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);
		
		Record h = Record.getInstance(facilityFormId);
		h.set(facilityIdId, 8l);
		h.set(facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		Record doNotAdd = Record.getInstance(facilityFormId);
		doNotAdd.set(facilityIdId, 555l);
		doNotAdd.set(facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		Record dummy = Record.getInstance(facilityFormId);
		dummy.set(facilityIdId, 777l);
		dummy.set(facilityTypeId, "dummy");
		writeHelper.fillDefaultValues(dummy, facilityForm);
				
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
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// creating customerRecords		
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
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// updation and verification
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		
		Record newFacility = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(newFacility, facilityForm);
		newFacility.set(facilityIdId, 8l);
		newFacility.set(facilityTypeId,"newFacility");
		
		// The replacement list for cus1 mixes Records and link values, and it includes doNotAdd
		// and dummy, which the two removeValue calls below take out again.
		List<Object> toUpdateListCus1 = new ArrayList<Object>();
		toUpdateListCus1.add(a);
		toUpdateListCus1.add(b);
		toUpdateListCus1.add(e);
		toUpdateListCus1.add(f);
		toUpdateListCus1.add(g);
		toUpdateListCus1.add(h.getValue(facilityRecordLinkId));
		toUpdateListCus1.add(newFacility);
		toUpdateListCus1.add(doNotAdd.getValue(facilityRecordLinkId));
		toUpdateListCus1.add(dummy);
		// set discards cus1's stored a,b,c,d,e,f links in favour of this nine-entry list. The
		// removals that follow bring it down to the seven expected entries.
		upCus1.set(customerFacilityLookUpId,toUpdateListCus1);
		// doNotAdd went into the list as a link value and is removed here as a Record, while dummy
		// goes in and out as a Record. Both must match for the result to be
		// a,b,e,f,g,h,newFacility.
		upCus1.removeValue(customerFacilityLookUpId, doNotAdd);
		upCus1.removeValue(customerFacilityLookUpId, dummy);
		wrs1.updateRecord(upCus1);
		
		// cus2's list holds c,d,e,f,g plus doNotAdd and dummy, seven entries. h and newFacility
		// come later through addValue, so set and addValue are combined on one record.
		List<Object> toUpdateListCus2 = new ArrayList<Object>();
		toUpdateListCus2.add(c);
		toUpdateListCus2.add(d);
		toUpdateListCus2.add(e);
		toUpdateListCus2.add(f.getValue(facilityRecordLinkId));
		toUpdateListCus2.add(g);
		toUpdateListCus2.add(doNotAdd);
		toUpdateListCus2.add(dummy.getValue(facilityRecordLinkId));
		// After set, cus2 holds exactly this list; its stored a, b, g, h links are dropped, and h
		// is added back on the next line.
		upCus2.set(customerFacilityLookUpId,toUpdateListCus2);
		// Trace: seven entries from the list, plus h and newFacility makes nine. Removing doNotAdd
		// and dummy by link value leaves c,d,e,f,g,h,newFacility.
		upCus2.addValue(customerFacilityLookUpId, h);
		upCus2.addValue(customerFacilityLookUpId, newFacility);
		// doNotAdd was put in as a Record and is removed here by link value, the reverse of the
		// cus1 case above.
		upCus2.removeValue(customerFacilityLookUpId, doNotAdd.getValue(facilityRecordLinkId));
		upCus2.removeValue(customerFacilityLookUpId, dummy.getValue(facilityRecordLinkId));
		wrs1.updateRecord(upCus2);
		
		// One persist writes both replaced lookups.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId),writeHelper.getDefaultFormComponentIds(facilityForm)));
		rq2.setDBSortOrder(true);
		
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// Identical to the expectation in the first test, which confirms that the set-based path
		// reaches the same stored state as the incremental one.
		List<Record> expectedCus1FacList = new ArrayList<Record>(Arrays.asList(a, b, e, f, g, h, newFacility));
		List<Record> persistedCus1FacList = new ArrayList<Record>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus1FacList.add(accIter.next());
		}
		
		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm,0);
		} catch (Exception ex) {
			Assert.fail("some error! on first customer record itself: " + ex.toString());
		}
		
		// Expected for cus2, again the same seven facilities as in the incremental test.
		List<Record> expectedCus2FacList = new ArrayList<Record>(Arrays.asList(c, d, e, f, g, h, newFacility));
		List<Record> persistedCus2FacList = new ArrayList<Record>();
		accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus2FacList.add(accIter.next());
		}
		
		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm,0);
		} catch (Exception ex) {
			Assert.fail("some error! on second customer  itself: " + ex.toString());
		}
		Assert.assertTrue(true);	
				
	}

	/**
	 * Checks that setting the lookup to null on one customer removes all of that customer's links
	 * and leaves the other customer's links, including the four they share, as they were.
	 */
	@Test
	public void dropRelationsBySettingNull() throws Exception {
		Record a = Record.getInstance(facilityFormId);
		a.set(facilityTypeId, "a");
		a.set(facilityIdId, 1l);
		writeHelper.fillDefaultValues(a, facilityForm);
		
		Record b = Record.getInstance(facilityFormId);
		b.set(facilityIdId, 2l);
		b.set(facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);
		
		Record c = Record.getInstance(facilityFormId);
		c.set(facilityIdId, 3l);
		c.set(facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);
		
		Record d = Record.getInstance(facilityFormId);
		d.set(facilityIdId, 4l);
		d.set(facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);
		
		Record e = Record.getInstance(facilityFormId);
		e.set(facilityIdId, 5l);
		e.set(facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);
		
		Record f = Record.getInstance(facilityFormId);
		f.set(facilityIdId, 6l);
		f.set(facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);
		
		Record g = Record.getInstance(facilityFormId);
		g.set(facilityIdId, 7l);
		g.set(facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);
		
		Record h = Record.getInstance(facilityFormId);
		h.set(facilityIdId, 8l);
		h.set(facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		Record doNotAdd = Record.getInstance(facilityFormId);
		doNotAdd.set(facilityIdId, 555l);
		doNotAdd.set(facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		Record dummy = Record.getInstance(facilityFormId);
		dummy.set(facilityIdId, 777l);
		dummy.set(facilityTypeId, "dummy");
		writeHelper.fillDefaultValues(dummy, facilityForm);
				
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
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// creating customerRecords		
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
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// updation and verification
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		Record upCus1 = iter1.next().get();
		// Only the first customer is changed. Passing null to set removes all six of its facility
		// links.
		upCus1.set(customerFacilityLookUpId, null);
		// upCus2 is never read or changed, so only upCus1 is registered for update in wrs1.
		wrs1.updateRecord(upCus1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId),writeHelper.getDefaultFormComponentIds(facilityForm)));
		rq2.setDBSortOrder(true);
		
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		// The second row must still be read so its lookup can be checked for links that were never
		// touched.
		Record rec2 = iter1.next().get();
		
		// Empty on purpose: after the null set, cus1 must have no related facilities at all.
		List<Record> expectedCus1FacList = new ArrayList<Record>();
		List<Record> persistedCus1FacList = new ArrayList<Record>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus1FacList.add(accIter.next());
		}
		
		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm,0);
		} catch (Exception ex) {
			Assert.fail("some error! on first customer record itself: " + ex.toString());
		}
		
		// cus2's original links a,b,c,d plus g and h must survive, even though cus1 also linked a
		// to d before its lookup was cleared.
		List<Record> expectedCus2FacList = new ArrayList<Record>(Arrays.asList(a, b, c, d, g, h));
		List<Record> persistedCus2FacList = new ArrayList<Record>();
		accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus2FacList.add(accIter.next());
		}
		
		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm,0);
		} catch (Exception ex) {
			Assert.fail("some error! on second customer  itself: " + ex.toString());
		}
		Assert.assertTrue(true);	
	}
	
	/**
	 * Checks that a customer stored with no explicit lookup value can later gain a full set of
	 * links through a single set call, while a second customer's links are left alone.
	 */
	@Test
	public void establishRelationshipForNullTest() throws Exception {
		Record a = Record.getInstance(facilityFormId);
		a.set(facilityTypeId, "a");
		a.set(facilityIdId, 1l);
		writeHelper.fillDefaultValues(a, facilityForm);
		
		Record b = Record.getInstance(facilityFormId);
		b.set(facilityIdId, 2l);
		b.set(facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);
		
		Record c = Record.getInstance(facilityFormId);
		c.set(facilityIdId, 3l);
		c.set(facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);
		
		Record d = Record.getInstance(facilityFormId);
		d.set(facilityIdId, 4l);
		d.set(facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);
		
		Record e = Record.getInstance(facilityFormId);
		e.set(facilityIdId, 5l);
		e.set(facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);
		
		Record f = Record.getInstance(facilityFormId);
		f.set(facilityIdId, 6l);
		f.set(facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);
		
		Record g = Record.getInstance(facilityFormId);
		g.set(facilityIdId, 7l);
		g.set(facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);
		
		Record h = Record.getInstance(facilityFormId);
		h.set(facilityIdId, 8l);
		h.set(facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		Record doNotAdd = Record.getInstance(facilityFormId);
		doNotAdd.set(facilityIdId, 555l);
		doNotAdd.set(facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		Record dummy = Record.getInstance(facilityFormId);
		dummy.set(facilityIdId, 777l);
		dummy.set(facilityTypeId, "dummy");
		writeHelper.fillDefaultValues(dummy, facilityForm);
				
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
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// creating customerRecords		
		List<Object> recList = new ArrayList<Object>(Arrays.asList(a,b,c,d));
		// cus1 gets only default values and no explicit lookup value, so it is stored with the
		// lookup in whatever state the defaults leave it, and the update below establishes the
		// relations.
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerFacilityLookUpId, recList);
		cus2.addValue(customerFacilityLookUpId, g);
		cus2.addValue(customerFacilityLookUpId, h);
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// updation and verification
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		Record upCus1 = iter1.next().get();
		
		// Not persisted beforehand. It goes into the list as a Record, and its facility id 8 is
		// the same value h holds.
		Record newFacility = Record.getInstance(facilityFormId);
		writeHelper.fillDefaultValues(newFacility, facilityForm);
		newFacility.set(facilityIdId, 8l);
		newFacility.set(facilityTypeId,"newFacility");
				
		// A list of seven entries mixing Records and h's link value. c, d, doNotAdd and dummy are
		// stored but left out, so they must not appear in cus1's result.
		List<Object> list = new ArrayList<Object>(Arrays.asList(a,b,newFacility,e,f,g,h.getValue(facilityRecordLinkId)));
		// set on a record that held no explicit lookup value creates all seven links in a single
		// update.
		upCus1.set(customerFacilityLookUpId,list);
		wrs1.updateRecord(upCus1);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId),writeHelper.getDefaultFormComponentIds(facilityForm)));
		rq2.setDBSortOrder(true);
		
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		List<Record> expectedCus1FacList = new ArrayList<Record>(Arrays.asList(a, b, e, f, g, h, newFacility));
		List<Record> persistedCus1FacList = new ArrayList<Record>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus1FacList.add(accIter.next());
		}
		
		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm,0);
		} catch (Exception ex) {
			Assert.fail("some error! on first customer record itself: " + ex.toString());
		}
		
		// cus2 was never updated in this test, so it keeps exactly what it got on creation:
		// a,b,c,d,g,h.
		List<Record> expectedCus2FacList = new ArrayList<Record>(Arrays.asList(a, b, c, d, g, h));
		List<Record> persistedCus2FacList = new ArrayList<Record>();
		accIter = rec2.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext()) {
			persistedCus2FacList.add(accIter.next());
		}
		
		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm,0);
		} catch (Exception ex) {
			Assert.fail("some error! on second customer  itself: " + ex.toString());
		}
		Assert.assertTrue(true);	
	}
	
	/**
	 * Checks that adding the same facility twice to a stored customer, once as a Record and once
	 * by link value, creates a single link, not two.
	 */
	@Test
	public void redundantEntriesForMultiSelect() throws Exception {
		Record fac1 = Record.getInstance(facilityFormId);
		fac1.set(facilityIdId, 1l);
		fac1.set(facilityTypeId, "first");
		writeHelper.fillDefaultValues(fac1, facilityForm);
		
		Record fac2 = Record.getInstance(facilityFormId);
		fac2.set(facilityIdId, 2l);
		fac2.set(facilityTypeId, "second");
		writeHelper.fillDefaultValues(fac2, facilityForm);
		
		Record fac3 = Record.getInstance(facilityFormId);
		fac3.set(facilityIdId, 3l);
		fac3.set(facilityTypeId, "third");
		writeHelper.fillDefaultValues(fac3, facilityForm);
		
		Record fac4 = Record.getInstance(facilityFormId);
		fac4.set(facilityIdId, 4l);
		fac4.set(facilityTypeId, "fourth");
		writeHelper.fillDefaultValues(fac4, facilityForm);
		
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(fac1);
		wrs0.addRecord(fac2);
		wrs0.addRecord(fac3);
		wrs0.addRecord(fac4);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// customerIdId gives each customer a distinct value, 1 or 2, which the read-back query
		// also selects.
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId, 1l);
		// set also accepts a single Record in place of a list, creating one link to fac1.
		cus1.set(customerFacilityLookUpId, fac1);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId, 2l);
		cus2.set(customerFacilityLookUpId, fac2);
		
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		//adding redundant entries for fac3 as fac4 for both customers
		cus1.addValue(customerFacilityLookUpId, fac3.getValue(facilityRecordLinkId));
		cus1.addValue(customerFacilityLookUpId, fac3);
		cus2.addValue(customerFacilityLookUpId, fac4);
		cus2.addValue(customerFacilityLookUpId, fac4.getValue(facilityRecordLinkId));
		// Both updates go into cusRS, the same set that inserted them, and the next persist writes
		// them as updates.
		cusRS.updateRecord(cus1);
		cusRS.updateRecord(cus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		List<Record> expectedCus1Facilities = new ArrayList<Record>(Arrays.asList(fac1,fac3));
		List<Record> persistedCus1Facilities = new ArrayList<Record>();
		List<Record> expectedCus2Facilities = new ArrayList<Record>(Arrays.asList(fac2,fac4));
		List<Record> persistedCus2Facilities = new ArrayList<Record>();
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		// Selects the default customer components combined through concatenate with the customer
		// id field, so each read-back customer carries the id value set above.
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
		// Adds facilityIdId and facilityTypeId to the related facility's default fields, so the
		// values set on each facility are available when compare matches them.
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId),concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),facilityIdId,facilityTypeId)));
		
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();
		
		// perCus1 is expected to be the customer with id 1 and perCus2 the one with id 2, matching
		// the order in which they were persisted.
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		
		Iterator<Record> iter2 = perCus1.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus1Facilities.add(iter2.next());
		}
		
		iter2 = perCus2.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus2Facilities.add(iter2.next());
		}
		
		// Both compare calls run before either result is checked. If either returns false the test
		// fails, and if either throws, the catch below reports it.
		try {
			boolean a = compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);
			boolean b = compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm, 0);
			if(a && b) {
				Assert.assertTrue(true);
			} else {
				Assert.fail("some mystrious exception:");
			}
		} catch (Exception e) {
			// This catch handles exceptions thrown by compare, not the AssertionError from the
			// fail call just above, which is an Error.
			Assert.fail("some expection while adding redundant entries : " + e.toString());
		}
	}

	/**
	 * Checks that duplicates are collapsed when a customer is first created, whether the same
	 * facility is given as Record plus link value, link value plus Record, or both inside one
	 * list.
	 */
	@Test
	public void redundantEntriesForMultiSelectSetOperation() throws Exception {
		Record fac1 = Record.getInstance(facilityFormId);
		fac1.set(facilityIdId, 1l);
		fac1.set(facilityTypeId, "first");
		writeHelper.fillDefaultValues(fac1, facilityForm);
		
		Record fac2 = Record.getInstance(facilityFormId);
		fac2.set(facilityIdId, 2l);
		fac2.set(facilityTypeId, "second");
		writeHelper.fillDefaultValues(fac2, facilityForm);
		
		Record fac3 = Record.getInstance(facilityFormId);
		fac3.set(facilityIdId, 3l);
		fac3.set(facilityTypeId, "third");
		writeHelper.fillDefaultValues(fac3, facilityForm);
		
		Record fac4 = Record.getInstance(facilityFormId);
		fac4.set(facilityIdId, 4l);
		fac4.set(facilityTypeId, "fourth");
		writeHelper.fillDefaultValues(fac4, facilityForm);
		
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(fac1);
		wrs0.addRecord(fac2);
		wrs0.addRecord(fac3);
		wrs0.addRecord(fac4);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId, 1l);
		cus1.set(customerFacilityLookUpId, fac1);
		// fac1 is linked first as a Record and then by link value. Only one fac1 link is expected.
		cus1.addValue(customerFacilityLookUpId, fac1.getValue(facilityRecordLinkId));
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId, 2l);
		// The cast gives the argument the static type Object, and that decides which set overload
		// the compiler chooses for a link value.
		cus2.set(customerFacilityLookUpId, (Object) fac2.getValue(facilityRecordLinkId));
		cus2.addValue(customerFacilityLookUpId, fac2);
		
		Record cus3 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus3, customerForm);
		cus3.set(customerIdId, 3l);
		// A list holding fac3 twice, first as a Record and then by link value. It must collapse to
		// a single fac3 link.
		List<Object> facilityList = new ArrayList<Object>();
		facilityList.add(fac3);
		facilityList.add(fac3.getValue(facilityRecordLinkId));
		cus3.set(customerFacilityLookUpId, facilityList);
		
		
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		cusRS.addRecord(cus3);
		
		// All three customers are inserted with their duplicates in a single persist. No update
		// step follows.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		List<Record> expectedCus1Facilities = new ArrayList<Record>(Arrays.asList(fac1));
		List<Record> persistedCus1Facilities = new ArrayList<Record>();
		List<Record> expectedCus2Facilities = new ArrayList<Record>(Arrays.asList(fac2));
		List<Record> persistedCus2Facilities = new ArrayList<Record>();
		List<Record> expectedCus3Facilities = new ArrayList<Record>(Arrays.asList(fac3));
		List<Record> persistedCus3Facilities = new ArrayList<Record>();
		
		// Uses the same select fields as the previous test, so the read-back facilities carry id
		// and type values for compare.
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId),concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),facilityIdId,facilityTypeId)));
		
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();
		
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		Record perCus3 = perIter.next().get();
		
		Iterator<Record> iter2 = perCus1.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus1Facilities.add(iter2.next());
		}
		
		iter2 = perCus2.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus2Facilities.add(iter2.next());
		}
		
		iter2 = perCus3.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus3Facilities.add(iter2.next());
		}
		
		try {
			// Each expected list holds a single facility. Matching it means every duplicate was
			// dropped when the record was created.
			boolean c = compare(expectedCus3Facilities, persistedCus3Facilities, facilityForm, 0);
			boolean a = compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);
			boolean b = compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm, 0);
			
			// All three results must hold. A single false fails the test with the generic message,
			// which does not say which customer failed.
			if(c && a && b) {
				Assert.assertTrue(true);
			} else {
				Assert.fail("some mystrious exception:");
			}
		} catch (Exception e) {
			Assert.fail("some expection while adding redundant entries : " + e.toString());
		}
	}

	/**
	 * Checks that adding the identical entry twice in one update creates a single link. This holds
	 * for a stored facility Record, for an unsaved Record, and for a link value.
	 */
	@Test
	public void redundantEntryOfSameRecordForMultiSelect() throws Exception {
		Record fac1 = Record.getInstance(facilityFormId);
		fac1.set(facilityIdId, 1l);
		fac1.set(facilityTypeId, "first");
		writeHelper.fillDefaultValues(fac1, facilityForm);
		
		Record fac2 = Record.getInstance(facilityFormId);
		fac2.set(facilityIdId, 2l);
		fac2.set(facilityTypeId, "second");
		writeHelper.fillDefaultValues(fac2, facilityForm);
		
		Record fac3 = Record.getInstance(facilityFormId);
		fac3.set(facilityIdId, 3l);
		fac3.set(facilityTypeId, "third");
		writeHelper.fillDefaultValues(fac3, facilityForm);
		
		Record fac4 = Record.getInstance(facilityFormId);
		fac4.set(facilityIdId, 4l);
		fac4.set(facilityTypeId, "fourth");
		writeHelper.fillDefaultValues(fac4, facilityForm);
		
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(fac1);
		wrs0.addRecord(fac2);
		wrs0.addRecord(fac3);
		wrs0.addRecord(fac4);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// Not persisted before the customer update. It shares the type text "fourth" with fac4 but
		// gets facility id 555, and the expectations treat it as separate from fac4.
		Record newFacRec = Record.getInstance(facilityFormId);
		newFacRec.set(facilityIdId, 555l);
		// With the same "fourth" text as fac4, the type value alone cannot tell the two records
		// apart in the stored data.
		newFacRec.set(facilityTypeId, "fourth");
		writeHelper.fillDefaultValues(newFacRec, facilityForm);
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId, 1l);
		cus1.set(customerFacilityLookUpId, fac1);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId, 2l);
		cus2.set(customerFacilityLookUpId, fac2);
		
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		//adding redundant entries for fac3 as fac4 for both customers
		cus1.addValue(customerFacilityLookUpId, fac3);
		// The same fac3 object is added a second time. Only one fac3 link is expected for cus1.
		cus1.addValue(customerFacilityLookUpId, fac3);
		// newFacRec is added twice while still unsaved. The expectation holds it once, so a
		// repeated unsaved Record must create and link only one facility.
		cus1.addValue(customerFacilityLookUpId, newFacRec);
		cus1.addValue(customerFacilityLookUpId, newFacRec);
		// The same link value is added twice to cus2. A single fac4 link is expected.
		cus2.addValue(customerFacilityLookUpId, fac4.getValue(facilityRecordLinkId));
		cus2.addValue(customerFacilityLookUpId, fac4.getValue(facilityRecordLinkId));
		cusRS.updateRecord(cus1);
		cusRS.updateRecord(cus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		// Trace for cus1: fac1 from creation, plus fac3 and newFacRec once each, gives three
		// facilities even though four addValue calls were made.
		List<Record> expectedCus1Facilities = new ArrayList<Record>(Arrays.asList(fac1,fac3,newFacRec));
		List<Record> persistedCus1Facilities = new ArrayList<Record>();
		// Trace for cus2: fac2 from creation and fac4 once, despite the two identical addValue
		// calls.
		List<Record> expectedCus2Facilities = new ArrayList<Record>(Arrays.asList(fac2,fac4));
		List<Record> persistedCus2Facilities = new ArrayList<Record>();
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId),concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),facilityIdId,facilityTypeId)));
		
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();
		
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		
		Iterator<Record> iter2 = perCus1.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus1Facilities.add(iter2.next());
		}
		
		iter2 = perCus2.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus2Facilities.add(iter2.next());
		}
		
		try {
			boolean a = compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);
			boolean b = compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm, 0);
			if(a && b) {
				Assert.assertTrue(true);
			} else {
				Assert.fail("some mystrious exception:");
			}
		} catch (Exception e) {
			Assert.fail("some expection while adding redundant entries : " + e.toString());
		}
	}

	/**
	 * Like the test above, but the repeats are given when each customer is first created, through
	 * set, through addValue, or both inside one list, with four customers covering each form.
	 */
	@Test
	public void redundantEntryOfSameRecordForMultiSelectSetOperation() throws Exception {
		Record fac1 = Record.getInstance(facilityFormId);
		fac1.set(facilityIdId, 1l);
		fac1.set(facilityTypeId, "first");
		writeHelper.fillDefaultValues(fac1, facilityForm);
		
		Record fac2 = Record.getInstance(facilityFormId);
		fac2.set(facilityIdId, 2l);
		fac2.set(facilityTypeId, "second");
		writeHelper.fillDefaultValues(fac2, facilityForm);
		
		Record fac3 = Record.getInstance(facilityFormId);
		fac3.set(facilityIdId, 3l);
		fac3.set(facilityTypeId, "third");
		writeHelper.fillDefaultValues(fac3, facilityForm);
		
		Record fac4 = Record.getInstance(facilityFormId);
		fac4.set(facilityIdId, 4l);
		fac4.set(facilityTypeId, "fourth");
		writeHelper.fillDefaultValues(fac4, facilityForm);
		
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(fac1);
		wrs0.addRecord(fac2);
		wrs0.addRecord(fac3);
		wrs0.addRecord(fac4);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId, 1l);
		cus1.set(customerFacilityLookUpId, fac1);
		// set and then addValue with the same fac1 object, when the record is created. A single
		// fac1 link is expected.
		cus1.addValue(customerFacilityLookUpId, fac1);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId, 2l);
		cus2.set(customerFacilityLookUpId, (Object) fac2.getValue(facilityRecordLinkId));
		// The same link value goes in through set, with the Object cast picking the overload, and
		// again through addValue. Only one fac2 link is expected.
		cus2.addValue(customerFacilityLookUpId, fac2.getValue(facilityRecordLinkId));
		
		Record cus3 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus3, customerForm);
		cus3.set(customerIdId, 3l);
		List<Object> facilityList = new ArrayList<Object>();
		// Six entries in total: fac3's link value twice, fac4 twice as a Record, and newFacForCus3
		// twice. They must collapse to three links.
		facilityList.add(fac3.getValue(facilityRecordLinkId));
		facilityList.add(fac3.getValue(facilityRecordLinkId));
		facilityList.add(fac4);
		facilityList.add(fac4);
		// An unsaved facility built inside this test with id 555 and type "fivefivefive", listed
		// twice for cus3.
		Record newFacForCus3 = Record.getInstance(facilityFormId);
		newFacForCus3.set(facilityIdId, 555l);
		newFacForCus3.set(facilityTypeId, "fivefivefive");
		writeHelper.fillDefaultValues(newFacForCus3, facilityForm);
		facilityList.add(newFacForCus3);
		facilityList.add(newFacForCus3);
		// After this set, cus3's lookup holds the six-entry list, and the expectation reduces it
		// to fac3, fac4, newFacForCus3.
		cus3.set(customerFacilityLookUpId, facilityList);
		
		Record cus4 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus4, customerForm);
		cus4.set(customerIdId, 4l);
		// A separate instance with the same field values as newFacForCus3. Each customer's
		// expected list names its own instance.
		Record newFacForCus4 = Record.getInstance(facilityFormId);
		newFacForCus4.set(facilityIdId, 555l);
		newFacForCus4.set(facilityTypeId, "fivefivefive");
		writeHelper.fillDefaultValues(newFacForCus4, facilityForm);
		// set with a single unsaved Record, followed by addValue of that same record. cus4 expects
		// one link.
		cus4.set(customerFacilityLookUpId, newFacForCus4);
		cus4.addValue(customerFacilityLookUpId, newFacForCus4);
		
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		cusRS.addRecord(cus3);
		cusRS.addRecord(cus4);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		List<Record> expectedCus1Facilities = new ArrayList<Record>(Arrays.asList(fac1));
		List<Record> persistedCus1Facilities = new ArrayList<Record>();
		List<Record> expectedCus2Facilities = new ArrayList<Record>(Arrays.asList(fac2));
		List<Record> persistedCus2Facilities = new ArrayList<Record>();
		// Three facilities, one for each distinct entry in cus3's six-entry list.
		List<Record> expectedCus3Facilities = new ArrayList<Record>(Arrays.asList(fac3,fac4,newFacForCus3));
		List<Record> persistedCus3Facilities = new ArrayList<Record>();
		// A single entry, newFacForCus4, for cus4's set-plus-addValue pair.
		List<Record> expectedCus4Facilities = new ArrayList<Record>(Arrays.asList(newFacForCus4));
		List<Record> persistedCus4Facilities = new ArrayList<Record>();
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerFacilityLookUpId),concatenate(writeHelper.getDefaultFormComponentIds(facilityForm),facilityIdId,facilityTypeId)));
		
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();
		
		// Four rows are read by position in persist order. If the query returned fewer, the next
		// call would throw, not give a clear assertion failure.
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		Record perCus3 = perIter.next().get();
		Record perCus4 = perIter.next().get();
		
		Iterator<Record> iter2 = perCus1.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus1Facilities.add(iter2.next());
		}
		
		iter2 = perCus2.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus2Facilities.add(iter2.next());
		}
		
		iter2 = perCus3.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus3Facilities.add(iter2.next());
		}
		
		iter2 = perCus4.getRelatedRecords(customerFacilityLookUpId);
		while(iter2.hasNext()) {
			persistedCus4Facilities.add(iter2.next());
		}
		
		// All four compare calls run before any result is checked. Any exception skips the rest
		// and is reported by the catch below.
		try {
			boolean a = compare(expectedCus1Facilities, persistedCus1Facilities, facilityForm, 0);
			boolean b = compare(expectedCus2Facilities, persistedCus2Facilities, facilityForm, 0);
			boolean c = compare(expectedCus3Facilities, persistedCus3Facilities, facilityForm, 0);
			boolean d = compare(expectedCus4Facilities, persistedCus4Facilities, facilityForm, 0);
			// All four customers must match. A false result from any of them fails with the same
			// generic message.
			if(d && c && a && b) {
				Assert.assertTrue(true);
			} else {
				Assert.fail("some mystrious exception:");
			}
		} catch (Exception e) {
			Assert.fail("some expection while adding redundant entries : " + e.toString());
		}
	}
	

}
