/*
 * Integration tests that update records in an account form and a contact form by field link name,
 * then check that the new values survive a persist and a fresh read. A one-time setup resolves
 * each field's link name, builds one record store per form and empties both forms. Both forms are
 * emptied again after every test, so each test starts with no rows. A test inserts seed records,
 * then passes the fields to change and the field sets to select to updateRecordAndCompare. That
 * method reads the records, sets the values, persists them and reads them back to assert equality.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.update;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.PersistenceOption.SelectionFieldOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Field name based Update record test cases
 */
public class UpdateIntegBFTest {

	/**
	 * Shared helper that fills the remaining values a record needs before it is persisted;
	 * assigned once in init and used by every insert path.
	 */
	private static WriteTestFormHelper writeHelper;
	/**
	 * Link names of the form fields, resolved once in init from the form definitions so the tests
	 * can address fields by name rather than by field object.
	 */
	private static String accountNameFieldName;
	private static String accountSiteFieldName;
	private static String accountDescriptionFieldName;
	private static String accountNumberFieldName;
	private static String accountAnnualRevenueFieldName;
	private static String accountTypeFieldName;
	private static String accountRecordLinkFieldName;
	private static String accountIdMasterKeyFieldName;
	private static String contactEmailFieldName;
	private static String contactDateOfBirthFieldName;
	private static String contactIdMasterKeyFieldName;
	private static String contactRecordLinkName;

	/**
	 * One record store per form, built from the form id in init; every query, insert and delete in
	 * this class goes through one of these two.
	 */
	private static FormRecordStore crmAccountFormRecordStore;
	private static FormRecordStore crmContactFormRecordStore;

	/**
	 * Runs once before any test. The field names and stores must be set before clearAllFormData
	 * runs, because it reads the record-link names and store ids.
	 */
	@BeforeAll
	public static void init() throws Exception {
		writeHelper = WriteTestFormHelper.INSTANCE;
		CPAWriteApp.CRMAccountForm crmAccountForm = CPAWriteApp.CRMAccountForm.getInstance();
		CPAWriteApp.CRMContactForm crmContactForm = CPAWriteApp.CRMContactForm.getInstance();
		accountNameFieldName = crmAccountForm.accountName.getLinkName();
		accountSiteFieldName = crmAccountForm.accountSite.getLinkName();
		accountDescriptionFieldName = crmAccountForm.accountDescription.getLinkName();
		accountNumberFieldName = crmAccountForm.accountNumber.getLinkName();
		accountAnnualRevenueFieldName = crmAccountForm.accountAnnualRevenue.getLinkName();
		accountTypeFieldName = crmAccountForm.accountAccountType.getLinkName();
		accountIdMasterKeyFieldName = crmAccountForm.accountIdMasterKey.getLinkName();
		accountRecordLinkFieldName = crmAccountForm.accountRecordLinkId.getLinkName();
		contactEmailFieldName = crmContactForm.contactEmail.getLinkName();
		contactDateOfBirthFieldName = crmContactForm.contactDateOfBirth.getLinkName();
		contactIdMasterKeyFieldName = crmContactForm.contactIdMasterKey.getLinkName();
		contactRecordLinkName = crmContactForm.contactRecordLinkId.getLinkName();
		crmAccountFormRecordStore = new FormRecordStore(crmAccountForm.form.getId());
		crmContactFormRecordStore = new FormRecordStore(crmContactForm.form.getId());
		clearAllFormData();
	}

	/**
	 * Clearing after each test keeps one test's records from being read and updated by the next,
	 * since updateRecordAndCompare works on every record its query returns.
	 */
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}
	@Test
	public void singleLineFieldTest() throws Exception {
		// Each update test seeds data first, because the per-test cleanup leaves both forms empty
		// and updateRecordAndCompare asserts that at least one record is found.
		insertFirstRecord();

		String newAccountName = "account1";
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		// The selected fields must include the updated field, because the final check reads back
		// only the fields named in these sets.
		formFieldSets.add(new FormFieldSet(accountNameFieldName, accountIdMasterKeyFieldName));
		updateRecordAndCompare(crmAccountFormRecordStore, accountNameFieldName, newAccountName, formFieldSets);
	}

	@Test
	public void multiLineFieldTest() throws Exception {
		insertFirstRecord();

		String newAccountDescription = "account1 description";
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(new FormFieldSet(accountDescriptionFieldName, accountIdMasterKeyFieldName));
		updateRecordAndCompare(crmAccountFormRecordStore, accountDescriptionFieldName, newAccountDescription, formFieldSets);
	}
	
	@Test
	public void numberFieldTest() throws Exception {
		insertFirstRecord();

		Long newAccountNumber = 100L;
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(new FormFieldSet(accountNumberFieldName, accountIdMasterKeyFieldName));
		updateRecordAndCompare(crmAccountFormRecordStore, accountNumberFieldName, newAccountNumber, formFieldSets);
	}
	
	@Test
	public void percentageFieldTest() throws Exception {
		insertFirstRecord();

		Double newAnnualRevenue = 108.98;
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(new FormFieldSet(accountAnnualRevenueFieldName, accountIdMasterKeyFieldName));
		updateRecordAndCompare(crmAccountFormRecordStore, accountAnnualRevenueFieldName, newAnnualRevenue, formFieldSets);
	}
	
	@Test
	public void inlineSSFieldTest() throws Exception {
		insertFirstRecord();

		String newAccountType = "Public";
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(new FormFieldSet(accountTypeFieldName, accountIdMasterKeyFieldName));
		updateRecordAndCompare(crmAccountFormRecordStore, accountTypeFieldName, newAccountType, formFieldSets);
	}
	
	@Test
	public void emailFieldTest() throws Exception {
		insertFirstRecord();

		String newContactEmail = "customer1@mail.example";
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(new FormFieldSet(contactEmailFieldName, contactIdMasterKeyFieldName));
		// Email lives in the contact form, so this test uses the contact store and the contact
		// seed record.
		updateRecordAndCompare(crmContactFormRecordStore, contactEmailFieldName, newContactEmail, formFieldSets);
	}
	

	@Test
	public void dateFieldTest() throws Exception {
		insertFirstRecord();

		// The deprecated java.sql.Date constructor takes the year as an offset from 1900 and a
		// zero-based month.
		Date newDateOfBirth = new Date(124, 4, 10);
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(new FormFieldSet(contactDateOfBirthFieldName, contactIdMasterKeyFieldName));
		updateRecordAndCompare(crmContactFormRecordStore, contactDateOfBirthFieldName, newDateOfBirth, formFieldSets);
	}
	
	@Test
	public void singleLineFieldNullValueTest() throws Exception {
		// Only an account record is seeded, with the site already set, so the update turns a
		// stored value into null and the read-back must also return null.
		insertFirstRecord(accountSiteFieldName, "account site");

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(new FormFieldSet(accountIdMasterKeyFieldName, accountSiteFieldName));
		updateRecordAndCompare(crmAccountFormRecordStore, accountSiteFieldName, null, formFieldSets);
	}
	
	@Test
	public void inlineSSFieldNullValueTest() throws Exception {
		// Same null path as the site test, but for the inline single-select field, which is seeded
		// with an option value before it is cleared.
		insertFirstRecord(accountTypeFieldName, "Public");

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(new FormFieldSet(accountIdMasterKeyFieldName, accountTypeFieldName));
		updateRecordAndCompare(crmAccountFormRecordStore, accountTypeFieldName, null, formFieldSets);
	}
	
	@Test
	public void multiLineUpdateValidValueTest() throws Exception {
		insertFirstRecord(accountDescriptionFieldName, "account description");

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(new FormFieldSet(accountIdMasterKeyFieldName, accountDescriptionFieldName));
		updateRecordAndCompare(crmAccountFormRecordStore, accountDescriptionFieldName, "new account description", formFieldSets);
	}
	
	@Test
	public void percentageUpdateValidValueTest() throws Exception {
		// Seeding with one value and updating to a different one shows that the read-back reflects
		// the update and not the seed.
		insertFirstRecord(accountAnnualRevenueFieldName, 100.98d);

		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(new FormFieldSet(accountIdMasterKeyFieldName, accountAnnualRevenueFieldName));
		updateRecordAndCompare(crmAccountFormRecordStore, accountAnnualRevenueFieldName, 89.76d, formFieldSets);
	}

	@Test
	public void updateMultipleFieldsTest() throws Exception {
		insertFirstRecord();

		// Two contact fields change in one pass; the LinkedHashMap keeps the set order and the
		// comparison order the same as insertion order.
		Date newDateOfBirth = new Date(124, 4, 10);
		// The master key itself changes from the seeded 2000 to 10, and the re-read uses the same
		// query, so the updated record is still selected.
		String newMasterKey = "10";
		LinkedHashMap<String, Object> fieldsToUpdate = new LinkedHashMap<>();
		fieldsToUpdate.put(contactDateOfBirthFieldName, newDateOfBirth);
		fieldsToUpdate.put(contactIdMasterKeyFieldName, newMasterKey);
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(new FormFieldSet(contactDateOfBirthFieldName, contactIdMasterKeyFieldName));
		updateRecordAndCompare(crmContactFormRecordStore, fieldsToUpdate, formFieldSets);
	}
	
	@Test
	public void updateMultipleRecordsTest() throws Exception {
		// Ten accounts are persisted in one record set, with master keys 100, 200 and so on up to
		// 1000 and the same name, so the update loop must change each of them.
		RecordSet recordSet = RecordSet.getInstance(crmAccountFormRecordStore);
		for(int i=1; i<=10; i++) {
			Record record = Record.getInstance(crmAccountFormRecordStore);
			record.set(accountIdMasterKeyFieldName, String.valueOf(100*i));
			record.set(accountNameFieldName, "account 1");
			writeHelper.fillDefaultValues(record);
			recordSet.addRecord(record);
		}
		// This set is persisted without the write moderator that insertRecord attaches.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		String newAccountName = "new account name";
		List<FormFieldSet> formFieldSets = new ArrayList<>();
		formFieldSets.add(new FormFieldSet(accountIdMasterKeyFieldName, accountNameFieldName));
		updateRecordAndCompare(crmAccountFormRecordStore, accountNameFieldName, newAccountName, formFieldSets);
	}
	
	/**
	 * Deletes, in each form, the records matched by a NOT_EQUAL comparison of the record-link
	 * field with null. It is static because init calls it before any instance exists.
	 */
	private static void clearAllFormData() throws Exception {
		QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(crmAccountFormRecordStore.getId(),
				new FieldCriteria(new FormField(accountRecordLinkFieldName), null, BasicFieldOperator.NOT_EQUAL));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(crmContactFormRecordStore.getId(),
				new FieldCriteria(new FormField(contactRecordLinkName), null, BasicFieldOperator.NOT_EQUAL));
	}
	
	/**
	 * Seeds one account with master key 1000 and one contact with master key 2000, so an update on
	 * either form touches exactly one record.
	 */
	private void insertFirstRecord() throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountIdMasterKeyFieldName, "1000");
		writeHelper.fillDefaultValues(accRecord);
		insertRecord(crmAccountFormRecordStore, accRecord);

		Record contactRecord = new FormRecord(crmContactFormRecordStore);
		contactRecord.set(contactIdMasterKeyFieldName, "2000");
		writeHelper.fillDefaultValues(contactRecord);
		insertRecord(crmContactFormRecordStore, contactRecord);
	}

	/**
	 * Seeds only an account record, with master key 1000 and one chosen field already set; the
	 * contact form stays empty, so tests using this must update account fields.
	 */
	private void insertFirstRecord(String labelName, Object value) throws Exception {
		Record accRecord = new FormRecord(crmAccountFormRecordStore);
		accRecord.set(accountIdMasterKeyFieldName, "1000");
		accRecord.set(labelName, value);
		writeHelper.fillDefaultValues(accRecord);
		insertRecord(crmAccountFormRecordStore, accRecord);
	}

	private void insertRecord(FormRecordStore formRecordStore, Record record) throws Exception {

		RecordSet recordSet = RecordSet.getInstance(formRecordStore);
		// A moderator with a simple sanitizer and ALLOW_OTHER_OPTION is attached before
		// persisting; updateRecordAndCompare attaches the same kind to the sets it writes.
		recordSet.setWriteModerator(
				new WriteModerator(new SimpleDataSanitizer(), SelectionFieldOption.ALLOW_OTHER_OPTION));
		recordSet.addRecord(record);

		// Defaults are filled again after the record joins the set, just before the persist.
		writeHelper.fillDefaultValues(record);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}
	
	/**
	 * Asserts, for every record and every expected entry, that the record's value for that field
	 * name equals the expected value. The field name is appended to msg so a failure names the
	 * field.
	 */
	private void compareRecordValues(Map<String, Object> expectedValues, List<Record> actualRecords, String msg) throws Exception {
		for(Record actualRecord : actualRecords) {
			for(Entry<String, Object> entry:expectedValues.entrySet()) {
				Object expectedValue = entry.getValue();
				Object actualValue = actualRecord.get(entry.getKey());
				Assertions.assertEquals(expectedValue, actualValue, msg + entry.getKey());
			}
		}

	}

	/**
	 * Wraps a single field and its value in a one-entry map and delegates to the map-based
	 * overload.
	 */
	private void updateRecordAndCompare(FormRecordStore formRecordStore, String labelName, Object value, List<FormFieldSet> formFieldSets) throws Exception {
		LinkedHashMap<String, Object> fieldsToUpdate = new LinkedHashMap<>(); 
		fieldsToUpdate.put(labelName, value);
		updateRecordAndCompare(formRecordStore,fieldsToUpdate,formFieldSets);
	}

	/**
	 * Reads the records, applies fieldsToUpdate to each, and persists them. It then reruns the
	 * same query and compares the fresh records field by field with the updated copies, pairing
	 * them by position.
	 */
	private void updateRecordAndCompare(FormRecordStore formRecordStore, LinkedHashMap<String, Object> fieldsToUpdate, List<FormFieldSet> formFieldSets) throws Exception {
		 
		RecordQuery recordQuery = new RecordQuery(formRecordStore);
		// Both reads use this same query object with DB sort order set; the second loop pairs
		// records by position, so it relies on the two reads returning records in the same order.
		recordQuery.setDBSortOrder(true); 
		for (FormFieldSet formFieldSet : formFieldSets) {
			recordQuery.addSelectField(formFieldSet);
		}
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		recordSet.setWriteModerator(
				new WriteModerator(new SimpleDataSanitizer(), SelectionFieldOption.ALLOW_OTHER_OPTION));
		// An empty result would let the test pass without updating anything, so at least one
		// record is required.
		Assertions.assertTrue(recordSet.size()>0, "RecordSet size should be grater then zero before update");
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		List<Record> expectedRecords = new ArrayList<>();
		while(itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record expectedRecord = optionalRecord.get();
			for(Entry<String,Object> entry:fieldsToUpdate.entrySet()) {
				// Values are set on the fetched record itself, which is then kept as the expected
				// record for the later comparisons.
				expectedRecord.set(entry.getKey(), entry.getValue());
			}
			expectedRecords.add(expectedRecord);
			// Checks that the in-memory set took effect before persisting, so a later mismatch
			// points at the persist or the read rather than the setter.
			compareRecordValues(fieldsToUpdate, List.of(expectedRecord), "Value mismatch for the form field before persist record. label name ");
			// Hands the modified record back to the set, and the persist below writes the set.
			recordSet.updateRecord(expectedRecord);
		}
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		// Re-checks the same in-memory records after persisting, confirming that the persist left
		// their values unchanged.
		compareRecordValues(fieldsToUpdate,expectedRecords,"Value mismatch for the form field after persist record. label name ");
		// A fresh read of the same query, so the values now come from the store.
		recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Assertions.assertTrue(recordSet.size()>0, "RecordSet size should be grater then zero after update");
		itr = recordSet.getRecords();
		int index = 0;
		while(itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(),"Record should be present in DB");
			// Pairs the i-th fresh record with the i-th updated one; if the re-read returns more
			// records than the first read, get throws IndexOutOfBoundsException.
			Record expectedRecord = expectedRecords.get(index++);
			Record actualRecord = optionalRecord.get();
			// Compares every selected field, not just the updated ones, so unchanged selected
			// fields such as the master key must also match.
			for (FormFieldSet formFieldSet : formFieldSets) {
				for (String labelName : formFieldSet.getFieldNames()) {
					Object expectedValue = expectedRecord.get(labelName);
					Object actualValue = actualRecord.get(labelName);
					Assertions.assertEquals(expectedValue, actualValue, "Value mismatch for the form field. Label Name "+labelName);
				}
			}
		}
	}
	
}
