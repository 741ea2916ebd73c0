/*
 * Checks that aggregate queries over the employee form reject fields that hold no single value
 * (the composite name, the address, a section and the notes field) with a DataValidationException
 * coded NON_VALUE_FIELD_GIVEN. A field is rejected both when it is the direct target of COUNT,
 * SUM, AVG, MIN or MAX and when it is an argument of a great-circle-distance expression that is
 * itself counted. initialize runs once and fills the static fields that every test shares. Each
 * test then builds its own AggregateQuery over the shared record store and passes it to
 * QueryManager.getAggregateSet. Rejection tests check the error code and two errorInfo entries,
 * and two tests expect the query to run without any exception.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.validation.nonvaluefield;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.mock.field.MockedAggregateField;
import com.zoho.creator.metaobject.ZCDBFormField;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AQSelectExceptionTest {
    /**
     * Passed to Assertions.fail when every call in a try block returns normally, so the expected
     * rejection never happened.
     */
    private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
    private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
    private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
    private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
    private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
    /**
     * Key looked up in the exception's errorInfo map to read the component type of the rejected
     * field; it must match the key the exception is built with, or get returns no value and the
     * type assertion fails.
     */
    private static final String FIELD_TYPE = "fieldType";
    /**
     * errorInfo key for the rejected field's form component id, compared against getFormCompId of
     * the FormField the test passed in.
     */
    private static final String FORM_COMP_ID = "formCompId";
    /**
     * Shared manager for the CPA_UNITTEST data context; every test sends its query through its
     * getAggregateSet.
     */
    private static QueryManager queryManager;
    /**
     * Record store bound to the employee form's id; every AggregateQuery in this class is created
     * over it, so all tests read the same form.
     */
    private static FormRecordStore empFormRecordStore;
    /**
     * Field handles shared by all tests. The latitude and longitude handles come from the address
     * component and act as the valid partner argument in each great-circle test, so the only
     * invalid argument is the field under test.
     */
    private static FormField empCompositeNameField, empAddressField, empAddressLatitudeField, empAddressLongitudeField, empSectionField, empNotesField;

    @BeforeAll
    public static void initialize() throws Exception {
        // Singleton employee form whose component ids are used to build every FormField below.
        ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
        queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        empFormRecordStore = new FormRecordStore(empForm.form.getId());

        empCompositeNameField = FormField.getInstance(empForm.empName.getId());
        empAddressField = FormField.getInstance(empForm.empAddress.getId());
        // Latitude and longitude handles come from the address component's sub-ids rather than
        // from its own id, unlike the whole-address handle built just above.
        empAddressLatitudeField = FormField.getInstance(empForm.empAddress.getAddressLatitude());
        empAddressLongitudeField = FormField.getInstance(empForm.empAddress.getAddressLongitude());
        empSectionField = FormField.getInstance(empForm.empSection.getId());
        empNotesField = FormField.getInstance(empForm.empNotes.getId());
    }

    /**
     * Counts the name field wrapped in MockedAggregateField and has no assertion, so it passes
     * only if no exception escapes. countNameFieldTest expects rejection for the same field and
     * operation, and the only difference is this mock wrapper.
     */
    @Test
    public void distinctCountNameFieldTest() throws Exception {
        AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
        aggQuery.addAggregateField(new MockedAggregateField(empCompositeNameField, AggregateField.Operation.COUNT));
        queryManager.getAggregateSet(aggQuery);
    }

    /**
     * Counts the address field through MockedAggregateField and expects success; any exception
     * propagates through the throws clause and fails the test.
     */
    @Test
    public void countAddressFieldTest() throws Exception {
        AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
        aggQuery.addAggregateField(new MockedAggregateField(empAddressField, AggregateField.Operation.COUNT));
        queryManager.getAggregateSet(aggQuery);
    }

    /**
     * Uses MockedAggregateField like the two tests above but still expects rejection, here for the
     * notes field, whose type is reported as PLAIN_TEXT.
     */
    @Test
    public void countNotesFieldTest() {
        try {
            AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
            aggQuery.addAggregateField(new MockedAggregateField(empNotesField, AggregateField.Operation.COUNT));
            queryManager.getAggregateSet(aggQuery);
            // Assertions.fail throws an AssertionFailedError, which is an Error and not an
            // Exception, so neither catch below intercepts it and the test fails as intended.
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            // Checks three things in order: the error code, the component type stored under
            // fieldType, and that formCompId names this exact field.
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            // Reached only for an exception that is not a DataValidationException. Its getClass
            // can never equal DataValidationException.class here, so this assertion fails and its
            // message shows which class was thrown instead.
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * SUM on the section field through the mock; the rejection must report type SECTION and the
     * section's component id.
     */
    @Test
    public void sumSectionFieldTest() {
        try {
            AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
            aggQuery.addAggregateField(new MockedAggregateField(empSectionField, AggregateField.Operation.SUM));
            queryManager.getAggregateSet(aggQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * Same field and operation as distinctCountNameFieldTest, but with a plain AggregateField, and
     * here rejection with type NAME is required.
     */
    @Test
    public void countNameFieldTest() {
        try {
            AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
            aggQuery.addAggregateField(new AggregateField(empCompositeNameField, AggregateField.Operation.COUNT));
            queryManager.getAggregateSet(aggQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empCompositeNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * MIN on the composite name field must also be rejected, so the check is not limited to COUNT.
     */
    @Test
    public void minNameFieldTest() {
        try {
            AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
            aggQuery.addAggregateField(new AggregateField(empCompositeNameField, AggregateField.Operation.MIN));
            queryManager.getAggregateSet(aggQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empCompositeNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * The name field is the fifth constructor argument and the address latitude handle the fourth;
     * the errorInfo must identify the name field, not the valid latitude partner.
     */
    @Test
    public void greatCircleDistanceLhsArgNameFieldTest() {
        try {
            // The two leading numbers and the MILES unit are the same in every great-circle test,
            // so only the two field arguments vary between tests.
            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.MILES, empAddressLatitudeField, empCompositeNameField);
            // Any exception from the helper, including one thrown while the expression is built,
            // lands in the catch blocks below.
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empCompositeNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * Mirror of the previous test: the name field moves to the fourth argument, and the longitude
     * handle fills the fifth as the valid partner.
     */
    @Test
    public void greatCircleDistanceRhsArgNameFieldTest() {
       try {
           GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.MILES, empCompositeNameField, empAddressLongitudeField);
           greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
           Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
       }
       catch (DataValidationException e) {
           // The expected code is the same whichever argument slot holds the invalid field, so
           // both slots are checked against one code.
           Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
           Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
           Assertions.assertEquals(empCompositeNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
       }
       catch (Exception e) {
           Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
       }
   }

   /**
    * distinct() is called on the new AggregateField and its return value is what gets added. A
    * COUNT DISTINCT on the whole address must still be rejected with type ADDRESS.
    */
   @Test
    public void countDistinctAddressFieldTest() {
        try {
            AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
            aggQuery.addAggregateField(new AggregateField(empAddressField, AggregateField.Operation.COUNT).distinct());
            queryManager.getAggregateSet(aggQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * MAX on the whole address component; only its latitude and longitude handles are accepted as
     * arguments elsewhere in this class.
     */
    @Test
    public void maxAddressFieldTest() {
        try {
            AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
            aggQuery.addAggregateField(new AggregateField(empAddressField, AggregateField.Operation.MAX));
            queryManager.getAggregateSet(aggQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * The address itself is the fifth argument next to its own latitude handle, so errorInfo must
     * carry the parent address id rather than a sub-id.
     */
    @Test
    public void greatCircleDistanceLhsArgAddressFieldTest() {
        try {
            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.MILES, empAddressLatitudeField, empAddressField);
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * The whole address sits in the fourth argument with its longitude handle in the fifth; the
     * rejection must still name the address component.
     */
    @Test
    public void greatCircleDistanceRhsArgAddressFieldTest() {
        try {
            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.MILES, empAddressField, empAddressLongitudeField);
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * SUM DISTINCT on a section: adding distinct does not change the expected type SECTION or
     * code.
     */
    @Test
    public void sumDistinctSectionFieldTest() {
        try {
            AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
            aggQuery.addAggregateField(new AggregateField(empSectionField, AggregateField.Operation.SUM).distinct());
            queryManager.getAggregateSet(aggQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * AVG DISTINCT on the section field, the last operation variant for sections in this class.
     */
    @Test
    public void avgDistinctSectionFieldTest() {
        try {
            AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
            aggQuery.addAggregateField(new AggregateField(empSectionField, AggregateField.Operation.AVG).distinct());
            queryManager.getAggregateSet(aggQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * A section as the fifth great-circle argument next to the latitude handle.
     */
    @Test
    public void greatCircleDistanceLhsArgSectionFieldTest() {
        try {
            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.MILES, empAddressLatitudeField, empSectionField);
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * A section as the fourth great-circle argument with the longitude handle as its partner.
     */
    @Test
    public void greatCircleDistanceRhsArgSectionFieldTest() {
        try {
            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.MILES, empSectionField, empAddressLongitudeField);
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * SUM on the notes field with a plain AggregateField; the reported type is PLAIN_TEXT.
     */
    @Test
    public void sumNotesFieldTest() {
        try {
            AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
            aggQuery.addAggregateField(new AggregateField(empNotesField, AggregateField.Operation.SUM));
            queryManager.getAggregateSet(aggQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * AVG on the notes field, checked with the same three assertions as the SUM case.
     */
    @Test
    public void avgNotesFieldTest() {
        try {
            AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
            aggQuery.addAggregateField(new AggregateField(empNotesField, AggregateField.Operation.AVG));
            queryManager.getAggregateSet(aggQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * The notes field as the fifth great-circle argument; the latitude handle beside it must not
     * be the one reported.
     */
    @Test
    public void greatCircleDistanceLhsArgNotesFieldTest() {
        try {
            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.MILES, empAddressLatitudeField, empNotesField);
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * The notes field as the fourth argument with the longitude handle in the fifth, which
     * completes both slots for all four rejected field kinds.
     */
    @Test
    public void greatCircleDistanceRhsArgNotesFieldTest() {
        try {
            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.MILES, empNotesField, empAddressLongitudeField);
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        }
        catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
            Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        }
        catch (Exception e) {
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }

    /**
     * Builds a GREAT_CIRCLE_DISTANCE expression from the given params, aliases it, wraps it in a
     * COUNT aggregate and runs the query. It does not catch anything, so the caller's catch blocks
     * see any exception from these steps.
     */
    private void greatCircleDistanceOnColumnTester(GreatCircleDistanceParams greatCircleDistanceParams) throws Exception {
        AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
        ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE, greatCircleDistanceParams);
        // The alias is a fixed label; the tests check only exceptions, never the returned set, so
        // nothing reads it back.
        expressionField.setAlias("Distance");
        // COUNT is applied to the expression, not to a field directly, so a rejection here has to
        // come from checking the expression's field arguments.
        aggQuery.addAggregateField(new AggregateField(expressionField, AggregateField.Operation.COUNT));
        // The returned aggregate set is discarded because each caller only expects getAggregateSet
        // to throw.
        queryManager.getAggregateSet(aggQuery);
    }
}
