/*
 * Drives the write API (Record, RecordSet and QueryManager) into invalid states and checks that
 * each one fails with the expected exception type and, in some tests, the expected message. A
 * typical test builds records for the forms that WriteMeta supplies, fills them through the shared
 * helper, and often persists them under the CPA_UNITTEST data context so that a later add, update,
 * delete or value change meets a record in a known state. Most tests register the expectation on
 * the shared ExpectedException rule before the failing call; the rest use the expected attribute
 * of @Test. Form data is cleared before and after every test, so persisted rows do not carry over
 * between tests.
 */
package com.zoho.creator.cpaunittest.write.misc;

import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;

/**
 * Inherits from WriteMeta the form handles and field ids used throughout, such as branchFormId,
 * stateForm and customerAccountSubFormId.
 */
public class WriteExceptionTest extends WriteMeta {
	/**
	 * Static so that all tests share the one helper set in init; its fillDefaultValues call fills
	 * a fresh record for the given form before the test changes the field it is checking.
	 */
	private static WriteTestFormHelper writeHelper;

	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	/**
	 * Starts with no expectation, so a test that never calls expect fails on any exception. Once
	 * expect is called, the test passes only if some later statement throws a matching exception,
	 * so every expect call must come before the call that should fail.
	 */
	@Rule
	public ExpectedException thrown = ExpectedException.none();

	/**
	 * Runs before every test, and clearDataAfterTest runs after it. The iteration tests count the
	 * records they read back and assume that only their own inserted rows are present.
	 */
	@Before
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}

	@After
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}

	/**
	 * Sets a list of two state records into branchStateLookUpId, which the single-select tests
	 * below also use, so a multi-value list should be rejected.
	 */
	@Test
	public void listOfObjectForNonMultiSelectField() throws Exception {
		thrown.expect(DataValidationException.class);
		Record branch1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch1,branchForm);
		branch1.set(branchNameId, "Chinnasalem");
		Record state1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state1,stateForm);
		state1.set(stateNameId, "TamilNadu");
		Record state2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state2,stateForm);
		state2.set(stateNameId, "Kerala");
		List<Object> stateList = new ArrayList<>();
		stateList.add(state1);
		stateList.add(state2);
		// Nothing follows this call, so the expected exception has to be raised here or earlier.
		branch1.set(branchStateLookUpId, stateList);
	}

	/**
	 * A plain 0L is given to the customer record link field, and the test expects this to be
	 * rejected as an invalid value.
	 */
	@Test
	public void setRecordLinkId() throws Exception {
		thrown.expect(DataValidationException.class);
		Record cus1 = Record.getInstance(customerFormId);
		cus1.set(customerRecordLinkId, 0L);
	}

	/**
	 * Sequence under test: persist the customer, queue it for deletion, change its id from 1 to
	 * 555, then ask the same RecordSet to update it.
	 */
	@Test
	public void updateDelRecord() throws Exception {
		thrown.expect(DataValidationException.class);
		Record customer = Record.getInstance(customerFormId);
		customer.set(customerIdId, 1L);
		writeHelper.fillDefaultValues(customer,customerForm);
		RecordSet recordSet = RecordSet.getInstance(customerFormId);
		recordSet.addRecord(customer);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		recordSet.deleteRecord(customer);
		customer.set(customerIdId, 555L);
		recordSet.updateRecord(customer);
	}

	/**
	 * Same setup as updateDelRecord, except that the record queued for deletion is then passed to
	 * addRecord instead of updateRecord.
	 */
	@Test
	public void addDelRecord() throws Exception {
		thrown.expect(DataValidationException.class);
		Record customer = Record.getInstance(customerFormId);
		customer.set(customerIdId, 1L);
		writeHelper.fillDefaultValues(customer,customerForm);
		RecordSet recordSet = RecordSet.getInstance(customerFormId);
		recordSet.addRecord(customer);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		recordSet.deleteRecord(customer);
		customer.set(customerIdId, 555L);
		recordSet.addRecord(customer);
	}

	/**
	 * Like addDelRecord, but the record is re-added with no field change, so the rejection cannot
	 * depend on a modified value.
	 */
	@Test
	public void addRecordToBeDeletedInAddRecordOperation() throws Exception {
		thrown.expect(DataValidationException.class);
		Record cusRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusRecord,customerForm);
		RecordSet wrSet = RecordSet.getInstance(customerFormId);
		wrSet.addRecord(cusRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrSet);
		wrSet.deleteRecord(cusRecord);
		wrSet.addRecord(cusRecord);
	}

	/**
	 * The list mixes a raw id (213423L) with a record built for the loan form and filled with the
	 * loan sub-form's defaults, and sets both into the customer's account sub-form field.
	 */
	@Test
	public void inValidRecordInAddValueBASERECORDDOESNOTBELONGTORECORDSET() throws Exception {
		thrown.expect(DataValidationException.class);
		Record loanrec = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loanrec,loanInLineSubForm);
		Record cus = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus,customerForm);
		List<Object> list = new ArrayList<>();
		list.add(213423L);
		list.add(loanrec);
		cus.set(customerAccountSubFormId, list);
	}

	/**
	 * accAutoNumberId is set directly, which the test expects to be refused. The accountNoId
	 * assignment before it is an ordinary value change.
	 */
	@Test
	public void setAutoNumber() throws Exception {
		thrown.expect(DataValidationException.class);
		Record acc1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc1,accountForm);
		acc1.set(accountNoId, 123L);
		acc1.set(accAutoNumberId, 15L);
	}

	/**
	 * accountMaturityAmountId is treated here as a formula field, so assigning it is expected to
	 * fail with the quoted message.
	 */
	@Test
	public void setFormulaField() throws Exception {
		thrown.expect(DataValidationException.class);
		thrown.expectMessage("Value to FORMULA_FIELD should not be set");
		Record acc1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc1,accountForm);
		acc1.set(accountNoId, 123L);
		acc1.set(accountMaturityAmountId, 15L);
	}

	/**
	 * Even null is refused for name and address fields, because the rule rejects any value on
	 * non-value fields. The first set call is therefore enough to trigger the exception.
	 */
	@Test
	public void setValueFields() throws Exception {
		thrown.expect(DataValidationException.class);
		thrown.expectMessage("Value to Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be set");
		Record cus = Record.getInstance(customerFormId);
		cus.set(customerNameId, null);
		cus.set(customerAddressId, null);
	}

	/**
	 * removeValue is meant for multi-value fields, so calling it on the single-select state lookup
	 * should fail whatever record is passed.
	 */
	@Test
	public void removeValueSingleSelect() throws Exception {
		thrown.expect(DataValidationException.class);
		Record staterec1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(staterec1,stateForm);
		Record branchrec1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchrec1,branchForm);
		branchrec1.removeValue(branchStateLookUpId, staterec1);
	}

	/**
	 * The addValue counterpart of removeValueSingleSelect, on the same single-select lookup.
	 */
	@Test
	public void addValueSingleSelect() throws Exception {
		thrown.expect(DataValidationException.class);
		Record staterec1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(staterec1,stateForm);
		Record branchrec1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchrec1,branchForm);
		branchrec1.addValue(branchStateLookUpId, staterec1);
	}

	/**
	 * The branch was never added or persisted, so the RecordSet has nothing it can update.
	 */
	@Test
	public void updateBeforeInsertForNewRecordsTest() throws Exception {
		thrown.expect(DataValidationException.class);
		Record branch = Record.getInstance(branchFormId);
		RecordSet wrs0 = RecordSet.getInstance(branchFormId);
		wrs0.updateRecord(branch);
	}

	/**
	 * Mutating a RecordSet after an iterator has been taken from it must make the iterator fail on
	 * its next use.
	 */
	@Test
	public void addRecordWhileIterateOverRecordSet() throws Exception {
		thrown.expect(ConcurrentModificationException.class);
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		for(int i=1; i<=10; i++) {
			Record record = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(record,customerForm);
			record.set(customerIdId, new Long(i));
			wrs0.addRecord(record);
		}
		// Persists ten customers with ids 1 to 10, then reads them back through a query that
		// selects only the id field.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(customerIdId));
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iterator = wrs1.getRecords();
		// temp counts calls to next: on calls 1 to 5, temp++ > 5 is false; on call 6, temp is 6
		// and the loop breaks. The iterator has then consumed six records and, with ten rows,
		// still has four left.
		int temp = 1;
		int breakk = 5;
		while(iterator.hasNext()) {
			iterator.next();
			if(temp++ > breakk) {
				break;
			}
		}
		// This add happens while the iterator is partly consumed, so the hasNext or next calls in
		// the loop below are where the exception is expected.
		wrs1.addRecord(Record.getInstance(customerFormId));
		while(iterator.hasNext()) {
			iterator.next();
		}

	}

	/**
	 * Empty Optionals are skipped before temp is incremented, so only present records are counted.
	 * Present records 1 to 5 are deleted, and the sixth present record breaks the loop without
	 * being deleted.
	 */
	@Test
	public void deleteRecordWhileIterateOverRecordSet() throws Exception {
		thrown.expect(ConcurrentModificationException.class);
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		for(int i=1; i<=10; i++) {
			Record record = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(record,customerForm);
			record.set(customerIdId, new Long(i));
			wrs0.addRecord(record);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(customerIdId));
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iterator = wrs1.getRecords();
		int temp = 1;
		int breakk = 5;
		while(iterator.hasNext()) {
			Optional<Record> optionalRecord=iterator.next();
			if(!optionalRecord.isPresent()){
				continue;
			}
			if(temp++ > breakk) {
				break;
			}
			// The rule passes on the first ConcurrentModificationException after expect. This test
			// therefore accepts the exception whether it comes from the next() call after this
			// first delete or from the add and loop further down.
			wrs1.deleteRecord(optionalRecord.get());
		}
		wrs1.addRecord(Record.getInstance(customerFormId));
		while(iterator.hasNext()) {
			iterator.next();
		}

	}

	/**
	 * addRecord is given null directly, and the test expects a validation error rather than the
	 * record set accepting it.
	 */
	@Test
	public void setNullInAddrecordOperation() throws Exception {
		thrown.expect(DataValidationException.class);
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		wrs.addRecord(null);
	}

	/**
	 * addValue is given a null value for the account sub-form field.
	 */
	@Test
	public void setNullInAddValueOperation() throws Exception {
		thrown.expect(DataValidationException.class);
		Record cus = Record.getInstance(customerFormId);
		cus.addValue(customerAccountSubFormId, null);
	}

	/**
	 * The record is already persisted through this same RecordSet, so adding it a second time is
	 * expected to be rejected.
	 */
	@Test
	public void addExistingRecordInAddRecordOperation() throws Exception {
		thrown.expect(DataValidationException.class);
		Record cusRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusRecord,customerForm);

		RecordSet wrSet = RecordSet.getInstance(customerFormId);
		wrSet.addRecord(cusRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrSet);
		wrSet.addRecord(cusRecord);
	}

	@Ignore("DataValidationException: Invalid instance is provided for Text Field") 
	@Test
	public void nullRecordInstanceInUpdateRecordOperation() throws Exception {
		thrown.expect(DataValidationException.class);
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan,loanInLineSubForm);
		wrs.addRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		Record nullRecord = null;
		wrs.updateRecord(nullRecord);
	}

	/**
	 * The loan record is persisted, then queued for deletion but not yet persisted again, and then
	 * sent to updateRecord on the same set.
	 */
	@Test
	public void updateRecordWhichIsGoingToBeDeletedTest() throws Exception {
		thrown.expect(DataValidationException.class);
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan,loanInLineSubForm);
		wrs.addRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		wrs.deleteRecord(loan);
		wrs.updateRecord(loan);
	}

	/**
	 * The loan is only added to the set, never persisted. Updating a record that is still pending
	 * insertion is expected to fail.
	 */
	@Test
	public void updateNewRecordInstanceBeforePersistingRecordSetTest() throws Exception {
		thrown.expect(DataValidationException.class);
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan,loanInLineSubForm);
		wrs.addRecord(loan);
		loan.set(loanAccountNoId, 1L);
		wrs.updateRecord(loan);
	}

	/**
	 * Unlike updateRecordWhichIsGoingToBeDeletedTest, the deletion is persisted before the update,
	 * so the record is fully deleted at the time of the update.
	 */
	@Test
	public void updateRecordWhichIsDeleted() throws Exception {
		thrown.expect(DataValidationException.class);
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan,loanInLineSubForm);
		wrs.addRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		wrs.deleteRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		wrs.updateRecord(loan);
	}

	@Ignore("DataValidationException: Invalid instance is provided for Text Field") 
	@Test
	public void nullRecordInstanceInDeleteRecordOperationTest() throws Exception {
		thrown.expect(DataValidationException.class);
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan,loanInLineSubForm);
		wrs.addRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		loan=null;
		wrs.deleteRecord(loan);
	}

	/**
	 * Order matters here: persist, change a field, queue an update, then try to delete the same
	 * record while its update is still pending.
	 */
	@Test
	public void deletingARecordWhichIsSetToUpdate() throws Exception {
		thrown.expect(DataValidationException.class);
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan,loanInLineSubForm);
		wrs.addRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		loan.set(loanAccountNoId, 1L);
		wrs.updateRecord(loan);
		wrs.deleteRecord(loan);
	}

	/**
	 * The record is deleted while still pending insertion, before any persist.
	 */
	@Test
	public void deletingANewRecord() throws Exception {
		thrown.expect(DataValidationException.class);
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan,loanInLineSubForm);
		wrs.addRecord(loan);
		wrs.deleteRecord(loan);
	}

	/**
	 * Both deletions are persisted in turn, so the second deleteRecord targets a record that has
	 * already been removed.
	 */
	@Test
	public void deletingADeletedRecord() throws Exception {
		thrown.expect(DataValidationException.class);
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan,loanInLineSubForm);
		wrs.addRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		wrs.deleteRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		wrs.deleteRecord(loan);
	}

	/**
	 * The loan record was persisted through a loan-form set, but the delete is attempted through a
	 * set created for the customer form.
	 */
	@Test
	public void deleteRecordInUnRelatedRecordSet() throws Exception {
		thrown.expect(DataValidationException.class);
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan,loanInLineSubForm);
		wrs.addRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		RecordSet cus = RecordSet.getInstance(customerFormId);
		cus.deleteRecord(loan);
	}

	/**
	 * The expected message shows that set accepts a list but refuses one with no elements.
	 */
	@Test
	public void emptyListInSetValueMethodTest() throws Exception {
		thrown.expect(DataValidationException.class);
		thrown.expectMessage("List<Object> should not be EMPTY for Set method");
		Record cus = Record.getInstance(customerFormId);
		List<Object> list = new ArrayList<>();
		cus.set(customerAccountSubFormId, list);
	}

	/**
	 * A list whose second element is itself a collection; nesting is refused even though the first
	 * element, a plain id, would be acceptable.
	 */
	@Test
	public void collectionValueInValueListInSetMethod() throws Exception {
		thrown.expect(DataValidationException.class);
		thrown.expectMessage("Value should not be an instance of Collection for Set method");
		List<Object> list = new ArrayList<>();
		list.add(23232323L);
		list.add(new ArrayList<>());
		Record cus = Record.getInstance(customerFormId);
		cus.set(customerAccountSubFormId, list);
	}

	/**
	 * With the expected attribute, JUnit checks for the exception across the whole method body,
	 * not only after an expect call. Two nulls are more values than a single-select field takes.
	 */
	@Test (expected = DataValidationException.class)
	public void moreThanOneValueInSingleSelectFieldSetMethod() throws Exception {
		List<Object> list = new ArrayList<>();
		list.add(null);
		list.add(null);
		Record branchRecord = Record.getInstance(branchFormId);
		branchRecord.set(branchStateLookUpId, list);
	}

	/**
	 * A state record is set into the branch's account lookup, whose related form is not the state
	 * form.
	 */
	@Test
	public void setUnRelatedRecordInSetMethod() throws Exception {
		thrown.expect(DataValidationException.class);
		thrown.expectMessage("Invalid Record instance (does not belong to related Record Store) was set as value in set/addValue/removeValue method");
		Record state = Record.getInstance(stateFormId);
		Record branchRecord = Record.getInstance(branchFormId);
		branchRecord.set(branchAccountBiDirLookUpId, state);
	}

	/**
	 * Compared with deleteRecordInSetValueMethodTest, the deletion here is queued but not
	 * persisted. The two cases are reported with different messages: "to be deleted" versus
	 * "Deleted".
	 */
	@Test
	public void recordToBeDeletedInSetValueMethod() throws Exception {
		thrown.expect(DataValidationException.class);
		thrown.expectMessage("Record to be deleted can not be set/added/removed as related record");
		Record stateRecord = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord,stateForm);
		RecordSet wrs0 = RecordSet.getInstance(stateFormId);
		wrs0.addRecord(stateRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		wrs0.deleteRecord(stateRecord);
		Record branch = Record.getInstance(branchFormId);
		branch.set(branchStateLookUpId,stateRecord);
	}

	/**
	 * The deletion is persisted before the record is used as a lookup value, which yields the
	 * "Deleted record" message.
	 */
	@Test
	public void deleteRecordInSetValueMethodTest() throws Exception {
		thrown.expect(DataValidationException.class);
		thrown.expectMessage("Deleted record can not be set/added/removed as related record");
		Record stateRecord = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord,stateForm);
		RecordSet wrs0 = RecordSet.getInstance(stateFormId);
		wrs0.addRecord(stateRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		wrs0.deleteRecord(stateRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		Record branch = Record.getInstance(branchFormId);
		branch.set(branchStateLookUpId, stateRecord);
	}

	/**
	 * branchNameId is not a relation field, so a Record value is refused with a message that names
	 * the Record interface.
	 */
	@Test
	public void setRecordAsValueForNonRelatedFieldsTest() throws Exception {
		thrown.expect(DataValidationException.class);
		thrown.expectMessage("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a non related field in Set method");
		Record state = Record.getInstance(stateFormId);
		Record branchRecord = Record.getInstance(branchFormId);
		branchRecord.set(branchNameId, state);
	}

	/**
	 * Same call as setNullInAddValueOperation, checked with the expected attribute instead of the
	 * rule.
	 */
	@Test(expected = DataValidationException.class)
	public void nullInAddValueMethod() throws Exception {
		Record cus = Record.getInstance(customerFormId);
		cus.addValue(customerAccountSubFormId, null);
	}

	/**
	 * Both records carry ids and names, so the only fault left for addValue to report is the
	 * single-select target field.
	 */
	@Test(expected = DataValidationException.class)
	public void addValueNonMultiSelect() throws Exception {
		Record state = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state,stateForm);
		state.set(stateIdId, 1L);
		state.set(stateNameId, "TamilNadu");
		Record branch = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch,branchForm);
		branch.set(branchIdId, 1L);
		branch.set(branchNameId, "Chinnasalem");
		branch.addValue(branchStateLookUpId, state);
	}

	/**
	 * An empty list is passed to addValue, which is expected to refuse a collection as the value.
	 */
	@Test(expected = DataValidationException.class)
	public void collectionInstanceInAddValueMethodTest() throws Exception {
		List<Object> list = new ArrayList<>();
		Record cus = Record.getInstance(customerFormId);
		cus.addValue(customerAccountSubFormId, list);
	}

	@Test
	public void inValidRecordInstanceInSetValueMethodTest() throws Exception {
		thrown.expect(DataValidationException.class);
		thrown.expectMessage("Invalid Record instance (does not belong to related Record Store) was set as value in set/addValue/removeValue method");
		Record state = Record.getInstance(stateFormId);
		Record branchRecord = Record.getInstance(branchFormId);
		branchRecord.set(branchAccountBiDirLookUpId, state);
	}

	/**
	 * A branch record is offered to the customer's account sub-form, whose related form is the
	 * account form.
	 */
	@Test(expected = DataValidationException.class)
	public void inValidRecodInstanceInAddValueMethodTest() throws Exception {
		Record cus = Record.getInstance(customerFormId);
		cus.addValue(customerAccountSubFormId, Record.getInstance(branchFormId));
	}

	/**
	 * The account record is only queued for deletion when it is added as a related value.
	 */
	@Test(expected = DataValidationException.class)
	public void recordToBeDeletedInAddValueMethodTest() throws Exception {
		Record account = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account,accountForm);
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		wrs0.deleteRecord(account);
		Record cusRecord = Record.getInstance(customerFormId);
		cusRecord.addValue(customerAccountSubFormId, account);
	}

	/**
	 * Same as recordToBeDeletedInAddValueMethodTest, except that the deletion is persisted first.
	 */
	@Test(expected = DataValidationException.class)
	public void deletedRecordInAddValueOperation() throws Exception {
		Record account = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account,accountForm);
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		wrs0.deleteRecord(account);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		Record cusRecord = Record.getInstance(customerFormId);
		cusRecord.addValue(customerAccountSubFormId, account);
	}

	/**
	 * The removeValue tests from here to deletedRecordInRemoveValueOperation repeat the addValue
	 * cases above: null, single-select target, collection, unrelated record, record pending
	 * deletion, and deleted record.
	 */
	@Test(expected = DataValidationException.class)
	public void nullInRemoveValueMethod() throws Exception {
		Record cus = Record.getInstance(customerFormId);
		cus.removeValue(customerAccountSubFormId, null);
	}

	/**
	 * Unlike addValueNonMultiSelect, neither record is filled with defaults. Only ids and names
	 * are set before removeValue is called on the single-select lookup.
	 */
	@Test(expected = DataValidationException.class)
	public void removeValueNonMultiSelect() throws Exception {
		Record state = Record.getInstance(stateFormId);
		state.set(stateIdId, 1L);
		state.set(stateNameId, "TamilNadu");
		Record branch = Record.getInstance(branchFormId);
		branch.set(branchIdId, 1L);
		branch.set(branchNameId, "Chinnasalem");
		branch.removeValue(branchStateLookUpId, state);
	}

	@Test(expected = DataValidationException.class)
	public void collectionInstanceInRemoveValueMethodTest() throws Exception {
		List<Object> list = new ArrayList<>();
		Record cus = Record.getInstance(customerFormId);
		cus.removeValue(customerAccountSubFormId, list);
	}

	@Test(expected = DataValidationException.class)
	public void inValidRecodInstanceInRemoveValueMethodTest() throws Exception {
		Record cus = Record.getInstance(customerFormId);
		cus.removeValue(customerAccountSubFormId, Record.getInstance(branchFormId));
	}

	@Test(expected = DataValidationException.class)
	public void recordToBeDeletedInRemoveValueMethodTest() throws Exception {
		Record account = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account,accountForm);
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		wrs0.deleteRecord(account);
		Record cusRecord = Record.getInstance(customerFormId);
		cusRecord.removeValue(customerAccountSubFormId, account);
	}

	@Test(expected = DataValidationException.class)
	public void deletedRecordInRemoveValueOperation() throws Exception {
		Record account = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account,accountForm);
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		wrs0.deleteRecord(account);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		Record cusRecord = Record.getInstance(customerFormId);
		cusRecord.removeValue(customerAccountSubFormId, account);
	}

	/**
	 * The criteria filter on a branch-form field (branch id IN 1, 3, 5), but the delete targets
	 * the customer form, so the criteria do not belong to that form.
	 */
	@Test
	public void unRelatedCriteriaInDeleteSubroutineTest() throws Exception {
		thrown.expect(DataValidationException.class);
		FieldCriteria fc = new FieldCriteria(FormField.getInstance(branchIdId), new Long[]{1L, 3L, 5L} , BasicFieldOperator.IN);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(customerFormId, fc);
	}

	/**
	 * Builds a chain of five new records, customer → account → branch → state → dummy, none of
	 * them persisted. Persisting the customer would insert the whole chain at once, and that
	 * nesting depth is expected to exceed a limit.
	 */
	@Test
	public void exceedingInsertLevelInInsertTest() throws Exception {
		thrown.expect(LimitationException.class);
		Record dummy = Record.getInstance(dummyForm.getFormId());
		writeHelper.fillDefaultValues(dummy,dummyForm);
		Record state = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state,stateForm);
		state.set(stateDummyLookUpId, dummy);
		Record brn = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(brn,branchForm);
		brn.set(branchStateLookUpId, state);
		Record acc = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc,accountForm);
		acc.set(accountBranchLookUpId, brn);
		Record cus = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus,customerForm);
		cus.set(customerAccountSubFormId, acc);
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		wrs.addRecord(cus);
		// This persist is where LimitationException is expected; the set calls above only link the
		// records together.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
	}

	/**
	 * Same chain as exceedingInsertLevelInInsertTest, but the customer is persisted first on its
	 * own. The deep chain is attached afterwards, so the limit is checked on the update path.
	 */
	@Test
	public void exceedingInsertLevelInUpdateTest() throws Exception {
		thrown.expect(LimitationException.class);
		Record dummy = Record.getInstance(dummyForm.getFormId());
		writeHelper.fillDefaultValues(dummy,dummyForm);
		Record state = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state,stateForm);
		state.set(stateDummyLookUpId, dummy);
		Record brn = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(brn,branchForm);
		brn.set(branchStateLookUpId, state);
		Record acc = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc,accountForm);
		acc.set(accountBranchLookUpId, brn);
		Record cus = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus,customerForm);
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		wrs.addRecord(cus);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		cus.set(customerAccountSubFormId, acc);
		wrs.updateRecord(cus);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
	} 

	/**
	 * The query is read with batch size ONE, so the iterator holds only the first of the 20
	 * customers. An update is queued on that record, and fillNextBatch is then called without
	 * persisting it first, which is expected to raise DataProcessRuntimeException.
	 */
	@Test(expected = DataProcessRuntimeException.class)
	public void notInvokingPersistInBulkLoaderUpdates() throws Exception {
		RecordSet cusSet = RecordSet.getInstance(customerFormId);
		for(int i=1;i<=20;i++) {
			Record cusRecord = Record.getInstance(customerFormId);
			cusRecord.set(customerIdId, new Long(i));
			writeHelper.fillDefaultValues(cusRecord,customerForm);
			cusSet.addRecord(cusRecord);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusSet);
		RecordQuery bulkQuery = RecordQuery.getInstance(customerFormId);
		RecordSet bulkSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(bulkQuery, CPAEnums.BatchSize.ONE);
		Iterator<Optional<Record>> iterator = bulkSet.getRecords();
		Record rec = iterator.next().get();
		rec.set(customerIdId, new Long(0));
		bulkSet.updateRecord(rec);
		bulkSet.fillNextBatch();
	}

	/**
	 * Three state records are persisted and read back. A new record is added on the first present
	 * element, so the next hasNext or next call is expected to fail with the quoted message.
	 */
	@Test
	public void catchConcurrentModificationExceptionAtAddRecordWhileIteratingTest() throws Exception{
		thrown.expect(ConcurrentModificationException.class);
		thrown.expectMessage("Record was added/deleted to RecordSet while iterating over the RecordSet");
		Record stateRecord1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord1,stateForm);
		stateRecord1.set(stateNameId, "1");
		Record stateRecord2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord2,stateForm);
		stateRecord2.set(stateNameId, "2");
		Record stateRecord3 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord3,stateForm);
		stateRecord3.set(stateNameId, "3");
		RecordSet writeRecordSet = RecordSet.getInstance(stateFormId);
		writeRecordSet.addRecord(stateRecord1);
		writeRecordSet.addRecord(stateRecord2);
		writeRecordSet.addRecord(stateRecord3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(writeRecordSet);

		RecordQuery recordQuery = RecordQuery.getInstance(stateFormId);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while(iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent()) {
				Record newRecord = Record.getInstance(stateFormId);
				writeHelper.fillDefaultValues(newRecord,stateForm);
				newRecord.set(stateNameId, "4");
				recordSet.addRecord(newRecord);
			}
		}
		// This persist is reached only if the iteration never fails. The rule would then report
		// the test as failed, since the expected exception was not thrown.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

	}

	/**
	 * The delete counterpart of the test above: removing the current record from the set while
	 * iterating is expected to fail with the same message.
	 */
	@Test
	public void catchConcurrentModificationExceptionAtDeleteRecordWhileIteratingTest() throws Exception{
		thrown.expect(ConcurrentModificationException.class);
		thrown.expectMessage("Record was added/deleted to RecordSet while iterating over the RecordSet");
		Record stateRecord1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord1,stateForm);
		stateRecord1.set(stateNameId, "1");
		Record stateRecord2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord2,stateForm);
		stateRecord2.set(stateNameId, "2");
		Record stateRecord3 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord3,stateForm);
		stateRecord3.set(stateNameId, "3");
		RecordSet writeRecordSet = RecordSet.getInstance(stateFormId);
		writeRecordSet.addRecord(stateRecord1);
		writeRecordSet.addRecord(stateRecord2);
		writeRecordSet.addRecord(stateRecord3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(writeRecordSet);

		RecordQuery recordQuery = RecordQuery.getInstance(stateFormId);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while(iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent()) {
				recordSet.deleteRecord(optionalRecord.get());
			}
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

	}
}
