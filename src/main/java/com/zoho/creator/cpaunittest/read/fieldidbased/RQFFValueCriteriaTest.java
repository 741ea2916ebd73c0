/*
 * Checks field-to-field criteria against the employee records: each test builds a FieldCriteria
 * whose right operand is another field rather than a constant value, puts it in a CriteriaTestCase
 * together with a failure message and the expected record ids, and asserts that those ids equal
 * what getActualResultFromEmp returns. Most tests compare employee salary with department revenue
 * per head, which is reached through the employee's department lookup and rebuilt by initialize
 * before every test. The rest compare first name with last name, or combine criteria with and, or
 * and negate. Each operator test has a negated twin whose expected ids are the ones the plain form
 * leaves out.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;

import java.util.Arrays;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The *Id constants used below are not declared in this class and are resolved through ReadMeta.
 */
public class RQFFValueCriteriaTest extends ReadMeta {
	
	/**
	 * Stays null until initialize runs before each test, because it needs a relationship path as
	 * well as a field id; every salary comparison uses it as the right-hand operand.
	 */
	FormField deptRevenueField =  null;
	/**
	 * Left-hand operand of all the numeric comparison tests, read directly from the employee
	 * record with no relationship path.
	 */
	FormField empSalaryField = FormField.getInstance(empSalaryId);
	
	FormField empFirstNameField = FormField.getInstance(empFirstNameId);
	FormField empLastNameField = FormField.getInstance(empLastNameId);
	
	FormField empGenderField = FormField.getInstance(empGenderId);
	
	/**
	 * A multi-select field, tested only for emptiness in the two compound tests.
	 */
	FormField emphobbyField = FormField.getInstance(empHobbyLookupFieldId);
	
	FormField deptNameField = FormField.getInstance(deptNameId);
	
	/**
	 * One-element path: a single hop from employee to department over the department lookup, so
	 * the revenue value compared is the one from each employee's own department.
	 */
	@BeforeEach
	public void initialize() throws Exception {
		// department revenue per head, reached through the employee's department lookup
		deptRevenueField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}),deptRevenuePerHeadId);
	}
	
	//select employee having salary equal to his department revenue per head....
	@Test
	public void equalFFCriteriaTest() throws Exception {
		
		CriteriaTestCase equalFFCriteria= new CriteriaTestCase();
		// The operator is prefixed to the text so that a failing assertion names which comparison
		// broke.
		equalFFCriteria.setDisplayMsge(BasicFieldOperator.EQUAL 
				+"[ select employee having salary equal to his department/per/head revenue....]");
		
		equalFFCriteria.setFieldCriteria(new FieldCriteria(empSalaryField , deptRevenueField, BasicFieldOperator.EQUAL));
		// Arrays.asList gives a List, and List equality is order-sensitive, so the actual ids must
		// come back in this same ascending order, not just as the same set.
		equalFFCriteria.setExpectedResultList(Arrays.asList(7L,11L,12L,13L,16L));
		
		Assertions.assertEquals(equalFFCriteria.getExpectedResultList(),equalFFCriteria.getActualResultFromEmp(),equalFFCriteria.getDisplayMsge());
	}
	
	//select employee having salary NOT equal to his department revenue per head.... NEGATE
	@Test
	public void negateEqualFFCriteriaTest() throws Exception {
		CriteriaTestCase equalFFCriteria= new CriteriaTestCase();
		equalFFCriteria.setDisplayMsge(BasicFieldOperator.EQUAL 
				+" NEGATE[ select employee having salary not (equal to his department/per/head revenue...).]");
		
		// negate() wraps the whole EQUAL comparison, so this should select exactly what NOT_EQUAL
		// selects.
		equalFFCriteria.setFieldCriteria(new FieldCriteria(empSalaryField , deptRevenueField, BasicFieldOperator.EQUAL).negate());
		// Record 5 is in neither this list nor the EQUAL list, and it is also absent from every
		// other salary comparison, so for these criteria the plain and negated results together do
		// not cover ids 1 to 20.
		equalFFCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,6L,8L,9L,10L,14L,15L,17L,18L,19L,20L));
		
		Assertions.assertEquals(equalFFCriteria.getExpectedResultList(),equalFFCriteria.getActualResultFromEmp(),equalFFCriteria.getDisplayMsge());
	}
	
	
	//select employee having salary Not equal to his department revenue per head....
	@Test
	public void notEqualFFCriteriaTest() throws Exception {
		CriteriaTestCase notEqualFFCriteria= new CriteriaTestCase();
		notEqualFFCriteria.setDisplayMsge(BasicFieldOperator.NOT_EQUAL+"[select employee having salary not equal to his department/per/head revenue.... ] ");
		
		notEqualFFCriteria.setFieldCriteria(new FieldCriteria(empSalaryField , deptRevenueField, BasicFieldOperator.NOT_EQUAL));
		// Same ids as the negated EQUAL test, which checks that NOT_EQUAL and negated EQUAL agree.
		notEqualFFCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,6L,8L,9L,10L,14L,15L,17L,18L,19L,20L));

		Assertions.assertEquals(notEqualFFCriteria.getExpectedResultList(),notEqualFFCriteria.getActualResultFromEmp(),notEqualFFCriteria.getDisplayMsge());
	}
	
	
	//select employee having salary NOT Not equal to his department revenue per head....
	@Test
	public void negateNotEqualFFCriteriaTest() throws Exception {
		
		CriteriaTestCase notEqualFFCriteria= new CriteriaTestCase();
		notEqualFFCriteria.setDisplayMsge(BasicFieldOperator.NOT_EQUAL+" NEGATE[select employee having salary not ( not equal to his department/per/head revenue....) ] ");
		
		notEqualFFCriteria.setFieldCriteria(new FieldCriteria(empSalaryField , deptRevenueField, BasicFieldOperator.NOT_EQUAL).negate());
		// Double negation of equality, so the expected ids match the plain EQUAL test: 7, 11, 12,
		// 13, 16.
		notEqualFFCriteria.setExpectedResultList(Arrays.asList(7L,11L,12L,13L,16L));
	
		Assertions.assertEquals(notEqualFFCriteria.getExpectedResultList(),notEqualFFCriteria.getActualResultFromEmp(),notEqualFFCriteria.getDisplayMsge());
	}
	
	
	//select employee having salary greater equal to his department revenue per head....
	
	@Test
	public void greaterEqualFFCriteriaTest() throws Exception {
		CriteriaTestCase greaterEqualFFCriteria= new CriteriaTestCase();
		greaterEqualFFCriteria.setDisplayMsge(BasicFieldOperator.GREATER_EQUAL 
				+"[ select employee having salary greater equal to his department/per/head revenue....]"
);
		
		greaterEqualFFCriteria.setFieldCriteria(new FieldCriteria(empSalaryField , deptRevenueField, BasicFieldOperator.GREATER_EQUAL));
		// The union of the EQUAL ids (7, 11, 12, 13, 16) and the GREATER_THAN ids (8, 9, 15, 18,
		// 19).
		greaterEqualFFCriteria.setExpectedResultList(Arrays.asList(7L,8L,9L,11L,12L,13L,15L,16L,18L,19L));
		Assertions.assertEquals(greaterEqualFFCriteria.getExpectedResultList(),greaterEqualFFCriteria.getActualResultFromEmp(),greaterEqualFFCriteria.getDisplayMsge());
	}
	
	
	//select employee NOT having salary greater equal to his department revenue per head....
	@Test
	public void negateGreaterEqualFFCriteriaTest() throws Exception {
		CriteriaTestCase greaterEqualFFCriteria= new CriteriaTestCase();
		greaterEqualFFCriteria.setDisplayMsge(BasicFieldOperator.GREATER_EQUAL 
				+" NEGATE [ select employee having salary not (greater equal to his department/per/head revenue....)]");
		
		greaterEqualFFCriteria.setFieldCriteria(new FieldCriteria(empSalaryField , deptRevenueField, BasicFieldOperator.GREATER_EQUAL).negate());
		// Matches the LESS_THAN list: negating salary >= revenue leaves salary < revenue.
		greaterEqualFFCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,6L,10L,14L,17L,20L));
		Assertions.assertEquals(greaterEqualFFCriteria.getExpectedResultList(),greaterEqualFFCriteria.getActualResultFromEmp(),greaterEqualFFCriteria.getDisplayMsge());
	}
	
	
	
	//select employee having salary GREATER THAN  his department revenue per head....
	@Test
	public void greaterThanCriteriaTest() throws Exception {
		CriteriaTestCase greaterThanCriteria= new CriteriaTestCase();
		greaterThanCriteria.setDisplayMsge(BasicFieldOperator.GREATER_THAN
				+"[ select employee having salary greater than his department/per/head revenue....]"
);
		
		greaterThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField , deptRevenueField, BasicFieldOperator.GREATER_THAN));
		// These are the GREATER_EQUAL ids without the five equal ones; for example, 7 drops out
		// because its salary equals the revenue.
		greaterThanCriteria.setExpectedResultList(Arrays.asList(8L,9L,15L,18L,19L));
		Assertions.assertEquals(greaterThanCriteria.getExpectedResultList(),greaterThanCriteria.getActualResultFromEmp(),greaterThanCriteria.getDisplayMsge());
	}
	
	
	//select employee having salary NOT GREATER THAN  his department revenue per head....
	@Test
	public void negateGreaterThanCriteriaTest() throws Exception {
		CriteriaTestCase greaterThanCriteria= new CriteriaTestCase();
		greaterThanCriteria.setDisplayMsge(BasicFieldOperator.GREATER_THAN 
				+" NEGATE [ select employee having salary not(greater than his department/per/head revenue....]"
);
		
		greaterThanCriteria.setFieldCriteria(new FieldCriteria(empSalaryField , deptRevenueField, BasicFieldOperator.GREATER_THAN).negate());
		// Identical to the LESS_EQUAL list, since not (salary > revenue) means salary <= revenue.
		greaterThanCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,6L,7L,10L,11L,12L,13L,14L,16L,17L,20L));
		Assertions.assertEquals(greaterThanCriteria.getExpectedResultList(),greaterThanCriteria.getActualResultFromEmp(),greaterThanCriteria.getDisplayMsge());
	}
	
	
	//select employee having salary less equal to his department revenue per head....
	@Test
	public void lessEqualCriteriaTest() throws Exception {
		CriteriaTestCase lessEqualCriteria= new CriteriaTestCase();
		lessEqualCriteria.setDisplayMsge(BasicFieldOperator.LESS_EQUAL
				+"[ select employee having salary less equal to his department/per/head revenue.... ]"
);
		
		lessEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField , deptRevenueField, BasicFieldOperator.LESS_EQUAL));
		// The LESS_THAN ids plus the EQUAL ids 7, 11, 12, 13 and 16.
		lessEqualCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,6L,7L,10L,11L,12L,13L,14L,16L,17L,20L));
		Assertions.assertEquals(lessEqualCriteria.getExpectedResultList(),lessEqualCriteria.getActualResultFromEmp(),lessEqualCriteria.getDisplayMsge());
	}
	
	//select employee having salary not ( less equal to his department revenue per head....
	@Test
	public void negateLessEqualCriteriaTest() throws Exception {
		CriteriaTestCase lessEqualCriteria= new CriteriaTestCase();
		lessEqualCriteria.setDisplayMsge(BasicFieldOperator.LESS_EQUAL
				+" NEGATE [ select employee having salary not ( less equal to his department/per/head revenue.... ]"
		);
		
		lessEqualCriteria.setFieldCriteria(new FieldCriteria(empSalaryField , deptRevenueField, BasicFieldOperator.LESS_EQUAL).negate());
		// Negated LESS_EQUAL gives the same ids as GREATER_THAN.
		lessEqualCriteria.setExpectedResultList(Arrays.asList(8L,9L,15L,18L,19L));
		Assertions.assertEquals(lessEqualCriteria.getExpectedResultList(),lessEqualCriteria.getActualResultFromEmp(),lessEqualCriteria.getDisplayMsge());
	}
	
	//select employee having salary less than  his department revenue per head....
	@Test
	public void lessThanFFCriteriaTest() throws Exception {
		CriteriaTestCase lessThanFFCriteria= new CriteriaTestCase();
		lessThanFFCriteria.setDisplayMsge(BasicFieldOperator.LESS_THAN
				+" [select employee having salary less than  his department/per/head revenue....]"
);
		
		lessThanFFCriteria.setFieldCriteria(new FieldCriteria(empSalaryField , deptRevenueField, BasicFieldOperator.LESS_THAN));
		// The LESS_EQUAL ids minus the equal ones, which is also the complement of GREATER_EQUAL
		// over the records that take part in salary comparisons.
		lessThanFFCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,6L,10L,14L,17L,20L));
		Assertions.assertEquals(lessThanFFCriteria.getExpectedResultList(),lessThanFFCriteria.getActualResultFromEmp(),lessThanFFCriteria.getDisplayMsge());
	}
	
	//select employee having salary not ( less than  his department revenue per head....
	@Test
	public void negateLessThanFFCriteriaTest() throws Exception {
		CriteriaTestCase lessThanFFCriteria= new CriteriaTestCase();
		lessThanFFCriteria.setDisplayMsge(BasicFieldOperator.LESS_THAN
				+" NEGATE  [select employee having salary not ( less than  his department/per/head revenue....]"); 
		
		lessThanFFCriteria.setFieldCriteria(new FieldCriteria(empSalaryField , deptRevenueField, BasicFieldOperator.LESS_THAN).negate());
		// Same ids as GREATER_EQUAL, because not (salary < revenue) means salary >= revenue.
		lessThanFFCriteria.setExpectedResultList(Arrays.asList(7L,8L,9L,11L,12L,13L,15L,16L,18L,19L));
		Assertions.assertEquals(lessThanFFCriteria.getExpectedResultList(),lessThanFFCriteria.getActualResultFromEmp(),lessThanFFCriteria.getDisplayMsge());
	}
	
	
	//select employee having his firstname same as lastname
	
	@Test
	public void likeFFCriteriaTest() throws Exception {
		
		CriteriaTestCase likeFFCriteria= new CriteriaTestCase();
		likeFFCriteria.setDisplayMsge(BasicFieldOperator.LIKE +" [select employee having his firstname same as lastname]");
		
		// Both operands are text fields on the employee record itself, so no relationship path is
		// needed here.
		likeFFCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField , empLastNameField, BasicFieldOperator.LIKE));

		// Only records 9 and 10 have a first name matching the last name under LIKE.
		likeFFCriteria.setExpectedResultList(Arrays.asList(9L,10L));
		Assertions.assertEquals(likeFFCriteria.getExpectedResultList(),likeFFCriteria.getActualResultFromEmp(),likeFFCriteria.getDisplayMsge());
	}
	
	
	
	//select employee not (having his firstname same as lastname
	//negate of above
	@Test
	public void negateLikeFFCriteriaTest() throws Exception {
		
		CriteriaTestCase likeFFCriteria= new CriteriaTestCase();
		likeFFCriteria.setDisplayMsge(BasicFieldOperator.LIKE + " NEGATE  [select employee not (having his firstname same as lastname]");
		
		likeFFCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField , empLastNameField, BasicFieldOperator.LIKE).negate());
		// Unlike the salary tests, record 5 appears here, so the negated result is every id from 1
		// to 20 except 9 and 10.
		likeFFCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		Assertions.assertEquals(likeFFCriteria.getExpectedResultList(),likeFFCriteria.getActualResultFromEmp(),likeFFCriteria.getDisplayMsge());
	}
	
	
	//select employee not having his firstname not same as lastname
	@Test
	public void notLikeFFCriteriaTest() throws Exception {
		
		CriteriaTestCase notLikeFFCriteria= new CriteriaTestCase();
		notLikeFFCriteria.setDisplayMsge(BasicFieldOperator.NOT_LIKE+ " [ select employee not having his firstname not same as lastname]");
		
		notLikeFFCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField , empLastNameField, BasicFieldOperator.NOT_LIKE));
		// Same ids as negated LIKE, which checks that NOT_LIKE and negated LIKE agree.
		notLikeFFCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		Assertions.assertEquals(notLikeFFCriteria.getExpectedResultList(),notLikeFFCriteria.getActualResultFromEmp(),notLikeFFCriteria.getDisplayMsge());
	}
	
	
	//select employee not ( not having his firstname not same as lastname
	//negate of above
	@Test
	public void negateNotLikeFFCriteriaTest() throws Exception {
		
		CriteriaTestCase notLikeFFCriteria= new CriteriaTestCase();
		notLikeFFCriteria.setDisplayMsge(BasicFieldOperator.NOT_LIKE +" NEGATE  [ select employee not ( not having his firstname not same as lastname]");
		
		notLikeFFCriteria.setFieldCriteria(new FieldCriteria(empFirstNameField , empLastNameField, BasicFieldOperator.NOT_LIKE).negate());
		// Double negation brings back the plain LIKE result of 9 and 10.
		notLikeFFCriteria.setExpectedResultList(Arrays.asList(9L,10L));
		Assertions.assertEquals(notLikeFFCriteria.getExpectedResultList(),notLikeFFCriteria.getActualResultFromEmp(),notLikeFFCriteria.getDisplayMsge());
	}
	
	
	//OR
	@Test
	public void fullComplexTest() throws Exception {
		
		// A field compared with a constant string, unlike the field-to-field criteria above.
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField,"Female",BasicFieldOperator.EQUAL);
		// IS_NOT_EMPTY takes no comparison value, so null is passed as the operand.
		FieldCriteria shouldHaveAtlestOneHobbyCriteria = new FieldCriteria(emphobbyField,null,MultiSelectOperator.IS_NOT_EMPTY);
		
		// The negated emptiness check turns "has a hobby" into "has no hobby", so temp1 selects
		// female employees with no hobby.
		FieldCriteria temp1 = femaleCriteria.and(shouldHaveAtlestOneHobbyCriteria.negate());
		
		// By the negated GREATER_THAN test, this selects the LESS_EQUAL ids: 1, 2, 3, 4, 6, 7, 10,
		// 11, 12, 13, 14, 16, 17, 20.
		FieldCriteria c = new FieldCriteria(empSalaryField, deptRevenueField, BasicFieldOperator.GREATER_THAN).negate();
		
		CriteriaTestCase finalCriteriaTestCase= new CriteriaTestCase();
		finalCriteriaTestCase.setDisplayMsge("employee should be female with no hobby OR should have salary less-equal to dept/rev/perhead");
		// The OR of the two parts adds to the salary criterion's ids any female employee with no
		// hobby.
		finalCriteriaTestCase.setFieldCriteria(temp1.or(c));
		// Traced: c supplies the LESS_EQUAL ids, and the only new ids are 15 and 19, so temp1 adds
		// only those two here.
		finalCriteriaTestCase.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,6L,7L,10L,11L,12L,13L,14L,15L,16L,17L,19L,20L));
		Assertions.assertEquals(finalCriteriaTestCase.getExpectedResultList(),finalCriteriaTestCase.getActualResultFromEmp(),finalCriteriaTestCase.getDisplayMsge());
	}
	
	//negate
	@Test
	public void negateFullComplexTest() throws Exception {
		FieldCriteria femaleCriteria = new FieldCriteria(empGenderField,"Female",BasicFieldOperator.EQUAL);
		FieldCriteria shouldHaveAtlestOneHobbyCriteria = new FieldCriteria(emphobbyField,null,MultiSelectOperator.IS_NOT_EMPTY);
		
		FieldCriteria temp1 = femaleCriteria.and(shouldHaveAtlestOneHobbyCriteria.negate());
		
		// Built exactly as in the previous test, so the two tests differ only in the outer
		// negate().
		FieldCriteria c = new FieldCriteria(empSalaryField, deptRevenueField, BasicFieldOperator.GREATER_THAN).negate();
		
		CriteriaTestCase finalCriteriaTestCase= new CriteriaTestCase();
		finalCriteriaTestCase.setDisplayMsge("employee should be female with no hobby OR should have salary less-equal to dept/rev/perhead");
		// negate() on the whole OR leaves records that match neither side: salary above revenue,
		// and not a female employee without a hobby.
		finalCriteriaTestCase.setFieldCriteria(temp1.or(c).negate());
		// Worked: the GREATER_THAN ids 8, 9, 15, 18, 19 minus 15 and 19, which the
		// female-with-no-hobby side claimed in the previous test, leave 8, 9 and 18.
		finalCriteriaTestCase.setExpectedResultList(Arrays.asList(8L,9L,18L));
		Assertions.assertEquals(finalCriteriaTestCase.getExpectedResultList(),finalCriteriaTestCase.getActualResultFromEmp(),finalCriteriaTestCase.getDisplayMsge());
	}
	
	

 
}
