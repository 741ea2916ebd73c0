/*
 * Checks that an aggregate query over the employee form is rejected when its sort refers to a
 * non-value field, here a name, address, section or notes field. The static fields are built once
 * in initialize and reused by every test. Each test builds its own AggregateQuery with an
 * aggregate, mostly a group-by, and a sort that is either the field itself or a CUSTOM_SORT
 * expression wrapping it, then calls getAggregateSet. A test passes only when that call throws
 * DataValidationException with code NON_VALUE_FIELD_GIVEN and error info naming the offending
 * field's component type and id.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.validation.nonvaluefield;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.metaobject.ZCDBFormField;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AQSortExceptionTest {
	/**
	 * These messages only label a failing assertion; changing them alters the failure text, not
	 * what is checked.
	 */
	private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
	private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
	private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
	/**
	 * Keys read from the exception's error info map. They must match the keys the validator
	 * writes, or the type and id assertions compare against whatever the map returns for a missing
	 * key.
	 */
	private static final String FIELD_TYPE = "fieldType";
	private static final String FORM_COMP_ID = "formCompId";
	private static QueryManager queryManager;
	private static FormRecordStore empFormRecordStore;
	private static FormField empNoField;
	private static FormField empNameField;
	private static FormField empGenderField;
	private static FormField empAddressField;
	/**
	 * Used only as a group-by, in the section and notes sort tests. It is never the field the
	 * error is expected to name, so those tests also show that a group-by reached through a
	 * relation is not what gets reported.
	 */
	private static FormField deptNameField;
	private static FormField empSalaryField;
	private static FormField empBonusField;
	private static FormField empSectionField;
	private static FormField empNotesField;
	/**
	 * Numeric component ids the exception must report. They come from the same ReadApp components
	 * as the matching FormField link names above, so each id belongs to the field used in the
	 * query.
	 */
	private static long empNameFieldId;
	private static long empAddressFieldId;
	private static long empSectionFieldId;
	private static long empNotesFieldId;
	
	@BeforeAll
    public static void initialize() throws Exception {
		ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.DepartmentForm deptForm = ReadApp.DepartmentForm.getInstance();
		// Every test runs its query through this manager, which is bound to the unit-test data
		// context rather than to a per-test setting.
		queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		empFormRecordStore = new FormRecordStore(empForm.form.getId());
		empNoField = new FormField(empForm.empNo.getLinkName());
		empNameField = new FormField(empForm.empName.getLinkName());
		empGenderField = new FormField(empForm.empGender.getLinkName());
		empAddressField = new FormField(empForm.empAddress.getLinkName());
		// A relationship path with one FormRelation: it follows the employee form's lookup and
		// then names a field on the department form instead of one on the employee form.
		deptNameField = new FormField(new RelationshipPath(new Relation[] { new FormRelation(empForm.empDeptSSLookup.getLinkName()) }), deptForm.deptName.getLinkName());
		empSalaryField = new FormField(empForm.empSalary.getLinkName());
		empBonusField = new FormField(empForm.empBonus.getLinkName());
		empSectionField = new FormField(empForm.empSection.getLinkName());
		empNotesField = new FormField(empForm.empNotes.getLinkName());
		empNameFieldId = empForm.empName.getId();
		empAddressFieldId = empForm.empAddress.getId();
		empSectionFieldId = empForm.empSection.getId();
		empNotesFieldId = empForm.empNotes.getId();
	}
	
	@Test
	public void sortByOnNameFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.SUM));
			aggQuery.addGroupByField(new GroupByField(empGenderField));
			// The salary aggregate and the gender group-by are accepted fields, so the sort on the
			// name field is the only possible source of NON_VALUE_FIELD_GIVEN.
			aggQuery.addSortField(new SortField(empNameField,true));
			// The exception is expected here, so the query is never actually run against data.
			queryManager.getAggregateSet(aggQuery);
			// Assertions.fail throws AssertionFailedError, which is an Error and not an Exception,
			// so neither catch below swallows it and the test fails when no exception is thrown.
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.NAME,e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			// The primitive id is boxed for this comparison, so the stored value must be an equal
			// Long for the check to pass.
			Assertions.assertEquals(empNameFieldId,e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			// Any other exception type reaches this branch and fails the assertion, which reports
			// the actual class in the failure message.
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

	@Test
	public void customSortOnNameFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// There is no group-by here, so the sort expression is the only place a non-value
			// field appears.
			aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.COUNT));
			// The listed values give the custom order for the name field. The test expects the
			// error to name the field inside these params, so validation must look into the
			// expression's arguments and not just the sort field.
			CustomSortParams customSortParams = new CustomSortParams(empNameField, new Object[] { "Firstname1 Lastname1", "Firstname2 Lastname2", "Firstname4 Lastname4" });
			ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
			// The alias is set as for a normal custom sort, so the rejection comes from the
			// wrapped field and not from an unnamed expression.
			expressionField.setAlias("custom sort");
			aggQuery.addSortField(new SortField(expressionField,true));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.NAME,e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameFieldId,e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void sortByOnAddressFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empGenderField, AggregateField.Operation.COUNT));
			aggQuery.addGroupByField(new GroupByField(empGenderField));
			// The sort flag is false here, while the name tests pass true. The expected error is
			// the same either way.
			aggQuery.addSortField(new SortField(empAddressField,false));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS,e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressFieldId,e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void customSortOnAddressFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.SUM));
			// Grouping by the same salary field that is aggregated is allowed, so only the address
			// field inside the custom sort should be reported.
			aggQuery.addGroupByField(new GroupByField(empSalaryField));
			CustomSortParams customSortParams = new CustomSortParams(empAddressField, new Object[] { "Addressline1", "Addressline4", "Addressline3" });
			ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
			expressionField.setAlias("custom sort");
			aggQuery.addSortField(new SortField(expressionField,true));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS,e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressFieldId,e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void sortByOnSectionFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empGenderField, AggregateField.Operation.COUNT));
			// The group-by is the department name reached through the lookup, while the sort is on
			// the section field. Only the section field is expected in the error info.
			aggQuery.addGroupByField(new GroupByField(deptNameField));
			aggQuery.addSortField(new SortField(empSectionField,false));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION,e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionFieldId,e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void customSortOnSectionFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// DISTINCT on bonus with a group-by on bonus covers another aggregate operation, so
			// the error does not depend on which operation is used.
			aggQuery.addAggregateField(new AggregateField(empBonusField, AggregateField.Operation.DISTINCT));
			aggQuery.addGroupByField(new GroupByField(empBonusField));
			CustomSortParams customSortParams = new CustomSortParams(empSectionField, new Object[] { "Emp_Section", "Section" });
			ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
			expressionField.setAlias("custom sort");
			aggQuery.addSortField(new SortField(expressionField,true));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION,e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionFieldId,e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void sortByOnNotesFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.MIN));
			aggQuery.addGroupByField(new GroupByField(deptNameField));
			aggQuery.addSortField(new SortField(empNotesField,true));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			// The notes field is reported with component type PLAIN_TEXT, so the expected type is
			// not tied to the field's link name.
			Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT,e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesFieldId,e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void customSortOnNotesFieldTest() {
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// AVG on salary grouped by salary. As in the other custom-sort tests, the error must
			// come from the field inside CustomSortParams.
			aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.AVG));
			aggQuery.addGroupByField(new GroupByField(empSalaryField));
			CustomSortParams customSortParams = new CustomSortParams(empNotesField, new Object[] { "Emp_Notes", "Notes" });
			ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
			expressionField.setAlias("custom sort");
			aggQuery.addSortField(new SortField(expressionField,true));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		} catch (DataValidationException e) {
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT,e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesFieldId,e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} catch (Exception e) {
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
}
