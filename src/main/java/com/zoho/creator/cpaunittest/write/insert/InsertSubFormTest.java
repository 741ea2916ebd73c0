/*
 * Tests writing customer records whose account subform holds new account records, account records
 * already stored and fetched back, bare record-link IDs, or a mix of these. Each scenario then
 * reads the customers back and checks them against the locally built records. Most scenarios are a
 * util method run twice by a pair of @Test methods. One run uses a RecordSet created empty for the
 * customer form. The other uses one returned by a RecordQuery that selects customer fields and,
 * through the subform relationship path, account fields. Every test runs between two
 * clearAllFormData calls, and the checks go through the inherited compare method.
 */
package com.zoho.creator.cpaunittest.write.insert;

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
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class InsertSubFormTest extends WriteMeta {
	
	/**
	 * Static so the single assignment in init is shared by every test instance; it supplies
	 * default field values and default component IDs for both forms.
	 */
	private static WriteTestFormHelper writeHelper = null;
	
	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	/**
	 * Clearing before each test means every fetch below sees only records the current test wrote,
	 * which the direct iter.next().get() calls further down depend on.
	 */
	@Before
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}
	
	@After
	public void clearDataAfterTest() throws Exception  {
		clearAllFormData();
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
	 * Builds two customers that share one account record and each add one account of their own,
	 * then persists both and reads them back with the account fields pulled through the subform
	 * path.
	 */
	public void writeRFAsNewRecordInstanceUtil(boolean withRecordQuery) throws Exception {
		
		Record cusrec1=Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		cusrec1.set(customerIdId, 1l);
		
		Record cusrec2=Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		cusrec2.set(customerIdId, 2l);

		Record accrec=Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(accrec, accountForm);
		accrec.set(accountNoId, 23l);
		
		Record newAccRecForCus1=Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(newAccRecForCus1, accountForm);
		newAccRecForCus1.set(accountNoId, 232l);
		
		Record newAccRecForCus2=Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(newAccRecForCus2, accountForm);
		newAccRecForCus2.set(accountNoId, 554l);
		
		// set puts the shared accrec on the subform and addValue then adds the customer's own
		// account, so each customer is given two account values.
		cusrec1.set(customerAccountSubFormId, accrec);
		cusrec1.addValue(customerAccountSubFormId, newAccRecForCus1);
		
		cusrec2.set(customerAccountSubFormId, accrec);
		cusrec2.addValue(customerAccountSubFormId, newAccRecForCus2);
		
		RecordSet wrs=null;
		// Only the way the target RecordSet is obtained differs between the two variants. The same
		// two records are added and persisted either way.
		if (withRecordQuery) {
			RecordQuery insertQuery=RecordQuery.getInstance(customerFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
			// The relationship path with the single subform ID makes this field set address
			// account-form components reached from the customer record rather than customer
			// components.
			insertQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId)));
			
			wrs=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}else{
			wrs=RecordSet.getInstance(customerFormId);
		}
		
		wrs.addRecord(cusrec1);
		wrs.addRecord(cusrec2);
		
		//persisting inserted values in the given form.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		
		//creating a list of inserted records
		List<Record> insertedRecords=new ArrayList<>();
		
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);
		
		//creating a list of persisted records
		RecordQuery rq=RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
		// Unlike the insert query, the read-back also selects accAutoNumberId, so fetched account
		// records carry that value.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accAutoNumberId)));
		
		RecordSet wrs2=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter=wrs2.getRecords();
		
		List<Record> persistedRecords=new ArrayList<>();
		
		// Absent Optional entries are skipped, so persistedRecords holds only the records actually
		// returned.
		while(iter.hasNext()){
			Optional<Record> fetchedRecord=iter.next();
			if(fetchedRecord.isPresent()){
				persistedRecords.add(fetchedRecord.get());
			}
		}
		
		
		// Any exception thrown by compare is reported as an assertion failure that carries its
		// text, rather than as a test error.
		try {
			Assert.assertTrue(compare(insertedRecords, persistedRecords, customerForm, 1));
		} catch (Exception e) {
			Assert.fail("some exception :"+e.toString());
		}
		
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
	 * Stores one account first and fetches it back, so both customers reference a stored account
	 * record rather than a new one.
	 */
	public void writeExistingRFUtil(boolean withRecordQuery) throws Exception {
		
		Record accrec=Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(accrec, accountForm);
		accrec.set(accountNoId,23l);
		
		RecordSet wrs0=RecordSet.getInstance(accountFormId);
		wrs0.addRecord(accrec);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordQuery rq0=RecordQuery.getInstance(accountFormId);
		rq0.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId)));
		
		RecordSet accRS=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq0);
		Iterator<Optional<Record>> iter0=accRS.getRecords();
		// Takes the first fetched account without checking hasNext or isPresent. This works only
		// because the forms were cleared and exactly one account was just stored.
		Record exAccrec=iter0.next().get();
		
		Record cusrec1=Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		cusrec1.set(customerIdId, 1l);
		// Both customers get the same fetched record as their only subform value.
		cusrec1.set(customerAccountSubFormId, exAccrec);
		
		Record cusrec2=Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		cusrec2.set(customerIdId, 2l);
		cusrec2.set(customerAccountSubFormId, exAccrec);

		
		RecordSet wrs1=null;
		if(withRecordQuery){
			RecordQuery insertQuery=RecordQuery.getInstance(customerFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
			insertQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId)));
			
			wrs1=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}else{
			wrs1=RecordSet.getInstance(customerFormId);
		}
		
		
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		List<Record> insertedRecords=new ArrayList<>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);
		
		List<Record> persistedRecords=new ArrayList<>();
		
		RecordQuery rq=RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId)));
		
		RecordSet wrs2=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter=wrs2.getRecords();
		
		while(iter.hasNext()){
			Optional<Record> fetchedRecord=iter.next();
			
			if(fetchedRecord.isPresent()){
				persistedRecords.add(fetchedRecord.get());
			}
		}

		// There is no try/catch here, so an exception from compare ends the test as an error
		// rather than a failure.
		Assert.assertTrue(compare(insertedRecords, persistedRecords, customerForm, 2));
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
	 * Same flow as writeExistingRFUtil, except the customers reference the stored account only by
	 * its ID value, not by a Record.
	 */
	public void writeExistingRecordLinkRFUtil(boolean withRecordQuery) throws Exception {
		
		Record accrec=Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(accrec, accountForm);
		accrec.set(accountNoId,23l);
		
		RecordSet wrs0=RecordSet.getInstance(accountFormId);
		wrs0.addRecord(accrec);
		
		// The ID read next comes from the local accrec after this call, not from a fetched copy,
		// and is cast to Long. The test therefore needs that component to hold a Long value once
		// the account is stored.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//creating new customer records
		
		Long exAccrecRecordLinkID=(Long)accrec.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId());
		
		Record cusrec1=Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		cusrec1.set(customerIdId, 1l);
		// The subform value is a plain Long here, so the write path must accept a link ID in place
		// of a Record.
		cusrec1.set(customerAccountSubFormId, exAccrecRecordLinkID);
		
		Record cusrec2=Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		cusrec2.set(customerIdId, 2l);
		cusrec2.set(customerAccountSubFormId, exAccrecRecordLinkID);

		
		RecordSet wrs1=null;
		if(withRecordQuery){
			RecordQuery insertQuery=RecordQuery.getInstance(customerFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
			insertQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId)));
			
			wrs1=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}else{
			wrs1=RecordSet.getInstance(customerFormId);
		}
		
		
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		List<Record> insertedRecords=new ArrayList<>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);
		
		List<Record> persistedRecords=new ArrayList<>();
		
		RecordQuery rq=RecordQuery.getInstance(customerFormId);
		// The read-back selects the subform component as an ordinary customer field with no
		// relationship path. The fetched subform value is therefore compared as the customer's own
		// field, not as nested account records.
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId,customerAccountSubFormId)));
		
		RecordSet wrs2=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter=wrs2.getRecords();
		
		while(iter.hasNext()){
			Optional<Record> fetchedRecord=iter.next();
			
			if(fetchedRecord.isPresent()){
				persistedRecords.add(fetchedRecord.get());
			}
		}

		// Unlike the other assertions, this one carries a message that names the record-link case.
		Assert.assertTrue("relationship not established while trying with recordlink ids....",compare(insertedRecords, persistedRecords, customerForm, 1));
	}
	
	@Test
	public void writeRFCombinationTest() throws Exception {
		
		writeRFCombinationUtil(false);
	}
	 @Test
		public void writeRFCombinationWITHRECORDQUERYtest() throws Exception {
			
			writeRFCombinationUtil(true);
	}
		
		/**
		 * Stores two accounts, fetches them back, and then gives two customers account values in
		 * three forms: a new record, a link ID and a fetched record. Each customer's related
		 * accounts are then compared with the expected lists.
		 */
		public void writeRFCombinationUtil(boolean withRecordQuery) throws Exception {
		
		Record exAccRec1=Record.getInstance(accountFormId);
		exAccRec1.set(accountNoId, 1l);
		writeHelper.fillDefaultValues(exAccRec1, accountForm);
		
		Record exAccRec2=Record.getInstance(accountFormId);
		exAccRec2.set(accountNoId, 2l);
		writeHelper.fillDefaultValues(exAccRec2, accountForm);
		
		
		RecordSet wrs0=RecordSet.getInstance(accountFormId);
		wrs0.addRecord(exAccRec1);
		wrs0.addRecord(exAccRec2);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordQuery rq0=RecordQuery.getInstance(accountFormId);
		// accAutoNumberId is selected so the fetched accRec1 and accRec2 carry it when they are
		// compared later against the related records read back at the end.
		rq0.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accAutoNumberId)));
		
		RecordSet accRS=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq0);
		Iterator<Optional<Record>> iter0=accRS.getRecords();
		
		// Takes the first two fetched accounts without checks, so exactly the two records stored
		// just above must come back, both present.
		Record accRec1=iter0.next().get();
		Record accRec2=iter0.next().get();
		// This ID comes from the fetched accRec2, so the expected list below can stand accRec2 in
		// for the bare ID given to cusrec1.
		Long accRec2RLId=(Long)accRec2.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId());
		
		
		Record newAccRec=Record.getInstance(accountFormId);
		newAccRec.set(accountNoId,3l);
		writeHelper.fillDefaultValues(newAccRec,accountForm);
		
		Record cusrec1=Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1,customerForm);
		Record cusrec2=Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2,customerForm);
		
		// The list mixes a Record and a Long, so one set call gives cusrec1 a new account and a
		// link to a stored one. The addValue that follows makes three values in all.
		List<Object> accList=new ArrayList<>();
		accList.add(newAccRec);
		accList.add(accRec2RLId);
		
		cusrec1.set(customerAccountSubFormId,accList);
		cusrec1.addValue(customerAccountSubFormId, accRec1);
		
		// cusrec2 never calls set, so its subform gets its two values only through addValue: the
		// same newAccRec object and the fetched accRec2.
		cusrec2.addValue(customerAccountSubFormId, newAccRec);
		cusrec2.addValue(customerAccountSubFormId, accRec2);
		
		
		RecordSet wrs1=null;
		if(withRecordQuery){
			RecordQuery insertQuery=RecordQuery.getInstance(customerFormId);
			// customerIdId is selected here, yet neither customer in this method sets it; only
			// default values are filled.
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
			insertQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId)));
			
			wrs1=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}else{
			wrs1=RecordSet.getInstance(customerFormId);
		}
		
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		RecordQuery rq1=RecordQuery.getInstance(customerFormId);
		// The customer part of the read-back selects the subform component itself, while the
		// second field set pulls account fields through it. getRelatedRecords below reads these
		// related accounts.
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerAccountSubFormId)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId, accAutoNumberId)));
		
		RecordSet wrs2=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq1);
		Iterator<Optional<Record>> iter1=wrs2.getRecords();
		
		// iter1 is reassigned to a fresh iterator from the same RecordSet before any element is
		// consumed.
		iter1=wrs2.getRecords();
		// The expected lists pair the first fetched customer with cusrec1's three accounts and the
		// second with cusrec2's two. This relies on fetch order following insertion order.
		Record perCus1=iter1.next().get();
		Record perCus2=iter1.next().get();
		
		// The order here (accRec1, accRec2, newAccRec) differs from the order the values were
		// given on cusrec1 (newAccRec, the ID of accRec2, accRec1).
		List<Record> expectedCus1AccRecords=new ArrayList<>();
		expectedCus1AccRecords.add(accRec1);
		expectedCus1AccRecords.add(accRec2);
		expectedCus1AccRecords.add(newAccRec);
		
		List<Record> persistedCus1AccRecords=new ArrayList<>();
		
		// For cusrec2 the same newAccRec object is expected again, and accRec2 is expected from
		// its fetched record.
		List<Record> expectedCus2AccRecords=new ArrayList<>();
		expectedCus2AccRecords.add(accRec2);
		expectedCus2AccRecords.add(newAccRec);
		
		List<Record> persistedCus2AccRecords=new ArrayList<>();
		
		// getRelatedRecords yields Record values directly, without the Optional wrapper that
		// getRecords uses.
		Iterator<Record> tempIter=perCus1.getRelatedRecords(customerAccountSubFormId);
		while(tempIter.hasNext()){
			persistedCus1AccRecords.add(tempIter.next());
		}
		
		tempIter=perCus2.getRelatedRecords(customerAccountSubFormId);
		while(tempIter.hasNext()){
			persistedCus2AccRecords.add(tempIter.next());
		}
		
		try {
			// Both comparisons run against accountForm, because the lists hold related account
			// records, not customers.
			boolean cus1Matches=compare(expectedCus1AccRecords, persistedCus1AccRecords, accountForm, 0);
			boolean cus2Matches=compare(expectedCus2AccRecords, persistedCus2AccRecords, accountForm, 0);
		
			// Both matches are combined into one assertion, so its message does not say which
			// customer failed.
			Assert.assertTrue("some suspicious mistakes :",(cus1Matches&&cus2Matches));
		} catch (Exception ex) {
			Assert.fail("some expect while adding multiple values by combination: " + ex.toString());
		}
	}
	/**
	 * This test tests:
	 * -insertion of subform values into a subform in parent super form. by
	 * - using recordset of subform and record of superform.
	 */
	
	@Test
	public void writeRecordWithSubFormRecordFromSubFormRSTest() throws Exception {
		// The account RecordSet is never persisted itself. It only collects the account records,
		// which reach storage through the customer's subform.
		RecordSet customerRecordSet = RecordSet.getInstance(customerFormId);
		RecordSet accountSubFormRecordSet = RecordSet.getInstance(accountFormId);
		
		Record customerRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customerRecord,customerForm);
		customerRecord.set(customerIdId, 101l);
		
		Record accountRecord1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(accountRecord1,accountForm);
		accountRecord1.set(accountNoId, 501l);
		
		Record accountRecord2 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(accountRecord2,accountForm);
		accountRecord2.set(accountNoId, 502l);
		
		
		accountSubFormRecordSet.addRecord(accountRecord1);
		accountSubFormRecordSet.addRecord(accountRecord2);
		
		Iterator<Optional<Record>> accountRecords = accountSubFormRecordSet.getRecords();
		
		//Populating subform records
		while(accountRecords.hasNext()) {
			Optional<Record> optionalRecord = accountRecords.next();
			if(optionalRecord.isPresent()) {
				customerRecord.addValue(customerAccountSubFormId,optionalRecord.get());
			}
		}
		
		customerRecordSet.addRecord(customerRecord);
		
		// To persist and validate
		try {
			// A failure to persist is reported as an assertion failure carrying the exception
			// text, so the later fetch and compare are never reached.
			QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(customerRecordSet);
		}
		catch(Exception e) {
			Assert.fail("Could not insert records : " + e.toString());
		}

		List<Record> insertedRecords = new ArrayList<>();
		insertedRecords.add(customerRecord);
		
		RecordQuery rq=RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
		// The read-back includes accAutoNumberId along with the account number, as in
		// writeRFAsNewRecordInstanceUtil.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}),concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId, accAutoNumberId)));
		
		RecordSet wrs2=QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> records = wrs2.getRecords();
		
		List<Record> persistedRecords = new ArrayList<>();
		
		// Only present records are collected. With the forms cleared, this should be the single
		// customer written above.
		while(records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			if(optionalRecord.isPresent()) {
				persistedRecords.add(optionalRecord.get());
			}
		}
		
		try {
			// insertedRecords holds just the one local customer, whose subform carries both
			// account records.
			Assert.assertTrue(compare(insertedRecords, persistedRecords, customerForm, 1));
		}
		catch(Exception e) {
			Assert.fail("The records inserted do not match the fetched records : " + e.toString());
		}
	}
}
