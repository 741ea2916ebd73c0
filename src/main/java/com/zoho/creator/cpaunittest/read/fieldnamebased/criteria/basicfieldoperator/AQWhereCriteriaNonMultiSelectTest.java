/*
 * Runs JUnit 5 checks of record filtering on the employee form, one criterion shape per test. Most
 * tests build a FieldCriteria from one BasicFieldOperator, optionally combined with and, or and
 * negate. They hand it to one shared CriteriaTestCase and compare the size of a hand-written list
 * of employee numbers with the count that getAggCountResultFromEmp returns. initialize must run
 * first, because every test reads the static fields it fills. The last three tests bypass
 * FieldCriteria: they build low-level Column criteria from form table and column names and run a
 * COUNT aggregate query through QueryManager themselves.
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
	 * Used only as the assertion message of the three raw-criteria tests at the end; the
	 * FieldCriteria tests take their message from criteriaTestCase.getDisplayMsg instead.
	 */
	private static final String DISPLAY_MSG = "comparing Emp NO results  : ";

	/**
	 * One instance serves every test. Each test overwrites its message, criteria and expected list
	 * before asking for the count, so a test that left one of the three setters out would silently
	 * reuse whatever the previously run test stored. Running these tests concurrently would let
	 * them overwrite each other's settings.
	 */
	private static CriteriaTestCase criteriaTestCase;
	/**
	 * Kept so the raw-criteria methods can look up the salary field id and the previous-department
	 * lookup id after initialize has finished.
	 */
	private static ReadApp.EmployeeForm employeeForm;
	/**
	 * The two ZCForm objects are read only by the raw-criteria methods, which need real table
	 * names, column names and the aliasing flag of lookup fields rather than link names.
	 */
	private static ZCForm empZCForm;
	private static ZCForm deptZCForm;
	/**
	 * Identifies the FormRecordStore that the raw aggregate queries count over.
	 */
	private static Long empFormId;
	/**
	 * Plain FormFields are built from link names alone, so they address the employee form's own
	 * columns.
	 */
	private static FormField empSalaryField;
	/**
	 * The address and name fields are compound, so each part is addressed as a CompoundSubField
	 * built from the parent's link name plus the part's own field name.
	 */
	private static CompoundSubField empCityField;
	private static CompoundSubField empCountryField;
	private static CompoundSubField empFirstNameField;
	private static CompoundSubField empLastNameField;
	private static FormField empDOBField;
	private static FormField empGenderField;
	/**
	 * The OldMultilineFF and NewVarcharFF pairs hold the same kind of values in two field
	 * variants. Most operators are run once on each variant, and often also on the compound
	 * subfield, with the same expected list, so any difference in how the variants are filtered
	 * shows up as a count mismatch.
	 */
	private static FormField empCityOldMultilineFF;
	private static FormField empCityNewVarcharFF;
	private static FormField empLastNameOldMultilineFF;
	private static FormField empLastNameNewVarcharFF;
	/**
	 * This field and the two description fields below are reached through the department lookup,
	 * so their criteria filter employees by values stored on the linked department record.
	 */
	private static FormField empSSDeptNoField;
	private static FormField empSSDeptDescriptionOldMultilineFF;
	private static FormField empSSDeptDescriptionNewVarcharFF;
	/**
	 * The department record's RECORD_LINK_ID seen through the lookup, used only by the two
	 * record-link-id comparison tests near the end.
	 */
	private static FormField deptRecLinkIdField;
	/**
	 * Kept as ids rather than criteria fields because the raw-criteria methods fetch ZCFormField
	 * objects by id to read column names and the aliasing flag.
	 */
	private static Long empDeptLookupFieldId;
	private static Long deptNameFieldId;

	@BeforeAll
	public static void initialize() throws Exception {
		criteriaTestCase = new CriteriaTestCase();
		employeeForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.DepartmentForm departmentForm = ReadApp.DepartmentForm.getInstance();
		// The compound parents' link names are read first because each CompoundSubField below
		// needs its parent's link name as the first argument.
		String empAddressFieldName = employeeForm.empAddress.getLinkName();
		String empNameFieldName = employeeForm.empName.getLinkName();
		empFormId = employeeForm.form.getId();
		empSalaryField = new FormField(employeeForm.empSalary.getLinkName());
		empCityField = new CompoundSubField(empAddressFieldName, employeeForm.empAddress.getCityFieldName());
		empCountryField = new CompoundSubField(empAddressFieldName, employeeForm.empAddress.getCountryFieldName());
		empFirstNameField = new CompoundSubField(empNameFieldName, employeeForm.empName.getFirstNameFieldName());
		empLastNameField = new CompoundSubField(empNameFieldName, employeeForm.empName.getLastNameFieldName());
		empDOBField = new FormField(employeeForm.empDOB.getLinkName());
		empGenderField = new FormField(employeeForm.empGender.getLinkName());
		empCityOldMultilineFF = new FormField(employeeForm.empCityOldMultilineFF.getLinkName());
		empCityNewVarcharFF = new FormField(employeeForm.empCityNewVarcharFF.getLinkName());
		empLastNameOldMultilineFF = new FormField(employeeForm.empLastNameOldMultilineFF.getLinkName());
		empLastNameNewVarcharFF = new FormField(employeeForm.empLastNameNewVarcharFF.getLinkName());
		
		// The lookup's id is stored separately from its link name: the link name builds the
		// relationship path, while the id is what readRelatedMickeyCriteriaTest and
		// readRelatedCPAMickeyCriteriaTest use to fetch the ZCFormField.
		empDeptLookupFieldId = employeeForm.empDeptSSLookup.getId();
		// A single FormRelation hop from the employee form through the department lookup; every
		// FormField built on this path names a department field but is evaluated per employee
		// record.
		RelationshipPath empDeptRelPath = new RelationshipPath(new Relation[] { new FormRelation(employeeForm.empDeptSSLookup.getLinkName()) });
		// The system field is named by its label name from CPAEnums rather than a link name,
		// because it is not a user-defined department field.
		deptRecLinkIdField = new FormField(empDeptRelPath, CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		empSSDeptNoField = new FormField(empDeptRelPath, departmentForm.deptNo.getLinkName());
		empSSDeptDescriptionOldMultilineFF = new FormField(empDeptRelPath, departmentForm.deptDescriptionOldMultilineFF.getLinkName());
		empSSDeptDescriptionNewVarcharFF = new FormField(empDeptRelPath, departmentForm.deptDescriptionNewVarcharFF.getLinkName());
		deptNameFieldId = departmentForm.deptName.getId();
		// Both forms are fetched by id and cast to ZCForm so the raw-criteria methods can call
		// getTableName and getFormField on them.
		empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(empFormId);
		deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
	}

	@Test
	public void equalCriteriaTest() throws Exception {
		// The display message only labels a failed assertion; changing it never changes what is
		// counted.
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " [select empNo from employee where deptNo = 4:]");
		// The value is a Long literal; dept number 4 selects the seven employees listed on the
		// next line.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL));
		// Only the list's size is compared with the count, so the employee numbers document which
		// rows should match, but a wrong set of seven rows would still pass.
		criteriaTestCase.setExpectedResultList(Arrays.asList(4l, 10l, 13l, 15l, 17l, 18l, 19l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void equalCriteriaOldMultilineFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " [select empNo from employee where deptDesc Old Multiline = 4:]");
		// Filters on the department description text rather than the number; the text value is
		// expected to pick the same seven employees as deptNo = 4.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDescriptionOldMultilineFF, "4-Department4", BasicFieldOperator.EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(4l, 10l, 13l, 15l, 17l, 18l, 19l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void equalCriteriaNewVarcharFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " [select empNo from employee where deptDesc New Varchar = 4:]");
		// The same description filter on the NewVarchar variant, expecting the identical seven
		// rows, so both field variants must agree.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDescriptionNewVarcharFF, "4-Department4", BasicFieldOperator.EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(4l, 10l, 13l, 15l, 17l, 18l, 19l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void equalCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL + " [selecting empNo where empLastNameOldMultilineFF equals Kumar (case sensitive)]");
		// With case-sensitive equality, exactly one employee, number 9, matches the exact-cased
		// last-name value.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "Kumar", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.setExpectedResultList(Collections.singletonList(9l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void equalCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL + " [selecting empNo where empLastNameNewVarcharFF equals Kumar (case sensitive)]");
		// The NewVarchar variant must give the same single row, number 9.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "Kumar", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.setExpectedResultList(Collections.singletonList(9l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateEqualCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg("NEGATE[" + BasicFieldOperator.EQUAL + "] [select empNo from employee where not(deptNo = 4):]");
		// Negation of deptNo = 4 gives 12 rows; with the 7 from the plain test that is 19, so
		// employee 5 lies on neither side. Employee 5 is also the only one left out of
		// isLessThanOneOnRecordLinkIdNegateTest.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 6l, 7l, 8l, 9l, 11l, 12l, 14l, 16l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateEqualCriteriaOneMoreTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " [select empNo from employee where deptNo = 4:]");
		// Two negations cancel, so the expected list is identical to equalCriteriaTest's seven
		// rows; the message is also the plain EQUAL one.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL).negate().negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(4l, 10l, 13l, 15l, 17l, 18l, 19l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notEqualCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL + " [select empNo from employee where deptNo != 1]");
		// 15 rows have a department number other than 1. The negation test further down returns 1,
		// 6, 7 and 8; 15 + 4 = 19, and again employee 5 is in neither list.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 1l, BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(2l, 3l, 4l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notEqualCriteriaOldMultilineFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL + " [select empNo from employee where deptDesc Old Multiline != 1]");
		// Uses the department-1 description text with NOT_EQUAL and expects the same 15 rows as
		// the numeric deptNo != 1 test.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDescriptionOldMultilineFF, "1-Department1", BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(2l, 3l, 4l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notEqualCriteriaNewVarcharFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL + " [select empNo from employee where deptDesc New Varchar != 1]");
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptDescriptionNewVarcharFF, "1-Department1", BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(2l, 3l, 4l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notEqualCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " [selecting empNo where empLastNameOldMultilineFF not equals Kumar (case sensitive)]");
		// Case-sensitive not-equal returns the other 19 employees: every number except 9, so
		// together with the case-sensitive equal test all 20 rows are covered.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "Kumar", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notEqualCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " [selecting empNo where empLastNameNewVarcharFF not equals Kumar (case sensitive)]");
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "Kumar", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateNotEqualCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg("NEGATE[" + BasicFieldOperator.NOT_EQUAL + "] [select empNo from employee where not(deptNo != 1)]");
		// Negating NOT_EQUAL yields the four department-1 employees, which is the equality result;
		// employee 5 still appears in neither this list nor the NOT_EQUAL list.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 1l, BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 6l, 7l, 8l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void greaterThanCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.GREATER_THAN + "[select empNo having salary greater than 70K]");
		// Four employees earn above 70000; the negation below returns the other 16, so for salary
		// every one of the 20 rows falls on exactly one side.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 70000l, BasicFieldOperator.GREATER_THAN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(9l, 15l, 18l, 19l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateGreaterThanCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg("NEGATE[" + BasicFieldOperator.GREATER_THAN + "][select empNo having salary not(greater than 70K)]");
		// 16 rows, the complement of the four listed by the GREATER_THAN test: 4 + 16 = 20.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 70000l, BasicFieldOperator.GREATER_THAN).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 10l, 11l, 12l, 13l, 14l, 16l, 17l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void greaterEqualCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.GREATER_EQUAL
		        + "[select empNo having salary greater than equal >=70k]");
		// Compared with the strict test, the inclusive bound adds employees 8 and 12, so those two
		// rows hold a salary of exactly 70000 and check the boundary.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 70000l, BasicFieldOperator.GREATER_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(8l, 9l, 12l, 15l, 18l, 19l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateGreaterEqualCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg("NEGATE[" + BasicFieldOperator.GREATER_EQUAL + "] [select empNo having not (salary greater than equal >=70k)]");
		// 14 rows, the complement of the six from GREATER_EQUAL: 6 + 14 = 20; 8 and 12 leave this
		// list because they sit on the bound.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 70000l, BasicFieldOperator.GREATER_EQUAL).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 10l, 11l, 13l, 14l, 16l, 17l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void lessThanCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.LESS_THAN + "[select empNo having salary less than 15k]");
		// Seven employees earn below 15000; the negation below returns 13 rows, and 7 + 13 = 20.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 15000l, BasicFieldOperator.LESS_THAN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 10l, 14l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateLessThanCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg("NEGATE[ " + BasicFieldOperator.LESS_THAN + "]  [select empNo having not(salary less than 15k)]");
		// Includes 17, which LESS_THAN leaves out, so employee 17 is not below the bound.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 15000l, BasicFieldOperator.LESS_THAN).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 8l, 9l, 11l, 12l, 13l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void lessEqualCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.LESS_EQUAL + "[select empNo having salary less than equal <=15k]");
		// The inclusive bound adds employee 17 to the strict list, so that row's salary is exactly
		// 15000: 7 strict rows plus 1 gives 8.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 15000l, BasicFieldOperator.LESS_EQUAL));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 10l, 14l, 17l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateLessEqualCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg("NEGATE[ " + BasicFieldOperator.LESS_EQUAL + "] [select empNo having salary not(less thanequal 15k)]");
		// 12 rows, the complement of the eight from LESS_EQUAL: 8 + 12 = 20; employee 17 drops out
		// here because the bound is included on the other side.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empSalaryField, 15000l, BasicFieldOperator.LESS_EQUAL).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 8l, 9l, 11l, 12l, 13l, 15l, 16l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void inCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN + " [select empNo from employee living in Chennai,Thanjavur]");
		// IN takes the values as an Object array; either city matches, giving employees 6, 8, 19
		// and 20.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, new Object[] { "Chennai", "Thanjavur" }, BasicFieldOperator.IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 8l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
				criteriaTestCase.getDisplayMsg());
	}
	@Test
	public void inCriteriaOldMultilineFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN + " [select empNo from employee living in Chennai,Thanjavur]");
		// The same two-value IN on the OldMultilineFF city field must give the same four rows as
		// the compound address subfield.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityOldMultilineFF, new Object[] { "Chennai", "Thanjavur" }, BasicFieldOperator.IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 8l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
				criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void inCriteriaNewVarcharFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN + " [select empNo from employee living in Chennai,Thanjavur]");
		// The NewVarcharFF city field with the same values must also give those four rows.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityNewVarcharFF, new Object[] { "Chennai", "Thanjavur" }, BasicFieldOperator.IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 8l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
				criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void inCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN
				+ " [select empNo from employee living in chennai,Thanjavur (case sensitive)]");
		// The first value is lowercased here. Under case-sensitive IN, employees 6 and 8 drop out
		// of the four-row IN result, so their stored city matches a listed value only when case is
		// ignored; 19 and 20 still match exactly.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityOldMultilineFF, new Object[] { "chennai", "Thanjavur" },
				BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
				criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void inCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN
				+ " [select empNo from employee living in chennai,Thanjavur (case sensitive)]");
		// The NewVarchar variant must drop the same two rows, leaving 19 and 20.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityNewVarcharFF, new Object[] { "chennai", "Thanjavur" },
				BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
				criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateInCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN + " [select empNo from employee not (living in Chennai,Thanjavur])");
		// Negating IN returns 16 rows, the exact complement of the four IN rows: 4 + 16 = 20.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, new Object[] { "Chennai", "Thanjavur" }, BasicFieldOperator.IN).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 7l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notInCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN + " [select empNo from employee not living in Chennai,Coimbatore,Thanjavur]");
		// Adding a third city to NOT_IN removes 7 and 9 as well as the four IN rows, so 7 and 9
		// are the employees matched by the added value: 20 - 6 = 14 rows.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, new Object[] { "Chennai", "Coimbatore", "Thanjavur" }, BasicFieldOperator.NOT_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notInCriteriaOldMultilineFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN
				+ " [select empNo from employee not living in Chennai,Coimbatore,Thanjavur]");
		// The same three-value NOT_IN on the OldMultiline city field must give the same 14 rows.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityOldMultilineFF,
				new Object[] { "Chennai", "Coimbatore", "Thanjavur" }, BasicFieldOperator.NOT_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
				criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notInCriteriaNewVarcharFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN
				+ " [select empNo from employee not living in Chennai,Coimbatore,Thanjavur]");
		// The same three-value NOT_IN on the NewVarchar city field must also give those 14 rows.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityNewVarcharFF,
				new Object[] { "Chennai", "Coimbatore", "Thanjavur" }, BasicFieldOperator.NOT_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
				criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notInCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_IN
				+ " [select empNo from employee not living in chennai,Coimbatore,Thanjavur (case sensitive)]");
		// With the lowercased first value and case-sensitive NOT_IN, employees 6 and 8 no longer
		// match any listed value exactly, so they return, giving 16 rows instead of 14.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityOldMultilineFF, new Object[] { "chennai", "Coimbatore", "Thanjavur" },
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 8l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
				criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notInCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_IN
				+ " [select empNo from employee not living in chennai,Coimbatore,Thanjavur (case sensitive)]");
		// The NewVarchar variant must restore the same two rows for the same 16-row result.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityNewVarcharFF, new Object[] { "chennai", "Coimbatore", "Thanjavur" },
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 8l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
				criteriaTestCase.getDisplayMsg());
	}
	@Test
	public void negateNotInCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN + " [select empNo from employee not(not living in Chennai,Coimbatore,Thanjavur])");
		// Negated NOT_IN gives back exactly the six rows that matched one of the three values: 14
		// + 6 = 20.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, new Object[] { "Chennai", "Coimbatore", "Thanjavur" },
				BasicFieldOperator.NOT_IN).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 8l, 9l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void containsCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CONTAINS + "[selecting empNo where empLastName contains  Raja (case sensitive)]");
		// The substring matches last names of employees 6, 7 and 13.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField, "Raja", BasicFieldOperator.CONTAINS));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 13l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void containsCriteriaOldMultilineFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CONTAINS + "[selecting empNo where empLastNameOldMultilineFF contains  Raja (case sensitive)]");
		// The OldMultiline last-name variant must match the same three rows as the compound
		// last-name subfield.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "Raja", BasicFieldOperator.CONTAINS));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 13l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void containsCriteriaNewVarcharFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CONTAINS + "[selecting empNo where empLastNameNewVarcharFF contains  Raja (case sensitive)]");
		// The NewVarchar last-name variant must match those same three rows.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "Raja", BasicFieldOperator.CONTAINS));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 13l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateContainsCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CONTAINS + "[selecting empNo where empLastName not (contains  Raja (case sensitive))]");
		// The complement of the three CONTAINS rows: 3 + 17 = 20.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField, "Raja", BasicFieldOperator.CONTAINS).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 8l, 9l, 10l, 11l, 12l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notContainsCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_CONTAINS + "[selecting empCity where empCity not contains 'city' (case insensitive)]");
		// Employees 1 to 5 have a city containing the substring, so the other 15 remain.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, "city", BasicFieldOperator.NOT_CONTAINS));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 8l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}
	
	@Test
	public void notContainsCriteriaOldMultilineFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_CONTAINS + "[selecting empNo where empCity Old Multiline FF not contains 'city' (case insensitive)]");
		// The OldMultiline city variant must leave the same 15 rows.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityOldMultilineFF, "city", BasicFieldOperator.NOT_CONTAINS));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 8l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}
	
	@Test
	public void notContainsCriteriaNewVarcharFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_CONTAINS + "[selecting empNo where empCity New Varchar FF not contains 'city' (case insensitive)]");
		// The NewVarchar city variant must also leave those 15 rows.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityNewVarcharFF, "city", BasicFieldOperator.NOT_CONTAINS));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 8l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}
	
	@Test
	public void negateNotContainsCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_CONTAINS + "[selecting empCity where empCity not (not contains 'city' (case insensitive))]");
		// Negating NOT_CONTAINS returns only the five rows whose city contains the substring: 15 +
		// 5 = 20.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCityField, "city", BasicFieldOperator.NOT_CONTAINS).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void startsWithCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empFirstName starts with 'Di' (case insensitive )]");
		// Three first names start with the two-letter prefix: employees 6, 7 and 8.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empFirstNameField, "Di", BasicFieldOperator.STARTS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 8l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void startsWithCriteriaOldMultilineFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empLastNameOldMultilineFF starts with 'Su' (case insensitive )]");
		// On the last-name variants the prefix matches employees 10, 18, 19 and 20 when case is
		// ignored.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "Su", BasicFieldOperator.STARTS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(10l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void startsWithCriteriaNewVarcharFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empLastNameNewVarcharFF starts with 'Su' (case insensitive )]");
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "Su", BasicFieldOperator.STARTS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(10l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void startsWithCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + "[selecting empNo where empLastNameOldMultilineFF starts with 'Su' (case sensitive )]");
		// The case-sensitive version keeps 18, 19 and 20 but drops 10, so only row 10's last name
		// matches the prefix in a different case.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "Su", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void startsWithCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + "[selecting empNo where empLastNameNewVarcharFF starts with 'Su' (case sensitive )]");
		// The NewVarchar variant must drop the same row 10, leaving three rows.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "Su", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateStartsWithCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empFirstName not(starts with 'Di' (case insensitive ))]");
		// The prefix is lowercase here, yet the 17 expected rows exclude exactly 6, 7 and 8 from
		// the uppercase-prefix test. The plain STARTS_WITH operator is therefore expected to
		// ignore case in the value: 3 + 17 = 20.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empFirstNameField, "di", BasicFieldOperator.STARTS_WITH).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
		        criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void endsWithCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.ENDS_WITH + "[ selecting empNo where empLastName endswith 'ar' [case insensitive]]");
		// Three last names end with the suffix: employees 8, 9 and 10.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField, "ar", BasicFieldOperator.ENDS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(8l, 9l, 10l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void endsWithCriteriaOldMultilineFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.ENDS_WITH + "[ selecting empNo where empLastNameOldMultilineFF endswith 'ar' [case insensitive]]");
		// The OldMultiline last-name variant must give the same three rows.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "ar", BasicFieldOperator.ENDS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(8l, 9l, 10l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}
	
	@Test
	public void endsWithCriteriaNewVarcharFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.ENDS_WITH + "[ selecting empNo where empLastNameNewVarcharFF endswith 'ar' [case insensitive]]");
		// The NewVarchar last-name variant must also give those three rows.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "ar", BasicFieldOperator.ENDS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(8l, 9l, 10l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void endsWithCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + "[ selecting empNo where empLastNameOldMultilineFF ends with 'ar' [case sensitive]]");
		// The case-sensitive versions expect the same three rows as the plain ones, so in this
		// data case does not separate any row for this suffix.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "ar", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(8l, 9l, 10l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
				criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void endsWithCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + "[ selecting empNo where empLastNameNewVarcharFF ends with 'ar' [case sensitive]]");
		// The NewVarchar case-sensitive version must likewise keep all three rows.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "ar", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		criteriaTestCase.setExpectedResultList(Arrays.asList(8l, 9l, 10l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(),
				criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateEndsWithCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.ENDS_WITH + "NEGATION[ selecting empNo where empLastName not(endswith 'ar' [case insensitive]])");
		// The complement of the three ENDS_WITH rows: 3 + 17 = 20.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameField, "ar", BasicFieldOperator.ENDS_WITH).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void likeCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.LIKE + "[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
		// The pattern uses * as its wildcard character; it matches only employees 11 and 12.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.LIKE));
		criteriaTestCase.setExpectedResultList(Arrays.asList(11l, 12l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void likeCriteriaOldMultilineFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.LIKE + "[selecting empNo where empLastNameOldMultilineFF like '*name*']");
		// On the last-name variants the wildcard pattern matches employees 1 to 5.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "*name*", BasicFieldOperator.LIKE));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}
	
	@Test
	public void likeCriteriaNewVarcharFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.LIKE + "[selecting empNo where empLastNameNewVarcharFF like '*name*']");
		// The NewVarchar last-name variant must match the same five rows.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "*name*", BasicFieldOperator.LIKE));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}
	
	@Test
	public void negateLikeCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.LIKE + "NEGATION[selecting empNo where empCountry not like '%ma__' (  Germany, Denmark )]");
		// Negated LIKE and NOT_LIKE on the same pattern both expect the same 18 rows, the
		// complement of 11 and 12: 2 + 18 = 20.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.LIKE).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 9l, 10l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notLikeCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_LIKE + "[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
		// NOT_LIKE must return exactly the same 18 rows as negated LIKE.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.NOT_LIKE));
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 9l, 10l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}
	
	@Test
	public void notLikeCriteriaOldMultilineFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_LIKE + "[selecting empNo where empLastNameOldMultilineFF not like '*name*']");
		// The 15 rows that do not match the last-name pattern, the complement of rows 1 to 5.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "*name*", BasicFieldOperator.NOT_LIKE));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 8l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}
	
	@Test
	public void notLikeCriteriaNewVarcharFFTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_LIKE + "[selecting empNo where empLastNameNewVarcharFF not like '*name*']");
		// The NewVarchar variant must give those same 15 rows.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "*name*", BasicFieldOperator.NOT_LIKE));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 7l, 8l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateNotLikeCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_LIKE + "NEGATION[selecting empNo where empCountry not (like '%ma__' (  Germany, Denmark ))]");
		// Negating NOT_LIKE must return the LIKE result again: rows 11 and 12.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.NOT_LIKE).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(11l, 12l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}
	
	@Test
	public void betweenCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.BETWEEN + " [select employee born between 11-10-1991 and 10-09-1995....]");
		// The two bounds are passed as year-month-day strings in an Object array, lower bound
		// first; four birth dates fall inside.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empDOBField, new Object[] { "1991-10-11", "1995-09-10" }, BasicFieldOperator.BETWEEN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(8l, 16l, 17l, 19l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateBetweenCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.BETWEEN + " [select employee born not between 11-10-1991 and 10-09-1995....]");
		// 15 rows outside the range; 4 + 15 = 19, so employee 5 is in neither the BETWEEN nor the
		// negated list.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empDOBField, new Object[] { "1991-10-11", "1995-09-10" }, BasicFieldOperator.BETWEEN).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 6l, 7l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 18l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void notBetweenCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_BETWEEN + " [ select employee who not born between 1-1-1988 and 15-08-2002....]");
		// With the wider range, only five employees fall outside it.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empDOBField, new Object[] { "1988-01-01", "2002-08-15" }, BasicFieldOperator.NOT_BETWEEN));
		criteriaTestCase.setExpectedResultList(Arrays.asList(3l, 4l, 11l, 12l, 13l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateNotBetweenCriteriaTest() throws Exception {
		criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_BETWEEN + " NEGATION  [ select employee who born between 1-1-1988 and 15-08-2002....]");
		// 14 rows; 5 + 14 = 19, and employee 5 is again absent from both, as with the narrower
		// range.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empDOBField, new Object[] { "1988-01-01", "2002-08-15" }, BasicFieldOperator.NOT_BETWEEN).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 6l, 7l, 8l, 9l, 10l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}
	
	@Test
	public void orOperatorTest() throws Exception {
		criteriaTestCase.setDisplayMsg("OR SIMPLE TESTselect employee working in (dept 4) or (should be female)");
		// dept 4 gives 7 rows, and the AND test below shows 15, 17 and 19 are both. The union is
		// 12 rows, so the gender criterion alone matches 12 - 7 + 3 = 8 employees: 6, 11, 12, 15,
		// 16, 17, 19 and 20.
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		criteriaTestCase.setFieldCriteria(dept4Criteria.or(femaleCriteria));
		criteriaTestCase.setExpectedResultList(Arrays.asList(4l, 6l, 10l, 11l, 12l, 13l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateSimpleOrTest() throws Exception {
		criteriaTestCase.setDisplayMsg(" OR NEGATE SIMPLE TEST" + "select employee NEGATION OF [working in (dept 4) or (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// The negated OR gives 7, 8, 9 and 14; with the 12 OR rows that is 16, so employees 1, 2,
		// 3 and 5 appear in neither list.
		criteriaTestCase.setFieldCriteria(dept4Criteria.or(femaleCriteria).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(7l, 8l, 9l, 14l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void andOperatorTest() throws Exception {
		criteriaTestCase.setDisplayMsg("AND SIMPLE TESTselect employee working in (dept 4) AND (should be female)");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// Only the three dept-4 employees who also match the gender value remain.
		criteriaTestCase.setFieldCriteria(dept4Criteria.and(femaleCriteria));
		criteriaTestCase.setExpectedResultList(Arrays.asList(15l, 17l, 19l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateSimpleAndOperatorTest() throws Exception {
		criteriaTestCase.setDisplayMsg("AND NEGATE SIMPLE TEST" + "select employee NEGATION OF [working in (dept 4) AND (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// 15 rows; together with the 3 AND rows that is 18, so employees 4 and 5 are in neither
		// list.
		criteriaTestCase.setFieldCriteria(dept4Criteria.and(femaleCriteria).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 6l, 7l, 8l, 9l, 10l, 11l, 12l, 13l, 14l, 16l, 18l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateTest1() throws Exception {
		criteriaTestCase.setDisplayMsg("A or Negate B " + "select employee working in dept 4 or NEGATE [should be female]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// Dept 4 or the negated gender criterion gives 11 rows; the gender negation is applied
		// before the OR.
		criteriaTestCase.setFieldCriteria(dept4Criteria.or(femaleCriteria.negate()));
		criteriaTestCase.setExpectedResultList(Arrays.asList(4l, 7l, 8l, 9l, 10l, 13l, 14l, 15l, 17l, 18l, 19l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateTest2() throws Exception {
		criteriaTestCase.setDisplayMsg("NEGATE[A or Negate B] " + "select employee NEGATE OF[working in dept 4 or NEGATE [should be female]]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// By De Morgan, not(A or not B) equals (not A) and B, so this expects the same five rows
		// as negateTest3.
		criteriaTestCase.setFieldCriteria(dept4Criteria.or(femaleCriteria.negate()).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 11l, 12l, 16l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateTest3() throws Exception {
		criteriaTestCase.setDisplayMsg("[NEGATE A ] AND B" + "select employee negate[working in (dept 4)] AND (should be female)");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// Negation binds to dept4Criteria only, since negate is called before and; this gives 6,
		// 11, 12, 16 and 20.
		criteriaTestCase.setFieldCriteria(dept4Criteria.negate().and(femaleCriteria));
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 11l, 12l, 16l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateTest4() throws Exception {
		criteriaTestCase.setDisplayMsg("NEGATE[[NEGATE A ] AND B]" + "select employee NEGATE[negate[working in (dept 4)] AND (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// Negating negateTest3's criterion must reproduce negateTest1's 11 rows, by the same De
		// Morgan identity.
		criteriaTestCase.setFieldCriteria(dept4Criteria.negate().and(femaleCriteria).negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(4l, 7l, 8l, 9l, 10l, 13l, 14l, 15l, 17l, 18l, 19l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void andOrTest() throws Exception {
		criteriaTestCase.setDisplayMsg(" [(should be male " + "" + "'and' working in dept) 4 " + "'or' ( should be female)]");
		// The gender values are compared with LIKE and no wildcard characters.
		FieldCriteria maleCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);
		FieldCriteria deptCriteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria andCriteria = maleCriteria.and(deptCriteria);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.LIKE);
		// The eight female rows plus the male dept-4 rows 10, 13 and 18 give 11 rows. Employee 4,
		// although in dept 4, matches neither branch.
		FieldCriteria andOr = femaleCriteria.or(andCriteria);
		criteriaTestCase.setFieldCriteria(andOr);
		criteriaTestCase.setExpectedResultList(Arrays.asList(6l, 10l, 11l, 12l, 13l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateOfAndOrTest() throws Exception {
		criteriaTestCase.setDisplayMsg(" [" + "(should be male " + "'and' working in dept) 4 " + "'or' ( should be female)]");
		FieldCriteria maleCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);
		FieldCriteria deptCriteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria andCriteria = maleCriteria.and(deptCriteria);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.LIKE);
		FieldCriteria andOr = femaleCriteria.or(andCriteria);
		// The negated form expects 7, 8, 9 and 14, the same four rows as negateSimpleOrTest.
		criteriaTestCase.setFieldCriteria(andOr.negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(7l, 8l, 9l, 14l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void orAndTest() throws Exception {
		criteriaTestCase.setDisplayMsg("[(should be in dept 4 'or' dept 5) " + " 'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5l, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000l, BasicFieldOperator.GREATER_THAN);
		FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
		// The salary filter must hold together with either department, leaving five rows: 12, 15,
		// 18, 19 and 20.
		FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
		criteriaTestCase.setFieldCriteria(orAnd);
		criteriaTestCase.setExpectedResultList(Arrays.asList(12l, 15l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void negateOrAndTest() throws Exception {
		criteriaTestCase.setDisplayMsg("negate of [(should be in dept 4 'or' dept 5) " + " 'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5l, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000l, BasicFieldOperator.GREATER_THAN);
		FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
		FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
		// 15 rows, the complement of the five orAnd rows: 5 + 15 = 20.
		criteriaTestCase.setFieldCriteria(orAnd.negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 9l, 10l, 11l, 13l, 14l, 16l, 17l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void complexNegationTest1() throws Exception {
		criteriaTestCase.setDisplayMsg("[(should be in dept 4 'or' dept 5) " + " 'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4l, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5l, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000l, BasicFieldOperator.GREATER_THAN);
		// Three negations reduce to one, so y selects salaries not above 50000.
		FieldCriteria y = empSalaryCriteria.negate().negate().negate();
		FieldCriteria c1neg = dept4Criteria.negate();
		FieldCriteria c2neg = dept5Criteria.negate();
		FieldCriteria x = c1neg.and(c2neg);
		// z = not((not d4 and not d5) or not salary), which by De Morgan is (d4 or d5) and salary.
		// This is orAndTest's criterion, so the same five rows are expected.
		FieldCriteria z = x.or(y).negate();
		criteriaTestCase.setFieldCriteria(z);
		criteriaTestCase.setExpectedResultList(Arrays.asList(12l, 15l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void isNullRecordLinkIdNegateTest() throws Exception {
		criteriaTestCase.setDisplayMsg("for testing the behaviour of CPA Criteria Negation while giving criteria "
				+ "which are optimised by CPA Criteria optimizer module");
		// The casts make the null value pick the constructor overload taking a Field, an Object
		// and a FieldOperator. Without a field path, the field is the employee record's own
		// RECORD_LINK_ID.
		FieldCriteria isNullRecordLinkId = new FieldCriteria((Field) new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null,
				(FieldOperator) BasicFieldOperator.EQUAL);
		// Negated "record link id equals null" must keep all 20 employees.
		criteriaTestCase.setFieldCriteria(isNullRecordLinkId.negate());
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void isNotNullRecordLinkIdNegateTest() throws Exception {
		criteriaTestCase.setDisplayMsg("for testing the behaviour of CPA Criteria Negation while giving criteria "
				+ "which are optimised by CPA Criteria optimizer module");
		// The same casts pick the same overload for the NOT_EQUAL-to-null form.
		FieldCriteria isNotNullRecordLinkId = new FieldCriteria((Field) new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null,
				(FieldOperator) BasicFieldOperator.NOT_EQUAL);
		// Negated "record link id not equal null" must return no rows; the expected list is empty,
		// so the count must be 0.
		criteriaTestCase.setFieldCriteria(isNotNullRecordLinkId.negate());
		criteriaTestCase.setExpectedResultList(new ArrayList<>());
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void isLessThanOneOnRecordLinkIdNegateTest() throws Exception {
		criteriaTestCase.setDisplayMsg("for testing the behaviour of CPA Criteria Negation while giving criteria "
				+ "which are optimised by CPA Criteria optimizer module");
		// This uses the department record's link id through the lookup path, compared as a Long.
		FieldCriteria lessThanOneRecordLinkId = new FieldCriteria(deptRecLinkIdField, 1l, BasicFieldOperator.LESS_THAN);
		criteriaTestCase.setFieldCriteria(lessThanOneRecordLinkId.negate());
		// Negated "less than 1" keeps 19 rows, every employee except 5.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 6l, 7l, 8l, 9l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

	@Test
	public void isGreaterThanOneOnRecordLinkIdNegateTest() throws Exception {
		criteriaTestCase.setDisplayMsg("for testing the behaviour of CPA Criteria Negation while giving criteria "
				+ "which are optimised by CPA Criteria optimizer module");
		// The operator is GREATER_EQUAL with bound 1, despite the method name.
		FieldCriteria greaterThanOneRecordLinkId = new FieldCriteria(deptRecLinkIdField, 1l, BasicFieldOperator.GREATER_EQUAL);
		criteriaTestCase.setFieldCriteria(greaterThanOneRecordLinkId.negate());
		// Negated "at least 1" must return no rows, employee 5 included, so the count must be 0.
		criteriaTestCase.setExpectedResultList(new ArrayList<>());
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp(), criteriaTestCase.getDisplayMsg());
	}

    public Object readBasicMickeyCriteriaTest() throws Exception{
    	// This local ZCFormField shadows the static FormField of the same name for the rest of the
    	// method.
    	ZCFormField empSalaryField = empZCForm.getFormField(employeeForm.empSalary.getId());
		Column empSalaryColumn = new Column(empZCForm.getTableName(), empSalaryField.getColumnName());
		// The value and the numeric operator code are passed to ZCCriteria.get exactly as written;
		// the raw criterion names the real table and column instead of a link name.
		Criteria salaryCriteria = ZCCriteria.get(empSalaryColumn, 50000,5);
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		// The null argument is cast so the constructor overload taking a ComponentField is chosen;
		// a single COUNT aggregate is requested.
		aggregateQuery.addAggregateField(new AggregateField((ComponentField) null, AggregateField.Operation.COUNT));
		aggregateQuery.setCriteria(salaryCriteria);
		// The query runs in the CPA_UNITTEST data context, the same one that all four raw-criteria
		// helpers use.
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		// Position 1 of the first row is read; it holds the value of the single aggregate added
		// above.
		return ((AggregateRow) aggregateSet.iterator().next()).getValue(1);
    }

    @Test
	public void basicMickeyCriteriaTest() throws Exception {
		// Ten employee numbers are listed, but only the size 10 is compared.
		List<Object> empNoExpectedValues = Arrays.asList(6l, 7l, 8l, 9l, 12l, 15l, 16l, 18l, 19l, 20l);
		Object empNoListActualValues = readBasicMickeyCriteriaTest();
		// The int size is boxed and compared with the returned Object through the Object overload,
		// so the count must equal it under equals: same value and same boxed type.
		Assertions.assertEquals(empNoExpectedValues.size(), empNoListActualValues, DISPLAY_MSG);
	}

	
	/**
	 * A helper for relatedMickeyCriteriaTest. It filters on the department name reached through
	 * both the current and the previous department lookups, ANDs the two raw criteria and returns
	 * the COUNT.
	 */
	public Object readRelatedMickeyCriteriaTest() throws Exception{
		// Both lookups point at the department form, so the same department-name column serves for
		// both conditions.
		ZCFormField deptNameField = deptZCForm.getFormField(deptNameFieldId);
		Column empDeptColumn;
		// aliased lookups join the department table under a field-specific alias
		if(empZCForm.getFormField(empDeptLookupFieldId).isAliasedField()) {
			// The table part becomes the lookup field's id, an underscore, then the department
			// table name.
			empDeptColumn = new Column(empDeptLookupFieldId + "_" + deptZCForm.getTableName(), deptNameField.getColumnName());
		}else {
			empDeptColumn = new Column(deptZCForm.getTableName(), deptNameField.getColumnName());
		}
		
		Column empPrevDeptColumn;
		// Same decision for the previous-department lookup. In the non-aliased branch both Column
		// objects name the same department table, so the two conditions would refer to one table.
		if(empZCForm.getFormField(employeeForm.empPrevDeptLookup.getId()).isAliasedField()) {
			empPrevDeptColumn = new Column(employeeForm.empPrevDeptLookup.getId() + "_" + deptZCForm.getTableName(), deptNameField.getColumnName());
		}else {
			empPrevDeptColumn = new Column(deptZCForm.getTableName(), deptNameField.getColumnName());
		}

		// Each raw criterion compares a department-name value using numeric operator code 2,
		// passed as written.
		Criteria deptCriteria = ZCCriteria.get(empDeptColumn, "Department1", 2);
		Criteria prevDeptCriteria = ZCCriteria.get(empPrevDeptColumn, "Department4", 2);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));

		aggregateQuery.addAggregateField(new AggregateField((ComponentField) null, AggregateField.Operation.COUNT));
		// Both conditions are combined with Criteria.and, so an employee must satisfy both to be
		// counted.
		aggregateQuery.setCriteria(deptCriteria.and(prevDeptCriteria));
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		return ((AggregateRow) aggregateSet.iterator().next()).getValue(1);
	}

	@Test
	public void relatedMickeyCriteriaTest() throws Exception {
		// Only employee 6 is expected to meet both department conditions, so the count must be 1.
		List<Object> empNoExpectedValues = Collections.singletonList(6l);
		Object empNoListActualValues = readRelatedMickeyCriteriaTest();
		Assertions.assertEquals(empNoExpectedValues.size(), empNoListActualValues, DISPLAY_MSG);
	}

	/**
	 * A helper for relatedCPAMickeyCriteriaTest. It builds a raw department-name Criteria and a
	 * FieldCriteria on gender, passes both to the same query through two setCriteria calls and
	 * returns the COUNT.
	 */
	public Object readRelatedCPAMickeyCriteriaTest() throws Exception{
		ZCFormField deptNameField = deptZCForm.getFormField(deptNameFieldId);
		Column empDeptColumn;
		if(empZCForm.getFormField(empDeptLookupFieldId).isAliasedField()) {
			empDeptColumn = new Column(empDeptLookupFieldId + "_" + deptZCForm.getTableName(), deptNameField.getColumnName());
		}else {
			empDeptColumn = new Column(deptZCForm.getTableName(), deptNameField.getColumnName());
		}
		
		Criteria deptCriteria = ZCCriteria.get(empDeptColumn, "Department1", 2);
		// The gender filter uses the name-based FieldCriteria form, unlike the raw Column
		// criterion above it.
		FieldCriteria genderCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));

		aggregateQuery.addAggregateField(new AggregateField((ComponentField) null, AggregateField.Operation.COUNT));
		aggregateQuery.setCriteria(deptCriteria);
		// setCriteria is called a second time on the same query, this time with the FieldCriteria;
		// only the final count is checked.
		aggregateQuery.setCriteria(genderCriteria);
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		return ((AggregateRow) aggregateSet.iterator().next()).getValue(1);
	}

	@Test
	public void relatedCPAMickeyCriteriaTest() throws Exception {
		// Employees 7 and 8 are listed, so the count must be 2.
		List<Object> empNoExpectedValues = Arrays.asList(7l, 8l);
		Object empNoListActualValues = readRelatedCPAMickeyCriteriaTest();
		// The same Object-equals comparison as in the other raw-criteria tests applies: the
		// returned count must equal the boxed int size 2.
		Assertions.assertEquals(empNoExpectedValues.size(), empNoListActualValues, DISPLAY_MSG);
	}

}
