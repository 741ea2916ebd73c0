package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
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

/**
 * Each test builds one criteria and runs it through two paths: DataManager.getFetchSet and
 * DelugeLayerTestUtil.getRecordSet. It then asserts that compareFetchSet finds the two results
 * equal. Both paths get the same form, criteria, null sort and a ten-record window.
 */
public class FetchSetBasicTest {
	/**
	 * These static fields are read directly by every test and shared by all of them. They must be
	 * assigned before any test runs, or the test fails with a NullPointerException while the
	 * criteria is being built.
	 */
	static FormField empIdField;
	static FormField empDesgBidirectionalLookupField;
	static FormField empPrevManagerMSSelfLookupField;
	static FormField desgIdField;
	static ZCForm empForm;
	/**
	 * JUnit 4 builds a new instance for each test method, so this list starts empty in every test.
	 * The bidirectional tests read indexes 0, 1, 3 and 8. With fewer than nine ids, get throws
	 * IndexOutOfBoundsException before any query runs.
	 */
	List<Long> desgIdsList = new ArrayList<Long>();
	
	
	/**
	 * A multi-select self lookup is matched through a one-hop relationship path. Only the operator
	 * changes across the six msSelfLookup tests.
	 */
	@Test
	public void msSelfLookupRelFieldCriteriaHasAnyOperatorTest() throws Exception
	{
		// The try-with-resources closes the DataManager even when the assertion below throws.
		try(DataManager manager = new DataManager())
		{
			// The criteria field is empIdField on the records reached through the previous-manager
			// path, not empIdField on the employee record itself. Multi-value MultiSelectOperator
			// cases take their values as a List<Object>.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), new ArrayList<Object>(Arrays.asList(1L, 2L)), MultiSelectOperator.HAS_ANY);
			// No ordering is passed to either side. Both results come from the same criteria with
			// no sort.
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// Only the record-set side gets this field set. It names the same lookup field that
			// starts the criteria's relationship path.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
			// The limit of 10 here and Range.getInstance(1, 10) below must change together. If
			// only one changes, the two sides compare different record windows.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			// This line is reached only after the assertion passes, because a failing comparison
			// throws AssertionError first. It also runs before the DataManager is closed at the
			// end of the block.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msSelfLookupRelFieldCriteriaNotHasAnyOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), new ArrayList<Object>(Arrays.asList(1L, 2L)), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msSelfLookupRelFieldCriteriaHasAllOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), new ArrayList<Object>(Arrays.asList(1L, 2L)), MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msSelfLookupRelFieldCriteriaNotHasAllOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), new ArrayList<Object>(Arrays.asList(1L, 2L)), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msSelfLookupRelFieldCriteriaHasOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// HAS and NOT_HAS take one Long value, not the List that HAS_ANY and HAS_ALL use.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), Long.valueOf(1L), MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msSelfLookupRelFieldCriteriaNotHasOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), Long.valueOf(1L), MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * From here on, the criteria is on the bidirectional lookup field itself, with values taken
	 * from desgIdsList.
	 */
	@Test
	public void bidirectionalLookupFieldCriteriaInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// IN and NOT_IN on a BasicFieldOperator take a Long[] array of values, unlike the List
			// used by the multi-select operators. The array holds the first two entries of
			// desgIdsList.
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0), desgIdsList.get(1)}, BasicFieldOperator.IN);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaNotInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0), desgIdsList.get(1)}, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaBetweenOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// BETWEEN takes its two bounds as a two-element array, here entries 0 and 8 of
			// desgIdsList. This is why that list needs at least nine entries.
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0), desgIdsList.get(8)}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaNotBetweenOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0), desgIdsList.get(8)}, BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// The single-value comparison operators take one Long, here the first entry of
			// desgIdsList.
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0), BasicFieldOperator.EQUAL);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaNotEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0), BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaGreaterEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0), BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaGreaterThanOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0), BasicFieldOperator.GREATER_THAN);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaLessEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0), BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaLessThanOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// This bound is desgIdsList.get(3), while the other single-value comparisons use
			// get(0). Changing it changes which records fall below the bound.
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(3), BasicFieldOperator.LESS_THAN);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The criteria here is desgIdField on the record reached through the lookup. The values are
	 * the literals 100 and 101, not entries of desgIdsList.
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// The relationship path has one hop, the lookup field. desgIdField is resolved on the
			// looked-up record, and the same lookup field appears in the field set below.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), new Long[]{100L, 101L}, BasicFieldOperator.IN);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// NOT_IN uses the same literal pair as the IN test above. Keep the two tests using the
			// same values so their results stay comparable.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), new Long[]{100L, 101L}, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			com.zoho.creator.cpa.interfaces.RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}
