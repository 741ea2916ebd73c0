/*
 * Checks how multi-select criteria operators behave on two lookup fields that sit inside subforms
 * of the employee form: a stage lookup in the stage-log subform and a transition lookup in the
 * transition-log subform. A one-time static setup builds the field paths, the stage form component
 * and transition objects for two blueprints of that form. Each test then builds a fresh
 * CriteriaTestCase, gives it one FieldCriteria and calls getAggCountResultFromBPJob. Value tests
 * pass when the returned count equals the size of the expected employee-number list; the ids in
 * the list are never compared. Exception tests pass only when the declared exception type, or a
 * subclass, is thrown.
 */
package com.zoho.creator.cpaunittest.read.criteria.multiselectoperator;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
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

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

/**
 * Holds no instance state; every input lives in static fields filled once by initialization, and
 * each test builds its own CriteriaTestCase, so no criteria object passes from one test to
 * another.
 */
public class AQWhereCriteriaLFMSOprTest {

	/**
	 * Transition lookup addressed through the transition-log subform; used by every transition
	 * test and by all exception tests except the two that work on stage values.
	 */
	private static FormField empTransLogsTransitionIdLF;
	/**
	 * Stage lookup addressed through the stage-log subform; used by every stage test and by the
	 * two stage exception tests.
	 */
	private static FormField empStageLogsToStageLF;
	/**
	 * Owner of the stage picklist options; every stage value is a ZCMFormPicklistOption built on
	 * it, except in the two tests that build options on a component from a literal id.
	 */
	private static ZCMFormComponent bPStageFormComp;
	
	/**
	 * Transitions of the Leave_Application blueprint, each identified by its blueprint plus a link
	 * name.
	 */
	private static ZCMTransition approveByManagerTransition;
	private static ZCMTransition approveByHRTransition;
	private static ZCMTransition grantLeaveTransition;
	
	/**
	 * Transitions of the Assert_Request blueprint. approveTransition has the same link name,
	 * "Approve_by_Manager", as approveByManagerTransition but a different blueprint, so the two
	 * are separate values even though display messages print the same name for both.
	 */
	private static ZCMTransition approveTransition;
	private static ZCMTransition openRequestTransition;
	private static ZCMTransition assignToPitstopTransition;
	private static ZCMTransition assignToTechnicianTransition;
	private static ZCMTransition acceptTicketTransition;
	private static ZCMTransition closeRequestTransition;

	/**
	 * JUnit runs this once before any test of the class and requires it to be static, which is why
	 * every field it fills is static. Tests read the fields without null checks, so they rely on
	 * this method having finished first; if it throws, JUnit fails the class's tests.
	 */
	@BeforeClass
	public static void initialization() throws Exception{
		// The employee form singleton supplies the form id plus the subform fields and lookup
		// fields whose link names and ids are used below.
		ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
		Long empFormId = empForm.form.getId();
		

		// A one-step path: the FormRelation names the stage-log subform field by its link name,
		// and the FormField then names the stage lookup inside that subform by its own link name.
		FormRelation[] formRelations = { new FormRelation(empForm.empStageLogsSubFormField.getLinkName()) };
		empStageLogsToStageLF = new FormField(new RelationshipPath(formRelations),empForm.empStageLogsToStageLF.getLinkName());
		
		// Built from the id of the blueprint stage lookup on the employee form itself, not from
		// the subform lookup named above; stage options built on it are the values the stage tests
		// pass.
		bPStageFormComp = new ZCMFormComponent(empForm.empBlueprintStageLF.getId());
		
		// Assigning a new array to the variable leaves the first array unchanged, so the stage
		// path built above keeps its own relation to the stage-log subform.
		formRelations = new FormRelation[]{ new FormRelation(empForm.empTransitionLogsSubFormField.getLinkName())};
		empTransLogsTransitionIdLF = new FormField(new RelationshipPath(formRelations),empForm.empTransLogsTransitionIdLF.getLinkName());
		
		// A single ZCMForm for the employee form id anchors both blueprints, so every transition
		// created here belongs to that form. transitionWithDiffFormIdInEachArgExceptionTest builds
		// a transition on another form instead.
		ZCMForm empZCMForm = new ZCMForm(empFormId); 
		// A blueprint is identified by its form plus a link name; these two are used only to build
		// the transitions below.
		ZCMBlueprint leaveApplicationBlueprint = new ZCMBlueprint(empZCMForm,"Leave_Application");
		ZCMBlueprint assertRequestBlueprint = new ZCMBlueprint(empZCMForm,"Assert_Request");
		
		approveByManagerTransition = new ZCMTransition(leaveApplicationBlueprint,"Approve_by_Manager");
		approveByHRTransition = new ZCMTransition(leaveApplicationBlueprint,"Approve_by_HR");
		grantLeaveTransition = new ZCMTransition(leaveApplicationBlueprint,"Grant_Leave");
		
		// Same link name as approveByManagerTransition but on the other blueprint. Tests use the
		// two in different places: hasAnyCriteriaTransitionLFTest and inCriteriaTransitionLFTest
		// pass this one, while the IS_NOT, NOT_IN and NOT_HAS_ANY tests pass
		// approveByManagerTransition.
		approveTransition = new ZCMTransition(assertRequestBlueprint,"Approve_by_Manager");
		openRequestTransition = new ZCMTransition(assertRequestBlueprint,"Open_Request");
		assignToPitstopTransition = new ZCMTransition(assertRequestBlueprint,"Assign_to_Pitstop");
		assignToTechnicianTransition = new ZCMTransition(assertRequestBlueprint,"Assign_to_Technician");
		acceptTicketTransition = new ZCMTransition(assertRequestBlueprint,"Accept_Ticket");
		closeRequestTransition = new ZCMTransition(assertRequestBlueprint,"Close_Request");
	}
	
	//-------------------BLUEPRINT STAGE LOOKUP FIELD TEST--------------------------------
	
	@Test
	public void isEmptyCriteriaBPStageLFTest() throws Exception{
		// Every value test follows the same three steps: set the criteria, set a display message
		// and expected list, then compare the list size with the count from the blueprint job.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Empty and not-empty operators take no value, so null is passed. A non-null value with
		// them must fail; see isEmptyOperatorNonNullValueExceptionTest.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF,null,MultiSelectOperator.IS_EMPTY));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.IS_EMPTY+ " select empNo where stage logs' is empty");
		// Only record 9 is expected, so the assert needs a count of 1.
		criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));
		
		// Only the size of the expected list reaches the assert, boxed as an Integer. The display
		// message is shown when the count differs.
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void negateIsEmptyCriteriaBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// negate() on IS_EMPTY expects the 12 records other than 9. With the test above this
		// covers 13 records in all, so the negated count must be 12.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF,null,MultiSelectOperator.IS_EMPTY).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+MultiSelectOperator.IS_EMPTY+" select empNo where stage logs' is empty");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,10L,11L,14L,15L,17L,18L,19L,20L));
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void isNotEmptyCriteriaBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IS_NOT_EMPTY expects the same 12 records as the negated IS_EMPTY, so the plain operator
		// and the negated opposite must give the same count.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF,null,MultiSelectOperator.IS_NOT_EMPTY));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY+ " select empNo where stage logs' is not empty");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,10L,11L,14L,15L,17L,18L,19L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void negateIsNotEmptyCriteriaBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Negating IS_NOT_EMPTY expects record 9 alone, the same as plain IS_EMPTY, for a count of
		// 1.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF,null,MultiSelectOperator.IS_NOT_EMPTY).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+MultiSelectOperator.IS_NOT_EMPTY+" select empNo where stage logs' is not empty");
		criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void hasCriteriaBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// HAS takes a single option built on bPStageFormComp with the stage's display name as its
		// value. Expected records are 7, 11, 14 and 15, for a count of 4.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empStageLogsToStageLF,
				new ZCMFormPicklistOption(bPStageFormComp,"Assigned to Technician"),
				MultiSelectOperator.HAS));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.HAS+ " select empNo where stage logs' To Stage has Assigned to Technician");
		criteriaTestCase.setExpectedResultList(Arrays.asList(7L,11L,14L,15L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void notHasCriteriaBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_HAS "Leave Granted" expects 9 records. The list includes record 9, the one with no
		// stage logs in the empty tests, so a record with no logs counts as not having the value.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empStageLogsToStageLF,
				new ZCMFormPicklistOption(bPStageFormComp,"Leave Granted"),
				MultiSelectOperator.NOT_HAS));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.NOT_HAS+ " select empNo where stage logs' To Stage not has Leave Granted");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,7L,9L,10L,11L,14L,15L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void hasAnyCriteriaBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// HAS_ANY takes a List of options. It expects 12 records, the same list as IS_NOT_EMPTY,
		// which leaves out only record 9.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empStageLogsToStageLF,
				Arrays.asList(
						new ZCMFormPicklistOption(bPStageFormComp,"Leave Granted"), 
						new ZCMFormPicklistOption(bPStageFormComp,"In Progress"),
						new ZCMFormPicklistOption(bPStageFormComp,"Manager Approved")
						),
				MultiSelectOperator.HAS_ANY));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.HAS_ANY+ " select empNo where stage logs' To Stage has any Leave Granted,HR Approved,Manager Approved");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,10L,11L,14L,15L,17L,18L,19L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void notHasAnyCriteriaBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_HAS_ANY with two options expects records 1, 3, 9 and 20, for a count of 4. Record 9
		// is included again.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empStageLogsToStageLF,
				Arrays.asList(
						new ZCMFormPicklistOption(bPStageFormComp,"HR Approved"), 
						new ZCMFormPicklistOption(bPStageFormComp,"Assigned to Technician")
						),	
				MultiSelectOperator.NOT_HAS_ANY));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.NOT_HAS_ANY+ " select empNo where stage logs' To Stage not has any HR Approved,Assigned to Technician");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,9L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void hasAllCriteriaBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// HAS_ALL with three options expects the same 4 records as HAS "Assigned to Technician"
		// above.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empStageLogsToStageLF,
				Arrays.asList(
						new ZCMFormPicklistOption(bPStageFormComp,"Open"), 
						new ZCMFormPicklistOption(bPStageFormComp,"Assigned to Pitstop"),
						new ZCMFormPicklistOption(bPStageFormComp,"Assigned to Technician")
						),
				MultiSelectOperator.HAS_ALL));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.HAS_ALL+ " select empNo where stage logs' To Stage has all Open,Assigned to Pitstop,Assigned to Technician");
		criteriaTestCase.setExpectedResultList(Arrays.asList(7L,11L,14L,15L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void notHasAllCriteriaBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_HAS_ALL on two options expects 9 records, the same list as NOT_HAS "Leave Granted".
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empStageLogsToStageLF,
				Arrays.asList(
						new ZCMFormPicklistOption(bPStageFormComp,"HR Approved"), 
						new ZCMFormPicklistOption(bPStageFormComp,"Leave Granted")
						),	
				MultiSelectOperator.NOT_HAS_ALL));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.NOT_HAS_ALL+ " select empNo where stage logs' To Stage not has all HR Approved,Leave Granted");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,7L,9L,10L,11L,14L,15L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	//-------------------IS_NULL,IS_NOT_NULL,IS,IS_NOT,IN,NOT_IN TEST--------------------------------
	
	@Test
	public void isNullCriteriaBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Deprecated IS_NULL takes a null value like IS_EMPTY and expects the same single record,
		// 9, for a count of 1.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF,null,MultiSelectDeprecatedOperator.IS_NULL));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NULL+ " select empNo where stage logs' is null");
		criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	
	
	@Test
	public void isNotNullCriteriaBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IS_NOT_NULL must match IS_NOT_EMPTY: the same 12 records.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF,null,MultiSelectDeprecatedOperator.IS_NOT_NULL));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT_NULL+ " select empNo where stage logs' is not null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,10L,11L,14L,15L,17L,18L,19L,20L));
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	
	@Test
	public void isCriteriaBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Deprecated IS with a three-option list expects only records 3 and 20, for a count of 2.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empStageLogsToStageLF,
				
				Arrays.asList(
						new ZCMFormPicklistOption(bPStageFormComp,"Manager Approved"), 
						new ZCMFormPicklistOption(bPStageFormComp,"Open"), 
						new ZCMFormPicklistOption(bPStageFormComp,"Assigned to Pitstop")
						),
				MultiSelectDeprecatedOperator.IS));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS+ " select empNo where stage logs' To Stage is Manager Approved,Open,Assigned to Pitstop");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L,20L));
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void isCriteriaSingleValueBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// FieldCriteria accepts a single option as well as a list. IS "Manager Approved" expects
		// record 1 only, for a count of 1.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empStageLogsToStageLF,
				new ZCMFormPicklistOption(bPStageFormComp,"Manager Approved"),
				MultiSelectDeprecatedOperator.IS));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS+ " select empNo where stage logs' To Stage is Manager Approved");
		criteriaTestCase.setExpectedResultList(Collections.singletonList(1L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	
	@Test
	public void isNotCriteriaBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IS_NOT with two options expects 12 records: all 13 except record 10, with record 9
		// included.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empStageLogsToStageLF,
				Arrays.asList(
						new ZCMFormPicklistOption(bPStageFormComp,"Manager Approved"), 
						new ZCMFormPicklistOption(bPStageFormComp,"HR Approved")
						),
				
				MultiSelectDeprecatedOperator.IS_NOT));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT+ " select empNo where stage logs' To Stage is not Manager Approved,HR Approved");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,9L,11L,14L,15L,17L,18L,19L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void isNotCriteriaSingleValueBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IS_NOT "Manager Approved" expects all 13 records except 1, for a count of 12. Record 1
		// is the one that IS "Manager Approved" matches above, so the two counts add up to 13.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empStageLogsToStageLF,
				new ZCMFormPicklistOption(bPStageFormComp,"Manager Approved"),
				MultiSelectDeprecatedOperator.IS_NOT));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT+ " select empNo where stage logs' To Stage is not Manager Approved");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L,5L,7L,9L,10L,11L,14L,15L,17L,18L,19L,20L));
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void inCriteriaBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IN with the same three options as hasAnyCriteriaBPStageLFTest expects the same 12
		// records.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empStageLogsToStageLF,
				Arrays.asList(
						new ZCMFormPicklistOption(bPStageFormComp,"Leave Granted"), 
						new ZCMFormPicklistOption(bPStageFormComp,"In Progress"),
						new ZCMFormPicklistOption(bPStageFormComp,"Manager Approved")
						),
				MultiSelectDeprecatedOperator.IN));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IN+ " select empNo where stage logs' To Stage IN Leave Granted,HR Approved,Manager Approved");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,10L,11L,14L,15L,17L,18L,19L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void notInCriteriaBPStageLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_IN expects 12 records. Its list leaves out record 9, whereas the IS_NOT lists above
		// include it.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empStageLogsToStageLF,
				Arrays.asList(
						new ZCMFormPicklistOption(bPStageFormComp,"HR Approved"), 
						new ZCMFormPicklistOption(bPStageFormComp,"Assigned to Technician")
						),	
				MultiSelectDeprecatedOperator.NOT_IN));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_IN+ " select empNo where stage logs' To Stage NOT IN HR Approved,Assigned to Technician");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,10L,11L,14L,15L,17L,18L,19L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	
	@Test
	public void notInCriteriaBPStageLFWithDiffFormCompTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Both options are built on a component from a literal id instead of bPStageFormComp.
		// Because they share one component, a count is expected, not an exception: 12, the same as
		// the other NOT_IN test. Compare bPStageWithDiffFormCompInEachArgExceptionTest, where two
		// different components in one list must fail.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empStageLogsToStageLF,
				Arrays.asList(
						new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L),"Open"), 
						new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L),"Applied")
						),	
				MultiSelectDeprecatedOperator.NOT_IN));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_IN+ " select empNo where stage logs' To Stage NOT IN Leave Granted,Applied");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,10L,11L,14L,15L,17L,18L,19L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	//-------------------TRANSITON LOOKUP FIELD TEST--------------------------------
	
	@Test
	public void isEmptyCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The transition tests repeat the stage tests operator by operator. IS_EMPTY on transition
		// logs also expects only record 9.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,null,MultiSelectOperator.IS_EMPTY));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.IS_EMPTY+ " select empNo where transition logs is empty");
		criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));

		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void negateIsEmptyCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The negated form expects the other 12 records, as in the stage section.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,null,MultiSelectOperator.IS_EMPTY).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+MultiSelectOperator.IS_EMPTY+" select empNo where transition logs is empty");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,10L,11L,14L,15L,17L,18L,19L,20L));

		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void isNotEmptyCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,null,MultiSelectOperator.IS_NOT_EMPTY));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY+ " select empNo where transition logs is not empty");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,10L,11L,14L,15L,17L,18L,19L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void negateIsNotEmptyCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Negating IS_NOT_EMPTY again reduces to record 9, for a count of 1.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,null,MultiSelectOperator.IS_NOT_EMPTY).negate());
		criteriaTestCase.setDisplayMsge("Negate : "+MultiSelectOperator.IS_NOT_EMPTY+" select empNo where transition logs is not empty");
		criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void hasCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// HAS takes a ZCMTransition as its value. It expects 7, 11, 14 and 15, the same four
		// records as HAS on stage "Assigned to Technician".
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empTransLogsTransitionIdLF,
				acceptTicketTransition,
				MultiSelectOperator.HAS));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.HAS+ " select empNo where transition logs has Accept_Ticket");
		criteriaTestCase.setExpectedResultList(Arrays.asList(7L,11L,14L,15L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void notHasCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_HAS Grant_Leave expects 9 records, including record 9, the same list as stage
		// NOT_HAS "Leave Granted".
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empTransLogsTransitionIdLF,
				grantLeaveTransition,
				MultiSelectOperator.NOT_HAS));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.NOT_HAS+ " select empNo where transition logs not has Grant_Leave");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,7L,9L,10L,11L,14L,15L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void hasAnyCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// This list mixes transitions from both blueprints of the employee form, and a count is
		// expected rather than an exception. It expects 11 records: the 12 from stage HAS_ANY
		// without record 1.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empTransLogsTransitionIdLF,
				Arrays.asList(
						grantLeaveTransition,
						approveByHRTransition,
						approveTransition
						),
				MultiSelectOperator.HAS_ANY));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.HAS_ANY+ " select empNo where transition logs has any Grant_Leave,Approve_by_HR,Approve_by_Manager");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void notHasAnyCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_HAS_ANY expects records 3, 9 and 20, for a count of 3, one fewer than the stage
		// NOT_HAS_ANY test.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empTransLogsTransitionIdLF,
				Arrays.asList(
						approveByManagerTransition,
						assignToTechnicianTransition
						),	
				MultiSelectOperator.NOT_HAS_ANY));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.NOT_HAS_ANY+ " select empNo where transition logs not has any Approve_by_Manager,Assign_to_Technician");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 9L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void hasAllTransitionLFCriteriaTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// HAS_ALL over three Assert_Request transitions expects the same 4 records as HAS
		// Accept_Ticket.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empTransLogsTransitionIdLF,
				Arrays.asList(
						openRequestTransition,
						assignToPitstopTransition,
						assignToTechnicianTransition
						),
				MultiSelectOperator.HAS_ALL));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.HAS_ALL+ " select empNo where transition logs has all Open_Request,Assign_to_Pitstop,Assign_to_Technician");
		criteriaTestCase.setExpectedResultList(Arrays.asList(7L,11L,14L,15L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());

		
	}
	
	@Test
	public void notHasAllCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_HAS_ALL expects 9 records, the same list as NOT_HAS Grant_Leave.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empTransLogsTransitionIdLF,
				Arrays.asList(
						approveByHRTransition,
						grantLeaveTransition
						),	
				MultiSelectOperator.NOT_HAS_ALL));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.NOT_HAS_ALL+ " select empNo where transition logs not has all Approve_by_HR,Grant_Leave");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,7L,9L,10L,11L,14L,15L,20L));
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());

		
	}
	
	
	//-------------------IS_NULL,IS_NOT_NULL,IS,IS_NOT,IN,NOT_IN TEST--------------------------------
	
	@Test
	public void isNullCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IS_NULL on transitions must match IS_EMPTY on transitions, for a count of 1.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,null,MultiSelectDeprecatedOperator.IS_NULL));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NULL+ " select empNo where transition logs is null");
		criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));

		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void isNotNullCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,null,MultiSelectDeprecatedOperator.IS_NOT_NULL));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT_NULL+ " select empNo where transition logs is not null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,10L,11L,14L,15L,17L,18L,19L,20L));

		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void isCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IS with three Assert_Request transitions expects records 3 and 20, for a count of 2.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empTransLogsTransitionIdLF,
				Arrays.asList(
						approveTransition,						
						openRequestTransition,
						assignToPitstopTransition
						),
				MultiSelectDeprecatedOperator.IS));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS+ " select empNo where transition logs is Approve_by_Manager,Open_Request,Assign_to_Pitstop");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void isCriteriaSingleValueTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IS with the single Leave_Application transition Approve_by_Manager expects record 1
		// only.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empTransLogsTransitionIdLF,
				approveByManagerTransition,
				MultiSelectDeprecatedOperator.IS));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS+ " select empNo where transition logs is Approve_by_Manager");
		criteriaTestCase.setExpectedResultList(Collections.singletonList(1L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}	
	
	@Test
	public void isNotCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IS_NOT with two Leave_Application transitions expects 12 records: all except 10.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empTransLogsTransitionIdLF,
				Arrays.asList(
						approveByManagerTransition,
						approveByHRTransition
						),
				MultiSelectDeprecatedOperator.IS_NOT));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT+ " select empNo where transition logs is not Approve_by_Manager,Approve_by_HR");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,5L,7L,9L,11L,14L,15L,17L,18L,19L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void isNotCriteriaSingleValueTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IS_NOT with a single transition expects all records except 1, for a count of 12.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empTransLogsTransitionIdLF,
				approveByManagerTransition,
				MultiSelectDeprecatedOperator.IS_NOT));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT+ " select empNo where transition logs is not Approve_by_Manager");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L,5L,7L,9L,10L,11L,14L,15L,17L,18L,19L,20L));
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void inCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IN with the same three transitions as hasAnyCriteriaTransitionLFTest expects the same 11
		// records.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empTransLogsTransitionIdLF,
				Arrays.asList(
						grantLeaveTransition,
						approveByHRTransition,
						approveTransition
						),
				MultiSelectDeprecatedOperator.IN));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IN+ " select empNo where transition logs in Grant_Leave,Approve_by_HR,Approve_by_Manager");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L,5L,7L,10L,11L,14L,15L,17L,18L,19L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	@Test
	public void notInCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_IN with the same two transitions as notHasAnyCriteriaTransitionLFTest expects 11
		// records, leaving out 1 and 9.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empTransLogsTransitionIdLF,
				Arrays.asList(
						approveByManagerTransition,
						assignToTechnicianTransition
						),
				MultiSelectDeprecatedOperator.NOT_IN));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_IN+ " select empNo where transition logs not in Approve_by_Manager,Assign_to_Technician");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L,5L,7L,10L,11L,14L,15L,17L,18L,19L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),Integer.valueOf(criteriaTestCase.getExpectedResultList().size()),criteriaTestCase.getAggCountResultFromBPJob());
		
	}
	
	//-------------------Exception Test--------------------------------
	
	@Test(expected = DataValidationException.class)
	public void isEmptyOperatorNonNullValueExceptionTest() throws Exception{
		// These tests set no message or expected list. The test passes if the FieldCriteria
		// constructor, setFieldCriteria or the count run throws DataValidationException; any one
		// of the three may be the source. Here IS_EMPTY, which takes no value, is given a
		// transition.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,openRequestTransition,MultiSelectOperator.IS_EMPTY));
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
	
	
	@Test(expected = DataValidationException.class)
	public void isNotEmptyOperatorNonNullValueExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IS_NOT_EMPTY with a value must fail in the same way as IS_EMPTY.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,openRequestTransition,MultiSelectOperator.IS_NOT_EMPTY));
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
		
	@Test(expected = DataValidationException.class)
	public void hasOperatorNullValueExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Operators that take a value must reject null. The tests below check this for NOT_HAS,
		// HAS_ANY, NOT_HAS_ANY, HAS_ALL and NOT_HAS_ALL in turn.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,null,MultiSelectOperator.HAS));
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
	
	@Test(expected = DataValidationException.class)
	public void notHasOperatorNullValueExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,null,MultiSelectOperator.NOT_HAS));
		criteriaTestCase.getAggCountResultFromBPJob();		
	}
	
	@Test(expected = DataValidationException.class)
	public void hasAnyOperatorNullValueExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// For list operators, a null value and not an empty list is the case checked here.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,null,MultiSelectOperator.HAS_ANY));
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
	
	@Test(expected = DataValidationException.class)
	public void notHasAnyOperatorNullValueExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,null,MultiSelectOperator.NOT_HAS_ANY));
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
	
	@Test(expected = DataValidationException.class)
	public void hasAllOperatorNullValueExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,null,MultiSelectOperator.HAS_ALL));
		criteriaTestCase.getAggCountResultFromBPJob();

	}
	
	@Test(expected = DataValidationException.class)
	public void notHasAllOperatorNullValueExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,null,MultiSelectOperator.NOT_HAS_ALL));
		criteriaTestCase.getAggCountResultFromBPJob();

	}
	
	@Test(expected = DataValidationException.class)
	public void isNullOperatorNonNullValueExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The deprecated IS_NULL rejects a value in the same way IS_EMPTY does.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,openRequestTransition,MultiSelectDeprecatedOperator.IS_NULL));
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
	
	
	@Test(expected = DataValidationException.class)
	public void isNotNullOperatorNonNullValueExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The deprecated IS_NOT_NULL rejects a value like IS_NOT_EMPTY.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,openRequestTransition,MultiSelectDeprecatedOperator.IS_NOT_NULL));
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
	
	
	
	@Test(expected = DataValidationException.class)
	public void isOperatorNullValueExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The deprecated value operators IS, IS_NOT, IN and NOT_IN must each reject a null value.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,null,MultiSelectDeprecatedOperator.IS));
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
	
	@Test(expected = DataValidationException.class)
	public void isNotOperatorNullValueExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,null,MultiSelectDeprecatedOperator.IS_NOT));
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
	
	@Test(expected = DataValidationException.class)
	public void inOperatorNullValueExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,null,MultiSelectDeprecatedOperator.IN));
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
	
	@Test(expected = DataValidationException.class)
	public void notInOperatorNullValueExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,null,MultiSelectDeprecatedOperator.NOT_IN));
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
	
	
	@Test(expected = DataValidationException.class)
	public void hasAnyOperatorNullArgExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// A list whose first element is a valid transition and whose second is null must still
		// fail. Arrays.asList accepts the null element, so the rejection has to come from the
		// criteria code.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,Arrays.asList(acceptTicketTransition,null),MultiSelectOperator.HAS_ANY));
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
	
	@Test(expected = DataValidationException.class)
	public void hasAllOperatorNullArgExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The same null-element rule is checked for HAS_ALL.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,Arrays.asList(acceptTicketTransition,null),MultiSelectOperator.HAS_ALL));
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
	
	@Ignore("As of now, no validations for MS Operators")
	@Test(expected = DataValidationException.class)
	public void invalidOperatorTransitionLFExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,acceptTicketTransition,MultiSelectDeprecatedOperator.LIKE));
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
	
	
	

	/**
	 * Also skipped. It pairs CONTAINS with a single transition.
	 */
	@Ignore("As of now, no validations for MS Operators")
	@Test(expected = DataValidationException.class)
	public void containsCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,openRequestTransition,MultiSelectDeprecatedOperator.CONTAINS));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS+ " select empNo where transition logs' transitionId contains Open_Request");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L,7L,11L,14L,15L,20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),criteriaTestCase.getExpectedResultList(),criteriaTestCase.getAggCountResultFromBPJob());

	}
	
	@Ignore("As of now, no validations for MS Operators")
	@Test(expected = DataValidationException.class)
	public void notContainsCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,grantLeaveTransition,MultiSelectDeprecatedOperator.NOT_CONTAINS));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS+ " select empNo where transition logs' transitionId not contains Grant_Leave");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L,3L,7L,9L,10L,11L,14L,15L,10L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),criteriaTestCase.getExpectedResultList(),criteriaTestCase.getAggCountResultFromBPJob());

	}
	
	/**
	 * Also skipped. It pairs CONTAINS_ANY with a list of three transitions.
	 */
	@Ignore("As of now, no validations for MS Operators")
	@Test(expected = DataValidationException.class)
	public void containsAnyCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empTransLogsTransitionIdLF,
				Arrays.asList(
						grantLeaveTransition,
						assignToTechnicianTransition,
						closeRequestTransition
						),
				MultiSelectDeprecatedOperator.CONTAINS_ANY));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY+ " select empNo where transition logs' transitionId contains any Grant_Leave,Assign_to_Technician,Close_Request");
		criteriaTestCase.setExpectedResultList(Arrays.asList(5L,7L,11L,14L,15L,17L,18L,19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),criteriaTestCase.getExpectedResultList(),criteriaTestCase.getAggCountResultFromBPJob());

	}
	
	/**
	 * Also skipped. It pairs NOT_CONTAINS_ANY with both Approve_by_Manager transitions.
	 */
	@Ignore("As of now, no validations for MS Operators")
	@Test(expected = DataValidationException.class)
	public void notContainsAnyCriteriaTransitionLFTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empTransLogsTransitionIdLF,
				Arrays.asList(
						approveByManagerTransition,
						approveTransition
						),
				MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY+ " select empNo where transition logs' transitionId contains any Approve_by_Manager,Approve_by_Manager");
		criteriaTestCase.setExpectedResultList(new ArrayList<>());
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(),criteriaTestCase.getExpectedResultList(),criteriaTestCase.getAggCountResultFromBPJob());

	}
	
	@Test(expected = DataValidationException.class)
	public void invalidValueBPStageLFExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// A plain String is passed where the stage tests pass a ZCMFormPicklistOption. The run
		// must reject it with DataValidationException.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF,"Closed",MultiSelectOperator.HAS));
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
	
	@Test(expected = DataValidationException.class)
	public void invalidValueTransitionLFExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The same check for the transition lookup: a link-name String instead of a ZCMTransition
		// must fail.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,"Close_Request",MultiSelectOperator.HAS));
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
	
	@Test(expected = LimitationException.class)
	public void negateHasOperatorExceptionTest() throws Exception{
		// negate() on HAS must raise LimitationException, a different type from the validation
		// failures. negate() on IS_EMPTY and IS_NOT_EMPTY above returns counts instead.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF,acceptTicketTransition,MultiSelectOperator.HAS).negate());
		criteriaTestCase.getAggCountResultFromBPJob();
		
	}
	
	@Test(expected = DataValidationException.class)
	public void bPStageWithDiffFormCompInEachArgExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// One option is on bPStageFormComp and the other on a component from a literal id. Mixing
		// components within one list must fail, while notInCriteriaBPStageLFWithDiffFormCompTest
		// accepts a list whose options all share one component.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empStageLogsToStageLF,
				Arrays.asList(
						new ZCMFormPicklistOption(bPStageFormComp,"Manager Approved"), 
						new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L),"Open")
						),
				MultiSelectOperator.HAS_ANY));
		criteriaTestCase.getAggCountResultFromBPJob();

	}
	
	@Test(expected = DataValidationException.class)
	public void transitionWithDiffFormIdInEachArgExceptionTest() throws Exception{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The second transition uses the blueprint link name "Assert_Request" and an existing
		// transition link name, but its ZCMForm comes from a literal id and not the employee form
		// id. Mixing it with approveByManagerTransition must fail.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(
				empTransLogsTransitionIdLF,
				Arrays.asList(
						approveByManagerTransition,
						new ZCMTransition(new ZCMBlueprint(new ZCMForm(2000000003035L), "Assert_Request") , "Approve_by_HR")
						),
				MultiSelectOperator.HAS_ANY));
		criteriaTestCase.getAggCountResultFromBPJob();

	}
	
}
