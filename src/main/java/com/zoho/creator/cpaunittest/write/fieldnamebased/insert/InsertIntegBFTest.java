/*
 * Integration tests for field-name-based inserts into two forms, an account form and a contact
 * form. Each test builds a FormRecord keyed by field link names, checks the in-memory values, and
 * persists the record through QueryManager using a WriteModerator. It then checks the same values
 * again and reads the stored rows back for comparison. The static link names and record stores are
 * set once in init, and both forms are emptied before the first test and after every test, so each
 * test starts with no stored rows.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.insert;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.cpaunittest.util.ExpectedValuesMap;

import java.sql.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class InsertIntegBFTest {

    /**
     * Shared helper singleton, used only to call fillDefaultValues on records just before they are
     * persisted.
     */
    private static WriteTestFormHelper writeHelper;
    /**
     * Field link names used as keys for Record.set, Record.get, the expected-value maps and the
     * select list; all are assigned in init before any test runs.
     */
    private static String accountNameFieldName;
    private static String accountDescriptionFieldName;
    private static String accountNumberFieldName;
    private static String accountAnnualRevenueFieldName;
    private static String accountTypeFieldName;
    private static String accountRecordLinkFieldName;
    private static String accountIdMasterKeyFieldName;
    private static String contactEmailFieldName;
    private static String contactDateOfBirthFieldName;
    private static String contactIdMasterKeyFieldName;
    private static String contactRecordLinkFieldName;
    /**
     * Record stores built from each form's id; every new record, insert and read-back query in
     * this class goes through one of these two.
     */
    private static FormRecordStore crmAccountFormRecordStore;
    private static FormRecordStore crmContactFormRecordStore;
    /**
     * Assertion message prefixes; compareRecordValues appends the field key, so a failure names
     * the field that differs.
     */
    private static final String EXCEPTION_MSG_BEFORE_PERSIST_RECORD = "Value mismatch for the form field before persist record. Label Name ";
    private static final String EXCEPTION_MSG_AFTER_PERSIST_RECORD = "Value mismatch for the form field after persist record. Label Name ";

    /**
     * Runs once before all tests. The assignments must come before clearAllFormData, because that
     * method reads the record stores and the record-link field names, which are still null until
     * set here.
     */
    @BeforeAll
    public static void init() throws Exception {
        writeHelper = WriteTestFormHelper.INSTANCE;
        CPAWriteApp.CRMAccountForm crmAccountForm = CPAWriteApp.CRMAccountForm.getInstance();
        CPAWriteApp.CRMContactForm crmContactForm = CPAWriteApp.CRMContactForm.getInstance();
        accountNameFieldName = crmAccountForm.accountName.getLinkName();
        accountDescriptionFieldName = crmAccountForm.accountDescription.getLinkName();
        accountNumberFieldName = crmAccountForm.accountNumber.getLinkName();
        accountAnnualRevenueFieldName = crmAccountForm.accountAnnualRevenue.getLinkName();
        accountTypeFieldName = crmAccountForm.accountAccountType.getLinkName();
        accountIdMasterKeyFieldName = crmAccountForm.accountIdMasterKey.getLinkName();
        accountRecordLinkFieldName = crmAccountForm.accountRecordLinkId.getLinkName();
        contactEmailFieldName = crmContactForm.contactEmail.getLinkName();
        contactDateOfBirthFieldName = crmContactForm.contactDateOfBirth.getLinkName();
        contactIdMasterKeyFieldName = crmContactForm.contactIdMasterKey.getLinkName();
        contactRecordLinkFieldName = crmContactForm.contactRecordLinkId.getLinkName();
        crmAccountFormRecordStore = new FormRecordStore(crmAccountForm.form.getId());
        crmContactFormRecordStore = new FormRecordStore(crmContactForm.form.getId());
        // Removes rows left from earlier runs so the row-count assertion in readAndCompare counts
        // only the records this class inserts.
        clearAllFormData();
    }

    @AfterEach
    public void clearDataAfterTest() throws Exception {
        // Clearing after every test keeps tests independent: readAndCompare expects exactly the
        // records the current test inserted, so leftover rows would make its count assertion fail.
        clearAllFormData();
    }

    //Account Form Test
    @Test
    public void singleLineFieldTest() throws Exception {
        // Each single-field test follows the same steps: set one field plus the master key, check
        // the values, insert, check again, then read back only those fields from the store.
        String accountName = "account1";
        String masterKey = "60";

        ExpectedValuesMap<String, Object> expectedValues = new ExpectedValuesMap<>();
        expectedValues
                .setValue(accountNameFieldName, accountName)
                .setValue(accountIdMasterKeyFieldName, masterKey);

        // The record is bound to the account store, so its field names must belong to the account
        // form.
        Record accRecord = new FormRecord(crmAccountFormRecordStore);
        accRecord.set(accountNameFieldName, accountName);
        accRecord.set(accountIdMasterKeyFieldName, masterKey);

        // Checks Record.get returns exactly what was set, before any write happens.
        compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
        insertRecord(crmAccountFormRecordStore, accRecord);
        // Running the same check after persisting shows the insert path did not alter the
        // in-memory values of these fields on the same Record object.
        compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
        // The stored row must match the in-memory record on these two fields; the label list also
        // limits which columns the query selects.
        readAndCompare(accRecord, crmAccountFormRecordStore, accountNameFieldName, accountIdMasterKeyFieldName);
    }

    @Test
    public void multiLineFieldTest() throws Exception {
        String accountDescription = "account1 description";
        String masterKey = "200";

        ExpectedValuesMap<String, Object> expectedValues = new ExpectedValuesMap<>();
        expectedValues
                .setValue(accountDescriptionFieldName, accountDescription)
                .setValue(accountIdMasterKeyFieldName, masterKey);

        Record accRecord = new FormRecord(crmAccountFormRecordStore);
        accRecord.set(accountDescriptionFieldName, accountDescription);
        accRecord.set(accountIdMasterKeyFieldName, masterKey);

        compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
        insertRecord(crmAccountFormRecordStore, accRecord);
        compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
        readAndCompare(accRecord, crmAccountFormRecordStore, accountDescriptionFieldName, accountIdMasterKeyFieldName);
    }

    @Test
    public void numberFieldTest() throws Exception {
        // The expected value is a Long, and assertEquals uses Object.equals, so the stored value
        // must also come back as a Long; another numeric type holding 100 would not be equal.
        Long accountNumber = 100L;
        String masterKey = "220";

        ExpectedValuesMap<String, Object> expectedValues = new ExpectedValuesMap<>();
        expectedValues
                .setValue(accountNumberFieldName, accountNumber)
                .setValue(accountIdMasterKeyFieldName, masterKey);

        Record accRecord = new FormRecord(crmAccountFormRecordStore);
        accRecord.set(accountNumberFieldName, accountNumber);
        accRecord.set(accountIdMasterKeyFieldName, masterKey);

        compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
        insertRecord(crmAccountFormRecordStore, accRecord);
        compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
        readAndCompare(accRecord, crmAccountFormRecordStore, accountNumberFieldName, accountIdMasterKeyFieldName);
    }

    @Test
    public void percentageFieldTest() throws Exception {
        // Compared with Double.equals, so the value must round-trip exactly, with no rounding or
        // scaling on storage.
        Double annualRevenue = 108.98;
        String masterKey = "120";

        ExpectedValuesMap<String, Object> expectedValues = new ExpectedValuesMap<>();
        expectedValues
                .setValue(accountAnnualRevenueFieldName, annualRevenue)
                .setValue(accountIdMasterKeyFieldName, masterKey);

        Record accRecord = new FormRecord(crmAccountFormRecordStore);
        accRecord.set(accountAnnualRevenueFieldName, annualRevenue);
        accRecord.set(accountIdMasterKeyFieldName, masterKey);

        compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
        insertRecord(crmAccountFormRecordStore, accRecord);
        compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
        readAndCompare(accRecord, crmAccountFormRecordStore, accountAnnualRevenueFieldName, accountIdMasterKeyFieldName);
    }

    @Test
    public void inlineSSFieldTest() throws Exception {
        // A selection value; both insert paths here use a moderator with ALLOW_OTHER_OPTION.
        String accountType = "Public";
        String masterKey = "250";

        ExpectedValuesMap<String, Object> expectedValues = new ExpectedValuesMap<>();
        expectedValues
                .setValue(accountTypeFieldName, accountType)
                .setValue(accountIdMasterKeyFieldName, masterKey);

        Record accRecord = new FormRecord(crmAccountFormRecordStore);
        accRecord.set(accountTypeFieldName, accountType);
        accRecord.set(accountIdMasterKeyFieldName, masterKey);

        compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
        insertRecord(crmAccountFormRecordStore, accRecord);
        compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
        readAndCompare(accRecord, crmAccountFormRecordStore, accountTypeFieldName, accountIdMasterKeyFieldName);
    }

    //Contact Form Test
    @Test
    public void emailFieldTest() throws Exception {
        String contactEmail = "customer1@mail.example";
        String masterKey = "270";

        ExpectedValuesMap<String, Object> expectedValues = new ExpectedValuesMap<>();
        expectedValues
                .setValue(contactEmailFieldName, contactEmail)
                .setValue(contactIdMasterKeyFieldName, masterKey);

        // Despite the variable name, this record belongs to the contact store and carries contact
        // fields.
        Record accRecord = new FormRecord(crmContactFormRecordStore);
        accRecord.set(contactEmailFieldName, contactEmail);
        accRecord.set(contactIdMasterKeyFieldName, masterKey);

        compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
        insertRecord(crmContactFormRecordStore, accRecord);
        compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
        readAndCompare(accRecord, crmContactFormRecordStore, contactEmailFieldName, contactIdMasterKeyFieldName);
    }

    @Test
    public void dateFieldTest() throws Exception {
        // Built with the deprecated java.sql.Date(int, int, int) constructor, whose year argument
        // is an offset from 1900 and whose month argument is zero-based.
        Date dateOfBirth = new Date(124, 4, 10);
        String masterKey = "290";

        ExpectedValuesMap<String, Object> expectedValues = new ExpectedValuesMap<>();
        expectedValues
                .setValue(contactDateOfBirthFieldName, dateOfBirth)
                .setValue(contactIdMasterKeyFieldName, masterKey);

        Record accRecord = new FormRecord(crmContactFormRecordStore);
        accRecord.set(contactDateOfBirthFieldName, dateOfBirth);
        accRecord.set(contactIdMasterKeyFieldName, masterKey);

        compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
        insertRecord(crmContactFormRecordStore, accRecord);
        compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
        readAndCompare(accRecord, crmContactFormRecordStore, contactDateOfBirthFieldName, contactIdMasterKeyFieldName);
    }

    @Test
    public void masterKeyTest() throws Exception {
        // The same key as dateFieldTest; that is allowed only because clearDataAfterTest deletes
        // each test's rows before the next test.
        String masterKey = "290";

        ExpectedValuesMap<String, Object> expectedValues = new ExpectedValuesMap<>();
        expectedValues
                .setValue(contactIdMasterKeyFieldName, masterKey);

        Record accRecord = new FormRecord(crmContactFormRecordStore);
        // Only the master key is set, so the other fields of the stored row hold whatever
        // fillDefaultValues and the insert path supply.
        accRecord.set(contactIdMasterKeyFieldName, masterKey);

        compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
        insertRecord(crmContactFormRecordStore, accRecord);
        compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
        // Only the master key is selected and compared, because it is the only value this test
        // sets.
        readAndCompare(accRecord, crmContactFormRecordStore, contactIdMasterKeyFieldName);
    }

    //Complex Tests
    @Test
    public void complexTest() throws Exception {
        // Two account records with distinct values in every tested field, inserted together in one
        // persist call, check that a multi-record set keeps each record's values apart.
        String accountName1 = "account name1";
        String accountDescription1 = "account description1";
        Long accountNumber1 = 100L;
        Double accountRevenue1 = 98.86;
        String accountType1 = "Public";
        String masterKey1 = "110";
        String accountName2 = "account name2";
        String accountDescription2 = "account description2";
        Long accountNumber2 = 200L;
        Double accountRevenue2 = 58.86;
        String accountType2 = "Private";
        String masterKey2 = "150";

        ExpectedValuesMap<String, Object> expectedValues1 = new ExpectedValuesMap<>();
        expectedValues1
                .setValue(accountNameFieldName, accountName1)
                .setValue(accountDescriptionFieldName, accountDescription1)
                .setValue(accountNumberFieldName, accountNumber1)
                .setValue(accountAnnualRevenueFieldName, accountRevenue1)
                .setValue(accountTypeFieldName, accountType1)
                .setValue(accountIdMasterKeyFieldName, masterKey1);

        ExpectedValuesMap<String, Object> expectedValues2 = new ExpectedValuesMap<>();
        expectedValues2
                .setValue(accountNameFieldName, accountName2)
                .setValue(accountDescriptionFieldName, accountDescription2)
                .setValue(accountNumberFieldName, accountNumber2)
                .setValue(accountAnnualRevenueFieldName, accountRevenue2)
                .setValue(accountTypeFieldName, accountType2)
                .setValue(accountIdMasterKeyFieldName, masterKey2);

        Record accRecord1 = new FormRecord(crmAccountFormRecordStore);
        accRecord1.set(accountNameFieldName, accountName1);
        accRecord1.set(accountDescriptionFieldName, accountDescription1);
        accRecord1.set(accountNumberFieldName, accountNumber1);
        accRecord1.set(accountAnnualRevenueFieldName, accountRevenue1);
        accRecord1.set(accountTypeFieldName, accountType1);
        accRecord1.set(accountIdMasterKeyFieldName, masterKey1);
        // Here fillDefaultValues runs before the record joins a set, whereas insertRecord calls it
        // after addRecord.
        writeHelper.fillDefaultValues(accRecord1);

        Record accRecord2 = new FormRecord(crmAccountFormRecordStore);
        accRecord2.set(accountNameFieldName, accountName2);
        accRecord2.set(accountDescriptionFieldName, accountDescription2);
        accRecord2.set(accountNumberFieldName, accountNumber2);
        accRecord2.set(accountAnnualRevenueFieldName, accountRevenue2);
        accRecord2.set(accountTypeFieldName, accountType2);
        accRecord2.set(accountIdMasterKeyFieldName, masterKey2);
        writeHelper.fillDefaultValues(accRecord2);

        compareRecordValues(expectedValues1.getExpectedValues(), accRecord1, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
        compareRecordValues(expectedValues2.getExpectedValues(), accRecord2, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);

        // Both records share one RecordSet and one moderator, so a single persistRecordSet call
        // writes them both.
        RecordSet recordSet = RecordSet.getInstance(crmAccountFormRecordStore);
        recordSet.addRecord(accRecord1);
        recordSet.addRecord(accRecord2);
        recordSet.setWriteModerator(new WriteModerator(new SimpleDataSanitizer(), new PersistenceOption[]{PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION}));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        compareRecordValues(expectedValues1.getExpectedValues(), accRecord1, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
        compareRecordValues(expectedValues2.getExpectedValues(), accRecord2, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

        // The list order must match the order in which the read-back query returns rows, because
        // readAndCompare pairs expected and actual records by position.
        List<Record> insertedRecords = List.of(accRecord1, accRecord2);
        readAndCompare(insertedRecords, crmAccountFormRecordStore,
                accountNameFieldName, accountDescriptionFieldName,
                accountNumberFieldName, accountAnnualRevenueFieldName,
                accountTypeFieldName, accountIdMasterKeyFieldName);
    }

    //********************************  UTILITY METHODS  ********************************//
    private static void clearAllFormData() throws Exception {
        // Deletes every account row whose record-link field is not null; the (Object) cast picks
        // the FieldCriteria constructor that takes an Object value.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
                crmAccountFormRecordStore.getId(),
                new FieldCriteria(new FormField(accountRecordLinkFieldName), (Object) null, BasicFieldOperator.NOT_EQUAL));

        // Same delete for the contact form, using its own record-link field.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
                crmContactFormRecordStore.getId(),
                new FieldCriteria(new FormField(contactRecordLinkFieldName), (Object) null, BasicFieldOperator.NOT_EQUAL));
    }

    /**
     * Persists a single record: the record goes into a fresh set with the same moderator options
     * that complexTest uses.
     */
    private void insertRecord(FormRecordStore formRecordStore, Record record) throws Exception {
        RecordSet recordSet = RecordSet.getInstance(formRecordStore);
        recordSet.setWriteModerator(new WriteModerator(new SimpleDataSanitizer(), new PersistenceOption[]{PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION}));
        recordSet.addRecord(record);
        // Applied to the record after it is added to the set but before persisting, so any values
        // it fills are written too.
        writeHelper.fillDefaultValues(record);
        // Runs in the unit-test data context, the same context used for the clears and the
        // read-back queries.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    /**
     * Convenience overload that wraps one expected record in a list.
     */
    private void readAndCompare(Record expectedRecord, FormRecordStore formRecordStore, String... labelNames) throws Exception {
        readAndCompare(List.of(expectedRecord), formRecordStore, labelNames);
    }

    /**
     * Reads every row of the store, selecting only the given fields, and compares them with the
     * expected records by position.
     */
    private void readAndCompare(List<Record> expectedRecords, FormRecordStore formRecordStore, String... labelNames) throws Exception {
        RecordQuery recordQuery = new RecordQuery(formRecordStore);
        recordQuery.addSelectField(new FormFieldSet(labelNames));
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // The counts must match first; the loop below stops at the shorter iterator, so without
        // this check any extra or missing rows would go unnoticed.
        Assertions.assertEquals(expectedRecords.size(), recordSet.size(), "Number of expected records and actual records count mismatch");
        Iterator<Record> expectedRecordItr = expectedRecords.iterator();
        // Advances both iterators together. After the size check both sides have the same length,
        // so the loop visits every pair once.
        for(Iterator<Optional<Record>> actualRecordItr = recordSet.getRecords(); actualRecordItr.hasNext() && expectedRecordItr.hasNext(); ) {
            Optional<Record> optionalRecord = actualRecordItr.next();
            // The record set yields Optionals, so an empty one fails the test here before get() is
            // called.
            Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
            Record expectedRecord = expectedRecordItr.next();
            Record actualRecord = optionalRecord.get();
            for (String labelName : labelNames) {
                Object expectedValue = expectedRecord.get(labelName);
                Object actualValue = actualRecord.get(labelName);
                // Each selected field is compared with Object.equals between the in-memory record
                // and the stored record, so the types must match as well as the values.
                Assertions.assertEquals(expectedValue, actualValue, "Value mismatch for the form component " + labelName);
            }
        }
    }

    /**
     * Checks only the keys present in the expected map, so fields filled by fillDefaultValues but
     * not listed are never compared.
     */
    private void compareRecordValues(Map<String, Object> expectedValues, Record actualRecord, String msg) throws Exception {
        for(Map.Entry<String, Object> entry : expectedValues.entrySet()) {
            Object expectedValue = entry.getValue();
            // The map key is the field link name, the same key that was used with Record.set, so
            // it retrieves the value the test supplied.
            Object actualValue = actualRecord.get(entry.getKey());
            Assertions.assertEquals(expectedValue, actualValue, msg + entry.getKey());
        }
    }

}
