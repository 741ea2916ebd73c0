/*
 * Reads employee rows once through a RecordQuery that selects sub-fields of the name and address
 * compound fields plus a set of plain fields, then checks each read path against fixed expected
 * lists. The read paths are raw get, getFormattedValue and getDisplayValue. initialization runs
 * first: it resolves field link names from ReadApp.EmployeeForm, runs the query and fills static
 * actual-value lists. Each assertion test compares one expected list with one actual list by
 * position, so list order follows the order in which rows are returned. The remaining tests build
 * their own queries and expect exceptions when compound fields, sub-fields or relationship paths
 * are misused, either when the query runs or when a value is read.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.select;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * JUnit creates a new instance for each test method, so every value shared between initialization
 * and the tests lives in static fields.
 */
public class RQSelectBFTest
{
	/**
	 * Form id used by initialization and by every exception test to build its FormRecordStore.
	 */
	private static Long empFormId;
	/**
	 * Only the link names reused by the exception tests are kept as fields; the other names stay
	 * local to initialization.
	 */
	private static String empNickNameFieldName;
	private static String empNameFieldName;
	private static String empFirstNameFieldName;
	private static String empCurrManagerSelfLookupFieldName;
	
	/**
	 * Expected lists are positional: entry i must equal the value read from the i-th returned
	 * record, and each list holds five entries to match setRange(1, 5).
	 */
	private static final List<String> EMP_FIRST_NAME_EXPECTED_VALUES = new ArrayList<String>(Arrays.asList("Firstname1", "Firstname2", "Firstname3", "Firstname4", "Firstname5"));
	private static List<String> empFirstNameActualValues;
	private static List<String> empFirstNameActualFormattedValues;
	
	private static final List<String> EMP_LAST_NAME_EXPECTED_VALUES = new ArrayList<String>(Arrays.asList("Lastname1", "Lastname2", "Lastname3", "Lastname4", "Lastname5"));
	private static List<String> empLastNameListActualValues;
	
	/**
	 * Prefix and suffix sub-fields are expected to be null on all five rows.
	 */
	private static final List<String> EMP_PREFIX_EXPECTED_VALUES = new ArrayList<String>(Arrays.asList(null, null, null, null, null));
	private static List<String> empPrefixActualValues;
	
	private static final List<String> EMP_SUFFIX_EXPECTED_VALUES = new ArrayList<String>(Arrays.asList(null, null, null, null, null));
	private static List<String> empSuffixActualValues;
	
	private static final List<String> EMP_ADDRESS_LINE_1_EXPECTED_VALUES = new ArrayList<String>(Arrays.asList("Addressline11", "Addressline12", "Addressline13", "Addressline14", "Addressline15"));
	private static List<String> empAddressLine1ActualValues;
	private static List<String> empAddressLine1ActualDisplayValues;
	
	private static final List<String> EMP_ADDRESS_LINE_2_EXPECTED_VALUES = new ArrayList<String>(Arrays.asList("Addressline21", "Addressline22", "Addressline23", "Addressline24", "Addressline25"));
	private static List<String> empAddressLine2ActualValues;
	
	private static final List<String> EMP_CITY_EXPECTED_VALUES = new ArrayList<String>(Arrays.asList("City1", "City2", "City3", "City4", "City5"));
	private static List<String> empCityActualValues;
	
	private static final List<String> EMP_STATE_EXPECTED_VALUES = new ArrayList<String>(Arrays.asList("State1", "State2", "State3", "State4", "State5"));
	private static List<String> empStateActualValues;
	
	/**
	 * Postal codes are compared as strings, because the sub-field value is cast to String when
	 * read.
	 */
	private static final List<String> EMP_POSTAL_CODE_EXPECTED_VALUES = new ArrayList<String>(Arrays.asList("111111", "222222", "333333", "444444", "555555"));
	private static List<String> empPostalCodeActualValues;
	
	/**
	 * The third row differs from the rest, so a mix-up in row order shows up in this list as well.
	 */
	private static final List<String> EMP_COUNTRY_EXPECTED_VALUES = new ArrayList<String>(Arrays.asList("India", "India", "Iraq", "India", "India"));
	private static List<String> empCountryActualValues;
	
	private static final List<String> EMP_NICK_NAME_EXPECTED_VALUES = new ArrayList<String>(Arrays.asList("Nickname1", "Nickname2", "Nickname3", "Nickname4", "Nickname5"));
	/**
	 * This initial list is replaced in initialization; the tests read the list assigned there.
	 */
	private static List<String> empNickNameActualValues = new ArrayList<String>();
	private static List<String> empNickNameFormattedActualValues;
	
	private static final List<Long> EMP_SALARY_EXPECTED_VALUES = new ArrayList<Long>(Arrays.asList(1000L, 2000L, 3000L, 4000L, 5000L));
	private static List<Long> empSalaryActualValues;
	
	/**
	 * DOB values are compared as text in yyyy-MM-dd form, produced by the SimpleDateFormat in
	 * initialization; the fifth row has no date and stays null.
	 */
	private static final List<String> EMP_DOB_EXPECTED_VALUES = new ArrayList<String>(Arrays.asList("2001-08-15", "2002-08-15", "2003-08-15", "2004-08-15", null));
	private static List<String> empDOBActualValues;
	
	/**
	 * The same dates as returned by getFormattedValue: 2001-08-15 is expected as 15-Aug-2001, and
	 * the null fifth row stays null.
	 */
	private static final List<String> EMP_DOB_EXPECTED_FORMATTED_VALUES = new ArrayList<String>(Arrays.asList("15-Aug-2001", "15-Aug-2002", "15-Aug-2003", "15-Aug-2004", null));
	private static List<String> empDOBActualFormattedValues;
	
	/**
	 * Raw values of the formula field read by empFormulaFieldTest; the fifth row yields null.
	 */
	private static final List<Long> EMP_GROSS_INCOME_EXPECTED_VALUES = new ArrayList<Long>(Arrays.asList(1500L, 3000L, 3259L, 4750L, null));
	private static List<Long> empGrossIncomeActualValues;
	
	/**
	 * Formatted formula values carry no separators or decimals, e.g. 1500 is expected as "1500".
	 */
	private static final List<String> EMP_GROSS_INCOME_EXPECTED_FORMATTED_VALUES = new ArrayList<String>(Arrays.asList("1500", "3000", "3259", "4750", null)); 
	private static List<String> empGrossIncomeActualFormattedValues;
	
	/**
	 * Reading the address compound field by its own link name is expected to give null on every
	 * row, even though its sub-fields were selected.
	 */
	private static final List<Object> EMP_ADDRESS_EXPECTED_VALUES = new ArrayList<>(Arrays.asList(null, null, null, null, null));
	private static List<Object> empAddressActualValues;
	
	/**
	 * Likewise, the name compound field read as a whole is expected to be null for all five rows.
	 */
	private static final List<Object> EMP_NAME_EXPECTED_VALUES = new ArrayList<>(Arrays.asList(null, null, null, null, null));
	private static List<Object> empNameActualValues;
	
	/**
	 * Display value of the Added_User system field is expected to be the unit-test account's
	 * username on every row.
	 */
	private static final List<String> EMP_ADDED_USER_EXPECTED_DISPLAY_VALUES = new ArrayList<String>(Arrays.asList(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME,
																												   CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME, 
																												   CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME, 
																												   CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME, 
																												   CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME));
	private static List<String> empAddedUserActualDisplayValues;
	
	private static final List<String> EMP_MODIFIED_USER_EXPECTED_DISPLAY_VALUES = new ArrayList<String>(Arrays.asList(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME,
																									   				   CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME, 
																									   				   CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME, 
																									   				   CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME, 
																									   				   CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME));
	private static List<String> empModifiedUserActualDisplayValues;
	
	/**
	 * Id of the unit-test account, looked up once at class load and used to build the expected
	 * user-id lists.
	 */
	private static final Long userId;
	
	static 
	{
		try 
		{
			// Resolves the id from the account's mail id; this runs before any test or @BeforeAll
			// method.
			userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		} 
		catch (DataAccessException e) 
		{
			// A checked exception cannot leave a static initializer, so it is wrapped; the failure
			// then stops the class from loading and no test runs.
			throw new RuntimeException(e);
		}
	}
	/**
	 * Static initializers run top to bottom, so this list and the later userId lists must stay
	 * below the block that assigns userId.
	 */
	private static final List<Long> EMP_ADDED_USER_ID_EXPECTED_VALUES = new ArrayList<Long>(Arrays.asList(userId, 
																										   userId, 
																										   userId, 
																										   userId, 
																										   userId));
	private static List<Long> empAddedUserIdActualValues;
	
	private static final List<Long> EMP_MODIFIED_USER_ID_EXPECTED_VALUES = new ArrayList<Long>(Arrays.asList(userId, 
																										   	   userId, 
																										   	   userId, 
																										   	   userId, 
																										   	   userId));
	private static List<Long> empModifiedUserIdActualValues;
	
	/**
	 * Username-based user field: the third row has no user set, so its display value is expected
	 * to be null.
	 */
	private static final List<String> EMP_USER_FIELD_BY_USER_NAME_EXP_DISP_VALUES = new ArrayList<String>(Arrays.asList(CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME,
																													    CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME, 
																													    null, 
																													    CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME, 
																													    CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME));
	private static List<String> empUserFieldByUserNameActualDisplayValues;
	
	/**
	 * Email-based user field: the fourth row is null here, unlike the username field, whose third
	 * row is null.
	 */
	private static final List<String> EMP_USER_FIELD_BY_EMAIL_ID_EXP_DISP_VALUES = new ArrayList<String>(Arrays.asList(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID,
																													   CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID, 
																													   CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID,
																													   null,
																													   CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID));
	private static List<String> empUserFieldByEmailIdActualDisplayValues ;
	
	/**
	 * Raw ids behind the username-based user field, with null on the same third row as its display
	 * list.
	 */
	private static final List<Long> EMP_USER_FIELD_BY_USER_NAME_EXPECTED_VALUES = new ArrayList<Long>(Arrays.asList(userId, 
																													 userId, 
																													 null, 
																													 userId, 
																													 userId));
	private static List<Long> empUserFieldByUserNameActualValues;
	
	/**
	 * Times span the whole day, from 00:00:00 to 23:59:59, which covers both ends of the range;
	 * values are compared with Time equality.
	 */
	private static final List<Time> EMP_SHIFT_TIME_EXPECTED_VALUES = new ArrayList<Time>(Arrays.asList(Time.from("00:00:00"), 
																												Time.from("06:30:40"), 
																												Time.from("12:30:30"),
																												Time.from("18:45:55"),
																												Time.from("23:59:59")));
	private static List<Time> empShiftTimeActualValues;
	
	/**
	 * Display values are expected to be the same text that built the Time values, e.g. "06:30:40".
	 */
	private static final List<String> EMP_SHIFT_TIME_EXPECTED_DISPLAY_VALUES = new ArrayList<String>(Arrays.asList("00:00:00", 
																												   "06:30:40", 
																												   "12:30:30",
																												   "18:45:55",
																												   "23:59:59"));
	private static List<String> empShiftTimeActualDisplayValues;

	/**
	 * Runs once before all tests. It issues the single shared query and records every value the
	 * assertion tests compare; if it throws, every test in the class fails.
	 */
	@BeforeAll
	public static void initialization() throws Exception 
	{
		// The form descriptor supplies the form id and the link names of every field used below.
		ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
		
		empFormId = employeeForm.form.getId();
		
		// The compound field's own link name is kept apart from its sub-field names;
		// CompoundSubFieldSet and CompoundSubField need both.
		empNameFieldName = employeeForm.empName.getLinkName();
		empFirstNameFieldName = employeeForm.empName.getFirstNameFieldName();
		String empLastNameFieldName = employeeForm.empName.getLastNameFieldName();
		
		String empPrefixFieldName = employeeForm.empName.getPrefixFieldName();
		String empSuffixFieldName = employeeForm.empName.getSuffixFieldName();
		
		String empAddressFieldName = employeeForm.empAddress.getLinkName();
		String empAddLine1FieldName = employeeForm.empAddress.getAddressLine1FieldName();
		String empAddLine2FieldName = employeeForm.empAddress.getAddressLine2FieldName();
		String empCityFieldName = employeeForm.empAddress.getCityFieldName();
		String empStateFieldName = employeeForm.empAddress.getStateFieldName();
		String empPostalFieldName = employeeForm.empAddress.getPostalCodeFieldName();
		String empCountryFieldName = employeeForm.empAddress.getCountryFieldName();
		
		empNickNameFieldName = employeeForm.empNickName.getLinkName();
		String empSalaryFieldName = employeeForm.empSalary.getLinkName();
		String empDOBFieldName = employeeForm.empDOB.getLinkName();
		String empGrossIncomeFieldName = employeeForm.empGrossIncome.getLinkName();
		
		String empUsersByUserNameFieldName = employeeForm.empUsersByUserName.getLinkName();
		String empUsersByEmailFieldName = employeeForm.empUsersByEmailId.getLinkName();
		
		String empShiftTimeFieldName = employeeForm.empShiftTime.getLinkName();
		
		empCurrManagerSelfLookupFieldName = employeeForm.empCurrManagerSelfLookup.getLinkName();
		
		// Fresh lists are created here, so each run of initialization starts from empty lists.
		empFirstNameActualValues = new ArrayList<String>();
		empFirstNameActualFormattedValues = new ArrayList<String>();
		
		empLastNameListActualValues = new ArrayList<String>();
		
		empPrefixActualValues = new ArrayList<String>();
		empSuffixActualValues = new ArrayList<String>();
		
		empAddressLine1ActualValues = new ArrayList<String>();
		empAddressLine1ActualDisplayValues = new ArrayList<String>();
		empAddressLine2ActualValues = new ArrayList<String>();
		empCityActualValues = new ArrayList<String>();
		empStateActualValues = new ArrayList<String>();
		empPostalCodeActualValues = new ArrayList<String>();
		empCountryActualValues = new ArrayList<String>();
		
		empNickNameActualValues = new ArrayList<String>();
		empNickNameFormattedActualValues = new ArrayList<String>();
		empSalaryActualValues = new ArrayList<Long>();
		empDOBActualValues = new ArrayList<String>();
		empDOBActualFormattedValues = new ArrayList<String>();
		empGrossIncomeActualValues = new ArrayList<Long>();
		empGrossIncomeActualFormattedValues = new ArrayList<String>();
		
		empAddressActualValues = new ArrayList<>();
		empNameActualValues = new ArrayList<>();
		
		empAddedUserActualDisplayValues = new ArrayList<String>();
		empModifiedUserActualDisplayValues = new ArrayList<String>();
		empAddedUserIdActualValues = new ArrayList<Long>(); 
		empModifiedUserIdActualValues = new ArrayList<Long>(); 

		empUserFieldByUserNameActualDisplayValues = new ArrayList<String>();
		empUserFieldByEmailIdActualDisplayValues = new ArrayList<String>();
		empUserFieldByUserNameActualValues = new ArrayList<Long>();
		
		empShiftTimeActualDisplayValues = new ArrayList<String>();
		empShiftTimeActualValues = new ArrayList<Time>();
		
		// Raw DOB values are turned into yyyy-MM-dd text so they can be compared with the string
		// expectations; SimpleDateFormat.format accepts only a Date or a Number.
		String pattern = "yyyy-MM-dd";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		
		// The query reads records of the employee form by its id.
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		
		// Names the compound name field together with the four sub-fields to fetch from it.
		recordQuery.addSelectField(new CompoundSubFieldSet(empNameFieldName, new String[] {empFirstNameFieldName, empLastNameFieldName, empPrefixFieldName, empSuffixFieldName}));
		
		// The address compound field is selected with all six of its sub-fields.
		recordQuery.addSelectField(new CompoundSubFieldSet(empAddressFieldName, new String[] {empAddLine1FieldName, empAddLine2FieldName, empCityFieldName, empStateFieldName, empPostalFieldName, empCountryFieldName}));
		
		// Plain fields and the Added_User and Modified_User system fields are selected by their
		// literal link names in one FormFieldSet.
		recordQuery.addSelectField(new FormFieldSet(new String[] {empNickNameFieldName, empSalaryFieldName, empDOBFieldName, empGrossIncomeFieldName, 
																	"Added_User", "Modified_User", empUsersByUserNameFieldName, empUsersByEmailFieldName, empShiftTimeFieldName}));
		
		// Positional comparison depends on the rows coming back in the same order on every run;
		// this call sets the sort order the query uses.
		recordQuery.setDBSortOrder(true);
		
		// Requests the rows from 1 to 5, which matches the five entries in each expected list.
		recordQuery.setRange(1, 5);
		
		// The query runs here; any exception escapes initialization and fails every test in the
		// class.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		
		while(iter.hasNext()) 
		{
			Optional<Record> optRecord = iter.next();
			
			// Empty records are skipped; every list is appended inside this one branch, so all
			// lists grow together and index i refers to the same record in each.
			if (optRecord.isPresent()) 
			{
				Record record = optRecord.get();
				
				// Reads the whole compound field by its link name; the expectation for this is
				// null.
				empNameActualValues.add(record.get(empNameFieldName));
				// A CompoundSubField pairs the parent compound field with one of its sub-fields;
				// the same pair is then read through getFormattedValue.
				empFirstNameActualValues.add((String)record.get(new CompoundSubField(empNameFieldName, empFirstNameFieldName)));
				empFirstNameActualFormattedValues.add((String)record.getFormattedValue(new CompoundSubField(empNameFieldName, empFirstNameFieldName)));
				
				empLastNameListActualValues.add((String)record.get(new CompoundSubField(empNameFieldName, empLastNameFieldName)));
				
				empPrefixActualValues.add((String)record.get(new CompoundSubField(empNameFieldName, empPrefixFieldName)));
				empSuffixActualValues.add((String)record.get(new CompoundSubField(empNameFieldName, empSuffixFieldName)));
				
				empAddressActualValues.add(record.get(empAddressFieldName));
				empAddressLine1ActualValues.add((String)record.get(new CompoundSubField(empAddressFieldName, empAddLine1FieldName)));
				empAddressLine1ActualDisplayValues.add((String)record.getDisplayValue(new CompoundSubField(empAddressFieldName, empAddLine1FieldName)));
				
				empAddressLine2ActualValues.add((String)record.get(new CompoundSubField(empAddressFieldName, empAddLine2FieldName)));
				empCityActualValues.add((String)record.get(new CompoundSubField(empAddressFieldName, empCityFieldName)));
				empStateActualValues.add((String)record.get(new CompoundSubField(empAddressFieldName, empStateFieldName)));
				empPostalCodeActualValues.add((String)record.get(new CompoundSubField(empAddressFieldName, empPostalFieldName)));
				empCountryActualValues.add((String)record.get(new CompoundSubField(empAddressFieldName, empCountryFieldName)));
				
				empNickNameActualValues.add((String)record.get(empNickNameFieldName));
				empNickNameFormattedActualValues.add((String)record.getFormattedValue(empNickNameFieldName));
				
				empSalaryActualValues.add((Long)record.get(empSalaryFieldName));
				empGrossIncomeActualValues.add((Long)record.get(empGrossIncomeFieldName));
				// The formatted value of the formula field is kept separately from the Long raw
				// value, and the two are compared with different expected lists.
				empGrossIncomeActualFormattedValues.add((String)record.getFormattedValue(empGrossIncomeFieldName));
				
				// For system user fields, get returns the numeric user id while getDisplayValue
				// returns the username.
				empAddedUserIdActualValues.add((Long)record.get("Added_User"));
				empAddedUserActualDisplayValues.add((String)record.getDisplayValue("Added_User"));
				empModifiedUserIdActualValues.add((Long)record.get("Modified_User"));
				empModifiedUserActualDisplayValues.add((String)record.getDisplayValue("Modified_User"));
				
				empUserFieldByUserNameActualValues.add((Long)record.get(empUsersByUserNameFieldName));
				empUserFieldByUserNameActualDisplayValues.add((String)record.getDisplayValue(empUsersByUserNameFieldName));
				// Only the display value of the email-based user field is collected; no raw-value
				// list exists for it.
				empUserFieldByEmailIdActualDisplayValues.add((String)record.getDisplayValue(empUsersByEmailFieldName));
				
				empShiftTimeActualValues.add((Time)record.get(empShiftTimeFieldName));
				empShiftTimeActualDisplayValues.add((String)record.getDisplayValue(empShiftTimeFieldName));
				
				// A null DOB is added as null rather than skipped, so the DOB list keeps one entry
				// per record and stays aligned with the expected fifth-row null.
				Object dob = record.get(empDOBFieldName);
				if (dob != null) 
				{
					empDOBActualValues.add(simpleDateFormat.format(dob));
				}
				else 
				{
					empDOBActualValues.add(null);
				}
				// The formatted DOB is taken from the record itself, independent of the local
				// SimpleDateFormat.
				empDOBActualFormattedValues.add((String)record.getFormattedValue(empDOBFieldName));
			}
		}
	}
	
	/**
	 * Compares raw nickname values, in row order, with the expected nicknames.
	 */
	@Test
	public void empNickNameBasicFieldTest() 
	{
		assertEquals(EMP_NICK_NAME_EXPECTED_VALUES, empNickNameActualValues, "empNickName mismatch....");
	}
	
	/**
	 * The formatted nickname is expected to equal the raw text, so it is checked against the same
	 * expected list.
	 */
	@Test
	public void empNickNameBasicFieldFormattedValueTest() 
	{
		assertEquals(EMP_NICK_NAME_EXPECTED_VALUES, empNickNameFormattedActualValues, "empNickName mismatch[Formatted Value]....");
	}
	
	/**
	 * Compares salary values, cast to Long, with 1000 through 5000 in steps of 1000.
	 */
	@Test
	public void empSalaryBasicFieldTest() 
	{
		assertEquals(EMP_SALARY_EXPECTED_VALUES, empSalaryActualValues, "empSalary mismatch");
	}
	
	/**
	 * Compares formatted formula values with their string forms; the null fifth row must stay
	 * null.
	 */
	@Test
	public void empGrossIncomeFormattedValueTest() 
	{
		assertEquals(EMP_GROSS_INCOME_EXPECTED_FORMATTED_VALUES, empGrossIncomeActualFormattedValues, "empGrossIncome mismatch [formatted value]: ");
	}
	
	
	/**
	 * Checks DOB values after conversion to yyyy-MM-dd text.
	 */
	@Test 
	public void empDOBBasicFieldTest() 
	{
		assertEquals(EMP_DOB_EXPECTED_VALUES, empDOBActualValues, "empDOB mismatch.....");
	}
	
	/**
	 * Checks DOB values as rendered by getFormattedValue, in the dd-Mon-yyyy style of the
	 * expectations.
	 */
	@Test 
	public void empDOBBasicFieldFormattedValueTest()
	{
		assertEquals(EMP_DOB_EXPECTED_FORMATTED_VALUES  , empDOBActualFormattedValues, "empDOB mismatch [formatted values].....");
	}
	
	/**
	 * Checks every address sub-field across all five rows; the first failing assertion stops the
	 * remaining ones.
	 */
	@Test
	public void empAddressCompositeComponentsTest()
	{
		assertEquals(EMP_ADDRESS_LINE_1_EXPECTED_VALUES, empAddressLine1ActualValues, "empAddressLine1 mismatch....");
		assertEquals(EMP_ADDRESS_LINE_1_EXPECTED_VALUES, empAddressLine1ActualDisplayValues, "empAddressLine1 Display Values mismatch....");
		assertEquals(EMP_ADDRESS_LINE_2_EXPECTED_VALUES, empAddressLine2ActualValues, "empAddressLine2 mismatch....");
		assertEquals(EMP_CITY_EXPECTED_VALUES, empCityActualValues, "empCity mismatch....");
		assertEquals(EMP_STATE_EXPECTED_VALUES, empStateActualValues, "empState mismatch....");
		assertEquals(EMP_POSTAL_CODE_EXPECTED_VALUES, empPostalCodeActualValues, "empPostalCode mismatch....");
		assertEquals(EMP_COUNTRY_EXPECTED_VALUES, empCountryActualValues, "empCountryList mismatch....");
	}
	
	/**
	 * Checks the name sub-fields; the first name is expected to be the same raw and formatted, and
	 * prefix and suffix are null everywhere.
	 */
	@Test
	public void empNameCompositeComponentsTest()
	{
		assertEquals(EMP_FIRST_NAME_EXPECTED_VALUES, empFirstNameActualValues, "empFirstName mismatch....");
		assertEquals(EMP_FIRST_NAME_EXPECTED_VALUES, empFirstNameActualFormattedValues, "empFirstName Formatted Values mismatch....");
		assertEquals(EMP_LAST_NAME_EXPECTED_VALUES, empLastNameListActualValues, "empLastName mismatch....");
		
		assertEquals(EMP_PREFIX_EXPECTED_VALUES, empPrefixActualValues, "empPrefix mismatch.....");
		assertEquals(EMP_SUFFIX_EXPECTED_VALUES, empSuffixActualValues, "empSuffix mismatch....");
	}
	
	/**
	 * Compares formula results without a custom failure message.
	 */
	@Test
	public void empFormulaFieldTest() 
	{
		assertEquals(EMP_GROSS_INCOME_EXPECTED_VALUES, empGrossIncomeActualValues);
	}
	
	/**
	 * Asserts that the address compound field read as a whole is null on all five rows.
	 */
	@Test
	public void empAddressFieldTest() 
	{
		assertEquals(EMP_ADDRESS_EXPECTED_VALUES, empAddressActualValues,"emp.AddressField mismatch :");
	}
	
	/**
	 * Asserts that the name compound field read as a whole is null on all five rows.
	 */
	@Test
	public void empNameFieldTest() 
	{
		assertEquals(EMP_NAME_EXPECTED_VALUES, empNameActualValues,"emp.NameField mismatch : ");
	}
	
	/**
	 * Expects the username as the Added_User display value on every row.
	 */
	@Test
	public void empAddedUserDisplayValueTest() 
	{
		assertEquals(EMP_ADDED_USER_EXPECTED_DISPLAY_VALUES, empAddedUserActualDisplayValues,"emp.AddedUser DisplayValue mismatch : ");
	}
	
	/**
	 * Expects the username as the Modified_User display value on every row.
	 */
	@Test
	public void empModifiedUserDisplayValueTest() 
	{
		assertEquals(EMP_MODIFIED_USER_EXPECTED_DISPLAY_VALUES, empModifiedUserActualDisplayValues,"emp.ModifiedUser DisplayValue mismatch : ");
	}
	
	/**
	 * Expects the account's user id as the raw Added_User value on every row.
	 */
	@Test
	public void empAddedUserIdTest() 
	{
		assertEquals(EMP_ADDED_USER_ID_EXPECTED_VALUES, empAddedUserIdActualValues,"emp.AddedUserId Value mismatch : ");
	}
	
	/**
	 * Expects the account's user id as the raw Modified_User value on every row.
	 */
	@Test
	public void empModifiedUserIdTest() 
	{
		assertEquals(EMP_MODIFIED_USER_ID_EXPECTED_VALUES, empModifiedUserIdActualValues,"emp.ModifiedUserId Value mismatch : ");
	}
	
	/**
	 * Checks the raw user ids of the username-based user field, with null on the third row.
	 */
	@Test
	public void empUserFieldByUserNameTest() 
	{
		assertEquals(EMP_USER_FIELD_BY_USER_NAME_EXPECTED_VALUES, empUserFieldByUserNameActualValues,"emp.userField [by username] Value mismatch : ");
	}
	
	/**
	 * Checks the display values of the username-based user field, with null on the third row.
	 */
	@Test
	public void empUserFieldByUserNameDisplayValueTest() 
	{
		assertEquals(EMP_USER_FIELD_BY_USER_NAME_EXP_DISP_VALUES, empUserFieldByUserNameActualDisplayValues,"emp.userfield [by GET VALUE] Value mismatch : ");
	}
	
	/**
	 * Checks the display values of the email-based user field, which are expected to show the mail
	 * id, with null on the fourth row.
	 */
	@Test
	public void empUserFieldByEmailIdDisplayValueTest() 
	{
		assertEquals(EMP_USER_FIELD_BY_EMAIL_ID_EXP_DISP_VALUES, empUserFieldByEmailIdActualDisplayValues,"emp.userfield [by emailId] Value mismatch : ");
	}
	
	/**
	 * Checks the shift time display strings in HH:mm:ss form.
	 */
	@Test
	public void empTimeFieldDisplayValueTest() 
	{
		assertEquals(EMP_SHIFT_TIME_EXPECTED_DISPLAY_VALUES, empShiftTimeActualDisplayValues,"emp.ShiftTimeField [by DISPLAY VALUE] Value mismatch : ");
	}
	
	/**
	 * Checks the raw shift time values as Time objects.
	 */
	@Test
	public void empTimeFieldTest() 
	{
		assertEquals(EMP_SHIFT_TIME_EXPECTED_VALUES, empShiftTimeActualValues,"emp.ShiftTimeField [by GET VALUE] Value mismatch : ");
	}
	
	/**
	 * Uses the nickname, a plain field, as the parent of a CompoundSubFieldSet. The exception is
	 * expected from getRecordSet, because addSelectField runs outside assertThrows and must not
	 * throw.
	 */
	@Test
	public void nonCompFieldInCompFieldSetExceptionTest() throws DataValidationException
	{
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		
		recordQuery.addSelectField(new CompoundSubFieldSet(empNickNameFieldName, new String[] {empFirstNameFieldName}));
		
		assertThrows(DataValidationException.class, ()-> 
		{
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * Uses the correct compound parent but names a plain field as its sub-field; the exception is
	 * again expected only when the query runs.
	 */
	@Test
	public void nonCompComponentInCompFieldSetExceptionTest() throws DataValidationException
	{
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		
		recordQuery.addSelectField(new CompoundSubFieldSet(empNameFieldName, new String[] {empNickNameFieldName}));
		
		assertThrows(DataValidationException.class, ()-> 
		{
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	@Disabled
	@Test
	public void compComponentInFormFieldSetExceptionTest() throws DataValidationException
	{
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		
		recordQuery.addSelectField(new FormFieldSet(new String[] {empFirstNameFieldName}));
		
		assertThrows(IllegalArgumentException.class, ()-> 
		{
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		});
	}
	
	/**
	 * The query itself is valid. The exception is expected when a record is read with a
	 * CompoundSubField whose parent is the plain nickname field. If no row comes back, or the
	 * first row is empty, nothing is asserted and the test passes.
	 */
	@Test
	public void nonCompFieldInGetRecordExceptionTest() throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		
		recordQuery.addSelectField(new CompoundSubFieldSet(empNameFieldName, new String[] {empFirstNameFieldName}));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		
		if(iter.hasNext()) 
		{
			Optional<Record> optRecord = iter.next();
			
			if(optRecord.isPresent()) 
			{
				Record record = optRecord.get();
				assertThrows(DataValidationException.class, () -> {
					record.get(new CompoundSubField(empNickNameFieldName, empFirstNameFieldName)); 
				});
			}
		}
	}

	/**
	 * Reads a valid query's record with a CompoundSubField that names the nickname as a sub-field
	 * of the name field, and expects DataValidationException. When no row is returned, no
	 * assertion runs.
	 */
	@Test
	public void nonCompComponentInGetRecordExceptionTest() throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		
		recordQuery.addSelectField(new CompoundSubFieldSet(empNameFieldName, new String[] {empFirstNameFieldName}));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		
		if(iter.hasNext()) 
		{
			Optional<Record> optRecord = iter.next();
			
			if(optRecord.isPresent()) 
			{
				Record record = optRecord.get();
				assertThrows(DataValidationException.class, () -> {
					record.get(new CompoundSubField(empNameFieldName, empNickNameFieldName)); 
				});
			}
		}
	}
	
	@Disabled
	@Test
	public void compComponentInGetRecordExceptionTest() throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		
		recordQuery.addSelectField(new CompoundSubFieldSet(empNameFieldName, new String[] {empFirstNameFieldName}));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		
		if(iter.hasNext()) 
		{
			Optional<Record> optRecord = iter.next();
			
			if(optRecord.isPresent()) 
			{
				Record record = optRecord.get();
				assertThrows(IllegalArgumentException.class, () -> {
					record.get(empFirstNameFieldName); 
				});
			}
		}
	}

	/**
	 * Selects name sub-fields reached through the self-lookup relation. The query runs outside
	 * assertThrows, but reading the value through that same path is expected to raise
	 * LimitationException.
	 */
	@Test
	public void relPathInGetRecordExceptionTest() throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		
		// The path has a single hop, through the current-manager self-lookup field back into the
		// employee form.
		RelationshipPath empSelfLookupRelPath = new RelationshipPath(new Relation[] {new FormRelation(empCurrManagerSelfLookupFieldName)});
		
		recordQuery.addSelectField(new CompoundSubFieldSet(empSelfLookupRelPath, empNameFieldName, new String[] {empFirstNameFieldName}));
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		
		if(iter.hasNext()) 
		{
			Optional<Record> optRecord = iter.next();
			
			if(optRecord.isPresent()) 
			{
				Record record = optRecord.get();
				assertThrows(LimitationException.class, () -> {
					record.get(new CompoundSubField(empSelfLookupRelPath, empNameFieldName, empFirstNameFieldName)); 
				});
			}
		}
	}
}
