/*
 * Exercises MultiSelectDeprecatedOperator constants, plus MultiSelectOperator.HAS_ALL and
 * NOT_HAS_ALL, by filtering employee records and comparing the result with a fixed list of
 * employee ids. Before every test, initialize builds FormField handles, most of them reached from
 * the employee form through a one-id RelationshipPath into another form or subform. Each test
 * fills a CriteriaTestCase with a display message, a FieldCriteria and the expected ids, then
 * asserts that getActualResult equals that list, with the message as failure text. Criteria over
 * the parts of the composite name and address fields are assembled by the two private helpers,
 * which pick and or or from the operator.
 */
package com.zoho.creator.cpaunittest.read.criteria;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.CriteriaTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class RQCriteriaMSDeprecatedTest {
	
	/**
	 * Handles on the hobby form's name and the children form's age, each reached from the employee
	 * through empHobbyLookupField or empChildrenSubFormField; hobby tests pass strings, child
	 * tests pass int bounds.
	 */
	private FormField hobbyName,childAge;
	
	/**
	 * Built from the employee form's own field id with no RelationshipPath; used by the IS,
	 * IS_NOT, IN and NOT_IN tests with values such as Device1.
	 */
	private FormField empDevices;
	
	/**
	 * Parts of the composite name and address fields on the composite field form, reached through
	 * empMSLookupCompositeNameStr or empMSLookupCompositeAddressStr; the helpers join them so one
	 * criterion covers a whole composite value.
	 */
	private FormField empCompositeFirstNameField,
	empCompositeLastNameField,
	empCompositeAddressLine1Field,
	empCompositeAddressLine2Field,
	empCompositeAddressCityField,
	empCompositeAddressCountryField,
	empCompositeAddressStateField,
	empCompositeAddressPostalField;
	
	/**
	 * First and last name parts inside the vehicle subform, joined inline with or and and by the
	 * two subform tests.
	 */
	private FormField empVehicleSubformFirstNameField,empVehicleSubformLastNameField;
	
	/**
	 * Used only by the two null-check tests that reuse the hobby null-check expectations.
	 */
	private FormField empPrevManagersMMSUserField;
	
	/**
	 * JUnit 4 runs this before every test method on a fresh instance, so every handle is rebuilt
	 * each time and no test depends on another's state; the form singletons are read only for
	 * their field ids.
	 */
	@Before
	public void initialize() throws Exception {
		ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.HobbyForm hobbyForm = ReadApp.HobbyForm.getInstance();
		ReadApp.ChildrenForm childrenForm = ReadApp.ChildrenForm.getInstance();
		
		ReadApp.CompositeFieldForm compositeFieldForm = ReadApp.CompositeFieldForm.getInstance();
		
		// The path holds one id, the employee form's hobby lookup field, and the second argument
		// is the field id on the hobby form reached through it.
		hobbyName = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empHobbyLookupField.getId()}), hobbyForm.hobbyName.getId());
		
		childAge = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empChildrenSubFormField.getId()}),childrenForm.childAge.getId());
		
		// No RelationshipPath, so this field is read directly from the employee form.
		empDevices = FormField.getInstance(employeeForm.empDevicesMSCheckBox.getId());
		
		// First and last name share the same one-id path; only the part id taken from nameField
		// differs.
		empCompositeFirstNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empMSLookupCompositeNameStr.getId()}),compositeFieldForm.nameField.getFirstNameId());
		empCompositeLastNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empMSLookupCompositeNameStr.getId()}),compositeFieldForm.nameField.getLastNameId());
		
		// All six address parts follow the same path through empMSLookupCompositeAddressStr and
		// differ only in the addressField getter used for the part id.
		empCompositeAddressLine1Field = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empMSLookupCompositeAddressStr.getId()}),compositeFieldForm.addressField.getAddressLine1());
		empCompositeAddressLine2Field = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empMSLookupCompositeAddressStr.getId()}),compositeFieldForm.addressField.getAddressLine2());
		empCompositeAddressCityField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empMSLookupCompositeAddressStr.getId()}),compositeFieldForm.addressField.getAddressCity());
		empCompositeAddressStateField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empMSLookupCompositeAddressStr.getId()}),compositeFieldForm.addressField.getAddressState());
		empCompositeAddressCountryField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empMSLookupCompositeAddressStr.getId()}),compositeFieldForm.addressField.getAddressCountry());
		empCompositeAddressPostalField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empMSLookupCompositeAddressStr.getId()}),compositeFieldForm.addressField.getAddressPostal());
		// The path leads into the vehicle subform, but the part ids come from
		// empVehicleSubformName on the employee form, not from compositeFieldForm.
		empVehicleSubformFirstNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empVehicleSubform.getId()}),employeeForm.empVehicleSubformName.getFirstNameId());
		empVehicleSubformLastNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empVehicleSubform.getId()}),employeeForm.empVehicleSubformName.getLastNameId());
		
		empPrevManagersMMSUserField = FormField.getInstance(employeeForm.empPrevManagersMSUserField.getId());
		
	}
	
	/**
	 * Substring match on hobby names: 'playing' is expected to select employees 6, 7 and 12, the
	 * same ids negateNotContainsCriteriaTest expects from a negated NOT_CONTAINS.
	 */
	@Test
	public void containsCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS+"[ selecting employee having 'playing....' games....]");
		containsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "playing", MultiSelectDeprecatedOperator.CONTAINS));
		containsCriteria.setExpectedResultList(Arrays.asList(6L,7L,12L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResult());
	}
	
	/**
	 * negate() wraps a CONTAINS criterion; the expected ids equal those of
	 * notContainsCriteriaTest, so both forms must agree, and 1, 2, 3, 4, 5, 15, 19 and 20 are left
	 * out.
	 */
	@Test
	public void negateContainsCriteriaTest() throws Exception {
		CriteriaTestCase negateContainsCriteria = new CriteriaTestCase();
		negateContainsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS+" (negated) [selecting employee having hobby that does not contain 'obby' (case insensitive)]");
		negateContainsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "obby", MultiSelectDeprecatedOperator.CONTAINS).negate());
		negateContainsCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,17L,18L));
		Assert.assertEquals(negateContainsCriteria.getDisplayMsge(), negateContainsCriteria.getExpectedResultList(), negateContainsCriteria.getActualResult());
	}
	
	/**
	 * The value is an int, since childAge is compared numerically over each employee's children;
	 * with bound 20 the expected ids are 2, 3, 5, 7, 8, 18 and 19.
	 */
	@Test
	public void hasGreaterThanCriteriaTest() throws Exception {
		CriteriaTestCase hasGreaterThanCriteria = new CriteriaTestCase();
		hasGreaterThanCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_GREATER_THAN+" [select employee having at one child age above 20....]");
		hasGreaterThanCriteria.setFieldCriteria(new FieldCriteria(childAge, 20, MultiSelectDeprecatedOperator.HAS_GREATER_THAN));
		hasGreaterThanCriteria.setExpectedResultList(Arrays.asList(2L,3L,5L,7L,8L,18L,19L));
		Assert.assertEquals(hasGreaterThanCriteria.getDisplayMsge(), hasGreaterThanCriteria.getExpectedResultList(), hasGreaterThanCriteria.getActualResult());
	}
	
	/**
	 * Lowering the bound to 18 and allowing equality keeps every id of the greater-than test and
	 * adds 10, 11 and 13.
	 */
	@Test
	public void hasGreaterEqualCriteriaTest() throws Exception {
		CriteriaTestCase hasGreaterEqualCriteria = new CriteriaTestCase();
		hasGreaterEqualCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL+" [ select employee having atleast one Adult child ( age > = 18)....]");
		hasGreaterEqualCriteria.setFieldCriteria(new FieldCriteria(childAge, 18, MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL));
		hasGreaterEqualCriteria.setExpectedResultList(Arrays.asList(2L,3L,5L,7L,8L,10L,11L,13L,18L,19L));
		Assert.assertEquals(hasGreaterEqualCriteria.getDisplayMsge(), hasGreaterEqualCriteria.getExpectedResultList(), hasGreaterEqualCriteria.getActualResult());
	}
	
	/**
	 * Strict bound 15 expects 1, 2, 3, 7, 11, 12, 13 and 15; this includes 7, the only id of the
	 * <= 5 test, as any age of at most 5 is also below 15.
	 */
	@Test
	public void hasLessThanCriteriaTest() throws Exception {
		CriteriaTestCase hasLessThanCriteria = new CriteriaTestCase();
		hasLessThanCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_LESS_THAN+" [select employee having atleast one child age below 15....]");
		hasLessThanCriteria.setFieldCriteria(new FieldCriteria(childAge, 15, MultiSelectDeprecatedOperator.HAS_LESS_THAN));
		hasLessThanCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,7L,11L,12L,13L,15L));
		Assert.assertEquals(hasLessThanCriteria.getDisplayMsge(), hasLessThanCriteria.getExpectedResultList(), hasLessThanCriteria.getActualResult());		
	}
	
	/**
	 * Only employee 7 is expected; the literal must be 7L, because Arrays.asList(7) yields a list
	 * of Integer, which never equals a list of Long.
	 */
	@Test
	public void hasLessEqualCriteriaTest() throws Exception {
		CriteriaTestCase hasLessEqualCriteria = new CriteriaTestCase();
		hasLessEqualCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_LESS_EQUAL+"[select employee having atleast one infant child ( age <= 5 )....]");
		hasLessEqualCriteria.setFieldCriteria(new FieldCriteria(childAge, 5, MultiSelectDeprecatedOperator.HAS_LESS_EQUAL));
		hasLessEqualCriteria.setExpectedResultList(Arrays.asList(7L));
		Assert.assertEquals(hasLessEqualCriteria.getDisplayMsge(), hasLessEqualCriteria.getExpectedResultList(), hasLessEqualCriteria.getActualResult());
	}
	
	/**
	 * Only the FieldCriteria value '*arden???' reaches the query; the display message is used
	 * solely as the assertion's failure text. Expected ids are 6, 7 and 8.
	 */
	@Test
	public void likeCriteriaTest() throws Exception {
		CriteriaTestCase likeCriteria = new CriteriaTestCase();
		likeCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.LIKE+" [selecting employee having Gardening as Hobby.... //note we are giving comparing value as '*arden*' (Gardening)]");
		likeCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "*arden???", MultiSelectDeprecatedOperator.LIKE));
		likeCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L));
		Assert.assertEquals(likeCriteria.getDisplayMsge(), likeCriteria.getExpectedResultList(), likeCriteria.getActualResult());
	}
	
	/**
	 * Uses MultiSelectOperator rather than the deprecated class; both names must be linked to the
	 * employee, which only 6 and 7 satisfy.
	 */
	@Test
	public void hasAllCriteriaTest() throws Exception {
		CriteriaTestCase hasAllCriteria = new CriteriaTestCase();
		hasAllCriteria.setDisplayMsge(MultiSelectOperator.HAS_ALL+"[  selecting employee who play both cricket and chess....] ");
		hasAllCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<String>(Arrays.asList("playing cricket","playing chess")), MultiSelectOperator.HAS_ALL));
		hasAllCriteria.setExpectedResultList(Arrays.asList(6L,7L));
		Assert.assertEquals(hasAllCriteria.getDisplayMsge(), hasAllCriteria.getExpectedResultList(), hasAllCriteria.getActualResult());
	}
	
	/**
	 * Expected ids are 1 to 20 without 6 and 7, the exact complement of hasAllCriteriaTest, so the
	 * two tests together split every id from 1 to 20.
	 */
	@Test
	public void notHasAllCriteriaTest() throws Exception {
		CriteriaTestCase notHasAllCriteria = new CriteriaTestCase();
		notHasAllCriteria.setDisplayMsge(MultiSelectOperator.NOT_HAS_ALL+"[select employee who does not have have all of the following hobbies (playing chess,playing cricket)....]");
		notHasAllCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<String>(Arrays.asList("playing cricket","playing chess")), MultiSelectOperator.NOT_HAS_ALL));
		notHasAllCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		Assert.assertEquals(notHasAllCriteria.getDisplayMsge(), notHasAllCriteria.getExpectedResultList(), notHasAllCriteria.getActualResult());
	}
	
	/**
	 * A single string with IS expects 7 and 8; isNotSingleValueCriteriaTest expects every other id
	 * from 1 to 20.
	 */
	@Test
	public void isSingleValueCriteriaTest() throws Exception {
		CriteriaTestCase isSingleValueCriteria = new CriteriaTestCase();
		isSingleValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS+"[select employee having only one device and it is device 1....]");
		isSingleValueCriteria.setFieldCriteria(new FieldCriteria(empDevices, "Device1", MultiSelectDeprecatedOperator.IS));
		isSingleValueCriteria.setExpectedResultList(Arrays.asList(7L,8L));
		Assert.assertEquals(isSingleValueCriteria.getDisplayMsge(), isSingleValueCriteria.getExpectedResultList(), isSingleValueCriteria.getActualResult());
	}
	
	/**
	 * A list with IS expects 6, 10 and 19; isNotListValueCriteriaTest passes the same two values
	 * in reverse order and expects the complement, so the order of the value list is expected not
	 * to matter.
	 */
	@Test
	public void isListValueCriteriaTest() throws Exception {
		CriteriaTestCase isListValueCriteria = new CriteriaTestCase();
		isListValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS+"[select employee having only device1 and device 3....]");
		isListValueCriteria.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device1","Device3"), MultiSelectDeprecatedOperator.IS));
		isListValueCriteria.setExpectedResultList(Arrays.asList(6L,10L,19L));
		Assert.assertEquals(isListValueCriteria.getDisplayMsge(), isListValueCriteria.getExpectedResultList(), isListValueCriteria.getActualResult());
	}
	
	/**
	 * Complement of isSingleValueCriteriaTest within 1 to 20: only 7 and 8 are left out.
	 */
	@Test
	public void isNotSingleValueCriteriaTest() throws Exception {
		CriteriaTestCase isNotSingleValueCriteria = new CriteriaTestCase();
		isNotSingleValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT+" [ select employee whose device list does not have only device1 ......]");
		isNotSingleValueCriteria.setFieldCriteria(new FieldCriteria(empDevices, "Device1", MultiSelectDeprecatedOperator.IS_NOT));
		isNotSingleValueCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		Assert.assertEquals(isNotSingleValueCriteria.getDisplayMsge(), isNotSingleValueCriteria.getExpectedResultList(), isNotSingleValueCriteria.getActualResult());
	}
	
	/**
	 * Values are reversed relative to isListValueCriteriaTest; the expected ids are 1 to 20 minus
	 * 6, 10 and 19.
	 */
	@Test
	public void isNotListValueCriteriaTest() throws Exception {
		CriteriaTestCase isNotListValueCriteria = new CriteriaTestCase();
		isNotListValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT+" [ select employee whose device list does not match 'exactly' with the following list (device 1 ,device 3)....]");
		isNotListValueCriteria.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device3","Device1"), MultiSelectDeprecatedOperator.IS_NOT));
		isNotListValueCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,7L,8L,9L,11L,12L,13L,14L,15L,16L,17L,18L,20L));
		Assert.assertEquals(isNotListValueCriteria.getDisplayMsge(), isNotListValueCriteria.getExpectedResultList(), isNotListValueCriteria.getActualResult());
	}
	
	/**
	 * Each list element is a fragment, and an employee is expected when a hobby contains any of
	 * them; the four fragments together give 6, 7, 8, 12 and 13, and notContainsAnyCriteriaTest
	 * expects the remaining ids.
	 */
	@Test
	public void containsAnyCriteriaTest() throws Exception {
		CriteriaTestCase containsAnyCriteria = new CriteriaTestCase();
		containsAnyCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY+" [ playing (chess,cricket) , gardening, Jogging - Case sensitive case !!!  one more non related word... (no case match this one)]");
		containsAnyCriteria.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("playing","arden","Jogg","no case match this one"), MultiSelectDeprecatedOperator.CONTAINS_ANY));
		containsAnyCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L,12L,13L));
		Assert.assertEquals(containsAnyCriteria.getDisplayMsge(), containsAnyCriteria.getExpectedResultList(), containsAnyCriteria.getActualResult());
	}
	
	/**
	 * Adds 'TREK', 'Book' and 'bby1' and drops the last fragment of the previous test; the
	 * expected list keeps 6, 7, 8, 12 and 13 and adds 2, 5, 9, 10, 11 and 17.
	 */
	@Test
	public void containsAnyCaseInsensitiveCriteriaTest() throws Exception {
		CriteriaTestCase containsAnyCaseInsensitiveCriteria = new CriteriaTestCase();
		containsAnyCaseInsensitiveCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY+"[playing (chess,cricket) , gardening, Jogging, trekking, book, Hobby1 - Case insensitive case |||| one more non related word... (no case match this one)]");
		containsAnyCaseInsensitiveCriteria.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("playing","arden","Jogg","TREK","Book","bby1"), MultiSelectDeprecatedOperator.CONTAINS_ANY));
		containsAnyCaseInsensitiveCriteria.setExpectedResultList(Arrays.asList(2L,5L,6L,7L,8L,9L,10L,11L,12L,13L,17L));
		Assert.assertEquals(containsAnyCaseInsensitiveCriteria.getDisplayMsge(), containsAnyCaseInsensitiveCriteria.getExpectedResultList(), containsAnyCaseInsensitiveCriteria.getActualResult());
	}
	
	/**
	 * The helper ORs one CONTAINS_ANY criterion per address part, so a fragment found in any part
	 * selects the employee; expected ids are 1, 2, 14 and 17.
	 */
	@Test
	public void containsAnyCompositeAddressFieldMSLookupTest() throws Exception {
		CriteriaTestCase containsAnyCritTest = new CriteriaTestCase();
		containsAnyCritTest.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY+": Selecting Employees Whose MS Lookup composite address field does contain any of the following values (ndia (India), ity5 (city5))");
		FieldCriteria containsAnyCrit = getAddressFieldCombinedCriteria(Arrays.asList("ndia","ity5"),MultiSelectDeprecatedOperator.CONTAINS_ANY);
		containsAnyCritTest.setFieldCriteria(containsAnyCrit);
		containsAnyCritTest.setExpectedResultList(Arrays.asList(1L,2L,14L,17L));
		Assert.assertEquals(containsAnyCritTest.getDisplayMsge(), containsAnyCritTest.getExpectedResultList(), containsAnyCritTest.getActualResult());
	}
	
	/**
	 * The helper ORs the first and last name criteria, so either part containing 'n1' or 'n4'
	 * selects the employee; expected ids are 1, 3 and 4.
	 */
	@Test
	public void containsAnyCompositeNameFieldMSLookuptest() throws Exception {
		CriteriaTestCase containsAnyCritTest = new CriteriaTestCase();
		containsAnyCritTest.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY+": Selecting Employees Whose MS Lookup composite name field does contain any of the following values (n1 (fn1), n4 (ln4))");
		FieldCriteria containsAnyCrit = getNameFieldCombinedCriteria(Arrays.asList("n1","n4"),MultiSelectDeprecatedOperator.CONTAINS_ANY);
		containsAnyCritTest.setFieldCriteria(containsAnyCrit);
		containsAnyCritTest.setExpectedResultList(Arrays.asList(1L,3L,4L));
		Assert.assertEquals(containsAnyCritTest.getDisplayMsge(), containsAnyCritTest.getExpectedResultList(), containsAnyCritTest.getActualResult());
	}
	
	/**
	 * Built inline rather than through a helper: first and last name criteria joined with or.
	 * Expected ids are 3, 9, 15 and 20, and the NOT_CONTAINS_ANY subform test joins with and and
	 * expects the rest.
	 */
	@Test
	public void containsAnyCompositeFieldInSubformTest() throws Exception {
		CriteriaTestCase containsAnyCase = new CriteriaTestCase();
		containsAnyCase.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY+": Selecting Employees Whose Vehicle Subform's Name Field Contains any of the following values (suzuki, yamaha)");
		FieldCriteria containsAnyCrit = new FieldCriteria(empVehicleSubformFirstNameField, Arrays.asList("yamah","uzuki"), MultiSelectDeprecatedOperator.CONTAINS_ANY).or(new FieldCriteria(empVehicleSubformLastNameField, Arrays.asList("yamah","uzuki"), MultiSelectDeprecatedOperator.CONTAINS_ANY));
		containsAnyCase.setFieldCriteria(containsAnyCrit);
		containsAnyCase.setExpectedResultList(Arrays.asList(3L,9L,15L,20L));
		Assert.assertEquals(containsAnyCase.getDisplayMsge(), containsAnyCase.getExpectedResultList(), containsAnyCase.getActualResult());
	}
	
	/**
	 * Same four fragments as containsAnyCriteriaTest; expected ids are 1 to 20 without 6, 7, 8, 12
	 * and 13, which includes 3, 15 and 19, the ids the IS_NULL test gives as having no hobby.
	 */
	@Test
	public void notContainsAnyCriteriaTest() throws Exception {
		CriteriaTestCase notContainsAnyCriteria = new CriteriaTestCase();
		notContainsAnyCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY+" [playing (chess,cricket) , gardening, Jogging - Case sensitive case !!! one more non related word... (no case match this one)]");
		notContainsAnyCriteria.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("playing","arden","Jogg","no case match this one"), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY));
		notContainsAnyCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,9L,10L,11L,14L,15L,16L,17L,18L,19L,20L));
		Assert.assertEquals(notContainsAnyCriteria.getDisplayMsge(), notContainsAnyCriteria.getExpectedResultList(), notContainsAnyCriteria.getActualResult());
	}
	
	/**
	 * The helper ANDs the criterion over every address part, so an employee qualifies only if no
	 * part contains either fragment; expected ids are 1 to 20 minus 1, 2, 14 and 17, the
	 * complement of the CONTAINS_ANY address test.
	 */
	@Test
	public void notContainsAnyCompositeAddressFieldMSLookupTest() throws Exception {
		CriteriaTestCase notContainsAnyCompositeFieldMSLookup = new CriteriaTestCase();
		notContainsAnyCompositeFieldMSLookup.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY+": Selecting Employees Whose MS Lookup composite address field does not contain any of the following values (india, city5)");
		FieldCriteria notContainsAnyCrit = getAddressFieldCombinedCriteria(Arrays.asList("ndia","ity5"),MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY);
		notContainsAnyCompositeFieldMSLookup.setFieldCriteria(notContainsAnyCrit);
		notContainsAnyCompositeFieldMSLookup.setExpectedResultList(Arrays.asList(3L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,15L,16L,18L,19L,20L));
		Assert.assertEquals(notContainsAnyCompositeFieldMSLookup.getDisplayMsge(), notContainsAnyCompositeFieldMSLookup.getExpectedResultList(), notContainsAnyCompositeFieldMSLookup.getActualResult());
	}
	
	/**
	 * Complement of containsAnyCompositeNameFieldMSLookuptest within 1 to 20: only 1, 3 and 4 are
	 * left out.
	 */
	@Test
	public void notContainsAnyCompositeNameFieldMSLookupTest() throws Exception {
		CriteriaTestCase notContainsAnyCompositeFieldMSLookup = new CriteriaTestCase();
		notContainsAnyCompositeFieldMSLookup.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY+": Selecting Employees Whose MS Lookup composite Name[first name, last name] field does not contain any of the following values (n1 (fn1), n4 (ln4)");
		FieldCriteria notContainsAnyCrit = getNameFieldCombinedCriteria(Arrays.asList("n1","n4"),MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY);
		notContainsAnyCompositeFieldMSLookup.setFieldCriteria(notContainsAnyCrit);
		notContainsAnyCompositeFieldMSLookup.setExpectedResultList(Arrays.asList(2L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
		Assert.assertEquals(notContainsAnyCompositeFieldMSLookup.getDisplayMsge(), notContainsAnyCompositeFieldMSLookup.getExpectedResultList(), notContainsAnyCompositeFieldMSLookup.getActualResult());
	}
	
	/**
	 * Joined with and, since neither name part may contain a fragment; expected ids are 1 to 20
	 * minus 3, 9, 15 and 20, the complement of the subform CONTAINS_ANY test.
	 */
	@Test
	public void notContainsAnyCompositeFieldInSubformTest() throws Exception {
		CriteriaTestCase notContainsAnyCase = new CriteriaTestCase();
		notContainsAnyCase.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY+": Selecting Employees Whose Vehicle Name in Vehicel Subform does not contain any of the following values [yamaha, suzuki] ");
		FieldCriteria notContainsAnyCrit = new FieldCriteria(empVehicleSubformFirstNameField, Arrays.asList("yamah","uzuki"), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY).and(new FieldCriteria(empVehicleSubformLastNameField, Arrays.asList("yamah","uzuki"), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY));
		notContainsAnyCase.setFieldCriteria(notContainsAnyCrit);
		notContainsAnyCase.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,6L,7L,8L,10L,11L,12L,13L,14L,16L,17L,18L,19L));
		Assert.assertEquals(notContainsAnyCase.getDisplayMsge(), notContainsAnyCase.getExpectedResultList(), notContainsAnyCase.getActualResult());
	}
	
	/**
	 * Expected ids equal negateContainsCriteriaTest's, so NOT_CONTAINS and a negated CONTAINS must
	 * agree; 3, 15 and 19 are not expected here.
	 */
	@Test
	public void notContainsCriteriaTest() throws Exception {
		CriteriaTestCase notContainsCriteria = new CriteriaTestCase();
		notContainsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS+" [selecting employee having hobby that does not contain 'obby' (case insensitive)]");
		notContainsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "obby", MultiSelectDeprecatedOperator.NOT_CONTAINS));
		notContainsCriteria.setExpectedResultList(Arrays.asList(6L,7L, 8L,9L,10L,11L,12L,13L,14L, 16L,17L,18L));
		Assert.assertEquals(notContainsCriteria.getDisplayMsge(), notContainsCriteria.getExpectedResultList(), notContainsCriteria.getActualResult());
	}
	
	/**
	 * Negating NOT_CONTAINS 'playing' must give back the CONTAINS 'playing' ids 6, 7 and 12.
	 */
	@Test
	public void negateNotContainsCriteriaTest() throws Exception {
		CriteriaTestCase negateNotContainsCriteria = new CriteriaTestCase();
		negateNotContainsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS+" (negated) [ selecting employee having 'playing....' games....]");
		negateNotContainsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "playing", MultiSelectDeprecatedOperator.NOT_CONTAINS).negate());
		negateNotContainsCriteria.setExpectedResultList(Arrays.asList(6L,7L,12L));
		Assert.assertEquals(negateNotContainsCriteria.getDisplayMsge(), negateNotContainsCriteria.getExpectedResultList(), negateNotContainsCriteria.getActualResult());
	}
	
	/**
	 * Expected ids are 1, 2, 4, 5, 9 and 20.
	 */
	@Test
	public void startsWithCriteriaTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
		startsWithCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.STARTS_WITH+" [selecting employee having hobby that starts with 'Hobby' (case insensitive)]");
		startsWithCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "Hobby", MultiSelectDeprecatedOperator.STARTS_WITH));
		startsWithCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 9L, 20L));
		Assert.assertEquals(startsWithCriteria.getDisplayMsge(), startsWithCriteria.getExpectedResultList(), startsWithCriteria.getActualResult());
	}
	
	/**
	 * Employee 9 is expected both here and in startsWithCriteriaTest, so the negated result is not
	 * the plain complement; it equals negateContainsCriteriaTest's list and leaves out 3, 15 and
	 * 19.
	 */
	@Test
	public void negateStartsWithCriteriaTest() throws Exception {
		CriteriaTestCase negateStartsWithCriteria = new CriteriaTestCase();
		negateStartsWithCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.STARTS_WITH+"(negated) [selecting employee that don't have hobby that starts with 'Hobby' (case insensitive)]");
		negateStartsWithCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "Hobby", MultiSelectDeprecatedOperator.STARTS_WITH).negate());
		negateStartsWithCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L));
		Assert.assertEquals(negateStartsWithCriteria.getDisplayMsge(), negateStartsWithCriteria.getExpectedResultList(), negateStartsWithCriteria.getActualResult());
	}
	
	/**
	 * Expected ids are 6, 7, 8, 9, 10, 12, 13, 14, 16, 17 and 18.
	 */
	@Test
	public void endsWithCriteriaTest() throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
		endsWithCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.ENDS_WITH+" [selecting employees having hobby that ends with 'ing' (case insensitive)]");
		endsWithCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "ing", MultiSelectDeprecatedOperator.ENDS_WITH));
		endsWithCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L, 9L, 10L, 12L,13L,14L, 16L,17L,18L));
		Assert.assertEquals(endsWithCriteria.getDisplayMsge(), endsWithCriteria.getExpectedResultList(), endsWithCriteria.getActualResult());
	}
	
	/**
	 * Shares 6, 7, 9, 10, 12 and 17 with endsWithCriteriaTest, so one employee can match both the
	 * plain and the negated criterion; only 3, 15 and 19 are absent from both lists.
	 */
	@Test
	public void negateEndsWithCriteriaTest() throws Exception {
		CriteriaTestCase negateEndsWithCriteria = new CriteriaTestCase();
		negateEndsWithCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.ENDS_WITH+"(negated)  [selecting employees that don't have hobby that ends with 'ing' (case insensitive)]");
		negateEndsWithCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "ing", MultiSelectDeprecatedOperator.ENDS_WITH).negate());
		negateEndsWithCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,6L,7L, 9L,10L,11L, 12L,17L, 20L));
		Assert.assertEquals(negateEndsWithCriteria.getDisplayMsge(), negateEndsWithCriteria.getExpectedResultList(), negateEndsWithCriteria.getActualResult());
	}
	
	/**
	 * The value is null because IS_NULL takes no operand; expected employees 3, 15 and 19.
	 */
	@Test
	public void isNullCriteriaTest() throws Exception {
		CriteriaTestCase isNullCriteria = new CriteriaTestCase();
		isNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NULL+" [selecting employees that have no (null) hobbies]");
		isNullCriteria.setFieldCriteria(new FieldCriteria(hobbyName, null, MultiSelectDeprecatedOperator.IS_NULL));
		isNullCriteria.setExpectedResultList(Arrays.asList(3L,15L,19L));
		Assert.assertEquals(isNullCriteria.getDisplayMsge(), isNullCriteria.getExpectedResultList(), isNullCriteria.getActualResult());
	}
	
	/**
	 * Here negation gives an exact complement: the 17 ids are 1 to 20 without 3, 15 and 19, the
	 * same list as isNotNullCriteriaTest.
	 */
	@Test
	public void negateIsNullCriteriaTest() throws Exception {
		CriteriaTestCase negateIsNullCriteria = new CriteriaTestCase();
		negateIsNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NULL+"(negated) [selecting employees that do have some (not null) hobbies]");
		negateIsNullCriteria.setFieldCriteria(new FieldCriteria(hobbyName, null, MultiSelectDeprecatedOperator.IS_NULL).negate());
		negateIsNullCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,17L,18L,20L));
		Assert.assertEquals(negateIsNullCriteria.getDisplayMsge(), negateIsNullCriteria.getExpectedResultList(), negateIsNullCriteria.getActualResult());
	}
	
	/**
	 * Same 17 ids as the negated IS_NULL test, so IS_NOT_NULL and negated IS_NULL must agree.
	 */
	@Test
	public void isNotNullCriteriaTest() throws Exception {
		CriteriaTestCase isNotNullCriteria = new CriteriaTestCase();
		isNotNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT_NULL+" [selecting employees that do have some (not null) hobbies]");
		isNotNullCriteria.setFieldCriteria(new FieldCriteria(hobbyName, null, MultiSelectDeprecatedOperator.IS_NOT_NULL));
		isNotNullCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,17L,18L,20L));
		Assert.assertEquals(isNotNullCriteria.getDisplayMsge(), isNotNullCriteria.getExpectedResultList(), isNotNullCriteria.getActualResult());
	}
	
	/**
	 * Same operator and expected ids as negateIsNullCriteriaTest, but on
	 * empPrevManagersMMSUserField instead of hobbyName, with the hobby display message reused.
	 */
	@Test
	public void negateIsNullCriteriaMSUsersTest() throws Exception {
		CriteriaTestCase negateIsNullCriteria = new CriteriaTestCase();
		negateIsNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NULL+"(negated) [selecting employees that do have some (not null) hobbies]");
		negateIsNullCriteria.setFieldCriteria(new FieldCriteria(empPrevManagersMMSUserField, null, MultiSelectDeprecatedOperator.IS_NULL).negate());
		negateIsNullCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,17L,18L,20L));
		Assert.assertEquals(negateIsNullCriteria.getDisplayMsge(), negateIsNullCriteria.getExpectedResultList(), negateIsNullCriteria.getActualResult());
	}
	
	/**
	 * On empPrevManagersMMSUserField, expects the same 17 ids as the hobby IS_NOT_NULL test.
	 */
	@Test
	public void isNotNullCriteriaMSUsersTest() throws Exception {
		CriteriaTestCase isNotNullCriteria = new CriteriaTestCase();
		isNotNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT_NULL+" [selecting employees that do have some (not null) hobbies]");
		isNotNullCriteria.setFieldCriteria(new FieldCriteria(empPrevManagersMMSUserField, null, MultiSelectDeprecatedOperator.IS_NOT_NULL));
		isNotNullCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,17L,18L,20L));
		Assert.assertEquals(isNotNullCriteria.getDisplayMsge(), isNotNullCriteria.getExpectedResultList(), isNotNullCriteria.getActualResult());
	}
	
	/**
	 * Negated IS_NOT_NULL must return the IS_NULL ids 3, 15 and 19.
	 */
	@Test
	public void negateIsNotNullCriteriaTest() throws Exception {
		CriteriaTestCase negateIsNotNullCriteria = new CriteriaTestCase();
		negateIsNotNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT_NULL+"(negated) [selecting employees that have no (null) hobbies]");
		negateIsNotNullCriteria.setFieldCriteria(new FieldCriteria(hobbyName, null, MultiSelectDeprecatedOperator.IS_NOT_NULL).negate());
		negateIsNotNullCriteria.setExpectedResultList(Arrays.asList(3L,15L,19L));
		Assert.assertEquals(negateIsNotNullCriteria.getDisplayMsge(), negateIsNotNullCriteria.getExpectedResultList(), negateIsNotNullCriteria.getActualResult());
	}
	
	/**
	 * The single value is copied into an ArrayList, while notInSingleValueCriteriaTest passes the
	 * fixed-size list from Arrays.asList, so FieldCriteria receives both kinds; expected ids are
	 * 7, 8, 9, 10, 12, 14 and 16.
	 */
	@Test
	public void inSingleValueCriteriaTest() throws Exception {
		CriteriaTestCase inCriteria = new CriteriaTestCase();
		inCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IN+" [select employee who has hobby in 'bike riding']");
		inCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<String>(Arrays.asList("bike riding")), MultiSelectDeprecatedOperator.IN));
		inCriteria.setExpectedResultList(Arrays.asList(7L,8L,9L,10L,12L,14L,16L));
		Assert.assertEquals(inCriteria.getDisplayMsge(), inCriteria.getExpectedResultList(), inCriteria.getActualResult());
	}
	
	/**
	 * Any one of the three names qualifies, giving 6, 7, 10, 11, 12 and 17;
	 * negateNotInListValueCriteriaTest expects the same list.
	 */
	@Test
	public void inListValueCriteriaTest() throws Exception {
		CriteriaTestCase inCriteria = new CriteriaTestCase();
		inCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IN+" [select employee who has hobby in any one of the following hobbies. (playing chess,reading books,trekking)....]");
		inCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<String>(Arrays.asList("playing chess","reading books","trekking")), MultiSelectDeprecatedOperator.IN));
		inCriteria.setExpectedResultList(Arrays.asList(6L,7L,10L,11L,12L,17L));
		Assert.assertEquals(inCriteria.getDisplayMsge(), inCriteria.getExpectedResultList(), inCriteria.getActualResult());
	}
	
	/**
	 * On empDevices; negated IN is expected to return 3, 6, 10, 14, 17 and 19, the same as NOT_IN
	 * with the same two values.
	 */
	@Test
	public void negateInListValueCriteriaTest() throws Exception {
		CriteriaTestCase negateInCriteria = new CriteriaTestCase();
		negateInCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IN+"(negated) [selecting employees having devices not in 'Device1', 'Device2']");
		negateInCriteria.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device1", "Device2"), MultiSelectDeprecatedOperator.IN).negate());
		negateInCriteria.setExpectedResultList(Arrays.asList(3L,6L,10L,14L,17L,19L));
		Assert.assertEquals(negateInCriteria.getDisplayMsge(), negateInCriteria.getExpectedResultList(), negateInCriteria.getActualResult());
	}
	
	/**
	 * The expected ids are the same 17 as the IS_NOT_NULL test: only 3, 15 and 19 are left out,
	 * and ids from inSingleValueCriteriaTest such as 7 and 8 are still expected.
	 */
	@Test
	public void notInSingleValueCriteriaTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_IN+" [selecting employees that have hobby not in 'bike riding'");
		notInCriteria.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("bike riding"), MultiSelectDeprecatedOperator.NOT_IN));
		notInCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,17L,18L,20L));
		Assert.assertEquals(notInCriteria.getDisplayMsge(), notInCriteria.getExpectedResultList(), notInCriteria.getActualResult());
	}
	
	/**
	 * Same field, values and expected ids as negateInListValueCriteriaTest.
	 */
	@Test
	public void notInListValueCriteriaTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_IN+" [selecting employees having devices not in 'Device1', 'Device2']");
		notInCriteria.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device1", "Device2"), MultiSelectDeprecatedOperator.NOT_IN));
		notInCriteria.setExpectedResultList(Arrays.asList(3L,6L,10L,14L,17L,19L));
		Assert.assertEquals(notInCriteria.getDisplayMsge(), notInCriteria.getExpectedResultList(), notInCriteria.getActualResult());
	}
	
	/**
	 * Negating NOT_IN must give back the IN result 6, 7, 10, 11, 12 and 17.
	 */
	@Test
	public void negateNotInListValueCriteriaTest() throws Exception {
		CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
		negateNotInCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_IN+"(negated) [select employee who has hobby in any one of the following hobbies. (playing chess,reading books,trekking)....]");
		negateNotInCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<String>(Arrays.asList("playing chess","reading books","trekking")), MultiSelectDeprecatedOperator.NOT_IN).negate());
		negateNotInCriteria.setExpectedResultList(Arrays.asList(6L,7L,10L,11L,12L,17L));
		Assert.assertEquals(negateNotInCriteria.getDisplayMsge(), negateNotInCriteria.getExpectedResultList(), negateNotInCriteria.getActualResult());
	}
	
	
	/**
	 * Returns null for any operator other than NOT_CONTAINS_ANY or CONTAINS_ANY, so callers must
	 * pass one of those two. The operator is matched with equals against those two constants.
	 * Tests pass Arrays.asList of strings, which Java infers as List<Object> from this parameter
	 * type.
	 */
	private FieldCriteria getAddressFieldCombinedCriteria(List<Object> values, MultiSelectFieldOperator operator) {
		FieldCriteria combinedAddressFieldCrit = null;
		// For the negative operator every part must lack the values, so the criteria are chained
		// with and; joining with or would let a single part without the values select the
		// employee.
		if(operator.equals(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY)) {
				combinedAddressFieldCrit = new FieldCriteria(empCompositeAddressLine1Field, values, operator).and(new FieldCriteria(empCompositeAddressLine2Field, values, operator)).and(new FieldCriteria(empCompositeAddressLine2Field, values, operator)).and(new FieldCriteria(empCompositeAddressCityField, values, operator)).and(new FieldCriteria(empCompositeAddressStateField, values, operator)).and(new FieldCriteria(empCompositeAddressCountryField, values, operator)).and(new FieldCriteria(empCompositeAddressPostalField, values, operator));
			
		}else if(operator.equals(MultiSelectDeprecatedOperator.CONTAINS_ANY)) {
			// For the positive operator one matching part is enough, so the chain is built with
			// or.
			combinedAddressFieldCrit = new FieldCriteria(empCompositeAddressLine1Field, values, operator).or(new FieldCriteria(empCompositeAddressLine2Field, values, operator)).or(new FieldCriteria(empCompositeAddressLine2Field, values, operator)).or(new FieldCriteria(empCompositeAddressCityField, values, operator)).or(new FieldCriteria(empCompositeAddressStateField, values, operator)).or(new FieldCriteria(empCompositeAddressCountryField, values, operator)).or(new FieldCriteria(empCompositeAddressPostalField, values, operator));
		}
		return combinedAddressFieldCrit;
	}
	
	/**
	 * Same contract as the address helper, over first and last name only: null unless the operator
	 * is NOT_CONTAINS_ANY or CONTAINS_ANY.
	 */
	private FieldCriteria getNameFieldCombinedCriteria(List<Object> values, MultiSelectFieldOperator operator) {
		FieldCriteria combinedNameFieldCrit = null;
		if(operator.equals(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY)) {
			// Both name parts must lack the values for NOT_CONTAINS_ANY, hence and.
			combinedNameFieldCrit = new FieldCriteria(empCompositeFirstNameField, values, operator).and(new FieldCriteria(empCompositeLastNameField, values, operator));
		}else if(operator.equals(MultiSelectDeprecatedOperator.CONTAINS_ANY)) {
			// Either name part containing a value satisfies CONTAINS_ANY, hence or.
			combinedNameFieldCrit = new FieldCriteria(empCompositeFirstNameField, values, operator).or(new FieldCriteria(empCompositeLastNameField, values, operator));
		}
		return combinedNameFieldCrit;
	}
}
