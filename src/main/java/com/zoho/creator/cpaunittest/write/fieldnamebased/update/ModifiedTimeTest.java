/*
 * Checks that updating a customer record through the record-set API changes its modified-time
 * system field, and that the modified time itself can be written directly. A setup step loads the
 * four form singletons, caches field link names and builds one record store per form. It then
 * seeds one customer, one account, two facility and one passport record. Each test queries the
 * customer store, takes the first record, sets one field, persists the set, queries again with the
 * same query and compares the modified time. The static forms, names and stores are shared by all
 * tests, and the records they change stay in the forms until the cleanup after all tests.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.update;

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
     * Label name of the modified-time system field; values are read back with this name, while
     * writes use the field's link name.
     */
    private static final String MODIFIED_TIME_LABEL_NAME = CPAEnums.SystemField.MODIFIED_TIME.getLabelName();
    private static final WriteTestFormHelper WRITE_HELPER = WriteTestFormHelper.INSTANCE;

    private static CPAWriteApp.CustomerForm customerForm;
    private static CPAWriteApp.AccountForm accountForm;
    private static CPAWriteApp.FacilityForm facilityForm;
    private static CPAWriteApp.PassportForm passportForm;

    /**
     * Added as a select field to every customer query so the modified time is loaded along with
     * the record; it holds the same link name as customerModifiedTimeFieldName.
     */
    private static String customerFormModifiedTimeFieldName;
    private static String customerIdFieldName;
    private static String customerModifiedTimeFieldName;
    private static String customerFirstNameFieldName;
    private static String customerNationalityFieldName;
    private static String customerBankingOptionMSFieldName;
    private static String customerPassportSSLookupFieldName;
    private static String customerFacilityMSLookupFieldName;
    private static String customerLoanInlineSubformFieldName;
    private static String customerAccountSubformFieldName;
    private static String customerAddedUserFieldName;

    /**
     * One store per form, built from the form id in init and reused by addRecords, the tests and
     * the queries.
     */
    private static RecordStore customerFormRecordStore;
    private static RecordStore accountFormRecordStore;
    private static RecordStore facilityRecordStore;
    private static RecordStore passportRecordStore;

    /**
     * Steps run in order: the form singletons must be set before their fields are read for link
     * names, and both must be set before the stores are built.
     */
    @BeforeAll
    public static void init() throws Exception{

        customerForm = CPAWriteApp.CustomerForm.getInstance();
        accountForm = CPAWriteApp.AccountForm.getInstance();
        facilityForm = CPAWriteApp.FacilityForm.getInstance();
        passportForm = CPAWriteApp.PassportForm.getInstance();

        customerFormModifiedTimeFieldName = customerForm.customerModifiedTime.getLinkName();
        customerIdFieldName = customerForm.customerId.getLinkName();
        customerModifiedTimeFieldName = customerForm.customerModifiedTime.getLinkName();
        customerFirstNameFieldName = customerForm.customerNameComposite.getFirstNameFieldName();
        customerNationalityFieldName = customerForm.customerNationality.getLinkName();
        customerBankingOptionMSFieldName = customerForm.customerBankingOptionMS.getLinkName();
        customerPassportSSLookupFieldName = customerForm.customerPassportSSLookUp.getLinkName();
        customerFacilityMSLookupFieldName = customerForm.customerFacilityMSLookUp.getLinkName();
        customerLoanInlineSubformFieldName = customerForm.customerLoanInLineSubFormField.getLinkName();
        customerAccountSubformFieldName = customerForm.customerAccountSubForm.getLinkName();
        customerAddedUserFieldName = customerForm.customerAddedUserField.getLinkName();

        customerFormRecordStore = new FormRecordStore(customerForm.form.getId());
        accountFormRecordStore = new FormRecordStore(accountForm.form.getId());
        facilityRecordStore = new FormRecordStore(facilityForm.form.getId());
        passportRecordStore = new FormRecordStore(passportForm.form.getId());

        // Runs last, because addRecords builds its records from the stores and form fields
        // assigned above.
        addRecords();
    }

    /**
     * Runs once after every test, so records seeded by addRecords and changed by one test are
     * still there for the next test; each delete uses a record-link-id NOT_EQUAL null criteria on
     * one of the four forms.
     */
    @AfterAll
    public static void clearFormData() throws Exception{
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(CPAWriteApp.CustomerForm.getInstance().form.getId(),new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(CPAWriteApp.AccountForm.getInstance().form.getId(),new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(CPAWriteApp.FacilityForm.getInstance().form.getId(),new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(CPAWriteApp.PassportForm.getInstance().form.getId(),new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
    }

    /**
     * Pauses one second before each test, so an update gets a later clock second than the previous
     * test's update and a modified time kept to the second can still differ.
     */
    @BeforeEach
    public void putSleep() throws InterruptedException {
        Thread.sleep(1000);
    }

    @Test
    public void updateModifiedTimeViaRecord() throws Exception{
        RecordQuery rq = new RecordQuery(customerFormRecordStore);
        // The same query object is reused for the read-back, so both reads use the same ordering
        // and the first record checked is the one just updated.
        rq.setDBSortOrder(true);
        rq.addSelectField(new FormFieldSet(customerFormModifiedTimeFieldName));
        RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        // getRecords().next() throws if the set is empty, and get() throws if the Optional is
        // empty, so the seeded customer record must exist.
        Record recToUpdate = recSet.getRecords().next().get();
        // Timestamp.valueOf needs the yyyy-[m]m-[d]d hh:mm:ss[.f...] form and throws
        // IllegalArgumentException otherwise.
        Timestamp expectedModifiedTime = Timestamp.valueOf("2010-01-01 10:00:00");
        recToUpdate.set(customerModifiedTimeFieldName,expectedModifiedTime);
        recSet.updateRecord(recToUpdate);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet);
        RecordSet updatedRecSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Record updatedRec = updatedRecSet.getRecords().next().get();
        Object actualModifiedTime = updatedRec.get(MODIFIED_TIME_LABEL_NAME);
        // Timestamp.equals only matches another Timestamp, so this passes only if the store
        // returns a Timestamp equal to 2010-01-01 10:00:00, not a string or another date type.
        Assertions.assertEquals(expectedModifiedTime,actualModifiedTime,"Modified time not set properly");
    }

    @Test
    public void updateNumberFieldToCheckModTime() throws Exception{
        // Each of the following tests hands the shared helper one field name and a value of that
        // field's type; here the number field gets 1001.
        updateFieldAndCheckModTime(customerIdFieldName,1001);
    }

    @Test
    public void updateCompositeFieldToCheckModTime() throws Exception{
        updateFieldAndCheckModTime(customerFirstNameFieldName, "FirstName Updated");
    }

    @Test
    public void updateDropDownFieldToCheckModTime() throws Exception{
        updateFieldAndCheckModTime(customerNationalityFieldName, "NRI");
    }

    @Test
    public void updateUserFieldToCheckModTime() throws Exception{
        // The user field is given the long value 0L.
        updateFieldAndCheckModTime(customerAddedUserFieldName,0L);
    }

    @Test
    public void updateMultiSelectFieldToCheckModTime() throws Exception{
        updateFieldAndCheckModTime(customerBankingOptionMSFieldName, Arrays.asList("In Bank", "Online Banking"));
    }

    @Test
    public void updateSSLookupFieldToCheckModTime() throws Exception{
        // The first passport record itself, not its id, is passed as the single-select lookup
        // value.
        RecordQuery rq = new RecordQuery(passportRecordStore);
        rq.setDBSortOrder(true);
        RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> passportFormRecords = recSet.getRecords();
        updateFieldAndCheckModTime(customerPassportSSLookupFieldName, passportFormRecords.next().get());
    }

    @Test
    public void updateMSLookupFieldToCheckModTime() throws Exception{
        RecordQuery rq = new RecordQuery(facilityRecordStore);
        rq.setDBSortOrder(true);
        RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> facilityFormRecords = recSet.getRecords();
        // Two next() calls need both facility records seeded by addRecords; with fewer, the second
        // call throws before the update runs.
        updateFieldAndCheckModTime(customerFacilityMSLookupFieldName, Arrays.asList(facilityFormRecords.next().get(),facilityFormRecords.next().get()));
    }

    @Test
    public void updateInlineSFFieldToCheckModTime() throws Exception{
        // A new row for the inline subform is built from the subform's own id. It is given
        // UNLOCKED status and null added and modified users, then passed as a one-element list.
        Record inlineSFRecord = Record.getInstance(new FormRecordStore(customerForm.loanInLineSubForm.getId()));
        inlineSFRecord.set("Record_Status", CPAEnums.RecordStatus.UNLOCKED);
        inlineSFRecord.set(CPAEnums.SystemField.ADDED_USER.getLabelName(), null);
        inlineSFRecord.set(CPAEnums.SystemField.MODIFIED_USER.getLabelName(), null);
        updateFieldAndCheckModTime(customerLoanInlineSubformFieldName, Arrays.asList(inlineSFRecord));
    }

    @Test
    public void updateSubformFieldToCheckModTime() throws Exception{
        // The subform row is a new account-form record filled with the helper's default values and
        // passed as a one-element list.
        Record subFormRecord = Record.getInstance(new FormRecordStore(accountForm.form.getId()));
        WRITE_HELPER.fillDefaultValues(subFormRecord);
        updateFieldAndCheckModTime(customerAccountSubformFieldName, Arrays.asList(subFormRecord));
    }


    /**
     * Shared by the field tests: reads the first customer record, sets fieldName to valueToUpdate,
     * persists, queries again and asserts that the modified time changed.
     */
    private void updateFieldAndCheckModTime(String fieldName,Object valueToUpdate) throws Exception{
        RecordQuery rq = new RecordQuery(customerFormRecordStore);
        rq.setDBSortOrder(true);
        rq.addSelectField(new FormFieldSet(customerFormModifiedTimeFieldName));
        RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Record recToUpdate = recSet.getRecords().next().get();
        // Captured before the field is set, so the comparison is between the stored value and the
        // one written by the persist.
        Object currentModTime = recToUpdate.get(MODIFIED_TIME_LABEL_NAME);
        recToUpdate.set(fieldName,valueToUpdate);
        recSet.updateRecord(recToUpdate);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet);
        RecordSet updatedRecSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Record updatedRec = updatedRecSet.getRecords().next().get();
        Object updatedModTime = updatedRec.get(MODIFIED_TIME_LABEL_NAME);
        // Objects.equals treats two nulls as equal, so a record with no modified time before or
        // after fails this check, while null before and a value after passes.
        Assertions.assertFalse(Objects.equals(currentModTime,updatedModTime),"Modified time not updated");
    }

    /**
     * Seeds one record per form, plus a second facility record, each filled with helper defaults.
     * Records are persisted store by store in separate record sets. Fixed values are set over the
     * defaults: account number 100, facility ids 1 and 2, and passport number 1.
     */
    private static void addRecords() throws Exception{

        Record customerFormRec = Record.getInstance(customerFormRecordStore);
        WRITE_HELPER.fillDefaultValues(customerFormRec);
        RecordSet customerRecordSet = RecordSet.getInstance(customerFormRecordStore);
        customerRecordSet.addRecord(customerFormRec);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(customerRecordSet);

        Record accountFormRec = Record.getInstance(accountFormRecordStore);
        WRITE_HELPER.fillDefaultValues(accountFormRec);
        accountFormRec.set(accountForm.accountNo.getLinkName(),100);
        RecordSet accountFormRecordSet = RecordSet.getInstance(accountFormRecordStore);
        accountFormRecordSet.addRecord(accountFormRec);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(accountFormRecordSet);

        Record facilityRec1 = Record.getInstance(facilityRecordStore);
        WRITE_HELPER.fillDefaultValues(facilityRec1);
        facilityRec1.set(facilityForm.facilityId.getLinkName(),1);
        Record facilityRec2 = Record.getInstance(facilityRecordStore);
        WRITE_HELPER.fillDefaultValues(facilityRec2);
        facilityRec2.set(facilityForm.facilityId.getLinkName(),2);
        RecordSet facilityRecordSet = RecordSet.getInstance(facilityRecordStore);
        facilityRecordSet.addRecord(facilityRec1);
        // Both facility records go in one set and one persist; the multi-select lookup test reads
        // them back as its two values.
        facilityRecordSet.addRecord(facilityRec2);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(facilityRecordSet);

        Record passportRec = Record.getInstance(passportRecordStore);
        WRITE_HELPER.fillDefaultValues(passportRec);
        // The passport record seeded here is the one the single-select lookup test reads as its
        // first record.
        passportRec.set(passportForm.passportNumber.getLinkName(), 1);
        RecordSet passportRecordSet = RecordSet.getInstance(passportRecordStore);
        passportRecordSet.addRecord(passportRec);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(passportRecordSet);

    }

}
