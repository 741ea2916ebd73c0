package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

// Test methods that build field criteria for multi-select self lookups, related
// multi-select lookups and bidirectional lookups, fetch records through a DataManager,
// and compare the results against a record set.
public class FetchSetBasicTest
{
  /**
   * Every test dereferences these statics, so they must be assigned before any test runs;
   * otherwise the first field access throws NullPointerException.
   */
  static FormField empIdField;
  static ZCForm empForm;

  static FormField empDesgBidirectionalLookupField;
  static FormField empPrevManagerMSSelfLookupField;

  /**
   * Both lists start empty. msEmpIdsList needs at least two entries for the multi-select self
   * lookup tests. desgIdsList needs at least nine entries because the between tests read index 8.
   * A shorter list fails with IndexOutOfBoundsException before any fetch is made.
   */
  List<Long> desgIdsList = new ArrayList<Long>();
  List<Long> msEmpIdsList = new ArrayList<Long>();

  @Test
  public void msSelfLookupFieldCriteriaHasAnyOperatorTest() throws Exception
  {
    // Try-with-resources closes the manager even when the fetch or the comparison throws.
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.HAS_ANY;
      // The copy gives a resizable ArrayList, since Arrays.asList on its own is fixed-size. The
      // criteria receive the first two record ids from msEmpIdsList.
      ArrayList<Long> empIdList = new ArrayList<Long>(Arrays.asList(msEmpIdsList.get(0), msEmpIdsList.get(1)));
      FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, empIdList, operator);
      // Null sort fields go to both the fetch set and the record set, so neither side is given an
      // explicit order.
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      // Only the record set below takes this field set; getFetchSet is given no field list. The
      // set holds just the field that the criteria filter on.
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      // The limit 10 here matches Range.getInstance(1, 10) below, so both sides are bounded to the
      // same count. Change the two values together.
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      // The expected result is built from the same form, criteria and sort fields as the fetch
      // set, so any difference comes from the two fetch paths.
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      // This line is reached only when the comparison returned without throwing, so a failing test
      // leaves the flag unset. It sits inside the try, so it runs before the manager is closed.
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msSelfLookupFieldCriteriaNotHasAnyOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.NOT_HAS_ANY;
      // These are the same two ids as in the HAS_ANY test, so both operators are checked against
      // one pair of values.
      ArrayList<Long> empIdList = new ArrayList<Long>(Arrays.asList(msEmpIdsList.get(0), msEmpIdsList.get(1)));
      FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, empIdList, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msSelfLookupFieldCriteriaHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.HAS_ALL;
      // These are the same two ids as in the HAS_ANY test; HAS_ALL is applied to that pair.
      ArrayList<Long> empIdList = new ArrayList<Long>(Arrays.asList(msEmpIdsList.get(0), msEmpIdsList.get(1)));
      FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, empIdList, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msSelfLookupFieldCriteriaNotHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.NOT_HAS_ALL;
      // These are the same two ids as in the HAS_ALL test; NOT_HAS_ALL is applied to that pair.
      ArrayList<Long> empIdList = new ArrayList<Long>(Arrays.asList(msEmpIdsList.get(0), msEmpIdsList.get(1)));
      FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, empIdList, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msSelfLookupFieldCriteriaHasOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.HAS;
      // HAS and NOT_HAS take a single id, not the two-element list used by the HAS_ANY and HAS_ALL
      // tests.
      FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, msEmpIdsList.get(0), operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msSelfLookupFieldCriteriaNotHasOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.NOT_HAS;
      // This is the same single id as in the HAS test.
      FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, msEmpIdsList.get(0), operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msSelfLookupRelFieldCriteriaHasAnyOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.HAS_ANY;
      ArrayList<Long> empIdList = new ArrayList<Long>(Arrays.asList(1L, 2L));
      // The criteria field is empIdField reached through the multi-select self lookup path. The
      // literal ids 1 and 2 are therefore matched against empIdField values on the linked records,
      // not against the record ids held in msEmpIdsList.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), empIdList, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      // The field set still names the lookup field itself, not the related empIdField that the
      // criteria filter on.
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msSelfLookupRelFieldCriteriaNotHasAnyOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.NOT_HAS_ANY;
      // The same literal ids 1 and 2 as in the related HAS_ANY test are matched against empIdField
      // of the linked records.
      ArrayList<Long> empIdList = new ArrayList<Long>(Arrays.asList(1L, 2L));
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), empIdList, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msSelfLookupRelFieldCriteriaHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.HAS_ALL;
      // The literal ids 1 and 2 are matched against empIdField of the linked records under
      // HAS_ALL.
      ArrayList<Long> empIdList = new ArrayList<Long>(Arrays.asList(1L, 2L));
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), empIdList, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msSelfLookupRelFieldCriteriaNotHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.NOT_HAS_ALL;
      // The literal ids 1 and 2 are matched against empIdField of the linked records under
      // NOT_HAS_ALL.
      ArrayList<Long> empIdList = new ArrayList<Long>(Arrays.asList(1L, 2L));
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), empIdList, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msSelfLookupRelFieldCriteriaHasOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.HAS;
      // A single boxed Long 1 is matched against empIdField of the linked records, not the
      // two-element list used by the related HAS_ANY and HAS_ALL tests.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), Long.valueOf(1L), operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msSelfLookupRelFieldCriteriaNotHasOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      MultiSelectOperator operator = MultiSelectOperator.NOT_HAS;
      // This is the same single value 1 as in the related HAS test.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), Long.valueOf(1L), operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void bidirectionalLookupFieldCriteriaInOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      BasicFieldOperator operator = BasicFieldOperator.IN;
      // IN and NOT_IN take the ids as a Long array rather than the ArrayList used by the
      // multi-select tests.
      FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0), desgIdsList.get(1)}, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void bidirectionalLookupFieldCriteriaNotInOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      BasicFieldOperator operator = BasicFieldOperator.NOT_IN;
      // These are the same two designation ids as in the IN test.
      FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0), desgIdsList.get(1)}, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void bidirectionalLookupFieldCriteriaBetweenOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      BasicFieldOperator operator = BasicFieldOperator.BETWEEN;
      // The bounds are the first and ninth designation ids in list order. Which records fall
      // between them depends on that order, not on their positions in the form.
      FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0), desgIdsList.get(8)}, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void bidirectionalLookupFieldCriteriaNotBetweenOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      BasicFieldOperator operator = BasicFieldOperator.NOT_BETWEEN;
      // These are the same bounds as in the BETWEEN test, at indexes 0 and 8 of desgIdsList.
      FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0), desgIdsList.get(8)}, operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void bidirectionalLookupFieldCriteriaEqualOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      BasicFieldOperator operator = BasicFieldOperator.EQUAL;
      // EQUAL and NOT_EQUAL take one value, the first designation id, rather than an array.
      FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0), operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void bidirectionalLookupFieldCriteriaNotEqualOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager()) {

      BasicFieldOperator operator = BasicFieldOperator.NOT_EQUAL;
      // This is the same single designation id as in the EQUAL test.
      FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0), operator);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();

      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10)); 

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

}
