/*
 * Integration tests that update fields of existing account and contact form records by field id,
 * write the changes back, then read the records again to check that the stored values match.
 * `init` resolves the field ids and builds the two record stores once, then empties both forms,
 * and every test ends with the same delete. Each test inserts starting rows, picks the fields to
 * select through `FormFieldSet`s and passes the new values to `updateRecordAndCompare`. That
 * method reads every row of the store, sets the new values, checks them in memory, persists,
 * checks again, then queries the store a second time. The second read is matched against the first
 * by position.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update;

import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class UpdateIntegBFTest {

    /**
     * Shared helper whose `fillDefaultValues` is applied to each record before it is inserted.
     */
    private static WriteTestFormHelper writeHelper = null;

    private static Long accountNameFieldId;
    private static Long accountSiteFieldId;
    private static Long accountDescriptionFieldId;
    private static Long accountNumberFieldId;
    private static Long accountAnnualRevenueFieldId;
    private static Long accountTypeFieldId;
    private static Long accountRecordLinkFieldId;
    private static Long accountIdMasterKeyFieldId;

    /**
     * Contact form field ids, used the same way as the account ids above.
     */
    private static Long contactEmailFieldId;
    private static Long contactDateOfBirthFieldId;
    private static Long contactIdMasterKeyFieldId;
    private static Long contactRecordLinkId;

    /**
     * Targets of every insert, query and delete; built from the form ids in `init`.
     */
    private static FormRecordStore crmAccountFormRecordStore;
    private static FormRecordStore crmContactFormRecordStore;
    /**
     * The ids and stores must be assigned before `clearAllFormData`, because its delete criteria
     * and store ids read them; the clear removes rows left by an earlier run.
     */
    @BeforeAll
    public static void init() throws Exception {
        writeHelper = WriteTestFormHelper.INSTANCE;
        CPAWriteApp.CRMAccountForm crmAccountForm = CPAWriteApp.CRMAccountForm.getInstance();
        CPAWriteApp.CRMContactForm crmContactForm = CPAWriteApp.CRMContactForm.getInstance();
        accountNameFieldId = crmAccountForm.accountName.getId();
        accountSiteFieldId = crmAccountForm.accountSite.getId();
        accountDescriptionFieldId = crmAccountForm.accountDescription.getId();
        accountNumberFieldId = crmAccountForm.accountNumber.getId();
        accountAnnualRevenueFieldId = crmAccountForm.accountAnnualRevenue.getId();
        accountTypeFieldId = crmAccountForm.accountAccountType.getId();
        accountIdMasterKeyFieldId = crmAccountForm.accountIdMasterKey.getId();
        accountRecordLinkFieldId = crmAccountForm.accountRecordLinkId.getId();
        contactEmailFieldId = crmContactForm.contactEmail.getId();
        contactDateOfBirthFieldId = crmContactForm.contactDateOfBirth.getId();
        contactIdMasterKeyFieldId = crmContactForm.contactIdMasterKey.getId();
        contactRecordLinkId = crmContactForm.contactRecordLinkId.getId();
        crmAccountFormRecordStore = new FormRecordStore(crmAccountForm.form.getId());
        crmContactFormRecordStore = new FormRecordStore(crmContactForm.form.getId());
        clearAllFormData();
    }

    /**
     * The update helper queries a store with no criteria, so rows left by one test would also be
     * updated and compared in the next one.
     */
    @AfterEach
    public void clearDataAfterTest() throws Exception {
        clearAllFormData();
    }

    /**
     * `insertFirstRecord()` puts one row in each form, so only the account row exists for the
     * account store query; the name and master key are the selected fields.
     */
    @Test
    public void singleLineFieldTest() throws Exception {
        insertFirstRecord();
        String newAccountName = "account1";
        List<FormFieldSet> formFieldSets = new ArrayList<>();
        formFieldSets.add(FormFieldSet.getInstance(accountNameFieldId, accountIdMasterKeyFieldId));
        updateRecordAndCompare(crmAccountFormRecordStore, accountNameFieldId, newAccountName, formFieldSets);
    }
    
    @Test
    public void multiLineFieldTest() throws Exception {
        insertFirstRecord();
        String newAccountDescription = "account1 description";
        List<FormFieldSet> formFieldSets = new ArrayList<>();
        formFieldSets.add(FormFieldSet.getInstance(accountDescriptionFieldId, accountIdMasterKeyFieldId));
        updateRecordAndCompare(crmAccountFormRecordStore, accountDescriptionFieldId, newAccountDescription, formFieldSets);
    }

    /**
     * Same flow with a `Long` value; the stored number must equal `100L` under `equals`, so a
     * different numeric type read back would fail.
     */
    @Test
    public void numberFieldTest() throws Exception {
        insertFirstRecord();
        Long newAccountNumber = 100L;
        List<FormFieldSet> formFieldSets = new ArrayList<>();
        formFieldSets.add(FormFieldSet.getInstance(accountNumberFieldId, accountIdMasterKeyFieldId));
        updateRecordAndCompare(crmAccountFormRecordStore, accountNumberFieldId, newAccountNumber, formFieldSets);
    }
    
    /**
     * Passes a `Double`, so the value read back for this field must compare equal as a `Double`.
     */
    @Test
    public void percentageFieldTest() throws Exception {
        insertFirstRecord();
        Double newAnnualRevenue = 108.98;
        List<FormFieldSet> formFieldSets = new ArrayList<>();
        formFieldSets.add(FormFieldSet.getInstance(accountAnnualRevenueFieldId, accountIdMasterKeyFieldId));
        updateRecordAndCompare(crmAccountFormRecordStore, accountAnnualRevenueFieldId, newAnnualRevenue, formFieldSets);
    }

    @Test
    public void inlineSSFieldTest() throws Exception {
        insertFirstRecord();
        String newAccountType = "Public";
        List<FormFieldSet> formFieldSets = new ArrayList<>();
        formFieldSets.add(FormFieldSet.getInstance(accountTypeFieldId, accountIdMasterKeyFieldId));
        updateRecordAndCompare(crmAccountFormRecordStore, accountTypeFieldId, newAccountType, formFieldSets);
    }

    /**
     * Contact-form variant: the query runs against the contact store, where `insertFirstRecord()`
     * placed the row with master key "2000".
     */
    @Test
    public void emailFieldTest() throws Exception {
        insertFirstRecord();
        String newContactEmail = "customer1@gmail.com";
        List<FormFieldSet> formFieldSets = new ArrayList<>();
        formFieldSets.add(FormFieldSet.getInstance(contactEmailFieldId, contactIdMasterKeyFieldId));
        updateRecordAndCompare(crmContactFormRecordStore, contactEmailFieldId, newContactEmail, formFieldSets);
    }

    @Test
    public void dateFieldTest() throws Exception {
        insertFirstRecord();
        // The deprecated `java.sql.Date(int, int, int)` constructor takes the year as an offset
        // from 1900 and a zero-based month.
        Date newDateOfBirth = new Date(124, 4, 10);
        List<FormFieldSet> formFieldSets = new ArrayList<>();
        formFieldSets.add(FormFieldSet.getInstance(contactDateOfBirthFieldId, contactIdMasterKeyFieldId));
        updateRecordAndCompare(crmContactFormRecordStore, contactDateOfBirthFieldId, newDateOfBirth, formFieldSets);
    }

    /**
     * Account-only insert with the site already set, then the site is set to null, so the test
     * checks that a stored value can be cleared.
     */
    @Test
    public void singleLineFieldNullValueTest() throws Exception {
        insertFirstRecord(accountSiteFieldId, "account site");
        List<FormFieldSet> formFieldSets = new ArrayList<>();
        formFieldSets.add(FormFieldSet.getInstance(accountIdMasterKeyFieldId, accountSiteFieldId));
        updateRecordAndCompare(crmAccountFormRecordStore, accountSiteFieldId, null, formFieldSets);
    }

    @Test
    public void inlineSSFieldNullValueTest() throws Exception {
        insertFirstRecord(accountTypeFieldId, "Public");
        List<FormFieldSet> formFieldSets = new ArrayList<>();
        formFieldSets.add(FormFieldSet.getInstance(accountIdMasterKeyFieldId, accountTypeFieldId));
        updateRecordAndCompare(crmAccountFormRecordStore, accountTypeFieldId, null, formFieldSets);
    }

    /**
     * Starts from a non-empty description, so this checks that an existing value is replaced
     * rather than written only when the field is empty.
     */
    @Test
    public void multiLineUpdateValidValueTest() throws Exception {
        insertFirstRecord(accountDescriptionFieldId, "account description");
        List<FormFieldSet> formFieldSets = new ArrayList<>();
        formFieldSets.add(FormFieldSet.getInstance(accountIdMasterKeyFieldId, accountDescriptionFieldId));
        updateRecordAndCompare(crmAccountFormRecordStore, accountDescriptionFieldId, "new account description", formFieldSets);
    }

    @Test
    public void percentageUpdateValidValueTest() throws Exception {
        insertFirstRecord(accountAnnualRevenueFieldId, 100.98);
        List<FormFieldSet> formFieldSets = new ArrayList<>();
        formFieldSets.add(FormFieldSet.getInstance(accountIdMasterKeyFieldId, accountAnnualRevenueFieldId));
        updateRecordAndCompare(crmAccountFormRecordStore, accountAnnualRevenueFieldId, 89.76, formFieldSets);
    }

    /**
     * Uses the map form directly to change two contact fields in one persist; the `LinkedHashMap`
     * applies them in insertion order.
     */
    @Test
    public void updateMultipleFieldsTest() throws Exception {
        insertFirstRecord();
        Date newDateOfBirth = new Date(124, 4, 10);
        String newMasterKey = "10";
        LinkedHashMap<Long, Object> fieldsToUpdate = new LinkedHashMap<>();
        fieldsToUpdate.put(contactDateOfBirthFieldId, newDateOfBirth);
        fieldsToUpdate.put(contactIdMasterKeyFieldId, newMasterKey);
        List<FormFieldSet> formFieldSets = new ArrayList<>();
        formFieldSets.add(FormFieldSet.getInstance(contactDateOfBirthFieldId, contactIdMasterKeyFieldId));
        updateRecordAndCompare(crmContactFormRecordStore, fieldsToUpdate, formFieldSets);
    }

    /**
     * All ten rows get the same name ("account " + 1 is always "account 1"). The master keys
     * differ (100 to 1000), so each row can be told apart.
     */
    @Test
    public void updateMultipleRecordsTest() throws Exception {
        // Insert 10 records with the same account name values and update those with a new value
        RecordSet recordSet = RecordSet.getInstance(crmAccountFormRecordStore);
        for (int i = 1;i <= 10; i++) {
            // Each record fills its defaults before it is added; the ten rows are then written
            // together by a single `persistRecordSet` call.
            Record record = Record.getInstance(crmAccountFormRecordStore);
            record.set(accountIdMasterKeyFieldId, String.valueOf((i * 100)));
            record.set(accountNameFieldId, "account " + 1);
            writeHelper.fillDefaultValues(record);
            recordSet.addRecord(record);
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        String newAccountName = "new account name";
        List<FormFieldSet> formFieldSets = new ArrayList<>();
        formFieldSets.add(FormFieldSet.getInstance(accountIdMasterKeyFieldId, accountNameFieldId));
        // Ten rows are read back, so the update loop sets the name on each of them, and the second
        // loop compares all ten by position.
        updateRecordAndCompare(crmAccountFormRecordStore, accountNameFieldId, newAccountName, formFieldSets);
    }

    /**
     * Deletes, in each form, the rows whose record-link field is not null. The casts choose the
     * `FieldCriteria` constructor that takes a field, a value and an operator.
     */
    private static void clearAllFormData() throws Exception {
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(crmAccountFormRecordStore.getId(), new FieldCriteria((Field) FormField.getInstance(accountRecordLinkFieldId), (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(crmContactFormRecordStore.getId(), new FieldCriteria((Field) FormField.getInstance(contactRecordLinkId), (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
    }

    /**
     * Inserts one account row (master key "1000") and one contact row (master key "2000"), each
     * persisted in its own record set.
     */
    private void insertFirstRecord() throws Exception {
        Record accRecord = new FormRecord(crmAccountFormRecordStore);
        accRecord.set(accountIdMasterKeyFieldId, "1000");
        writeHelper.fillDefaultValues(accRecord);
        insertRecord(crmAccountFormRecordStore, accRecord);

        Record contactRecord = new FormRecord(crmContactFormRecordStore);
        contactRecord.set(contactIdMasterKeyFieldId, "2000");
        writeHelper.fillDefaultValues(contactRecord);
        insertRecord(crmContactFormRecordStore, contactRecord);
    }

    /**
     * Inserts only an account row, with one extra field set before defaults are filled; tests that
     * use it query only the account store.
     */
    private void insertFirstRecord(Long fieldId, Object value) throws Exception {
        Record accRecord = new FormRecord(crmAccountFormRecordStore);
        accRecord.set(accountIdMasterKeyFieldId, "1000");
        accRecord.set(fieldId, value);
        writeHelper.fillDefaultValues(accRecord);
        insertRecord(crmAccountFormRecordStore, accRecord);
    }

    /**
     * Wraps a single record in a new set that has the same write moderator as the update path,
     * then persists it.
     */
    private void insertRecord(FormRecordStore formRecordStore, Record record) throws Exception {
        RecordSet recordSet = RecordSet.getInstance(formRecordStore);
        recordSet.setWriteModerator(new WriteModerator(new SimpleDataSanitizer(), PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION));
        recordSet.addRecord(record);
        writeHelper.fillDefaultValues(record);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    /**
     * Asserts, for each record, that every field in `expectedValues` equals the record's value.
     * The field's label is added to the message. An empty record list asserts nothing.
     */
    private void compareRecordValues(Map<Long, Object> expectedValues, List<Record> actualRecords, String msg) throws Exception {
        for (Record actualRecord : actualRecords) {
            for (Map.Entry<Long, Object> entry : expectedValues.entrySet()) {
                Object expectedValue = entry.getValue();
                Object actualValue = actualRecord.getValue(entry.getKey());
                Assertions.assertEquals(expectedValue, actualValue, msg + CPAImplUtil.MMB.getFormField(entry.getKey()).getLabelName());
            }
        }
    }

    /**
     * Single-field form: wraps the pair in a one-entry map. `LinkedHashMap` accepts a null value,
     * which is how the null-value tests clear a field.
     */
    private void updateRecordAndCompare(FormRecordStore formRecordStore, Long fieldId, Object value, List<FormFieldSet> formFieldSets) throws Exception {
        LinkedHashMap<Long, Object> fieldsToUpdate = new LinkedHashMap<>();
        fieldsToUpdate.put(fieldId, value);
        updateRecordAndCompare(formRecordStore, fieldsToUpdate, formFieldSets);
    }

    /**
     * The query selects only the fields in `formFieldSets`, so only those fields are compared
     * after the reread.
     */
    private void updateRecordAndCompare(FormRecordStore formRecordStore, LinkedHashMap<Long, Object> fieldsToUpdate, List<FormFieldSet> formFieldSets) throws Exception {
        RecordQuery recordQuery = new RecordQuery(formRecordStore);
        // The same query object is run again after persisting, and the second loop pairs rows with
        // `expectedRecords` by index, so it depends on both reads returning the rows in the same
        // order.
        recordQuery.setDBSortOrder(true);
        for (FormFieldSet formFieldSet : formFieldSets) {
            recordQuery.addSelectField(formFieldSet);
        }
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // The moderator is attached before any record is updated, matching the one used for
        // inserts.
        recordSet.setWriteModerator(new WriteModerator(new SimpleDataSanitizer(), PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION));
        // Without this check, an empty store would skip both loops and the test would pass without
        // updating anything.
        Assertions.assertTrue(recordSet.size() > 0, "RecordSet size should be grater then zero before update");
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        List<Record> expectedRecords = new ArrayList<>();
        while (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
            Record expectedRecord = optionalRecord.get();
            // The fetched record itself is changed, and the same object is kept as the expected
            // record.
            for (Map.Entry<Long, Object> entry : fieldsToUpdate.entrySet()) {
                expectedRecord.set(entry.getKey(), entry.getValue());
            }
            expectedRecords.add(expectedRecord);
            // Checks that `set` keeps each value exactly as given before anything is written.
            compareRecordValues(fieldsToUpdate, List.of(expectedRecord), "Value mismatch for the form field before persist record. label name ");
            // Registers the changed record with the set so that `persistRecordSet` writes it.
            recordSet.updateRecord(expectedRecord);
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        // Checks that persisting did not change the values held by the in-memory records.
        compareRecordValues(fieldsToUpdate, expectedRecords, "Value mismatch for the form field after persist record. label name ");
        // Runs the same query again, so the values are read back from the store rather than from
        // the records already in memory.
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Assertions.assertTrue(recordSet.size() > 0, "RecordSet size should be grater then zero after update");
        itr = recordSet.getRecords();
        int index = 0;
        while (itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
            // If the reread returns more rows than the first read, `get` throws
            // `IndexOutOfBoundsException`; if it returns fewer, the leftover expected records are
            // never checked.
            Record expectedRecord = expectedRecords.get(index++);
            Record actualRecord = optionalRecord.get();

            // Compares every selected field, not only the updated ones. In `singleLineFieldTest`,
            // the name must read "account1" and the master key must still read "1000", as it did
            // before the update.
            for (FormFieldSet formFieldSet : formFieldSets) {
                for (Long formCompId : formFieldSet.getFormCompIds()) {
                    Object expectedValue = expectedRecord.getValue(formCompId);
                    Object actualValue = actualRecord.getValue(formCompId);
                    Assertions.assertEquals(expectedValue, actualValue, "Value mismatch for the form field. Label Name " + CPAImplUtil.MMB.getFormField(formCompId).getLabelName());
                }
            }
        }
    }
}
