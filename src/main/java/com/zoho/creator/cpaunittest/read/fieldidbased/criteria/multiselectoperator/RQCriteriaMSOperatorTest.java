/*
 * Checks record selection by multi-select criteria against the fixed employee data set of the
 * read-test app. It covers IS_EMPTY, IS_NOT_EMPTY, HAS, HAS_ANY, NOT_HAS and NOT_HAS_ANY, with and
 * without negate(). Each test builds a FieldCriteria from field handles prepared in initialize(),
 * hands it to a CriteriaTestCase with a label and the expected employee IDs, and compares that
 * list with what getActualResultFromEmp() returns. Two tests instead expect a LimitationException
 * when a negated HAS or HAS_ANY criteria is run. The handles reach lookup, subform and
 * multi-select fields, or subfields of composite fields, through RelationshipPath chains.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.criteria.multiselectoperator;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.fieldidbased.CriteriaTestCase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Each test is independent: it relies only on the handles rebuilt before it and on the contents of
 * the employee data set, so a test needs its expected list updated whenever that data changes.
 */
public class RQCriteriaMSOperatorTest {

    /**
     * Handles for the lookup, multi-select and unique-reference fields used as criteria targets.
     * The MS/MStoSS pairs are each built twice, once directly and once through a RelationshipPath,
     * so the tests can check that both forms select the same employees.
     */
    private FormField empHobbyField,empDeviceCodeMSField,empDeviceCodeMSUniqueRefField,empDeviceBrandCodeMStoSSField,empDeviceBrandCodeMStoSSUniqueRefField,hobbyName;
    /**
     * Gender field of the children subform, reached from the employee through the subform
     * relationship, so HAS and NOT_HAS are judged across all child rows of one employee.
     */
    private FormField childGender;
    /**
     * Whole multi-select lookup fields pointing at composite-field records; IS_EMPTY and
     * IS_NOT_EMPTY tests target these rather than any subfield.
     */
    private FormField empCompositeNameField;
    private FormField empCompositeAddressField;
    /**
     * Name and address subfields of the looked-up composite records. Value tests must target
     * these, with one criteria per subfield, joined by or() or and().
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
     * Runs before every test, so each test gets freshly built handles and no test depends on state
     * left by another.
     */
    @BeforeEach
    public void initialize() throws Exception {
    	
    	// Form descriptors supply the field IDs. A handle is an ID alone for a field on the
    	// employee form, or a RelationshipPath plus an ID for a field reached through a
    	// relationship.
    	ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
    	ReadApp.HobbyForm hobbyForm = ReadApp.HobbyForm.getInstance();
        ReadApp.ChildrenForm childrenForm = ReadApp.ChildrenForm.getInstance();
        ReadApp.CompositeFieldForm compositeFieldForm = ReadApp.CompositeFieldForm.getInstance();
        ReadApp.DevicesForm deviceForm = ReadApp.DevicesForm.getInstance();
        ReadApp.BrandForm brandForm = ReadApp.BrandForm.getInstance();
        
        // Path of one hop (the children subform field), then the target field's ID on the children
        // form.
        childGender = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empChildrenSubFormField.getId()), childrenForm.childGender.getId());
        
        empDevices = FormField.getInstance(employeeForm.empDevicesMSCheckBox.getId());
        
        // All six address handles share the same one-hop path through the multi-select
        // composite-address lookup and differ only in which address subfield ID they end at.
        empCompositeAddressLine1Field = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empMSLookupCompositeAddress.getId()), compositeFieldForm.addressField.getAddressLine1());
        empCompositeAddressLine2Field = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empMSLookupCompositeAddress.getId()), compositeFieldForm.addressField.getAddressLine2());
        empCompositeAddressCityField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empMSLookupCompositeAddress.getId()), compositeFieldForm.addressField.getAddressCity());
        empCompositeAddressStateField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empMSLookupCompositeAddress.getId()), compositeFieldForm.addressField.getAddressState());
        empCompositeAddressCountryField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empMSLookupCompositeAddress.getId()), compositeFieldForm.addressField.getAddressCountry());
        empCompositeAddressPostalField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empMSLookupCompositeAddress.getId()), compositeFieldForm.addressField.getAddressPostal());
        
        // The handle uses the unique-reference field's own ID with no path.
        // hasCriteriaMSUniqueRefFieldTest1 and Test2 expect this handle and the one-hop path to
        // deviceCode to give the same IDs for the same value.
        empDeviceCodeMSField = FormField.getInstance(employeeForm.empDeviceCodeMSUniqueRefField.getId());
        empDeviceCodeMSUniqueRefField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeviceCodeMSUniqueRefField.getId()), deviceForm.deviceCode.getId());
        
        // One hop ends at the device form's brand reference field. The next handle follows that
        // reference a second hop into the brand form's code. The two hasCriteriaMStoSS tests
        // expect both to select the same employees.
        empDeviceBrandCodeMStoSSField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeviceCodeMSUniqueRefField.getId()),deviceForm.deviceBrandCodeSSUniqueRefField.getId());
        empDeviceBrandCodeMStoSSUniqueRefField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empDeviceCodeMSUniqueRefField.getId(),deviceForm.deviceBrandCodeSSUniqueRefField.getId()),brandForm.brandCode.getId());
        
        
        // The lookup field itself, for emptiness tests, and hobbyName reached through it, for
        // value tests on the looked-up hobby records.
        empHobbyField = FormField.getInstance(employeeForm.empHobbyLookupField.getId());
        hobbyName = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empHobbyLookupField.getId()), hobbyForm.hobbyName.getId());
        empCompositeNameField = FormField.getInstance(employeeForm.empMSLookupCompositeName.getId());
        empCompositeAddressField = FormField.getInstance(employeeForm.empMSLookupCompositeAddress.getId());
        empCompositeFirstNameField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empMSLookupCompositeName.getId()), compositeFieldForm.nameField.getFirstNameId());
        empCompositeLastNameField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empMSLookupCompositeName.getId()), compositeFieldForm.nameField.getLastNameId());
    }
    
    /**
     * IS_EMPTY takes no value, so null is passed as the criteria value. The same null is used for
     * IS_NOT_EMPTY below.
     */
    @Test
    public void isEmptyCriteriaTest() throws Exception {
        CriteriaTestCase isEmptyCriteria = new CriteriaTestCase();
        isEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_EMPTY + "[selecting employees with no hobbies....]");
        isEmptyCriteria.setFieldCriteria(new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_EMPTY));
        // Expected IDs are listed in ascending order. assertEquals compares with equals, and List
        // equality checks order as well as content, so a list returned in another order would
        // fail.
        isEmptyCriteria.setExpectedResultList(Arrays.asList(3L, 15L, 19L));
        // Argument order is expected, actual, message. The display label is shown only when the
        // assertion fails.
        assertEquals(isEmptyCriteria.getExpectedResultList(), isEmptyCriteria.getActualResultFromEmp(), isEmptyCriteria.getDisplayMsge());
    }
    
    @Test
    public void isEmptyCompositeFieldLookupCriteriaTest() throws Exception {
        CriteriaTestCase isEmptyCompositeFieldLookupCriteria = new CriteriaTestCase();
        isEmptyCompositeFieldLookupCriteria.setDisplayMsge(MultiSelectOperator.IS_EMPTY + "[selecting employees with no MS composite address field....]");
        isEmptyCompositeFieldLookupCriteria.setFieldCriteria(new FieldCriteria(empCompositeAddressField, null, MultiSelectOperator.IS_EMPTY));
        // The 8 IDs here and the 12 in isNotEmptyCompositeFieldLookupCriteriaTest together make up
        // the employee IDs 1 to 20 with no overlap. A record change should keep those two lists
        // complementary.
        isEmptyCompositeFieldLookupCriteria.setExpectedResultList(Arrays.asList(3L, 4L, 6L, 11L, 12L, 13L, 16L, 18L));
        assertEquals(isEmptyCompositeFieldLookupCriteria.getExpectedResultList(), isEmptyCompositeFieldLookupCriteria.getActualResultFromEmp(), isEmptyCompositeFieldLookupCriteria.getDisplayMsge());
    }
    
    @Test
    public void negateIsEmptyCriteriaTest() throws Exception {
    	CriteriaTestCase isEmptyCriteria = new CriteriaTestCase();
    	isEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_EMPTY + " NEGATION[ negate of (selecting employees with no hobbies....)]");
    	// Negating IS_EMPTY is expected to behave like IS_NOT_EMPTY. The 17 IDs here equal
    	// isNotEmptyCriteriaTest's list, and with 3, 15 and 19 from isEmptyCriteriaTest they give
    	// 20 records.
    	isEmptyCriteria.setFieldCriteria(new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_EMPTY).negate());
    	isEmptyCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L, 20L));
        assertEquals(isEmptyCriteria.getExpectedResultList(), isEmptyCriteria.getActualResultFromEmp(), isEmptyCriteria.getDisplayMsge());
    }
    
    @Test
    public void negateIsEmptyCompositeFieldLookupCriteriaTest() throws Exception {
    	CriteriaTestCase negateIsEmptyCompositeFieldLookupCriteria = new CriteriaTestCase();
        negateIsEmptyCompositeFieldLookupCriteria.setDisplayMsge(MultiSelectOperator.IS_EMPTY + " NEGATION[ negate of (selecting employees with no MS composite name field....)]");
        // Targets the composite name lookup, not the address one. Its 8 IDs are the complement of
        // the 12 expected by negateIsNotEmptyCompositeFieldLookupCriteriaTest, which also targets
        // the name field.
        negateIsEmptyCompositeFieldLookupCriteria.setFieldCriteria(new FieldCriteria(empCompositeNameField, null, MultiSelectOperator.IS_EMPTY).negate());
        negateIsEmptyCompositeFieldLookupCriteria.setExpectedResultList(Arrays.asList(1L, 3L, 4L, 6L, 7L, 11L,12L,18L));
        assertEquals(negateIsEmptyCompositeFieldLookupCriteria.getExpectedResultList(), negateIsEmptyCompositeFieldLookupCriteria.getActualResultFromEmp(), negateIsEmptyCompositeFieldLookupCriteria.getDisplayMsge());
    }
    
    
    @Test
    public void isNotEmptyCriteriaTest() throws Exception {
    	CriteriaTestCase isNotEmptyCriteria = new CriteriaTestCase();
        isNotEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY + "[ selecting employees with one or more hobbies....]");
        // Same field and null value as isEmptyCriteriaTest, so the two lists must split the 20
        // employees: 17 here, 3 there.
        isNotEmptyCriteria.setFieldCriteria(new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_NOT_EMPTY));
        isNotEmptyCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 16L, 17L, 18L, 20L));
        assertEquals(isNotEmptyCriteria.getExpectedResultList(), isNotEmptyCriteria.getActualResultFromEmp(), isNotEmptyCriteria.getDisplayMsge());
    }
    
    @Test
    public void isNotEmptyCompositeFieldLookupCriteriaTest() throws Exception {
    	CriteriaTestCase isNotEmptyCompositeFieldLookupCriteria = new CriteriaTestCase();
        isNotEmptyCompositeFieldLookupCriteria.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY + "[selecting employees with one or more MS composite address field....]");
        // Whole-lookup emptiness on the address field; the expected IDs are exactly those missing
        // from isEmptyCompositeFieldLookupCriteriaTest.
        isNotEmptyCompositeFieldLookupCriteria.setFieldCriteria(new FieldCriteria(empCompositeAddressField, null, MultiSelectOperator.IS_NOT_EMPTY));
        isNotEmptyCompositeFieldLookupCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 5L, 7L, 8L, 9L, 10L, 14L, 15L, 17L, 19L, 20L));
        assertEquals(isNotEmptyCompositeFieldLookupCriteria.getExpectedResultList(), isNotEmptyCompositeFieldLookupCriteria.getActualResultFromEmp(), isNotEmptyCompositeFieldLookupCriteria.getDisplayMsge());                
    }
    
    @Test
    public void negateIsNotEmptyCriteriaTest() throws Exception {
    	CriteriaTestCase isNotEmptyCriteria = new CriteriaTestCase();
        isNotEmptyCriteria.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY + " NEGATION[ negate of (selecting employees with one or more hobbies....)]");
        // Negated IS_NOT_EMPTY must return the same three IDs (3, 15, 19) as plain IS_EMPTY on the
        // hobby field.
        isNotEmptyCriteria.setFieldCriteria(new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_NOT_EMPTY).negate());
        isNotEmptyCriteria.setExpectedResultList(Arrays.asList(3L, 15L, 19L));
        assertEquals(isNotEmptyCriteria.getExpectedResultList(), isNotEmptyCriteria.getActualResultFromEmp(), isNotEmptyCriteria.getDisplayMsge());	
    }

    @Test
    public void negateIsNotEmptyCompositeFieldLookupCriteriaTest() throws Exception {
    	CriteriaTestCase negateIsNotEmptyCompositeFieldLookupCriteria = new CriteriaTestCase();
        negateIsNotEmptyCompositeFieldLookupCriteria.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY + " NEGATION[ negate of (selecting employees with one or more MS composite address field....)]");
        // The criteria is built on empCompositeNameField, so the expected IDs follow name-lookup
        // emptiness. Negation is used here, so these 12 IDs are the employees whose name lookup is
        // empty.
        negateIsNotEmptyCompositeFieldLookupCriteria.setFieldCriteria(new FieldCriteria(empCompositeNameField, null, MultiSelectOperator.IS_NOT_EMPTY).negate());
        negateIsNotEmptyCompositeFieldLookupCriteria.setExpectedResultList(Arrays.asList(2L, 5L, 8L, 9L, 10L, 13L, 14L, 15L, 16L, 17L, 19L, 20L));
        assertEquals(negateIsNotEmptyCompositeFieldLookupCriteria.getExpectedResultList(), negateIsNotEmptyCompositeFieldLookupCriteria.getActualResultFromEmp(), negateIsNotEmptyCompositeFieldLookupCriteria.getDisplayMsge());
    }
	@Test
	public void hasCriteriaTest() throws Exception {
		CriteriaTestCase hasCriteria = new CriteriaTestCase();
		hasCriteria.setDisplayMsge(MultiSelectOperator.HAS + " [ selecting employee having at least one male child....]");
		// HAS takes a single value. On a subform field an employee matches when at least one child
		// row has that gender, so employees with mixed children can appear both here and in
		// notHasCriteriaTest.
		hasCriteria.setFieldCriteria(new FieldCriteria(childGender, "Male", MultiSelectOperator.HAS));
		hasCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 5L, 7L, 8L, 11L, 12L, 15L, 18L));
		assertEquals(hasCriteria.getExpectedResultList(), hasCriteria.getActualResultFromEmp(),
			hasCriteria.getDisplayMsge());
	}

    @Test
    public void hasCriteriaMSUniqueRefFieldTest1() throws Exception {
        CriteriaTestCase hasCriteria = new CriteriaTestCase();
        hasCriteria.setDisplayMsge(MultiSelectOperator.HAS + " [ selecting employee having at least one empDeviceCodeMSField with code 1+Mob1....]");
        // The value is compared against the unique-reference field directly, and the expected list
        // is kept the same as in Test2 to confirm the direct handle and the path form agree.
        hasCriteria.setFieldCriteria(new FieldCriteria(empDeviceCodeMSField, "1+Mob1", MultiSelectOperator.HAS));
        hasCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 18L, 19L, 20L));
        assertEquals(hasCriteria.getExpectedResultList(), hasCriteria.getActualResultFromEmp(),
                hasCriteria.getDisplayMsge());

    }

    @Test
    public void hasCriteriaMSUniqueRefFieldTest2() throws Exception {
        CriteriaTestCase hasCriteria = new CriteriaTestCase();
        hasCriteria.setDisplayMsge(MultiSelectOperator.HAS + " [ selecting employee having at least one empDeviceCodeMSField with code 1+Mob1....]");
        // Same value and expected IDs as Test1, but the handle walks one hop into the device
        // form's deviceCode field.
        hasCriteria.setFieldCriteria(new FieldCriteria(empDeviceCodeMSUniqueRefField, "1+Mob1", MultiSelectOperator.HAS));
        hasCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 18L, 19L, 20L));
        assertEquals(hasCriteria.getExpectedResultList(), hasCriteria.getActualResultFromEmp(),
                hasCriteria.getDisplayMsge());
    }

    @Test
    public void hasCriteriaMStoSSUniqueRefFieldTest1() throws Exception {
        CriteriaTestCase hasCriteria = new CriteriaTestCase();
        hasCriteria.setDisplayMsge(MultiSelectOperator.HAS + " [ selecting employee having at least one empDeviceBrandCodeMStoSSField with code 1+....]");
        // One hop to the device's brand reference field; matching "1+" gives the same five
        // employees as the two-hop brandCode handle in Test2.
        hasCriteria.setFieldCriteria(new FieldCriteria(empDeviceBrandCodeMStoSSField, "1+", MultiSelectOperator.HAS));
        hasCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 18L, 19L, 20L));
        assertEquals(hasCriteria.getExpectedResultList(), hasCriteria.getActualResultFromEmp(),
                hasCriteria.getDisplayMsge());
    }

    @Test
    public void hasCriteriaMStoSSUniqueRefFieldTest2() throws Exception {
        CriteriaTestCase hasCriteria = new CriteriaTestCase();
        hasCriteria.setDisplayMsge(MultiSelectOperator.HAS + " [ selecting employee having at least one empDeviceBrandCodeMStoSSField with code 1+....]");
        // Two-hop path (employee device reference, then device brand reference) ending at the
        // brand form's code field.
        hasCriteria.setFieldCriteria(new FieldCriteria(empDeviceBrandCodeMStoSSUniqueRefField, "1+", MultiSelectOperator.HAS));
        hasCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 18L, 19L, 20L));
        assertEquals(hasCriteria.getExpectedResultList(), hasCriteria.getActualResultFromEmp(),
                hasCriteria.getDisplayMsge());
    }
	@Test
	public void hasAnyCriteriaTest() throws Exception {
		CriteriaTestCase hasAnyCriteria = new CriteriaTestCase();
		hasAnyCriteria.setDisplayMsge(MultiSelectOperator.HAS_ANY
				+ " [select employee who has any one of the following hobbies. (playing chess,reading books,trekking)....]");
		// HAS_ANY takes a collection of values. An employee matches when any looked-up hobby name
		// equals any listed value, so the result is the union of the per-value matches.
		hasAnyCriteria.setFieldCriteria(
			new FieldCriteria(hobbyName, new ArrayList(Arrays.asList("playing chess", "reading books", "trekking")), MultiSelectOperator.HAS_ANY));
		hasAnyCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 10L, 11L, 12L, 17L));
		assertEquals(hasAnyCriteria.getExpectedResultList(), hasAnyCriteria.getActualResultFromEmp(),
			hasAnyCriteria.getDisplayMsge());
	}
    @Test
    public void hasAnyCriteriaTestMSCompositeFieldLookupTest() throws Exception {
        CriteriaTestCase hasAnyCriteriaTest = new CriteriaTestCase();
        hasAnyCriteriaTest.setDisplayMsge(MultiSelectOperator.HAS_ANY
                + " [select employee who has any one of the following Lookup Composite Name field values. (fn1, ln4)");

        // The same two values are tried against both name subfields and the criteria are joined
        // with or(), so a value found in either the first-name or the last-name subfield is enough
        // to select the employee.
        FieldCriteria hasAnyCriteria = 
                new FieldCriteria(empCompositeFirstNameField, asList("fn1","ln4"), MultiSelectOperator.HAS_ANY)
                .or(new FieldCriteria(empCompositeLastNameField, asList("fn1","ln4"), MultiSelectOperator.HAS_ANY));
	
        hasAnyCriteriaTest.setFieldCriteria(hasAnyCriteria);
            		
        // Result of the or() above: employees 1, 3 and 4 have at least one looked-up name record
        // whose first or last name is one of the two listed values.
        hasAnyCriteriaTest.setExpectedResultList(Arrays.asList(1L,3L,4L));
		assertEquals(hasAnyCriteriaTest.getExpectedResultList(), hasAnyCriteriaTest.getActualResultFromEmp(),
				hasAnyCriteriaTest.getDisplayMsge());
	}
	
	@Test
	public void notHasCriteriaTest() throws Exception {
		CriteriaTestCase notHasCriteria = new CriteriaTestCase();
		notHasCriteria.setDisplayMsge(MultiSelectOperator.NOT_HAS + " [selecting employees not having female child]");
		// NOT_HAS is the supported way to express "no child row with this value". Compare
		// negateHasCriteriaExceptionTest, where the negated HAS form is rejected.
		notHasCriteria.setFieldCriteria(new FieldCriteria(childGender, "Female", MultiSelectOperator.NOT_HAS));
		notHasCriteria.setExpectedResultList(Arrays.asList(1L, 4L, 6L, 8L, 12L, 14L, 15L, 16L, 17L, 18L, 20L));
		assertEquals(notHasCriteria.getExpectedResultList(), notHasCriteria.getActualResultFromEmp(),
			notHasCriteria.getDisplayMsge());	
	}
	
    
    /**
     * Declared without throws, so building and negating the criteria must not throw a checked
     * exception. Only running the query inside the lambda is expected to raise
     * LimitationException.
     */
    @Test
	public void negateHasCriteriaExceptionTest() {
		CriteriaTestCase negateHasCriteria = new CriteriaTestCase();
		negateHasCriteria.setDisplayMsge(MultiSelectOperator.HAS + "negate [selecting employees not having female child]");
		negateHasCriteria.setFieldCriteria(new FieldCriteria(childGender, "Female", MultiSelectOperator.HAS).negate());
		
		negateHasCriteria.setExpectedResultList(Arrays.asList(1L, 4L, 6L, 8L, 12L, 14L,15L, 16L, 17L, 18L,20L));
		// assertThrows passes only if the lambda throws LimitationException or a subclass of it.
		// It fails if the query returns normally or throws any other type.
		assertThrows(LimitationException.class, () -> negateHasCriteria.getActualResultFromEmp());	
	}
    
	/**
	 * Negating HAS_ANY is likewise expected to be refused when run; notHasAnyCriteriaTest covers
	 * the same selection with NOT_HAS_ANY.
	 */
	@Test
	public void negateHasAnyCriteriaExceptionTest() {
		CriteriaTestCase negateHasAnyCriteria = new CriteriaTestCase();
		negateHasAnyCriteria.setDisplayMsge(
			MultiSelectOperator.HAS_ANY + " negate [selecting employees not having any of 'Device1', 'Device2' devices]");
		negateHasAnyCriteria
			.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device1", "Device2"), MultiSelectOperator.HAS_ANY).negate());
		negateHasAnyCriteria.setExpectedResultList(Arrays.asList(2L, 14L));
		assertThrows(LimitationException.class, () -> negateHasAnyCriteria.getActualResultFromEmp());	
	}
	

	@Test
	public void notHasAnyCriteriaTest() throws Exception {
		CriteriaTestCase notHasAnyCriteria = new CriteriaTestCase();
		notHasAnyCriteria
			.setDisplayMsge(MultiSelectOperator.NOT_HAS_ANY + " [selecting employees not having any of 'Device1', 'Device2' devices]");
		notHasAnyCriteria
			.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device1", "Device2"), MultiSelectOperator.NOT_HAS_ANY));
		notHasAnyCriteria.setExpectedResultList(Arrays.asList(2L, 14L));
		assertEquals(notHasAnyCriteria.getExpectedResultList(), notHasAnyCriteria.getActualResultFromEmp(),
			notHasAnyCriteria.getDisplayMsge());	
	}
	
    @Test
    public void notHasAnyCriteriaMSCompositeFieldLookupTest() throws Exception {
        CriteriaTestCase notHasAnyCriteria = new CriteriaTestCase();
        notHasAnyCriteria
            .setDisplayMsge(MultiSelectOperator.NOT_HAS_ANY + " [selecting employees not having any of (India, City5) in their Multiselect Address Field Lookup");
        
        // NOT_HAS_ANY is applied per address subfield and the parts are joined with and(). An
        // employee is kept only when no subfield of its looked-up address records holds any listed
        // value. A match in a single subfield drops the employee.
        FieldCriteria fc = 
                new FieldCriteria(empCompositeAddressLine1Field, asList("India","city5"), MultiSelectOperator.NOT_HAS_ANY)
                .and(new FieldCriteria(empCompositeAddressLine2Field, asList("India","city5"), MultiSelectOperator.NOT_HAS_ANY))
                .and(new FieldCriteria(empCompositeAddressLine2Field, asList("India","city5"), MultiSelectOperator.NOT_HAS_ANY))
                .and(new FieldCriteria(empCompositeAddressCityField, asList("India","city5"), MultiSelectOperator.NOT_HAS_ANY))
                .and(new FieldCriteria(empCompositeAddressStateField, asList("India","city5"), MultiSelectOperator.NOT_HAS_ANY))
                .and(new FieldCriteria(empCompositeAddressCountryField, asList("India","city5"), MultiSelectOperator.NOT_HAS_ANY))
                .and(new FieldCriteria(empCompositeAddressPostalField, asList("India","city5"), MultiSelectOperator.NOT_HAS_ANY));
    	            
        notHasAnyCriteria
            .setFieldCriteria(fc);
        // Sixteen of the 20 employees pass the combined and() criteria; 1, 2, 14 and 17 are
        // excluded by a match in at least one address subfield.
        notHasAnyCriteria.setExpectedResultList(Arrays.asList(3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 15L, 16L, 18L, 19L, 20L));
        assertEquals(notHasAnyCriteria.getExpectedResultList(), notHasAnyCriteria.getActualResultFromEmp(),
                notHasAnyCriteria.getDisplayMsge());
}

    
    
	

	
	
}
