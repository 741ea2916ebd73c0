/*
 * Tests that records inserted through QueryManager in the CPA_UNITTEST data context read back with
 * the values that were written. Each test builds Records with writeHelper defaults, adds them to a
 * RecordSet, persists it, queries the form again and then compares values or asserts on one field.
 * Most scenarios sit in a boolean helper taking withRecordQuery, run by two @Test methods. The
 * flag picks a fresh RecordSet.getInstance or one returned by getRecordSet on a RecordQuery. Form
 * and field ids such as customerIdId, and the helpers compareRecords, compare, fillFormCompIds,
 * concatenate and clearAllFormData, are not declared here and come from WriteMeta.
 */
package com.zoho.creator.cpaunittest.write.insert;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPATestUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.cpaunittest.write.WriteMeta;
import com.zoho.creator.cpaunittest.write.WriteTestUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class InsertBFTest extends WriteMeta {

	/**
	 * The field initializers below run inside this constructor after super(). A failed form or
	 * field lookup therefore surfaces as a constructor exception. JUnit 4 builds a new instance
	 * for each test method, so these fields are resolved again for every test.
	 */
	public InsertBFTest() throws Exception {
		super();
	}

	/**
	 * Form metadata object for the employee form, looked up by the same id as empFormId. Only
	 * fillDefaultValues and getDefaultFormComponentIds use it; every Record and RecordQuery call
	 * takes the numeric id instead.
	 */
	private ZCForm empForm = (ZCForm) CPAImplUtil.MMB.getForm(CPAWriteApp.EmployeeForm.getInstance().form.getId());
	private Long empFormId = CPAWriteApp.EmployeeForm.getInstance().form.getId();

	/**
	 * Employee field ids are resolved once per instance from the CPAWriteApp.EmployeeForm
	 * singleton. They are the keys for Record.set, Record.getValue and the select lists in the
	 * employee-form tests.
	 */
	private Long empNoFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeNo.getId();
	/**
	 * Text written here is the input the keyword-extraction and sentiment tests pass to
	 * getZiaCalculatedValue, keyed by this field's link name.
	 */
	private Long empDescFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeDescZiaIP.getId();
	private Long empCheckInTimeFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeCheckInTimeField.getId();
	private Long empCheckOutTimeFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeCheckoutTimeField.getId();
	/**
	 * The encrypted check-in and check-out fields get the same round-trip tests as the plain ones,
	 * with the same Time values.
	 */
	private Long empCheckInTimeEncFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeCheckInTimeEncryptedField.getId();
	private Long empCheckOutTimeEncFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeCheckoutTimeEncryptedField.getId();
	/**
	 * The tax prediction field is only ever read back or set directly. Its expected value is
	 * computed from the salary field below, which is the only input the prediction tests put in
	 * the inputs map.
	 */
	private Long empTaxZiaPredictionFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeTaxZiaPrediction.getId();
	private Long empSalaryZiaIPFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeSalaryZiaIP.getId();
	/**
	 * Image field that receives the img-tag value in the OCR and object-detection tests. Its link
	 * name is the input key for both computations.
	 */
	private Long empImageZiaIPFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeImageZiaIP.getId();
	private Long empImageZiaOCRFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeZiaImageOCR.getId();
	private Long empImageZiaObjectDetectionFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeImageZiaObjectDetection.getId();
	private Long empDescZiaKeywordExtractionFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeDescZiaKeywordExtraction.getId();
	private Long empDescZiaSentimentAnalysisFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeDescZiaSentiAnalysis.getId();
	
	/**
	 * Directory that must hold testImage for the OCR and object-detection tests. If the file is
	 * absent, new FileInputStream throws FileNotFoundException before any record is written.
	 */
	private String testResourcePath = PropertiesUtil.getRootDir() + File.separator + "cpaunittest";
	private String testImage = "cpa_test_img.png";

	private static WriteTestFormHelper writeHelper;

	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	@Before
	public void clearDataBeforeTest() throws Exception {
		// Runs before each test so that reads and positional picks, such as iter.next() taking the
		// first row, see only the rows that test inserts.
		clearAllFormData();

		// Extra delete on the employee form. It uses an EQUAL criteria comparing employeeNoId with
		// a null value, on top of the general clear above.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(empFormId, new FieldCriteria(FormField.getInstance(employeeNoId), null, BasicFieldOperator.EQUAL));
	}

	@After
	public void clearDataAfterTest() throws Exception {
		// Clearing again afterwards keeps rows from this class out of whatever test class runs
		// next against the same forms.
		clearAllFormData();
	}

	/**
	 * Inserts two customer records with ids 1 and 2, only the first with a nationality, then reads
	 * the form back. The result is compareRecords over the three ids listed below, so a false
	 * return means some written value did not match what was read.
	 */
	public boolean writeNumberAndSingleLine(boolean withRecordQuery) throws Exception {
		// These ids are the fields compareRecords checks between each written and read record; the
		// read query below selects only the first two.
		Long[] formComponentIds = new Long[] {customerIdId, customerNationalityId, customerRecordLinkId};

		List<Record> writtenRecords = new ArrayList<>();

		// ************************************************************
		// Insert
		// ************************************************************

		RecordSet recordSet = null;
		// Here true gives an empty RecordSet.getInstance. false gives the RecordSet returned for a
		// query selecting only customerIdId, and the new records are added to that result before
		// it is persisted.
		if(withRecordQuery) {
			recordSet = RecordSet.getInstance(customerFormId);
		}
		else {
			RecordQuery recordQuery = RecordQuery.getInstance(customerFormId);
			recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId }));
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		}
		Record firstRecord = Record.getInstance(customerFormId);
		// Defaults are filled first and the test's own values set afterwards, so each set call
		// determines the value written for that field.
		writeHelper.fillDefaultValues(firstRecord, customerForm);
		firstRecord.set(customerIdId, 1l);
		firstRecord.set(customerNationalityId, "Indian");
		Record secondRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(secondRecord, customerForm);
		secondRecord.set(customerIdId, 2l);
		// Records are written only by the single persistRecordSet call below; addRecord just
		// queues them in the set.
		recordSet.addRecord(firstRecord);
		recordSet.addRecord(secondRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// The same Record objects that were persisted are kept as the expected side, so any value
		// persistence writes back into them is part of what gets compared.
		writtenRecords.add(firstRecord);
		writtenRecords.add(secondRecord);

		// ************************************************************
		// Retrieve Inserted values
		// ************************************************************

		RecordQuery readQuery = RecordQuery.getInstance(customerFormId);
		readQuery.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId, customerNationalityId }));
		// The same sort flag is used together with setRange(1, 1) in the later tests that take one
		// row back.
		readQuery.setDBSortOrder(true);
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		// getRecords yields Optionals; empty ones are skipped, so readRecords can hold fewer
		// entries than were written and the comparison then decides the outcome.
		Iterator<Optional<Record>> customerIterator = recordSet.getRecords();
		List<Record> readRecords = new ArrayList<Record>();
		while (customerIterator.hasNext()) {
			Optional<Record> optionalRecord = customerIterator.next();
			if (optionalRecord.isPresent()) {
				readRecords.add(optionalRecord.get());
			}
		}

		return compareRecords(writtenRecords, readRecords, formComponentIds);
	}

	@Test
	public void writeNumberAndSingleLineTest() throws Exception {
		Assert.assertTrue(writeNumberAndSingleLine(false));
	}

	@Test
	public void writeNumberAndSingleLineWITHRECORDQUERYtest() throws Exception {
		Assert.assertTrue(writeNumberAndSingleLine(true));
	}

	/**
	 * Writes two identical customer records that fill the sub-fields of the name, address and
	 * latitude/longitude inputs, then compares all 12 ids after reading them back. Unlike the
	 * previous helper, true takes its RecordSet from a query with no select fields and false uses
	 * RecordSet.getInstance.
	 */
	public boolean writeCompositeFields(boolean withRecordQuery) throws Exception {
		boolean result = false;

		List<Record> writtenRecords = new ArrayList<>();
		// ************************************************************
		// Insert
		// ************************************************************

		RecordSet recordSet = null;
		if(withRecordQuery) {
			RecordQuery compositeQuery = RecordQuery.getInstance(customerFormId);
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(compositeQuery);
		}
		else {
			recordSet = RecordSet.getInstance(customerFormId);
		}
		
		Record recordWithCompositeField = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(recordWithCompositeField, customerForm);

		// Both records use id 3 with identical values, so the test expects the insert to accept
		// two equal rows and return both of them.
		recordWithCompositeField.set(customerIdId, 3l);

		recordWithCompositeField.set(customerFirstNameId, "Vijay");
		recordWithCompositeField.set(customerLastNameId, "Sethupathi");
		recordWithCompositeField.set(customerPrefixId, "Mr");

		recordWithCompositeField.set(customerAddressFirstLineId, "11 - Goodown Street");
		recordWithCompositeField.set(customerAddressSecondLineId, "Near Cinema City");
		recordWithCompositeField.set(customerCityId, "chennai");
		recordWithCompositeField.set(customerStateId, "TamilNadu");
		recordWithCompositeField.set(customerCountryId, "India");
		recordWithCompositeField.set(customerPostalCodeId, "600006");

		// Latitude and longitude are written as strings; the comparison expects the read values to
		// match these.
		recordWithCompositeField.set(customerLatitudeId, "61111111");
		recordWithCompositeField.set(customerLongitudeId, "61111111");

		writtenRecords.add(recordWithCompositeField);

		Record recordWithCompositeField2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(recordWithCompositeField2, customerForm);

		recordWithCompositeField2.set(customerIdId, 3l);

		recordWithCompositeField2.set(customerFirstNameId, "Vijay");
		recordWithCompositeField2.set(customerLastNameId, "Sethupathi");
		recordWithCompositeField2.set(customerPrefixId, "Mr");

		recordWithCompositeField2.set(customerAddressFirstLineId, "11 - Goodown Street");
		recordWithCompositeField2.set(customerAddressSecondLineId, "Near Cinema City");
		recordWithCompositeField2.set(customerCityId, "chennai");
		recordWithCompositeField2.set(customerStateId, "TamilNadu");
		recordWithCompositeField2.set(customerCountryId, "India");
		recordWithCompositeField2.set(customerPostalCodeId, "600006");

		recordWithCompositeField2.set(customerLatitudeId, "61111111");
		recordWithCompositeField2.set(customerLongitudeId, "61111111");

		recordSet.addRecord(recordWithCompositeField);
		recordSet.addRecord(recordWithCompositeField2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// Added after persisting, but still after the first record, so writtenRecords keeps the
		// same order as the inserts.
		writtenRecords.add(recordWithCompositeField2);

		// The 12 ids listed are both selected by the read query and checked in the comparison, so
		// every sub-field set above is verified.
		Long[] formCompIds = new Long[] { customerIdId, customerFirstNameId, customerLastNameId, customerPrefixId, customerAddressFirstLineId, customerAddressSecondLineId, customerCityId, customerStateId, customerCountryId, customerPostalCodeId, customerLatitudeId, customerLongitudeId };

		// ************************************************************
		// Retrieve Inserted values
		// ************************************************************

		RecordQuery readQuery = RecordQuery.getInstance(customerFormId);
		// The read query gets exactly the ids that are compared, so compareRecords sees no field
		// that was not selected.
		fillFormCompIds(readQuery, formCompIds);
		RecordSet verifySet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		Iterator<Optional<Record>> iterator = verifySet.getRecords();
		List<Record> readRecords = new ArrayList<>();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				readRecords.add(optionalRecord.get());
			}
		}

		result = compareRecords(writtenRecords, readRecords, formCompIds);
		return result;
	}

	@Test
	public void writeCompositeFieldsTest() throws Exception {
		Assert.assertTrue(writeCompositeFields(false));
	}

	@Test
	public void writeCompositeFieldsWITHRECORDQUERYTest() throws Exception {
		Assert.assertTrue(writeCompositeFields(true));
	}

	/**
	 * Inserts one account with balance 600.12 and interest rate 2 and never sets the maturity
	 * amount. It then checks that maturity is filled both on the in-memory record and on the row
	 * read back. The other fields are compared only after maturity has passed.
	 */
	public boolean writeFormulaField(boolean withRecordQuery) throws Exception {

		List<Record> writtenRecords = new ArrayList<>();

		// ************************************************************
		// Add test data
		// ************************************************************

		List<Long> formCompIds = new ArrayList<>(Arrays.asList(accountNoId, accountBalanceId, accountInterestRateId, accountMaturityAmountId));

		RecordSet recordSet;
		if(withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(accountFormId);
			// The write query also selects accAutoNumberId, which the comparison list does not
			// include.
			insertQuery.addSelectField(FormFieldSet.getInstance(new Long[] {accountNoId, accountBalanceId, accountInterestRateId, accountMaturityAmountId, accAutoNumberId}));
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}
		else {
			recordSet = RecordSet.getInstance(accountFormId);
		}
		Record account1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(account1, accountForm);
		account1.set(accountNoId, 1l);
		account1.set(accountBalanceId, new Double("600.12"));
		account1.set(accountInterestRateId, new Double("2"));

		recordSet.addRecord(account1);
		// After this call account1 itself carries the maturity value read below, which is the
		// record the test never set that field on.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		writtenRecords.add(account1);

		// ************************************************************
		// Fetch Insert
		// ************************************************************

		RecordQuery readQuery = RecordQuery.getInstance(accountFormId);
		fillFormCompIds(readQuery, formCompIds.toArray(new Long[0]));
		RecordSet readRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		Iterator<Optional<Record>> iterator = readRecordSet.getRecords();
		List<Record> readRecords = new ArrayList<>();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				readRecords.add(optionalRecord.get());
			}
		}

		// Expects persistence to have stored a BigDecimal maturity on account1 equal to 1200.24,
		// which is 600.12 × 2 for these inputs. A value of another type throws ClassCastException
		// here, and any other amount returns false.
		if (!new Double(1200.24).equals(((BigDecimal) account1.getValue(accountMaturityAmountId)).doubleValue())) {
			return false;
		}
		else {
			// Takes the first read row; with no rows this throws IndexOutOfBoundsException instead
			// of returning false.
			Record readRecord = readRecords.get(0);
			// The read value's equals is given a Double, so this passes only if the read side
			// returns a Double equal to 1200.24. A BigDecimal returned on the read side would not
			// be equal even at the same amount.
			if (!readRecord.getValue(accountMaturityAmountId).equals(((BigDecimal) account1.getValue(accountMaturityAmountId)).doubleValue())) {
				return false;
			}
			else {
				// accountMaturityAmountId is a boxed Long, so List.remove(Object) is chosen and
				// drops that id rather than removing by index. The remaining three ids are then
				// compared.
				formCompIds.remove(accountMaturityAmountId);
				return compareRecords(writtenRecords, readRecords, formCompIds.toArray(new Long[0]));
			}
		}
	}

	@Test
	public void writeFormulaFieldTest() throws Exception {
		Assert.assertTrue(writeFormulaField(false));
	}

	@Test
	public void writeFormulaFieldWITHRECORDQUERYtest() throws Exception {
		Assert.assertTrue(writeFormulaField(true));
	}

	/**
	 * Writes one account with a fixed creation date and checks, through compareRecords on the
	 * account number and the date, that the date reads back unchanged.
	 */
	public boolean writeDateField(boolean withRecordQuery) throws Exception {

		List<Record> writtenRecords = new ArrayList<>();
		List<Record> readRecords = new ArrayList<>();
		// Only these two ids are selected and compared, so other account fields cannot fail this
		// test.
		Long[] formCompIdList = new Long[] { accountNoId, accountCreationDateId };
		// ************************************************************
		// Add test data
		// ************************************************************

		RecordSet recordSet;
		if(withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(accountFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(new Long[] {accountNoId, accountCreationDateId, accAutoNumberId}));
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}
		else {
			recordSet = RecordSet.getInstance(accountFormId);
		}
		Record recordWithDateField = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(recordWithDateField, accountForm);
		recordWithDateField.set(accountNoId, 1l);
		// SimpleDateFormat parses in the JVM default time zone, so the java.sql.Date holds local
		// midnight of that day in milliseconds.
		recordWithDateField.set(accountCreationDateId, new Date(new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-15").getTime()));

		recordSet.addRecord(recordWithDateField);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		writtenRecords.add(recordWithDateField);

		// ************************************************************
		// Fetch inserted values
		// ************************************************************

		RecordQuery readQuery = RecordQuery.getInstance(accountFormId);
		fillFormCompIds(readQuery, formCompIdList);
		// recordSet is reused for the read result; the persisted write set is no longer needed at
		// this point.
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				readRecords.add(record);
			}
		}

		return compareRecords(writtenRecords, readRecords, formCompIdList);
	}

	@Test
	public void writeDateFieldTest() throws Exception {
		Assert.assertTrue(writeDateField(false));
	}

	@Test
	public void writeDateFieldWITHRECORDQUERYtest() throws Exception {
		Assert.assertTrue(writeDateField(true));
	}

	/**
	 * Inserts an account numbered 23 without setting the auto-number field, reads the first
	 * account row with the default ids plus auto-number and account number, and passes both
	 * records to the inherited compare with accountForm and 1.
	 */
	public boolean autoNumberTest(boolean withRecordQuery) throws Exception {

		Record accRecord = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(accRecord, accountForm);
		accRecord.set(accountNoId, 23l);

		RecordSet wrs = RecordSet.getInstance(accountFormId);
		if(withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(accountFormId);
			// concatenate appends accountNoId and accAutoNumberId to the helper's default ids, so
			// the write query selects everything the record carries plus the auto-number.
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accountNoId, accAutoNumberId)));
			wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}
		else {
			wrs = RecordSet.getInstance(accountFormId);
		}
		wrs.addRecord(accRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

		RecordQuery rq = RecordQuery.getInstance(accountFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId, accountNoId)));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter = wrs2.getRecords();
		// Assumes a row comes back. An empty iterator throws NoSuchElementException from next(),
		// and an empty Optional throws the same from get().
		Record persistedRecord = iter.next().get();

		return compare(accRecord, persistedRecord, accountForm, 1);
	}

	/**
	 * Each pair of tests runs the same helper once per RecordSet source; the message text is shown
	 * only when the helper returns false.
	 */
	@Test
	public void writeAutoNumberTest() throws Exception {
		Assert.assertTrue("write autonumber fails: ", autoNumberTest(false));
	}
	@Test
	public void writeAutoNumberWITHRECORDQUERYtest() throws Exception {
		Assert.assertTrue("write autonumber fails: ", autoNumberTest(true));
	}

	/**
	 * Checks that the added-time value stored for a new customer record lies within 2000 ms of the
	 * clock read right after persisting. It adds that field to the same query used for the write
	 * set and reads one row back.
	 */
	@Test
	public void addedTimeTest() throws Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(customerFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId }));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Record firstRecord = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(firstRecord, customerForm);
		firstRecord.set(customerIdId, 1l);
		firstRecord.set(customerNationalityId, "Indian");

		recordSet.addRecord(firstRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// Taken after persistRecordSet returns, so the gap covers persistence time plus any clock
		// difference with the store. Math.abs below accepts either sign.
		Timestamp expectedWriteTime = Timestamp.from(Instant.now());
		// Stays at the epoch if no row or no value comes back, which makes the difference far
		// above 2000 ms so the test fails instead of passing silently.
		Timestamp actualWriteTime = new Timestamp(0);
		
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { customerRecordAddedTimeId });
		// Extends the query already used for the write set, so the read selects customerIdId and
		// the added-time field.
		recordQuery.addSelectField(formFieldSet);
 		recordQuery.setDBSortOrder(true);
 		// Limits the read to a single row, which is the one whose added time is checked.
 		recordQuery.setRange(1, 1);
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter =recordSet.getRecords();
		if(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualWriteTime = (Timestamp) record.getValue(customerRecordAddedTimeId);
			}
		}
		// Example: a stored added time 300 ms before expectedWriteTime gives a diff of 300 and
		// passes; a stored time 2500 ms earlier fails.
		long diff = expectedWriteTime.getTime() - actualWriteTime.getTime();

		if (Math.abs(diff) > 2000L) {
			Assert.fail("Added time is not as expected. It took long or haven't properly updated the Added time");
		}
	}

	/**
	 * Round-trips a Time of 10:30:00 through the check-in field and expects an equal Time back. If
	 * no row is returned, actualTime stays null and assertEquals fails.
	 */
	@Test
	public void insertTimeFieldWithoutDurationTest() throws Exception {
		Time expectedTime = Time.from(10, 30, 0);
		Time actualTime = null;
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empCheckInTimeFieldId }));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Record firstRecord = Record.getInstance(empFormId);
		writeHelper.fillDefaultValues(firstRecord, empForm);
		firstRecord.set(empCheckInTimeFieldId, expectedTime);

		recordSet.addRecord(firstRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// Sorting and range are set on the same query after the write, so the read selects only
		// the check-in field and returns one row.
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(1, 1);
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter =recordSet.getRecords();
		if(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualTime = (Time) record.getValue(empCheckInTimeFieldId);
			}
		}
		Assert.assertEquals("Writing Time Field without duration", expectedTime, actualTime);
	}

	/**
	 * Same round trip as the previous test but on the check-out field with 19:30:00. The check-out
	 * field must accept this value, while insertTimeFieldInvalidValueTest expects 1:30 to be
	 * rejected.
	 */
	@Test
	public void insertTimeFieldWithDurationTest() throws Exception {
		Time expectedTime = Time.from(19, 30, 0);
		Time actualTime = null;
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empCheckOutTimeFieldId }));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Record firstRecord = Record.getInstance(empFormId);
		writeHelper.fillDefaultValues(firstRecord, empForm);
		firstRecord.set(empCheckOutTimeFieldId, expectedTime);

		recordSet.addRecord(firstRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(1, 1);
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter =recordSet.getRecords();
		if(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualTime = (Time) record.getValue(empCheckOutTimeFieldId);
			}
		}
		
		Assert.assertEquals("Writing Time Field without duration", expectedTime, actualTime);
	}
	/**
	 * Encrypted counterpart of the check-in test: the value written and compared is the same
	 * 10:30:00.
	 */
	@Test
	public void insertEncTimeFieldWithoutDurationTest() throws Exception {
		Time expectedTime = Time.from(10, 30, 0);
		Time actualTime = null;
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empCheckInTimeEncFieldId }));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Record firstRecord = Record.getInstance(empFormId);
		writeHelper.fillDefaultValues(firstRecord, empForm);
		firstRecord.set(empCheckInTimeEncFieldId, expectedTime);

		recordSet.addRecord(firstRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(1, 1);
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter =recordSet.getRecords();
		if(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualTime = (Time) record.getValue(empCheckInTimeEncFieldId);
			}
		}
		
		Assert.assertEquals("Writing Time Field without duration", expectedTime, actualTime);
	}
	
	/**
	 * Encrypted counterpart of the check-out test with 19:30:00, expecting the decrypted read to
	 * equal the Time written.
	 */
	@Test
	public void insertEncTimeFieldWithDurationTest() throws Exception {
		Time expectedTime = Time.from(19, 30, 0);
		Time actualTime = null;
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empCheckOutTimeEncFieldId }));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Record firstRecord = Record.getInstance(empFormId);
		writeHelper.fillDefaultValues(firstRecord, empForm);
		firstRecord.set(empCheckOutTimeEncFieldId, expectedTime);

		recordSet.addRecord(firstRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(1, 1);
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter =recordSet.getRecords();
		if(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				actualTime = (Time) record.getValue(empCheckOutTimeEncFieldId);
			}
		}
		
		Assert.assertEquals("Writing Time Field without duration", expectedTime, actualTime);
	}
	
	/**
	 * Writes salary 500000 and leaves the tax field unset, then reads the stored tax back. The
	 * expected value comes from WriteTestUtil.getZiaCalculatedValue for the tax field, with the
	 * salary as the only input keyed by link name.
	 */
	private boolean ziaPredictionFieldTest(boolean withRecordQuery) throws Exception {

		Double empSalary = 500000.0;

		Record empRecord = Record.getInstance(empFormId);
		writeHelper.fillDefaultValues(empRecord, empForm);
		empRecord.set(empNoFieldId, 1L);
		empRecord.set(empSalaryZiaIPFieldId, empSalary);

		RecordSet recordSet;
		if(withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(empFormId);
			// The write query selects the default ids plus employeeNoId and the tax field, so the
			// returned RecordSet covers the prediction output.
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), employeeNoId, empTaxZiaPredictionFieldId)));
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}
		else {
			recordSet = RecordSet.getInstance(empFormId);
		}
		recordSet.addRecord(empRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordQuery rq = RecordQuery.getInstance(empFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), empNoFieldId, empTaxZiaPredictionFieldId)));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter = wrs2.getRecords();
		// Takes the first employee row, which is the record inserted here because the @Before
		// cleanup ran first.
		Record persistedRecord = iter.next().get();
		
		Map<String, Object> inputs = new HashMap<>();
		inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeSalaryZiaIP.getLinkName(), empSalary);
		
		Object output = WriteTestUtil.getZiaCalculatedValue(empTaxZiaPredictionFieldId, inputs);
		
		// A null computed value counts as a pass only if nothing was stored either; otherwise the
		// stored value must equal the computed one.
		if (output == null) {
			return persistedRecord.getValue(empTaxZiaPredictionFieldId) == null;
		}
		
		return output.equals(persistedRecord.getValue(empTaxZiaPredictionFieldId));
	}

	/**
	 * Turns on the test flag and zeroes the call counter, then persists five records that carry
	 * two distinct salary values. The assertion expects the counter to read 2 after the write. The
	 * finally block switches the flag off so it does not stay set for later tests that run on the
	 * same thread.
	 */
	@Test
	public void ziaPredictionFieldSameInputValuesTest() throws Exception {
		try {
			CPATestUtil.IS_UNIT_TEST_EXECUTION.set(true);
			CPATestUtil.NO_OF_ZIA_API_CALL.set(0);

			// Records 1 and 2 share salary 500000 and tax 5000; records 3 to 5 share salary 60000
			// and tax 600.
			Double emp1Salary = 500000.0;
			Double emp1Tax = 5000.0;
			Record emp1Record = Record.getInstance(empFormId);
			writeHelper.fillDefaultValues(emp1Record, empForm);
			emp1Record.set(empNoFieldId, 1L);
			emp1Record.set(empSalaryZiaIPFieldId, emp1Salary);
			emp1Record.set(empTaxZiaPredictionFieldId, emp1Tax);
	
			Record emp2Record = Record.getInstance(empFormId);
			writeHelper.fillDefaultValues(emp2Record, empForm);
			emp2Record.set(empNoFieldId, 2L);
			emp2Record.set(empSalaryZiaIPFieldId, emp1Salary);
			emp2Record.set(empTaxZiaPredictionFieldId, emp1Tax);
	
			Double emp2Salary = 60000.0;
			Double emp2Tax = 600.0;
			Record emp3Record = Record.getInstance(empFormId);
			writeHelper.fillDefaultValues(emp3Record, empForm);
			emp3Record.set(empNoFieldId, 3L);
			emp3Record.set(empSalaryZiaIPFieldId, emp2Salary);
			emp3Record.set(empTaxZiaPredictionFieldId, emp2Tax);
	
			Record emp4Record = Record.getInstance(empFormId);
			writeHelper.fillDefaultValues(emp4Record, empForm);
			emp4Record.set(empNoFieldId, 4L);
			emp4Record.set(empSalaryZiaIPFieldId, emp2Salary);
			emp4Record.set(empTaxZiaPredictionFieldId, emp2Tax);
	
			Record emp5Record = Record.getInstance(empFormId);
			writeHelper.fillDefaultValues(emp5Record, empForm);
			emp5Record.set(empNoFieldId, 5L);
			emp5Record.set(empSalaryZiaIPFieldId, emp2Salary);
			emp5Record.set(empTaxZiaPredictionFieldId, emp2Tax);
	
			RecordSet recordSet = RecordSet.getInstance(empFormId);
			
			recordSet.addRecord(emp1Record);
			recordSet.addRecord(emp2Record);
			recordSet.addRecord(emp3Record);
			recordSet.addRecord(emp4Record);
			recordSet.addRecord(emp5Record);
	
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	
			// intValue() is widened to long for assertEquals(long, long), so this compares 2 with
			// the counter's value.
			Assert.assertEquals(2L, CPATestUtil.NO_OF_ZIA_API_CALL.get().intValue());
		}
		finally {
			CPATestUtil.IS_UNIT_TEST_EXECUTION.set(false);
		}
	}
	
	@Test
	public void writeZiaPredictionFieldTest() throws Exception {
		Assert.assertTrue("write zia field fails: ", ziaPredictionFieldTest(false));
	}

	@Test
	public void writeZiaPredictionFieldWithRecordQueryTest() throws Exception {
		Assert.assertTrue("write zia field fails: ", ziaPredictionFieldTest(true));
	}

	/**
	 * Writes a fixed description and checks that the keyword-extraction field stores what
	 * getZiaCalculatedValue computes from that description.
	 */
	private boolean ziaKeywordExtractionFieldTest(boolean withRecordQuery) throws Exception {

		String empDescValue = "This is about the employee. It describes the employee. Employee is good at Coding skills";

		Record empRecord = Record.getInstance(empFormId);
		writeHelper.fillDefaultValues(empRecord, empForm);
		empRecord.set(empNoFieldId, 1L);
		empRecord.set(empDescFieldId, empDescValue);

		RecordSet recordSet;
		if(withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(empFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), employeeNoId, empDescZiaKeywordExtractionFieldId)));
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}
		else {
			recordSet = RecordSet.getInstance(empFormId);
		}
		recordSet.addRecord(empRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordQuery rq = RecordQuery.getInstance(empFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), empNoFieldId, empDescZiaKeywordExtractionFieldId)));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter = wrs2.getRecords();
		Record persistedRecord = iter.next().get();
		
		Map<String, Object> inputs = new HashMap<>();
		inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeDescZiaIP.getLinkName(), empDescValue);
		
		Object output = WriteTestUtil.getZiaCalculatedValue(empDescZiaKeywordExtractionFieldId, inputs);
		
		// The computed value must be non-null here: a null output throws NullPointerException
		// instead of returning false.
		return output.equals(persistedRecord.getValue(empDescZiaKeywordExtractionFieldId));
	}

	@Test
	public void writeZiaKeywordExtractionFieldTest() throws Exception {
		Assert.assertTrue("write zia field fails: ", ziaKeywordExtractionFieldTest(false));
	}

	@Test
	public void writeZiaKeywordExtractionFieldWithRecordQueryTest() throws Exception {
		Assert.assertTrue("write zia field fails: ", ziaKeywordExtractionFieldTest(true));
	}

	/**
	 * Same flow as the keyword test but for the sentiment-analysis field, using the same
	 * description text as input.
	 */
	private boolean ziaSentimentAnalysisFieldTest(boolean withRecordQuery) throws Exception {
		String empDescValue = "This is about the employee. It describes the employee. Employee is good at Coding skills";

		Record empRecord = Record.getInstance(empFormId);
		writeHelper.fillDefaultValues(empRecord, empForm);
		empRecord.set(empNoFieldId, 1L);
		empRecord.set(empDescFieldId, empDescValue);

		RecordSet recordSet;
		if(withRecordQuery) {
			RecordQuery insertQuery = RecordQuery.getInstance(empFormId);
			insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), employeeNoId, empDescZiaSentimentAnalysisFieldId)));
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
		}
		else {
			recordSet = RecordSet.getInstance(empFormId);
		}

		recordSet.addRecord(empRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordQuery rq = RecordQuery.getInstance(empFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), empNoFieldId, empDescZiaSentimentAnalysisFieldId)));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter = wrs2.getRecords();
		Record persistedRecord = iter.next().get();
		
		Map<String, Object> inputs = new HashMap<>();
		inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeDescZiaIP.getLinkName(), empDescValue);
		
		Object output = WriteTestUtil.getZiaCalculatedValue(empDescZiaSentimentAnalysisFieldId, inputs);
		
		return output.equals(persistedRecord.getValue(empDescZiaSentimentAnalysisFieldId));
	}
	
	@Test
	public void writeZiaSentimentAnalysisFieldTest() throws Exception {
		Assert.assertTrue("write zia field fails: ", ziaSentimentAnalysisFieldTest(false));
	}

	@Test
	public void writeZiaSentimentAnalysisFieldWithRecordQueryTest() throws Exception {
		Assert.assertTrue("write zia field fails: ", ziaSentimentAnalysisFieldTest(true));
	}
	
	/**
	 * Stores the test image under the Zoho space id, then writes an img tag that names it into the
	 * image field. It passes when the OCR field's stored value equals getZiaCalculatedValue for
	 * that same tag. try-with-resources closes both streams in reverse order even when an
	 * exception is thrown.
	 */
	private boolean ziaOCRFieldTest(boolean withRecordQuery) throws Exception {

		try (FileInputStream fileInputStream = new FileInputStream(testResourcePath + File.separator + testImage); BufferedInputStream inputStream = new BufferedInputStream(fileInputStream)) {
			// The file must be stored before the record is persisted; the tag written below names
			// the file only by testImage.
			AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream, testImage);
			
			// The tag's last path segment is testImage, which matches the name used when storing
			// the file above.
			String imgFieldValue = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/"+testImage+"\" border = \"0\"></img>";
			
			Record empRecord = Record.getInstance(empFormId);
			writeHelper.fillDefaultValues(empRecord, empForm);
			empRecord.set(empNoFieldId, 1L);
			empRecord.set(empImageZiaIPFieldId, imgFieldValue);

			RecordSet recordSet;
			if(withRecordQuery) {
				RecordQuery insertQuery = RecordQuery.getInstance(empFormId);
				insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), employeeNoId, empImageZiaOCRFieldId)));
				recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
			}
			else {
				recordSet = RecordSet.getInstance(empFormId);
			}
			recordSet.addRecord(empRecord);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

			RecordQuery rq = RecordQuery.getInstance(empFormId);
			rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), empNoFieldId, empImageZiaOCRFieldId)));

			RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

			Iterator<Optional<Record>> iter = wrs2.getRecords();
			Record persistedRecord = iter.next().get();
			
			Map<String, Object> inputs = new HashMap<>();
			inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeImageZiaIP.getLinkName(), imgFieldValue);
			
			Object output = WriteTestUtil.getZiaCalculatedValue(empImageZiaOCRFieldId, inputs);
			
			// Returning inside the try still closes both streams before the boolean reaches the
			// caller.
			return output.equals(persistedRecord.getValue(empImageZiaOCRFieldId));
		}
	}
	
	
	@Test
	public void writeZiaOCRFieldTest() throws Exception {
		Assert.assertTrue("write zia field fails: ", ziaOCRFieldTest(false));
	}

	@Test
	public void writeZiaOCRFieldWithRecordQueryTest() throws Exception {
		Assert.assertTrue("write zia field fails: ", ziaOCRFieldTest(true));
	}
	
	/**
	 * Same setup as the OCR helper: the image is stored first and then referenced by the tag. The
	 * result compared is the object-detection field's value.
	 */
	private boolean ziaObjectDetectionFieldTest(boolean withRecordQuery) throws Exception {

		try (FileInputStream fileInputStream = new FileInputStream(testResourcePath + File.separator + testImage); BufferedInputStream inputStream = new BufferedInputStream(fileInputStream)) {
			AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream, testImage);
			
			String imgFieldValue = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/"+testImage+"\" border = \"0\"></img>";
			
			Record empRecord = Record.getInstance(empFormId);
			writeHelper.fillDefaultValues(empRecord, empForm);
			empRecord.set(empNoFieldId, 1L);
			empRecord.set(empImageZiaIPFieldId, imgFieldValue);

			RecordSet recordSet;
			if(withRecordQuery) {
				RecordQuery insertQuery = RecordQuery.getInstance(empFormId);
				insertQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), employeeNoId, empImageZiaObjectDetectionFieldId)));
				recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
			}
			else {
				recordSet = RecordSet.getInstance(empFormId);
			}
			recordSet.addRecord(empRecord);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

			RecordQuery rq = RecordQuery.getInstance(empFormId);
			rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), empNoFieldId, empImageZiaObjectDetectionFieldId)));

			RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

			Iterator<Optional<Record>> iter = wrs2.getRecords();
			Record persistedRecord = iter.next().get();
			
			Map<String, Object> inputs = new HashMap<>();
			inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeImageZiaIP.getLinkName(), imgFieldValue);
			
			Object output = WriteTestUtil.getZiaCalculatedValue(empImageZiaObjectDetectionFieldId, inputs);
			
			return output.equals(persistedRecord.getValue(empImageZiaObjectDetectionFieldId));
		}
	}
	
	@Test
	public void writeZiaObjectDetectionFieldTest() throws Exception {
		Assert.assertTrue("write zia field fails: ", ziaObjectDetectionFieldTest(false));
	}

	@Test
	public void writeZiaObjectDetectionFieldWithRecordQueryTest() throws Exception {
		Assert.assertTrue("write zia field fails: ", ziaObjectDetectionFieldTest(true));
	}
	
	/*
	 * A value set directly on a Zia field is expected to be persisted as it is.
	 */
	@Test
	public void writeZiaFieldDirectlySetValueTest() throws Exception {
		// Declared as Object, so 342300.0 is boxed to a Double. assertEquals then uses equals and
		// needs a stored Double of the same value rather than a predicted one.
		Object expectedValue = 342300.0;
		
		Record empRecord = Record.getInstance(empFormId);
		writeHelper.fillDefaultValues(empRecord, empForm);
		empRecord.set(empNoFieldId, 1L);
		// A salary is still supplied, so the prediction has an input; the test expects the
		// directly set tax to be kept regardless.
		empRecord.set(empSalaryZiaIPFieldId, 500000.0);
		empRecord.set(empTaxZiaPredictionFieldId, expectedValue);

		RecordSet recordSet = RecordSet.getInstance(empFormId);
		
		recordSet.addRecord(empRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordQuery rq = RecordQuery.getInstance(empFormId);
		rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), empNoFieldId, empTaxZiaPredictionFieldId)));

		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = wrs2.getRecords();
		Record persistedRecord = iter.next().get();
		
		Assert.assertEquals("Zia Field Calc should not be done when value is already set", expectedValue, persistedRecord.getValue(empTaxZiaPredictionFieldId));
	}
	
	/**
	 * Writes the string "10:30:20" instead of a Time to the check-out field. The test passes only
	 * if DataValidationException is thrown somewhere in the method, from set or from
	 * persistRecordSet.
	 */
	@Test(expected = DataValidationException.class)
	public void insertTimeFieldInvalidValueInstanceTest() throws Exception {
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empCheckOutTimeFieldId }));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Record firstRecord = Record.getInstance(empFormId);
		writeHelper.fillDefaultValues(firstRecord, empForm);
		firstRecord.set(empCheckOutTimeFieldId, "10:30:20");

		recordSet.addRecord(firstRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}
	
	/**
	 * A Time of 1:30:00 on the check-out field is expected to fail validation with
	 * DataValidationException, whereas 19:30:00 is accepted by insertTimeFieldWithDurationTest.
	 */
	@Test(expected = DataValidationException.class)
	public void insertTimeFieldInvalidValueTest() throws Exception {
		Time expectedTime = Time.from(1, 30, 0);
		Time actualTime = null;
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { empCheckOutTimeFieldId }));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Record firstRecord = Record.getInstance(empFormId);
		writeHelper.fillDefaultValues(firstRecord, empForm);
		firstRecord.set(empCheckOutTimeFieldId, expectedTime);

		recordSet.addRecord(firstRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}
}
