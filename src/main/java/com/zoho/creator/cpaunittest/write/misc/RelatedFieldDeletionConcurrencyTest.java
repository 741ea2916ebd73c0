/*
 * Tests what persisting a record does when a related record it points to has been deleted before
 * that record is saved. Multi-select field: one linked account is deleted and one remains, and the
 * test expects exactly one related record after saving. Single-select lookup: the state is deleted
 * and the branch is given its ID, and the test expects no related record. The two ignored variants
 * delete through a freshly queried record set instead of the one that stored the record. Every
 * read and write goes through the CPA_UNITTEST data context.
 */
package com.zoho.creator.cpaunittest.write.misc;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.util.Iterator;
import java.util.Optional;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

public class RelatedFieldDeletionConcurrencyTest extends WriteMeta {
	/**
	 * Shared form helper, assigned once in init before any test runs.
	 */
	private static WriteTestFormHelper writeHelper;
	
	@BeforeClass
	public static void init() {
		writeHelper =  WriteTestFormHelper.INSTANCE;
	}

	@Test
	public void multiSelectRelatedFieldDeletionByRecordLinkId() throws Exception {
		
		Record cus = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus, customerForm);
		cus.set(customerIdId, 1L);
		
		// will be deleted
		Record existingAccount = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(existingAccount, accountForm);
		
		// will be associated
		Record account2 = Record.getInstance(accountFormId);
		// account2 gets only a record status of 0 and no default values, yet it is persisted in
		// the same set as existingAccount.
		account2.set(accountRecordStatusId, 0);
		
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(existingAccount);
		wrs0.addRecord(account2);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// Read after the first persist so the stored ID of the account is available; this ID is
		// later written into the customer as a plain value.
		Long rdlId = (Long) existingAccount.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId());
		
		// set puts the ID of the account about to be deleted into the field, then addValue appends
		// account2, so the field holds two entries before the delete.
		cus.set(customerAccountSubFormId, rdlId);
		cus.addValue(customerAccountSubFormId, account2);
		
		// The delete reuses wrs0, so the second persist removes existingAccount and the ID held by
		// cus now matches no stored account.
		wrs0.deleteRecord(existingAccount);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordSet cusRecordSet = RecordSet.getInstance(customerFormId);
		cusRecordSet.addRecord(cus);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);
		
		Iterator<Record> iter = cus.getRelatedRecords(customerAccountSubFormId);
		int i = 0;
		while(iter.hasNext()) {
			iter.next();
			i++;
		}
		
		// One related record means only account2 stayed linked and the deleted ID was dropped.
		Assert.assertTrue("seems like both no relationship establised...", i == 1);
		
	}
	
	/**
	 * Fetches accounts in DB sort order and deletes the first one returned; Optional.get throws
	 * NoSuchElementException if that first entry is empty.
	 */
	private void deleteExistingRecord() throws Exception {
		
		RecordQuery rq = RecordQuery.getInstance(accountFormId);
		rq.setDBSortOrder(true);
		
		RecordSet wrs0 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = wrs0.getRecords();
		
		wrs0.deleteRecord(iter.next().get());
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
	}
	
	@Ignore("known failure case.. don't need to bother: foreign key constraint fails")	
	@Test
	public void multiSelectFieldDeleteByRecordInstance() throws Exception {
		
		Record cus = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus, customerForm);
		
		cus.set(customerIdId, 1L);
		
		// will be deleted
		Record existingAccount = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(existingAccount, accountForm);
		
		Record account2 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account2, accountForm);
		
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(existingAccount);
		wrs0.addRecord(account2);   
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// Both accounts are linked as record instances rather than by ID.
		cus.addValue(customerAccountSubFormId, existingAccount);
		cus.addValue(customerAccountSubFormId, account2);
		
		// The delete runs on a separately fetched record set, so cus still holds the in-memory
		// existingAccount instance when it is saved.
		deleteExistingRecord();
		
		RecordSet cusRecordSet = RecordSet.getInstance(customerFormId);
		cusRecordSet.addRecord(cus);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);
		
		Iterator<Record> iter = cus.getRelatedRecords(customerAccountSubFormId);
		int i = 0;
		while(iter.hasNext()) {
			iter.next();
			i++;
		}
		
		Assert.assertTrue("seems like both no relationship establised...", i == 1);
	}
	
	@Test
	public void singleSelectRelatedFieldDeletionByRecordLinkId() throws Exception {
		
		Record branch = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch, branchForm);
		
		Record state = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state, stateForm);
		
		RecordSet wrs0 = RecordSet.getInstance(stateFormId);
		wrs0.addRecord(state); 
		
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		// The state ID is read after persisting, before the state is deleted at the next persist.
		Long rdlkId = (Long) state.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
		
		wrs0.deleteRecord(state);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// The lookup gets the ID of a state that no longer exists when the branch is saved.
		branch.set(branchStateLookUpId, rdlkId);
		
		RecordSet wrs1 = RecordSet.getInstance(branchFormId);
		wrs1.addRecord(branch);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		Iterator<Record> iterator = branch.getRelatedRecords(branchStateLookUpId);
		int i = 0;
		while(iterator.hasNext()) {
			iterator.next();
			i++;
		}
		
		// Zero related records means the lookup to the deleted state was not kept.
		Assert.assertTrue("seems like some problem in establishing relationship between records: " + i, i == 0);
				
	}
	
	/**
	 * No sort order is set, so this deletes whichever state record the query returns first.
	 */
	private void deleteStateRecords() throws Exception {
		RecordQuery rq0 = RecordQuery.getInstance(stateFormId);
		RecordSet wrs0 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq0);
		Iterator<Optional<Record>>	iterator = wrs0.getRecords();
		wrs0.deleteRecord(iterator.next().get());
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
	} 
	
	@Ignore("known failure case.. don't need to bother: foreign key constraint fails")	
	@Test
	public void RelatedFieldDeletionByRecordInstance() throws Exception {
		
		Record branch = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch, branchForm);
		
		Record state = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state, stateForm);
		
		RecordSet wrs0 = RecordSet.getInstance(stateFormId);
		wrs0.addRecord(state); 
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// The lookup is set to the state instance while it still exists; the deletion happens
		// afterwards through deleteStateRecords.
		branch.set(branchStateLookUpId, state);
		
		deleteStateRecords();
		
		RecordSet wrs1 = RecordSet.getInstance(branchFormId);
		wrs1.addRecord(branch);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		Iterator<Record> iterator = branch.getRelatedRecords(branchStateLookUpId);
		int i = 0;
		while(iterator.hasNext()) {
			iterator.next();
			i++;
		}
		
		Assert.assertTrue("seems like some problem in establishing relationship between records: " + i, i == 0);
	}
}
