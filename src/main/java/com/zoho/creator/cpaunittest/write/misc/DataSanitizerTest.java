/*
 * Unit tests that feed sample values of many Java types into a DataSanitizer and into record
 * persistence, then assert which values are accepted and what they become. Per-test setup fills
 * the sample lists and builds a SimpleDataSanitizer. Each format test passes every list entry, in
 * order, through callDataSanitizerValidate against one field of the base form. It collects either
 * the sanitized value's string form or "FAIL" and compares the whole list with a parallel expected
 * list. Lookup and composite-name tests instead persist a one-field record through
 * validateWhilePersist, and the round-trip test writes a record, reads the form back and matches
 * it field by field; @After deletes base-form records between tests.
 */
package com.zoho.creator.cpaunittest.write.misc;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.SanitizeTestApp;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

public class DataSanitizerTest
{	
	/**
	 * Logs setup failures and dumps the records read back in the round-trip test.
	 */
	private static final Logger LOGGER = Logger.getLogger(DataSanitizerTest.class.getName());
	
	/**
	 * Singleton descriptions of the two test forms; every test reads form and field component ids
	 * from these, and the reference form's id also builds one lookup sample.
	 */
	private SanitizeTestApp.SanitizerBaseForm sanitizerBaseForm = SanitizeTestApp.SanitizerBaseForm.getInstance();
	private SanitizeTestApp.SanitizerRefForm sanitizerRefForm = SanitizeTestApp.SanitizerRefForm.getInstance();
    /**
     * Static so that init can assign it once per class; it fills default values on each new record
     * before it is persisted.
     */
    private static WriteTestFormHelper writeHelper;
	
	/**
	 * Field name whose component id clearAllFormData resolves on each form to build its delete
	 * criterion.
	 */
	protected String recordLinkIdStr = "ID";
	protected String gModifiedUserStr = "Modified_User";
	
	 /**
     * Logical values, with the keys being the zcKey-String
     */
    protected Map<String,Object> defaultValueMap = new HashMap<>();
	
	/**
	 * Recreated in initialize for every test; callDataSanitizerValidate runs all validate and
	 * sanitize calls on it.
	 */
	DataSanitizer sanitizer;
	
	/**
	 * Each sample list is matched index by index against an expected list in its test, so adding,
	 * removing or reordering an entry means changing the expected list at the same position.
	 */
	private List<Object> numberList = new ArrayList<>();
	private List<Object> decimalList = new ArrayList<>();
	private List<Object> textList = new ArrayList<>();
	private List<Object> dateList = new ArrayList<>();
	private List<Object> dateTimeList = new ArrayList<>();
	private List<Object> creatorValidEmailList = new ArrayList<>();
	private List<Object> invalidEmailList = new ArrayList<>();
	private List<Object> creatorAloneInvalidEmailList = new ArrayList<>();
	private List<Object> richTextList = new ArrayList<>();
	private List<Object> userList = new ArrayList<>();
	private List<Object> firstNameList = new ArrayList<>();
	/**
	 * Candidate values for the single-select lookup field, persisted one at a time by
	 * singleSelectLookupFieldTest.
	 */
	private List<Object> recLinkIdsForSS = new ArrayList<>();
	/**
	 * Candidate values for the multi-select lookup field: collections, an array and lone scalars.
	 */
	private List<Object> recLinkIdsForMS = new ArrayList<>();

	public DataSanitizerTest() throws Exception
	{
	}
	
	@BeforeClass
	public static void init()
	{
		// Assigned here because a static field can't be set from the per-test @Before method.
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	/**
	 * JUnit makes a new instance for each test, so these lists start empty every time. An
	 * exception here is logged and then rethrown, so the test fails with the setup cause.
	 */
	@Before
	public void initialize() throws Exception
	{
		try
		{
			
			// Values for three system fields; fillDefaultValues of this class reads the map and
			// resolves each key as a field name on the form.
			defaultValueMap.put("Record_Status",0L);
			defaultValueMap.put("Modified_User",0L);
			defaultValueMap.put("Added_User",0L);
			
			//number
			numberList.add(100L);
			// The same magnitude as float, int, double and String, plus one other int;
			// numberFieldFormatTest expects only the Long and the Integer 100 to pass.
			numberList.add((float) 100);
			numberList.add(100);
			numberList.add(100.01d);
			numberList.add(100.00d);
			numberList.add("100");
			numberList.add("10f.c");
			numberList.add(1234);
			
			//decimal
			decimalList.add(100);
			// Only the double entries are expected to pass; the last six probe two-place rounding,
			// for example 100.1264 to 100.13 and 199.9994 to 200.0.
			decimalList.add(100L);
			decimalList.add(100.1d);
			decimalList.add((float) 100.1);
			decimalList.add("100.1");
			decimalList.add(100.1234d);
			decimalList.add(100.1264d);
			decimalList.add(100.1994d);
			decimalList.add(100.9994d);
			decimalList.add(109.9994d);
			decimalList.add(199.9994d);

			//single line
			textList.add("Hello World");
			textList.add("Hello");
			// Numeric types are mixed in with the strings; textFieldFormatTest expects every
			// non-String entry to fail.
			textList.add(100);
			textList.add(100L);
			textList.add(100.1d);
			textList.add( (float) 100.1);
			textList.add("\u2018Mark");
			
			//rich text
			richTextList.add("Hello");
			// Holds a paragraph followed by a script element; the rich text test expects only the
			// paragraph to survive sanitizing.
			richTextList.add("<p>Hello</p><script>alert('World');</script>");
			
			// HH is the 24-hour clock, so 12:08:56 is just after noon and 04:08:56 is early
			// morning; the z part fixes each instant's offset whatever the JVM zone is.
			SimpleDateFormat ft =  new SimpleDateFormat ("yyyy.MM.dd G 'at' HH:mm:ss z");
			// PDT parses as UTC-7: 12:08:56 PDT is 19:08:56 UTC, which is 00:38:56 on the next day
			// in IST (UTC+5:30), the form dateFieldFormatTest's expected string shows.
			Date date1 = ft.parse("2018.01.21 AD at 12:08:56 PDT");
			Date date2 = ft.parse("2018.01.21 AD at 04:08:56 PDT");

			Date date3 = ft.parse("2018.01.22 AD at 12:08:56 PDT");
			Date date4 = ft.parse("2018.01.22 AD at 04:08:56 PDT");
			
			Date date5 = ft.parse("2018.01.21 AD at 12:08:56 IST");
			Date date6 = ft.parse("2018.01.21 AD at 04:08:56 IST");

			Date date7 = ft.parse("2018.01.22 AD at 12:08:56 IST");
			Date date8 = ft.parse("2018.01.22 AD at 04:08:56 IST");
			
			// Instants close together on one day; the date-time test expects date9 and date10 to
			// pass and date11 and date12 to fail.
			Date date9 = ft.parse("2018.01.23 AD at 04:00:00 IST");
			Date date10 = ft.parse("2018.01.23 AD at 05:00:00 IST");
			Date date11 = ft.parse("2018.01.23 AD at 05:01:00 IST");
			Date date12 = ft.parse("2018.01.23 AD at 05:00:56 IST");
			
			//date
			dateList.add("09/06/1996");
			dateList.add(date1);
			dateList.add(date2);
			dateList.add(date3);
			dateList.add(date4);
			dateList.add(date5);
			
			//date-time
			dateTimeList.add("09/06/1996");
			dateTimeList.add(date1);
			dateTimeList.add(date2);
			dateTimeList.add(date3);
			dateTimeList.add(date4);
			dateTimeList.add(date5);
			dateTimeList.add(date6);
			dateTimeList.add(date7);
			dateTimeList.add(date8);
			dateTimeList.add(date9);
			dateTimeList.add(date10);
			dateTimeList.add(date11);
			dateTimeList.add(date12);

			//creatorValidEmail
			creatorValidEmailList.add("prettyandsimple@example.com");
			creatorValidEmailList.add("very.common@example.com");
			creatorValidEmailList.add("disposable.style.email.with+symbol@example.com");
			creatorValidEmailList.add("other.email-with-dash@example.com");
			creatorValidEmailList.add("fully-qualified-domain@example.com");
			creatorValidEmailList.add("user.name+tag+sorting@example.com");
			creatorValidEmailList.add("x@example.com");
			creatorValidEmailList.add("example-indeed@strange-example.com");
			creatorValidEmailList.add("example@s.solutions");
			
			//CommonInvalidEmailForm
			invalidEmailList.add("Abc.example.com");
			invalidEmailList.add("A@b@c@example.com");
			invalidEmailList.add("ab(c)d,e:f;g<h>i[j\\k]l@example.com");
			invalidEmailList.add("this isnot\\allowed@example.com");
			invalidEmailList.add("this\\still\\not\\allowed@example.com");
			invalidEmailList.add("1234567890123456789012345678901234567890123456789012345678901234+x@example.com");
			invalidEmailList.add("john..doe@example.com");
			invalidEmailList.add("example@localhost");
			invalidEmailList.add("john.doe@example..com");
			invalidEmailList.add("@example.org");
			invalidEmailList.add("very.unusual.@.unusual.com@example.com");
			
			//creatorAloneInvalidEmail
			creatorAloneInvalidEmailList.add("very.(),:;<>[]\\.VERY.\\very@\\\\very\\.unusual@strange.example.com");
			creatorAloneInvalidEmailList.add("#!$%&'*+-/=?^_`{}|~@example.org");
			creatorAloneInvalidEmailList.add("()<>[]:,;@\\\\!#$%&'-/=?^_`{}| ~.a\"@example.org");
			creatorAloneInvalidEmailList.add("user@localserver");
			creatorAloneInvalidEmailList.add("user@[127.0.0.1]");
			
			// The same id as String, Long and Integer, plus a new Record of the reference form;
			// the order matches singleSelectLookupFieldTest's expected list.
			recLinkIdsForSS.add("101");
			recLinkIdsForSS.add(101L);
			recLinkIdsForSS.add(101);
			recLinkIdsForSS.add(Record.getInstance(sanitizerRefForm.form.getId()));
			
			recLinkIdsForMS.add(Arrays.asList("101","102","103"));
			recLinkIdsForMS.add(Arrays.asList(104,105,106));
			recLinkIdsForMS.add(Arrays.asList(107L,108L,109L));
			// A Long array is not a Collection, unlike the lists above, yet it is expected to
			// persist.
			recLinkIdsForMS.add(new Long[]{110L,111L,112L});
			recLinkIdsForMS.add(113L);
			recLinkIdsForMS.add("114");
			
			// First-name values: the String is expected to persist and the Integer to fail.
			firstNameList.add("Alex");
			firstNameList.add(101);
			
			// Built last, so a date parse failure above leaves it null; the catch rethrows, so no
			// test body runs in that case.
			sanitizer = new SimpleDataSanitizer(DataModelConstants.DEFAULTTIMEZONE);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception in init : ", e);
			throw e;
		}
	}
	
	@After
	public void deleteRecords() throws Exception
	{
		// Runs after every test, pass or fail, so records persisted by validateWhilePersist or the
		// round-trip test are removed from the base form.
		clearAllFormData();
	}
	
	/**
	 * Validates and then sanitizes one value for one field, returning the sanitized value's string
	 * form, or "FAIL" when either call throws DataValidationException. Sanitize runs only on
	 * values that validate accepted. Other exceptions propagate, and the format tests turn them
	 * into Assert.fail instead of a "FAIL" entry. String.valueOf yields "null" if sanitize returns
	 * null; Long 100 on the number field is expected to give "100".
	 */
	public String callDataSanitizerValidate(Long formCompId,Object obj ) throws Exception
	{
		String testResult = "";
		try
		{
			sanitizer.validate(formCompId, obj);
			Object result = sanitizer.sanitize(formCompId,obj);
			testResult=String.valueOf(result);
		}
		catch (DataValidationException dve)
		{
			testResult="FAIL";
		}
		return testResult;
	}
	
	/**
	 * Builds a new base-form record, fills its default values, sets the one field under test and
	 * persists it in its own RecordSet. Returns "PASS" when persisting completes and "FAIL" on any
	 * exception, so a validation rejection and any other persist error look the same. A passing
	 * call leaves a stored record, which deleteRecords removes after the test.
	 */
	private String validateWhilePersist(Long formCompId,Object val ) throws Exception
	{
		Record record = Record.getInstance(sanitizerBaseForm.form.getId());
		writeHelper.fillDefaultValues(record, (ZCForm) CPAImplUtil.MMB.getForm(sanitizerBaseForm.form.getId()));
		record.set(formCompId,val);
		RecordSet recordSet=RecordSet.getInstance(sanitizerBaseForm.form.getId());
		recordSet.addRecord(record);
		try
		{
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			return "PASS";
		}
		catch(Exception ex)
		{
			return "FAIL";
		}
	}
	
////////////////	Test methods

	@Test
	public void numberFieldFormatTest()
	{
		// Matches numberList by index: Long 100 and Integer 100 come back as "100"; the float,
		// both doubles, both strings and Integer 1234 are rejected.
		List<String> actualValues = new ArrayList<String>();
		List<String> expectedValues = new ArrayList<String>();
		
		expectedValues.add("100");
		expectedValues.add("FAIL");
		expectedValues.add("100");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		
		for(Object val : numberList)
		{
			try
			{
				actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.numberField.getId(),val));
			}
			catch (Exception e)
			{
				// An exception other than DataValidationException ends the test here, naming the
				// value that caused it.
				Assert.fail("Exception occured in object" + val);
			}
		}
		
		Assert.assertEquals("Comparing with valid value", expectedValues, actualValues);
	}
	
	@Test
	public void decimalFieldFormatTest()
	{
		// Matches decimalList by index: the integer, long, float and string forms fail; doubles
		// come back rounded to two places and printed by Double.toString, so 100.9994 becomes
		// "101.0" and 100.1994 becomes "100.2".
		List<String> actualValues = new ArrayList<String>();
		List<String> expectedValues = new ArrayList<String>();
		
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("100.1");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("100.12");
		expectedValues.add("100.13");
		expectedValues.add("100.2");
		expectedValues.add("101.0");
		expectedValues.add("110.0");
		expectedValues.add("200.0");
		
		for(Object val : decimalList)
		{
			try
			{
				actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.decimalField.getId(),val));
			}
			catch (Exception e)
			{
				Assert.fail("Exception occured in object" + val);
			}
		}
		
		Assert.assertEquals("Comparing with valid value", expectedValues, actualValues);
	}
	
	@Test
	public void decimalPercentFormatTest()
	{
		// Same inputs and same expected results as the decimal test, run against the percent
		// field.
		List<String> actualValues = new ArrayList<String>();
		List<String> expectedValues = new ArrayList<String>();
		
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("100.1");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("100.12");
		expectedValues.add("100.13");
		expectedValues.add("100.2");
		expectedValues.add("101.0");
		expectedValues.add("110.0");
		expectedValues.add("200.0");
		
		for(Object val : decimalList)
		{
			try
			{
				actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.percentField.getId(),val));
			}
			catch (Exception e)
			{
				Assert.fail("Exception occured in object" + val);
			}
		}
		
		Assert.assertEquals("Comparing with valid value", expectedValues, actualValues);
	}
	
	@Test
	public void currenctFieldFormatTest()
	{
		// Same inputs and same expected results as the decimal test, run against the currency
		// field.
		List<String> actualValues = new ArrayList<String>();
		List<String> expectedValues = new ArrayList<String>();
		
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("100.1");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("100.12");
		expectedValues.add("100.13");
		expectedValues.add("100.2");
		expectedValues.add("101.0");
		expectedValues.add("110.0");
		expectedValues.add("200.0");
		
		for(Object val : decimalList)
		{
			try
			{
				actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.currencyField.getId(),val));
			}
			catch (Exception e)
			{
				Assert.fail("Exception occured in object" + val);
			}
		}
		
		Assert.assertEquals("Comparing with valid value", expectedValues, actualValues);
	}
	
	@Test
	public void textFieldFormatTest()
	{
		// Matches textList by index: "Hello World" and every non-String value fail, while "Hello"
		// and the quotation-mark string come back unchanged.
		List<String> actualValues = new ArrayList<String>();
		List<String> expectedValues = new ArrayList<String>();
		
		expectedValues.add("FAIL");
		expectedValues.add("Hello");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("\u2018Mark");
		
		for(Object val : textList)
		{
			try
			{
				actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.singleLineField.getId(),val));
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception", e);
				Assert.fail("Exception occured in object" + val);
			}
		}
		
		Assert.assertEquals("Comparing with valid value", expectedValues, actualValues);
	}

	@Test
	public void creatorValidEmailFieldFormatTest()
	{
		// Every valid address is expected back unchanged and in list order.
		List<String> actualValues = new ArrayList<String>();
		List<String> expectedValues = new ArrayList<String>();
		
		expectedValues.add("prettyandsimple@example.com");
		expectedValues.add("very.common@example.com");
		expectedValues.add("disposable.style.email.with+symbol@example.com");
		expectedValues.add("other.email-with-dash@example.com");
		expectedValues.add("fully-qualified-domain@example.com");
		expectedValues.add("user.name+tag+sorting@example.com");
		expectedValues.add("x@example.com");
		expectedValues.add("example-indeed@strange-example.com");
		expectedValues.add("example@s.solutions");
		
		for(Object val : creatorValidEmailList)
		{
			try
			{
				actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.emailField.getId(),val));
			}
			catch (Exception e)
			{
				Assert.fail("Exception occured in object" + val);
			}
		}
		
		Assert.assertEquals("Comparing with valid value", expectedValues, actualValues);
	}
	
	@Test
	public void invalidEmailFieldFormatTest()
	{
		// All eleven invalidEmailList entries must give "FAIL"; a value that passed would show up
		// as its own string at that position.
		List<String> actualValues = new ArrayList<String>();
		List<String> expectedValues = new ArrayList<String>();
		
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		
		for(Object val : invalidEmailList)
		{
			try
			{
				actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.emailField.getId(),val));
			}
			catch (Exception e)
			{
				Assert.fail("Exception occured in object" + val);
			}
		}
		
		Assert.assertEquals("Comparing with valid value", expectedValues, actualValues);
	}
	
	@Test
	public void creatorAloneInvalidEmailFieldFormatTest()
	{
		// All five entries must give "FAIL".
		List<String> actualValues = new ArrayList<String>();
		List<String> expectedValues = new ArrayList<String>();
		
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		
		for(Object val : creatorAloneInvalidEmailList)
		{
			try
			{
				actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.emailField.getId(),val));
			}
			catch (Exception e)
			{
				Assert.fail("Exception occured in object" + val);
			}
		}
		
		Assert.assertEquals("Comparing with valid value", expectedValues, actualValues);
	}
	
	@Test
	@Ignore("need to check soon by Jordan Vale")
	public void usersFieldFormatTest()
	{
		List<Long> actualValues = new ArrayList<Long>();
		List<Long> expectedValues = new ArrayList<Long>();
		expectedValues.add(100L);
		
		Assert.fail("User fields has not been coded, please code");

		Assert.assertEquals("Comparing with valid value", expectedValues, actualValues);
	}

	@Test
	@Ignore("need to check soon by Jordan Vale")
	public void multiSelectUsersFieldFormatTest()
	{
		List<Long> actualValues = new ArrayList<Long>();
		List<Long> expectedValues = new ArrayList<Long>();
		
		Assert.fail("Multi Select User fields has not been coded, please code");

		Assert.assertEquals("Comparing with valid value", expectedValues, actualValues);
	}
	
	@Test
	public void dateFieldFormatTest()
	{
		// Matches dateList by index: the string, date2 (04:08:56 PDT) and date5 (12:08:56 IST)
		// fail. Accepted dates print through Date.toString in the JVM default zone, so these
		// strings assume that zone prints as IST. Example: date4, 04:08:56 PDT, is 11:08:56 UTC,
		// shown as 16:38:56 IST on the same day.
		List<String> actualValues = new ArrayList<String>();
		List<String> expectedValues = new ArrayList<String>();
		
		expectedValues.add("FAIL");
		expectedValues.add("Mon Jan 22 00:38:56 IST 2018");
		expectedValues.add("FAIL");
		expectedValues.add("Tue Jan 23 00:38:56 IST 2018");
		expectedValues.add("Mon Jan 22 16:38:56 IST 2018");
		expectedValues.add("FAIL");
		
		for(Object val : dateList)
		{
			try
			{
				actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.dateField.getId(),val));
			}
			catch (Exception e)
			{
				Assert.fail("Exception occured in object" + val);
			}
		}
		
		Assert.assertEquals("Comparing with valid value", expectedValues, actualValues);
	}
	
	@Test
	public void dateTimeFieldFormatTest()
	{
		// Matches dateTimeList by index: only date8, date9 and date10 pass, each printed in the
		// default zone; the other instants, including 05:01:00 and 05:00:56 IST, fail.
		List<String> actualValues = new ArrayList<String>();
		List<String> expectedValues = new ArrayList<String>();
		
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		expectedValues.add("Mon Jan 22 04:08:56 IST 2018");
		expectedValues.add("Tue Jan 23 04:00:00 IST 2018");
		expectedValues.add("Tue Jan 23 05:00:00 IST 2018");
		expectedValues.add("FAIL");
		expectedValues.add("FAIL");
		
		for(Object val : dateTimeList)
		{
			try
			{
				actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.dateTimeField.getId(),val));
			}
			catch (Exception e)
			{
				Assert.fail("Exception occured in object" + val);
			}
		}
		
		Assert.assertEquals("Comparing with valid value", expectedValues, actualValues);
	}

	@Test
	public void richTextFieldTest() throws Exception
	{
		// The plain string passes through unchanged; for the second, the paragraph is kept and the
		// script element removed. The try wraps the whole loop, so a failure message here does not
		// name the value.
		List<String> actualValues = new ArrayList<String>();
		List<String> expectedValues = new ArrayList<String>();
		
		expectedValues.add("Hello");
		expectedValues.add("<p>Hello</p>");
		
		try
		{
			for(Object val : richTextList)
			{
				actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.richTextField.getId(),val));
			}
		}
		catch (Exception e)
		{
			Assert.fail("Exception occured in object");
		}
		
		Assert.assertEquals("Comparing with valid value", expectedValues, actualValues);
	}

	@Test
	public void compositeNameFieldTest() throws Exception
	{
		// Stays 0L when no sub-field label starts with "first_name", and both persists then use
		// that id.
		Long firstNameId = 0L;
		ZCFormField nameField  = (ZCFormField) CPAImplUtil.MMB.getFormField(sanitizerBaseForm.nameField.getId());
		// Takes the first sub-field, in the map's iteration order, whose lowercased label begins
		// with "first_name"; the break keeps only that first match.
		for (ZCFormField zcFormField : nameField.getCompositeGroupFields().values())
		{
			if (zcFormField.getLabelName().toLowerCase().startsWith("first_name"))
			{
				firstNameId =  zcFormField.getFormComponentId();
				break;
			}
		}
		
		List<String> actualValues = new ArrayList<String>();
		List<String> expectedValues = new ArrayList<String>();
		
		// A String first name should persist and an Integer should be rejected at persist time.
		expectedValues.add("PASS");
		expectedValues.add("FAIL");
		
		for(Object val : firstNameList)
		{
			actualValues.add(validateWhilePersist(firstNameId,val));
		}
		Assert.assertEquals("Comparing with valid value", expectedValues, actualValues);
	}
	
	@Test
	public void singleSelectLookupFieldTest() throws Exception
	{
		// By position in recLinkIdsForSS: the String id and the Record object fail, while the Long
		// and Integer ids persist.
		List<String> actualValues = new ArrayList<String>();
		List<String> expectedValues = new ArrayList<String>();
		expectedValues.add("FAIL");
		expectedValues.add("PASS");
		expectedValues.add("PASS");
		expectedValues.add("FAIL");
		
		for(Object val : recLinkIdsForSS)
		{
			actualValues.add(validateWhilePersist(sanitizerBaseForm.baseRefSSLookup.getId(),val));
		}

		Assert.assertEquals("Comparing with valid value", expectedValues, actualValues);
	}
	
	@Test
	public void multiSelectLookupFieldTest() throws Exception
	{
		// By position in recLinkIdsForMS: the list of Strings and the lone String fail; the
		// Integer and Long lists, the Long array and the lone Long persist.
		List<String> actualValues = new ArrayList<String>();
		List<String> expectedValues = new ArrayList<String>();
		expectedValues.add("FAIL");
		expectedValues.add("PASS");
		expectedValues.add("PASS");
		expectedValues.add("PASS");
		expectedValues.add("PASS");
		expectedValues.add("FAIL");

		for(Object val : recLinkIdsForMS)
		{
			actualValues.add(validateWhilePersist(sanitizerBaseForm.baseRefMSLookup.getId(),val));
		}

		Assert.assertEquals("Comparing with valid value", expectedValues, actualValues);
	}

	@Test
	public void addRecordAndCrossVerifyTest() throws Exception
	{
		// Fields compared after the round trip; both queries below select this same set.
		Long formComponentIds[]= {sanitizerBaseForm.singleLineField.getId(),sanitizerBaseForm.numberField.getId(),sanitizerBaseForm.decimalField.getId(),sanitizerBaseForm.percentField.getId(),sanitizerBaseForm.currencyField.getId(),sanitizerBaseForm.dateField.getId(),sanitizerBaseForm.dateTimeField.getId(),sanitizerBaseForm.emailField.getId(),sanitizerBaseForm.richTextField.getId()};
		List<Record> writtenRecords = new ArrayList<Record>();
		RecordSet recordSet = null;
		Record firstRecord = Record.getInstance(sanitizerBaseForm.form.getId());
		writeHelper.fillDefaultValues(firstRecord, (ZCForm) CPAImplUtil.MMB.getForm(sanitizerBaseForm.form.getId()));
		
		SimpleDateFormat ft =  new SimpleDateFormat ("yyyy.MM.dd G 'at' HH:mm:ss z");
		firstRecord.set(sanitizerBaseForm.singleLineField.getId(),"Mark");
		firstRecord.set(sanitizerBaseForm.numberField.getId(),123L);
		firstRecord.set(sanitizerBaseForm.decimalField.getId(),123.13287);
		firstRecord.set(sanitizerBaseForm.percentField.getId(),123.13287);
		firstRecord.set(sanitizerBaseForm.currencyField.getId(),124.13287);
		firstRecord.set(sanitizerBaseForm.dateField.getId(),ft.parse("2018.01.23 AD at 04:00:00 IST"));
		firstRecord.set(sanitizerBaseForm.dateTimeField.getId(),ft.parse("2018.01.23 AD at 04:00:00 IST"));
		firstRecord.set(sanitizerBaseForm.emailField.getId(), "dummy@corp.example");
		firstRecord.set(sanitizerBaseForm.richTextField.getId(), "Hello<script>alert('Hello');</script>");
		
		// The new record is persisted through the RecordSet returned by a query on the form, not
		// through a fresh RecordSet.
		RecordQuery recordQuery = RecordQuery.getInstance(sanitizerBaseForm.form.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{sanitizerBaseForm.singleLineField.getId(),sanitizerBaseForm.numberField.getId(),sanitizerBaseForm.decimalField.getId(),sanitizerBaseForm.percentField.getId(),sanitizerBaseForm.currencyField.getId(),sanitizerBaseForm.dateField.getId(),sanitizerBaseForm.dateTimeField.getId(),sanitizerBaseForm.emailField.getId(),sanitizerBaseForm.richTextField.getId()}));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		recordSet.addRecord(firstRecord);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// After the write, firstRecord's two date fields are replaced with the values expected on
		// read: the date with no time part and the date-time at 04:00:00.0, both parsed in the JVM
		// default zone. The 04:00 IST value written earlier equals this one only when the default
		// zone is IST.
		ft =  new SimpleDateFormat ("yyyy-MM-dd");
		firstRecord.set(sanitizerBaseForm.dateField.getId(),ft.parse("2018-01-23"));
		ft =  new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.S");
		firstRecord.set(sanitizerBaseForm.dateTimeField.getId(),ft.parse("2018-01-23 04:00:00.0"));
		// firstRecord now serves as the expected record, so this list holds one entry to match one
		// stored record.
		writtenRecords.add(firstRecord);
		
		RecordQuery readQuery = RecordQuery.getInstance(sanitizerBaseForm.form.getId());
		readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{sanitizerBaseForm.singleLineField.getId(),sanitizerBaseForm.numberField.getId(),sanitizerBaseForm.decimalField.getId(),sanitizerBaseForm.percentField.getId(),sanitizerBaseForm.currencyField.getId(),sanitizerBaseForm.dateField.getId(),sanitizerBaseForm.dateTimeField.getId(),sanitizerBaseForm.emailField.getId(),sanitizerBaseForm.richTextField.getId()}));
		readQuery.setDBSortOrder(true);
		
		RecordSet recordSet2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		// Records arrive wrapped in Optional; empty ones are skipped, so they don't count toward
		// the size check in compareRecords.
		Iterator<Optional<Record>> customerIterator2 = recordSet2.getRecords();
		List<Record> readRecords = new ArrayList<Record>();
		while (customerIterator2.hasNext())
		{
			Optional<Record> optionalRecord = customerIterator2.next();
			if(optionalRecord.isPresent())
			{
				readRecords.add(optionalRecord.get());
			}
		}
		LOGGER.log( Level.SEVERE, "" + readRecords);
		// compareRecords returns false only when the sizes differ; a field mismatch throws, which
		// fails the test with both values in the message.
		Assert.assertTrue(compareRecords(writtenRecords, readRecords,formComponentIds));
	}
	
	/**
	 * Pairs records by position, so both lists must be in the same order. Returns false when the
	 * sizes differ and true once every pair passes compareIndividualRecord; two empty lists give
	 * true. The loop is driven by l2, which has the same size as l1 by that point.
	 */
	public boolean compareRecords(List<Record> l1,List<Record> l2, Long[] formCompIds) throws Exception
	{
		if(l1.size() == l2.size())
		{
			//compare each record
			Iterator<Record> l1Iterator = l1.iterator();
			Iterator<Record> l2Iterator = l2.iterator();
			while(l2Iterator.hasNext())
			{
				Record l1Record = l1Iterator.next();
				Record l2Record = l2Iterator.next();
				
				if(compareIndividualRecord(l1Record, l2Record, formCompIds)==false)
				{
					return false;
				}
			}
			
		}
		else
		{
			return false;
		}
		return true;
	}
	
	/**
	 * For each field id, the two values match when both are null, when equals holds, or when their
	 * toString forms are equal. The string fallback lets, for example, a Long 123 match an Integer
	 * 123. A null on only one side, or differing strings, throws an Exception carrying both
	 * values, so this method never returns false.
	 */
	public boolean compareIndividualRecord(Record l1Record, Record l2Record, Long[] formCompIds) throws Exception
	{
		for(Long formCompId : formCompIds)
		{
			Object ob1 = l1Record.getValue(formCompId);
			Object ob2 = l2Record.getValue(formCompId);
			
			if(ob1==null && ob2==null)
			{
				continue;
			}
			
			if(ob1!=null && ob2!=null && ob1.equals(ob2) )
			{
				continue;
			}
			
			//compare toString
			String str1 = null;
			String str2 = null;
			if(ob1 == null || ob2 == null)
			{
				throw new Exception("mismatch at Record: " + 
							"<br><br>Expected Record<br>" + ob1 + "<br><br>Recort at DB<br>" + ob2);
			}
			str1 = ob1.toString();
			str2 = ob2.toString();
			
			if(str1.equals(str2))
			{
				continue;
			}
				
			//throw exception
			throw new Exception("mismatch at Record: " + 
						"<br><br>Expected Record<br>" + ob1 + "<br><br>Recort at DB<br>" + ob2);
		}
		
		return true;
	}
	
	/**
	 * Sets each defaultValueMap entry on the record, resolving the key as a field name on the
	 * given form; with the map filled in initialize, this sets Record_Status, Modified_User and
	 * Added_User to 0L.
	 */
	public void fillDefaultValues(Record record, ZCForm form) throws Exception
	{
		for(Map.Entry<String,Object> entry : defaultValueMap.entrySet())
		{
			Long formCompId = form.getFormField(entry.getKey()).getFormComponentId();
			record.set(formCompId, entry.getValue());
		}
	}
	
	/**
	 * The list holds only the base form, so reference-form records are left alone. For each listed
	 * form, it resolves the component id of the field named by recordLinkIdStr and deletes records
	 * matching a NOT_EQUAL criterion against null on that field.
	 */
	public void clearAllFormData() throws Exception
	{
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		
		List<Long> formIds = new ArrayList<Long>(Arrays.asList(sanitizerBaseForm.form.getId()));
		for (Iterator<Long> formIdiIterator = formIds.iterator(); formIdiIterator.hasNext();)
		{
			 Long formID = formIdiIterator.next();
			 Long componentIdLong = CPAImplUtil.MMB.getForm(formID).getFormField(recordLinkIdStr).getFormComponentId();
			 queryManager.delete(formID, new FieldCriteria(FormField.getInstance(componentIdLong), null,BasicFieldOperator.NOT_EQUAL));
		}
	}
}
