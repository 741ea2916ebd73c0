/*
 * Inserts two records into a test form, one holding only default values and one with its number,
 * decimal, single-line and multi-line inputs set, then reads back the computed output fields and
 * checks each against a hand-built expectation. The static init method does all database work
 * once: it resolves link names into static fields, builds the two expected FormulaFieldValues
 * objects, clears the form, persists both records, stamps the current date and time, and fills the
 * two actual objects through getFFValues. Each test method then compares one getter of an expected
 * object with the same getter of its actual counterpart. Most use exact equality; time-based
 * values use a millisecond tolerance. The tests rely on init having run and on the read returning
 * the default-only record before the filled one.
 */
package com.zoho.creator.cpaunittest.write.insert;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.cpaunittest.write.formpojo.FormulaFieldValues;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Optional;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * All shared state lives in static fields because init is a static BeforeClass method; the test
 * methods only read that state and never write to the form.
 */
public class FormulaFieldTest {
	/**
	 * Link names of the numeric output fields, set in init from the form definition and used both
	 * as select columns and as keys in getFFValues, so they must be assigned before either runs.
	 */
	private static String numericConstOprFFLinkName;
	private static String numericFieldOprFFLinkName;
	private static String numericCombinedOprFFLinkName;

	/**
	 * Link names of text-valued outputs whose operands mix the text and numeric inputs with text
	 * and numeric constants.
	 */
	private static String textConstOprFFLinkName;
	private static String textFieldOprFFLinkName;
	private static String textFieldAndTextConstOprFFLinkName;
	private static String textFieldAndNumericConstOprFFLinkName;
	private static String numericFieldAndTextConstOprFFLinkName;

	/**
	 * Link names of outputs built on a single ZV operand; none of them reads an input field, so
	 * their expected values are identical for both records.
	 */
	private static String adminUserZVOprFFLinkName;
	private static String adminUserIdZVOprFFLinkName;
	private static String loginUserZVOprFFLinkName;
	private static String loginUserIdZVOprFFLinkName;
	private static String currentDateZVOprFFLinkName;
	private static String currentTimeZVOprFFLinkName;
	private static String ipAddressZVOprFFLinkName;
	private static String appNameZVOprFFLinkName;
	private static String appURIZVOprFFLinkName;

	/**
	 * Link names of outputs joining a text ZV operand with a text or numeric field or constant.
	 */
	private static String textZVAndTextFieldOprFFLinkName;
	private static String textZVAndTextConstOprFFLinkName;
	private static String textZVAndNumericFieldOprFFLinkName;
	private static String textZVAndNumericConstOprFFLinkName;

	/**
	 * Link names of outputs joining the current date or time with a field or constant; their
	 * expectations can only be completed after the insert because they embed the moment of
	 * persisting.
	 */
	private static String dateZVAndTextFieldOprFFLinkName;
	private static String dateZVAndTextConstOprFFLinkName;
	private static String dateZVAndNumericFieldOprFFLinkName;
	private static String dateZVAndNumericConstOprFFLinkName;

	/**
	 * Link name of the output whose expected value mixes a numeric sum, the single-line input, the
	 * application name and the current date.
	 */
	private static String complexOperandFFLinkName;

	/**
	 * Input values written into the second record; the expected sums and joined strings in init
	 * are computed from these, so a change here carries into the expectations.
	 */
	private static final Long LONG_VALUE = 3L;
	private static final Double DOUBLE_VALUE = 6.6;
	private static final String SINGLELINE_VALUE = "Formula Test";
	private static final String MULTILINE_VALUE = "Testing Formula";
	/**
	 * These constants are never written to a record; the tests pass only if the form's own
	 * expressions yield these same values.
	 */
	private static final Long CONSTANT_NUMERIC_VALUE = 18L;
	private static final String CONSTANT_TEXT_VALUE = "Formula Test";
	/**
	 * Expected application URI: a slash, the test account username, a slash, the application link
	 * name and a trailing slash, e.g. "/<username>/cpawritetest/".
	 */
	private static final String APP_URI = new StringBuilder().append("/")
			.append(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME).append("/").append("cpawritetest").append("/")
			.toString();
	/**
	 * Tolerance in milliseconds, matching the unit of Date.getTime differences; 1000 allows one
	 * second between the expected timestamp and the stored one.
	 */
	private static final Long MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE = 1000L;

	/**
	 * The "without" pair belongs to the default-only record, the "with" pair to the record
	 * carrying the four inputs. An actual object stays null if the read yields no record for it,
	 * and every test using it then fails with a NullPointerException.
	 */
	private static FormulaFieldValues expectedFFValuesWithoutAffectedOprField;
	private static FormulaFieldValues expectedFFValuesWithAffectedOprField;
	private static FormulaFieldValues actualFFValuesWithoutAffectedOprField;
	private static FormulaFieldValues actualFFValuesWithAffectedOprField;

	/**
	 * Shared by init and tokenizeAndCompare so both format and parse with one pattern: the
	 * application's date format followed by " HH:mm:ss".
	 */
	private static SimpleDateFormat simpleDateFormatForDateTime;

	/**
	 * Runs once before any test and performs every write and read; an exception here fails the
	 * whole class before any comparison runs.
	 */
	@BeforeClass
	public static void init() throws Exception {
		WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
		CPAWriteApp.FormulaForm formulaForm = CPAWriteApp.FormulaForm.getInstance();
		// The application's own date format is used so the expected date strings are built with
		// the same pattern as the application.
		String dateFormat = CPAImplUtil.MMB.getApplication("cpawritetest").getDateFormat();
		SimpleDateFormat simpleDateFormatForDate = new SimpleDateFormat(dateFormat);
		// The pattern has no milliseconds, so a format-then-parse round trip drops them;
		// 10:15:30.742 comes back as 10:15:30.000.
		simpleDateFormatForDateTime = new SimpleDateFormat(
				new StringBuilder().append(dateFormat).append(" ").append("HH:mm:ss").toString());
		Long formulaFormId = formulaForm.form.getId();
		ZCForm formulaZCForm = CPAImplUtil.MMB.getForm(formulaFormId);
		// One record store bound to the form id backs the new records, the record set and the read
		// query.
		FormRecordStore formulaFormRecordStore = new FormRecordStore(formulaFormId);
		
		// The four inputs that only the second record fills; the first record keeps whatever
		// fillDefaultValues gives them.
		String numberInputFieldLinkName = formulaForm.numberInputField.getLinkName();
		String decimalInputFieldLinkName = formulaForm.decimalInputField.getLinkName();
		String singleLineInputFieldLinkName = formulaForm.singleLineInputField.getLinkName();
		String multiLineInputFieldLinkName = formulaForm.multiLineInputField.getLinkName();
		
		numericConstOprFFLinkName = formulaForm.numericConstantOperandFF.getLinkName();
		numericFieldOprFFLinkName = formulaForm.numericFieldOperandFF.getLinkName();
		numericCombinedOprFFLinkName = formulaForm.numericCombinedOperandFF.getLinkName();

		textConstOprFFLinkName = formulaForm.textConstantOperandFF.getLinkName();
		textFieldOprFFLinkName = formulaForm.textFieldOperandFF.getLinkName();
		textFieldAndTextConstOprFFLinkName = formulaForm.textFieldAndTextConstOperandFF.getLinkName();
		textFieldAndNumericConstOprFFLinkName = formulaForm.textFieldAndNumericConstOperandFF.getLinkName();
		numericFieldAndTextConstOprFFLinkName = formulaForm.numericFieldAndTextConstOperandFF.getLinkName();

		adminUserZVOprFFLinkName = formulaForm.adminUserZVOperandFF.getLinkName();
		adminUserIdZVOprFFLinkName = formulaForm.adminUserIdZVOperandFF.getLinkName();
		loginUserZVOprFFLinkName = formulaForm.loginUserZVOperandFF.getLinkName();
		loginUserIdZVOprFFLinkName = formulaForm.loginUserIdZVOperandFF.getLinkName();
		currentDateZVOprFFLinkName = formulaForm.currentDateZVOperandFF.getLinkName();
		currentTimeZVOprFFLinkName = formulaForm.currentTimeZVOperandFF.getLinkName();
		ipAddressZVOprFFLinkName = formulaForm.ipAddressZVOperandFF.getLinkName();
		appNameZVOprFFLinkName = formulaForm.appNameZVOperandFF.getLinkName();
		appURIZVOprFFLinkName = formulaForm.appURIZVOperandFF.getLinkName();

		textZVAndTextFieldOprFFLinkName = formulaForm.textZVAndTextFieldOperandFF.getLinkName();
		textZVAndTextConstOprFFLinkName = formulaForm.textZVAndTextConstOperandFF.getLinkName();
		textZVAndNumericFieldOprFFLinkName = formulaForm.textZVAndNumericFieldOperandFF.getLinkName();
		textZVAndNumericConstOprFFLinkName = formulaForm.textZVAndNumericConstOperandFF.getLinkName();

		dateZVAndTextFieldOprFFLinkName = formulaForm.dateZVAndTextFieldOperandFF.getLinkName();
		dateZVAndTextConstOprFFLinkName = formulaForm.dateZVAndTextConstOperandFF.getLinkName();
		dateZVAndNumericFieldOprFFLinkName = formulaForm.dateZVAndNumericFieldOperandFF.getLinkName();
		dateZVAndNumericConstOprFFLinkName = formulaForm.dateZVAndNumericConstOperandFF.getLinkName();
		
		complexOperandFFLinkName = formulaForm.complexOperandFF.getLinkName();
		
		// Expectations for the default-only record. Numeric outputs that need an input are null,
		// while the text outputs treat the empty text inputs as empty strings, so joining the two
		// text inputs leaves a single space.
		expectedFFValuesWithoutAffectedOprField = new FormulaFieldValues();
		expectedFFValuesWithoutAffectedOprField.setNumericConstantOperandFF(CONSTANT_NUMERIC_VALUE);
		expectedFFValuesWithoutAffectedOprField.setNumericFieldOperandFF(null);
		expectedFFValuesWithoutAffectedOprField.setNumericCombinedOperandFF(null);
		expectedFFValuesWithoutAffectedOprField.setTextConstantOperandFF(CONSTANT_TEXT_VALUE);
		expectedFFValuesWithoutAffectedOprField.setTextFieldOperandFF(" ");	
		// With an empty text field the expected value is " Formula Test": nothing before the
		// separating space.
		expectedFFValuesWithoutAffectedOprField.setTextFieldAndTextConstOperandFF(" "+CONSTANT_TEXT_VALUE);
		expectedFFValuesWithoutAffectedOprField.setTextFieldAndNumericConstOperandFF(" "+CONSTANT_NUMERIC_VALUE);
		// Java string concatenation renders null as "null", so this expects the literal "null
		// Formula Test" when the number input is empty.
		expectedFFValuesWithoutAffectedOprField.setNumericFieldAndTextConstOperandFF(null+" "+CONSTANT_TEXT_VALUE);
		expectedFFValuesWithoutAffectedOprField.setAdminUserZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
		expectedFFValuesWithoutAffectedOprField.setAdminUserIdZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		expectedFFValuesWithoutAffectedOprField.setLoginUserZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
		expectedFFValuesWithoutAffectedOprField.setLoginUserIdZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		expectedFFValuesWithoutAffectedOprField.setIpAddressZVOperandFF(UserContextUtil.getRequestIPAddress());
		expectedFFValuesWithoutAffectedOprField.setAppNameZVOperandFF("cpawritetest");
		expectedFFValuesWithoutAffectedOprField.setAppURIZVOperandFF(APP_URI);
		// The empty text field contributes "", so the expected value is the username followed by
		// one trailing space.
		expectedFFValuesWithoutAffectedOprField.setTextZVAndTextFieldOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME+" "+"");
		expectedFFValuesWithoutAffectedOprField.setTextZVAndTextConstOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID+" "+CONSTANT_TEXT_VALUE);
		// As above, the empty numeric field appears as the word "null": the IP address followed by
		// " null".
		expectedFFValuesWithoutAffectedOprField.setTextZVAndNumericFieldOperandFF(UserContextUtil.getRequestIPAddress()+" "+null);
		// Neither operand reads an input, so this value is the same for both records.
		expectedFFValuesWithoutAffectedOprField.setTextZVAndNumericConstOperandFF(APP_URI+" "+CONSTANT_NUMERIC_VALUE);

		// Expectations for the record with inputs set, all derived from the constants at the top
		// of the class.
		expectedFFValuesWithAffectedOprField = new FormulaFieldValues();
		expectedFFValuesWithAffectedOprField.setNumericConstantOperandFF(CONSTANT_NUMERIC_VALUE);
		// Sum of the number and decimal inputs, 3 + 6.6, a Double close to 9.6.
		expectedFFValuesWithAffectedOprField.setNumericFieldOperandFF(LONG_VALUE.longValue()+DOUBLE_VALUE);
		// Evaluated left to right: the two Longs add first to 21, then adding 6.6 promotes to
		// double, giving about 27.6.
		expectedFFValuesWithAffectedOprField.setNumericCombinedOperandFF(LONG_VALUE + CONSTANT_NUMERIC_VALUE + DOUBLE_VALUE);
		// SINGLELINE_VALUE and CONSTANT_TEXT_VALUE hold the same string, so this expects "Formula
		// Test" just as the default-only record does.
		expectedFFValuesWithAffectedOprField.setTextConstantOperandFF(SINGLELINE_VALUE);
		// The single-line and multi-line inputs joined by a space: "Formula Test Testing Formula".
		expectedFFValuesWithAffectedOprField.setTextFieldOperandFF(SINGLELINE_VALUE+" "+MULTILINE_VALUE);	
		expectedFFValuesWithAffectedOprField.setTextFieldAndTextConstOperandFF(SINGLELINE_VALUE+" "+CONSTANT_TEXT_VALUE);
		expectedFFValuesWithAffectedOprField.setTextFieldAndNumericConstOperandFF(SINGLELINE_VALUE+" "+CONSTANT_NUMERIC_VALUE);
		// The Long input concatenates as "3", giving "3 Formula Test".
		expectedFFValuesWithAffectedOprField.setNumericFieldAndTextConstOperandFF(LONG_VALUE+" "+CONSTANT_TEXT_VALUE);
		expectedFFValuesWithAffectedOprField.setAdminUserZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
		expectedFFValuesWithAffectedOprField.setAdminUserIdZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		expectedFFValuesWithAffectedOprField.setLoginUserZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
		expectedFFValuesWithAffectedOprField.setLoginUserIdZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		expectedFFValuesWithAffectedOprField.setIpAddressZVOperandFF(UserContextUtil.getRequestIPAddress());
		expectedFFValuesWithAffectedOprField.setAppNameZVOperandFF("cpawritetest");
		expectedFFValuesWithAffectedOprField.setAppURIZVOperandFF(APP_URI);
		expectedFFValuesWithAffectedOprField.setTextZVAndTextFieldOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME+" "+SINGLELINE_VALUE);
		expectedFFValuesWithAffectedOprField.setTextZVAndTextConstOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID+" "+SINGLELINE_VALUE);
		// The IP address followed by " 3", the number input rendered as text.
		expectedFFValuesWithAffectedOprField.setTextZVAndNumericFieldOperandFF(UserContextUtil.getRequestIPAddress()+" "+LONG_VALUE);
		expectedFFValuesWithAffectedOprField.setTextZVAndNumericConstOperandFF(APP_URI+" "+CONSTANT_NUMERIC_VALUE);
		
		// Clear out all existing records of the form before inserting the test records
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// The criterion matches records whose recordLinkId is not equal to null; starting from an
		// emptied form keeps the later read down to the two records inserted here.
		queryManager.delete(formulaFormId, new FieldCriteria(new FormField(formulaForm.recordLinkId.getLinkName()),
				null, BasicFieldOperator.NOT_EQUAL));
		RecordSet recordSet = RecordSet.getInstance(formulaFormRecordStore);
		// First record: defaults only, so every output that reads an input sees empty values.
		Record withoutAffectedOprField = Record.getInstance(formulaFormRecordStore);
		writeHelper.fillDefaultValues(withoutAffectedOprField, formulaZCForm);
		recordSet.addRecord(withoutAffectedOprField);
		// Second record: the same defaults first, then the four inputs overwrite them.
		Record withAffectedOprField = Record.getInstance(formulaFormRecordStore);
		writeHelper.fillDefaultValues(withAffectedOprField, formulaZCForm);
		withAffectedOprField.set(numberInputFieldLinkName, LONG_VALUE);
		withAffectedOprField.set(decimalInputFieldLinkName, DOUBLE_VALUE);
		withAffectedOprField.set(singleLineInputFieldLinkName, SINGLELINE_VALUE);
		withAffectedOprField.set(multiLineInputFieldLinkName, MULTILINE_VALUE);
		recordSet.addRecord(withAffectedOprField);

		// Both records are persisted in one call; the time-based expectations are still unset at
		// this point and are filled just below.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		// The timestamp is taken right after persistRecordSet returns, which is why the time-based
		// checks allow a tolerance instead of requiring equality.
		Date currentDate = new Date();		
		// Formatting then parsing truncates to each pattern's precision: the date parses back to
		// midnight of that day and the time loses its milliseconds, so the expectations carry no
		// finer detail than the patterns hold.
		String currentDateStr = simpleDateFormatForDate.format(currentDate);
		String currentTimeStr = simpleDateFormatForDateTime.format(currentDate);
		expectedFFValuesWithoutAffectedOprField.setCurrentDateZVOperandFF(simpleDateFormatForDate.parse(currentDateStr));
		expectedFFValuesWithoutAffectedOprField.setCurrentTimeZVOperandFF(simpleDateFormatForDateTime.parse(currentTimeStr));
		// The date, one space and the empty text field, so the expected string ends with a
		// trailing space.
		expectedFFValuesWithoutAffectedOprField.setDateZVAndTextFieldOperandFF(currentDateStr+" "+"");
		// The current time string itself contains a space between date and time, so this value
		// splits into date, time, "Formula" and "Test"; tokenizeAndCompare relies on that split.
		expectedFFValuesWithoutAffectedOprField.setDateZVAndTextConstOperandFF(currentTimeStr+" "+CONSTANT_TEXT_VALUE);
		// Ends in " null" because the empty numeric field is concatenated as null.
		expectedFFValuesWithoutAffectedOprField.setDateZVAndNumericFieldOperandFF(currentTimeStr+" "+null);
		expectedFFValuesWithoutAffectedOprField.setDateZVAndNumericConstOperandFF(currentDateStr+" "+CONSTANT_NUMERIC_VALUE);		
		// The complex output uses the number input, so with that input empty the whole value is
		// expected to be null.
		expectedFFValuesWithoutAffectedOprField.setComplexOperandFF(null);
		
		expectedFFValuesWithAffectedOprField.setCurrentDateZVOperandFF(simpleDateFormatForDate.parse(currentDateStr));
		expectedFFValuesWithAffectedOprField.setCurrentTimeZVOperandFF(simpleDateFormatForDateTime.parse(currentTimeStr));
		// Expects "<date> Formula Test" with the date in the application's format.
		expectedFFValuesWithAffectedOprField.setDateZVAndTextFieldOperandFF(currentDateStr+" "+SINGLELINE_VALUE);
		expectedFFValuesWithAffectedOprField.setDateZVAndTextConstOperandFF(currentTimeStr+" "+SINGLELINE_VALUE);
		expectedFFValuesWithAffectedOprField.setDateZVAndNumericFieldOperandFF(currentTimeStr+" "+LONG_VALUE);
		expectedFFValuesWithAffectedOprField.setDateZVAndNumericConstOperandFF(currentDateStr+" "+CONSTANT_NUMERIC_VALUE);		
		// 3 + 18 is added as longs to 21 before appending, giving "21 Formula Test cpawritetest
		// <date>".
		expectedFFValuesWithAffectedOprField.setComplexOperandFF(new StringBuilder().append(LONG_VALUE.longValue()+CONSTANT_NUMERIC_VALUE.longValue()).append(" ")
				.append(SINGLELINE_VALUE).append(" ")
				.append("cpawritetest").append(" ").append(currentDateStr).toString());
		
		// Selects only the output fields listed here; getFFValues reads exactly these link names,
		// so a field added there must also be added to this list.
		RecordQuery readQuery = new RecordQuery(formulaFormRecordStore);
		readQuery.addSelectField(new FormFieldSet(new String[] { numericConstOprFFLinkName, numericFieldOprFFLinkName,
				numericCombinedOprFFLinkName, textConstOprFFLinkName, textFieldOprFFLinkName,
				textFieldAndTextConstOprFFLinkName, textFieldAndNumericConstOprFFLinkName,
				numericFieldAndTextConstOprFFLinkName, adminUserZVOprFFLinkName, adminUserIdZVOprFFLinkName,
				loginUserZVOprFFLinkName, loginUserIdZVOprFFLinkName, currentDateZVOprFFLinkName,
				currentTimeZVOprFFLinkName, ipAddressZVOprFFLinkName, appNameZVOprFFLinkName, appURIZVOprFFLinkName,
				textZVAndTextFieldOprFFLinkName, textZVAndTextConstOprFFLinkName, textZVAndNumericFieldOprFFLinkName,
				textZVAndNumericConstOprFFLinkName, dateZVAndTextFieldOprFFLinkName, dateZVAndTextConstOprFFLinkName,
				dateZVAndNumericFieldOprFFLinkName, dateZVAndNumericConstOprFFLinkName,complexOperandFFLinkName }));

		RecordSet readRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getRecordSet(readQuery);
		// Each element is an Optional; an empty one leaves readRecord holding the previous record,
		// which is then stored again.
		Iterator<Optional<Record>> iterator = readRecordSet.getRecords();
		Record readRecord = null;
		int i = 1;
		// The first record read is the one without affected operand fields, the next one has them
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent()) {
				readRecord = optionalRecord.get();
			}
			// The counter picks the target: 1 fills the default-only actual object, any later
			// count fills the other one.
			if (i == 1) {
				actualFFValuesWithoutAffectedOprField = readRecord != null ? getFFValues(readRecord) : null;
			} else {
				actualFFValuesWithAffectedOprField = readRecord != null ? getFFValues(readRecord) : null;
			}
			i++;
		}
	}

	/**
	 * Copies every output field of one record into a FormulaFieldValues, casting each value to the
	 * type its setter takes: Long for the constant-only numeric output, Double for the two
	 * input-based numerics, Date for current date and time, String for all others. A stored value
	 * of another type makes the cast throw ClassCastException and init fails; the static link
	 * names must already be set by init.
	 */
	private static FormulaFieldValues getFFValues(Record record) throws Exception {
		FormulaFieldValues formulaFieldValues = new FormulaFieldValues();
		// Read as Long because the expectation is the Long 18, and assertEquals would not treat a
		// Double 18.0 as equal to it.
		formulaFieldValues.setNumericConstantOperandFF((Long) record.get(numericConstOprFFLinkName));
		// Read as Double because adding the decimal input gives a fractional sum such as 3 + 6.6.
		formulaFieldValues.setNumericFieldOperandFF((Double) record.get(numericFieldOprFFLinkName));
		formulaFieldValues.setNumericCombinedOperandFF((Double) record.get(numericCombinedOprFFLinkName));
		formulaFieldValues.setTextConstantOperandFF((String) record.get(textConstOprFFLinkName));
		formulaFieldValues.setTextFieldOperandFF((String) record.get(textFieldOprFFLinkName));
		formulaFieldValues
				.setTextFieldAndTextConstOperandFF((String) record.get(textFieldAndTextConstOprFFLinkName));
		formulaFieldValues
				.setTextFieldAndNumericConstOperandFF((String) record.get(textFieldAndNumericConstOprFFLinkName));
		formulaFieldValues
				.setNumericFieldAndTextConstOperandFF((String) record.get(numericFieldAndTextConstOprFFLinkName));
		formulaFieldValues.setAdminUserZVOperandFF((String) record.get(adminUserZVOprFFLinkName));
		formulaFieldValues.setAdminUserIdZVOperandFF((String) record.get(adminUserIdZVOprFFLinkName));
		formulaFieldValues
				.setLoginUserZVOperandFF((String) record.get(loginUserZVOprFFLinkName));
		formulaFieldValues
				.setLoginUserIdZVOperandFF((String) record.get(loginUserIdZVOprFFLinkName));
		// Kept as Date objects so the tests can compare the date by equality and the time by
		// getTime difference.
		formulaFieldValues.setCurrentDateZVOperandFF((Date) record.get(currentDateZVOprFFLinkName));
		formulaFieldValues.setCurrentTimeZVOperandFF((Date) record.get(currentTimeZVOprFFLinkName));
		formulaFieldValues.setIpAddressZVOperandFF((String) record.get(ipAddressZVOprFFLinkName));
		formulaFieldValues.setAppNameZVOperandFF((String) record.get(appNameZVOprFFLinkName));
		formulaFieldValues.setAppURIZVOperandFF((String) record.get(appURIZVOprFFLinkName));
		formulaFieldValues
				.setTextZVAndTextFieldOperandFF((String) record.get(textZVAndTextFieldOprFFLinkName));
		formulaFieldValues
				.setTextZVAndTextConstOperandFF((String) record.get(textZVAndTextConstOprFFLinkName));
		formulaFieldValues
				.setTextZVAndNumericFieldOperandFF((String) record.get(textZVAndNumericFieldOprFFLinkName));
		formulaFieldValues
				.setTextZVAndNumericConstOperandFF((String) record.get(textZVAndNumericConstOprFFLinkName));
		formulaFieldValues
				.setDateZVAndTextFieldOperandFF((String) record.get(dateZVAndTextFieldOprFFLinkName));
		formulaFieldValues
				.setDateZVAndTextConstOperandFF((String) record.get(dateZVAndTextConstOprFFLinkName));
		formulaFieldValues
				.setDateZVAndNumericFieldOperandFF((String) record.get(dateZVAndNumericFieldOprFFLinkName));
		formulaFieldValues
				.setDateZVAndNumericConstOperandFF((String) record.get(dateZVAndNumericConstOprFFLinkName));
		// Null when the number input is empty, matching the expectation for the default-only
		// record.
		formulaFieldValues.setComplexOperandFF((String) record.get(complexOperandFFLinkName));
		return formulaFieldValues;
	}
	
	// Compares the leading date-time tokens within the allowed time difference and the third token exactly
	private void tokenizeAndCompare(String expectedValue, String actualValue, String testMessage) throws ParseException {
		// Splitting on single spaces gives date, time and then the rest; "<date> 10:15:30 Formula
		// Test" yields the date, "10:15:30", "Formula" and "Test". The date format must contain no
		// space, otherwise the date and time tokens shift.
		String[] expectedValues = expectedValue.split(" ");
		String[] actualValues = actualValue.split(" ");
		// Passes when expected time minus actual time is at most 1000 ms and the third tokens
		// match; only "Formula" is checked for the text constant, and "null" or "3" for the
		// numeric field.
		Assert.assertTrue(testMessage,
				simpleDateFormatForDateTime.parse(expectedValues[0] + " " + expectedValues[1])
						.getTime() - simpleDateFormatForDateTime
								.parse(actualValues[0] + " " + actualValues[1]).getTime() <= MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE.longValue()
										&& expectedValues[2].equals(actualValues[2]));
	}
	
	/**
	 * The parts go to CPAUtil.concatenate; with false the fourth part is "no ", with true an empty
	 * string, so the message reads "...with no affected Form Comps present" or "...with affected
	 * Form Comps present".
	 */
	private String getTestMessage(String operandType, boolean hasAffectedFormComp) {
		return CPAUtil.concatenate(new String[] { "Comparing Formula Field with ", operandType, " as operand with ",
				hasAffectedFormComp ? "" : "no ", "affected Form Comps present" });
	}

	/**
	 * Each pair of tests checks one output: the plain method uses the default-only record, the
	 * InputBased one the record with inputs. This output reads no input, so both expect 18.
	 */
	@Test
	public void numericConstOprFFTest() {
		Assert.assertEquals(getTestMessage("numeric constants", false),
				expectedFFValuesWithoutAffectedOprField.getNumericConstantOperandFF(),
				actualFFValuesWithoutAffectedOprField.getNumericConstantOperandFF());
	}

	@Test
	public void numericConstOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("numeric constants", true), expectedFFValuesWithAffectedOprField.getNumericConstantOperandFF(),
				actualFFValuesWithAffectedOprField.getNumericConstantOperandFF());
	}

	/**
	 * Expects null, since the default-only record has no number or decimal input.
	 */
	@Test
	public void numericFieldOprFFTest() {
		Assert.assertEquals(getTestMessage("numeric fields", false),
				expectedFFValuesWithoutAffectedOprField.getNumericFieldOperandFF(),
				actualFFValuesWithoutAffectedOprField.getNumericFieldOperandFF());
	}

	/**
	 * Expects the 3 + 6.6 sum built in init.
	 */
	@Test
	public void numericFieldOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("numeric fields", true), expectedFFValuesWithAffectedOprField.getNumericFieldOperandFF(),
				actualFFValuesWithAffectedOprField.getNumericFieldOperandFF());
	}
	
	@Test
	public void numericCombinedOprFFTest() {
		Assert.assertEquals(getTestMessage("combined numeric fields", false),
				expectedFFValuesWithoutAffectedOprField.getNumericCombinedOperandFF(),
				actualFFValuesWithoutAffectedOprField.getNumericCombinedOperandFF());
	}

	/**
	 * Expects 3 + 18 + 6.6, about 27.6.
	 */
	@Test
	public void numericCombinedOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("combined numeric fields", true), expectedFFValuesWithAffectedOprField.getNumericCombinedOperandFF(),
				actualFFValuesWithAffectedOprField.getNumericCombinedOperandFF());
	}

	@Test
	public void textConstantOprFFTest() {
		Assert.assertEquals(getTestMessage("text constants", false),
				expectedFFValuesWithoutAffectedOprField.getTextConstantOperandFF(),
				actualFFValuesWithoutAffectedOprField.getTextConstantOperandFF());
	}

	@Test
	public void textConstantOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("text constants", true), expectedFFValuesWithAffectedOprField.getTextConstantOperandFF(),
				actualFFValuesWithAffectedOprField.getTextConstantOperandFF());
	}
	
	/**
	 * Expects a single space: two empty text inputs joined by a space.
	 */
	@Test
	public void textFieldOprFFTest() {
		Assert.assertEquals(getTestMessage("text fields", false),expectedFFValuesWithoutAffectedOprField.getTextFieldOperandFF(),
				actualFFValuesWithoutAffectedOprField.getTextFieldOperandFF());
	}

	@Test
	public void textFieldOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("text fields", true),
				expectedFFValuesWithAffectedOprField.getTextFieldOperandFF(),
				actualFFValuesWithAffectedOprField.getTextFieldOperandFF());
	}
	
	@Test
	public void textFieldAndTextConstOprFFTest() {
		Assert.assertEquals(getTestMessage("text field and text constant", false),expectedFFValuesWithoutAffectedOprField.getTextFieldAndTextConstOperandFF(),
				actualFFValuesWithoutAffectedOprField.getTextFieldAndTextConstOperandFF());
	}

	@Test
	public void textFieldAndTextConstOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("text field and text constant", true),
				expectedFFValuesWithAffectedOprField.getTextFieldAndTextConstOperandFF(),
				actualFFValuesWithAffectedOprField.getTextFieldAndTextConstOperandFF());
	}
	
	@Test
	public void textFieldAndNumericConstOprFFTest() {
		Assert.assertEquals(getTestMessage("text field and numeric constant", false),expectedFFValuesWithoutAffectedOprField.getTextFieldAndNumericConstOperandFF(),
				actualFFValuesWithoutAffectedOprField.getTextFieldAndNumericConstOperandFF());
	}

	@Test
	public void textFieldAndNumericConstOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("text field and numeric constant", true),
				expectedFFValuesWithAffectedOprField.getTextFieldAndNumericConstOperandFF(),
				actualFFValuesWithAffectedOprField.getTextFieldAndNumericConstOperandFF());
	}

	/**
	 * Expects "null Formula Test" from concatenating a null Long.
	 */
	@Test
	public void numericFieldAndTextConstOprFFTest() {
		Assert.assertEquals(getTestMessage("numeric field and text constant", false),expectedFFValuesWithoutAffectedOprField.getNumericFieldAndTextConstOperandFF(),
				actualFFValuesWithoutAffectedOprField.getNumericFieldAndTextConstOperandFF());
	}

	@Test
	public void numericFieldAndTextConstOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("numeric field and text constant", true),
				expectedFFValuesWithAffectedOprField.getNumericFieldAndTextConstOperandFF(),
				actualFFValuesWithAffectedOprField.getNumericFieldAndTextConstOperandFF());
	}
	
	/**
	 * The user and user id outputs expect the test account's username and mail id from
	 * CPAConstants for both records.
	 */
	@Test
	public void adminUserZVOperandFFTest() {
		Assert.assertEquals(getTestMessage("adminuser Zoho Variable", false),
				expectedFFValuesWithoutAffectedOprField.getAdminUserZVOperandFF(),
				actualFFValuesWithoutAffectedOprField.getAdminUserZVOperandFF());
	}

	@Test
	public void adminUserZVOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("adminuser Zoho Variable", true),
				expectedFFValuesWithAffectedOprField.getAdminUserZVOperandFF(),
				actualFFValuesWithAffectedOprField.getAdminUserZVOperandFF());
	}
	
	@Test
	public void adminUserIdZVOperandFFTest() {
		Assert.assertEquals(getTestMessage("adminuserid Zoho Variable", false),
				expectedFFValuesWithoutAffectedOprField.getAdminUserIdZVOperandFF(),
				actualFFValuesWithoutAffectedOprField.getAdminUserIdZVOperandFF());
	}

	@Test
	public void adminUserIdZVOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("adminuserid Zoho Variable", true),
				expectedFFValuesWithAffectedOprField.getAdminUserIdZVOperandFF(),
				actualFFValuesWithAffectedOprField.getAdminUserIdZVOperandFF());
	}
	
	@Test
	public void loginUserZVOperandFFTest() {
		Assert.assertEquals(getTestMessage("loginuser Zoho Variable", false),
				expectedFFValuesWithoutAffectedOprField.getLoginUserZVOperandFF(),
				actualFFValuesWithoutAffectedOprField.getLoginUserZVOperandFF());
	}

	@Test
	public void loginUserZVOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("loginuser Zoho Variable", true),
				expectedFFValuesWithAffectedOprField.getLoginUserZVOperandFF(),
				actualFFValuesWithAffectedOprField.getLoginUserZVOperandFF());
	}
	
	@Test
	public void loginUserIdZVOperandFFTest() {
		Assert.assertEquals(getTestMessage("loginuserid Zoho Variable", false),
				expectedFFValuesWithoutAffectedOprField.getLoginUserIdZVOperandFF(),
				actualFFValuesWithoutAffectedOprField.getLoginUserIdZVOperandFF());
	}

	@Test
	public void loginUserIdZVOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("loginuserid Zoho Variable", true),
				expectedFFValuesWithAffectedOprField.getLoginUserIdZVOperandFF(),
				actualFFValuesWithAffectedOprField.getLoginUserIdZVOperandFF());
	}
	
	/**
	 * The expectation is truncated to midnight by the format-then-parse in init, so this passes
	 * only if the stored Date carries the same day with the same truncation.
	 */
	@Test
	public void currentDateZVOperandFFTest() {
		Assert.assertEquals(getTestMessage("currentdate Zoho Variable", false),
				expectedFFValuesWithoutAffectedOprField.getCurrentDateZVOperandFF(),
				actualFFValuesWithoutAffectedOprField.getCurrentDateZVOperandFF());
	}

	@Test
	public void currentDateZVOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("currentdate Zoho Variable", true),
				expectedFFValuesWithAffectedOprField.getCurrentDateZVOperandFF(),
				actualFFValuesWithAffectedOprField.getCurrentDateZVOperandFF());
	}
	
	/**
	 * Compared by difference rather than equality because the expected time was taken after the
	 * insert; the difference must be at most 1000 ms.
	 */
	@Test
	public void currentTimeZVOperandFFTest() {
		Assert.assertTrue(getTestMessage("currenttime Zoho Variable", false),
				expectedFFValuesWithoutAffectedOprField.getCurrentTimeZVOperandFF().getTime()
						- actualFFValuesWithoutAffectedOprField.getCurrentTimeZVOperandFF().getTime() <= MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE.longValue());
	}

	@Test
	public void currentTimeZVOprInputBasedFFTest() {
		Assert.assertTrue(getTestMessage("currenttime Zoho Variable", true),
				expectedFFValuesWithAffectedOprField.getCurrentTimeZVOperandFF().getTime()
						- actualFFValuesWithAffectedOprField.getCurrentTimeZVOperandFF().getTime() <= MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE.longValue());
	}
	
	/**
	 * Expects the value UserContextUtil.getRequestIPAddress returned while init ran.
	 */
	@Test
	public void ipAddressZVOperandFFTest() {
		Assert.assertEquals(getTestMessage("ipaddress Zoho Variable", false),
				expectedFFValuesWithoutAffectedOprField.getIpAddressZVOperandFF(),
				actualFFValuesWithoutAffectedOprField.getIpAddressZVOperandFF());
	}

	@Test
	public void ipAddressZVOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("ipaddress Zoho Variable", true),
				expectedFFValuesWithAffectedOprField.getIpAddressZVOperandFF(),
				actualFFValuesWithAffectedOprField.getIpAddressZVOperandFF());
	}
	
	@Test
	public void appNameZVOperandFFTest() {
		Assert.assertEquals(getTestMessage("appname Zoho Variable", false),
				expectedFFValuesWithoutAffectedOprField.getAppNameZVOperandFF(),
				actualFFValuesWithoutAffectedOprField.getAppNameZVOperandFF());
	}

	@Test
	public void appNameZVOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("appname Zoho Variable", true),
				expectedFFValuesWithAffectedOprField.getAppNameZVOperandFF(),
				actualFFValuesWithAffectedOprField.getAppNameZVOperandFF());
	}
	
	/**
	 * Expects APP_URI as built from the username and "cpawritetest".
	 */
	@Test
	public void appURIZVOperandFFTest() {
		Assert.assertEquals(getTestMessage("appuri Zoho Variable", false),
				expectedFFValuesWithoutAffectedOprField.getAppURIZVOperandFF(),
				actualFFValuesWithoutAffectedOprField.getAppURIZVOperandFF());
	}

	@Test
	public void appURIZVOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("appuri Zoho Variable", true),
				expectedFFValuesWithAffectedOprField.getAppURIZVOperandFF(),
				actualFFValuesWithAffectedOprField.getAppURIZVOperandFF());
	}
	
	/**
	 * Expects the username plus a trailing space for the default-only record, and the username
	 * plus " Formula Test" for the other.
	 */
	@Test
	public void textZVAndTextFieldOperandFFTest() {
		Assert.assertEquals(getTestMessage("adminuser Zoho Variable and text field", false),
				expectedFFValuesWithoutAffectedOprField.getTextZVAndTextFieldOperandFF(),
				actualFFValuesWithoutAffectedOprField.getTextZVAndTextFieldOperandFF());
	}

	@Test
	public void textZVAndTextFieldOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("adminuser Zoho Variable and text field", true),
				expectedFFValuesWithAffectedOprField.getTextZVAndTextFieldOperandFF(),
				actualFFValuesWithAffectedOprField.getTextZVAndTextFieldOperandFF());
	}
	
	@Test
	public void textZVAndTextConstOperandFFTest() {
		Assert.assertEquals(getTestMessage("loginuserid Variable and text constant", false),
				expectedFFValuesWithoutAffectedOprField.getTextZVAndTextConstOperandFF(),
				actualFFValuesWithoutAffectedOprField.getTextZVAndTextConstOperandFF());
	}

	@Test
	public void textZVAndTextConstOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("loginuserid Variable and text constant", true),
				expectedFFValuesWithAffectedOprField.getTextZVAndTextConstOperandFF(),
				actualFFValuesWithAffectedOprField.getTextZVAndTextConstOperandFF());
	}
	
	/**
	 * Expects the IP address followed by " null" here and by " 3" in the InputBased variant.
	 */
	@Test
	public void textZVAndNumericFieldOperandFFTest() {
		Assert.assertEquals(getTestMessage("ipaddress Zoho Variable and numeric field", false),
				expectedFFValuesWithoutAffectedOprField.getTextZVAndNumericFieldOperandFF(),
				actualFFValuesWithoutAffectedOprField.getTextZVAndNumericFieldOperandFF());
	}

	@Test
	public void textZVAndNumericFieldOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("ipaddress Zoho Variable and numeric field", true),
				expectedFFValuesWithAffectedOprField.getTextZVAndNumericFieldOperandFF(),
				actualFFValuesWithAffectedOprField.getTextZVAndNumericFieldOperandFF());
	}
	
	@Test
	public void textZVAndNumericConstOperandFFTest() {
		Assert.assertEquals(getTestMessage("appuri Zoho Variable and numeric constant", false),
				expectedFFValuesWithoutAffectedOprField.getTextZVAndNumericConstOperandFF(),
				actualFFValuesWithoutAffectedOprField.getTextZVAndNumericConstOperandFF());
	}

	@Test
	public void textZVAndNumericConstOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("appuri Zoho Variable and numeric constant", true),
				expectedFFValuesWithAffectedOprField.getTextZVAndNumericConstOperandFF(),
				actualFFValuesWithAffectedOprField.getTextZVAndNumericConstOperandFF());
	}
	
	/**
	 * Exact match, including the trailing space after the date when the text input is empty.
	 */
	@Test
	public void dateZVAndTextFieldOperandFFTest() {
		Assert.assertEquals(getTestMessage("currentdate Zoho Variable and text field", false),
				expectedFFValuesWithoutAffectedOprField.getDateZVAndTextFieldOperandFF(),
				actualFFValuesWithoutAffectedOprField.getDateZVAndTextFieldOperandFF());
	}

	@Test
	public void dateZVAndTextFieldOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("currentdate Zoho Variable and text field", true),
				expectedFFValuesWithAffectedOprField.getDateZVAndTextFieldOperandFF(),
				actualFFValuesWithAffectedOprField.getDateZVAndTextFieldOperandFF());
	}
	
	/**
	 * Uses tokenizeAndCompare because the value embeds a time; only the date, the time and the
	 * first word of the constant are checked.
	 */
	@Test
	public void dateZVAndTextConstOperandFFTest() throws ParseException {
		tokenizeAndCompare(expectedFFValuesWithoutAffectedOprField.getDateZVAndTextConstOperandFF(),
				actualFFValuesWithoutAffectedOprField.getDateZVAndTextConstOperandFF(), getTestMessage("currenttime Variable and text constant", false));
	}

	@Test
	public void dateZVAndTextConstOprInputBasedFFTest() throws ParseException {
		tokenizeAndCompare(expectedFFValuesWithAffectedOprField.getDateZVAndTextConstOperandFF(),
				actualFFValuesWithAffectedOprField.getDateZVAndTextConstOperandFF(), getTestMessage("currenttime Variable and text constant", true));
	}
	
	/**
	 * The third token is "null" for this record and "3" for the other one.
	 */
	@Test
	public void dateZVAndNumericFieldOperandFFTest() throws ParseException {
		tokenizeAndCompare(expectedFFValuesWithoutAffectedOprField.getDateZVAndNumericFieldOperandFF(),
				actualFFValuesWithoutAffectedOprField.getDateZVAndNumericFieldOperandFF(), getTestMessage("currenttime Zoho Variable and numeric field", false));
	}

	@Test
	public void dateZVAndNumericFieldOprInputBasedFFTest() throws ParseException {
		tokenizeAndCompare(expectedFFValuesWithAffectedOprField.getDateZVAndNumericFieldOperandFF(),
				actualFFValuesWithAffectedOprField.getDateZVAndNumericFieldOperandFF(), getTestMessage("currenttime Zoho Variable and numeric field", true));
	}
	
	/**
	 * Date plus constant, so exact equality works: "<date> 18" for both records.
	 */
	@Test
	public void dateZVAndNumericConstOperandFFTest() {
		Assert.assertEquals(getTestMessage("currentdate Zoho Variable and numeric constant", false),
				expectedFFValuesWithoutAffectedOprField.getDateZVAndNumericConstOperandFF(),
				actualFFValuesWithoutAffectedOprField.getDateZVAndNumericConstOperandFF());
	}

	@Test
	public void dateZVAndNumericConstOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("currentdate Zoho Variable and numeric constant", true),
				expectedFFValuesWithAffectedOprField.getDateZVAndNumericConstOperandFF(),
				actualFFValuesWithAffectedOprField.getDateZVAndNumericConstOperandFF());
	}
	
	/**
	 * Expects null since the number input is empty.
	 */
	@Test
	public void complexOperandFFTest() {
		Assert.assertEquals(getTestMessage("complex operand", false), expectedFFValuesWithoutAffectedOprField.getComplexOperandFF(),
				actualFFValuesWithoutAffectedOprField.getComplexOperandFF());
	}

	/**
	 * Expects "21 Formula Test cpawritetest <date>" as assembled in init.
	 */
	@Test
	public void complexOperandInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("complex operand", true), expectedFFValuesWithAffectedOprField.getComplexOperandFF(),
				actualFFValuesWithAffectedOprField.getComplexOperandFF());
	}
}
