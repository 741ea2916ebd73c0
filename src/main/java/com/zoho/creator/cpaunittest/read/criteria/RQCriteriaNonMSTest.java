/*
 * Checks how record-query criteria filter a fixed employee/department data set, whose expected
 * lists range over employee numbers 1 to 20. Most tests fill a CriteriaTestCase with a message,
 * one FieldCriteria and the expected employee numbers, then assert that getActualResult returns
 * exactly that list. Those criteria use FormField objects resolved once in initialize and shared
 * through static fields, including department fields reached from an employee through the
 * empDeptSSLookup relationship. A second group builds Column and Criteria objects with
 * CDACriteria, runs a RecordQuery through QueryManager itself and collects the empNo values. Two
 * tests instead expect the cpa IllegalArgumentException.
 */
package com.zoho.creator.cpaunittest.read.criteria;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.CriteriaTestCase;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests share no mutable state: each builds its own CriteriaTestCase or query, and the static
 * fields are only read after initialize has filled them.
 */
public class RQCriteriaNonMSTest {
	/**
	 * Assertion message for the five tests that compare lists from the read helper methods;
	 * CriteriaTestCase-based tests carry their own message instead.
	 */
	String displayMsg = "comparing Emp NO results  : ";
	/**
	 * Form descriptions from ReadApp; every FormField below is built from ids read off these two
	 * objects, so they must be set first.
	 */
	static ReadApp.EmployeeForm employeeForm;
	static ReadApp.DepartmentForm departmentForm;
	/**
	 * Department number as seen from an employee: built from a one-element RelationshipPath
	 * holding the empDeptSSLookup id plus the department field id, so a criterion on it filters
	 * employee records by a value stored on the linked department.
	 */
	static FormField empSSDeptNoField;
	static FormField empSSDeptNameField;
	/**
	 * Record link id of the linked department, reached through the same one-step path; used only
	 * by the negation tests that compare it with 1.
	 */
	static FormField empSSDeptRecordLinkField;
	/**
	 * Unlike the path-based fields around them, these two are plain employee-form fields built
	 * from their own ids with no RelationshipPath.
	 */
	static FormField empSSDeptDiffValueDeptNoField;
	static FormField empSSDeptDiffValueDeptNameField;
	/**
	 * Another department value reached through empDeptSSLookup; the case-sensitive tests use it to
	 * check string operators on a field that lives on the related form.
	 */
	static FormField empSSDeptAccountC4IntegField;
	/**
	 * Plain employee-form fields; city and country are parts of the address field and first and
	 * last name are parts of the name field, each resolved by its own sub-id.
	 */
	static FormField empNoField;
	static FormField empSalaryField;
	static FormField empBonusField;
	static FormField empCityField;
	static FormField empLastNameField;
	static FormField empFirstNameField;
	static FormField empCountryField;
	static FormField empDOB;
	static FormField empGenderField;
	static FormField empAboutField;
	static FormField empRecordLinkIdField;
	/**
	 * Department-form field with no path, so its column belongs to the department table; only the
	 * read helpers use it, to find the department name column.
	 */
	static FormField deptNameField;
	/**
	 * Plain employee-form field holding string values such as "Active"; used by the case-sensitive
	 * string operator tests.
	 */
	static FormField empStatusOldSSField;
	/**
	 * Form metadata used by the hand-built queries for the table name, form id and per-field
	 * column names.
	 */
	static ZCForm deptForm;
	static ZCForm empForm;

	/**
	 * JUnit runs this once before any test in the class, which is why it and every field it sets
	 * are static; if any lookup here throws, none of the tests run.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		// Both forms are fetched first because every later line reads field ids from them.
		employeeForm = ReadApp.EmployeeForm.getInstance();
		departmentForm = ReadApp.DepartmentForm.getInstance();
		empNoField = FormField.getInstance(employeeForm.empNo.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empBonusField = FormField.getInstance(employeeForm.empBonus.getId());
		// Takes the city sub-id of the address field rather than the address field's own id, so
		// city criteria compare only that part; country below is built the same way.
		empCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		// Last and first name come from separate sub-ids of the name field, so the name-based
		// tests filter on one part at a time.
		empLastNameField = FormField.getInstance(employeeForm.empName.getLastNameId());
		empAboutField = FormField.getInstance(employeeForm.empAbout.getId());
		empFirstNameField = FormField.getInstance(employeeForm.empName.getFirstNameId());
		empCountryField = FormField.getInstance(employeeForm.empAddress.getAddressCountry());
		empDOB = FormField.getInstance(employeeForm.empDOB.getId());
		empGenderField = FormField.getInstance(employeeForm.empGender.getId());
		empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());

		// The Long array lists the lookup id to follow; with one element the path goes one step
		// from employee to department, and the second argument picks which department field is
		// read at the end of it.
		empSSDeptNoField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empDeptSSLookup.getId() }),
				departmentForm.deptNo.getId());

		empSSDeptNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empDeptSSLookup.getId() }),
				departmentForm.deptName.getId());

		empSSDeptRecordLinkField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empDeptSSLookup.getId() }),
				departmentForm.deptRecordLinkId.getId());

		// Resolved directly on the employee form; the only test using it expects
		// CASE_SENSITIVE_EQUAL with a numeric value to be rejected.
		empSSDeptDiffValueDeptNoField = FormField.getInstance(employeeForm.empDeptSSLookupDiffValueDeptNo.getId());

		empSSDeptDiffValueDeptNameField = FormField.getInstance(employeeForm.empDeptSSLookupDiffValueDeptName.getId());
		empStatusOldSSField = FormField.getInstance(employeeForm.empStatusOldSS.getId());
		// Same one-step path as empSSDeptNoField, ending at the department's deptAccountC4Integ
		// field.
		empSSDeptAccountC4IntegField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empDeptSSLookup.getId() }),
				departmentForm.deptAccountC4Integ.getId());

		// Plain department field, unlike empSSDeptNameField which reaches the same department
		// field through the employee lookup.
		deptNameField = FormField.getInstance(departmentForm.deptName.getId());
		// Both ZCForm objects are looked up by form id so the read helpers can ask them for table
		// names, form ids and field column names.
		deptForm = CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		empForm = CPAImplUtil.MMB.getForm(employeeForm.form.getId());
	}

	/**
	 * deptNo = 4 returns 7 ids and negateEqualCriteriaTest returns 12; together that is 19 of the
	 * 20, since employee 5 appears in neither list, so negation here is not a plain complement for
	 * that record.
	 */
	@Test
	public void equalCriteriaTest() throws Exception {
		// The pattern for every CriteriaTestCase test: set message, criteria and expected list,
		// then call getActualResult only inside the assertion, after the criteria is in place.
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge(BasicFieldOperator.EQUAL + " [select empNo from employee where deptNo = 4:]");
		// The value is a Long so it matches the numeric department number; the field's path makes
		// the filter run on the linked department.
		equalCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL));
		// assertEquals on two Lists uses List.equals, which compares element by element in order,
		// so the ids must be ascending as the result yields them and must be Long values, since
		// Long.equals is false for an Integer of the same number.
		equalCriteria.setExpectedResultList(Arrays.asList(4l, 10l, 13l, 15l, 17l, 18l, 19l));
		Assert.assertEquals(equalCriteria.getDisplayMsge(), equalCriteria.getExpectedResultList(),
				equalCriteria.getActualResult());
	}

	/**
	 * Exact-case match on the last name part returns only employee 9; the CASE_SENSITIVE_NOT_EQUAL
	 * test on the same value returns the other 19, so here the two operators split all 20 records.
	 */
	@Test
	public void equalCaseSensitiveCriteriaVarcharFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
				BasicFieldOperator.CASE_SENSITIVE_EQUAL + " [selecting empNo where empLastName equals Kumar (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empLastNameField, "Kumar", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Collections.singletonList(9l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}

	/**
	 * Same exact-case check on the about text field: only 2 matches, and the not-equal counterpart
	 * returns the remaining 19 ids.
	 */
	@Test
	public void equalCaseSensitiveCriteriaTextFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_EQUAL
				+ " [selecting empNo where empAbout equals 'About Emp2' (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empAboutField, "About Emp2", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Collections.singletonList(2l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}
	
	/**
	 * "Active" matches the odd ids 1 to 9; the not-equal counterpart returns 13 ids, so 10 and 20
	 * appear in neither list.
	 */
	@Test
	public void equalCaseSensitiveCriteriaOldSSFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
				BasicFieldOperator.CASE_SENSITIVE_EQUAL + " [selecting empNo where emp Status Old SS equals 'Active' (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empStatusOldSSField, "Active", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1l,3l, 5l, 7l, 9l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}
	
	/**
	 * The four matches are 1, 6, 7 and 8, the same ids negateNotEqualCriteriaTest returns for
	 * not(deptNo != 1); the not-equal counterpart returns 15 ids, so employee 5 is in neither
	 * list.
	 */
	@Test
	public void equalCaseSensitiveCriteriaC4IntegFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
				BasicFieldOperator.CASE_SENSITIVE_EQUAL + " [selecting empNo where dept Account C integ Fild equals account1 (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, "account1", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1l,6l,7l,8l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}
	
	/**
	 * Exact-case "Department1" gives 1, 3, 5, 7 and 9; with the 11 ids of the not-equal
	 * counterpart that is 16, so 10, 18, 19 and 20 appear in neither list.
	 */
	@Test
	public void equalCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
				BasicFieldOperator.CASE_SENSITIVE_EQUAL + " [selecting empNo where emp Single select Dept Diff Value Dept Name equals Deptartment1 (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, "Department1", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1l,3l,5l,7l,9l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}

	/**
	 * negate() wraps the deptNo = 4 criterion; its 12 ids plus the 7 of equalCriteriaTest cover
	 * every id except 5.
	 */
	@Test
	public void negateEqualCriteriaTest() throws Exception {
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge("NEGATE[" + BasicFieldOperator.EQUAL + "] [select empNo from employee where not(deptNo = 4):]");
		equalCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL).negate());
		equalCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 6l, 7l, 8l, 9l, 11l, 12l, 14l, 16l, 20l));
		Assert.assertEquals(equalCriteria.getDisplayMsge(), equalCriteria.getExpectedResultList(), equalCriteria.getActualResult());
	}
	
	/**
	 * Two negations must cancel, so the expected list is copied from equalCriteriaTest; the
	 * message is also the same as there.
	 */
	@Test
	public void negateEqualCriteriaOneMoreTest() throws Exception {
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge(BasicFieldOperator.EQUAL + " [select empNo from employee where deptNo = 4:]");
		equalCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL).negate().negate());
		equalCriteria.setExpectedResultList(Arrays.asList(4l, 10l, 13l, 15l, 17l, 18l, 19l));
		Assert.assertEquals(equalCriteria.getDisplayMsge(), equalCriteria.getExpectedResultList(),
				equalCriteria.getActualResult());
	}

	/**
	 * Employees 1, 5, 6, 7 and 8 are missing: 1, 6, 7 and 8 come back under the negated form in
	 * negateNotEqualCriteriaTest, while 5 is in neither result.
	 */
	@Test
	public void notEqualCriteriaTest() throws Exception {
		CriteriaTestCase notEqualCriteria = new CriteriaTestCase();
		notEqualCriteria.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " [select empNo from employee where deptNo != 1]");
		notEqualCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 1L, BasicFieldOperator.NOT_EQUAL));
		notEqualCriteria.setExpectedResultList(Arrays.asList(2l, 3l, 4l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(notEqualCriteria.getDisplayMsge(), notEqualCriteria.getExpectedResultList(),
				notEqualCriteria.getActualResult());
	}

	/**
	 * The value is built with new String, a separate object with the same content as the literal
	 * used in the equal test; the expected list is every id except 9.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaVarcharFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria
				.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " [selecting empNo where empLastName not equals Kumar (case sensitive)]");
		equalCaseSensitiveCriteria
				.setFieldCriteria(new FieldCriteria(empLastNameField, new String("Kumar"), BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l,
				19l, 20l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}

	/**
	 * Exact-case not-equal on the diff value name returns 11 ids, the counterpart of the five
	 * returned for "Department1" in the equal test.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL
				+ " [selecting empNo where emp Single select Dept Diff Value Dept Name not equal to Deptartment1 (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(
				new FieldCriteria(empSSDeptDiffValueDeptNameField, "Department1", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(2l, 4l, 6l, 8l, 11l, 12l, 13l, 14l,15l,16l, 17l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}

	/**
	 * Every id except 2, mirroring the single match of equalCaseSensitiveCriteriaTextFieldTest.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaTextTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria
				.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " [selecting empNo where empAbout not equals 'About Emp2' (case sensitive)]");
		equalCaseSensitiveCriteria
				.setFieldCriteria(new FieldCriteria(empAboutField, new String("About Emp2"), BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1l, 3l, 4l, 5l, 6l, 7l, 8l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l,
				19l, 20l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}

	/**
	 * The 15 ids here and the 4 of the equal test cover all but employee 5, which neither operator
	 * returns.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaC4IntegFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria
				.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " [selecting empNo where dept Account C integ Fild not equals 'account1' (case sensitive)]");
		equalCaseSensitiveCriteria
				.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, "account1", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(2l, 3l, 4l,9l,10l,11l,12l,13l,14l,15l,16l,17l,18l,19l,20l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}
	
	/**
	 * Returns 13 ids; 10 and 20 are missing here as well as from the "Active" equal test.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaOldSSFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria
				.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " [selecting empNo where emp Status old SS not equals 'Active' (case sensitive)]");
		equalCaseSensitiveCriteria
				.setFieldCriteria(new FieldCriteria(empStatusOldSSField, "Active", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(2l, 4l, 6l, 8l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}
	

	/**
	 * Only 1, 6, 7 and 8 come back: the 15 ids of notEqualCriteriaTest plus these give 19, leaving
	 * employee 5 out of both.
	 */
	@Test
	public void negateNotEqualCriteriaTest() throws Exception {
		CriteriaTestCase notEqualCriteria = new CriteriaTestCase();
		notEqualCriteria
				.setDisplayMsge("NEGATE[" + BasicFieldOperator.NOT_EQUAL + "] [select empNo from employee where not(deptNo != 1)]");
		notEqualCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 1L, BasicFieldOperator.NOT_EQUAL).negate());
		notEqualCriteria.setExpectedResultList(Arrays.asList(1l, 6l, 7l, 8l));
		Assert.assertEquals(notEqualCriteria.getDisplayMsge(), notEqualCriteria.getExpectedResultList(),
				notEqualCriteria.getActualResult());
	}

	/**
	 * Strictly greater than 70000 gives 4 ids, and its negation gives the other 16, so for salary
	 * the negation is an exact complement over all 20 records.
	 */
	@Test
	public void greaterThanCriteriaTest() throws Exception {
		CriteriaTestCase greaterThanCriteria = new CriteriaTestCase();
		greaterThanCriteria.setDisplayMsge(BasicFieldOperator.GREATER_THAN + "[select empNo having salary greater than 70K]");
		greaterThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.GREATER_THAN));
		greaterThanCriteria.setExpectedResultList(Arrays.asList(9l, 15l, 18l, 19l));
		Assert.assertEquals(greaterThanCriteria.getDisplayMsge(), greaterThanCriteria.getExpectedResultList(),
				greaterThanCriteria.getActualResult());
	}

	/**
	 * Sixteen ids, the exact complement of the four in greaterThanCriteriaTest.
	 */
	@Test
	public void negateGreaterThanCriteriaTest() throws Exception {
		CriteriaTestCase greaterThanCriteria = new CriteriaTestCase();
		greaterThanCriteria.setDisplayMsge("NEGATE[" + BasicFieldOperator.GREATER_THAN + "][select empNo having salary not(greater than 70K)]");
		greaterThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.GREATER_THAN).negate());
		greaterThanCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 10l, 11l, 12l, 13l, 14l, 16l, 17l, 20l));
		Assert.assertEquals(greaterThanCriteria.getDisplayMsge(), greaterThanCriteria.getExpectedResultList(),
				greaterThanCriteria.getActualResult());
	}

	/**
	 * Adds 8 and 12 to the strictly-greater list, so the data must hold exactly 70000 for those
	 * two employees.
	 */
	@Test
	public void greaterEqualCriteriaTest() throws Exception {
		CriteriaTestCase greaterEqualCriteria = new CriteriaTestCase();
		greaterEqualCriteria.setDisplayMsge(BasicFieldOperator.GREATER_EQUAL + "[select empNo having salary greater than equal >=70k]");
		greaterEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.GREATER_EQUAL));
		greaterEqualCriteria.setExpectedResultList(Arrays.asList(8l, 9l, 12l, 15l, 18l, 19l));
		Assert.assertEquals(greaterEqualCriteria.getDisplayMsge(), greaterEqualCriteria.getExpectedResultList(),
				greaterEqualCriteria.getActualResult());
	}

	/**
	 * Fourteen ids, the complement of the six in greaterEqualCriteriaTest; 8 and 12 are gone
	 * compared with negateGreaterThanCriteriaTest because they now match the positive form.
	 */
	@Test
	public void negateGreaterEqualCriteriaTest() throws Exception {
		CriteriaTestCase greaterEqualCriteria = new CriteriaTestCase();
		greaterEqualCriteria
				.setDisplayMsge("NEGATE[" + BasicFieldOperator.GREATER_EQUAL + "] [select empNo having not (salary greater than equal >=70k)]");
		greaterEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.GREATER_EQUAL).negate());
		greaterEqualCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 10l, 11l, 13l, 14l, 16l, 17l, 20l));
		Assert.assertEquals(greaterEqualCriteria.getDisplayMsge(), greaterEqualCriteria.getExpectedResultList(),
				greaterEqualCriteria.getActualResult());
	}

	/**
	 * Seven ids below 15000; the negated form returns the other 13.
	 */
	@Test
	public void lessThanCriteriaTest() throws Exception {
		CriteriaTestCase lessThanCriteria = new CriteriaTestCase();
		lessThanCriteria.setDisplayMsge(BasicFieldOperator.LESS_THAN + "[select empNo having salary less than 15k]");
		lessThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 15000L, BasicFieldOperator.LESS_THAN));
		lessThanCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 10l, 14l));
		Assert.assertEquals(lessThanCriteria.getDisplayMsge(), lessThanCriteria.getExpectedResultList(),
				lessThanCriteria.getActualResult());
	}

	@Test
	public void negateLessThanCriteriaTest() throws Exception {
		CriteriaTestCase lessThanCriteria = new CriteriaTestCase();
		lessThanCriteria.setDisplayMsge("NEGATE[ " + BasicFieldOperator.LESS_THAN + "]  [select empNo having not(salary less than 15k)]");
		lessThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 15000L, BasicFieldOperator.LESS_THAN).negate());
		lessThanCriteria.setExpectedResultList(Arrays.asList(6l, 7l, 8l, 9l, 11l, 12l, 13l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(lessThanCriteria.getDisplayMsge(), lessThanCriteria.getExpectedResultList(),
				lessThanCriteria.getActualResult());
	}

	/**
	 * Adds 17 to the strictly-less list, so employee 17's salary is exactly 15000.
	 */
	@Test
	public void lessEqualCriteriaTest() throws Exception {
		CriteriaTestCase lessEqualCriteria = new CriteriaTestCase();
		lessEqualCriteria.setDisplayMsge(BasicFieldOperator.LESS_EQUAL + "[select empNo having salary less than equal <=15k]");
		lessEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 15000L, BasicFieldOperator.LESS_EQUAL));
		lessEqualCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 10l, 14l, 17l));
		Assert.assertEquals(lessEqualCriteria.getDisplayMsge(), lessEqualCriteria.getExpectedResultList(),
				lessEqualCriteria.getActualResult());
	}

	/**
	 * Twelve ids, the complement of the eight in lessEqualCriteriaTest; 17 is the one dropped
	 * compared with negateLessThanCriteriaTest.
	 */
	@Test
	public void negateLessEqualCriteriaTest() throws Exception {
		CriteriaTestCase lessEqualCriteria = new CriteriaTestCase();
		lessEqualCriteria.setDisplayMsge("NEGATE[ " + BasicFieldOperator.LESS_EQUAL + "] [select empNo having salary not(less thanequal 15k)]");
		lessEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 15000L, BasicFieldOperator.LESS_EQUAL).negate());
		lessEqualCriteria.setExpectedResultList(Arrays.asList(6l, 7l, 8l, 9l, 11l, 12l, 13l, 15l, 16l, 18l, 19l, 20l));
		Assert.assertEquals(lessEqualCriteria.getDisplayMsge(), lessEqualCriteria.getExpectedResultList(),
				lessEqualCriteria.getActualResult());
	}

	/**
	 * The values go in as an Object array, one per accepted city; 6, 8, 19 and 20 match and
	 * negateInCriteriaTest returns the other 16.
	 */
	@Test
	public void inCriteriaTest() throws Exception {
		CriteriaTestCase inCriteria = new CriteriaTestCase();
		inCriteria.setDisplayMsge(BasicFieldOperator.IN + " [select empNo from employee living in Chennai,Thanjavur]");
		inCriteria.setFieldCriteria(new FieldCriteria(empCityField, new Object[] { "Chennai", "Thanjavur" }, BasicFieldOperator.IN));
		inCriteria.setExpectedResultList(Arrays.asList(6l, 8l, 19l, 20l));
		Assert.assertEquals(inCriteria.getDisplayMsge(), inCriteria.getExpectedResultList(), inCriteria.getActualResult());
	}

	/**
	 * Passing "chennai" in lower case drops 6 and 8 from the plain IN result, so their stored city
	 * differs in case from both listed values while 19 and 20 still match exactly.
	 */
	@Test
	public void inCaseSensitiveCriteriaVarcharFieldTest() throws Exception {
		CriteriaTestCase inCaseSensitiveCriteria = new CriteriaTestCase();
		inCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_IN + " [select empNo from employee living in chennai,Thanjavur (case sensitive)]");
		inCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empCityField, new Object[] { "chennai", "Thanjavur" }, BasicFieldOperator.CASE_SENSITIVE_IN));
		inCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(19l, 20l));
		Assert.assertEquals(inCaseSensitiveCriteria.getDisplayMsge(), inCaseSensitiveCriteria.getExpectedResultList(), inCaseSensitiveCriteria.getActualResult());
	}

	/**
	 * Compared with the five "Department1" matches, this list adds 11, 13, 15 and 17; the
	 * mixed-case values test that each entry is matched with its own case.
	 */
	@Test
	public void inCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_IN
				+ " [selecting empNo where emp Single select Dept Diff Value Dept Name in (Deptartment1, department2, Department3) " + "(case sensitive)]");

		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, new Object[]{"Department1","department2","Department3"}, BasicFieldOperator.CASE_SENSITIVE_IN));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1l,3l,5l,7l,9l,11l,13l,15l,17l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}

	/**
	 * Only employee 1 matches; 4 is not returned, so its stored text differs in case from "about
	 * Emp4".
	 */
	@Test
	public void inCaseSensitiveCriteriaTextFieldTest() throws Exception {
		CriteriaTestCase inCaseSensitiveCriteria = new CriteriaTestCase();
		inCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_IN + " [select empNo from employee whose empAbout in about Emp1,about Emp4 (case sensitive)]");
		inCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empAboutField, new Object[] { "about Emp1", "about Emp4" }, BasicFieldOperator.CASE_SENSITIVE_IN));
		inCaseSensitiveCriteria.setExpectedResultList(Collections.singletonList(1l));
		Assert.assertEquals(inCaseSensitiveCriteria.getDisplayMsge(), inCaseSensitiveCriteria.getExpectedResultList(), inCaseSensitiveCriteria.getActualResult());
	}
	
	/**
	 * Adds 12 and 20 to the four "account1" matches of the equal test.
	 */
	@Test
	public void inCaseSensitiveCriteriaC4IntegFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
				BasicFieldOperator.CASE_SENSITIVE_IN + " [selecting empNo where dept Account C integ Fild in 'account1, account3' (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, new Object[]{"account1", "account3"} , BasicFieldOperator.CASE_SENSITIVE_IN));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1l,6l,7l,8l,12l,20l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}
	
	/**
	 * Compared with the "Active" list, this adds 11, 13 and 15 through the other two values.
	 */
	@Test
	public void inCaseSensitiveCriteriaOldSSFieldTest() throws Exception {
		CriteriaTestCase inCaseSensitiveCriteria = new CriteriaTestCase();
		inCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_IN + " [select empNo from employee whose empStatus Old SS in (Active, Terminated, resigned) (case sensitive)]");
		inCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empStatusOldSSField, new Object[] { "Active", "Terminated", "resigned" }, BasicFieldOperator.CASE_SENSITIVE_IN));
		inCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1l,3l,5l,7l,9l,11l,13l,15l));
		Assert.assertEquals(inCaseSensitiveCriteria.getDisplayMsge(), inCaseSensitiveCriteria.getExpectedResultList(), inCaseSensitiveCriteria.getActualResult());
	}
	
	
	/**
	 * Negation of the two-city IN returns 16 ids, the exact complement of inCriteriaTest's four.
	 */
	@Test
	public void negateInCriteriaTest() throws Exception {
		CriteriaTestCase inCriteria = new CriteriaTestCase();
		inCriteria.setDisplayMsge(BasicFieldOperator.IN + " [select empNo from employee not (living in Chennai,Thanjavur])");
		inCriteria.setFieldCriteria(new FieldCriteria(empCityField, new Object[] { "Chennai", "Thanjavur" }, BasicFieldOperator.IN).negate());
		inCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 7l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l));
		Assert.assertEquals(inCriteria.getDisplayMsge(), inCriteria.getExpectedResultList(), inCriteria.getActualResult());
	}

	/**
	 * Adding Coimbatore removes 7 and 9 as well as the four ids of inCriteriaTest, leaving 14;
	 * negateNotInCriteriaTest returns exactly those six removed ids.
	 */
	@Test
	public void notInCriteriaTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.NOT_IN + " [select empNo from employee not living in Chennai,Coimbatore,Thanjavur]");
		notInCriteria.setFieldCriteria(new FieldCriteria(empCityField, new Object[] { "Chennai", "Coimbatore", "Thanjavur" }, BasicFieldOperator.NOT_IN));
		notInCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l));
		Assert.assertEquals(notInCriteria.getDisplayMsge(), notInCriteria.getExpectedResultList(), notInCriteria.getActualResult());
	}

	/**
	 * With "chennai" in lower case, 6 and 8 return to the result because their city differs in
	 * case, while 7, 9, 19 and 20 stay excluded.
	 */
	@Test
	public void notInCaseSensitiveCriteriaVarcharFieldTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_IN
				+ " [select empNo from employee not living in chennai,Coimbatore,Thanjavur (case sensitive)]");
		notInCriteria.setFieldCriteria(
				new FieldCriteria(empCityField, new Object[] { "chennai", "Coimbatore", "Thanjavur" }, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		notInCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 8l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l));
		Assert.assertEquals(notInCriteria.getDisplayMsge(), notInCriteria.getExpectedResultList(), notInCriteria.getActualResult());
	}

	/**
	 * Excludes only 1 and 2; 3 stays because "About emp3" differs in case from its stored text.
	 */
	@Test
	public void notInCaseSensitiveCriteriaTextFieldTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_IN
				+ " [select empNo from employee not having empAbout in about Emp1,About emp2, About emp3 (case sensitive)]");
		notInCriteria.setFieldCriteria(
				new FieldCriteria(empAboutField, new Object[] { "about Emp1", "About Emp2", "About emp3" }, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		notInCriteria.setExpectedResultList(Arrays.asList(3l, 4l, 5l, 6l, 7l, 8l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(notInCriteria.getDisplayMsge(), notInCriteria.getExpectedResultList(), notInCriteria.getActualResult());
	}

	/**
	 * Expects the same six ids as inCaseSensitiveCriteriaC4IntegFieldTest, with the values
	 * "Account1" and "account2" passed in the array.
	 */
	@Test
	public void notinCaseSensitiveCriteriaC4IntegFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN + " [selecting empNo where dept Account C integ Fild not in 'account1, account3' (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, new Object[]{"Account1", "account2"} , BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1l,6l,7l,8l,12l,20l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}
	
	/**
	 * Nine ids, 11 to 19; every employee from 1 to 10 and employee 20 is excluded by this value
	 * set.
	 */
	@Test
	public void notInCaseSensitiveCriteriaOldSSFieldTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_IN + " [select empNo from employee not having empStatus Old SS in (Active, terminated, Resigned)) (case sensitive)]");
		notInCriteria.setFieldCriteria(new FieldCriteria(empStatusOldSSField, new Object[] { "Active", "terminated", "Resigned" }, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		notInCriteria.setExpectedResultList(Arrays.asList( 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l));
		Assert.assertEquals(notInCriteria.getDisplayMsge(), notInCriteria.getExpectedResultList(), notInCriteria.getActualResult());
	}
	
	/**
	 * Seven ids; with the nine of the CASE_SENSITIVE_IN test on the same values that is 16, again
	 * leaving out 10, 18, 19 and 20.
	 */
	@Test
	public void notInCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_IN
				+ " [selecting empNo where emp Single select Dept Diff Value Dept Name not in (Deptartment1, department2, Department3) " + "(case sensitive)]");

		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, new Object[]{"Department1","department2","Department3"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(2l,4l,6l,8l,12l,14l,16l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}
	
	/**
	 * Negating NOT_IN returns the six ids that are in one of the three cities, the complement of
	 * notInCriteriaTest's 14.
	 */
	@Test
	public void negateNotInCriteriaTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.NOT_IN + " [select empNo from employee not(not living in Chennai,Coimbatore,Thanjavur])");
		notInCriteria.setFieldCriteria(new FieldCriteria(empCityField, new Object[] { "Chennai", "Coimbatore", "Thanjavur" }, BasicFieldOperator.NOT_IN)
				.negate());
		notInCriteria.setExpectedResultList(Arrays.asList( 6l, 7l, 8l, 9l, 19l, 20l));
		Assert.assertEquals(notInCriteria.getDisplayMsge(), notInCriteria.getExpectedResultList(), notInCriteria.getActualResult());
	}

	/**
	 * Three matches; negateContainsCriteriaTest returns the other 17.
	 */
	@Test
	public void containsCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(BasicFieldOperator.CONTAINS + "[selecting empNo where empLastName contains  Raja (case sensitive)]");
		containsCriteria.setFieldCriteria(new FieldCriteria(empLastNameField, new String("Raja"), BasicFieldOperator.CONTAINS));
		containsCriteria.setExpectedResultList(Arrays.asList(6l, 7l, 13l));
		Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResult());
	}

	/**
	 * Seventeen ids, every employee except 6, 7 and 13.
	 */
	@Test
	public void negateContainsCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(BasicFieldOperator.CONTAINS + "[selecting empNo where empLastName not (contains  Raja (case sensitive))]");
		containsCriteria.setFieldCriteria(new FieldCriteria(empLastNameField, new String("Raja"), BasicFieldOperator.CONTAINS).negate());
		containsCriteria.setExpectedResultList(
				Arrays.asList(1l, 2l, 3l, 4l, 5l, 8l, 9l, 10l, 11l, 12l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResult());
	}

	/**
	 * Fifteen ids 6 to 20; the negated form returns 1 to 5, so the two together cover all 20.
	 */
	@Test
	public void notcontainsCriteriaTest() throws Exception {
		CriteriaTestCase notcontainsCriteria = new CriteriaTestCase();
		notcontainsCriteria.setDisplayMsge(BasicFieldOperator.NOT_CONTAINS + "[selecting empCity where empCity not contains 'city' (case insensitive)]");
		notcontainsCriteria.setFieldCriteria(new FieldCriteria(empCityField, new String("city"), BasicFieldOperator.NOT_CONTAINS));
		notcontainsCriteria.setExpectedResultList(Arrays.asList(6l, 7l, 8l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(notcontainsCriteria.getDisplayMsge(), notcontainsCriteria.getExpectedResultList(),
				notcontainsCriteria.getActualResult());
	}

	@Test
	public void negateNotcontainsCriteriaTest() throws Exception {
		CriteriaTestCase notcontainsCriteria = new CriteriaTestCase();
		notcontainsCriteria
				.setDisplayMsge(BasicFieldOperator.NOT_CONTAINS + "[selecting empCity where empCity not (not contains 'city' (case insensitive))]");
		notcontainsCriteria.setFieldCriteria(new FieldCriteria(empCityField, new String("city"), BasicFieldOperator.NOT_CONTAINS).negate());
		notcontainsCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l));
		Assert.assertEquals(notcontainsCriteria.getDisplayMsge(), notcontainsCriteria.getExpectedResultList(),
				notcontainsCriteria.getActualResult());
	}

	/**
	 * Matches 6, 7 and 8 ignoring case; the case-sensitive version keeps only 6 and 8, so employee
	 * 7's first name starts with a different-case "di".
	 */
	@Test
	public void startsWithCriteriaTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empFirstName starts with 'Di' (case insensitive )]");
		startsWithCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField, new String("Di"), BasicFieldOperator.STARTS_WITH));
		startsWithCriteria.setExpectedResultList(Arrays.asList(6l, 7l, 8l));
		Assert.assertEquals(startsWithCriteria.getDisplayMsge(), startsWithCriteria.getExpectedResultList(),
				startsWithCriteria.getActualResult());
	}

	@Test
	public void startsWithCaseSensitiveCriteriaVarcharFieldTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + "[selecting empNo where empFirstName starts with 'Di' (case sensitive )]");
		startsWithCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField, new String("Di"), BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		startsWithCriteria.setExpectedResultList(Arrays.asList(6l, 8l));
		Assert.assertEquals(startsWithCriteria.getDisplayMsge(), startsWithCriteria.getExpectedResultList(),
				startsWithCriteria.getActualResult());
	}

	/**
	 * Lower-case "about" matches the ten odd ids, so the even ids' text starts with a different
	 * case or different letters.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaTextFieldTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria
				.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + "[selecting empNo where empAboutField starts with 'about' (case sensitive )]");
		startsWithCriteria.setFieldCriteria(new FieldCriteria(empAboutField, new String("about"), BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		startsWithCriteria.setExpectedResultList(Arrays.asList(1l, 3l, 5l, 7l, 9l, 11l, 13l, 15l, 17l, 19l));
		Assert.assertEquals(startsWithCriteria.getDisplayMsge(), startsWithCriteria.getExpectedResultList(),
				startsWithCriteria.getActualResult());
	}
	
	/**
	 * "Acc" with a capital matches 2, 9, 14 and 16, none of which match lower-case "account1" in
	 * the equal test.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaC4IntegFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
				BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + " [selecting empNo where dept Account C integ Fild starts with 'Acc' (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, "Acc" , BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(2l,9l,14l,16l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}
	
	/**
	 * Same five ids as the "Active" equal test, since they share the prefix with exact case.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaOldSSFieldTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria
				.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + "[selecting empNo where empStatus Old SS starts with 'Act' (case sensitive )]");
		startsWithCriteria.setFieldCriteria(new FieldCriteria(empStatusOldSSField, "Act", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		startsWithCriteria.setExpectedResultList(Arrays.asList(1l, 3l, 5l, 7l, 9l));
		Assert.assertEquals(startsWithCriteria.getDisplayMsge(), startsWithCriteria.getExpectedResultList(),
				startsWithCriteria.getActualResult());
	}
	
	/**
	 * Sixteen ids; 10, 18, 19 and 20 are missing, the same four absent from both equal and
	 * not-equal tests on this field.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH
				+ " [selecting empNo where emp Single select Dept Diff Value Dept Name starts with in Depart (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, "Depart", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1l,2l,3l,4l,5l,6l,7l,8l,9l,11l,12l,13l,14l,15l,16l,17l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}

	/**
	 * Uses lower-case "di" and still returns the exact complement of 6, 7 and 8, showing that
	 * plain STARTS_WITH ignores case.
	 */
	@Test
	public void negateStartsWithCriteriaTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empFirstName not(starts with 'Di' (case insensitive ))]");
		startsWithCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField, new String("di"), BasicFieldOperator.STARTS_WITH).negate());
		startsWithCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(startsWithCriteria.getDisplayMsge(), startsWithCriteria.getExpectedResultList(),
				startsWithCriteria.getActualResult());
	}

	/**
	 * Matches 8, 9 and 10; the case-sensitive test returns the same three, so their names end in
	 * lower-case "ar".
	 */
	@Test
	public void endsWithCriteriaTest() throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.ENDS_WITH + "[ selecting empNo where empLastName endswith 'ar' [case insensitive]]");
		endsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameField, new String("ar"), BasicFieldOperator.ENDS_WITH));
		endsWithCriteria.setExpectedResultList(Arrays.asList(8l, 9l, 10l));
		Assert.assertEquals(endsWithCriteria.getDisplayMsge(), endsWithCriteria.getExpectedResultList(), endsWithCriteria.getActualResult());
	}

	@Test
	public void endsWithCaseSensitiveCriteriaVarcharFieldTest() throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + "[ selecting empNo where empLastName ends with 'ar' [case sensitive]]");
		endsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameField, "ar", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		endsWithCriteria.setExpectedResultList(Arrays.asList(8l, 9l, 10l));
		Assert.assertEquals(endsWithCriteria.getDisplayMsge(), endsWithCriteria.getExpectedResultList(), endsWithCriteria.getActualResult());
	}

	/**
	 * Only employee 7's about text ends with exactly "Emp7".
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaTextFieldTest() throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + "[ selecting empNo where empAbout ends with 'ar' [case sensitive]]");
		endsWithCriteria.setFieldCriteria(new FieldCriteria(empAboutField, "Emp7", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		endsWithCriteria.setExpectedResultList(Collections.singletonList(7l));
		Assert.assertEquals(endsWithCriteria.getDisplayMsge(), endsWithCriteria.getExpectedResultList(), endsWithCriteria.getActualResult());
	}
	
	/**
	 * Nine ids end with "nt2"; none of them overlap the "account1" or "Acc" matches.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaC4IntegFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
				BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + " [selecting empNo where dept Account C integ Fild ends with 'nt2' (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, "nt2" , BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(3l,4l,10l,11l,13l,15l,17l,18l,19l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}
	
	/**
	 * Ten ids end with "ed"; the odd ids 1 to 9 that hold "Active" are not among them.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaOlsSSFieldTest() throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(
				BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + "[ selecting empNo where empStatus Old SS ends with 'ed' [case sensitive]]");
		endsWithCriteria.setFieldCriteria(new FieldCriteria(empStatusOldSSField, "ed", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		endsWithCriteria.setExpectedResultList(Arrays.asList(2l,4l,6l,8l,11l,12l,13l,14l,15l,16l));
		Assert.assertEquals(endsWithCriteria.getDisplayMsge(), endsWithCriteria.getExpectedResultList(), endsWithCriteria.getActualResult());
	}
	
	/**
	 * Same five ids as the exact "Department1" equal test.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH
				+ " [selecting empNo where emp Single select Dept Diff Value Dept Name ends with in ment1 (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, "ment1", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1l,3l,5l,7l,9l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}

	/**
	 * Seventeen ids, the exact complement of endsWithCriteriaTest's 8, 9 and 10.
	 */
	@Test
	public void negateEndsWithCriteriaTest() throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.ENDS_WITH + "NEGATION[ selecting empNo where empLastName not(endswith 'ar' [case insensitive]])");
		endsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameField, new String("ar"), BasicFieldOperator.ENDS_WITH).negate());
		endsWithCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(endsWithCriteria.getDisplayMsge(), endsWithCriteria.getExpectedResultList(), endsWithCriteria.getActualResult());
	}

	/**
	 * The pattern is written with * around "ma"; 11 and 12 match, and both the negated LIKE and
	 * NOT_LIKE tests return the other 18.
	 */
	@Test
	public void likeCriteriaTest() throws Exception {
		CriteriaTestCase likeCriteria = new CriteriaTestCase();
		likeCriteria
				.setDisplayMsge(BasicFieldOperator.LIKE + "[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
		likeCriteria.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.LIKE));
		likeCriteria.setExpectedResultList(Arrays.asList(11l, 12l));
		Assert.assertEquals(likeCriteria.getDisplayMsge(), likeCriteria.getExpectedResultList(), likeCriteria.getActualResult());
	}

	/**
	 * Eighteen ids, the same list notLikeCriteriaTest expects, so negating LIKE and using NOT_LIKE
	 * agree here.
	 */
	@Test
	public void negateLikeCriteriaTest() throws Exception {
		CriteriaTestCase likeCriteria = new CriteriaTestCase();
		likeCriteria
				.setDisplayMsge(BasicFieldOperator.LIKE + "NEGATION[selecting empNo where empCountry not like '%ma__' (  Germany, Denmark )]");
		likeCriteria.setFieldCriteria(new FieldCriteria(empCountryField, new String("*ma*"), BasicFieldOperator.LIKE).negate());
		likeCriteria
				.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 9l, 10l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(likeCriteria.getDisplayMsge(), likeCriteria.getExpectedResultList(), likeCriteria.getActualResult());
	}

	@Test
	public void notLikeCriteriaTest() throws Exception {
		CriteriaTestCase notLikeCriteria = new CriteriaTestCase();
		notLikeCriteria.setDisplayMsge(BasicFieldOperator.NOT_LIKE + "[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
		notLikeCriteria.setFieldCriteria(new FieldCriteria(empCountryField, new String("*ma*"), BasicFieldOperator.NOT_LIKE));
		notLikeCriteria
				.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 9l, 10l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(notLikeCriteria.getDisplayMsge(), notLikeCriteria.getExpectedResultList(),
				notLikeCriteria.getActualResult());
	}

	/**
	 * Negating NOT_LIKE gives back 11 and 12, the same as likeCriteriaTest.
	 */
	@Test
	public void negateNotLikeCriteriaTest() throws Exception {
		CriteriaTestCase notLikeCriteria = new CriteriaTestCase();
		notLikeCriteria.setDisplayMsge(BasicFieldOperator.NOT_LIKE + "NEGATION[selecting empNo where empCountry not (like '%ma__' (  Germany, Denmark ))]");
		notLikeCriteria.setFieldCriteria(new FieldCriteria(empCountryField, new String("*ma*"), BasicFieldOperator.NOT_LIKE).negate());
		notLikeCriteria.setExpectedResultList(Arrays.asList(11l, 12l));
		Assert.assertEquals(notLikeCriteria.getDisplayMsge(), notLikeCriteria.getExpectedResultList(), notLikeCriteria.getActualResult());
	}

	/**
	 * The bounds go in as a two-element Object array of yyyy-MM-dd strings, lower bound first;
	 * four ids fall inside the range.
	 */
	@Test
	public void betweenCriteriaTest() throws Exception {
		CriteriaTestCase betweenCriteria = new CriteriaTestCase();
		betweenCriteria
				.setDisplayMsge(BasicFieldOperator.BETWEEN + " [select employee born between 11-10-1991 and 10-09-1995....]");
		betweenCriteria.setFieldCriteria(
				new FieldCriteria(empDOB, new Object[] { "1991-10-11", "1995-09-10" }, BasicFieldOperator.BETWEEN));
		betweenCriteria.setExpectedResultList(Arrays.asList(8L, 16l, 17l, 19L));
		Assert.assertEquals(betweenCriteria.getDisplayMsge(), betweenCriteria.getExpectedResultList(),
				betweenCriteria.getActualResult());
	}

	/**
	 * Fifteen ids; with the four of betweenCriteriaTest that is 19, so employee 5 is in neither
	 * list.
	 */
	@Test
	public void negateBetweenCriteriaTest() throws Exception {
		CriteriaTestCase betweenCriteria = new CriteriaTestCase();
		betweenCriteria.setDisplayMsge(BasicFieldOperator.BETWEEN + " [select employee born not between 11-10-1991 and 10-09-1995....]");
		betweenCriteria.setFieldCriteria(
				new FieldCriteria(empDOB, new Object[] { "1991-10-11", "1995-09-10" }, BasicFieldOperator.BETWEEN).negate());
		betweenCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 6l, 7l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 18l, 20l));
		Assert.assertEquals(betweenCriteria.getDisplayMsge(), betweenCriteria.getExpectedResultList(),
				betweenCriteria.getActualResult());
	}

	/**
	 * Five ids fall outside the wider 1988 to 2002 range; the negated form returns 14, and again
	 * employee 5 appears in neither.
	 */
	@Test
	public void notBetweenCriteriaTest() throws Exception {
		CriteriaTestCase notBetweenCriteria = new CriteriaTestCase();
		notBetweenCriteria.setDisplayMsge(BasicFieldOperator.NOT_BETWEEN + " [ select employee who not born between 1-1-1988 and 15-08-2002....]");
		notBetweenCriteria.setFieldCriteria(
				new FieldCriteria(empDOB, new Object[] { "1988-01-01", "2002-08-15" }, BasicFieldOperator.NOT_BETWEEN));
		notBetweenCriteria.setExpectedResultList(Arrays.asList(3l, 4l, 11l, 12l, 13l));
		Assert.assertEquals(notBetweenCriteria.getDisplayMsge(), notBetweenCriteria.getExpectedResultList(),
				notBetweenCriteria.getActualResult());
	}

	/**
	 * Fourteen ids; together with notBetweenCriteriaTest's five, every id except 5 is covered.
	 */
	@Test
	public void negateNotBetweenCriteriaTest() throws Exception {
		CriteriaTestCase notBetweenCriteria = new CriteriaTestCase();
		notBetweenCriteria.setDisplayMsge(BasicFieldOperator.NOT_BETWEEN + " NEGATION  [ select employee who born between 1-1-1988 and 15-08-2002....]");
		notBetweenCriteria.setFieldCriteria(
				new FieldCriteria(empDOB, new Object[] { "1988-01-01", "2002-08-15" }, BasicFieldOperator.NOT_BETWEEN)
						.negate());
		notBetweenCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 6l, 7l, 8l, 9l, 10l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(notBetweenCriteria.getDisplayMsge(), notBetweenCriteria.getExpectedResultList(),
				notBetweenCriteria.getActualResult());
	}

	/**
	 * or() combines two FieldCriteria into one; the result is the union of the seven dept-4 ids
	 * and the female ids 6, 11, 12, 16 and 20 outside dept 4, twelve ids in all.
	 */
	@Test
	public void orOperatorTest() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("OR SIMPLE TEST" + "select employee working in (dept 4) or (should be female)");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria));
		orCriteria.setExpectedResultList(Arrays.asList(4l, 6l, 10l, 11l, 12l, 13l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(orCriteria.getDisplayMsge(), orCriteria.getExpectedResultList(), orCriteria.getActualResult());
	}

	/**
	 * Only 7, 8, 9 and 14 satisfy the negation; with the twelve ids of orOperatorTest that is 16,
	 * so 1, 2, 3 and 5 are in neither list.
	 */
	@Test
	public void negateSimpleOrTest() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge(" OR NEGATE SIMPLE TEST" + "select employee NEGATION OF [working in (dept 4) or (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria).negate());
		orCriteria.setExpectedResultList(Arrays.asList(7l, 8l, 9l, 14l));
		Assert.assertEquals(orCriteria.getDisplayMsge(), orCriteria.getExpectedResultList(), orCriteria.getActualResult());
	}

	/**
	 * Returns 15, 17 and 19, the dept-4 employees that also match Female.
	 */
	@Test
	public void andOperatorTest() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("AND SIMPLE TEST" + "select employee working in (dept 4) AND (should be female)");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.and(femaleCriteria));
		orCriteria.setExpectedResultList(Arrays.asList(15l, 17l, 19l));
		Assert.assertEquals(orCriteria.getDisplayMsge(), orCriteria.getExpectedResultList(), orCriteria.getActualResult());
	}

	/**
	 * Fifteen ids; with the three of andOperatorTest that is 18, so 4 and 5 are in neither list.
	 */
	@Test
	public void negateSimpleAndOperatorTest() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("AND NEGATE SIMPLE TEST" + "select employee NEGATION OF [working in (dept 4) AND (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.and(femaleCriteria).negate());
		orCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 6l, 7l, 8l, 9l, 10l, 11l, 12l, 13l, 14l, 16l, 18l, 20l));
		Assert.assertEquals(orCriteria.getDisplayMsge(), orCriteria.getExpectedResultList(), orCriteria.getActualResult());
	}

	/**
	 * Negation is applied to the inner criterion before or(), so only the gender part is inverted;
	 * the result has eleven ids.
	 */
	@Test
	public void negateTest1() throws Exception {
		CriteriaTestCase aOrNegBCriteria = new CriteriaTestCase();
		aOrNegBCriteria.setDisplayMsge("A or Negate B" + "select employee working in dept 4 or NEGATE [should be female]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		aOrNegBCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria.negate()));
		aOrNegBCriteria.setExpectedResultList(Arrays.asList(4l, 7l, 8l, 9l, 10l, 13l, 14l, 15l, 17l, 18l, 19l));
		Assert.assertEquals(aOrNegBCriteria.getDisplayMsge(), aOrNegBCriteria.getExpectedResultList(),
				aOrNegBCriteria.getActualResult());
	}

	/**
	 * Negating the whole of negateTest1's criterion returns 6, 11, 12, 16 and 20, which are none
	 * of negateTest1's eleven ids.
	 */
	@Test
	public void negateTest2() throws Exception {
		CriteriaTestCase negAOrNegBCriteria = new CriteriaTestCase();
		negAOrNegBCriteria
				.setDisplayMsge("NEGATE[A or Negate B] select employee NEGATE OF[working in dept 4 or NEGATE [should be female]]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		negAOrNegBCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria.negate()).negate());
		negAOrNegBCriteria.setExpectedResultList(Arrays.asList(6l, 11l, 12l, 16l, 20l));
		Assert.assertEquals(negAOrNegBCriteria.getDisplayMsge(), negAOrNegBCriteria.getExpectedResultList(),
				negAOrNegBCriteria.getActualResult());
	}

	/**
	 * By De Morgan, not A and B equals not(A or not B), so this expects the same five ids as
	 * negateTest2.
	 */
	@Test
	public void negateTest3() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("[NEGATE A ] AND B" + "select employee negate[working in (dept 4)] AND (should be female)");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.negate().and(femaleCriteria));
		orCriteria.setExpectedResultList(Arrays.asList(6l, 11l, 12l, 16l, 20l));
		Assert.assertEquals(orCriteria.getDisplayMsge(), orCriteria.getExpectedResultList(), orCriteria.getActualResult());
	}

	/**
	 * Negating negateTest3's criterion must give negateTest1's list, and the eleven ids here are
	 * exactly those.
	 */
	@Test
	public void negateTest4() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("NEGATE[[NEGATE A ] AND B]"
				+ "select employee NEGATE[negate[working in (dept 4)] AND (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.negate().and(femaleCriteria).negate());
		orCriteria.setExpectedResultList(Arrays.asList(4l, 7l, 8l, 9l, 10l, 13l, 14l, 15l, 17l, 18l, 19l));
		Assert.assertEquals(orCriteria.getDisplayMsge(), orCriteria.getExpectedResultList(), orCriteria.getActualResult());
	}

	/**
	 * Uses LIKE for both gender values; compared with orOperatorTest the result lacks 4, so
	 * employee 4 is in dept 4 but does not match "Male" either.
	 */
	@Test
	public void andOrTest() throws Exception {
		CriteriaTestCase andOrCriteria = new CriteriaTestCase();
		andOrCriteria.setDisplayMsge(" [(should be male 'and' working in dept) 4 'or' ( should be female)]");
		FieldCriteria maleCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);
		FieldCriteria deptCriteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria andCriteria = maleCriteria.and(deptCriteria);
		FieldCriteria femaleCreiteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.LIKE);
		FieldCriteria andOr = femaleCreiteria.or(andCriteria);
		andOrCriteria.setFieldCriteria(andOr);
		andOrCriteria.setExpectedResultList(Arrays.asList(6l, 10l, 11l, 12l, 13l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(andOrCriteria.getDisplayMsge(), andOrCriteria.getExpectedResultList(),
				andOrCriteria.getActualResult());
	}

	/**
	 * The negated result, 7, 8, 9 and 14, equals negateSimpleOrTest's list.
	 */
	@Test
	public void negateOfAndOrTest() throws Exception {
		CriteriaTestCase andOrCriteria = new CriteriaTestCase();
		andOrCriteria.setDisplayMsge(" [(should be male 'and' working in dept) 4 'or' ( should be female)]");
		FieldCriteria maleCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);
		FieldCriteria deptCriteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria andCriteria = maleCriteria.and(deptCriteria);
		FieldCriteria femaleCreiteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.LIKE);
		FieldCriteria andOr = femaleCreiteria.or(andCriteria);
		andOrCriteria.setFieldCriteria(andOr.negate());
		andOrCriteria.setExpectedResultList(Arrays.asList(7l, 8l, 9l, 14l));
		Assert.assertEquals(andOrCriteria.getDisplayMsge(), andOrCriteria.getExpectedResultList(),
				andOrCriteria.getActualResult());
	}

	/**
	 * and() is called on the salary criterion with the or() group as argument, so the group stays
	 * nested: five ids earn more than 50000 and are in dept 4 or 5.
	 */
	@Test
	public void orAndTest() throws Exception {
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("[(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5l, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000l, BasicFieldOperator.GREATER_THAN);
		FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
		FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
		orAndCriteria.setFieldCriteria(orAnd);
		orAndCriteria.setExpectedResultList(Arrays.asList(12l, 15l, 18l, 19l, 20l));
		Assert.assertEquals(orAndCriteria.getDisplayMsge(), orAndCriteria.getExpectedResultList(),
				orAndCriteria.getActualResult());
	}

	/**
	 * Fifteen ids, the exact complement of orAndTest's five.
	 */
	@Test
	public void negateOrAndTest() throws Exception {
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("negate of [(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5l, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000l, BasicFieldOperator.GREATER_THAN);
		FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
		FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
		orAndCriteria.setFieldCriteria(orAnd.negate());
		orAndCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 9l, 10l, 11l, 13l, 14l, 16l, 17l));
		Assert.assertEquals(orAndCriteria.getDisplayMsge(), orAndCriteria.getExpectedResultList(),
				orAndCriteria.getActualResult());
	}

	/**
	 * Traced: y is three negations of salary > 50000, so not(salary > 50000); x is not dept4 and
	 * not dept5; z = not(x or y) = (dept4 or dept5) and salary > 50000, hence the same five ids as
	 * orAndTest.
	 */
	@Test
	public void complexNegationTest1() throws Exception {
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("[(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5l, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000l, BasicFieldOperator.GREATER_THAN);
		FieldCriteria y = empSalaryCriteria.negate().negate().negate();
		FieldCriteria c1neg = dept4Criteria.negate();
		FieldCriteria c2neg = dept5Criteria.negate();
		FieldCriteria x = c1neg.and(c2neg);
		FieldCriteria z = x.or(y).negate();
		orAndCriteria.setFieldCriteria(z);
		orAndCriteria.setExpectedResultList(Arrays.asList(12l, 15l, 18l, 19l, 20l));
		Assert.assertEquals(orAndCriteria.getDisplayMsge(), orAndCriteria.getExpectedResultList(),
				orAndCriteria.getActualResult());
	}

	/**
	 * A null value with EQUAL selects records whose record link id is empty; negating it returns
	 * all 20 ids.
	 */
	@Test
	public void isNullRecordLinkIdNegateTest() throws Exception {
		CriteriaTestCase isNullRecordLinkIdNegateCriteria = new CriteriaTestCase();
		isNullRecordLinkIdNegateCriteria.setDisplayMsge(
				"for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria isNullRecordLinkId = new FieldCriteria(empRecordLinkIdField, null, BasicFieldOperator.EQUAL);
		isNullRecordLinkIdNegateCriteria.setFieldCriteria(isNullRecordLinkId.negate());
		isNullRecordLinkIdNegateCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 9l, 10l, 11l,
				12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(isNullRecordLinkIdNegateCriteria.getDisplayMsge(),
				isNullRecordLinkIdNegateCriteria.getExpectedResultList(),
				isNullRecordLinkIdNegateCriteria.getActualResult());
	}

	/**
	 * NOT_EQUAL with null selects records that have a record link id; its negation returns
	 * nothing, matching the full list of the previous test.
	 */
	@Test
	public void isNotNullRecordLinkIdNegateTest() throws Exception {
		CriteriaTestCase isNotNullRecordLinkIdNegateCriteria = new CriteriaTestCase();
		isNotNullRecordLinkIdNegateCriteria.setDisplayMsge(
				"for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria isNotNullRecordLinkId = new FieldCriteria(empRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL);
		isNotNullRecordLinkIdNegateCriteria.setFieldCriteria(isNotNullRecordLinkId.negate());
		// Arrays.asList() with no arguments gives an empty list, and List.equals treats any two
		// empty lists as equal.
		isNotNullRecordLinkIdNegateCriteria.setExpectedResultList(Arrays.asList());
		Assert.assertEquals(isNotNullRecordLinkIdNegateCriteria.getDisplayMsge(),
				isNotNullRecordLinkIdNegateCriteria.getExpectedResultList(),
				isNotNullRecordLinkIdNegateCriteria.getActualResult());
	}
	
	/**
	 * Compares the linked department's record link id; the negation of LESS_THAN 1 returns every
	 * id except 5.
	 */
	@Test
	public void isLessThanOneOnRecordLinkIdNegateTest() throws Exception {
		CriteriaTestCase relFormRecordLinkIdisLessThanOneNegate= new CriteriaTestCase();
		relFormRecordLinkIdisLessThanOneNegate.setDisplayMsge(
				"for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria lessThanOneRecordLinkId = new FieldCriteria(empSSDeptRecordLinkField, 1l, BasicFieldOperator.LESS_THAN);
		relFormRecordLinkIdisLessThanOneNegate.setFieldCriteria(lessThanOneRecordLinkId.negate());
		relFormRecordLinkIdisLessThanOneNegate.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 6l, 7l, 8l, 9l, 10l, 11l,
				12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(relFormRecordLinkIdisLessThanOneNegate.getDisplayMsge(),
				relFormRecordLinkIdisLessThanOneNegate.getExpectedResultList(),
				relFormRecordLinkIdisLessThanOneNegate.getActualResult());
	}
	

	/**
	 * Uses GREATER_EQUAL 1 on the linked department's record link id; its negation returns no ids.
	 */
	@Test
	public void isGreaterThanOneOnRecordLinkIdNegateTest() throws Exception {
		CriteriaTestCase relFormRecordLinkIdisGreaterThanOneNegate= new CriteriaTestCase();
		relFormRecordLinkIdisGreaterThanOneNegate.setDisplayMsge(
				"for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria greaterThanOneRecordLinkId = new FieldCriteria(empSSDeptRecordLinkField, 1l, BasicFieldOperator.GREATER_EQUAL);
		relFormRecordLinkIdisGreaterThanOneNegate.setFieldCriteria(greaterThanOneRecordLinkId.negate());
		relFormRecordLinkIdisGreaterThanOneNegate.setExpectedResultList(Arrays.asList());
		Assert.assertEquals(relFormRecordLinkIdisGreaterThanOneNegate.getDisplayMsge(),
				relFormRecordLinkIdisGreaterThanOneNegate.getExpectedResultList(),
				relFormRecordLinkIdisGreaterThanOneNegate.getActualResult());
	}
	

	/**
	 * Filters employees by a raw column criterion instead of a FieldCriteria: it builds the salary
	 * Column from the employee table and that field's column name, compares it with 50000 using
	 * comparator code 5, selects only empNo, runs the query in the CPA_UNITTEST context and
	 * returns the empNo values in result order.
	 */
	public List<Object> readbasicMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> empNoListCPA = new ArrayList<>();
		// The select set holds only empNo, which is the one value read from each record below.
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] { empNoField.getFormCompId() });
		ZCFormField empSalaryZCFormField = empForm.getFormField(empSalaryField.getFormCompId());
		// The column is named by the form's table name and the ZCFormField's column name, so the
		// criterion works on the stored column rather than through FormField.
		Column empSalaryColumn = new Column(empForm.getTableName(), empSalaryZCFormField.getColumnName());
		// The 5 is passed straight to CDACriteria.get as the comparator argument; the expected ids
		// in basicMickeyCriteriaTest are tied to it.
		Criteria salaryCriteria = CDACriteria.get(empSalaryColumn, 50000, 5);
		RecordQuery recordQuery = RecordQuery.getInstance(empForm.getFormId());
		// The caller compares lists in order, so the row order the query yields is part of what
		// the test checks.
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(salaryCriteria);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		// Records come as Optionals; empty ones are skipped, so the returned list holds values
		// only for present records.
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				// getValue by the empNo component id returns an Object; the test passes only if it
				// equals the Long in the expected list.
				empNoListCPA.add(empRecord.getValue(empNoField.getFormCompId()));
			}
		}
		return empNoListCPA;
	}

	/**
	 * Same query as readbasicMickeyCriteriaTest, except the salary column is compared with the
	 * bonus column of the same row rather than a constant, again with comparator code 5.
	 */
	public List<Object> readBasicMickeyCriteriaColumnValueTest() throws Exception {
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] { empNoField.getFormCompId() });
		ZCFormField empSalaryZCFormField = empForm.getFormField(empSalaryField.getFormCompId());
		ZCFormField empBonusZCFormField = empForm.getFormField(empBonusField.getFormCompId());
		Column empSalaryColumn = new Column(empForm.getTableName(), empSalaryZCFormField.getColumnName());
		Column empBonusColumn = new Column(empForm.getTableName(), empBonusZCFormField.getColumnName());
		// Passing a second Column as the value makes the criterion compare two columns per row.
		Criteria salaryCriteria = CDACriteria.get(empSalaryColumn, empBonusColumn, 5);
		RecordQuery recordQuery = RecordQuery.getInstance(empForm.getFormId());
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(salaryCriteria);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoField.getFormCompId()));
			}
		}
		return empNoListCPA;
	}

	/**
	 * basicMickeyCriteriaTest expects ten ids, the column-value version expects only 1 to 4; the
	 * ArrayList wrapper does not affect equality, since List.equals compares contents across List
	 * types.
	 */
	@Test
	public void basicMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> empNoList = new ArrayList<>(
				Arrays.asList(6L, 7L, 8L, 9L, 12l, 15l, 16l, 18L, 19L, 20L));
		List<Object> empNoListCPA = readbasicMickeyCriteriaTest();
		Assert.assertEquals(displayMsg, empNoList, empNoListCPA);
	}
	
	@Test
	public void basicMickeyCriteriaColumnValueTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> empNoList = new ArrayList<>(
				Arrays.asList(1L, 2L, 3L, 4L));
		List<Object> empNoListCPA = readBasicMickeyCriteriaColumnValueTest();
		Assert.assertEquals(displayMsg, empNoList, empNoListCPA);
	}

	/**
	 * Filters employees by names of two linked departments, the current one through
	 * empDeptSSLookup and the previous one through empPrevDeptLookup, ANDs the two raw criteria
	 * and returns the matching empNo values; only employee 6 is expected.
	 */
	public List<Object> readRelatedMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] { empNoField.getFormCompId() });
		ZCFormField deptNameZCFormField = deptForm.getFormField(deptNameField.getFormCompId());
		Column empDeptColumn = null;
		Column empPrevDeptColumn = null;
		// When the lookup field is aliased, its department columns carry the alias; otherwise they
		// use the department table name directly.
		if (empForm.getFormField(employeeForm.empDeptSSLookup.getId()).isAliasedField()) {
			// The alias is the lookup id, an underscore and the department table name, so a lookup
			// id of 42 on a table T gives 42_T.
			empDeptColumn = new Column(
					employeeForm.empDeptSSLookup.getId() + "_" + deptForm.getTableName(),
					deptNameZCFormField.getColumnName());
		} else {
			empDeptColumn = new Column(deptForm.getTableName(), deptNameZCFormField.getColumnName());
		}
		// Same choice for the previous-department lookup; in the aliased case this gives a
		// different table name from the current-department column, while in the plain case the two
		// columns are identical.
		if (empForm.getFormField(employeeForm.empPrevDeptLookup.getId()).isAliasedField()) {
			empPrevDeptColumn = new Column(
					employeeForm.empPrevDeptLookup.getId() + "_" + deptForm.getTableName(),
					deptNameZCFormField.getColumnName());
		} else {
			empPrevDeptColumn = new Column(deptForm.getTableName(), deptNameZCFormField.getColumnName());
		}
		// Both criteria use comparator code 2 with a fixed department name; and() joins them into
		// one Criteria before it is set on the query.
		Criteria deptCriteria = CDACriteria.get(empDeptColumn, "Department1", 2);
		Criteria prevDeptCriteria = CDACriteria.get(empPrevDeptColumn, "Department4", 2);
		RecordQuery recordQuery = RecordQuery.getInstance(empForm.getFormId());
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(deptCriteria.and(prevDeptCriteria));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				// Reads by employeeForm.empNo.getId() rather than empNoField.getFormCompId(),
				// unlike the basic readers.
				empNoListCPA.add(empRecord.getValue(employeeForm.empNo.getId()));
			}
		}
		return empNoListCPA;
	}

	/**
	 * Builds the same two department name columns as readRelatedMickeyCriteriaTest but compares
	 * them with each other, comparator code 0, per employee record; 4, 12, 17 and 19 are expected.
	 */
	public List<Object> readRelatedMickeyCriteriaColumnValueTest() throws Exception {
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] { empNoField.getFormCompId() });
		ZCFormField deptNameZCFormField = deptForm.getFormField(deptNameField.getFormCompId());
		Column empDeptColumn = null;
		Column empPrevDeptColumn = null;
		if (empForm.getFormField(employeeForm.empDeptSSLookup.getId()).isAliasedField()) {
			empDeptColumn = new Column(
					employeeForm.empDeptSSLookup.getId() + "_" + deptForm.getTableName(),
					deptNameZCFormField.getColumnName());
		} else {
			empDeptColumn = new Column(deptForm.getTableName(), deptNameZCFormField.getColumnName());
		}

		if (empForm.getFormField(employeeForm.empPrevDeptLookup.getId()).isAliasedField()) {
			empPrevDeptColumn = new Column(
					employeeForm.empPrevDeptLookup.getId() + "_" + deptForm.getTableName(),
					deptNameZCFormField.getColumnName());
		} else {
			empPrevDeptColumn = new Column(deptForm.getTableName(), deptNameZCFormField.getColumnName());
		}
		// The value argument is the previous-department column, so each employee's current
		// department name is compared with its own previous one.
		Criteria deptCriteria = CDACriteria.get(empDeptColumn, empPrevDeptColumn, 0);

		RecordQuery recordQuery = RecordQuery.getInstance(empForm.getFormId());
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(deptCriteria);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(employeeForm.empNo.getId()));
			}
		}
		return empNoListCPA;
	}

	/**
	 * Only employee 6 has both the current department and the previous department names asked for.
	 */
	@Test
	public void relatedMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> empNoList = new ArrayList<>(Collections.singletonList(6l));
		List<Object> empNoListCPA = readRelatedMickeyCriteriaTest();
		Assert.assertEquals(displayMsg, empNoList, empNoListCPA);
	}
	
	@Test
	public void relatedMickeyCriteriaColumnValueTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> empNoList = new ArrayList<>(Arrays.asList(4l,12l,17l,19l));
		List<Object> empNoListCPA = readRelatedMickeyCriteriaColumnValueTest();
		Assert.assertEquals(displayMsg, empNoList, empNoListCPA);
	}

	/**
	 * Combines a raw CDACriteria on the linked department name with a FieldCriteria on gender,
	 * passing each to setCriteria on the same RecordQuery, and returns the empNo values; 7 and 8
	 * are expected.
	 */
	public List<Object> readRelatedCPAMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> empNoListCPA = new ArrayList<>();
		FormFieldSet empFormFields = FormFieldSet
				.getInstance(new Long[] { employeeForm.empNo.getId() });
		// This local ZCFormField hides the static FormField of the same name within the method.
		ZCFormField deptNameField = CPAImplUtil.MMB.getFormField(departmentForm.deptName.getId());
		Column empDeptColumn = null;
		// Same alias rule as the other related readers, but the lookup field is fetched by id on
		// its own rather than through empForm.
		if (CPAImplUtil.MMB.getFormField(employeeForm.empDeptSSLookup.getId()).isAliasedField()) {
			empDeptColumn = new Column(
					employeeForm.empDeptSSLookup.getId() + "_" + deptForm.getTableName(),
					deptNameField.getColumnName());
		} else {
			empDeptColumn = new Column(deptForm.getTableName(), deptNameField.getColumnName());
		}
		Criteria deptCriteria = CDACriteria.get(empDeptColumn, "Department1", 2);
		FieldCriteria genderCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);
		RecordQuery recordQuery = RecordQuery.getInstance(empForm.getFormId());
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(deptCriteria);
		// The expected 7 and 8 come from calling setCriteria with deptCriteria first and
		// genderCriteria second, in this order.
		recordQuery.setCriteria(genderCriteria);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				empNoListCPA.add(empRecord.getValue(empNoField.getFormCompId()));
			}
		}
		return empNoListCPA;
	}

	@Test
	public void relatedCPAMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> empNoList = new ArrayList<>(Arrays.asList(7l, 8l));
		List<Object> empNoListCPA = readRelatedCPAMickeyCriteriaTest();
		Assert.assertEquals(displayMsg, empNoList, empNoListCPA);
	}

	/**
	 * Passes only if the cpa IllegalArgumentException, not java.lang's, is thrown somewhere in the
	 * body; the expected list and assertion are reached only if nothing throws.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void equalCaseSensitiveNumericFieldExceptionTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_EQUAL
				+ " [selecting empNo where empSalary equals 70000L (case sensitive)... [must throw exception]]");
		// A Long value with a case-sensitive operator on a numeric salary field is the input that
		// must be rejected.
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Collections.singletonList(9l));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}
	
	/**
	 * Same rule for a numeric value read through the diff value dept number field:
	 * CASE_SENSITIVE_EQUAL on a number must raise the cpa IllegalArgumentException.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void equalCaseSensitiveCriteriaSSDiffValueNumberFieldFieldETest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
				BasicFieldOperator.CASE_SENSITIVE_EQUAL + " [selecting empNo where emp Single select Dept Diff Value Dept Number equals 1 (case sensitive).. [must throw exception]]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNoField, 1L, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		// Wrapping the expected list in an ArrayList makes no difference to the outcome, which
		// depends only on the exception.
		equalCaseSensitiveCriteria.setExpectedResultList(new ArrayList<>(Collections.singletonList(9l)));
		Assert.assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResult());
	}
}
