/*
 * Runs criteria queries over employee records through one shared CriteriaTestCase and checks which
 * employee numbers, or which transition log entries per employee, each criterion selects.
 * initialization builds link fields for four targets: a string-valued field, a blueprint stage
 * picklist, a blueprint reached through a lookup relation, and a transition log field. It also
 * builds the blueprint, stage option and transition objects those fields are compared against. A
 * query test sets a FieldCriteria, which may be negated or joined with and/or, along with a
 * message and an expectation, then calls getActualResultFromEmp or
 * getActualResultFromTransitionLogs and compares the result. The tests from
 * inOperatorNullValueExceptionTest onward assert DataValidationException for operator and value
 * combinations the fields reject.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.criteria.basicfieldoperator;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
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

public class RQCriteriaLFBasicFieldOprTest {
    /**
     * A single instance is shared and mutated by every test, so each test must set its own
     * criteria, and for list assertions its own expected list, before querying. Otherwise the
     * values left by whichever test ran earlier would still be in place.
     */
    private static CriteriaTestCase criteriaTestCase;
    /**
     * Built once in initialization and then only read. Three of the fields are addressed by link
     * name alone; empBlueprintIdLinkField is the one qualified by a relationship path.
     */
    private static FormField empARLinkField, empBPStageLinkField, empBlueprintIdLinkField, transitionLogsTransitionIdLF;
    /**
     * Both blueprints wrap the employee form id. A blueprint with the same name on another ZCMForm
     * is treated as a different value, as the WithDiffFormId tests show.
     */
    private static ZCMBlueprint leaveApplicationBlueprint, assertRequestBlueprint;
    /**
     * Options keyed by the stage field's component and a label. From the expected lists: Closed is
     * held by employees 11, 14 and 15, Leave Granted by 5, 17, 18 and 19, and Applied by 9 alone.
     */
    private static ZCMFormPicklistOption leaveGrantedStage, closedStage, assignedToPitstopStage, managerApprovedStage, inProgressStage, appliedStage;
    /**
     * Each transition pairs a blueprint with a name. approveByManagerTransition and
     * approveTransition share the name Approve_by_Manager but sit on different blueprints, and the
     * queries treat them as distinct values.
     */
    private static ZCMTransition acceptTicketTransition, grantLeaveTransition, approveByHRTransition, closeRequestTransition, approveByManagerTransition, assignToTechnicianTransition, assignToPitstopTransition, approveTransition, openRequestTransition;

    /**
     * Runs once before any test, which is why the fields are static. Inside the method the form,
     * component and blueprint wrappers must exist before the stage options and transitions that
     * take them as constructor arguments.
     */
    @BeforeAll
    public static void initialization() throws Exception {
        criteriaTestCase = new CriteriaTestCase();
        // The singleton supplies the employee form's metadata; its ids and link names feed every
        // field and value object built below.
        ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
        Long empFormId = empForm.form.getId();
        // Plain link-name fields: the field is looked up directly on the employee form, with no
        // relation to follow.
        empARLinkField = new FormField(empForm.empARLinkField.getLinkName());
        empBPStageLinkField = new FormField(empForm.empBlueprintStageLF.getLinkName());
        // The Relation array holds one FormRelation named by the blueprint lookup's link name, and
        // the blueprint id link name is then resolved at the end of that path. So blueprint
        // criteria are evaluated through the lookup, not on the employee form itself.
        empBlueprintIdLinkField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(empForm.empBlueprintJobSSLookup.getLinkName())}), empForm.empBlueprintIdLinkField.getLinkName());
        transitionLogsTransitionIdLF = new FormField(empForm.empTransLogsTransitionIdLF.getLinkName());

        // Stage options below are scoped to this component, which is built from the stage field's
        // id. Options on a component built from any other id match none of the employee rows.
        ZCMFormComponent bPStageFormComp = new ZCMFormComponent(empForm.empBlueprintStageLF.getId());
        // Blueprints take this form wrapper, so the blueprint name and form id together identify a
        // blueprint for comparison.
        ZCMForm empZCMForm = new ZCMForm(empFormId);
        leaveApplicationBlueprint = new ZCMBlueprint(empZCMForm, "Leave_Application");
        assertRequestBlueprint = new ZCMBlueprint(empZCMForm, "Assert_Request");
        // Labels are used exactly as stored. The stage criteria compare these option objects, and
        // a bare label string is rejected (see invalidValueBPStageLFExceptionTest).
        leaveGrantedStage = new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted");
        closedStage = new ZCMFormPicklistOption(bPStageFormComp, "Closed");
        assignedToPitstopStage = new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Pitstop");
        managerApprovedStage = new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved");
        inProgressStage = new ZCMFormPicklistOption(bPStageFormComp, "In Progress");
        appliedStage = new ZCMFormPicklistOption(bPStageFormComp, "Applied");

        // Approve_by_Manager is created twice below, once for each blueprint. Which of the two
        // objects a test passes decides which employees' log entries it can match.
        acceptTicketTransition = new ZCMTransition(assertRequestBlueprint, "Accept_Ticket");
        grantLeaveTransition = new ZCMTransition(leaveApplicationBlueprint, "Grant_Leave");
        approveByHRTransition = new ZCMTransition(leaveApplicationBlueprint, "Approve_by_HR");
        closeRequestTransition = new ZCMTransition(assertRequestBlueprint, "Close_Request");
        approveByManagerTransition = new ZCMTransition(leaveApplicationBlueprint, "Approve_by_Manager");
        assignToPitstopTransition = new ZCMTransition(assertRequestBlueprint, "Assign_to_Pitstop");
        assignToTechnicianTransition = new ZCMTransition(assertRequestBlueprint, "Assign_to_Technician");
        approveTransition = new ZCMTransition(assertRequestBlueprint, "Approve_by_Manager");
        openRequestTransition = new ZCMTransition(assertRequestBlueprint, "Open_Request");
    }

    /**
     * Plain EQUAL on the string field. Four employees hold Toyota Fortuner. Rows with no value are
     * not returned by a non-null EQUAL.
     */
    @Test
    public void equalCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Toyota Fortuner", BasicFieldOperator.EQUAL));
        // The operator's string form leads the message, so a failure report names the operator
        // being exercised.
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " " + "select empNo where arField equals Toyota Fortuner");
        criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 10L, 14L, 19L));
        // The expected side is read back from the shared object, so it is the list set just above.
        // Arrays.asList equality is order-sensitive, so the actual result must be a List in the
        // same ascending order.
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * A null EQUAL selects the six employees whose field is empty: 3, 6, 9, 11, 13 and 17. The
     * other 14 of employees 1 to 20 are the non-empty set that later negations work within.
     */
    @Test
    public void equalNullCriteriaARFieldTest() throws Exception {
        // (Object) null selects the single-value constructor instead of the Object[] one
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " " + "select empNo where arField equals null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The argument uses the stored casing of Suzuki Vitara exactly, so employees 1, 4 and 20
     * match. In the IN tests below, altered casing stops a case-sensitive match.
     */
    @Test
    public void equalCaseSensitiveCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Suzuki Vitara", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL + " " + "select empNo where arField equals (Case Sensitive) Suzuki Vitara");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * With a null argument the case-sensitive operator returns the same six empty rows as plain
     * EQUAL null.
     */
    @Test
    public void equalCaseSensitiveNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_EQUAL + " " + "select empNo where arField equals (Case Sensitive) null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The negation is taken over non-empty rows only. The 14 non-empty employees minus the four
     * Toyota Fortuner rows (7, 10, 14, 19) leaves these ten, and the six empty rows are absent.
     */
    @Test
    public void negateEqualCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Toyota Fortuner", BasicFieldOperator.EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.EQUAL + " " + "select empNo where arField equals Toyota Fortuner");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 8L, 12L, 15L, 16L, 18L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());

    }

    /**
     * Negating a null EQUAL gives the 14 non-empty rows: 1 to 20 without 3, 6, 9, 11, 13 and 17.
     */
    @Test
    public void negateEqualNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.EQUAL + " " + "select empNo where arField equals null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());

    }

    /**
     * The 14 non-empty rows minus the exact-case Suzuki Vitara rows 1, 4 and 20 leaves eleven;
     * empty rows stay out, as in the case-insensitive negation.
     */
    @Test
    public void negateEqualCaseSensitiveCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Suzuki Vitara", BasicFieldOperator.CASE_SENSITIVE_EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_EQUAL + " " + "select empNo where arField equals (Case Sensitive) Suzuki Vitara");
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());

    }

    /**
     * Same 14 rows as negateEqualNullCriteriaARFieldTest; case sensitivity has no effect with a
     * null argument.
     */
    @Test
    public void negateEqualCaseSensitiveNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_EQUAL + " " + "select empNo where arField equals (Case Sensitive) null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());

    }

    /**
     * NOT_EQUAL drops both the matching rows and the empty ones. Hyundai Tuscon is held by 2, 12,
     * 16 and 18, so the 14 non-empty rows shrink to ten.
     */
    @Test
    public void notEqualCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Hyundai Tuscon", BasicFieldOperator.NOT_EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL + " " + "select empNo where arField not equals Hyundai Tuscon");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 5L, 7L, 8L, 10L, 14L, 15L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * NOT_EQUAL null is exactly the non-empty set, the same list
     * negateEqualNullCriteriaARFieldTest expects.
     */
    @Test
    public void notEqualNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL + " " + "select empNo where arField not equals null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Lamborghini Countach is held by 8 and 15, while employee 5 holds Lamborghini Urus. The
     * case-sensitive not-equal therefore keeps the other twelve non-empty rows, including 5.
     */
    @Test
    public void notEqualCaseSensitiveCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Lamborghini Countach", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " " + "select empNo where arField not equals (Case Sensitive) Lamborghini Countach");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void notEqualCaseSensitiveNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " " + "select empNo where arField not equals (Case Sensitive) null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negated NOT_EQUAL returns only the rows equal to the value: 2, 12, 16 and 18. The complement
     * of notEqualCriteriaARFieldTest within 1 to 20 would also bring back 3, 6, 9, 11, 13 and 17,
     * which this list leaves out.
     */
    @Test
    public void negateNotEqualCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Hyundai Tuscon", BasicFieldOperator.NOT_EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL + " " + "select empNo where arField not equals Hyundai Tuscon");
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 12L, 16L, 18L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating NOT_EQUAL null returns the six empty rows, the same list as
     * equalNullCriteriaARFieldTest.
     */
    @Test
    public void negateNotEqualNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL + " " + "select empNo where arField not equals null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Only the exact-case Countach rows 8 and 15 come back; empty rows are not part of the
     * negation.
     */
    @Test
    public void negateNotEqualCaseSensitiveCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Lamborghini Countach", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " " + "select empNo where arField not equals (Case Sensitive) Lamborghini Countach");
        criteriaTestCase.setExpectedResultList(Arrays.asList(8L, 15L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Same six empty rows as the other negated not-style operators with a null argument.
     */
    @Test
    public void negateNotEqualCaseSensitiveNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " " + "select empNo where arField not equals (Case Sensitive) null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * LIKE takes * as a wildcard on both sides. Vitara (1, 4, 20), Toyota (7, 10, 14, 19) and
     * Countach (8, 15) contain ta, while Hyundai Tuscon and Lamborghini Urus do not, giving nine
     * rows.
     */
    @Test
    public void likeCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "*ta*", BasicFieldOperator.LIKE));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.LIKE + " " + "select empNo where arField like *ta* ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 7L, 8L, 10L, 14L, 15L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * A null pattern returns the six empty rows, the same as EQUAL null. CONTAINS, STARTS_WITH and
     * ENDS_WITH behave the same way with null below.
     */
    @Test
    public void likeNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.LIKE));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.LIKE + " " + "select empNo where arField like null ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The non-empty rows that LIKE *ta* missed: the Hyundai Tuscon rows 2, 12, 16 and 18, plus the
     * Lamborghini Urus row 5.
     */
    @Test
    public void negateLikeCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "*ta*", BasicFieldOperator.LIKE).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.LIKE + " " + "select empNo where arField like *ta* ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 5L, 12L, 16L, 18L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void negateLikeNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.LIKE).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.LIKE + " " + "select empNo where arField like null ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * *borg* hits only the three Lamborghini values 5, 8 and 15. NOT_LIKE keeps the other eleven
     * non-empty rows, and empty rows do not count as not matching.
     */
    @Test
    public void notLikeCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "*borg*", BasicFieldOperator.NOT_LIKE));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_LIKE + " " + "select empNo where arField not like *borg* ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * NOT_LIKE null returns the 14 non-empty rows, matching NOT_EQUAL null.
     */
    @Test
    public void notLikeNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.NOT_LIKE));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_LIKE + " " + "select empNo where arField not like null ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negation returns just the pattern matches 5, 8 and 15.
     */
    @Test
    public void negateNotLikeCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "*borg*", BasicFieldOperator.NOT_LIKE).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_LIKE + " " + "select empNo where arField not like *borg* ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 8L, 15L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The six empty rows, as with the other negated null not-style criteria.
     */
    @Test
    public void negateNotLikeNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.NOT_LIKE).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_LIKE + " " + "select empNo where arField not like null ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * CONTAINS takes a bare substring without wildcards. It finds the same three Lamborghini rows
     * that *borg* finds through LIKE.
     */
    @Test
    public void containsCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Lamborghini", BasicFieldOperator.CONTAINS));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CONTAINS + " " + "select empNo where arField contains \"Lamborghini\" ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 8L, 15L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void containsNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CONTAINS));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CONTAINS + " " + "select empNo where arField contains null ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Eleven rows: the non-empty rows minus 5, 8 and 15.
     */
    @Test
    public void negateContainsCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Lamborghini", BasicFieldOperator.CONTAINS).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CONTAINS + " " + "select empNo where arField contains \"Lamborghini\" ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void negateContainsNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CONTAINS).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CONTAINS + " " + "select empNo where arField contains null ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Hyundai appears only in rows 2, 12, 16 and 18, so the other ten non-empty rows remain. That
     * list equals notEqualCriteriaARFieldTest's because every Hyundai row holds Hyundai Tuscon.
     */
    @Test
    public void notContainsCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Hyundai", BasicFieldOperator.NOT_CONTAINS));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_CONTAINS + " " + "select empNo where arField not contains \"Hyundai\" ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 5L, 7L, 8L, 10L, 14L, 15L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void notContainsNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.NOT_CONTAINS));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_CONTAINS + " " + "select empNo where arField not contains null ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The four Hyundai rows, with empty rows excluded.
     */
    @Test
    public void negateNotContainsCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Hyundai", BasicFieldOperator.NOT_CONTAINS).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_CONTAINS + " " + "select empNo where arField not contains \"Hyundai\" ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 12L, 16L, 18L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void negateNotContainsNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.NOT_CONTAINS).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_CONTAINS + " " + "select empNo where arField not contains null ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The Object[] overload passes several candidates at once, and plain IN ignores case here.
     * Lowercase lamborghini Urus still matches employee 5, so the result is 5 plus the four Toyota
     * Fortuner rows.
     */
    @Test
    public void inCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{"lamborghini Urus", "Toyota Fortuner"}, BasicFieldOperator.IN));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN + " " + "select empNo where arField in lamborghini Urus, Toyota Fortuner");
        criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 7L, 10L, 14L, 19L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * A null inside the array adds the empty rows to the matches. The six empty rows plus 1, 4 and
     * 20 (matched by suzuki ViTara without regard to case) make nine. A lone null given to IN is
     * rejected instead, as inOperatorNullValueExceptionTest shows.
     */
    @Test
    public void inCriteriaNullArgARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{null, "suzuki ViTara"}, BasicFieldOperator.IN));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN + " " + "select empNo where arField in null, \"suzuki ViTara\"");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 4L, 6L, 9L, 11L, 13L, 17L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * lamborghini Urus differs from the stored casing, so the exact-case IN matches nothing for
     * it, leaving only the four Toyota Fortuner rows.
     */
    @Test
    public void inCaseSensitiveCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{"lamborghini Urus", "Toyota Fortuner"}, BasicFieldOperator.CASE_SENSITIVE_IN));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN + " " + "select empNo where arField in (Case Sensitive) lamborghini Urus, Toyota Fortuner");
        criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 10L, 14L, 19L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Under CASE_SENSITIVE_IN the mis-cased suzuki ViTara matches nothing, so only the null
     * element contributes, giving the six empty rows.
     */
    @Test
    public void inCaseSensitiveCriteriaNullArgARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{null, "suzuki ViTara"}, BasicFieldOperator.CASE_SENSITIVE_IN));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN + " " + "select empNo where arField in (Case Sensitive) null, \"suzuki ViTara\"");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The 14 non-empty rows minus 5, 7, 10, 14 and 19 leaves nine, with no empty rows.
     */
    @Test
    public void negateInCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{"lamborghini Urus", "Toyota Fortuner"}, BasicFieldOperator.IN).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.IN + " " + "select empNo where arField in lamborghini Urus, Toyota Fortuner");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 8L, 12L, 15L, 16L, 18L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The listed null does not pull empty rows into the negation. The eleven rows are the
     * non-empty ones minus the Suzuki rows 1, 4 and 20.
     */
    @Test
    public void negateInCriteriaNullArgARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{null, "suzuki ViTara"}, BasicFieldOperator.IN).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.IN + " " + "select empNo where arField in null, \"suzuki ViTara\"");
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Only the four Toyota rows are removed, because the case-sensitive match on lamborghini Urus
     * failed; employee 5 stays.
     */
    @Test
    public void negateInCaseSensitiveCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{"lamborghini Urus", "Toyota Fortuner"}, BasicFieldOperator.CASE_SENSITIVE_IN).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_IN + " " + "select empNo where arField in (Case Sensitive) lamborghini Urus, Toyota Fortuner");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 8L, 12L, 15L, 16L, 18L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * No non-empty row matched case-sensitively, so the negation is all 14 non-empty rows.
     */
    @Test
    public void negateInCaseSensitiveNullArgCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{null, "suzuki ViTara"}, BasicFieldOperator.CASE_SENSITIVE_IN).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.IN + " " + "select empNo where arField in (Case Sensitive) null, \"suzuki ViTara\"");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Three of the four value groups are listed, leaving the Lamborghini rows 5, 8 and 15. NOT_IN
     * does not return empty rows.
     */
    @Test
    public void notInCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{"Suzuki Vitara", "Toyota Fortuner", "Hyundai Tuscon"}, BasicFieldOperator.NOT_IN));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN + " " + "select empNo where arField not in Suzuki Vitara,Toyota Fortuner,Hyundai Tuscon");
        criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 8L, 15L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The listed null removes nothing further, since empty rows are already absent from NOT_IN.
     * The result is the non-empty rows minus the Lamborghini ones.
     */
    @Test
    public void notInCriteriaNullArgARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{"Lamborghini Countach", "Lamborghini Urus", null}, BasicFieldOperator.NOT_IN));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN + " " + "select empNo where arField not in Lamborghini Countach,Lamborghini Urus,null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * ToYoTa fortuner fails the case-sensitive comparison, so the Toyota rows 7, 10, 14 and 19
     * survive along with the Lamborghini rows 5, 8 and 15, seven in all.
     */
    @Test
    public void notInCaseSensitiveCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{"Suzuki Vitara", "ToYoTa fortuner", "Hyundai Tuscon"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN + " " + "select empNo where arField not in (Case Sensitive) Suzuki Vitara,ToYoTa fortuner, Hyundai Tuscon");
        criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 7L, 8L, 10L, 14L, 15L, 19L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * lamBorghini Urus misses employee 5's casing, so only 8 and 15 are removed from the 14
     * non-empty rows.
     */
    @Test
    public void notInCaseSensitiveNullArgCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{"Lamborghini Countach", null, "lamBorghini Urus"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN + " " + "select empNo where arField not in (Case Sensitive) Lamborghini Countach,null,lamBorghini Urus");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negated NOT_IN returns the rows holding any listed value: Suzuki, Toyota and Hyundai, eleven
     * rows.
     */
    @Test
    public void negateNotInCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{"Suzuki Vitara", "Toyota Fortuner", "Hyundai Tuscon"}, BasicFieldOperator.NOT_IN).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_IN + " " + "select empNo where arField not in Suzuki Vitara,Toyota Fortuner,Hyundai Tuscon");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * With null in the list, this negation does include the empty rows: 3, 6, 9, 11, 13 and 17,
     * plus the Lamborghini rows 5, 8 and 15. Compare negateInCriteriaNullArgARFieldTest, where a
     * listed null adds no empty rows.
     */
    @Test
    public void negateNotInCriteriaNullArgARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{"Lamborghini Countach", "Lamborghini Urus", null}, BasicFieldOperator.NOT_IN).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_IN + " " + "select empNo where arField not in Lamborghini Countach,Lamborghini Urus,null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 5L, 6L, 8L, 9L, 11L, 13L, 15L, 17L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Only exact-case matches are returned: Suzuki (1, 4, 20) and Hyundai (2, 12, 16, 18). The
     * mis-cased Toyota entry contributes nothing.
     */
    @Test
    public void negateNotInCaseSensitiveCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{"Suzuki Vitara", "ToYoTa fortuner", "Hyundai Tuscon"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_IN + " " + "select empNo where arField not in (Case Sensitive) Suzuki Vitara,ToYoTa fortuner, Hyundai Tuscon");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 12L, 16L, 18L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The empty rows from the null element, plus the Countach rows 8 and 15. Employee 5 is absent
     * because lamBorghini Urus misses its casing.
     */
    @Test
    public void negateNotInCaseSensitiveNullArgCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{"Lamborghini Countach", null, "lamBorghini Urus"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_IN + " " + "select empNo where arField not in (Case Sensitive) Lamborghini Countach,null,lamBorghini Urus");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 8L, 9L, 11L, 13L, 15L, 17L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Lowercase lamb matches the start of the Lamborghini values, so plain STARTS_WITH ignores
     * case here, giving 5, 8 and 15.
     */
    @Test
    public void startsWithCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "lamb", BasicFieldOperator.STARTS_WITH));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.STARTS_WITH + " " + "select empNo where arField starts with lamb ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 8L, 15L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void startsWithNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.STARTS_WITH));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.STARTS_WITH + " " + "select empNo where arField starts with null ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Suzu matches the exact-case prefix of Suzuki Vitara: 1, 4 and 20.
     */
    @Test
    public void startsWithCaseSensitiveCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Suzu", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + " " + "select empNo where arField starts with (Case Sensitive) Suzu ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void startsWithCaseSensitiveNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + " " + "select empNo where arField starts with (Case Sensitive) null ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The non-empty rows minus 5, 8 and 15.
     */
    @Test
    public void negateStartsWithCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "lamb", BasicFieldOperator.STARTS_WITH).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.STARTS_WITH + " " + "select empNo where arField starts with lamb ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void negateStartsWithNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.STARTS_WITH).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.STARTS_WITH + " " + "select empNo where arField starts with null ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Eleven rows: the non-empty rows minus the Suzuki rows 1, 4 and 20.
     */
    @Test
    public void negateStartsWithCaseSensitiveCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Suzu", BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + " " + "select empNo where arField starts with (Case Sensitive) Suzu ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void negateStartsWithCaseSensitiveNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH + " " + "select empNo where arField starts with (Case Sensitive) null ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Con matches the con ending of Tuscon despite the capital C, so plain ENDS_WITH returns the
     * four Hyundai rows.
     */
    @Test
    public void endsWithCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Con", BasicFieldOperator.ENDS_WITH));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.ENDS_WITH + " " + "select empNo where arField ends with Con");
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 12L, 16L, 18L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void endsWithNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.ENDS_WITH));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.ENDS_WITH + " " + "select empNo where arField ends with null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * tuner matches the exact-case ending of Fortuner: 7, 10, 14 and 19.
     */
    @Test
    public void endsWithCaseSensitiveCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "tuner", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + " " + "select empNo where arField ends with (Case Sensitive) tuner ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 10L, 14L, 19L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void endsWithCaseSensitiveNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + " " + "select empNo where arField ends with (Case Sensitive) null ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Ten rows: the non-empty rows minus the Hyundai rows.
     */
    @Test
    public void negateEndsWithCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Con", BasicFieldOperator.ENDS_WITH).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.ENDS_WITH + " " + "select empNo where arField ends with Con");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 5L, 7L, 8L, 10L, 14L, 15L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void negateEndsWithNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.ENDS_WITH).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.ENDS_WITH + " " + "select empNo where arField ends with null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Ten rows: the non-empty rows minus the Toyota rows.
     */
    @Test
    public void negateEndsWithCaseSensitiveCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "tuner", BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + " " + "select empNo where arField ends with (Case Sensitive) tuner ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 8L, 12L, 15L, 16L, 18L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void negateEndsWithCaseSensitiveNullCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH + " " + "select empNo where arField ends with (Case Sensitive) null ");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Disabled(value = "No use case")
    @Test
    public void greaterThanCriteriaARFieldTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "T", BasicFieldOperator.GREATER_EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.CASE_SENSITIVE_IN + " " + "select empNo where arField in (Case Sensitive) lamborghini Urus, Toyota Fortuner");
        criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 10L, 14L, 19L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Blueprint criteria compare against a ZCMBlueprint object; a bare name string is rejected, as
     * invalidValueBlueprintLFExceptionTest shows. Three employees reach Assert_Request through the
     * lookup.
     */
    @Test
    public void equalCriteriaBlueprintLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " " + "select empNo where blueprint equals Assert_Request");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 7L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Fourteen employees have no blueprint through the lookup. Only 1, 3, 7, 9, 10 and 20 have
     * one.
     */
    @Test
    public void equalNullCriteriaBlueprintLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, (Object) null, BasicFieldOperator.EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " " + "select empNo where blueprint equals null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 4L, 5L, 6L, 8L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The negation stays within the six rows that have a blueprint, leaving the Leave_Application
     * rows 1, 9 and 10.
     */
    @Test
    public void negateEqualCriteriaBlueprintLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.EQUAL + " " + "select empNo where blueprint equals Assert_Request");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 9L, 10L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The six rows with a blueprint.
     */
    @Test
    public void negateEqualNullCriteriaBlueprintLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, (Object) null, BasicFieldOperator.EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.EQUAL + " " + "select empNo where blueprint equals null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Two blueprints are in use, so NOT_EQUAL Leave_Application yields the Assert_Request rows,
     * the same list equalCriteriaBlueprintLFTest expects.
     */
    @Test
    public void notEqualCriteriaBlueprintLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.NOT_EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL + " " + "select empNo where blueprint not equals Leave_Application");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 7L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * This blueprint wraps a ZCMForm built from a literal id rather than empFormId. No row equals
     * it, so NOT_EQUAL returns all six rows with a blueprint, and the empty rows stay excluded.
     */
    @Test
    public void notEqualBlueprintLFWithDiffFormIdTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new ZCMBlueprint(new ZCMForm(2000000003035L), "Assert_Request"), BasicFieldOperator.NOT_EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL + " " + "select empNo from emp where blueprint not equals Sponsor form's Assert_Request");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void notEqualNullCriteriaBlueprintLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL + " " + "select empNo where blueprint not equals null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The negated NOT_EQUAL returns the rows equal to Leave_Application: 1, 9 and 10.
     */
    @Test
    public void negateNotEqualCriteriaBlueprintLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.NOT_EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL + " " + "select empNo where blueprint equals Leave_Application");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 9L, 10L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void negateNotEqualNullCriteriaBlueprintLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL + " " + "select empNo where blueprint equals null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 4L, 5L, 6L, 8L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Together the two blueprints cover every row that has one, so IN returns those six.
     */
    @Test
    public void inCriteriaBlueprintLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[]{leaveApplicationBlueprint, assertRequestBlueprint}, BasicFieldOperator.IN));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN + " " + "select empNo where blueprint inLeave_Application,Assert_Request");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * IN already covered all non-empty rows and the negation skips empty ones, so nothing remains.
     * An empty ArrayList equals any empty List.
     */
    @Test
    public void negateInCriteriaBlueprintLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[]{leaveApplicationBlueprint, assertRequestBlueprint}, BasicFieldOperator.IN).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.IN + " " + "select empNo where blueprint inLeave_Application,Assert_Request");
        criteriaTestCase.setExpectedResultList(new ArrayList<>());
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * NOT_IN with a one-element array leaves the Leave_Application rows 1, 9 and 10.
     */
    @Test
    public void notInCriteriaBlueprintLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[]{assertRequestBlueprint}, BasicFieldOperator.NOT_IN));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN + " " + "select empNo where blueprint not inAssert_Request");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 9L, 10L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void negateNotInCriteriaBlueprintLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[]{assertRequestBlueprint}, BasicFieldOperator.NOT_IN).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_IN + " " + "select empNo where blueprint not inAssert_Request");
        criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 7L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Both listed blueprints wrap another ZCMForm, so no row holds either, and the negation (rows
     * that do hold one) is empty. A foreign blueprint mixed with a local one in IN is rejected
     * instead, as blueprintLFDiffFormIdInOprExceptionTest shows.
     */
    @Test
    public void negateNotInCriteriaBlueprintLFWithDiffFormIdTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[]{new ZCMBlueprint(new ZCMForm(2000000003035L), "Assert_Request"), new ZCMBlueprint(new ZCMForm(2000000003035L), "Leave_Application")}, BasicFieldOperator.NOT_IN).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_IN + " " + "select empNo where blueprint not in Sponsor form's Assert_Request");
        criteriaTestCase.setExpectedResultList(new ArrayList<>());
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Stage criteria compare ZCMFormPicklistOption objects tied to the stage component. Leave
     * Granted is held by 5, 17, 18 and 19.
     */
    @Test
    public void equalsCriteriaBPStageLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, leaveGrantedStage, BasicFieldOperator.EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " " + "select empNo where blueprintStage equals Leave Granted");
        criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 17L, 18L, 19L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Seven employees have no stage: 2, 4, 6, 8, 12, 13 and 16. This is not the no-blueprint set;
     * employee 5, for example, has a stage but no blueprint through the lookup.
     */
    @Test
    public void equalsNullCriteriaBPStageLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, (Object) null, BasicFieldOperator.EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " " + "select empNo where blueprintStage equals null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 4L, 6L, 8L, 12L, 13L, 16L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Thirteen rows have a stage. Removing the four Leave Granted rows leaves these nine.
     */
    @Test
    public void negateEqualsCriteriaBPStageLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, leaveGrantedStage, BasicFieldOperator.EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.EQUAL + " " + "select empNo where blueprintStage equals Leave Granted");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 11L, 14L, 15L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The thirteen rows that have a stage.
     */
    @Test
    public void negateEqualsNullCriteriaBPStageLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, (Object) null, BasicFieldOperator.EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.EQUAL + " " + "select empNo where blueprintStage equals null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Closed is held by 11, 14 and 15, so ten of the thirteen staged rows remain.
     */
    @Test
    public void notEqualsCriteriaBPStageLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.NOT_EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL + " " + "select empNo where blueprintStage not equals Closed");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 10L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void notEqualsNullCriteriaBPStageLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL + " " + "select empNo where blueprintStage not equals null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The Closed rows only.
     */
    @Test
    public void negateNotEqualsCriteriaBPStageLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.NOT_EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL + " " + "select empNo where blueprintStage not equals Closed");
        criteriaTestCase.setExpectedResultList(Arrays.asList(11L, 14L, 15L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The option sits on a component built from a literal id, not the stage field's. No row equals
     * it, so the negated NOT_EQUAL, which returns the rows equal to it, is empty.
     */
    @Test
    public void negateNotEqualsBPStageLFWithDiffFormCompTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open"), BasicFieldOperator.NOT_EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL + " " + "select empNo from emp where blueprintStage not equals Sponsor form BPStage's Open");
        criteriaTestCase.setExpectedResultList(new ArrayList<>());
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Test
    public void negateNotEqualsNullCriteriaBPStageLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL + " " + "select empNo where blueprintStage not equals null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 4L, 6L, 8L, 12L, 13L, 16L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The three options together cover employees 1, 3, 7 and 20.
     */
    @Test
    public void inCriteriaBPStageLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[]{assignedToPitstopStage, managerApprovedStage, inProgressStage}, BasicFieldOperator.IN));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN + " " + "select empNo where blueprintStage inAssigned to Pitstop,Manager Approved,In Progress");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    @Disabled(value = "As of now, null value for MultiValue BasicFieldOpr is not handled properly for Comp Master Key")
    @Test
    public void inCriteriaNullArgBPStageLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[]{assignedToPitstopStage, managerApprovedStage, null, inProgressStage}, BasicFieldOperator.IN));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN + " " + "select empNo where blueprintStage inAssigned to Pitstop,Manager Approved,null,In Progress");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 6L, 7L, 8L, 12L, 13L, 16L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Thirteen staged rows minus 1, 3, 7 and 20 leaves nine.
     */
    @Test
    public void negateInCriteriaBPStageLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[]{assignedToPitstopStage, managerApprovedStage, inProgressStage}, BasicFieldOperator.IN).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.IN + " " + "select empNo where blueprintStage inAssigned to Pitstop,Manager Approved,In Progress");
        criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Thirteen staged rows, minus four Leave Granted, minus eight returned here, leaves employee 9
     * as the only Applied row.
     */
    @Test
    public void notInCriteriaBPStageLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[]{leaveGrantedStage, appliedStage}, BasicFieldOperator.NOT_IN));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN + " " + "select empNo where blueprintStage not inLeave Granted,Applied");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 10L, 11L, 14L, 15L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }


    /**
     * Both options sit on a foreign component, so NOT_IN removes nothing and all thirteen staged
     * rows return; stage-less rows stay excluded.
     */
    @Test
    public void notInCriteriaBPStageLFWithDiffFormCompTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[]{new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open"), new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Applied")}, BasicFieldOperator.NOT_IN));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN + " " + "select empNo where blueprintStage not in Sponsor form BPStage's Leave Granted,Applied");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The rows holding Leave Granted or Applied: 5, 9, 17, 18 and 19.
     */
    @Test
    public void negateNotInCriteriaBPStageLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[]{leaveGrantedStage, appliedStage}, BasicFieldOperator.NOT_IN).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_IN + " " + "select empNo where blueprintStage not inLeave Granted,Applied");
        criteriaTestCase.setExpectedResultList(Arrays.asList(5L, 9L, 17L, 18L, 19L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Transition-log queries return a map from employee number to that employee's matching
     * transitions. Map.equals ignores key order, but List.equals compares elements in order, so
     * each list must follow the order the result lists them in. Grant_Leave appears once for each
     * of 5, 17, 18 and 19.
     */
    @Test
    public void equalCriteriaTransitionLFTest() throws Exception {
        // Built locally, because the expectation is a map and the shared object holds only a list.
        Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<>();
        expectedMap.put(5L, Collections.singletonList(grantLeaveTransition));
        expectedMap.put(17L, Collections.singletonList(grantLeaveTransition));
        expectedMap.put(18L, Collections.singletonList(grantLeaveTransition));
        expectedMap.put(19L, Collections.singletonList(grantLeaveTransition));

        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, grantLeaveTransition, BasicFieldOperator.EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " " + "select empNo where transition equals Grant_Leave");
        Assertions.assertEquals(expectedMap, criteriaTestCase.getActualResultFromTransitionLogs(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * No log entry has a null transition, so the query yields an empty map.
     */
    @Test
    public void equalNullCriteriaTransitionLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, (Object) null, BasicFieldOperator.EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.EQUAL + " " + "select empNo where transition equals null");
        criteriaTestCase.setExpectedResultList(new ArrayList<>());
        Assertions.assertEquals(new LinkedHashMap<>(), criteriaTestCase.getActualResultFromTransitionLogs(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Every log entry except Grant_Leave. Employee 1 keeps its single Approve_by_Manager entry,
     * and 5, 17, 18 and 19 lose their third entry. Wrapping lists in ArrayList does not change
     * equality, since List.equals compares elements only.
     */
    @Test
    public void negateEqualCriteriaTransitionLFTest() throws Exception {
        Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<>();
        expectedMap.put(1L, new ArrayList<>(Collections.singletonList(approveByManagerTransition)));
        expectedMap.put(3L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition)));
        expectedMap.put(5L, new ArrayList<>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
        expectedMap.put(7L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition)));
        expectedMap.put(10L, new ArrayList<>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
        expectedMap.put(11L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition)));
        expectedMap.put(14L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition)));
        expectedMap.put(15L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition)));
        expectedMap.put(17L, new ArrayList<>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
        expectedMap.put(18L, new ArrayList<>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
        expectedMap.put(19L, new ArrayList<>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
        expectedMap.put(20L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition)));
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, grantLeaveTransition, BasicFieldOperator.EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.EQUAL + " " + "select empNo where transition equals Grant_Leave");
        Assertions.assertEquals(expectedMap, criteriaTestCase.getActualResultFromTransitionLogs(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Negating a null EQUAL returns every log entry: twelve employees, listed here in full. Each
     * of the other non-empty transition expectations is this map with some entries or employees
     * removed.
     */
    @Test
    public void negateEqualNullCriteriaTransitionLFTest() throws Exception {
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
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, (Object) null, BasicFieldOperator.EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.EQUAL + " " + "select empNo where transition equals null");
        Assertions.assertEquals(expectedMap, criteriaTestCase.getActualResultFromTransitionLogs(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Each Assert_Request list (3, 7, 11, 14, 15, 20) loses its single Assign_to_Pitstop entry,
     * and the Leave_Application lists are unchanged. An employee stays in the map as long as any
     * entry remains.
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
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToPitstopTransition, BasicFieldOperator.NOT_EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL + " " + "select empNo where transition not equals Assign_to_Pitstop");
        Assertions.assertEquals(expectedMap, criteriaTestCase.getActualResultFromTransitionLogs(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * No entry has a null transition, so NOT_EQUAL null keeps the full log.
     */
    @Test
    public void notEqualNullCriteriaTransitionLFTest() throws Exception {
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
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, (Object) null, BasicFieldOperator.NOT_EQUAL));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_EQUAL + " " + "select empNo where transition not equals null");
        Assertions.assertEquals(expectedMap, criteriaTestCase.getActualResultFromTransitionLogs(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Exactly the entries notEqualCriteriaTransitionLFTest removed: one Assign_to_Pitstop for each
     * Assert_Request employee.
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
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToPitstopTransition, BasicFieldOperator.NOT_EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL + " " + "select empNo where transition equals Assign_to_Pitstop");
        Assertions.assertEquals(expectedMap, criteriaTestCase.getActualResultFromTransitionLogs(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * No null transitions exist, so the negation of NOT_EQUAL null is an empty map.
     */
    @Test
    public void negateNotEqualNullCriteriaTransitionLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, (Object) null, BasicFieldOperator.NOT_EQUAL).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_EQUAL + " " + "select empNo where transition equals null");
        Assertions.assertEquals(new LinkedHashMap<>(), criteriaTestCase.getActualResultFromTransitionLogs(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * approveByManagerTransition is the Leave_Application transition, so it matches only 1, 5, 10,
     * 17, 18 and 19. The Assert_Request employees hold approveTransition, which shares the name,
     * and are not returned for it. Accept_Ticket adds 7, 11, 14 and 15.
     */
    @Test
    public void inCriteriaTransitionLFTest() throws Exception {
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
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[]{approveByManagerTransition, acceptTicketTransition}, BasicFieldOperator.IN));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.IN + " " + "select empNo where transition inApprove_by_Manager,Accept_Ticket");
        Assertions.assertEquals(expectedMap, criteriaTestCase.getActualResultFromTransitionLogs(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The entries left after removing both transitions. Employee 1 drops out because its only
     * entry was Approve_by_Manager, so an employee with no remaining entry is omitted rather than
     * mapped to an empty list.
     */
    @Test
    public void negateInCriteriaTransitionLFTest() throws Exception {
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
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[]{approveByManagerTransition, acceptTicketTransition}, BasicFieldOperator.IN).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.IN + " " + "select empNo where transition inApprove_by_Manager,Accept_Ticket");
        Assertions.assertEquals(expectedMap, criteriaTestCase.getActualResultFromTransitionLogs(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Open_Request is removed from the Assert_Request lists and Approve_by_HR from the
     * Leave_Application lists. Employee 1 stays with its single entry, since it held neither.
     */
    @Test
    public void notInCriteriaTransitionLFTest() throws Exception {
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
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[]{openRequestTransition, approveByHRTransition}, BasicFieldOperator.NOT_IN));
        criteriaTestCase.setDisplayMsg(BasicFieldOperator.NOT_IN + " " + "select empNo where transition not inOpen_Request,Approve_by_HR");
        Assertions.assertEquals(expectedMap, criteriaTestCase.getActualResultFromTransitionLogs(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * Each employee with Open_Request or Approve_by_HR keeps only that entry. Employee 1 holds
     * neither and is absent.
     */
    @Test
    public void negateNotInCriteriaTransitionLFTest() throws Exception {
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
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[]{openRequestTransition, approveByHRTransition}, BasicFieldOperator.NOT_IN).negate());
        criteriaTestCase.setDisplayMsg("Negate : " + BasicFieldOperator.NOT_IN + " " + "select empNo where transition not inOpen_Request,Approve_by_HR");
        Assertions.assertEquals(expectedMap, criteriaTestCase.getActualResultFromTransitionLogs(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * like *Suzuki* gives 1, 4 and 20, and Leave_Application gives 1, 9 and 10. The union, with 1
     * counted once, is five rows in ascending order.
     */
    @Test
    public void orCriteriaLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "*Suzuki*", BasicFieldOperator.LIKE).or(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.EQUAL)));
        criteriaTestCase.setDisplayMsg("select empNo where arField like *Suzuki* OR Blueprint = Leave_Application");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 9L, 10L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * By De Morgan the negation is NOT like AND NOT equal, each over non-empty rows. Not Suzuki is
     * 2, 5, 7, 8, 10, 12, 14, 15, 16, 18, 19; not Leave_Application is 3, 7, 20. Only 7 is in
     * both, because 3 has no field value and 20 is a Suzuki row.
     */
    @Test
    public void negateOrCriteriaLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "*Suzuki*", BasicFieldOperator.LIKE).or(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.EQUAL)).negate());
        criteriaTestCase.setDisplayMsg("Negate : select empNo where arField like *Suzuki* OR Blueprint = Leave_Application");
        criteriaTestCase.setExpectedResultList(Collections.singletonList(7L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * IN gives 2, 12, 16, 18 (Hyundai Tuscon) and 8, 15 (Countach). Stage null gives 2, 4, 6, 8,
     * 12, 13, 16. The intersection is 2, 8, 12 and 16.
     */
    @Test
    public void andCriteriaLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{"Hyundai Tuscon", "Lamborghini Countach"}, BasicFieldOperator.IN).and(new FieldCriteria(empBPStageLinkField, (Object) null, BasicFieldOperator.EQUAL)));
        criteriaTestCase.setDisplayMsg("select empNo where arField IN Hyundai Tuscon,Lamborghini Countach OR BlueprintStage = null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 8L, 12L, 16L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The negation is NOT IN or stage present: 1, 4, 5, 7, 10, 14, 19, 20 united with the thirteen
     * staged rows. Missing are the four AND matches plus 6 and 13, which have neither a field
     * value nor a stage and so satisfy neither side.
     */
    @Test
    public void negateAndCriteriaLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[]{"Hyundai Tuscon", "Lamborghini Countach"}, BasicFieldOperator.IN).and(new FieldCriteria(empBPStageLinkField, (Object) null, BasicFieldOperator.EQUAL)).negate());
        criteriaTestCase.setDisplayMsg("Negate : select empNo where arField IN Hyundai Tuscon,Lamborghini Countach OR BlueprintStage = null");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 3L, 4L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The expected list is (blueprint Assert_Request OR stage Leave Granted) AND starts with
     * Toyota. That is 3, 5, 7, 17, 18, 19, 20 intersected with 7, 10, 14, 19, giving 7 and 19.
     * Grouping the OR last instead would give 3, 7, 19 and 20.
     */
    @Test
    public void complexCriteriaLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.EQUAL).or(new FieldCriteria(empBPStageLinkField, leaveGrantedStage, BasicFieldOperator.EQUAL)).and(new FieldCriteria(empARLinkField, "Toyota", BasicFieldOperator.STARTS_WITH)));
        criteriaTestCase.setDisplayMsg("select empNo where Blueprint = Assert_Request OR BPStage = Leave Granted AND aRField starts with Toyota");
        criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 19L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * The negation is (NOT A AND NOT B) OR NOT C. NOT A is 1, 9, 10, and NOT B is the nine staged
     * non-Leave-Granted rows, which contain 1, 9, 10, so the AND is 1, 9, 10. NOT C is the
     * non-empty non-Toyota rows 1, 2, 4, 5, 8, 12, 15, 16, 18, 20. Their union is these twelve.
     */
    @Test
    public void negateComplexCriteriaLFTest() throws Exception {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.EQUAL).or(new FieldCriteria(empBPStageLinkField, leaveGrantedStage, BasicFieldOperator.EQUAL)).and(new FieldCriteria(empARLinkField, "Toyota", BasicFieldOperator.STARTS_WITH)).negate());
        criteriaTestCase.setDisplayMsg("Negate : select empNo where Blueprint = Assert_Request OR BPStage = Leave Granted AND aRField starts with Toyota");
        criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 8L, 9L, 10L, 12L, 15L, 16L, 18L, 20L));
        Assertions.assertEquals(criteriaTestCase.getExpectedResultList(), criteriaTestCase.getActualResultFromEmp(), criteriaTestCase.getDisplayMsg());
    }

    /**
     * A lone null with IN, unlike a null inside an array, fails validation. The criteria is built
     * outside the lambda, so the test passes only if the exception comes from the query call, not
     * from the FieldCriteria constructor.
     */
    @Test
    public void inOperatorNullValueExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.IN));
        // assertThrows also fails if a different exception type escapes or if nothing is thrown.
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    /**
     * The same lone-null rule applies to NOT_IN.
     */
    @Test
    public void notInOperatorNullValueExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.NOT_IN));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    /**
     * The same lone-null rule applies to CASE_SENSITIVE_IN.
     */
    @Test
    public void caseSensitiveInOperatorNullValueExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_IN));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    /**
     * The same lone-null rule applies to CASE_SENSITIVE_NOT_IN.
     */
    @Test
    public void caseSensitiveNotInOperatorNullValueExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    /**
     * Among the operators this file uses, the blueprint field accepts only EQUAL, NOT_EQUAL, IN
     * and NOT_IN. The tests from here through caseSensEndsWithOperatorBlueprintLFExceptionTest
     * each try one other operator and expect DataValidationException when the query runs.
     */
    @Test
    public void likeOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.LIKE));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void notLikeOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.NOT_LIKE));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void containsOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.CONTAINS));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void notContainsOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.NOT_CONTAINS));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    /**
     * BETWEEN and NOT_BETWEEN receive two blueprints through the array form and are still
     * rejected.
     */
    @Test
    public void betweenOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[]{assertRequestBlueprint, leaveApplicationBlueprint}, BasicFieldOperator.BETWEEN));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void notBetweenOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[]{assertRequestBlueprint, leaveApplicationBlueprint}, BasicFieldOperator.NOT_BETWEEN));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    /**
     * The ordering comparisons greater, greater-or-equal, less and less-or-equal are each rejected
     * for blueprint values.
     */
    @Test
    public void greaterThanOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.GREATER_THAN));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void greaterEqualOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.GREATER_EQUAL));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void lessThanOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.LESS_THAN));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void lessEqualOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.LESS_EQUAL));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void startsWithOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.STARTS_WITH));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void endsWithOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.ENDS_WITH));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    /**
     * The case-sensitive variants are rejected too, including the EQUAL and IN forms whose plain
     * versions the field accepts.
     */
    @Test
    public void caseSensEqualOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void caseSensNotEqualOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void caseSensInOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[]{assertRequestBlueprint, leaveApplicationBlueprint}, BasicFieldOperator.CASE_SENSITIVE_IN));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void caseSensNotInOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[]{assertRequestBlueprint, leaveApplicationBlueprint}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void caseSensStartsWithOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void caseSensEndsWithOperatorBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    /**
     * The stage field rejects the same operators as the blueprint field. EQUAL, NOT_EQUAL, IN and
     * NOT_IN work on it, as the query tests above show.
     */
    @Test
    public void likeOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.LIKE));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void notLikeOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.NOT_LIKE));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void containsOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CONTAINS));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void notContainsOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.NOT_CONTAINS));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    /**
     * Two stage options passed as a range are rejected, as with blueprints.
     */
    @Test
    public void betweenOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[]{appliedStage, closedStage}, BasicFieldOperator.BETWEEN));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void notBetweenOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[]{appliedStage, closedStage}, BasicFieldOperator.NOT_BETWEEN));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void greaterThanOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.GREATER_THAN));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void greaterEqualOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.GREATER_EQUAL));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void lessThanOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.LESS_THAN));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void lessEqualOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.LESS_EQUAL));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void startsWithOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.STARTS_WITH));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void endsWithOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.ENDS_WITH));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    /**
     * Case-sensitive equality and membership fail on stage options even though their plain forms
     * succeed.
     */
    @Test
    public void caseSensEqualOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void caseSensNotEqualOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void caseSensInOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[]{appliedStage, closedStage}, BasicFieldOperator.CASE_SENSITIVE_IN));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void caseSensNotInOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[]{appliedStage, closedStage}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void caseSensStartsWithOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    @Test
    public void caseSensEndsWithOperatorBPStageLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        Assertions.assertThrows(DataValidationException.class, () -> {
            criteriaTestCase.getActualResultFromEmp();
        });
    }

    /**
     * The transition log field rejects the same operators. These tests call
     * getActualResultFromTransitionLogs because the criteria target that field.
     */
    @Test
    public void likeOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.LIKE));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    @Test
    public void notLikeOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.NOT_LIKE));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    @Test
    public void containsOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.CONTAINS));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    @Test
    public void notContainsOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.NOT_CONTAINS));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    /**
     * BETWEEN with two transitions is rejected, as it is for the other two link fields.
     */
    @Test
    public void betweenOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[]{openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.BETWEEN));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    @Test
    public void notBetweenOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[]{openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.NOT_BETWEEN));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    @Test
    public void greaterThanOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.GREATER_THAN));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    @Test
    public void greaterEqualOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.GREATER_EQUAL));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    @Test
    public void lessThanOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.LESS_THAN));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    @Test
    public void lessEqualOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.LESS_EQUAL));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    @Test
    public void startsWithOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.STARTS_WITH));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    @Test
    public void endsWithOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.ENDS_WITH));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    /**
     * Case-sensitive operators fail on transitions, mirroring the blueprint and stage fields.
     */
    @Test
    public void caseSensEqualOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    @Test
    public void caseSensNotEqualOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    @Test
    public void caseSensInOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[]{openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.CASE_SENSITIVE_IN));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    @Test
    public void caseSensNotInOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[]{openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    @Test
    public void caseSensStartsWithOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    @Test
    public void caseSensEndsWithOperatorTransitionLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    /**
     * A plain name string is not accepted for the blueprint field even though it equals the
     * blueprint's name; the value must be a ZCMBlueprint.
     */
    @Test
    public void invalidValueBlueprintLFExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, "Assert_Request", BasicFieldOperator.EQUAL));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromEmp());
    }

    @Test
    public void invalidValueBPStageLFExceptionTest() {
        // A bare label fails for the stage field; the value must be a ZCMFormPicklistOption.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, "Closed", BasicFieldOperator.EQUAL));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromEmp());
    }

    @Test
    public void invalidValueTransitionLFExceptionTest() {
        // A bare transition name fails for the transition field; the value must be a
        // ZCMTransition.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, "Open_Request", BasicFieldOperator.EQUAL));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

    /**
     * An IN list that mixes a blueprint on the employee form with one on another ZCMForm fails. A
     * list made only of foreign blueprints just matches nothing, as
     * negateNotInCriteriaBlueprintLFWithDiffFormIdTest shows.
     */
    @Test
    public void blueprintLFDiffFormIdInOprExceptionTest() {
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[]{leaveApplicationBlueprint, new ZCMBlueprint(new ZCMForm(2000000003035L), "Assert_Request")}, BasicFieldOperator.IN));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromEmp());
    }

    @Test
    public void bPStageLFWithDiffFormCompInEachArgExceptionTest() {
        // Mixing a local stage option with one on a foreign component in one IN fails. All-foreign
        // lists are accepted and match nothing, as notInCriteriaBPStageLFWithDiffFormCompTest
        // shows.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[]{appliedStage, new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open")}, BasicFieldOperator.IN));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromEmp());
    }

    @Test
    public void transitionLFWithDiffFormIdInEachArgExceptionTest() {
        // The second transition sits on a blueprint of another ZCMForm, and mixing it with a local
        // transition in IN fails in the same way.
        criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[]{approveByManagerTransition, new ZCMTransition(new ZCMBlueprint(new ZCMForm(2000000003035L), "Assert_Request"), "Approve_by_HR")}, BasicFieldOperator.IN));
        Assertions.assertThrows(DataValidationException.class, () -> criteriaTestCase.getActualResultFromTransitionLogs());
    }

}
