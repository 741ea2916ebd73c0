/*
 * Integration tests that insert customer records whose account and contacts fields point at
 * records in two related forms, and check that the link survives a write. Each test builds records
 * in memory and checks them with the map-based compareValues. It then writes them through
 * persistRecord, checks the same map again, and reads the customer form back with readAndCompare
 * to compare its direct and related fields. The related value is given three ways: a record never
 * saved on its own, a record persisted first, or only that record's master-key string. The
 * @Disabled "DB" variants first read the related record back with getRecord. Ids and stores are
 * static and set once in init, and clearAllFormData empties all three forms before the class and
 * after every test.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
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
import com.zoho.creator.cpaunittest.util.ExpectedValuesMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class InsertIntegRFTest {
	/**
	 * Shared helper used only by persistRecord, to fill default values into a record just before
	 * it is written.
	 */
	private static WriteTestFormHelper writeHelper;
	/**
	 * Form and field ids below are resolved once in init from the test app's form singletons.
	 * Tests and private helpers read them, so none may be used before init has run.
	 */
	private static Long customerFormId;
	private static Long customerRecordLinkFieldId;
	private static Long customerIdFieldId;
	private static Long customerAccountIntegFieldId;
	/**
	 * Id of the customer field that links to contact records; the email and date tests and the
	 * complex tests use it in place of the account field.
	 */
	private static Long customerContactsIntegFieldId;
	private static Long accountNameFieldId;
	private static Long accountDescriptionFieldId;
	private static Long accountNumberFieldId;
	private static Long accountAnnualRevenueFieldId;
	private static Long accountTypeFieldId;
	/**
	 * Id of the account field whose string value the master-key tests set straight into the
	 * customer's account field. getMasterKey reads it to turn a linked account record into the
	 * value that field is expected to return.
	 */
	private static Long accountIdMasterKey;
	private static Long contactEmailFieldId;
	private static Long contactDateOfBirthFieldId;
	/**
	 * Contact counterpart of accountIdMasterKey; getMasterKey reads it for any record whose store
	 * is not the account store.
	 */
	private static Long contactIdMasterKey;
	/**
	 * One store per form, built on form ids in init. FormRecord instances are created on them, and
	 * getMasterKey tells accounts from contacts by comparing a record's store id with
	 * crmAccountFormRecordStore's id.
	 */
	private static FormRecordStore customerFormRecordStore;
	private static FormRecordStore crmAccountFormRecordStore;
	private static FormRecordStore crmContactFormRecordStore;
	/**
	 * Physical table names of the two related forms, built in init. clearAllFormData deletes from
	 * these tables directly rather than through QueryManager.
	 */
	private static String accountIntegRefTableName;
	private static String contactIntegRefTableName;
	/**
	 * Column name of the record-link-id system field; both table deletes in clearAllFormData put
	 * their criteria on this column.
	 */
	private static String recordLinkIdColumnName;
	
	/**
	 * Prefixes for failures in the map-based compareValues, which appends the field's label name.
	 * The two prefixes show whether a mismatch appeared before or after the write.
	 */
	private static final String EXCEPTION_MSG_BEFORE_PERSIST_RECORD = "Value mismatch for the form field before persist record. Label Name ";
	private static final String EXCEPTION_MSG_AFTER_PERSIST_RECORD = "Value mismatch for the form field after persist record. Label Name ";
	
	/**
	 * Runs once before any test, in static context, which is why every field it fills is static.
	 * It resolves ids, builds stores and table names, and then clears leftover data, in that
	 * order.
	 */
	@BeforeAll
	public static void init() throws Exception {
		writeHelper = WriteTestFormHelper.INSTANCE;
		// The three singletons expose the form and its Field objects; only their ids are kept, so
		// later code never touches these objects again.
		CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
		CPAWriteApp.CRMAccountForm crmAccountForm = CPAWriteApp.CRMAccountForm.getInstance();
		CPAWriteApp.CRMContactForm crmContactForm = CPAWriteApp.CRMContactForm.getInstance();

		customerFormId = customerForm.form.getId();
		customerRecordLinkFieldId = customerForm.customerRecordLinkId.getId();
		customerIdFieldId = customerForm.customerId.getId();
		customerAccountIntegFieldId = customerForm.customerAccountIntegField.getId();
		customerContactsIntegFieldId = customerForm.customerContactIntegField.getId();
		accountNameFieldId = crmAccountForm.accountName.getId();
		accountDescriptionFieldId = crmAccountForm.accountDescription.getId();
		accountNumberFieldId = crmAccountForm.accountNumber.getId();
		accountAnnualRevenueFieldId = crmAccountForm.accountAnnualRevenue.getId();
		accountTypeFieldId = crmAccountForm.accountAccountType.getId();
		accountIdMasterKey = crmAccountForm.accountIdMasterKey.getId();
		contactEmailFieldId = crmContactForm.contactEmail.getId();
		contactDateOfBirthFieldId = crmContactForm.contactDateOfBirth.getId();
		contactIdMasterKey = crmContactForm.contactIdMasterKey.getId();
		// The stores are built from the ids read above and so must follow them. readAndCompare
		// builds its own customer store from customerFormId instead of reusing this one.
		customerFormRecordStore = new FormRecordStore(customerFormId);
		crmAccountFormRecordStore = new FormRecordStore(crmAccountForm.form.getId());
		crmContactFormRecordStore = new FormRecordStore(crmContactForm.form.getId());

		// Table names are "t_" followed by the form id, so a form id of 42 gives "t_42". These
		// names and recordLinkIdColumnName must be set before clearAllFormData runs below.
		accountIntegRefTableName = "t_" + crmAccountForm.form.getId();
		contactIntegRefTableName = "t_" + crmContactForm.form.getId();
		recordLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();

		// Removes data left by an earlier run, so the first test starts from empty stores. It
		// comes last because it reads the table names, column name and customer ids set above.
		clearAllFormData();
	}
	
	/**
	 * Runs after each test, whether it passed or failed. readAndCompare looks only at the first
	 * customer returned, and this cleanup keeps it from being handed a customer written by an
	 * earlier test.
	 */
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}
	
	
	/**
	 * Links an account that is never persisted on its own. readAndCompare then reads the account
	 * name and master key through the relationship path, so this passes only if writing the
	 * customer also stores the unsaved account.
	 */
	@Test
	public void singleLineDisplayFieldNewRecordTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountNameFieldId, "account1");
		// Master keys are strings in every test; the same string comes back from getValue and is
		// what the customer's account field is expected to return.
		accRecord.set(accountIdMasterKey, "50");

		Record customerRecord = new FormRecord(customerFormRecordStore);
		// The customer id is a Long. The read-back check uses equals on boxed values, so the same
		// number coming back as an Integer would not match 1L.
		customerRecord.set(customerIdFieldId, 1L);
		// Setting a Record keeps it as the related record. The map-based compareValues then
		// expects getValue on this field to return the account's master key, "50" here, not the
		// record itself.
		customerRecord.set(customerAccountIntegFieldId, accRecord);

		// Expected values live apart from the record, so one map can be checked before and after
		// the write. setValue returns the map, which lets the calls chain.
		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, accRecord);

		// Checks the in-memory record before any database work, separating set/get behaviour from
		// persistence.
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);

		// Persists only the customer's record set. The check after it shows the write left the
		// in-memory values and the related record unchanged.
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		// The first field set reads the customer's own fields. The second reads account fields
		// along the path that starts at the account field, and readAndCompare matches them against
		// the account still held by customerRecord.
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
				new Long[] { accountNameFieldId, accountIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);

	}

	/**
	 * Writes the account first, with master key "55", and links that same in-memory object. The
	 * customer write therefore refers to an account already in its store.
	 */
	@Test
	public void singleLineDisplayFieldExistingRecordTest() throws Exception {

		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountNameFieldId, "account1");
		accRecord.set(accountIdMasterKey, "55");
		// This persist before linking is the only step that differs from
		// singleLineDisplayFieldNewRecordTest.
		persistRecord(crmAccountFormRecordStore, accRecord);

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, accRecord);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, accRecord);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);

		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
				new Long[] { accountNameFieldId, accountIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Instead of the in-memory account, links a copy read back with getRecord, which selects only
	 * the account name and master key. compareValues then needs that fetched record's master key
	 * to equal the field value.
	 */
	@Disabled
	@Test
	public void singleLineDisplayFieldExistingDBRecordTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountNameFieldId, "account1");
		accRecord.set(accountIdMasterKey, "55");
		persistRecord(crmAccountFormRecordStore, accRecord);

		// getRecord throws a RuntimeException when the store yields no record, so the persist just
		// above must have stored the account for this line to pass.
		Record accRecordToAdd = getRecord(crmAccountFormRecordStore,
				FormFieldSet.getInstance(new Long[] { accountNameFieldId, accountIdMasterKey }));
		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, accRecordToAdd);
		
		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, accRecordToAdd);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
		
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
				new Long[] { accountNameFieldId, accountIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Links the account by its master-key string alone, taken from the persisted account. The
	 * customer write must therefore find the stored account with key "60".
	 */
	@Test
	public void singleLineDisplayFieldExistingMasterKeyTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountNameFieldId, "account1");
		accRecord.set(accountIdMasterKey, "60");
		persistRecord(crmAccountFormRecordStore, accRecord);

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		// getValue returns the string "60" set above, and the expected map gets the same value.
		// Both comparisons are plain string equality, with no related-record check.
		customerRecord.set(customerAccountIntegFieldId, (Object) accRecord.getValue(accountIdMasterKey));

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId,
				accRecord.getValue(accountIdMasterKey));

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);

		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		// Only the customer's own fields are read back. The expected customer holds just the key,
		// with no related Record whose account fields readAndCompare could compare.
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Same as singleLineDisplayFieldExistingMasterKeyTest, except the key comes from the account
	 * fetched back with getRecord. The value compared is whatever the store returns for the
	 * master-key field.
	 */
	@Disabled
	@Test
	public void singleLineDisplayFieldExistingDBMasterKeyTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountNameFieldId, "account1");
		accRecord.set(accountIdMasterKey, "60");
		persistRecord(crmAccountFormRecordStore, accRecord);
		Record accRecordToAdd = getRecord(crmAccountFormRecordStore,
				FormFieldSet.getInstance(new Long[] { accountNameFieldId, accountIdMasterKey }));

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, (Object) accRecordToAdd.getValue(accountIdMasterKey));

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId,
				accRecordToAdd.getValue(accountIdMasterKey));

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Same flow as the single-line new-record test, with the account description as the display
	 * value and master key "100". The account is not persisted on its own.
	 */
	@Test
	public void multiLineDisplayFieldNewRecordTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountDescriptionFieldId, "account1 description");
		// Keys are unique only within one test. "100" is reused as an account key by
		// insertWithExistingMasterKeyComplexTest, which is fine because data is cleared after each
		// test.
		accRecord.set(accountIdMasterKey, "100");

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, accRecord);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, accRecord);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
				new Long[] { accountDescriptionFieldId, accountIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);

	}

	/**
	 * The description account is persisted first with key "120", then linked as a Record. The
	 * related fields read back are the description and the master key.
	 */
	@Test
	public void multiLineDisplayFieldExistingRecordTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountDescriptionFieldId, "account1 description");
		accRecord.set(accountIdMasterKey, "120");

		// The account must be stored before the customer that links it, mirroring the single-line
		// existing-record test.
		persistRecord(crmAccountFormRecordStore, accRecord);

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, accRecord);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, accRecord);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
				new Long[] { accountDescriptionFieldId, accountIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Disabled variant that links the description account as fetched back by getRecord, with the
	 * description and master key selected.
	 */
	@Disabled
	@Test
	public void multiLineDisplayFieldExistingDBRecordTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountDescriptionFieldId, "account1 description");
		accRecord.set(accountIdMasterKey, "120");
		persistRecord(crmAccountFormRecordStore, accRecord);
		Record accRecordToAdd = getRecord(crmAccountFormRecordStore,
				FormFieldSet.getInstance(new Long[] { accountDescriptionFieldId, accountIdMasterKey }));

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, accRecordToAdd);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, accRecordToAdd);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
				new Long[] { accountDescriptionFieldId, accountIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Links by the persisted account's key "130". Only the customer's fields are read back,
	 * because no related Record is held.
	 */
	@Test
	public void multiLineDisplayFieldExistingMasterKeyTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountDescriptionFieldId, "account1 description");
		accRecord.set(accountIdMasterKey, "130");
		persistRecord(crmAccountFormRecordStore, accRecord);

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, (Object) accRecord.getValue(accountIdMasterKey));

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId,
				accRecord.getValue(accountIdMasterKey));

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Disabled variant whose key "130" is read from the account fetched by getRecord rather than
	 * from the in-memory account.
	 */
	@Disabled
	@Test
	public void multiLineDisplayFieldExistingDBMasterKeyTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountDescriptionFieldId, "account1 description");
		accRecord.set(accountIdMasterKey, "130");
		persistRecord(crmAccountFormRecordStore, accRecord);
		Record accRecordToAdd = getRecord(crmAccountFormRecordStore,
				FormFieldSet.getInstance(new Long[] { accountDescriptionFieldId, accountIdMasterKey }));

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, (Object) accRecordToAdd.getValue(accountIdMasterKey));

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId,
				accRecordToAdd.getValue(accountIdMasterKey));

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * The account number is the Long 100L. After the round trip, assertEquals compares boxed
	 * objects with equals, so the store must return a Long holding the same value.
	 */
	@Test
	public void numberDisplayFieldNewRecordTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountNumberFieldId, 100L);
		accRecord.set(accountIdMasterKey, "150");

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, accRecord);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, accRecord);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		// No account persist comes before this call, so the number only reaches the store through
		// the customer write.
		persistRecord(customerFormRecordStore, customerRecord);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
				new Long[] { accountNumberFieldId, accountIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Same number value with the account persisted first under key "170", then linked as a Record.
	 */
	@Test
	public void numberDisplayFieldExistingRecordTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountNumberFieldId, 100L);
		accRecord.set(accountIdMasterKey, "170");
		persistRecord(crmAccountFormRecordStore, accRecord);

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, accRecord);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, accRecord);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
				new Long[] { accountNumberFieldId, accountIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Disabled variant that links the number account as fetched by getRecord, selecting the number
	 * and master key.
	 */
	@Disabled
	@Test
	public void numberDisplayFieldExistingDBRecordTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountNumberFieldId, 100L);
		accRecord.set(accountIdMasterKey, "170");
		persistRecord(crmAccountFormRecordStore, accRecord);
		Record accRecordToAdd = getRecord(crmAccountFormRecordStore,
				FormFieldSet.getInstance(new Long[] { accountNumberFieldId, accountIdMasterKey }));

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, accRecordToAdd);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, accRecordToAdd);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
				new Long[] { accountNumberFieldId, accountIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Links by the key "180" of a persisted number account, and compares only the customer's id
	 * and account field.
	 */
	@Test
	public void numberDisplayFieldExistingMasterKeyTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountNumberFieldId, 100L);
		accRecord.set(accountIdMasterKey, "180");
		persistRecord(crmAccountFormRecordStore, accRecord);

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, (Object) accRecord.getValue(accountIdMasterKey));

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId,
				accRecord.getValue(accountIdMasterKey));

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Disabled variant taking key "180" from the account fetched by getRecord.
	 */
	@Disabled
	@Test
	public void numberDisplayFieldExistingDBMasterKeyTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountNumberFieldId, 100L);
		accRecord.set(accountIdMasterKey, "180");
		persistRecord(crmAccountFormRecordStore, accRecord);
		Record accRecordToAdd = getRecord(crmAccountFormRecordStore,
				FormFieldSet.getInstance(new Long[] { accountNumberFieldId, accountIdMasterKey }));

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, (Object) accRecordToAdd.getValue(accountIdMasterKey));

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId,
				accRecordToAdd.getValue(accountIdMasterKey));

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Annual revenue is the double 108.98. Double.equals needs the read-back value to have exactly
	 * the same bits, so any rounding in storage fails the related-field comparison.
	 */
	@Test
	public void percentageDisplayFieldNewRecordTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountAnnualRevenueFieldId, 108.98d);
		accRecord.set(accountIdMasterKey, "200");

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, accRecord);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, accRecord);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
				new Long[] { accountAnnualRevenueFieldId, accountIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * The same double on an account persisted first under key "220", then linked as a Record.
	 */
	@Test
	public void percentageDisplayFieldExistingRecordTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountAnnualRevenueFieldId, 108.98d);
		accRecord.set(accountIdMasterKey, "220");
		persistRecord(crmAccountFormRecordStore, accRecord);

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, accRecord);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, accRecord);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
				new Long[] { accountAnnualRevenueFieldId, accountIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Disabled variant linking the revenue account fetched by getRecord, with the revenue and
	 * master key selected.
	 */
	@Disabled
	@Test
	public void percentageDisplayFieldExistingDBRecordTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountAnnualRevenueFieldId, 108.98d);
		accRecord.set(accountIdMasterKey, "220");
		persistRecord(crmAccountFormRecordStore, accRecord);
		Record accRecordToAdd = getRecord(crmAccountFormRecordStore,
				FormFieldSet.getInstance(new Long[] { accountAnnualRevenueFieldId, accountIdMasterKey }));

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, accRecordToAdd);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, accRecordToAdd);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
				new Long[] { accountAnnualRevenueFieldId, accountIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Links by key "230" of a persisted revenue account; the revenue itself is not read back here.
	 */
	@Test
	public void percentageDisplayFieldExistingMasterKeyTest() throws Exception {

		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountAnnualRevenueFieldId, 108.98d);
		accRecord.set(accountIdMasterKey, "230");
		persistRecord(crmAccountFormRecordStore, accRecord);

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, (Object) accRecord.getValue(accountIdMasterKey));

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId,
				accRecord.getValue(accountIdMasterKey));

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Disabled variant taking key "230" from the account fetched by getRecord.
	 */
	@Disabled
	@Test
	public void percentageDisplayFieldExistingDBMasterKeyTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountAnnualRevenueFieldId, 108.98d);
		accRecord.set(accountIdMasterKey, "230");
		persistRecord(crmAccountFormRecordStore, accRecord);
		Record accRecordToAdd = getRecord(crmAccountFormRecordStore,
				FormFieldSet.getInstance(new Long[] { accountAnnualRevenueFieldId, accountIdMasterKey }));

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, (Object) accRecordToAdd.getValue(accountIdMasterKey));

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId,
				accRecordToAdd.getValue(accountIdMasterKey));

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * The account type is given as the string "Public" on an unsaved account with key "250". On
	 * read-back it must equal that same string.
	 */
	@Test
	public void inlineSSDisplayFieldNewRecordTest() throws Exception {

		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountTypeFieldId, "Public");
		accRecord.set(accountIdMasterKey, "250");

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, accRecord);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, accRecord);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		// This write goes through persistRecord's moderator with ALLOW_OTHER_OPTION, like every
		// write in this class.
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
				new Long[] { accountTypeFieldId, accountIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Uses "Private" on an account persisted first under key "270", then linked as a Record.
	 */
	@Test
	public void inlineSSDisplayFieldExistingRecordTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountTypeFieldId, "Private");
		accRecord.set(accountIdMasterKey, "270");
		persistRecord(crmAccountFormRecordStore, accRecord);

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, accRecord);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, accRecord);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
				new Long[] { accountTypeFieldId, accountIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Disabled variant linking the type account fetched by getRecord, with the type and master key
	 * selected.
	 */
	@Disabled
	@Test
	public void inlineSSDisplayFieldExistingDBRecordTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountTypeFieldId, "Private");
		accRecord.set(accountIdMasterKey, "270");
		persistRecord(crmAccountFormRecordStore, accRecord);
		Record accRecordToAdd = getRecord(crmAccountFormRecordStore,
				FormFieldSet.getInstance(new Long[] { accountTypeFieldId, accountIdMasterKey }));

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, accRecordToAdd);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, accRecordToAdd);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
				new Long[] { accountTypeFieldId, accountIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Links by key "280" of a persisted account of type "Public"; only the customer's fields are
	 * compared after the write.
	 */
	@Test
	public void inlineSSDisplayFieldExistingMasterKeyTest() throws Exception {

		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountTypeFieldId, "Public");
		accRecord.set(accountIdMasterKey, "280");
		persistRecord(crmAccountFormRecordStore, accRecord);

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, (Object) accRecord.getValue(accountIdMasterKey));

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId,
				accRecord.getValue(accountIdMasterKey));

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Disabled variant taking key "280" from the account fetched by getRecord.
	 */
	@Disabled
	@Test
	public void inlineSSDisplayFieldExistingDBMasterKeyTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountTypeFieldId, "Public");
		accRecord.set(accountIdMasterKey, "280");
		persistRecord(crmAccountFormRecordStore, accRecord);
		Record accRecordToAdd = getRecord(crmAccountFormRecordStore,
				FormFieldSet.getInstance(new Long[] { accountTypeFieldId, accountIdMasterKey }));

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, (Object) accRecordToAdd.getValue(accountIdMasterKey));

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId,
				accRecordToAdd.getValue(accountIdMasterKey));

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Switches to the customer's contacts field and the contact store. getMasterKey returns the
	 * contact master key, "300" here, because this record's store id differs from the account
	 * store's.
	 */
	@Test
	public void emailDisplayFieldNewRecordTest() throws Exception {
		Record contactRecord = new FormRecord(crmContactFormRecordStore);
		contactRecord.set(contactEmailFieldId, "customer1@mail.example");
		contactRecord.set(contactIdMasterKey, "300");
		
		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		// Only the contacts field is set, so the customer's account field stays unset and is
		// neither checked nor read in this test.
		customerRecord.set(customerContactsIntegFieldId, contactRecord);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerContactsIntegFieldId, contactRecord);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		
		persistRecord(customerFormRecordStore, customerRecord);
		
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
		
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerContactsIntegFieldId }));
		// The relationship path starts at the contacts field, so readAndCompare takes the related
		// contact, not an account, from both records.
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerContactsIntegFieldId }),
				new Long[] { contactEmailFieldId, contactIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * The email contact is persisted first under key "320", then linked as a Record.
	 */
	@Test
	public void emailDisplayFieldExistingRecordTest() throws Exception {
		Record contactRecord = new FormRecord(crmContactFormRecordStore);
		contactRecord.set(contactEmailFieldId, "customer1@mail.example");
		contactRecord.set(contactIdMasterKey, "320");
		persistRecord(crmContactFormRecordStore, contactRecord);
		
		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerContactsIntegFieldId, contactRecord);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerContactsIntegFieldId, contactRecord);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
		
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerContactsIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerContactsIntegFieldId }),
				new Long[] { contactEmailFieldId, contactIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Disabled variant linking the email contact fetched by getRecord, with the email and master
	 * key selected.
	 */
	@Disabled
	@Test
	public void emailDisplayFieldExistingDBRecordTest() throws Exception {
		Record contactRecord = new FormRecord(crmContactFormRecordStore);
		contactRecord.set(contactEmailFieldId, "customer1@mail.example");
		contactRecord.set(contactIdMasterKey, "320");
		persistRecord(crmContactFormRecordStore, contactRecord);
		Record contactRecordToAdd = getRecord(crmContactFormRecordStore,
				FormFieldSet.getInstance(new Long[] { contactEmailFieldId, contactIdMasterKey }));
		
		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerContactsIntegFieldId, contactRecordToAdd);
		
		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerContactsIntegFieldId, contactRecordToAdd);
		
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
		
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerContactsIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerContactsIntegFieldId }),
				new Long[] { contactEmailFieldId, contactIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Links by key "330" of a persisted contact; the contact's own fields are not read back.
	 */
	@Test
	public void emailDisplayFieldExistingMasterKeyTest() throws Exception {
		Record contactRecord = new FormRecord(crmContactFormRecordStore);
		contactRecord.set(contactEmailFieldId, "customer1@mail.example");
		contactRecord.set(contactIdMasterKey, "330");
		persistRecord(crmContactFormRecordStore, contactRecord);
		
		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerContactsIntegFieldId, (Object) contactRecord.getValue(contactIdMasterKey));

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerContactsIntegFieldId,
				contactRecord.getValue(contactIdMasterKey));

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerContactsIntegFieldId }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Disabled variant taking key "330" from the contact fetched by getRecord.
	 */
	@Disabled
	@Test
	public void emailDisplayFieldExistingDBMasterKeyTest() throws Exception {
		Record contactRecord = new FormRecord(crmContactFormRecordStore);
		contactRecord.set(contactEmailFieldId, "customer1@mail.example");
		contactRecord.set(contactIdMasterKey, "330");
		persistRecord(crmContactFormRecordStore, contactRecord);
		Record contactRecordToAdd = getRecord(crmContactFormRecordStore,
				FormFieldSet.getInstance(new Long[] { contactEmailFieldId, contactIdMasterKey }));
		
		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerContactsIntegFieldId, (Object) contactRecordToAdd.getValue(contactIdMasterKey));

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerContactsIntegFieldId,
				contactRecordToAdd.getValue(contactIdMasterKey));

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerContactsIntegFieldId }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Builds the date with the deprecated three-int java.sql.Date constructor, which reads its
	 * fields in the local time zone. The date is set on an unsaved contact with key "350".
	 */
	@Test
	public void dateDisplayFieldNewRecordTest() throws Exception {
		Record contactRecord = new FormRecord(crmContactFormRecordStore);
		// java.sql.Date equality compares epoch milliseconds, so the stored value must come back
		// at the same instant, not just on the same calendar day.
		contactRecord.set(contactDateOfBirthFieldId, new java.sql.Date(126, 10, 9));
		contactRecord.set(contactIdMasterKey, "350");
		
		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerContactsIntegFieldId, contactRecord);
		
		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerContactsIntegFieldId, contactRecord);
		
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
		
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerContactsIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerContactsIntegFieldId }),
				new Long[] { contactDateOfBirthFieldId, contactIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * The same date on a contact persisted first under key "370", then linked as a Record.
	 */
	@Test
	public void dateDisplayFieldExistingRecordTest() throws Exception {
		Record contactRecord = new FormRecord(crmContactFormRecordStore);
		contactRecord.set(contactDateOfBirthFieldId, new java.sql.Date(126, 10, 9));
		contactRecord.set(contactIdMasterKey, "370");
		persistRecord(crmContactFormRecordStore, contactRecord);
		
		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerContactsIntegFieldId, contactRecord);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerContactsIntegFieldId, contactRecord);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerContactsIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerContactsIntegFieldId }),
				new Long[] { contactDateOfBirthFieldId, contactIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Disabled variant linking the date contact fetched by getRecord, with the birth date and
	 * master key selected.
	 */
	@Disabled
	@Test
	public void dateDisplayFieldExistingDBRecordTest() throws Exception {
		Record contactRecord = new FormRecord(crmContactFormRecordStore);
		contactRecord.set(contactDateOfBirthFieldId, new java.sql.Date(126, 10, 9));
		contactRecord.set(contactIdMasterKey, "370");
		persistRecord(crmContactFormRecordStore, contactRecord);
		Record contactRecordToAdd = getRecord(crmContactFormRecordStore,
				FormFieldSet.getInstance(new Long[] { contactDateOfBirthFieldId, contactIdMasterKey }));
		
		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerContactsIntegFieldId, contactRecordToAdd);
		
		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerContactsIntegFieldId, contactRecordToAdd);
		
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
		
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerContactsIntegFieldId }));
		formFieldSets.add(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerContactsIntegFieldId }),
				new Long[] { contactDateOfBirthFieldId, contactIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Links by key "380" of a persisted date contact, and compares only the customer's id and
	 * contacts field.
	 */
	@Test
	public void dateDisplayFieldExistingMasterKeyTest() throws Exception {
		Record contactRecord = new FormRecord(crmContactFormRecordStore);
		contactRecord.set(contactDateOfBirthFieldId, new java.sql.Date(126, 10, 9));
		contactRecord.set(contactIdMasterKey, "380");
		persistRecord(crmContactFormRecordStore, contactRecord);
		
		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerContactsIntegFieldId, (Object) contactRecord.getValue(contactIdMasterKey));

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerContactsIntegFieldId,
				contactRecord.getValue(contactIdMasterKey));

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
		
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerContactsIntegFieldId }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Disabled variant taking key "380" from the contact fetched by getRecord.
	 */
	@Disabled
	@Test
	public void dateDisplayFieldExistingDBMasterKeyTest() throws Exception {
		Record contactRecord = new FormRecord(crmContactFormRecordStore);
		contactRecord.set(contactDateOfBirthFieldId, new java.sql.Date(126, 10, 9));
		contactRecord.set(contactIdMasterKey, "380");
		persistRecord(crmContactFormRecordStore, contactRecord);
		Record contactRecordToAdd = getRecord(crmContactFormRecordStore,
				FormFieldSet.getInstance(new Long[] { contactDateOfBirthFieldId, contactIdMasterKey }));
		
		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerContactsIntegFieldId, (Object) contactRecordToAdd.getValue(contactIdMasterKey));
		
		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L)
				.setValue(customerContactsIntegFieldId, contactRecordToAdd.getValue(contactIdMasterKey));
		
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
		
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerContactsIntegFieldId }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Links an unsaved account and an unsaved contact in one customer write. It reuses key "50"
	 * from singleLineDisplayFieldNewRecordTest, which never shares a store with it because data is
	 * cleared after each test.
	 */
	@Test
	public void insertWithNewRecordComplexTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountNameFieldId, "account1");
		accRecord.set(accountDescriptionFieldId, "account1 description");
		accRecord.set(accountNumberFieldId, 12345678L);
		accRecord.set(accountAnnualRevenueFieldId, 40.89d);
		accRecord.set(accountTypeFieldId, "Public");
		// Account and contact keys come from separate forms, so "50" here and "75" below are read
		// by different master-key fields.
		accRecord.set(accountIdMasterKey, "50");
		
		Record contactRecord = new FormRecord(crmContactFormRecordStore);
		contactRecord.set(contactEmailFieldId, "customer1@mail.example");
		contactRecord.set(contactDateOfBirthFieldId, new java.sql.Date(101, 2, 12));
		contactRecord.set(contactIdMasterKey, "75");
	
		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		// Both related fields are set on the same customer. The map-based compareValues checks
		// each one separately, turning each record into its own form's master key.
		customerRecord.set(customerAccountIntegFieldId, accRecord);
		customerRecord.set(customerContactsIntegFieldId, contactRecord);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, accRecord)
				.setValue(customerContactsIntegFieldId, contactRecord);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		// Three field sets: the customer's fields, all six account fields along the account path,
		// and all three contact fields along the contacts path. All are selected in the one query
		// that readAndCompare builds.
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId,
				customerContactsIntegFieldId }));
		formFieldSets.add(FormFieldSet
				.getInstance(RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
						new Long[] { accountNameFieldId, accountDescriptionFieldId, accountNumberFieldId,
								accountAnnualRevenueFieldId, accountTypeFieldId, accountIdMasterKey }));
		formFieldSets.add(FormFieldSet
				.getInstance(RelationshipPath.getInstance(new Long[] { customerContactsIntegFieldId }),
						new Long[] { contactEmailFieldId, contactDateOfBirthFieldId, contactIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);

	}

	/**
	 * Both related records are persisted before the customer, and the customer id is 2L instead of
	 * 1L. Account key "120" and contact key "150" repeat keys used in single-field tests.
	 */
	@Test
	public void insertWithExistingRecordComplexTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountNameFieldId, "account2");
		accRecord.set(accountDescriptionFieldId, "account2 description");
		accRecord.set(accountNumberFieldId, 12345678L);
		accRecord.set(accountAnnualRevenueFieldId, 40.89d);
		accRecord.set(accountTypeFieldId, "Private");
		accRecord.set(accountIdMasterKey, "120");
		// Account and contact are each written through their own store's record set before either
		// is linked.
		persistRecord(crmAccountFormRecordStore, accRecord);
		
		Record contactRecord = new FormRecord(crmContactFormRecordStore);
		contactRecord.set(contactEmailFieldId, "customer2@mail.example");
		contactRecord.set(contactDateOfBirthFieldId, new java.sql.Date(101, 2, 12));
		contactRecord.set(contactIdMasterKey, "150");
		persistRecord(crmContactFormRecordStore, contactRecord);

		Record customerRecord = new FormRecord(customerFormRecordStore);
		// Every expectation below uses this same 2L, so changing the id here means changing it in
		// the expected map too.
		customerRecord.set(customerIdFieldId, 2L);
		customerRecord.set(customerAccountIntegFieldId, accRecord);
		customerRecord.set(customerContactsIntegFieldId, contactRecord);
		
		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 2L).setValue(customerAccountIntegFieldId, accRecord)
				.setValue(customerContactsIntegFieldId, contactRecord);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId,
				customerContactsIntegFieldId }));
		// Read-back covers all six account fields, so each value type from the single-field tests
		// (string, Long, double, choice string) must survive together in one record.
		formFieldSets.add(FormFieldSet
				.getInstance(RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
						new Long[] { accountNameFieldId, accountDescriptionFieldId, accountNumberFieldId,
								accountAnnualRevenueFieldId, accountTypeFieldId, accountIdMasterKey }));
		formFieldSets.add(FormFieldSet
				.getInstance(RelationshipPath.getInstance(new Long[] { customerContactsIntegFieldId }),
						new Long[] { contactEmailFieldId, contactDateOfBirthFieldId, contactIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Disabled variant that persists both related records, reads each back with getRecord
	 * selecting all of its fields, and links those fetched copies.
	 */
	@Disabled
	@Test
	public void insertWithExistinDBRecordComplexTest() throws Exception {
		
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountNameFieldId, "account2");
		accRecord.set(accountDescriptionFieldId, "account2 description");
		accRecord.set(accountNumberFieldId, 12345678L);
		accRecord.set(accountAnnualRevenueFieldId, 40.89d);
		accRecord.set(accountTypeFieldId, "Private");
		accRecord.set(accountIdMasterKey, "120");
		persistRecord(crmAccountFormRecordStore, accRecord);
		
		Record contactRecord = new FormRecord(crmContactFormRecordStore);
		contactRecord.set(contactEmailFieldId, "customer2@mail.example");
		contactRecord.set(contactDateOfBirthFieldId, new java.sql.Date(101, 2, 12));
		contactRecord.set(contactIdMasterKey, "150");
		persistRecord(crmContactFormRecordStore, contactRecord);
		
		// Each getRecord call takes the first record of its store, which after cleanup and one
		// persist is the record just written.
		Record accRecordToAdd = getRecord(crmAccountFormRecordStore,
				FormFieldSet.getInstance(
						new Long[] { accountNameFieldId, accountDescriptionFieldId, accountNumberFieldId,
								accountAnnualRevenueFieldId, accountTypeFieldId, accountIdMasterKey }));
		Record contactRecordToAdd = getRecord(crmContactFormRecordStore,
				FormFieldSet.getInstance(new Long[] { contactEmailFieldId, contactDateOfBirthFieldId, contactIdMasterKey }));

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 2L);
		customerRecord.set(customerAccountIntegFieldId, accRecordToAdd);
		customerRecord.set(customerContactsIntegFieldId, contactRecordToAdd);
		
		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 2L).setValue(customerAccountIntegFieldId, accRecordToAdd)
				.setValue(customerContactsIntegFieldId, contactRecordToAdd);
		
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
		
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId,
				customerContactsIntegFieldId }));
		formFieldSets.add(FormFieldSet
				.getInstance(RelationshipPath.getInstance(new Long[] { customerAccountIntegFieldId }),
						new Long[] { accountNameFieldId, accountDescriptionFieldId, accountNumberFieldId,
								accountAnnualRevenueFieldId, accountTypeFieldId, accountIdMasterKey }));
		formFieldSets.add(FormFieldSet
				.getInstance(RelationshipPath.getInstance(new Long[] { customerContactsIntegFieldId }),
						new Long[] { contactEmailFieldId, contactDateOfBirthFieldId, contactIdMasterKey }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Links the customer by two master-key strings, account "100" and contact "200", both taken
	 * from records persisted just before.
	 */
	@Test
	public void insertWithExistingMasterKeyComplexTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountNameFieldId, "account3");
		accRecord.set(accountDescriptionFieldId, "account3 description");
		accRecord.set(accountNumberFieldId, 12345678L);
		accRecord.set(accountAnnualRevenueFieldId, 40.89d);
		accRecord.set(accountTypeFieldId, "Private");
		accRecord.set(accountIdMasterKey, "100");
		persistRecord(crmAccountFormRecordStore, accRecord);
		
		Record contactRecord = new FormRecord(crmContactFormRecordStore);
		contactRecord.set(contactEmailFieldId, "customer3@mail.example");
		contactRecord.set(contactDateOfBirthFieldId, new java.sql.Date(101, 2, 12));
		contactRecord.set(contactIdMasterKey, "200");
		persistRecord(crmContactFormRecordStore, contactRecord);

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 2L);
		// Both fields hold plain strings, so both expected entries skip the related-record check
		// in compareValues.
		customerRecord.set(customerAccountIntegFieldId, (Object) accRecord.getValue(accountIdMasterKey));
		customerRecord.set(customerContactsIntegFieldId, (Object) contactRecord.getValue(contactIdMasterKey));
		
		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 2L)
				.setValue(customerAccountIntegFieldId, accRecord.getValue(accountIdMasterKey))
				.setValue(customerContactsIntegFieldId, contactRecord.getValue(contactIdMasterKey));
		
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
		
		// Only the customer's three fields are read back, since neither field holds a related
		// Record on the expected side.
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId,
				customerContactsIntegFieldId }));
		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Disabled variant taking both keys from the account and contact fetched back with getRecord.
	 */
	@Disabled
	@Test
	public void insertWithExistingDBMasterKeyComplexTest() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountNameFieldId, "account3");
		accRecord.set(accountDescriptionFieldId, "account3 description");
		accRecord.set(accountNumberFieldId, 12345678L);
		accRecord.set(accountAnnualRevenueFieldId, 40.89d);
		accRecord.set(accountTypeFieldId, "Private");
		accRecord.set(accountIdMasterKey, "100");
		persistRecord(crmAccountFormRecordStore, accRecord);
		
		Record contactRecord = new FormRecord(crmContactFormRecordStore);
		contactRecord.set(contactEmailFieldId, "customer3@mail.example");
		contactRecord.set(contactDateOfBirthFieldId, new java.sql.Date(101, 2, 12));
		contactRecord.set(contactIdMasterKey, "200");
		persistRecord(crmContactFormRecordStore, contactRecord);

		Record accRecordToAdd = getRecord(crmAccountFormRecordStore,
				FormFieldSet.getInstance(
						new Long[] { accountNameFieldId, accountDescriptionFieldId, accountNumberFieldId,
								accountAnnualRevenueFieldId, accountTypeFieldId, accountIdMasterKey }));
		Record contactRecordToAdd = getRecord(crmContactFormRecordStore,
				FormFieldSet.getInstance(
						new Long[] { contactEmailFieldId, contactDateOfBirthFieldId, contactIdMasterKey }));

		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 2L);
		customerRecord.set(customerAccountIntegFieldId, (Object) accRecordToAdd.getValue(accountIdMasterKey));
		customerRecord.set(customerContactsIntegFieldId, (Object) contactRecordToAdd.getValue(contactIdMasterKey));
		
		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 2L)
				.setValue(customerAccountIntegFieldId, accRecordToAdd.getValue(accountIdMasterKey))
				.setValue(customerContactsIntegFieldId, contactRecordToAdd.getValue(contactIdMasterKey));
		
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);
		
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId,
				customerContactsIntegFieldId }));
		readAndCompare(customerRecord, formFieldSets);
	
	}

	/**
	 * Sets null on the account field. null fails the FormRecord check in compareValues, so
	 * getValue is simply expected to return null before the write, after it, and on read-back.
	 */
	@Test
	public void insertNullValueTest() throws Exception {
		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, null);

		ExpectedValuesMap<Long, Object> expectedValuesMap = new ExpectedValuesMap<>();
		expectedValuesMap.setValue(customerIdFieldId, 1L).setValue(customerAccountIntegFieldId, null);

		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_BEFORE_PERSIST_RECORD);
		persistRecord(customerFormRecordStore, customerRecord);
		compareValues(expectedValuesMap.getExpectedValues(), customerRecord, EXCEPTION_MSG_AFTER_PERSIST_RECORD);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		// Only the customer's own fields are read, because there is no related record to follow.
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));

		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * Disabled test that sets the key "10000", which no account in the cleared store has, writes
	 * the customer and reads it back. No expected map is used; readAndCompare compares the
	 * read-back fields with the in-memory record.
	 */
	@Disabled
	@Test
	public void insertNonExistingMasterKeyTest() throws Exception {
		Record customerRecord = new FormRecord(customerFormRecordStore);
		customerRecord.set(customerIdFieldId, 1L);
		customerRecord.set(customerAccountIntegFieldId, "10000");
		persistRecord(customerFormRecordStore, customerRecord);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[] { customerIdFieldId, customerAccountIntegFieldId }));

		readAndCompare(customerRecord, formFieldSets);
	}

	/**
	 * The account field rejects a Long, unlike the strings and Records set in the other tests. The
	 * rejection happens inside set itself, so nothing is persisted here.
	 */
	@Test
	public void insertInvalidInstanceExceptionTest() throws Exception {
		Long value = 768894L;

		// Built before the failing call because the expected message embeds this map's string
		// form. The array alternates names and values, and it must produce the same entries as the
		// info the exception carries.
		Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "recordStore",
				customerFormRecordStore, "fieldId", customerAccountIntegFieldId, "value", value });

		Record customerRecord = new FormRecord(customerFormRecordStore);
		// A valid id is set first, so the only failing call is the one inside assertThrows.
		customerRecord.set(customerIdFieldId, 1L);

		// assertThrows fails the test if set returns normally or throws a different type.
		// Otherwise it hands back the exception for the message check.
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class,
				() -> customerRecord.set(customerAccountIntegFieldId, value));
		// For 768894 the expected text has the value, then ", class: java.lang.Long", then the
		// error-info map. Any change to set's message wording breaks this exact comparison.
		Assertions.assertEquals("<DATA_VALIDATION_EXCEPTION> Invalid value set for related field in Set method value: "
				+ value + ", class: " + value.getClass().getName() + " " + errorInfo,
				dataValidationException.getMessage());
	}

	/*--------------- Private Methods ------------------------*/


	private static void clearAllFormData() throws Exception {
		// Static because init, a static @BeforeAll method, calls it. This first step deletes rows
		// of the account table using criteria on its record-link-id column, through DataAccess on
		// the physical table.
		DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable(accountIntegRefTableName));
		deleteQuery.setCriteria(
				new Criteria(Column.getColumn(accountIntegRefTableName, recordLinkIdColumnName), null, 1));
		DataAccess.delete(deleteQuery);

		// The same delete for the contact table, reusing the variable for a new query on the other
		// table name.
		deleteQuery = new DeleteQueryImpl(Table.getTable(contactIntegRefTableName));
		deleteQuery.setCriteria(
				new Criteria(Column.getColumn(contactIntegRefTableName, recordLinkIdColumnName), null, 1));
		DataAccess.delete(deleteQuery);

		// The customer form is cleared through QueryManager in the unit-test data context that the
		// tests read and write. The criterion removes customer rows whose record link id is not
		// equal to null.
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		queryManager.delete(customerFormId, new FieldCriteria((Field) FormField.getInstance(customerRecordLinkFieldId),
				(Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
	}

	/**
	 * Writes one record through a fresh RecordSet bound to the given store, so each call persists
	 * exactly that record. Tests call it for related records first and for the customer last.
	 */
	private void persistRecord(FormRecordStore formRecordStore, Record record) throws Exception {
		RecordSet recordSet = RecordSet.getInstance(formRecordStore);
		// Every write in this class uses SimpleDataSanitizer and ALLOW_OTHER_OPTION, so changing
		// this moderator changes how all tests' values are written.
		recordSet.setWriteModerator(new WriteModerator(new SimpleDataSanitizer(),
				new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION }));
		// The record joins the set before its defaults are filled, and both happen before the
		// persist call below.
		recordSet.addRecord(record);
		writeHelper.fillDefaultValues(record);
		// The write uses the same unit-test data context as readAndCompare, getRecord and
		// clearAllFormData, so later reads see it.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}

	/**
	 * Returns the first record the store yields with only the given fields selected. Only the
	 * disabled tests use it, to link a record read back from the database.
	 */
	private Record getRecord(FormRecordStore formRecordStore, FormFieldSet formFieldSet) throws Exception {
		RecordQuery recordQuery = new RecordQuery(formRecordStore);
		recordQuery.addSelectField(formFieldSet);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// Only the first result is looked at. That is enough here because every store is cleared
		// after each test and the caller has just persisted one record.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			if (optionalRecord.isPresent()) {
				return optionalRecord.get();
			}
		}
		// An empty result, or an empty first Optional, ends in this RuntimeException naming the
		// store.
		throw new RuntimeException("Record not found for the given form Record store " + formRecordStore);
	}

	/**
	 * Reads the customer form with every requested field set in one query, then compares the first
	 * customer returned against expectedRecord, one field set at a time.
	 */
	private void readAndCompare(Record expectedRecord, List<FormFieldSet> formFieldSets) throws Exception {
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));
		for (FormFieldSet formFieldSet : formFieldSets) {
			// Field sets with and without a relationship path go into the same query, so one read
			// returns both the customer's fields and the related fields.
			recordQuery.addSelectField(formFieldSet);
		}

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> itr = recordSet.getRecords();
		
		// An empty result means the customer write did not reach the store, and it is reported as
		// a RuntimeException rather than an assertion failure.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			if (optionalRecord.isPresent()) {
				Record actualRecord = optionalRecord.get();
				
				for (FormFieldSet formFieldSet : formFieldSets) {
					// A field set with a relationship path holds ids from the related form, so
					// both sides are first narrowed to their related records. Sets without a path
					// compare the two customer records directly.
					RelationshipPath relPath = formFieldSet.getRelationshipPath();
					if (relPath != null) {
						Relation[] relations = relPath.getRelations();
						// The related record is found by the field name of the last relation in
						// the path. With the one-step paths used here, that relation is the
						// customer's account or contacts field.
						Record expectedRelRecord = expectedRecord
								.getRelatedRecord(relations[relations.length - 1].getFieldName());
						Record actualRelRecord = actualRecord
								.getRelatedRecord(relations[relations.length - 1].getFieldName());
						// expectedRelRecord is the related record the test set in memory, so this
						// compares what was set with what the store returned for the same ids.
						compareValues(expectedRelRecord, actualRelRecord, formFieldSet.getFormCompIds());
					} else {
						compareValues(expectedRecord, actualRecord, formFieldSet.getFormCompIds());
					}
				}
			}
		} else {
			throw new RuntimeException("Record not Persisted in DB");
		}
	}

	/**
	 * Asserts that both records return values equal by equals for each id in formCompIds, stopping
	 * at the first mismatch and naming its id. An empty array asserts nothing.
	 */
	private void compareValues(Record expectedRecord, Record actualRecord, Long[] formCompIds) throws Exception {
		for (Long formCompId : formCompIds) {
			Object expectedValue = expectedRecord.getValue(formCompId);
			Object actualValue = actualRecord.getValue(formCompId);

			Assertions.assertEquals(expectedValue, actualValue,
					"Value mismatch for the form component " + formCompId);
		}
	}

	/**
	 * Checks each expected entry against actualRecord. A FormRecord expectation is checked twice:
	 * the related record read by field id must equal it, and the field's own value must equal its
	 * master key. All other expectations, including null and key strings, are compared to getValue
	 * directly.
	 */
	private void compareValues(Map<Long, Object> expectedValues, Record actualRecord, String msg) throws Exception {
		for (Map.Entry<Long, Object> entry : expectedValues.entrySet()) {
			Object expectedValue = entry.getValue();
			// Only a FormRecord takes the related-record path. A null expectation fails instanceof
			// and goes straight to the value comparison.
			if (expectedValue instanceof FormRecord) {
				Record expectedRelRecord = (Record) expectedValue;

				// The expected value is replaced before the check below. For example, an account
				// whose master key is "50" makes the expected field value "50".
				expectedValue = getMasterKey(expectedRelRecord); // verifying the master key

				// The related record comes from getRelatedRecord by field id, while readAndCompare
				// looks it up by field name.
				Assertions.assertEquals(expectedRelRecord, actualRecord.getRelatedRecord(entry.getKey()),
						"Related Record Mismatch ");
			}

			Object actualValue = actualRecord.getValue(entry.getKey());
			// The failure message appends the field's label name from the form metadata, after the
			// before- or after-persist prefix the caller passes.
			Assertions.assertEquals(expectedValue, actualValue,
					msg + CPAImplUtil.MMB.getFormField(entry.getKey()).getLabelName());
		}

	}

	/**
	 * Chooses the master-key field by comparing the record's store id with the account store's id.
	 * Records from the account store return accountIdMasterKey; any other record returns
	 * contactIdMasterKey.
	 */
	private Object getMasterKey(Record record) throws Exception {
		// Objects.equals returns false rather than throwing if the record's store id is null, so
		// such a record falls through to the contact branch.
		if (Objects.equals(record.getRecordStore().getId(), crmAccountFormRecordStore.getId())) {
			return record.getValue(accountIdMasterKey);
		}

		return record.getValue(contactIdMasterKey);
	}
}
