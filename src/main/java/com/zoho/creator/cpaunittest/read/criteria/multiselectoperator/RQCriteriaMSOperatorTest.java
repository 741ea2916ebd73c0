/*
 * Checks the multi-select criteria operators (IS_EMPTY, IS_NOT_EMPTY, HAS, HAS_ANY, NOT_HAS,
 * NOT_HAS_ANY) against the employee records of ReadApp. The @Before method turns the forms' field
 * ids into FormField handles. A handle is either a field of the employee form given by id alone,
 * or a field reached through a RelationshipPath of lookup or subform ids. Each test fills a
 * CriteriaTestCase with a failure message, a FieldCriteria and the expected employee ids, then
 * asserts that getActualResultFromEmp returns those ids. Several tests pair a criterion with its
 * negate() or its opposite operator, so their expected lists split the ids 1 to 20 between them.
 */
package com.zoho.creator.cpaunittest.read.criteria.multiselectoperator;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.CriteriaTestCase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class RQCriteriaMSOperatorTest {
	/**
	 * Handles built in initialize and read by the tests. A handle made from an id alone names a
	 * field of the employee form. A handle made with a RelationshipPath names the given field id
	 * at the end of that path of employee lookup or subform ids.
	 */
	private FormField empHobbyField, empDeviceCodeMSField, empDeviceCodeMSUniqueRefField, empDeviceBrandCodeMStoSSField, empDeviceBrandCodeMStoSSUniqueRefField, hobbyName, childGender, empCompositeNameField, empCompositeAddressField, empCompositeFirstNameField, empCompositeLastNameField, empDevices, empCompositeAddressLine1Field, empCompositeAddressLine2Field, empCompositeAddressCityField, empCompositeAddressCountryField, empCompositeAddressStateField,empCompositeAddressPostalField;  

	/**
	 * Runs before every test, so each test gets freshly built handles; the form singletons are
	 * used here only to read field ids.
	 */
	@Before
	public void initialize() throws Exception {
		ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.HobbyForm hobbyForm = ReadApp.HobbyForm.getInstance();
		ReadApp.ChildrenForm childrenForm = ReadApp.ChildrenForm.getInstance();
		ReadApp.CompositeFieldForm compositeFieldForm = ReadApp.CompositeFieldForm.getInstance();
		ReadApp.DevicesForm deviceForm = ReadApp.DevicesForm.getInstance();
		ReadApp.BrandForm brandForm = ReadApp.BrandForm.getInstance();
	 
		// Child gender is reached through the employee's children subform, one hop, which is why
		// it is filtered with the multi-select HAS and NOT_HAS operators below.
		childGender = FormField.getInstance(RelationshipPath
				.getInstance(new Long[]{employeeForm.empChildrenSubFormField.getId()}),
				childrenForm.childGender.getId());

		empDevices = FormField.getInstance(
				employeeForm.empDevicesMSCheckBox.getId());

		// The six address handles share one path, the multi-select composite address lookup, and
		// differ only in which address part id the composite field supplies;
		// notHasAnyCriteriaMSCompositeFieldLookupTest joins all of them.
		empCompositeAddressLine1Field = FormField
				.getInstance(
						RelationshipPath.getInstance(new Long[]{
								employeeForm.empMSLookupCompositeAddressStr.getId()}),
						compositeFieldForm.addressField.getAddressLine1());
		
		empCompositeAddressLine2Field = FormField
				.getInstance(
						RelationshipPath.getInstance(new Long[]{
								employeeForm.empMSLookupCompositeAddressStr.getId()}),
						compositeFieldForm.addressField.getAddressLine2());
		
		empCompositeAddressCityField = FormField
				.getInstance(
						RelationshipPath.getInstance(new Long[]{
								employeeForm.empMSLookupCompositeAddressStr.getId()}),
						compositeFieldForm.addressField.getAddressCity());
		
		empCompositeAddressStateField = FormField
				.getInstance(
						RelationshipPath.getInstance(new Long[]{
								employeeForm.empMSLookupCompositeAddressStr.getId()}),
						compositeFieldForm.addressField.getAddressState());

		empCompositeAddressCountryField = FormField
				.getInstance(
						RelationshipPath.getInstance(new Long[]{
								employeeForm.empMSLookupCompositeAddressStr.getId()}),
						compositeFieldForm.addressField.getAddressCountry());
		
		empCompositeAddressPostalField = FormField
				.getInstance(
						RelationshipPath.getInstance(new Long[]{
								employeeForm.empMSLookupCompositeAddressStr.getId()}),
						compositeFieldForm.addressField.getAddressPostal());

		// This handle is the employee's device reference field itself, with no path, while the
		// next handle reads the device code through that same reference; the two HAS tests on them
		// use the same value and expect the same ids.
		empDeviceCodeMSField = FormField.getInstance(
				employeeForm.empDeviceCodeMSUniqueRefField.getId());

		empDeviceCodeMSUniqueRefField = FormField.getInstance(
				RelationshipPath.getInstance(new Long[]{
						employeeForm.empDeviceCodeMSUniqueRefField.getId()}),
				deviceForm.deviceCode.getId());

		// One hop over the employee's device reference, ending at the device form's brand
		// reference field rather than at a plain value.
		empDeviceBrandCodeMStoSSField = FormField.getInstance(
				RelationshipPath.getInstance(new Long[]{
						employeeForm.empDeviceCodeMSUniqueRefField.getId()}),
				deviceForm.deviceBrandCodeSSUniqueRefField.getId());

		// Two-hop path: the employee's device reference, then the device's brand reference, ending
		// at the brand code; it is tested with the same value as the one-hop brand handle above.
		empDeviceBrandCodeMStoSSUniqueRefField = FormField.getInstance(
				RelationshipPath.getInstance(new Long[]{
						employeeForm.empDeviceCodeMSUniqueRefField.getId(),
						deviceForm.deviceBrandCodeSSUniqueRefField.getId()}),
				brandForm.brandCode.getId());

		// The hobby lookup field itself is used for the emptiness tests, while hobbyName below
		// reads the hobby's name through it for HAS_ANY.
		empHobbyField = FormField
				.getInstance(employeeForm.empHobbyLookupField.getId());

		hobbyName = FormField.getInstance(
				RelationshipPath.getInstance(new Long[]{
						employeeForm.empHobbyLookupField.getId()}),
				hobbyForm.hobbyName.getId());

		// The composite name and address lookups are used directly for the emptiness tests; the
		// first and last name handles below reach into the name lookup's parts.
		empCompositeNameField = FormField
				.getInstance(employeeForm.empMSLookupCompositeNameStr.getId());

		empCompositeAddressField = FormField.getInstance(
				employeeForm.empMSLookupCompositeAddressStr.getId());

		empCompositeFirstNameField = FormField.getInstance(
				RelationshipPath.getInstance(new Long[]{
						employeeForm.empMSLookupCompositeNameStr.getId()}),
				compositeFieldForm.nameField.getFirstNameId());

		empCompositeLastNameField = FormField.getInstance(
				RelationshipPath.getInstance(new Long[]{
						employeeForm.empMSLookupCompositeNameStr.getId()}),
				compositeFieldForm.nameField.getLastNameId());
	}

	@Test
	public void isEmptyCriteriaTest() throws Exception {

		CriteriaTestCase isEmptyCriteria = new CriteriaTestCase();

		isEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_EMPTY
				+ "[selecting employees with no hobbies....]");

		// IS_EMPTY needs no operand, so the value is null; the same holds for every IS_NOT_EMPTY
		// criteria in this class.
		isEmptyCriteria.setFieldCriteria(new FieldCriteria(empHobbyField, null,
				MultiSelectOperator.IS_EMPTY));

		// The ids are Long literals because assertEquals compares with equals, and Long.equals
		// returns false for an Integer of the same value.
		isEmptyCriteria.setExpectedResultList(Arrays.asList(new Object[]{3L, 15L, 19L}));

		// The display message is only the assertion's failure text; the check is between the
		// expected list and what getActualResultFromEmp returns for the criteria set above.
		Assert.assertEquals(isEmptyCriteria.getDisplayMsge(),
				isEmptyCriteria.getExpectedResultList(),
				isEmptyCriteria.getActualResultFromEmp());
	}

	@Test
	public void isEmptyCompositeFieldLookupCriteriaTest() throws Exception {

		CriteriaTestCase isEmptyCompositeFieldLookupCriteria = new CriteriaTestCase();

		isEmptyCompositeFieldLookupCriteria.setDisplayMsge(
				MultiSelectOperator.IS_EMPTY
						+ "[selecting employees with no MS composite address field....]");

		isEmptyCompositeFieldLookupCriteria.setFieldCriteria(new FieldCriteria(
				empCompositeAddressField, null, MultiSelectOperator.IS_EMPTY));

		// These 8 ids and the 12 expected in isNotEmptyCompositeFieldLookupCriteriaTest together
		// cover 1 to 20 with no overlap.
		isEmptyCompositeFieldLookupCriteria.setExpectedResultList(
				Arrays.asList(new Object[]{3L, 4L, 6L, 11L, 12L, 13L, 16L, 18L}));

		Assert.assertEquals(isEmptyCompositeFieldLookupCriteria.getDisplayMsge(),
				isEmptyCompositeFieldLookupCriteria.getExpectedResultList(),
				isEmptyCompositeFieldLookupCriteria.getActualResultFromEmp());
	}

	@Test
	public void negateIsEmptyCriteriaTest() throws Exception {

		CriteriaTestCase isEmptyCriteria = new CriteriaTestCase();

		isEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_EMPTY
				+ " NEGATION[ negate of (selecting employees with no hobbies....)]");

		// negate() flips the IS_EMPTY criteria, so the expected ids are 1 to 20 without 3, 15 and
		// 19, which gives 17 ids.
		isEmptyCriteria.setFieldCriteria(new FieldCriteria(empHobbyField, null,
				MultiSelectOperator.IS_EMPTY).negate());

		// This is the same list as isNotEmptyCriteriaTest, so negated IS_EMPTY and IS_NOT_EMPTY
		// must agree on this data.
		isEmptyCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L, 2L, 4L, 5L, 6L,
				7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L, 20L}));

		Assert.assertEquals(isEmptyCriteria.getDisplayMsge(),
				isEmptyCriteria.getExpectedResultList(),
				isEmptyCriteria.getActualResultFromEmp());
	}

	@Test
	public void negateIsEmptyCompositeFieldLookupCriteriaTest() throws Exception {

		CriteriaTestCase negateIsEmptyCompositeFieldLookupCriteria = new CriteriaTestCase();

		negateIsEmptyCompositeFieldLookupCriteria.setDisplayMsge(
				MultiSelectOperator.IS_EMPTY
						+ " NEGATION[ negate of (selecting employees with no MS composite name field....)]");

		// The negated IS_EMPTY on the composite name lookup expects 8 ids;
		// negateIsNotEmptyCompositeFieldLookupCriteriaTest expects the other 12.
		negateIsEmptyCompositeFieldLookupCriteria.setFieldCriteria(
				new FieldCriteria(empCompositeNameField, null,
						MultiSelectOperator.IS_EMPTY).negate());

		negateIsEmptyCompositeFieldLookupCriteria.setExpectedResultList(
				Arrays.asList(new Object[]{1L, 3L, 4L, 6L, 7L, 11L, 12L, 18L}));

		Assert.assertEquals(
				negateIsEmptyCompositeFieldLookupCriteria.getDisplayMsge(),
				negateIsEmptyCompositeFieldLookupCriteria
						.getExpectedResultList(),
				negateIsEmptyCompositeFieldLookupCriteria
						.getActualResultFromEmp());
	}

	@Test
	public void isNotEmptyCriteriaTest() throws Exception {

		CriteriaTestCase isNotEmptyCriteria = new CriteriaTestCase();

		isNotEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY
				+ "[ selecting employees with one or more hobbies....]");

		isNotEmptyCriteria.setFieldCriteria(new FieldCriteria(empHobbyField,
				null, MultiSelectOperator.IS_NOT_EMPTY));

		// The same 17 ids as the negated IS_EMPTY test, the complement of 3, 15 and 19.
		isNotEmptyCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L, 2L, 4L, 5L,
				6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L, 20L}));

		Assert.assertEquals(isNotEmptyCriteria.getDisplayMsge(),
				isNotEmptyCriteria.getExpectedResultList(),
				isNotEmptyCriteria.getActualResultFromEmp());
	}

	@Test
	public void isNotEmptyCompositeFieldLookupCriteriaTest() throws Exception {

		CriteriaTestCase isNotEmptyCompositeFieldLookupCriteria = new CriteriaTestCase();

		isNotEmptyCompositeFieldLookupCriteria.setDisplayMsge(
				MultiSelectOperator.IS_NOT_EMPTY
						+ "[selecting employees with one or more MS composite address field....]");

		isNotEmptyCompositeFieldLookupCriteria.setFieldCriteria(
				new FieldCriteria(empCompositeAddressField, null,
						MultiSelectOperator.IS_NOT_EMPTY));

		isNotEmptyCompositeFieldLookupCriteria.setExpectedResultList(Arrays
				.asList(new Object[]{1L, 2L, 5L, 7L, 8L, 9L, 10L, 14L, 15L, 17L, 19L, 20L}));

		Assert.assertEquals(
				isNotEmptyCompositeFieldLookupCriteria.getDisplayMsge(),
				isNotEmptyCompositeFieldLookupCriteria
						.getExpectedResultList(),
				isNotEmptyCompositeFieldLookupCriteria.getActualResultFromEmp());
	}

	@Test
	public void negateIsNotEmptyCriteriaTest() throws Exception {

		CriteriaTestCase isNotEmptyCriteria = new CriteriaTestCase();

		isNotEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY
				+ " NEGATION[ negate of (selecting employees with one or more hobbies....)]");

		// Negating IS_NOT_EMPTY must give back exactly the IS_EMPTY ids.
		isNotEmptyCriteria.setFieldCriteria(new FieldCriteria(empHobbyField,
				null, MultiSelectOperator.IS_NOT_EMPTY).negate());

		isNotEmptyCriteria.setExpectedResultList(Arrays.asList(new Object[]{3L, 15L, 19L}));

		Assert.assertEquals(isNotEmptyCriteria.getDisplayMsge(),
				isNotEmptyCriteria.getExpectedResultList(),
				isNotEmptyCriteria.getActualResultFromEmp());
	}

	@Test
	public void negateIsNotEmptyCompositeFieldLookupCriteriaTest()
			throws Exception {

		CriteriaTestCase negateIsNotEmptyCompositeFieldLookupCriteria = new CriteriaTestCase();

		negateIsNotEmptyCompositeFieldLookupCriteria.setDisplayMsge(
				MultiSelectOperator.IS_NOT_EMPTY
						+ " NEGATION[ negate of (selecting employees with one or more MS composite address field....)]");

		// This filters on empCompositeNameField. Its 12 expected ids are exactly the ones left out
		// of negateIsEmptyCompositeFieldLookupCriteriaTest.
		negateIsNotEmptyCompositeFieldLookupCriteria.setFieldCriteria(
				new FieldCriteria(empCompositeNameField, null,
						MultiSelectOperator.IS_NOT_EMPTY).negate());

		negateIsNotEmptyCompositeFieldLookupCriteria.setExpectedResultList(
				Arrays.asList(new Object[]{2L, 5L, 8L, 9L, 10L, 13L, 14L, 15L, 16L, 17L, 19L,
						20L}));

		Assert.assertEquals(
				negateIsNotEmptyCompositeFieldLookupCriteria.getDisplayMsge(),
				negateIsNotEmptyCompositeFieldLookupCriteria
						.getExpectedResultList(),
				negateIsNotEmptyCompositeFieldLookupCriteria
						.getActualResultFromEmp());
	}

	@Test
	public void hasCriteriaTest() throws Exception {
		CriteriaTestCase hasCriteria = new CriteriaTestCase();

		hasCriteria.setDisplayMsge(MultiSelectOperator.HAS + " [ selecting employee having at least one male child....]");

		// HAS with a single string keeps employees for whom at least one child row in the subform
		// has the gender Male.
		hasCriteria.setFieldCriteria(new FieldCriteria(childGender, "Male", MultiSelectOperator.HAS));
			
		hasCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L, 2L, 3L, 5L, 7L, 8L, 11L, 12L, 15L, 18L}));
		
		Assert.assertEquals(hasCriteria.getDisplayMsge(), hasCriteria.getExpectedResultList(),hasCriteria.getActualResultFromEmp());

	}

	@Test
	public void hasCriteriaMSUniqueRefFieldTest1() throws Exception {

		CriteriaTestCase hasCriteria = new CriteriaTestCase();

		hasCriteria.setDisplayMsge(MultiSelectOperator.HAS
				+ " [ selecting employee having at least one empDeviceCodeMSField with code 1+Mob1....]");

		// The value is compared against the reference field with no path. Test 2 uses the same
		// value on the device code read through the path and expects the same five ids, so both
		// ways of filtering must agree.
		hasCriteria.setFieldCriteria(new FieldCriteria(empDeviceCodeMSField, "1+Mob1",
				MultiSelectOperator.HAS));
	
		hasCriteria.setExpectedResultList(Arrays.asList(new Object[]{ 1L, 2L, 18L, 19L, 20L}));

		Assert.assertEquals(hasCriteria.getDisplayMsge(),
				hasCriteria.getExpectedResultList(),
				hasCriteria.getActualResultFromEmp());
	}

	@Test
	public void hasCriteriaMSUniqueRefFieldTest2() throws Exception {

		CriteriaTestCase hasCriteria = new CriteriaTestCase();

		hasCriteria.setDisplayMsge(MultiSelectOperator.HAS
				+ " [ selecting employee having at least one empDeviceCodeMSField with code 1+Mob1....]");

		hasCriteria.setFieldCriteria(new FieldCriteria(empDeviceCodeMSUniqueRefField, "1+Mob1",MultiSelectOperator.HAS));
	
		hasCriteria.setExpectedResultList(Arrays.asList(new Object[]{ 1L, 2L, 18L, 19L, 20L}));

		Assert.assertEquals(hasCriteria.getDisplayMsge(), hasCriteria.getExpectedResultList(),hasCriteria.getActualResultFromEmp());
	}

	@Test
	public void hasCriteriaMStoSSUniqueRefFieldTest1() throws Exception {

		CriteriaTestCase hasCriteria = new CriteriaTestCase();

		hasCriteria.setDisplayMsge(MultiSelectOperator.HAS
				+ " [ selecting employee having at least one empDeviceBrandCodeMStoSSField with code 1+....]");

		// The value is compared against the brand reference reached over the device reference.
		hasCriteria.setFieldCriteria(new FieldCriteria(empDeviceBrandCodeMStoSSField, "1+",MultiSelectOperator.HAS));
	
		hasCriteria.setExpectedResultList(Arrays.asList(new Object[]{ 1L, 2L, 18L, 19L, 20L}));

		Assert.assertEquals(hasCriteria.getDisplayMsge(), hasCriteria.getExpectedResultList(),hasCriteria.getActualResultFromEmp());
	}

	@Test
	public void hasCriteriaMStoSSUniqueRefFieldTest2() throws Exception {

		CriteriaTestCase hasCriteria = new CriteriaTestCase();

		hasCriteria.setDisplayMsge(MultiSelectOperator.HAS
				+ " [ selecting employee having at least one empDeviceBrandCodeMStoSSField with code 1+....]");

		// The two-hop brand code handle with the same value must match the same five ids as the
		// one-hop brand test, which are also the ids of the device code tests.
		hasCriteria.setFieldCriteria(new FieldCriteria(empDeviceBrandCodeMStoSSUniqueRefField, "1+",MultiSelectOperator.HAS));

		hasCriteria.setExpectedResultList(Arrays.asList(new Object[]{ 1L, 2L, 18L, 19L,20L}));

		Assert.assertEquals(hasCriteria.getDisplayMsge(), hasCriteria.getExpectedResultList(),hasCriteria.getActualResultFromEmp());
	}

	@Test
	public void hasAnyCriteriaTest() throws Exception {

		CriteriaTestCase hasAnyCriteria = new CriteriaTestCase();

		hasAnyCriteria.setDisplayMsge(MultiSelectOperator.HAS_ANY
				+ " [select employee who has any one of the following hobbies. (playing chess,reading books,trekking)....]");

		// HAS_ANY takes a collection of values; the list is passed as a raw ArrayList copy of the
		// fixed-size Arrays.asList result, and an employee qualifies if its hobby names include at
		// least one of the three.
		hasAnyCriteria.setFieldCriteria(new FieldCriteria(hobbyName,
				new ArrayList(
						Arrays.asList("playing chess", "reading books", "trekking")),
				MultiSelectOperator.HAS_ANY));

		hasAnyCriteria.setExpectedResultList(Arrays.asList(new Object[]{6L, 7L, 10L, 11L, 12L, 17L}));
	
		Assert.assertEquals(hasAnyCriteria.getDisplayMsge(), hasAnyCriteria.getExpectedResultList(), hasAnyCriteria.getActualResultFromEmp());
	}

	@Test
	public void hasAnyCriteriaTestMSCompositeFieldLookupTest() throws Exception
	{
		
		CriteriaTestCase hasAnyCriteriaTest = new CriteriaTestCase();
		
		hasAnyCriteriaTest.setDisplayMsge(MultiSelectOperator.HAS_ANY + " [select employee who has any one of the following Lookup Composite Name field values. (fn1, ln4)");
		
		// Each name part gets its own HAS_ANY with the same two values, joined by or(), so a value
		// counts whether it sits in the first-name or last-name part of a looked-up record.
		FieldCriteria hasAnyCriteria = new FieldCriteria(empCompositeFirstNameField,Arrays.asList("fn1","ln4"), MultiSelectOperator.HAS_ANY).or(new FieldCriteria(empCompositeLastNameField,Arrays.asList("fn1","ln4"), MultiSelectOperator.HAS_ANY));

		hasAnyCriteriaTest.setFieldCriteria(hasAnyCriteria);

		// Only employees 1, 3 and 4 are expected to match either value in either part.
		hasAnyCriteriaTest.setExpectedResultList(Arrays.asList(new Object[]{1L,3L,4L}));

		Assert.assertEquals(hasAnyCriteriaTest.getDisplayMsge(), hasAnyCriteriaTest.getExpectedResultList(),hasAnyCriteriaTest.getActualResultFromEmp());
	}

	@Test
	public void notHasCriteriaTest() throws Exception {

		CriteriaTestCase notHasCriteria = new CriteriaTestCase();

		notHasCriteria.setDisplayMsge(MultiSelectOperator.NOT_HAS
				+ " [selecting employees not having female child]");

		// NOT_HAS with Female expects 11 ids. Ids 1, 8, 12, 15 and 18 also appear in the HAS Male
		// list, so an employee with a male child and no female child still qualifies.
		notHasCriteria.setFieldCriteria(new FieldCriteria(childGender, "Female",MultiSelectOperator.NOT_HAS));

		notHasCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L, 4L, 6L, 8L, 12L, 14L, 15L, 16L, 17L, 18L,20L}));

		Assert.assertEquals(notHasCriteria.getDisplayMsge() , notHasCriteria.getExpectedResultList(), notHasCriteria.getActualResultFromEmp());
	}

	@Test
	public void notHasAnyCriteriaTest() throws Exception {

		CriteriaTestCase notHasAnyCriteria = new CriteriaTestCase();

		notHasAnyCriteria.setDisplayMsge(MultiSelectOperator.NOT_HAS_ANY+ " [selecting employees not having any of 'Device1', 'Device2' devices]");

		// NOT_HAS_ANY on the employee's own multi-select device checkbox, with no path. Only ids 2
		// and 14 are expected, so the test data gives every other employee Device1 or Device2.
		notHasAnyCriteria.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device1", "Device2"),MultiSelectOperator.NOT_HAS_ANY));

		notHasAnyCriteria.setExpectedResultList(Arrays.asList(new Object[]{2L,14L}));

		Assert.assertEquals(notHasAnyCriteria.getDisplayMsge(),notHasAnyCriteria.getExpectedResultList(), notHasAnyCriteria.getActualResultFromEmp());
	}

	@Test
	public void notHasAnyCriteriaMSCompositeFieldLookupTest() throws Exception
	{
		CriteriaTestCase notHasAnyCriteria = new CriteriaTestCase();

		notHasAnyCriteria.setDisplayMsge(MultiSelectOperator.NOT_HAS_ANY + " [selecting employees not having any of (India, City5) in their Multiselect Address Field Lookup");

		// Each address part gets a NOT_HAS_ANY with the same two values, all joined with and(). An
		// employee therefore passes only when none of the checked parts holds either value.
		FieldCriteria fc = new FieldCriteria(empCompositeAddressLine1Field, Arrays.asList("India", "city5") , MultiSelectOperator.NOT_HAS_ANY)
		.and(new FieldCriteria(empCompositeAddressLine2Field, Arrays.asList("India", "city5") , MultiSelectOperator.NOT_HAS_ANY))
		.and(new FieldCriteria(empCompositeAddressLine2Field, Arrays.asList("India", "city5") , MultiSelectOperator.NOT_HAS_ANY))	
		.and(new FieldCriteria(empCompositeAddressCityField, Arrays.asList("India", "city5") , MultiSelectOperator.NOT_HAS_ANY))
		.and(new FieldCriteria(empCompositeAddressStateField, Arrays.asList("India", "city5") , MultiSelectOperator.NOT_HAS_ANY))	
		.and(new FieldCriteria(empCompositeAddressCountryField, Arrays.asList("India", "city5") , MultiSelectOperator.NOT_HAS_ANY))	
		.and(new FieldCriteria(empCompositeAddressPostalField, Arrays.asList("India", "city5") , MultiSelectOperator.NOT_HAS_ANY));	

		notHasAnyCriteria.setFieldCriteria(fc);

		// 16 ids are expected. Leaving out 1, 2, 14 and 17 means those employees hold at least one
		// of the values in some address part.
		notHasAnyCriteria.setExpectedResultList(Arrays.asList(new Object[]{3L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,15L,16L,18L,19L,20L}));

		Assert.assertEquals(notHasAnyCriteria.getDisplayMsge(),notHasAnyCriteria.getExpectedResultList(), notHasAnyCriteria.getActualResultFromEmp());
	}
}
