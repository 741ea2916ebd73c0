/*
 * Exercises field-level encryption of a form's stored data through UtilityManager.encrypt and
 * decrypt, checking that values read back after encryption equal what was stored before. Most
 * tests insert ten fixed rows in which each field and its "ForEnc" twin get the same value,
 * encrypt only the twin, then read both with matching sort settings and let EARTestUtil.compare
 * check them against each other. The IP-address tests have no twin and compare against the
 * inserted list or the field's design default. Every run shares the static
 * EARHandler.earHandlerInstanceType, set to TEST_INSTANCE before all tests and back to
 * ACTUAL_INSTANCE after. Each test starts from an empty form and decrypts in a finally block,
 * leaving the fields unencrypted for the next test.
 */
package com.zoho.creator.cpaearunittest;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaearunittest.app.CPAEARTestApp;
import com.zoho.creator.cpaimpl.tmodel.process.EARHandler;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class EncryptionTest {

	/**
	 * Form singleton whose field ids fill the id fields below; all of them are read while the test
	 * instance is built, before the constructor body runs.
	 */
	CPAEARTestApp.EncryptionForm encryptionForm = CPAEARTestApp.EncryptionForm.getInstance();

	/**
	 * Each plain field is paired with a ForEnc twin; insertRecords writes the same value to both,
	 * so the plain field serves as the expected column when the twin is encrypted.
	 */
	private final Long singleLineField = encryptionForm.singleLineField.getId();
	private final Long singleLineFieldForEnc = encryptionForm.singleLineFieldForEnc.getId();

	private final Long emailField = encryptionForm.emailField.getId();
	private final Long emailFieldForEnc = encryptionForm.emailFieldForEnc.getId();

	private final Long numberField = encryptionForm.numberField.getId();
	private final Long numberFieldForEnc = encryptionForm.numberFieldForEnc.getId();

	private final Long decimalField = encryptionForm.decimalField.getId();
	private final Long decimalFieldForEnc = encryptionForm.decimalFieldForEnc.getId();

	private final Long currencyField = encryptionForm.currencyField.getId();
	private final Long currencyFieldForEnc = encryptionForm.currencyFieldForEnc.getId();

	private final Long percentageField = encryptionForm.percentageField.getId();
	private final Long percentageFieldForEnc = encryptionForm.percentageFieldForEnc.getId();

	private final Long dateField = encryptionForm.dateField.getId();
	private final Long dateFieldForEnc = encryptionForm.dateFieldForEnc.getId();

	private final Long dateTimeField = encryptionForm.dateTimeField.getId();
	private final Long dateTimeFieldForEnc = encryptionForm.dateTimeFieldForEnc.getId();

	private final Long timeField = encryptionForm.timeField.getId();
	private final Long timeFieldForEnc = encryptionForm.timeFieldForEnc.getId();

	private final Long phoneNumberField = encryptionForm.phoneNumberField.getId();
	/**
	 * Lists the plain fields in the same order as formComponentsToEncrypt lists their twins, so
	 * position i of one array is the twin of position i of the other; keep both arrays aligned
	 * when adding a field type.
	 */
	private final Long[] formComponentsToExpect = new Long[] { singleLineField, phoneNumberField, emailField,
					numberField, currencyField, percentageField, decimalField, dateField, dateTimeField, timeField };

	/**
	 * Must stay above formComponentsToEncrypt, because a field initializer cannot refer by simple
	 * name to a field declared after it.
	 */
	private final Long phoneNumberFieldForEnc = encryptionForm.phoneNumberFieldForEnc.getId();
	private final Long[] formComponentsToEncrypt = new Long[] { singleLineFieldForEnc, phoneNumberFieldForEnc,
					emailFieldForEnc, numberFieldForEnc, currencyFieldForEnc, percentageFieldForEnc, decimalFieldForEnc,
					dateFieldForEnc, dateTimeFieldForEnc, timeFieldForEnc };

	/**
	 * Holds all twenty ids, both twins and plain fields, so insertNewRecordsWithNullValues can
	 * leave every compared column null.
	 */
	private final Long[] allFormComponents = new Long[] { singleLineFieldForEnc, phoneNumberFieldForEnc, emailFieldForEnc,
					numberFieldForEnc, currencyFieldForEnc, percentageFieldForEnc, decimalFieldForEnc, dateFieldForEnc,
					dateTimeFieldForEnc, timeFieldForEnc, singleLineField, phoneNumberField, emailField, numberField,
					currencyField, percentageField, decimalField, dateField, dateTimeField, timeField };

	private final Long addedUserIPAddressField = encryptionForm.addedUserIPAddressField.getId();
	private final Long modifiedUserIPAddressField = encryptionForm.modifiedUserIPAddressField.getId();

	private final Long nameField = encryptionForm.nameField.getId();

	private final Long singleLineLenGtrThanMeta = encryptionForm.singleLineLenGtrThanMeta.getId();
	private final Long singleLineLenGtrThanMetaForEnc = encryptionForm.singleLineLenGtrThanMetaForEnc.getId();

	private final Long emailLenGtrThanMeta = encryptionForm.emailLenGtrThanMeta.getId();
	private final Long emailLenGtrThanMetaForEnc = encryptionForm.emailLenGtrThanMetaForEnc.getId();

	private final Long singleLineAlreadyEncryptedField = encryptionForm.singleLineEncryptedField.getId();

	/**
	 * Each value list below is read by index 0 to 9 in insertRecords, so it must hold at least ten
	 * entries or get(index) throws IndexOutOfBoundsException; the null entries check that
	 * encryption round-trips empty cells too.
	 */
	private final List<String> singleLineFieldValues = Arrays.asList("SingleLine1", "singleline2", null, "singleline3",
					"SingleLine4", null, "SingleLine5", "singleline6", null, "SingleLine7");

	private final List<String> emailFieldValues = Arrays.asList("email1@corp.com", "email2@corp.com", null,
					"email3@corp.com", "email4@corp.com", null, "email5@corp.com", "email6@corp.com", null,
					"email7@corp.com");

	/**
	 * Nulls sit only in the last three rows here (indexes 7, 8 and 9), unlike the string lists, so
	 * a different set of rows is empty.
	 */
	private final List<Long> numberFieldValues = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, null, null, null);

	/**
	 * Rows 8 and 9 are null; the doubles are non-integral so a round trip that lost the fractional
	 * part would show up in the comparison.
	 */
	private final List<Double> decimalFieldValues = Arrays.asList(1.2, 2.3, 3.4, 4.5, 5.6, 6.7, 7.8, 8.9, null, null);

	private final List<Double> currencyFieldValues = Arrays.asList(1.2, 2.3, 3.4, 4.5, 5.6, 6.7, 7.8, 8.9, null, null);

	private final List<Double> percentageFieldValues = Arrays.asList(1.2, 2.3, 3.4, 4.5, 5.6, 6.7, 7.8, 8.9, null, null);

	/**
	 * Parsed with the yyyy-MM-dd pattern in insertRecords; each string must match that pattern or
	 * parse throws ParseException.
	 */
	private final List<String> dateFieldValues = Arrays.asList("2001-01-01", "2002-02-02", null, "2003-10-03",
					"2004-11-04", null, "2005-05-05", "2006-06-06", null, "2007-09-07");

	/**
	 * Parsed with yyyy-MM-dd HH:mm:ss, so hours use the 24-hour clock; the list covers midnight
	 * (00:00:00) and the last second of a day (23:59:59).
	 */
	private final List<String> dateTimeFieldValues = Arrays.asList("2001-01-01 13:56:00", "2003-03-03 00:00:00", null,
					"2019-02-02 12:12:12", "2020-02-20 23:59:59", null, "2006-02-20 15:20:06", "2007-02-02 06:06:30",
					null, "2006-02-10 01:56:00");

	/**
	 * Covers the same boundary times as the date-time list; parsed by Time.from in insertRecords.
	 */
	private final List<String> timeFieldValues = Arrays.asList("13:56:00", "00:00:00", null, "12:12:12", "23:59:59", null,
					"15:20:06", "06:06:30", null, "01:56:00");

	private final List<String> phoneNumberFieldValues = Arrays.asList("9876543211", "9876543212", null, "9876543213",
					"9876543214", null, "9876543215", "9876543216", null, "9876543217");

	/**
	 * Strings of uneven length, from "text3" (5 characters) up to "theTextWithGtrLen" (17),
	 * written to both fields of the LenGtrThanMeta pair in insertRecords.
	 */
	private final String[] singleLineGtrThanMetaFieldValues = new String[] { "text1text2text3", "mytext2text3", null,
					"text3", "mytext4", null, "mytext5", "theTextWithGtrLen", null, "text7" };
	private final String[] emailLenGtrThanMetaFieldValues = new String[] { "email1@corp.com", "email2@corp.com", null,
					"email3@corp.com", "email4@corp.com", null, "email5withgreaterlength@corp.com", "email6@corp.com",
					null, "email7@corp.com" };

	/**
	 * Filled in the constructor; insertRecords reads indexes 0 to 9 from it and the IP tests
	 * compare read-back values against the whole list.
	 */
	private final List<String> ipAddressFieldValues = new ArrayList<>();

	/**
	 * Metadata form for the test form; its id is the first argument of every insert, query,
	 * encrypt and decrypt call in this class.
	 */
	private final ZCForm encryptionZCForm = (ZCForm) CPAImplUtil.MMB.getForm(encryptionForm.form.getId());
	private final Long recordLinkIdField = encryptionForm.recordLinkIdField.getId();

	/**
	 * JUnit Jupiter builds a new instance for each test method by default, so this runs once per
	 * test and the list gets a fresh set of ten addresses each time.
	 */
	public EncryptionTest() throws Exception {
		EARTestUtil.addIPAddresses(ipAddressFieldValues, 10);
	}

	/**
	 * Switches EARHandler to its test instance for the whole class, so every encrypt and decrypt
	 * call below goes through that handler.
	 */
	@BeforeAll
	public static void setTestEARHandlerInstance() {
		EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.TEST_INSTANCE);
	}

	/**
	 * Restores the actual handler type once all tests are done, so code run after this class does
	 * not keep the test handler.
	 */
	@AfterAll
	public static void setActualEARHandlerInstance() {
		EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.ACTUAL_INSTANCE);
	}

	/**
	 * Writes ten rows in one persist call; row i takes element i of every value list, and each
	 * plain field and its twin get the identical value.
	 */
	private void insertRecords() throws Exception {

		RecordSet rs = RecordSet.getInstance(encryptionZCForm.getFormId());
		// Every record added to this set goes through this write moderator when the set is
		// persisted.
		rs.setWriteModerator(new WriteModerator(new EARTestDataSanitizer()));
		// Must not exceed the size of any value list read by index below.
		int totalRecordsToInsert = 10;
		// Formatters are created per call; they parse in the JVM's default time zone, which does
		// not affect the comparison because the same parsed object is written to both fields of a
		// pair.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		for (int index = 0; index < totalRecordsToInsert; index++) {

			Record record = Record.getInstance(encryptionZCForm.getFormId());

			// Defaults are filled first so the explicit set calls that follow replace them for
			// every field this test compares.
			EARTestUtil.fillDefaultValues(record, encryptionZCForm);

			record.set(singleLineField, singleLineFieldValues.get(index));
			record.set(singleLineFieldForEnc, singleLineFieldValues.get(index));

			record.set(singleLineLenGtrThanMeta, singleLineGtrThanMetaFieldValues[index]);
			record.set(singleLineLenGtrThanMetaForEnc, singleLineGtrThanMetaFieldValues[index]);

			record.set(emailField, emailFieldValues.get(index));
			record.set(emailFieldForEnc, emailFieldValues.get(index));

			record.set(emailLenGtrThanMeta, emailLenGtrThanMetaFieldValues[index]);
			record.set(emailLenGtrThanMetaForEnc, emailLenGtrThanMetaFieldValues[index]);

			record.set(phoneNumberField, phoneNumberFieldValues.get(index));
			record.set(phoneNumberFieldForEnc, phoneNumberFieldValues.get(index));

			record.set(numberField, numberFieldValues.get(index));
			record.set(numberFieldForEnc, numberFieldValues.get(index));

			record.set(percentageField, percentageFieldValues.get(index));
			record.set(percentageFieldForEnc, percentageFieldValues.get(index));

			record.set(decimalField, decimalFieldValues.get(index));
			record.set(decimalFieldForEnc, decimalFieldValues.get(index));

			record.set(currencyField, currencyFieldValues.get(index));
			record.set(currencyFieldForEnc, currencyFieldValues.get(index));

			// A null string stays null; otherwise the parsed millisecond value becomes a
			// java.sql.Date, e.g. "2001-01-01" becomes midnight of that day in the default zone.
			Date date = dateFieldValues.get(index) == null ? null
							: new Date(dateFormat.parse(dateFieldValues.get(index)).getTime());
			record.set(dateField, date);
			record.set(dateFieldForEnc, date);

			// Same handling as the date: null stays null, otherwise "2001-01-01 13:56:00" becomes
			// a Timestamp for that instant in the default zone.
			Timestamp dateTime = dateTimeFieldValues.get(index) == null ? null
							: new Timestamp(dateTimeFormat.parse(dateTimeFieldValues.get(index)).getTime());
			record.set(dateTimeField, dateTime);
			record.set(dateTimeFieldForEnc, dateTime);

			// Time.from parses the string directly, without either formatter; null rows stay null.
			Time time = timeFieldValues.get(index) == null ? null : Time.from(timeFieldValues.get(index));
			record.set(timeField, time);
			record.set(timeFieldForEnc, time);

			// Added and modified IP fields get the same address for row i, so both IP tests can
			// compare against the same ipAddressFieldValues list.
			record.set(addedUserIPAddressField, ipAddressFieldValues.get(index));
			record.set(modifiedUserIPAddressField, ipAddressFieldValues.get(index));

			rs.addRecord(record);

		}
		// Nothing is stored until this call, which persists all ten rows together in the unit-test
		// data context.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
		// Runs after the persist so the named cache group is dropped once the new rows exist.
		CacheUtil.invalidateCGCache("CounterCache");
	}

	/**
	 * Wiping the form before every test means each test sees only the rows it inserted itself;
	 * this relies on each test also decrypting its fields in finally.
	 */
	@BeforeEach
	public void initialize() throws Exception {
		EARTestUtil.deleteAllExistingData(encryptionZCForm.getFormId());
	}

	/**
	 * Encrypts only the single-line twin, then reads twin and plain field as two separate queries
	 * and expects equal rows.
	 */
	@Test
	public void singleLineFieldTest() throws Exception {
		insertRecords();
		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
						Collections.singletonList(singleLineFieldForEnc));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] { singleLineFieldForEnc }));
		// Both queries set the same sort flag so they return rows in the same order, letting
		// compare line up row i of one with row i of the other.
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] { singleLineField }));
		recordQueryForExpectedFields.setDBSortOrder(true);

		// Decryption runs in finally so the twin is unencrypted again even when the assertion
		// fails; alreadyEncryptedFieldExceptionTest shows that encrypting an already encrypted
		// field throws EARException.
		try {
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(singleLineFieldForEnc));
		}
	}

	/**
	 * Same flow as singleLineFieldTest, for the pair fed the uneven-length strings, including the
	 * 17-character "theTextWithGtrLen".
	 */
	@Test
	public void singleLineLenGtrThanMetaFieldTest() throws Exception {
		insertRecords();
		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
						Collections.singletonList(singleLineLenGtrThanMetaForEnc));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields
						.addSelectField(FormFieldSet.getInstance(new Long[] { singleLineLenGtrThanMetaForEnc }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] { singleLineLenGtrThanMeta }));
		recordQueryForExpectedFields.setDBSortOrder(true);

		try {
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(singleLineLenGtrThanMetaForEnc));
		}
	}

	/**
	 * Same flow for the email pair whose row 6 carries the 32-character address.
	 */
	@Test
	public void emailLenGtrThanMetaFieldTest() throws Exception {
		insertRecords();
		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
						Collections.singletonList(emailLenGtrThanMetaForEnc));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] { emailLenGtrThanMetaForEnc }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] { emailLenGtrThanMeta }));
		recordQueryForExpectedFields.setDBSortOrder(true);

		try {
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(emailLenGtrThanMetaForEnc));
		}
	}

	/**
	 * Same flow for the plain email pair; rows 2, 5 and 8 are null.
	 */
	@Test
	public void emailFieldTest() throws Exception {
		insertRecords();
		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
						Collections.singletonList(emailFieldForEnc));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] { emailFieldForEnc }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] { emailField }));
		recordQueryForExpectedFields.setDBSortOrder(true);

		try {
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(emailFieldForEnc));
		}
	}

	/**
	 * Same flow for phone numbers, which are written as strings of digits.
	 */
	@Test
	public void phoneNumberFieldTest() throws Exception {
		insertRecords();
		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
						Collections.singletonList(phoneNumberFieldForEnc));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] { phoneNumberFieldForEnc }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] { phoneNumberField }));
		recordQueryForExpectedFields.setDBSortOrder(true);

		try {
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(phoneNumberFieldForEnc));
		}
	}

	/**
	 * Same flow for whole numbers; the expected column has values 1 to 7 followed by three null
	 * rows.
	 */
	@Test
	public void numberFieldTest() throws Exception {
		insertRecords();
		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
						Collections.singletonList(numberFieldForEnc));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] { numberFieldForEnc }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] { numberField }));
		recordQueryForExpectedFields.setDBSortOrder(true);

		try {
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(numberFieldForEnc));
		}
	}

	/**
	 * Same flow for decimals, whose values carry a fractional part and end in two null rows.
	 */
	@Test
	public void decimalFieldTest() throws Exception {
		insertRecords();
		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
						Collections.singletonList(decimalFieldForEnc));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] { decimalFieldForEnc }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] { decimalField }));
		recordQueryForExpectedFields.setDBSortOrder(true);

		try {
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(decimalFieldForEnc));
		}
	}

	/**
	 * Same flow for percentages, using the same numbers as the decimal list.
	 */
	@Test
	public void percentageFieldTest() throws Exception {
		insertRecords();
		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
						Collections.singletonList(percentageFieldForEnc));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] { percentageFieldForEnc }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] { percentageField }));
		recordQueryForExpectedFields.setDBSortOrder(true);

		try {
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(percentageFieldForEnc));
		}
	}

	/**
	 * Same flow for currency, using the same numbers as the decimal list.
	 */
	@Test
	public void currencyFieldTest() throws Exception {
		insertRecords();
		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
						Collections.singletonList(currencyFieldForEnc));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] { currencyFieldForEnc }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] { currencyField }));
		recordQueryForExpectedFields.setDBSortOrder(true);

		try {
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(currencyFieldForEnc));
		}
	}

	/**
	 * Same flow for dates; both fields received the same java.sql.Date object per row.
	 */
	@Test
	public void dateFieldTest() throws Exception {
		insertRecords();
		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(dateFieldForEnc));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] { dateFieldForEnc }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] { dateField }));
		recordQueryForExpectedFields.setDBSortOrder(true);

		try {
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(dateFieldForEnc));
		}
	}

	/**
	 * Same flow for times, including the 00:00:00 and 23:59:59 boundary values.
	 */
	@Test
	public void timeFieldTest() throws Exception {
		insertRecords();
		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(timeFieldForEnc));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] { timeFieldForEnc }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] { timeField }));
		recordQueryForExpectedFields.setDBSortOrder(true);

		try {
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(timeFieldForEnc));
		}
	}

	/**
	 * Same flow for date-times, stored as Timestamp values.
	 */
	@Test
	public void dateTimeFieldTest() throws Exception {
		insertRecords();
		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
						Collections.singletonList(dateTimeFieldForEnc));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] { dateTimeFieldForEnc }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] { dateTimeField }));
		recordQueryForExpectedFields.setDBSortOrder(true);

		try {
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(dateTimeFieldForEnc));
		}
	}

	/**
	 * The added-user IP field has no twin, so the expected values come from the list that
	 * insertRecords wrote.
	 */
	@Test
	public void addedUserIpAddressFieldTest() throws Exception {
		insertRecords();
		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
						Collections.singletonList(addedUserIPAddressField));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] { addedUserIPAddressField }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		// Reads the now encrypted field back through the same query path that ordinary reads use.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
						.getRecordSet(recordQueryForEncryptedFields);

		List<String> actualIpAddresses = new ArrayList<>();
		Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
		while (optionalIterator.hasNext()) {
			Optional<Record> optionalRecord = optionalIterator.next();
			// Empty Optionals are skipped, so if any row fails to read the list comes up short and
			// assertEquals fails on size.
			if (optionalRecord.isPresent()) {
				actualIpAddresses.add((String) optionalRecord.get().getValue(addedUserIPAddressField));
			}
		}

		try {
			// List equality is element by element, so this also requires rows to come back in
			// insertion order, e.g. row 0 must read the first generated address.
			Assertions.assertEquals(ipAddressFieldValues, actualIpAddresses,
							"Encryption of added user field must be same as before while reading");
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(addedUserIPAddressField));
		}
	}

	/**
	 * Mirrors addedUserIpAddressFieldTest for the modified-user IP field, which insertRecords
	 * filled from the same address list.
	 */
	@Test
	public void modifiedUserIpAddressFieldTest() throws Exception {
		insertRecords(); // Inserting values with encryption disabled
		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
						Collections.singletonList(modifiedUserIPAddressField));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields
						.addSelectField(FormFieldSet.getInstance(new Long[] { modifiedUserIPAddressField }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
						.getRecordSet(recordQueryForEncryptedFields);

		List<String> actualIpAddresses = new ArrayList<>();

		Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
		while (optionalIterator.hasNext()) {
			Optional<Record> optionalRecord = optionalIterator.next();
			if (optionalRecord.isPresent()) {
				actualIpAddresses.add((String) optionalRecord.get().getValue(modifiedUserIPAddressField));
			}
		}

		try {
			Assertions.assertEquals(ipAddressFieldValues, actualIpAddresses,
							"Encryption of modified user field must be same as before while reading");
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(modifiedUserIPAddressField));
		}
	}

	/**
	 * If default value is specified for these audit field in design, the
	 * existing data will have this value instead of actual IP address. So
	 * encrypt and decrypt should always return same IP Address.
	 */

	@Test
	public void addedUserIpAddressFieldDefaultValuesTest() throws Exception {
		// Rows here are inserted with the form's defaults instead of insertRecords, so the IP
		// field holds its design default value.
		int totalRecordToIInsert = 10;
		EARTestUtil.insertNewRecordsWithDefaultValues(encryptionZCForm, totalRecordToIInsert);

		// Read before encryption from field metadata; every one of the ten expected entries is
		// this value.
		String defaultValue = (String) CPAImplUtil.MMB.getFormField(addedUserIPAddressField).getDefaultValue();

		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
						Collections.singletonList(addedUserIPAddressField));

		List<String> expectedIpAddress = new ArrayList<>();
		for (int i = 0; i < totalRecordToIInsert; i++) {
			expectedIpAddress.add(defaultValue);
		}

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] { addedUserIPAddressField }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
						.getRecordSet(recordQueryForEncryptedFields);

		List<String> actualIpAddresses = new ArrayList<>();
		Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
		while (optionalIterator.hasNext()) {
			Optional<Record> optionalRecord = optionalIterator.next();
			if (optionalRecord.isPresent()) {
				actualIpAddresses.add((String) optionalRecord.get().getValue(addedUserIPAddressField));
			}
		}

		// After the encrypted read matches, the finally block decrypts, reads again through the
		// same query and checks that the values still equal the default.
		try {
			Assertions.assertEquals(expectedIpAddress, actualIpAddresses,
							"Encryption of added user field must be same as before while reading");
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(addedUserIPAddressField));
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
							.getRecordSet(recordQueryForEncryptedFields);

			actualIpAddresses = new ArrayList<>();
			optionalIterator = recordSet.getRecords();
			while (optionalIterator.hasNext()) {
				Optional<Record> optionalRecord = optionalIterator.next();
				if (optionalRecord.isPresent()) {
					actualIpAddresses.add((String) optionalRecord.get().getValue(addedUserIPAddressField));
				}
			}

			Assertions.assertEquals(expectedIpAddress, actualIpAddresses,
							"Decryption of added user field must be same as before while encryption");
		}
	}

	/**
	 * If default value is specified for this audit field in design, the
	 * existing
	 * data will have this value instead of actual IP address. So encrypt and
	 * decrypt should always return same IP Address.
	 */

	@Test
	public void modifiedUserIpAddressFieldDefaultValuesTest() throws Exception {

		// The expected list length comes from this variable while the insert call below passes the
		// literal 10; the two must stay equal or the sizes differ.
		int totalRecordToIInsert = 10;
		EARTestUtil.insertNewRecordsWithDefaultValues(encryptionZCForm, 10);

		// The design default of the modified-user IP field, captured before encryption changes the
		// field.
		String defaultValue = (String) CPAImplUtil.MMB.getFormField(modifiedUserIPAddressField).getDefaultValue();

		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
						Collections.singletonList(modifiedUserIPAddressField));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields
						.addSelectField(FormFieldSet.getInstance(new Long[] { modifiedUserIPAddressField }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
						.getRecordSet(recordQueryForEncryptedFields);

		List<String> actualIpAddresses = new ArrayList<>();
		List<String> expectedIpAddress = new ArrayList<>();
		for (int i = 0; i < totalRecordToIInsert; i++) {
			expectedIpAddress.add(defaultValue);
		}

		Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
		while (optionalIterator.hasNext()) {
			Optional<Record> optionalRecord = optionalIterator.next();
			if (optionalRecord.isPresent()) {
				actualIpAddresses.add((String) optionalRecord.get().getValue(modifiedUserIPAddressField));
			}
		}

		try {
			Assertions.assertEquals(expectedIpAddress, actualIpAddresses,
							"Encryption of modified user field must be same as before while reading");
		} finally {
			// Decrypts and re-reads with the same query, so the same ten default values must come
			// back after the round trip.
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(modifiedUserIPAddressField));
			recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
							.getRecordSet(recordQueryForEncryptedFields);

			actualIpAddresses = new ArrayList<>();
			optionalIterator = recordSet.getRecords();
			while (optionalIterator.hasNext()) {
				Optional<Record> optionalRecord = optionalIterator.next();
				if (optionalRecord.isPresent()) {
					actualIpAddresses.add((String) optionalRecord.get().getValue(modifiedUserIPAddressField));
				}
			}

			Assertions.assertEquals(expectedIpAddress, actualIpAddresses,
							"Decryption of modified user field must be same as before while Encryption");
		}
	}

	/**
	 * If user field has null value, encrypt and decrypt ng api, returns the
	 * same value.
	 */

	@Test
	public void addedUserIpAddressFieldNullValueTest() throws Exception {

		// Ten nulls; their count also sets how many rows are inserted, and only the added-user IP
		// field is forced to null.
		List<String> expectedIpAddress = Arrays.asList(null, null, null, null, null, null, null, null, null, null);
		EARTestUtil.insertNewRecordsWithNullValues(encryptionZCForm, new Long[] { addedUserIPAddressField },
						expectedIpAddress.size());

		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
						Collections.singletonList(addedUserIPAddressField));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] { addedUserIPAddressField }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
						.getRecordSet(recordQueryForEncryptedFields);

		List<String> actualIpAddresses = new ArrayList<>();
		Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
		while (optionalIterator.hasNext()) {
			Optional<Record> optionalRecord = optionalIterator.next();
			if (optionalRecord.isPresent()) {
				actualIpAddresses.add((String) optionalRecord.get().getValue(addedUserIPAddressField));
			}
		}
		try {
			// A null cell must still read as null after encryption, so the list stays ten nulls
			// long.
			Assertions.assertEquals(expectedIpAddress, actualIpAddresses,
							"Encryption of added user field must be same as before while reading");
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(addedUserIPAddressField));
		}
	}

	/**
	 * If user field has null value, encrypt and decrypt ng api, returns the
	 * same value.
	 */
	@Test
	public void modifiedUserIpAddressFieldNullValueTest() throws Exception {
		// Same null round trip for the modified-user IP field, with ten rows.
		List<String> expectedIpAddress = Arrays.asList(null, null, null, null, null, null, null, null, null, null);
		EARTestUtil.insertNewRecordsWithNullValues(encryptionZCForm, new Long[] { modifiedUserIPAddressField },
						expectedIpAddress.size());

		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
						Collections.singletonList(modifiedUserIPAddressField));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields
						.addSelectField(FormFieldSet.getInstance(new Long[] { modifiedUserIPAddressField }));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
						.getRecordSet(recordQueryForEncryptedFields);

		List<String> actualIpAddresses = new ArrayList<>();
		Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
		while (optionalIterator.hasNext()) {
			Optional<Record> optionalRecord = optionalIterator.next();
			if (optionalRecord.isPresent()) {
				actualIpAddresses.add((String) optionalRecord.get().getValue(modifiedUserIPAddressField));
			}
		}
		try {
			Assertions.assertEquals(expectedIpAddress, actualIpAddresses,
							"Encryption of modified user field must be same as before while reading");
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(),
							Collections.singletonList(modifiedUserIPAddressField));
		}
	}

	/**
	 * Encrypts twelve twins in one call: the ten from formComponentsToEncrypt plus the two
	 * length-test twins, then checks values, metadata flags and audit fields.
	 */
	@Test
	public void multipleFieldsEncryptionTest() throws Exception {

		insertRecords();

		// Builds a twelve-slot array: ten copied ids at indexes 0 to 9, then the single-line
		// length twin at 10 and the email length twin at 11.
		Long[] allFieldsToEnc = new Long[formComponentsToEncrypt.length + 2];
		System.arraycopy(formComponentsToEncrypt, 0, allFieldsToEnc, 0, formComponentsToEncrypt.length);
		allFieldsToEnc[formComponentsToEncrypt.length] = singleLineLenGtrThanMetaForEnc;
		allFieldsToEnc[formComponentsToEncrypt.length + 1] = emailLenGtrThanMetaForEnc;

		Long[] allFieldsToExpect = new Long[formComponentsToExpect.length + 2];
		System.arraycopy(formComponentsToExpect, 0, allFieldsToExpect, 0, formComponentsToExpect.length);
		allFieldsToExpect[formComponentsToExpect.length] = singleLineLenGtrThanMeta;
		// The index uses formComponentsToEncrypt.length, which works because both base arrays have
		// ten entries, giving index 11 to match slot 11 of allFieldsToEnc.
		allFieldsToExpect[formComponentsToEncrypt.length + 1] = emailLenGtrThanMeta;

		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Arrays.asList(allFieldsToEnc));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(allFieldsToEnc));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(allFieldsToExpect));
		recordQueryForExpectedFields.setDBSortOrder(true);

		try {
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));

			// Besides the data check, each encrypted field's metadata must report isEncrypted()
			// true.
			for (Long formCompId : allFieldsToEnc) {
				Assertions.assertTrue(CPAImplUtil.MMB.getFormField(formCompId).isEncrypted());
			}
			// Checks, for every encrypted field, that the modified time or modified-by values
			// changed, per the assertion message.
			Assertions.assertTrue(EARTestUtil.compareModifiedByAndModifiedTime(allFieldsToEnc),
							"Modified time or Modified By should be updated");
		} finally {
			// Reuses both queries after decryption, so the twins must still match the plain fields
			// once the round trip is complete.
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Arrays.asList(allFieldsToEnc));
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
		}

	}

	@Test
	public void multipleFieldsWithNullValueEncryptionTest() throws Exception {

		// Every one of the twenty compared columns is null in all ten rows, testing encryption of
		// entirely empty columns.
		EARTestUtil.insertNewRecordsWithNullValues(encryptionZCForm, allFormComponents, 10);

		// Only the ten twins are encrypted; the plain fields stay as the expected side.
		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Arrays.asList(formComponentsToEncrypt));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(formComponentsToEncrypt));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(formComponentsToExpect));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));

			for (Long formCompId : formComponentsToEncrypt) {
				Assertions.assertTrue(CPAImplUtil.MMB.getFormField(formCompId).isEncrypted());
			}
			Assertions.assertTrue(EARTestUtil.compareModifiedByAndModifiedTime(formComponentsToEncrypt),
							"Modified time or Modified By should be updated");
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Arrays.asList(formComponentsToEncrypt));
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
		}
	}

	@Test
	public void multipleFieldsWithDefaultValueEncryptionTest() throws Exception {
		// Rows carry only design defaults, so twin and plain field match only if the form defines
		// the same default for both.
		EARTestUtil.insertNewRecordsWithDefaultValues(encryptionZCForm, 10);

		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Arrays.asList(formComponentsToEncrypt));

		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(formComponentsToEncrypt));
		recordQueryForEncryptedFields.setDBSortOrder(true);

		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(formComponentsToExpect));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));

			for (Long formCompId : formComponentsToEncrypt) {
				Assertions.assertTrue(CPAImplUtil.MMB.getFormField(formCompId).isEncrypted());
			}
			Assertions.assertTrue(EARTestUtil.compareModifiedByAndModifiedTime(formComponentsToEncrypt),
							"Modified time or Modified By should be updated");
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Arrays.asList(formComponentsToEncrypt));
			Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
		}
	}

	/**
	 * No rows are inserted, so encryption runs on an empty form and only the metadata flags and
	 * audit fields are checked.
	 */
	@Test
	public void multipleFieldsEmptyFormEncryptionTest() throws Exception {
		UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Arrays.asList(formComponentsToEncrypt));
		try {
			for (Long formCompId : formComponentsToEncrypt) {
				Assertions.assertTrue(CPAImplUtil.MMB.getFormField(formCompId).isEncrypted());
			}
			Assertions.assertTrue(EARTestUtil.compareModifiedByAndModifiedTime(formComponentsToEncrypt),
							"Modified time or Modified By should be updated");
		} finally {
			UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Arrays.asList(formComponentsToEncrypt));
		}
	}

	/**
	 * The three revert tests each swap in a handler type whose encrypt call must throw
	 * EARException, one per stage named in the type.
	 */
	@Test
	public void revertLockAppTest() throws Exception {
		insertRecords();

		try {
			// Encryption is expected to fail under the pre-process test handler
			EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.PRE_PROCESS_TEST_INSTANCE);
			Assertions.assertThrows(EARException.class, () -> UtilityManager.getInstance()
							.encrypt(encryptionZCForm.getFormId(), Collections.singletonList(singleLineFieldForEnc)));
		} finally {
			// Restoring TEST_INSTANCE in finally keeps later tests in this class from running
			// under the failing handler.
			EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.TEST_INSTANCE);
		}
	}

	/**
	 * Same as revertLockAppTest but with the process-stage test handler.
	 */
	@Test
	public void revertLockAppAndPreProcessTest() throws Exception {
		insertRecords();

		try {
			// Encryption is expected to fail under the process test handler
			EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.PROCESS_TEST_INSTANCE);
			Assertions.assertThrows(EARException.class, () -> UtilityManager.getInstance()
							.encrypt(encryptionZCForm.getFormId(), Collections.singletonList(singleLineFieldForEnc)));
		} finally {
			EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.TEST_INSTANCE);
		}
	}

	/**
	 * Same as revertLockAppTest but with the post-process-stage test handler.
	 */
	@Test
	public void revertLockAppPreProcessAndProcessTest() throws Exception {
		insertRecords();

		try {
			// Encryption is expected to fail under the post-process test handler
			EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.POST_PROCESS_TEST_INSTANCE);
			Assertions.assertThrows(EARException.class, () -> UtilityManager.getInstance()
							.encrypt(encryptionZCForm.getFormId(), Collections.singletonList(singleLineFieldForEnc)));
		} finally {
			EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.TEST_INSTANCE);
		}
	}

	/**
	 * Encrypting the name field is expected to be rejected with EARException rather than a data
	 * validation error.
	 */
	@Test
	public void notAllowedFieldExceptionTest() {
		Assertions.assertThrows(EARException.class, () -> UtilityManager.getInstance()
						.encrypt(encryptionZCForm.getFormId(), Collections.singletonList(nameField)));
	}

	/**
	 * A null form id must raise DataValidationException; the field id passed with it is a real
	 * field of this form.
	 */
	@Test
	public void nullFormIdFieldExceptionTest() {
		Assertions.assertThrows(DataValidationException.class,
						() -> UtilityManager.getInstance().encrypt(null, Collections.singletonList(nameField)));
	}

	/**
	 * The field id comes from another form, so it is rejected with DataValidationException when
	 * paired with this form's id.
	 */
	@Test
	public void irrelevantFormCompIdExceptionTest() {
		Assertions.assertThrows(DataValidationException.class,
						() -> UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(),
										Collections.singletonList(CPAEARTestApp.DecryptionForm.getInstance()
														.singleLineNonEncryptedField.getId())));
	}

	/**
	 * The field is already encrypted, so a second encryption request must throw EARException.
	 */
	@Test
	public void alreadyEncryptedFieldExceptionTest() {
		Assertions.assertThrows(EARException.class, () -> UtilityManager.getInstance().encrypt(
						encryptionZCForm.getFormId(), Collections.singletonList(singleLineAlreadyEncryptedField)));
	}

	/**
	 * An empty field list is rejected with DataValidationException before any encryption runs.
	 */
	@Test
	public void emptyFormComponentsExceptionTest() {
		Assertions.assertThrows(DataValidationException.class,
						() -> UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), new ArrayList<>()));
	}
}
