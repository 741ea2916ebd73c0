/*
 * Runs query criteria built from multi-select operators against a fixture of employee records and
 * checks which employee ids come back. initialize builds FormField handles before every test,
 * either directly on the employee form or one relationship hop away (hobby lookup, children
 * subform, composite lookups, vehicle subform, child lookup). Each test fills a CriteriaTestCase
 * with a failure message, a FieldCriteria and an expected id list, then asserts that list against
 * getActualResultFromEmp. The two SStoMS tests first query the hobby form for record ids and use
 * those ids as the comparison values. Two private helpers join one operator across every part of a
 * composite name or address field.
 */
package com.zoho.creator.cpaunittest.read.criteria.multiselectoperator;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.CriteriaTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Many tests here pair with a negated or opposite test, and their expected lists line up as
 * complements or exact copies over ids 1 to 20. Changing the fixture data behind ReadApp means
 * updating both halves of each pair.
 */
public class RQCriteriaMSDeprecatedTest {

	/**
	 * Hobby name reached through the employee's hobby lookup, so each employee can carry several
	 * names, one per linked hobby record.
	 */
	private FormField hobbyName;
	/**
	 * Child age reached through the employee's children subform, giving one age per subform row.
	 */
	private FormField childAge;
	/**
	 * Device choice list stored directly on the employee form, with no relationship path.
	 */
	private FormField empDevices;

	/**
	 * Sub-parts of the composite name and address fields, each reached through its own lookup on
	 * the employee form; the helpers combine them into one criteria per composite field.
	 */
	private FormField empCompositeFirstNameField;
	private FormField empCompositeLastNameField;
	private FormField empCompositeAddressLine1Field;
	private FormField empCompositeAddressLine2Field;
	private FormField empCompositeAddressCityField;
	private FormField empCompositeAddressCountryField;
	private FormField empCompositeAddressStateField;
	private FormField empCompositeAddressPostalField;

	/**
	 * First and last name parts of the name field inside the vehicle subform, combined by hand in
	 * the subform tests.
	 */
	private FormField empVehicleSubformFirstNameField;
	private FormField empVehicleSubformLastNameField;

	private FormField empPrevManagersMMSUserField;

	/**
	 * Hobby lookup on the children form, reached through employeeForm.empChildSSLookup; its values
	 * are hobby record ids, not names, so the SStoMS tests compare it against ids.
	 */
	private FormField empChildrenHobbyField;

	/**
	 * Kept as a field, unlike the other forms, because the SStoMS tests need its form id and the
	 * hobby name link name after setup.
	 */
	private ReadApp.HobbyForm hobbyForm;

	/**
	 * Runs before every test, so each test gets freshly built FormField handles and no criteria
	 * state is shared between tests.
	 */
	@Before
	public void initialize() throws Exception {
		// Form handles come from ReadApp singletons; only their field ids are used to build the
		// FormField instances below.
		ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
		hobbyForm = ReadApp.HobbyForm.getInstance();
		ReadApp.ChildrenForm childrenForm = ReadApp.ChildrenForm.getInstance();
		ReadApp.CompositeFieldForm compositeFieldForm = ReadApp.CompositeFieldForm.getInstance();

		// A one-element Long array makes a path of one hop from the employee form; the second id
		// picks the target field on the form at the end of that hop.
		hobbyName = FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empHobbyLookupField.getId() }), hobbyForm.hobbyName.getId());
		childAge = FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empChildrenSubFormField.getId() }), childrenForm.childAge.getId());
		// No RelationshipPath here, so this field is read from the employee record itself.
		empDevices = FormField.getInstance(employeeForm.empDevicesMSCheckBox.getId());

		// Composite fields are addressed per part: getFirstNameId and getLastNameId give separate
		// ids, so a criteria on the whole name has to be built from both parts.
		empCompositeFirstNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empMSLookupCompositeNameStr.getId() }), compositeFieldForm.nameField.getFirstNameId());
		empCompositeLastNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empMSLookupCompositeNameStr.getId() }), compositeFieldForm.nameField.getLastNameId());
		// All six address parts share the same lookup path and differ only in the part id taken
		// from compositeFieldForm.addressField.
		empCompositeAddressLine1Field = FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empMSLookupCompositeAddressStr.getId() }), compositeFieldForm.addressField.getAddressLine1());
		empCompositeAddressLine2Field = FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empMSLookupCompositeAddressStr.getId() }), compositeFieldForm.addressField.getAddressLine2());
		empCompositeAddressCityField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empMSLookupCompositeAddressStr.getId() }), compositeFieldForm.addressField.getAddressCity());
		empCompositeAddressStateField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empMSLookupCompositeAddressStr.getId() }), compositeFieldForm.addressField.getAddressState());
		empCompositeAddressCountryField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empMSLookupCompositeAddressStr.getId() }), compositeFieldForm.addressField.getAddressCountry());
		empCompositeAddressPostalField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empMSLookupCompositeAddressStr.getId() }), compositeFieldForm.addressField.getAddressPostal());

		// Same pattern as the composite lookups, but the hop goes through the vehicle subform and
		// the parts come from the employee form's own subform name field.
		empVehicleSubformFirstNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empVehicleSubform.getId() }), employeeForm.empVehicleSubformName.getFirstNameId());
		empVehicleSubformLastNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empVehicleSubform.getId() }), employeeForm.empVehicleSubformName.getLastNameId());
		// Direct field on the employee form, used only by the two null-check tests on users.
		empPrevManagersMMSUserField = FormField.getInstance(employeeForm.empPrevManagersMSUserField.getId());
		// Path runs through employeeForm.empChildSSLookup and ends on the children form's
		// multi-select hobby lookup.
		empChildrenHobbyField = FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empChildSSLookup.getId() }), childrenForm.childHobbyMSLookup.getId());
	}

	// RQ Criterias for MULTI SELECT Deprecated DATA TYPE
	@Test
	public void containsCriteriaTest() throws Exception {
		// Each test follows the same steps: message, criteria, expected ids, then one assertion
		// comparing expected with actual.
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		// The operator's string form starts the message, which becomes the assertion failure text
		// and so names the failing operator.
		containsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS + "[ selecting employee having 'playing....' games....]");
		// A single string value with CONTAINS; the expected ids 6, 7 and 12 are also what
		// negateNotContainsCriteriaTest expects from the negated NOT_CONTAINS.
		containsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "playing", MultiSelectDeprecatedOperator.CONTAINS));
		containsCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 12L));
		// The expected value is a List, so the assertion passes only if the actual value equals
		// it; for a List that means the same ids in the same ascending order.
		Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
	}

	@Test
	public void negateContainsCriteriaTest() throws Exception {
		// Checks that negate() on CONTAINS selects the same employees as the NOT_CONTAINS operator
		// does.
		CriteriaTestCase negateContainsCriteria = new CriteriaTestCase();
		negateContainsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS + " (negated) [selecting employee having hobby that does not contain 'obby' (case insensitive)]");
		// negate() wraps the CONTAINS criteria; the twelve ids expected here are exactly the list
		// in notContainsCriteriaTest.
		negateContainsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "obby", MultiSelectDeprecatedOperator.CONTAINS).negate());
		negateContainsCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L));
		Assert.assertEquals(negateContainsCriteria.getDisplayMsge(), negateContainsCriteria.getExpectedResultList(), negateContainsCriteria.getActualResultFromEmp());
	}

	@Test
	public void hasGreaterThanCriteriaTest() throws Exception {
		CriteriaTestCase hasGreaterThanCriteria = new CriteriaTestCase();

		// The comparison value is an int, not a string, since childAge is compared numerically.
		hasGreaterThanCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_GREATER_THAN + " [select employee having at one child age above 20....]");
		hasGreaterThanCriteria.setFieldCriteria(new FieldCriteria(childAge, 20, MultiSelectDeprecatedOperator.HAS_GREATER_THAN));
		// Worked case: the >= 18 test below expects every id here (2, 3, 5, 7, 8, 18, 19) plus 10,
		// 11 and 13, so those three employees must have a child aged 18 to 20 and none older.
		hasGreaterThanCriteria.setExpectedResultList(Arrays.asList(2L, 3L, 5L, 7L, 8L, 18L, 19L));
		Assert.assertEquals(hasGreaterThanCriteria.getDisplayMsge(), hasGreaterThanCriteria.getExpectedResultList(), hasGreaterThanCriteria.getActualResultFromEmp());
	}

	@Test
	public void hasGreaterEqualCriteriaTest() throws Exception {
		CriteriaTestCase hasGreaterEqualCriteria = new CriteriaTestCase();

		hasGreaterEqualCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL + " [ select employee having atleast one Adult child ( age > = 18)....]");
		// Lowering the bound from above 20 to at least 18 can only widen the match, which is why
		// this list is a superset of the HAS_GREATER_THAN list.
		hasGreaterEqualCriteria.setFieldCriteria(new FieldCriteria(childAge, 18, MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL));
		hasGreaterEqualCriteria.setExpectedResultList(Arrays.asList(2L, 3L, 5L, 7L, 8L, 10L, 11L, 13L, 18L, 19L));
		Assert.assertEquals(hasGreaterEqualCriteria.getDisplayMsge(), hasGreaterEqualCriteria.getExpectedResultList(), hasGreaterEqualCriteria.getActualResultFromEmp());
	}

	@Test
	public void hasLessThanCriteriaTest() throws Exception {
		CriteriaTestCase hasLessThanCriteria = new CriteriaTestCase();

		hasLessThanCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_LESS_THAN + " [select employee having atleast one child age below 15....]");
		// Bound 15 with a strict less-than; compare hasLessEqualCriteriaTest, where bound 5 leaves
		// only employee 7, which is also in this list.
		hasLessThanCriteria.setFieldCriteria(new FieldCriteria(childAge, 15, MultiSelectDeprecatedOperator.HAS_LESS_THAN));
		hasLessThanCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 7L, 11L, 12L, 13L, 15L));
		Assert.assertEquals(hasLessThanCriteria.getDisplayMsge(), hasLessThanCriteria.getExpectedResultList(), hasLessThanCriteria.getActualResultFromEmp());
	}

	@Test
	public void hasLessEqualCriteriaTest() throws Exception {
		CriteriaTestCase hasLessEqualCriteria = new CriteriaTestCase();

		hasLessEqualCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_LESS_EQUAL + "[select employee having atleast one infant child ( age <= 5 )....]");
		// Only one employee is expected, so this test depends on exactly one fixture employee
		// having a child aged 5 or under.
		hasLessEqualCriteria.setFieldCriteria(new FieldCriteria(childAge, 5, MultiSelectDeprecatedOperator.HAS_LESS_EQUAL));
		hasLessEqualCriteria.setExpectedResultList(Arrays.asList(7L));
		Assert.assertEquals(hasLessEqualCriteria.getDisplayMsge(), hasLessEqualCriteria.getExpectedResultList(), hasLessEqualCriteria.getActualResultFromEmp());
	}

	@Test
	public void likeCriteriaTest() throws Exception {
		CriteriaTestCase likeCriteria = new CriteriaTestCase();
		// The message quotes one pattern while the criteria passes its own string; the string in
		// the FieldCriteria is what the query actually receives.
		likeCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.LIKE + " [selecting employee having Gardening as Hobby.... //note we are giving comparing value as '*arden*' (Gardening)]");

		// The LIKE pattern uses wildcard characters and is passed through unchanged; the expected
		// ids are 6, 7 and 8.
		likeCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "*arden???", MultiSelectDeprecatedOperator.LIKE));
		likeCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 8L));
		Assert.assertEquals(likeCriteria.getDisplayMsge(), likeCriteria.getExpectedResultList(), likeCriteria.getActualResultFromEmp());
	}

	@Test
	public void hasAllCriteriaTest() throws Exception {
		CriteriaTestCase hasAllCriteria = new CriteriaTestCase();
		// HAS_ALL and NOT_HAS_ALL come from MultiSelectOperator, not MultiSelectDeprecatedOperator
		// like the other tests in this class.
		hasAllCriteria.setDisplayMsge(MultiSelectOperator.HAS_ALL + "[  selecting employee who play both cricket and chess....] ");

		// Both names must be present on the same employee; wrapping in new ArrayList turns the
		// fixed-size Arrays.asList into a mutable raw list.
		hasAllCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList(Arrays.asList("playing cricket", "playing chess")), MultiSelectOperator.HAS_ALL));
		hasAllCriteria.setExpectedResultList(Arrays.asList(6L, 7L));
		Assert.assertEquals(hasAllCriteria.getDisplayMsge(), hasAllCriteria.getExpectedResultList(), hasAllCriteria.getActualResultFromEmp());
	}

	@Test
	public void notHasAllCriteriaTest() throws Exception {
		CriteriaTestCase notHasAllCriteria = new CriteriaTestCase();

		notHasAllCriteria.setDisplayMsge(MultiSelectOperator.NOT_HAS_ALL + "[select employee who does not have have all of the following hobbies (playing chess,playing cricket)....]");

		notHasAllCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList(Arrays.asList("playing cricket", "playing chess")), MultiSelectOperator.NOT_HAS_ALL));
		// Worked case: over ids 1 to 20 this is exactly the complement of hasAllCriteriaTest's {6,
		// 7}, so the 18 ids listed are every other employee.
		notHasAllCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));
		Assert.assertEquals(notHasAllCriteria.getDisplayMsge(), notHasAllCriteria.getExpectedResultList(), notHasAllCriteria.getActualResultFromEmp());
	}

	@Test
	public void isSingleValueCriteriaTest() throws Exception {
		CriteriaTestCase isSingleValueCriteria = new CriteriaTestCase();

		isSingleValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS + "[select employee having only one device and it is device 1....]");
		// employees having only one device => emp 7 Device1 and emp 8 :
		// Device1.
		isSingleValueCriteria.setFieldCriteria(new FieldCriteria(empDevices, "Device1", MultiSelectDeprecatedOperator.IS));
		// Exact-match semantics: an employee holding Device1 plus any other device is left out,
		// which is why only 7 and 8 appear.
		isSingleValueCriteria.setExpectedResultList(Arrays.asList(7L, 8L));

		Assert.assertEquals(isSingleValueCriteria.getDisplayMsge(), isSingleValueCriteria.getExpectedResultList(), isSingleValueCriteria.getActualResultFromEmp());
	}

	@Test
	public void isListValueCriteriaTest() throws Exception {
		CriteriaTestCase isListValueCriteria = new CriteriaTestCase();

		isListValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS + "[select employee having only device1 and device 3....]");
		// employees having only device1 and device 3.
		isListValueCriteria.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device1", "Device3"), MultiSelectDeprecatedOperator.IS));
		// Expected {6, 10, 19}; isNotListValueCriteriaTest expects exactly the other 17 ids.
		isListValueCriteria.setExpectedResultList(Arrays.asList(6L, 10L, 19L));

		Assert.assertEquals(isListValueCriteria.getDisplayMsge(), isListValueCriteria.getExpectedResultList(), isListValueCriteria.getActualResultFromEmp());

	}

	@Test
	public void isNotSingleValueCriteriaTest() throws Exception {
		CriteriaTestCase isNotSingleValueCriteria = new CriteriaTestCase();

		// Negative counterpart of isSingleValueCriteriaTest, over the same empDevices field and
		// value.
		isNotSingleValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT + " [ select employee whose device list does not have only device1 ......]");
		isNotSingleValueCriteria.setFieldCriteria(new FieldCriteria(empDevices, "Device1", MultiSelectDeprecatedOperator.IS_NOT));
		// Worked case: ids 1 to 20 minus the 7 and 8 from isSingleValueCriteriaTest, giving 18
		// ids.
		isNotSingleValueCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));

		Assert.assertEquals(isNotSingleValueCriteria.getDisplayMsge(), isNotSingleValueCriteria.getExpectedResultList(), isNotSingleValueCriteria.getActualResultFromEmp());
	}

	@Test
	public void isNotListValueCriteriaTest() throws Exception {
		CriteriaTestCase isNotListValueCriteria = new CriteriaTestCase();

		isNotListValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT + " [ select employee whose device list does not match 'exactly' with the following list (device 1 ,device 3)....]");

		// The list is given in the reverse order of isListValueCriteriaTest, and the expected ids
		// are still the exact complement of {6, 10, 19}, so value order does not change the match.
		isNotListValueCriteria.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device3", "Device1"), MultiSelectDeprecatedOperator.IS_NOT));
		isNotListValueCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 7L, 8L, 9L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 20L));

		Assert.assertEquals(isNotListValueCriteria.getDisplayMsge(), isNotListValueCriteria.getExpectedResultList(), isNotListValueCriteria.getActualResultFromEmp());
	}

	@Test
	public void containsAnyCriteriaTest() throws Exception {
		CriteriaTestCase containsAnyCriteria = new CriteriaTestCase();

		// The display text is split across two string literals joined with +, and it becomes the
		// failure message.
		containsAnyCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY + " [ playing (chess,cricket) , gardening, Jogging - Case sensitive case !!! "
				+ " one more non related word... (no case match this one)]");
		// Four substrings, any one of which is enough; the last is a phrase that contributes no
		// ids, and the result {6, 7, 8, 12, 13} is the complement of notContainsAnyCriteriaTest.
		containsAnyCriteria.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("playing", "arden", "Jogg", "no case match this one"), MultiSelectDeprecatedOperator.CONTAINS_ANY));
		containsAnyCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 12L, 13L));

		Assert.assertEquals(containsAnyCriteria.getDisplayMsge(), containsAnyCriteria.getExpectedResultList(), containsAnyCriteria.getActualResultFromEmp());
	}

	@Test
	public void containsAnyCaseInsensitiveCriteriaTest() throws Exception {
		CriteriaTestCase containsAnyCaseInsensitiveCriteria = new CriteriaTestCase();

		// Same operator as containsAnyCriteriaTest, but with mixed-case values that match only if
		// case is ignored.
		containsAnyCaseInsensitiveCriteria.setDisplayMsge(
				MultiSelectDeprecatedOperator.CONTAINS_ANY + "[playing (chess,cricket) , gardening, Jogging, trekking, book, Hobby1 - Case insensitive case ||||" + " one more non related word... (no case match this one)]");
		// Worked case: dropping the non-matching phrase and adding TREK, Book and bby1 widens {6,
		// 7, 8, 12, 13} by 2, 5, 9, 10, 11 and 17.
		containsAnyCaseInsensitiveCriteria.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("playing", "arden", "Jogg", "TREK", "Book", "bby1"), MultiSelectDeprecatedOperator.CONTAINS_ANY));
		containsAnyCaseInsensitiveCriteria.setExpectedResultList(Arrays.asList(2L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 17L));
		Assert.assertEquals(containsAnyCaseInsensitiveCriteria.getDisplayMsge(), containsAnyCaseInsensitiveCriteria.getExpectedResultList(), containsAnyCaseInsensitiveCriteria.getActualResultFromEmp());
	}

	@Test
	public void containsAnyCompositeAddressFieldMSLookupTest() throws Exception {
		CriteriaTestCase containsAnyCritTest = new CriteriaTestCase();

		// The address is split into parts, so a match in any single part should count; the helper
		// builds that OR.
		containsAnyCritTest.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY + ": Selecting Employees Whose MS Lookup composite address field does contain any of the following values (ndia (India), ity5 (city5))");

		// Values are typed as List<Object> by the helper's signature, so Arrays.asList of strings
		// is inferred to fit it.
		FieldCriteria containsAnyCrit = getAddressFieldCombinedCriteria(Arrays.asList("ndia", "ity5"), MultiSelectDeprecatedOperator.CONTAINS_ANY);

		containsAnyCritTest.setFieldCriteria(containsAnyCrit);
		// Expected {1, 2, 14, 17}; notContainsAnyCompositeAddressFieldMSLookupTest expects exactly
		// the remaining 16 ids.
		containsAnyCritTest.setExpectedResultList(Arrays.asList(1L, 2L, 14L, 17L));

		Assert.assertEquals(containsAnyCritTest.getDisplayMsge(), containsAnyCritTest.getExpectedResultList(), containsAnyCritTest.getActualResultFromEmp());
	}

	@Test
	public void containsAnyCompositeNameFieldMSLookuptest() throws Exception {
		CriteriaTestCase containsAnyCritTest = new CriteriaTestCase();

		containsAnyCritTest.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY + ": Selecting Employees Whose MS Lookup composite name field does contain any of the following values (n1 (fn1), n4 (ln4))");

		// The same two substrings are tested against both first and last name parts through the
		// helper's OR.
		FieldCriteria containsAnyCrit = getNameFieldCombinedCriteria(Arrays.asList("n1", "n4"), MultiSelectDeprecatedOperator.CONTAINS_ANY);

		containsAnyCritTest.setFieldCriteria(containsAnyCrit);
		// Expected {1, 3, 4}; the NOT_CONTAINS_ANY name test expects the other 17 ids.
		containsAnyCritTest.setExpectedResultList(Arrays.asList(1L, 3L, 4L));

		Assert.assertEquals(containsAnyCritTest.getDisplayMsge(), containsAnyCritTest.getExpectedResultList(), containsAnyCritTest.getActualResultFromEmp());

	}

	@Test
	public void containsAnyCompositeFieldInSubformTest() throws Exception {
		CriteriaTestCase containsAnyCase = new CriteriaTestCase();

		// Subform name parts have no helper, so the OR over first and last name is built inline
		// below.
		containsAnyCase.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY + ": Selecting Employees Whose Vehicle Subform's Name Field Contains any of the following values (suzuki, yamaha)");

		// OR across the two parts: an employee matches when either part of any vehicle row holds
		// one of the substrings.
		FieldCriteria containsAnyCrit = (new FieldCriteria(empVehicleSubformFirstNameField, Arrays.asList("yamah", "uzuki"), MultiSelectDeprecatedOperator.CONTAINS_ANY))
				.or(new FieldCriteria(empVehicleSubformLastNameField, Arrays.asList("yamah", "uzuki"), MultiSelectDeprecatedOperator.CONTAINS_ANY));

		containsAnyCase.setFieldCriteria(containsAnyCrit);
		// Expected {3, 9, 15, 20}; notContainsAnyCompositeFieldInSubformTest expects the other 16
		// ids.
		containsAnyCase.setExpectedResultList(Arrays.asList(3L, 9L, 15L, 20L));

		Assert.assertEquals(containsAnyCase.getDisplayMsge(), containsAnyCase.getExpectedResultList(), containsAnyCase.getActualResultFromEmp());
	}

	@Test
	public void notContainsAnyCriteriaTest() throws Exception {
		CriteriaTestCase notContainsAnyCriteria = new CriteriaTestCase();

		// Same value list as containsAnyCriteriaTest, so the two tests split employees 1 to 20
		// between them.
		notContainsAnyCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY + " [playing (chess,cricket) , gardening, Jogging - "
				+ "Case sensitive case !!! one more non related word... " + "(no case match this one)]");
		// NOT_CONTAINS_ANY with the four substrings; an employee is kept only if none of its hobby
		// names holds any of them.
		notContainsAnyCriteria.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("playing", "arden", "Jogg", "no case match this one"), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY));

		// Worked case: 20 ids minus {6, 7, 8, 12, 13} from containsAnyCriteriaTest leaves these
		// 15.
		notContainsAnyCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 9L, 10L, 11L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));

		Assert.assertEquals(notContainsAnyCriteria.getDisplayMsge(), notContainsAnyCriteria.getExpectedResultList(), notContainsAnyCriteria.getActualResultFromEmp());

	}

	@Test
	public void notContainsAnyCompositeAddressFieldMSLookupTest() throws Exception {
		CriteriaTestCase notContainsAnyCompositeFieldMSLookup = new CriteriaTestCase();

		// The helper switches from OR to AND for this operator, so every address part must avoid
		// both substrings.
		notContainsAnyCompositeFieldMSLookup.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY + ": Selecting Employees Whose MS Lookup composite address field does not contain any of the following values (india, city5)");
		FieldCriteria notContainsAnyCrit = getAddressFieldCombinedCriteria(Arrays.asList("ndia", "ity5"), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY);

		notContainsAnyCompositeFieldMSLookup.setFieldCriteria(notContainsAnyCrit);
		// Complement of the CONTAINS_ANY address test's {1, 2, 14, 17} over ids 1 to 20.
		notContainsAnyCompositeFieldMSLookup.setExpectedResultList(Arrays.asList(3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 15L, 16L, 18L, 19L, 20L));

		Assert.assertEquals(notContainsAnyCompositeFieldMSLookup.getDisplayMsge(), notContainsAnyCompositeFieldMSLookup.getExpectedResultList(), notContainsAnyCompositeFieldMSLookup.getActualResultFromEmp());

	}

	@Test
	public void notContainsAnyCompositeNameFieldMSLookupTest() throws Exception {
		CriteriaTestCase notContainsAnyCompositeFieldMSLookup = new CriteriaTestCase();

		notContainsAnyCompositeFieldMSLookup.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY + ": Selecting Employees Whose MS Lookup composite Name[first name, last name] field does not contain any of the following values (n1 (fn1), n4 (ln4)");

		// Uses AND over first and last name, mirroring the OR used for CONTAINS_ANY.
		FieldCriteria notContainsAnyCrit = getNameFieldCombinedCriteria(Arrays.asList("n1", "n4"), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY);

		notContainsAnyCompositeFieldMSLookup.setFieldCriteria(notContainsAnyCrit);
		// Complement of {1, 3, 4} over ids 1 to 20, giving 17 ids.
		notContainsAnyCompositeFieldMSLookup.setExpectedResultList(Arrays.asList(2L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L));

		Assert.assertEquals(notContainsAnyCompositeFieldMSLookup.getDisplayMsge(), notContainsAnyCompositeFieldMSLookup.getExpectedResultList(), notContainsAnyCompositeFieldMSLookup.getActualResultFromEmp());

	}

	@Test
	public void notContainsAnyCompositeFieldInSubformTest() throws Exception {
		CriteriaTestCase notContainsAnyCase = new CriteriaTestCase();

		// Negative form of containsAnyCompositeFieldInSubformTest over the same two subform name
		// parts.
		notContainsAnyCase.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY + ": Selecting Employees Whose Vehicle Name in Vehicel Subform does not contain any of the following values [yamaha, suzuki] ");

		// AND here, OR in the positive test: not containing any value in both parts is the
		// negation of containing a value in either part.
		FieldCriteria notContainsAnyCrit = (new FieldCriteria(empVehicleSubformFirstNameField, Arrays.asList("yamah", "uzuki"), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY))
				.and(new FieldCriteria(empVehicleSubformLastNameField, Arrays.asList("yamah", "uzuki"), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY));

		notContainsAnyCase.setFieldCriteria(notContainsAnyCrit);
		// Worked case: ids 1 to 20 minus {3, 9, 15, 20} leaves these 16.
		notContainsAnyCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 6L, 7L, 8L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L, 19L));

		Assert.assertEquals(notContainsAnyCase.getDisplayMsge(), notContainsAnyCase.getExpectedResultList(), notContainsAnyCase.getActualResultFromEmp());
	}

	@Test
	public void containsAnyCriteriaSStoMSTest() throws Exception {
		// A local FormField built from the link name shadows the hobbyName field; with no
		// RelationshipPath it addresses the hobby form directly, which is the store this query
		// reads.
		FormField hobbyName = new FormField(hobbyForm.hobbyName.getLinkName());
		// This query reads the hobby form's own records, not the employee form used by
		// CriteriaTestCase.
		RecordQuery rq = new RecordQuery(new FormRecordStore(hobbyForm.form.getId()));

		// collect the record ids of the hobbies Hobby1 and Hobby2
		rq.addSelectField(new FormFieldSet(new String[] { CPAEnums.SystemField.RECORD_LINK_ID.getLabelName() }));
		// Only the record link id system field is selected; the IN criteria keeps hobby records
		// named Hobby1 or Hobby2.
		rq.setCriteria(new FieldCriteria(hobbyName, new String[] { "Hobby1", "Hobby2" }, BasicFieldOperator.IN));

		// A HashSet holds the ids, so a repeated id is kept once before being used as the
		// comparison values.
		Set<Long> hobbyIds = new HashSet<Long>();

		// Runs against the CPA_UNITTEST data context and returns records as an iterator of
		// Optional values.
		RecordSet rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> itr = rs.getRecords();

		while (itr.hasNext()) {
			Optional<Record> optRecord = itr.next();
			// Empty Optionals are skipped, so only present records add an id.
			if (optRecord.isPresent()) {
				// The cast expects the link id to be a Long; any other type would throw
				// ClassCastException and fail the test.
				hobbyIds.add((Long) optRecord.get().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
			}
		}

		CriteriaTestCase containsAnyCriteria = new CriteriaTestCase();

		// The message carries only the operator name, so a failure here names the operator but not
		// the case.
		containsAnyCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY + " ");
		// result : now lets get employees whose child hobby list has/contains
		// at least one among hobby 1,2
		containsAnyCriteria.setFieldCriteria(new FieldCriteria(empChildrenHobbyField, hobbyIds, MultiSelectDeprecatedOperator.CONTAINS_ANY));

		// Expected {1, 11, 12, 13, 15}; the NOT_CONTAINS_ANY version shares no id with this list,
		// but ids 4, 6, 14, 16, 17 and 20 are in neither list.
		containsAnyCriteria.setExpectedResultList(Arrays.asList(1L, 11L, 12L, 13L, 15L));

		Assert.assertEquals(containsAnyCriteria.getDisplayMsge(), containsAnyCriteria.getExpectedResultList(), containsAnyCriteria.getActualResultFromEmp());
	}

	@Test
	public void notContainsAnyCriteriaSStoMSTest() throws Exception {
		// Same hobby id lookup as containsAnyCriteriaSStoMSTest, repeated because each test must
		// build its own values.
		FormField hobbyName = new FormField(hobbyForm.hobbyName.getLinkName());

		// collect the record ids of the hobbies Hobby1 and Hobby2
		RecordQuery rq = new RecordQuery(new FormRecordStore(hobbyForm.form.getId()));
		rq.addSelectField(new FormFieldSet(new String[] { CPAEnums.SystemField.RECORD_LINK_ID.getLabelName() }));
		// Same two names and same IN operator as the positive test, so both tests compare against
		// the same id set.
		rq.setCriteria(new FieldCriteria(hobbyName, new String[] { "Hobby1", "Hobby2" }, BasicFieldOperator.IN));

		Set<Long> hobbyIds = new HashSet<Long>();

		// Query results come back through the same QueryManager data context as in the positive
		// test.
		RecordSet rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> itr = rs.getRecords();

		while (itr.hasNext()) {
			Optional<Record> optRecord = itr.next();
			// Only present records contribute an id, as in the positive test.
			if (optRecord.isPresent()) {
				hobbyIds.add((Long) optRecord.get().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
			}
		}

		CriteriaTestCase containsAnyCriteria = new CriteriaTestCase();

		containsAnyCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY + " ");

		// NOT_CONTAINS_ANY against the same hobby ids; the local variable name is carried over
		// from the positive test.
		containsAnyCriteria.setFieldCriteria(new FieldCriteria(empChildrenHobbyField, hobbyIds, MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY));
		// Nine ids, none of them in the containsAnyCriteriaSStoMSTest list.
		containsAnyCriteria.setExpectedResultList(Arrays.asList(2L, 3L, 5L, 7L, 8L, 9L, 10L, 18L, 19L));

		Assert.assertEquals(containsAnyCriteria.getDisplayMsge(), containsAnyCriteria.getExpectedResultList(), containsAnyCriteria.getActualResultFromEmp());
	}

	@Test
	public void notContainsCriteriaTest() throws Exception {
		CriteriaTestCase notContainsCriteria = new CriteriaTestCase();

		notContainsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS + " [selecting employee having hobby that does not contain 'obby' (case insensitive)]");
		// NOT_CONTAINS with 'obby'; expected ids match negateContainsCriteriaTest exactly, tying
		// the operator to the negated CONTAINS.
		notContainsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "obby", MultiSelectDeprecatedOperator.NOT_CONTAINS));
		notContainsCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L));

		Assert.assertEquals(notContainsCriteria.getDisplayMsge(), notContainsCriteria.getExpectedResultList(), notContainsCriteria.getActualResultFromEmp());
	}

	@Test
	public void negateNotContainsCriteriaTest() throws Exception {
		CriteriaTestCase negateNotContainsCriteria = new CriteriaTestCase();

		negateNotContainsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS + " (negated) [ selecting employee having 'playing....' games....]");
		// negate() on NOT_CONTAINS is checked against CONTAINS: the ids 6, 7 and 12 equal
		// containsCriteriaTest's list.
		negateNotContainsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "playing", MultiSelectDeprecatedOperator.NOT_CONTAINS).negate());

		negateNotContainsCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 12L));

		Assert.assertEquals(negateNotContainsCriteria.getDisplayMsge(), negateNotContainsCriteria.getExpectedResultList(), negateNotContainsCriteria.getActualResultFromEmp());
	}

	@Test
	public void startsWithCriteriaTest() throws Exception {
		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();

		startsWithCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.STARTS_WITH + " [selecting employee having hobby that starts with 'Hobby' (case insensitive)]");

		// STARTS_WITH with 'Hobby' against the hobby name reached through the lookup.
		startsWithCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "Hobby", MultiSelectDeprecatedOperator.STARTS_WITH));
		// Expected {1, 2, 4, 5, 9, 20}.
		startsWithCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 9L, 20L));

		Assert.assertEquals(startsWithCriteria.getDisplayMsge(), startsWithCriteria.getExpectedResultList(), startsWithCriteria.getActualResultFromEmp());
	}

	@Test
	public void negateStartsWithCriteriaTest() throws Exception {
		CriteriaTestCase negateStartsWithCriteria = new CriteriaTestCase();

		negateStartsWithCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.STARTS_WITH + "(negated) [selecting employee that don't have hobby that starts with 'Hobby' (case insensitive)]");
		// Negated form of startsWithCriteriaTest on the same field and value.
		negateStartsWithCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "Hobby", MultiSelectDeprecatedOperator.STARTS_WITH).negate());
		negateStartsWithCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L));

		Assert.assertEquals(negateStartsWithCriteria.getDisplayMsge(), negateStartsWithCriteria.getExpectedResultList(), negateStartsWithCriteria.getActualResultFromEmp());
	}

	@Test
	public void endsWithCriteriaTest() throws Exception {
		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();

		endsWithCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.ENDS_WITH + " [selecting employees having hobby that ends with 'ing' (case insensitive)]");

		// ENDS_WITH 'ing' against every hobby name the employee links to.
		endsWithCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "ing", MultiSelectDeprecatedOperator.ENDS_WITH));

		endsWithCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 9L, 10L, 12L, 13L, 14L, 16L, 17L, 18L));

		Assert.assertEquals(endsWithCriteria.getDisplayMsge(), endsWithCriteria.getExpectedResultList(), endsWithCriteria.getActualResultFromEmp());
	}

	@Test
	public void negateEndsWithCriteriaTest() throws Exception {
		CriteriaTestCase negateEndsWithCriteria = new CriteriaTestCase();

		negateEndsWithCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.ENDS_WITH + "(negated)  [selecting employees that don't have hobby that ends with 'ing' (case insensitive)]");

		// Negated form of endsWithCriteriaTest with the same value.
		negateEndsWithCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "ing", MultiSelectDeprecatedOperator.ENDS_WITH).negate());
		negateEndsWithCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 6L, 7L, 9L, 10L, 11L, 12L, 17L, 20L));

		Assert.assertEquals(negateEndsWithCriteria.getDisplayMsge(), negateEndsWithCriteria.getExpectedResultList(), negateEndsWithCriteria.getActualResultFromEmp());
	}

	@Test
	public void isNullCriteriaTest() throws Exception {
		CriteriaTestCase isNullCriteria = new CriteriaTestCase();

		isNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NULL + " [selecting employees that have no (null) hobbies]");

		// IS_NULL takes null as its value; the operator needs no comparison value.
		isNullCriteria.setFieldCriteria(new FieldCriteria(hobbyName, null, MultiSelectDeprecatedOperator.IS_NULL));

		// Expected {3, 15, 19}, which negateIsNotNullCriteriaTest also expects.
		isNullCriteria.setExpectedResultList(Arrays.asList(3L, 15L, 19L));

		Assert.assertEquals(isNullCriteria.getDisplayMsge(), isNullCriteria.getExpectedResultList(), isNullCriteria.getActualResultFromEmp());
	}

	@Test
	public void negateIsNullCriteriaTest() throws Exception {
		CriteriaTestCase negateIsNullCriteria = new CriteriaTestCase();

		negateIsNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NULL + "(negated) [selecting employees that do have some (not null) hobbies]");

		// negate() on IS_NULL; the expected list equals isNotNullCriteriaTest's, tying the two
		// forms together.
		negateIsNullCriteria.setFieldCriteria(new FieldCriteria(hobbyName, null, MultiSelectDeprecatedOperator.IS_NULL).negate());

		// all the empids in which hobby field is not empty is selected.
		negateIsNullCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L, 20L));

		Assert.assertEquals(negateIsNullCriteria.getDisplayMsge(), negateIsNullCriteria.getExpectedResultList(), negateIsNullCriteria.getActualResultFromEmp());
	}

	@Test
	public void isNotNullCriteriaTest() throws Exception {
		CriteriaTestCase isNotNullCriteria = new CriteriaTestCase();

		isNotNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT_NULL + " [selecting employees that do have some (not null) hobbies]");

		// IS_NOT_NULL also takes null as its value; the result is the 17 ids outside {3, 15, 19}.
		isNotNullCriteria.setFieldCriteria(new FieldCriteria(hobbyName, null, MultiSelectDeprecatedOperator.IS_NOT_NULL));
		isNotNullCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L, 20L));

		Assert.assertEquals(isNotNullCriteria.getDisplayMsge(), isNotNullCriteria.getExpectedResultList(), isNotNullCriteria.getActualResultFromEmp());
	}

	@Test
	public void negateIsNullCriteriaMSUsersTest() throws Exception {
		CriteriaTestCase negateIsNullCriteria = new CriteriaTestCase();

		negateIsNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NULL + "(negated) [selecting employees that do have some (not null) hobbies]");

		// Same negated IS_NULL check, applied to the users field on the employee form instead of
		// the hobby lookup.
		negateIsNullCriteria.setFieldCriteria(new FieldCriteria(empPrevManagersMMSUserField, null, MultiSelectDeprecatedOperator.IS_NULL).negate());

		// The expected ids equal the hobby-field lists, so the fixture must leave this users field
		// empty for exactly employees 3, 15 and 19.
		negateIsNullCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L, 20L));

		Assert.assertEquals(negateIsNullCriteria.getDisplayMsge(), negateIsNullCriteria.getExpectedResultList(), negateIsNullCriteria.getActualResultFromEmp());
	}

	@Test
	public void isNotNullCriteriaMSUsersTest() throws Exception {
		CriteriaTestCase isNotNullCriteria = new CriteriaTestCase();

		isNotNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT_NULL + " [selecting employees that do have some (not null) hobbies]");

		// IS_NOT_NULL on the users field; it must agree with negateIsNullCriteriaMSUsersTest.
		isNotNullCriteria.setFieldCriteria(new FieldCriteria(empPrevManagersMMSUserField, null, MultiSelectDeprecatedOperator.IS_NOT_NULL));

		isNotNullCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L, 20L));

		Assert.assertEquals(isNotNullCriteria.getDisplayMsge(), isNotNullCriteria.getExpectedResultList(), isNotNullCriteria.getActualResultFromEmp());
	}

	@Test
	public void negateIsNotNullCriteriaTest() throws Exception {
		CriteriaTestCase negateIsNotNullCriteria = new CriteriaTestCase();

		negateIsNotNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT_NULL + "(negated) [selecting employees that have no (null) hobbies]");

		// negate() on IS_NOT_NULL must give the IS_NULL result, {3, 15, 19}.
		negateIsNotNullCriteria.setFieldCriteria(new FieldCriteria(hobbyName, null, MultiSelectDeprecatedOperator.IS_NOT_NULL).negate());
		negateIsNotNullCriteria.setExpectedResultList(Arrays.asList(3L, 15L, 19L));

		Assert.assertEquals(negateIsNotNullCriteria.getDisplayMsge(), negateIsNotNullCriteria.getExpectedResultList(), negateIsNotNullCriteria.getActualResultFromEmp());
	}

	@Test
	public void inSingleValueCriteriaTest() throws Exception {
		CriteriaTestCase inCriteria = new CriteriaTestCase();

		inCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IN + " [select employee who has hobby in 'bike riding']");

		// A one-item list still goes through the list form of IN, wrapped in a mutable raw
		// ArrayList.
		inCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList(Arrays.asList("bike riding")), MultiSelectDeprecatedOperator.IN));

		// Expected {7, 8, 9, 10, 12, 14, 16}.
		inCriteria.setExpectedResultList(Arrays.asList(7L, 8L, 9L, 10L, 12L, 14L, 16L));

		Assert.assertEquals(inCriteria.getDisplayMsge(), inCriteria.getExpectedResultList(), inCriteria.getActualResultFromEmp());
	}

	@Test
	public void inListValueCriteriaTest() throws Exception {
		CriteriaTestCase inCriteria = new CriteriaTestCase();

		inCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IN + " [select employee who has hobby in any one of the following hobbies. (playing chess,reading books,trekking)....]");

		// Any one of the three names is enough for a match.
		inCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList(Arrays.asList("playing chess", "reading books", "trekking")), MultiSelectDeprecatedOperator.IN));
		// Expected {6, 7, 10, 11, 12, 17}; negateNotInListValueCriteriaTest expects the same list.
		inCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 10L, 11L, 12L, 17L));

		Assert.assertEquals(inCriteria.getDisplayMsge(), inCriteria.getExpectedResultList(), inCriteria.getActualResultFromEmp());
	}

	@Test
	public void negateInListValueCriteriaTest() throws Exception {
		CriteriaTestCase negateInCriteria = new CriteriaTestCase();

		negateInCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IN + "(negated) [selecting employees having devices not in 'Device1', 'Device2']");
		// Negated IN over devices; the expected ids equal notInListValueCriteriaTest's, so
		// negate() on IN must match NOT_IN.
		negateInCriteria.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device1", "Device2"), MultiSelectDeprecatedOperator.IN).negate());

		negateInCriteria.setExpectedResultList(Arrays.asList(3L, 6L, 10L, 14L, 17L, 19L));

		Assert.assertEquals(negateInCriteria.getDisplayMsge(), negateInCriteria.getExpectedResultList(), negateInCriteria.getActualResultFromEmp());
	}

	@Test
	public void notInSingleValueCriteriaTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();

		notInCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_IN + " [selecting employees that have hobby not in 'bike riding'");

		// NOT_IN with a single name, passed as a fixed-size Arrays.asList list.
		notInCriteria.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("bike riding"), MultiSelectDeprecatedOperator.NOT_IN));

		// These are the same 17 ids that isNotNullCriteriaTest expects.
		notInCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L, 20L));

		Assert.assertEquals(notInCriteria.getDisplayMsge(), notInCriteria.getExpectedResultList(), notInCriteria.getActualResultFromEmp());
	}

	@Test
	public void notInListValueCriteriaTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();

		notInCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_IN + " [selecting employees having devices not in 'Device1', 'Device2']");

		// NOT_IN over the device list, paired with negateInListValueCriteriaTest.
		notInCriteria.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device1", "Device2"), MultiSelectDeprecatedOperator.NOT_IN));
		// Expected {3, 6, 10, 14, 17, 19}.
		notInCriteria.setExpectedResultList(Arrays.asList(3L, 6L, 10L, 14L, 17L, 19L));

		Assert.assertEquals(notInCriteria.getDisplayMsge(), notInCriteria.getExpectedResultList(), notInCriteria.getActualResultFromEmp());
	}

	@Test
	public void negateNotInListValueCriteriaTest() throws Exception {
		CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();

		negateNotInCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_IN + "(negated) [select employee who has hobby in any one of the following hobbies. (playing chess,reading books,trekking)....]");

		// negate() on NOT_IN over the three hobby names must select the same employees as IN.
		negateNotInCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList(Arrays.asList("playing chess", "reading books", "trekking")), MultiSelectDeprecatedOperator.NOT_IN).negate());
		// Same six ids as inListValueCriteriaTest.
		negateNotInCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 10L, 11L, 12L, 17L));

		Assert.assertEquals(negateNotInCriteria.getDisplayMsge(), negateNotInCriteria.getExpectedResultList(), negateNotInCriteria.getActualResultFromEmp());
	}

	// Private Methods
	private FieldCriteria getAddressFieldCombinedCriteria(List<Object> values, MultiSelectFieldOperator operator) {
		// Starts as null and is set only by one of the two branches below; with any other operator
		// the method returns null.
		FieldCriteria combinedAddressFieldCrit = null;

		// For NOT_CONTAINS_ANY the per-part criteria are joined with and, so every address part
		// must avoid all values; each call wraps the chain so far.
		if (operator.equals(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY)) {
			combinedAddressFieldCrit = (new FieldCriteria(empCompositeAddressLine1Field, values, operator))
					.and(new FieldCriteria(empCompositeAddressLine2Field, values, operator)).and(new FieldCriteria(empCompositeAddressLine2Field, values, operator))
					.and(new FieldCriteria(empCompositeAddressCityField, values, operator)).and(new FieldCriteria(empCompositeAddressStateField, values, operator))
					.and(new FieldCriteria(empCompositeAddressCountryField, values, operator)).and(new FieldCriteria(empCompositeAddressPostalField, values, operator));
		} else if (operator.equals(MultiSelectDeprecatedOperator.CONTAINS_ANY)) {
			combinedAddressFieldCrit = (new FieldCriteria(empCompositeAddressLine1Field, values, operator)).or(new FieldCriteria(empCompositeAddressLine2Field, values, operator)).or(new FieldCriteria(empCompositeAddressLine2Field, values, operator))
					.or(new FieldCriteria(empCompositeAddressCityField, values, operator)).or(new FieldCriteria(empCompositeAddressStateField, values, operator)).or(new FieldCriteria(empCompositeAddressCountryField, values, operator))
					.or(new FieldCriteria(empCompositeAddressPostalField, values, operator));
		}

		// Callers pass the result straight to setFieldCriteria.
		return combinedAddressFieldCrit;
	}

	/**
	 * Name counterpart of the address helper: it joins the first and last name parts with and for
	 * NOT_CONTAINS_ANY and with or for CONTAINS_ANY, giving the same values and operator to both
	 * parts. With any other operator it returns null.
	 */
	private FieldCriteria getNameFieldCombinedCriteria(List<Object> values, MultiSelectFieldOperator operator) {
		FieldCriteria combinedNameFieldCrit = null;
		if (operator.equals(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY)) {
			combinedNameFieldCrit = (new FieldCriteria(empCompositeFirstNameField, values, operator)).and(new FieldCriteria(empCompositeLastNameField, values, operator));
		} else if (operator.equals(MultiSelectDeprecatedOperator.CONTAINS_ANY)) {
			combinedNameFieldCrit = (new FieldCriteria(empCompositeFirstNameField, values, operator)).or(new FieldCriteria(empCompositeLastNameField, values, operator));
		}

		return combinedNameFieldCrit;
	}

}
