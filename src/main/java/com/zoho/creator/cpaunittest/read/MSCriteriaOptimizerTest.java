/*
 * Checks that criteria on a multi-select lookup, joined with and/or, return the same employee
 * numbers whether the query engine optimises the criteria or not. Each test builds criteria on the
 * department-name field, reached through the employee form's multi-select lookup, and passes each
 * combination to testCriteria. testCriteria runs one MockedRecordQuery twice, first with default
 * handling and then after setNotToOptimizeCriteria, and compares the selected employee-number
 * values by position. The id fields come from the ReadApp form singletons and are shared by every
 * test in an instance.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.mock.cpa.query.MockedRecordQuery;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Optional;

import org.junit.Assert;
import org.junit.Test;

public class MSCriteriaOptimizerTest {
	
	/**
	 * JUnit 4 creates a new instance of the class for each test method, so these ids are read
	 * again for every test. Field initializers run in declaration order before the constructor
	 * body.
	 */
	private ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
	private ReadApp.DepartmentForm deptForm = ReadApp.DepartmentForm.getInstance();
	private Long empFormId = empForm.form.getId();
	private Long empNoId = empForm.empNo.getId();	
	/**
	 * Assigned in the constructor instead of by an initializer, so it is set before any test
	 * method runs.
	 */
	private Long deptNameId;
	/**
	 * Id of the multi-select lookup field on the employee form. Each test uses it as the single
	 * step of the relationship path to the department form.
	 */
	private Long empDeptMSLookupId = empForm.empDeptMSLookupDiffValue.getId();
	
	public MSCriteriaOptimizerTest() throws Exception {
		deptNameId = deptForm.deptName.getId();
	}
	
	
	// Runs the criteria with and without optimisation and checks that both return the same records.
	private void testCriteria(FieldCriteria fieldCriteria) throws Exception {
		// Queries employee-form records and selects only the employee number. That value is the
		// only one the comparison below reads.
		MockedRecordQuery recordQuery = new MockedRecordQuery(new FormRecordStore(empFormId));
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {empNoId}));
		recordQuery.setCriteria(fieldCriteria);

		// The query object is reused for both runs, so both runs share this sort setting. The loop
		// pairs records by position, so both results must come back in the same order.
		recordQuery.setDBSortOrder(true);
		RecordSet actualRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		// The criteria is set again on the reused query and then optimisation is switched off. The
		// only setting that differs between the two runs is that flag.
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.setNotToOptimizeCriteria();
		// The unoptimised result serves as the reference that the optimised result must match.
		RecordSet expectedRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> expectedRecords = expectedRecordSet.getRecords();
		Iterator<Optional<Record>> actualRecords = actualRecordSet.getRecords();
		
		// Sizes are compared before iterating, so the loop, which is driven only by
		// expectedRecords, never calls next on a shorter actual iterator.
		if(expectedRecordSet.size() != actualRecordSet.size()) {
			Assert.fail();
		}
		
		
		while(expectedRecords.hasNext()) {
			Optional<Record> expectedOptRecord = expectedRecords.next();
			Optional<Record> actualOptRecord = actualRecords.next();

			// Optional.get throws NoSuchElementException on an empty Optional, so an empty slot in
			// either result ends the test with an error.
			Record expectedRecord = expectedOptRecord.get();
			Record actualRecord = actualOptRecord.get();
			
			Object expected = expectedRecord.getValue(empNoId);
			Object actual = actualRecord.getValue(empNoId);
			
			// Two nulls count as a match. If exactly one side is null, neither branch applies and
			// control falls through to the failure below.
			if(expected == null && actual == null) {
				continue;
			}
			
			if(expected != null && actual != null) {
				Assert.assertEquals(expected, actual);
				continue;
			}
			
			Assert.fail();
		}
	}
	
	@Test
	public void hasAndHasOptimisationResultTest() throws Exception {
		
		// Targets the department name on records linked through the multi-select lookup, one
		// relationship hop from the employee form.
		FormField formField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptMSLookupId}), deptNameId);
		
		
		// Holds one value per criterion: two positive HAS conditions and their NOT_HAS
		// counterparts, on different department names.
		FieldCriteria lCriteria = new FieldCriteria(formField, "Department1", MultiSelectOperator.HAS);
		FieldCriteria rCriteria = new FieldCriteria(formField, "Department2", MultiSelectOperator.HAS);
		FieldCriteria lNotCriteria = new FieldCriteria(formField, "Department1", MultiSelectOperator.NOT_HAS);
		FieldCriteria rNotCriteria = new FieldCriteria(formField, "Department2", MultiSelectOperator.NOT_HAS);
		
		// Both operands, OR and AND, are tried for the positive pair and then for the negated
		// pair.
		FieldCriteria fieldCriteria = lCriteria.or(rCriteria);
		
		testCriteria(fieldCriteria);
		
		fieldCriteria = lCriteria.and(rCriteria);
		testCriteria(fieldCriteria);
		
		
		fieldCriteria = lNotCriteria.or(rNotCriteria);
		testCriteria(fieldCriteria);
		
		fieldCriteria = lNotCriteria.and(rNotCriteria);
		testCriteria(fieldCriteria);
		
		
		// Combines a criterion with itself, so each result should equal that of the single
		// criterion. This exercises duplicate operands for both operators.
		fieldCriteria = lCriteria.or(lCriteria);
		testCriteria(fieldCriteria);

		fieldCriteria = lNotCriteria.or(lNotCriteria);
		testCriteria(fieldCriteria);

		fieldCriteria = lCriteria.and(lCriteria);
		testCriteria(fieldCriteria);

		fieldCriteria = lNotCriteria.and(lNotCriteria);
		testCriteria(fieldCriteria);
	}
	
	@Test
	public void hasAndHasAnyOptimisationResultTest() throws Exception {
		
		FormField formField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptMSLookupId}), deptNameId);
		
		FieldCriteria lCriteria = new FieldCriteria(formField, "Department1", MultiSelectOperator.HAS);
		// Pairs a single-value HAS with a two-value HAS_ANY whose list does not contain the left
		// value.
		FieldCriteria rCriteria = new FieldCriteria(formField, Arrays.asList(new String[] {"Department2", "Department100"}), MultiSelectOperator.HAS_ANY);
		FieldCriteria lNotCriteria = new FieldCriteria(formField, "Department1", MultiSelectOperator.NOT_HAS);
		FieldCriteria rNotCriteria = new FieldCriteria(formField, Arrays.asList(new String[] {"Department2", "Department100"}), MultiSelectOperator.NOT_HAS_ANY);
		
		FieldCriteria fieldCriteria = lCriteria.or(rCriteria);
		testCriteria(fieldCriteria);
		
		fieldCriteria = lNotCriteria.and(rNotCriteria);
		testCriteria(fieldCriteria);
		
		// Rebuilt so that the right-hand lists now contain "Department1", overlapping the left
		// criterion's value.
		rCriteria = new FieldCriteria(formField, Arrays.asList(new String[] {"Department1", "Department100"}), MultiSelectOperator.HAS_ANY);
		rNotCriteria = new FieldCriteria(formField, Arrays.asList(new String[] {"Department1", "Department100"}), MultiSelectOperator.NOT_HAS_ANY);

		fieldCriteria = lCriteria.and(rCriteria);
		testCriteria(fieldCriteria);
		
		fieldCriteria = lNotCriteria.or(rNotCriteria);
		testCriteria(fieldCriteria);
		
		// Mixes a negated criterion with a positive one, in both directions of the overlapping
		// pair.
		fieldCriteria = lNotCriteria.or(rCriteria);
		testCriteria(fieldCriteria);
		fieldCriteria = lCriteria.and(rNotCriteria);
		testCriteria(fieldCriteria);
	}
	
	@Test
	public void hasAndHasAllOptimisationResultTest() throws Exception {
		
		FormField formField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptMSLookupId}), deptNameId);
		
		FieldCriteria lCriteria = new FieldCriteria(formField, "Department1", MultiSelectOperator.HAS);
		// Same pattern as the HAS_ANY test, but the right-hand criterion requires every listed
		// value.
		FieldCriteria rCriteria = new FieldCriteria(formField, Arrays.asList(new String[] {"Department2", "Department100"}), MultiSelectOperator.HAS_ALL);
		FieldCriteria lNotCriteria = new FieldCriteria(formField, "Department1", MultiSelectOperator.NOT_HAS);
		FieldCriteria rNotCriteria = new FieldCriteria(formField, Arrays.asList(new String[] {"Department2", "Department100"}), MultiSelectOperator.NOT_HAS_ALL);
		
		FieldCriteria fieldCriteria;
		
		fieldCriteria = lCriteria.and(rCriteria);
		testCriteria(fieldCriteria);
		
		fieldCriteria = lNotCriteria.or(rNotCriteria);
		testCriteria(fieldCriteria);

		// The HAS_ALL lists now include "Department1", so the left HAS is implied by the right
		// criterion.
		rCriteria = new FieldCriteria(formField, Arrays.asList(new String[] {"Department1", "Department100"}), MultiSelectOperator.HAS_ALL);
		rNotCriteria = new FieldCriteria(formField, Arrays.asList(new String[] {"Department1", "Department100"}), MultiSelectOperator.NOT_HAS_ALL);
		
		fieldCriteria = lCriteria.or(rCriteria);
		testCriteria(fieldCriteria);
		
		fieldCriteria = lNotCriteria.and(rNotCriteria);
		testCriteria(fieldCriteria);

		// Combines opposite polarities across the overlapping pair, again in both orders.
		fieldCriteria = lNotCriteria.and(rCriteria);
		testCriteria(fieldCriteria);
		fieldCriteria = lCriteria.or(rNotCriteria);
		testCriteria(fieldCriteria);
	}
	
	
	@Test
	public void hasAnyAndHasAnyOptimisationResultTest() throws Exception {
		FormField formField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptMSLookupId}), deptNameId);
		
		// Two HAS_ANY criteria over disjoint lists, with their NOT_HAS_ANY negations.
		FieldCriteria lCriteria = new FieldCriteria(formField, Arrays.asList(new String[] {"Department1", "Department2"}), MultiSelectOperator.HAS_ANY);
		FieldCriteria rCriteria = new FieldCriteria(formField, Arrays.asList(new String[] {"Department3", "Department100"}), MultiSelectOperator.HAS_ANY);
		FieldCriteria lNotCriteria = new FieldCriteria(formField, Arrays.asList(new String[] {"Department1", "Department2"}), MultiSelectOperator.NOT_HAS_ANY);
		FieldCriteria rNotCriteria = new FieldCriteria(formField, Arrays.asList(new String[] {"Department3", "Department100"}), MultiSelectOperator.NOT_HAS_ANY);
		
		FieldCriteria fieldCriteria;
		
		fieldCriteria = lCriteria.or(rCriteria);
		testCriteria(fieldCriteria);
		
		fieldCriteria = lNotCriteria.and(rNotCriteria);
		testCriteria(fieldCriteria);

		// Combines a criterion with its own negation. AND should match no record and OR should
		// match every record, and each is tried in both operand orders.
		fieldCriteria = lCriteria.and(lNotCriteria);
		testCriteria(fieldCriteria);
		
		fieldCriteria = lNotCriteria.and(lCriteria);
		testCriteria(fieldCriteria);
		
		fieldCriteria = lNotCriteria.or(lCriteria);
		testCriteria(fieldCriteria);
		
		fieldCriteria = lCriteria.or(lNotCriteria);
		testCriteria(fieldCriteria);
	}
	
	
	@Test
	public void hasAllAndHasAllOptimisationResultTest() throws Exception {
		FormField formField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptMSLookupId}), deptNameId);
		
		// The two HAS_ALL lists share "Department2", so their conditions overlap without being
		// equal.
		FieldCriteria lCriteria = new FieldCriteria(formField, Arrays.asList(new String[] {"Department1", "Department2"}), MultiSelectOperator.HAS_ALL);
		FieldCriteria rCriteria = new FieldCriteria(formField, Arrays.asList(new String[] {"Department2", "Department3"}), MultiSelectOperator.HAS_ALL);
		FieldCriteria lNotCriteria = new FieldCriteria(formField, Arrays.asList(new String[] {"Department1", "Department2"}), MultiSelectOperator.NOT_HAS_ALL);
		FieldCriteria rNotCriteria = new FieldCriteria(formField, Arrays.asList(new String[] {"Department2", "Department3"}), MultiSelectOperator.NOT_HAS_ALL);
		
		FieldCriteria fieldCriteria;
		
		fieldCriteria = lCriteria.and(rCriteria);
		testCriteria(fieldCriteria);
		
		fieldCriteria = lNotCriteria.or(rNotCriteria);
		testCriteria(fieldCriteria);

		// Each HAS_ALL criterion is joined with its own negation in both operand orders, as in the
		// HAS_ANY test.
		fieldCriteria = lNotCriteria.and(lCriteria);
		testCriteria(fieldCriteria);
		
		fieldCriteria = lCriteria.and(lNotCriteria);
		testCriteria(fieldCriteria);
		
		fieldCriteria = lNotCriteria.or(lCriteria);
		testCriteria(fieldCriteria);
		
		fieldCriteria = lCriteria.or(lNotCriteria);
		testCriteria(fieldCriteria);
	}
	
	
	@Test
	public void msComplexCritOptimisationResultTest() throws Exception {
		FormField formField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptMSLookupId}), deptNameId);
		
		// Builds a left-nested chain of four HAS conditions joined by OR, each on a different
		// department name. It checks the optimiser on more than two operands.
		FieldCriteria fieldCriteria = new FieldCriteria(formField, "Department1", MultiSelectOperator.HAS);
		fieldCriteria = fieldCriteria.or(new FieldCriteria(formField, "Department2", MultiSelectOperator.HAS));
		fieldCriteria = fieldCriteria.or(new FieldCriteria(formField, "Department3", MultiSelectOperator.HAS));
		fieldCriteria = fieldCriteria.or(new FieldCriteria(formField, "Department100", MultiSelectOperator.HAS));
		
		testCriteria(fieldCriteria);
	}

}
