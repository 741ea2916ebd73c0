/*
 * Checks that criteria built from basic field operators, their negations and and/or combinations
 * select the expected number of employee records. initialize builds the shared fixtures once:
 * plain form fields, compound sub-fields, and fields reached through the employee-to-department
 * lookup path. Each FieldCriteria test writes a message, a criteria and an expected id list into
 * the one shared CriteriaTestCase, then compares that list's size with getAggCountResultFromEmp,
 * so only counts are asserted and the listed ids are never compared. The three Mickey tests
 * instead build native column criteria from the forms' physical table and column names, run a
 * COUNT AggregateQuery through QueryManager and compare the value of its first row.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.criteria.basicfieldoperator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.fieldnamebased.criteria.CriteriaTestCase;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AQWhereCriteriaNonMultiSelectTest {

    /**
     * Used only as the assertion message of the three Mickey tests; the FieldCriteria tests take
     * their message from criteriaTestCase instead.
     */
    private static final String DISPLAY_MSG = "comparing Emp NO results  : ";

    /**
     * One instance shared by every FieldCriteria test. Each test overwrites the message, criteria
     * and expected list before reading the count, so no test relies on values left by another, but
     * running these tests concurrently would let one test's setters replace another's.
     */
    private static CriteriaTestCase criteriaTestCase;
    /**
     * Kept after setup because readRelatedMickeyCriteriaTest reads the previous-department lookup
     * id from it.
     */
    private static ReadApp.EmployeeForm employeeForm;
    /**
     * Form metadata objects, read only by the Mickey queries to get physical table names and field
     * column names.
     */
    private static ZCForm empZCForm;
    private static ZCForm deptZCForm;
    /**
     * Serves both to load empZCForm and as the FormRecordStore that every aggregate query in this
     * class counts over.
     */
    private static Long empFormId;
    /**
     * Numeric field compared against the 70000, 15000 and 50000 thresholds in the comparison and
     * and/or tests.
     */
    private static FormField empSalaryField;

    /**
     * Each sub-field pairs a compound field's link name with one part's name, so a criteria on it
     * tests only that part (city, country, first or last name) instead of the whole compound
     * value.
     */
    private static CompoundSubField empCityField;
    private static CompoundSubField empCountryField;
    private static CompoundSubField empFirstNameField;
    private static CompoundSubField empLastNameField;

    /**
     * Compared with BETWEEN bounds given as year-month-day strings.
     */
    private static FormField empDOBField;
    private static FormField empGenderField;
    /**
     * Both are resolved through the lookup relationship path built in initialize, so criteria on
     * them filter employees by values stored on the linked department record.
     */
    private static FormField deptNoField;
    private static FormField deptRecLinkIdField;
    /**
     * Plain ids rather than Field objects, used only by the Mickey methods to fetch ZCFormField
     * metadata.
     */
    private static Long empDeptLookupFieldId;
    private static Long deptNameFieldId;

    @BeforeAll
    public static void initialize() throws Exception {
        criteriaTestCase = new CriteriaTestCase();
        employeeForm = ReadApp.EmployeeForm.getInstance();
        ReadApp.DepartmentForm departmentForm = ReadApp.DepartmentForm.getInstance();
        // Each compound parent link name is fetched once and reused for two sub-fields.
        String empAddressFieldName = employeeForm.empAddress.getLinkName();
        String empNameFieldName = employeeForm.empName.getLinkName();
        // Must be assigned before the getForm call at the end of this method, which reads it.
        empFormId = employeeForm.form.getId();
        empSalaryField = new FormField(employeeForm.empSalary.getLinkName());
        empCityField = new CompoundSubField(empAddressFieldName, employeeForm.empAddress.getCityFieldName());
        empCountryField = new CompoundSubField(empAddressFieldName, employeeForm.empAddress.getCountryFieldName());
        empFirstNameField = new CompoundSubField(empNameFieldName, employeeForm.empName.getFirstNameFieldName());
        empLastNameField = new CompoundSubField(empNameFieldName, employeeForm.empName.getLastNameFieldName());
        empDOBField = new FormField(employeeForm.empDOB.getLinkName());
		empGenderField = new FormField(employeeForm.empGender.getLinkName());
        empDeptLookupFieldId = employeeForm.empDeptSSLookup.getId();
        // One path with a single FormRelation through the single-select department lookup; the
        // next two fields share it, so the department number and the department record link id are
        // both read from the record that lookup points to.
        RelationshipPath empDeptRelPath = new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empDeptSSLookup.getLinkName())});
        // The system field is addressed by its label name, not by a form link name.
        deptRecLinkIdField = new FormField(empDeptRelPath, CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        deptNoField       = new FormField(empDeptRelPath, departmentForm.deptNo.getLinkName());
        deptNameFieldId   = departmentForm.deptName.getId();

        // Cast to ZCForm so the Mickey methods can call getFormField and getTableName on the
        // result.
        empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(empFormId);
        deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
    }

    /**
     * Seven ids are listed, so the assertion expects a count of 7.
     */
    @Test
    public void equalCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL+" [select empNo from employee where deptNo = 4:]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(4L, 10L, 13L, 15L,17L, 18L, 19l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * Together with equalCriteriaTest's 7 ids this list covers 19; id 5 appears in neither, so the
     * negation is expected to count 12, not 20 - 7 = 13.
     */
    @Test
    public void negateEqualCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg("NEGATE["+BasicFieldOperator.EQUAL+"] [select empNo from employee where not(deptNo = 4):]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 6L, 7L, 8L, 9L, 11L, 12L, 14L, 16L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * negate().negate() is expected to undo itself: the list and its count of 7 match
     * equalCriteriaTest exactly.
     */
    @Test
    public void negateEqualCriteriaOneMoreTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL+" [select empNo from employee where deptNo = 4:]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL).negate().negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(4L, 10L, 13L, 15L,17L, 18L, 19l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * Fifteen ids; 1, 5, 6, 7 and 8 are left out.
     */
    @Test
    public void notEqualCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL+" [select empNo from employee where deptNo != 1]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(deptNoField, 1L, BasicFieldOperator.NOT_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 3L, 4L, 9L, 10L, 11L, 12L, 13L, 14L,15L, 16L, 17L, 18l, 19l, 20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * The 4 ids here plus the 15 of notEqualCriteriaTest make 19; id 5 is again in neither list,
     * so the negated != is expected to match exactly the employees of department 1.
     */
    @Test
    public void negateNotEqualCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg("NEGATE["+BasicFieldOperator.NOT_EQUAL+"] [select empNo from employee where not(deptNo != 1)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(deptNoField, 1L, BasicFieldOperator.NOT_EQUAL).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 6L, 7l, 8l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * Four employees are expected above 70000.
     */
    @Test
    public void greaterThanCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.GREATER_THAN+"[select empNo having salary greater than 70K]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.GREATER_THAN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(9l, 15l, 18l, 19l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * 4 + 16 = 20, so the comparison and its negation are expected to split all twenty employees
     * with none missing.
     */
    @Test
    public void negateGreaterThanCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg("NEGATE[" +BasicFieldOperator.GREATER_THAN+"][select empNo having salary not(greater than 70K)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.GREATER_THAN).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l,5l,6l,7l,8l,10l,11l,12l,13l,14l,16l, 17l,20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * Compared with greaterThanCriteriaTest this adds 8 and 12, the employees expected at exactly
     * 70000, giving 6.
     */
    @Test
    public void greaterEqualCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.GREATER_EQUAL+"[select empNo having salary greater than equal >=70k]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.GREATER_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(8l,9l, 12l, 15l, 18l, 19l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * 6 + 14 = 20; it is the 16 ids of negateGreaterThanCriteriaTest minus 8 and 12.
     */
    @Test
    public void negateGreaterEqualCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg("NEGATE["+BasicFieldOperator.GREATER_EQUAL+"] [select empNo having not (salary greater than equal >=70k)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.GREATER_EQUAL).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 10l, 11l, 13l, 14l, 16l, 17l,20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * Seven employees are expected below 15000.
     */
    @Test
    public void lessThanCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.LESS_THAN+"[select empNo having salary less than 15k]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 15000L, BasicFieldOperator.LESS_THAN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l,4l,5l,10l,14l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * 7 + 13 = 20, again covering every employee.
     */
    @Test
    public void negateLessThanCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg("NEGATE[ "+BasicFieldOperator.LESS_THAN+"]  [select empNo having not(salary less than 15k)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 15000L, BasicFieldOperator.LESS_THAN).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 8l, 9l,11l,12l,13l,15l,16l,17l,18l,19l,20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * One more than lessThanCriteriaTest: id 17 is added, the employee expected at exactly 15000,
     * giving 8.
     */
    @Test
    public void lessEqualCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.LESS_EQUAL+"[select empNo having salary less than equal <=15k]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 15000L, BasicFieldOperator.LESS_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l,4l,5l,10l,14l,17l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * negateLessThanCriteriaTest's 13 ids minus 17 give 12; 8 + 12 = 20.
     */
    @Test
    public void negateLessEqualCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg("NEGATE[ "+BasicFieldOperator.LESS_EQUAL+"] [select empNo having salary not(less thanequal 15k)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 15000L, BasicFieldOperator.LESS_EQUAL).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 8l, 9l,11l,12l,13l,15l,16l,18l,19l,20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * IN takes its candidate values as an Object array; matching either city gives 4 ids.
     */
    @Test
    public void inCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN+" [select empNo from employee living in Chennai,Thanjavur]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, new Object[]{"Chennai","Thanjavur"}, BasicFieldOperator.IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 8l, 19l, 20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * 4 + 16 = 20.
     */
    @Test
    public void negateInCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN+" [select empNo from employee not (living in Chennai,Thanjavur])");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, new Object[]{"Chennai","Thanjavur"}, BasicFieldOperator.IN).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3l, 4l, 5l,7l,9l,10l,11l,12l,13l,14l,15l,16l,17l,18l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * Adding Coimbatore to the excluded cities removes 7 and 9 from the 16 ids of
     * negateInCriteriaTest, leaving 14.
     */
    @Test
    public void notInCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN+" [select empNo from employee not living in Chennai,Coimbatore,Thanjavur]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, new Object[]{"Chennai","Coimbatore","Thanjavur"}, BasicFieldOperator.NOT_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l,5l,10l, 11l,12l,13l,14l,15l,16l,17l,18l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * The 4 IN ids plus 7 and 9 give 6; 14 + 6 = 20.
     */
    @Test
    public void negateNotInCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN+" [select empNo from employee not(not living in Chennai,Coimbatore,Thanjavur])");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, new Object[]{"Chennai","Coimbatore","Thanjavur"}, BasicFieldOperator.NOT_IN).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 8l, 9l, 19l, 20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * Three last names are expected to contain the value.
     */
    @Test
    public void containsCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CONTAINS+"[selecting empNo where empLastName contains  Raja (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField, "Raja", BasicFieldOperator.CONTAINS));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 13L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * 3 + 17 = 20.
     */
    @Test
    public void negateContainsCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CONTAINS+"[selecting empNo where empLastName not (contains  Raja (case sensitive))]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria (empLastNameField, "Raja", BasicFieldOperator.CONTAINS).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l,8l, 9l,10l,11l,12l,14l,15l,16l,17l,18l,19l,20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * Fifteen cities are expected not to contain the value.
     */
    @Test
    public void notContainsCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_CONTAINS+"[selecting empCity where empCity not contains 'city' (case insensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, "city", BasicFieldOperator.NOT_CONTAINS));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l,8l,9l,10l, 11l,12l,13l, 14l,15l,16l, 17l, 18l,19l,20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * 15 + 5 = 20; ids 1 to 5 are the ones whose city contains it.
     */
    @Test
    public void negateNotContainsCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_CONTAINS+"[selecting empCity where empCity not (not contains 'city' (case insensitive))]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, "city", BasicFieldOperator.NOT_CONTAINS).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * Three first names are expected to start with the value.
     */
    @Test
    public void startsWithCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.STARTS_WITH+"[selecting empNo where empFirstName starts with 'Di' (case insensitive )]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empFirstNameField,"Di", BasicFieldOperator.STARTS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 8l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * The negation passes the lowercase "di", yet the expected ids are exactly the other 17 of 20,
     * so the count relies on the match ignoring case.
     */
    @Test
    public void negateStartsWithCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.STARTS_WITH+"[selecting empNo where empFirstName not(starts with 'Di' (case insensitive ))]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empFirstNameField,"di", BasicFieldOperator.STARTS_WITH).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 9l,10l, 11l, 12l, 13l,14l,15l, 16l, 17l,18l,19l,20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * Three last names are expected to end with the value.
     */
    @Test
    public void endsWithCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.ENDS_WITH+"[ selecting empNo where empLastName endswith 'ar' [case insensitive]]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField,"ar", BasicFieldOperator.ENDS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(8l, 9l, 10l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * 3 + 17 = 20.
     */
    @Test
    public void negateEndsWithCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.ENDS_WITH+"NEGATION[ selecting empNo where empLastName not(endswith 'ar' [case insensitive]])");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField,"ar", BasicFieldOperator.ENDS_WITH).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L,11L,12l,13l,14l, 15l, 16l, 17l,18l,19l,20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * The pattern value is written with asterisks; 2 countries are expected to match.
     */
    @Test
    public void likeCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.LIKE+"[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.LIKE));
        criteriaTestCase.setExpectedResultList(Arrays.asList(11l, 12l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * 2 + 18 = 20.
     */
    @Test
    public void negateLikeCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.LIKE+"NEGATION[selecting empNo where empCountry not like '%ma__' (  Germany, Denmark )]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCountryField,"*ma*", BasicFieldOperator.LIKE).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L,8l, 9l,10l,13l,14l, 15l, 16l, 17l,18l,19l,20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * The list is identical to negateLikeCriteriaTest's, so NOT_LIKE and a negated LIKE are
     * expected to give the same count of 18.
     */
    @Test
    public void notLikeCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_LIKE+"[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCountryField,"*ma*", BasicFieldOperator.NOT_LIKE));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L,8L, 9L,10L,13L,14L, 15L, 16l, 17l,18l,19l,20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating NOT_LIKE is expected to give the same 2 ids as LIKE.
     */
    @Test
    public void negateNotLikeCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_LIKE+"NEGATION[selecting empNo where empCountry not (like '%ma__' (  Germany, Denmark ))]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCountryField,"*ma*", BasicFieldOperator.NOT_LIKE).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(11l, 12l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * BETWEEN takes a two-element array, lower bound first; 4 birth dates fall inside.
     */
    @Test
    public void betweenCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.BETWEEN+" [select employee born between 11-10-1991 and 10-09-1995....]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empDOBField, new Object[]{"1991-10-11", "1995-09-10"}, BasicFieldOperator.BETWEEN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(8L, 16L, 17L,19L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * 4 + 15 = 19; id 5 is in neither list, so the negation is expected to skip that employee
     * rather than count 16.
     */
    @Test
    public void negateBetweenCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.BETWEEN+" [select employee born not between 11-10-1991 and 10-09-1995....]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empDOBField, new Object[]{"1991-10-11", "1995-09-10"}, BasicFieldOperator.BETWEEN).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L,4l,6l,7l,9l,10l,11l,12l,13l,14l,15l,18l,20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * With the wider range only 5 employees fall outside it.
     */
    @Test
    public void notBetweenCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_BETWEEN+" [ select employee who not born between 1-1-1988 and 15-08-2002....]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empDOBField, new Object[]{"1988-01-01","2002-08-15"} , BasicFieldOperator.NOT_BETWEEN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(3l, 4L, 11l, 12l, 13l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * 5 + 14 = 19, with id 5 again in neither list.
     */
    @Test
    public void negateNotBetweenCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_BETWEEN+" NEGATION  [ select employee who born between 1-1-1988 and 15-08-2002....]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empDOBField, new Object[]{"1988-01-01","2002-08-15"} , BasicFieldOperator.NOT_BETWEEN).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 6l, 7l, 8l, 9l,10l,14l,15l,16L, 17l, 18l,19l,20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * The 7 department-4 ids plus the female employees outside that department (6, 11, 12, 16, 20)
     * give 12.
     */
    @Test
    public void orOperatorTest() throws Exception {
        criteriaTestCase.setDisplayMsg("OR SIMPLE TEST"+"select employee working in (dept 4) or (should be female)");
        FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4l, BasicFieldOperator.EQUAL);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
        criteriaTestCase.setFieldCriteria(dept4Criteria.or(femaleCriteria));
        criteriaTestCase.setExpectedResultList(Arrays.asList(4L, 6L, 10L, 11L, 12L, 13L, 15L, 16L, 17L, 18l, 19l, 20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * 12 + 4 = 16; ids 1, 2, 3 and 5 are in neither list, so the negated OR is expected to count
     * 4.
     */
    @Test
    public void negateSimpleOrTest() throws Exception {
        criteriaTestCase.setDisplayMsg(" OR NEGATE "+"SIMPLE TEST"+"select employee NEGATION OF [working in (dept 4) or (should be female)]");
        FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4l, BasicFieldOperator.EQUAL);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
        criteriaTestCase.setFieldCriteria(dept4Criteria.or(femaleCriteria).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 8L,9l,14l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * Only the intersection of department 4 and the female employees, 15, 17 and 19, is expected.
     */
    @Test
    public void andOperatorTest() throws Exception {
        criteriaTestCase.setDisplayMsg("AND SIMPLE TEST"+"select employee working in (dept 4) AND (should be female)");
        FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4l, BasicFieldOperator.EQUAL);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
        criteriaTestCase.setFieldCriteria(dept4Criteria.and(femaleCriteria));
        criteriaTestCase.setExpectedResultList(Arrays.asList(15L, 17L, 19l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
    }

    /**
     * 3 + 15 = 18; ids 4 and 5 appear in neither list.
     */
    @Test
    public void negateSimpleAndOperatorTest() throws Exception {
        criteriaTestCase.setDisplayMsg("AND NEGATE "+"SIMPLE TEST"+"select employee NEGATION OF [working in (dept 4) AND (should be female)]");
        FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4l, BasicFieldOperator.EQUAL);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
        criteriaTestCase.setFieldCriteria(dept4Criteria.and(femaleCriteria).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 6L, 7l, 8l, 9l,10l,11l,12l,13l,14l,16l,18l,20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	/**
	 * Same 11 ids as negateTest4: by De Morgan, not(not A and B) equals A or not B.
	 */
	@Test
    public void negateTest1() throws Exception {
        criteriaTestCase.setDisplayMsg("A or Negate B " +"select employee working in dept 4 or NEGATE [should be female]");
        FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4l, BasicFieldOperator.EQUAL);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
        criteriaTestCase.setFieldCriteria(dept4Criteria.or(femaleCriteria.negate()));
        criteriaTestCase.setExpectedResultList(Arrays.asList(4L, 7L, 8l, 9l,10l, 13L, 14l, 15l, 17l, 18l, 19l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	/**
	 * Same 5 ids as negateTest3: not(A or not B) equals not A and B.
	 */
	@Test
    public void negateTest2() throws Exception {
        criteriaTestCase.setDisplayMsg("NEGATE[A or Negate B] " +"select employee NEGATE OF[working in dept 4 or NEGATE [should be female]]");
        FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4l, BasicFieldOperator.EQUAL);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
        criteriaTestCase.setFieldCriteria((dept4Criteria.or(femaleCriteria.negate())).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 11L,12l,16l, 20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	/**
	 * Female employees outside department 4: 6, 11, 12, 16 and 20.
	 */
	@Test
    public void negateTest3() throws Exception {
        criteriaTestCase.setDisplayMsg("[NEGATE A ] AND B" +"select employee negate[working in (dept 4)] AND (should be female)");
        FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4l, BasicFieldOperator.EQUAL);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
        criteriaTestCase.setFieldCriteria((dept4Criteria.negate()).and(femaleCriteria));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6l,11l,12l,16l,20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	/**
	 * Negating negateTest3's criteria is expected to give negateTest1's list, a count of 11.
	 */
	@Test
    public void negateTest4() throws Exception {
        criteriaTestCase.setDisplayMsg("NEGATE[[NEGATE A ] AND B]" +"select employee NEGATE[negate[working in (dept 4)] AND (should be female)]");
        FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4l, BasicFieldOperator.EQUAL);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
        criteriaTestCase.setFieldCriteria(((dept4Criteria.negate()).and(femaleCriteria)).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(4L, 7L, 8l, 9l,10l, 13L, 14l, 15l, 17l, 18l, 19l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	/**
	 * Gender is matched with LIKE on a plain value. Expected are the 8 female ids plus 10, 13 and
	 * 18 from male-and-department-4, giving 11; id 4, present in orOperatorTest, is missing, so it
	 * is expected to match neither gender value.
	 */
	@Test
    public void andOrTest() throws Exception {
        criteriaTestCase.setDisplayMsg(" [(should be male 'and' working in dept) 4 'or' ( should be female)]");
        FieldCriteria maleCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);
        FieldCriteria deptCriteria = new FieldCriteria(deptNoField, 4l, BasicFieldOperator.EQUAL);
        FieldCriteria andCriteria = maleCriteria.and(deptCriteria);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.LIKE);
        FieldCriteria andOr = femaleCriteria.or(andCriteria);
        criteriaTestCase.setFieldCriteria(andOr);
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 10L, 11L, 12L, 13L, 15l, 16l, 17l, 18l, 19l, 20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	/**
	 * 11 + 4 = 15, and the 4 ids are the same as in negateSimpleOrTest.
	 */
	@Test
    public void negateOfAndOrTest() throws Exception {
        criteriaTestCase.setDisplayMsg(" [(should be male 'and' working in dept) 4 'or' ( should be female)]");
        FieldCriteria maleCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);
        FieldCriteria deptCriteria = new FieldCriteria(deptNoField, 4l, BasicFieldOperator.EQUAL);
        FieldCriteria andCriteria = maleCriteria.and(deptCriteria);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.LIKE);
        FieldCriteria andOr = femaleCriteria.or(andCriteria);
        criteriaTestCase.setFieldCriteria(andOr.negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 8L, 9L, 14L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	/**
	 * Salary above 50000 inside department 4 or 5 is expected for 5 employees.
	 */
	@Test
    public void orAndTest() throws Exception {
        criteriaTestCase.setDisplayMsg("[(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
        FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4l, BasicFieldOperator.EQUAL);
        FieldCriteria dept5Criteria = new FieldCriteria(deptNoField, 5L, BasicFieldOperator.EQUAL);
        FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000L, BasicFieldOperator.GREATER_THAN);
        FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
        FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
        criteriaTestCase.setFieldCriteria(orAnd);
        criteriaTestCase.setExpectedResultList(Arrays.asList(12l,15L, 18L, 19L, 20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	/**
	 * 5 + 15 = 20, covering every employee.
	 */
	@Test
    public void negateOrAndTest() throws Exception {
        criteriaTestCase.setDisplayMsg("negate of [(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
        FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4l, BasicFieldOperator.EQUAL);
        FieldCriteria dept5Criteria = new FieldCriteria(deptNoField, 5L, BasicFieldOperator.EQUAL);
        FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000L, BasicFieldOperator.GREATER_THAN);
        FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
        FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
        criteriaTestCase.setFieldCriteria(orAnd.negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1l,2l,3l,4l,5l,6l,7l,8l,9l,10L,11L, 13L,14l,16L, 17l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	/**
	 * Tracing the negations: y, negated three times, is not(salary > 50000); x = not dept4 and not
	 * dept5 = not(dept4 or dept5); z = not(x or y) = (dept4 or dept5) and salary > 50000. That is
	 * orAndTest's criteria, so the same 5 ids are expected.
	 */
	@Test
    public void complexNegationTest1() throws Exception {
        criteriaTestCase.setDisplayMsg("[(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
        FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4l, BasicFieldOperator.EQUAL);
        FieldCriteria dept5Criteria = new FieldCriteria(deptNoField, 5L, BasicFieldOperator.EQUAL);
        FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000L, BasicFieldOperator.GREATER_THAN);
        FieldCriteria y=empSalaryCriteria.negate().negate().negate();
        FieldCriteria c1neg = dept4Criteria.negate();
        FieldCriteria c2neg = dept5Criteria.negate();
        FieldCriteria x = c1neg.and(c2neg);
        FieldCriteria z = x.or(y).negate();
        criteriaTestCase.setFieldCriteria(z);
        criteriaTestCase.setExpectedResultList(Arrays.asList(12L,15L,18L,19L,20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	/**
	 * The record link id here is the employee form's own system field, with no relationship path.
	 * The casts fix which constructor overload receives the null value; negating "equals null" is
	 * expected to match all 20 employees.
	 */
	@Test
    public void isNullRecordLinkIdNegateTest() throws Exception {
        criteriaTestCase.setDisplayMsg("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
        FieldCriteria isNullRecordLinkId = new FieldCriteria((Field) new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, (FieldOperator) BasicFieldOperator.EQUAL);
        criteriaTestCase.setFieldCriteria(isNullRecordLinkId.negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12l, 13L, 14l, 15L, 16l, 17l, 18l, 19l, 20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	/**
	 * Negating "not equal to null" on the same field is expected to match nothing, so the expected
	 * list is empty and the count 0.
	 */
	@Test
    public void isNotNullRecordLinkIdNegateTest() throws Exception {
        criteriaTestCase.setDisplayMsg("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
        FieldCriteria isNotNullRecordLinkId = new FieldCriteria((Field) new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL);
        criteriaTestCase.setFieldCriteria(isNotNullRecordLinkId.negate());
        criteriaTestCase.setExpectedResultList(new ArrayList<>());
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	/**
	 * This field goes through the department lookup; negating "less than 1" is expected to keep 19
	 * employees, every id except 5.
	 */
	@Test
    public void isLessThanOneOnRecordLinkIdNegateTest() throws Exception {
        criteriaTestCase.setDisplayMsg("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
        FieldCriteria lessThanOneRecordLinkId = new FieldCriteria(deptRecLinkIdField, 1L, BasicFieldOperator.LESS_THAN);
        criteriaTestCase.setFieldCriteria(lessThanOneRecordLinkId.negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1l,2l,3l,4l,6l,7l,8l,9l,10l,11l,12l,13l,14l,15l,16l,17l,18l,19l,20l));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

	/**
	 * Negating "at least 1" on the department record link id is expected to match no employee, a
	 * count of 0.
	 */
	@Test
    public void isGreaterThanOneOnRecordLinkIdNegateTest() throws Exception {
        criteriaTestCase.setDisplayMsg("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
        FieldCriteria greaterThanOneRecordLinkId = new FieldCriteria(deptRecLinkIdField, 1L, BasicFieldOperator.GREATER_EQUAL);
        criteriaTestCase.setFieldCriteria(greaterThanOneRecordLinkId.negate());
        criteriaTestCase.setExpectedResultList(new ArrayList<>());
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),criteriaTestCase.getDisplayMsg());
	}

    /**
     * Builds the criteria from the physical table and column names, bypassing FieldCriteria, and
     * returns the COUNT value of the single aggregate row.
     */
    public Object readBasicMickeyCriteriaTest() throws Exception {
        ZCFormField empSalaryField = empZCForm.getFormField(employeeForm.empSalary.getId());

        // The column is named by the employee form's table name plus the salary field's column
        // name from form metadata.
        Column empSalaryColumn = new Column(empZCForm.getTableName(), empSalaryField.getColumnName());
        // native salary criteria with comparator code 5 against 50000
        Criteria salaryCriteria = ZCCriteria.get(empSalaryColumn, 50000, 5);

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        // The null ComponentField is cast so the right AggregateField overload is chosen; with
        // COUNT it is the query's only aggregate, read back below with index 1.
        aggregateQuery.addAggregateField(new AggregateField((ComponentField) null, AggregateField.Operation.COUNT));
        aggregateQuery.setCriteria(salaryCriteria);

        // iterator().next() takes the first aggregate row without checking hasNext, so it throws
        // if the query returns no row.
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        AggregateRow aggregateRow = (AggregateRow) aggregateSet.iterator().next();

        return aggregateRow.getValue(1);
    }

    /**
     * Ten ids are listed, so the assertion expects the returned count to equal 10.
     */
    @Test
    public void basicMickeyCriteriaTest() throws Exception {
        List<Object> empNoExpectedValues = Arrays.asList(6L, 7L, 8L, 9L, 12L, 15L, 16L, 18L, 19L, 20L);

        Object empNoListActualValues = readBasicMickeyCriteriaTest();

        Assertions.assertEquals(empNoExpectedValues.size(), empNoListActualValues, DISPLAY_MSG);
    }

    /**
     * Both criteria test the department name column but reach it through two different lookups,
     * current and previous department, and the two are ANDed.
     */
    public Object readRelatedMickeyCriteriaTest() throws Exception {
        ZCFormField deptNameField = deptZCForm.getFormField(deptNameFieldId);

        // aliased lookup fields are joined under "<lookupFieldId>_<table>"
        Column empDeptColumn;
        // Whether the employee's lookup field is aliased decides which table name qualifies the
        // department name column.
        if (empZCForm.getFormField(empDeptLookupFieldId).isAliasedField()) {
            empDeptColumn = new Column(empDeptLookupFieldId + "_" + deptZCForm.getTableName(), deptNameField.getColumnName());
        } else {
            empDeptColumn = new Column(deptZCForm.getTableName(), deptNameField.getColumnName());
        }

        Column empPrevDeptColumn;
        // The same choice made for the previous-department lookup, keyed by its own field id, so
        // when aliased each criteria is qualified by its own lookup's table name.
        if (empZCForm.getFormField(employeeForm.empPrevDeptLookup.getId()).isAliasedField()) {
            empPrevDeptColumn = new Column(employeeForm.empPrevDeptLookup.getId() + "_" + deptZCForm.getTableName(), deptNameField.getColumnName());
        } else {
            empPrevDeptColumn = new Column(deptZCForm.getTableName(), deptNameField.getColumnName());
        }

        // Both native criteria use comparator code 2, one with "Department1" and one with
        // "Department4".
        Criteria deptCriteria = ZCCriteria.get(empDeptColumn, "Department1", 2);
        Criteria prevDeptCriteria = ZCCriteria.get(empPrevDeptColumn, "Department4", 2);

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(new AggregateField((ComponentField) null, AggregateField.Operation.COUNT));
        // and() joins the two native criteria into one, so an employee must satisfy both.
        aggregateQuery.setCriteria(deptCriteria.and(prevDeptCriteria));

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        AggregateRow aggregateRow = (AggregateRow) aggregateSet.iterator().next();

        return aggregateRow.getValue(1);
    }

    /**
     * A single expected id, so the returned count must be 1.
     */
    @Test
    public void relatedMickeyCriteriaTest() throws Exception {
        List<Object> empNoExpectedValues = Collections.singletonList( 6L);

        Object empNoListActualValues = readRelatedMickeyCriteriaTest();

        Assertions.assertEquals(empNoExpectedValues.size(), empNoListActualValues, DISPLAY_MSG);
    }

    /**
     * Same current-department column choice as readRelatedMickeyCriteriaTest, here combined with a
     * FieldCriteria on gender.
     */
    public Object readRelatedCPAMickeyCriteriaTest() throws Exception {
        ZCFormField deptNameField = deptZCForm.getFormField(deptNameFieldId);

        Column empDeptColumn;
        if (empZCForm.getFormField(empDeptLookupFieldId).isAliasedField()) {
            empDeptColumn = new Column(empDeptLookupFieldId + "_" + deptZCForm.getTableName(), deptNameField.getColumnName());
        } else {
            empDeptColumn = new Column(deptZCForm.getTableName(), deptNameField.getColumnName());
        }

        Criteria deptCriteria = ZCCriteria.get(empDeptColumn, "Department1", 2);
        // Gender is matched with LIKE on the plain value "Male", as in andOrTest.
        FieldCriteria genderCriteria = new FieldCriteria(empGenderField,"Male", BasicFieldOperator.LIKE);

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(new AggregateField((ComponentField) null, AggregateField.Operation.COUNT));
        // The native department criteria and then the gender FieldCriteria are handed to the same
        // query in two setCriteria calls.
        aggregateQuery.setCriteria(deptCriteria);
        aggregateQuery.setCriteria(genderCriteria);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        AggregateRow aggregateRow = (AggregateRow) aggregateSet.iterator().next();
        return aggregateRow.getValue(1);
    }

    /**
     * Two ids are listed, so the returned count is expected to be 2.
     */
    @Test
    public void relatedCPAMickeyCriteriaTest() throws Exception {
        List<Object> empNoExpectedValues = Arrays.asList( 7l, 8l);
        Object empNoListActualValues = readRelatedCPAMickeyCriteriaTest();
        Assertions.assertEquals(empNoExpectedValues.size(), empNoListActualValues, DISPLAY_MSG);
    }
}
