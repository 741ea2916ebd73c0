/*
 * Checks that criteria on a multi-select lookup return the same employee numbers whether the query
 * engine optimises them or not. Each test builds criteria on the department name reached through
 * the employee form's multi-select department lookup. It joins them with and/or and hands each
 * result to testCriteria. testCriteria runs one query as is, then reruns the same query object
 * with optimisation turned off, and compares the two results row by row. The form and field ids
 * are read once in the constructor and shared by every test in the instance.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class MSCriteriaOptimizerTest {

  private final ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
  private final ReadApp.DepartmentForm deptForm = ReadApp.DepartmentForm.getInstance();

  /**
   * Ids are cached so each test and testCriteria can build fields and stores without going back to
   * the ReadApp singletons.
   */
  private final Long empFormId;
  private final Long empNoId;
  private final Long deptNameId;
  private final Long empDeptMSLookupId;

  public MSCriteriaOptimizerTest() throws Exception {
    empFormId = empForm.form.getId();
    empNoId = empForm.empNo.getId();
    deptNameId = deptForm.deptName.getId();
    empDeptMSLookupId = empForm.empDeptMSLookupDiffValue.getId();
  }

  /**
   * Treats the unoptimised run as the expected result and the normal run as the actual one,
   * comparing only the employee number field.
   */
  private void testCriteria(FieldCriteria fieldCriteria) throws Exception {
    MockedRecordQuery recordQuery = new MockedRecordQuery(new FormRecordStore(empFormId));
    recordQuery.addSelectField(FormFieldSet.getInstance(empNoId));
    recordQuery.setCriteria(fieldCriteria);
    // Both runs reuse this query object, so they share the same sort setting; the comparison below
    // matches rows by position and needs that shared order.
    recordQuery.setDBSortOrder(true);

    RecordSet actualRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

    // The same query object is reused, so the store, select field and sort order carry over to the
    // second run; only the criteria is reassigned and the optimisation flag set.
    recordQuery.setCriteria(fieldCriteria);
    recordQuery.setNotToOptimizeCriteria(); //NOSONAR
    RecordSet expectedRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

    Iterator<Optional<Record>> expectedRecords = expectedRecordSet.getRecords();
    Iterator<Optional<Record>> actualRecords = actualRecordSet.getRecords();

    // Checking sizes first lets the loop below drive both iterators from expectedRecords alone,
    // without calling next() past the end of actualRecords.
    if(expectedRecordSet.size() != actualRecordSet.size()) {
      Assertions.fail();
    }

    while(expectedRecords.hasNext()) {
      Optional<Record> expectedOptRecord = expectedRecords.next();
      Optional<Record> actualOptRecord = actualRecords.next();

      // get() is called without isPresent, so an empty Optional in either run throws
      // NoSuchElementException and the test fails.
      Record expectedRecord = expectedOptRecord.get();
      Record actualRecord = actualOptRecord.get();

      Object expected = expectedRecord.getValue(empNoId);
      Object actual = actualRecord.getValue(empNoId);

      // A null on both sides counts as a match; a null on only one side fails the test.
      if(expected == null && actual == null) {
        //no implementation
      } else if(expected != null && actual != null) {
        Assertions.assertEquals(expected, actual);
      } else {
        Assertions.fail();
      }
    }
  }

  @Test
  public void hasAndHasOptimisationResultTest() throws Exception {
    // Every criteria in this test targets the department name seen through the multi-select
    // lookup, so the optimiser has several conditions on one field to merge.
    FormField formField = FormField.getInstance(RelationshipPath.getInstance(empDeptMSLookupId), deptNameId);
    FieldCriteria lCriteria = new FieldCriteria(formField, "Department1", MultiSelectOperator.HAS);
    FieldCriteria rCriteria = new FieldCriteria(formField, "Department2", MultiSelectOperator.HAS);
    FieldCriteria lNotCriteria = new FieldCriteria(formField, "Department1", MultiSelectOperator.NOT_HAS);
    FieldCriteria rNotCriteria = new FieldCriteria(formField, "Department2", MultiSelectOperator.NOT_HAS);

    // Covers and/or of two different HAS values and of their NOT_HAS forms.
    FieldCriteria fieldCriteria = lCriteria.or(rCriteria);
    testCriteria(fieldCriteria);

    fieldCriteria = lCriteria.and(rCriteria);
    testCriteria(fieldCriteria);

    fieldCriteria = lNotCriteria.or(rNotCriteria);
    testCriteria(fieldCriteria);

    fieldCriteria = lNotCriteria.and(rNotCriteria);
    testCriteria(fieldCriteria);

    // Both operands are the same criteria object, which tests duplicate conditions joined by or
    // and by and.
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
  public void hasAndHasAnyOptimisationResultTest() throws Exception{
    FormField formField = FormField.getInstance(RelationshipPath.getInstance(empDeptMSLookupId), deptNameId);
    FieldCriteria lCriteria = new FieldCriteria(formField, "Department1", MultiSelectOperator.HAS);
    // The left side is a single HAS value and the right side a HAS_ANY list that does not contain
    // it.
    FieldCriteria rCriteria = new FieldCriteria(formField, Arrays.asList("Department2", "Department100"), MultiSelectOperator.HAS_ANY);
    FieldCriteria lNotCriteria = new FieldCriteria(formField, "Department1", MultiSelectOperator.NOT_HAS);
    FieldCriteria rNotCriteria = new FieldCriteria(formField, Arrays.asList("Department2", "Department100"), MultiSelectOperator.NOT_HAS_ANY);

    FieldCriteria fieldCriteria = lCriteria.or(rCriteria);
    testCriteria(fieldCriteria);

    fieldCriteria = lNotCriteria.and(rNotCriteria);
    testCriteria(fieldCriteria);

    // The right lists now include "Department1", the left value, so the following pairs test
    // operands that share a value, including mixed positive and negated forms.
    rCriteria = new FieldCriteria(formField, Arrays.asList("Department1", "Department100"), MultiSelectOperator.HAS_ANY);
    rNotCriteria = new FieldCriteria(formField,Arrays.asList("Department1", "Department100"), MultiSelectOperator.NOT_HAS_ANY);

    fieldCriteria = lCriteria.and(rCriteria);
    testCriteria(fieldCriteria);

    fieldCriteria = lNotCriteria.or(rNotCriteria);
    testCriteria(fieldCriteria);

    fieldCriteria = lNotCriteria.or(rCriteria);
    testCriteria(fieldCriteria);

    fieldCriteria = lCriteria.and(rNotCriteria);
    testCriteria(fieldCriteria);
  }

  @Test
  public void hasAndHasAllOptimisationResultTest() throws Exception{
    FormField formField = FormField.getInstance(RelationshipPath.getInstance(empDeptMSLookupId), deptNameId);
    FieldCriteria lCriteria = new FieldCriteria(formField, "Department1", MultiSelectOperator.HAS);
    // Same pattern as the HAS_ANY test, with HAS_ALL and NOT_HAS_ALL on the right.
    FieldCriteria rCriteria = new FieldCriteria(formField, Arrays.asList("Department2", "Department100"), MultiSelectOperator.HAS_ALL);
    FieldCriteria lNotCriteria = new FieldCriteria(formField, "Department1", MultiSelectOperator.NOT_HAS);
    FieldCriteria rNotCriteria = new FieldCriteria(formField, Arrays.asList("Department2", "Department100"), MultiSelectOperator.NOT_HAS_ALL);

    FieldCriteria fieldCriteria = lCriteria.and(rCriteria);
    testCriteria(fieldCriteria);

    fieldCriteria = lNotCriteria.or(rNotCriteria);
    testCriteria(fieldCriteria);

    // The right lists now contain the left value "Department1", so the pairs below overlap.
    rCriteria = new FieldCriteria(formField, Arrays.asList("Department1", "Department100"), MultiSelectOperator.HAS_ALL);
    rNotCriteria = new FieldCriteria(formField,Arrays.asList("Department1", "Department100"), MultiSelectOperator.NOT_HAS_ALL);

    fieldCriteria = lCriteria.or(rCriteria);
    testCriteria(fieldCriteria);

    fieldCriteria = lNotCriteria.and(rNotCriteria);
    testCriteria(fieldCriteria);

    fieldCriteria = lNotCriteria.and(rCriteria);
    testCriteria(fieldCriteria);

    fieldCriteria = lCriteria.or(rNotCriteria);
    testCriteria(fieldCriteria);
  }

  @Test
  public void hasAnyAndHasAnyOptimisationResultTest() throws Exception{
    FormField formField = FormField.getInstance(RelationshipPath.getInstance(empDeptMSLookupId), deptNameId);
    // The two lists share no value, so the first two combinations join disjoint conditions.
    FieldCriteria lCriteria = new FieldCriteria(formField, Arrays.asList("Department1", "Department2"), MultiSelectOperator.HAS_ANY);
    FieldCriteria rCriteria = new FieldCriteria(formField, Arrays.asList("Department3", "Department100"), MultiSelectOperator.HAS_ANY);
    FieldCriteria lNotCriteria = new FieldCriteria(formField, Arrays.asList("Department1", "Department2"), MultiSelectOperator.NOT_HAS_ANY);
    FieldCriteria rNotCriteria = new FieldCriteria(formField, Arrays.asList("Department3", "Department100"), MultiSelectOperator.NOT_HAS_ANY);

    FieldCriteria fieldCriteria = lCriteria.or(rCriteria);
    testCriteria(fieldCriteria);

    fieldCriteria = lNotCriteria.and(rNotCriteria);
    testCriteria(fieldCriteria);

    // From here each criteria is joined with its own negation, in both operand orders, under and
    // and or.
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
  public void hasAllAndHasAllOptimisationResultTest() throws Exception{
    FormField formField = FormField.getInstance(RelationshipPath.getInstance(empDeptMSLookupId), deptNameId);
    // The two HAS_ALL lists overlap on "Department2".
    FieldCriteria lCriteria = new FieldCriteria(formField, Arrays.asList("Department1", "Department2"), MultiSelectOperator.HAS_ALL);
    FieldCriteria rCriteria = new FieldCriteria(formField, Arrays.asList("Department2", "Department3"), MultiSelectOperator.HAS_ALL);
    FieldCriteria lNotCriteria = new FieldCriteria(formField, Arrays.asList("Department1", "Department2"), MultiSelectOperator.NOT_HAS_ALL);
    FieldCriteria rNotCriteria = new FieldCriteria(formField, Arrays.asList("Department2", "Department3"), MultiSelectOperator.NOT_HAS_ALL);

    FieldCriteria fieldCriteria = lCriteria.and(rCriteria);
    testCriteria(fieldCriteria);

    fieldCriteria = lNotCriteria.or(rNotCriteria);
    testCriteria(fieldCriteria);

    // Each criteria is joined with its own negation, in both operand orders.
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
    FormField formField = FormField.getInstance(RelationshipPath.getInstance(empDeptMSLookupId), deptNameId);

    // Each or result is assigned back, so the four HAS conditions build up into one chain of or,
    // one condition at a time.
    FieldCriteria fieldCriteria = new FieldCriteria(formField, "Department1", MultiSelectOperator.HAS);
    fieldCriteria = fieldCriteria.or(new FieldCriteria(formField, "Department2", MultiSelectOperator.HAS));
    fieldCriteria = fieldCriteria.or(new FieldCriteria(formField, "Department3", MultiSelectOperator.HAS));
    fieldCriteria = fieldCriteria.or(new FieldCriteria(formField, "Department100", MultiSelectOperator.HAS));
    testCriteria(fieldCriteria);
  }

}
