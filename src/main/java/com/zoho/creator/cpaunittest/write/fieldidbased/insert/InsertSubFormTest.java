package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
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
 * Tests for inserting customer records whose account subform is filled by new record instances, by
 * existing records, by existing record IDs, or by a mix of these, checking each case by reading
 * the customers back.
 */
public class InsertSubFormTest extends WriteMeta {

	private static WriteTestFormHelper writeHelper;
	
	@BeforeAll
	public static void init() {
		// The shared helper is assigned once for the class and used by every test.
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		// Data is cleared both before and after each test, so each scenario starts from empty
		// forms and the fetches that take the first rows see only its own records.
		clearAllFormData();
	}
	
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}
	
	/**
	 * Inserts two customers that share one new account instance and each have one more new
	 * account, then compares the inserted customers with the fetched ones.
	 */
	public void writeRFAsNewRecordInstanceUtil(boolean withRecordQuery) throws Exception {
		
		/*
		 * Step1 : creating 2 customer records with same RF account with different id
		 * 
		 * Step2 : using RecordQuery to get all the fields of customer rs
		 * 
		 * Step3 : fetching the created customer rs
		 * 
		 * Step4 : comparing the rs from Step1 and Step3, if it's same, test successful
		 */
		
		//creating a customer record with different id having same Rf account
		Record cusrec1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		cusrec1.set(customerIdId, 1L);
		Record cusrec2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		cusrec2.set(customerIdId, 2L);
		Record accrec = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(accrec, accountForm);
		accrec.set(accountNoId, 23L);
		
		//added another acc rec, for testing the adding different acc rec all same cusrec
		Record newAccRecForCus1 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(newAccRecForCus1, accountForm);
		newAccRecForCus1.set(accountNoId, 232L);
		Record newAccRecForCus2 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(newAccRecForCus2, accountForm);
		newAccRecForCus2.set(accountNoId, 554L);
		
		// set replaces the subform value and addValue appends, so cus1 ends with [accrec,
		// newAccRecForCus1] and cus2 with [accrec, newAccRecForCus2]; the accrec instance is
		// shared by both.
		cusrec1.set(customerAccountSubFormId, List.of(accrec));
		cusrec1.addValue(customerAccountSubFormId,newAccRecForCus1); 
		
		cusrec2.set(customerAccountSubFormId, List.of(accrec));
		cusrec2.addValue(customerAccountSubFormId,newAccRecForCus2); 
		
		//creating a rc with customerId and AccountNo to insert simultaneously
		//using recordqueryfor another test case
		
		RecordSet wrs = null;
		// Each scenario runs twice: once into a plain RecordSet and once into a set returned by a
		// query with the same customer and account fields, and both paths must persist the same
		// data.
		if(withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(customerFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),
					customerIdId)));
			insertQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),
					concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId)));
			
			// The queried set should hold no customers here, since each test starts after
			// clearAllFormData.
			wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}else {
			wrs = RecordSet.getInstance(customerFormId);
		}
		wrs.addRecord(cusrec1);
		wrs.addRecord(cusrec2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		
		List<Record> insertedRecords = new ArrayList<>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);
		
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// The read query also selects accAutoNumberId, which the insert query does not, so the
		// fetched accounts carry the auto-number.
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),
				customerIdId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),
				concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accAutoNumberId)));
		
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = wrs2.getRecords();
		List<Record> persistedRecords = new ArrayList<>();
		
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			// Empty Optional entries are skipped, so persistedRecords holds only present records.
			if(optionalRecord.isPresent())
				persistedRecords.add(optionalRecord.get());
		}
		
		try {
			Assertions.assertTrue(compare(insertedRecords, persistedRecords, customerForm,1));
		}catch(Exception e) {
			// An exception thrown by compare is turned into a test failure carrying the exception
			// text.
			Assertions.fail("some exception :"+e);
		}
	}
	
	@Test
	public void writeRFAsNewRecordInstanceTest() throws Exception {
		writeRFAsNewRecordInstanceUtil(false);
	}
	
	@Test
	public void writeRFAsNewRecordInstanceWITHRECORDQUERYtest() throws Exception {
		writeRFAsNewRecordInstanceUtil(true);
	}
	
	/**
	 * Stores one account first, then inserts two customers that both link to that fetched account
	 * record.
	 */
	public void writeExistingRFUtil(boolean withRecordQuery) throws Exception {
		
		// creating an account record to be added simulataneously for 2 cuch record
		Record accrec = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(accrec, accountForm);
		accrec.set(accountNoId, 23L);
		
		//adding the account record, might need one query after this to get the id 
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(accrec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// creating query to get the id of the inserted record
		RecordQuery rq0 = RecordQuery.getInstance(accountFormId);
		rq0.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(accountForm),
				accountNoId)));
		
		RecordSet accRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
		Iterator<Optional<Record>> iter0 = accRS.getRecords();
		
		// This takes the first fetched account without checking; it relies on the account form
		// holding only the record just inserted, and next() throws if nothing came back.
		Record exAccrec = iter0.next().get();
		
		/*
		 * Step1 : creating 2 customer records with same RF account with different id
		 * 
		 * Step2 : using RecordQuery to get all the fields of customer rs
		 * 
		 * Step3 : fetching the created customer rs
		 * 
		 * Step4 : comparing the rs from Step1 and Step3, if it's same, test successful
		 */
		
		Record cusrec1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		cusrec1.set(customerIdId, 1L);
		// exAccrec is a fetched, already stored record, so both customers should link to that one
		// account instead of inserting a copy.
		cusrec1.set(customerAccountSubFormId, List.of(exAccrec));
		Record cusrec2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		cusrec2.set(customerIdId, 2L);
		cusrec2.set(customerAccountSubFormId, List.of(exAccrec));
		
		//creating a rc with customerId and AccountNo to insert simultaneously
		//using recordqueryfor another test case
		
		RecordSet wrs1 = null;
		
		if(withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(customerFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),
					customerIdId)));
			insertQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),
					concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId)));
			wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);			
		}else {
			wrs1 = RecordSet.getInstance(customerFormId);
		}
		
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		List<Record> insertedRecords = new ArrayList<>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);
		List<Record> persistedRecords = new ArrayList<>();
		
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),
				customerIdId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),
				concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId)));
		
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = wrs2.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
				persistedRecords.add(optionalRecord.get());
		}
		
		Assertions.assertTrue(compare(insertedRecords, persistedRecords, customerForm,2));
	}
	
	@Test
	public void writeExistingRFTest() throws Exception {
		writeExistingRFUtil(false);
	}
	
	@Test
	public void writeExistingRFWITHRECORDQUERYtest() throws Exception {
		writeExistingRFUtil(true);
	}
	
	/**
	 * Stores one account, then links two customers to it through its ID only and checks that the
	 * relationship shows in the fetched subform field.
	 */
	public void writeExistingRecordLinkRFUtil(boolean withRecordQuery) throws Exception {
		
		// creating an account record to be added simulataneously for 2 cuch record
		Record accrec = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(accrec, accountForm);
		accrec.set(accountNoId, 23L);
		
		//adding the account record, might need one query after this to get the id 
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(accrec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// The ID is read from the same in-memory record after persisting, so this relies on
		// persistRecordSet writing the generated ID back onto the instance.
		Long exAccrecRecordLinkID =  (Long) accrec.getValue(
				accountForm.getFormComponentByLabelName("ID").getFormComponentId());
		
		/*
		 * Step1 : creating 2 customer records with same RF account with different id
		 * 
		 * Step2 : using RecordQuery to get all the fields of customer rs
		 * 
		 * Step3 : fetching the created customer rs
		 * 
		 * Step4 : comparing the rs from Step1 and Step3, if it's same, test successful
		 */
		
		Record cusrec1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		cusrec1.set(customerIdId, 1L);
		
		//adding the id of a existing record
		cusrec1.set(customerAccountSubFormId, List.of(exAccrecRecordLinkID));
		
		Record cusrec2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		cusrec2.set(customerIdId, 2L);
		
		//adding the id of a existing record
		cusrec2.set(customerAccountSubFormId, List.of(exAccrecRecordLinkID));
		
		//creating a rc with customerId and AccountNo to insert simultaneously
		//using recordqueryfor another test case
		
		RecordSet wrs1 = null;
		
		if(withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(customerFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),
					customerIdId)));
			insertQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),
					concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId)));
			wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}else {
			wrs1 = RecordSet.getInstance(customerFormId);
		}
		
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		List<Record> insertedRecords = new ArrayList<>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);
		List<Record> persistedRecords = new ArrayList<>();
		
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// The subform field is selected directly on the customer form, with no RelationshipPath,
		// so the linked account IDs come back as field values rather than as related records.
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),
				customerIdId,customerAccountSubFormId)));
		
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = wrs2.getRecords();
		
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
				persistedRecords.add(optionalRecord.get());
		}
		
		Assertions.assertTrue(compare(insertedRecords, persistedRecords, customerForm,1)
				,"relationship not established while trying with recordlink ids....");
	}
	
	@Test
	public void writeExistingRecordLinkRFTest() throws Exception {
		writeExistingRecordLinkRFUtil(false);
	}
	
	@Test
	public void writeExistingRecordLinkRFWITHRECORDQUERYtest() throws Exception {
		writeExistingRecordLinkRFUtil(true);
	}
	
	/**
	 * cus1 links acc1 by instance, acc2 by ID and a new account; cus2 links acc2 by instance and
	 * the same new account. Each customer's fetched accounts are compared with the expected list.
	 */
	public void writeRFCombinationUtil(boolean withRecordQuery) throws Exception {
		/*
		 * 
		 * Combination of acc1, acc2 are present, and the test is for linking of an existing accRec
		 * and new Rf record to 2 cusrecord
		 * 
		 * RECORDS TO ADD : acc1,acc2(existingrecord in RF) + new accRec for cus1
		 * 					acc2(existingrecord in RF)  + rel with new accrec to cus 2
		 *  So, acc1,acc2,newAccrec should be bounded to cus1 and acc2,newAccRec should be bounded
		 *  to cus2
		 */
		
		//creating existing records
		Record exAccRec1 = Record.getInstance(new FormRecordStore(accountFormId));
		exAccRec1.set(accountNoId, 1L);
		writeHelper.fillDefaultValues(exAccRec1, accountForm);
		Record exAccRec2 = Record.getInstance(new FormRecordStore(accountFormId));
		exAccRec2.set(accountNoId, 2L);
		writeHelper.fillDefaultValues(exAccRec2, accountForm);
		
		// adding the account records previously
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(exAccRec1);
		wrs0.addRecord(exAccRec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// retrive the inserted account records
		RecordQuery rq0 = RecordQuery.getInstance(accountFormId);
		rq0.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(accountForm),
				accountNoId,accAutoNumberId)));
		RecordSet accRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
		Iterator<Optional<Record>> iter0 = accRS.getRecords();
		
		// accRec1 is treated as account number 1 and accRec2 as number 2, so this relies on the
		// fetch returning accounts in insertion order; next() throws if fewer than two come back.
		Record accRec1 = iter0.next().get();
		Record accRec2 = iter0.next().get();
		
		// we are getting id of the 2nd accRec for adding as rl
		Long accRec2RLId =  (Long) accRec2.getValue(
				accountForm.getFormComponentByLabelName("ID").getFormComponentId());
		
		//adding a new accRec, 
		Record newAccRec = Record.getInstance(new FormRecordStore(accountFormId));
		newAccRec.set(accountNoId, 3L);
		writeHelper.fillDefaultValues(newAccRec, accountForm);
		
		/*
		 * Scenario : cusrec1 will be connected with acc1,acc2,newAccRec and
		 * cusrec2 will be connected with acc2, newAccRec : both connected by COMBINATION
		 * of new and existing rc either by id or by record instance
		 */
		Record cusrec1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		Record cusrec2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		
		
		List<Object> accList = new ArrayList<>();
		accList.add(newAccRec);
		accList.add(accRec2RLId);
		
		// The list is List<Object> because it mixes a new Record instance with the Long ID of an
		// existing account; set replaces the field with both, and addValue then appends accRec1.
		cusrec1.set(customerAccountSubFormId, accList);
		cusrec1.addValue(customerAccountSubFormId, accRec1);
		
		// cusrec2 builds its subform only through addValue, with no prior set, and shares the same
		// newAccRec instance with cusrec1, so one new account must end up linked to both
		// customers.
		cusrec2.addValue(customerAccountSubFormId, newAccRec);
		cusrec2.addValue(customerAccountSubFormId, accRec2);
		
		
		RecordSet wrs1 = null;
		
		if(withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(customerFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),
					customerIdId)));
			insertQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),
					concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId)));
			wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}else {
			wrs1 = RecordSet.getInstance(customerFormId);
		}
		
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		// retrive the inserted customer records with their accounts
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),
				customerAccountSubFormId)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),
				concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId, accAutoNumberId)));
		
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter1 = wrs2.getRecords();
		
		// The iterator from the line above is replaced by a fresh one from the same set before any
		// element is read.
		iter1 = wrs2.getRecords();//reinit the iterator
		// The first fetched customer is checked against cus1's expected accounts and the second
		// against cus2's, so this relies on the fetch returning customers in insertion order.
		Record perCus1 = iter1.next().get();
		Record perCus2 = iter1.next().get();
		
		List<Record> expectedCus1AccRecords = new ArrayList<>();
		expectedCus1AccRecords.add(accRec1);
		expectedCus1AccRecords.add(accRec2);
		expectedCus1AccRecords.add(newAccRec);
		List<Record> persistedCus1AccRecords = new ArrayList<>();
		List<Record> expectedCus2AccRecords = new ArrayList<>();
		expectedCus2AccRecords.add(accRec2);
		expectedCus2AccRecords.add(newAccRec);
		List<Record> persistedCus2AccRecords = new ArrayList<>();
		
		Iterator<Record> tempIter = perCus1.getRelatedRecords(customerAccountSubFormId);
		
		while(tempIter.hasNext()) {
			persistedCus1AccRecords.add(tempIter.next());
		}
		
		tempIter = perCus2.getRelatedRecords(customerAccountSubFormId);
		while(tempIter.hasNext()) {
			persistedCus2AccRecords.add(tempIter.next());
		}
		
		try{
			boolean a = compare(expectedCus1AccRecords, persistedCus1AccRecords, accountForm,0);
			boolean b = compare(expectedCus2AccRecords, persistedCus2AccRecords,accountForm, 0);
			Assertions.assertTrue((a&&b), "some suspicious mistakes :");
		}catch(Exception ex) {
			Assertions.fail("some expect while adding multiple values by combination: "+ex);
		}
		
	}
	
	/**
	 * Builds the subform from the records of a separate account RecordSet and checks that one
	 * customer persists with both accounts.
	 */
	@Test
	public void writeRecordWithSubFormRecordFromSubFormRSTest() throws Exception {
		RecordSet customerRecordSet = RecordSet.getInstance(customerFormId);
		RecordSet accountSubFormRecordSet = RecordSet.getInstance(accountFormId);
		Record customerRecord = Record.getInstance(new FormRecordStore(customerFormId));
		
		writeHelper.fillDefaultValues(customerRecord, customerForm);
		customerRecord.set(customerIdId, 101L);
		
		Record accountRecord1 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(accountRecord1, accountForm);
		accountRecord1.set(accountNoId, 501L);
		

		Record accountRecord2 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(accountRecord2, accountForm);
		accountRecord2.set(accountNoId, 502L);
		
		accountSubFormRecordSet.addRecord(accountRecord1);
		accountSubFormRecordSet.addRecord(accountRecord2);
		
		// The account RecordSet is never persisted on its own; its records are only copied into
		// the customer's subform, so the accounts are inserted through the customer.
		Iterator<Optional<Record>> accountRecords = accountSubFormRecordSet.getRecords();
		Optional<Record> optionalRecord = null;
		while(accountRecords.hasNext()) {
			optionalRecord = accountRecords.next();
			if(optionalRecord.isPresent())
				customerRecord.addValue(customerAccountSubFormId, optionalRecord.get());
		}
		
		customerRecordSet.addRecord(customerRecord);
		
		try{
			// A failed insert fails the test right away instead of going on to the comparison.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(customerRecordSet);
		}catch(Exception e) {
			Assertions.fail("Could not insert records : " + e);
		}
		
		List<Record> insertedRecords = new ArrayList<>();
		insertedRecords.add(customerRecord);
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),
				customerIdId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),
				concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accAutoNumberId)));
		
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> records = wrs2.getRecords();
		
		List<Record> persistedRecords = new ArrayList<>();
		while(records.hasNext()) {
			optionalRecord = records.next();
			if(optionalRecord.isPresent()) {
				persistedRecords.add(optionalRecord.get());	
			}
			
		}
		try {
			Assertions.assertTrue(compare(insertedRecords, persistedRecords, customerForm,1));
		}catch(Exception e) {
			Assertions.fail("The records inserted do not match the fetched records : "+e);
		}
		
	}
	
	@Test
	public void writeRFCombinationTest() throws Exception {
		writeRFCombinationUtil(false);
	}
	
	@Test
	public void writeRFCombinationWITHRECORDQUERYtest() throws Exception {
		writeRFCombinationUtil(true);
	}
	
}
