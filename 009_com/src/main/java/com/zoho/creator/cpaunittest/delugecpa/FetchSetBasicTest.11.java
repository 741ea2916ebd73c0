package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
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
 * Each test runs one criteria through DataManager.getFetchSet and through
 * DelugeLayerTestUtil.getRecordSet on the same form, then asserts that compareFetchSet reports the
 * two results as matching.
 */
public class FetchSetBasicTest {

	/**
	 * These statics are read by every test but never assigned in this class. They must be
	 * populated before any test runs, or the first getFormId or getFormCompId call throws
	 * NullPointerException.
	 */
	static ZCForm empForm;
	static FormField empIdField;
	static FormField empExpertiseMSField;
	
	static ZCForm empPersonalDetailsInlineSubform;
	static FormField empPersonalDetailsInlineSubformField;
	static FormField empPersonalDetailsInlineSubFormBloodGroupField;

	/**
	 * Ten entries, with "O+" and "B+" each listed twice, so eight distinct values. Callers pass it
	 * through toArray(), which yields an Object[] rather than a String[].
	 */
	List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+","O-","AB+","AB-","B+","B-","O+","A+","A-","B+"));
	
	@Test
	public void msFieldCriteriaHasOperatorTest() throws Exception{
		// Try-with-resources closes the manager at the end of each test, even when the assertion
		// fails or an exception is thrown.
		try(DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, "JAVA", MultiSelectOperator.HAS);

			// An empty array, not null, goes to both calls here. The inline sub-form tests pass
			// null instead, so both forms reach the API.
			SortField[] sortFields = new SortField[0];
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// Only getRecordSet takes the field sets. Each criteria field needs its own entry, as
			// the combined-criteria tests show with two entries.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			// This limit of 10 pairs with Range.getInstance(1, 10) on the next line. Change the
			// two together so both paths are asked for the same amount of data.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			// compareFetchSet gets the same third argument, true, in every test in this class.
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msFieldCriteriaNotHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, "JAVA", MultiSelectOperator.NOT_HAS);

			SortField[] sortFields = new SortField[0];
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msFieldCriteriaHasAnyOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList<>(Arrays.asList("C","JAVA")), MultiSelectOperator.HAS_ANY);

			SortField[] sortFields = new SortField[0];
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msFieldCriteriaNotHasAnyOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList<>(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY);

			SortField[] sortFields = new SortField[0];
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msFieldCriteriaHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList<>(Arrays.asList("JAVA","C")), MultiSelectOperator.HAS_ALL);

			SortField[] sortFields = new SortField[0];
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msFieldCriteriaNotHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList<>(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ALL);

			SortField[] sortFields = new SortField[0];
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void fieldCriteriaAndOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria1 = new FieldCriteria(empIdField, new Long[]{1l,2l,9l,10l}, BasicFieldOperator.IN);
			// and() returns the combined criteria. Reassigning it means both queries receive the
			// conjunction, not only the id condition.
			fieldCriteria1 = fieldCriteria1.and(new FieldCriteria(empExpertiseMSField, new ArrayList<>(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY));

			SortField[] sortFields = new SortField[0];
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// Both fields used in the combined criteria are listed, one field set each.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria1, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria1, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void fieldCriteriaOrOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			FieldCriteria fieldCriteria1 = new FieldCriteria(empIdField, new Long[]{1l,2l,3l,4l,5l,6l,7l}, BasicFieldOperator.IN);
			// As with and() above, the return value of or() is what both queries receive.
			fieldCriteria1 = fieldCriteria1.or(new FieldCriteria(empExpertiseMSField, new ArrayList<>(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY));

			SortField[] sortFields = new SortField[0];
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria1, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria1, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void inlineSubformFieldCriteriaHasAnyOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){

			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			// No sort fields are given, so the order of the returned ids, as the fetch hands it
			// back, decides which two ids are picked below.
			SortField[] inlineSubformSortFields = null;
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);

			List<Long> fetchIds = subFormfs.getRecordIds();
			// The ids are copied into a fresh ArrayList so the indexed reads below work on a plain
			// list.
			List<Long> subFormIdsList = new ArrayList<Long>(fetchIds);

			// Needs at least two sub-form records matching the blood groups. With fewer, get(1)
			// throws IndexOutOfBoundsException before either query runs.
			FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList<>(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.HAS_ANY);

			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void inlineSubformFieldCriteriaNotHasAnyOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){

			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields = null;
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);

			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<Long>(fetchIds);

			// Needs at least two sub-form record ids, as in the HAS_ANY test. With fewer, get(1)
			// throws IndexOutOfBoundsException.
			FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList<>(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ANY);

			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void inlineSubformFieldCriteriaHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){

			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);

			SortField[] inlineSubformSortFields = null;
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);

			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<Long>(fetchIds);

			// HAS_ALL over the first two fetched sub-form ids, which requires at least two ids to
			// be returned.
			FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList<>(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.HAS_ALL);

			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void inlineSubformFieldCriteriaNotHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			
			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields = null;
			
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);

			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<Long>(fetchIds);

			// NOT_HAS_ALL over the first two fetched sub-form ids. An empty or single-id fetch
			// ends the test with IndexOutOfBoundsException.
			FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, new ArrayList<>(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ALL);

			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	@Test
	public void inlineSubformFieldCriteriaHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager();){
			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields = null;
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);

			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<Long>(fetchIds);

			// HAS takes a single value, so only the first fetched id is used and one matching
			// sub-form record is enough.
			FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, subFormIdsList.get(0), MultiSelectOperator.HAS);

			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));

			// The sub-form query above and this one both use a limit of 10. Only this one has a
			// matching Range in the getRecordSet call.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

}
