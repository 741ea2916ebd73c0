/*
 * JUnit 5 tests that check the multi-select operators IS_EMPTY, IS_NOT_EMPTY, HAS, HAS_ANY,
 * NOT_HAS and NOT_HAS_ANY in field-name-based read criteria against the employee records of
 * ReadApp. A single @BeforeAll method builds every field reference once: plain employee fields,
 * fields reached through one or two relationship hops, and sub-fields of composite fields reached
 * through a lookup. Each test builds a FieldCriteria, sometimes negated or joined with and/or,
 * sets it on the shared CriteriaTestCase, and then reads the matching employee numbers back. The
 * result list is compared with assertEquals against a fixed list, so both the members and their
 * order must match.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.criteria.multiselectoperator;

import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.fieldnamebased.criteria.CriteriaTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RQCriteriaMSOperatorTest {
    /**
     * Shared by every test, so each test must call setFieldCriteria before getActualResultFromEmp
     * or it would read the criteria left behind by an earlier test.
     */
    private static CriteriaTestCase criteriaTestCase;
    /**
     * The hobby lookup on the employee form itself, with no relationship path, so IS_EMPTY and
     * IS_NOT_EMPTY test whether the lookup holds any selection at all.
     */
    private static com.zoho.creator.cpa.field.FormField empHobbyField;
    private static com.zoho.creator.cpa.field.FormField empDeviceCodeMSField;
    /**
     * Device code reached through the device lookup relation; the HAS tests on it and on
     * empDeviceCodeMSField expect the same employees.
     */
    private static com.zoho.creator.cpa.field.FormField empDeviceCodeMSUniqueRefField;
    private static com.zoho.creator.cpa.field.FormField empDeviceBrandCodeMStoSSField;
    /**
     * Brand code reached in two hops, employee to device to brand.
     */
    private static com.zoho.creator.cpa.field.FormField empDeviceBrandCodeMStoSSUniqueRefField;
    private static com.zoho.creator.cpa.field.FormField hobbyName;
    private static com.zoho.creator.cpa.field.FormField childGender;
    private static com.zoho.creator.cpa.field.FormField empDevices;
    private static FormField empCompositeNameField;
    private static FormField empCompositeAddressField;
    private static CompoundSubField empCompositeFirstNameField;
    private static CompoundSubField empCompositeLastNameField;
    private static CompoundSubField empCompositeAddressLine1Field;
    private static CompoundSubField empCompositeAddressLine2Field;
    private static CompoundSubField empCompositeAddressCityField;
    private static CompoundSubField empCompositeAddressCountryField;
    private static CompoundSubField empCompositeAddressStateField;
    private static CompoundSubField empCompositeAddressPostalField;

    /**
     * Runs once before any test, so the method and the fields it fills must be static; the tests
     * only read these fields.
     */
    @BeforeAll
    public static void initialize() throws Exception {
        criteriaTestCase = new CriteriaTestCase();
        ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
        ReadApp.HobbyForm hobbyForm = ReadApp.HobbyForm.getInstance();
        ReadApp.ChildrenForm childrenForm = ReadApp.ChildrenForm.getInstance();
        ReadApp.CompositeFieldForm compositeFieldForm = ReadApp.CompositeFieldForm.getInstance();
        ReadApp.DevicesForm deviceForm = ReadApp.DevicesForm.getInstance();
        ReadApp.BrandForm brandForm = ReadApp.BrandForm.getInstance();

        // One-hop path through the employee's multi-select lookup to the composite address; every
        // address sub-field below is built on it.
        RelationshipPath empAddressRelPath = new RelationshipPath(
                new FormRelation(employeeForm.empMSLookupCompositeAddress.getLinkName()));
        // One-hop path through the device lookup, shared by the device code and the device's brand
        // lookup fields.
        RelationshipPath empDeviceRelPath = new RelationshipPath(
                new FormRelation(employeeForm.empDeviceCodeMSUniqueRefField.getLinkName()));
        RelationshipPath empNameRelPath = new RelationshipPath(
                new FormRelation(employeeForm.empMSLookupCompositeName.getLinkName()));

        // CompoundSubField takes the relationship path, the composite field's link name on the
        // composite form, and the sub-field name, so these link names are fetched once and reused.
        String addressCompFieldName = compositeFieldForm.addressField.getLinkName();
        String nameCompFieldName = compositeFieldForm.nameField.getLinkName();


        // Gender reached through the children sub-form relation, so HAS and NOT_HAS test the
        // values across all of an employee's child rows.
        childGender = new com.zoho.creator.cpa.field.FormField(new RelationshipPath(new FormRelation(employeeForm.empChildrenSubFormField.getLinkName())),childrenForm.childGender.getLinkName());
        // Plain multi-select field on the employee form, compared directly against the listed
        // values by NOT_HAS_ANY.
        empDevices = new FormField(employeeForm.empDevicesMSCheckBox.getLinkName());
        // The address lookup itself, used for the emptiness tests; the address sub-fields below
        // are used for value matching.
        empCompositeAddressField = new FormField(employeeForm.empMSLookupCompositeAddress.getLinkName());
        empCompositeAddressLine1Field = new CompoundSubField(empAddressRelPath,addressCompFieldName,compositeFieldForm.addressField.getAddressLine1FieldName());
        empCompositeAddressLine2Field = new CompoundSubField(empAddressRelPath,addressCompFieldName,compositeFieldForm.addressField.getAddressLine2FieldName());
        empCompositeAddressCityField = new CompoundSubField(empAddressRelPath,addressCompFieldName,compositeFieldForm.addressField.getCityFieldName());
        empCompositeAddressStateField = new CompoundSubField(empAddressRelPath,addressCompFieldName,compositeFieldForm.addressField.getStateFieldName());
        empCompositeAddressCountryField = new CompoundSubField(empAddressRelPath,addressCompFieldName,compositeFieldForm.addressField.getCountryFieldName());
        empCompositeAddressPostalField = new CompoundSubField(empAddressRelPath,addressCompFieldName,compositeFieldForm.addressField.getPostalCodeFieldName());

        // Built from the lookup's link name with no path, so HAS on it compares against the
        // lookup's value directly; the test expects the same result as the path-based device code
        // field.
        empDeviceCodeMSField = new com.zoho.creator.cpa.field.FormField(employeeForm.empDeviceCodeMSUniqueRefField.getLinkName());
        empDeviceCodeMSUniqueRefField = new com.zoho.creator.cpa.field.FormField(empDeviceRelPath, deviceForm.deviceCode.getLinkName());
        // Via the device relation this ends at the device's brand lookup field, not at the brand
        // form; the test with "1+" expects the same employees as the two-hop brand code field.
        empDeviceBrandCodeMStoSSField = new com.zoho.creator.cpa.field.FormField(empDeviceRelPath, deviceForm.deviceBrandCodeSSUniqueRefField.getLinkName());
        // Path of two relations, the device lookup and then the device's brand lookup, ending at
        // the brand form's code field.
        empDeviceBrandCodeMStoSSUniqueRefField = new com.zoho.creator.cpa.field.FormField(new RelationshipPath(new FormRelation(employeeForm.empDeviceCodeMSUniqueRefField.getLinkName()),new FormRelation(deviceForm.deviceBrandCodeSSUniqueRefField.getLinkName())), brandForm.brandCode.getLinkName());

        empHobbyField = new com.zoho.creator.cpa.field.FormField(employeeForm.empHobbyLookupField.getLinkName());
        // Hobby name read through the hobby lookup relation, so HAS_ANY compares the names of the
        // linked hobby records.
        hobbyName = new com.zoho.creator.cpa.field.FormField(new RelationshipPath(new FormRelation(employeeForm.empHobbyLookupField.getLinkName())), hobbyForm.hobbyName.getLinkName());

        // Composite name lookup, used for the negated emptiness tests; the first and last name
        // sub-fields below share empNameRelPath.
        empCompositeNameField = new FormField(employeeForm.empMSLookupCompositeName.getLinkName());
        empCompositeFirstNameField = new CompoundSubField(empNameRelPath,nameCompFieldName, compositeFieldForm.nameField.getFirstNameFieldName());
        empCompositeLastNameField = new CompoundSubField(empNameRelPath,nameCompFieldName, compositeFieldForm.nameField.getLastNameFieldName());
    }

    @Test
    public void isEmptyCriteriaTest() throws Exception {
        // Employees 3, 15 and 19 have no hobby; the negated and IS_NOT_EMPTY tests expect the
        // other 17 of the 20 employees, as 3 + 17 = 20.
        List<Long> empNoExpectedValues = Arrays.asList(3L, 15L, 19L);
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_EMPTY));
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.IS_EMPTY + "[selecting employees with no hobbies....]");
    }

    @Test
    public void isEmptyCompositeFieldLookupCriteriaTest() throws Exception {
        // These 8 employees plus the 12 from the IS_NOT_EMPTY address test cover employees 1 to 20
        // with no overlap.
        List<Long> empNoExpectedValues = Arrays.asList(3L, 4L, 6L, 11L, 12L, 13L, 16L, 18L);
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCompositeAddressField, null, MultiSelectOperator.IS_EMPTY));
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.IS_EMPTY + "[selecting employees with no MS composite address field....]");
    }

    @Test
    public void negateIsEmptyCriteriaTest() throws Exception {
        List<Long> empNoExpectedValues = Arrays.asList(1L, 2L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L, 20L);
        // negate() inverts IS_EMPTY, so the expected list equals the IS_NOT_EMPTY list in
        // isNotEmptyCriteriaTest.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_EMPTY).negate());
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.IS_EMPTY + " NEGATION[ negate of (selecting employees with no hobbies....)]");
    }

    @Test
    public void negateIsEmptyCompositeFieldLookupCriteriaTest() throws Exception {
        // Uses the composite name field, not the address field; these 8 employees and the 12 in
        // the negated IS_NOT_EMPTY name test together make up all 20.
        List<Long> empNoExpectedValues = Arrays.asList(1L, 3L, 4L, 6L, 7L, 11L, 12L, 18L);
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCompositeNameField, null, MultiSelectOperator.IS_EMPTY).negate());
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.IS_EMPTY + " NEGATION[ negate of (selecting employees with no MS composite name field....)]");
    }

    @Test
    public void isNotEmptyCriteriaTest() throws Exception {
        // Same list as the negated IS_EMPTY test on the same field, so the two forms must agree.
        List<Long> empNoExpectedValues = Arrays.asList(1L, 2L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L, 20L);
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_NOT_EMPTY));
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.IS_NOT_EMPTY + "[ selecting employees with one or more hobbies....]");
    }

    @Test
    public void isNotEmptyCompositeFieldLookupCriteriaTest() throws Exception {
        List<Long> empNoExpectedValues = Arrays.asList(1L, 2L, 5L, 7L, 8L, 9L, 10L, 14L, 15L, 17L, 19L, 20L);
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCompositeAddressField, null, MultiSelectOperator.IS_NOT_EMPTY));
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.IS_NOT_EMPTY + "[selecting employees with one or more MS composite address field....]");
    }

    @Test
    public void negateIsNotEmptyCriteriaTest() throws Exception {
        List<Long> empNoExpectedValues = Arrays.asList(3L, 15L, 19L);
        // Negating IS_NOT_EMPTY must give back the IS_EMPTY result, employees 3, 15 and 19.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_NOT_EMPTY).negate());
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.IS_NOT_EMPTY + " NEGATION[ negate of (selecting employees with one or more hobbies....)]");
    }

    @Test
    public void negateIsNotEmptyCompositeFieldLookupCriteriaTest() throws Exception {
        List<Long> empNoExpectedValues = Arrays.asList(2L, 5L, 8L, 9L, 10L, 13L, 14L, 15L, 16L, 17L, 19L, 20L);
        // Also runs on the composite name field; the expected list is the complement of the
        // negated IS_EMPTY name test.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empCompositeNameField, null, MultiSelectOperator.IS_NOT_EMPTY).negate());
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.IS_NOT_EMPTY + " NEGATION[ negate of (selecting employees with one or more MS composite address field....)]");
    }

    @Test
    public void hasCriteriaTest() throws Exception {
        List<Long> empNoExpectedValues = Arrays.asList(1L, 2L, 3L, 5L, 7L, 8L, 11L, 12L, 15L, 18L);
        // HAS takes a single value and matches when at least one child row holds it.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(childGender, "Male", MultiSelectOperator.HAS));
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.HAS + " [ selecting employee having at least one male child....]");
    }

    @Test
    public void hasCriteriaMSUniqueRefFieldTest1() throws Exception {
        List<Long> empNoExpectedValues = Arrays.asList(1L, 2L, 18L, 19L, 20L);
        // All four unique reference HAS tests expect employees 1, 2, 18, 19 and 20, whether the
        // code is read from the lookup itself or through the relation path.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empDeviceCodeMSField, "1+Mob1", MultiSelectOperator.HAS));
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.HAS + " [ selecting employee having at least one empDeviceCodeMSField with code 1+Mob1....]");
    }

    @Test
    public void hasCriteriaMSUniqueRefFieldTest2() throws Exception {
        List<Long> empNoExpectedValues = Arrays.asList(1L, 2L, 18L, 19L, 20L);
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empDeviceCodeMSUniqueRefField, "1+Mob1", MultiSelectOperator.HAS));
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.HAS + " [ selecting employee having at least one empDeviceCodeMSField with code 1+Mob1....]");
    }

    @Test
    public void hasCriteriaMStoSSUniqueRefFieldTest1() throws Exception {
        List<Long> empNoExpectedValues = Arrays.asList(1L, 2L, 18L, 19L, 20L);
        // "1+" is matched against the device's brand lookup one hop away.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empDeviceBrandCodeMStoSSField, "1+", MultiSelectOperator.HAS));
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.HAS + " [ selecting employee having at least one empDeviceBrandCodeMStoSSField with code 1+....]");
    }

    @Test
    public void hasCriteriaMStoSSUniqueRefFieldTest2() throws Exception {
        List<Long> empNoExpectedValues = Arrays.asList(1L, 2L, 18L, 19L, 20L);
        // The same "1+" is matched against the brand code two hops away, and the expected result
        // is the same as for the one-hop field.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empDeviceBrandCodeMStoSSUniqueRefField, "1+", MultiSelectOperator.HAS));
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.HAS + " [ selecting employee having at least one empDeviceBrandCodeMStoSSField with code 1+....]");
    }

    @Test
    public void hasAnyCriteriaTest() throws Exception {
        List<Long> empNoExpectedValues = Arrays.asList(6L, 7L, 10L, 11L, 12L, 17L);
        // HAS_ANY takes a list and matches an employee whose linked hobbies include at least one
        // of the three names.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<Object>(Arrays.asList("playing chess","reading books","trekking")), MultiSelectOperator.HAS_ANY));
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.HAS_ANY + " [select employee who has any one of the following hobbies. (playing chess,reading books,trekking)....]");
    }

    @Test
    public void hasAnyCriteriaTestMSCompositeFieldLookupTest() throws Exception {
        List<Long> empNoExpectedValues = Arrays.asList(1L, 3L, 4L);
        // Each list value is checked against both the first and last name sub-fields, joined with
        // or, so "fn1" and "ln4" match whichever part holds them; only employees 1, 3 and 4 match.
        FieldCriteria hasAnyCriteria = new FieldCriteria(empCompositeFirstNameField,Arrays.asList("fn1","ln4"),MultiSelectOperator.HAS_ANY).or(new FieldCriteria(empCompositeLastNameField,Arrays.asList("fn1","ln4"),MultiSelectOperator.HAS_ANY));
        criteriaTestCase.setFieldCriteria(hasAnyCriteria);
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.HAS_ANY + " [select employee who has any one of the following Lookup Composite Name field values. (fn1, ln4)");
    }

    @Test
    public void notHasCriteriaTest() throws Exception {
        List<Long> empNoExpectedValues = Arrays.asList(1L, 4L, 6L, 8L, 12L, 14L, 15L, 16L, 17L, 18L, 20L);
        // NOT_HAS keeps employees with no child row holding "Female"; employees 1, 8, 12, 15 and
        // 18 appear here and also in the HAS "Male" result.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(childGender, "Female", MultiSelectOperator.NOT_HAS));
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.NOT_HAS + " [selecting employees not having female child]");
    }

    @Test
    public void notHasAnyCriteriaTest() throws Exception {
        List<Long> empNoExpectedValues = Arrays.asList(2L, 14L);
        // Only employees 2 and 14 hold neither "Device1" nor "Device2" in this multi-select field.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device1","Device2"), MultiSelectOperator.NOT_HAS_ANY));
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.NOT_HAS_ANY + " [selecting employees not having any of 'Device1', 'Device2' devices]");
    }

    @Test
    public void notHasAnyCriteriaMSCompositeFieldLookupTest() throws Exception {
        List<Long> empNoExpectedValues = Arrays.asList(3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L,15L,16L,18L,19L,20L);
        // Each address sub-field must hold neither "India" nor "city5", since all the clauses are
        // joined with and; employees 1, 2, 14 and 17 are dropped from the 20.
        FieldCriteria fc = new FieldCriteria(empCompositeAddressLine1Field, Arrays.asList("India","city5"), MultiSelectOperator.NOT_HAS_ANY)
                .and(new FieldCriteria(empCompositeAddressLine2Field, Arrays.asList("India","city5"), MultiSelectOperator.NOT_HAS_ANY))
                .and(new FieldCriteria(empCompositeAddressLine2Field, Arrays.asList("India","city5"),MultiSelectOperator.NOT_HAS_ANY))
                .and(new FieldCriteria(empCompositeAddressCityField, Arrays.asList("India","city5"),MultiSelectOperator.NOT_HAS_ANY))
                .and(new FieldCriteria(empCompositeAddressStateField, Arrays.asList("India","city5"),MultiSelectOperator.NOT_HAS_ANY))
                .and(new FieldCriteria(empCompositeAddressCountryField, Arrays.asList("India","city5"),MultiSelectOperator.NOT_HAS_ANY))
                .and(new FieldCriteria(empCompositeAddressPostalField, Arrays.asList("India","city5"),MultiSelectOperator.NOT_HAS_ANY));
        // The combined criteria replace whatever an earlier test left on the shared
        // CriteriaTestCase before the result is read.
        criteriaTestCase.setFieldCriteria(fc);
        Assertions.assertEquals(empNoExpectedValues, criteriaTestCase.getActualResultFromEmp(), MultiSelectOperator.NOT_HAS_ANY + " [selecting employees not having any of (India, City5) in their Multiselect Address Field Lookup");
    }
}
