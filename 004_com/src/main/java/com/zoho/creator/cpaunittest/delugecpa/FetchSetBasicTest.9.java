package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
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

// Tests that build field criteria (single-value, multi-select and combined, plus inline subform
// lookups) and check that the fetched records match the expected record set.
public class FetchSetBasicTest {

	/**
	 * Every test dereferences these fields and forms without checking for null. They must all be
	 * populated before any test method runs.
	 */
	static FormField empIdField;
	static FormField empNationalityField;
	static FormField empExpertiseMSField;
	static FormField empPersonalDetailsInlineSubformField;
	static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	
	static ZCForm empForm;
	
	static ZCForm empPersonalDetailsInlineSubform;
	
	/**
	 * Ten entries but only eight distinct values, since "O+" and "B+" each appear twice. The list
	 * is passed as an Object array to an IN criteria on the subform, and nothing in this class
	 * modifies it.
	 */
	List<String> bloodGroupList = new ArrayList<String>(Arrays.asList("O+","O-","AB+","AB-","B+","B-","O+","A+","A-","B+"));

	@Test
	public void ssFieldCriteriaNotInOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			// NOT_IN takes an array of values even for a single value, unlike EQUAL and NOT_EQUAL
			// below, which take a plain string. This test passes an empty sort array.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField,new String[] {"Indian"}, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			
			// The limit of 10 here matches Range.getInstance(1, 10) on the next line, so both
			// sides are capped at the same size. Changing one without the other can make the
			// comparison fail even when the filtering agrees.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			// The same criteria and sort fields are run through the separate test-util path to
			// build the expected record set. The field sets list only the field the criteria
			// reads.
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			// The flag is set only after the assertion passes, so a failing test leaves it unset.
			// It is set inside the try block, before the DataManager is closed.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
	}
	
	@Test
	public void ssFieldCriteriaEqualOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.EQUAL);
			SortField[] sortFields = {SortField.getInstance(empNationalityField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaNotEqualOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empNationalityField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaLikeOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			// The asterisk is part of the value passed to LIKE. STARTS_WITH below uses the same
			// prefix without it.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String("Indi*"), BasicFieldOperator.LIKE);
			SortField[] sortFields = {SortField.getInstance(empNationalityField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaNotLikeOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String("Indi*"), BasicFieldOperator.NOT_LIKE);
			SortField[] sortFields = {SortField.getInstance(empNationalityField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaContainsOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.CONTAINS);
			SortField[] sortFields = {SortField.getInstance(empNationalityField , true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaNotContainsOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.NOT_CONTAINS);
			SortField[] sortFields = {SortField.getInstance(empNationalityField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaStartsWithOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH);
			SortField[] sortFields = {SortField.getInstance(empNationalityField , true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaEndsWithOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			// ENDS_WITH matches on the suffix "an" rather than on a full nationality value.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "an", BasicFieldOperator.ENDS_WITH);
			SortField[] sortFields = {SortField.getInstance(empNationalityField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msFieldCriteriaHasOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			// A multi-select criteria with HAS takes a single string. The HAS_ANY and HAS_ALL
			// variants below take a list of values.
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, "JAVA", MultiSelectOperator.HAS);
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msFieldCriteriaNotHasOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, "JAVA", MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msFieldCriteriaHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			// HAS_ANY gets the values as "C","JAVA", while the NOT_HAS_ANY, HAS_ALL and
			// NOT_HAS_ALL tests pass "JAVA","C".
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("C","JAVA")), MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msFieldCriteriaNotHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msFieldCriteriaHasAllOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msFieldCriteriaNotHasAllOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void fieldCriteriaAndOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			// and() returns a criteria that is reassigned here. The fetch therefore uses the
			// combined id IN and expertise NOT_HAS_ANY condition, not this first one alone.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,2L,9L,10L}, BasicFieldOperator.IN);
			
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY));
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// Both fields used by the combined criteria get their own FormFieldSet entry.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void fieldCriteriaOrOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			// Seven ids are combined with OR, so records outside ids 1 to 7 can still match
			// through the NOT_HAS_ANY branch. The limit of 10 caps both sides.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L,2L,3L,4L,5L,6L,7L}, BasicFieldOperator.IN);
			
			fieldCriteria = fieldCriteria.or(new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY));
			SortField[] sortFields = new SortField[] {};
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
			
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void inlineSubformFieldCriteriaHasAnyOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			
			// The subform is queried on its own form id first. The resulting record ids then
			// become the values for the HAS_ANY criteria on the parent form's subform field.
			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			// The sort fields are null here rather than an empty array as in the other tests, and
			// the same null is passed to the parent-form fetch below.
			SortField[] inlineSubformSortFields = null;
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);	
			List<Long> fetchIds =  subFormfs.getRecordIds();
			
			// The ids are copied into a new list before indexing, and only the copy is read from
			// here on.
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			
			// The criteria takes the first two record ids from the subform fetch, so at least two
			// subform records must match the blood-group filter, or get(1) throws
			// IndexOutOfBoundsException. Which two ids are picked depends on the order the subform
			// fetch returns them in.
			FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);	
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}
