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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/*
 * Tests that build field criteria and sort fields, fetch a set through DataManager,
 * and compare it with a record set from DelugeLayerTestUtil.
 */
public class FetchSetBasicTest
{
	/**
	 * These must be set before any test runs. Every test dereferences them, so an unset field ends
	 * the test with a NullPointerException rather than an assertion failure.
	 */
	static FormField empIdField,empNameField,empAddressLine1Field,empNationalityField,empSalaryField,empExpertiseMSField,empCertMSLookupField,empEmergencyContactSubFormField,emerContactNameField;
	
	static FormField ssField ;
	
	static ZCForm empForm,statForm;
	
	/**
	 * JUnit 4 creates a new instance for each test method, so this list starts empty in every
	 * test. The lookup tests read indices 0 to 5, so it must hold at least six ids by then, or get
	 * throws IndexOutOfBoundsException.
	 */
	List<Long> certIdsList = new ArrayList<Long>();
	
	@Test
	public void subformRelFieldCriteriaNotHasOperatorTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			// The field is addressed through a relationship path holding the subform's component
			// id, followed by the contact-name component id. NOT_HAS keeps records whose subform
			// rows lack "Contact1".
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}), emerContactNameField.getFormCompId()),"Contact1",MultiSelectOperator.NOT_HAS);
			
			// Null here means no sort, and it is passed unchanged to both sides.
			// complexFieldCriteriaTest uses an empty array instead.
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// Only the subform field set is requested for the reference record set.
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empEmergencyContactSubFormField.getFormCompId()}));
			// The limit of 10 here and Range.getInstance(1, 10) below must stay in step, so both
			// sides cover the same rows.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
		}
	}
	
	@Test
	public void sortCurrencyFieldAscTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			// BETWEEN takes a two-element Long array as its bounds, here 1 and 10.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[1];
			// The Asc tests pass true and the Dsc tests pass false for the same field.
			sortFields[0] = SortField.getInstance(empSalaryField, true);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// The sorted field is fetched alongside the id, so the comparison can see the order it
			// produced.
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	@Test
	public void sortCurrencyFieldDscTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[1];
			sortFields[0] = SortField.getInstance(empSalaryField, false);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	@Test
	public void sortNumberFieldAscTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[1];
			sortFields[0] = SortField.getInstance(empIdField, true);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	@Test
	public void sortNumberFieldDscTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[1];
			sortFields[0] = SortField.getInstance(empIdField, false);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	@Test
	public void sortSingleLineFieldAscTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[1];
			sortFields[0] = SortField.getInstance(empNameField, true);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNameField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	@Test
	public void sortSingleLineFieldDscTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[1];
			sortFields[0] = SortField.getInstance(empNameField, false);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNameField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	
	
	@Test
	public void sortcompositeFieldAscTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[1];
			sortFields[0] = SortField.getInstance(empAddressLine1Field, true);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	@Test
	public void sortcompositeFieldDescTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[1];
			sortFields[0] = SortField.getInstance(empAddressLine1Field, false);
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	
	@Test
	public void complexFieldCriteriaTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
			// Each and/or call returns a new criteria that is reassigned. The next call therefore
			// applies to everything built so far. HAS_ANY matches records with at least one of
			// "JAVA" or "C".
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empSalaryField,new BigDecimal(20000),BasicFieldOperator.GREATER_THAN));
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empExpertiseMSField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
			// An empty array means no sort keys, as distinct from the null passed in the subform
			// test.
			SortField[] sortFields = new SortField[0];
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
		}
	}
	@Test
	public void complexFieldCriteriaWithSimpleSortTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			// GREATER_THAN 1 leaves id 1 out, unlike the 1 to 10 BETWEEN used elsewhere.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,1l,BasicFieldOperator.GREATER_THAN);
			// The six lookup ids come from certIdsList in index order.
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField,new ArrayList(Arrays.asList(certIdsList.get(0),certIdsList.get(1),certIdsList.get(2),certIdsList.get(3),certIdsList.get(4),certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
			// The or is applied to the combined id-and-lookup criteria built above, not to the
			// lookup condition alone.
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField,new BigDecimal(20000),BasicFieldOperator.LESS_THAN));
			// This test matches nationality with LIKE and a "*" pattern. complexSortFieldTest uses
			// STARTS_WITH with the bare prefix instead.
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField,new String("Indi*"),BasicFieldOperator.LIKE));
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()}));
			// One sort key, ascending by id.
			SortField[] sortFields = new SortField[1];
			sortFields[0] = SortField.getInstance(empIdField, true);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,true));
		}
	}
	
	@Test
	public void complexSortFieldTest() throws Exception{
		try (DataManager manager = new DataManager()) {
		
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,1l,BasicFieldOperator.GREATER_THAN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empCertMSLookupField,new ArrayList(Arrays.asList(certIdsList.get(0),certIdsList.get(1),certIdsList.get(2),certIdsList.get(3),certIdsList.get(4),certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empSalaryField,new BigDecimal(20000),BasicFieldOperator.LESS_THAN));
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField,new String("Indi"),BasicFieldOperator.STARTS_WITH));
			// Three sort keys are passed in array order to both getFetchSet and getRecordSet.
			// Reordering them changes the expected ordering on both sides together.
			SortField[] sortFields = new SortField[3];
			sortFields[0] = SortField.getInstance(empAddressLine1Field, false);
			sortFields[1] = SortField.getInstance(empIdField, true);
			sortFields[2] = SortField.getInstance(empSalaryField, false);
			// Every field used in the criteria or the sort is requested, so the reference set
			// holds all the values the comparison needs.
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCertMSLookupField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			// Unlike the other complex-criteria tests, this comparison passes false.
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs,false));
		}
	}
	
	/**
	 * The expected type is the cpa package's IllegalArgumentException. A
	 * java.lang.IllegalArgumentException would not satisfy this test.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void checkFieldCriteraNullTestCase() throws Exception{
		try (DataManager manager = new DataManager()) {
			// A null criteria must be rejected even when the sort fields are valid.
			FieldCriteria fieldCriteria = null;
			SortField[] sortFields = new SortField[1];
			sortFields[0] = SortField.getInstance(empSalaryField, true);
			manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		}
	}
	
	/**
	 * Expects the same cpa IllegalArgumentException when fetching from statForm, sorted by
	 * ssField.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void checkStatelessFormTest() throws Exception{
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = null;
			SortField[] sortFields = new SortField[1];
			sortFields[0] = SortField.getInstance(ssField, true);
			manager.getFetchSet(statForm.getFormId(), fieldCriteria, sortFields, 10);
		}
	}

}
