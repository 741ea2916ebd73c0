/*
 * Checks that inserting customer records whose inline subform relationship field holds loan data
 * stores and returns that relationship. The loans are given in four ways: new loan Record
 * instances, loan records read back after saving, loan ID values, and a mix of all three. Each
 * test builds records, saves them with persistRecordSet in the CPA_UNITTEST data context, and
 * reads the customers back with a RecordQuery. The query's select fields follow a RelationshipPath
 * through the subform field, and the results go to the inherited compare. The static helper is
 * shared by every test, and clearAllFormData runs before and after each test so the reads see only
 * rows that test wrote.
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
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class InsertInlineSubFormRFTest extends WriteMeta {
	/**
	 * Shared by every test and assigned once in init, so no test method may run before the
	 * BeforeAll hook.
	 */
	private static WriteTestFormHelper writeHelper;
	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {

		// Clearing before each test lets the later reads take the first returned rows as the ones
		// this test just saved.
		clearAllFormData();
	}

	@AfterEach
	public void clearDataAfterTest() throws Exception {
		// Clearing again afterwards stops this test's customers and loans from leaking into other
		// test classes that use the same forms.
		clearAllFormData();
	}


	@Disabled("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void writeRFAsNewRecordInstanceTest() throws Exception {
		// This test case mainly focus on RecordSet->Record->InlineSubFormField->new Record input
	    // RS<Cu_ID, CU_Loan>:
	    //  L: CU1_loan1, CU1_loan3
		//  L: CU2_loan2, CU2_loan3
		
		
		// Initial Preparation will be done
		Record cusrec1 = Record.getInstance(customerFormId);
		// Default values are filled so that the query's default component IDs select the same
		// fields compare checks.
		writeHelper.fillDefaultValues(cusrec1,customerForm);
		// Customer IDs 1 and 2 keep the two customers apart when their results are compared.
		cusrec1.set(customerIdId, 1L);
		Record cusrec2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2,customerForm);
		cusrec2.set(customerIdId, 2L);
		
		// This one loan instance is placed under both customers, while each customer also gets its
		// own second loan.
		Record loanrec = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loanrec,loanInLineSubForm);
		loanrec.set(loanAccountNoId, 23L);
		
		Record newLoanRecForCus1 = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(newLoanRecForCus1, loanInLineSubForm);
		newLoanRecForCus1.set(loanAccountNoId, 232L);
		
		Record newLoanRecForCus2 = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(newLoanRecForCus2, loanInLineSubForm);
		newLoanRecForCus2.set(loanAccountNoId, 554L);
		
		// set places the first subform value and addValue appends a second, so cusrec1 carries
		// loanrec then newLoanRecForCus1, matching the account numbers 23 and 232.
		cusrec1.set(customerLoanInLineSubFormId, loanrec);
		cusrec1.addValue(customerLoanInLineSubFormId, newLoanRecForCus1);
		
		// cusrec2 reuses the same loanrec instance, then adds its own loan with account number
		// 554.
		cusrec2.set(customerLoanInLineSubFormId, loanrec);
		cusrec2.addValue(customerLoanInLineSubFormId, newLoanRecForCus2);
		
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		wrs.addRecord(cusrec1);
		wrs.addRecord(cusrec2);
		
		// Both customers and their nested loans are saved in one call, through the customer form's
		// record set.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		
		// This persitedRecord holds the actual .. which should be compared via expectedrecords
		// These Records will be having all fields of customer and loan . Created formfields accordingly
		List<Record> insertedRecords = new ArrayList<Record>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);
		
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// The first select field takes the customer form's default components plus the customer
		// ID.
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
		// The second select field goes one hop through the subform field and pulls each related
		// loan's default components plus its account number.
		rq.addSelectField(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerLoanInLineSubFormId }),
				concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm),loanAccountNoId)));
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		// getRecords yields Optionals; empty entries are skipped, so persistedRecords can hold
		// fewer entries than insertedRecords, and compare then has to catch the gap.
		Iterator<Optional<Record>> iter = wrs2.getRecords();
		List<Record> persistedRecords = new ArrayList<Record>();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				persistedRecords.add(optionalRecord.get());
			}
		}
		
		// Now do compare
		try {
			// Exceptions thrown by compare are turned into a test failure that carries the
			// exception text, not a test error.
			Assertions.assertTrue(compare(insertedRecords,persistedRecords,customerForm,1));
		}
		catch(Exception e) {
			Assertions.fail("some exception :"+e);
		}
	}

	
	//through another scenario: loan:have only subform fields
	 @Disabled("DataValidationException: Invalid instance is provided for Text Field")
	 @Test
	 public void writeExistingRF() throws Exception {
		 // subform:
		 // RS<CU_ID,CU_Loan>
		 //	L: CU1_loan1
		 //  L: CU2_loan1
		 
		 
		 // First inserting the loan record which needs to use by cr1, cr2
		 // test case refer : NRecord<CU,Loan>
		 
	        Record loanrec = Record.getInstance(loanFormId);
	        // The loan is saved on its own first, so the customers below point at a loan that
	        // already exists and not at a new one.
	        writeHelper.fillDefaultValues(loanrec, loanInLineSubForm);
	        loanrec.set(loanAccountNoId, 23L);
		 
	     RecordSet wrs0 = RecordSet.getInstance(loanFormId);
	     wrs0.addRecord(loanrec);
	     QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
	     
	     // get an Existing persisted calculations for further test case
	     RecordQuery rq0 = RecordQuery.getInstance(loanFormId);
	     // The loan is read back so the customers reference a record as it is stored, not the
	     // in-memory instance.
	     rq0.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm),loanAccountNoId)));
	     RecordSet accRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
	     
	     Iterator<Optional<Record>> iter0 = accRS.getRecords();
	     // Takes the first row without checks: if the read returns no row, next throws, and an
	     // empty Optional makes get throw.
	     Record exLoanRec = iter0.next().get();
		 
	     // Saved:
			Record cusrec1 = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(cusrec1,customerForm);
			cusrec1.set(customerIdId, 1L);
			// Both customers hold the same fetched loan record, so one stored loan must end up
			// related to two customers.
			cusrec1.set(customerLoanInLineSubFormId,exLoanRec);
			
			Record cusrec2 = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(cusrec2,customerForm);
			cusrec2.set(customerIdId, 2L);
			cusrec2.set(customerLoanInLineSubFormId,exLoanRec);
			
			RecordSet wrs1 = RecordSet.getInstance(customerFormId);
			wrs1.addRecord(cusrec1);
			wrs1.addRecord(cusrec2);
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
	        
	        // to compare records
	     	List<Record> insertedRecords = new ArrayList<Record>();
	     	insertedRecords.add(cusrec1);
	     	insertedRecords.add(cusrec2);
	     	
	     	List<Record> persistedRecords = new ArrayList<Record>();
	     	RecordQuery rq = RecordQuery.getInstance(customerFormId);
	     	rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
	     	rq.addSelectField(FormFieldSet.getInstance(
	     			RelationshipPath.getInstance(new Long[] { customerLoanInLineSubFormId }),
	     			concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm),loanAccountNoId)));
	     	RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
	     	
	     	Iterator<Optional<Record>> iter = wrs2.getRecords();
	     	while(iter.hasNext()) {
	     		Optional<Record> optionalRecord = iter.next();
	     		if(optionalRecord.isPresent()) {
	     			persistedRecords.add(optionalRecord.get());
	     		}
	     	}
	     	
	     	// Here an exception from compare escapes as a test error, unlike the first test, which
	     	// wraps it in a failure.
	     	Assertions.assertTrue(compare(insertedRecords, persistedRecords, customerForm,2));
		
	 }
	
	 
	 //recordlink field
	 @Disabled("DataValidationException: Invalid instance is provided for Text Field")
	 @Test 
	 public void writeExistingRecordLinkRFTest() throws Exception {
		// RS<CU,RECL(loan_ids)>
		 // L: CU1_loan1_rl
		 // L: CU2_loan1_rl
		 Record loanrecc = Record.getInstance(loanFormId);
		 writeHelper.fillDefaultValues(loanrecc, loanInLineSubForm);
		 loanrecc.set(loanAccountNoId, 23L);
		 
	     RecordSet wrs0 = RecordSet.getInstance(loanFormId);
	     wrs0.addRecord(loanrecc);
	     QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
	     
	     // The loan's ID is looked up through the component labelled "ID" on the same instance
	     // that was just saved; the cast fails if that value is not a Long.
	     Long exLoanrecRecordLinkID = (Long) loanrecc.getValue
	    		 (loanInLineSubForm.getFormComponentByLabelName("ID").getFormComponentId());

		 
	     // Saved: while add references as Existing Record Check whether relation is persisted or not
			Record cusrec1 = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(cusrec1,customerForm);
			cusrec1.set(customerIdId, 1L);
			// A bare ID value is stored in the subform field instead of a Record, so the write has
			// to resolve the link by ID.
			cusrec1.set(customerLoanInLineSubFormId, exLoanrecRecordLinkID);
			
			Record cusrec2 = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(cusrec2,customerForm);
			cusrec2.set(customerIdId, 2L);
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
		     	// The subform field is selected as a plain customer field with no
		     	// RelationshipPath, so the check is against the stored link value, not the loan's
		     	// fields.
		     	rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId,customerLoanInLineSubFormId)));
		     	RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		     	
		     	Iterator<Optional<Record>> iter = wrs2.getRecords();
		     	while(iter.hasNext()) {
		     		Optional<Record> optionalRecord = iter.next();
		     		if(optionalRecord.isPresent()) {
		     			persistedRecords.add(optionalRecord.get());
		     		}
		     	}
		     	Assertions.assertTrue(compare(insertedRecords, persistedRecords, customerForm,1),"relationship not established while trying with recordlink ids....");

	 }
	 
	 
	 @Disabled("DataValidationException: Invalid instance is provided for Text Field")
	 @Test
	 public void writeRFCombinationTest() throws Exception {
		 // activateLoanAccForm --> loan_account--> Existing Loans , New Loans--> Relation RF(Loan) add
		 // so recs will be <CU,List<Loan>> : in RS
		 
		 // So for checking this scenario .
		 // create Loan1, loan2 -> then add v1 as existing obj and v2 as recordlink -> then add new value
		 
		// First Save some existing Loans
		Record exLoanRec1 = Record.getInstance(loanFormId);
		// These two loans get only default values and no account number, so compare on the loan
		// form can tell them apart only by their default fields.
		writeHelper.fillDefaultValues(exLoanRec1, loanInLineSubForm);

		Record exLoanRec2 = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(exLoanRec2, loanInLineSubForm);

		RecordSet wrs0 = RecordSet.getInstance(loanFormId);
		wrs0.addRecord(exLoanRec1);
		wrs0.addRecord(exLoanRec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		// get an Existing persisted calculations for further test case
		RecordQuery rq0 = RecordQuery.getInstance(loanFormId);
		rq0.addSelectField(FormFieldSet.getInstance(writeHelper.getDefaultFormComponentIds(loanInLineSubForm)));
		RecordSet loanRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);

		Iterator<Optional<Record>> iter0 = loanRS.getRecords();
		// The first two returned rows are taken as the two saved loans; loanRec1 is later passed
		// as a Record and loanRec2 as its ID.
		Record loanRec1 = iter0.next().get();
		Record loanRec2 = iter0.next().get();
		Long loanRec2RLId = (Long) loanRec2.getValue(loanInLineSubForm.getFormComponentByLabelName("ID").getFormComponentId());
		
		// new records
		// add it against the cusotmer1 and customer2
		Record newLoanRec = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(newLoanRec, loanInLineSubForm);
		
		// Saved: customer-loans:
		Record cusrec1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		
		Record cusrec2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusrec2, customerForm);

		// A mixed list holds a new Record and an ID value; set with this list, then addValue,
		// leaves cusrec1 with three subform entries: newLoanRec, the ID of loanRec2, and loanRec1.
		List<Object> loanList = new ArrayList<Object>();
		loanList.add(newLoanRec);
		loanList.add(loanRec2RLId);

		cusrec1.set(customerLoanInLineSubFormId, loanList); 
		cusrec1.addValue(customerLoanInLineSubFormId, loanRec1); 

		// cusrec2 is built with addValue alone, with no set first; the same newLoanRec instance is
		// shared with cusrec1.
		cusrec2.addValue(customerLoanInLineSubFormId, newLoanRec); 
		cusrec2.addValue(customerLoanInLineSubFormId, loanRec2); 

		RecordSet wrs1 = RecordSet.getInstance(customerFormId);
		wrs1.addRecord(cusrec1);
		wrs1.addRecord(cusrec2);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		// to compare records
		List<Record> insertedRecords = new ArrayList<Record>();
		insertedRecords.add(cusrec1);
		insertedRecords.add(cusrec2);

		List<Record> persistedRecords = new ArrayList<Record>();
		
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		// The customer's own fields and the subform field are selected, along with the loan
		// defaults reached through the relationship.
		rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerLoanInLineSubFormId)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { customerLoanInLineSubFormId }),writeHelper.getDefaultFormComponentIds(loanInLineSubForm)));
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);

		Iterator<Optional<Record>> iter = wrs2.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				persistedRecords.add(optionalRecord.get());
			}
		}
		try {
			// Only an exception from this compare fails the test here; the pass or fail assertion
			// comes from the per-customer loan comparisons below.
			compare(insertedRecords, persistedRecords, customerForm, 0);
		}catch(Exception e) {
			Assertions.fail("some expection "+e);
		}
		
		// local compare
		iter = wrs2.getRecords();
		// Assumes the result returns customer 1 before customer 2; each get throws if its entry is
		// empty.
		Record perCus1 = iter.next().get();
		Record perCus2 = iter.next().get();
		
		// loan accounts : Cus1--> loan1, Loan2, Loan3 ?? : Cus2 : Loan2-> Loan3
		List<Record> expectedCus1LoanRecords = new ArrayList<Record>();
		// Cus1 is expected to hold loan1, loan2 and the new loan, in that order, even though it
		// was given them as new, ID, existing.
		expectedCus1LoanRecords.add(loanRec1);
		expectedCus1LoanRecords.add(loanRec2);
		expectedCus1LoanRecords.add(newLoanRec);
		
		List<Record> persistedCus1LoanRecords = new ArrayList<Record>();
		
		List<Record> expectedCus2LoanRecords = new ArrayList<Record>();
		// Cus2 is expected to hold loan2 and the new loan, in the order they were added.
		expectedCus2LoanRecords.add(loanRec2);
		expectedCus2LoanRecords.add(newLoanRec);
		
		List<Record> persistedCus2LoanRecords = new ArrayList<Record>();
		
		// getRelatedRecords walks the loans linked through the subform field; they are collected
		// so they can be compared against the loan form.
		Iterator<Record> tempIter = perCus1.getRelatedRecords(customerLoanInLineSubFormId);
		while(tempIter.hasNext()) persistedCus1LoanRecords.add(tempIter.next());
		
		tempIter = perCus2.getRelatedRecords(customerLoanInLineSubFormId);
		while(tempIter.hasNext()) persistedCus2LoanRecords.add(tempIter.next());
		
		// migth be contains null records : through compare it will be run
		try {
			// Both comparisons run before the assertion, so a failure names neither customer; the
			// message only says the combination failed.
			boolean a = compare(expectedCus1LoanRecords, persistedCus1LoanRecords, loanInLineSubForm, 0);
			boolean b = compare(expectedCus2LoanRecords, persistedCus2LoanRecords, loanInLineSubForm, 0);
			
			Assertions.assertTrue((a && b),"some suspicious mistakes :");
			
		}catch(Exception ex) {
			Assertions.fail("some expect while adding multiple values by combination: "+ex);
		}
		

	 }
}
