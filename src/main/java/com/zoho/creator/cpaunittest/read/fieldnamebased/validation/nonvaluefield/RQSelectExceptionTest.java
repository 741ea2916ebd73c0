/*
 * JUnit tests check that queries on the employee form reject fields with no stored value of their
 * own: the name, address, section and notes fields. Each must be rejected with a
 * DataValidationException carrying NON_VALUE_FIELD_GIVEN, the field's component type and its id.
 * Each field is tried two ways: as a plain select column through FormFieldSet, and as one
 * coordinate argument of a great circle distance expression run by
 * greatCircleDistanceOnColumnTester. initialize runs once before any test and fills the static
 * link names, subfield names and ids that every test reads, so no test can run without it.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.validation.nonvaluefield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.AdvancedFunction;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.RadiusOfEarthUnit;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RQSelectExceptionTest {

	/**
	 * Assertion messages shared by every test, so a failure report names which of the three checks
	 * broke: the code, the type entry or the id entry.
	 */
	private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
	private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
	private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
	/**
	 * Keys into the map returned by getErrorInfo(); the tests expect the validator to store the
	 * offending field's ComponentType under the first and its id under the second.
	 */
	private static final String FIELD_TYPE = "fieldType";
	private static final String FORM_COMP_ID = "formCompId";

	/**
	 * Written only in initialize and then only read, so tests share the manager and the record
	 * store without changing them.
	 */
	private static QueryManager queryManager;
	private static FormRecordStore empFormRecordStore;

	/**
	 * Link names that address form fields in queries; empFirstNameStr, empAddressLatitudeStr and
	 * empAddressLongitudeStr hold subfield names used with CompoundSubField.
	 */
	private static String empNoFieldStr;
	private static String empNameFieldStr;
	private static String empFirstNameStr;
	private static String empAddressFieldStr;
	private static String empAddressLatitudeStr;
	private static String empAddressLongitudeStr;
	private static String empSectionFieldStr;
	private static String empNotesFieldStr;

	/**
	 * Expected values for the formCompId entry of the error info, one per non-value field under
	 * test.
	 */
	private static long empNameFieldId;
	private static long empAddressFieldId;
	private static long empSectionFieldId;
	private static long empNotesFieldId;

	@BeforeAll
	public static void initialize() throws Exception {
		// The manager is taken for the unit-test data context, and every getRecordSet call in this
		// class goes through it.
		queryManager = QueryManager.getInstance(DataContext.CPA_UNITTEST);

		ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();

		// Every RecordQuery in this class is built on this store, so all queries target the
		// employee form.
		empFormRecordStore = new FormRecordStore(empForm.form.getId());

		empNoFieldStr = empForm.empNo.getLinkName();
		empNameFieldStr = empForm.empName.getLinkName();
		// The first-name subfield name is used only by the helper's select list, as a companion
		// column beside the employee number.
		empFirstNameStr = empForm.empName.getFirstNameFieldName();
		empAddressFieldStr = empForm.empAddress.getLinkName();
		empAddressLatitudeStr = empForm.empAddress.getLatitudeFieldName();
		empAddressLongitudeStr = empForm.empAddress.getLongitudeFieldName();
		empSectionFieldStr = empForm.empSection.getLinkName();
		empNotesFieldStr = empForm.empNotes.getLinkName();

		empNameFieldId = empForm.empName.getId();
		empAddressFieldId = empForm.empAddress.getId();
		empSectionFieldId = empForm.empSection.getId();
		empNotesFieldId = empForm.empNotes.getId();
	}

	@Test
	public void empNameFieldTest() {
		// Pattern shared by every test: if the query returns, fail throws an AssertionFailedError,
		// an Error, not an Exception, so neither catch block swallows it and the test fails.
		try {
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);
			// The whole name field is selected directly, with no subfield, which is the case the
			// validator must reject.
			recQuery.addSelectField(new FormFieldSet(empNameFieldStr));

			queryManager.getRecordSet(recQuery);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			// Each assertion reads the exception's error info, so all three must match: code
			// NON_VALUE_FIELD_GIVEN, type NAME and the name field's own id from initialize.
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			// Reached only for an exception that is not a DataValidationException or a subclass of
			// it, so this assertion always fails; its message reports the actual exception class.
			assertEquals(DataValidationException.class, e.getClass(),
					EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void greatCircleDistanceLhsArgNameFieldTest() {
		try {
			// The whole name field takes the latitude slot. The longitude slot gets a real address
			// subfield, so the name field is the only argument that can match the expected type
			// and id.
			FormField empNameLatitudeField = new FormField(empNameFieldStr);
			CompoundSubField empAddressLongitudeField = new CompoundSubField(empAddressFieldStr,
					empAddressLongitudeStr);

			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268, 80.270721,
					RadiusOfEarthUnit.KILOMETERS, empNameLatitudeField, empAddressLongitudeField);

			// Exceptions from building or running the expression propagate out of the helper into
			// the catch blocks below.
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			assertEquals(DataValidationException.class, e.getClass(),
					EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void greatCircleDistanceRhsArgNameFieldTest() {
		try {
			// Mirror of the previous test: the address latitude subfield fills the first
			// coordinate slot and the name field the second, so arguments are checked in both
			// positions.
			CompoundSubField empAddressLatitudeField = new CompoundSubField(empAddressFieldStr, empAddressLatitudeStr);
			FormField empNameLongitudeField = new FormField(empNameFieldStr);

			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268, 80.270721,
					RadiusOfEarthUnit.KILOMETERS, empAddressLatitudeField, empNameLongitudeField);

			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			assertEquals(DataValidationException.class, e.getClass(),
					EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void empAddressFieldTest() {
		try {
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);
			// The whole address field is selected without naming a subfield; the expected type is
			// ADDRESS rather than the type of any subfield.
			recQuery.addSelectField(new FormFieldSet(empAddressFieldStr));

			queryManager.getRecordSet(recQuery);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			assertEquals(DataValidationException.class, e.getClass(),
					EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void greatCircleDistanceLhsArgAddressFieldTest() {
		try {
		// The whole address field fills the latitude slot while its own longitude subfield fills
		// the other. Both arguments belong to the address field, so the expected id cannot tell
		// which argument was flagged; only the error code and the ADDRESS type separate this case.
		FormField empAddressLatitudeField=new FormField(empAddressFieldStr);
		CompoundSubField empAddressLongitudeField=new CompoundSubField(empAddressFieldStr, empAddressLongitudeStr);
		
		GreatCircleDistanceParams greatCircleDistanceParams=new GreatCircleDistanceParams(13.08268, 80.270721, RadiusOfEarthUnit.KILOMETERS, empAddressLatitudeField, empAddressLongitudeField);
		
		greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
		fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException e) {
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN,e.getErrorCode(),ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void greatCircleDistanceRhsArgAddressFieldTest() {
		try {
		// Same pairing reversed: the latitude subfield comes first and the whole address field is
		// the second coordinate argument.
		CompoundSubField empAddressLatitudeField=new CompoundSubField(empAddressFieldStr, empAddressLatitudeStr);
		FormField empAddressLongitudeField=new FormField(empAddressFieldStr);
		
		GreatCircleDistanceParams greatCircleDistanceParams=new GreatCircleDistanceParams(19.08268, 80.270721, RadiusOfEarthUnit.KILOMETERS, empAddressLatitudeField, empAddressLongitudeField);
		
		greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
		fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException e) {
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN,e.getErrorCode(),ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void empSectionFieldTest() {
		try {
			RecordQuery recQuery=new RecordQuery(empFormRecordStore);
			// The section field is selected as a plain column, and the type expected in the error
			// info is SECTION.
			recQuery.addSelectField(new FormFieldSet(empSectionFieldStr));
			
			queryManager.getRecordSet(recQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException e) {
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN,e.getErrorCode(),ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void greatCircleDistanceLhsArgSectionFieldTest() {
		try {
		// The section field is used as the first coordinate, paired with a valid address longitude
		// subfield, so the error info must name the section field.
		FormField empSectionLatitudeField=new FormField(empSectionFieldStr);
		CompoundSubField empAddressLongitudeField=new CompoundSubField(empAddressFieldStr,empAddressLongitudeStr);
		
		GreatCircleDistanceParams greatCircleDistanceParams=new GreatCircleDistanceParams(13.08268, 80.270721, RadiusOfEarthUnit.KILOMETERS, empSectionLatitudeField, empAddressLongitudeField);
		
		greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
		fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);	
		}catch(DataValidationException e) {
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN,e.getErrorCode(),ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void greatCircleDistanceRhsArgSectionFieldTest() {
		try {
		CompoundSubField empAddressLatitudeField=new CompoundSubField(empAddressFieldStr, empAddressLatitudeStr);
		// The section field is used as the second coordinate, with the address latitude subfield
		// in the first slot.
		FormField empSectionLongitudeField=new FormField(empSectionFieldStr);
		
		GreatCircleDistanceParams greatCircleDistanceParams=new GreatCircleDistanceParams(19.08268, 80.270721, RadiusOfEarthUnit.KILOMETERS, empAddressLatitudeField, empSectionLongitudeField);
	
		greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
		fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);	
		}catch(DataValidationException e) {
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN,e.getErrorCode(),ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void empNotesFieldTest() {
		try {
			RecordQuery recQuery=new RecordQuery(empFormRecordStore);
			// The notes field is selected as a plain column, and the type expected in the error
			// info is PLAIN_TEXT, not a notes type.
			recQuery.addSelectField(new FormFieldSet(empNotesFieldStr));
			
			queryManager.getRecordSet(recQuery);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException e) {
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN,e.getErrorCode(),ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void greatCircleDistanceLhsArgNotesFieldTest() {
		try {
		// The notes field is used as the first coordinate argument, and the error info must report
		// PLAIN_TEXT with the notes field's id.
		FormField empNotesLatitudeField=new FormField(empNotesFieldStr);
		CompoundSubField empAddressLongitudeField=new CompoundSubField(empAddressFieldStr,empAddressLongitudeStr);
		
		GreatCircleDistanceParams greatCircleDistanceParams=new GreatCircleDistanceParams(13.08268, 80.270721, RadiusOfEarthUnit.KILOMETERS, empNotesLatitudeField, empAddressLongitudeField);
		
		greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
		fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException e) {
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN,e.getErrorCode(),ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void greatCircleDistanceRhsArgNotesFieldTest() {
		try {
			CompoundSubField empAddressLatitudeField=new CompoundSubField(empAddressFieldStr, empAddressLatitudeStr);
			// The notes field is used as the second coordinate argument, which completes both
			// positions for all four non-value fields.
			FormField empNotesLongitudeField=new FormField(empNotesFieldStr);
			
			GreatCircleDistanceParams greatCircleDistanceParams=new GreatCircleDistanceParams(19.08268, 80.270721, RadiusOfEarthUnit.KILOMETERS, empAddressLatitudeField, empNotesLongitudeField);
			
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch(DataValidationException e) {
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN,e.getErrorCode(),ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}catch(Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	// Runs a select with a great circle distance expression built from the given params
	private void greatCircleDistanceOnColumnTester(GreatCircleDistanceParams greatCircleDistanceParams) throws Exception {
		// Builds the expression from the params. Any validation of the coordinate arguments that
		// happens here or in getRecordSet surfaces as an exception thrown to the calling test.
		ExpressionField expressionField= ExpressionField.getInstance(AdvancedFunction.GREAT_CIRCLE_DISTANCE, greatCircleDistanceParams) ;
		// The alias names the expression column in the result; the tests never read the result,
		// since every query is expected to throw.
		expressionField.setAlias("Distance");
		RecordQuery recQuery = new RecordQuery(empFormRecordStore);
		// The select list holds only the employee number and the first-name subfield, so the
		// non-value field reaches the query only through the expression arguments.
		recQuery.addSelectField( new FormFieldSet(empNoFieldStr,empFirstNameStr));
		recQuery.addExpressionField(expressionField);
		// Set on every helper query, so each great circle test runs the same query shape and
		// differs only in the params.
		recQuery.setDBSortOrder(true);
		// The record set is discarded: each test succeeds only when this call, or an earlier step,
		// throws the expected DataValidationException.
		queryManager.getRecordSet(recQuery);
	}

}
