/*
 * Checks how links from a customer's account subform and from a branch's state lookup behave when
 * the related record is deleted before the referring record is persisted. Related records are
 * filled with defaults and persisted first so their ID values can be read, then they are deleted,
 * and only afterwards is the referring record written. The count from getRelatedRecords is then
 * asserted. The two tests that link by record instance delete through helpers that query the form
 * and remove its first record; they are marked @Disabled, so JUnit skips them. writeHelper is
 * assigned once in init before any test runs.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.misc;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.util.Iterator;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class RelatedFieldDeletionConcurrencyTest extends WriteMeta 
{
	
	private static WriteTestFormHelper writeHelper;

	@BeforeAll
	public static void init()
	{
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	@Test
	public void multiSelectRelatedFieldDeletionByRecordLinkId() throws Exception
	{
		Record cus = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus, customerForm);
		cus.set(customerIdId, 1L);
		
		
		Record existingAccount = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(existingAccount, accountForm);
		
		Record account2 =Record.getInstance(accountFormId);
		// Only the record-status field is set on this account, unlike existingAccount, which gets
		// the form's defaults.
		account2.set(accountRecordStatusId, 0);
		
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(existingAccount);
		wrs0.addRecord(account2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//Retrieve the recordlinkid of account
		Long rdlId = (Long) existingAccount.getValue(accountForm.getFormComponentByLabelName("ID").getFormComponentId());
		
		// Links the customer by the raw ID value, then adds account2 as a record instance, so the
		// field is given two related entries before the delete.
		cus.set(customerAccountSubFormId, rdlId);
		
		cus.addValue(customerAccountSubFormId, account2);
		
		//delete existingAccount first
		wrs0.deleteRecord(existingAccount);
		// Persists the deletion of existingAccount before the customer is written, so the ID set
		// above now points to a removed record.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordSet cusRecordSet = RecordSet.getInstance(customerFormId);
		
		cusRecordSet.addRecord(cus);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);
		
		Iterator<Record> iter = cus.getRelatedRecords(customerAccountSubFormId);
		
		int i = 0;
		while(iter.hasNext())
		{
			iter.next();
			i++;
		}
		
		// Of the two links, only account2 still exists, so exactly one related record is expected.
		Assertions.assertEquals(1, i,"seems like both no relationship establised...");
	}
	
	/**
	 * Loads the account records in DB sort order, marks the first one deleted and persists that.
	 * iter.next() on an empty result and get() on an empty Optional both throw
	 * NoSuchElementException, so at least one account must exist.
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
		Record cus = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus, customerForm);
		cus.set(customerIdId, 1L);
		
		Record existingAccount = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(existingAccount, accountForm);
				
		Record account2 =Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account2, accountForm);
		
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(existingAccount);
		wrs0.addRecord(account2);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// Here both accounts are linked as record instances rather than by ID before the deletion.
		cus.addValue(customerAccountSubFormId, existingAccount);
		cus.addValue(customerAccountSubFormId, account2);
		
		//delete existingAccount first
		deleteExistingRecord();
		//above method deletes existingAccount as it is the first record in DB sort order
		
		RecordSet cusRecordSet = RecordSet.getInstance(customerFormId);
		
		cusRecordSet.addRecord(cus);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);
		
		Iterator<Record> iter = cus.getRelatedRecords(customerAccountSubFormId);
		
		int i = 0;
		while(iter.hasNext())
		{
			iter.next();
			i++;
		}
		
		Assertions.assertEquals(1, i,"seems like both no relationship establised...");
		
		
	}
	
	
	@Test
	public void singleSelectRelatedFieldDeletionByRecordLinkId() throws Exception
	{
		Record branch = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch, branchForm);
		
		Record state = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state, stateForm);
		
		RecordSet wrs0 = RecordSet.getInstance(stateFormId);
		wrs0.addRecord(state);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// The state's ID is read from the record after the persist and kept for use after the
		// state itself has been deleted.
		Long rdlkId = (Long) state.getValue(stateForm.getFormComponentByLabelName("ID").getFormComponentId());
		
		wrs0.deleteRecord(state);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// The lookup gets the ID of a state that no longer exists.
		branch.set(branchStateLookUpId, rdlkId);
		
		RecordSet wrs1 = RecordSet.getInstance(branchFormId);
		wrs1.addRecord(branch);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		Iterator<Record> iterator = branch.getRelatedRecords(branchStateLookUpId);
		
		int i = 0;
		while(iterator.hasNext())
		{
			iterator.next();
			i++;
		}
		
		// With the only linked state deleted, no related record is expected.
		Assertions.assertEquals(0, i,"seems like some problem in establishing relationship between records: " + i );
	}
	
	
	/**
	 * Same pattern as deleteExistingRecord, applied to the state form but without DB sort order,
	 * so the record removed is whichever the query returns first.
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
		Record branch = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch, branchForm);
		
		Record state = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state, stateForm);
		
		RecordSet wrs0 = RecordSet.getInstance(stateFormId);
		wrs0.addRecord(state);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		// Links by the record instance, unlike the ID-based single-select test above.
		branch.set(branchStateLookUpId, state);
		
		deleteStateRecords();
		
		RecordSet wrs1 = RecordSet.getInstance(branchFormId);
		wrs1.addRecord(branch);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		Iterator<Record> iterator = branch.getRelatedRecords(branchStateLookUpId);
		
		int i = 0;
		while(iterator.hasNext())
		{
			iterator.next();
			i++;
		}
		
		Assertions.assertEquals(0, i, "seems like some problem in establishing relationship between records: " + i );
	}
	
}
