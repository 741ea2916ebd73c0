/*
 * Checks multi-select and related-record criteria operators against employee data by counting the
 * records that match. Each test builds a FieldCriteria from a FormField, a comparison value and an
 * operator, and sometimes combines criteria with negate, and or or. It wraps that criterion in a
 * CriteriaTestCase with a display message and an expected ID list, then asserts that
 * getAggCountResultFromEmp equals the size of that list. Fields reached through another field are
 * built in initialize, which JUnit runs before every test, so the criteria see non-null fields.
 * The last three tests instead expect LimitationException: one for a negated TEMP_NOT_HAS_ANY and
 * two for over-long HAS_ALL and NOT_HAS_ALL value lists.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.criteria.multiselectoperator;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.read.fieldidbased.CriteriaTestCase;
import com.zoho.creator.cpaunittest.read.fieldidbased.ReadMeta;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Field ids such as empHobbyLookupFieldId and hobbyNameId are not declared here and are inherited
 * from ReadMeta. The expected ID lists assume employee records numbered 1 to 20: several criteria
 * and their opposites split exactly these twenty IDs between them.
 */
public class AQWhereCriteriaMultiSelectTest extends ReadMeta
{
	
	/**
	 * A top-level field with no relationship path. It is used for emptiness checks on the hobby
	 * lookup itself rather than on a field of the linked record.
	 */
	FormField empHobbyField = FormField.getInstance(empHobbyLookupFieldId);
	
	/**
	 * Null until initialize runs. It then holds hobbyNameId reached through the hobby lookup, so
	 * value operators compare against hobby names rather than the lookup.
	 */
	FormField hobbyName= null;
	
	/**
	 * Both child fields stay null until initialize builds them through the children subform path.
	 * childGender is compared with text values and childAge with numbers.
	 */
	FormField childGender = null;
	FormField childAge=null;
	
	/**
	 * Built here and again in initialize with the same id, so it has a value during construction
	 * and before each test.
	 */
	FormField empDevice = FormField.getInstance(empDeviceId);
	
	/**
	 * Assigned in initialize from the same subform path and childGenderId as childGender, so
	 * criteria on it select the same child rows. Only orAndCriteriaTest uses it.
	 */
	FormField empGenderField = null;
	
	
	@BeforeEach
	public void initialize() throws Exception
	{
		// A one-element path array means the target field is one hop away, through the field whose
		// id is in the array. hobbyNameId is read at the end of that hop.
		hobbyName = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empHobbyLookupFieldId}),hobbyNameId);
		
		
		// The children subform id is the single hop for both child fields, so HAS-style operators
		// test the values across an employee's child rows.
		childGender = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empChildrenSubFormFieldId}),childGenderId);
		childAge = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empChildrenSubFormFieldId}),childAgeId);
		empDevice = FormField.getInstance(empDeviceId);
		
		empGenderField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empChildrenSubFormFieldId}),childGenderId);
	}

	@Test
	public void isEmptyCriteriaTest()throws Exception
	{
		// Each test owns its own CriteriaTestCase. The message set next is passed as the assertion
		// message, so it appears in a failure report along with the operator's string form.
		CriteriaTestCase isEmptyCriteria = new CriteriaTestCase();
		isEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_EMPTY+"[selecting employees with no hobbies....]");
		
		// IS_EMPTY takes no comparison value, hence null. It applies to empHobbyField directly,
		// not to hobbyName, so it tests whether any hobby is linked at all.
		isEmptyCriteria.setFieldCriteria(new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_EMPTY));
		
		isEmptyCriteria.setExpectedResultList(Arrays.asList(3L,15L,19L));
		
		// Only the count is asserted. For example, three listed IDs require
		// getAggCountResultFromEmp to return 3, and the IDs themselves are not compared. Every
		// count test in this class uses this same pattern.
		Assertions.assertEquals(Integer.valueOf(isEmptyCriteria.getExpectedResultList().size()),isEmptyCriteria.getAggCountResultFromEmp(),isEmptyCriteria.getDisplayMsge());
	}
	
	@Test
	public void negateIsEmptyCriteriaTest()throws Exception
	{
		CriteriaTestCase isEmptyCriteria = new CriteriaTestCase();
		isEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_EMPTY+" NEGATION[ negate of (selecting employees with no hobbies....)]");
		
		// negate() wraps the same criterion. The 17 expected IDs are exactly 1 to 20 minus 3, 15
		// and 19, so the negation must return the complement of the plain IS_EMPTY result.
		isEmptyCriteria.setFieldCriteria(new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_EMPTY).negate());
		
		isEmptyCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L, 20L));
		
		Assertions.assertEquals(Integer.valueOf(isEmptyCriteria.getExpectedResultList().size()),isEmptyCriteria.getAggCountResultFromEmp(),isEmptyCriteria.getDisplayMsge());
	}
	
	
	@Test
	public void isNotEmptyCriteriaTest()throws Exception
	{
		CriteriaTestCase isNotEmptyCriteria = new CriteriaTestCase();
		isNotEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY+"[ selecting employees with one or more hobbies....]");
		
		// IS_NOT_EMPTY expects the same 17 records as the negated IS_EMPTY test.
		isNotEmptyCriteria.setFieldCriteria(new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_NOT_EMPTY));
		
		isNotEmptyCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L, 20L));
		
		Assertions.assertEquals(Integer.valueOf(isNotEmptyCriteria.getExpectedResultList().size()),isNotEmptyCriteria.getAggCountResultFromEmp(),isNotEmptyCriteria.getDisplayMsge());
	}
	
	@Test
	public void negateIsNotEmptyCriteriaTest()throws Exception
	{
		CriteriaTestCase isNotEmptyCriteria = new CriteriaTestCase();
		isNotEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY+" NEGATION[ negate of (selecting employees with one or more hobbies....)]");
		
		// Negating IS_NOT_EMPTY should return the three hobby-less employees 3, 15 and 19,
		// matching the plain IS_EMPTY case.
		isNotEmptyCriteria.setFieldCriteria(new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_NOT_EMPTY).negate());
		
		isNotEmptyCriteria.setExpectedResultList(Arrays.asList(3L,15L,19L));
		
		Assertions.assertEquals(Integer.valueOf(isNotEmptyCriteria.getExpectedResultList().size()),isNotEmptyCriteria.getAggCountResultFromEmp(),isNotEmptyCriteria.getDisplayMsge());
	}
	
	@Test
	public void containsCriteriaTest()throws Exception
	{
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS+"[ selecting employee having 'playing....' games....]");
		
		// CONTAINS matches a substring of a linked hobby name. The value "playing" is expected to
		// hit three employees, and 6 and 7 of them reappear in the HAS_ALL test below.
		containsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "playing", MultiSelectDeprecatedOperator.CONTAINS));
		
		containsCriteria.setExpectedResultList(Arrays.asList(6L,7L,12L));
		
		Assertions.assertEquals(Integer.valueOf(containsCriteria.getExpectedResultList().size()),containsCriteria.getAggCountResultFromEmp(),containsCriteria.getDisplayMsge());
	}
	
	@Test
	public void hasCriteriaTest()throws Exception
	{
		CriteriaTestCase hasCriteria = new CriteriaTestCase();
		hasCriteria.setDisplayMsge(MultiSelectOperator.HAS+" [ selecting employee having at least one male child....]");
		
		// HAS on a subform field matches an employee when at least one child row has the given
		// value. Ten employees are expected for "Male".
		hasCriteria.setFieldCriteria(new FieldCriteria(childGender, "Male", MultiSelectOperator.HAS));
		
		hasCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,5L,7L,8L,11L,12L,15L,18L));
		
		Assertions.assertEquals(Integer.valueOf(hasCriteria.getExpectedResultList().size()),hasCriteria.getAggCountResultFromEmp(),hasCriteria.getDisplayMsge());
	}
	
	
	@Test
	public void notHasCriteriaTest()throws Exception
	{
		CriteriaTestCase notHasCriteria = new CriteriaTestCase();
		notHasCriteria.setDisplayMsge(MultiSelectOperator.NOT_HAS+" [selecting employee not having female child]");
		
		// NOT_HAS keeps employees with no child row equal to "Female". Eleven are expected.
		notHasCriteria.setFieldCriteria(new FieldCriteria(childGender, "Female", MultiSelectOperator.NOT_HAS));
		
		notHasCriteria.setExpectedResultList(Arrays.asList(1L,4L,6L,8L,12L,14L,15L,16L,17L,18L,20L));
		
		Assertions.assertEquals(Integer.valueOf(notHasCriteria.getExpectedResultList().size()),notHasCriteria.getAggCountResultFromEmp(),notHasCriteria.getDisplayMsge());
	}
	
	@Test
	public void hasAllCriteriaTest()throws Exception
	{
		CriteriaTestCase hasAllCriteria = new CriteriaTestCase();
		hasAllCriteria.setDisplayMsge(MultiSelectOperator.HAS_ALL+"[  selecting employee who play both cricket and chess....] ");
		
		// The two names are passed as an ArrayList, and both must be linked for a match. This
		// gives 6 and 7, a subset of the three CONTAINS "playing" matches.
		hasAllCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<String>(Arrays.asList("playing cricket","playing chess")), MultiSelectOperator.HAS_ALL));
		
		hasAllCriteria.setExpectedResultList(Arrays.asList(6L,7L));
		
		Assertions.assertEquals(Integer.valueOf(hasAllCriteria.getExpectedResultList().size()),hasAllCriteria.getAggCountResultFromEmp(),hasAllCriteria.getDisplayMsge());
	}
	
	@Test
	public void notHasAllCriteriaTest()throws Exception
	{
		//testing single is dynamic, so exact values we cannot compare whats just going to happen if that goes wrong.
		
		CriteriaTestCase notHasAllCriteria = new CriteriaTestCase();
		notHasAllCriteria.setDisplayMsge(MultiSelectOperator.NOT_HAS_ALL+"[select employee who does not have have all of the following hobbies (playing chess,playing cricket)....]");
		
		// Same two names as HAS_ALL. The 18 expected IDs are 1 to 20 minus 6 and 7, the HAS_ALL
		// matches, so employees with no hobbies are included.
		notHasAllCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<String>(Arrays.asList("playing cricket","playing chess")), MultiSelectOperator.NOT_HAS_ALL));
		
		notHasAllCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		//1,2,3,4,5,8,9,10,11,12,13,14,15,16,17,18,19,20
		Assertions.assertEquals(Integer.valueOf(notHasAllCriteria.getExpectedResultList().size()),notHasAllCriteria.getAggCountResultFromEmp(),notHasAllCriteria.getDisplayMsge());
	}
	
	@Test
	public void hasAnyCriteriaTest()throws Exception
	{
		//testing single is dynamic, so exact values we cannot compare whats just going to happen if that goes wrong.
		
		CriteriaTestCase hasAnyCriteria = new CriteriaTestCase();
		hasAnyCriteria.setDisplayMsge(MultiSelectOperator.HAS_ANY+" [select employee who has any one of the following hobbies. (playing chess,reading books,trekking)....]");
		
		// HAS_ANY needs any one of three names. The six IDs 6, 7, 10, 11, 12 and 17 are the exact
		// set that TEMP_NOT_HAS_ANY leaves out in a later test.
		hasAnyCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<String>(Arrays.asList("playing chess","reading books","trekking")), MultiSelectOperator.HAS_ANY));
		
		hasAnyCriteria.setExpectedResultList(Arrays.asList(6L,7L,10L,11L,12L,17L));
		
		Assertions.assertEquals(Integer.valueOf(hasAnyCriteria.getExpectedResultList().size()),hasAnyCriteria.getAggCountResultFromEmp(),hasAnyCriteria.getDisplayMsge());
	}
	
	@Test
	public void hasGreaterEqualCriteriaTest()throws Exception
	{
		CriteriaTestCase hasGreaterEqualCriteria = new CriteriaTestCase();
		hasGreaterEqualCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL+" [ select employee having atleast one Adult child ( age > = 18)....]");
		
		// The threshold is passed as an Integer against childAge. The ten matches for 18 or above
		// contain all seven matches of the greater-than-20 test below.
		hasGreaterEqualCriteria.setFieldCriteria(new FieldCriteria(childAge, Integer.valueOf(18), MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL));
		
		hasGreaterEqualCriteria.setExpectedResultList(Arrays.asList(2L,3L,5L,7L,8L,10L,11L,13L,18L,19L));
		
		Assertions.assertEquals(Integer.valueOf(hasGreaterEqualCriteria.getExpectedResultList().size()),hasGreaterEqualCriteria.getAggCountResultFromEmp(),hasGreaterEqualCriteria.getDisplayMsge());
	}
	
	@Test
	public void hasGreaterThanCriteriaTest()throws Exception
	{
		CriteriaTestCase hasGreaterThanCriteria = new CriteriaTestCase();
		hasGreaterThanCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_GREATER_THAN+" [select employee having at one child age above 20....]");
		
		// Greater than 20 gives 7 IDs, each also in the 18-or-above list, as a stricter bound on
		// the same rows should.
		hasGreaterThanCriteria.setFieldCriteria(new FieldCriteria(childAge, Integer.valueOf(20), MultiSelectDeprecatedOperator.HAS_GREATER_THAN));
		
		hasGreaterThanCriteria.setExpectedResultList(Arrays.asList(2L,3L,5L,7L,8L,18L,19L));
		
		Assertions.assertEquals(Integer.valueOf(hasGreaterThanCriteria.getExpectedResultList().size()),hasGreaterThanCriteria.getAggCountResultFromEmp(),hasGreaterThanCriteria.getDisplayMsge());
	}
	
	@Test
	public void hasLessThanCriteriaTest()throws Exception
	{
		CriteriaTestCase hasLessThanCriteria = new CriteriaTestCase();
		hasLessThanCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_LESS_THAN+" [select employee having atleast one child age below 15....]");
		
		// Less than 15 gives 8 IDs. The less-or-equal-5 test below yields only employee 7, which
		// is in this list.
		hasLessThanCriteria.setFieldCriteria(new FieldCriteria(childAge, Integer.valueOf(15), MultiSelectDeprecatedOperator.HAS_LESS_THAN));
		
		hasLessThanCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,7L,11L,12L,13L,15L));
		
		Assertions.assertEquals(Integer.valueOf(hasLessThanCriteria.getExpectedResultList().size()),hasLessThanCriteria.getAggCountResultFromEmp(),hasLessThanCriteria.getDisplayMsge());
	}
	
	@Test
	public void hasLessEqualCriteriaTest()throws Exception
	{
		CriteriaTestCase hasLessEqualCriteria = new CriteriaTestCase();
		hasLessEqualCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_LESS_EQUAL+"[select employee having atleast one infant child ( age <= 5 )....]");
		
		// Only employee 7 is expected, so the count must be exactly 1.
		hasLessEqualCriteria.setFieldCriteria(new FieldCriteria(childAge, Integer.valueOf(5), MultiSelectDeprecatedOperator.HAS_LESS_EQUAL));
		
		hasLessEqualCriteria.setExpectedResultList(Arrays.asList(7L));
		
		Assertions.assertEquals(Integer.valueOf(hasLessEqualCriteria.getExpectedResultList().size()),hasLessEqualCriteria.getAggCountResultFromEmp(),hasLessEqualCriteria.getDisplayMsge());
	}
	
	
	@Test
	public void isSingleValueCriteriaTest()throws Exception
	{
		CriteriaTestCase isSingleValueCriteria = new CriteriaTestCase();
		isSingleValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS+"[select employee having only one device and it is device 1....]");
		
		// IS with a single String expects the device selection to be exactly that one value.
		// Employees 7 and 8 qualify.
		isSingleValueCriteria.setFieldCriteria(new FieldCriteria(empDevice, "Device1", MultiSelectDeprecatedOperator.IS));
		
		isSingleValueCriteria.setExpectedResultList(Arrays.asList(7L,8L));
		
		Assertions.assertEquals(Integer.valueOf(isSingleValueCriteria.getExpectedResultList().size()),isSingleValueCriteria.getAggCountResultFromEmp(),isSingleValueCriteria.getDisplayMsge());
	}
	
	@Test
	public void isListValueCriteriaTest()throws Exception
	{
		CriteriaTestCase isListValueCriteria = new CriteriaTestCase();
		isListValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS+"[select employee having only device1 and device 3....]");
		
		// IS with a list expects exactly that set of devices. Three employees qualify.
		isListValueCriteria.setFieldCriteria(new FieldCriteria(empDevice, Arrays.asList("Device1","Device3"), MultiSelectDeprecatedOperator.IS));
		
		isListValueCriteria.setExpectedResultList(Arrays.asList(6L,10L,19L));
		
		Assertions.assertEquals(Integer.valueOf(isListValueCriteria.getExpectedResultList().size()),isListValueCriteria.getAggCountResultFromEmp(),isListValueCriteria.getDisplayMsge());
	}
	
	@Test
	public void isNotSingleValueCriteriaTest()throws Exception
	{
		//testing single is dynamic, so exact values we cannot compare whats just going to happen if that goes wrong.
		
		CriteriaTestCase isNotSingleValueCriteria = new CriteriaTestCase();
		isNotSingleValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT+" [ select employee whose device list does not have only device1 ......]");
		
		// The 18 expected IDs are 1 to 20 minus 7 and 8, so IS_NOT must be the exact complement of
		// the single-value IS test.
		isNotSingleValueCriteria.setFieldCriteria(new FieldCriteria(empDevice, "Device1", MultiSelectDeprecatedOperator.IS_NOT));
		
		isNotSingleValueCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		//1,2,3,4,5,6,9,10,11,12,13,14,15,16,17,18,19,20
		Assertions.assertEquals(Integer.valueOf(isNotSingleValueCriteria.getExpectedResultList().size()),isNotSingleValueCriteria.getAggCountResultFromEmp(),isNotSingleValueCriteria.getDisplayMsge());
	}
	
	@Test
	public void likeCriteriaTest()throws Exception
	{
		CriteriaTestCase likeCriteria = new CriteriaTestCase();
		likeCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.LIKE+" [selecting employee having Gardening as Hobby.... //note we are giving comparing value as '*arden*' (Gardening)]");
		
		// The wildcard pattern is passed unchanged to LIKE. Three employees are expected to match.
		likeCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "*arden???", MultiSelectDeprecatedOperator.LIKE));
		
		likeCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L));
		
		Assertions.assertEquals(Integer.valueOf(likeCriteria.getExpectedResultList().size()),likeCriteria.getAggCountResultFromEmp(),likeCriteria.getDisplayMsge());
	}
	
	@Test
	public void isNotListValueCriteriaTest()throws Exception
	{
		CriteriaTestCase isNotListValueCriteria = new CriteriaTestCase();
		isNotListValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT+" [ select employee whose device list does not match 'exactly' with the following list (device 1 ,device 3)....]");
		
		// The list order Device3, Device1 is the reverse of the IS list test. The expected 17 IDs
		// are still 1 to 20 minus 6, 10 and 19, so order must not change the exact-set comparison.
		isNotListValueCriteria.setFieldCriteria(new FieldCriteria(empDevice, Arrays.asList("Device3","Device1"), MultiSelectDeprecatedOperator.IS_NOT));
		
		isNotListValueCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,7L,8L,9L,11L,12L,13L,14L,15L,16L,17L,18L,20L));
		//1,2,3,4,5,7,8,9,11,12,13,14,15,16,17,18,20
		Assertions.assertEquals(Integer.valueOf(isNotListValueCriteria.getExpectedResultList().size()),isNotListValueCriteria.getAggCountResultFromEmp(),isNotListValueCriteria.getDisplayMsge());
	}
	
	@Test
	public void orCriteriaTest()throws Exception
	{
		
		//testing or is dynamic, so exact values we cannot compare whats just going to happen if that goes wrong.
		
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		
		orCriteria.setDisplayMsge("SIMPLE OR TEST"+"select employee having no hobby or has atleast one male child ");
		
		FieldCriteria noHobbyCriteria = new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_EMPTY);
		FieldCriteria hasMaleChildCriteria = new FieldCriteria(childGender, "Male", MultiSelectOperator.HAS);
		//should have no hobby 3 | 15 | 19
		//and 
		//1, 2, 3, 5, 7, 8, 11, 12, 15, 18
		//1,2,3,5,7,8,11,12,15,18,19
		orCriteria.setFieldCriteria(noHobbyCriteria.or(hasMaleChildCriteria));
		
		// Of the three hobby-less IDs only 19 is new, since 3 and 15 already have a male child. So
		// the union grows from 10 IDs to 11.
		orCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,5L,7L,8L,11L,12L,15L,18L,19L));
		
		Assertions.assertEquals(Integer.valueOf(orCriteria.getExpectedResultList().size()),orCriteria.getAggCountResultFromEmp(),orCriteria.getDisplayMsge());
	}
	
	@Test
	public void andCriteriaTest()throws Exception
	{
		
		CriteriaTestCase andCriteria = new CriteriaTestCase();
		
		andCriteria.setDisplayMsge("SIMPLE AND TEST"+"select employee having negate[no hobby] and has atleast one male child ");
		
		FieldCriteria noHobbyCriteria = new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_EMPTY);
		// The negated emptiness check is the receiver of and, so both conditions must hold. Five
		// IDs are expected.
		FieldCriteria hasAnyHobbyCriteria = new FieldCriteria(hobbyName, new ArrayList<String>(Arrays.asList("playing chess","reading books")), MultiSelectOperator.HAS_ANY);
		//should have no hobby 3 | 15 | 19
		//and 
		//6,7,10,11,12.
		
		andCriteria.setFieldCriteria(noHobbyCriteria.negate().and(hasAnyHobbyCriteria));
		
		//Negate of noHobby AND (6,7,10,11,12 or 17) = 6,7,10,11,12
		andCriteria.setExpectedResultList(Arrays.asList(6L,7L,10L,11L,12L));
		
		Assertions.assertEquals(Integer.valueOf(andCriteria.getExpectedResultList().size()),andCriteria.getAggCountResultFromEmp(),andCriteria.getDisplayMsge());
	}
	
	@Test
	public void andOrCriteriaTest()throws Exception
	{
		
		CriteriaTestCase andOrCriteria = new CriteriaTestCase();
		andOrCriteria.setDisplayMsge("employee should have [(gardening or bike riding) OR (Any one Child Age equal to 21)] AND [should have device 1]");
		
		//1.a
		FieldCriteria hobbyCriteria =new FieldCriteria(hobbyName,Arrays.asList("gardening","bike riding"), MultiSelectOperator.HAS_ANY);
		//1.b
		FieldCriteria childAgeCriteria =new FieldCriteria(childAge,21L, MultiSelectOperator.HAS);
		//1.a1+1.b1
		FieldCriteria orHobbyCriteria = hobbyCriteria.or(childAgeCriteria);
		
		//2.
		FieldCriteria deviceCriteria =new FieldCriteria(empDevice,"Device1",MultiSelectOperator.HAS);
		//(1.a1+1.b1) + 2
		FieldCriteria andOrFC = deviceCriteria.and(orHobbyCriteria);
		// deviceCriteria is the receiver and the or-group is the argument. The device condition
		// must hold together with either the hobby condition or the child-age condition, and four
		// employees are expected.
		andOrCriteria.setFieldCriteria(andOrFC);
		
		andOrCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L,10L));
		
		Assertions.assertEquals(Integer.valueOf(andOrCriteria.getExpectedResultList().size()),andOrCriteria.getAggCountResultFromEmp(),andOrCriteria.getDisplayMsge());
	}
	
	@Test
	public void orAndCriteriaTest()throws Exception
	{
		
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge(MultiSelectOperator.HAS_ANY+"select employee having (device 2 and  a Male Child) or should have 'hobby ....' hobby");
		
		FieldCriteria deviceCriteria11 =new FieldCriteria(empDevice,Arrays.asList("device1","device3"), MultiSelectOperator.HAS_ANY);
		//childGender
		FieldCriteria childGenderCriteria = new FieldCriteria(empGenderField,"Male",MultiSelectOperator.HAS);
		// empGenderField carries the same path and field as childGender, so this and combines
		// device HAS_ANY with having a male child.
		FieldCriteria andCriteria = deviceCriteria11.and(childGenderCriteria);
		
		//1 - hobby
		FieldCriteria hobbyCriteria11 =new FieldCriteria(hobbyName , "hobby",MultiSelectDeprecatedOperator.CONTAINS);
		// hobbyCriteria11 is the receiver, so the CONTAINS "hobby" test is or-ed with the whole
		// device-and-child group. Ten IDs are expected.
		FieldCriteria orAnd = hobbyCriteria11.or(andCriteria);
		orAndCriteria.setFieldCriteria(orAnd);
		
		orAndCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,7L,8L,9L,18L,20L));
		
		
		Assertions.assertEquals(Integer.valueOf(orAndCriteria.getExpectedResultList().size()),orAndCriteria.getAggCountResultFromEmp(),orAndCriteria.getDisplayMsge());
	}
	
	@Test
	public void partialStrscontainsCriteriaTest()throws Exception
	{
		
		CriteriaTestCase partialStrscontainsCriteria = new CriteriaTestCase();
		partialStrscontainsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY+" [ playing (chess,cricket) , gardening, Jogging - Case sensitive case !!!  one more non related word... (no case match this one)]");
		
		// CONTAINS_ANY matches when a linked hobby name contains any of the four substrings. The
		// last substring is expected to match nothing, which leaves five IDs.
		partialStrscontainsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("playing","arden","Jogg","no case match this one"), MultiSelectDeprecatedOperator.CONTAINS_ANY));
		
		// < > CASE SENSITIVE 
		partialStrscontainsCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L,12L,13L));
		
		Assertions.assertEquals(Integer.valueOf(partialStrscontainsCriteria.getExpectedResultList().size()),partialStrscontainsCriteria.getAggCountResultFromEmp(),partialStrscontainsCriteria.getDisplayMsge());
	}
	
	@Test
	public void partialStrsNotContainsCriteriaTest()throws Exception
	{
		
		CriteriaTestCase partialStrsNotContainsCriteria = new CriteriaTestCase();
		partialStrsNotContainsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY+" [playing (chess,cricket) , gardening, Jogging - Case sensitive case !!! one more non related word... (no case match this one)]");
		
		// NOT_CONTAINS_ANY uses the same four substrings. The 15 expected IDs are 1 to 20 minus 6,
		// 7, 8, 12 and 13, so it is the complement of the CONTAINS_ANY test above and includes the
		// hobby-less 3, 15 and 19.
		partialStrsNotContainsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("playing","arden","Jogg","no case match this one"), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY));
		
		partialStrsNotContainsCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,9L,10L,11L,14L,15L,16L,17L,18L,19L,20L));
		
		Assertions.assertEquals(Integer.valueOf(partialStrsNotContainsCriteria.getExpectedResultList().size()),partialStrsNotContainsCriteria.getAggCountResultFromEmp(),partialStrsNotContainsCriteria.getDisplayMsge());
	}
	
	@Test
	public void partialStrscontainsCriteria2Test()throws Exception
	{
		
		CriteriaTestCase partialStrscontainsCriteria2 = new CriteriaTestCase();
		partialStrscontainsCriteria2.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY+"[playing (chess,cricket) , gardening, Jogging, trekking, book, Hobby1 - Case insensitive case |||| one more non related word... (no case match this one)]");
		
		// Six substrings in mixed case. The 11 expected IDs contain all five from the first
		// CONTAINS_ANY test plus 2, 5, 9, 10, 11 and 17.
		partialStrscontainsCriteria2.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("playing","arden","Jogg","TREK","Book","bby1"), MultiSelectDeprecatedOperator.CONTAINS_ANY));
		
		// < > CASE in-SENSITIVE 
		partialStrscontainsCriteria2.setExpectedResultList(Arrays.asList(2L, 5L, 6L,7L,8L,9L,10L,11L,12L,13L,17L));
		 
		Assertions.assertEquals(Integer.valueOf(partialStrscontainsCriteria2.getExpectedResultList().size()),partialStrscontainsCriteria2.getAggCountResultFromEmp(),partialStrscontainsCriteria2.getDisplayMsge());
	}
	
	@Test
	public void notHasAnyListValueCriteriaTest()throws Exception
	{
		//testing single is dynamic, so exact values we cannot compare whats just going to happen if that goes wrong.
		
		CriteriaTestCase tempNegateInCriteria = new CriteriaTestCase();
		tempNegateInCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.TEMP_NOT_HAS_ANY+"[select employee who has hobby in any one of the following hobbies. (playing chess,reading books,trekking)....]");
		
		// The 14 expected IDs are 1 to 20 minus 6, 7, 10, 11, 12 and 17, which are the HAS_ANY
		// matches for the same three names. So this operator is expected to act as the complement
		// of HAS_ANY.
		tempNegateInCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<String>(Arrays.asList("playing chess","reading books","trekking")), MultiSelectDeprecatedOperator.TEMP_NOT_HAS_ANY));
		
		tempNegateInCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 8L, 9L, 13L, 14L, 15L, 16L,18L, 19L, 20L));
		
		Assertions.assertEquals(Integer.valueOf(tempNegateInCriteria.getExpectedResultList().size()),tempNegateInCriteria.getAggCountResultFromEmp(),tempNegateInCriteria.getDisplayMsge());
	}
	
	@Test
	public void negateNotHasAnyListValueCriteriaExceptionTest()
	{
		//negation of TEMP_NOT_HAS_ANY is expected to be rejected with a LimitationException
		CriteriaTestCase negateTempNegateInCriteria = new CriteriaTestCase();
		negateTempNegateInCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.TEMP_NOT_HAS_ANY+"(negated) [select employee who has hobby in any one of the following hobbies. (playing chess,reading books,trekking)....]");
		
		// negate() on TEMP_NOT_HAS_ANY is called outside assertThrows, so building the negated
		// criterion must not throw. The exception is expected only when the count is requested.
		negateTempNegateInCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<String>(Arrays.asList("playing chess","reading books","trekking")), MultiSelectDeprecatedOperator.TEMP_NOT_HAS_ANY).negate());
		
		negateTempNegateInCriteria.setExpectedResultList(Arrays.asList(6L,7L,10L,11L, 12L, 17L));
		
		// Arguments are evaluated before assertEquals runs, so getAggCountResultFromEmp must
		// throw. The six expected IDs are never compared, and the test fails if no exception
		// comes, even when the count would match.
		Assertions.assertThrows
		(
			LimitationException.class, 
			() -> Assertions.assertEquals
					(
				 		Integer.valueOf(negateTempNegateInCriteria.getExpectedResultList().size()), 
				 		negateTempNegateInCriteria.getAggCountResultFromEmp(), 
				 		negateTempNegateInCriteria.getDisplayMsge()
				 	)
		 );
	}
	
	@Test
	public void hasAllMoreThanAllowedLimitExceptionTest()
	{
		CriteriaTestCase hasAllCriteria = new CriteriaTestCase();
		
		// Four names where the passing HAS_ALL test uses two. No display message is set because
		// the count call itself must throw LimitationException.
		hasAllCriteria.setFieldCriteria(new FieldCriteria
				(
					hobbyName, 
					new ArrayList<String>(Arrays.asList("playing cricket","playing chess", "reading books", "trekking")), 
					MultiSelectOperator.HAS_ALL
				)
		);
		
		Assertions.assertThrows
		(
			LimitationException.class, 
			() -> hasAllCriteria.getAggCountResultFromEmp()
		 );
		
	}
	
	@Test
	public void notHasAllMoreThanAllowedLimitExceptionTest()
	{
		CriteriaTestCase notHasAllCriteria = new CriteriaTestCase();
		
		// The same four-name list with NOT_HAS_ALL, which is held to the same limit as HAS_ALL.
		// Two names count normally in notHasAllCriteriaTest, while four must throw when the count
		// is requested.
		notHasAllCriteria.setFieldCriteria(new FieldCriteria
				(
					hobbyName, 
					new ArrayList<String>(Arrays.asList("playing cricket","playing chess", "reading books", "trekking")), 
					MultiSelectOperator.NOT_HAS_ALL
				)
		);
		
		Assertions.assertThrows
		(
			LimitationException.class, 
			() -> notHasAllCriteria.getAggCountResultFromEmp()
		 );
		
	}

}
