/*
 * Checks that aggregate queries on the employee form reject fields that hold no value of their own
 * (the composite name, address, section and notes fields) by throwing DataValidationException with
 * code NON_VALUE_FIELD_GIVEN, plus the field's component type and id in its error info. initialize
 * runs once and fills the static record store, field handles and ids that every test reads. Each
 * test builds a new AggregateQuery, adds one aggregate over the field either directly or inside a
 * great-circle-distance expression, and runs it through the shared QueryManager. Two tests wrap
 * the field in MockedAggregateField and instead expect the query to complete without throwing.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.validation.nonvaluefield;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.AggregateField.Operation;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.AdvancedFunction;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.RadiusOfEarthUnit;
import com.zoho.creator.cpaunittest.app.ReadApp.EmployeeForm;
import com.zoho.creator.cpaunittest.mock.field.MockedAggregateField;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AQSelectExceptionTest
{
	/**
	 * Assertion messages shared by all tests, so a failure report names which of the three checks
	 * or which exception type failed.
	 */
	private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
	private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
	private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
	
	/**
	 * Keys into the map returned by getErrorInfo(); the field type is stored under the first, the
	 * form component id under the second.
	 */
	private static final String FIELD_TYPE = "fieldType";
	private static final String FORM_COMP_ID = "formCompId";
	
	
	/**
	 * Shared across all tests and set once in initialize, so no test may depend on another test
	 * having run first.
	 */
	private static QueryManager queryManager;
	
	/**
	 * Every query in this class is built over this one store, so each rejection is checked against
	 * the same form's field metadata.
	 */
	private static FormRecordStore empFormRecordStore;

	/**
	 * Handles refer to fields by link name only; the query layer resolves each to its form
	 * component and type when validating.
	 */
	private static FormField empCompositeNameField;
	private static FormField empAddressField;
	private static FormField empAddressLatitudeField;					//empAddressLatitude
	private static FormField empAddressLongitudeField;			//empAddressLongitude
	private static FormField empSectionField;
	private static FormField empNotesField;

	/**
	 * Raw component ids that the formCompId entry of each exception's error info is compared
	 * against.
	 */
	private static long empNameFieldId, empAddressFieldId, empSectionFieldId, empNotesFieldId;

	
	@BeforeAll
	public static void initialize() throws Exception
	{
		EmployeeForm empForm = EmployeeForm.getInstance();
		// The unit-test data context is passed so aggregate calls run against the test setup
		// rather than another context.
		queryManager = QueryManager.getInstance(DataContext.CPA_UNITTEST);

		// Built from the form's id; each test still creates its own AggregateQuery from it, so
		// fields added in one test never reach another.
		empFormRecordStore = new FormRecordStore(empForm.form.getId());

		empCompositeNameField = new FormField(empForm.empName.getLinkName());
		
		empAddressField = new FormField(empForm.empAddress.getLinkName());
		// The latitude and longitude handles are the valid companions in the distance tests;
		// pairing one of them with a non-value field isolates which argument causes the rejection.
		empAddressLatitudeField = new FormField(empForm.empAddress.getLatitudeFieldName());					//empAddressLatitude
		empAddressLongitudeField = new FormField(empForm.empAddress.getLongitudeFieldName());			//empAddressLongitude

		empSectionField = new FormField(empForm.empSection.getLinkName());
		empNotesField = new FormField(empForm.empNotes.getLinkName());

		// Ids are read from the form metadata here rather than hard-coded, so the assertions stay
		// correct if the test form is rebuilt.
		empNameFieldId = empForm.empName.getId();
		empAddressFieldId = empForm.empAddress.getId();
		empSectionFieldId = empForm.empSection.getId();
		empNotesFieldId = empForm.empNotes.getId();
	}
	
	/**
	 * Expects success: the method declares throws Exception, so any exception from getAggregateSet
	 * fails the test. The same name field with COUNT is rejected in countNameFieldTest, where a
	 * plain AggregateField is used instead of the mocked one.
	 */
	@Test
	public void distinctCountNameFieldTest() throws Exception
	{
		AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
		aggQuery.addAggregateField(new MockedAggregateField(empCompositeNameField, Operation.COUNT));
		queryManager.getAggregateSet(aggQuery);
	}
	
	/**
	 * Also expects success; the address field, rejected by the distinct COUNT and MAX tests below,
	 * passes here when wrapped in MockedAggregateField.
	 */
	@Test
	public void countAddressFieldTest() throws Exception
	{
		AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
		aggQuery.addAggregateField(new MockedAggregateField(empAddressField, Operation.COUNT));
		queryManager.getAggregateSet(aggQuery);
	}
	
	/**
	 * COUNT over the notes field must be rejected even through MockedAggregateField, with the
	 * notes field reported as PLAIN_TEXT.
	 */
	@Test
	public void countNotesFieldTest() 
	{
		try 
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new MockedAggregateField(empNotesField, Operation.COUNT));
			queryManager.getAggregateSet(aggQuery);
			// Reached only if no exception was thrown. Assertions.fail throws an AssertionError,
			// which is not an Exception, so neither catch block below traps it and the test fails
			// with this message.
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			// All three checks must pass: the code identifies the rule that was broken, and the
			// two error-info entries identify which field broke it.
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			// Any exception reaching this block is not a DataValidationException or a subclass of
			// it, since those are caught above, so this assertion fails and reports the class that
			// was actually thrown.
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}

	}
	
	/**
	 * SUM over the section field through the mocked wrapper; the error info must carry
	 * ComponentType.SECTION and the section field's id.
	 */
	@Test
	public void sumSectionFieldTest() 
	{
		try 
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new MockedAggregateField(empSectionField, Operation.SUM));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * Same COUNT over the name field as distinctCountNameFieldTest, but with a plain
	 * AggregateField, and here a rejection reporting ComponentType.NAME is required.
	 */
	@Test
	public void countNameFieldTest() 
	{
		try 
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empCompositeNameField, Operation.COUNT));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * MIN over the name field; the rejection must not depend on which aggregate operation is
	 * chosen.
	 */
	@Test
	public void minNameFieldTest() 
	{
		try 
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empCompositeNameField, Operation.MIN));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * The name field goes in the fifth constructor argument, the slot that the longitude field
	 * fills in a valid pairing, while the fourth keeps the latitude field.
	 */
	@Test
	public void greatCircleDistanceLhsArgNameFieldTest() 
	{
		try 
		{
			// The two numeric arguments and the MILES unit are the same in all distance tests, so
			// only the field arguments differ between them.
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.082680, 80.270721, RadiusOfEarthUnit.MILES, empAddressLatitudeField, empCompositeNameField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * Mirror of the previous test: the name field takes the fourth argument, the latitude slot,
	 * and the fifth keeps the longitude field.
	 */
	@Test
	public void greatCircleDistanceRhsArgNameFieldTest() 
	{
		try 
		{
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.082680, 80.270721, RadiusOfEarthUnit.MILES, empCompositeNameField, empAddressLongitudeField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * COUNT with distinct over the address field; the error info must name ComponentType.ADDRESS
	 * and the address field's id.
	 */
	@Test
	public void countDistinctAddressFieldTest() 
	{
		try 
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// distinct() is chained on the new AggregateField and its result is what gets added,
			// so the distinct variant is the one validated.
			aggQuery.addAggregateField(new AggregateField(empAddressField, Operation.COUNT).distinct());
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * MAX over the address field, rejected the same way as the distinct COUNT above.
	 */
	@Test
	public void maxAddressFieldTest() 
	{
		try 
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empAddressField, Operation.MAX));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * Address field in the fifth distance argument with the latitude field in the fourth.
	 */
	@Test
	public void greatCircleDistanceLhsArgAddressFieldTest() 
	{
		try 
		{
			// The whole address field is passed, not its latitude or longitude sub-field, which is
			// why it counts as a non-value field here.
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.082680, 80.270721, RadiusOfEarthUnit.MILES, empAddressLatitudeField, empAddressField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * Address field in the fourth distance argument with the longitude field in the fifth.
	 */
	@Test
	public void greatCircleDistanceRhsArgAddressFieldTest() 
	{
		try 
		{
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.082680, 80.270721, RadiusOfEarthUnit.MILES, empAddressField, empAddressLongitudeField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * SUM with distinct over the section field; the section is reported whether or not distinct is
	 * set.
	 */
	@Test
	public void sumDistinctSectionFieldTest() 
	{
		try 
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// Chaining distinct() here mirrors the distinct COUNT test, so both flag settings are
			// covered for a section field.
			aggQuery.addAggregateField(new AggregateField(empSectionField, Operation.SUM).distinct());
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * AVG with distinct over the section field, expecting the same code, SECTION type and id as
	 * the other section cases.
	 */
	@Test
	public void avgDistinctSectionFieldTest() 
	{
		try 
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSectionField, Operation.AVG).distinct());
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * Section field in the fifth distance argument, latitude field in the fourth.
	 */
	@Test
	public void greatCircleDistanceLhsArgSectionFieldTest() 
	{
		try 
		{
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.082680, 80.270721, RadiusOfEarthUnit.MILES, empAddressLatitudeField, empSectionField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * Section field in the fourth distance argument, longitude field in the fifth.
	 */
	@Test
	public void greatCircleDistanceRhsArgSectionFieldTest() 
	{
		try 
		{
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.082680, 80.270721, RadiusOfEarthUnit.MILES, empSectionField, empAddressLongitudeField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * SUM over the notes field with a plain AggregateField; rejected as PLAIN_TEXT like the mocked
	 * COUNT case.
	 */
	@Test
	public void sumNotesFieldTest() 
	{
		try 
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empNotesField, Operation.SUM));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{		
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * AVG over the notes field, the last direct-aggregate case for PLAIN_TEXT.
	 */
	@Test
	public void avgNotesFieldTest() 
	{
		try 
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empNotesField, Operation.AVG));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * Notes field in the fifth distance argument, latitude field in the fourth.
	 */
	@Test
	public void greatCircleDistanceLhsArgNotesFieldTest() 
	{
		try 
		{
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.082680, 80.270721, RadiusOfEarthUnit.MILES, empAddressLatitudeField, empNotesField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * Notes field in the fourth distance argument, longitude field in the fifth.
	 */
	@Test
	public void greatCircleDistanceRhsArgNotesFieldTest() 
	{
		try 
		{
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.082680, 80.270721, RadiusOfEarthUnit.MILES, empNotesField, empAddressLongitudeField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch(DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e) 
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * Runs a COUNT over a great-circle-distance expression built from the given params. It throws
	 * Exception, so whichever step rejects a non-value field argument, the DataValidationException
	 * reaches the caller's catch blocks unchanged.
	 */
	private void greatCircleDistanceOnColumnTester(GreatCircleDistanceParams greatCircleDistanceParams) throws Exception 
	{
		AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
		// The params object carries both field arguments, so a non-value field in either slot
		// reaches validation through this expression rather than through the aggregate directly.
		ExpressionField expressionField = ExpressionField.getInstance(AdvancedFunction.GREAT_CIRCLE_DISTANCE, greatCircleDistanceParams);
		// Gives the computed column a name; the assertions only check the exception, so the alias
		// value does not affect them.
		expressionField.setAlias("Distance");
		// COUNT is used for every distance case, so any rejection comes from the expression's
		// field arguments, not from the aggregate operation.
		aggQuery.addAggregateField(new AggregateField(expressionField, Operation.COUNT));
		// The result set is never read; the call is made only for the exception it is expected to
		// throw.
		queryManager.getAggregateSet(aggQuery);
	}
}
