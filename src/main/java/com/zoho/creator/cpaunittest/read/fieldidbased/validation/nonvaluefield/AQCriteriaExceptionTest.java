/*
 * JUnit tests that check aggregate queries on the employee form reject the name, address, section
 * and notes fields wherever such a field appears. Each field is tried in five places: as the
 * criteria field, as a field used for the comparison value, counted in a having criteria, and in
 * either field slot of a great-circle-distance expression used as criteria. Every test builds its
 * query on the shared record store and runs it through the shared QueryManager. It then expects a
 * DataValidationException with code NON_VALUE_FIELD_GIVEN whose error info gives the offending
 * field's component type and form component id. The @BeforeAll setup must fill the static fields
 * before any test reads them.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.validation.nonvaluefield;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.AdvancedFunction;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.RadiusOfEarthUnit;
import com.zoho.creator.cpaunittest.app.ReadApp.DepartmentForm;
import com.zoho.creator.cpaunittest.app.ReadApp.EmployeeForm;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AQCriteriaExceptionTest {

	/**
	 * Failure messages passed to the assertions; they only label a failed check and never affect
	 * which exception is expected.
	 */
	private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
	private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";

	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
	private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";

	/**
	 * Keys read from the exception's error info map; they must match the keys the validation code
	 * writes, or every info assertion compares against null.
	 */
	private static final String FIELD_TYPE = "fieldType";
	private static final String FORM_COMP_ID = "formCompId";

	private static QueryManager queryManager;
	/**
	 * Record store for the employee form; every aggregate query in this class is built on it.
	 */
	private static FormRecordStore empFormRecordStore;
	/**
	 * Employee number field, a plain value field used as the valid aggregate target in most tests,
	 * so the only bad field in each query is the one under test.
	 */
	private static FormField empNoField;
	private static FormField empNameField;
	/**
	 * First-name subfield of the name field; it serves as the valid left operand when the whole
	 * name field is supplied as the comparison value.
	 */
	private static FormField empFirstNameField;
	private static FormField empGenderField;
	private static FormField empAddressField, empAddressLatitudeField, empAddressLongitudeField, empAddressLine1Field;
	/**
	 * Department name reached through a lookup; several having tests group by it and some where
	 * tests use it as the valid left operand.
	 */
	private static FormField deptNameField;
	private static FormField empSalaryField, empBonusField;
	/**
	 * Section field, whose expected component type is SECTION.
	 */
	private static FormField empSectionField;
	/**
	 * Notes field, whose expected component type in the error info is PLAIN_TEXT.
	 */
	private static FormField empNotesField;

	/**
	 * Runs once before all tests; the form singletons are fetched first because every field and
	 * the record store are built from their ids.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		EmployeeForm empForm = EmployeeForm.getInstance();
		DepartmentForm deptForm = DepartmentForm.getInstance();

		// Manager bound to the unit-test data context, so the queries run against the read test
		// app's data.
		queryManager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
		empFormRecordStore = new FormRecordStore(empForm.form.getId());

		empNoField = FormField.getInstance(empForm.empNo.getId());
		empNameField = FormField.getInstance(empForm.empName.getId());
		// Built from the name field's first-name id rather than the name field id, giving a
		// subfield distinct from empNameField.
		empFirstNameField = FormField.getInstance(empForm.empName.getFirstNameId());
		empGenderField = FormField.getInstance(empForm.empGender.getId());
		empAddressField = FormField.getInstance(empForm.empAddress.getId());
		// The address subfields are taken from ids the address component exposes, separate from
		// the address field's own id.
		empAddressLine1Field = FormField.getInstance(empForm.empAddress.getAddressLine1());
		empAddressLatitudeField = FormField.getInstance(empForm.empAddress.getAddressLatitude());
		empAddressLongitudeField = FormField.getInstance(empForm.empAddress.getAddressLongitude());
		
		// A one-step relationship path through the previous-department lookup, so the department
		// form's name field is read from an employee record.
		deptNameField = FormField.getInstance(
				new RelationshipPath(new Relation[] { new FormRelation(empForm.empPrevDeptLookup.getId()) }),
				deptForm.deptName.getId());
		empSalaryField = FormField.getInstance(empForm.empSalary.getId());
		empBonusField = FormField.getInstance(empForm.empBonus.getId());

		empSectionField = FormField.getInstance(empForm.empSection.getId());
		
		empNotesField = FormField.getInstance(empForm.empNotes.getId());
	}

	@Test
	public void whereCriteriaOnNameFieldTest() {
		// Every test follows one shape: build and run the query, fail if it returns, then check
		// the exception's code and error info.
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.MIN));
			aggQuery.setCriteria(new FieldCriteria(empNameField, "Alex Sample", BasicFieldOperator.EQUAL));
			queryManager.getAggregateSet(aggQuery);
			// Reached only when no exception was thrown; Assertions.fail throws an
			// AssertionFailedError, which is an Error and so is not caught by the catch of
			// Exception below.
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			// The error code must be NON_VALUE_FIELD_GIVEN, and the error info must name the field
			// type and the form component id of the rejected field.
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			// Any other checked or runtime exception lands here; its class never equals
			// DataValidationException, so this assertion always fails and reports the actual type.
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void whereCriteriaValueAsNameFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.MAX));
			// The cast to Object makes the field go in through the value parameter, so the name
			// field is the right-hand operand instead of the criteria field.
			aggQuery.setCriteria(new FieldCriteria(empFirstNameField, (Object) empNameField, BasicFieldOperator.EQUAL));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			// The expected error names the whole name field given as the value, not the first-name
			// subfield on the left.
			Assertions.assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void havingCriteriaOnNameFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// AVG on salary grouped by department name is a valid grouped aggregate, so the having
			// criteria is the only part that names a non-value field.
			aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.AVG));
			aggQuery.addGroupByField(new GroupByField(deptNameField));
			Field aggregateField = new AggregateField(empNameField, AggregateField.Operation.COUNT);
			// The threshold 5 and GREATER_EQUAL are never checked; the test only asserts the
			// exception that the counted name field raises.
			aggQuery.setHavingCriteria(new FieldCriteria(aggregateField, 5, BasicFieldOperator.GREATER_EQUAL));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void greatCircleDistanceLhsArgNameFieldTest() {
		try {
			// The numeric pair and MILES are fixed inputs; the comparison value 87 with EQUAL
			// passed to the helper is never asserted on, since only the exception is checked.
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721,
					RadiusOfEarthUnit.MILES, empAddressLatitudeField, empNameField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87, BasicFieldOperator.EQUAL);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void greatCircleDistanceRhsArgNameFieldTest() {
		try {
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721,
					RadiusOfEarthUnit.MILES, empNameField, empAddressLongitudeField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87, BasicFieldOperator.EQUAL);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void whereCriteriaOnAddressFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// COUNT on the employee number is valid, leaving the address criteria as the only
			// non-value field.
			aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.COUNT));
			aggQuery.setCriteria(
					new FieldCriteria(empAddressField, "Addressline11 Addressline21 City1 State1 111111", BasicFieldOperator.EQUAL));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void whereCriteriaValueAsAddressFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// SUM on the bonus field is a valid aggregate, so the rejection can only come from the
			// criteria value.
			aggQuery.addAggregateField(new AggregateField(empBonusField, AggregateField.Operation.SUM));
			aggQuery.setCriteria(new FieldCriteria(empAddressLine1Field, (Object) empAddressField, BasicFieldOperator.NOT_EQUAL));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void havingCriteriaOnAddressFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empGenderField, AggregateField.Operation.COUNT));
			aggQuery.addGroupByField(new GroupByField(deptNameField));
			Field aggregateField = new AggregateField(empAddressField, AggregateField.Operation.COUNT);
			// The operator LESS_THAN and threshold 5 differ from the name test but are never
			// asserted on.
			aggQuery.setHavingCriteria(new FieldCriteria(aggregateField, 5, BasicFieldOperator.LESS_THAN));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void greatCircleDistanceLhsArgAddressFieldTest() {
		try {
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721,
					RadiusOfEarthUnit.MILES, empAddressLatitudeField, empAddressField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87, BasicFieldOperator.EQUAL);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void greatCircleDistanceRhsArgAddressFieldTest() {
		try {
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721,
					RadiusOfEarthUnit.MILES, empAddressField, empAddressLongitudeField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87, BasicFieldOperator.EQUAL);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void whereCriteriaOnSectionFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.MIN));
			aggQuery.setCriteria(new FieldCriteria(empSectionField, "Employee", BasicFieldOperator.EQUAL));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void whereCriteriaValueAsSectionFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.MAX));
			aggQuery.setCriteria(new FieldCriteria(deptNameField, (Object) empSectionField, BasicFieldOperator.NOT_EQUAL));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void havingCriteriaOnSectionFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.SUM));
			aggQuery.addGroupByField(new GroupByField(deptNameField));
			Field aggregateField = new AggregateField(empSectionField, AggregateField.Operation.COUNT);
			aggQuery.setHavingCriteria(new FieldCriteria(aggregateField, 5, BasicFieldOperator.LESS_EQUAL));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void greatCircleDistanceLhsArgSectionFieldTest() {
		try {
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721,
					RadiusOfEarthUnit.MILES, empAddressLatitudeField, empSectionField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87, BasicFieldOperator.EQUAL);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void greatCircleDistanceRhsArgSectionFieldTest() {
		try {
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721,
					RadiusOfEarthUnit.MILES, empSectionField, empAddressLongitudeField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87, BasicFieldOperator.EQUAL);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void whereCriteriaOnNotesFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// A distinct SUM on salary is a valid aggregate, so the notes criteria is still the
			// only non-value field in the query.
			aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.SUM).distinct());
			aggQuery.setCriteria(new FieldCriteria(empNotesField, "EmployeeNotes", BasicFieldOperator.EQUAL));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void whereCriteriaValueAsNotesFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.SUM));
			aggQuery.setCriteria(new FieldCriteria(deptNameField, (Object) empNotesField, BasicFieldOperator.NOT_EQUAL));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void havingCriteriaOnNotesFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// MIN on salary is the valid aggregate beside the having criteria under test.
			aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.MIN));
			aggQuery.addGroupByField(new GroupByField(empGenderField));
			Field aggregateField = new AggregateField(empNotesField, AggregateField.Operation.COUNT);
			aggQuery.setHavingCriteria(new FieldCriteria(aggregateField, 5, BasicFieldOperator.GREATER_EQUAL));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void greatCircleDistanceLhsArgNotesFieldTest() {
		try {
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721,
					RadiusOfEarthUnit.MILES, empAddressLatitudeField, empNotesField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87, BasicFieldOperator.EQUAL);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void greatCircleDistanceRhsArgNotesFieldTest() {
		try {
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721,
					RadiusOfEarthUnit.MILES, empNotesField, empAddressLongitudeField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87, BasicFieldOperator.EQUAL);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * Builds a COUNT query whose where criteria compares a great-circle-distance expression with
	 * the given value, then runs it; it declares Exception so the caller's catch blocks receive
	 * whatever the query raises.
	 */
	private void greatCircleDistanceOnColumnTester(GreatCircleDistanceParams greatCircleDistanceParams,
			Object comparableValue, BasicFieldOperator basicFieldOperator) throws Exception {
		AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
		// COUNT on the employee number is the only aggregate, so any rejection comes from the
		// expression's field arguments.
		aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.COUNT));
		ExpressionField expressionField = ExpressionField
				.getInstance(AdvancedFunction.GREAT_CIRCLE_DISTANCE, greatCircleDistanceParams);
		// The alias labels the expression column; it does not affect validation of the parameters.
		expressionField.setAlias("Distance");
		aggQuery.setCriteria(new FieldCriteria(expressionField, comparableValue, basicFieldOperator));
		// The result is discarded because callers only look at the exception; if the call returns,
		// the caller's Assertions.fail runs next.
		queryManager.getAggregateSet(aggQuery);
	}

}
