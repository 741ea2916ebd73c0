/*
 * Checks that field criteria built from basic operators, their negate() forms and and/or
 * combinations select the expected number of employee rows. Each test fills a CriteriaTestCase
 * with a display message, a FieldCriteria and the employee numbers it should match. It then
 * asserts that the list's size equals getAggCountResultFromEmp. Field handles come from ids
 * inherited from ReadMeta, and initialize rebuilds the related department number field before
 * every test. The three Mickey pairs skip CriteriaTestCase: a helper runs an AggregateQuery with a
 * COUNT field and a table-column Criteria through QueryManager, and returns the count.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.criteria.basicfieldoperator;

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
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Expected lists use employee numbers 1 to 20. A criterion and its negation usually cover all 20
 * between them, but in the department, date and related record-link tests employee 5 is in neither
 * list. So no test here treats negate() as a plain complement of the original rows.
 */
public class AQWhereCriteriaNonMultiSelectTest extends ReadMeta {

	/**
	 * Assertion message used only by the three Mickey tests at the end; every other test takes its
	 * message from its CriteriaTestCase.
	 */
	String displayMsg = "comparing Emp NO results  : ";

	/**
	 * Department number read through the employee's department lookup. It stays null until
	 * initialize runs, so any field initializer or constructor code that used it would see null.
	 */
	FormField deptNoField = null;

	/**
	 * Direct employee-form field handles, built from inherited ids when each test instance is
	 * created. Unlike deptNoField they need no relationship path.
	 */
	FormField empSalaryField = FormField.getInstance(empSalaryId);
	FormField empCityField = FormField.getInstance(empCityId);
	FormField empLastNameField = FormField.getInstance(empLastNameId);
	FormField empFirstNameField = FormField.getInstance(empFirstNameId);
	FormField empCountryField = FormField.getInstance(empCountryId);
	FormField empDOB = FormField.getInstance(empDOBId);
	FormField empGenderField = FormField.getInstance(empGenderId);

	@BeforeEach
	public void initialize() throws Exception {
		// The path holds only the department lookup field id, so the field is the department
		// form's number column reached from an employee through that one lookup.
		deptNoField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { empDeptLookupFieldId }), deptNoId);
	}

	/**
	 * Department 4 holds seven employees: 4, 10, 13, 15, 17, 18 and 19. The same criterion serves
	 * as dept4Criteria in the and/or tests further down, so a change to this data shifts those
	 * expectations too.
	 */
	@Test
	public void equalCriteriaTest() throws Exception {
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge(BasicFieldOperator.EQUAL + " [select empNo from employee where deptNo = 4:]");
		equalCriteria.setFieldCriteria(new FieldCriteria(deptNoField, (long) 4, BasicFieldOperator.EQUAL));
		equalCriteria.setExpectedResultList(new ArrayList<Object>(Arrays.asList((long) 4, (long) 10, (long) 13, (long) 15, (long) 17, (long) 18, (long) 19)));
		// Only the count is compared. The listed numbers record which rows are meant, but they are
		// not checked one by one, so editing the list only matters through its length.
		Assertions.assertEquals(equalCriteria.getExpectedResultList().size(), equalCriteria.getAggCountResultFromEmp(), equalCriteria.getDisplayMsge());
	}

	/**
	 * Twelve numbers are expected. With the seven from equalCriteriaTest that makes 19 of the 20
	 * employees; number 5 is in neither list, so the negation must not pick up rows the EQUAL test
	 * misses.
	 */
	@Test
	public void negateEqualCriteriaTest() throws Exception {
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge("NEGATE[" + BasicFieldOperator.EQUAL + "] [select empNo from employee where not(deptNo = 4):]");
		equalCriteria.setFieldCriteria((new FieldCriteria(deptNoField, (long) 4, BasicFieldOperator.EQUAL)).negate());
		equalCriteria.setExpectedResultList(new ArrayList<Object>(Arrays.asList((long) 1, (long) 2, (long) 3, (long) 6, (long) 7, (long) 8, (long) 9, (long) 11, (long) 12, (long) 14, (long) 16, (long) 20)));
		Assertions.assertEquals(equalCriteria.getExpectedResultList().size(), equalCriteria.getAggCountResultFromEmp(), equalCriteria.getDisplayMsge());
	}

	/**
	 * Negating twice must restore the plain EQUAL result: the same seven numbers under the same
	 * message as equalCriteriaTest.
	 */
	@Test
	public void negateEqualCriteriaOneMoreTest() throws Exception {
		CriteriaTestCase equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge(BasicFieldOperator.EQUAL + " [select empNo from employee where deptNo = 4:]");
		equalCriteria.setFieldCriteria(((new FieldCriteria(deptNoField, (long) 4, BasicFieldOperator.EQUAL)).negate()).negate());
		equalCriteria.setExpectedResultList(new ArrayList<Object>(Arrays.asList((long) 4, (long) 10, (long) 13, (long) 15, (long) 17, (long) 18, (long) 19)));
		Assertions.assertEquals(equalCriteria.getExpectedResultList().size(), equalCriteria.getAggCountResultFromEmp(), equalCriteria.getDisplayMsge());
	}

	/**
	 * Fifteen numbers are expected; 1, 5, 6, 7 and 8 are left out.
	 */
	@Test
	public void notEqualCriteriaTest() throws Exception {
		CriteriaTestCase notEqualCriteria = new CriteriaTestCase();
		notEqualCriteria.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " [select empNo from employee where deptNo != 1]");
		notEqualCriteria.setFieldCriteria(new FieldCriteria(deptNoField, (long) 1, BasicFieldOperator.NOT_EQUAL));
		notEqualCriteria.setExpectedResultList(new ArrayList<Object>(Arrays.asList((long) 2, (long) 3, (long) 4, (long) 9, (long) 10, (long) 11, (long) 12, (long) 13, (long) 14, (long) 15, (long) 16, (long) 17, (long) 18, (long) 19, (long) 20)));
		Assertions.assertEquals(notEqualCriteria.getExpectedResultList().size(), notEqualCriteria.getAggCountResultFromEmp(), notEqualCriteria.getDisplayMsge());
	}

	/**
	 * The negation keeps 1, 6, 7 and 8, so 15 + 4 = 19. Employee 5 is again in neither list, just
	 * as in the EQUAL pair.
	 */
	@Test
	public void negateNotEqualCriteriaTest() throws Exception {
		CriteriaTestCase notEqualCriteria = new CriteriaTestCase();
		notEqualCriteria.setDisplayMsge("NEGATE[" + BasicFieldOperator.NOT_EQUAL + "] [select empNo from employee where not(deptNo != 1)]");
		notEqualCriteria.setFieldCriteria((new FieldCriteria(deptNoField, (long) 1, BasicFieldOperator.NOT_EQUAL)).negate());
		notEqualCriteria.setExpectedResultList(new ArrayList<Object>(Arrays.asList((long) 1, (long) 6, (long) 7, (long) 8)));
		Assertions.assertEquals(notEqualCriteria.getExpectedResultList().size(), notEqualCriteria.getAggCountResultFromEmp(), notEqualCriteria.getDisplayMsge());
	}

	/**
	 * Four employees earn more than 70000: 9, 15, 18 and 19.
	 */
	@Test
	public void greaterThanCriteriaTest() throws Exception {
		CriteriaTestCase greaterThanCriteria = new CriteriaTestCase();
		greaterThanCriteria.setDisplayMsge(BasicFieldOperator.GREATER_THAN + "[select empNo having salary greater than 70K]");
		greaterThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, (long) 70000, BasicFieldOperator.GREATER_THAN));
		greaterThanCriteria.setExpectedResultList(Arrays.asList(9L, 15L, 18L, 19L));
		Assertions.assertEquals(greaterThanCriteria.getExpectedResultList().size(), greaterThanCriteria.getAggCountResultFromEmp(), greaterThanCriteria.getDisplayMsge());
	}

	/**
	 * Here 4 + 16 = 20, so every employee's salary decides the comparison one way or the other and
	 * the negation is an exact complement.
	 */
	@Test
	public void negateGreaterThanCriteriaTest() throws Exception {
		CriteriaTestCase greaterThanCriteria = new CriteriaTestCase();
		greaterThanCriteria.setDisplayMsge("NEGATE[" + BasicFieldOperator.GREATER_THAN + "][select empNo having salary not(greater than 70K)]");
		greaterThanCriteria.setFieldCriteria((new FieldCriteria(empSalaryField, (long) 70000, BasicFieldOperator.GREATER_THAN)).negate());
		greaterThanCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 20L));
		Assertions.assertEquals(greaterThanCriteria.getExpectedResultList().size(), greaterThanCriteria.getAggCountResultFromEmp(), greaterThanCriteria.getDisplayMsge());
	}

	/**
	 * Compared with greaterThanCriteriaTest, 8 and 12 are added, so both tests hold only if those
	 * two salaries are exactly 70000.
	 */
	@Test
	public void greaterEqualCriteriaTest() throws Exception {
		CriteriaTestCase greaterEqualCriteria = new CriteriaTestCase();
		greaterEqualCriteria.setDisplayMsge(BasicFieldOperator.GREATER_EQUAL + "[select empNo having salary greater than equal >=70k]");
		greaterEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, (long) 70000, BasicFieldOperator.GREATER_EQUAL));
		greaterEqualCriteria.setExpectedResultList(Arrays.asList(8L, 9L, 12L, 15L, 18L, 19L));
		Assertions.assertEquals(greaterEqualCriteria.getExpectedResultList().size(), greaterEqualCriteria.getAggCountResultFromEmp(), greaterEqualCriteria.getDisplayMsge());
	}

	/**
	 * The six GREATER_EQUAL rows plus these fourteen give 6 + 14 = 20.
	 */
	@Test
	public void negateGreaterEqualCriteriaTest() throws Exception {
		CriteriaTestCase greaterEqualCriteria = new CriteriaTestCase();
		greaterEqualCriteria.setDisplayMsge("NEGATE[" + BasicFieldOperator.GREATER_EQUAL + "] [select empNo having not (salary greater than equal >=70k)]");
		greaterEqualCriteria.setFieldCriteria((new FieldCriteria(empSalaryField, (long) 70000, BasicFieldOperator.GREATER_EQUAL)).negate());
		greaterEqualCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 10L, 11L, 13L, 14L, 16L, 17L, 20L));
		Assertions.assertEquals(greaterEqualCriteria.getExpectedResultList().size(), greaterEqualCriteria.getAggCountResultFromEmp(), greaterEqualCriteria.getDisplayMsge());
	}

	/**
	 * Seven employees earn under 15000: 1, 2, 3, 4, 5, 10 and 14. orAndTest's negation depends on
	 * employee 5 being in this set.
	 */
	@Test
	public void lessThanCriteriaTest() throws Exception {
		CriteriaTestCase lessThanCriteria = new CriteriaTestCase();
		lessThanCriteria.setDisplayMsge(BasicFieldOperator.LESS_THAN + "[select empNo having salary less than 15k]");
		lessThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, (long) 15000, BasicFieldOperator.LESS_THAN));
		lessThanCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 14L));
		Assertions.assertEquals(lessThanCriteria.getExpectedResultList().size(), lessThanCriteria.getAggCountResultFromEmp(), lessThanCriteria.getDisplayMsge());
	}

	/**
	 * Here 7 + 13 = 20, the exact complement of the LESS_THAN rows.
	 */
	@Test
	public void negateLessThanCriteriaTest() throws Exception {
		CriteriaTestCase lessThanCriteria = new CriteriaTestCase();
		lessThanCriteria.setDisplayMsge("NEGATE[ " + BasicFieldOperator.LESS_THAN + "]  [select empNo having not(salary less than 15k)]");
		lessThanCriteria.setFieldCriteria((new FieldCriteria(empSalaryField, (long) 15000, BasicFieldOperator.LESS_THAN)).negate());
		lessThanCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 11L, 12L, 13L, 15L, 16L, 17L, 18L, 19L, 20L));
		Assertions.assertEquals(lessThanCriteria.getExpectedResultList().size(), lessThanCriteria.getAggCountResultFromEmp(), lessThanCriteria.getDisplayMsge());
	}

	/**
	 * Compared with lessThanCriteriaTest, only 17 is added, so its salary must be exactly 15000.
	 */
	@Test
	public void lessEqualCriteriaTest() throws Exception {
		CriteriaTestCase lessEqualCriteria = new CriteriaTestCase();
		lessEqualCriteria.setDisplayMsge(BasicFieldOperator.LESS_EQUAL + "[select empNo having salary less than equal <=15k]");
		lessEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, (long) 15000, BasicFieldOperator.LESS_EQUAL));
		lessEqualCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 14L, 17L));
		Assertions.assertEquals(lessEqualCriteria.getExpectedResultList().size(), lessEqualCriteria.getAggCountResultFromEmp(), lessEqualCriteria.getDisplayMsge());
	}

	/**
	 * Here 8 + 12 = 20. Employee 17 moves out of the negated set compared with
	 * negateLessThanCriteriaTest.
	 */
	@Test
	public void negateLessEqualCriteriaTest() throws Exception {
		CriteriaTestCase lessEqualCriteria = new CriteriaTestCase();
		lessEqualCriteria.setDisplayMsge("NEGATE[ " + BasicFieldOperator.LESS_EQUAL + "] [select empNo having salary not(less thanequal 15k)]");
		lessEqualCriteria.setFieldCriteria((new FieldCriteria(empSalaryField, (long) 15000, BasicFieldOperator.LESS_EQUAL)).negate());
		lessEqualCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 11L, 12L, 13L, 15L, 16L, 18L, 19L, 20L));
		Assertions.assertEquals(lessEqualCriteria.getExpectedResultList().size(), lessEqualCriteria.getAggCountResultFromEmp(), lessEqualCriteria.getDisplayMsge());
	}

	/**
	 * IN takes an Object[] of values and matches a row whose city equals any of them; four
	 * employees live in the two cities.
	 */
	@Test
	public void inCriteriaTest() throws Exception {
		CriteriaTestCase inCriteria = new CriteriaTestCase();
		inCriteria.setDisplayMsge(BasicFieldOperator.IN + " [select empNo from employee living in Chennai,Thanjavur]");
		inCriteria.setFieldCriteria(new FieldCriteria(empCityField, new Object[] { "Chennai", "Thanjavur" }, BasicFieldOperator.IN));
		inCriteria.setExpectedResultList(Arrays.asList(6L, 8L, 19L, 20L));
		Assertions.assertEquals(inCriteria.getExpectedResultList().size(), inCriteria.getAggCountResultFromEmp(), inCriteria.getDisplayMsge());
	}

	/**
	 * Here 4 + 16 = 20, so every employee's city is decided against the IN list.
	 */
	@Test
	public void negateInCriteriaTest() throws Exception {
		CriteriaTestCase inCriteria = new CriteriaTestCase();
		inCriteria.setDisplayMsge(BasicFieldOperator.IN + " [select empNo from employee not (living in Chennai,Thanjavur])");
		inCriteria.setFieldCriteria((new FieldCriteria(empCityField, new Object[] { "Chennai", "Thanjavur" }, BasicFieldOperator.IN)).negate());
		inCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 7L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L));
		Assertions.assertEquals(inCriteria.getExpectedResultList().size(), inCriteria.getAggCountResultFromEmp(), inCriteria.getDisplayMsge());
	}

	/**
	 * NOT_IN with three cities leaves fourteen employees.
	 */
	@Test
	public void notInCriteriaTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.NOT_IN + " [select empNo from employee not living in Chennai,Coimbatore,Thanjavur]");
		notInCriteria.setFieldCriteria(new FieldCriteria(empCityField, new Object[] { "Chennai", "Coimbatore", "Thanjavur" }, BasicFieldOperator.NOT_IN));
		notInCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L));
		Assertions.assertEquals(notInCriteria.getExpectedResultList().size(), notInCriteria.getAggCountResultFromEmp(), notInCriteria.getDisplayMsge());
	}

	/**
	 * Six rows are expected. Against inCriteriaTest's {6, 8, 19, 20}, the extra city "Coimbatore"
	 * adds 7 and 9, and 14 + 6 = 20.
	 */
	@Test
	public void negateNotInCriteriaTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.NOT_IN + " [select empNo from employee not(not living in Chennai,Coimbatore,Thanjavur])");
		notInCriteria.setFieldCriteria((new FieldCriteria(empCityField, new Object[] { "Chennai", "Coimbatore", "Thanjavur" }, BasicFieldOperator.NOT_IN)).negate());
		notInCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 19L, 20L));
		Assertions.assertEquals(notInCriteria.getExpectedResultList().size(), notInCriteria.getAggCountResultFromEmp(), notInCriteria.getDisplayMsge());
	}

	/**
	 * "Raja" is found in three last names: 6, 7 and 13.
	 */
	@Test
	public void containsCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(BasicFieldOperator.CONTAINS + "[selecting empNo where empLastName contains  Raja (case sensitive)]");
		containsCriteria.setFieldCriteria(new FieldCriteria(empLastNameField, "Raja", BasicFieldOperator.CONTAINS));
		containsCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 13L));
		Assertions.assertEquals(containsCriteria.getExpectedResultList().size(), containsCriteria.getAggCountResultFromEmp(), containsCriteria.getDisplayMsge());
	}

	/**
	 * Here 3 + 17 = 20, the exact complement of the CONTAINS rows.
	 */
	@Test
	public void negateContainsCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(BasicFieldOperator.CONTAINS + "[selecting empNo where empLastName not (contains  Raja (case sensitive))]");
		containsCriteria.setFieldCriteria((new FieldCriteria(empLastNameField, "Raja", BasicFieldOperator.CONTAINS)).negate());
		containsCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 8L, 9L, 10L, 11L, 12L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
		Assertions.assertEquals(containsCriteria.getExpectedResultList().size(), containsCriteria.getAggCountResultFromEmp(), containsCriteria.getDisplayMsge());
	}

	/**
	 * Fifteen cities, those of employees 6 to 20, do not contain "city".
	 */
	@Test
	public void notcontainsCriteriaTest() throws Exception {
		CriteriaTestCase notcontainsCriteria = new CriteriaTestCase();
		notcontainsCriteria.setDisplayMsge(BasicFieldOperator.NOT_CONTAINS + "[selecting empCity where empCity not contains 'city' (case insensitive)]");
		notcontainsCriteria.setFieldCriteria(new FieldCriteria(empCityField, "city", BasicFieldOperator.NOT_CONTAINS));
		notcontainsCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
		Assertions.assertEquals(notcontainsCriteria.getExpectedResultList().size(), notcontainsCriteria.getAggCountResultFromEmp(), notcontainsCriteria.getDisplayMsge());
	}

	/**
	 * The negation is exactly 1 to 5, the employees whose city does contain "city".
	 */
	@Test
	public void negateNotcontainsCriteriaTest() throws Exception {
		CriteriaTestCase notcontainsCriteria = new CriteriaTestCase();
		notcontainsCriteria.setDisplayMsge(BasicFieldOperator.NOT_CONTAINS + "[selecting empCity where empCity not (not contains 'city' (case insensitive))]");
		notcontainsCriteria.setFieldCriteria((new FieldCriteria(empCityField, "city", BasicFieldOperator.NOT_CONTAINS)).negate());
		notcontainsCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L));
		Assertions.assertEquals(notcontainsCriteria.getExpectedResultList().size(), notcontainsCriteria.getAggCountResultFromEmp(), notcontainsCriteria.getDisplayMsge());
	}

	/**
	 * First names starting with "Di" belong to 6, 7 and 8.
	 */
	@Test
	public void startsWithCriteriaTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empFirstName starts with 'Di' (case insensitive )]");
		startsWithCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField, "Di", BasicFieldOperator.STARTS_WITH));
		startsWithCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 8L));
		Assertions.assertEquals(startsWithCriteria.getExpectedResultList().size(), startsWithCriteria.getAggCountResultFromEmp(), startsWithCriteria.getDisplayMsge());
	}

	/**
	 * The prefix is given here as lower-case "di", yet the expected 17 rows are the exact
	 * complement of the "Di" result. So the prefix match is expected to ignore case.
	 */
	@Test
	public void negateStartsWithCriteriaTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empFirstName not(starts with 'Di' (case insensitive ))]");
		startsWithCriteria.setFieldCriteria((new FieldCriteria(empFirstNameField, "di", BasicFieldOperator.STARTS_WITH)).negate());
		startsWithCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
		Assertions.assertEquals(startsWithCriteria.getExpectedResultList().size(), startsWithCriteria.getAggCountResultFromEmp(), startsWithCriteria.getDisplayMsge());
	}

	/**
	 * Last names ending in "ar" belong to 8, 9 and 10.
	 */
	@Test
	public void endsWithCriteriaTest() throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.ENDS_WITH + "[ selecting empNo where empLastName endswith 'ar' [case insensitive]]");
		endsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameField, "ar", BasicFieldOperator.ENDS_WITH));
		endsWithCriteria.setExpectedResultList(Arrays.asList(8L, 9L, 10L));
		Assertions.assertEquals(endsWithCriteria.getExpectedResultList().size(), endsWithCriteria.getAggCountResultFromEmp(), endsWithCriteria.getDisplayMsge());
	}

	/**
	 * Here 3 + 17 = 20, the exact complement of the ENDS_WITH rows.
	 */
	@Test
	public void negateEndsWithCriteriaTest() throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.ENDS_WITH + "NEGATION[ selecting empNo where empLastName not(endswith 'ar' [case insensitive]])");
		endsWithCriteria.setFieldCriteria((new FieldCriteria(empLastNameField, "ar", BasicFieldOperator.ENDS_WITH)).negate());
		endsWithCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
		Assertions.assertEquals(endsWithCriteria.getExpectedResultList().size(), endsWithCriteria.getAggCountResultFromEmp(), endsWithCriteria.getDisplayMsge());
	}

	/**
	 * The pattern passed to the criterion uses * as its wildcard, and it is this value, not the
	 * text in the message, that is matched. Only 11 and 12 fit.
	 */
	@Test
	public void likeCriteriaTest() throws Exception {
		CriteriaTestCase likeCriteria = new CriteriaTestCase();
		likeCriteria.setDisplayMsge(BasicFieldOperator.LIKE + "[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
		likeCriteria.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.LIKE));
		likeCriteria.setExpectedResultList(Arrays.asList(11L, 12L));
		Assertions.assertEquals(likeCriteria.getExpectedResultList().size(), likeCriteria.getAggCountResultFromEmp(), likeCriteria.getDisplayMsge());
	}

	/**
	 * The negated LIKE expects the same eighteen rows that notLikeCriteriaTest expects from
	 * NOT_LIKE, so the two forms must agree.
	 */
	@Test
	public void negateLikeCriteriaTest() throws Exception {
		CriteriaTestCase likeCriteria = new CriteriaTestCase();
		likeCriteria.setDisplayMsge(BasicFieldOperator.LIKE + "NEGATION[selecting empNo where empCountry not like '%ma__' (  Germany, Denmark )]");
		likeCriteria.setFieldCriteria((new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.LIKE)).negate());
		likeCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
		Assertions.assertEquals(likeCriteria.getExpectedResultList().size(), likeCriteria.getAggCountResultFromEmp(), likeCriteria.getDisplayMsge());
	}

	/**
	 * NOT_LIKE with the same pattern must give the same eighteen rows as the negated LIKE above.
	 */
	@Test
	public void notLikeCriteriaTest() throws Exception {
		CriteriaTestCase notLikeCriteria = new CriteriaTestCase();
		notLikeCriteria.setDisplayMsge(BasicFieldOperator.NOT_LIKE + "[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
		notLikeCriteria.setFieldCriteria(new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.NOT_LIKE));
		notLikeCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
		Assertions.assertEquals(notLikeCriteria.getExpectedResultList().size(), notLikeCriteria.getAggCountResultFromEmp(), notLikeCriteria.getDisplayMsge());
	}

	/**
	 * Negating NOT_LIKE returns to the LIKE result, {11, 12}.
	 */
	@Test
	public void negateNotLikeCriteriaTest() throws Exception {
		CriteriaTestCase notLikeCriteria = new CriteriaTestCase();
		notLikeCriteria.setDisplayMsge(BasicFieldOperator.NOT_LIKE + "NEGATION[selecting empNo where empCountry not (like '%ma__' (  Germany, Denmark ))]");
		notLikeCriteria.setFieldCriteria((new FieldCriteria(empCountryField, "*ma*", BasicFieldOperator.NOT_LIKE)).negate());
		notLikeCriteria.setExpectedResultList(Arrays.asList(11L, 12L));
		Assertions.assertEquals(notLikeCriteria.getExpectedResultList().size(), notLikeCriteria.getAggCountResultFromEmp(), notLikeCriteria.getDisplayMsge());
	}

	/**
	 * BETWEEN takes a two-element Object[] of year-month-day date strings, lower bound first; four
	 * birth dates fall in the range.
	 */
	@Test
	public void betweenCriteriaTest() throws Exception {
		CriteriaTestCase betweenCriteria = new CriteriaTestCase();
		betweenCriteria.setDisplayMsge(BasicFieldOperator.BETWEEN + " [select employee born between 11-10-1991 and 10-09-1995....]");
		betweenCriteria.setFieldCriteria(new FieldCriteria(empDOB, new Object[] { "1991-10-11", "1995-09-10" }, BasicFieldOperator.BETWEEN));
		betweenCriteria.setExpectedResultList(Arrays.asList(8L, 16L, 17L, 19L));
		Assertions.assertEquals(betweenCriteria.getExpectedResultList().size(), betweenCriteria.getAggCountResultFromEmp(), betweenCriteria.getDisplayMsge());
	}

	/**
	 * Here 4 + 15 = 19. Employee 5 is in neither list, so a row whose date does not decide the
	 * range stays out of the negation too.
	 */
	@Test
	public void negateBetweenCriteriaTest() throws Exception {
		CriteriaTestCase betweenCriteria = new CriteriaTestCase();
		betweenCriteria.setDisplayMsge(BasicFieldOperator.BETWEEN + " [select employee born not between 11-10-1991 and 10-09-1995....]");
		betweenCriteria.setFieldCriteria((new FieldCriteria(empDOB, new Object[] { "1991-10-11", "1995-09-10" }, BasicFieldOperator.BETWEEN)).negate());
		betweenCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 6L, 7L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 18L, 20L));
		Assertions.assertEquals(betweenCriteria.getExpectedResultList().size(), betweenCriteria.getAggCountResultFromEmp(), betweenCriteria.getDisplayMsge());
	}

	/**
	 * The range is wider than in betweenCriteriaTest, and only five employees (3, 4, 11, 12 and
	 * 13) are born outside it.
	 */
	@Test
	public void notBetweenCriteriaTest() throws Exception {
		CriteriaTestCase notBetweenCriteria = new CriteriaTestCase();
		notBetweenCriteria.setDisplayMsge(BasicFieldOperator.NOT_BETWEEN + " [ select employee who not born between 1-1-1988 and 15-08-2002....]");
		notBetweenCriteria.setFieldCriteria(new FieldCriteria(empDOB, new Object[] { "1988-01-01", "2002-08-15" }, BasicFieldOperator.NOT_BETWEEN));
		notBetweenCriteria.setExpectedResultList(Arrays.asList(3L, 4L, 11L, 12L, 13L));
		Assertions.assertEquals(notBetweenCriteria.getExpectedResultList().size(), notBetweenCriteria.getAggCountResultFromEmp(), notBetweenCriteria.getDisplayMsge());
	}

	/**
	 * Here 5 + 14 = 19. Employee 5 is again left out of both the criterion and its negation.
	 */
	@Test
	public void negateNotBetweenCriteriaTest() throws Exception {
		CriteriaTestCase notBetweenCriteria = new CriteriaTestCase();
		notBetweenCriteria.setDisplayMsge(BasicFieldOperator.NOT_BETWEEN + " NEGATION " + " [ select employee who born between 1-1-1988 and 15-08-2002....]");
		notBetweenCriteria.setFieldCriteria((new FieldCriteria(empDOB, new Object[] { "1988-01-01", "2002-08-15" }, BasicFieldOperator.NOT_BETWEEN)).negate());
		notBetweenCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 6L, 7L, 8L, 9L, 10L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
		Assertions.assertEquals(notBetweenCriteria.getExpectedResultList().size(), notBetweenCriteria.getAggCountResultFromEmp(), notBetweenCriteria.getDisplayMsge());
	}

	/**
	 * This is the union of department 4 {4, 10, 13, 15, 17, 18, 19} and the female employees {6,
	 * 11, 12, 15, 16, 17, 19, 20}, giving twelve rows. The female set is andOperatorTest's rows
	 * plus negateTest3's rows.
	 */
	@Test
	public void orOperatorTest() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("OR SIMPLE TEST" + "select employee working in (dept 4) or (should be female)");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria));
		orCriteria.setExpectedResultList(Arrays.asList(4L, 6L, 10L, 11L, 12L, 13L, 15L, 16L, 17L, 18L, 19L, 20L));
		Assertions.assertEquals(orCriteria.getExpectedResultList().size(), orCriteria.getAggCountResultFromEmp(), orCriteria.getDisplayMsge());
	}

	/**
	 * The negated OR keeps only {7, 8, 9, 14}. Employees 1, 2, 3 and 5 are in neither this list
	 * nor the OR list, so for them one side of the OR decides neither way.
	 */
	@Test
	public void negateSimpleOrTest() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge(" OR NEGATE SIMPLE TEST" + "select employee NEGATION OF [working in (dept 4) or (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria((dept4Criteria.or(femaleCriteria)).negate());
		orCriteria.setExpectedResultList(Arrays.asList(7L, 8L, 9L, 14L));
		Assertions.assertEquals(orCriteria.getExpectedResultList().size(), orCriteria.getAggCountResultFromEmp(), orCriteria.getDisplayMsge());
	}

	/**
	 * This is the intersection of the department 4 set and the female set: 15, 17 and 19.
	 */
	@Test
	public void andOperatorTest() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("AND SIMPLE TEST" + "select employee working in (dept 4) AND (should be female)");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.and(femaleCriteria));
		orCriteria.setExpectedResultList(Arrays.asList(15L, 17L, 19L));
		Assertions.assertEquals(orCriteria.getExpectedResultList().size(), orCriteria.getAggCountResultFromEmp(), orCriteria.getDisplayMsge());
	}

	/**
	 * A row passes the negated AND when either side is definitely false. Employee 4 is in
	 * department 4 but is in neither this list nor the AND list, so its gender check is expected
	 * to decide neither way.
	 */
	@Test
	public void negateSimpleAndOperatorTest() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("AND NEGATE SIMPLE TEST" + "select employee NEGATION OF [working in (dept 4) AND (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria((dept4Criteria.and(femaleCriteria)).negate());
		orCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 18L, 20L));
		Assertions.assertEquals(orCriteria.getExpectedResultList().size(), orCriteria.getAggCountResultFromEmp(), orCriteria.getDisplayMsge());
	}

	/**
	 * The result is department 4 plus the employees whose gender is definitely not female, {7, 8,
	 * 9, 14}, giving eleven rows.
	 */
	@Test
	public void negateTest1() throws Exception {
		CriteriaTestCase aOrNegBCriteria = new CriteriaTestCase();
		aOrNegBCriteria.setDisplayMsge("A or Negate B " + "select employee working in dept 4 or NEGATE [should be female]");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		aOrNegBCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria.negate()));
		aOrNegBCriteria.setExpectedResultList(Arrays.asList(4L, 7L, 8L, 9L, 10L, 13L, 14L, 15L, 17L, 18L, 19L));
		Assertions.assertEquals(aOrNegBCriteria.getExpectedResultList().size(), aOrNegBCriteria.getAggCountResultFromEmp(), aOrNegBCriteria.getDisplayMsge());
	}

	/**
	 * By De Morgan, NOT(A OR NOT B) equals (NOT A) AND B. That is why this test expects the same
	 * five numbers as negateTest3.
	 */
	@Test
	public void negateTest2() throws Exception {
		CriteriaTestCase negAOrNegBCriteria = new CriteriaTestCase();
		negAOrNegBCriteria.setDisplayMsge("NEGATE[A or Negate B] " + "select employee NEGATE OF[working in dept 4 or NEGATE [should be female]]");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		negAOrNegBCriteria.setFieldCriteria((dept4Criteria.or(femaleCriteria.negate())).negate());
		negAOrNegBCriteria.setExpectedResultList(Arrays.asList(6L, 11L, 12L, 16L, 20L));
		Assertions.assertEquals(negAOrNegBCriteria.getExpectedResultList().size(), negAOrNegBCriteria.getAggCountResultFromEmp(), negAOrNegBCriteria.getDisplayMsge());
	}

	/**
	 * These are the female employees minus those in department 4: {6, 11, 12, 15, 16, 17, 19, 20}
	 * minus {15, 17, 19} leaves five.
	 */
	@Test
	public void negateTest3() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("[NEGATE A ] AND B" + "select employee negate[working in (dept 4)] AND (should be female)");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria((dept4Criteria.negate()).and(femaleCriteria));
		orCriteria.setExpectedResultList(Arrays.asList(6L, 11L, 12L, 16L, 20L));
		Assertions.assertEquals(orCriteria.getExpectedResultList().size(), orCriteria.getAggCountResultFromEmp(), orCriteria.getDisplayMsge());
	}

	/**
	 * Negating negateTest3 gives A OR NOT B by De Morgan, so the eleven numbers match negateTest1
	 * exactly.
	 */
	@Test
	public void negateTest4() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("NEGATE[[NEGATE A ] AND B]" + "select employee NEGATE[negate[working in (dept 4)] AND (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(((dept4Criteria.negate()).and(femaleCriteria)).negate());
		orCriteria.setExpectedResultList(Arrays.asList(4L, 7L, 8L, 9L, 10L, 13L, 14L, 15L, 17L, 18L, 19L));
		Assertions.assertEquals(orCriteria.getExpectedResultList().size(), orCriteria.getAggCountResultFromEmp(), orCriteria.getDisplayMsge());
	}

	/**
	 * LIKE is given whole values with no wildcard. The eight female employees plus male employees
	 * in department 4 (10, 13 and 18) give eleven. Employee 4 is in department 4 but does not
	 * match "Male".
	 */
	@Test
	public void andOrTest() throws Exception {
		CriteriaTestCase andOrCriteria = new CriteriaTestCase();
		andOrCriteria.setDisplayMsge(" [(should be male 'and' working in dept) 4 'or' ( should be female)]");
		FieldCriteria maleCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);
		FieldCriteria deptCriteria = new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria andCriteria = maleCriteria.and(deptCriteria);
		FieldCriteria femaleCreiteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.LIKE);
		FieldCriteria andOr = femaleCreiteria.or(andCriteria);
		andOrCriteria.setFieldCriteria(andOr);
		andOrCriteria.setExpectedResultList(Arrays.asList(6L, 10L, 11L, 12L, 13L, 15L, 16L, 17L, 18L, 19L, 20L));
		Assertions.assertEquals(andOrCriteria.getExpectedResultList().size(), andOrCriteria.getAggCountResultFromEmp(), andOrCriteria.getDisplayMsge());
	}

	/**
	 * The negation leaves {7, 8, 9, 14}, the same four as negateSimpleOrTest, because both
	 * combinations select the same eleven or twelve rows apart from those that decide neither way.
	 */
	@Test
	public void negateOfAndOrTest() throws Exception {
		CriteriaTestCase andOrCriteria = new CriteriaTestCase();
		andOrCriteria.setDisplayMsge(" [(should be male 'and' working in dept) 4 'or' ( should be female)]");
		FieldCriteria maleCriteria = new FieldCriteria(empGenderField, "Male", BasicFieldOperator.LIKE);
		FieldCriteria deptCriteria = new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria andCriteria = maleCriteria.and(deptCriteria);
		FieldCriteria femaleCreiteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.LIKE);
		FieldCriteria andOr = femaleCreiteria.or(andCriteria);
		andOrCriteria.setFieldCriteria(andOr.negate());
		andOrCriteria.setExpectedResultList(Arrays.asList(7L, 8L, 9L, 14L));
		Assertions.assertEquals(andOrCriteria.getExpectedResultList().size(), andOrCriteria.getAggCountResultFromEmp(), andOrCriteria.getDisplayMsge());
	}

	/**
	 * The salary criterion is combined with the OR of the two departments, and the expected five
	 * rows show the OR is evaluated as one grouped operand of the AND.
	 */
	@Test
	public void orAndTest() throws Exception {
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("[(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(deptNoField, 5L, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000L, BasicFieldOperator.GREATER_THAN);
		FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
		FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
		orAndCriteria.setFieldCriteria(orAnd);
		orAndCriteria.setExpectedResultList(Arrays.asList(12L, 15L, 18L, 19L, 20L));
		Assertions.assertEquals(orAndCriteria.getExpectedResultList().size(), orAndCriteria.getAggCountResultFromEmp(), orAndCriteria.getDisplayMsge());
	}

	/**
	 * Here 5 + 15 = 20. Employee 5, missing from the department negations, is kept here: it is in
	 * the under-15000 list, so the salary side is false and the AND is definitely false.
	 */
	@Test
	public void negateOrAndTest() throws Exception {
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("negate of [(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(deptNoField, 5L, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000L, BasicFieldOperator.GREATER_THAN);
		FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
		FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
		orAndCriteria.setFieldCriteria(orAnd.negate());
		orAndCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 13L, 14L, 16L, 17L));
		Assertions.assertEquals(orAndCriteria.getExpectedResultList().size(), orAndCriteria.getAggCountResultFromEmp(), orAndCriteria.getDisplayMsge());
	}

	/**
	 * Tracing the steps: y is NOT(salary > 50000) after three negations; x is NOT dept4 AND NOT
	 * dept5; z is x OR y. NOT z then reduces to (dept4 OR dept5) AND salary > 50000, so the result
	 * matches orAndTest's five rows and uses its message.
	 */
	@Test
	public void complexNegationTest1() throws Exception {
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("[(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField, 4L, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(deptNoField, 5L, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField, 50000L, BasicFieldOperator.GREATER_THAN);
		FieldCriteria y = empSalaryCriteria.negate().negate().negate();
		FieldCriteria c1neg = dept4Criteria.negate();
		FieldCriteria c2neg = dept5Criteria.negate();
		FieldCriteria x = c1neg.and(c2neg);
		FieldCriteria z = x.or(y);
		orAndCriteria.setFieldCriteria(z.negate());
		orAndCriteria.setExpectedResultList(Arrays.asList(12L, 15L, 18L, 19L, 20L));
		Assertions.assertEquals(orAndCriteria.getExpectedResultList().size(), orAndCriteria.getAggCountResultFromEmp(), orAndCriteria.getDisplayMsge());
	}

	/**
	 * EQUAL with a null value, then negated, is expected to match all 20 employees, so every
	 * employee's record link id must be set.
	 */
	@Test
	public void isNullRecordLinkIdNegateTest() throws Exception {
		CriteriaTestCase isNullRecordLinkIdNegateCriteria = new CriteriaTestCase();
		isNullRecordLinkIdNegateCriteria.setDisplayMsge("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria isNullRecordLinkId = new FieldCriteria(FormField.getInstance(empRecordLinkId), null, BasicFieldOperator.EQUAL);
		isNullRecordLinkIdNegateCriteria.setFieldCriteria(isNullRecordLinkId.negate());
		isNullRecordLinkIdNegateCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
		Assertions.assertEquals(isNullRecordLinkIdNegateCriteria.getExpectedResultList().size(), isNullRecordLinkIdNegateCriteria.getAggCountResultFromEmp(), isNullRecordLinkIdNegateCriteria.getDisplayMsge());
	}

	/**
	 * NOT_EQUAL with a null value, then negated, is expected to match nothing, so the empty list
	 * gives an expected count of 0.
	 */
	@Test
	public void isNotNullRecordLinkIdNegateTest() throws Exception {
		CriteriaTestCase isNotNullRecordLinkIdNegateCriteria = new CriteriaTestCase();
		isNotNullRecordLinkIdNegateCriteria.setDisplayMsge("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria isNotNullRecordLinkId = new FieldCriteria(FormField.getInstance(empRecordLinkId), null, BasicFieldOperator.NOT_EQUAL);
		isNotNullRecordLinkIdNegateCriteria.setFieldCriteria(isNotNullRecordLinkId.negate());
		isNotNullRecordLinkIdNegateCriteria.setExpectedResultList(Arrays.asList());
		Assertions.assertEquals(isNotNullRecordLinkIdNegateCriteria.getExpectedResultList().size(), isNotNullRecordLinkIdNegateCriteria.getAggCountResultFromEmp(), isNotNullRecordLinkIdNegateCriteria.getDisplayMsge());
	}

	/**
	 * Here the field is the department form's record link id, reached through the employee's
	 * department lookup. The negated LESS_THAN 1 is expected to match every employee except 5.
	 */
	@Test
	public void isLessThanOneOnRecordLinkIdNegateTest() throws Exception {
		CriteriaTestCase relFormRecordLinkIdisLessThanOneNegate = new CriteriaTestCase();
		relFormRecordLinkIdisLessThanOneNegate.setDisplayMsge("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria lessThanOneRecordLinkId = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}), deptRecordLinkId), 1L, BasicFieldOperator.LESS_THAN);
		relFormRecordLinkIdisLessThanOneNegate.setFieldCriteria(lessThanOneRecordLinkId.negate());
		relFormRecordLinkIdisLessThanOneNegate.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
		Assertions.assertEquals(relFormRecordLinkIdisLessThanOneNegate.getExpectedResultList().size(), relFormRecordLinkIdisLessThanOneNegate.getAggCountResultFromEmp(), relFormRecordLinkIdisLessThanOneNegate.getDisplayMsge());
	}

	/**
	 * The operator is GREATER_EQUAL with value 1. Its negation is expected to match no employee,
	 * and employee 5 stays out of this negation as well.
	 */
	@Test
	public void isGreaterThanOneOnRecordLinkIdNegateTest() throws Exception {
		CriteriaTestCase relFormRecordLinkIdisGreaterThanOneNegate = new CriteriaTestCase();
		relFormRecordLinkIdisGreaterThanOneNegate.setDisplayMsge("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria greaterThanOneRecordLinkId = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}), deptRecordLinkId), 1L, BasicFieldOperator.GREATER_EQUAL);
		relFormRecordLinkIdisGreaterThanOneNegate.setFieldCriteria(greaterThanOneRecordLinkId.negate());
		relFormRecordLinkIdisGreaterThanOneNegate.setExpectedResultList(Arrays.asList());
		Assertions.assertEquals(relFormRecordLinkIdisGreaterThanOneNegate.getExpectedResultList().size(), relFormRecordLinkIdisGreaterThanOneNegate.getAggCountResultFromEmp(), relFormRecordLinkIdisGreaterThanOneNegate.getDisplayMsge());
	}
	
	/**
	 * Counts employee rows with a criterion built directly on the salary column instead of a
	 * FieldCriteria, and returns the raw count value for basicMickeyCriteriaTest to compare.
	 */
	public Object readbasicMickeyCriteriaTest() throws Exception {
		ZCFormField empSalaryField = empForm.getFormField(empSalaryId);
		// The column pairs the employee form's table name with the salary field's column name,
		// both read from form metadata.
		com.adventnet.ds.query.Column empSalaryColumn = new com.adventnet.ds.query.Column(empForm.getTableName(), empSalaryField.getColumnName());
		// The value 50000 and the code 5 are passed to ZCCriteria.get as they stand; the matching
		// test expects this to select ten employees.
		Criteria salaryCriteria = ZCCriteria.get(empSalaryColumn, 50000, 5); 
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		// A single COUNT aggregate is added with a null field, so the query returns a row count
		// and not a per-field value.
		aggregateQuery.addAggregateField(AggregateField.getInstance(null, AggregateField.Operation.COUNT));
		aggregateQuery.setCriteria(salaryCriteria);
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		// Only the first row of the set is read. getValue(1) reads the one aggregate field added
		// above.
		AggregateRow aggregateRow = aggregateSet.iterator().next();
		return aggregateRow.getValue(1);
	}

	/**
	 * Ten employee numbers are listed, so the helper's returned count is expected to equal 10.
	 */
	@Test
	public void basicMickeyCriteriaTest() throws Exception {
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList((long) 6, (long) 7, (long) 8, (long) 9, (long) 12, (long) 15, (long) 16, (long) 18, (long) 19, (long) 20));
		Object empNoListCPACount = readbasicMickeyCriteriaTest();
		Assertions.assertEquals(empNoList.size(), empNoListCPACount, displayMsg);
	}
	
	/**
	 * Counts employees whose current department name and previous department name both match,
	 * using two lookups to the same department form, and returns the raw count.
	 */
	public Object readRelatedMickeyCriteriaTest() throws Exception {
		ZCFormField deptNameField = deptForm.getFormField(deptNameId);
		com.adventnet.ds.query.Column empDeptColumn = null;
		com.adventnet.ds.query.Column empPrevDeptColumn = null;
		// When the lookup is aliased, the table part is the lookup field id, an underscore and the
		// department table name, which differs between the two lookups. Otherwise the column names
		// the bare department table.
		if(empForm.getFormField(empDeptLookupFieldId).isAliasedField()) {
			empDeptColumn = new com.adventnet.ds.query.Column(empDeptLookupFieldId + "_" + deptForm.getTableName(), deptNameField.getColumnName());
		}
		else {
			empDeptColumn = new com.adventnet.ds.query.Column(deptForm.getTableName(), deptNameField.getColumnName());
		}
		// The same naming rule is applied to the previous-department lookup, so the two columns
		// carry distinct table names whenever both lookups are aliased.
		if (empForm.getFormField(empPrevDeptLookUpId).isAliasedField()) {
			empPrevDeptColumn = new com.adventnet.ds.query.Column(empPrevDeptLookUpId + "_" + deptForm.getTableName(), deptNameField.getColumnName());

		} else {
			empPrevDeptColumn = new com.adventnet.ds.query.Column(deptForm.getTableName(), deptNameField.getColumnName());

		}
		// Both criteria pass the code 2 with a department name as they stand; the names differ
		// between current and previous department.
		Criteria deptCriteria = ZCCriteria.get(empDeptColumn, "Department1", 2);
		Criteria prevDeptCriteria = ZCCriteria.get(empPrevDeptColumn, "Department4", 2);
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		aggregateQuery.addAggregateField(AggregateField.getInstance(null, AggregateField.Operation.COUNT));
		// The two criteria are joined with and(), so a counted row must satisfy the
		// current-department and previous-department conditions together.
		aggregateQuery.setCriteria(deptCriteria.and(prevDeptCriteria));
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		AggregateRow aggregateRow = aggregateSet.iterator().next();
		return aggregateRow.getValue(1);
	}
	
	/**
	 * A single employee, number 6, is expected, so the count must be 1.
	 */
	@Test
	public void relatedMickeyCriteriaTest() throws Exception {
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList((long) 6));
		Object empNoListCPACount = readRelatedMickeyCriteriaTest();
		Assertions.assertEquals(empNoList.size() , empNoListCPACount , displayMsg);
	}
	
	/**
	 * Builds a raw Criteria on the department name reached through the lookup and a FieldCriteria
	 * on gender, and passes both to setCriteria on one aggregate query before returning its count.
	 */
	public Object readRelatedCPAMickeyCriteriaTest() throws Exception {
		ZCFormField deptNameField = deptForm.getFormField(deptNameId);
		FormField empgenderField = FormField.getInstance(empGenderId);
		com.adventnet.ds.query.Column empDeptColumn = null;
		// The same aliasing rule as in readRelatedMickeyCriteriaTest decides which table name
		// qualifies the department name column.
		if(empForm.getFormField(empDeptLookupFieldId).isAliasedField()) {
			empDeptColumn = new com.adventnet.ds.query.Column(empDeptLookupFieldId + "_" + deptForm.getTableName(), deptNameField.getColumnName());
		}
		else {
			empDeptColumn = new com.adventnet.ds.query.Column(deptForm.getTableName(), deptNameField.getColumnName());
		}
		Criteria deptCriteria = ZCCriteria.get(empDeptColumn, "Department1", 2); 
		// Gender is matched with LIKE against the whole value "Male", as in andOrTest.
		FieldCriteria genderCriteria = new FieldCriteria(empgenderField, "Male", BasicFieldOperator.LIKE);		
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		aggregateQuery.addAggregateField(AggregateField.getInstance(null, AggregateField.Operation.COUNT));
		aggregateQuery.setCriteria(deptCriteria);
		aggregateQuery.setCriteria(genderCriteria);
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		AggregateRow aggregateRow = aggregateSet.iterator().next();
		return aggregateRow.getValue(1);
	}
	
	/**
	 * Two employees, 7 and 8, are listed, so the returned count is expected to be 2.
	 */
	@Test
	public void relatedCPAMickeyCriteriaTest() throws Exception{
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList((long) 7, (long) 8));
		Object empNoListCPACount = readRelatedCPAMickeyCriteriaTest();
		Assertions.assertEquals(empNoList.size() , empNoListCPACount , displayMsg);
	}
}
