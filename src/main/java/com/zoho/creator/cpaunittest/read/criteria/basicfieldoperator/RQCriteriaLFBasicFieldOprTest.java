/*
 * JUnit 4 tests that check how FieldCriteria filter employee records when the criteria target four
 * link fields: a string-valued field, a blueprint id reached through a lookup relation, a
 * blueprint stage picklist, and a transition id read from transition logs. initialization runs
 * once and fills the static fields that the tests read and never reassign. Each test builds a
 * fresh CriteriaTestCase, sets a criteria and a failure message, then compares an expected result
 * with getActualResultFromEmp (employee numbers) or getActualResultFromTransitionLogs (employee
 * number to logged transitions). Tests that declare an expected DataValidationException set no
 * expected result and pass only if a statement in their body throws it.
 */
package com.zoho.creator.cpaunittest.read.criteria.basicfieldoperator;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.CriteriaTestCase;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

public class RQCriteriaLFBasicFieldOprTest {

	/**
	 * Matched against plain strings such as car names. Across the expected lists below, employee
	 * numbers 1 to 20 appear, with six records {3,6,9,11,13,17} holding no value and fourteen
	 * holding one, which is the basis for every count in the text-field tests.
	 */
	private static FormField empARLinkField;
			
	/**
	 * Stage picklist field, built from a link name alone like the string field; valid values are
	 * ZCMFormPicklistOption objects tied to this field's own component.
	 */
	private static FormField empBPStageLinkField;
	/**
	 * Blueprint id field reached through a relationship path rather than directly on the employee
	 * record; six records {1,3,7,9,10,20} have a blueprint in the expectations and fourteen do
	 * not.
	 */
	private static FormField empBlueprintIdLinkField;
	/**
	 * Transition id field whose criteria are run with getActualResultFromTransitionLogs, so its
	 * results are per-employee lists of transitions instead of a flat id list.
	 */
	private static FormField transitionLogsTransitionIdLF;
	
	/**
	 * Both blueprints are built on the employee form, so they count as valid values for
	 * empBlueprintIdLinkField; per the expectations Leave_Application covers {1,9,10} and
	 * Assert_Request covers {3,7,20}.
	 */
	private static ZCMBlueprint leaveApplicationBlueprint;
	private static ZCMBlueprint assertRequestBlueprint;
	/**
	 * Stage options all share the component of empBlueprintStageLF; per the expectations Leave
	 * Granted covers {5,17,18,19} and Closed covers {11,14,15}.
	 */
	private static ZCMFormPicklistOption leaveGrantedStage;
	private static ZCMFormPicklistOption closedStage;
	private static ZCMFormPicklistOption assignedToPitstopStage;
	private static ZCMFormPicklistOption managerApprovedStage;
	private static ZCMFormPicklistOption inProgressStage;
	private static ZCMFormPicklistOption appliedStage;
	
	/**
	 * Each transition is identified by its blueprint plus its link name; the same link name on two
	 * blueprints yields two distinct values, as approveTransition and approveByManagerTransition
	 * show.
	 */
	private static ZCMTransition acceptTicketTransition;
	private static ZCMTransition grantLeaveTransition;
	private static ZCMTransition approveByHRTransition;
	private static ZCMTransition closeRequestTransition;
	private static ZCMTransition approveByManagerTransition;
	private static ZCMTransition assignToTechnicianTransition;
	private static ZCMTransition assignToPitstopTransition;
	private static ZCMTransition approveTransition;
	private static ZCMTransition openRequestTransition;
			
	/**
	 * Runs once before any test in the class, and every test depends on it: without it each static
	 * field stays null and every FieldCriteria would be built on a null field or value.
	 */
	@BeforeClass
	public static void initialization() throws Exception {
		
		// getInstance supplies the employee form whose field link names and component ids feed
		// every field and option built below.
		ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
		// Only used to build empZCMForm, which anchors both blueprints to the employee form.
		Long empFormId = empForm.form.getId();
		
		// Three of the four fields are addressed by link name alone; the order of these
		// assignments does not matter since none reads another.
		empARLinkField = new FormField(empForm.empARLinkField.getLinkName());
		empBPStageLinkField = new FormField(empForm.empBlueprintStageLF.getLinkName());
		// The single FormRelation makes a one-step path starting at the empBlueprintJobSSLookup
		// field, and the blueprint id link name is resolved at the end of that path, unlike the
		// other three fields.
		empBlueprintIdLinkField = new FormField(new RelationshipPath(new Relation[] {new FormRelation(empForm.empBlueprintJobSSLookup.getLinkName())}), empForm.empBlueprintIdLinkField.getLinkName());
		transitionLogsTransitionIdLF = new FormField(empForm.empTransLogsTransitionIdLF.getLinkName());
		
		// Keyed by the stage field's own component id; options built on a component from a literal
		// id in later tests are treated as foreign values, matching no record or failing
		// validation.
		ZCMFormComponent bPStageFormComp = new ZCMFormComponent(empForm.empBlueprintStageLF.getId());
		// Blueprints built on this form are the accepted ones; tests that build a ZCMForm from a
		// literal id instead get a blueprint that matches no employee record.
		ZCMForm empZCMForm = new ZCMForm(empFormId);
		leaveApplicationBlueprint = new ZCMBlueprint(empZCMForm, "Leave_Application"); 
		assertRequestBlueprint = new ZCMBlueprint(empZCMForm, "Assert_Request");
		// Options are identified by display name within the stage component; these six names are
		// the only stages the tests refer to.
		leaveGrantedStage = new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted");
		closedStage = new ZCMFormPicklistOption(bPStageFormComp, "Closed");
		assignedToPitstopStage = new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Pitstop");
		managerApprovedStage = new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved");
		inProgressStage = new ZCMFormPicklistOption(bPStageFormComp, "In Progress");
		appliedStage = new ZCMFormPicklistOption(bPStageFormComp, "Applied");
		
		// Transitions for the asset request flow hang off assertRequestBlueprint, the others off
		// leaveApplicationBlueprint; mixing the two is what lets the transition tests check that
		// the blueprint takes part in matching.
		acceptTicketTransition = new ZCMTransition(assertRequestBlueprint, "Accept_Ticket");
		grantLeaveTransition = new ZCMTransition(leaveApplicationBlueprint, "Grant_Leave");
		approveByHRTransition = new ZCMTransition(leaveApplicationBlueprint, "Approve_by_HR");
		closeRequestTransition = new ZCMTransition(assertRequestBlueprint, "Close_Request");
		approveByManagerTransition = new ZCMTransition(leaveApplicationBlueprint, "Approve_by_Manager");
		assignToPitstopTransition = new ZCMTransition(assertRequestBlueprint, "Assign_to_Pitstop");
		assignToTechnicianTransition = new ZCMTransition(assertRequestBlueprint, "Assign_to_Technician");
		// Same link name as approveByManagerTransition but on assertRequestBlueprint;
		// inCriteriaTransitionLFTest expects employees 3 and 20, who log only this one, to be left
		// out when approveByManagerTransition is listed.
		approveTransition = new ZCMTransition(assertRequestBlueprint, "Approve_by_Manager");
		openRequestTransition = new ZCMTransition(assertRequestBlueprint, "Open_Request");
	}

	/**
	 * Case-insensitive EQUAL on a full value; the expected ids 7, 10, 14 and 19 are the four
	 * records holding this car name and are reused by the IN, ENDS_WITH and complex tests below.
	 */
	@Test 
	public void equalCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Toyota Fortuner", BasicFieldOperator.EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.EQUAL + " select empNo where arField equals Toyota Fortuner");
		criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 10L, 14L, 19L));
		// List.equals is order-sensitive, so getActualResultFromEmp must return the ids in the
		// same ascending order as the expected list; the display message is printed only when the
		// comparison fails.
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * EQUAL with a null value matches the six records that have no value; casting null to Object
	 * keeps it from being taken as an Object[] argument.
	 */
	@Test
	public void equalNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.EQUAL + " select empNo where arField equals null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Case-sensitive match on the exact spelling returns records 1, 4 and 20; the same words with
	 * other letter case match none of them in the case-sensitive IN tests.
	 */
	@Test
	public void equalCaseSensitiveCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Suzuki Vitara", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_EQUAL + " select empNo where arField equals (Case Sensitive) Suzuki Vitara");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Case sensitivity has no effect on a null value: the result is the same six empty records as
	 * the plain EQUAL null test.
	 */
	@Test
	public void equalCaseSensitiveNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_EQUAL + " select empNo where arField equals (Case Sensitive) null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negated EQUAL drops both the four matching records and the six empty ones: 20 - 4 - 6 = 10
	 * ids, so negation does not bring null records back.
	 */
	@Test
	public void negateEqualCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Toyota Fortuner", BasicFieldOperator.EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.EQUAL + " select empNo where arField equals Toyota Fortuner");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 8L, 12L, 15L, 16L, 18L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negating EQUAL null yields the fourteen records that have a value, the same list NOT_EQUAL
	 * null expects.
	 */
	@Test
	public void negateEqualNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.EQUAL + " select empNo where arField equals null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * 20 ids minus the three exact matches {1,4,20} minus the six empty records leaves the eleven
	 * expected ids.
	 */
	@Test
	public void negateEqualCaseSensitiveCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Suzuki Vitara", BasicFieldOperator.CASE_SENSITIVE_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.CASE_SENSITIVE_EQUAL + " select empNo where arField equals (Case Sensitive) Suzuki Vitara");
		criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negation of a case-sensitive null check gives the same fourteen non-empty records as the
	 * non-case-sensitive form.
	 */
	@Test
	public void negateEqualCaseSensitiveNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.CASE_SENSITIVE_EQUAL + " select empNo where arField equals (Case Sensitive) null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * NOT_EQUAL removes the four Hyundai Tuscon records {2,12,16,18} and also the six empty ones,
	 * leaving 14 - 4 = 10 ids.
	 */
	@Test
	public void notEqualCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Hyundai Tuscon", BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select empNo where arField not equals Hyundai Tuscon");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 5L, 7L, 8L, 10L, 14L, 15L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * NOT_EQUAL null selects every record that has a value, fourteen in total.
	 */
	@Test
	public void notEqualNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select empNo where arField not equals null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Only records 8 and 15 hold this exact spelling, so 14 non-empty records minus 2 leaves
	 * twelve ids; empty records are excluded as with plain NOT_EQUAL.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Lamborghini Countach", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " select empNo where arField not equals (Case Sensitive) Lamborghini Countach");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Same fourteen non-empty records as NOT_EQUAL null; letter case is irrelevant for null.
	 */
	@Test
	public void notEqualCaseSensitiveNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " select empNo where arField not equals (Case Sensitive) null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negating NOT_EQUAL returns exactly the four records equal to the value; the six empty
	 * records stay out, so the result is not the full complement of the NOT_EQUAL result.
	 */
	@Test
	public void negateNotEqualCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Hyundai Tuscon", BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_EQUAL + " select empNo where arField not equals Hyundai Tuscon");
		criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 12L, 16L, 18L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * The negation of "has a value" is the six empty records.
	 */
	@Test
	public void negateNotEqualNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_EQUAL + " select empNo where arField not equals null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negation returns records 8 and 15, the two holding the exact spelling; empty records are not
	 * added.
	 */
	@Test
	public void negateNotEqualCaseSensitiveCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Lamborghini Countach", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " select empNo where arField not equals (Case Sensitive) Lamborghini Countach");
		criteriaTestCase.setExpectedResultList(Arrays.asList(8L, 15L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negating the case-sensitive NOT_EQUAL null gives back the six empty records.
	 */
	@Test
	public void negateNotEqualCaseSensitiveNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " select empNo where arField not equals (Case Sensitive) null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * The asterisks act as wildcards on both sides: per the expected list, nine records contain
	 * the letters anywhere in the value, and records 2, 5, 12, 16 and 18 do not.
	 */
	@Test
	public void likeCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "*ta*", BasicFieldOperator.LIKE));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.LIKE + " select empNo where arField like *ta* ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 7L, 8L, 10L, 14L, 15L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * A null LIKE value behaves like EQUAL null and returns the six empty records.
	 */
	@Test
	public void likeNullCriteriaARFieldTest() throws Exception {
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.LIKE));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.LIKE + " select empNo where arField like null ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * 14 non-empty records minus the nine pattern matches leaves five ids; empty records are not
	 * counted as non-matching.
	 */
	@Test
	public void negateLikeCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "*ta*", BasicFieldOperator.LIKE).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.LIKE + " select empNo where arField like *ta* ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 5L, 12L, 16L, 18L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negating LIKE null gives the fourteen non-empty records.
	 */
	@Test
	public void negateLikeNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.LIKE).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.LIKE + " select empNo where arField like null ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * The three records whose value contains the fragment are {5,8,15}; the remaining eleven
	 * non-empty records are expected, empty ones excluded.
	 */
	@Test
	public void notLikeCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "*borg*", BasicFieldOperator.NOT_LIKE));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_LIKE + " select empNo where arField not like *borg* ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * NOT_LIKE null selects the fourteen non-empty records, the same as NOT_EQUAL null.
	 */
	@Test
	public void notLikeNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.NOT_LIKE));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_LIKE + " select empNo where arField not like null ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negated NOT_LIKE returns just the three records that match the fragment.
	 */
	@Test
	public void negateNotLikeCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "*borg*", BasicFieldOperator.NOT_LIKE).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_LIKE + " select empNo where arField not like *borg* ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 8L, 15L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negating NOT_LIKE null returns the six empty records.
	 */
	@Test
	public void negateNotLikeNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.NOT_LIKE).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_LIKE + " select empNo where arField not like null ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * CONTAINS takes the bare word with no wildcards and returns the same three records {5,8,15}
	 * that the STARTS_WITH test finds with a shorter prefix.
	 */
	@Test
	public void containsCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Lamborghini", BasicFieldOperator.CONTAINS));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CONTAINS + " select empNo where arField contains \"Lamborghini\" ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 8L, 15L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * CONTAINS null matches the six empty records, like every other null single-value test here.
	 */
	@Test
	public void containsNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CONTAINS));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CONTAINS + " select empNo where arField contains null ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Complement of {5,8,15} within the fourteen non-empty records, eleven ids, identical to the
	 * NOT_LIKE fragment test.
	 */
	@Test
	public void negateContainsCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Lamborghini", BasicFieldOperator.CONTAINS).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.CONTAINS + " select empNo where arField contains \"Lamborghini\" ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negating CONTAINS null gives the fourteen non-empty records.
	 */
	@Test
	public void negateContainsNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CONTAINS).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.CONTAINS + " select empNo where arField contains null ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Per the expectations the only value containing this word is on records {2,12,16,18}, so the
	 * result equals the NOT_EQUAL full-name test: ten ids.
	 */
	@Test
	public void notContainsCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Hyundai", BasicFieldOperator.NOT_CONTAINS));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_CONTAINS + " select empNo where arField not contains \"Hyundai\" ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 5L, 7L, 8L, 10L, 14L, 15L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * NOT_CONTAINS null yields the fourteen non-empty records.
	 */
	@Test
	public void notContainsNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.NOT_CONTAINS));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_CONTAINS + " select empNo where arField not contains null ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negation gives exactly the four records containing the word.
	 */
	@Test
	public void negateNotContainsCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Hyundai", BasicFieldOperator.NOT_CONTAINS).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_CONTAINS + " select empNo where arField not contains \"Hyundai\" ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 12L, 16L, 18L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negating NOT_CONTAINS null returns the six empty records.
	 */
	@Test
	public void negateNotContainsNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.NOT_CONTAINS).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_CONTAINS + " select empNo where arField not contains null ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * IN compares each listed value without case, so the lower-case first letter still matches
	 * record 5; together with the four records of the second value that gives five ids.
	 */
	@Test
	public void inCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"lamborghini Urus", "Toyota Fortuner"}, BasicFieldOperator.IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.IN + " select empNo where arField in lamborghini Urus, Toyota Fortuner");
		criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 7L, 10L, 14L, 19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * A null inside the IN array adds the six empty records to the case-insensitive matches
	 * {1,4,20}, nine ids in all; compare inOperatorNullValueExceptionTest, where a lone null value
	 * is expected to fail.
	 */
	@Test
	public void inCriteriaNullArgARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {null, "suzuki ViTara"}, BasicFieldOperator.IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.IN + " select empNo where arField in null, \"suzuki ViTara\"");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 4L, 6L, 9L, 11L, 13L, 17L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Case-sensitive IN drops record 5 because its stored spelling differs in case from the listed
	 * one, leaving the four exact matches.
	 */
	@Test
	public void inCaseSensitiveCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"lamborghini Urus", "Toyota Fortuner"}, BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_IN + " select empNo where arField in (Case Sensitive) lamborghini Urus, Toyota Fortuner");
		criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 10L, 14L, 19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * The mixed-case value matches nothing under case-sensitive comparison, so only the null
	 * element contributes: the six empty records.
	 */
	@Test
	public void inCaseSensitiveCriteriaNullArgARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {null, "suzuki ViTara"}, BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.IN + " select empNo where arField in (Case Sensitive) null, \"suzuki ViTara\"");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negated IN keeps non-empty records outside the list: 14 - 5 = 9 ids.
	 */
	@Test
	public void negateInCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"lamborghini Urus", "Toyota Fortuner"}, BasicFieldOperator.IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.IN + " select empNo where arField in lamborghini Urus, Toyota Fortuner");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 8L, 12L, 15L, 16L, 18L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * With null in the list, negation excludes both the empty records and the three matches, so 20
	 * - 9 = 11 ids remain, none of them empty.
	 */
	@Test
	public void negateInCriteriaNullArgARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {null, "suzuki ViTara"}, BasicFieldOperator.IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.IN + " select empNo where arField in null, \"suzuki ViTara\"");
		criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Record 5 now counts as a non-match, so 14 - 4 = 10 ids.
	 */
	@Test
	public void negateInCaseSensitiveCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"lamborghini Urus", "Toyota Fortuner"}, BasicFieldOperator.CASE_SENSITIVE_IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.CASE_SENSITIVE_IN + " select empNo where arField in (Case Sensitive) lamborghini Urus, Toyota Fortuner");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 8L, 12L, 15L, 16L, 18L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * The listed value matched no record, so negation keeps all fourteen non-empty records and
	 * excludes only the empty ones named by the null element.
	 */
	@Test
	public void negateInCaseSensitiveNullArgCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {null, "suzuki ViTara"}, BasicFieldOperator.CASE_SENSITIVE_IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.IN + " select empNo where arField in (Case Sensitive) null, \"suzuki ViTara\"");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Removing the three listed makes (eleven records) and the empty ones from twenty leaves the
	 * three records {5,8,15}.
	 */
	@Test
	public void notInCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Suzuki Vitara", "Toyota Fortuner", "Hyundai Tuscon"}, BasicFieldOperator.NOT_IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_IN + " select empNo where arField not in Suzuki Vitara,Toyota Fortuner,Hyundai Tuscon");
		criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 8L, 15L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * NOT_IN with a null element removes the empty records and the three listed values: 14 - 3 =
	 * 11 ids.
	 */
	@Test
	public void notInCriteriaNullArgARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Lamborghini Countach","Lamborghini Urus", null}, BasicFieldOperator.NOT_IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_IN + " select empNo where arField not in Lamborghini Countach,Lamborghini Urus,null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * The second value is spelled with other letter case, so under case-sensitive comparison the
	 * four records {7,10,14,19} are not excluded: {5,8,15} plus those four gives seven ids.
	 */
	@Test
	public void notInCaseSensitiveCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Suzuki Vitara", "ToYoTa fortuner", "Hyundai Tuscon"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_IN + " select empNo where arField not in (Case Sensitive) Suzuki Vitara,ToYoTa fortuner, Hyundai Tuscon");
		criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 7L, 8L, 10L, 14L, 15L, 19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Only the first value matches exactly (records 8 and 15) and the mixed-case one matches
	 * nothing, so 14 - 2 = 12 ids, record 5 included.
	 */
	@Test
	public void notInCaseSensitiveNullArgCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Lamborghini Countach", null, "lamBorghini Urus" }, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_IN + " select empNo where arField not in (Case Sensitive) Lamborghini Countach,null,lamBorghini Urus");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negated NOT_IN gives the eleven records whose value is one of the three listed (3 + 4 + 4);
	 * empty records stay out because null is not in the list.
	 */
	@Test
	public void negateNotInCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Suzuki Vitara", "Toyota Fortuner", "Hyundai Tuscon"}, BasicFieldOperator.NOT_IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_IN + " select empNo where arField not in Suzuki Vitara,Toyota Fortuner,Hyundai Tuscon");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Because null is in the list, negation returns the empty records as well as the listed
	 * values: {5,8,15} plus six empty records, nine ids.
	 */
	@Test
	public void negateNotInCriteriaNullArgARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Lamborghini Countach","Lamborghini Urus", null}, BasicFieldOperator.NOT_IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_IN + " select empNo where arField not in Lamborghini Countach,Lamborghini Urus,null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 5L, 6L, 8L, 9L, 11L, 13L, 15L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Records holding the two exact-case values, {1,4,20} and {2,12,16,18}; the mixed-case value
	 * adds nothing.
	 */
	@Test
	public void negateNotInCaseSensitiveCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Suzuki Vitara", "ToYoTa fortuner", "Hyundai Tuscon"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_IN + " select empNo where arField not in (Case Sensitive) Suzuki Vitara,ToYoTa fortuner, Hyundai Tuscon");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 12L, 16L, 18L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Records 8 and 15 from the exact value plus the six empty records from the null element;
	 * record 5 is not included since its value's case differs.
	 */
	@Test
	public void negateNotInCaseSensitiveNullArgCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Lamborghini Countach", null, "lamBorghini Urus" }, BasicFieldOperator.CASE_SENSITIVE_NOT_IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_IN + " select empNo where arField not in (Case Sensitive) Lamborghini Countach,null,lamBorghini Urus");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 8L, 9L, 11L, 13L, 15L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * STARTS_WITH ignores case, so the lower-case prefix matches the three records {5,8,15}.
	 */
	@Test
	public void startsWithCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "lamb", BasicFieldOperator.STARTS_WITH));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.STARTS_WITH + " select empNo where arField starts with lamb ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 8L, 15L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * STARTS_WITH null returns the six empty records.
	 */
	@Test
	public void startsWithNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.STARTS_WITH));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.STARTS_WITH + " select empNo where arField starts with null ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Case-sensitive prefix match; the three records {1,4,20} start with this exact spelling.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Suzu", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + " select empNo where arField starts with (Case Sensitive) Suzu ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Case-sensitive STARTS_WITH with null still gives the six empty records.
	 */
	@Test
	public void startsWithCaseSensitiveNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + " select empNo where arField starts with (Case Sensitive) null ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Complement of {5,8,15} among the fourteen non-empty records: eleven ids.
	 */
	@Test
	public void negateStartsWithCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "lamb", BasicFieldOperator.STARTS_WITH).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.STARTS_WITH + " select empNo where arField starts with lamb ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negating STARTS_WITH null gives the fourteen non-empty records.
	 */
	@Test
	public void negateStartsWithNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.STARTS_WITH).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.STARTS_WITH + " select empNo where arField starts with null ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * 14 - 3 = 11 non-empty records that do not start with the exact prefix.
	 */
	@Test
	public void negateStartsWithCaseSensitiveCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Suzu", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + " select empNo where arField starts with (Case Sensitive) Suzu ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negated case-sensitive null prefix gives the fourteen non-empty records.
	 */
	@Test
	public void negateStartsWithCaseSensitiveNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + " select empNo where arField starts with (Case Sensitive) null ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * ENDS_WITH ignores case, so the capitalised suffix matches the four records whose value ends
	 * in lower case letters {2,12,16,18}.
	 */
	@Test
	public void endsWithCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Con", BasicFieldOperator.ENDS_WITH));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.ENDS_WITH + " select empNo where arField ends with Con");
		criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 12L, 16L, 18L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * ENDS_WITH null returns the six empty records.
	 */
	@Test
	public void endsWithNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.ENDS_WITH));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.ENDS_WITH + " select empNo where arField ends with null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Case-sensitive suffix; the four records {7,10,14,19} end with this exact spelling.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "tuner", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + " select empNo where arField ends with (Case Sensitive) tuner ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 10L, 14L, 19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Case-sensitive ENDS_WITH null gives the six empty records.
	 */
	@Test
	public void endsWithCaseSensitiveNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + " select empNo where arField ends with (Case Sensitive) null ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * 14 - 4 = 10 non-empty records that do not end with the suffix.
	 */
	@Test
	public void negateEndsWithCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Con", BasicFieldOperator.ENDS_WITH).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.ENDS_WITH + " select empNo where arField ends with Con");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 5L, 7L, 8L, 10L, 14L, 15L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negated ENDS_WITH null gives the fourteen non-empty records.
	 */
	@Test
	public void negateEndsWithNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.ENDS_WITH).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.ENDS_WITH + " select empNo where arField ends with null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * 14 - 4 = 10 non-empty records without the exact suffix.
	 */
	@Test
	public void negateEndsWithCaseSensitiveCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "tuner", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + " select empNo where arField ends with (Case Sensitive) tuner ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 8L, 12L, 15L, 16L, 18L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negated case-sensitive ENDS_WITH null gives the fourteen non-empty records.
	 */
	@Test
	public void negateEndsWithCaseSensitiveNullCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + " select empNo where arField ends with (Case Sensitive) null ");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	@Ignore("No use case")
	@Test
	public void greaterThanCriteriaARFieldTest() throws Exception {
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "T", BasicFieldOperator.GREATER_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_IN + " select empNo where arField in (Case Sensitive) lamborghini Urus, Toyota Fortuner");
		criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 10L, 14L, 19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * The blueprint object is compared after following the lookup relation; three records {3,7,20}
	 * reach Assert_Request.
	 */
	@Test
	public void equalCriteriaBlueprintLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.EQUAL + " select empNo where blueprint equals Assert_Request");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 7L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Fourteen records reach no blueprint along the relation, and EQUAL null selects exactly
	 * those.
	 */
	@Test
	public void equalNullCriteriaBlueprintLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, (Object) null, BasicFieldOperator.EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.EQUAL + " select empNo where blueprint equals null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 4L, 5L, 6L, 8L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Of the six records with a blueprint, the three that are not Assert_Request remain; the
	 * fourteen without one are excluded by the negation.
	 */
	@Test
	public void negateEqualCriteriaBlueprintLFTest() throws Exception { 
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.EQUAL + " select empNo where blueprint equals Assert_Request");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 9L, 10L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negating EQUAL null gives the six records that reach a blueprint.
	 */
	@Test
	public void negateEqualNullCriteriaBlueprintLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, (Object) null, BasicFieldOperator.EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.EQUAL + " select empNo where blueprint equals null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Among the six records with a blueprint, those not on Leave_Application are {3,7,20}; records
	 * without a blueprint are not included.
	 */
	@Test
	public void notEqualCriteriaBlueprintLFTest() throws Exception { 
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select empNo where blueprint not equals Leave_Application");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 7L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}
	
	/**
	 * A blueprint of the same name on a ZCMForm built from a literal id matches none of the six
	 * records, so NOT_EQUAL keeps all six; a single value like this is accepted, whereas
	 * blueprintLFDiffFormIdInOprExceptionTest expects a mixed IN list to fail.
	 */
	@Test
	public void notEqualBlueprintLFWithDiffFormIdTest() throws Exception { 
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new ZCMBlueprint(new ZCMForm(2000000003035L), "Assert_Request"), BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select empNo from emp where blueprint not equals Sponsor form's Assert_Request");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}
	
	/**
	 * NOT_EQUAL null selects the six records that reach a blueprint.
	 */
	@Test
	public void notEqualNullCriteriaBlueprintLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select empNo where blueprint not equals null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negated NOT_EQUAL returns the three Leave_Application records {1,9,10}, without the fourteen
	 * empty ones.
	 */
	@Test
	public void negateNotEqualCriteriaBlueprintLFTest() throws Exception { 
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_EQUAL + " select empNo where blueprint equals Leave_Application");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 9L, 10L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negating "has a blueprint" returns the fourteen records without one.
	 */
	@Test
	public void negateNotEqualNullCriteriaBlueprintLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_EQUAL + " select empNo where blueprint equals null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 4L, 5L, 6L, 8L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Both blueprints listed, so all six records with any blueprint match.
	 */
	@Test
	public void inCriteriaBlueprintLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[] {leaveApplicationBlueprint, assertRequestBlueprint}, BasicFieldOperator.IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.IN + " select empNo where blueprint inLeave_Application,Assert_Request");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Expected empty: every record with a blueprint holds one of the two listed, and records
	 * without one are never returned by the negation.
	 */
	@Test
	public void negateInCriteriaBlueprintLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[] {leaveApplicationBlueprint, assertRequestBlueprint}, BasicFieldOperator.IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.IN + " select empNo where blueprint inLeave_Application,Assert_Request");
		criteriaTestCase.setExpectedResultList(new ArrayList<>());
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Records with a blueprint other than Assert_Request: {1,9,10}.
	 */
	@Test
	public void notInCriteriaBlueprintLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[] {assertRequestBlueprint}, BasicFieldOperator.NOT_IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_IN+ " select empNo where blueprint not inAssert_Request");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 9L, 10L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negated NOT_IN returns the three Assert_Request records.
	 */
	@Test
	public void negateNotInCriteriaBlueprintLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[] {assertRequestBlueprint}, BasicFieldOperator.NOT_IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_IN+ " select empNo where blueprint not inAssert_Request");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 7L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}
	
	/**
	 * Both listed blueprints sit on the same literal-id form and match no record, so NOT_IN would
	 * keep all six and its negation keeps none; a list whose values share one form is not
	 * rejected.
	 */
	@Test
	public void negateNotInCriteriaBlueprintLFWithDiffFormIdTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[] {new ZCMBlueprint(new ZCMForm(2000000003035L), "Assert_Request"), new ZCMBlueprint(new ZCMForm(2000000003035L), "Leave_Application")}, BasicFieldOperator.NOT_IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_IN+ " select empNo where blueprint not in Sponsor form's Assert_Request");
		criteriaTestCase.setExpectedResultList(new ArrayList<>());
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Four records {5,17,18,19} are at the Leave Granted stage.
	 */
	@Test
	public void equalsCriteriaBPStageLFTest() throws Exception{ 
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, leaveGrantedStage, BasicFieldOperator.EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.EQUAL + " select empNo where blueprintStage equals Leave Granted");
		criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 17L, 18L, 19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Seven records {2,4,6,8,12,13,16} have no stage, leaving thirteen that do.
	 */
	@Test
	public void equalsNullCriteriaBPStageLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, (Object) null, BasicFieldOperator.EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.EQUAL + " select empNo where blueprintStage equals null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 4L, 6L, 8L, 12L, 13L, 16L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * 13 records with a stage minus the four Leave Granted ones gives nine ids.
	 */
	@Test
	public void negateEqualsCriteriaBPStageLFTest() throws Exception{ 
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, leaveGrantedStage, BasicFieldOperator.EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.EQUAL + " select empNo where blueprintStage equals Leave Granted");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 11L, 14L, 15L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negating EQUAL null gives the thirteen records with a stage.
	 */
	@Test
	public void negateEqualsNullCriteriaBPStageLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, (Object) null, BasicFieldOperator.EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.EQUAL + " select empNo where blueprintStage equals null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * 13 records with a stage minus the three Closed ones {11,14,15} gives ten ids.
	 */
	@Test
	public void notEqualsCriteriaBPStageLFTest() throws Exception{ 
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select empNo where blueprintStage not equals Closed");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 10L, 17L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}
	
	/**
	 * NOT_EQUAL null selects the thirteen records with a stage.
	 */
	@Test
	public void notEqualsNullCriteriaBPStageLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select empNo where blueprintStage not equals null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negated NOT_EQUAL returns the three Closed records.
	 */
	@Test
	public void negateNotEqualsCriteriaBPStageLFTest() throws Exception{ 
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_EQUAL + " select empNo where blueprintStage not equals Closed");
		criteriaTestCase.setExpectedResultList(Arrays.asList(11L, 14L, 15L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}
	
	/**
	 * An option built on another form component equals no record's stage, so NOT_EQUAL would keep
	 * all thirteen staged records and its negation returns none.
	 */
	@Test
	public void negateNotEqualsBPStageLFWithDiffFormCompTest() throws Exception{ 
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open"), BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_EQUAL + " select empNo from emp where blueprintStage not equals Sponsor form BPStage's Open");
		criteriaTestCase.setExpectedResultList(new ArrayList<>());
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negating "has a stage" returns the seven records without one.
	 */
	@Test
	public void negateNotEqualsNullCriteriaBPStageLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_EQUAL + " select empNo where blueprintStage not equals null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 4L, 6L, 8L, 12L, 13L, 16L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Records at any of the three listed stages: {1,3,7,20}.
	 */
	@Test
	public void inCriteriaBPStageLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] {assignedToPitstopStage, managerApprovedStage, inProgressStage}, BasicFieldOperator.IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.IN + " select empNo where blueprintStage inAssigned to Pitstop,Manager Approved,In Progress");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * If run, it would expect the three-stage matches {1,3,7,20} together with the seven records
	 * without a stage, eleven ids.
	 */
	@Ignore("As of now, null value for MultiValue BasicFieldOpr is not handled properly for Comp Master Key")
	@Test
	public void inCriteriaNullArgBPStageLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] {assignedToPitstopStage, managerApprovedStage, null, inProgressStage}, BasicFieldOperator.IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.IN + " select empNo where blueprintStage inAssigned to Pitstop,Manager Approved,null,In Progress");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 6L, 7L, 8L, 12L, 13L, 16L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * 13 staged records minus the four IN matches leaves nine.
	 */
	@Test
	public void negateInCriteriaBPStageLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] {assignedToPitstopStage, managerApprovedStage, inProgressStage}, BasicFieldOperator.IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.IN + " select empNo where blueprintStage inAssigned to Pitstop,Manager Approved,In Progress");
		criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * 13 staged records minus the four Leave Granted records leaves nine, and record 9 (the only
	 * one at Applied per the negated test) also drops, so eight ids.
	 */
	@Test
	public void notInCriteriaBPStageLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] {leaveGrantedStage, appliedStage}, BasicFieldOperator.NOT_IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_IN + " select empNo where blueprintStage not inLeave Granted,Applied");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 10L, 11L, 14L, 15L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}
	
	/**
	 * Both options come from another component, so no staged record matches either and NOT_IN
	 * keeps all thirteen; a list whose options share one component is accepted.
	 */
	@Test
	public void notInCriteriaBPStageLFWithDiffFormCompTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] {new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open"), new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Applied")}, BasicFieldOperator.NOT_IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_IN + " select empNo where blueprintStage not in Sponsor form BPStage's Leave Granted,Applied");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Records at either listed stage: Leave Granted {5,17,18,19} plus record 9 at Applied.
	 */
	@Test
	public void negateNotInCriteriaBPStageLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] {leaveGrantedStage, appliedStage}, BasicFieldOperator.NOT_IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_IN + " select empNo where blueprintStage not inLeave Granted,Applied");
		criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 9L, 17L, 18L, 19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Map.equals ignores key order, so LinkedHashMap order here does not matter, but each value
	 * list is compared in order; each of the four employees logs Grant_Leave once.
	 */
	@Test
	public void equalCriteriaTransitionLFTest() throws Exception { 
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<>();
		expectedMap.put(5L, Collections.singletonList(grantLeaveTransition));
		expectedMap.put(17L, Collections.singletonList(grantLeaveTransition));
		expectedMap.put(18L, Collections.singletonList(grantLeaveTransition));
		expectedMap.put(19L, Collections.singletonList(grantLeaveTransition));

		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, grantLeaveTransition, BasicFieldOperator.EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.EQUAL + " select empNo where transition equals Grant_Leave");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), expectedMap, criteriaTestCase.getActualResultFromTransitionLogs());
	}

	/**
	 * No log row has an empty transition id, so EQUAL null yields no employees at all.
	 */
	@Test
	public void equalNullCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, (Object) null, BasicFieldOperator.EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.EQUAL + " select empNo where transition equals null");
		criteriaTestCase.setExpectedResultList(new ArrayList<>());
		// The transition result is a map, so the expectation is an empty map.
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), new LinkedHashMap(), criteriaTestCase.getActualResultFromTransitionLogs());
	}

	/**
	 * Every log row except Grant_Leave; employees 5, 17, 18 and 19 keep their other two
	 * transitions. ArrayList copies compare equal to the singleton and asList results because
	 * List.equals compares elements.
	 */
	@Test
	public void negateEqualCriteriaTransitionLFTest() throws Exception { 
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<>();
		expectedMap.put(1L, new ArrayList<ZCMTransition>(Collections.singletonList(approveByManagerTransition)));
		expectedMap.put(3L, new ArrayList<ZCMTransition>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition)));
		expectedMap.put(5L, new ArrayList<ZCMTransition>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
		expectedMap.put(7L, new ArrayList<ZCMTransition>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition)));
		expectedMap.put(10L, new ArrayList<ZCMTransition>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
		expectedMap.put(11L, new ArrayList<ZCMTransition>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition)));
		expectedMap.put(14L, new ArrayList<ZCMTransition>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition)));
		expectedMap.put(15L, new ArrayList<ZCMTransition>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition)));
		expectedMap.put(17L, new ArrayList<ZCMTransition>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
		expectedMap.put(18L, new ArrayList<ZCMTransition>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
		expectedMap.put(19L, new ArrayList<ZCMTransition>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
		expectedMap.put(20L, new ArrayList<ZCMTransition>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition)));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, grantLeaveTransition, BasicFieldOperator.EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.EQUAL + " select empNo where transition equals Grant_Leave");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), expectedMap, criteriaTestCase.getActualResultFromTransitionLogs());
	}

	/**
	 * Negating EQUAL null returns every logged transition: twelve employees, with the order inside
	 * each list being the order the helper yields, e.g. employee 5 has three leave transitions
	 * ending in Grant_Leave.
	 */
	@Test
	public void negateEqualNullCriteriaTransitionLFTest() throws Exception{
		 Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<>();
		expectedMap.put(1L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(3L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));
		expectedMap.put(5L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(7L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition));
		expectedMap.put(10L, Arrays.asList(approveByManagerTransition, approveByHRTransition));
		expectedMap.put(11L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(14L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(15L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(17L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(18L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(19L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(20L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));

		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, (Object) null, BasicFieldOperator.EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.EQUAL + " select empNo where transition equals null");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), expectedMap, criteriaTestCase.getActualResultFromTransitionLogs());	
	}

	/**
	 * Assign_to_Pitstop rows are dropped, so employees 3 and 20 go from three transitions to two
	 * and employees 11, 14 and 15 from six to five; leave-flow employees are unchanged.
	 */
	@Test
	public void notEqualCriteriaTransitionLFTest() throws Exception { 
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<>();
		expectedMap.put(1L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(3L, Arrays.asList(approveTransition, openRequestTransition));
		expectedMap.put(5L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(7L, Arrays.asList(approveTransition, openRequestTransition, assignToTechnicianTransition, acceptTicketTransition));
		expectedMap.put(10L, Arrays.asList(approveByManagerTransition, approveByHRTransition));
		expectedMap.put(11L, Arrays.asList(approveTransition, openRequestTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(14L, Arrays.asList(approveTransition, openRequestTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(15L, Arrays.asList(approveTransition, openRequestTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(17L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(18L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(19L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(20L, Arrays.asList(approveTransition, openRequestTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToPitstopTransition, BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select empNo where transition not equals Assign_to_Pitstop");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), expectedMap, criteriaTestCase.getActualResultFromTransitionLogs());
	}

	/**
	 * NOT_EQUAL null keeps every logged transition, the same map as the negated EQUAL null test.
	 */
	@Test
	public void notEqualNullCriteriaTransitionLFTest() throws Exception{
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<>();
		expectedMap.put(1L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(3L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));
		expectedMap.put(5L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(7L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition));
		expectedMap.put(10L, Arrays.asList(approveByManagerTransition, approveByHRTransition));
		expectedMap.put(11L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(14L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(15L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(17L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(18L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(19L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(20L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));

		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, (Object) null, BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select empNo where transition not equals null");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), expectedMap, criteriaTestCase.getActualResultFromTransitionLogs());	
	}

	/**
	 * Only the six asset-request employees logged Assign_to_Pitstop, each once, and nothing else
	 * passes the negated NOT_EQUAL.
	 */
	@Test
	public void negateNotEqualCriteriaTransitionLFTest() throws Exception { 
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<>();
		expectedMap.put(3L, Collections.singletonList(assignToPitstopTransition));
		expectedMap.put(7L, Collections.singletonList(assignToPitstopTransition));
		expectedMap.put(11L, Collections.singletonList(assignToPitstopTransition));
		expectedMap.put(14L, Collections.singletonList(assignToPitstopTransition));
		expectedMap.put(15L, Collections.singletonList(assignToPitstopTransition));
		expectedMap.put(20L, Collections.singletonList(assignToPitstopTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToPitstopTransition, BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_EQUAL + " select empNo where transition equals Assign_to_Pitstop");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), expectedMap, criteriaTestCase.getActualResultFromTransitionLogs());	
	}

	/**
	 * Negating "has a transition id" matches no log row, so the map is empty.
	 */
	@Test
	public void negateNotEqualNullCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, (Object) null, BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_EQUAL + " select empNo where transition equals null");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), new LinkedHashMap(), criteriaTestCase.getActualResultFromTransitionLogs());
	}

	/**
	 * approveByManagerTransition matches employees 1, 5, 10, 17, 18 and 19; employees 3 and 20 log
	 * the asset-request transition of the same link name and appear only if it were listed, so
	 * matching uses the blueprint too.
	 */
	@Test
	public void inCriteriaTransitionLFTest() throws Exception{
		 Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<>();
		expectedMap.put(1L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(5L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(7L, Collections.singletonList(acceptTicketTransition));
		expectedMap.put(10L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(11L, Collections.singletonList(acceptTicketTransition));
		expectedMap.put(14L, Collections.singletonList(acceptTicketTransition));
		expectedMap.put(15L, Collections.singletonList(acceptTicketTransition));
		expectedMap.put(17L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(18L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(19L, Collections.singletonList(approveByManagerTransition));

		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {approveByManagerTransition, acceptTicketTransition }, BasicFieldOperator.IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.IN + " select empNo where transition inApprove_by_Manager,Accept_Ticket");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), expectedMap, criteriaTestCase.getActualResultFromTransitionLogs()); 
	}

	/**
	 * Employee 1 logged only the excluded transition, so it has no key at all; an employee appears
	 * only when at least one of its rows passes, e.g. employee 10 keeps just Approve_by_HR.
	 */
	@Test
	public void negateInCriteriaTransitionLFTest() throws Exception{
		 Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<>();
		expectedMap.put(3L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));
		expectedMap.put(5L, Arrays.asList(approveByHRTransition, grantLeaveTransition));
		expectedMap.put(7L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition));
		expectedMap.put(10L, Collections.singletonList(approveByHRTransition));
		expectedMap.put(11L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, closeRequestTransition));
		expectedMap.put(14L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, closeRequestTransition));
		expectedMap.put(15L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, closeRequestTransition));
		expectedMap.put(17L, Arrays.asList(approveByHRTransition, grantLeaveTransition));
		expectedMap.put(18L, Arrays.asList(approveByHRTransition, grantLeaveTransition));
		expectedMap.put(19L, Arrays.asList(approveByHRTransition, grantLeaveTransition));
		expectedMap.put(20L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {approveByManagerTransition, acceptTicketTransition }, BasicFieldOperator.IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.IN + " select empNo where transition inApprove_by_Manager,Accept_Ticket");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), expectedMap, criteriaTestCase.getActualResultFromTransitionLogs()); 
	}

	/**
	 * Open_Request and Approve_by_HR are dropped per employee, so employee 10 keeps one of two and
	 * employee 3 keeps two of three.
	 */
	@Test
	public void notInCriteriaTransitionLFTest() throws Exception{
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<>();
		expectedMap.put(1L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(3L, Arrays.asList(approveTransition, assignToPitstopTransition));
		expectedMap.put(5L, Arrays.asList(approveByManagerTransition, grantLeaveTransition));
		expectedMap.put(7L, Arrays.asList(approveTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition));
		expectedMap.put(10L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(11L, Arrays.asList(approveTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(14L, Arrays.asList(approveTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(15L, Arrays.asList(approveTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(17L, Arrays.asList(approveByManagerTransition, grantLeaveTransition));
		expectedMap.put(18L, Arrays.asList(approveByManagerTransition, grantLeaveTransition));
		expectedMap.put(19L, Arrays.asList(approveByManagerTransition, grantLeaveTransition));
		expectedMap.put(20L, Arrays.asList(approveTransition, assignToPitstopTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {openRequestTransition, approveByHRTransition }, BasicFieldOperator.NOT_IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_IN + " select empNo where transition not inOpen_Request,Approve_by_HR");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), expectedMap, criteriaTestCase.getActualResultFromTransitionLogs());
	}

	/**
	 * Exactly the excluded rows come back: Open_Request for the six asset-request employees and
	 * Approve_by_HR for five leave-flow ones; employee 1 logged neither and has no key.
	 */
	@Test
	public void negateNotInCriteriaTransitionLFTest() throws Exception{
		 Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<>();
		expectedMap.put(3L, Collections.singletonList(openRequestTransition));
		expectedMap.put(5L, Collections.singletonList(approveByHRTransition));
		expectedMap.put(7L, Collections.singletonList(openRequestTransition));
		expectedMap.put(10L, Collections.singletonList(approveByHRTransition));
		expectedMap.put(11L, Collections.singletonList(openRequestTransition));
		expectedMap.put(14L, Collections.singletonList(openRequestTransition));
		expectedMap.put(15L, Collections.singletonList(openRequestTransition));
		expectedMap.put(17L, Collections.singletonList(approveByHRTransition));
		expectedMap.put(18L, Collections.singletonList(approveByHRTransition));
		expectedMap.put(19L, Collections.singletonList(approveByHRTransition));
		expectedMap.put(20L, Collections.singletonList(openRequestTransition));

		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {openRequestTransition, approveByHRTransition }, BasicFieldOperator.NOT_IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+BasicFieldOperator.NOT_IN + " select empNo where transition not inOpen_Request,Approve_by_HR");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), expectedMap, criteriaTestCase.getActualResultFromTransitionLogs()); 
	}

	/**
	 * The union of the LIKE matches {1,4,20} and the Leave_Application records {1,9,10}; record 1
	 * satisfies both and appears once, five ids.
	 */
	@Test
	public void orCriteriaLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "*Suzuki*", BasicFieldOperator.LIKE)
				.or(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.EQUAL)));
		criteriaTestCase.setDisplayMsge("select empNo where arField like *Suzuki* OR Blueprint = Leave_Application");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 9L, 10L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negation applies to the whole OR: a record needs a non-empty value not matching the pattern
	 * and a blueprint other than Leave_Application; only record 7 meets both, since records
	 * without a value or a blueprint fail one side.
	 */
	@Test
	public void negateOrCriteriaLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "*Suzuki*", BasicFieldOperator.LIKE).
				or(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.EQUAL)).negate());
		criteriaTestCase.setDisplayMsge("Negate : select empNo where arField like *Suzuki* OR Blueprint = Leave_Application");
		criteriaTestCase.setExpectedResultList(Collections.singletonList(7L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * IN gives {2,8,12,15,16,18}; the records among those with no stage are {2,8,12,16}, the AND
	 * result.
	 */
	@Test
	public void andCriteriaLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Hyundai Tuscon", "Lamborghini Countach"}, BasicFieldOperator.IN)
				.and(new FieldCriteria(empBPStageLinkField, (Object) null, BasicFieldOperator.EQUAL)));
		criteriaTestCase.setDisplayMsge("select empNo where arField IN Hyundai Tuscon,Lamborghini Countach OR BlueprintStage = null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 8L, 12L, 16L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negated AND is the union of records with a value outside the list {1,4,5,7,10,14,19,20} and
	 * records with a stage; 14 ids, while records 2, 6, 8, 12, 13 and 16 satisfy neither negated
	 * part.
	 */
	@Test
	public void negateAndCriteriaLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Hyundai Tuscon", "Lamborghini Countach"}, BasicFieldOperator.IN)
				.and(new FieldCriteria(empBPStageLinkField, (Object) null, BasicFieldOperator.EQUAL)).negate());
		criteriaTestCase.setDisplayMsge("Negate : select empNo where arField IN Hyundai Tuscon,Lamborghini Countach OR BlueprintStage = null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 4L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * The chain groups left to right as (blueprint OR stage) AND prefix: {3,5,7,17,18,19,20}
	 * intersected with {7,10,14,19} gives {7,19}; grouping the AND first would have given
	 * {3,7,19,20}.
	 */
	@Test
	public void complexCriteriaLFTest() throws Exception{
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.EQUAL)
				.or(new FieldCriteria(empBPStageLinkField, leaveGrantedStage, BasicFieldOperator.EQUAL))
				.and(new FieldCriteria(empARLinkField, "Toyota", BasicFieldOperator.STARTS_WITH)));
		criteriaTestCase.setDisplayMsge("select empNo where Blueprint = Assert_Request OR BPStage = Leave Granted AND aRField starts with Toyota");
		criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	/**
	 * Negating (A OR B) AND C gives (not A AND not B) OR not C: {1,9,10} from the first part plus
	 * the ten non-empty records not starting with the prefix, twelve ids.
	 */
	@Test
	public void negateComplexCriteriaLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.EQUAL)
				.or(new FieldCriteria(empBPStageLinkField, leaveGrantedStage, BasicFieldOperator.EQUAL))
				.and(new FieldCriteria(empARLinkField, "Toyota", BasicFieldOperator.STARTS_WITH)).negate());
		criteriaTestCase.setDisplayMsge("Negate : select empNo where Blueprint = Assert_Request OR BPStage = Leave Granted AND aRField starts with Toyota");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 8L, 9L, 10L, 12L, 15L, 16L, 18L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp());
	}

	@Test(expected = DataValidationException.class)
	public void inOperatorNullValueExceptionTest() throws Exception{
		// A lone null value for IN, unlike a null inside an array, is expected to be rejected;
		// JUnit's expected attribute accepts the exception from any statement in the body, so no
		// assertion follows.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.IN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void notInOperatorNullValueExceptionTest() throws Exception{
		// A lone null value for NOT_IN is expected to fail validation, as with IN.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.NOT_IN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensitiveInOperatorNullValueExceptionTest() throws Exception{
		// Case-sensitive IN with a lone null value is expected to fail too.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensitiveNotInOperatorNullValueExceptionTest() throws Exception{
		// Case-sensitive NOT_IN with a lone null value is expected to fail as well.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void likeOperatorBlueprintLFExceptionTest() throws Exception{
		// LIKE is a text pattern operator, and the blueprint field is expected to reject it even
		// when given a valid blueprint object.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.LIKE));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void notLikeOperatorBlueprintLFExceptionTest() throws Exception{
		// NOT_LIKE on the blueprint field is expected to fail the same way as LIKE.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.NOT_LIKE));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void containsOperatorBlueprintLFExceptionTest() throws Exception{
		// CONTAINS is expected to be refused for blueprint values.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.CONTAINS));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void notContainsOperatorBlueprintLFExceptionTest() throws Exception{
		// NOT_CONTAINS is expected to be refused for blueprint values.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.NOT_CONTAINS));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void betweenOperatorBlueprintLFExceptionTest() throws Exception{
		// BETWEEN takes a two-value array here; range operators are expected to be refused for
		// blueprint values even with two valid blueprints.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[] {assertRequestBlueprint, leaveApplicationBlueprint}, BasicFieldOperator.BETWEEN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void notBetweenOperatorBlueprintLFExceptionTest() throws Exception{
		// NOT_BETWEEN with two valid blueprints is expected to fail like BETWEEN.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[] {assertRequestBlueprint, leaveApplicationBlueprint}, BasicFieldOperator.NOT_BETWEEN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void greaterThanOperatorBlueprintLFExceptionTest() throws Exception{
		// Ordering comparisons such as GREATER_THAN are expected to be refused for blueprint
		// values.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.GREATER_THAN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void greaterEqualOperatorBlueprintLFExceptionTest() throws Exception{
		// GREATER_EQUAL on a blueprint is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.GREATER_EQUAL));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void lessThanOperatorBlueprintLFExceptionTest() throws Exception{
		// LESS_THAN on a blueprint is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.LESS_THAN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void lessEqualOperatorBlueprintLFExceptionTest() throws Exception{
		// LESS_EQUAL on a blueprint is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.LESS_EQUAL));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void startsWithOperatorBlueprintLFExceptionTest() throws Exception{
		// STARTS_WITH is expected to be refused for blueprint values, whereas the string field
		// accepts it.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.STARTS_WITH));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void endsWithOperatorBlueprintLFExceptionTest() throws Exception{
		// ENDS_WITH is expected to be refused for blueprint values.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.ENDS_WITH));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensEqualOperatorBlueprintLFExceptionTest() throws Exception{
		// Case-sensitive variants apply to text, so CASE_SENSITIVE_EQUAL on a blueprint is
		// expected to fail even though plain EQUAL is accepted.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensNotEqualOperatorBlueprintLFExceptionTest() throws Exception{
		// CASE_SENSITIVE_NOT_EQUAL on a blueprint is expected to fail while plain NOT_EQUAL works.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensInOperatorBlueprintLFExceptionTest() throws Exception{
		// CASE_SENSITIVE_IN is expected to fail for blueprints, unlike plain IN with the same two
		// values.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[] {assertRequestBlueprint, leaveApplicationBlueprint}, BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensNotInOperatorBlueprintLFExceptionTest() throws Exception{
		// CASE_SENSITIVE_NOT_IN is expected to fail for blueprints, unlike plain NOT_IN.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[] {assertRequestBlueprint, leaveApplicationBlueprint}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensStartsWithOperatorBlueprintLFExceptionTest() throws Exception{
		// Case-sensitive prefix matching on a blueprint is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensEndsWithOperatorBlueprintLFExceptionTest() throws Exception{
		// Case-sensitive suffix matching on a blueprint is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void likeOperatorBPStageLFExceptionTest() throws Exception{
		// The stage field accepts EQUAL, NOT_EQUAL, IN and NOT_IN with option objects; LIKE is
		// expected to be refused.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.LIKE));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void notLikeOperatorBPStageLFExceptionTest() throws Exception{
		// NOT_LIKE on the stage field is expected to be refused.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.NOT_LIKE));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void containsOperatorBPStageLFExceptionTest() throws Exception{
		// CONTAINS on the stage field is expected to be refused.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CONTAINS));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void notContainsOperatorBPStageLFExceptionTest() throws Exception{
		// NOT_CONTAINS on the stage field is expected to be refused.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.NOT_CONTAINS));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void betweenOperatorBPStageLFExceptionTest() throws Exception{
		// BETWEEN with two valid stage options is expected to fail, since stages are not treated
		// as a range.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] {appliedStage, closedStage}, BasicFieldOperator.BETWEEN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void notBetweenOperatorBPStageLFExceptionTest() throws Exception{
		// NOT_BETWEEN with two valid stage options is expected to fail like BETWEEN.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] {appliedStage, closedStage}, BasicFieldOperator.NOT_BETWEEN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void greaterThanOperatorBPStageLFExceptionTest() throws Exception{
		// GREATER_THAN on a stage option is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.GREATER_THAN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void greaterEqualOperatorBPStageLFExceptionTest() throws Exception{
		// GREATER_EQUAL on a stage option is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.GREATER_EQUAL));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void lessThanOperatorBPStageLFExceptionTest() throws Exception{
		// LESS_THAN on a stage option is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.LESS_THAN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void lessEqualOperatorBPStageLFExceptionTest() throws Exception{
		// LESS_EQUAL on a stage option is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.LESS_EQUAL));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void startsWithOperatorBPStageLFExceptionTest() throws Exception{
		// STARTS_WITH on a stage option is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.STARTS_WITH));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void endsWithOperatorBPStageLFExceptionTest() throws Exception{
		// ENDS_WITH on a stage option is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.ENDS_WITH));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensEqualOperatorBPStageLFExceptionTest() throws Exception{
		// CASE_SENSITIVE_EQUAL is expected to fail on the stage field while plain EQUAL with the
		// same option works.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensNotEqualOperatorBPStageLFExceptionTest() throws Exception{
		// CASE_SENSITIVE_NOT_EQUAL on a stage option is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensInOperatorBPStageLFExceptionTest() throws Exception{
		// CASE_SENSITIVE_IN is expected to fail for stages, unlike plain IN.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] {appliedStage, closedStage}, BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensNotInOperatorBPStageLFExceptionTest() throws Exception{
		// CASE_SENSITIVE_NOT_IN is expected to fail for stages, unlike plain NOT_IN.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] {appliedStage, closedStage}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensStartsWithOperatorBPStageLFExceptionTest() throws Exception{
		// Case-sensitive prefix matching on a stage option is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensEndsWithOperatorBPStageLFExceptionTest() throws Exception{
		// Case-sensitive suffix matching on a stage option is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void likeOperatorTransitionLFExceptionTest() throws Exception{
		// The transition field is queried through getActualResultFromTransitionLogs, and LIKE is
		// expected to be refused there.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.LIKE));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void notLikeOperatorTransitionLFExceptionTest() throws Exception{
		// NOT_LIKE on the transition field is expected to be refused.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.NOT_LIKE));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void containsOperatorTransitionLFExceptionTest() throws Exception{
		// CONTAINS on the transition field is expected to be refused.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.CONTAINS));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void notContainsOperatorTransitionLFExceptionTest() throws Exception{
		// NOT_CONTAINS on the transition field is expected to be refused.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.NOT_CONTAINS));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void betweenOperatorTransitionLFExceptionTest() throws Exception{
		// BETWEEN with two valid transitions is expected to fail, since transitions are not
		// treated as a range.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.BETWEEN));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void notBetweenOperatorTransitionLFExceptionTest() throws Exception{
		// NOT_BETWEEN with two valid transitions is expected to fail like BETWEEN.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.NOT_BETWEEN));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void greaterThanOperatorTransitionLFExceptionTest() throws Exception{
		// GREATER_THAN on a transition is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.GREATER_THAN));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void greaterEqualOperatorTransitionLFExceptionTest() throws Exception{
		// GREATER_EQUAL on a transition is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.GREATER_EQUAL));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void lessThanOperatorTransitionLFExceptionTest() throws Exception{
		// LESS_THAN on a transition is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.LESS_THAN));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void lessEqualOperatorTransitionLFExceptionTest() throws Exception{
		// LESS_EQUAL on a transition is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.LESS_EQUAL));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void startsWithOperatorTransitionLFExceptionTest() throws Exception{
		// STARTS_WITH on a transition is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.STARTS_WITH));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void endsWithOperatorTransitionLFExceptionTest() throws Exception{
		// ENDS_WITH on a transition is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.ENDS_WITH));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensEqualOperatorTransitionLFExceptionTest() throws Exception{
		// CASE_SENSITIVE_EQUAL is expected to fail for transitions while plain EQUAL with the same
		// object works.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensNotEqualOperatorTransitionLFExceptionTest() throws Exception{
		// CASE_SENSITIVE_NOT_EQUAL on a transition is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensInOperatorTransitionLFExceptionTest() throws Exception{
		// CASE_SENSITIVE_IN is expected to fail for transitions, unlike plain IN.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensNotInOperatorTransitionLFExceptionTest() throws Exception{
		// CASE_SENSITIVE_NOT_IN is expected to fail for transitions, unlike plain NOT_IN.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensStartsWithOperatorTransitionLFExceptionTest() throws Exception{
		// Case-sensitive prefix matching on a transition is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void caseSensEndsWithOperatorTransitionLFExceptionTest() throws Exception{
		// Case-sensitive suffix matching on a transition is expected to fail validation.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}

	@Test(expected = DataValidationException.class)
	public void invalidValueBlueprintLFExceptionTest() throws Exception{
		// The blueprint field is expected to take a ZCMBlueprint object; a bare string, even one
		// equal to a blueprint's link name, is expected to be rejected.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, "Assert_Request", BasicFieldOperator.EQUAL));
		criteriaTestCase.getActualResultFromEmp();
	}
	
	@Test(expected = DataValidationException.class)
	public void invalidValueBPStageLFExceptionTest() throws Exception{
		// A bare string naming a stage is expected to be rejected; the stage field takes
		// ZCMFormPicklistOption objects.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, "Closed", BasicFieldOperator.EQUAL));
		criteriaTestCase.getActualResultFromEmp();
	}
	
	@Test(expected = DataValidationException.class)
	public void invalidValueTransitionLFExceptionTest() throws Exception{
		// A bare string naming a transition is expected to be rejected; the transition field takes
		// ZCMTransition objects.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, "Open_Request", BasicFieldOperator.EQUAL));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}
	
	//Validation exception

	@Test(expected = DataValidationException.class)
	public void blueprintLFDiffFormIdInOprExceptionTest() throws Exception{
		 // The IN list mixes a blueprint on the employee form with one on a literal-id form, which
		 // is expected to fail; lists whose blueprints all share one form, as in the negated
		 // NOT_IN test, are accepted.
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[] {leaveApplicationBlueprint, new ZCMBlueprint(new ZCMForm(2000000003035L), "Assert_Request")}, BasicFieldOperator.IN));
		criteriaTestCase.getActualResultFromEmp();
	}
	
	@Test(expected = DataValidationException.class)
	public void bPStageLFWithDiffFormCompInEachArgExceptionTest() throws Exception{
		 // One option from the stage field's own component and one from another component in the
		 // same IN list is expected to fail validation.
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] {appliedStage, new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open")}, BasicFieldOperator.IN));
		criteriaTestCase.getActualResultFromEmp();
	}

	@Test(expected = DataValidationException.class)
	public void transitionLFWithDiffFormIdInEachArgExceptionTest() throws Exception{
		 // The second transition hangs off a blueprint on a literal-id form while the first uses
		 // the employee form, and this mix in one IN list is expected to fail validation.
		 CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {approveByManagerTransition, new ZCMTransition(new ZCMBlueprint(new ZCMForm(2000000003035L), "Assert_Request"), "Approve_by_HR" )}, BasicFieldOperator.IN));
		criteriaTestCase.getActualResultFromTransitionLogs();
	}
	
}
