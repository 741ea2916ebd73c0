/*
 * Tests updates to a multi-select banking option field on customer records in the CPA unit-test
 * data context. Each test builds a WriteModerator from a SimpleDataSanitizer and the
 * ALLOW_OTHER_OPTION selection option. It then persists two or three customers through
 * QueryManager, edits their option lists with set, addValue or removeValue, and persists the
 * RecordSet again. Finally it queries the option values and compares them with expected lists.
 * Records are always taken by position from the iterator, so the expected lists assume the first
 * record read back is cus1 and the second is cus2.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update;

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

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class UpdateDropDownMSTest extends WriteMeta
{
	/**
	 * Shared helper, assigned once in init. The first two tests use its fillDefaultValues to
	 * populate customer fields before the option list is set.
	 */
	private static WriteTestFormHelper writeHelper;
	/**
	 * Runs once before any test; the helper comes from the WriteTestFormHelper singleton rather
	 * than being built per test.
	 */
	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	/**
	 * Runs clearAllFormData before each test. The tests take the first and second records by
	 * position, so customer rows left from another test would change which customer each assertion
	 * checks.
	 */
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}
	/**
	 * Runs clearAllFormData again after each test, so the customers this test persisted are not
	 * left behind for the next one.
	 */
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}
	/**
	 * Persists two customers with option lists, then edits each only through removeValue and
	 * addValue and checks the stored lists. cus1 goes from a,b,c,d,e,f to a,b,e,f plus
	 * newBankingOption,g,h. The expected list is a,b,e,f,g,h,newBankingOption: values already
	 * stored by either customer come first in the order they were first stored, and
	 * newBankingOption, first created by this update, comes last.
	 */
	@Test
	public void updateAddValueRemoveValueTest() throws Exception
	{
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		// This is the only persistence option given to the moderator. Under it the tests write
		// values such as newBankingOption that were never stored as options before.
		PersistenceOption[] persistenceOptions = {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
		// The same moderator is attached to every RecordSet this test writes, both the insert set
		// and the read-back set that carries the updates.
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		
		String a = "a";
		String b = "b";
		String c = "c";
		String d = "d";
		String e = "e";
		String f = "f";
		String g = "g";
		String h = "h";
		String doNotAdd = "doNotAdd";
		String dummy = "dummy";
		
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId); 
		wrs0.setWriteModerator(writeModerator);
		
		// Base list for both customers. Each then gets two extra values through addValue, giving
		// cus1 a,b,c,d,e,f and cus2 a,b,c,d,g,h.
		List<Object> recList = new ArrayList<Object>(Arrays.asList(a , b, c, d));
		Record cus1 = Record.getInstance(customerFormId);
		// fillDefaultValues fills the customer's fields from customerForm; the set call below then
		// replaces whatever value the option field had with recList.
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerBankingOptionId, recList);
		
		// addValue extends the list already set, so after these two calls cus1 holds a,b,c,d,e,f,
		// which is the starting point the update traces assume.
		cus1.addValue(customerBankingOptionId, e);
		cus1.addValue(customerBankingOptionId, f);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerBankingOptionId, recList);
		
		cus2.addValue(customerBankingOptionId, g);
		cus2.addValue(customerBankingOptionId, h);
		
		// The insert set is built on customerFormId; both customers are added and written in a
		// single persistRecordSet call.
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.setWriteModerator(writeModerator);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		
		// Plain query on the customer form. The records it returns are edited and written back
		// through wrs1, which is why the moderator is set on wrs1 as well.
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		wrs1.setWriteModerator(writeModerator);
		
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		
		// Iterator.next throws if fewer than two records come back, and Optional.get throws if a
		// slot is empty, so a failed insert surfaces here rather than at the assertions.
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		
		String newBankingOption = "newBankingOption";
		
		// After removing c and d, cus1 holds a,b,e,f. Then newBankingOption, g and h are added; g
		// and h so far belong only to cus2.
		upCus1.removeValue(customerBankingOptionId, c);
		upCus1.removeValue(customerBankingOptionId, d);
		upCus1.addValue(customerBankingOptionId, newBankingOption);
		upCus1.addValue(customerBankingOptionId, g);
		upCus1.addValue(customerBankingOptionId, h);
		
		
		// Each pair adds a value and removes it again before updateRecord, so neither doNotAdd nor
		// dummy should appear in the stored list; the expected lists check that.
		upCus1.addValue(customerBankingOptionId, doNotAdd);
		upCus1.removeValue(customerBankingOptionId, doNotAdd);
		
		upCus1.addValue(customerBankingOptionId, dummy);
		upCus1.removeValue(customerBankingOptionId, dummy);
		
		// Both edited records are registered on wrs1 with updateRecord before the single
		// persistRecordSet call below writes them.
		wrs1.updateRecord(upCus1);		
		
		// cus2 mirrors cus1. a,b,c,d,g,h loses a and b, then gains newBankingOption, e and f, of
		// which e and f so far belong only to cus1.
		upCus2.removeValue(customerBankingOptionId, a);
		upCus2.removeValue(customerBankingOptionId, b);
		upCus2.addValue(customerBankingOptionId, newBankingOption);
		upCus2.addValue(customerBankingOptionId, e);
		upCus2.addValue(customerBankingOptionId, f);
		upCus2.addValue(customerBankingOptionId, doNotAdd);
		upCus2.removeValue(customerBankingOptionId, doNotAdd);
		upCus2.addValue(customerBankingOptionId, dummy);
		upCus2.removeValue(customerBankingOptionId, dummy);
		
		wrs1.updateRecord(upCus2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);		
		
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		// Selects the option field through its relationship path with the seq-no column. getValue
		// on the results is then cast to a List of option strings for the comparisons.
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerBankingOptionId}), new Long[] {customerBankingOptionSeqNo}));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);	
		
		iter1 = wrs2.getRecords();
		
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// Expected order for cus1: a,b,e,f,g,h follow the order in which these values were first
		// stored across both customers. newBankingOption, first stored by this update, comes last
		// even though it was added before g and h.
		List<String> expectedCus1BankingOpnList = new ArrayList<String>();
		expectedCus1BankingOpnList.add(a);
		expectedCus1BankingOpnList.add(b);
		expectedCus1BankingOpnList.add(e);
		expectedCus1BankingOpnList.add(f);
		expectedCus1BankingOpnList.add(g);
		expectedCus1BankingOpnList.add(h);
		expectedCus1BankingOpnList.add(newBankingOption);
		
		List<String> persistedCus1BankingOpnList = (List<String>)rec1.getValue(customerBankingOptionId);
		Assertions.assertEquals(expectedCus1BankingOpnList,persistedCus1BankingOpnList,
				"customer 1's record should be equal");		
		
		// Same pattern for cus2: c,d,e,f,g,h in first-stored order, then newBankingOption.
		List<String> expectedCus2BankingOpnList = new ArrayList<String>();
		expectedCus2BankingOpnList.add(c);
		expectedCus2BankingOpnList.add(d);
		expectedCus2BankingOpnList.add(e);
		expectedCus2BankingOpnList.add(f);
		expectedCus2BankingOpnList.add(g);
		expectedCus2BankingOpnList.add(h);
		expectedCus2BankingOpnList.add(newBankingOption);
		
		List<String> persistedCus2BankingOpnList = (List<String>)rec2.getValue(customerBankingOptionId);
		Assertions.assertEquals(expectedCus2BankingOpnList, persistedCus2BankingOpnList, "customer 2's record should be equal");		
	}
	/**
	 * Reaches the same target lists as updateAddValueRemoveValueTest, but by replacing the whole
	 * option list with set and then removing two extra entries. Here cus2 also has
	 * customerRecordStatusId set to 0 after its default values are filled.
	 */
	@Test
	public void updateRelatedFieldBySetValueTest() throws Exception 
	{
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		
		String a = "a";
		String b = "b";
		String c = "c";
		String d = "d";
		String e = "e";
		String f = "f";
		String g = "g";
		String h = "h";
		String doNotAdd = "doNotAdd";
		String dummy = "dummy";
		List<Object> recList = new ArrayList<Object>(Arrays.asList(a, b, c, d));
		
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId); 
		wrs0.setWriteModerator(writeModerator);
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerBankingOptionId, recList);
		
		cus1.addValue(customerBankingOptionId, e);
		cus1.addValue(customerBankingOptionId, f);
		
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		// The record status is set explicitly for cus2 after the helper's defaults; cus1 keeps
		// whatever fillDefaultValues gave it.
		cus2.set(customerRecordStatusId, 0);
		cus2.set(customerBankingOptionId, recList);
		
		cus2.addValue(customerBankingOptionId, g);
		cus2.addValue(customerBankingOptionId, h);		
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.setWriteModerator(writeModerator);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		wrs1.setWriteModerator(writeModerator);
		
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		
		String newBankingOption = "newBankingOption";
		
		// The new list for cus1 drops c and d, keeps a,b,e,f, and adds g, h and newBankingOption.
		// It also includes doNotAdd and dummy, which the removeValue calls below take off again
		// before updateRecord.
		List<Object> toUpdateListCus1 = new ArrayList<Object>();
		toUpdateListCus1.add(a);
		toUpdateListCus1.add(b);
		toUpdateListCus1.add(e);
		toUpdateListCus1.add(f);
		toUpdateListCus1.add(g);
		toUpdateListCus1.add(h);
		toUpdateListCus1.add(newBankingOption);
		toUpdateListCus1.add(doNotAdd);
		toUpdateListCus1.add(dummy);
		// set replaces the option list as a whole, so c and d are gone without any removeValue
		// call; the removes that follow act on the list just set.
		upCus1.set(customerBankingOptionId, toUpdateListCus1);
		upCus1.removeValue(customerBankingOptionId, doNotAdd);
		upCus1.removeValue(customerBankingOptionId, dummy);
		
		wrs1.updateRecord(upCus1);	
		
		// For cus2 the list drops a and b, the values the previous test removed one by one, and
		// lists the rest in the same order as the expected result.
		List<Object> toUpdateListCus2 = new ArrayList<Object>();
		toUpdateListCus2.add(c);
		toUpdateListCus2.add(d);
		toUpdateListCus2.add(e);
		toUpdateListCus2.add(f);
		toUpdateListCus2.add(g);
		toUpdateListCus2.add(h);
		toUpdateListCus2.add(newBankingOption);
		toUpdateListCus2.add(doNotAdd);
		toUpdateListCus2.add(dummy);
		upCus2.set(customerBankingOptionId, toUpdateListCus2);
		upCus2.removeValue(customerBankingOptionId, doNotAdd);
		upCus2.removeValue(customerBankingOptionId, dummy);
		wrs1.updateRecord(upCus2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);		
	
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerBankingOptionId}), new Long[] {customerBankingOptionSeqNo}));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		wrs2.setWriteModerator(writeModerator);
		
		iter1 = wrs2.getRecords();
		
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// The lists passed to set already have the expected order, so this check alone cannot tell
		// whether stored order comes from the given list or from when values were first stored;
		// establishRelationshipForNullTest covers a case where the two differ.
		List<String> expectedCus1BankingOpnList = new ArrayList<String>();
		expectedCus1BankingOpnList.add(a);
		expectedCus1BankingOpnList.add(b);
		expectedCus1BankingOpnList.add(e);
		expectedCus1BankingOpnList.add(f);
		expectedCus1BankingOpnList.add(g);
		expectedCus1BankingOpnList.add(h);
		expectedCus1BankingOpnList.add(newBankingOption);
		
		List<String> persistedCus1BankingOpnList = (List<String>)rec1.getValue(customerBankingOptionId);
		Assertions.assertEquals(expectedCus1BankingOpnList, persistedCus1BankingOpnList, "customer 1's options should be ");		
		
		List<String> expectedCus2BankingOpnList = new ArrayList<String>();
		expectedCus2BankingOpnList.add(c);
		expectedCus2BankingOpnList.add(d);
		expectedCus2BankingOpnList.add(e);
		expectedCus2BankingOpnList.add(f);
		expectedCus2BankingOpnList.add(g);
		expectedCus2BankingOpnList.add(h);
		expectedCus2BankingOpnList.add(newBankingOption);
		
		List<String> persistedCus2BankingOpnList = (List<String>)rec2.getValue(customerBankingOptionId);		
		Assertions.assertEquals(expectedCus2BankingOpnList, persistedCus2BankingOpnList, "customer 2's options should be");
		
	}	
	
	/**
	 * Stores cus1 with a,b,c,d,e,f and cus2 with a,b,c,d,g,h, then sets only cus1's option field
	 * to null. It expects getValue to return null for cus1 while cus2 keeps all six values. These
	 * records skip fillDefaultValues and set only the record status before the option list.
	 */
	@Test
	public void dropRelationsBySettingNull() throws Exception
	{
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		
		String a = "a";
		String b = "b";
		String c = "c";
		String d = "d";
		String e = "e";
		String f = "f";
		String g = "g";
		String h = "h";
		String doNotAdd = "doNotAdd";
		String dummy = "dummy";
		List<Object> recList = new ArrayList<Object>(Arrays.asList(a, b, c, d));
		
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId); 
		
		Record cus1 = Record.getInstance(customerFormId);
		cus1.set(customerRecordStatusId, 0);
		cus1.set(customerBankingOptionId, recList);
		
		cus1.addValue(customerBankingOptionId, e);
		cus1.addValue(customerBankingOptionId, f);
		
		Record cus2 = Record.getInstance(customerFormId);
		cus2.set(customerRecordStatusId, 0);
		cus2.set(customerBankingOptionId, recList);
		
		cus2.addValue(customerBankingOptionId, g);
		cus2.addValue(customerBankingOptionId, h);		
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.setWriteModerator(writeModerator);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		wrs1.setWriteModerator(writeModerator);
		
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();		
		Record upCus1 = iter1.next().get();		
		// null is set rather than an empty list, and the assertion below compares against null, so
		// an empty list read back here would fail it.
		upCus1.set(customerBankingOptionId, null);
		wrs1.updateRecord(upCus1);		
		// Only upCus1 is passed to updateRecord; the second record is never taken from this
		// iterator, so its stored values must stay as inserted.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);		
	
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerBankingOptionId}), new Long[] {customerBankingOptionSeqNo}));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		
		iter1 = wrs2.getRecords();
		
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		
		// The expected value is null itself, not an empty list; assertEquals passes only if
		// getValue returns null.
		List<String> expectedCus1BankingOpnList = null;
		
		List<String> persistedCus1BankingOpnList = (List<String>)rec1.getValue(customerBankingOptionId);
		Assertions.assertEquals(expectedCus1BankingOpnList, persistedCus1BankingOpnList, "customer 1's options should be");		
		
		// cus2 keeps the shared base a,b,c,d followed by g and h, which were added before the
		// insert.
		List<String> expectedCus2BankingOpnList = new ArrayList<String>();
		expectedCus2BankingOpnList.add(a);
		expectedCus2BankingOpnList.add(b);
		expectedCus2BankingOpnList.add(c);
		expectedCus2BankingOpnList.add(d);
		expectedCus2BankingOpnList.add(g);
		expectedCus2BankingOpnList.add(h);		
		List<String> persistedCus2BankingOpnList = (List<String>)rec2.getValue(customerBankingOptionId);
		Assertions.assertEquals(expectedCus2BankingOpnList, persistedCus2BankingOpnList, "customer 2's options should be");
		
	}		
	/**
	 * Starts cus1 with no options at all and gives it a full list in an update, then checks the
	 * stored order. cus2 supplies a,b,c,d,g,h at insert. cus1 is then set to
	 * a,b,newBankingOption,e,f,g,h: a, b, g and h already exist from cus2, while newBankingOption,
	 * e and f were never stored in this test.
	 */
	@Test
	public void establishRelationshipForNullTest() throws Exception 
	{
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		
		String a = "a";
		String b = "b";
		String c = "c";
		String d = "d";
		String e = "e";
		String f = "f";
		String g = "g";
		String h = "h";
		
		List<Object> recList = new ArrayList<Object>(Arrays.asList(a, b, c, d));
		
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);
		wrs0.setWriteModerator(writeModerator);
		
		// customer 1 is persisted without any banking option
		Record cus1 = Record.getInstance(customerFormId);
		cus1.set(customerRecordStatusId, 0);
		
		Record cus2 = Record.getInstance(customerFormId);
		cus2.set(customerRecordStatusId, 0);
		cus2.set(customerBankingOptionId, recList);
		
		cus2.addValue(customerBankingOptionId, g);
		cus2.addValue(customerBankingOptionId, h);		
		
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.setWriteModerator(writeModerator);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		wrs1.setWriteModerator(writeModerator);
		
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		
		// upCus2 is not changed or passed to updateRecord, so cus2's stored values must stay
		// exactly as inserted.
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		
		String newBankingOption = "newBankingOption";
		
		// The order here differs from the expected order below, which is what lets this test show
		// how the stored order is chosen.
		List<Object> list = new ArrayList<Object>(Arrays.asList(a,b, newBankingOption, e,f,g,h));
		
		upCus1.set(customerBankingOptionId, list);
		
		wrs1.updateRecord(upCus1);		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);		
	
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerBankingOptionId}), new Long[] {customerBankingOptionSeqNo}));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		
		iter1 = wrs2.getRecords();
		
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		// Worked order: a,b,g,h come first, in the order cus2 stored them. Then come
		// newBankingOption,e,f in the order they appear in the list given to set, all three being
		// first stored by this update.
		List<String> expectedCus1BankingOpnList = new ArrayList<String>();
		
		expectedCus1BankingOpnList.add(a);
		expectedCus1BankingOpnList.add(b);
		expectedCus1BankingOpnList.add(g);		
		expectedCus1BankingOpnList.add(h);
		expectedCus1BankingOpnList.add(newBankingOption);
		expectedCus1BankingOpnList.add(e);
		expectedCus1BankingOpnList.add(f);
		
		
		List<String> persistedCus1BankingOpnList = (List<String>)rec1.getValue(customerBankingOptionId);
		Assertions.assertEquals(expectedCus1BankingOpnList, persistedCus1BankingOpnList, "customer 1's banking options should be equal");		
		
		// cus2 is untouched and keeps a,b,c,d,g,h.
		List<String> expectedCus2BankingOpnList = new ArrayList<String>();
		expectedCus2BankingOpnList.add(a);
		expectedCus2BankingOpnList.add(b);
		expectedCus2BankingOpnList.add(c);
		expectedCus2BankingOpnList.add(d);
		expectedCus2BankingOpnList.add(g);
		expectedCus2BankingOpnList.add(h);
		
		List<String> persistedCus2BankingOpnList = (List<String>)rec2.getValue(customerBankingOptionId);
		Assertions.assertEquals(expectedCus2BankingOpnList, persistedCus2BankingOpnList, "customer 2's banking options should be equal");		
		
	}				
	
	/**
	 * Inserts each customer with one option given as a single String. It then adds one value twice
	 * to the same in-memory records and updates them, expecting each stored list to hold that
	 * value once: cus1 becomes first, third and cus2 becomes second, fourth.
	 */
	@Test
	public void redundantEntriesForMultiSelect() throws Exception {
		
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		
		String fac1 = "first";
		String fac2 = "second";
		String fac3 = "third";
		String fac4 = "fourth";
		
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);
		wrs0.setWriteModerator(writeModerator);
		
		Record cus1 = Record.getInstance(customerFormId);
		cus1.set(customerRecordStatusId, 0);
		
		cus1.set(customerIdId, 1L);
		// set receives a plain String here rather than a List; the read-back below still expects a
		// List holding this one value.
		cus1.set(customerBankingOptionId, fac1);
		
		Record cus2 = Record.getInstance(customerFormId);
		cus2.set(customerRecordStatusId, 0);
		
		cus2.set(customerIdId, 2L);
		cus2.set(customerBankingOptionId, fac2);
	
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.setWriteModerator(writeModerator);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		
		// cus1 and cus2 are the objects persisted above, not copies read back by a query. Adding
		// fac3 twice should still leave fac3 stored once, after fac1.
		cus1.addValue(customerBankingOptionId, fac3);		
		cus1.addValue(customerBankingOptionId, fac3);
		
		cus2.addValue(customerBankingOptionId, fac4);
		cus2.addValue(customerBankingOptionId, fac4);
		
		// The same cusRS that inserted the records now carries the updates, and the second
		// persistRecordSet call writes them.
		cusRS.updateRecord(cus1);
		cusRS.updateRecord(cus2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		// Each duplicate pair counts once, so the expected lists are first, third for cus1 and
		// second, fourth for cus2.
		List<String> expectedCus1Facilities = new ArrayList<String>(Arrays.asList(fac1, fac3));
		List<String> expectedCus2Facilities = new ArrayList<String>(Arrays.asList(fac2, fac4));
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		// Selects the id and status fields, plus the seq-no and value columns reached through the
		// option relationship, so getValue returns the option values as a list.
		rq1.addSelectField(FormFieldSet.getInstance(new Long[] {customerIdId, customerRecordStatusId}));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerBankingOptionId}), new Long[] {customerBankingOptionSeqNo, customerBankingOptionValueId, customerBankingOptionSeqNo}));
		
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();
		
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		
		List<String> persistedCus1Facilities = (List<String>) perCus1.getValue(customerBankingOptionId);
		List<String> persistedCus2Facilities = (List<String>) perCus2.getValue(customerBankingOptionId);
		
		Assertions.assertEquals(expectedCus1Facilities, persistedCus1Facilities, "customer 1's options should be");
		Assertions.assertEquals(expectedCus2Facilities, persistedCus2Facilities, "customer 2's options should be");
	}
	
	
	/**
	 * Checks duplicates given before the first insert rather than in an update. The cases are a
	 * String set followed by addValue of the same String, and a List holding one value twice. All
	 * three customers are inserted in one persistRecordSet call, and each is expected to store its
	 * value once.
	 */
	@Test
	public void redundantEntriesForMultiSelectSetOperation() throws Exception {
		
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		
		String fac1 = "first";
		String fac2 = "second";
		String fac3 = "third";
		String fac4 = "fourth";
		
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);	
		wrs0.setWriteModerator(writeModerator);		
		
		Record cus1 = Record.getInstance(customerFormId);
		cus1.set(customerRecordStatusId, 0);		
		cus1.set(customerIdId, 1L);
		cus1.set(customerBankingOptionId, fac1);		
		// addValue repeats the value just set, so cus1 holds first twice before the insert; the
		// expected list is just first.
		cus1.addValue(customerBankingOptionId, fac1);
		
		Record cus2 = Record.getInstance(customerFormId);
		cus2.set(customerRecordStatusId, 0);		
		cus2.set(customerIdId, 2L);
		cus2.set(customerBankingOptionId, fac2);
		
		cus2.addValue(customerBankingOptionId, fac2);
		
		
		Record cus3 = Record.getInstance(customerFormId);
		cus3.set(customerRecordStatusId, 0);		
		cus3.set(customerIdId, 3L);		
		
		// cus3 gets a two-element list with third twice; the expected result is a one-element
		// list.
		List<Object> facilityList = new ArrayList<Object>();
		
		facilityList.add(fac3);
		facilityList.add(fac3);
		
		cus3.set(customerBankingOptionId, facilityList);
		
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.setWriteModerator(writeModerator);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		cusRS.addRecord(cus3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		
		// Each expected list has a single entry, matching the single distinct value each customer
		// was given.
		List<String> expectedCus1Facilities = new ArrayList<String>(Arrays.asList(fac1));
		List<String> expectedCus2Facilities = new ArrayList<String>(Arrays.asList(fac2));
		List<String> expectedCus3Facilities = new ArrayList<String>(Arrays.asList(fac3));
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(new Long[] {customerIdId, customerRecordStatusId}));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerBankingOptionId}), new Long[] {customerBankingOptionSeqNo, customerBankingOptionValueId, customerBankingOptionSeqNo}));
		
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();
		
		// Three records are taken by position, so the read-back order must match the order in
		// which cus1, cus2 and cus3 were added.
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		Record perCus3 = perIter.next().get();		
		
		List<String> persistedCus1Facilities = (List<String>) perCus1.getValue(customerBankingOptionId);
		List<String> persistedCus2Facilities = (List<String>) perCus2.getValue(customerBankingOptionId);		
		List<String> persistedCus3Facilities = (List<String>) perCus3.getValue(customerBankingOptionId);
		
		Assertions.assertEquals(expectedCus3Facilities, persistedCus3Facilities, "customer 3's options should be equal");
		Assertions.assertEquals(expectedCus1Facilities, persistedCus1Facilities, "customer 1's options should be equal");
		Assertions.assertEquals(expectedCus2Facilities, persistedCus2Facilities, "customer 2's options should be equal");
	}	
	
	/**
	 * Follows the same steps and expectations as redundantEntriesForMultiSelect. Each customer is
	 * inserted with one String value, then a different value is added twice to the same in-memory
	 * record and updated, expecting first, third and second, fourth.
	 */
	@Test
	public void redundantEntryOfSameRecordForMultiSelect() throws Exception {
		
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		
		String fac1 = "first";
		String fac2 = "second";
		String fac3 = "third";
		String fac4 = "fourth";
		
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);	
		wrs0.setWriteModerator(writeModerator);
		
		Record cus1 = Record.getInstance(customerFormId);
		cus1.set(customerRecordStatusId, 0);		
		cus1.set(customerIdId, 1L);
		cus1.set(customerBankingOptionId, fac1);
		Record cus2 = Record.getInstance(customerFormId);
		cus2.set(customerRecordStatusId, 0);		
		cus2.set(customerIdId, 2L);
		cus2.set(customerBankingOptionId, fac2);
	
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.setWriteModerator(writeModerator);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		
		// The duplicate adds are made on the record objects just persisted through cusRS, and that
		// same set carries the update.
		cus1.addValue(customerBankingOptionId, fac3);		
		cus1.addValue(customerBankingOptionId, fac3);
		
		cus2.addValue(customerBankingOptionId, fac4);
		cus2.addValue(customerBankingOptionId, fac4);
		
		cusRS.updateRecord(cus1);
		cusRS.updateRecord(cus2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		// fac1 then fac3 for cus1 and fac2 then fac4 for cus2, each duplicate kept once.
		List<String> expectedCus1Facilities = new ArrayList<String>(Arrays.asList(fac1, fac3));
		List<String> expectedCus2Facilities = new ArrayList<String>(Arrays.asList(fac2, fac4));
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(new Long[] {customerIdId, customerRecordStatusId}));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerBankingOptionId}), new Long[] {customerBankingOptionSeqNo, customerBankingOptionValueId, customerBankingOptionSeqNo}));
		
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();
		
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();		
		
		List<String> persistedCus1Facilities = (List<String>) perCus1.getValue(customerBankingOptionId);
		List<String> persistedCus2Facilities = (List<String>) perCus2.getValue(customerBankingOptionId);
		
	
		Assertions.assertEquals(expectedCus1Facilities, persistedCus1Facilities, "customer 1's options should be ");
		Assertions.assertEquals(expectedCus2Facilities, persistedCus2Facilities, "customer 2's options should be ");
	}	
	
	/**
	 * Like redundantEntriesForMultiSelectSetOperation, but cus3's list carries two repeated
	 * values, third, third, fourth, fourth. It is expected to be stored as third, fourth, keeping
	 * the order of first appearance.
	 */
	@Test
	public void redundantEntryOfSameRecordForMultiSelectSetOperation() throws Exception {
		
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();		
		PersistenceOption[] persistenceOptions = {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		
		String fac1 = "first";
		String fac2 = "second";
		String fac3 = "third";
		String fac4 = "fourth";
		
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);	
		wrs0.setWriteModerator(writeModerator);
		
		Record cus1 = Record.getInstance(customerFormId);
		cus1.set(customerRecordStatusId, 0);		
		
		cus1.set(customerIdId, 1L);
		cus1.set(customerBankingOptionId, fac1);
		
		cus1.addValue(customerBankingOptionId, fac1);
		
		Record cus2 = Record.getInstance(customerFormId);
		cus2.set(customerRecordStatusId, 0);		
				
		cus2.set(customerIdId, 2L);
		cus2.set(customerBankingOptionId, fac2);
				
		cus2.addValue(customerBankingOptionId, fac2);
		
		Record cus3 = Record.getInstance(customerFormId);
		cus3.set(customerRecordStatusId, 0);
		cus3.set(customerIdId, 3L);		
		
		// Four entries with two distinct values; dropping repeats while keeping each first
		// occurrence yields third, fourth.
		List<Object> facilityList = new ArrayList<Object>();
		facilityList.add(fac3);
		facilityList.add(fac3);
		facilityList.add(fac4);
		facilityList.add(fac4);
		cus3.set(customerBankingOptionId, facilityList);
		
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.setWriteModerator(writeModerator);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		cusRS.addRecord(cus3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		
		List<String> expectedCus1Facilities = new ArrayList<String>(Arrays.asList(fac1));
		List<String> expectedCus2Facilities = new ArrayList<String>(Arrays.asList(fac2));
		// Expected cus3 list, worked from the four entries given to set: third, fourth.
		List<String> expectedCus3Facilities = new ArrayList<String>(Arrays.asList(fac3, fac4));
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(new Long[] {customerIdId, customerRecordStatusId}));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerBankingOptionId}), new Long[] {customerBankingOptionSeqNo, customerBankingOptionValueId, customerBankingOptionSeqNo}));
		
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();
		
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();	
		Record perCus3 = perIter.next().get();
		
		List<String> persistedCus1Facilities = (List<String>) perCus1.getValue(customerBankingOptionId);
		List<String> persistedCus2Facilities = (List<String>) perCus2.getValue(customerBankingOptionId);		
		List<String> persistedCus3Facilities = (List<String>) perCus3.getValue(customerBankingOptionId);
		
		Assertions.assertEquals(expectedCus3Facilities, persistedCus3Facilities, "customer 3's options should be equal");
		Assertions.assertEquals(expectedCus1Facilities, persistedCus1Facilities, "customer 1's options should be equal");
		Assertions.assertEquals(expectedCus2Facilities, persistedCus2Facilities, "customer 2's options should be equal");

	}		
	
}
