/*
 * Exercises how records and record sets stay in step with their own pending changes, before and
 * after persistence through the unit-test data context. Each test builds records with default
 * values from the shared helper, groups them in a RecordSet, persists it through QueryManager, and
 * then reads back sizes, field values and related records. Some tests re-fetch data with a
 * RecordQuery. The rest mutate lookup and subform values with set, addValue and removeValue and
 * check getValue and getRelatedRecords. Form data is wiped before and after every test, so each
 * test sees only the records it creates itself.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.misc;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.sql.Date;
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

/**
 * Form ids, field ids, compare, concatenate and clearAllFormData are used unqualified here and are
 * inherited through WriteMeta.
 */
public class RecordSetSyncTest extends WriteMeta
{
	/**
	 * Shared by every test; it is assigned once in init before any test runs, and it supplies
	 * default field values and default component ids per form.
	 */
	private static WriteTestFormHelper writeHelper;
	
	@BeforeAll
	public static void init()
	{
		// Uses the helper's single INSTANCE rather than creating one per test class.
		writeHelper = WriteTestFormHelper.INSTANCE;		
	}
	
	@BeforeEach
	public void clearDataBeforeTest() throws Exception
	{
		// Starting from empty forms keeps pkSize counts and query results limited to records this
		// test created, so the expected sizes below hold.
		clearAllFormData();
	}
	
	@AfterEach
	public void clearDataAfterTest() throws Exception
	{
		// Clearing again afterwards stops persisted records from leaking into other test classes
		// that share the same forms.
		clearAllFormData();
	}
	
	/**
	 * 1. get new RecordSet Instance
	 * 2. add some customer records (with duplicates) in the record set 
	 * 3. checks the record set size without persisting
	 * 4. persist the record set
	 * 5. checks the records and the size of the record set after persisting
	 * 6. deletes a record after persisting and checks the record set again
	 * 
	 */
	@Test
	public void wrsSyncTestWithoutRecordQuery() throws Exception
	{
		// Each record is bound to a store for the customer form; the default values are filled in
		// first so that the explicit customer id set next overrides them.
		Record cus0 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus0, customerForm);
		// Distinct ids 0 and 1 keep the two customers apart; both tests that query later rely on
		// these values.
		cus0.set(customerIdId,0L);
		
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId,1L);
		
		// A fresh, empty set for the customer form; nothing has been read from storage.
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		// Adding the same two instances a second time must not grow the set, so pkSize is expected
		// to stay at 2 rather than 4.
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		
		if(wrs0.pkSize()!=2)
		{
			Assertions.fail("writable record set size doesn't alter while adding new records");
		}
		
		List<Record> addedRecords = new ArrayList<>();
		addedRecords.add(cus0);
		addedRecords.add(cus1);
		
		// Persisting writes both pending records; afterwards the same set instance is expected to
		// still hold exactly those two records.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);		
		
		List<Record> recordsInRecordSet = new ArrayList<>();		
		// getRecords yields Optional entries, so empty ones are skipped and only present records
		// are collected for comparison.
		Iterator<Optional<Record>> iter = wrs0.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
				recordsInRecordSet.add(optionalRecord.get());
		}
		
		
		// The fourth argument is 1 here, while the related-record checks further down pass 0.
		compare(addedRecords , recordsInRecordSet , customerForm,1);
		
		// Persisting must not change membership: still 2 after the write.
		if(wrs0.pkSize()!=2)
		{
			Assertions.fail("writable record set size doesn't alter after persisted with some newrecords....");
		}
		
		//while adding deleted record set operation that should be added in sync set
		wrs0.deleteRecord(cus1);
		// A second delete of the same record is expected to have no extra effect, so the count
		// drops from 2 to 1 and not to 0.
		wrs0.deleteRecord(cus1);//non-dupl add
		
		// The expected list is trimmed the same way, leaving only cus0 to match what the set still
		// exposes.
		addedRecords.remove(cus1);
		recordsInRecordSet.clear();		
		
		if(wrs0.pkSize()!=1)
		{
			Assertions.fail("writable record set size doesn't alter after setting a record to be deleted....");
		}
		
		// The iterator is fetched again because the earlier one was taken before the delete.
		iter = wrs0.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
				recordsInRecordSet.add(optionalRecord.get());
		}		
				
		compare(addedRecords,recordsInRecordSet,customerForm,1);
	}
	
	/**
	 * Same add, persist and delete steps as the first test, but the delete runs on a set freshly
	 * loaded by a RecordQuery rather than on the set that was persisted.
	 */
	@Test
	public void wrsSyncTestWithRecordQuery()throws Exception
	{
		Record cus0 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus0, customerForm);
		cus0.set(customerIdId,0L);
		
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId,1L);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		
		if(wrs0.pkSize()!=2)
		{
			Assertions.fail("writable record set size doesn't alter while adding new records");
		}
		
		List<Record> addedRecords = new ArrayList<>();
		addedRecords.add(cus0);
		addedRecords.add(cus1);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);		
		
		List<Record> recordsInRecordSet = new ArrayList<>();		
		Iterator<Optional<Record>> iter = wrs0.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
				recordsInRecordSet.add(optionalRecord.get());
		}
		
		
		compare(addedRecords , recordsInRecordSet , customerForm,1);
		
		if(wrs0.pkSize()!=2)
		{
			Assertions.fail("writable record set size doesn't alter after persisted with some newrecords....");
		}
		
		// The query selects the customer form's default component ids plus the customer id field,
		// so the loaded records carry the fields that compare checks.
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq.setDBSortOrder(true);		
		
		// The variable now points at a loaded set holding both stored customers (ids 0 and 1), so
		// it starts at size 2 again.
		wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		//while adding deleted record set operation that should be added in sync set
		wrs0.deleteRecord(cus1);
		// cus1 is the in-memory instance from before persistence, not the loaded copy; the
		// expected drop from 2 to 1 shows that a delete is matched against the stored record it
		// stands for.
		wrs0.deleteRecord(cus1);//non-dupl add
		
		addedRecords.remove(cus1);
		recordsInRecordSet.clear();
		
		
		// Trace: 2 loaded records, minus cus1 deleted twice, gives 1.
		if(wrs0.pkSize()!=1)
		{
			Assertions.fail("writable record set size doesn't alter after setting a record to be deleted....");
		}
		
		iter = wrs0.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
				recordsInRecordSet.add(optionalRecord.get());
		}		
				
		compare(addedRecords,recordsInRecordSet,customerForm,1);		
	}
	
	/**
	 * Deleting a record from a brand-new empty set must not make any record appear in it.
	 */
	@Test
	public void wrsSyncTestWithNewRecordSet()throws Exception
	{
		Record cus0 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus0, customerForm);
		cus0.set(customerIdId,0L);
		
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId,1L);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		
		if(wrs0.pkSize()!=2)
		{
			Assertions.fail("writable record set size doesn't alter while adding new records");
		}
		
		List<Record> addedRecords = new ArrayList<>();
		addedRecords.add(cus0);
		addedRecords.add(cus1);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);		
		
		List<Record> recordsInRecordSet = new ArrayList<>();		
		Iterator<Optional<Record>> iter = wrs0.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
				recordsInRecordSet.add(optionalRecord.get());
		}
		
		
		compare(addedRecords , recordsInRecordSet , customerForm,1);
		
		if(wrs0.pkSize()!=2)
		{
			Assertions.fail("writable record set size doesn't alter after persisted with some newrecords....");
		}
		
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq.setDBSortOrder(true);		
		
		
		// Replaced by an empty set for the customer form; nothing from the earlier persist or from
		// the query is loaded into it.
		wrs0 = RecordSet.getInstance(customerFormId);
		
		//while adding deleted record set operation that should be added in sync set
		wrs0.deleteRecord(cus1);
		// Both deletes target a record that is not in this set.
		wrs0.deleteRecord(cus1);//non-dupl add
		
		
		addedRecords.remove(cus1);
		// Both customers are dropped from the expectation, because the empty set should still
		// iterate nothing.
		addedRecords.remove(cus0);
		recordsInRecordSet.clear();
		
		
		// Trace: 0 records, and deleting an absent record twice still gives 0.
		if(wrs0.pkSize()!=0)
		{
			Assertions.fail("writable record set size doesn't alter after setting a record to be deleted...." + wrs0.pkSize());
		}
		
		iter = wrs0.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
				recordsInRecordSet.add(optionalRecord.get());
		}		
				
		// Here compare's result is asserted directly, with two empty lists on both sides.
		Assertions.assertTrue(compare(addedRecords,recordsInRecordSet,customerForm,1));		
	}
	
	/**
	 * Mixes the two earlier cases: the set is loaded through a filtered query that excludes cus1,
	 * and then cus1 is deleted from it anyway.
	 */
	@Test
	public void wrsSyncTestWithCombination()throws Exception
	{
		Record cus0 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus0, customerForm);
		cus0.set(customerIdId,0L);
		
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId,1L);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		
		if(wrs0.pkSize()!=2)
		{
			Assertions.fail("writable record set size doesn't alter while adding new records");
		}
		
		List<Record> addedRecords = new ArrayList<>();
		addedRecords.add(cus0);
		addedRecords.add(cus1);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);		
		
		List<Record> recordsInRecordSet = new ArrayList<>();		
		Iterator<Optional<Record>> iter = wrs0.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
				recordsInRecordSet.add(optionalRecord.get());
		}
		
		
		compare(addedRecords , recordsInRecordSet , customerForm,1);
		
		if(wrs0.pkSize()!=2)
		{
			Assertions.fail("writable record set size doesn't alter after persisted with some newrecords....");
		}
		
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq.setDBSortOrder(true);		
		
		// Restricts the query to customer id equal to 0L, so only cus0 is loaded.
		FieldCriteria fc = new FieldCriteria(FormField.getInstance(customerIdId), 0L, BasicFieldOperator.EQUAL);
		rq.setCriteria(fc);
		// The loaded set holds one record (cus0), not two.
		wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		//while adding deleted record set operation that should be added in sync set
		wrs0.deleteRecord(cus1);
		// cus1 is not in the filtered set, so neither delete should remove anything.
		wrs0.deleteRecord(cus1);//non-dupl add
		
		addedRecords.remove(cus1);
		recordsInRecordSet.clear();
		
		// Trace: the filter loads 1 record, and deleting the absent cus1 leaves 1.
		if(wrs0.pkSize()!=1)
		{
			Assertions.fail("writable record set size doesn't alter after setting a record to be deleted...." + wrs0.pkSize());
		}
		
		iter = wrs0.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
				recordsInRecordSet.add(optionalRecord.get());
		}
				
		Assertions.assertTrue(compare(addedRecords,recordsInRecordSet,customerForm,1));		
	}
	
	/**
	 * Checks that a customer's account subform values read through getRelatedRecords and through
	 * getValue both reflect addValue and removeValue calls before the next persist. Values can be
	 * given as records or as record link ids, and both saved and unsaved accounts are used.
	 */
	@Test
	public void addValueRemoveValueSyncTest() throws Exception
	{
		Record acc1 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(acc1, accountForm);
		acc1.set(accountNoId,1L);
		
		Record acc2 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(acc2, accountForm);
		acc2.set(accountNoId,2L);
		
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId,1L);
		// Subform rows are added as unsaved account records on the customer, and they are written
		// when the customer set is persisted.
		cus1.addValue(customerAccountSubFormId, acc1);
		cus1.addValue(customerAccountSubFormId, acc2);
		
		
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId,2L);
		// cus2 starts from a one-element list via set and then appends with addValue, so both
		// entry paths end with acc1 and acc2.
		cus2.set(customerAccountSubFormId, List.of(acc1));
		cus2.addValue(customerAccountSubFormId, acc2);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);		
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);		
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);		
				
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);	
		// Sorted loading matters because the two next() calls below take the first result as
		// customer 1 and the second as customer 2.
		rq1.setDBSortOrder(true);
		
		rq1.addSelectField(FormFieldSet.getInstance(customerIdId));
		// The subform relationship path selects the account's default ids plus account number and
		// auto number, so the related records carry the fields used by compare.
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId), 
					concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accountNoId,accAutoNumberId)));
		
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		
		// get() is called without checking, so the test expects two present records in this order.
		Record synCus1 = iter1.next().get();
		Record synCus2 = iter1.next().get();
		
		Record acc3 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(acc3, accountForm);
		acc3.set(accountNoId,3L);
		
		Record acc4 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(acc4, accountForm);
		acc4.set(accountNoId,4L);
		
		Record acc5 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(acc5, accountForm);
		acc5.set(accountNoId,5L);
		
		// acc3 to acc5 are persisted on their own so they gain record link ids before being
		// attached; newAccount below is never persisted.
		RecordSet tempSet = RecordSet.getInstance(accountFormId);		
		tempSet.addRecord(acc3);
		tempSet.addRecord(acc4);
		tempSet.addRecord(acc5);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(tempSet);		
		
		Record newAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(newAccount, accountForm);
		newAccount.set(accountNoId,100L);	
		
		
		
		// Three ways of attaching: a saved record, only the link id of a saved record, and an
		// unsaved record.
		synCus1.addValue(customerAccountSubFormId, acc3);
		synCus1.addValue(customerAccountSubFormId, acc4.getValue(accountRecordLinkId));
		synCus1.addValue(customerAccountSubFormId, newAccount);//add new account
		
		//before persisting syc get related here and add in expected list
		Iterator<Record> accIter = synCus1.getRelatedRecords(customerAccountSubFormId);
		// Expected related records: acc1, acc2, acc3 and newAccount. acc4 was attached only by its
		// link id and is not expected among the related records yet.
		List<Record> expectedCus1AccRecords = new ArrayList<>(Arrays.asList(acc1,acc2,acc3,newAccount));
		List<Record> inHandCus1AccRecords = new ArrayList<>();
		while(accIter.hasNext())		
			inHandCus1AccRecords.add(accIter.next());
		
		try
		{
			compare(expectedCus1AccRecords,inHandCus1AccRecords,accountForm,0);
		}
		catch(Exception e)
		{
			Assertions.fail("addValue method doesnot Sync Properly for customer 1....some expection: " + e);
		}
		
		// The same three attachment styles in a different order: the unsaved record, a saved
		// record, then a link id only.
		synCus2.addValue(customerAccountSubFormId, newAccount);//newly added record
		synCus2.addValue(customerAccountSubFormId, acc4);
		synCus2.addValue(customerAccountSubFormId, acc3.getValue(accountRecordLinkId));
		
		//before persisting syc get related here and add in expected list
		accIter = synCus2.getRelatedRecords(customerAccountSubFormId);
		// Here acc4 was added as a record and appears, while acc3, given only by link id, does
		// not.
		List<Record> expectedCus2AccRecords = new ArrayList<>(Arrays.asList(acc1,acc2,newAccount,acc4));
		
		List<Record> inHandCus2AccRecords = new ArrayList<>();
		while(accIter.hasNext())		
			inHandCus2AccRecords.add(accIter.next());
		
		
		try
		{
			compare(expectedCus2AccRecords,inHandCus2AccRecords,accountForm,0);
		}
		catch(Exception e)
		{
			Assertions.fail("addValue method doesnot Sync Properly for customer 2....some expection: " + e);
		}
		
		// getValue lists link ids in insertion order. The unsaved newAccount has no id, so its
		// slot is null: acc1, acc2, acc3, acc4, null.
		List<Object> expectedCus1AccRecordLinkIds = new ArrayList<>(Arrays.asList(acc1.getValue(accountRecordLinkId),
																				acc2.getValue(accountRecordLinkId),
																				acc3.getValue(accountRecordLinkId),
																				acc4.getValue(accountRecordLinkId),
																				null));
		
		List<Object> inHandCus1AccRecordLinkIds = (List<Object>) synCus1.getValue(customerAccountSubFormId);
		Assertions.assertEquals(expectedCus1AccRecordLinkIds,inHandCus1AccRecordLinkIds,"getValue method doesnot Sync Properly for customer 1 ..some expection "); 
		
		// For customer 2 the insertion order was newAccount, acc4, then acc3's id, which gives
		// acc1, acc2, null, acc4, acc3.
		List<Object> expectedCus2AccRecordLinkIds = new ArrayList<>(Arrays.asList(acc1.getValue(accountRecordLinkId),
																				acc2.getValue(accountRecordLinkId),
																				null,
																				acc4.getValue(accountRecordLinkId),
																				acc3.getValue(accountRecordLinkId)
																				));
		List<Object> inHandCus2AccRecordLinkIds = (List<Object>) synCus2.getValue(customerAccountSubFormId);
		Assertions.assertEquals(expectedCus2AccRecordLinkIds,inHandCus2AccRecordLinkIds,"getValue method doesnot Sync Properly for customer 2 ..some expection "); 
		
		// acc5 was persisted above, so it is added as a saved record with its own link id.
		synCus2.addValue(customerAccountSubFormId, acc5);//NEWLY ADDED ACOOUNT
		// Sorting by the account record link id field with the flag true puts the expected order
		// at acc1, acc2, acc4, acc5 and then newAccount last. acc3, added only by id, is again
		// absent.
		SortField rlIdSortField = SortField.getInstance(FormField.getInstance(accountRecordLinkId), true);
		List<SortField> srtFields = new ArrayList<SortField>(Arrays.asList(rlIdSortField));
		
		accIter = synCus2.getRelatedRecords(customerAccountSubFormId,srtFields);
		expectedCus2AccRecords = new ArrayList<>(Arrays.asList(acc1,acc2,acc4,acc5,newAccount));
		inHandCus2AccRecords = new ArrayList<>();
		while(accIter.hasNext())		
			inHandCus2AccRecords.add(accIter.next());
		
		try
		{
			compare(expectedCus2AccRecords,inHandCus2AccRecords,accountForm,0);
		}
		catch(Exception e)
		{
			Assertions.fail("addValue method doesnot Sync Properly for customer 2....some expection: " + e);
		}
		
		
		// acc5 is removed again so that the removal checks below start from customer 2's state
		// before acc5 was added.
		synCus2.removeValue(customerAccountSubFormId, acc5);//remove newly added account					
		
		/**REMOVE VALUE OPERATION */
		
		synCus1.removeValue(customerAccountSubFormId, acc3);
		synCus1.removeValue(customerAccountSubFormId, acc4.getValue(accountRecordLinkId));
		
		//before persisting syc get related here and add in expected list
		accIter = synCus1.getRelatedRecords(customerAccountSubFormId);
		// Only the original two accounts and the unsaved newAccount should remain for customer 1.
		expectedCus1AccRecords = new ArrayList<>(Arrays.asList(acc1,acc2,newAccount));
		inHandCus1AccRecords = new ArrayList<>();
		while(accIter.hasNext())		
			inHandCus1AccRecords.add(accIter.next());
		
		try
		{
			compare(expectedCus1AccRecords,inHandCus1AccRecords,accountForm,0);
		}
		catch(Exception e)
		{
			Assertions.fail("remove method doesnot Sync Properly for customer 1....some expection: " + e);
		}
		
		// After removal the id list shrinks to acc1, acc2 and null (newAccount's slot).
		expectedCus1AccRecordLinkIds = new ArrayList<>(Arrays.asList(acc1.getValue(accountRecordLinkId),
				acc2.getValue(accountRecordLinkId),
				null));
		inHandCus1AccRecordLinkIds = (List<Object>) synCus1.getValue(customerAccountSubFormId);
		Assertions.assertEquals(expectedCus1AccRecordLinkIds,inHandCus1AccRecordLinkIds,"AFTER REMOVING SOME RECORDS , getValue method doesnot Sync Properly for customer 1..some expection "); 
		
		// For customer 2 the forms are swapped: acc3 was added by id but is removed as a record,
		// and acc4 was added as a record but is removed by id. Both are expected to be gone.
		synCus2.removeValue(customerAccountSubFormId, acc3);
		synCus2.removeValue(customerAccountSubFormId, acc4.getValue(accountRecordLinkId));
		
		//before persisting syc get related here and add in expected list
		accIter = synCus2.getRelatedRecords(customerAccountSubFormId);
		expectedCus2AccRecords = new ArrayList<>(Arrays.asList(acc1,acc2,newAccount));
		inHandCus2AccRecords = new ArrayList<>();
		while(accIter.hasNext())		
			inHandCus2AccRecords.add(accIter.next());
		
		
		try
		{
			compare(expectedCus2AccRecords,inHandCus2AccRecords,accountForm,0);
		}
		catch(Exception e)
		{
			Assertions.fail("AFTER REMOVING SOME RECORDS,getRelatedRecord method doesnot Sync Properly for customer 2....some expection: " + e);
		}
		
		
		// Customer 2 ends with the same ids as customer 1: acc1, acc2, null.
		expectedCus2AccRecordLinkIds = new ArrayList<>(Arrays.asList(acc1.getValue(accountRecordLinkId),
				acc2.getValue(accountRecordLinkId),
				null));
				
		inHandCus2AccRecordLinkIds = (List<Object>) synCus2.getValue(customerAccountSubFormId);
		Assertions.assertEquals(expectedCus2AccRecordLinkIds,inHandCus2AccRecordLinkIds,"AFTER REMOVING SOME RECORDS , getValue method doesnot Sync Properly for customer 2..some expection "); 		
	}
	
	/**
	 * Adds the same facility to a multi-select lookup twice, once as a record and once by its link
	 * id, and expects it to appear only once.
	 */
	@Test
	public void redundantEntriesForMultiSelectSYNCTEST() throws Exception
	{
		Record fac1 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(fac1, facilityForm);
		fac1.set(facilityIdId,1L);
		fac1.set(facilityTypeId,"first");
		
		Record fac2 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(fac2, facilityForm);
		fac2.set(facilityIdId,2L);
		fac2.set(facilityTypeId,"second");
		
		Record fac3 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(fac3, facilityForm);
		fac3.set(facilityIdId,3L);
		fac3.set(facilityTypeId,"third");
		
		Record fac4 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(fac4, facilityForm);
		fac4.set(facilityIdId,4L);
		fac4.set(facilityTypeId,"fourth");		
		
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(fac1);
		wrs0.addRecord(fac2);
		wrs0.addRecord(fac3);
		wrs0.addRecord(fac4);		
		
		// Facilities are persisted first so that each has a record link id to pass to addValue.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);		
		
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));		
		writeHelper.fillDefaultValues(cus1, customerForm);		
		cus1.set(customerIdId,1L);
		cus1.set(customerFacilityLookUpId,List.of(fac1));
		
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId,2L);
		cus2.set(customerFacilityLookUpId,List.of(fac2));
		
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		
		// The customers must be saved before the redundant additions so that those additions act
		// on persisted records.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		// fac3 is given by id first and as a record second; the expected list keeps one fac3.
		cus1.addValue(customerFacilityLookUpId, fac3.getValue(facilityRecordLinkId));//IMP TEST
		cus1.addValue(customerFacilityLookUpId, fac3);
				
		
		// The reverse order for fac4 (record first, then id) must also collapse to one entry.
		cus2.addValue(customerFacilityLookUpId, fac4);
		cus2.addValue(customerFacilityLookUpId, fac4.getValue(facilityRecordLinkId));//IMP TEST
				
		List<Record> expectedCus1Facilities = new ArrayList<>(Arrays.asList(fac1,fac3));
		List<Record> inHandCus1Facilities = new ArrayList<>();
		
		List<Record> expectedCus2Facilities = new ArrayList<>(Arrays.asList(fac2,fac4));
		List<Record> inHandCus2Facilities = new ArrayList<>();
		
		Record perCus1 = (Record)cus1;
		Record perCus2 = (Record)cus2;
		
		Iterator<Record> iter2 = perCus1.getRelatedRecords(customerFacilityLookUpId);		
		while(iter2.hasNext())
			inHandCus1Facilities.add(iter2.next());
		
		iter2 = perCus2.getRelatedRecords(customerFacilityLookUpId);		
		while(iter2.hasNext())
			inHandCus2Facilities.add(iter2.next());		
		
		
		// Assertion failures raise an Error, not an Exception, so the assertEquals calls inside
		// this block are not swallowed by the catch below; only exceptions thrown by compare or
		// getValue are turned into a failure.
		try {
			boolean a = compare(expectedCus1Facilities,inHandCus1Facilities,facilityForm,0);
			boolean b = compare(expectedCus2Facilities,inHandCus2Facilities,facilityForm,0);
			
			if(a && b)
			{			
				// Expected id lists hold one id per distinct facility: fac1 and fac3 for customer
				// 1, and fac2 and fac4 for customer 2.
				List<Object> expectedCus1FacilitiesRLIDs = new ArrayList<>(Arrays.asList(fac1.getValue(facilityRecordLinkId),fac3.getValue(facilityRecordLinkId)));
				List<Object> persistedCus1FacilitiesRLIDs = (List<Object>) perCus1.getValue(customerFacilityLookUpId);
				
				List<Object> expectedCus2FacilitiesRLIDs = new ArrayList<>(Arrays.asList(fac2.getValue(facilityRecordLinkId),fac4.getValue(facilityRecordLinkId)));
				List<Object> persistedCus2FacilitiesRLIDs = (List<Object>) perCus2.getValue(customerFacilityLookUpId);
				
				Assertions.assertEquals(expectedCus1FacilitiesRLIDs,persistedCus1FacilitiesRLIDs,"getValue method doesnot sync propery for customer1 : ");
				Assertions.assertEquals(expectedCus2FacilitiesRLIDs,persistedCus2FacilitiesRLIDs,"getValue method doesnot sync propery for customer2 : ");
			}
			else
			{
				Assertions.fail("some mystrious exception:");
			}
		
		}
		catch(Exception e)
		{
			Assertions.fail("getRelatedRecords method NOT SYNCING PROPERL, while adding redundant entries :  " + e);
		}				
		
	}
	
	/**
	 * The same duplicate checks as the previous test, but on customers that are never persisted
	 * and with the duplicate coming from set and addValue together or from a single mixed list.
	 */
	@Test
	public void redundantEntriesForMultiSelectSetOperationSYNCTEST() throws Exception
	{
		Record fac1 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(fac1, facilityForm);
		fac1.set(facilityIdId,1L);
		fac1.set(facilityTypeId,"first");
		
		Record fac2 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(fac2, facilityForm);
		fac2.set(facilityIdId,2L);
		fac2.set(facilityTypeId,"second");
		
		Record fac3 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(fac3, facilityForm);
		fac3.set(facilityIdId,3L);
		fac3.set(facilityTypeId,"third");
		
		Record fac4 = Record.getInstance(new FormRecordStore(facilityFormId));
		writeHelper.fillDefaultValues(fac4, facilityForm);
		fac4.set(facilityIdId,4L);
		fac4.set(facilityTypeId,"fourth");			
		
		RecordSet wrs0 = RecordSet.getInstance(facilityFormId);
		wrs0.addRecord(fac1);
		wrs0.addRecord(fac2);
		wrs0.addRecord(fac3);
		wrs0.addRecord(fac4);		
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);		
		
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));		
		writeHelper.fillDefaultValues(cus1, customerForm);		
		cus1.set(customerIdId,1L);
		cus1.set(customerFacilityLookUpId,List.of(fac1));
		// The list set on the line before already holds fac1, so adding its id must not create a
		// second entry.
		cus1.addValue(customerFacilityLookUpId, fac1.getValue(facilityRecordLinkId));
		
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId,2L);
		// The reverse case: the id comes through set, then the record through addValue.
		cus2.set(customerFacilityLookUpId,List.of(fac2.getValue(facilityRecordLinkId)));
		cus2.addValue(customerFacilityLookUpId, fac2);
		
		Record cus3 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus3, customerForm);
		cus3.set(customerIdId,3L);
		
		// The list mixes a Record and a link id for the same facility, which is why it is typed
		// List<Object>.
		List<Object> facilityList = new ArrayList<Object>();
		facilityList.add(fac3);
		facilityList.add(fac3.getValue(facilityRecordLinkId));
		cus3.set(customerFacilityLookUpId,facilityList);
		
		
		List<Record> expectedCus1Facilities = new ArrayList<>(Arrays.asList(fac1));
		List<Record> inHandCus1Facilities = new ArrayList<>();
		
		List<Record> expectedCus2Facilities = new ArrayList<>(Arrays.asList(fac2));
		List<Record> inHandCus2Facilities = new ArrayList<>();
		
		List<Record> expectedCus3Facilities = new ArrayList<>(Arrays.asList(fac3));
		List<Record> inHandCus3Facilities = new ArrayList<>();
		
		Record perCus1 = (Record)cus1;
		Record perCus2 = (Record)cus2;
		Record perCus3 = (Record)cus3;
		
		Iterator<Record> iter2 = perCus1.getRelatedRecords(customerFacilityLookUpId);		
		while(iter2.hasNext())
			inHandCus1Facilities.add(iter2.next());
		
		iter2 = perCus2.getRelatedRecords(customerFacilityLookUpId);		
		while(iter2.hasNext())
			inHandCus2Facilities.add(iter2.next());	
		
		iter2 = perCus3.getRelatedRecords(customerFacilityLookUpId);		
		while(iter2.hasNext())
			inHandCus3Facilities.add(iter2.next());	
		
		try {
			
			// All three comparisons run before any of them is checked, so a mismatch in any one
			// lands on the single fail branch.
			boolean c = compare(expectedCus3Facilities,inHandCus3Facilities,facilityForm,0);
			
			boolean a = compare(expectedCus1Facilities,inHandCus1Facilities,facilityForm,0);
			boolean b = compare(expectedCus2Facilities,inHandCus2Facilities,facilityForm,0);
			
			if(c && a && b)
			{			
				// Each customer should report exactly one link id, the one of its single facility.
				List<Object> expectedCus1FacilitiesRLIDs = new ArrayList<>(Collections.singletonList(fac1.getValue(facilityRecordLinkId)));
				List<Object> persistedCus1FacilitiesRLIDs = (List<Object>) perCus1.getValue(customerFacilityLookUpId);
				
				List<Object> expectedCus2FacilitiesRLIDs = new ArrayList<>(Collections.singletonList(fac2.getValue(facilityRecordLinkId)));
				List<Object> persistedCus2FacilitiesRLIDs = (List<Object>) perCus2.getValue(customerFacilityLookUpId);
				
				List<Object> expectedCus3FacilitiesRLIDs = new ArrayList<>(Collections.singletonList(fac3.getValue(facilityRecordLinkId)));
				List<Object> persistedCus3FacilitiesRLIDs = (List<Object>) perCus3.getValue(customerFacilityLookUpId);
				
				Assertions.assertEquals(expectedCus1FacilitiesRLIDs,persistedCus1FacilitiesRLIDs,"getValue method doesnot sync propery for customer1 : ");
				Assertions.assertEquals(expectedCus2FacilitiesRLIDs,persistedCus2FacilitiesRLIDs,"getValue method doesnot sync propery for customer2 : ");
				Assertions.assertEquals(expectedCus3FacilitiesRLIDs,persistedCus3FacilitiesRLIDs,"getValue method doesnot sync propery for customer3 : ");
			}
			else
			{
				Assertions.fail("some mystrious exception:");
			}
		
		}
		catch(Exception e)
		{
			Assertions.fail("getRelatedRecords method NOT SYNCING PROPERLY, while adding redundant entries : " + e);
		}				
		
	}
	
	/**
	 * Plain field values on records that are neither defaulted nor persisted must read back
	 * exactly as they were set.
	 */
	@Test
	public void basicFieldBeforePersistSynTest() throws Exception
	{
		Long cusId = 1L;
		String cusCity = "City";
		String cusFirstName = "FirstName";
		String accCreationDate = "2001-08-15";		
		
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));		
		cus.set(customerIdId, cusId);
		cus.set(customerCityId, cusCity);
		cus.set(customerFirstNameId, cusFirstName);
		
		Record acc = Record.getInstance(new FormRecordStore(accountFormId));		
		// The creation date is given as a String here, and getValue is expected to return an equal
		// String.
		acc.set(accountCreationDateId, accCreationDate);
		
		// The Object casts make assertEquals compare by equals rather than picking a primitive
		// overload.
		Assertions.assertEquals((Object)cus.getValue(customerIdId),(Object)cusId,"customer id doesnot sync before test....");
		Assertions.assertEquals(cus.getValue(customerCityId),cusCity,"customer City doesnot sync before test....");
		Assertions.assertEquals(cus.getValue(customerFirstNameId),cusFirstName,"customer firstname doesnot sync before test....");
		Assertions.assertEquals(acc.getValue(accountCreationDateId),accCreationDate,"account Creation date doesnot sync before test....");
		
	}
	
	/**
	 * The same round trip as before, but read after each record is persisted, with the date given
	 * as java.sql.Date.
	 */
	@Test
	public void basicFieldAfterPersistSynTest() throws Exception
	{
		Long cusId = 1L;
		String cusCity = "City";
		String cusFirstName = "FirstName";
		Date accCreationDate = Date.valueOf("2001-08-15");		
		
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));		
		writeHelper.fillDefaultValues(cus,customerForm);
		cus.set(customerIdId, cusId);
		cus.set(customerCityId, cusCity);
		cus.set(customerFirstNameId, cusFirstName);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus);		
		
		// The customer and account are persisted in separate sets because each RecordSet is bound
		// to one form.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);		
		
		Record acc = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(acc, accountForm);			
		acc.set(accountCreationDateId, accCreationDate);
		
		RecordSet wrs1 = RecordSet.getInstance(accountFormId);
		wrs1.addRecord(acc);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		Assertions.assertEquals((Object)cus.getValue(customerIdId),(Object)cusId,"customer id doesnot sync after test....");
		Assertions.assertEquals(cus.getValue(customerCityId),cusCity,"customer City doesnot sync after test....");
		Assertions.assertEquals(cus.getValue(customerFirstNameId),cusFirstName,"customer firstname doesnot sync after test....");
		// The Date passed in must still be equal to what getValue returns after the write.
		Assertions.assertEquals(acc.getValue(accountCreationDateId),accCreationDate,"account Creation date doesnot sync after test....");
		
	}
	
	/**
	 * Single-select lookup on unsaved branches, one for each kind of value: null, an unsaved state
	 * record, and a bare link id.
	 */
	@Test
	public void singleSelectLookupBEFOREPERSISTSyncTest() throws Exception
	{
		// The state record is never persisted, so it has no link id.
		Record stateRecord = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(stateRecord, stateForm);
		stateRecord.set(stateNameId, "Testland");		
		
		// A fixed Long used only as a link id value; no state record is created for it.
		Long recordLinkId = 32323L;
		
		Record branch1 = Record.getInstance(new FormRecordStore(branchFormId));		
		writeHelper.fillDefaultValues(branch1, branchForm);		
		branch1.set(branchStateLookUpId, null);		
		
		Record branch2 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch2, branchForm);
		branch2.set(branchStateLookUpId, stateRecord);		
		
		Record branch3 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch3, branchForm);
		branch3.set(branchStateLookUpId, recordLinkId);
		// get Value tests
		Assertions.assertNull(branch1.getValue(branchStateLookUpId), "branch1 state lookup doesnot SYNC properly for getValue");
		// Assigning an unsaved record yields a null id from getValue, just as the unsaved account
		// did in the subform id lists.
		Assertions.assertNull(branch2.getValue(branchStateLookUpId), "branch2 state lookup doesnot SYNC properly for getValue");
		// A raw id comes back unchanged.
		Assertions.assertEquals((Object)branch3.getValue(branchStateLookUpId), (Object)recordLinkId, "branch3 state lookup doesnot SYNC properly for getValue");
		
		//getRelatedRecord tests		
		Assertions.assertNull(branch1.getRelatedRecord(branchStateLookUpId), "branch1 state lookup doesnot SYNC properly for getRelated Record");		
		// The record assigned earlier is expected back from getRelatedRecord, compared against the
		// state record with flag 0.
		Assertions.assertTrue(compare(branch2.getRelatedRecord(branchStateLookUpId), stateRecord, stateForm,0), "branch2 state lookup doesnot SYNC properly for getRelated Record");
		// Setting only an id gives no related record in hand, so null is expected.
		Assertions.assertNull(branch3.getRelatedRecord(branchStateLookUpId), "branch3 state lookup doesnot SYNC properly for getRelated Record");
		
	}
	
	/**
	 * The same three branches as the previous test, checked after the branches are persisted; the
	 * state record itself is still never saved on its own.
	 */
	@Test
	public void singleSelectLookupAFTERPERSISTSyncTest() throws Exception
	{
		Record stateRecord = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(stateRecord, stateForm);
		stateRecord.set(stateNameId, "Testland");		
		
		Long recordLinkId = 32323L;
		
		Record branch1 = Record.getInstance(new FormRecordStore(branchFormId));		
		writeHelper.fillDefaultValues(branch1, branchForm);		
		branch1.set(branchStateLookUpId, null);		
		
		Record branch2 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch2, branchForm);
		branch2.set(branchStateLookUpId, stateRecord);		
		
		Record branch3 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch3, branchForm);
		branch3.set(branchStateLookUpId, recordLinkId);
		
		RecordSet wrs0 = RecordSet.getInstance(branchFormId);		
		wrs0.addRecord(branch1);
		wrs0.addRecord(branch2);
		wrs0.addRecord(branch3);		
		
		// Only the branches are passed to persistRecordSet.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);	
		
		// get Value tests		
		Assertions.assertNull(branch1.getValue(branchStateLookUpId), "branch1 state lookup doesnot SYNC properly for getValue");		
		// After persisting, branch3 is expected to report no lookup id; branch2's getValue is not
		// asserted here.
		Assertions.assertNull(branch3.getValue(branchStateLookUpId), "branch3 state lookup doesnot SYNC properly for getValue");
		
		//getRelatedRecord tests		
		Assertions.assertNull(branch1.getRelatedRecord(branchStateLookUpId), "branch1 state lookup doesnot SYNC properly for getRelated Record");		
		// branch2 must still return the state record it was given.
		Assertions.assertTrue(compare(branch2.getRelatedRecord(branchStateLookUpId), stateRecord, stateForm,0), "branch2 state lookup doesnot SYNC properly for getRelated Record");
		Assertions.assertNull(branch3.getRelatedRecord(branchStateLookUpId), "branch3 state lookup doesnot SYNC properly for getRelated Record");
		
	}
	
	/**
	 * Builds a multi-select lookup from a shared list plus addValue calls and checks
	 * getRelatedRecords before the customers are ever persisted.
	 */
	@Test
	public void multiSelectLookupBEFOREPERSISTSyncTest() throws Exception
	{			
		// Here the id and type are set before fillDefaultValues, the reverse of the order used in
		// the other tests.
		Record a = Record.getInstance(new FormRecordStore(facilityFormId));
		a.set(facilityTypeId, "a");
		a.set(facilityIdId, 1L);
		writeHelper.fillDefaultValues(a, facilityForm);		
		
		Record b = Record.getInstance(new FormRecordStore(facilityFormId));
		b.set(facilityIdId, 2L);
		b.set(facilityTypeId, "b");
		writeHelper.fillDefaultValues(b, facilityForm);	
		
		Record c = Record.getInstance(new FormRecordStore(facilityFormId));
		c.set(facilityIdId, 3L);
		c.set(facilityTypeId, "c");
		writeHelper.fillDefaultValues(c, facilityForm);	
		
		Record d = Record.getInstance(new FormRecordStore(facilityFormId));
		d.set(facilityIdId, 4L);
		d.set(facilityTypeId, "d");
		writeHelper.fillDefaultValues(d, facilityForm);		
		
		Record e = Record.getInstance(new FormRecordStore(facilityFormId));
		e.set(facilityIdId, 5L);
		e.set(facilityTypeId, "e");
		writeHelper.fillDefaultValues(e, facilityForm);	
		
		Record f = Record.getInstance(new FormRecordStore(facilityFormId));
		f.set(facilityIdId, 6L);
		f.set(facilityTypeId, "f");
		writeHelper.fillDefaultValues(f, facilityForm);	
		
		Record g = Record.getInstance(new FormRecordStore(facilityFormId));
		g.set(facilityIdId, 7L);
		g.set(facilityTypeId, "g");
		writeHelper.fillDefaultValues(g, facilityForm);	
		
		Record h = Record.getInstance(new FormRecordStore(facilityFormId));
		h.set(facilityIdId, 8L);
		h.set(facilityTypeId, "h");
		writeHelper.fillDefaultValues(h, facilityForm);
		
		// doNotAdd and dummy are persisted with the rest but never linked to a customer, so they
		// must not show up in either related list.
		Record doNotAdd = Record.getInstance(new FormRecordStore(facilityFormId));
		doNotAdd.set(facilityIdId, 555L);
		doNotAdd.set(facilityTypeId, "doNotAdd");
		writeHelper.fillDefaultValues(doNotAdd, facilityForm);
		
		Record dummy = Record.getInstance(new FormRecordStore(facilityFormId));
		dummy.set(facilityIdId, 777L);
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
		
		// The same list instance is handed to both customers, so each must end with its own
		// additions and none of the other's.
		List<Object> recList = new ArrayList<>(Arrays.asList(a,b,c,d));
		
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm); 		
		
		// set takes the four shared records, then addValue appends e and f for customer 1 only.
		cus1.set(customerFacilityLookUpId, recList);
		//do not add doNotAdd record
		cus1.addValue(customerFacilityLookUpId,e);
		cus1.addValue(customerFacilityLookUpId,f);
		
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2, customerForm);
		
		cus2.set(customerFacilityLookUpId, recList);
		//do not add doNotAdd record
		cus2.addValue(customerFacilityLookUpId,g);
		cus2.addValue(customerFacilityLookUpId,h);
			
		
		// Expected for customer 1: a, b, c, d, e, f, with no g or h from customer 2.
		List<Record> expectedCus1FacList = new ArrayList<>(Arrays.asList(a,b,c,d,e,f));
		List<Record> persistedCus1FacList = new ArrayList<>();
		Iterator<Record> accIter = cus1.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext())
			persistedCus1FacList.add(accIter.next());
		try {
			compare(expectedCus1FacList, persistedCus1FacList, facilityForm,0);
		}catch(Exception ex) {
			Assertions.fail("some error! on first customer record itself: " + ex);
		}
		
		// Expected for customer 2: a, b, c, d, g, h, which shows customer 1's additions did not
		// leak through the shared list.
		List<Record> expectedCus2FacList = new ArrayList<>(Arrays.asList(a,b,c,d,g,h));
		List<Record> persistedCus2FacList = new ArrayList<>();
		accIter = cus2.getRelatedRecords(customerFacilityLookUpId);
		while(accIter.hasNext())
			persistedCus2FacList.add(accIter.next());
		try {
			compare(expectedCus2FacList, persistedCus2FacList, facilityForm,0);
		}catch(Exception ex) {
			Assertions.fail("some error! on second customer  itself: " + ex);
		}
		
	}

}
