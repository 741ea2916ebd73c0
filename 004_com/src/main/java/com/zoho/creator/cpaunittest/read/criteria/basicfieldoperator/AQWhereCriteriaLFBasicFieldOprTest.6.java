package com.zoho.creator.cpaunittest.read.criteria.basicfieldoperator;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.read.CriteriaTestCase;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Assert;
import org.junit.Test;

// Tests for where-criteria on lookup fields with the basic field operators, covering
// or/and combinations, negation, and operator misuse that should raise a validation error.
public class AQWhereCriteriaLFBasicFieldOprTest {
	/**
	 * Static lookup fields shared by every test. Each criterion reads them when the test runs, so
	 * they must hold the emp form's fields before any test starts.
	 */
	private static FormField empARLinkField;
	private static FormField empBPStageLinkField;
	private static FormField empBlueprintIdLinkField;
	/**
	 * Blueprint values compared against empBlueprintIdLinkField.
	 */
	private static ZCMBlueprint leaveApplicationBlueprint;
	private static ZCMBlueprint assertRequestBlueprint;

	/**
	 * Stage options compared against empBPStageLinkField. appliedStage and closedStage appear only
	 * in tests that expect a failure.
	 */
	private static ZCMFormPicklistOption leaveGrantedStage;
	private static ZCMFormPicklistOption closedStage;
	private static ZCMFormPicklistOption appliedStage;
	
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
	    // A fresh CriteriaTestCase per test keeps criteria and expectations from one test out of
	    // the next.
	    CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The LIKE pattern keeps its asterisks as written. The display message repeats it so a
		// failure shows the same pattern.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "*Suzuki*", BasicFieldOperator.LIKE).or(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.EQUAL)));
		
		criteriaTestCase.setDisplayMsge("select count(*) from emp where arField like *Suzuki* OR Blueprint = Leave_Application");
		criteriaTestCase.setExpectedResultList(Arrays.<Object>asList(1L, 4L, 9L, 10L, 20L));
		
		// Only the size of the expected list is asserted, so five ids give an expected count of 5.
		// Which rows match is never compared; the ids only record the intended rows.
		// Integer.valueOf boxes the size so assertEquals compares two objects with equals, and the
		// display message is reported on failure.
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
		// negate() applies to the whole or() result, so no row may match either term. Calling it
		// on the inner FieldCriteria instead would negate only the Blueprint term.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "*Suzuki*", BasicFieldOperator.LIKE).or(new FieldCriteria(empBlueprintIdLinkField, leaveApplicationBlueprint, BasicFieldOperator.EQUAL)).negate());
		
		criteriaTestCase.setDisplayMsge("Negate : select count(*) from emp where arField like *Suzuki* OR Blueprint = Leave_Application");
		// The negated count is not the row total minus the positive count. Here 5 + 1 = 6, for the
		// AND pair 4 + 14 = 18, and for the complex pair 2 + 12 = 14. Each expected list has to be
		// written from the data, not derived from its positive test.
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
		// A null value with EQUAL is the is-null check on the stage field. The casts make overload
		// resolution pick the constructor taking Field, Object and FieldOperator.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField,new Object[]{"Hyundai Tuscon","Lamborghini Countach"},BasicFieldOperator.IN).and(new FieldCriteria((Field) empBPStageLinkField, (Object) null, (FieldOperator) BasicFieldOperator.EQUAL)));
		
		criteriaTestCase.setDisplayMsge("select count(*) from emp where arField IN Hyundai Tuscon,Lamborghini Countach OR BlueprintStage = null");
		// Four ids, so the AND of both terms must return a count of 4.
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
		// negate() wraps the whole IN-and-null conjunction, as in the OR case above.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField,new Object[]{"Hyundai Tuscon","Lamborghini Countach"},BasicFieldOperator.IN).and(new FieldCriteria((Field) empBPStageLinkField, (Object) null, (FieldOperator) BasicFieldOperator.EQUAL)).negate());
		
		criteriaTestCase.setDisplayMsge("Negate : select count(*) from emp where arField IN Hyundai Tuscon,Lamborghini Countach OR BlueprintStage = null");
		// Fourteen ids, so the count after negating the AND must be 14.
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
		// and() is called on the object returned by or(), so the grouping is (Blueprint OR stage)
		// AND starts-with. Any call added at the end of the chain wraps everything built so far.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empBlueprintIdLinkField, assertRequestBlueprint, BasicFieldOperator.EQUAL).or(new FieldCriteria(empBPStageLinkField, leaveGrantedStage, BasicFieldOperator.EQUAL)).and(new FieldCriteria(empARLinkField, "Toyota", BasicFieldOperator.STARTS_WITH)));
		
		criteriaTestCase.setDisplayMsge("select count(*) from emp where Blueprint = Assert_Request OR BPStage = Leave Granted AND aRField starts with Toyota");
		// Two ids, so the expected count is 2.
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
		// The negation covers the full (A OR B) AND C expression because it is the last call in
		// the chain; the expected count is 12.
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
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// @Test(expected) passes when any statement in the method throws DataValidationException.
		// These tests therefore do not show whether the constructor, the setter or the count call
		// rejects a null value for IN.
		FieldCriteria criteria = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.IN);
		criteriaTestCase.setFieldCriteria(criteria);
		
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
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// NOT_IN must reject a null value the same way IN does.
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
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// The case-sensitive IN variant must reject a null value just like plain IN.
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
		// The Blueprint lookup field must reject LIKE. The same value is accepted with EQUAL in
		// complexCriteriaLFTest, so only the operator differs.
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
		// BETWEEN takes both bounds in one Object[], the same form IN uses for its list. Both
		// blueprints are accepted with EQUAL elsewhere, so the rejection rests on the operator.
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
		// Ordering comparisons on the Blueprint field must fail too. The value is the one accepted
		// with EQUAL in orCriteriaLFTest.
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
		// Case-sensitive equality must fail on the Blueprint field, even though plain EQUAL with
		// this same value is accepted in orCriteriaLFTest.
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
		// The case-sensitive list operators are rejected here with real values, while earlier
		// tests reject them with a null value. Together they cover both inputs.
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
		// The stage field must reject LIKE when given an option value. EQUAL on this field is
		// accepted in complexCriteriaLFTest with another option.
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
		// Both bounds are stage options passed as one Object[], as for BETWEEN on the Blueprint
		// field.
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
		FieldCriteria criteria = new FieldCriteria(empBPStageLinkField, closedStage, BasicFieldOperator.GREATER_THAN);
		criteriaTestCase.setFieldCriteria(criteria);
		
		criteriaTestCase.getAggCountResultFromEmp();
	}
}
