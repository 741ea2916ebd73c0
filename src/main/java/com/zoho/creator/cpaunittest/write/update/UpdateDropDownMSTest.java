/*
 * JUnit tests for how a multi-value selection field (customerBankingOptionId) on customer records
 * is stored when its values are changed with addValue, removeValue or set. Each test builds two or
 * three customer records and persists them together in one RecordSet through a WriteModerator and
 * the CPA_UNITTEST QueryManager. It then reads them back, edits the option list, persists the
 * updated set and reads again, comparing each stored list with an expected list in a fixed order.
 * The static writeHelper and the inherited form and field ids are the shared state, and form data
 * is cleared before and after every test. Reads take records positionally, so the first returned
 * must be cus1, the second cus2 and the third cus3.
 */
package com.zoho.creator.cpaunittest.write.update;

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

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Uses the form ids, field ids (customerFormId, customerBankingOptionId,
 * customerBankingOptionSeqNo and others) and clearAllFormData inherited from WriteMeta, so it
 * works only against that test schema.
 */
public class UpdateDropDownMSTest extends WriteMeta {

	/**
	 * Shared helper, assigned once per class in init; only the first two tests call
	 * fillDefaultValues on it.
	 */
	private static WriteTestFormHelper writeHelper;

	@BeforeClass
	public static void init() {
		// Runs once before any test, so writeHelper is already set when the first test calls
		// fillDefaultValues.
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	@Before
	public void clearDataBeforeTest() throws Exception {

		// Each test reads records back by position, so the forms must start empty or older records
		// would be taken as cus1 and cus2.
		clearAllFormData();

	}

	@After
	public void clearDataAfterTest() throws Exception {

		// Clearing again afterwards leaves nothing behind for tests in other classes that use the
		// same forms.
		clearAllFormData();

	}

	/**
	 * Edits stored option lists in place with removeValue and addValue, including values that are
	 * added and then removed before the update, and checks the stored lists after a second
	 * persist.
	 */
	@Test
	public void updateAddValueRemoveValueTest() throws Exception {

		DataSanitizer dataSanitizer = (DataSanitizer) new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		// Every write in this test goes through this moderator, built from a SimpleDataSanitizer
		// and the single option ALLOW_OTHER_OPTION.
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		// doNotAdd and dummy are each added and then removed before an update, so neither may
		// appear in any expected list.
		String a = "a", b = "b", c = "c", d = "d", e = "e", f = "f", g = "g", h = "h", doNotAdd = "doNotAdd",
				dummy = "dummy";
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);
		wrs0.setWriteModerator(writeModerator);
		// The same list object is passed to set for both customers, so both start from the values
		// a, b, c and d.
		List<Object> recList = new ArrayList<>(Arrays.asList(a, b, c, d));
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerBankingOptionId, recList);
		// After set and two addValue calls cus1 holds {a,b,c,d,e,f}.
		cus1.addValue(customerBankingOptionId, e);
		cus1.addValue(customerBankingOptionId, f);
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerBankingOptionId, recList);
		cus2.addValue(customerBankingOptionId, g);
		// cus2 holds {a,b,c,d,g,h}, so the two customers share a to d and differ in their last two
		// options.
		cus2.addValue(customerBankingOptionId, h);
		// The moderator has to be set on this new RecordSet instance; the one set just after the
		// first getInstance call stays on the object this assignment replaces.
		wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.setWriteModerator(writeModerator);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		// Both customers are inserted in one persist call, in the order they were added to the
		// set.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		// Each read turns on DB sort order, and the test then treats the first record as cus1 and
		// the second as cus2.
		rq1.setDBSortOrder(true);
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		// The update writes at the end of this test persist wrs1, so it needs the same moderator
		// as the insert.
		wrs1.setWriteModerator(writeModerator);
		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		// Optional.get throws NoSuchElementException if the slot is empty, and next throws if
		// fewer than two records came back, so a failed insert ends the test here.
		Record upCus1 = iter1.next().get();
		Record upCus2 = iter1.next().get();
		String newBankingOption = "newBankingOption";
		// Expected upCus1BanKingOptnLst = {a,b,e,f,g,h,newBankingOption}
		upCus1.removeValue(customerBankingOptionId, c);
		// Trace for cus1: {a,b,c,d,e,f} minus c and d is {a,b,e,f}; adding newBankingOption, g and
		// h gives seven values, and the doNotAdd and dummy pairs cancel out.
		upCus1.removeValue(customerBankingOptionId, d);
		upCus1.addValue(customerBankingOptionId, newBankingOption);
		upCus1.addValue(customerBankingOptionId, g);
		upCus1.addValue(customerBankingOptionId, h);
		upCus1.addValue(customerBankingOptionId, doNotAdd);
		upCus1.removeValue(customerBankingOptionId, doNotAdd);
		upCus1.addValue(customerBankingOptionId, dummy);
		upCus1.removeValue(customerBankingOptionId, dummy);
		// updateRecord only registers the edited record with wrs1; nothing reaches storage until
		// persistRecordSet below.
		wrs1.updateRecord(upCus1);
		// Expected upCus2BanKingOptnLst =
		// {c,d,e,f,g,h,newBankingOption}
		upCus2.removeValue(customerBankingOptionId, a);
		// Trace for cus2: {a,b,c,d,g,h} minus a and b is {c,d,g,h}; adding newBankingOption, e and
		// f gives seven values.
		upCus2.removeValue(customerBankingOptionId, b);
		upCus2.addValue(customerBankingOptionId, newBankingOption);
		upCus2.addValue(customerBankingOptionId, e);
		upCus2.addValue(customerBankingOptionId, f);
		upCus2.addValue(customerBankingOptionId, doNotAdd);
		upCus2.removeValue(customerBankingOptionId, doNotAdd);
		upCus2.addValue(customerBankingOptionId, dummy);
		upCus2.removeValue(customerBankingOptionId, dummy);
		wrs1.updateRecord(upCus2);
		// One persist call writes both updated customers.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		// The second read also selects customerBankingOptionSeqNo through the relationship path of
		// the option field.
		rq2.addSelectField(FormFieldSet.getInstance(
				RelationshipPath.getInstance(customerBankingOptionId), customerBankingOptionSeqNo));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		List<String> expectedCus1BankingOpnList = new ArrayList<>();
		// The expected order is not the order of the calls: newBankingOption was added before g
		// and h but is expected last.
		expectedCus1BankingOpnList.add(a);
		expectedCus1BankingOpnList.add(b);
		expectedCus1BankingOpnList.add(e);
		expectedCus1BankingOpnList.add(f);
		expectedCus1BankingOpnList.add(g);
		expectedCus1BankingOpnList.add(h);
		expectedCus1BankingOpnList.add(newBankingOption);
		// Unchecked cast; a stored value that is not a List fails here with ClassCastException
		// instead of at the assertion.
		List<String> persistedCus1BankingOpnList = (List<String>) rec1.getValue(customerBankingOptionId);
		Assert.assertEquals("customer 1's record should be equal", expectedCus1BankingOpnList, persistedCus1BankingOpnList);
		List<String> expectedCus2BankingOpnList = new ArrayList<>();
		// For cus2, e and f were added after g and h were already stored, yet the expected list
		// puts e and f before g and h.
		expectedCus2BankingOpnList.add(c);
		expectedCus2BankingOpnList.add(d);
		expectedCus2BankingOpnList.add(e);
		expectedCus2BankingOpnList.add(f);
		expectedCus2BankingOpnList.add(g);
		expectedCus2BankingOpnList.add(h);
		expectedCus2BankingOpnList.add(newBankingOption);
		List<String> persistedCus2BankingOpnList = (List<String>) rec2.getValue(customerBankingOptionId);
		Assert.assertEquals("customer 2's record should be equal", expectedCus2BankingOpnList, persistedCus2BankingOpnList);
	}

	/**
	 * Replaces each stored option list with a new list through set, removes two of its entries,
	 * and checks the stored lists and their order.
	 */
	@Test
	public void updateRelatedFieldBySetValueTest() throws Exception {

		DataSanitizer dataSanitizer = (DataSanitizer) new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		String a = "a", b = "b", c = "c", d = "d", e = "e", f = "f", g = "g", h = "h", doNotAdd = "doNotAdd",
				dummy = "dummy";
		List<Object> recList = new ArrayList<>(Arrays.asList(a, b, c, d));
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);
		wrs0.setWriteModerator(writeModerator);
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerBankingOptionId, recList);
		cus1.addValue(customerBankingOptionId, e);
		cus1.addValue(customerBankingOptionId, f);
		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		// Unlike cus1, cus2 has its record status overwritten with 0 after the defaults are filled
		// in.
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
		// Expected upCus1BanKingOptnLst = {a,b,newBankingOption,e,f,g,h}
		List<Object> toUpdateListCus1 = new ArrayList<>();
		// cus1's new list holds nine values: its old a, b, e and f, the g and h that only cus2
		// had, newBankingOption, and the two values removed again below.
		toUpdateListCus1.add(a);
		toUpdateListCus1.add(b);
		toUpdateListCus1.add(e);
		toUpdateListCus1.add(f);
		toUpdateListCus1.add(g);
		toUpdateListCus1.add(h);
		toUpdateListCus1.add(newBankingOption);
		toUpdateListCus1.add(doNotAdd);
		toUpdateListCus1.add(dummy);
		// set replaces the whole stored list {a,b,c,d,e,f}; the two removals then leave a, b, e,
		// f, g, h and newBankingOption.
		upCus1.set(customerBankingOptionId, toUpdateListCus1);
		upCus1.removeValue(customerBankingOptionId, doNotAdd);
		upCus1.removeValue(customerBankingOptionId, dummy);
		wrs1.updateRecord(upCus1);
		// Expected upCus2BanKingOptnLst =
		// {newBankingOption,c,d,e,f,g,h}
		List<Object> toUpdateListCus2 = new ArrayList<>();
		// cus2's new list drops a and b and adds e, f and newBankingOption to its stored c, d, g
		// and h.
		toUpdateListCus2.add(c);
		toUpdateListCus2.add(d);
		toUpdateListCus2.add(e);
		toUpdateListCus2.add(f);
		toUpdateListCus2.add(g);
		toUpdateListCus2.add(h);
		toUpdateListCus2.add(newBankingOption);
		toUpdateListCus2.add(doNotAdd);
		toUpdateListCus2.add(dummy);
		// After set and the two removals cus2 holds c, d, e, f, g, h and newBankingOption.
		upCus2.set(customerBankingOptionId, toUpdateListCus2);
		upCus2.removeValue(customerBankingOptionId, doNotAdd);
		upCus2.removeValue(customerBankingOptionId, dummy);
		wrs1.updateRecord(upCus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(
				RelationshipPath.getInstance(customerBankingOptionId), customerBankingOptionSeqNo));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		// wrs2 is only read in this test, so the moderator set on it is not used by any write.
		wrs2.setWriteModerator(writeModerator);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		List<String> expectedCus1BankingOpnList = new ArrayList<>();
		expectedCus1BankingOpnList.add(a);
		expectedCus1BankingOpnList.add(b);
		// newBankingOption is seventh in the list given to set, but the assertion expects it third
		// for cus1.
		expectedCus1BankingOpnList.add(newBankingOption);
		expectedCus1BankingOpnList.add(e);
		expectedCus1BankingOpnList.add(f);
		expectedCus1BankingOpnList.add(g);
		expectedCus1BankingOpnList.add(h);
		List<String> persistedCus1BankingOpnList = (List<String>) rec1.getValue(customerBankingOptionId);
		Assert.assertEquals("customer 1's options should be ", expectedCus1BankingOpnList, persistedCus1BankingOpnList);
		List<String> expectedCus2BankingOpnList = new ArrayList<>();
		// For cus2 the expected list starts with newBankingOption, although in the list given to
		// set it came after h.
		expectedCus2BankingOpnList.add(newBankingOption);
		expectedCus2BankingOpnList.add(c);
		expectedCus2BankingOpnList.add(d);
		expectedCus2BankingOpnList.add(e);
		expectedCus2BankingOpnList.add(f);
		expectedCus2BankingOpnList.add(g);
		expectedCus2BankingOpnList.add(h);
		List<String> persistedCus2BankingOpnList = (List<String>) rec2.getValue(customerBankingOptionId);
		Assert.assertEquals("customer 2's options should be", expectedCus2BankingOpnList, persistedCus2BankingOpnList);
	}

	/**
	 * Sets the option field of one customer to null and checks that its stored options read back
	 * as null while the other customer's list is unchanged.
	 */
	@Test
	public void dropRelationsBySettingNull() throws Exception {

		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		String a = "a", b = "b", c = "c", d = "d", e = "e", f = "f", g = "g", h = "h", doNotAdd = "doNotAdd",
				dummy = "dummy";
		List<Object> recList = new ArrayList<>(Arrays.asList(a, b, c, d));
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);
		Record cus1 = Record.getInstance(customerFormId);
		// No default values are filled here; each record gets only a record status of 0 and its
		// option list.
		cus1.set(customerRecordStatusId,0);
		cus1.set(customerBankingOptionId, recList);
		cus1.addValue(customerBankingOptionId, e);
		// cus1 starts with {a,b,c,d,e,f} and cus2 with {a,b,c,d,g,h}, as in the earlier tests.
		cus1.addValue(customerBankingOptionId, f);
		Record cus2 = Record.getInstance(customerFormId);
		cus2.set(customerRecordStatusId,0);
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
		// Only the first record is fetched and changed; cus2 is left as a control for the check
		// below.
		Record upCus1 = iter1.next().get();

		// null is set as the new value of the whole field, not removed value by value.
		upCus1.set(customerBankingOptionId, null);
		wrs1.updateRecord(upCus1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(
				RelationshipPath.getInstance(customerBankingOptionId), customerBankingOptionSeqNo));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		// The assertion expects null from getValue, not an empty list, when no options remain.
		List<String> expectedCus1BankingOpnList = null;
		List<String> persistedCus1BankingOpnList = (List<String>) rec1.getValue(customerBankingOptionId);
		Assert.assertEquals("customer 1's options should be", expectedCus1BankingOpnList, persistedCus1BankingOpnList);
		List<String> expectedCus2BankingOpnList = new ArrayList<>();
		expectedCus2BankingOpnList.add(a);
		expectedCus2BankingOpnList.add(b);
		expectedCus2BankingOpnList.add(c);
		expectedCus2BankingOpnList.add(d);
		expectedCus2BankingOpnList.add(g);
		expectedCus2BankingOpnList.add(h);
		// cus2 must still read back {a,b,c,d,g,h}, so clearing cus1's options may not touch the
		// values it shared with cus2.
		List<String> persistedCus2BankingOpnList = (List<String>) rec2.getValue(customerBankingOptionId);
		Assert.assertEquals("customer 2's options should be", expectedCus2BankingOpnList, persistedCus2BankingOpnList);
	}

	/**
	 * Inserts one customer with no options and one with options, then gives the first a full list
	 * through set and checks the stored order of both.
	 */
	@Test
	public void establishRelationshipForNullTest() throws Exception {

		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		String a = "a", b = "b", c = "c", d = "d", e = "e", f = "f", g = "g", h = "h";
		List<Object> recList = new ArrayList<>(Arrays.asList(a, b, c, d));
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);
		wrs0.setWriteModerator(writeModerator);
		Record cus1 = Record.getInstance(customerFormId);
		// cus1 gets only a record status, so it is stored with no value in the option field.
		cus1.set(customerRecordStatusId,0);
		Record cus2 = Record.getInstance(customerFormId);
		cus2.set(customerRecordStatusId,0);
		cus2.set(customerBankingOptionId, recList);
		cus2.addValue(customerBankingOptionId, g);
		// cus2 is stored with {a,b,c,d,g,h}.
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
		// upCus2 is fetched but never changed, so cus2's stored list must come back as inserted.
		Record upCus2 = iter1.next().get();
		String newBankingOption = "newBankingOption";
		List<Object> list = new ArrayList<>(Arrays.asList(a, b, newBankingOption, e, f, g, h));
		// The list given to set is a, b, newBankingOption, e, f, g, h, partly values cus2 already
		// uses and partly new ones.
		upCus1.set(customerBankingOptionId, list);
		wrs1.updateRecord(upCus1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.addSelectField(FormFieldSet.getInstance(
				RelationshipPath.getInstance(customerBankingOptionId), customerBankingOptionSeqNo));
		rq2.setDBSortOrder(true);
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		iter1 = wrs2.getRecords();
		Record rec1 = iter1.next().get();
		Record rec2 = iter1.next().get();
		List<String> expectedCus1BankingOpnList = new ArrayList<>();
		expectedCus1BankingOpnList.add(a);
		expectedCus1BankingOpnList.add(b);
		// The expected order a, b, g, h, newBankingOption, e, f differs from the list given to
		// set, where g and h came last.
		expectedCus1BankingOpnList.add(g);
		expectedCus1BankingOpnList.add(h);
		expectedCus1BankingOpnList.add(newBankingOption);
		expectedCus1BankingOpnList.add(e);
		expectedCus1BankingOpnList.add(f);
		List<String> persistedCus1BankingOpnList = (List<String>) rec1.getValue(customerBankingOptionId);
		Assert.assertEquals("customer 1's banking options should be equal", expectedCus1BankingOpnList,
				persistedCus1BankingOpnList);
		List<String> expectedCus2BankingOpnList = new ArrayList<>();
		// cus2's list is expected exactly as inserted.
		expectedCus2BankingOpnList.add(a);
		expectedCus2BankingOpnList.add(b);
		expectedCus2BankingOpnList.add(c);
		expectedCus2BankingOpnList.add(d);
		expectedCus2BankingOpnList.add(g);
		expectedCus2BankingOpnList.add(h);
		List<String> persistedCus2BankingOpnList = (List<String>) rec2.getValue(customerBankingOptionId);
		Assert.assertEquals("customer 2's banking options should be equal", expectedCus2BankingOpnList,
				persistedCus2BankingOpnList);
	}

	/**
	 * Stores one option per customer, then adds a further option twice to the same in-memory
	 * records and checks that only one copy is stored.
	 */
	@Test
	public void redundantEntriesForMultiSelect() throws Exception {

		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		String fac1 = "first", fac2 = "second", fac3 = "third", fac4 = "fourth";
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);
		wrs0.setWriteModerator(writeModerator);
		Record cus1 = Record.getInstance(customerFormId);
		cus1.set(customerRecordStatusId,0);
		cus1.set(customerIdId, 1L);
		// set is given a single String, not a list; the stored field is still read back as a
		// one-element list.
		cus1.set(customerBankingOptionId, fac1);
		Record cus2 = Record.getInstance(customerFormId);
		cus2.set(customerRecordStatusId,0);
		cus2.set(customerIdId, 2L);
		cus2.set(customerBankingOptionId, fac2);
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.setWriteModerator(writeModerator);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		// Two addValue calls with the same value; the expected list holds fac3 only once.
		cus1.addValue(customerBankingOptionId, fac3);
		cus1.addValue(customerBankingOptionId, fac3);
		cus2.addValue(customerBankingOptionId, fac4);
		cus2.addValue(customerBankingOptionId, fac4);
		// The same RecordSet that did the insert is reused for the update, holding the same Record
		// objects.
		cusRS.updateRecord(cus1);
		cusRS.updateRecord(cus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		// Expected: cus1 {first, third} and cus2 {second, fourth}, old value before new.
		List<String> expectedCus1Facilities = new ArrayList<>(Arrays.asList(fac1, fac3));
		List<String> expectedCus2Facilities = new ArrayList<>(Arrays.asList(fac2, fac4));
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		// customerIdId and customerRecordStatusId are selected along with the option sequence
		// number and value id reached through the relationship path.
		rq1.addSelectField(FormFieldSet.getInstance(customerIdId, customerRecordStatusId));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerBankingOptionId),
				customerBankingOptionSeqNo, customerBankingOptionValueId, customerBankingOptionSeqNo));
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		List<String> persistedCus1Facilities = (List<String>) perCus1.getValue(customerBankingOptionId);
		List<String> persistedCus2Facilities = (List<String>) perCus2.getValue(customerBankingOptionId);
		Assert.assertEquals("customer 1's options should be", expectedCus1Facilities, persistedCus1Facilities);
		Assert.assertEquals("customer 2's options should be", expectedCus2Facilities, persistedCus2Facilities);
	}

	/**
	 * Checks that duplicate values are stored once when they arrive with the insert itself, either
	 * by set followed by addValue of the same value or by a list that repeats a value.
	 */
	@Test
	public void redundantEntriesForMultiSelectSetOperation() throws Exception {

		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		String fac1 = "first", fac2 = "second", fac3 = "third", fac4 = "fourth";
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);
		wrs0.setWriteModerator(writeModerator);
		Record cus1 = Record.getInstance(customerFormId);
		cus1.set(customerRecordStatusId,0);
		cus1.set(customerIdId, 1L);
		cus1.set(customerBankingOptionId, fac1);
		// Setting fac1 and then adding fac1 again must still store a single fac1.
		cus1.addValue(customerBankingOptionId, fac1);
		Record cus2 = Record.getInstance(customerFormId);
		cus2.set(customerRecordStatusId,0);
		cus2.set(customerIdId, 2L);
		cus2.set(customerBankingOptionId, fac2);
		cus2.addValue(customerBankingOptionId, fac2);
		Record cus3 = Record.getInstance(customerFormId);
		cus3.set(customerRecordStatusId,0);
		cus3.set(customerIdId, 3L);
		List<Object> facilityList = new ArrayList<>();
		facilityList.add(fac3);
		// cus3's list repeats fac3, so the stored list is expected to hold it once.
		facilityList.add(fac3);
		cus3.set(customerBankingOptionId, facilityList);
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.setWriteModerator(writeModerator);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		cusRS.addRecord(cus3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		// Each expected list has exactly one entry.
		List<String> expectedCus1Facilities = new ArrayList<>(Arrays.asList(fac1));
		List<String> expectedCus2Facilities = new ArrayList<>(Arrays.asList(fac2));
		List<String> expectedCus3Facilities = new ArrayList<>(Arrays.asList(fac3));
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(customerIdId, customerRecordStatusId));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerBankingOptionId),
				customerBankingOptionSeqNo, customerBankingOptionValueId, customerBankingOptionSeqNo));
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		// Three records are read by position, so cus3 must come back third.
		Record perCus3 = perIter.next().get();
		List<String> persistedCus1Facilities = (List<String>) perCus1.getValue(customerBankingOptionId);
		List<String> persistedCus2Facilities = (List<String>) perCus2.getValue(customerBankingOptionId);
		List<String> persistedCus3Facilities = (List<String>) perCus3.getValue(customerBankingOptionId);
		Assert.assertEquals("customer 3's options should be equal", expectedCus3Facilities, persistedCus3Facilities);
		Assert.assertEquals("customer 2's options should be equal", expectedCus1Facilities, persistedCus1Facilities);
		Assert.assertEquals("customer 1's options should be equal", expectedCus2Facilities, persistedCus2Facilities);
	}

	/**
	 * Runs the same steps and checks as redundantEntriesForMultiSelect: one option stored per
	 * customer, then the same value added twice before an update through the same RecordSet.
	 */
	@Test
	public void redundantEntryOfSameRecordForMultiSelect() throws Exception {

		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		String fac1 = "first", fac2 = "second", fac3 = "third", fac4 = "fourth";
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);
		wrs0.setWriteModerator(writeModerator);
		Record cus1 = Record.getInstance(customerFormId);
		cus1.set(customerRecordStatusId,0);
		cus1.set(customerIdId, 1L);
		cus1.set(customerBankingOptionId, fac1);
		Record cus2 = Record.getInstance(customerFormId);
		cus2.set(customerRecordStatusId,0);
		cus2.set(customerIdId, 2L);
		cus2.set(customerBankingOptionId, fac2);
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.setWriteModerator(writeModerator);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		cus1.addValue(customerBankingOptionId, fac3);
		// fac3 is added twice to cus1 and fac4 twice to cus2 after the first persist.
		cus1.addValue(customerBankingOptionId, fac3);
		cus2.addValue(customerBankingOptionId, fac4);
		cus2.addValue(customerBankingOptionId, fac4);
		cusRS.updateRecord(cus1);
		cusRS.updateRecord(cus2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		// Each customer is expected to keep its first option followed by one copy of the added
		// one.
		List<String> expectedCus1Facilities = new ArrayList<>(Arrays.asList(fac1, fac3));
		List<String> expectedCus2Facilities = new ArrayList<>(Arrays.asList(fac2, fac4));
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(customerIdId, customerRecordStatusId));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerBankingOptionId),
				customerBankingOptionSeqNo, customerBankingOptionValueId, customerBankingOptionSeqNo));
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		List<String> persistedCus1Facilities = (List<String>) perCus1.getValue(customerBankingOptionId);
		List<String> persistedCus2Facilities = (List<String>) perCus2.getValue(customerBankingOptionId);
		Assert.assertEquals("customer 1's options should be ", expectedCus1Facilities, persistedCus1Facilities);
		Assert.assertEquals("customer 2's options should be ", expectedCus2Facilities, persistedCus2Facilities);
	}

	/**
	 * Like redundantEntriesForMultiSelectSetOperation, but cus3's list repeats two different
	 * values, checking the order of what remains after the duplicates are dropped.
	 */
	@Test
	public void redundantEntryOfSameRecordForMultiSelectSetOperation() throws Exception {

		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		String fac1 = "first", fac2 = "second", fac3 = "third", fac4 = "fourth";
		RecordSet wrs0 = RecordSet.getInstance(customerBankingOptionRefFormId);
		wrs0.setWriteModerator(writeModerator);
		Record cus1 = Record.getInstance(customerFormId);
		cus1.set(customerRecordStatusId,0);
		cus1.set(customerIdId, 1L);
		cus1.set(customerBankingOptionId, fac1);
		// cus1 is given fac1 by set and again by addValue before it is first persisted.
		cus1.addValue(customerBankingOptionId, fac1);
		Record cus2 = Record.getInstance(customerFormId);
		cus2.set(customerRecordStatusId,0);
		cus2.set(customerIdId, 2L);
		cus2.set(customerBankingOptionId, fac2);
		cus2.addValue(customerBankingOptionId, fac2);
		Record cus3 = Record.getInstance(customerFormId);
		cus3.set(customerRecordStatusId,0);
		cus3.set(customerIdId, 3L);
		List<Object> facilityList = new ArrayList<>();
		facilityList.add(fac3);
		facilityList.add(fac3);
		facilityList.add(fac4);
		facilityList.add(fac4);
		// cus3 receives [third, third, fourth, fourth] in one set call.
		cus3.set(customerBankingOptionId, facilityList);
		RecordSet cusRS = RecordSet.getInstance(customerFormId);
		cusRS.setWriteModerator(writeModerator);
		cusRS.addRecord(cus1);
		cusRS.addRecord(cus2);
		cusRS.addRecord(cus3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRS);
		List<String> expectedCus1Facilities = new ArrayList<>(Arrays.asList(fac1));
		List<String> expectedCus2Facilities = new ArrayList<>(Arrays.asList(fac2));
		// Trace: [third, third, fourth, fourth] with the repeats dropped is [third, fourth],
		// keeping the order of first appearance.
		List<String> expectedCus3Facilities = new ArrayList<>(Arrays.asList(fac3, fac4));
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(customerIdId, customerRecordStatusId));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerBankingOptionId),
				customerBankingOptionSeqNo, customerBankingOptionValueId, customerBankingOptionSeqNo));
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> perIter = persistedSet.getRecords();
		Record perCus1 = perIter.next().get();
		Record perCus2 = perIter.next().get();
		// The third record read back is compared with cus3's expected list.
		Record perCus3 = perIter.next().get();
		List<String> persistedCus1Facilities = (List<String>) perCus1.getValue(customerBankingOptionId);
		List<String> persistedCus2Facilities = (List<String>) perCus2.getValue(customerBankingOptionId);
		List<String> persistedCus3Facilities = (List<String>) perCus3.getValue(customerBankingOptionId);
		Assert.assertEquals("customer 3's options should be equal", expectedCus3Facilities, persistedCus3Facilities);
		Assert.assertEquals("customer 2's options should be equal", expectedCus1Facilities, persistedCus1Facilities);
		Assert.assertEquals("customer 1's options should be equal", expectedCus2Facilities, persistedCus2Facilities);
	}

}
