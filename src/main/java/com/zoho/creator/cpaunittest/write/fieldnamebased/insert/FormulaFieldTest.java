/*
 * Tests the formula fields of the write-test app's formula form by inserting two records and
 * checking the values the formulas produce. One record keeps only the default values, and the
 * other also sets the number, decimal, single-line and multi-line inputs. The static init method
 * builds the expected FormulaFieldValues for both records, clears the form, saves the records, and
 * adds the expectations that depend on the current date. It then reads every formula field back
 * through getFFValues into two actual objects. Each test compares one getter of an expected object
 * with the same getter of the matching actual object. All tests read this shared static state, so
 * they depend on init finishing first.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.insert;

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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tests come in pairs for each formula field. The plain-named test checks the record saved with
 * defaults only, and the InputBasedFFTest variant checks the record whose input fields were set.
 */
public class FormulaFieldTest {
	
	/**
	 * Value set on the number input of the second record. The expectations use it as the
	 * numeric-field operand, so numeric field plus text constant is expected as "3 Formula Test".
	 */
	private static final Long LONG_VALUE = 3L;
	/**
	 * Value for the decimal input. Adding it to a Long unboxes both and promotes the sum to
	 * double, so 3 + 6.6 becomes a Double of about 9.6, which assertEquals must match exactly.
	 */
	private static final Double DOUBLE_VALUE = 6.6;
	/**
	 * This is the same text as CONSTANT_TEXT_VALUE. The expectations write CONSTANT_TEXT_VALUE
	 * wherever the single-line input's value shows up, so changing only one of the two strings
	 * would break those expected values.
	 */
	private static final String SINGLELINE_VALUE = "Formula Test";
	private static final String MULTILINE_VALUE = "Testing Formula";
	/**
	 * Result expected from the numeric-constant formula whatever the inputs are. It also appears
	 * as text, e.g. "Formula Test 18".
	 */
	private static final Long CONSTANT_NUMERIC_VALUE = 18L;
	private static final String CONSTANT_TEXT_VALUE = "Formula Test";
	/**
	 * Expected output of the app URI formula, built as "/" + account username + "/cpawritetest/".
	 * It is reused as the prefix of the text-variable-and-numeric-constant expectation.
	 */
	private static final String APP_URI = "/" + CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME + "/cpawritetest/";
	/**
	 * Tolerance in milliseconds, the unit of Date.getTime(), so 1000 allows one second between the
	 * time captured here and the time the formula stored.
	 */
	private static final Long MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE = 1000l;

	/**
	 * Link names of the formula fields, filled once in init. Both the select list of the read
	 * query and the per-field reads in getFFValues use them, so a field added here must also be
	 * added in both places.
	 */
	private static String numericConstOprFFLinkName;
	private static String numericFieldOprFFLinkName;
	private static String numericCombinedOprFFLinkName;
	private static String textConstOprFFLinkName;
	private static String textFieldOprFFLinkName;
	private static String textFieldAndTextConstOprFFLinkName;
	private static String textFieldAndNumericConstOprFFLinkName;
	private static String numericFieldAndTextConstOprFFLinkName;
	private static String adminUserZVOprFFLinkName;
	private static String adminUserIdZVOprFFLinkName;
	private static String loginUserZVOprFFLinkName;
	private static String loginUserIdZVOprFFLinkName;
	private static String currentDateZVOprFFLinkName;
	private static String currentTimeZVOprFFLinkName;
	private static String ipAddressZVOprFFLinkName;
	private static String appNameZVOprFFLinkName;
	private static String appURIZVOprFFLinkName;
	private static String textZVAndTextFieldOprFFLinkName;
	private static String textZVAndTextConstOprFFLinkName;
	private static String textZVAndNumericFieldOprFFLinkName;
	private static String textZVAndNumericConstOprFFLinkName;
	private static String dateZVAndTextFieldOprFFLinkName;
	private static String dateZVAndTextConstOprFFLinkName;
	private static String dateZVAndNumericFieldOprFFLinkName;
	private static String dateZVAndNumericConstOprFFLinkName;
	private static String complexOperandFFLinkName;
	
	/**
	 * Expected results for the record saved with defaults only. The date-dependent fields are
	 * filled only after the records are saved.
	 */
	private static FormulaFieldValues expectedFFValuesWithoutAffectedOprField;
	/**
	 * Expected results for the record whose number, decimal, single-line and multi-line inputs are
	 * set.
	 */
	private static FormulaFieldValues expectedFFValuesWithAffectedOprField;
	/**
	 * Values read back from the store. The first record returned goes into the without-input
	 * object, and any later record goes into the with-input object.
	 */
	private static FormulaFieldValues actualFFValuesWithoutAffectedOprField;
	private static FormulaFieldValues actualFFValuesWithAffectedOprField;
	
	/**
	 * Date-and-time formatter built from the app's date format plus " HH:mm:ss". It is shared by
	 * init and tokenizeAndCompare, and it must be set before any test runs.
	 */
	private static SimpleDateFormat simpleDateFormatForDateTime;
	
	/**
	 * Runs once before all tests, in a fixed order: collect link names, build the
	 * input-independent expectations, delete old records and save two new ones, then capture the
	 * current date for the time-based expectations, and finally read the actual values.
	 */
	@BeforeAll
	public static void init() throws Exception
	{
		WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
		CPAWriteApp.FormulaForm formulaForm = CPAWriteApp.FormulaForm.getInstance();
		
		// The expected date strings use the application's own date format so they can be compared
		// as text with formula output that contains a date.
		String dateFormat = CPAImplUtil.MMB.getApplication("cpawritetest").getDateFormat();
		SimpleDateFormat simpleDateFormatForDate = new SimpleDateFormat(dateFormat);
		// tokenizeAndCompare joins split tokens 0 and 1 as date and time, so this pattern only
		// works with it if the app's date format has no spaces.
		simpleDateFormatForDateTime = new SimpleDateFormat(dateFormat + " HH:mm:ss");
		
		// The same record store serves the delete criteria's form, the two inserted records and
		// the read query.
		Long formulaFormId = formulaForm.form.getId();
		ZCForm formulaZCForm = (ZCForm)CPAImplUtil.MMB.getForm(formulaFormId);
		FormRecordStore formulaFormRecordStore = new FormRecordStore(formulaFormId);
		
		// These input field link names are local because only the second record's set calls use
		// them.
		String numberInputFieldName = formulaForm.numberInputField.getLinkName();
		String decimalInputFieldName = formulaForm.decimalInputField.getLinkName();
		String singleLineInputFieldName = formulaForm.singleLineInputField.getLinkName();
		String multiLineInputFieldName = formulaForm.multiLineInputField.getLinkName();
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
		
		//---------------------Starts from here fill the expected values without affected operand field---------------
		
		expectedFFValuesWithoutAffectedOprField = new FormulaFieldValues();
		// With no inputs, the formulas built only from constants keep their values, while those
		// reading numeric inputs are expected to be null.
		expectedFFValuesWithoutAffectedOprField.setNumericConstantOperandFF(CONSTANT_NUMERIC_VALUE);
		expectedFFValuesWithoutAffectedOprField.setNumericFieldOperandFF(null);
		expectedFFValuesWithoutAffectedOprField.setNumericCombinedOperandFF(null);
		expectedFFValuesWithoutAffectedOprField.setTextConstantOperandFF(CONSTANT_TEXT_VALUE);
		// The text-field formula joins the single-line and multi-line inputs with a space. With
		// both inputs empty, only the single space " " remains.
		expectedFFValuesWithoutAffectedOprField.setTextFieldOperandFF(" ");
		expectedFFValuesWithoutAffectedOprField.setTextFieldAndTextConstOperandFF(" "+CONSTANT_TEXT_VALUE);
		expectedFFValuesWithoutAffectedOprField.setTextFieldAndNumericConstOperandFF(" "+CONSTANT_NUMERIC_VALUE);
		// An empty numeric input is expected to appear as the word null in text, giving "null
		// Formula Test". The leading "" has no effect on the result.
		expectedFFValuesWithoutAffectedOprField.setNumericFieldAndTextConstOperandFF(""+"null "+CONSTANT_TEXT_VALUE);
		expectedFFValuesWithoutAffectedOprField.setAdminUserZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
		expectedFFValuesWithoutAffectedOprField.setAdminUserIdZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		expectedFFValuesWithoutAffectedOprField.setLoginUserZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
		expectedFFValuesWithoutAffectedOprField.setLoginUserIdZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		// The IP address is read from the user context while the test is running, so this check
		// assumes the server sees the same request address when it evaluates the formula.
		expectedFFValuesWithoutAffectedOprField.setIpAddressZVOperandFF(UserContextUtil.getRequestIPAddress());
		expectedFFValuesWithoutAffectedOprField.setAppNameZVOperandFF("cpawritetest");
		expectedFFValuesWithoutAffectedOprField.setAppURIZVOperandFF(APP_URI);
		// The admin username is followed by a space and the empty text input, e.g. "<username> ".
		expectedFFValuesWithoutAffectedOprField.setTextZVAndTextFieldOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME +" ");
		expectedFFValuesWithoutAffectedOprField.setTextZVAndTextConstOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID +
				" "+CONSTANT_TEXT_VALUE);
		// IP address plus the empty numeric input, which renders as " null".
		expectedFFValuesWithoutAffectedOprField.setTextZVAndNumericFieldOperandFF(UserContextUtil.getRequestIPAddress()+" null");
		expectedFFValuesWithoutAffectedOprField.setTextZVAndNumericConstOperandFF(APP_URI+" "+CONSTANT_NUMERIC_VALUE);
		
		//-----------------------Starts from here fill the expected values with affected operand field-----------------------
		
		expectedFFValuesWithAffectedOprField = new FormulaFieldValues();
		expectedFFValuesWithAffectedOprField.setNumericConstantOperandFF(CONSTANT_NUMERIC_VALUE);
		// 3L + 6.6 unboxes both values and produces a double, about 9.6.
		expectedFFValuesWithAffectedOprField.setNumericFieldOperandFF(LONG_VALUE+DOUBLE_VALUE);
		// Evaluated left to right: 3 + 18 gives 21 as a long, then 21 + 6.6 gives the double 27.6.
		expectedFFValuesWithAffectedOprField.setNumericCombinedOperandFF(LONG_VALUE+CONSTANT_NUMERIC_VALUE+DOUBLE_VALUE);
		expectedFFValuesWithAffectedOprField.setTextConstantOperandFF(CONSTANT_TEXT_VALUE);
		// Single-line input "Formula Test" joined to multi-line input "Testing Formula" gives
		// "Formula Test Testing Formula".
		expectedFFValuesWithAffectedOprField.setTextFieldOperandFF(CONSTANT_TEXT_VALUE+" "+MULTILINE_VALUE);
		expectedFFValuesWithAffectedOprField.setTextFieldAndTextConstOperandFF(CONSTANT_TEXT_VALUE+" "+CONSTANT_TEXT_VALUE);
		expectedFFValuesWithAffectedOprField.setTextFieldAndNumericConstOperandFF(CONSTANT_TEXT_VALUE+" "+CONSTANT_NUMERIC_VALUE);
		// The long 3 is turned into text: "3 Formula Test".
		expectedFFValuesWithAffectedOprField.setNumericFieldAndTextConstOperandFF(LONG_VALUE+" "+CONSTANT_TEXT_VALUE);
		expectedFFValuesWithAffectedOprField.setAdminUserZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
		expectedFFValuesWithAffectedOprField.setAdminUserIdZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		expectedFFValuesWithAffectedOprField.setLoginUserZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
		expectedFFValuesWithAffectedOprField.setLoginUserIdZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		expectedFFValuesWithAffectedOprField.setIpAddressZVOperandFF(UserContextUtil.getRequestIPAddress());
		expectedFFValuesWithAffectedOprField.setAppNameZVOperandFF("cpawritetest");
		expectedFFValuesWithAffectedOprField.setAppURIZVOperandFF(APP_URI);
		expectedFFValuesWithAffectedOprField.setTextZVAndTextFieldOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME+
				" "+CONSTANT_TEXT_VALUE);
		expectedFFValuesWithAffectedOprField.setTextZVAndTextConstOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID+
				" "+CONSTANT_TEXT_VALUE);
		// With the number input set, the IP expectation ends in " 3" instead of " null".
		expectedFFValuesWithAffectedOprField.setTextZVAndNumericFieldOperandFF(UserContextUtil.getRequestIPAddress()+" "+LONG_VALUE);
		expectedFFValuesWithAffectedOprField.setTextZVAndNumericConstOperandFF(APP_URI+" "+CONSTANT_NUMERIC_VALUE);
		
		//----------------------Starts from here insert the record for testing--------------------------------------------
		
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// Deletes every record of the form whose record link id field is not equal to null. The
		// read loop below sorts records by position only, so leftover rows from earlier runs must
		// be cleared first.
		queryManager.delete(formulaFormId, new FieldCriteria(new FormField(formulaForm.recordLinkId.getLinkName()), null, BasicFieldOperator.NOT_EQUAL));
		RecordSet recordSet = RecordSet.getInstance(formulaFormRecordStore);
		
		// First record: defaults only, so every formula that reads an input sees an empty value.
		Record withoutAffectedOprField = Record.getInstance(formulaFormRecordStore);
		writeHelper.fillDefaultValues(withoutAffectedOprField, formulaZCForm);
		recordSet.addRecord(withoutAffectedOprField);
		
		// Second record: defaults first, then the four input values, which overwrite any defaults
		// for those fields.
		Record withAffectedOprField = Record.getInstance(formulaFormRecordStore);
		writeHelper.fillDefaultValues(withAffectedOprField, formulaZCForm);
		withAffectedOprField.set(numberInputFieldName, LONG_VALUE);
		withAffectedOprField.set(decimalInputFieldName, DOUBLE_VALUE);
		withAffectedOprField.set(singleLineInputFieldName, SINGLELINE_VALUE);
		withAffectedOprField.set(multiLineInputFieldName, MULTILINE_VALUE);
		recordSet.addRecord(withAffectedOprField);
		
		// Both records are saved in one call, and the formulas are evaluated then. The current
		// time is captured only after this returns.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		//--------------------Starts from here fill the expected values whose value derived from current date and time--------------------------------------
		
		Date currentDate = new Date();
		String currentDateStr = simpleDateFormatForDate.format(currentDate);
		// Formatting and then parsing again trims the precision. The date form drops the time of
		// day (midnight in the JVM's default zone), and the date-time form drops milliseconds,
		// e.g. 10:15:30.742 becomes 10:15:30.000.
		String currentTimeStr = simpleDateFormatForDateTime.format(currentDate);
		
		expectedFFValuesWithoutAffectedOprField.setCurrentDateZVOperandFF(simpleDateFormatForDate.parse(currentDateStr));
		expectedFFValuesWithoutAffectedOprField.setCurrentTimeZVOperandFF(simpleDateFormatForDateTime.parse(currentTimeStr));
		// Current date plus a space and the empty text input. Because it has no time part, it can
		// be compared exactly as long as the day does not change in between.
		expectedFFValuesWithoutAffectedOprField.setDateZVAndTextFieldOperandFF(currentDateStr+" ");
		expectedFFValuesWithoutAffectedOprField.setDateZVAndTextConstOperandFF(currentTimeStr+" "+CONSTANT_TEXT_VALUE);
		// Current time plus " null". The tests compare it token by token, allowing a one-second
		// difference in the time.
		expectedFFValuesWithoutAffectedOprField.setDateZVAndNumericFieldOperandFF(currentTimeStr+" null");
		expectedFFValuesWithoutAffectedOprField.setDateZVAndNumericConstOperandFF(currentDateStr+" "+CONSTANT_NUMERIC_VALUE);
		
		// Without inputs, the complex formula is expected to be null.
		expectedFFValuesWithoutAffectedOprField.setComplexOperandFF(null);
		
		expectedFFValuesWithAffectedOprField.setCurrentDateZVOperandFF(simpleDateFormatForDate.parse(currentDateStr));
		expectedFFValuesWithAffectedOprField.setCurrentTimeZVOperandFF(simpleDateFormatForDateTime.parse(currentTimeStr));
		expectedFFValuesWithAffectedOprField.setDateZVAndTextFieldOperandFF(currentDateStr+" "+CONSTANT_TEXT_VALUE);
		expectedFFValuesWithAffectedOprField.setDateZVAndTextConstOperandFF(currentTimeStr+" "+CONSTANT_TEXT_VALUE);
		expectedFFValuesWithAffectedOprField.setDateZVAndNumericFieldOperandFF(currentTimeStr+" "+LONG_VALUE);
		expectedFFValuesWithAffectedOprField.setDateZVAndNumericConstOperandFF(currentDateStr+" "+CONSTANT_NUMERIC_VALUE);
		
		// Numeric addition happens before string concatenation: 3 + 18 gives 21, so the result is
		// "21 Formula Test cpawritetest <current date>".
		expectedFFValuesWithAffectedOprField.setComplexOperandFF(LONG_VALUE+CONSTANT_NUMERIC_VALUE+" "+CONSTANT_TEXT_VALUE+
				" cpawritetest "+currentDateStr);
		
		//---------------------------Starts from here fill the actual values-----------------------------------------------

		RecordQuery readQuery = new RecordQuery(formulaFormRecordStore);
		// Selects every formula field whose link name was stored above, so getFFValues can read
		// each one from the returned records.
		readQuery.addSelectField(new FormFieldSet(numericConstOprFFLinkName,numericFieldOprFFLinkName,numericCombinedOprFFLinkName,
				textConstOprFFLinkName,textFieldOprFFLinkName,textFieldAndTextConstOprFFLinkName,textFieldAndNumericConstOprFFLinkName,
				numericFieldAndTextConstOprFFLinkName,adminUserZVOprFFLinkName,adminUserIdZVOprFFLinkName,loginUserZVOprFFLinkName,
				loginUserIdZVOprFFLinkName,currentDateZVOprFFLinkName,currentTimeZVOprFFLinkName,ipAddressZVOprFFLinkName,
				appNameZVOprFFLinkName,appURIZVOprFFLinkName,textZVAndTextFieldOprFFLinkName,textZVAndTextConstOprFFLinkName,
				textZVAndNumericFieldOprFFLinkName,textZVAndNumericConstOprFFLinkName,dateZVAndTextFieldOprFFLinkName,dateZVAndTextConstOprFFLinkName,
				dateZVAndNumericFieldOprFFLinkName,dateZVAndNumericConstOprFFLinkName,complexOperandFFLinkName));
		
		// The records come back as Optionals and are sorted only by the order the iterator returns
		// them.
		RecordSet readRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		Iterator<Optional<Record>> iterator = readRecordSet.getRecords();
		Record readRecord = null;
		
		// The counter i only tells the first record apart from the rest. For two records r1 and
		// r2, r1 (i=1) fills the without-input values and r2 (i=2) fills the with-input values.
		// Any further record would overwrite the with-input values.
		for(int i=1;iterator.hasNext();)
		{
			Optional<Record> optionalRecord = iterator.next();
			
			if(optionalRecord.isPresent())
			{
				readRecord = optionalRecord.get(); 
			}
			
			if(i==1)
			{
				// readRecord stays null only until a record is present, and in that case the
				// actual values are left null.
				actualFFValuesWithoutAffectedOprField = (readRecord != null ? getFFValues(readRecord) : null);
			}
			else
			{
				actualFFValuesWithAffectedOprField = (readRecord != null ? getFFValues(readRecord) : null);
			}
			
			i++;
		}
	}
	
	/**
	 * Copies each selected formula value from a record into a new FormulaFieldValues. The casts
	 * set the Java type each formula is expected to return: Long for the numeric constant, Double
	 * for the numeric field and combined sums, Date for current date and time, and String for
	 * everything else. A null value stays null through a cast, but a value of another type throws
	 * ClassCastException.
	 */
	private static FormulaFieldValues getFFValues(Record record) throws Exception
	{
		FormulaFieldValues formulaFieldValues = new FormulaFieldValues();
		formulaFieldValues.setNumericConstantOperandFF((Long)record.get(numericConstOprFFLinkName));
		formulaFieldValues.setNumericFieldOperandFF((Double)record.get(numericFieldOprFFLinkName));
		formulaFieldValues.setNumericCombinedOperandFF((Double)record.get(numericCombinedOprFFLinkName));
		
		formulaFieldValues.setTextConstantOperandFF((String)record.get(textConstOprFFLinkName));
		formulaFieldValues.setTextFieldOperandFF((String)record.get(textFieldOprFFLinkName));
		formulaFieldValues.setTextFieldAndTextConstOperandFF((String)record.get(textFieldAndTextConstOprFFLinkName));
		formulaFieldValues.setTextFieldAndNumericConstOperandFF((String)record.get(textFieldAndNumericConstOprFFLinkName));
		formulaFieldValues.setNumericFieldAndTextConstOperandFF((String)record.get(numericFieldAndTextConstOprFFLinkName));
		
		formulaFieldValues.setAdminUserZVOperandFF((String)record.get(adminUserZVOprFFLinkName));
		formulaFieldValues.setAdminUserIdZVOperandFF((String)record.get(adminUserIdZVOprFFLinkName));
		formulaFieldValues.setLoginUserZVOperandFF((String)record.get(loginUserZVOprFFLinkName));
		formulaFieldValues.setLoginUserIdZVOperandFF((String)record.get(loginUserIdZVOprFFLinkName));
		formulaFieldValues.setCurrentDateZVOperandFF((Date)record.get(currentDateZVOprFFLinkName));
		formulaFieldValues.setCurrentTimeZVOperandFF((Date)record.get(currentTimeZVOprFFLinkName));
		formulaFieldValues.setIpAddressZVOperandFF((String)record.get(ipAddressZVOprFFLinkName));
		formulaFieldValues.setAppNameZVOperandFF((String)record.get(appNameZVOprFFLinkName));
		formulaFieldValues.setAppURIZVOperandFF((String)record.get(appURIZVOprFFLinkName));
		
		formulaFieldValues.setTextZVAndTextFieldOperandFF((String)record.get(textZVAndTextFieldOprFFLinkName));
		formulaFieldValues.setTextZVAndTextConstOperandFF((String)record.get(textZVAndTextConstOprFFLinkName));
		formulaFieldValues.setTextZVAndNumericFieldOperandFF((String)record.get(textZVAndNumericFieldOprFFLinkName));
		formulaFieldValues.setTextZVAndNumericConstOperandFF((String)record.get(textZVAndNumericConstOprFFLinkName));
		formulaFieldValues.setDateZVAndTextFieldOperandFF((String)record.get(dateZVAndTextFieldOprFFLinkName));
		formulaFieldValues.setDateZVAndTextConstOperandFF((String)record.get(dateZVAndTextConstOprFFLinkName));
		formulaFieldValues.setDateZVAndNumericFieldOperandFF((String)record.get(dateZVAndNumericFieldOprFFLinkName));
		formulaFieldValues.setDateZVAndNumericConstOperandFF((String)record.get(dateZVAndNumericConstOprFFLinkName));
		
		formulaFieldValues.setComplexOperandFF((String)record.get(complexOperandFFLinkName));
		
		return formulaFieldValues;
	}
	
	/**
	 * Compares values of the form "<date> <time> <word>". Tokens 0 and 1 are parsed as one
	 * date-time, and the difference expected minus actual must be at most one second. Token 2 must
	 * match exactly. For example, expected "D 10:15:31 null" against actual "D 10:15:30 null"
	 * gives 1000 ms and passes. Only the first word after the time is compared, so for "Formula
	 * Test" only "Formula" is checked. A value with fewer than three tokens throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void tokenizeAndCompare(String expectedValue, String actualValue, String testMessage) throws ParseException
	{
		String[] expectedValues = expectedValue.split(" ");
		String[] actualValues = actualValue.split(" ");
		
		Assertions.assertTrue((simpleDateFormatForDateTime.parse(expectedValues[0] + " " + expectedValues[1]).getTime()-
				simpleDateFormatForDateTime.parse(actualValues[0] + " " + actualValues[1]).getTime()<=MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE) 
				&& (expectedValues[2].equals(actualValues[2])),testMessage);
	}
	
	/**
	 * The flag only decides whether "no " is placed before "affected Form Comps present". For
	 * example, false gives "...with numeric constants as operand with no affected Form Comps
	 * present".
	 */
	private String getTestMessage(String operandType,boolean hasAffectedFormComp)
	{
		return CPAUtil.concatenate("Comparing Formula Field with ",operandType," as operand with ",
				hasAffectedFormComp?"":"no ","affected Form Comps present");
	}
	
	//-------------------------------Starts from here write the test cases------------------------------------------------
	
	@Test
	public void numericConstOprFFTest()
	{
		// The constant formula must give 18 even when every input is empty.
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getNumericConstantOperandFF(),actualFFValuesWithoutAffectedOprField.getNumericConstantOperandFF(),
				getTestMessage("numeric constants",false));
	}
	
	@Test
	public void numericConstOprInputBasedFFTest()
	{
		// Setting the inputs must not change the constant result of 18.
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getNumericConstantOperandFF(), actualFFValuesWithAffectedOprField.getNumericConstantOperandFF(),
				getTestMessage("numeric constants",true));
	}
	
	@Test
	public void numericFieldOprFFTest()
	{
		// Both expected and actual must be null, because an empty input leaves the numeric-field
		// formula without a value.
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getNumericFieldOperandFF(), actualFFValuesWithoutAffectedOprField.getNumericFieldOperandFF(),
				getTestMessage("numeric fields",false));
	}
	
	@Test
	public void numericFieldOprInputBasedFFTest()
	{
		// Expects the double 3 + 6.6 computed in init, compared exactly as Double.
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getNumericFieldOperandFF(), actualFFValuesWithAffectedOprField.getNumericFieldOperandFF(),
				getTestMessage("numeric fields",true));
	}
	
	@Test
	public void numericCombinedOprFFTest()
	{
		// The combined formula also reads the empty inputs, so it is expected to be null rather
		// than 18.
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getNumericCombinedOperandFF(), actualFFValuesWithoutAffectedOprField.getNumericCombinedOperandFF(),
				getTestMessage("combined numeric fields",false));
	}
	
	@Test
	public void numericCombinedOprInputBasedFFTest()
	{
		// Expects 27.6, the left-to-right sum 21 + 6.6 computed in init.
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getNumericCombinedOperandFF(), actualFFValuesWithAffectedOprField.getNumericCombinedOperandFF(),
				getTestMessage("combined numeric fields",true));
	}
	
	@Test
	public void textConstantOprFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getTextConstantOperandFF(), actualFFValuesWithoutAffectedOprField.getTextConstantOperandFF(),
				getTestMessage("text constants",false));
	}
	
	@Test
	public void textConstantOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getTextConstantOperandFF(), actualFFValuesWithAffectedOprField.getTextConstantOperandFF(),
				getTestMessage("text constants",true));
	}
	
	@Test
	public void textFieldOprFFTest()
	{
		// Expects the single space left when both text inputs are empty.
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getTextFieldOperandFF(), actualFFValuesWithoutAffectedOprField.getTextFieldOperandFF(),
				getTestMessage("text fields",false));
	}
	
	@Test
	public void textFieldOprInputBasedFFTest()
	{
		// Expects "Formula Test Testing Formula".
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getTextFieldOperandFF(), actualFFValuesWithAffectedOprField.getTextFieldOperandFF(),
				getTestMessage("text fields",true));
	}
	
	@Test
	public void textFieldAndTextConstOprFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getTextFieldAndTextConstOperandFF(), actualFFValuesWithoutAffectedOprField.getTextFieldAndTextConstOperandFF(),
				getTestMessage("text field and text constant",false));
	}
	
	@Test
	public void textFieldAndTextConstOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getTextFieldAndTextConstOperandFF(), actualFFValuesWithAffectedOprField.getTextFieldAndTextConstOperandFF(),
				getTestMessage("text field and text constant",true));
	}
	
	@Test
	public void textFieldAndNumericConstOprFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getTextFieldAndNumericConstOperandFF(), actualFFValuesWithoutAffectedOprField.getTextFieldAndNumericConstOperandFF(),
				getTestMessage("text field and numeric constant",false));
	}
	
	@Test
	public void textFieldAndNumericConstOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getTextFieldAndNumericConstOperandFF(), actualFFValuesWithAffectedOprField.getTextFieldAndNumericConstOperandFF(),
				getTestMessage("text field and numeric constant",true));
	}
	
	@Test
	public void numericFieldAndTextConstOprFFTest()
	{
		// Checks that an empty numeric input appears as the word null inside a text result.
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getNumericFieldAndTextConstOperandFF(), actualFFValuesWithoutAffectedOprField.getNumericFieldAndTextConstOperandFF(),
				getTestMessage("numeric field and text constant",false));
	}
	
	@Test
	public void numericFieldAndTextConstOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getNumericFieldAndTextConstOperandFF(), actualFFValuesWithAffectedOprField.getNumericFieldAndTextConstOperandFF(),
				getTestMessage("numeric field and text constant",true));
	}
	
	@Test
	public void adminUserZVOperandFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getAdminUserZVOperandFF(), actualFFValuesWithoutAffectedOprField.getAdminUserZVOperandFF(),
				getTestMessage("adminuser Zoho Variable",false));
	}
	
	@Test
	public void adminUserZVOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getAdminUserZVOperandFF(), actualFFValuesWithAffectedOprField.getAdminUserZVOperandFF(),
				getTestMessage("adminuser Zoho Variable",true));
	}
	
	@Test
	public void adminUserIdZVOperandFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getAdminUserIdZVOperandFF(), actualFFValuesWithoutAffectedOprField.getAdminUserIdZVOperandFF(),
				getTestMessage("adminuserid Zoho Variable",false));
	}
	
	@Test
	public void adminUserIdZVOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getAdminUserIdZVOperandFF(), actualFFValuesWithAffectedOprField.getAdminUserIdZVOperandFF(),
				getTestMessage("adminuserid Zoho Variable",true));
	}
	
	@Test
	public void loginUserZVOperandFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getLoginUserZVOperandFF(), actualFFValuesWithoutAffectedOprField.getLoginUserZVOperandFF(),
				getTestMessage("loginuser Zoho Variable",false));
	}
	
	@Test
	public void loginUserZVOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getLoginUserZVOperandFF(), actualFFValuesWithAffectedOprField.getLoginUserZVOperandFF(),
				getTestMessage("loginuser Zoho Variable",true));
	}
	
	@Test
	public void loginUserIdZVOperandFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getLoginUserIdZVOperandFF(), actualFFValuesWithoutAffectedOprField.getLoginUserIdZVOperandFF(),
				getTestMessage("loginuserid Zoho Variable",false));
	}
	
	@Test
	public void loginUserIdZVOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getLoginUserIdZVOperandFF(), actualFFValuesWithAffectedOprField.getLoginUserIdZVOperandFF(),
				getTestMessage("loginuserid Zoho Variable",true));
	}
	
	@Test
	public void currentDateZVOperandFFTest()
	{
		// assertEquals works here because both sides hold only a date. The expected value was
		// trimmed to midnight by format and parse, so this assumes the returned Date is also at
		// midnight of the same day in the JVM's zone.
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getCurrentDateZVOperandFF(), actualFFValuesWithoutAffectedOprField.getCurrentDateZVOperandFF(),
				getTestMessage("currentdate Zoho Variable",false));
	}
	
	@Test
	public void currentDateZVOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getCurrentDateZVOperandFF(), actualFFValuesWithAffectedOprField.getCurrentDateZVOperandFF(),
				getTestMessage("currentdate Zoho Variable",true));
	}
	
	@Test
	public void currentTimeZVOperandFFTest()
	{
		// Expected minus actual must be at most 1000 ms. The expected time is captured after the
		// save and trimmed to whole seconds, so the difference is normally small and not negative.
		Assertions.assertTrue((expectedFFValuesWithoutAffectedOprField.getCurrentTimeZVOperandFF().getTime()-
				actualFFValuesWithoutAffectedOprField.getCurrentTimeZVOperandFF().getTime())<=MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE,
				getTestMessage("currenttime Zoho Variable",false));
	}
	
	@Test
	public void currentTimeZVOprInputBasedFFTest()
	{
		// Same one-second check for the record with inputs. The current time does not depend on
		// those inputs.
		Assertions.assertTrue((expectedFFValuesWithAffectedOprField.getCurrentTimeZVOperandFF().getTime()-
				actualFFValuesWithAffectedOprField.getCurrentTimeZVOperandFF().getTime())<=MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE,
				getTestMessage("currenttime Zoho Variable",true));
	}
	
	@Test
	public void ipAddressZVOperandFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getIpAddressZVOperandFF(), actualFFValuesWithoutAffectedOprField.getIpAddressZVOperandFF(),
				getTestMessage("ipaddress Zoho Variable",false));
	}
	
	@Test
	public void ipAddressZVOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getIpAddressZVOperandFF(), actualFFValuesWithAffectedOprField.getIpAddressZVOperandFF(),
				getTestMessage("ipaddress Zoho Variable",true));
	}
	
	@Test
	public void appNameZVOperandFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getAppNameZVOperandFF(), actualFFValuesWithoutAffectedOprField.getAppNameZVOperandFF(),
				getTestMessage("appname Zoho Variable",false));
	}
	
	@Test
	public void appNameZVOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getAppNameZVOperandFF(), actualFFValuesWithAffectedOprField.getAppNameZVOperandFF(),
				getTestMessage("appname Zoho Variable",true));
	}
	
	@Test
	public void appURIZVOperandFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getAppURIZVOperandFF(), actualFFValuesWithoutAffectedOprField.getAppURIZVOperandFF(),
				getTestMessage("appuri Zoho Variable",false));
	}
	
	@Test
	public void appURIZVOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getAppURIZVOperandFF(), actualFFValuesWithAffectedOprField.getAppURIZVOperandFF(),
				getTestMessage("appuri Zoho Variable",true));
	}
	
	@Test
	public void textZVAndTextFieldOperandFFTest()
	{
		// The label says adminuser, matching the username that init placed before the text input.
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getTextZVAndTextFieldOperandFF(), actualFFValuesWithoutAffectedOprField.getTextZVAndTextFieldOperandFF(),
				getTestMessage("adminuser Zoho Variable and text field",false));
	}
	
	@Test
	public void textZVAndTextFieldOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getTextZVAndTextFieldOperandFF(), actualFFValuesWithAffectedOprField.getTextZVAndTextFieldOperandFF(),
				getTestMessage("adminuser Zoho Variable and text field",true));
	}
	
	@Test
	public void textZVAndTextConstOperandFFTest()
	{
		// The expected value starts with the account mail id, matching the loginuserid label.
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getTextZVAndTextConstOperandFF(), actualFFValuesWithoutAffectedOprField.getTextZVAndTextConstOperandFF(),
				getTestMessage("loginuserid Variable and text constant",false));
	}
	
	@Test
	public void textZVAndTextConstOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getTextZVAndTextConstOperandFF(), actualFFValuesWithAffectedOprField.getTextZVAndTextConstOperandFF(),
				getTestMessage("loginuserid Variable and text constant",true));
	}
	
	@Test
	public void textZVAndNumericFieldOperandFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getTextZVAndNumericFieldOperandFF(), actualFFValuesWithoutAffectedOprField.getTextZVAndNumericFieldOperandFF(),
				getTestMessage("ipaddress Zoho Variable and numeric field",false));
	}
	
	@Test
	public void textZVAndNumericFieldOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getTextZVAndNumericFieldOperandFF(), actualFFValuesWithAffectedOprField.getTextZVAndNumericFieldOperandFF(),
				getTestMessage("ipaddress Zoho Variable and numeric field",true));
	}
	
	@Test
	public void textZVAndNumericConstOperandFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getTextZVAndNumericConstOperandFF(), actualFFValuesWithoutAffectedOprField.getTextZVAndNumericConstOperandFF(),
				getTestMessage("appuri Zoho Variable and numeric constant",false));
	}
	
	@Test
	public void textZVAndNumericConstOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getTextZVAndNumericConstOperandFF(), actualFFValuesWithAffectedOprField.getTextZVAndNumericConstOperandFF(),
				getTestMessage("appuri Zoho Variable and numeric constant",true));
	}
	
	@Test
	public void dateZVAndTextFieldOperandFFTest()
	{
		// Compared exactly because the value has only a date and no time. Without inputs it ends
		// with a single space.
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getDateZVAndTextFieldOperandFF(), actualFFValuesWithoutAffectedOprField.getDateZVAndTextFieldOperandFF(),
				getTestMessage("currentdate Zoho Variable and text field",false));
	}
	
	@Test
	public void dateZVAndTextFieldOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getDateZVAndTextFieldOperandFF(), actualFFValuesWithAffectedOprField.getDateZVAndTextFieldOperandFF(),
				getTestMessage("currentdate Zoho Variable and text field",true));
	}
	
	@Test
	public void dateZVAndTextConstOperandFFTest() throws ParseException
	{
		// Uses the token comparison because the value contains a time that can differ by up to a
		// second from the one captured in init.
		tokenizeAndCompare(expectedFFValuesWithoutAffectedOprField.getDateZVAndTextConstOperandFF(), actualFFValuesWithoutAffectedOprField.getDateZVAndTextConstOperandFF(),
				getTestMessage("currenttime Variable and text constant",false));
	}
	
	@Test
	public void dateZVAndTextConstOprInputBasedFFTest() throws ParseException
	{
		tokenizeAndCompare(expectedFFValuesWithAffectedOprField.getDateZVAndTextConstOperandFF(), actualFFValuesWithAffectedOprField.getDateZVAndTextConstOperandFF(),
				getTestMessage("currenttime Variable and text constant",true));
	}
	
	@Test
	public void dateZVAndNumericFieldOperandFFTest() throws ParseException
	{
		// Token 2 must be "null", the text form of the empty numeric input.
		tokenizeAndCompare(expectedFFValuesWithoutAffectedOprField.getDateZVAndNumericFieldOperandFF(), actualFFValuesWithoutAffectedOprField.getDateZVAndNumericFieldOperandFF(),
				getTestMessage("currenttime Zoho Variable and numeric field",false));
	}
	
	@Test
	public void dateZVAndNumericFieldOprInputBasedFFTest() throws ParseException
	{
		// Token 2 must be "3", the number input's value.
		tokenizeAndCompare(expectedFFValuesWithAffectedOprField.getDateZVAndNumericFieldOperandFF(), actualFFValuesWithAffectedOprField.getDateZVAndNumericFieldOperandFF(),
				getTestMessage("currenttime Zoho Variable and numeric field",true));
	}
	
	@Test
	public void dateZVAndNumericConstOperandFFTest()
	{
		// A date-only value plus " 18" has no time part, so an exact string comparison is enough.
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getDateZVAndNumericConstOperandFF(), actualFFValuesWithoutAffectedOprField.getDateZVAndNumericConstOperandFF(),
				getTestMessage("currentdate Zoho Variable and numeric constant",false));
	}
	
	@Test
	public void dateZVAndNumericConstOprInputBasedFFTest()
	{
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getDateZVAndNumericConstOperandFF(), actualFFValuesWithAffectedOprField.getDateZVAndNumericConstOperandFF(),
				getTestMessage("currentdate Zoho Variable and numeric constant",true));
	}
	
	@Test
	public void complexOperandFFTest()
	{
		// Without inputs, both expected and actual complex values must be null.
		Assertions.assertEquals(expectedFFValuesWithoutAffectedOprField.getComplexOperandFF(), actualFFValuesWithoutAffectedOprField.getComplexOperandFF(),
				getTestMessage("complex operand",false));
	}
	
	@Test
	public void complexOperandInputBasedFFTest()
	{
		// Expects "21 Formula Test cpawritetest <date>" exactly, so it passes only if the date did
		// not change between the save and the capture in init.
		Assertions.assertEquals(expectedFFValuesWithAffectedOprField.getComplexOperandFF(), actualFFValuesWithAffectedOprField.getComplexOperandFF(),
				getTestMessage("complex operand",true));
	}
	

}
