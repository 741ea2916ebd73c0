/*
 * Checks that a record query over the employee form rejects a name, an address, a section and a
 * notes component, whether the component is put straight into the select list or passed as the
 * latitude or longitude column of a great-circle-distance expression. The one-time setup fills
 * static fields with a shared query manager, a record store for the form and the component ids
 * every test reads. Each test builds a query, runs it through the query manager and expects a
 * DataValidationException with code NON_VALUE_FIELD_GIVEN whose error info names the rejected
 * component's type and id. The distance tests route through one private helper that wraps the
 * params in an expression field and adds it to a query beside two plain columns.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.validation.nonvaluefield;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.AdvancedFunction;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.RadiusOfEarthUnit;
import com.zoho.creator.cpaunittest.app.ReadApp.EmployeeForm;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

public class RQSelectExceptionTest {

    /**
     * Assertion messages shared by all twelve tests, so a failure report shows which check broke
     * rather than which test.
     */
    private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
    private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
    private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
    private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
    private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
    /**
     * Keys into the exception's error info; they must match the keys DataValidationException sets,
     * or the type and id assertions fail even when the right exception is thrown.
     */
    private static final String FIELD_TYPE = "fieldType";
    private static final String FORM_COMP_ID = "formCompId";

    private static QueryManager queryManager;
    private static FormRecordStore empFormRecordStore;
    /**
     * Component ids are read once in initialize and reused, so each test only has to pick which id
     * goes into which slot of its query.
     */
    private static Long empNoFieldId;
    private static Long empNameFieldId;
    private static Long empFirstNameId;
    private static Long empAddressFieldId;
    private static Long empAddressLatitudeId;
    private static Long empAddressLongitudeId;
    private static Long empSectionFieldId;
    private static Long empNotesFieldId;

    /**
     * Runs once before any test; the form instance must be obtained first because the record store
     * and every id below come from it.
     */
    @BeforeAll
    public static void initialize() throws Exception {
        EmployeeForm empForm = EmployeeForm.getInstance();
        queryManager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
        empFormRecordStore = new FormRecordStore(empForm.form.getId());

        empNoFieldId = empForm.empNo.getId();
        empNameFieldId = empForm.empName.getId();
        // Id of the first-name part of the name component, used by the helper as an ordinary
        // select column, unlike empNameFieldId, which is the whole name component and is expected
        // to be refused.
        empFirstNameId = empForm.empName.getFirstNameId();
        empAddressFieldId = empForm.empAddress.getId();
        // Latitude and longitude part ids act as the valid partner argument in the distance tests,
        // so that in each test only one argument is a rejected component.
        empAddressLatitudeId = empForm.empAddress.getAddressLatitude();
        empAddressLongitudeId = empForm.empAddress.getAddressLongitude();
        empSectionFieldId = empForm.empSection.getId();
        empNotesFieldId = empForm.empNotes.getId();
    }

    @Test
    public void empNameFieldTest() {
        // On success fail() throws JUnit's AssertionFailedError, an Error rather than an
        // Exception, so it escapes both catch clauses and fails the test; reaching the first catch
        // means the query was refused as expected.
        try {            
            RecordQuery recQuery = new RecordQuery(empFormRecordStore);
            // Passes the id of the name component itself, not one of its parts, which is what
            // should trigger NON_VALUE_FIELD_GIVEN.
            recQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNameFieldId}));
            queryManager.getRecordSet(recQuery);
            fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            // Besides the code, the error info must report the component's type and its own id, so
            // the check also covers which component the validation blamed.
            assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch(Exception e) {
            assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void greatCircleDistanceLhsAgrNameFieldTest() {
        try {
            // The name component goes into the first component slot of the params and a valid
            // longitude part into the second, so the exception can only come from the first
            // argument.
            FormField empNameLatitudeField = FormField.getInstance(empNameFieldId);
            FormField empAddressLongitudeField = FormField.getInstance(empAddressLongitudeId);

            // The reference coordinates and the kilometre unit play no part in what is asserted,
            // since each test expects the query to be refused and checks only the error code and
            // info.
            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268, 80.270721,
                    RadiusOfEarthUnit.KILOMETERS, empNameLatitudeField, empAddressLongitudeField);
            
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
            fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch(Exception e) {
            assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void greatCircleDistanceRhsArgNameFieldTest() {
        try {
            FormField empAddressLatitudeField = FormField.getInstance(empAddressLatitudeId);
            // Same setup as the previous test with the slots swapped: a valid latitude part first
            // and the name component second, so the check covers the second component argument.
            FormField empNameLongitudeField = FormField.getInstance(empNameFieldId);

            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268, 80.270721,
                    RadiusOfEarthUnit.KILOMETERS, empAddressLatitudeField, empNameLongitudeField);
            
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
            fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch(Exception e) {
            assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void empAddressFieldTest() {
        try {            
            RecordQuery recQuery = new RecordQuery(empFormRecordStore);
            // The address component as a whole is selected; its latitude and longitude parts are
            // accepted elsewhere in this class, but the parent component is expected to be refused
            // with type ADDRESS.
            recQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empAddressFieldId}));
            queryManager.getRecordSet(recQuery);
            fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch(Exception e) {
            assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void greatCircleDistanceLhsArgAddressFieldTest() {
        try {
            // The whole address component sits in the first slot beside its own longitude part,
            // showing the parent is refused even when paired with one of its parts.
            FormField empAddressLatitudeField = FormField.getInstance(empAddressFieldId);
            FormField empAddressLongitudeField = FormField.getInstance(empAddressLongitudeId);

            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(13.08268, 80.270721,
                    RadiusOfEarthUnit.KILOMETERS, empAddressLatitudeField, empAddressLongitudeField);
            
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
            fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch(Exception e) {
            assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void greatCircleDistanceRhsArgAddressFieldTest() {
        try {
            FormField empAddressLatitudeField = FormField.getInstance(empAddressLatitudeId);
            // The whole address component now fills the second slot, with its own latitude part
            // first.
            FormField empAddressLongitudeField = FormField.getInstance(empAddressFieldId);

            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268, 80.270721,
                    RadiusOfEarthUnit.KILOMETERS, empAddressLatitudeField, empAddressLongitudeField);
            
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
            fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch(Exception e) {
            assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void empSectionFieldTest() {
        try {            
            RecordQuery recQuery = new RecordQuery(empFormRecordStore);
            // A section component is selected directly; the error info must give type SECTION and
            // the section's id.
            recQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empSectionFieldId}));
            queryManager.getRecordSet(recQuery);
            fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch(Exception e) {
            assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void greatCircleDistanceLhsArgSectionFieldTest() {
        try {
            // The section component fills the first component slot, paired with the valid address
            // longitude part.
            FormField empSectionLatitudeField = FormField.getInstance(empSectionFieldId);
            FormField empAddressLongitudeField = FormField.getInstance(empAddressLongitudeId);

            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(13.08268, 80.270721,
                    RadiusOfEarthUnit.KILOMETERS, empSectionLatitudeField, empAddressLongitudeField);
            
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
            fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch(Exception e) {
            assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void greatCircleDistanceRhsArgSectionFieldTest() {
        try {
            FormField empAddressLatitudeField = FormField.getInstance(empAddressLatitudeId);
            // The section component fills the second component slot, after the valid address
            // latitude part.
            FormField empSectionLongitudeField = FormField.getInstance(empSectionFieldId);

            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268, 80.270721,
                    RadiusOfEarthUnit.KILOMETERS, empAddressLatitudeField, empSectionLongitudeField);
            
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
            fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch(Exception e) {
            assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void empNotesFieldTest() {
        try {            
            RecordQuery recQuery = new RecordQuery(empFormRecordStore);
            // The notes component is selected directly; note the expected type below is
            // PLAIN_TEXT, the component type under which the notes field is reported.
            recQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNotesFieldId}));
            queryManager.getRecordSet(recQuery);
            fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            // The notes component is expected to be reported as ComponentType.PLAIN_TEXT, so a
            // change in how that component is typed would surface here.
            assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch(Exception e) {
            assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void greatCircleDistanceLhsArgNotesFieldTest() {
        try {
            // The notes component fills the first component slot of the distance params, with a
            // valid longitude part second.
            FormField empNotesLatitudeField = FormField.getInstance(empNotesFieldId);
            FormField empAddressLongitudeField = FormField.getInstance(empAddressLongitudeId);

            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(13.08268, 80.270721,
                    RadiusOfEarthUnit.KILOMETERS, empNotesLatitudeField, empAddressLongitudeField);
            
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
            fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch(Exception e) {
            assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    @Test
    public void greatCircleDistanceRhsArgNotesFieldTest() {
        try {
            FormField empAddressLatitudeField = FormField.getInstance(empAddressLatitudeId);
            // The notes component fills the second component slot, after a valid latitude part.
            FormField empNotesLongitudeField = FormField.getInstance(empNotesFieldId);

            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268, 80.270721,
                    RadiusOfEarthUnit.KILOMETERS, empAddressLatitudeField, empNotesLongitudeField);
            
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
            fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch(Exception e) {
            assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * Builds a GREAT_CIRCLE_DISTANCE expression from the given params and runs it in a query on
     * the employee store; it returns nothing and lets any exception from building or running the
     * query reach the caller, whose catch clauses check it.
     */
    private void greatCircleDistanceOnColumnTester(GreatCircleDistanceParams greatCircleDistanceParams) throws Exception {
            
        // The params are handed to the expression factory unchanged, so which argument is the
        // rejected component is fixed entirely by the calling test.
        ExpressionField expressionField = ExpressionField.getInstance(AdvancedFunction.GREAT_CIRCLE_DISTANCE, greatCircleDistanceParams);

        // Gives the computed column a name in the result, as an expression column in a select list
        // would need.
        expressionField.setAlias("Distance");
            
        RecordQuery recQuery = new RecordQuery(empFormRecordStore);
        // Two value columns, the employee number and the first-name part, are selected beside the
        // expression, so the query is otherwise valid and the only refusable input is the
        // component inside the params.
        recQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId, empFirstNameId}));
        recQuery.addExpressionField(expressionField);
        // The query is run only here; callers expect this call to throw before any records come
        // back.
        queryManager.getRecordSet(recQuery);
    }
}
