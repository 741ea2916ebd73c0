/*
 * Runs JUnit 5 tests that filter employee records and compare the employee numbers returned with
 * fixed, ascending expected lists. The filters work on the employee's own fields, on sub-fields of
 * compound fields, and on department fields reached through a lookup. initialize runs once and
 * fills static field handles that every test reads. Most tests load the shared CriteriaTestCase
 * with a message, a FieldCriteria and expected ids, then ask it for the actual ids. The Mickey
 * tests instead build raw Criteria on table columns and run a RecordQuery through QueryManager
 * themselves. The last two tests expect a DataValidationException when a case-sensitive operator
 * is given a numeric value.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.criteria.basicfieldoperator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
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
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Expected lists assume employee records numbered 1 to 20. Many tests pair a criterion with its
 * negation: for salary, city, last name and country the two lists together cover all 20 ids. For
 * the department number, the date of birth and the department link id, record 5 falls in neither
 * list.
 */
public class RQCriteriaNonMSTest {

    /**
     * Assertion message used only by the Mickey and related-Mickey tests. The
     * CriteriaTestCase-based tests supply their own message through setDisplayMsg.
     */
    private static final String DISPLAY_MSG = "comparing Emp NO results  : ";
    /**
     * One instance is shared by every CriteriaTestCase-based test. Each such test sets the
     * message, the criteria and the expected list before reading actual results, so values left by
     * an earlier test are overwritten before they are used.
     */
    private static CriteriaTestCase criteriaTestCase;
    /**
     * Singleton employee form definition. Beyond initialize, the Mickey methods read its bonus,
     * department lookup and previous-department lookup ids from it at query time.
     */
    private static ReadApp.EmployeeForm employeeForm;
    /**
     * Form id used to build the FormRecordStore that each Mickey query reads from.
     */
    private static Long empFormId;
    /**
     * Id of the salary field, used to fetch its ZCFormField and so its physical column name for
     * the raw salary Criteria.
     */
    private static Long empSalaryFieldId;
    /**
     * Id of the department name field on the department form, used to resolve its physical column
     * name in the related Mickey queries.
     */
    private static Long deptNameFieldId;
    /**
     * Employee number field, the only field selected by the Mickey queries. Its name is also the
     * key used to read each returned record.
     */
    private static FormField empNoField;
    /**
     * Numeric salary field, used for the comparison operators, the AND/OR salary filters and the
     * case-sensitive exception test.
     */
    private static FormField empSalaryField;
    /**
     * City sub-field inside the compound address field. The IN, NOT_IN and NOT_CONTAINS tests run
     * on it, then again on the multiline and varchar city fields with identical expected lists.
     */
    private static CompoundSubField empCityField;
    private static CompoundSubField empCountryField;
    /**
     * First-name sub-field of the compound name field. Only the STARTS_WITH tests use it.
     */
    private static CompoundSubField empFirstNameField;
    /**
     * Last-name sub-field of the compound name field. Its case-sensitive and text tests are
     * repeated on the two stand-alone last-name fields below with the same expected ids.
     */
    private static CompoundSubField empLastNameField;
    private static FormField empDOB;
    private static FormField empGenderField;
    private static FormField empAboutField;
    /**
     * Employee's own record link id, built from the system field's label name. The null-based
     * negation tests use it.
     */
    private static FormField empRecordLinkIdField;
    /**
     * Single-select status field. Its expected ids show 1, 3, 5, 7 and 9 matching the exact value
     * used in the equality tests.
     */
    private static FormField empStatusOldSSField;
    /**
     * Multiline and varchar copies of the city value. They let each city test check that both
     * storage kinds return the same ids as the address sub-field.
     */
    private static FormField empCityOldMultilineFF;
    private static FormField empCityNewVarcharFF;
    /**
     * Multiline and varchar copies of the last name. They are compared against the compound
     * last-name sub-field result in each text test.
     */
    private static FormField empLastNameOldMultilineFF;
    private static FormField empLastNameNewVarcharFF;
    /**
     * Department number reached through empDeptRelPath, so criteria on it filter employees by a
     * value held in the related department record.
     */
    private static FormField empSSDeptNoField;
    /**
     * Record link id of the related department, reached through the same path. The less-than and
     * greater-equal negation tests use it.
     */
    private static FormField empSSDeptRecordLinkIdField;
    /**
     * Employee-form lookup field named by link name directly, without a relationship path. The
     * numeric one feeds the exception test; the name one feeds the case-sensitive text tests.
     */
    private static FormField empSSDeptDiffValueDeptNoField;
    private static FormField empSSDeptDiffValueDeptNameField;
    /**
     * Department account field reached through the lookup path. Its case-sensitive tests expect
     * ids that track the department assignment; for example, one account value matches exactly the
     * dept-1 employees.
     */
    private static FormField empSSDeptAccountC4IntegField;
    /**
     * Department description in multiline and varchar form, reached through the lookup. Each is
     * tested with the full description text and expected to give the same ids as the numeric dept
     * tests.
     */
    private static FormField empSSDeptDescriptionOldMultilineFF;
    private static FormField empSSDeptDescriptionNewVarcharFF;
    /**
     * Form metadata objects. The Mickey methods read table names and field column names from them
     * to build raw Column references.
     */
    private static ZCForm deptZCForm;
    private static ZCForm empZCForm;

    /**
     * Runs once before any test. Every static handle above is null until it finishes, so no test
     * may run without it.
     */
    @BeforeAll
    public static void initialize() throws Exception {
        criteriaTestCase = new CriteriaTestCase();
        // Form definitions come from shared getInstance accessors. Ids and link names are read
        // from them rather than written as literals.
        employeeForm = ReadApp.EmployeeForm.getInstance();
        ReadApp.DepartmentForm departmentForm = ReadApp.DepartmentForm.getInstance();
        // The path wraps a single FormRelation named by the employee's department lookup. It must
        // exist before the four path-based department fields further down are built.
        RelationshipPath empDeptRelPath = new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empDeptSSLookup.getLinkName())});
        empFormId = employeeForm.form.getId();
        empSalaryFieldId = employeeForm.empSalary.getId();
        String empAddressFieldName = employeeForm.empAddress.getLinkName();
        String empNameFieldName = employeeForm.empName.getLinkName();
        // System fields are addressed by label name, not by a form field link name. This gives the
        // record link id field the same FormField type as user fields.
        empRecordLinkIdField = new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        empNoField = new FormField(employeeForm.empNo.getLinkName());
        empSalaryField = new FormField(employeeForm.empSalary.getLinkName());
        // A compound sub-field is named by its parent's link name plus the sub-field name exposed
        // by the parent definition. City and country share empAddressFieldName; first and last
        // name share empNameFieldName.
        empCityField = new CompoundSubField(empAddressFieldName, employeeForm.empAddress.getCityFieldName());
        empCityOldMultilineFF = new FormField(employeeForm.empCityOldMultilineFF.getLinkName());
        empCityNewVarcharFF = new FormField(employeeForm.empCityNewVarcharFF.getLinkName());
        empCountryField = new CompoundSubField(empAddressFieldName, employeeForm.empAddress.getCountryFieldName());
        empFirstNameField = new CompoundSubField(empNameFieldName, employeeForm.empName.getFirstNameFieldName());
        empLastNameField = new CompoundSubField(empNameFieldName, employeeForm.empName.getLastNameFieldName());
        empLastNameOldMultilineFF = new FormField(employeeForm.empLastNameOldMultilineFF.getLinkName());
        empLastNameNewVarcharFF = new FormField(employeeForm.empLastNameNewVarcharFF.getLinkName());
        empAboutField = new FormField(employeeForm.empAbout.getLinkName());
        empDOB = new FormField(employeeForm.empDOB.getLinkName());
        empGenderField = new FormField(employeeForm.empGender.getLinkName());
        empStatusOldSSField = new FormField(employeeForm.empStatusOldSS.getLinkName());
        // These two are built without a path, so they name fields on the employee form itself.
        empSSDeptDiffValueDeptNoField = new FormField(employeeForm.empDeptSSLookupDiffValueDeptNo.getLinkName());
        empSSDeptDiffValueDeptNameField = new FormField(employeeForm.empDeptSSLookupDiffValueDeptName.getLinkName());
        // Path-based fields take the relationship path first and then a field name on the related
        // form.
        empSSDeptRecordLinkIdField = new FormField(empDeptRelPath, CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        empSSDeptNoField = new FormField(empDeptRelPath, departmentForm.deptNo.getLinkName());
        empSSDeptAccountC4IntegField = new FormField(empDeptRelPath, departmentForm.deptAccountC4Integ.getLinkName());
        empSSDeptDescriptionOldMultilineFF = new FormField(empDeptRelPath, departmentForm.deptDescriptionOldMultilineFF.getLinkName());
        empSSDeptDescriptionNewVarcharFF = new FormField(empDeptRelPath, departmentForm.deptDescriptionNewVarcharFF.getLinkName());
        // Only the id is kept for the department name. Its ZCFormField is fetched per query inside
        // the related Mickey methods.
        deptNameFieldId = departmentForm.deptName.getId();
        // The metadata lookup result is cast to ZCForm for table and column access. This needs
        // CPAImplUtil.MMB to be ready when the class initializes.
        deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
        empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
    }

    /**
     * Numeric equality on the related department number. The seven ids form the dept-4 set reused
     * by the double-negation test and the AND/OR tests. For example, AND with the gender filter
     * keeps 15, 17 and 19 of them.
     */
    @Test
    public void equalCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " [select empNo from employee where deptNo = 4:]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptNoField, Long.valueOf(4), BasicFieldOperator.EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(4L, 10L, 13L, 15L, 17L, 18L, 19L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Equality on the related multiline description gives the same seven ids as the numeric dept
     * test. The full description string is matched through the lookup.
     */
    @Test
    public void equalCriteriaOldMultilineFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " [select empNo from employee where deptDesc Old Multiline = 4:]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDescriptionOldMultilineFF, "4-Department4", BasicFieldOperator.EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(4L, 10L, 13L, 15L, 17L, 18L, 19L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Varchar twin of the multiline description test. The same text and the same seven ids show
     * both storage kinds agree through the lookup.
     */
    @Test
    public void equalCriteriaNewVarcharFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " [select empNo from employee where deptDesc New Varchar = 4:]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDescriptionNewVarcharFF, "4-Department4", BasicFieldOperator.EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(4L, 10L, 13L, 15L, 17L, 18L, 19L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Case-sensitive equality on the last-name sub-field matches only id 9. The not-equal
     * counterpart returns the other 19, so the two split all 20 records.
     */
    @Test
    public void equalCaseSensitiveCriteriaVarcharFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL + " [selecting empNo where empLastName equals Kumar (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField, "Kumar", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(9L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Repeats the case-sensitive last-name equality on the multiline copy. It must match only id
     * 9, like the compound sub-field.
     */
    @Test
    public void equalCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL
                + " [selecting empNo where empLastNameOldMultilineFF equals Kumar (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "Kumar", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(9L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Same check on the varchar copy of the last name, also expecting only id 9.
     */
    @Test
    public void equalCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL
                + " [selecting empNo where empLastNameNewVarcharFF equals Kumar (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "Kumar", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(9L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Case-sensitive equality on the text field matches only id 2. Its not-equal counterpart
     * returns the remaining 19 ids.
     */
    @Test
    public void equalCaseSensitiveCriteriaTextFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL
                + " [selecting empNo where empAbout equals 'About Emp2' (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empAboutField, "About Emp2", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Case-sensitive equality on the old single-select status gives the odd ids 1 to 9. The
     * STARTS_WITH test with a three-letter prefix of the same value later returns the same five
     * ids.
     */
    @Test
    public void equalCaseSensitiveCriteriaOldSSFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL
                + " [selecting empNo where emp Status Old SS equals 'Active' (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStatusOldSSField, "Active", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Case-sensitive equality on the related account field gives ids 1, 6, 7 and 8. This is the
     * same set the negated dept-not-equal-1 test returns, so in this data that account value
     * belongs to the dept-1 employees.
     */
    @Test
    public void equalCaseSensitiveCriteriaC4IntegFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL
                + " [selecting empNo where dept Account C integ Field equals account1 (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, "account1", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 6L, 7L, 8L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Case-sensitive equality on the employee's diff-value department name gives odd ids 1 to 9.
     * The ENDS_WITH test on the same field with a five-character suffix repeats this list.
     */
    @Test
    public void equalCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL
                + " [selecting empNo where emp Single select Dept Diff Value Dept Name equals Deptartment1 (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, "Department1", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * negate() wraps the dept-4 equality. The 12 ids here plus the 7 from the plain test make 19,
     * so record 5 matches neither the criterion nor its negation.
     */
    @Test
    public void negateEqualCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg("NEGATE[" + BasicFieldOperator.EQUAL + "] [select empNo from employee where not(deptNo = 4):]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptNoField, Long.valueOf(4), BasicFieldOperator.EQUAL).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 6L, 7L, 8L, 9L, 11L, 12L, 14L, 16L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Two negate() calls must cancel out, so the expected list equals the plain dept-4 equality
     * list.
     */
    @Test
    public void negateEqualCriteriaOneMoreTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " [select empNo from employee where deptNo = 4:]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptNoField, Long.valueOf(4), BasicFieldOperator.EQUAL).negate().negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(4L, 10L, 13L, 15L, 17L, 18L, 19L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /* Not Equal Test Case*/
    @Test
    public void notEqualCriteriaTest() throws Exception {
        // NOT_EQUAL to department 1 returns 15 ids. Adding the 4 ids of the negated form (1, 6, 7,
        // 8) gives 19, leaving record 5 out again.
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL + " [select empNo from employee where deptNo != 1]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptNoField, Long.valueOf(1), BasicFieldOperator.NOT_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 3L, 4L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Not-equal on the multiline description with the dept-1 text must give the same 15 ids as the
     * numeric not-equal test.
     */
    @Test
    public void notEqualCriteriaOldMultilineFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL + " [select empNo from employee where deptDesc Old Multiline != 1]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDescriptionOldMultilineFF, "1-Department1", BasicFieldOperator.NOT_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 3L, 4L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Varchar twin of the description not-equal test, with the same 15 ids expected.
     */
    @Test
    public void notEqualCriteriaNewVarcharFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL + " [select empNo from employee where deptDesc New Varchar != 1]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDescriptionNewVarcharFF, "1-Department1", BasicFieldOperator.NOT_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 3L, 4L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Case-sensitive not-equal on the last-name sub-field returns every id except 9. Together with
     * the equality test it accounts for all 20 records.
     */
    @Test
    public void notEqualCaseSensitiveCriteriaVarcharFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL
                + " [selecting empNo where empLastName not equals Kumar (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField, "Kumar", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Multiline copy of the last-name not-equal check, again returning all ids but 9.
     */
    @Test
    public void notEqualCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL
                + " [selecting empNo where empLastNameOldMultilineFF not equals Kumar (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "Kumar", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Varchar copy of the last-name not-equal check with the same 19 expected ids.
     */
    @Test
    public void notEqualCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL
                + " [selecting empNo where empLastNameNewVarcharFF not equals Kumar (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "Kumar", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Case-sensitive not-equal on the diff-value department name gives 11 ids. With the 5 from the
     * equality test that is 16, so ids 10, 18, 19 and 20 match neither form.
     */
    @Test
    public void notEqualCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL
                + " [selecting empNo where emp Single select Dept Diff Value Dept Name not equal to Deptartment1 (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, "Department1", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 4L, 6L, 8L, 11L, 12L, 13L, 14L, 15L, 16L, 17L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Case-sensitive not-equal on the text field returns every id but 2, the exact complement of
     * the equality test.
     */
    @Test
    public void notEqualCaseSensitiveCriteriaTextTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL
                + " [selecting empNo where empAbout not equals 'About Emp2' (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empAboutField, "About Emp2", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Case-sensitive not-equal on the related account field gives 15 ids. With the 4 from equality
     * that is 19, leaving out record 5 as in the other department-path tests.
     */
    @Test
    public void notEqualCaseSensitiveCriteriaC4IntegFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL
                + " [selecting empNo where dept Account C integ Field not equals 'account1' (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, "account1", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 3L, 4L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Case-sensitive not-equal on the status field gives 13 ids. With the 5 equality ids that is
     * 18, so ids 10 and 20 match neither form.
     */
    @Test
    public void notEqualCaseSensitiveCriteriaOldSSFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL
                + " [selecting empNo where emp Status old SS not equals 'Active' (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStatusOldSSField, "Active", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 4L, 6L, 8L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Negating NOT_EQUAL 1 keeps ids 1, 6, 7 and 8. Record 5 stays out, so the negation does not
     * behave as a plain complement of the not-equal list.
     */
    @Test
    public void negateNotEqualCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg("NEGATE[" + BasicFieldOperator.NOT_EQUAL + "] [select empNo from employee where not(deptNo != 1)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptNoField, Long.valueOf(1), BasicFieldOperator.NOT_EQUAL).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 6L, 7L, 8L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /* inequality Test Case */
    @Test
    public void greaterThanCriteriaTest() throws Exception {
        // Strict greater-than on salary with a Long value keeps ids 9, 15, 18 and 19.
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.GREATER_THAN + "[select empNo having salary greater than 70K]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, Long.valueOf(70000), BasicFieldOperator.GREATER_THAN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(9L, 15L, 18L, 19L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The 16 negated ids plus the 4 from greater-than make all 20, so every record takes part in
     * salary comparisons.
     */
    @Test
    public void negateGreaterThanCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg("NEGATE[ " + BasicFieldOperator.GREATER_THAN + "][select empNo having salary not(greater than 70K)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, Long.valueOf(70000), BasicFieldOperator.GREATER_THAN).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Greater-or-equal adds ids 8 and 12 to the greater-than list. Those two records therefore
     * earn exactly 70000.
     */
    @Test
    public void greaterEqualCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.GREATER_EQUAL + "[select empNo having salary greater than equal >=70k]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, Long.valueOf(70000), BasicFieldOperator.GREATER_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(8L, 9L, 12L, 15L, 18L, 19L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating greater-or-equal returns 14 ids. With the 6 above this covers all 20 records.
     */
    @Test
    public void negateGreaterEqualCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg("NEGATE[" + BasicFieldOperator.GREATER_EQUAL + "] [select empNo having not (salary greater than equal >=70k)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, Long.valueOf(70000), BasicFieldOperator.GREATER_EQUAL).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 10L, 11L, 13L, 14L, 16L, 17L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Strict less-than 15000 keeps 7 ids.
     */
    @Test
    public void lessThanCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.LESS_THAN + "[select empNo having salary less than 15k]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, Long.valueOf(15000), BasicFieldOperator.LESS_THAN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 14L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negation returns the other 13 ids, and 7 + 13 = 20.
     */
    @Test
    public void negateLessThanCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg("NEGATE[ " + BasicFieldOperator.LESS_THAN + "]  [select empNo having not(salary less than 15k)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, Long.valueOf(15000), BasicFieldOperator.LESS_THAN).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 11L, 12L, 13L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Less-or-equal adds only id 17 to the less-than list, so that record earns exactly 15000.
     */
    @Test
    public void lessEqualCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.LESS_EQUAL + "[select empNo having salary less than equal <=15k]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, Long.valueOf(15000), BasicFieldOperator.LESS_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 14L, 17L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating less-or-equal gives 12 ids. With the 8 above this accounts for all 20.
     */
    @Test
    public void negateLessEqualCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg("NEGATE[ " + BasicFieldOperator.LESS_EQUAL + "] [select empNo having salary not(less thanequal 15k)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, Long.valueOf(15000), BasicFieldOperator.LESS_EQUAL).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 11L, 12L, 13L, 15L, 16L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /* in and not in concept  */
    @Test
    public void inCriteriaTest() throws Exception {
        // IN takes its candidate values as an Object array and matches a record when the city
        // equals any of them. Here that gives ids 6, 8, 19 and 20.
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN + " [select empNo from employee living in Chennai,Thanjavur]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, new Object[]{"Chennai", "Thanjavur"}, BasicFieldOperator.IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 8L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Same IN values on the multiline city copy, expected to return the same four ids as the
     * address sub-field.
     */
    @Test
    public void inCriteriaOldMultilineFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN + " [select empNo from employee living in Chennai,Thanjavur]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityOldMultilineFF, new Object[]{"Chennai", "Thanjavur"}, BasicFieldOperator.IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 8L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Varchar city copy with the same IN values and the same four ids.
     */
    @Test
    public void inCriteriaNewVarcharFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN + " [select empNo from employee living in Chennai,Thanjavur]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityNewVarcharFF, new Object[]{"Chennai", "Thanjavur"}, BasicFieldOperator.IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 8L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The case-sensitive IN lowercases the first letter of one value. Ids 6 and 8 then drop out,
     * so their stored city differs in case from that lowercase value; 19 and 20 still match.
     */
    @Test
    public void inCaseSensitiveCriteriaVarcharFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN
                + " [select empNo from employee living in chennai,Thanjavur (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, new Object[]{"chennai", "Thanjavur"}, BasicFieldOperator.CASE_SENSITIVE_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Multiline copy of the case-sensitive IN. Losing ids 6 and 8 here shows the multiline storage
     * compares case the same way.
     */
    @Test
    public void inCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN
                + " [select empNo from employee living in chennai,Thanjavur (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityOldMultilineFF, new Object[]{"chennai", "Thanjavur"}, BasicFieldOperator.CASE_SENSITIVE_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Varchar copy of the case-sensitive IN, expecting only 19 and 20.
     */
    @Test
    public void inCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN
                + " [select empNo from employee living in chennai,Thanjavur (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityNewVarcharFF, new Object[]{"chennai", "Thanjavur"}, BasicFieldOperator.CASE_SENSITIVE_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Case-sensitive IN over three names, one written in lowercase. The result holds the five ids
     * from the single-value equality test plus 11, 13, 15 and 17.
     */
    @Test
    public void inCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN
                + " [selecting empNo where emp Single select Dept Diff Value Dept Name in (Department1, department2, Department3) (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField,
                new Object[]{"Department1", "department2", "Department3"}, BasicFieldOperator.CASE_SENSITIVE_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 11L, 13L, 15L, 17L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Case-sensitive IN on the text field keeps only id 1, so id 4's stored text differs in case
     * from the second value.
     */
    @Test
    public void inCaseSensitiveCriteriaTextFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN
                + " [select empNo from employee whose empAbout in about Emp1,about Emp4 (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empAboutField, new Object[]{"about Emp1", "about Emp4"}, BasicFieldOperator.CASE_SENSITIVE_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Case-sensitive IN on the related account with two values gives 6 ids. The first value alone
     * gave 1, 6, 7 and 8, so the second adds 12 and 20.
     */
    @Test
    public void inCaseSensitiveCriteriaC4IntegFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN
                + " [selecting empNo where dept Account C integ Field in 'account1, account3' (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, new Object[]{"account1", "account3"}, BasicFieldOperator.CASE_SENSITIVE_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 6L, 7L, 8L, 12L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Case-sensitive IN on status with three values gives 8 ids. The first value alone gave odd
     * ids 1 to 9, so the other two add 11, 13 and 15.
     */
    @Test
    public void inCaseSensitiveCriteriaOldSSFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN
                + " [select empNo from employee whose empStatus Old SS in (Active, Terminated, resigned) (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStatusOldSSField, new Object[]{"Active", "Terminated", "resigned"}, BasicFieldOperator.CASE_SENSITIVE_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 11L, 13L, 15L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating the two-city IN returns the 16 ids outside 6, 8, 19 and 20, covering all 20
     * records.
     */
    @Test
    public void negateInCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN + " [select empNo from employee not (living in Chennai,Thanjavur])");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, new Object[]{"Chennai", "Thanjavur"}, BasicFieldOperator.IN).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 7L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * NOT_IN with three cities returns 14 ids. Its negation later returns the other 6, so the two
     * split all 20.
     */
    @Test
    public void notInCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN + " [select empNo from employee not living in Chennai,Coimbatore,Thanjavur]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, new Object[]{"Chennai", "Coimbatore", "Thanjavur"}, BasicFieldOperator.NOT_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Multiline city copy of NOT_IN, expected to give the same 14 ids.
     */
    @Test
    public void notInCriteriaOldMultilineFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN + " [select empNo from employee not living in Chennai,Coimbatore,Thanjavur]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityOldMultilineFF, new Object[]{"Chennai", "Coimbatore", "Thanjavur"}, BasicFieldOperator.NOT_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Varchar city copy of NOT_IN with the same 14 ids.
     */
    @Test
    public void notInCriteriaNewVarcharFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN + " [select empNo from employee not living in Chennai,Coimbatore,Thanjavur]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityNewVarcharFF, new Object[]{"Chennai", "Coimbatore", "Thanjavur"}, BasicFieldOperator.NOT_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Case-sensitive NOT_IN with one value lowercased brings ids 6 and 8 back, because they no
     * longer match that value. The count grows from 14 to 16.
     */
    @Test
    public void notInCaseSensitiveCriteriaVarcharFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_IN
                + " [select empNo from employee not living in chennai,Coimbatore,Thanjavur (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, new Object[]{"chennai", "Coimbatore", "Thanjavur"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 8L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Multiline copy of the case-sensitive NOT_IN, also re-admitting 6 and 8.
     */
    @Test
    public void notInCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_IN
                + " [select empNo from employee not living in chennai,Coimbatore,Thanjavur (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityOldMultilineFF, new Object[]{"chennai", "Coimbatore", "Thanjavur"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 8L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Varchar copy of the case-sensitive NOT_IN with the same 16 ids.
     */
    @Test
    public void notInCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_IN
                + " [select empNo from employee not living in chennai,Coimbatore,Thanjavur (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityNewVarcharFF, new Object[]{"chennai", "Coimbatore", "Thanjavur"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 8L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Case-sensitive NOT_IN on the text field excludes only ids 1 and 2. Id 3 stays, so its stored
     * text differs in case from the third value.
     */
    @Test
    public void notInCaseSensitiveCriteriaTextFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_IN
                + " [select empNo from employee not having empAbout in about Emp1,About emp2, About emp3 (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empAboutField, new Object[]{"about Emp1", "About Emp2", "About emp3"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Case-sensitive NOT_IN on the related account with the values below. The expected list is the
     * same six ids the case-sensitive IN test returned for its own two values.
     */
    @Test
    public void notInCaseSensitiveCriteriaC4IntegFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_IN
                + " [selecting empNo where dept Account C integ Field not in 'account1, account3' (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, new Object[]{"Account1", "account2"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 6L, 7L, 8L, 12L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Case-sensitive NOT_IN on status returns ids 11 to 19.
     */
    @Test
    public void notInCaseSensitiveCriteriaOldSSFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_IN
                + " [select empNo from employee not having empStatus Old SS in (Active, terminated, Resigned)) (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStatusOldSSField, new Object[]{"Active", "terminated", "Resigned"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Case-sensitive NOT_IN on the diff-value name returns seven even-leaning ids. These are none
     * of the ids the matching case-sensitive IN test returned.
     */
    @Test
    public void notInCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_IN
                + " [selecting empNo where emp Single select Dept Diff Value Dept Name not in (Deptartment1, department2, Department3) (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField,
                new Object[]{"Department1", "department2", "Department3"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 4L, 6L, 8L, 12L, 14L, 16L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating the three-city NOT_IN gives 6, 7, 8, 9, 19 and 20. With the 14 plain NOT_IN ids
     * that makes 20.
     */
    @Test
    public void negateNotInCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN + " [select empNo from employee not(not living in Chennai,Coimbatore,Thanjavur])");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, new Object[]{"Chennai", "Coimbatore", "Thanjavur"},
                BasicFieldOperator.NOT_IN).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /* Text Queries Test Case */
    @Test
    public void containsCriteriaTest() throws Exception {
        // CONTAINS on the last-name sub-field keeps ids 6, 7 and 13. The negated form returns the
        // other 17.
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CONTAINS + "[selecting empNo where empLastName contains  Raja (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField, "Raja", BasicFieldOperator.CONTAINS));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 7L, 13L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Multiline last-name copy of CONTAINS, expecting the same three ids.
     */
    @Test
    public void containsCriteriaOldMultilineFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CONTAINS + "[selecting empNo where empLastNameOldMultilineFF contains  Raja (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "Raja", BasicFieldOperator.CONTAINS));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 7L, 13L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Varchar last-name copy of CONTAINS with the same three ids.
     */
    @Test
    public void containsCriteriaNewVarcharFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CONTAINS + "[selecting empNo where empLastNameNewVarcharFF contains  Raja (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "Raja", BasicFieldOperator.CONTAINS));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 7L, 13L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The negated CONTAINS returns 17 ids. With the 3 above this covers all 20 records.
     */
    @Test
    public void negateContainsCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CONTAINS + "[selecting empNo where empLastName not (contains  Raja (case sensitive))]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField, "Raja", BasicFieldOperator.CONTAINS).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 8L, 9L, 10L, 11L, 12L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * NOT_CONTAINS on the city sub-field returns ids 6 to 20. Its negation returns 1 to 5, so only
     * those five city values hold the substring.
     */
    @Test
    public void notContainsCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_CONTAINS + "[selecting empCity where empCity not contains 'city' (case insensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, "city", BasicFieldOperator.NOT_CONTAINS));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Multiline city copy of NOT_CONTAINS, expected to match ids 6 to 20 as well.
     */
    @Test
    public void notContainsCriteriaOldMultilineFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_CONTAINS + "[selecting empNo where empCity Old Multiline FF not contains 'city' (case insensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityOldMultilineFF, "city", BasicFieldOperator.NOT_CONTAINS));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Varchar city copy of NOT_CONTAINS with the same 15 ids.
     */
    @Test
    public void notContainsCriteriaNewVarcharFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_CONTAINS + "[selecting empNo where empCity New Varchar FF not contains 'city' (case insensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityNewVarcharFF, "city", BasicFieldOperator.NOT_CONTAINS));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating NOT_CONTAINS returns ids 1 to 5, the exact complement of the 15 above.
     */
    @Test
    public void negateNotContainsCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_CONTAINS + "[selecting empCity where empCity not (not contains 'city' (case insensitive))]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, "city", BasicFieldOperator.NOT_CONTAINS).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * STARTS_WITH on the first-name sub-field keeps ids 6, 7 and 8. The case-sensitive version
     * drops 7.
     */
    @Test
    public void startsWithCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empFirstName starts with 'Di' (case insensitive )]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empFirstNameField, "Di", BasicFieldOperator.STARTS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 7L, 8L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * STARTS_WITH on the multiline last name gives 10, 18, 19 and 20. The case-sensitive form
     * drops 10.
     */
    @Test
    public void startsWithCriteriaOldMultilineFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empLastNameOldMultilineFF starts with 'Su' (case insensitive )]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "Su", BasicFieldOperator.STARTS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(10L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Varchar last-name copy of STARTS_WITH with the same four ids.
     */
    @Test
    public void startsWithCriteriaNewVarcharFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empLastNameNewVarcharFF starts with 'Su' (case insensitive )]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "Su", BasicFieldOperator.STARTS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(10L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Case-sensitive STARTS_WITH keeps only 6 and 8. Id 7's first name therefore begins with the
     * same letters in a different case.
     */
    @Test
    public void startsWithCaseSensitiveCriteriaVarcharFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + "[selecting empNo where empFirstName starts with 'Di' (case sensitive )]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empFirstNameField, "Di", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 8L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Case-sensitive STARTS_WITH on the multiline last name drops id 10 from the insensitive list,
     * leaving 18, 19 and 20.
     */
    @Test
    public void startsWithCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + "[selecting empNo where empLastNameOldMultilineFF starts with 'Su' (case sensitive )]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "Su", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Varchar twin of the case-sensitive last-name prefix test, expecting 18, 19 and 20.
     */
    @Test
    public void startsWithCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + "[selecting empNo where empLastNameNewVarcharFF starts with 'Su' (case sensitive )]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "Su", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Case-sensitive STARTS_WITH on the text field with a lowercase prefix returns the odd ids 1
     * to 19.
     */
    @Test
    public void startsWithCaseSensitiveCriteriaTextFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + "[selecting empNo where empAboutField starts with 'about' (case sensitive )]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empAboutField, "about", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 11L, 13L, 15L, 17L, 19L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Case-sensitive STARTS_WITH on the related account with a capitalised prefix gives ids 2, 9,
     * 14 and 16. None of them are among the ids matched by the lowercase account values above.
     */
    @Test
    public void startsWithCaseSensitiveCriteriaC4IntegFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH
                + " [selecting empNo where dept Account C integ Field starts with 'Acc' (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, "Acc", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 9L, 14L, 16L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * A three-letter prefix of the status value matches the same odd ids 1 to 9 as full
     * case-sensitive equality.
     */
    @Test
    public void startsWithCaseSensitiveCriteriaOldSSFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + "[selecting empNo where empStatus Old SS starts with 'Act' (case sensitive )]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStatusOldSSField, "Act", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Case-sensitive prefix on the diff-value name matches 16 ids. The four absent ids, 10, 18, 19
     * and 20, are exactly those missing from both the equality and not-equal tests on this field.
     */
    @Test
    public void startsWithCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + " [selecting empNo where emp Single select Dept Diff Value Dept Name starts with in Depart (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, "Depart", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 11L, 12L, 13L, 14L, 15L, 16L, 17L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The value here is lowercase, yet the negated insensitive STARTS_WITH returns the 17 ids
     * outside 6, 7 and 8. Case-insensitivity therefore carries through the negation.
     */
    @Test
    public void negateStartsWithCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empFirstName not(starts with 'Di' (case insensitive ))]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empFirstNameField, "di", BasicFieldOperator.STARTS_WITH).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * ENDS_WITH on the last-name sub-field keeps ids 8, 9 and 10.
     */
    @Test
    public void endsWithCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.ENDS_WITH + "[ selecting empNo where empLastName endswith 'ar' [case insensitive]]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField, "ar", BasicFieldOperator.ENDS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(8L, 9L, 10L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Multiline last-name copy of ENDS_WITH, expecting 8, 9 and 10.
     */
    @Test
    public void endsWithCriteriaOldMultilineFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.ENDS_WITH + "[ selecting empNo where empLastNameOldMultilineFF endswith 'ar' [case insensitive]]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "ar", BasicFieldOperator.ENDS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(8L, 9L, 10L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Varchar last-name copy of ENDS_WITH with the same three ids.
     */
    @Test
    public void endsWithCriteriaNewVarcharFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.ENDS_WITH + "[ selecting empNo where empLastNameNewVarcharFF endswith 'ar' [case insensitive]]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "ar", BasicFieldOperator.ENDS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(8L, 9L, 10L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The case-sensitive ENDS_WITH returns the same three ids as the insensitive one, so their
     * endings already match in case.
     */
    @Test
    public void endsWithCaseSensitiveCriteriaVarcharFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + "[ selecting empNo where empLastName ends with 'ar' [case sensitive]]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField, "ar", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(8L, 9L, 10L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Multiline copy of the case-sensitive suffix test, again 8, 9 and 10.
     */
    @Test
    public void endsWithCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + "[ selecting empNo where empLastNameOldMultilineFF ends with 'ar' [case sensitive]]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "ar", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(8L, 9L, 10L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Varchar copy of the case-sensitive suffix test with the same three ids.
     */
    @Test
    public void endsWithCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + "[ selecting empNo where empLastNameNewVarcharFF ends with 'ar' [case sensitive]]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "ar", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(8L, 9L, 10L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
   
    /**
     * Case-sensitive ENDS_WITH on the text field with the value below matches only id 7.
     */
    @Test
    public void endsWithCaseSensitiveCriteriaTextFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + "[ selecting empNo where empAbout ends with 'ar' [case sensitive]]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empAboutField, "Emp7", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(7L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Case-sensitive ENDS_WITH on the related account gives 9 ids. Every one of them is outside
     * the dept-1 set matched by the first account value.
     */
    @Test
    public void endsWithCaseSensitiveCriteriaC4IntegFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH
                + " [selecting empNo where dept Account C integ Field ends with 'nt2' (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, "nt2", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 4L, 10L, 11L, 13L, 15L, 17L, 18L, 19L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Case-sensitive suffix on status gives 10 ids. All of them are outside the odd 1 to 9 that
     * matched the full status value.
     */
    @Test
    public void endsWithCaseSensitiveCriteriaOlsSSFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + "[ selecting empNo where empStatus Old SS ends with 'ed' [case sensitive]]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStatusOldSSField, "ed", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 4L, 6L, 8L, 11L, 12L, 13L, 14L, 15L, 16L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * A suffix of the department name reproduces the five ids of the case-sensitive equality test
     * on this field.
     */
    @Test
    public void endsWithCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH
                + " [selecting empNo where emp Single select Dept Diff Value Dept Name ends with in ment1 (case sensitive)]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, "ment1", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Negating ENDS_WITH returns the 17 ids outside 8, 9 and 10, covering all 20 records.
     */
    @Test
    public void negateEndsWithCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.ENDS_WITH + "NEGATION[ selecting empNo where empLastName not(endswith 'ar' [case insensitive]])");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField, "ar", BasicFieldOperator.ENDS_WITH).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /*  like and not like operator   */
    @Test
    public void likeCriteriaTest() throws Exception {
        // LIKE with an asterisk-wrapped pattern on the country sub-field keeps ids 11 and 12.
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.LIKE + "[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.LIKE));
        criteriaTestCase.setExpectedResultList(Arrays.asList(11L, 12L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * LIKE on the multiline last name with the pattern below matches ids 1 to 5. NOT_LIKE with the
     * same pattern returns 6 to 20.
     */
    @Test
    public void likeCriteriaOldMultilineFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.LIKE + "[selecting empNo where empLastNameOldMultilineFF like '*name*']");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "*name*", BasicFieldOperator.LIKE));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Varchar last-name copy of LIKE, expected to match ids 1 to 5.
     */
    @Test
    public void likeCriteriaNewVarcharFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.LIKE + "[selecting empNo where empLastNameNewVarcharFF like '*name*']");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "*name*", BasicFieldOperator.LIKE));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating LIKE returns 18 ids, the complement of 11 and 12.
     */
    @Test
    public void negateLikeCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.LIKE + "NEGATION[selecting empNo where empCountry not like '%ma__' (  Germany, Denmark )]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.LIKE).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * NOT_LIKE with the same pattern returns exactly the 18 ids of the negated LIKE, so both forms
     * agree on this data.
     */
    @Test
    public void notLikeCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_LIKE + "[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.NOT_LIKE));
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * NOT_LIKE on the multiline last name returns ids 6 to 20, the complement of the LIKE result.
     */
    @Test
    public void notLikeCriteriaOldMultilineFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_LIKE + "[selecting empNo where empLastNameOldMultilineFF not like '*name*']");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "*name*", BasicFieldOperator.NOT_LIKE));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Varchar copy of NOT_LIKE with the same 15 ids.
     */
    @Test
    public void notLikeCriteriaNewVarcharFFTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_LIKE + "[selecting empNo where empLastNameNewVarcharFF not like '*name*']");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "*name*", BasicFieldOperator.NOT_LIKE));
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating NOT_LIKE gives back 11 and 12, the same as the plain LIKE test.
     */
    @Test
    public void negateNotLikeCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_LIKE + "NEGATION[selecting empNo where empCountry not (like '%ma__' (  Germany, Denmark ))]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.NOT_LIKE).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(11L, 12L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /* between and not between  Test*/
    @Test
    public void betweenCriteriaTest() throws Exception {
        // BETWEEN takes a two-element Object array of lower and upper bounds, given as ISO-style
        // date strings. It keeps ids 8, 16, 17 and 19.
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.BETWEEN + " [select employee born between 11-10-1991 and 10-09-1995....]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empDOB, new Object[]{"1991-10-11", "1995-09-10"}, BasicFieldOperator.BETWEEN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(8L, 16L, 17L, 19L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating BETWEEN gives 15 ids. With the 4 above that is 19, so record 5 satisfies neither
     * the range nor its negation.
     */
    @Test
    public void negateBetweenCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.BETWEEN + " [select employee born not between 11-10-1991 and 10-09-1995....]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empDOB, new Object[]{"1991-10-11", "1995-09-10"}, BasicFieldOperator.BETWEEN).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 6L, 7L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 18L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * NOT_BETWEEN on a wider date range keeps ids 3, 4, 11, 12 and 13.
     */
    @Test
    public void notBetweenCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_BETWEEN + " [ select employee who not born between 1-1-1988 and 15-08-2002....]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empDOB, new Object[]{"1988-01-01", "2002-08-15"}, BasicFieldOperator.NOT_BETWEEN));
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 4L, 11L, 12L, 13L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating NOT_BETWEEN gives 14 ids. With the 5 above that is 19, again leaving out record 5.
     */
    @Test
    public void negateNotBetweenCriteriaTest() throws Exception {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_BETWEEN + " NEGATION  [ select employee who born between 1-1-1988 and 15-08-2002....]");
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empDOB, new Object[]{"1988-01-01", "2002-08-15"}, BasicFieldOperator.NOT_BETWEEN).negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 6L, 7L, 8L, 9L, 10L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /* and / or Operation Test*/
    @Test
    public void orOperatorTest() throws Exception {
        // FieldCriteria.or joins the dept-4 equality with a gender equality. The 12 ids are the
        // dept-4 set plus 6, 11, 12, 16 and 20.
        criteriaTestCase.setDisplayMsg("OR SIMPLE TEST" + "select employee working in (dept 4) or (should be female)");
        FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, Long.valueOf(4), BasicFieldOperator.EQUAL);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
        FieldCriteria criteria = dept4Criteria.or(femaleCriteria);
        criteriaTestCase.setFieldCriteria(criteria);
        criteriaTestCase.setExpectedResultList(Arrays.asList(4L, 6L, 10L, 11L, 12L, 13L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating the OR gives 7, 8, 9 and 14. Together with the 12 OR ids this covers 16 records, so
     * 1, 2, 3 and 5 match neither side.
     */
    @Test
    public void negateSimpleOrTest() throws Exception {
        criteriaTestCase.setDisplayMsg(" OR NEGATE SIMPLE TEST" + "select employee NEGATION OF [working in (dept 4) or (should be female)]");
        FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, Long.valueOf(4), BasicFieldOperator.EQUAL);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
        FieldCriteria criteria = dept4Criteria.or(femaleCriteria).negate();
        criteriaTestCase.setFieldCriteria(criteria);
        criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 8L, 9L, 14L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * FieldCriteria.and keeps only 15, 17 and 19, the dept-4 ids that also meet the gender
     * condition.
     */
    @Test
    public void andOperatorTest() throws Exception {
        criteriaTestCase.setDisplayMsg("AND SIMPLE TEST" + "select employee working in (dept 4) AND (should be female)");
        FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, Long.valueOf(4), BasicFieldOperator.EQUAL);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
        FieldCriteria criteria = dept4Criteria.and(femaleCriteria);
        criteriaTestCase.setFieldCriteria(criteria);
        criteriaTestCase.setExpectedResultList(Arrays.asList(15L, 17L, 19L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating the AND gives 15 ids. With the 3 above that is 18, so ids 4 and 5 are left out of
     * both.
     */
    @Test
    public void negateSimpleAndOperatorTest() throws Exception {
        criteriaTestCase.setDisplayMsg("AND NEGATE SIMPLE TEST" + "select employee NEGATION OF [working in (dept 4) AND (should be female)]");
        FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, Long.valueOf(4), BasicFieldOperator.EQUAL);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
        FieldCriteria criteria = dept4Criteria.and(femaleCriteria).negate();
        criteriaTestCase.setFieldCriteria(criteria);
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 18L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * OR with a negated operand returns 11 ids. negateTest4 must return the same list, because
     * NOT(NOT A AND B) equals A OR NOT B.
     */
    @Test
    public void negateTest1() throws Exception {
        criteriaTestCase.setDisplayMsg("A or Negate B select employee working in dept 4 or NEGATE [should be female]");
        FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, Long.valueOf(4), BasicFieldOperator.EQUAL);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
        FieldCriteria criteria = dept4Criteria.or(femaleCriteria.negate());
        criteriaTestCase.setFieldCriteria(criteria);
        criteriaTestCase.setExpectedResultList(Arrays.asList(4L, 7L, 8L, 9L, 10L, 13L, 14L, 15L, 17L, 18L, 19L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * NOT(A OR NOT B) equals NOT A AND B by De Morgan's law. This list must therefore match
     * negateTest3: 6, 11, 12, 16 and 20.
     */
    @Test
    public void negateTest2() throws Exception {
        criteriaTestCase.setDisplayMsg("NEGATE[A or Negate B] select employee NEGATE OF[working in dept 4 or NEGATE [should be female]]");
        FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, Long.valueOf(4), BasicFieldOperator.EQUAL);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
        FieldCriteria criteria = dept4Criteria.or(femaleCriteria.negate()).negate();
        criteriaTestCase.setFieldCriteria(criteria);
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 11L, 12L, 16L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * A negated operand inside an AND gives 6, 11, 12, 16 and 20, the same as negateTest2.
     */
    @Test
    public void negateTest3() throws Exception {
        criteriaTestCase.setDisplayMsg("[NEGATE A ] AND B" + "select employee negate[working in (dept 4)] AND (should be female)");
        FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, Long.valueOf(4), BasicFieldOperator.EQUAL);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
        FieldCriteria criteria = dept4Criteria.negate().and(femaleCriteria);
        criteriaTestCase.setFieldCriteria(criteria);
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 11L, 12L, 16L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating (NOT A) AND B is equivalent to A OR NOT B, so the expected 11 ids equal those of
     * negateTest1.
     */
    @Test
    public void negateTest4() throws Exception {
        criteriaTestCase.setDisplayMsg("NEGATE[[NEGATE A ] AND B]" + "select employee NEGATE[negate[working in (dept 4)] AND (should be female)]");
        FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, Long.valueOf(4), BasicFieldOperator.EQUAL);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
        FieldCriteria criteria = dept4Criteria.negate().and(femaleCriteria).negate();
        criteriaTestCase.setFieldCriteria(criteria);
        criteriaTestCase.setExpectedResultList(Arrays.asList(4L, 7L, 8L, 9L, 10L, 13L, 14L, 15L, 17L, 18L, 19L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Builds (male AND dept 4) OR female, using LIKE with patterns that carry no asterisks. The 11
     * ids are the female OR list without id 4.
     */
    @Test
    public void andOrTest() throws Exception {
        criteriaTestCase.setDisplayMsg(" [(should be male 'and' working in dept) 4 'or' ( should be female)]");
        FieldCriteria maleCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);
        FieldCriteria deptCriteria = new FieldCriteria(empSSDeptNoField, Long.valueOf(4), BasicFieldOperator.EQUAL);
        FieldCriteria andCriteria = maleCriteria.and(deptCriteria);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.LIKE);
        FieldCriteria andOr = femaleCriteria.or(andCriteria);
        criteriaTestCase.setFieldCriteria(andOr);
        criteriaTestCase.setExpectedResultList(Arrays.asList(6L, 10L, 11L, 12L, 13L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating the AND/OR tree yields 7, 8, 9 and 14, the same ids as negating the simple dept-4
     * OR female test.
     */
    @Test
    public void negateOfAndOrTest() throws Exception {
        criteriaTestCase.setDisplayMsg(" [(should be male 'and' working in dept) 4 'or' ( should be female)]");
        FieldCriteria maleCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);
        FieldCriteria deptCriteria = new FieldCriteria(empSSDeptNoField, Long.valueOf(4), BasicFieldOperator.EQUAL);
        FieldCriteria andCriteria = maleCriteria.and(deptCriteria);
        FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.LIKE);
        FieldCriteria andOr = femaleCriteria.or(andCriteria);
        criteriaTestCase.setFieldCriteria(andOr.negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 8L, 9L, 14L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Combines a salary filter with an OR of two department numbers. The result, 12, 15, 18, 19
     * and 20, is what complexNegationTest1 must reproduce.
     */
    @Test
    public void orAndTest() throws Exception {
        criteriaTestCase.setDisplayMsg("[(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
        FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, Long.valueOf(4), BasicFieldOperator.EQUAL);
        FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, Long.valueOf(5), BasicFieldOperator.EQUAL);
        FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, Long.valueOf(50000), BasicFieldOperator.GREATER_THAN);
        FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
        FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
        criteriaTestCase.setFieldCriteria(orAnd);
        criteriaTestCase.setExpectedResultList(Arrays.asList(12L, 15L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating the AND gives 15 ids. With the 5 above this covers all 20 records.
     */
    @Test
    public void negateOrAndTest() throws Exception {
        criteriaTestCase.setDisplayMsg("negate of [(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
        FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, Long.valueOf(4), BasicFieldOperator.EQUAL);
        FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, Long.valueOf(5), BasicFieldOperator.EQUAL);
        FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, Long.valueOf(50000), BasicFieldOperator.GREATER_THAN);
        FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
        FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
        criteriaTestCase.setFieldCriteria(orAnd.negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 13L, 14L, 16L, 17L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * y is a triple negation, so it equals NOT salary. z = NOT(x OR y) expands to NOT x AND NOT y,
     * which is (dept 4 OR dept 5) AND salary. The expected list therefore equals the orAndTest
     * result.
     */
    @Test
    public void complexNegationTest1() throws Exception {
        criteriaTestCase.setDisplayMsg("[(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
        FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, Long.valueOf(4), BasicFieldOperator.EQUAL);
        FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, Long.valueOf(5), BasicFieldOperator.EQUAL);
        FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, Long.valueOf(50000), BasicFieldOperator.GREATER_THAN);
        FieldCriteria y = empSalaryCriteria.negate().negate().negate();
        FieldCriteria c1neg = dept4Criteria.negate();
        FieldCriteria c2neg = dept5Criteria.negate();
        FieldCriteria x = c1neg.and(c2neg);
        FieldCriteria z = x.or(y).negate();
        criteriaTestCase.setFieldCriteria(z);
        criteriaTestCase.setExpectedResultList(Arrays.asList(12L, 15L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * EQUAL with a null value on the record link id. Negating it returns all 20 ids, so every
     * record has a link id.
     */
    @Test
    public void isNullRecordLinkIdNegateTest() throws Exception {
        criteriaTestCase.setDisplayMsg("for testing the behaviour of CPA Criteria Negation while giving "
                + "criteria which are optimised by CPA Criteria optimizer module");
        FieldCriteria isNullRecordLinkId = new FieldCriteria((Field) empRecordLinkIdField, (Object) null, (FieldOperator) BasicFieldOperator.EQUAL);
        criteriaTestCase.setFieldCriteria(isNullRecordLinkId.negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * NOT_EQUAL with null, negated, returns an empty list. This is consistent with every record
     * having a link id in the test above.
     */
    @Test
    public void isNotNullRecordLinkIdNegateTest() throws Exception {
        criteriaTestCase.setDisplayMsg("for testing the behaviour of CPA Criteria Negation while giving "
                + "criteria which are optimised by CPA Criteria optimizer module");
        FieldCriteria isNotNullRecordLinkId = new FieldCriteria((Field) empRecordLinkIdField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL);
        criteriaTestCase.setFieldCriteria(isNotNullRecordLinkId.negate());
        criteriaTestCase.setExpectedResultList(new ArrayList<>());
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Negating less-than-1 on the department's link id returns every id but 5.
     */
    @Test
    public void isLessThanOneOnRecordLinkIdNegateTest() throws Exception {
        criteriaTestCase.setDisplayMsg("for testing the behaviour of CPA Criteria Negation while giving "
                + "criteria which are optimised by CPA Criteria optimizer module");
        FieldCriteria lessThanOneRecordLinkId = new FieldCriteria(empSSDeptRecordLinkIdField, Long.valueOf(1), BasicFieldOperator.LESS_THAN);
        criteriaTestCase.setFieldCriteria(lessThanOneRecordLinkId.negate());
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Negating greater-or-equal-1 returns nothing. Combined with the test above, record 5
     * satisfies neither side of the comparison.
     */
    @Test
    public void isGreaterThanOneOnRecordLinkIdNegateTest() throws Exception {
        criteriaTestCase.setDisplayMsg("for testing the behaviour of CPA Criteria Negation while giving "
                + "criteria which are optimised by CPA Criteria optimizer module");
        FieldCriteria greaterThanOneRecordLinkId = new FieldCriteria(empSSDeptRecordLinkIdField, Long.valueOf(1), BasicFieldOperator.GREATER_EQUAL);
        criteriaTestCase.setFieldCriteria(greaterThanOneRecordLinkId.negate());
        criteriaTestCase.setExpectedResultList(new ArrayList<>());
        assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /* Mickey Criteria test case */
    public List<Object> readBasicMickeyCriteriaTest() throws Exception {
        // Builds a raw Criteria on the salary table column instead of a FieldCriteria. It runs the
        // query directly and returns the employee numbers in query order.
        List<Object> empNoListCPA = new ArrayList<>();

        // The salary id set in initialize selects the field metadata whose column name the raw
        // Column needs.
        ZCFormField empSalaryZCFormField = empZCForm.getFormField(empSalaryFieldId);

        // A Column is named by physical table and column, so this filter addresses storage
        // directly rather than a field link name.
        Column empSalaryColumn = new Column(empZCForm.getTableName(), empSalaryZCFormField.getColumnName());

        // ZCCriteria.get takes the column, a comparison value and an integer code choosing the
        // comparison. The expected list in basicMickeyCriteriaTest holds whatever that code yields
        // for 50000.
        Criteria salaryCriteria = ZCCriteria.get(empSalaryColumn, 50000, 5);
        // The query reads from the employee form's record store and selects only the employee
        // number field.
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(new FormFieldSet(new String[]{empNoField.getFieldName()}));
        recordQuery.setCriteria(salaryCriteria);
        // setDBSortOrder(true) is set on every Mickey query. The expected lists are ascending and
        // List equality depends on order.
        recordQuery.setDBSortOrder(true);

        // QueryManager is obtained for the unit-test data context. Its record iterator yields
        // Optional values.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();

        // Empty Optionals are skipped, so an absent record adds nothing to the list instead of a
        // null.
        while (empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                // The value is read by field name. It must be a Long for List.equals to match the
                // Long literals in the expected list, since Long.equals rejects Integer.
                empNoListCPA.add(empRecord.get(empNoField.getFieldName()));
            }
        }
        return empNoListCPA;
    }

    /**
     * Same flow as the basic read, but the comparison value is a second Column. Each row's salary
     * is therefore compared with that row's bonus.
     */
    public List<Object> readBasicMickeyCriteriaColumnValueTest() throws Exception {
        List<Object> empNoListCPA = new ArrayList<>();

        ZCFormField empSalaryZCFormField = empZCForm.getFormField(empSalaryFieldId);
        // The bonus id is read from the form definition at call time, because initialize does not
        // store it.
        ZCFormField empBonusZCFormField = empZCForm.getFormField(employeeForm.empBonus.getId());

        Column empSalaryColumn = new Column(empZCForm.getTableName(), empSalaryZCFormField.getColumnName());
        Column empBonusColumn = new Column(empZCForm.getTableName(), empBonusZCFormField.getColumnName());

        // Column-to-column form of ZCCriteria.get with the same integer code as the value form.
        // Here it yields ids 1 to 4.
        Criteria salaryCriteria = ZCCriteria.get(empSalaryColumn, empBonusColumn, 5);
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(new FormFieldSet(new String[]{empNoField.getFieldName()}));
        recordQuery.setCriteria(salaryCriteria);
        recordQuery.setDBSortOrder(true);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();

        while (empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                empNoListCPA.add(empRecord.get(empNoField.getFieldName()));
            }
        }
        return empNoListCPA;
    }

    /**
     * Expects ten ids from the raw salary criterion. The list is wrapped in an ArrayList only to
     * match the Object-typed return value.
     */
    @Test
    public void basicMickeyCriteriaTest() throws Exception {
        List<Object> empNoExpectedValues = new ArrayList<>(Arrays.asList(6L, 7L, 8L, 9L, 12L, 15L, 16L, 18L, 19L, 20L));
        List<Object> empNoActualValues = readBasicMickeyCriteriaTest();
        assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
    }

    /**
     * The column comparison of salary and bonus must return ids 1 to 4 in ascending order.
     */
    @Test
    public void basicMickeyCriteriaColumnValueTest() throws Exception {
        List<Object> empNoExpectedValues = new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L));
        List<Object> empNoActualValues = readBasicMickeyCriteriaColumnValueTest();
        assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
    }

    /**
     * Filters employees on two lookups into the same department table, the current and the
     * previous department, each compared with a department name.
     */
    public List<Object> readRelatedMickeyCriteriaTest() throws Exception {
        List<Object> empNoActualValues = new ArrayList<>();
        ZCFormField deptNameZCFormField = deptZCForm.getFormField(deptNameFieldId);
        Column empDeptColumn;
        // When the lookup field is aliased, the table qualifier becomes the lookup field id, an
        // underscore and the department table name. Otherwise it is the plain department table
        // name.
        if (empZCForm.getFormField(employeeForm.empDeptSSLookup.getId()).isAliasedField()) {
            empDeptColumn = new Column(employeeForm.empDeptSSLookup.getId() + "_" + deptZCForm.getTableName(), deptNameZCFormField.getColumnName());
        } else {
            empDeptColumn = new Column(deptZCForm.getTableName(), deptNameZCFormField.getColumnName());
        }
        Column empPrevDeptColumn;
        // The same aliasing rule applies to the previous-department lookup. If neither lookup is
        // aliased, both Column objects carry identical table and column names.
        if (empZCForm.getFormField(employeeForm.empPrevDeptLookup.getId()).isAliasedField()) {
            empPrevDeptColumn = new Column(employeeForm.empPrevDeptLookup.getId() + "_" + deptZCForm.getTableName(), deptNameZCFormField.getColumnName());
        } else {
            empPrevDeptColumn = new Column(deptZCForm.getTableName(), deptNameZCFormField.getColumnName());
        }

        // Both string comparisons use the same integer code. They are joined with Criteria.and, so
        // a record must satisfy both lookups.
        Criteria deptCriteria = ZCCriteria.get(empDeptColumn, "Department1", 2);
        Criteria prevDeptCriteria = ZCCriteria.get(empPrevDeptColumn, "Department4", 2);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(new FormFieldSet(new String[]{empNoField.getFieldName()}));
        // The combined Criteria replaces any filter on the query. Only id 6 is expected to pass.
        recordQuery.setCriteria(deptCriteria.and(prevDeptCriteria));
        recordQuery.setDBSortOrder(true);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();

        while (empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                empNoActualValues.add(empRecord.get(empNoField.getFieldName()));
            }
        }
        return empNoActualValues;
    }

    /**
     * Compares the current department name column with the previous department name column in the
     * same row, instead of comparing either one with a literal.
     */
    public List<Object> readRelatedMickeyCriteriaColumnValueTest() throws Exception {
        List<Object> empNoActualValues = new ArrayList<>();
        ZCFormField deptNameZCFormField = deptZCForm.getFormField(deptNameFieldId);
        Column empDeptColumn;
        // Uses the same aliasing branch as readRelatedMickeyCriteriaTest, so both methods qualify
        // the lookup columns the same way.
        if (empZCForm.getFormField(employeeForm.empDeptSSLookup.getId()).isAliasedField()) {
            empDeptColumn = new Column(employeeForm.empDeptSSLookup.getId() + "_" + deptZCForm.getTableName(), deptNameZCFormField.getColumnName());
        } else {
            empDeptColumn = new Column(deptZCForm.getTableName(), deptNameZCFormField.getColumnName());
        }
        Column empPrevDeptColumn;
        if (empZCForm.getFormField(employeeForm.empPrevDeptLookup.getId()).isAliasedField()) {
            empPrevDeptColumn = new Column(employeeForm.empPrevDeptLookup.getId() + "_" + deptZCForm.getTableName(), deptNameZCFormField.getColumnName());
        } else {
            empPrevDeptColumn = new Column(deptZCForm.getTableName(), deptNameZCFormField.getColumnName());
        }

        // Column-to-column comparison with code 0. relatedMickeyCriteriaColumnValueTest expects
        // ids 4, 12, 17 and 19.
        Criteria deptCriteria = ZCCriteria.get(empDeptColumn, empPrevDeptColumn, 0);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(new FormFieldSet(new String[]{empNoField.getFieldName()}));
        recordQuery.setCriteria(deptCriteria);
        recordQuery.setDBSortOrder(true);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();

        while (empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                empNoActualValues.add(empRecord.get(empNoField.getFieldName()));
            }
        }
        return empNoActualValues;
    }

    /**
     * Expects a single id, wrapped in Collections.singletonList, from the two-lookup AND
     * criterion.
     */
    @Test
    public void relatedMickeyCriteriaTest() throws Exception {
        List<Object> empNoExpectedValues = Collections.singletonList(6L);
        List<Object> empNoActualValues = readRelatedMickeyCriteriaTest();
        assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
    }

    /**
     * Expects the four ids whose current and previous department names satisfy the column
     * comparison.
     */
    @Test
    public void relatedMickeyCriteriaColumnValueTest() throws Exception {
        List<Object> empNoExpectedValues = Arrays.asList(4L, 12L, 17L, 19L);
        List<Object> empNoActualValues = readRelatedMickeyCriteriaColumnValueTest();
        assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
    }

    /**
     * Builds a raw department-name Criteria and a FieldCriteria on gender, and hands both to the
     * same query before reading employee numbers.
     */
    public List<Object> readRelatedCPAMickeyCriteriaTest() throws Exception {
        List<Object> empNoActualValues = new ArrayList<>();
        // The department name field is fetched through CPAImplUtil.MMB by id here, rather than
        // through deptZCForm as in the other related reads.
        ZCFormField deptNameField = (ZCFormField) CPAImplUtil.MMB.getFormField(deptNameFieldId);

        Column empDeptColumn;
        if (empZCForm.getFormField(employeeForm.empDeptSSLookup.getId()).isAliasedField()) {
            empDeptColumn = new Column(employeeForm.empDeptSSLookup.getId() + "_" + deptZCForm.getTableName(), deptNameField.getColumnName());
        } else {
            empDeptColumn = new Column(deptZCForm.getTableName(), deptNameField.getColumnName());
        }

        // A raw Criteria on the department name column with the same code and value as the first
        // condition in readRelatedMickeyCriteriaTest.
        Criteria deptCriteria = ZCCriteria.get(empDeptColumn, "Department1", 2);
        // A FieldCriteria using LIKE on gender, the same construction as maleCriteria in
        // andOrTest.
        FieldCriteria genderCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(new FormFieldSet(new String[]{empNoField.getFieldName()}));
        // setCriteria is called with the raw Criteria and then with the FieldCriteria. The
        // expected ids, 7 and 8, depend on how RecordQuery handles the second call.
        recordQuery.setCriteria(deptCriteria);
        recordQuery.setCriteria(genderCriteria);
        recordQuery.setDBSortOrder(true);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();
        while (empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                empNoActualValues.add(empRecord.get(empNoField.getFieldName()));
            }
        }
        return empNoActualValues;
    }

    /**
     * Expects ids 7 and 8 in ascending order from the mixed raw and field criteria query.
     */
    @Test
    public void relatedCPAMickeyCriteriaTest() throws Exception {
        List<Object> empNoExpectedValues = new ArrayList<>(Arrays.asList(7L, 8L));
        List<Object> empNoActualValues = readRelatedCPAMickeyCriteriaTest();
        assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
    }

    /* Exception Test Cases */
    @Test
    public void equalCaseSensitiveNumericFieldExceptionTest() {
        // Applies a case-sensitive operator to the numeric salary field with a Long value. Reading
        // results is expected to fail validation.
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL
                + " [selecting empNo where empSalary equals 70000L (case sensitive)... [must throw exception]]");
        // The value is a Long, so no string comparison applies. The expected list set below is
        // never compared if the read throws.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, Long.valueOf(70000), BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        criteriaTestCase.setExpectedResultList(Arrays.asList(9L));
        // Java evaluates getActualResultFromEmp as an argument before assertEquals runs. The
        // DataValidationException from the read escapes the lambda, and assertThrows passes only
        // for that exception type.
        assertThrows(DataValidationException.class,
                () -> assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg()));
    }

    /**
     * The same validation check on a numeric lookup field of the employee form, named directly
     * without a relationship path.
     */
    @Test
    public void equalCaseSensitiveCriteriaSSDiffValueNumberFieldFieldETest() {
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL
                + " [selecting empNo where emp Single select Dept Diff Value Dept Number equals 1 (case sensitive).. [must throw exception]]");
        // A Long value with the case-sensitive operator on the numeric diff-value department
        // field. The read is expected to throw before any list comparison.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNoField, Long.valueOf(1), BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        criteriaTestCase.setExpectedResultList(new ArrayList<>(Arrays.asList(9L)));
        // As in the salary case, assertThrows needs the lambda to raise DataValidationException.
        // Any other exception or a normal return fails the test.
        assertThrows(DataValidationException.class,
                () -> assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg()));
    }
}
