/*
 * JUnit 4 tests that check how multi-select criteria operators filter employee records through two
 * lookup fields reached via subforms of the employee form: the To Stage field of the stage logs
 * and the transition field of the transition logs. A @BeforeClass step builds, once, the two
 * path-qualified FormField values, the stage form component and ten ZCMTransition values, and
 * every test reads these static fields. Each test makes a fresh CriteriaTestCase, gives it a
 * FieldCriteria of field, value and operator, and then either compares getActualResultFromBPJob
 * with an expected list of employee numbers or expects the run to throw DataValidationException or
 * LimitationException. Coverage spans current MultiSelectOperator values, deprecated
 * MultiSelectDeprecatedOperator values, negation, and rejected inputs such as null values, null
 * list elements, raw strings and values from mixed components or forms.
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
 * Holds no instance state; every fixture is a static field, so all test methods share the same
 * field and transition values, set once before the first test runs and never reassigned by any
 * test.
 */
public class RQCriteriaLFMSOperatorTest
{
	
	/**
	 * Transition field inside the transition logs subform, qualified with the path from the
	 * employee form. Every transition test uses it, as do all exception tests except the two that
	 * target the stage field.
	 */
	private static FormField empTransLogsTransitionIdLF;
	/**
	 * To Stage field inside the stage logs subform; the stage tests compare it against
	 * ZCMFormPicklistOption values, mostly built on bPStageFormComp.
	 */
	private static FormField empStageLogsToStageLF;
	/**
	 * Component of the blueprint stage field; every stage option in the tests is built on it
	 * except those in the two tests that deliberately use a component made from a fixed id
	 * literal.
	 */
	private static ZCMFormComponent bPStageFormComp;
	
	private static ZCMTransition approveByManagerTransition; 					//leaveApp
	private static ZCMTransition approveByHRTransition; 							//leaveApp
	private static ZCMTransition grantLeaveTransition; 							//leaveApp
			
	/**
	 * Transitions of the Assert_Request blueprint. approveTransition carries the same transition
	 * name as approveByManagerTransition but under the other blueprint, and the tests expect the
	 * two to match different records.
	 */
	private static ZCMTransition approveTransition; 							//assertReq
	private static ZCMTransition openRequestTransition; 						//assertReq
	private static ZCMTransition assignToPitstopTransition; 					//assertReq
	private static ZCMTransition assignToTechnicianTransition; 					//assertReq
	private static ZCMTransition acceptTicketTransition; 						//assertReq
	private static ZCMTransition closeRequestTransition; 						//assertReq
	
	@BeforeClass
	public static void initialization() throws Exception
	{
		// Shared employee form descriptor; its form id and its subform and field link names feed
		// every fixture built below.
		ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
		
		Long empFormId = empForm.form.getId();
		
		// One-step path from the employee form into the stage logs subform, named by the subform
		// field's link name.
		FormRelation [] formRelations = {new FormRelation(empForm.empStageLogsSubFormField.getLinkName())}; 
		// Qualifies the To Stage link name with that path, so criteria on this field refer to the
		// field inside the stage logs subform.
		empStageLogsToStageLF = new FormField(new RelationshipPath(formRelations), empForm.empStageLogsToStageLF.getLinkName());
		// Wraps the id of the blueprint stage field; stage picklist options in the tests pair
		// their label with this component.
		bPStageFormComp = new ZCMFormComponent(empForm.empBlueprintStageLF.getId());
		
		// Reassigns the variable to a new array for the transition logs path; the stage path above
		// was built from the earlier array object, so reassigning the variable leaves it
		// unchanged.
		formRelations = new FormRelation[]{new FormRelation(empForm.empTransitionLogsSubFormField.getLinkName())};
		empTransLogsTransitionIdLF = new FormField(new RelationshipPath(formRelations), empForm.empTransLogsTransitionIdLF.getLinkName());
		
		// Both blueprints are identified by the employee form plus a name, so each transition
		// below is identified by form, blueprint name and transition name.
		ZCMForm empZCMForm = new ZCMForm(empFormId);
		ZCMBlueprint leaveApplicationBlueprint = new ZCMBlueprint(empZCMForm, "Leave_Application");
		ZCMBlueprint assertRequestBlueprint = new ZCMBlueprint(empZCMForm, "Assert_Request");
		
		// Each transition pairs a blueprint with a transition name; tests pass these objects
		// directly as criteria values, alone or in lists.
		approveByManagerTransition = new ZCMTransition(leaveApplicationBlueprint, "Approve_by_Manager"); 	//leaveApp
		approveByHRTransition = new ZCMTransition(leaveApplicationBlueprint, "Approve_by_HR"); 				//leaveApp
		grantLeaveTransition = new ZCMTransition(leaveApplicationBlueprint, "Grant_Leave"); 				//leaveApp
				
		// Same transition name as approveByManagerTransition but under Assert_Request.
		// hasAnyCriteriaTransitionLFTest lists this one and expects record 1 to be absent, while
		// isCriteriaSingleValueTransitionLFTest uses the Leave_Application one and expects only
		// record 1.
		approveTransition = new ZCMTransition(assertRequestBlueprint, "Approve_by_Manager"); 				//assertReq
		openRequestTransition = new ZCMTransition(assertRequestBlueprint, "Open_Request"); 					//assertReq
		assignToPitstopTransition = new ZCMTransition(assertRequestBlueprint, "Assign_to_Pitstop"); 		//assertReq
		assignToTechnicianTransition = new ZCMTransition(assertRequestBlueprint, "Assign_to_Technician"); 	//assertReq
		acceptTicketTransition = new ZCMTransition(assertRequestBlueprint, "Accept_Ticket"); 				//assertReq
		closeRequestTransition = new ZCMTransition(assertRequestBlueprint, "Close_Request"); 				//assertReq
	}
	
	/**
	 * IS_EMPTY takes no operand, so the value is null. Only record 9 is expected; the negated and
	 * IS_NOT_EMPTY tests below expect every other record and leave 9 out.
	 */
	@Test
	public void isEmptyCriteriaBPStageLFTest() throws Exception
	{
		// A new CriteriaTestCase per test keeps criteria and expectations from carrying over
		// between test methods.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectOperator.IS_EMPTY));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.IS_EMPTY + " select empNo where stage logs' is empty");
		criteriaTestCase.setExpectedResultList(Collections.singletonList((9L)));
		// The display message is the failure text. assertEquals on two lists compares them element
		// by element in order, so the actual result must come back in the same ascending order as
		// the expected list.
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void negateIsEmptyCriteriaBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// negate() on IS_EMPTY is accepted and is expected to give the complement of record 9: the
		// twelve records 1, 3, 5, 7, 10, 11, 14, 15, 17, 18, 19 and 20. Together with the previous
		// test this covers all thirteen employee numbers that appear in this class.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectOperator.IS_EMPTY).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + MultiSelectOperator.IS_EMPTY + " select empNo where stage logs' is empty");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L), (3L), (5L), (7L), (10L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void isNotEmptyCriteriaBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IS_NOT_EMPTY is expected to return exactly the same list as the negated IS_EMPTY above,
		// and its own negation in the next test gives back record 9 alone.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectOperator.IS_NOT_EMPTY));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY + " select empNo where stage logs' is not empty");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L), (3L), (5L), (7L), (10L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void negateIsNotEmptyCriteriaBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectOperator.IS_NOT_EMPTY).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + MultiSelectOperator.IS_NOT_EMPTY + " select empNo where stage logs' is not empty");
		criteriaTestCase.setExpectedResultList(Collections.singletonList((9L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	
	@Test
	public void hasCriteriaBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// HAS takes a single option, here a label on bPStageFormComp. The expected records 7, 11,
		// 14 and 15 are the same four that hasAllCriteriaBPStageLFTest expects when Assigned to
		// Technician is one of three required stages.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Technician"), MultiSelectOperator.HAS));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.HAS + " select empNo where stage logs' To Stage has Assigned to Technician");
		criteriaTestCase.setExpectedResultList(Arrays.asList((7L), (11L), (14L), (15L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void notHasCriteriaBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_HAS is expected to include record 9, whose stage logs are empty, so a record with no
		// values counts as not having the option. Of the thirteen records, the four left out are
		// 5, 17, 18 and 19.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted") , MultiSelectOperator.NOT_HAS));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.NOT_HAS + " select empNo where stage logs' To Stage not has Leave Granted");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L),(3L),(7L),(9L),(10L),(11L),(14L),(15L),(20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void hasAnyCriteriaBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// HAS_ANY takes a list, and a match on any listed option is enough. The expected list
		// equals the non-empty set from isNotEmptyCriteriaBPStageLFTest, so every record that has
		// stage logs is expected to match at least one of the three options.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted"), new ZCMFormPicklistOption(bPStageFormComp, "In Progress"), new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved")) , MultiSelectOperator.HAS_ANY));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.HAS_ANY + " select empNo where stage logs' To Stage has any Leave Granted,HR Approved,Manager Approved");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L), (3L), (5L), (7L), (10L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void notHasAnyCriteriaBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_HAS_ANY keeps records with none of the listed stages, again including empty record
		// 9, which gives 1, 3, 9 and 20. The deprecated NOT_IN with the same two options in
		// notInCriteriaBPStageLFTest is expected to drop 9 and return twelve records instead.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "HR Approved"), new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Technician")) , MultiSelectOperator.NOT_HAS_ANY));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.NOT_HAS_ANY + " select empNo where stage logs' To Stage not has any HR Approved,Assigned to Technician");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L), (3L), (9L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void hasAllCriteriaBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// HAS_ALL with three options is expected to return 7, 11, 14 and 15, the same set HAS
		// gives for Assigned to Technician alone, so adding Open and Assigned to Pitstop is not
		// expected to narrow it.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "Open"), new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Pitstop"), new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Technician")) , MultiSelectOperator.HAS_ALL));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.HAS_ALL + " select empNo where stage logs' To Stage has all Open,Assigned to Pitstop,Assigned to Technician");
		criteriaTestCase.setExpectedResultList(Arrays.asList((7L), (11L), (14L), (15L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void notHasAllCriteriaBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_HAS_ALL with HR Approved and Leave Granted is expected to return the same nine
		// records, empty record 9 included, as NOT_HAS on Leave Granted alone.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "HR Approved"), new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted")) , MultiSelectOperator.NOT_HAS_ALL));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.NOT_HAS_ALL + " select empNo where stage logs' To Stage not has all HR Approved,Leave Granted");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L), (3L), (7L), (9L), (10L), (11L), (14L), (15L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	/*----------------------- [DEPRECATED MULTISELECT OPERATORS] ------------------------*/
	
	@Test
	public void isNullCriteriaBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The deprecated IS_NULL is expected to behave like IS_EMPTY on this field, returning
		// record 9 only.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectDeprecatedOperator.IS_NULL));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NULL + " select empNo where stage logs' is null");
		criteriaTestCase.setExpectedResultList(Collections.singletonList((9L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void isNotNullCriteriaBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The deprecated IS_NOT_NULL is expected to mirror IS_NOT_EMPTY, returning the twelve
		// records that have stage logs.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectDeprecatedOperator.IS_NOT_NULL));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT_NULL + " select empNo where stage logs' is not null");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L), (3L), (5L), (7L), (10L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void isCriteriaBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The deprecated IS accepts a list; with Manager Approved, Open and Assigned to Pitstop it
		// is expected to match only records 3 and 20. Record 1, which the next test expects for
		// Manager Approved alone, is not expected to match this three-option list.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved"), new ZCMFormPicklistOption(bPStageFormComp, "Open"), new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Pitstop")) , MultiSelectDeprecatedOperator.IS));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS + " select empNo where stage logs' To Stage is Manager Approved,Open,Assigned to Pitstop");
		criteriaTestCase.setExpectedResultList(Arrays.asList((3L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void isCriteriaSingleValueBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// FieldCriteria also takes a single option instead of a list; IS with Manager Approved
		// alone is expected to return record 1 only.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved"), MultiSelectDeprecatedOperator.IS));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS + " select empNo where stage logs' To Stage is Manager Approved");
		criteriaTestCase.setExpectedResultList(Collections.singletonList((1L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void isNotCriteriaBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IS_NOT with two options is expected to drop only record 10, while the single-value form
		// in the next test drops only record 1; record 9, with empty logs, is kept in both.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved"), new ZCMFormPicklistOption(bPStageFormComp, "HR Approved")) , MultiSelectDeprecatedOperator.IS_NOT));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT + " select empNo where stage logs' To Stage is not Manager Approved,HR Approved");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L), (3L), (5L), (7L), (9L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void isNotCriteriaSingleValueBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved") , MultiSelectDeprecatedOperator.IS_NOT));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT + " select empNo where stage logs' To Stage is not Manager Approved");
		criteriaTestCase.setExpectedResultList(Arrays.asList((3L), (5L), (7L), (9L), (10L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void inCriteriaBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IN with the same three options as hasAnyCriteriaBPStageLFTest is expected to return the
		// same twelve records.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted"), new ZCMFormPicklistOption(bPStageFormComp, "In Progress"), new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved")) , MultiSelectDeprecatedOperator.IN));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IN + " select empNo where stage logs' To Stage IN Leave Granted,HR Approved,Manager Approved");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L), (3L), (5L), (7L), (10L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void notInCriteriaBPStageLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_IN is expected to drop only record 9, unlike NOT_HAS_ANY with the same two options,
		// which keeps 9; the twelve records returned include 7, 11, 14 and 15, which HAS Assigned
		// to Technician returns too.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "HR Approved"), new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Technician")) , MultiSelectDeprecatedOperator.NOT_IN));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_IN + " select empNo where stage logs' To Stage NOT IN HR Approved,Assigned to Technician");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L), (3L), (5L), (7L), (10L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void notInCriteriaBPStageLFWithDiffFormCompTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Both options are built on a ZCMFormComponent made from a fixed id literal rather than
		// bPStageFormComp. With every option on that one component, NOT_IN is expected to run
		// without an exception and return the same twelve records as the test above; mixing
		// components in one list is tested in bPStageWithDiffFormCompInEachArgExceptionTest.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open"), new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Applied")) , MultiSelectDeprecatedOperator.NOT_IN));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_IN + " select empNo where stage logs' To Stage NOT IN Leave Granted,Applied");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L), (3L), (5L), (7L), (10L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	/*----------------------- [IMPLICIT TRANSITION LOGS FORM]-----------------------------*/
	
	@Test
	public void isEmptyCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Same operator checks as the stage tests, now on the transition field, whose values are
		// ZCMTransition objects; the empty and non-empty splits are expected to match the stage
		// ones, record 9 against the other twelve.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.IS_EMPTY));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.IS_EMPTY + " select empNo where transition logs is empty");
		criteriaTestCase.setExpectedResultList(Collections.singletonList((9L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void negateIsEmptyCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.IS_EMPTY).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + MultiSelectOperator.IS_EMPTY + " select empNo where transition logs is empty");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L), (3L), (5L), (7L), (10L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void isNotEmptyCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.IS_NOT_EMPTY));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.IS_NOT_EMPTY + " select empNo where transition logs is not empty");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L), (3L), (5L), (7L), (10L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void negateIsNotEmptyCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.IS_NOT_EMPTY).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + MultiSelectOperator.IS_NOT_EMPTY + " select empNo where transition logs is not empty");
		criteriaTestCase.setExpectedResultList(Collections.singletonList((9L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	
	@Test
	public void hasCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// HAS with acceptTicketTransition is expected to return the same four records as HAS on
		// the Assigned to Technician stage.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, acceptTicketTransition, MultiSelectOperator.HAS));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.HAS + " select empNo where transition logs' transitionId has Accept_Ticket");
		criteriaTestCase.setExpectedResultList(Arrays.asList((7L), (11L), (14L), (15L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void notHasCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_HAS on grantLeaveTransition is expected to return the same nine records, empty
		// record 9 included, as NOT_HAS on Leave Granted for the stage field.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, grantLeaveTransition , MultiSelectOperator.NOT_HAS));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.NOT_HAS + " select empNo where transition logs' transitionId not has Grant_Leave");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L),(3L),(7L),(9L),(10L),(11L),(14L),(15L),(20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void hasAnyCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The third value is approveTransition from Assert_Request, not
		// approveByManagerTransition, and the expected list is the twelve non-empty records minus
		// record 1; isCriteriaSingleValueTransitionLFTest expects record 1 to match
		// approveByManagerTransition.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(grantLeaveTransition, approveByHRTransition, approveTransition), MultiSelectOperator.HAS_ANY));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.HAS_ANY + " select empNo where transition logs' transitionId has any Grant_Leave,Approve_by_HR,Approve_by_Manager");
		criteriaTestCase.setExpectedResultList(Arrays.asList((3L), (5L), (7L), (10L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void notHasAnyCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Record 1, which isCriteriaSingleValueTransitionLFTest expects to match
		// approveByManagerTransition, is left out here, so only 3, 9 and 20 are expected; the
		// stage version of this test listed HR Approved instead and kept record 1.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(approveByManagerTransition, assignToTechnicianTransition), MultiSelectOperator.NOT_HAS_ANY));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.NOT_HAS_ANY + " select empNo where transition logs' transitionId not has any Approve_by_Manager,Assign_to_Technician");
		criteriaTestCase.setExpectedResultList(Arrays.asList((3L), (9L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void hasAllCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// HAS_ALL over three Assert_Request transitions is expected to return the same four
		// records as HAS on acceptTicketTransition.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition), MultiSelectOperator.HAS_ALL));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.HAS_ALL + " select empNo where transition logs' transitionId has all Open_Request,Assign_to_Pitstop,Assign_to_Technician");
		criteriaTestCase.setExpectedResultList(Arrays.asList((7L), (11L), (14L), (15L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void notHasAllCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_HAS_ALL with Approve_by_HR and Grant_Leave is expected to give the same nine records
		// as NOT_HAS on grantLeaveTransition.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(approveByHRTransition, grantLeaveTransition), MultiSelectOperator.NOT_HAS_ALL));
		criteriaTestCase.setDisplayMsge(MultiSelectOperator.NOT_HAS_ALL + " select empNo where transition logs' transitionId not has all Approve_by_HR,Grant_Leave");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L), (3L), (7L), (9L), (10L), (11L), (14L), (15L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	

	/*----------------------- [DEPERECATED MULTISELECT OPERATORS] -----------------------*/
	
	@Test
	public void isNullCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The deprecated null checks on the transition field are expected to split records the
		// same way as IS_EMPTY and IS_NOT_EMPTY: record 9 against the rest.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.IS_NULL));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NULL + " select empNo where transition logs' is null");
		criteriaTestCase.setExpectedResultList(Collections.singletonList((9L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void isNotNullCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.IS_NOT_NULL));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT_NULL + " select empNo where transition logs' is not null");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L), (3L), (5L), (7L), (10L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void isCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IS with three Assert_Request transitions is expected to return records 3 and 20, the
		// same pair the stage version of this test expects.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition), MultiSelectDeprecatedOperator.IS));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS + " select empNo where transition logs' transitionId is Approve_by_Manager,Open_Request,Assign_to_Pitstop");
		criteriaTestCase.setExpectedResultList(Arrays.asList((3L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void isCriteriaSingleValueTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// A single transition value; only record 1 is expected.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, approveByManagerTransition, MultiSelectDeprecatedOperator.IS));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS + " select empNo where transition logs' transitionId is Approve_by_Manager");
		criteriaTestCase.setExpectedResultList(Collections.singletonList((1L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void isNotCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IS_NOT with both Leave_Application approvals is expected to drop only record 10, and
		// with approveByManagerTransition alone, in the next test, only record 1.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(approveByManagerTransition, approveByHRTransition), MultiSelectDeprecatedOperator.IS_NOT));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT + " select empNo where transition logs' transitionId is not Approve_by_Manager,Approve_by_HR");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L), (3L), (5L), (7L), (9L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void isNotCriteriaSingleValueTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, approveByManagerTransition,  MultiSelectDeprecatedOperator.IS_NOT));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IS_NOT + " select empNo where transition logs' transitionId is not Approve_by_Manager");
		criteriaTestCase.setExpectedResultList(Arrays.asList((3L), (5L), (7L), (9L), (10L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void inCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IN with the same values as hasAnyCriteriaTransitionLFTest is expected to return the same
		// eleven records, without records 1 and 9.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(grantLeaveTransition, approveByHRTransition, approveTransition), MultiSelectDeprecatedOperator.IN));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.IN + " select empNo where transition logs' transitionId in Grant_Leave,Approve_by_HR,Approve_by_Manager");
		criteriaTestCase.setExpectedResultList(Arrays.asList((3L), (5L), (7L), (10L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Test
	public void notInCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_IN is expected to drop records 1 and 9 and keep the other eleven. Compare
		// notHasAnyCriteriaTransitionLFTest, which takes the same two values and expects only 3, 9
		// and 20.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(approveByManagerTransition, assignToTechnicianTransition), MultiSelectDeprecatedOperator.NOT_IN));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_IN + " select empNo where transition logs' transitionId not in Approve_by_Manager,Assign_to_Technician");
		criteriaTestCase.setExpectedResultList(Arrays.asList((3L), (5L), (7L), (10L), (11L), (14L), (15L), (17L), (18L), (19L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	/*--------------------------- [MISCELLANEOUS EXCEPTIONS] ----------------------------*/
	
	@Test(expected = DataValidationException.class)
	public void isEmptyOperatorNonNullValueExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IS_EMPTY takes no operand, so a non-null value is expected to cause
		// DataValidationException. @Test(expected) passes if any statement in the method throws
		// it, so the test does not pin down whether the FieldCriteria constructor,
		// setFieldCriteria or getActualResultFromBPJob raises it.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, openRequestTransition, MultiSelectOperator.IS_EMPTY));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void isNotEmptyOperatorNonNullValueExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, openRequestTransition, MultiSelectOperator.IS_NOT_EMPTY));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void hasOperatorNullValueExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Operators that compare against a value, HAS here and the NOT_HAS, any and all forms
		// below, are each expected to reject a null value with DataValidationException.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.HAS));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void notHasOperatorNullValueExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.NOT_HAS));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void hasAnyOperatorNullValueExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.HAS_ANY));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void notHasAnyOperatorNullValueExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.NOT_HAS_ANY));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void hasAllOperatorNullValueExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.HAS_ALL));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void notHasAllOperatorNullValueExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.NOT_HAS_ALL));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	/*-------------------------- [DEPERECATED MULTISELECT OPERATORS] --------------------*/
	
	@Test(expected = DataValidationException.class)
	public void isNullOperatorNonNullValueExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The deprecated IS_NULL and IS_NOT_NULL are expected to reject a value just as IS_EMPTY
		// and IS_NOT_EMPTY do.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, openRequestTransition, MultiSelectDeprecatedOperator.IS_NULL));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void isNotNullOperatorNonNullValueExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, openRequestTransition, MultiSelectDeprecatedOperator.IS_NOT_NULL));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void isOperatorNullValueExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The deprecated value operators IS, IS_NOT, IN and NOT_IN likewise expect
		// DataValidationException for a null value.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.IS));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void isNotOperatorNullValueExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.IS_NOT));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void inOperatorNullValueExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.IN));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void notInOperatorNullValueExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.NOT_IN));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void hasAnyOperatorNullArgExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// A list holding null is expected to be rejected even though its other element is a valid
		// transition; Arrays.asList accepts null elements, so the rejection has to come from the
		// criteria handling, not from building the list.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(acceptTicketTransition, null), MultiSelectOperator.HAS_ANY));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void hasAllOperatorNullArgExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Same null-element check, for HAS_ALL.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(acceptTicketTransition, null), MultiSelectOperator.HAS_ALL));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Ignore("As of now, no validations for MS Operators")
	@Test(expected = DataValidationException.class)
	public void invalidOperatorTransitionLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, acceptTicketTransition, MultiSelectDeprecatedOperator.LIKE));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Ignore("As of now, no validations for MS Operators")
	@Test(expected = DataValidationException.class)
	public void containsCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, openRequestTransition, MultiSelectDeprecatedOperator.CONTAINS));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS + " select empNo where transition logs' transitionId contains Open_Request");
		criteriaTestCase.setExpectedResultList(Arrays.asList((3L), (7L), (11L), (14L), (15L), (20L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Ignore("As of now, no validations for MS Operators")
	@Test(expected = DataValidationException.class)
	public void notContainsCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, grantLeaveTransition , MultiSelectDeprecatedOperator.NOT_CONTAINS));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS + " select empNo where transition logs' transitionId not contains Grant_Leave");
		criteriaTestCase.setExpectedResultList(Arrays.asList((1L), (3L), (7L), (9L), (10L), (11L), (14L), (15L), (10L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Ignore("As of now, no validations for MS Operators")
	@Test(expected = DataValidationException.class)
	public void containsAnyCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(grantLeaveTransition, assignToTechnicianTransition, closeRequestTransition), MultiSelectDeprecatedOperator.CONTAINS_ANY));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY + " select empNo where transition logs' transitionId contains any Grant_Leave,Assign_to_Technician,Close_Request");
		criteriaTestCase.setExpectedResultList(Arrays.asList((5L), (7L), (11L), (14L), (15L), (17L), (18L), (19L)));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}
	
	@Ignore("As of now, no validations for MS Operators")
	@Test(expected = DataValidationException.class)
	public void notContainsAnyCriteriaTransitionLFTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(approveByManagerTransition, approveTransition), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY));
		criteriaTestCase.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY + " select empNo where transition logs' transitionId contains any Approve_by_Manager,Approve_by_Manager");
		criteriaTestCase.setExpectedResultList(new ArrayList<>());
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob());
	}

	@Test(expected = DataValidationException.class)
	public void invalidValueBPStageLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// A plain String instead of a ZCMFormPicklistOption is expected to be rejected with
		// DataValidationException, so stage values must be passed as typed options.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, "Closed", MultiSelectOperator.HAS));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void invalidValueTransitionLFExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// A plain String transition name is likewise expected to be rejected; values for this
		// field are passed as ZCMTransition objects.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, "Close_Request", MultiSelectOperator.HAS));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = LimitationException.class)
	public void negateHasOperatorExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// negate() on HAS is expected to throw LimitationException rather than
		// DataValidationException, while negating IS_EMPTY and IS_NOT_EMPTY in the tests above is
		// expected to succeed.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, acceptTicketTransition, MultiSelectOperator.HAS).negate());
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void bPStageWithDiffFormCompInEachArgExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The two options sit on different components, bPStageFormComp and one made from a fixed
		// id literal, and one HAS_ANY list mixing them is expected to be rejected with
		// DataValidationException.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved"), new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open")) , MultiSelectOperator.HAS_ANY));
		criteriaTestCase.getActualResultFromBPJob();
	}
	
	@Test(expected = DataValidationException.class)
	public void transitionWithDiffFormIdInEachArgExceptionTest() throws Exception
	{
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The second transition is built on a blueprint of a ZCMForm made from a fixed id literal
		// instead of empFormId; mixing it with an employee form transition in one list is expected
		// to throw DataValidationException.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(approveByManagerTransition, new ZCMTransition(new ZCMBlueprint(new ZCMForm(2000000003035L), "Assert_Request"), "Approve_by_HR")), MultiSelectOperator.HAS_ANY));
		criteriaTestCase.getActualResultFromBPJob();
	}
}
