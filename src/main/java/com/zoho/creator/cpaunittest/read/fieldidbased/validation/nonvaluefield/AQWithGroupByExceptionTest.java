/*
 * Checks that an aggregate query on the employee form is rejected with a DataValidationException
 * when a name, address, section or plain-text field is given as its group-by field. Setup resolves
 * the record store and fields once into static fields. Each test builds its own AggregateQuery
 * with one aggregate and one such GroupByField, runs it through the QueryManager, and passes only
 * when the error code is NON_VALUE_FIELD_GIVEN and the error-info map's fieldType and formCompId
 * identify the grouped field. A missing exception fails through Assertions.fail, and any other
 * exception type fails the class check in the last catch.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.validation.nonvaluefield;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.manager.QueryManager;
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
 * if we use below mentioned fields as groupbyField
 * NAME, ADDRESS, SECTION, PLAIN_TEXT
 * 
 */ 
public class AQWithGroupByExceptionTest 
	{
	//Constants
	private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
	private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
	private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
	/**
	 * Keys into the exception's error-info map, holding the rejected field's component type and
	 * form component id.
	 */
	private static final String FIELD_TYPE = "fieldType";
	private static final String FORM_COMP_ID = "formCompId";

	//Shared objects
	private static QueryManager queryManager;
	
	//Shared Fields
	private static FormRecordStore empFormRecordStore;
	/**
	 * Resolved once in initialize; the tests only read these handles and each builds its own
	 * query, so the tests do not depend on one another's order.
	 */
	private static FormField empNoField;
	private static FormField empNameField;
	private static FormField empGenderField;
	private static FormField empAddressField;
	private static FormField empSalaryField;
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
		// Every query in this class runs through this manager for the CPA_UNITTEST data context.
		queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		
		// Built from the employee form's id; all queries here read that form's records.
		empFormRecordStore = new FormRecordStore(empForm.form.getId());

		empNoField = FormField.getInstance(empForm.empNo.getId());
		empNameField = FormField.getInstance(empForm.empName.getId());
		empGenderField = FormField.getInstance(empForm.empGender.getId());
		empAddressField = FormField.getInstance(empForm.empAddress.getId());
		empSalaryField = FormField.getInstance(empForm.empSalary.getId());
		empSectionField = FormField.getInstance(empForm.empSection.getId());
		empNotesField = FormField.getInstance(empForm.empNotes.getId());
		}
	
	/**
	 * Test case to verify whether DataValidationException is properly thrown
	 * if we use Name field as Group by field
	 * 
	 */
	@Test
	public void groupByOnNameFieldTest()
		{
		try 
			{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// The aggregate uses salary, so the NAME field given to the group-by is the only one
			// the expected error can name.
			aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.SUM));
			// No sort field is added in these tests, so the rejection is expected from the
			// group-by field alone.
			aggQuery.addGroupByField(new GroupByField(empNameField));
			queryManager.getAggregateSet(aggQuery);
			// Runs only when getAggregateSet returned normally; fail throws an Error, which
			// neither catch block below catches.
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
			}
		catch (DataValidationException e) 
			{
			// All three checks must hold: the error code, the NAME component type, and the form
			// component id of empNameField.
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE) , ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);;
			} 
		catch (Exception e) 
			{
			// A DataValidationException of any subclass is caught by the block above, so any
			// exception reaching here fails this check and reports its actual class.
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
			}
		}
	
	/**
	 * Test case to verify whether DataValidationException is properly thrown
	 * if we use Address field as Group by field
	 * 
	 */
	@Test
	public void groupByOnAddressFieldTest()
		{
		try 
			{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// COUNT over the employee number field keeps the aggregate away from the ADDRESS field
			// being grouped on.
			aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.COUNT));
			aggQuery.addGroupByField(new GroupByField(empAddressField));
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
	 * if we use Section field as Group by field
	 * 
	 */
	@Test
	public void groupByOnSectionFieldTest()
		{
		try 
			{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.COUNT));
			// The SECTION field becomes the only grouping, with a COUNT over the employee number
			// as the aggregate.
			aggQuery.addGroupByField(new GroupByField(empSectionField));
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
	 * if we use Notes field as Group by field
	 * 
	 */
	@Test
	public void groupByOnNotesFieldTest()
		{
		try 
			{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// COUNT over gender while grouping by notes; the error is expected to name the grouped
			// notes field, not the counted one.
			aggQuery.addAggregateField(new AggregateField(empGenderField, AggregateField.Operation.COUNT));
			aggQuery.addGroupByField(new GroupByField(empNotesField));
			queryManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
			}
		catch (DataValidationException e) 
			{
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			// PLAIN_TEXT is the component type expected for empNotesField.
			Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE) , ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);;
			} 
		catch (Exception e) 
			{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
			}
		}
	}
