package com.zoho.creator.cpaunittest.read.criteria.basicfieldoperator;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.read.CriteriaTestCase;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/**
 * Negative tests: a criterion on a blueprint, stage or transition link field is expected to throw
 * DataValidationException for ordering, text-matching and case-sensitive operators, for string
 * values and for mixed-source lists. Stage and blueprint fields run through the employee
 * aggregate, and the transition field runs through the transition-log aggregate.
 */
public class AQWhereCriteriaLFBasicFieldOprTest {

	/**
	 * Shared by the stage tests, which pass ZCMFormPicklistOption values or, in one test, a bare
	 * string.
	 */
	private static FormField empBPStageLinkField;
	
	private static ZCMFormPicklistOption closedStage;
	private static ZCMFormPicklistOption appliedStage;
	
	private static ZCMBlueprint leaveApplicationBlueprint;
	
	/**
	 * Each test passes if DataValidationException escapes any step, so it does not pin whether the
	 * constructor, the setter or the query rejects the criterion. The query call stays last so
	 * that a check made only at query time still meets the expectation.
	 */
	@Test(expected=DataValidationException.class)
	public void greaterEqualOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.GREATER_EQUAL));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	@Test(expected=DataValidationException.class)
	public void lessThanOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.LESS_THAN));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	@Test(expected=DataValidationException.class)
	public void lessEqualOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.LESS_EQUAL));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	@Test(expected=DataValidationException.class)
	public void startsWithOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.STARTS_WITH));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	@Test(expected=DataValidationException.class)
	public void endsWithOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.ENDS_WITH));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	@Test(expected=DataValidationException.class)
	public void caseSensEqualOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	@Test(expected=DataValidationException.class)
	public void caseSensNotEqualOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * IN and NOT_IN take an array of candidates. Two stage options are given so the value's shape
	 * fits the operator.
	 */
	@Test(expected=DataValidationException.class)
	public void caseSensInOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] {appliedStage, closedStage}, BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	@Test(expected=DataValidationException.class)
	public void caseSensNotInOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] {appliedStage, closedStage}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	@Test(expected=DataValidationException.class)
	public void caseSensStartsWithOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	@Test(expected=DataValidationException.class)
	public void caseSensEndsWithOperatorBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * Transition link field and the transition value shared by the transition-log tests.
	 */
	private static FormField transitionLogsTransitionIdLF;
	private static ZCMTransition openRequestTransition;
	
	/**
	 * From here the same operator checks run on the transition link field, adding GREATER_THAN and
	 * the LIKE, CONTAINS and BETWEEN forms, which the stage tests do not cover.
	 */
	@Test(expected=DataValidationException.class)
	public void likeOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.LIKE));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	@Test(expected=DataValidationException.class)
	public void notLikeOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.NOT_LIKE));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	@Test(expected=DataValidationException.class)
	public void containsOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.CONTAINS));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	@Test(expected=DataValidationException.class)
	public void notContainsOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.NOT_CONTAINS));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * BETWEEN and NOT_BETWEEN take a two-element array holding both bounds, so the arity is what
	 * the operator expects.
	 */
	@Test(expected=DataValidationException.class)
	public void betweenOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.BETWEEN));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	@Test(expected=DataValidationException.class)
	public void notBetweenOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.NOT_BETWEEN));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	@Test(expected=DataValidationException.class)
	public void greaterThanOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.GREATER_THAN));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	@Test(expected=DataValidationException.class)
	public void greaterEqualOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.GREATER_EQUAL));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	@Test(expected=DataValidationException.class)
	public void lessThanOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.LESS_THAN));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	@Test(expected=DataValidationException.class)
	public void lessEqualOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.LESS_EQUAL));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	@Test(expected=DataValidationException.class)
	public void startsWithOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.STARTS_WITH));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	@Test(expected=DataValidationException.class)
	public void endsWithOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.ENDS_WITH));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	@Test(expected=DataValidationException.class)
	public void caseSensEqualOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.CASE_SENSITIVE_EQUAL));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	@Test(expected=DataValidationException.class)
	public void caseSensNotEqualOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToTechnicianTransition, BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	@Test(expected=DataValidationException.class)
	public void caseSensInOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.CASE_SENSITIVE_IN));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	@Test(expected=DataValidationException.class)
	public void caseSensNotInOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] {openRequestTransition, assignToTechnicianTransition}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	@Test(expected=DataValidationException.class)
	public void caseSensStartsWithOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	@Test(expected=DataValidationException.class)
	public void caseSensEndsWithOperatorTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, openRequestTransition, BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * Blueprint link field used by the string-value test and the mixed-form IN test.
	 */
	private static FormField empBlueprintIdLinkField;
	
	/**
	 * The next three tests use EQUAL, which none of the operator tests above use, and pass a bare
	 * name string where other tests pass a meta object. The expectation is that a name string is
	 * not accepted in its place.
	 */
	@Test(expected=DataValidationException.class)
	public void invalidValueBlueprintLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, "Assert_Request", BasicFieldOperator.EQUAL));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	@Test(expected=DataValidationException.class)
	public void invalidValueBPStageLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, "Closed", BasicFieldOperator.EQUAL));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	@Test(expected=DataValidationException.class)
	public void invalidValueTransitionLFExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, "Open_Request", BasicFieldOperator.EQUAL));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}
	
	/**
	 * The IN list pairs the shared blueprint with one built here on a form with its own literal
	 * id. The whole criterion is expected to fail rather than match only the entry that fits.
	 */
	@Test(expected=DataValidationException.class)
	public void blueprintLFDiffFormIdInOprExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, new Object[] { leaveApplicationBlueprint, new ZCMBlueprint(new ZCMForm(2000000003035L), "Assert_Request")}, BasicFieldOperator.IN));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * The same check for stage options: the second option hangs off a separately built form
	 * component, so the two options need not share one component.
	 */
	@Test(expected=DataValidationException.class)
	public void bPStageLFWithDiffFormCompInEachArgExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBPStageLinkField, new Object[] { appliedStage, new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open")}, BasicFieldOperator.IN));
		criteriaTestCase.getAggCountResultFromEmp();
	}
	
	/**
	 * Here the second transition belongs to a blueprint built on a separate form, so one IN list
	 * mixes blueprints.
	 */
	@Test(expected=DataValidationException.class)
	public void transitionLFWithDiffFormIdInEachArgExceptionTest() throws Exception {
		
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, new Object[] { approveByManagerTransition, new ZCMTransition(new ZCMBlueprint(new ZCMForm(2000000003035L), "Assert_Request"), "Approve_by_HR") }, BasicFieldOperator.IN));
		criteriaTestCase.getAggCountResultFromTransitionLogs();
	}

	/**
	 * Totals the transitions across all map entries; for example, lists of 2 and 3 give 5. An
	 * empty map gives 0, and a null list value would throw NullPointerException.
	 */
	private int getCountFromMap(Map<Long, List<ZCMTransition>> empIdVsTransitions) {
		
		int expectedCount = 0;
		for(List<ZCMTransition> zcmTransitions : empIdVsTransitions.values()) {
			expectedCount = expectedCount + zcmTransitions.size();
		}
		return expectedCount;
	}
	
	/**
	 * Second transition, used as the other bound or list member next to openRequestTransition, or
	 * alone with the less-than and text operators.
	 */
	private static ZCMTransition assignToTechnicianTransition;
	
	/**
	 * Used only in the mixed-blueprint IN test, as the list's first entry.
	 */
	private static ZCMTransition approveByManagerTransition;
}
