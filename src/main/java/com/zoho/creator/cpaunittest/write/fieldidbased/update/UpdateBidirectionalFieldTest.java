/*
 * Tests how updates to bidirectional lookup fields are persisted, between customer and passport
 * forms and between account and branch forms. On the account side a branch is a single lookup; on
 * the branch side the accounts are a list. Each test fills in-memory records with helper defaults
 * and persists them through the unit-test data context of QueryManager. It then changes lookups
 * from one side, by record object or by record link id, and persists again. Finally it re-queries
 * and checks that the other side was relinked or unlinked to match. Record link ids are read only
 * after a persist, so the tests rely on persistence setting them on the in-memory records.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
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

/**
 * The form ids, field ids, form objects and the compare, concatenate and clearAllFormData helpers
 * are not declared here and no static imports are shown, so they come from WriteMeta or its
 * supertypes.
 */
public class UpdateBidirectionalFieldTest extends WriteMeta {
	
	private static WriteTestFormHelper writeHelper;

	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	/**
	 * Clearing before each test keeps rows left by an earlier failed test from shifting the
	 * ordered rows that every assertion walks through.
	 */
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}
	
	/**
	 * Clearing again afterwards leaves the forms empty for whatever runs next.
	 */
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}
	
	/**
	 * Persists in four rounds: passports alone, customers with their links, a batch of relinks,
	 * then one move. The relinks by record link id work only because those ids exist after the
	 * earlier persists.
	 */
	@Test
	public void updateOneToOneTestFromCustomerSide() throws Exception {
		/*
		 * Passports p2 and p4 are stored first; p1 and p6 are stored with the customers.
		 *
		 * Before update ->
		 *   c0   ->   p1
		 *   c1   ->   p2
		 *   c2
		 *   c3   ->   p4
		 *   c4
		 *   c5   ->   p6
		 *   c6
		 *
		 * After Update ->
		 *   c0        null
		 *   c1        p1
		 *   c2        p2
		 *   c3        null
		 *   c4        p4
		 *   c5        null
		 *   c6        p6
		 */

		Record ppt1 = Record.getInstance(new FormRecordStore(passportFormId));
		// The explicit set comes after fillDefaultValues, so the passport number given here
		// overrides any default the helper put in that field.
		writeHelper.fillDefaultValues(ppt1,passportForm);
		ppt1.set(passportNoId, 1L);
		
		Record ppt2 = Record.getInstance(new FormRecordStore(passportFormId));
		writeHelper.fillDefaultValues(ppt2,passportForm);
		ppt2.set(passportNoId, 2L);
		
		Record ppt4 = Record.getInstance(new FormRecordStore(passportFormId));
		writeHelper.fillDefaultValues(ppt4,passportForm);
		ppt4.set(passportNoId, 4L);
		
		Record newppt6 = Record.getInstance(new FormRecordStore(passportFormId));
		writeHelper.fillDefaultValues(newppt6,passportForm);
		newppt6.set(passportNoId, 6L);
		
		//add passport's separately 
		RecordSet pptRS = RecordSet.getInstance(passportFormId);		
		pptRS.addRecord(ppt2);
		pptRS.addRecord(ppt4);
		// Saving p2 and p4 first means c1 and c3 link to passports that already exist, while p1
		// and p6 are first saved through the customer lookups in the next persist.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(pptRS);
		
		Record cus0 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus0,customerForm);
		cus0.set(customerIdId, 0L);
		// ppt1 is still unsaved, so the lookup holds the record object itself rather than an id.
		cus0.set(customerPassportLookup, ppt1);
		
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1,customerForm);
		cus1.set(customerIdId,1L);
		cus1.set(customerPassportLookup,ppt2);
		
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2,customerForm);
		cus2.set(customerIdId,2L);
		
		Record cus3 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus3,customerForm);
		cus3.set(customerIdId,3L);
		cus3.set(customerPassportLookup,ppt4);
		
		Record cus4 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus4,customerForm);
		cus4.set(customerIdId,4L);
		
		Record cus5 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus5,customerForm);
		cus5.set(customerIdId,5L);
		cus5.set(customerPassportLookup,newppt6);
		
		Record cus6 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus6,customerForm);
		cus6.set(customerIdId, 6L);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		wrs0.addRecord(cus3);
		wrs0.addRecord(cus4);
		wrs0.addRecord(cus5);
		wrs0.addRecord(cus6);
		// After this persist ppt2 and newppt6 carry the record link ids that the next batch reads.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// link passports that are already linked to other customers, by record id or by record
		cus2.set(customerPassportLookup,ppt2.getValue(passportRecordLinkId));
		// c2 and c6 are linked by record link id and c4 by record object, so both input forms are
		// covered; each target passport is already held by another customer (c1, c3 and c5).
		cus4.set(customerPassportLookup,ppt4);
		// c5 drops p6 explicitly in the same batch in which c6 takes it.
		cus5.set(customerPassportLookup,null);
		cus6.set(customerPassportLookup,newppt6.getValue(passportRecordLinkId));
		wrs0.updateRecord(cus2);
		wrs0.updateRecord(cus4);
		wrs0.updateRecord(cus5);
		wrs0.updateRecord(cus6);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// move p1 from c0 to c1
		cus1.set(customerPassportLookup,ppt1);
		// A fresh RecordSet holding only c1 is persisted, so c0 losing p1 has to come from
		// persistence handling the other side, since c0 is not in this batch.
		RecordSet dummy = RecordSet.getInstance(customerFormId);
		dummy.updateRecord(cus1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(dummy);
		
		RecordQuery cusPassQuery = RecordQuery.getInstance(customerFormId);
		// The expected list below is positional, one entry per customer from c0 to c6, so the
		// check relies on this ordering returning customers in that sequence.
		cusPassQuery.setDBSortOrder(true);
		cusPassQuery.addSelectField(FormFieldSet.getInstance(customerIdId));
		// Selecting the passport form's default components plus passportNo through the lookup's
		// relationship path loads each customer's linked passport as a related record for the
		// comparison.
		cusPassQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerPassportLookup),concatenate(writeHelper.getDefaultFormComponentIds(passportForm),passportNoId)));
		
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(cusPassQuery);
		Iterator<Optional<Record>> iterator = wrs1.getRecords();
		// Trace: c1 lost p2 to c2 in the relink batch and then took p1 from c0, so c0 ends null
		// and c1 holds p1; c3 lost p4 to c4, and c6 took p6 after c5 let it go.
		List<Record> expectedRecords = new ArrayList<Record>(Arrays.asList(null,ppt1,ppt2,null,ppt4,null,newppt6));
		List<Record> actualRecords = new ArrayList<Record>();
		while(iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			// Empty Optionals are skipped rather than added, so each null in actualRecords comes
			// from a customer row whose related passport is null.
			if(optionalRecord.isPresent()) {
				Record cus = optionalRecord.get();
				Record ppt = cus.getRelatedRecord(customerPassportLookup);
				actualRecords.add(ppt);
			}
		}
		
		Assertions.assertTrue(compare(expectedRecords, actualRecords, passportForm, 0)); 
		
	}
	
	
	/**
	 * Both passports are saved only through the customer lookups in one persist. Then c0 alone is
	 * updated to take p0, which c1 held, and both directions are checked.
	 */
	@Test
	public void funnyCase() throws Exception {
		// c0 -> p1 and c1 -> p0; then c0 takes p0, which leaves c1 and p1 unlinked
		
		Record pass0 = Record.getInstance(new FormRecordStore(passportFormId));
		writeHelper.fillDefaultValues(pass0,passportForm);
		pass0.set(passportNoId, 0L);
		
		Record pass1 = Record.getInstance(new FormRecordStore(passportFormId));
		writeHelper.fillDefaultValues(pass1,passportForm);
		pass1.set(passportNoId, 1L);
		
		
		Record cus0 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus0,customerForm);
		cus0.set(customerIdId, 0L);
		cus0.set(customerPassportLookup, pass1);
		
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1,customerForm);
		cus1.set(customerIdId, 1L);
		cus1.set(customerPassportLookup, pass0);
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus0);
		wrs0.addRecord(cus1);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// Only c0 is in this update batch, so c1 losing p0 and p1 losing c0 must both come from
		// persistence handling the related records.
		RecordSet dummy = RecordSet.getInstance(customerFormId);
		cus0.set(customerPassportLookup, pass0);
		dummy.updateRecord(cus0);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(dummy);
		
		RecordQuery cusPassQuery = RecordQuery.getInstance(customerFormId);
		cusPassQuery.setDBSortOrder(true);
		// Only the lookup field is selected, and the check below reads passportRecordLinkId from
		// the related record, so this selection has to make that value available.
		cusPassQuery.addSelectField(FormFieldSet.getInstance(customerPassportLookup));
		
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(cusPassQuery);
		Iterator<Optional<Record>> iterator = wrs1.getRecords();
		
		// Optional.get throws NoSuchElementException on an empty row, which fails the test here;
		// the first row is taken to be c0.
		Record perCus0 = iterator.next().get();
		Record passCus0 = perCus0.getRelatedRecord(customerPassportLookup);
		// Passports are matched by record link id, because the queried related record is a
		// different object from the in-memory pass0.
		if(!passCus0.getValue(passportRecordLinkId ).equals(pass0.getValue(passportRecordLinkId))) {
			Assertions.fail("some exception 1 ...");
		}
		
		Record perCus1 = iterator.next().get();
		// c1 must have no passport left once c0 has taken p0.
		if(perCus1.getValue(customerPassportLookup)!=null) {
			Assertions.fail("some exception 2 ...");
		}
		
		
		RecordQuery passCusQuery = RecordQuery.getInstance(passportFormId);
		// The checks below expect p0 in the first row and p1 in the second under this ordering.
		passCusQuery.setDBSortOrder(false);
		// Reading the reverse lookup from the passport side checks that the link changed in that
		// direction too, not only on the customer that was updated.
		passCusQuery.addSelectField(FormFieldSet.getInstance(passportNoId,passportCustomerLookUpId));
		
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(passCusQuery);
		iterator = wrs2.getRecords();
		
		Record perPass0 = iterator.next().get();
		Record perCusp0 = perPass0.getRelatedRecord(passportCustomerLookUpId);
		
		if(!perCusp0.getValue(customerRecordLinkId).equals(cus0.getValue(customerRecordLinkId))) {
			Assertions.fail("some exception 3 ...");
		}
		
		Record perPass1 = iterator.next().get();
		// p1 was freed when c0 switched to p0 and nothing else claimed it, so its customer lookup
		// must be empty.
		if(perPass1.getRelatedRecord(passportCustomerLookUpId)!=null) {
			Assertions.fail("some exception 4 ...");
		}
		
	}
	
	/**
	 * Accounts are saved together with their branches through the single lookup. Then branches 1
	 * to 4 are reloaded, their account lists are edited and persisted, and every branch's list is
	 * checked.
	 */
	@Test
	public void updateMultiSelectTestForOneToMany() throws Exception {
		/*
		 * 0    []
		 * 1    [a1,a3]
		 * 2    [a2,a4,a22]
		 * 3    [a5,a7]
		 * 4    [a6,a8]
		 */
		
		Record branch0 = Record.getInstance(new FormRecordStore(branchFormId));
		// branch0 gets no name, unlike branches 1 to 4; it is reached only through a1 and is
		// excluded from the reload below.
		writeHelper.fillDefaultValues(branch0,branchForm);
		branch0.set(branchIdId, 0L);
		
		Record branch1 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch1,branchForm);
		branch1.set(branchNameId, "1");
		branch1.set(branchIdId, 1L);
		Record branch2 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch2,branchForm);
		branch2.set(branchNameId, "2");
		branch2.set(branchIdId, 2L);
		Record branch3 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch3,branchForm);
		branch3.set(branchNameId, "3");
		branch3.set(branchIdId, 3L);
		Record branch4 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch4,branchForm);
		branch4.set(branchNameId, "4");
		branch4.set(branchIdId, 4L);
		
		Record account1 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account1,accountForm);
		account1.set(accountNoId, 1L);
		account1.set(accountBranchLookUpId, branch0);
		
		Record account2 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account2,accountForm);
		account2.set(accountNoId, 2L);
		account2.set(accountBranchLookUpId, branch1);
		Record account3 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account3,accountForm);
		account3.set(accountNoId, 3L);
		account3.set(accountBranchLookUpId, branch2);
		Record account4 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account4,accountForm);
		account4.set(accountNoId, 4L);
		account4.set(accountBranchLookUpId, branch2);
		
		Record account5 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account5,accountForm);
		account5.set(accountNoId, 5L);
		account5.set(accountBranchLookUpId, branch3);
		Record account6 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account6,accountForm);
		account6.set(accountNoId, 6L);
		account6.set(accountBranchLookUpId, branch3);
		Record account7 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account7,accountForm);
		account7.set(accountNoId, 7L);
		account7.set(accountBranchLookUpId, branch4);
		Record account8 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account8,accountForm);
		account8.set(accountNoId, 8L);
		account8.set(accountBranchLookUpId, branch4);
		
		
		Record forbranch2 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(forbranch2,accountForm);
		forbranch2.set(accountNoId, 22L);
		// forbranch2 starts with no branch and is left out of accRS, so it is still unsaved when
		// it is added to branch lists as a record object.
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
		// Branches are never persisted on their own; they are saved here through the accounts'
		// lookups.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(accRS);		
		
		RecordQuery rq = RecordQuery.getInstance(branchFormId);
		rq.addSelectField(FormFieldSet.getInstance(branchIdId));
		rq.addSelectField(FormFieldSet.getInstance(branchAccountBiDirLookUpId));
		rq.setDBSortOrder(true);		
		FormField branchIdField = FormField.getInstance(branchIdId);
		// Branch 0 is excluded, so the four next() calls below get branches 1 to 4 in sorted
		// order; branch 0 is checked only after the update.
		FieldCriteria branchIdCriteria = new FieldCriteria(branchIdField, new Long[] {1L,2L,3L,4L}, BasicFieldOperator.IN);
		rq.setCriteria(branchIdCriteria);
		
		RecordSet brRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = brRS.getRecords();
		// Each next().get() expects a row; fewer than four rows throws NoSuchElementException.
		Record upbranch1 = iter.next().get();
		Record upbranch2 = iter.next().get();
		Record upbranch3 = iter.next().get();
		Record upbranch4 = iter.next().get();
		
		// addValue is used here, unlike the set on branch 3. In the expected result branch 1 keeps
		// only a1 and a3, because a2 moves to branch 2 in the same persist.
		upbranch1.addValue(branchAccountBiDirLookUpId,account1.getValue(accountRecordLinkId));
		upbranch1.addValue(branchAccountBiDirLookUpId,account3.getValue(accountRecordLinkId));
		
		upbranch2.addValue(branchAccountBiDirLookUpId,account2.getValue(accountRecordLinkId));
		// forbranch2 is added to both branch 2 and branch 1, yet the expected result lists it only
		// under branch 2; branch 2 is updated after branch 1 in brRS.
		upbranch2.addValue(branchAccountBiDirLookUpId,forbranch2);
		upbranch1.addValue(branchAccountBiDirLookUpId,forbranch2);
		
		List<Object> list  = new ArrayList<Object>(Arrays.asList(account5.getValue(accountRecordLinkId),account7.getValue(accountRecordLinkId)));
		// set with a list replaces branch 3's accounts: a6 drops out and a7 is taken from branch
		// 4.
		upbranch3.set(branchAccountBiDirLookUpId,list);	
		
		// a6 moves from branch 3 to branch 4 while a7 leaves branch 4, so branch 4 ends with a6
		// and a8.
		upbranch4.addValue(branchAccountBiDirLookUpId,account6.getValue(accountRecordLinkId));
	
		brRS.updateRecord(upbranch1);
		brRS.updateRecord(upbranch2);
		brRS.updateRecord(upbranch3);
		brRS.updateRecord(upbranch4);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(brRS);
		
		RecordQuery branchQuery = RecordQuery.getInstance(branchFormId);
		branchQuery.setDBSortOrder(true);
		branchQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchAccountBiDirLookUpId), 
													  concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accAutoNumberId)));
		RecordSet brRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(branchQuery);
		
		Iterator<Optional<Record>> iterator = brRecordSet.getRecords();
		Record perBr0 = iterator.next().get();
		List<Record> list0 = new ArrayList<Record>();
		List<Record> perList0 = new ArrayList<Record>();
		
		// getRelatedRecords iterates the accounts loaded through the relationship path; for branch
		// 0 the expected list is empty, so the iterator must yield nothing.
		for(Iterator<Record> accIterator = perBr0.getRelatedRecords(branchAccountBiDirLookUpId);accIterator.hasNext();) {
			perList0.add(accIterator.next());
		}
		// Both lists are empty here, so this checks that branch 0 lost a1, its only account.
		Assertions.assertTrue(compare(list0, perList0, accountForm, 0));
		
		Record perBr1 = iterator.next().get();
		List<Record> list1 = new ArrayList<Record>(Arrays.asList(account1,account3));
		List<Record> perList1 = new ArrayList<Record>();
		for(Iterator<Record> accIterator = perBr1.getRelatedRecords(branchAccountBiDirLookUpId);accIterator.hasNext();) {
			perList1.add(accIterator.next());
		}
				
		Assertions.assertTrue(compare(list1, perList1, accountForm, 0));
			
		
		Record perBr2 = iterator.next().get();
		// a3 left branch 2 for branch 1, while a2 and the newly saved a22 joined a4.
		List<Record> list2 = new ArrayList<Record>(Arrays.asList(account2,account4,forbranch2));
		List<Record> perList2 = new ArrayList<Record>();
		for(Iterator<Record> accIterator = perBr2.getRelatedRecords(branchAccountBiDirLookUpId);accIterator.hasNext();) {
			perList2.add(accIterator.next());
		}
		Assertions.assertTrue(compare(list2, perList2, accountForm, 0));
			
		
		Record perBr3 = iterator.next().get();
		List<Record> list3 = new ArrayList<Record>(Arrays.asList(account5,account7));
		List<Record> perList3 = new ArrayList<Record>();
		for(Iterator<Record> accIterator = perBr3.getRelatedRecords(branchAccountBiDirLookUpId);accIterator.hasNext();) {
			perList3.add(accIterator.next());
		}
		Assertions.assertTrue(compare(list3, perList3, accountForm, 0));
				
		
		Record perBr4 = iterator.next().get();
		List<Record> list4 = new ArrayList<Record>(Arrays.asList(account6,account8));
		List<Record> perList4 = new ArrayList<Record>();
		for(Iterator<Record> accIterator = perBr4.getRelatedRecords(branchAccountBiDirLookUpId);accIterator.hasNext();) {
			perList4.add(accIterator.next());
		}
		Assertions.assertTrue(compare(list4, perList4, accountForm, 0));
			
		
		// Exactly five branch rows must exist, so the update created no extra branch record.
		Assertions.assertFalse(iterator.hasNext());
			
				
	}
	
	/**
	 * Collects each account's record link id in list order. An empty list gives an empty result,
	 * and a null list throws NullPointerException at list.iterator(). Every element is read with
	 * accountRecordLinkId, so the method fits only account records.
	 */
	List<Object> extractRecordLinkIds(List<Record> list) throws Exception{
		List<Object> idList = new ArrayList<Object>();
		Iterator<Record> iterator = list.iterator();
		while(iterator.hasNext()) {
			Record acc = iterator.next();
			idList.add(acc.getValue(accountRecordLinkId));
		}
		
		return idList;
		
	}
	
	
	/**
	 * Repeats the previous scenario step for step on the second lookup pair,
	 * accountBranchLookUp1Id and branchAccountBiDirLookUp1Id, with the same expected account list
	 * for each branch.
	 */
	@Test
	public void updateMultiSelectTest() throws Exception {
		/*
		 * a1->b0, a2->b1, a3->b2, a4->b2, a5->b3, a6->b3, a7->b4, a8->b4
		 * 
		 * After update ->
		 * b0->[]
		 * b1->[a1,a3]
		 * b2->[a2,a4,a22]
		 * b3->[a5,a7]
		 * b4->[a6,a8]
		 */
		
		Record branch0 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch0,branchForm);
		branch0.set(branchIdId, 0L);
		
		Record branch1 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch1,branchForm);
		branch1.set(branchNameId, "1");
		branch1.set(branchIdId, 1L);
		Record branch2 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch2,branchForm);
		branch2.set(branchNameId, "2");
		branch2.set(branchIdId, 2L);
		Record branch3 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch3,branchForm);
		branch3.set(branchNameId, "3");
		branch3.set(branchIdId, 3L);
		Record branch4 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch4,branchForm);
		branch4.set(branchNameId, "4");
		branch4.set(branchIdId, 4L);
		
		Record account1 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account1,accountForm);
		account1.set(accountNoId, 1L);
		// a1 links to branch 0 through the second lookup; branch 0 is never reloaded, so its empty
		// list at the end can come only from a1 moving to branch 1.
		account1.set(accountBranchLookUp1Id, branch0);
		
		
		
		Record account2 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account2,accountForm);
		account2.set(accountNoId, 2L);
		account2.set(accountBranchLookUp1Id, branch1);
		
		Record account3 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account3,accountForm);
		account3.set(accountNoId, 3L);
		account3.set(accountBranchLookUp1Id, branch2);
		
		Record account4 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account4,accountForm);
		account4.set(accountNoId, 4L);
		account4.set(accountBranchLookUp1Id, branch2);
		
		
		Record account5 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account5,accountForm);
		account5.set(accountNoId, 5L);
		account5.set(accountBranchLookUp1Id, branch3);
		
		Record account6 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account6,accountForm);
		account6.set(accountNoId, 6L);
		account6.set(accountBranchLookUp1Id, branch3);
		
		Record account7 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account7,accountForm);
		account7.set(accountNoId, 7L);
		account7.set(accountBranchLookUp1Id, branch4);
		
		Record account8 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account8,accountForm);
		account8.set(accountNoId, 8L);
		account8.set(accountBranchLookUp1Id, branch4);
		
		
		Record forbranch2 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(forbranch2,accountForm);
		forbranch2.set(accountNoId, 22L);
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
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(accRS);		
		
		RecordQuery rq = RecordQuery.getInstance(branchFormId);
		rq.addSelectField(FormFieldSet.getInstance(branchIdId));
		rq.addSelectField(FormFieldSet.getInstance(branchAccountBiDirLookUp1Id));
		rq.setDBSortOrder(true);
		
		FormField branchIdField = FormField.getInstance(branchIdId);
		FieldCriteria branchIdCriteria = new FieldCriteria(branchIdField, new Long[] {1L,2L,3L,4L}, BasicFieldOperator.IN);
		rq.setCriteria(branchIdCriteria);
		
		RecordSet brRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = brRS.getRecords();
		Record upbranch1 = iter.next().get();
		Record upbranch2 = iter.next().get();
		Record upbranch3 = iter.next().get();
		Record upbranch4 = iter.next().get();
		
		upbranch1.addValue(branchAccountBiDirLookUp1Id,account1.getValue(accountRecordLinkId));
		upbranch1.addValue(branchAccountBiDirLookUp1Id,account3.getValue(accountRecordLinkId));
		
		upbranch2.addValue(branchAccountBiDirLookUp1Id,account2.getValue(accountRecordLinkId));
		// As in the previous test, forbranch2 goes to branch 2 and then to branch 1, and is
		// expected only under branch 2.
		upbranch2.addValue(branchAccountBiDirLookUp1Id,forbranch2);
		upbranch1.addValue(branchAccountBiDirLookUp1Id,forbranch2);
		
		List<Object> list  = new ArrayList<Object>(Arrays.asList(account5.getValue(accountRecordLinkId),account7.getValue(accountRecordLinkId)));
		upbranch3.set(branchAccountBiDirLookUp1Id,list);	
		
		upbranch4.addValue(branchAccountBiDirLookUp1Id,account6.getValue(accountRecordLinkId));
	
		brRS.updateRecord(upbranch1);
		brRS.updateRecord(upbranch2);
		brRS.updateRecord(upbranch3);
		brRS.updateRecord(upbranch4);
		
		// Branches 1 to 4 are persisted in one call; the lists below expect every move (a2, a3,
		// a6, a7 and a22) to be applied together.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(brRS);
		
		RecordQuery branchQuery = RecordQuery.getInstance(branchFormId);
		branchQuery.setDBSortOrder(true);
		branchQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchAccountBiDirLookUp1Id), 
				  concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accAutoNumberId)));
		RecordSet brRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(branchQuery);
		
		Iterator<Optional<Record>> iterator = brRecordSet.getRecords();
		Record perBr0 = iterator.next().get();
		List<Record> list0 = new ArrayList<Record>();
		List<Record> perList0 = new ArrayList<Record>();
		
		for(Iterator<Record> accIterator = perBr0.getRelatedRecords(branchAccountBiDirLookUp1Id);accIterator.hasNext();) {
			perList0.add(accIterator.next());
		}
		// Branch 0 must come back with no accounts.
		Assertions.assertTrue(compare(list0, perList0, accountForm, 0));
		
		Record perBr1 = iterator.next().get();
		List<Record> list1 = new ArrayList<Record>(Arrays.asList(account1,account3));
		List<Record> perList1 = new ArrayList<Record>();
		for(Iterator<Record> accIterator = perBr1.getRelatedRecords(branchAccountBiDirLookUp1Id);accIterator.hasNext();) {
			perList1.add(accIterator.next());
		}
				
		Assertions.assertTrue(compare(list1, perList1, accountForm, 0));
			
		
		Record perBr2 = iterator.next().get();
		List<Record> list2 = new ArrayList<Record>(Arrays.asList(account2,account4,forbranch2));
		List<Record> perList2 = new ArrayList<Record>();
		for(Iterator<Record> accIterator = perBr2.getRelatedRecords(branchAccountBiDirLookUp1Id);accIterator.hasNext();) {
			perList2.add(accIterator.next());
		}
		Assertions.assertTrue(compare(list2, perList2, accountForm, 0));
			
		
		Record perBr3 = iterator.next().get();
		List<Record> list3 = new ArrayList<Record>(Arrays.asList(account5,account7));
		List<Record> perList3 = new ArrayList<Record>();
		for(Iterator<Record> accIterator = perBr3.getRelatedRecords(branchAccountBiDirLookUp1Id);accIterator.hasNext();) {
			perList3.add(accIterator.next());
		}
		Assertions.assertTrue(compare(list3, perList3, accountForm, 0));
				
		
		Record perBr4 = iterator.next().get();
		List<Record> list4 = new ArrayList<Record>(Arrays.asList(account6,account8));
		List<Record> perList4 = new ArrayList<Record>();
		for(Iterator<Record> accIterator = perBr4.getRelatedRecords(branchAccountBiDirLookUp1Id);accIterator.hasNext();) {
			perList4.add(accIterator.next());
		}
		Assertions.assertTrue(compare(list4, perList4, accountForm, 0));
			
		
		// Only the five branches may exist after the update.
		Assertions.assertFalse(iterator.hasNext());
			

	}
	
}
