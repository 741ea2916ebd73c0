/*
 * Checks that record queries on the employee form reject four kinds of fields wherever a
 * value-bearing field is needed: the name, address, section and notes fields. Each field is tried
 * as the criteria column, as the comparison value of a criteria, and in each of the two field
 * slots of a great circle distance expression. Every test builds a RecordQuery on the shared
 * employee FormRecordStore and runs it through the shared QueryManager. It then expects a
 * DataValidationException with NON_VALUE_FIELD_GIVEN, whose error info carries the field's
 * component type and the id of the rejected field. The store, manager and all field ids are filled
 * once by initialize before any test runs, and the tests only read them.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.validation.nonvaluefield;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.metaobject.ZCDBFormField;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RQCriteriaExceptionTest {
    /**
     * Failure message for Assertions.fail, which a test reaches only when the query returns
     * without throwing.
     */
    private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
    private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
    private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
    private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
    private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
    /**
     * Keys looked up in the DataValidationException error-info map. FIELD_TYPE maps to a
     * ZCDBFormField.ComponentType and FORM_COMP_ID maps to the id of the rejected field.
     */
    private static final String FIELD_TYPE = "fieldType";
    private static final String FORM_COMP_ID = "formCompId";

    /**
     * Shared query manager for the CPA_UNITTEST data context. Every test, and the distance helper,
     * run their queries through it.
     */
    private static QueryManager queryManager;
    /**
     * Record store bound to the employee form's id. Every RecordQuery in this class targets it, so
     * the field ids below must belong to that form.
     */
    private static FormRecordStore empFormRecordStore;
    /**
     * Field ids taken from ReadApp.EmployeeForm in initialize. The first/last name ids and the
     * address latitude/longitude ids are sub-field ids reached through the name and address
     * fields. The tests use those sub-fields as the accepted side of a query and the parent ids as
     * the rejected side.
     */
    private static Long empNoFieldId;
    private static Long empNameFieldId;
    private static Long empFirstNameId;
    private static Long empLastNameId;
    private static Long empAddressFieldId;
    private static Long empAddressLatitudeId;
    private static Long empAddressLongitudeId;
    private static Long empNickNameFieldId;
    private static Long empWorkingCityId;
    private static Long empDOBId;
    private static Long empSalaryFieldId;
    private static Long empSectionFieldId;
    private static Long empNotesFieldId;
    @BeforeAll
    public static void initialize() throws Exception{
        ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
        queryManager=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // The store is keyed only by the form id. Queries built on it resolve field ids against
        // this employee form.
        empFormRecordStore=new FormRecordStore(empForm.form.getId());
        empNoFieldId=empForm.empNo.getId();
        empNameFieldId=empForm.empName.getId();
        // Sub-field ids are read through the name field object rather than looked up separately.
        // This ties them to the same name field whose parent id is tested as invalid.
        empFirstNameId=empForm.empName.getFirstNameId();
        empLastNameId=empForm.empName.getLastNameId();
        empAddressFieldId=empForm.empAddress.getId();
        // Latitude and longitude come from the address field. They fill the valid slot in each
        // great circle test, so only the other slot holds a rejected field.
        empAddressLatitudeId=empForm.empAddress.getAddressLatitude();
        empAddressLongitudeId=empForm.empAddress.getAddressLongitude();
        empNickNameFieldId=empForm.empNickName.getId();
        empWorkingCityId=empForm.empWorkingCity.getId();
        empDOBId= empForm.empDOB.getId();
        empSalaryFieldId= empForm.empSalary.getId();
        empSectionFieldId=empForm.empSection.getId();
        empNotesFieldId=empForm.empNotes.getId();
    }

    /**
     * The name field used directly as the criteria column. The selected column is only the
     * first-name sub-field, so the criteria is the only place a non-value field appears. The error
     * info must therefore point at empNameFieldId with type NAME.
     */
    @Test
    public void whereCriteriaOnNameFieldTest() {
        try {
            RecordQuery recQuery = new RecordQuery(empFormRecordStore);
            recQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empFirstNameId}));
            recQuery.setCriteria(new FieldCriteria(FormField.getInstance(empNameFieldId),"Jordan Sample", BasicFieldOperator.NOT_EQUAL));
            // The exception is expected from getRecordSet. If the query returns normally, the next
            // line fails the test. Assertions.fail throws an AssertionFailedError, an Error rather
            // than an Exception, so neither catch below swallows it.
            queryManager.getRecordSet(recQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e){
            // Three checks in order: the error code, the component type stored under FIELD_TYPE,
            // and the field id stored under FORM_COMP_ID. The id is compared as a Long, so the map
            // value must be a Long equal to the stored id.
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE );
            Assertions.assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e){
            // Reached only for an exception that is not a DataValidationException, since those are
            // caught above. The class check therefore always fails here and reports the unexpected
            // exception class as the mismatch.
            Assertions.assertEquals(DataValidationException.class,e.getClass(),EXCEPTION_MISMATCH);
        }
    }
    /**
     * The name field appears only as the comparison value, with the first-name sub-field as the
     * column. The expected error info still names empNameFieldId, so validation must check the
     * value operand of a FieldCriteria, not just its column.
     */
    @Test
    public void whereCriteriaValueAsNameFieldTest() {
        try {
            RecordQuery recQuery = new RecordQuery(empFormRecordStore);
            recQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId,empFirstNameId}));
            // FieldCriteria built with a FormField as its value, comparing one field to another
            // instead of to a literal.
            recQuery.setCriteria(new FieldCriteria(FormField.getInstance(empFirstNameId),FormField.getInstance(empNameFieldId), BasicFieldOperator.EQUAL));
            queryManager.getRecordSet(recQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e){
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE );
            Assertions.assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e){
            Assertions.assertEquals(DataValidationException.class,e.getClass(),EXCEPTION_MISMATCH);
        }
    }
    /**
     * The name field passed in the fourth GreatCircleDistanceParams slot, the one the other tests
     * fill with the address latitude sub-field. The fifth slot holds a valid longitude sub-field,
     * so the error must come from the fourth argument.
     */
    @Test
    public void greatCircleDistanceLhsAgrNameFieldTest(){
        try{
            FormField empNameLatitudeField = FormField.getInstance(empNameFieldId);
            FormField empAddressLongitudeField = FormField.getInstance(empAddressLongitudeId);
            // The two numeric literals and the kilometre unit fix the reference point of the
            // distance expression. No query reaches the data here, because validation is expected
            // to fail first.
            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268,80.270721, CPAEnums.RadiusOfEarthUnit.KILOMETERS,empNameLatitudeField,empAddressLongitudeField);
            // Comparable value 50 with EQUAL turns the distance expression into a criteria. The
            // helper throws Exception, so the expected DataValidationException reaches this
            // method's catch unchanged.
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams,50,BasicFieldOperator.EQUAL);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE );
            Assertions.assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e){
            Assertions.assertEquals(DataValidationException.class,e.getClass(),EXCEPTION_MISMATCH);
        }
    }
    /**
     * Mirror of the previous test: a valid latitude sub-field in the fourth slot and the name
     * field in the fifth. This confirms the fifth argument is validated too.
     */
    @Test
    public void greatCircleDistanceRhsArgNameFieldTest(){
        try{
            FormField empAddressLatitudeField= FormField.getInstance(empAddressLatitudeId);
            FormField empNameLongitudeField = FormField.getInstance(empNameFieldId);
            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268,80.270721, CPAEnums.RadiusOfEarthUnit.KILOMETERS,empAddressLatitudeField, empNameLongitudeField);
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams,50,BasicFieldOperator.EQUAL);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE );
            Assertions.assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e){
            Assertions.assertEquals(DataValidationException.class,e.getClass(),EXCEPTION_MISMATCH);
        }
    }
    /**
     * The whole address field as the criteria column with a string literal. The error info must
     * report ADDRESS and empAddressFieldId. The selected nickname field is not involved.
     */
    @Test
    public void whereCriteriaOnAddressFieldTest() {
        try {
            RecordQuery recQuery = new RecordQuery(empFormRecordStore);
            recQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNickNameFieldId}));
            recQuery.setCriteria(new FieldCriteria(FormField.getInstance(empAddressFieldId), "AddressLine1", BasicFieldOperator.NOT_EQUAL));
            queryManager.getRecordSet(recQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e){
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE );
            Assertions.assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e){
            Assertions.assertEquals(DataValidationException.class,e.getClass(),EXCEPTION_MISMATCH);
        }
    }
    /**
     * The address field only as the comparison value against the working city column. The expected
     * error info names the address id, not the working city id, because the working city is not
     * expected to raise this error.
     */
    @Test
    public void whereCriteriaValueAsAddressFieldTest() {
        try {
            RecordQuery recQuery = new RecordQuery(empFormRecordStore);
            recQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empWorkingCityId}));
            recQuery.setCriteria(new FieldCriteria(FormField.getInstance(empWorkingCityId), FormField.getInstance(empAddressFieldId), BasicFieldOperator.EQUAL));
            queryManager.getRecordSet(recQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e){
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE );
            Assertions.assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e){
            Assertions.assertEquals(DataValidationException.class,e.getClass(),EXCEPTION_MISMATCH);
        }
    }
    /**
     * The address parent id in the latitude slot next to its own longitude sub-field. This
     * separates the parent, which must be rejected, from its sub-fields, which are accepted. The
     * first literal here is 13.08268 rather than 19.08268, and the expected outcome is the same.
     */
    @Test
    public void greatCircleDistanceLhsArgAddressFieldTest(){
        try{
            FormField empAddressLatitudeField = FormField.getInstance(empAddressFieldId);
            FormField empAddressLongitudeField = FormField.getInstance(empAddressLongitudeId);
            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(13.08268,80.270721,CPAEnums.RadiusOfEarthUnit.KILOMETERS,empAddressLatitudeField,empAddressLongitudeField);
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams,50,BasicFieldOperator.EQUAL);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e) {
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE );
            Assertions.assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e){
            Assertions.assertEquals(DataValidationException.class,e.getClass(),EXCEPTION_MISMATCH);
        }
    }
    /**
     * The address parent id in the longitude slot, paired with the valid latitude sub-field. The
     * variable names say latitude and longitude, but the second one holds the parent address id.
     */
    @Test
    public void greatCircleDistanceRhsArgAddressFieldTest(){
        try{
            FormField empAddressLatitudeField = FormField.getInstance(empAddressLatitudeId);
            FormField empAddressLongitudeField = FormField.getInstance(empAddressFieldId);
            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268,80.270721,CPAEnums.RadiusOfEarthUnit.KILOMETERS,empAddressLatitudeField,empAddressLongitudeField);
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams,50,BasicFieldOperator.EQUAL);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e){
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE );
            Assertions.assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e){
            Assertions.assertEquals(DataValidationException.class,e.getClass(),EXCEPTION_MISMATCH);
        }
    }
    /**
     * The section field as the criteria column against a string. The expected component type is
     * SECTION and the reported id is empSectionFieldId. The selected emp no and last name fields
     * are valid columns.
     */
    @Test
    public void whereCriteriaOnSectionFieldTest() {
        try {
            RecordQuery recQuery = new RecordQuery(empFormRecordStore);
            recQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId, empLastNameId}));
            recQuery.setCriteria(new FieldCriteria(FormField.getInstance(empSectionFieldId), "Emp_Section", BasicFieldOperator.EQUAL));
            queryManager.getRecordSet(recQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e){
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE );
            Assertions.assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e){
            Assertions.assertEquals(DataValidationException.class, e.getClass(),EXCEPTION_MISMATCH);
        }
    }
    /**
     * The section field used as the comparison value, with the nickname field as the column. Emp
     * no and date of birth are selected only to give the query valid columns.
     */
    @Test
    public void whereCriteriaValueAsSectionFieldTest() {
        try {
            RecordQuery recQuery = new RecordQuery(empFormRecordStore);
            recQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId, empDOBId}));
            recQuery.setCriteria(new FieldCriteria(FormField.getInstance(empNickNameFieldId), FormField.getInstance(empSectionFieldId), BasicFieldOperator.EQUAL));
            queryManager.getRecordSet(recQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e){
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE );
            Assertions.assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e){
            Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
    }
    /**
     * The section field in the latitude slot with a valid longitude sub-field. The error info must
     * report SECTION, so the check applies to expression arguments as well as plain criteria.
     */
    @Test
    public void greatCircleDistanceLhsArgSectionFieldTest(){
        try{
            FormField empSectionLatitudeField = FormField.getInstance(empSectionFieldId);
            FormField empAddressLongitudeField = FormField.getInstance(empAddressLongitudeId);
            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(13.08268,80.270721,CPAEnums.RadiusOfEarthUnit.KILOMETERS,empSectionLatitudeField,empAddressLongitudeField);
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams,50,BasicFieldOperator.EQUAL);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e){
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE );
            Assertions.assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e){
            Assertions.assertEquals(DataValidationException.class,e.getClass(),EXCEPTION_MISMATCH);
        }
    }
    /**
     * The section field in the longitude slot. This pairs with the previous test so that both
     * argument positions are covered for SECTION.
     */
    @Test
    public void greatCircleDistanceRhsArgSectionFieldTest(){
        try{
            FormField empAddressLatitudeField= FormField.getInstance(empAddressLatitudeId);
            FormField empSectionLongitudeField = FormField.getInstance(empSectionFieldId);
            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268,80.270721, CPAEnums.RadiusOfEarthUnit.KILOMETERS,empAddressLatitudeField,empSectionLongitudeField);
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams,50,BasicFieldOperator.EQUAL);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e){
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE );
            Assertions.assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e){
            Assertions.assertEquals(DataValidationException.class,e.getClass(),EXCEPTION_MISMATCH);
        }
    }
    /**
     * The notes field as the criteria column. Its expected component type is PLAIN_TEXT, so that
     * type is handled as a non-value field just like name, address and section.
     */
    @Test
    public void whereCriteriaOnNotesFieldTest() {
        try {
            RecordQuery recQuery = new RecordQuery(empFormRecordStore);
            recQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empLastNameId, empSalaryFieldId}));
            recQuery.setCriteria(new FieldCriteria(FormField.getInstance(empNotesFieldId), "Emp_Notes", BasicFieldOperator.EQUAL));
            queryManager.getRecordSet(recQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e){
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            // PLAIN_TEXT is the type checked for the notes field in all four notes tests.
            Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE );
            Assertions.assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e){
            Assertions.assertEquals(DataValidationException.class, e.getClass(),EXCEPTION_MISMATCH);
        }
    }
    /**
     * The notes field as the comparison value against the nickname column. The expected reported
     * id is the notes id, not the nickname id.
     */
    @Test
    public void whereCriteriaValueAsNotesFieldTest() {
        try {
            RecordQuery recQuery = new RecordQuery(empFormRecordStore);
            recQuery.addSelectField(FormFieldSet.getInstance(new Long[]{empNoFieldId, empNickNameFieldId}));
            recQuery.setCriteria(new FieldCriteria(FormField.getInstance(empNickNameFieldId), FormField.getInstance(empNotesFieldId), BasicFieldOperator.EQUAL));
            queryManager.getRecordSet(recQuery);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e){
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE );
            Assertions.assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e){
            Assertions.assertEquals(DataValidationException.class,e.getClass(),EXCEPTION_MISMATCH);
        }
    }
    /**
     * The notes field in the latitude slot of the distance expression, with the address longitude
     * sub-field in the other slot.
     */
    @Test
    public void greatCircleDistanceLhsArgNotesFieldTest(){
        try{
            FormField empNotesLatitudeField = FormField.getInstance(empNotesFieldId);
            FormField empAddressLongitudeField = FormField.getInstance(empAddressLongitudeId);
            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(13.08268,80.270721,CPAEnums.RadiusOfEarthUnit.KILOMETERS,empNotesLatitudeField,empAddressLongitudeField);
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams,50,BasicFieldOperator.EQUAL);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e){
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE );
            Assertions.assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e){
            Assertions.assertEquals(DataValidationException.class,e.getClass(),EXCEPTION_MISMATCH);
        }
    }
    /**
     * The notes field in the longitude slot, with the address latitude sub-field. This completes
     * the four positions tested for each of the four field kinds.
     */
    @Test
    public void greatCircleDistanceRhsArgNotesFieldTest(){
        try{
            FormField empAddressLatitudeField= FormField.getInstance(empAddressLatitudeId);
            FormField empNotesLongitudeField = FormField.getInstance(empNotesFieldId);
            GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(19.08268,80.270721, CPAEnums.RadiusOfEarthUnit.KILOMETERS,empAddressLatitudeField,empNotesLongitudeField);
            greatCircleDistanceOnColumnTester(greatCircleDistanceParams,50,BasicFieldOperator.EQUAL);
            Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
        } catch (DataValidationException e){
            Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
            Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE),ERROR_INFO_MISMATCH_FOR_FIELD_TYPE );
            Assertions.assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID),ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
        } catch (Exception e){
            Assertions.assertEquals(DataValidationException.class,e.getClass(),EXCEPTION_MISMATCH);
        }
    }
    /**
     * Wraps the params in a GREAT_CIRCLE_DISTANCE expression, filters on it with the given
     * operator and value, and runs the query. The record set is discarded, because callers only
     * care whether getRecordSet throws. Any exception, including DataValidationException, goes
     * back to the caller.
     */
    private void greatCircleDistanceOnColumnTester(GreatCircleDistanceParams greatCircleDistanceParams, Object comparableValue, BasicFieldOperator basicFieldOperator) throws Exception{
        // Emp no and the first-name sub-field are selected so that the select list holds only
        // valid fields. Any DataValidationException then comes from the expression in the
        // criteria.
        FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNoFieldId,empFirstNameId});
        ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE,greatCircleDistanceParams);
        // The expression gets the alias "Distance". The test outcome depends on validation, not on
        // this alias.
        expressionField.setAlias("Distance");
        RecordQuery recQuery = new RecordQuery(empFormRecordStore);
        recQuery.setCriteria(new FieldCriteria(expressionField,comparableValue,basicFieldOperator));
        recQuery.addSelectField(formFieldSet);
        // Database sort order is turned on before the query runs. The expected exception is the
        // same whether or not sorting would apply.
        recQuery.setDBSortOrder(true);
        queryManager.getRecordSet(recQuery);
    }
}
