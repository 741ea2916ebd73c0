/*
 * Checks that a record query selecting basic, composite-component, formula, user and time fields
 * returns the expected values for five employee records. Before each test, readFromCPA runs one
 * query on the employee form and copies each field's value, formatted value or display value into
 * its own list. Each test then compares one of these lists with a fixed list of expected values.
 * Field ids, the form id and the expected user name, user id and email come from ReadMeta.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class RQSelectBFTest extends ReadMeta { //select [basic, composite, formula] fields test
	
	/**
	 * startIndex and noOfRecords go to setRange; every expected list holds exactly five entries,
	 * so the query must return five present records in this order.
	 */
	int noOfRecords =5, startIndex=1;
	
	//BF
	List<Object> empFirstNameList = new ArrayList<Object>(Arrays.asList("Firstname1","Firstname2","Firstname3","Firstname4","Firstname5"));
	List<Object> empFirstNameListCPA = new ArrayList<Object>();//1
	List<Object> empLastNameList = new ArrayList<Object>(Arrays.asList("Lastname1","Lastname2","Lastname3","Lastname4","Lastname5"));
	List<Object> empLastNameListCPA = new ArrayList<Object>();//2
	
	/**
	 * Prefix and suffix are expected to be null for all five records, so getValue must return null
	 * rather than an empty string for these components.
	 */
	List<Object> empPrefixList = new ArrayList<Object>(Arrays.asList(null, null, null, null, null));
	List<Object> empPrefixListCPA = new ArrayList<Object>();//3
	List<Object> empSuffixList = new ArrayList<Object>(Arrays.asList(null, null, null, null, null));
	List<Object> empSuffixListCPA = new ArrayList<Object>();//4
	
	List<Object> empAddressLine1List = new ArrayList<Object>(Arrays.asList("Addressline11","Addressline12","Addressline13","Addressline14","Addressline15"));
	List<Object> empAddressLine1ListCPA = new ArrayList<Object>();//5
	List<Object> empAddressLine2List = new ArrayList<Object>(Arrays.asList("Addressline21","Addressline22","Addressline23","Addressline24","Addressline25"));
	List<Object> empAddressLine2ListCPA = new ArrayList<Object>();//6
	List<Object> empCityList = new ArrayList<Object>(Arrays.asList("City1","City2","City3","City4","City5"));
	List<Object> empCityListCPA = new ArrayList<Object>();//7
	List<Object> empStateList = new ArrayList<Object>(Arrays.asList("State1","State2","State3","State4","State5"));
	List<Object> empStateListCPA = new ArrayList<Object>();//8
	List<Object> empPostalCodeList = new ArrayList<Object>(Arrays.asList("111111","222222","333333","444444","555555"));
	List<Object> empPostalCodeListCPA = new ArrayList<Object>();//9
	List<Object> empCountryList = new ArrayList<Object>(Arrays.asList("India","India","Iraq","India","India"));
	List<Object> empCountryListCPA = new ArrayList<Object>();//10
	
	List<Object> empNickNameList = new ArrayList<Object>(Arrays.asList("Nickname1","Nickname2","Nickname3","Nickname4","Nickname5"));
	List<Object> empNickNameListCPA = new ArrayList<Object>();//11
	List<Object> empNickNameListFormattedValueCPA = new ArrayList<Object>();//12
	
	/**
	 * The expected salaries are Long values, so the test passes only if getValue returns Long; an
	 * Integer 1000 is not equal to 1000L under List.equals.
	 */
	List<Object> empSalaryList = new ArrayList<Object>(Arrays.asList(1000L, 2000L, 3000L, 4000L, 5000L));
	List<Object> empSalaryListCPA = new ArrayList<Object>();//13
	
	/**
	 * The fifth record has no date of birth; readFromCPA keeps that null in place so the list
	 * stays five entries long.
	 */
	List<Object> empDOBList = new ArrayList<Object>(Arrays.asList("2001-08-15", "2002-08-15", "2003-08-15", "2004-08-15", null));
	List<Object> empDOBListCPA = new ArrayList<Object>();//14
	/**
	 * These are the same dates as empDOBList, written day-month-abbreviation-year, for example
	 * 2001-08-15 becomes 15-Aug-2001.
	 */
	List<String> empDOBFormattedList = new ArrayList<String>(Arrays.asList("15-Aug-2001", "15-Aug-2002", "15-Aug-2003", "15-Aug-2004", null));
	List<Object> empDOBListFormattedValueCPA = new ArrayList<Object>();//15
	
	/**
	 * The gross income formula yields null on the fifth record, the same record that has no date
	 * of birth.
	 */
	List<Object> empGrossIncomeList = new ArrayList<Object>(Arrays.asList(1500L, 3000L, 3259L, 4750L, null));
	List<Object> empGrossIncomeListCPA = new ArrayList<Object>();//16
	/**
	 * Formatted gross income is expected with no grouping separators, for example 3259 stays
	 * "3259" and not "3,259".
	 */
	List<Object> empGrossIncomeFormattedList = new ArrayList<Object>(Arrays.asList("1500", "3000", "3259", "4750", null));
	List<Object> empGrossIncomeListFormattedValueCPA = new ArrayList<Object>();//17
	
	/**
	 * Whole address and whole name values are expected to be null on every record; only their
	 * components carry data.
	 */
	List<Object> empAddressList = new ArrayList<Object>(Arrays.asList(null, null, null, null, null));
	List<Object> empAddressListCPA = new ArrayList<Object>();//18
	
	List<Object> empNameList = new ArrayList<Object>(Arrays.asList(null, null, null, null, null));
	List<Object> empNameListCPA = new ArrayList<Object>();//19
	
	/**
	 * Added-by and modified-by are expected to be the same user on all five records, both as
	 * display name and as id.
	 */
	List<Object> empAddedUserDisplayValueList = new ArrayList<Object>(Arrays.asList(userName, userName, userName, userName, userName));
	List<Object> empAddedUserDisplayValueListCPA = new ArrayList<Object>();//20
	
	List<Object> empModifiedUserDisplayValueList = new ArrayList<Object>(Arrays.asList(userName, userName, userName, userName, userName));
	List<Object> empModifiedUserDisplayValueListCPA = new ArrayList<Object>();//21
	
	List<Object> empAddedUserIdList = new ArrayList<Object>(Arrays.asList(userId, userId, userId, userId, userId));
	List<Object> empAddedUserIdListCPA = new ArrayList<Object>();//22
	
	List<Object> empModifiedUserIdList = new ArrayList<Object>(Arrays.asList(userId, userId, userId, userId, userId));
	List<Object> empModifiedUserIdListCPA = new ArrayList<Object>();//23
	
	/**
	 * The third record leaves the by-username user field empty, so both its display value and its
	 * id are expected to be null there.
	 */
	List<Object> empUserFieldByUserNameDisplayValueList = new ArrayList<Object>(Arrays.asList(userName, userName, null, userName, userName));
	List<Object> empUserFieldByUserNameDisplayValueListCPA = new ArrayList<Object>();//24
	
	/**
	 * The fourth record leaves the by-email user field empty.
	 */
	List<Object> empUserFieldByEmailIdDisplayValueList = new ArrayList<Object>(Arrays.asList(emailId, emailId, emailId, null, emailId));
	List<Object> empUserFieldByEmailIdDisplayValueListCPA = new ArrayList<Object>();//25
	
	List<Object> empUserFieldByUserNameList = new ArrayList<Object>(Arrays.asList(userId, userId, null, userId, userId));
	List<Object> empUserFieldByUserNameListCPA = new ArrayList<Object>();//26
	
	/**
	 * Display values use 24-hour hours:minutes:seconds, covering midnight through 23:59:59.
	 */
	List<Object> empShiftTimeDisplayValueList = new ArrayList<Object>(Arrays.asList("00:00:00", "06:30:40", "12:30:30", "18:45:55", "23:59:59"));
	List<Object> empShiftTimeDisplayValueListCPA = new ArrayList<Object>();//27
	
	/**
	 * empShiftTimeList starts empty and is filled only by getTimeList when empTimeFieldTest runs.
	 */
	List<Object> empShiftTimeList = new ArrayList<Object>();//28
	List<Object> empShiftTimeListCPA = new ArrayList<Object>();//28
	
	/**
	 * Builds the expected Time values from hour, minute and second triples that match
	 * empShiftTimeDisplayValueList entry for entry, for example {6, 30, 40} matches "06:30:40".
	 * Calling it twice on the same instance would append ten entries and break the comparison.
	 */
	private void getTimeList() {
		int time[][] = new int[][]{{0, 0 , 0}, {6, 30, 40}, {12, 30, 30}, {18, 45, 55}, {23, 59, 59}};
		
		for(int[] ints : time) {
			empShiftTimeList.add(Time.from(ints[0], ints[1], ints[2]));
		}
		
	}
	
	public boolean compare(List<Object> listNative, List<Object> listCPA) {
		return listNative.equals(listCPA);
	}
	
	//read the data from CPA
	@BeforeEach
	public void initialization() throws Exception {
		// Under JUnit's default per-method lifecycle each test gets a fresh instance, so the CPA
		// lists start empty and this query fills them once per test.
		readFromCPA();
	}

	/**
	 * Runs one query and appends one entry per present record to every CPA list. Entries at the
	 * same index in different lists therefore belong to the same record.
	 */
	public void readFromCPA() throws Exception {
		// This pattern turns the date value back into the yyyy-MM-dd text used in empDOBList.
		String pattern = "yyyy-MM-dd";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		// The selected ids are the name and address components plus the basic, formula, user and
		// time fields. The whole name and whole address field ids are not in this set, yet they
		// are read below.
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empFirstNameId, empLastNameId, empPrefixId, empSuffixId, empAddressLine1Id, empAddressLine2Id, 
				empCityId, empStateId, empPostalCodeId, empCountryId, empNickNameId, empSalaryId, empDOBId, empGrossIncomeId, empAddedUserId, empModifiedUserId, empUsersByUserNameId, empUsersByEmailIdId, empShiftTimeId});
		
		recordQuery.addSelectField(formFieldSet);
		// Database sort order keeps the record order fixed, which matters because every comparison
		// is order-sensitive.
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		
		// The CPA_UNITTEST data context decides which data the query reads.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		
		while(iter.hasNext()) {
			Optional<Record> optRecord = iter.next();
			// An empty Optional is skipped without adding anything, so any empty slot leaves the
			// lists shorter than five and makes the matching tests fail.
			if(optRecord.isPresent()) {
				Record record = optRecord.get();
				empFirstNameListCPA.add(record.getValue(empFirstNameId));
				empLastNameListCPA.add(record.getValue(empLastNameId));
				empPrefixListCPA.add(record.getValue(empPrefixId));
				empSuffixListCPA.add(record.getValue(empSuffixId));
				
				empAddressLine1ListCPA.add(record.getValue(empAddressLine1Id));
				empAddressLine2ListCPA.add(record.getValue(empAddressLine2Id));
				empCityListCPA.add(record.getValue(empCityId));
				empStateListCPA.add(record.getValue(empStateId));
				empPostalCodeListCPA.add(record.getValue(empPostalCodeId));
				empCountryListCPA.add(record.getValue(empCountryId));
				
				empNickNameListCPA.add(record.getValue(empNickNameId));
				// For a text field the formatted value is expected to equal the raw value; both
				// lists are checked against empNickNameList.
				empNickNameListFormattedValueCPA.add(record.getFormattedValue(empNickNameId));
				
				empSalaryListCPA.add(record.getValue(empSalaryId));
				
				empGrossIncomeListCPA.add(record.getValue(empGrossIncomeId));
				empGrossIncomeListFormattedValueCPA.add(record.getFormattedValue(empGrossIncomeId));
				
				// These read the whole name and whole address fields, which are expected to give
				// null on every record.
				empNameListCPA.add(record.getValue(empNameFieldId));
				empAddressListCPA.add(record.getValue(empAddressFieldId));
				
				// Display values of the added and modified user are compared with the user name,
				// while getValue on the same ids is compared with the user id.
				empAddedUserDisplayValueListCPA.add(record.getDisplayValue(empAddedUserId));
				empModifiedUserDisplayValueListCPA.add(record.getDisplayValue(empModifiedUserId));
				
				empAddedUserIdListCPA.add(record.getValue(empAddedUserId));
				empModifiedUserIdListCPA.add(record.getValue(empModifiedUserId));
				
				empUserFieldByUserNameDisplayValueListCPA.add(record.getDisplayValue(empUsersByUserNameId));
				empUserFieldByEmailIdDisplayValueListCPA.add(record.getDisplayValue(empUsersByEmailIdId));
				
				empUserFieldByUserNameListCPA.add(record.getValue(empUsersByUserNameId));
				
				empShiftTimeDisplayValueListCPA.add(record.getDisplayValue(empShiftTimeId));
				empShiftTimeListCPA.add(record.getValue(empShiftTimeId));
				
				// The date value is converted to text here so it can be compared with the string
				// list. SimpleDateFormat.format accepts a Date or a Number and throws
				// IllegalArgumentException for any other type.
				Object dob = record.getValue(empDOBId);
				
				// A null date is added as null instead of being formatted, which keeps the fifth
				// slot aligned with empDOBList.
				if(dob != null) {
					empDOBListCPA.add(simpleDateFormat.format(dob));
				}
				else {
					empDOBListCPA.add(null);
				}
				
				// The formatted date comes straight from the record with no local formatting and
				// is checked against empDOBFormattedList.
				empDOBListFormattedValueCPA.add(record.getFormattedValue(empDOBId));
			}
		}
	}

	
	@Test
	public void empNickNameBasicFieldTest() {
		Assertions.assertEquals(empNickNameList, empNickNameListCPA, "empNickName mismatch....");
	}
	
	@Test
	public void empNickNameBasicFieldFormattedValueTest() {
		Assertions.assertEquals(empNickNameList, empNickNameListFormattedValueCPA, "empNickName mismatch[Formatted Value]....");
	}
	
	@Test
	public void empSalaryBasicFieldTest() {
		// Salary is compared by raw value only; no formatted salary is collected.
		Assertions.assertEquals(empSalaryList, empSalaryListCPA, "empSalary mismatch");
	}
	
	@Test
	//data doesnt contain +/- cases
	public void empGrossIncomeFormattedValueTest() {
		// Only non-negative incomes and a null appear in the data, so sign formatting is not
		// exercised.
		Assertions.assertEquals(empGrossIncomeFormattedList, empGrossIncomeListFormattedValueCPA, "empGrossIncome mismatch [formatted value]: ");
	}
	
	@Test
	public void empDOBBasicFieldTest() {
		// The comparison is on strings built with yyyy-MM-dd, so a time part in the stored value
		// would not affect the result.
		Assertions.assertEquals(empDOBList, empDOBListCPA, "empDOB mismatch.....");
	}
	
	@Test
	//values are yyyy-MM-dd, formatted values dd-MMM-yyyy
	public void empDOBBasicFieldFormattedValueTest() {
		Assertions.assertEquals(empDOBFormattedList, empDOBListFormattedValueCPA, "empDOB mismatch [formatted values].....");
	}
	
	@Test
	public void empAddressCompositeComponentsTest() {
		// Each address component is checked separately, so a failure message names the component
		// that differs; the third record's country differs from the rest.
		Assertions.assertEquals(empAddressLine1List, empAddressLine1ListCPA, "empAddressLine1 mismatch....");
		Assertions.assertEquals(empAddressLine2List, empAddressLine2ListCPA, "empAddressLine2 mismatch....");
		Assertions.assertEquals(empCityList, empCityListCPA, "empCity mismatch....");
		Assertions.assertEquals(empStateList, empStateListCPA, "empState mismatch....");
		Assertions.assertEquals(empPostalCodeList, empPostalCodeListCPA, "empPostalcode mismatch....");
		Assertions.assertEquals(empCountryList, empCountryListCPA, "empCountryList mismatch....");
	}
	
	@Test
	public void empNameCompositeComponentsTest() {
		Assertions.assertEquals(empFirstNameList, empFirstNameListCPA, "empfirstname mismatch....");
		Assertions.assertEquals(empLastNameList, empLastNameListCPA, "emplastname mismatch....");
		Assertions.assertEquals(empPrefixList, empPrefixListCPA, "empPrefix mismatch.....");
		Assertions.assertEquals(empSuffixList, empSuffixListCPA, "empSuffix mismatch....");
	}
	
	@Test
	public void empFormulaFieldTest() {
		// Compares the raw formula results, including the null on the fifth record, with no
		// failure message.
		Assertions.assertEquals(empGrossIncomeList, empGrossIncomeListCPA);
	}
	
	@Test
	public void empAddressFieldTest() {
		Assertions.assertEquals(empAddressList, empAddressListCPA, "emp.AddressField mismatch :");
	}
	
	@Test
	public void empNameFieldTest() {
		Assertions.assertEquals(empNameList, empNameListCPA, "emp.NameField mismatch : ");
	}
	
	@Test
	public void empAddedUserDisplayValueTest() {
		Assertions.assertEquals(empAddedUserDisplayValueList, empAddedUserDisplayValueListCPA, "emp.AddedUser DisplayValue mismatch : ");
	}
	
	@Test
	public void empModifiedUserDisplayValueTest() {
		Assertions.assertEquals(empModifiedUserDisplayValueList, empModifiedUserDisplayValueListCPA, "emp.ModifiedUser DisplayValue mismatch : ");
	}
	
	@Test
	public void empAddedUserIdTest() {
		Assertions.assertEquals(empAddedUserIdList, empAddedUserIdListCPA, "emp.AddedUserId Value mismatch : ");
	}
	
	@Test
	public void empModifiedUserIdTest() {
		Assertions.assertEquals(empModifiedUserIdList, empModifiedUserIdListCPA, "emp.ModifiedUserId Value mismatch : ");
	}
	
	@Test
	public void empUserFieldByUserNameTest() {
		// The by-username user field's raw value is expected to be the user id, with null on the
		// third record.
		Assertions.assertEquals(empUserFieldByUserNameList, empUserFieldByUserNameListCPA, "emp.userField [by username] Value mismatch : ");
	}
	
	@Test
	public void empUserFieldByUserNameDisplayValueTest() {
		Assertions.assertEquals(empUserFieldByUserNameDisplayValueList, empUserFieldByUserNameDisplayValueListCPA, "emp.userfield [by GET VALUE] Value mismatch : ");
	}
	
	@Test
	public void empUserFieldByEmailIdDisplayValueTest() {
		Assertions.assertEquals(empUserFieldByEmailIdDisplayValueList, empUserFieldByEmailIdDisplayValueListCPA, "emp.userfield [by emailId] Value mismatch : ");
	}
	
	@Test
	public void empTimeFieldDisplayValueTest() {
		Assertions.assertEquals(empShiftTimeDisplayValueList, empShiftTimeDisplayValueListCPA, "emp.ShiftTimeField [by DISPLAY VALUE] Value mismatch : ");
	}
	
	@Test
	public void empTimeFieldTest() {
		// Fills the expected Time list just before comparing it, because only this test uses it.
		getTimeList();
		Assertions.assertEquals(empShiftTimeList, empShiftTimeListCPA, "emp.ShiftTimeField [by GET VALUE] Value mismatch : ");
	}
}
