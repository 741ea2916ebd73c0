/*
 * Checks that DataManager.getEntitySet rejects a FormFieldSet holding a name, address, section or
 * notes field with a DataValidationException whose code is NON_VALUE_FIELD_GIVEN. The error info
 * must name both the offending field's component type and its form component id. Each test builds
 * one single-set list and passes it with a FetchSet that every test shares. initialize runs once
 * before any test and fills the static field handles that both the tests and getFetchSet read.
 */
package com.zoho.creator.cpaunittest.delugecpa.validation;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.EmployeeForm;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ESNonValueFieldExceptionTest
{
	// Common failure messages
	private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
	private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
	private static final String EXCEPTION_MISMATCH = "Exception Mismatch";

	/**
	 * Key into the exception's error-info map whose value is the rejected field's ComponentType.
	 */
	private static final String FIELD_TYPE = "fieldType"; 
	/**
	 * Key into the error-info map whose value is the rejected field's form component id, compared
	 * with getFormCompId().
	 */
	private static final String FORM_COMP_ID = "formCompId"; 

	private static Long empFormId;
    private static FormField empIdField, empNameField, empNickNameField, empAddressField, empAddressLine1Field;
    private static FormField empSectionField, empNotesField;
    
    /**
     * Cached across all tests of the class; it stays null until the first getFetchSet call builds
     * it.
     */
    private static FetchSet fetchSet = null;

    @BeforeAll
    public static void initialize() throws Exception {
        EmployeeForm empForm = EmployeeForm.getInstance();

        // Form id
        empFormId = empForm.form.getId();

        // Form fields
        empIdField = FormField.getInstance(empForm.empId.getId());
        empNameField = FormField.getInstance(empForm.empName.getId());
        empNickNameField = FormField.getInstance(empForm.empNickName.getId());
        empAddressField = FormField.getInstance(empForm.empAddress.getId());
        // Handle to the address's line-1 subfield; the address test expects the error to name the
        // parent address field, not this subfield.
        empAddressLine1Field = FormField.getInstance(empForm.empAddress.getAddressLine1());
        empSectionField = FormField.getInstance(empForm.empSection.getId());
        empNotesField = FormField.getInstance(empForm.empNotes.getId());
    }

	@Test
	public void nameFieldInFormFieldSetTest() {
    	try (DataManager dataManager = new DataManager()) {
    		List<FormFieldSet> formFieldSetList = new ArrayList<FormFieldSet>();
    		// The nickname field is listed first and the name field second, yet the assertions
    		// expect the reported id to be the name field's.
    		formFieldSetList.add(FormFieldSet.getInstance(new Long[] {empNickNameField.getFormCompId(), empNameField.getFormCompId()}));
    		dataManager.getEntitySet(getFetchSet(), formFieldSetList);
    		
    		// fail throws an AssertionFailedError, an Error rather than an Exception, so neither
    		// catch block below swallows it and the test fails when no exception is thrown.
    		fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    	}
		catch (DataValidationException e) {
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void addressFieldInFormFieldSetTest() {
    	try (DataManager dataManager = new DataManager()) {
    		List<FormFieldSet> formFieldSetList = new ArrayList<FormFieldSet>();
    		// The line-1 subfield comes before its parent address field in the id array.
    		formFieldSetList.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId(), empAddressField.getFormCompId()}));
    		dataManager.getEntitySet(getFetchSet(), formFieldSetList);
	
    		fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    	}
		catch (DataValidationException e) {
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void sectionFieldInFormFieldSetTest() {
    	try (DataManager dataManager = new DataManager()) {
    		List<FormFieldSet> formFieldSetList = new ArrayList<FormFieldSet>();
    		// The set holds the section field alone, so it is the only field that can be reported.
    		formFieldSetList.add(FormFieldSet.getInstance(new Long[] {empSectionField.getFormCompId()}));
    		dataManager.getEntitySet(getFetchSet(), formFieldSetList);
    		
    		fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    	}
		catch (DataValidationException e) {
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}
	
	@Test
	public void notesFieldInFormFieldSetTest() {
    	try (DataManager dataManager = new DataManager()) {
    		List<FormFieldSet> formFieldSetList = new ArrayList<FormFieldSet>();
    		formFieldSetList.add(FormFieldSet.getInstance(new Long[] {empNotesField.getFormCompId()}));
    		dataManager.getEntitySet(getFetchSet(), formFieldSetList);
    		
    		fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    	}
		catch (DataValidationException e) {
			assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			// The notes field is expected to be reported with the PLAIN_TEXT component type.
			assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e) {
			assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
	}

    /**
     * Builds the FetchSet on first use from empFormId, a criteria of empId GREATER_EQUAL 20 and a
     * sort on empId, then returns the cached instance afterwards. The DataManager used here is
     * closed before any test's own DataManager uses the result, and initialize must have run so
     * empIdField and empFormId are set.
     */
    private FetchSet getFetchSet() throws Exception {
    	if (fetchSet == null) {
        	try (DataManager dataManager = new DataManager()) {
    	    	fetchSet = dataManager.getFetchSet(empFormId, new FieldCriteria(empIdField, 20, BasicFieldOperator.GREATER_EQUAL), new SortField[] {new SortField(empIdField, true)}, 10);
    		}	
    	}
    	return fetchSet;
    }
}
