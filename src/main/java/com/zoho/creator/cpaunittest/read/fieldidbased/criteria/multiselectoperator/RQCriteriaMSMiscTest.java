/*
 * Checks multi-select criteria that are combined with or, and and negate against the ReadApp
 * employee data. Before each test the fields are rebuilt from the form singletons. Some sit
 * directly on the employee form, and others go through a lookup or subform path to a field of the
 * linked hobby or children record. Each test fills a CriteriaTestCase with a message, the combined
 * FieldCriteria and the expected employee ids, then asserts that this list equals
 * getActualResultFromEmp.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.criteria.multiselectoperator;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.fieldidbased.CriteriaTestCase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class RQCriteriaMSMiscTest {

	private FormField empHobbyField;
	private FormField hobbyName;
	private FormField childGender;
	private FormField childAge;
	private FormField empDevice;
	private FormField empGenderField;

	@BeforeEach
	public void initialize() throws Exception {
		ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.HobbyForm hobbyForm = ReadApp.HobbyForm.getInstance();
		ReadApp.ChildrenForm childrenForm = ReadApp.ChildrenForm.getInstance();

		// A plain field on the employee form, the lookup itself, used for emptiness checks rather
		// than for hobby names.
		empHobbyField = FormField.getInstance(employeeForm.empHobbyLookupField.getId());
		// Reaches through the hobby lookup to the name on each linked hobby record, so HAS and
		// HAS_ANY match on hobby names.
		hobbyName = FormField.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.empHobbyLookupField.getId() }),
				hobbyForm.hobbyName.getId());

		childGender = FormField.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeForm.empChildrenSubFormField.getId() }),
				childrenForm.childGender.getId());
		childAge = FormField.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeForm.empChildrenSubFormField.getId() }),
				childrenForm.childAge.getId());

		empDevice = FormField.getInstance(employeeForm.empDevicesMSCheckBox.getId());

		// Built from the same path and field as childGender, so criteria on either field act on
		// the children's gender.
		empGenderField = FormField.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeForm.empChildrenSubFormField.getId() }),
				childrenForm.childGender.getId());
	}

//	select employee having no hobby or has atleast one male child
	@Test
	public void orCriteriaTest() throws Exception {
		CriteriaTestCase orCriteria = new CriteriaTestCase();
		orCriteria.setDisplayMsge(
				"SIMPLE OR TESTselect employee having no hobby or has atleast one male child ");

		// IS_EMPTY takes no value, hence null; it matches employees whose hobby lookup holds
		// nothing.
		FieldCriteria noHobbyCriteria = new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_EMPTY);
		FieldCriteria hasMaleChildCriteria = new FieldCriteria(childGender, "Male", MultiSelectOperator.HAS);
		orCriteria.setFieldCriteria(noHobbyCriteria.or(hasMaleChildCriteria));

		// Ids are listed in ascending order, and a list comparison with the actual result is
		// order-sensitive.
		orCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 5L, 7L, 8L, 11L, 12L, 15L, 18L, 19L));

		Assertions.assertEquals(orCriteria.getExpectedResultList(), orCriteria.getActualResultFromEmp(),
				orCriteria.getDisplayMsge());
	}

//	select employee having negate[no hobby] and has playing chess or reading books as a hobby
	@Test
	public void andCriteriaTest() throws Exception {
		CriteriaTestCase andCriteria = new CriteriaTestCase();
		andCriteria
				.setDisplayMsge("SIMPLE AND TESTselect employee having negate[no hobby] and has atleast one male child ");

		FieldCriteria noHobbyCriteria = new FieldCriteria(empHobbyField, null, MultiSelectOperator.IS_EMPTY);
		FieldCriteria hasAnyHobbyCriteria = new FieldCriteria(hobbyName,
				new ArrayList<String>(Arrays.asList("playing chess", "reading books")), MultiSelectOperator.HAS_ANY);
		// Negating the emptiness check keeps employees with at least one hobby, and the and then
		// narrows them to those with chess or reading among their hobby names.
		andCriteria.setFieldCriteria(noHobbyCriteria.negate().and(hasAnyHobbyCriteria));

		andCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 10L, 11L, 12L));

		Assertions.assertEquals(andCriteria.getExpectedResultList(), andCriteria.getActualResultFromEmp(),
				andCriteria.getDisplayMsge());
	}

//	employee should have [(gardening or bike riding) OR (Any one Child Age equal to 21)] AND [should have device 1]
	@Test
	public void andOrCriteriaTest() throws Exception {
		CriteriaTestCase andOrCriteria = new CriteriaTestCase();
		andOrCriteria.setDisplayMsge(
				"employee should have [(gardening or bike riding) OR (Any one Child Age equal to 21)] AND [should have device 1]");

		FieldCriteria hobbyCriteria = new FieldCriteria(hobbyName, Arrays.asList("gardening", "bike riding"),
				MultiSelectOperator.HAS_ANY);

		// HAS on a field reached through the children subform matches when any one child has age
		// 21.
		FieldCriteria childAgeCriteria = new FieldCriteria(childAge, 21L, MultiSelectOperator.HAS);

		FieldCriteria orHobbyCriteria = hobbyCriteria.or(childAgeCriteria);

		FieldCriteria deviceCriteria = new FieldCriteria(empDevice, "Device1", MultiSelectOperator.HAS);

		// The or is built first and passed whole into and, so it stays grouped as one operand and
		// the device check applies to both of its sides.
		FieldCriteria andOrFC = deviceCriteria.and(orHobbyCriteria);

		andOrCriteria.setFieldCriteria(andOrFC);

		andOrCriteria.setExpectedResultList(Arrays.asList(6L, 7L, 8L, 10L));

		Assertions.assertEquals(andOrCriteria.getExpectedResultList(), andOrCriteria.getActualResultFromEmp(),
				andOrCriteria.getDisplayMsge());
	}

//	select employee having (device1 or device3 and a Male Child) or a hobby name containing 'hobby'
	@Test
	public void orAndCriteriaTest() throws Exception {
		CriteriaTestCase orAndCriteria = new CriteriaTestCase();
		// Concatenating the operator puts its toString in front of the text in the failure
		// message.
		orAndCriteria.setDisplayMsge(
				MultiSelectOperator.HAS_ANY + "select employee having (device 2 and  a Male Child) or should have 'hobby ....' hobby");

		FieldCriteria deviceCriteria11 = new FieldCriteria(empDevice, Arrays.asList("device1", "device3"),
				MultiSelectOperator.HAS_ANY);
		FieldCriteria childGenderCriteria = new FieldCriteria(empGenderField, "Male", MultiSelectOperator.HAS);

		// The and is grouped before it is joined with the hobby check, so an employee qualifies
		// either by the hobby text alone or by both the device and a male child.
		FieldCriteria andCriteria = deviceCriteria11.and(childGenderCriteria);

		// Uses CONTAINS from MultiSelectDeprecatedOperator on hobby names with the text "hobby";
		// the expected ids below depend on which hobby names include it.
		FieldCriteria hobbyCriteria11 = new FieldCriteria(hobbyName, "hobby", MultiSelectDeprecatedOperator.CONTAINS);

		FieldCriteria orAnd = hobbyCriteria11.or(andCriteria);

		orAndCriteria.setFieldCriteria(orAnd);
		orAndCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 5L, 7L, 8L, 9L, 18L, 20L));

		Assertions.assertEquals(orAndCriteria.getExpectedResultList(), orAndCriteria.getActualResultFromEmp(),
				orAndCriteria.getDisplayMsge());
	}
}
