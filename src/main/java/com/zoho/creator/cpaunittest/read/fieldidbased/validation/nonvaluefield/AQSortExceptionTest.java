/*
 * Checks that an aggregate query on the employee form is rejected with a DataValidationException
 * when a name, address, section or plain-text field is used for sorting. The field is used either
 * directly as a SortField or wrapped in a CUSTOM_SORT expression field. The static setup resolves
 * the record store and every field once from the shared ReadApp forms. Each test then builds a
 * fresh AggregateQuery, adds an aggregate, an optional group-by and the offending sort, and runs
 * it through the QueryManager. A test passes only when the exception carries the
 * NON_VALUE_FIELD_GIVEN code and an error-info map whose fieldType and formCompId both identify
 * that sort field.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.validation.nonvaluefield;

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

/**
 * This class contains test cases, whether DataValidationException is properly thrown 
 * if we use below mentioned fields as sortfield along with group by
 * NAME, ADDRESS, SECTION, PLAIN_TEXT and respective customsort functions
 * 
 */ 
public class AQSortExceptionTest 
	{
	//Constants
	private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
	private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
	private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
	/**
	 * Keys looked up in the exception's error-info map; the values expected under them are a
	 * ZCDBFormField.ComponentType and the rejected field's form component id.
	 */
	private static final String FIELD_TYPE = "fieldType";
	private static final String FORM_COMP_ID = "formCompId";
	
	//Shared objects
	private static QueryManager queryManager;
	
	//Shared Fields
	private static FormRecordStore empFormRecordStore;
	/**
	 * FormField handles resolved once in initialize and then only read by the tests; each test
	 * creates its own query, so no query state carries over from one test to the next.
	 */
	private static FormField empNoField;
	private static FormField empNameField;
	private static FormField empGenderField;
	private static FormField empAddressField;
	/**
	 * Unlike the other fields, this one is reached from an employee record through a relationship
	 * path rather than being a field of the employee form itself.
	 */
	private static FormField deptNameField;
	private static FormField empSalaryField;
	private static FormField empBonusField;
	private static FormField empSectionField;
	private static FormField empNotesField;

	/**
	 * Test initialization for creating employee form, form record store, used fields etc
	 * 
	 * @throws Exception
	 */
	@BeforeAll
	public static void initialize() throws Exception
		{
		ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.DepartmentForm deptForm = ReadApp.DepartmentForm.getInstance();
		// Obtained for the CPA_UNITTEST data context and shared by every test, so all queries in
		// this class run against that context.
		queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		
		// Every query in this class reads from this record store, built from the employee form's
		// id.
		empFormRecordStore = new FormRecordStore(empForm.form.getId());

		empNoField = FormField.getInstance(empForm.empNo.getId());
		empNameField = FormField.getInstance(empForm.empName.getId());
		empGenderField = FormField.getInstance(empForm.empGender.getId());
		empAddressField = FormField.getInstance(empForm.empAddress.getId());
		// The path holds a single FormRelation over the empPrevDeptLookup field, so the resulting
		// field reads deptName of the department record that the lookup points to.
		deptNameField = FormField.getInstance(new RelationshipPath(new Relation[] {new FormRelation(empForm.empPrevDeptLookup.getId())}), deptForm.deptName.getId());
		empSalaryField = FormField.getInstance(empForm.empSalary.getId());
		empBonusField = FormField.getInstance(empForm.empBonus.getId());
		empSectionField = FormField.getInstance(empForm.empSection.getId());
		empNotesField = FormField.getInstance(empForm.empNotes.getId());
		}
	
	/**
	 * Test case to verify whether DataValidationException is properly thrown
	 * if we use NAME field along with group by
	 * 
	 */
	@Test
	public void sortByOnNameFieldTest()
		{
		try 
			{
			// Each test starts from a new query on the shared record store, so fields added in one
			// test never leak into another.
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.SUM));
			// Gender is also the group-by field in sortByOnAddressFieldTest, where the error is
			// expected to name the address field instead, so the check is expected to single out
			// the sort field rather than the grouping.
			aggQuery.addGroupByField(new GroupByField(empGenderField));
			aggQuery.addSortField(new SortField(empNameField, true));
			// Validation is expected to fail while the query is executed here, before any
			// aggregate set is returned.
			queryManager.getAggregateSet(aggQuery);
			// Reached only when no exception was thrown; fail raises an AssertionFailedError,
			// which is an Error rather than an Exception, so neither catch block below swallows
			// it.
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
			}
		catch (DataValidationException e) 
			{
			// The error must name the rejected field by both its component type and its form
			// component id, so a change that reports another field or another code fails one of
			// these three checks.
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE) , ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);;
			} 
		catch (Exception e) 
			{
			// Any DataValidationException, including a subclass, is caught by the block above, so
			// an exception reaching here always fails this check and the message shows its actual
			// class.
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
			}
		}
	
	/**
	 * Test case to verify whether DataValidationException is properly thrown
	 * if we use NAME field in customsort functions
	 * 
	 */
	@Test
	public void customSortOnNameFieldTest()
		{
		try 
			{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// This query has no GroupByField at all, so the rejection is tied to the custom-sort
			// expression alone.
			aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.COUNT));
			// CustomSortParams wraps the NAME field together with an array of values. The
			// assertions below expect the error to name empNameField itself, so validation has to
			// look inside the expression field to the field it wraps.
			CustomSortParams customSortParams = new CustomSortParams(empNameField, new Object[] {"Firstname1 Lastname1" , "Firstname2 Lastname2" , "Firstname4 Lastname4"});
			ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
			expressionField.setAlias("custom sort");
			// The sort is added on the expression field, not on empNameField directly, which is
			// what separates this case from sortByOnNameFieldTest.
			aggQuery.addSortField(new SortField(expressionField, true));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
			}
		catch (DataValidationException e) 
			{
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE) , ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);;
			} 
		catch (Exception e) 
			{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
			}
		}
	
	/**
	 * Test case to verify whether DataValidationException is properly thrown
	 * if we use ADDRESS field along with group by
	 * 
	 */
	@Test
	public void sortByOnAddressFieldTest()
		{
		try 
			{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// Gender serves here both as the counted field and as the group-by field, leaving the
			// address sort field as the one the error is expected to name.
			aggQuery.addAggregateField(new AggregateField(empGenderField, AggregateField.Operation.COUNT));
			aggQuery.addGroupByField(new GroupByField(empGenderField));
			// The second SortField argument is false here and true in the NAME tests, so the
			// rejection is exercised for both settings.
			aggQuery.addSortField(new SortField(empAddressField, false));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
			}
		catch (DataValidationException e) 
			{
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE) , ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);;
			} 
		catch (Exception e) 
			{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
			}
		}
	
	/**
	 * Test case to verify whether DataValidationException is properly thrown
	 * if we use ADDRESS field along with group by and customsort functions
	 * 
	 */
	@Test
	public void customSortOnAddressFieldTest()
		{
		try 
			{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.SUM));
			// Salary is both summed and grouped on, so the expected error can only point at the
			// address field wrapped in the custom sort.
			aggQuery.addGroupByField(new GroupByField(empSalaryField));
			CustomSortParams customSortParams = new CustomSortParams(empAddressField, new Object[] {"Addressline1" , "Addressline4" , "Addressline3"});
			ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
			expressionField.setAlias("custom sort");
			aggQuery.addSortField(new SortField(expressionField, true));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
			}
		catch (DataValidationException e) 
			{
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE) , ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);;
			} 
		catch (Exception e) 
			{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
			}
		}
	
	/**
	 * Test case to verify whether DataValidationException is properly thrown
	 * if we use SECTION field along with group by
	 * 
	 */
	@Test
	public void sortByOnSectionFieldTest()
		{
		try 
			{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empGenderField, AggregateField.Operation.COUNT));
			// Groups on the department name reached through the lookup path, checking that a
			// relation-based group-by still lets the SECTION sort field be reported.
			aggQuery.addGroupByField(new GroupByField(deptNameField));
			aggQuery.addSortField(new SortField(empSectionField, false));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
			}
		catch (DataValidationException e) 
			{
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			// SECTION is the component type expected for empSectionField, and the form component
			// id below must match that same field.
			Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE) , ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);;
			} 
		catch (Exception e) 
			{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
			}
		}
	
	/**
	 * Test case to verify whether DataValidationException is properly thrown
	 * if we use SECTION field along with group by and customsort functions
	 * 
	 */
	@Test
	public void customSortOnSectionFieldTest()
		{
		try 
			{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// DISTINCT on bonus, paired with a group-by on the same bonus field, differs from the
			// SUM, COUNT, MIN and AVG operations in the other tests. This keeps the aggregate
			// operation from deciding whether the custom-sort field is rejected.
			aggQuery.addAggregateField(new AggregateField(empBonusField, AggregateField.Operation.DISTINCT));
			aggQuery.addGroupByField(new GroupByField(empBonusField));
			// A section field is wrapped here in the same way the NAME and ADDRESS fields are in
			// the other custom-sort tests, with its own array of values.
			CustomSortParams customSortParams = new CustomSortParams(empSectionField, new Object[] {"Emp_Section" , "Section"});
			ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
			expressionField.setAlias("custom sort");
			aggQuery.addSortField(new SortField(expressionField, true));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
			}
		catch (DataValidationException e) 
			{
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE) , ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);;
			} 
		catch (Exception e) 
			{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
			}
		}
	
	/**
	 * Test case to verify whether DataValidationException is properly thrown
	 * if we use PLAIN_TEXT field along with group by
	 * 
	 */
	@Test
	public void sortByOnNotesFieldTest()
		{
		try 
			{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.MIN));
			// MIN over salary, grouped by the lookup-path department name, pairs a relation-based
			// grouping with the plain-text sort field.
			aggQuery.addGroupByField(new GroupByField(deptNameField));
			aggQuery.addSortField(new SortField(empNotesField, true));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
			}
		catch (DataValidationException e) 
			{
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			// PLAIN_TEXT is the component type expected for the notes field, which the test method
			// names call the Notes field.
			Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE) , ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);;
			} 
		catch (Exception e) 
			{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
			}
		}
	
	/**
	 * Test case to verify whether DataValidationException is properly thrown
	 * if we use PLAIN_TEXT field along with group by and customsort functions
	 * 
	 */
	@Test
	public void customSortOnNotesFieldTest() throws Exception
		{
		try 
			{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// AVG over salary, grouped by salary, leaves the plain-text notes field inside the
			// custom sort as the only field the error can name.
			aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.AVG));
			aggQuery.addGroupByField(new GroupByField(empSalaryField));
			CustomSortParams customSortParams = new CustomSortParams(empNotesField, new Object[] {"Emp_Notes" , "Notes"});
			ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, customSortParams);
			expressionField.setAlias("custom sort");
			aggQuery.addSortField(new SortField(expressionField, true));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
			}
		catch (DataValidationException e) 
			{
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE) , ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);;
			} 
		catch (Exception e) 
			{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
			}
		}
	}
