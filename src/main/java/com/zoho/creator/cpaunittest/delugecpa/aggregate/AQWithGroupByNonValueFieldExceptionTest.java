/*
 * Checks that an aggregate query fails when it groups by a field whose component type the tests
 * expect to be NAME, ADDRESS, SECTION or PLAIN_TEXT. A one-time setup resolves the employee form's
 * record store and field handles into shared static fields. Each test adds one aggregate field and
 * one such group-by field, with no sort, runs the query through a new DataManager, and expects a
 * DataValidationException. That exception must carry NON_VALUE_FIELD_GIVEN plus fieldType and
 * formCompId entries that identify the group-by field. Any other exception, or a normal return,
 * fails the test.
 */
package com.zoho.creator.cpaunittest.delugecpa.aggregate;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.AggregateField.Operation;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AQWithGroupByNonValueFieldExceptionTest {
	private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
	private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
	private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
	/**
	 * These keys are looked up in the map from getErrorInfo(). The fieldType entry is compared
	 * with equals against a ComponentType constant, so it must be the enum constant itself.
	 */
	private static final String FIELD_TYPE = "fieldType";
	private static final String FORM_COMP_ID = "formCompId";
	
	private static FormRecordStore empFormRecordStore;
	private static FormField empIdField;
	private static FormField empNameField;
	private static FormField empAddressField;
	private static FormField empSalaryField;
	private static FormField empSectionField;
	private static FormField empNotesField;

	
	/**
	 * Runs once before every test and fills the static handles they all read.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		DelugeCPATestApp.EmployeeForm empForm = DelugeCPATestApp.EmployeeForm.getInstance();
		empFormRecordStore = new FormRecordStore(empForm.form.getId());
		empIdField = FormField.getInstance(empForm.empId.getId());
		empNameField = FormField.getInstance(empForm.empName.getId());
		empAddressField = FormField.getInstance(empForm.empAddress.getId());
		empSalaryField = FormField.getInstance(empForm.empSalary.getId());
		empSectionField = FormField.getInstance(empForm.empSection.getId());
		empNotesField = FormField.getInstance(empForm.empNotes.getId());
	}
	
	/**
	 * Sums salary while grouping by the name field.
	 */
	@Test
	public void groupByOnNameFieldTest() {
		// The DataManager is closed before either catch clause runs, so an exception from close is
		// handled by them too.
		try (DataManager dataManager = new DataManager()) {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSalaryField, Operation.SUM));
			aggQuery.addGroupByField(new GroupByField(empNameField));
			// This call is expected to throw. If it returns, Assertions.fail raises an Error that
			// neither catch clause intercepts, so the test fails.
			dataManager.getAggregateSet(aggQuery);
			
			//Exception is expected
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			// The error must point at the group-by field: code NON_VALUE_FIELD_GIVEN, component
			// type NAME, and the name field's formCompId. This means the salary sum must get
			// through validation.
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			// Only exceptions other than DataValidationException and its subclasses reach here.
			// The assertion then always fails, and its message shows the actual class.
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	/**
	 * Counts id values while grouping by the address field. The assertions expect the address
	 * field, not the counted field, to be reported.
	 */
	@Test
	public void groupByOnAddressFieldTest() {
		try (DataManager dataManager = new DataManager()) {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empIdField, Operation.COUNT));
			aggQuery.addGroupByField(new GroupByField(empAddressField));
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
	 * Counts id values while grouping by the section field, and expects SECTION and the section
	 * field's formCompId in the error info.
	 */
	@Test
	public void groupByOnSectionFieldTest() {
		try (DataManager dataManager = new DataManager()) {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empIdField, Operation.COUNT));
			aggQuery.addGroupByField(new GroupByField(empSectionField));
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
	 * Counts id values while grouping by the notes field. The expected component type is
	 * PLAIN_TEXT.
	 */
	@Test
	public void groupByOnNotesFieldTest() {
		try (DataManager dataManager = new DataManager()) {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empIdField, Operation.COUNT));
			aggQuery.addGroupByField(new GroupByField(empNotesField));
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
