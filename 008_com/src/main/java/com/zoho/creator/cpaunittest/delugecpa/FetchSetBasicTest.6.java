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

/**
 * Each test runs one criteria two ways, through DataManager.getFetchSet and through
 * DelugeLayerTestUtil.getRecordSet, and then compares the two results. The criteria, sort fields
 * and record window must stay the same on both sides. Otherwise a mismatch says nothing about the
 * operator under test.
 */
public class FetchSetBasicTest {
  /**
   * Every test reads these static fields, so they must be set before any test runs. A null here
   * fails at the first getFormCompId or getFormId call.
   */
  static FormField empIdField;
  static FormField empCertMSLookupField;
  static FormField empCurrManagerSSSelfLookupField;
  static FormField certNameField;
  static ZCForm empForm;

  /**
   * The multi-select tests read indexes 0 and 1, so the list must hold at least two ids when such
   * a test starts. Otherwise get throws IndexOutOfBoundsException before any query runs.
   */
  List<Long> certIdsList = new ArrayList<>();

  /**
   * Self-lookup group: the criteria, sort field and field set are the same in every test of this
   * group, and only the operator changes. The less-than test also uses a different comparison
   * value.
   */
  @Test
  public void ssSelflookupRelFieldCriteriaEqualOperatorTest() throws Exception {
    // try-with-resources closes the DataManager when the test ends, including when the comparison
    // throws.
    try (DataManager manager = new DataManager()) {

      // The criteria targets empIdField reached through the relationship path of the self lookup.
      // So it filters on a field of the related record, not on the lookup value stored in this
      // record.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1l, BasicFieldOperator.EQUAL);

      //Sort Fields
      SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};

      //Field Set
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      // Only getRecordSet takes this field set, and getFetchSet is called without one. The fetch
      // limit of 10 and Range.getInstance(1, 10) must be changed together so both sides cover the
      // same ten-record window.
      formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      // Reached only when every call above returned without throwing, so the flag is set only for
      // a test that got through the comparison.
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void ssSelflookupRelFieldCriteriaNotEqualOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // Same path and value as the equal test, with NOT_EQUAL as the only change.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1l, BasicFieldOperator.NOT_EQUAL);

      //Sort Field
      SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing The Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void ssSelflookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // Same path and value as the equal test, with GREATER_EQUAL as the only change.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1l, BasicFieldOperator.GREATER_EQUAL);

      //Sort Field
      SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};

      //Field Set
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

      //Fetch Set
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void ssSelflookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // Same path and value as the equal test, with GREATER_THAN as the only change.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1l, BasicFieldOperator.GREATER_THAN);

      //SortField
      SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};

      //FeildSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void ssSelflookupRelFieldCriteriaLessEqualOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // Same path and value as the equal test, with LESS_EQUAL as the only change.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1l, BasicFieldOperator.LESS_EQUAL);

      //Sort Field
      SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};

      //Filed Set
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void ssSelflookupRelFieldCriteriaLessThanOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // Unlike the other self-lookup tests, this one compares against 3 rather than 1. Keep that
      // in mind before aligning the values.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 3l, BasicFieldOperator.LESS_THAN);

      //SortField
      SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

      //Fetch Set
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * Multi-select group: sortFields is null and goes unchanged to both calls, so neither side is
   * given a sort field.
   */
  @Test
  public void msLookupFieldCriteriaHasAnyOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // Arrays.asList is wrapped in an ArrayList so the criteria receives a java.util.ArrayList of
      // Long rather than the fixed-size view. Both ids come from certIdsList indexes 0 and 1.
      FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1))), MultiSelectOperator.HAS_ANY);

      //SortField
      SortField[] sortFields = null;

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      // The field set requests the multi-select lookup itself, which is also the field the
      // criteria tests.
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msLookupFieldCriteriaNotHasAnyOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // Same two ids as the HAS_ANY test, with NOT_HAS_ANY as the only change.
      FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1))), MultiSelectOperator.NOT_HAS_ANY);

      //SortField
      SortField[] sortFields = null;

      //FeildSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msLookupFieldCriteriaHasAllOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // Same two ids as the HAS_ANY test, with HAS_ALL as the only change.
      FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1))), MultiSelectOperator.HAS_ALL);

      //SortField
      SortField[] sortFields = null;

      //FeildSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //Fetch Set
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing the Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msLookupFieldCriteriaNotHasAllOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // Same two ids as the HAS_ANY test, with NOT_HAS_ALL as the only change.
      FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1))), MultiSelectOperator.NOT_HAS_ALL);

      //SortField
      SortField[] sortFields = null;

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msLookupFieldCriteriaHasOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // HAS takes a single Long, not a list. Only certIdsList index 0 is read.
      FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, certIdsList.get(0), MultiSelectOperator.HAS);

      //SorField
      SortField[] sortFields = null;

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing TestResult
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msLookupFieldCriteriaNotHasOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // NOT_HAS takes the same single id as the HAS test.
      FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, certIdsList.get(0), MultiSelectOperator.NOT_HAS);

      //SortField
      SortField[] sortFields = null;

      //FeildSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * Related-field group: the criteria reaches certNameField through the relationship path of the
   * multi-select lookup. The field set still requests the lookup field, not certNameField.
   */
  @Test
  public void msLookupRelFieldCriteriaHasAnyOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // Values are Strings because they are compared against certNameField, not against record
      // ids. The ArrayList wrapping has the same purpose as in the id-based tests.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), new ArrayList<String>(Arrays.asList("OCE", "Cloudera")), MultiSelectOperator.HAS_ANY);

      //SortField
      SortField[] sortFields = null;

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing the Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msLookupRelFieldCriteriaNotHasAnyOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // Same path and names as the related HAS_ANY test, with NOT_HAS_ANY as the only change.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), new ArrayList<String>(Arrays.asList("OCE", "Cloudera")), MultiSelectOperator.NOT_HAS_ANY);

      //SortField
      SortField[] sortFields = null;

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //Fetch Set
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msLookupRelFieldCriteriaHasAllOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // Same path and names as the related HAS_ANY test, with HAS_ALL as the only change.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), new ArrayList<String>(Arrays.asList("OCE", "Cloudera")), MultiSelectOperator.HAS_ALL);

      //Sort Field
      SortField[] sortFields = null;

      //Field Set
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msLookupRelFieldCriteriaNotHasAllOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // Same path and names as the related HAS_ANY test, with NOT_HAS_ALL as the only change.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), new ArrayList<String>(Arrays.asList("OCE", "Cloudera")), MultiSelectOperator.NOT_HAS_ALL);

      //SorField
      SortField[] sortFields = null;

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msLookupRelFieldCriteriaHasOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // HAS on the related field takes one String rather than a list.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), "Cloudera", MultiSelectOperator.HAS);

      //SortField
      SortField[] sortFields = null;

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msLookupRelFieldCriteriaNotHasOperatorTest() throws Exception {
    try (DataManager manager = new DataManager()) {

      // NOT_HAS uses the same single String as the related HAS test.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), "Cloudera", MultiSelectOperator.NOT_HAS);

      //SortField
      SortField[] sortFields = null;

      //FieldSet
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

      //FetchSet
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

      //Record Set
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      //Comparing Result
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

}
