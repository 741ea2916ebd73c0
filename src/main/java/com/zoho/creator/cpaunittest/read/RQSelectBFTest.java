/*
 * Reads a page of employee records through a RecordQuery and checks the values returned for each
 * field against fixed expected lists. Before each test, readfromCPA runs the query and walks the
 * returned records, appending each record's raw, display or formatted value to one list per field
 * (the lists ending in CPA). Each test then compares an expected list with its collected list
 * using List equality, so size, order, element type and null positions must all match. Field IDs,
 * userName, userId and emailId are inherited names, not declared here.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cda.dbtype.Time;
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

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class RQSelectBFTest extends ReadMeta{
    
    /**
     * Passed to setRange as the window of records to fetch; every expected list holds five
     * entries, one per record in returned order.
     */
    int noOfRecords = 5;
    int startIndex = 1;
    
    /**
     * Each expected list is paired with an initially empty list of the same name plus CPA, filled
     * by readfromCPA; index i in every list refers to the same record.
     */
    List<Object> empFirstNameList = new ArrayList<Object> (Arrays.asList("Firstname1", "Firstname2", "Firstname3", "Firstname4", "Firstname5"));
    List<Object> empFirstNameListCPA = new ArrayList<>();

    List<Object> empMiddleNameList = new ArrayList<Object> (Arrays.asList(null, null, null, null, null));
    List<Object> empMiddleNameListCPA = new ArrayList<>();
    
    List<Object> empLastNameList = new ArrayList<Object> (Arrays.asList("Lastname1", "Lastname2", "Lastname3", "Lastname4", "Lastname5"));
    List<Object> empLastNameListCPA = new ArrayList<>();
    
    List<Object> empPrefixList = new ArrayList<Object> (Arrays.asList(null, null, null, null, null));
    List<Object> empPrefixListCPA = new ArrayList<>();
    
    List<Object> empSuffixList = new ArrayList<Object> (Arrays.asList(null, null, null, null, null));
    List<Object> empSuffixListCPA = new ArrayList<>();
    
    List<Object> empAddressLine1List = new ArrayList<Object> (Arrays.asList("Addressline11", "Addressline12", "Addressline13", "Addressline14", "Addressline15"));
    List<Object> empAddressLine1ListCPA = new ArrayList<>();
    
    List<Object> empAddressLine2List = new ArrayList<Object> (Arrays.asList("Addressline21", "Addressline22", "Addressline23", "Addressline24", "Addressline25"));
    List<Object> empAddressLine2ListCPA = new ArrayList<>();
    
    List<Object> empCityList = new ArrayList<Object> (Arrays.asList("City1", "City2", "City3", "City4", "City5"));
    List<Object> empCityListCPA = new ArrayList<>();
    
    List<Object> empStateList = new ArrayList<Object> (Arrays.asList("State1", "State2", "State3", "State4", "State5"));
    List<Object> empStateListCPA = new ArrayList<>();
    
    List<Object> empPostalCodeList = new ArrayList<Object> (Arrays.asList("111111", "222222", "333333", "444444", "555555"));
    List<Object> empPostalCodeListCPA = new ArrayList<>();
    
    List<Object> empCountryList = new ArrayList<Object> (Arrays.asList("India", "India", "Iraq", "India", "India"));
    List<Object> empCountryListCPA = new ArrayList<>();
    
    List<Object> empNickNameList = new ArrayList<>(Arrays.asList("Nickname1", "Nickname2", "Nickname3", "Nickname4", "Nickname5"));
    List<Object> empNickNameListCPA = new ArrayList<>();
    List<Object> empNickNameListFormattedValueCPA = new ArrayList<>();
    
    /**
     * Written as Long literals because List.equals compares elements with equals, and a Long 1000
     * is not equal to an Integer 1000, so getValue must return Longs here.
     */
    List<Object> empSalaryList = new ArrayList<>(Arrays.asList(1000l, 2000l, 3000l, 4000l, 5000l));
    List<Object> empSalaryListCPA = new ArrayList<>();
    
    /**
     * Expected as yyyy-MM-dd strings because readfromCPA formats each returned date with that
     * pattern before storing it; the fifth record has no date and is expected as null.
     */
    List<Object> empDOBList = new ArrayList<Object>(Arrays.asList("2001-08-15", "2002-08-15", "2003-08-15", "2004-08-15", null));
    List<Object> empDOBListCPA = new ArrayList<>();
    
    /**
     * Compared directly with getFormattedValue output, so these are the strings the record itself
     * produces for the date field, not the result of the local SimpleDateFormat.
     */
    List<String> empDOBFormatedList = new ArrayList<String>(Arrays.asList("15-Aug-2001", "15-Aug-2002", "15-Aug-2003", "15-Aug-2004", null));
    List<Object> empDOBListFormattedValueCPA = new ArrayList<>();

    /**
     * Raw values are Longs compared with getValue; the matching list below holds the String form
     * expected from getFormattedValue, with the fifth record null in both.
     */
    List<Object> empGrossIncomeList = new ArrayList<Object> (Arrays.asList(1500l, 3000l, 3259l, 4750l, null));
    List<Object> empGrossIncomeListCPA = new ArrayList<>();
    
    List<Object> empGrossIncomeFormatedList = new ArrayList<Object> (Arrays.asList("1500","3000","3259","4750",null));
    List<Object> empGrossIncomeListFormattedValueCPA = new ArrayList<>();
    
    /**
     * Expected to be null for all five records when read with getValue on the whole address or
     * name field.
     */
    List<Object> empAddressList = new ArrayList<Object> (Arrays.asList(null, null, null, null, null));
    List<Object> empAddressListCPA = new ArrayList<>();
    List<Object> empNameList = new ArrayList<Object> (Arrays.asList(null, null, null, null, null));
    List<Object> empNameListCPA = new ArrayList<>();

    List<Object> empAddedUserDisplayValueList = new ArrayList<Object>(Arrays.asList(userName,userName,userName,userName,userName));
    List<Object> empAddedUserDisplayValueListCPA = new ArrayList<>();
    List<Object> empModifiedUserDisplayValueList = new ArrayList<Object>(Arrays.asList(userName,userName,userName,userName,userName));
    List<Object> empModifiedUserDisplayValueListCPA = new ArrayList<>();

    List<Object> empAddedUserIdList = new ArrayList<Object>(Arrays.asList(userId,userId,userId,userId,userId));
    List<Object> empAddedUserIdListCPA = new ArrayList<>();
    List<Object> empModifiedUserIdList = new ArrayList<Object>(Arrays.asList(userId,userId,userId,userId,userId));
    List<Object> empModifiedUserIdListCPA = new ArrayList<>();
    
    List<Object> empLatitudeList = new ArrayList<Object>();
    List<Object> empLatitudeListCPA = new ArrayList<>();
    List<Object> empLongitudeList = new ArrayList<Object>();
    List<Object> empLongitudeListCPA = new ArrayList<>();
    
    /**
     * The third record has no user for the by-username field and the fourth none for the by-email
     * field, so those positions are expected as null.
     */
    List<Object> empUserFieldByUserNameDisplayValueList = new ArrayList<Object>(Arrays.asList(userName,userName,null,userName,userName));
    List<Object> empUserFieldByUserNameDisplayValueListCPA = new ArrayList<>();
    List<Object> empUserFieldByEmailIdDisplayValueList = new ArrayList<Object>(Arrays.asList(emailId,emailId,emailId,null,emailId));
    List<Object> empUserFieldByEmailIdDisplayValueListCPA = new ArrayList<>();
    /**
     * Raw value of the by-username user field is the same long for every record that has a user,
     * and null for the third.
     */
    List<Object> empUserFieldByUserNameList = new ArrayList<Object>(Arrays.asList(45531000000009001l,45531000000009001l,null,45531000000009001l,45531000000009001l));
    List<Object> empUserFieldByUserNameListCPA = new ArrayList<>();
    
    /**
     * Display strings in HH:mm:ss form, one per record, matching the hour, minute and second
     * triples used in getTimeList.
     */
    List<Object> empShiftTimeDisplayValueList = new ArrayList<Object>(Arrays.asList("00:00:00","06:30:40","12:30:30","18:45:55","23:59:59"));
    List<Object> empShiftTimeDisplayValueListCPA = new ArrayList<>();
    
    /**
     * Left empty until empTimeFieldTest calls getTimeList, so other tests never see Time objects
     * in it.
     */
    List<Object> empShiftTimeList = new ArrayList<Object>();
    List<Object> empShiftTimeListCPA = new ArrayList<>();
	
	/**
	 * Builds the expected raw time values with Time.from(hour, minute, second), in record order;
	 * for example {6,30,40} yields the value whose display string is "06:30:40". Each call appends
	 * again, so it is called once per test.
	 */
	private void getTimeList() {
		int time[][] = {{0,0,0},{6,30,40},{12,30,30},{18,45,55},{23,59,59}};
		for(int index=0;index<time.length;index++) {
			empShiftTimeList.add(Time.from(time[index][0],time[index][1],time[index][2]));
		}
	}

    /**
     * Returns the result of List.equals: true only when both lists have the same size and equal
     * elements in the same order.
     */
    public boolean compare(List<Object> listOne, List<Object> listTwo) {
        if (listOne.equals(listTwo)) {
            return true;
        }
        return false;
    }
    
    /**
     * Runs before each test method, so the query is repeated for every test; JUnit 4 uses a new
     * instance per test method, so the CPA lists start empty each time.
     */
    @Before
    public void initialization() throws Exception{
        readfromCPA();
    }
    
    public void readfromCPA() throws InstantiationException, IllegalAccessException, Exception {
    	// This pattern turns each returned date into the same string form as empDOBList, e.g. a
    	// date of 15 Aug 2001 becomes "2001-08-15".
    	String pattern ="yyyy-MM-dd";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		// Only the IDs listed here are requested as select fields; the values read below use these
		// IDs.
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empFirstNameId,empLastNameId,empPrefixId,empSuffixId,empAddressLine1Id,empAddressLine2Id,empCityId,empStateId,empPostalCodeId,empCountryId,empNickNameId,empSalaryId,empDOBId,empGrossIncomeId,empAddedUserId,empModifiedUserId,empUsersByUserNameId,empUsersByEmailIdId,empShiftTimeId});
		recordQuery.addSelectField(formFieldSet);
		// Sort order and range together decide which five records come back and in what order; all
		// expected lists assume that order.
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(startIndex, noOfRecords);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		// Records arrive wrapped in Optional; empty ones are skipped, which would leave every
		// collected list shorter than its expected list and fail each test on size.
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		while(iter.hasNext()) {
			Optional<Record> optRecord = iter.next();
			if(optRecord.isPresent()) {
				Record record = optRecord.get();
				// Each present record appends exactly one entry to every collected list, which
				// keeps index positions aligned across all of them.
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
                // The nickname's formatted value is expected to equal its raw value, so both lists
                // are checked against empNickNameList.
                empNickNameListFormattedValueCPA.add(record.getFormattedValue(empNickNameId));
                empSalaryListCPA.add(record.getValue(empSalaryId));
                empGrossIncomeListCPA.add(record.getValue(empGrossIncomeId));
                empGrossIncomeListFormattedValueCPA.add(record.getFormattedValue(empGrossIncomeId));
                empNameListCPA.add(record.getValue(empNameFieldId));
                empAddressListCPA.add(record.getValue(empAddressFieldId));
                // User fields are read two ways: getDisplayValue is compared with userName or
                // emailId, getValue with userId or the raw user value.
                empAddedUserDisplayValueListCPA.add(record.getDisplayValue(empAddedUserId));
                empModifiedUserDisplayValueListCPA.add(record.getDisplayValue(empModifiedUserId));
                empAddedUserIdListCPA.add(record.getValue(empAddedUserId));
                empModifiedUserIdListCPA.add(record.getValue(empModifiedUserId));
                empUserFieldByUserNameDisplayValueListCPA.add(record.getDisplayValue(empUsersByUserNameId));
                empUserFieldByEmailIdDisplayValueListCPA.add(record.getDisplayValue(empUsersByEmailIdId));
                empUserFieldByUserNameListCPA.add(record.getValue(empUsersByUserNameId));
                empShiftTimeDisplayValueListCPA.add(record.getDisplayValue(empShiftTimeId));
				empShiftTimeListCPA.add(record.getValue(empShiftTimeId));
				// Formatted only when present, because SimpleDateFormat.format throws
				// IllegalArgumentException for null; a missing date is stored as null to keep
				// positions aligned.
				Object dob = record.getValue(empDOBId);
				if(dob!=null) {
                    empDOBListCPA.add(simpleDateFormat.format(dob));
                }else{
                    empDOBListCPA.add(null);
                }
                // Appended for every record, including the fifth whose date is missing, so its
                // formatted value is compared with the null in empDOBFormatedList.
                empDOBListFormattedValueCPA.add(record.getFormattedValue(empDOBId));
			}
		}
    }
    
    @Test
    public void empNickNameBasicFieldTest() throws Exception {
        Assert.assertEquals("empNickName mismatch....", empNickNameList, empNickNameListCPA);
    }

    @Test
    public void empNickNameBasicFieldFormattedValueTest() throws Exception {
        Assert.assertEquals("empNickName mismatch[Formatted Value]....", empNickNameList, empNickNameListFormattedValueCPA);
    }
    
    @Test
    public void empSalaryBasicFieldTest() throws Exception {
        Assert.assertEquals("empSalary mismatch", empSalaryList, empSalaryListCPA);
    }

    @Test
    public void empGrossIncomeFormattedValueTest() throws Exception {
        // Compares Strings, unlike empFormulaFieldTest, which compares the raw Longs of the same
        // field.
        Assert.assertEquals("empGrossIncome mismatch [formatted value]: ", empGrossIncomeFormatedList, empGrossIncomeListFormattedValueCPA);
    }

    @Test
    public void empDOBBasicFieldTest() throws Exception {
        Assert.assertEquals("empDOB mismatch.....",empDOBList,empDOBListCPA);
    }

    @Test
    public void empDOBBasicFieldFormattedValueTest() throws Exception {
        Assert.assertEquals("empDOB mismatch [formatted values].....",empDOBFormatedList,empDOBListFormattedValueCPA);
    }
    
    @Test
    public void empAddressCompositeComponentsTest() throws Exception {
        Assert.assertEquals("empAddressLine1 mismatch....", empAddressLine1List, empAddressLine1ListCPA);
        Assert.assertEquals("empAddressLine2 mismatch....", empAddressLine2List, empAddressLine2ListCPA);
        Assert.assertEquals("empCity mismatch....", empCityList, empCityListCPA);
        Assert.assertEquals("empState mismatch....", empStateList, empStateListCPA);
        Assert.assertEquals("empPostalcode mismatch....", empPostalCodeList, empPostalCodeListCPA);
        Assert.assertEquals("empCountryList mismatch....", empCountryList, empCountryListCPA);
    }
    
    @Test
    public void empNameCompositeComponentsTest() throws Exception {
        Assert.assertEquals("empfirstname mismatch....", empFirstNameList, empFirstNameListCPA);
        Assert.assertEquals("emplastname mismatch....", empLastNameList, empLastNameListCPA);
        Assert.assertEquals("empPrefix mismatch.....", empPrefixList, empPrefixListCPA);
        Assert.assertEquals("empSuffix mismatch....", empSuffixList, empSuffixListCPA);
    }

    @Test
    public void empFormulaFieldTest() throws Exception {
        // Has no failure message; a mismatch reports only the two lists.
        Assert.assertEquals(empGrossIncomeList, empGrossIncomeListCPA);
    }

    @Test
    public void empAddressFieldTest() throws Exception{
        Assert.assertEquals("emp.AddressField mismatch :",empAddressList, empAddressListCPA);
    }
    
    @Test
    public void empNameFieldTest() throws Exception {
        Assert.assertEquals("emp.NameField mismatch : ", empNameList, empNameListCPA);
    }
    
    @Test
    public void empAddedUserDisplayValueTest() throws Exception {
        Assert.assertEquals("emp.AddedUser DisplayValue mismatch : ", empAddedUserDisplayValueList,empAddedUserDisplayValueListCPA);        
    }
    
    @Test
    public void empModifiedUserDisplayValueTest() throws Exception {
        Assert.assertEquals("emp.ModifiedUser DisplayValue mismatch : ", empModifiedUserDisplayValueList,empModifiedUserDisplayValueListCPA);        
    }
    
    @Test
    public void empAddedUserIdTest() throws Exception {
        Assert.assertEquals("emp.AddedUserId Value mismatch : ", empAddedUserIdList,empAddedUserIdListCPA);        
    }

    @Test
    public void empModifiedUserIdTest() throws Exception {
        Assert.assertEquals("emp.ModifiedUserId Value mismatch : ", empModifiedUserIdList,empModifiedUserIdListCPA);        
    }
    
    @Test
    public void empUserFieldByUserNameTest() throws Exception {
        Assert.assertEquals("emp.userField [by username] Value mismatch : ",empUserFieldByUserNameList,empUserFieldByUserNameListCPA);
    }
    
    @Test
    public void empUserFieldByUserNameDisplayValueTest() throws Exception {
        Assert.assertEquals("emp.userfield [by GET VALUE] Value mismatch : ",empUserFieldByUserNameDisplayValueList, empUserFieldByUserNameDisplayValueListCPA);
    }
    
    @Test
    public void empUserFieldByEmailIdDisplayValueTest() throws Exception {
        Assert.assertEquals("emp.userfield [by emailId] Value mismatch : ",empUserFieldByEmailIdDisplayValueList, empUserFieldByEmailIdDisplayValueListCPA);        
    }
    
    @Test
    public void empTimeFieldDisplayValueTest(){
        // Compared against display strings, so a change in the time display format fails this test
        // even if the stored times are right.
        Assert.assertEquals("emp.ShiftTimeField [by DISPLAY VALUE] Value mismatch : ",empShiftTimeDisplayValueList, empShiftTimeDisplayValueListCPA);        
    }
    
    @Test
    public void empTimeFieldTest(){
			// Fills the expected Time list just before comparing; equality then depends on how
			// Time implements equals.
			getTimeList();
        Assert.assertEquals("emp.ShiftTimeField [by GET VALUE] Value mismatch : ",empShiftTimeList, empShiftTimeListCPA);        
    }
}
