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
 * Each test builds one criteria and runs it through DataManager.getFetchSet and through
 * DelugeLayerTestUtil.getRecordSet. It then asserts that compareFetchSet finds the two results
 * equal. The tests differ only in the criteria field, operator and operands.
 */
public class FetchSetBasicTest {
	/**
	 * These are static, so one set of field and form handles is shared by every test. They must be
	 * assigned before the first test runs.
	 */
	static FormField empIdField;
	static FormField empCertMSLookupField;
	static FormField empCurrManagerSSSelfLookupField;
	static ZCForm empForm;
	/**
	 * These lists are instance fields, so JUnit gives every test method a fresh, empty pair.
	 * Whatever fills them has to do so for each test instance, not once per class.
	 */
	List<Long> certIdsList = new ArrayList<>();
	List<Long> ssEmpIdsList = new ArrayList<>();


	@Test
	public void ssSelflookupFieldCriteriaLessThanOperatorTest() throws Exception{

		// try-with-resources closes the DataManager when the test ends. This also happens when a
		// query throws or the assertion fails, so no manager outlives its test.
		try(DataManager manager = new DataManager()){
			// ssEmpIdsList must hold at least four ids when this runs. Otherwise get(3) throws
			// IndexOutOfBoundsException before either query is made. Unlike the relationship tests
			// below, the operand here is compared against the lookup field itself.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(3), BasicFieldOperator.LESS_THAN);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			// Only the record-set side receives this field list. getFetchSet is given just the
			// form id, criteria, sort fields and limit.
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			// The criteria and sort array built above are shared by both calls. Any change to them
			// affects both sides of the comparison equally.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			// The Range here and the 10 passed to getFetchSet must describe the same rows. If only
			// one of them changes, the assertion can fail on row count instead of on the criteria
			// being tested.
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaInOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// The criteria field is addressed through a RelationshipPath on the self lookup. The
			// operator therefore applies to empIdField of the record the lookup points to, not to
			// the lookup value stored on this record.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), new Long[] {1L, 2L}, BasicFieldOperator.IN);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaNotInOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), new Long[] {1L, 2L}, BasicFieldOperator.NOT_IN);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaBetweenOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// Both bounds travel together as one Long[] operand. The same array object is handed
			// to both queries through the shared criteria.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), new Long[] {1L, 9L}, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), new Long[] {1L, 9L}, BasicFieldOperator.NOT_BETWEEN);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaEqualOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1L, BasicFieldOperator.EQUAL);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaNotEqualOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1L, BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1L, BasicFieldOperator.GREATER_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1L, BasicFieldOperator.GREATER_THAN);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaLessEqualOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 1L, BasicFieldOperator.LESS_EQUAL);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void ssSelflookupRelFieldCriteriaLessThanOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 3L, BasicFieldOperator.LESS_THAN);

			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void msLookupFieldCriteriaHasAnyOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			// certIdsList must hold at least two ids, or get(1) throws. The multi-select operators
			// receive their operands as a List, whereas IN and BETWEEN above take a Long[].
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1))), MultiSelectOperator.HAS_ANY);

			// No sort is requested for the multi-select tests. The same null is passed to both
			// getFetchSet and getRecordSet, so neither side is given a sort order.
			SortField[] sortFields = null;

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void msLookupFieldCriteriaNotHasAnyOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1))), MultiSelectOperator.NOT_HAS_ANY);

			SortField[] sortFields = null;

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void msLookupFieldCriteriaHasAllOperatorTest() throws Exception{

		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, new ArrayList<Long>(Arrays.asList(certIdsList.get(0), certIdsList.get(1))), MultiSelectOperator.HAS_ALL);

			SortField[] sortFields = null;

			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
}
