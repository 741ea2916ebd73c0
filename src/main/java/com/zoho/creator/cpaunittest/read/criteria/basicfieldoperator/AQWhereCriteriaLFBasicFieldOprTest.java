/*
 * Runs JUnit 4 tests that build FieldCriteria over four link fields and check how many records
 * each one selects. The four fields are the text field arField, a blueprint stage field, a
 * blueprint field reached through a lookup relation, and a transition field counted against the
 * transition logs. A @BeforeClass method fills static fields once with these fields and with the
 * blueprint, stage option and transition values, and every test reads them. Each counting test
 * gives its criteria to a fresh CriteriaTestCase and asserts that the aggregate count equals the
 * size of an expected list of record numbers, or the sum from getCountFromMap. The rest declare
 * expected=DataValidationException for operators or values the link fields refuse.
 */
package com.zoho.creator.cpaunittest.read.criteria.basicfieldoperator;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.CriteriaTestCase;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import java.util.List;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Ignore;
import com.zoho.creator.cpa.exception.DataValidationException;

/**
 * Tests where-criteria on the arField link field with basic field operators.
 */
public class AQWhereCriteriaLFBasicFieldOprTest {

	/**
	 * arField on the employee form, addressed by link name alone with no relationship path, so
	 * criteria apply to each employee record directly. Tests give it strings, wildcard patterns
	 * and string arrays. Across the expected lists, records 3, 6, 9, 11, 13 and 17 have it empty,
	 * and the other 14 of the 20 numbered records hold a value (equal-null gives 6, not-equal-null
	 * gives 14, together 1 to 20).
	 */
	private static FormField empARLinkField;

	/**
	 * Stage field of the employee form, compared only with ZCMFormPicklistOption values, since a
	 * plain string throws in invalidValueBPStageLFExceptionTest. Records 2, 4, 6, 8, 12, 13 and 16
	 * have no stage, which leaves 13 staged records. EQUAL, NOT_EQUAL, IN and NOT_IN are the
	 * operators that count here, and every other operator the class tries throws.
	 */
	private static FormField empBPStageLinkField;

	/**
	 * Blueprint field reached through a one-step RelationshipPath over the lookup, so each
	 * employee record is matched by the blueprint of its related record. It takes ZCMBlueprint
	 * values. EQUAL is the one operator used on it without an exception. A plain string value or
	 * an IN list mixing forms is refused.
	 */
	private static FormField empBlueprintIdLinkField;

	/**
	 * Transition field whose criteria are counted with getAggCountResultFromTransitionLogs, so its
	 * counts are log entries, not employee records. The fullest expected map sums to 44 entries.
	 * EQUAL null counts 0, so no entry has an empty transition.
	 */
	private static FormField transitionLogsTransitionIdLF;

	/**
	 * Blueprint looked up by name on the employee ZCMForm. It owns grantLeaveTransition,
	 * approveByHRTransition and approveByManagerTransition.
	 */
	private static ZCMBlueprint leaveApplicationBlueprint;

	/**
	 * Second blueprint on the same form. It owns the other six transitions, including
	 * approveTransition, whose name matches one under leaveApplicationBlueprint.
	 */
	private static ZCMBlueprint assertRequestBlueprint;

	/**
	 * Held by records 5, 17, 18 and 19. Its negated EQUAL leaves 9 of the 13 staged records, and
	 * 13 − 9 = 4.
	 */
	private static ZCMFormPicklistOption leaveGrantedStage;

	/**
	 * Held by records 11, 14 and 15, the set that the negated NOT_EQUAL returns.
	 */
	private static ZCMFormPicklistOption closedStage;

	/**
	 * One of the three options in the IN tests. Together they match records 1, 3, 7 and 20.
	 */
	private static ZCMFormPicklistOption assignedToPitstopStage;

	/**
	 * Second option of the three-value IN list.
	 */
	private static ZCMFormPicklistOption managerApprovedStage;

	/**
	 * Third option of the three-value IN list.
	 */
	private static ZCMFormPicklistOption inProgressStage;

	/**
	 * Held by record 9 alone. With leaveGrantedStage in NOT_IN it removes 5 of the 13 staged
	 * records, and 4 of those hold leave granted.
	 */
	private static ZCMFormPicklistOption appliedStage;

	/**
	 * Logged once for each of records 7, 11, 14 and 15, which makes up 4 of the 10 entries in the
	 * IN test.
	 */
	private static ZCMTransition acceptTicketTransition;

	/**
	 * Logged once for each of records 5, 17, 18 and 19: 4 entries in all, the EQUAL count.
	 */
	private static ZCMTransition grantLeaveTransition;

	/**
	 * Logged for records 5, 10, 17, 18 and 19: 5 entries.
	 */
	private static ZCMTransition approveByHRTransition;

	/**
	 * Logged for records 11, 14 and 15.
	 */
	private static ZCMTransition closeRequestTransition;

	/**
	 * Logged once for each of records 1, 5, 10, 17, 18 and 19. Records 3 and 20 log only
	 * approveTransition, which has the same name under the other blueprint, and IN with this value
	 * leaves them out.
	 */
	private static ZCMTransition approveByManagerTransition;

	/**
	 * Logged for records 7, 11, 14 and 15.
	 */
	private static ZCMTransition assignToTechnicianTransition;

	/**
	 * Logged for records 3, 7, 11, 14, 15 and 20: six entries, the negated NOT_EQUAL count.
	 */
	private static ZCMTransition assignToPitstopTransition;

	/**
	 * Shares the name Approve_by_Manager with approveByManagerTransition but hangs on
	 * assertRequestBlueprint. It is logged for records 3, 7, 11, 14, 15 and 20 and never matches a
	 * criteria built on the other one.
	 */
	private static ZCMTransition approveTransition;

	/**
	 * Logged for records 3, 7, 11, 14, 15 and 20. Its six entries and approveByHRTransition's five
	 * make the 11 that NOT_IN removes.
	 */
	private static ZCMTransition openRequestTransition;

	/**
	 * JUnit runs this once before any test of the class. Every test relies on the static fields it
	 * sets, and an exception here fails them all. Only link names and ids are read from
	 * ReadApp.EmployeeForm.getInstance(), and nothing on the form is changed.
	 */
	@BeforeClass
	public static void initialization() throws Exception {
		// One shared form instance supplies the employee form id and the metadata of all four link
		// fields.
		ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
		Long empFormId = empForm.form.getId();
		// A FormField built from a link name alone targets a field of the employee form itself.
		empARLinkField = new FormField(empForm.empARLinkField.getLinkName());
		empBPStageLinkField = new FormField(empForm.empBlueprintStageLF.getLinkName());
		// The lookup's link name becomes a FormRelation inside a one-element Relation array. The
		// blueprint field is therefore resolved on the related record, not on the employee form.
		empBlueprintIdLinkField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(empForm.empBlueprintJobSSLookup.getLinkName())}), empForm.empBlueprintIdLinkField.getLinkName());
		// Built from the employee form's transition-log link name. Tests count it only through
		// getAggCountResultFromTransitionLogs.
		transitionLogsTransitionIdLF = new FormField(empForm.empTransLogsTransitionIdLF.getLinkName());
		
		// The stage component is keyed by the stage field's own id. Every stage option below hangs
		// on it, while options built on another component id act as foreign values in the
		// DiffFormComp tests.
		Long empBlueprintStageLFId = empForm.empBlueprintStageLF.getId();
		ZCMFormComponent bPStageFormComp = new ZCMFormComponent(empBlueprintStageLFId);
		// Both blueprints hang on this ZCMForm, built from the employee form id. A blueprint on a
		// form with another literal id is refused when mixed into an IN list.
		ZCMForm empZCMForm = new ZCMForm(empFormId);
		// A blueprint is chosen by its name on the form. Each transition below must be built on
		// one of these two.
		leaveApplicationBlueprint = new ZCMBlueprint(empZCMForm, "Leave_Application");
		assertRequestBlueprint = new ZCMBlueprint(empZCMForm, "Assert_Request");
		// Stage options are picked by their label on the stage component, so all six belong to the
		// stage field.
		leaveGrantedStage = new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted");
		closedStage = new ZCMFormPicklistOption(bPStageFormComp, "Closed");
		assignedToPitstopStage = new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Pitstop");
		managerApprovedStage = new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved");
		inProgressStage = new ZCMFormPicklistOption(bPStageFormComp, "In Progress");
		appliedStage = new ZCMFormPicklistOption(bPStageFormComp, "Applied");
		// A transition is the pair of a blueprint and a name. The same name under two blueprints
		// is two values, as approveTransition shows.
		acceptTicketTransition = new ZCMTransition(assertRequestBlueprint, "Accept_Ticket");
		grantLeaveTransition = new ZCMTransition(leaveApplicationBlueprint, "Grant_Leave");
		approveByHRTransition = new ZCMTransition(leaveApplicationBlueprint, "Approve_by_HR");
		closeRequestTransition = new ZCMTransition(assertRequestBlueprint, "Close_Request");
		approveByManagerTransition = new ZCMTransition(leaveApplicationBlueprint, "Approve_by_Manager");
		assignToPitstopTransition = new ZCMTransition(assertRequestBlueprint, "Assign_to_Pitstop");
		assignToTechnicianTransition = new ZCMTransition(assertRequestBlueprint, "Assign_to_Technician");
		// Same name as approveByManagerTransition but under assertRequestBlueprint. The IN tests
		// show the two never match each other's log entries.
		approveTransition = new ZCMTransition(assertRequestBlueprint, "Approve_by_Manager");
		openRequestTransition = new ZCMTransition(assertRequestBlueprint, "Open_Request");
	}

	/**
	 * EQUAL on arField is expected to match the 4 records 7, 10, 14 and 19. The assertion compares
	 * the count with the list's size, 4; the record numbers record the intent but are not compared
	 * one by one.
	 */
	@Test
	public void equalCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Toyota Fortuner", BasicFieldOperator.EQUAL));
		// The message begins with the operator's string form. assertEquals shows it only when the
		// count differs.
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.EQUAL + " select count(*) from emp where arField equals Toyota Fortuner");
		criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 10L, 14L, 19L));
		// The expected value is the list size and the actual value is the aggregate count over the
		// employee records for the criteria set above.
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * EQUAL with null is expected to select the six records whose arField is empty: 3, 6, 9, 11,
	 * 13 and 17.
	 */
	@Test
	public void equalNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The (Object) cast makes the null pick the single-value constructor. A bare null would
		// favour the more specific Object[] overload used by the IN tests.
		criteriaTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.EQUAL + " select count(*) from emp where arField equals null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * CASE_SENSITIVE_EQUAL matches 3 records (1, 4, 20). The negated form below gives the other 11
	 * non-empty records.
	 */
	@Test
	public void equalCaseSensitiveCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Suzuki Vitara", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_EQUAL + " select count(*) from emp where arField equals (Case Sensitive) Suzuki Vitara");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * Null under the case-sensitive operator gives the same six empty records as plain EQUAL null,
	 * so case has no effect on an empty value.
	 */
	@Test
	public void equalCaseSensitiveNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_EQUAL + " select count(*) from emp where arField equals (Case Sensitive) null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * 10 records: the 14 non-empty records minus the 4 that EQUAL matched. The six empty records
	 * are in neither set (4 + 10 + 6 = 20), so negate() does not pull in empty values.
	 */
	@Test
	public void negateEqualCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// negate() is applied to the built FieldCriteria before it is handed to the test case, so
		// the whole criteria is inverted.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Toyota Fortuner", BasicFieldOperator.EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.EQUAL + " select count(*) from emp where arField equals Toyota Fortuner");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 8L, 12L, 15L, 16L, 18L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * All 14 non-empty records, exactly the complement of the six that EQUAL null selects.
	 */
	@Test
	public void negateEqualNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.EQUAL + " select count(*) from emp where arField equals null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * 11 = 14 − 3. The records matched case-sensitively are removed, and the empty records stay
	 * out as before.
	 */
	@Test
	public void negateEqualCaseSensitiveCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Suzuki Vitara", BasicFieldOperator.CASE_SENSITIVE_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.CASE_SENSITIVE_EQUAL + " select count(*) from emp where arField equals (Case Sensitive) Suzuki Vitara");
		criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * Same 14 records as the case-insensitive form, since null matches the same six records either
	 * way.
	 */
	@Test
	public void negateEqualCaseSensitiveNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.CASE_SENSITIVE_EQUAL + " select count(*) from emp where arField equals (Case Sensitive) null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * NOT_EQUAL gives 10 records, and none of the six empty ones appear. Records 2, 12, 16 and 18
	 * hold the compared value and come back only in the negated test.
	 */
	@Test
	public void notEqualCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Hyundai Tuscon", BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where arField not equals Hyundai Tuscon");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 5L, 7L, 8L, 10L, 14L, 15L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * 14 records: every record that has any value. This equals the negated EQUAL null test.
	 */
	@Test
	public void notEqualNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where arField not equals null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * 12 records: the 14 non-empty ones minus records 8 and 15, which hold this value with
	 * matching case.
	 */
	@Test
	public void notEqualCaseSensitiveCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Lamborghini Countach", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " select count(*) from emp where arField not equals (Case Sensitive) Lamborghini Countach");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * The case-sensitive variant with null also gives the 14 records that have a value.
	 */
	@Test
	public void notEqualCaseSensitiveNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " select count(*) from emp where arField not equals (Case Sensitive) null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * 4 records (2, 12, 16, 18) = 14 − 10. Negating NOT_EQUAL acts as EQUAL and still leaves the
	 * empty records out.
	 */
	@Test
	public void negateNotEqualCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Hyundai Tuscon", BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where arField not equals Hyundai Tuscon");
		criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 12L, 16L, 18L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}
	
	/**
	 * The six empty records, the same set EQUAL null gives.
	 */
	@Test
	public void negateNotEqualNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where arField not equals null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * Records 8 and 15 only, 14 − 12. These are the records whose value equals the string with
	 * matching case.
	 */
	@Test
	public void negateNotEqualCaseSensitiveCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Lamborghini Countach", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " select count(*) from emp where arField not equals (Case Sensitive) Lamborghini Countach");
		criteriaTestCase.setExpectedResultList(Arrays.asList(8L, 15L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * The six empty records, as with the case-insensitive form.
	 */
	@Test
	public void negateNotEqualCaseSensitiveNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " select count(*) from emp where arField not equals (Case Sensitive) null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * LIKE with a pattern that starts and ends with an asterisk matches 9 records. That leaves 5
	 * of the 14 non-empty records for the negated test.
	 */
	@Test
	public void likeCriteriaARFieldTest() throws Exception {

		CriteriaTestCase likeCriteriaTestCase = new CriteriaTestCase();
		// The pattern string is passed as the value unchanged, asterisks included.
		FieldCriteria likeCri = new FieldCriteria(empARLinkField, "*ta*", BasicFieldOperator.LIKE);
		likeCriteriaTestCase.setFieldCriteria(likeCri);
		likeCriteriaTestCase.setDisplayMsge(BasicFieldOperator.LIKE + " select count(*) from emp where arField like *ta* ");
		likeCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 4L, 7L, 8L, 10L, 14L, 15L, 19L, 20L }));

		Assert.assertEquals(likeCriteriaTestCase.getDisplayMsge(), Integer.valueOf(likeCriteriaTestCase.getExpectedResultList().size()), likeCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * LIKE with null matches only the six empty records, as EQUAL null does.
	 */
	@Test
	public void likeNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase likeNullCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria likeNullCri = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.LIKE);
		likeNullCriteriaTestCase.setFieldCriteria(likeNullCri);
		likeNullCriteriaTestCase.setDisplayMsge(BasicFieldOperator.LIKE + " select count(*) from emp where arField like null ");
		likeNullCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 3L, 6L, 9L, 11L, 13L, 17L }));

		Assert.assertEquals(likeNullCriteriaTestCase.getDisplayMsge(), Integer.valueOf(likeNullCriteriaTestCase.getExpectedResultList().size()), likeNullCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * 5 records = 14 − 9. The empty records are in neither LIKE nor its negation.
	 */
	@Test
	public void negateLikeCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateLikeCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria likeCri = new FieldCriteria(empARLinkField, "*ta*", BasicFieldOperator.LIKE).negate();
		negateLikeCriteriaTestCase.setFieldCriteria(likeCri);
		negateLikeCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.LIKE + " select count(*) from emp where arField like *ta* ");
		negateLikeCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 2L, 5L, 12L, 16L, 18L }));

		Assert.assertEquals(negateLikeCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateLikeCriteriaTestCase.getExpectedResultList().size()), negateLikeCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * 14 records, the non-empty complement of the six empty ones.
	 */
	@Test
	public void negateLikeNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateLikeNullCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria likeNullCri = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.LIKE).negate();
		negateLikeNullCriteriaTestCase.setFieldCriteria(likeNullCri);
		negateLikeNullCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.LIKE + " select count(*) from emp where arField like null ");
		negateLikeNullCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L }));

		Assert.assertEquals(negateLikeNullCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateLikeNullCriteriaTestCase.getExpectedResultList().size()), negateLikeNullCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * NOT_LIKE drops records 5, 8 and 15, which the CONTAINS test below matches, and does not
	 * count the six empty records: 14 − 3 = 11.
	 */
	@Test
	public void notLikeCriteriaARFieldTest() throws Exception {

		CriteriaTestCase notLikeCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria notLikeCri = new FieldCriteria(empARLinkField, "*borg*", BasicFieldOperator.NOT_LIKE);
		notLikeCriteriaTestCase.setFieldCriteria(notLikeCri);

		notLikeCriteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_LIKE + " select count(*) from emp where arField not like *borg* ");
		notLikeCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L }));

		Assert.assertEquals(notLikeCriteriaTestCase.getDisplayMsge(), Integer.valueOf(notLikeCriteriaTestCase.getExpectedResultList().size()), notLikeCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * NOT_LIKE null gives the 14 records that have a value.
	 */
	@Test
	public void notLikeNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase notLikeNullCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria notLikeCri = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_LIKE);
		notLikeNullCriteriaTestCase.setFieldCriteria(notLikeCri);

		notLikeNullCriteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_LIKE + " select count(*) from emp where arField not like null ");
		notLikeNullCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L }));

		Assert.assertEquals(notLikeNullCriteriaTestCase.getDisplayMsge(), Integer.valueOf(notLikeNullCriteriaTestCase.getExpectedResultList().size()), notLikeNullCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * 3 records, 5, 8 and 15: those with a value that NOT_LIKE dropped.
	 */
	@Test
	public void negateNotLikeCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateNotLikeCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria notLikeCri = new FieldCriteria(empARLinkField, "*borg*", BasicFieldOperator.NOT_LIKE).negate();
		negateNotLikeCriteriaTestCase.setFieldCriteria(notLikeCri);

		negateNotLikeCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_LIKE + " select count(*) from emp where arField not like *borg* ");
		negateNotLikeCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 5L, 8L, 15L }));

		Assert.assertEquals(negateNotLikeCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateNotLikeCriteriaTestCase.getExpectedResultList().size()), negateNotLikeCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * The six empty records.
	 */
	@Test
	public void negateNotLikeNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateNotLikNulleCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria notLikeNullCri = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_LIKE).negate();
		negateNotLikNulleCriteriaTestCase.setFieldCriteria(notLikeNullCri);

		negateNotLikNulleCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_LIKE + " select count(*) from emp where arField not like null ");
		negateNotLikNulleCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 3L, 6L, 9L, 11L, 13L, 17L }));

		Assert.assertEquals(negateNotLikNulleCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateNotLikNulleCriteriaTestCase.getExpectedResultList().size()), negateNotLikNulleCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * CONTAINS with a plain word and no asterisks matches records 5, 8 and 15.
	 */
	@Test
	public void containsCriteriaARFieldTest() throws Exception {

		CriteriaTestCase containsCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria containsCri = new FieldCriteria(empARLinkField, "Lamborghini", BasicFieldOperator.CONTAINS);
		containsCriteriaTestCase.setFieldCriteria(containsCri);

		containsCriteriaTestCase.setDisplayMsge(BasicFieldOperator.CONTAINS + " select count(*) from emp where arField contains \"Lamborghini\" ");
		containsCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 5L, 8L, 15L }));

		Assert.assertEquals(containsCriteriaTestCase.getDisplayMsge(), Integer.valueOf(containsCriteriaTestCase.getExpectedResultList().size()), containsCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * CONTAINS null is expected to give the six empty records, like the other single-value
	 * operators with null.
	 */
	@Test
	public void containsNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase containsNullCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria containsNullCri = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.CONTAINS);
		containsNullCriteriaTestCase.setFieldCriteria(containsNullCri);

		containsNullCriteriaTestCase.setDisplayMsge(BasicFieldOperator.CONTAINS + " select count(*) from emp where arField contains null ");
		containsNullCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 3L, 6L, 9L, 11L, 13L, 17L }));

		Assert.assertEquals(containsNullCriteriaTestCase.getDisplayMsge(), Integer.valueOf(containsNullCriteriaTestCase.getExpectedResultList().size()), containsNullCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * 11 = 14 − 3. The empty records are again in neither set.
	 */
	@Test
	public void negateContainsCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateContainsCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria containsCri = new FieldCriteria(empARLinkField, "Lamborghini", BasicFieldOperator.CONTAINS).negate();
		negateContainsCriteriaTestCase.setFieldCriteria(containsCri);

		negateContainsCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.CONTAINS + " select count(*) from emp where arField contains \"Lamborghini\" ");
		negateContainsCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L }));

		Assert.assertEquals(negateContainsCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateContainsCriteriaTestCase.getExpectedResultList().size()), negateContainsCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * 14 records with a value.
	 */
	@Test
	public void negateContainsNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateContainsNullCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria containsNullCri = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.CONTAINS).negate();
		negateContainsNullCriteriaTestCase.setFieldCriteria(containsNullCri);

		negateContainsNullCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.CONTAINS + " select count(*) from emp where arField contains null ");
		negateContainsNullCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L }));

		Assert.assertEquals(negateContainsNullCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateContainsNullCriteriaTestCase.getExpectedResultList().size()), negateContainsNullCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * NOT_CONTAINS gives 10 records, the same set as the NOT_EQUAL test above, because 2, 12, 16
	 * and 18 are the only records containing this word.
	 */
	@Test
	public void notContainsCriteriaARFieldTest() throws Exception {

		CriteriaTestCase notContainsCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria notContainsCri = new FieldCriteria(empARLinkField, "Hyundai", BasicFieldOperator.NOT_CONTAINS);
		notContainsCriteriaTestCase.setFieldCriteria(notContainsCri);

		notContainsCriteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_CONTAINS + " select count(*) from emp where arField not contains \"Hyundai\" ");
		notContainsCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 4L, 5L, 7L, 8L, 10L, 14L, 15L, 19L, 20L }));

		Assert.assertEquals(notContainsCriteriaTestCase.getDisplayMsge(), Integer.valueOf(notContainsCriteriaTestCase.getExpectedResultList().size()), notContainsCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * 14 records with a value.
	 */
	@Test
	public void notContainsNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase notContainsNullCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria notContainsNullCri = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_CONTAINS);
		notContainsNullCriteriaTestCase.setFieldCriteria(notContainsNullCri);

		notContainsNullCriteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_CONTAINS + " select count(*) from emp where arField not contains null ");
		notContainsNullCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L }));

		Assert.assertEquals(notContainsNullCriteriaTestCase.getDisplayMsge(), Integer.valueOf(notContainsNullCriteriaTestCase.getExpectedResultList().size()), notContainsNullCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * 4 records (2, 12, 16, 18): those containing the word, and no empty record.
	 */
	@Test
	public void negateNotContainsCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateNotContainsCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria notContainsNullCri = new FieldCriteria(empARLinkField, "Hyundai", BasicFieldOperator.NOT_CONTAINS).negate();
		negateNotContainsCriteriaTestCase.setFieldCriteria(notContainsNullCri);

		negateNotContainsCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_CONTAINS + " select count(*) from emp where arField not contains \"Hyundai\" ");
		negateNotContainsCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 2L, 12L, 16L, 18L }));

		Assert.assertEquals(negateNotContainsCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateNotContainsCriteriaTestCase.getExpectedResultList().size()), negateNotContainsCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * The six empty records.
	 */
	@Test
	public void negateNotContainsNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateNotContainsNullCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria notContainsNullCri = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_CONTAINS).negate();
		negateNotContainsNullCriteriaTestCase.setFieldCriteria(notContainsNullCri);

		negateNotContainsNullCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_CONTAINS + " select count(*) from emp where arField not contains null ");
		negateNotContainsNullCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 3L, 6L, 9L, 11L, 13L, 17L }));

		Assert.assertEquals(negateNotContainsNullCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateNotContainsNullCriteriaTestCase.getExpectedResultList().size()), negateNotContainsNullCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * Plain IN ignores case. The first element, written with a lower-case initial, still matches
	 * record 5, so the count is 5: the four EQUAL records 7, 10, 14, 19 plus record 5.
	 */
	@Test
	public void inCriteriaARFieldTest() throws Exception {

		CriteriaTestCase inCriteriaTestCase = new CriteriaTestCase();
		// An Object[] value picks the multi-value constructor, and each element is one candidate
		// value.
		FieldCriteria inCri = new FieldCriteria(empARLinkField, new Object[] { "lamborghini Urus", "Toyota Fortuner" }, BasicFieldOperator.IN);
		inCriteriaTestCase.setFieldCriteria(inCri);

		inCriteriaTestCase.setDisplayMsge(BasicFieldOperator.IN + " select count(*) from emp where arField in lamborghini Urus, Toyota Fortuner");
		inCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 5L, 7L, 10L, 14L, 19L }));

		Assert.assertEquals(inCriteriaTestCase.getDisplayMsge(), Integer.valueOf(inCriteriaTestCase.getExpectedResultList().size()), inCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * A null element inside the array adds the empty records: 6 empty + 3 records (1, 4, 20) that
	 * match the mixed-case second element ignoring case = 9. A null in place of the whole array
	 * throws instead, as inOperatorNullValueExceptionTest shows.
	 */
	@Test
	public void inCriteriaNullArgARFieldTest() throws Exception {

		CriteriaTestCase inCriteriaNullArgNullArgTestCase = new CriteriaTestCase();
		// The null sits inside the array, not in place of it, so it goes through the multi-value
		// constructor.
		FieldCriteria inNullArgCri = new FieldCriteria(empARLinkField, new Object[] { null, "suzuki ViTara" }, BasicFieldOperator.IN);
		inCriteriaNullArgNullArgTestCase.setFieldCriteria(inNullArgCri);

		inCriteriaNullArgNullArgTestCase.setDisplayMsge(BasicFieldOperator.IN + " select count(*) from emp where arField in null, \"suzuki ViTara\"");
		inCriteriaNullArgNullArgTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 3L, 4L, 6L, 9L, 11L, 13L, 17L, 20L }));
		Assert.assertEquals(inCriteriaNullArgNullArgTestCase.getDisplayMsge(), Integer.valueOf(inCriteriaNullArgNullArgTestCase.getExpectedResultList().size()), inCriteriaNullArgNullArgTestCase.getAggCountResultFromEmp());
	}

	/**
	 * Case-sensitive IN drops record 5, which only a case-insensitive match reached, and leaves
	 * the 4 records 7, 10, 14 and 19.
	 */
	@Test
	public void inCaseSensitiveCriteriaARFieldTest() throws Exception {

		CriteriaTestCase inCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria inCri = new FieldCriteria(empARLinkField, new Object[] { "lamborghini Urus", "Toyota Fortuner" }, BasicFieldOperator.CASE_SENSITIVE_IN);
		inCriteriaTestCase.setFieldCriteria(inCri);

		inCriteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_IN + " select count(*) from emp where arField in (Case Sensitive) lamborghini Urus, Toyota Fortuner");
		inCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 7L, 10L, 14L, 19L }));

		Assert.assertEquals(inCriteriaTestCase.getDisplayMsge(), Integer.valueOf(inCriteriaTestCase.getExpectedResultList().size()), inCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * Only the six empty records. The null element still matches them, but the mixed-case string
	 * matches nothing case-sensitively, while the correctly cased value in the case-sensitive
	 * EQUAL test matched 3.
	 */
	@Test
	public void inCaseSensitiveCriteriaNullArgARFieldTest() throws Exception {

		CriteriaTestCase inCriteriaCaseSensitiveTestCase = new CriteriaTestCase();
		FieldCriteria inNullArgCri = new FieldCriteria(empARLinkField, new Object[] { null, "suzuki ViTara" }, BasicFieldOperator.CASE_SENSITIVE_IN);
		inCriteriaCaseSensitiveTestCase.setFieldCriteria(inNullArgCri);

		inCriteriaCaseSensitiveTestCase.setDisplayMsge(BasicFieldOperator.IN + " select count(*) from emp where arField in (Case Sensitive) null, \"suzuki ViTara\"");
		inCriteriaCaseSensitiveTestCase.setExpectedResultList(Arrays.asList(new Object[] { 3L, 6L, 9L, 11L, 13L, 17L }));

		Assert.assertEquals(inCriteriaCaseSensitiveTestCase.getDisplayMsge(), Integer.valueOf(inCriteriaCaseSensitiveTestCase.getExpectedResultList().size()), inCriteriaCaseSensitiveTestCase.getAggCountResultFromEmp());
	}

	/**
	 * 9 = 14 − 5. The empty records are excluded from the negation of IN, as with the single-value
	 * operators.
	 */
	@Test
	public void negateInCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateInCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria inCri = new FieldCriteria(empARLinkField, new Object[] { "lamborghini Urus", "Toyota Fortuner" }, BasicFieldOperator.IN).negate();
		negateInCriteriaTestCase.setFieldCriteria(inCri);

		negateInCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.IN + " select count(*) from emp where arField in lamborghini Urus, Toyota Fortuner");
		negateInCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 2L, 4L, 8L, 12L, 15L, 16L, 18L, 20L }));

		Assert.assertEquals(negateInCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateInCriteriaTestCase.getExpectedResultList().size()), negateInCriteriaTestCase.getAggCountResultFromEmp());
	}

	/**
	 * 11 records = 20 − 9. The positive set already held the empty records, so the negation leaves
	 * out both them and records 1, 4 and 20.
	 */
	@Test
	public void negateInCriteriaNullArgARFieldTest() throws Exception {

		CriteriaTestCase negateInCriteriaNullArgTestCase = new CriteriaTestCase();
		FieldCriteria inNullArgCri = new FieldCriteria(empARLinkField, new Object[] { null, "suzuki ViTara" }, BasicFieldOperator.IN).negate();
		negateInCriteriaNullArgTestCase.setFieldCriteria(inNullArgCri);

		negateInCriteriaNullArgTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.IN + " select count(*) from emp where arField in null, \"suzuki ViTara\"");
		negateInCriteriaNullArgTestCase.setExpectedResultList(Arrays.asList(new Object[] { 2L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L }));

		Assert.assertEquals(negateInCriteriaNullArgTestCase.getDisplayMsge(), Integer.valueOf(negateInCriteriaNullArgTestCase.getExpectedResultList().size()), negateInCriteriaNullArgTestCase.getAggCountResultFromEmp());
	}

	/**
	 * 10 = 14 − 4. Record 5 is back because the case-sensitive IN never matched it.
	 */
	@Test
	public void negateInCaseSensitiveCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"lamborghini Urus", "Toyota Fortuner"},
				BasicFieldOperator.CASE_SENSITIVE_IN).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.CASE_SENSITIVE_IN+ " select count(*) from emp where arField in (Case Sensitive) lamborghini Urus, Toyota Fortuner";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,5L,8L,12L,15L,16L,18L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}

	
	/**
	 * 14 = 20 − 6. No string element matched case-sensitively, so the positive set held only the
	 * empty records.
	 */
	@Test
	public void negateInCaseSensitiveNullArgCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {null, "suzuki ViTara"},
				BasicFieldOperator.CASE_SENSITIVE_IN).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.IN+ " select count(*) from emp where arField in (Case Sensitive) null, \"suzuki ViTara\"";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,5L,7L,8L,10L,12L,14L,15L,16L,18L,19L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}


	
	/**
	 * Only records 5, 8 and 15. The three listed values cover 3 + 4 + 4 = 11 of the 14 non-empty
	 * records, 14 − 11 = 3, and empty records are not counted.
	 */
	@Test
	public void notInCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Suzuki Vitara", "Toyota Fortuner", "Hyundai Tuscon"},
				BasicFieldOperator.NOT_IN));
		
		String displayMsge=BasicFieldOperator.NOT_IN+ " select count(*) from emp where arField not in Suzuki Vitara,Toyota Fortuner,Hyundai Tuscon";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(5L,8L,15L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	/**
	 * 11 records. The two listed values remove 5, 8 and 15, the null element keeps the six empty
	 * records out, and the other 11 non-empty records remain.
	 */
	@Test
	public void notInCriteriaNullArgARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Lamborghini Countach", "Lamborghini Urus",null},
				BasicFieldOperator.NOT_IN));
		
		String displayMsge=BasicFieldOperator.NOT_IN+ " select count(*) from emp where arField not in Lamborghini Countach,Lamborghini Urus,null";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,7L,10L,12L,14L,16L,18L,19L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	/**
	 * 7 records. The mixed-case middle element no longer matches records 7, 10, 14 and 19
	 * case-sensitively, so they stay beside 5, 8 and 15.
	 */
	@Test
	public void notInCaseSensitiveCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Suzuki Vitara", "ToYoTa fortuner", "Hyundai Tuscon"},
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		
		String displayMsge=BasicFieldOperator.NOT_IN+ " select count(*) from emp where arField not in (Case Sensitive) Suzuki Vitara,ToYoTa fortuner, Hyundai Tuscon";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(5L,7L,8L,10L,14L,15L,19L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	/**
	 * 12 records. Record 5 stays because the mixed-case third element misses it case-sensitively,
	 * while records 8, 15 and the six empty ones are dropped.
	 */
	@Test
	public void notInCaseSensitiveNullArgCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Lamborghini Countach", null, "lamBorghini Urus"},
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		
		String displayMsge=BasicFieldOperator.NOT_IN+ " select count(*) from emp where arField not in (Case Sensitive) Lamborghini Countach,null,lamBorghini Urus";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,5L,7L,10L,12L,14L,16L,18L,19L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	/**
	 * 11 records: the non-empty records outside the 3 that NOT_IN kept.
	 */
	@Test
	public void negateNotInCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Suzuki Vitara", "Toyota Fortuner", "Hyundai Tuscon"},
				BasicFieldOperator.NOT_IN).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.NOT_IN+ " select count(*) from emp where arField not in Suzuki Vitara,Toyota Fortuner,Hyundai Tuscon";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,7L,10L,12L,14L,16L,18L,19L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	/**
	 * 9 records: 5, 8, 15 and all six empty ones. The null element put the empty records outside
	 * the NOT_IN set, so negation brings them back.
	 */
	@Test
	public void negateNotInCriteriaNullArgARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Lamborghini Countach", "Lamborghini Urus", null},
				BasicFieldOperator.NOT_IN).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.NOT_IN+ " select count(*) from emp where arField not in Lamborghini Countach,Lamborghini Urus,null";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(3L,5L,6L,8L,9L,11L,13L,15L,17L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	/**
	 * 7 records: the 3 + 4 records whose values matched an element case-sensitively (1, 4, 20 and
	 * 2, 12, 16, 18).
	 */
	@Test
	public void negateNotInCaseSensitiveCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Suzuki Vitara", "ToYoTa fortuner", "Hyundai Tuscon"},
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.NOT_IN+ " select count(*) from emp where arField not in (Case Sensitive) Suzuki Vitara,ToYoTa fortuner, Hyundai Tuscon";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,12L,16L,18L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	/**
	 * 8 records: 8 and 15 plus the six empty ones. Record 5 is absent because no element matched
	 * it case-sensitively.
	 */
	@Test
	public void negateNotInCaseSensitiveNullArgCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Lamborghini Countach", null, "lamBorghini Urus"},
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.NOT_IN+ " select count(*) from emp where arField not in (Case Sensitive) Lamborghini Countach,null,lamBorghini Urus";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(3L,6L,8L,9L,11L,13L,15L,17L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	

	/**
	 * A lower-case prefix still matches 3 records (5, 8, 15), so plain STARTS_WITH ignores case,
	 * as CONTAINS and IN do.
	 */
	@Test
	public void startsWithCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "lamb",
				BasicFieldOperator.STARTS_WITH));
		
		String displayMsge=BasicFieldOperator.STARTS_WITH+ " select count(*) from emp where arField starts with lamb ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(5L,8L,15L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	/**
	 * STARTS_WITH null gives the six empty records.
	 */
	@Test
	public void startsWithNullCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object)null,
				BasicFieldOperator.STARTS_WITH));
		
		String displayMsge=BasicFieldOperator.STARTS_WITH+ " select count(*) from emp where arField starts with null ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(3L,6L,9L,11L,13L,17L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	/**
	 * The case-sensitive prefix matches the 3 records 1, 4 and 20, the same set as the
	 * case-sensitive EQUAL test.
	 */
	@Test
	public void startsWithCaseSensitiveCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Suzu",
				BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		
		String displayMsge=BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+ " select count(*) from emp where arField starts with (Case Sensitive) Suzu ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(1L,4L,20L);
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	/**
	 * The six empty records.
	 */
	@Test
	public void startsWithCaseSensitiveNullCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null,
				BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		
		String displayMsge=BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+ " select count(*) from emp where arField starts with (Case Sensitive) null ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(3L,6L,9L,11L,13L,17L);
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	/**
	 * 11 = 14 − 3. The empty records stay out of the negation.
	 */
	@Test
	public void negateStartsWithCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "lamb",
				BasicFieldOperator.STARTS_WITH).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.STARTS_WITH+ " select count(*) from emp where arField starts with lamb ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,7L,10L,12L,14L,16L,18L,19L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	/**
	 * The 14 records with a value.
	 */
	@Test
	public void negateStartsWithNullCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object)null,
				BasicFieldOperator.STARTS_WITH).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.STARTS_WITH+ " select count(*) from emp where arField starts with null ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,5L,7L,8L,10L,12L,14L,15L,16L,18L,19L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	/**
	 * 11 = 14 − 3, the same records as the negated case-sensitive EQUAL.
	 */
	@Test
	public void negateStartsWithCaseSensitiveCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Suzu",
				BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+ " select count(*) from emp where arField starts with (Case Sensitive) Suzu ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(2L,5L,7L,8L,10L,12L,14L,15L,16L,18L,19L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	/**
	 * The 14 records with a value.
	 */
	@Test
	public void negateStartsWithCaseSensitiveNullCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null,
				BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+ " select count(*) from emp where arField starts with (Case Sensitive) null ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,5L,7L,8L,10L,12L,14L,15L,16L,18L,19L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	/**
	 * ENDS_WITH gives 4 records (2, 12, 16, 18), the same set NOT_CONTAINS excluded.
	 */
	@Test
	public void endsWithCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Con",
				BasicFieldOperator.ENDS_WITH));
		
		String displayMsge=BasicFieldOperator.ENDS_WITH+ " select count(*) from emp where arField ends with Con";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(2L,12L,16L,18L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	/**
	 * ENDS_WITH null gives the six empty records.
	 */
	@Test
	public void endsWithNullCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object)null,
				BasicFieldOperator.ENDS_WITH));
		
		String displayMsge=BasicFieldOperator.ENDS_WITH+ " select count(*) from emp where arField ends with null";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(3L,6L,9L,11L,13L,17L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	/**
	 * The case-sensitive suffix matches the 4 EQUAL records 7, 10, 14 and 19.
	 */
	@Test
	public void endsWithCaseSensitiveCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "tuner",
				BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		
		String displayMsge=BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+ " select count(*) from emp where arField ends with (Case Sensitive) tuner ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(7L,10L,14L,19L);
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}

  /**
   * 7 records have no stage. Records 6 and 13 are empty here and in arField, which the negated
   * and-test relies on.
   */
  @Test
  public void equalsNullCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, (Object) null, BasicFieldOperator.EQUAL));
    criT.setDisplayMsge(BasicFieldOperator.EQUAL + " select count(*) from emp where blueprintStage equals null");
    criT.setExpectedResultList(Arrays.asList(2L, 4L, 6L, 8L, 12L, 13L, 16L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  /**
   * 9 of the 13 staged records. The 7 unstaged records are excluded from the negation, as empty
   * records are for arField.
   */
  @Test
  public void negateEqualsCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, AQWhereCriteriaLFBasicFieldOprTest.leaveGrantedStage, BasicFieldOperator.EQUAL).negate());
    criT.setDisplayMsge("Negate : " + BasicFieldOperator.EQUAL + " select count(*) from emp where blueprintStage equals Leave Granted");
    criT.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 11L, 14L, 15L, 20L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  /**
   * The 13 records that hold any stage.
   */
  @Test
  public void negateEqualsNullCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, (Object) null, BasicFieldOperator.EQUAL).negate());
    criT.setDisplayMsge("Negate : " + BasicFieldOperator.EQUAL + " select count(*) from emp where blueprintStage equals null");
    criT.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  /**
   * 10 = 13 − 3. Records 11, 14 and 15 hold the closed stage, and unstaged records are not
   * counted.
   */
  @Test
  public void notEqualsCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, AQWhereCriteriaLFBasicFieldOprTest.closedStage, BasicFieldOperator.NOT_EQUAL));
    criT.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where blueprintStage not equals Closed");
    criT.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 10L, 17L, 18L, 19L, 20L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  /**
   * NOT_EQUAL null gives the same 13 staged records as the negated EQUAL null.
   */
  @Test
  public void notEqualsNullCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL));
    criT.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where blueprintStage not equals null");
    criT.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  /**
   * The 3 records holding the closed stage: 11, 14 and 15.
   */
  @Test
  public void negateNotEqualsCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, AQWhereCriteriaLFBasicFieldOprTest.closedStage, BasicFieldOperator.NOT_EQUAL).negate());
    criT.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where blueprintStage not equals Closed");
    criT.setExpectedResultList(Arrays.asList(11L, 14L, 15L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  /**
   * The option hangs on a component built from a literal id instead of the stage field's, and no
   * record matches it. Negated NOT_EQUAL counts 0 with no exception, while mixing such an option
   * with a valid one in IN throws.
   */
  @Test
  public void negateNotEqualsBPStageLFWithDiffFormCompTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open"), BasicFieldOperator.NOT_EQUAL).negate());
    criT.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where blueprintStage not equals Sponsor form BPStage's Open");
    // An empty expected list makes the expected count 0.
    criT.setExpectedResultList(new ArrayList<>());
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  @Test
  public void negateNotEqualsNullCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL).negate());
    criT.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where blueprintStage not equals null");
    criT.setExpectedResultList(Arrays.asList(2L, 4L, 6L, 8L, 12L, 13L, 16L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  /**
   * The three options match 4 records: 1, 3, 7 and 20.
   */
  @Test
  public void inCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, new Object[] {
      AQWhereCriteriaLFBasicFieldOprTest.assignedToPitstopStage,
      AQWhereCriteriaLFBasicFieldOprTest.managerApprovedStage,
      AQWhereCriteriaLFBasicFieldOprTest.inProgressStage
    }, BasicFieldOperator.IN));
    criT.setDisplayMsge(BasicFieldOperator.IN + " select count(*) from emp where blueprintStage inAssigned to Pitstop,Manager Approved,In Progress");
    criT.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 20L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  @Ignore("As of now, null value for MultiValue BasicFieldOpr is not handled properly for Comp Master Key")
  @Test
  public void inCriteriaNullArgBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, new Object[] {
      AQWhereCriteriaLFBasicFieldOprTest.assignedToPitstopStage,
      AQWhereCriteriaLFBasicFieldOprTest.managerApprovedStage,
      null,
      AQWhereCriteriaLFBasicFieldOprTest.inProgressStage
    }, BasicFieldOperator.IN));
    criT.setDisplayMsge(BasicFieldOperator.IN + " select empNo where blueprintStage inAssigned to Pitstop,Manager Approved,null,In Progress");
    criT.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 6L, 7L, 8L, 12L, 13L, 16L, 20L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  /**
   * 9 = 13 − 4. Unstaged records stay out.
   */
  @Test
  public void negateInCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, new Object[] {
      AQWhereCriteriaLFBasicFieldOprTest.assignedToPitstopStage,
      AQWhereCriteriaLFBasicFieldOprTest.managerApprovedStage,
      AQWhereCriteriaLFBasicFieldOprTest.inProgressStage
    }, BasicFieldOperator.IN).negate());
    criT.setDisplayMsge("Negate : " + BasicFieldOperator.IN + " select count(*) from emp where blueprintStage inAssigned to Pitstop,Manager Approved,In Progress");
    criT.setExpectedResultList(Arrays.asList(5L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  /**
   * 8 = 13 − 4 − 1: the staged records minus the four with leave granted and record 9 with
   * applied.
   */
  @Test
  public void notInCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, new Object[] {
      AQWhereCriteriaLFBasicFieldOprTest.leaveGrantedStage,
      AQWhereCriteriaLFBasicFieldOprTest.appliedStage
    }, BasicFieldOperator.NOT_IN));
    criT.setDisplayMsge(BasicFieldOperator.NOT_IN + " select count(*) from emp where blueprintStage not inLeave Granted,Applied");
    criT.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 10L, 11L, 14L, 15L, 20L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  /**
   * Both options hang on the foreign component and exclude nothing, so all 13 staged records
   * remain and the 7 unstaged ones stay out.
   */
  @Test
  public void notInCriteriaBPStageLFWithDiffFormCompTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, new Object[] {
      new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open"),
      new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Applied")
    }, BasicFieldOperator.NOT_IN));
    criT.setDisplayMsge(BasicFieldOperator.NOT_IN + " select count(*) from emp where blueprintStage not in Sponsor form BPStage's Leave Granted,Applied");
    criT.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  /**
   * 5 records: the four with leave granted plus record 9.
   */
  @Test
  public void negateNotInCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, new Object[] {
      AQWhereCriteriaLFBasicFieldOprTest.leaveGrantedStage,
      AQWhereCriteriaLFBasicFieldOprTest.appliedStage
    }, BasicFieldOperator.NOT_IN).negate());
    criT.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_IN + " select count(*) from emp where blueprintStage not inLeave Granted,Applied");
    criT.setExpectedResultList(Arrays.asList(5L, 9L, 17L, 18L, 19L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  /**
   * The expected count is a map from record number to the entries it should contribute, summed by
   * getCountFromMap: 4 records × 1 Grant_Leave entry = 4.
   */
  @Test
  public void equalCriteriaTransitionLFTest() throws Exception
  {
    // Insertion order is kept but plays no part; only the sum of list sizes is used.
    Map<Long, List<ZCMTransition>> empIdVsTransitions = new LinkedHashMap<>();
    empIdVsTransitions.put(5L, Collections.singletonList(AQWhereCriteriaLFBasicFieldOprTest.grantLeaveTransition));
    empIdVsTransitions.put(17L, Collections.singletonList(AQWhereCriteriaLFBasicFieldOprTest.grantLeaveTransition));
    empIdVsTransitions.put(18L, Collections.singletonList(AQWhereCriteriaLFBasicFieldOprTest.grantLeaveTransition));
    empIdVsTransitions.put(19L, Collections.singletonList(AQWhereCriteriaLFBasicFieldOprTest.grantLeaveTransition));
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.transitionLogsTransitionIdLF, AQWhereCriteriaLFBasicFieldOprTest.grantLeaveTransition, BasicFieldOperator.EQUAL));
    criT.setDisplayMsge(BasicFieldOperator.EQUAL + " select count(*) from Transition_Logs where transition equals Grant_Leave");
    // The actual count comes from the transition logs, so it is compared with entries, not with
    // the four record numbers.
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(getCountFromMap(empIdVsTransitions)), criT.getAggCountResultFromTransitionLogs());
  }

  /**
   * No log entry has an empty transition, so EQUAL null counts 0.
   */
  @Test
  public void equalNullCriteriaTransitionLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.transitionLogsTransitionIdLF, (Object) null, BasicFieldOperator.EQUAL));
    criT.setDisplayMsge(BasicFieldOperator.EQUAL + " select count(*) from Transition_Logs where transition equals null");
    criT.setExpectedResultList(new ArrayList<>());
    // The literal 0 is compared directly; the empty list set above does not enter this assertion.
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(0), criT.getAggCountResultFromTransitionLogs());

  }

  /**
   * Every entry except Grant_Leave: 44 − 4 = 40. Records 5, 17, 18 and 19 lose one entry each, and
   * the others keep all theirs.
   */
  @Test
  public void negateEqualCriteriaTransitionLFTest() throws Exception
  {
    Map<Long, List<ZCMTransition>> empIdVsTransitions = new LinkedHashMap<>();
    // The lists are copied into ArrayLists, but getCountFromMap only reads their sizes.
    empIdVsTransitions.put(1L, new ArrayList<>(Collections.singletonList(approveByManagerTransition)));
    empIdVsTransitions.put(3L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition)));
    empIdVsTransitions.put(5L, new ArrayList<>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
    empIdVsTransitions.put(7L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition)));
    empIdVsTransitions.put(10L, new ArrayList<>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
    empIdVsTransitions.put(11L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition)));
    empIdVsTransitions.put(14L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition)));
    empIdVsTransitions.put(15L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition)));
    empIdVsTransitions.put(17L, new ArrayList<>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
    empIdVsTransitions.put(18L, new ArrayList<>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
    empIdVsTransitions.put(19L, new ArrayList<>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
    empIdVsTransitions.put(20L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition)));
    CriteriaTestCase criTFieldCri = new CriteriaTestCase();
    criTFieldCri.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.transitionLogsTransitionIdLF, AQWhereCriteriaLFBasicFieldOprTest.grantLeaveTransition, BasicFieldOperator.EQUAL).negate());
    criTFieldCri.setDisplayMsge("Negate : " + BasicFieldOperator.EQUAL + " select count(*) from Transition_Logs where transition equals Grant_Leave");
    Assert.assertEquals(criTFieldCri.getDisplayMsge(), Integer.valueOf(getCountFromMap(empIdVsTransitions)), criTFieldCri.getAggCountResultFromTransitionLogs());
  }

	/**
	 * Negated EQUAL null keeps every log entry. This map is the full log content and sums to 44,
	 * the total the other transition tests subtract from.
	 */
	@Test
	public void negateEqualNullCriteriaTransitionLFTest() throws Exception {
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<Long, List<ZCMTransition>>();
		expectedMap.put(1L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(3L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));
		expectedMap.put(5L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(7L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, acceptTicketTransition));
		expectedMap.put(10L, Arrays.asList(approveByManagerTransition, approveByHRTransition));
		expectedMap.put(11L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(14L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(15L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(17L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(18L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(19L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(20L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase
				.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, (Object) null, BasicFieldOperator.EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.EQUAL
				+ " select count(*) from Transition_Logs where transition equals null");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(getCountFromMap(expectedMap)),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	/**
	 * 44 − 6 = 38. Records 1, 5, 10, 17, 18 and 19 have no Assign_to_Pitstop entry and keep all
	 * theirs, and each of the other six loses exactly one.
	 */
	@Test
	public void notEqualCriteriaTransitionLFTest() throws Exception {
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<Long, List<ZCMTransition>>();
		expectedMap.put(1L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(3L, Arrays.asList(approveTransition, openRequestTransition));
		expectedMap.put(5L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(7L, Arrays.asList(approveTransition, openRequestTransition, assignToTechnicianTransition,
				acceptTicketTransition));
		expectedMap.put(10L, Arrays.asList(approveByManagerTransition, approveByHRTransition));
		expectedMap.put(11L, Arrays.asList(approveTransition, openRequestTransition, assignToTechnicianTransition,
				acceptTicketTransition, closeRequestTransition));
		expectedMap.put(14L, Arrays.asList(approveTransition, openRequestTransition, assignToTechnicianTransition,
				acceptTicketTransition, closeRequestTransition));
		expectedMap.put(15L, Arrays.asList(approveTransition, openRequestTransition, assignToTechnicianTransition,
				acceptTicketTransition, closeRequestTransition));
		expectedMap.put(17L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(18L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(19L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(20L, Arrays.asList(approveTransition, openRequestTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToPitstopTransition,
				BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL
				+ " select count(*) from Transition_Logs where transition not equals Assign_to_Pitstop");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(getCountFromMap(expectedMap)),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	/**
	 * NOT_EQUAL null keeps all 44 entries, since none is empty.
	 */
	@Test
	public void notEqualNullCriteriaTransitionLFTest() throws Exception {
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<Long, List<ZCMTransition>>();
		expectedMap.put(1L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(3L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));
		expectedMap.put(5L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(7L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, acceptTicketTransition));
		expectedMap.put(10L, Arrays.asList(approveByManagerTransition, approveByHRTransition));
		expectedMap.put(11L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(14L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(15L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(17L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(18L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(19L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(20L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(
				new FieldCriteria(transitionLogsTransitionIdLF, (Object) null, BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL
				+ " select count(*) from Transition_Logs where transition not equals null");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(getCountFromMap(expectedMap)),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	/**
	 * 6 entries: the one Assign_to_Pitstop entry of each of records 3, 7, 11, 14, 15 and 20.
	 */
	@Test
	public void negateNotEqualCriteriaTransitionLFTest() throws Exception {
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<Long, List<ZCMTransition>>();
		expectedMap.put(3L, Collections.singletonList(assignToPitstopTransition));
		expectedMap.put(7L, Collections.singletonList(assignToPitstopTransition));
		expectedMap.put(11L, Collections.singletonList(assignToPitstopTransition));
		expectedMap.put(14L, Collections.singletonList(assignToPitstopTransition));
		expectedMap.put(15L, Collections.singletonList(assignToPitstopTransition));
		expectedMap.put(20L, Collections.singletonList(assignToPitstopTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToPitstopTransition,
				BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_EQUAL
				+ " select count(*) from Transition_Logs where transition equals Assign_to_Pitstop");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(getCountFromMap(expectedMap)),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	/**
	 * 0. Negated NOT_EQUAL null would select only empty entries, and there are none.
	 */
	@Test
	public void negateNotEqualNullCriteriaTransitionLFTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(
				new FieldCriteria(transitionLogsTransitionIdLF, (Object) null, BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_EQUAL
				+ " select count(*) from Transition_Logs where transition equals null");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(0),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	/**
	 * 10 entries: 6 from the Leave_Application Approve_by_Manager and 4 from Accept_Ticket.
	 * Records 3 and 20 log only the same-named Assert_Request transition and are left out, so a
	 * match needs the blueprint as well as the name.
	 */
	@Test
	public void inCriteriaTransitionLFTest() throws Exception {
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<Long, List<ZCMTransition>>();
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
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF,
				new Object[] { approveByManagerTransition, acceptTicketTransition }, BasicFieldOperator.IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.IN
				+ " select count(*) from Transition_Logs where transition inApprove_by_Manager,Accept_Ticket");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(getCountFromMap(expectedMap)),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	/**
	 * 34 = 44 − 10. Record 1 is absent because its only entry matched IN.
	 */
	@Test
	public void negateInCriteriaTransitionLFTest() throws Exception {
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<Long, List<ZCMTransition>>();
		expectedMap.put(3L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));
		expectedMap.put(5L, Arrays.asList(approveByHRTransition, grantLeaveTransition));
		expectedMap.put(7L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition));
		expectedMap.put(10L, Collections.singletonList(approveByHRTransition));
		expectedMap.put(11L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, closeRequestTransition));
		expectedMap.put(14L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, closeRequestTransition));
		expectedMap.put(15L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, closeRequestTransition));
		expectedMap.put(17L, Arrays.asList(approveByHRTransition, grantLeaveTransition));
		expectedMap.put(18L, Arrays.asList(approveByHRTransition, grantLeaveTransition));
		expectedMap.put(19L, Arrays.asList(approveByHRTransition, grantLeaveTransition));
		expectedMap.put(20L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF,
				new Object[] { approveByManagerTransition, acceptTicketTransition }, BasicFieldOperator.IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.IN
				+ " select count(*) from Transition_Logs where transition inApprove_by_Manager,Accept_Ticket");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(getCountFromMap(expectedMap)),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	/**
	 * 33 = 44 − 11. The six Open_Request and five Approve_by_HR entries are removed, and record 10
	 * keeps only its Approve_by_Manager entry.
	 */
	@Test
	public void notInCriteriaTransitionLFTest() throws Exception {
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<Long, List<ZCMTransition>>();
		expectedMap.put(1L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(3L, Arrays.asList(approveTransition, assignToPitstopTransition));
		expectedMap.put(5L, Arrays.asList(approveByManagerTransition, grantLeaveTransition));
		expectedMap.put(7L, Arrays.asList(approveTransition, assignToPitstopTransition, assignToTechnicianTransition,
				acceptTicketTransition));
		expectedMap.put(10L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(11L, Arrays.asList(approveTransition, assignToPitstopTransition, assignToTechnicianTransition,
				acceptTicketTransition, closeRequestTransition));
		expectedMap.put(14L, Arrays.asList(approveTransition, assignToPitstopTransition, assignToTechnicianTransition,
				acceptTicketTransition, closeRequestTransition));
		expectedMap.put(15L, Arrays.asList(approveTransition, assignToPitstopTransition, assignToTechnicianTransition,
				acceptTicketTransition, closeRequestTransition));
		expectedMap.put(17L, Arrays.asList(approveByManagerTransition, grantLeaveTransition));
		expectedMap.put(18L, Arrays.asList(approveByManagerTransition, grantLeaveTransition));
		expectedMap.put(19L, Arrays.asList(approveByManagerTransition, grantLeaveTransition));
		expectedMap.put(20L, Arrays.asList(approveTransition, assignToPitstopTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF,
				new Object[] { openRequestTransition, approveByHRTransition }, BasicFieldOperator.NOT_IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_IN
				+ " select count(*) from Transition_Logs where transition not inOpen_Request,Approve_by_HR");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(getCountFromMap(expectedMap)),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	/**
	 * 11 entries: the six Open_Request and five Approve_by_HR entries, one per listed record.
	 */
	@Test
	public void negateNotInCriteriaTransitionLFTest() throws Exception {
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<Long, List<ZCMTransition>>();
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
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF,
				new Object[] { openRequestTransition, approveByHRTransition }, BasicFieldOperator.NOT_IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_IN
				+ " select count(*) from Transition_Logs where transition not inOpen_Request,Approve_by_HR");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(getCountFromMap(expectedMap)),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	/**
	 * <pre>
	 * Test Description : Field Criteria Test having or Conditional Criteria
	 * 
	 * Test Plan in detail:
	 * - Aggregate count from existing uitest.emp having or criteria as arField like "*Suzuki*" Or Blueprint = Leave_Application
	 *   and compare with getExpectedResultList() from CriteriaTestCase Class.
	 *   	
	 * Expected Results : Equal Number of rows are getting as result.  
	 * </pre>
	 */
	@Test
	public void orCriteriaLFTest() throws Exception
	{
	    CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// or() joins an arField LIKE with an EQUAL on the related blueprint. Records 1, 4, 9, 10
		// and 20 satisfy at least one side.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "*Suzuki*", BasicFieldOperator.LIKE).or(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.EQUAL)));
		
		criteriaTestCase.setDisplayMsge("select count(*) from emp where arField like *Suzuki* OR Blueprint = Leave_Application");
		// Arrays.<Object>asList fixes the element type so the list fits setExpectedResultList's
		// List<Object>.
		criteriaTestCase.setExpectedResultList(Arrays.<Object>asList(1L, 4L, 9L, 10L, 20L));
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
	}
	
	/**
	 * <pre>
	 * Test Description : Negate of Criteria having or Conditional Criteria
	 * 
	 * Test Plan in detail:
	 * - Aggregate count from existing uitest.emp having or criteria as arField like "*Suzuki*" Or Blueprint = Leave_Application
	 *   and compare with getExpectedResultList() from CriteriaTestCase Class.
	 *   
	 * Expected Results : Equal Number of rows are getting as result.   
	 * </pre>
	 */
	@Test
	public void negateOrCriteriaLFTest() throws Exception
	{
	    CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Only record 7 remains. With the 5 records above that is 6 of 20, so 14 records are in
		// neither the or-criteria nor its negation.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "*Suzuki*", BasicFieldOperator.LIKE).or(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.EQUAL)).negate());
		
		criteriaTestCase.setDisplayMsge("Negate : select count(*) from emp where arField like *Suzuki* OR Blueprint = Leave_Application");
		criteriaTestCase.setExpectedResultList(Collections.<Object>singletonList(7L));
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
	}
	
	/**
	 * <pre>
	 * Test Description : Field Criteria Test having and Conditional Criteria 
	 * 
	 * Test Plan in detail:
	 * - Aggregate count from existing uitest.emp having and criteria as arField IN("Hyundai Tuscon","Lamborghini Countach") and  BPStagefield is null
	 *   and compare with getExpectedResultList() from CriteriaTestCase Class. 
	 * 	
	 * Expected Results : Equal Number of rows are getting as result.    
	 * </pre>
	 */
	@Test
	public void andCriteriaLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// and() needs both sides. Of the 6 records holding either value (2, 12, 16, 18 and 8, 15),
		// records 18 and 15 have a stage and drop out, leaving 2, 8, 12 and 16.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField,new Object[]{"Hyundai Tuscon","Lamborghini Countach"},BasicFieldOperator.IN).and(new FieldCriteria((Field) empBPStageLinkField, (Object) null, (FieldOperator) BasicFieldOperator.EQUAL)));
		
		criteriaTestCase.setDisplayMsge("select count(*) from emp where arField IN Hyundai Tuscon,Lamborghini Countach OR BlueprintStage = null");
		criteriaTestCase.setExpectedResultList(Arrays.<Object>asList(2L, 8L, 12L, 16L));
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
	}
	
	/**
	 * <pre>
	 * Test Description : Negate of Criteria having and Conditional Criteria
	 * 
	 * Test Plan in detail:
	 * - Aggregate count from existing uitest.emp having and criteria as arField IN("Hyundai Tuscon","Lamborghini Countach") and  BPStagefield is null and negate the criteria 
	 *   and compare with getExpectedResultList() from CriteriaTestCase Class.
	 *   
	 * Expected Results : Equal Number of rows are getting as result.  
	 * </pre>
	 */
	@Test
	public void negateAndCriteriaLFTest() throws Exception
	{
	    CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// 14 records; with the 4 above that is 18. Records 6 and 13 are in neither set, being
		// empty in both arField and stage.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField,new Object[]{"Hyundai Tuscon","Lamborghini Countach"},BasicFieldOperator.IN).and(new FieldCriteria((Field) empBPStageLinkField, (Object) null, (FieldOperator) BasicFieldOperator.EQUAL)).negate());
		
		criteriaTestCase.setDisplayMsge("Negate : select count(*) from emp where arField IN Hyundai Tuscon,Lamborghini Countach OR BlueprintStage = null");
		criteriaTestCase.setExpectedResultList(Arrays.<Object>asList(1L, 3L, 4L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
	}
	
	/**
	 * <pre>
	 * Test Description : Field Criteria Test having or Conditional Criteria,having and Conditional Criteria 
	 * 
	 * Test Plan in detail:
	 * - Aggregate count from existing uitest.emp having or criteria as Blueprint=Assert_Request or BPStage=Leave Granted and then aRField starts with Toyota
	 *   and compare with getExpectedResultList() from CriteriaTestCase Class.
	 * 
	 * Expected Results : Equal Number of rows are getting as result.	   
	 * </pre>
	 */
	@Test
	public void complexCriteriaLFTest() throws Exception
	{
	    CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// and() is called on what or() returns, so the chain is built left to right. Records 7 and
		// 19 come out, both among the four EQUAL records of arField, and 19 also holds leave
		// granted.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.EQUAL).or(new FieldCriteria(empBPStageLinkField, leaveGrantedStage, BasicFieldOperator.EQUAL)).and(new FieldCriteria(empARLinkField, "Toyota", BasicFieldOperator.STARTS_WITH)));
		
		criteriaTestCase.setDisplayMsge("select count(*) from emp where Blueprint = Assert_Request OR BPStage = Leave Granted AND aRField starts with Toyota");
		criteriaTestCase.setExpectedResultList(Arrays.<Object>asList(7L, 19L));
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
	}
	
	/**
	 * <pre>
	 * Test Description : Negate of Criteria having or Conditional Criteria,having and Conditional Criteria
	 * 
	 * Test Plan in detail:
	 * - Aggregate count from existing uitest.emp having or criteria as Blueprint=Assert_Request or BPStage=Leave Granted and then aRField starts with Toyota and negate the criteria
	 *   and compare with getExpectedResultList() from CriteriaTestCase Class.  
	 * 
	 * Expected Results : Equal Number of rows are getting as result.		 
	 * </pre>
	 */
	@Test
	public void negateComplexCriteriaLFTest() throws Exception
	{
	    CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// 12 records. Together with the 2 above that is 14, so records 3, 6, 11, 13, 14 and 17
		// fall in neither set.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.EQUAL).or(new FieldCriteria(empBPStageLinkField, leaveGrantedStage, BasicFieldOperator.EQUAL)).and(new FieldCriteria(empARLinkField, "Toyota", BasicFieldOperator.STARTS_WITH)).negate());
		
		criteriaTestCase.setDisplayMsge("Negate : select count(*) from emp where Blueprint = Assert_Request OR BPStage = Leave Granted AND aRField starts with Toyota");
		criteriaTestCase.setExpectedResultList(Arrays.<Object>asList(1L, 2L, 4L, 5L, 8L, 9L, 10L, 12L, 15L, 16L, 18L, 20L));
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
	}
	
	/**
	 * <pre>
	 * InOperatorNullValueExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void inOperatorNullValueExceptionTest() throws Exception
	{
		// JUnit passes a test with expected=DataValidationException if any statement in it throws
		// that exception, whether construction, setFieldCriteria or the count. A null in place of
		// an IN array is refused, while a null element inside the array counts normally.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		FieldCriteria criteria = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.IN);
		criteriaTestCase.setFieldCriteria(criteria);
		
		// The call's return value is discarded; the test rests on the exception alone.
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * NotInOperatorNullValueExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void notInOperatorNullValueExceptionTest() throws Exception
	{
		// NOT_IN follows the same rule: a null value array is refused, while
		// notInCriteriaNullArgARFieldTest passes null as one element and gets a count.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		FieldCriteria criteria = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_IN);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}	
	
	/**
	 * <pre>
	 * CaseSensitiveInOperatorNullValueExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensitiveInOperatorNullValueExceptionTest() throws Exception
	{
		// The case-sensitive IN also refuses a null in place of its array.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		FieldCriteria criteria = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_IN);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * CaseSensitiveNotInOperatorNullValueExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensitiveNotInOperatorNullValueExceptionTest() throws Exception
	{
		// The case-sensitive NOT_IN also refuses a null in place of its array.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		FieldCriteria criteria = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_NOT_IN);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * LikeOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void likeOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Pattern operators are refused on the blueprint field even with a valid ZCMBlueprint
		// value, while the same LIKE counts normally on text arField.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.LIKE);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * NotLikeOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void notLikeOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_LIKE is refused on the blueprint field as LIKE is.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.NOT_LIKE);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * ContainsOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void containsOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// CONTAINS is refused on the blueprint field.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.CONTAINS);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * NotContainsOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void notContainsOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_CONTAINS is refused on the blueprint field.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.NOT_CONTAINS);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * BetweenOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void betweenOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Range operators are refused on the blueprint field even with a two-element array of
		// valid blueprints from the same form.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, new Object[]{assertRequestBlueprint, leaveApplicationBlueprint}, BasicFieldOperator.BETWEEN);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * NotBetweenOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void notBetweenOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_BETWEEN is refused with the same two-blueprint array.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, new Object[]{assertRequestBlueprint, leaveApplicationBlueprint}, BasicFieldOperator.NOT_BETWEEN);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * GreaterThanOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void greaterThanOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Ordering comparisons are refused on the blueprint field.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.GREATER_THAN);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * GreaterEqualOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void greaterEqualOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// GREATER_EQUAL is refused on the blueprint field.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.GREATER_EQUAL);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * LessThanOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void lessThanOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// LESS_THAN is refused, here with the other blueprint as value, so the refusal does not
		// depend on which blueprint is given.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.LESS_THAN);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * LessEqualOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void lessEqualOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// LESS_EQUAL is refused on the blueprint field.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.LESS_EQUAL);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * StartsWithOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void startsWithOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// STARTS_WITH is refused on the blueprint field, though it counts on arField.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.STARTS_WITH);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * EndsWithOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void endsWithOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// ENDS_WITH is refused on the blueprint field.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.ENDS_WITH);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * CaseSensitiveEqualOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensEqualOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The case-sensitive operators are refused on the blueprint field, though plain EQUAL with
		// the same kind of value works in orCriteriaLFTest.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.CASE_SENSITIVE_EQUAL);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * CaseSensitiveNotEqualOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensNotEqualOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// CASE_SENSITIVE_NOT_EQUAL is refused on the blueprint field.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * CaseSensitiveInOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensInOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The case-sensitive IN is refused even when both blueprints share the employee form.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, new Object[]{assertRequestBlueprint, leaveApplicationBlueprint}, BasicFieldOperator.CASE_SENSITIVE_IN);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * CaseSensitiveNotInOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensNotInOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The case-sensitive NOT_IN is refused with the same same-form pair.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, new Object[]{assertRequestBlueprint, leaveApplicationBlueprint}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * CaseSensitiveStartsWithOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensStartsWithOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// CASE_SENSITIVE_STARTS_WITH is refused on the blueprint field.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * CaseSensitiveEndsWithOperatorBlueprintLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensEndsWithOperatorBlueprintLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// CASE_SENSITIVE_ENDS_WITH is refused on the blueprint field.
		FieldCriteria criteria = new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}

	/**
	 * <pre>
	 * LikeOperatorBPStageLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void likeOperatorBPStageLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The stage field refuses pattern operators with a valid ZCMFormPicklistOption. Each of
		// the 18 other operators these tests try throws, leaving EQUAL, NOT_EQUAL, IN and NOT_IN.
		FieldCriteria criteria = new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.LIKE);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * NotLikeOperatorBPStageLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void notLikeOperatorBPStageLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_LIKE is refused on the stage field.
		FieldCriteria criteria = new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.NOT_LIKE);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * ContainsOperatorBPStageLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void containsOperatorBPStageLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// CONTAINS is refused on the stage field.
		FieldCriteria criteria = new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CONTAINS);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * NotContainsOperatorBPStageLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void notContainsOperatorBPStageLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_CONTAINS is refused on the stage field.
		FieldCriteria criteria = new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.NOT_CONTAINS);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * BetweenOperatorBPStageLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void betweenOperatorBPStageLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// BETWEEN is refused on the stage field even with two options of the stage component.
		FieldCriteria criteria = new FieldCriteria(empBPStageLinkField, new Object[]{appliedStage, closedStage}, BasicFieldOperator.BETWEEN);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * NotBetweenOperatorBPStageLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void notBetweenOperatorBPStageLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_BETWEEN is refused with the same pair of options.
		FieldCriteria criteria = new FieldCriteria(empBPStageLinkField, new Object[]{appliedStage, closedStage}, BasicFieldOperator.NOT_BETWEEN);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * <pre>
	 * GreaterThanOperatorBPStageLFExceptionTest
	 * </pre>
	 */
	@Test(expected=DataValidationException.class)
	public void greaterThanOperatorBPStageLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// GREATER_THAN is refused on the stage field.
		FieldCriteria criteria = new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.GREATER_THAN);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}

	/**
	 * GREATER_EQUAL is refused on the stage field.
	 */
	@Test(expected=DataValidationException.class)
	public void greaterEqualOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.GREATER_EQUAL));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * LESS_THAN is refused on the stage field.
	 */
	@Test(expected=DataValidationException.class)
	public void lessThanOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.LESS_THAN));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * LESS_EQUAL is refused on the stage field.
	 */
	@Test(expected=DataValidationException.class)
	public void lessEqualOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.LESS_EQUAL));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * STARTS_WITH is refused on the stage field.
	 */
	@Test(expected=DataValidationException.class)
	public void startsWithOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.STARTS_WITH));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * ENDS_WITH is refused on the stage field.
	 */
	@Test(expected=DataValidationException.class)
	public void endsWithOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.ENDS_WITH));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * CASE_SENSITIVE_EQUAL is refused on the stage field, while plain EQUAL with the same option
	 * counts.
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensEqualOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * CASE_SENSITIVE_NOT_EQUAL is refused, while plain NOT_EQUAL with closedStage counts 10
	 * records.
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensNotEqualOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * The case-sensitive IN is refused even with two options of the stage field's own component.
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensInOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] {appliedStage, closedStage}, BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * The case-sensitive NOT_IN is refused with the same pair.
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensNotInOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] {appliedStage, closedStage}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * CASE_SENSITIVE_STARTS_WITH is refused on the stage field.
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensStartsWithOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * CASE_SENSITIVE_ENDS_WITH is refused on the stage field.
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensEndsWithOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * The transition field refuses the same operators as the stage field. These tests use
	 * getAggCountResultFromTransitionLogs, the call this field's counting tests use.
	 */
	@Test(expected=DataValidationException.class)
	public void likeOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.LIKE));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * NOT_LIKE is refused on the transition field.
	 */
	@Test(expected=DataValidationException.class)
	public void notLikeOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.NOT_LIKE));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * CONTAINS is refused on the transition field.
	 */
	@Test(expected=DataValidationException.class)
	public void containsOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.CONTAINS));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * NOT_CONTAINS is refused on the transition field.
	 */
	@Test(expected=DataValidationException.class)
	public void notContainsOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.NOT_CONTAINS));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * BETWEEN is refused on the transition field even with two transitions of the same blueprint.
	 */
	@Test(expected=DataValidationException.class)
	public void betweenOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.BETWEEN));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * NOT_BETWEEN is refused with the same pair of transitions.
	 */
	@Test(expected=DataValidationException.class)
	public void notBetweenOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.NOT_BETWEEN));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * GREATER_THAN is refused on the transition field.
	 */
	@Test(expected=DataValidationException.class)
	public void greaterThanOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.GREATER_THAN));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * GREATER_EQUAL is refused on the transition field.
	 */
	@Test(expected=DataValidationException.class)
	public void greaterEqualOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.GREATER_EQUAL));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * LESS_THAN is refused on the transition field.
	 */
	@Test(expected=DataValidationException.class)
	public void lessThanOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.LESS_THAN));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * LESS_EQUAL is refused on the transition field.
	 */
	@Test(expected=DataValidationException.class)
	public void lessEqualOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.LESS_EQUAL));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * STARTS_WITH is refused on the transition field.
	 */
	@Test(expected=DataValidationException.class)
	public void startsWithOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.STARTS_WITH));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * ENDS_WITH is refused on the transition field.
	 */
	@Test(expected=DataValidationException.class)
	public void endsWithOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.ENDS_WITH));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * CASE_SENSITIVE_EQUAL is refused, while plain EQUAL on Grant_Leave counts 4 entries.
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensEqualOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * CASE_SENSITIVE_NOT_EQUAL is refused on the transition field.
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensNotEqualOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * The case-sensitive IN is refused with two transitions of the same blueprint.
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensInOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * The case-sensitive NOT_IN is refused with the same pair.
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensNotInOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * CASE_SENSITIVE_STARTS_WITH is refused on the transition field.
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensStartsWithOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * CASE_SENSITIVE_ENDS_WITH is refused on the transition field.
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensEndsWithOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * A plain string naming the blueprint is refused even with EQUAL, the operator that counts
	 * when given a ZCMBlueprint.
	 */
	@Test(expected=DataValidationException.class)
	public void invalidValueBlueprintLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, "Assert_Request", BasicFieldOperator.EQUAL));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * A plain string stage label is refused even with EQUAL, which counts when given a
	 * ZCMFormPicklistOption.
	 */
	@Test(expected=DataValidationException.class)
	public void invalidValueBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, "Closed", BasicFieldOperator.EQUAL));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * A plain string transition name is refused even with EQUAL, which counts when given a
	 * ZCMTransition.
	 */
	@Test(expected=DataValidationException.class)
	public void invalidValueTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, "Open_Request", BasicFieldOperator.EQUAL));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * An IN list mixing a blueprint of the employee form with one built on a ZCMForm from another
	 * literal id is refused, even though each value on its own has the right type.
	 */
	@Test(expected=DataValidationException.class)
	public void blueprintLFDiffFormIdInOprExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[] { leaveApplicationBlueprint, new ZCMBlueprint(new ZCMForm(2000000003035L), "Assert_Request")}, BasicFieldOperator.IN));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * An IN list mixing the stage field's own option with one on a component from a literal id is
	 * refused. The single foreign option in the negated NOT_EQUAL test counted 0 without error.
	 */
	@Test(expected=DataValidationException.class)
	public void bPStageLFWithDiffFormCompInEachArgExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] { appliedStage, new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open")}, BasicFieldOperator.IN));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * An IN list mixing a transition of the employee form's blueprint with one whose blueprint
	 * hangs on another form id is refused.
	 */
	@Test(expected=DataValidationException.class)
	public void transitionLFWithDiffFormIdInEachArgExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] { approveByManagerTransition, new ZCMTransition(new ZCMBlueprint(new ZCMForm(2000000003035L), "Assert_Request"), "Approve_by_HR") }, BasicFieldOperator.IN));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}

	/**
	 * Gives the number of log entries a transition test expects by summing the sizes of all lists;
	 * the record-number keys are only labels. An empty map or empty lists give 0, and four
	 * one-element lists give 4. The transitions inside the lists are not compared with anything.
	 */
	private int getCountFromMap(Map<Long, List<ZCMTransition>> empIdVsTransitions) {
		
		int expectedCount = 0;
		// Only values() is read, so key order and duplicate transitions within a list do not
		// matter; each element counts once.
		for(List<ZCMTransition> zcmTransitions : empIdVsTransitions.values()) {
			expectedCount = expectedCount + zcmTransitions.size();
		}
		return expectedCount;
	}
}
