/*
 * JUnit tests that build a chain of linked records and check that one persist call writes all of
 * them. A state record is set on a branch's lookup, the branch on an account's lookup, and the
 * account into a customer's subform. Only the customer record set is persisted. The customer form
 * is then queried back with field sets that follow the relationship paths down to the state level,
 * and the result is compared with the records that were built. All form data is cleared before and
 * after every test, and the shared helper is assigned once before any test runs.
 */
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

// This test is to test the functionality of multilevel inserts alone.
public class InsertRFComplexTest extends WriteMeta{
	/**
	 * Shared across all tests and assigned once in init, so every test uses the same helper
	 * instance.
	 */
	private static WriteTestFormHelper writeHelper;
	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		// Leaves the forms empty so the query sees only what this test inserted;
		// simpleMultiLevelTest depends on this when it reads just the first record.
		clearAllFormData();
	}
	
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		// Clears again so no inserted rows stay behind once the test ends.
		clearAllFormData();
	}
	
	@Test
	public void simpleMultiLevelTest() throws Exception{
		// The state is the deepest level and is built first, so the branch's lookup can point to
		// it.
		Record staterec=Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(staterec, stateForm);
		staterec.set(stateNameId , "Tamilnadu");
		staterec.set(stateIdId , 27L);
		
		Record branchrec=Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branchrec, branchForm);
		branchrec.set(branchIdId, 12L);
		branchrec.set(branchNameId , "Chinnasalem");
		// The lookup holds the unsaved record object rather than an id, so the state is written
		// together with the rest of the chain.
		branchrec.set(branchStateLookUpId , staterec);
		
		Record accountrec=Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(accountrec, accountForm);
		accountrec.set(accountNoId , 10L);
		accountrec.set(accountBalanceId,new Double("212.34"));
		accountrec.set(accountInterestRateId,new Double("0.56"));
		accountrec.set(accountBranchLookUpId,branchrec);
		
		Record cusrec=Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusrec, customerForm);
		cusrec.set(customerIdId,2L);
		cusrec.set(customerCityId, "salem");
		// Latitude and longitude are set to null explicitly, so null values also pass through the
		// insert and the comparison.
		cusrec.set(customerLatitudeId,null);
		cusrec.set(customerLongitudeId,null);
		cusrec.set(customerFirstNameId,"alex");
		// The subform value here is one record passed to set; allNewMultiLevelTest uses addValue
		// and a list instead.
		cusrec.set(customerAccountSubFormId,accountrec);
		
		RecordSet wrs0=RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cusrec);
		
		// Only the customer set is persisted, so the account, branch and state rows must come from
		// this single call.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
	
		RecordQuery rq=RecordQuery.getInstance(customerFormId);
		
		// Each field set joins the form's default component ids with the fields the test filled
		// in; with no relationship path, it selects from the customer form itself.
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerFirstNameId,customerCityId,customerIdId)));
		// Each following path goes one step deeper: the subform, then the subform plus the branch
		// lookup, then up to the state lookup. Together they bring back every level that was
		// inserted.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId),concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accountBalanceId,accountInterestRateId,accountMaturityAmountId,accAutoNumberId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId,accountBranchLookUpId),concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId,branchNameId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId,accountBranchLookUpId,branchStateLookUpId),concatenate(writeHelper.getDefaultFormComponentIds(stateForm),stateIdId,stateNameId)));
			
		RecordSet wrs1=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter=wrs1.getRecords();
		// Reads the first result without checking whether it is present, relying on the clearing
		// before the test to leave exactly one customer.
		Record record=iter.next().get();
		Assertions.assertTrue(compare(cusrec, record, customerForm, 4),"Exception at Multilevel insert");
	}
	/*
	 * TEST CASE 1
	 * Aim:
	 * 	Inserting 2 Customers, the first with 2 new Accounts and the second with 1
	 * Execution:
	 *  Filling values for the cus recs
	 *  Filling values for the new acc recs for the subform which belongs to the customer recs
	 * Expectation:
	 *  Corresponding data to be checked
	 */
	@Test
	public void allNewMultiLevelTest() throws Exception{
		
//		---------------------accrec setup----------
		Record staterec=Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(staterec, stateForm);
		staterec.set(stateNameId , "Tamilnadu");
		staterec.set(stateIdId , 27L);
		
		Record branchrec=Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branchrec, branchForm);
		branchrec.set(branchIdId , 12L);
		branchrec.set(branchNameId , "Chinnasalem");
		branchrec.set(branchStateLookUpId , staterec);

		Record accountrec1 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(accountrec1, accountForm);
		accountrec1.set(accountNoId, 10L);
		accountrec1.set(accountNoId, 10L);
		accountrec1.set(accountBalanceId,new Double("212.34"));
		accountrec1.set(accountInterestRateId,new Double("0.56"));
		accountrec1.set(accountBranchLookUpId,branchrec);
		
		Record accountrec2 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(accountrec2, accountForm);
		// Has the same field values as accountrec1, so the two accounts are separate records with
		// equal data.
		accountrec2.set(accountNoId, 10L);
		accountrec2.set(accountBalanceId,new Double("212.34"));
		accountrec2.set(accountInterestRateId,new Double("0.56"));
		accountrec2.set(accountBranchLookUpId,branchrec);
		
//		---------------------accrec setup ends---------
		
		Record cusRecord1=Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusRecord1, customerForm);
		// Calling addValue twice adds both accounts to the first customer's subform, unlike set,
		// which is used elsewhere to supply the whole value.
		cusRecord1.addValue(customerAccountSubFormId,accountrec1);
		cusRecord1.addValue(customerAccountSubFormId,accountrec2);
		
		Record cusRecord2=Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusRecord2, customerForm);
		// The same accountrec2 object that already sits in cusRecord1's subform is reused here, so
		// one Record instance appears under two customers.
		cusRecord2.set(customerAccountSubFormId,List.of(accountrec2));
		
		RecordSet wrs0=RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cusRecord1);
		wrs0.addRecord(cusRecord2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
	
		// Kept in insertion order so compare can pair each written customer with its persisted
		// one.
		List<Record> writtenCusRecords = new ArrayList<>();
		writtenCusRecords.add(cusRecord1);
		writtenCusRecords.add(cusRecord2);
		
		List<Record> persistedCusRecords = new ArrayList<>();
		
		RecordQuery rq=RecordQuery.getInstance(customerFormId);
		
		// Beyond the defaults, only the customer id is selected, because these customer records
		// set no other customer fields.
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId),concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accountBalanceId,accountInterestRateId,accountMaturityAmountId,accAutoNumberId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId,accountBranchLookUpId),concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId,branchNameId)));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId,accountBranchLookUpId,branchStateLookUpId),concatenate(writeHelper.getDefaultFormComponentIds(stateForm),stateIdId,stateNameId)));
			
		RecordSet wrs1=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter=wrs1.getRecords();
		// Collects every present record and skips empty Optionals, so only real rows are compared.
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
				persistedCusRecords.add(optionalRecord.get());
		}
		// The try turns any exception thrown during the comparison into a test failure that
		// carries its message.
		try {
			Assertions.assertTrue(compare(writtenCusRecords, persistedCusRecords, customerForm,3),"Exception at Multilevel insert");
		}catch(Exception e){
			Assertions.fail("something went wrong....."+e);
		}
	}
}
