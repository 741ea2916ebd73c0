/*
 * JUnit 5 tests check that record queries on the employee form are rejected when a field that
 * carries no comparable value is put where a value is needed. The fields tested are the whole name
 * field, the whole address field, a section and plain-text notes. Each is tried as a criteria left
 * side, as a criteria right-hand value, and as the latitude or longitude argument of a
 * great-circle-distance expression. A static setup run once resolves the form's link names and
 * component ids into shared fields, and every test reads them. Each test builds a query and calls
 * getRecordSet, which must throw DataValidationException with code NON_VALUE_FIELD_GIVEN and error
 * info naming the offending field's component type and id. The distance cases build their query
 * through the private helper at the bottom, which lets the exception propagate back to the calling
 * test's catch block.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.validation.nonvaluefield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * All state is static and written only by initialize, so the tests do not depend on their run
 * order and never modify anything shared.
 */
public class RQCriteriaExceptionTest
{

	/**
	 * Assertion messages shared by every test, so a failure report shows which of the three error
	 * properties differed.
	 */
	private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
	private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
	private static final String EXCEPTION_MISMATCH = "Exception Mismatch";

	/**
	 * Keys looked up in the map returned by getErrorInfo; the exception must store the component
	 * type and the component id under exactly these keys.
	 */
	private static final String FIELD_TYPE = "fieldType";
	private static final String FORM_COMP_ID = "formCompId";

	/**
	 * Obtained once for the CPA_UNITTEST data context; every test and the helper run their queries
	 * through this instance.
	 */
	private static QueryManager queryManager;

	/**
	 * Bound to the employee form's id; each test builds a fresh RecordQuery on it, so no query
	 * state carries over between tests.
	 */
	private static FormRecordStore empFormRecordStore;

	// Emp No
	private static String empNoFieldStr;
	// Name
	private static String empNameFieldStr;
	/**
	 * Sub-field names of the name field; unlike the whole name field these are valid select and
	 * criteria targets, which is what lets a test isolate the whole field as the only invalid
	 * reference.
	 */
	private static String empFirstNameStr;
	private static String empLastNameStr;
	// Address
	private static String empAddressFieldStr;
	// Latitude and Longitude
	private static String empAddressLatitudeStr;
	/**
	 * Sub-field names of the address field, wrapped in CompoundSubField to give the distance
	 * expression one valid coordinate argument next to the invalid one.
	 */
	private static String empAddressLongitudeStr;

	/**
	 * Value-holding fields used only as select fields or as the valid side of a comparison, so any
	 * rejection can come only from the non-value field.
	 */
	private static String empNickNameFieldStr;
	private static String empWorkingCityStr;
	private static String empDOBStr;
	private static String empSalaryFieldStr;
	private static String empSectionFieldStr;
	private static String empNotesFieldStr;

	/**
	 * Component ids that the FORM_COMP_ID entry of the error info must equal; they identify the
	 * whole compound field rather than any of its sub-fields.
	 */
	private static long empNameFieldId;
	private static long empAddressFieldId;
	private static long empSectionFieldId;

	private static long empNotesFieldId;

	/**
	 * JUnit 5 requires a BeforeAll method to be static under the default per-method test
	 * lifecycle; it runs once before any test in the class.
	 */
	@BeforeAll
	public static void initialize() throws Exception
	{
		queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

		// Every link name and id below is read from this one form instance, so they all refer to
		// the same form as the record store.
		ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();

		empFormRecordStore = new FormRecordStore(empForm.form.getId());

		empNoFieldStr = empForm.empNo.getLinkName();

		empNameFieldStr = empForm.empName.getLinkName();
		empFirstNameStr = empForm.empName.getFirstNameFieldName();
		empLastNameStr = empForm.empName.getLastNameFieldName();

		empAddressFieldStr = empForm.empAddress.getLinkName();
		empAddressLatitudeStr = empForm.empAddress.getLatitudeFieldName();
		empAddressLongitudeStr = empForm.empAddress.getLongitudeFieldName();

		empNickNameFieldStr = empForm.empNickName.getLinkName();
		empWorkingCityStr = empForm.empWorkingCity.getLinkName();
		empDOBStr = empForm.empDOB.getLinkName();
		empSalaryFieldStr = empForm.empSalary.getLinkName();
		empSectionFieldStr = empForm.empSection.getLinkName();

		empNotesFieldStr = empForm.empNotes.getLinkName();

		// Only the ids of the four non-value fields are kept, because only they are compared
		// against error info.
		empNameFieldId = empForm.empName.getId();
		empAddressFieldId = empForm.empAddress.getId();
		empSectionFieldId = empForm.empSection.getId();
		empNotesFieldId = empForm.empNotes.getId();
	}

	/**
	 * Uses the whole name field as the criteria left side against a literal; only the first-name
	 * sub-field is selected, so the criteria is the sole invalid part.
	 */
	@Test
	public void whereCriteriaOnNameFieldTest()
	{

		try
		{
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);
			recQuery.addSelectField(new FormFieldSet(empFirstNameStr));
			recQuery.setCriteria(new FieldCriteria(new FormField(empNameFieldStr), "Alex Morgan", BasicFieldOperator.NOT_EQUAL));

			queryManager.getRecordSet(recQuery);

			// Reached only if getRecordSet returns normally. fail throws AssertionFailedError, an
			// Error rather than an Exception, so neither catch below swallows it and the test
			// fails.
			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

			// The field type must be reported as ComponentType.NAME, the component type of the
			// whole name field.
			assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			// Only exceptions other than DataValidationException reach this branch, so this
			// assertion always fails here; its message reports the actual exception class.
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}

	}

	/**
	 * The first-name sub-field is a valid left side, and the whole name field appears as the
	 * right-hand field value. The error must still name the name field's id, showing that the
	 * right side is validated too.
	 */
	@Test
	public void whereCriteriaValueAsNameFieldTest()
	{

		try
		{
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);
			recQuery.addSelectField(new FormFieldSet(empNoFieldStr, empFirstNameStr));
			recQuery.setCriteria(new FieldCriteria(new FormField(empFirstNameStr), new FormField(empNameFieldStr), BasicFieldOperator.EQUAL));

			queryManager.getRecordSet(recQuery);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

			assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}

	}

	/**
	 * The whole name field is given as the latitude argument, and a valid address longitude
	 * sub-field as the longitude.
	 */
	@Test
	public void greatCircleDistanceLhsArgNameFieldTest()
	{
		try
		{

			FormField empNameLatitudeField = new FormField(empNameFieldStr);
			CompoundSubField empAddressLongitudeField = new CompoundSubField(empAddressFieldStr, empAddressLongitudeStr);

			// The fixed point is latitude 19.08268, longitude 80.270721, in kilometres; the
			// assertions check only the rejected field, never a computed distance.
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.KILOMETERS,
					empNameLatitudeField, empAddressLongitudeField);

			// The distance alias is compared with EQUAL to 50; the helper adds the criteria and
			// runs the query.
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 50, BasicFieldOperator.EQUAL);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);

		}
		catch (DataValidationException e)
		{
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

			assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * Mirror of the previous test: a valid latitude sub-field, with the whole name field as the
	 * longitude argument.
	 */
	@Test
	public void greatCircleDistanceRhsArgNameFieldTest()
	{

		try
		{

			CompoundSubField empAddressLatitudeField = new CompoundSubField(empAddressFieldStr, empAddressLatitudeStr);
			FormField empNameLongitudeField = new FormField(empNameFieldStr);

			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.KILOMETERS,
					empAddressLatitudeField, empNameLongitudeField);

			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 50, BasicFieldOperator.EQUAL);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}

		catch (DataValidationException e)
		{
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

			assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}

	}

	/**
	 * The whole address field is compared with a literal. Its latitude and longitude sub-fields
	 * are accepted elsewhere in this class, but the compound field as a whole is not.
	 */
	@Test
	public void whereCriteriaOnAddressFieldTest()
	{

		try
		{
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);
			recQuery.addSelectField(new FormFieldSet(empNickNameFieldStr));
			recQuery.setCriteria(new FieldCriteria(new FormField(empAddressFieldStr), "AddressLine1", BasicFieldOperator.NOT_EQUAL));

			queryManager.getRecordSet(recQuery);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{

			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

			// The component type must be ADDRESS and the id must be the address field's own id,
			// not a sub-field's.
			assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * Working city is a valid left side, and the whole address field is the right-hand field
	 * value.
	 */
	@Test
	public void whereCriteriaValueAsAddressFieldTest()
	{

		try
		{
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);
			recQuery.addSelectField(new FormFieldSet(empWorkingCityStr));
			recQuery.setCriteria(new FieldCriteria(new FormField(empWorkingCityStr), new FormField(empAddressFieldStr), BasicFieldOperator.EQUAL));

			queryManager.getRecordSet(recQuery);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{

			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

			assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}

	}

	/**
	 * The whole address field is the latitude argument, while its own longitude sub-field is the
	 * valid one. Rejection must still report the address field's id, so a valid and an invalid
	 * reference to the same component appear in one expression.
	 */
	@Test
	public void greatCircleDistanceLhsArgAddressFieldTest()
	{
		try
		{
			FormField empAddressLatitudeField = new FormField(empAddressFieldStr);
			CompoundSubField empAddressLongitudeField = new CompoundSubField(empAddressFieldStr, empAddressLongitudeStr);

			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(13.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.KILOMETERS,
					empAddressLatitudeField, empAddressLongitudeField);

			// Same comparison as the other distance tests; only the reference latitude, 13.08268,
			// differs from the 19.08268 used in some tests.
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 50, BasicFieldOperator.EQUAL);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);

		}
		catch (DataValidationException e)
		{
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

			assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * A valid latitude sub-field of the address, with the whole address field passed as the
	 * longitude argument.
	 */
	@Test
	public void greatCircleDistanceRhsArgAddressFieldTest()
	{

		try
		{

			CompoundSubField empAddressLatitudeField = new CompoundSubField(empAddressFieldStr, empAddressLatitudeStr);
			FormField empAddressLongitudeField = new FormField(empAddressFieldStr);

			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.KILOMETERS,
					empAddressLatitudeField, empAddressLongitudeField);

			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 50, BasicFieldOperator.EQUAL);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}

		catch (DataValidationException e)
		{
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

			assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}

	}

	/**
	 * A section is used as the criteria left side against a literal; the test expects component
	 * type SECTION and the section's id.
	 */
	@Test
	public void whereCriteriaOnSectionFieldTest()
	{

		try
		{
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);
			recQuery.addSelectField(new FormFieldSet(empNoFieldStr, empLastNameStr));
			recQuery.setCriteria(new FieldCriteria(new FormField(empSectionFieldStr), "Emp_Section", BasicFieldOperator.EQUAL));

			queryManager.getRecordSet(recQuery);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

			assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}

	}

	/**
	 * Nick name is a valid left side, and the section is compared as the right-hand field value.
	 */
	@Test
	public void whereCriteriaValueAsSectionFieldTest()
	{

		try
		{
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);

			recQuery.addSelectField(new FormFieldSet(empNoFieldStr, empDOBStr));
			recQuery.setCriteria(new FieldCriteria(new FormField(empNickNameFieldStr), new FormField(empSectionFieldStr), BasicFieldOperator.EQUAL));

			queryManager.getRecordSet(recQuery);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

			assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * The section is the latitude argument, paired with the valid address longitude sub-field.
	 */
	@Test
	public void greatCircleDistanceLhsArgSectionFieldTest()
	{
		try
		{

			FormField empSectionLatitudeField = new FormField(empSectionFieldStr);
			CompoundSubField empAddressLongitudeField = new CompoundSubField(empAddressFieldStr, empAddressLongitudeStr);

			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(13.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.KILOMETERS,
					empSectionLatitudeField, empAddressLongitudeField);

			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 50, BasicFieldOperator.EQUAL);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

			assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * The valid address latitude sub-field is paired with the section as the longitude argument.
	 */
	@Test
	public void greatCircleDistanceRhsArgSectionFieldTest()
	{

		try
		{

			CompoundSubField empAddressLatitudeField = new CompoundSubField(empAddressFieldStr, empAddressLatitudeStr);
			FormField empSectionLongitudeField = new FormField(empSectionFieldStr);

			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.KILOMETERS,
					empAddressLatitudeField, empSectionLongitudeField);

			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 50, BasicFieldOperator.EQUAL);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}

		catch (DataValidationException e)
		{
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

			assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}

	}

	/**
	 * The notes field is used as the criteria left side against a literal; the expected component
	 * type is PLAIN_TEXT.
	 */
	@Test
	public void whereCriteriaOnNotesFieldTest()
	{

		try
		{
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);
			recQuery.addSelectField(new FormFieldSet(empLastNameStr, empSalaryFieldStr));
			recQuery.setCriteria(new FieldCriteria(new FormField(empNotesFieldStr), "Emp_Notes", BasicFieldOperator.EQUAL));

			queryManager.getRecordSet(recQuery);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

			// Notes is reported as PLAIN_TEXT, so a plain-text component counts as a non-value
			// field just like name, address and section.
			assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}

	}

	/**
	 * Nick name is compared with the notes field as the right-hand field value.
	 */
	@Test
	public void whereCriteriaValueAsNotesFieldTest()
	{

		try
		{
			RecordQuery recQuery = new RecordQuery(empFormRecordStore);

			recQuery.addSelectField(new FormFieldSet(empNoFieldStr, empNickNameFieldStr));
			recQuery.setCriteria(new FieldCriteria(new FormField(empNickNameFieldStr), new FormField(empNotesFieldStr), BasicFieldOperator.EQUAL));

			queryManager.getRecordSet(recQuery);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

			assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * The notes field is the latitude argument of the distance expression, with the valid address
	 * longitude sub-field.
	 */
	@Test
	public void greatCircleDistanceLhsArgNotesFieldTest()
	{
		try
		{
			FormField empNotesLatitudeField = new FormField(empNotesFieldStr);
			CompoundSubField empAddressLongitudeField = new CompoundSubField(empAddressFieldStr, empAddressLongitudeStr);

			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(13.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.KILOMETERS,
					empNotesLatitudeField, empAddressLongitudeField);

			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 50, BasicFieldOperator.EQUAL);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

			assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * The valid address latitude sub-field is paired with the notes field as the longitude
	 * argument.
	 */
	@Test
	public void greatCircleDistanceRhsArgNotesFieldTest()
	{

		try
		{

			CompoundSubField empAddressLatitudeField = new CompoundSubField(empAddressFieldStr, empAddressLatitudeStr);
			FormField empNotesLongitudeField = new FormField(empNotesFieldStr);

			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.KILOMETERS,
					empAddressLatitudeField, empNotesLongitudeField);

			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 50, BasicFieldOperator.EQUAL);

			fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}

		catch (DataValidationException e)
		{
			assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

			assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}

	}

	// ############################# Utility Functions #################################

	private void greatCircleDistanceOnColumnTester(GreatCircleDistanceParams greatCircleDistanceParams, Object comparableValue,
			BasicFieldOperator basicFieldOperator) throws Exception
	{

		// Selects the employee number and first name, both value fields, so the only invalid
		// reference is the one inside the distance parameters.
		FormFieldSet formFieldSet = new FormFieldSet(empNoFieldStr, empFirstNameStr);

		// Wraps the parameters in a GREAT_CIRCLE_DISTANCE expression; any field inside them takes
		// part in the query, so a non-value field there must be rejected like a direct criteria
		// field.
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE, greatCircleDistanceParams);

		expressionField.setAlias("Distance");

		RecordQuery recQuery = new RecordQuery(empFormRecordStore);

		// The expression is the criteria left side and is compared with comparableValue using the
		// given operator; all callers pass 50 and EQUAL.
		recQuery.setCriteria(new FieldCriteria(expressionField, comparableValue, basicFieldOperator));
		recQuery.addSelectField(formFieldSet);
		recQuery.setDBSortOrder(true);

		// The returned record set is discarded; the call is made only so validation runs. Because
		// the helper declares throws Exception, DataValidationException reaches the calling test's
		// catch unchanged.
		queryManager.getRecordSet(recQuery);
	}

}
