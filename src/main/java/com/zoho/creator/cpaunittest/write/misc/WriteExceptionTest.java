/*
 * Negative tests for the record write API. Each test builds customer, account, branch, state, loan
 * or dummy records, often persisting them through QueryManager in the CPA_UNITTEST data context,
 * then makes one call that must fail. The failure is checked either by the ExpectedException rule,
 * sometimes with a message substring, or by the expected attribute of @Test. The calls under test
 * cover Record.set, addValue and removeValue, RecordSet add, update and delete, iteration while
 * the set changes, deletion by criteria, the relation-depth limit and batched loading. Form data
 * is cleared before and after every test, so tests do not depend on each other's rows.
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
 * The form and field ids used below (customerFormId, customerAccountSubFormId and so on), the form
 * objects passed to fillDefaultValues, and clearAllFormData are used here without being declared
 * in this class. The calls show how the forms link: customer to account through the account
 * subform, account to branch, branch to state, and state to the dummy form.
 */
public class WriteExceptionTest extends WriteMeta {

	private static WriteTestFormHelper writeHelper;

	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	@Rule
	public ExpectedException thrown = ExpectedException.none();

	@Before
	public void clearDataBeforeTest() throws Exception {

		// Tests persist records with fixed ids, such as 1 to 10 or 1 to 20. Clearing on both sides
		// of each test keeps one test's rows from affecting another, whatever order JUnit runs
		// them in.
		clearAllFormData();
	}

	@After
	public void clearDataAfterTest() throws Exception {

		clearAllFormData();
	}

	@Test
	public void listOfObjectForNonMultiSelectField() throws Exception {

		// The library's own IllegalArgumentException is named in full because, with no import, the
		// plain name would resolve to java.lang.IllegalArgumentException. The failure is expected
		// from the final set, which passes a two-element list to the state lookup. Other tests in
		// this class treat that lookup as single-select.
		thrown.expect(com.zoho.creator.cpa.exception.IllegalArgumentException.class);

		// None of these records is persisted; the check happens when the value is set on the
		// record.
		Record branch1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch1, branchForm);
		branch1.set(branchNameId, "Chinnasalem");

		// state1
		Record state1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state1, stateForm);
		state1.set(stateNameId, "TamilNadu");

		// state2
		Record state2 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state2, stateForm);
		state2.set(stateNameId, "Kerala");

		List<Object> stateList = new ArrayList<Object>();
		stateList.add(state1);
		stateList.add(state2);
		branch1.set(branchStateLookUpId, stateList);
	}

	@Test
	public void setRecordLinkId() throws Exception {

		// No RecordSet or persist is involved, so the rejection of a value for the record link
		// field must come from set itself.
		thrown.expect(DataValidationException.class);

		Record cus1 = Record.getInstance(customerFormId);
		cus1.set(customerRecordLinkId, 0l);
	}

	///////////////////updateRecord/////////////////
	//////////////////////////////////////////////////

	@Test
	public void updateDelRecord() throws Exception
	{
		// The record is persisted, then marked for deletion in the same set before anything else
		// happens. The test passes whichever of the last three calls throws, so it does not tell
		// the id change apart from updateRecord.
		thrown.expect(DataValidationException.class);

		Record customer = Record.getInstance(customerFormId);
		customer.set(customerIdId, 1l);
		writeHelper.fillDefaultValues(customer, customerForm);

		RecordSet recordSet = RecordSet.getInstance(customerFormId);
		recordSet.addRecord(customer);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// The deletion is only pending here; the set is not persisted again before the update.
		recordSet.deleteRecord(customer);
		customer.set(customerIdId, 555L);
		recordSet.updateRecord(customer);
	}


	////////////////AddRecord/////////////////
	////////////////////////////////////////////////////
	@Test
	public  void addDelRecord() throws Exception
	{
		// Same setup as updateDelRecord, but the pending-deletion record is passed back to
		// addRecord instead of updateRecord.
		thrown.expect(DataValidationException.class);
		Record customer = Record.getInstance(customerFormId);
		customer.set(customerIdId,1L);
		writeHelper.fillDefaultValues(customer,customerForm);

		RecordSet recordSet = RecordSet.getInstance(customerFormId);
		recordSet.addRecord(customer);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		recordSet.deleteRecord(customer);
		customer.set(customerIdId,555L);
		recordSet.addRecord(customer);
	}

	@Test
	public void addRecordToBeDeletedInAddRecordOperation() throws Exception
	{
		thrown.expect(DataValidationException.class);
		// Unlike addDelRecord, the record's values are not changed between the delete and the
		// re-add. The message check also confirms which rule rejected the call.
		thrown.expectMessage("AddRecord Operation should not be invoked on an exising Record");

		Record cusRecord = Record.getInstance(customerFormId);//creating customer form records
		writeHelper.fillDefaultValues(cusRecord,customerForm);

		RecordSet wrSet = RecordSet.getInstance(customerFormId);
		wrSet.addRecord(cusRecord); //adding cusrecord to record set

		// After this persist the instance counts as existing, which is what makes the later
		// addRecord invalid.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrSet);

		wrSet.deleteRecord(cusRecord);
		wrSet.addRecord(cusRecord);
	}


////////////////SetValue////////////////////
////////////////////////////////////////////////////



	@Test
	public void inValidRecordInAddValueBASERECORDDOESNOTBELONGTORECORDSET() throws Exception
	{
		// Other tests pass account records to customerAccountSubFormId. Here the list holds a
		// plain Long and a record from loanFormId, so the loan record does not belong to the form
		// that field relates to.
		thrown.expect(com.zoho.creator.cpa.exception.IllegalArgumentException.class);

		Record loanrec = Record.getInstance(loanFormId);
		// The loan record is filled from loanInLineSubForm, the same form object the other loan
		// tests use for loanFormId records.
		writeHelper.fillDefaultValues(loanrec,loanInLineSubForm );

		// ******************* customer form **************************

		Record cus = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus,customerForm);

        List<Object> list = new ArrayList<Object>();
		list.add(213423L);
		list.add(loanrec);
		cus.set(customerAccountSubFormId, list);

	}
	////////////////setValue////////////////////
	////////////////////////////////////////////////

	@Test
	public void setAutoNumber() throws Exception
	{
		// The account number is given a valid value first, so the rejected step is the assignment
		// to the auto-number field.
		thrown.expect(DataValidationException.class);



		// ******************account form **************************

		Record acc1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc1,accountForm);
		acc1.set(accountNoId,123l);
		acc1.set(accAutoNumberId,  15l);//setting value to readonly field
	}

	@Test
	public void setFormulaField() throws Exception
	{


		thrown.expect(DataValidationException.class);
		// The maturity amount field is a formula field, which set refuses whatever value is given.
		thrown.expectMessage("Value to FORMULA_FIELD should not be set");

		Record acc1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc1,accountForm);
		acc1.set(accountNoId,123l);

		acc1.set(accountMaturityAmountId, 15l);

	}

	@Test
	public void setValueFields() throws Exception
	{
		// The first set, on the name field, is expected to throw, so the address line normally
		// never runs. Passing null shows that the check is on the kind of field, not on the value.
		thrown.expect(com.zoho.creator.cpa.exception.IllegalArgumentException.class);
		thrown.expectMessage("Value to Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be set");

		// ******************************customer form ********************


		Record cus = Record.getInstance(customerFormId);
		cus.set(customerNameId,null);
		cus.set(customerAddressId, null);

	}
	@Test
	public void removeValueSingleSelect() throws Exception
	{

		// removeValue, like addValue, is expected to work only on multi-select fields. Applying it
		// to the branch's state lookup must fail even though both records are filled with
		// defaults.
		thrown.expect(com.zoho.creator.cpa.exception.IllegalArgumentException.class);

		Record staterec1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(staterec1, stateForm);

		// branch
		Record branchrec1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchrec1, branchForm);

		branchrec1.removeValue(branchStateLookUpId, staterec1);
	}

	@Test
	public void addValueSingleSelect() throws Exception
	{
		// The addValue counterpart of removeValueSingleSelect, with the same unpersisted records.
		thrown.expect(com.zoho.creator.cpa.exception.IllegalArgumentException.class);

		Record staterec1 = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(staterec1, stateForm);

		// branch
		Record branchrec1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branchrec1, branchForm);

		branchrec1.addValue(branchStateLookUpId, staterec1);

	}

	@Test
	public  void updateBeforeInsertForNewRecordsTest() throws Exception
	{
		// The branch record is neither added to the set nor persisted, so the set has no existing
		// record to update.
		thrown.expect(DataValidationException.class);

		Record branch  = Record.getInstance(branchFormId);// do not insert record
		RecordSet wrs0 = RecordSet.getInstance(branchFormId); //do not add to recordset

		wrs0.updateRecord(branch); //update record before persist

	}

	@Test
	public void addRecordWhileIterateOverRecordSet() throws Exception
	{
		// The set is changed while an iterator over it is still in use. The rule accepts the
		// exception from any call before the method ends.
		thrown.expect(ConcurrentModificationException.class);

		// creating 10 customer records
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		// Ids run from 1 to 10, giving ten distinct persisted customers for the loaded set to
		// iterate over.
		for (int i = 1; i <= 10; i++)
		{
			// creating customer
			Record record = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(record, customerForm);
			record.set(customerIdId, new Long(i));

			wrs0.addRecord(record);
		}// recordset and records are created

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);// 10 customer are added to db

		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		// Only the customer id field is selected. wrs1 is a new set loaded from the store,
		// separate from wrs0.
		rq.addSelectField(FormFieldSet.getInstance(new Long[]{customerIdId}));

		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq); // wrs1 contains customers which are loaded from db

		// The iterator yields Optional<Record>. This loop never inspects the values, so empty
		// entries count toward the stop point too.
		Iterator<Optional<Record>> iterator = wrs1.getRecords(); // iterator

		// iterate over some of the first records in recordset
		int temp = 1;
		int breakk = 5;
		while (iterator.hasNext()) {
			iterator.next();
			// temp++ compares the old value, so calls one to five see 1 to 5 and go on, while the
			// sixth call sees 6 and breaks. If all ten rows load, six have been consumed and four
			// remain.
			if (temp++ > breakk)
				break;
		}

		// The set is changed while the iterator is still open. The test expects the following
		// hasNext or next calls to throw ConcurrentModificationException.
		wrs1.addRecord(Record.getInstance(customerFormId));//adding empty record while iterating raise concurrent exception

		//continue iterating over records
		while (iterator.hasNext()) {
			iterator.next();
		}
	}

	@Test
	public void deleteRecordWhileIterateOverRecordSet() throws Exception
	{
		// Same data and query as the add case, but records are also deleted from the loaded set
		// during the first loop.
		thrown.expect(ConcurrentModificationException.class);

		// creating 10 customer records
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		for (int i = 1; i <= 10; i++)
		{
			// creating customer
			Record record = Record.getInstance(customerFormId);
			writeHelper.fillDefaultValues(record, customerForm);
			record.set(customerIdId, new Long(i));

			wrs0.addRecord(record);
		}

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);// 10 customer are added to db

		RecordQuery rq = RecordQuery.getInstance(customerFormId);
		rq.addSelectField(FormFieldSet.getInstance(new Long[]{customerIdId}));

		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq); // wrs1 contains customers which are loaded from db

		Iterator<Optional<Record>> iterator = wrs1.getRecords(); // iterator

		// iterate over some of the first records in recordset
		int temp = 1;
		int breakk = 5;
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			// Empty entries are skipped before temp is incremented, so only present records count
			// toward the stop point.
			if (!optionalRecord.isPresent())
				continue;
			if (temp++ > breakk)
				break;
			// The first five present records are marked for deletion. The sixth is consumed but
			// the loop breaks before deleting it. The exception may already arise from one of
			// these deletes, and the rule accepts that.
			wrs1.deleteRecord(optionalRecord.get());
		}

		// A further change after the loop, so later iteration runs against a set modified at least
		// once since the iterator was created.
		wrs1.addRecord(Record.getInstance(customerFormId));

		while (iterator.hasNext()) {
			iterator.next();
		}
	}

	///////////////////////////////////////////////////
	///////////////AddRecord Operation////////////////
	/////////////////////////////////////////////////////
	@Test
	public void setNullInAddrecordOperation() throws Exception
	{
		thrown.expect(com.zoho.creator.cpa.exception.IllegalArgumentException.class);
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		// A null record must be reported as the library's IllegalArgumentException rather than
		// leading to a NullPointerException.
		wrs.addRecord(null);

	}

	@Test
	public void setNullInAddValueOperation() throws Exception
	{
		thrown.expect(com.zoho.creator.cpa.exception.IllegalArgumentException.class);
		Record cus = Record.getInstance(customerFormId);
		// The addValue variant of the null check, on a multi-select subform field of an
		// unpersisted customer.
		cus.addValue(customerAccountSubFormId,null );


	}

	@Test
	public void addExistingRecordInAddRecordOperation() throws Exception
	{
		thrown.expect(DataValidationException.class);

		Record cusRecord = Record.getInstance(customerFormId);//creating customer form records
		writeHelper.fillDefaultValues(cusRecord,customerForm);

		RecordSet wrSet = RecordSet.getInstance(customerFormId);
		wrSet.addRecord(cusRecord); //adding cusrecord to record set

		// After the persist the same instance is still held by wrSet, so adding it again means
		// adding an existing record.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrSet);
		wrSet.addRecord(cusRecord); //record is already present in wrset
	}

	////////////////UpdateRecord Operation/////////
	//////////////////////////////////////////////////////

	@Ignore("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void nullRecordInstanceInUpdateRecordOperation() throws Exception
	{
		thrown.expect(com.zoho.creator.cpa.exception.IllegalArgumentException.class);

		// A valid loan is persisted first, so the null passed to updateRecord is the only bad
		// input.
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);
		wrs.addRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

		Record nullRecord = null;
		wrs.updateRecord(nullRecord);


	}

	@Test
	public void updateRecordWhichIsGoingToBeDeletedTest() throws Exception
	{

		// No persist runs between the delete and the update, so the record is pending deletion,
		// not removed, when the update arrives.
		thrown.expect(DataValidationException.class);

		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);

		wrs.addRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

		wrs.deleteRecord(loan);
		wrs.updateRecord(loan);

	}
	@Test
	public void updateNewRecordInstanceBeforePersistingRecordSetTest() throws Exception
	{
		// The record has been added but not persisted, so it is still new. Updating a new instance
		// is rejected even after one of its fields has changed.
		thrown.expect(DataValidationException.class);

		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);

		wrs.addRecord(loan);
		loan.set(loanAccountNoId,1l);
		wrs.updateRecord(loan);


	}

	@Test
	public void updateRecordWhichIsDeleted() throws Exception
	{
		// The second persist carries out the delete, so the update targets a record that no longer
		// exists in the store.
		thrown.expect(DataValidationException.class);

		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);

		wrs.addRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

		wrs.deleteRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

		wrs.updateRecord(loan);

	}

	////////////////////////////////////////////////
	/////////////DeleteRecord Operation////////////
	/////////////////////////////////////////////////

	@Ignore("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void nullRecordInstanceInDeleteRecordOperationTest() throws Exception
	{
		thrown.expect(com.zoho.creator.cpa.exception.IllegalArgumentException.class);

		// Mirrors the null update case: a valid loan is persisted first, then deleteRecord is
		// given null.
		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);
		wrs.addRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

		loan = null;
		wrs.deleteRecord(loan);

	}

	@Test
	public void deletingARecordWhichIsSetToUpdate() throws Exception
	{
		thrown.expect(DataValidationException.class);

		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);

		//inserting into database
		wrs.addRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

		// The field change and updateRecord put the persisted record into a pending-update state.
		// The following delete must refuse a record already queued for update.
		loan.set(loanAccountNoId,1l);
		wrs.updateRecord(loan);

		//deleting after updation
		wrs.deleteRecord(loan);

	}

	@Test
	public void deletingANewRecord() throws Exception
	{
		thrown.expect(DataValidationException.class);

		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);

		// The record is only pending insertion, with no persist yet, so there is nothing stored to
		// delete.
		wrs.addRecord(loan);

		wrs.deleteRecord(loan);
	}

	@Test
	public void deletingADeletedRecord() throws Exception
	{
		thrown.expect(DataValidationException.class);

		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);

		//inserting into database
		wrs.addRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);


		wrs.deleteRecord(loan);
		// This persist completes the first delete, so the second deleteRecord targets a record
		// that is already gone.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		//delete and persist

		wrs.deleteRecord(loan); // delete deleted record


	}

	@Test
	public void deleteRecordInUnRelatedRecordSet() throws Exception // passing loan record to delete customer
	{
		thrown.expect(DataValidationException.class);

		RecordSet wrs = RecordSet.getInstance(loanFormId);
		Record loan = Record.getInstance(loanFormId);
		writeHelper.fillDefaultValues(loan, loanInLineSubForm);

		//inserting into database
		wrs.addRecord(loan);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

		// The loan record is persisted in its own set. Deleting it through a set for
		// customerFormId must fail because the record belongs to a different form.
		RecordSet cus = RecordSet.getInstance(customerFormId);
		cus.deleteRecord(loan); // trying to delete a loan in a unrelated record set(customer)

	}

	////////////////////SetMethod////////////////////
	//////////////////////////////////////////////////

	@Test
	public void emptyListInSetValueMethodTest() throws Exception
	{
		thrown.expect(com.zoho.creator.cpa.exception.IllegalArgumentException.class);
		thrown.expectMessage("List<Object> should not be EMPTY for Set method");


		Record cus = Record.getInstance(customerFormId);
		List<Object> list = new ArrayList<Object>();
		// A list is accepted by set for the multi-select subform, but an empty list is refused.
		cus.set(customerAccountSubFormId, list);

	}

	@Test
	public void collectionValueInValueListInSetMethod() throws Exception
	{

		thrown.expect(com.zoho.creator.cpa.exception.IllegalArgumentException.class);
		thrown.expectMessage("Value should not be an instance of Collection for Set method");

		List<Object> list = new ArrayList<Object>();
		list.add(23232323l);
		// The first element is a valid Long. The second is itself a Collection, and nested
		// collections are refused, whatever they hold.
		list.add(new ArrayList<Object>());

		Record cus = Record.getInstance(customerFormId);
		cus.set(customerAccountSubFormId, list);
	}

	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class) 
	public void moreThanOneValueInSingleSelectFieldSetMethod() throws Exception
	{
		List<Object> list = new ArrayList<Object>();
		// The values are both null; the test expects two elements to be too many for the
		// single-select state lookup, whatever the elements are.
		list.add(null);
		list.add(null);
		
		Record branchRecord = Record.getInstance(branchFormId);
		branchRecord.set(branchStateLookUpId, list);
	}

	@Test
	public void setUnRelatedRecordInSetMethod() throws Exception
	{
		thrown.expect(com.zoho.creator.cpa.exception.IllegalArgumentException.class);
		thrown.expectMessage("Invalid Record instance (does not belong to related Record Store) was set as value in set/addValue/removeValue method");

		Record state = Record.getInstance(stateFormId);

		Record branchRecord = Record.getInstance(branchFormId);
		// A state record is passed to the account lookup field. Because the record comes from the
		// wrong form, set rejects it before any persist.
		branchRecord.set(branchAccountBiDirLookUpId, state);//account field is not related with state form
	}

	@Test
	public void recordToBeDeletedInSetValueMethod() throws Exception
	{
		thrown.expect(DataValidationException.class);
		thrown.expectMessage("Record to be deleted can not be set/added/removed as related record");
		
		Record stateRecord = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord,stateForm );

		RecordSet wrs0 = RecordSet.getInstance(stateFormId);
		wrs0.addRecord(stateRecord);
		// The state is persisted so that the following delete is a pending deletion of an existing
		// record, not of a new one.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		wrs0.deleteRecord(stateRecord);//state record is set to delete


		Record branch = Record.getInstance(branchFormId);
		// The branch is never persisted; the pending-deletion status of the state record is enough
		// for set to reject it.
		branch.set(branchStateLookUpId, stateRecord);//setting state record to be deleted as branch state lookup value

	}

	@Test
	public void deleteRecordInSetValueMethodTest() throws Exception
	{
		thrown.expect(DataValidationException.class);
		thrown.expectMessage("Deleted record can not be set/added/removed as related record");

		Record stateRecord = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(stateRecord,stateForm );

		RecordSet wrs0 = RecordSet.getInstance(stateFormId);
		wrs0.addRecord(stateRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		wrs0.deleteRecord(stateRecord);
		// The second persist completes the delete. That moves the case from record to be deleted
		// to deleted record, as the two expected messages differ.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);//state record is deleted

		Record branch = Record.getInstance(branchFormId);
		branch.set(branchStateLookUpId, stateRecord);// now its invalid recoed,since the recrod is deleted from db
	
	}

	@Test
	public void setRecordAsValueForNonRelatedFieldsTest() throws Exception
	{
		thrown.expect(com.zoho.creator.cpa.exception.IllegalArgumentException.class);
		thrown.expectMessage("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a non related field in Set method");

		Record state = Record.getInstance(stateFormId);
		
		Record branchRecord = Record.getInstance(branchFormId);
		// A Record value is refused for a plain field such as the branch name, as opposed to a
		// lookup.
		branchRecord.set(branchNameId, state);//setting Record instance as a value for text field. this is invalid

	}

	////////////////////addValue////////////////////
	///////////////////////////////////////////////////
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class) 
	public void nullInAddValueMethod() throws Exception
	{
		Record cus = Record.getInstance(customerFormId);
		// The same call as setNullInAddValueOperation, checked through the annotation instead of
		// the rule, so no message is verified.
		cus.addValue(customerAccountSubFormId, null);
	}

	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void addValueNonMultiSelect() throws Exception
	{
		Record state = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state, stateForm);
		// Unlike addValueSingleSelect, ids and names are set explicitly. Neither record is
		// persisted, so the failure comes from addValue on the single-select lookup.
		state.set(stateIdId, 1l);
		state.set(stateNameId, "TamilNadu");

		Record branch = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(branch, branchForm);
		branch.set(branchIdId, 1l);
		branch.set(branchNameId, "Chinnasalem");

		branch.addValue(branchStateLookUpId, state);
	}

	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void collectionInstanceInAddValueMethodTest() throws Exception
	{
		List<Object> list = new ArrayList<Object>();
		
		Record cus = Record.getInstance(customerFormId);
		// The list is empty; a Collection is refused by addValue whatever its size, while set
		// accepts a non-empty list.
		cus.addValue(customerAccountSubFormId, list);//Collection instance are invalid value for addValue Method
	}

	@Test
	public void inValidRecordInstanceInSetValueMethodTest() throws Exception
	{
		thrown.expect(com.zoho.creator.cpa.exception.IllegalArgumentException.class);
		thrown.expectMessage("Invalid Record instance (does not belong to related Record Store) was set as value in set/addValue/removeValue method");

		Record state = Record.getInstance(stateFormId);
		
		Record branchRecord = Record.getInstance(branchFormId);
		// Repeats the cross-form case of setUnRelatedRecordInSetMethod with the same expected
		// message.
		branchRecord.set(branchAccountBiDirLookUpId, state);
	}

	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void inValidRecodInstanceInAddValueMethodTest() throws Exception
	{
		Record cus = Record.getInstance(customerFormId);// branch record is invalid for customer form
		// A new branch record is given to the account subform field, so addValue sees a record
		// from the wrong form.
		cus.addValue(customerAccountSubFormId, Record.getInstance(branchFormId));
	}

	@Test(expected = DataValidationException.class)
	public void recordToBeDeletedInAddValueMethodTest() throws Exception
	{
		Record account = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account, accountForm);

		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		// The account is only marked for deletion here; with no second persist it is still stored,
		// yet addValue must refuse it.
		wrs0.deleteRecord(account);

		Record cusRecord = Record.getInstance(customerFormId);
		cusRecord.addValue(customerAccountSubFormId, account);
	}

	@Test(expected = DataValidationException.class)
	public void deletedRecordInAddValueOperation() throws Exception
	{
		Record account = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account, accountForm);

		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		wrs0.deleteRecord(account);
		// This persist completes the delete, so addValue receives a record already removed from
		// the store.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		Record cusRecord = Record.getInstance(customerFormId);
		cusRecord.addValue(customerAccountSubFormId, account);
	}

	/////////////////removeVlaue////////////////////
	///////////////////////////////////////////////////


	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void nullInRemoveValueMethod() throws Exception
	{
		Record cus = Record.getInstance(customerFormId);
		// The removeValue counterpart of the null checks on set and addValue.
		cus.removeValue(customerAccountSubFormId, null);
	}

	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void removeValueNonMultiSelect() throws Exception
	{
		Record state = Record.getInstance(stateFormId);
		// Unlike removeValueSingleSelect, no defaults are filled; only the id and name are set,
		// and neither record is persisted.
		state.set(stateIdId, 1l);
		state.set(stateNameId, "TamilNadu");

		Record branch = Record.getInstance(branchFormId);
		branch.set(branchIdId, 1l);
		branch.set(branchNameId, "Chinnasalem");

		branch.removeValue(branchStateLookUpId, state);
	}

	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void collectionInstanceInRemoveValueMethodTest() throws Exception
	{
		List<Object> list = new ArrayList<Object>();

		Record cus = Record.getInstance(customerFormId);
		// An empty Collection is refused by removeValue in the same way as by addValue.
		cus.removeValue(customerAccountSubFormId, list);//Collection instance are invalid value for removeValue Method
	}

	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void inValidRecodInstanceInRemoveValueMethodTest() throws Exception
	{
		Record cus = Record.getInstance(customerFormId);// branch record is invalid for customer form
		// A branch record passed to the customer's account subform must be refused as belonging to
		// the wrong form.
		cus.removeValue(customerAccountSubFormId, Record.getInstance(branchFormId));
	}

	@Test(expected = DataValidationException.class)
	public void recordToBeDeletedInRemoveValueMethodTest() throws Exception
	{
		Record account = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account, accountForm);

		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		// The account is pending deletion but still stored when removeValue is called.
		wrs0.deleteRecord(account);

		Record cusRecord = Record.getInstance(customerFormId);
		cusRecord.removeValue(customerAccountSubFormId, account);//removing record to be deleted
	}

	@Test(expected = DataValidationException.class)
	public void deletedRecordInRemoveValueOperation() throws Exception
	{
		Record account = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account, accountForm);

		RecordSet wrs0 = RecordSet.getInstance(accountFormId);
		wrs0.addRecord(account);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		wrs0.deleteRecord(account);
		// The second persist completes the delete, so removeValue receives a deleted record.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		Record cusRecord = Record.getInstance(customerFormId);
		cusRecord.removeValue(customerAccountSubFormId, account);
	}

    ////////////////////Delete by Criteria//////////
    /////////////////////////////////////////////
	@Test
	public void unRelatedCriteriaInDeleteSubroutineTest() throws Exception 
	{
		thrown.expect(com.zoho.creator.cpa.exception.IllegalArgumentException.class);
		thrown.expectMessage("Given Field Id does not belong to the RecordStore");
		
		// The criteria use the branch id field with the IN operator and the values 1, 3 and 5.
		// Because that field belongs to the branch form, delete on the customer store must reject
		// the criteria.
		FieldCriteria fc = new FieldCriteria(FormField.getInstance(branchIdId) // branch field is not present in cust
				, new Long[] { 1L, 3L, 5L }, BasicFieldOperator.IN);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(customerFormId, fc);
	}
	//////////////////////////////////////////////////
	///////////AddRecord/Update/Delete///////////////
	/////////////////////////////////////////////////

	@Test
	public void exceedingInsertLevelInInsertTest() throws Exception
	{
		thrown.expect(LimitationException.class);
		thrown.expectMessage("More than MAX_NO_OF_RELATIONS_FOR_WRITE relationships was given while adding/updating a record");
		
		// The dummy record takes its form id from dummyForm.getFormId(), unlike the other records,
		// which use id constants.
		Record dummy = Record.getInstance(dummyForm.getFormId());
		writeHelper.fillDefaultValues(dummy, dummyForm);

		Record state = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state, stateForm);
		// Builds a chain that ends at the dummy form. Following the calls below, the links run
		// customer to account, account to branch, branch to state and state to dummy: four
		// relations across five new records.
		state.set(stateDummyLookUpId, dummy);

		Record brn = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(brn, branchForm);
		brn.set(branchStateLookUpId, state);

		Record acc = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc, accountForm);
		acc.set(accountBranchLookUpId, brn);

		Record cus = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus, customerForm);

		// This assignment completes the chain. The test relies on its depth going beyond
		// MAX_NO_OF_RELATIONS_FOR_WRITE, so the persist below must throw LimitationException.
		cus.set(customerAccountSubFormId, acc);

		RecordSet wrs = RecordSet.getInstance(customerFormId);
		wrs.addRecord(cus);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
	}

	@Test
	public void exceedingInsertLevelInUpdateTest() throws Exception
	{
		thrown.expect(LimitationException.class);
		thrown.expectMessage("More than MAX_NO_OF_RELATIONS_FOR_WRITE relationships was given while adding/updating a record");
		
		Record dummy = Record.getInstance(dummyForm.getFormId());
		writeHelper.fillDefaultValues(dummy, dummyForm);

		Record state = Record.getInstance(stateFormId);
		writeHelper.fillDefaultValues(state, stateForm);
		state.set(stateDummyLookUpId, dummy);

		Record brn = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(brn, branchForm);
		brn.set(branchStateLookUpId, state);

		Record acc = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc, accountForm);
		acc.set(accountBranchLookUpId, brn);

		Record cus = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus, customerForm);

		RecordSet wrs = RecordSet.getInstance(customerFormId);
		wrs.addRecord(cus);

		// This first persist holds only the customer with its default values and is expected to
		// succeed. The limit has to trip on the update path instead.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

		// Attaching the same four-link chain to an existing customer and updating it must hit the
		// same limit as the insert case. The exception may come from updateRecord or from the
		// second persist.
		cus.set(customerAccountSubFormId, acc);
		wrs.updateRecord(cus);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
	}
	
	@Test(expected = DataProcessRuntimeException.class)
	public void notInvokingPersistInBulkLoaderUpdates() throws Exception {
		RecordSet cusSet = RecordSet.getInstance(customerFormId);
		// Twenty customers with ids 1 to 20 give the batched load below several batches to step
		// through.
		for (int i = 1; i <= 20; i++) {
			Record cusRecord = Record.getInstance(customerFormId);

			cusRecord.set(customerIdId, new Long(i));
			writeHelper.fillDefaultValues(cusRecord, customerForm);
			cusSet.addRecord(cusRecord);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusSet);

		RecordQuery bulkQuery = RecordQuery.getInstance(customerFormId);
		// The query has no select fields or criteria. BatchSize.ONE loads the set in batches of
		// one record.
		RecordSet bulkSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(bulkQuery, CPAEnums.BatchSize.ONE);
		Iterator<Optional<Record>> iterator = bulkSet.getRecords();
		// The first entry is assumed to be present. An empty Optional would make get throw
		// NoSuchElementException, which would fail the test, since that is not the expected type.
		Record rec = iterator.next().get();
		rec.set(customerIdId, new Long(0));
		bulkSet.updateRecord(rec);
		// The update is still pending, never persisted, when the next batch is requested. The test
		// expects fillNextBatch to throw DataProcessRuntimeException in that state.
		bulkSet.fillNextBatch();
	}
}
