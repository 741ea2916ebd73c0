/*
 * Tests multi-select criteria operators, mostly from the deprecated operator set, against a fixed
 * set of employee records numbered 1 to 20. Before each test, initialize rebuilds every FormField
 * handle from the ReadApp form singletons. A handle is either a field on the employee form itself
 * or a field reached through a one-step RelationshipPath, such as a lookup or subform. Each test
 * fills a CriteriaTestCase with a display message, a FieldCriteria and the expected record IDs,
 * then compares those IDs with the list that getActualResultFromEmp returns. Two private helpers
 * join per-part criteria for composite name and address fields with OR or AND. Two tests first
 * query the hobby form to collect record IDs and then use those IDs as criterion values.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.criteria.multiselectoperator;

import com.zoho.creator.cpa.exception.LimitationException;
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
import com.zoho.creator.cpaunittest.read.fieldidbased.CriteriaTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Expected lists hold employee record IDs, and every one here is written in ascending order.
 * Assertions.assertEquals compares two Lists with List.equals, so a list must match the actual
 * result both in content and in order. Several tests are built as pairs whose expected lists must
 * agree or complement each other. When changing one list, check its partner test too.
 */
public class RQCriteriaMSDeprecatedTest {

    /**
     * Hobby name on the hobby form, reached from an employee through the employee's hobby lookup,
     * so one employee can carry several hobby values.
     */
    private FormField                  hobbyName;
    /**
     * Child age on the children subform, so one employee has one age per subform row and the HAS_*
     * operators test those rows.
     */
    private FormField                  childAge;
    /**
     * Multi-select checkbox of devices held directly on the employee form, with values such as
     * "Device1" and "Device3" in the tests below.
     */
    private FormField                  empDevices;
    /**
     * First and last name parts of a composite name field, reached through the employee's
     * multi-select composite-name lookup. Each part has its own id, so a criterion must target
     * each part separately.
     */
    private FormField                  empCompositeFirstNameField;
    private FormField                  empCompositeLastNameField;
    
    /**
     * The six parts of a composite address, reached through the employee's multi-select
     * composite-address lookup. getAddressFieldCombinedCriteria joins criteria over these parts.
     */
    private FormField                  empCompositeAddressLine1Field;
    private FormField                  empCompositeAddressLine2Field;
    private FormField                  empCompositeAddressCityField;
    private FormField                  empCompositeAddressCountryField;
    private FormField                  empCompositeAddressStateField;
    private FormField                  empCompositeAddressPostalField;
    
    /**
     * First and last name parts of the name field inside the employee's vehicle subform.
     */
    private FormField                  empVehicleSubformFirstNameField;
    private FormField                  empVehicleSubformLastNameField;
    
    /**
     * Multi-user field held directly on the employee form, used only by the two not-null tests
     * near the end.
     */
    private FormField			 empPrevManagersMMSUserField;
    /**
     * Multi-select hobby lookup on the children form, reached through the employee's single-select
     * child lookup.
     */
    private FormField 			 empChildrenHobbyField;
    
    /**
     * Kept as a field, unlike the other form singletons, because the two SStoMS tests need the
     * hobby form's id and the link name of its hobby field.
     */
    private ReadApp.HobbyForm          hobbyForm;

    /**
     * JUnit 5 runs this before every test method, so each test gets newly built FormField objects.
     * Only the form singletons behind getInstance can carry state between tests.
     */
    @BeforeEach
    public void initialize() throws Exception {
        ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
        hobbyForm = ReadApp.HobbyForm.getInstance();
        ReadApp.ChildrenForm childrenForm = ReadApp.ChildrenForm.getInstance();
        ReadApp.CompositeFieldForm compositeFieldForm = ReadApp.CompositeFieldForm.getInstance();

        // The one-element Long array builds a path of one step from the employee form through the
        // given lookup or subform field. The second argument is the id of the target field on the
        // related form.
        hobbyName = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empHobbyLookupField.getId()}), hobbyForm.hobbyName.getId());
        childAge = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empChildrenSubFormField.getId()}), childrenForm.childAge.getId());
        // With no RelationshipPath, the handle points straight at a field on the employee form.
        empDevices = FormField.getInstance(employeeForm.empDevicesMSCheckBox.getId());
        // A composite name field has no single value id here. getFirstNameId and getLastNameId
        // give separate ids, and the same lookup path prefixes both.
        empCompositeFirstNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empMSLookupCompositeName.getId()}), compositeFieldForm.nameField.getFirstNameId());
        empCompositeLastNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empMSLookupCompositeName.getId()}), compositeFieldForm.nameField.getLastNameId());
    
        // All six address handles share the same one-step path through the composite-address
        // lookup and differ only in the address-part id.
        empCompositeAddressLine1Field = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empMSLookupCompositeAddress.getId()}), compositeFieldForm.addressField.getAddressLine1());
        empCompositeAddressLine2Field = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empMSLookupCompositeAddress.getId()}), compositeFieldForm.addressField.getAddressLine2());
        empCompositeAddressCityField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empMSLookupCompositeAddress.getId()}), compositeFieldForm.addressField.getAddressCity());
        empCompositeAddressStateField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empMSLookupCompositeAddress.getId()}), compositeFieldForm.addressField.getAddressState());
        empCompositeAddressCountryField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empMSLookupCompositeAddress.getId()}), compositeFieldForm.addressField.getAddressCountry());
        empCompositeAddressPostalField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empMSLookupCompositeAddress.getId()}), compositeFieldForm.addressField.getAddressPostal());
        
        // Same pattern as the composite lookup, but the path step is the vehicle subform, so the
        // name parts are read per subform row.
        empVehicleSubformFirstNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empVehicleSubform.getId()}), employeeForm.empVehicleSubformName.getFirstNameId());
        empVehicleSubformLastNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empVehicleSubform.getId()}), employeeForm.empVehicleSubformName.getLastNameId());
        
        
        // Direct employee field, built from its id like empDevices.
        empPrevManagersMMSUserField = FormField.getInstance(employeeForm.empPrevManagersMSUserField.getId());
        // The path step is the single-select child lookup, and the target is the children form's
        // multi-select hobby lookup. This handle links a single-select hop to a multi-select
        // value.
        empChildrenHobbyField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empChildSSLookup.getId()}),childrenForm.childHobbyMSLookup.getId()); 
    }

    /**
     * Substring match of "playing" gives 6, 7 and 12. negateNotContainsCriteriaTest expects the
     * same IDs, and hasAllCriteriaTest's 6 and 7 fall inside this set.
     */
    @Test
    public void containsCriteriaTest() throws Exception 
  	{

      	CriteriaTestCase containsCriteria = new CriteriaTestCase();
  		containsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS + "[ selecting employee having 'playing....' games....]");
  		containsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "playing", MultiSelectDeprecatedOperator.CONTAINS));
  		containsCriteria.setExpectedResultList(Arrays.asList(6L,7L,12L));

  		// The actual list comes from the CriteriaTestCase that holds the criterion set above. The
  		// third argument is shown only when the lists differ.
  		Assertions.assertEquals(containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp(), containsCriteria.getDisplayMsge());
  	}

  	/**
  	 * The expected IDs are identical to notContainsCriteriaTest, so negating CONTAINS must give
  	 * the same records as NOT_CONTAINS. Employees 3, 15 and 19, which isNullCriteriaTest shows
  	 * have no hobby, are absent here.
  	 */
  	@Test
  	public void negateContainsCriteriaTest() throws Exception 
  	{

      	CriteriaTestCase negateContainsCriteria = new CriteriaTestCase();
  		negateContainsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS + " (negated) [selecting employee having hobby that does not contain 'obby' (case insensitive)]");
  		// negate() is applied to the built FieldCriteria before it is handed to the test case, so
  		// the whole criterion is inverted and not just its comparison value.
  		negateContainsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "obby", MultiSelectDeprecatedOperator.CONTAINS).negate());
  		negateContainsCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,17L,18L));
  
  		Assertions.assertEquals(negateContainsCriteria.getExpectedResultList(), negateContainsCriteria.getActualResultFromEmp(), negateContainsCriteria.getDisplayMsge());
  	}

  	/**
  	 * Strict bound of 20 on child ages. The result 2, 3, 5, 7, 8, 18, 19 is contained in
  	 * hasGreaterEqualCriteriaTest's result for >= 18, which adds 10, 11 and 13.
  	 */
  	@Test
  	public void hasGreaterThanCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase hasGreaterThanCriteria = new CriteriaTestCase();
  		hasGreaterThanCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_GREATER_THAN + " [select employee having at one child age above 20....]");
  		// The comparison value is an Integer, not a String, because childAge is compared
  		// numerically.
  		hasGreaterThanCriteria.setFieldCriteria(new FieldCriteria(childAge, 20, MultiSelectDeprecatedOperator.HAS_GREATER_THAN));
  		hasGreaterThanCriteria.setExpectedResultList(Arrays.asList(2L,3L,5L,7L,8L,18L,19L));
  		
  		Assertions.assertEquals(hasGreaterThanCriteria.getExpectedResultList(), hasGreaterThanCriteria.getActualResultFromEmp(), hasGreaterThanCriteria.getDisplayMsge());
  	}

  	/**
  	 * Inclusive bound of 18. Every ID from the strict >20 test reappears here, so lowering the
  	 * bound can only add employees, never drop them.
  	 */
  	@Test
  	public void hasGreaterEqualCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase hasGreaterEqualCriteria = new CriteriaTestCase();
    	hasGreaterEqualCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL + " [ select employee having atleast one Adult child ( age > = 18)....]");
  		hasGreaterEqualCriteria.setFieldCriteria(new FieldCriteria(childAge, 18, MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL));
  		hasGreaterEqualCriteria.setExpectedResultList(Arrays.asList(2L,3L,5L,7L,8L,10L,11L,13L,18L,19L));
  		
  		Assertions.assertEquals(hasGreaterEqualCriteria.getExpectedResultList(), hasGreaterEqualCriteria.getActualResultFromEmp(), hasGreaterEqualCriteria.getDisplayMsge());
  	}

  	/**
  	 * Strict bound of 15. The result includes 7, which also appears in the >20 result, so employee
  	 * 7 matches on different child rows for the two bounds.
  	 */
  	@Test
  	public void hasLessThanCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase hasLessThanCriteria = new CriteriaTestCase();
  		hasLessThanCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_LESS_THAN + " [select employee having atleast one child age below 15....]");
  		hasLessThanCriteria.setFieldCriteria(new FieldCriteria(childAge, 15, MultiSelectDeprecatedOperator.HAS_LESS_THAN));
  		hasLessThanCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,7L,11L,12L,13L,15L));
  		
  		Assertions.assertEquals(hasLessThanCriteria.getExpectedResultList(), hasLessThanCriteria.getActualResultFromEmp(), hasLessThanCriteria.getDisplayMsge());
  	}

  	/**
  	 * Inclusive bound of 5 yields only employee 7. This single ID must also appear in
  	 * hasLessThanCriteriaTest's <15 result, and it does.
  	 */
  	@Test
  	public void hasLessEqualCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase hasLessEqualCriteria = new CriteriaTestCase();
  		hasLessEqualCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.HAS_LESS_EQUAL + "[select employee having atleast one infant child ( age <= 5 )....]");
  		hasLessEqualCriteria.setFieldCriteria(new FieldCriteria(childAge, 5, MultiSelectDeprecatedOperator.HAS_LESS_EQUAL));
  		hasLessEqualCriteria.setExpectedResultList(Arrays.asList(7L));
  		
  		Assertions.assertEquals(hasLessEqualCriteria.getExpectedResultList(), hasLessEqualCriteria.getActualResultFromEmp(), hasLessEqualCriteria.getDisplayMsge());
  	}

  	/**
  	 * The criterion uses the pattern "*arden???", while the display message quotes "*arden*". Only
  	 * the value passed to FieldCriteria affects the result, and 6, 7, 8 must match it.
  	 */
  	@Test
  	public void likeCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase likeCriteria = new CriteriaTestCase();
  		likeCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.LIKE + " [selecting employee having Gardening as Hobby.... //note we are giving comparing value as '*arden*' (Gardening)]");
  		likeCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "*arden???", MultiSelectDeprecatedOperator.LIKE));
  		likeCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L));
  		
  		Assertions.assertEquals(likeCriteria.getExpectedResultList(), likeCriteria.getActualResultFromEmp(), likeCriteria.getDisplayMsge());
  	}

  	/**
  	 * Uses MultiSelectOperator rather than the deprecated set. The values go in as an
  	 * ArrayList<Object> because the operator takes a list. Both "playing cricket" and "playing
  	 * chess" must be present, giving 6 and 7, a subset of the plain "playing" match.
  	 */
  	@Test
  	public void hasAllCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase hasAllCriteria = new CriteriaTestCase();
  		hasAllCriteria.setDisplayMsge(MultiSelectOperator.HAS_ALL + "[  selecting employee who play both cricket and chess....] ");
  		hasAllCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<Object>( Arrays.asList("playing cricket","playing chess")), MultiSelectOperator.HAS_ALL));
  		hasAllCriteria.setExpectedResultList(Arrays.asList(6L,7L));
  		
  		Assertions.assertEquals(hasAllCriteria.getExpectedResultList(), hasAllCriteria.getActualResultFromEmp(), hasAllCriteria.getDisplayMsge());
  	}

  	/**
  	 * The expected list is the exact complement of hasAllCriteriaTest's 6 and 7 over IDs 1 to 20.
  	 * It includes the hobby-less employees 3, 15 and 19, unlike the negated substring tests.
  	 */
  	@Test
  	public void notHasAllCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase notHasAllCriteria = new CriteriaTestCase();
  		notHasAllCriteria.setDisplayMsge(MultiSelectOperator.NOT_HAS_ALL + "[select employee who does not have have all of the following hobbies (playing chess,playing cricket)....]");
  		notHasAllCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<Object>(Arrays.asList("playing cricket","playing chess")), MultiSelectOperator.NOT_HAS_ALL));
  		notHasAllCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
  		
  		Assertions.assertEquals(notHasAllCriteria.getExpectedResultList(), notHasAllCriteria.getActualResultFromEmp(), notHasAllCriteria.getDisplayMsge());
  	}

  	/**
  	 * A single String value with IS: only 7 and 8 match, as the message describes employees whose
  	 * device list is exactly Device1.
  	 */
  	@Test
  	public void isSingleValueCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase isSingleValueCriteria = new CriteriaTestCase();
  		isSingleValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS + "[select employee having only one device and it is device 1....]");
  		isSingleValueCriteria.setFieldCriteria(new FieldCriteria(empDevices, "Device1", MultiSelectDeprecatedOperator.IS));
  		isSingleValueCriteria.setExpectedResultList(Arrays.asList(7L,8L));
  		
  		Assertions.assertEquals(isSingleValueCriteria.getExpectedResultList(), isSingleValueCriteria.getActualResultFromEmp(), isSingleValueCriteria.getDisplayMsge());
  	}

  	/**
  	 * A list value with IS: 6, 10 and 19 match the pair Device1 and Device3.
  	 */
  	@Test
  	public void isListValueCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase isListValueCriteria = new CriteriaTestCase();
  		isListValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS + "[select employee having only device1 and device 3....]");
  		isListValueCriteria.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device1","Device3"), MultiSelectDeprecatedOperator.IS));
  		isListValueCriteria.setExpectedResultList(Arrays.asList(6L,10L,19L));
  		
  		Assertions.assertEquals(isListValueCriteria.getExpectedResultList(), isListValueCriteria.getActualResultFromEmp(), isListValueCriteria.getDisplayMsge());
  	}

  	/**
  	 * The exact complement of isSingleValueCriteriaTest's 7 and 8 over IDs 1 to 20.
  	 */
  	@Test
  	public void isNotSingleValueCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase isNotSingleValueCriteria = new CriteriaTestCase();
  		isNotSingleValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT + " [ select employee whose device list does not have only device1 ......]");
  		isNotSingleValueCriteria.setFieldCriteria(new FieldCriteria(empDevices, "Device1", MultiSelectDeprecatedOperator.IS_NOT));
  		isNotSingleValueCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L));
  		
  		Assertions.assertEquals(isNotSingleValueCriteria.getExpectedResultList(), isNotSingleValueCriteria.getActualResultFromEmp(), isNotSingleValueCriteria.getDisplayMsge());
  	}

  	/**
  	 * The values are given as Device3 then Device1, the reverse of isListValueCriteriaTest. The
  	 * expected list is still the exact complement of that test's 6, 10 and 19, so the order of the
  	 * values must not change the match.
  	 */
  	@Test
  	public void isNotListValueCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase isNotListValueCriteria = new CriteriaTestCase();
  		isNotListValueCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT + " [ select employee whose device list does not match 'exactly' with the following list (device 1 ,device 3)....]");
  		isNotListValueCriteria.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device3","Device1"), MultiSelectDeprecatedOperator.IS_NOT));
  		isNotListValueCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,7L,8L,9L,11L,12L,13L,14L,15L,16L,17L,18L,20L));
  		
  		Assertions.assertEquals(isNotListValueCriteria.getExpectedResultList(), isNotListValueCriteria.getActualResultFromEmp(), isNotListValueCriteria.getDisplayMsge());
  	}

  	/**
  	 * A record matches if any hobby contains any of the four substrings. "no case match this one"
  	 * matches nothing, so the result 6, 7, 8, 12, 13 comes from the first three values. It holds
  	 * contains-"playing" (6, 7, 12) and the "arden" match (6, 7, 8).
  	 */
  	@Test
  	public void containsAnyCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase containsAnyCriteria = new CriteriaTestCase();
  		containsAnyCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY + " [ playing (chess,cricket) , gardening, Jogging - Case sensitive case !!!  one more non related word... (no case match this one)]");
  		containsAnyCriteria.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("playing","arden","Jogg","no case match this one"), MultiSelectDeprecatedOperator.CONTAINS_ANY));
  		containsAnyCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L,12L,13L));
  		
  		Assertions.assertEquals(containsAnyCriteria.getExpectedResultList(), containsAnyCriteria.getActualResultFromEmp(), containsAnyCriteria.getDisplayMsge());
  	}

  	/**
  	 * Adding "TREK", "Book" and "bby1" widens the result by 2, 5, 9, 10, 11 and 17 compared with
  	 * containsAnyCriteriaTest.
  	 */
  	@Test
  	public void containsAnyCaseInsensitiveCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase containsAnyCaseInsensitiveCriteria = new CriteriaTestCase();
  		containsAnyCaseInsensitiveCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY + "[playing (chess,cricket) , gardening, Jogging, trekking, book, Hobby1 - Case insensitive case |||| one more non related word... (no case match this one)]");
  		containsAnyCaseInsensitiveCriteria.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("playing","arden","Jogg","TREK","Book","bby1"), MultiSelectDeprecatedOperator.CONTAINS_ANY));
  		containsAnyCaseInsensitiveCriteria.setExpectedResultList(Arrays.asList(2L,5L,6L,7L,8L,9L,10L,11L,12L,13L,17L));
  		
  		Assertions.assertEquals(containsAnyCaseInsensitiveCriteria.getExpectedResultList(), containsAnyCaseInsensitiveCriteria.getActualResultFromEmp(), containsAnyCaseInsensitiveCriteria.getDisplayMsge());
  	}
  	
  	/**
  	 * getAddressFieldCombinedCriteria ORs one CONTAINS_ANY criterion per address part. An employee
  	 * therefore matches when any part of any looked-up address contains "ndia" or "ity5".
  	 */
  	@Test
  	public void containsAnyCompositeAddressFieldMSLookupTest() throws Exception
  	{
  		CriteriaTestCase containsAnyCompositeFieldMSLookupTest = new CriteriaTestCase();
  		containsAnyCompositeFieldMSLookupTest.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY + ": Selecting Employees Whose MS Lookup composite address field does contain any of the following values (ndia (India), ity5 (city5))");
  		// The helper receives CONTAINS_ANY, so it takes its OR branch. Any operator other than the
  		// two it checks would leave the criterion null.
  		FieldCriteria containsAnyCrit = getAddressFieldCombinedCriteria(Arrays.asList("ndia", "ity5"), MultiSelectDeprecatedOperator.CONTAINS_ANY);
  		containsAnyCompositeFieldMSLookupTest.setFieldCriteria(containsAnyCrit);
		containsAnyCompositeFieldMSLookupTest.setExpectedResultList(Arrays.asList(1L, 2L, 14L, 17L));
  		Assertions.assertEquals(containsAnyCompositeFieldMSLookupTest.getExpectedResultList(),containsAnyCompositeFieldMSLookupTest.getActualResultFromEmp(), containsAnyCompositeFieldMSLookupTest.getDisplayMsge());
  	}
  	
  	/**
  	 * The name helper ORs the first-name and last-name criteria, so "n1" or "n4" in either part is
  	 * enough. The result is 1, 3 and 4.
  	 */
  	@Test
  	public void containsAnyCompositeNameFieldMSLookuptest() throws Exception 
  	{
  		CriteriaTestCase containsAnyCompositeFieldMSLookupTest = new CriteriaTestCase();
  		containsAnyCompositeFieldMSLookupTest.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY + ": Selecting Employees Whose MS Lookup composite name field does contain any of the following values (n1 (fn1), n4 (ln4))");
  		FieldCriteria containsAnyCrit = getNameFieldCombinedCriteria(Arrays.asList("n1", "n4"), MultiSelectDeprecatedOperator.CONTAINS_ANY);
  		containsAnyCompositeFieldMSLookupTest.setFieldCriteria(containsAnyCrit);
  		containsAnyCompositeFieldMSLookupTest.setExpectedResultList(Arrays.asList(1L,3L,4L));

  		Assertions.assertEquals(containsAnyCompositeFieldMSLookupTest.getExpectedResultList(), containsAnyCompositeFieldMSLookupTest.getActualResultFromEmp(), containsAnyCompositeFieldMSLookupTest.getDisplayMsge());
  	}
  	
  	/**
  	 * Built inline rather than through a helper: first and last names of vehicle subform rows are
  	 * ORed, giving 3, 9, 15 and 20.
  	 */
  	@Test
  	public void containsAnyCompositeFieldInSubformTest() throws Exception{
  		CriteriaTestCase containsAnyCase= new CriteriaTestCase();
  		containsAnyCase.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY + ": Selecting Employees Whose Vehicle Subform's Name Field Contains any of the following values (suzuki, yamaha)");
  		// or() is called on the first FieldCriteria and returns the combined criterion, which is
  		// then stored as a whole.
  		FieldCriteria containsAnyCrit = new FieldCriteria(empVehicleSubformFirstNameField, Arrays.asList("yamah", "uzuki"), MultiSelectDeprecatedOperator.CONTAINS_ANY)
  											.or(new FieldCriteria(empVehicleSubformLastNameField, Arrays.asList("yamah", "uzuki"), MultiSelectDeprecatedOperator.CONTAINS_ANY));
  		containsAnyCase.setFieldCriteria(containsAnyCrit);
  		containsAnyCase.setExpectedResultList(Arrays.asList(3L,9L,15L,20L));
  		Assertions.assertEquals(containsAnyCase.getExpectedResultList(), containsAnyCase.getActualResultFromEmp(), containsAnyCase.getDisplayMsge());
  	}
  	
  	
  	/**
  	 * The exact complement of containsAnyCriteriaTest's result over IDs 1 to 20, using the same
  	 * four values. The hobby-less 3, 15 and 19 count as containing none of them.
  	 */
  	@Test
  	public void notContainsAnyCriteriaTest() throws Exception {
  		
  		CriteriaTestCase notContainsAnyCriteria = new CriteriaTestCase();
  		notContainsAnyCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY + " [playing (chess,cricket) , gardening, Jogging - Case sensitive case !!! one more non related word... (no case match this one)]");
  		notContainsAnyCriteria.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("playing","arden","Jogg","no case match this one"), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY));
  		notContainsAnyCriteria.setExpectedResultList((Arrays.asList(1L,2L,3L,4L,5L,9L,10L,11L,14L,15L,16L,17L,18L,19L,20L)));
  						
  		Assertions.assertEquals(notContainsAnyCriteria.getExpectedResultList(), notContainsAnyCriteria.getActualResultFromEmp(), notContainsAnyCriteria.getDisplayMsge());
  	}
  	/**
  	 * The helper takes its AND branch here, requiring every address part to avoid both substrings.
  	 * The result is the exact complement of containsAnyCompositeAddressFieldMSLookupTest's 1, 2,
  	 * 14, 17.
  	 */
  	@Test
  	public void notContainsAnyCompositeAddressFieldMSLookupTest() throws Exception
  	{
  		CriteriaTestCase notContainsAnyCompositeFieldMSLookup = new CriteriaTestCase();
  		notContainsAnyCompositeFieldMSLookup.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY + ": Selecting Employees Whose MS Lookup composite address field does not contain any of the following values (india, city5)");
  		FieldCriteria notContainsAnyCrit = getAddressFieldCombinedCriteria(Arrays.asList("ndia", "ity5"), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY);
		notContainsAnyCompositeFieldMSLookup.setFieldCriteria(notContainsAnyCrit);
		notContainsAnyCompositeFieldMSLookup.setExpectedResultList((Arrays.asList(3L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,15L,16L,18L,19L,20L)));
		Assertions.assertEquals(notContainsAnyCompositeFieldMSLookup.getExpectedResultList(), notContainsAnyCompositeFieldMSLookup.getActualResultFromEmp(), notContainsAnyCompositeFieldMSLookup.getDisplayMsge());
  		
  	}
  	
	/**
	 * AND of first and last name parts. The expected list is the exact complement of the name
	 * CONTAINS_ANY test's 1, 3, 4 over IDs 1 to 20.
	 */
	@Test
  	public void notContainsAnyCompositeNameFieldMSLookupTest() throws Exception {
  		
  		CriteriaTestCase notContainsAnyCompositeFieldMSLookup = new CriteriaTestCase();
  		notContainsAnyCompositeFieldMSLookup.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY + ": Selecting Employees Whose MS Lookup composite Name[first name, last name] field does not contain any of the following values (n1 (fn1), n4 (ln4)");
  		FieldCriteria notContainsAnyCrit = getNameFieldCombinedCriteria(Arrays.asList("n1", "n4"), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY);
  		notContainsAnyCompositeFieldMSLookup.setFieldCriteria(notContainsAnyCrit);

		notContainsAnyCompositeFieldMSLookup.setExpectedResultList((Arrays.asList(2L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L)));
  						
  		Assertions.assertEquals(notContainsAnyCompositeFieldMSLookup.getExpectedResultList(), notContainsAnyCompositeFieldMSLookup.getActualResultFromEmp(), notContainsAnyCompositeFieldMSLookup.getDisplayMsge());
  	}  	
  	
  	/**
  	 * Following De Morgan, the NOT_CONTAINS_ANY criteria are joined with and() where the
  	 * CONTAINS_ANY test used or(). The expected list is the exact complement of 3, 9, 15, 20.
  	 */
  	@Test
  	public void notContainsAnyCompositeFieldInSubformTest() throws Exception{
  		CriteriaTestCase notContainsAnyCase= new CriteriaTestCase();
  		notContainsAnyCase.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY + ": Selecting Employees Whose Vehicle Name in Vehicel Subform does not contain any of the following values [yamaha, suzuki] ");
  		FieldCriteria notContainsAnyCrit = new FieldCriteria(empVehicleSubformFirstNameField, Arrays.asList("yamah", "uzuki"), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY)
  											.and(new FieldCriteria(empVehicleSubformLastNameField, Arrays.asList("yamah", "uzuki"), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY));
  		notContainsAnyCase.setFieldCriteria(notContainsAnyCrit);
  		notContainsAnyCase.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,6L,7L,8L,10L,11L,12L,13L,14L,16L,17L,18L,19L));
  		Assertions.assertEquals(notContainsAnyCase.getExpectedResultList(), notContainsAnyCase.getActualResultFromEmp(), notContainsAnyCase.getDisplayMsge());
  	}
  	
  	/**
  	 * Runs in two stages: first a query on the hobby form collects the record IDs of the hobbies
  	 * named "Hobby1" and "Hobby2", then those IDs become the values of a CONTAINS_ANY criterion on
  	 * the children's hobby lookup.
  	 */
  	@Test
  	public void containsAnyCriteriaSStoMSTest() throws Exception{
  		
  		// This local variable hides the hobbyName field. It is built from the link name with no
  		// RelationshipPath, because the query below runs on the hobby form itself rather than from
  		// the employee form.
  		FormField hobbyName = new FormField(hobbyForm.hobbyName.getLinkName());
  		// The store is the hobby form, and the only selected column is the record link ID system
  		// field, which is all the loop below reads.
  		RecordQuery rq = new RecordQuery(new FormRecordStore(hobbyForm.form.getId()));
        rq.addSelectField(new FormFieldSet(new String[]{CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()}));
        // BasicFieldOperator.IN with a String array limits the query to the two named hobbies.
        rq.setCriteria(new FieldCriteria(hobbyName,new String[] {"Hobby1","Hobby2"},BasicFieldOperator.IN));
        
        // A HashSet makes duplicate IDs collapse and means the value order carries no meaning for
        // the criterion.
        Set<Long> hobbyIds = new HashSet<Long>();
        // The query runs in the CPA_UNITTEST data context.
        RecordSet rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> itr = rs.getRecords();
        // Empty Optionals are skipped. The cast to Long throws ClassCastException if the link ID
        // value comes back as another type.
        while(itr.hasNext()){
        	Optional<Record> optRecord = itr.next();
        	if(optRecord.isPresent()){
        		hobbyIds.add((Long)optRecord.get().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
        	}
        }        
        
        CriteriaTestCase containsAnyCriteria = new CriteriaTestCase();
  		containsAnyCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY + " ");
  		// The Set of hobby IDs is passed as the comparison values, so the lookup is matched on
  		// record IDs rather than on hobby names.
  		containsAnyCriteria.setFieldCriteria(new FieldCriteria(empChildrenHobbyField, hobbyIds, MultiSelectDeprecatedOperator.CONTAINS_ANY));
  		// Employees whose linked child has Hobby1 or Hobby2 among its hobbies.
  		containsAnyCriteria.setExpectedResultList(Arrays.asList(1L,11L,12L,13L,15L));
  		
  		Assertions.assertEquals(containsAnyCriteria.getExpectedResultList(), containsAnyCriteria.getActualResultFromEmp(), containsAnyCriteria.getDisplayMsge());
  	}
  
  	/**
  	 * Repeats the ID collection of containsAnyCriteriaSStoMSTest, then applies NOT_CONTAINS_ANY to
  	 * the same values.
  	 */
  	@Test
  	public void notContainsAnyCriteriaSStoMSTest() throws Exception{
  		
  		FormField hobbyName = new FormField(hobbyForm.hobbyName.getLinkName());
  		RecordQuery rq = new RecordQuery(new FormRecordStore(hobbyForm.form.getId()));
        rq.addSelectField(new FormFieldSet(new String[]{CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()}));
        rq.setCriteria(new FieldCriteria(hobbyName,new String[] {"Hobby1","Hobby2"},BasicFieldOperator.IN));
        
        Set<Long> hobbyIds = new HashSet<Long>();
        RecordSet rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> itr = rs.getRecords();
        while(itr.hasNext()){
        	Optional<Record> optRecord = itr.next();
        	if(optRecord.isPresent()){
        		hobbyIds.add((Long)optRecord.get().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
        	}
        }        
        
        CriteriaTestCase containsAnyCriteria = new CriteriaTestCase();
  		// The message text names CONTAINS_ANY, but the criterion below uses NOT_CONTAINS_ANY. Only
  		// the criterion affects the result.
  		containsAnyCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY + " ");
  		containsAnyCriteria.setFieldCriteria(new FieldCriteria(empChildrenHobbyField, hobbyIds, MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY));
  		// Neither this list nor containsAnyCriteriaSStoMSTest's list holds 4, 6, 14, 16, 17 or 20,
  		// so those employees match neither operator.
  		containsAnyCriteria.setExpectedResultList(Arrays.asList(2L,3L,5L,7L,8L,9L,10L,18L,19L));
  		
  		Assertions.assertEquals(containsAnyCriteria.getExpectedResultList(), containsAnyCriteria.getActualResultFromEmp(), containsAnyCriteria.getDisplayMsge());
  	}
  	
  	/**
  	 * The expected IDs equal negateContainsCriteriaTest, which pairs NOT_CONTAINS with a negated
  	 * CONTAINS on the same "obby" value.
  	 */
  	@Test
  	public void notContainsCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase notContainsCriteria = new CriteriaTestCase();
  		notContainsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS + " [selecting employee having hobby that does not contain 'obby' (case insensitive)]");
  		notContainsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "obby", MultiSelectDeprecatedOperator.NOT_CONTAINS));
  		notContainsCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,17L,18L));
  		
  		Assertions.assertEquals(notContainsCriteria.getExpectedResultList(), notContainsCriteria.getActualResultFromEmp(), notContainsCriteria.getDisplayMsge());
  	}

  	/**
  	 * Negating NOT_CONTAINS "playing" must give back the CONTAINS "playing" result, 6, 7 and 12.
  	 */
  	@Test
  	public void negateNotContainsCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase negateNotContainsCriteria = new CriteriaTestCase();
  		negateNotContainsCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS + " (negated) [ selecting employee having 'playing....' games....]");
  		negateNotContainsCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "playing", MultiSelectDeprecatedOperator.NOT_CONTAINS).negate());
  		negateNotContainsCriteria.setExpectedResultList(Arrays.asList(6L,7L,12L));
  		
  		Assertions.assertEquals(negateNotContainsCriteria.getExpectedResultList(), negateNotContainsCriteria.getActualResultFromEmp(), negateNotContainsCriteria.getDisplayMsge());
  	}

  	/**
  	 * Prefix "Hobby" matches 1, 2, 4, 5, 9 and 20.
  	 */
  	@Test
  	public void startsWithCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase startsWithCriteria = new CriteriaTestCase();
  		startsWithCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.STARTS_WITH + " [selecting employee having hobby that starts with 'Hobby' (case insensitive)]");
  		startsWithCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "Hobby", MultiSelectDeprecatedOperator.STARTS_WITH));
  		startsWithCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,9L,20L));
  		
  		Assertions.assertEquals(startsWithCriteria.getExpectedResultList(), startsWithCriteria.getActualResultFromEmp(), startsWithCriteria.getDisplayMsge());
  	}

  	/**
  	 * The expected list shares employee 9 with startsWithCriteriaTest and leaves out 3, 15 and 19.
  	 * The negated result is therefore not a plain complement of the positive result over all
  	 * employees.
  	 */
  	@Test
  	public void negateStartsWithCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase negateStartsWithCriteria = new CriteriaTestCase();
  		negateStartsWithCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.STARTS_WITH + "(negated) [selecting employee that don't have hobby that starts with 'Hobby' (case insensitive)]");
  		negateStartsWithCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "Hobby", MultiSelectDeprecatedOperator.STARTS_WITH).negate());
  		negateStartsWithCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,17L,18L));
  		
  		Assertions.assertEquals(negateStartsWithCriteria.getExpectedResultList(), negateStartsWithCriteria.getActualResultFromEmp(), negateStartsWithCriteria.getDisplayMsge());
  	}

  	/**
  	 * Suffix "ing" matches 6 to 10, 12 to 14, and 16 to 18.
  	 */
  	@Test
  	public void endsWithCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase endsWithCriteria = new CriteriaTestCase();
  		endsWithCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.ENDS_WITH + " [selecting employees having hobby that ends with 'ing' (case insensitive)]");
  		endsWithCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "ing", MultiSelectDeprecatedOperator.ENDS_WITH));
  		endsWithCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L,9L,10L,12L,13L,14L,16L,17L,18L));
  		
  		Assertions.assertEquals(endsWithCriteria.getExpectedResultList(), endsWithCriteria.getActualResultFromEmp(), endsWithCriteria.getDisplayMsge());
  	}

  	/**
  	 * Overlaps endsWithCriteriaTest at 6, 7, 9, 10, 12 and 17. Together the two lists cover every
  	 * ID from 1 to 20 except 3, 15 and 19.
  	 */
  	@Test
  	public void negateEndsWithCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase negateEndsWithCriteria = new CriteriaTestCase();
  		negateEndsWithCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.ENDS_WITH + "(negated)  [selecting employees that don't have hobby that ends with 'ing' (case insensitive)]");
  		negateEndsWithCriteria.setFieldCriteria(new FieldCriteria(hobbyName, "ing", MultiSelectDeprecatedOperator.ENDS_WITH).negate());
  		negateEndsWithCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,6L,7L,9L,10L,11L,12L,17L,20L));
  		
  		Assertions.assertEquals(negateEndsWithCriteria.getExpectedResultList(), negateEndsWithCriteria.getActualResultFromEmp(), negateEndsWithCriteria.getDisplayMsge());
  	}

  	/**
  	 * Null is passed as the value because IS_NULL needs no comparison value. The hobby-less
  	 * employees 3, 15 and 19 are the IDs missing from several negated and NOT_* results in this
  	 * class.
  	 */
  	@Test
  	public void isNullCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase isNullCriteria = new CriteriaTestCase();
  		isNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NULL + " [selecting employees that have no (null) hobbies]");
  		isNullCriteria.setFieldCriteria(new FieldCriteria(hobbyName, null, MultiSelectDeprecatedOperator.IS_NULL));
  		isNullCriteria.setExpectedResultList(Arrays.asList(3L,15L,19L));
  		
  		Assertions.assertEquals(isNullCriteria.getExpectedResultList(), isNullCriteria.getActualResultFromEmp(), isNullCriteria.getDisplayMsge());
  	}

  	/**
  	 * The expected list equals isNotNullCriteriaTest, so negating IS_NULL must agree with
  	 * IS_NOT_NULL.
  	 */
  	@Test
  	public void negateIsNullCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase negateIsNullCriteria = new CriteriaTestCase();
  		negateIsNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NULL + "(negated) [selecting employees that do have some (not null) hobbies]");
  		negateIsNullCriteria.setFieldCriteria(new FieldCriteria(hobbyName, null, MultiSelectDeprecatedOperator.IS_NULL).negate());
  		negateIsNullCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,17L,18L,20L));
  		
  		Assertions.assertEquals(negateIsNullCriteria.getExpectedResultList(), negateIsNullCriteria.getActualResultFromEmp(), negateIsNullCriteria.getDisplayMsge());
  	}

  	/**
  	 * The exact complement of isNullCriteriaTest's 3, 15 and 19 over IDs 1 to 20.
  	 */
  	@Test
  	public void isNotNullCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase isNotNullCriteria = new CriteriaTestCase();
  		isNotNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT_NULL + " [selecting employees that do have some (not null) hobbies]");
  		isNotNullCriteria.setFieldCriteria(new FieldCriteria(hobbyName, null, MultiSelectDeprecatedOperator.IS_NOT_NULL));
  		isNotNullCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,17L,18L,20L));
  		
  		Assertions.assertEquals(isNotNullCriteria.getExpectedResultList(), isNotNullCriteria.getActualResultFromEmp(), isNotNullCriteria.getDisplayMsge());
  	}

  	/**
  	 * Same check as negateIsNullCriteriaTest but on the multi-user field. The message text still
  	 * mentions hobbies, and the expected IDs happen to equal the hobby field's not-null set.
  	 */
  	@Test
  	public void negateIsNullCriteriaMSUsersTest() throws Exception 
  	{
  		
  		CriteriaTestCase negateIsNullCriteria = new CriteriaTestCase();
  		negateIsNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NULL + "(negated) [selecting employees that do have some (not null) hobbies]");
  		negateIsNullCriteria.setFieldCriteria(new FieldCriteria(empPrevManagersMMSUserField, null, MultiSelectDeprecatedOperator.IS_NULL).negate());
  		negateIsNullCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,17L,18L,20L));
  		
  		Assertions.assertEquals(negateIsNullCriteria.getExpectedResultList(), negateIsNullCriteria.getActualResultFromEmp(), negateIsNullCriteria.getDisplayMsge());
  	}

  	/**
  	 * IS_NOT_NULL on the multi-user field must match its negated IS_NULL partner above with the
  	 * same IDs.
  	 */
  	@Test
  	public void isNotNullCriteriaMSUsersTest() throws Exception 
  	{
  		
  		CriteriaTestCase isNotNullCriteria = new CriteriaTestCase();
  		isNotNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT_NULL + " [selecting employees that do have some (not null) hobbies]");
  		isNotNullCriteria.setFieldCriteria(new FieldCriteria(empPrevManagersMMSUserField, null, MultiSelectDeprecatedOperator.IS_NOT_NULL));
  		isNotNullCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,17L,18L,20L));
  		
  		Assertions.assertEquals(isNotNullCriteria.getExpectedResultList(), isNotNullCriteria.getActualResultFromEmp(), isNotNullCriteria.getDisplayMsge());
  	}

  	/**
  	 * Negating IS_NOT_NULL must give back the IS_NULL result, 3, 15 and 19.
  	 */
  	@Test
  	public void negateIsNotNullCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase negateIsNotNullCriteria = new CriteriaTestCase();
  		negateIsNotNullCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT_NULL + "(negated) [selecting employees that have no (null) hobbies]");
  		negateIsNotNullCriteria.setFieldCriteria(new FieldCriteria(hobbyName, null, MultiSelectDeprecatedOperator.IS_NOT_NULL).negate());
  		negateIsNotNullCriteria.setExpectedResultList(Arrays.asList(3L,15L,19L));
  		
  		Assertions.assertEquals(negateIsNotNullCriteria.getExpectedResultList(), negateIsNotNullCriteria.getActualResultFromEmp(), negateIsNotNullCriteria.getDisplayMsge());
  	}

  	/**
  	 * A one-element list with IN: employees having "bike riding" among their hobbies.
  	 */
  	@Test
  	public void inSingleValueCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase inCriteria = new CriteriaTestCase();
  		inCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IN  + " [select employee who has hobby in 'bike riding']");
  		inCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<Object>(Arrays.asList("bike riding")), MultiSelectDeprecatedOperator.IN));
  		inCriteria.setExpectedResultList(Arrays.asList(7L,8L,9L,10L,12L,14L,16L));
  		
  		Assertions.assertEquals(inCriteria.getExpectedResultList(), inCriteria.getActualResultFromEmp(), inCriteria.getDisplayMsge());
  	}

  	/**
  	 * IN with three values matches employees holding any of them. negateNotInListValueCriteriaTest
  	 * expects the same 6, 7, 10, 11, 12, 17.
  	 */
  	@Test
  	public void inListValueCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase inCriteria = new CriteriaTestCase();
  		inCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IN  + " [select employee who has hobby in any one of the following hobbies. (playing chess,reading books,trekking)....]");
  		inCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<Object>(Arrays.asList("playing chess","reading books","trekking")), MultiSelectDeprecatedOperator.IN));
  		inCriteria.setExpectedResultList(Arrays.asList(6L,7L,10L,11L,12L,17L));
  		
  		Assertions.assertEquals(inCriteria.getExpectedResultList(), inCriteria.getActualResultFromEmp(), inCriteria.getDisplayMsge());
  	}

  	/**
  	 * The expected list equals notInListValueCriteriaTest, so negated IN and NOT_IN must agree for
  	 * these device values.
  	 */
  	@Test
  	public void negateInListValueCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase negateInCriteria = new CriteriaTestCase();
  		negateInCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.IN  + "(negated) [selecting employees having devices not in 'Device1', 'Device2']");
  		negateInCriteria.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device1", "Device2"), MultiSelectDeprecatedOperator.IN).negate());
  		negateInCriteria.setExpectedResultList(Arrays.asList(3L,6L,10L,14L,17L,19L));
  		
  		Assertions.assertEquals(negateInCriteria.getExpectedResultList(), negateInCriteria.getActualResultFromEmp(), negateInCriteria.getDisplayMsge());
  	}

  	/**
  	 * The result drops only 3, 15 and 19, yet keeps 7, 8, 9, 10, 12, 14 and 16, which
  	 * inSingleValueCriteriaTest lists as having "bike riding". The two results overlap rather than
  	 * split the employees.
  	 */
  	@Test
  	public void notInSingleValueCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase notInCriteria = new CriteriaTestCase();
  		notInCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_IN + " [selecting employees that have hobby not in 'bike riding'");
  		notInCriteria.setFieldCriteria(new FieldCriteria(hobbyName, Arrays.asList("bike riding"), MultiSelectDeprecatedOperator.NOT_IN));
  		notInCriteria.setExpectedResultList(Arrays.asList(1L,2L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,16L,17L,18L,20L));
  		
  		Assertions.assertEquals(notInCriteria.getExpectedResultList(), notInCriteria.getActualResultFromEmp(), notInCriteria.getDisplayMsge());
  	}

  	/**
  	 * NOT_IN on devices with Device1 and Device2 gives 3, 6, 10, 14, 17 and 19.
  	 */
  	@Test
  	public void notInListValueCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase notInCriteria = new CriteriaTestCase();
  		notInCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_IN + " [selecting employees having devices not in 'Device1', 'Device2']");
  		notInCriteria.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device1", "Device2"), MultiSelectDeprecatedOperator.NOT_IN));
  		notInCriteria.setExpectedResultList(Arrays.asList(3L,6L,10L,14L,17L,19L));
  		
  		Assertions.assertEquals(notInCriteria.getExpectedResultList(), notInCriteria.getActualResultFromEmp(), notInCriteria.getDisplayMsge());
  	}

  	/**
  	 * Negating NOT_IN must give back the IN result for the same three hobbies.
  	 */
  	@Test
  	public void negateNotInListValueCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
  		negateNotInCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_IN + "(negated) [select employee who has hobby in any one of the following hobbies. (playing chess,reading books,trekking)....]");
  		negateNotInCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<Object>(Arrays.asList("playing chess","reading books","trekking")), MultiSelectDeprecatedOperator.NOT_IN).negate());
  		negateNotInCriteria.setExpectedResultList(Arrays.asList(6L,7L,10L,11L,12L,17L));
  		
  		Assertions.assertEquals(negateNotInCriteria.getExpectedResultList(), negateNotInCriteria.getActualResultFromEmp(), negateNotInCriteria.getDisplayMsge());
  	}

  	/**
  	 * For the same two device values, TEMP_NOT_HAS_ANY returns only 2 and 14, which is narrower
  	 * than NOT_IN's 3, 6, 10, 14, 17, 19.
  	 */
  	@Test
  	public void notHasAnyListValueCriteriaTest() throws Exception 
  	{
  		
  		CriteriaTestCase tempNegateInCriteria = new CriteriaTestCase();
  		tempNegateInCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.TEMP_NOT_HAS_ANY + "[selecting employees having devices not in 'Device1', 'Device2']");
  		tempNegateInCriteria.setFieldCriteria(new FieldCriteria(empDevices, Arrays.asList("Device1", "Device2"), MultiSelectDeprecatedOperator.TEMP_NOT_HAS_ANY));
  		tempNegateInCriteria.setExpectedResultList(Arrays.asList(2L,14L));
  		
  		Assertions.assertEquals(tempNegateInCriteria.getExpectedResultList(), tempNegateInCriteria.getActualResultFromEmp(), tempNegateInCriteria.getDisplayMsge());
  	}

  	/**
  	 * Declares no checked exceptions. Building and negating the criterion happen outside the
  	 * lambda, so they must not throw; the LimitationException is expected from the evaluation
  	 * inside it.
  	 */
  	@Test
  	public void negateNotHasAnyListValueCriteriaExceptionTest() 
  	{
  		
  		CriteriaTestCase negateTempNegateInCriteria = new CriteriaTestCase();
  		negateTempNegateInCriteria.setDisplayMsge(MultiSelectDeprecatedOperator.TEMP_NOT_HAS_ANY + "(negated) [select employee who has hobby in any one of the following hobbies. (playing chess,reading books,trekking)....]");
  		negateTempNegateInCriteria.setFieldCriteria(new FieldCriteria(hobbyName, new ArrayList<Object>(Arrays.asList("playing chess","reading books","trekking")),
  			MultiSelectDeprecatedOperator.TEMP_NOT_HAS_ANY).negate());
  		// If the exception is raised as expected, this list is never compared.
  		negateTempNegateInCriteria.setExpectedResultList(Arrays.asList(6L,7L,12L,17L));
  		
  		// assertThrows passes only when the lambda throws LimitationException or a subclass. The
  		// test fails if the lambda completes normally or throws another exception type.
  		Assertions.assertThrows(LimitationException.class, () ->
  		{
  			Assertions.assertEquals(negateTempNegateInCriteria.getExpectedResultList(), negateTempNegateInCriteria.getActualResultFromEmp(), negateTempNegateInCriteria.getDisplayMsge());
  		});
  	}
  	
  	/**
  	 * Builds one criterion per address part with the same values and operator. It joins them with
  	 * and() for NOT_CONTAINS_ANY and with or() for CONTAINS_ANY, and returns null for any other
  	 * operator.
  	 */
  	private FieldCriteria getAddressFieldCombinedCriteria(List<Object> values, MultiSelectFieldOperator operator){
  		FieldCriteria combinedAddressFieldCrit = null;
  		// The operator is compared with equals, so only these two deprecated constants select a
  		// branch.
  		if(operator.equals(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY)){
  			combinedAddressFieldCrit = new FieldCriteria(empCompositeAddressLine1Field, values, operator)
    									.and(new FieldCriteria(empCompositeAddressLine2Field, values, operator))
    									.and(new FieldCriteria(empCompositeAddressLine2Field, values, operator))
    									.and(new FieldCriteria(empCompositeAddressCityField, values, operator))
    									.and(new FieldCriteria(empCompositeAddressStateField, values, operator))
    									.and(new FieldCriteria(empCompositeAddressCountryField, values, operator))
    									.and(new FieldCriteria(empCompositeAddressPostalField, values, operator));
  		}else if(operator.equals(MultiSelectDeprecatedOperator.CONTAINS_ANY)){
  			// OR chain: an employee matches when any one address part satisfies CONTAINS_ANY.
  			combinedAddressFieldCrit = new FieldCriteria(empCompositeAddressLine1Field, values, operator)
									.or(new FieldCriteria(empCompositeAddressLine2Field, values, operator))
									.or(new FieldCriteria(empCompositeAddressLine2Field, values, operator))
									.or(new FieldCriteria(empCompositeAddressCityField, values, operator))
									.or(new FieldCriteria(empCompositeAddressStateField, values, operator))
									.or(new FieldCriteria(empCompositeAddressCountryField, values, operator))
									.or(new FieldCriteria(empCompositeAddressPostalField, values, operator));
  		}
  		// Null here means the operator matched neither branch.
  		return combinedAddressFieldCrit;
  	}
  	
  	/**
  	 * Same scheme as the address helper, but over the two name parts: AND for NOT_CONTAINS_ANY, OR
  	 * for CONTAINS_ANY, and null for any other operator.
  	 */
  	private FieldCriteria getNameFieldCombinedCriteria(List<Object> values, MultiSelectFieldOperator operator){
  		FieldCriteria combinedNameFieldCrit = null;
  		if(operator.equals(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY)){
  			combinedNameFieldCrit = new FieldCriteria(empCompositeFirstNameField, values, operator)
    									.and(new FieldCriteria(empCompositeLastNameField,  values, operator));
  		}else if(operator.equals(MultiSelectDeprecatedOperator.CONTAINS_ANY)){
  			// With or(), "n1" in a first name or "n4" in a last name is enough for a match.
  			combinedNameFieldCrit = new FieldCriteria(empCompositeFirstNameField, values, operator)
									.or(new FieldCriteria(empCompositeLastNameField,  values, operator));
  		}
  		return combinedNameFieldCrit;
  	}

}
