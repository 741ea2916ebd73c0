/*
 * Tests that the customer form's modified-time system field can be set explicitly and that it
 * changes whenever a field of another type is updated. The @BeforeAll method looks up the form
 * singletons and field ids, builds one record store per form, and then seeds records the tests
 * rely on: one customer, one account, two facility and one passport. Each test reads the first
 * customer record in DB sort order, changes one field, persists the record set and reads the
 * record again with the same query. The lookup tests take their values from the seeded passport
 * and facility records. Afterwards, the @AfterAll method deletes the records of all four forms.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class ModifiedTimeTest {
	/**
	 * Modified time is read back from records by this label name, while updates address fields by
	 * id.
	 */
	private static final String MODIFIED_TIME_LABEL_NAME = CPAEnums.SystemField.MODIFIED_TIME.getLabelName();
	
	private static final WriteTestFormHelper  WRITE_HELPER = WriteTestFormHelper.INSTANCE;
	
	private static CPAWriteApp.CustomerForm customerForm;
	private static CPAWriteApp.AccountForm accountForm;
	private static CPAWriteApp.FacilityForm facilityForm;
	private static CPAWriteApp.PassportForm passportForm;
	
	private static Long customerFormModifiedTimeId;
	private static Long customerIdFieldId;
	private static Long customerFirstNameId;
	private static Long customerNationalityId;
	private static Long customerBankingOptionMSFieldId;
	private static Long customerPassportSSLookupFieldId;
	private static Long customerFacilityMSLookupFieldId;
	private static Long customerLoanInlineSubformFieldId;
	private static Long customerAccountSubformFieldId;
	private static Long customerAddedUserFieldId;
	
	/**
	 * One FormRecordStore per form, shared by the seeding code, the queries and the update helper.
	 */
	private static RecordStore customerFormRecordStore;
	private static RecordStore accountFormRecordStore;
	private static RecordStore facilityRecordStore;
	private static RecordStore passportRecordStore;
	
	@BeforeAll
	public static void init() throws Exception {
		customerForm = CPAWriteApp.CustomerForm.getInstance();
		accountForm = CPAWriteApp.AccountForm.getInstance();
		facilityForm = CPAWriteApp.FacilityForm.getInstance();
		passportForm = CPAWriteApp.PassportForm.getInstance();
		
		// This id is the only select field added to the customer queries, so read-backs include
		// the modified time.
		customerFormModifiedTimeId = customerForm.customerModifiedTime.getId();
		
		customerIdFieldId = customerForm.customerId.getId();
		customerFirstNameId = customerForm.customerNameComposite.getFirstNameId();
		customerNationalityId = customerForm.customerNationality.getId();
		customerBankingOptionMSFieldId = customerForm.customerBankingOptionMS.getId();
		customerPassportSSLookupFieldId = customerForm.customerPassportSSLookUp.getId();
		customerFacilityMSLookupFieldId = customerForm.customerFacilityMSLookUp.getId();
		customerLoanInlineSubformFieldId = customerForm.customerLoanInLineSubFormField.getId();
		customerAccountSubformFieldId = customerForm.customerAccountSubForm.getId();
		customerAddedUserFieldId = customerForm.customerAddedUserField.getId();
		
		// Stores must exist before addRecords runs, because it builds its records on them.
		customerFormRecordStore = new FormRecordStore(customerForm.form.getId());
		accountFormRecordStore = new FormRecordStore(accountForm.form.getId());
		facilityRecordStore = new FormRecordStore(facilityForm.form.getId());
		passportRecordStore = new FormRecordStore(passportForm.form.getId());
		
		// Seeding has to finish before any test, since the lookup tests call next() on the
		// passport and facility results and would otherwise fail with NoSuchElementException.
		addRecords();
	}
	
	@AfterAll
	public static void clearFormData() throws Exception {
		// The criteria matches records whose RECORD_LINK_ID is not null; the same delete is
		// repeated for the customer, account, facility and passport forms.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
								.delete(CPAWriteApp.CustomerForm.getInstance().form.getId()
								, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
								.delete(CPAWriteApp.AccountForm.getInstance().form.getId()
								, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
								.delete(CPAWriteApp.FacilityForm.getInstance().form.getId()
								, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
								.delete(CPAWriteApp.PassportForm.getInstance().form.getId()
								, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
	}
	
	// Pause so that modification timestamps differ between tests
	@BeforeEach
	public void putSleep() throws InterruptedException {
		Thread.sleep(1000);
	}
	
	@Test
	public void updateModifiedTimeViaRecord() throws Exception {
		RecordQuery rq = new RecordQuery(customerFormRecordStore);
		// Sorted retrieval makes the first record of the read-back the same record that was
		// updated, so before and after values refer to one row.
		rq.setDBSortOrder(true);
		rq.addSelectField(FormFieldSet.getInstance(new Long[] {customerFormModifiedTimeId}));
		
		RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		// If no customer record exists, next() or Optional.get() throws and the test errors
		// instead of failing an assertion.
		Record recToUpdate = recSet.getRecords().next().get();
		// A fixed past time can be compared exactly, which shows the stored value is the one
		// supplied rather than the time of the write.
		Timestamp expectedModifiedTime = Timestamp.valueOf("2010-01-01 10:00:00");
		recToUpdate.set(customerFormModifiedTimeId, expectedModifiedTime);
		recSet.updateRecord(recToUpdate);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet);
		
		// The same query is reused, so the record read back is again the first in sort order.
		RecordSet updatedRecSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Record updatedRec = updatedRecSet.getRecords().next().get();
		Object actualModifiedTime = updatedRec.get(MODIFIED_TIME_LABEL_NAME);
		Assertions.assertEquals(expectedModifiedTime, actualModifiedTime, "Modified time not set properly");
	}
	
	@Test
	public void updateNumberFieldToCheckModTime() throws Exception {
		updateFieldAndCheckModTime(customerIdFieldId, 101);
	}
	
	@Test
	public void updateCompositeFieldToCheckModTime() throws Exception {
		// The first-name sub-field id is updated here, not the composite name field's id.
		updateFieldAndCheckModTime(customerFirstNameId, "FirstName Updated");
	}
	
	@Test
	public void updateDropDownFieldToCheckModTime() throws Exception {
		updateFieldAndCheckModTime(customerNationalityId, "NRI");
	}
	
	@Test
	public void updateUserFieldToCheckModTime() throws Exception {
		updateFieldAndCheckModTime(customerAddedUserFieldId, 0L);
	}
	
	@Test
	public void updateMultiSelectFieldToCheckModTime() throws Exception {
		// A multi-select value is given as a list of option strings.
		updateFieldAndCheckModTime(customerBankingOptionMSFieldId, Arrays.asList("In Bank", "Online Banking"));
	}
	
	@Test
	public void updateSSLookupFieldToCheckModTime() throws Exception {
		// No select fields are added, so the full passport record is fetched and passed whole as
		// the single-select lookup value.
		RecordQuery rq = new RecordQuery(passportRecordStore);
		rq.setDBSortOrder(true);
		
		RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> passportFormRecords = recSet.getRecords();
		
		updateFieldAndCheckModTime(customerPassportSSLookupFieldId, passportFormRecords.next().get());
	}
	
	@Test
	public void updateMSLookupFieldToCheckModTime() throws Exception {		
		RecordQuery rq = new RecordQuery(facilityRecordStore);
		rq.setDBSortOrder(true);
		
		RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> facilityFormRecords = recSet.getRecords();
		
		// Two facility records are needed here, and setup seeds exactly two; a third next() would
		// throw.
		updateFieldAndCheckModTime(customerFacilityMSLookupFieldId, Arrays.asList(facilityFormRecords.next().get(), facilityFormRecords.next().get()));
	}
	
	@Test
	public void updateInlineSFFieldToCheckModTime() throws Exception {
		// A fresh inline-subform row is built on a store keyed by the inline subform's own id and
		// passed as a one-element list.
		Record inlineSFRecord = Record.getInstance(new FormRecordStore(customerForm.loanInLineSubForm.getId()));
		// Record status and the added and modified user fields are set explicitly on this row
		// instead of being filled by the helper.
		inlineSFRecord.set("Record_Status", CPAEnums.RecordStatus.UNLOCKED);
		inlineSFRecord.set(CPAEnums.SystemField.ADDED_USER.getLabelName(), null);
		inlineSFRecord.set(CPAEnums.SystemField.MODIFIED_USER.getLabelName(), null);
		
		updateFieldAndCheckModTime(customerLoanInlineSubformFieldId, Arrays.asList(inlineSFRecord));
	}
	
	@Test
	public void updateSubformFieldToCheckModTime() throws Exception {
		// A subform row here is a new account-form record filled with the helper's defaults.
		Record subFormRecord = Record.getInstance(new FormRecordStore(accountForm.form.getId()));
		WRITE_HELPER.fillDefaultValues(subFormRecord);
		
		updateFieldAndCheckModTime(customerAccountSubformFieldId, Arrays.asList(subFormRecord));
	}
	
	/**
	 * Shared check for the update tests: it captures the modified time, sets fieldId to
	 * valueToUpdate on the first customer record, persists the set and reads the record again.
	 */
	private void updateFieldAndCheckModTime(Long fieldId, Object valueToUpdate) throws Exception {
		RecordQuery rq = new RecordQuery(customerFormRecordStore);
		rq.setDBSortOrder(true);
		rq.addSelectField(FormFieldSet.getInstance(new Long[] {customerFormModifiedTimeId}));
		
		RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> itr = recSet.getRecords();
		Record recToUpdate = itr.next().get();
		// The old value is captured before set(), so the comparison is not affected by the
		// in-memory change.
		Object currentModTime = recToUpdate.get(MODIFIED_TIME_LABEL_NAME);
		
		recToUpdate.set(fieldId, valueToUpdate);
		// updateRecord marks the record in the set; nothing reaches storage until
		// persistRecordSet.
		recSet.updateRecord(recToUpdate);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet);
		
		RecordSet updatedRecSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> itr1 = updatedRecSet.getRecords();
		Record updatedRec = itr1.next().get();
		Object updatedModTime = updatedRec.get(MODIFIED_TIME_LABEL_NAME);
		// Only inequality is checked: if persisting left the time unchanged, or both reads gave
		// null, Objects.equals is true and the test fails.
		Assertions.assertFalse(
			    Objects.equals(currentModTime, updatedModTime),
			    "Modified time not updated"
			);
	}
	
	/**
	 * Seeds one record per form, or two for facility, each persisted through its own RecordSet.
	 */
	private static void addRecords() throws Exception {
		Record customerFormRec = Record.getInstance(customerFormRecordStore);
		WRITE_HELPER.fillDefaultValues(customerFormRec);
		RecordSet customerRecordSet = RecordSet.getInstance(customerFormRecordStore);
		customerRecordSet.addRecord(customerFormRec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(customerRecordSet);
		
		Record accountFormRec = Record.getInstance(accountFormRecordStore);
		WRITE_HELPER.fillDefaultValues(accountFormRec);
		// The account number is set after the helper's defaults, so 100 overrides any default.
		accountFormRec.set(accountForm.accountNo.getId(), 100);
		RecordSet accountFormRecordSet = RecordSet.getInstance(accountFormRecordStore);
		accountFormRecordSet.addRecord(accountFormRec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(accountFormRecordSet);
		
		Record facilityRec1 = Record.getInstance(facilityRecordStore);
		WRITE_HELPER.fillDefaultValues(facilityRec1);
		// The two facility records get distinct ids 1 and 2, set after defaults, before both are
		// persisted in one record set.
		facilityRec1.set(facilityForm.facilityId.getId(), 1);
		Record facilityRec2 = Record.getInstance(facilityRecordStore);
		WRITE_HELPER.fillDefaultValues(facilityRec2);
		facilityRec2.set(facilityForm.facilityId.getId(), 2);
		RecordSet facilityRecordSet = RecordSet.getInstance(facilityRecordStore);
		facilityRecordSet.addRecord(facilityRec1);
		facilityRecordSet.addRecord(facilityRec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(facilityRecordSet);
		
		Record passportRec = Record.getInstance(passportRecordStore);
		WRITE_HELPER.fillDefaultValues(passportRec);
		// The passport number is set after the defaults, as on the other forms.
		passportRec.set(passportForm.passportNumber.getId(), 1);
		RecordSet passportRecordSet = RecordSet.getInstance(passportRecordStore);
		passportRecordSet.addRecord(passportRec);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(passportRecordSet);
	}
}
