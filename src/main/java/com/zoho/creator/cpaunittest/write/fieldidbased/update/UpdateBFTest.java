/*
 * Exercises record updates through the QueryManager write path in the CPA_UNITTEST data context.
 * The tests check that changed values reach the stored rows and that formula, prediction and time
 * fields are recomputed or validated. Most tests follow one sequence: build Record objects with
 * defaults filled by the shared WriteTestFormHelper, persist them in one RecordSet, change values
 * on those same objects, register them with updateRecord, persist again, then read back in DB sort
 * order and pair rows with the in-memory records by position. clearAllFormData runs before and
 * after every test, plus a targeted delete on the employee form beforehand, because those
 * positional reads assume only the test's own rows are present. Two helper methods parameterise
 * the formula-text cases, one writing employees directly and one through the exit-feedback lookup,
 * and the prediction-style tests compare stored values with WriteTestUtil.getZiaCalculatedValue
 * for the same inputs.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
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

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The customer and account form ids and field ids, customerForm, accountForm, clearAllFormData,
 * compare, compareRecords and concatenate used below are not declared in this class and are
 * inherited through WriteMeta, so changing them there changes what every test here writes and
 * checks.
 */
public class UpdateBFTest extends WriteMeta
{
	/**
	 * One query manager bound to the CPA_UNITTEST data context serves most reads and writes; the
	 * tests that call QueryManager.getInstance inline ask for the same context, so the two styles
	 * do not send one test's reads and writes to different data contexts.
	 */
	private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(DataContext.CPA_UNITTEST);
	
	/**
	 * Static and set once in init; it fills default values into a record before it is written and
	 * lists the default component ids that every read selects alongside the fields under test.
	 */
	private static WriteTestFormHelper writeHelper;
	
	/**
	 * The employee and exit-feedback form definitions come from CPAWriteApp singletons, and the
	 * ids below are read from them each time a test instance is built, so the forms and their
	 * fields have to be available before any test method runs.
	 */
	private final CPAWriteApp.EmployeeForm employeeForm = CPAWriteApp.EmployeeForm.getInstance();
	
	private final CPAWriteApp.ExitFeedbackForm exitFeedbackForm = CPAWriteApp.ExitFeedbackForm.getInstance();
	
	/**
	 * The ZCForm view of each form is fetched by its id, because fillDefaultValues and
	 * getDefaultFormComponentIds take a ZCForm rather than the CPAWriteApp wrapper.
	 */
	private final ZCForm empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
	
	private final ZCForm exitFeedbackZCForm = (ZCForm) CPAImplUtil.MMB.getForm(exitFeedbackForm.form.getId());
	
	/**
	 * Field ids are cached as Long so they can be passed straight to Record.set, getValue and
	 * FormFieldSet.getInstance; the input fields (name, phone, email, description, image, salary,
	 * tax) are the ones the tests change, and the fields computed from them are what the tests
	 * read back.
	 */
	private final Long empFormId = employeeForm.form.getId();
	
	private final Long empNoFieldId = employeeForm.employeeNo.getId();
	
	private final Long empNameFieldId = employeeForm.employeeName.getId();
	
	private final Long empEmailFieldId = employeeForm.employeeEmail.getId();
	
	private final Long empPhoneNumberFieldId = employeeForm.employeePhoneNumber.getId();
	
	/**
	 * The three contact-info formula fields are each expected to hold the name, phone and email
	 * joined by hyphens; they differ in how long a value they keep, since only the new varchar
	 * field is expected to be cut to CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD
	 * characters.
	 */
	private final Long empContactInfoOldMultilineFFId = employeeForm.employeeContactInfoOldMultilineFF.getId();
	
	private final Long empContactInfoNewVarcharFFId = employeeForm.employeeContactInfoNewVarcharFF.getId();
	
	private final Long empContactInfoNewMultilineFFId = employeeForm.employeeContactInfoNewMultilineFF.getId();
	
	private final Long empDescZiaIPFieldId = employeeForm.employeeDescZiaIP.getId();
	
	private final Long empImageZiaIPFieldId = employeeForm.employeeImageZiaIP.getId();
	
	/**
	 * Check-in and check-out time fields each exist in a plain and an encrypted form; each of the
	 * four is driven through insert, update to null and update to a new time by its own test.
	 */
	private final Long empCheckInTimeFieldId = employeeForm.employeeCheckInTimeField.getId();
	
	private final Long empCheckOutTimeFieldId = employeeForm.employeeCheckoutTimeField.getId();
	
	private final Long empCheckInTimeEncFieldId = employeeForm.employeeCheckInTimeEncryptedField.getId();
	
	private final Long empCheckOutTimeEncFieldId = employeeForm.employeeCheckoutTimeEncryptedField.getId();
	
	private final Long empSalaryZiaIPFieldId = employeeForm.employeeSalaryZiaIP.getId();
	
	private final Long empTaxZiaIpFieldId = employeeForm.employeeTaxZiaIP.getId();
	
	private final Long empTaxZiaPredictionFieldId = employeeForm.employeeTaxZiaPrediction.getId();
	
	private final Long empSavingsZiaPredictionFieldId = employeeForm.employeeSavingsZiaPrediction.getId();
	
	private final Long empImageZiaOCRFieldId = employeeForm.employeeImageZiaOCR.getId();
	
	private final Long empImageZiaObjectDetectionFieldId = employeeForm.employeeImageZiaObjectDetection.getId();
	
	private final Long empDescZiaKeywordExtractionFieldId = employeeForm.employeeDescZiaKeywordExtraction.getId();
	
	private final Long empDescZiaSentimentAnalysisFieldId = employeeForm.employeeDescZiaSentiAnalysis.getId();
	
	private final Long exitFeedbackFormId = exitFeedbackForm.form.getId();
	
	/**
	 * Lookup from an exit-feedback record to an employee record; the related-record tests set it
	 * to an unsaved employee Record and never persist the employees on their own, so the employees
	 * reach the store only through this lookup when the exit-feedback set is persisted.
	 */
	private final Long exitFeedbackEmpNoLookupFieldId = exitFeedbackForm.empNoLookup.getId();
	
	private final Long exitFeedbackReasonFieldId = exitFeedbackForm.reasonForLeaving.getId();
	
	/**
	 * Directory holding the two image files that the OCR and object-detection tests upload; it
	 * sits under the configured root directory, so those tests fail with FileNotFoundException
	 * when the files are not present there.
	 */
	private final String testResourcePath = PropertiesUtil.getRootDir() + File.separator + "cpaunittest"; 
	
	private final String cpaTestImage = "cpa_test_img.png";
	
	private final String frameworkTestImage = "framework_test_img.png";
	
	/**
	 * Each name is sized so that name, hyphen, phone, hyphen, email lands on a set total: the
	 * phone is 13 characters and the email 70, which with the two hyphens adds 85, so this
	 * 164-character name gives 249 characters.
	 */
	private static final String EMP_NAME_RESULTING_IN_LT_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald " + 
			"Bartholomew Edward Theophilus Montague - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand";
	
	/**
	 * This 170-character name plus the 85-character suffix gives exactly 255 characters.
	 */
	private static final String EMP_NAME_RESULTING_IN_ET_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald " + 
			"Bartholomew Theophilus - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew";

	/**
	 * This 186-character name plus the 85-character suffix gives 271 characters, the only one of
	 * the three totals above 255.
	 */
	private static final String EMP_NAME_RESULTING_IN_GT_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald " + 
			"Bartholomew Edward Theophilus Montague - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew";
	
	private static final String EMP_PHONE_NUMBER = "+919876543210";
	
	private static final String EMP_EMAIL = "constantinople.alexander.maximilian.ferdinand.jones.edward@example.com";
	
	/**
	 * Expected formula text is the name, phone and email joined by single hyphens; the LT, ET and
	 * GT values are 249, 255 and 271 characters long.
	 */
	private static final String NON_TRUNCATED_FF_VALUE_LT_255_CHAR = EMP_NAME_RESULTING_IN_LT_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL;
	
	private static final String NON_TRUNCATED_FF_VALUE_ET_255_CHAR = EMP_NAME_RESULTING_IN_ET_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL;
	
	private static final String NON_TRUNCATED_FF_VALUE_GT_255_CHAR = EMP_NAME_RESULTING_IN_GT_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL;
	
	/**
	 * Expected new varchar value for the 271-character text: its prefix of
	 * CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters, computed when the class
	 * loads, so substring throws there and every test in the class fails if that constant were
	 * ever larger than 271.
	 */
	private static final String TRUNCATED_FF_VALUE_GT_255_CHAR = (EMP_NAME_RESULTING_IN_GT_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL)
			.substring(0, CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD.intValue());

	/**
	 * Under JUnit's default per-method lifecycle a fresh instance is built for each test, so the
	 * instance fields above are looked up again before every test method.
	 */
	public UpdateBFTest() throws Exception
	{
		super();
	}
	
	@BeforeAll
	public static void init()
	{
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	/**
	 * Runs before every test so that reads in DB sort order see only what the test writes; several
	 * tests take the first two, three or five rows by position and would pair the wrong records if
	 * rows from earlier runs remained.
	 */
	@BeforeEach
	public void clearDataBeforeTest() throws Exception
	{
		clearAllFormData();
		// A second delete on the employee form, beyond clearAllFormData, removes the employee rows
		// that match an EQUAL criterion with a null value on the inherited employeeNoId field.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(empFormId, new FieldCriteria(FormField.getInstance(employeeNoId), null, BasicFieldOperator.EQUAL));
	}
	
	/**
	 * Clearing again after each test keeps this class's rows out of other test classes that use
	 * the same data context.
	 */
	@AfterEach
	public void clearDataAfterTest() throws Exception
	{
		clearAllFormData();
	}
	
	//Numbers and Single line text fields
	@Test
	public void updateNumberAndSingleLineTest() throws Exception
	{
		// Inserts five customers with ids 1 to 5 and nationality "1" to "5", plus a sixth with
		// neither field set; the update loop then gives 78 to 82 to the first five and 83 to the
		// sixth.
		List<Record> list = new ArrayList<Record>();
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		for (int i = 1; i <= 5; i++) 
		{
			Record cusRecord = Record.getInstance(new FormRecordStore(customerFormId));
			cusRecord.set(customerIdId, Long.valueOf(i));
			cusRecord.set(customerNationalityId, Integer.valueOf(i).toString());
			writeHelper.fillDefaultValues(cusRecord,customerForm);
			wrs0.addRecord(cusRecord);
			list.add(cusRecord);
		}
		Record nullRecord = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(nullRecord,customerForm);
		wrs0.addRecord(nullRecord);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		// The sixth record is appended to the expected list last, matching its position in the
		// insert, so the expected list and the rows read in DB sort order line up one to one.
		list.add(nullRecord);
		List<Record> updatedRecords = new ArrayList<Record>();
		RecordSet wrs1 = RecordSet.getInstance(customerFormId);
		int i = 78;
		Iterator<Record> iter = list.iterator();
		Record record = null;
		// Each record is updated in place and registered on a fresh set; the expected list holds
		// the same objects, so any later change to them also changes what compare expects.
		while (iter.hasNext()) {
			record = iter.next();
			record.set(customerIdId, Long.valueOf(i));
			record.set(customerNationalityId, Integer.valueOf(i).toString());
			i++;
			updatedRecords.add(record);
			wrs1.updateRecord(record);
		}
		// After the loop record still points at the sixth record, so its id and nationality go
		// from 83 back to null before the persist, covering an unset field updated to null.
		record.set(customerIdId, null);
		record.set(customerNationalityId, null);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);  
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.setDBSortOrder(true);
		// concatenate merges the default component ids with the two updated field ids into one
		// list, giving a single FormFieldSet for the read.
		rq2.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),
				customerIdId, customerNationalityId)));
		RecordSet updatedRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		Iterator<Optional<Record>> iterator = updatedRS.getRecords();
		List<Record> persistedRecords = new ArrayList<Record>();
		// Empty Optionals are skipped, so a missing row shortens the persisted list passed to
		// compare instead of throwing here.
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
				record = optionalRecord.get();
				persistedRecords.add(record);
			}
		}
		assertTrue(compare(updatedRecords, persistedRecords,customerForm, 1));
	}

	@Test
	public void updateCompositeFieldTest() throws Exception
	{
		// Three customers start the composite name and address fields from set values, from
		// explicit nulls, and from defaults only.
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
		
		RecordSet wrs1 = RecordSet.getInstance(customerFormId);
		// The upRec names are aliases of rec1 to rec3, not copies, so the update changes the same
		// objects the insert sent and the expected list holds these objects.
		Record upRec1 = rec1;
		Record upRec2 = rec2;
		Record upRec3 = rec3;
		// Record 1 nulls the first name while filling every other name and address part, so only
		// one part of the composite name goes from set to null.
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
		
		upRec2.set(customerFirstNameId, "Dinesh");
		upRec2.set(customerPrefixId, "Mr");
		upRec2.set(customerCityId, "Madurai");
		// Records 2 and 3 get empty strings rather than null for latitude and longitude, while
		// record 1 gets numeric text.
		upRec2.set(customerLatitudeId, "");
		upRec2.set(customerLongitudeId, "");
		
		upRec3.set(customerFirstNameId, "Kumari");
		upRec3.set(customerPrefixId, "Mrs");
		upRec3.set(customerCityId, "Trichy");
		upRec3.set(customerLatitudeId, "");
		upRec3.set(customerLongitudeId, "");
		wrs1.updateRecord(upRec1);
		wrs1.updateRecord(upRec2);
		wrs1.updateRecord(upRec3);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		List<Record> updatedRecords = new ArrayList<Record>();
		updatedRecords.add(upRec1);
		updatedRecords.add(upRec2);
		updatedRecords.add(upRec3);
		List<Record> persistedRecords = new ArrayList<Record>();
		// The read uses DB sort order. The three rows are taken in the order returned and
		// paired with upRec1 to upRec3 by position.
		RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
		rq2.setDBSortOrder(true);
		rq2.addSelectField(FormFieldSet.getInstance(
				concatenate(writeHelper.getDefaultFormComponentIds(customerForm),
				customerIdId,customerFirstNameId
				,customerLastNameId, customerPrefixId, customerAddressFirstLineId
				,customerAddressSecondLineId, customerCityId, customerStateId, customerCountryId
				,customerPostalCodeId, customerLatitudeId, customerLongitudeId)));
		
		RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);
		Iterator<Optional<Record>> iterator = wrs2.getRecords();
		// Each next().get() throws if fewer than three rows come back or a row is empty, which
		// ends the test before compare runs.
		persistedRecords.add(iterator.next().get());
		persistedRecords.add(iterator.next().get());
		persistedRecords.add(iterator.next().get());
		assertTrue(compare(updatedRecords, persistedRecords, customerForm,2));
	}

	@Test
	public void updateFormulaFieldTest() throws Exception
	{
		// Each customer owns one account subform record; the four accounts start with balance and
		// rate, balance only, balance and rate, and neither beyond defaults, so the maturity
		// amount is computed from different input mixes.
		Record cusrec1 = Record.getInstance(new FormRecordStore(customerFormId));
		cusrec1.set(customerIdId, Long.valueOf(1));
		writeHelper.fillDefaultValues(cusrec1, customerForm);
		Record accrec1 = Record.getInstance(new FormRecordStore(accountFormId));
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
		RecordSet wrs = RecordSet.getInstance(customerFormId);
		// Aliases of the inserted customers, not copies; their subform records are updated in
		// place below.
		Record upRec1 = cusrec1;
		Record upRec2 = cusrec2;
		Record upRec3 = cusrec3;
		Record upRec4 = cusrec4;
		// getRelatedRecord returns the account record held under the customer's subform field, and
		// the new values are set on that record.
		Record acc1 = upRec1.getRelatedRecord(customerAccountSubFormId);
		acc1.set(accountBalanceId, Double.valueOf("1000.3"));

		Record acc2 = upRec2.getRelatedRecord(customerAccountSubFormId);
		acc2.set(accountInterestRateId, Double.valueOf("0.9"));
		
		Record acc3 = upRec3.getRelatedRecord(customerAccountSubFormId);
		// A null balance is expected to leave the maturity amount null, which the assertNull below
		// checks.
		acc3.set(accountBalanceId, null);
		
		Record acc4 = upRec4.getRelatedRecord(customerAccountSubFormId);
		acc4.set(accountBalanceId, Double.valueOf("4000"));
		acc4.set(accountInterestRateId, Double.valueOf("0.8"));
		
		// The account records, not their customers, are registered for update on the customer-form
		// set.
		wrs.updateRecord(acc1);
		wrs.updateRecord(acc2);
		wrs.updateRecord(acc3);
		wrs.updateRecord(acc4);

		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		List<Record> updatedRecords = new ArrayList<Record>();
		updatedRecords.add(upRec1);
		updatedRecords.add(upRec2);
		updatedRecords.add(upRec3);
		updatedRecords.add(upRec4);
		List<Record> persistedRecords = new ArrayList<Record>();
		RecordQuery rqQuery = RecordQuery.getInstance(customerFormId);
		rqQuery.setDBSortOrder(true);
		rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		rqQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId),
				concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId, accountBalanceId, accountInterestRateId, accountMaturityAmountId
				)));	
		
		RecordSet persistedSet = QUERY_MANAGER.getRecordSet(rqQuery);
		Iterator<Optional<Record>> iterator = persistedSet.getRecords();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				persistedRecords.add(record);
			}
		}
		
		// The maturity amount is held as a Double, so the expected values are Doubles too.
		assertEquals(acc1.getValue(accountMaturityAmountId), Double.valueOf("3300.9900"), "formula for account1 +:+" + acc1.getValue(accountMaturityAmountId).getClass());
		assertEquals(Double.valueOf("80.3700"), acc2.getValue(accountMaturityAmountId), "formula for account2 :");
		assertNull(acc3.getValue(accountMaturityAmountId), "formula for account3 :");
		assertEquals(acc4.getValue(accountMaturityAmountId), Double.valueOf("3200.0000"), "formula for account4 :");
		// compare then checks the stored rows, read with the subform relationship path and the
		// auto number, balance, rate and maturity amount, against the customers holding those
		// accounts.
		assertTrue(compare(updatedRecords, persistedRecords, customerForm,3),"seems like formula fields not UPDATED: ");
	}
	
	@Test
	public void updateOldMultilineFFTest() throws Exception
	{
		// Adding records
		RecordStore empFormRecordStore = new FormRecordStore(empFormId);
		// Seven employees start with different mixes of the short name, the long name, another
		// phone and another email; each update below changes only the fields that differ, so every
		// record ends with the 186-character name, EMP_PHONE_NUMBER and EMP_EMAIL and the same
		// 271-character expected formula text.
		RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);
		Record empRecord1 = Record.getInstance(empFormRecordStore);
		empRecord1.set(empNameFieldId, "Name");
		empRecord1.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRecord1.set(empEmailFieldId, EMP_EMAIL);
		writeHelper.fillDefaultValues(empRecord1, empZCForm);
		recordSet.addRecord(empRecord1);
		
		Record empRecord2 = Record.getInstance(empFormRecordStore);
		empRecord2.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRecord2.set(empPhoneNumberFieldId, "+919123456780");
		empRecord2.set(empEmailFieldId, EMP_EMAIL);
		writeHelper.fillDefaultValues(empRecord2, empZCForm);
		recordSet.addRecord(empRecord2);
		
		Record empRecord3 = Record.getInstance(empFormRecordStore);
		empRecord3.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRecord3.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRecord3.set(empEmailFieldId, "test@example.com");
		writeHelper.fillDefaultValues(empRecord3, empZCForm);
		recordSet.addRecord(empRecord3);
		
		Record empRecord4 = Record.getInstance(empFormRecordStore);
		empRecord4.set(empNameFieldId, "Name");
		// This phone literal equals EMP_PHONE_NUMBER, so record 4 needs only its name and email
		// changed.
		empRecord4.set(empPhoneNumberFieldId, "+919876543210");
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
		
		// The seventh record has none of the three inputs set at insert, so its formula is first
		// computed from unset values and only reaches the full text on update.
		Record nullRecord = Record.getInstance(empFormRecordStore);
		writeHelper.fillDefaultValues(nullRecord, empZCForm);
		recordSet.addRecord(nullRecord);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		List<Record> updatedEmpRecords = new ArrayList<>();
		// A new set is used for the update round, and the Record objects from the insert are
		// registered on it with updateRecord.
		recordSet = RecordSet.getInstance(empFormRecordStore);
		
		empRecord1.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		recordSet.updateRecord(empRecord1);
		updatedEmpRecords.add(empRecord1);
		
		empRecord2.set(empPhoneNumberFieldId, "+919876543210");
		recordSet.updateRecord(empRecord2);
		updatedEmpRecords.add(empRecord2);
		
		empRecord3.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(empRecord3);
		updatedEmpRecords.add(empRecord3);
		
		empRecord4.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRecord4.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(empRecord4);
		updatedEmpRecords.add(empRecord4);
		
		empRecord5.set(empPhoneNumberFieldId, "+919876543210");
		empRecord5.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(empRecord5);
		updatedEmpRecords.add(empRecord5);
		
		empRecord6.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRecord6.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRecord6.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(empRecord6);
		updatedEmpRecords.add(empRecord6);
		
		nullRecord.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		nullRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		nullRecord.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(nullRecord);
		updatedEmpRecords.add(nullRecord);
		
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		// The in-memory records are checked before any read, so a failure here means the persist
		// did not put the recomputed value into the Record objects, apart from what was stored.
		for(Record empRecord: updatedEmpRecords)
		{
			assertEquals(NON_TRUNCATED_FF_VALUE_GT_255_CHAR, empRecord.getValue(empContactInfoOldMultilineFFId), "Old Multiline Formula Field Value Mismatch");
		}
		
		//Read and compares
		List<Record> persistedRecords = new ArrayList<>();
		RecordQuery readQuery = new RecordQuery(empFormRecordStore);
		readQuery.setDBSortOrder(true);
		// Only the formula field is selected, which is enough because compareRecords compares just
		// that field id.
		readQuery.addSelectField(FormFieldSet.getInstance(empContactInfoOldMultilineFFId));
		
		RecordSet updatedRS = QUERY_MANAGER.getRecordSet(readQuery);
		Iterator<Optional<Record>> iterator = updatedRS.getRecords();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			optionalRecord.ifPresent(persistedRecords::add);
		}
		assertTrue(compareRecords(updatedEmpRecords, persistedRecords, empContactInfoOldMultilineFFId), "Record values mismatch"); 
	}	
	
	/**
	 * Shared body for the new multiline and new varchar tests: inserts one employee named "Name",
	 * updates the name to empName and returns whether the stored formula value matches the
	 * in-memory one. The in-memory value is asserted against expectedFormulaFieldValue first, so a
	 * wrong computation throws an AssertionError inside this method rather than returning false.
	 */
	public boolean updateFormulaCharField(Long formulaFieldId, String empName, String expectedFormulaFieldValue) throws Exception
	{	
		// Adding records
		RecordStore empFormRecordStore = new FormRecordStore(empFormId);
		RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);
		Record empRecord = Record.getInstance(empFormRecordStore);
		empRecord.set(empNameFieldId, "Name");
		empRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRecord.set(empEmailFieldId, EMP_EMAIL);
		writeHelper.fillDefaultValues(empRecord, empZCForm);
		recordSet.addRecord(empRecord);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		List<Record> updatedEmpRecords = new ArrayList<>();
		recordSet = RecordSet.getInstance(empFormRecordStore);
		empRecord.set(empNameFieldId, empName);
		recordSet.updateRecord(empRecord);
		updatedEmpRecords.add(empRecord);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		// The label only names the field type in the failure message; any id other than the old
		// multiline and new varchar ids is reported as New Multiline.
		String formulaFieldType = empContactInfoOldMultilineFFId.equals(formulaFieldId) ? "Old Multiline" : (
				(empContactInfoNewVarcharFFId.equals(formulaFieldId) ? "New Varchar" : "New Multiline"));
		
		// Comparison operation for updated Formula Field value
		assertEquals(expectedFormulaFieldValue, empRecord.getValue(formulaFieldId), formulaFieldType + " Formula Field Value Mismatch");
		
		//Read and compares
		RecordQuery readQuery = new RecordQuery(empFormRecordStore);
		readQuery.setDBSortOrder(true);
		readQuery.addSelectField(FormFieldSet.getInstance(formulaFieldId));
		
		List<Record> persistedRecords = new ArrayList<>();
		RecordSet updatedRS = QUERY_MANAGER.getRecordSet(readQuery);
		Iterator<Optional<Record>> iterator = updatedRS.getRecords();
		// Only the first row is read; the method inserts a single employee after the per-test
		// clear, so that row is the one just updated, and an empty result leaves the persisted
		// list empty for compareRecords.
		if(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			optionalRecord.ifPresent(persistedRecords::add);
		}
		return compareRecords(updatedEmpRecords, persistedRecords, formulaFieldId);
	}
	
	@Test
	public void updateNewMultilineFFTest() throws Exception
	{
		// The new multiline field is expected to keep the full 271-character text.
		assertTrue(updateFormulaCharField(empContactInfoNewMultilineFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR), "Record values mismatch"); 		
	}
	
	@Test
	public void updateNewVarcharFFLT255CharTest() throws Exception
	{
		// 249 characters is expected to be stored whole in the new varchar field.
		assertTrue(updateFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_LT_255_CHAR, NON_TRUNCATED_FF_VALUE_LT_255_CHAR), "Record values mismatch"); 		
	}
	
	@Test
	public void updateNewVarcharFFET255CharTest() throws Exception
	{
		// The 255-character total is expected to be stored whole as well.
		assertTrue(updateFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_ET_255_CHAR, NON_TRUNCATED_FF_VALUE_ET_255_CHAR), "Record values mismatch"); 		
	}
	
	@Test
	public void updateNewVarcharFFGT255CharTest() throws Exception
	{
		// The 271-character total is expected to be cut to TRUNCATED_FF_VALUE_GT_255_CHAR, both in
		// memory and in the stored row.
		assertTrue(updateFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR, TRUNCATED_FF_VALUE_GT_255_CHAR), "Record values mismatch"); 		
	}
	
	//Related RS - Update Formula Field values LINE
	@Test
	public void updateRelatedOldMultilineFFTest() throws Exception
	{
		// Adding records
		RecordStore empFormRecordStore = new FormRecordStore(empFormId);
		RecordStore exitFeedbackFormRecordStore = new FormRecordStore(exitFeedbackFormId);
		// The set holds only exit-feedback records; each is given its own unsaved employee through
		// the lookup, repeating the seven input mixes of the direct test above.
		RecordSet recordSet = RecordSet.getInstance(exitFeedbackFormRecordStore);
		
		Record empRecord1 = Record.getInstance(empFormRecordStore);
		empRecord1.set(empNameFieldId, "Name");
		empRecord1.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRecord1.set(empEmailFieldId, EMP_EMAIL);
		writeHelper.fillDefaultValues(empRecord1, empZCForm);
		
		Record exitFeedbackRecord1 = Record.getInstance(exitFeedbackFormRecordStore);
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
		empRecord4.set(empPhoneNumberFieldId, "+919876543210");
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
		exitFeedbackRecord7.set(exitFeedbackEmpNoLookupFieldId, nullRecord);
		exitFeedbackRecord7.set(exitFeedbackReasonFieldId, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord7, exitFeedbackZCForm);
		
		recordSet.addRecord(exitFeedbackRecord7);
		
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		// The update set is again on the exit-feedback form, but the records registered on it are
		// the employees reached through the lookup, so the employee update travels through the
		// related record.
		recordSet = RecordSet.getInstance(exitFeedbackFormRecordStore);
		
		List<Record> updatedEmpRecords = new ArrayList<>();
		// getRelatedRecord gives the employee Record behind the lookup, and the change is made on
		// it before it is registered.
		Record empRelatedRecord = exitFeedbackRecord1.getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
		empRelatedRecord.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);
		
		empRelatedRecord = exitFeedbackRecord2.getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
		empRelatedRecord.set(empPhoneNumberFieldId, "+919876543210");
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);
		
		empRelatedRecord = exitFeedbackRecord3.getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
		empRelatedRecord.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);
		
		empRelatedRecord = exitFeedbackRecord4.getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
		empRelatedRecord.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRelatedRecord.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);
		
		empRelatedRecord = exitFeedbackRecord5.getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
		// EMP_PHONE_NUMBER equals the phone record 5 was inserted with, so only its email actually
		// changes here.
		empRelatedRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRelatedRecord.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);
		
		empRelatedRecord = exitFeedbackRecord6.getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
		empRelatedRecord.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRelatedRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRelatedRecord.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);
		
		empRelatedRecord = exitFeedbackRecord7.getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
		empRelatedRecord.set(empNameFieldId, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRelatedRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
		empRelatedRecord.set(empEmailFieldId, EMP_EMAIL);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);
		QUERY_MANAGER.persistRecordSet(recordSet);
		// The in-memory related employees are checked before the read, as in the direct test.
		for(Record empRecord: updatedEmpRecords)
		{
			assertEquals(NON_TRUNCATED_FF_VALUE_GT_255_CHAR, empRecord.getValue(empContactInfoOldMultilineFFId), "Old Multiline Formula Field Value Mismatch");
		}
		
		//Read and compares
		RecordQuery readQuery = new RecordQuery(exitFeedbackFormRecordStore);
		readQuery.setDBSortOrder(true);
		// The select goes through the lookup's relationship path, so each exit-feedback row
		// carries its employee's old multiline formula value.
		readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(exitFeedbackEmpNoLookupFieldId), empContactInfoOldMultilineFFId));
		
		RecordSet updatedRS = QUERY_MANAGER.getRecordSet(readQuery);
		Iterator<Optional<Record>> iterator = updatedRS.getRecords();
		// Seven exit-feedback rows were inserted, one per employee case, so any other count fails
		// before the values are checked.
		if(updatedRS.size() != 7)
		{
			fail("Records missing, record count should have been 7");
		}
		// Every row must carry the full text on its related employee, and an empty Optional fails
		// at once instead of being skipped as in the direct test.
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
				empRelatedRecord = optionalRecord.get().getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
				assertEquals(NON_TRUNCATED_FF_VALUE_GT_255_CHAR, empRelatedRecord.getValue(empContactInfoOldMultilineFFId), "Old Multiline Formula Field Value Mismatch");
			}
			else
			{
				fail("Record Not found");
			}
		}
	}	
	
	/**
	 * Related-record form of updateFormulaCharField: one exit-feedback record with a new employee
	 * attached through the lookup, the employee name updated through the related record, then the
	 * formula value asserted in memory and on the row read back through the relationship path.
	 * Unlike the direct variant it returns nothing and fails by itself, including when no row or
	 * an empty row comes back.
	 */
	public void updateRelatedFormulaCharField(Long formulaFieldId, String empName, String expectedFormulaFieldValue) throws Exception
	{	
		// Adding records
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
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		recordSet = RecordSet.getInstance(exitFeedbackFormRecordStore);
		Record empRelatedRecord = exitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
		empRelatedRecord.set(empNameFieldId, empName);
		
		recordSet.updateRecord(empRelatedRecord);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		// Same labelling as the direct helper; only the failure messages use it.
		String formulaFieldType = empContactInfoOldMultilineFFId.equals(formulaFieldId) ? "Old Multiline" : (
				(empContactInfoNewVarcharFFId.equals(formulaFieldId) ? "New Varchar" : "New Multiline"));
		
		// Comparison operation for updated Formula Field value
		assertEquals(expectedFormulaFieldValue, empRelatedRecord.getValue(formulaFieldId), formulaFieldType + " Formula Field Value Mismatch");
		
		//Read and compares
		RecordQuery readQuery = new RecordQuery(exitFeedbackFormRecordStore);
		readQuery.setDBSortOrder(true);
		readQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(exitFeedbackEmpNoLookupFieldId), formulaFieldId));
		
		RecordSet updatedRS = QUERY_MANAGER.getRecordSet(readQuery);
		Iterator<Optional<Record>> iterator = updatedRS.getRecords();
		if(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
				empRelatedRecord = optionalRecord.get().getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
				assertEquals(expectedFormulaFieldValue, empRelatedRecord.getValue(formulaFieldId), formulaFieldType + " Formula Field Value Mismatch");
			}
			else
			{
				fail("Record Not found");
			}
		}
		else
		{
			fail("Record Not found");
		}
	}
	
	@Test
	public void updateRelatedNewMultilineFFTest() throws Exception
	{
		// Full 271-character text is expected through the related record as well.
		updateRelatedFormulaCharField(empContactInfoNewMultilineFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR); 		
	}
	
	@Test
	public void updateRelatedNewVarcharFFLT255CharTest() throws Exception
	{
		// 249 characters is expected whole through the related record.
		updateRelatedFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_LT_255_CHAR, NON_TRUNCATED_FF_VALUE_LT_255_CHAR); 		
	}
	
	@Test
	public void updateRelatedNewVarcharFFET255CharTest() throws Exception
	{
		// 255 characters is expected whole through the related record.
		updateRelatedFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_ET_255_CHAR, NON_TRUNCATED_FF_VALUE_ET_255_CHAR); 		
	}
	
	@Test
	public void updateRelatedNewVarcharFFGT255CharTest() throws Exception
	{
		// 271 characters is expected cut to the truncated value through the related record.
		updateRelatedFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR, TRUNCATED_FF_VALUE_GT_255_CHAR); 		
	}
	
	@Test
	public void updateZiaPredictionFieldTest() throws Exception
	{
		// Both employees are inserted with other salaries and then updated to these, so the stored
		// tax prediction has to follow the updated salaries, not the inserted ones.
		Double salary1 = Double.valueOf(150000.00);
		Double salary2 = Double.valueOf(250000.00);
			
		Record empRec1 = Record.getInstance(new FormRecordStore(empFormId));
		empRec1.set(empNoFieldId, Long.valueOf(1));
		empRec1.set(empSalaryZiaIPFieldId, Double.valueOf(500000.00));
		writeHelper.fillDefaultValues(empRec1, empZCForm);
		
		Record empRec2 = Record.getInstance(new FormRecordStore(empFormId));
		empRec2.set(empNoFieldId, Long.valueOf(1));
		empRec2.set(empSalaryZiaIPFieldId, Double.valueOf(1000000.00));
		writeHelper.fillDefaultValues(empRec2, empZCForm);
		
		RecordSet cusRecordSet = RecordSet.getInstance(empFormId);
		cusRecordSet.addRecord(empRec1);
		cusRecordSet.addRecord(empRec2);
		QUERY_MANAGER.persistRecordSet(cusRecordSet);
		
		RecordSet wrs = RecordSet.getInstance(empFormId);
		
		// The inserted Record objects are changed in place and registered on a fresh set.
		empRec1.set(empSalaryZiaIPFieldId, salary1);
		empRec2.set(empSalaryZiaIPFieldId, salary2);
		
		wrs.updateRecord(empRec1);
		wrs.updateRecord(empRec2);
		QUERY_MANAGER.persistRecordSet(wrs);
		
		RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
		rqQuery.setDBSortOrder(true);
		// Only empNo and the tax prediction are read beyond the defaults, since the expected
		// values are computed from salary1 and salary2 held locally.
		rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
				empNoFieldId, empTaxZiaPredictionFieldId)));
		RecordSet persistedSet = QUERY_MANAGER.getRecordSet(rqQuery);
		Iterator<Optional<Record>> iterator = persistedSet.getRecords();
		Record persistedRec1 = iterator.next().get();
		Record persistedRec2 = iterator.next().get();
		
		// The expected value comes from WriteTestUtil.getZiaCalculatedValue with an input map
		// keyed by the input field's link name; the map is cleared and refilled for the second
		// record so no key carries over.
		Map<String, Object> inputs = new HashMap<>();
		inputs.put(employeeForm.employeeSalaryZiaIP.getLinkName(), salary1);
		Object output1 = WriteTestUtil.getZiaCalculatedValue(empTaxZiaPredictionFieldId, inputs);
		
		inputs.clear();
		inputs.put(employeeForm.employeeSalaryZiaIP.getLinkName(), salary2);
		Object output2 = WriteTestUtil.getZiaCalculatedValue(empTaxZiaPredictionFieldId, inputs);
		
		// Rows are paired by DB sort order, the first with salary1 and the second with salary2,
		// matching the order the two records were inserted.
		assertEquals(output1, persistedRec1.getValue(empTaxZiaPredictionFieldId), "zia for emp1");
		assertEquals(output2, persistedRec2.getValue(empTaxZiaPredictionFieldId), "zia for emp2");
	}	
	
	@Test
	public void updateZiaKeywordExtractionFieldTest() throws Exception
	{
		String desc1 ="This is about employee. Employee has experience as application tester";
		// An empty description checks the computation on empty input; unlike the sentiment and OCR
		// tests, its expected value is compared as returned, with no mapping of an empty string to
		// null.
		String desc2 =""; //empty
		
		Record empRec1 = Record.getInstance(new FormRecordStore(empFormId));
		empRec1.set(empNoFieldId, Long.valueOf(1));
		empRec1.set(empDescZiaIPFieldId, "This is about employee. Employee has experience as content writer");
		writeHelper.fillDefaultValues(empRec1, empZCForm);
		
		Record empRec2 = Record.getInstance(new FormRecordStore(empFormId));
		empRec2.set(empNoFieldId, Long.valueOf(1));
		empRec2.set(empDescZiaIPFieldId, "This is about employee. Employee has experience as front end developer");
		writeHelper.fillDefaultValues(empRec2, empZCForm);
		
		RecordSet cusRecordSet = RecordSet.getInstance(empFormId);
		cusRecordSet.addRecord(empRec1);
		cusRecordSet.addRecord(empRec2);
		QUERY_MANAGER.persistRecordSet(cusRecordSet);
		
		RecordSet wrs = RecordSet.getInstance(empFormId);
		// The descriptions inserted above are replaced, so both stored keyword values have to come
		// from desc1 and desc2.
		empRec1.set(empDescZiaIPFieldId, desc1);
		empRec2.set(empDescZiaIPFieldId, desc2);
		
		wrs.updateRecord(empRec1);
		wrs.updateRecord(empRec2);
		QUERY_MANAGER.persistRecordSet(wrs);
		
		RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
		rqQuery.setDBSortOrder(true);
		rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
				empNoFieldId, empDescZiaKeywordExtractionFieldId)));
		RecordSet persistedSet =  QUERY_MANAGER.getRecordSet(rqQuery);
		Iterator<Optional<Record>> iterator = persistedSet.getRecords();
		Record persistedRec1 = iterator.next().get();
		Record persistedRec2 = iterator.next().get();
		
		Map<String, Object> inputs = new HashMap<>();
		inputs.put(employeeForm.employeeDescZiaIP.getLinkName(), desc1);
		Object output1 = WriteTestUtil.getZiaCalculatedValue(empDescZiaKeywordExtractionFieldId, inputs);
		
		inputs.clear();
		inputs.put(employeeForm.employeeDescZiaIP.getLinkName(), desc2);
		Object output2 = WriteTestUtil.getZiaCalculatedValue(empDescZiaKeywordExtractionFieldId, inputs);
		
		assertEquals(output1, persistedRec1.getValue(empDescZiaKeywordExtractionFieldId), "zia for emp1");
		assertEquals(output2, persistedRec2.getValue(empDescZiaKeywordExtractionFieldId), "zia for emp2");
	}
	
	@Test
	public void updateZiaSentimentAnalysisFieldTest() throws Exception
	{
		String desc1 ="This is about employee. Employee has experience as application tester";
		String desc2 ="This is about employee. Employee has experience as digital marketer";
		
		Record empRec1 = Record.getInstance(new FormRecordStore(empFormId));
		empRec1.set(empNoFieldId, Long.valueOf(1));
		empRec1.set(empDescZiaIPFieldId, "This is about employee. Employee has experience as content writer");
		writeHelper.fillDefaultValues(empRec1, empZCForm);
		
		Record empRec2 = Record.getInstance(new FormRecordStore(empFormId));
		empRec2.set(empNoFieldId, Long.valueOf(1));
		empRec2.set(empDescZiaIPFieldId, "This is about employee. Employee has experience as front end developer");
		writeHelper.fillDefaultValues(empRec2, empZCForm);
		
		RecordSet cusRecordSet = RecordSet.getInstance(empFormId);
		cusRecordSet.addRecord(empRec1);
		cusRecordSet.addRecord(empRec2);
		QUERY_MANAGER.persistRecordSet(cusRecordSet);
		
		RecordSet wrs = RecordSet.getInstance(empFormId);
		empRec1.set(empDescZiaIPFieldId, desc1);
		empRec2.set(empDescZiaIPFieldId, desc2);
		
		wrs.updateRecord(empRec1);
		wrs.updateRecord(empRec2);
		QUERY_MANAGER.persistRecordSet(wrs);
		
		RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
		rqQuery.setDBSortOrder(true);
		rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
				empNoFieldId, empDescZiaSentimentAnalysisFieldId)));
		RecordSet persistedSet = QUERY_MANAGER.getRecordSet(rqQuery);
		Iterator<Optional<Record>> iterator = persistedSet.getRecords();
		Record persistedRec1 = iterator.next().get();
		Record persistedRec2 = iterator.next().get();
		
		Map<String, Object> inputs = new HashMap<>();
		inputs.put(employeeForm.employeeDescZiaIP.getLinkName(), desc1);
		Object output1 = WriteTestUtil.getZiaCalculatedValue(empDescZiaSentimentAnalysisFieldId, inputs);
		// An empty string from the helper is turned into null, so an empty result is expected to
		// read back as null; the helper must return a non-null value here or equals throws.
		output1 = output1.equals("") ? null : output1;
		
		inputs.clear();
		inputs.put(employeeForm.employeeDescZiaIP.getLinkName(), desc2);
		Object output2 = WriteTestUtil.getZiaCalculatedValue(empDescZiaSentimentAnalysisFieldId, inputs);
		output2 = output2.equals("") ? null : output2;
		
		assertEquals(output1, persistedRec1.getValue(empDescZiaSentimentAnalysisFieldId), "zia for emp1");
		assertEquals(output2, persistedRec2.getValue(empDescZiaSentimentAnalysisFieldId), "zia for emp2");
	}
	
	@Test
	public void updateZiaOCRFieldTest() throws Exception
	{
		FileInputStream fileInputStream = null;
		BufferedInputStream inputStream = null;
		
		try
		{
			// Each image is uploaded to storage under the space id with WriteStreamtoEncryptedZFS,
			// and the field refers to it by an img tag whose src ends in the file name.
			fileInputStream = new FileInputStream(testResourcePath + File.separator + cpaTestImage);
			inputStream = new BufferedInputStream(fileInputStream);
			AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream, cpaTestImage);
			String imgFieldValue1 = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + cpaTestImage + "\" border = \"0\"></img>";
			
			// Closing the buffered stream also closes the FileInputStream under it, so the first
			// pair is released before both variables are pointed at the second file.
			inputStream.close();
			fileInputStream = new FileInputStream(testResourcePath + File.separator + frameworkTestImage);
			inputStream = new BufferedInputStream(fileInputStream);
			AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream, frameworkTestImage);
			String imgFieldValue2 = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + frameworkTestImage + "\" border = \"0\"></img>";
			
			Record empRec1 = Record.getInstance(new FormRecordStore(empFormId));
			empRec1.set(empNoFieldId, Long.valueOf(1));
			empRec1.set(empImageZiaIPFieldId, imgFieldValue1);
			writeHelper.fillDefaultValues(empRec1, empZCForm);
			
			Record empRec2 = Record.getInstance(new FormRecordStore(empFormId));
			empRec2.set(empNoFieldId, Long.valueOf(1));
			empRec2.set(empImageZiaIPFieldId, imgFieldValue2);
			writeHelper.fillDefaultValues(empRec2, empZCForm);
			
			RecordSet cusRecordSet = RecordSet.getInstance(empFormId);
			cusRecordSet.addRecord(empRec1);
			cusRecordSet.addRecord(empRec2);
			QUERY_MANAGER.persistRecordSet(cusRecordSet);
			
			RecordSet wrs = RecordSet.getInstance(empFormId);
			// The update swaps the images, so record 1 is expected to hold the result for the
			// second image and record 2 for the first, which is why output1 is computed from
			// imgFieldValue2.
			empRec1.set(empImageZiaIPFieldId, imgFieldValue2);
			empRec2.set(empImageZiaIPFieldId, imgFieldValue1);
			
			wrs.updateRecord(empRec1);
			wrs.updateRecord(empRec2);
			QUERY_MANAGER.persistRecordSet(wrs);
			
			RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
			rqQuery.setDBSortOrder(true);
			rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
					empNoFieldId, empImageZiaOCRFieldId)));
			RecordSet persistedSet = QUERY_MANAGER.getRecordSet(rqQuery);
			Iterator<Optional<Record>> iterator = persistedSet.getRecords();
			Record persistedRec1 = iterator.next().get();
			Record persistedRec2 = iterator.next().get();
			
			Map<String, Object> inputs = new HashMap<>();
			inputs.put(employeeForm.employeeImageZiaIP.getLinkName(), imgFieldValue2);
			Object output1 = WriteTestUtil.getZiaCalculatedValue(empImageZiaOCRFieldId, inputs);
			
			inputs.clear();
			// The empty-to-null mapping for output1 runs after the map is cleared, which does not
			// matter since output1 is already computed.
			output1 = output1.equals("") ? null : output1;
			inputs.put(employeeForm.employeeImageZiaIP.getLinkName(), imgFieldValue1);
			Object output2 = WriteTestUtil.getZiaCalculatedValue(empImageZiaOCRFieldId, inputs);
			output2 = output2.equals("") ? null : output2;
			
			assertEquals(output1, persistedRec1.getValue(empImageZiaOCRFieldId), "zia for emp1");
			assertEquals(output2, persistedRec2.getValue(empImageZiaOCRFieldId), "zia for emp2");
		}
		finally
		{
			// The finally block closes whichever pair was opened last; the first pair was already
			// closed inside the try unless the first upload threw.
			if(inputStream != null)
			{
				inputStream.close();
			}
			if(fileInputStream != null)
			{
				fileInputStream.close();
			}
		}
	}	
	
	@Test
	public void updateZiaObjectDetectionFieldTest() throws Exception
	{
		FileInputStream fileInputStream = null;
		BufferedInputStream inputStream = null;
		
		try
		{
			fileInputStream = new FileInputStream(testResourcePath + File.separator + cpaTestImage);
			inputStream = new BufferedInputStream(fileInputStream);
			// Same upload and img tag scheme as the OCR test, with the same two files.
			AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream, cpaTestImage);
			String imgFieldValue1 = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + cpaTestImage + "\" border = \"0\"></img>";
			
			inputStream.close();
			fileInputStream = new FileInputStream(testResourcePath + File.separator + frameworkTestImage);
			inputStream = new BufferedInputStream(fileInputStream);
			AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream, frameworkTestImage);
			String imgFieldValue2 = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + frameworkTestImage + "\" border = \"0\"></img>";
			
			Record empRec1 = Record.getInstance(new FormRecordStore(empFormId));
			empRec1.set(empNoFieldId, Long.valueOf(1));
			empRec1.set(empImageZiaIPFieldId, imgFieldValue1);
			writeHelper.fillDefaultValues(empRec1, empZCForm);
			
			Record empRec2 = Record.getInstance(new FormRecordStore(empFormId));
			empRec2.set(empNoFieldId, Long.valueOf(1));
			empRec2.set(empImageZiaIPFieldId, imgFieldValue2);
			writeHelper.fillDefaultValues(empRec2, empZCForm);
			
			RecordSet cusRecordSet = RecordSet.getInstance(empFormId);
			cusRecordSet.addRecord(empRec1);
			cusRecordSet.addRecord(empRec2);
			QUERY_MANAGER.persistRecordSet(cusRecordSet);
			
			RecordSet wrs = RecordSet.getInstance(empFormId);
			// Images are swapped on update as in the OCR test, so expected output1 again comes
			// from the second image.
			empRec1.set(empImageZiaIPFieldId, imgFieldValue2);
			empRec2.set(empImageZiaIPFieldId, imgFieldValue1);
			
			wrs.updateRecord(empRec1);
			wrs.updateRecord(empRec2);
			QUERY_MANAGER.persistRecordSet(wrs);
			
			RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
			rqQuery.setDBSortOrder(true);
			rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
					empNoFieldId, empImageZiaObjectDetectionFieldId)));
			
			RecordSet persistedSet = QUERY_MANAGER.getRecordSet(rqQuery);
			Iterator<Optional<Record>> iterator = persistedSet.getRecords();
			Record persistedRec1 = iterator.next().get();
			Record persistedRec2 = iterator.next().get();
			
			Map<String, Object> inputs = new HashMap<>();
			inputs.put(employeeForm.employeeImageZiaIP.getLinkName(), imgFieldValue2);
			Object output1 = WriteTestUtil.getZiaCalculatedValue(empImageZiaObjectDetectionFieldId, inputs);
			
			inputs.clear();
			inputs.put(employeeForm.employeeImageZiaIP.getLinkName(), imgFieldValue1);
			Object output2 = WriteTestUtil.getZiaCalculatedValue(empImageZiaObjectDetectionFieldId, inputs);
			
			// Unlike OCR, object-detection results are compared as returned, without mapping an
			// empty string to null.
			assertEquals(output1, persistedRec1.getValue(empImageZiaObjectDetectionFieldId), "zia for emp1");
			assertEquals(output2, persistedRec2.getValue(empImageZiaObjectDetectionFieldId), "zia for emp2");
		}
		finally
		{
			if(inputStream != null)
			{
				inputStream.close();
			}
			if(fileInputStream != null)
			{
				fileInputStream.close();
			}
		}
	}
	
	/**
	 * updating one operand field but  other is not updating currently,still predicted will have changes
	 */
	@Test
	public void updateZiaFieldUnselectedOperandFieldTest() throws Exception
	{
		Double salary1 = Double.valueOf(150000.00);
		Double salary2 = Double.valueOf(250000.00);
			
		Record empRec1 = Record.getInstance(new FormRecordStore(empFormId));
		empRec1.set(empNoFieldId, Long.valueOf(1));
		// Both salary and tax are set at insert; only salary changes later, and tax keeps 500 and
		// 1000.
		empRec1.set(empSalaryZiaIPFieldId, Double.valueOf(500000.00));
		empRec1.set(empTaxZiaIpFieldId, Double.valueOf(500.00));
		writeHelper.fillDefaultValues(empRec1, empZCForm);
		
		Record empRec2 = Record.getInstance(new FormRecordStore(empFormId));
		empRec2.set(empNoFieldId, Long.valueOf(1));
		empRec2.set(empSalaryZiaIPFieldId, Double.valueOf(1000000.00));
		empRec2.set(empTaxZiaIpFieldId, Double.valueOf(1000.00));
		writeHelper.fillDefaultValues(empRec2, empZCForm);
		
		RecordSet cusRecordSet = RecordSet.getInstance(empFormId);
		cusRecordSet.addRecord(empRec1);
		cusRecordSet.addRecord(empRec2);
		QUERY_MANAGER.persistRecordSet(cusRecordSet);
		
		// The read selects salary and the savings prediction but not tax, and the Records it
		// returns are then updated and persisted through that same set, so tax is never loaded
		// into the objects written back.
		RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
		rqQuery.setDBSortOrder(true);
		rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
				empSalaryZiaIPFieldId, empSavingsZiaPredictionFieldId)));
		
		RecordSet wrs = QUERY_MANAGER.getRecordSet(rqQuery);
		Iterator<Optional<Record>> iterator = wrs.getRecords();
		empRec1 = iterator.next().get();
		empRec2 = iterator.next().get();
		
		empRec1.set(empSalaryZiaIPFieldId, salary1);
		empRec2.set(empSalaryZiaIPFieldId, salary2);
		
		wrs.updateRecord(empRec1);
		wrs.updateRecord(empRec2);
		QUERY_MANAGER.persistRecordSet(wrs);
		
		// The same query object is run again to read the stored values after the update.
		RecordSet persistedSet = QUERY_MANAGER.getRecordSet(rqQuery);
		iterator = persistedSet.getRecords();
		Record persistedRec1 = iterator.next().get();
		Record persistedRec2 = iterator.next().get();
		
		Map<String, Object> inputs = new HashMap<>();
		inputs.put(employeeForm.employeeSalaryZiaIP.getLinkName(), salary1);
		inputs.put(employeeForm.employeeTaxZiaIP.getLinkName(), Double.valueOf(500.00));
		Object output1 = WriteTestUtil.getZiaCalculatedValue(empSavingsZiaPredictionFieldId, inputs);
		
		inputs.clear();
		inputs.put(employeeForm.employeeSalaryZiaIP.getLinkName(), salary2);
		inputs.put(employeeForm.employeeTaxZiaIP.getLinkName(), Double.valueOf(1000.00));
		Object output2 = WriteTestUtil.getZiaCalculatedValue(empSavingsZiaPredictionFieldId, inputs);
		
		// Expected values pair the new salaries with the original taxes of 500 and 1000, so the
		// prediction has to be computed with the stored tax even though it was not in the updated
		// Records.
		assertEquals(output1, persistedRec1.getValue(empSavingsZiaPredictionFieldId), "zia for emp1");
		assertEquals(output2, persistedRec2.getValue(empSavingsZiaPredictionFieldId), "zia for emp2");
	}
	
	@Test
	public void updateZiaFieldSameInputValuesTest() throws Exception
	{
		try
		{
			Record empRec1 = Record.getInstance(new FormRecordStore(empFormId));
			empRec1.set(empNoFieldId, Long.valueOf(1));
			empRec1.set(empSalaryZiaIPFieldId, Double.valueOf(500000.00));
			empRec1.set(empTaxZiaIpFieldId, Double.valueOf(500.00));
			writeHelper.fillDefaultValues(empRec1, empZCForm);
			
			Record empRec2 = Record.getInstance(new FormRecordStore(empFormId));
			empRec2.set(empNoFieldId, Long.valueOf(2));
			empRec2.set(empSalaryZiaIPFieldId, Double.valueOf(1000000.00));
			empRec2.set(empTaxZiaIpFieldId, Double.valueOf(1000.00));
			writeHelper.fillDefaultValues(empRec2, empZCForm);
			RecordSet empRS = RecordSet.getInstance(empFormId);
			empRS.addRecord(empRec1);
			empRS.addRecord(empRec2);
			QUERY_MANAGER.persistRecordSet(empRS);
			
			RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
			rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
					empSalaryZiaIPFieldId, empSavingsZiaPredictionFieldId)));
			rqQuery.setDBSortOrder(true);
			
			// The flag is turned on and the counter reset only after the inserts, so calls made
			// while inserting the first two employees are not counted; the finally block turns the
			// flag off again for later tests.
			CPATestUtil.IS_UNIT_TEST_EXECUTION.set(true);
			CPATestUtil.NO_OF_ZIA_API_CALL.set(0);

			RecordSet wrs = QUERY_MANAGER.getRecordSet(rqQuery);
			Iterator<Optional<Record>> iterator = wrs.getRecords();
			empRec1 = iterator.next().get();
			empRec2 = iterator.next().get();
			
			//Step 1 : 
			Double salary1 = Double.valueOf(150000.00);
			// Both salaries and both taxes are equal, so all five records written below share one
			// salary and tax pair.
			Double tax1 = Double.valueOf(5000.00);
			Double salary2 = Double.valueOf(150000.00);
			Double tax2 = Double.valueOf(5000.00);
			// The object-detection, OCR, keyword and sentiment fields get the same fixed values on
			// every record.
			String objectDetectionValue = "cell phone";
			String ocrValue = "test";
			String keywordExtractionValue = "keyword extraction";
			String sentimentAnalysisValue = "positive";
		
			empRec1.set(empSalaryZiaIPFieldId, salary1);
			empRec1.set(empTaxZiaIpFieldId, tax1);
			empRec1.set(empImageZiaObjectDetectionFieldId, objectDetectionValue);
			empRec1.set(empImageZiaOCRFieldId, ocrValue);
			empRec1.set(empDescZiaKeywordExtractionFieldId, keywordExtractionValue);
			empRec1.set(empDescZiaSentimentAnalysisFieldId, sentimentAnalysisValue);
			
			empRec2.set(empSalaryZiaIPFieldId, salary2);
			empRec2.set(empTaxZiaIpFieldId, tax2);
			empRec2.set(empImageZiaObjectDetectionFieldId, objectDetectionValue);
			empRec2.set(empImageZiaOCRFieldId, ocrValue);
			empRec2.set(empDescZiaKeywordExtractionFieldId, keywordExtractionValue);
			empRec2.set(empDescZiaSentimentAnalysisFieldId, sentimentAnalysisValue);
			// The two records read back are registered as updates on the read set itself.
			wrs.updateRecord(empRec1);
			wrs.updateRecord(empRec2);
		
			// empRec1 and empRec2 are reused as names for new employees 3 and 4; the records read
			// earlier stay registered on wrs through the updateRecord calls above.
			empRec1 = Record.getInstance(new FormRecordStore(empFormId));
			empRec1.set(empNoFieldId, Long.valueOf(3));
			empRec1.set(empSalaryZiaIPFieldId, salary2);
			empRec1.set(empTaxZiaIpFieldId, tax2);
			empRec1.set(empImageZiaObjectDetectionFieldId, objectDetectionValue);
			empRec1.set(empImageZiaOCRFieldId, ocrValue);
			empRec1.set(empDescZiaKeywordExtractionFieldId, keywordExtractionValue);
			empRec1.set(empDescZiaSentimentAnalysisFieldId, sentimentAnalysisValue);
			writeHelper.fillDefaultValues(empRec1, empZCForm);
		
			empRec2 = Record.getInstance(new FormRecordStore(empFormId));
			empRec2.set(empNoFieldId, Long.valueOf(4));
			empRec2.set(empSalaryZiaIPFieldId, salary1);
			empRec2.set(empTaxZiaIpFieldId, tax1);
			empRec2.set(empImageZiaObjectDetectionFieldId, objectDetectionValue);
			empRec2.set(empImageZiaOCRFieldId, ocrValue);
			empRec2.set(empDescZiaKeywordExtractionFieldId, keywordExtractionValue);
			empRec2.set(empDescZiaSentimentAnalysisFieldId, sentimentAnalysisValue);
			writeHelper.fillDefaultValues(empRec2, empZCForm);
			
			Record empRec3 = Record.getInstance(new FormRecordStore(empFormId));
			empRec3.set(empNoFieldId, Long.valueOf(5));
			empRec3.set(empSalaryZiaIPFieldId, salary2);
			empRec3.set(empTaxZiaIpFieldId, tax2);
			empRec3.set(empImageZiaObjectDetectionFieldId, objectDetectionValue);
			empRec3.set(empImageZiaOCRFieldId, ocrValue);
			empRec3.set(empDescZiaKeywordExtractionFieldId, keywordExtractionValue);
			empRec3.set(empDescZiaSentimentAnalysisFieldId, sentimentAnalysisValue);
			writeHelper.fillDefaultValues(empRec3, empZCForm);
			// Three new records are added to the same set, so one persist writes two updates and
			// three inserts.
			wrs.addRecord(empRec1);
			wrs.addRecord(empRec2);
			wrs.addRecord(empRec3);
			QUERY_MANAGER.persistRecordSet(wrs);
			
			// Five rows are read in DB sort order: the two updated employees, then employees 3, 4
			// and 5.
			RecordSet persistedSet = QUERY_MANAGER.getRecordSet(rqQuery);
			iterator = persistedSet.getRecords();
			Record persistedRec1 = iterator.next().get();
			Record persistedRec2 = iterator.next().get();
			Record persistedRec3 = iterator.next().get();
			Record persistedRec4 = iterator.next().get();
			Record persistedRec5 = iterator.next().get();

			Map<String, Object> inputs = new HashMap<>();
			inputs.put(employeeForm.employeeSalaryZiaIP.getLinkName(), salary1);
			inputs.put(employeeForm.employeeTaxZiaIP.getLinkName(), tax1);
			Object output1 = WriteTestUtil.getZiaCalculatedValue(empSavingsZiaPredictionFieldId, inputs);
			
			// output2 is built from salary1 and tax1 as well; with both pairs equal, every
			// expectation is the same value.
			inputs.clear();
			inputs.put(employeeForm.employeeSalaryZiaIP.getLinkName(), salary1);
			inputs.put(employeeForm.employeeTaxZiaIP.getLinkName(), tax1);
			Object output2 = WriteTestUtil.getZiaCalculatedValue(empSavingsZiaPredictionFieldId, inputs);
		
			assertEquals(output1, persistedRec1.getValue(empSavingsZiaPredictionFieldId), "zia for emp1");
			assertEquals(output2, persistedRec2.getValue(empSavingsZiaPredictionFieldId), "zia for emp2");
			assertEquals(output2, persistedRec3.getValue(empSavingsZiaPredictionFieldId), "zia for emp3");
			assertEquals(output1, persistedRec4.getValue(empSavingsZiaPredictionFieldId), "zia for emp4");
			assertEquals(output2, persistedRec5.getValue(empSavingsZiaPredictionFieldId), "zia for emp5");
			// Only calls made after the reset are counted, and with five records sharing one input
			// pair the count is pinned at exactly 2.
			assertEquals(2, CPATestUtil.NO_OF_ZIA_API_CALL.get().intValue());
		}
		finally
		{
			// Runs even when an assertion fails, so the flag never stays on past this test.
			CPATestUtil.IS_UNIT_TEST_EXECUTION.set(false);
		}
	}
	
	/*
	 * case- value is directly found for PredictField,It should not trigger the ZIA prediction
	 */
	@Test
	public void updateZiaFieldDirectlySetValueTest() throws Exception
	{
		Record empRec1 = Record.getInstance(new FormRecordStore(empFormId));
		empRec1.set(empNoFieldId, Long.valueOf(1));
		empRec1.set(empSalaryZiaIPFieldId, Double.valueOf(500000.00));
		empRec1.set(empTaxZiaIpFieldId, Double.valueOf(500.00));
		writeHelper.fillDefaultValues(empRec1, empZCForm);
		
		Record empRec2 = Record.getInstance(new FormRecordStore(empFormId));
		empRec2.set(empNoFieldId, Long.valueOf(1));
		empRec2.set(empSalaryZiaIPFieldId, Double.valueOf(1000000.00));
		empRec2.set(empTaxZiaIpFieldId, Double.valueOf(1000.00));
		writeHelper.fillDefaultValues(empRec2, empZCForm);
		
		RecordSet cusRecordSet = RecordSet.getInstance(empFormId);
		cusRecordSet.addRecord(empRec1);
		cusRecordSet.addRecord(empRec2);
		QUERY_MANAGER.persistRecordSet(cusRecordSet);
		
		// Prediction values set by hand along with a salary change; the read has to return them
		// unchanged instead of a computed value.
		Double savingsPred1 = Double.valueOf(1500.00);
		Double savingsPred2 = Double.valueOf(2500.00);
		
		RecordSet wrs = RecordSet.getInstance(empFormId);
		empRec1.set(empSalaryZiaIPFieldId, Double.valueOf(150000.00));
		empRec1.set(empSavingsZiaPredictionFieldId, savingsPred1);
		
		empRec2.set(empSalaryZiaIPFieldId, Double.valueOf(250000.00));
		empRec2.set(empSavingsZiaPredictionFieldId, savingsPred2);
		
		wrs.updateRecord(empRec1);
		wrs.updateRecord(empRec2);
		QUERY_MANAGER.persistRecordSet(wrs);
		
		RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
		rqQuery.setDBSortOrder(true);
		rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
				empNoFieldId, empSavingsZiaPredictionFieldId)));
		
		RecordSet persistedSet = QUERY_MANAGER.getRecordSet(rqQuery);
		Iterator<Optional<Record>> iterator = persistedSet.getRecords();
		Record persistedRec1 = iterator.next().get();
		Record persistedRec2 = iterator.next().get();
		
		assertEquals(savingsPred1, persistedRec1.getValue(empSavingsZiaPredictionFieldId), "Zia fields should not be Calc when its value is set directly");
		assertEquals(savingsPred2, persistedRec2.getValue(empSavingsZiaPredictionFieldId), "Zia fields should not be Calc when its value is set directly");
	}
	
	@Test
	public void updateDateFields() throws Exception
	{
		// Each customer has one account subform record, attached as a single-element list; the
		// creation dates go from null to a value, from a value to null, and from one value to
		// another.
		Record acc1 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(acc1,accountForm);
		acc1.set(accountCreationDateId, null);
		Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerAccountSubFormId, List.of(acc1));

		Record acc2 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(acc2, accountForm);
		acc2.set(accountCreationDateId, new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-15"));
		Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerAccountSubFormId, List.of(acc2));
		
		Record acc3 = Record.getInstance(new FormRecordStore(accountFormId));
		writeHelper.fillDefaultValues(acc3, accountForm);
		acc3.set(accountCreationDateId, new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-25"));
		Record cus3 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(cus3, customerForm);
		cus3.set(customerAccountSubFormId, List.of(acc3));
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		wrs0.addRecord(cus3); 
		QUERY_MANAGER.persistRecordSet(wrs0);
	
		RecordSet wrs1 = RecordSet.getInstance(customerFormId);
		
		Record upCus1 = cus1;
		Record upCus2 = cus2;
		Record upCus3 = cus3;

		Record upAcc1 = upCus1.getRelatedRecord(customerAccountSubFormId);
		Record upAcc2 = upCus2.getRelatedRecord(customerAccountSubFormId);
		Record upAcc3 = upCus3.getRelatedRecord(customerAccountSubFormId);

		// Update values are java.sql.Date built from the parsed milliseconds, while the insert
		// values are the java.util.Date that SimpleDateFormat returns, so both forms pass through
		// this field.
		upAcc1.set(accountCreationDateId, new Date(new SimpleDateFormat("yyyy-MM-dd").parse("2001-02-15").getTime()));
		upAcc2.set(accountCreationDateId, null);
		upAcc3.set(accountCreationDateId, new Date(new SimpleDateFormat("yyyy-MM-dd").parse("2001-04-25").getTime()));

		wrs1.updateRecord(upAcc1);
		wrs1.updateRecord(upAcc2);
		wrs1.updateRecord(upAcc3);
		QUERY_MANAGER.persistRecordSet(wrs1);
		
		List<Record> updatedRecords = new ArrayList<Record>();
		updatedRecords.add(upCus1);
		updatedRecords.add(upCus2);
		updatedRecords.add(upCus3);
		
		List<Record> persistedRecords = new ArrayList<>();
		RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
		rq1.setDBSortOrder(true);
		// The customer read selects only default components, and the account fields come through
		// the subform relationship path, so compare checks the dates on the nested records.
		rq1.addSelectField(FormFieldSet.getInstance(writeHelper.getDefaultFormComponentIds(customerForm)));
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerAccountSubFormId),
				concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accAutoNumberId, accountCreationDateId)
				));	
		
		RecordSet wrs2 = QUERY_MANAGER.getRecordSet(rq1);
		Iterator<Optional<Record>> iterator = wrs2.getRecords();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				persistedRecords.add(record);
			}
		}
		assertTrue(compare(updatedRecords, persistedRecords, customerForm,2), "seems like some date fields are not updated properly");
	}
	
	//record timestamp testing
	
	@Test
	public void modifiedTimeTest() throws Exception 
	{
		// Starts at the epoch so a read that returns no row leaves a difference far above 2000 ms
		// and fails the check.
		Timestamp actualWriteTime = new Timestamp(0);
	
		Record rec1 = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(rec1, customerForm);
		rec1.set(customerFirstNameId, "Vijay");		
		rec1.set(customerCityId, "Chennai");
		
		RecordSet recordSet = RecordSet.getInstance(customerFormId);
		recordSet.addRecord(rec1);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		RecordSet wrs = RecordSet.getInstance(customerFormId);
	 
		Record upRec1 = rec1;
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
	
		wrs.updateRecord(upRec1);
		QUERY_MANAGER.persistRecordSet(wrs);
		
		// Taken right after the update persist; the check below allows 2000 ms either way, so a
		// persist or read slower than that also fails the test.
		Timestamp expectedModifiedTime = Timestamp.from(Instant.now());
		FormFieldSet formFieldSet = FormFieldSet.getInstance(customerRecordModifiedTimeId, customerRecordAddedTimeId);
		RecordQuery recordQuery = RecordQuery.getInstance(customerFormId);
		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		// setRange(1, 1) narrows the read; only one customer exists after the per-test clear, so
		// the row read is the one just updated.
		recordQuery.setRange(1, 1);
		
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				// The stored modified time is read as a java.sql.Timestamp; any other type makes
				// this cast throw.
				actualWriteTime = (Timestamp) record.getValue(customerRecordModifiedTimeId);
			}
		}
		long diff = expectedModifiedTime.getTime() - actualWriteTime.getTime();
		if(Math.abs(diff) > 2000) // checks if the expected and the actial times are not matching more than 2 seconds and at least it has updated the modified time 
		{
			fail("Modified time is not as expected. It took long or haven't properly updated the Modified time");
		}
	}
		
	/**
	 * Test Checkin Time addded and then updated to null
	 * @throws Exception
	 */
	@Test
	public void updateTimeFieldWithoutDurationTest() throws Exception
	{
		// expectedTime starts null for the first check and is reassigned before the second.
		Time expectedTime = null, actualTime = null;
		
		Record rec1 = Record.getInstance(new FormRecordStore(empFormId));
		writeHelper.fillDefaultValues(rec1, empZCForm);
		rec1.set(empCheckInTimeFieldId, Time.from(10, 30, 0));
		
		RecordSet recordSet = RecordSet.getInstance(empFormId);
		recordSet.addRecord(rec1);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		RecordSet recSet2 = RecordSet.getInstance(empFormId);
		// The same Record object is reused across three persists, each through a new set: insert
		// at 10:30, update to null, update to 11:00.
		rec1.set(empCheckInTimeFieldId, null);
		recSet2.updateRecord(rec1);
		QUERY_MANAGER.persistRecordSet(recSet2);
		
		FormFieldSet formFieldSet = FormFieldSet.getInstance(empCheckInTimeFieldId);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(1, 1);
		
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualTime = (Time) record.getValue(empCheckInTimeFieldId);
			}
		}
		assertEquals(expectedTime, actualTime, "Updating Time field to null");
		
		RecordSet recSet3 = RecordSet.getInstance(empFormId);
		expectedTime = Time.from(11, 0, 0);
		rec1.set(empCheckInTimeFieldId, expectedTime);
		recSet3.updateRecord(rec1);
		QUERY_MANAGER.persistRecordSet(recSet3);
		
		// The same query is run again and reads the one employee row.
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualTime = (Time) record.getValue(empCheckInTimeFieldId);
			}
		}
		assertEquals(expectedTime, actualTime, "Updating Time field to 11:00:00");
	}
	
	/*
	 * Test Checkout Time addded and then updated to null
	 */
	@Test
	public void updateTimeFieldWithDurationTest() throws Exception
	{
		// Same three-step sequence as the check-in test, on the check-out field, ending at 22:00.
		Time expectedTime = null, actualTime = null;
		
		Record rec1 = Record.getInstance(new FormRecordStore(empFormId));
		writeHelper.fillDefaultValues(rec1, empZCForm);
		rec1.set(empCheckOutTimeFieldId, Time.from(10, 30, 0));
		
		RecordSet recordSet = RecordSet.getInstance(empFormId);
		recordSet.addRecord(rec1);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		RecordSet recSet2 = RecordSet.getInstance(empFormId);
		rec1.set(empCheckOutTimeFieldId, null);
		recSet2.updateRecord(rec1);
		QUERY_MANAGER.persistRecordSet(recSet2);
		
		FormFieldSet formFieldSet = FormFieldSet.getInstance(empCheckOutTimeFieldId);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(1, 1);
		
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualTime = (Time) record.getValue(empCheckOutTimeFieldId);
			}
		}
		assertEquals(expectedTime, actualTime, "Updating Time field to null");
		
		RecordSet recSet3 = RecordSet.getInstance(empFormId);
		expectedTime = Time.from(22, 0, 0);
		rec1.set(empCheckOutTimeFieldId, expectedTime);
		recSet3.updateRecord(rec1);
		QUERY_MANAGER.persistRecordSet(recSet3);
		
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualTime = (Time) record.getValue(empCheckOutTimeFieldId);
			}
		}
		assertEquals(expectedTime, actualTime, "Updating Time field to 22:00:00");
	}
	
	/*
	 * Test Checkout Time addded and then updated to null
	 */
	@Test
	public void updateEncTimeFieldWithDurationTest() throws Exception
	{
		// Same sequence on the encrypted check-out field, ending at 11:00.
		Time expectedTime = null, actualTime = null;
		
		Record rec1 = Record.getInstance(new FormRecordStore(empFormId));
		writeHelper.fillDefaultValues(rec1, empZCForm);
		rec1.set(empCheckOutTimeEncFieldId, Time.from(10, 30, 0));
		
		RecordSet recordSet = RecordSet.getInstance(empFormId);
		recordSet.addRecord(rec1);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		RecordSet recSet2 = RecordSet.getInstance(empFormId);
		rec1.set(empCheckOutTimeEncFieldId, null);
		recSet2.updateRecord(rec1);
		QUERY_MANAGER.persistRecordSet(recSet2);
		
		FormFieldSet formFieldSet = FormFieldSet.getInstance(empCheckOutTimeEncFieldId);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(1, 1);
		
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualTime = (Time) record.getValue(empCheckOutTimeEncFieldId);
			}
		}
		// A null written to the encrypted field is expected to read back as null.
		assertEquals(expectedTime, actualTime, "Updating Time field to null");
		
		RecordSet recSet3 = RecordSet.getInstance(empFormId);
		expectedTime = Time.from(11, 0, 0);
		rec1.set(empCheckOutTimeEncFieldId, expectedTime);
		recSet3.updateRecord(rec1);
		QUERY_MANAGER.persistRecordSet(recSet3);
		
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualTime = (Time) record.getValue(empCheckOutTimeEncFieldId);
			}
		}
		assertEquals(expectedTime, actualTime, "Updating Time field to 11:00:00");
	}	
	
	/*
	 * Test Checkin Time addded and then updated to null
	 */
	@Test
	public void updateEncTimeFieldWithoutDurationTest() throws Exception
	{
		// Same sequence on the encrypted check-in field, ending at 22:00.
		Time expectedTime = null, actualTime = null;
		
		Record rec1 = Record.getInstance(new FormRecordStore(empFormId));
		writeHelper.fillDefaultValues(rec1, empZCForm);
		rec1.set(empCheckInTimeEncFieldId, Time.from(10, 30, 0));
		
		RecordSet recordSet = RecordSet.getInstance(empFormId);
		recordSet.addRecord(rec1);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		RecordSet recSet2 = RecordSet.getInstance(empFormId);
		rec1.set(empCheckInTimeEncFieldId, null);
		recSet2.updateRecord(rec1);
		QUERY_MANAGER.persistRecordSet(recSet2);
		
		FormFieldSet formFieldSet = FormFieldSet.getInstance(empCheckInTimeEncFieldId);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(1, 1);
		
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualTime = (Time) record.getValue(empCheckInTimeEncFieldId);
			}
		}
		assertEquals(expectedTime, actualTime, "Updating Time field to null");
		
		RecordSet recSet3 = RecordSet.getInstance(empFormId);
		expectedTime = Time.from(22, 0, 0);
		rec1.set(empCheckInTimeEncFieldId, expectedTime);
		recSet3.updateRecord(rec1);
		QUERY_MANAGER.persistRecordSet(recSet3);
		
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualTime = (Time) record.getValue(empCheckInTimeEncFieldId);
			}
		}
		assertEquals(expectedTime, actualTime, "Updating Time field to 22:00:00");
	}	
	
	
	/**
	 * Encrypted Time fields , while updating adding the string value
	 * @throws Exception
	 */
	@Test
	public void updateTimeFieldInvalidInstanceExceptionTest() throws Exception
	{		
		Record rec1 = Record.getInstance(new FormRecordStore(empFormId));
		writeHelper.fillDefaultValues(rec1, empZCForm);
		rec1.set(empCheckInTimeEncFieldId, Time.from(10, 30, 0));
		
		RecordSet recordSet = RecordSet.getInstance(empFormId);
		recordSet.addRecord(rec1);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		RecordSet recSet2 = RecordSet.getInstance(empFormId);
		// A String is placed where a Time is expected; set and updateRecord accept it, and the
		// DataValidationException is expected only when the persist runs.
		rec1.set(empCheckInTimeEncFieldId, "11:00:00");
		recSet2.updateRecord(rec1);		
		
		assertThrows(DataValidationException.class, () -> QUERY_MANAGER.persistRecordSet(recSet2));
	}
	
	/**
	 * Encrypted Time fields, while updating with an invalid time value
	 * @throws Exception
	 */
	@Test
	public void updateTimeFieldInvalidValueExceptionTest() throws Exception
	{
		Record rec1 = Record.getInstance(new FormRecordStore(empFormId));
		writeHelper.fillDefaultValues(rec1, empZCForm);
		rec1.set(empCheckOutTimeEncFieldId, Time.from(10, 30, 0));
		
		RecordSet recordSet = RecordSet.getInstance(empFormId);
		recordSet.addRecord(rec1);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		RecordSet recSet2 = RecordSet.getInstance(empFormId);
		// Unlike the String case this value is a Time instance, so the DataValidationException has
		// to come from checking the time value itself on persist.
		rec1.set(empCheckOutTimeEncFieldId, Time.from(1, 30, 0));  
		recSet2.updateRecord(rec1);		
		
		assertThrows(DataValidationException.class, () -> QUERY_MANAGER.persistRecordSet(recSet2));
	}
		
	/**
	 * Creates two Customer Records with Id as null and updates both Ids to null.
	 * @throws Exception
	 */
	@Test
	public void updateNullValueToNullValueTest() throws Exception
	{
		updateAndCompareCustomerRecords(true, null, null);
	}
	
	@Test
	public void updateNullValueToValidValueTest() throws Exception
	{
		// Both ids go from unset to 1 and 10.
		updateAndCompareCustomerRecords(true, 1L, 10L);
	}
	
	@Test
	public void updateValidValueToNullValueTest() throws Exception
	{
		// Ids 1 and 2 are both set to null.
		updateAndCompareCustomerRecords(false, null, null);
	}
	
	@Test
	public void updateValidValueToValidValueTest() throws Exception
	{
		// Ids 1 and 2 become 1 and 10, so the first record keeps its id and the second changes.
		updateAndCompareCustomerRecords(false, 1L, 10L);
	}
	
	/**
	 * Inserts two customers with ids either null or 1 and 2, updates them to
	 * valueToUpdateIdField[0] and [1], and compares the stored rows with the in-memory records.
	 * Callers must pass at least two values, or the index access throws; a null element sets that
	 * id to null.
	 */
	private void updateAndCompareCustomerRecords(boolean setNullToIdWhileInsert, Object... valueToUpdateIdField) throws Exception
	{
		Record customerRecord1 = getNewCustomerRecord(setNullToIdWhileInsert ? null : 1L);
		Record customerRecord2 = getNewCustomerRecord(setNullToIdWhileInsert ? null : 2L);
		
		RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(customerFormId));
		recordSet.addRecord(customerRecord1);
		recordSet.addRecord(customerRecord2);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		customerRecord1.set(customerIdId, valueToUpdateIdField[0]);
		customerRecord2.set(customerIdId, valueToUpdateIdField[1]);
		
		// The insert set is reused for the update; the records are already in it from addRecord,
		// and updateRecord is called on that same set before the second persist.
		recordSet.updateRecord(customerRecord1);
		recordSet.updateRecord(customerRecord2);
		QUERY_MANAGER.persistRecordSet(recordSet);
		
		List<Record> persistedCustomerRecords = new ArrayList<Record>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));
		recordQuery.addSelectField(FormFieldSet.getInstance(WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentIds((ZCForm) CPAImplUtil.MMB.getForm(customerFormId)), customerIdId)));
		recordQuery.setDBSortOrder(true);
		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				persistedCustomerRecords.add(record);
			}
		}
		// compare pairs the two in-memory records with the rows read in DB sort order, so
		// customerRecord1 has to come back first.
		assertTrue(WriteTestUtil.compare(Arrays.asList(customerRecord1, customerRecord2), persistedCustomerRecords, (ZCForm) CPAImplUtil.MMB.getForm(customerFormId), 0));
	}
	
	/**
	 * Builds an unsaved customer with the one-argument fillDefaultValues and the given id, which
	 * may be null; the id is set after the defaults so it overrides any default for that field.
	 */
	private Record getNewCustomerRecord(Long customerId) throws Exception
	{
		Record customerRecord = Record.getInstance(new FormRecordStore(customerFormId));
		writeHelper.fillDefaultValues(customerRecord);
		customerRecord.set(customerIdId, customerId);
		return customerRecord;
	}
}
