/*
 * JUnit tests that put each basic field operator, its negation and several and/or nestings to work
 * as the where criteria of a count over the employee records, and check each count against a
 * hand-written list of expected employee numbers. Most tests follow one path: build a
 * CriteriaTestCase, give it a message, a FieldCriteria and the expected list, then assert that the
 * list size equals getAggCountResultFromEmp. The field handles come from ids inherited from
 * ReadMeta. The handles that reach department fields through the lookup are rebuilt before each
 * test. Many operators run three times, on a plain field and on its Old Multiline and New Varchar
 * counterparts, and each variant expects the same rows. The last three pairs skip CriteriaTestCase
 * and build an AggregateQuery by hand, partly from raw ZCCriteria columns.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.criteria.basicfieldoperator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.read.fieldidbased.CriteriaTestCase;
import com.zoho.creator.cpaunittest.read.fieldidbased.ReadMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test asserts only a count, so the employee numbers in each expected list record which rows
 * should match, but only the list's length is checked. A list that names the wrong rows passes as
 * long as its size is right.
 */
public class AQWhereCriteriaNonMultiSelectTest extends ReadMeta {
	/**
	 * Used as the assertion message only by the three tests at the end that build their query by
	 * hand.
	 */
	String displayMsg = "comparing Emp NO results  : ";

	/**
	 * These three handles reach a department field through the employee's department lookup. They
	 * stay null until initialize runs, so no test may use them from a field initializer.
	 */
	FormField empSSDeptNoField = null;
	FormField empSSDeptDescriptionOldMultilineFF = null;
	FormField empSSDeptDescriptionNewVarcharFF = null;
	/**
	 * Direct employee-field handles built from the ids that ReadMeta supplies. Field initializers
	 * run when the instance is built, so those ids must already be set by then.
	 */
	FormField empSalaryField = FormField.getInstance(empSalaryId);
	FormField empCityField = FormField.getInstance(empCityId);
	FormField empCityOldMultilineFF = FormField.getInstance(empCityOldMultilineFFId);
	FormField empCityNewVarcharFF = FormField.getInstance(empCityNewVarcharFFId);
	FormField empFirstNameField = FormField.getInstance(empFirstNameId);
	FormField empLastNameField = FormField.getInstance(empLastNameId);
	FormField empLastNameOldMultilineFF = FormField.getInstance(empLastNameOldMultilineFFId);
	FormField empLastNameNewVarcharFF = FormField.getInstance(empLastNameNewVarcharFFId);
	FormField empCountryField = FormField.getInstance(empCountryId);
	FormField empDOB = FormField.getInstance(empDOBId);
	FormField empGenderField = FormField.getInstance(empGenderId);

	/**
	 * Rebuilds the lookup-based department handles. JUnit Jupiter makes a new test instance for
	 * each test method by default and runs this before each one, so every test starts from fresh
	 * handles.
	 */
	@BeforeEach
	public void initialize() throws Exception {
		// The path holds a single hop, the department lookup on the employee form, followed by the
		// target field id on the department form.
		empSSDeptNoField = FormField
				.getInstance(RelationshipPath.getInstance(new Long[] { empDeptLookupFieldId }), deptNoId);
		// Same one-hop path, with the department description stored as the Old Multiline variant.
		empSSDeptDescriptionOldMultilineFF = FormField.getInstance(
				RelationshipPath.getInstance(new Long[] { empDeptLookupFieldId }), deptDescriptionOldMultilineFFId);
		// Same one-hop path again, with the New Varchar variant of the department description. The
		// equality tests below use the value "4-Department4" on both variants.
		empSSDeptDescriptionNewVarcharFF = FormField.getInstance(
				RelationshipPath.getInstance(new Long[] { empDeptLookupFieldId }), deptDescriptionNewVarcharFFId);

	}

	/**
	 * Baseline equality through the lookup: employees whose related department number is 4. Its
	 * seven rows come back in the OR, AND and negation tests further down.
	 */
	@Test
	public void equalCriteriaTest() throws Exception {
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		// The operator constant is put in front of the message, so a failing assertion shows which
		// operator produced the wrong count.
		equalCriteria.setDisplayMsge(BasicFieldOperator.EQUAL + " [select empNo from employee where deptNo = 4:]");
		// The value is a Long, 4L, to match the numeric department number. The text variants below
		// compare against strings instead.
		equalCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL));

		// Seven employees, 4, 10, 13, 15, 17, 18 and 19, so the assertion expects a count of 7.
		List<Object> expectedResults = new ArrayList<Object>(Arrays.asList(4L, 10L, 13L, 15L, 17L, 18L, 19L));
		equalCriteria.setExpectedResultList(expectedResults);
		// The expected size comes first because assertEquals takes the expected value before the
		// actual one. The helper's count is the actual value.
		assertEquals(equalCriteria.getExpectedResultList().size(), equalCriteria.getAggCountResultFromEmp(),
				equalCriteria.getDisplayMsge());
	}

	/**
	 * Same filter as equalCriteriaTest, but it matches on the Old Multiline description text of
	 * department 4, and it expects the same seven employees.
	 */
	@Test
	public void equalCriteriaOldMultilineFFTest() throws Exception {
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge(
				BasicFieldOperator.EQUAL + " [select empNo from employee where deptDesc Old Multiline = 4-Department4:]");
		// A string value goes through the same FieldCriteria constructor that takes the Long
		// department number.
		equalCriteria
				.setFieldCriteria(new FieldCriteria(empSSDeptDescriptionOldMultilineFF, "4-Department4", BasicFieldOperator.EQUAL));

		// Arrays.asList gives a fixed-size list. That is enough here because the test only reads
		// its size.
		List<Object> expectedResults = Arrays.asList(4L, 10L, 13L, 15L, 17L, 18L, 19L);
		equalCriteria.setExpectedResultList(expectedResults);
		assertEquals(equalCriteria.getExpectedResultList().size(), equalCriteria.getAggCountResultFromEmp(),
				equalCriteria.getDisplayMsge());
	}

	/**
	 * Mirrors the Old Multiline test on the New Varchar description. Matching counts show that
	 * both storage variants filter alike.
	 */
	@Test
	public void equalCriteriaNewVarcharFFTest() throws Exception {
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge(
				BasicFieldOperator.EQUAL + " [select empNo from employee where deptDesc New Varchar = 4-Department4:]");
		equalCriteria
				.setFieldCriteria(new FieldCriteria(empSSDeptDescriptionNewVarcharFF, "4-Department4", BasicFieldOperator.EQUAL));

		List<Object> expectedResults = Arrays.asList(4L, 10L, 13L, 15L, 17L, 18L, 19L);
		equalCriteria.setExpectedResultList(expectedResults);
		assertEquals(equalCriteria.getExpectedResultList().size(), equalCriteria.getAggCountResultFromEmp(),
				equalCriteria.getDisplayMsge());
	}

	/**
	 * A case-sensitive equality on last name. Only employee 9 is expected to hold exactly "Kumar".
	 */
	@Test
	public void equalCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_EQUAL
				+ " [selecting empNo where empLastNameOldMultilineFF equals Kumar (case sensitive)]");

		// CASE_SENSITIVE_EQUAL is given the same three arguments as EQUAL, so only the operator
		// constant decides whether case matters.
		equalCaseSensitiveCriteria
				.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "Kumar", BasicFieldOperator.CASE_SENSITIVE_EQUAL));

		// Collections.singletonList gives an immutable one-element list, so the expected count is
		// 1.
		equalCaseSensitiveCriteria.setExpectedResultList(Collections.singletonList(9L));
		assertEquals(equalCaseSensitiveCriteria.getExpectedResultList().size(),
				equalCaseSensitiveCriteria.getAggCountResultFromEmp(), equalCaseSensitiveCriteria.getDisplayMsge());
	}
	
	/**
	 * New Varchar twin of the Old Multiline case-sensitive test, with the same single expected
	 * match.
	 */
	@Test
	public void equalCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_EQUAL
				+ " [selecting empNo where empLastNameNewVarcharFF equals Kumar (case sensitive)]");

		equalCaseSensitiveCriteria
				.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "Kumar", BasicFieldOperator.CASE_SENSITIVE_EQUAL));

		equalCaseSensitiveCriteria.setExpectedResultList(Collections.singletonList(9L));
		assertEquals(equalCaseSensitiveCriteria.getExpectedResultList().size(),
				equalCaseSensitiveCriteria.getAggCountResultFromEmp(), equalCaseSensitiveCriteria.getDisplayMsge());
	}

	/**
	 * The negation of deptNo = 4 expects 12 rows. The EQUAL test expects 7, so together they cover
	 * 19 of the employees 1 to 20. Employee 5 appears in neither list.
	 */
	@Test
	public void negateEqualCriteriaTest() throws Exception {
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge("NEGATE[" + BasicFieldOperator.EQUAL + "] [select empNo from employee where not(deptNo = 4):]");
		// negate() is called on the finished FieldCriteria, so the whole equality is inverted, not
		// just its value.
		equalCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL).negate());

		// Twelve employees: the 1 to 20 range minus department 4's seven rows and minus employee
		// 5.
		List<Object> expectedResults = new ArrayList<Object>(
				Arrays.asList(1L, 2L, 3L, 6L, 7L, 8L, 9L, 11L, 12L, 14L, 16L, 20L));
		equalCriteria.setExpectedResultList(expectedResults);
		assertEquals(equalCriteria.getExpectedResultList().size(), equalCriteria.getAggCountResultFromEmp(),
				equalCriteria.getDisplayMsge());
	}

	/**
	 * Negating twice is expected to give back the plain equality. The expected list is the same
	 * seven rows as equalCriteriaTest.
	 */
	@Test
	public void negateEqualCriteriaOneMoreTest() throws Exception {
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge(BasicFieldOperator.EQUAL + " [select empNo from employee where deptNo = 4:]");
		// Both negate() calls chain on the results of earlier calls, so this checks that a double
		// inversion cancels out.
		equalCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL).negate().negate());

		List<Object> expectedResults = new ArrayList<Object>(Arrays.asList(4L, 10L, 13L, 15L, 17L, 18L, 19L));
		equalCriteria.setExpectedResultList(expectedResults);
		assertEquals(equalCriteria.getExpectedResultList().size(), equalCriteria.getAggCountResultFromEmp(),
				equalCriteria.getDisplayMsge());
	}

	/**
	 * NOT_EQUAL on department number 1 expects 15 rows. Its negation below expects 4, so together
	 * they again total 19, with employee 5 in neither.
	 */
	@Test
	public void notEqualCriteriaTest() throws Exception {
		CriteriaTestCase notEqualCriteria = new CriteriaTestCase();
		notEqualCriteria.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " [select empNo from employee where deptNo != 1]");

		// The NOT_EQUAL operator, in contrast to negateEqualCriteriaTest, which inverts an EQUAL
		// criteria from outside.
		notEqualCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 1L, BasicFieldOperator.NOT_EQUAL));

		// Employees 1, 6, 7 and 8 are left out; those are the department-1 rows that the negated
		// test expects. Employee 5 is also absent.
		List<Object> expectedResults = new ArrayList<Object>(
				Arrays.asList(2L, 3L, 4L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
		notEqualCriteria.setExpectedResultList(expectedResults);
		assertEquals(notEqualCriteria.getExpectedResultList().size(), notEqualCriteria.getAggCountResultFromEmp(),
				notEqualCriteria.getDisplayMsge());
	}

	/**
	 * The Old Multiline description of department 1 is "1-Department1". Filtering on that text is
	 * expected to match the same 15 rows as the numeric test.
	 */
	@Test
	public void notEqualCriteriaOldMultilineFFTest() throws Exception {
		CriteriaTestCase notEqualCriteria = new CriteriaTestCase();
		notEqualCriteria.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " [select empNo from employee where deptDesc Old Multiline != 1]");

		// The value is the full description string, not the number 1. The display message above
		// shortens it.
		notEqualCriteria.setFieldCriteria(new FieldCriteria(empSSDeptDescriptionOldMultilineFF, "1-Department1", BasicFieldOperator.NOT_EQUAL));

		List<Object> expectedResults = Arrays.asList(2L, 3L, 4L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L);
		notEqualCriteria.setExpectedResultList(expectedResults);
		assertEquals(notEqualCriteria.getExpectedResultList().size(), notEqualCriteria.getAggCountResultFromEmp(),
				notEqualCriteria.getDisplayMsge());
	}
	
	/**
	 * New Varchar counterpart of the NOT_EQUAL description test, with the same 15 expected rows.
	 */
	@Test
	public void notEqualCriteriaNewVarcharFFTest() throws Exception {
		CriteriaTestCase notEqualCriteria = new CriteriaTestCase();
		notEqualCriteria.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " [select empNo from employee where deptDesc New Varchar != 1]");

		notEqualCriteria.setFieldCriteria(
				new FieldCriteria(empSSDeptDescriptionNewVarcharFF, "1-Department1", BasicFieldOperator.NOT_EQUAL));

		List<Object> expectedResults = Arrays.asList(2L, 3L, 4L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L);
		notEqualCriteria.setExpectedResultList(expectedResults);
		assertEquals(notEqualCriteria.getExpectedResultList().size(), notEqualCriteria.getAggCountResultFromEmp(),
				notEqualCriteria.getDisplayMsge());
	}

	/**
	 * A case-sensitive not-equal drops only the one exact "Kumar" row, employee 9. That leaves the
	 * other 19 employees.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL
				+ " [selecting empNo where empLastNameOldMultilineFF not equals Kumar (case sensitive)]");

		equalCaseSensitiveCriteria.setFieldCriteria(
				new FieldCriteria(empLastNameOldMultilineFF, "Kumar", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));

		// Nineteen entries, 1 to 20 without 9. Added to the single match of the case-sensitive
		// equal test, they cover all 20.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L);
		equalCaseSensitiveCriteria.setExpectedResultList(expectedResults);
		assertEquals(equalCaseSensitiveCriteria.getExpectedResultList().size(),
				equalCaseSensitiveCriteria.getAggCountResultFromEmp(), equalCaseSensitiveCriteria.getDisplayMsge());
	}
	
	/**
	 * New Varchar version of the case-sensitive not-equal check, expecting the same 19 rows.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
		CriteriaTestCase equalCaseSensitiveCriteria = new CriteriaTestCase();
		equalCaseSensitiveCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL
				+ " [selecting empNo where empLastNameNewVarcharFF not equals Kumar (case sensitive)]");

		equalCaseSensitiveCriteria.setFieldCriteria(
				new FieldCriteria(empLastNameNewVarcharFF, "Kumar", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));

		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L);
		equalCaseSensitiveCriteria.setExpectedResultList(expectedResults);
		assertEquals(equalCaseSensitiveCriteria.getExpectedResultList().size(),
				equalCaseSensitiveCriteria.getAggCountResultFromEmp(), equalCaseSensitiveCriteria.getDisplayMsge());
	}

	/**
	 * Inverting deptNo != 1 is expected to give only the department-1 rows, not the department-1
	 * rows plus employee 5.
	 */
	@Test
	public void negateNotEqualCriteriaTest() throws Exception {
		CriteriaTestCase notEqualCriteria = new CriteriaTestCase();
		notEqualCriteria.setDisplayMsge("NEGATE[" + BasicFieldOperator.NOT_EQUAL + "] [select empNo from employee where not(deptNo != 1)]");

		notEqualCriteria.setFieldCriteria(new FieldCriteria(empSSDeptNoField, 1L, BasicFieldOperator.NOT_EQUAL).negate());

		// Four rows. With the 15 of notEqualCriteriaTest that makes 19, so employee 5 falls out of
		// both the criteria and its negation.
		List<Object> expectedResults = new ArrayList<Object>(Arrays.asList(1L, 6L, 7L, 8L));
		notEqualCriteria.setExpectedResultList(expectedResults);
		assertEquals(notEqualCriteria.getExpectedResultList().size(), notEqualCriteria.getAggCountResultFromEmp(),
				notEqualCriteria.getDisplayMsge());
	}

	/**
	 * Salary strictly above 70000 expects employees 9, 15, 18 and 19. Comparing with
	 * greaterEqualCriteriaTest shows which rows sit exactly on the bound.
	 */
	@Test
	public void greaterThanCriteriaTest() throws Exception {
		CriteriaTestCase greaterThanCriteria = new CriteriaTestCase();
		greaterThanCriteria.setDisplayMsge(BasicFieldOperator.GREATER_THAN + "[select empNo having salary greater than 70K]");

		// The bound is a Long, 70000L, for a numeric comparison on the salary field.
		greaterThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.GREATER_THAN));

		// Four rows. Employees 8 and 12 also appear in the >= list, so the test data must give
		// them a salary of exactly 70000.
		List<Object> expectedResults = Arrays.asList(9L, 15L, 18L, 19L);
		greaterThanCriteria.setExpectedResultList(expectedResults);
		assertEquals(greaterThanCriteria.getExpectedResultList().size(), greaterThanCriteria.getAggCountResultFromEmp(),
				greaterThanCriteria.getDisplayMsge());
	}

	/**
	 * The negation of salary > 70000 expects the 16 remaining employees, so here the two results
	 * split all 20 rows between them.
	 */
	@Test
	public void negateGreaterThanCriteriaTest() throws Exception {
		CriteriaTestCase greaterThanCriteria = new CriteriaTestCase();
		greaterThanCriteria.setDisplayMsge("NEGATE[" + BasicFieldOperator.GREATER_THAN + "][select empNo having salary not(greater than 70K)]");

		greaterThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.GREATER_THAN).negate());

		// Sixteen entries, which includes employees 8 and 12 at exactly 70000. Not greater than
		// also takes in equal.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 20L);
		greaterThanCriteria.setExpectedResultList(expectedResults);
		assertEquals(greaterThanCriteria.getExpectedResultList().size(), greaterThanCriteria.getAggCountResultFromEmp(),
				greaterThanCriteria.getDisplayMsge());
	}

	/**
	 * Greater-or-equal includes the bound, so it adds employees 8 and 12 to the four rows of the
	 * strict test.
	 */
	@Test
	public void greaterEqualCriteriaTest() throws Exception {
		CriteriaTestCase greaterEqualCriteria = new CriteriaTestCase();
		greaterEqualCriteria.setDisplayMsge(BasicFieldOperator.GREATER_EQUAL + "[select empNo having salary greater than equal >=70k]");

		greaterEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.GREATER_EQUAL));

		// Six rows: 9, 15, 18 and 19 from the strict test plus 8 and 12 on the bound.
		List<Object> expectedResults = Arrays.asList(8L, 9L, 12L, 15L, 18L, 19L);
		greaterEqualCriteria.setExpectedResultList(expectedResults);
		assertEquals(greaterEqualCriteria.getExpectedResultList().size(),
				greaterEqualCriteria.getAggCountResultFromEmp(), greaterEqualCriteria.getDisplayMsge());
	}

	/**
	 * Negated >= expects the 14 rows below 70000. 6 + 14 = 20, so no employee drops out of either
	 * side.
	 */
	@Test
	public void negateGreaterEqualCriteriaTest() throws Exception {
		CriteriaTestCase greaterEqualCriteria = new CriteriaTestCase();
		greaterEqualCriteria.setDisplayMsge(
				"NEGATE[" + BasicFieldOperator.GREATER_EQUAL + "] [select empNo having not (salary greater than equal >=70k)]");

		greaterEqualCriteria
				.setFieldCriteria(new FieldCriteria(empSalaryField, 70000L, BasicFieldOperator.GREATER_EQUAL).negate());

		// Employees 8 and 12 are missing here, unlike in negateGreaterThanCriteriaTest, because
		// negating >= excludes the bound.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 10L, 11L, 13L, 14L, 16L, 17L, 20L);
		greaterEqualCriteria.setExpectedResultList(expectedResults);
		assertEquals(greaterEqualCriteria.getExpectedResultList().size(),
				greaterEqualCriteria.getAggCountResultFromEmp(), greaterEqualCriteria.getDisplayMsge());
	}

	/**
	 * Salary strictly below 15000 expects seven rows. Employee 17 shows up only in the <= variant,
	 * so 17 sits exactly at 15000.
	 */
	@Test
	public void lessThanCriteriaTest() throws Exception {
		CriteriaTestCase lessThanCriteria = new CriteriaTestCase();
		lessThanCriteria.setDisplayMsge(BasicFieldOperator.LESS_THAN + "[select empNo having salary less than 15k]");

		// The bound is a Long, 15000L, as in the greater-than tests.
		lessThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 15000L, BasicFieldOperator.LESS_THAN));

		// Seven rows. Together with the 13 of negateLessThanCriteriaTest they cover all 20
		// employees.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 14L);
		lessThanCriteria.setExpectedResultList(expectedResults);
		assertEquals(lessThanCriteria.getExpectedResultList().size(), lessThanCriteria.getAggCountResultFromEmp(),
				lessThanCriteria.getDisplayMsge());
	}

	/**
	 * Negated less-than covers the other 13 employees, including employee 17 on the bound.
	 */
	@Test
	public void negateLessThanCriteriaTest() throws Exception {
		CriteriaTestCase lessThanCriteria = new CriteriaTestCase();
		lessThanCriteria.setDisplayMsge("NEGATE[ " + BasicFieldOperator.LESS_THAN + "]  [select empNo having not(salary less than 15k)]");

		lessThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 15000L, BasicFieldOperator.LESS_THAN).negate());

		// Thirteen entries. Employee 17 is included because not below 15000 takes in exactly
		// 15000.
		List<Object> expectedResults = Arrays.asList(6L, 7L, 8L, 9L, 11L, 12L, 13L, 15L, 16L, 17L, 18L, 19L, 20L);
		lessThanCriteria.setExpectedResultList(expectedResults);
		assertEquals(lessThanCriteria.getExpectedResultList().size(), lessThanCriteria.getAggCountResultFromEmp(),
				lessThanCriteria.getDisplayMsge());
	}

	/**
	 * Less-or-equal adds employee 17 to the strict less-than set, which gives eight rows.
	 */
	@Test
	public void lessEqualCriteriaTest() throws Exception {
		CriteriaTestCase lessEqualCriteria = new CriteriaTestCase();
		lessEqualCriteria.setDisplayMsge(BasicFieldOperator.LESS_EQUAL + "[select empNo having salary less than equal <=15k]");

		lessEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 15000L, BasicFieldOperator.LESS_EQUAL));

		// Eight rows: the seven strict matches plus 17.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 14L, 17L);
		lessEqualCriteria.setExpectedResultList(expectedResults);
		assertEquals(lessEqualCriteria.getExpectedResultList().size(), lessEqualCriteria.getAggCountResultFromEmp(),
				lessEqualCriteria.getDisplayMsge());
	}

	/**
	 * Negated <= expects 12 rows. 8 + 12 = 20, and employee 17 now drops out because it sits on
	 * the bound.
	 */
	@Test
	public void negateLessEqualCriteriaTest() throws Exception {
		CriteriaTestCase lessEqualCriteria = new CriteriaTestCase();
		lessEqualCriteria.setDisplayMsge("NEGATE[ " + BasicFieldOperator.LESS_EQUAL + "] [select empNo having salary not(less thanequal 15k)]");

		lessEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, 15000L, BasicFieldOperator.LESS_EQUAL).negate());

		// Compared with negateLessThanCriteriaTest, only employee 17 is missing.
		List<Object> expectedResults = Arrays.asList(6L, 7L, 8L, 9L, 11L, 12L, 13L, 15L, 16L, 18L, 19L, 20L);
		lessEqualCriteria.setExpectedResultList(expectedResults);
		assertEquals(lessEqualCriteria.getExpectedResultList().size(), lessEqualCriteria.getAggCountResultFromEmp(),
				lessEqualCriteria.getDisplayMsge());
	}

	/**
	 * IN takes an Object[] of candidate values. A row matches when its city equals any element.
	 */
	@Test
	public void inCriteriaTest() throws Exception {
		CriteriaTestCase inCriteria = new CriteriaTestCase();
		inCriteria.setDisplayMsge(BasicFieldOperator.IN + " [select empNo from employee living in Chennai,Thanjavur]");

		// Two cities. With the case-insensitive IN, the rows of both cities are expected.
		inCriteria.setFieldCriteria(new FieldCriteria(empCityField, new Object[] { "Chennai", "Thanjavur" }, BasicFieldOperator.IN));

		// Four rows. The case-sensitive variant with "chennai" keeps only 19 and 20, so 6 and 8
		// are the Chennai rows.
		List<Object> expectedResults = Arrays.asList(6L, 8L, 19L, 20L);
		inCriteria.setExpectedResultList(expectedResults);
		assertEquals(inCriteria.getExpectedResultList().size(), inCriteria.getAggCountResultFromEmp(),
				inCriteria.getDisplayMsge());
	}

	/**
	 * Same IN filter on the Old Multiline city field, expecting the same four rows as the plain
	 * city field.
	 */
	@Test
	public void inCriteriaOldMultilineFFTest() throws Exception {
		CriteriaTestCase inCriteria = new CriteriaTestCase();
		inCriteria.setDisplayMsge(BasicFieldOperator.IN + " [select empNo from employee living in Chennai,Thanjavur]");

		inCriteria.setFieldCriteria(new FieldCriteria(empCityOldMultilineFF, new Object[] { "Chennai", "Thanjavur" }, BasicFieldOperator.IN));

		List<Object> expectedResults = Arrays.asList(6L, 8L, 19L, 20L);
		inCriteria.setExpectedResultList(expectedResults);
		assertEquals(inCriteria.getExpectedResultList().size(), inCriteria.getAggCountResultFromEmp(),
				inCriteria.getDisplayMsge());
	}

	/**
	 * New Varchar version of the IN test. Matching counts across all three city fields are the
	 * point of this group.
	 */
	@Test
	public void inCriteriaNewVarcharFFTest() throws Exception {
		CriteriaTestCase inCriteria = new CriteriaTestCase();
		inCriteria.setDisplayMsge(BasicFieldOperator.IN + " [select empNo from employee living in Chennai,Thanjavur]");

		inCriteria.setFieldCriteria(new FieldCriteria(empCityNewVarcharFF, new Object[] { "Chennai", "Thanjavur" }, BasicFieldOperator.IN));

		List<Object> expectedResults = Arrays.asList(6L, 8L, 19L, 20L);
		inCriteria.setExpectedResultList(expectedResults);
		assertEquals(inCriteria.getExpectedResultList().size(), inCriteria.getAggCountResultFromEmp(),
				inCriteria.getDisplayMsge());

	}

	/**
	 * The first value is lowercase "chennai". Under CASE_SENSITIVE_IN it no longer matches the
	 * stored "Chennai" rows, so only Thanjavur matches.
	 */
	@Test
	public void inCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
		CriteriaTestCase inCaseSensitiveCriteria = new CriteriaTestCase();
		inCaseSensitiveCriteria.setDisplayMsge(
				BasicFieldOperator.CASE_SENSITIVE_IN + " [select empNo from employee living in chennai,Thanjavur (case sensitive)]");
		// Only the first array element differs from the case-insensitive test. The operator
		// constant switches the case rule.
		inCaseSensitiveCriteria.setFieldCriteria(
				new FieldCriteria(empCityOldMultilineFF, new Object[] { "chennai", "Thanjavur" }, BasicFieldOperator.CASE_SENSITIVE_IN));

		// Two rows. Employees 6 and 8, matched in the case-insensitive test, drop out because of
		// the lowercase first letter.
		List<Object> expectedResults = Arrays.asList(19L, 20L);
		inCaseSensitiveCriteria.setExpectedResultList(expectedResults);
		assertEquals(inCaseSensitiveCriteria.getExpectedResultList().size(),
				inCaseSensitiveCriteria.getAggCountResultFromEmp(), inCaseSensitiveCriteria.getDisplayMsge());
	}
	
	/**
	 * New Varchar counterpart of the case-sensitive IN test, with the same two rows expected.
	 */
	@Test
	public void inCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
		CriteriaTestCase inCaseSensitiveCriteria = new CriteriaTestCase();
		inCaseSensitiveCriteria.setDisplayMsge(
				BasicFieldOperator.CASE_SENSITIVE_IN + " [select empNo from employee living in chennai,Thanjavur (case sensitive)]");
		inCaseSensitiveCriteria.setFieldCriteria(
				new FieldCriteria(empCityNewVarcharFF, new Object[] { "chennai", "Thanjavur" }, BasicFieldOperator.CASE_SENSITIVE_IN));

		List<Object> expectedResults = Arrays.asList(19L, 20L);
		inCaseSensitiveCriteria.setExpectedResultList(expectedResults);
		assertEquals(inCaseSensitiveCriteria.getExpectedResultList().size(),
				inCaseSensitiveCriteria.getAggCountResultFromEmp(), inCaseSensitiveCriteria.getDisplayMsge());
	}

	/**
	 * Inverting IN (Chennai, Thanjavur) expects the other 16 employees, so 4 + 16 covers all 20.
	 */
	@Test
	public void negateInCriteriaTest() throws Exception {
		CriteriaTestCase inCriteria = new CriteriaTestCase();
		inCriteria.setDisplayMsge(BasicFieldOperator.IN + " [select empNo from employee not (living in Chennai,Thanjavur])");

		inCriteria.setFieldCriteria(
				new FieldCriteria(empCityField, new Object[] { "Chennai", "Thanjavur" }, BasicFieldOperator.IN).negate());

		// Sixteen entries, every employee except the four Chennai or Thanjavur rows: 6, 8, 19 and
		// 20.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 7L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L);
		inCriteria.setExpectedResultList(expectedResults);
		assertEquals(inCriteria.getExpectedResultList().size(), inCriteria.getAggCountResultFromEmp(),
				inCriteria.getDisplayMsge());
	}

	/**
	 * NOT_IN adds Coimbatore to the city list. Fourteen rows remain, so Coimbatore accounts for
	 * employees 7 and 9.
	 */
	@Test
	public void notInCriteriaTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.NOT_IN + " [select empNo from employee not living in Chennai,Coimbatore,Thanjavur]");

		// Three values in the array. Rows whose city equals any of them are excluded.
		notInCriteria.setFieldCriteria(
				new FieldCriteria(empCityField, new Object[] { "Chennai", "Coimbatore", "Thanjavur" }, BasicFieldOperator.NOT_IN));

		// Fourteen rows. Set against the four rows of inCriteriaTest, the extra exclusions 7 and 9
		// are the Coimbatore rows.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L);
		notInCriteria.setExpectedResultList(expectedResults);
		assertEquals(notInCriteria.getExpectedResultList().size(), notInCriteria.getAggCountResultFromEmp(),
				notInCriteria.getDisplayMsge());
	}

	/**
	 * The Old Multiline city field under NOT_IN expects the same 14 rows as the plain city field.
	 */
	@Test
	public void notInCriteriaOldMultilineFFTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria
				.setDisplayMsge(BasicFieldOperator.NOT_IN + " [select empNo from employee not living in Chennai,Coimbatore,Thanjavur]");
		notInCriteria.setFieldCriteria(new FieldCriteria(empCityOldMultilineFF, new Object[] { "Chennai", "Coimbatore", "Thanjavur" },
				BasicFieldOperator.NOT_IN));

		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L);
		notInCriteria.setExpectedResultList(expectedResults);
		assertEquals(notInCriteria.getExpectedResultList().size(), notInCriteria.getAggCountResultFromEmp(),
				notInCriteria.getDisplayMsge());
	}
	
	/**
	 * New Varchar version of the NOT_IN test, with the same 14 expected rows.
	 */
	@Test
	public void notInCriteriaNewVarcharFFTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria
				.setDisplayMsge(BasicFieldOperator.NOT_IN + " [select empNo from employee not living in Chennai,Coimbatore,Thanjavur]");
		notInCriteria.setFieldCriteria(new FieldCriteria(empCityNewVarcharFF, new Object[] { "Chennai", "Coimbatore", "Thanjavur" },
				BasicFieldOperator.NOT_IN));

		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L);
		notInCriteria.setExpectedResultList(expectedResults);
		assertEquals(notInCriteria.getExpectedResultList().size(), notInCriteria.getAggCountResultFromEmp(),
				notInCriteria.getDisplayMsge());
	}

	/**
	 * With lowercase "chennai" in a case-sensitive NOT_IN, the Chennai rows are no longer
	 * excluded, which gives 16 rows instead of 14.
	 */
	@Test
	public void notInCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_IN
				+ " [select empNo from employee not living in chennai,Coimbatore,Thanjavur (case sensitive)]");
		notInCriteria.setFieldCriteria(new FieldCriteria(empCityOldMultilineFF, new Object[] { "chennai", "Coimbatore", "Thanjavur" },
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN));

		// Sixteen entries: the 14 from notInCriteriaTest plus employees 6 and 8, whose stored city
		// starts with an uppercase C.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 8L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L);
		notInCriteria.setExpectedResultList(expectedResults);
		assertEquals(notInCriteria.getExpectedResultList().size(), notInCriteria.getAggCountResultFromEmp(),
				notInCriteria.getDisplayMsge());
	}
	
	/**
	 * New Varchar counterpart of the case-sensitive NOT_IN test, expecting the same 16 rows.
	 */
	@Test
	public void notInCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_IN
				+ " [select empNo from employee not living in chennai,Coimbatore,Thanjavur (case sensitive)]");
		notInCriteria.setFieldCriteria(new FieldCriteria(empCityNewVarcharFF, new Object[] { "chennai", "Coimbatore", "Thanjavur" },
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN));

		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 8L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L);
		notInCriteria.setExpectedResultList(expectedResults);
		assertEquals(notInCriteria.getExpectedResultList().size(), notInCriteria.getAggCountResultFromEmp(),
				notInCriteria.getDisplayMsge());
	}

	/**
	 * Negating NOT_IN gives back the rows in any of the three cities: 6 + 14 = 20, so each
	 * employee lands on exactly one side.
	 */
	@Test
	public void negateNotInCriteriaTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.NOT_IN + " [select empNo from employee not(not living in Chennai,Coimbatore,Thanjavur])");
		notInCriteria.setFieldCriteria(new FieldCriteria(empCityField, new Object[] { "Chennai", "Coimbatore", "Thanjavur" },
				BasicFieldOperator.NOT_IN).negate());
		// Six rows: 6 and 8 for Chennai, 7 and 9 for Coimbatore, 19 and 20 for Thanjavur, as the
		// earlier tests show.
		List<Object> expectedResults = Arrays.asList(6L, 7L, 8L, 9L, 19L, 20L);
		notInCriteria.setExpectedResultList(expectedResults);
		assertEquals(notInCriteria.getExpectedResultList().size(), notInCriteria.getAggCountResultFromEmp(),
				notInCriteria.getDisplayMsge());
	}

	/**
	 * CONTAINS matches "Raja" anywhere in the last name and expects employees 6, 7 and 13.
	 */
	@Test
	public void containsCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(BasicFieldOperator.CONTAINS + "[selecting empNo where empLastName contains  Raja (case sensitive)]");

		containsCriteria.setFieldCriteria(new FieldCriteria(empLastNameField, "Raja", BasicFieldOperator.CONTAINS));

		// Three rows. negateContainsCriteriaTest expects the other 17, which covers all 20.
		List<Object> expectedResults = Arrays.asList(6L, 7L, 13L);
		containsCriteria.setExpectedResultList(expectedResults);
		assertEquals(containsCriteria.getExpectedResultList().size(), containsCriteria.getAggCountResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}
	
	/**
	 * Old Multiline last name under CONTAINS, expecting the same three rows as the plain field.
	 */
	@Test
	public void containsCriteriaOldMultilineFFTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(BasicFieldOperator.CONTAINS + "[selecting empNo where empLastNameOldMultilineFF contains  Raja (case sensitive)]");

		containsCriteria.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "Raja", BasicFieldOperator.CONTAINS));

		List<Object> expectedResults = Arrays.asList(6L, 7L, 13L);
		containsCriteria.setExpectedResultList(expectedResults);
		assertEquals(containsCriteria.getExpectedResultList().size(), containsCriteria.getAggCountResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}
	
	/**
	 * New Varchar last name under CONTAINS, with the same three expected rows.
	 */
	@Test
	public void containsCriteriaNewVarcharFFTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(BasicFieldOperator.CONTAINS + "[selecting empNo where empLastNameNewVarcharFF contains  Raja (case sensitive)]");

		containsCriteria.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "Raja", BasicFieldOperator.CONTAINS));

		List<Object> expectedResults = Arrays.asList(6L, 7L, 13L);
		containsCriteria.setExpectedResultList(expectedResults);
		assertEquals(containsCriteria.getExpectedResultList().size(), containsCriteria.getAggCountResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}

	/**
	 * Inverting CONTAINS "Raja" expects every employee whose last name lacks that text.
	 */
	@Test
	public void negateContainsCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(BasicFieldOperator.CONTAINS + "[selecting empNo where empLastName not (contains  Raja (case sensitive))]");

		containsCriteria.setFieldCriteria(new FieldCriteria(empLastNameField, "Raja", BasicFieldOperator.CONTAINS).negate());

		// Seventeen entries: 1 to 20 without 6, 7 and 13.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 8L, 9L, 10L, 11L, 12L, 14L, 15L, 16L, 17L, 18L, 19L, 20L);
		containsCriteria.setExpectedResultList(expectedResults);
		assertEquals(containsCriteria.getExpectedResultList().size(), containsCriteria.getAggCountResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}

	/**
	 * NOT_CONTAINS "city" expects employees 6 to 20. So only 1 to 5 have "city" in the city value.
	 */
	@Test
	public void notContainsCriteriaTest() throws Exception {
		CriteriaTestCase notContainsCriteria = new CriteriaTestCase();
		notContainsCriteria
				.setDisplayMsge(BasicFieldOperator.NOT_CONTAINS + "[selecting empCity where empCity not contains 'city' (case insensitive)]");

		// A single substring value, not an array. CONTAINS-style operators take one string.
		notContainsCriteria.setFieldCriteria(new FieldCriteria(empCityField, "city", BasicFieldOperator.NOT_CONTAINS));

		// Fifteen rows. Added to the five of the negated test, every employee is accounted for.
		List<Object> expectedResults = Arrays.asList(6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L);
		notContainsCriteria.setExpectedResultList(expectedResults);
		assertEquals(notContainsCriteria.getExpectedResultList().size(), notContainsCriteria.getAggCountResultFromEmp(),
				notContainsCriteria.getDisplayMsge());
	}

	/**
	 * The Old Multiline city field under NOT_CONTAINS expects the same 15 rows.
	 */
	@Test
	public void notContainsCriteriaOldMultilineFFTest() throws Exception {
		CriteriaTestCase notContainsCriteria = new CriteriaTestCase();
		notContainsCriteria.setDisplayMsge(
				BasicFieldOperator.NOT_CONTAINS + "[selecting empNo where empCity Old Multiline FF not contains 'city' (case insensitive)]");

		notContainsCriteria.setFieldCriteria(new FieldCriteria(empCityOldMultilineFF, "city", BasicFieldOperator.NOT_CONTAINS));

		List<Object> expectedResults = Arrays.asList(6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L);
		notContainsCriteria.setExpectedResultList(expectedResults);
		assertEquals(notContainsCriteria.getExpectedResultList().size(), notContainsCriteria.getAggCountResultFromEmp(),
				notContainsCriteria.getDisplayMsge());
	}
	
	/**
	 * New Varchar city under NOT_CONTAINS, with the same 15 expected rows.
	 */
	@Test
	public void notContainsCriteriaNewVarcharFFTest() throws Exception {
		CriteriaTestCase notContainsCriteria = new CriteriaTestCase();
		notContainsCriteria.setDisplayMsge(
				BasicFieldOperator.NOT_CONTAINS + "[selecting empNo where empCity New Varchar FF not contains 'city' (case insensitive)]");

		notContainsCriteria.setFieldCriteria(new FieldCriteria(empCityNewVarcharFF, "city", BasicFieldOperator.NOT_CONTAINS));

		List<Object> expectedResults = Arrays.asList(6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L);
		notContainsCriteria.setExpectedResultList(expectedResults);
		assertEquals(notContainsCriteria.getExpectedResultList().size(), notContainsCriteria.getAggCountResultFromEmp(),
				notContainsCriteria.getDisplayMsge());
	}

	/**
	 * Negating NOT_CONTAINS gives back the five rows whose city does contain "city".
	 */
	@Test
	public void negateNotContainsCriteriaTest() throws Exception {
		CriteriaTestCase notContainsCriteria = new CriteriaTestCase();
		notContainsCriteria
				.setDisplayMsge(BasicFieldOperator.NOT_CONTAINS + "[selecting empCity where empCity not (not contains 'city' (case insensitive))]");

		notContainsCriteria.setFieldCriteria(
				new FieldCriteria(empCityField, "city", BasicFieldOperator.NOT_CONTAINS).negate());

		// Employees 1 to 5. These are also the only five rows in likeCriteriaOldMultilineFFTest
		// that match "*name*" on last name.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L);
		notContainsCriteria.setExpectedResultList(expectedResults);
		assertEquals(notContainsCriteria.getExpectedResultList().size(), notContainsCriteria.getAggCountResultFromEmp(),
				notContainsCriteria.getDisplayMsge());
	}

	/**
	 * STARTS_WITH "Di" on first name expects employees 6, 7 and 8.
	 */
	@Test
	public void startsWithCriteriaTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria
				.setDisplayMsge(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empFirstName starts with 'Di' (case insensitive )]");

		startsWithCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField, "Di", BasicFieldOperator.STARTS_WITH));

		// Three rows. The negated test below expects the other 17.
		List<Object> expectedResults = Arrays.asList(6L, 7L, 8L);
		startsWithCriteria.setExpectedResultList(expectedResults);
		assertEquals(startsWithCriteria.getExpectedResultList().size(), startsWithCriteria.getAggCountResultFromEmp(),
				startsWithCriteria.getDisplayMsge());
	}

	/**
	 * A prefix match on the Old Multiline last name with "Su". The case-insensitive form expects
	 * four rows, which the case-sensitive form narrows to three.
	 */
	@Test
	public void startsWithCriteriaOldMultilineFFTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria
				.setDisplayMsge(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empLastNameOldMultilineFF starts with 'Su' (case insensitive )]");

		startsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "Su", BasicFieldOperator.STARTS_WITH));

		// Four rows. Employee 10 drops out under the case-sensitive operator, so its last name
		// starts with "su" in another case.
		List<Object> expectedResults = Arrays.asList(10L, 18L, 19L, 20L);
		startsWithCriteria.setExpectedResultList(expectedResults);
		assertEquals(startsWithCriteria.getExpectedResultList().size(), startsWithCriteria.getAggCountResultFromEmp(),
				startsWithCriteria.getDisplayMsge());
	}

	/**
	 * New Varchar version of the case-insensitive "Su" prefix test, expecting the same four rows.
	 */
	@Test
	public void startsWithCriteriaNewVarcharFFTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria
				.setDisplayMsge(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empLastNameNewVarcharFF starts with 'Su' (case insensitive )]");

		startsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "Su", BasicFieldOperator.STARTS_WITH));

		List<Object> expectedResults = Arrays.asList(10L, 18L, 19L, 20L);
		startsWithCriteria.setExpectedResultList(expectedResults);
		assertEquals(startsWithCriteria.getExpectedResultList().size(), startsWithCriteria.getAggCountResultFromEmp(),
				startsWithCriteria.getDisplayMsge());
	}

	/**
	 * CASE_SENSITIVE_STARTS_WITH keeps only last names that begin with exactly uppercase S and
	 * lowercase u.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(
				BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + "[selecting empNo where empLastNameOldMultilineFF starts with 'Su' (case sensitive )]");

		startsWithCriteria.setFieldCriteria(
				new FieldCriteria(empLastNameOldMultilineFF, "Su", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));

		// Three rows. The case-insensitive list minus employee 10.
		List<Object> expectedResults = Arrays.asList(18L, 19L, 20L);
		startsWithCriteria.setExpectedResultList(expectedResults);
		assertEquals(startsWithCriteria.getExpectedResultList().size(), startsWithCriteria.getAggCountResultFromEmp(),
				startsWithCriteria.getDisplayMsge());
	}
	
	/**
	 * New Varchar twin of the case-sensitive prefix test, with the same three rows.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(
				BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + "[selecting empNo where empLastNameNewVarcharFF starts with 'Su' (case sensitive )]");

		startsWithCriteria.setFieldCriteria(
				new FieldCriteria(empLastNameNewVarcharFF, "Su", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));

		List<Object> expectedResults = Arrays.asList(18L, 19L, 20L);
		startsWithCriteria.setExpectedResultList(expectedResults);
		assertEquals(startsWithCriteria.getExpectedResultList().size(), startsWithCriteria.getAggCountResultFromEmp(),
				startsWithCriteria.getDisplayMsge());
	}

	/**
	 * The value is lowercase "di" while the positive test uses "Di". The negation still expects
	 * the 17 rows outside 6, 7 and 8, which relies on STARTS_WITH ignoring case.
	 */
	@Test
	public void negateStartsWithCriteriaTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empFirstName not(starts with 'Di' (case insensitive ))]");

		// negate() wraps the prefix match, so rows starting with "di" in any case are excluded.
		startsWithCriteria.setFieldCriteria(
				new FieldCriteria(empFirstNameField, "di", BasicFieldOperator.STARTS_WITH).negate());

		// Seventeen entries: 1 to 20 without 6, 7 and 8, so 3 + 17 = 20.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L);
		startsWithCriteria.setExpectedResultList(expectedResults);
		assertEquals(startsWithCriteria.getExpectedResultList().size(), startsWithCriteria.getAggCountResultFromEmp(),
				startsWithCriteria.getDisplayMsge());
	}

	/**
	 * ENDS_WITH "ar" on last name expects employees 8, 9 and 10. Employee 9 is the "Kumar" row
	 * from the equality tests.
	 */
	@Test
	public void endsWithCriteriaTest() throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.ENDS_WITH + "[ selecting empNo where empLastName endswith 'ar' [case insensitive]]");

		endsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameField, "ar", BasicFieldOperator.ENDS_WITH));

		// Three rows. The case-sensitive variants below expect the same three, so these stored
		// names end in lowercase "ar".
		List<Object> expectedResults = Arrays.asList(8L, 9L, 10L);
		endsWithCriteria.setExpectedResultList(expectedResults);
		assertEquals(endsWithCriteria.getExpectedResultList().size(), endsWithCriteria.getAggCountResultFromEmp(),
				endsWithCriteria.getDisplayMsge());
	}

	/**
	 * Old Multiline last name under ENDS_WITH, with the same three rows as the plain field.
	 */
	@Test
	public void endsWithCriteriaOldMultilineFFTest() throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.ENDS_WITH + "[ selecting empNo where empLastNameOldMultilineFF endswith 'ar' [case insensitive]]");

		endsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "ar", BasicFieldOperator.ENDS_WITH));

		List<Object> expectedResults = Arrays.asList(8L, 9L, 10L);
		endsWithCriteria.setExpectedResultList(expectedResults);
		assertEquals(endsWithCriteria.getExpectedResultList().size(), endsWithCriteria.getAggCountResultFromEmp(),
				endsWithCriteria.getDisplayMsge());
	}
	
	/**
	 * New Varchar last name under ENDS_WITH, expecting the same three rows.
	 */
	@Test
	public void endsWithCriteriaNewVarcharFFTest() throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.ENDS_WITH + "[ selecting empNo where empLastNameNewVarcharFF endswith 'ar' [case insensitive]]");

		endsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "ar", BasicFieldOperator.ENDS_WITH));

		List<Object> expectedResults = Arrays.asList(8L, 9L, 10L);
		endsWithCriteria.setExpectedResultList(expectedResults);
		assertEquals(endsWithCriteria.getExpectedResultList().size(), endsWithCriteria.getAggCountResultFromEmp(),
				endsWithCriteria.getDisplayMsge());
	}

	/**
	 * Case-sensitive suffix match on the Old Multiline field. It gives the same three rows as the
	 * insensitive form, because the three suffixes are already lowercase.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaOldMultilineFFTest() throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + "[ selecting empNo where empLastNameOldMultilineFF ends with 'ar' [case sensitive]]");

		endsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "ar", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));

		// Unlike the prefix tests, the case-sensitive and case-insensitive lists are the same
		// here.
		List<Object> expectedResults = Arrays.asList(8L, 9L, 10L);
		endsWithCriteria.setExpectedResultList(expectedResults);
		assertEquals(endsWithCriteria.getExpectedResultList().size(), endsWithCriteria.getAggCountResultFromEmp(),
				endsWithCriteria.getDisplayMsge());
	}
	
	/**
	 * New Varchar version of the case-sensitive suffix test, with the same three rows.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaNewVarcharFFTest() throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + "[ selecting empNo where empLastNameNewVarcharFF ends with 'ar' [case sensitive]]");

		endsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "ar", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));

		List<Object> expectedResults = Arrays.asList(8L, 9L, 10L);
		endsWithCriteria.setExpectedResultList(expectedResults);
		assertEquals(endsWithCriteria.getExpectedResultList().size(), endsWithCriteria.getAggCountResultFromEmp(),
				endsWithCriteria.getDisplayMsge());
	}

	/**
	 * Negated ENDS_WITH "ar" expects the 17 employees outside 8, 9 and 10.
	 */
	@Test
	public void negateEndsWithCriteriaTest() throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.ENDS_WITH + "NEGATION[ selecting empNo where empLastName not(endswith 'ar' [case insensitive]])");

		endsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameField, "ar", BasicFieldOperator.ENDS_WITH).negate());

		// Seventeen entries, so with the three suffix matches every employee is covered once.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L);
		endsWithCriteria.setExpectedResultList(expectedResults);
		assertEquals(endsWithCriteria.getExpectedResultList().size(), endsWithCriteria.getAggCountResultFromEmp(),
				endsWithCriteria.getDisplayMsge());
	}

	/**
	 * LIKE with "*" wildcards on either side of "ma" on country expects employees 11 and 12.
	 */
	@Test
	public void likeCriteriaTest() throws Exception {
		CriteriaTestCase likeCriteria = new CriteriaTestCase();
		likeCriteria.setDisplayMsge(BasicFieldOperator.LIKE + "[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
		// The pattern given to FieldCriteria is "*ma*". The message above shows it in a different
		// form, but only this value reaches the query.
		likeCriteria.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.LIKE));

		// Two rows. notLikeCriteriaTest and negateLikeCriteriaTest both expect the other 18.
		List<Object> expectedResults = Arrays.asList(11L, 12L);
		likeCriteria.setExpectedResultList(expectedResults);
		assertEquals(likeCriteria.getExpectedResultList().size(), likeCriteria.getAggCountResultFromEmp(),
				likeCriteria.getDisplayMsge());
	}
	
	/**
	 * LIKE "*name*" on the Old Multiline last name expects employees 1 to 5.
	 */
	@Test
	public void likeCriteriaOldMultilineFFTest() throws Exception {
		CriteriaTestCase likeCriteria = new CriteriaTestCase();
		likeCriteria.setDisplayMsge(BasicFieldOperator.LIKE + "[selecting empNo where empLastNameOldMultilineFF like '*name*']");
		likeCriteria.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "*name*", BasicFieldOperator.LIKE));

		// Five rows. notLikeCriteriaOldMultilineFFTest expects the other 15.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L);
		likeCriteria.setExpectedResultList(expectedResults);
		assertEquals(likeCriteria.getExpectedResultList().size(), likeCriteria.getAggCountResultFromEmp(),
				likeCriteria.getDisplayMsge());
	}
	
	/**
	 * New Varchar version of the "*name*" LIKE test, with the same five rows.
	 */
	@Test
	public void likeCriteriaNewVarcharFFTest() throws Exception {
		CriteriaTestCase likeCriteria = new CriteriaTestCase();
		likeCriteria.setDisplayMsge(BasicFieldOperator.LIKE + "[selecting empNo where empLastNameNewVarcharFF like '*name*']");
		likeCriteria.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "*name*", BasicFieldOperator.LIKE));

		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L);
		likeCriteria.setExpectedResultList(expectedResults);
		assertEquals(likeCriteria.getExpectedResultList().size(), likeCriteria.getAggCountResultFromEmp(),
				likeCriteria.getDisplayMsge());
	}

	/**
	 * Negating LIKE is expected to give the same rows as NOT_LIKE: both lists hold the 18
	 * employees outside 11 and 12.
	 */
	@Test
	public void negateLikeCriteriaTest() throws Exception {
		CriteriaTestCase likeCriteria = new CriteriaTestCase();
		likeCriteria.setDisplayMsge(BasicFieldOperator.LIKE + "NEGATION[selecting empNo where empCountry not like '%ma__' (  Germany, Denmark )]");
		likeCriteria.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.LIKE).negate());

		// Eighteen entries, the same list that notLikeCriteriaTest uses.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L);
		likeCriteria.setExpectedResultList(expectedResults);
		assertEquals(likeCriteria.getExpectedResultList().size(), likeCriteria.getAggCountResultFromEmp(),
				likeCriteria.getDisplayMsge());
	}

	/**
	 * NOT_LIKE with the same "*ma*" pattern. This is the direct operator, set against the negated
	 * LIKE above.
	 */
	@Test
	public void notLikeCriteriaTest() throws Exception {
		CriteriaTestCase notLikeCriteria = new CriteriaTestCase();
		notLikeCriteria.setDisplayMsge(BasicFieldOperator.NOT_LIKE + "[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
		notLikeCriteria.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.NOT_LIKE));

		// 18 + 2 = 20, so every employee falls on one side of the pattern.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L);
		notLikeCriteria.setExpectedResultList(expectedResults);
		assertEquals(notLikeCriteria.getExpectedResultList().size(), notLikeCriteria.getAggCountResultFromEmp(),
				notLikeCriteria.getDisplayMsge());
	}
	
	/**
	 * NOT_LIKE "*name*" on the Old Multiline last name expects employees 6 to 20.
	 */
	@Test
	public void notLikeCriteriaOldMultilineFFTest() throws Exception {
		CriteriaTestCase notLikeCriteria = new CriteriaTestCase();
		notLikeCriteria.setDisplayMsge(BasicFieldOperator.NOT_LIKE + "[selecting empNo where empLastNameOldMultilineFF not like '*name*']");
		notLikeCriteria.setFieldCriteria(new FieldCriteria(empLastNameOldMultilineFF, "*name*", BasicFieldOperator.NOT_LIKE));

		// Fifteen rows: the 20 employees minus the five LIKE matches 1 to 5.
		List<Object> expectedResults = Arrays.asList(6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L);
		notLikeCriteria.setExpectedResultList(expectedResults);
		assertEquals(notLikeCriteria.getExpectedResultList().size(), notLikeCriteria.getAggCountResultFromEmp(),
				notLikeCriteria.getDisplayMsge());
	}
	
	/**
	 * New Varchar counterpart of the NOT_LIKE "*name*" test, expecting the same 15 rows.
	 */
	@Test
	public void notLikeCriteriaNewVarcharFFTest() throws Exception {
		CriteriaTestCase notLikeCriteria = new CriteriaTestCase();
		notLikeCriteria.setDisplayMsge(BasicFieldOperator.NOT_LIKE + "[selecting empNo where empLastNameNewVarcharFF not like '*name*']");
		notLikeCriteria.setFieldCriteria(new FieldCriteria(empLastNameNewVarcharFF, "*name*", BasicFieldOperator.NOT_LIKE));

		List<Object> expectedResults = Arrays.asList(6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L);
		notLikeCriteria.setExpectedResultList(expectedResults);
		assertEquals(notLikeCriteria.getExpectedResultList().size(), notLikeCriteria.getAggCountResultFromEmp(),
				notLikeCriteria.getDisplayMsge());
	}

	/**
	 * Inverting NOT_LIKE should give back the positive LIKE matches 11 and 12.
	 */
	@Test
	public void negateNotLikeCriteriaTest() throws Exception {
		CriteriaTestCase notLikeCriteria = new CriteriaTestCase();
		notLikeCriteria.setDisplayMsge(BasicFieldOperator.NOT_LIKE + "NEGATION[selecting empNo where empCountry not (like '%ma__' (  Germany, Denmark ))]");
		notLikeCriteria.setFieldCriteria(
				new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.NOT_LIKE).negate());

		// The same two rows as likeCriteriaTest, which confirms that negation and the operator
		// pair agree.
		List<Object> expectedResults = Arrays.asList(11L, 12L);
		notLikeCriteria.setExpectedResultList(expectedResults);
		assertEquals(notLikeCriteria.getExpectedResultList().size(), notLikeCriteria.getAggCountResultFromEmp(),
				notLikeCriteria.getDisplayMsge());
	}

	/**
	 * BETWEEN takes a two-element Object[] of lower and upper date bounds. Here they are written
	 * as year-month-day strings, while the message shows day-month-year.
	 */
	@Test
	public void betweenCriteriaTest() throws Exception {
		CriteriaTestCase betweenCriteria = new CriteriaTestCase();
		betweenCriteria.setDisplayMsge(BasicFieldOperator.BETWEEN + " [select employee born between 11-10-1991 and 10-09-1995....]");

		// The array order is lower bound first, then upper bound.
		betweenCriteria.setFieldCriteria(
				new FieldCriteria(empDOB, new Object[] { "1991-10-11", "1995-09-10" }, BasicFieldOperator.BETWEEN));

		// Four employees born in the range. negateBetweenCriteriaTest expects 15 more, which makes
		// 19, with employee 5 in neither list.
		List<Object> expectedResults = Arrays.asList(8L, 16L, 17L, 19L);
		betweenCriteria.setExpectedResultList(expectedResults);
		assertEquals(betweenCriteria.getExpectedResultList().size(), betweenCriteria.getAggCountResultFromEmp(),
				betweenCriteria.getDisplayMsge());
	}

	/**
	 * Negated BETWEEN expects 15 rows. Like the department negations, it leaves out employee 5
	 * along with the four in-range rows.
	 */
	@Test
	public void negateBetweenCriteriaTest() throws Exception {
		CriteriaTestCase betweenCriteria = new CriteriaTestCase();
		betweenCriteria.setDisplayMsge(BasicFieldOperator.BETWEEN + " [select employee born not between 11-10-1991 and 10-09-1995....]");

		betweenCriteria.setFieldCriteria(
				new FieldCriteria(empDOB, new Object[] { "1991-10-11", "1995-09-10" }, BasicFieldOperator.BETWEEN)
						.negate());

		// Fifteen entries. Employees 5, 8, 16, 17 and 19 are absent.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 6L, 7L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 18L, 20L);
		betweenCriteria.setExpectedResultList(expectedResults);
		assertEquals(betweenCriteria.getExpectedResultList().size(), betweenCriteria.getAggCountResultFromEmp(),
				betweenCriteria.getDisplayMsge());

	}

	/**
	 * NOT_BETWEEN on a wider date range expects five employees born outside it.
	 */
	@Test
	public void notBetweenCriteriaTest() throws Exception {
		CriteriaTestCase notBetweenCriteria = new CriteriaTestCase();
		notBetweenCriteria.setDisplayMsge(BasicFieldOperator.NOT_BETWEEN + " [ select employee who not born between 1-1-1988 and 15-08-2002....]");

		// The bounds array follows the same lower-then-upper layout as the BETWEEN test.
		notBetweenCriteria.setFieldCriteria(
				new FieldCriteria(empDOB, new Object[] { "1988-01-01", "2002-08-15" }, BasicFieldOperator.NOT_BETWEEN));

		// Five rows. The negated form below expects 14, so again 19 in total, with employee 5 in
		// neither.
		List<Object> expectedResults = Arrays.asList(3L, 4L, 11L, 12L, 13L);
		notBetweenCriteria.setExpectedResultList(expectedResults);
		assertEquals(notBetweenCriteria.getExpectedResultList().size(), notBetweenCriteria.getAggCountResultFromEmp(),
				notBetweenCriteria.getDisplayMsge());
	}

	/**
	 * Inverting NOT_BETWEEN expects the 14 rows inside the wider range, not those plus employee 5.
	 */
	@Test
	public void negateNotBetweenCriteriaTest() throws Exception {
		CriteriaTestCase notBetweenCriteria = new CriteriaTestCase();
		notBetweenCriteria
				.setDisplayMsge(BasicFieldOperator.NOT_BETWEEN + " NEGATION  [ select employee who born between 1-1-1988 and 15-08-2002....]");

		notBetweenCriteria.setFieldCriteria(
				new FieldCriteria(empDOB, new Object[] { "1988-01-01", "2002-08-15" }, BasicFieldOperator.NOT_BETWEEN)
						.negate());

		// Fourteen entries: every employee except 3, 4, 5, 11, 12 and 13.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 6L, 7L, 8L, 9L, 10L, 14L, 15L, 16L, 17L, 18L, 19L, 20L);
		notBetweenCriteria.setExpectedResultList(expectedResults);
		assertEquals(notBetweenCriteria.getExpectedResultList().size(), notBetweenCriteria.getAggCountResultFromEmp(),
				notBetweenCriteria.getDisplayMsge());
	}

	// <------------------------A or B----------------------------->
	@Test
	public void orOperatorTest() throws Exception {
		// OR of department 4 and female gender. The female rows outside department 4 are 6, 11,
		// 12, 16 and 20, so the union has 7 + 5 = 12 rows.
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("OR SIMPLE TEST" + "select employee working in (dept 4) or (should be female)");

		// The department criteria goes through the lookup handle built in initialize. The gender
		// criteria reads a direct employee field.
		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);

		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);

		// or() joins the two FieldCriteria into a new one, which is then the whole filter for the
		// count.
		orCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria));

		// Twelve rows. The three female department-4 rows 15, 17 and 19 are counted once.
		List<Object> expectedResults = Arrays.asList(4L, 6L, 10L, 11L, 12L, 13L, 15L, 16L, 17L, 18L, 19L, 20L);
		orCriteria.setExpectedResultList(expectedResults);

		assertEquals(orCriteria.getExpectedResultList().size(), orCriteria.getAggCountResultFromEmp(),
				orCriteria.getDisplayMsge());
	}

	/**
	 * Negating the whole OR expects four rows. Employees 1, 2, 3 and 5 appear neither here nor in
	 * orOperatorTest.
	 */
	@Test
	public void negateSimpleOrTest() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge(" OR NEGATE SIMPLE TEST" + "select employee NEGATION OF [working in (dept 4) or (should be female)]");

		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);

		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);

		// negate() is applied after or(), so it inverts the combined criteria, not only the gender
		// part.
		orCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria).negate());

		// Four rows: 7, 8, 9 and 14. With the 12 of the OR test that makes 16 of the 20 employees.
		List<Object> expectedResults = Arrays.asList(7L, 8L, 9L, 14L);
		orCriteria.setExpectedResultList(expectedResults);

		assertEquals(orCriteria.getExpectedResultList().size(), orCriteria.getAggCountResultFromEmp(),
				orCriteria.getDisplayMsge());
	}

	/**
	 * AND of department 4 and female expects only 15, 17 and 19, the overlap of the two sets seen
	 * in orOperatorTest.
	 */
	@Test
	public void andOperatorTest() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("AND SIMPLE TEST" + "select employee working in (dept 4) AND (should be female)");

		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);

		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);

		// and() joins the criteria so that a row has to meet both of them.
		orCriteria.setFieldCriteria(dept4Criteria.and(femaleCriteria));

		// Three rows. These are the three department-4 rows missing from the female-only additions
		// in the OR test.
		List<Object> expectedResults = Arrays.asList(15L, 17L, 19L);
		orCriteria.setExpectedResultList(expectedResults);

		assertEquals(orCriteria.getExpectedResultList().size(), orCriteria.getAggCountResultFromEmp(),
				orCriteria.getDisplayMsge());
	}

	/**
	 * Negating the AND expects 15 rows. Employees 4 and 5 are absent from this list and from the
	 * AND result.
	 */
	@Test
	public void negateSimpleAndOperatorTest() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("AND NEGATE SIMPLE TEST" + "select employee NEGATION OF [working in (dept 4) AND (should be female)]");

		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);

		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);

		// The negation wraps the full AND.
		orCriteria.setFieldCriteria(dept4Criteria.and(femaleCriteria).negate());

		// Fifteen entries. With the three AND matches that makes 18, with employees 4 and 5
		// outside both.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 18L, 20L);
		orCriteria.setExpectedResultList(expectedResults);

		assertEquals(orCriteria.getExpectedResultList().size(), orCriteria.getAggCountResultFromEmp(),
				orCriteria.getDisplayMsge());
	}

	// <------------------------A or NOT B -------------------------------->
	@Test
	public void negateTest1() throws Exception {
		// Department 4 OR not-female. The gender part is negated before the join, so only it is
		// inverted.
		CriteriaTestCase aOrNegBCriteria = new CriteriaTestCase();
		aOrNegBCriteria.setDisplayMsge("A or Negate B " + "select employee working in dept 4 or NEGATE [should be female]");

		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);

		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);

		// femaleCriteria.negate() is evaluated first and its result is passed to or(), so the
		// department criteria stays as it is.
		aOrNegBCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria.negate()));

		// Eleven rows. negateTest4 expects the same list, since NOT(NOT A AND B) equals A OR NOT
		// B.
		List<Object> expectedResults = Arrays.asList(4L, 7L, 8L, 9L, 10L, 13L, 14L, 15L, 17L, 18L, 19L);
		aOrNegBCriteria.setExpectedResultList(expectedResults);

		assertEquals(aOrNegBCriteria.getExpectedResultList().size(), aOrNegBCriteria.getAggCountResultFromEmp(),
				aOrNegBCriteria.getDisplayMsge());
	}

	/**
	 * Negates the A OR NOT B criteria from negateTest1. By De Morgan's law this equals NOT A AND
	 * B.
	 */
	@Test
	public void negateTest2() throws Exception {
		CriteriaTestCase negAOrNegBCriteria = new CriteriaTestCase();
		negAOrNegBCriteria
				.setDisplayMsge("NEGATE[A or Negate B] " + "select employee NEGATE OF[working in dept 4 or NEGATE [should be female]]");

		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);

		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);

		// Two negations at different levels: one inside on gender and one outside on the whole OR.
		negAOrNegBCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria.negate()).negate());

		// Five rows: 6, 11, 12, 16 and 20, the female employees outside department 4. negateTest3
		// expects the same list.
		List<Object> expectedResults = Arrays.asList(6L, 11L, 12L, 16L, 20L);
		negAOrNegBCriteria.setExpectedResultList(expectedResults);

		assertEquals(negAOrNegBCriteria.getExpectedResultList().size(),
				negAOrNegBCriteria.getAggCountResultFromEmp(), negAOrNegBCriteria.getDisplayMsge());
	}
	// <---------------------------Negate A AND B------------------------------------->

	@Test
	public void negateTest3() throws Exception {
		// NOT department 4 AND female, built directly. It is expected to match negateTest2, its De
		// Morgan equivalent.
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("[NEGATE A ] AND B" + "select employee negate[working in (dept 4)] AND (should be female)");

		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);

		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// negate() applies to dept4Criteria alone, because the call chain runs left to right
		// before and().
		orCriteria.setFieldCriteria(dept4Criteria.negate().and(femaleCriteria));

		// The same five female rows outside department 4 as negateTest2.
		List<Object> expectedResults = Arrays.asList(6L, 11L, 12L, 16L, 20L);
		orCriteria.setExpectedResultList(expectedResults);

		assertEquals(orCriteria.getExpectedResultList().size(), orCriteria.getAggCountResultFromEmp(),
				orCriteria.getDisplayMsge());
	}
	// <---------------------------NEGATE[Negate A AND B]------------------------------------->

	@Test
	public void negateTest4() throws Exception {
		// The outer negate() inverts (NOT A) AND B, which should equal A OR NOT B from
		// negateTest1.
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("NEGATE[[NEGATE A ] AND B]" + "select employee NEGATE[negate[working in (dept 4)] AND (should be female)]");

		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);

		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);

		// The inner negate() binds to the department criteria. The outer one wraps the finished
		// AND.
		orCriteria.setFieldCriteria(dept4Criteria.negate().and(femaleCriteria).negate());

		// This list is the same as in negateTest1, so the two built forms must agree.
		List<Object> expectedResults = Arrays.asList(4L, 7L, 8L, 9L, 10L, 13L, 14L, 15L, 17L, 18L, 19L);
		orCriteria.setExpectedResultList(expectedResults);

		assertEquals(orCriteria.getExpectedResultList().size(), orCriteria.getAggCountResultFromEmp(),
				orCriteria.getDisplayMsge());
	}

	// <------------(A AND B) OR C----------------------------->
	@Test
	public void andOrTest() throws Exception {
		// (male AND department 4) OR female, with the gender tests written as LIKE with no
		// wildcard characters.
		CriteriaTestCase andOrCriteria = new CriteriaTestCase();
		andOrCriteria.setDisplayMsge(" [(should be male 'and' working in dept) 4 'or' ( should be female)]");

		// LIKE here takes a plain value "Male". The other gender tests use EQUAL.
		FieldCriteria maleCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);
		FieldCriteria deptCriteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		// The AND group is built first and then passed to or() as a single criteria, which keeps
		// the grouping.
		FieldCriteria andCriteria = maleCriteria.and(deptCriteria);

		FieldCriteria femaleCreiteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.LIKE);
		// The female criteria is the receiver and the AND group the argument, so the result reads
		// female OR (male AND dept 4).
		FieldCriteria andOr = femaleCreiteria.or(andCriteria);
		andOrCriteria.setFieldCriteria(andOr);

		// Eleven rows: the eight female employees plus the male department-4 rows 10, 13 and 18.
		List<Object> expectedResults = Arrays.asList(6L, 10L, 11L, 12L, 13L, 15L, 16L, 17L, 18L, 19L, 20L);
		andOrCriteria.setExpectedResultList(expectedResults);

		assertEquals(andOrCriteria.getExpectedResultList().size(), andOrCriteria.getAggCountResultFromEmp(),
				andOrCriteria.getDisplayMsge());
	}

	/**
	 * Negating the whole (A AND B) OR C criteria. It expects the same four rows as
	 * negateSimpleOrTest.
	 */
	@Test
	public void negateOfAndOrTest() throws Exception {
		CriteriaTestCase andOrCriteria = new CriteriaTestCase();
		andOrCriteria.setDisplayMsge(" [(should be male 'and' working in dept) 4 'or' ( should be female)]");

		FieldCriteria maleCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);
		FieldCriteria deptCriteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria andCriteria = maleCriteria.and(deptCriteria);

		FieldCriteria femaleCreiteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.LIKE);
		FieldCriteria andOr = femaleCreiteria.or(andCriteria);
		// negate() is applied to the finished OR, after both groups have been built.
		andOrCriteria.setFieldCriteria(andOr.negate());

		// Four rows. With the 11 of andOrTest that makes 15, and employees 1, 2, 3, 4 and 5 are in
		// neither list.
		List<Object> expectedResults = Arrays.asList(7L, 8L, 9L, 14L);
		andOrCriteria.setExpectedResultList(expectedResults);

		assertEquals(andOrCriteria.getExpectedResultList().size(), andOrCriteria.getAggCountResultFromEmp(),
				andOrCriteria.getDisplayMsge());
	}

	// <--------------(A OR B) AND C--------------->
	@Test
	public void orAndTest() throws Exception {
		// (department 4 OR department 5) AND salary above 50000. The OR group is built first so
		// that it stays together under the AND.
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("[(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");

		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5L, BasicFieldOperator.EQUAL);

		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000L, BasicFieldOperator.GREATER_THAN);

		// Both department criteria use the same lookup handle with different values, 4L and 5L.
		FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
		// The salary criteria is the receiver and the OR group the argument, so the result reads
		// salary AND (dept 4 OR dept 5).
		FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);

		orAndCriteria.setFieldCriteria(orAnd);

		// Five rows: 12, 15, 18, 19 and 20.
		List<Object> expectedResults = Arrays.asList(12L, 15L, 18L, 19L, 20L);
		orAndCriteria.setExpectedResultList(expectedResults);

		assertEquals(orAndCriteria.getExpectedResultList().size(), orAndCriteria.getAggCountResultFromEmp(),
				orAndCriteria.getDisplayMsge());
	}

	/**
	 * The inverse of orAndTest. It expects the other 15 employees, so 5 + 15 covers all 20.
	 */
	@Test
	public void negateOrAndTest() throws Exception {
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("negate of [(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");

		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5L, BasicFieldOperator.EQUAL);

		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000L, BasicFieldOperator.GREATER_THAN);

		FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
		FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
		// The negation wraps the complete AND.
		orAndCriteria.setFieldCriteria(orAnd.negate());

		// Fifteen entries: 1 to 20 without 12, 15, 18, 19 and 20.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 13L, 14L, 16L, 17L);
		orAndCriteria.setExpectedResultList(expectedResults);

		assertEquals(orAndCriteria.getExpectedResultList().size(), orAndCriteria.getAggCountResultFromEmp(),
				orAndCriteria.getDisplayMsge());
	}

	// <-------------- NEGATE((NOT A AND NOT B) OR NOT C), same result as (A OR B) AND C --------------->
	@Test
	public void complexNegationTest1() throws Exception {
		// Builds NOT((NOT A AND NOT B) OR NOT C). By De Morgan's law this is (A OR B) AND C, so it
		// expects exactly the rows of orAndTest.
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("[(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");

		FieldCriteria dept4Criteria = new FieldCriteria(empSSDeptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(empSSDeptNoField, 5L, BasicFieldOperator.EQUAL);

		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000L, BasicFieldOperator.GREATER_THAN);
		

		// Three negations leave one net inversion, so y acts as salary not above 50000.
		FieldCriteria y = empSalaryCriteria.negate().negate().negate();

		FieldCriteria c1neg = dept4Criteria.negate();
		FieldCriteria c2neg = dept5Criteria.negate();

		// NOT dept 4 AND NOT dept 5, which is the complement of the dept 4 OR dept 5 group.
		FieldCriteria x = c1neg.and(c2neg);
		// ORs the two complements and inverts the result, which gives back dept in (4, 5) AND
		// salary above 50000.
		FieldCriteria z = x.or(y).negate();
		orAndCriteria.setFieldCriteria(z);

		// The same five rows as orAndTest, which confirms that nested negations fold out
		// correctly.
		List<Object> expectedResults = Arrays.asList(12L,15L, 18L, 19L, 20L);
		orAndCriteria.setExpectedResultList(expectedResults);

		assertEquals(orAndCriteria.getExpectedResultList().size(), orAndCriteria.getAggCountResultFromEmp(),
				orAndCriteria.getDisplayMsge());
	}

	/**
	 * Inverting a record-link-id equals null criteria is expected to match all 20 employees, so no
	 * employee has a null record link id.
	 */
	@Test
	public void isNullRecordLinkIdNegateTest() throws Exception {
		CriteriaTestCase isNullRecordLinkIdNegateCriteria = new CriteriaTestCase();
		isNullRecordLinkIdNegateCriteria
				.setDisplayMsge("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");

		// A null value with EQUAL makes a null check. The handle is built on the spot from
		// empRecordLinkId, not taken from a field.
		FieldCriteria isNullRecordLinkId = new FieldCriteria(FormField.getInstance(empRecordLinkId), null, BasicFieldOperator.EQUAL);
		isNullRecordLinkIdNegateCriteria.setFieldCriteria(isNullRecordLinkId.negate());

		// All twenty employee numbers, 1 to 20.
		List<Object> expectedResults = Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L);
		isNullRecordLinkIdNegateCriteria.setExpectedResultList(expectedResults);
		assertEquals(isNullRecordLinkIdNegateCriteria.getExpectedResultList().size(),
				isNullRecordLinkIdNegateCriteria.getAggCountResultFromEmp(),
				isNullRecordLinkIdNegateCriteria.getDisplayMsge());

	}

	/**
	 * Inverting record link id not-equal null is expected to match nothing. This complements
	 * isNullRecordLinkIdNegateTest.
	 */
	@Test
	public void isNotNullRecordLinkIdNegateTest() throws Exception {
		CriteriaTestCase isNotNullRecordLinkIdNegateCriteria = new CriteriaTestCase();
		isNotNullRecordLinkIdNegateCriteria
				.setDisplayMsge("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");

		// A null value with NOT_EQUAL makes the not-null form of the check.
		FieldCriteria isNotNullRecordLinkId = new FieldCriteria(FormField.getInstance(empRecordLinkId), null,
				BasicFieldOperator.NOT_EQUAL);
		isNotNullRecordLinkIdNegateCriteria.setFieldCriteria(isNotNullRecordLinkId.negate());

		// An empty list, so the assertion expects a count of 0.
		List<Object> expectedResults = Arrays.asList();
		isNotNullRecordLinkIdNegateCriteria.setExpectedResultList(expectedResults);
		assertEquals(isNotNullRecordLinkIdNegateCriteria.getExpectedResultList().size(),
				isNotNullRecordLinkIdNegateCriteria.getAggCountResultFromEmp(),
				isNotNullRecordLinkIdNegateCriteria.getDisplayMsge());

	}

	/**
	 * Negates "related department record link id below 1" through the department lookup. It
	 * expects every employee except 5.
	 */
	@Test
	public void isLessThanOneOnRecordLinkIdNegateTest() throws Exception {

		CriteriaTestCase relFormRecordLinkIdisLessThanOneNegate = new CriteriaTestCase();
		relFormRecordLinkIdisLessThanOneNegate
				.setDisplayMsge("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");

		// The handle goes through the one-hop department lookup path, the same path used for the
		// department fields in initialize.
		FieldCriteria lessThanOneRecordLinkId = new FieldCriteria(
				FormField.getInstance(RelationshipPath.getInstance(new Long[] { empDeptLookupFieldId }), deptRecordLinkId), 1L,
				BasicFieldOperator.LESS_THAN);
		relFormRecordLinkIdisLessThanOneNegate.setFieldCriteria(lessThanOneRecordLinkId.negate());
		// Nineteen entries: 1 to 20 without 5. That matches the department negation tests, where
		// employee 5 is also left out.
		List<Object> expectedResults = Arrays.asList(1L, 2L, 3L, 4L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L);
		relFormRecordLinkIdisLessThanOneNegate.setExpectedResultList(expectedResults);
		assertEquals(relFormRecordLinkIdisLessThanOneNegate.getExpectedResultList().size(),
				relFormRecordLinkIdisLessThanOneNegate.getAggCountResultFromEmp(),
				relFormRecordLinkIdisLessThanOneNegate.getDisplayMsge());

	}

	/**
	 * Negates "related department record link id at least 1". It expects no rows, so every other
	 * employee sits on neither side.
	 */
	@Test
	public void isGreaterThanOneOnRecordLinkIdNegateTest() throws Exception {
		CriteriaTestCase relFormRecordLinkIdisGreaterThanOneNegate = new CriteriaTestCase();
		relFormRecordLinkIdisGreaterThanOneNegate
				.setDisplayMsge("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");

		// The operator is GREATER_EQUAL with 1L, the exact complement of the LESS_THAN bound in
		// the previous test.
		FieldCriteria greaterThanOneRecordLinkId = new FieldCriteria(
				FormField.getInstance(RelationshipPath.getInstance(new Long[] { empDeptLookupFieldId }), deptRecordLinkId), 1L,
				BasicFieldOperator.GREATER_EQUAL);
		relFormRecordLinkIdisGreaterThanOneNegate.setFieldCriteria(greaterThanOneRecordLinkId.negate());
		// An empty expected list, so the count must be 0.
		List<Object> expectedResults = Arrays.asList();
		relFormRecordLinkIdisGreaterThanOneNegate.setExpectedResultList(expectedResults);
		assertEquals(relFormRecordLinkIdisGreaterThanOneNegate.getExpectedResultList().size(),
				relFormRecordLinkIdisGreaterThanOneNegate.getAggCountResultFromEmp(),
				relFormRecordLinkIdisGreaterThanOneNegate.getDisplayMsge());

	}

	// Read Basic and Related Mickey Criteria

	public Object readbasicMickeyCriteriaTest() throws Exception {
		// Counts employees through a raw column-level Criteria, not a FieldCriteria, and returns
		// the first aggregate value. This local ZCFormField hides the FormField field of the same
		// name inside this method.
		ZCFormField empSalaryField = empForm.getFormField(empSalaryId);

		// The column is named by the employee form's table name and the salary field's column
		// name.
		Column empSalaryColumn = new Column(empForm.getTableName(), empSalaryField.getColumnName());
		// the last argument is the ZCCriteria comparator code
		Criteria salaryCriteria = ZCCriteria.get(empSalaryColumn, 50000, 5);

		// A count aggregate over the employee form. The field argument is null, so it counts rows
		// rather than the values of one field.
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		aggregateQuery.addAggregateField(AggregateField.getInstance(null, AggregateField.Operation.COUNT));
		aggregateQuery.setCriteria(salaryCriteria);

		// The CPA_UNITTEST data context picks the query manager these tests run against.
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		Iterator<?> iterAggregteRow = aggregateSet.iterator();

		// The first row is read without a hasNext check, so an empty set would make next() throw
		// NoSuchElementException. getValue(1) takes the aggregate column.
		return ((AggregateRow) iterAggregteRow.next()).getValue(1);

	}

	/**
	 * Compares the raw salary criteria count with ten listed employees.
	 */
	@Test
	public void basicMickeyCriteriaTest() throws Exception {
		// Ten employee numbers, used only for their size, 10.
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(6L, 7L, 8L, 9L, 12L, 15L, 16L, 18L, 19L, 20L));
		Object empNoListCPACount = readbasicMickeyCriteriaTest();
		assertEquals(empNoList.size(), empNoListCPACount, displayMsg);

	}

	/**
	 * Filters employees on two department lookups, current and previous, by naming the department
	 * table directly in raw Column objects.
	 */
	public Object readRelatedMickeyCriteriaTest() throws Exception {
		ZCFormField deptNameField = deptForm.getFormField(deptNameId);

		// Both columns start as null and are set on one branch or the other below, so each is
		// assigned before use.
		Column empDeptColumn = null;
		Column empPrevDeptColumn = null;
		// When the lookup is an aliased field, the table is named by the lookup id, an underscore
		// and the department table name. Otherwise the plain department table name is used.
		if (empForm.getFormField(empDeptLookupFieldId).isAliasedField()) {
			empDeptColumn = new Column(empDeptLookupFieldId + "_" + deptForm.getTableName(), deptNameField.getColumnName());
		} else {
			empDeptColumn = new Column(deptForm.getTableName(), deptNameField.getColumnName());
		}

		// The previous-department lookup gets the same alias rule, so its column points at its own
		// join of the department form.
		if (empForm.getFormField(empPrevDeptLookUpId).isAliasedField()) {
			empPrevDeptColumn = new Column(empPrevDeptLookUpId + "_" + deptForm.getTableName(), deptNameField.getColumnName());
		} else {
			empPrevDeptColumn = new Column(deptForm.getTableName(), deptNameField.getColumnName());
		}

		// Both criteria use comparator code 2 on the department name: "Department1" for the
		// current lookup and "Department4" for the previous one.
		Criteria deptCriteria = ZCCriteria.get(empDeptColumn, "Department1", 2);
		Criteria prevDeptCriteria = ZCCriteria.get(empPrevDeptColumn, "Department4", 2);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		aggregateQuery.addAggregateField(AggregateField.getInstance(null, AggregateField.Operation.COUNT));
		// and() on the two raw Criteria keeps only employees that meet both conditions.
		aggregateQuery.setCriteria(deptCriteria.and(prevDeptCriteria));

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		Iterator<?> iterAggregteRow = aggregateSet.iterator();

		// Reads the single count value in the same way as readbasicMickeyCriteriaTest.
		return ((AggregateRow) iterAggregteRow.next()).getValue(1);
		
	}

	/**
	 * Expects one employee, number 6, from the current-and-previous department filter.
	 */
	@Test
	public void relatedMickeyCriteriaTest() throws Exception {
		// A single-element list, so the expected count is 1.
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(6L));
		Object empNoListCPACount = readRelatedMickeyCriteriaTest();
		assertEquals(empNoList.size(), empNoListCPACount, displayMsg);

	}
	

	/**
	 * Builds a raw department-name criteria and a FieldCriteria on gender, and passes them to
	 * setCriteria one after the other on the same query.
	 */
	public Object readRelatedCPAMickeyCriteriaTest() throws Exception {
		ZCFormField deptNameField = deptForm.getFormField(deptNameId);
		// A local FormField for gender built straight from empGenderId, apart from the
		// empGenderField field.
		FormField empgenderField = FormField.getInstance(empGenderId);

		Column empDeptColumn = null;
		if (empForm.getFormField(empDeptLookupFieldId).isAliasedField()) {
			empDeptColumn = new Column(empDeptLookupFieldId + "_" + deptForm.getTableName(), deptNameField.getColumnName());
		} else {
			empDeptColumn = new Column(deptForm.getTableName(), deptNameField.getColumnName());
		}

		// Same current-department column and comparator code 2 as readRelatedMickeyCriteriaTest,
		// for "Department1".
		Criteria deptCriteria = ZCCriteria.get(empDeptColumn, "Department1", 2);

		FieldCriteria genderCriteria = new FieldCriteria(empgenderField, "Male", BasicFieldOperator.LIKE);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		aggregateQuery.addAggregateField(AggregateField.getInstance(null, AggregateField.Operation.COUNT));
		// setCriteria receives the raw ZCCriteria here and the FieldCriteria on the next line. The
		// test expects a count of 2 from that sequence.
		aggregateQuery.setCriteria(deptCriteria);
		aggregateQuery.setCriteria(genderCriteria);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		Iterator<?> iterAggregteRow = aggregateSet.iterator();

		// Returns the count in the same way as the other two read methods.
		return ((AggregateRow) iterAggregteRow.next()).getValue(1);

	}

	/**
	 * Checks the count from readRelatedCPAMickeyCriteriaTest against two expected employees.
	 */
	@Test
	public void relatedCPAMickeyCriteriaTest() throws Exception {
		// Two employee numbers, 7 and 8, so the expected count is 2.
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(7L, 8L));
		Object empNoListCPACount = readRelatedCPAMickeyCriteriaTest();
		assertEquals(empNoList.size(), empNoListCPACount, displayMsg);

	}

}
