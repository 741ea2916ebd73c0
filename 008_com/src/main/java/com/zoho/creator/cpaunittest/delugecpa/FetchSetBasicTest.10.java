package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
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

// Tests that build field and subform criteria, fetch records through the data manager,
// and compare the results.
public class FetchSetBasicTest
{
  /**
   * These static fields must be assigned before any test runs, since every test dereferences them
   * while building criteria or reading form ids.
   */
  static FormField empIdField;

  static FormField empExpertiseMSField;
    
  static FormField empPersonalDetailsInlineSubformField;

  static FormField empPersonalDetailsInlineSubFormBloodGroupField;
  
  static FormField empEmergencyContactSubFormField;
  
  static FormField emerContactNameField;

  static ZCForm empForm;

  static ZCForm empPersonalDetailsInlineSubform;
  
  static ZCForm emerForm;
  
   /**
    * Ten entries but only eight distinct values, because O+ and B+ each appear twice. As an
    * instance field it is rebuilt for each test under JUnit's default per-method lifecycle.
    */
   List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));

  @Test
  public void msFieldCriteriaHasAllOperatorTest() throws Exception
  {
    // The manager is closed when the block exits, whether the comparison passes or throws.
    try (DataManager manager = new DataManager())
    {
      // Multi-select operators taking several values get them as a raw List. HAS and NOT_HAS
      // further down take a single value instead.
      FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.HAS_ALL);
      // An empty array and null are both used for "no sort" in this class. Whichever is chosen is
      // passed unchanged to both fetch paths so they see the same input.
      SortField[] sortFields = new SortField[]
      {
      };
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      // Lists the fields the record-set path reads, one set per field named in the criteria. The
      // AND and OR tests add one for each of their two fields.
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empExpertiseMSField.getFormCompId()}));
      // Both fetches are bounded to 10 rows, here as a limit and below as Range 1..10. Changing
      // one without the other would compare different row windows.
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      // Reached only when compareFetchSet did not throw, so a failed comparison leaves the flag
      // unset. It is set inside the try, before the manager is closed.
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }

  }
  
  /**
   * Same setup as the HAS_ALL test, with only the operator changed.
   */
  @Test
  public void msFieldCriteriaNotHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ALL);
      SortField[] sortFields = new SortField[]
      {
      };
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empExpertiseMSField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void fieldCriteriaAndOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      // Only records whose id is 1, 2, 9 or 10 can pass this first half of the AND.
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 2l, 9l, 10l}, BasicFieldOperator.IN);
      // and() returns a combined criteria, so the result must be reassigned. The original
      // fieldCriteria is not changed in place.
      fieldCriteria = fieldCriteria.and(new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY));
      SortField[] sortFields = new SortField[]{};
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empExpertiseMSField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void fieldCriteriaOrOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      // Ids 1 through 7 pass regardless of expertise. The OR can only add records beyond those,
      // and the limit of 10 still caps the result.
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 2l, 3l, 4l, 5l, 6l, 7l}, BasicFieldOperator.IN);
      // As with and(), the combined criteria must be reassigned.
      fieldCriteria = fieldCriteria.or(new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY));
      SortField[] sortFields = new SortField[]{};
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empExpertiseMSField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void inlineSubformFieldCriteriaHasAnyOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      // First fetch the inline subform rows, so that real row ids can be used as the values of the
      // parent-field criteria below.
      FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
      // With no sort order, which ids land at positions 0 and 1 follows whatever order
      // getRecordIds returns.
      SortField[] inlineSubformSortFields = null;
      FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      // Taking a copy gives an indexed list that the following get calls read from.
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      // Needs at least two matching subform rows, otherwise get(1) throws
      // IndexOutOfBoundsException before the parent fetch runs. The two ids become the HAS_ANY
      // value list.
      FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList(Arrays.asList(subFormIdsList.get(0), subFormIdsList.get(1))), MultiSelectOperator.HAS_ANY);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPersonalDetailsInlineSubformField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * Same two-step setup as the HAS_ANY test, with NOT_HAS_ANY on the parent field.
   */
  @Test
  public void inlineSubformFieldCriteriaNotHasAnyOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
      SortField[] inlineSubformSortFields = null;
      FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList(Arrays.asList(subFormIdsList.get(0), subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ANY);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPersonalDetailsInlineSubformField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * Same two-step setup, with HAS_ALL on the parent field.
   */
  @Test
  public void inlineSubformFieldCriteriaHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
      SortField[] inlineSubformSortFields = null;
      FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList(Arrays.asList(subFormIdsList.get(0), subFormIdsList.get(1))), MultiSelectOperator.HAS_ALL);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPersonalDetailsInlineSubformField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * Same two-step setup, with NOT_HAS_ALL on the parent field.
   */
  @Test
  public void inlineSubformFieldCriteriaNotHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
      SortField[] inlineSubformSortFields = null;
      FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList(Arrays.asList(subFormIdsList.get(0), subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ALL);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPersonalDetailsInlineSubformField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void inlineSubformFieldCriteriaHasOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
      SortField[] inlineSubformSortFields = null;
      FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      // HAS takes a single id rather than a list, so only one matching subform row is required
      // here.
      FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, subFormIdsList.get(0), MultiSelectOperator.HAS);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPersonalDetailsInlineSubformField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void inlineSubformFieldCriteriaNotHasOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
      SortField[] inlineSubformSortFields = null;
      FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      // Single-id counterpart of the HAS test, using NOT_HAS.
      FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, subFormIdsList.get(0), MultiSelectOperator.NOT_HAS);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPersonalDetailsInlineSubformField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void subformFieldCriteriaHasAnyOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      // The pattern selects contact rows whose name fits "Contact*". The selected rows supply the
      // ids used in the parent criteria.
      FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
      // Sorting on the name field fixes which two ids come first. That makes the get(0) and get(1)
      // picks repeat from run to run on the same data.
      SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};
      FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      // Needs at least two matching contact rows, otherwise get(1) throws
      // IndexOutOfBoundsException.
      FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, new ArrayList(Arrays.asList(subFormIdsList.get(0), subFormIdsList.get(1))), MultiSelectOperator.HAS_ANY);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * Same setup as the subform HAS_ANY test, with NOT_HAS_ANY.
   */
  @Test
  public void subformFieldCriteriaNotHasAnyOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
      SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};
      FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, new ArrayList(Arrays.asList(subFormIdsList.get(0), subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ANY);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * Same setup as the subform HAS_ANY test, with HAS_ALL.
   */
  @Test
  public void subformFieldCriteriaHasAllOperatorTest() throws Exception
  {
    try (DataManager manager = new DataManager())
    {
      FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
      SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};
      FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
      List<Long> fetchIds = subFormfs.getRecordIds();
      List<Long> subFormIdsList = new ArrayList<>(fetchIds);
      FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, new ArrayList(Arrays.asList(subFormIdsList.get(0), subFormIdsList.get(1))), MultiSelectOperator.HAS_ALL);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  
}
