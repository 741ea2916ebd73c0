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
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Checks that DataManager.getFetchSet returns the same records as
 * DelugeLayerTestUtil.getRecordSet, with one criteria per test. The tests cover multi-select
 * self-lookup operators and bidirectional lookup operators. Every test uses null sort fields and a
 * window of 10 rows.
 */
public class FetchSetBasicTest {
	
	/**
	 * These static fields are shared by every test instance and must be set before any test runs.
	 * Unlike desgIdsList, they keep their values across the per-method instances.
	 */
	static FormField empIdField;
	static FormField empDesgBidirectionalLookupField;
	static FormField empPrevManagerMSSelfLookupField;
	static ZCForm empForm;
	
	/**
	 * JUnit 4 creates a new instance for every test method, so this list starts empty in each
	 * test. Whatever fills it has to run per instance, not once per class. The bidirectional tests
	 * read indexes 0, 1 and 8, so the list must hold at least nine ids or get throws
	 * IndexOutOfBoundsException.
	 */
	List<Long> desgIdsList = new ArrayList<>();
	
	@Test
	public void msSelfLookupRelFieldCriteriaHasAnyOperatorTest() throws Exception{
		// Try-with-resources closes the DataManager when the test ends, including when getFetchSet
		// throws or the assertion fails.
		try(DataManager manager = new DataManager()) {
			// The criteria starts at empPrevManagerMSSelfLookupField and matches empIdField of the
			// records it points to against ids 1 and 2. HAS_ANY, NOT_HAS_ANY, HAS_ALL and
			// NOT_HAS_ALL all take these values as a List<Long>.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), (List<Long>)new ArrayList(Arrays.asList(new Long[]{(long)1,(long)2})), MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			// The limit of 10 here and Range.getInstance(1, 10) below must change together.
			// Otherwise the two sides are capped at different row counts and the comparison no
			// longer covers the same records.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			// This is the reference result, built from the same form, criteria and null sort
			// fields through DelugeLayerTestUtil. Only this call takes the field set, and that set
			// lists just the lookup field under test.
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupRelFieldCriteriaNotHasAnyOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), (List<Long>)new ArrayList(Arrays.asList(new Long[]{(long)1,(long)2})), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupRelFieldCriteriaHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), (List<Long>)new ArrayList(Arrays.asList(new Long[]{(long)1,(long)2})), MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupRelFieldCriteriaNotHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), (List<Long>)new ArrayList(Arrays.asList(new Long[]{(long)1,(long)2})), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupRelFieldCriteriaHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// HAS and NOT_HAS get a single value instead of a list. The cast boxes the literal 1
			// so it is passed as a Long, not an Integer.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()),(Long) (long)1, MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupRelFieldCriteriaNotHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()),(Long) (long)1, MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaInOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// IN and NOT_IN take the first two ids of desgIdsList as a Long array.
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0),desgIdsList.get(1)}, BasicFieldOperator.IN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaNotInOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0),desgIdsList.get(1)}, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaBetweenOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// The bounds are the first and ninth ids of desgIdsList. The NOT_BETWEEN test reuses
			// the same pair, so both tests run against identical bounds.
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0),desgIdsList.get(8)}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaNotBetweenOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField, new Long[]{desgIdsList.get(0),desgIdsList.get(8)}, BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaEqualOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			// EQUAL and the comparison operators after it all use the first id of desgIdsList as
			// their single value.
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField,(Long) desgIdsList.get(0), BasicFieldOperator.EQUAL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaNotEqualOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField,(Long) desgIdsList.get(0), BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaGreaterEqualOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField,(Long) desgIdsList.get(0), BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaGreaterThanOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField,(Long) desgIdsList.get(0), BasicFieldOperator.GREATER_THAN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	@Test
	public void bidirectionalLookupFieldCriteriaLessEqualOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empDesgBidirectionalLookupField,(Long) desgIdsList.get(0), BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();	
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, (SortField[])sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
}
