/*
 * Tests record deletion: each test persists ten numbered records through QueryManager in the
 * CPA_UNITTEST data context. It reads them back sorted by database row order, marks keys 2, 3, 7,
 * 9 and 10 for deletion on a RecordSet and persists that set. It then reads again and compares the
 * surviving key values with the expected list. The tests differ in which RecordSet carries the
 * deletions (the one read from, a fresh empty one, or one from another query) and in which related
 * records must outlive the delete (a shared branch lookup, per-branch state lookups, inline
 * subform loans). Form data is wiped before and after every test that runs, so each one starts
 * from empty forms.
 */
package com.zoho.creator.cpaunittest.write.delete;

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
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

/**
 * Form ids, field ids, form objects, clearAllFormData and concatenate are not declared here, so
 * they come from WriteMeta or its ancestors.
 */
public class DeleteRecordTest extends WriteMeta{
	private static WriteTestFormHelper writeHelper;
	@BeforeClass
	public static void init() {
		// Takes the helper's shared INSTANCE rather than building one, so every test uses the same
		// object.
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	/**
	 * Starting each test from empty forms keeps the numbers 1 to 10 unique, which the ordered list
	 * comparisons at the end of each test depend on.
	 */
	@Before   //before executing every test method
	public void clearDataBeforeTest() throws Exception { 
		clearAllFormData();
	}
	/**
	 * Clearing again afterwards leaves no rows behind for whatever runs next.
	 */
	@After     //after executing every test method
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}
	/**
	 * Deletes five of ten accounts using the same RecordSet they were read into, then checks that
	 * exactly [1, 4, 5, 6, 8] remain, in that order.
	 */
	@Test
	public void simpleDeleteTest1() throws Exception
	{
		try {
			RecordSet writeSet = RecordSet.getInstance(accountFormId);
			for (int i = 1; i <= 10; i++) {
				Record account = Record.getInstance(accountFormId);
				writeHelper.fillDefaultValues(account,accountForm);
				// Account numbers run 1 to 10 in insertion order, so with DB sort order the read
				// order equals the numeric order.
				account.set(accountNoId, Long.valueOf(i));
				writeSet.addRecord(account);			
			}
			// A single persist writes all ten accounts together.
			QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(writeSet); //added first 10 records
			// these are records to delete
			List<Long> recordsToDelete = new ArrayList<>(Arrays.asList(2L,3L,7L,9L,10L));
			// Removing {2, 3, 7, 9, 10} from 1..10 gives the expected survivors [1, 4, 5, 6, 8].
			List<Long> recordsExpected = new ArrayList<>();
			for (int i = 1; i <= 10; i++) {
				Long temp = Long.valueOf(i);
				if (! recordsToDelete.contains(temp)) {
					recordsExpected.add(temp);
				}
			}
			RecordQuery query = RecordQuery.getInstance(accountFormId);
			// The final check is list equality, which is order-sensitive, so the read must come
			// back in insertion order rather than any other order.
			query.setDBSortOrder(true); // to get the records sorted based on their row ID in DB.
			// accountNoId has to be in the select list, since the account number is read from
			// every returned record.
			query.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accountNoId)));
			RecordSet deleteSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(query);

			// Entries are Optionals; empty ones are skipped, so they neither get deleted nor count
			// as survivors.
			Iterator<Optional<Record>> iter = deleteSet.getRecords();
			List<Record> deleteRecords = new ArrayList<>();
			while (iter.hasNext()) {
				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record temp = optionalRecord.get();
					// Cast to Long because the number was stored as a Long; contains uses equals,
					// so an Integer value would never match the Long list.
					Long accNo = (Long) temp.getValue(accountNoId);
					if (recordsToDelete.contains(accNo)) {
						deleteRecords.add(temp);
					}
				}				
			}		
			// Matching records are collected first and marked afterwards, so deleteRecord is never
			// called while the set's own record iterator is still in use.
			Iterator<Record>deleteIterator = deleteRecords.iterator();
			while (deleteIterator.hasNext()) {
				deleteSet.deleteRecord(deleteIterator.next());
			}
			// Persisting the set is what writes the marked deletions to the store; marking alone
			// changes nothing stored.
			QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(deleteSet);

			// Reusing the same query keeps the same fields and sort order as the first read.
			RecordSet readSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(query); //after delete get again
			Iterator<Optional<Record>> readIterator = readSet.getRecords();
			List<Long> persistedRecords = new ArrayList<>();
			while (readIterator.hasNext()) {
				Optional<Record> optionalRecord = readIterator.next();
				if (optionalRecord.isPresent()) {
					Record accTemp = optionalRecord.get();
					// The (long) cast unboxes the value, and add boxes it back to Long so it
					// compares equal to the expected entries.
					persistedRecords.add((long) accTemp.getValue(accountNoId));	
				}
			}		
			// Fails if a deleted record is still present, a kept one is gone, or the order
			// differs.
			Assert.assertEquals("comparing records after delete :", recordsExpected, persistedRecords);
		}
		catch(Exception ex) {

			// Any exception, including the setup and persist calls, becomes a test failure
			// carrying only its toString text.
			Assert.fail("some exception: "+ex.toString());
		}
	}
	/**
	 * All ten accounts share one branch lookup named "Kallai"; after deleting five accounts from
	 * the set they were read into, every survivor must still show that branch name.
	 */
	@Test
	public void deleteWithSameRecordSetTest() throws Exception 
	{
		String branchNameString = "Kallai";
		// The branch record is never added to a RecordSet itself; it reaches the store only as the
		// lookup value of the accounts.
		Record branchrec = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchrec,branchForm);
		branchrec.set(branchIdId, 12L);
		branchrec.set(branchNameId, branchNameString);
		RecordSet writeSet = RecordSet.getInstance(accountFormId);
		for (int i = 1; i <= 10; i++) {
			Record accrec = Record.getInstance(accountFormId);
			writeHelper.fillDefaultValues(accrec,accountForm);
			accrec.set(accountNoId, new Long(i));
			accrec.set(accountBalanceId, new Double("212.34"));
			accrec.set(accountInterestRateId, new Double("0.56"));
			// Every account references the same branch Record instance, so all of them should
			// resolve to branch id 12.
			accrec.set(accountBranchLookUpId, branchrec);
			writeSet.addRecord(accrec);
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(writeSet); //added 10 records

		// these are records to delete
		List<Long> recordsToDelete = new ArrayList<>(Arrays.asList(2L,3L,7L,9L,10L));
		List<Long> recordsExpected = new ArrayList<>();
		for (int i = 1; i <= 10; i++) {
			Long temp = Long.valueOf(i);
			if (! recordsToDelete.contains(temp)) {
				recordsExpected.add(temp);
			}
		}
		List<Record> deleteRecords = new ArrayList<>();
		RecordQuery query = RecordQuery.getInstance(accountFormId);
		// The lookup field must be selected here because the final read calls getDisplayValue on
		// it.
		query.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accountNoId, accountBranchLookUpId)));
		query.setDBSortOrder(true); // to get the records sorted based on their row ID in DB.
		RecordSet deleteSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(query);

		Iterator<Optional<Record>> iter = deleteSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record temp = optionalRecord.get();
				Long accNo = (Long) temp.getValue(accountNoId);
				if (recordsToDelete.contains(accNo)) {
					deleteRecords.add(temp);
				}
			}				
		}		
		Iterator<Record>deleteIterator = deleteRecords.iterator();
		while (deleteIterator.hasNext()) {
			// Deletions are marked on deleteSet, the same set the records came from.
			deleteSet.deleteRecord(deleteIterator.next());
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(deleteSet);

		RecordSet readSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(query);
		Iterator<Optional<Record>> readIterator = readSet.getRecords();
		List<Long> persistedRecords = new ArrayList<>();
		while (readIterator.hasNext()) {
			Optional<Record> optionalRecord = readIterator.next();
			if (optionalRecord.isPresent()) {
				Record accTemp =optionalRecord.get();
				// If the display value came back null, equals would throw NullPointerException;
				// this test has no catch, so that would be reported as an error rather than a
				// failure.
				String branchName = (String) accTemp.getDisplayValue(accountBranchLookUpId);
				if (branchName.equals(branchNameString)) {
					persistedRecords.add((long) accTemp.getValue(accountNoId));
				}
				else {
					// One survivor whose branch name differs is enough to fail the test at once.
					Assert.fail("seems like some related records are also deleted, while deleting base records....");
				}
			}
		}		
		Assert.assertEquals("comparing records after delete :", recordsExpected, persistedRecords);	
	}
	/**
	 * Gives each of ten branches its own state record via lookup, deletes five branches, and then
	 * requires the state form still to hold ids 1 to 10 in row order.
	 */
	@Test
	public void deleteTestForLossOfUnWantedRelationsTest() throws Exception 
	{
		try {
			// The set is for the branch form; state records are only attached as lookup values on
			// each branch.
			RecordSet writeSet = RecordSet.getInstance(branchFormId);
			for (int i = 1; i <= 10; i++) {
				Record stateRecord = Record.getInstance(stateFormId);
				writeHelper.fillDefaultValues(stateRecord,stateForm);
				stateRecord.set(stateIdId, Long.valueOf(i));
				Record branchRecord = Record.getInstance(branchFormId);
				writeHelper.fillDefaultValues(branchRecord,branchForm);
				branchRecord.set(branchIdId, Long.valueOf(i));
				branchRecord.set(branchStateLookUpId, stateRecord);
				writeSet.addRecord(branchRecord);			
			}
			QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(writeSet); //added first 10 records
			// these are records to delete
			List<Long> recordsToDelete = new ArrayList<>(Arrays.asList(2L,3L,7L,9L,10L));
			List<Long> recordsExpected = new ArrayList<>();
			for (int i = 1; i <= 10; i++) {
				Long temp = Long.valueOf(i);
				if (! recordsToDelete.contains(temp)) {
					recordsExpected.add(temp);
				}
			}
			RecordQuery query = RecordQuery.getInstance(branchFormId);
			query.setDBSortOrder(true); // to get the records sorted based on their row ID in DB.
			query.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm), branchIdId)));
			RecordSet deleteSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(query);

			Iterator<Optional<Record>> iter = deleteSet.getRecords();
			List<Record> deleteRecords = new ArrayList<>();
			while (iter.hasNext()) {
				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record temp = optionalRecord.get();
					// Holds the branch id, despite the variable name.
					Long accNo = (Long) temp.getValue(branchIdId);
					if (recordsToDelete.contains(accNo)) {
						deleteRecords.add(temp);
					}
				}				
			}		
			Iterator<Record>deleteIterator = deleteRecords.iterator();
			while (deleteIterator.hasNext()) {
				deleteSet.deleteRecord(deleteIterator.next());
			}
			QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(deleteSet);

			RecordSet readSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(query);
			Iterator<Optional<Record>> readIterator = readSet.getRecords();
			List<Long> persistedRecords = new ArrayList<>();
			while (readIterator.hasNext()) {
				Optional<Record> optionalRecord = readIterator.next();
				if (optionalRecord.isPresent()) {
					Record accTemp =optionalRecord.get();
					persistedRecords.add((long) accTemp.getValue(branchIdId));	
				}
			}	
			// The state check runs only when the branch deletion produced exactly the expected
			// list; otherwise both lists are printed in the failure.
			if (recordsExpected.equals(persistedRecords)) {
				try {
					RecordQuery stateQuery = RecordQuery.getInstance(stateFormId);
					stateQuery.setDBSortOrder(true); // to get the records sorted based on their row ID in DB.
					// Only the state id is needed, since the check compares ids by position.
					stateQuery.addSelectField(FormFieldSet.getInstance(stateIdId));
					RecordSet dummy = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(stateQuery);					
					Iterator<Optional<Record>> iterator = dummy.getRecords();	
					// Reads exactly ten entries; if fewer exist, next() or get() throws, the inner
					// catch turns that into a failure, and extra rows beyond ten are never
					// examined.
					for (int i = 1; i <= 10; i++) {
						Record stateRecord = iterator.next().get();
						Long tempStateid = (Long) stateRecord.getValue(stateIdId);
						Long temp = Long.valueOf(i);
						// With row order matching insertion order, the id at position i must equal
						// i; a missing state shifts later ids and breaks this equality.
						if (! tempStateid.equals(temp)) {
							throw new Exception("seems like this record:" + temp +" is deleted unwantedly");
						}
					}
				}
				catch(Exception ex){
					// Assert.fail throws AssertionError, an Error, so the outer catch(Exception)
					// lets it through unchanged.
					Assert.fail("seems like some related records also deleted unwantedly: Got this message as exception:"+ex.toString());
				}
			}
			else {
				Assert.fail("some records are not deleted properly" + recordsExpected + "---" + persistedRecords);
			}
		}
		catch(Exception ex) {

			Assert.fail("some exception: "+ex.toString());
		}
	}
	@Ignore("DataValidationException: Invalid instance is provided for Text Field") //Known Problem
	@Test
	public void inLineSubFormAutoDeleteTest() throws Exception {

		// Ten customers, each holding one inline subform loan whose account number equals the
		// customer id; deleting customers is expected to remove their loans too.
		RecordSet writeSet = RecordSet.getInstance(customerFormId);
		for (int i = 1; i <= 10; i++) {
			Record loanrec = Record.getInstance(loanFormId);
			writeHelper.fillDefaultValues(loanrec,loanInLineSubForm);
			loanrec.set(loanAccountNoId, new Long(i));
			Record cusRecord = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(cusRecord,customerForm);
			cusRecord.set(customerIdId, Long.valueOf(i));
			// The subform field is given a single loan Record per customer.
			cusRecord.set(customerLoanInLineSubFormId, loanrec);
			writeSet.addRecord(cusRecord);			
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(writeSet); //added first 10 records
		// these are records to delete
		List<Long> recordsToDelete = new ArrayList<>(Arrays.asList(2L,3L,7L,9L,10L));
		List<Long> recordsExpected = new ArrayList<>();
		for (int i = 1; i <= 10; i++) {
			Long temp = Long.valueOf(i);
			if (! recordsToDelete.contains(temp)) {
				recordsExpected.add(temp);
			}
		}
		List<Record> deleteRecords = new ArrayList<>();
		RecordQuery customerQuery = RecordQuery.getInstance(customerFormId);	//query for getting all records	
		// The delete pass selects only the customer id, enough to choose which records to mark.
		customerQuery.addSelectField(FormFieldSet.getInstance(customerIdId));	
		customerQuery.setDBSortOrder(true); // to get the records sorted based on their row ID in DB.
		RecordSet deleteRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(customerQuery);
		Iterator<Optional<Record>> iter1 = deleteRS.getRecords();
		while (iter1.hasNext()) {
			Optional<Record> optionalRecord = iter1.next();
			if (optionalRecord.isPresent()) {
				Record cusRecord = optionalRecord.get();
				Long cusID = (Long) cusRecord.getValue(customerIdId);
				if (recordsToDelete.contains(cusID)) {
					deleteRecords.add(cusRecord);
				}
			}				
		}
		Iterator<Record>delIter = deleteRecords.iterator();
		while (delIter.hasNext()) {
			deleteRS.deleteRecord(delIter.next());
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(deleteRS);
		// The same query object is extended after the delete, so the verification read also pulls
		// the loan fields through the subform relationship path.
		customerQuery.addSelectField(
				FormFieldSet.getInstance(
						RelationshipPath.getInstance(customerLoanInLineSubFormId), 
						concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm),loanAccountNoId)
						) //for getting loan form data related to customer
				);
		RecordSet readSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(customerQuery);
		Iterator<Optional<Record>> readItr = readSet.getRecords();
		List<Long> persistedRecords = new ArrayList<>();
		while (readItr.hasNext()) {
			Optional<Record> optionalRecord = readItr.next();
			if (optionalRecord.isPresent()) {
				Record cusRecord = optionalRecord.get();
				Record loanRecord = cusRecord.getRelatedRecord(customerLoanInLineSubFormId);
				// Assert.fail throws, so a null loan never reaches the getValue call below.
				if (loanRecord == null) {
					Assert.fail("seems like some Inline subform records deleted 'mistake'");
				}
				// A customer counts as a survivor only if its own loan still carries the matching
				// number; a mismatched one is silently left out, making the list comparison fail.
				if (cusRecord.getValue(customerIdId).equals(loanRecord.getValue(loanAccountNoId))) {
					persistedRecords.add((Long) cusRecord.getValue(customerIdId));
				}
			}
		}
		if (! recordsExpected.equals(persistedRecords)) {
			Assert.fail("some base form mentioned to deleted haven't deleted....");
		}	
		// Queries the loan form directly; the same expected list applies because each loan number
		// equals its customer id.
		RecordQuery loanQuery = RecordQuery.getInstance(loanFormId);	//query to get all LoanForm data	
		loanQuery.setDBSortOrder(true); // to get the records sorted based on their row ID in DB.
		loanQuery.addSelectField(FormFieldSet.getInstance(
				concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm),loanAccountNoId)));
		RecordSet loanRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(loanQuery);
		Iterator<Optional<Record>> loanItr = loanRS.getRecords();
		persistedRecords = new ArrayList<>();
		while (loanItr.hasNext()) {
			Optional<Record> optionalRecord = loanItr.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedRecords.add((Long) record.getValue(loanAccountNoId));
			}
		}
		if (recordsExpected.equals(persistedRecords)) {
			Assert.assertTrue(true);
		}	
		else {
			Assert.fail("some inline subform records haven't deleted form DB");
		}

	}
	/**
	 * Reads the accounts, then marks the chosen ones on a brand-new empty RecordSet for the
	 * account form instead of the set they came from.
	 */
	@Test
	public void deleteRecordsWithFreshRecordSetTest() throws Exception 
	{
		String branchNameString = "Kallai";
		Record branchrec = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchrec,branchForm);
		branchrec.set(branchIdId, 12L);
		branchrec.set(branchNameId, branchNameString);
		RecordSet recordSet = RecordSet.getInstance(accountFormId);
		for (int i = 1; i <= 10; i++) {
			Record accRecord = Record.getInstance(accountFormId);
			writeHelper.fillDefaultValues(accRecord, accountForm);
			accRecord.set(accountNoId, Integer.valueOf(i));
			accRecord.set(accountBalanceId, Double.valueOf("212.34"));
			accRecord.set(accountInterestRateId, Double.valueOf("0.56"));
			accRecord.set(accountBranchLookUpId, branchrec);
			recordSet.addRecord(accRecord);
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// these are records to delete
		List<Long> recordsToDelete = new ArrayList<>(Arrays.asList(2L,3L,7L,9L,10L));
		// Written out directly; it equals what the other tests compute from 1..10 minus the
		// deleted keys.
		List<Long> recordsExpected = new ArrayList<>(Arrays.asList(1L,4L,5L,6L,8L));
		List<Record> deleteRecords = new ArrayList<>();
		RecordQuery recordQuery = RecordQuery.getInstance(accountFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accountBranchLookUpId)));
		recordQuery.setDBSortOrder(true); // to get the records sorted based on their row ID in DB.
		RecordSet deleteSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = deleteSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record temp = optionalRecord.get();
				Long accNo = (Long) temp.getValue(accountNoId);
				if (recordsToDelete.contains(accNo)) {
					deleteRecords.add(temp);
				}
			}				
		}
		// The read set is replaced here, so only the collected records are marked on an otherwise
		// empty set before persisting.
		deleteSet = RecordSet.getInstance(accountFormId);
		Iterator<Record>deleteIterator = deleteRecords.iterator();
		while (deleteIterator.hasNext()) {
			deleteSet.deleteRecord(deleteIterator.next());
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(deleteSet);
		// recordQuery is unchanged since the first read, so the lookup field and DB sort order
		// still apply.
		RecordSet readSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery); //fields to verify
		List<Long> persistedRecords = new ArrayList<>();
		Iterator<Optional<Record>> readIterator = readSet.getRecords();
		while (readIterator.hasNext()) {
			Optional<Record> optionalRecord = readIterator.next();
			if (optionalRecord.isPresent()) {
				Record accTemp = optionalRecord.get();
				
				String branchName = (String) accTemp.getDisplayValue(accountBranchLookUpId);
				if (branchName.equals(branchNameString)) {
					persistedRecords.add((long) accTemp.getValue(accountNoId));
				}
				else {
					Assert.fail("seems like some related records are also deleted, while deleting base records....");
				}
			}
		}
		Assert.assertEquals("comparing records after delete :", recordsExpected, persistedRecords);
	}
	/**
	 * Collects records from one query's result, then marks them on a set fetched by a second, bare
	 * query on the same form.
	 */
	@Test
	public void deleteRecordsWithDifferentRecordSetTest() throws Exception 
	{
		String branchNameString = "Kallai";
		Record branchrec = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchrec,branchForm);
		branchrec.set(branchIdId, 12L);
		branchrec.set(branchNameId, branchNameString);
		RecordSet writeSet = RecordSet.getInstance(accountFormId);
		for (int i = 1; i <= 10; i++) {
			Record accrec = Record.getInstance(accountFormId);
			writeHelper.fillDefaultValues(accrec,accountForm);
			accrec.set(accountNoId, new Long(i));
			accrec.set(accountBalanceId, new Double("212.34"));
			accrec.set(accountInterestRateId, new Double("0.56"));
			accrec.set(accountBranchLookUpId, branchrec);
			writeSet.addRecord(accrec);
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(writeSet); //added 10 records

		// these are records to delete
		List<Long> recordsToDelete = new ArrayList<>(Arrays.asList(2L,3L,7L,9L,10L));
		List<Long> recordsExpected = new ArrayList<>();
		for (int i = 1; i <= 10; i++) {
			Long temp = Long.valueOf(i);
			if (! recordsToDelete.contains(temp)) {
				recordsExpected.add(temp);
			}
		}
		List<Record> deleteRecords = new ArrayList<>();
		RecordQuery query = RecordQuery.getInstance(accountFormId);
		query.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accountNoId, accountBranchLookUpId)));
		query.setDBSortOrder(true); // to get the records sorted based on their row ID in DB.
		RecordSet deleteSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(query);

		Iterator<Optional<Record>> iter = deleteSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record temp = optionalRecord.get();
				Long accNo = (Long) temp.getValue(accountNoId);
				if (recordsToDelete.contains(accNo)) {
					deleteRecords.add(temp);
				}
			}				
		}		
		Iterator<Record>deleteIterator = deleteRecords.iterator();
		// diffQuery gets no select fields and no DB sort order; it is used only to obtain another
		// RecordSet for the form.
		RecordQuery diffQuery = RecordQuery.getInstance(accountFormId);

		// deleteSet now points at the second result; the collected records still come from the
		// first one.
		deleteSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(diffQuery);

		while (deleteIterator.hasNext()) {
			deleteSet.deleteRecord(deleteIterator.next());
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(deleteSet);

		// Verification reuses the original query, not diffQuery, so the branch lookup and row
		// ordering are available.
		RecordSet readSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(query);
		Iterator<Optional<Record>> readIterator = readSet.getRecords();
		List<Long> persistedRecords = new ArrayList<>();
		while (readIterator.hasNext()) {
			Optional<Record> optionalRecord = readIterator.next();
			if (optionalRecord.isPresent()) {
				Record accTemp = optionalRecord.get();
				String branchName = (String) accTemp.getDisplayValue(accountBranchLookUpId);
				if (branchName.equals(branchNameString)) {
					persistedRecords.add((long) accTemp.getValue(accountNoId));	
				}
				else {
					Assert.fail("seems like some related records are also deleted, while deleting base records....");
				}
			}
		}		
		// Same expected list as the other tests: [1, 4, 5, 6, 8] in row order.
		Assert.assertEquals("comparing records after delete :", recordsExpected, persistedRecords);
	}
}
