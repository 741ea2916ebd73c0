/*
 * JUnit 4 tests that insert records into the customer, account and employee forms of a test app,
 * change them, persist the change and read the stored values back. Each test builds Record
 * objects, fills them with fillDefaultValues, adds them to a RecordSet and calls persistRecordSet.
 * It then changes fields on the same or re-fetched Record objects, registers them with
 * updateRecord, persists again and queries with RecordQuery. Expected values come from the
 * in-memory records through compare, from hand-worked numbers, or from
 * WriteTestUtil.getZiaCalculatedValue for calculated employee fields. The static
 * WriteTestFormHelper is set once per class, and form data is cleared before and after every test,
 * so each test reads back only the records it wrote.
 */
package com.zoho.creator.cpaunittest.write.update;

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
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Form ids, field ids, customerForm, accountForm, clearAllFormData, concatenate and compare are
 * used here without being declared in this class, so they come from WriteMeta. The employee form's
 * ids are looked up separately in the fields below.
 */
public class UpdateBFTest extends WriteMeta{

	
	/**
	 * Each employee-form id is read from the CPAWriteApp.EmployeeForm singleton when a test
	 * instance is built. JUnit 4 builds a new instance for every test method, so these lookups run
	 * once per test. empForm is the form object itself, passed where fillDefaultValues and
	 * getDefaultFormComponentIds need a ZCForm rather than an id.
	 */
	private ZCForm empForm = (ZCForm) CPAImplUtil.MMB.getForm(CPAWriteApp.EmployeeForm.getInstance().form.getId());
	private Long empFormId = CPAWriteApp.EmployeeForm.getInstance().form.getId();
	private Long empNoFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeNo.getId();
	private Long empDescZiaIPFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeDescZiaIP.getId();
	private Long empImageZiaIPFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeImageZiaIP.getId();
	/**
	 * The plain and encrypted check-in and check-out time fields are the four fields the time
	 * tests set to null and then back to a value.
	 */
	private Long empCheckInTimeFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeCheckInTimeField.getId();
	private Long empCheckOutTimeFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeCheckoutTimeField.getId();
	private Long empCheckInTimeEncFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeCheckInTimeEncryptedField.getId();
	private Long empCheckOutTimeEncFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeCheckoutTimeEncryptedField.getId();
	/**
	 * The salary and tax fields are inputs the tests set on employee records. The two prediction
	 * fields below are outputs that are read back and compared with
	 * WriteTestUtil.getZiaCalculatedValue.
	 */
	private Long empSalaryZiaIPFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeSalaryZiaIP.getId();
	private Long empTaxZiaIpFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeTaxZiaIP.getId();
	private Long empTaxZiaPredictionFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeTaxZiaPrediction.getId();
	private Long empSavingsZiaPredictionFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeSavingsZiaPrediction.getId();
	
	/**
	 * These derived fields depend on the image or description input fields. Each test sets
	 * empImageZiaIPFieldId or empDescZiaIPFieldId and reads one of them back.
	 */
	private Long empImageZiaOCRFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeZiaImageOCR.getId();
	private Long empImageZiaObjectDetectionFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeImageZiaObjectDetection.getId();
	private Long empDescZiaKeywordExtractionFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeDescZiaKeywordExtraction.getId();
	private Long empDescZiaSentimentAnalysisFieldId = CPAWriteApp.EmployeeForm.getInstance().employeeDescZiaSentiAnalysis.getId();
	/**
	 * Test images are read from a cpaunittest folder under the configured root directory. The two
	 * file names are also the names the images are stored under, and they end the img src built in
	 * the image tests.
	 */
	private String testResourcePath = PropertiesUtil.getRootDir()+File.separator+"cpaunittest";
	private String cpaTestImage = "cpa_test_img.png";
	private String frameworkTestImage = "framework_test_img.png";
	
	private static WriteTestFormHelper writeHelper;
	
	
	/**
	 * The field initializers above run as part of this constructor. If an id lookup throws, the
	 * test fails before any test method starts.
	 */
	public UpdateBFTest() throws Exception
	{
	}
	
	@BeforeClass
	public static void init()
	{
		// This runs once before any test in the class. Every test reads writeHelper, so it has to
		// be set before the first test method.
		UpdateBFTest.writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	@Before
	public void clearDataBeforeTest() throws Exception
	{
		// clearAllFormData runs first. The delete that follows targets the employee form with a
		// FieldCriteria that compares employeeNoId with null under EQUAL.
		clearAllFormData();
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(this.empFormId, new FieldCriteria(FormField.getInstance(employeeNoId), null, BasicFieldOperator.EQUAL));
	}
	
	@After
	public void clearDataAfterTest() throws Exception
	{
		// This clears again after each test, including failed ones, because JUnit runs @After
		// methods even when the test throws.
		clearAllFormData();
	}
	
	@Test
	public void updateNumberAndSingleLineTest() throws Exception
	{
		// list keeps the created records in insertion order. The same Record objects are later
		// changed and registered as updates, and they also serve as the expected values.
		List<Record> list = new ArrayList<>();
		
		RecordSet wrs0 = RecordSet.getInstance(this.customerFormId);
		
		//creating records
		for(int i=1;i<=5;i++)
		{
			// The loop runs five times, giving customer ids 1 to 5 and nationality strings "1" to
			// "5".
			Record cusRecord = Record.getInstance(this.customerFormId);
			cusRecord.set(customerIdId, new Long(i));
			cusRecord.set(customerNationalityId, Integer.valueOf(i).toString());
			
			writeHelper.fillDefaultValues(cusRecord, this.customerForm);
			
			wrs0.addRecord(cusRecord);
			list.add(cusRecord);
		}
		
		//case - null, null
		Record nullRecord = Record.getInstance(this.customerFormId);
		this.writeHelper.fillDefaultValues(nullRecord, this.customerForm);
		wrs0.addRecord(nullRecord);
		// Persisting before nullRecord is added to list makes no difference, because list holds
		// the same object reference either way.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		list.add(nullRecord);
		
		List<Record> updatedRecords = new ArrayList<>();	
		
		RecordSet wrs1 = RecordSet.getInstance(this.customerFormId);
		
		Iterator<Record> iter = list.iterator();
		
		// Update values start at 78 and go up by one per record. The six records get 78 through 83
		// before the last one is reset below.
		int i = 78;
		Record record = null;
		
		//updating records
		while(iter.hasNext())
		{
			 record = iter.next();
							
			record.set(customerIdId, new Long(i));
			record.set(customerNationalityId, Integer.valueOf(i).toString());
			i++;
			updatedRecords.add(record);
			
			// Each changed record is registered as an update on the new RecordSet wrs1, not added,
			// so persisting wrs1 writes changes to rows that already exist.
			wrs1.updateRecord(record);
		}
		
		// After the loop, record is the sixth element, nullRecord. Its 83 values are overwritten
		// with null before persisting, which gives the null-to-null case. updatedRecords holds the
		// same object, so the expected list sees the nulls too.
		record.set(customerIdId, null);
		record.set(customerNationalityId, null);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
				
		//getting the records
		RecordQuery rq2 = RecordQuery.getInstance(this.customerFormId);
		// Every read in this class sets setDBSortOrder(true). Its results are then paired or
		// indexed by position against the records in the order they were added.
		rq2.setDBSortOrder(true);
		// The query selects only the default components plus the two updated fields, joined by
		// concatenate.
		rq2.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(this.customerForm), customerIdId, customerNationalityId)));	
		
		RecordSet updatedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
						
		//comparing records
		Iterator<Optional<Record>> iterator = updatedRS.getRecords();
		List<Record> persistedRecords = new ArrayList<>();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			// Empty Optionals are skipped, so persistedRecords can be shorter than updatedRecords
			// if any come back.
			if(optionalRecord.isPresent())
			{
				record = optionalRecord.get();

				
				persistedRecords.add(record);
			}
		}

		// compare receives the expected and persisted lists in matching order, the form and a mode
		// number. This test passes mode 1.
		Assert.assertTrue(compare(updatedRecords, persistedRecords, customerForm, 1));		
	}
	
	@Test
	public void updateCompositeFieldTest() throws Exception
	{
		// The three records cover three starting states for the composite name and address parts.
		// rec1 has a first name and a city, rec2 has both set explicitly to null, and rec3 has
		// neither set.
		Record rec1 = Record.getInstance(this.customerFormId);
		writeHelper.fillDefaultValues(rec1, this.customerForm);
		rec1.set(customerFirstNameId, "alex");
		rec1.set(customerCityId, "Chennai");
		
		
		Record rec2 = Record.getInstance(this.customerFormId);
		writeHelper.fillDefaultValues(rec2, this.customerForm);
		rec2.set(customerFirstNameId, null);
		rec2.set(customerCityId, null);
		
		Record rec3 = Record.getInstance(this.customerFormId);
		writeHelper.fillDefaultValues(rec3, this.customerForm);
		
		RecordSet wrs0 = RecordSet.getInstance(this.customerFormId);
		wrs0.addRecord(rec1);
		wrs0.addRecord(rec2);
		wrs0.addRecord(rec3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordSet wrs1 = RecordSet.getInstance(this.customerFormId);
		// upRec1 to upRec3 are the same objects as rec1 to rec3, not copies. The changes below are
		// therefore made on the records that were just persisted.
		Record upRec1 = rec1;
		Record upRec2 = rec2;
		Record upRec3 = rec3;
		
	    
	    // rec1 moves from a filled first name to null while every other name and address part is
	    // filled in. rec2 moves from nulls to values, and rec3 moves from unset to values.
	    upRec1.set(customerFirstNameId, null);
		upRec1.set(customerLastNameId, "Sethupathi" );
		upRec1.set(customerPrefixId, "Mr" );
		upRec1.set(customerAddressFirstLineId, "11 - Goodown Street" );
		upRec1.set(customerAddressSecondLineId, "Near Cinema City");
		upRec1.set(customerCityId ,"chennai");
		upRec1.set(customerStateId ,"TamilNadu");
		upRec1.set(customerCountryId ,"India");
		upRec1.set(customerPostalCodeId ,"600006");
		upRec1.set(customerLatitudeId ,"61111111");
		upRec1.set(customerLongitudeId ,"61111111");
		
		upRec2.set(customerFirstNameId, "Alex");
		upRec2.set(customerPrefixId, "Mr" );
		upRec2.set(customerCityId, "Madurai" );
		// Latitude and longitude are set to empty strings on the second and third records. The
		// first record gets numeric-looking strings instead.
		upRec2.set(customerLatitudeId, "" );
		upRec2.set(customerLongitudeId, "");
		
		upRec3.set(customerFirstNameId, "Kumari" );
		upRec3.set(customerPrefixId, "Mrs" );
		upRec3.set(customerCityId, "Trichy" );
		upRec3.set(customerLatitudeId, "" );
		upRec3.set(customerLongitudeId, "");
		
		wrs1.updateRecord(upRec1);
		wrs1.updateRecord(upRec2);
		wrs1.updateRecord(upRec3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		List<Record> updatedRecords = new ArrayList<>();
		updatedRecords.add(upRec1);
		updatedRecords.add(upRec2);
		updatedRecords.add(upRec3);
		
		List<Record> persistedRecords = new ArrayList<>();
		RecordQuery rq2 = RecordQuery.getInstance(this.customerFormId);
		rq2.setDBSortOrder(true);
		// The query selects all eleven name and address parts plus the customer id, so compare can
		// check every part that was changed.
		rq2.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(this.customerForm),customerIdId,customerFirstNameId,customerLastNameId,customerPrefixId,customerAddressFirstLineId,customerAddressSecondLineId,customerCityId,customerStateId,customerCountryId,customerPostalCodeId,customerLatitudeId,customerLongitudeId)));	
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
		Iterator<Optional<Record>> iterator = wrs2.getRecords();
		
		// Exactly three records are taken by position. iterator.next throws NoSuchElementException
		// if fewer come back, and Optional.get throws if one is empty.
		persistedRecords.add(iterator.next().get());
		persistedRecords.add(iterator.next().get());
		persistedRecords.add(iterator.next().get());
			
		// Mode 2 is also used by updateDateFields.
		Assert.assertTrue(compare(updatedRecords, persistedRecords, this.customerForm, 2));
	}
	
	/**
	 * The expected maturity amounts equal balance times interest rate, held as Double.
	 * 1000.3 × 3.3 = 3300.99, 89.3 × 0.9 = 80.37, 4000 × 0.8 = 3200, and a null balance gives
	 * null.
	 */
	@Test
	public void updateFormulaFieldTest() throws Exception
	{
		//creating the customer records
		Record cusrec1 = Record.getInstance(this.customerFormId);
		// Each of the four customers owns one account subform record, attached through
		// customerAccountSubFormId.
		cusrec1.set(customerIdId, 1L);
		writeHelper.fillDefaultValues(cusrec1, this.customerForm);
		
		Record accrec1 = Record.getInstance(this.accountFormId);
		cusrec1.set(customerAccountSubFormId, accrec1);
		
		writeHelper.fillDefaultValues(accrec1, this.accountForm);
		// The starting account values are 123.3 at rate 3.3, 89.3 with the default rate, 90.3 at
		// 2.3, and defaults only for the fourth account.
		accrec1.set(accountBalanceId, new Double("123.3"));
		accrec1.set(accountInterestRateId, new Double("3.3"));
		
		Record cusrec2 = Record.getInstance(this.customerFormId);
		cusrec2.set(customerIdId, 2L);
		writeHelper.fillDefaultValues(cusrec2, this.customerForm);
		
		Record accrec2 = Record.getInstance(this.accountFormId);
		writeHelper.fillDefaultValues(accrec2, this.accountForm);
		cusrec2.set(customerAccountSubFormId, accrec2);
		
		// Only the balance is set here, so account 2 keeps the interest rate from
		// fillDefaultValues until the update sets 0.9.
		accrec2.set(accountBalanceId, new Double("89.3"));
		
		Record cusrec3 = Record.getInstance(this.customerFormId);
		cusrec3.set(customerIdId, 3L);
		writeHelper.fillDefaultValues(cusrec3, this.customerForm);
		
		Record accrec3 = Record.getInstance(this.accountFormId);
		cusrec3.set(customerAccountSubFormId, accrec3);
		
		writeHelper.fillDefaultValues(accrec3, this.accountForm);
		accrec3.set(accountBalanceId, new Double("90.3"));
		accrec3.set(accountInterestRateId, new Double("2.3"));
		
		Record cusrec4 = Record.getInstance(this.customerFormId);
		cusrec4.set(customerIdId, 4L);
		writeHelper.fillDefaultValues(cusrec4, this.customerForm);
		
		Record accrec4 = Record.getInstance(this.accountFormId);
		writeHelper.fillDefaultValues(accrec4, this.accountForm);
		cusrec4.set(customerAccountSubFormId, accrec4);
		
		RecordSet cusRecordSet = RecordSet.getInstance(this.customerFormId);
		cusRecordSet.addRecord(cusrec1);
		cusRecordSet.addRecord(cusrec2);
		cusRecordSet.addRecord(cusrec3);
		cusRecordSet.addRecord(cusrec4);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);

		//updating the customer records
		RecordSet wrs = RecordSet.getInstance(this.customerFormId);

		Record upRec1 = cusrec1;
		Record upRec2 = cusrec2;
		Record upRec3 = cusrec3;
		Record upRec4 = cusrec4;

		// getRelatedRecord returns the account held on the customer, and that account is changed
		// in place. Accounts 1 and 2 change only one input each, so the formula has to combine a
		// new value with a stored one.
		Record acc1 = upRec1.getRelatedRecord(customerAccountSubFormId);
		acc1.set(accountBalanceId , new Double("1000.3"));

		Record acc2 = upRec2.getRelatedRecord(customerAccountSubFormId);
		acc2.set(accountInterestRateId , new Double("0.9"));

		Record acc3 = upRec3.getRelatedRecord(customerAccountSubFormId);
		// A null balance on account 3 is the case where the maturity amount is expected to become
		// null.
		acc3.set(accountBalanceId , null);

		Record acc4 = upRec4.getRelatedRecord(customerAccountSubFormId);
		acc4.set(accountBalanceId , new Double("4000"));
		acc4.set(accountInterestRateId , new Double("0.8"));

		// The account records themselves are registered as updates, not the customers, even though
		// the RecordSet was created for the customer form.
		wrs.updateRecord(acc1);	
		wrs.updateRecord(acc2);	
		wrs.updateRecord(acc3);	
		wrs.updateRecord(acc4);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

		List<Record> updatedRecords = new ArrayList<>();
		updatedRecords.add(upRec1);
		updatedRecords.add(upRec2);
		updatedRecords.add(upRec3);
		updatedRecords.add(upRec4);
		//getting the customer form records
		List<Record> persistedRecords = new ArrayList<>();
		RecordQuery rqQuery = RecordQuery.getInstance(this.customerFormId);
		rqQuery.setDBSortOrder(true);
		rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(this.customerForm), customerIdId)));	
		// The second select adds account fields through a RelationshipPath from
		// customerAccountSubFormId. Each customer comes back with its account's number, balance,
		// rate and maturity amount.
		rqQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}), concatenate(writeHelper.getDefaultFormComponentIds(this.accountForm), accAutoNumberId, accountBalanceId , accountInterestRateId ,accountMaturityAmountId)));
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);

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
		
		// These assertions read the maturity amount from acc1 to acc4 in memory, not from
		// persistedRecords. They pass only if persisting sets the formula result on the records it
		// was given. assertEquals on Double objects uses Double.equals, which is an exact match
		// with no tolerance.
		Assert.assertEquals("formula for account1 +:+"+acc1.getValue(accountMaturityAmountId).getClass(), acc1.getValue(accountMaturityAmountId), Double.valueOf("3300.9900"));
		Assert.assertEquals("formula for account2 :", acc2.getValue(accountMaturityAmountId), Double.valueOf("80.3700"));
		Assert.assertEquals("formula for account3 :", acc3.getValue(accountMaturityAmountId), null);
		Assert.assertEquals("formula for account4 :", acc4.getValue(accountMaturityAmountId),Double.valueOf("3200.0000"));
		// compare with mode 3 then checks the read-back customers and accounts against the updated
		// in-memory ones.
		Assert.assertTrue("seems like formula fields not UPDATED: ",compare(updatedRecords, persistedRecords, customerForm,3));
	}

	@Test
	public void updateZiaPredictionFieldTest() throws Exception
	{
		// These are the update salaries. The expected outputs are computed from these same values,
		// not from the 500000 and 1000000 set at insert.
		Double salary1 = 150000d;
		Double salary2 = 250000d;
		
		//creating the employee records
		Record empRec1 = Record.getInstance(empFormId);
		empRec1.set(empNoFieldId, 1L);
		empRec1.set(empSalaryZiaIPFieldId, 500000d);
		writeHelper.fillDefaultValues(empRec1, this.empForm);
		
		Record empRec2 = Record.getInstance(empFormId);
		// Both employees use employee number 1, so they are told apart only by read order.
		empRec2.set(empNoFieldId, 1L);
		empRec2.set(empSalaryZiaIPFieldId, 1000000d);
		writeHelper.fillDefaultValues(empRec2, this.empForm);
		
		RecordSet cusRecordSet = RecordSet.getInstance(this.empFormId);
		cusRecordSet.addRecord(empRec1);
		cusRecordSet.addRecord(empRec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);
		
		//updating the employee records
		RecordSet wrs = RecordSet.getInstance(this.empFormId);
		// The inserted Record objects are changed in place and registered as updates, without
		// being read back first.
		empRec1.set(empSalaryZiaIPFieldId, salary1);
		empRec2.set(empSalaryZiaIPFieldId, salary2);
		wrs.updateRecord(empRec1);	
		wrs.updateRecord(empRec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		
		//getting the employee form records
		RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
		rqQuery.setDBSortOrder(true);
		// Beyond the defaults, the query selects only the employee number and the tax prediction
		// output. The salary input is not read back.
		rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), empNoFieldId, empTaxZiaPredictionFieldId)));
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
		
		Iterator<Optional<Record>> iterator = persistedSet.getRecords();
		// The first record read is taken as employee 1 and the second as employee 2, matching
		// insertion order.
		Record persistedRec1 = iterator.next().get();
		Record persistedRec2 = iterator.next().get();
		

		//getting the  zia calculated value for the given inputs
		Map<String, Object> inputs = new HashMap<>();
		inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeSalaryZiaIP.getLinkName(), salary1);
		Object output1 = WriteTestUtil.getZiaCalculatedValue(empTaxZiaPredictionFieldId, inputs);
		
		// The map is cleared and refilled so the second call sees only the second salary.
		inputs.clear();
		inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeSalaryZiaIP.getLinkName(), salary2);
		Object output2 = WriteTestUtil.getZiaCalculatedValue(empTaxZiaPredictionFieldId, inputs);
		
		// assertEquals compares with equals, so the stored value must be equal to the helper's
		// result under that object's equals, not merely print the same.
		Assert.assertEquals("zia for emp1",output1,persistedRec1.getValue(empTaxZiaPredictionFieldId));
		Assert.assertEquals("zia for emp2",output2,persistedRec2.getValue(empTaxZiaPredictionFieldId));
		
	}
	
	@Test
	public void updateZiaKeywordExtractionFieldTest() throws Exception
	{
		String desc1 = "This is about employee. Employee has experience as application tester";
		// The second update uses an empty description, so the empty-input case goes through the
		// same compute-and-compare path as a normal sentence.
		String desc2 = "";
		
		//creating the employee records
		Record empRec1 = Record.getInstance(empFormId);
		empRec1.set(empNoFieldId, 1L);
		// The insert descriptions differ from the update descriptions, so the update changes the
		// input of each record.
		empRec1.set(empDescZiaIPFieldId, "This is about employee. Employee has experience as content writer");
		writeHelper.fillDefaultValues(empRec1, this.empForm);
		
		Record empRec2 = Record.getInstance(empFormId);
		empRec2.set(empNoFieldId, 1L);
		empRec2.set(empDescZiaIPFieldId, "This is about employee. Employee has experience as front end developer");
		writeHelper.fillDefaultValues(empRec2, this.empForm);
		
		RecordSet cusRecordSet = RecordSet.getInstance(this.empFormId);
		cusRecordSet.addRecord(empRec1);
		cusRecordSet.addRecord(empRec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);
		
		//updating the employee records
		RecordSet wrs = RecordSet.getInstance(this.empFormId);
		empRec1.set(empDescZiaIPFieldId, desc1);
		empRec2.set(empDescZiaIPFieldId, desc2);
		wrs.updateRecord(empRec1);	
		wrs.updateRecord(empRec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		
		//getting the employee form records
		RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
		rqQuery.setDBSortOrder(true);
		rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), empNoFieldId, empDescZiaKeywordExtractionFieldId)));
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
		
		Iterator<Optional<Record>> iterator = persistedSet.getRecords();
		Record persistedRec1 = iterator.next().get();
		Record persistedRec2 = iterator.next().get();
		
		//getting the  zia calculated value for the given inputs
		Map<String, Object> inputs = new HashMap<>();
		inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeDescZiaIP.getLinkName(), desc1);
		Object output1 = WriteTestUtil.getZiaCalculatedValue(empDescZiaKeywordExtractionFieldId, inputs);
		
		inputs.clear();
		inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeDescZiaIP.getLinkName(), desc2);
		Object output2 = WriteTestUtil.getZiaCalculatedValue(empDescZiaKeywordExtractionFieldId, inputs);
		
		
		// Unlike the sentiment and OCR tests, no empty result is turned into null here. The
		// helper's value is compared as returned, including for the empty input.
		Assert.assertEquals("zia for emp1",output1,persistedRec1.getValue(empDescZiaKeywordExtractionFieldId));
		Assert.assertEquals("zia for emp2",output2,persistedRec2.getValue(empDescZiaKeywordExtractionFieldId));
		
	}
	
	@Test
	public void updateZiaSentimentAnalysisFieldTest() throws Exception
	{
		String desc1 = "This is about employee. Employee has experience as application tester";
		// Both update descriptions are non-empty and differ from the ones the records were
		// inserted with.
		String desc2 = "This is about employee. Employee has experience as digital marketer";

		//creating the employee records
		Record empRec1 = Record.getInstance(empFormId);
		empRec1.set(empNoFieldId, 1L);
		empRec1.set(empDescZiaIPFieldId, "This is about employee. Employee has experience as content writer");
		writeHelper.fillDefaultValues(empRec1, this.empForm);
		
		Record empRec2 = Record.getInstance(empFormId);
		empRec2.set(empNoFieldId, 1L);
		empRec2.set(empDescZiaIPFieldId, "This is about employee. Employee has experience as front end developer");
		writeHelper.fillDefaultValues(empRec2, this.empForm);
		
		RecordSet cusRecordSet = RecordSet.getInstance(this.empFormId);
		cusRecordSet.addRecord(empRec1);
		cusRecordSet.addRecord(empRec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);
		
		//updating the employee records
		RecordSet wrs = RecordSet.getInstance(this.empFormId);
		empRec1.set(empDescZiaIPFieldId, desc1);
		empRec2.set(empDescZiaIPFieldId, desc2);
		wrs.updateRecord(empRec1);	
		wrs.updateRecord(empRec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		
		//getting the employee form records
		RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
		rqQuery.setDBSortOrder(true);
		rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), empNoFieldId, empDescZiaSentimentAnalysisFieldId)));	
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
		
		Iterator<Optional<Record>> iterator = persistedSet.getRecords();
		Record persistedRec1 = iterator.next().get();
		Record persistedRec2 = iterator.next().get();
		
		//getting the  zia calculated value for the given inputs
		Map<String, Object> inputs = new HashMap<>();
		inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeDescZiaIP.getLinkName(), desc1);
		Object output1 = WriteTestUtil.getZiaCalculatedValue(empDescZiaSentimentAnalysisFieldId, inputs);
		// An empty-string result from the helper is compared as null, because the stored field is
		// expected to read back null for that result.
		if(output1.equals(""))
		{
			output1 = null;
		}
		inputs.clear();
		inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeDescZiaIP.getLinkName(), desc2);
		// The second expected value goes through the same empty-to-null mapping before its
		// comparison.
		Object output2 = WriteTestUtil.getZiaCalculatedValue(empDescZiaSentimentAnalysisFieldId, inputs);
		if(output2.equals(""))
		{
			output2 = null;
		}
		
		Assert.assertEquals("zia for emp1",output1,persistedRec1.getValue(empDescZiaSentimentAnalysisFieldId));
		Assert.assertEquals("zia for emp2",output2,persistedRec2.getValue(empDescZiaSentimentAnalysisFieldId));
		
	}
	
	@Test
	public void updateZiaOCRFieldTest() throws Exception
	{
		FileInputStream fileInputStream = null;
		BufferedInputStream inputStream = null;
		try
		{
			
			//writing the test image to ZFS
			fileInputStream = new FileInputStream(this.testResourcePath+File.separator+this.cpaTestImage);
			inputStream = new BufferedInputStream(fileInputStream);
			AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream,this.cpaTestImage);
			// The field value is an img tag whose src ends in the stored file name. Only that last
			// part differs between the two values.
			String imgFieldValue1 = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/"+this.cpaTestImage+"\" border = \"0\"></img>";
			// The first buffered stream is closed before both variables are reassigned, because
			// the finally block reaches only the last pair. Closing a BufferedInputStream also
			// closes the FileInputStream it wraps.
			inputStream.close();
			
			fileInputStream = new FileInputStream(this.testResourcePath+File.separator+this.frameworkTestImage);
			inputStream = new BufferedInputStream(fileInputStream);
			AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream,this.frameworkTestImage);
			String imgFieldValue2 = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/"+this.frameworkTestImage+"\" border = \"0\"></img>";

			
			//creating employee record
			Record empRec1 = Record.getInstance(empFormId);
			empRec1.set(empNoFieldId, 1L);
			// Employee 1 starts with the first image and employee 2 with the second.
			empRec1.set(empImageZiaIPFieldId, imgFieldValue1);
			writeHelper.fillDefaultValues(empRec1, this.empForm);
			
			Record empRec2 = Record.getInstance(empFormId);
			empRec2.set(empNoFieldId, 1L);
			empRec2.set(empImageZiaIPFieldId, imgFieldValue2);
			writeHelper.fillDefaultValues(empRec2, this.empForm);
			
			RecordSet cusRecordSet = RecordSet.getInstance(this.empFormId);
			cusRecordSet.addRecord(empRec1);
			cusRecordSet.addRecord(empRec2);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);
			
			//updating the employee
			RecordSet wrs = RecordSet.getInstance(this.empFormId);
			// The images are swapped on update. Employee 1's expected output is therefore built
			// from imgFieldValue2 and employee 2's from imgFieldValue1.
			empRec1.set(empImageZiaIPFieldId, imgFieldValue2);
			empRec2.set(empImageZiaIPFieldId, imgFieldValue1);
			wrs.updateRecord(empRec1);	
			wrs.updateRecord(empRec2);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
			
			//getting the employee form records
			RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
			rqQuery.setDBSortOrder(true);
			rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), empNoFieldId, empImageZiaOCRFieldId)));
			
			RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
			
			Iterator<Optional<Record>> iterator = persistedSet.getRecords();
			Record persistedRec1 = iterator.next().get();
			Record persistedRec2 = iterator.next().get();
			
			//getting the  zia calculated value for the given inputs
			Map<String, Object> inputs = new HashMap<>();
			inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeImageZiaIP.getLinkName(), imgFieldValue2);
			Object output1 = WriteTestUtil.getZiaCalculatedValue(empImageZiaOCRFieldId, inputs);
			
			inputs.clear();
			// An empty result is compared as null. Clearing the map before this check does not
			// affect output1, which has already been computed.
			if(output1.equals(""))
			{
				output1 = null;
			}
			inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeImageZiaIP.getLinkName(), imgFieldValue1);
			Object output2 = WriteTestUtil.getZiaCalculatedValue(empImageZiaOCRFieldId, inputs);
			if(output2.equals(""))
			{
				output2 = null;
			}
			
			Assert.assertEquals("zia for emp1",output1,persistedRec1.getValue(empImageZiaOCRFieldId));
			Assert.assertEquals("zia for emp2",output2,persistedRec2.getValue(empImageZiaOCRFieldId));
		}
		finally
		{
			// The second stream pair is closed on every path, including failed assertions. Closing
			// the FileInputStream after its wrapper has already closed it has no effect.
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
			//writing the test image to ZFS
			fileInputStream = new FileInputStream(this.testResourcePath+File.separator+this.cpaTestImage);
			inputStream = new BufferedInputStream(fileInputStream);
			AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream,this.cpaTestImage);
			String imgFieldValue1 = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/"+this.cpaTestImage+"\" border = \"0\"></img>";
			inputStream.close();
			
			fileInputStream = new FileInputStream(this.testResourcePath+File.separator+this.frameworkTestImage);
			inputStream = new BufferedInputStream(fileInputStream);
			AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream,this.frameworkTestImage);
			String imgFieldValue2 = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/"+this.frameworkTestImage+"\" border = \"0\"></img>";
			
			//creating the employee record with an image field
			//first record
			Record empRec1 = Record.getInstance(empFormId);
			empRec1.set(empNoFieldId, 1L);
			empRec1.set(empImageZiaIPFieldId, imgFieldValue1);
			writeHelper.fillDefaultValues(empRec1, this.empForm);
			
			//second record
			Record empRec2 = Record.getInstance(empFormId);
			empRec2.set(empNoFieldId, 1L);
			empRec2.set(empImageZiaIPFieldId, imgFieldValue2);
			writeHelper.fillDefaultValues(empRec2, this.empForm);
			
			RecordSet cusRecordSet = RecordSet.getInstance(this.empFormId);
			cusRecordSet.addRecord(empRec1);
			cusRecordSet.addRecord(empRec2);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);			
			
			//updating employee records
			RecordSet wrs = RecordSet.getInstance(this.empFormId);
			// The images are swapped as in the OCR test, so each expectation is built from the
			// other record's original image.
			empRec1.set(empImageZiaIPFieldId, imgFieldValue2);
			empRec2.set(empImageZiaIPFieldId, imgFieldValue1);
			wrs.updateRecord(empRec1);	
			wrs.updateRecord(empRec2);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);			
			
			//getting the employee form records
			RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
			rqQuery.setDBSortOrder(true);
			rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), empNoFieldId, empImageZiaObjectDetectionFieldId)));
			
			RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
			
			Iterator<Optional<Record>> iterator = persistedSet.getRecords();
			Record persistedRec1 = iterator.next().get();
			Record persistedRec2 = iterator.next().get();
			
			//getting the  zia calculated value for the given inputs
			Map<String, Object> inputs = new HashMap<>();
			inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeImageZiaIP.getLinkName(), imgFieldValue2);
			Object output1 = WriteTestUtil.getZiaCalculatedValue(empImageZiaObjectDetectionFieldId, inputs);
			
			inputs.clear();
			inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeImageZiaIP.getLinkName(), imgFieldValue1);
			Object output2 = WriteTestUtil.getZiaCalculatedValue(empImageZiaObjectDetectionFieldId, inputs);
				
			
			// The helper result is compared as returned, without mapping an empty string to null.
			Assert.assertEquals("zia for emp1",output1,persistedRec1.getValue(empImageZiaObjectDetectionFieldId));
			Assert.assertEquals("zia for emp2",output2,persistedRec2.getValue(empImageZiaObjectDetectionFieldId));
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
	
	@Test
	public void updateZiaFieldUnselectedOperandFieldTest() throws Exception
	{
		// These are the new salaries. The tax input is not part of the update.
		Double salary1 = 150000d;
		Double salary2 = 250000d;
		
		//creating the employee records
		//first record
		Record empRec1 = Record.getInstance(empFormId);
		empRec1.set(empNoFieldId, 1L);
		empRec1.set(empSalaryZiaIPFieldId, 500000d);
		// Tax is set only at insert, 500 for employee 1 and 1000 for employee 2. Nothing later
		// changes it.
		empRec1.set(empTaxZiaIpFieldId, 500d);
		writeHelper.fillDefaultValues(empRec1, this.empForm);
		
		//second record
		Record empRec2 = Record.getInstance(empFormId);
		empRec2.set(empNoFieldId, 1L);
		empRec2.set(empSalaryZiaIPFieldId, 1000000d);
		empRec2.set(empTaxZiaIpFieldId, 1000d);
		writeHelper.fillDefaultValues(empRec2, this.empForm);
		
		RecordSet cusRecordSet = RecordSet.getInstance(this.empFormId);
		cusRecordSet.addRecord(empRec1);
		cusRecordSet.addRecord(empRec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);
		
		RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
		rqQuery.setDBSortOrder(true);
		// The query selects the salary and the savings prediction but not tax. The records used
		// for the update come from this query.
		rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), empSalaryZiaIPFieldId, empSavingsZiaPredictionFieldId)));
		// wrs is the fetched RecordSet, and the fetched records are updated through it. The update
		// therefore carries no tax value, and the calculation has to use the stored 500 and 1000.
		RecordSet wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
		Iterator<Optional<Record>> iterator = wrs.getRecords();
		empRec1 = iterator.next().get();
		empRec2 = iterator.next().get();
		
		//updating the employee records with zia fields
		empRec1.set(empSalaryZiaIPFieldId, salary1);
		empRec2.set(empSalaryZiaIPFieldId, salary2);
		wrs.updateRecord(empRec1);	
		wrs.updateRecord(empRec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		
		//getting the employee form records
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
		
		// The same query is run again to read what the update wrote.
		Iterator<Optional<Record>> iterator2 = persistedSet.getRecords();
		Record persistedRec1 = iterator2.next().get();
		Record persistedRec2 = iterator2.next().get();
		
		//getting the  zia calculated value for the given inputs
		Map<String, Object> inputs = new HashMap<>();
		inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeSalaryZiaIP.getLinkName(), salary1);
		// The expected outputs pair each new salary with the stored tax, 150000 with 500.0 and
		// 250000 with 1000.0.
		inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeTaxZiaIP.getLinkName(), 500.0);
		Object output1 = WriteTestUtil.getZiaCalculatedValue(empSavingsZiaPredictionFieldId, inputs);
		
		inputs.clear();
		inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeSalaryZiaIP.getLinkName(), salary2);
		inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeTaxZiaIP.getLinkName(), 1000.0);
		Object output2 = WriteTestUtil.getZiaCalculatedValue(empSavingsZiaPredictionFieldId, inputs);
		
		Assert.assertEquals("zia for emp1",output1,persistedRec1.getValue(empSavingsZiaPredictionFieldId));
		Assert.assertEquals("zia for emp2",output2,persistedRec2.getValue(empSavingsZiaPredictionFieldId));
		
	}
	
	@Test
	public void updateZiaFieldSameInputValuesTest() throws Exception
	{
		try
		{
			//creating the employee records
			//first record
			Record empRec1 = Record.getInstance(empFormId);
			// Employee numbers are distinct here, 1 and 2, and records 3 to 5 are added later in
			// the same persist.
			empRec1.set(empNoFieldId, 1L);
			empRec1.set(empSalaryZiaIPFieldId, 500000d);
			empRec1.set(empTaxZiaIpFieldId, 500d);
			writeHelper.fillDefaultValues(empRec1, this.empForm);
			
			//second record
			Record empRec2 = Record.getInstance(empFormId);
			empRec2.set(empNoFieldId, 2L);
			empRec2.set(empSalaryZiaIPFieldId, 1000000d);
			empRec2.set(empTaxZiaIpFieldId, 1000d);
			writeHelper.fillDefaultValues(empRec2, this.empForm);
			
			RecordSet empRS = RecordSet.getInstance(this.empFormId);
			empRS.addRecord(empRec1);
			empRS.addRecord(empRec2);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(empRS);
			
			RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
			rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), empSalaryZiaIPFieldId, empSavingsZiaPredictionFieldId)));
			rqQuery.setDBSortOrder(true);
			
			// The two CPATestUtil values are set just before the fetch and persist being counted.
			// The flag is turned on and the call counter starts at 0.
			CPATestUtil.IS_UNIT_TEST_EXECUTION.set(true);
			CPATestUtil.NO_OF_ZIA_API_CALL.set(0);
			
			RecordSet wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
			Iterator<Optional<Record>> iterator = wrs.getRecords();
			empRec1 = iterator.next().get();
			empRec2 = iterator.next().get();
			
			// salary1 equals salary2 and tax1 equals tax2, at 150000 and 5000, so all five records
			// end with the same input pair.
			Double salary1 = 150000d;
			Double tax1 = 5000d;
			
			Double salary2 = 150000d;
			Double tax2 = 5000d;
			
			empRec1.set(empSalaryZiaIPFieldId, salary1);
			empRec1.set(empTaxZiaIpFieldId, tax1);
			
			empRec2.set(empSalaryZiaIPFieldId, salary2);
			empRec2.set(empTaxZiaIpFieldId, tax2);
			
			// The two fetched records are registered as updates on wrs, and the three new records
			// are added to the same wrs below. One persist covers both kinds of write.
			wrs.updateRecord(empRec1);
			wrs.updateRecord(empRec2);
			
			// empRec1 and empRec2 are reused as variables for new records. Reassigning them does
			// not undo the updateRecord calls above.
			empRec1 = Record.getInstance(empFormId);
			empRec1.set(empNoFieldId, 3L);
			empRec1.set(empSalaryZiaIPFieldId, salary2);
			empRec1.set(empTaxZiaIpFieldId, tax2);
			writeHelper.fillDefaultValues(empRec1, this.empForm);
			
			empRec2 = Record.getInstance(empFormId);
			empRec2.set(empNoFieldId, 4L);
			empRec2.set(empSalaryZiaIPFieldId, salary1);
			empRec2.set(empTaxZiaIpFieldId, tax1);
			writeHelper.fillDefaultValues(empRec2, this.empForm);
			
			Record empRec3 = Record.getInstance(empFormId);
			empRec3.set(empNoFieldId, 5L);
			empRec3.set(empSalaryZiaIPFieldId, salary2);
			empRec3.set(empTaxZiaIpFieldId, tax2);
			writeHelper.fillDefaultValues(empRec3, this.empForm);
			
			wrs.addRecord(empRec1);
			wrs.addRecord(empRec2);
			wrs.addRecord(empRec3);
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
			
			//getting the employee form records
			RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
			
			iterator = persistedSet.getRecords();
			
			// The five records are read by position and taken as the two updated records followed
			// by the three added ones.
			Record persistedRec1 = iterator.next().get();
			Record persistedRec2 = iterator.next().get();
			Record persistedRec3 = iterator.next().get();
			Record persistedRec4 = iterator.next().get();
			Record persistedRec5 = iterator.next().get();
			
			//getting the  zia calculated value for the given inputs
			Map<String, Object> inputs = new HashMap<>();
			// Both expected outputs are built from salary1 and tax1. Since the pairs are equal,
			// output1 and output2 are the same expectation for all five records, whichever one
			// each assertion names.
			inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeSalaryZiaIP.getLinkName(), salary1);
			inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeTaxZiaIP.getLinkName(), tax1);
			Object output1 = WriteTestUtil.getZiaCalculatedValue(empSavingsZiaPredictionFieldId, inputs);
			
			inputs.clear();
			inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeSalaryZiaIP.getLinkName(), salary1);
			inputs.put(CPAWriteApp.EmployeeForm.getInstance().employeeTaxZiaIP.getLinkName(), tax1);
			Object output2 = WriteTestUtil.getZiaCalculatedValue(empSavingsZiaPredictionFieldId, inputs);
			
			Assert.assertEquals("zia for emp1",output1,persistedRec1.getValue(empSavingsZiaPredictionFieldId));
			Assert.assertEquals("zia for emp2",output2,persistedRec2.getValue(empSavingsZiaPredictionFieldId));
			Assert.assertEquals("zia for emp3",output2,persistedRec3.getValue(empSavingsZiaPredictionFieldId));
			Assert.assertEquals("zia for emp4",output1,persistedRec4.getValue(empSavingsZiaPredictionFieldId));
			Assert.assertEquals("zia for emp5",output2,persistedRec5.getValue(empSavingsZiaPredictionFieldId));
			
			// The counter is read after the persist, the re-read and the two helper calls above.
			// The expected 2 covers every call counted since the counter was reset to 0.
			Assert.assertEquals(2L, CPATestUtil.NO_OF_ZIA_API_CALL.get().intValue());
		}
		finally
		{
			// This runs on every path, so a failed assertion still turns the flag off. The counter
			// is not reset here.
			CPATestUtil.IS_UNIT_TEST_EXECUTION.set(false);
		}		
	}
	
	@Test
	public void updateZiaFieldDirectlySetValueTest() throws Exception
	{
		
		//creating the employee records
		//first record
		Record empRec1 = Record.getInstance(empFormId);
		empRec1.set(empNoFieldId, 1L);
		empRec1.set(empSalaryZiaIPFieldId, 500000d);
		empRec1.set(empTaxZiaIpFieldId, 500d);
		writeHelper.fillDefaultValues(empRec1, this.empForm);
		
		//second record
		Record empRec2 = Record.getInstance(empFormId);
		empRec2.set(empNoFieldId, 1L);
		empRec2.set(empSalaryZiaIPFieldId, 1000000d);
		empRec2.set(empTaxZiaIpFieldId, 1000d);
		writeHelper.fillDefaultValues(empRec2, this.empForm);
		
		RecordSet cusRecordSet = RecordSet.getInstance(this.empFormId);
		cusRecordSet.addRecord(empRec1);
		cusRecordSet.addRecord(empRec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);
		
		// These values are written straight into the savings prediction field in the same update
		// that changes each salary.
		Double savingsPred1 = 1500d;
		Double savingsPred2 = 2500d;
		
		//updating the employee records with zia fields
		RecordSet wrs = RecordSet.getInstance(this.empFormId);
		empRec1.set(empSalaryZiaIPFieldId, 150000d);
		// The output field is set in the same update as its salary input. The read-back must
		// return 1500 and 2500 as written, not a value computed from the new salary.
		empRec1.set(empSavingsZiaPredictionFieldId, savingsPred1);
		empRec2.set(empSalaryZiaIPFieldId, 250000d);
		empRec2.set(empSavingsZiaPredictionFieldId, savingsPred2);
		wrs.updateRecord(empRec1);	
		wrs.updateRecord(empRec2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);		
		
		//getting the employee form records
		RecordQuery rqQuery = RecordQuery.getInstance(empFormId);
		rqQuery.setDBSortOrder(true);
		rqQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empForm), empNoFieldId, empSavingsZiaPredictionFieldId)));
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
		
		Iterator<Optional<Record>> iterator2 = persistedSet.getRecords();
		Record persistedRec1 = iterator2.next().get();
		Record persistedRec2 = iterator2.next().get();
		
		
		Assert.assertEquals("Zia fields should not be Calc when its value is set directly", savingsPred1,persistedRec1.getValue(empSavingsZiaPredictionFieldId));
		Assert.assertEquals("Zia fields should not be Calc when its value is set directly",savingsPred2,persistedRec2.getValue(empSavingsZiaPredictionFieldId));
	}
	
	@Test
	public void updateDateFields() throws Exception
	{
				
		//creating the customer records
		Record acc1 = Record.getInstance(this.accountFormId);
		this.writeHelper.fillDefaultValues(acc1, this.accountForm);
		acc1.set(accountCreationDateId, null);
		
		Record cus1 = Record.getInstance(this.customerFormId);
		this.writeHelper.fillDefaultValues(cus1, this.customerForm);
		cus1.set(customerAccountSubFormId, acc1);
	
		Record acc2 = Record.getInstance(this.accountFormId);
		this.writeHelper.fillDefaultValues(acc2, this.accountForm);
		// SimpleDateFormat parses the string as midnight in the JVM's default time zone and
		// returns a java.util.Date, which is stored as is at insert.
		acc2.set(accountCreationDateId, new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-15"));
		
		Record cus2 = Record.getInstance(this.customerFormId);
		this.writeHelper.fillDefaultValues(cus2, this.customerForm);
		cus2.set(customerAccountSubFormId, acc2);
	
		Record acc3 = Record.getInstance(this.accountFormId);
		this.writeHelper.fillDefaultValues(acc3, this.accountForm);
		acc3.set(accountCreationDateId, new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-25"));
		
		Record cus3 = Record.getInstance(this.customerFormId);
		this.writeHelper.fillDefaultValues(cus3, this.customerForm);
		cus3.set(customerAccountSubFormId, acc3);
	
		RecordSet wrs0 = RecordSet.getInstance(this.customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		wrs0.addRecord(cus3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		RecordSet wrs1 = RecordSet.getInstance(this.customerFormId);
	
		Record upCus1 = cus1;
		Record upCus2 = cus2;
		Record upCus3 = cus3;

		Record upAcc1 = upCus1.getRelatedRecord(customerAccountSubFormId);
		Record upAcc2 = upCus2.getRelatedRecord(customerAccountSubFormId);
		Record upAcc3 = upCus3.getRelatedRecord(customerAccountSubFormId);

		// The update wraps the parsed time in a java.sql.Date built from its epoch milliseconds,
		// whereas the insert used the java.util.Date from parse directly.
		upAcc1.set(accountCreationDateId ,new Date(new SimpleDateFormat("yyyy-MM-dd").parse("2001-02-15").getTime()));
		upAcc2.set(accountCreationDateId ,null);
		upAcc3.set(accountCreationDateId ,new Date(new SimpleDateFormat("yyyy-MM-dd").parse("2001-04-25").getTime()));

	    // As in the formula test, account records are registered as updates on a customer-form
	    // RecordSet.
	    wrs1.updateRecord(upAcc1);
		wrs1.updateRecord(upAcc2);
		wrs1.updateRecord(upAcc3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

		//asserting
		List<Record> updatedRecords = new ArrayList<>();
		updatedRecords.add(upCus1);
		updatedRecords.add(upCus2);
		updatedRecords.add(upCus3);

		List<Record> persistedRecords = new ArrayList<>();
		RecordQuery rq1 = RecordQuery.getInstance(this.customerFormId);
		rq1.setDBSortOrder(true);
		rq1.addSelectField(FormFieldSet.getInstance(writeHelper.getDefaultFormComponentIds(this.customerForm)));
		// Customer fields are limited to the defaults. The account number and creation date come
		// through the subform relationship path.
		rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{customerAccountSubFormId}), concatenate(writeHelper.getDefaultFormComponentIds(this.accountForm), accAutoNumberId , accountCreationDateId)));
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);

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
		Assert.assertTrue("seems like some date fields are not updated properly",compare(updatedRecords, persistedRecords, this.customerForm, 2));
	}
	
	@Test
	public void modifiedTimeTest() throws Exception
	{
		// The value starts at epoch 0, so if no record is read back, the difference below spans
		// decades and the test fails.
		Timestamp actualWriteTime = new Timestamp(0l);
		Record rec1 = Record.getInstance(this.customerFormId);
		writeHelper.fillDefaultValues(rec1, this.customerForm);
		rec1.set(customerFirstNameId, "Vijay");
		rec1.set(customerCityId, "Chennai");
		
		RecordSet recordSet = RecordSet.getInstance(this.customerFormId);
		recordSet.addRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordSet wrs = RecordSet.getInstance(this.customerFormId);

		Record upRec1 = rec1;
      
	    upRec1.set(customerFirstNameId, null );
		upRec1.set(customerLastNameId, "Sethupathi" );
		upRec1.set(customerPrefixId, "Mr" );
		upRec1.set(customerAddressFirstLineId, "11 - Goodown Street" );
		upRec1.set(customerAddressSecondLineId, "Near Cinema City");
		upRec1.set(customerCityId ,"chennai");
		upRec1.set(customerStateId ,"TamilNadu");
		upRec1.set(customerCountryId ,"India");
		upRec1.set(customerPostalCodeId ,"600006");
		upRec1.set(customerLatitudeId ,"61111111");
		upRec1.set(customerLongitudeId ,"61111111");
	 
		wrs.updateRecord(upRec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		
		//asserting the Modified Time
		Timestamp expectedModifiedTime = Timestamp.from(Instant.now());
		
		// Both system time fields are selected, but only the modified time is checked.
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{customerRecordModifiedTimeId, customerRecordAddedTimeId});
		RecordQuery recordQuery = RecordQuery.getInstance(this.customerFormId);
		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		// setRange(1, 1) limits the read to a single record, the only one this test inserted.
		recordQuery.setRange(1, 1);
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualWriteTime = (Timestamp)(record.getValue(customerRecordModifiedTimeId));
			}
		}
		
		// The test passes only if the stored modified time is within 2000 ms of the expected time,
		// either side. For example, a stored 12:00:00.300 against a now of 12:00:01.100 gives a
		// diff of 800 and passes, while a 2500 ms gap fails.
		long diff = expectedModifiedTime.getTime() - actualWriteTime.getTime();
		if(Math.abs(diff) > 2000)
		{
			Assert.fail("Modified time is not as expected. It took long or haven't properly updated the Modified time");
		}
	}
	
	@Test
	public void updateTimeFieldWithoutDurationTest() throws Exception
	{
		// expectedTime starts null for the first check. The same rec1 is persisted three times:
		// inserted at 10:30, updated to null, then updated to 11:00.
		Time expectedTime = null;
		Time actualTime = null;
		//creating employee as Record
		Record rec1 = Record.getInstance(empFormId);
		writeHelper.fillDefaultValues(rec1, this.empForm);
		// Time.from takes hours, minutes and seconds here, so this value is 10:30:00.
		rec1.set(empCheckInTimeFieldId, Time.from(10, 30, 0));
		
		//inserting the employee
		RecordSet recordSet = RecordSet.getInstance(this.empFormId);
		recordSet.addRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		//updating the created employee record set
		RecordSet recSet2 = RecordSet.getInstance(this.empFormId);
		rec1.set(empCheckInTimeFieldId, null);
		recSet2.updateRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet2);
		
		//asserting Time null
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empCheckInTimeFieldId});
		RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(1, 1);
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		// If the read returns no record, actualTime keeps its previous value.
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualTime = (Time)(record.getValue(empCheckInTimeFieldId));
			}
		}
		
		Assert.assertEquals("Updating Time field to null", expectedTime, actualTime);
		
		//updating the created employee record set  
		RecordSet recSet3 = RecordSet.getInstance(this.empFormId);
		expectedTime = Time.from(11, 0, 0);
		rec1.set(empCheckInTimeFieldId, expectedTime);
		recSet3.updateRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet3);
		
		//asserting Time 11:00:00 after updation
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		// recordQuery is run again unchanged and reads the same single record after the second
		// update.
		iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualTime = (Time)(record.getValue(empCheckInTimeFieldId));
			}
		}
		
		Assert.assertEquals("Updating Time field to 11:00:00", expectedTime, actualTime);
	}
	
	@Test
	public void updateTimeFieldWithDurationTest() throws Exception
	{
		Time expectedTime = null;
		Time actualTime = null;
		//creating employee as Record
		Record rec1 = Record.getInstance(empFormId);
		writeHelper.fillDefaultValues(rec1, this.empForm);
		// This is the same sequence on the check-out time field, ending at 22:00 instead of 11:00.
		rec1.set(empCheckOutTimeFieldId, Time.from(10, 30, 0));
		
		//inserting the employee
		RecordSet recordSet = RecordSet.getInstance(this.empFormId);
		recordSet.addRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		//updating the created employee record set
		RecordSet recSet2 = RecordSet.getInstance(this.empFormId);
		rec1.set(empCheckOutTimeFieldId, null);
		recSet2.updateRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet2);
		
		//asserting Time null
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empCheckOutTimeFieldId});
		RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(1, 1);
		
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualTime = (Time)(record.getValue(empCheckOutTimeFieldId));
			}
		}
		
		Assert.assertEquals("Updating Time field to null", expectedTime, actualTime);
		
		//updating the created employee record set
		RecordSet recSet3 = RecordSet.getInstance(this.empFormId);
		expectedTime = Time.from(22, 0, 0);
		rec1.set(empCheckOutTimeFieldId, expectedTime);
		recSet3.updateRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet3);
		
		//asserting Time 22:00:00 after updation
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
				
		iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualTime = (Time)(record.getValue(empCheckOutTimeFieldId));
			}
		}
		
		// This assertion confirms that 22:00 is accepted and read back on the plain check-out
		// field.
		Assert.assertEquals("Updating Time field to 22:00:00", expectedTime, actualTime);
	}
	
	@Test
	public void updateEncTimeFieldWithDurationTest() throws Exception
	{
		Time expectedTime = null;
		Time actualTime = null;
		//creating employee as Record
		Record rec1 = Record.getInstance(empFormId);
		writeHelper.fillDefaultValues(rec1, this.empForm);
		// This is the encrypted check-out field: inserted at 10:30, updated to null, then to
		// 11:00.
		rec1.set(empCheckOutTimeEncFieldId, Time.from(10, 30, 0));
		
		//inserting the employee
		RecordSet recordSet = RecordSet.getInstance(this.empFormId);
		recordSet.addRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		//updating the created employee record set
		RecordSet recSet2 = RecordSet.getInstance(this.empFormId);
		rec1.set(empCheckOutTimeEncFieldId, null);
		recSet2.updateRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet2);
		
		//asserting Time null
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empCheckOutTimeEncFieldId});
		RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(1, 1);
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualTime = (Time)(record.getValue(empCheckOutTimeEncFieldId));
			}
		}
		
		Assert.assertEquals("Updating Time field to null", expectedTime, actualTime);
		
		//updating the created employee record set
		RecordSet recSet3 = RecordSet.getInstance(this.empFormId);
		expectedTime = Time.from(11, 0, 0);
		rec1.set(empCheckOutTimeEncFieldId, expectedTime);
		recSet3.updateRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet3);
		
		//asserting Time 11:00:00 after updation
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
				
		iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualTime = (Time)(record.getValue(empCheckOutTimeEncFieldId));
			}
		}
		Assert.assertEquals("Updating Time field to 11:00:00", expectedTime, actualTime);
	}
	
	@Test
	public void updateEncTimeFieldWithoutDurationTest() throws Exception
	{
		Time expectedTime = null;
		Time actualTime = null;
		//creating employee as Record
		Record rec1 = Record.getInstance(empFormId);
		writeHelper.fillDefaultValues(rec1, this.empForm);
		// This is the encrypted check-in field: inserted at 10:30, updated to null, then to 22:00.
		rec1.set(empCheckInTimeEncFieldId, Time.from(10, 30, 0));
		
		//inserting the employee
		RecordSet recordSet = RecordSet.getInstance(this.empFormId);
		recordSet.addRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		//updating the created employee record set
		RecordSet recSet2 = RecordSet.getInstance(this.empFormId);
		rec1.set(empCheckInTimeEncFieldId, null);
		recSet2.updateRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet2);
		
		//asserting Time null
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empCheckInTimeEncFieldId});
		RecordQuery recordQuery = RecordQuery.getInstance(this.empFormId);
		recordQuery.addSelectField(formFieldSet);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(1, 1);
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualTime = (Time)(record.getValue(empCheckInTimeEncFieldId));
			}
		}
		
		Assert.assertEquals("Updating Time field to null", expectedTime, actualTime);
		
		//updating the created employee record set
		RecordSet recSet3 = RecordSet.getInstance(this.empFormId);
		expectedTime = Time.from(22, 0, 0);
		rec1.set(empCheckInTimeEncFieldId, expectedTime);
		recSet3.updateRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet3);
		
		//asserting Time 22:00:00 after updation
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
				
		iter = recordSet.getRecords();
		if(iter.hasNext())
		{
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				actualTime = (Time)(record.getValue(empCheckInTimeEncFieldId));
			}
		}
		Assert.assertEquals("Updating Time field to 22:00:00", expectedTime, actualTime);
	}
	
	/**
	 * The expected exception is accepted from any statement in the method. The insert stores a
	 * Time value, while the update stores the String "11:00:00" in the same encrypted check-in
	 * field.
	 */
	@Test(expected = DataValidationException.class)
	public void updateTimeFieldInvalidInstanceExceptionTest() throws Exception
	{
		//creating employee as Record
		Record rec1 = Record.getInstance(empFormId);
		writeHelper.fillDefaultValues(rec1, this.empForm);
		rec1.set(empCheckInTimeEncFieldId, Time.from(10, 30, 0));
		
		//inserting the employee
		RecordSet recordSet = RecordSet.getInstance(this.empFormId);
		recordSet.addRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		//updating the created employee record set with invalid Time object
		RecordSet recSet2 = RecordSet.getInstance(this.empFormId);
		// A String holding a time of day is given where the other tests pass Time objects to this
		// field.
		rec1.set(empCheckInTimeEncFieldId, "11:00:00");
		recSet2.updateRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet2);
	}
	
	/**
	 * The expected exception is accepted from any statement in the method. The insert stores 10:30
	 * in the encrypted check-out field, and the update stores 01:30.
	 */
	@Test(expected = DataValidationException.class)
	public void updateTimeFieldInvalidValueExceptionTest() throws Exception
	{
		//creating employee as Record
		Record rec1 = Record.getInstance(empFormId);
		writeHelper.fillDefaultValues(rec1, this.empForm);
		rec1.set(empCheckOutTimeEncFieldId, Time.from(10, 30, 0));
		
		//inserting the employee
		RecordSet recordSet = RecordSet.getInstance(this.empFormId);
		recordSet.addRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		//updating the created employee record set, with invalid time
		RecordSet recSet2 = RecordSet.getInstance(this.empFormId);
		// 01:30 is the value expected to be rejected on the encrypted check-out field. The same
		// field accepts 10:30 at insert here and 11:00 in updateEncTimeFieldWithDurationTest.
		rec1.set(empCheckOutTimeEncFieldId, Time.from(1, 30, 0));
		recSet2.updateRecord(rec1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet2);
	}
}
