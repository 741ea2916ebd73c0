/*
 * Checks field-to-field criteria on employee records, where a FieldCriteria compares one field's
 * value with another field of the same record instead of with a constant. Each test fills a
 * CriteriaTestCase with a message, the criteria and the expected employee record ids, then asserts
 * those ids against getActualResultFromEmp(). Most tests compare salary with the department
 * revenue-per-head reached through the employee's department lookup, so that field must be built
 * in initialize() before a test runs. Others compare first and last name with LIKE, and the last
 * two mix constant and field criteria with and(), or() and negate(). The expected lists are
 * written so that each negated operator yields the same ids as its opposite operator.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * The ids passed to FormField.getInstance below, such as empSalaryId and empDeptLookupFieldId,
 * come from ReadMeta.
 */
public class RQFFValueCriteriaTest extends ReadMeta {

	/**
	 * Left null here and set in initialize(); JUnit runs that method before every test method, so
	 * each test sees a built path field.
	 */
	FormField deptRevenueField = null;
	/**
	 * Built when the test instance is created, from ids of fields on the employee form itself,
	 * with no relationship path.
	 */
	FormField empSalaryField = FormField.getInstance(empSalaryId);
	FormField empFirstNameField = FormField.getInstance(empFirstNameId);
	FormField empLastNameField = FormField.getInstance(empLastNameId);
	FormField empGenderField = FormField.getInstance(empGenderId);
	FormField emphobbyField = FormField.getInstance(empHobbyLookupFieldId);
	FormField deptNameField = FormField.getInstance(deptNameId);
	
	@Before
	public void initialize() throws Exception{
		// The one-element path goes through the employee's department lookup, so this field stands
		// for the revenue-per-head of the department record that each employee points to.
		deptRevenueField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}) , deptRevenuePerHeadId);
	}
	
	@Test
	public void equalFFCriteriaTest() throws Exception{
		
		CriteriaTestCase equalFFCriteria = new CriteriaTestCase();
		equalFFCriteria.setDisplayMsge(BasicFieldOperator.EQUAL+"[ select employee having salary equal to his department/per/head revenue....]");
		// The second argument is a FormField rather than a constant, so the value that salary is
		// compared with can differ from one record to the next.
		equalFFCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, deptRevenueField, BasicFieldOperator.EQUAL));
		// The l suffix makes these Long values, and Long.equals is false for an Integer of the
		// same number, so the element type must match what getActualResultFromEmp() returns.
		equalFFCriteria.setExpectedResultList(Arrays.asList(7l, 11l, 12l, 13l, 16l));
		// If the actual value is a List, List.equals checks order as well as contents, so the ids
		// must come back in this ascending order for the test to pass.
		Assert.assertEquals(equalFFCriteria.getDisplayMsge() ,equalFFCriteria.getExpectedResultList(), equalFFCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void negateEqualFFCriteriaTest() throws Exception{
		CriteriaTestCase equalFFCriteria = new CriteriaTestCase();
		equalFFCriteria.setDisplayMsge(BasicFieldOperator.EQUAL+" NEGATE"+"[ select employee having salary not (equal to his department/per/head revenue...).]");
		equalFFCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, deptRevenueField, BasicFieldOperator.EQUAL).negate());
		// Same 14 ids as the NOT_EQUAL test. Together with the EQUAL list they cover 1 to 20
		// except 5: record 5 matches neither EQUAL nor its negation, so negate() here is not a
		// complement over all records.
		equalFFCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 6l, 8l, 9l, 10l, 14l, 15l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(equalFFCriteria.getDisplayMsge() ,equalFFCriteria.getExpectedResultList(), equalFFCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void notEqualFFCriteriaTest() throws Exception{
		CriteriaTestCase notEqualFFCriteria = new CriteriaTestCase();
		notEqualFFCriteria.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + "[select employee having salary not equal to his department/per/head revenue.... ] ");
		notEqualFFCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, deptRevenueField, BasicFieldOperator.NOT_EQUAL));
		notEqualFFCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 6l, 8l, 9l, 10l, 14l, 15l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(notEqualFFCriteria.getDisplayMsge() ,notEqualFFCriteria.getExpectedResultList(), notEqualFFCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void negateNotEqualFFCriteriaTest() throws Exception{
		CriteriaTestCase notEqualFFCriteria = new CriteriaTestCase();
		notEqualFFCriteria.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " NEGATE"+"[select employee having salary not ( not equal to his department/per/head revenue....) ] ");
		notEqualFFCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, deptRevenueField, BasicFieldOperator.NOT_EQUAL).negate());
		// Negating NOT_EQUAL gives back exactly the EQUAL ids 7, 11, 12, 13 and 16.
		notEqualFFCriteria.setExpectedResultList(Arrays.asList(7l, 11l, 12l, 13l, 16l));
		Assert.assertEquals(notEqualFFCriteria.getDisplayMsge() ,notEqualFFCriteria.getExpectedResultList(), notEqualFFCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void greaterEqualFFCriteriaTest() throws Exception{
		CriteriaTestCase greaterEqualFFCriteria = new CriteriaTestCase();
		greaterEqualFFCriteria.setDisplayMsge(BasicFieldOperator.GREATER_EQUAL+"[ select employee having salary greater equal to his department/per/head revenue....]");
		greaterEqualFFCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, deptRevenueField, BasicFieldOperator.GREATER_EQUAL));
		// GREATER_EQUAL is the union of the EQUAL ids {7, 11, 12, 13, 16} and the GREATER_THAN ids
		// {8, 9, 15, 18, 19}, which gives these ten.
		greaterEqualFFCriteria.setExpectedResultList(Arrays.asList(7l, 8l, 9l, 11l, 12l, 13l, 15l, 16l, 18l, 19l));
		Assert.assertEquals(greaterEqualFFCriteria.getDisplayMsge() ,greaterEqualFFCriteria.getExpectedResultList(), greaterEqualFFCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void negateGreaterEqualFFCriteriaTest() throws Exception{
		CriteriaTestCase greaterEqualFFCriteria = new CriteriaTestCase();
		greaterEqualFFCriteria.setDisplayMsge(BasicFieldOperator.GREATER_EQUAL+ " NEGATE "+"[ select employee having salary not (greater equal to his department/per/head revenue....)]");
		greaterEqualFFCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, deptRevenueField, BasicFieldOperator.GREATER_EQUAL).negate());
		// Matches the LESS_THAN list. Record 5 is again in neither this list nor the GREATER_EQUAL
		// one.
		greaterEqualFFCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 6l, 10l, 14l, 17l, 20l));
		Assert.assertEquals(greaterEqualFFCriteria.getDisplayMsge() ,greaterEqualFFCriteria.getExpectedResultList(), greaterEqualFFCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void greaterThanCriteriaTest() throws Exception{
		CriteriaTestCase greaterThanCriteria = new CriteriaTestCase();
		greaterThanCriteria.setDisplayMsge(BasicFieldOperator.GREATER_THAN + "[ select employee having salary greater than his department/per/head revenue....]");
		greaterThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, deptRevenueField, BasicFieldOperator.GREATER_THAN));
		greaterThanCriteria.setExpectedResultList(Arrays.asList(8l, 9l, 15l, 18l, 19l));
		Assert.assertEquals(greaterThanCriteria.getDisplayMsge() ,greaterThanCriteria.getExpectedResultList(), greaterThanCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void negateGreaterThanCriteriaTest() throws Exception{
		CriteriaTestCase greaterThanCriteria = new CriteriaTestCase();
		greaterThanCriteria.setDisplayMsge(BasicFieldOperator.GREATER_THAN +" NEGATE "+"[ select employee having salary not(greater than his department/per/head revenue....]");
		greaterThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, deptRevenueField, BasicFieldOperator.GREATER_THAN).negate());
		// Identical to the LESS_EQUAL list; a change to either expectation must be mirrored in the
		// other.
		greaterThanCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 6l, 7l, 10l, 11l, 12l, 13l, 14l, 16l, 17l, 20l));
		Assert.assertEquals(greaterThanCriteria.getDisplayMsge() ,greaterThanCriteria.getExpectedResultList(), greaterThanCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void lessEqualCriteriaTest() throws Exception{
		CriteriaTestCase lessEqualCriteria = new CriteriaTestCase();
		lessEqualCriteria.setDisplayMsge(BasicFieldOperator.LESS_EQUAL+ "[ select employee having salary less equal to his department/per/head revenue.... ]");
		lessEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, deptRevenueField, BasicFieldOperator.LESS_EQUAL));
		lessEqualCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 6l, 7l, 10l, 11l, 12l, 13l, 14l, 16l, 17l, 20l));
		Assert.assertEquals(lessEqualCriteria.getDisplayMsge() ,lessEqualCriteria.getExpectedResultList(), lessEqualCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void negateLessEqualCriteriaTest() throws Exception{
		CriteriaTestCase lessEqualCriteria = new CriteriaTestCase();
		lessEqualCriteria.setDisplayMsge(BasicFieldOperator.LESS_EQUAL+" NEGATE "+"[ select employee having salary not ( less equal to his department/per/head revenue.... ]");
		lessEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, deptRevenueField, BasicFieldOperator.LESS_EQUAL).negate());
		// Same five ids as GREATER_THAN.
		lessEqualCriteria.setExpectedResultList(Arrays.asList(8l, 9l, 15l, 18l, 19l));
		Assert.assertEquals(lessEqualCriteria.getDisplayMsge() ,lessEqualCriteria.getExpectedResultList(), lessEqualCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void lessThanFFCriteriaTest() throws Exception{
		CriteriaTestCase lessThanFFCriteria = new CriteriaTestCase();
		lessThanFFCriteria.setDisplayMsge(BasicFieldOperator.LESS_THAN+" [select employee having salary less than  his department/per/head revenue....]");
		lessThanFFCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, deptRevenueField, BasicFieldOperator.LESS_THAN));
		// These nine are the LESS_EQUAL ids with the EQUAL ids 7, 11, 12, 13 and 16 removed.
		lessThanFFCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 6l, 10l, 14l, 17l, 20l));
		Assert.assertEquals(lessThanFFCriteria.getDisplayMsge() ,lessThanFFCriteria.getExpectedResultList(), lessThanFFCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void negateLessThanFFCriteriaTest() throws Exception{
		CriteriaTestCase lessThanFFCriteria = new CriteriaTestCase();
		lessThanFFCriteria.setDisplayMsge(BasicFieldOperator.LESS_THAN+" NEGATE "+" [select employee having salary not ( less than  his department/per/head revenue....]");
		lessThanFFCriteria.setFieldCriteria(new FieldCriteria(empSalaryField, deptRevenueField, BasicFieldOperator.LESS_THAN).negate());
		// Same ten ids as GREATER_EQUAL.
		lessThanFFCriteria.setExpectedResultList(Arrays.asList(7l, 8l, 9l, 11l, 12l, 13l, 15l, 16l, 18l, 19l));
		Assert.assertEquals(lessThanFFCriteria.getDisplayMsge() ,lessThanFFCriteria.getExpectedResultList(), lessThanFFCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void likeFFCriteriaTest() throws Exception{
		CriteriaTestCase likeFFCriteria = new CriteriaTestCase();
		likeFFCriteria.setDisplayMsge(BasicFieldOperator.LIKE+" [select employee having his firstname same as lastname]");
		// Both operands are text fields of the employee form itself, with no lookup path involved.
		likeFFCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField, empLastNameField, BasicFieldOperator.LIKE));
		likeFFCriteria.setExpectedResultList(Arrays.asList(9l, 10l));
		Assert.assertEquals(likeFFCriteria.getDisplayMsge() ,likeFFCriteria.getExpectedResultList(), likeFFCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void negateLikeFFCriteriaTest() throws Exception{
		CriteriaTestCase likeFFCriteria = new CriteriaTestCase();
		likeFFCriteria.setDisplayMsge(BasicFieldOperator.LIKE+ " NEGATE "+" [select employee not (having his firstname same as lastname]");
		likeFFCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField, empLastNameField, BasicFieldOperator.LIKE).negate());
		// Unlike the salary tests, record 5 is included here. The 18 ids are exactly 1 to 20
		// without 9 and 10, so the two name lists complement each other.
		likeFFCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(likeFFCriteria.getDisplayMsge() ,likeFFCriteria.getExpectedResultList(), likeFFCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void notLikeFFCriteriaTest() throws Exception{
		CriteriaTestCase notLikeFFCriteria = new CriteriaTestCase();
		notLikeFFCriteria.setDisplayMsge(BasicFieldOperator.NOT_LIKE+" [ select employee not having his firstname not same as lastname]");
		notLikeFFCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField, empLastNameField, BasicFieldOperator.NOT_LIKE));
		// Same 18 ids as the negated LIKE test.
		notLikeFFCriteria.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l));
		Assert.assertEquals(notLikeFFCriteria.getDisplayMsge() ,notLikeFFCriteria.getExpectedResultList(), notLikeFFCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void negateNotLikeFFCriteriaTest() throws Exception{
		CriteriaTestCase notLikeFFCriteria = new CriteriaTestCase();
		notLikeFFCriteria.setDisplayMsge(BasicFieldOperator.NOT_LIKE+" NEGATE "+" [ select employee not ( not having his firstname not same as lastname]");
		notLikeFFCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField, empLastNameField, BasicFieldOperator.NOT_LIKE).negate());
		// Double negation brings back the LIKE result of 9 and 10.
		notLikeFFCriteria.setExpectedResultList(Arrays.asList(9l, 10l));
		Assert.assertEquals(notLikeFFCriteria.getDisplayMsge() ,notLikeFFCriteria.getExpectedResultList(), notLikeFFCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void fullComplexTest() throws Exception{
		// Compares a field with a constant string; below it is combined with a field-to-field
		// criteria in one expression.
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		// IS_NOT_EMPTY takes no comparison value, so null is passed as the value argument.
		FieldCriteria shouldHaveAtlestOneHobbyCriteria = new FieldCriteria(emphobbyField, null, MultiSelectOperator.IS_NOT_EMPTY);
		// The hobby criteria is negated before and(), so temp1 selects female records whose hobby
		// field is empty.
		FieldCriteria temp1 = femaleCriteria.and(shouldHaveAtlestOneHobbyCriteria.negate());
		// Negated GREATER_THAN, which on its own selects the 14 ids listed in
		// negateGreaterThanCriteriaTest.
		FieldCriteria c = new FieldCriteria(empSalaryField, deptRevenueField, BasicFieldOperator.GREATER_THAN).negate();
		CriteriaTestCase finalCriteriaTestCase = new CriteriaTestCase();
		finalCriteriaTestCase.setDisplayMsge("employee should be female with no hobby OR should have salary less-equal to dept/rev/perhead");
		finalCriteriaTestCase.setFieldCriteria(temp1.or(c));
		// The 14 ids of c plus 15 and 19. Those two are in the GREATER_THAN set, so they can only
		// enter through temp1. Records 8, 9 and 18 satisfy neither branch.
		finalCriteriaTestCase.setExpectedResultList(Arrays.asList(1l, 2l, 3l, 4l, 6l, 7l, 10l, 11l, 12l, 13l, 14l, 15l, 16l, 17l, 19l, 20l));
		Assert.assertEquals(finalCriteriaTestCase.getDisplayMsge() ,finalCriteriaTestCase.getExpectedResultList(), finalCriteriaTestCase.getActualResultFromEmp());
	}
	
	@Test
	public void negateFullComplexTest() throws Exception{
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField, "Female", BasicFieldOperator.EQUAL);
		FieldCriteria shouldHaveAtlestOneHobbyCriteria = new FieldCriteria(emphobbyField, null, MultiSelectOperator.IS_NOT_EMPTY);
		FieldCriteria temp1 = femaleCriteria.and(shouldHaveAtlestOneHobbyCriteria.negate());
		FieldCriteria c = new FieldCriteria(empSalaryField, deptRevenueField, BasicFieldOperator.GREATER_THAN).negate();
		CriteriaTestCase finalCriteriaTestCase = new CriteriaTestCase();
		finalCriteriaTestCase.setDisplayMsge("employee should be female with no hobby OR should have salary less-equal to dept/rev/perhead");
		// Negating the whole or() selects records that fail temp1 and also have salary greater
		// than the revenue-per-head.
		finalCriteriaTestCase.setFieldCriteria(temp1.or(c).negate());
		// These are the GREATER_THAN ids 8, 9, 15, 18 and 19 without 15 and 19, which temp1
		// matched. Record 5 is absent from both this result and the non-negated one.
		finalCriteriaTestCase.setExpectedResultList(Arrays.asList(8l, 9l, 18l));
		Assert.assertEquals(finalCriteriaTestCase.getDisplayMsge() ,finalCriteriaTestCase.getExpectedResultList(), finalCriteriaTestCase.getActualResultFromEmp());
	}
	
}
