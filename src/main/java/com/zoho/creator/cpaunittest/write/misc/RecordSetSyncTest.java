/*
 * JUnit tests checking that in-memory Record and RecordSet objects stay in step with what
 * QueryManager persists under the CPA_UNITTEST data context. Each test builds records for forms
 * whose ids and metadata come from WriteMeta, and fills them with defaults through
 * WriteTestFormHelper. It usually adds them to a RecordSet and persists it. It then reads values
 * back through pkSize, getRecords, getValue, getRelatedRecord or getRelatedRecords and checks them
 * against expected lists with compare or Assert. Form data is cleared before and after every test,
 * so no test depends on rows another test stored, and writeHelper is set once in init before any
 * test runs.
 */
package com.zoho.creator.cpaunittest.write.misc;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Inherits the form ids, field ids and form metadata, and the compare, concatenate and
 * clearAllFormData helpers, from WriteMeta or its supertypes, since none of them is declared or
 * statically imported here.
 */
public class RecordSetSyncTest extends WriteMeta {
	
	private static WriteTestFormHelper writeHelper;
	
	/**
	 * Runs once before the first test, so writeHelper is already set when any test method uses it.
	 */
	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	/**
	 * Clearing before each test makes pkSize checks and query results reflect what this test
	 * persists rather than rows left by an earlier run.
	 */
	@Before
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}

	@After
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}
	
	/**
	 * Checks the record count and contents of a RecordSet built in memory, across persisting and
	 * deleting. cus0 and cus1 are each added twice, yet pkSize must be 2; after persistRecordSet
	 * it must still be 2; after cus1 is deleted twice it must be 1, and the records the set yields
	 * are compared with a list holding only cus0.
	 */
	@Test
	public void wrsSyncTestWithoutRecordQuery() throws Exception {
		
		// Each customer gets the helper's defaults first and then its own customer id, 0 and 1,
		// which the later tests use to tell the two apart.
		Record cus0 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus0, customerForm);
		cus0.set(customerIdId, 0l);
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId, 1l);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		// Adding the same instances a second time is the duplicate case; the check below expects
		// the count to stay at 2, not 4.
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		
		if(wrs0.pkSize() != 2) {
			Assert.fail("writable record set size doesn't alter while adding new records");
		}
		
		// Expected contents kept separately in insertion order, so they can be trimmed in step
		// with deletes and compared after each step.
		List<Record> addedRecords = new ArrayList<Record>();
		addedRecords.add(cus0);
		addedRecords.add(cus1);
		
		//trying to persist the recordset.. thus synchronising the values in the inhandrecord and persisted record
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// Collects what the set yields after persisting; the iterator hands out Optionals, and
		// empty ones are skipped so only present records are compared.
		List<Record> recordsInRecordSet = new ArrayList<Record>();
		Iterator<Optional<Record>> iter = wrs0.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				recordsInRecordSet.add(optionalRecord.get());
			}
		}
		// The last argument to compare is 1 in every comparison of RecordSet contents in this
		// class and 0 in every comparison of related or lookup records.
		compare( addedRecords, recordsInRecordSet, customerForm, 1 );
		
		if(wrs0.pkSize() != 2) {
			Assert.fail("writable record set size doesn't alter after persisted with some newrecords....");
		}
		
		// Deleting the same record twice is the repeated-delete case: the count must drop from 2
		// to 1 and not further.
		wrs0.deleteRecord(cus1);
		wrs0.deleteRecord(cus1);
		// Keeps the expectation in step with the set, so only cus0 is left to compare.
		addedRecords.remove(cus1);
		
		// The list is reused, so it must be emptied before the post-delete contents are gathered
		// into it.
		recordsInRecordSet.clear();
		if(wrs0.pkSize() != 1) {
			Assert.fail("writable record set size doesn't alter after setting a record to be deleted....");
		}
		
		iter = wrs0.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				recordsInRecordSet.add(optionalRecord.get());
			}
		}
		compare( addedRecords, recordsInRecordSet, customerForm, 1 );
	}
	
	/**
	 * Same flow as the previous test up to the persist, but the deletes are then applied to a set
	 * loaded by a RecordQuery instead of the set built with addRecord. Deleting the in-hand cus1
	 * twice from that loaded set must still bring pkSize from 2 to 1 and leave contents equal to
	 * cus0 alone.
	 */
	@Test
	public void wrsSyncTestWithRecordQuery() throws Exception {
		
		Record cus0 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus0, customerForm);
		cus0.set(customerIdId, 0l);
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId, 1l);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		
		if(wrs0.pkSize() != 2) {
			Assert.fail("writable record set size doesn't alter while adding new records");
		}
		
		List<Record> addedRecords = new ArrayList<Record>();
		addedRecords.add(cus0);
		addedRecords.add(cus1);
		
		//trying to persist the recordset.. thus synchronising the values in the inhandrecord and persisted record
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		List<Record> recordsInRecordSet = new ArrayList<Record>();
		Iterator<Optional<Record>> iter = wrs0.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				recordsInRecordSet.add(optionalRecord.get());
			}
		}
		compare( addedRecords, recordsInRecordSet, customerForm, 1 );
		
		if(wrs0.pkSize() != 2) {
			Assert.fail("writable record set size doesn't alter after persisted with some newrecords....");
		}
		
		// Selects the customer form's default components plus the customer id, in DB sort order
		// and with no criteria, so both persisted customers are loaded.
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate( writeHelper.getDefaultFormComponentIds(customerForm), customerIdId )));
		rq.setDBSortOrder(true);
		// wrs0 now refers to the loaded set; the set built earlier in the test is no longer used.
		wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		// cus1 is the record built in this test, not one taken from the loaded set; the count
		// check below expects the delete to take effect on the loaded set anyway.
		wrs0.deleteRecord(cus1);
		wrs0.deleteRecord(cus1);
		addedRecords.remove(cus1);
		
		recordsInRecordSet.clear();
		if(wrs0.pkSize() != 1) {
			Assert.fail("writable record set size doesn't alter after setting a record to be deleted....");
		}
		
		iter = wrs0.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				recordsInRecordSet.add(optionalRecord.get());
			}
		}
		compare( addedRecords, recordsInRecordSet, customerForm, 1 );
	}
	
	/**
	 * Variant in which the deletes go to a freshly created RecordSet rather than a loaded one.
	 * Deleting cus1 twice from it must leave pkSize at 0; with both customers also removed from
	 * the expected list, the final compare runs on two empty lists and its result must be true.
	 */
	@Test
	public void wrsSyncTestWithNewRecordSet() throws Exception {
		
		Record cus0 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus0, customerForm);
		cus0.set(customerIdId, 0l);
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId, 1l);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		
		if(wrs0.pkSize() != 2) {
			Assert.fail("writable record set size doesn't alter while adding new records");
		}
		
		List<Record> addedRecords = new ArrayList<Record>();
		addedRecords.add(cus0);
		addedRecords.add(cus1);
		
		//trying to persist the recordset.. thus synchronising the values in the inhandrecord and persisted record
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		List<Record> recordsInRecordSet = new ArrayList<Record>();
		Iterator<Optional<Record>> iter = wrs0.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				recordsInRecordSet.add(optionalRecord.get());
			}
		}
		compare( addedRecords, recordsInRecordSet, customerForm, 1 );
		
		if(wrs0.pkSize() != 2) {
			Assert.fail("writable record set size doesn't alter after persisted with some newrecords....");
		}
		
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate( writeHelper.getDefaultFormComponentIds(customerForm), customerIdId )));
		rq.setDBSortOrder(true);
		// A new set for the customer form to which nothing is added through addRecord before the
		// deletes.
		wrs0 = RecordSet.getInstance(customerFormId);
		
		wrs0.deleteRecord(cus1);
		wrs0.deleteRecord(cus1);
		addedRecords.remove(cus1);
		// Both records are dropped from the expectation because the fresh set was never given
		// either of them.
		addedRecords.remove(cus0);
		
		recordsInRecordSet.clear();
		if(wrs0.pkSize() != 0) {
			Assert.fail("writable record set size doesn't alter after setting a record to be deleted...."+wrs0.pkSize());
		}
		
		iter = wrs0.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				recordsInRecordSet.add(optionalRecord.get());
			}
		}
		// Here the boolean returned by compare is asserted, so a false result fails the test.
		Assert.assertTrue(compare( addedRecords, recordsInRecordSet, customerForm, 1 ));
	}

	/**
	 * Loads the customers through a query filtered on customer id, so the loaded set holds only
	 * the customer whose id is 0. Deleting cus1, which that set does not hold, must leave pkSize
	 * at 1 and the contents equal to cus0 alone.
	 */
	@Test
	public void wrsSyncTestWithCombination() throws Exception {
		
		Record cus0 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus0, customerForm);
		cus0.set(customerIdId, 0l);
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId, 1l);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		
		if(wrs0.pkSize() != 2) {
			Assert.fail("writable record set size doesn't alter while adding new records");
		}
		
		List<Record> addedRecords = new ArrayList<Record>();
		addedRecords.add(cus0);
		addedRecords.add(cus1);
		
		//trying to persist the recordset.. thus synchronising the values in the inhandrecord and persisted record
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		List<Record> recordsInRecordSet = new ArrayList<Record>();
		Iterator<Optional<Record>> iter = wrs0.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				recordsInRecordSet.add(optionalRecord.get());
			}
		}
		compare( addedRecords, recordsInRecordSet, customerForm, 1 );
		
		if(wrs0.pkSize() != 2) {
			Assert.fail("writable record set size doesn't alter after persisted with some newrecords....");
		}
		
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate( writeHelper.getDefaultFormComponentIds(customerForm), customerIdId )));
		rq.setDBSortOrder(true);
		
		// Criteria customer id EQUAL 0: of the two customers persisted above, only cus0 has id 0.
		FieldCriteria fc = new FieldCriteria( FormField.getInstance(customerIdId), 0l , BasicFieldOperator.EQUAL);
		rq.setCriteria(fc);
		
		wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		// cus1 is absent from this set, so these deletes are the not-present case; the expected
		// count stays at 1.
		wrs0.deleteRecord(cus1);
		wrs0.deleteRecord(cus1);
		addedRecords.remove(cus1);
		
		recordsInRecordSet.clear();
		if(wrs0.pkSize() != 1) {
			Assert.fail("writable record set size doesn't alter after setting a record to be deleted...."+wrs0.pkSize());
		}
		
		iter = wrs0.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				recordsInRecordSet.add(optionalRecord.get());
			}
		}
		Assert.assertTrue(compare( addedRecords, recordsInRecordSet, customerForm, 1 ));
	}
	
	/**
	 * Checks that addValue and removeValue on a multi-record subform field keep getRelatedRecords
	 * and getValue consistent on customers loaded by a query. The expectations say that related
	 * records hold only values given as record objects, while getValue lists one record link id
	 * per value in order of addition, with null for a record never persisted. Removal must work
	 * whether a value was added as a record or as an id, in either combination.
	 */
	@Test
	public void addValueRemoveValueSyncTest() throws Exception {
		
		Record acc1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc1, accountForm);
		acc1.set(accountNoId, 1l);
		
		Record acc2 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc2, accountForm);
		acc2.set(accountNoId, 2l);
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId, 1l);
		
		// cus1 gets both accounts through addValue and cus2 below through set followed by
		// addValue, so both ways of filling the subform are persisted.
		cus1.addValue(customerAccountSubFormId, acc1);
		cus1.addValue(customerAccountSubFormId, acc2);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId, 2l);
		
		cus2.set(customerAccountSubFormId, acc1);
		cus2.addValue(customerAccountSubFormId, acc2);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		
		rq1.setDBSortOrder(true);
		// The first select field is the customer id on the customer form itself.
		rq1.addSelectField(FormFieldSet.getInstance(new Long[]{customerIdId}));
		// The second select field follows the subform relationship path to the account form and
		// takes its default components, account number and auto number.
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accountNoId, accAutoNumberId)));
		
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		// Takes exactly two customers in the order the query yields them; if fewer came back,
		// next() would throw NoSuchElementException, and an empty Optional would make get() throw.
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		Record synCus1 = iter1.next().get();
		Record synCus2 = iter1.next().get();
		
		Record acc3 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc3, accountForm);
		acc3.set(accountNoId, 3l);
		
		Record acc4 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc4, accountForm);
		acc4.set(accountNoId, 4l);
		
		Record acc5 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc5, accountForm);
		acc5.set(accountNoId, 5l);
		
		// acc3, acc4 and acc5 are persisted in a set of their own, so that getValue of their
		// record link id can supply ids for the additions below; newAccount is never persisted,
		// and its entry in getValue is expected to be null.
		RecordSet tempSet = RecordSet.getInstance(accountFormId);
		tempSet.addRecord(acc3);
		tempSet.addRecord(acc4);
		tempSet.addRecord(acc5);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(tempSet);
		
		Record newAccount = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(newAccount, accountForm);
		newAccount.set(accountNoId, 100l);
		
		// Three kinds of value go to cus1: a persisted record, acc4's bare record link id, and an
		// unpersisted record.
		synCus1.addValue(customerAccountSubFormId, acc3);
		synCus1.addValue(customerAccountSubFormId, acc4.getValue(accountRecordLinkId));
		synCus1.addValue(customerAccountSubFormId, newAccount);
		
		// Expected related records are acc1, acc2, acc3, newAccount; acc4 is not expected because
		// it was added only by id.
		Iterator<Record> accIter = synCus1.getRelatedRecords(customerAccountSubFormId);
		List<Record> expectedCus1AccRecords = new ArrayList<Record>(Arrays.asList(acc1, acc2, acc3, newAccount));
		List<Record> inHandCus1AccRecords = new ArrayList<Record>();
		while (accIter.hasNext()) {
			inHandCus1AccRecords.add( accIter.next() );
		}
		
		try {
			compare( expectedCus1AccRecords, inHandCus1AccRecords, accountForm, 0  );
		}catch (Exception e) {
			Assert.fail("addValue method doesnot Sync Properly for customer 1....some expection: "+e.toString());
		}
		
		// Reverse pattern for cus2: the unpersisted record first, then a persisted record, then
		// acc3 by id only.
		synCus2.addValue(customerAccountSubFormId, newAccount);
		synCus2.addValue(customerAccountSubFormId, acc4);
		synCus2.addValue(customerAccountSubFormId, acc3.getValue(accountRecordLinkId));
		
		accIter = synCus2.getRelatedRecords(customerAccountSubFormId);
		
		// Order follows addition: acc1 and acc2 from the load, then newAccount and acc4; acc3 is
		// absent because it was added by id.
		List<Record> expectedCus2AccRecords = new ArrayList<Record>(Arrays.asList(acc1, acc2, newAccount, acc4));
		List<Record> inHandCus2AccRecords = new ArrayList<Record>();
		while (accIter.hasNext()) {
			inHandCus2AccRecords.add( accIter.next() );
		}
		
		try {
			compare( expectedCus2AccRecords, inHandCus2AccRecords, accountForm, 0  );
		}catch (Exception e) {
			Assert.fail("addValue method doesnot Sync Properly for customer 2....some expection: "+e.toString());
		}
		
		
		// Five entries, one per value in order of addition: acc1, acc2, acc3 and acc4 ids, then
		// null for newAccount.
		List<Object> expectedCus1AccRecordLinkIds = new ArrayList<Object>(Arrays.asList(acc1.getValue(accountRecordLinkId), acc2.getValue(accountRecordLinkId), acc3.getValue(accountRecordLinkId), acc4.getValue(accountRecordLinkId), null));
		
		// getValue returns Object; for this multi-record field the test casts it to a List of link
		// ids so it can be compared with assertEquals.
		List<Object> inHandCus1AccRecordLinkIds = (List<Object>)synCus1.getValue(customerAccountSubFormId);
		Assert.assertEquals( "getValue method doesnot Sync Properly for customer 1 ..some expection ", expectedCus1AccRecordLinkIds,  inHandCus1AccRecordLinkIds  );
		
		// For cus2 the addition order gives acc1, acc2, null for newAccount, acc4, then acc3's id.
		List<Object> expectedCus2AccRecordLinkIds = new ArrayList<Object>(Arrays.asList(acc1.getValue(accountRecordLinkId),acc2.getValue(accountRecordLinkId), null , acc4.getValue(accountRecordLinkId) , acc3.getValue(accountRecordLinkId)));
		
		List<Object> inHandCus2AccRecordLinkIds = (List<Object>) synCus2.getValue(customerAccountSubFormId);
		Assert.assertEquals( "getValue method doesnot Sync Properly for customer 2 ..some expection ", expectedCus2AccRecordLinkIds, inHandCus2AccRecordLinkIds);
		
		synCus2.addValue(customerAccountSubFormId, acc5);
		
		// Related records are requested sorted on the account record link id field; with acc5
		// added, the expected order is acc1, acc2, acc4, acc5 and then newAccount, whose id is
		// null, last.
		SortField rlIdSortField = SortField.getInstance(FormField.getInstance(accountRecordLinkId), true);
		List<SortField> srtFields = new ArrayList<>(Arrays.asList(rlIdSortField));
		
		accIter = synCus2.getRelatedRecords(customerAccountSubFormId, srtFields);
		
		expectedCus2AccRecords = new ArrayList<Record>(Arrays.asList(acc1, acc2, acc4, acc5, newAccount));
		inHandCus2AccRecords = new ArrayList<Record>();
		while (accIter.hasNext()) {
			inHandCus2AccRecords.add( accIter.next() );
		}
		
		try {
			compare( expectedCus2AccRecords, inHandCus2AccRecords, accountForm, 0  );
		}catch (Exception e) {
			Assert.fail("addValue method doesnot Sync Properly for customer 2....some expection: "+e.toString());
		}
		
		//removal part
		
		synCus2.removeValue(customerAccountSubFormId, acc5);
		
		// On cus1 each value is removed the same way it was added: acc3 as a record and acc4 by
		// its id.
		synCus1.removeValue(customerAccountSubFormId, acc3);
		synCus1.removeValue(customerAccountSubFormId, acc4.getValue(accountRecordLinkId));
		
		accIter = synCus1.getRelatedRecords(customerAccountSubFormId);
		// After removal cus1 must keep acc1, acc2 and newAccount as related records, and getValue
		// must give acc1's id, acc2's id and null.
		expectedCus1AccRecords = new ArrayList<Record>(Arrays.asList(acc1, acc2, newAccount));
		inHandCus1AccRecords = new ArrayList<Record>();
		while (accIter.hasNext()) {
			inHandCus1AccRecords.add( accIter.next() );
		}
		try {
			compare( expectedCus1AccRecords, inHandCus1AccRecords, accountForm, 0  );
		}catch (Exception e) {
			Assert.fail("remove method doesnot Sync Properly for customer 1....some expection: "+e.toString());
		}
		
		expectedCus1AccRecordLinkIds = new ArrayList<Object>(Arrays.asList(acc1.getValue(accountRecordLinkId), acc2.getValue(accountRecordLinkId), null));
		
		inHandCus1AccRecordLinkIds = (List<Object>)synCus1.getValue(customerAccountSubFormId);
		Assert.assertEquals("AFTER REMOVING SOME RECORDS , getValue method doesnot Sync Properly for customer 1..some expection ", expectedCus1AccRecordLinkIds,  inHandCus1AccRecordLinkIds);
	
		// On cus2 the forms are crossed: acc3 was added by id but is removed as a record, and acc4
		// was added as a record but is removed by id; both must disappear.
		synCus2.removeValue(customerAccountSubFormId, acc3);
		synCus2.removeValue(customerAccountSubFormId, acc4.getValue(accountRecordLinkId));
		
		accIter = synCus2.getRelatedRecords(customerAccountSubFormId);
		// With acc5 also removed, cus2's expected lists match cus1's: acc1, acc2, newAccount, and
		// ids acc1, acc2, null.
		expectedCus2AccRecords = new ArrayList<Record>(Arrays.asList(acc1, acc2, newAccount));
		inHandCus2AccRecords = new ArrayList<Record>();
		while (accIter.hasNext()) {
			inHandCus2AccRecords.add( accIter.next() );
		}
		try {
			compare( expectedCus2AccRecords, inHandCus2AccRecords, accountForm, 0  );
		}catch (Exception e) {
			Assert.fail("AFTER REMOVING SOME RECORDS,getRelatedRecord method doesnot Sync Properly for customer 2....some expection: "+e.toString());
		}
		
		expectedCus2AccRecordLinkIds = new ArrayList<Object>(Arrays.asList(acc1.getValue(accountRecordLinkId), acc2.getValue(accountRecordLinkId), null));
		
		inHandCus2AccRecordLinkIds = (List<Object>) synCus2.getValue(customerAccountSubFormId);
		Assert.assertEquals( "AFTER REMOVING SOME RECORDS , getValue method doesnot Sync Properly for customer 2..some expection ",expectedCus2AccRecordLinkIds, inHandCus2AccRecordLinkIds);
	}
	
	/**
	 * Test case for checking the redundant entries for multiselect records
	 * 
	 * @throws Exception
	 */
	@Test
	public void redundantEntriesForMultiSelectSYNCTEST() throws Exception {
        
		// Four facilities are persisted first so each has a record link id; cus1 and cus2 each get
		// one facility through set and are persisted. The same extra facility is then added twice
		// to each customer, once as a record and once by id, in opposite orders for the two. Each
		// must end with two facilities, not three, both in related records and in getValue ids.
		Record fac1 = Record.getInstance(WriteMeta.facilityFormId);
		writeHelper.fillDefaultValues(fac1, facilityForm);
		fac1.set(WriteMeta.facilityIdId, 1l);
		fac1.set(WriteMeta.facilityTypeId, "first");

		Record fac2 = Record.getInstance(WriteMeta.facilityFormId);
		writeHelper.fillDefaultValues(fac2, facilityForm);
		fac2.set(WriteMeta.facilityIdId, 2l);
		fac2.set(WriteMeta.facilityTypeId, "second");

		Record fac3 = Record.getInstance(WriteMeta.facilityFormId);
		writeHelper.fillDefaultValues(fac3, facilityForm);
		fac3.set(WriteMeta.facilityIdId, 3l);
		fac3.set(WriteMeta.facilityTypeId, "third");

		Record fac4 = Record.getInstance(WriteMeta.facilityFormId);
		writeHelper.fillDefaultValues(fac4, facilityForm);
		fac4.set(WriteMeta.facilityIdId, 4l);
		fac4.set(WriteMeta.facilityTypeId, "fourth");

		RecordSet wrs0 = RecordSet.getInstance(WriteMeta.facilityFormId);
		wrs0.addRecord(fac1);
		wrs0.addRecord(fac2);
		wrs0.addRecord(fac3);
		wrs0.addRecord(fac4);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		Record cus1 = Record.getInstance(WriteMeta.customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(WriteMeta.customerIdId, 1l);
		cus1.set(WriteMeta.customerFacilityLookUpId, fac1);

		Record cus2 = Record.getInstance(WriteMeta.customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(WriteMeta.customerIdId, 2l);
		cus2.set(WriteMeta.customerFacilityLookUpId, fac2);

		RecordSet cusRS = RecordSet.getInstance(WriteMeta.customerFormId);
		
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);

		// cus1 adds fac3's id first and then the record; cus2 below adds fac4's record first and
		// then the id, covering both orders.
		cus1.addValue(WriteMeta.customerFacilityLookUpId, fac3.getValue(WriteMeta.facilityRecordLinkId));
		cus1.addValue(WriteMeta.customerFacilityLookUpId, fac3);

		cus2.addValue(WriteMeta.customerFacilityLookUpId, fac4);
		cus2.addValue(WriteMeta.customerFacilityLookUpId, fac4.getValue(WriteMeta.facilityRecordLinkId));

		List<Record> expectedCus1Facilities = new ArrayList<Record>(Arrays.asList(fac1,fac3));

		List<Record> inHandCus1Facilities = new ArrayList<Record>();

		List<Record> expectedCus2Facilities = new ArrayList<Record>(Arrays.asList(fac2,fac4));

		List<Record> inHandCus2Facilities = new ArrayList<Record>();

		// perCus1 and perCus2 are the same objects as cus1 and cus2, not reloaded copies, so the
		// checks read the in-hand state left by persist and the later addValue calls.
		Record perCus1 = cus1;
		Record perCus2 = cus2;

		Iterator<Record> iter2 = perCus1.getRelatedRecords(WriteMeta.customerFacilityLookUpId);

		while (iter2.hasNext()) {
			inHandCus1Facilities.add(iter2.next());
		}

		iter2 = perCus2.getRelatedRecords(WriteMeta.customerFacilityLookUpId);
		
		while (iter2.hasNext()) {
			inHandCus2Facilities.add(iter2.next());
		}

		// Assert failures raise AssertionError, which is an Error rather than an Exception, so the
		// catch below does not turn them into its own message; it handles only exceptions thrown
		// by compare or getValue.
		try {

			boolean a = compare(expectedCus1Facilities,
					inHandCus1Facilities, facilityForm, 0);

			boolean  b = compare(expectedCus2Facilities,
					inHandCus2Facilities, facilityForm, 0);	
			// Both compares must return true before the id lists are checked; otherwise the test
			// fails with the generic message.
			if(a && b){
				
				// Expected ids are fac1 then fac3 for cus1, one each even though fac3 was added
				// twice.
				List<Object> expectedCus1FacilitiesRLIDs = new ArrayList<Object>(
						Arrays.asList(fac1.getValue(facilityRecordLinkId),
								fac3.getValue(facilityRecordLinkId)));
				
				List<Object> persistedCus1FacilitiesRLIDs = (List<Object>)perCus1.getValue(WriteMeta.customerFacilityLookUpId);
				
				List<Object> expectedCus2FacilitiesRLIDs = new ArrayList<Object>(
						Arrays.asList(fac2.getValue(facilityRecordLinkId), fac4.getValue(facilityRecordLinkId)));
				List<Object> persistedCus2FacilitiesRLIDs = (List<Object>)perCus2.getValue(WriteMeta.customerFacilityLookUpId);
				
				Assert.assertEquals("getValue method doesnot sync propery for customer1 : ", expectedCus1FacilitiesRLIDs, persistedCus1FacilitiesRLIDs );
	
				
				Assert.assertEquals("getValue method doesnot sync propery for customer2 : ", expectedCus2FacilitiesRLIDs, persistedCus2FacilitiesRLIDs);
				
			}else{
				Assert.fail("some mystrious exception:");
			}
		} catch (Exception e) {
			Assert.fail( "getRelatedRecords method NOT SYNCING PROPERL, while adding redundant entries :  "+e.toString() );
		}
	}
	
	@Test
	public void redundantEntriesForMultiSelectSetOperationSYNCTEST() throws Exception {
        
		// Same duplicate check, but the duplicates come from set and addValue on customers that
		// are never persisted: cus1 sets fac1 then adds its id, cus2 sets fac2's id then adds the
		// record, and cus3 sets a list holding fac3 and its own id. Each customer must show
		// exactly one facility in related records and one id in getValue.
		Record fac1 = Record.getInstance(WriteMeta.facilityFormId);
		writeHelper.fillDefaultValues(fac1, facilityForm);
		fac1.set(WriteMeta.facilityIdId, 1l);
		fac1.set(WriteMeta.facilityTypeId, "first");

		Record fac2 = Record.getInstance(WriteMeta.facilityFormId);
		writeHelper.fillDefaultValues(fac2, facilityForm);
		fac2.set(WriteMeta.facilityIdId, 2l);
		fac2.set(WriteMeta.facilityTypeId, "second");

		Record fac3 = Record.getInstance(WriteMeta.facilityFormId);
		writeHelper.fillDefaultValues(fac3, facilityForm);
		fac3.set(WriteMeta.facilityIdId, 3l);
		fac3.set(WriteMeta.facilityTypeId, "third");

		Record fac4 = Record.getInstance(WriteMeta.facilityFormId);
		writeHelper.fillDefaultValues(fac4, facilityForm);
		fac4.set(WriteMeta.facilityIdId, 4l);
		fac4.set(WriteMeta.facilityTypeId, "fourth");

		RecordSet wrs0 = RecordSet.getInstance(WriteMeta.facilityFormId);
		wrs0.addRecord(fac1);
		wrs0.addRecord(fac2);
		wrs0.addRecord(fac3);
		wrs0.addRecord(fac4);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		Record cus1 = Record.getInstance(WriteMeta.customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(WriteMeta.customerIdId, 1l);
		cus1.set(WriteMeta.customerFacilityLookUpId, fac1);
		cus1.addValue(WriteMeta.customerFacilityLookUpId, fac1.getValue(facilityRecordLinkId));
		
		Record cus2 = Record.getInstance(WriteMeta.customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(WriteMeta.customerIdId, 2l);
		// The cast fixes the argument's static type as Object for overload resolution of set,
		// although the value is the id read from fac2.
		cus2.set(WriteMeta.customerFacilityLookUpId, (Object)fac2.getValue(facilityRecordLinkId));
		cus2.addValue(WriteMeta.customerFacilityLookUpId, fac2);
		
		Record cus3 = Record.getInstance(WriteMeta.customerFormId);
		writeHelper.fillDefaultValues(cus3, customerForm);
		cus3.set(WriteMeta.customerIdId, 3l);
		// A mixed list holding one record and that same record's id, handed to set in a single
		// call.
		List<Object> facilityList = new ArrayList<Object>();
		facilityList.add(fac3);
		facilityList.add(fac3.getValue(facilityRecordLinkId));
		cus3.set(WriteMeta.customerFacilityLookUpId, facilityList);
		
		List<Record> expectedCus1Facilities = new ArrayList<Record>(Arrays.asList(fac1));

		List<Record> inHandCus1Facilities = new ArrayList<Record>();

		List<Record> expectedCus2Facilities = new ArrayList<Record>(Arrays.asList(fac2));

		List<Record> inHandCus2Facilities = new ArrayList<Record>();
		
		List<Record> expectedCus3Facilities = new ArrayList<Record>(Arrays.asList(fac3));

		List<Record> inHandCus3Facilities = new ArrayList<Record>();

		// These are the in-hand customers; none of them is persisted in this test.
		Record perCus1 = cus1;
		Record perCus2 = cus2;
		Record perCus3 = cus3;

		Iterator<Record> iter2 = perCus1.getRelatedRecords(WriteMeta.customerFacilityLookUpId);

		while (iter2.hasNext()) {
			inHandCus1Facilities.add(iter2.next());
		}

		iter2 = perCus2.getRelatedRecords(WriteMeta.customerFacilityLookUpId);
		
		while (iter2.hasNext()) {
			inHandCus2Facilities.add(iter2.next());
		}
		
		iter2 = perCus3.getRelatedRecords(WriteMeta.customerFacilityLookUpId);
		
		while (iter2.hasNext()) {
			inHandCus3Facilities.add(iter2.next());
		}

		// cus3 is checked first; all three compares must return true, otherwise the test fails
		// with the generic message.
		try {
			boolean c =  compare(expectedCus3Facilities, inHandCus3Facilities, facilityForm, 0);
			
			boolean a = compare(expectedCus1Facilities, inHandCus1Facilities, facilityForm, 0);

			boolean  b = compare(expectedCus2Facilities, inHandCus2Facilities, facilityForm, 0);	
			if(c && a && b){
				
				// Each expected id list has one element, although two values naming the same
				// facility were supplied to each customer.
				List<Object> expectedCus1FacilitiesRLIDs = new ArrayList<Object>(
						Arrays.asList(fac1.getValue(facilityRecordLinkId)));
				
				List<Object> persistedCus1FacilitiesRLIDs = (List<Object>)perCus1.getValue(WriteMeta.customerFacilityLookUpId);
				
				List<Object> expectedCus2FacilitiesRLIDs = new ArrayList<Object>(
						Arrays.asList(fac2.getValue(facilityRecordLinkId)));
				List<Object> persistedCus2FacilitiesRLIDs = (List<Object>)perCus2.getValue(WriteMeta.customerFacilityLookUpId);
				
				List<Object> expectedCus3FacilitiesRLIDs = new ArrayList<Object>(
						Arrays.asList(fac3.getValue(facilityRecordLinkId)));
				List<Object> persistedCus3FacilitiesRLIDs = (List<Object>)perCus3.getValue(WriteMeta.customerFacilityLookUpId);
				
				Assert.assertEquals("getValue method doesnot sync propery for customer1 : ", expectedCus1FacilitiesRLIDs, persistedCus1FacilitiesRLIDs );
	
				
				Assert.assertEquals("getValue method doesnot sync propery for customer2 : ", expectedCus2FacilitiesRLIDs, persistedCus2FacilitiesRLIDs);
				
				Assert.assertEquals("getValue method doesnot sync propery for customer3 : ", expectedCus3FacilitiesRLIDs, persistedCus3FacilitiesRLIDs);
				
				
			}else{
				Assert.fail("some mystrious exception:");
			}
		} catch (Exception e) {
			Assert.fail( "getRelatedRecords method NOT SYNCING PROPERLY, while adding redundant entries : "+e.toString() );
		}
	}


	//-----------trying full inHand syntest for basic field-----
	
	@Test
	public void basicFieldBeforePersistSynTest() throws Exception {
		// Sets basic fields on unpersisted records and checks getValue returns equal values. new
		// Long and new String create distinct objects, and assertEquals compares with equals, so
		// equal values are required, not the same instances. The creation date is set and expected
		// back as a String, and no defaults are filled in this test.
		Long cusId = new Long(1);
		String cusCity = new String("City");
		String cusFirstName = new String("FirstName");
		String accCreationDate = new String("2001-08-15");
		
		Record cus = Record.getInstance(WriteMeta.customerFormId);
		cus.set(WriteMeta.customerIdId, cusId);
		cus.set(WriteMeta.customerCityId, cusCity);
		cus.set(WriteMeta.customerFirstNameId, cusFirstName);
		
		Record acc = Record.getInstance(WriteMeta.accountFormId);
		acc.set(WriteMeta.accountCreationDateId, accCreationDate);
		
		Assert.assertEquals("customer id doesnot sync before test....", cus.getValue(WriteMeta.customerIdId), cusId );
		Assert.assertEquals("customer City doesnot sync before test....", cus.getValue(WriteMeta.customerCityId), cusCity );
		Assert.assertEquals("customer firstname doesnot sync before test....", cus.getValue(WriteMeta.customerFirstNameId), cusFirstName );
		Assert.assertEquals("account Creation date doesnot sync before test....", acc.getValue(WriteMeta.accountCreationDateId), accCreationDate );
 	}
	
	@Test
	public void basicFieldAfterPersistSynTest() throws Exception {
		// Same values as the before-persist test, but each record gets defaults, is persisted, and
		// is then read back from the same in-hand object. The creation date is a java.util.Date
		// parsed with the yyyy-MM-dd pattern, which SimpleDateFormat reads as midnight in the
		// default time zone; after persist getValue must return an equal Date.
		Long cusId = new Long(1);
		String cusCity = new String("City");
		String cusFirstName = new String("FirstName");
		Date accCreationDate = (new SimpleDateFormat("yyyy-MM-dd")).parse("2001-08-15");
		
		Record cus = Record.getInstance(WriteMeta.customerFormId);
		writeHelper.fillDefaultValues(cus, customerForm);
		cus.set(WriteMeta.customerIdId, cusId);
		cus.set(WriteMeta.customerCityId, cusCity);
		cus.set(WriteMeta.customerFirstNameId, cusFirstName);
		
		RecordSet wrs0 = RecordSet.getInstance(WriteMeta.customerFormId);
		wrs0.addRecord(cus);
		// The customer and the account are persisted in separate sets, each created for its own
		// form id.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		
		
		Record acc = Record.getInstance(WriteMeta.accountFormId);
		writeHelper.fillDefaultValues(acc, accountForm);
		acc.set(WriteMeta.accountCreationDateId, accCreationDate);
		RecordSet wrs1 = RecordSet.getInstance(WriteMeta.accountFormId);
		wrs1.addRecord(acc);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		
		
		Assert.assertEquals("customer id doesnot sync after test....", cus.getValue(WriteMeta.customerIdId), cusId );
		Assert.assertEquals("customer City doesnot sync after test....", cus.getValue(WriteMeta.customerCityId), cusCity );
		Assert.assertEquals("customer firstname doesnot sync after test....", cus.getValue(WriteMeta.customerFirstNameId), cusFirstName );
		Assert.assertEquals("account Creation date doesnot sync before test....", acc.getValue(WriteMeta.accountCreationDateId), accCreationDate );
 	}
	
	//-----------trying full inHand syntest for single select lookup field-----
	
	@Test
	public void singleSelectLookupBEFOREPERSISTSyncTest() throws Exception {
		
		// Covers three ways of setting a single-select lookup before persist: null, an unpersisted
		// record and a bare id. The expectations are that getValue returns the value only in the
		// bare id case, and null for both the null and the record case. getRelatedRecord returns a
		// record only in the record case.
		Record stateRecord = Record.getInstance(WriteMeta.stateFormId);
		writeHelper.fillDefaultValues(stateRecord, stateForm);
		stateRecord.set(stateNameId, "samplestate");
		
		// Only passed as a raw lookup value; no record in this test is given this value.
		Long recordLinkId = 32323l;
		
		Record branch1 = Record.getInstance(WriteMeta.branchFormId);
		writeHelper.fillDefaultValues(branch1, branchForm);
		branch1.set(branchStateLookUpId, null);
		
		Record branch2 = Record.getInstance(WriteMeta.branchFormId);
		writeHelper.fillDefaultValues(branch2, branchForm);
		branch2.set(branchStateLookUpId, stateRecord);
		
		Record branch3 = Record.getInstance(WriteMeta.branchFormId);
		writeHelper.fillDefaultValues(branch3, branchForm);
		branch3.set(branchStateLookUpId, recordLinkId);
		
		Assert.assertEquals("branch1 state lookup doesnot SYNC properly for getValue", branch1.getValue(branchStateLookUpId), null );
		Assert.assertEquals("branch2 state lookup doesnot SYNC properly for getValue", branch2.getValue(branchStateLookUpId), null );
		Assert.assertEquals("branch3 state lookup doesnot SYNC properly for getValue", branch3.getValue(branchStateLookUpId), recordLinkId );
		
		Assert.assertEquals("branch1 state lookup doesnot SYNC properly for getRelated Record", branch1.getRelatedRecord(branchStateLookUpId), null );
		// compare gets the related record and the original stateRecord with the state form's
		// metadata, and its boolean result is asserted.
		Assert.assertTrue("branch2 state lookup doesnot SYNC properly for getRelated Record", compare( branch2.getRelatedRecord(branchStateLookUpId), stateRecord , stateForm, 0 ));
		Assert.assertEquals("branch3 state lookup doesnot SYNC properly for getRelated Record", branch3.getRelatedRecord(branchStateLookUpId), null );
 	}
	
	/**
	 * The same three branches, now persisted together. After persist the expected getValue for
	 * branch3 is null rather than recordLinkId, and branch2's getValue is not checked.
	 * getRelatedRecord must still give back stateRecord for branch2 and null for the other two.
	 */
	@Test
	public void singleSelectLookupAFTERPERSISTSyncTest() throws Exception {
		
		Record stateRecord = Record.getInstance(WriteMeta.stateFormId);
		writeHelper.fillDefaultValues(stateRecord, stateForm);
		stateRecord.set(stateNameId, "samplestate");
		
		Long recordLinkId = 32323l;
		
		
		Record branch1 = Record.getInstance(WriteMeta.branchFormId);
		writeHelper.fillDefaultValues(branch1, branchForm);
		branch1.set(branchStateLookUpId, null);
		
		Record branch2 = Record.getInstance(WriteMeta.branchFormId);
		writeHelper.fillDefaultValues(branch2, branchForm);
		branch2.set(branchStateLookUpId, stateRecord);
		
		Record branch3 = Record.getInstance(WriteMeta.branchFormId);
		writeHelper.fillDefaultValues(branch3, branchForm);
		branch3.set(branchStateLookUpId, recordLinkId);
		
		RecordSet wrs0 = RecordSet.getInstance(WriteMeta.branchFormId);
		wrs0.addRecord(branch1);
		wrs0.addRecord(branch2);
		wrs0.addRecord(branch3);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		Assert.assertEquals("branch1 state lookup doesnot SYNC properly for getValue", branch1.getValue(branchStateLookUpId), null );
		Assert.assertEquals("branch3 state lookup doesnot SYNC properly for getValue", branch3.getValue(branchStateLookUpId), null );
		
		Assert.assertEquals("branch1 state lookup doesnot SYNC properly for getRelated Record", branch1.getRelatedRecord(branchStateLookUpId), null );
		Assert.assertTrue("branch2 state lookup doesnot SYNC properly for getRelated Record", compare( branch2.getRelatedRecord(branchStateLookUpId), stateRecord , stateForm, 0 ));
		Assert.assertEquals("branch3 state lookup doesnot SYNC properly for getRelated Record", branch3.getRelatedRecord(branchStateLookUpId), null );
 	}
	
	//-----------trying full inHand syntest for multi select lookup field-----
	
	@Test
	public void multiSelectLookupBEFOREPERSISTSyncTest() throws Exception {
		
		// Persists ten facilities, then links a shared list of four to two customers through set
		// and adds two more to each with addValue. Each customer's related records must be the
		// four shared ones followed by its own two; doNotAdd and dummy, though persisted, are in
		// neither expected list.
		Record a = Record.getInstance(WriteMeta.facilityFormId);
		a.set(WriteMeta.facilityTypeId, "a");
		a.set(WriteMeta.facilityIdId, 1l);
		writeHelper.fillDefaultValues(a, facilityForm);
		
		Record b = Record.getInstance(WriteMeta.facilityFormId);
		b.set(WriteMeta.facilityIdId, 2l);
		b.set(WriteMeta.facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);
		
		Record c =  Record.getInstance(WriteMeta.facilityFormId);
		c.set(WriteMeta.facilityIdId, 3l);
		c.set(WriteMeta.facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);
		
		Record d = Record.getInstance(WriteMeta.facilityFormId);
		d.set(WriteMeta.facilityIdId, 4l);
		d.set(WriteMeta.facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);
		
		Record e = Record.getInstance(WriteMeta.facilityFormId);
		e.set(WriteMeta.facilityIdId, 5l);
		e.set(WriteMeta.facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);
		
		Record f = Record.getInstance(WriteMeta.facilityFormId);
		f.set(WriteMeta.facilityIdId, 6l);
		f.set(WriteMeta.facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);
		
		Record g = Record.getInstance(WriteMeta.facilityFormId);
		g.set(WriteMeta.facilityIdId, 7l);
		g.set(WriteMeta.facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);
		
		Record h = Record.getInstance(WriteMeta.facilityFormId);
		h.set(WriteMeta.facilityIdId, 8l);
		h.set(WriteMeta.facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		Record doNotAdd = Record.getInstance(WriteMeta.facilityFormId);
		doNotAdd.set(WriteMeta.facilityIdId, 555l);
		doNotAdd.set(WriteMeta.facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		Record dummy = Record.getInstance(WriteMeta.facilityFormId);
		dummy.set(WriteMeta.facilityIdId, 777l);
		dummy.set(WriteMeta.facilityTypeId, "dummy");
		writeHelper.fillDefaultValues(dummy, facilityForm);
		
		RecordSet wrs0 = RecordSet.getInstance(WriteMeta.facilityFormId);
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
		
		
		// The same recList is passed to set for both customers; the later addValue calls on cus1
		// must not show up among cus2's related records.
		List<Object> recList = new ArrayList<Object>(Arrays.asList(a, b, c, d));
		Record cus1 = Record.getInstance(WriteMeta.customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		
		cus1.set(WriteMeta.customerFacilityLookUpId, recList);
		cus1.addValue(WriteMeta.customerFacilityLookUpId, e);
		cus1.addValue(WriteMeta.customerFacilityLookUpId, f);
		
		Record cus2 = Record.getInstance(WriteMeta.customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		
		cus2.set(WriteMeta.customerFacilityLookUpId, recList);
		cus2.addValue(WriteMeta.customerFacilityLookUpId, g);
		cus2.addValue(WriteMeta.customerFacilityLookUpId, h);
		
		// Expected order is the set list followed by the addValue records: a, b, c, d, e, f.
		List<Record> expectedCus1FacList = new ArrayList<Record>(Arrays.asList(a, b, c, d, e, f));
		List<Record> persistedCus1FacList = new ArrayList<Record>();
		
		Iterator<Record> accIter = cus1.getRelatedRecords(WriteMeta.customerFacilityLookUpId);
		while(accIter.hasNext())
			persistedCus1FacList.add(accIter.next());
		// An exception from compare fails the test with a message naming the first customer.
		try{
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm, 0);
		}
		catch (Exception ex) {
			Assert.fail("some error! on first customer record itself: "+ex.toString());
		}
		
		// cus2 expects a, b, c, d, g, h; e and f, added only to cus1, are excluded.
		List<Record> expectedCus2FacList = new ArrayList<Record>(Arrays.asList(a, b, c, d, g, h));
		List<Record> persistedCus2FacList = new ArrayList<Record>();
		accIter = cus2.getRelatedRecords(WriteMeta.customerFacilityLookUpId);
		while(accIter.hasNext())
			persistedCus2FacList.add(accIter.next());
		try{
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm, 0);
		}
		catch (Exception ex) {
			Assert.fail("some error! on second customer  itself: "+ex.toString());
		}
		
	 }
}
