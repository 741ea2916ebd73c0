/*
 * Checks that an aggregate query fails when it sorts on a field whose component type the tests
 * expect to be NAME, ADDRESS, SECTION or PLAIN_TEXT. The field can be sorted on directly or
 * wrapped in a custom-sort expression. A one-time setup resolves the employee form's record store
 * and field handles into static fields that every test shares. Each test builds an AggregateQuery
 * with one aggregate field, usually one group-by field and one sort field, runs it through a new
 * DataManager, and expects a DataValidationException. That exception must carry
 * NON_VALUE_FIELD_GIVEN and error info naming the sort's field; any other exception, or none,
 * fails the test.
 */
package com.zoho.creator.cpaunittest.delugecpa.aggregate;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.AggregateField.Operation;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.AdvancedFunction;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AQSortByNonValueFieldExceptionTest {
	private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
	private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
	private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
	/**
	 * FIELD_TYPE and FORM_COMP_ID are keys into the map from getErrorInfo(). The fieldType value
	 * is compared with equals against a ComponentType constant, so the map must hold the enum
	 * constant itself; a string such as its name would not match.
	 */
	private static final String FIELD_TYPE = "fieldType";
	private static final String FORM_COMP_ID = "formCompId";

	private static FormRecordStore empFormRecordStore;
	private static FormField empIdField;
	private static FormField empNameField;
	private static FormField empNickNameField;
	private static FormField empAddressField;
	private static FormField empSalaryField;
	private static FormField deptNameField;
	private static FormField empSectionField;
	private static FormField empNotesField;


	/**
	 * Runs once before any test in the class, so a failure here stops every test before its query
	 * is built.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		DelugeCPATestApp.EmployeeForm empForm = DelugeCPATestApp.EmployeeForm.getInstance();
		DelugeCPATestApp.DepartmentForm deptForm = DelugeCPATestApp.DepartmentForm.getInstance();
		empFormRecordStore = new FormRecordStore(empForm.form.getId());
		empIdField = FormField.getInstance(empForm.empId.getId());
		empNameField = FormField.getInstance(empForm.empName.getId());
		empNickNameField = FormField.getInstance(empForm.empNickName.getId());
		empAddressField = FormField.getInstance(empForm.empAddress.getId());
		empSalaryField = FormField.getInstance(empForm.empSalary.getId());
		// The one-step RelationshipPath over the employee form's lookup field makes this handle
		// address the department form's name field as seen from an employee record. It is used
		// only as a group-by field, so in the tests that use it the sort field is the one the
		// assertions expect to be reported.
		deptNameField = FormField.getInstance(new RelationshipPath(new Relation[] {new FormRelation(empForm.empDeptSSLookup.getId())}), deptForm.deptName.getId());
		empSectionField = FormField.getInstance(empForm.empSection.getId());
		empNotesField = FormField.getInstance(empForm.empNotes.getId());
	}

	/**
	 * Sums salary grouped by nickname and sorts directly on the name field with the flag set to
	 * true.
	 */
	@Test
	public void sortByOnNameFieldTest() {
		// Try-with-resources closes the DataManager before either catch clause runs, so an
		// exception thrown by close is also handled by those clauses.
		try (DataManager dataManager = new DataManager()) {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSalaryField, Operation.SUM));
			aggQuery.addGroupByField(new GroupByField(empNickNameField));
			aggQuery.addSortField(new SortField(empNameField, true));
			// This call is expected to throw. If it returns, Assertions.fail throws an
			// AssertionFailedError, which is an Error and not an Exception, so neither catch below
			// swallows it and the test fails.
			dataManager.getAggregateSet(aggQuery);
			
			//Exception is expected
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			// All three checks tie the error to the sort field: its code, its component type NAME,
			// and the name field's formCompId. The nickname group-by field and the salary sum must
			// get through validation, or a different field would be reported and these checks
			// would fail.
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			// Only exceptions that are not DataValidationException reach this clause, because
			// subclasses are caught above. The assertion therefore always fails here, and its
			// message shows the actual exception class next to the expected one.
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}


	/**
	 * Has no group-by field: it counts id values and sorts through a CUSTOM_SORT expression built
	 * over the name field.
	 */
	@Test
	public void customSortOnNameFieldTest() {
		try (DataManager dataManager = new DataManager()) {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empIdField, Operation.COUNT));
			// CustomSortParams pairs the field with an ordered list of values. No assertion looks
			// at those values; the test only checks that the wrapped field is rejected.
			CustomSortParams customSortParams = new CustomSortParams(empNameField, new Object[] {"Firstname1 Lastname1", "Firstname2 Lastname2", "Firstname4 Lastname4"});
			ExpressionField expressionField= ExpressionField.getInstance(AdvancedFunction.CUSTOM_SORT, customSortParams);
			expressionField.setAlias("custom sort");
			aggQuery.addSortField(new SortField(expressionField, true));
			dataManager.getAggregateSet(aggQuery);
			
			//Exception is expected
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			// The expected formCompId belongs to empNameField, not to the expression, so
			// validation must look through the CUSTOM_SORT expression to the field it wraps.
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	
	/**
	 * Counts nicknames grouped by nickname and sorts directly on the address field with the flag
	 * false. The aggregate and group-by use the same field, so only the sort field is expected to
	 * be reported.
	 */
	@Test
	public void sortByOnAddressFieldTest() {
		try (DataManager dataManager = new DataManager()) {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empNickNameField, Operation.COUNT));
			aggQuery.addGroupByField(new GroupByField(empNickNameField));
			aggQuery.addSortField(new SortField(empAddressField, false));
			dataManager.getAggregateSet(aggQuery);
			
			//Exception is expected
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			// The expected component type here is ADDRESS, and the expected formCompId is the
			// address field's.
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	
	/**
	 * Groups and sums on salary, then sorts through a CUSTOM_SORT expression over the address
	 * field with three listed values.
	 */
	@Test
	public void customSortOnAddressFieldTest() {
		try (DataManager dataManager = new DataManager()) {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSalaryField, Operation.SUM));
			aggQuery.addGroupByField(new GroupByField(empSalaryField));
			CustomSortParams customSortParams = new CustomSortParams(empAddressField, new Object[] {"Addressline1", "Addressline4", "Addressline3"});
			ExpressionField expressionField= ExpressionField.getInstance(AdvancedFunction.CUSTOM_SORT, customSortParams);
			expressionField.setAlias("custom sort");
			aggQuery.addSortField(new SortField(expressionField, true));
			dataManager.getAggregateSet(aggQuery);
			
			//Exception is expected
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}


	/**
	 * Counts nicknames grouped by the department name reached through the lookup, and sorts
	 * directly on the section field.
	 */
	@Test
	public void sortByOnSectionFieldTest() {
		try (DataManager dataManager = new DataManager()) {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empNickNameField, Operation.COUNT));
			aggQuery.addGroupByField(new GroupByField(deptNameField));
			aggQuery.addSortField(new SortField(empSectionField, false));
			dataManager.getAggregateSet(aggQuery);
			
			//Exception is expected
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			// The expected component type is SECTION, and the expected formCompId is the section
			// field's.
			Assertions.assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}


	/**
	 * Uses a DISTINCT aggregate on nickname, grouped by nickname, with a custom sort over the
	 * section field.
	 */
	@Test
	public void customSortOnSectionFieldTest() {
		try (DataManager dataManager = new DataManager()) {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empNickNameField, Operation.DISTINCT));
			aggQuery.addGroupByField(new GroupByField(empNickNameField));
			CustomSortParams customSortParams = new CustomSortParams(empSectionField, new Object[] {"Emp_Section", "Section"});
			ExpressionField expressionField= ExpressionField.getInstance(AdvancedFunction.CUSTOM_SORT, customSortParams);
			expressionField.setAlias("custom sort");
			aggQuery.addSortField(new SortField(expressionField, true));
			dataManager.getAggregateSet(aggQuery);
			
			//Exception is expected
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	
	/**
	 * Takes the minimum salary per department name reached through the lookup and sorts directly
	 * on the notes field.
	 */
	@Test
	public void sortByOnNotesFieldTest() {
		try (DataManager dataManager = new DataManager()) {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSalaryField, Operation.MIN));
			aggQuery.addGroupByField(new GroupByField(deptNameField));
			aggQuery.addSortField(new SortField(empNotesField, true));
			dataManager.getAggregateSet(aggQuery);
			
			//Exception is expected
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			// The notes field is expected to report PLAIN_TEXT as its component type.
			Assertions.assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}


	/**
	 * Averages salary grouped by salary and custom-sorts over the notes field. The expected error
	 * info is the same as in the direct sort on notes.
	 */
	@Test
	public void customSortOnNotesFieldTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSalaryField, Operation.AVG));
			aggQuery.addGroupByField(new GroupByField(empSalaryField));
			CustomSortParams customSortParams = new CustomSortParams(empNotesField, new Object[] {"Emp_Notes", "Notes"});
			ExpressionField expressionField= ExpressionField.getInstance(AdvancedFunction.CUSTOM_SORT, customSortParams);
			expressionField.setAlias("custom sort");
			aggQuery.addSortField(new SortField(expressionField, true));
			dataManager.getAggregateSet(aggQuery);
			
			//Exception is expected
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
}
