/*
 * Checks that inserting customer records which carry a chain of related records (customer, then
 * account subform, then branch lookup, then state lookup) stores every level. Each test builds the
 * records in memory and saves them with one persistRecordSet call in the unit-test data context.
 * It then reads them back with a query that selects fields along each relationship path and
 * compares the read records with the written ones. Form data is cleared before and after every
 * test, so each query sees only that test's inserts. The form and field ids, clearAllFormData,
 * concatenate and compare are inherited rather than declared here.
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
import org.junit.Test;

public class InsertRFComplexTest extends WriteMeta {
	
	/**
	 * Shared helper instance, assigned once in init before any test runs, and used to fill default
	 * values and list default component ids per form.
	 */
	private static WriteTestFormHelper writeHelper;
	
	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	@Before
	public void clearDataBeforeTest() throws Exception {
		// Clearing first keeps rows from earlier runs out of the read-back, which the first-record
		// read in simpleMultiLevelTest depends on.
		clearAllFormData();
	}

	@After
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}
	
	@Test
	public void simpleMultiLevelTest() throws Exception{
		// Records are built leaf first: state, then a branch pointing at it, then an account
		// pointing at the branch, then a customer holding the account; only the customer set is
		// passed to persistRecordSet.
		Record staterec = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(staterec,stateForm);
		staterec.set(stateNameId,"Tamilnadu");
		staterec.set(stateIdId,27L);
		
		Record branchrec = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchrec,branchForm);
		branchrec.set(branchIdId, 12L);
		branchrec.set(branchNameId, "Chinnasalem");
		branchrec.set(branchStateLookUpId, staterec);
		
		Record accountrec = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(accountrec,accountForm);
		accountrec.set(accountNoId, 10L);
		accountrec.set(accountBalanceId,new Double("212.34"));
		accountrec.set(accountInterestRateId,new Double("0.56"));
		accountrec.set(accountBranchLookUpId, branchrec);
		
		Record cusrec = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec,customerForm);
		cusrec.set(customerIdId,2L);
		cusrec.set(customerCityId,"salem");
		// Latitude and longitude are explicitly null, so those nulls are part of the written
		// record that compare checks.
		cusrec.set(customerLatitudeId,null);
		cusrec.set(customerLongitudeId,null);
		cusrec.set(customerFirstNameId,"alex");
		cusrec.set(customerAccountSubFormId, accountrec);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cusrec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// Each select field set names one relationship path from the customer form: none for the
		// customer itself, then the account subform, then the account's branch lookup, then the
		// branch's state lookup. Each set concatenates the form's default component ids with its
		// own fields.
		rq.addSelectField(FormFieldSet.getInstance( concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerFirstNameId,customerCityId,customerIdId)));
   		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId),concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accountBalanceId,accountInterestRateId,accountMaturityAmountId,accAutoNumberId)));
   		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId,accountBranchLookUpId),concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId,branchNameId)));
   		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId,accountBranchLookUpId,branchStateLookUpId),concatenate(writeHelper.getDefaultFormComponentIds(stateForm),stateIdId,stateNameId)));
   		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
   		Iterator<Optional<Record>> iter= wrs1.getRecords();
   		// Only the first record is read, because after clearing and a single insert the query
   		// should return just this customer; an empty result makes next throw.
   		Record record=iter.next().get();
   		// The test fails if compare, given the written and read customers with the customer form,
   		// returns false.
   		Assert.assertTrue("Exception at Multilevel insert",compare(cusrec,record,customerForm , 4));
	}
	
	@Test
	public void allNewMultiLevelTest() throws Exception{
		
		Record staterec = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(staterec,stateForm);
		staterec.set(stateNameId,"Tamilnadu");
		staterec.set(stateIdId,27L);
		
		Record branchrec = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchrec,branchForm);
		branchrec.set(branchIdId, 12L);
		branchrec.set(branchNameId, "Chinnasalem");
		branchrec.set(branchStateLookUpId, staterec);
		
		Record accountrec1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(accountrec1,accountForm);
		accountrec1.set(accountNoId, 10L);
		accountrec1.set(accountNoId, 10L);
		accountrec1.set(accountBalanceId,new Double("212.34"));
		accountrec1.set(accountInterestRateId,new Double("0.56"));
		accountrec1.set(accountBranchLookUpId, branchrec);
		
		// Both accounts reference the same branchrec object, so one branch and one state instance
		// are shared by both.
		Record accountrec2 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(accountrec2,accountForm);
		accountrec2.set(accountNoId, 10L);
		accountrec2.set(accountBalanceId,new Double("212.34"));
		accountrec2.set(accountInterestRateId,new Double("0.56"));
		accountrec2.set(accountBranchLookUpId, branchrec);
		
		Record cusRecord1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusRecord1,customerForm);
		// cusRecord1 gets two account entries through addValue, while cusRecord2 uses set with
		// accountrec2, so accountrec2 is attached to both customers.
		cusRecord1.addValue(customerAccountSubFormId, accountrec1);
		cusRecord1.addValue(customerAccountSubFormId, accountrec2);
		
		Record cusRecord2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusRecord2,customerForm);
		cusRecord2.set(customerAccountSubFormId, accountrec2);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cusRecord1);
		wrs0.addRecord(cusRecord2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// Written records are kept in insertion order so they can be matched against the query
		// results.
		List<Record> writtenRecords = new ArrayList<>();
		writtenRecords.add(cusRecord1);
		writtenRecords.add(cusRecord2);
		
		List<Record> persistedRecords = new ArrayList<>();
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// The customer level selects only default components and the id, since these customers set
		// no first name or city.
		rq.addSelectField(FormFieldSet.getInstance( concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
   		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId),concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accountBalanceId,accountInterestRateId,accountMaturityAmountId,accAutoNumberId)));
   		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId,accountBranchLookUpId),concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId,branchNameId)));
   		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId,accountBranchLookUpId,branchStateLookUpId),concatenate(writeHelper.getDefaultFormComponentIds(stateForm),stateIdId,stateNameId)));
   		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
   		Iterator<Optional<Record>> iter1 = wrs1.getRecords();
   		
   		// Empty Optionals are skipped, so a record missing from the read leaves persistedRecords
   		// shorter than writtenRecords.
   		while(iter1.hasNext()){
   			Optional<Record> optionalRecord = iter1.next();
   			if(optionalRecord.isPresent()){
   				persistedRecords.add(optionalRecord.get());
   			}
   			
   		}
   		
   		// In this test only an exception thrown by the list form of compare fails it; the
   		// exception is caught and reported through Assert.fail with its text.
   		try {
   			 compare(writtenRecords, persistedRecords,customerForm , 3);
   			 Assert.assertTrue(true);
		} catch (Exception e) {
			Assert.fail("something went wrong....."+e.toString());
		}
   	}
	
	
}
