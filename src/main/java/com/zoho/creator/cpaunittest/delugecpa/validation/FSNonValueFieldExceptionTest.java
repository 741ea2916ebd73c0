/*
 * Checks that DataManager.getFetchSet rejects four employee-form fields (name, address, section
 * and notes) in each of three places: as the field a criteria tests, as the value a criteria
 * compares against, and as the sort field. The field handles are resolved once in initialize and
 * shared read-only by all twelve tests. Each test expects a DataValidationException with code
 * NON_VALUE_FIELD_GIVEN whose error info names the rejected field's component type and form
 * component id. A normal return or any other exception fails the test.
 */
package com.zoho.creator.cpaunittest.delugecpa.validation;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.metaobject.ZCDBFormField;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class FSNonValueFieldExceptionTest {

    /**
     * Assertion messages shown on failure; they only label which check failed and take no part in
     * what is compared.
     */
    private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
    private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
    private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
    private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
    private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
    /**
     * Keys read from the exception's error info; they must match the keys that info is stored
     * under, or the field-type and component-id assertions fail.
     */
    private static final String FIELD_TYPE = "fieldType";
    private static final String FORM_COMP_ID = "formCompId";

    private static Long empFormId;
    private static FormField empIdField;
    private static FormField empNameField;
    private static FormField empNickNameField;
    private static FormField empAddressField;
    private static FormField empAddressLine1Field;
    private static FormField empSectionField;
    private static FormField empNotesField;

    /**
     * Runs once before any test in the class; an exception thrown here stops every test in the
     * class from running, not just one.
     */
    @BeforeAll
    public static void initialize() throws Exception {
        DelugeCPATestApp.EmployeeForm empForm = DelugeCPATestApp.EmployeeForm.getInstance();
        empFormId = empForm.form.getId();
        empIdField = FormField.getInstance(empForm.empId.getId());
        empNameField = FormField.getInstance(empForm.empName.getId());
        empNickNameField = FormField.getInstance(empForm.empNickName.getId());
        empAddressField = FormField.getInstance(empForm.empAddress.getId());
        // Built from getAddressLine1() directly, not through getId() as the other handles are. Two
        // tests put it on the left of a criteria that is expected to pass, so only the field on
        // the right is reported.
        empAddressLine1Field = FormField.getInstance(empForm.empAddress.getAddressLine1());
        empSectionField = FormField.getInstance(empForm.empSection.getId());
        empNotesField = FormField.getInstance(empForm.empNotes.getId());
    }

    @Test
    public void whereCriteriaOnNameFieldTest() {
        // try-with-resources closes the DataManager before a catch clause runs. The body always
        // ends in a throw, so an exception from close is added to it as suppressed, and only an
        // exception from the constructor or from getFetchSet reaches the catches.
        try (DataManager dataManager = new DataManager()) {
            // The name field is tested against a literal and the sort uses the ID field, so the
            // name field is the only one the test expects to be rejected.
            dataManager.getFetchSet(empFormId, 
                            new FieldCriteria(empNameField, "Jordan", BasicFieldOperator.EQUAL), 
                            new SortField[] {new SortField(empIdField, false)}, 10);
            // Reached only if getFetchSet returns normally. fail throws an AssertionFailedError,
            // which is an Error and not an Exception, so neither catch below stops it and the test
            // fails.
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            // The code must be NON_VALUE_FIELD_GIVEN; a DataValidationException raised for some
            // other rule still fails the test.
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            // NAME is the component type the error info must report for the name field.
            Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            // The expected id comes from the same FormField handle passed to getFetchSet, so the
            // check passes only if the validator reports that exact field.
            Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e) {
            // Any exception that is not a DataValidationException fails here. That class and its
            // subclasses are caught above, so e.getClass() can never equal it, and the message
            // shows which class arrived instead.
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void whereCriteriaValueAsNameFieldTest() {
        try (DataManager dataManager = new DataManager()) {
            // The name field is now the compared value rather than the tested field; the error
            // info must name it, not the nickname field on the left.
            dataManager.getFetchSet(empFormId, 
                            new FieldCriteria(empNickNameField, empNameField, BasicFieldOperator.EQUAL), 
                            new SortField[] {new SortField(empIdField, false)}, 10);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void sortOnNameFieldTest() {
        try (DataManager dataManager = new DataManager()) {
            // The nickname criteria is expected to pass, so the rejection must come from sorting
            // on the name field.
            dataManager.getFetchSet(empFormId,
                            new FieldCriteria(empNickNameField, "Morgan", BasicFieldOperator.EQUAL), 
                            new SortField[] {new SortField(empNameField, false)}, 10);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void whereCriteriaOnAddressFieldTest() {
        try (DataManager dataManager = new DataManager()) {
            // The address field is the tested field; the literal is only a comparison value.
            dataManager.getFetchSet(empFormId, 
                            new FieldCriteria(empAddressField, "AddressLine1", BasicFieldOperator.EQUAL), 
                            new SortField[] {new SortField(empIdField, false)}, 10);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            // ADDRESS is the component type the error info must report for the address field.
            Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void whereCriteriaValueAsAddressFieldTest() {
        try (DataManager dataManager = new DataManager()) {
            dataManager.getFetchSet(empFormId, 
                            new FieldCriteria(empAddressLine1Field, empAddressField, BasicFieldOperator.EQUAL), 
                            new SortField[] {new SortField(empIdField, false)}, 10);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void sortOnAddressFieldTest() {
        try (DataManager dataManager = new DataManager()) {
            // Same check as sortOnNameFieldTest, with the address field as the only sort key.
            dataManager.getFetchSet(empFormId, 
                            new FieldCriteria(empNickNameField, "Morgan", BasicFieldOperator.EQUAL), 
                            new SortField[] {new SortField(empAddressField, false)}, 10);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void whereCriteriaOnSectionFieldTest() {
        try (DataManager dataManager = new DataManager()) {
            // The section field is the tested field, compared with a literal.
            dataManager.getFetchSet(empFormId, 
                            new FieldCriteria(empSectionField, "Emp_Section", BasicFieldOperator.EQUAL), 
                            new SortField[] {new SortField(empIdField, false)}, 10);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            // SECTION is the component type the error info must report for the section field.
            Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void whereCriteriaValueAsSectionFieldTest() {
        try (DataManager dataManager = new DataManager()) {
            dataManager.getFetchSet(empFormId, 
                            new FieldCriteria(empAddressLine1Field, empSectionField, BasicFieldOperator.EQUAL), 
                            new SortField[] {new SortField(empIdField, false)}, 10);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void sortOnSectionFieldTest() {
        try (DataManager dataManager = new DataManager()) {
            // The nickname criteria is expected to pass, so only sorting on the section field can
            // be rejected.
            dataManager.getFetchSet(empFormId, 
                            new FieldCriteria(empNickNameField, "Morgan", BasicFieldOperator.EQUAL), 
                            new SortField[] {new SortField(empSectionField, false)}, 10);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void whereCriteriaOnNotesFieldTest() {
        try (DataManager dataManager = new DataManager()) {
            // The notes field is the tested field, compared with a literal.
            dataManager.getFetchSet(empFormId, 
                            new FieldCriteria(empNotesField, "Emp_Notes", BasicFieldOperator.EQUAL), 
                            new SortField[] {new SortField(empIdField, false)}, 10);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            // The notes field is expected to report PLAIN_TEXT as its component type. A change in
            // how that field's type is reported breaks all three notes tests at this assertion.
            Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void whereCriteriaValueAsNotesFieldTest() {
        try (DataManager dataManager = new DataManager()) {
            // The notes field is the compared value against the nickname field, which is expected
            // to pass.
            dataManager.getFetchSet(empFormId, 
                            new FieldCriteria(empNickNameField, empNotesField, BasicFieldOperator.EQUAL), 
                            new SortField[] {new SortField(empIdField, false)}, 10);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void sortOnNotesFieldTest() {
        try (DataManager dataManager = new DataManager()) {
            // The nickname criteria is expected to pass, so only sorting on the notes field can be
            // rejected.
            dataManager.getFetchSet(empFormId, 
                            new FieldCriteria(empNickNameField, "Morgan", BasicFieldOperator.EQUAL), 
                            new SortField[] {new SortField(empNotesField, false)}, 10);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            // As in every test, the expected id comes from the handle built in initialize. If that
            // handle resolves to a different component, all three notes tests fail here together.
            Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }
}
