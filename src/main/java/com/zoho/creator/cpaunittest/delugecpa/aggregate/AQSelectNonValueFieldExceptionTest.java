/*
 * Checks that aggregate queries reject employee-form fields that hold no single value: a composite
 * name, an address, a section and a notes field. The rejection must come as a
 * DataValidationException that names the field. A static set-up method resolves those fields and
 * one record store once. Each test opens its own DataManager, builds a fresh AggregateQuery with
 * one aggregate over the field and calls getAggregateSet, then checks the error code and, for real
 * AggregateField instances, the fieldType and formCompId error-info entries. The
 * great-circle-distance tests run their query through a shared private helper.
 */
package com.zoho.creator.cpaunittest.delugecpa.aggregate;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.AdvancedFunction;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.EmployeeForm;
import com.zoho.creator.cpaunittest.mock.field.MockedAggregateField;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class AQSelectNonValueFieldExceptionTest {
	
	/**
	 * Message shown when the thrown exception's error code differs from the code a test expects;
	 * the other message constants serve the same role for their own assertions.
	 */
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
	/**
	 * Passed to fail(), which runs only when getAggregateSet returns normally; fail throws an
	 * AssertionFailedError, an Error rather than an Exception, so it passes through both catch
	 * blocks and marks the test failed.
	 */
	private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
	private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
	private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
	/**
	 * Keys read from the map returned by DataValidationException.getErrorInfo(): the fieldType
	 * entry is compared with a ComponentType constant and the formCompId entry with the rejected
	 * field's getFormCompId().
	 */
	private static final String FIELD_TYPE = "fieldType";
	private static final String FORM_COMP_ID = "formCompId";
	
	/**
	 * Built once and shared, but each test creates its own AggregateQuery over it, so aggregate
	 * fields added in one test never appear in another's query.
	 */
	private static FormRecordStore empFormRecordStore;

    /**
     * Singleton employee form of the test application; its members supply the component ids and
     * field names used to build the fields below.
     */
    private static EmployeeForm employeeForm;
    /**
     * Expected in the error info as ComponentType.NAME.
     */
    private static FormField empCompositeNameField;    
    /**
     * Expected in the error info as ComponentType.ADDRESS.
     */
    private static FormField empAddressField;    
    /**
     * The latitude and longitude subfields only fill the valid field-argument slot of the
     * great-circle-distance parameters, opposite the field that should be rejected.
     */
    private static FormField empAddressLatitudeField;
    private static FormField empAddressLongitudeField;
    /**
     * Expected in the error info as ComponentType.SECTION.
     */
    private static FormField empSectionField;    
    /**
     * Expected in the error info as ComponentType.PLAIN_TEXT.
     */
    private static FormField empNotesField;
    
    /**
     * Runs once before any test in the class and must stay static, because the fields it fills are
     * read by every per-method test instance.
     */
    @BeforeAll
    public static void initialize() throws Exception {
        employeeForm = EmployeeForm.getInstance();
        // The name, address, section and notes fields are resolved through FormField.getInstance
        // from the component ids of the employee form's members.
        empCompositeNameField = FormField.getInstance(employeeForm.empName.getId());
        empAddressField = FormField.getInstance(employeeForm.empAddress.getId());
        empCompositeNameField = FormField.getInstance(employeeForm.empName.getId());
        empAddressField = FormField.getInstance(employeeForm.empAddress.getId());
        // The latitude and longitude fields are built with new FormField from the field names the
        // address component reports, not looked up through getInstance.
        empAddressLatitudeField = new FormField(employeeForm.empAddress.getLatitudeFieldName());
        empAddressLongitudeField = new FormField(employeeForm.empAddress.getLongitudeFieldName());
        empSectionField = FormField.getInstance(employeeForm.empSection.getId());
        empNotesField = FormField.getInstance(employeeForm.empNotes.getId());
        // The record store is keyed by the form's id, so every query in the class aggregates over
        // employee-form records.
        empFormRecordStore = new FormRecordStore(employeeForm.form.getId());
    }
    
	/**
	 * Unlike the enabled tests, this one has no fail() call and no catch. When enabled, it passes
	 * whenever getAggregateSet returns and fails on any exception, DataValidationException
	 * included.
	 */
	@Disabled("Ignored as DataContext is not applicable for deluge")
	@Test
	public void distinctCountNameFieldTest() throws Exception {
		try(DataManager dataManager = new DataManager()){
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new MockedAggregateField(empCompositeNameField, AggregateField.Operation.COUNT));
			dataManager.getAggregateSet(aggQuery);
		}
	}
	
	/**
	 * Same shape as the test above: COUNT on the address field through MockedAggregateField,
	 * passing only if no exception is thrown.
	 */
	@Disabled("Ignored as DataContext is not applicable for deluge")
	@Test
	public void countAddressFieldTest() throws Exception {
		try(DataManager dataManager = new DataManager()){
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new MockedAggregateField(empAddressField, AggregateField.Operation.COUNT));
			dataManager.getAggregateSet(aggQuery);
		}
	}
	
	/**
	 * COUNT on the notes field through MockedAggregateField. The expected code is
	 * UNSUPPORTED_ARGUMENT, not the NON_VALUE_FIELD_GIVEN expected when a plain AggregateField
	 * wraps the notes field, and the error info is not checked.
	 */
	@Test
	public void countNotesFieldTest() {
		// try-with-resources closes the DataManager whether getAggregateSet returns or throws, and
		// the language runs that close before either catch clause.
		try(DataManager dataManager = new DataManager()){
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new MockedAggregateField(empNotesField, AggregateField.Operation.COUNT));
			dataManager.getAggregateSet(aggQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.UNSUPPORTED_ARGUMENT, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH); 
		}
	}
	
	/**
	 * SUM on the section field through MockedAggregateField; like the COUNT-on-notes test, only
	 * the UNSUPPORTED_ARGUMENT code is checked.
	 */
	@Test
	public void sumSectionFieldTest() {
		try(DataManager dataManager = new DataManager()){
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new MockedAggregateField(empSectionField, AggregateField.Operation.SUM));
			dataManager.getAggregateSet(aggQuery);	
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.UNSUPPORTED_ARGUMENT, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * COUNT through a real AggregateField on the composite name field. The exception must carry
	 * NON_VALUE_FIELD_GIVEN, ComponentType.NAME under fieldType, and the name field's form
	 * component id under formCompId.
	 */
	@Test
	public void countNameFieldTest() {
		try(DataManager dataManager = new DataManager()){
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empCompositeNameField, AggregateField.Operation.COUNT));
			dataManager.getAggregateSet(aggQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
			// assertEquals compares with equals, so the fieldType entry must be the ComponentType
			// enum constant itself; its name as a string would not match.
			assertEquals(ComponentType.NAME, dataValidationException.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			// The expected id is read from the same FormField instance that was aggregated, so the
			// exception must identify exactly that field.
			assertEquals(empCompositeNameField.getFormCompId(), dataValidationException.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH); 
		}
	}
	
	/**
	 * MIN instead of COUNT on the same name field, with the identical expected code and error
	 * info, so the rejection is checked for a second operation.
	 */
	@Test
	public void minNameFieldTest() {
		try(DataManager dataManager = new DataManager()){
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empCompositeNameField, AggregateField.Operation.MIN));
			dataManager.getAggregateSet(aggQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.NAME, dataValidationException.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empCompositeNameField.getFormCompId(), dataValidationException.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH); 
		}
	}
	
	/**
	 * The parameters take two numbers, a radius unit and two field arguments. Here the address
	 * latitude field is the first field argument and the non-value name field is the second.
	 */
	@Disabled("As of now ExpressionFields are not allowed in DelugeLayer")
	@Test
	public void greatCircleDistanceLhsArgNameFieldTest() {
		// No DataManager is opened here; the helper opens and closes its own, and its throws
		// clause lets DataValidationException reach the catch below.
		try {
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.082680,80.270721,CPAEnums.RadiusOfEarthUnit.MILES,empAddressLatitudeField,empCompositeNameField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.NAME, dataValidationException.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empCompositeNameField.getFormCompId(), dataValidationException.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH); 
		}
	}

	/**
	 * Mirror of the test above, with the name field as the first field argument and the address
	 * longitude field as the second; the expected code and error info are unchanged.
	 */
	@Disabled("As of now ExpressionFields are not allowed in DelugeLayer")
	@Test
	public void greatCircleDistanceRhsArgNameFieldTest() {
		try {
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.082680,80.270721,CPAEnums.RadiusOfEarthUnit.MILES,empCompositeNameField,empAddressLongitudeField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.NAME, dataValidationException.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empCompositeNameField.getFormCompId(), dataValidationException.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH); 
		}
	}
	
	/**
	 * distinct() is chained onto the new AggregateField and its return value is what gets added.
	 * The address field must still be rejected as ComponentType.ADDRESS when the count is
	 * distinct.
	 */
	@Test
	public void countDistinctAddressFieldTest() {
		try(DataManager dataManager = new DataManager()){
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empAddressField, AggregateField.Operation.COUNT).distinct());
			dataManager.getAggregateSet(aggQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.ADDRESS, dataValidationException.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empAddressField.getFormCompId(), dataValidationException.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH); 
		}
	}
	
	/**
	 * MAX on the address field without distinct, expecting the same ADDRESS code and error info as
	 * the distinct count above.
	 */
	@Test
	public void maxAddressFieldTest() {
		try(DataManager dataManager = new DataManager()){
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empAddressField, AggregateField.Operation.MAX));
			dataManager.getAggregateSet(aggQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.ADDRESS, dataValidationException.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empAddressField.getFormCompId(), dataValidationException.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * The whole address field sits in the second field-argument slot next to its own latitude
	 * subfield. The error info must point at the address field's component id.
	 */
	@Disabled("As of now ExpressionFields are not allowed in DelugeLayer")
	@Test
	public void greatCircleDistanceLhsArgAddressFieldTest() {
		try {
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.082680,80.270721,CPAEnums.RadiusOfEarthUnit.MILES,empAddressLatitudeField,empAddressField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.ADDRESS, dataValidationException.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empAddressField.getFormCompId(), dataValidationException.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * Address field in the first field-argument slot and its longitude subfield in the second,
	 * with the same ADDRESS expectations.
	 */
	@Disabled("As of now ExpressionFields are not allowed in DelugeLayer")
	@Test
	public void greatCircleDistanceRhsArgAddressFieldTest() {
		try {
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.082680,80.270721,CPAEnums.RadiusOfEarthUnit.MILES,empAddressField,empAddressLongitudeField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.ADDRESS, dataValidationException.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empAddressField.getFormCompId(), dataValidationException.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH);
		}
	}

	
	/**
	 * SUM with distinct() on the section field through a real AggregateField. It expects
	 * NON_VALUE_FIELD_GIVEN with ComponentType.SECTION, whereas sumSectionFieldTest, through
	 * MockedAggregateField, expects UNSUPPORTED_ARGUMENT.
	 */
	@Test
	public void sumDistinctSectionFieldTest() {
		try(DataManager dataManager = new DataManager()){
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSectionField, AggregateField.Operation.SUM).distinct());
			dataManager.getAggregateSet(aggQuery);	
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.SECTION, dataValidationException.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empSectionField.getFormCompId(), dataValidationException.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * AVG with distinct() on the section field, expecting the same SECTION code and error info as
	 * the distinct sum above.
	 */
	@Test
	public void avgDistinctSectionFieldTest() {
		try(DataManager dataManager = new DataManager()){
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSectionField, AggregateField.Operation.AVG).distinct());
			dataManager.getAggregateSet(aggQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.SECTION, dataValidationException.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empSectionField.getFormCompId(), dataValidationException.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH);
		}		
	}
	
	/**
	 * Section field as the second field argument, after the latitude subfield.
	 */
	@Disabled("As of now ExpressionFields are not allowed in DelugeLayer")
	@Test
	public void greatCircleDistanceLhsArgSectionFieldTest() {
		try {
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.082680,80.270721,CPAEnums.RadiusOfEarthUnit.MILES,empAddressLatitudeField,empSectionField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.SECTION, dataValidationException.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empSectionField.getFormCompId(), dataValidationException.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * Section field as the first field argument, before the longitude subfield.
	 */
	@Disabled("As of now ExpressionFields are not allowed in DelugeLayer")
	@Test
	public void greatCircleDistanceRhsArgSectionFieldTest() {
		try {
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.082680,80.270721,CPAEnums.RadiusOfEarthUnit.MILES,empSectionField,empAddressLongitudeField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.SECTION, dataValidationException.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empSectionField.getFormCompId(), dataValidationException.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * SUM on the notes field through a real AggregateField. It expects NON_VALUE_FIELD_GIVEN with
	 * ComponentType.PLAIN_TEXT, while COUNT through MockedAggregateField on the same field expects
	 * UNSUPPORTED_ARGUMENT.
	 */
	@Test
	public void sumNotesFieldTest() {
		try(DataManager dataManager = new DataManager()){
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empNotesField, AggregateField.Operation.SUM));
			dataManager.getAggregateSet(aggQuery);	
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.PLAIN_TEXT, dataValidationException.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNotesField.getFormCompId(), dataValidationException.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * AVG on the notes field, with the same PLAIN_TEXT code and error info as the sum above.
	 */
	@Test
	public void avgNotesFieldTest() {
		try(DataManager dataManager = new DataManager()){
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empNotesField, AggregateField.Operation.AVG));
			dataManager.getAggregateSet(aggQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.PLAIN_TEXT, dataValidationException.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNotesField.getFormCompId(), dataValidationException.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH);
		}		
	}
	
	/**
	 * Notes field as the second field argument, after the latitude subfield.
	 */
	@Disabled("As of now ExpressionFields are not allowed in DelugeLayer")
	@Test
	public void greatCircleDistanceLhsArgNotesFieldTest() {
		try {
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.082680,80.270721,CPAEnums.RadiusOfEarthUnit.MILES,empAddressLatitudeField,empNotesField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.PLAIN_TEXT, dataValidationException.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNotesField.getFormCompId(), dataValidationException.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * Notes field as the first field argument, before the longitude subfield.
	 */
	@Disabled("As of now ExpressionFields are not allowed in DelugeLayer")
	@Test
	public void greatCircleDistanceRhsArgNotesFieldTest() {
		try {
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.082680,80.270721,CPAEnums.RadiusOfEarthUnit.MILES,empNotesField,empAddressLongitudeField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException dataValidationException){
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, dataValidationException.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.PLAIN_TEXT, dataValidationException.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNotesField.getFormCompId(), dataValidationException.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception exception){
			assertEquals(DataValidationException.class, exception.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * Shared body of the great-circle tests: it wraps a GREAT_CIRCLE_DISTANCE expression field
	 * built from the given parameters in a COUNT aggregate over the employee record store and runs
	 * it. It catches nothing, so exceptions go to the calling test.
	 */
	private void greatCircleDistanceOnColumnTester(GreatCircleDistanceParams greatCircleDistanceParams) throws Exception {
		try (DataManager dataManager = new DataManager()){
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// An exception thrown while the expression field is built, before any query runs, also
			// propagates to the caller and is judged by the same catch blocks.
			ExpressionField greatCircleDistanceField = ExpressionField.getInstance(AdvancedFunction.GREAT_CIRCLE_DISTANCE, greatCircleDistanceParams);
			greatCircleDistanceField.setAlias("Distance");
			aggQuery.addAggregateField(new AggregateField(greatCircleDistanceField,AggregateField.Operation.COUNT));
			// The result is discarded because the callers only check whether this call throws.
			dataManager.getAggregateSet(aggQuery);
		}	
	}

}
