/*
 * Tests multi-select filter operators against a fixed set of twenty employee records, ids 1 to 20.
 * Each test builds a FieldCriteria from a field, a comparison value and an operator, and may
 * combine criteria with negate, and or or. It places the criteria in a CriteriaTestCase together
 * with a display message and the expected employee ids. It then asserts that the expected list's
 * size equals getAggCountResultFromEmp(), with the message as the failure text. The field handles
 * are rebuilt in initialize before each test, and the last two tests instead expect the query to
 * be rejected with a LimitationException.
 */
package com.zoho.creator.cpaunittest.read.criteria.multiselectoperator;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.read.CriteriaTestCase;
import com.zoho.creator.cpaunittest.read.ReadMeta;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * The field id constants used below are not declared here, so they come from ReadMeta. Each test
 * only compares counts, so the id lists record which employees should match, but only their sizes
 * are checked.
 */
public class AQWhereCriteriaMultiSelectTest extends ReadMeta {
	/**
	 * This is the hobby lookup field itself, not a field reached through it, so emptiness
	 * operators here test whether an employee has any linked hobby at all.
	 */
	FormField emphobbyField = FormField.getInstance(empHobbyLookupFieldId);
	/**
	 * These three start as null and get their values in initialize, so tests must not read them
	 * before it runs.
	 */
	FormField hobbyName = null;
	FormField childGender = null;
	FormField childAge = null;
	/**
	 * This is set when the instance is created and set again in initialize, so both assignments
	 * give the employee's own device field.
	 */
	FormField empDevice = FormField.getInstance(empDeviceId);
	/**
	 * This uses the same relationship path and field id as childGender, so criteria built on
	 * either one target the children subform's gender field.
	 */
	FormField empGenderField = null;
	
	@Before
	public void initialize() throws Exception {
		// Each handle pairs a RelationshipPath that starts at an employee field with the target
		// field id in the related form. Here that means hobby name through the lookup, and gender
		// and age through the children subform.
		hobbyName = FormField.getInstance(RelationshipPath.getInstance(empHobbyLookupFieldId), hobbyNameId); 
		childGender = FormField.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childGenderId);
		childAge = FormField.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childAgeId);
		// This reassignment repeats the declaration's value, so changing one without the other has
		// no effect on the tests.
		empDevice = FormField.getInstance(empDeviceId);
		empGenderField = FormField.getInstance(RelationshipPath.getInstance(empChildrenSubFormFieldId), childGenderId);
	}
	
	/**
	 * IS_EMPTY takes a null comparison value because it compares the field against no value.
	 */
	@Test
	public void isEmptyCriteriaTest() throws Exception {
		CriteriaTestCase isEmptyCriteria = new CriteriaTestCase();
		isEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_EMPTY +"[selecting employees with no hobbies....]");
		isEmptyCriteria.setFieldCriteria(new FieldCriteria(emphobbyField, null, MultiSelectOperator.IS_EMPTY));
		isEmptyCriteria.setExpectedResultList(Arrays.asList(3L,15L,19L));
		// With ids 3, 15 and 19 expected, the assertion requires a count of exactly 3.
		Assert.assertEquals(isEmptyCriteria.getDisplayMsge(), isEmptyCriteria.getExpectedResultList().size(), isEmptyCriteria.getAggCountResultFromEmp());
	}
	
	/**
	 * The expected list here is the 17 ids from 1 to 20 other than 3, 15 and 19. Together with
	 * isEmptyCriteriaTest, this checks that negate yields the exact complement over all 20
	 * employees.
	 */
	@Test
	public void negateIsEmptyCriteriaTest() throws Exception {
		CriteriaTestCase isEmptyCriteria = new CriteriaTestCase();
		isEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_EMPTY +" NEGATION[ negate of (selecting employees with no hobbies....)]");
		isEmptyCriteria.setFieldCriteria(new FieldCriteria(emphobbyField, null, MultiSelectOperator.IS_EMPTY).negate());
		// This list is the same one expected for IS_NOT_EMPTY, so negated IS_EMPTY and
		// IS_NOT_EMPTY must agree.
		isEmptyCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,17L,18L,20L));
		Assert.assertEquals(isEmptyCriteria.getDisplayMsge(), isEmptyCriteria.getExpectedResultList().size(), isEmptyCriteria.getAggCountResultFromEmp()); 
	}
	
	@Test
	public void isNotEmptyCriteriaTest() throws Exception {
		CriteriaTestCase isNotEmptyCriteria = new CriteriaTestCase();
		isNotEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY +"[ selecting employees with one or more hobbies....]");
		isNotEmptyCriteria.setFieldCriteria(new FieldCriteria(emphobbyField, null, MultiSelectOperator.IS_NOT_EMPTY));
		isNotEmptyCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,17L,18L,20L));
		Assert.assertEquals(isNotEmptyCriteria.getDisplayMsge(), isNotEmptyCriteria.getExpectedResultList().size(), isNotEmptyCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * Negating IS_NOT_EMPTY must give back the same three ids as IS_EMPTY, which closes the
	 * four-way symmetry between the two operators and their negations.
	 */
	@Test
	public void negateIsNotEmptyCriteriaTest() throws Exception {
		CriteriaTestCase isNotEmptyCriteria = new CriteriaTestCase();
		isNotEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY +" NEGATION[ negate of (selecting employees with one or more hobbies....)]");
		isNotEmptyCriteria.setFieldCriteria(new FieldCriteria(emphobbyField, null, MultiSelectOperator.IS_NOT_EMPTY).negate());
		isNotEmptyCriteria.setExpectedResultList(Arrays.asList(3L,15L,19L));
		Assert.assertEquals(isNotEmptyCriteria.getDisplayMsge(), isNotEmptyCriteria.getExpectedResultList().size(), isNotEmptyCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * Matching is on a substring of a hobby name reached through the lookup path. The three
	 * expected ids 6, 7 and 12 are a superset of the two found by hasAllCriteriaTest for the two
	 * "playing" hobbies.
	 */
	@Test
	public void containsCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS+"[ selecting employee having 'playing....' games....]");
		containsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "playing", MultiSelectDeprecatedOperator.CONTAINS));
		containsCriteria.setExpectedResultList(Arrays.asList(6L,7L,12L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList().size(), containsCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * HAS on a subform field matches an employee when at least one child row holds the value,
	 * giving 10 of the 20 employees.
	 */
	@Test
	public void hasCriteriaTest() throws Exception {
		CriteriaTestCase hasCriteria = new CriteriaTestCase();
		hasCriteria.setDisplayMsge(MultiSelectOperator.HAS+" [ selecting employee having at least one male child....]");
		hasCriteria.setFieldCriteria(new FieldCriteria(childGender, "Male", MultiSelectOperator.HAS));
		hasCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,5L,7L,8L,11L,12L,15L,18L));
		Assert.assertEquals(hasCriteria.getDisplayMsge(), hasCriteria.getExpectedResultList().size(), hasCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * NOT_HAS is expected to match 11 employees, each with no child row whose gender is "Female".
	 * This list includes ids 15 and 19, which IS_EMPTY reports as having no hobby, showing that
	 * this filter is independent of the hobby field.
	 */
	@Test
	public void notHasCriteriaTest() throws Exception {
		CriteriaTestCase notHasCriteria = new CriteriaTestCase();
		notHasCriteria.setDisplayMsge(MultiSelectOperator.NOT_HAS+" [selecting employee not having female child]");
		notHasCriteria.setFieldCriteria(new FieldCriteria(childGender, "Female", MultiSelectOperator.NOT_HAS));
		notHasCriteria.setExpectedResultList(Arrays.asList(1L,4L,6L,8L,12L,14L,15L,16L,17L,18L,20L));
		Assert.assertEquals(notHasCriteria.getDisplayMsge(), notHasCriteria.getExpectedResultList().size(), notHasCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * HAS_ALL needs every listed value to be present. Only 6 and 7 qualify, and both also appear
	 * in the CONTAINS "playing" result.
	 */
	@Test
	public void hasAllCriteriaTest() throws Exception {
		CriteriaTestCase hasAllCriteria = new CriteriaTestCase();
		hasAllCriteria.setDisplayMsge(MultiSelectOperator.HAS_ALL+"[  selecting employee who play both cricket and chess....] ");
		// The values are wrapped in a new ArrayList. The limit tests at the end use the same shape
		// with four values instead of two.
		hasAllCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList(Arrays.asList("playing cricket","playing chess")), MultiSelectOperator.HAS_ALL));
		hasAllCriteria.setExpectedResultList(Arrays.asList(6L,7L));
		Assert.assertEquals(hasAllCriteria.getDisplayMsge(), hasAllCriteria.getExpectedResultList().size(), hasAllCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * NOT_HAS_ALL is expected to give the complement of HAS_ALL for the same two hobbies: 20
	 * employees minus ids 6 and 7 leaves 18.
	 */
	@Test
	public void notHasAllCriteriaTest() throws Exception {
		CriteriaTestCase notHasAllCriteria = new CriteriaTestCase();
		notHasAllCriteria.setDisplayMsge(MultiSelectOperator.NOT_HAS_ALL+"[select employee who does not have have all of the following hobbies (playing chess,playing cricket)....]");
		notHasAllCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList(Arrays.asList("playing cricket","playing chess")), MultiSelectOperator.NOT_HAS_ALL));
		// This list includes 3, 15 and 19, the employees with no hobby, so an empty field counts
		// as not having all the values.
		notHasAllCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		Assert.assertEquals(notHasAllCriteria.getDisplayMsge(), notHasAllCriteria.getExpectedResultList().size(), notHasAllCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * HAS_ANY matches when at least one listed hobby is present. The three values give six ids.
	 */
	@Test
	public void hasAnyCriteriaTest() throws Exception {
		CriteriaTestCase hasAnyCriteria = new CriteriaTestCase();
		hasAnyCriteria.setDisplayMsge(MultiSelectOperator.HAS_ANY+" [select employee who has any one of the following hobbies. (playing chess,reading books,trekking)....]");
		hasAnyCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList(Arrays.asList("playing chess","reading books","trekking")), MultiSelectOperator.HAS_ANY));
		hasAnyCriteria.setExpectedResultList(Arrays.asList(6L,7L,10L,11L,12L,17L));
		Assert.assertEquals(hasAnyCriteria.getDisplayMsge(), hasAnyCriteria.getExpectedResultList().size(), hasAnyCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * The comparison value is an int and is compared with every child's age, so one child aged 18
	 * or more qualifies the employee. The result is 10 ids.
	 */
	@Test
	public void hasGreaterEqualCriteriaTest() throws Exception {
		CriteriaTestCase hasGreaterEqualCriteria = new CriteriaTestCase();
		hasGreaterEqualCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL+" [ select employee having atleast one Adult child ( age > = 18)....]");
		hasGreaterEqualCriteria.setFieldCriteria(new FieldCriteria(childAge, 18, MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL));
		hasGreaterEqualCriteria.setExpectedResultList(Arrays.asList(2L,3L,5L,7L,8L,10L,11L,13L,18L,19L));
		Assert.assertEquals(hasGreaterEqualCriteria.getDisplayMsge(), hasGreaterEqualCriteria.getExpectedResultList().size(), hasGreaterEqualCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * The seven ids expected for "greater than 20" are all in the "greater or equal 18" list, as
	 * the narrower range requires.
	 */
	@Test
	public void hasGreaterThanCriteriaTest() throws Exception {
		CriteriaTestCase hasGreaterThanCriteria = new CriteriaTestCase();
		hasGreaterThanCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_GREATER_THAN+" [select employee having at one child age above 20....]");
		hasGreaterThanCriteria.setFieldCriteria(new FieldCriteria(childAge, 20, MultiSelectDeprecatedOperator.HAS_GREATER_THAN));
		hasGreaterThanCriteria.setExpectedResultList(Arrays.asList(2L,3L,5L,7L,8L,18L,19L));
		Assert.assertEquals(hasGreaterThanCriteria.getDisplayMsge(), hasGreaterThanCriteria.getExpectedResultList().size(), hasGreaterThanCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * HAS_LESS_THAN 15 matches employees with any child younger than 15. The result is eight ids.
	 */
	@Test
	public void hasLessThanCriteriaTest() throws Exception {
		CriteriaTestCase hasLessThanCriteria = new CriteriaTestCase();
		hasLessThanCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_LESS_THAN+" [select employee having atleast one child age below 15....]");
		hasLessThanCriteria.setFieldCriteria(new FieldCriteria(childAge, 15, MultiSelectDeprecatedOperator.HAS_LESS_THAN));
		hasLessThanCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,7L,11L,12L,13L,15L));
		Assert.assertEquals(hasLessThanCriteria.getDisplayMsge(), hasLessThanCriteria.getExpectedResultList().size(), hasLessThanCriteria.getAggCountResultFromEmp()); 

	}
	
	/**
	 * Only id 7 is expected, and it also appears in the HAS_LESS_THAN 15 list, since age 5 or
	 * below is a narrower range.
	 */
	@Test
	public void hasLessEqualCriteriaTest() throws Exception {
		CriteriaTestCase hasLessEqualCriteria = new CriteriaTestCase();
		hasLessEqualCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_LESS_EQUAL+"[select employee having atleast one infant child ( age <= 5 )....]");
		hasLessEqualCriteria.setFieldCriteria(new FieldCriteria(childAge, 5, MultiSelectDeprecatedOperator.HAS_LESS_EQUAL));
		hasLessEqualCriteria.setExpectedResultList(Arrays.asList(7L));
		Assert.assertEquals(hasLessEqualCriteria.getDisplayMsge(), hasLessEqualCriteria.getExpectedResultList().size(), hasLessEqualCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * IS with a single string matches employees whose device selection is exactly that value. Ids
	 * 7 and 8 qualify.
	 */
	@Test
	public void isSingleValueCriteriaTest() throws Exception {
		CriteriaTestCase isSingleValueCriteria = new CriteriaTestCase();
		isSingleValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS+"[select employee having only one device and it is device 1....]");
		isSingleValueCriteria.setFieldCriteria(new FieldCriteria(empDevice, "Device1", MultiSelectDeprecatedOperator.IS));
		isSingleValueCriteria.setExpectedResultList(Arrays.asList(7L,8L));
		Assert.assertEquals(isSingleValueCriteria.getDisplayMsge(), isSingleValueCriteria.getExpectedResultList().size(), isSingleValueCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * IS with a list matches only employees whose selection equals the whole list, giving ids 6,
	 * 10 and 19.
	 */
	@Test
	public void isListValueCriteriaTest() throws Exception {
		CriteriaTestCase isListValueCriteria = new CriteriaTestCase();
		isListValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS+"[select employee having only device1 and device 3....]");
		isListValueCriteria.setFieldCriteria(new FieldCriteria(empDevice, Arrays.asList("Device1","Device3"), MultiSelectDeprecatedOperator.IS));
		isListValueCriteria.setExpectedResultList(Arrays.asList(6L,10L,19L));
		Assert.assertEquals(isListValueCriteria.getDisplayMsge(), isListValueCriteria.getExpectedResultList().size(), isListValueCriteria.getAggCountResultFromEmp()); 
	}

	/**
	 * The 18 expected ids are every employee except 7 and 8, which is the exact complement of
	 * isSingleValueCriteriaTest.
	 */
	@Test
	public void isNotSingleValueCriteriaTest() throws Exception {
		CriteriaTestCase isNotSingleValueCriteria = new CriteriaTestCase();
		isNotSingleValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT +" [ select employee whose device list does not have only device1 ......]");
		isNotSingleValueCriteria.setFieldCriteria(new FieldCriteria(empDevice, "Device1", MultiSelectDeprecatedOperator.IS_NOT));
		isNotSingleValueCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		Assert.assertEquals(isNotSingleValueCriteria.getDisplayMsge(), isNotSingleValueCriteria.getExpectedResultList().size(), isNotSingleValueCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * The operator is LIKE, and the pattern passed is "*arden???", which must match the hobby
	 * names of ids 6, 7 and 8.
	 */
	@Test
	public void likeCriteriaTest() throws Exception {
		CriteriaTestCase likeCriteria = new CriteriaTestCase();
		likeCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.LIKE+" [selecting employee having Gardening as Hobby.... //note we are giving comparing value as '*arden*' (Gardening)]");
		likeCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "*arden???", MultiSelectDeprecatedOperator.LIKE));
		likeCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L));
		Assert.assertEquals(likeCriteria.getDisplayMsge(), likeCriteria.getExpectedResultList().size(), likeCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * The list is given in the reverse order from isListValueCriteriaTest, and the result is still
	 * the complement of that test (20 minus 6, 10 and 19 leaves 17). So the comparison does not
	 * depend on the order of the values.
	 */
	@Test
	public void isNotListValueCriteriaTest() throws Exception {
		CriteriaTestCase isNotListValueCriteria = new CriteriaTestCase();
		isNotListValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT +" [ select employee whose device list does not match 'exactly' with the following list (device 1 ,device 3)....]");
		isNotListValueCriteria.setFieldCriteria(new FieldCriteria(empDevice, Arrays.asList("Device3", "Device1"), MultiSelectDeprecatedOperator.IS_NOT));
		isNotListValueCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,7L,8L,9L,11L,12L,13L,14L,15L,16L,17L,18L,20L));
		Assert.assertEquals(isNotListValueCriteria.getDisplayMsge(), isNotListValueCriteria.getExpectedResultList().size(), isNotListValueCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * The or call joins two criteria on different fields: the lookup field and a subform field.
	 */
	@Test
	public void orCriteriaTest() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("SIMPLE OR TESTselect employee having no hobby or has atleast one male child ");
		FieldCriteria noHobbyCriteria = new FieldCriteria(emphobbyField, null, MultiSelectOperator.IS_EMPTY);
		FieldCriteria hasMaleChildCriteria = new FieldCriteria(childGender, "Male", MultiSelectOperator.HAS);
		orCriteria.setFieldCriteria(noHobbyCriteria.or(hasMaleChildCriteria));
		// Worked union: IS_EMPTY gives {3,15,19} and HAS Male gives {1,2,3,5,7,8,11,12,15,18}. The
		// overlap is 3 and 15, so the union adds only 19, for 11 ids.
		orCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,5L,7L,8L,11L,12L,15L,18L,19L));
		Assert.assertEquals(orCriteria.getDisplayMsge(), orCriteria.getExpectedResultList().size(), orCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * This builds NOT IS_EMPTY on the hobby lookup AND HAS_ANY of two hobby names.
	 */
	@Test
	public void andCriteriaTest() throws Exception {
		CriteriaTestCase andCriteria = new CriteriaTestCase();
		andCriteria.setDisplayMsge("SIMPLE AND TESTselect employee having negate[no hobby] and has atleast one male child ");
		FieldCriteria noHobbyCriteria = new FieldCriteria(emphobbyField, null, MultiSelectOperator.IS_EMPTY);
		FieldCriteria hasAnyHobbyCriteria = new FieldCriteria(hobbyName, new ArrayList(Arrays.asList("playing chess","reading books")), MultiSelectOperator.HAS_ANY);
		// negate() is applied to the IS_EMPTY criteria before and, so only the first operand is
		// inverted. The result is {6,7,10,11,12}, which is the three-value HAS_ANY result with 17
		// dropped once "trekking" is left out.
		andCriteria.setFieldCriteria(noHobbyCriteria.negate().and(hasAnyHobbyCriteria));
		andCriteria.setExpectedResultList(Arrays.asList(6L,7L,10L,11L,12L));
		Assert.assertEquals(andCriteria.getDisplayMsge(), andCriteria.getExpectedResultList().size(), andCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * The criteria are built as Device1 AND (hobby HAS_ANY OR child age HAS 21). Grouping is set
	 * by which FieldCriteria the call is made on.
	 */
	@Test
	public void andOrCriteriaTest() throws Exception {
		CriteriaTestCase andOrCriteria = new CriteriaTestCase();
		andOrCriteria.setDisplayMsge("employee should have [(gardening or bike riding) OR (Any one Child Age equal to 21)] AND [should have device 1]");
		FieldCriteria hobbyCriteria = new FieldCriteria(hobbyName, Arrays.asList("gardening", "bike riding"), MultiSelectOperator.HAS_ANY);
		// The age value is passed as a long literal (21l), while the range tests above pass int
		// literals.
		FieldCriteria childAgeCriteria = new FieldCriteria(childAge, 21l, MultiSelectOperator.HAS);
		FieldCriteria orHobbyCriteria = hobbyCriteria.or(childAgeCriteria);
		FieldCriteria deviceCriteria = new FieldCriteria(empDevice, "Device1", MultiSelectOperator.HAS);
		// Calling and on deviceCriteria with the already combined or criteria keeps the or nested
		// as one operand. The result must be the four ids 6, 7, 8 and 10.
		FieldCriteria andOrFC = deviceCriteria.and(orHobbyCriteria);
		andOrCriteria.setFieldCriteria(andOrFC);
		andOrCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L,10L));
		Assert.assertEquals(andOrCriteria.getDisplayMsge(), andOrCriteria.getExpectedResultList().size(), andOrCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * The criteria are built as hobby CONTAINS "hobby" OR (device HAS_ANY the two values AND child
	 * gender HAS "Male"), with the and-group built first and passed into or.
	 */
	@Test
	public void orAndCriteriaTest() throws Exception {
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		orAndCriteria.setDisplayMsge(MultiSelectOperator.HAS_ANY+"select employee having (device 2 and  a Male Child) or should have 'hobby ....' hobby");
		FieldCriteria deviceCriteria = new FieldCriteria(empDevice, Arrays.asList("device1","device3"), MultiSelectOperator.HAS_ANY
				);
		FieldCriteria childGenderCriteria = new FieldCriteria(empGenderField, "Male", MultiSelectOperator.HAS);
		FieldCriteria andCriteria = deviceCriteria.and(childGenderCriteria);
		FieldCriteria hobbyCriteria = new FieldCriteria(hobbyName, "hobby", MultiSelectDeprecatedOperator.CONTAINS);
		// The or call is made on the single hobby criteria and takes the and-group as its
		// argument, so the and-group is evaluated as one operand. Ten ids are expected.
		FieldCriteria orAnd = hobbyCriteria.or(andCriteria); 
		orAndCriteria.setFieldCriteria(orAnd);
		orAndCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,7L,8L,9L,18L,20L));
		Assert.assertEquals(orAndCriteria.getDisplayMsge(), orAndCriteria.getExpectedResultList().size(), orAndCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * CONTAINS_ANY passes four substrings, and a hobby name containing any one of them qualifies
	 * the employee. The last value is expected to match nothing, so the five ids come from the
	 * other three.
	 */
	@Test
	public void partialStrscontainsCriteriaTest() throws Exception {
		CriteriaTestCase partialStrscontainsCriteria = new CriteriaTestCase();
		partialStrscontainsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY+" [ playing (chess,cricket) , gardening, Jogging - Case sensitive case !!!  one more non related word... (no case match this one)]");
		// Elements are substrings, not whole names, so "arden" and "Jogg" each match part of a
		// hobby name.
		partialStrscontainsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("playing","arden","Jogg","no case match this one"), MultiSelectDeprecatedOperator.CONTAINS_ANY));
		partialStrscontainsCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L,12L,13L));
		Assert.assertEquals(partialStrscontainsCriteria.getDisplayMsge(), partialStrscontainsCriteria.getExpectedResultList().size(), partialStrscontainsCriteria.getAggCountResultFromEmp());  
	}
	
	/**
	 * The values are the same four as in partialStrscontainsCriteriaTest. The 15 expected ids are
	 * the complement of its five (6, 7, 8, 12, 13) over 20 employees, and include the three
	 * employees with no hobby.
	 */
	@Test
	public void partialStrsNotContainsCriteriaTest() throws Exception {
		CriteriaTestCase partialStrsNotContainsCriteria = new CriteriaTestCase();
		partialStrsNotContainsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY+" [playing (chess,cricket) , gardening, Jogging - Case sensitive case !!! one more non related word... (no case match this one)]");
		partialStrsNotContainsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("playing","arden","Jogg","no case match this one"), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY));
		partialStrsNotContainsCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,9L,10L,11L,14L,15L,16L,17L,18L,19L,20L));
		Assert.assertEquals(partialStrsNotContainsCriteria.getDisplayMsge(), partialStrsNotContainsCriteria.getExpectedResultList().size(), partialStrsNotContainsCriteria.getAggCountResultFromEmp()); 
	}
	
	/**
	 * The list uses different letter cases ("TREK", "Book") and must match 11 employees, a larger
	 * set than the five-element result above.
	 */
	@Test
	public void partialStrscontainsCriteria2Test() throws Exception {
		CriteriaTestCase partialStrscontainsCriteria2 = new CriteriaTestCase();
		partialStrscontainsCriteria2.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY+"[playing (chess,cricket) , gardening, Jogging, trekking, book, Hobby1 - Case insensitive case |||| one more non related word... (no case match this one)]");
		partialStrscontainsCriteria2.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("playing","arden","Jogg","TREK","Book","bby1"), MultiSelectDeprecatedOperator.CONTAINS_ANY));
		partialStrscontainsCriteria2.setExpectedResultList(Arrays.asList(2L,5L,6L,7L,8L,9L,10L,11L,12L,13L,17L));
		Assert.assertEquals(partialStrscontainsCriteria2.getDisplayMsge(), partialStrscontainsCriteria2.getExpectedResultList().size(), partialStrscontainsCriteria2.getAggCountResultFromEmp());  
	}
	
	
	/**
	 * The same HAS_ALL query that passes with two values must fail with four. The test passes only
	 * if some statement in its body throws LimitationException; no display message is set because
	 * no assertion runs.
	 */
	@Test(expected = LimitationException.class) 
	public void hasAllMoreThanAllowedLimitExceptionTest() throws Exception {
		CriteriaTestCase hasAllCriteria = new CriteriaTestCase();
		hasAllCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList(Arrays.asList("playing cricket","playing chess","reading books","trekking")), MultiSelectOperator.HAS_ALL));
		hasAllCriteria.getAggCountResultFromEmp(); 
	}
	
	/**
	 * This mirrors the HAS_ALL limit test for NOT_HAS_ALL with the same four hobby names. The
	 * count call is the last statement, so the exception may come from it or from building the
	 * criteria.
	 */
	@Test(expected = LimitationException.class) 
	public void notHasAllMoreThanAllowedLimitExceptionTest() throws Exception {
		CriteriaTestCase notHasAllCriteria = new CriteriaTestCase();
		notHasAllCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList(Arrays.asList("playing cricket","playing chess","reading books","trekking")), MultiSelectOperator.NOT_HAS_ALL));
		notHasAllCriteria.getAggCountResultFromEmp(); 
	}
		
	
	
	
	
}
