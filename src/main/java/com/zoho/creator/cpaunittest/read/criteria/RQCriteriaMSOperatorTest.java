/*
 * Tests the multi-select criteria operators against employee records in the read app: IS_EMPTY,
 * IS_NOT_EMPTY, HAS, HAS_ANY, NOT_HAS and NOT_HAS_ANY, plus negated forms. initialize builds
 * FormField handles in two ways: directly on an employee field, or through a RelationshipPath of
 * employee-side field ids that leads into a related form's field. Each test wraps one
 * FieldCriteria, or several joined with or/and, in a CriteriaTestCase together with the employee
 * ids it expects. It then asserts those ids against getActualResult, with the display message as
 * the failure text. The only shared state is the fields set in initialize, which JUnit reruns
 * before every test, so the tests need no run order.
 */
package com.zoho.creator.cpaunittest.read.criteria;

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

/**
 * In every empty/not-empty pair below, the expected ids split employees 1 to 20 into two disjoint
 * sets (for example hobbies: 3 ids plus 17 ids). This is a quick cross-check when editing any
 * list.
 */
public class RQCriteriaMSOperatorTest 
{
	/**
	 * Employee hobby lookup read directly, with no relationship path. The tests use it only with
	 * the emptiness operators, where the criteria value is null.
	 */
	private FormField empHobbyField;
	/**
	 * Employee device-code field read directly. Paired with the path-based field below, it lets
	 * two HAS tests with the same value expect the same ids.
	 */
	private FormField empDeviceCodeMSField;
	private FormField empDeviceCodeMSUniqueRefField;
	/**
	 * Brand field on the device form, reached through one hop from the employee device field. Its
	 * twin below goes one hop further to the brand form.
	 */
	private FormField empDeviceBrandCodeMStoSSField;
	private FormField empDeviceBrandCodeMStoSSUniqueRefField;
	
	/**
	 * Hobby name on the hobby form, reached through the employee hobby lookup, so HAS_ANY matches
	 * on the looked-up names.
	 */
	private FormField hobbyName;
	/**
	 * Gender on the children form, reached through the employee children subform field.
	 */
	private FormField childGender;
	/**
	 * The next two are the employee's multi-select composite lookups, read directly and used with
	 * the emptiness operators.
	 */
	private FormField empCompositeNameField;
	private FormField empCompositeAddressField;
	/**
	 * Name and address sub-fields on the composite form, each reached through the matching
	 * employee lookup. They are used to search values inside a composite.
	 */
	private FormField empCompositeFirstNameField;
	private FormField empCompositeLastNameField;
	private FormField empDevices;
	private FormField empCompositeAddressLine1Field;
	private FormField empCompositeAddressLine2Field;
	private FormField empCompositeAddressCityField;
	private FormField empCompositeAddressCountryField;
	private FormField empCompositeAddressStateField;
	private FormField empCompositeAddressPostalField;
	
	/**
	 * Runs before each test, so every test gets fresh FormField handles built from the same form
	 * singletons.
	 */
	@Before
	public void initialize() throws Exception
	{
		// Each form class supplies its field ids through getInstance. Nothing here sets them up,
		// so they must be ready before this method runs.
		ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.HobbyForm hobbyForm = ReadApp.HobbyForm.getInstance();
		ReadApp.ChildrenForm childrenForm = ReadApp.ChildrenForm.getInstance();
		ReadApp.CompositeFieldForm compositeFieldForm = ReadApp.CompositeFieldForm.getInstance();
		ReadApp.DevicesForm deviceForm = ReadApp.DevicesForm.getInstance();
		ReadApp.BrandForm brandForm = ReadApp.BrandForm.getInstance();
		 
		// A one-element path: the employee subform field id leads to the children form, where the
		// gender field id is resolved.
		childGender = FormField.getInstance(RelationshipPath.getInstance(new Long[]{ employeeForm.empChildrenSubFormField.getId() }), childrenForm.childGender.getId());
		empDevices = FormField.getInstance(employeeForm.empDevicesMSCheckBox.getId());
		// The address sub-fields come from the composite field's own accessors, passed as-is
		// rather than through getId like the other target fields. All six share the same
		// single-hop path through the address lookup.
		empCompositeAddressLine1Field = FormField.getInstance(RelationshipPath.getInstance(new Long[]{ employeeForm.empMSLookupCompositeAddressStr.getId() }), compositeFieldForm.addressField.getAddressLine1());
		empCompositeAddressLine2Field = FormField.getInstance(RelationshipPath.getInstance(new Long[]{ employeeForm.empMSLookupCompositeAddressStr.getId() }), compositeFieldForm.addressField.getAddressLine2());
		empCompositeAddressCityField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{ employeeForm.empMSLookupCompositeAddressStr.getId() }), compositeFieldForm.addressField.getAddressCity());
		empCompositeAddressStateField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{ employeeForm.empMSLookupCompositeAddressStr.getId() }), compositeFieldForm.addressField.getAddressState());
		empCompositeAddressCountryField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{ employeeForm.empMSLookupCompositeAddressStr.getId() }), compositeFieldForm.addressField.getAddressCountry());
		empCompositeAddressPostalField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{ employeeForm.empMSLookupCompositeAddressStr.getId() }), compositeFieldForm.addressField.getAddressPostal());
		
		// The direct field and the path's first hop use the same employee field id. The direct
		// form targets the employee's own value, the path form targets the device code behind it.
		empDeviceCodeMSField = FormField.getInstance(employeeForm.empDeviceCodeMSUniqueRefField.getId());
		empDeviceCodeMSUniqueRefField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{ employeeForm.empDeviceCodeMSUniqueRefField.getId() }), deviceForm.deviceCode.getId());
		empDeviceBrandCodeMStoSSField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{ employeeForm.empDeviceCodeMSUniqueRefField.getId() }), deviceForm.deviceBrandCodeSSUniqueRefField.getId());
		// Path order follows the traversal: first the employee device field into the device form,
		// then the device's brand field into the brand form, where brandCode is read.
		empDeviceBrandCodeMStoSSUniqueRefField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{ employeeForm.empDeviceCodeMSUniqueRefField.getId(), deviceForm.deviceBrandCodeSSUniqueRefField.getId() }), brandForm.brandCode.getId());
		
		// Hobby lookup id used both directly and as the single hop for hobbyName.
		empHobbyField = FormField.getInstance(employeeForm.empHobbyLookupField.getId());
		hobbyName = FormField.getInstance(RelationshipPath.getInstance(new Long[]{ employeeForm.empHobbyLookupField.getId() }), hobbyForm.hobbyName.getId());
		
		// The name lookup gives the direct field and the hop for the first and last name
		// sub-fields. The address lookup is used directly here and as the hop for the address
		// sub-fields above.
		empCompositeNameField = FormField.getInstance(employeeForm.empMSLookupCompositeNameStr.getId());
		empCompositeAddressField = FormField.getInstance(employeeForm.empMSLookupCompositeAddressStr.getId());
		empCompositeFirstNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{ employeeForm.empMSLookupCompositeNameStr.getId() }), compositeFieldForm.nameField.getFirstNameId());
		empCompositeLastNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{ employeeForm.empMSLookupCompositeNameStr.getId() }), compositeFieldForm.nameField.getLastNameId());
	}

	/**
	 * Null value with IS_EMPTY selects employees whose hobby lookup holds no entries. Here that is
	 * 3, 15 and 19.
	 */
	@Test
	public void isEmptyCriteriaTest() throws Exception
	{
		CriteriaTestCase isEmptyCriteria = new CriteriaTestCase();
		isEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_EMPTY + "[selecting employees with no hobbies....]");
		isEmptyCriteria.setFieldCriteria(new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_EMPTY));
		isEmptyCriteria.setExpectedResultList(Arrays.asList(new Object[]{3L, 15L, 19L}));
		Assert.assertEquals(isEmptyCriteria.getDisplayMsge(), isEmptyCriteria.getExpectedResultList(), isEmptyCriteria.getActualResult());
	}
	
	/**
	 * Composite address lookup with no selections. Its 8 ids are the complement of the 12 in
	 * isNotEmptyCompositeFieldLookupCriteriaTest.
	 */
	@Test
	public void isEmptyCompositeFieldLookupCriteriaTest() throws Exception
	{
		CriteriaTestCase isEmptyCompositeFieldLookupCriteria = new CriteriaTestCase();
		isEmptyCompositeFieldLookupCriteria.setDisplayMsge(MultiSelectOperator.IS_EMPTY + "[selecting employees with no MS composite address field....]");
		isEmptyCompositeFieldLookupCriteria.setFieldCriteria(new FieldCriteria(empCompositeAddressField, null, MultiSelectOperator.IS_EMPTY));
		isEmptyCompositeFieldLookupCriteria.setExpectedResultList(Arrays.asList(new Object[]{3L, 4L, 6L, 11L, 12L, 13L, 16L, 18L}));
		Assert.assertEquals(isEmptyCompositeFieldLookupCriteria.getDisplayMsge(), isEmptyCompositeFieldLookupCriteria.getExpectedResultList(), isEmptyCompositeFieldLookupCriteria.getActualResult());
	}
	
	/**
	 * negate() flips the IS_EMPTY hobby criteria, so the expected ids are ids 1 to 20 minus 3, 15
	 * and 19. That is the same 17 ids that isNotEmptyCriteriaTest expects.
	 */
	@Test
	public void negateIsEmptyCriteriaTest() throws Exception
	{
		CriteriaTestCase isEmptyCriteria = new CriteriaTestCase();
		isEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_EMPTY + " NEGATION[ negate of (selecting employees with no hobbies....)]");
		isEmptyCriteria.setFieldCriteria(new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_EMPTY).negate());
		isEmptyCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L, 2L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L, 20L}));
		Assert.assertEquals(isEmptyCriteria.getDisplayMsge(), isEmptyCriteria.getExpectedResultList(), isEmptyCriteria.getActualResult());
	}
	
	/**
	 * Negates IS_EMPTY on the composite name lookup, so the 8 ids listed are employees with at
	 * least one name selected.
	 */
	@Test
	public void negateIsEmptyCompositeFieldLookupCriteriaTest() throws Exception
	{
		CriteriaTestCase negateIsEmptyCompositeFieldLookupCriteria = new CriteriaTestCase();
		negateIsEmptyCompositeFieldLookupCriteria.setDisplayMsge(MultiSelectOperator.IS_EMPTY + " NEGATION[ negate of (selecting employees with no MS composite name field....)]");
		// The field here is empCompositeNameField, not the address field used by the non-negated
		// composite tests.
		negateIsEmptyCompositeFieldLookupCriteria.setFieldCriteria(new FieldCriteria(empCompositeNameField, null, MultiSelectOperator.IS_EMPTY).negate());
		negateIsEmptyCompositeFieldLookupCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L, 3L, 4L, 6L, 7L, 11L, 12L, 18L}));
		Assert.assertEquals(negateIsEmptyCompositeFieldLookupCriteria.getDisplayMsge(), negateIsEmptyCompositeFieldLookupCriteria.getExpectedResultList(), negateIsEmptyCompositeFieldLookupCriteria.getActualResult());
	}
	
	/**
	 * IS_NOT_EMPTY on hobbies must match the negated IS_EMPTY result exactly, so changing one list
	 * means changing the other.
	 */
	@Test
	public void isNotEmptyCriteriaTest() throws Exception
	{
		CriteriaTestCase isNotEmptyCriteria = new CriteriaTestCase();
		isNotEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY + "[ selecting employees with one or more hobbies....]");
		isNotEmptyCriteria.setFieldCriteria(new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_NOT_EMPTY));
		isNotEmptyCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L, 2L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L, 20L}));
		Assert.assertEquals(isNotEmptyCriteria.getDisplayMsge(), isNotEmptyCriteria.getExpectedResultList(), isNotEmptyCriteria.getActualResult());
	}
	
	/**
	 * Composite address lookups with at least one entry. Together with the IS_EMPTY test, the two
	 * lists cover all 20 employees.
	 */
	@Test
	public void isNotEmptyCompositeFieldLookupCriteriaTest() throws Exception
	{
		CriteriaTestCase isNotEmptyCompositeFieldLookupCriteria = new CriteriaTestCase();
		isNotEmptyCompositeFieldLookupCriteria.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY + "[selecting employees with one or more MS composite address field....]");
		isNotEmptyCompositeFieldLookupCriteria.setFieldCriteria(new FieldCriteria(empCompositeAddressField, null, MultiSelectOperator.IS_NOT_EMPTY));
		isNotEmptyCompositeFieldLookupCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L, 2L, 5L, 7L, 8L, 9L, 10L, 14L, 15L, 17L, 19L, 20L}));
		Assert.assertEquals(isNotEmptyCompositeFieldLookupCriteria.getDisplayMsge(), isNotEmptyCompositeFieldLookupCriteria.getExpectedResultList(), isNotEmptyCompositeFieldLookupCriteria.getActualResult());
	}
	
	/**
	 * Negated IS_NOT_EMPTY on hobbies gives back the IS_EMPTY ids 3, 15 and 19.
	 */
	@Test
	public void negateIsNotEmptyCriteriaTest() throws Exception
	{
		CriteriaTestCase isNotEmptyCriteria = new CriteriaTestCase();
		isNotEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY + " NEGATION[ negate of (selecting employees with one or more hobbies....)]");
		isNotEmptyCriteria.setFieldCriteria(new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_NOT_EMPTY).negate());
		isNotEmptyCriteria.setExpectedResultList(Arrays.asList(new Object[]{3L, 15L, 19L}));
		Assert.assertEquals(isNotEmptyCriteria.getDisplayMsge(), isNotEmptyCriteria.getExpectedResultList(), isNotEmptyCriteria.getActualResult());
	}
	
	/**
	 * Runs on empCompositeNameField. Its 12 ids and the 8 from
	 * negateIsEmptyCompositeFieldLookupCriteriaTest together cover ids 1 to 20 with no overlap.
	 */
	@Test
	public void negateIsNotEmptyCompositeFieldLookupCriteriaTest() throws Exception
	{
		CriteriaTestCase negateIsNotEmptyCompositeFieldLookupCriteria = new CriteriaTestCase();
		negateIsNotEmptyCompositeFieldLookupCriteria.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY + " NEGATION[ negate of (selecting employees with one or more MS composite address field....)]");
		negateIsNotEmptyCompositeFieldLookupCriteria.setFieldCriteria(new FieldCriteria(empCompositeNameField, null, MultiSelectOperator.IS_NOT_EMPTY).negate());
		negateIsNotEmptyCompositeFieldLookupCriteria.setExpectedResultList(Arrays.asList(new Object[]{2L, 5L, 8L, 9L, 10L, 13L, 14L, 15L, 16L, 17L, 19L, 20L}));
		Assert.assertEquals(negateIsNotEmptyCompositeFieldLookupCriteria.getDisplayMsge(), negateIsNotEmptyCompositeFieldLookupCriteria.getExpectedResultList(), negateIsNotEmptyCompositeFieldLookupCriteria.getActualResult());
	}
	
	/**
	 * HAS with one string value looks through the children subform. An employee qualifies if any
	 * child row's gender is "Male".
	 */
	@Test
	public void hasCriteriaTest() throws Exception
	{
		CriteriaTestCase hasCriteria = new CriteriaTestCase();
		hasCriteria.setDisplayMsge(MultiSelectOperator.HAS + " [ selecting employee having at least one male child....]");
		hasCriteria.setFieldCriteria(new FieldCriteria(childGender, "Male", MultiSelectOperator.HAS));
		hasCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L, 2L, 3L, 5L, 7L, 8L, 11L, 12L, 15L, 18L}));
		Assert.assertEquals(hasCriteria.getDisplayMsge(), hasCriteria.getExpectedResultList(), hasCriteria.getActualResult());
	}
	
	/**
	 * HAS on the employee's own device-code field, matched against the value "1+Mob1".
	 */
	@Test
	public void hasCriteriaMSUniqueRefFieldTest1() throws Exception
	{
		CriteriaTestCase hasCriteria = new CriteriaTestCase();
		hasCriteria.setDisplayMsge(MultiSelectOperator.HAS + " [ selecting employee having at least one empDeviceCodeMSField with code 1+Mob1....]");
		hasCriteria.setFieldCriteria(new FieldCriteria(empDeviceCodeMSField, "1+Mob1", MultiSelectOperator.HAS));
		hasCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L, 2L, 18L, 19L, 20L}));
		Assert.assertEquals(hasCriteria.getDisplayMsge(), hasCriteria.getExpectedResultList(), hasCriteria.getActualResult());
	}
	
	/**
	 * Same value as the direct test, but matched on deviceCode through the relationship path. Both
	 * tests expect ids 1, 2, 18, 19 and 20, so the two routes must agree.
	 */
	@Test
	public void hasCriteriaMSUniqueRefFieldTest2() throws Exception
	{
		CriteriaTestCase hasCriteria = new CriteriaTestCase();
		hasCriteria.setDisplayMsge(MultiSelectOperator.HAS + " [ selecting employee having at least one empDeviceCodeMSField with code 1+Mob1....]");
		hasCriteria.setFieldCriteria(new FieldCriteria(empDeviceCodeMSUniqueRefField, "1+Mob1", MultiSelectOperator.HAS));
		hasCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L, 2L, 18L, 19L, 20L}));
		Assert.assertEquals(hasCriteria.getDisplayMsge(), hasCriteria.getExpectedResultList(), hasCriteria.getActualResult());
	}
	
	/**
	 * One hop from the device field to the device's brand field, matched with "1+".
	 */
	@Test
	public void hasCriteriaMStoSSUniqueRefFieldTest1() throws Exception
	{
		CriteriaTestCase hasCriteria = new CriteriaTestCase();
		hasCriteria.setDisplayMsge(MultiSelectOperator.HAS + " [ selecting employee having at least one empDeviceBrandCodeMStoSSField with code 1+....]");
		hasCriteria.setFieldCriteria(new FieldCriteria(empDeviceBrandCodeMStoSSField, "1+", MultiSelectOperator.HAS));
		hasCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L, 2L, 18L, 19L, 20L}));
		Assert.assertEquals(hasCriteria.getDisplayMsge(), hasCriteria.getExpectedResultList(), hasCriteria.getActualResult());
	}
	
	/**
	 * Two-hop path to brandCode with the same value "1+". It expects the same five ids as the
	 * one-hop test and as both device-code tests.
	 */
	@Test
	public void hasCriteriaMStoSSUniqueRefFieldTest2() throws Exception
	{
		CriteriaTestCase hasCriteria = new CriteriaTestCase();
		hasCriteria.setDisplayMsge(MultiSelectOperator.HAS + " [ selecting employee having at least one empDeviceBrandCodeMStoSSField with code 1+....]");
		hasCriteria.setFieldCriteria(new FieldCriteria(empDeviceBrandCodeMStoSSUniqueRefField, "1+", MultiSelectOperator.HAS));
		hasCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L, 2L, 18L, 19L, 20L}));
		Assert.assertEquals(hasCriteria.getDisplayMsge(), hasCriteria.getExpectedResultList(), hasCriteria.getActualResult());
	}
	
	/**
	 * HAS_ANY takes a list of values, here an ArrayList of three hobby names. An employee matches
	 * if any looked-up hobby equals any of them. All six expected ids are also in the non-empty
	 * hobby set.
	 */
	@Test
	public void hasAnyCriteriaTest() throws Exception
	{
		CriteriaTestCase hasAnyCriteria = new CriteriaTestCase();
		hasAnyCriteria.setDisplayMsge(MultiSelectOperator.HAS_ANY + " [select employee who has any one of the following hobbies. (playing chess,reading books,trekking)....]");
		hasAnyCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<String>(Arrays.asList("playing chess", "reading books", "trekking")), MultiSelectOperator.HAS_ANY));
		hasAnyCriteria.setExpectedResultList(Arrays.asList(new Object[]{6L, 7L, 10L, 11L, 12L, 17L}));
		Assert.assertEquals(hasAnyCriteria.getDisplayMsge(), hasAnyCriteria.getExpectedResultList(), hasAnyCriteria.getActualResult());
	}
	
	/**
	 * Each value may sit in either sub-field of the composite name, so the same two values are
	 * checked against first name and last name, joined with or.
	 */
	@Test
	public void hasAnyCriteriaTestMSCompositeFieldLookupTest() throws Exception
	{
		CriteriaTestCase hasAnyCriteriaTest = new CriteriaTestCase();
		hasAnyCriteriaTest.setDisplayMsge(MultiSelectOperator.HAS_ANY + " [select employee who has any one of the following Lookup Composite Name field values. (fn1, ln4)");
		// Because of or, an employee matches if either sub-field criterion matches. The result 1,
		// 3, 4 is the union of both.
		FieldCriteria hasAnyCriteria = new FieldCriteria(empCompositeFirstNameField, Arrays.asList(new String[]{"fn1", "ln4"}), MultiSelectOperator.HAS_ANY).or(new FieldCriteria(empCompositeLastNameField, Arrays.asList(new String[]{"fn1", "ln4"}), MultiSelectOperator.HAS_ANY));
		hasAnyCriteriaTest.setFieldCriteria(hasAnyCriteria);
		hasAnyCriteriaTest.setExpectedResultList(Arrays.asList(new Object[]{1L, 3L, 4L}));
		Assert.assertEquals(hasAnyCriteriaTest.getDisplayMsge(), hasAnyCriteriaTest.getExpectedResultList(), hasAnyCriteriaTest.getActualResult());
	}
	
	/**
	 * NOT_HAS selects employees with no child row whose gender is "Female". Ids such as 1, 8, 12,
	 * 15 and 18 appear here and also in the male HAS result.
	 */
	@Test
	public void notHasCriteriaTest() throws Exception
	{
		CriteriaTestCase notHasCriteria = new CriteriaTestCase();
		notHasCriteria.setDisplayMsge(MultiSelectOperator.NOT_HAS + " [selecting employees not having female child]");
		notHasCriteria.setFieldCriteria(new FieldCriteria(childGender, "Female", MultiSelectOperator.NOT_HAS));
		notHasCriteria.setExpectedResultList(Arrays.asList(new Object[]{1L, 4L, 6L, 8L, 12L, 14L, 15L, 16L, 17L, 18L, 20L}));
		Assert.assertEquals(notHasCriteria.getDisplayMsge(), notHasCriteria.getExpectedResultList(), notHasCriteria.getActualResult());
	}
	
	/**
	 * NOT_HAS_ANY on the devices checkbox keeps only employees whose selections include neither
	 * value. Only 2 and 14 qualify.
	 */
	@Test
	public void notHasAnyCriteriaTest() throws Exception
	{
		CriteriaTestCase notHasAnyCriteria = new CriteriaTestCase();
		notHasAnyCriteria.setDisplayMsge(MultiSelectOperator.NOT_HAS_ANY + " [selecting employees not having any of 'Device1', 'Device2' devices]");
		notHasAnyCriteria.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList(new String[]{"Device1", "Device2"}), MultiSelectOperator.NOT_HAS_ANY));
		notHasAnyCriteria.setExpectedResultList(Arrays.asList(new Object[]{2L, 14L}));
		Assert.assertEquals(notHasAnyCriteria.getDisplayMsge(), notHasAnyCriteria.getExpectedResultList(), notHasAnyCriteria.getActualResult());
	}
	
	/**
	 * To exclude a value from anywhere in the composite address, each address sub-field gets its
	 * own NOT_HAS_ANY criterion with the same two values, and all of them are joined with and.
	 */
	@Test
	public void notHasAnyCriteriaMSCompositeFieldLookupTest() throws Exception
	{
		CriteriaTestCase notHasAnyCriteria = new CriteriaTestCase();
		notHasAnyCriteria.setDisplayMsge(MultiSelectOperator.NOT_HAS_ANY + " [selecting employees not having any of (India, City5) in their Multiselect Address Field Lookup");
		// With and, an employee is dropped if any sub-field holds "India" or "city5". The values
		// are matched as written, including the lowercase "city5".
		FieldCriteria fc = new FieldCriteria(empCompositeAddressLine1Field, Arrays.asList(new String[]{"India", "city5"}), MultiSelectOperator.NOT_HAS_ANY).and(new FieldCriteria(empCompositeAddressLine2Field, Arrays.asList(new String[]{"India", "city5"}), MultiSelectOperator.NOT_HAS_ANY)).and(new FieldCriteria(empCompositeAddressLine2Field, Arrays.asList(new String[]{"India", "city5"}), MultiSelectOperator.NOT_HAS_ANY)).and(new FieldCriteria(empCompositeAddressCityField, Arrays.asList(new String[]{"India", "city5"}), MultiSelectOperator.NOT_HAS_ANY)).and(new FieldCriteria(empCompositeAddressStateField, Arrays.asList(new String[]{"India", "city5"}), MultiSelectOperator.NOT_HAS_ANY)).and(new FieldCriteria(empCompositeAddressCountryField, Arrays.asList(new String[]{"India", "city5"}), MultiSelectOperator.NOT_HAS_ANY)).and(new FieldCriteria(empCompositeAddressPostalField, Arrays.asList(new String[]{"India", "city5"}), MultiSelectOperator.NOT_HAS_ANY));
		notHasAnyCriteria.setFieldCriteria(fc);
		// Ids 1, 2, 14 and 17 are dropped. All 8 employees with an empty address lookup (3, 4, 6,
		// 11, 12, 13, 16, 18) are kept, so an empty lookup counts as having none of the values.
		notHasAnyCriteria.setExpectedResultList(Arrays.asList(new Object[]{3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 15L, 16L, 18L, 19L, 20L}));
		Assert.assertEquals(notHasAnyCriteria.getDisplayMsge(), notHasAnyCriteria.getExpectedResultList(), notHasAnyCriteria.getActualResult());
		
	}
}
