/*
 * Checks that the record write API rejects invalid operations by throwing the expected exception
 * type, and for some cases the expected message or error code. Each test builds Record instances
 * over a FormRecordStore, fills them with default values through the shared helper, and usually
 * groups them in a RecordSet. Many tests persist through QueryManager in the CPA_UNITTEST context
 * before making the bad call. Several tests depend on a record's lifecycle: pending insert after
 * addRecord, existing after a persist, pending delete after deleteRecord, and deleted after a
 * second persist. Form data is wiped before and after every test, so each one starts from empty
 * forms.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.misc;

import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.exception.LimitationException.InternalErrorCode;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.DataOrigin;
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
 * Form ids, field ids and form metadata such as customerFormId, branchStateLookUpId and stateForm
 * are not declared here, so they come from WriteMeta, as does clearAllFormData.
 */
public class WriteExceptionTest extends WriteMeta {

	/**
	 * Static so the one helper reference is shared by every test in the class; it is assigned once
	 * in init.
	 */
	private static WriteTestFormHelper writeHelper;

	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	/**
	 * Tests such as addRecordWhileIterateOverRecordSet persist rows and then query the whole form.
	 * Rows left over from an earlier test would change how many records those queries return, so
	 * the forms are emptied first.
	 */
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}

	/**
	 * Emptying again afterwards means later test classes that use the same forms also start from
	 * no rows.
	 */
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}

	/**
	 * The branch-to-state lookup is used as a single-select field throughout this class. Two valid
	 * state records placed in a List must still fail validation at set time, before anything is
	 * persisted.
	 */
	@Test
	public void listOfObjectForNonMultiSelectField() throws Exception {
		Record branch1 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch1, branchForm);
		branch1.set(branchNameId, "Chinnasalem");
		Record state1 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state1, stateForm);
		state1.set(stateNameId, "TamilNadu");
		Record state2 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state2, stateForm);
		state2.set(stateNameId, "Kerala");
		List<Object> stateList = new ArrayList<Object>();
		stateList.add(state1);
		stateList.add(state2);

		Assertions.assertThrows(DataValidationException.class, () -> branch1.set(branchStateLookUpId, stateList));
	}

	@Test
	public void setRecordLinkId() throws Exception {
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		// A record link value of 0L is rejected at set time. The record is fresh and unfilled, so
		// no persist or RecordSet is involved.
		Assertions.assertThrows(DataValidationException.class, () -> cus1.set(customerRecordLinkId, 0L));
	}

	@Test
	public void updateDelRecord() throws Exception {
		Record customer = Record.getInstance(new FormRecordStore(customerFormId));
		customer.set(customerIdId, 1L);
		writeHelper.fillDefaultValues(customer, customerForm);
		RecordSet recordSet = RecordSet.getInstance(customerFormId);
		recordSet.addRecord(customer);
		// After this persist the customer is an existing record, which is the precondition
		// deleteRecord needs. The deletingANewRecord test shows that deleteRecord rejects a record
		// still pending insert.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		// Without a second persist, deleteRecord only queues the record for deletion. The
		// updateRecord call below therefore targets a record pending delete, and changing the id
		// to 555 does not make it acceptable.
		recordSet.deleteRecord(customer);
		customer.set(customerIdId, 555L);
		Assertions.assertThrows(DataValidationException.class, () -> recordSet.updateRecord(customer));
	}

	@Test
	public void addDelRecord() throws Exception {
		Record customer = Record.getInstance(new FormRecordStore(customerFormId));
		customer.set(customerIdId, 1L);
		writeHelper.fillDefaultValues(customer, customerForm);
		RecordSet recordSet = RecordSet.getInstance(customerFormId);
		recordSet.addRecord(customer);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		recordSet.deleteRecord(customer);
		customer.set(customerIdId, 555L);
		// addRecord must also refuse a record that is queued for deletion in the same set, even
		// after one of its field values has changed.
		Assertions.assertThrows(DataValidationException.class, () -> recordSet.addRecord(customer));
	}

	@Test
	public void addRecordToBeDeletedInAddRecordOperation() throws Exception {
		Record cusRecord = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusRecord, customerForm);
		RecordSet wrSet = RecordSet.getInstance(customerFormId);
		wrSet.addRecord(cusRecord);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrSet);
		wrSet.deleteRecord(cusRecord);
		// Same flow as addDelRecord but with no field change, so the rejection depends only on the
		// pending-delete state and not on a modified value.
		Assertions.assertThrows(DataValidationException.class, () -> wrSet.addRecord(cusRecord));
	}

	@Test
	public void inValidRecordInAddValueBASERECORDDOESNOTBELONGTORECORDSET() throws Exception {
		Record loanrec = Record.getInstance(new FormRecordStore(loanFormId));
		// The record is created over the loan form's store but filled from the loanInLineSubForm
		// metadata; the list then mixes a raw Long id with this Record.
		writeHelper.fillDefaultValues(loanrec, loanInLineSubForm);
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus, customerForm);
		List<Object> list = new ArrayList<Object>();
		list.add(213423L);
		list.add(loanrec);

		// The customer's account subform field is multi-select, so a List is the right shape. The
		// rejection has to come from the list's contents: the Long and the loan record.
		Assertions.assertThrows(DataValidationException.class, () -> cus.set(customerAccountSubFormId, list));
	}

	@Test
	public void setAutoNumber() throws Exception {
		Record acc1 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(acc1, accountForm);
		// The account number is set first, so the record otherwise holds valid values and only the
		// auto-number assignment below is expected to fail.
		acc1.set(accountNoId, 123L);

		Assertions.assertThrows(DataValidationException.class, () -> acc1.set(accAutoNumberId, 15L));
	}

	@Test
	public void setFormulaField() throws Exception {

		Record acc1 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(acc1, accountForm);
		acc1.set(accountNoId, 123L);
		// assertThrows returns the thrown exception, so its message can be checked. contains is
		// used so that extra text around the fixed phrase still passes.
		Exception expectedException = Assertions.assertThrows(DataValidationException.class, () -> acc1.set(accountMaturityAmountId, 15L));
		Assertions.assertTrue(expectedException.getMessage().contains("Value to FORMULA_FIELD should not be set"));
	}

	@Test
	public void setValueFields() {
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));
		// assertThrows stops at the first exception. If setting the name field throws, the address
		// line never runs, so the test passes whichever of the two fields triggers the rule. Null
		// is used because any value is refused for these fields.
		Exception expectedException = Assertions.assertThrows(DataValidationException.class, () -> {
			cus.set(customerNameId, null);
			cus.set(customerAddressId, null);
		});
		String expectedMessage = "Value to Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be set";
		Assertions.assertTrue(expectedException.getMessage().contains(expectedMessage));

	}

	@Test
	public void removeValueSingleSelect() throws Exception {
		Record staterec1 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(staterec1, stateForm);
		Record branchrec1 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branchrec1, branchForm);

		// removeValue on the single-select state lookup is refused even though the state record
		// belongs to the right form. The value helpers are accepted only on multi-select fields in
		// these tests.
		Assertions.assertThrows(DataValidationException.class, () -> branchrec1.removeValue(branchStateLookUpId, staterec1));
	}

	@Test
	public void addValueSingleSelect() throws Exception {
		Record staterec1 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(staterec1, stateForm);
		Record branchrec1 = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branchrec1, branchForm);

		// addValue is refused on the single-select lookup just as removeValue is above.
		Assertions.assertThrows(DataValidationException.class, () -> branchrec1.addValue(branchStateLookUpId, staterec1));
	}

	@Test
	public void updateBeforeInsertForNewRecordsTest() {
		Record branch = Record.getInstance(new FormRecordStore(branchFormId));
		RecordSet wrs0 = RecordSet.getInstance(branchFormId);
		// The branch record was never added or persisted, so updateRecord has no existing record
		// to update and must fail validation.
		Assertions.assertThrows(DataValidationException.class, () -> wrs0.updateRecord(branch));
	}

	@Test
	public void addRecordWhileIterateOverRecordSet() throws Exception {
		// Ten customers with ids 1 to 10 are persisted. Because the forms were cleared first, the
		// query below should return exactly these ten rows.
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		for (int i = 1; i <= 10; i++) {
			Record record = Record.getInstance(new FormRecordStore(customerFormId));
			writeHelper.fillDefaultValues(record, customerForm);
			record.set(customerIdId, (long) i);
			wrs0.addRecord(record);
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// Only the customer id field is selected. The iteration checks below do not depend on any
		// other column.
		rq.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId }));
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iterator = wrs1.getRecords();
		int temp = 1;
		int breakk = 5;
		// temp is compared before it is incremented. Calls with temp 1 to 5 keep going, and the
		// sixth call sees 6 > 5 and breaks. Six records are consumed and four of the ten remain.
		while (iterator.hasNext()) {
			iterator.next();
			if (temp++ > breakk) {
				break;
			}
		}
		// An empty record is added to the set being iterated. This changes the set's contents
		// while the iterator still has records left.
		wrs1.addRecord(Record.getInstance(new FormRecordStore(customerFormId)));
		// The assertion runs only if records remain. hasNext itself must not throw here; the
		// concurrent-modification failure is expected from next.
		if (iterator.hasNext()) {
			Assertions.assertThrows(ConcurrentModificationException.class, iterator::next);
		}
	}

	@Test
	public void deleteRecordWhileIterateOverRecordSet() throws Exception {
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		for (int i = 1; i <= 10; i++) {
			Record record = Record.getInstance(new FormRecordStore(customerFormId));
			writeHelper.fillDefaultValues(record, customerForm);
			record.set(customerIdId, (long) i);
			wrs0.addRecord(record);
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId }));
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iterator = wrs1.getRecords();
		// The whole loop sits inside assertThrows, so the exception may come from either hasNext
		// or next. Empty Optionals are skipped without counting toward the limit.
		Assertions.assertThrows(ConcurrentModificationException.class, () -> {
			int temp = 1;
			int breakk = 5;
			while (iterator.hasNext()) {
				Optional<Record> optionalRecord = iterator.next();
				if (!optionalRecord.isPresent()) {
					continue;
				}
				// Trace: the first present record has temp 1, so it is deleted and temp becomes 2.
				// The following iterator call is expected to throw. The break at temp 6 is reached
				// only if no exception occurs, and then assertThrows fails the test.
				if (temp++ > breakk) {
					break;
				}
				wrs1.deleteRecord(optionalRecord.get());
			}
		});
	}

	@Test
	public void setNullInAddrecordOperation() {
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		// A null record passed to addRecord must surface as a DataValidationException and not some
		// other runtime error.
		Assertions.assertThrows(DataValidationException.class, () -> wrs.addRecord(null));
	}

	@Test
	public void setNullInAddValueOperation() {
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));
		// A null value given to addValue on the multi-select account subform is rejected.
		Assertions.assertThrows(DataValidationException.class, () -> cus.addValue(customerAccountSubFormId, null));
	}


	@Test
	public void addExistingRecordInAddRecordOperation() throws Exception {
		Record cusRecord = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cusRecord, customerForm);
		RecordSet wrSet = RecordSet.getInstance(customerFormId);
		wrSet.addRecord(cusRecord);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrSet);
		// After the persist the same instance is already an existing member of the set. Adding it
		// again must fail instead of queuing a second insert.
		Assertions.assertThrows(DataValidationException.class, () -> wrSet.addRecord(cusRecord));
	}

	@Disabled("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void nullRecordInstanceInUpdateRecordOperation() throws Exception {
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(new FormRecordStore(loanFormId));
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);
		wrs.addRecord(loan);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		Record nullRecord = null;
		Assertions.assertThrows(DataValidationException.class, () -> wrs.updateRecord(nullRecord));
	}

	@Test
	public void updateRecordWhichIsGoingToBeDeletedTest() throws Exception {
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		Record customer = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customer, customerForm);
		wrs.addRecord(customer);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		wrs.deleteRecord(customer);
		// The record was added, persisted and then queued for deletion. An update of a
		// pending-delete record is refused even when no field changed.
		Assertions.assertThrows(DataValidationException.class, () -> wrs.updateRecord(customer));
	}

	@Test
	public void updateNewRecordInstanceBeforePersistingRecordSetTest() throws Exception {
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(new FormRecordStore(loanFormId));
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);
		wrs.addRecord(loan);
		// The loan is still pending insert because the set was never persisted. Changing a field
		// and then calling updateRecord must fail, because update applies only to records that
		// already exist.
		loan.set(loanAccountNoId, 1L);
		Assertions.assertThrows(DataValidationException.class, () -> wrs.updateRecord(loan));
	}

	@Test
	public void updateRecordWhichIsDeleted() throws Exception {
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		Record customer = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customer, customerForm);
		wrs.addRecord(customer);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		wrs.deleteRecord(customer);
		// The second persist carries out the deletion, so the customer is now deleted rather than
		// pending delete, and updateRecord must still refuse it.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		Assertions.assertThrows(DataValidationException.class, () -> wrs.updateRecord(customer));
	}

	@Disabled("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void nullRecordInstanceInDeleteRecordOperationTest() throws Exception {
		RecordSet rs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(new FormRecordStore(loanFormId));
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);
		rs.addRecord(loan);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(rs);
		Assertions.assertThrows(DataValidationException.class, () -> rs.deleteRecord(null));
	}

	@Test
	public void deletingARecordWhichIsSetToUpdate() throws Exception {
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		Record customer = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customer, customerForm);
		wrs.addRecord(customer);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		customer.set(customerNationalityId, "Indian");
		// The update succeeds here because the record exists and is not queued for anything else.
		// It leaves the record queued for update in this set.
		wrs.updateRecord(customer);
		// A record already queued for update in this set cannot also be queued for deletion before
		// the next persist.
		Assertions.assertThrows(DataValidationException.class, () -> wrs.deleteRecord(customer));

	}

	@Test
	public void deletingANewRecord() throws Exception {
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(new FormRecordStore(loanFormId));
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);
		wrs.addRecord(loan);
		// The loan was added but not persisted, so it is pending insert. deleteRecord accepts only
		// existing records.
		Assertions.assertThrows(DataValidationException.class, () -> wrs.deleteRecord(loan));
	}

	@Test
	public void deletingADeletedRecord() throws Exception {
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		Record customer = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customer, customerForm);
		wrs.addRecord(customer);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		wrs.deleteRecord(customer);
		// The deletion is carried out by this persist, so the second deleteRecord below targets a
		// record that no longer exists.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		Assertions.assertThrows(DataValidationException.class, () -> wrs.deleteRecord(customer));
	}


	@Test
	public void deleteRecordInUnRelatedRecordSet() throws Exception {
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		Record customer = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customer, customerForm);
		wrs.addRecord(customer);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		RecordSet loan = RecordSet.getInstance(loanFormId);
		// The customer belongs to the customer form, but the RecordSet is for the loan form.
		// Deleting through a set of a different form is rejected.
		Assertions.assertThrows(DataValidationException.class, () -> loan.deleteRecord(customer));
	}

	@Test
	public void nullInSetValueMethodTest() {
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));
		// set with null on a multi-select related field fails with a message saying only a List
		// may be set. The insert-level tests show a List.of value being accepted for this same
		// field.
		Exception expectedException = Assertions.assertThrows(DataValidationException.class, () -> cus.set(customerAccountSubFormId, null));
		Assertions.assertTrue(expectedException.getMessage().contains("Only List type should be set for multi select related/user field"));
	}


	@Test
	public void collectionValueInValueListInSetMethod() {
		List<Object> list = new ArrayList<Object>();
		// The first element is a plain id. The second is an empty nested list, which is an invalid
		// element, so the set call fails on the list's contents and not on its type.
		list.add(23232323L);
		list.add(new ArrayList<Object>());
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));
		Exception expectedException = Assertions.assertThrows(DataValidationException.class, () -> cus.set(customerAccountSubFormId, list));
		Assertions.assertTrue(expectedException.getMessage().contains("Invalid value set for related field in Set method, value"));
	}


	@Test
	public void moreThanOneValueInSingleSelectFieldSetMethod() {
		List<Object> list = new ArrayList<Object>();
		// Two null elements are enough to break the single-select rule. The list size, 2, exceeds
		// one value, even though the elements carry no records.
		list.add(null);
		list.add(null);
		Record branchRecord = Record.getInstance(new FormRecordStore(branchFormId));
		Assertions.assertThrows(DataValidationException.class, () -> branchRecord.set(branchStateLookUpId, list));
	}

	@Test
	public void setUnRelatedRecordInSetMethod() {
		Record state = Record.getInstance(new FormRecordStore(stateFormId));
		Record branchRecord = Record.getInstance(new FormRecordStore(branchFormId));
		// A state record inside a List is set on a field whose related store is not the state
		// form. The expected message names the related Record Store check shared by set, addValue,
		// moveValue and removeValue.
		Exception expectedException = Assertions.assertThrows(DataValidationException.class, () -> branchRecord.set(branchAccountBiDirLookUpId, List.of(state)));
		String expectedMessage = "Invalid Record instance (does not belong to related Record Store) was set as value in set/addValue/moveValue/removeValue method";
		Assertions.assertTrue(expectedException.getMessage().contains(expectedMessage));
	}

	@Test
	public void recordToBeDeletedInSetValueMethod() throws Exception {
		Record stateRecord = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(stateRecord, stateForm);
		RecordSet wrs0 = RecordSet.getInstance(stateFormId);
		wrs0.addRecord(stateRecord);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		// The state record is only queued for deletion, because no second persist follows. The
		// expected message below refers to a record "to be deleted", which distinguishes this case
		// from the already deleted one in the next test.
		wrs0.deleteRecord(stateRecord);
		Record branch = Record.getInstance(new FormRecordStore(branchFormId));
		Exception expectedException = Assertions.assertThrows(DataValidationException.class, () -> branch.set(branchStateLookUpId, stateRecord));
		Assertions.assertTrue(expectedException.getMessage().contains("Record to be deleted can not be set/added/removed as related record"));
	}

	@Test
	public void deleteRecordInSetValueMethodTest() throws Exception {
		Record stateRecord = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(stateRecord, stateForm);
		RecordSet wrs0 = RecordSet.getInstance(stateFormId);
		wrs0.addRecord(stateRecord);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		wrs0.deleteRecord(stateRecord);
		// The second persist removes the state record, so the message expected below is the
		// "Deleted record" variant and not the pending-delete one.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		Record branch = Record.getInstance(new FormRecordStore(branchFormId));
		Exception expectedException = Assertions.assertThrows(DataValidationException.class, () -> branch.set(branchStateLookUpId, stateRecord));
		Assertions.assertTrue(expectedException.getMessage().contains("Deleted record can not be set/added/removed as related record"));
	}

	@Test
	public void setRecordAsValueForNonRelatedFieldsTest() {
		Record state = Record.getInstance(new FormRecordStore(stateFormId));
		Record branchRecord = Record.getInstance(new FormRecordStore(branchFormId));
		// A Record is given to the branch name field, which is not a multi-select field. The
		// message shows that Collection, array, Record and composite values are all refused for
		// such fields.
		Exception expectedException = Assertions.assertThrows(DataValidationException.class, () -> branchRecord.set(branchNameId, state));
		String expectedMessage = "Value should not be an instance of Collection, array, Record or ModuleCompostieValue for non MS field in Set method";
		Assertions.assertTrue(expectedException.getMessage().contains(expectedMessage));
	}


	@Test
	public void nullInAddValueMethod() {
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));
		// Null passed to addValue on the multi-select subform is rejected, just as it is for
		// removeValue further down.
		Assertions.assertThrows(DataValidationException.class, () -> cus.addValue(customerAccountSubFormId, null));
	}

	@Test
	public void addValueNonMultiSelect() throws Exception {
		Record state = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state, stateForm);
		// Both records get ids and names, so they are fully filled. The failure below can then
		// only come from using addValue on the single-select state lookup.
		state.set(stateIdId, 1L);
		state.set(stateNameId, "TamilNadu");
		Record branch = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(branch, branchForm);
		branch.set(branchIdId, 1L);
		branch.set(branchNameId, "Chinnasalem");
		Assertions.assertThrows(DataValidationException.class, () -> branch.addValue(branchStateLookUpId, state));
	}

	@Test
	public void collectionInstanceInAddValueMethodTest() {
		List<Object> list = new ArrayList<Object>();
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));
		// addValue takes a single value. Even an empty List is refused as the argument, so no
		// element needs to be checked.
		Assertions.assertThrows(DataValidationException.class, () -> cus.addValue(customerAccountSubFormId, list));
	}

	@Test
	public void inValidRecordInstanceInSetValueMethodTest() {
		Record state = Record.getInstance(new FormRecordStore(stateFormId));
		Record branchRecord = Record.getInstance(new FormRecordStore(branchFormId));
		// This is the same check as setUnRelatedRecordInSetMethod: a state record set on a field
		// whose related store is a different form.
		Exception expectedException = Assertions.assertThrows(DataValidationException.class, () -> branchRecord.set(branchAccountBiDirLookUpId, List.of(state)));
		String expectedMessage = "Invalid Record instance (does not belong to related Record Store) was set as value in set/addValue/moveValue/removeValue method";
		Assertions.assertTrue(expectedException.getMessage().contains(expectedMessage));
	}

	@Test
	public void inValidRecodInstanceInAddValueMethodTest() {
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));
		// A fresh branch record is offered to the customer's account subform. Its store is the
		// branch form, not the related account form, so addValue rejects it.
		Assertions.assertThrows(DataValidationException.class, () -> cus.addValue(customerAccountSubFormId, Record.getInstance(new FormRecordStore(branchFormId))));
	}

	@Test
	public void recordToBeDeletedInAddValueMethodTest() throws Exception {
		Record account = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account, accountForm);
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		// Only queued for deletion here, because there is no second persist. addValue must refuse
		// related records pending delete.
		wrs0.deleteRecord(account);
		Record cusRecord = Record.getInstance(new FormRecordStore(customerFormId));
		Assertions.assertThrows(DataValidationException.class, () -> cusRecord.addValue(customerAccountSubFormId, account));
	}

	@Test
	public void deletedRecordInAddValueOperation() throws Exception {
		Record account = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account, accountForm);
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		wrs0.deleteRecord(account);
		// Persisting again carries out the deletion. addValue must also refuse related records
		// that are already deleted.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		Record cusRecord = Record.getInstance(new FormRecordStore(customerFormId));
		Assertions.assertThrows(DataValidationException.class, () -> cusRecord.addValue(customerAccountSubFormId, account));
	}

	@Test
	public void nullInRemoveValueMethod() {
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));
		// Null passed to removeValue on the multi-select subform is rejected.
		Assertions.assertThrows(DataValidationException.class, () -> cus.removeValue(customerAccountSubFormId, null));
	}

	@Test
	public void removeValueNonMultiSelect() throws Exception {
		Record state = Record.getInstance(new FormRecordStore(stateFormId));
		// Unlike addValueNonMultiSelect, neither record gets default values here. The test still
		// expects removeValue on the single-select lookup to raise a DataValidationException.
		state.set(stateIdId, 1L);
		state.set(stateNameId, "TamilNadu");
		Record branch = Record.getInstance(new FormRecordStore(branchFormId));
		branch.set(branchIdId, 1L);
		branch.set(branchNameId, "Chinnasalem");
		Assertions.assertThrows(DataValidationException.class, () -> branch.removeValue(branchStateLookUpId, state));
	}

	@Test
	public void collectionInstanceInRemoveValueMethodTest() {
		List<Object> list = new ArrayList<Object>();
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));
		// An empty List passed to removeValue is refused, mirroring the collection check in
		// addValue.
		Assertions.assertThrows(DataValidationException.class, () -> cus.removeValue(customerAccountSubFormId, list));
	}

	@Test
	public void inValidRecodInstanceInRemoveValueMethodTest() {
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));
		// A branch record does not belong to the account subform's related store, so removeValue
		// rejects it.
		Assertions.assertThrows(DataValidationException.class, () -> cus.removeValue(customerAccountSubFormId, Record.getInstance(new FormRecordStore(branchFormId))));
	}

	@Test
	public void recordToBeDeletedInRemoveValueMethodTest() throws Exception {
		Record account = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account, accountForm);
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		// The account is only pending deletion. removeValue refuses it just as addValue does.
		wrs0.deleteRecord(account);
		Record cusRecord = Record.getInstance(new FormRecordStore(customerFormId));
		Assertions.assertThrows(DataValidationException.class, () -> cusRecord.removeValue(customerAccountSubFormId, account));
	}

	@Test
	public void deletedRecordInRemoveValueOperation() throws Exception {
		Record account = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(account, accountForm);
		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		wrs0.deleteRecord(account);
		// After this persist the account is deleted, and removeValue must reject it.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		Record cusRecord = Record.getInstance(new FormRecordStore(customerFormId));
		Assertions.assertThrows(DataValidationException.class, () -> cusRecord.removeValue(customerAccountSubFormId, account));
	}

	@Test
	public void unRelatedCriteriaInDeleteSubroutineTest() {
		// The criteria are built on a branch field, with an IN over ids 1, 3 and 5. Passing them
		// to delete on the customer form must fail validation, because the field does not belong
		// to the form being deleted from.
		FieldCriteria fc = new FieldCriteria(FormField.getInstance(branchIdId), new Long[] { 1L, 3L, 5L }, BasicFieldOperator.IN);
		Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(customerFormId, fc));
	}

	@Test
	public void exceedingInsertLevelInInsertTest() throws Exception {
		Record dummy = Record.getInstance(new FormRecordStore(dummyForm.getFormId()));
		writeHelper.fillDefaultValues(dummy, dummyForm);
		Record state = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state, stateForm);
		// This builds a chain of unsaved records: dummy inside state, state inside branch, branch
		// inside account, and account inside customer through the subform. That is five new
		// records nested four levels deep.
		state.set(stateDummyLookUpId, dummy);
		Record brn = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(brn, branchForm);
		brn.set(branchStateLookUpId, state);
		Record acc = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(acc, accountForm);
		acc.set(accountBranchLookUpId, brn);
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus, customerForm);
		cus.set(customerAccountSubFormId, List.of(acc));
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		// The limit is enforced when the customer is added to the set, not at persist time. Too
		// deep a chain of new nested records raises a LimitationException instead of a validation
		// error.
		Assertions.assertThrows(LimitationException.class, () -> wrs.addRecord(cus));
	}

	@Test
	public void exceedingInsertLevelInUpdateTest() throws Exception {
		Record dummy = Record.getInstance(new FormRecordStore(dummyForm.getFormId()));
		writeHelper.fillDefaultValues(dummy, dummyForm);
		Record state = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(state, stateForm);
		state.set(stateDummyLookUpId, dummy);
		Record brn = Record.getInstance(new FormRecordStore(branchFormId));
		writeHelper.fillDefaultValues(brn, branchForm);
		brn.set(branchStateLookUpId, state);
		Record acc = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(acc, accountForm);
		acc.set(accountBranchLookUpId, brn);
		Record cus = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus, customerForm);
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		wrs.addRecord(cus);
		// The customer is persisted without the deep chain first, so it is an existing record when
		// the chain is attached afterwards.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		cus.set(customerAccountSubFormId, List.of(acc));
		// The same depth limit applies on update. The nested new account chain causes updateRecord
		// to raise a LimitationException.
		Assertions.assertThrows(LimitationException.class, () -> wrs.updateRecord(cus));
	}

	@Test
	public void notInvokingPersistInBulkLoaderUpdates() throws Exception {
		RecordSet cusSet = RecordSet.getInstance(customerFormId);
		for (int i = 1; i <= 20; i++) {
			Record cusRecord = Record.getInstance(new FormRecordStore(customerFormId));
			cusRecord.set(customerIdId, (long) i);
			writeHelper.fillDefaultValues(cusRecord, customerForm);
			cusSet.addRecord(cusRecord);
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(cusSet);
		RecordQuery bulkQuery = RecordQuery.getInstance(customerFormId);
		// With BatchSize.ONE the query result is loaded in batches of one record, and
		// fillNextBatch loads the next one.
		RecordSet bulkSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(bulkQuery, BatchSize.ONE);
		Iterator<Optional<Record>> iterator = bulkSet.getRecords();
		// get() assumes the first Optional holds a record. Optional.get throws
		// NoSuchElementException when it is empty.
		Record rec = iterator.next().get();
		rec.set(customerIdId, 0L);
		// The update is only queued in the bulk set and is not persisted before the next batch is
		// requested.
		bulkSet.updateRecord(rec);
		Assertions.assertThrows(DataProcessRuntimeException.class, () -> {
			// Loading the next batch while an update is still queued and not persisted fails with
			// a DataProcessRuntimeException.
			bulkSet.fillNextBatch();
		});
	}


	@Test
	public void catchConcurrentModificationExceptionAtAddRecordWhileIteratingTest() throws Exception {
		Record stateRecord1 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(stateRecord1, stateForm);
		stateRecord1.set(stateNameId, "1");
		Record stateRecord2 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(stateRecord2, stateForm);
		stateRecord2.set(stateNameId, "2");
		Record stateRecord3 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(stateRecord3, stateForm);
		stateRecord3.set(stateNameId, "3");
		RecordSet writeRecordSet = RecordSet.getInstance(stateFormId);
		writeRecordSet.addRecord(stateRecord1);
		writeRecordSet.addRecord(stateRecord2);
		writeRecordSet.addRecord(stateRecord3);
		// Three state records named 1, 2 and 3 are persisted. The query below then reads them back
		// into a RecordSet that has not been modified.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(writeRecordSet);
		RecordQuery recordQuery = RecordQuery.getInstance(stateFormId);
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		// The first present record triggers addRecord on the set being iterated. The next hasNext
		// or next call inside the lambda is then expected to throw, and the message must say the
		// set was modified during iteration.
		Exception expectedException = Assertions.assertThrows(ConcurrentModificationException.class, () -> {
			while (iterator.hasNext()) {
				Optional<Record> optionalRecord = iterator.next();
				if (optionalRecord.isPresent()) {
					Record newRecord = Record.getInstance(new FormRecordStore(stateFormId));
					writeHelper.fillDefaultValues(newRecord, stateForm);
					newRecord.set(stateNameId, "4");
					// A fully filled new record is used, so the addRecord call itself is valid and
					// the only problem is the timing during iteration.
					recordSet.addRecord(newRecord);
				}
			}
		});
		Assertions.assertTrue(expectedException.getMessage().contains("Record was added/deleted to RecordSet while iterating over the RecordSet"));
	}


	@Test
	public void catchConcurrentModificationExceptionAtDeleteRecordWhileIteratingTest() throws Exception {
		Record stateRecord1 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(stateRecord1, stateForm);
		stateRecord1.set(stateNameId, "1");
		Record stateRecord2 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(stateRecord2, stateForm);
		stateRecord2.set(stateNameId, "2");
		Record stateRecord3 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(stateRecord3, stateForm);
		stateRecord3.set(stateNameId, "3");
		RecordSet writeRecordSet = RecordSet.getInstance(stateFormId);
		writeRecordSet.addRecord(stateRecord1);
		writeRecordSet.addRecord(stateRecord2);
		writeRecordSet.addRecord(stateRecord3);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(writeRecordSet);
		RecordQuery recordQuery = RecordQuery.getInstance(stateFormId);
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		Exception expectedException = Assertions.assertThrows(ConcurrentModificationException.class, () -> {
			while (iterator.hasNext()) {
				Optional<Record> optionalRecord = iterator.next();
				if (optionalRecord.isPresent()) {
					// Deleting the first present record while iterating changes the set. The
					// following iterator call is expected to throw with the same added/deleted
					// message used for additions.
					recordSet.deleteRecord(optionalRecord.get());
				}
			}
		});
		String expectedMessage = "Record was added/deleted to RecordSet while iterating over the RecordSet";
		Assertions.assertTrue(expectedException.getMessage().contains("Record was added/deleted to RecordSet while iterating over the RecordSet"));
	}

	@Test
	public void thirdPartyDataOriginExceptionTest() throws Exception {
		Record stateRecord1 = Record.getInstance(new FormRecordStore(stateFormId));
		writeHelper.fillDefaultValues(stateRecord1, stateForm);
		stateRecord1.set(stateNameId, "1");
		RecordSet recordSet = RecordSet.getInstance(stateFormId);
		recordSet.addRecord(stateRecord1);
		// The data origin is passed when the QueryManager is obtained. Persisting through a
		// THIRD_PARTY origin fails with a LimitationException even though the state record is
		// valid.
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(DataContext.CPA_UNITTEST, DataOrigin.THIRD_PARTY).persistRecordSet(recordSet));
		// The error code is compared with UNSUPPORTED_DATA_ORIGIN, so a LimitationException raised
		// for another reason, such as the insert-level limit, would not pass.
		Assertions.assertEquals(InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Error code mismatch");
	}

}
