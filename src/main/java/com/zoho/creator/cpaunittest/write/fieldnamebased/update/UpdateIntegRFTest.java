/*
 * JUnit integration tests that write the account and contacts relation fields of a customer form,
 * addressing fields by their link names. Before each test one customer record is persisted with an
 * account record and a contact record attached. After each test, both related tables and the
 * customer form are emptied, so every test starts from exactly one customer row. Each test builds
 * the value to set (an unsaved related record, a persisted one, or only its master key) and the
 * field sets to read back, then passes both to updateRecordAndCompare. That helper queries the
 * customer record, sets the values, checks them before and after persisting, then re-reads the
 * record and compares every selected field, including fields reached through a relation.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.update;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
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

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

public class UpdateIntegRFTest {

  private static WriteTestFormHelper writeHelper;
  private static Long customerFormId;
  private static String customerRecordLinkFieldName;
  private static String customerIdFieldName;
  private static String customerAccountIntegFieldName;
  private static String customerContactsIntegFieldName;
  private static String accountNameFieldName;
  private static String accountDescriptionFieldName;
  private static String accountNumberFieldName;
  private static String accountAnnualRevenueFieldName;
  private static String accountTypeFieldName;
  /**
   * This holds the link name of the account master key field, not a key value; tests set string
   * values such as "50" on that field, and getMasterKey reads them back.
   */
  private static String accountIdMasterKey;
  private static String contactEmailFieldName;
  private static String contactDateOfBirthFieldName;
  private static String contactIdMasterKey;
  private static FormRecordStore customerFormRecordStore;
  private static FormRecordStore crmAccountFormRecordStore;
  private static FormRecordStore crmContactFormRecordStore;
  /**
   * Physical table names are built as "t_" followed by the form id, so a form id of 42 gives
   * "t_42"; clearAllFormData deletes from these tables directly through DataAccess rather than
   * through QueryManager.
   */
  private static String accountIntegRefTableName;
  private static String contactIntegRefTableName;
  /**
   * This is the column name of the system record-link-id field, used only by the raw delete
   * queries in clearAllFormData.
   */
  private static String recordLinkIdColumnName;


  /**
   * Resolves every form id, field link name, record store and table name once, from the
   * CPAWriteApp form singletons, and then clears any rows left in the three forms.
   */
  @BeforeAll
  public static void init() throws Exception {

    writeHelper = WriteTestFormHelper.INSTANCE;
    CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
    CPAWriteApp.CRMAccountForm crmAccountForm = CPAWriteApp.CRMAccountForm.getInstance();
    CPAWriteApp.CRMContactForm crmContactForm = CPAWriteApp.CRMContactForm.getInstance();
    customerFormId = customerForm.form.getId();
    customerRecordLinkFieldName = customerForm.customerRecordLinkId.getLinkName();
    customerIdFieldName = customerForm.customerId.getLinkName();
    customerAccountIntegFieldName = customerForm.customerAccountIntegField.getLinkName();
    customerContactsIntegFieldName = customerForm.customerContactIntegField.getLinkName();
    accountNameFieldName = crmAccountForm.accountName.getLinkName();
    accountDescriptionFieldName = crmAccountForm.accountDescription.getLinkName();
    accountNumberFieldName = crmAccountForm.accountNumber.getLinkName();
    accountAnnualRevenueFieldName = crmAccountForm.accountAnnualRevenue.getLinkName();
    accountTypeFieldName = crmAccountForm.accountAccountType.getLinkName();
    accountIdMasterKey = crmAccountForm.accountIdMasterKey.getLinkName();
    contactEmailFieldName = crmContactForm.contactEmail.getLinkName();
    contactDateOfBirthFieldName = crmContactForm.contactDateOfBirth.getLinkName();
    contactIdMasterKey = crmContactForm.contactIdMasterKey.getLinkName();
    customerFormRecordStore = new FormRecordStore(customerFormId);
    crmAccountFormRecordStore = new FormRecordStore(crmAccountForm.form.getId());
    crmContactFormRecordStore = new FormRecordStore(crmContactForm.form.getId());
    accountIntegRefTableName = "t_" + crmAccountForm.form.getId();
    contactIntegRefTableName = "t_" + crmContactForm.form.getId();
    recordLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();

    // clearAllFormData reads the table names, column name and form id assigned above, so it has to
    // stay the last step here; running it before the first insertFirstRecord removes rows left by
    // an earlier run.
    clearAllFormData();

  }

  @BeforeEach
  public void initializeRecord() throws Exception {
    // Every test depends on this single customer row, because updateRecordAndCompare edits only
    // the first record its query returns and throws a RuntimeException when there is none.
    insertFirstRecord();

  }

  @AfterEach
  public void clearDataAfterTest() throws Exception {
    // Clearing all rows after each test stops master key values that several tests reuse, such as
    // "50", from meeting a row left over from another test.
    clearAllFormData();
  }

  /**
   * The account record is never persisted here; it is set on the customer's account field as an
   * unsaved object, and the second field set selects its name and master key through the relation
   * so the re-read values can be compared.
   */
  @Test
  public void singleLineDisplayFieldNewRecordTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountNameFieldName, "account1");
    accRecord.set(accountIdMasterKey, "50");

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));
    // This relationship path holds one FormRelation on the account field; updateRecordAndCompare
    // uses the field name of its last relation to fetch the related record from both the expected
    // and the re-read customer record.
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerAccountIntegFieldName)}), new String[] {accountNameFieldName, accountIdMasterKey}));

    updateRecordAndCompare(customerAccountIntegFieldName, accRecord, formFieldSets);

  }

  @Test
  public void singleLineDisplayFieldExistingRecordTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountNameFieldName, "account1");
    accRecord.set(accountIdMasterKey, "70");
    // Persisting the account first makes this the existing-record case: the same Record object,
    // now stored, is then set on the customer field.
    persistRecord(crmAccountFormRecordStore, accRecord);

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerAccountIntegFieldName)}), new String[] {accountNameFieldName, accountIdMasterKey}));

    updateRecordAndCompare(customerAccountIntegFieldName, accRecord, formFieldSets);

  }

  @Test
  public void singleLineDisplayFieldExistingMasterKeyTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountNameFieldName, "account1");
    accRecord.set(accountIdMasterKey, "80");
    persistRecord(crmAccountFormRecordStore, accRecord);

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));

    // Only the master key string "80" is set, not the record itself, so no relationship field set
    // is selected; compareValues compares this string directly with the stored field value because
    // it is not a FormRecord.
    updateRecordAndCompare(customerAccountIntegFieldName, accRecord.get(accountIdMasterKey), formFieldSets);

  }

  @Test
  public void multiLineDisplayFieldNewRecordTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountDescriptionFieldName, "account1 description");
    accRecord.set(accountIdMasterKey, "100");

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerAccountIntegFieldName)}), new String[] {accountDescriptionFieldName, accountIdMasterKey}));

    updateRecordAndCompare(customerAccountIntegFieldName, accRecord, formFieldSets);

  }

  @Test
  public void multiLineDisplayFieldExistingRecordTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountDescriptionFieldName, "account1 description");
    accRecord.set(accountIdMasterKey, "120");
    persistRecord(crmAccountFormRecordStore, accRecord);

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerAccountIntegFieldName)}), new String[] {accountDescriptionFieldName, accountIdMasterKey}));

    updateRecordAndCompare(customerAccountIntegFieldName, accRecord, formFieldSets);

  }

  @Test
  public void multiLineDisplayFieldExistingMasterKeyTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountDescriptionFieldName, "account1 description");
    accRecord.set(accountIdMasterKey, "130");
    persistRecord(crmAccountFormRecordStore, accRecord);

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));

    updateRecordAndCompare(customerAccountIntegFieldName, accRecord.get(accountIdMasterKey), formFieldSets);

  }

  @Test
  public void numberDisplayFieldNewRecordTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountNumberFieldName, 100l);
    accRecord.set(accountIdMasterKey, "150");

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerAccountIntegFieldName)}), new String[] {accountNumberFieldName, accountIdMasterKey}));

    updateRecordAndCompare(customerAccountIntegFieldName, accRecord, formFieldSets);

  }

  @Test
  public void numberDisplayFieldExistingRecordTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountNumberFieldName, 100l);
    accRecord.set(accountIdMasterKey, "170");
    persistRecord(crmAccountFormRecordStore, accRecord);

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerAccountIntegFieldName)}), new String[] {accountNumberFieldName, accountIdMasterKey}));

    updateRecordAndCompare(customerAccountIntegFieldName, accRecord, formFieldSets);

  }

  @Test
  public void numberDisplayFieldExistingMasterKeyTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountNumberFieldName, 100l);
    accRecord.set(accountIdMasterKey, "180");
    persistRecord(crmAccountFormRecordStore, accRecord);

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));

    updateRecordAndCompare(customerAccountIntegFieldName, accRecord.get(accountIdMasterKey), formFieldSets);

  }

  @Test
  public void percentageDisplayFieldNewRecordTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountAnnualRevenueFieldName, 108.98);
    accRecord.set(accountIdMasterKey, "200");

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerAccountIntegFieldName)}), new String[] {accountAnnualRevenueFieldName, accountIdMasterKey}));

    updateRecordAndCompare(customerAccountIntegFieldName, accRecord, formFieldSets);

  }

  @Test
  public void percentageDisplayFieldExistingRecordTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountAnnualRevenueFieldName, 108.98);
    accRecord.set(accountIdMasterKey, "220");
    persistRecord(crmAccountFormRecordStore, accRecord);

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerAccountIntegFieldName)}), new String[] {accountAnnualRevenueFieldName, accountIdMasterKey}));

    updateRecordAndCompare(customerAccountIntegFieldName, accRecord, formFieldSets);

  }

  @Test
  public void percentageDisplayFieldExistingMasterKeyTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountAnnualRevenueFieldName, 108.98);
    accRecord.set(accountIdMasterKey, "230");
    persistRecord(crmAccountFormRecordStore, accRecord);

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));

    updateRecordAndCompare(customerAccountIntegFieldName, accRecord.get(accountIdMasterKey), formFieldSets);

  }

  @Test
  public void inlineSSDisplayFieldNewRecordTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountTypeFieldName, "Public");
    accRecord.set(accountIdMasterKey, "250");

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerAccountIntegFieldName)}), new String[] {accountTypeFieldName, accountIdMasterKey}));

    updateRecordAndCompare(customerAccountIntegFieldName, accRecord, formFieldSets);

  }

  @Test
  public void inlineSSDisplayFieldExistingRecordTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountTypeFieldName, "Private");
    accRecord.set(accountIdMasterKey, "270");
    persistRecord(crmAccountFormRecordStore, accRecord);

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerAccountIntegFieldName)}), new String[] {accountTypeFieldName, accountIdMasterKey}));

    updateRecordAndCompare(customerAccountIntegFieldName, accRecord, formFieldSets);

  }

  @Test
  public void inlineSSDisplayFieldExistingMasterKeyTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountTypeFieldName, "Private");
    accRecord.set(accountIdMasterKey, "280");
    persistRecord(crmAccountFormRecordStore, accRecord);

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));

    updateRecordAndCompare(customerAccountIntegFieldName, accRecord.get(accountIdMasterKey), formFieldSets);

  }

  /**
   * The contact cases follow the account ones, but they go through the contacts relation field and
   * the contact master key field.
   */
  @Test
  public void emailDisplayFieldNewRecordTest() throws Exception {

    Record contactRecord = new FormRecord(crmContactFormRecordStore);
    contactRecord.set(contactEmailFieldName, "customer1@gmail.com");
    contactRecord.set(contactIdMasterKey, "300");

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerContactsIntegFieldName}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerContactsIntegFieldName)}), new String[] {contactEmailFieldName, contactIdMasterKey}));

    updateRecordAndCompare(customerContactsIntegFieldName, contactRecord, formFieldSets);
  }

  @Test
  public void emailDisplayFieldExistingRecordTest() throws Exception {

    Record contactRecord = new FormRecord(crmContactFormRecordStore);
    contactRecord.set(contactEmailFieldName, "customer1@gmail.com");
    contactRecord.set(contactIdMasterKey, "320");
    persistRecord(crmContactFormRecordStore, contactRecord);

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerContactsIntegFieldName}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerContactsIntegFieldName)}), new String[] {contactEmailFieldName, contactIdMasterKey}));

    updateRecordAndCompare(customerContactsIntegFieldName, contactRecord, formFieldSets);

  }

  @Test
  public void emailDisplayFieldExistingMasterKeyTest() throws Exception {

    Record contactRecord = new FormRecord(crmContactFormRecordStore);
    contactRecord.set(contactEmailFieldName, "customer1@gmail.com");
    contactRecord.set(contactIdMasterKey, "330");
    persistRecord(crmContactFormRecordStore, contactRecord);

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerContactsIntegFieldName}));

    updateRecordAndCompare(customerContactsIntegFieldName, contactRecord.get(contactIdMasterKey), formFieldSets);

  }

  @Test
  public void dateDisplayFieldNewRecordTest() throws Exception {

    Record contactRecord = new FormRecord(crmContactFormRecordStore);
    // The deprecated java.sql.Date(int, int, int) constructor takes the year as an offset from
    // 1900 and a zero-based month, so the arguments are not calendar values as written.
    contactRecord.set(contactDateOfBirthFieldName, new Date(126, 10, 9));
    contactRecord.set(contactIdMasterKey, "350");

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerContactsIntegFieldName}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerContactsIntegFieldName)}), new String[] {contactDateOfBirthFieldName, contactIdMasterKey}));

    updateRecordAndCompare(customerContactsIntegFieldName, contactRecord, formFieldSets);
  }

  @Test
  public void dateDisplayFieldExistingRecordTest() throws Exception {

    Record contactRecord = new FormRecord(crmContactFormRecordStore);
    contactRecord.set(contactDateOfBirthFieldName, new Date(126, 10, 9));
    contactRecord.set(contactIdMasterKey, "370");
    persistRecord(crmContactFormRecordStore, contactRecord);

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerContactsIntegFieldName}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerContactsIntegFieldName)}), new String[] {contactDateOfBirthFieldName, contactIdMasterKey}));

    updateRecordAndCompare(customerContactsIntegFieldName, contactRecord, formFieldSets);

  }

  @Test
  public void dateDisplayFieldExistingMasterKeyTest() throws Exception {

    Record contactRecord = new FormRecord(crmContactFormRecordStore);
    contactRecord.set(contactDateOfBirthFieldName, new Date(126, 10, 9));
    contactRecord.set(contactIdMasterKey, "380");
    persistRecord(crmContactFormRecordStore, contactRecord);

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerContactsIntegFieldName}));

    updateRecordAndCompare(customerContactsIntegFieldName, contactRecord.get(contactIdMasterKey), formFieldSets);

  }

  @Test
  public void updateWithNewRecordComplexTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountNameFieldName, "account1");
    accRecord.set(accountDescriptionFieldName, "account1 description");
    accRecord.set(accountNumberFieldName, 12348l);
    accRecord.set(accountAnnualRevenueFieldName, 40.89);
    accRecord.set(accountTypeFieldName, "Public");
    accRecord.set(accountIdMasterKey, "50");

    Record contactRecord = new FormRecord(crmContactFormRecordStore);
    contactRecord.set(contactEmailFieldName, "customer1@gmail.com");
    contactRecord.set(contactDateOfBirthFieldName, new Date(101, 2, 12));
    contactRecord.set(contactIdMasterKey, "75");

    // A LinkedHashMap keeps insertion order, so the account field is set and checked before the
    // contacts field, both in updateRecordAndCompare and in compareValues.
    LinkedHashMap<String, Object> fieldsToUpdate = new LinkedHashMap<>();
    fieldsToUpdate.put(customerAccountIntegFieldName, accRecord);
    fieldsToUpdate.put(customerContactsIntegFieldName, contactRecord);

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    // The base field set names both relation fields so that the re-read customer record carries
    // both values; each relation then gets its own field set listing every related field that was
    // set.
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName, customerContactsIntegFieldName}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerAccountIntegFieldName)}), new String[] {accountNameFieldName, accountDescriptionFieldName, accountNumberFieldName, accountAnnualRevenueFieldName, accountTypeFieldName, accountIdMasterKey}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerContactsIntegFieldName)}), new String[] {contactEmailFieldName, contactDateOfBirthFieldName, contactIdMasterKey}));

    updateRecordAndCompare(fieldsToUpdate, formFieldSets);

  }

  @Test
  public void updateWithExistingRecordComplexTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountNameFieldName, "account2");
    accRecord.set(accountDescriptionFieldName, "account2 description");
    accRecord.set(accountNumberFieldName, 12345678l);
    accRecord.set(accountAnnualRevenueFieldName, 40.89);
    accRecord.set(accountTypeFieldName, "Private");
    accRecord.set(accountIdMasterKey, "120");
    // fillDefaultValues runs here and runs again inside persistRecord, after the record has been
    // added to its set.
    writeHelper.fillDefaultValues(accRecord);
    persistRecord(crmAccountFormRecordStore, accRecord);

    Record contactRecord = new FormRecord(crmContactFormRecordStore);
    contactRecord.set(contactEmailFieldName, "customer2@gmail.com");
    contactRecord.set(contactDateOfBirthFieldName, new Date(101, 2, 12));
    contactRecord.set(contactIdMasterKey, "150");
    writeHelper.fillDefaultValues(contactRecord);
    persistRecord(crmContactFormRecordStore, contactRecord);

    LinkedHashMap<String, Object> fieldsToUpdate = new LinkedHashMap<>();
    fieldsToUpdate.put(customerAccountIntegFieldName, accRecord);
    fieldsToUpdate.put(customerContactsIntegFieldName, contactRecord);

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName, customerContactsIntegFieldName}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerAccountIntegFieldName)}), new String[] {accountNameFieldName, accountDescriptionFieldName, accountNumberFieldName, accountAnnualRevenueFieldName, accountTypeFieldName, accountIdMasterKey}));
    formFieldSets.add(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(customerContactsIntegFieldName)}), new String[] {contactEmailFieldName, contactDateOfBirthFieldName, contactIdMasterKey}));

    updateRecordAndCompare(fieldsToUpdate, formFieldSets);

  }

  @Test
  public void updateWithExistingMasterKeyComplexTest() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountNameFieldName, "account3");
    accRecord.set(accountDescriptionFieldName, "account3 description");
    accRecord.set(accountNumberFieldName, 12345678l);
    accRecord.set(accountAnnualRevenueFieldName, 40.89);
    accRecord.set(accountTypeFieldName, "Private");
    accRecord.set(accountIdMasterKey, "100");
    writeHelper.fillDefaultValues(accRecord);
    persistRecord(crmAccountFormRecordStore, accRecord);

    Record contactRecord = new FormRecord(crmContactFormRecordStore);
    contactRecord.set(contactEmailFieldName, "customer3@gmail.com");
    contactRecord.set(contactDateOfBirthFieldName, new Date(101, 2, 12));
    contactRecord.set(contactIdMasterKey, "200");
    writeHelper.fillDefaultValues(contactRecord);
    persistRecord(crmContactFormRecordStore, contactRecord);

    LinkedHashMap<String, Object> fieldsToUpdate = new LinkedHashMap<>();
    // Only the two master key strings go into the map, so compareValues checks them directly
    // against what each relation field returns, and no related field sets are selected.
    fieldsToUpdate.put(customerAccountIntegFieldName, accRecord.get(accountIdMasterKey));
    fieldsToUpdate.put(customerContactsIntegFieldName, contactRecord.get(contactIdMasterKey));

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName, customerContactsIntegFieldName}));

    updateRecordAndCompare(fieldsToUpdate, formFieldSets);

  }

  @Test
  public void updateNullValueTest() throws Exception {

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));

    // With a null value, compareValues expects get on the account field to return null both before
    // and after the persist, and the re-read record must also hold null there.
    updateRecordAndCompare(customerAccountIntegFieldName, null, formFieldSets);

  }

  @Disabled
  @Test
  public void updateNonExistingMasterKeyTest() throws Exception {

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));

    updateRecordAndCompare(customerAccountIntegFieldName, "10000", formFieldSets);

  }

  @Test
  public void updateInvalidInstanceExceptionTest() throws Exception {

    // A Long is neither a related record nor a string key; setting it on the account relation
    // field must raise a DataValidationException.
    Long value = 768894l;

    // errorInfo is built from alternating keys and values: the record store, the form component id
    // of the account field, and the value. The assertion compares the full message text, so the
    // string form of this map must match the one inside the thrown message.
    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"recordStore", customerFormRecordStore, "fieldId", CPAImplUtil.getFormField(customerFormId, customerAccountIntegFieldName).getFormComponentId(), "value", value});

    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(new FormFieldSet(new String[] {customerIdFieldName, customerAccountIntegFieldName}));

    DataValidationException  dataValidationException = assertThrows(DataValidationException.class, () -> {
      updateRecordAndCompare(customerAccountIntegFieldName, value, formFieldSets);
    });

    // With the value 768894, the expected message contains "value: 768894, class: java.lang.Long "
    // followed by the string form of errorInfo.
    assertEquals("<DATA_VALIDATION_EXCEPTION> Invalid value set for related field in Set method value: " + value + ", class: " + value.getClass().getName() + " " + errorInfo, dataValidationException.getMessage());

  }


  /**
   * Wraps one record in a new record set for the given store and attaches a write moderator that
   * uses SimpleDataSanitizer and the ALLOW_OTHER_OPTION selection option. It then fills default
   * values and persists the set through the CPA_UNITTEST data context; it is used both for
   * standalone related records and for the customer record in insertFirstRecord.
   */
  private void persistRecord(FormRecordStore formRecordStore, Record record) throws Exception {
    RecordSet recordSet = RecordSet.getInstance(formRecordStore);
    recordSet.setWriteModerator(new WriteModerator(new SimpleDataSanitizer(), new PersistenceOption[] {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION}));
    recordSet.addRecord(record);
    // Default values are filled after addRecord and before persisting, so records passed in
    // without them still receive them.
    writeHelper.fillDefaultValues(record);
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
  }


  /**
   * Builds one customer with id 1 whose account and contacts fields hold unsaved account and
   * contact records, each with master key "1000", and persists only the customer record set; the
   * tests later replace these relation values.
   */
  private void insertFirstRecord() throws Exception {

    Record accRecord = new FormRecord(crmAccountFormRecordStore);
    accRecord.set(accountNameFieldName, "first account");
    accRecord.set(accountDescriptionFieldName, "first account description");
    accRecord.set(accountNumberFieldName, 12348l);
    accRecord.set(accountAnnualRevenueFieldName, 70.34);
    accRecord.set(accountTypeFieldName, "Private");
    accRecord.set(accountIdMasterKey, "1000");
    writeHelper.fillDefaultValues(accRecord);

    Record contactRecord = new FormRecord(crmContactFormRecordStore);
    contactRecord.set(contactEmailFieldName, "customer1@gmail.com");
    contactRecord.set(contactDateOfBirthFieldName, new Date(121, 5, 12));
    contactRecord.set(contactIdMasterKey, "1000");
    writeHelper.fillDefaultValues(contactRecord);

    Record customerRecord = new FormRecord(customerFormRecordStore);
    customerRecord.set(customerIdFieldName, 1l);
    customerRecord.set(customerAccountIntegFieldName, accRecord);
    customerRecord.set(customerContactsIntegFieldName, contactRecord);
    writeHelper.fillDefaultValues(customerRecord);

    persistRecord(customerFormRecordStore, customerRecord);

  }

  private static void clearAllFormData() throws Exception {

    DeleteQuery deleteQuery = new DeleteQueryImpl(new Table(accountIntegRefTableName));
    deleteQuery.setCriteria(new Criteria(new Column(accountIntegRefTableName, recordLinkIdColumnName), null, 1));
    DataAccess.delete(deleteQuery);

    deleteQuery = new DeleteQueryImpl(new Table(contactIntegRefTableName));
    deleteQuery.setCriteria(new Criteria(new Column(contactIntegRefTableName, recordLinkIdColumnName), null, 1));
    DataAccess.delete(deleteQuery);

    // Customer rows are removed with a field criteria that compares the record link id field to
    // null using NOT_EQUAL.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(customerFormId, new FieldCriteria(new FormField(customerRecordLinkFieldName), null, BasicFieldOperator.NOT_EQUAL));
  }

  /**
   * This overload wraps one field and its value in a single-entry map; the value may be a related
   * Record, a master key string, null, or any other object the relation setter is tested with.
   */
  private void updateRecordAndCompare(String labelName, Object value, List<FormFieldSet> formFieldSets) throws Exception {

    LinkedHashMap<String, Object> fieldsToUpdate = new LinkedHashMap<>();
    fieldsToUpdate.put(labelName, value);

    updateRecordAndCompare(fieldsToUpdate, formFieldSets);

  }

  /**
   * Reads the single customer record with the given field sets, applies every map entry with set,
   * and checks the values. It then persists the set, checks again, re-reads the record and
   * compares each field set. Only the first record the iterator yields is used; at either read, an
   * empty iterator or an empty Optional throws a RuntimeException.
   */
  private void updateRecordAndCompare(LinkedHashMap<String, Object> fieldsToUpdate, List<FormFieldSet> formFieldSets) throws Exception {

    RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));

    // Adding each field set to the query, including sets reached through relationship paths, makes
    // those fields present on both the edited record and the re-read record.
    for (FormFieldSet formFieldSet : formFieldSets) {
      recordQuery.addSelectField(formFieldSet);
    }

    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
    // The write moderator must be attached to this set before updateRecord and persistRecordSet
    // below; it is configured the same way as the one in persistRecord.
    recordSet.setWriteModerator(new WriteModerator(new SimpleDataSanitizer(), new PersistenceOption[] {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION}));

    Iterator<Optional<Record>> itr = recordSet.getRecords();
    if (itr.hasNext()) {

      Optional<Record> optionalRecord = itr.next();
      if (optionalRecord.isPresent()) {

        Record expectedRecord = optionalRecord.get();

        for (Map.Entry<String, Object> entry : fieldsToUpdate.entrySet()) {
          // No exception is caught anywhere in this method, so a DataValidationException raised
          // while setting or persisting reaches updateInvalidInstanceExceptionTest unchanged.
          expectedRecord.set(entry.getKey(), entry.getValue());
        }

        // The first check runs on the in-memory record right after set, before anything is written
        // to the store.
        compareValues(fieldsToUpdate, expectedRecord, "Value mismatch for the form field before persist record. label name ");

        // The edited record is handed back to the same set that was read, and then that set is
        // persisted.
        recordSet.updateRecord(expectedRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // The same in-memory record is checked again after the persist, so a persist that changed
        // its field values would fail at this point.
        compareValues(fieldsToUpdate, expectedRecord, "Value mismatch for the form field after persist record. label name ");

        // The same query is reused, so the re-read record has the same selected fields as the
        // record that was edited.
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        itr = recordSet.getRecords();
        if (itr.hasNext()) {
          Optional<Record> optionalRecord1 = itr.next();
          if (optionalRecord1.isPresent()) {

            Record actualRecord = optionalRecord1.get();
            for (FormFieldSet formFieldSet : formFieldSets) {
              RelationshipPath relPath = formFieldSet.getRelationshipPath();
              if (relPath != null) {
                Relation[] relations = relPath.getRelations();
                // For a field set with a path, the related record is taken from the field named by
                // the last relation in the path; with the single-relation paths used here, that is
                // the relation field itself, for example the account field for the account field
                // set.
                Record expectedRelRecord = expectedRecord.getRelatedRecord(relations[relations.length - 1].getFieldName());
                Record actualRelRecord = actualRecord.getRelatedRecord(relations[relations.length - 1].getFieldName());
                compareValues(expectedRelRecord, actualRelRecord, formFieldSet.getFieldNames());
              }else{
                // Field sets without a relationship path are compared on the two customer records
                // themselves.
                compareValues(expectedRecord, actualRecord, formFieldSet.getFieldNames());
              }
            }
          } else {
            throw new RuntimeException("Record not Persisted in DB");
          }
        } else {
          throw new RuntimeException("Record not Persisted in DB");
        }

      } else {
        throw new RuntimeException("No records found in DB");
      }
    } else {
      throw new RuntimeException("No records found in DB");
    }
  }

  /**
   * Reads each named field with get on both records and asserts that the values are equal; the
   * first mismatch ends the loop, so the order of the names decides which field is reported.
   */
  private void compareValues(Record expectedRecord, Record actualRecord, String[] labelNames) throws Exception {
    for (String labelName : labelNames) {
      Object expectedValue = expectedRecord.get(labelName);
      Object actualValue = actualRecord.get(labelName);
      assertEquals(expectedValue, actualValue, "Value mismatch for the form field. Label Name " + labelName);
    }
  }

  /**
   * Checks each map entry against the given record. A FormRecord value gets two checks:
   * getRelatedRecord on the field must equal the record that was set, and get on the field must
   * return that record's master key. Setting an account record whose master key is "50" therefore
   * expects get on the account field to return "50". Strings, null and other values are compared
   * with get directly.
   */
  private void compareValues(LinkedHashMap<String, Object> expectedValues, Record actualRecord, String msg) throws Exception {
    for (Map.Entry<String, Object> entry : expectedValues.entrySet()) {
      Object expectedValue = entry.getValue();
      if(expectedValue instanceof FormRecord) {
        Record expectedRelRecord = (Record)expectedValue;
        // This substitution is why a relation field set with a record is expected to read back
        // through get as the related record's master key rather than as the record.
        expectedValue = getMasterKey(expectedRelRecord);
        assertEquals(expectedRelRecord, actualRecord.getRelatedRecord(entry.getKey()), "Related Record Mismatch ");
      }
      Object actualValue = actualRecord.get(entry.getKey());
      assertEquals(expectedValue, actualValue, msg + entry.getKey());
    }
  }


  /**
   * Chooses the master key field by comparing record store ids with Objects.equals, which also
   * accepts null ids; any record whose store is not the account store is read with the contact
   * master key field, including a record from some other form.
   */
  private Object getMasterKey(Record record) throws Exception {
    if(Objects.equals(record.getRecordStore().getId(), crmAccountFormRecordStore.getId())) {
      return record.get(accountIdMasterKey);
    }else {
      return record.get(contactIdMasterKey);
    }
  }
}
