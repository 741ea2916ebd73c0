/*
 * Integration tests for writing customer records whose inline-subform relationship field points at
 * loan records. The relationship is given as new unsaved loan instances, loans read back from
 * storage, raw record link IDs, or a mix of these. Each test persists a RecordSet through the
 * CPA_UNITTEST QueryManager and queries the customer form, following the subform relationship
 * path. It then checks the result against the in-memory records with the inherited compare. Form
 * data is cleared before and after each test, so every query sees only rows that the same test
 * wrote.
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
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

public class InsertInlineSubFormRFTest extends WriteMeta
{

	/**
	 * Static and set once in init, so every test and every call to fillDefaultValues goes through
	 * the same shared WriteTestFormHelper.INSTANCE.
	 */
	private static WriteTestFormHelper writeHelper = null;

	@BeforeClass
    public static void init() 
	{
		writeHelper = WriteTestFormHelper.INSTANCE;
    }

	/**
	 * Runs before each test so that later reads, such as taking the first loan row with
	 * iter0.next(), return only records the current test has just persisted.
	 */
	@Before
	public void clearDataBeforeTest() throws Exception
	{
		clearAllFormData();
	}
	
	/**
	 * Clearing again after each test stops rows from a failed test from leaking into the next one.
	 */
	@After
	public void clearDataAfterTest() throws Exception
	{
		clearAllFormData();
	}
	
	@Ignore ("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void writeRFAsNewRecordInstanceTest() throws Exception
	{//linking one existing (New instance with no record id) loan record to two different customer records
		// Customer IDs 1 and 2 tell the two customers apart when the persisted rows are compared
		// with the inserted ones.
		Record cusrec1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1,customerForm);
		cusrec1.set(customerIdId,1l);
			
		Record cusrec2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2,customerForm);
		cusrec2.set(customerIdId,2l);
		
		Record loanrec = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loanrec,loanInLineSubForm);
		loanrec.set(loanAccountNoId,23l);
		
		Record newLoanRecForCus1 = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(newLoanRecForCus1,loanInLineSubForm);
		newLoanRecForCus1.set(loanAccountNoId,232l);
		
		Record newLoanRecForCus2 = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(newLoanRecForCus2,loanInLineSubForm);
		newLoanRecForCus2.set(loanAccountNoId,554l);
		
		// The same loanrec instance, which has no record ID yet, is put on both customers, and
		// each customer also gets its own second loan (232 and 554). This checks that one new
		// instance can be shared across two parents in a single persist.
		cusrec1.set(customerLoanInLineSubFormId,loanrec);
		cusrec1.addValue(customerLoanInLineSubFormId, newLoanRecForCus1);
		
		cusrec2.set(customerLoanInLineSubFormId,loanrec);
		cusrec2.addValue(customerLoanInLineSubFormId, newLoanRecForCus2);
		
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		wrs.addRecord(cusrec1);
		wrs.addRecord(cusrec2);
		// Both customers go in one RecordSet, so the nested loan instances are written in the same
		// persist call as their parents.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		
		List<Record> insertedRecords = new ArrayList<Record>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);
		
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// The first select field reads the customer's default components plus customerIdId. The
		// second follows the RelationshipPath through customerLoanInLineSubFormId to read loan
		// fields, including loanAccountNoId, for the related records.
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerLoanInLineSubFormId}),concatenate((writeHelper.getDefaultFormComponentIds(loanInLineSubForm)),loanAccountNoId)));
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = wrs2.getRecords();
		List<Record> persistedRecords = new ArrayList<Record>();
		// getRecords yields Optional entries; empty ones are skipped so that only real rows reach
		// compare.
		while(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				persistedRecords.add(optionalRecord.get());
			}
		}
		
		// Turns any exception from compare into a test failure carrying the exception text,
		// instead of letting it surface as a test error.
		try
		{
			Assert.assertTrue(compare(insertedRecords,persistedRecords,customerForm,1));
		}
		catch(Exception e)
		{
			Assert.fail("some exception :"+e.toString());
		}
	}
	
	@Ignore ("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void writeExistingRF() throws Exception
	{
		// The loan is persisted alone first and then read back, so the customers later link to a
		// stored row rather than to an unsaved instance.
		Record loanrec9 = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loanrec9,loanInLineSubForm);
		loanrec9.set(loanAccountNoId,23l);
		
		RecordSet wrs0 = RecordSet.getInstance(loanFormId);
		wrs0.addRecord(loanrec9);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordQuery rq0 = RecordQuery.getInstance(loanFormId);
		rq0.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm),loanAccountNoId)));
		RecordSet accRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
		
		Iterator<Optional<Record>> iter0 = accRS.getRecords();
		// Takes the first row without checking hasNext or isPresent. It relies on the cleared form
		// holding exactly the one loan written above; an empty result would throw here.
		Record exLoanRec = iter0.next().get();
		
		Record cusrec1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1,customerForm);
		cusrec1.set(customerIdId,1l);
		// Both customers reference the same read-back loan record, so a correct write links two
		// parents to one existing child.
		cusrec1.set(customerLoanInLineSubFormId, exLoanRec);
		
		Record cusrec2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2,customerForm);
		cusrec2.set(customerIdId,2l);
		cusrec2.set(customerLoanInLineSubFormId, exLoanRec);
		
		RecordSet wrs1 = RecordSet.getInstance(customerFormId);
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		List<Record> insertedRecords = new ArrayList<Record>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);
		
		List<Record> persistedRecords = new ArrayList<Record>();
		
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerLoanInLineSubFormId}),concatenate((writeHelper.getDefaultFormComponentIds(loanInLineSubForm)),loanAccountNoId)));
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = wrs2.getRecords();
		while(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				persistedRecords.add(optionalRecord.get());
			}
		}
		
		// Unlike the other tests, an exception from compare is not caught here and propagates out
		// of the test.
		Assert.assertTrue(compare(insertedRecords,persistedRecords,customerForm,2));
	}
	
	@Ignore ("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void writeExistingRecordLinkRFTest() throws Exception
	{//linking one existing (record link id) loan record to two different customer records
		Record loanrecc = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loanrecc,loanInLineSubForm);
		loanrecc.set(loanAccountNoId,23l);
		
		RecordSet wrs0 = RecordSet.getInstance(loanFormId);
		wrs0.addRecord(loanrecc);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// Reads the "ID" component from loanrecc, the in-memory instance that was just persisted,
		// so this step depends on persistRecordSet having written the generated ID back into that
		// record.
		Long exLoanrecRecordLinkID = (Long)loanrecc.getValue(loanInLineSubForm.getFormComponentByLabelName("ID").getFormComponentId());
		
		Record cusrec1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1,customerForm);
		cusrec1.set(customerIdId,1l);
		// The relationship field is given the bare Long ID instead of a Record, which covers
		// linking by record link ID.
		cusrec1.set(customerLoanInLineSubFormId, exLoanrecRecordLinkID);
		
		Record cusrec2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2,customerForm);
		cusrec2.set(customerIdId,2l);
		cusrec2.set(customerLoanInLineSubFormId, exLoanrecRecordLinkID);
		
		RecordSet wrs1 = RecordSet.getInstance(customerFormId);
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		List<Record> insertedRecords = new ArrayList<Record>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);
		List<Record> persistedRecords = new ArrayList<Record>();
		
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// Only the customer form is queried, with customerLoanInLineSubFormId as a plain selected
		// field and no RelationshipPath. What comes back for the subform is therefore the link
		// value, not the loan's own fields.
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId,customerLoanInLineSubFormId)));
		
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = wrs2.getRecords();
		while(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				persistedRecords.add(optionalRecord.get());
			}
		}
		
		Assert.assertTrue("relationship not established while trying with recordlink ids....",compare(insertedRecords,persistedRecords,customerForm,1));
	}

	@Ignore ("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void writeRFCombinationTest() throws Exception
	{//linking a mix of new records, existing records and record link ids to two customer records
		
		// Two loans with only default values are stored and read back to provide existing records
		// for the mix.
		Record exLoanRec1 = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(exLoanRec1,loanInLineSubForm);
		
		Record exLoanRec2 = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(exLoanRec2,loanInLineSubForm);
		
		RecordSet wrs0 = RecordSet.getInstance(loanFormId);
		wrs0.addRecord(exLoanRec1);
		wrs0.addRecord(exLoanRec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordQuery rq0 = RecordQuery.getInstance(loanFormId);
		rq0.addSelectField(FormFieldSet.getInstance(writeHelper.getDefaultFormComponentIds(loanInLineSubForm)));
		RecordSet loanRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
		
		Iterator<Optional<Record>> iter0 = loanRS.getRecords();
		// Assumes the query returns the two loans in a fixed order with both present. loanRec1 is
		// later linked as a record, while loanRec2 is linked by record and also by its ID.
		Record loanRec1 = iter0.next().get();
		Record loanRec2 = iter0.next().get();
		Long loanRec2RLId = (Long)loanRec2.getValue(loanInLineSubForm.getFormComponentByLabelName("ID").getFormComponentId());
		
		// newLoanRec is never persisted on its own; it is linked to both customers so that the
		// parent write must create it once.
		Record newLoanRec = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(newLoanRec,loanInLineSubForm);
		
		
		Record cusrec1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1,customerForm);
		
		Record cusrec2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2,customerForm);
		
		List<Object> loanList = new ArrayList<Object>();
		loanList.add(newLoanRec);
		loanList.add(loanRec2RLId);
		
		// cusrec1 receives the list [newLoanRec, loanRec2RLId] and then loanRec1, so it should end
		// with three loans: loanRec1, loanRec2 and newLoanRec. cusrec2 is built only with
		// addValue, giving newLoanRec and the loanRec2 instance.
		cusrec1.set(customerLoanInLineSubFormId, loanList);
		cusrec1.addValue(customerLoanInLineSubFormId,loanRec1);
		cusrec2.addValue(customerLoanInLineSubFormId, newLoanRec);
		cusrec2.addValue(customerLoanInLineSubFormId, loanRec2);
		
		RecordSet wrs1 = RecordSet.getInstance(customerFormId);
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		List<Record> insertedRecords = new ArrayList<Record>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);
		
		List<Record> persistedRecords = new ArrayList<Record>();
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerLoanInLineSubFormId)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerLoanInLineSubFormId}),(writeHelper.getDefaultFormComponentIds(loanInLineSubForm))));
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		
		Iterator<Optional<Record>> iter1 = wrs2.getRecords();
		while(iter1.hasNext())
		{
			Optional<Record> optionalRecord = iter1.next();
			if(optionalRecord.isPresent())
			{
				persistedRecords.add(optionalRecord.get());
			}
		}
		
		try
		{
			// The boolean from compare is not asserted here; this step fails only if compare
			// throws. The related loans are checked in detail below.
			compare(insertedRecords,persistedRecords,customerForm,0);
		}
		catch(Exception e)
		{
			Assert.fail("some expection "+e.toString());
		}
		
		// getRecords is called again to restart iteration. perCus1 and perCus2 assume the rows
		// come back in insertion order, cusrec1 first.
		iter1 = wrs2.getRecords();
		Record perCus1 = iter1.next().get();
		Record perCus2 = iter1.next().get();
		
		// The expected lists hold three loans for customer 1 and two for customer 2, one entry for
		// each distinct loan after the record, ID and new-instance references are resolved.
		List<Record> expectedCus1LoanRecords = new ArrayList<Record>();
		expectedCus1LoanRecords.add(loanRec1);
		expectedCus1LoanRecords.add(loanRec2);
		expectedCus1LoanRecords.add(newLoanRec);
		List<Record> persistedCus1LoanRecords = new ArrayList<Record>();
		
		List<Record> expectedCus2LoanRecords = new ArrayList<Record>();
		expectedCus2LoanRecords.add(loanRec2);
		expectedCus2LoanRecords.add(newLoanRec);
		List<Record> persistedCus2LoanRecords = new ArrayList<Record>();
		
		boolean cus1Matched = false;
		boolean cus2Matched = false;
		
		// getRelatedRecords walks the loans linked through the subform field, which were loaded
		// via the RelationshipPath select field added to rq1.
		Iterator<Record> tempIter = perCus1.getRelatedRecords(customerLoanInLineSubFormId);
		while(tempIter.hasNext())
		{
			persistedCus1LoanRecords.add(tempIter.next());
		}
		
		tempIter = perCus2.getRelatedRecords(customerLoanInLineSubFormId);
		while(tempIter.hasNext())
		{
			persistedCus2LoanRecords.add(tempIter.next());
		}
		
		try
		{
			cus1Matched = compare(expectedCus1LoanRecords,persistedCus1LoanRecords,loanInLineSubForm,0);
			cus2Matched = compare(expectedCus2LoanRecords,persistedCus2LoanRecords,loanInLineSubForm,0);
			// The assertion passes only if the related loans match for both customers.
			Assert.assertTrue("some suspicious mistakes :",(cus1Matched && cus2Matched));
		}
		catch(Exception ex)
		{
			Assert.fail("some expect while adding multiple values by combination: "+ex.toString());
		}
		
		
		
	}
	
}
