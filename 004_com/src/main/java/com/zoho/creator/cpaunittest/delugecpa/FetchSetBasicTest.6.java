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
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Assert;
import org.junit.Test;

// Test methods that build field criteria for lookup and self-lookup fields, fetch records
// through both the data manager and the test record set, and check that the two results match.
public class FetchSetBasicTest
{
	/**
	 * Every test dereferences these static fields, so they must be set before the tests run.
	 */
	static FormField empIdField;
	static FormField empCertMSLookupField;
	static FormField empCurrManagerSSSelfLookupField;
	static FormField empPrevManagerMSSelfLookupField;
	static FormField certNameField;
	static ZCForm empForm;
	/**
	 * Each test reads entries 0 and 1 of one of these lists, so both lists must hold at least two
	 * ids before any test runs. Otherwise get throws IndexOutOfBoundsException before a query is
	 * built.
	 */
	List<Long> certIdsList = new ArrayList<Long>();
	List<Long> msEmpIdsList = new ArrayList<Long>();

	/**
	 * Self lookup with less-than: fetches employees through the manager relationship and checks
	 * the data-manager result against the test record set.
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaLessThanOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			// The criteria targets empIdField on the record reached through the single-select self
			// lookup, not on the record itself. So this keeps records whose current manager's
			// empIdField is below 3L, and records without a manager have nothing to compare.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}),empIdField.getFormCompId()),3L,BasicFieldOperator.LESS_THAN);
			// This is the only test that sorts. The same array goes to both fetches, so their
			// ordering rules match.
			SortField[] sortFields = new SortField[]{SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			// The range 1 to 10 is kept in step with the limit 10 passed to getFetchSet, so change
			// both together or the two results are asked for different windows. The field sets are
			// passed only to the record-set side, because getFetchSet takes no field list.
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			// The flag is set only after the assertion passes, because a failed assertTrue throws
			// before reaching it. It is also set inside the try block, so it is already true when
			// the manager is closed. The same order holds in every test here.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msLookupFieldCriteriaHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			// HAS_ANY, NOT_HAS_ANY, HAS_ALL and NOT_HAS_ALL take a list of two lookup ids. HAS and
			// NOT_HAS take a single id instead. A new ArrayList copy is passed rather than the
			// fixed-size list from Arrays.asList.
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField,new ArrayList<Long>(Arrays.asList(certIdsList.get(0),certIdsList.get(1))),MultiSelectOperator.HAS_ANY);
			// With no sort fields, both fetches run with null for sorting, so this test does not
			// fix the order of either result.
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}


	@Test
	public void msLookupFieldCriteriaNotHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField,new ArrayList<Long>(Arrays.asList(certIdsList.get(0),certIdsList.get(1))),MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msLookupFieldCriteriaHasAllOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField,new ArrayList<Long>(Arrays.asList(certIdsList.get(0),certIdsList.get(1))),MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msLookupFieldCriteriaNotHasAllOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField,new ArrayList<Long>(Arrays.asList(certIdsList.get(0),certIdsList.get(1))),MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msLookupFieldCriteriaHasOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			// The single-value form of the operator takes one Long, not a list, which is the
			// difference from the list-valued tests above.
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField,certIdsList.get(0),MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msLookupFieldCriteriaNotHasOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField,certIdsList.get(0),MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msLookupRelFieldCriteriaHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			// The relationship path starts at the multi-select lookup and ends at certNameField.
			// The values here are therefore name strings matched against the related records, not
			// record ids as in the direct lookup tests.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}),certNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("OCE","Cloudera")),MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// The field set lists the lookup field itself, not certNameField, even though the
			// criteria reads certNameField through the relationship.
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msLookupRelFieldCriteriaNotHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}),certNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("OCE","Cloudera")),MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msLookupRelFieldCriteriaHasAllOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}),certNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("OCE","Cloudera")),MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msLookupRelFieldCriteriaNotHasAllOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}),certNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("OCE","Cloudera")),MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msLookupRelFieldCriteriaHasOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			// HAS on the related name field takes one string, where the list operators above take
			// two.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}),certNameField.getFormCompId()),"Cloudera",MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msLookupRelFieldCriteriaNotHasOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}),certNameField.getFormCompId()),"Cloudera",MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msSelfLookupFieldCriteriaHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			// The same operator set is repeated on the multi-select self lookup. The values are
			// employee ids from msEmpIdsList, taken from the same form the criteria runs on.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField,new ArrayList<Long>(Arrays.asList(msEmpIdsList.get(0),msEmpIdsList.get(1))),MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msSelfLookupFieldCriteriaNotHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField,new ArrayList<Long>(Arrays.asList(msEmpIdsList.get(0),msEmpIdsList.get(1))),MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msSelfLookupFieldCriteriaHasAllOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField,new ArrayList<Long>(Arrays.asList(msEmpIdsList.get(0),msEmpIdsList.get(1))),MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msSelfLookupFieldCriteriaNotHasAllOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField,new ArrayList<Long>(Arrays.asList(msEmpIdsList.get(0),msEmpIdsList.get(1))),MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msSelfLookupFieldCriteriaHasOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField,msEmpIdsList.get(0),MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msSelfLookupFieldCriteriaNotHasOperatorTest() throws Exception {
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField,msEmpIdsList.get(0),MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	
}
