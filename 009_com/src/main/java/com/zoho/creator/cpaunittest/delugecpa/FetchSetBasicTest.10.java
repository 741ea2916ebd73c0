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
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests that build field criteria with multi-select and basic field operators,
 * fetch a set through the data manager, and compare it with the expected record set.
 */
public class FetchSetBasicTest {

   static FormField empNationalityField;
   static FormField empPrevApproverMSUserField;
   static ZCForm empForm;

   Map<String, Long> msUsers = null;
   /**
    * The order of this list matters. The list-valued tests use entries 0 and 1, and the HAS and
    * NOT_HAS tests use only entry 0.
    */
   List<String> usersList = new ArrayList<String>(Arrays.asList("approver1@corp.com", "approver2@corp.com"));

	//MS USER FIELD CRITERIA

	@Test
	public void msUsersFieldCriteriaHasAnyOperatorTest() throws Exception {
		// try-with-resources closes the DataManager even when getFetchSet or the assertion throws.
		try (DataManager manager = new DataManager()) {			
			// The multi-valued operators take a list holding both ids, in usersList order 0 then
			// 1. An address with no entry in msUsers puts a null into this list instead of failing
			// here.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList(Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)))), MultiSelectOperator.HAS_ANY);
			// sortFields is null in the multi-select tests. The single-select tests pass an empty
			// or one-field array instead. Either way, the same value goes to the fetch and to the
			// expected read.
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// Only the criteria field's component id is selected for the expected record set, so
			// no other field of the form is read on that side.
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empPrevApproverMSUserField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			// The fetch size 10 here and Range.getInstance(1, 10) below describe the same window
			// of rows. Change both together, or the fetched set and the expected set are compared
			// over different row counts.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			// The expected records are read with the same criteria object and the same sortFields
			// value as the fetch, so both sides get their row order from one sort definition.
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
	
	@Test
	public void msUserFieldCriteriaNotHasAnyOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// This uses the same two ids as the HAS_ANY test, so only the operator differs between
			// the two.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList(Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)))), MultiSelectOperator.NOT_HAS_ANY);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empPrevApproverMSUserField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
	
	@Test
	public void msUserFieldCriteriaHasAllOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// This is the same id list as HAS_ANY. A record must hold both ids rather than either
			// one.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList(Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)))), MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empPrevApproverMSUserField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void msUserFieldCriteriaNotHasAllOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList(Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)))), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empPrevApproverMSUserField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	    
	@Test
	public void msUserFieldCriteriaHasOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// HAS and NOT_HAS take a single id rather than a list, so only the first address in
			// usersList is tested.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, msUsers.get(usersList.get(0)), MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empPrevApproverMSUserField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}	
	}
	
	@Test
	public void msUserFieldCriteriaNotHasOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, msUsers.get(usersList.get(0)), MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empPrevApproverMSUserField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));	
		}
	}

	//SINGLE SELECT FIELD CRITERIA

	@Test
	public void ssFieldCriteriaInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {			
			// IN and NOT_IN take their values as a String array, even when there is only one
			// value.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String[]{"Indian"}, BasicFieldOperator.IN);
			// An empty array, not null, is passed here. It goes unchanged to both sides of the
			// comparison.
			SortField[] sortFields = new SortField[]{};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
	
	@Test
	public void ssFieldCriteriaNotInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {			
			// This is the same value array as the IN test, so only the operator differs.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String[]{"Indian"}, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = new SortField[]{};

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}	
	}
	
	@Test
	public void ssFieldCriteriaEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// EQUAL, NOT_EQUAL, CONTAINS and the prefix and suffix operators take one String
			// rather than an array.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.EQUAL);
			// The sort is on the criteria field itself, and the same array is handed to the fetch
			// and to the expected read.
			SortField[] sortFields = new SortField[]{SortField.getInstance(empNationalityField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
	
	@Test
	public void ssFieldCriteriaNotEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empNationalityField, true)};
					
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
	
	@Test
	public void ssFieldCriteriaLikeOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// The asterisk is part of the LIKE pattern. STARTS_WITH gets the bare prefix "Indi"
			// without it.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String("Indi*"), BasicFieldOperator.LIKE);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empNationalityField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
			
	@Test
	public void ssFieldCriteriaNotLikeOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// This is the same pattern as the LIKE test, so only the operator differs.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String("Indi*"), BasicFieldOperator.NOT_LIKE);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empNationalityField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));			
		}
	}
	
	@Test
	public void ssFieldCriteriaContainsOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// The value is the whole word "Indian", the same value used by EQUAL. CONTAINS also
			// matches it as part of a longer value.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.CONTAINS);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empNationalityField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
	
	@Test
	public void ssFieldCriteriaNotContainsOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.NOT_CONTAINS);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empNationalityField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
	
	@Test
	public void ssFieldCriteriaStartsWithOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// "Indi" is the first four letters of "Indian", so rows matched by EQUAL "Indian" fall
			// inside this result as well.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empNationalityField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}	
	}
	
	@Test
	public void ssFieldCriteriaEndsWithOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
			// "Indian" ends with "an", so rows matched by EQUAL "Indian" are also expected to
			// appear here.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "an", BasicFieldOperator.ENDS_WITH);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empNationalityField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{empNationalityField.getFormCompId()});
			formFieldSets.add(formFieldSet);
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria ,sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));		
		}
	}
}
