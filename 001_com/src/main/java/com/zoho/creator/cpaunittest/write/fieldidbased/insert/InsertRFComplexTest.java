/*
 * Checks that inserting a customer whose account subform rows look up a branch, which in turn
 * looks up a state, stores every level of that chain. Each test builds records from the deepest
 * level up (state, branch, account, customer) and persists only the customer record set through
 * QueryManager in the unit-test data context. It then reads the data back with a query that adds
 * one select field set per relationship path depth and compares the result with what was written.
 * Form data is cleared before and after every test, so each read-back sees only that test's rows.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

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
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The form ids, field ids, clearAllFormData, concatenate and compare are used without
 * qualification and no static imports appear, so they come from WriteMeta or its own supertypes.
 */
public class InsertRFComplexTest extends WriteMeta {

	/**
	 * Set once for the whole class in init, before any test or per-test hook runs.
	 */
	private static WriteTestFormHelper writeHelper;

	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		// Clearing first matters because simpleMultiLevelTest reads only the first returned record
		// and treats it as the customer it just wrote.
		clearAllFormData();
	}

	@AfterEach
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}

	@Test
	public void simpleMultiLevelTest() throws Exception {

		Record staterec = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(staterec, stateForm);
		staterec.set(stateNameId, "Tamilnadu");
		staterec.set(stateIdId, 27L);

		Record branchrec = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchrec, branchForm);
		branchrec.set(branchIdId, 12L);
		branchrec.set(branchNameId, "Chinnasalem");
		// The lookup takes the unsaved state record object rather than a stored id. Only the
		// customer record set is persisted, so the nested state, branch and account must be
		// written through these references.
		branchrec.set(branchStateLookUpId, staterec);

		Record accountrec = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(accountrec, accountForm);
		accountrec.set(accountNoId, 10L);
		accountrec.set(accountBalanceId, new Double("212.34"));
		accountrec.set(accountInterestRateId, new Double("0.56"));
		accountrec.set(accountBranchLookUpId, branchrec);

		Record cusrec = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec, customerForm);
		cusrec.set(customerIdId, 2L);
		cusrec.set(customerCityId, "salem");
		cusrec.set(customerLatitudeId, null);
		cusrec.set(customerLongitudeId, null);
		cusrec.set(customerFirstNameId, "firstname");
		// set places a single account row in the subform. allNewMultiLevelTest uses addValue
		// instead to put two rows in one customer.
		cusrec.set(customerAccountSubFormId, accountrec);

		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cusrec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// Each select field set joins the default form component ids with the fields the test
		// filled in. Here that is the customer's own fields, with no relationship path.
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerFirstNameId, customerCityId, customerIdId)));
		// The three relationship paths grow by one hop each: subform, then subform to branch, then
		// subform to branch to state. This lets the query return the full chain built above.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accountNoId, accountBalanceId, accountInterestRateId, accountMaturityAmountId, accAutoNumberId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId, accountBranchLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId, branchNameId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId, accountBranchLookUpId, branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));

		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter = wrs1.getRecords();
		Record r;
		// next() and get() are called without checks. If the query returns nothing, or the first
		// entry is empty, the test ends with an exception rather than an assertion failure.
		r = iter.next().get();

		Assertions.assertTrue(compare(cusrec, r, customerForm, 4), "Exception at Multilevel insert");

	}

	@Test
	public void allNewMultiLevelTest() throws Exception {

		Record staterec = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(staterec, stateForm);
		staterec.set(stateNameId, "Tamilnadu");
		staterec.set(stateIdId, 27L);

		Record branchrec = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchrec, branchForm);
		branchrec.set(branchIdId, 12L);
		branchrec.set(branchNameId, "Chinnasalem");
		branchrec.set(branchStateLookUpId, staterec);

		Record accountrec1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(accountrec1, accountForm);
		accountrec1.set(accountNoId, 10L);
		accountrec1.set(accountNoId, 10L);
		accountrec1.set(accountBalanceId, new Double("212.34"));
		accountrec1.set(accountInterestRateId, new Double("0.56"));
		accountrec1.set(accountBranchLookUpId, branchrec);

		Record accountrec2 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(accountrec2, accountForm);
		// accountrec2 holds the same account number, balance, rate and branch as accountrec1. The
		// two rows differ only in being separate record objects.
		accountrec2.set(accountNoId, 10L);
		accountrec2.set(accountBalanceId, new Double("212.34"));
		accountrec2.set(accountInterestRateId, new Double("0.56"));
		accountrec2.set(accountBranchLookUpId, branchrec);

		Record cusRecord1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusRecord1, customerForm);
		cusRecord1.addValue(customerAccountSubFormId, accountrec1);
		cusRecord1.addValue(customerAccountSubFormId, accountrec2);

		Record cusRecord2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusRecord2, customerForm);
		// The same accountrec2 object is also the subform value of the second customer, so one
		// account record is referenced from two customers.
		cusRecord2.set(customerAccountSubFormId, accountrec2);

		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cusRecord1);
		// Both customers go into one record set and are written by a single persistRecordSet call.
		wrs0.addRecord(cusRecord2);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		// The written records are listed in insertion order and compared as a whole list with the
		// rows the query returns.
		List<Record> writtenRecords = new ArrayList<Record>();
		writtenRecords.add(cusRecord1);
		writtenRecords.add(cusRecord2);

		List<Record> persistedRecords = new ArrayList<Record>();
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// Beyond the default components only customerIdId is selected, because neither customer
		// sets any other customer field.
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId), concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accountNoId, accountBalanceId, accountInterestRateId, accountMaturityAmountId, accAutoNumberId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId, accountBranchLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId, branchNameId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId, accountBranchLookUpId, branchStateLookUpId), concatenate(writeHelper.getDefaultFormComponentIds(stateForm), stateIdId, stateNameId)));

		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
		// Empty Optionals are skipped, so persistedRecords holds only the records that are
		// present.
		while(iter1.hasNext()) {
			Optional<Record> optionalRecord = iter1.next();
			if(optionalRecord.isPresent()) {
				persistedRecords.add(optionalRecord.get());
			}
		}

		// An exception thrown from compare becomes an explicit test failure whose message includes
		// the exception, rather than escaping the test.
		try {
			Assertions.assertTrue(compare(writtenRecords, persistedRecords, customerForm, 3), "Exception at Multilevel insert");

		}
		catch (Exception e) {
			Assertions.fail("something went wrong....." + e);
		}

	}
}
