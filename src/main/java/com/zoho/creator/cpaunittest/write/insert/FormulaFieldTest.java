/*
 * Checks the computed formula fields of a form in the cpawritetest app by writing two records and
 * comparing the values read back against values built in Java. init runs once before any test and
 * does the following in order: it resolves link names, builds the expected values that do not
 * depend on time, clears the form, and persists one record left at defaults and one with number,
 * decimal, single-line and multi-line inputs set. It then builds the time-based expectations and
 * reads both records back through getFFValues. Each @Test compares one getter of an expected
 * FormulaFieldValues with the same getter of its actual counterpart, and the InputBased tests use
 * the record with inputs. All shared state is static and filled only by init.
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
 * 
 * Test class to write test cases for Formula field involving all operand combination scenarios
 * 
 */
public class FormulaFieldTest
{
	/**
	 * Link names of the formula fields under test, copied from CPAWriteApp.FormulaForm in init;
	 * the read query and getFFValues both look fields up by these names, so init must set them
	 * before either runs.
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
	 * Inputs written into the second record, from which the expected results are derived; for
	 * example LONG_VALUE + DOUBLE_VALUE gives 3 + 6.6 = 9.6 for the numeric field operand.
	 */
	private static final Long LONG_VALUE = 3l;
	private static final Double DOUBLE_VALUE = 6.6d;
	private static final String SINGLELINE_VALUE = "Formula Test";
	private static final String MULTILINE_VALUE = "Testing Formula";
	/**
	 * The expected values embed these as the literal operands of the form's formulas, so the
	 * equality checks pass only while they match what those formulas contain.
	 */
	private static final Long CONSTANT_NUMERIC_VALUE = 18L;
	private static final String CONSTANT_TEXT_VALUE = "Formula Test";
	/**
	 * Expected URI is "/" + the test account username + "/cpawritetest/"; it is used for the
	 * appURI result and as the text part of the textZV and numeric constant result.
	 */
	private static final String APP_URI = "/"+CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME+"/cpawritetest/";
	/**
	 * Tolerance in milliseconds for time-bearing results, because the expected time is read in
	 * init after the write rather than taken from the stored record.
	 */
	private static final Long MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE = 1000l;
	
	/**
	 * The WithoutAffectedOprField objects describe the record left at defaults, and the
	 * WithAffectedOprField objects describe the record whose four inputs are set; the expected
	 * pair is built in init and the actual pair is read back from storage.
	 */
	private static FormulaFieldValues expectedFFValuesWithoutAffectedOprField;
	private static FormulaFieldValues expectedFFValuesWithAffectedOprField;
	private static FormulaFieldValues actualFFValuesWithoutAffectedOprField;
	private static FormulaFieldValues actualFFValuesWithAffectedOprField;
	
	/**
	 * Uses the app date format followed by " HH:mm:ss"; it is kept static because
	 * tokenizeAndCompare parses with it after init has returned.
	 */
	private static SimpleDateFormat simpleDateFormatForDateTime;
	
	/**
	 * If this method throws, the static fields stay unset and the tests in this class do not run.
	 */
	@BeforeClass
	public static void init() throws Exception
	{
		// The helper is used only to fill default values into both new records.
		WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
		CPAWriteApp.FormulaForm formulaForm = CPAWriteApp.FormulaForm.getInstance();
		
		// The application's own date format is used, so the expected date strings are written in
		// the format set on the app.
		String dateFormat = CPAImplUtil.MMB.getApplication("cpawritetest").getDateFormat();
		SimpleDateFormat simpleDateFormatForDate = new SimpleDateFormat(dateFormat);
		simpleDateFormatForDateTime = new SimpleDateFormat(dateFormat + " HH:mm:ss");
		
		Long formulaFormId = formulaForm.form.getId();
		
		// The ZCForm metadata is needed only by fillDefaultValues below.
		ZCForm formulaZCForm = (ZCForm) CPAImplUtil.MMB.getForm(formulaFormId);
		
		// A single record store serves the two writes and the read query.
		FormRecordStore formulaFormRecordStore  = new FormRecordStore(formulaFormId);
		
		// Link names of the input fields that the formulas take as operands; only the second
		// record gets values for them.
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
		
		// Expectations for the record with no inputs. A numeric result is null, and an empty text
		// field adds nothing but the separating space, so the text field operand gives " ". An
		// unset numeric field inside a text formula appears as the word "null".
		expectedFFValuesWithoutAffectedOprField = new FormulaFieldValues();
		
		expectedFFValuesWithoutAffectedOprField.setNumericConstantOperandFF(CONSTANT_NUMERIC_VALUE);
		expectedFFValuesWithoutAffectedOprField.setNumericFieldOperandFF(null);
		expectedFFValuesWithoutAffectedOprField.setNumericCombinedOperandFF(null);
		expectedFFValuesWithoutAffectedOprField.setTextConstantOperandFF(CONSTANT_TEXT_VALUE);
		expectedFFValuesWithoutAffectedOprField.setTextFieldOperandFF(" ");
		expectedFFValuesWithoutAffectedOprField.setTextFieldAndTextConstOperandFF(" "+CONSTANT_TEXT_VALUE);
		expectedFFValuesWithoutAffectedOprField.setTextFieldAndNumericConstOperandFF(" "+CONSTANT_NUMERIC_VALUE);
		// The empty string, then "null", a space and the constant give "null Formula Test".
		expectedFFValuesWithoutAffectedOprField.setNumericFieldAndTextConstOperandFF(""+"null"+" "+CONSTANT_TEXT_VALUE);
		expectedFFValuesWithoutAffectedOprField.setAdminUserZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
		expectedFFValuesWithoutAffectedOprField.setAdminUserIdZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		expectedFFValuesWithoutAffectedOprField.setLoginUserZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
		expectedFFValuesWithoutAffectedOprField.setLoginUserIdZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		// The expected IP is whatever UserContextUtil reports at setup time; the same call feeds
		// the textZV and numeric field expectations.
		expectedFFValuesWithoutAffectedOprField.setIpAddressZVOperandFF(UserContextUtil.getRequestIPAddress());
		expectedFFValuesWithoutAffectedOprField.setAppNameZVOperandFF("cpawritetest");
		expectedFFValuesWithoutAffectedOprField.setAppURIZVOperandFF(APP_URI);
		// The username is followed by a space with nothing after it, because the text field
		// operand is empty in this record.
		expectedFFValuesWithoutAffectedOprField.setTextZVAndTextFieldOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME + " ");
		expectedFFValuesWithoutAffectedOprField.setTextZVAndTextConstOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID + " "+CONSTANT_TEXT_VALUE);
		expectedFFValuesWithoutAffectedOprField.setTextZVAndNumericFieldOperandFF(UserContextUtil.getRequestIPAddress() + " " + "null");
		expectedFFValuesWithoutAffectedOprField.setTextZVAndNumericConstOperandFF(APP_URI + " " + CONSTANT_NUMERIC_VALUE);
		
		// Expectations for the record with inputs. Numeric sums are computed here in Java, and
		// text results join their operands with a single space.
		expectedFFValuesWithAffectedOprField = new FormulaFieldValues();
		
		expectedFFValuesWithAffectedOprField.setNumericConstantOperandFF(CONSTANT_NUMERIC_VALUE);
		expectedFFValuesWithAffectedOprField.setNumericFieldOperandFF(LONG_VALUE + DOUBLE_VALUE);
		// Evaluated left to right: 3L + 18L gives 21L first, then 21 + 6.6 gives a Double.
		// assertEquals needs the stored result to be the same Double value.
		expectedFFValuesWithAffectedOprField.setNumericCombinedOperandFF(LONG_VALUE + CONSTANT_NUMERIC_VALUE + DOUBLE_VALUE);
		expectedFFValuesWithAffectedOprField.setTextConstantOperandFF(CONSTANT_TEXT_VALUE);
		expectedFFValuesWithAffectedOprField.setTextFieldOperandFF(SINGLELINE_VALUE + " " + MULTILINE_VALUE);
		expectedFFValuesWithAffectedOprField.setTextFieldAndTextConstOperandFF(SINGLELINE_VALUE + " " + CONSTANT_TEXT_VALUE);
		expectedFFValuesWithAffectedOprField.setTextFieldAndNumericConstOperandFF(SINGLELINE_VALUE + " " +CONSTANT_NUMERIC_VALUE);
		// Concatenating a Long prints it without a decimal point, giving "3 Formula Test".
		expectedFFValuesWithAffectedOprField.setNumericFieldAndTextConstOperandFF(LONG_VALUE + " " + CONSTANT_TEXT_VALUE);
		expectedFFValuesWithAffectedOprField.setAdminUserZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
		expectedFFValuesWithAffectedOprField.setAdminUserIdZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		expectedFFValuesWithAffectedOprField.setLoginUserZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME);
		expectedFFValuesWithAffectedOprField.setLoginUserIdZVOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		expectedFFValuesWithAffectedOprField.setIpAddressZVOperandFF(UserContextUtil.getRequestIPAddress());
		expectedFFValuesWithAffectedOprField.setAppNameZVOperandFF("cpawritetest");
		expectedFFValuesWithAffectedOprField.setAppURIZVOperandFF(APP_URI);
		expectedFFValuesWithAffectedOprField.setTextZVAndTextFieldOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME+ " " + CONSTANT_TEXT_VALUE);
		expectedFFValuesWithAffectedOprField.setTextZVAndTextConstOperandFF(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID + " " + CONSTANT_TEXT_VALUE);
		// The numeric field operand is the number input, so it contributes "3".
		expectedFFValuesWithAffectedOprField.setTextZVAndNumericFieldOperandFF(UserContextUtil.getRequestIPAddress() + " " + LONG_VALUE);
		expectedFFValuesWithAffectedOprField.setTextZVAndNumericConstOperandFF(APP_URI + " " + CONSTANT_NUMERIC_VALUE);
		
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		// Before writing, this deletes existing rows whose recordLinkId is not null, so records
		// from earlier runs that have that field set do not mix into the read below, which has no
		// criteria.
		queryManager.delete(formulaFormId, new FieldCriteria(new FormField(formulaForm.recordLinkId.getLinkName()),null,BasicFieldOperator.NOT_EQUAL));
		
		// Both records go into one RecordSet and are persisted together; the read loop assumes
		// they come back in the order they were added.
		RecordSet recordSet = RecordSet.getInstance(formulaFormRecordStore);
		
		Record withoutAffectedOprField = Record.getInstance(formulaFormRecordStore);
		// Defaults fill the form's fields, and the two records then differ only in the four inputs
		// set on the second one.
		writeHelper.fillDefaultValues(withoutAffectedOprField,formulaZCForm);
		recordSet.addRecord(withoutAffectedOprField);
		
		Record withAffectedOprField = Record.getInstance(formulaFormRecordStore);
		writeHelper.fillDefaultValues(withAffectedOprField,formulaZCForm);
		// These four values feed every input-based expectation built above; changing one means
		// updating the matching expected strings and sums.
		withAffectedOprField.set(numberInputFieldLinkName, LONG_VALUE);
		withAffectedOprField.set(decimalInputFieldLinkName, DOUBLE_VALUE);
		withAffectedOprField.set(singleLineInputFieldLinkName, SINGLELINE_VALUE);
		withAffectedOprField.set(multiLineInputFieldLinkName, MULTILINE_VALUE);
		
		recordSet.addRecord(withAffectedOprField);
		
		// Both records are persisted in one call through a fresh QueryManager for the same data
		// context.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		// The expected dates and times are taken after persisting, so they are measured just after
		// the records were written.
		Date currentDate = new Date();
		String currentDateStr = simpleDateFormatForDate.format(currentDate);
		String currentTimeStr = simpleDateFormatForDateTime.format(currentDate);
		
		// Formatting and then parsing drops whatever the format does not print: the date formatter
		// keeps only the day and the date-time formatter drops milliseconds. As a result,
		// assertEquals on the current date compares whole days and the time checks work in whole
		// seconds.
		expectedFFValuesWithoutAffectedOprField.setCurrentDateZVOperandFF(simpleDateFormatForDate.parse(currentDateStr));
		expectedFFValuesWithoutAffectedOprField.setCurrentTimeZVOperandFF(simpleDateFormatForDateTime.parse(currentTimeStr));
		// The date string plus a space plus the empty text field leaves a trailing space, and the
		// test compares it exactly.
		expectedFFValuesWithoutAffectedOprField.setDateZVAndTextFieldOperandFF(currentDateStr + " ");
		// These strings start with date and time tokens, so their tests use tokenizeAndCompare
		// rather than exact equality.
		expectedFFValuesWithoutAffectedOprField.setDateZVAndTextConstOperandFF(currentTimeStr + " "+CONSTANT_TEXT_VALUE);
		expectedFFValuesWithoutAffectedOprField.setDateZVAndNumericFieldOperandFF(currentTimeStr + " " + "null");
		expectedFFValuesWithoutAffectedOprField.setDateZVAndNumericConstOperandFF(currentDateStr + " " + CONSTANT_NUMERIC_VALUE);
		// The complex formula's numeric operands are empty in this record, so no result is
		// expected.
		expectedFFValuesWithoutAffectedOprField.setComplexOperandFF(null);
		
		expectedFFValuesWithAffectedOprField.setCurrentDateZVOperandFF(simpleDateFormatForDate.parse(currentDateStr));
		expectedFFValuesWithAffectedOprField.setCurrentTimeZVOperandFF(simpleDateFormatForDateTime.parse(currentTimeStr));
		expectedFFValuesWithAffectedOprField.setDateZVAndTextFieldOperandFF(currentDateStr + " " + CONSTANT_TEXT_VALUE);
		expectedFFValuesWithAffectedOprField.setDateZVAndTextConstOperandFF(currentTimeStr + " " + CONSTANT_TEXT_VALUE);
		expectedFFValuesWithAffectedOprField.setDateZVAndNumericFieldOperandFF(currentTimeStr + " " + LONG_VALUE);
		expectedFFValuesWithAffectedOprField.setDateZVAndNumericConstOperandFF(currentDateStr + " " + CONSTANT_NUMERIC_VALUE);
		// Left-to-right evaluation adds 3L and 18L before any string is involved, giving "21
		// Formula Test cpawritetest " followed by the date string.
		expectedFFValuesWithAffectedOprField.setComplexOperandFF(LONG_VALUE+CONSTANT_NUMERIC_VALUE + " " + CONSTANT_TEXT_VALUE + " " +"cpawritetest"+ " " + currentDateStr);
		
		// Only the formula fields are read back; the selection lists every name that getFFValues
		// reads.
		RecordQuery readQuery = new RecordQuery(formulaFormRecordStore);
		readQuery.addSelectField(new FormFieldSet(numericConstOprFFLinkName,numericFieldOprFFLinkName,numericCombinedOprFFLinkName,
				textConstOprFFLinkName,textFieldOprFFLinkName,textFieldAndTextConstOprFFLinkName,textFieldAndNumericConstOprFFLinkName,numericFieldAndTextConstOprFFLinkName,
				adminUserZVOprFFLinkName,adminUserIdZVOprFFLinkName,loginUserZVOprFFLinkName,loginUserIdZVOprFFLinkName,
				currentDateZVOprFFLinkName,currentTimeZVOprFFLinkName,ipAddressZVOprFFLinkName,appNameZVOprFFLinkName,appURIZVOprFFLinkName,
				textZVAndTextFieldOprFFLinkName,textZVAndTextConstOprFFLinkName,textZVAndNumericFieldOprFFLinkName,textZVAndNumericConstOprFFLinkName,
				dateZVAndTextFieldOprFFLinkName,dateZVAndTextConstOprFFLinkName,dateZVAndNumericFieldOprFFLinkName,dateZVAndNumericConstOprFFLinkName,complexOperandFFLinkName
				));
		
		// Records arrive wrapped in Optional. The loop below gives the first iteration to the
		// without-inputs object and every later one to the with-inputs object.
		RecordSet readRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		Iterator<Optional<Record>> iterator = readRecordSet.getRecords();
		
		Record readRecord = null;
		
		int i =1;
		while(iterator.hasNext()){
			Optional<Record> optionalRecord = iterator.next();
			// readRecord changes only when the Optional holds a record, and it stays null until
			// the first present record is seen.
			if(optionalRecord.isPresent()){
				readRecord = optionalRecord.get();
			}
			// i counts iterations starting at 1, so only the first goes to the without-inputs
			// slot; if more than two records are read, the last one ends up in the second slot.
			if(i == 1){
				// getFFValues runs only for a non-null record; otherwise the actual object stays
				// null and the tests that use it throw NullPointerException.
				actualFFValuesWithoutAffectedOprField = readRecord != null ? getFFValues(readRecord) : null;
			}else{
				actualFFValuesWithAffectedOprField = readRecord != null ? getFFValues(readRecord) : null;
			}
			
			i++;
		}
	}
	
	/**
	 * Builds a FormulaFieldValues from one read record by casting each value to the type the
	 * expectation uses: Long for the constant-only numeric result, Double for the other two
	 * numeric results, Date for the current date and time, and String for everything else. A null
	 * value passes its cast unchanged. A value of another type throws ClassCastException, which
	 * propagates out of init.
	 */
	private static FormulaFieldValues getFFValues(Record record) throws Exception{
		
		FormulaFieldValues formulaFieldValues = new FormulaFieldValues();
		
		// The constant-only numeric result is cast to Long, while the two results that involve the
		// decimal input are cast to Double.
		formulaFieldValues.setNumericConstantOperandFF((Long) record.get(numericConstOprFFLinkName));
		formulaFieldValues.setNumericFieldOperandFF((Double) record.get(numericFieldOprFFLinkName));
		formulaFieldValues.setNumericCombinedOperandFF((Double) record.get(numericCombinedOprFFLinkName));
		formulaFieldValues.setTextConstantOperandFF((String) record.get(textConstOprFFLinkName));
		formulaFieldValues.setTextFieldOperandFF((String) record.get(textFieldOprFFLinkName));
		formulaFieldValues.setTextFieldAndTextConstOperandFF((String) record.get(textFieldAndTextConstOprFFLinkName));
		formulaFieldValues.setTextFieldAndNumericConstOperandFF((String) record.get(textFieldAndNumericConstOprFFLinkName));
		formulaFieldValues.setNumericFieldAndTextConstOperandFF((String) record.get(numericFieldAndTextConstOprFFLinkName));
		formulaFieldValues.setAdminUserZVOperandFF((String) record.get(adminUserZVOprFFLinkName));
		formulaFieldValues.setAdminUserIdZVOperandFF((String) record.get(adminUserIdZVOprFFLinkName));
		formulaFieldValues.setLoginUserZVOperandFF((String) record.get(loginUserZVOprFFLinkName));
		formulaFieldValues.setLoginUserIdZVOperandFF((String) record.get(loginUserIdZVOprFFLinkName));
		formulaFieldValues.setCurrentDateZVOperandFF((Date) record.get(currentDateZVOprFFLinkName));
		formulaFieldValues.setCurrentTimeZVOperandFF((Date) record.get(currentTimeZVOprFFLinkName));
		formulaFieldValues.setIpAddressZVOperandFF((String) record.get(ipAddressZVOprFFLinkName));
		formulaFieldValues.setAppNameZVOperandFF((String) record.get(appNameZVOprFFLinkName));
		formulaFieldValues.setAppURIZVOperandFF((String) record.get(appURIZVOprFFLinkName));
		formulaFieldValues.setTextZVAndTextFieldOperandFF((String) record.get(textZVAndTextFieldOprFFLinkName));
		formulaFieldValues.setTextZVAndTextConstOperandFF((String) record.get(textZVAndTextConstOprFFLinkName));
		formulaFieldValues.setTextZVAndNumericFieldOperandFF((String) record.get(textZVAndNumericFieldOprFFLinkName));
		formulaFieldValues.setTextZVAndNumericConstOperandFF((String) record.get(textZVAndNumericConstOprFFLinkName));
		formulaFieldValues.setDateZVAndTextFieldOperandFF((String) record.get(dateZVAndTextFieldOprFFLinkName));
		formulaFieldValues.setDateZVAndTextConstOperandFF((String) record.get(dateZVAndTextConstOprFFLinkName));
		formulaFieldValues.setDateZVAndNumericFieldOperandFF((String) record.get(dateZVAndNumericFieldOprFFLinkName));
		formulaFieldValues.setDateZVAndNumericConstOperandFF((String) record.get(dateZVAndNumericConstOprFFLinkName));
		formulaFieldValues.setComplexOperandFF((String) record.get(complexOperandFFLinkName));
		
		return formulaFieldValues;
	}
	
	/**
	 * Compares strings of the form "<date> <time> <word> ...". Both strings are split on single
	 * spaces, tokens 0 and 1 are rejoined and parsed with the date-time formatter, and token 2
	 * must match exactly. The check passes when expected minus actual is at most
	 * MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE ms. For example, expected 10:00:01 against actual
	 * 10:00:00 on the same day gives 1000 and passes. The date format must contain no spaces and
	 * each string needs at least three tokens, or the indices shift or go out of range.
	 */
	private void tokenizeAndCompare(String expectedValue,String actualValue,String testMessage) throws ParseException{
		
		String[] expectedValues = expectedValue.split(" ");
		String[] actualValues = actualValue.split(" ");
		
		Assert.assertTrue(testMessage, ((simpleDateFormatForDateTime.parse(expectedValues[0] + " " + expectedValues[1]).getTime() - simpleDateFormatForDateTime.parse(actualValues[0] + " " + actualValues[1]).getTime()) <= MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE) && expectedValues[2].equals(actualValues[2]));
	}
	
	/**
	 * The pieces passed to CPAUtil.concatenate differ only in the "no " element, which appears
	 * when hasAffectedFormComp is false.
	 */
	private String getTestMessage(String operandType,boolean hasAffectedFormComp){
		return CPAUtil.concatenate("Comparing Formula Field with ",operandType," as operand with ",hasAffectedFormComp ? "" : "no ","affected Form Comps present");
	}
	
	@Test
	public void numericConstOprFFTest(){
		// The constant-only result is the same Long 18 in both records, because it uses no input
		// field.
		Assert.assertEquals(getTestMessage("numeric constants",false), expectedFFValuesWithoutAffectedOprField.getNumericConstantOperandFF(), actualFFValuesWithoutAffectedOprField.getNumericConstantOperandFF());
	}
	
	@Test
	public void numericConstOprInputBasedFFTest(){
		Assert.assertEquals(getTestMessage("numeric constants",true), expectedFFValuesWithAffectedOprField.getNumericConstantOperandFF(), actualFFValuesWithAffectedOprField.getNumericConstantOperandFF());
	}
	
	@Test
	public void numericFieldOprFFTest(){
		// Expected null: empty numeric inputs leave the sum without a value, and assertEquals
		// passes when both sides are null.
		Assert.assertEquals(getTestMessage("numeric fields",false), expectedFFValuesWithoutAffectedOprField.getNumericFieldOperandFF(), actualFFValuesWithoutAffectedOprField.getNumericFieldOperandFF());
	}
	
	@Test
	public void numericFieldOprInputBasedFFTest(){
		// This is equality on Double objects, so the stored value must be exactly the Double that
		// 3 + 6.6 produces in Java.
		Assert.assertEquals(getTestMessage("numeric fields",true), expectedFFValuesWithAffectedOprField.getNumericFieldOperandFF(), actualFFValuesWithAffectedOprField.getNumericFieldOperandFF());
	}
	
	@Test
	public void numericCombinedOprFFTest(){
		Assert.assertEquals(getTestMessage("combined numeric fields",false), expectedFFValuesWithoutAffectedOprField.getNumericCombinedOperandFF(), actualFFValuesWithoutAffectedOprField.getNumericCombinedOperandFF());
	}
	
	@Test
	public void numericCombinedOprInputBasedFFTest(){
		Assert.assertEquals(getTestMessage("combined numeric fields",true),expectedFFValuesWithAffectedOprField.getNumericCombinedOperandFF(), actualFFValuesWithAffectedOprField.getNumericCombinedOperandFF());
	}
	
	@Test
	public void textConstantOprFFTest(){
		Assert.assertEquals(getTestMessage("text constants",false), expectedFFValuesWithoutAffectedOprField.getTextConstantOperandFF(), actualFFValuesWithoutAffectedOprField.getTextConstantOperandFF());
	}
	
	@Test
	public void textConstantOprInputBasedFFTest(){
		Assert.assertEquals(getTestMessage("text constants",true), expectedFFValuesWithAffectedOprField.getTextConstantOperandFF(), actualFFValuesWithAffectedOprField.getTextConstantOperandFF());
	}
	
	@Test
	public void textFieldOprFFTest(){
		Assert.assertEquals(getTestMessage("text fields",false), expectedFFValuesWithoutAffectedOprField.getTextFieldOperandFF(), actualFFValuesWithoutAffectedOprField.getTextFieldOperandFF());
	}
	
	@Test
	public void textFieldOprInputBasedFFTest(){
		// The two text inputs are joined by one space: "Formula Test Testing Formula".
		Assert.assertEquals(getTestMessage("text fields",true), expectedFFValuesWithAffectedOprField.getTextFieldOperandFF(), actualFFValuesWithAffectedOprField.getTextFieldOperandFF());
	}
	
	@Test
	public void textFieldAndTextConstOprFFTest(){
		Assert.assertEquals(getTestMessage("text field and text constant",false), expectedFFValuesWithoutAffectedOprField.getTextFieldAndTextConstOperandFF(), actualFFValuesWithoutAffectedOprField.getTextFieldAndTextConstOperandFF());
	}
	
	@Test
	public void textFieldAndTextConstOprInputBasedFFTest(){
		Assert.assertEquals(getTestMessage("text field and text constant",true), expectedFFValuesWithAffectedOprField.getTextFieldAndTextConstOperandFF(), actualFFValuesWithAffectedOprField.getTextFieldAndTextConstOperandFF());
	}
	
	@Test
	public void textFieldAndNumericConstOprFFTest(){
		Assert.assertEquals(getTestMessage("text field and numeric constant",false), expectedFFValuesWithoutAffectedOprField.getTextFieldAndNumericConstOperandFF(), actualFFValuesWithoutAffectedOprField.getTextFieldAndNumericConstOperandFF());
	}
	
	@Test
	public void textFieldAndNumericConstOprInputBasedFFTest(){
		Assert.assertEquals(getTestMessage("text field and numeric constant",true), expectedFFValuesWithAffectedOprField.getTextFieldAndNumericConstOperandFF(), actualFFValuesWithAffectedOprField.getTextFieldAndNumericConstOperandFF());
	}
	
	@Test
	public void numericFieldAndTextConstOprFFTest(){
		// The unset number field shows as the word "null" ahead of the constant.
		Assert.assertEquals(getTestMessage("numeric field and text constant",false), expectedFFValuesWithoutAffectedOprField.getNumericFieldAndTextConstOperandFF(), actualFFValuesWithoutAffectedOprField.getNumericFieldAndTextConstOperandFF());
	}
	
	@Test
	public void numericFieldAndTextConstOprInputBasedFFTest(){
		Assert.assertEquals(getTestMessage("numeric field and text constant",true), expectedFFValuesWithAffectedOprField.getNumericFieldAndTextConstOperandFF(), actualFFValuesWithAffectedOprField.getNumericFieldAndTextConstOperandFF());
	}
	
	@Test
	public void adminUserZVOperandFFTest(){
		Assert.assertEquals(getTestMessage("adminuser Zoho Variable",false), expectedFFValuesWithoutAffectedOprField.getAdminUserZVOperandFF(), actualFFValuesWithoutAffectedOprField.getAdminUserZVOperandFF());
	}
	
	@Test
	public void adminUserZVOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("adminuser Zoho Variable",true), expectedFFValuesWithAffectedOprField.getAdminUserZVOperandFF(), actualFFValuesWithAffectedOprField.getAdminUserZVOperandFF());
		
	}

	@Test
	public void adminUserIdZVOperandFFTest() {
		Assert.assertEquals(getTestMessage("adminuserid Zoho Variable",false), expectedFFValuesWithoutAffectedOprField.getAdminUserIdZVOperandFF(), actualFFValuesWithoutAffectedOprField.getAdminUserIdZVOperandFF());
		
	}

	@Test
	public void adminUserIdZVOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("adminuserid Zoho Variable",true), expectedFFValuesWithAffectedOprField.getAdminUserIdZVOperandFF(), actualFFValuesWithAffectedOprField.getAdminUserIdZVOperandFF());
	}

	@Test
	public void loginUserZVOperandFFTest() {
		Assert.assertEquals(getTestMessage("loginuser Zoho Variable",false), expectedFFValuesWithoutAffectedOprField.getLoginUserZVOperandFF(), actualFFValuesWithoutAffectedOprField.getLoginUserZVOperandFF());
		
	}

	@Test
	public void loginUserZVOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("loginuser Zoho Variable",true), expectedFFValuesWithAffectedOprField.getLoginUserZVOperandFF(), actualFFValuesWithAffectedOprField.getLoginUserZVOperandFF());
		
	}

	@Test
	public void loginUserIdZVOperandFFTest() {
		Assert.assertEquals(getTestMessage("loginuserid Zoho Variable",false), expectedFFValuesWithoutAffectedOprField.getLoginUserIdZVOperandFF(), actualFFValuesWithoutAffectedOprField.getLoginUserIdZVOperandFF());
		
	}

	@Test
	public void loginUserIdZVOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("loginuserid Zoho Variable",true), expectedFFValuesWithAffectedOprField.getLoginUserIdZVOperandFF(), actualFFValuesWithAffectedOprField.getLoginUserIdZVOperandFF());
	}

	@Test
	public void currentDateZVOperandFFTest() {
		// The expectation was truncated to the day in init, and the stored Date is compared with
		// it by exact equality.
		Assert.assertEquals(getTestMessage("currentdate Zoho Variable",false), expectedFFValuesWithoutAffectedOprField.getCurrentDateZVOperandFF(), actualFFValuesWithoutAffectedOprField.getCurrentDateZVOperandFF());
		
	}

	@Test
	public void currentDateZVOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("currentdate Zoho Variable",true), expectedFFValuesWithAffectedOprField.getCurrentDateZVOperandFF(), actualFFValuesWithAffectedOprField.getCurrentDateZVOperandFF());
		
	}

	@Test
	public void currentTimeZVOperandFFTest() {
		// Subtracts the actual epoch millis from the expected ones, and passes when the result is
		// at most MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE.
		Assert.assertTrue(getTestMessage("currenttime Zoho Variable",false),((expectedFFValuesWithoutAffectedOprField.getCurrentTimeZVOperandFF().getTime() - actualFFValuesWithoutAffectedOprField.getCurrentTimeZVOperandFF().getTime()) <= MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE));
		
	}

	@Test
	public void currentTimeZVOprInputBasedFFTest() {
		Assert.assertTrue(getTestMessage("currenttime Zoho Variable",true), ((expectedFFValuesWithAffectedOprField.getCurrentTimeZVOperandFF().getTime() - actualFFValuesWithAffectedOprField.getCurrentTimeZVOperandFF().getTime()) <= MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE));
	}

	@Test
	public void ipAddressZVOperandFFTest() {
		// IP equality relies on the stored result and the UserContextUtil value read in init being
		// the same address.
		Assert.assertEquals(getTestMessage("ipaddress Zoho Variable",false), expectedFFValuesWithoutAffectedOprField.getIpAddressZVOperandFF(), actualFFValuesWithoutAffectedOprField.getIpAddressZVOperandFF());
		
	}

	@Test
	public void ipAddressZVOprInputBasedFFTest() {

		Assert.assertEquals(getTestMessage("ipaddress Zoho Variable",true), expectedFFValuesWithAffectedOprField.getIpAddressZVOperandFF(), actualFFValuesWithAffectedOprField.getIpAddressZVOperandFF());
		
	}

	@Test
	public void appNameZVOperandFFTest() {
		Assert.assertEquals(getTestMessage("appname Zoho Variable",false), expectedFFValuesWithoutAffectedOprField.getAppNameZVOperandFF(), actualFFValuesWithoutAffectedOprField.getAppNameZVOperandFF());
		
	}

	@Test
	public void appNameZVOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("appname Zoho Variable",true), expectedFFValuesWithAffectedOprField.getAppNameZVOperandFF(), actualFFValuesWithAffectedOprField.getAppNameZVOperandFF());
		
	}

	@Test
	public void appURIZVOperandFFTest() {
		Assert.assertEquals(getTestMessage("appuri Zoho Variable",false), expectedFFValuesWithoutAffectedOprField.getAppURIZVOperandFF(), actualFFValuesWithoutAffectedOprField.getAppURIZVOperandFF());
		
	}

	@Test
	public void appURIZVOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("appuri Zoho Variable",true), expectedFFValuesWithAffectedOprField.getAppURIZVOperandFF(), actualFFValuesWithAffectedOprField.getAppURIZVOperandFF());
		
	}

	@Test
	public void textZVAndTextFieldOperandFFTest() {
		Assert.assertEquals(getTestMessage("adminuser Zoho Variable and text field",false), expectedFFValuesWithoutAffectedOprField.getTextZVAndTextFieldOperandFF(), actualFFValuesWithoutAffectedOprField.getTextZVAndTextFieldOperandFF());
		
	}

	@Test
	public void textZVAndTextFieldOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("adminuser Zoho Variable and text field",true), expectedFFValuesWithAffectedOprField.getTextZVAndTextFieldOperandFF(), actualFFValuesWithAffectedOprField.getTextZVAndTextFieldOperandFF());
	}

	@Test
	public void textZVAndTextConstOperandFFTest() {
		Assert.assertEquals(getTestMessage("loginuserid Variable and text constant",false), expectedFFValuesWithoutAffectedOprField.getTextZVAndTextConstOperandFF(), actualFFValuesWithoutAffectedOprField.getTextZVAndTextConstOperandFF());
		
	}

	@Test
	public void textZVAndTextConstOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("loginuserid Variable and text constant",true), expectedFFValuesWithAffectedOprField.getTextZVAndTextConstOperandFF(), actualFFValuesWithAffectedOprField.getTextZVAndTextConstOperandFF());
		
	}

	@Test
	public void textZVAndNumericFieldOperandFFTest() {
		Assert.assertEquals(getTestMessage("ipaddress Zoho Variable and numeric field",false), expectedFFValuesWithoutAffectedOprField.getTextZVAndNumericFieldOperandFF(), actualFFValuesWithoutAffectedOprField.getTextZVAndNumericFieldOperandFF());
		
	}

	@Test
	public void textZVAndNumericFieldOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("ipaddress Zoho Variable and numeric field",true), expectedFFValuesWithAffectedOprField.getTextZVAndNumericFieldOperandFF(), actualFFValuesWithAffectedOprField.getTextZVAndNumericFieldOperandFF());
		
	}

	@Test
	public void textZVAndNumericConstOperandFFTest() {
		Assert.assertEquals(getTestMessage("appuri Zoho Variable and numeric constant",false), expectedFFValuesWithoutAffectedOprField.getTextZVAndNumericConstOperandFF(), actualFFValuesWithoutAffectedOprField.getTextZVAndNumericConstOperandFF());
		
	}

	@Test
	public void textZVAndNumericConstOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("appuri Zoho Variable and numeric constant",true), expectedFFValuesWithAffectedOprField.getTextZVAndNumericConstOperandFF(), actualFFValuesWithAffectedOprField.getTextZVAndNumericConstOperandFF());
		
	}

	@Test
	public void dateZVAndTextFieldOperandFFTest() {
		// This is an exact match, including the trailing space produced by the empty text field.
		Assert.assertEquals(getTestMessage("currentdate Zoho Variable and text field",false), expectedFFValuesWithoutAffectedOprField.getDateZVAndTextFieldOperandFF(), actualFFValuesWithoutAffectedOprField.getDateZVAndTextFieldOperandFF());
		
	}

	@Test
	public void dateZVAndTextFieldOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("currentdate Zoho Variable and text field",true), expectedFFValuesWithAffectedOprField.getDateZVAndTextFieldOperandFF(), actualFFValuesWithAffectedOprField.getDateZVAndTextFieldOperandFF());
		
	}

	@Test
	public void dateZVAndTextConstOperandFFTest() throws ParseException {
		// Uses tokenizeAndCompare because the leading timestamp may differ from the expectation
		// within the tolerance; of the constant, only its first word is compared.
		tokenizeAndCompare(expectedFFValuesWithoutAffectedOprField.getDateZVAndTextConstOperandFF(), actualFFValuesWithoutAffectedOprField.getDateZVAndTextConstOperandFF(),getTestMessage("currenttime Variable and text constant",false));
		
	}

	@Test
	public void dateZVAndTextConstOprInputBasedFFTest() throws ParseException {
		tokenizeAndCompare(expectedFFValuesWithAffectedOprField.getDateZVAndTextConstOperandFF(), actualFFValuesWithAffectedOprField.getDateZVAndTextConstOperandFF(),getTestMessage("currenttime Variable and text constant",true));
		
	}

	@Test
	public void dateZVAndNumericFieldOperandFFTest() throws ParseException {
		// The third token here is "null", because the number input is empty in this record.
		tokenizeAndCompare(expectedFFValuesWithoutAffectedOprField.getDateZVAndNumericFieldOperandFF(), actualFFValuesWithoutAffectedOprField.getDateZVAndNumericFieldOperandFF(),getTestMessage("currenttime Zoho Variable and numeric field",false));
		
	}

	@Test
	public void dateZVAndNumericFieldOprInputBasedFFTest() throws ParseException {
		// The third token here is "3", from LONG_VALUE.
		tokenizeAndCompare(expectedFFValuesWithAffectedOprField.getDateZVAndNumericFieldOperandFF(), actualFFValuesWithAffectedOprField.getDateZVAndNumericFieldOperandFF(),getTestMessage("currenttime Zoho Variable and numeric field",true));
		
	}

	@Test
	public void dateZVAndNumericConstOperandFFTest() {
		// The value starts with a date only, so it is compared by plain equality with no time
		// tolerance.
		Assert.assertEquals(getTestMessage("currentdate Zoho Variable and numeric constant",false), expectedFFValuesWithoutAffectedOprField.getDateZVAndNumericConstOperandFF(), actualFFValuesWithoutAffectedOprField.getDateZVAndNumericConstOperandFF());
		
	}

	@Test
	public void dateZVAndNumericConstOprInputBasedFFTest() {
		Assert.assertEquals(getTestMessage("currentdate Zoho Variable and numeric constant",true), expectedFFValuesWithAffectedOprField.getDateZVAndNumericConstOperandFF(), actualFFValuesWithAffectedOprField.getDateZVAndNumericConstOperandFF());
		
	}

	@Test
	public void complexOperandFFTest() {
		// Expects null, matching the missing result set in init for the record without inputs.
		Assert.assertEquals(getTestMessage("complex operand",false), expectedFFValuesWithoutAffectedOprField.getComplexOperandFF(), actualFFValuesWithoutAffectedOprField.getComplexOperandFF());
		
	}

	@Test
	public void complexOperandInputBasedFFTest() {
		// Expects "21 Formula Test cpawritetest " followed by the date string, matched exactly.
		Assert.assertEquals(getTestMessage("complex operand",true), expectedFFValuesWithAffectedOprField.getComplexOperandFF(), actualFFValuesWithAffectedOprField.getComplexOperandFF());
		
	}


}
