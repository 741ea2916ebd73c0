package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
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
 * Each test builds one multi-select criterion, runs it through DataManager.getFetchSet and through
 * DelugeLayerTestUtil.getRecordSet, and asserts that compareFetchSet finds the two results in
 * agreement.
 */
public class FetchSetBasicTest
{
	/**
	 * Every test dereferences this and the three fields below, so all four must be assigned before
	 * any test runs, or the test fails with a NullPointerException.
	 */
	static ZCForm empForm = null;
	
	static FormField empCertMSLookupField = null;
	static FormField certNameField = null;
	static FormField empPrevManagerMSSelfLookupField = null;
	
	/**
	 * Every test reads get(0), and the multi-value tests also read get(1), so the list must hold
	 * at least two ids or the call throws IndexOutOfBoundsException. JUnit 4 creates a new
	 * instance for each test method, so these instance lists start empty in every test and must be
	 * filled for each instance.
	 */
	List<Long> certIdsList = new ArrayList<Long>();
	/**
	 * Holds ids of records in the employee form itself, because the field tested against it is a
	 * self lookup. The same two-entry minimum applies.
	 */
	List<Long> msEmpIdsList = new ArrayList<Long>();
	
	@Test
	public void msLookupFieldCriteriaNotHasAllOperatorTest()
	throws Exception
	{
		// Try-with-resources closes the manager even when the assertion fails.
		try (DataManager manager = new DataManager();)
		{
			// The multi-value operators HAS_ANY, NOT_HAS_ANY, HAS_ALL and NOT_HAS_ALL take a list
			// of two values, while HAS and NOT_HAS take one value.
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, new ArrayList<>(Arrays.asList(certIdsList.get(0), certIdsList.get(1))), MultiSelectOperator.NOT_HAS_ALL);
			// With no sort fields, neither call is given an order to follow.
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// The comparison record set is fetched with only the field under test. This set must
			// name the same field that the criterion filters on.
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			// The limit 10 here and Range.getInstance(1, 10) on the next line must describe the
			// same rows, because compareFetchSet checks the two results against each other. Change
			// them together.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			// The third argument is passed as true in every test here.
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msLookupFieldCriteriaHasOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// Single-value form of the criterion: one certificate id, with no list.
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, certIdsList.get(0), MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msLookupFieldCriteriaNotHasOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empCertMSLookupField, certIdsList.get(0), MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msLookupRelFieldCriteriaHasAnyOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// The criterion targets certNameField, reached through the relationship path of the
			// multi-select lookup. The values are therefore certificate names compared on the
			// related form, not record ids. The set of fetched fields still names only the lookup
			// field itself.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), new ArrayList<>(Arrays.asList("OCE","Cloudera")), MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msLookupRelFieldCriteriaNotHasAnyOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), new ArrayList<>(Arrays.asList("OCE","Cloudera")), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msLookupRelFieldCriteriaHasAllOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), new ArrayList<>(Arrays.asList("OCE","Cloudera")), MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msLookupRelFieldCriteriaNotHasAllOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), new ArrayList<>(Arrays.asList("OCE","Cloudera")), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msLookupRelFieldCriteriaHasOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// Single-value form of the related-field criterion, using one name instead of a list.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), "Cloudera", MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msLookupRelFieldCriteriaNotHasOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), "Cloudera", MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupFieldCriteriaHasAnyOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// Self-lookup case. The lookup points back at the employee form, so the values are ids
			// from msEmpIdsList. The fetched field set names empPrevManagerMSSelfLookupField
			// instead of the certificate lookup.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, new ArrayList<>(Arrays.asList(msEmpIdsList.get(0),msEmpIdsList.get(1))), MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupFieldCriteriaNotHasAnyOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, new ArrayList<>(Arrays.asList(msEmpIdsList.get(0), msEmpIdsList.get(1))), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupFieldCriteriaHasAllOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, new ArrayList<>(Arrays.asList(msEmpIdsList.get(0),msEmpIdsList.get(1))), MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupFieldCriteriaNotHasAllOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, new ArrayList<>(Arrays.asList(msEmpIdsList.get(0), msEmpIdsList.get(1))), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupFieldCriteriaHasOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			// Single-value self-lookup criterion, using only the first id.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, msEmpIdsList.get(0), MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msSelfLookupFieldCriteriaNotHasOperatorTest()
	throws Exception
	{
		try (DataManager manager = new DataManager();)
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevManagerMSSelfLookupField, msEmpIdsList.get(0), MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
}
