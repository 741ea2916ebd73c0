/*
 * Checks what happens when a record that a customer's multi-select account field or a branch's
 * single-select state lookup points to is deleted before the referencing record is saved. Each
 * test fills records with form default values through the shared helper and persists the target
 * records in the unit-test data context. It then deletes one target, persists the parent and
 * counts the related records the parent reports. The enabled tests link by the stored ID value;
 * the disabled ones link by record instance and delete through a fresh query using the private
 * helpers.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.misc;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class RelatedFieldDeletionConcurrencyTest extends WriteMeta {
	
	/**
	 * Set once in init before any test runs; every test uses it to fill default values.
	 */
	private static WriteTestFormHelper writeHelper;
	
	@BeforeAll
	public static void init()
	{
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	@Test
	public void multiSelectRelatedFieldDeletionByRecordLinkId() throws Exception
	{
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus, customerForm);
		cus.set(customerIdId, 1l);
		Record existingAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(existingAccount, accountForm);
		Record account2 = Record.getInstance(new FormRecordStore(accountFormId));
		// Only the record status is set on account2; unlike existingAccount it gets no default
		// values before being saved.
		account2.set(accountRecordStatusId, 0);
		
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(existingAccount);
		wrs0.addRecord(account2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// Read after the first persist so the stored ID of existingAccount is captured before that
		// record is deleted.
		Long rdlId = (Long)existingAccount.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId());
		// The field first holds the raw ID of existingAccount, then gets account2 appended as a
		// record instance, so it references one account about to be deleted and one live account.
		cus.set(customerAccountSubFormId, List.of(rdlId));
		cus.addValue(customerAccountSubFormId, account2);
		// The delete is persisted before the customer is saved, so the ID held in cus now points
		// at a record that no longer exists.
		wrs0.deleteRecord(existingAccount);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordSet cusRecordSet = RecordSet.getInstance(customerFormId);
		cusRecordSet.addRecord(cus);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);
		
		// Counts the accounts the customer reports as related; a count of 1 means the stale ID was
		// dropped and only account2 stayed linked.
		Iterator<Record> iter = cus.getRelatedRecords(customerAccountSubFormId);
		int i=0;
		while(iter.hasNext())
		{	
			iter.next();
			i++;
		}
		Assertions.assertEquals(1, i, "seems like both no relationship establised...");
	}
	
	/**
	 * Loads the accounts with DB sort order turned on and deletes the first one returned; with no
	 * account it throws, since next() and get() are called unchecked.
	 */
	private void deleteExistingRecord() throws Exception
	{
		RecordQuery rq = RecordQuery.getInstance(accountFormId);
		rq.setDBSortOrder(true);
		RecordSet wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = wrs0.getRecords();
		wrs0.deleteRecord(iter.next().get());
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
	}

	@Disabled("known failure case.. don't need to bother: foreign key constraint fails") 
	@Test
	public void multiSelectFieldDeleteByRecordInstance() throws Exception
	{
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus, customerForm);
		cus.set(customerIdId, 1l);
		Record existingAccount = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(existingAccount, accountForm);
		Record account2 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account2, accountForm);
		
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(existingAccount);
		wrs0.addRecord(account2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// Both accounts are linked as record instances rather than IDs, and the deletion then goes
		// through a fresh query instead of wrs0.
		cus.addValue(customerAccountSubFormId, existingAccount);
		cus.addValue(customerAccountSubFormId, account2);
		// Expects existingAccount to come first in the DB sort order, since the helper deletes
		// whichever account is returned first.
		deleteExistingRecord();
		
		RecordSet cusRecordSet = RecordSet.getInstance(customerFormId);
		cusRecordSet.addRecord(cus);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);
		
		Iterator<Record> iter = cus.getRelatedRecords(customerAccountSubFormId);
		int i=0;
		while(iter.hasNext())
		{	
			iter.next();
			i++;
		}
		Assertions.assertEquals(1, i, "seems like both no relationship establised...");
	}
	
	@Test
	public void singleSelectRelatedFieldDeletionByRecordLinkId() throws Exception
	{
		Record branch = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch, branchForm);
		Record state = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state, stateForm);
		
		RecordSet wrs0 = RecordSet.getInstance(stateFormId);
		wrs0.addRecord(state);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		Long rdlkId = (Long)state.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
		wrs0.deleteRecord(state);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		// The lookup gets the ID of a state that is already deleted, so the branch refers to no
		// existing record.
		branch.set(branchStateLookUpId, rdlkId);
		
		RecordSet wrs1 = RecordSet.getInstance(branchFormId);
		wrs1.addRecord(branch);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		// A count of 0 means the branch was saved with no state linked.
		Iterator<Record> iterator = branch.getRelatedRecords(branchStateLookUpId);
		int i=0;
		while(iterator.hasNext())
		{
			iterator.next();
			i++;
		}
		Assertions.assertEquals(0, i, "seems like some problem in establishing relationship between records: "+i);
		
	}
	
	/**
	 * Deletes the first state returned by an unsorted query; with no state record it throws
	 * instead of doing nothing.
	 */
	private void deleteStateRecords() throws Exception
	{
		RecordQuery rq0 = RecordQuery.getInstance(stateFormId);
		RecordSet wrs0 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq0);
		Iterator<Optional<Record>> iterator = wrs0.getRecords();
		wrs0.deleteRecord(iterator.next().get());
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
	}

	@Disabled("known failure case.. don't need to bother: foreign key constraint fails") 
	@Test
	public void RelatedFieldDeletionByRecordInstance() throws Exception
	{
		Record branch = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch, branchForm);
		Record state = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state, stateForm);
		
		RecordSet wrs0 = RecordSet.getInstance(stateFormId);
		wrs0.addRecord(state);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// Links the state as a record instance, then deletes it through a separate query before
		// the branch is saved.
		branch.set(branchStateLookUpId, state);
		deleteStateRecords();
		
		RecordSet wrs1 = RecordSet.getInstance(branchFormId);
		wrs1.addRecord(branch);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		Iterator<Record> iterator = branch.getRelatedRecords(branchStateLookUpId);
		int i=0;
		while(iterator.hasNext())
		{
			iterator.next();
			i++;
		}
		Assertions.assertEquals(0, i, "seems like some problem in establishing relationship between records: "+i);
	}
	
}
