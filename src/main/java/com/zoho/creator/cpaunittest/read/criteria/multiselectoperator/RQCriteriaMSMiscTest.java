/*
 * Checks how multi-select criteria combine through or, and and negate when run against employee
 * records. Before each test, setup resolves the fields the criteria need, some on the employee
 * form and some reached through the hobby lookup or the children subform. Each test builds a
 * composed FieldCriteria, hands it to a CriteriaTestCase with the employee ids it should match,
 * and asserts that getActualResultFromEmp returns exactly those ids. The tests share no state
 * beyond these fields, so they can run in any order.
 */
package com.zoho.creator.cpaunittest.read.criteria.multiselectoperator;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.CriteriaTestCase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class RQCriteriaMSMiscTest 
{
	/**
	 * Rebuilt before each test; plain ids name the employee's own fields, while relationship paths
	 * lead into the linked hobby records or the child subform rows.
	 */
	private FormField emphobbyField;
	private FormField hobbyName;
	private FormField childGender;
	private FormField childAge;
	private FormField empDevice;
	private FormField empGenderField;
	
	
	
	@Before
	public void initialize() throws Exception
	{ 	ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.HobbyForm hobbyForm = ReadApp.HobbyForm.getInstance();
		ReadApp.ChildrenForm childrenForm = ReadApp.ChildrenForm.getInstance();
		
		emphobbyField = FormField.getInstance(employeeForm.empHobbyLookupField.getId());
		// A criterion on this field tests the names of the hobby records the employee links to,
		// not the lookup value itself.
		hobbyName = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empHobbyLookupField.getId()), hobbyForm.hobbyName.getId());
		// Both child fields go through the subform path, so a HAS criterion on them tests values
		// across the employee's child rows.
		childGender = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empChildrenSubFormField.getId()), childrenForm.childGender.getId());
		childAge = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empChildrenSubFormField.getId()), childrenForm.childAge.getId());
		empDevice = FormField.getInstance(employeeForm.empDevicesMSCheckBox.getId());
		// Built from the same subform path and child gender field as childGender.
		empGenderField = FormField.getInstance(RelationshipPath.getInstance(employeeForm.empChildrenSubFormField.getId()), childrenForm.childGender.getId());
	}
	
	@Test
	public void orCriteriaTest() throws Exception
	{ 	CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge("SIMPLE OR TEST" + "select employee having no hobby or has atleast one male child ");
		
		// IS_EMPTY needs no operand, so null is passed as the value.
		FieldCriteria noHobbyCriteria = new FieldCriteria(emphobbyField, null, MultiSelectOperator.IS_EMPTY);
		FieldCriteria hasMaleChildCriteria = new FieldCriteria(childGender, "Male", MultiSelectOperator.HAS);
		
		// An employee matches with either no linked hobby or a child row whose gender is Male.
		orCriteria.setFieldCriteria(noHobbyCriteria.or(hasMaleChildCriteria));
		orCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 5L, 7L, 8L, 11L, 12L, 15L, 18L, 19L));	
		// assertEquals compares through equals, so if the result is a list it must hold Long ids
		// in exactly this order.
		Assert.assertEquals(orCriteria.getDisplayMsge(), orCriteria.getExpectedResultList(), orCriteria.getActualResultFromEmp());
		
	}
	
	@Test
	public void andCriteriaTest() throws Exception
	{
		CriteriaTestCase andCriteria = new CriteriaTestCase();
		andCriteria.setDisplayMsge("SIMPLE AND TEST" + 	"select employee having negate[no hobby] and has atleast one male child ");
			
		FieldCriteria noHobbyCriteria = new FieldCriteria(emphobbyField, null, MultiSelectOperator.IS_EMPTY);
		// HAS_ANY takes a list of names; the raw ArrayList copy holds the two strings.
		FieldCriteria hasAnyHobbyCriteria = new FieldCriteria(hobbyName, new ArrayList(Arrays.asList("playing chess","reading books")), MultiSelectOperator.HAS_ANY);
		
		// Negating IS_EMPTY keeps employees with at least one hobby; the and then narrows them to
		// those whose hobbies include chess or reading, leaving ids 6, 7, 10, 11 and 12.
		andCriteria.setFieldCriteria(noHobbyCriteria.negate().and(hasAnyHobbyCriteria));
		andCriteria.setExpectedResultList(Arrays.asList(6L,7L,10L,11L,12L));	
		Assert.assertEquals(andCriteria.getDisplayMsge(), andCriteria.getExpectedResultList(), andCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void andOrCriteriaTest() throws Exception
	{
		CriteriaTestCase andOrCriteria = new CriteriaTestCase();
		andOrCriteria.setDisplayMsge("employee should have "
				+ "[(gardening or bike riding) OR (Any one Child Age equal to 21)] "
				+ "AND [should have device 1]");
		
		FieldCriteria hobbyCriteria = new FieldCriteria(hobbyName, Arrays.asList("gardening", "bike riding"), MultiSelectOperator.HAS_ANY);
		// The age operand is a Long literal, matching the Long ids used elsewhere in these tests.
		FieldCriteria childAgeCriteria = new FieldCriteria(childAge, 21L, MultiSelectOperator.HAS);
		FieldCriteria orHobbyCriteria = hobbyCriteria.or(childAgeCriteria);
		
		FieldCriteria deviceCriteria = new FieldCriteria(empDevice, "Device1", MultiSelectOperator.HAS);
		
		// Device1 must hold, and then either a listed hobby or a child aged 21, giving ids 6, 7, 8
		// and 10.
		FieldCriteria andOrFC = deviceCriteria.and(orHobbyCriteria);
			
		andOrCriteria.setFieldCriteria(andOrFC);
		andOrCriteria.setExpectedResultList(Arrays.asList(6L,7L,8L,10L));	
		
		Assert.assertEquals(andOrCriteria.getDisplayMsge(), andOrCriteria.getExpectedResultList(), andOrCriteria.getActualResultFromEmp());
	}
	
	@Test
	public void orAndCriteriaTest() throws Exception
	{
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		// The operator's string form is prefixed to the message.
		orAndCriteria.setDisplayMsge(MultiSelectOperator.HAS_ANY + "select employee having (device 2 and  a Male Child) or should have 'hobby ....' hobby");
		
		FieldCriteria deviceCriteria = new FieldCriteria(empDevice, Arrays.asList("device1","device3"), MultiSelectOperator.HAS_ANY);
		FieldCriteria childGenderCriteria = new FieldCriteria(empGenderField, "Male", MultiSelectOperator.HAS);//gender is male
		// Grouped first, so the device and Male-child checks must both hold before the or below is
		// applied.
		FieldCriteria andCriteria = deviceCriteria.and(childGenderCriteria);
		
		FieldCriteria hobbyCriteria = new FieldCriteria(hobbyName, "hobby", MultiSelectDeprecatedOperator.CONTAINS);
		// The CONTAINS branch is combined by or with the grouped device-and-child criterion, so
		// satisfying either branch is enough.
		FieldCriteria orAnd = hobbyCriteria.or(andCriteria);
		
		orAndCriteria.setFieldCriteria(orAnd);
		orAndCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L,4L,5L,7L,8L,9L,18L,20L));	
		
		Assert.assertEquals(orAndCriteria.getDisplayMsge(), orAndCriteria.getExpectedResultList(), orAndCriteria.getActualResultFromEmp());
	}
}
