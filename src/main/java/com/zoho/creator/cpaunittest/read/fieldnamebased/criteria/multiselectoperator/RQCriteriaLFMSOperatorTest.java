/*
 * Runs criteria queries against records reached from the employee form through a one-step
 * relationship and checks which employee numbers come back. It covers the multi-select operators
 * and their deprecated counterparts on two lookup fields: a to-stage lookup reached through stage
 * logs and a transition-id lookup reached through transition logs. A one-time static setup builds
 * both field paths, the stage picklist component and nine transition references, and every test
 * reads them. Each test stores a FieldCriteria, and usually a display message and an expected
 * list, into one shared CriteriaTestCase. It then calls getActualResultFromBPJob and either
 * compares the result with the expected list or requires a given exception type.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.criteria.multiselectoperator;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.fieldnamebased.criteria.CriteriaTestCase;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * All employee numbers expected anywhere in this class come from one set of thirteen: 1, 3, 5, 7,
 * 9, 10, 11, 14, 15, 17, 18, 19 and 20. Employee 9 is the only one the emptiness and null tests
 * return, so most lists below are easiest to read as that set with a few numbers removed.
 */
public class RQCriteriaLFMSOperatorTest {
	
	/**
	 * Single shared holder that every test writes into before reading results, so tests must run
	 * one at a time to keep from overwriting each other's criteria. The exception tests set only
	 * the criteria, which leaves the message and expected list of an earlier test in place; their
	 * assertions never read those values.
	 */
	private static CriteriaTestCase criteriaTestCase;
	/**
	 * Transition-id lookup on the records reached through the transition-logs relation. It is
	 * built once in initialization and used by all the transition tests and by every exception
	 * test except the two that target the stage field.
	 */
	private static FormField empTransLogsTransitionIdLF;
	/**
	 * To-stage lookup on the records reached through the stage-logs relation; every stage test
	 * builds its criteria on this field.
	 */
	private static FormField empStageLogsToStageLF;
	/**
	 * Component that each stage option is paired with, keyed by the id of the employee form's
	 * blueprint-stage field. The only stage options not built on it are the ones that use a
	 * component created from a literal id.
	 */
	private static ZCMFormComponent bPStageFormComp;
	/**
	 * Nine transition references: three under the Leave_Application blueprint and six under
	 * Assert_Request. approveTransition and approveByManagerTransition share the link name
	 * Approve_by_Manager and differ only in the blueprint they belong to.
	 */
	private static ZCMTransition approveByManagerTransition, approveByHRTransition, grantLeaveTransition,
		approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition,
		acceptTicketTransition, closeRequestTransition;
	
	@BeforeAll
	public static void initialization() throws Exception {
		
		criteriaTestCase = new CriteriaTestCase();
		
		// getInstance supplies the employee form definition whose id, field ids and link names
		// feed every path, component and blueprint built below.
		ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
		// Form id kept for the ZCMForm that both blueprints are attached to.
		Long empFormId = empForm.form.getId();
		// One-element array, because each lookup sits one relation away from the employee form.
		FormRelation[] formRelations = new FormRelation[1];
		
		// The relation is named by the stage-logs field's link name. The FormField on the next
		// line then names the to-stage lookup on the related records, also by link name.
		formRelations[0] = new FormRelation(empForm.empStageLogsSubFormField.getLinkName());
		empStageLogsToStageLF = new FormField(new RelationshipPath(formRelations), empForm.empStageLogsToStageLF.getLinkName());
		
		// Tying every stage option to this component's id is what lets the mixed-component test
		// below pair an option with a different component.
		bPStageFormComp = new ZCMFormComponent(empForm.empBlueprintStageLF.getId());
		
		// A fresh array, rather than reassigning formRelations[0], leaves the array already handed
		// to the stage path unchanged, whatever RelationshipPath does with it.
		formRelations = new FormRelation[1];
		formRelations[0] = new FormRelation(empForm.empTransitionLogsSubFormField.getLinkName());
		// Same construction as the stage field, but through the transition-logs relation and onto
		// the transition-id lookup.
		empTransLogsTransitionIdLF = new FormField(new RelationshipPath(formRelations), empForm.empTransLogsTransitionIdLF.getLinkName());
		
		// Both blueprints hang off this form reference, so every transition below is tied to the
		// employee form's id.
		ZCMForm empZCMForm = new ZCMForm(empFormId);
		// Blueprints are identified by form plus link name, and transitions by blueprint plus
		// transition link name.
		ZCMBlueprint leaveApplicationBlueprint = new ZCMBlueprint(empZCMForm, "Leave_Application"), 
				assertRequestBlueprint = new ZCMBlueprint(empZCMForm, "Assert_Request");
		// The three Leave_Application transitions; the stage tests use labels such as Manager
		// Approved, HR Approved and Leave Granted alongside them.
		approveByManagerTransition = new ZCMTransition(leaveApplicationBlueprint, "Approve_by_Manager");
		approveByHRTransition = new ZCMTransition(leaveApplicationBlueprint, "Approve_by_HR");
		grantLeaveTransition = new ZCMTransition(leaveApplicationBlueprint, "Grant_Leave");
		// Same link name as approveByManagerTransition, but under Assert_Request. The expected
		// lists show the blueprint matters: IS on approveByManagerTransition alone returns
		// employee 1, while the HAS_ANY and IN lists that use approveTransition leave employee 1
		// out.
		approveTransition = new ZCMTransition(assertRequestBlueprint, "Approve_by_Manager");
		openRequestTransition = new ZCMTransition(assertRequestBlueprint, "Open_Request");
		assignToPitstopTransition = new ZCMTransition(assertRequestBlueprint, "Assign_to_Pitstop");
		assignToTechnicianTransition = new ZCMTransition(assertRequestBlueprint, "Assign_to_Technician");
		acceptTicketTransition = new ZCMTransition(assertRequestBlueprint, "Accept_Ticket");
		closeRequestTransition = new ZCMTransition(assertRequestBlueprint, "Close_Request");
		
	}
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage is-empty=""/>
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void isEmptyCriteriaBPStageLFTest() throws Exception {
		
		// Emptiness operators are built with a null value. Passing a value with IS_EMPTY is
		// refused at run time, as isEmptyOperatorNonNullValueExceptionTest checks.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectOperator.IS_EMPTY));
		// The display message only appears in the failure report when the assertion does not hold.
		criteriaTestCase.setDisplayMsg(MultiSelectOperator.IS_EMPTY+" select empNo where stage logs\' is empty");
		// Only employee 9 is expected to have an empty to-stage. The negated IS_EMPTY and the
		// IS_NOT_EMPTY tests expect exactly the other twelve.
		criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));
		
		// assertEquals asks the expected list to equal the result, and List equality requires a
		// List with the same numbers in the same ascending order and the same count.
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage is-not-empty=""/>
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void negateIsEmptyCriteriaBPStageLFTest() throws Exception {
		
		// negate() wraps the built criteria. The expected list matches
		// isNotEmptyCriteriaBPStageLFTest, so negated IS_EMPTY must return the same employees as
		// IS_NOT_EMPTY.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectOperator.IS_EMPTY).negate());
		// The Negate prefix tells this failure apart from the plain IS_EMPTY one in the report.
		criteriaTestCase.setDisplayMsg("Negate : "+MultiSelectOperator.IS_EMPTY+" select empNo where stage logs\' is empty");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage is-not-empty=""/>
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void isNotEmptyCriteriaBPStageLFTest() throws Exception {
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectOperator.IS_NOT_EMPTY));
		criteriaTestCase.setDisplayMsg(MultiSelectOperator.IS_NOT_EMPTY+" select empNo where stage logs\' is not empty");
		// Twelve employees with only 9 left out: the complement of the IS_EMPTY result within the
		// thirteen these tests use.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage is-empty=""/>
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void negateIsNotEmptyCriteriaBPStageLFTest() throws Exception {
		
		// Negating IS_NOT_EMPTY must land back on employee 9 alone, mirroring IS_EMPTY.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectOperator.IS_NOT_EMPTY).negate());
		criteriaTestCase.setDisplayMsg("Negate : "+MultiSelectOperator.IS_NOT_EMPTY+" select empNo where stage logs\' is not empty");
		criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage has="String"/>
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void hasCriteriaBPStageLFTest() throws Exception {
		
		// A single option passed directly rather than in a list; a stage option is the component
		// paired with a stage label.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Technician"), MultiSelectOperator.HAS));
		criteriaTestCase.setDisplayMsg(MultiSelectOperator.HAS+" select empNo where stage logs\' To Stage has Assigned to Technician");
		// The same four employees that hasAllCriteriaBPStageLFTest expects for Open, Assigned to
		// Pitstop and Assigned to Technician together.
		criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 11L, 14L, 15L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage not-has="String"/>
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void notHasCriteriaBPStageLFTest() throws Exception {
		
		// HAS and NOT_HAS also take one option without a list.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted"), MultiSelectOperator.NOT_HAS));
		criteriaTestCase.setDisplayMsg(MultiSelectOperator.NOT_HAS+" select empNo where stage logs\' To Stage not has Leave Granted");
		// Employee 9, which has no stage logs at all, is kept. The four employees missing from the
		// set of thirteen, 5, 17, 18 and 19, are the ones that carry Leave Granted.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 11L, 14L, 15L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage has-any="String,String"/>
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void hasAnyCriteriaBPStageLFTest() throws Exception {
		
		// Three options wrapped in a list; HAS_ANY, HAS_ALL and their negations all take lists
		// here.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(
			new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted"), new ZCMFormPicklistOption(bPStageFormComp, "In Progress"), new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved")
		), MultiSelectOperator.HAS_ANY));
		criteriaTestCase.setDisplayMsg(MultiSelectOperator.HAS_ANY+" select empNo where stage logs\' To Stage has any Leave Granted,HR Approved,Manager Approved");
		// The same twelve that IS_NOT_EMPTY returns: only employee 9, with no logs, is left out.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage not-has-any="String,String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void notHasAnyCriteriaBPStageLFTest() throws Exception {
		
		// Two options, HR Approved and Assigned to Technician.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(
			new ZCMFormPicklistOption(bPStageFormComp, "HR Approved"), new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Technician")
		), MultiSelectOperator.NOT_HAS_ANY));
		criteriaTestCase.setDisplayMsg(MultiSelectOperator.NOT_HAS_ANY+" select empNo where stage logs\' To Stage not has any HR Approved,Assigned to Technician");
		// Only four employees are expected. Employee 9 qualifies with no logs, and 1, 3 and 20 are
		// kept even though the IS_NOT_EMPTY result shows they have stage logs.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 9L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage has-all="String,String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void hasAllCriteriaBPStageLFTest() throws Exception {
		
		// Three options that must all be present.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(
			new ZCMFormPicklistOption(bPStageFormComp, "Open"), new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Pitstop"), new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Technician")), MultiSelectOperator.HAS_ALL));
		criteriaTestCase.setDisplayMsg(MultiSelectOperator.HAS_ALL+" select empNo where stage logs\' To Stage has all Open,Assigned to Pitstop,Assigned to Technician");
		// Identical to the HAS result for Assigned to Technician alone, so in this data that label
		// never appears without the other two.
		criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 11L, 14L, 15L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage not-has-all="String,String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void notHasAllCriteriaBPStageLFTest() throws Exception {
		
		// Two options, HR Approved and Leave Granted.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(
			new ZCMFormPicklistOption(bPStageFormComp, "HR Approved"), new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted")
		), MultiSelectOperator.NOT_HAS_ALL));
		criteriaTestCase.setDisplayMsg(MultiSelectOperator.NOT_HAS_ALL+" select empNo where stage logs\' To Stage not has all HR Approved,Leave Granted");
		// Exactly the NOT_HAS Leave Granted list of nine. The employees outside it, 5, 17, 18 and
		// 19, are the ones counted as having both labels.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 11L, 14L, 15L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage is-null="">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void isNullCriteriaBPStageLFTest() throws Exception {
		
		// IS_NULL comes from the deprecated operator set and, like IS_EMPTY, is built with a null
		// value.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectDeprecatedOperator.IS_NULL));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS_NULL+" select empNo where stage logs\' is null");
		// Agrees with IS_EMPTY on employee 9 alone.
		criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage is-not-null="">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void isNotNullCriteriaBPStageLFTest() throws Exception {
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectDeprecatedOperator.IS_NOT_NULL));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS_NOT_NULL+" select empNo where stage logs\' is not null");
		// Same twelve as IS_NOT_EMPTY.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}

	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage is="String,String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void isCriteriaBPStageLFTest() throws Exception {
		
		// Deprecated IS with a list of three labels.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved"),
			new ZCMFormPicklistOption(bPStageFormComp, "Open"), new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Pitstop")), MultiSelectDeprecatedOperator.IS));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS+" select empNo where stage logs\' To Stage is Manager Approved,Open,Assigned to Pitstop");
		// Only 3 and 20 are expected. Employee 1, which the single-value IS on Manager Approved
		// and the HAS_ANY list with Manager Approved both return, is not among them, so a list IS
		// gives a different result from HAS_ANY on this data.
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage is="String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void isCriteriaSingleValueBPStageLFTest() throws Exception {
		
		// IS also takes one option without a list.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved"), MultiSelectDeprecatedOperator.IS));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS+" select empNo where stage logs\' To Stage is Manager Approved");
		// Employee 1 alone has Manager Approved under this operator.
		criteriaTestCase.setExpectedResultList(Collections.singletonList(1L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage is-not="String,String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void isNotCriteriaBPStageLFTest() throws Exception {
		
		// Deprecated IS_NOT with two labels.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved"),
			new ZCMFormPicklistOption(bPStageFormComp, "HR Approved")), MultiSelectDeprecatedOperator.IS_NOT));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS_NOT+" select empNo where stage logs\' To Stage is not Manager Approved,HR Approved");
		// All thirteen except 10, with employee 9, which has no logs, included.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage is-not="String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void isNotCriteriaSingleValueBPStageLFTest() throws Exception {
		
		// Single option, so the result is read against the single-value IS test.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved"), MultiSelectDeprecatedOperator.IS_NOT));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS_NOT+" select empNo where stage logs\' To Stage is not Manager Approved");
		// Exactly the complement of the single-value IS result: all thirteen except employee 1.
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}

	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage in="String,String,String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void inCriteriaBPStageLFTest() throws Exception {
		
		// Same three options as hasAnyCriteriaBPStageLFTest, with the deprecated IN operator.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(
			new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted"), new ZCMFormPicklistOption(bPStageFormComp, "In Progress"), new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved")
		), MultiSelectDeprecatedOperator.IN));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IN+" select empNo where stage logs\' To Stage IN Leave Granted,HR Approved,Manager Approved");
		// Same twelve as HAS_ANY with these options.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage not-in="String,String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void notInCriteriaBPStageLFTest() throws Exception {
		
		// Same two labels as notHasAnyCriteriaBPStageLFTest.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(
			new ZCMFormPicklistOption(bPStageFormComp, "HR Approved"), new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Technician")
		), MultiSelectDeprecatedOperator.NOT_IN));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.NOT_IN+" select empNo where stage logs\' To Stage NOT IN HR Approved,Assigned to Technician");
		// NOT_HAS_ANY with these labels expects 1, 3, 9 and 20, but NOT_IN expects twelve
		// employees and drops 9. The deprecated operator therefore gives a different result for
		// the same values and leaves out the employee without logs.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="stageLogs">
	 *           <to-stage not-in="String,String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void notInCriteriaBPStageLFWithDiffFormCompTest() throws Exception {
		
		// Both options use one component built from a literal id instead of bPStageFormComp.
		// Because they share that component, this run is expected to succeed, unlike
		// bPStageWithDiffFormCompInEachArgExceptionTest, which mixes two components in one list.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(
			new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open"), new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Applied")
		), MultiSelectDeprecatedOperator.NOT_IN));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.NOT_IN+" select empNo where stage logs\' To Stage NOT IN Leave Granted,Applied");
		// Same twelve as notInCriteriaBPStageLFTest.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id is-empty=""/>
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void isEmptyCriteriaTransitionLFTest() throws Exception {
		
		// Emptiness on the transition field is expected to match the stage field: employee 9 alone
		// has no transition logs.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.IS_EMPTY));
		criteriaTestCase.setDisplayMsg(MultiSelectOperator.IS_EMPTY+" select empNo where transition logs is empty");
		criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id is-not-empty=""/>
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void negateIsEmptyCriteriaTransitionLFTest() throws Exception {
		
		// Negated IS_EMPTY must equal the twelve that IS_NOT_EMPTY returns, as on the stage field.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.IS_EMPTY).negate());
		criteriaTestCase.setDisplayMsg("Negate : "+MultiSelectOperator.IS_EMPTY+" select empNo where transition logs is empty");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id is-not-empty=""/>
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void isNotEmptyCriteriaTransitionLFTest() throws Exception {
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.IS_NOT_EMPTY));
		criteriaTestCase.setDisplayMsg(MultiSelectOperator.IS_NOT_EMPTY+" select empNo where transition logs is not empty");
		// Same twelve as on the stage field.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id is-empty=""/>
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void negateIsNotEmptyCriteriaTransitionLFTest() throws Exception {
		
		// Negating IS_NOT_EMPTY returns employee 9 alone.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.IS_NOT_EMPTY).negate());
		criteriaTestCase.setDisplayMsg("Negate : "+MultiSelectOperator.IS_NOT_EMPTY+" select empNo where transition logs is not empty");
		criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}

	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id has="String"/>
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void hasCriteriaTransitionLFTest() throws Exception {
		
		// A ZCMTransition is passed directly as the value.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, acceptTicketTransition, MultiSelectOperator.HAS));
		criteriaTestCase.setDisplayMsg(MultiSelectOperator.HAS+" select empNo where transition logs\' transitionId has Accept_Ticket");
		// The same four employees as HAS on the Assigned to Technician stage.
		criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 11L, 14L, 15L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id not-has="String"/>
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void notHasCriteriaTransitionLFTest() throws Exception {
		
		// NOT_HAS with a single transition.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, grantLeaveTransition, MultiSelectOperator.NOT_HAS));
		criteriaTestCase.setDisplayMsg(MultiSelectOperator.NOT_HAS+" select empNo where transition logs\' transitionId not has Grant_Leave");
		// The same nine as NOT_HAS Leave Granted on the stage field, with 9 included.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 11L, 14L, 15L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	
	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id has-any="String,String"/>
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void hasAnyCriteriaTransitionLFTest() throws Exception {
		
		// HAS_ANY with one Leave_Application transition pair and approveTransition from
		// Assert_Request.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(
			grantLeaveTransition, approveByHRTransition, approveTransition
		), MultiSelectOperator.HAS_ANY));
		criteriaTestCase.setDisplayMsg(MultiSelectOperator.HAS_ANY+" select empNo where transition logs\' transitionId has any Grant_Leave,Approve_by_HR,Approve_by_Manager");
		// Eleven employees: 9 is out, and so is 1, which the stage version keeps. Employee 1
		// matches only Leave_Application's Approve_by_Manager in
		// isCriteriaSingleValueTransitionLFTest, and that is not one of these three transitions.
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id not-has-any="String,String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void notHasAnyCriteriaTransitionLFTest() throws Exception {
		
		// NOT_HAS_ANY on two transitions from different blueprints.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(
			approveByManagerTransition, assignToTechnicianTransition
		), MultiSelectOperator.NOT_HAS_ANY));
		criteriaTestCase.setDisplayMsg(MultiSelectOperator.NOT_HAS_ANY+" select empNo where transition logs\' transitionId not has any Approve_by_Manager,Assign_to_Technician");
		// Employees 3, 9 and 20 are expected. Compared with the stage NOT_HAS_ANY list, employee 1
		// drops out, which fits employee 1 matching approveByManagerTransition.
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 9L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id has-all="String,String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void hasAllCriteriaTransitionLFTest() throws Exception {
		
		// HAS_ALL on three Assert_Request transitions.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(
			openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition
		), MultiSelectOperator.HAS_ALL));
		criteriaTestCase.setDisplayMsg(MultiSelectOperator.HAS_ALL+" select empNo where transition logs\' transitionId has all Open_Request,Assign_to_Pitstop,Assign_to_Technician");
		// The same four as hasCriteriaTransitionLFTest on Accept_Ticket.
		criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 11L, 14L, 15L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id not-has-all="String,String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void notHasAllCriteriaTransitionLFTest() throws Exception {
		
		// NOT_HAS_ALL on two Leave_Application transitions.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(
			approveByHRTransition, grantLeaveTransition
		), MultiSelectOperator.NOT_HAS_ALL));
		criteriaTestCase.setDisplayMsg(MultiSelectOperator.NOT_HAS_ALL+" select empNo where transition logs\' transitionId not has all Approve_by_HR,Grant_Leave");
		// The same nine as NOT_HAS Grant_Leave.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 11L, 14L, 15L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id is-null=""/>
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void isNullCriteriaTransitionLFTest() throws Exception {
		
		// IS_NULL agrees with IS_EMPTY on this field too.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.IS_NULL));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS_NULL+" select empNo where transition logs\' is null");
		criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id is-not-null=""/>
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void isNotNullCriteriaTransitionLFTest() throws Exception {
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.IS_NOT_NULL));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS_NOT_NULL+" select empNo where transition logs\' is not null");
		// Same twelve as IS_NOT_EMPTY.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}

	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id is="String,String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void isCriteriaTransitionLFTest() throws Exception {

		// Deprecated IS with a list of three Assert_Request transitions.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(
			approveTransition, openRequestTransition, assignToPitstopTransition
		), MultiSelectDeprecatedOperator.IS));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS+" select empNo where transition logs\' transitionId is Approve_by_Manager,Open_Request,Assign_to_Pitstop");
		// Employees 3 and 20, the same as the stage IS list of three labels.
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id is="String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void isCriteriaSingleValueTransitionLFTest() throws Exception {
		
		// Single transition without a list.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, approveByManagerTransition, MultiSelectDeprecatedOperator.IS));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS+" select empNo where transition logs\' transitionId is Approve_by_Manager");
		// Only employee 1 matches Leave_Application's Approve_by_Manager.
		criteriaTestCase.setExpectedResultList(Collections.singletonList(1L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id is-not="String,String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void isNotCriteriaTransitionLFTest() throws Exception {
		
		// IS_NOT with both Leave_Application approval transitions.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(
			approveByManagerTransition, approveByHRTransition
		), MultiSelectDeprecatedOperator.IS_NOT));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS_NOT+" select empNo where transition logs\' transitionId is not Approve_by_Manager,Approve_by_HR");
		// All thirteen except 10, matching the stage IS_NOT list.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id is-not="String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void isNotCriteriaSingleValueTransitionLFTest() throws Exception {
		
		// Single-value IS_NOT on the transition that only employee 1 matches under IS.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, approveByManagerTransition, MultiSelectDeprecatedOperator.IS_NOT));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS_NOT+" select empNo where transition logs\' transitionId is not Approve_by_Manager");
		// Complement of the single-value IS result: every employee except 1.
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}

	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id in="String,String,String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void inCriteriaTransitionLFTest() throws Exception {
		
		// Same values as hasAnyCriteriaTransitionLFTest, with the deprecated IN operator.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(
			grantLeaveTransition, approveByHRTransition, approveTransition
		), MultiSelectDeprecatedOperator.IN));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IN+" select empNo where transition logs\' transitionId in Grant_Leave,Approve_by_HR,Approve_by_Manager");
		// HAS_ANY's eleven again: both 1 and 9 are left out.
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * <criteria>
	 *        <lookup field="transitionLogs">
	 *           <transition-id not-in="String,String">
	 *        </lookup>
	 * </criteria>
	 * 
	 * @throws Exception
	 */
	@Test
	public void notInCriteriaTransitionLFTest() throws Exception {
		
		// Same two transitions as notHasAnyCriteriaTransitionLFTest.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(
			approveByManagerTransition, assignToTechnicianTransition
		), MultiSelectDeprecatedOperator.NOT_IN));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.NOT_IN+" select empNo where transition logs\' transitionId not in Approve_by_Manager,Assign_to_Technician");
		// Eleven employees, dropping 1 and 9. NOT_HAS_ANY with the same values expects only 3, 9
		// and 20.
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
		
		Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());
	}
	
	/**
	 * The FieldCriteria is built outside assertThrows, so its constructor must accept a value
	 * paired with IS_EMPTY. The DataValidationException has to come from getActualResultFromBPJob;
	 * one thrown earlier would surface as a test error rather than a pass.
	 */
	@Test
	public void isEmptyOperatorNonNullValueExceptionTest() {
		
		/**
		 * As IS-EMPTY doen't accept any value explicitly as Arg, it throws exception to pass-in any value or an Object
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, openRequestTransition, MultiSelectOperator.IS_EMPTY));
		
		// Only the exception type is checked, not its message or cause.
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	/**
	 * Same shape as the IS_EMPTY case: the run, not the constructor, must refuse the transition
	 * value.
	 */
	@Test
	public void isNotEmptyOperatorNonNullValueExceptionTest() {
		
		/**
		 * As IS-NOT-EMPTY doen't accept any value explicitly as Arg, it throws exception to pass-in any value or an Object
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, openRequestTransition, MultiSelectOperator.IS_NOT_EMPTY));
		
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	/**
	 * The value-taking operators are checked from the other side: a null value must make the run
	 * fail with DataValidationException. The tests from here down to
	 * notInOperatorNullValueExceptionTest share this shape and differ only in the operator.
	 */
	@Test
	public void hasOperatorNullValueExceptionTest() {
		
		/**
		 * As HAS requires atleast one value for criteria, it throws an exception when it is null.
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.HAS));
		
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	@Test
	public void notHasOperatorNullValueExceptionTest() {
		
		/**
		 * As NOT-HAS requires atleast one value for criteria, it throws an exception when it is null.
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.NOT_HAS));
		
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	/**
	 * List operators get a plain null here, not an empty list.
	 */
	@Test
	public void hasAnyOperatorNullValueExceptionTest() {
		
		/**
		 * As HAS-ANY requires atleast one or more values for criteria, it throws an exception when it is null.
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.HAS_ANY));
		
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	@Test
	public void notHasAnyOperatorNullValueExceptionTest() {
		
		/**
		 * As NOT-HAS-ANY requires atleast one or more values for criteria, it throws an exception when it is null.
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.NOT_HAS_ANY));
		
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	@Test
	public void hasAllOperatorNullValueExceptionTest() {
		
		/**
		 * As HAS-ALL requires atleast one or more values for criteria, it throws an exception when it is null.
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.HAS_ALL));
		
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	@Test
	public void notHasAllOperatorNullValueExceptionTest() {
		
		/**
		 * As NOT-HAS-ALL requires atleast one or more values for criteria, it throws an exception when it is null.
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.NOT_HAS_ALL));
		
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	/**
	 * Deprecated IS_NULL follows the same rule as IS_EMPTY: supplying a transition as the value is
	 * refused.
	 */
	@Test
	public void isNullOperatorNonNullValueExceptionTest() {
		
		/**
		 * As IS-NULL doen't accept any value explicitly as Arg, it throws exception to pass-in any value or an Object
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, openRequestTransition, MultiSelectDeprecatedOperator.IS_NULL));
		
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	@Test
	public void isNotNullOperatorNonNullValueExceptionTest() {
		
		/**
		 * As IS-NOT-NULL doen't accept any value explicitly as Arg, it throws exception to pass-in any value or an Object
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, openRequestTransition, MultiSelectDeprecatedOperator.IS_NOT_NULL));
		
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	/**
	 * IS accepts one option without a list, as in isCriteriaSingleValueTransitionLFTest, but it
	 * still requires some value.
	 */
	@Test
	public void isOperatorNullValueExceptionTest() {
		
		/**
		 * As IS requires atleast one value for criteria, it throws an exception when it is null.
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.IS));
		
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	@Test
	public void isNotOperatorNullValueExceptionTest() {
		
		/**
		 * As IS-NOT requires atleast one value for criteria, it throws an exception when it is null.
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.IS_NOT));
		
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	/**
	 * IN with a null value fails in the same way as HAS_ANY with null.
	 */
	@Test
	public void inOperatorNullValueExceptionTest() {
		
		/**
		 * As IN requires atleast one or more values for criteria, it throws an exception when it is null.
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.IN));
		
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	@Test
	public void notInOperatorNullValueExceptionTest() {
		
		/**
		 * As NOT-IN requires atleast one or more values for criteria, it throws an exception when it is null.
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.NOT_IN));
		
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	/**
	 * Arrays.asList allows null elements, so the list reaches FieldCriteria holding one valid
	 * transition and one null. That single null entry is enough for the whole run to be refused.
	 */
	@Test
	public void hasAnyOperatorNullArgExceptionTest() {
		
		/**
		 * As HAS-ANY requires atleast one or more values for criteria, it throws an exception when any one of value in it is null.
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(acceptTicketTransition, null), MultiSelectOperator.HAS_ANY));
		
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	/**
	 * Same check for HAS_ALL; the valid first element does not make the criteria acceptable.
	 */
	@Test
	public void hasAllOperatorNullArgExceptionTest() {
		
		/**
		 * As HAS-ALL requires atleast one or more values for criteria, it throws an exception when any one of value in it is null. 
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(acceptTicketTransition, null), MultiSelectOperator.HAS_ALL));
		
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	@Disabled("As of now, no validations for MS Operators")
	@Test
	public void invalidOperatorTransitionLFExceptionTest() {
		
		/**
		 * LIKE is expected to be rejected as an operator for transition fields.
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, acceptTicketTransition, MultiSelectDeprecatedOperator.LIKE));

		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	/**
	 * Disabled. If it were enabled, the assertEquals inside assertThrows means it passes only when
	 * the run throws DataValidationException. An equal result, or a mismatch that raises an
	 * assertion failure, would make assertThrows fail.
	 */
	@Disabled("As of now, no validations for MS Operators")
	@Test
	public void containsCriteriaTransitionLFTest() {
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, openRequestTransition, MultiSelectDeprecatedOperator.CONTAINS));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.CONTAINS+" select empNo where transition logs\' transitionId contains Open_Request");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 7L, 11L, 14L, 15L, 20L));
		
		Assertions.assertThrows(DataValidationException.class, () -> {Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());});
	}
	
	/**
	 * Same structure as containsCriteriaTransitionLFTest, with NOT_CONTAINS on Grant_Leave, and
	 * disabled for the same reason.
	 */
	@Disabled("As of now, no validations for MS Operators")
	@Test
	public void notContainsCriteriaTransitionLFTest() {
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, grantLeaveTransition, MultiSelectDeprecatedOperator.NOT_CONTAINS));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.NOT_CONTAINS+" select empNo where transition logs\' transitionId not contains Grant_Leave");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 11L, 14L, 15L, 10L));
		Assertions.assertThrows(DataValidationException.class, () -> {Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());});
	}
	
	/**
	 * Same structure again, with CONTAINS_ANY over three transitions from both blueprints.
	 */
	@Disabled("As of now, no validations for MS Operators")
	@Test
	public void containsAnyCriteriaTransitionLFTest() {
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(
			grantLeaveTransition, assignToTechnicianTransition, closeRequestTransition
		), MultiSelectDeprecatedOperator.CONTAINS_ANY));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.CONTAINS_ANY+" select empNo where transition logs\' transitionId contains any Grant_Leave,Assign_to_Technician,Close_Request");
		criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 7L, 11L, 14L, 15L, 17L, 18L, 19L));
		Assertions.assertThrows(DataValidationException.class, () -> {Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());});
	}
	
	/**
	 * Same structure with NOT_CONTAINS_ANY and an empty expected list.
	 */
	@Disabled("As of now, no validations for MS Operators")
	@Test
	public void notContainsAnyCriteriaTransitionLFTest() {
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(
			approveByManagerTransition, approveTransition
		), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY));
		criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY+" select empNo where transition logs\' transitionId contains any Approve_by_Manager,Approve_by_Manager");
		criteriaTestCase.setExpectedResultList(new ArrayList<>());
		Assertions.assertThrows(DataValidationException.class, () -> {Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromBPJob(), criteriaTestCase.getDisplayMsg());});
	}
	
	/**
	 * FieldCriteria is given a String, an option, a transition, a list or null across this class
	 * without failing at construction, so checking the value's type is left to the run.
	 */
	@Test
	public void invalidValueBPStageLFExceptionTest() {
		
		/**
		 * Field empStageLogsToStageLF only allows the blueprint stage options as its values
		 * and here is trying to set a plain value which is not one of them.
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, "Closed", MultiSelectOperator.HAS));
		
		// A plain label with no component must be refused with DataValidationException.
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	/**
	 * The String equals the link name that closeRequestTransition uses, and the run is still
	 * expected to refuse it.
	 */
	@Test
	public void invalidValueTransitionLFExceptionTest() {
		
		/**
		 * Field empTransLogsTransitionIdLF expects transitions as its values
		 * and here is trying to set a plain value instead of a transition reference.
		 */
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, "Close_Request", MultiSelectOperator.HAS));
		
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	/**
	 * negate() on HAS is expected to fail with LimitationException rather than
	 * DataValidationException. The negated IS_EMPTY and IS_NOT_EMPTY criteria above return
	 * results, but the run is expected to refuse negated HAS.
	 */
	@Test
	public void negateHasOperatorExceptionTest() {
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, acceptTicketTransition, MultiSelectOperator.HAS).negate());
		
		Assertions.assertThrows(LimitationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	/**
	 * One option on bPStageFormComp and one on a component built from a literal id, combined in
	 * one HAS_ANY list.
	 */
	@Test
	public void bPStageWithDiffFormCompInEachArgExceptionTest() {
			
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(
			new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved"), new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open")
		), MultiSelectOperator.HAS_ANY));
			
		// Compare notInCriteriaBPStageLFWithDiffFormCompTest: there both options share the
		// literal-id component and the run succeeds, while mixing components within one list must
		// fail.
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
	
	/**
	 * The second transition sits under a blueprint of a ZCMForm built from a literal id rather
	 * than empFormId, so the list mixes transitions tied to two form references.
	 */
	@Test
	public void transitionWithDiffFormIdInEachArgExceptionTest() {
			
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(
			approveByManagerTransition, new ZCMTransition(new ZCMBlueprint(new ZCMForm(2000000003035L), "Assert_Request"), "Approve_by_HR")
		), MultiSelectOperator.HAS_ANY));
			
		// The mixed list must be refused with DataValidationException, even though the first
		// transition alone is a valid HAS_ANY value.
		Assertions.assertThrows(DataValidationException.class, () -> {criteriaTestCase.getActualResultFromBPJob();});
	}
}
