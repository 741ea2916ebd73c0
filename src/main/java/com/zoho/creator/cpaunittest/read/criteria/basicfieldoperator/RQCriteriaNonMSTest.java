/*
 * Checks record-query criteria on the employee form against expected lists of employee numbers,
 * which in these lists run from 1 to 20. initialize resolves every field handle and both form
 * objects once into static fields, so it must run before any test reads them. Most tests build a
 * FieldCriteria from a field, a value and a BasicFieldOperator, optionally combine it with and, or
 * and negate, and then pass it to a CriteriaTestCase together with a message and an expected list.
 * getActualResultFromEmp supplies the list that assertEquals compares with the expected one. A
 * second group builds database-level Criteria on raw table columns through ZCCriteria, runs a
 * RecordQuery in the CPA_UNITTEST data context and collects the empNo values itself. The last two
 * tests pass only when DataValidationException is thrown.
 */
package com.zoho.creator.cpaunittest.read.criteria.basicfieldoperator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.DataValidationException;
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

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every test builds its own CriteriaTestCase and criteria objects and reads only the static
 * handles filled by initialize. Expected lists are written in ascending employee number, and
 * assertEquals on two Lists uses List.equals, so both the members and their order must match.
 */
public class RQCriteriaNonMSTest {
	/**
	 * Assertion message used only by the four hand-built column tests. It is an instance field,
	 * and JUnit 4 creates a fresh instance for each test method, so each test gets its own copy of
	 * the same text.
	 */
	String displayMsg = "comparing Emp NO results  : ";
	/**
	 * Form descriptors from ReadApp. Their members supply the component ids that initialize turns
	 * into FormField handles and form lookups.
	 */
	static ReadApp.EmployeeForm employeeForm;
	static ReadApp.DepartmentForm departmentForm;
	/**
	 * Department fields reached from an employee through the single-select department lookup. Each
	 * is built from a one-element RelationshipPath plus a department field id, so criteria on them
	 * filter employees by the value held in their linked department record.
	 */
	static FormField empSSDeptNoField;
	static FormField empSSDeptNameField;
	static FormField empSSDeptRecordLinkField;
	/**
	 * Unlike the empSSDept fields above, these two are built from employee-form ids alone, with no
	 * RelationshipPath, even though their names refer to the department.
	 */
	static FormField empSSDeptDiffValueDeptNoField;
	static FormField empSSDeptDiffValueDeptNameField;
	static FormField empSSDeptAccountC4IntegField;
	/**
	 * Employee-form fields built from one component id each. The city, country, first-name and
	 * last-name handles use sub-part ids of the address and name fields instead of a whole field
	 * id.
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
	 * Department-form field with no path. The two readRelatedMickey methods use it to look up the
	 * department name column. readRelatedCPAMickeyCriteriaTest declares a local variable with the
	 * same name instead.
	 */
	static FormField deptNameField;
	static FormField empStatusOldSSField;
	
	/**
	 * Form metadata objects cast to ZCForm. The hand-built queries read table names, form ids and
	 * per-field column names from them.
	 */
	static ZCForm deptForm;
	static ZCForm empForm;
	
	/**
	 * Runs once before any test in the class. The two form descriptors are fetched first because
	 * every later line reads their members. If anything here throws, JUnit reports every test in
	 * the class as failed.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		employeeForm = ReadApp.EmployeeForm.getInstance();
		departmentForm = ReadApp.DepartmentForm.getInstance();
		// Plain employee fields: the overload with only a component id is used, unlike the
		// relationship-path overload a few lines below.
		empNoField =FormField.getInstance(employeeForm.empNo.getId());
		empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
		empBonusField = FormField.getInstance(employeeForm.empBonus.getId());
		// City and country come from the address field's sub-part ids, and last and first name
		// from the name field's sub-part ids, so criteria on these handles target that single
		// component.
		empCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
		empLastNameField = FormField.getInstance(employeeForm.empName.getLastNameId());
		empAboutField = FormField.getInstance(employeeForm.empAbout.getId());
		empFirstNameField = FormField.getInstance(employeeForm.empName.getFirstNameId());
		empCountryField = FormField.getInstance(employeeForm.empAddress.getAddressCountry());
		empDOB = FormField.getInstance(employeeForm.empDOB.getId());
		empGenderField = FormField.getInstance(employeeForm.empGender.getId());
		empRecordLinkIdField=FormField.getInstance(employeeForm.empRecordLinkId.getId());
		// The Long array holds one lookup id, which makes a one-hop path from employee to
		// department. The second argument chooses which department field is read at the end of
		// that path. The same one-hop path is rebuilt for department number, name, record link id
		// and the account field.
		empSSDeptNoField=FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}),departmentForm.deptNo.getId());
		empSSDeptNameField=FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}),departmentForm.deptName.getId());
		empSSDeptRecordLinkField=FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}),departmentForm.deptRecordLinkId.getId());
		// These two take only the employee-side id, unlike the path-based fields around them. The
		// exception test near the end uses the number variant with a case-sensitive operator.
		empSSDeptDiffValueDeptNoField = FormField.getInstance(employeeForm.empDeptSSLookupDiffValueDeptNo.getId());
		empSSDeptDiffValueDeptNameField = FormField.getInstance(employeeForm.empDeptSSLookupDiffValueDeptName.getId());
		empStatusOldSSField=FormField.getInstance(employeeForm.empStatusOldSS.getId());
		empSSDeptAccountC4IntegField=FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}),departmentForm.deptAccountC4Integ.getId());
		
		// Department field without a path. The raw-column methods need its column name rather than
		// criteria on it.
		deptNameField = FormField.getInstance(departmentForm.deptName.getId());
		// Both forms are fetched through CPAImplUtil.MMB by form id and cast to ZCForm. A
		// ClassCastException here would fail initialize and, with it, every test in the class.
		deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
		empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
	}
	
	
	/**
	 * Equality on a department field reached through the lookup: the seven expected employees are
	 * those whose linked department number is 4. The value is a Long literal, 4L. The same seven
	 * employees reappear as the department-4 branch in the and/or tests further down.
	 */
	@Test
	public void equalCriteriaTest() throws Exception {
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge(BasicFieldOperator.EQUAL + " [select empNo from employee where deptNo = "+4+":]");
		equalCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField,4L,BasicFieldOperator.EQUAL));
		equalCriteria.setExpectedResultList(Arrays.asList(4L,10L,13L,15L,17L,18L,19L));
		assertEquals(equalCriteria.getDisplayMsge(),equalCriteria.getExpectedResultList(), equalCriteria.getActualResultFromEmp());
	}
	 
	/**
	 * Case-sensitive equality on the last-name sub-field: only employee 9 stores exactly 'Kumar'.
	 * Employee 9 is also in the ends-with 'ar' results below, which agrees with this value.
	 */
	@Test
	public void equalCaseSensitiveCriteriaVarcharFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_EQUAL+" [selecting empNo where empLastName equals "+"Kumar"+" (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empLastNameField, "Kumar",BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Collections.singletonList(9L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Same operator on the about field, checked separately from the last-name field. Only employee
	 * 2 has exactly 'About Emp2', and the not-equal test on the same value expects every other
	 * employee.
	 */
	@Test
	public void equalCaseSensitiveCriteriaTextFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_EQUAL+" [selecting empNo where empAbout equals "+"'About Emp2'"+" (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empAboutField, "About Emp2",BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Collections.singletonList(2L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * Case-sensitive equality on the older status field expects the odd employees 1 to 9. The
	 * starts-with 'Act' and ends-with 'ment1' tests later expect the same five.
	 */
	@Test
	public void equalCaseSensitiveCriteriaOldSSFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_EQUAL+" [selecting empNo where emp Status Old SS equals "+"'Active'"+" (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empStatusOldSSField, "Active",BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,9L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * The account field is reached through the lookup path, so the match is on each employee's
	 * linked department. Employees 1, 6, 7 and 8 are the same four that the negated not-equal-to-1
	 * test places in department 1.
	 */
	@Test
	public void equalCaseSensitiveCriteriaC4IntegFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_EQUAL+" [selecting empNo where dept Account C integ Fild equals "+"account1"+" (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, "account1",BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L,8L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * Case-sensitive equality on the diff-value department-name field, which is built from an
	 * employee id alone. The compared value is 'Department1', and the expected employees are 1, 3,
	 * 5, 7 and 9.
	 */
	@Test
	public void equalCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_EQUAL+" [selecting empNo where emp Single select Dept Diff Value Dept Name equals "+"Deptartment1"+" (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, "Department1",BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,9L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	
	
	
	
	/**
	 * Negated EQUAL on the lookup field. These twelve plus the seven in equalCriteriaTest cover 1
	 * to 20 except employee 5, so employee 5 is expected in neither the plain nor the negated
	 * result. The test fails if negate starts returning employee 5.
	 */
	@Test
	public void negateEqualCriteriaTest() throws Exception {
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge("NEGATE[" + BasicFieldOperator.EQUAL  + "] [select empNo from employee where not(deptNo = "+4+"):]");
		equalCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField,4L,BasicFieldOperator.EQUAL).negate());
		equalCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,6L,7L,8L,9L,11L,12L,14L,16L,20L));
		assertEquals(equalCriteria.getDisplayMsge(),equalCriteria.getExpectedResultList(), equalCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Two negations must cancel: the expected list is identical to equalCriteriaTest, and so is
	 * the display message.
	 */
	@Test
	public void negateEqualCriteriaOneMoreTest() throws Exception {
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge(BasicFieldOperator.EQUAL + " [select empNo from employee where deptNo = "+4+":]");
		equalCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField,4L,BasicFieldOperator.EQUAL).negate().negate());
		equalCriteria.setExpectedResultList(Arrays.asList(4L,10L,13L,15L,17L,18L,19L));
		assertEquals(equalCriteria.getDisplayMsge(),equalCriteria.getExpectedResultList(), equalCriteria.getActualResultFromEmp());
	}
	
	/**
	 * NOT_EQUAL 1 expects 15 employees, and its negation below expects 1, 6, 7 and 8. Together the
	 * two lists cover 1 to 20 except employee 5, the same gap as in the EQUAL pair.
	 */
	@Test
	public void notEqualCriteriaTest() throws Exception  {
		CriteriaTestCase notEqualCriteria = new CriteriaTestCase();
		notEqualCriteria.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " [select empNo from employee where deptNo != "+1+"]");
		notEqualCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField,1L,BasicFieldOperator.NOT_EQUAL));
		notEqualCriteria.setExpectedResultList(Arrays.asList(2L,3L,4L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		assertEquals(notEqualCriteria.getDisplayMsge(),notEqualCriteria.getExpectedResultList(), notEqualCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Expects every employee except 9, the one whose last name equals 'Kumar' exactly. new String
	 * gives the criteria a separate String object with the same text.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaVarcharFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL+" [selecting empNo where empLastName not equals "+"Kumar"+" (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empLastNameField,new String("Kumar"),BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * Not-equal on the diff-value name field expects 11 employees. Adding the five from the equal
	 * test gives 16, so employees 10, 18, 19 and 20 are expected in neither result.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL+" [selecting empNo where emp Single select Dept Diff Value Dept Name not equal to "+"Deptartment1"+" (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, "Department1",BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(2L,4L,6L,8L,11L,12L,13L,14L,15L,16L,17L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * Expects every employee except 2, the exact complement of the case-sensitive equal test on
	 * the same text.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaTextTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL+" [selecting empNo where empAbout not equals "+"'About Emp2'"+" (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empAboutField,new String("About Emp2"),BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1L,3L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * Not-equal on the lookup account field expects 15 employees. Adding the four 'account1'
	 * matches gives 19, which leaves out employee 5, as the department-number tests do.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaC4IntegFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL+" [selecting empNo where dept Account C integ Fild not equals "+"'account1'"+" (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField,"account1", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(2L,3L,4L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * Expects 13 employees. With the five 'Active' matches that makes 18, so employees 10 and 20
	 * are expected in neither the equal nor the not-equal result on this field.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaOldSSFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL+" [selecting empNo where emp Status old SS not equals "+"'Active'"+" (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empStatusOldSSField, "Active",BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(2L,4L,6L,8L,11L,12L,13L,14L,15L,16L,17L,18L,19L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Negated NOT_EQUAL 1 expects the four department-1 employees, the same list the
	 * case-sensitive 'account1' test expects. Employee 5 is left out here too.
	 */
	@Test
	public void negateNotEqualCriteriaTest() throws Exception {
		CriteriaTestCase notEqualCriteria = new CriteriaTestCase();
		notEqualCriteria.setDisplayMsge("NEGATE[" + BasicFieldOperator.NOT_EQUAL  + "] [select empNo from employee where not(deptNo != "+1+")]");
		notEqualCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField,1L,BasicFieldOperator.NOT_EQUAL).negate());
		notEqualCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L,8L));
		assertEquals(notEqualCriteria.getDisplayMsge(),notEqualCriteria.getExpectedResultList(), notEqualCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Salary is compared with a Long literal. More than 70000 gives employees 9, 15, 18 and 19.
	 */
	@Test
	public void greaterThanCriteriaTest() throws Exception  {
		CriteriaTestCase greaterThanCriteria = new CriteriaTestCase();
		greaterThanCriteria.setDisplayMsge(BasicFieldOperator.GREATER_THAN+"["+"select empNo having salary greater than "+70+"K]");
		greaterThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,70000L,BasicFieldOperator.GREATER_THAN));
		greaterThanCriteria.setExpectedResultList(Arrays.asList(9L,15L,18L,19L));
		assertEquals(greaterThanCriteria.getDisplayMsge(),greaterThanCriteria.getExpectedResultList(), greaterThanCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Negated greater-than expects the other 16 employees. With the four above, every employee
	 * from 1 to 20 is covered, so unlike the department tests no employee is missing on salary.
	 */
	@Test
	public void negateGreaterThanCriteriaTest() throws Exception {
		CriteriaTestCase greaterThanCriteria = new CriteriaTestCase();
		greaterThanCriteria.setDisplayMsge("NEGATE[" + BasicFieldOperator.GREATER_THAN  + "]["+ "select empNo having salary not(greater than "+70+"K)]");
		greaterThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,70000L,BasicFieldOperator.GREATER_THAN).negate());
		greaterThanCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,10L,11L,12L,13L,14L,16L,17L,20L));
		assertEquals(greaterThanCriteria.getDisplayMsge(),greaterThanCriteria.getExpectedResultList(), greaterThanCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Greater-or-equal adds employees 8 and 12 to the greater-than list, so they are the two
	 * employees whose salary is exactly 70000.
	 */
	@Test
	public void greaterEqualCriteriaTest() throws Exception  {
		CriteriaTestCase greaterEqualCriteria = new CriteriaTestCase();
		greaterEqualCriteria.setDisplayMsge(BasicFieldOperator.GREATER_EQUAL+"["+"select empNo having salary greater than equal >="+70+"k]");
		greaterEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,70000L,BasicFieldOperator.GREATER_EQUAL));
		greaterEqualCriteria.setExpectedResultList(Arrays.asList(8L,9L,12L,15L,18L,19L));
		assertEquals(greaterEqualCriteria.getDisplayMsge(),greaterEqualCriteria.getExpectedResultList(), greaterEqualCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Expects 14 employees: the 16 from the negated greater-than test without 8 and 12, whose
	 * salary sits on the 70000 boundary.
	 */
	@Test
	public void negateGreaterEqualCriteriaTest() throws Exception {
		CriteriaTestCase greaterEqualCriteria = new CriteriaTestCase();
		greaterEqualCriteria.setDisplayMsge("NEGATE[" + BasicFieldOperator.GREATER_EQUAL  + "] ["+ "select empNo having not (salary greater than equal >="+70+"k)]");
		greaterEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,70000L,BasicFieldOperator.GREATER_EQUAL).negate());
		greaterEqualCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,10L,11L,13L,14L,16L,17L,20L));
		assertEquals(greaterEqualCriteria.getDisplayMsge(),greaterEqualCriteria.getExpectedResultList(), greaterEqualCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Less than 15000 expects seven employees. The less-or-equal test below adds only employee 17,
	 * so employee 17's salary is exactly 15000.
	 */
	@Test
	public void lessThanCriteriaTest() throws Exception  {
		CriteriaTestCase lessThanCriteria = new CriteriaTestCase();
		lessThanCriteria.setDisplayMsge(BasicFieldOperator.LESS_THAN+"["+"select empNo having salary less than "+15+"k]");
		lessThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,15000L,BasicFieldOperator.LESS_THAN));
		lessThanCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,10L,14L));
		assertEquals(lessThanCriteria.getDisplayMsge(),lessThanCriteria.getExpectedResultList(), lessThanCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Complement of the less-than list: 7 plus 13 gives all 20 employees. Employee 17 is included
	 * because 15000 is not less than 15000.
	 */
	@Test
	public void negateLessThanCriteriaTest() throws Exception {
		CriteriaTestCase lessThanCriteria = new CriteriaTestCase();
		lessThanCriteria.setDisplayMsge("NEGATE[ "+ BasicFieldOperator.LESS_THAN + "]  [select empNo having not(salary less than "+15+"k)]");
		lessThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,15000L,BasicFieldOperator.LESS_THAN).negate());
		lessThanCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L,9L,11L,12L,13L,15L,16L,17L,18L,19L,20L));
		assertEquals(lessThanCriteria.getDisplayMsge(),lessThanCriteria.getExpectedResultList(), lessThanCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Same as the less-than list plus employee 17, the one on the 15000 boundary.
	 */
	@Test
	public void lessEqualCriteriaTest() throws Exception  {
		CriteriaTestCase lessEqualCriteria = new CriteriaTestCase();
		lessEqualCriteria.setDisplayMsge(BasicFieldOperator.LESS_EQUAL+"["+"select empNo having salary less than equal <="+15+"k]");
		lessEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,15000L,BasicFieldOperator.LESS_EQUAL));
		lessEqualCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,10L,14L,17L));
		assertEquals(lessEqualCriteria.getDisplayMsge(),lessEqualCriteria.getExpectedResultList(), lessEqualCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Expects 12 employees: the negated less-than list without 17, because employee 17 satisfies
	 * less-or-equal.
	 */
	@Test
	public void negateLessEqualCriteriaTest() throws Exception {
		CriteriaTestCase lessEqualCriteria = new CriteriaTestCase();
		lessEqualCriteria.setDisplayMsge("NEGATE[ "+ BasicFieldOperator.LESS_EQUAL + "] [select empNo having salary not(less thanequal "+15+"k)]");
		lessEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,15000L,BasicFieldOperator.LESS_EQUAL).negate());
		lessEqualCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L,9L,11L,12L,13L,15L,16L,18L,19L,20L));
		assertEquals(lessEqualCriteria.getDisplayMsge(),lessEqualCriteria.getExpectedResultList(), lessEqualCriteria.getActualResultFromEmp());
	}
	
	/**
	 * IN takes its values as an Object array. Employees 6, 8, 19 and 20 match one of the two
	 * cities.
	 */
	@Test
	public void inCriteriaTest() throws Exception  {
		CriteriaTestCase inCriteria = new CriteriaTestCase();
		inCriteria.setDisplayMsge(BasicFieldOperator.IN + " [select empNo from employee living in Chennai,Thanjavur]");
		inCriteria.setFieldCriteria(new FieldCriteria(empCityField, new Object[] {"Chennai","Thanjavur"}, BasicFieldOperator.IN));
		inCriteria.setExpectedResultList(Arrays.asList(6L,8L,19L,20L));
		assertEquals(inCriteria.getDisplayMsge(),inCriteria.getExpectedResultList(), inCriteria.getActualResultFromEmp());
	}
	
	/**
	 * With 'chennai' written in lower case only 19 and 20 remain. Employees 6 and 8 must not match
	 * under this operator, even though they match the plain IN test with 'Chennai'.
	 */
	@Test
	public void inCaseSensitiveCriteriaVarcharFieldTest() throws Exception  {
		CriteriaTestCase inCaseSensitiveCriteria = new CriteriaTestCase();
		inCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_IN + " [select empNo from employee living in chennai,Thanjavur (case sensitive)]");
		inCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empCityField, new Object[] {"chennai","Thanjavur"},BasicFieldOperator.CASE_SENSITIVE_IN));
		inCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(19L,20L));
		assertEquals(inCaseSensitiveCriteria.getDisplayMsge(),inCaseSensitiveCriteria.getExpectedResultList(), inCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Case-sensitive IN on the diff-value name field, with one entry in lower case. The expected
	 * list is the odd employees 1 to 17: the five 'Department1' matches plus 11, 13, 15 and 17.
	 */
	@Test
	public void inCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_IN+" [selecting empNo where emp Single select Dept Diff Value Dept Name in (Deptartment1, department2, Department3) (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField,new Object[] {"Department1","department2","Department3"}, BasicFieldOperator.CASE_SENSITIVE_IN));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,9L,11L,13L,15L,17L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Of the two values, only employee 1's about text matches exactly. Employee 4 is not returned
	 * for 'about Emp4'.
	 */
	@Test
	public void inCaseSensitiveCriteriaTextFieldTest() throws Exception  {
		CriteriaTestCase inCaseSensitiveCriteria = new CriteriaTestCase();
		inCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_IN + " [select empNo from employee whose empAbout in about Emp1,"+"about Emp4"+" (case sensitive)]");
		inCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empAboutField, new Object[] {"about Emp1","about Emp4"},BasicFieldOperator.CASE_SENSITIVE_IN));
		inCaseSensitiveCriteria.setExpectedResultList(Collections.singletonList(1L));
		assertEquals(inCaseSensitiveCriteria.getDisplayMsge(),inCaseSensitiveCriteria.getExpectedResultList(), inCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Case-sensitive IN on the account field reached through the lookup. 'account1' contributes
	 * employees 1, 6, 7 and 8, and 'account3' adds 12 and 20.
	 */
	@Test
	public void inCaseSensitiveCriteriaC4IntegFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_IN+" [selecting empNo where dept Account C integ Fild in 'account1, account3' (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField,new Object[] {"account1","account3"}, BasicFieldOperator.CASE_SENSITIVE_IN));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L,8L,12L,20L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	
	
	/**
	 * Status values in mixed case. The expected list is the five 'Active' employees plus 11, 13
	 * and 15, so the other two entries together match exactly those three.
	 */
	@Test
	public void inCaseSensitiveCriteriaOldSSFieldTest() throws Exception  {
		CriteriaTestCase inCaseSensitiveCriteria = new CriteriaTestCase();
		inCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_IN + " [select empNo from employee whose empStatus Old SS in (Active, Terminated, resigned) (case sensitive)]");
		inCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empStatusOldSSField, new Object[] {"Active","Terminated","resigned"},BasicFieldOperator.CASE_SENSITIVE_IN));
		inCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,9L,11L,13L,15L));
		assertEquals(inCaseSensitiveCriteria.getDisplayMsge(),inCaseSensitiveCriteria.getExpectedResultList(), inCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Negated IN expects 16 employees, the exact complement of the four in inCriteriaTest. Unlike
	 * the department tests, no employee is missing from the pair.
	 */
	@Test
	public void negateInCriteriaTest() throws Exception  {
		CriteriaTestCase inCriteria = new CriteriaTestCase();
		inCriteria.setDisplayMsge(BasicFieldOperator.IN + " [select empNo from employee not (living in Chennai,Thanjavur])");
		inCriteria.setFieldCriteria(new FieldCriteria(empCityField,new Object[] {"Chennai","Thanjavur"},BasicFieldOperator.IN).negate());
		inCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,7L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L));
		assertEquals(inCriteria.getDisplayMsge(),inCriteria.getExpectedResultList(), inCriteria.getActualResultFromEmp());
	}
	
	/**
	 * NOT_IN with three cities expects 14 employees. Its negation below returns the other six,
	 * which adds 7 and 9 to the two-city IN list, so 7 and 9 are the employees matched by
	 * 'Coimbatore'.
	 */
	@Test
	public void notInCriteriaTest() throws Exception  {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.NOT_IN + " [select empNo from employee not living in Chennai,Coimbatore,Thanjavur]");
		notInCriteria.setFieldCriteria(new FieldCriteria(empCityField,new Object[] {"Chennai","Coimbatore","Thanjavur"},BasicFieldOperator.NOT_IN));
		notInCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,10L,11L,12L,13L,14L,15L,16L,17L,18L));
		assertEquals(notInCriteria.getDisplayMsge(),notInCriteria.getExpectedResultList(), notInCriteria.getActualResultFromEmp());
	}
	
	/**
	 * With 'chennai' in lower case, employees 6 and 8 come back into the NOT_IN result (16
	 * employees). This mirrors how they dropped out of the case-sensitive IN test.
	 */
	@Test
	public void notInCaseSensitiveCriteriaVarcharFieldTest() throws Exception  {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_IN + " [select empNo from employee not living in chennai,Coimbatore,Thanjavur (case sensitive)]");
		notInCriteria.setFieldCriteria(new FieldCriteria(empCityField,new Object[] {"chennai","Coimbatore","Thanjavur"},BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		notInCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,8L,10L,11L,12L,13L,14L,15L,16L,17L,18L));
		assertEquals(notInCriteria.getDisplayMsge(),notInCriteria.getExpectedResultList(), notInCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Only employees 1 and 2 are excluded, so of the three values only 'about Emp1' and 'About
	 * Emp2' exactly match a stored about text.
	 */
	@Test
	public void notInCaseSensitiveCriteriaTextFieldTest() throws Exception  {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_IN + " [select empNo from employee not having empAbout in about Emp1,"+"About emp2, About emp3"+" (case sensitive)]");
		notInCriteria.setFieldCriteria(new FieldCriteria(empAboutField,new Object[] {"about Emp1","About Emp2","About emp3"},BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		notInCriteria.setExpectedResultList(Arrays.asList(3L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		assertEquals(notInCriteria.getDisplayMsge(),notInCriteria.getExpectedResultList(), notInCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Set arithmetic against the other account tests: take 1 to 20, remove the 'Acc' starters 2,
	 * 9, 14 and 16, the nine 'nt2' enders and employee 5. What remains is exactly 1, 6, 7, 8, 12
	 * and 20.
	 */
	@Test
	public void notinCaseSensitiveCriteriaC4IntegFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_IN+" [selecting empNo where dept Account C integ Fild not in 'account1, account3' (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField,new Object[] {"Account1","account2"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L,8L,12L,20L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Expects employees 11 to 19. The five 'Active' employees drop out, and 10 and 20 are not
	 * returned, as in the case-sensitive not-equal test on this field.
	 */
	@Test
	public void notInCaseSensitiveCriteriaOldSSFieldTest() throws Exception  {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_IN + " [select empNo from employee not having empStatus Old SS in (Active, terminated, Resigned)) (case sensitive)]");
		notInCriteria.setFieldCriteria(new FieldCriteria(empStatusOldSSField,new Object[] {"Active","terminated","Resigned"},BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		notInCriteria.setExpectedResultList(Arrays.asList(11L,12L,13L,14L,15L,16L,17L,18L,19L));
		assertEquals(notInCriteria.getDisplayMsge(),notInCriteria.getExpectedResultList(), notInCriteria.getActualResultFromEmp());
	}
	
	
	
	
	
	/**
	 * Complement check against the case-sensitive IN test with the same three values. That test
	 * expects the odd employees 1 to 17, this one expects 2, 4, 6, 8, 12, 14 and 16, and 10 and 18
	 * to 20 appear in neither.
	 */
	@Test
	public void notInCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_IN+" [selecting empNo where emp Single select Dept Diff Value Dept Name not in (Deptartment1, department2, Department3) (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField,new Object[] {"Department1","department2","Department3"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(2L,4L,6L,8L,12L,14L,16L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Negated NOT_IN expects six employees, the complement of the 14 in notInCriteriaTest. The
	 * list is the two-city IN result plus 7 and 9.
	 */
	@Test
	public void negateNotInCriteriaTest() throws Exception  {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.NOT_IN + " [select empNo from employee not(not living in Chennai,Coimbatore,Thanjavur])");
		notInCriteria.setFieldCriteria(new FieldCriteria(empCityField,new Object[] {"Chennai","Coimbatore","Thanjavur"},BasicFieldOperator.NOT_IN).negate());
		notInCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L,9L,19L,20L));
		assertEquals(notInCriteria.getDisplayMsge(),notInCriteria.getExpectedResultList(), notInCriteria.getActualResultFromEmp());
	}
	
	/**
	 * CONTAINS on the last-name sub-field expects employees 6, 7 and 13 for 'Raja'.
	 */
	@Test
	public void containsCriteriaTest() throws Exception  {
		CriteriaTestCase containsCriteria  = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(BasicFieldOperator.CONTAINS+"["+"selecting empNo where empLastName contains "+" Raja (case sensitive)]");
		containsCriteria.setFieldCriteria(new FieldCriteria(empLastNameField,new String("Raja"),BasicFieldOperator.CONTAINS));
		containsCriteria.setExpectedResultList(Arrays.asList(6L,7L,13L));
		assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(),containsCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Negated contains is the exact 17-employee complement of the previous list, so no employee is
	 * missing on last name.
	 */
	@Test
	public void negateContainsCriteriaTest() throws Exception  {
		CriteriaTestCase containsCriteria  = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(BasicFieldOperator.CONTAINS+"["+"selecting empNo where empLastName not (contains "+" Raja (case sensitive))]");
		containsCriteria.setFieldCriteria(new FieldCriteria(empLastNameField,new String("Raja"),BasicFieldOperator.CONTAINS).negate());
		containsCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,8L,9L,10L,11L,12L,14L,15L,16L,17L,18L,19L,20L));
		assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(),containsCriteria.getActualResultFromEmp());
	}
	
	/**
	 * NOT_CONTAINS 'city' expects employees 6 to 20, and its negation below expects 1 to 5.
	 * Together the two lists hold every employee exactly once.
	 */
	@Test
	public void notcontainsCriteriaTest() throws Exception {
		CriteriaTestCase notcontainsCriteria = new CriteriaTestCase();
		notcontainsCriteria.setDisplayMsge(BasicFieldOperator.NOT_CONTAINS+"[selecting empCity where empCity not contains 'city' (case insensitive)]");
		notcontainsCriteria.setFieldCriteria(new FieldCriteria(empCityField, new String("city"), BasicFieldOperator.NOT_CONTAINS));
		notcontainsCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		assertEquals(notcontainsCriteria.getDisplayMsge(),notcontainsCriteria.getExpectedResultList(), notcontainsCriteria.getActualResultFromEmp());
	}
	
	/**
	 * The negation of NOT_CONTAINS gives back employees 1 to 5, the complement of the previous
	 * test.
	 */
	@Test
	public void negateNotcontainsCriteriaTest() throws Exception {
		CriteriaTestCase notcontainsCriteria = new CriteriaTestCase();
		notcontainsCriteria.setDisplayMsge(BasicFieldOperator.NOT_CONTAINS+"[selecting empCity where empCity not (not contains 'city' (case insensitive))]");
		notcontainsCriteria.setFieldCriteria(new FieldCriteria(empCityField, new String("city"), BasicFieldOperator.NOT_CONTAINS).negate());
		notcontainsCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L));
		assertEquals(notcontainsCriteria.getDisplayMsge(),notcontainsCriteria.getExpectedResultList(), notcontainsCriteria.getActualResultFromEmp());
	}
	
	/**
	 * STARTS_WITH 'Di' matches employees 6, 7 and 8. The case-sensitive version below keeps only 6
	 * and 8, so employee 7's first name starts with those letters in another case.
	 */
	@Test
	public void startsWithCriteriaTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(BasicFieldOperator.STARTS_WITH+"[selecting empNo where empFirstName starts with 'Di' (case insensitive )]");
		startsWithCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField, new String("Di"),BasicFieldOperator.STARTS_WITH));
		startsWithCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L));
		assertEquals(startsWithCriteria.getDisplayMsge(),startsWithCriteria.getExpectedResultList(), startsWithCriteria.getActualResultFromEmp());
	} 
	
	
	/**
	 * Case-sensitive prefix 'Di' keeps 6 and 8 and drops 7, the only difference from the plain
	 * starts-with test.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaVarcharFieldTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+"[selecting empNo where empFirstName starts with 'Di' (case sensitive )]");
		startsWithCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField, new String("Di"),BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		startsWithCriteria.setExpectedResultList(Arrays.asList(6L,8L));
		assertEquals(startsWithCriteria.getDisplayMsge(),startsWithCriteria.getExpectedResultList(), startsWithCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Lower-case 'about' as a case-sensitive prefix matches the ten odd employees. This agrees
	 * with 'about Emp1' matching employee 1 in the IN test.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaTextFieldTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+"[selecting empNo where empAboutField starts with 'about' (case sensitive )]");
		startsWithCriteria.setFieldCriteria(new FieldCriteria(empAboutField, new String("about"),BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		startsWithCriteria.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,9L,11L,13L,15L,17L,19L));
		assertEquals(startsWithCriteria.getDisplayMsge(),startsWithCriteria.getExpectedResultList(), startsWithCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Case-sensitive prefix 'Acc' on the lookup account field matches 2, 9, 14 and 16. None of
	 * these are in the 'account1' list of 1, 6, 7 and 8.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaC4IntegFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+" [selecting empNo where dept Account C integ Fild starts with 'Acc' (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, "Acc",BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(2L,9L,14L,16L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * Prefix 'Act' on the status field matches the same five employees as case-sensitive equality
	 * with 'Active'.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaOldSSFieldTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+"[selecting empNo where empStatus Old SS starts with 'Act' (case sensitive )]");
		startsWithCriteria.setFieldCriteria(new FieldCriteria(empStatusOldSSField, "Act",BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		startsWithCriteria.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,9L));
		assertEquals(startsWithCriteria.getDisplayMsge(),startsWithCriteria.getExpectedResultList(), startsWithCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Prefix 'Depart' matches 1 to 9 and 11 to 17, the 16 employees found in either the equal or
	 * the not-equal test on this field. Employees 10 and 18 to 20 are left out.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+" [selecting empNo where emp Single select Dept Diff Value Dept Name starts with in Depart (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, "Depart", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,9L,11L,12L,13L,14L,15L,16L,17L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	/**
	 * The value here is lower-case 'di', while the plain starts-with test uses 'Di'. The 17
	 * expected employees are still the complement of 6, 7 and 8.
	 */
	@Test
	public void negateStartsWithCriteriaTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(BasicFieldOperator.STARTS_WITH+"[selecting empNo where empFirstName not(starts with 'Di' (case insensitive ))]");
		startsWithCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField, new String("di"),BasicFieldOperator.STARTS_WITH).negate());
		startsWithCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		assertEquals(startsWithCriteria.getDisplayMsge(),startsWithCriteria.getExpectedResultList(), startsWithCriteria.getActualResultFromEmp());
	}
	
	/**
	 * ENDS_WITH 'ar' on the last-name sub-field expects employees 8, 9 and 10.
	 */
	@Test
	public void endsWithCriteriaTest() throws Exception  {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.ENDS_WITH+"[ selecting empNo where empLastName endswith 'ar' [case insensitive]]");
		endsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameField, new String("ar"), BasicFieldOperator.ENDS_WITH));
		endsWithCriteria.setExpectedResultList(Arrays.asList(8L,9L,10L));
		assertEquals(endsWithCriteria.getDisplayMsge(),endsWithCriteria.getExpectedResultList(), endsWithCriteria.getActualResultFromEmp());
	}
	
	/**
	 * The case-sensitive variant expects the same three employees, so all three stored last names
	 * end exactly in lower-case 'ar'.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaVarcharFieldTest() throws Exception  {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+"[ selecting empNo where empLastName ends with 'ar' [case sensitive]]");
		endsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameField, "ar", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		endsWithCriteria.setExpectedResultList(Arrays.asList(8L,9L,10L));
		assertEquals(endsWithCriteria.getDisplayMsge(),endsWithCriteria.getExpectedResultList(), endsWithCriteria.getActualResultFromEmp());
	}
	
	/**
	 * The value 'Emp7' matches only employee 7's about text.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaTextFieldTest() throws Exception  {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+"[ selecting empNo where empAbout ends with 'ar' [case sensitive]]");
		endsWithCriteria.setFieldCriteria(new FieldCriteria(empAboutField, "Emp7", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		endsWithCriteria.setExpectedResultList(Collections.singletonList(7L));
		assertEquals(endsWithCriteria.getDisplayMsge(),endsWithCriteria.getExpectedResultList(), endsWithCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Suffix 'nt2' on the lookup account field matches nine employees. This group is removed in
	 * the worked example on the case-sensitive NOT_IN account test.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaC4IntegFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+" [selecting empNo where dept Account C integ Fild ends with 'nt2' (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptAccountC4IntegField, "nt2",BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(3L,4L,10L,11L,13L,15L,17L,18L,19L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * Suffix 'ed' matches 2, 4, 6, 8 and 11 to 16. Employees 17 to 19 are in the not-equal
	 * 'Active' list but not here, so their status ends differently.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaOlsSSFieldTest() throws Exception  {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+"[ selecting empNo where empStatus Old SS ends with 'ed' [case sensitive]]");
		endsWithCriteria.setFieldCriteria(new FieldCriteria(empStatusOldSSField, "ed", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		endsWithCriteria.setExpectedResultList(Arrays.asList(2L,4L,6L,8L,11L,12L,13L,14L,15L,16L));
		assertEquals(endsWithCriteria.getDisplayMsge(),endsWithCriteria.getExpectedResultList(), endsWithCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Suffix 'ment1' gives the same five employees as equality with 'Department1' on this field.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaSSDiffValueVarcharFieldTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+" [selecting empNo where emp Single select Dept Diff Value Dept Name ends with in ment1 (case sensitive)]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSSDeptDiffValueDeptNameField, "ment1", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		equalCaseSensitiveCriteria.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,9L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	
	
	
	/**
	 * Negated ends-with expects all 17 employees other than 8, 9 and 10.
	 */
	@Test
	public void negateEndsWithCriteriaTest() throws Exception  {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.ENDS_WITH+"NEGATION[ selecting empNo where empLastName not(endswith 'ar' [case insensitive]])");
		endsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameField, new String("ar"), BasicFieldOperator.ENDS_WITH).negate());
		endsWithCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		assertEquals(endsWithCriteria.getDisplayMsge(),endsWithCriteria.getExpectedResultList(), endsWithCriteria.getActualResultFromEmp());
	}
	
	/**
	 * The LIKE value is written with '*' on both sides. On country it matches employees 11 and 12.
	 */
	@Test
	public void likeCriteriaTest() throws Exception  {
		CriteriaTestCase likeCriteria = new CriteriaTestCase();
		likeCriteria.setDisplayMsge(BasicFieldOperator.LIKE +"[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
		likeCriteria.setFieldCriteria(new FieldCriteria(empCountryField,"*ma*",BasicFieldOperator.LIKE));
		likeCriteria.setExpectedResultList(Arrays.asList(11L,12L));
		assertEquals(likeCriteria.getDisplayMsge(),likeCriteria.getExpectedResultList(), likeCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Negated LIKE and the NOT_LIKE test below expect the same 18 employees, the complement of 11
	 * and 12.
	 */
	@Test
	public void negateLikeCriteriaTest() throws Exception {
		CriteriaTestCase likeCriteria = new CriteriaTestCase();
		likeCriteria.setDisplayMsge(BasicFieldOperator.LIKE +"NEGATION[selecting empNo where empCountry not like '%ma__' (  Germany, Denmark )]");
		likeCriteria.setFieldCriteria(new FieldCriteria(empCountryField,new String("*ma*"),BasicFieldOperator.LIKE).negate());
		likeCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,13L,14L,15L,16L,17L,18L,19L,20L));
		assertEquals(likeCriteria.getDisplayMsge(),likeCriteria.getExpectedResultList(), likeCriteria.getActualResultFromEmp());
	}
	
	/**
	 * NOT_LIKE with the same pattern expects the same list as the negated LIKE test.
	 */
	@Test
	public void notLikeCriteriaTest() throws Exception  {
		CriteriaTestCase notLikeCriteria = new CriteriaTestCase();
		notLikeCriteria.setDisplayMsge(BasicFieldOperator.NOT_LIKE +"[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
		notLikeCriteria.setFieldCriteria(new FieldCriteria(empCountryField,new String("*ma*"),BasicFieldOperator.NOT_LIKE));
		notLikeCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,13L,14L,15L,16L,17L,18L,19L,20L));
		assertEquals(notLikeCriteria.getDisplayMsge(),notLikeCriteria.getExpectedResultList(), notLikeCriteria.getActualResultFromEmp());
	}
	
	
	
	/**
	 * Negating NOT_LIKE gives back the LIKE result, employees 11 and 12.
	 */
	@Test
	public void negateNotLikeCriteriaTest() throws Exception  {
		CriteriaTestCase notLikeCriteria = new CriteriaTestCase();
		notLikeCriteria.setDisplayMsge(BasicFieldOperator.NOT_LIKE +"NEGATION[selecting empNo where empCountry not (like '%ma__' (  Germany, Denmark ))]");
		notLikeCriteria.setFieldCriteria(new FieldCriteria(empCountryField,new String("*ma*"),BasicFieldOperator.NOT_LIKE).negate());
		notLikeCriteria.setExpectedResultList(Arrays.asList(11L,12L));
		assertEquals(notLikeCriteria.getDisplayMsge(),notLikeCriteria.getExpectedResultList(), notLikeCriteria.getActualResultFromEmp());
	}
	
	/**
	 * BETWEEN takes a two-element array of yyyy-MM-dd strings, earlier date first, as both date
	 * tests write them. Employees 8, 16, 17 and 19 fall in that range.
	 */
	@Test
	public void betweenCriteriaTest() throws Exception  {
		CriteriaTestCase betweenCriteria = new CriteriaTestCase();
		betweenCriteria.setDisplayMsge(BasicFieldOperator.BETWEEN +" [select employee born between 11-10-1991 and 10-09-1995....]");
		betweenCriteria.setFieldCriteria(new FieldCriteria(empDOB,new Object [] {"1991-10-11","1995-09-10"},BasicFieldOperator.BETWEEN));
		betweenCriteria.setExpectedResultList(Arrays.asList(8L,16L,17L,19L));
		assertEquals(betweenCriteria.getDisplayMsge(),betweenCriteria.getExpectedResultList(), betweenCriteria.getActualResultFromEmp());
	}
	
	
	
	/**
	 * Negation expects 15 employees. With the four above that makes 19, leaving out employee 5, as
	 * the department tests do.
	 */
	@Test
	public void negateBetweenCriteriaTest() throws Exception  {
		CriteriaTestCase betweenCriteria = new CriteriaTestCase();
		betweenCriteria.setDisplayMsge(BasicFieldOperator.BETWEEN +" [select employee born not between 11-10-1991 and 10-09-1995....]");
		betweenCriteria.setFieldCriteria(new FieldCriteria(empDOB,new Object [] {"1991-10-11","1995-09-10"},BasicFieldOperator.BETWEEN).negate());
		betweenCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,6L,7L,9L,10L,11L,12L,13L,14L,15L,18L,20L));
		assertEquals(betweenCriteria.getDisplayMsge(),betweenCriteria.getExpectedResultList(), betweenCriteria.getActualResultFromEmp());
	}
	
	/**
	 * NOT_BETWEEN over a wider date range expects employees 3, 4, 11, 12 and 13.
	 */
	@Test
	public void notBetweenCriteriaTest() throws Exception  {
		CriteriaTestCase notBetweenCriteria = new CriteriaTestCase();
		notBetweenCriteria.setDisplayMsge(BasicFieldOperator.NOT_BETWEEN +" [ select employee who not born between 1-1-1988 and 15-08-2002....]");
		notBetweenCriteria.setFieldCriteria(new FieldCriteria(empDOB,new Object [] {"1988-01-01","2002-08-15"},BasicFieldOperator.NOT_BETWEEN));
		notBetweenCriteria.setExpectedResultList(Arrays.asList(3L,4L,11L,12L,13L));
		assertEquals(notBetweenCriteria.getDisplayMsge(),notBetweenCriteria.getExpectedResultList(), notBetweenCriteria.getActualResultFromEmp());
	}
	
	
	
	/**
	 * Negation expects 14 employees. 5 plus 14 is 19, again without employee 5.
	 */
	@Test
	public void negateNotBetweenCriteriaTest() throws Exception  {
		CriteriaTestCase notBetweenCriteria = new CriteriaTestCase();
		notBetweenCriteria.setDisplayMsge(BasicFieldOperator.NOT_BETWEEN +" NEGATION  [ select employee who born between 1-1-1988 and 15-08-2002....]");
		notBetweenCriteria.setFieldCriteria(new FieldCriteria(empDOB,new Object [] {"1988-01-01","2002-08-15"},BasicFieldOperator.NOT_BETWEEN).negate());
		notBetweenCriteria.setExpectedResultList(Arrays.asList(1L,2L,6L,7L,8L,9L,10L,14L,15L,16L,17L,18L,19L,20L));
		assertEquals(notBetweenCriteria.getDisplayMsge(),notBetweenCriteria.getExpectedResultList(), notBetweenCriteria.getActualResultFromEmp());
	}
	
	/**
	 * OR of the lookup department criterion and a gender criterion. The seven department-4
	 * employees plus 6, 11, 12, 16 and 20 make twelve.
	 */
	@Test
	public void orOperatorTest() throws Exception  {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("OR SIMPLE TEST"+ "select employee working in (dept "+4+") or (should be female)");
		FieldCriteria dept4Criteria = new FieldCriteria (empSSDeptNoField,4L,BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria (empGenderField,"Female",BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria));
		orCriteria.setExpectedResultList(Arrays.asList(4L,6L,10L,11L,12L,13L,15L,16L,17L,18L,19L,20L));
		assertEquals(orCriteria.getDisplayMsge(),orCriteria.getExpectedResultList(), orCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Negating the OR expects 7, 8, 9 and 14. With the twelve above that makes 16, so employees 1,
	 * 2, 3 and 5 are expected in neither result.
	 */
	@Test
	public void negateSimpleOrTest() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge(" OR NEGATE SIMPLE TEST"+ "select employee NEGATION OF [working in (dept "+4+") or (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria (empSSDeptNoField,4L,BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria (empGenderField,"Female",BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria).negate());
		orCriteria.setExpectedResultList(Arrays.asList(7L,8L,9L,14L));
		assertEquals(orCriteria.getDisplayMsge(),orCriteria.getExpectedResultList(), orCriteria.getActualResultFromEmp());
	}
	
	/**
	 * AND keeps the department-4 employees that also match 'Female': 15, 17 and 19.
	 */
	@Test
	public void andOperatorTest() throws Exception  {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("AND SIMPLE TEST"+ "select employee working in (dept "+4+") AND (should be female)");
		FieldCriteria dept4Criteria = new FieldCriteria (empSSDeptNoField,4L,BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria (empGenderField,"Female",BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.and(femaleCriteria));
		orCriteria.setExpectedResultList(Arrays.asList(15L,17L,19L));
		assertEquals(orCriteria.getDisplayMsge(),orCriteria.getExpectedResultList(), orCriteria.getActualResultFromEmp());
	}
	
		
	/**
	 * Negated AND expects 15 employees. With 15, 17 and 19 that makes 18, leaving out employees 4
	 * and 5.
	 */
	@Test
	public void negateSimpleAndOperatorTest() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("AND NEGATE SIMPLE TEST"+ "select employee NEGATION OF [working in (dept "+4+") AND (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria (empSSDeptNoField,4L,BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria (empGenderField,"Female",BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.and(femaleCriteria).negate());
		orCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,18L,20L));
		assertEquals(orCriteria.getDisplayMsge(),orCriteria.getExpectedResultList(), orCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Department 4 OR not female expects eleven employees: the seven in department 4 plus 7, 8, 9
	 * and 14.
	 */
	@Test
	public void negateTest1() throws Exception {
		CriteriaTestCase aOrNegBCriteria = new CriteriaTestCase();
		aOrNegBCriteria.setDisplayMsge("A or Negate B select employee working in dept "+4+" or NEGATE [should be female]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField,4L,BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female",BasicFieldOperator.EQUAL);
		aOrNegBCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria.negate()));
		aOrNegBCriteria.setExpectedResultList(Arrays.asList(4L,7L,8L,9L,10L,13L,14L,15L,17L,18L,19L));
		assertEquals(aOrNegBCriteria.getDisplayMsge(),aOrNegBCriteria.getExpectedResultList(), aOrNegBCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * By De Morgan, not(A or not B) equals (not A) and B, so this list must equal negateTest3's
	 * list: 6, 11, 12, 16 and 20.
	 */
	@Test
	public void negateTest2() throws Exception {
		CriteriaTestCase negAOrNegBCriteria = new CriteriaTestCase();
		negAOrNegBCriteria.setDisplayMsge("NEGATE[A or Negate B] select employee NEGATE OF[working in dept "+4+" or NEGATE [should be female]]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField,4L,BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField ,"Female",BasicFieldOperator.EQUAL);
		negAOrNegBCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria.negate()).negate());
		negAOrNegBCriteria.setExpectedResultList(Arrays.asList(6L,11L,12L,16L,20L));
		assertEquals(negAOrNegBCriteria.getDisplayMsge(),negAOrNegBCriteria.getExpectedResultList(), negAOrNegBCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * (not A) and B means female employees outside department 4. The female set from the OR and
	 * AND tests is 6, 11, 12, 15, 16, 17, 19 and 20; removing 15, 17 and 19 leaves the expected
	 * five.
	 */
	@Test
	public void negateTest3() throws Exception  {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("[NEGATE A ] AND B"+ "select employee negate[working in (dept "+4+")] AND (should be female)");
		FieldCriteria dept4Criteria = new FieldCriteria (empSSDeptNoField,4L,BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria (empGenderField,"Female",BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.negate().and(femaleCriteria));
		orCriteria.setExpectedResultList(Arrays.asList(6L,11L,12L,16L,20L));
		assertEquals(orCriteria.getDisplayMsge(),orCriteria.getExpectedResultList(), orCriteria.getActualResultFromEmp());
	}
	
	/**
	 * not((not A) and B) is A or (not B) by De Morgan, so the expected list repeats negateTest1's
	 * eleven employees.
	 */
	@Test
	public void negateTest4() throws Exception  {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("NEGATE[[NEGATE A ] AND B]" + "select employee NEGATE["+ "negate[working in (dept "+4+")] AND (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria (empSSDeptNoField,4L,BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria (empGenderField,"Female",BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.negate().and(femaleCriteria).negate());
		orCriteria.setExpectedResultList(Arrays.asList(4L,7L,8L,9L,10L,13L,14L,15L,17L,18L,19L));
		assertEquals(orCriteria.getDisplayMsge(),orCriteria.getExpectedResultList(), orCriteria.getActualResultFromEmp());
	}
	
	
	
	/**
	 * Female OR (male AND department 4), with both gender criteria using LIKE. The eleven expected
	 * employees are the eight female ones plus 10, 13 and 18 from department 4.
	 */
	@Test
	public void andOrTest() throws Exception  {
		CriteriaTestCase andOrCriteria = new CriteriaTestCase();
		andOrCriteria.setDisplayMsge( " [(should be male" + " 'and' "+"working in dept)" + " "+4+" 'or' ( should be female)]" );
		FieldCriteria maleCriteria = new FieldCriteria(empGenderField,"Male",BasicFieldOperator.LIKE);
		FieldCriteria deptCriteria = new FieldCriteria(empSSDeptNoField,4L,BasicFieldOperator.EQUAL);
		FieldCriteria andCriteria = maleCriteria.and(deptCriteria);
		FieldCriteria femaleCreiteria = new FieldCriteria(empGenderField,"Female",BasicFieldOperator.LIKE);
		FieldCriteria andOr = femaleCreiteria.or(andCriteria);
		andOrCriteria.setFieldCriteria(andOr);
		andOrCriteria.setExpectedResultList(Arrays.asList(6L,10L,11L,12L,13L,15L,16L,17L,18L,19L,20L));
		assertEquals(andOrCriteria.getDisplayMsge(),andOrCriteria.getExpectedResultList(),andOrCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * Negating the same tree expects 7, 8, 9 and 14, the same list as negateSimpleOrTest.
	 */
	@Test
	public void negateOfAndOrTest() throws Exception  {
		CriteriaTestCase andOrCriteria = new CriteriaTestCase();
		andOrCriteria.setDisplayMsge( " [(should be male" + " 'and' "+"working in dept)" + " "+4+" 'or' ( should be female)]" );
		FieldCriteria maleCriteria = new FieldCriteria(empGenderField,"Male",BasicFieldOperator.LIKE);
		FieldCriteria deptCriteria = new FieldCriteria(empSSDeptNoField,4L,BasicFieldOperator.EQUAL);
		FieldCriteria andCriteria = maleCriteria.and(deptCriteria);
		FieldCriteria femaleCreiteria = new FieldCriteria(empGenderField,"Female",BasicFieldOperator.LIKE);
		FieldCriteria andOr = femaleCreiteria.or(andCriteria);
		andOrCriteria.setFieldCriteria(andOr.negate());
		andOrCriteria.setExpectedResultList(Arrays.asList(7L,8L,9L,14L));
		assertEquals(andOrCriteria.getDisplayMsge(),andOrCriteria.getExpectedResultList(),andOrCriteria.getActualResultFromEmp());
	}
	
	/**
	 * Salary above 50000 AND (department 4 OR department 5) expects 12, 15, 18, 19 and 20. The OR
	 * is built first and passed as the argument of and.
	 */
	@Test
	public void orAndTest() throws Exception  {
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("[(should be in dept "+4+" 'or' dept "+5+")  'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L,BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5L,BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField,50000L,BasicFieldOperator.GREATER_THAN);
		FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
		FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
		orAndCriteria.setFieldCriteria(orAnd);
		orAndCriteria.setExpectedResultList(Arrays.asList(12L,15L,18L,19L,20L));
		assertEquals(orAndCriteria.getDisplayMsge(),orAndCriteria.getExpectedResultList(),orAndCriteria.getActualResultFromEmp());
	}
	
	/**
	 * The negation expects the 15 remaining employees, so the pair covers every employee from 1 to
	 * 20.
	 */
	@Test
	public void negateOrAndTest() throws Exception  {
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("negate of [(should be in dept "+4+" 'or' dept "+5+")  'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L,BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5L,BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField,50000L,BasicFieldOperator.GREATER_THAN);
		FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
		FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
		orAndCriteria.setFieldCriteria(orAnd.negate());
		orAndCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,11L,13L,14L,16L,17L));
		assertEquals(orAndCriteria.getDisplayMsge(),orAndCriteria.getExpectedResultList(),orAndCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * Trace: y is three negations of salary > 50000, which is not(salary > 50000). x is not dept4
	 * and not dept5. z = not(x or y) = (not x) and (not y) = (dept4 or dept5) and salary > 50000.
	 * That is orAndTest's tree, and the expected list matches it.
	 */
	@Test
	public void complexNegationTest1() throws Exception  {
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("[(should be in dept "+4+" 'or' dept "+5+")  'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L,BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5L,BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField,50000L,BasicFieldOperator.GREATER_THAN);
		FieldCriteria y = empSalaryCriteria.negate().negate().negate();
		FieldCriteria c1neg = dept4Criteria.negate();
		FieldCriteria c2neg = dept5Criteria.negate();
		FieldCriteria x = c1neg.and(c2neg);
		FieldCriteria z = x.or(y).negate();
		orAndCriteria.setFieldCriteria(z);
		orAndCriteria.setExpectedResultList(Arrays.asList(12L,15L,18L,19L,20L));
		assertEquals(orAndCriteria.getDisplayMsge(),orAndCriteria.getExpectedResultList(),orAndCriteria.getActualResultFromEmp());
	}
	
	/**
	 * EQUAL with a null value on the record link id, then negated, expects all 20 employees. Every
	 * employee is therefore expected to have a non-null link id.
	 */
	@Test
	public void isNullRecordLinkIdNegateTest() throws Exception  {
		CriteriaTestCase isNullRecordLinkIdNegateCriteria = new CriteriaTestCase();
		isNullRecordLinkIdNegateCriteria.setDisplayMsge("for testing the behaviour of CPA Criteria Negation "
				+ "while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria isNullRecordLinkId = new FieldCriteria(empRecordLinkIdField,null,BasicFieldOperator.EQUAL);
		isNullRecordLinkIdNegateCriteria.setFieldCriteria(isNullRecordLinkId.negate());
		isNullRecordLinkIdNegateCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		assertEquals(isNullRecordLinkIdNegateCriteria.getDisplayMsge(),isNullRecordLinkIdNegateCriteria.getExpectedResultList(),isNullRecordLinkIdNegateCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * NOT_EQUAL with a null value, negated, expects an empty list, the complement of the previous
	 * test.
	 */
	@Test
	public void isNotNullRecordLinkIdNegateTest() throws Exception  {
		CriteriaTestCase isNotNullRecordLinkIdNegateCriteria = new CriteriaTestCase();
		isNotNullRecordLinkIdNegateCriteria.setDisplayMsge("for testing the behaviour of CPA Criteria Negation "
				+ "while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria isNotNullRecordLinkId = new FieldCriteria(empRecordLinkIdField,null,BasicFieldOperator.NOT_EQUAL);
		isNotNullRecordLinkIdNegateCriteria.setFieldCriteria(isNotNullRecordLinkId.negate());
		isNotNullRecordLinkIdNegateCriteria.setExpectedResultList(Arrays.asList());
		assertEquals(isNotNullRecordLinkIdNegateCriteria.getDisplayMsge(),isNotNullRecordLinkIdNegateCriteria.getExpectedResultList(),isNotNullRecordLinkIdNegateCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * Negated less-than 1 on the linked department's record link id expects everyone except
	 * employee 5. This matches the gap seen in the other department tests.
	 */
	@Test
	public void isLessThanOneOnRecordLinkIdNegateTest() throws Exception  {
		CriteriaTestCase relFormRecordLinkIdisLessThanOneNegate = new CriteriaTestCase();
		relFormRecordLinkIdisLessThanOneNegate.setDisplayMsge("for testing the behaviour of CPA Criteria Negation "
				+ "while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria lessThanOneRecordLinkId = new FieldCriteria(empSSDeptRecordLinkField,1L,BasicFieldOperator.LESS_THAN);
		relFormRecordLinkIdisLessThanOneNegate.setFieldCriteria(lessThanOneRecordLinkId.negate());
		relFormRecordLinkIdisLessThanOneNegate.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		assertEquals(relFormRecordLinkIdisLessThanOneNegate.getDisplayMsge(),relFormRecordLinkIdisLessThanOneNegate.getExpectedResultList(),relFormRecordLinkIdisLessThanOneNegate.getActualResultFromEmp());
	}
	
	
	/**
	 * Negated greater-or-equal 1 on the same linked id expects no employees at all.
	 */
	@Test
	public void isGreaterThanOneOnRecordLinkIdNegateTest() throws Exception  {
		CriteriaTestCase relFormRecordLinkIdisGreaterThanOneNegate = new CriteriaTestCase();
		relFormRecordLinkIdisGreaterThanOneNegate.setDisplayMsge("for testing the behaviour of CPA Criteria Negation "
				+ "while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria greaterThanOneRecordLinkId = new FieldCriteria(empSSDeptRecordLinkField,1L,BasicFieldOperator.GREATER_EQUAL);
		relFormRecordLinkIdisGreaterThanOneNegate.setFieldCriteria(greaterThanOneRecordLinkId.negate());
		relFormRecordLinkIdisGreaterThanOneNegate.setExpectedResultList(Arrays.asList());
		assertEquals(relFormRecordLinkIdisGreaterThanOneNegate.getDisplayMsge(),relFormRecordLinkIdisGreaterThanOneNegate.getExpectedResultList(),relFormRecordLinkIdisGreaterThanOneNegate.getActualResultFromEmp());
	}
	
	/**
	 * Builds a Criteria directly on the employee table's salary column instead of a FieldCriteria.
	 * The column comes from the form's table name and the salary field's column name, and it is
	 * compared with 50000 using comparator code 5 as given. Only empNo is selected, and each
	 * present record adds its empNo value in the order the record set yields them.
	 */
	public List<Object> readbasicMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> empNoListCPA = new ArrayList<Object>();
		// The select list holds only the employee number, which is the single value read back
		// below.
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoField.getFormCompId() });
		ZCFormField empSalaryZCFormField = empForm.getFormField(empSalaryField.getFormCompId());
		Column empSalaryColumn = new Column(empForm.getTableName(),empSalaryZCFormField.getColumnName());
		// criteria built directly on the salary column with a raw comparator code
		Criteria salaryCriteria = ZCCriteria.get(empSalaryColumn, 50000, 5);
		RecordQuery recordQuery = RecordQuery.getInstance(empForm.getFormId());
		// Each hand-built query sets DB sort order. Its result is compared as an ordered list, so
		// the order in which the records come back matters.
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(salaryCriteria);
		// Runs in the CPA_UNITTEST data context, the same context used by all four hand-built
		// queries.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIter = recordSet.getRecords();
		// Empty Optionals are skipped, so they never add a null entry. The list holds only values
		// from present records.
		while (empIter.hasNext()) {
			Optional<Record> optionalRecord = empIter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				// getValue's result is added unchanged. The calling test compares it with Long
				// values, and List equality calls each element's equals, so a non-Long number here
				// would fail the test even with the same digits.
				empNoListCPA.add(empRecord.getValue(empNoField.getFormCompId()));
			}
		}
		return empNoListCPA;
	}
	
	
	/**
	 * Same shape as the previous method, but the right-hand side of the criterion is the bonus
	 * column. Each row's salary is compared with its own bonus under code 5, not with a constant.
	 */
	public List<Object> readBasicMickeyCriteriaColumnValueTest() throws Exception {
		List<Object> empNoListCPA = new ArrayList<Object>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoField.getFormCompId() });
		ZCFormField empSalaryZCFormField = empForm.getFormField(empSalaryField.getFormCompId());
		ZCFormField empBonusZCFormField = empForm.getFormField(empBonusField.getFormCompId());
		Column empSalaryColumn = new Column(empForm.getTableName(),empSalaryZCFormField.getColumnName());
		Column empBonusColumn = new Column(empForm.getTableName(),empBonusZCFormField.getColumnName());
		// compares the salary column against the bonus column
		Criteria salaryCriteria = ZCCriteria.get(empSalaryColumn, empBonusColumn, 5);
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
	 * Expects ten employees, in ascending order, for salary compared with 50000 under code 5.
	 */
	@Test
	public void basicMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception{
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(6L,7L,8L,9L,12L,15L,16L,18L,19L,20L));
		List<Object> empNoListCPA = readbasicMickeyCriteriaTest();
		assertEquals(displayMsg,empNoList,empNoListCPA);
	}
	
	
	/**
	 * Expects employees 1 to 4 for salary compared with bonus.
	 */
	@Test
	public void basicMickeyCriteriaColumnValueTest() throws InstantiationException, IllegalAccessException, Exception{
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(1L,2L,3L,4L));
		List<Object> empNoListCPA = readBasicMickeyCriteriaColumnValueTest();
		assertEquals(displayMsg,empNoList,empNoListCPA);
	}
	
	/**
	 * Filters employees on two lookups into the department form at once: the current department
	 * name against 'Department1' and the previous department name against 'Department4', both
	 * under code 2, joined by Criteria.and.
	 */
	public List<Object> readRelatedMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> empNoListCPA = new ArrayList<Object>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoField.getFormCompId() });
		ZCFormField deptNameZCFormField = deptForm.getFormField(deptNameField.getFormCompId());
		Column empDeptColumn = null;
		Column empPrevDeptColumn = null;
		// aliased lookups reference the department table under an alias prefixed with the lookup field id
		if(empForm.getFormField(employeeForm.empDeptSSLookup.getId()).isAliasedField()) {
			// Worked example: a lookup id of 500 and a department table named T give the table
			// alias '500_T'. The non-aliased branch uses T unchanged.
			empDeptColumn = new Column(employeeForm.empDeptSSLookup.getId()+"_"+deptForm.getTableName(),deptNameZCFormField.getColumnName());
		}
		else {
			empDeptColumn= new Column(deptForm.getTableName(),deptNameZCFormField.getColumnName());
		}
		// The previous-department lookup gets its own alias check. When both lookups are aliased
		// and their ids differ, the two columns name different aliases of the same table.
		if(empForm.getFormField(employeeForm.empPrevDeptLookup.getId()).isAliasedField()) {
			empPrevDeptColumn = new Column(employeeForm.empPrevDeptLookup.getId()+"_"+deptForm.getTableName(),deptNameZCFormField.getColumnName());
		}
		else {
			empPrevDeptColumn= new Column(deptForm.getTableName(),deptNameZCFormField.getColumnName());
		}
		// Both criteria use code 2 with a literal department name. They are combined with and
		// before being set on the query.
		Criteria deptCriteria = ZCCriteria.get(empDeptColumn,"Department1",2);
		Criteria prevDeptCriteria = ZCCriteria.get(empPrevDeptColumn,"Department4",2);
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
				empNoListCPA.add(empRecord.getValue(employeeForm.empNo.getId()));
			}
		}
		return empNoListCPA;
	}
	
	
	/**
	 * Compares the current department name column with the previous department name column under
	 * code 0. Aliasing is worked out for each lookup as in readRelatedMickeyCriteriaTest.
	 */
	public List<Object> readRelatedMickeyCriteriaColumnValueTest() throws Exception {
		List<Object> empNoListCPA = new ArrayList<Object>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {empNoField.getFormCompId() });
		ZCFormField deptNameZCFormField = deptForm.getFormField(deptNameField.getFormCompId());
		Column empDeptColumn = null;
		Column empPrevDeptColumn = null;
		// aliased lookups reference the department table under an alias prefixed with the lookup field id
		if(empForm.getFormField(employeeForm.empDeptSSLookup.getId()).isAliasedField()) {
			empDeptColumn = new Column(employeeForm.empDeptSSLookup.getId()+"_"+deptForm.getTableName(),deptNameZCFormField.getColumnName());
		}
		else {
			empDeptColumn= new Column(deptForm.getTableName(),deptNameZCFormField.getColumnName());
		}
		if(empForm.getFormField(employeeForm.empPrevDeptLookup.getId()).isAliasedField()) {
			empPrevDeptColumn = new Column(employeeForm.empPrevDeptLookup.getId()+"_"+deptForm.getTableName(),deptNameZCFormField.getColumnName());
		}
		else {
			empPrevDeptColumn= new Column(deptForm.getTableName(),deptNameZCFormField.getColumnName());
		}
		// compares the current department name against the previous department name
		Criteria deptCriteria = ZCCriteria.get(empDeptColumn,empPrevDeptColumn,0);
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
	 * Only employee 6 matches both department names.
	 */
	@Test
	public void relatedMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception{
		List<Object> empNoList = new ArrayList<Object>(Collections.singletonList(6L));
		List<Object> empNoListCPA = readRelatedMickeyCriteriaTest();
		assertEquals(displayMsg,empNoList,empNoListCPA);
	}
	
	
	/**
	 * Expects employees 4, 12, 17 and 19 for the column-to-column comparison.
	 */
	@Test
	public void relatedMickeyCriteriaColumnValueTest() throws InstantiationException, IllegalAccessException, Exception{
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(4L,12L,17L,19L));
		List<Object> empNoListCPA = readRelatedMickeyCriteriaColumnValueTest();
		assertEquals(displayMsg,empNoList,empNoListCPA);
	}
	
	/**
	 * Resolves the department name field and the lookup through CPAImplUtil.MMB instead of the
	 * cached ZCForm objects. It then sets a raw column Criteria and a FieldCriteria on the same
	 * query, one after the other.
	 */
	public List<Object> readRelatedCPAMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> empNoListCPA = new ArrayList<Object>();
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[] {employeeForm.empNo.getId() });
		// This local variable shadows the static deptNameField of the same name for the rest of
		// the method.
		ZCFormField deptNameField = (ZCFormField) CPAImplUtil.MMB.getFormField(departmentForm.deptName.getId());
		Column empDeptColumn = null;
		// aliased lookups reference the department table under an alias prefixed with the lookup field id
		if(CPAImplUtil.MMB.getFormField(employeeForm.empDeptSSLookup.getId()).isAliasedField()) {
			empDeptColumn = new Column(employeeForm.empDeptSSLookup.getId()+"_"+deptForm.getTableName(),deptNameField.getColumnName());
		}
		else {
			empDeptColumn = new Column(deptForm.getTableName(),deptNameField.getColumnName());
		}
		Criteria deptCriteria = ZCCriteria.get(empDeptColumn,"Department1",2);
		FieldCriteria genderCriteria = new FieldCriteria(empGenderField,"Male",BasicFieldOperator.LIKE);
		RecordQuery recordQuery = RecordQuery.getInstance(empForm.getFormId());
		recordQuery.setDBSortOrder(true);
		recordQuery.addSelectField(empFormFields);
		recordQuery.setCriteria(deptCriteria);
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
	
	/**
	 * Expects employees 7 and 8.
	 */
	@Test
	public void relatedCPAMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception{
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(7L,8L));
		List<Object> empNoListCPA = readRelatedCPAMickeyCriteriaTest();
		assertEquals(displayMsg,empNoList,empNoListCPA);
	}
	
	
	/**
	 * JUnit passes this test only if DataValidationException leaves the method. If no exception
	 * occurs, the test fails whatever assertEquals finds, so the expected list never decides the
	 * outcome. Case-sensitive equality is applied to the numeric salary field with a Long value.
	 */
	@Test(expected = DataValidationException.class)
	public void equalCaseSensitiveNumericFieldExceptionTest() throws Exception  {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_EQUAL+" [selecting empNo where empSalary equals "+"70000L"+" (case sensitive)... [must throw exception]]");
		equalCaseSensitiveCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,70000L,BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(Collections.singletonList(9L));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(),equalCaseSensitiveCriteria.getExpectedResultList(), equalCaseSensitiveCriteria.getActualResultFromEmp());
	}
	
	
	/**
	 * Same contract for the diff-value department number field compared with 1L. Any statement in
	 * the body may raise the exception; the test checks only that it propagates out.
	 */
	@Test(expected = DataValidationException.class)
	public void equalCaseSensitiveCriteriaSSDiffValueNumberFieldFieldETest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(
				BasicFieldOperator.CASE_SENSITIVE_EQUAL + " [selecting empNo where emp Single select Dept Diff Value Dept Number"
				+ " equals " + 1L + " (case sensitive).. [must throw exception]]");
		equalCaseSensitiveCriteria.setFieldCriteria(
				new FieldCriteria(empSSDeptDiffValueDeptNoField, 1L, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		equalCaseSensitiveCriteria.setExpectedResultList(new ArrayList<Object>(Collections.singletonList(9L)));
		assertEquals(equalCaseSensitiveCriteria.getDisplayMsge(), equalCaseSensitiveCriteria.getExpectedResultList(),
				equalCaseSensitiveCriteria.getActualResultFromEmp());
	}

}
