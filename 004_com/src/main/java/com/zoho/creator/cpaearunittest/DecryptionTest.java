/*
 * Exercises UtilityManager.decrypt on a test form in which most encrypted fields have a reference
 * twin that receives the same inserted value, so a decrypted field can be checked against its
 * twin. Before the class runs, the EARHandler instance type is switched to the test instance, and
 * it is restored afterwards. Before each test, all data in the form is deleted. A typical test
 * fills ten records through insertRecords, decrypts one or more fields, and compares queries over
 * the decrypted and reference fields with EARTestUtil.compare. It then encrypts the same fields
 * again in a finally block, so later tests find them encrypted. Other tests cover column max
 * length after decryption, null values, default values, an empty form, and the exceptions thrown
 * for bad input.
 */
package com.zoho.creator.cpaearunittest;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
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
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JUnit creates a fresh instance for each test method, so every field initializer and the
 * constructor run again for each test, and no instance state carries over between tests.
 */
public class DecryptionTest
{
	/**
	 * Field initializers run in textual order, so this form handle must stay above the id fields
	 * that read from it.
	 */
	CPAEARTestApp.DecryptionForm decryptionForm = CPAEARTestApp.DecryptionForm.getInstance();
	
	/**
	 * In insertRecords each plain field and its ForDec twin receive identical values. Tests
	 * decrypt the twin and expect it to read back equal to the plain field.
	 */
	private Long singleLineField = decryptionForm.singleLineField.getId();
	private Long singleLineFieldForDec = decryptionForm.singleLineFieldForDec.getId();
	private Long emailField = decryptionForm.emailField.getId();
	private Long emailFieldForDec = decryptionForm.emailFieldForDec.getId();
	private Long numberField = decryptionForm.numberField.getId();
	private Long numberFieldForDec = decryptionForm.numberFieldForDec.getId();
	private Long decimalField = decryptionForm.decimalField.getId();
	private Long decimalFieldForDec = decryptionForm.decimalFieldForDec.getId();
	private Long currencyField = decryptionForm.currencyField.getId();
	private Long currencyFieldForDec = decryptionForm.currencyFieldForDec.getId();
	private Long percentageField = decryptionForm.percentageField.getId();
	private Long percentageFieldForDec = decryptionForm.percentageFieldForDec.getId();
	private Long dateField = decryptionForm.dateField.getId();
	private Long dateFieldForDec = decryptionForm.dateFieldForDec.getId();
	private Long dateTimeField = decryptionForm.dateTimeField.getId();
	private Long dateTimeFieldForDec = decryptionForm.dateTimeFieldForDec.getId();
	private Long timeField = decryptionForm.timeField.getId();
	private Long timeFieldForDec = decryptionForm.timeFieldForDec.getId();
	private Long phoneNumberField = decryptionForm.phoneNumberField.getId();
	private Long phoneNumberFieldForDec = decryptionForm.phoneNumberFieldForDec.getId();
	/**
	 * The two IP address fields have no twin, so their tests compare what is read back against
	 * ipAddressFieldValues directly.
	 */
	private Long addedUserIPAddressField = decryptionForm.addedUserIPAddress.getId();
	private Long modifiedUserIPAddressField = decryptionForm.modifiedUserIPAddress.getId();
	
	/**
	 * These pairs receive values whose longest entry sets the expected column length after
	 * decryption: 17 characters for the single line set and 32 for the email set.
	 */
	private Long singleLineLenGtrThanMeta = decryptionForm.singleLineLenGtrThanMeta.getId();
	private Long singleLineLenGtrThanMetaForDec = decryptionForm.singleLineLenGtrThanMetaForDec.getId();
	private Long emailLenGtrThanMeta = decryptionForm.emailLenGtrThanMeta.getId();
	private Long emailLenGtrThanMetaForDec = decryptionForm.emailLenGtrThanMetaForDec.getId();
	
	/**
	 * insertRecords never sets this field. It is used only to reach the case where decrypt is
	 * given a field that is not encrypted.
	 */
	private Long singleLineNonEncryptedField = decryptionForm.singleLineNonEncryptedField.getId();
	
	/**
	 * The two arrays are parallel: position i of one is the twin of position i of the other. For
	 * example, index 1 pairs phoneNumberFieldForDec with phoneNumberField, and the multi-field
	 * queries select fields in this order.
	 */
	private Long[] formComponentsToDecrypt = {singleLineFieldForDec, phoneNumberFieldForDec, emailFieldForDec, numberFieldForDec,
			currencyFieldForDec, percentageFieldForDec, decimalFieldForDec, dateFieldForDec, dateTimeFieldForDec, timeFieldForDec};
	private Long[] formComponentsToExpect = {singleLineField, phoneNumberField, emailField, numberField, currencyField,
			percentageField, decimalField, dateField, dateTimeField, timeField};
	/**
	 * All twenty fields from both arrays. It is used only to null every one of them when the
	 * null-value test inserts records.
	 */
	private Long[] allFormComponents = {singleLineFieldForDec, phoneNumberFieldForDec, emailFieldForDec, numberFieldForDec, currencyFieldForDec,
            percentageFieldForDec, decimalFieldForDec, dateFieldForDec, dateTimeFieldForDec, timeFieldForDec, singleLineField,
            phoneNumberField, emailField, numberField, currencyField, percentageField, decimalField, dateField, dateTimeField,
            timeField};
	
	/**
	 * insertRecords reads these lists by record position 0 to 9, so each must hold at least ten
	 * entries. The nulls at positions 2, 5 and 8 make decryption meet empty values.
	 */
	private List<String> singleLineFieldValues = Arrays.asList("SingleLine1", "singleline2", null, "singleline3", "SingleLine4",
			null, "SingleLine5", "singleline6", null, "SingleLine7");
	private List<String> emailFieldValues = Arrays.asList("email1@corp.com", "email2@corp.com", null, "email3@corp.com", "email4@corp.com",
			null, "email5@corp.com", "email6@corp.com", null, "email7@corp.com");
	/**
	 * Empty at declaration and filled by the constructor, one address per record.
	 */
	private List<String> ipAddressFieldValues = new ArrayList<>();
	/**
	 * Here the nulls fall at positions 7 to 9, and in the three Double lists at 8 and 9, so
	 * different fields are empty in different records.
	 */
	private List<Long> numberFieldValues  = Arrays.asList(1L,2L,3L,4L,5L,6L,7L,null,null,null);
	private List<Double> decimalFieldValues = Arrays.asList(1.20D, 2.30D, 3.40D, 4.50D, 5.60D, 6.70D, 7.80D, 8.90D, null, null);
	private List<Double> currencyFieldValues = Arrays.asList(1.20D, 2.30D, 3.40D, 4.50D, 5.60D, 6.70D, 7.80D, 8.90D, null, null);
	private List<Double> percentageFieldValues = Arrays.asList(1.20D, 2.30D, 3.40D, 4.50D, 5.60D, 6.70D, 7.80D, 8.90D, null, null);
	/**
	 * insertRecords parses these with yyyy-MM-dd. A string in any other shape makes parse throw,
	 * failing the test before decryption starts.
	 */
	private List<String> dateFieldValues = Arrays.asList("2001-01-01", "2002-02-02", null, "2003-10-03", "2004-11-04",
			null, "2005-05-05", "2006-06-06", null, "2007-09-07");
	/**
	 * Parsed with yyyy-MM-dd HH:mm:ss, where HH is the 24-hour clock, so entries such as 23:59:59
	 * and 00:00:00 are valid.
	 */
	private List<String> dateTimeFieldValues = Arrays.asList("2001-01-01 13:56:00", "2003-03-03 00:00:00", null, "2019-02-02 12:12:12",
			"2020-02-20 23:59:59", null, "2006-02-20 15:20:06", "2007-02-02 06:06:30", null, "2006-02-10 01:56:00");
	/**
	 * Passed as raw strings to Time.from. Position 1 (00:00:00) and position 4 (23:59:59) sit at
	 * the ends of the day.
	 */
	private List<String> timeFieldValues = Arrays.asList("13:56:00", "00:00:00", null, "12:12:12", "23:59:59",
			null, "15:20:06", "06:06:30", null, "01:56:00");
	/**
	 * Phone numbers are stored as strings, with nulls at the same positions as the single line and
	 * email lists.
	 */
	private List<String> phoneNumberFieldValues = Arrays.asList("9876543211", "9876543212", null, "9876543213", "9876543214",
			null, "9876543215", "9876543216", null, "9876543217");
	
	/**
	 * Position 7, theTextWithGtrLen, has 17 characters and is the longest entry.
	 * singleLineLenGtrThanMetaFieldTest expects the decrypted column's max length to equal it
	 * (10+7).
	 */
	private String[] singleLineLenGtrThanMetaFieldValues = {
			"text1text2text3","mytext2text3",null,"text3","mytext4",null,"mytext5","theTextWithGtrLen",null,"text7"
	};
	private String[] emailLenGtrThanMetaFieldValues = {
			"email1@corp.com","email2@corp.com",null,"email3@corp.com","email4@corp.com",null,"email5withgreaterlength@corp.com",
			"email6@corp.com",null,"email7@corp.com"
	};
	
	/**
	 * Metadata object for the same form, looked up by id through CPAImplUtil.MMB. Its form id is
	 * the one passed to every decrypt, encrypt and query call below.
	 */
	private ZCForm decryptionZCForm = (ZCForm) CPAImplUtil.MMB.getForm(decryptionForm.form.getId());
	private Long recordLinkIdField = decryptionForm.recordLinkIdField.getId();
	
	/**
	 * Runs once per test because JUnit builds a new instance each time.
	 */
	public DecryptionTest() throws Exception
	{
		// Puts ten entries into ipAddressFieldValues, matching the ten records insertRecords
		// creates. The IP tests compare against this same list in the same order.
		EARTestUtil.addIPAddresses(ipAddressFieldValues, 10);
	}	
	
	/**
	 * Runs once, before any test in the class.
	 */
	@BeforeClass
	public static void setTestEARHandlerInstance()
	{
		// Switches EARHandler to its test instance type, so the decrypt and encrypt calls in every
		// test run with that setting.
		EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.TEST_INSTANCE);
	}
	
	@AfterClass
	public static void setActualEARHandlerInstance()
	{
		// Restores the actual instance type once all tests have finished, so code run after this
		// class does not keep the test setting.
		EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.ACTUAL_INSTANCE);
	}
	
	/**
	 * Builds ten records from position index of each value source and sets every tested field and
	 * its twin to the same value. It stamps both IP fields, then persists all records in one
	 * RecordSet through the CPA_UNITTEST data context.
	 */
	private void insertRecords() throws Exception
	{
		RecordSet rs = RecordSet.getInstance(decryptionZCForm.getFormId());
		// Attaches a WriteModerator built around EARTestDataSanitizer to the set before any record
		// is added.
		rs.setWriteModerator(new WriteModerator(new EARTestDataSanitizer()));
		// Ten matches the size of every value list, both arrays and ipAddressFieldValues. A larger
		// count would run past their ends and throw an index-out-of-bounds exception.
		int totalRecordsToInsert = 10;
		// The formatters are local to this call and parse in the JVM default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for(int index = 0; index < totalRecordsToInsert; index++) {
			Record record = Record.getInstance(decryptionZCForm.getFormId());
			// Defaults are filled first, so the explicit set calls below override them for the
			// tested fields.
			EARTestUtil.fillDefaultValues(record, decryptionZCForm);
			record.set(singleLineField, singleLineFieldValues.get(index));
			record.set(singleLineFieldForDec, singleLineFieldValues.get(index));
			
			record.set(singleLineLenGtrThanMeta, singleLineLenGtrThanMetaFieldValues[index]);
			record.set(singleLineLenGtrThanMetaForDec, singleLineLenGtrThanMetaFieldValues[index]);
			
			record.set(emailField, emailFieldValues.get(index));
			record.set(emailFieldForDec, emailFieldValues.get(index));
			
			record.set(emailLenGtrThanMeta, emailLenGtrThanMetaFieldValues[index]);
			record.set(emailLenGtrThanMetaForDec, emailLenGtrThanMetaFieldValues[index]);
			
			record.set(phoneNumberField, phoneNumberFieldValues.get(index));
			record.set(phoneNumberFieldForDec, phoneNumberFieldValues.get(index));
			
			record.set(numberField, numberFieldValues.get(index));
			record.set(numberFieldForDec, numberFieldValues.get(index));
			
			record.set(percentageField, percentageFieldValues.get(index));
			record.set(percentageFieldForDec, percentageFieldValues.get(index));
			
			record.set(decimalField, decimalFieldValues.get(index));
			record.set(decimalFieldForDec, decimalFieldValues.get(index));
			
			record.set(currencyField, currencyFieldValues.get(index));
			record.set(currencyFieldForDec, currencyFieldValues.get(index));
			
			// A null string yields a null date without calling parse. Otherwise the parsed
			// milliseconds become a java.sql.Date; for example, index 0 gives 2001-01-01 at local
			// midnight.
			java.sql.Date date = dateFieldValues.get(index) == null ? null : new java.sql.Date(dateFormat.parse(dateFieldValues.get(index)).getTime());
			record.set(dateField, date);
			record.set(dateFieldForDec, date);
			
			// Uses the same null guard. The Timestamp keeps the seconds, so index 4 stores
			// 2020-02-20 23:59:59 with its full precision.
			Timestamp dateTime = dateTimeFieldValues.get(index) == null ? null : new Timestamp(dateTimeFormat.parse(dateTimeFieldValues.get(index)).getTime());
			record.set(dateTimeField, dateTime);
			record.set(dateTimeFieldForDec, dateTime);
			
			// Time.from receives the raw string, for example 13:56:00 for index 0. Null strings
			// stay null.
			Time time = timeFieldValues.get(index) == null ? null : Time.from(timeFieldValues.get(index));
			record.set(timeField, time);
			record.set(timeFieldForDec, time);
			
			// Both IP fields get the same address for a given record, the entry at index.
			record.set(addedUserIPAddressField, ipAddressFieldValues.get(index));
			record.set(modifiedUserIPAddressField, ipAddressFieldValues.get(index));
			rs.addRecord(record);
		}
		// All ten records are written with a single persist call.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
		// Invalidates the cache named CounterCache after the new rows are written.
		CCDIUtil.invalidate("CounterCache");
	}
	
	@Before
	public void initialize() throws Exception
	{
		// Clears the form before each test, so every test starts from zero records. The empty-form
		// test depends on this, and the other tests would otherwise read rows left by earlier
		// tests.
		EARTestUtil.deleteAllExistingData(decryptionZCForm.getFormId());
	}
	
	/*
	 * This test method checks if the decryption of a Single Line field works correctly
	 *  
	 */
	@Test
	public void singleLineFieldTest() throws Exception
	{
		// Data has to exist before decrypt runs, so that there are stored values for it to
		// convert.
		insertRecords();
		// Decrypts only the twin. The plain single line field stays as inserted and serves as the
		// expected side.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(singleLineFieldForDec));
		
		RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] {singleLineFieldForDec}));
		// Both queries set the same DB sort order flag, so the two result sets are read with the
		// same ordering before they are compared.
		recordQueryForDecryptedFields.setDBSortOrder(true);
		
		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] {singleLineField}));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			// EARTestUtil.compare returns a boolean, and assertTrue here has no message, so a
			// mismatch does not show which record differed.
			Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
		}
		finally {
			// Re-encrypts in finally, so a failed assertion still leaves the field encrypted for
			// later tests. Without this, decrypting it again would meet the non-encrypted case
			// that nonEncryptedFieldExceptionTest expects to throw EARException.
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(singleLineFieldForDec));
		}
	}
	
	/*
	 * This test method checks if the decryption of a Single Line field works correctly
	 * when the data max len of column is greater than the meta max len of that column.
	 * The column max len must then be the data max len.
	 *  
	 */
	@Test
	public void singleLineLenGtrThanMetaFieldTest() throws Exception
	{
		insertRecords();
		// Only the length-over-meta single line twin is decrypted. Its values include the
		// 17-character entry at position 7.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(singleLineLenGtrThanMetaForDec));
		
		RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] {singleLineLenGtrThanMetaForDec}));
		recordQueryForDecryptedFields.setDBSortOrder(true);
		
		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] {singleLineLenGtrThanMeta}));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
			
			// Verify Column MaxLen
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(singleLineLenGtrThanMetaForDec);
			// Metadata is read after decrypt, so it reflects the column as decrypt left it. The
			// field's table and column names locate the database column definition.
			TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(formField.getTableName());
			ColumnDefinition colDef  = tableDef.getColumnDefinitionByName(formField.getColumnName());
			// The expected 10+7 = 17 is the length of theTextWithGtrLen, the longest single line
			// value inserted. Any shorter max length would mean that value could not fit.
			Assert.assertEquals("Varchar Column with data max length greater than meta length must have max len as data max length",
					10+7, colDef.getMaxLength());
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(singleLineLenGtrThanMetaForDec));
		}
	}
	
	/*
	 * This test method checks if the decryption of a Email field works correctly
	 * when the data max len of column is greater than the meta max len of that column.
	 * The column max len must then be the data max len.
	 *  
	 */
	@Test
	public void emailLenGtrThanMetaFieldTest() throws Exception
	{
		insertRecords();
		// Decrypts only the length-over-meta email twin, whose longest value is the 32-character
		// address at position 6.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(emailLenGtrThanMetaForDec));
		
		RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] {emailLenGtrThanMetaForDec}));
		recordQueryForDecryptedFields.setDBSortOrder(true);
		
		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] {emailLenGtrThanMeta}));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
			
			// Verify Column MaxLen
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(emailLenGtrThanMetaForDec);
			// Same lookup as the single line case: table name, then column name, taken from the
			// field metadata after decryption.
			TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(formField.getTableName());
			ColumnDefinition colDef  = tableDef.getColumnDefinitionByName(formField.getColumnName());
			Assert.assertEquals("Varchar Column with data max length greater than meta length must have max len as data max length", 25+7, colDef.getMaxLength());
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(emailLenGtrThanMetaForDec));
		}
	}
	
	/*
	 * This test method checks if the decryption of a Email field works correctly
	 *  
	 */
	@Test
	public void emailFieldTest() throws Exception
	{
		insertRecords();
		// The email data has nulls at positions 2, 5 and 8, so this decrypt also meets empty
		// values alongside ordinary addresses.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(emailFieldForDec));
		
		RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] {emailFieldForDec}));
		recordQueryForDecryptedFields.setDBSortOrder(true);
		
		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] {emailField}));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(emailFieldForDec));
		}
	}
	
	/*
	 * This test method checks if the decryption of a Phone Number field works correctly
	 *  
	 */
	@Test
	public void phoneNumberFieldTest() throws Exception
	{
		insertRecords();
		// Phone values are ten-digit strings. The phone column's max length is checked separately
		// in the multi-field null and default tests.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(phoneNumberFieldForDec));
		
		RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] {phoneNumberFieldForDec}));
		recordQueryForDecryptedFields.setDBSortOrder(true);
		
		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] {phoneNumberField}));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(phoneNumberFieldForDec));
		}
	}
	
	/*
	 * This test method checks if the decryption of a Number field works correctly
	 *  
	 */
	@Test
	public void numberFieldTest() throws Exception
	{
		insertRecords();
		// Number values are Longs with nulls in the last three records, so empty values at the end
		// of the record order are decrypted too.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(numberFieldForDec));
		
		RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] {numberFieldForDec}));
		recordQueryForDecryptedFields.setDBSortOrder(true);
		
		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] {numberField}));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(numberFieldForDec));
		}
	}
	
	/*
	 * This test method checks if the decryption of a Decimal field works correctly
	 *  
	 */
	@Test
	public void decimalFieldTest() throws Exception
	{
		insertRecords();
		// Decimal values such as 1.20 are Doubles, and the comparison with decimalField checks
		// that decryption keeps the fractional part.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(decimalFieldForDec));
		
		RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] {decimalFieldForDec}));
		recordQueryForDecryptedFields.setDBSortOrder(true);
		
		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] {decimalField}));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(decimalFieldForDec));
		}
	}
	
	/*
	 * This test method checks if the decryption of a Percentage field works correctly
	 *  
	 */
	@Test
	public void percentageFieldTest() throws Exception
	{
		insertRecords();
		// Percentage uses the same Double values as decimal and currency, so these three tests
		// apply identical data to three field types.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(percentageFieldForDec));
		
		RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] {percentageFieldForDec}));
		recordQueryForDecryptedFields.setDBSortOrder(true);
		
		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] {percentageField}));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(percentageFieldForDec));
		}
	}
	
	/*
	 * This test method checks if the decryption of a Currency field works correctly
	 *  
	 */
	@Test
	public void currencyFieldTest() throws Exception
	{
		insertRecords();
		// Currency is fed the same Doubles, with nulls only at positions 8 and 9.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(currencyFieldForDec));
		
		RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] {currencyFieldForDec}));
		recordQueryForDecryptedFields.setDBSortOrder(true);
		
		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] {currencyField}));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(currencyFieldForDec));
		}
	}
	
	/*
	 * This test method checks if the decryption of a Date field works correctly
	 *  
	 */
	@Test
	public void dateFieldTest() throws Exception
	{
		insertRecords();
		// Dates were stored as java.sql.Date values at local midnight of each parsed day, and the
		// reference field holds the same objects.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(dateFieldForDec));
		
		RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] {dateFieldForDec}));
		recordQueryForDecryptedFields.setDBSortOrder(true);
		
		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] {dateField}));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(dateFieldForDec));
		}
	}
	
	/*
	 * This test method checks if the decryption of a Time field works correctly
	 *  
	 */
	@Test
	public void timeFieldTest() throws Exception
	{
		insertRecords();
		// Time values come from Time.from on the raw strings, including the day-boundary entries
		// 00:00:00 and 23:59:59.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(timeFieldForDec));
		
		RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] {timeFieldForDec}));
		recordQueryForDecryptedFields.setDBSortOrder(true);
		
		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] {timeField}));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(timeFieldForDec));
		}
	}
	
	/*
	 * This test method checks if the decryption of a Date Time field works correctly
	 *  
	 */
	@Test
	public void dateTimeFieldTest() throws Exception
	{
		insertRecords();
		// Date-time values are Timestamps with seconds, such as 2007-02-02 06:06:30, so the
		// comparison covers the time-of-day part as well.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(dateTimeFieldForDec));
		
		RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] {dateTimeFieldForDec}));
		recordQueryForDecryptedFields.setDBSortOrder(true);
		
		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[] {dateTimeField}));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(dateTimeFieldForDec));
		}
	}
	
	/*
	 * This test method checks if the decryption of the Added User IP Address field works correctly
	 *  
	 */
	@Test
	public void addedUserIpAddressFieldTest() throws Exception
	{
		insertRecords();
		// Decrypts the added-user IP field, which has no twin, so the expected values come
		// straight from ipAddressFieldValues.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(addedUserIPAddressField));
		
		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] {addedUserIPAddressField}));
		recordQueryForEncryptedFields.setDBSortOrder(true);
		
		// Reads the field back through the CPA_UNITTEST context, the same one insertRecords wrote
		// through.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForEncryptedFields);
		List<String> actualIpAddresses = new ArrayList<>();
		Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
		while(optionalIterator.hasNext()) {
			Optional<Record> optionalRecord = optionalIterator.next();
			// Empty Optionals are skipped, so the list holds only the values of records that were
			// returned.
			if(optionalRecord.isPresent()) {
				actualIpAddresses.add((String) optionalRecord.get().getValue(addedUserIPAddressField));
			}
		}
		
		try {
			// List equality is positional, so the read order must match the order in which the ten
			// addresses were inserted, and the count must be exactly ten.
			Assert.assertEquals("Decryption of added user IP Address field must be same as before while reading", ipAddressFieldValues, actualIpAddresses);
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(addedUserIPAddressField));
		}
		
	}
	
	/*
	 * This test method checks if the decryption of the Modified User IP Address field works correctly
	 *  
	 */
	@Test
	public void modifiedUserIpAddressFieldTest() throws Exception
	{
		insertRecords();
		// Same flow as the added-user test, applied to the modified-user IP field, which
		// insertRecords set to the same address per record.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(modifiedUserIPAddressField));
		
		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] {modifiedUserIPAddressField}));
		recordQueryForEncryptedFields.setDBSortOrder(true);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForEncryptedFields);
		List<String> actualIpAddresses = new ArrayList<>();
		Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
		while(optionalIterator.hasNext()) {
			Optional<Record> optionalRecord = optionalIterator.next();
			if(optionalRecord.isPresent()) {
				actualIpAddresses.add((String) optionalRecord.get().getValue(modifiedUserIPAddressField));
			}
		}
		
		try {
			// Expects the same ipAddressFieldValues list, because both IP fields received
			// identical values for each record.
			Assert.assertEquals("Decryption of modified user IP Address field must be same as before while reading", ipAddressFieldValues, actualIpAddresses);
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(modifiedUserIPAddressField));
		}
	}
	
	/*
	 * This test method checks if the decryption of a Added User IP Address field with null value works correctly
	 *  
	 */
	@Test
	public void addedUserIpAddressFieldNullValueTest() throws Exception
	{
		// Ten nulls, one per inserted record. Arrays.asList accepts null elements.
		List<String> expectedIpAddress = Arrays.asList(null, null, null, null, null, null, null, null, null, null);
		// Only the added-user IP field is forced to null, and passing the list size keeps the
		// record count equal to the expected list length.
		EARTestUtil.insertNewRecordsWithNullValues(decryptionZCForm, new Long[] {addedUserIPAddressField}, expectedIpAddress.size());

		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(addedUserIPAddressField));
		
		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] {addedUserIPAddressField}));
		recordQueryForEncryptedFields.setDBSortOrder(true);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForEncryptedFields);
		List<String> actualIpAddresses = new ArrayList<>();
		Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
		while(optionalIterator.hasNext()) {
			Optional<Record> optionalRecord = optionalIterator.next();
			if(optionalRecord.isPresent()) {
				actualIpAddresses.add((String) optionalRecord.get().getValue(addedUserIPAddressField));
			}
		}
		
		try {
			// Passes only if all ten records read back as null, so decrypting an empty IP value
			// must not produce a string.
			Assert.assertEquals("Decryption of added user IP Address field must be same as before while reading", expectedIpAddress, actualIpAddresses);
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(addedUserIPAddressField));
		}
		
	}
	
	/*
	 * This test method checks if the decryption of the Modified User IP Address field with null values works correctly
	 *  
	 */
	@Test
	public void modifiedUserIpAddressFieldNullValueTest() throws Exception
	{
		List<String> expectedIpAddress = Arrays.asList(null, null, null, null, null, null, null, null, null, null);
		// Forces only the modified-user IP field to null in ten new records before decrypting it.
		EARTestUtil.insertNewRecordsWithNullValues(decryptionZCForm, new Long[] {modifiedUserIPAddressField}, expectedIpAddress.size());
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(modifiedUserIPAddressField));
		
		RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[] {modifiedUserIPAddressField}));
		recordQueryForEncryptedFields.setDBSortOrder(true);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForEncryptedFields);
		List<String> actualIpAddresses = new ArrayList<>();
		Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
		while(optionalIterator.hasNext()) {
			Optional<Record> optionalRecord = optionalIterator.next();
			if(optionalRecord.isPresent()) {
				actualIpAddresses.add((String) optionalRecord.get().getValue(modifiedUserIPAddressField));
			}
		}
		try {
			// As in the added-user case, any non-null value read back for these records fails the
			// equality check.
			Assert.assertEquals("Decryption of modified user IP Address field must be same as before while reading", expectedIpAddress, actualIpAddresses);
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(modifiedUserIPAddressField));
		}
	}
	
	/*
	 * This test method checks if the decryption of a multiple fields works correctly
	 *  
	 */
	@Test
	public void multipleFieldsDecryptionTest() throws Exception
	{
		insertRecords();
		
		// Two extra slots hold the length-over-meta twins. With ten components, they go at indexes
		// 10 and 11.
		Long[] allFieldsToDec = new Long[formComponentsToDecrypt.length + 2];
		for(int i=0; i < formComponentsToDecrypt.length; i++) { allFieldsToDec[i] = formComponentsToDecrypt[i]; }
		allFieldsToDec[formComponentsToDecrypt.length]     = singleLineLenGtrThanMetaForDec;
		allFieldsToDec[formComponentsToDecrypt.length + 1] = emailLenGtrThanMetaForDec;
		
		// Built in the same order, so position i of the expected array is the plain twin of
		// position i in allFieldsToDec.
		Long[] allFieldsToExpect = new Long[formComponentsToExpect.length + 2];
		for(int i=0; i < formComponentsToExpect.length; i++) { allFieldsToExpect[i] = formComponentsToExpect[i]; }
		allFieldsToExpect[formComponentsToExpect.length]     = singleLineLenGtrThanMeta;
		// formComponentsToDecrypt and formComponentsToExpect both hold ten entries, so this index
		// is also 11.
		allFieldsToExpect[formComponentsToDecrypt.length+1] = emailLenGtrThanMeta;
		
		// A single call decrypts all twelve fields together.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Arrays.asList(allFieldsToDec));
		
		RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(allFieldsToDec));
		recordQueryForDecryptedFields.setDBSortOrder(true);
		
		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(allFieldsToExpect));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
			for(Long formCompId : allFieldsToDec) {
				// Each decrypted field must report isEncrypted as false through its form field
				// metadata.
				Assert.assertFalse(CPAImplUtil.MMB.getFormField(formCompId).isEncrypted());
			}
			
			// compareModifiedByAndModifiedTime returns a boolean for the given fields, and the
			// message names the properties it checks.
			Assert.assertTrue("Modified time or Modified By should be updated", EARTestUtil.compareModifiedByAndModifiedTime(allFieldsToDec));
		}
		finally {
			// Re-encrypts all twelve fields with one call, mirroring the single decrypt call.
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Arrays.asList(allFieldsToDec));
		}
	}
	
	/*
	 * This test method checks if the decryption of multiple field with null value works correctly
	 *  
	 */
	@Test
	public void multipleFieldsWithNullValueDecryptionTest() throws Exception
	{
		// All twenty fields are nulled in ten new records, but only the ten in
		// formComponentsToDecrypt are decrypted, so the reference side stays untouched.
		EARTestUtil.insertNewRecordsWithNullValues(decryptionZCForm, allFormComponents, 10);
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Arrays.asList(formComponentsToDecrypt));
		
		RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(formComponentsToDecrypt));
		recordQueryForDecryptedFields.setDBSortOrder(true);
		
		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(formComponentsToExpect));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
			for(Long formCompId : formComponentsToDecrypt) {
				Assert.assertFalse(CPAImplUtil.MMB.getFormField(formCompId).isEncrypted());
			}
			
			Assert.assertTrue("Modified time or Modified By should be updated", EARTestUtil.compareModifiedByAndModifiedTime(formComponentsToDecrypt));
			
			// Verify Column MaxLen
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(phoneNumberFieldForDec);
			TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(formField.getTableName());
			ColumnDefinition colDef  = tableDef.getColumnDefinitionByName(formField.getColumnName());
			// After decrypting records that hold only nulls, the phone column's max length must be
			// exactly 50, compared as a long.
			Assert.assertEquals("Varchar Column for Phone Number column must be 50", 50L, colDef.getMaxLength());
			
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Arrays.asList(formComponentsToDecrypt));
		}
	}
	
	/*
	 * This test method checks if the decryption of multiple field with default value works correctly
	 *  
	 */
	@Test
	public void multipleFieldsWithDefaultValueDecryptionTest() throws Exception
	{
		// These records carry only the form's default values, so both sides of the comparison read
		// whatever defaults each field has.
		EARTestUtil.insertNewRecordsWithDefaultValues(decryptionZCForm, 10);
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Arrays.asList(formComponentsToDecrypt));
		
		RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(formComponentsToDecrypt));
		recordQueryForDecryptedFields.setDBSortOrder(true);
		
		RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
		recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(formComponentsToExpect));
		recordQueryForExpectedFields.setDBSortOrder(true);
		try {
			Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
			for(Long formCompId : formComponentsToDecrypt) {
				Assert.assertFalse(CPAImplUtil.MMB.getFormField(formCompId).isEncrypted());
			}
			
			Assert.assertTrue("Modified time or Modified By should be updated", EARTestUtil.compareModifiedByAndModifiedTime(formComponentsToDecrypt));
			
			// Verify Column MaxLen
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(phoneNumberFieldForDec);
			TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(formField.getTableName());
			ColumnDefinition colDef  = tableDef.getColumnDefinitionByName(formField.getColumnName());
			// Same phone column length check as the null test, this time after decrypting
			// default-value records.
			Assert.assertEquals("Varchar Column for Phone Number column must be 50", 50L, colDef.getMaxLength());
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Arrays.asList(formComponentsToDecrypt));
		}
	}
	
	/*
	 * This test method checks if the decryption of multiple field with empty form works correctly
	 *  
	 */
	@Test
	public void multipleFieldsEmptyFormDecryptionTest() throws Exception
	{
		// No records exist, because initialize cleared the form and nothing is inserted here, so
		// decrypt runs against an empty table.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Arrays.asList(formComponentsToDecrypt));

		try {
			// With no rows to compare, only the metadata flag and the modification check apply.
			for(Long formCompId : formComponentsToDecrypt) {
				Assert.assertFalse(CPAImplUtil.MMB.getFormField(formCompId).isEncrypted());
			}

			Assert.assertTrue("Modified time or Modified By should be updated", EARTestUtil.compareModifiedByAndModifiedTime(formComponentsToDecrypt));
		}
		finally {
			UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Arrays.asList(formComponentsToDecrypt));
		}
	}
	
	/*
	 * This test case checks if DataValidationException is thrown when the given form ID is null
	 *  
	 */
	@Test(expected=DataValidationException.class)
	public void nullFormIdFieldExceptionTest() throws Exception
	{
		// A null form id is paired with an otherwise valid field list, so the null id is the only
		// bad input.
		UtilityManager.getInstance().decrypt(null, Collections.singletonList(singleLineFieldForDec));
	}
	
	/*
	 * This test case checks if DataValidationException is thrown when any Form Component Id in the list is irrelevant
	 *  
	 */
	@Test(expected=DataValidationException.class)
	public void irrelevantFormCompIdExceptionTest() throws Exception
	{
		// The field id belongs to EncryptionForm, not to this form.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(
												CPAEARTestApp.EncryptionForm.getInstance().singleLineFieldForEnc.getId()));
	}
	
	/*
	 * This test case checks if EARException is thrown when any Form Component Id in the list belongs to a non-encrypted field
	 *  
	 */
	@Test(expected=EARException.class)
	public void nonEncryptedFieldExceptionTest() throws Exception
	{
		// singleLineNonEncryptedField is not encrypted, so decrypting it is the case expected to
		// raise EARException rather than DataValidationException.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(singleLineNonEncryptedField));
	}
	
	/*
	 * This test case checks if DataValidationException is thrown when the Form Component list is empty
	 *  
	 */
	@Test(expected=DataValidationException.class)
	public void emptyFormComponentsExceptionTest() throws Exception
	{
		// An empty but non-null list. A null list is not exercised here.
		UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), new ArrayList<Long>());
	}
}
