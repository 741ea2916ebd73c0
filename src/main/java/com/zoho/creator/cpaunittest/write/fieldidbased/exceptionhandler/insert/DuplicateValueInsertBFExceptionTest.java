/*
 * Checks that inserting the same value twice into one field of the unique-value form fails on the
 * second insert with a CPASQLException. That exception must carry code DUPLICATE_VALUE and error
 * info naming the form, the field label and the value as formatted text. Each test passes one
 * field id, a typed value and its expected string to insertRecordTest, which persists a record,
 * repeats the same insert and inspects the thrown exception. After every test, records matched by
 * a NOT_EQUAL null criterion on the record link field are deleted.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.exceptionhandler.insert;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.CPASQLException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class DuplicateValueInsertBFExceptionTest {

	private static final WriteTestFormHelper WRITE_HELPER=WriteTestFormHelper.INSTANCE;
	
	/**
	 * Field ids are read from the unique-value form definition when each test instance is built;
	 * zcForm is that form's metadata, used to fill defaults and to look up field labels.
	 */
	private final CPAWriteApp.UniqueValueForm duplicateValueForm = CPAWriteApp.UniqueValueForm.getInstance();
	private final Long formId=duplicateValueForm.form.getId();
	private final ZCForm zcForm=(ZCForm)CPAImplUtil.MMB.getForm(formId);
	private final Long singleLineFieldId=duplicateValueForm.singleLineField.getId();
	private final Long phoneNumberFieldId=duplicateValueForm.phoneNumberField.getId();
	private final Long numberFieldId=duplicateValueForm.numberField.getId();
	private final Long dateFieldId=duplicateValueForm.dateField.getId();
	private final Long timeFieldId=duplicateValueForm.timeField.getId();
	private final Long percentageFieldId=duplicateValueForm.percentageField.getId();
	private final Long currencyFieldId=duplicateValueForm.currencyField.getId();
	private final Long decimalFieldId=duplicateValueForm.decimalField.getId();
	private final Long dateTimeFieldId=duplicateValueForm.dateTimeField.getId();
	private final Long recLinkId=duplicateValueForm.recLinkId.getId();
    		
	/**
	 * Formatter attached to every inserted record set; the duplicateValue text in the error info
	 * is compared against the expected strings below.
	 */
	private final SimpleDataFormatter simpleDataFormatter=new SimpleDataFormatter();

	private final String singleLineValue="record1";
	private final String phoneNumberValue="9876543210";
	private final Long numberValue=1L;
	/**
	 * The Date constructor counts years from 1900 and months from zero, so 124, 2, 13 is 13 March
	 * 2024, matching expectedDateValue.
	 */
	private final Date dateValue=new Date(124,2,13);
	private final Time timeValue=Time.from(10, 15, 27);
	private final Double percentageValue=100d;
	private final Double currencyValue=789.98;
	private final Double decimalValue=20.78;
	private final Date dateTimeValue=new Date(124,2,13,11,11,11);

	/**
	 * Expected strings are the duplicate values as the error info reports them: dates as
	 * year-month-day, time as hours:minutes:seconds, and 100d without a decimal part.
	 */
	private final String expectedSingleLineValue="record1";
	private final String expectedPhoneNumberValue="9876543210";
	private final String expectedNumberValue="1";
	private final String expectedDateValue="2024-03-13";
	private final String expectedTimeValue="10:15:27";
	private final String expectedPercentageValue="100";
	private final String expectedCurrencyValue="789.98";
	private final String expectedDecimalValue="20.78";
	private final String expectedDateTimeValue="2024-03-13 11:11:11";
	
	public DuplicateValueInsertBFExceptionTest() throws Exception {
	}
	
	@AfterEach
	public void clearDataAfterTest() throws Exception{
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(formId,new FieldCriteria(FormField.getInstance(recLinkId),(Object) null, BasicFieldOperator.NOT_EQUAL));
	}
    		
	@Test
	public void singleLineFieldTest() throws Exception {
		insertRecordTest(singleLineFieldId, singleLineValue,expectedSingleLineValue);
	}
    		
	@Test
	public void phoneNumberFieldTest() throws Exception {
		insertRecordTest(phoneNumberFieldId, phoneNumberValue,expectedPhoneNumberValue);
	}
    		
	@Test
	public void numberFieldTest() throws Exception {
		insertRecordTest(numberFieldId, numberValue,expectedNumberValue);
	}
    		
	@Test
	public void dateFieldTest() throws Exception {
		insertRecordTest(dateFieldId, dateValue,expectedDateValue);
	}
    		
	@Test
	public void timeFieldTest() throws Exception {
		insertRecordTest(timeFieldId, timeValue,expectedTimeValue);
	}
    		
	@Test
	public void percentageFieldTest() throws Exception {
		insertRecordTest(percentageFieldId, percentageValue,expectedPercentageValue);
	}
    		
	@Test
	public void currencyFieldTest() throws Exception {
		insertRecordTest(currencyFieldId, currencyValue,expectedCurrencyValue);
	}
    		
	@Test
	public void decimalFieldTest() throws Exception {
		insertRecordTest(decimalFieldId, decimalValue,expectedDecimalValue);
	}
    		
	@Test
	public void dateTimeFieldTest() throws Exception {
		insertRecordTest(dateTimeFieldId, dateTimeValue,expectedDateTimeValue);
	}

	/**
	 * Each call builds and persists a fresh one-record set, so calling it twice with the same
	 * value inserts a second record rather than updating the first.
	 */
	private void insertRecord(Long formComponentId,Object value) throws Exception {
		RecordStore recordStore=new FormRecordStore(formId);
		Record record=Record.getInstance(recordStore);
		
		// Defaults are filled first, so the value set next overrides whatever default that field
		// received.
		WRITE_HELPER.fillDefaultValues(record, zcForm);
		record.set(formComponentId, value);
		
		// The record set is built on the same record store as the record, tying both to this form.
		RecordSet recordSet=RecordSet.getInstance(recordStore);
		recordSet.setDataFormatter(simpleDataFormatter);
		recordSet.addRecord(record);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}
	
	private void insertRecordTest(Long formComponentId,Object value,String expectedDuplicateValue) throws Exception {
		// The first insert must succeed; only the repeated insert of the same value is expected to
		// throw.
		insertRecord(formComponentId,value);

		// assertThrows fails the test if no CPASQLException is thrown, and returns the exception
		// for the code and info checks.
		CPASQLException cpaSqlException=Assertions.assertThrows(CPASQLException.class, ()-> insertRecord(formComponentId,value));
		Assertions.assertEquals(CPASQLException.InternalErrorCode.DUPLICATE_VALUE, cpaSqlException.getErrorCode(),"Error code mismatch");
	
		ZCFormField formField=zcForm.getFormField(formComponentId);
		// Map equality requires exactly these three keys with equal values; an extra or missing
		// key in the exception's info fails the check.
		Map<String, Object> expectedErrorInfo=new HashMap<>();
		
		expectedErrorInfo.put("formId", formId);
		expectedErrorInfo.put("labelName", formField.getLabelName());
		expectedErrorInfo.put("duplicateValue", expectedDuplicateValue);
		
		Assertions.assertEquals(expectedErrorInfo,cpaSqlException.getErrorInfo(), "Error Info mismatch");
	}
}
