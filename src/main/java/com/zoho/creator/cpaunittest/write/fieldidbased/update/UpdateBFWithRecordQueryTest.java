/*
 * JUnit 5 tests that insert records into the customer, account, employee and exit feedback forms,
 * read them back with a sorted RecordQuery, change field values on the returned records, persist
 * the same RecordSet again and check the outcome. Each test follows one order of calls: build and
 * persist a RecordSet, query it, call set and then updateRecord on each changed record, call
 * persistRecordSet, then re-query and compare against the in-memory records. Formula field tests
 * also assert on the in-memory records right after persisting, so they expect persistRecordSet to
 * have computed the formula values into them. Every test starts and ends with clearAllFormData,
 * and several tests pair records with their updates purely by position in the sorted result.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.cpaunittest.write.WriteMeta;
import com.zoho.creator.cpaunittest.write.WriteTestUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * Inherits the customer and account field ids, customerForm, accountForm, compare, compareRecords
 * and clearAllFormData through WriteMeta; the employee and exit feedback ids below are read from
 * the CPAWriteApp singletons instead.
 */
public class UpdateBFWithRecordQueryTest extends WriteMeta {
	/**
	 * One manager for the CPA_UNITTEST context, used by updateAndCompareEmployeeRecords; the other
	 * tests call QueryManager.getInstance with the same context at each use.
	 */
	private final static QueryManager QUERY_MANAGER = QueryManager.getInstance(DataContext.CPA_UNITTEST);
	/**
	 * Assigned once in init before any test runs; every record set-up in this class calls
	 * fillDefaultValues through it.
	 */
	private static WriteTestFormHelper writeHelper;

	private final CPAWriteApp.EmployeeForm employeeForm = CPAWriteApp.EmployeeForm.getInstance();
	private final CPAWriteApp.ExitFeedbackForm exitFeedbackForm = CPAWriteApp.ExitFeedbackForm.getInstance();

	/**
	 * Form metadata handed to fillDefaultValues for employee and exit feedback records, looked up
	 * by the same ids as the form fields of the CPAWriteApp singletons and cast to ZCForm for that
	 * overload.
	 */
	private final ZCForm empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
	private final ZCForm exitFeedbackZCForm = (ZCForm) CPAImplUtil.MMB.getForm(exitFeedbackForm.form.getId());

	/**
	 * Field ids are resolved once per test instance from the CPAWriteApp singletons, so the tests
	 * pass plain Long ids to set, getValue, FormFieldSet and RelationshipPath.
	 */
	private final Long empFormId = employeeForm.form.getId();
	private final Long empNoFieldId = employeeForm.employeeNo.getId();
	private final Long empNameFieldId = employeeForm.employeeName.getId();
	private final Long empEmailFieldId = employeeForm.employeeEmail.getId();
	private final Long empPhoneNumberFieldId = employeeForm.employeePhoneNumber.getId();
	private final Long empContactInfoOldMultilineFFId = employeeForm.employeeContactInfoOldMultilineFF.getId();
	private final Long empContactInfoNewVarcharFFId = employeeForm.employeeContactInfoNewVarcharFF.getId();
	private final Long empContactInfoNewMultilineFFId = employeeForm.employeeContactInfoNewMultilineFF.getId();
	private final Long exitFeedbackFormId = exitFeedbackForm.form.getId();
	private final Long exitFeedbackEmpNoLookupFieldId = exitFeedbackForm.empNoLookup.getId();
	private final Long exitFeedbackReasonFieldId = exitFeedbackForm.reasonForLeaving.getId();

	/**
	 * Three employee names of different lengths; joined with the phone number and email below,
	 * they give contact strings that the constant names mark as under, at and over the new varchar
	 * formula field limit.
	 */
	private final static String EMP_NAME_RESULTING_IN_LT_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Edward Theophilus Montague - Jones Edward the "
			+ "Last Constantinople Alexander Maximilian Ferdinand";

	private final static String EMP_NAME_RESULTING_IN_ET_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Theophilus - Jones Edward the "
			+ "Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew";

	private final static String EMP_NAME_RESULTING_IN_GT_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Edward Theophilus Montague - Jones Edward "
			+ "the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew";

	/**
	 * Fixed phone and email parts of every expected formula value; the inserts also use other
	 * phone and email strings so that updates have something to change.
	 */
	private final static String EMP_PHONE_NUMBER = "+919876543210";
	private final static String EMP_EMAIL = "constantinople.alexander.maximilian.ferdinand.jones.edward@example.com";

	/**
	 * Expected contact info formula value: name, phone and email joined by single hyphens with no
	 * spaces. For example a record with the name Name would give "Name-" + EMP_PHONE_NUMBER + "-"
	 * + EMP_EMAIL.
	 */
	private final static String NON_TRUNCATED_FF_VALUE_LT_255_CHAR = EMP_NAME_RESULTING_IN_LT_255_CHAR + "-" + EMP_PHONE_NUMBER
			+ "-" + EMP_EMAIL;

	private final static String NON_TRUNCATED_FF_VALUE_ET_255_CHAR = EMP_NAME_RESULTING_IN_ET_255_CHAR + "-" + EMP_PHONE_NUMBER
			+ "-" + EMP_EMAIL;

	private final static String NON_TRUNCATED_FF_VALUE_GT_255_CHAR = EMP_NAME_RESULTING_IN_GT_255_CHAR + "-" + EMP_PHONE_NUMBER
			+ "-" + EMP_EMAIL;

	/**
	 * Expected new varchar value once the over-limit string is cut to its first
	 * CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters. substring needs the uncut
	 * string to be at least that long, or class initialisation throws
	 * StringIndexOutOfBoundsException.
	 */
	private final static String TRUNCATED_FF_VALUE_GT_255_CHAR = NON_TRUNCATED_FF_VALUE_GT_255_CHAR
			.substring(0, CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD);

	public UpdateBFWithRecordQueryTest() throws Exception {
		super();
	}

	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	/**
	 * Clearing before each test keeps the sorted reads limited to the records that test inserts,
	 * which the position-based matching relies on.
	 */
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}

	/**
	 * Clearing again afterwards leaves no rows behind for other test classes that use the same
	 * forms.
	 */
	@AfterEach
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}

	/**
	 * Inserts five customers with id i and nationality String.valueOf(i) for i from 1 to 5, plus
	 * one with defaults only, then renumbers every record read back from 78 upward, so the six
	 * rows get 78 to 83.
	 */
	@Test
	public void updateNumberAndSingleLineTest() throws Exception {
		Record cusRecord;

		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		// The loop variable is scoped to this loop; a second i is declared further down for the
		// new values.
		for (int i = 1; i <= 5; i++) {

			cusRecord = Record.getInstance(new FormRecordStore(customerFormId));
			cusRecord.set(customerIdId, Long.valueOf(i));
			cusRecord.set(customerNationalityId, Integer.valueOf(i).toString());
			writeHelper.fillDefaultValues(cusRecord, customerForm);
			wrs0.addRecord(cusRecord);
		}

		// A sixth record with only default values covers updating a row whose id and nationality
		// were never set explicitly.
		Record nullRecord = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(nullRecord, customerForm);
		wrs0.addRecord(nullRecord);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		List<Record> updatedRecords = new ArrayList<>();

		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.setDBSortOrder(true);
		// Only the id and nationality are selected, and the verification query below selects the
		// same two so the compared records carry matching fields.
		updateQuery.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId, customerNationalityId }));

		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iter = wrs1.getRecords();

		// Start value for the new ids; i only advances for present records, so an empty Optional
		// leaves no gap in the numbering.
		int i = 78;
		Record record = null;

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				record = optionalRecord.get();
				record.set(customerIdId, Long.valueOf(i));
				record.set(customerNationalityId, Integer.valueOf(i).toString());

				i++;
				updatedRecords.add(record);
				// Each record is registered with updateRecord and also kept in updatedRecords,
				// which is the expected side of the comparison.
				wrs1.updateRecord(record);
			}
		}

		// After the loop, record is the last present record, the one given 83, and both its fields
		// are cleared after updateRecord was already called. updatedRecords holds that same
		// object, so the comparison expects nulls for it. If no record had been present, record
		// would still be null and this throws NullPointerException.
		record.set(customerIdId, null);
		record.set(customerNationalityId, null);

		// This second persist is what writes the updates; the read below uses a fresh query with
		// the same sort flag and fields so rows line up with updatedRecords.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.setDBSortOrder(true);
		rq2.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId, customerNationalityId }));
		RecordSet updatedRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);

		iter = updatedRS.getRecords();
		List<Record> persistedRecords = new ArrayList<>();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				record = optionalRecord.get();
				persistedRecords.add(record);
			}
		}

		// compare checks the two lists against customerForm; the test only passes when every
		// updated value, including the trailing nulls, was stored.
		assertTrue(compare(updatedRecords, persistedRecords, customerForm, 1));
	}

	/**
	 * Three customers cover a set first name and city, explicitly null first name and city, and
	 * defaults only; the update then changes name and address parts, covering null to value, value
	 * to null and empty-string coordinates.
	 */
	@Test
	public void updateCompositeFieldTest() throws Exception {

		Record rec1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(rec1, customerForm);
		rec1.set(customerFirstNameId, "dinesh");
		rec1.set(customerCityId, "Chennai");

		Record rec2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(rec2, customerForm);
		rec2.set(customerFirstNameId, null);
		rec2.set(customerCityId, null);

		Record rec3 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(rec3, customerForm);

		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(rec1);
		wrs0.addRecord(rec2);
		wrs0.addRecord(rec3);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.setDBSortOrder(true);
		// The same twelve field ids are selected for the update read and the verification read, so
		// both sides of the comparison carry the same name and address parts.
		updateQuery.addSelectField(
				FormFieldSet.getInstance(new Long[] { customerIdId, customerFirstNameId, customerLastNameId,
						customerPrefixId, customerAddressFirstLineId, customerAddressSecondLineId, customerCityId,
						customerStateId, customerCountryId, customerPostalCodeId, customerLatitudeId,
						customerLongitudeId }));
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iterator = wrs1.getRecords();
		// Taken by position: next throws NoSuchElementException with fewer than three rows and get
		// throws on an empty Optional, so this assumes the sorted read returns the records in
		// insertion order.
		Record upRec1 = iterator.next().get();
		Record upRec2 = iterator.next().get();
		Record upRec3 = iterator.next().get();

		// The first record loses its first name while gaining every other part; its city changes
		// only in case.
		upRec1.set(customerFirstNameId, null);
		upRec1.set(customerLastNameId, "Sethupathi");
		upRec1.set(customerPrefixId, "Mr");
		upRec1.set(customerAddressFirstLineId, "11 - Goodown Street");
		upRec1.set(customerAddressSecondLineId, "Near Cinema City");
		upRec1.set(customerCityId, "chennai");
		upRec1.set(customerStateId, "TamilNadu");
		upRec1.set(customerCountryId, "India");
		upRec1.set(customerPostalCodeId, "600006");
		upRec1.set(customerLatitudeId, "61111111");
		upRec1.set(customerLongitudeId, "61111111");

		// The second record started with null name and city, so these sets are null-to-value
		// updates.
		upRec2.set(customerFirstNameId, "Dinesh");
		upRec2.set(customerPrefixId, "Mr");
		upRec2.set(customerCityId, "Madurai");
		// Coordinates are set to empty strings rather than null for the second and third records.
		upRec2.set(customerLatitudeId, "");
		upRec2.set(customerLongitudeId, "");

		// The third record had defaults only; it gets a name, prefix and city and empty
		// coordinates.
		upRec3.set(customerFirstNameId, "Kumari");
		upRec3.set(customerPrefixId, "Mrs");
		upRec3.set(customerCityId, "Trichy");
		upRec3.set(customerLatitudeId, "");
		upRec3.set(customerLongitudeId, "");

		wrs1.updateRecord(upRec1);
		wrs1.updateRecord(upRec2);
		wrs1.updateRecord(upRec3);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		List<Record> updatedRecords = new ArrayList<>();
		updatedRecords.add(upRec1);
		updatedRecords.add(upRec2);
		updatedRecords.add(upRec3);

		List<Record> persistedRecords = new ArrayList<>();
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.setDBSortOrder(true);
		rq2.addSelectField(
				FormFieldSet.getInstance(new Long[] { customerIdId, customerFirstNameId, customerLastNameId,
						customerPrefixId, customerAddressFirstLineId, customerAddressSecondLineId, customerCityId,
						customerStateId, customerCountryId, customerPostalCodeId, customerLatitudeId,
						customerLongitudeId }));
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);

		iterator = wrs2.getRecords();
		persistedRecords.add(iterator.next().get());
		persistedRecords.add(iterator.next().get());
		persistedRecords.add(iterator.next().get());

		// Records are compared in the same order they were updated, which again depends on the
		// sorted read matching insertion order.
		assertTrue(compare(updatedRecords, persistedRecords, customerForm, 2));

	}

	/**
	 * Four customers each hold one account subform row: balance and rate set, balance only, both
	 * set, or neither. The update changes one or both inputs, including clearing a balance, so the
	 * maturity amount formula must be recomputed for each.
	 */
	@Test
	public void updateFormulaFieldTest() throws Exception {

		Record cusrec1 = Record.getInstance(new FormRecordStore(customerFormId));
		cusrec1.set(customerIdId, Long.valueOf(1));
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		Record accrec1 = Record.getInstance(new FormRecordStore(accountFormId));
		// For the first and third customers the account is attached before its defaults are
		// filled; for the second and fourth it is filled first.
		cusrec1.set(customerAccountSubFormId, accrec1);
		writeHelper.fillDefaultValues(accrec1, accountForm);
		accrec1.set(accountBalanceId, Double.valueOf("123.3"));
		accrec1.set(accountInterestRateId, Double.valueOf("3.3"));

		Record cusrec2 = Record.getInstance(new FormRecordStore(customerFormId));
		cusrec2.set(customerIdId, Long.valueOf(2));
		writeHelper.fillDefaultValues(cusrec2, customerForm);
		Record accrec2 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(accrec2, accountForm);
		cusrec2.set(customerAccountSubFormId, accrec2);
		accrec2.set(accountBalanceId, Double.valueOf("89.3"));

		Record cusrec3 = Record.getInstance(new FormRecordStore(customerFormId));
		cusrec3.set(customerIdId, Long.valueOf(3));
		writeHelper.fillDefaultValues(cusrec3, customerForm);
		Record accrec3 = Record.getInstance(new FormRecordStore(accountFormId));
		cusrec3.set(customerAccountSubFormId, accrec3);
		writeHelper.fillDefaultValues(accrec3, accountForm);
		accrec3.set(accountBalanceId, Double.valueOf("90.3"));
		accrec3.set(accountInterestRateId, Double.valueOf("2.3"));

		Record cusrec4 = Record.getInstance(new FormRecordStore(customerFormId));
		cusrec4.set(customerIdId, Long.valueOf(4));
		writeHelper.fillDefaultValues(cusrec4, customerForm);
		Record accrec4 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(accrec4, accountForm);
		cusrec4.set(customerAccountSubFormId, accrec4);

		RecordSet cusRecordSet = RecordSet.getInstance(customerFormId);
		cusRecordSet.addRecord(cusrec1);
		cusRecordSet.addRecord(cusrec2);
		cusRecordSet.addRecord(cusrec3);
		cusRecordSet.addRecord(cusrec4);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);

		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.setDBSortOrder(true);
		updateQuery.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId }));
		// The second select field reaches account fields through the customerAccountSubFormId
		// relationship path; accountMaturityAmountId is selected so both reads carry the computed
		// value.
		updateQuery.addSelectField(
				FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { customerAccountSubFormId }),
						new Long[] { accountBalanceId, accountInterestRateId, accountMaturityAmountId }));

		RecordSet wrs = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);

		Iterator<Optional<Record>> iterator = wrs.getRecords();

		Record upRec1 = iterator.next().get();
		Record upRec2 = iterator.next().get();
		Record upRec3 = iterator.next().get();
		Record upRec4 = iterator.next().get();

		// getRelatedRecord returns the account row reachable from each customer; the changes below
		// are made on those account records.
		Record acc1 = upRec1.getRelatedRecord(customerAccountSubFormId);
		acc1.set(accountBalanceId, Double.valueOf("1000.3"));

		Record acc2 = upRec2.getRelatedRecord(customerAccountSubFormId);
		acc2.set(accountInterestRateId, Double.valueOf("0.9"));

		Record acc3 = upRec3.getRelatedRecord(customerAccountSubFormId);
		acc3.set(accountBalanceId, null);

		Record acc4 = upRec4.getRelatedRecord(customerAccountSubFormId);
		acc4.set(accountBalanceId, Double.valueOf("4000"));
		acc4.set(accountInterestRateId, Double.valueOf("0.8"));

		// The account records, not the customers, are passed to updateRecord, since the changed
		// fields belong to them.
		wrs.updateRecord(acc1);
		wrs.updateRecord(acc2);
		wrs.updateRecord(acc3);
		wrs.updateRecord(acc4);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs);

		List<Record> updatedRecords = new ArrayList<>();
		updatedRecords.add(upRec1);
		updatedRecords.add(upRec2);
		updatedRecords.add(upRec3);
		updatedRecords.add(upRec4);

		List<Record> persistedRecords = new ArrayList<>();
		// updateQuery is reused for the verification read, so it selects the same customer and
		// account fields that the updates touched.
		RecordSet persistedSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);

		iterator = persistedSet.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedRecords.add(record);
			}
		}

		// The expected maturity amounts are balance times interest rate, held as Double. For
		// example, 1000.3 × 3.3 = 3300.99, 89.3 × 0.9 = 80.37 and 4000 × 0.8 = 3200. A null
		// balance gives a null result.
		assertEquals(acc1.getValue(accountMaturityAmountId), Double.valueOf("3300.9900"), "formula for account1 :");

		assertEquals(acc2.getValue(accountMaturityAmountId), Double.valueOf("80.3700"), "formula for account2 :");

		assertNull(acc3.getValue(accountMaturityAmountId), "formula for account3 :");

		assertEquals(acc4.getValue(accountMaturityAmountId), Double.valueOf("3200.0000"), "formula for account4 :");

		// compare also covers the customer level, with the account rows reached through the
		// selected relationship path.
		assertTrue(compare(updatedRecords, persistedRecords, customerForm, 3), "seems like formula fields not UPDATED: ");

	}

	/**
	 * Seven employees start with different parts missing from the full contact string. Each update
	 * fills exactly the missing parts, so every record ends with the over-limit name,
	 * EMP_PHONE_NUMBER and EMP_EMAIL, which is why one expected value applies to all seven.
	 */
	@Test
	public void updateOldMultilineFFTest() throws Exception {
		RecordStore empFormRecordStore = new FormRecordStore(empFormId);
		RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);

		Record empRecord1 = Record.getInstance(empFormRecordStore);
		empRecord1.set(empNameFieldId, "Name");
		empRecord1.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRecord1.set(empEmailFieldId, EMP_EMAIL);
		writeHelper.fillDefaultValues(empRecord1, empZCForm);
		recordSet.addRecord(empRecord1);

		Record empRecord2 = Record.getInstance(empFormRecordStore);
		// The second record already has the long name and email but the other phone number, so
		// only its phone is updated later.
		empRecord2.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRecord2.set(empPhoneNumberFieldId, "+919123456780");
		empRecord2.set(empEmailFieldId, EMP_EMAIL);
		writeHelper.fillDefaultValues(empRecord2, empZCForm);
		recordSet.addRecord(empRecord2);

		Record empRecord3 = Record.getInstance(empFormRecordStore);
		// The third record lacks only the fixed email, so its update sets just the email.
		empRecord3.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRecord3.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRecord3.set(empEmailFieldId, "test@example.com");
		writeHelper.fillDefaultValues(empRecord3, empZCForm);
		recordSet.addRecord(empRecord3);

		Record empRecord4 = Record.getInstance(empFormRecordStore);
		// The fourth record needs both name and email, the fifth both phone and email, and the
		// sixth all three.
		empRecord4.set(empNameFieldId, "Name");
		empRecord4.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRecord4.set(empEmailFieldId, "test@example.com");
		writeHelper.fillDefaultValues(empRecord4, empZCForm);
		recordSet.addRecord(empRecord4);

		Record empRecord5 = Record.getInstance(empFormRecordStore);
		empRecord5.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRecord5.set(empPhoneNumberFieldId, "+919123456780");
		empRecord5.set(empEmailFieldId, "test@example.com");
		writeHelper.fillDefaultValues(empRecord5, empZCForm);
		recordSet.addRecord(empRecord5);

		Record empRecord6 = Record.getInstance(empFormRecordStore);
		empRecord6.set(empNameFieldId, "Name");
		empRecord6.set(empPhoneNumberFieldId, "+919123456780");
		empRecord6.set(empEmailFieldId, "test@example.com");
		writeHelper.fillDefaultValues(empRecord6, empZCForm);
		recordSet.addRecord(empRecord6);

		// The seventh record has only defaults, so its update sets all three fields.
		Record nullRecord = Record.getInstance(empFormRecordStore);
		writeHelper.fillDefaultValues(nullRecord, empZCForm);
		recordSet.addRecord(nullRecord);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		List<Record> updatedEmpRecords = new ArrayList<>();

		// Built with the RecordQuery constructor on the store instead of getInstance with a form
		// id; only name, phone and email are selected for the update read.
		RecordQuery updateQuery = new RecordQuery(empFormRecordStore);
		updateQuery.setDBSortOrder(true);
		updateQuery.addSelectField(
				FormFieldSet.getInstance(new Long[] { empNameFieldId, empPhoneNumberFieldId, empEmailFieldId }));

		recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();

		// getNextRecord throws a plain Exception if a row is missing, so a short result fails the
		// test at the first absent position.
		Record currentEmpRecord = getNextRecord(iterator);
		// Updates are applied in the same order as the inserts, relying on the sorted read to
		// return the records in that order.
		currentEmpRecord.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		recordSet.updateRecord(currentEmpRecord);
		updatedEmpRecords.add(currentEmpRecord);

		currentEmpRecord = getNextRecord(iterator);
		currentEmpRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		recordSet.updateRecord(currentEmpRecord);
		updatedEmpRecords.add(currentEmpRecord);

		currentEmpRecord = getNextRecord(iterator);
		currentEmpRecord.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(currentEmpRecord);
		updatedEmpRecords.add(currentEmpRecord);

		currentEmpRecord = getNextRecord(iterator);
		currentEmpRecord.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		currentEmpRecord.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(currentEmpRecord);
		updatedEmpRecords.add(currentEmpRecord);

		currentEmpRecord = getNextRecord(iterator);
		currentEmpRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		currentEmpRecord.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(currentEmpRecord);
		updatedEmpRecords.add(currentEmpRecord);

		currentEmpRecord = getNextRecord(iterator);
		currentEmpRecord.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		currentEmpRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		currentEmpRecord.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(currentEmpRecord);
		updatedEmpRecords.add(currentEmpRecord);

		currentEmpRecord = getNextRecord(iterator);
		currentEmpRecord.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		currentEmpRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		currentEmpRecord.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(currentEmpRecord);
		updatedEmpRecords.add(currentEmpRecord);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// Checked on the in-memory records first: the old multiline field is expected to hold the
		// full over-limit string with no truncation.
		for (Record empRecord : updatedEmpRecords) {
			assertEquals(NON_TRUNCATED_FF_VALUE_GT_255_CHAR, empRecord.getValue(empContactInfoOldMultilineFFId),
					"Old Multiline Formula Field Value Mismatch");
		}

		RecordQuery readQuery = new RecordQuery(empFormRecordStore);
		readQuery.setDBSortOrder(true);
		// The read selects only the formula field, and compareRecords is given only that id, so
		// the other fields do not take part in the comparison.
		readQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empContactInfoOldMultilineFFId }));
		List<Record> persistedRecords = new ArrayList<>();

		RecordSet updatedRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		iterator = updatedRS.getRecords();

		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			optionalRecord.ifPresent(persistedRecords::add);
		}

		assertTrue(compareRecords(updatedEmpRecords, persistedRecords, new Long[] { empContactInfoOldMultilineFFId }),
				"Records value mismatch");
	}

	/**
	 * Inserts one employee named Name, renames it to empName, persists, checks formulaFieldId on
	 * the in-memory record against expectedFormulaFieldValue, then reads the row back and returns
	 * compareRecords over that single field. A failed in-memory check throws AssertionFailedError
	 * instead of returning false.
	 */
	public boolean updateFormulaCharField(Long formulaFieldId, String empName, String expectedFormulaFieldValue)
			throws Exception {
		RecordStore empFormRecordStore = new FormRecordStore(empFormId);
		RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);

		Record empRecord = Record.getInstance(empFormRecordStore);
		empRecord.set(empNameFieldId, "Name");
		empRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRecord.set(empEmailFieldId, EMP_EMAIL);
		writeHelper.fillDefaultValues(empRecord, empZCForm);
		recordSet.addRecord(empRecord);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		List<Record> updatedEmpRecords = new ArrayList<>();

		RecordQuery updateQuery = new RecordQuery(empFormRecordStore);
		updateQuery.setDBSortOrder(true);
		updateQuery.addSelectField(
				FormFieldSet.getInstance(new Long[] { empNameFieldId, empPhoneNumberFieldId, empEmailFieldId }));

		// Only one row exists because the forms are cleared around every test, so the first row
		// read is the one inserted above.
		recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();

		Record currentEmpRecord = getNextRecord(iterator);
		currentEmpRecord.set(empNameFieldId, empName);
		recordSet.updateRecord(currentEmpRecord);
		updatedEmpRecords.add(currentEmpRecord);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// Used only in the assertion message: any id other than the old multiline and new varchar
		// ids is labelled New Multiline.
		String formulaFieldType = empContactInfoOldMultilineFFId.equals(formulaFieldId)
				? "Old Multiline"
				: (empContactInfoNewVarcharFFId.equals(formulaFieldId) ? "New Varchar" : "New Multiline");

		assertEquals(expectedFormulaFieldValue, currentEmpRecord.getValue(formulaFieldId),
				formulaFieldType + " Formula Field Value Mismatch");

		RecordQuery readQuery = new RecordQuery(empFormRecordStore);
		readQuery.setDBSortOrder(true);
		readQuery.addSelectField(FormFieldSet.getInstance(new Long[] { formulaFieldId }));
		List<Record> persistedRecords = new ArrayList<>();

		RecordSet updatedRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		iterator = updatedRS.getRecords();

		// Only the first row is read; if none comes back, persistedRecords stays empty and the
		// outcome rests on compareRecords with one expected record and none persisted.
		if (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				persistedRecords.add(optionalRecord.get());
			}
		}

		return compareRecords(updatedEmpRecords, persistedRecords, new Long[] { formulaFieldId });
	}

	/**
	 * The new multiline field is expected to keep the full over-limit string.
	 */
	@Test
	public void updateNewMultilineFFTest() throws Exception {
		assertTrue(updateFormulaCharField(empContactInfoNewMultilineFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR,
				NON_TRUNCATED_FF_VALUE_GT_255_CHAR));
	}

	/**
	 * Under the limit, the new varchar field is expected to hold the whole string.
	 */
	@Test
	public void updateNewVarcharFFLT255CharTest() throws Exception {
		assertTrue(updateFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_LT_255_CHAR,
				NON_TRUNCATED_FF_VALUE_LT_255_CHAR), "Records value mismatch");
	}

	/**
	 * At the limit, no truncation is expected either.
	 */
	@Test
	public void updateNewVarcharFFET255CharTest() throws Exception {
		assertTrue(updateFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_ET_255_CHAR,
				NON_TRUNCATED_FF_VALUE_ET_255_CHAR), "Records value mismatch");
	}

	/**
	 * Over the limit, only the first MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters are
	 * expected.
	 */
	@Test
	public void updateNewVarcharFFGT255CharTest() throws Exception {
		assertTrue(updateFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR,
				TRUNCATED_FF_VALUE_GT_255_CHAR), "Records value mismatch");
	}

	/**
	 * Same seven starting states and updates as updateOldMultilineFFTest, but each employee is
	 * created and changed through an exit feedback record's lookup. Only the exit feedback records
	 * are added to the set, so the test expects persisting it to store the linked employees as
	 * well.
	 */
	@Test
	public void updateRelatedOldMultilineFFTest() throws Exception {
		RecordStore empFormRecordStore = new FormRecordStore(empFormId);
		RecordStore exitFeedbackFormRecordStore = new FormRecordStore(exitFeedbackFormId);
		RecordSet recordSet = RecordSet.getInstance(exitFeedbackFormRecordStore);

		Record empRecord1 = Record.getInstance(empFormRecordStore);
		empRecord1.set(empNameFieldId, "Name");
		empRecord1.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRecord1.set(empEmailFieldId, EMP_EMAIL);
		writeHelper.fillDefaultValues(empRecord1, empZCForm);

		Record exitFeedbackRecord1 = Record.getInstance(exitFeedbackFormRecordStore);
		// The lookup is given the unsaved employee Record itself rather than an id.
		exitFeedbackRecord1.set(exitFeedbackEmpNoLookupFieldId, empRecord1);
		exitFeedbackRecord1.set(exitFeedbackReasonFieldId, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord1, exitFeedbackZCForm);
		recordSet.addRecord(exitFeedbackRecord1);

		Record empRecord2 = Record.getInstance(empFormRecordStore);
		empRecord2.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRecord2.set(empPhoneNumberFieldId, "+919123456780");
		empRecord2.set(empEmailFieldId, EMP_EMAIL);
		writeHelper.fillDefaultValues(empRecord2, empZCForm);

		Record exitFeedbackRecord2 = Record.getInstance(exitFeedbackFormRecordStore);
		exitFeedbackRecord2.set(exitFeedbackEmpNoLookupFieldId, empRecord2);
		exitFeedbackRecord2.set(exitFeedbackReasonFieldId, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord2, exitFeedbackZCForm);
		recordSet.addRecord(exitFeedbackRecord2);

		Record empRecord3 = Record.getInstance(empFormRecordStore);
		empRecord3.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRecord3.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRecord3.set(empEmailFieldId, "test@example.com");
		writeHelper.fillDefaultValues(empRecord3, empZCForm);

		Record exitFeedbackRecord3 = Record.getInstance(exitFeedbackFormRecordStore);
		exitFeedbackRecord3.set(exitFeedbackEmpNoLookupFieldId, empRecord3);
		exitFeedbackRecord3.set(exitFeedbackReasonFieldId, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord3, exitFeedbackZCForm);
		recordSet.addRecord(exitFeedbackRecord3);

		Record empRecord4 = Record.getInstance(empFormRecordStore);
		empRecord4.set(empNameFieldId, "Name");
		empRecord4.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRecord4.set(empEmailFieldId, "test@example.com");
		writeHelper.fillDefaultValues(empRecord4, empZCForm);

		Record exitFeedbackRecord4 = Record.getInstance(exitFeedbackFormRecordStore);
		exitFeedbackRecord4.set(exitFeedbackEmpNoLookupFieldId, empRecord4);
		exitFeedbackRecord4.set(exitFeedbackReasonFieldId, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord4, exitFeedbackZCForm);
		recordSet.addRecord(exitFeedbackRecord4);

		Record empRecord5 = Record.getInstance(empFormRecordStore);
		empRecord5.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRecord5.set(empPhoneNumberFieldId, "+919123456780");
		empRecord5.set(empEmailFieldId, "test@example.com");
		writeHelper.fillDefaultValues(empRecord5, empZCForm);

		Record exitFeedbackRecord5 = Record.getInstance(exitFeedbackFormRecordStore);
		exitFeedbackRecord5.set(exitFeedbackEmpNoLookupFieldId, empRecord5);
		exitFeedbackRecord5.set(exitFeedbackReasonFieldId, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord5, exitFeedbackZCForm);
		recordSet.addRecord(exitFeedbackRecord5);

		Record empRecord6 = Record.getInstance(empFormRecordStore);
		empRecord6.set(empNameFieldId, "Name");
		empRecord6.set(empPhoneNumberFieldId, "+919123456780");
		empRecord6.set(empEmailFieldId, "test@example.com");
		writeHelper.fillDefaultValues(empRecord6, empZCForm);

		Record exitFeedbackRecord6 = Record.getInstance(exitFeedbackFormRecordStore);
		exitFeedbackRecord6.set(exitFeedbackEmpNoLookupFieldId, empRecord6);
		exitFeedbackRecord6.set(exitFeedbackReasonFieldId, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord6, exitFeedbackZCForm);
		recordSet.addRecord(exitFeedbackRecord6);

		Record nullRecord = Record.getInstance(empFormRecordStore);
		writeHelper.fillDefaultValues(nullRecord, empZCForm);

		Record exitFeedbackRecord7 = Record.getInstance(exitFeedbackFormRecordStore);
		// The seventh lookup points at an employee holding only defaults, which the update fills
		// with all three parts.
		exitFeedbackRecord7.set(exitFeedbackEmpNoLookupFieldId, nullRecord);
		exitFeedbackRecord7.set(exitFeedbackReasonFieldId, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord7, exitFeedbackZCForm);
		recordSet.addRecord(exitFeedbackRecord7);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		List<Record> updatedEmpRecords = new ArrayList<>();

		// The update read selects the lookup field itself and name, phone and email through the
		// lookup path, so getRelatedRecord yields employee records that can be set and updated.
		RecordQuery updateQuery = new RecordQuery(exitFeedbackFormRecordStore);
		updateQuery.setDBSortOrder(true);
		updateQuery.addSelectField(FormFieldSet.getInstance(new Long[] { exitFeedbackEmpNoLookupFieldId }));
		updateQuery.addSelectField(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { exitFeedbackEmpNoLookupFieldId }),
				new Long[] { empNameFieldId, empPhoneNumberFieldId, empEmailFieldId }));

		recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();

		Record currentExitFeedbackRecord = getNextRecord(iterator);
		Record empRelatedRecord = currentExitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
		empRelatedRecord.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		// The related employee record, not the exit feedback record, is what updateRecord
		// receives, since the changed fields belong to the employee form.
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);

		currentExitFeedbackRecord = getNextRecord(iterator);
		empRelatedRecord = currentExitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
		empRelatedRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);

		currentExitFeedbackRecord = getNextRecord(iterator);
		empRelatedRecord = currentExitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
		empRelatedRecord.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);

		currentExitFeedbackRecord = getNextRecord(iterator);
		empRelatedRecord = currentExitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
		empRelatedRecord.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRelatedRecord.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);

		currentExitFeedbackRecord = getNextRecord(iterator);
		empRelatedRecord = currentExitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
		empRelatedRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRelatedRecord.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);

		currentExitFeedbackRecord = getNextRecord(iterator);
		empRelatedRecord = currentExitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
		empRelatedRecord.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRelatedRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRelatedRecord.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);

		currentExitFeedbackRecord = getNextRecord(iterator);
		empRelatedRecord = currentExitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
		empRelatedRecord.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRelatedRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRelatedRecord.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// In-memory check on the employee records reached through the lookup, done before anything
		// is read back.
		for (Record empRecord : updatedEmpRecords) {
			assertEquals(NON_TRUNCATED_FF_VALUE_GT_255_CHAR, empRecord.getValue(empContactInfoOldMultilineFFId),
					"Old Multiline Formula Field Value Mismatch");
		}

		RecordQuery readQuery = new RecordQuery(exitFeedbackFormRecordStore);
		readQuery.setDBSortOrder(true);
		readQuery.addSelectField(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { exitFeedbackEmpNoLookupFieldId }),
				new Long[] { empContactInfoOldMultilineFFId }));

		RecordSet updatedRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		iterator = updatedRS.getRecords();

		// All seven exit feedback rows must come back before their employees are checked one by
		// one.
		if (updatedRS.size() != 7) {
			fail("Records missing, record count should have been 7");
		}

		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();

			if (optionalRecord.isPresent()) {
				// Every row, including the one that started from defaults, is expected to show the
				// full string, since each update filled all three parts.
				empRelatedRecord = optionalRecord.get().getRelatedRecord(exitFeedbackEmpNoLookupFieldId);

				assertEquals(NON_TRUNCATED_FF_VALUE_GT_255_CHAR,
						empRelatedRecord.getValue(empContactInfoOldMultilineFFId),
						"Old Multiline Formula Field Value Mismatch");
			} else {
				// An empty Optional counts as a missing record instead of being skipped as in the
				// other read loops.
				fail("Record Not found");
			}
		}
	}

	/**
	 * One exit feedback record linked to one employee named Name; the employee is renamed through
	 * the lookup, then the formula field is asserted on the in-memory record and on the row read
	 * back. Unlike updateFormulaCharField it asserts instead of returning a result, and fails when
	 * the read yields nothing or an empty Optional.
	 */
	public void updateRelatedFormulaCharField(Long formulaFieldId, String empName, String expectedFormulaFieldValue)
			throws Exception {
		RecordStore empFormRecordStore = new FormRecordStore(empFormId);
		RecordStore exitFeedbackFormRecordStore = new FormRecordStore(exitFeedbackFormId);
		RecordSet recordSet = RecordSet.getInstance(exitFeedbackFormRecordStore);

		Record empRecord = Record.getInstance(empFormRecordStore);
		empRecord.set(empNameFieldId, "Name");
		empRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRecord.set(empEmailFieldId, EMP_EMAIL);
		writeHelper.fillDefaultValues(empRecord, empZCForm);

		Record exitFeedbackRecord = Record.getInstance(exitFeedbackFormRecordStore);
		exitFeedbackRecord.set(exitFeedbackEmpNoLookupFieldId, empRecord);
		exitFeedbackRecord.set(exitFeedbackReasonFieldId, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord, exitFeedbackZCForm);
		recordSet.addRecord(exitFeedbackRecord);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordQuery updateQuery = new RecordQuery(exitFeedbackFormRecordStore);
		updateQuery.setDBSortOrder(true);
		// Unlike the seven-record test, the lookup field itself is not selected; only the employee
		// fields through the lookup path are.
		updateQuery.addSelectField(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { exitFeedbackEmpNoLookupFieldId }),
				new Long[] { empNameFieldId, empPhoneNumberFieldId, empEmailFieldId }));

		recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();

		Record currentExitFeedbackRecord = getNextRecord(iterator);
		Record empRelatedRecord = currentExitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
		empRelatedRecord.set(empNameFieldId, empName);
		recordSet.updateRecord(empRelatedRecord);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		String formulaFieldType = empContactInfoOldMultilineFFId.equals(formulaFieldId)
				? "Old Multiline"
				: (empContactInfoNewVarcharFFId.equals(formulaFieldId) ? "New Varchar" : "New Multiline");

		// Checked on the same related record object that was updated, after the persist.
		assertEquals(expectedFormulaFieldValue, empRelatedRecord.getValue(formulaFieldId),
				formulaFieldType + " Formula Field Value Mismatch");

		RecordQuery readQuery = new RecordQuery(exitFeedbackFormRecordStore);
		readQuery.setDBSortOrder(true);
		// The verification read selects only the formula field, reached through the lookup path.
		readQuery.addSelectField(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { exitFeedbackEmpNoLookupFieldId }),
				new Long[] { formulaFieldId }));

		RecordSet updatedRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		iterator = updatedRS.getRecords();

		if (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();

			if (optionalRecord.isPresent()) {
				empRelatedRecord = optionalRecord.get().getRelatedRecord(exitFeedbackEmpNoLookupFieldId);

				assertEquals(expectedFormulaFieldValue, empRelatedRecord.getValue(formulaFieldId),
						formulaFieldType + " Formula Field Value Mismatch");
			} else {
				fail("Record Not found");
			}
		} else {
			fail("Record Not found");
		}
	}

	/**
	 * New multiline through the lookup keeps the full over-limit string.
	 */
	@Test
	public void updateRelatedNewMultilineFFTest() throws Exception {
		updateRelatedFormulaCharField(empContactInfoNewMultilineFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR,
				NON_TRUNCATED_FF_VALUE_GT_255_CHAR);
	}

	/**
	 * Under the limit through the lookup: the whole string is expected.
	 */
	@Test
	public void updateRelatedNewVarcharFFLT255CharTest() throws Exception {
		updateRelatedFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_LT_255_CHAR,
				NON_TRUNCATED_FF_VALUE_LT_255_CHAR);
	}

	/**
	 * At the limit through the lookup: no truncation is expected.
	 */
	@Test
	public void updateRelatedNewVarcharFFET255CharTest() throws Exception {
		updateRelatedFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_ET_255_CHAR,
				NON_TRUNCATED_FF_VALUE_ET_255_CHAR);
	}

	/**
	 * Over the limit through the lookup: the truncated prefix is expected.
	 */
	@Test
	public void updateRelatedNewVarcharFFGT255CharTest() throws Exception {
		updateRelatedFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR,
				TRUNCATED_FF_VALUE_GT_255_CHAR);
	}

	/**
	 * Three customers each hold one account whose creation date is null or one of two set dates;
	 * the update moves null to a date, a date to null, and a date to another date.
	 */
	@Test
	public void updateDateFields() throws Exception {

		Record acc1 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(acc1, accountForm);
		acc1.set(accountCreationDateId, null);

		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		// The subform value is given as a List of one record here, whereas updateFormulaFieldTest
		// sets a single Record.
		cus1.set(customerAccountSubFormId, List.of(acc1));

		Record acc2 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(acc2, accountForm);
		// SimpleDateFormat parses in the JVM's default time zone, so the java.sql.Date holds local
		// midnight of the parsed day.
		acc2.set(accountCreationDateId, new java.sql.Date(new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-15").getTime()));

		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerAccountSubFormId, List.of(acc2));

		Record acc3 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(acc3, accountForm);
		acc3.set(accountCreationDateId, new java.sql.Date(new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-25").getTime()));

		Record cus3 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus3, customerForm);
		cus3.set(customerAccountSubFormId, List.of(acc3));

		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		wrs0.addRecord(cus3);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

		RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
		updateQuery.setDBSortOrder(true);
		// Only the account creation date is selected, through the subform path; the same query is
		// reused for the verification read.
		updateQuery.addSelectField(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { customerAccountSubFormId }),
				new Long[] { accountCreationDateId }));
		RecordSet wrs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iterator = wrs1.getRecords();
		Record upCus1 = iterator.next().get();
		Record upCus2 = iterator.next().get();
		Record upCus3 = iterator.next().get();

		// getRelatedRecord reaches the single account row under each customer; those account
		// records receive the new dates.
		Record upAcc1 = upCus1.getRelatedRecord(customerAccountSubFormId);
		Record upAcc2 = upCus2.getRelatedRecord(customerAccountSubFormId);
		Record upAcc3 = upCus3.getRelatedRecord(customerAccountSubFormId);

		upAcc1.set(accountCreationDateId, new java.sql.Date(new SimpleDateFormat("yyyy-MM-dd").parse("2001-02-15").getTime()));
		upAcc2.set(accountCreationDateId, null);
		upAcc3.set(accountCreationDateId, new java.sql.Date(new SimpleDateFormat("yyyy-MM-dd").parse("2001-04-25").getTime()));

		// As in the formula test, the account records are passed to updateRecord.
		wrs1.updateRecord(upAcc1);
		wrs1.updateRecord(upAcc2);
		wrs1.updateRecord(upAcc3);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		List<Record> updatedRecords = new ArrayList<>();
		updatedRecords.add(upCus1);
		updatedRecords.add(upCus2);
		updatedRecords.add(upCus3);

		List<Record> persistedRecords = new ArrayList<>();
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		iterator = wrs2.getRecords();

		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedRecords.add(record);
			}
		}

		// compare runs at the customer level, with the dates carried by the related account rows.
		assertTrue(compare(updatedRecords, persistedRecords, customerForm, 2),
				"seems like some date fields are not updated properly");
	}

	@Test
	public void updateNullValueToNullValueTest() throws Exception {
		// Two null arguments make a varargs array of two nulls, so both employees are inserted
		// with null numbers and updated to null.
		updateAndCompareEmployeeRecords(Boolean.TRUE, null, null);
	}

	@Test
	public void updateNullValueToValidValueTest() throws Exception {
		// Inserted with null employee numbers, then updated to 1 and 10.
		updateAndCompareEmployeeRecords(Boolean.TRUE, 1L, 10L);
	}

	@Test
	public void updateValidValueToNullValueTest() throws Exception {
		// Inserted with numbers 1 and 2, then both updated to null.
		updateAndCompareEmployeeRecords(Boolean.FALSE, null, null);
	}

	@Test
	public void updateValidValueToValidValueTest() throws Exception {
		// Inserted with numbers 1 and 2, then updated to 1 and 10, so the first keeps its value
		// and the second changes.
		updateAndCompareEmployeeRecords(Boolean.FALSE, 1L, 10L);
	}

	/**
	 * Inserts two employees, numbered 1 and 2 or left null depending on setNullToIdWhileInsert,
	 * sets their employee numbers to the first and second varargs values, persists, reads back and
	 * compares. The varargs array needs at least two entries or indexing throws
	 * ArrayIndexOutOfBoundsException. Callers pass Boolean.TRUE or FALSE, which unbox into the
	 * primitive.
	 */
	private void updateAndCompareEmployeeRecords(boolean setNullToIdWhileInsert, Object... valueToUpdateIdField) throws Exception {
		Record employeeRecord1 = getNewEmployeeRecord(setNullToIdWhileInsert ? null : 1L);
		Record employeeRecord2 = getNewEmployeeRecord(setNullToIdWhileInsert ? null : 2L);
		RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(empFormId));
		recordSet.addRecord(employeeRecord1);
		recordSet.addRecord(employeeRecord2);
		QUERY_MANAGER.persistRecordSet(recordSet);

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		// Selects the default form components plus the employee number, so the fields filled by
		// fillDefaultValues are read back and compared along with the updated one.
		recordQuery.addSelectField(FormFieldSet.getInstance(WriteTestUtil
				.concatenate(writeHelper.getDefaultFormComponentIds((ZCForm) CPAImplUtil.MMB.getForm(empFormId)), empNoFieldId)));
		recordQuery.setDBSortOrder(true);
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		// The two records are taken by position in the sorted read, assumed to match insertion
		// order.
		Record empRecToBeUpdated1 = iterator.next().get();
		Record empRecToBeUpdated2 = iterator.next().get();
		empRecToBeUpdated1.set(empNoFieldId, valueToUpdateIdField[0]);
		empRecToBeUpdated2.set(empNoFieldId, valueToUpdateIdField[1]);
		recordSet.updateRecord(empRecToBeUpdated1);
		recordSet.updateRecord(empRecToBeUpdated2);
		QUERY_MANAGER.persistRecordSet(recordSet);

		List<Record> persistedEmployeeRecords = new ArrayList<>();
		// recordQuery is reused unchanged for the verification read.
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		iterator = recordSet.getRecords();

		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedEmployeeRecords.add(record);
			}
		}

		// The form metadata is looked up again by empFormId rather than taken from empZCForm; both
		// come from the same id.
		assertTrue(WriteTestUtil.compare(Arrays.asList(empRecToBeUpdated1, empRecToBeUpdated2), persistedEmployeeRecords,
				(ZCForm) CPAImplUtil.MMB.getForm(empFormId), 0));
	}

	/**
	 * Builds an unsaved employee with default values and the given number, which may be null.
	 */
	private Record getNewEmployeeRecord(Long employeeNumber) throws Exception {
		Record employeeRecord = Record.getInstance(new FormRecordStore(empFormId));
		writeHelper.fillDefaultValues(employeeRecord);
		// Set after fillDefaultValues, so the given number, null included, is the last value
		// written to this field.
		employeeRecord.set(empNoFieldId, employeeNumber);

		return employeeRecord;
	}

	/**
	 * Returns the next present record, or throws a plain Exception when the iterator is exhausted
	 * or the next Optional is empty; unlike the read loops elsewhere, it never skips an empty
	 * entry.
	 */
	private Record getNextRecord(Iterator<Optional<Record>> iterator) throws Exception {
		if (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				return optionalRecord.get();
			}
		}

		throw new Exception("Record not Found");
	}

}
