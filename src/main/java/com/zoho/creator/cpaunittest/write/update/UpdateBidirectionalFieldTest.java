/*
 * JUnit tests that write customer–passport and branch–account records through QueryManager in the
 * CPA_UNITTEST data context, move lookup values between records that are already persisted, and
 * read the data back to check that both sides of each link agree. Each test builds Record objects,
 * groups them in RecordSets and persists them. It then edits lookups with set or addValue,
 * persists again and queries with setDBSortOrder, checking the results by position against
 * expected lists. Form and field ids, clearAllFormData, concatenate and compare are inherited from
 * WriteMeta, and the shared WriteTestFormHelper fills each record's default values. The before and
 * after hooks wipe all form data, so every test starts from empty forms and its positional checks
 * and row counts hold.
 */
package com.zoho.creator.cpaunittest.write.update;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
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

public class UpdateBidirectionalFieldTest extends WriteMeta{
	/**
	 * Set once per class in init; every test uses it to fill default form values and to list a
	 * form's default component ids for select fields.
	 */
	private static WriteTestFormHelper writeHelper;
	@BeforeClass
	public static void init(){
		 writeHelper = WriteTestFormHelper.INSTANCE;
	}
	/**
	 * Clearing before each test keeps leftover rows out of the results, since one extra row would
	 * shift every positional check below.
	 */
	@Before
	public void clearDataBeforeTest() throws Exception{
		clearAllFormData();
	}
	/**
	 * Runs even when an assertion failed, so rows from this test never reach the next one.
	 */
	@After
	public void clearDataAfterTest() throws Exception{
		clearAllFormData();
	}
	/**
	 * One-to-one reassignment from the customer side: giving a passport to another customer is
	 * expected to clear it from its previous holder. Expected final links by customer id: 0 none
	 * (ppt1 went to 1), 1 ppt1, 2 ppt2 (taken from 1), 3 none (ppt4 went to 4), 4 ppt4, 5 none
	 * (cleared), 6 newppt6 (taken from 5).
	 */
	@Test
	public void updateOneToOneTestFromCustomerSide()throws Exception{
		
		// ppt1 and newppt6 are not added to pptRS; they are passed only as Record values of the
		// cus0 and cus5 lookups.
		Record ppt1 = Record.getInstance(passportFormId);
		writeHelper.fillDefaultValues(ppt1, passportForm);
		ppt1.set(passportNoId, 1l);
		
		Record ppt2 = Record.getInstance(passportFormId);
		writeHelper.fillDefaultValues(ppt2, passportForm);
		ppt2.set(passportNoId, 2l);
		
		Record ppt4 = Record.getInstance(passportFormId);
		writeHelper.fillDefaultValues(ppt4, passportForm);
		ppt4.set(passportNoId, 4l);
		
		Record newppt6 = Record.getInstance(passportFormId);
		writeHelper.fillDefaultValues(newppt6, passportForm);
		newppt6.set(passportNoId, 6l);

		// Only ppt2 and ppt4 are persisted up front, so the first customer write mixes lookups to
		// stored passports with lookups to Record objects never persisted on their own.
		RecordSet pptRS = RecordSet.getInstance(passportFormId);
		pptRS.addRecord(ppt2);
		pptRS.addRecord(ppt4);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(pptRS);
		
		// Links after the first customer persist: cus0–ppt1, cus1–ppt2, cus3–ppt4, cus5–newppt6;
		// cus2, cus4 and cus6 have none.
		Record cus0 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus0, customerForm);
		cus0.set(customerIdId, 0l);
		cus0.set(customerPassportLookup,ppt1);
		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId, 1l);
		cus1.set(customerPassportLookup,ppt2);

		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId, 2l);
		
		Record cus3 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus3, customerForm);
		cus3.set(customerIdId, 3l);
		cus3.set(customerPassportLookup,ppt4);

		Record cus4 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus4, customerForm);
		cus4.set(customerIdId, 4l);
		
		Record cus5 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus5, customerForm);
		cus5.set(customerIdId, 5l);
		cus5.set(customerPassportLookup,newppt6);

		Record cus6 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus6, customerForm);
		cus6.set(customerIdId, 6l);

		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		wrs0.addRecord(cus3);		
		wrs0.addRecord(cus4);
		wrs0.addRecord(cus5);		
		wrs0.addRecord(cus6);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// A lookup takes either the passport's record link id or the Record itself. cus2 and cus6
		// get link ids of passports that cus1 and cus5 still hold, while cus4 takes ppt4 from cus3
		// as a Record.
		cus2.set(customerPassportLookup,ppt2.getValue(passportRecordLinkId));
		cus4.set(customerPassportLookup,ppt4);
		// Clearing cus5 in the same write in which cus6 claims newppt6 means newppt6 ends up held
		// by cus6 alone.
		cus5.set(customerPassportLookup,null);
		cus6.set(customerPassportLookup,newppt6.getValue(passportRecordLinkId));
		
		// Reusing wrs0 with updateRecord sends the four changed customers as updates of rows the
		// first persist already wrote.
		wrs0.updateRecord(cus2);
		wrs0.updateRecord(cus4);
		wrs0.updateRecord(cus5);
		wrs0.updateRecord(cus6);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// This runs as its own write after ppt2 has moved to cus2, so cus1 now claims ppt1 and
		// cus0 is expected to end with no passport.
		cus1.set(customerPassportLookup,ppt1);
		
		// A fresh RecordSet holding only cus1 limits this persist to that single update.
		RecordSet dummy = RecordSet.getInstance(customerFormId);
		dummy.updateRecord(cus1);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(dummy);
		
		RecordQuery cusPassQuery = RecordQuery.getInstance(customerFormId);
		cusPassQuery.setDBSortOrder(true);
		cusPassQuery.addSelectField(FormFieldSet.getInstance(customerIdId));
		// Selects the customer id, plus the linked passport's default components and number
		// through the lookup, so getRelatedRecord below yields passport records carrying those
		// fields.
		cusPassQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerPassportLookup),concatenate(writeHelper.getDefaultFormComponentIds(passportForm),passportNoId)));
	
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(cusPassQuery);
		Iterator<Optional<Record>> iterator = wrs1.getRecords();
		
		// Positions follow customer ids 0 to 6, so the sorted query must return customers in that
		// order; null marks a customer whose passport was taken away or cleared.
		List<Record> expectedRecords = new ArrayList<Record>(Arrays.asList(new Record[]{null,ppt1,ppt2,null,ppt4,null,newppt6}));
		List<Record> actualRecords = new ArrayList<>();
		while(iterator.hasNext()){
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent()){
				Record cus = optionalRecord.get();			
				// A customer with no passport is expected to give null here, lining up with the
				// null entries of the expected list.
				Record ppt = cus.getRelatedRecord(customerPassportLookup);
				actualRecords.add(ppt);
			}
		}
		// The test passes only if compare, given passportForm and 0, reports the two lists as
		// matching.
		Assert.assertTrue(compare(expectedRecords, actualRecords, passportForm, 0));			
	}
	
	/**
	 * cus0 starts with pass1 and cus1 with pass0, then cus0 takes pass0. Expected end state on
	 * both sides: cus0–pass0, cus1 with no passport, and pass1 with no customer.
	 */
	@Test
	public void funnyCase()throws Exception{
		
		// Neither passport is persisted on its own; both are written only as lookup values of the
		// two customers.
		Record pass0 = Record.getInstance(passportFormId);
		writeHelper.fillDefaultValues(pass0, passportForm);
		pass0.set(passportNoId, 0l);
		Record pass1 = Record.getInstance(passportFormId);
		writeHelper.fillDefaultValues(pass1, passportForm);
		pass1.set(passportNoId, 1l);
		Record cus0 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus0, customerForm);
		cus0.set(customerIdId, 0l);
		cus0.set(customerPassportLookup, pass1);		
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId, 1l);
		cus1.set(customerPassportLookup, pass0);
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// Only cus0 is sent. The checks below expect cus1's lookup to be emptied by this same
		// write, because pass0 left it.
		RecordSet dummy = RecordSet.getInstance(customerFormId);
		cus0.set(customerPassportLookup, pass0);
		dummy.updateRecord(cus0);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(dummy);
		
		RecordQuery cusPassQuery = RecordQuery.getInstance(customerFormId);
		cusPassQuery.setDBSortOrder(true);
		// Only the lookup field is selected, yet the related passport is expected to carry its
		// record link id for the comparison below.
		cusPassQuery.addSelectField(FormFieldSet.getInstance(customerPassportLookup));
	
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(cusPassQuery);
		Iterator<Optional<Record>> iterator = wrs1.getRecords();				
		// First sorted row is cus0; its passport must have pass0's record link id.
		Record perCus0 = iterator.next().get();
		Record passCus0 = perCus0.getRelatedRecord(customerPassportLookup);
		// Compared by record link id rather than by Record object, since the passport comes from a
		// query.
		if(!passCus0.getValue(passportRecordLinkId).equals(pass0.getValue(passportRecordLinkId))){
			Assert.fail("some exception 1 ...");
		}
		// Second row is cus1, whose lookup value must now be null.
		Record perCus1 = iterator.next().get();		
		if(perCus1.getValue(customerPassportLookup)!=null){
			Assert.fail("some exception 2 ...");
		}		
		
		// Checks the reverse side: the passport form's customer lookup must reflect the change
		// made from the customer side.
		RecordQuery passCusQuery = RecordQuery.getInstance(passportFormId);
		// The checks below expect pass0's row first, linked to cus0, and pass1's row next with no
		// customer.
		passCusQuery.setDBSortOrder(false);
		passCusQuery.addSelectField(FormFieldSet.getInstance(passportNoId,passportCustomerLookUpId));
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(passCusQuery);
		iterator = wrs2.getRecords();
		Record perPass0 = iterator.next().get();		
		Record perCusp0 =  perPass0.getRelatedRecord(passportCustomerLookUpId);		
		if(!perCusp0.getValue(customerRecordLinkId).equals(cus0.getValue(customerRecordLinkId))){
			Assert.fail("some exception 3 ...");
		}		
		Record perPass1 = iterator.next().get();
		if(perPass1.getRelatedRecord(passportCustomerLookUpId)!=null){
			Assert.fail("some exception 4 ...");
		}		
	}
	
	/**
	 * Edits the multi-select account lookup of branches 1 to 4, then checks the account lists of
	 * all five branches. Each account is expected under exactly one branch: adding it to a branch
	 * removes it from its old branch, and set replaces a branch's whole list.
	 */
	@Test
	public void updateMultiSelectTestForOneToMany()throws Exception{
		
		//Branch
		Record branch0 = Record.getInstance(branchFormId);
		// Branches are never added to a RecordSet; they are written only as lookup values of the
		// accounts below, and branch0 alone gets no name.
		writeHelper.fillDefaultValues(branch0, branchForm);
		branch0.set(branchIdId, 0l);
		
		Record branch1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch1, branchForm);
		branch1.set(branchNameId, "1");
		branch1.set(branchIdId, 1l);
		
		Record branch2 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch2, branchForm);
		branch2.set(branchNameId, "2");
		branch2.set(branchIdId, 2l);
		
		Record branch3 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch3, branchForm);
		branch3.set(branchNameId, "3");
		branch3.set(branchIdId, 3l);

		Record branch4 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch4, branchForm);
		branch4.set(branchNameId, "4");
		branch4.set(branchIdId, 4l);
		//Account
		Record account1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account1, accountForm);
		account1.set(accountNoId, 1l);
		// Starting links: account1–branch0, account2–branch1, account3 and account4–branch2,
		// account5 and account6–branch3, account7 and account8–branch4.
		account1.set(accountBranchLookUpId, branch0);
		
		Record account2 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account2, accountForm);
		account2.set(accountNoId, 2l);
		account2.set(accountBranchLookUpId, branch1);

		Record account3 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account3, accountForm);
		account3.set(accountNoId, 3l);
		account3.set(accountBranchLookUpId, branch2);

		Record account4 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account4, accountForm);
		account4.set(accountNoId, 4l);
		account4.set(accountBranchLookUpId, branch2);

		Record account5 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account5, accountForm);
		account5.set(accountNoId, 5l);
		account5.set(accountBranchLookUpId, branch3);

		Record account6 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account6, accountForm);
		account6.set(accountNoId, 6l);
		account6.set(accountBranchLookUpId, branch3);

		Record account7 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account7, accountForm);
		account7.set(accountNoId, 7l);
		account7.set(accountBranchLookUpId, branch4);

		Record account8 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account8, accountForm);
		account8.set(accountNoId, 8l);
		account8.set(accountBranchLookUpId, branch4);

		// forbranch2 has no branch and is left out of accRS; it is first written when the branch
		// updates below add it as a Record value.
		Record forbranch2 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(forbranch2, accountForm);
		forbranch2.set(accountNoId, 22l);
		forbranch2.set(accountBranchLookUpId, null);
		
		RecordSet accRS = RecordSet.getInstance(accountFormId);
		accRS.addRecord(account1);
		accRS.addRecord(account2);
		accRS.addRecord(account3);
		accRS.addRecord(account4);		
		accRS.addRecord(account5);
		accRS.addRecord(account6);
		accRS.addRecord(account7);
		accRS.addRecord(account8);		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(accRS);
		
		//Query Accounts from the Branch side
		RecordQuery rq = RecordQuery.getInstance(branchFormId);
		
		rq.addSelectField(FormFieldSet.getInstance(branchIdId));
		rq.addSelectField(FormFieldSet.getInstance(branchAccountBiDirLookUpId));
		rq.setDBSortOrder(true);
		
		FormField branchIdField = FormField.getInstance(branchIdId);
		// The IN criteria leaves branch0 out of the records being edited; it is still checked
		// later, where it is expected to have lost account1.
		FieldCriteria branchIdCriteria = new FieldCriteria(branchIdField,new Long[]{1l,2l,3l,4l},BasicFieldOperator.IN);
		rq.setCriteria(branchIdCriteria);
		
		RecordSet brRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = brRS.getRecords();
		
		// These four next() calls need the sorted rows to come back as branches 1, 2, 3 and 4 in
		// that order.
		Record upbranch1 = iter.next().get();
		Record upbranch2 = iter.next().get();
		Record upbranch3 = iter.next().get();
		Record upbranch4 = iter.next().get();
		
		// addValue appends to the list fetched for the branch: branch1 held account2 and now also
		// claims account1 from branch0 and account3 from branch2.
		upbranch1.addValue(branchAccountBiDirLookUpId,account1.getValue(accountRecordLinkId));
		upbranch1.addValue(branchAccountBiDirLookUpId,account3.getValue(accountRecordLinkId));
		// branch2 claims account2 from branch1 while branch1 claims account3 from branch2, so each
		// of the two is expected to lose one account to the other.
		upbranch2.addValue(branchAccountBiDirLookUpId,account2.getValue(accountRecordLinkId));
		// forbranch2 is added to both branch2 and branch1; the expectations place it only under
		// branch2.
		upbranch2.addValue(branchAccountBiDirLookUpId,forbranch2);
		upbranch1.addValue(branchAccountBiDirLookUpId,forbranch2);
			
		List<Object> list = new ArrayList<>(Arrays.asList(account5.getValue(accountRecordLinkId),account7.getValue(accountRecordLinkId)));
		// set replaces branch3's list: account6 is dropped and account7 is taken from branch4,
		// leaving exactly account5 and account7.
		upbranch3.set(branchAccountBiDirLookUpId, list);
		
		
		// account6, just dropped by branch3, moves to branch4, which keeps account8 and has lost
		// account7.
		upbranch4.addValue(branchAccountBiDirLookUpId,account6.getValue(accountRecordLinkId));
				
		// All four edits go into one persist of the fetched RecordSet, so the competing claims on
		// account2, account3 and forbranch2 are written together.
		brRS.updateRecord(upbranch1);
		brRS.updateRecord(upbranch2);
		brRS.updateRecord(upbranch3);
		brRS.updateRecord(upbranch4);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(brRS);
		
		//check
		RecordQuery branchQuery = RecordQuery.getInstance(branchFormId);
		branchQuery.setDBSortOrder(true);
		// Fetches each related account's default components, number and auto number through the
		// branch lookup, so getRelatedRecords yields account records carrying them.
		branchQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchAccountBiDirLookUpId), 
				concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accAutoNumberId)));
		
		RecordSet brRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(branchQuery);
		
		Iterator< Optional< Record > > iterator = brRecordSet.getRecords();		
		Record perBr0 = iterator.next().get();
		
		// branch0 is expected to be empty after account1 moved to branch1.
		List<Record> list0 = new ArrayList<>();
		List<Record> perList0 = new ArrayList<>();
		Iterator<Record> accIterator = perBr0.getRelatedRecords(branchAccountBiDirLookUpId);
		while(accIterator.hasNext()){
			perList0.add(accIterator.next());
		}
		Assert.assertTrue(compare(list0, perList0, accountForm, 0));
		
		Record perBr1 = iterator.next().get();
		
		// branch1 keeps account1 and account3; account2 went to branch2 and forbranch2 stayed with
		// branch2.
		List<Record> list1 = new ArrayList<Record>(Arrays.asList(new Record[] { account1, account3, }));
		List<Record> perList1 = new ArrayList<>();
		accIterator = perBr1.getRelatedRecords(branchAccountBiDirLookUpId);
		while(accIterator.hasNext()){
			perList1.add(accIterator.next());
		}
		Assert.assertTrue(compare(list1, perList1, accountForm, 0));
		
		Record perBr2 = iterator.next().get();
		
		// branch2 gains account2 and forbranch2, keeps account4 and has lost account3 to branch1.
		List<Record> list2 = new ArrayList<Record>(Arrays.asList(new Record[] { account2, account4, forbranch2 }));
		List<Record> perList2 = new ArrayList<>();
		accIterator = perBr2.getRelatedRecords(branchAccountBiDirLookUpId);
		while(accIterator.hasNext()){
			perList2.add(accIterator.next());
		}
		Assert.assertTrue(compare(list2, perList2, accountForm, 0));
		
		Record perBr3 = iterator.next().get();

		List<Record> list3 = new ArrayList<Record>(Arrays.asList(new Record[] { account5, account7, }));
		List<Record> perList3 = new ArrayList<>();
		accIterator = perBr3.getRelatedRecords(branchAccountBiDirLookUpId);
		while(accIterator.hasNext()){
			perList3.add(accIterator.next());
		}
		Assert.assertTrue(compare(list3, perList3, accountForm, 0));
		
		Record perBr4 = iterator.next().get();

		List<Record> list4 = new ArrayList<Record>(Arrays.asList(new Record[] { account6, account8, }));
		List<Record> perList4 = new ArrayList<>();
		accIterator = perBr4.getRelatedRecords(branchAccountBiDirLookUpId);
		while(accIterator.hasNext()){
			perList4.add(accIterator.next());
		}
		Assert.assertTrue(compare(list4, perList4, accountForm, 0));
		
		// Exactly five branches must exist, so the writes must not have created any branch beyond
		// the five referenced by the accounts.
		Assert.assertTrue(!iterator.hasNext());
		
	}
	
	/**
	 * Returns the accountRecordLinkId value of each record in list order, so an empty list gives
	 * an empty result.
	 */
	List<Object> extractRecordLinkIds(List<Record> list) throws Exception{
		List<Object> idList = new ArrayList<>();
		Iterator<Record> iterator = list.iterator();
		while(iterator.hasNext()){
			idList.add(iterator.next().getValue(accountRecordLinkId));
		}
		return idList;
	}
	/**
	 * Runs the same edits and expectations as the one-to-many test on a second field pair,
	 * accountBranchLookUp1Id and branchAccountBiDirLookUp1Id. Because the expected lists are
	 * identical, this pair is also expected to keep each account under a single branch.
	 */
	@Test
	public void updateMultiSelectTest()throws Exception{
		
		//Branch
		Record branch0 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch0, branchForm);
		branch0.set(branchIdId, 0l);
		
		Record branch1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch1, branchForm);
		branch1.set(branchNameId, "1");
		branch1.set(branchIdId, 1l);
		
		Record branch2 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch2, branchForm);
		branch2.set(branchNameId, "2");
		branch2.set(branchIdId, 2l);
		
		Record branch3 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch3, branchForm);
		branch3.set(branchNameId, "3");
		branch3.set(branchIdId, 3l);

		Record branch4 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch4, branchForm);
		branch4.set(branchNameId, "4");
		branch4.set(branchIdId, 4l);
		//Account
		Record account1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account1, accountForm);
		account1.set(accountNoId, 1l);
		// Same starting links as the other test, set this time through accountBranchLookUp1Id.
		account1.set(accountBranchLookUp1Id, branch0);
		
		Record account2 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account2, accountForm);
		account2.set(accountNoId, 2l);
		account2.set(accountBranchLookUp1Id, branch1);

		Record account3 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account3, accountForm);
		account3.set(accountNoId, 3l);
		account3.set(accountBranchLookUp1Id, branch2);

		Record account4 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account4, accountForm);
		account4.set(accountNoId, 4l);
		account4.set(accountBranchLookUp1Id, branch2);

		Record account5 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account5, accountForm);
		account5.set(accountNoId, 5l);
		account5.set(accountBranchLookUp1Id, branch3);

		Record account6 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account6, accountForm);
		account6.set(accountNoId, 6l);
		account6.set(accountBranchLookUp1Id, branch3);

		Record account7 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account7, accountForm);
		account7.set(accountNoId, 7l);
		account7.set(accountBranchLookUp1Id, branch4);

		Record account8 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account8, accountForm);
		account8.set(accountNoId, 8l);
		account8.set(accountBranchLookUp1Id, branch4);
		
		// Left out of accRS as before; written only through the branch updates below.
		Record forbranch2 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(forbranch2, accountForm);
		forbranch2.set(accountNoId, 22l);
		forbranch2.set(accountBranchLookUp1Id, null);
		
		RecordSet accRS = RecordSet.getInstance(accountFormId);
		accRS.addRecord(account1);
		accRS.addRecord(account2);
		accRS.addRecord(account3);
		accRS.addRecord(account4);		
		accRS.addRecord(account5);
		accRS.addRecord(account6);
		accRS.addRecord(account7);
		accRS.addRecord(account8);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(accRS);
		
		//Query Accounts from the Branch side
		RecordQuery rq = RecordQuery.getInstance(branchFormId);
		
		rq.addSelectField(FormFieldSet.getInstance(branchIdId));
		rq.addSelectField(FormFieldSet.getInstance(branchAccountBiDirLookUp1Id));
		rq.setDBSortOrder(true);
		
		FormField branchIdField = FormField.getInstance(branchIdId);
		FieldCriteria branchIdCriteria = new FieldCriteria(branchIdField,new Long[]{1l,2l,3l,4l},BasicFieldOperator.IN);
		rq.setCriteria(branchIdCriteria);
		
		RecordSet brRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = brRS.getRecords();
		
		// Relies on the sorted rows coming back as branches 1 to 4 in that order.
		Record upbranch1 = iter.next().get();
		Record upbranch2 = iter.next().get();
		Record upbranch3 = iter.next().get();
		Record upbranch4 = iter.next().get();
		
		upbranch1.addValue(branchAccountBiDirLookUp1Id,account1.getValue(accountRecordLinkId));
		upbranch1.addValue(branchAccountBiDirLookUp1Id,account3.getValue(accountRecordLinkId));
		upbranch2.addValue(branchAccountBiDirLookUp1Id,account2.getValue(accountRecordLinkId));
		upbranch2.addValue(branchAccountBiDirLookUp1Id,forbranch2);
		// Added to both branch2 and branch1; only branch2 is expected to keep it.
		upbranch1.addValue(branchAccountBiDirLookUp1Id,forbranch2);
			
		List<Object> list = new ArrayList<>(Arrays.asList(account5.getValue(accountRecordLinkId),account7.getValue(accountRecordLinkId)));
		// Replaces branch3's list, dropping account6 and taking account7 from branch4.
		upbranch3.set(branchAccountBiDirLookUp1Id, list);
		
		
		upbranch4.addValue(branchAccountBiDirLookUp1Id,account6.getValue(accountRecordLinkId));
				
		brRS.updateRecord(upbranch1);
		brRS.updateRecord(upbranch2);
		brRS.updateRecord(upbranch3);
		brRS.updateRecord(upbranch4);
		
		// One persist carries all four branch edits, as in the other test.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(brRS);
		
		//check
		RecordQuery branchQuery = RecordQuery.getInstance(branchFormId);
		// No criteria, so all five branches come back, branch0 first.
		branchQuery.setDBSortOrder(true);
		branchQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchAccountBiDirLookUp1Id), 
				concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accAutoNumberId)));
		
		RecordSet brRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(branchQuery);
		
		Iterator< Optional< Record > > iterator = brRecordSet.getRecords();		
		Record perBr0 = iterator.next().get();
		
		List<Record> list0 = new ArrayList<>();
		List<Record> perList0 = new ArrayList<>();
		Iterator<Record> accIterator = perBr0.getRelatedRecords(branchAccountBiDirLookUp1Id);
		while(accIterator.hasNext()){
			perList0.add(accIterator.next());
		}
		Assert.assertTrue(compare(list0, perList0, accountForm, 0));
		
		Record perBr1 = iterator.next().get();
		
		List<Record> list1 = new ArrayList<Record>(Arrays.asList(new Record[] { account1, account3, }));
		List<Record> perList1 = new ArrayList<>();
		accIterator = perBr1.getRelatedRecords(branchAccountBiDirLookUp1Id);
		while(accIterator.hasNext()){
			perList1.add(accIterator.next());
		}
		Assert.assertTrue(compare(list1, perList1, accountForm, 0));
		
		Record perBr2 = iterator.next().get();
		
		// account2 and forbranch2 join branch2, account4 stays and account3 has moved to branch1.
		List<Record> list2 = new ArrayList<Record>(Arrays.asList(new Record[] { account2, account4, forbranch2 }));
		List<Record> perList2 = new ArrayList<>();
		accIterator = perBr2.getRelatedRecords(branchAccountBiDirLookUp1Id);
		while(accIterator.hasNext()){
			perList2.add(accIterator.next());
		}
		Assert.assertTrue(compare(list2, perList2, accountForm, 0));
		
		Record perBr3 = iterator.next().get();

		List<Record> list3 = new ArrayList<Record>(Arrays.asList(new Record[] { account5, account7, }));
		List<Record> perList3 = new ArrayList<>();
		accIterator = perBr3.getRelatedRecords(branchAccountBiDirLookUp1Id);
		while(accIterator.hasNext()){
			perList3.add(accIterator.next());
		}
		Assert.assertTrue(compare(list3, perList3, accountForm, 0));
		
		Record perBr4 = iterator.next().get();

		List<Record> list4 = new ArrayList<Record>(Arrays.asList(new Record[] { account6, account8, }));
		List<Record> perList4 = new ArrayList<>();
		accIterator = perBr4.getRelatedRecords(branchAccountBiDirLookUp1Id);
		while(accIterator.hasNext()){
			perList4.add(accIterator.next());
		}
		Assert.assertTrue(compare(list4, perList4, accountForm, 0));
		
		// Five rows in total, the four edited branches plus branch0, with none left over.
		Assert.assertTrue(!iterator.hasNext());
		
	}

}
