/*
 * JUnit tests that save eight account records and two customer records linked through the
 * customer's account subform, then reload the customers, change those links and check what is
 * stored. Each test follows the same path: persist the accounts, persist the customers with their
 * first links, query the customers with the subform field selected, edit the returned records and
 * register them through updateRecord, persist that record set, then query again along the
 * subform's relationship path and compare the related accounts with an expected list. The links
 * are edited with addValue and removeValue, with set on a whole list, and with set to null.
 * Related accounts are passed either as Record objects or as the value of their ID field. Form
 * data is cleared around every test, and the shared helper is assigned once per class.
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
 * The form ids, form objects, subform id, auto number id, clearAllFormData, compare and
 * concatenate used below are not declared in this class, so they come from WriteMeta.
 */
public class UpdateSubFormFieldWithRecordQueryTest extends WriteMeta {

	/**
	 * Static so that the class-level init can assign it once; every test uses it to fill default
	 * field values and to list the account form's default component ids.
	 */
	private static WriteTestFormHelper writeHelper;
	/**
	 * Runs once before any test in the class and stores the helper's singleton instance.
	 */
	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	/**
	 * Clearing before each test means the customer queries return only the two customers that test
	 * creates, which is what the paired iter1.next() calls rely on.
	 */
	@Before
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}

	/**
	 * Clearing again after each test leaves no accounts or customers behind for other test
	 * classes.
	 */
	@After
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}

	/**
	 * Edits the loaded links one value at a time. Customer 1 goes from a,b,c,d,e,f to a,b,e,f plus
	 * newAccount, g and h. Customer 2 goes from a,b,c,d,g,h to c,d,g,h plus newAccount, e and f.
	 * Each customer has one value removed and one added as a Record, and one removed and one added
	 * by raw ID.
	 */
	@Test
	public void addValueRemoveValueTest() throws Exception {	
		Record a = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(a, accountForm);

		Record b = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(b, accountForm);

		Record c = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(c, accountForm);

		Record d = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(d, accountForm);
		
		Record e = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(e, accountForm);

		Record f = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(f, accountForm);
		
		Record g = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(g, accountForm);

		Record h = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(h, accountForm);

		// recList holds only a to d, which are the links both customers share; e to h are
		// persisted as well but are linked later through addValue.
		List<Object> recList = new ArrayList<Object> (Arrays.asList(a, b, c, d));
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(a);
		wrs0.addRecord(b);
		wrs0.addRecord(c);
		wrs0.addRecord(d);
		wrs0.addRecord(e);
		wrs0.addRecord(f);
		wrs0.addRecord(g);
		wrs0.addRecord(h);
		// All eight accounts are saved in one batch before any customer refers to them, and their
		// ID values are read from these same objects further down.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		// set puts a,b,c,d in the subform and the two addValue calls append to it, so cus1 is
		// stored with a,b,c,d,e,f.
		cus1.set(customerAccountSubFormId, recList);
		cus1.addValue(customerAccountSubFormId, e);
		cus1.addValue(customerAccountSubFormId, f);

		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		// Same shared start as cus1, but extended with g and h, so cus2 is stored with
		// a,b,c,d,g,h.
		cus2.set(customerAccountSubFormId, recList);
		cus2.addValue(customerAccountSubFormId, g);
		cus2.addValue(customerAccountSubFormId, h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);		
		// Both customers are saved in one record set, in the order cus1 then cus2.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		// Only the subform field is selected, so the loaded records carry their current account
		// links, and removeValue and addValue act on those links.
		updateQuery.addSelectField(FormFieldSet.getInstance(customerAccountSubFormId));
		updateQuery.setDBSortOrder(true);
		// wrs1 is both the source of the records to edit and the set that is persisted afterwards,
		// so each edited record is passed back to it through updateRecord.
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);		
		Iterator<Optional <Record>> iter1 = wrs1.getRecords();
		// The first returned record is taken as cus1 and the second as cus2, which assumes the
		// sort order set above matches the order they were saved in; next() or get() throws if
		// fewer than two records come back.
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		
		//create new Record
		Record newAccount = Record.getInstance(accountFormId);
		// newAccount is never added to a record set of its own; it reaches the customers only as a
		// subform value.
		writeHelper.fillDefaultValues(newAccount, accountForm);
		
		// Removes c by passing the Record object, so the test covers removal both by object and,
		// in the next call, by ID value.
		upCus1.removeValue(customerAccountSubFormId, c);
		
		//remove value through the ID directly
		upCus1.removeValue(customerAccountSubFormId,  d.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
					
		// newAccount is added to both customers as the same object, and both expected lists below
		// include it.
		upCus1.addValue(customerAccountSubFormId, newAccount);
		// After this call and the ID-based add of h below, upCus1 holds a,b,e,f,newAccount,g,h.
		upCus1.addValue(customerAccountSubFormId, g);	
		
		//add value using the id directly
		upCus1.addValue(customerAccountSubFormId, h.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
		
		// Registers the edited record with wrs1; persisting wrs1 then writes the change.
		wrs1.updateRecord(upCus1);
		
		// Removing a here and b by ID below leaves upCus2 with c,d,g,h before newAccount, e and f
		// are added.
		upCus2.removeValue(customerAccountSubFormId, a);
		//remove value using the ID value directly
		upCus2.removeValue(customerAccountSubFormId, b.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
		
		upCus2.addValue(customerAccountSubFormId, newAccount);
		upCus2.addValue(customerAccountSubFormId, e);
		//add value using the ID value directly
		upCus2.addValue(customerAccountSubFormId, f.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));
		
		wrs1.updateRecord(upCus2);
		
		// One persist writes the changes for both customers.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);		
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		//now retriving a relationship path using default fields of the account form
		//in which it will return the auto number field as well. but we didn't use that below, so it won't affect the result
		
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId)));
		// The relationship-path select above loads the subform's accounts with their default
		// fields plus the auto number, so each related record can be compared field by field
		// against the account objects built here.
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		
		// Same ordering assumption as before: the first record is cus1 and the second is cus2.
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// The list is built as a,b,e,f,g,h,newAccount, while the edits added newAccount before g
		// and h; compare, called with accountForm and 0, decides whether that order matters.
		List<Record> expectedCus1AccList = new ArrayList<Record>();
		
		expectedCus1AccList.add(a);
		expectedCus1AccList.add(b);
		expectedCus1AccList.add(e);
		expectedCus1AccList.add(f);
		expectedCus1AccList.add(g);
		expectedCus1AccList.add(h);
		expectedCus1AccList.add(newAccount);
		
		List<Record> persistedCus1AccList = new ArrayList<Record>();
		// getRelatedRecords yields an Iterator, so it is drained into a List before being passed
		// to compare.
		Iterator<Record> accIter = rec1.getRelatedRecords(customerAccountSubFormId);
		while(accIter.hasNext()) {
			persistedCus1AccList.add(accIter.next());
		}
		
		// Any Exception from compare becomes a test failure naming the customer. An AssertionError
		// thrown inside compare is an Error, not an Exception, so it bypasses this catch and fails
		// the test on its own.
		try		{
			compare (expectedCus1AccList, persistedCus1AccList, accountForm, 0);	
		}catch(Exception ex) {
			Assert.fail("some error! on first customer record itself: " + ex.toString());
		}
		
		// Expected for customer 2: c and d kept, a and b gone, plus e, f, newAccount and the g and
		// h it already had.
		List<Record> expectedCus2AccList = new ArrayList<Record>();
		expectedCus2AccList.add(c);
		expectedCus2AccList.add(d);
		expectedCus2AccList.add(e);
		expectedCus2AccList.add(f);
		expectedCus2AccList.add(g);
		expectedCus2AccList.add(h);
		expectedCus2AccList.add(newAccount);
		
		List<Record> persistedCus2AccList = new ArrayList<Record>();
		accIter = rec2.getRelatedRecords(customerAccountSubFormId);
		while(accIter.hasNext()) {
			persistedCus2AccList.add(accIter.next());
		}
		
		try {
			compare (expectedCus2AccList, persistedCus2AccList, accountForm, 0);
		}catch(Exception ex) {
			Assert.fail("some error! on second customer  itself: " + ex.toString());
		}
		Assert.assertTrue(true);
	}
	
	
	/**
	 * Reaches the same final links as addValueRemoveValueTest, but by replacing each customer's
	 * whole subform value with set. Values left out of the new list (c and d for customer 1, a and
	 * b for customer 2) are dropped that way instead of by removeValue.
	 */
	@Test
	public void updateRelatedFieldBySetValueTest() throws Exception {	
		Record a = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(a, accountForm);

		Record b = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(b, accountForm);

		Record c = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(c, accountForm);

		Record d = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(d, accountForm);
		
		Record e = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(e, accountForm);

		Record f = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(f, accountForm);
		
		Record g = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(g, accountForm);

		Record h = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(h, accountForm);

		// Setup matches the first test: cus1 starts with a,b,c,d,e,f and cus2 with a,b,c,d,g,h.
		List<Object> recList = new ArrayList<Object> (Arrays.asList(a, b, c, d));
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(a);
		wrs0.addRecord(b);
		wrs0.addRecord(c);
		wrs0.addRecord(d);
		wrs0.addRecord(e);
		wrs0.addRecord(f);
		wrs0.addRecord(g);
		wrs0.addRecord(h);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerAccountSubFormId, recList);
		cus1.addValue(customerAccountSubFormId, e);
		cus1.addValue(customerAccountSubFormId, f);

		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerAccountSubFormId, recList);
		cus2.addValue(customerAccountSubFormId, g);
		cus2.addValue(customerAccountSubFormId, h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.addSelectField(FormFieldSet.getInstance(customerAccountSubFormId));
		updateQuery.setDBSortOrder(true);
		// wrs1 carries the loaded customers and is persisted after both edited records are passed
		// back to it.
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		
		Iterator<Optional <Record>> iter1 = wrs1.getRecords();
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		
		// The same unsaved newAccount goes into both replacement lists.
		Record newAccount = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(newAccount, accountForm);
		
		//set the whole list, one entry given by its ID value
		List<Object> toUpdateListCus1 = new ArrayList<Object>();		
		
		toUpdateListCus1.add(a);
		toUpdateListCus1.add(b);
		toUpdateListCus1.add(e);
		toUpdateListCus1.add(f);
		toUpdateListCus1.add(g);
		// h is given by its ID value, not its Record, so one list mixes both kinds of entry.
		toUpdateListCus1.add(h.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));	
		toUpdateListCus1.add(newAccount);
		
		// set replaces the whole loaded list: a,b,c,d,e,f becomes a,b,e,f,g,h,newAccount, so c and
		// d are dropped only because they are left out.
		upCus1.set(customerAccountSubFormId, toUpdateListCus1);
		wrs1.updateRecord(upCus1);
		
		//set the whole list, one entry given by its ID value
		List<Object> toUpdateListCus2 = new ArrayList<Object>();		
		
		toUpdateListCus2.add(c);
		toUpdateListCus2.add(d);
		toUpdateListCus2.add(e);
		// For customer 2, f is the entry given by its ID value; a and b are dropped by leaving
		// them out.
		toUpdateListCus2.add(f.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId()));	
		toUpdateListCus2.add(g);
		toUpdateListCus2.add(h);
		toUpdateListCus2.add(newAccount);
		
		upCus2.set(customerAccountSubFormId, toUpdateListCus2);
		wrs1.updateRecord(upCus2);	
		
		// Persists both replacements together; the checks below expect the same lists as the first
		// test.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		//now retriving a relationship path using default fields of the account form
		//in which it will return the auto number field as well. but we didn't use that below, so it won't affect the result
		
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId)));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		List<Record> expectedCus1AccList = new ArrayList<Record>();
		
		expectedCus1AccList.add(a);
		expectedCus1AccList.add(b);
		expectedCus1AccList.add(e);
		expectedCus1AccList.add(f);
		expectedCus1AccList.add(g);
		expectedCus1AccList.add(h);
		expectedCus1AccList.add(newAccount);
		
		List<Record> persistedCus1AccList = new ArrayList<Record>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerAccountSubFormId);
		while(accIter.hasNext()) {
			persistedCus1AccList.add(accIter.next());
		}
		
		try		{
			compare (expectedCus1AccList, persistedCus1AccList, accountForm, 0);	
		}catch(Exception ex) {
			Assert.fail("some error! on first customer record itself: " + ex.toString());
		}
		
		List<Record> expectedCus2AccList = new ArrayList<Record>();
		expectedCus2AccList.add(c);
		expectedCus2AccList.add(d);
		expectedCus2AccList.add(e);
		expectedCus2AccList.add(f);
		expectedCus2AccList.add(g);
		expectedCus2AccList.add(h);
		expectedCus2AccList.add(newAccount);
		
		List<Record> persistedCus2AccList = new ArrayList<Record>();
		accIter = rec2.getRelatedRecords(customerAccountSubFormId);
		while(accIter.hasNext()) {
			persistedCus2AccList.add(accIter.next());
		}
		
		try {
			compare (expectedCus2AccList, persistedCus2AccList, accountForm, 0);
		}catch(Exception ex) {
			Assert.fail("some error! on second customer  itself: " + ex.toString());
		}
		Assert.assertTrue(true);
	}
	
	
	/**
	 * Clears customer 1's links by setting the subform to null and leaves customer 2 untouched. It
	 * checks that the first customer ends up with no related accounts and the second keeps
	 * a,b,c,d,g,h.
	 */
	@Test
	public void dropRelationsBySettingNull() throws Exception {
		Record a = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(a, accountForm);

		Record b = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(b, accountForm);

		Record c = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(c, accountForm);

		Record d = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(d, accountForm);
		
		Record e = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(e, accountForm);

		Record f = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(f, accountForm);
		
		Record g = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(g, accountForm);

		Record h = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(h, accountForm);

		List<Object> recList = new ArrayList<Object> (Arrays.asList(a, b, c, d));
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(a);
		wrs0.addRecord(b);
		wrs0.addRecord(c);
		wrs0.addRecord(d);
		wrs0.addRecord(e);
		wrs0.addRecord(f);
		wrs0.addRecord(g);
		wrs0.addRecord(h);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerAccountSubFormId, recList);
		cus1.addValue(customerAccountSubFormId, e);
		cus1.addValue(customerAccountSubFormId, f);

		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerAccountSubFormId, recList);
		cus2.addValue(customerAccountSubFormId, g);
		cus2.addValue(customerAccountSubFormId, h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		// Starting state: cus1 has a,b,c,d,e,f and cus2 has a,b,c,d,g,h.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.addSelectField(FormFieldSet.getInstance(customerAccountSubFormId));
		updateQuery.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);	
		
		Iterator<Optional <Record>> iter1 = wrs1.getRecords();
		// Only the first loaded record is taken; the second stays in wrs1 without any edit or
		// updateRecord call.
		Record upCus1 = iter1.next().get();		
		
		//instead of removing values remove all
		upCus1.set(customerAccountSubFormId, null);
		// Registers the record whose subform value is now null, so the persist below writes the
		// removal of all six links.
		wrs1.updateRecord(upCus1);
		
		// wrs1 still holds the unedited cus2 record, and the expected list for customer 2 checks
		// that it keeps its links after this persist.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		//now retriving a relationship path using default fields of the account form
		//in which it will return the auto number field as well. but we didn't use that below, so it won't affect the result
		
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId)));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// An empty expected list: customer 1 must have no related accounts left after the null
		// set.
		List<Record> expectedCus1AccList = new ArrayList<Record>();
		
		List<Record> persistedCus1AccList = new ArrayList<Record>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerAccountSubFormId);
		while(accIter.hasNext()) {
			persistedCus1AccList.add(accIter.next());
		}
		
		try		{
			compare (expectedCus1AccList, persistedCus1AccList, accountForm, 0);	
		}catch(Exception ex) {
			Assert.fail("some error! on first customer record itself: " + ex.toString());
		}
		
		// Customer 2 is expected to keep exactly its starting links, a,b,c,d,g,h.
		List<Record> expectedCus2AccList = new ArrayList<Record>();
		expectedCus2AccList.add(a);
		expectedCus2AccList.add(b);
		expectedCus2AccList.add(c);
		expectedCus2AccList.add(d);
		expectedCus2AccList.add(g);
		expectedCus2AccList.add(h);
		
		
		List<Record> persistedCus2AccList = new ArrayList<Record>();
		accIter = rec2.getRelatedRecords(customerAccountSubFormId);
		while(accIter.hasNext()) {
			persistedCus2AccList.add(accIter.next());
		}
		
		try {
			compare (expectedCus2AccList, persistedCus2AccList, accountForm, 0);
		}catch(Exception ex) {
			Assert.fail("some error! on second customer  itself: " + ex.toString());
		}
		Assert.assertTrue(true);
	}
	
	
	/**
	 * Starts customer 1 with no subform value at all, then gives it links through set on the
	 * loaded record. Customer 2 is saved with a,b,c,d,g,h and not edited, so its links are
	 * expected to stay as they were.
	 */
	@Test
	public void establishRelationshipForNullTest() throws Exception {	
		Record a = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(a, accountForm);

		Record b = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(b, accountForm);

		Record c = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(c, accountForm);

		Record d = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(d, accountForm);
		
		Record e = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(e, accountForm);

		Record f = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(f, accountForm);
		
		Record g = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(g, accountForm);

		Record h = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(h, accountForm);

		// recList is used only for cus2 in this test.
		List<Object> recList = new ArrayList<Object> (Arrays.asList(a, b, c, d));
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(a);
		wrs0.addRecord(b);
		wrs0.addRecord(c);
		wrs0.addRecord(d);
		wrs0.addRecord(e);
		wrs0.addRecord(f);
		wrs0.addRecord(g);
		wrs0.addRecord(h);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		//Initially we are creating the customer with no related accounts

		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerAccountSubFormId, recList);
		cus2.addValue(customerAccountSubFormId, g);
		cus2.addValue(customerAccountSubFormId, h);
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		// cus1 is saved without any account links, so the loaded upCus1 starts with an empty
		// subform.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.addSelectField(FormFieldSet.getInstance(customerAccountSubFormId));
		updateQuery.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);		
		Iterator<Optional <Record>> iter1 = wrs1.getRecords();
		// Only cus1 is loaded for editing; cus2 stays in wrs1 without an updateRecord call.
		Record upCus1 = iter1.next().get();
		
		Record newAccount = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(newAccount, accountForm);
		
		
		// The list mixes saved Records, the unsaved newAccount placed in the middle, and h given
		// by its ID value.
		List<Object> list = new ArrayList<>(Arrays.asList(a, b, newAccount, e, f, g, h.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId())));
		
		// Setting a list on a record whose subform was empty creates all seven links in one step.
		upCus1.set(customerAccountSubFormId, list);
		wrs1.updateRecord(upCus1);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);		
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		//now retriving a relationship path using default fields of the account form
		//in which it will return the auto number field as well. but we didn't use that below, so it won't affect the result
		
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId)));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// Same seven accounts as in the list passed to set, but with newAccount moved to the end;
		// compare is given this order.
		List<Record> expectedCus1AccList = new ArrayList<Record>();
		
		expectedCus1AccList.add(a);
		expectedCus1AccList.add(b);
		expectedCus1AccList.add(e);
		expectedCus1AccList.add(f);
		expectedCus1AccList.add(g);
		expectedCus1AccList.add(h);
		expectedCus1AccList.add(newAccount);
		
		List<Record> persistedCus1AccList = new ArrayList<Record>();
		Iterator<Record> accIter = rec1.getRelatedRecords(customerAccountSubFormId);
		while(accIter.hasNext()) {
			persistedCus1AccList.add(accIter.next());
		}
		
		try		{
			compare (expectedCus1AccList, persistedCus1AccList, accountForm, 0);	
		}catch(Exception ex) {
			Assert.fail("some error! on first customer record itself: " + ex.toString());
		}
		
		// Customer 2 was not edited, so its expected links are the ones it was saved with.
		List<Record> expectedCus2AccList = new ArrayList<Record>();
		expectedCus2AccList.add(a);
		expectedCus2AccList.add(b);
		expectedCus2AccList.add(c);
		expectedCus2AccList.add(d);
		expectedCus2AccList.add(g);
		expectedCus2AccList.add(h);
		
		List<Record> persistedCus2AccList = new ArrayList<Record>();
		accIter = rec2.getRelatedRecords(customerAccountSubFormId);
		while(accIter.hasNext()) {
			persistedCus2AccList.add(accIter.next());
		}
		
		try {
			compare (expectedCus2AccList, persistedCus2AccList, accountForm, 0);
		}catch(Exception ex) {
			Assert.fail("some error! on second customer  itself: " + ex.toString());
		}
		Assert.assertTrue(true);
	}
	
	
	
}
