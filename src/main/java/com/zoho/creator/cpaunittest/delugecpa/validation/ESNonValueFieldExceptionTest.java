/*
 * Tests that asking DataManager.getEntitySet for fields that hold no value of their own (name,
 * address, section and notes fields of the employee form) fails with a DataValidationException.
 * Each test places the field's component id in a FormFieldSet, passes it with a shared FetchSet,
 * and checks the error code, plus the fieldType and formCompId entries in the exception's error
 * info. Where a sub-field comes first in the id array, the failing id reported must be the parent
 * field's id, which comes second. The FetchSet is built lazily once and cached in a static field
 * for all tests.
 */
package com.zoho.creator.cpaunittest.delugecpa.validation;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ESNonValueFieldExceptionTest
{
	/**
	 * Assertion messages shared by all four tests, so one failure reads the same whichever field
	 * type is under test.
	 */
	private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
	private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
	private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	private static final String EXCEPTION_MISMATCH = "Exception Mismatch";

	/**
	 * Keys looked up in the map returned by getErrorInfo(); they must match the keys the exception
	 * fills in, or the lookups return null and the assertions fail.
	 */
	private static final String FORM_COMP_ID = "formCompId";
	private static final String FIELD_TYPE = "fieldType";

	private static Long empFormId;
	private static FormField empIdField;
	
	private static FormField empNameField;
	private static FormField empNickNameField;
	
	private static FormField empAddressField;
	private static FormField empAddressLine1Field;
	
	private static FormField empSectionField;
	
	private static FormField empNotesField;
	
	/**
	 * Static for the same reason: each test runs on a new instance, so only a static field lets
	 * the FetchSet built by the first test be reused by the rest.
	 */
	private static FetchSet fetchSet = null;
	
	@BeforeAll
	public static void initialize() throws Exception
	{
		DelugeCPATestApp.EmployeeForm empForm = DelugeCPATestApp.EmployeeForm.getInstance();
		
		empFormId = empForm.form.getId();
		
		empIdField = FormField.getInstance(empForm.empId.getId());
		
		empNameField = FormField.getInstance(empForm.empName.getId());
		empNickNameField = FormField.getInstance(empForm.empNickName.getId());
		
		empAddressField = FormField.getInstance(empForm.empAddress.getId());
		// Unlike the other fields, the address line id comes from getAddressLine1() directly and
		// is passed to FormField.getInstance without a getId() call.
		empAddressLine1Field = FormField.getInstance(empForm.empAddress.getAddressLine1());
		
		empSectionField = FormField.getInstance(empForm.empSection.getId());
		
		empNotesField = FormField.getInstance(empForm.empNotes.getId());
	}
	
	@Test
	public void nameFieldInFormFieldSetTest()
	{
		// try-with-resources closes the DataManager on every path, and an exception thrown by
		// close() is handled by the catch blocks below.
		try(DataManager dataManager = new DataManager())
		{
			List<FormFieldSet> formFieldSetList = new ArrayList<>();
			
			// The nickname id comes before the name id, and the assertions expect the name field's
			// id in the error info, so the name field must be the one reported.
			formFieldSetList.add(FormFieldSet.getInstance(new Long[] {empNickNameField.getFormCompId(), empNameField.getFormCompId()}));
			
			dataManager.getEntitySet(getFetchSet(), formFieldSetList);
			
			// Assertions.fail throws an AssertionFailedError, which is an Error and not an
			// Exception, so it passes both catch blocks and fails the test when no exception was
			// thrown.
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			Assertions.assertEquals(
					DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			
			Assertions.assertEquals(
					ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			
			// Casting both sides to Object selects the equals-based overload, so the stored error
			// info value must be the same boxed type as the component id to count as equal.
			Assertions.assertEquals(
					(Object) empNameField.getFormCompId(), (Object) e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			// Any other exception type reaches here; since its class cannot equal
			// DataValidationException, the test always fails with the mismatch message.
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void addressFieldInFormFieldSetTest()
	{
		try(DataManager dataManager = new DataManager())
		{
			List<FormFieldSet> formFieldSetList = new ArrayList<>();
			
			// As with the name test, the sub-field id comes first and the parent address id
			// second, and the parent is the id the test expects in the error info.
			formFieldSetList.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId(), empAddressField.getFormCompId()}));
			
			dataManager.getEntitySet(getFetchSet(), formFieldSetList);
			
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			Assertions.assertEquals(
					DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			
			Assertions.assertEquals(
					ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			
			Assertions.assertEquals(
					(Object) empAddressField.getFormCompId(), (Object) e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void sectionFieldInFormFieldSetTest()
	{
		try(DataManager dataManager = new DataManager())
		{
			List<FormFieldSet> formFieldSetList = new ArrayList<>();
			
			// A section is checked alone, with no other field id in the set.
			formFieldSetList.add(FormFieldSet.getInstance(new Long[] {empSectionField.getFormCompId()}));
			
			dataManager.getEntitySet(getFetchSet(), formFieldSetList);
			
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			Assertions.assertEquals(
					DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			
			Assertions.assertEquals(
					ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			
			Assertions.assertEquals(
					(Object) empSectionField.getFormCompId(), (Object) e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void notesFieldInFormFieldSetTest()
	{
		try(DataManager dataManager = new DataManager())
		{
			List<FormFieldSet> formFieldSetList = new ArrayList<>();
			
			formFieldSetList.add(FormFieldSet.getInstance(new Long[] {empNotesField.getFormCompId()}));
			
			dataManager.getEntitySet(getFetchSet(), formFieldSetList);
			
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			Assertions.assertEquals(
					DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
					ERROR_CODE_MISMATCH);
			
			// The notes field is expected to be reported with the PLAIN_TEXT component type.
			Assertions.assertEquals(
					ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE),
					ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			
			Assertions.assertEquals(
					(Object) empNotesField.getFormCompId(), (Object) e.getErrorInfo().get(FORM_COMP_ID),
					ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	/**
	 * Lazily builds the shared FetchSet on the first call and returns the cached one afterwards;
	 * the null check is not synchronized, so it relies on the tests running on one thread.
	 */
	private FetchSet getFetchSet() throws Exception
	{
		if (fetchSet == null)
		{
			// This DataManager is closed before the FetchSet is returned, so each test later uses
			// it with its own, different DataManager.
			try(DataManager dataManager = new DataManager())
			{
				// The criteria selects employee records whose id is greater than or equal to 20,
				// sorted by that same id field.
				fetchSet = dataManager.getFetchSet(
						empFormId, new FieldCriteria(empIdField, 20, BasicFieldOperator.GREATER_EQUAL),
						new SortField[] {new SortField(empIdField, true)}, 10);
			}
		}
		
		return fetchSet;
	}
}
