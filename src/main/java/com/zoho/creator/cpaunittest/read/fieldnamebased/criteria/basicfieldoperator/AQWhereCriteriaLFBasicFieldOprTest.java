/*
 * Checks how the basic field operators behave in field-name-based criteria. The data is a fixed
 * set of twenty employee records and their transition log rows. A one-time setup builds four field
 * references and the blueprint, stage and transition value objects they are compared with. Each
 * test loads a FieldCriteria into one shared CriteriaTestCase, either alone, negated, or joined
 * with or/and, and compares the count it returns with an expected size. Exception tests assert
 * DataValidationException for operator and value pairs that the blueprint, stage and transition
 * fields reject. The shared helper keeps state between tests, so every test sets its criteria
 * before it asks for a count.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.criteria.basicfieldoperator;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Record ids in the expected lists run from 1 to 20. The text field is empty for 3, 6, 9, 11, 13
 * and 17 and set for the other fourteen. By the expected lists, the fourteen fall into groups that
 * share a value: A = 1, 4, 20; B = 7, 10, 14, 19; C = 2, 12, 16, 18; D = 8, 15; and record 5
 * alone. The blueprint field is set for 1, 3, 7, 9, 10 and 20. The stage field is empty for 2, 4,
 * 6, 8, 12, 13 and 16.
 */
public class AQWhereCriteriaLFBasicFieldOprTest {

    /**
     * One helper serves every test. Each test overwrites its criteria and message, and most
     * overwrite its expected list. A test that skips a setter still holds whatever the previous
     * test left there, though the tests that skip one do not read it.
     */
    private static CriteriaTestCase fieldBasicOprTestCase;
    /**
     * Plain text field on the employee form. Every text-operator test (EQUAL through ENDS_WITH,
     * with and without case sensitivity) runs against it.
     */
    private static FormField empARLinkField;
    /**
     * Stage field. It is compared with ZCMFormPicklistOption values, and a raw string is rejected.
     */
    private static FormField empBPStageLinkField;
    /**
     * Blueprint field, reached through a relationship path rather than directly. It is compared
     * with ZCMBlueprint values.
     */
    private static FormField empBlueprintIdLinkField;
    /**
     * Transition field. Tests on it count rows of the transition log query instead of employee
     * records.
     */
    private static FormField transitionLogsTransitionIdLF;
    /**
     * Both blueprints are scoped to the employee form id. Between them they cover all six records
     * that have a blueprint, which is why IN with both matches six and its negation matches none.
     */
    private static ZCMBlueprint leaveApplicationBlueprint;
    private static ZCMBlueprint assertRequestBlueprint;
    /**
     * Stage options, all built on the stage field's component. Closed is held by 11, 14 and 15,
     * Applied only by 9, and Leave Granted by 5, 17, 18 and 19.
     */
    private static ZCMFormPicklistOption leaveGrantedStage;
    private static ZCMFormPicklistOption closedStage;
    private static ZCMFormPicklistOption assignedToPitstopStage;
    private static ZCMFormPicklistOption managerApprovedStage;
    private static ZCMFormPicklistOption inProgressStage;
    private static ZCMFormPicklistOption appliedStage;
    /**
     * A transition is a name scoped to one blueprint. approveTransition and
     * approveByManagerTransition share a name but sit on different blueprints, and the tests treat
     * them as distinct values.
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

    @BeforeAll
    public static void initialization() throws Exception {
        // Created once, so the same helper instance carries state from one test into the next.
        fieldBasicOprTestCase = new CriteriaTestCase();
        // The employee form model supplies the link names and ids that every fixture below is
        // built from.
        ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
        // This id scopes both blueprints. Value objects built on any other form id fall outside
        // that scope, and the diff-form tests rely on this.
        Long empFormId = empForm.form.getId();

        // Three fields are addressed directly on the employee form by link name. The blueprint
        // field alone needs a relation.
        empARLinkField = new FormField(empForm.empARLinkField.getLinkName());
        empBPStageLinkField = new FormField(empForm.empBlueprintStageLF.getLinkName());
        // A one-step RelationshipPath through the lookup field tells the query to resolve the
        // blueprint field via that relation, not as a direct field of the employee form.
        empBlueprintIdLinkField = new FormField(
                new RelationshipPath(new Relation[]{new FormRelation(empForm.empBlueprintJobSSLookup.getLinkName())}),
                empForm.empBlueprintIdLinkField.getLinkName());
        // Built from an employee form link name, yet the transition tests count it through
        // getAggCountResultFromTransitionLogs rather than the employee query.
        transitionLogsTransitionIdLF = new FormField(empForm.empTransLogsTransitionIdLF.getLinkName());

        // Stage options are scoped to the stage field's component, so an option with the same
        // label on another component id does not match, as the diff-component tests show.
        Long empBlueprintStageLFId = empForm.empBlueprintStageLF.getId();
        ZCMFormComponent bPStageFormComp = new ZCMFormComponent(empBlueprintStageLFId);
        ZCMForm empZCMForm = new ZCMForm(empFormId);

        // Blueprint names are the values the criteria compare. A bare name string in their place
        // fails validation.
        leaveApplicationBlueprint = new ZCMBlueprint(empZCMForm, "Leave_Application");
        assertRequestBlueprint = new ZCMBlueprint(empZCMForm, "Assert_Request");

        // Six options on the one stage component. Tests use them as EQUAL, NOT_EQUAL, IN and
        // NOT_IN values and as operands of the rejected operators.
        leaveGrantedStage = new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted");
        closedStage = new ZCMFormPicklistOption(bPStageFormComp, "Closed");
        assignedToPitstopStage = new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Pitstop");
        managerApprovedStage = new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved");
        inProgressStage = new ZCMFormPicklistOption(bPStageFormComp, "In Progress");
        appliedStage = new ZCMFormPicklistOption(bPStageFormComp, "Applied");

        // Six transitions belong to assertRequestBlueprint and three to leaveApplicationBlueprint.
        // The transition tests count log rows for each of them.
        acceptTicketTransition = new ZCMTransition(assertRequestBlueprint, "Accept_Ticket");
        grantLeaveTransition = new ZCMTransition(leaveApplicationBlueprint, "Grant_Leave");
        approveByHRTransition = new ZCMTransition(leaveApplicationBlueprint, "Approve_by_HR");
        closeRequestTransition = new ZCMTransition(assertRequestBlueprint, "Close_Request");
        approveByManagerTransition = new ZCMTransition(leaveApplicationBlueprint, "Approve_by_Manager");
        assignToPitstopTransition = new ZCMTransition(assertRequestBlueprint, "Assign_to_Pitstop");
        assignToTechnicianTransition = new ZCMTransition(assertRequestBlueprint, "Assign_to_Technician");
        // Same name as approveByManagerTransition but on assertRequestBlueprint.
        // inCriteriaTransitionLFTest shows that the leave blueprint's version does not match rows
        // logged with this one.
        approveTransition = new ZCMTransition(assertRequestBlueprint, "Approve_by_Manager");
        openRequestTransition = new ZCMTransition(assertRequestBlueprint, "Open_Request");
    }

    /**
     * EQUAL with the exact stored value of group B matches records 7, 10, 14 and 19, so the size
     * checked is 4.
     */
    @Test
    public void equalCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(new FieldCriteria(empARLinkField,
                "Toyota Fortuner", BasicFieldOperator.EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.EQUAL +
                " select count(*) from emp where arField equals Toyota Fortuner");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(7L, 10L, 14L, 19L));
        // Only the size of the expected list is compared with the count from the employee query;
        // the ids are not read by the assertion. The display message serves only as the failure
        // text.
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * EQUAL with a null value works as an emptiness test. It returns the six records whose text
     * field is empty, the complement of the fourteen non-empty ones.
     */
    @Test
    public void equalNullCriteriaARFieldTest() throws Exception {
        // The casts fix the argument types, so a bare null binds to the (Field, Object,
        // FieldOperator) form and not to a more specific overload that Java's resolution might
        // prefer.
        fieldBasicOprTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField,
                (Object) null, (FieldOperator) BasicFieldOperator.EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.EQUAL +
                " select count(*) from emp where arField equals null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * The value is written in the case stored for group A, so CASE_SENSITIVE_EQUAL matches records
     * 1, 4 and 20, a count of 3.
     */
    @Test
    public void equalCaseSensitiveCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(new FieldCriteria(empARLinkField,
                "Suzuki Vitara", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL +
                " select count(*) from emp where arField equals (Case Sensitive) Suzuki Vitara");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Null under the case-sensitive variant gives the same six empty records as plain EQUAL null,
     * so case plays no part in null handling.
     */
    @Test
    public void equalCaseSensitiveNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField,
                (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL +
                " select count(*) from emp where arField equals (Case Sensitive) null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * negate() does not return every other row. The ten ids are the fourteen non-empty records
     * minus group B's four, and the six empty records stay out. The same exclusion of empty rows
     * holds in every negated text test whose value holds no null.
     */
    @Test
    public void negateEqualCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "Toyota Fortuner",
                        BasicFieldOperator.EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.EQUAL +
                " select count(*) from emp where arField equals Toyota Fortuner");
        // 14 non-empty minus 4 matched gives 10. Adding the 4 matched rows brings back 14, not 20.
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 8L, 12L, 15L, 16L, 18L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negating EQUAL null yields the fourteen non-empty records, the same set as NOT_EQUAL null,
     * so a null comparison splits all twenty records between the two results.
     */
    @Test
    public void negateEqualNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.EQUAL +
                " select count(*) from emp where arField equals null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated case-sensitive EQUAL: 14 non-empty minus group A's 3 leaves 11. Group B, D and
     * record 5 all count because their values differ.
     */
    @Test
    public void negateEqualCaseSensitiveCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "Suzuki Vitara",
                        BasicFieldOperator.CASE_SENSITIVE_EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_EQUAL +
                " select count(*) from emp where arField equals (Case Sensitive) Suzuki Vitara");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(2L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated case-sensitive EQUAL null returns the fourteen non-empty records, the same as the
     * case-insensitive form.
     */
    @Test
    public void negateEqualCaseSensitiveNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_EQUAL +
                " select count(*) from emp where arField equals (Case Sensitive) null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * NOT_EQUAL on group C's value keeps the other non-empty records. Empty records do not count
     * as unequal, so the result is 14 − 4 = 10, not 16.
     */
    @Test
    public void notEqualCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "Hyundai Tuscon",
                        BasicFieldOperator.NOT_EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL +
                " select count(*) from emp where arField not equals Hyundai Tuscon");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 5L, 7L, 8L, 10L, 14L, 15L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * NOT_EQUAL null is the non-empty set: fourteen records, the complement of EQUAL null.
     */
    @Test
    public void notEqualNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL +
                " select count(*) from emp where arField not equals null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * CASE_SENSITIVE_NOT_EQUAL on group D's exact value drops 8 and 15 and the six empty records:
     * 14 − 2 = 12. Record 5 stays because its value differs from group D's.
     */
    @Test
    public void notEqualCaseSensitiveCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "Lamborghini Countach",
                        BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL +
                " select count(*) from emp where arField not equals (Case Sensitive) Lamborghini Countach");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * The case-sensitive NOT_EQUAL null result equals the plain one: all fourteen non-empty
     * records.
     */
    @Test
    public void notEqualCaseSensitiveNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL +
                " select count(*) from emp where arField not equals (Case Sensitive) null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated NOT_EQUAL returns group C itself, the four rows NOT_EQUAL left out among non-empty
     * records. 10 + 4 = 14, and the empty records appear in neither result.
     */
    @Test
    public void negateNotEqualCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "Hyundai Tuscon",
                        BasicFieldOperator.NOT_EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL +
                " select count(*) from emp where arField not equals Hyundai Tuscon");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(2L, 12L, 16L, 18L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated NOT_EQUAL null gives back the six empty records, matching EQUAL null.
     */
    @Test
    public void negateNotEqualNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL +
                " select count(*) from emp where arField not equals null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated case-sensitive NOT_EQUAL gives group D, records 8 and 15. With the twelve from the
     * positive test they make up the fourteen non-empty records.
     */
    @Test
    public void negateNotEqualCaseSensitiveCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "Lamborghini Countach",
                        BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL +
                " select count(*) from emp where arField not equals (Case Sensitive) Lamborghini Countach");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(8L, 15L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated case-sensitive NOT_EQUAL null again yields only the six empty records.
     */
    @Test
    public void negateNotEqualCaseSensitiveNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL +
                " select count(*) from emp where arField not equals (Case Sensitive) null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * LIKE takes a pattern with asterisks as wildcards. This one matches groups A, B and D, which
     * is 3 + 4 + 2 = 9 records; group C and record 5 do not match.
     */
    @Test
    public void likeCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "*ta*",
                        BasicFieldOperator.LIKE));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.LIKE +
                " select count(*) from emp where arField like *ta* ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 7L, 8L, 10L, 14L, 15L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * LIKE with a null pattern acts as an emptiness test and returns the six empty records.
     */
    @Test
    public void likeNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.LIKE));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.LIKE +
                " select count(*) from emp where arField like null ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated LIKE returns group C and record 5: 14 non-empty minus the nine matches leaves five.
     */
    @Test
    public void negateLikeCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "*ta*",
                        BasicFieldOperator.LIKE).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " +
                BasicFieldOperator.LIKE + " select count(*) from emp where arField like *ta* ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(2L, 5L, 12L, 16L, 18L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated LIKE null returns the fourteen non-empty records.
     */
    @Test
    public void negateLikeNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.LIKE).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.LIKE +
                " select count(*) from emp where arField like null ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * NOT_LIKE leaves out the pattern's three matches (record 5 and group D) and the six empty
     * records: 14 − 3 = 11.
     */
    @Test
    public void notLikeCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "*borg*",
                        BasicFieldOperator.NOT_LIKE));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_LIKE +
                " select count(*) from emp where arField not like *borg* ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * NOT_LIKE with null is the non-empty set of fourteen.
     */
    @Test
    public void notLikeNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.NOT_LIKE));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_LIKE +
                " select count(*) from emp where arField not like null ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated NOT_LIKE returns only the rows the pattern matches, 5, 8 and 15. With the eleven of
     * the positive test that makes fourteen.
     */
    @Test
    public void negateNotLikeCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "*borg*",
                        BasicFieldOperator.NOT_LIKE).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_LIKE +
                " select count(*) from emp where arField not like *borg* ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(5L, 8L, 15L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated NOT_LIKE null returns the six empty records.
     */
    @Test
    public void negateNotLikeNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.NOT_LIKE).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_LIKE +
                " select count(*) from emp where arField not like null ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * CONTAINS takes a plain substring with no wildcards. Here it matches record 5 and group D,
     * three records, the same set as the NOT_LIKE negation above.
     */
    @Test
    public void containsCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "Lamborghini",
                        BasicFieldOperator.CONTAINS));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.CONTAINS +
                " select count(*) from emp where arField contains \"Lamborghini\" ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(5L, 8L, 15L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * CONTAINS null returns the six empty records, like every other single-value text operator
     * given null.
     */
    @Test
    public void containsNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.CONTAINS));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.CONTAINS +
                " select count(*) from emp where arField contains null ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated CONTAINS yields the eleven non-empty records without the substring. Empty records
     * stay out, so the result is not 17.
     */
    @Test
    public void negateContainsCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "Lamborghini",
                        BasicFieldOperator.CONTAINS).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CONTAINS +
                " select count(*) from emp where arField contains \"Lamborghini\" ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated CONTAINS null gives the fourteen non-empty records.
     */
    @Test
    public void negateContainsNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.CONTAINS).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CONTAINS +
                " select count(*) from emp where arField contains null ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * NOT_CONTAINS drops group C and the empty records: 14 − 4 = 10. These are the same ten as
     * NOT_EQUAL on group C's full value.
     */
    @Test
    public void notContainsCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "Hyundai",
                        BasicFieldOperator.NOT_CONTAINS));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_CONTAINS +
                " select count(*) from emp where arField not contains \"Hyundai\" ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 5L, 7L, 8L, 10L, 14L, 15L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * NOT_CONTAINS null yields the fourteen non-empty records.
     */
    @Test
    public void notContainsNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.NOT_CONTAINS));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_CONTAINS +
                " select count(*) from emp where arField not contains null ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated NOT_CONTAINS returns group C, the four rows that hold the substring.
     */
    @Test
    public void negateNotContainsCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "Hyundai",
                        BasicFieldOperator.NOT_CONTAINS).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_CONTAINS +
                " select count(*) from emp where arField not contains \"Hyundai\" ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(2L, 12L, 16L, 18L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negated NOT_CONTAINS null returns the six empty records.
     */
    @Test
    public void negateNotContainsNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.NOT_CONTAINS).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_CONTAINS +
                " select count(*) from emp where arField not contains null ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * IN takes an Object[] of values. The first value differs in case from record 5's stored value
     * yet still matches it, and the second matches group B: 1 + 4 = 5. The case-sensitive version
     * drops record 5 for exactly that reason.
     */
    @Test
    public void inCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {"lamborghini Urus", "Toyota Fortuner"}, BasicFieldOperator.IN));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.IN +
                " select count(*) from emp where arField in lamborghini Urus, Toyota Fortuner");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(5L, 7L, 10L, 14L, 19L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * A null element inside the IN array matches the empty records, and the mixed-case second
     * value matches group A regardless of case: 6 + 3 = 9. A bare null given in place of the array
     * is rejected instead (see inOperatorNullValueExceptionTest).
     */
    @Test
    public void inCriteriaNullArgARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {null, "suzuki ViTara"}, BasicFieldOperator.IN));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.IN +
                " select count(*) from emp where arField in null, \"suzuki ViTara\"");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 4L, 6L, 9L, 11L, 13L, 17L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * CASE_SENSITIVE_IN with the same two values as inCriteriaARFieldTest. The lower-case first
     * value no longer matches record 5, which leaves group B's four.
     */
    @Test
    public void inCaseSensitiveCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {"lamborghini Urus", "Toyota Fortuner"}, BasicFieldOperator.CASE_SENSITIVE_IN));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN +
                " select count(*) from emp where arField in (Case Sensitive) lamborghini Urus, Toyota Fortuner");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(7L, 10L, 14L, 19L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * The null element still matches the six empty records. The mixed-case value no longer matches
     * group A, so the count is 6.
     */
    @Test
    public void inCaseSensitiveCriteriaNullArgARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {null, "suzuki ViTara"}, BasicFieldOperator.CASE_SENSITIVE_IN));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.IN +
                " select count(*) from emp where arField in (Case Sensitive) null, \"suzuki ViTara\"");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated IN keeps the non-empty records outside the list: 14 − 5 = 9. Records with an empty
     * field are excluded, as in the other negations.
     */
    @Test
    public void negateInCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {"lamborghini Urus", "Toyota Fortuner"}, BasicFieldOperator.IN).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.IN +
                " select count(*) from emp where arField in lamborghini Urus, Toyota Fortuner");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 8L, 12L, 15L, 16L, 18L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * When the IN list holds null, the empty records were matched by the positive form, so the
     * negation is the plain complement over all twenty: 20 − 9 = 11.
     */
    @Test
    public void negateInCriteriaNullArgARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {null, "suzuki ViTara"}, BasicFieldOperator.IN).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.IN +
                " select count(*) from emp where arField in null, \"suzuki ViTara\"");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(2L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * The case-sensitive list matched only group B, so record 5 joins the negated result: 14 − 4 =
     * 10.
     */
    @Test
    public void negateInCaseSensitiveCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {"lamborghini Urus", "Toyota Fortuner"}, BasicFieldOperator.CASE_SENSITIVE_IN).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_IN +
                " select count(*) from emp where arField in (Case Sensitive) lamborghini Urus, Toyota Fortuner");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 8L, 12L, 15L, 16L, 18L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * The positive case-sensitive test with a null element matched only the six empty records, so
     * its negation returns the other fourteen.
     */
    @Test
    public void negateInCaseSensitiveNullArgCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {null, "suzuki ViTara"}, BasicFieldOperator.CASE_SENSITIVE_IN).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.IN +
                " select count(*) from emp where arField in (Case Sensitive) null, \"suzuki ViTara\"");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * NOT_IN with three values covers groups A, B and C, which is 3 + 4 + 4 = 11 records. Of the
     * fourteen non-empty records only record 5 and group D remain, and empty records are not
     * counted.
     */
    @Test
    public void notInCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {"Suzuki Vitara","Toyota Fortuner","Hyundai Tuscon"}, BasicFieldOperator.NOT_IN));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN +
                " select count(*) from emp where arField not in Suzuki Vitara,Toyota Fortuner,Hyundai Tuscon");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(5L, 8L, 15L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * A null element in the NOT_IN list excludes the empty records, and the two values exclude
     * record 5 and group D: 20 − 6 − 3 = 11 remain.
     */
    @Test
    public void notInCriteriaNullArgARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {"Lamborghini Countach","Lamborghini Urus",null}, BasicFieldOperator.NOT_IN));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN +
                " select count(*) from emp where arField not in Lamborghini Countach,Lamborghini Urus,null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * The middle value differs in case from group B's stored value, so case-sensitive NOT_IN does
     * not exclude group B. Only groups A and C go: 14 − 3 − 4 = 7.
     */
    @Test
    public void notInCaseSensitiveCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {"Suzuki Vitara","ToYoTa fortuner","Hyundai Tuscon"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN +
                " select count(*) from emp where arField not in (Case Sensitive) Suzuki Vitara,ToYoTa fortuner, Hyundai Tuscon");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(5L, 7L, 8L, 10L, 14L, 15L, 19L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Case-sensitive NOT_IN with null excludes group D and the empty records. The last value
     * differs in case from record 5, so record 5 stays: 20 − 6 − 2 = 12.
     */
    @Test
    public void notInCaseSensitiveNullArgCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {"Lamborghini Countach",null,"lamBorghini Urus"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN +
                " select count(*) from emp where arField not in (Case Sensitive) Lamborghini Countach,null,lamBorghini Urus");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated NOT_IN returns the eleven records of groups A, B and C that the list named. Empty
     * records stay out.
     */
    @Test
    public void negateNotInCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {"Suzuki Vitara","Toyota Fortuner","Hyundai Tuscon"},
                        BasicFieldOperator.NOT_IN).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_IN +
                " select count(*) from emp where arField not in Suzuki Vitara,Toyota Fortuner,Hyundai Tuscon");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negating a NOT_IN whose list holds null brings the empty records in, along with record 5 and
     * group D: 6 + 3 = 9, which is 20 minus the positive test's eleven.
     */
    @Test
    public void negateNotInCriteriaNullArgARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {"Lamborghini Countach","Lamborghini Urus",null},
                        BasicFieldOperator.NOT_IN).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_IN +
                " select count(*) from emp where arField not in Lamborghini Countach,Lamborghini Urus,null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 5L, 6L, 8L, 9L, 11L, 13L, 15L, 17L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negated case-sensitive NOT_IN returns only the exact-case matches, groups A and C, seven
     * records. Group B stays out because the case differs, and empty records stay out too.
     */
    @Test
    public void negateNotInCaseSensitiveCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {"Suzuki Vitara","ToYoTa fortuner","Hyundai Tuscon"},
                        BasicFieldOperator.CASE_SENSITIVE_NOT_IN).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_IN +
                " select count(*) from emp where arField not in (Case Sensitive) Suzuki Vitara,ToYoTa fortuner, Hyundai Tuscon");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 12L, 16L, 18L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negation returns the empty records plus group D, which the exact-case first value names: 6 +
     * 2 = 8. Record 5 stays out because its case differs from the last value.
     */
    @Test
    public void negateNotInCaseSensitiveNullArgCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {"Lamborghini Countach",null,"lamBorghini Urus"},
                        BasicFieldOperator.CASE_SENSITIVE_NOT_IN).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_IN +
                " select count(*) from emp where arField not in (Case Sensitive) Lamborghini Countach,null,lamBorghini Urus");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 8L, 9L, 11L, 13L, 15L, 17L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * STARTS_WITH with a lower-case prefix still matches record 5 and group D, so the plain form
     * ignores case. The count is 3.
     */
    @Test
    public void startsWithCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "lamb",
                        BasicFieldOperator.STARTS_WITH));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.STARTS_WITH +
                " select count(*) from emp where arField starts with lamb ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(5L, 8L, 15L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * STARTS_WITH null returns the six empty records.
     */
    @Test
    public void startsWithNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.STARTS_WITH));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.STARTS_WITH +
                " select count(*) from emp where arField starts with null ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Case-sensitive STARTS_WITH with a prefix written in the stored case matches group A, three
     * records.
     */
    @Test
    public void startsWithCaseSensitiveCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "Suzu",
                        BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH +
                " select count(*) from emp where arField starts with (Case Sensitive) Suzu ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Case-sensitive STARTS_WITH null returns the six empty records.
     */
    @Test
    public void startsWithCaseSensitiveNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH +
                " select count(*) from emp where arField starts with (Case Sensitive) null ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated STARTS_WITH: 14 − 3 = 11 non-empty records without the prefix.
     */
    @Test
    public void negateStartsWithCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "lamb",
                        BasicFieldOperator.STARTS_WITH).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.STARTS_WITH
                + " select count(*) from emp where arField starts with lamb ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated STARTS_WITH null yields the fourteen non-empty records.
     */
    @Test
    public void negateStartsWithNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.STARTS_WITH).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.STARTS_WITH +
                " select count(*) from emp where arField starts with null ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated case-sensitive STARTS_WITH: the non-empty records outside group A, 14 − 3 = 11.
     */
    @Test
    public void negateStartsWithCaseSensitiveCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "Suzu",
                        BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH +
                " select count(*) from emp where arField starts with (Case Sensitive) Suzu ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(2L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated case-sensitive STARTS_WITH null yields the fourteen non-empty records.
     */
    @Test
    public void negateStartsWithCaseSensitiveNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH +
                " select count(*) from emp where arField starts with (Case Sensitive) null ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * ENDS_WITH with a mixed-case suffix matches group C's four records.
     */
    @Test
    public void endsWithCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "Con",
                        BasicFieldOperator.ENDS_WITH));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.ENDS_WITH +
                " select count(*) from emp where arField ends with Con");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(2L, 12L, 16L, 18L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * ENDS_WITH null returns the six empty records.
     */
    @Test
    public void endsWithNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.ENDS_WITH));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.ENDS_WITH +
                " select count(*) from emp where arField ends with null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Case-sensitive ENDS_WITH with a lower-case suffix matches group B's four records.
     */
    @Test
    public void endsWithCaseSensitiveCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "tuner",
                        BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH +
                " select count(*) from emp where arField ends with (Case Sensitive) tuner ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(7L, 10L, 14L, 19L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Case-sensitive ENDS_WITH null returns the six empty records.
     */
    @Test
    public void endsWithCaseSensitiveNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH +
                " select count(*) from emp where arField ends with (Case Sensitive) null ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated ENDS_WITH: the non-empty records outside group C, 14 − 4 = 10.
     */
    @Test
    public void negateEndsWithCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "Con",
                        BasicFieldOperator.ENDS_WITH).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.ENDS_WITH +
                " select count(*) from emp where arField ends with Con");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 5L, 7L, 8L, 10L, 14L, 15L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated ENDS_WITH null yields the fourteen non-empty records.
     */
    @Test
    public void negateEndsWithNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.ENDS_WITH).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.ENDS_WITH +
                " select count(*) from emp where arField ends with null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated case-sensitive ENDS_WITH: all non-empty records outside group B, 14 − 4 = 10.
     */
    @Test
    public void negateEndsWithCaseSensitiveCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "tuner",
                        BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH +
                " select count(*) from emp where arField ends with (Case Sensitive) tuner ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 8L, 12L, 15L, 16L, 18L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated case-sensitive ENDS_WITH null yields the fourteen non-empty records.
     */
    @Test
    public void negateEndsWithCaseSensitiveNullCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH +
                " select count(*) from emp where arField ends with (Case Sensitive) null ");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    @Disabled("No use case")
    @Test
    public void greaterThanCriteriaARFieldTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField,
                        "T",
                        BasicFieldOperator.GREATER_EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN +
                " select count(*) from emp where arField in (Case Sensitive) lamborghini Urus, Toyota Fortuner");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(7L, 10L, 14L, 19L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * EQUAL on the blueprint field compares with a ZCMBlueprint, not a name string (a string is
     * rejected, see invalidValueBlueprintLFExceptionTest). It matches records 3, 7 and 20.
     */
    @Test
    public void equalCriteriaBlueprintLFTest() throws Exception {

        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint,
                        BasicFieldOperator.EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.EQUAL +
                " select count(*) from emp where blueprint equals Assert_Request");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 7L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * EQUAL null on the blueprint field returns the fourteen records with no blueprint. The six
     * with one are 1, 3, 7, 9, 10 and 20.
     */
    @Test
    public void equalNullCriteriaBlueprintLFTest() throws Exception {

        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empBlueprintIdLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.EQUAL +
                " select count(*) from emp where blueprint equals null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(2L, 4L, 5L, 6L, 8L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Six records have a blueprint and three have the named one, so the negation leaves 6 − 3 = 3
     * records (1, 9, 10). These hold the leave blueprint.
     */
    @Test
    public void negateEqualCriteriaBlueprintLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint,
                        BasicFieldOperator.EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.EQUAL +
                " select count(*) from emp where blueprint equals Assert_Request");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 9L, 10L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negated EQUAL null returns the six records that have a blueprint.
     */
    @Test
    public void negateEqualNullCriteriaBlueprintLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empBlueprintIdLinkField, (Object) null,
                        (FieldOperator) BasicFieldOperator.EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.EQUAL +
                " select count(*) from emp where blueprint equals null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }


    /**
     * NOT_EQUAL on the leave blueprint returns the same three records as EQUAL on the other
     * blueprint. Each record with a blueprint holds one of the two, and records without one are
     * not counted.
     */
    @Test
    public void notEqualCriteriaBlueprintLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint,
                        BasicFieldOperator.NOT_EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL +
                " select count(*) from emp where blueprint not equals Leave_Application");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 7L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * This blueprint is built on a ZCMForm from a literal id, not on empFormId. It matches no
     * record, so NOT_EQUAL keeps all six records that have a blueprint.
     */
    @Test
    public void notEqualBlueprintLFWithDiffFormIdTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField,
                        new ZCMBlueprint(new ZCMForm(
                                2000000003035L), "Assert_Request"),
                        BasicFieldOperator.NOT_EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL +
                " select count(*) from emp where blueprint not equals Sponsor form's Assert_Request");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * NOT_EQUAL null returns the six records with a blueprint.
     */
    @Test
    public void notEqualNullCriteriaBlueprintLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empBlueprintIdLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL +
                " select count(*) from emp where blueprint not equals null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negated NOT_EQUAL on the leave blueprint returns that blueprint's own three records, 1, 9
     * and 10.
     */
    @Test
    public void negateNotEqualCriteriaBlueprintLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint,
                        BasicFieldOperator.NOT_EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL +
                " select count(*) from emp where blueprint equals Leave_Application");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 9L, 10L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negated NOT_EQUAL null returns the fourteen records with no blueprint.
     */
    @Test
    public void negateNotEqualNullCriteriaBlueprintLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empBlueprintIdLinkField,
                        (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL +
                " select count(*) from emp where blueprint equals null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(2L, 4L, 5L, 6L, 8L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * IN with both blueprints covers every record that has a blueprint: six.
     */
    @Test
    public void inCriteriaBlueprintLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, new Object[]
                        {leaveApplicationBlueprint, assertRequestBlueprint}, BasicFieldOperator.IN));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.IN +
                " select count(*) from emp where blueprint in" +
                "Leave_Application,Assert_Request");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * The IN list covers every blueprint in use and empty records are never counted, so the
     * negation leaves nothing. The expected list is empty and the count is 0.
     */
    @Test
    public void negateInCriteriaBlueprintLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, new Object[]
                        {leaveApplicationBlueprint,assertRequestBlueprint},BasicFieldOperator.IN).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.IN +
                " select count(*) from emp where blueprint in"+
                "Leave_Application,Assert_Request");
        fieldBasicOprTestCase.setExpectedResultList(new ArrayList<>());
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * NOT_IN with a one-element array acts like NOT_EQUAL: 6 − 3 = 3.
     */
    @Test
    public void notInCriteriaBlueprintLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, new Object[]
                        {assertRequestBlueprint}, BasicFieldOperator.NOT_IN));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN +
                " select count(*) from emp where blueprint not in" +
                "Assert_Request");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 9L, 10L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negated NOT_IN returns the named blueprint's records, 3, 7 and 20.
     */
    @Test
    public void negateNotInCriteriaBlueprintLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, new Object[]
                        {assertRequestBlueprint}, BasicFieldOperator.NOT_IN).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_IN +
                " select count(*) from emp where blueprint not in" +
                "Assert_Request");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(3L, 7L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Both blueprints sit on a ZCMForm from the same literal id and name nothing stored. NOT_IN
     * would keep all six records with a blueprint, so its negation leaves zero. With both values
     * on one form the list is accepted, unlike the mixed list in
     * blueprintLFDiffFormIdInOprExceptionTest.
     */
    @Test
    public void negateNotInCriteriaBlueprintLFWithDiffFormIdTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, new Object[]
                        {new ZCMBlueprint(new ZCMForm(
                                2000000003035L), "Assert_Request"),
                                new ZCMBlueprint(new ZCMForm(
                                        2000000003035L), "Leave_Application")}, BasicFieldOperator.NOT_IN).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_IN +
                " select count(*) from emp where blueprint not in Sponsor form's Assert_Request");
        fieldBasicOprTestCase.setExpectedResultList(new ArrayList<>());
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * The stage field compares with ZCMFormPicklistOption values built on the stage component.
     * EQUAL matches 5, 17, 18 and 19.
     */
    @Test
    public void equalsCriteriaBPStageLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, leaveGrantedStage,
                        BasicFieldOperator.EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.EQUAL +
                " select count(*) from emp where blueprintStage equals Leave Granted");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(5L, 17L, 18L, 19L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Seven records have no stage, 2, 4, 6, 8, 12, 13 and 16. The other thirteen have one.
     */
    @Test
    public void equalsNullCriteriaBPStageLFTest() throws Exception {

        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empBPStageLinkField, (Object) null,
                        (FieldOperator) BasicFieldOperator.EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.EQUAL+
                " select count(*) from emp where blueprintStage equals null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(2L,4L,6L,8L,12L,13L,16L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negated EQUAL: the staged records in another stage, 13 − 4 = 9.
     */
    @Test
    public void negateEqualsCriteriaBPStageLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, leaveGrantedStage,
                        BasicFieldOperator.EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.EQUAL +
                " select count(*) from emp where blueprintStage equals Leave Granted");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 11L, 14L, 15L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Negated EQUAL null returns the thirteen records with a stage.
     */
    @Test
    public void negateEqualsNullCriteriaBPStageLFTest() throws Exception {

        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empBPStageLinkField, (Object) null,
                        (FieldOperator) BasicFieldOperator.EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.EQUAL+
                " select count(*) from emp where blueprintStage equals null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(
                1L, 3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * NOT_EQUAL keeps ten of the thirteen staged records, so the named stage is held by 11, 14 and
     * 15.
     */
    @Test
    public void notEqualsCriteriaBPStageLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, closedStage,
                        BasicFieldOperator.NOT_EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL +
                " select count(*) from emp where blueprintStage not equals Closed");

        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(
                1L,3L,5L,7L,9L,10L,17L,18L,19L,20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * NOT_EQUAL null returns the thirteen staged records.
     */
    @Test
    public void notEqualsNullCriteriaBPStageLFTest() throws Exception {

        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empBPStageLinkField, (Object) null,
                        (FieldOperator) BasicFieldOperator.NOT_EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL+
                " select count(*) from emp where blueprintStage not equals null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(
                1L, 3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negated NOT_EQUAL returns the three records in the named stage, and 10 + 3 = 13.
     */
    @Test
    public void negateNotEqualsCriteriaBPStageLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, closedStage,
                        BasicFieldOperator.NOT_EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL +
                " select count(*) from emp where blueprintStage not equals Closed");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(11L, 14L, 15L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * The option sits on a component from a literal id and matches no stored stage. NOT_EQUAL
     * therefore keeps all thirteen staged records, and its negation keeps none.
     */
    @Test
    public void negateNotEqualsBPStageLFWithDiffFormCompTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField,
                        new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L),
                                "Open"), BasicFieldOperator.NOT_EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " +
                BasicFieldOperator.NOT_EQUAL +
                " select count(*) from emp where blueprintStage not equals Sponsor form BPStage's Open");
        fieldBasicOprTestCase.setExpectedResultList(new ArrayList<>());
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negated NOT_EQUAL null returns the seven records with no stage.
     */
    @Test
    public void negateNotEqualsNullCriteriaBPStageLFTest() throws Exception {

        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empBPStageLinkField, (Object) null,
                        (FieldOperator) BasicFieldOperator.NOT_EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL+
                " select count(*) from emp where blueprintStage not equals null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(2L,4L,6L,8L,12L,13L,16L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }


    /**
     * IN with three stages matches 1, 3, 7 and 20.
     */
    @Test
    public void inCriteriaBPStageLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, new Object[]
                        {assignedToPitstopStage,managerApprovedStage,inProgressStage}, BasicFieldOperator.IN));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.IN +
                " select count(*) from emp where blueprintStage in" +
                "Assigned to Pitstop,Manager Approved,In Progress");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Disabled, so JUnit skips it. Its expected list is the IN result plus the seven records with
     * no stage: 4 + 7 = 11.
     */
    @Disabled("As of now, null value for MultiValue BasicFieldOpr is not handled properly for Comp Master Key")
    @Test
    public void inCriteriaNullArgBPStageLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, new Object[]
                        {assignedToPitstopStage,managerApprovedStage,null,inProgressStage}, BasicFieldOperator.IN));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.IN +
                " select empNo" +
                " where blueprintStage in" +
                "Assigned to Pitstop,Manager Approved,null,In Progress");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(
                1L, 2L, 3L, 4L, 6L, 7L, 8L, 12L, 13L, 16L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negated IN: the thirteen staged records minus the four matched leaves nine.
     */
    @Test
    public void negateInCriteriaBPStageLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, new Object[]
                        {assignedToPitstopStage,managerApprovedStage,inProgressStage}, BasicFieldOperator.IN).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.IN +
                " select count(*) from emp where blueprintStage in"+
                "Assigned to Pitstop,Manager Approved,In Progress");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(5L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Record 9 is the only one in the second stage, so NOT_IN leaves 13 − 4 − 1 = 8 staged
     * records.
     */
    @Test
    public void notInCriteriaBPStageLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, new Object[]
                        {leaveGrantedStage,appliedStage}, BasicFieldOperator.NOT_IN));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN +
                " select count(*) from emp where blueprintStage not in" +
                "Leave Granted,Applied");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 10L, 11L, 14L, 15L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Both options sit on a component from one literal id, so no stored stage matches them. NOT_IN
     * keeps all thirteen staged records, and records without a stage still do not count.
     */
    @Test
    public void notInCriteriaBPStageLFWithDiffFormCompTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField,
                        new Object[]{
                                new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L),
                                        "Open"),new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L)
                                , "Applied")}, BasicFieldOperator.NOT_IN));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN +
                " select count(*) from emp where blueprintStage not in Sponsor form BPStage's Leave Granted,Applied");
        fieldBasicOprTestCase.setExpectedResultList(
                Arrays.asList(1L,3L,5L,7L,9L,10L,11L,14L,15L,17L,18L,19L,20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negated NOT_IN gives the five records in the two named stages, 5, 9, 17, 18 and 19, and 8 +
     * 5 = 13.
     */
    @Test
    public void negateNotInCriteriaBPStageLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, new Object[]
                        {leaveGrantedStage,appliedStage}, BasicFieldOperator.NOT_IN).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_IN +
                " select count(*) from emp where blueprintStage not in" +
                "Leave Granted,Applied");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList(5L, 9L, 17L, 18L, 19L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Transition tests count log rows, not employees. Each map entry lists one employee's expected
     * matching rows, and getCountFromMap sums the list sizes. Here four employees have one
     * Grant_Leave row each, so the count is 4.
     */
    @Test
    public void equalCriteriaTransitionLFTest() throws Exception {
        // LinkedHashMap keeps the ids in insertion order, but only the summed sizes reach the
        // assertion.
        Map<Long, List<ZCMTransition>> empIdVsTransitions = new LinkedHashMap<>();
        empIdVsTransitions.put(5L, Collections.singletonList(grantLeaveTransition));
        empIdVsTransitions.put(17L, Collections.singletonList(grantLeaveTransition));
        empIdVsTransitions.put(18L, Collections.singletonList(grantLeaveTransition));
        empIdVsTransitions.put(19L, Collections.singletonList(grantLeaveTransition));
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, grantLeaveTransition,
                        BasicFieldOperator.EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " select count(*) from Transition_Logs where transition equals Grant_Leave");
        // Compares the summed map sizes with the count from the transition log query. The
        // expected-list setter is not involved.
        Assertions.assertEquals(getCountFromMap(empIdVsTransitions),
                fieldBasicOprTestCase.getAggCountResultFromTransitionLogs(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Every log row has a transition, so EQUAL null matches none. The assertion uses the literal
     * 0, and the empty expected list set here is not read.
     */
    @Test
    public void equalNullCriteriaTransitionLFTest() throws Exception {

        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) transitionLogsTransitionIdLF,
                        (Object) null, (FieldOperator) BasicFieldOperator.EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.EQUAL+
                " select count(*) from Transition_Logs where transition equals null");
        fieldBasicOprTestCase.setExpectedResultList(new ArrayList<>());
        Assertions.assertEquals(0,
                fieldBasicOprTestCase.getAggCountResultFromTransitionLogs(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negated EQUAL counts every row with another transition: 1 + 3 + 2 + 5 + 2 + 6 + 6 + 6 + 2 +
     * 2 + 2 + 3 = 40. With the four Grant_Leave rows that makes the 44 rows of
     * negateEqualNullCriteriaTransitionLFTest.
     */
    @Test
    public void negateEqualCriteriaTransitionLFTest() throws Exception {
        Map<Long, List<ZCMTransition>> empIdVsTransitions = new LinkedHashMap<>();
        // These lists are wrapped in ArrayList, unlike the other maps, but only their sizes are
        // read.
        empIdVsTransitions.put(1L, new ArrayList<>(Collections.singletonList(approveByManagerTransition)));
        empIdVsTransitions.put(3L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition,
                assignToPitstopTransition)));
        empIdVsTransitions.put(5L, new ArrayList<>(Arrays.asList(approveByManagerTransition
                ,approveByHRTransition)));
        empIdVsTransitions.put(7L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition,
                assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition)));
        empIdVsTransitions.put(10L, new ArrayList<>(Arrays.asList
                (approveByManagerTransition, approveByHRTransition)));
        empIdVsTransitions.put(11L, new ArrayList<>(Arrays.asList
                (approveTransition, openRequestTransition,assignToPitstopTransition,
                        assignToTechnicianTransition, acceptTicketTransition,closeRequestTransition)));
        empIdVsTransitions.put(14L, new ArrayList<>(Arrays.asList(approveTransition,
                openRequestTransition,assignToPitstopTransition, assignToTechnicianTransition,
                acceptTicketTransition,closeRequestTransition)));
        empIdVsTransitions.put(15L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition,
                assignToPitstopTransition, assignToTechnicianTransition,acceptTicketTransition,
                closeRequestTransition)));
        empIdVsTransitions.put(17L, new ArrayList<>(Arrays.asList(approveByManagerTransition,
                approveByHRTransition)));
        empIdVsTransitions.put(18L, new ArrayList<>(Arrays.asList(approveByManagerTransition,
                approveByHRTransition)));
        empIdVsTransitions.put(19L, new ArrayList<>(Arrays.asList(approveByManagerTransition,
                approveByHRTransition)));
        empIdVsTransitions.put(20L, new ArrayList<>(Arrays.asList(approveTransition,
                openRequestTransition,assignToPitstopTransition)));

        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, grantLeaveTransition,
                        BasicFieldOperator.EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.EQUAL +
                " select count(*) from Transition_Logs where transition equals Grant_Leave");
        Assertions.assertEquals(getCountFromMap(empIdVsTransitions),
                fieldBasicOprTestCase.getAggCountResultFromTransitionLogs(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negated EQUAL null counts every log row: 1 + 3 + 3 + 5 + 2 + 6 + 6 + 6 + 3 + 3 + 3 + 3 = 44.
     * The lists here give each employee's full transition history, which the other transition
     * tests subtract from.
     */
    @Test
    public void negateEqualNullCriteriaTransitionLFTest() throws Exception {

        Map<Long, List<ZCMTransition>> empIdVsTransitions = new LinkedHashMap<>();
        empIdVsTransitions.put(1L, Collections.singletonList(approveByManagerTransition));
        empIdVsTransitions.put(3L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));
        empIdVsTransitions.put(5L, Arrays.asList(approveByManagerTransition, approveByHRTransition,
                grantLeaveTransition));
        empIdVsTransitions.put(7L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
                assignToTechnicianTransition, acceptTicketTransition));
        empIdVsTransitions.put(10L, Arrays.asList
                (approveByManagerTransition, approveByHRTransition));
        empIdVsTransitions.put(11L, Arrays.asList(approveTransition, openRequestTransition,assignToPitstopTransition,
                assignToTechnicianTransition, acceptTicketTransition,closeRequestTransition));
        empIdVsTransitions.put(14L, Arrays.asList(approveTransition, openRequestTransition,assignToPitstopTransition,
                assignToTechnicianTransition, acceptTicketTransition,closeRequestTransition));
        empIdVsTransitions.put(15L, Arrays.asList(approveTransition, openRequestTransition,assignToPitstopTransition,
                assignToTechnicianTransition, acceptTicketTransition,closeRequestTransition));
        empIdVsTransitions.put(17L, Arrays.asList(approveByManagerTransition, approveByHRTransition,
                grantLeaveTransition));
        empIdVsTransitions.put(18L, Arrays.asList(approveByManagerTransition, approveByHRTransition,
                grantLeaveTransition));
        empIdVsTransitions.put(19L, Arrays.asList(approveByManagerTransition, approveByHRTransition,
                grantLeaveTransition));
        empIdVsTransitions.put(20L, Arrays.asList(approveTransition, openRequestTransition,assignToPitstopTransition));

        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) transitionLogsTransitionIdLF,
                        (Object) null, (FieldOperator) BasicFieldOperator.EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.EQUAL+
                " select count(*) from Transition_Logs where transition equals null");
        Assertions.assertEquals(getCountFromMap(empIdVsTransitions),
                fieldBasicOprTestCase.getAggCountResultFromTransitionLogs(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * NOT_EQUAL drops the six Assign_to_Pitstop rows, one each for employees 3, 7, 11, 14, 15 and
     * 20: 44 − 6 = 38.
     */
    @Test
    public void notEqualCriteriaTransitionLFTest() throws Exception {

        Map<Long, List<ZCMTransition>> empIdVsTransitions = new LinkedHashMap<>();
        empIdVsTransitions.put(1L, Collections.singletonList(approveByManagerTransition));
        empIdVsTransitions.put(3L, Arrays.asList(approveTransition, openRequestTransition));
        empIdVsTransitions.put(5L, Arrays.asList(approveByManagerTransition, approveByHRTransition,
                grantLeaveTransition));
        empIdVsTransitions.put(7L, Arrays.asList(approveTransition, openRequestTransition, assignToTechnicianTransition,
                acceptTicketTransition));
        empIdVsTransitions.put(10L, Arrays.asList
                (approveByManagerTransition, approveByHRTransition));
        empIdVsTransitions.put(11L, Arrays.asList(approveTransition, openRequestTransition,
                assignToTechnicianTransition, acceptTicketTransition,closeRequestTransition));
        empIdVsTransitions.put(14L, Arrays.asList(approveTransition, openRequestTransition, assignToTechnicianTransition,
                acceptTicketTransition, closeRequestTransition));
        empIdVsTransitions.put(15L, Arrays.asList(approveTransition, openRequestTransition, assignToTechnicianTransition,
                acceptTicketTransition, closeRequestTransition));
        empIdVsTransitions.put(17L, Arrays.asList(approveByManagerTransition, approveByHRTransition,
                grantLeaveTransition));
        empIdVsTransitions.put(18L, Arrays.asList(approveByManagerTransition, approveByHRTransition,
                grantLeaveTransition));
        empIdVsTransitions.put(19L, Arrays.asList(approveByManagerTransition, approveByHRTransition,
                grantLeaveTransition));
        empIdVsTransitions.put(20L, Arrays.asList(approveTransition, openRequestTransition));

        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, assignToPitstopTransition,
                        BasicFieldOperator.NOT_EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL +
                " select count(*) from Transition_Logs where transition not equals Assign_to_Pitstop");
        Assertions.assertEquals(getCountFromMap(empIdVsTransitions),
                fieldBasicOprTestCase.getAggCountResultFromTransitionLogs(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * NOT_EQUAL null counts all 44 rows, the same map as the negated EQUAL null test.
     */
    @Test
    public void notEqualNullCriteriaTransitionLFTest() throws Exception {

        Map<Long, List<ZCMTransition>> empIdVsTransitions = new LinkedHashMap<>();
        empIdVsTransitions.put(1L, Collections.singletonList(approveByManagerTransition));
        empIdVsTransitions.put(3L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));
        empIdVsTransitions.put(5L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
        empIdVsTransitions.put(7L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
                assignToTechnicianTransition, acceptTicketTransition));
        empIdVsTransitions.put(10L, Arrays.asList(approveByManagerTransition,
                approveByHRTransition));
        empIdVsTransitions.put(11L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
                assignToTechnicianTransition, acceptTicketTransition,closeRequestTransition));
        empIdVsTransitions.put(14L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
                assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
        empIdVsTransitions.put(15L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
                assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
        empIdVsTransitions.put(17L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
        empIdVsTransitions.put(18L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
        empIdVsTransitions.put(19L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
        empIdVsTransitions.put(20L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));

        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) transitionLogsTransitionIdLF, (Object) null,
                        (FieldOperator) BasicFieldOperator.NOT_EQUAL));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL +
                " select count(*) from Transition_Logs where transition not equals null");
        Assertions.assertEquals(getCountFromMap(empIdVsTransitions),
                fieldBasicOprTestCase.getAggCountResultFromTransitionLogs(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negated NOT_EQUAL returns the six Assign_to_Pitstop rows, and 38 + 6 = 44.
     */
    @Test
    public void negateNotEqualCriteriaTransitionLFTest() throws Exception {
        Map<Long, List<ZCMTransition>> empIdVsTransitions = new LinkedHashMap<>();
        empIdVsTransitions.put(3L,  Collections.singletonList(assignToPitstopTransition));
        empIdVsTransitions.put(7L, Collections.singletonList(assignToPitstopTransition));
        empIdVsTransitions.put(11L, Collections.singletonList(assignToPitstopTransition));
        empIdVsTransitions.put(14L, Collections.singletonList(assignToPitstopTransition));
        empIdVsTransitions.put(15L,  Collections.singletonList(assignToPitstopTransition));
        empIdVsTransitions.put(20L,  Collections.singletonList(assignToPitstopTransition));

        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF,
                        assignToPitstopTransition, BasicFieldOperator.NOT_EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL +
                " select count(*) from Transition_Logs where transition equals Assign_to_Pitstop");
        Assertions.assertEquals(getCountFromMap(empIdVsTransitions),
                fieldBasicOprTestCase.getAggCountResultFromTransitionLogs(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * Every row has a transition, so the negated NOT_EQUAL null matches no rows. The assertion
     * uses the literal 0.
     */
    @Test
    public void negateNotEqualNullCriteriaTransitionLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) transitionLogsTransitionIdLF,
                        (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL +
                " select count(*) from Transition_Logs where transition equals null");
        Assertions.assertEquals(0,
                fieldBasicOprTestCase.getAggCountResultFromTransitionLogs(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * IN matches the leave blueprint's Approve_by_Manager for six employees and Accept_Ticket for
     * four: 10 rows. Employees 3 and 20 log only the same-named transition of the other blueprint
     * and are absent, as that transition is a different value.
     */
    @Test
    public void inCriteriaTransitionLFTest() throws Exception {
        Map<Long, List<ZCMTransition>> empIdVsTransitions = new LinkedHashMap<>();
        empIdVsTransitions.put(1L, Collections.singletonList(approveByManagerTransition));
        empIdVsTransitions.put(5L, Collections.singletonList(approveByManagerTransition));
        empIdVsTransitions.put(7L,  Collections.singletonList(acceptTicketTransition));
        empIdVsTransitions.put(10L,  Collections.singletonList(approveByManagerTransition));
        empIdVsTransitions.put(11L,  Collections.singletonList(acceptTicketTransition));
        empIdVsTransitions.put(14L,  Collections.singletonList(acceptTicketTransition));
        empIdVsTransitions.put(15L,  Collections.singletonList(acceptTicketTransition));
        empIdVsTransitions.put(17L,  Collections.singletonList(approveByManagerTransition));
        empIdVsTransitions.put(18L,  Collections.singletonList(approveByManagerTransition));
        empIdVsTransitions.put(19L,  Collections.singletonList(approveByManagerTransition));

        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, new Object[]
                        {approveByManagerTransition, acceptTicketTransition}, BasicFieldOperator.IN));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.IN +
                " select count(*) from Transition_Logs where transition in" +
                "Approve_by_Manager,Accept_Ticket");
        Assertions.assertEquals(getCountFromMap(empIdVsTransitions),
                fieldBasicOprTestCase.getAggCountResultFromTransitionLogs(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negated IN counts the other rows: 3 + 2 + 4 + 1 + 5 + 5 + 5 + 2 + 2 + 2 + 3 = 34, and 34 +
     * 10 = 44. Employee 1 drops out because its only row matched.
     */
    @Test
    public void negateInCriteriaTransitionLFTest() throws Exception {
        Map<Long, List<ZCMTransition>> empIdVsTransitions = new LinkedHashMap<>();
        empIdVsTransitions.put(3L, Arrays.asList(approveTransition, openRequestTransition,assignToPitstopTransition));
        empIdVsTransitions.put(5L, Arrays.asList(approveByHRTransition, grantLeaveTransition));
        empIdVsTransitions.put(7L,  Arrays.asList(approveTransition, openRequestTransition,
                assignToPitstopTransition, assignToTechnicianTransition));
        empIdVsTransitions.put(10L,  Collections.singletonList(approveByHRTransition));
        empIdVsTransitions.put(11L,  Arrays.asList(approveTransition, openRequestTransition,assignToPitstopTransition,
                assignToTechnicianTransition, closeRequestTransition));
        empIdVsTransitions.put(14L,  Arrays.asList(approveTransition, openRequestTransition,assignToPitstopTransition,
                assignToTechnicianTransition, closeRequestTransition));
        empIdVsTransitions.put(15L,  Arrays.asList(approveTransition, openRequestTransition,assignToPitstopTransition,
                assignToTechnicianTransition, closeRequestTransition));
        empIdVsTransitions.put(17L,  Arrays.asList(approveByHRTransition, grantLeaveTransition));
        empIdVsTransitions.put(18L,  Arrays.asList(approveByHRTransition, grantLeaveTransition));
        empIdVsTransitions.put(19L,  Arrays.asList(approveByHRTransition, grantLeaveTransition));
        empIdVsTransitions.put(20L,  Arrays.asList(approveTransition, openRequestTransition,assignToPitstopTransition));
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, new Object[]
                        {approveByManagerTransition, acceptTicketTransition}, BasicFieldOperator.IN).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.IN +
                " select count(*) from Transition_Logs where transition in" +
                "Approve_by_Manager,Accept_Ticket");
        Assertions.assertEquals(getCountFromMap(empIdVsTransitions),
                fieldBasicOprTestCase.getAggCountResultFromTransitionLogs(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * NOT_IN drops every Open_Request and Approve_by_HR row: 1 + 2 + 2 + 4 + 1 + 5 + 5 + 5 + 2 + 2
     * + 2 + 2 = 33.
     */
    @Test
    public void notInCriteriaTransitionLFTest() throws Exception {
        Map<Long, List<ZCMTransition>> empIdVsTransitions = new LinkedHashMap<>();
        empIdVsTransitions.put(1L, Collections.singletonList(approveByManagerTransition));
        empIdVsTransitions.put(3L, Arrays.asList(approveTransition, assignToPitstopTransition));
        empIdVsTransitions.put(5L, Arrays.asList(approveByManagerTransition, grantLeaveTransition));
        empIdVsTransitions.put(7L,  Arrays.asList(approveTransition, assignToPitstopTransition,
                assignToTechnicianTransition, acceptTicketTransition));
        empIdVsTransitions.put(10L,  Collections.singletonList(approveByManagerTransition));
        empIdVsTransitions.put(11L,  Arrays.asList(approveTransition, assignToPitstopTransition,
                assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
        empIdVsTransitions.put(14L,  Arrays.asList(approveTransition, assignToPitstopTransition,
                assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
        empIdVsTransitions.put(15L,  Arrays.asList(approveTransition, assignToPitstopTransition,
                assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
        empIdVsTransitions.put(17L,  Arrays.asList(approveByManagerTransition, grantLeaveTransition));
        empIdVsTransitions.put(18L,  Arrays.asList(approveByManagerTransition, grantLeaveTransition));
        empIdVsTransitions.put(19L,  Arrays.asList(approveByManagerTransition, grantLeaveTransition));
        empIdVsTransitions.put(20L,  Arrays.asList(approveTransition, assignToPitstopTransition));

        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, new Object[]
                        {openRequestTransition, approveByHRTransition}, BasicFieldOperator.NOT_IN));
        fieldBasicOprTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN +
                " select count(*) from Transition_Logs where transition not in" +
                "Open_Request,Approve_by_HR");
        Assertions.assertEquals(getCountFromMap(empIdVsTransitions),
                fieldBasicOprTestCase.getAggCountResultFromTransitionLogs(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * Negated NOT_IN returns one row for each of eleven employees, either Open_Request or
     * Approve_by_HR. 33 + 11 = 44.
     */
    @Test
    public void negateNotInCriteriaTransitionLFTest() throws Exception {
        Map<Long, List<ZCMTransition>> empIdVsTransitions = new LinkedHashMap<>();
        empIdVsTransitions.put(3L, Collections.singletonList(openRequestTransition));
        empIdVsTransitions.put(5L, Collections.singletonList(approveByHRTransition));
        empIdVsTransitions.put(7L,  Collections.singletonList(openRequestTransition));
        empIdVsTransitions.put(10L,  Collections.singletonList(approveByHRTransition));
        empIdVsTransitions.put(11L,  Collections.singletonList(openRequestTransition));
        empIdVsTransitions.put(14L,  Collections.singletonList(openRequestTransition));
        empIdVsTransitions.put(15L,  Collections.singletonList(openRequestTransition));
        empIdVsTransitions.put(17L,  Collections.singletonList(approveByHRTransition));
        empIdVsTransitions.put(18L,  Collections.singletonList(approveByHRTransition));
        empIdVsTransitions.put(19L,  Collections.singletonList(approveByHRTransition));
        empIdVsTransitions.put(20L,  Collections.singletonList(openRequestTransition));

        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, new Object[]
                        {openRequestTransition, approveByHRTransition}, BasicFieldOperator.NOT_IN).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_IN +
                " select count(*) from Transition_Logs where transition not in" +
                "Open_Request,Approve_by_HR");
        Assertions.assertEquals(getCountFromMap(empIdVsTransitions),
                fieldBasicOprTestCase.getAggCountResultFromTransitionLogs(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * or() joins criteria on two different fields, and a record matches when either holds. Group A
     * (1, 4, 20) united with the leave blueprint's records (1, 9, 10) gives five records.
     */
    @Test
    public void orCriteriaLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "*Suzuki*",
                        BasicFieldOperator.LIKE).or(
                                new FieldCriteria(empBlueprintIdLinkField,
                                        leaveApplicationBlueprint, BasicFieldOperator.EQUAL)));
        fieldBasicOprTestCase.setDisplayMsg("select count(*) " +
                "from emp where arField like *Suzuki* OR Blueprint = Leave_Application");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList
                (1L, 4L, 9L, 10L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * The negated OR needs both sides false, and a side on an empty field is never false here.
     * Only 1, 7, 10 and 20 have both fields set, and of those only 7 fails both conditions.
     */
    @Test
    public void negateOrCriteriaLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, "*Suzuki*",
                        BasicFieldOperator.LIKE).or(
                                new FieldCriteria(empBlueprintIdLinkField,
                                        leaveApplicationBlueprint, BasicFieldOperator.EQUAL)).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : select count(*) " +
                "from emp where arField like *Suzuki* OR Blueprint = Leave_Application");
        fieldBasicOprTestCase.setExpectedResultList(Collections.singletonList(7L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * and() needs both sides. The IN list covers groups C and D (2, 8, 12, 15, 16, 18) and the
     * stage is empty for 2, 4, 6, 8, 12, 13 and 16, so the intersection is 2, 8, 12 and 16.
     */
    @Test
    public void andCriteriaLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {"Hyundai Tuscon", "Lamborghini Countach"}, BasicFieldOperator.IN).
                        and(new FieldCriteria(
                                (Field) empBPStageLinkField, (Object) null,
                                (FieldOperator) BasicFieldOperator.EQUAL)));
        fieldBasicOprTestCase.setDisplayMsg("select count(*) from emp where arField " +
                "IN Hyundai Tuscon,Lamborghini Countach " +
                "OR BlueprintStage = null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList
                (2L, 8L, 12L, 16L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }
    /**
     * The negated AND holds where either side is false. That is non-empty text outside the list
     * (1, 4, 5, 7, 10, 14, 19, 20) or a set stage (thirteen records), and the union is the
     * fourteen ids listed.
     */
    @Test
    public void negateAndCriteriaLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empARLinkField, new Object[]
                        {"Hyundai Tuscon", "Lamborghini Countach"}, BasicFieldOperator.IN).
                        and(new FieldCriteria(
                                (Field) empBPStageLinkField, (Object) null,
                                (FieldOperator) BasicFieldOperator.EQUAL)).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : select count(*) from emp where arField " +
                "IN Hyundai Tuscon,Lamborghini Countach " +
                "OR BlueprintStage = null");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList
                (1L, 3L, 4L, 5L,7L,
                        9L, 10L, 11L, 14L,
                        15L, 17L, 18L, 19L,
                        20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * By the expected list, a.or(b).and(c) groups as (a OR b) AND c. Here a OR b is 3, 5, 7, 17,
     * 18, 19, 20, c is group B, and the intersection is 7 and 19. Grouping as a OR (b AND c) would
     * give 3, 7, 19, 20 instead.
     */
    @Test
    public void complexCriteriaLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint,
                        BasicFieldOperator.EQUAL).
                        or(new FieldCriteria(
                                empBPStageLinkField, leaveGrantedStage,
                                BasicFieldOperator.EQUAL)).
                        and(new FieldCriteria(
                                empARLinkField,"Toyota", BasicFieldOperator.STARTS_WITH)));
        fieldBasicOprTestCase.setDisplayMsg("select count(*) from emp where Blueprint = " +
                "Assert_Request OR BPStage = Leave Granted AND aRField " +
                "starts with Toyota");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList
                (7L, 19L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * The negation holds where c is false (the ten non-empty records outside group B) or where a
     * and b are both false (1, 9, 10). The union is the twelve ids listed.
     */
    @Test
    public void negateComplexCriteriaLFTest() throws Exception {
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint,
                        BasicFieldOperator.EQUAL).
                        or(new FieldCriteria(
                                empBPStageLinkField, leaveGrantedStage,
                                BasicFieldOperator.EQUAL)).
                        and(new FieldCriteria(
                                empARLinkField,"Toyota", BasicFieldOperator.STARTS_WITH)).negate());
        fieldBasicOprTestCase.setDisplayMsg("Negate : select count(*) from emp where Blueprint = " +
                "Assert_Request OR BPStage = Leave Granted AND aRField " +
                "starts with Toyota");
        fieldBasicOprTestCase.setExpectedResultList(Arrays.asList
                (1L,2L,4L, 5L, 8L, 9L, 10L,
                        12L, 15L, 16L, 18L, 20L));
        Assertions.assertEquals(fieldBasicOprTestCase.getExpectedResultList().size(),
                fieldBasicOprTestCase.getAggCountResultFromEmp(),fieldBasicOprTestCase.getDisplayMsg());
    }

    /**
     * A bare null with IN, not an array holding null, fails with DataValidationException. The
     * criteria is built outside the lambda, so building must succeed and only the count call may
     * throw.
     */
    @Test
    public void inOperatorNullValueExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.IN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * NOT_IN also rejects a bare null, though a null element inside its array is accepted
     * (notInCriteriaNullArgARFieldTest).
     */
    @Test
    public void notInOperatorNullValueExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_IN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * The case-sensitive IN rejects a bare null the same way, when the count is asked for.
     */
    @Test
    public void caseSensitiveInOperatorNullValueExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_IN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * The case-sensitive NOT_IN completes the four list operators, and none of them accepts a lone
     * null.
     */
    @Test
    public void caseSensitiveNotInOperatorNullValueExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * In this block and the two after it, the blueprint, stage and transition fields accept only
     * EQUAL, NOT_EQUAL, IN and NOT_IN. Every other operator tested, including the case-sensitive
     * forms of those four, fails with DataValidationException. The value is a valid blueprint, so
     * the operator alone causes the failure.
     */
    @Test
    public void likeOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.LIKE));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * NOT_LIKE is rejected on the blueprint field like LIKE.
     */
    @Test
    public void notLikeOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.NOT_LIKE));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * CONTAINS is rejected on the blueprint field although it works on the text field.
     */
    @Test
    public void containsOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.CONTAINS));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * NOT_CONTAINS is rejected on the blueprint field.
     */
    @Test
    public void notContainsOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.NOT_CONTAINS));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * BETWEEN takes a two-element array, and it is rejected even with two valid blueprints of the
     * employee form.
     */
    @Test
    public void betweenOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, new Object[]
                        {assertRequestBlueprint, leaveApplicationBlueprint}, BasicFieldOperator.BETWEEN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * NOT_BETWEEN with the same two-blueprint array is rejected as well.
     */
    @Test
    public void notBetweenOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, new Object[]
                        {assertRequestBlueprint, leaveApplicationBlueprint}, BasicFieldOperator.NOT_BETWEEN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * Ordering operators do not apply to blueprint values, so GREATER_THAN fails validation.
     */
    @Test
    public void greaterThanOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.GREATER_THAN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * GREATER_EQUAL is rejected on the blueprint field.
     */
    @Test
    public void greaterEqualOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.GREATER_EQUAL));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * LESS_THAN is rejected with the leave blueprint as value, showing the choice of blueprint
     * plays no part.
     */
    @Test
    public void lessThanOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.LESS_THAN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * LESS_EQUAL is rejected on the blueprint field.
     */
    @Test
    public void lessEqualOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.LESS_EQUAL));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * STARTS_WITH is rejected on the blueprint field although it works on the text field.
     */
    @Test
    public void startsWithOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.STARTS_WITH));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * ENDS_WITH is rejected on the blueprint field.
     */
    @Test
    public void endsWithOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.ENDS_WITH));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * The case-sensitive EQUAL is rejected, although plain EQUAL on the same field passes in
     * equalCriteriaBlueprintLFTest.
     */
    @Test
    public void caseSensEqualOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * The case-sensitive NOT_EQUAL is rejected, although plain NOT_EQUAL is accepted.
     */
    @Test
    public void caseSensNotEqualOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * The case-sensitive IN is rejected with the same two blueprints that plain IN accepts in
     * inCriteriaBlueprintLFTest.
     */
    @Test
    public void caseSensInOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, new Object[]
                        {assertRequestBlueprint, leaveApplicationBlueprint}, BasicFieldOperator.CASE_SENSITIVE_IN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * The case-sensitive NOT_IN is rejected with the two-blueprint array.
     */
    @Test
    public void caseSensNotInOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, new Object[]
                        {assertRequestBlueprint, leaveApplicationBlueprint}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * The case-sensitive STARTS_WITH is rejected on the blueprint field.
     */
    @Test
    public void caseSensStartsWithOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * The case-sensitive ENDS_WITH is rejected on the blueprint field.
     */
    @Test
    public void caseSensEndsWithOperatorBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * The stage field rejects the same operators as the blueprint field. Each test uses a valid
     * option of the stage component, so only the operator differs from the accepted tests.
     */
    @Test
    public void likeOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.LIKE));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * NOT_LIKE is rejected on the stage field.
     */
    @Test
    public void notLikeOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.NOT_LIKE));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * CONTAINS is rejected on the stage field.
     */
    @Test
    public void containsOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CONTAINS));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * NOT_CONTAINS is rejected on the stage field.
     */
    @Test
    public void notContainsOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.NOT_CONTAINS));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * BETWEEN over two valid stage options is rejected, so stages have no order the query can
     * range over.
     */
    @Test
    public void betweenOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, new Object[]
                        {appliedStage, closedStage}, BasicFieldOperator.BETWEEN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * NOT_BETWEEN over the same two options is rejected.
     */
    @Test
    public void notBetweenOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, new Object[]
                        {appliedStage, closedStage}, BasicFieldOperator.NOT_BETWEEN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * GREATER_THAN is rejected on the stage field.
     */
    @Test
    public void greaterThanOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.GREATER_THAN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * GREATER_EQUAL is rejected on the stage field.
     */
    @Test
    public void greaterEqualOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.GREATER_EQUAL));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * LESS_THAN is rejected on the stage field.
     */
    @Test
    public void lessThanOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.LESS_THAN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * LESS_EQUAL is rejected on the stage field.
     */
    @Test
    public void lessEqualOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.LESS_EQUAL));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * STARTS_WITH is rejected on the stage field even though the option carries a text label.
     */
    @Test
    public void startsWithOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.STARTS_WITH));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * ENDS_WITH is rejected on the stage field.
     */
    @Test
    public void endsWithOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.ENDS_WITH));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * The case-sensitive EQUAL is rejected, while plain EQUAL with an option passes in
     * equalsCriteriaBPStageLFTest.
     */
    @Test
    public void caseSensEqualOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * The case-sensitive NOT_EQUAL is rejected on the stage field.
     */
    @Test
    public void caseSensNotEqualOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * The case-sensitive IN is rejected for a list of two valid options.
     */
    @Test
    public void caseSensInOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, new Object[]
                        {appliedStage, closedStage}, BasicFieldOperator.CASE_SENSITIVE_IN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * The case-sensitive NOT_IN is rejected for the same two options.
     */
    @Test
    public void caseSensNotInOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, new Object[]
                        {appliedStage, closedStage}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * The case-sensitive STARTS_WITH is rejected on the stage field.
     */
    @Test
    public void caseSensStartsWithOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * The case-sensitive ENDS_WITH is rejected on the stage field.
     */
    @Test
    public void caseSensEndsWithOperatorBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * The transition field rejects the same operators. These tests expect the exception from the
     * transition log count instead of the employee count.
     */
    @Test
    public void likeOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF,
                        openRequestTransition, BasicFieldOperator.LIKE));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }

    /**
     * NOT_LIKE is rejected on the transition field.
     */
    @Test
    public void notLikeOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF,
                        openRequestTransition, BasicFieldOperator.NOT_LIKE));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }

    /**
     * CONTAINS is rejected on the transition field.
     */
    @Test
    public void containsOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF,
                        openRequestTransition, BasicFieldOperator.CONTAINS));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }

    /**
     * NOT_CONTAINS is rejected on the transition field.
     */
    @Test
    public void notContainsOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF,
                        openRequestTransition, BasicFieldOperator.NOT_CONTAINS));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }

    /**
     * BETWEEN over two transitions of the same blueprint is rejected.
     */
    @Test
    public void betweenOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, new Object[]
                        {openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.BETWEEN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }

    /**
     * NOT_BETWEEN over the same pair is rejected.
     */
    @Test
    public void notBetweenOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, new Object[]
                        {openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.NOT_BETWEEN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }
    /**
     * GREATER_THAN is rejected on the transition field.
     */
    @Test
    public void greaterThanOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.GREATER_THAN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }
    /**
     * GREATER_EQUAL is rejected on the transition field.
     */
    @Test
    public void greaterEqualOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.GREATER_EQUAL));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }
    /**
     * LESS_THAN is rejected on the transition field.
     */
    @Test
    public void lessThanOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.LESS_THAN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }
    /**
     * LESS_EQUAL is rejected on the transition field.
     */
    @Test
    public void lessEqualOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.LESS_EQUAL));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }
    /**
     * STARTS_WITH is rejected on the transition field.
     */
    @Test
    public void startsWithOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.STARTS_WITH));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }
    /**
     * ENDS_WITH is rejected on the transition field.
     */
    @Test
    public void endsWithOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.ENDS_WITH));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }
    /**
     * The case-sensitive EQUAL is rejected, while plain EQUAL passes in
     * equalCriteriaTransitionLFTest.
     */
    @Test
    public void caseSensEqualOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }
    /**
     * The case-sensitive NOT_EQUAL is rejected on the transition field.
     */
    @Test
    public void caseSensNotEqualOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }
    /**
     * The case-sensitive IN is rejected for two transitions of one blueprint.
     */
    @Test
    public void caseSensInOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, new Object[]
                        {openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.CASE_SENSITIVE_IN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }
    /**
     * The case-sensitive NOT_IN is rejected for the same pair.
     */
    @Test
    public void caseSensNotInOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, new Object[]
                        {openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }
    /**
     * The case-sensitive STARTS_WITH is rejected on the transition field.
     */
    @Test
    public void caseSensStartsWithOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }

    /**
     * The case-sensitive ENDS_WITH is rejected on the transition field.
     */
    @Test
    public void caseSensEndsWithOperatorTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }

    /**
     * A bare name string where a ZCMBlueprint is expected fails validation. The same name wrapped
     * in a ZCMBlueprint on the employee form is accepted.
     */
    @Test
    public void invalidValueBlueprintLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField,
                        "Assert_Request", BasicFieldOperator.EQUAL));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * A stage label given as a string fails validation. Only ZCMFormPicklistOption values built on
     * a component are accepted.
     */
    @Test
    public void invalidValueBPStageLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField,
                        "Closed", BasicFieldOperator.EQUAL));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }

    /**
     * A transition name given as a string fails validation. The transition field needs a
     * ZCMTransition bound to a blueprint.
     */
    @Test
    public void invalidValueTransitionLFExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, "Open_Request",
                        BasicFieldOperator.EQUAL));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }
    /**
     * This IN list mixes the employee form's blueprint with one built on a literal form id, and it
     * is rejected. By contrast, the NOT_IN list in
     * negateNotInCriteriaBlueprintLFWithDiffFormIdTest, whose values both use that one id, is
     * accepted.
     */
    @Test
    public void blueprintLFDiffFormIdInOprExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBlueprintIdLinkField, new Object[]
                        {leaveApplicationBlueprint,new ZCMBlueprint(new ZCMForm(
                                2000000003035L), "Assert_Request")}, BasicFieldOperator.IN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * This stage IN list mixes an option of the stage component with one from a literal component
     * id, and it is rejected. The NOT_IN list whose options share that one foreign id is accepted.
     */
    @Test
    public void bPStageLFWithDiffFormCompInEachArgExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(empBPStageLinkField,
                        new Object[]{
                                appliedStage,new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L)
                                , "Open")}, BasicFieldOperator.IN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromEmp());
    }
    /**
     * The second transition's blueprint sits on a ZCMForm from a literal id, so the IN list mixes
     * scopes and the transition log count throws.
     */
    @Test
    public void transitionLFWithDiffFormIdInEachArgExceptionTest(){
        fieldBasicOprTestCase.setFieldCriteria(
                new FieldCriteria(transitionLogsTransitionIdLF, new Object[]
                        {approveByManagerTransition,new ZCMTransition(new ZCMBlueprint(
                                new ZCMForm(2000000003035L), "Assert_Request"), "Approve_by_HR")}, BasicFieldOperator.IN));
        Assertions.assertThrows(DataValidationException.class,
                ()->fieldBasicOprTestCase.getAggCountResultFromTransitionLogs());
    }

    /**
     * Returns the number of expected log rows by summing the size of every list; the employee-id
     * keys only label the rows. An empty map gives 0. For equalCriteriaTransitionLFTest's four
     * singleton lists the result is 4.
     */
    private int getCountFromMap(Map<Long, List<ZCMTransition>> empIdVsTransitions) {
        int expectedCount = 0;
        for (List<ZCMTransition> zcmTransitions : empIdVsTransitions.values()) {
            // Each list element stands for one log row, so a list of six transitions adds 6.
            expectedCount = expectedCount + zcmTransitions.size();
        }
        return expectedCount;
    }
}
