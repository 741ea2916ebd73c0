/*
 * Tests for record deletion through RecordSet and QueryManager in the CPA_UNITTEST data context.
 * Each active test persists ten records numbered 1 to 10 and reads them back through a
 * RecordQuery. It passes the records numbered 2, 3, 7, 9 and 10 to deleteRecord on a RecordSet,
 * persists that set, and reads again expecting exactly 1, 4, 5, 6 and 8. The tests differ in which
 * RecordSet carries the deletions: the one that was queried, a new empty one, or one from a
 * different query. Some tests also check that lookup targets (branch, state) survive, or that
 * inline subform rows are removed along with their parent. Form data is cleared before and after
 * every test, so no test depends on rows left by another.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.delete;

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
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class DeleteRecordTest extends WriteMeta {
	/**
	 * Shared by all tests and assigned once in init; it supplies default field values and the
	 * default component ids used to build every select list below.
	 */
	private static WriteTestFormHelper writeHelper;
	@BeforeAll
	public static void init() {
		writeHelper=WriteTestFormHelper.INSTANCE;
	}

	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		// Clearing first makes the expected lists exact, because any leftover account, branch or
		// state rows would show up in the read-back and the ordered list comparisons would fail.
		clearAllFormData();
	}
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		// Clearing again after the test means the next test starts empty even if this one failed
		// midway.
		clearAllFormData();
	}


	//simple delete test case....
	@Test
	public void simpleDeleteTest1() throws Exception {
		// Any Exception becomes Assertions.fail with its text. assertEquals and fail throw
		// AssertionFailedError, which is an Error rather than an Exception, so a real assertion
		// failure passes through this catch unchanged.
		try {
			// All ten accounts are buffered in one RecordSet and written by the single
			// persistRecordSet call after the loop.
			RecordSet wrs0=RecordSet.getInstance(accountFormId);

			for (int i = 1; i <=10; i++) {
				Record account=Record.getInstance(accountFormId);
				writeHelper.fillDefaultValues(account, accountForm);
				// The (long) cast stores a Long, which is what the later (Long) cast and
				// recordsToDelete.contains comparisons expect.
				account.set(accountNoId, (long) i);//using accountNumberFieldID
				wrs0.addRecord(account);
			}
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

			// Worked example: removing 2, 3, 7, 9 and 10 from 1..10 leaves recordsExpected as [1,
			// 4, 5, 6, 8], built in ascending order.
			List<Long> recordsToDelete =new ArrayList<>(Arrays.asList(2L,3L,7L,9L,10L));
			List<Long> recordsExpected=new ArrayList<>();
			for (int i = 1; i <= 10; i++) {
				Long temp=(long) i;
				if(!recordsToDelete.contains(temp)) {
					recordsExpected.add(temp);
				}
			}

			RecordQuery rq1=RecordQuery.getInstance(accountFormId);
			// assertEquals compares lists element by element, so the rows read back must arrive in
			// the same ascending order as recordsExpected; the query's sort setting is relied on
			// for that.
			rq1.setDBSortOrder(true);
			// accountNoId must be in the select list because each row is matched and reported by
			// getValue(accountNoId).
			rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId)));
			RecordSet deleteSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
			Iterator<Optional<Record>> iter=deleteSet.getRecords();
			// Matching records are gathered first and handed to deleteRecord only after iteration
			// ends, so deleteSet is not changed while its own iterator is still in use.
			List<Record> deleteRecords=new ArrayList<>();
			while(iter.hasNext()) {
				Optional<Record> optionalRecord =iter.next();
				if(optionalRecord.isPresent()) {
					Record temp = optionalRecord.get();
					Long accNo=(Long) temp.getValue(accountNoId);
					if(recordsToDelete.contains(accNo)) {
						deleteRecords.add(temp);
					}
				}
			}
			Iterator<Record> deleteIterator=deleteRecords.iterator();
			while(deleteIterator.hasNext()) {
				deleteSet.deleteRecord(deleteIterator.next());
			}
			// The deletions reach storage only through this persist of the same set the records
			// were read from.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(deleteSet);

			// Reusing rq1 gives the read-back the same fields and ordering as the set the
			// deletions came from.
			RecordSet readSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
			Iterator<Optional<Record>> readIterator=readSet.getRecords();
			List<Long> persistedRecords=new ArrayList<>();
			while(readIterator.hasNext()) {
				Optional<Record> optionalRecord =readIterator.next();
				if(optionalRecord.isPresent()) {
					Record accTemp=optionalRecord.get();
					// The (long) cast unboxes the value, so a null account number throws here and
					// is reported by the catch as an exception failure.
					persistedRecords.add((long)accTemp.getValue(accountNoId));
				}
			}

			Assertions.assertEquals(recordsExpected, persistedRecords,"comparing records after delete :");

		}catch (Exception ex) {
			Assertions.fail("some exception: "+ex);
		}

	}

	@Test
	public void deleteWithSameRecordSetTest() throws Exception {
		// The branch name is the marker later used to prove each surviving account still resolves
		// its branch lookup.
		String branchNameString="Kallai";

		// The same branch record object becomes the lookup value of all ten accounts below, so
		// every account points at branch 12.
		Record branchrec=Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchrec, branchForm);
		branchrec.set(branchIdId,12L);
		branchrec.set(branchNameId, branchNameString);

		RecordSet wrs0=RecordSet.getInstance(accountFormId);

		for (int i = 1; i <=10; i++) {
			Record accrec=Record.getInstance(accountFormId);
			writeHelper.fillDefaultValues(accrec, accountForm);
			accrec.set(accountNoId, (long) i);//using accountNumberFieldID
			accrec.set(accountBalanceId,new Double("212.34"));
			accrec.set(accountInterestRateId, new Double("0.56"));
			accrec.set(accountBranchLookUpId, branchrec);
			wrs0.addRecord(accrec);

		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		List<Long> recordsToDelete =new ArrayList<>(Arrays.asList(2L,3L,7L,9L,10L));
		List<Long> recordsExpected=new ArrayList<>();
		for (int i = 1; i <= 10; i++) {
			Long temp=(long) i;
			if(!recordsToDelete.contains(temp)) {
				recordsExpected.add(temp);
			}
		}
		List<Record> deleteRecords=new ArrayList<>();
		RecordQuery rq=RecordQuery.getInstance(accountFormId);
		// The branch lookup field is selected here so that getDisplayValue can read it from the
		// same query after the delete.
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accountBranchLookUpId)));
		rq.setDBSortOrder(true);
		RecordSet deleteSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter=deleteSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord =iter.next();
			if(optionalRecord.isPresent()) {
				Record temp = optionalRecord.get();
				Long accNo=(Long) temp.getValue(accountNoId);
				if(recordsToDelete.contains(accNo)) {
					deleteRecords.add(temp);
				}
			}
		}
		Iterator<Record> deleteIterator=deleteRecords.iterator();
		while(deleteIterator.hasNext()) {
			deleteSet.deleteRecord(deleteIterator.next());
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(deleteSet);

		// This test has no try/catch, so any exception from here on escapes the method and the
		// test reports an error rather than an assertion failure.
		RecordSet readSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> readIterator=readSet.getRecords();
		List<Long> persistedRecords=new ArrayList<>();
		while(readIterator.hasNext()) {
			Optional<Record> optionalRecord =readIterator.next();
			if(optionalRecord.isPresent()) {
				Record accTemp=optionalRecord.get();
				// The lookup's display value must equal the branch name for every remaining
				// account. A different name fails the test, and a null display value throws on
				// equals.
				String branchName=(String) accTemp.getDisplayValue(accountBranchLookUpId);
				if(branchName.equals(branchNameString)) {
					persistedRecords.add((long)accTemp.getValue(accountNoId));
				}
				else {
					Assertions.fail("seems like some related records are also deleted, while deleting base records....");
				}
			}
		}

		Assertions.assertEquals(recordsExpected, persistedRecords,"comparing records after delete :");
	}

	//checks that deleting records doesn't delete the records they are related to.
	@Test
	public void deleteTestForLossOfUnWantedRelationsTest() throws Exception {
		try {
			// The set is for the branch form. Each branch i carries a new state record i through
			// its lookup, so ten states are written with the ten branches.
			RecordSet wrs0=RecordSet.getInstance(branchFormId);

			for (int i = 1; i <=10; i++) {
				Record stateRecord =Record.getInstance(stateFormId);
				writeHelper.fillDefaultValues(stateRecord, stateForm);
				stateRecord.set(stateIdId, (long) i);
				Record branchRecord=Record.getInstance(branchFormId);
				writeHelper.fillDefaultValues(branchRecord, branchForm);
				branchRecord.set(branchIdId,(long)i);
				branchRecord.set(branchStateLookUpId, stateRecord);
				wrs0.addRecord(branchRecord);
			}
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

			List<Long> recordsToDelete =new ArrayList<>(Arrays.asList(2L,3L,7L,9L,10L));
			List<Long> recordsExpected=new ArrayList<>();
			for (int i = 1; i <= 10; i++) {
				Long temp=(long) i;
				if(!recordsToDelete.contains(temp)) {
					recordsExpected.add(temp);
				}
			}

			RecordQuery rq1=RecordQuery.getInstance(branchFormId);
			rq1.setDBSortOrder(true);
			rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(branchForm),branchIdId)));
			RecordSet deleteSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
			Iterator<Optional<Record>> iter=deleteSet.getRecords();
			List<Record> deleteRecords=new ArrayList<>();
			while(iter.hasNext()) {
				Optional<Record> optionalRecord =iter.next();
				if(optionalRecord.isPresent()) {
					Record temp = optionalRecord.get();
					// Despite its name, accNo holds the branch id here.
					Long accNo=(Long) temp.getValue(branchIdId);
					if(recordsToDelete.contains(accNo)) {
						deleteRecords.add(temp);
					}
				}
			}
			Iterator<Record> deleteIterator=deleteRecords.iterator();
			while(deleteIterator.hasNext()) {
				deleteSet.deleteRecord(deleteIterator.next());
			}
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(deleteSet);

			RecordSet readSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
			Iterator<Optional<Record>> readIterator=readSet.getRecords();
			List<Long> persistedRecords=new ArrayList<>();
			while(readIterator.hasNext()) {
				Optional<Record> optionalRecord =readIterator.next();
				if(optionalRecord.isPresent()) {
					Record accTemp=optionalRecord.get();
					persistedRecords.add((long)accTemp.getValue(branchIdId));
				}
			}
			//Checking whether related records are lost during delete!
			if(recordsExpected.equals(persistedRecords)) {
				// The state check runs only when the branch ids already match; otherwise the else
				// branch fails with both lists for comparison.
				try {
					// Only stateIdId is selected, read in ascending order, and all ten states
					// 1..10 are expected because deleting branches must leave their lookup targets
					// in place.
					RecordQuery rq10=RecordQuery.getInstance(stateFormId);
					rq10.setDBSortOrder(true);
					rq10.addSelectField(FormFieldSet.getInstance(stateIdId));
					RecordSet dummy=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq10);
					Iterator<Optional<Record>> iterator = dummy.getRecords();
					for (int i = 1; i <=10; i++) {
						// If fewer than ten rows come back, or a row is an empty Optional, next()
						// or get() throws NoSuchElementException, which the catch below turns into
						// a failure.
						Record stateRecord =iterator.next().get();
						Long tempStateid=(Long) stateRecord.getValue(stateIdId);
						Long temp=(long) i;
						// Example: if state 2 were removed, the second row would hold 3, and the
						// message would name 2 as the record lost.
						if(!tempStateid.equals(temp))
							throw new Exception("seems like this record:"+temp+" is deleted unwantedly");
					}
				}catch (Exception ex) {
					// This catch also traps the Exception thrown just above. Its Assertions.fail
					// is an Error, so the outer catch(Exception) does not wrap it again.
					Assertions.fail("seems like some related records also deleted unwantedly: Got this message as exception:"+ex);
				}
			}
			else {
				Assertions.fail("some records are not deleted properly"+recordsExpected+"---"+persistedRecords);
			}

		}catch (Exception ex) {
			Assertions.fail("some exception: "+ex);
		}

	}//end of Test_case.

	/**
	 * JUnit skips this test; the annotation's text records the exception that prevents it from
	 * running.
	 */
	@Disabled("DataValidationException: Invalid instance is provided for Text Field")
	@Test//checks that inline subform records are deleted along with their base records.
	public void inLineSubFormAutoDeleteTest() throws Exception {

		RecordSet wrs0=RecordSet.getInstance(customerFormId);
		for (int i = 1; i <=10; i++) {
			Record loanrec=Record.getInstance(loanFormId);
			writeHelper.fillDefaultValues(loanrec, loanInLineSubForm);
			loanrec.set(loanAccountNoId,(long)i);
			Record cusRecord=Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(cusRecord, customerForm);
			cusRecord.set(customerIdId,(long)i);
			cusRecord.set(customerLoanInLineSubFormId, loanrec);
			wrs0.addRecord(cusRecord);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		List<Long> recordsToDelete =new ArrayList<>(Arrays.asList(2L,3L,7L,9L,10L));
		List<Long> recordsExpected=new ArrayList<>();
		for (int i = 1; i <= 10; i++) {
			Long temp=(long) i;
			if(!recordsToDelete.contains(temp)) {
				recordsExpected.add(temp);
			}
		}
		List<Record> deleteRecords=new ArrayList<>();
		RecordQuery rq=RecordQuery.getInstance(customerFormId);
		// Only customerIdId is selected, which is enough to choose the customers to delete.
		rq.addSelectField(FormFieldSet.getInstance(customerIdId));
		rq.setDBSortOrder(true);
		RecordSet deleteRS=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter1=deleteRS.getRecords();
		while(iter1.hasNext()) {
			Optional<Record> optionalRecord=iter1.next();
			if(optionalRecord.isPresent()) {
				Record cusRecord=optionalRecord.get();
				Long cusID=(Long)cusRecord.getValue(customerIdId);
				if(recordsToDelete.contains(cusID)) {
					deleteRecords.add(cusRecord);
				}
			}
		}
		Iterator<Record> delIter=deleteRecords.iterator();
		while(delIter.hasNext()) {
			deleteRS.deleteRecord(delIter.next());
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(deleteRS);

		// This adds the inline subform relationship path and the loan fields to rq itself, so the
		// re-read returns each customer together with its loan record.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerLoanInLineSubFormId),concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm),loanAccountNoId)));
		RecordSet readSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> readItr=readSet.getRecords();
		List<Long> persistedRecords=new ArrayList<>();
		while(readItr.hasNext()) {
			Optional<Record> optionalRecord=readItr.next();
			if(optionalRecord.isPresent()) {
				Record cusRecord=optionalRecord.get();

				Record loanRecord=cusRecord.getRelatedRecord(customerLoanInLineSubFormId);
				if(loanRecord==null) {
					Assertions.fail("seems like some Inline subform records deleted 'mistake'");
				}
				// A customer whose loan number differs from its id is silently left out, and the
				// list comparison below then fails.
				if(cusRecord.getValue(customerIdId).equals(loanRecord.getValue(loanAccountNoId))){
					persistedRecords.add((Long)cusRecord.getValue(customerIdId));
				}
			}
		}
		//comparing the ID values of base forms.....
		if(!recordsExpected.equals(persistedRecords)) {
			Assertions.fail("some base form mentioned to deleted haven't deleted....");
		}

		// The loan form is queried directly to show that loans of deleted customers are gone from
		// storage, not just detached. Only 1, 4, 5, 6 and 8 should remain.
		RecordQuery loanQuery=RecordQuery.getInstance(loanFormId);
		loanQuery.setDBSortOrder(true);
		loanQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm),loanAccountNoId)));
		RecordSet loanRS=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(loanQuery);
		Iterator<Optional<Record>> loanItr=loanRS.getRecords();
		persistedRecords=new ArrayList<>();//same list variable... I reused it!!
		while(loanItr.hasNext()) {
			Optional<Record> optionalRecord=loanItr.next();
			if(optionalRecord.isPresent()) {
				Record record=optionalRecord.get();
				persistedRecords.add((Long)record.getValue(loanAccountNoId));
			}
		}
		if(recordsExpected.equals(persistedRecords)) {
			// This assertion always passes; the real check is the else branch.
			Assertions.assertTrue(true);
		}

		else {
			Assertions.fail("some inline subform records haven't deleted form DB");
		}

	}//end of Test_case.

	//checking the 'deletedRecords' from different type of 'RecordSet'......
	@Test
	public void deleteRecordsWithFreshRecordSetTest() throws Exception {
		String branchNameString="Kallai";

		Record branchrec=Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchrec, branchForm);
		branchrec.set(branchIdId,12L);
		branchrec.set(branchNameId, branchNameString);

		RecordSet recordSet=RecordSet.getInstance(accountFormId);
		for (int i = 1; i <=10; i++) {
			Record accRecord=Record.getInstance(accountFormId);
			writeHelper.fillDefaultValues(accRecord, accountForm);
			accRecord.set(accountNoId, i);
			accRecord.set(accountBalanceId,Double.valueOf("212.34"));
			accRecord.set(accountInterestRateId, Double.valueOf("0.56"));
			accRecord.set(accountBranchLookUpId, branchrec);
			recordSet.addRecord(accRecord);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		List<Long> recordsToDelete =new ArrayList<>(Arrays.asList(2L,3L,7L,9L,10L));
		// The expected ids are written out literally here; they are the same values the other
		// tests derive with a loop.
		List<Long> recordsExpected=new ArrayList<>(Arrays.asList(1L,4L,5L,6L,8L));
		List<Record> deleteRecords=new ArrayList<>();
		RecordQuery recordQuery=RecordQuery.getInstance(accountFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accountBranchLookUpId)));
		recordQuery.setDBSortOrder(true);
		RecordSet deleteSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter=deleteSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord =iter.next();
			if(optionalRecord.isPresent()) {
				Record temp = optionalRecord.get();
				Long accNo=(Long) temp.getValue(accountNoId);
				if(recordsToDelete.contains(accNo)) {
					deleteRecords.add(temp);
				}
			}
		}
		// deleteSet now points at a new, empty account RecordSet. The records chosen from the
		// queried set are passed to a set they did not come from, and the test expects the
		// deletions to be applied anyway.
		deleteSet=RecordSet.getInstance(accountFormId);
		Iterator<Record> deleteIterator=deleteRecords.iterator();
		while(deleteIterator.hasNext()) {
			deleteSet.deleteRecord(deleteIterator.next());
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(deleteSet);

		// The original recordQuery is reused so the read-back includes the branch lookup and keeps
		// the same order.
		RecordSet readSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		List<Long> persistedRecords=new ArrayList<>();
		Iterator<Optional<Record>> readIterator=readSet.getRecords();
		while(readIterator.hasNext()) {
			Optional<Record> optionalRecord=readIterator.next();
			if(optionalRecord.isPresent()) {
				Record accTemp=optionalRecord.get();
				String branchName=(String) accTemp.getDisplayValue(accountBranchLookUpId);
				if(branchName.equals(branchNameString)) {
					persistedRecords.add((long)accTemp.getValue(accountNoId));
				}
				else {
					Assertions.fail("seems like some related records are also deleted, while deleting base records....");
				}
			}
		}
		Assertions.assertEquals(recordsExpected, persistedRecords,"comparing records after delete :");
	}


	//checking the 'deletedRecords' from different type of 'RecordSet'......
	@Test
	public void deleteRecordsWithDifferentRecordSetTest() throws Exception {
		String branchNameString="Kallai";

		Record branchrec=Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchrec, branchForm);
		branchrec.set(branchIdId,12L);
		branchrec.set(branchNameId, branchNameString);

		RecordSet wrs0=RecordSet.getInstance(accountFormId);

		for (int i = 1; i <=10; i++) {
			Record accrec=Record.getInstance(accountFormId);
			writeHelper.fillDefaultValues(accrec, accountForm);
			accrec.set(accountNoId, (long) i);//using accountNumberFieldID
			accrec.set(accountBalanceId,new Double("212.34"));
			accrec.set(accountInterestRateId, new Double("0.56"));
			accrec.set(accountBranchLookUpId, branchrec);
			wrs0.addRecord(accrec);

		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		List<Long> recordsToDelete =new ArrayList<>(Arrays.asList(2L,3L,7L,9L,10L));
		List<Long> recordsExpected=new ArrayList<>();
		for (int i = 1; i <= 10; i++) {
			Long temp=(long) i;
			if(!recordsToDelete.contains(temp)) {
				recordsExpected.add(temp);
			}
		}

		List<Record> deleteRecords=new ArrayList<>();
		RecordQuery rq=RecordQuery.getInstance(accountFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accountBranchLookUpId)));
		rq.setDBSortOrder(true);
		RecordSet deleteSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter=deleteSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord =iter.next();
			if(optionalRecord.isPresent()) {
				Record temp = optionalRecord.get();
				Long accNo=(Long) temp.getValue(accountNoId);
				if(recordsToDelete.contains(accNo)) {
					deleteRecords.add(temp);
				}
			}
		}
		// The iterator is over the independent deleteRecords list, so it stays valid when
		// deleteSet is reassigned on the next lines.
		Iterator<Record> deleteIterator=deleteRecords.iterator();
		// diffQuery has no select fields and no sort setting. Its RecordSet carries deletions for
		// records that came from the set built by rq.
		RecordQuery diffQuery=RecordQuery.getInstance(accountFormId);
		deleteSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(diffQuery);
		while(deleteIterator.hasNext()) {
			deleteSet.deleteRecord(deleteIterator.next());
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(deleteSet);

		// The read-back uses rq rather than diffQuery so it has the account number and branch
		// lookup fields that the loop below reads.
		RecordSet readSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> readIterator=readSet.getRecords();
		List<Long> persistedRecords=new ArrayList<>();
		while(readIterator.hasNext()) {
			Optional<Record> optionalRecord =readIterator.next();
			if(optionalRecord.isPresent()) {
				Record accTemp=optionalRecord.get();
				String branchName=(String) accTemp.getDisplayValue(accountBranchLookUpId);
				if(branchName.equals(branchNameString)) {
					persistedRecords.add((long)accTemp.getValue(accountNoId));
				}
				else {
					Assertions.fail("seems like some related records are also deleted, while deleting base records....");
				}
			}
		}

		Assertions.assertEquals(recordsExpected, persistedRecords,"comparing records after delete :");
	}

}
