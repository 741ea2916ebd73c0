/*
 * Checks, through JUnit, how FieldCriteria built on employee form fields filter records when used
 * alone, negated, or joined with and/or, and how raw ZCCriteria behave inside an AggregateQuery.
 * Most tests fill a CriteriaTestCase with a display message, a FieldCriteria and a list of
 * expected employee numbers, then assert that getAggCountResultFromEmp equals the list's size.
 * Only the count is compared; the listed numbers record which rows are meant. Field handles are
 * built from ids inherited from ReadMeta, and the department number field is rebuilt in the
 * @Before method ahead of every test. The last three tests skip CriteriaTestCase, build a COUNT
 * AggregateQuery themselves and read the count from the first returned row.
 */
package com.zoho.creator.cpaunittest.read.criteria.basicfieldoperator;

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
import com.zoho.creator.cpaunittest.read.CriteriaTestCase;
import com.zoho.creator.cpaunittest.read.ReadMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Extends ReadMeta, the source of the unqualified ids and objects used here (empSalaryId, empForm,
 * deptForm, empFormId and the rest), since no static imports supply them.
 */
public class AQWhereCriteriaNonMultiSelectTest extends ReadMeta{
	/**
	 * Failure message used only by the three raw-criteria tests at the end; every CriteriaTestCase
	 * test sets its own display text instead.
	 */
	String displayMsg= "comparing Emp NO results  : ";
	FormField deptNoField = null;
	/**
	 * These handles are created when JUnit builds the test instance, which JUnit 4 does once per
	 * test method, from ids inherited from ReadMeta.
	 */
	FormField empSalaryField = FormField.getInstance(empSalaryId);
	FormField empCityField = FormField.getInstance(empCityId);
	FormField empLastNameField = FormField.getInstance(empLastNameId);
	FormField empFirstNameField = FormField.getInstance(empFirstNameId);
	FormField empCountryField = FormField.getInstance(empCountryId);
	FormField empDOB = FormField.getInstance(empDOBId);
	FormField empGenderField = FormField.getInstance(empGenderId);

	
	/**
	 * Runs before each test and rebuilds deptNoField with a one-step RelationshipPath holding only
	 * the department lookup field id.
	 */
	@Before
	public void initialize() throws Exception {
		deptNoField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}), deptNoId);
	}
	
	/**
	 * Expects 7 employees in department 4. The same 7 records recur as the dept-4 side of every
	 * and/or test below, and the double-negation test expects this exact list again.
	 */
	@Test
	public void equalCriteriaTest() throws Exception{
		// CriteriaTestCase carries the three inputs every test sets (message, criteria, expected
		// list) and produces the count that is asserted.
		CriteriaTestCase  equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge(BasicFieldOperator.EQUAL + " [select empNo from employee where deptNo = 4:]");
		equalCriteria.setFieldCriteria(new FieldCriteria(deptNoField,4L, BasicFieldOperator.EQUAL));
		equalCriteria.setExpectedResultList(new ArrayList<Object>(Arrays.asList(4L,10L,13L,15L,17L,18L,19L)));
		// assertEquals compares with equals, so the count must come back as an Integer equal to
		// the list size, 7 here; a Long or other numeric type of the same value would not match.
		Assert.assertEquals(equalCriteria.getDisplayMsge(), Integer.valueOf(equalCriteria.getExpectedResultList().size()), equalCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Negating EQUAL expects 12 records. Together with the 7 above that is 19, not 20: employee 5
	 * is in neither list, so a negated criteria here is not the plain complement over records 1 to
	 * 20.
	 */
	@Test
	public void negateEqualCriteriaTest() throws Exception{
		CriteriaTestCase  equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge("NEGATE[" +BasicFieldOperator.EQUAL + "] [select empNo from employee where not(deptNo = 4):]");
		equalCriteria.setFieldCriteria(new FieldCriteria(deptNoField,4L, BasicFieldOperator.EQUAL).negate());
		equalCriteria.setExpectedResultList(new ArrayList<Object>(Arrays.asList(1L,2L,3L,6L,7L,8L,9L,11L,12L,14L,16L,20L)));
		Assert.assertEquals(equalCriteria.getDisplayMsge(), Integer.valueOf(equalCriteria.getExpectedResultList().size()), equalCriteria.getAggCountResultFromEmp());
	}

	/**
	 * Two negate calls are expected to cancel out: the list is identical to equalCriteriaTest, 7
	 * records.
	 */
	@Test
	public void negateEqualCriteriaOneMoreTest() throws Exception{
		CriteriaTestCase  equalCriteria = new CriteriaTestCase();
		equalCriteria.setDisplayMsge(BasicFieldOperator.EQUAL + " [select empNo from employee where deptNo = 4:]");
		equalCriteria.setFieldCriteria(new FieldCriteria(deptNoField,4L, BasicFieldOperator.EQUAL).negate().negate());
		equalCriteria.setExpectedResultList(new ArrayList<Object>(Arrays.asList(4L,10L,13L,15L,17L,18L,19L)));
		Assert.assertEquals(equalCriteria.getDisplayMsge(), Integer.valueOf(equalCriteria.getExpectedResultList().size()), equalCriteria.getAggCountResultFromEmp());
	}
	/**
	 * NOT_EQUAL 1 expects 15 records. Records 1, 6, 7 and 8 drop out as department 1, and employee
	 * 5 is absent again, so 15 + 4 + 1 accounts for all 20.
	 */
	@Test
	public void notEqualCriteriaTest() throws Exception{
		CriteriaTestCase  notEqualCriteria = new CriteriaTestCase();
		notEqualCriteria.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " [select empNo from employee where deptNo != 1]");
		notEqualCriteria.setFieldCriteria(new FieldCriteria(deptNoField,1L, BasicFieldOperator.NOT_EQUAL));
		notEqualCriteria.setExpectedResultList(new ArrayList<Object>(Arrays.asList(2L,3L,4L,9L,10L,11L,12L,13L, 14L,15L,16L,17L,18L,19L,20L)));
		Assert.assertEquals(notEqualCriteria.getDisplayMsge(), Integer.valueOf(notEqualCriteria.getExpectedResultList().size()), notEqualCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Negating NOT_EQUAL 1 yields only the four department-1 records; 15 + 4 = 19, again without
	 * employee 5.
	 */
	@Test
	public void negateNotEqualCriteriaTest() throws Exception{
		CriteriaTestCase  notEqualCriteria = new CriteriaTestCase();
		notEqualCriteria.setDisplayMsge("NEGATE[" +BasicFieldOperator.NOT_EQUAL + "] [select empNo from employee where not(deptNo != 1)]");
		notEqualCriteria.setFieldCriteria(new FieldCriteria(deptNoField,1L, BasicFieldOperator.NOT_EQUAL).negate());
		notEqualCriteria.setExpectedResultList(new ArrayList<Object>(Arrays.asList(1L,6L,7L,8L)));
		Assert.assertEquals(notEqualCriteria.getDisplayMsge(), Integer.valueOf(notEqualCriteria.getExpectedResultList().size()), notEqualCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Salary above 70000 expects 4 records; the negation below expects 16, and 4 + 16 covers all
	 * 20, so every employee has a salary on one side.
	 */
	@Test
	public void greaterThanCriteriaTest() throws Exception{
		CriteriaTestCase  greaterThanCriteria = new CriteriaTestCase();
		greaterThanCriteria.setDisplayMsge(BasicFieldOperator.GREATER_THAN +"[select empNo having salary greater than 70K]");
		greaterThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,70000L, BasicFieldOperator.GREATER_THAN));
		greaterThanCriteria.setExpectedResultList(Arrays.asList(new Object[]{9L,15L,18L,19L}));
		Assert.assertEquals(greaterThanCriteria.getDisplayMsge(), Integer.valueOf(greaterThanCriteria.getExpectedResultList().size()), greaterThanCriteria.getAggCountResultFromEmp());
	}
	/**
	 * Negation of the salary-above-70000 check: 16 records, the exact complement of the 4 above.
	 */
	@Test
	public void negateGreaterThanCriteriaTest() throws Exception{
		CriteriaTestCase  greaterThanCriteria = new CriteriaTestCase();
		greaterThanCriteria.setDisplayMsge("NEGATE["+BasicFieldOperator.GREATER_THAN +"][select empNo having salary not(greater than 70K)]");
		greaterThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,70000L, BasicFieldOperator.GREATER_THAN).negate());
		greaterThanCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,4L,5L,6L,7L,8L,10L,11L,12L,13L,14L,16L,17L,20L}));
		Assert.assertEquals(greaterThanCriteria.getDisplayMsge(), Integer.valueOf(greaterThanCriteria.getExpectedResultList().size()), greaterThanCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * GREATER_EQUAL adds 8 and 12 to the GREATER_THAN list, so those two employees must hold
	 * exactly 70000; the 6 records here plus 14 in the negation make 20.
	 */
	@Test
	public void greaterEqualCriteriaTest() throws Exception{
		CriteriaTestCase  greaterEqualCriteria = new CriteriaTestCase();
		greaterEqualCriteria.setDisplayMsge(BasicFieldOperator.GREATER_EQUAL+"[select empNo having salary greater than equal >=70k]");
		greaterEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,70000L, BasicFieldOperator.GREATER_EQUAL));
		greaterEqualCriteria.setExpectedResultList(Arrays.asList(new Object[]{8L,9L,12L,15L,18L,19L}));
		Assert.assertEquals(greaterEqualCriteria.getDisplayMsge(), Integer.valueOf(greaterEqualCriteria.getExpectedResultList().size()), greaterEqualCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Negation of salary at least 70000: 14 records, the complement of the 6 above with no
	 * employee missing.
	 */
	@Test
	public void negateGreaterEqualCriteriaTest() throws Exception{
		CriteriaTestCase  greaterEqualCriteria = new CriteriaTestCase();
		greaterEqualCriteria.setDisplayMsge("NEGATE[" + BasicFieldOperator.GREATER_EQUAL+"] [select empNo having not (salary greater than equal >=70k)]");
		greaterEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,70000L, BasicFieldOperator.GREATER_EQUAL).negate());
		greaterEqualCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,4L,5L,6L,7L,10L,11L,13L,14L,16L,17L,20L}));
		Assert.assertEquals(greaterEqualCriteria.getDisplayMsge(), Integer.valueOf(greaterEqualCriteria.getExpectedResultList().size()), greaterEqualCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * LESS_THAN 15000 expects 7 records; LESS_EQUAL below adds only employee 17, so 17 is the one
	 * holding exactly 15000.
	 */
	@Test
	public void lessThanCriteriaTest() throws Exception{
		CriteriaTestCase  lessThanCriteria = new CriteriaTestCase();
		lessThanCriteria.setDisplayMsge(BasicFieldOperator.LESS_THAN+"[select empNo having salary less than 15k]");
		lessThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,15000L, BasicFieldOperator.LESS_THAN));
		lessThanCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,4L,5L,10L,14L}));
		Assert.assertEquals(lessThanCriteria.getDisplayMsge(), Integer.valueOf(lessThanCriteria.getExpectedResultList().size()), lessThanCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Negation expects 13 records; 7 + 13 = 20, so the salary-based negations stay full
	 * complements.
	 */
	@Test
	public void negateLessThanCriteriaTest() throws Exception{
		CriteriaTestCase  lessThanCriteria = new CriteriaTestCase();
		lessThanCriteria.setDisplayMsge("NEGATE[ "+BasicFieldOperator.LESS_THAN+"]  [select empNo having not(salary less than 15k)]");
		lessThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,15000L, BasicFieldOperator.LESS_THAN).negate());
		lessThanCriteria.setExpectedResultList(Arrays.asList(new Object[]{6L,7L,8L,9L,11L,12L,13L,15L,16L,17L,18L,19L,20L}));
		Assert.assertEquals(lessThanCriteria.getDisplayMsge(), Integer.valueOf(lessThanCriteria.getExpectedResultList().size()), lessThanCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * LESS_EQUAL 15000 expects 8 records, the LESS_THAN list plus employee 17.
	 */
	@Test
	public void lessEqualCriteriaTest() throws Exception{
		CriteriaTestCase  lessEqualCriteria = new CriteriaTestCase();
		lessEqualCriteria.setDisplayMsge(BasicFieldOperator.LESS_EQUAL+"[select empNo having salary less than equal <=15k]");
		lessEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,15000L, BasicFieldOperator.LESS_EQUAL));
		lessEqualCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,4L,5L,10L,14L,17L}));
		Assert.assertEquals(lessEqualCriteria.getDisplayMsge(), Integer.valueOf(lessEqualCriteria.getExpectedResultList().size()), lessEqualCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Negation expects 12 records, the complement of the 8 above.
	 */
	@Test
	public void negateLessEqualCriteriaTest() throws Exception{
		CriteriaTestCase  lessEqualCriteria = new CriteriaTestCase();
		lessEqualCriteria.setDisplayMsge("NEGATE[ "+ BasicFieldOperator.LESS_EQUAL+"] [select empNo having salary not(less thanequal 15k)]");
		lessEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField,15000L, BasicFieldOperator.LESS_EQUAL).negate());
		lessEqualCriteria.setExpectedResultList(Arrays.asList(new Object[]{6L,7L,8L,9L,11L,12L,13L,15L,16L,18L,19L,20L}));
		Assert.assertEquals(lessEqualCriteria.getDisplayMsge(), Integer.valueOf(lessEqualCriteria.getExpectedResultList().size()), lessEqualCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * IN takes its candidate values as an Object array; two city names match 4 employees, and the
	 * negation below expects the other 16.
	 */
	@Test
	public void inCriteriaTest() throws Exception{
		CriteriaTestCase  inCriteria = new CriteriaTestCase();
		inCriteria.setDisplayMsge(BasicFieldOperator.IN+" [select empNo from employee living in Chennai,Thanjavur]");
		inCriteria.setFieldCriteria(new FieldCriteria(empCityField,new Object[]{"Chennai","Thanjavur"}, BasicFieldOperator.IN));
		inCriteria.setExpectedResultList(Arrays.asList(new Object[]{6L,8L,19L,20L}));
		Assert.assertEquals(inCriteria.getDisplayMsge(), Integer.valueOf(inCriteria.getExpectedResultList().size()), inCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * The criteria is negated here though the display text names plain IN; 16 records expected, 4
	 * + 16 = 20.
	 */
	@Test
	public void negateInCriteriaTest() throws Exception{
		CriteriaTestCase  inCriteria = new CriteriaTestCase();
		inCriteria.setDisplayMsge(BasicFieldOperator.IN+" [select empNo from employee not (living in Chennai,Thanjavur])");
		inCriteria.setFieldCriteria(new FieldCriteria(empCityField,new Object[]{"Chennai","Thanjavur"}, BasicFieldOperator.IN).negate());
		inCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,4L,5L,7L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L}));
		Assert.assertEquals(inCriteria.getDisplayMsge(), Integer.valueOf(inCriteria.getExpectedResultList().size()), inCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * NOT_IN adds Coimbatore to the city set and expects 14 records. Its negation below gives 6,
	 * which is the IN list 6, 8, 19, 20 plus 7 and 9, so 7 and 9 are the Coimbatore records.
	 */
	@Test
	public void notInCriteriaTest() throws Exception{
		CriteriaTestCase  notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.NOT_IN+" [select empNo from employee not living in Chennai,Coimbatore,Thanjavur]");
		notInCriteria.setFieldCriteria(new FieldCriteria(empCityField,new Object[]{"Chennai","Coimbatore","Thanjavur"}, BasicFieldOperator.NOT_IN));
		notInCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,4L,5L,10L,11L,12L,13L,14L,15L,16L,17L,18L}));
		Assert.assertEquals(notInCriteria.getDisplayMsge(), Integer.valueOf(notInCriteria.getExpectedResultList().size()), notInCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Negated NOT_IN expects 6 records; 14 + 6 = 20.
	 */
	@Test
	public void negateNotInCriteriaTest() throws Exception{
		CriteriaTestCase  notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(BasicFieldOperator.NOT_IN+" [select empNo from employee not(not living in Chennai,Coimbatore,Thanjavur])");
		notInCriteria.setFieldCriteria(new FieldCriteria(empCityField,new Object[]{"Chennai","Coimbatore","Thanjavur"}, BasicFieldOperator.NOT_IN).negate());
		notInCriteria.setExpectedResultList(Arrays.asList(new Object[]{6L,7L,8L,9L,19L,20L}));
		Assert.assertEquals(notInCriteria.getDisplayMsge(), Integer.valueOf(notInCriteria.getExpectedResultList().size()), notInCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Last name containing "Raja" expects 3 records; the negation below expects the other 17.
	 */
	@Test
	public void containsCriteriaTest() throws Exception{
		CriteriaTestCase  containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(BasicFieldOperator.CONTAINS+"[selecting empNo where empLastName contains  Raja (case sensitive)]");
		containsCriteria.setFieldCriteria(new FieldCriteria(empLastNameField,new String("Raja"), BasicFieldOperator.CONTAINS));
		containsCriteria.setExpectedResultList(Arrays.asList(new Object[]{6L,7L,13L}));
		Assert.assertEquals(containsCriteria.getDisplayMsge(), Integer.valueOf(containsCriteria.getExpectedResultList().size()), containsCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Negated CONTAINS: 17 records, so 3 + 17 covers all 20.
	 */
	@Test
	public void negateContainsCriteriaTest() throws Exception{
		CriteriaTestCase  containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(BasicFieldOperator.CONTAINS+"[selecting empNo where empLastName not (contains  Raja (case sensitive))]");
		containsCriteria.setFieldCriteria(new FieldCriteria(empLastNameField,new String("Raja"), BasicFieldOperator.CONTAINS).negate());
		containsCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,4L,5L,8L,9L,10L,11L,12L,14L,15L,16L,17L,18L,19L,20L}));
		Assert.assertEquals(containsCriteria.getDisplayMsge(), Integer.valueOf(containsCriteria.getExpectedResultList().size()), containsCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * City not containing "city" expects 15 records, 6 to 20; the negation below gives back 1 to
	 * 5, together all 20.
	 */
	@Test
	public void notcontainsCriteriaTest() throws Exception{
		CriteriaTestCase  notcontainsCriteria = new CriteriaTestCase();
		notcontainsCriteria.setDisplayMsge(BasicFieldOperator.NOT_CONTAINS + "[selecting empCity where empCity not contains 'city' (case insensitive)]");
		notcontainsCriteria.setFieldCriteria(new FieldCriteria(empCityField,new String("city"), BasicFieldOperator.NOT_CONTAINS));
		notcontainsCriteria.setExpectedResultList(Arrays.asList(new Object[]{6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L}));
		Assert.assertEquals(notcontainsCriteria.getDisplayMsge(), Integer.valueOf(notcontainsCriteria.getExpectedResultList().size()), notcontainsCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Negated NOT_CONTAINS expects employees 1 to 5, the complement of the 15 above.
	 */
	@Test
	public void negateNotcontainsCriteriaTest() throws Exception{
		CriteriaTestCase  notcontainsCriteria = new CriteriaTestCase();
		notcontainsCriteria.setDisplayMsge(BasicFieldOperator.NOT_CONTAINS +"[selecting empCity where empCity not (not contains 'city' (case insensitive))]");
		notcontainsCriteria.setFieldCriteria(new FieldCriteria(empCityField,new String("city"), BasicFieldOperator.NOT_CONTAINS).negate());
		notcontainsCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,4L,5L}));
		Assert.assertEquals(notcontainsCriteria.getDisplayMsge(), Integer.valueOf(notcontainsCriteria.getExpectedResultList().size()), notcontainsCriteria.getAggCountResultFromEmp());
	}
	
	
	
	/**
	 * First name starting with "Di" expects 3 records, 6, 7 and 8.
	 */
	@Test
	public void startsWithCriteriaTest() throws Exception{
		CriteriaTestCase  startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(BasicFieldOperator.STARTS_WITH+"[selecting empNo where empFirstName starts with 'Di' (case insensitive )]");
		startsWithCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField,new String("Di"), BasicFieldOperator.STARTS_WITH));
		startsWithCriteria.setExpectedResultList(Arrays.asList(new Object[]{6L,7L,8L}));
		Assert.assertEquals(startsWithCriteria.getDisplayMsge(), Integer.valueOf(startsWithCriteria.getExpectedResultList().size()), startsWithCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * The negation passes lowercase "di" yet expects the exact complement of the "Di" list (17 =
	 * 20 - 3), so this test relies on STARTS_WITH matching regardless of case.
	 */
	@Test
	public void negateStartsWithCriteriaTest() throws Exception{
		CriteriaTestCase  startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(BasicFieldOperator.STARTS_WITH + "[selecting empNo where empFirstName not(starts with 'Di' (case insensitive ))]");
		startsWithCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField,new String("di"), BasicFieldOperator.STARTS_WITH).negate());
		startsWithCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,4L,5L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L}));
		Assert.assertEquals(startsWithCriteria.getDisplayMsge(), Integer.valueOf(startsWithCriteria.getExpectedResultList().size()), startsWithCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Last name ending with "ar" expects 3 records, 8, 9 and 10; the negation below expects the
	 * remaining 17.
	 */
	@Test
	public void endsWithCriteriaTest() throws Exception{
		CriteriaTestCase  endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.ENDS_WITH+"[ selecting empNo where empLastName endswith 'ar' [case insensitive]]");
		endsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameField,new String("ar"), BasicFieldOperator.ENDS_WITH));
		endsWithCriteria.setExpectedResultList(Arrays.asList(new Object[]{8L,9L,10L}));
		Assert.assertEquals(endsWithCriteria.getDisplayMsge(), Integer.valueOf(endsWithCriteria.getExpectedResultList().size()), endsWithCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Negated ENDS_WITH: 17 records, the complement of 8, 9 and 10.
	 */
	@Test
	public void negateEndsWithCriteriaTest() throws Exception{
		CriteriaTestCase  endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(BasicFieldOperator.ENDS_WITH+"NEGATION[ selecting empNo where empLastName not(endswith 'ar' [case insensitive]])");
		endsWithCriteria.setFieldCriteria(new FieldCriteria(empLastNameField,new String("ar"), BasicFieldOperator.ENDS_WITH).negate());
		endsWithCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,4L,5L,6L,7L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L}));
		Assert.assertEquals(endsWithCriteria.getDisplayMsge(), Integer.valueOf(endsWithCriteria.getExpectedResultList().size()), endsWithCriteria.getAggCountResultFromEmp());
	}
	/**
	 * The pattern passed to LIKE is written with '*' characters, not the '%' of the display text.
	 * It expects 2 records, 11 and 12, while NOT_LIKE with the same pattern expects the other 18.
	 */
	@Test
	public void likeCriteriaTest() throws Exception{
		CriteriaTestCase  likeCriteria = new CriteriaTestCase();
		likeCriteria.setDisplayMsge(BasicFieldOperator.LIKE+"[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
		likeCriteria.setFieldCriteria(new FieldCriteria(empCountryField,new String("*ma*"), BasicFieldOperator.LIKE));
		likeCriteria.setExpectedResultList(Arrays.asList(new Object[]{11L,12L}));
		Assert.assertEquals(likeCriteria.getDisplayMsge(), Integer.valueOf(likeCriteria.getExpectedResultList().size()), likeCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Negating LIKE is expected to give the same 18 records as NOT_LIKE.
	 */
	@Test
	public void negateLikeCriteriaTest() throws Exception{
		CriteriaTestCase  likeCriteria = new CriteriaTestCase();
		likeCriteria.setDisplayMsge(BasicFieldOperator.LIKE+ "NEGATION[" + "selecting empNo where empCountry not like '%ma__' (  Germany, Denmark )]");
		likeCriteria.setFieldCriteria(new FieldCriteria(empCountryField,new String("*ma*"), BasicFieldOperator.LIKE).negate());
		likeCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,13L,14L,15L,16L,17L,18L,19L,20L}));
		Assert.assertEquals(likeCriteria.getDisplayMsge(), Integer.valueOf(likeCriteria.getExpectedResultList().size()), likeCriteria.getAggCountResultFromEmp());
	}
	/**
	 * NOT_LIKE expects 18 records, identical to the negated LIKE list above.
	 */
	@Test
	public void notLikeCriteriaTest() throws Exception{
		CriteriaTestCase  notLikeCriteria = new CriteriaTestCase();
		notLikeCriteria.setDisplayMsge(BasicFieldOperator.NOT_LIKE+"[selecting empNo where empCountry like '%ma__' (  Germany, Denmark )]");
		notLikeCriteria.setFieldCriteria(new FieldCriteria(empCountryField,new String("*ma*"), BasicFieldOperator.NOT_LIKE));
		notLikeCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,13L,14L,15L,16L,17L,18L,19L,20L}));
		Assert.assertEquals(notLikeCriteria.getDisplayMsge(), Integer.valueOf(notLikeCriteria.getExpectedResultList().size()), notLikeCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Negating NOT_LIKE is expected to give back the 2 LIKE records.
	 */
	@Test
	public void negateNotLikeCriteriaTest() throws Exception{
		CriteriaTestCase  notLikeCriteria = new CriteriaTestCase();
		notLikeCriteria.setDisplayMsge(BasicFieldOperator.NOT_LIKE+"NEGATION[selecting empNo where empCountry not (like '%ma__' (  Germany, Denmark ))]");
		notLikeCriteria.setFieldCriteria(new FieldCriteria(empCountryField,new String("*ma*"), BasicFieldOperator.NOT_LIKE).negate());
		notLikeCriteria.setExpectedResultList(Arrays.asList(new Object[]{11L,12L}));
		Assert.assertEquals(notLikeCriteria.getDisplayMsge(), Integer.valueOf(notLikeCriteria.getExpectedResultList().size()), notLikeCriteria.getAggCountResultFromEmp());
	}
	/**
	 * BETWEEN takes a two-element array of year-month-day date strings for the birth date field; 4
	 * records expected. The negation below expects 15, and 4 + 15 = 19 because employee 5 is in
	 * neither list.
	 */
	@Test
	public void betweenCriteriaTest() throws Exception{
		CriteriaTestCase  betweenCriteria = new CriteriaTestCase();
		betweenCriteria.setDisplayMsge(BasicFieldOperator.BETWEEN  + " [select employee born between 11-10-1991 and 10-09-1995....]");
		betweenCriteria.setFieldCriteria(new FieldCriteria(empDOB,new Object[]{"1991-10-11","1995-09-10"}, BasicFieldOperator.BETWEEN));
		betweenCriteria.setExpectedResultList(Arrays.asList(new Object[]{8L,16L,17L,19L}));
		Assert.assertEquals(betweenCriteria.getDisplayMsge(), Integer.valueOf(betweenCriteria.getExpectedResultList().size()), betweenCriteria.getAggCountResultFromEmp());
	}
	/**
	 * Negated BETWEEN expects 15 records; employee 5 is missing from both this and the BETWEEN
	 * list.
	 */
	@Test
	public void negateBetweenCriteriaTest() throws Exception{
		CriteriaTestCase  betweenCriteria = new CriteriaTestCase();
		betweenCriteria.setDisplayMsge(BasicFieldOperator.BETWEEN  + " [select employee born not between 11-10-1991 and 10-09-1995....]");
		betweenCriteria.setFieldCriteria(new FieldCriteria(empDOB,new Object[]{"1991-10-11","1995-09-10"}, BasicFieldOperator.BETWEEN).negate());
		betweenCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,4L,6L,7L,9L,10L,11L,12L,13L,14L,15L,18L,20L}));
		Assert.assertEquals(betweenCriteria.getDisplayMsge(), Integer.valueOf(betweenCriteria.getExpectedResultList().size()), betweenCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * NOT_BETWEEN over a wider date range expects 5 records; the negation below expects 14, again
	 * 19 in total without employee 5.
	 */
	@Test
	public void notBetweenCriteriaTest() throws Exception{
		CriteriaTestCase  notBetweenCriteria = new CriteriaTestCase();
		notBetweenCriteria.setDisplayMsge(BasicFieldOperator.NOT_BETWEEN  + " [ select employee who not born between 1-1-1988 and 15-08-2002....]");
		notBetweenCriteria.setFieldCriteria(new FieldCriteria(empDOB,new Object[]{"1988-01-01","2002-08-15"}, BasicFieldOperator.NOT_BETWEEN));
		 notBetweenCriteria.setExpectedResultList(Arrays.asList(new Object[]{3L,4L,11L,12L,13L}));
		Assert.assertEquals(notBetweenCriteria.getDisplayMsge(), Integer.valueOf(notBetweenCriteria.getExpectedResultList().size()), notBetweenCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Negated NOT_BETWEEN expects the 14 records born inside the range, excluding employee 5 as
	 * above.
	 */
	@Test
	public void negateNotBetweenCriteriaTest() throws Exception{
		CriteriaTestCase  notBetweenCriteria = new CriteriaTestCase();
		notBetweenCriteria.setDisplayMsge(BasicFieldOperator.NOT_BETWEEN  + " NEGATION  [ select employee who born between 1-1-1988 and 15-08-2002....]");
		notBetweenCriteria.setFieldCriteria(new FieldCriteria(empDOB,new Object[]{"1988-01-01","2002-08-15"}, BasicFieldOperator.NOT_BETWEEN).negate());
		notBetweenCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,6L,7L,8L,9L,10L,14L,15L,16L,17L,18L,19L,20L}));
		Assert.assertEquals(notBetweenCriteria.getDisplayMsge(), Integer.valueOf(notBetweenCriteria.getExpectedResultList().size()), notBetweenCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * OR of department 4 and gender "Female". The female records, derived from the AND and
	 * negateTest3 lists, are 6, 11, 12, 15, 16, 17, 19, 20; with the 7 dept-4 records and 3
	 * overlaps (15, 17, 19) the union is 7 + 8 - 3 = 12.
	 */
	@Test
	public void orOperatorTest() throws Exception{
		CriteriaTestCase  orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("OR SIMPLE TEST" + "select employee working in (dept 4) or (should be female)");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField,4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField,"Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria));
		orCriteria.setExpectedResultList(Arrays.asList(new Object[]{4L,6L,10L,11L,12L,13L,15L,16L,17L,18L,19L,20L}));
		Assert.assertEquals(orCriteria.getDisplayMsge(), Integer.valueOf(orCriteria.getExpectedResultList().size()), orCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Negated OR expects 4 records, 7, 8, 9 and 14. Employees 1, 2, 3 and 5 are in neither this
	 * list nor the OR list, so 12 + 4 = 16.
	 */
	@Test
	public void negateSimpleOrTest() throws Exception{
		CriteriaTestCase  orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge(" OR NEGATE SIMPLE TEST" + "select employee NEGATION OF [working in (dept 4) or (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField,4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField,"Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria).negate());
		orCriteria.setExpectedResultList(Arrays.asList(new Object[]{7L,8L,9L,14L}));
		Assert.assertEquals(orCriteria.getDisplayMsge(), Integer.valueOf(orCriteria.getExpectedResultList().size()), orCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * AND of department 4 and female expects the 3 records the two sets share: 15, 17 and 19.
	 */
	@Test
	public void andOperatorTest() throws Exception{
		CriteriaTestCase  orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("AND SIMPLE TEST" + "select employee working in (dept 4) AND (should be female)");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField,4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField,"Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.and(femaleCriteria));
		orCriteria.setExpectedResultList(Arrays.asList(new Object[]{15L,17L,19L}));
		Assert.assertEquals(orCriteria.getDisplayMsge(), Integer.valueOf(orCriteria.getExpectedResultList().size()), orCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Negated AND expects 15 records; with the 3 above that is 18, so employees 4 and 5 sit on
	 * neither side.
	 */
	@Test
	public void negateSimpleAndOperatorTest() throws Exception{
		CriteriaTestCase  orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("AND NEGATE SIMPLE TEST" + "select employee NEGATION OF [working in (dept 4) AND (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField,4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField,"Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.and(femaleCriteria).negate());
		orCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,18L,20L}));
		Assert.assertEquals(orCriteria.getDisplayMsge(), Integer.valueOf(orCriteria.getExpectedResultList().size()), orCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Department 4 or not female expects 11 records: the 7 dept-4 records plus 7, 8, 9 and 14, the
	 * non-dept-4 employees matched by the negated female check.
	 */
	@Test
	public void negateTest1() throws Exception{
		CriteriaTestCase  aOrNegBCriteria = new CriteriaTestCase();
		aOrNegBCriteria.setDisplayMsge("A or Negate B "+"select employee working in dept 4 or NEGATE [should be female]");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField,4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField,"Female", BasicFieldOperator.EQUAL);
		aOrNegBCriteria.setFieldCriteria(dept4Criteria.or(femaleCriteria.negate()));
		aOrNegBCriteria.setExpectedResultList(Arrays.asList(new Object[]{4L,7L,8L,9L,10L,13L,14L,15L,17L,18L,19L}));
		Assert.assertEquals(aOrNegBCriteria.getDisplayMsge(), Integer.valueOf(aOrNegBCriteria.getExpectedResultList().size()), aOrNegBCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * By De Morgan, not(A or not B) is (not A) and B, so the list matches negateTest3 exactly: 6,
	 * 11, 12, 16 and 20.
	 */
	@Test
	public void negateTest2() throws Exception{
		CriteriaTestCase  negAOrNegBCriteria = new CriteriaTestCase();
		negAOrNegBCriteria.setDisplayMsge("NEGATE[A or Negate B] "+"select employee NEGATE OF[working in dept 4 or NEGATE [should be female]]");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField,4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField,"Female", BasicFieldOperator.EQUAL);
		negAOrNegBCriteria.setFieldCriteria(dept4Criteria.or((femaleCriteria.negate())).negate());
		negAOrNegBCriteria.setExpectedResultList(Arrays.asList(new Object[]{6L,11L,12L,16L,20L}));
		Assert.assertEquals(negAOrNegBCriteria.getDisplayMsge(), Integer.valueOf(negAOrNegBCriteria.getExpectedResultList().size()), negAOrNegBCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Not department 4 and female expects 5 records: the 8 female records minus the dept-4 ones
	 * 15, 17 and 19.
	 */
	@Test
	public void negateTest3() throws Exception{
		CriteriaTestCase  orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("[NEGATE A ] AND B"+ "select employee negate[working in (dept 4)] AND (should be female)");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField,4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField,"Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.negate().and(femaleCriteria));
		orCriteria.setExpectedResultList(Arrays.asList(new Object[]{6L,11L,12L,16L,20L}));
		Assert.assertEquals(orCriteria.getDisplayMsge(), Integer.valueOf(orCriteria.getExpectedResultList().size()), orCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * By De Morgan, not((not A) and B) is A or not B, so the expected 11 records equal the
	 * negateTest1 list.
	 */
	@Test
	public void negateTest4() throws Exception{
		CriteriaTestCase  orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("NEGATE[[NEGATE A ] AND B]"+ "select employee NEGATE[negate[working in (dept 4)] AND (should be female)]");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField,4L, BasicFieldOperator.EQUAL);
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField,"Female", BasicFieldOperator.EQUAL);
		orCriteria.setFieldCriteria(dept4Criteria.negate().and(femaleCriteria).negate());
		orCriteria.setExpectedResultList(Arrays.asList(new Object[]{4L,7L,8L,9L,10L,13L,14L,15L,17L,18L,19L}));
		Assert.assertEquals(orCriteria.getDisplayMsge(), Integer.valueOf(orCriteria.getExpectedResultList().size()), orCriteria.getAggCountResultFromEmp());
	}
	
	
	
	/**
	 * Gender is matched here with LIKE rather than EQUAL. The 8 female records plus 10, 13 and 18
	 * give 11, so those three are the male dept-4 employees; or is called on the female criteria
	 * with the and group as its argument.
	 */
	@Test
	public void andOrTest() throws Exception{
		CriteriaTestCase  andOrCriteria = new CriteriaTestCase();
		andOrCriteria.setDisplayMsge( " [(should be male 'and' working in dept) 4 'or' ( should be female)]");
		FieldCriteria maleCriteria = new FieldCriteria(empGenderField,"Male", BasicFieldOperator.LIKE);
		FieldCriteria deptCriteria = new FieldCriteria(deptNoField,4L, BasicFieldOperator.EQUAL);
		FieldCriteria andCriteria = maleCriteria.and(deptCriteria);
		FieldCriteria femaleCreiteria = new FieldCriteria(empGenderField,"Female", BasicFieldOperator.LIKE);
		FieldCriteria andOr = femaleCreiteria.or(andCriteria);
		andOrCriteria.setFieldCriteria(andOr);
		andOrCriteria.setExpectedResultList(Arrays.asList(new Object[]{6L,10L,11L,12L,13L,15L,16L,17L,18L,19L,20L}));
		Assert.assertEquals(andOrCriteria.getDisplayMsge(), Integer.valueOf(andOrCriteria.getExpectedResultList().size()), andOrCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Negating the and/or group expects 4 records, the same 7, 8, 9 and 14 as negateSimpleOrTest.
	 */
	@Test
	public void negateOfAndOrTest() throws Exception{
		CriteriaTestCase  andOrCriteria = new CriteriaTestCase();
		andOrCriteria.setDisplayMsge( " [(should be male 'and' working in dept) 4 'or' ( should be female)]");
		FieldCriteria maleCriteria = new FieldCriteria(empGenderField,"Male", BasicFieldOperator.LIKE);
		FieldCriteria deptCriteria = new FieldCriteria(deptNoField,4L, BasicFieldOperator.EQUAL);
		FieldCriteria andCriteria = maleCriteria.and(deptCriteria);
		FieldCriteria femaleCreiteria = new FieldCriteria(empGenderField,"Female", BasicFieldOperator.LIKE);
		FieldCriteria andOr = femaleCreiteria.or(andCriteria);
		andOrCriteria.setFieldCriteria(andOr.negate());
		andOrCriteria.setExpectedResultList(Arrays.asList(new Object[]{7L,8L,9L,14L}));
		Assert.assertEquals(andOrCriteria.getDisplayMsge(), Integer.valueOf(andOrCriteria.getExpectedResultList().size()), andOrCriteria.getAggCountResultFromEmp());
	}
	
	
	
	/**
	 * Department 4 or 5, and salary above 50000, expects 5 records. and is called on the salary
	 * criteria with the or group as its argument.
	 */
	@Test
	public void orAndTest() throws Exception{
		CriteriaTestCase  orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("[(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField,4L, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(deptNoField,5L, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField,50000L, BasicFieldOperator.GREATER_THAN);
		FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
		FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
		orAndCriteria.setFieldCriteria(orAnd);
		orAndCriteria.setExpectedResultList(Arrays.asList(new Object[]{12L,15L,18L,19L,20L}));
		Assert.assertEquals(orAndCriteria.getDisplayMsge(), Integer.valueOf(orAndCriteria.getExpectedResultList().size()), orAndCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Negation expects 15 records; 5 + 15 = 20, so employee 5 appears in this negated list.
	 */
	@Test
	public void negateOrAndTest() throws Exception{
		CriteriaTestCase  orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("negate of [(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField,4L, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(deptNoField,5L, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField,50000L, BasicFieldOperator.GREATER_THAN);
		FieldCriteria orCriteria = dept4Criteria.or(dept5Criteria);
		FieldCriteria orAnd = empSalaryCriteria.and(orCriteria);
		orAndCriteria.setFieldCriteria(orAnd.negate());
		orAndCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,11L,13L,14L,16L,17L}));
		Assert.assertEquals(orAndCriteria.getDisplayMsge(), Integer.valueOf(orAndCriteria.getExpectedResultList().size()), orAndCriteria.getAggCountResultFromEmp());
	}
	/**
	 * Builds the orAndTest condition only through negations: z = not(x or y) becomes (not x) and
	 * (not y), which equals (dept 4 or dept 5) and salary above 50000. The list therefore matches
	 * orAndTest, 5 records.
	 */
	@Test
	public void complexNegationTest1() throws Exception{
		CriteriaTestCase  orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge("[(should be in dept 4 'or' dept 5)  'and' ( salary > 50,000)]");
		FieldCriteria dept4Criteria = new FieldCriteria(deptNoField,4L, BasicFieldOperator.EQUAL);
		FieldCriteria dept5Criteria = new FieldCriteria(deptNoField,5L, BasicFieldOperator.EQUAL);
		FieldCriteria empSalaryCriteria = new FieldCriteria(empSalaryField,50000L, BasicFieldOperator.GREATER_THAN);
		// Three negate calls leave one net negation, so y means salary not above 50000.
		FieldCriteria y = empSalaryCriteria.negate().negate().negate();
		FieldCriteria c1neg  =   dept4Criteria.negate();
		FieldCriteria c2neg =   dept5Criteria.negate();
		// x matches records in neither department 4 nor department 5; by De Morgan its negation is
		// dept 4 or dept 5.
		FieldCriteria x = c1neg.and(c2neg);
		FieldCriteria z = x.or(y).negate();
		orAndCriteria.setFieldCriteria(z);
		orAndCriteria.setExpectedResultList(Arrays.asList(new Object[]{12L,15L,18L,19L,20L}));
		Assert.assertEquals(orAndCriteria.getDisplayMsge(), Integer.valueOf(orAndCriteria.getExpectedResultList().size()), orAndCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * EQUAL with a null value on the employee record link id, then negated; all 20 records are
	 * expected.
	 */
	@Test
	public void isNullRecordLinkIdNegateTest() throws Exception {
		CriteriaTestCase isNullRecordLinkIdNegateCriteria = new CriteriaTestCase();
		isNullRecordLinkIdNegateCriteria.setDisplayMsge("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria isNullRecordLinkId = new FieldCriteria(FormField.getInstance(empRecordLinkId), null, BasicFieldOperator.EQUAL);
		isNullRecordLinkIdNegateCriteria.setFieldCriteria(isNullRecordLinkId.negate());
		isNullRecordLinkIdNegateCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L}));
		Assert.assertEquals(isNullRecordLinkIdNegateCriteria.getDisplayMsge(), Integer.valueOf(isNullRecordLinkIdNegateCriteria.getExpectedResultList().size()), isNullRecordLinkIdNegateCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * NOT_EQUAL with a null value on the record link id, then negated; the empty list makes the
	 * expected count 0.
	 */
	@Test
	public void isNotNullRecordLinkIdNegateTest() throws Exception {
		CriteriaTestCase isNotNullRecordLinkIdNegateCriteria = new CriteriaTestCase();
		isNotNullRecordLinkIdNegateCriteria.setDisplayMsge("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria isNotNullRecordLinkId = new FieldCriteria(FormField.getInstance(empRecordLinkId), null, BasicFieldOperator.NOT_EQUAL);
		isNotNullRecordLinkIdNegateCriteria.setFieldCriteria(isNotNullRecordLinkId.negate());
		isNotNullRecordLinkIdNegateCriteria.setExpectedResultList(Arrays.asList(new Object[]{}));
		Assert.assertEquals(isNotNullRecordLinkIdNegateCriteria.getDisplayMsge(), Integer.valueOf(isNotNullRecordLinkIdNegateCriteria.getExpectedResultList().size()), isNotNullRecordLinkIdNegateCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * Reads the linked department's record link id through the department lookup path. The negated
	 * LESS_THAN 1 expects 19 records, all but employee 5, the same gap seen in the
	 * department-number tests.
	 */
	@Test
	public void isLessThanOneOnRecordLinkIdNegateTest() throws Exception {
		CriteriaTestCase relFormRecordLinkIdisLessThanOneNegate = new CriteriaTestCase();
		relFormRecordLinkIdisLessThanOneNegate.setDisplayMsge("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria lessThanOneRecordLinkId = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}), deptRecordLinkId), 1L, BasicFieldOperator.LESS_THAN);
		relFormRecordLinkIdisLessThanOneNegate.setFieldCriteria(lessThanOneRecordLinkId.negate());
		relFormRecordLinkIdisLessThanOneNegate.setExpectedResultList(Arrays.asList(new Object[]{1L,2L,3L,4L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L}));
		Assert.assertEquals(relFormRecordLinkIdisLessThanOneNegate.getDisplayMsge(), Integer.valueOf(relFormRecordLinkIdisLessThanOneNegate.getExpectedResultList().size()), relFormRecordLinkIdisLessThanOneNegate.getAggCountResultFromEmp());
	}
	
	/**
	 * The linked department's record link id with GREATER_EQUAL 1, negated; the empty list makes
	 * the expected count 0.
	 */
	@Test
	public void isGreaterThanOneOnRecordLinkIdNegateTest() throws Exception {
		CriteriaTestCase relFormRecordLinkIdisGreaterThanOneNegate = new CriteriaTestCase();
		relFormRecordLinkIdisGreaterThanOneNegate.setDisplayMsge("for testing the behaviour of CPA Criteria Negation while giving criteria which are optimised by CPA Criteria optimizer module");
		FieldCriteria greaterThanOneRecordLinkId = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}), deptRecordLinkId), 1L, BasicFieldOperator.GREATER_EQUAL);
		relFormRecordLinkIdisGreaterThanOneNegate.setFieldCriteria(greaterThanOneRecordLinkId.negate());
		relFormRecordLinkIdisGreaterThanOneNegate.setExpectedResultList(Arrays.asList(new Object[]{}));
		Assert.assertEquals(relFormRecordLinkIdisGreaterThanOneNegate.getDisplayMsge(), Integer.valueOf(relFormRecordLinkIdisGreaterThanOneNegate.getExpectedResultList().size()), relFormRecordLinkIdisGreaterThanOneNegate.getAggCountResultFromEmp());
	}
	
	/**
	 * Counts employees whose salary matches a raw ZC criteria.
	 */
	public Object readbasicMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception {
		// Uses the form's ZCFormField metadata here because a raw Column needs the physical column
		// name rather than a FormField handle.
		ZCFormField empSalaryField = empForm.getFormField(empSalaryId);
		
		// The column is qualified by the employee form's table name, so the criteria refers to
		// that table directly.
		Column empSalaryColumn = new Column(empForm.getTableName(), empSalaryField.getColumnName());
			
		// The value 50000 and the code 5 are passed to ZCCriteria as they stand; the result is a
		// plain Criteria, not a FieldCriteria.
		Criteria salaryCriteria = ZCCriteria.get(empSalaryColumn, 50000, 5);
		
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		
		// The only aggregate added to the query, so it is the value read at index 1 of the
		// returned row.
		aggregateQuery.addAggregateField(AggregateField.getInstance(null, AggregateField.Operation.COUNT));
		
		aggregateQuery.setCriteria(salaryCriteria);
		
		// Runs the query in the CPA_UNITTEST data context, the same context used by all three
		// raw-criteria methods.
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		// Only the first row is read, as a COUNT query with no grouping is expected to return a
		// single row holding the count.
		return ((AggregateRow) aggregateSet.iterator().next()).getValue(1);
	}
	/**
	 * Expects 10 employees to match the raw salary criteria, compared as an Integer count.
	 */
	@Test
	public void basicMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(6L, 7L, 8L, 9L, 12L, 15L, 16L, 18L, 19L, 20L));
		Object empNoListCPACount = readbasicMickeyCriteriaTest();
		Assert.assertEquals(displayMsg, Integer.valueOf(empNoList.size()), empNoListCPACount);
	}
	
	/**
	 * Builds raw criteria on the department name column reached through two different lookup
	 * fields of the employee form, and counts employees matching both.
	 */
	public Object readRelatedMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception {
                ZCFormField deptNameField = deptForm.getFormField(deptNameId);
		
		Column empDeptColumn = null;
                Column empPrevDeptColumn = null;
		
                // For an aliased lookup, the table is named by the lookup field id, an underscore
                // and the department table name, so each lookup's department table gets its own
                // name; otherwise the plain department table name is used.
                if(empForm.getFormField(empDeptLookupFieldId).isAliasedField()) {
                    empDeptColumn = new com.adventnet.ds.query.Column(empDeptLookupFieldId + "_" + deptForm.getTableName(), deptNameField.getColumnName());
		} else {
                    empDeptColumn = new com.adventnet.ds.query.Column(deptForm.getTableName(), deptNameField.getColumnName());
		}
        
                // Same choice for the previous-department lookup; if neither lookup is aliased,
                // both columns name the same table and column.
                if(empForm.getFormField(empPrevDeptLookUpId).isAliasedField()) {
                    empPrevDeptColumn = new com.adventnet.ds.query.Column(empPrevDeptLookUpId + "_" + deptForm.getTableName(), deptNameField.getColumnName());
		} else {
                    empPrevDeptColumn = new com.adventnet.ds.query.Column(deptForm.getTableName(), deptNameField.getColumnName());
		}
		
		// The code 2 is passed as it stands; both criteria use it, with different department names
		// as the value.
		Criteria deptCriteria = ZCCriteria.get(empDeptColumn, "Department1", 2);
                Criteria prevDeptCriteria = ZCCriteria.get(empPrevDeptColumn, "Department4", 2);
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		
		aggregateQuery.addAggregateField(AggregateField.getInstance(null, AggregateField.Operation.COUNT));
		
		// and joins the two raw criteria, so a counted employee must satisfy both department
		// conditions.
		aggregateQuery.setCriteria(deptCriteria.and(prevDeptCriteria));
		
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		return ((AggregateRow) aggregateSet.iterator().next()).getValue(1);
	}

	/**
	 * Expects exactly one employee, number 6, to satisfy both department conditions.
	 */
	@Test
	public void relatedMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(6L));
		Object empNoListCPACount = readRelatedMickeyCriteriaTest();
		Assert.assertEquals(displayMsg, Integer.valueOf(empNoList.size()), empNoListCPACount);
	}

	/**
	 * Mixes a raw Criteria on the linked department name with a FieldCriteria on gender in one
	 * aggregate query.
	 */
	public Object readRelatedCPAMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception {
		ZCFormField deptNameField = deptForm.getFormField(deptNameId);
		FormField empgenderField = FormField.getInstance(empGenderId);	
		com.adventnet.ds.query.Column empDeptColumn = null;
                // Same aliasing choice as in readRelatedMickeyCriteriaTest for the department
                // lookup's table name.
                if(empForm.getFormField(empDeptLookupFieldId).isAliasedField()) {
			empDeptColumn = new com.adventnet.ds.query.Column(empDeptLookupFieldId + "_" + deptForm.getTableName(), deptNameField.getColumnName());
		} else {
			empDeptColumn = new com.adventnet.ds.query.Column(deptForm.getTableName(), deptNameField.getColumnName());
		}
		Criteria deptCriteria = ZCCriteria.get(empDeptColumn, "Department1", 2);
		// Gender matched with LIKE "Male", the same form used in andOrTest.
		FieldCriteria genderCriteria = new FieldCriteria(empgenderField,"Male",BasicFieldOperator.LIKE);
		
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		
		aggregateQuery.addAggregateField(AggregateField.getInstance(null, AggregateField.Operation.COUNT));
		// setCriteria accepts both types here: this call takes the raw Criteria and the next one
		// takes the FieldCriteria.
		aggregateQuery.setCriteria(deptCriteria);
		aggregateQuery.setCriteria(genderCriteria);
				
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		return ((AggregateRow) aggregateSet.iterator().next()).getValue(1);
	}

	/**
	 * Expects 2 employees, 7 and 8, from the combined department and gender query.
	 */
	@Test
	public void relatedCPAMickeyCriteriaTest() throws InstantiationException, IllegalAccessException, Exception {
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(7L,8L));
		Object empNoListCPACount = readRelatedCPAMickeyCriteriaTest();
		Assert.assertEquals(displayMsg, Integer.valueOf(empNoList.size()), empNoListCPACount);
	}

}
