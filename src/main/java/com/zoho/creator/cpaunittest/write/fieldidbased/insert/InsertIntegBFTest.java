/*
 * JUnit tests insert records into an account form and a contact form by field id and check that
 * each value survives: first on the in-memory record before persisting, then on the same object
 * after persisting, and finally on rows read back from the store. `init` resolves the field ids
 * and record stores once, and `clearAllFormData` runs before the first test and after every test.
 * This keeps each test's row-count check limited to the rows it inserted. Each test follows the
 * same order: build an `ExpectedValuesMap`, set the record, call `compareRecordValues`, insert,
 * call `compareRecordValues` again, then call `readAndCompare`.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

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
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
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
   * Shared helper singleton; the tests use only its `fillDefaultValues`, which runs on every
   * record before it is persisted.
   */
  private static WriteTestFormHelper writeHelper;
  
  /**
   * Field ids from here down are filled by `init` from the form definitions and serve as keys for
   * both `Record.set` and `getValue`. They stay null until `init` runs.
   */
  private static Long accountNameFieldId;

  private static Long accountDescriptionFieldId;

  private static Long accountNumberFieldId;

  private static Long accountAnnualRevenueFieldId;

  private static Long accountTypeFieldId;
  
  private static Long accountRecordLinkFieldId;
  
  private static Long accountIdMasterKeyFieldId;

  private static Long contactEmailFieldId;

  private static Long contactDateOfBirthFieldId;

  private static Long contactIdMasterKeyFieldId;
  
  private static Long contactRecordLinkFieldId;

  /**
   * Built from the form ids in `init` and reused by every test and by `clearAllFormData`. New
   * records, the insert, the query and the delete all go through these stores.
   */
  private static FormRecordStore crmAccountFormRecordStore;
  
  private static FormRecordStore crmContactFormRecordStore;

  /**
   * Prefix for assertion messages; `compareRecordValues` appends the field's label name to it.
   */
  private static final String EXCEPTION_MSG_BEFORE_PERSIST_RECORD = "Value mismatch for the form field before persist record. Label Name ";

  private static final String EXCEPTION_MSG_AFTER_PERSIST_RECORD = "Value mismatch for the form field after persist record. Label Name ";

  /**
   * Order inside this method matters. `clearAllFormData` reads both record stores and both
   * record-link field ids, so it can only be called after all of them are assigned.
   */
  @BeforeAll
  public static void init() throws Exception {
    writeHelper = WriteTestFormHelper.INSTANCE;
    CPAWriteApp.CRMAccountForm crmAccountForm = CPAWriteApp.CRMAccountForm.getInstance();
    CPAWriteApp.CRMContactForm crmContactForm = CPAWriteApp.CRMContactForm.getInstance();
    accountNameFieldId = crmAccountForm.accountName.getId();
    accountDescriptionFieldId = crmAccountForm.accountDescription.getId();
    accountNumberFieldId = crmAccountForm.accountNumber.getId();
    accountAnnualRevenueFieldId = crmAccountForm.accountAnnualRevenue.getId();
    accountTypeFieldId = crmAccountForm.accountAccountType.getId();
    accountIdMasterKeyFieldId = crmAccountForm.accountIdMasterKey.getId();
    accountRecordLinkFieldId = crmAccountForm.accountRecordLinkId.getId();
    contactEmailFieldId = crmContactForm.contactEmail.getId();
    contactDateOfBirthFieldId = crmContactForm.contactDateOfBirth.getId();
    contactIdMasterKeyFieldId = crmContactForm.contactIdMasterKey.getId();
    contactRecordLinkFieldId = crmContactForm.contactRecordLinkId.getId();
    crmAccountFormRecordStore = new FormRecordStore(crmAccountForm.form.getId());
    crmContactFormRecordStore = new FormRecordStore(crmContactForm.form.getId());
    // Clearing before the first test removes rows left by an earlier run. Otherwise
    // `readAndCompare`'s count assertion would see extra rows.
    clearAllFormData();
   }

 /**
  * Runs after each test, so tests can reuse master-key values (for example `"290"` in both the
  * date and master-key tests) without their rows meeting in a later query.
  */
 @AfterEach
 public void clearDataAfterTest() throws Exception {
   clearAllFormData();
 }

  /**
   * Every single-field test also sets the master key field and checks it alongside the field under
   * test, both in memory and after reading back.
   */
  @Test
  public void singleLineFieldTest() throws Exception {
    String accountName = "account1";
    String masterKey = "60";
    ExpectedValuesMap<Long, Object> expectedValues = new ExpectedValuesMap<>();
    expectedValues.setValue(accountNameFieldId, accountName).setValue(accountIdMasterKeyFieldId, masterKey);
    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountNameFieldId, accountName);
    accRecord.set(accountIdMasterKeyFieldId, masterKey);
    // Before anything is persisted, this checks that `set` followed by `getValue` on a fresh
    // `FormRecord` returns the same value.
    compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
    insertRecord(crmAccountFormRecordStore, accRecord);
    // Checks that `insertRecord`, which also fills default values and persists, left the
    // explicitly set values on this same object equal to the expected ones.
    compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
    // Reads back only the two listed fields and compares them with the in-memory record, not with
    // the expected map.
    readAndCompare(accRecord, crmAccountFormRecordStore, accountNameFieldId, accountIdMasterKeyFieldId);
  }

  @Test
  public void multiLineFieldTest() throws Exception {
    String accountDescription = "account1 description";
    String masterKey = "200";
    ExpectedValuesMap<Long, Object> expectedValues = new ExpectedValuesMap<>();
    expectedValues.setValue(accountDescriptionFieldId, accountDescription).setValue(accountIdMasterKeyFieldId, masterKey);
    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountDescriptionFieldId, accountDescription);
    accRecord.set(accountIdMasterKeyFieldId, masterKey);
    compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
    insertRecord(crmAccountFormRecordStore, accRecord);
    compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
    readAndCompare(accRecord, crmAccountFormRecordStore, accountDescriptionFieldId, accountIdMasterKeyFieldId);
  }

  @Test
  public void numberFieldTest() throws Exception {
    // `assertEquals` uses `equals`, so the value read back must also be a `Long` equal to 100. A
    // numerically equal `Integer` or `BigDecimal` would fail.
    Long accountNumber = 100L;
    String masterKey = "220";
    ExpectedValuesMap<Long, Object> expectedValues = new ExpectedValuesMap<>();
    expectedValues.setValue(accountNumberFieldId, accountNumber).setValue(accountIdMasterKeyFieldId, masterKey);
    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountNumberFieldId, accountNumber);
    accRecord.set(accountIdMasterKeyFieldId, masterKey);
    compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
    insertRecord(crmAccountFormRecordStore, accRecord);
    compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
    readAndCompare(accRecord, crmAccountFormRecordStore, accountNumberFieldId, accountIdMasterKeyFieldId);
  }

  @Test
  public void percentageFieldTest() throws Exception {
    // A `Double` is compared by `equals`, so 108.98 must come back as exactly the same double
    // value, with no rounding.
    Double annualRevenue = 108.98;
    String masterKey = "120";
    ExpectedValuesMap<Long, Object> expectedValues = new ExpectedValuesMap<>();
    expectedValues.setValue(accountAnnualRevenueFieldId, annualRevenue).setValue(accountIdMasterKeyFieldId, masterKey);
    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountAnnualRevenueFieldId, annualRevenue);
    accRecord.set(accountIdMasterKeyFieldId, masterKey);
    compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
    insertRecord(crmAccountFormRecordStore, accRecord);
    compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
    readAndCompare(accRecord, crmAccountFormRecordStore, accountAnnualRevenueFieldId, accountIdMasterKeyFieldId);
  }    

  @Test
  public void inlineSSFieldTest() throws Exception {
    // Selection value for the account type field; the write moderator in `insertRecord` is built
    // with `ALLOW_OTHER_OPTION`.
    String accountType = "Public";
    String masterKey = "250";
    ExpectedValuesMap<Long, Object> expectedValues = new ExpectedValuesMap<>();
    expectedValues.setValue(accountTypeFieldId, accountType).setValue(accountIdMasterKeyFieldId, masterKey);
    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountTypeFieldId, accountType);
    accRecord.set(accountIdMasterKeyFieldId, masterKey);
    compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
    insertRecord(crmAccountFormRecordStore, accRecord);
    compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
    readAndCompare(accRecord, crmAccountFormRecordStore, accountTypeFieldId, accountIdMasterKeyFieldId);
  }

  @Test
  public void emailFieldTest() throws Exception {
    String contactEmail = "contact1@mail.example";
    String masterKey = "270";
    ExpectedValuesMap<Long, Object> expectedValues = new ExpectedValuesMap<>();
    expectedValues.setValue(contactEmailFieldId, contactEmail).setValue(contactIdMasterKeyFieldId, masterKey);
    // Despite the name, this record belongs to the contact store, and so do its insert and query.
    Record accRecord = new FormRecord(crmContactFormRecordStore);
    accRecord.set(contactEmailFieldId, contactEmail);
    accRecord.set(contactIdMasterKeyFieldId, masterKey);
    compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
    insertRecord(crmContactFormRecordStore, accRecord);
    compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
    readAndCompare(accRecord, crmContactFormRecordStore, contactEmailFieldId, contactIdMasterKeyFieldId);
  }
  
  @Test
  public void dateFieldTest() throws Exception {
    // The deprecated `java.sql.Date` constructor takes the year as an offset from 1900 and a
    // zero-based month. Equality is then checked with `Date.equals`, which compares the
    // millisecond value.
    Date dateOfBirth = new Date(124, 4, 10);
    String masterKey = "290";
    ExpectedValuesMap<Long, Object> expectedValues = new ExpectedValuesMap<>();
    expectedValues.setValue(contactDateOfBirthFieldId, dateOfBirth).setValue(contactIdMasterKeyFieldId, masterKey);
    Record accRecord = new FormRecord(crmContactFormRecordStore);
    accRecord.set(contactDateOfBirthFieldId, dateOfBirth);
    accRecord.set(contactIdMasterKeyFieldId, masterKey);
    compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
    insertRecord(crmContactFormRecordStore, accRecord);
    compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
    readAndCompare(accRecord, crmContactFormRecordStore, contactDateOfBirthFieldId, contactIdMasterKeyFieldId);
  }
  
  /**
   * Sets only the master key, so the before/after and read-back checks cover that single field.
   */
  @Test
  public void masterKeyTest() throws Exception {
    String masterKey = "290";
    ExpectedValuesMap<Long, Object> expectedValues = new ExpectedValuesMap<>();
    expectedValues.setValue(contactIdMasterKeyFieldId, masterKey);
    Record accRecord = new FormRecord(crmContactFormRecordStore);
    accRecord.set(contactIdMasterKeyFieldId, masterKey);
    compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
    insertRecord(crmContactFormRecordStore, accRecord);
    compareRecordValues(expectedValues.getExpectedValues(), accRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
    readAndCompare(accRecord, crmContactFormRecordStore, contactIdMasterKeyFieldId);
  }

  /**
   * Inserts two fully populated account records through one `RecordSet` in a single
   * `persistRecordSet` call, instead of one call per record.
   */
  @Test
  public void complexTest() throws Exception {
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
    ExpectedValuesMap<Long, Object> expectedValues1 = new ExpectedValuesMap<>();
    expectedValues1.setValue(accountNameFieldId, accountName1).setValue(accountDescriptionFieldId, accountDescription1).setValue(accountNumberFieldId, accountNumber1).setValue(accountAnnualRevenueFieldId, accountRevenue1).setValue(accountTypeFieldId, accountType1).setValue(accountIdMasterKeyFieldId, masterKey1);
    ExpectedValuesMap<Long, Object> expectedValues2 = new ExpectedValuesMap<>();
    expectedValues2.setValue(accountNameFieldId, accountName2).setValue(accountDescriptionFieldId, accountDescription2).setValue(accountNumberFieldId, accountNumber2).setValue(accountAnnualRevenueFieldId, accountRevenue2).setValue(accountTypeFieldId, accountType2).setValue(accountIdMasterKeyFieldId, masterKey2);
    Record accRecord1 = new FormRecord(crmAccountFormRecordStore);
    accRecord1.set(accountNameFieldId, accountName1);
    accRecord1.set(accountDescriptionFieldId, accountDescription1);
    accRecord1.set(accountNumberFieldId, accountNumber1);
    accRecord1.set(accountAnnualRevenueFieldId, accountRevenue1);
    accRecord1.set(accountTypeFieldId, accountType1);
    accRecord1.set(accountIdMasterKeyFieldId, masterKey1);
    // `fillDefaultValues` is called directly here because this test builds and persists its own
    // `RecordSet` rather than using `insertRecord`.
    writeHelper.fillDefaultValues(accRecord1);
    Record accRecord2 = new FormRecord(crmAccountFormRecordStore);
    accRecord2.set(accountNameFieldId, accountName2);
    accRecord2.set(accountDescriptionFieldId, accountDescription2);
    accRecord2.set(accountNumberFieldId, accountNumber2);
    accRecord2.set(accountAnnualRevenueFieldId, accountRevenue2);
    accRecord2.set(accountTypeFieldId, accountType2);
    accRecord2.set(accountIdMasterKeyFieldId, masterKey2);
    writeHelper.fillDefaultValues(accRecord2);
    // Each record is checked against its own expected map, which catches values crossing between
    // the two records.
    compareRecordValues(expectedValues1.getExpectedValues(), accRecord1, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
    compareRecordValues(expectedValues2.getExpectedValues(), accRecord2, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
    RecordSet recordSet = RecordSet.getInstance(crmAccountFormRecordStore);
    recordSet.addRecord(accRecord1);
    recordSet.addRecord(accRecord2);
    // Same moderator configuration as `insertRecord`, so both records are written under the same
    // sanitizer and selection option as the single-record tests.
    recordSet.setWriteModerator(new WriteModerator(new SimpleDataSanitizer(), new PersistenceOption[]{PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION}));
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    compareRecordValues(expectedValues1.getExpectedValues(), accRecord1, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
    compareRecordValues(expectedValues2.getExpectedValues(), accRecord2, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
    // `readAndCompare` pairs expected and actual records by iteration order. This test therefore
    // passes only if the query returns the rows in the order of this list: `accRecord1`, then
    // `accRecord2`.
    List<Record> insertedRecords = List.of(accRecord1, accRecord2);
    readAndCompare(insertedRecords, crmAccountFormRecordStore, accountNameFieldId, accountDescriptionFieldId, accountNumberFieldId, accountAnnualRevenueFieldId, accountTypeFieldId, accountIdMasterKeyFieldId);
  }
  
  /**
   * Static because `init` calls it. Each store gets a delete whose criteria is its record-link
   * field `NOT_EQUAL` null, issued through the unit-test data context.
   */
  private static void clearAllFormData() throws Exception {
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(crmAccountFormRecordStore.getId(), new FieldCriteria(FormField.getInstance(accountRecordLinkFieldId), null, BasicFieldOperator.NOT_EQUAL));
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(crmContactFormRecordStore.getId(), new FieldCriteria(FormField.getInstance(contactRecordLinkFieldId), null, BasicFieldOperator.NOT_EQUAL));
  }
  
  /**
   * Wraps one record in a `RecordSet` and persists it. Default values are filled into the record
   * after it is added and before `persistRecordSet`, so the persisted record carries them.
   */
  private void insertRecord(FormRecordStore formRecordStore, Record record) throws Exception {
    RecordSet recordSet = RecordSet.getInstance(formRecordStore);
    recordSet.setWriteModerator(new WriteModerator(new SimpleDataSanitizer(), new PersistenceOption[]{PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION}));
    recordSet.addRecord(record);
    writeHelper.fillDefaultValues(record);
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
  }
  
  /**
   * Single-record convenience form: wraps the record in a one-element list and delegates to the
   * list overload.
   */
  private void readAndCompare(Record expectedRecord, FormRecordStore formRecordStore, Long...formCompIds) throws Exception {
    readAndCompare(List.of(expectedRecord), formRecordStore, formCompIds);
  }
  
  /**
   * Queries the store with no criteria, selecting only `formCompIds`, so the result holds every
   * row in the form. This is why the data is cleared between tests.
   */
  private void readAndCompare(List<Record> expectedRecords, FormRecordStore formRecordStore, Long...formCompIds) throws Exception {
    RecordQuery recordQuery = new RecordQuery(formRecordStore);
    recordQuery.addSelectField(FormFieldSet.getInstance(formCompIds));
    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
    // The count must match exactly before any values are compared. For example, 1 expected record
    // against 2 stored rows fails here even if the first row's values are right.
    Assertions.assertEquals(expectedRecords.size(), recordSet.size(), "Number of expected records and actual records count mismatch");
    Iterator<Record> expectedRecordItr = expectedRecords.iterator();
    Iterator<Optional<Record>> actualRecordItr = recordSet.getRecords();
    // The loop stops at the shorter iterator. After the count assertion both lengths are equal, so
    // each expected record is paired with exactly one returned row.
    while (actualRecordItr.hasNext() && expectedRecordItr.hasNext()) {
      Optional<Record> optionalRecord = actualRecordItr.next();
      // An empty `Optional` in the result set fails here before any field is read.
      Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
      Record expectedRecord = expectedRecordItr.next();
      Record actualRecord = optionalRecord.get();
      // Only the selected field ids are compared. Fields filled by default values or left unset
      // are never checked.
      for (Long formCompId : formCompIds) {
        Object expectedValue = expectedRecord.getValue(formCompId);
        Object actualValue = actualRecord.getValue(formCompId);
        // The label name is looked up only to make the failure message readable; the comparison
        // itself uses `equals` on the two values.
        Assertions.assertEquals(expectedValue, actualValue, "Value mismatch for the form component " + CPAImplUtil.MMB.getFormField(formCompId).getLabelName());
      }
    }
  }
  
  /**
   * Checks only the keys present in the expected map, in the map's iteration order, and stops at
   * the first mismatch. An empty map makes no assertion and passes.
   */
  private void compareRecordValues(Map<Long, Object> expectedValues, Record actualRecord, String msg) throws Exception {
    for (Map.Entry<Long, Object> entry : expectedValues.entrySet()) {
      Object expectedValue = entry.getValue();
      Object actualValue = actualRecord.getValue(entry.getKey());
      // `getValue` is read by field id from the map key, and that key also supplies the label name
      // appended to the caller's message prefix.
      Assertions.assertEquals(expectedValue, actualValue, msg +CPAImplUtil.MMB.getFormField(entry.getKey()).getLabelName());
    }
  }
  
}
