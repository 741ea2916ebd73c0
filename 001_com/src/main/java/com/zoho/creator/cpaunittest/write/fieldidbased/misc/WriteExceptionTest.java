/*
 * JUnit 5 tests that check how the write API rejects invalid operations. Each test builds Record
 * and RecordSet objects for the forms inherited through WriteMeta and may persist them through the
 * unit-test QueryManager context. It then asserts that one specific call throws
 * DataValidationException, LimitationException, DataProcessRuntimeException or
 * ConcurrentModificationException. Form ids, field ids, form objects and clearAllFormData come
 * from the superclass, and the shared writeHelper fills records with default values before they
 * are added or persisted. All form data is cleared before and after every test, so no test sees
 * records left by another. Several tests match message substrings, which makes those exception
 * texts part of what is checked.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.misc;

import static org.junit.jupiter.api.Assertions.assertThrows;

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

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Extends WriteMeta to reach its form and field identifiers and its data-clearing routine; the
 * only state of its own is the static helper.
 */
public class WriteExceptionTest extends WriteMeta {

	private static WriteTestFormHelper writeHelper;

	@BeforeAll
	public static void init() {
		// Uses the helper's singleton instance rather than building one, so every caller of
		// INSTANCE shares the same helper object.
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	/**
	 * Clearing before each test matters for tests that fix customer ids such as 1 to 10 or 1 to
	 * 20, which would otherwise meet rows from earlier runs.
	 */
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}

	@AfterEach
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}
	
	/**
	 * Setting a list of two state records on the branch's state lookup must fail; the later tests
	 * treat this lookup as single-select.
	 */
	@Test
	public void listOfObjectForNonMultiSelectField() throws Exception {
		Record branch1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch1, branchForm);
		branch1.set(branchNameId, "Chinnasalem");
		Record state1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state1, stateForm);
		state1.set(stateNameId, "TamilNadu");
		Record state2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state2, stateForm);
		state2.set(stateNameId, "Kerala");
		List<Object> stateList = new ArrayList<>();
		stateList.add(state1);
		stateList.add(state2);
		// Only this set call is inside the lambda, so the earlier set calls with text values must
		// succeed for the test to reach the assertion.
		assertThrows(DataValidationException.class, ()->branch1.set(branchStateLookUpId, stateList));

	}
	
	/**
	 * Expects the record link field to refuse a value given through set, here 0L on a record with
	 * no other values filled.
	 */
	@Test
	public void setRecordLinkId() throws Exception {
		Record cus1 = Record.getInstance(customerFormId);
		assertThrows(DataValidationException.class,()-> cus1.set(customerRecordLinkId,0l));
	}
	
	/**
	 * Covers updating a record after it was queued for deletion but before that deletion is
	 * persisted.
	 */
	@Test
	public void updateDelRecord() throws Exception {
		Record customer = Record.getInstance(customerFormId);
		customer.set(customerIdId,1l);
		writeHelper.fillDefaultValues(customer, customerForm);
		RecordSet recordSet = RecordSet.getInstance(customerFormId);
		recordSet.addRecord(customer);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		// No persist follows deleteRecord, so the deletion is still pending when the update is
		// attempted.
		recordSet.deleteRecord(customer);
		// The id change from 1 to 555 happens outside the lambda, so set must succeed on a record
		// pending deletion; only updateRecord is expected to throw.
		customer.set(customerIdId, 555l);
		
		assertThrows(DataValidationException.class, ()->recordSet.updateRecord(customer));
	}
	
	/**
	 * Same setup as updateDelRecord, but the pending-delete record is offered back to addRecord
	 * instead of updateRecord.
	 */
	@Test
	public void addDelRecord() throws Exception {
		Record customer = Record.getInstance(customerFormId);
		customer.set(customerIdId,1l);
		writeHelper.fillDefaultValues(customer, customerForm);
		RecordSet recordSet = RecordSet.getInstance(customerFormId);
		recordSet.addRecord(customer);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		recordSet.deleteRecord(customer);
		customer.set(customerIdId, 555l);
		
		assertThrows(DataValidationException.class, ()->recordSet.addRecord(customer));
	}
	
	/**
	 * Like addDelRecord without the id changes: the record keeps whatever the defaults gave it,
	 * and re-adding it after a pending delete must still fail.
	 */
	@Test
	public void addRecordToBeDeletedInAddRecordOperation() throws Exception{
		Record cusRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusRecord, customerForm);
		RecordSet wrSet = RecordSet.getInstance(customerFormId);
		wrSet.addRecord(cusRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrSet);
		wrSet.deleteRecord(cusRecord);
		assertThrows(DataValidationException.class, ()-> wrSet.addRecord(cusRecord));
	}
	
	/**
	 * The list mixes a raw Long with a record of the loan form; the exception is expected on set,
	 * so at least one element must be refused as a value for the customer's account subform.
	 */
	@Test
	public void inValidRecordInAddValueBASERECORDDOESNOTBELONGTORECORDSET() throws Exception {
		Record loanrec = Record.getInstance(loanFormId);
		// Defaults are filled from loanInLineSubForm, the same pairing the other loan tests use
		// for loan records.
		writeHelper.fillDefaultValues(loanrec, loanInLineSubForm);
		Record cus = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus, customerForm);
		List<Object> list = new ArrayList<>();
		list.add(213423l);
		list.add(loanrec);
		assertThrows(DataValidationException.class, () -> cus.set(customerAccountSubFormId, list));
	}
	
	/**
	 * Expects the auto-number field to refuse 15L even though the account number set just before
	 * succeeded.
	 */
	@Test
	public void setAutoNumber() throws Exception{
		Record acc1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc1, accountForm);
		acc1.set(accountNoId, 123l);
		assertThrows(DataValidationException.class, ()-> acc1.set(accAutoNumberId, 15l));
	}
	
	@Test
	public void setFormulaField() throws Exception {
		Record acc1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc1, accountForm);
		acc1.set(accountNoId, 123l);
		Exception expectedException = assertThrows(DataValidationException.class, ()-> acc1.set(accountMaturityAmountId, 15l));
		// The check is a substring match, so the exception text must keep this exact phrase,
		// including FORMULA_FIELD in capitals.
		Assertions.assertTrue(expectedException.getMessage().contains("Value to FORMULA_FIELD should not be set"));
		
	}
	
	/**
	 * Both calls sit in one lambda: the assertion passes as soon as either throws, and the message
	 * check then requires the non-value-field text. If the name field throws first, the address
	 * call never runs.
	 */
	@Test
	public void setValueFields() {
		Record cus = Record.getInstance(customerFormId);
		Exception expectedException = assertThrows(DataValidationException.class, () -> {
			cus.set(customerNameId, null);
			cus.set(customerAddressId, null);
		});
		String expectedMessage = "Value to Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be set";
		Assertions.assertTrue(expectedException.getMessage().contains(expectedMessage));
	}
	
	/**
	 * The state record is filled but never persisted or set on the branch, and removeValue on the
	 * state lookup must still be refused.
	 */
	@Test
	public void removeValueSingleSelect() throws Exception {
		Record staterec1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(staterec1, stateForm);
		Record branchrec1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchrec1, branchForm);
		assertThrows(DataValidationException.class, ()-> branchrec1.removeValue(branchStateLookUpId, staterec1));
	}
	
	/**
	 * Counterpart of removeValueSingleSelect that uses addValue on the same lookup and records.
	 */
	@Test
	public void addValueSingleSelect() throws Exception {
		Record staterec1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(staterec1, stateForm);
		Record branchrec1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchrec1, branchForm);
		assertThrows(DataValidationException.class, ()-> branchrec1.addValue(branchStateLookUpId, staterec1));
	}
	
	@Test
	public void updateBeforeInsertForNewRecordsTest() {
		// The branch record has no values and was never added to wrs0, so updateRecord is asked to
		// update something the set has never held.
		Record branch = Record.getInstance(branchFormId);
		// wrs0 RecordSet is not persisted
		RecordSet wrs0 = RecordSet.getInstance(branchFormId);
		assertThrows(DataValidationException.class, ()-> wrs0.updateRecord(branch));
	}
	
	/**
	 * Checks that adding to a fetched RecordSet after iteration has started invalidates its
	 * iterator.
	 */
	@Test
	public void addRecordWhileIterateOverRecordSet() throws Exception {
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		for (int i = 1; i <= 10; i++) {
			Record record = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(record, customerForm);
			record.set(customerIdId, (long) i);
			wrs0.addRecord(record);
		}
		// Ten customers with ids 1 to 10 are persisted, then read back through a new query, so
		// wrs1 is a fetched set rather than the one that wrote them.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// Only the customer id field is selected; the test needs rows to iterate, not their
		// values.
		rq.addSelectField(FormFieldSet.getInstance(customerIdId));
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iterator = wrs1.getRecords();
		// Trace: temp is tested before it is incremented, so next() runs for temp 1 through 6 and
		// the loop breaks on the sixth call, when 6 > 5. Six of the ten fetched entries are
		// consumed.
		int temp = 1, breakk = 5;
		while (iterator.hasNext()) {
			iterator.next();
			if (temp++ > breakk) {
				break;
			}
		}
		// The empty new customer record is added to wrs1, not wrs0, so it is the set being
		// iterated that changes.
		wrs1.addRecord(Record.getInstance(customerFormId));
		// The check runs only when the iterator still has entries; with fewer than seven fetched
		// entries it is skipped.
		if(iterator.hasNext()){
			// Only next() is wrapped, so hasNext() on the line above must still return normally
			// after the add.
			assertThrows(ConcurrentModificationException.class, iterator::next);
		}
	}
	
	/**
	 * Unlike the add test, the whole loop is inside the lambda, so the exception may come from
	 * hasNext or next on any later turn.
	 */
	@Test
	public void deleteRecordWhileIterateOverRecordSet() throws Exception {
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		for (int i = 1; i <= 10; i++) {
			Record record = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(record, customerForm);
			record.set(customerIdId, (long) i);
			wrs0.addRecord(record);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(customerIdId));
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iterator = wrs1.getRecords();
		assertThrows(ConcurrentModificationException.class, () -> {
			int temp = 1, breakk = 5;
			while (iterator.hasNext()) {
				Optional<Record> o = iterator.next();
				// Empty entries are skipped without touching the counter, so only present records
				// count toward the limit of five.
				if (!o.isPresent()) {
					continue;
				}
				// The first present record is deleted on the first turn, since 1 is not > 5, so
				// the following iterator call is expected to throw. If five deletions pass without
				// it, the loop breaks and assertThrows fails.
				if (temp++ > breakk) {
					break;
				}
				wrs1.deleteRecord(o.get());
			}
		});
	}
	
	@Test 
	public void setNullInAddrecordOperation() {
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		// assertThrows fails if any other exception type, such as a NullPointerException, comes
		// out of addRecord(null).
		assertThrows(DataValidationException.class, ()-> wrs.addRecord(null));
	}
	
	@Test
	public void setNullInAddValueOperation() {
		Record cus = Record.getInstance(customerFormId);
		// A null value to addValue on the account subform must be reported as a validation error.
		assertThrows(DataValidationException.class, () -> cus.addValue(customerAccountSubFormId, null));
	}
	
	@Test
	public void addExistingRecordInAddRecordOperation() throws Exception{
		Record cusRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cusRecord, customerForm);
		RecordSet wrSet = RecordSet.getInstance(customerFormId);
		wrSet.addRecord(cusRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrSet);
		// The record is added, persisted and offered to the same set again with no change or
		// delete in between.
		assertThrows(DataValidationException.class, ()-> wrSet.addRecord(cusRecord));
	}
	
	@Disabled("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void nullRecordInstanceInUpdateRecordOperation() throws Exception{
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);
		wrs.addRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		Record nullRecord = null;
		assertThrows(DataValidationException.class,()-> wrs.updateRecord(nullRecord));
	}
	
	/**
	 * Same sequence as the first part of updateDelRecord, but with no field changed before the
	 * update.
	 */
	@Test
	public void updateRecordWhichIsGoingToBeDeletedTest() throws Exception{
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		Record customer  = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customer, customerForm);
		wrs.addRecord(customer);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		wrs.deleteRecord(customer);
		assertThrows(DataValidationException.class, ()-> wrs.updateRecord(customer));
		
	}
	
	@Test
	public void updateNewRecordInstanceBeforePersistingRecordSetTest() throws Exception{
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);		
		wrs.addRecord(loan);
		// The loan record was only added and never persisted, so it is still new; changing its
		// account number does not make it eligible for updateRecord.
		loan.set(loanAccountNoId, 1l);
		assertThrows(DataValidationException.class, ()->wrs.updateRecord(loan));
	}
	
	@Test
	public void updateRecordWhichIsDeleted() throws Exception{
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		Record customer  = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customer, customerForm);
		wrs.addRecord(customer);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		wrs.deleteRecord(customer);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);			//persisting the wrs which contains 'Deleted' records
		// Here the deletion was persisted, so the record is gone from storage rather than pending.
		assertThrows(DataValidationException.class, () -> wrs.updateRecord(customer));
	}
	
	@Disabled("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void nullRecordInstanceInDeleteRecordOperationTest() throws Exception{
		RecordSet rs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);
		rs.addRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
		assertThrows(DataValidationException.class, ()-> rs.deleteRecord(null));
	}
		
	@Test
	public void deletingARecordWhichIsSetToUpdate() throws Exception{
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		Record customer  = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customer, customerForm);
		wrs.addRecord(customer);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		customer.set(customerNationalityId, "Indian");
		// This update is expected to succeed; it is outside the lambda, so a failure here would
		// error the test instead of satisfying it.
		wrs.updateRecord(customer);
		// A record already queued for update in this set cannot then be queued for deletion in the
		// same set.
		assertThrows(DataValidationException.class, ()-> wrs.deleteRecord(customer));
	}

	@Test
	public void deletingANewRecord() throws Exception{
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);
		wrs.addRecord(loan);
		// Delete is refused for a record the set holds only as an unpersisted insert.
		assertThrows(DataValidationException.class, ()-> wrs.deleteRecord(loan));
	}

	@Test
	public void deletingADeletedRecord() throws Exception{
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		Record customer  = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customer, customerForm);
		wrs.addRecord(customer);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		wrs.deleteRecord(customer);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		// A second delete, after the first one was persisted, must fail.
		assertThrows(DataValidationException.class, ()->wrs.deleteRecord(customer));
	}
	
	@Test
	public void deleteRecordInUnRelatedRecordSet() throws Exception{
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		Record customer  = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(customer, customerForm);
		wrs.addRecord(customer);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		RecordSet loan = RecordSet.getInstance(loanFormId);
		// The customer was persisted through its own set and is now offered to an empty RecordSet
		// of the loan form.
		assertThrows(DataValidationException.class, ()-> loan.deleteRecord(customer));
		
	}
	
	@Test
	public void emptyListInSetValueMethodTest() {
		Record cus = Record.getInstance(customerFormId);
		List<Object> list = new ArrayList<>();
		// An empty list is refused by set; the message check keeps this case apart from the
		// collection-element case below.
		Exception expectedException =assertThrows(DataValidationException.class, () -> cus.set(customerAccountSubFormId, list));
		Assertions.assertTrue(expectedException.getMessage().contains("List<Object> should not be EMPTY for Set method"));
	}
	
	@Test
	public void collectionValueInValueListInSetMethod() {
		List<Object> list = new ArrayList<>();
		list.add(23232323l);
		// The nested ArrayList is the element the expected message points to; the Long comes first
		// so the list itself is not empty.
		list.add(new ArrayList<Object>()); 
		Record cus = Record.getInstance(customerFormId);
		Exception expectedException =assertThrows(DataValidationException.class,() -> cus.set(customerAccountSubFormId, list));
		Assertions.assertTrue(expectedException.getMessage().contains("Value should not be an instance of Collection for Set method"));
	}
	
	@Test
	public void moreThanOneValueInSingleSelectFieldSetMethod() {
		List<Object> list = new ArrayList<>();
		// Two null elements keep the values themselves out of the test; only the count of two
		// separates this from a single value.
		list.add(null);
		list.add(null);
		Record branchRecord = Record.getInstance(branchFormId);
		assertThrows(DataValidationException.class, () -> branchRecord.set(branchStateLookUpId, list));
	}
	
	@Test
	public void setUnRelatedRecordInSetMethod() {
		
		Record state = Record.getInstance(stateFormId);
		Record branchRecord = Record.getInstance(branchFormId);
		// The state record is empty; the expected message names the related record store, so the
		// check concerns which form the record belongs to.
		Exception expectedException =assertThrows(DataValidationException.class, () -> branchRecord.set(branchAccountBiDirLookUpId, state));
		String expectedMessage = "Invalid Record instance (does not belong to related Record Store) was set as value in set/addValue/removeValue method";
		Assertions.assertTrue(expectedException.getMessage().contains(expectedMessage));
		
	}
	
	@Test
	public void recordToBeDeletedInSetValueMethod() throws Exception {
		Record stateRecord = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord, stateForm);
		RecordSet wrs0 = RecordSet.getInstance(stateFormId);
		wrs0.addRecord(stateRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		// No persist follows, so the state record is pending deletion; compare
		// deleteRecordInSetValueMethodTest, where persisting changes the message from "to be
		// deleted" to "Deleted".
		wrs0.deleteRecord(stateRecord);
		Record branch = Record.getInstance(branchFormId);
		Exception expectedException =assertThrows(DataValidationException.class, () -> branch.set(branchStateLookUpId, stateRecord));
		Assertions.assertTrue(expectedException.getMessage().contains("Record to be deleted can not be set/added/removed as related record"));
	}
	
	@Test
	public void deleteRecordInSetValueMethodTest() throws Exception {
		Record stateRecord = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord, stateForm);
		RecordSet wrs0 = RecordSet.getInstance(stateFormId);
		wrs0.addRecord(stateRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		wrs0.deleteRecord(stateRecord);
		// This second persist applies the deletion, the only difference from the previous test and
		// the reason for the different message.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		Record branch = Record.getInstance(branchFormId);
		Exception expectedException = assertThrows(DataValidationException.class, () -> branch.set(branchStateLookUpId, stateRecord));
		Assertions.assertTrue(expectedException.getMessage().contains("Deleted record can not be set/added/removed as related record"));
	}
	
	@Test
	public void setRecordAsValueForNonRelatedFieldsTest() {
		Record state = Record.getInstance(stateFormId);
		Record branchRecord = Record.getInstance(branchFormId);
		// A Record given to a plain text field must fail with a message naming the Record
		// interface's fully qualified class name.
		Exception expectedException =assertThrows(DataValidationException.class, () -> branchRecord.set(branchNameId, state));
		String expectedMessage = "Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a non related field in Set method";
		Assertions.assertTrue(expectedException.getMessage().contains(expectedMessage));
	}
	
	@Test
	public void nullInAddValueMethod() {
		Record cus = Record.getInstance(customerFormId);
		assertThrows(DataValidationException.class, () -> cus.addValue(customerAccountSubFormId, null));
	}
	
	@Test
	public void addValueNonMultiSelect() throws Exception {
		Record state = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state, stateForm);
		state.set(stateIdId, 1l);
		state.set(stateNameId, "TamilNadu");
		Record branch = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch, branchForm);
		branch.set(branchIdId, 1l);
		branch.set(branchNameId, "Chinnasalem");
		// Both records are filled and given id 1, yet addValue on the single-select state lookup
		// must still fail, so the failure does not depend on missing values.
		assertThrows(DataValidationException.class, () -> branch.addValue(branchStateLookUpId, state));
	}
	
	@Test
	public void collectionInstanceInAddValueMethodTest() {
		List<Object> list = new ArrayList<>();
		Record cus = Record.getInstance(customerFormId);
		// An empty ArrayList is a Collection instance, and addValue must refuse it as a validation
		// error.
		assertThrows(DataValidationException.class, () -> cus.addValue(customerAccountSubFormId, list));
	}
	
	@Test
	public void inValidRecordInstanceInSetValueMethodTest() {
		Record state = Record.getInstance(stateFormId);
		Record branchRecord = Record.getInstance(branchFormId);
		Exception expectedException =assertThrows(DataValidationException.class, () -> branchRecord.set(branchAccountBiDirLookUpId, state));
		String expectedMessage = "Invalid Record instance (does not belong to related Record Store) was set as value in set/addValue/removeValue method";
		Assertions.assertTrue(expectedException.getMessage().contains(expectedMessage));
	}
	
	@Test
	public void inValidRecodInstanceInAddValueMethodTest() {
		Record cus = Record.getInstance(customerFormId);
		// A record of the branch form offered to the customer's account subform must be refused.
		assertThrows(DataValidationException.class, () -> cus.addValue(customerAccountSubFormId, Record.getInstance(branchFormId)));
	}
	
	@Test
	public void recordToBeDeletedInAddValueMethodTest() throws Exception {
		Record account = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account, accountForm);
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		wrs0.deleteRecord(account);
		Record cusRecord = Record.getInstance(customerFormId);
		// The account record is pending deletion and is given to addValue on a customer record
		// that is otherwise empty.
		assertThrows(DataValidationException.class, () -> cusRecord.addValue(customerAccountSubFormId, account));
	}
	
	@Test
	public void deletedRecordInAddValueOperation() throws Exception{
		Record account = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account, accountForm);
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		wrs0.deleteRecord(account);
		// Persisting after deleteRecord makes the account deleted in storage, the counterpart of
		// the previous test.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		Record cusRecord = Record.getInstance(customerFormId);
		assertThrows(DataValidationException.class, () -> cusRecord.addValue(customerAccountSubFormId, account));
	}
	
	@Test
	public void nullInRemoveValueMethod() {
		Record cus = Record.getInstance(customerFormId);
		// Null passed to removeValue must fail in the same way as null passed to addValue.
		assertThrows(DataValidationException.class, () -> cus.removeValue(customerAccountSubFormId, null));
	}
	
	@Test
	public void removeValueNonMultiSelect() throws Exception {
		Record state = Record.getInstance(stateFormId);
		state.set(stateIdId, 1l);
		state.set(stateNameId, "TamilNadu");
		Record branch = Record.getInstance(branchFormId);
		branch.set(branchIdId, 1l);
		branch.set(branchNameId, "Chinnasalem");
		// Unlike addValueNonMultiSelect, neither record gets default values here; removeValue on
		// the single-select lookup must fail regardless.
		assertThrows(DataValidationException.class, () -> branch.removeValue(branchStateLookUpId, state));
	}
	
	@Test
	public void collectionInstanceInRemoveValueMethodTest() {		
		List<Object> list = new ArrayList<>();
		Record cus = Record.getInstance(customerFormId);
		// An empty ArrayList is a Collection instance, and removeValue must refuse it just as
		// addValue does.
		assertThrows(DataValidationException.class, () -> cus.removeValue(customerAccountSubFormId, list));
	}
	
	@Test
	public void inValidRecodInstanceInRemoveValueMethodTest() {
		Record cus = Record.getInstance(customerFormId);
		// A record of the branch form offered to removeValue on the customer's account subform
		// must be refused.
		assertThrows(DataValidationException.class, () ->cus.removeValue(customerAccountSubFormId, Record.getInstance(branchFormId)));
	}
	
	@Test
	public void recordToBeDeletedInRemoveValueMethodTest() throws Exception {
		Record account = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account, accountForm);
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		wrs0.deleteRecord(account);
		Record cusRecord = Record.getInstance(customerFormId);
		// The account is pending deletion because no persist followed deleteRecord.
		assertThrows(DataValidationException.class,()-> cusRecord.removeValue(customerAccountSubFormId, account));
	}
	
	@Test
	public void deletedRecordInRemoveValueOperation() throws Exception {
		Record account = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account, accountForm);
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		wrs0.deleteRecord(account);
		// Persisting after deleteRecord makes this the deleted-in-storage counterpart of the
		// previous test.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		Record cusRecord = Record.getInstance(customerFormId);
		assertThrows(DataValidationException.class,()->cusRecord.removeValue(customerAccountSubFormId, account));
	}
	
	@Test
	public void unRelatedCriteriaInDeleteSubroutineTest() {
		// The criteria filters the branch id field with IN {1, 3, 5} but is handed to delete for
		// the customer form, so its field does not belong to the target form.
		FieldCriteria fc = new FieldCriteria(
				FormField.getInstance(branchIdId), 
				new Long[] {1l,3l,5l}, 
				BasicFieldOperator.IN);
		// The delete call itself must fail; the stores were cleared before the test, so no row
		// could match even if it went through.
		assertThrows(
				DataValidationException.class,
				()-> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(customerFormId, fc));
	}
	
	@Test
	public void exceedingInsertLevelInInsertTest() throws Exception {
		// Builds a chain of lookups from dummy to state to branch to account to customer, one link
		// per level as the trailing markers count, and expects addRecord of the outermost customer
		// to hit the depth limit.
		Record dummy = Record.getInstance(dummyForm.getFormId());			//[0] level
		writeHelper.fillDefaultValues(dummy, dummyForm);
		Record state = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state, stateForm);					//[1] level
		state.set(stateDummyLookUpId, dummy);
		Record brn = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(brn, branchForm);						//[2] level
		brn.set(branchStateLookUpId, state);
		Record acc = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc, accountForm);					//[3] level
		acc.set(accountBranchLookUpId, brn);
		Record cus = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus, customerForm);					//[4] level
		// The account record is set directly on the subform field, so the whole chain is reached
		// through this customer.
		cus.set(customerAccountSubFormId, acc);							
		RecordSet wrs = RecordSet.getInstance(customerFormId);				//[5] level
		assertThrows(
				LimitationException.class, 
				()-> wrs.addRecord(cus));
	}
	
	@Test
	public void exceedingInsertLevelInUpdateTest() throws Exception {
		Record dummy = Record.getInstance(dummyForm.getFormId());
		writeHelper.fillDefaultValues(dummy, dummyForm);					//[0] level
		Record state = Record.getInstance(stateFormId);						
		writeHelper.fillDefaultValues(state, stateForm);					//[1] level
		state.set(stateDummyLookUpId, dummy);
		Record brn = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(brn, branchForm);						//[2] level
		brn.set(branchStateLookUpId, state);
		Record acc = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc, accountForm);					//[3] level
		acc.set(accountBranchLookUpId, brn);
		Record cus = Record.getInstance(customerFormId);					//[4] level
		writeHelper.fillDefaultValues(cus, customerForm);							
		RecordSet wrs = RecordSet.getInstance(customerFormId);				//[5] level
		// The customer is added and persisted while it has no link, so this insert stays within
		// the limit.
		wrs.addRecord(cus);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		// The chain is attached only after persisting, so the depth limit must be enforced on
		// updateRecord as well as on addRecord.
		cus.set(customerAccountSubFormId, acc);
		assertThrows(
				LimitationException.class, 
				()-> wrs.updateRecord(cus));
	}
	
	
	@Test
	public void notInvokingPersistInBulkLoaderUpdates() throws Exception {
		RecordSet cusSet = RecordSet.getInstance(customerFormId);
		// Twenty customers with ids 1 to 20 are persisted so the batched read below has rows
		// beyond its first batch.
		for (int i = 1; i <= 20; i++){
			Record cusRecord = Record.getInstance(customerFormId);
			 cusRecord.set(customerIdId, (long)i);
			writeHelper.fillDefaultValues(cusRecord, customerForm);
			cusSet.addRecord(cusRecord);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusSet);
		RecordQuery bulkQuery = RecordQuery.getInstance(customerFormId);			//BULK RecordQuery
		// The batch size argument makes this a batched read whose later batches come through
		// fillNextBatch.
		RecordSet bulkSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(bulkQuery,
				CPAEnums.BatchSize.ONE);
		Iterator<Optional<Record>> iterator = bulkSet.getRecords();
		// get() assumes the first entry is present; an empty Optional would throw
		// NoSuchElementException and error the test.
		Record rec = iterator.next().get();
		// The update to id 0L is queued but never persisted; fetching the next batch while it is
		// pending must raise DataProcessRuntimeException.
		rec.set(customerIdId, 0l);
		bulkSet.updateRecord(rec);
		assertThrows(DataProcessRuntimeException.class, ()-> bulkSet.fillNextBatch());
	}
	
	@Test
	public void catchConcurrentModificationExceptionAtAddRecordWhileIteratingTest() throws Exception{
		Record stateRecord1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord1, stateForm);
		stateRecord1.set(stateNameId, "1");
		
		Record stateRecord2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord2, stateForm);
		stateRecord2.set(stateNameId, "2");
		
		Record stateRecord3 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord3, stateForm);
		stateRecord3.set(stateNameId, "3");
		
		RecordSet writeRecordSet =RecordSet.getInstance(stateFormId);
		
		writeRecordSet.addRecord(stateRecord1);
		writeRecordSet.addRecord(stateRecord2);
		writeRecordSet.addRecord(stateRecord3);
		// Three state records named 1, 2 and 3 are persisted, then re-read through a fresh query
		// so the iterated set is a fetched one.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(writeRecordSet);
		
		RecordQuery recordQuery = RecordQuery.getInstance(stateFormId);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();

		// Each present entry adds a new state record named 4 to the set being iterated; the first
		// add should make the next hasNext or next call throw, and either call satisfies the
		// assertion.
		Exception expectedException = assertThrows(ConcurrentModificationException.class, ()-> {
			while(iterator.hasNext()) {
				Optional<Record> optionalRecord = iterator.next();
				
				if(optionalRecord.isPresent()) {
					Record newRecord = Record.getInstance(stateFormId);
					writeHelper.fillDefaultValues(newRecord, stateForm);
					newRecord.set(stateNameId, "4");
					recordSet.addRecord(newRecord);
					
				}
			}
		});
		// Adds and deletes during iteration are expected to share this one message, which the next
		// test checks too.
		Assertions.assertTrue(expectedException.getMessage().contains("Record was added/deleted to RecordSet while iterating over the RecordSet"));
		
	}
	
	@Test
	public void catchConcurrentModificationExceptionAtDeleteRecordWhileIteratingTest() throws Exception{
		Record stateRecord1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord1, stateForm);
		stateRecord1.set(stateNameId, "1");
		
		Record stateRecord2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord2, stateForm);
		stateRecord2.set(stateNameId, "2");
		
		Record stateRecord3 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord3, stateForm);
		stateRecord3.set(stateNameId, "3");
		
		RecordSet writeRecordSet =RecordSet.getInstance(stateFormId);
		
		writeRecordSet.addRecord(stateRecord1);
		writeRecordSet.addRecord(stateRecord2);
		writeRecordSet.addRecord(stateRecord3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(writeRecordSet);
		
		RecordQuery recordQuery = RecordQuery.getInstance(stateFormId);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		
		// Deletes each present record from the set being iterated; with three records, the
		// exception must come before the loop ends, otherwise assertThrows fails.
		Exception expectedException = assertThrows(ConcurrentModificationException.class, () -> {
			while(iterator.hasNext()) {
				Optional<Record> optionalRecord = iterator.next();
				
				if(optionalRecord.isPresent()) {
					recordSet.deleteRecord(optionalRecord.get());;
				}
			}
		});
		String expectedMessage = "Record was added/deleted to RecordSet while iterating over the RecordSet";
		Assertions.assertTrue(expectedException.getMessage().contains("Record was added/deleted to RecordSet while iterating over the RecordSet"));
	}
}
