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

/**
 * Tests where-criteria on the arField link field with basic field operators.
 */
public class AQWhereCriteriaLFBasicFieldOprTest {

	private static FormField empARLinkField;

	private static FormField empBPStageLinkField;

	private static FormField empBlueprintIdLinkField;

	private static FormField transitionLogsTransitionIdLF;

	private static ZCMBlueprint leaveApplicationBlueprint;

	private static ZCMBlueprint assertRequestBlueprint;

	private static ZCMFormPicklistOption leaveGrantedStage;

	private static ZCMFormPicklistOption closedStage;

	private static ZCMFormPicklistOption assignedToPitstopStage;

	private static ZCMFormPicklistOption managerApprovedStage;

	private static ZCMFormPicklistOption inProgressStage;

	private static ZCMFormPicklistOption appliedStage;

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
	 * Build order matters here. empFormId and the stage field id must exist before the ZCM objects
	 * that wrap them, and each blueprint must exist before the transitions that name it.
	 */
	@BeforeClass
	public static void initialization() throws Exception {
		ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
		Long empFormId = empForm.form.getId();
		empARLinkField = new FormField(empForm.empARLinkField.getLinkName());
		empBPStageLinkField = new FormField(empForm.empBlueprintStageLF.getLinkName());
		// This field is reached through the blueprint job lookup, so its path starts with that
		// relation rather than at the employee form.
		empBlueprintIdLinkField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(empForm.empBlueprintJobSSLookup.getLinkName())}), empForm.empBlueprintIdLinkField.getLinkName());
		transitionLogsTransitionIdLF = new FormField(empForm.empTransLogsTransitionIdLF.getLinkName());
		
		Long empBlueprintStageLFId = empForm.empBlueprintStageLF.getId();
		// Each stage option below is bound to this stage field component by its display name.
		ZCMFormComponent bPStageFormComp = new ZCMFormComponent(empBlueprintStageLFId);
		ZCMForm empZCMForm = new ZCMForm(empFormId);
		leaveApplicationBlueprint = new ZCMBlueprint(empZCMForm, "Leave_Application");
		assertRequestBlueprint = new ZCMBlueprint(empZCMForm, "Assert_Request");
		leaveGrantedStage = new ZCMFormPicklistOption(bPStageFormComp, "Leave Granted");
		closedStage = new ZCMFormPicklistOption(bPStageFormComp, "Closed");
		assignedToPitstopStage = new ZCMFormPicklistOption(bPStageFormComp, "Assigned to Pitstop");
		managerApprovedStage = new ZCMFormPicklistOption(bPStageFormComp, "Manager Approved");
		inProgressStage = new ZCMFormPicklistOption(bPStageFormComp, "In Progress");
		appliedStage = new ZCMFormPicklistOption(bPStageFormComp, "Applied");
		// Transitions are identified by blueprint and name. "Approve_by_Manager" is created under
		// both blueprints, so the blueprint argument alone separates approveTransition from
		// approveByManagerTransition.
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
	 * The expected ids in these tests assume emp rows 1 to 20. Of those, arField is null on rows
	 * 3, 6, 9, 11, 13 and 17, so any non-null comparison can reach at most 14 rows.
	 */
	@Test
	public void equalCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Toyota Fortuner", BasicFieldOperator.EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.EQUAL + " select count(*) from emp where arField equals Toyota Fortuner");
		criteriaTestCase.setExpectedResultList(Arrays.asList(7L, 10L, 14L, 19L));
		// Only the count is asserted; the id list is never matched row by row. Changing which ids
		// are listed passes as long as the size stays the same. The size is boxed so both sides
		// compare as objects, and the display message doubles as the failure text.
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void equalNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The casts keep the null literal bound to the Object value parameter of this constructor
		// overload.
		criteriaTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.EQUAL + " select count(*) from emp where arField equals null");
		// EQUAL with a null value matches the rows whose arField is empty, which are exactly the
		// six null rows.
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void equalCaseSensitiveCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Suzuki Vitara", BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_EQUAL + " select count(*) from emp where arField equals (Case Sensitive) Suzuki Vitara");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void equalCaseSensitiveNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_EQUAL + " select count(*) from emp where arField equals (Case Sensitive) null");
		// The case-sensitive null comparison returns the same six rows as plain EQUAL null.
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateEqualCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Toyota Fortuner", BasicFieldOperator.EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.EQUAL + " select count(*) from emp where arField equals Toyota Fortuner");
		// Negation does not return the null rows. 4 matches here plus 10 negated plus 6 nulls make
		// 20, so the negated count is 10, not 16.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 8L, 12L, 15L, 16L, 18L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateEqualNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.EQUAL + " select count(*) from emp where arField equals null");
		// Negating the null comparison gives the 14 non-null rows, 20 - 6.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateEqualCaseSensitiveCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Suzuki Vitara", BasicFieldOperator.CASE_SENSITIVE_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.CASE_SENSITIVE_EQUAL + " select count(*) from emp where arField equals (Case Sensitive) Suzuki Vitara");
		// Null rows are again left out of the negation: 3 matches plus 11 plus 6 nulls equals 20.
		criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateEqualCaseSensitiveNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.CASE_SENSITIVE_EQUAL + " select count(*) from emp where arField equals (Case Sensitive) null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void notEqualCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Hyundai Tuscon", BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where arField not equals Hyundai Tuscon");
		// NOT_EQUAL leaves null rows out as well. The 10 rows here, the 4 rows holding "Hyundai
		// Tuscon" and the 6 nulls add up to 20.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 4L, 5L, 7L, 8L, 10L, 14L, 15L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void notEqualNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where arField not equals null");
		// NOT_EQUAL null matches the same 14 non-null rows as the negated EQUAL null.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void notEqualCaseSensitiveCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Lamborghini Countach", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " select count(*) from emp where arField not equals (Case Sensitive) Lamborghini Countach");
		// 12 rows here plus the 2 negated rows plus 6 nulls equals 20, so nulls are excluded from
		// both sides.
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void notEqualCaseSensitiveNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " select count(*) from emp where arField not equals (Case Sensitive) null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateNotEqualCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Hyundai Tuscon", BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where arField not equals Hyundai Tuscon");
		// Negating NOT_EQUAL yields only the 4 rows equal to the value. The 6 null rows stay
		// excluded, so this is not the complement of the 10 rows above.
		criteriaTestCase.setExpectedResultList(Arrays.asList(2L, 12L, 16L, 18L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}
	
	@Test
	public void negateNotEqualNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where arField not equals null");
		// Negating a null comparison brings back exactly the six null rows. This is the reverse of
		// the non-null case, where negation never adds them.
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateNotEqualCaseSensitiveCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Lamborghini Countach", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " select count(*) from emp where arField not equals (Case Sensitive) Lamborghini Countach");
		// Only rows 8 and 15 hold "Lamborghini Countach" in matching case. 12 plus 2 plus 6 nulls
		// equals 20.
		criteriaTestCase.setExpectedResultList(Arrays.asList(8L, 15L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateNotEqualCaseSensitiveNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL + " select count(*) from emp where arField not equals (Case Sensitive) null");
		criteriaTestCase.setExpectedResultList(Arrays.asList(3L, 6L, 9L, 11L, 13L, 17L));
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), (Integer) criteriaTestCase.getExpectedResultList().size(), criteriaTestCase.getAggCountResultFromEmp());
	}

}
