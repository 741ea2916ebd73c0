/*
 * Runs JUnit 5 checks of how current and deprecated multi-select operators filter employee records
 * through two lookup fields that sit inside subforms: the to-stage lookup of the stage logs and
 * the transition-id lookup of the transition logs. A single setup method builds both field paths,
 * the blueprint stage component and nine blueprint transitions into static fields. Each positive
 * test writes a criteria, a display message and an expected id list into one shared
 * CriteriaTestCase, then asserts that the count from getAggCountResultFromBPJob equals the size of
 * that list. The later tests expect DataValidationException or LimitationException for value and
 * operator combinations that must be refused. Because every test works on the same shared object,
 * each must set its criteria before it asks for the count.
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
 * Test methods do not depend on one another's results, but they all read and overwrite the same
 * static fixture, and JUnit 5 does not promise any order between them.
 */
public class AQWhereCriteriaLFMSOprTest
{
    /**
     * One instance is reused by every test. Positive tests replace its criteria, message and
     * expected list. Exception tests replace only the criteria, so the message and expected list
     * left by an earlier test stay in place, and those tests never read them.
     */
    private static CriteriaTestCase criteriaTestCase;
    /**
     * Field path to the transition-id lookup inside the transition logs subform, relative to the
     * employee form. It stays null until initialization runs.
     */
    private static FormField empTransLogsTransitionIdLF;
    /**
     * Field path to the to-stage lookup inside the stage logs subform, built in the same way as
     * the transition path.
     */
    private static FormField empStageLogsToStageLF;
    /**
     * Component that stage picklist options are built against. Most stage tests use it. The tests
     * at 223 and 625 instead build a component from a fixed id.
     */
    private static ZCMFormComponent bPStageFormComp;
    /**
     * Nine transitions spread over two blueprints of the employee form: three from the leave
     * blueprint and six from the request blueprint.
     */
    private static ZCMTransition approveByManagerTransition, approveByHRTransition, grantLeaveTransition, approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition;
    
    @BeforeAll
    public static void initialization() throws Exception
    {
        criteriaTestCase = new CriteriaTestCase();
        // The employee form supplies the form id, the subform link names, the lookup link names
        // and the stage lookup's id used below.
        ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
        Long empFormId = empForm.form.getId();
        // A one-step relationship path naming the stage logs subform by its link name. On the next
        // line it is paired with the lookup's link name, so the criteria address the lookup in the
        // subform rows rather than a field of the employee form itself.
        FormRelation[] formRelations = new FormRelation[] { new FormRelation(empForm.empStageLogsSubFormField.getLinkName()) };
        empStageLogsToStageLF = new FormField(new RelationshipPath(formRelations), empForm.empStageLogsToStageLF.getLinkName());
        // Built from the stage lookup's own id, not from the subform path, so picklist options are
        // tied to that lookup component.
        bPStageFormComp = new ZCMFormComponent(empForm.empBlueprintStageLF.getId());
        // The array variable is reused for a fresh one-element array; the first array has already
        // been handed to its RelationshipPath.
        formRelations = new FormRelation[] { new FormRelation(empForm.empTransitionLogsSubFormField.getLinkName()) };
        empTransLogsTransitionIdLF = new FormField(new RelationshipPath(formRelations), empForm.empTransLogsTransitionIdLF.getLinkName());
        // Both blueprints are created on this form's id. The test at 634 builds a blueprint on a
        // different form id to provoke a mismatch.
        ZCMForm empZCMForm = new ZCMForm(empFormId);
        // A blueprint is identified here by its form plus a name string, and each transition below
        // is identified by its blueprint plus a name.
        ZCMBlueprint leaveApplicationBlueprint = new ZCMBlueprint(empZCMForm, "Leave_Application"), assertRequestBlueprint = new ZCMBlueprint(empZCMForm, "Assert_Request");
        approveByManagerTransition = new ZCMTransition(leaveApplicationBlueprint, "Approve_by_Manager");
        approveByHRTransition = new ZCMTransition(leaveApplicationBlueprint, "Approve_by_HR");
        grantLeaveTransition = new ZCMTransition(leaveApplicationBlueprint, "Grant_Leave");
        // Uses the same transition name as approveByManagerTransition but in the other blueprint,
        // so the two values differ only in their blueprint. Later tests use both values in
        // separate criteria.
        approveTransition = new ZCMTransition(assertRequestBlueprint, "Approve_by_Manager");
        openRequestTransition = new ZCMTransition(assertRequestBlueprint, "Open_Request");
        assignToPitstopTransition = new ZCMTransition(assertRequestBlueprint, "Assign_to_Pitstop");
        assignToTechnicianTransition = new ZCMTransition(assertRequestBlueprint, "Assign_to_Technician");
        acceptTicketTransition = new ZCMTransition(assertRequestBlueprint, "Accept_Ticket");
        closeRequestTransition = new ZCMTransition(assertRequestBlueprint, "Close_Request");
    }
    
    /**
     * Only record 9 is expected to have no to-stage values in its stage logs, so the asserted
     * count is 1.
     */
    @Test
    public void isEmptyCriteriaBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectOperator.IS_EMPTY));
        criteriaTestCase.setDisplayMsg(MultiSelectOperator.IS_EMPTY + " select empNo where stage logs' is empty");
        criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));
        // Only the size is asserted. With a one-element expected list the check is that the job's
        // count equals 1. The listed ids record which employees should match, but neither their
        // order nor their identity affects the outcome.
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Negating IS_EMPTY is expected to return the 12 ids other than 9. Together with the single id
     * above this covers 13 records with no overlap, so the negation must act as the complement.
     */
    @Test
    public void negateIsEmptyCriteriaBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectOperator.IS_EMPTY).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + MultiSelectOperator.IS_EMPTY + " select empNo where stage logs' is empty");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Expects the same 12 ids as the negated IS_EMPTY above, which ties the dedicated operator to
     * the negated form.
     */
    @Test
    public void isNotEmptyCriteriaBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectOperator.IS_NOT_EMPTY));
        criteriaTestCase.setDisplayMsg(MultiSelectOperator.IS_NOT_EMPTY + " select empNo where stage logs' is not empty");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * A negated IS_NOT_EMPTY comes back to the single empty record, 9, so negation is checked in
     * both directions.
     */
    @Test
    public void negateIsNotEmptyCriteriaBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectOperator.IS_NOT_EMPTY).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + MultiSelectOperator.IS_NOT_EMPTY + " select empNo where stage logs' is not empty");
        criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * HAS takes a single option rather than a list. Four records are expected (7, 11, 14, 15), the
     * same four as the HAS_ALL test at 133.
     */
    @Test
    public void hasCriteriaBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Technician"), MultiSelectOperator.HAS));
        criteriaTestCase.setDisplayMsg(MultiSelectOperator.HAS + " select empNo where stage logs' To Stage has Assigned to Technician");
        criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 11L, 14L, 15L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Nine records are expected, and record 9 is among them, so a record with no stage values
     * counts as not having the option. 13 − 9 = 4 records, namely 5, 17, 18 and 19, do have Leave
     * Granted.
     */
    @Test
    public void notHasCriteriaBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted"), MultiSelectOperator.NOT_HAS));
        criteriaTestCase.setDisplayMsg(MultiSelectOperator.NOT_HAS + " select empNo where stage logs' To Stage not has Leave Granted");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 11L, 14L, 15L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * HAS_ANY with three options. Every non-empty record (12 in all) holds at least one of them,
     * and record 9 is excluded.
     */
    @Test
    public void hasAnyCriteriaBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted"), new ZCMFormPicklistOption(bPStageFormComp, "In Progress"), new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved")), MultiSelectOperator.HAS_ANY));
        criteriaTestCase.setDisplayMsg(MultiSelectOperator.HAS_ANY + " select empNo where stage logs' To Stage has any Leave Granted,HR Approved,Manager Approved");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Only 4 records are expected, including the empty record 9. Records 7, 11, 14 and 15, which
     * HAS matches for Assigned to Technician, are absent, as this operator requires.
     */
    @Test
    public void notHasAnyCriteriaBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "HR Approved"), new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Technician")), MultiSelectOperator.NOT_HAS_ANY));
        criteriaTestCase.setDisplayMsg(MultiSelectOperator.NOT_HAS_ANY + " select empNo where stage logs' To Stage not has any HR Approved,Assigned to Technician");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 9L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * HAS_ALL requires a record to hold all three options. The expected four match those of the
     * single-option HAS above.
     */
    @Test
    public void hasAllCriteriaBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "Open"), new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Pitstop"), new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Technician")), MultiSelectOperator.HAS_ALL));
        criteriaTestCase.setDisplayMsg(MultiSelectOperator.HAS_ALL + " select empNo where stage logs' To Stage has all Open,Assigned to Pitstop,Assigned to Technician");
        criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 11L, 14L, 15L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Expects the same 9 records as NOT_HAS Leave Granted. The 13 − 9 = 4 records that hold both
     * options are 5, 17, 18 and 19.
     */
    @Test
    public void notHasAllCriteriaBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "HR Approved"), new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted")), MultiSelectOperator.NOT_HAS_ALL));
        criteriaTestCase.setDisplayMsg(MultiSelectOperator.NOT_HAS_ALL + " select empNo where stage logs' To Stage not has all HR Approved,Leave Granted");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 11L, 14L, 15L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * The deprecated IS_NULL is expected to select the same single record as IS_EMPTY.
     */
    @Test
    public void isNullCriteriaBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectDeprecatedOperator.IS_NULL));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS_NULL + " select empNo where stage logs' is null");
        criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * The deprecated IS_NOT_NULL is expected to match the 12 records of IS_NOT_EMPTY.
     */
    @Test
    public void isNotNullCriteriaBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, null, MultiSelectDeprecatedOperator.IS_NOT_NULL));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS_NOT_NULL + " select empNo where stage logs' is not null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * The deprecated IS with a list of three options expects only 2 records, 3 and 20, far fewer
     * than the HAS_ANY-style results.
     */
    @Test
    public void isCriteriaBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved"), new ZCMFormPicklistOption(bPStageFormComp, "Open"), new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Pitstop")), MultiSelectDeprecatedOperator.IS));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS + " select empNo where stage logs' To Stage is Manager Approved,Open,Assigned to Pitstop");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * The same operator with one option passed directly instead of in a list. Only record 1 is
     * expected.
     */
    @Test
    public void isCriteriaSingleValueBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved"), MultiSelectDeprecatedOperator.IS));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS + " select empNo where stage logs' To Stage is Manager Approved");
        criteriaTestCase.setExpectedResultList(Collections.singletonList(1L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * IS_NOT with two options expects 12 records. It leaves out only record 10 and keeps the empty
     * record 9.
     */
    @Test
    public void isNotCriteriaBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved"), new ZCMFormPicklistOption(bPStageFormComp, "HR Approved")), MultiSelectDeprecatedOperator.IS_NOT));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS_NOT + " select empNo where stage logs' To Stage is not Manager Approved,HR Approved");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * The single-value IS_NOT leaves out only record 1, the record that the single-value IS at 178
     * selects, so 1 + 12 = 13.
     */
    @Test
    public void isNotCriteriaSingleValueBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved"), MultiSelectDeprecatedOperator.IS_NOT));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS_NOT + " select empNo where stage logs' To Stage is not Manager Approved");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Uses the same three options as the HAS_ANY test at 115 and expects the same 12 records.
     */
    @Test
    public void inCriteriaBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted"), new ZCMFormPicklistOption(bPStageFormComp, "In Progress"), new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved")), MultiSelectDeprecatedOperator.IN));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IN + " select empNo where stage logs' To Stage IN Leave Granted,HR Approved,Manager Approved");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * NOT_IN expects 12 records and leaves out the empty record 9. The NOT_HAS_ANY test at 124,
     * with the same two options, expects only 4 records, and 9 is one of them.
     */
    @Test
    public void notInCriteriaBPStageLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "HR Approved"), new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Technician")), MultiSelectDeprecatedOperator.NOT_IN));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.NOT_IN + " select empNo where stage logs' To Stage NOT IN HR Approved,Assigned to Technician");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Every option here is built from one component with a fixed id rather than from
     * bPStageFormComp. Such a list is expected to run and give 12, whereas mixing the two
     * components in one list is rejected at 625.
     */
    @Test
    public void notInCriteriaBPStageLFWithDiffFormCompTest() throws Exception
    {
        // The components are built from a numeric id directly, not taken from the employee form.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open"), new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Applied")), MultiSelectDeprecatedOperator.NOT_IN));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.NOT_IN + " select empNo where stage logs' To Stage NOT IN Leave Granted,Applied");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * The transition tests mirror the stage tests. Record 9 is again the only record expected to
     * have no values.
     */
    @Test
    public void isEmptyCriteriaTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.IS_EMPTY));
        criteriaTestCase.setDisplayMsg(MultiSelectOperator.IS_EMPTY + " select empNo where transition logs is empty");
        criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * As with the stage field, the negation is expected to give the other 12 records.
     */
    @Test
    public void negateIsEmptyCriteriaTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.IS_EMPTY).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + MultiSelectOperator.IS_EMPTY + " select empNo where transition logs is empty");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Expects the same 12 records as the negated IS_EMPTY above.
     */
    @Test
    public void isNotEmptyCriteriaTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.IS_NOT_EMPTY));
        criteriaTestCase.setDisplayMsg(MultiSelectOperator.IS_NOT_EMPTY + " select empNo where transition logs is not empty");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * The negated IS_NOT_EMPTY comes back to record 9 alone.
     */
    @Test
    public void negateIsNotEmptyCriteriaTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.IS_NOT_EMPTY).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + MultiSelectOperator.IS_NOT_EMPTY + " select empNo where transition logs is not empty");
        criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * A transition value is passed where the stage tests passed a picklist option. It expects the
     * same four records as the stage HAS for Assigned to Technician.
     */
    @Test
    public void hasCriteriaTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, acceptTicketTransition, MultiSelectOperator.HAS));
        criteriaTestCase.setDisplayMsg(MultiSelectOperator.HAS + " select empNo where transition logs has Accept_Ticket");
        criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 11L, 14L, 15L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Nine records are expected, including empty record 9; the remaining 4 are those that hold
     * Grant_Leave.
     */
    @Test
    public void notHasCriteriaTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, grantLeaveTransition, MultiSelectOperator.NOT_HAS));
        criteriaTestCase.setDisplayMsg(MultiSelectOperator.NOT_HAS + " select empNo where transition logs not has Grant_Leave");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 11L, 14L, 15L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Expects 11 records, leaving out 9 and 1. approveTransition is the request-blueprint
     * transition, and the expected lists treat it as separate from approveByManagerTransition,
     * which does select record 1 at 349.
     */
    @Test
    public void hasAnyCriteriaTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(grantLeaveTransition, approveByHRTransition, approveTransition), MultiSelectOperator.HAS_ANY));
        criteriaTestCase.setDisplayMsg(MultiSelectOperator.HAS_ANY + " select empNo where transition logs has any Grant_Leave,Approve_by_HR,Approve_by_Manager");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Only 3 records are expected (3, 9 and 20). Record 1 drops out here compared with the stage
     * NOT_HAS_ANY at 124 because it holds approveByManagerTransition.
     */
    @Test
    public void notHasAnyCriteriaTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(approveByManagerTransition, assignToTechnicianTransition), MultiSelectOperator.NOT_HAS_ANY));
        criteriaTestCase.setDisplayMsg(MultiSelectOperator.NOT_HAS_ANY + " select empNo where transition logs not has any Approve_by_Manager,Assign_to_Technician");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 9L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Each record must hold all three request transitions, and four records are expected.
     */
    @Test
    public void hasAllTransitionLFCriteriaTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition), MultiSelectOperator.HAS_ALL));
        criteriaTestCase.setDisplayMsg(MultiSelectOperator.HAS_ALL + " select empNo where transition logs has all Open_Request,Assign_to_Pitstop,Assign_to_Technician");
        criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 11L, 14L, 15L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Expects the same 9 records as NOT_HAS Grant_Leave at 277.
     */
    @Test
    public void notHasAllCriteriaTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(approveByHRTransition, grantLeaveTransition), MultiSelectOperator.NOT_HAS_ALL));
        criteriaTestCase.setDisplayMsg(MultiSelectOperator.NOT_HAS_ALL + " select empNo where transition logs not has all Approve_by_HR,Grant_Leave");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 11L, 14L, 15L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * The deprecated null check on the transition field selects only record 9.
     */
    @Test
    public void isNullCriteriaTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.IS_NULL));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS_NULL + " select empNo where transition logs is null");
        criteriaTestCase.setExpectedResultList(Collections.singletonList(9L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * The deprecated not-null check selects the 12 non-empty records.
     */
    @Test
    public void isNotNullCriteriaTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.IS_NOT_NULL));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS_NOT_NULL + " select empNo where transition logs is not null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * The deprecated IS with three transitions selects 2 records, matching the stage version at
     * 169.
     */
    @Test
    public void isCriteriaTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition), MultiSelectDeprecatedOperator.IS));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS + " select empNo where transition logs is Approve_by_Manager,Open_Request,Assign_to_Pitstop");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * The single-value IS with the leave blueprint's manager transition selects record 1 only.
     */
    @Test
    public void isCriteriaSingleValueTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, approveByManagerTransition, MultiSelectDeprecatedOperator.IS));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS + " select empNo where transition logs is Approve_by_Manager");
        criteriaTestCase.setExpectedResultList(Collections.singletonList(1L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Leaves out record 10 and keeps the empty record 9, giving 12, as in the stage version at
     * 187.
     */
    @Test
    public void isNotCriteriaTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(approveByManagerTransition, approveByHRTransition), MultiSelectDeprecatedOperator.IS_NOT));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS_NOT + " select empNo where transition logs is not Approve_by_Manager,Approve_by_HR");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Leaves out only record 1, the record the single-value IS above selects.
     */
    @Test
    public void isNotCriteriaSingleValueTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, approveByManagerTransition, MultiSelectDeprecatedOperator.IS_NOT));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IS_NOT + " select empNo where transition logs is not Approve_by_Manager");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Uses the same three transitions as the HAS_ANY test at 286 and expects the same 11 records.
     */
    @Test
    public void inCriteriaTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(grantLeaveTransition, approveByHRTransition, approveTransition), MultiSelectDeprecatedOperator.IN));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.IN + " select empNo where transition logs in Grant_Leave,Approve_by_HR,Approve_by_Manager");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /**
     * Expects 11 records, leaving out both record 1, which holds approveByManagerTransition, and
     * the empty record 9.
     */
    @Test
    public void notInCriteriaTransitionLFTest() throws Exception
    {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(approveByManagerTransition, assignToTechnicianTransition), MultiSelectDeprecatedOperator.NOT_IN));
        criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.NOT_IN + " select empNo where transition logs not in Approve_by_Manager,Assign_to_Technician");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 5L, 7L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
    }
    
    /** EXCEPTION TESTS **/
    
    @Test
    public void isEmptyOperatorNonNullValueExceptionTest()
    {
        // Building the criteria inside the lambda means the exception is caught whether it comes
        // from constructing the criteria, from setting it, or from running the job. IS_EMPTY takes
        // no value, so passing a transition must fail.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, openRequestTransition, MultiSelectOperator.IS_EMPTY));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void isNotEmptyOperatorNonNullValueExceptionTest()
    {
        // IS_NOT_EMPTY likewise accepts only a null value.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, openRequestTransition, MultiSelectOperator.IS_NOT_EMPTY));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void hasOperatorNullValueExceptionTest()
    {
        // HAS needs a value, so a null value must be refused.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.HAS));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void notHasOperatorNullValueExceptionTest()
    {
        // NOT_HAS with a null value must be refused in the same way.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.NOT_HAS));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void hasAnyOperatorNullValueExceptionTest()
    {
        // HAS_ANY with no value at all is expected to fail validation.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.HAS_ANY));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void notHasAnyOperatorNullValueExceptionTest()
    {
        // NOT_HAS_ANY with a null value is expected to fail validation.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.NOT_HAS_ANY));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void hasAllOperatorNullValueExceptionTest()
    {
        // HAS_ALL with a null value is expected to fail validation.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.HAS_ALL));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void notHasAllOperatorNullValueExceptionTest()
    {
        // NOT_HAS_ALL with a null value is expected to fail validation.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectOperator.NOT_HAS_ALL));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void isNullOperatorNonNullValueExceptionTest()
    {
        // The deprecated IS_NULL, like IS_EMPTY, must refuse a non-null value.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, openRequestTransition, MultiSelectDeprecatedOperator.IS_NULL));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void isNotNullOperatorNonNullValueExceptionTest()
    {
        // The deprecated IS_NOT_NULL must refuse a non-null value.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, openRequestTransition, MultiSelectDeprecatedOperator.IS_NOT_NULL));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void isOperatorNullValueExceptionTest()
    {
        // The deprecated IS needs a value, so null is expected to fail.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.IS));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void isNotOperatorNullValueExceptionTest()
    {
        // The deprecated IS_NOT with a null value is expected to fail.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.IS_NOT));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void inOperatorNullValueExceptionTest()
    {
        // The deprecated IN with a null value is expected to fail.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.IN));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void notInOperatorNullValueExceptionTest()
    {
        // The deprecated NOT_IN with a null value is expected to fail.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, null, MultiSelectDeprecatedOperator.NOT_IN));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void hasAnyOperatorNullArgExceptionTest()
    {
        // The list itself is not null, but one element is null. Even with a valid first element,
        // the whole criteria must be refused.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(acceptTicketTransition, null), MultiSelectOperator.HAS_ANY));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void hasAllOperatorNullArgExceptionTest()
    {
        // Applies the same null-element rule to HAS_ALL.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(acceptTicketTransition, null), MultiSelectOperator.HAS_ALL));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Disabled("As of now, no validations for MS Operators")
    @Test
    public void invalidOperatorTransitionLFExceptionTest()
    {
        Assertions.assertThrows(DataValidationException.class, () -> {
            // LIKE is a deprecated operator applied to a transition lookup.
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, acceptTicketTransition, MultiSelectDeprecatedOperator.LIKE));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }

    /**
     * Skipped test that wraps a CONTAINS query with a single transition in an expected
     * DataValidationException.
     */
    @Disabled("As of now, no validations for MS Operators")
    @Test
    public void containsCriteriaTransitionLFTest()
    {
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, openRequestTransition, MultiSelectDeprecatedOperator.CONTAINS));
            criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.CONTAINS + " select empNo where transition logs' transitionId contains Open_Request");
            criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 7L, 11L, 14L, 15L, 20L));
            Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
        });
    }
    
    @Disabled("As of now, no validations for MS Operators")
    @Test
    public void notContainsCriteriaTransitionLFTest()
    {
        // Skipped test that expects NOT_CONTAINS with Grant_Leave to be refused.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, grantLeaveTransition, MultiSelectDeprecatedOperator.NOT_CONTAINS));
            criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.NOT_CONTAINS + " select empNo where transition logs' transitionId not contains Grant_Leave");
            criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 11L, 14L, 15L, 10L));
            Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
        });
    }
    
    @Disabled("As of now, no validations for MS Operators")
    @Test
    public void containsAnyCriteriaTransitionLFTest()
    {
        // Skipped test that expects CONTAINS_ANY over three transitions to be refused.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(grantLeaveTransition, assignToTechnicianTransition, closeRequestTransition), MultiSelectDeprecatedOperator.CONTAINS_ANY));
            criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.CONTAINS_ANY + " select empNo where transition logs' transitionId contains any Grant_Leave,Assign_to_Technician,Close_Request");
            criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 7L, 11L, 14L, 15L, 17L, 18L, 19L));
            Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
        });
    }
    
    @Disabled("As of now, no validations for MS Operators")
    @Test
    public void notContainsAnyCriteriaTransitionLFTest()
    {
        // Skipped test that expects NOT_CONTAINS_ANY over the two same-named manager transitions
        // to be refused.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(approveByManagerTransition, approveTransition), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY));
            criteriaTestCase.setDisplayMsg(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY + " select empNo where transition logs' transitionId contains any Approve_by_Manager,Approve_by_Manager");
            criteriaTestCase.setExpectedResultList(new ArrayList<>());
            Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getAggCountResultFromBPJob(), criteriaTestCase.getDisplayMsg());
        });
    }
    
    @Test
    public void invalidValueBPStageLFExceptionTest()
    {
        // A plain string stands where a picklist option is required, so even a stage name must be
        // refused for HAS.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, "Closed", MultiSelectOperator.HAS));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void invalidValueTransitionLFExceptionTest()
    {
        // A plain transition name string is passed instead of a ZCMTransition, and it is expected
        // to be refused.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, "Close_Request", MultiSelectOperator.HAS));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void negateHasOperatorExceptionTest()
    {
        // This expects LimitationException rather than DataValidationException. Negating HAS is
        // refused, while negating IS_EMPTY and IS_NOT_EMPTY above returns counts.
        Assertions.assertThrows(LimitationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, acceptTicketTransition, MultiSelectOperator.HAS).negate());
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
    
    @Test
    public void bPStageWithDiffFormCompInEachArgExceptionTest()
    {
        // The options in one list come from two different components: bPStageFormComp and one
        // built from the fixed id. The list must be refused. A list built entirely from the fixed
        // id is accepted at 223.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empStageLogsToStageLF, Arrays.asList(new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved"), new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open")), MultiSelectOperator.HAS_ANY));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }

    @Test
    public void transitionWithDiffFormIdInEachArgExceptionTest()
    {
        // The second transition belongs to a blueprint built on another form's id. A list mixing
        // it with a transition from the employee form must fail validation.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.setFieldCriteria(new FieldCriteria(empTransLogsTransitionIdLF, Arrays.asList(approveByManagerTransition, new ZCMTransition(new ZCMBlueprint(new ZCMForm(2000000003035L), "Assert_Request"), "Approve_by_HR")), MultiSelectOperator.HAS_ANY));
            criteriaTestCase.getAggCountResultFromBPJob();
        });
    }
}
