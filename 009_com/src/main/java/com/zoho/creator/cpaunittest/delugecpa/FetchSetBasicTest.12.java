package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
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
 * Each test runs one criterion two ways, through DataManager.getFetchSet and through
 * DelugeLayerTestUtil.getRecordSet, and asserts that the two results agree. The id-based tests
 * first read record ids from the subform's own form, then filter the employee form by those ids.
 */
public class FetchSetBasicTest {
	
	/**
	 * These fields are static and every test dereferences them, so they must be assigned before
	 * any test runs.
	 */
	static FormField empPersonalDetailsInlineSubformField;
	static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	static FormField empEmergencyContactSubFormField;
	static FormField emerContactNameField;
	static ZCForm empForm;
	static ZCForm empPersonalDetailsInlineSubform;
	static ZCForm emerForm;
	
	/**
	 * "O+" and "B+" each appear twice, so the IN criterion below receives repeated values. JUnit
	 * builds a fresh instance per test, so each test gets its own copy of this list.
	 */
	List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+","O-","AB+","AB-","B+","B-","O+","A+","A-","B+"));
	
	@Test
	public void inlineSubformFieldCriteriaNotHasOperatorTest() throws Exception {		
		// One manager serves both the subform fetch and the employee-form fetch, and
		// try-with-resources closes it when the test ends, even if an assertion fails.
		try(DataManager manager = new DataManager()){			
			// toArray() yields an Object[] of the blood-group strings, including the repeated
			// ones.
			FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(),BasicFieldOperator.IN);
			// With no sort fields, the order of the returned ids is whatever the manager yields.
			// get(0) below then picks whichever id comes first.
			com.zoho.creator.cpa.field.SortField[] inlineSubformSortFields = null;			
			// The limit of 10 caps how many subform ids are read. At least one inline subform
			// record must match, or get(0) throws IndexOutOfBoundsException.
			FetchSet subFormfs = manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			
			// NOT_HAS takes a single id here, while the HAS_ANY/HAS_ALL variants pass a list of
			// two.
			FieldCriteria fieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubformField, subFormIdsList.get(0),MultiSelectOperator.NOT_HAS);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			// Only the reference query takes this field-set list. It includes the subform field so
			// the reference records carry the values being compared.
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empPersonalDetailsInlineSubformField.getFormCompId()));
			
			// Same form, criterion and null sort as the reference query below. The limit of 10
			// here pairs with Range.getInstance(1, 10) there, so both cover the same ten-record
			// window.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformFieldCriteriaHasAnyOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			// LIKE with "Contact*" selects subform rows whose contact name matches that pattern.
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, new String[] {"Contact*"},BasicFieldOperator.LIKE);
			// Sorting on the contact name gives the fetched ids a fixed order for the same data,
			// so the ids taken at index 0 and 1 do not vary between runs.
			com.zoho.creator.cpa.field.SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};			
			// At least two subform records must match "Contact*", because get(1) follows and would
			// otherwise throw IndexOutOfBoundsException.
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			
			// The first two ids go in as a list, which is the value form HAS_ANY takes. The
			// NOT_HAS_ANY, HAS_ALL and NOT_HAS_ALL tests reuse the same pair.
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, new ArrayList<>(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))),MultiSelectOperator.HAS_ANY);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			// The employee form is queried with no sort. The reference query also gets null, so
			// neither side adds an ordering of its own.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformFieldCriteriaNotHasAnyOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, new String[] {"Contact*"},BasicFieldOperator.LIKE);
			com.zoho.creator.cpa.field.SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};			
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, new ArrayList<>(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))),MultiSelectOperator.NOT_HAS_ANY);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformFieldCriteriaHasAllOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, new String[] {"Contact*"},BasicFieldOperator.LIKE);
			com.zoho.creator.cpa.field.SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};			
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, new ArrayList<>(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))),MultiSelectOperator.HAS_ALL);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformFieldCriteriaNotHasAllOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, new String[] {"Contact*"},BasicFieldOperator.LIKE);
			com.zoho.creator.cpa.field.SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};			
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, new ArrayList<>(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))),MultiSelectOperator.NOT_HAS_ALL);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformFieldCriteriaHasOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, new String[] {"Contact*"},BasicFieldOperator.LIKE);
			com.zoho.creator.cpa.field.SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};			
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			
			// HAS takes a single id rather than a list, here the first id in name order.
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, subFormIdsList.get(0),MultiSelectOperator.HAS);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformFieldCriteriaNotHasOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField, new String[] {"Contact*"},BasicFieldOperator.LIKE);
			com.zoho.creator.cpa.field.SortField[] subformSortFields = {SortField.getInstance(emerContactNameField, true)};			
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
			
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField, subFormIdsList.get(0),MultiSelectOperator.NOT_HAS);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformRelFieldCriteriaHasAnyOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){						
			// This criterion reaches the contact-name field through a relationship path from the
			// employee form's subform field. It filters on names directly, so no subform ids are
			// fetched first. The two values are exact strings, not a LIKE pattern, and "Contact
			// 12" contains a space where "Contact1" does not.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),emerContactNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("Contact1","Contact 12")),MultiSelectOperator.HAS_ANY);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The field set still names the subform field itself, not the related name field, so
			// the reference records carry subform values for the comparison.
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformRelFieldCriteriaNotHasAnyOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),emerContactNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("Contact1","Contact 12")),MultiSelectOperator.NOT_HAS_ANY);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformRelFieldCriteriaHasAllOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){						
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),emerContactNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("Contact1","Contact 12")),MultiSelectOperator.HAS_ALL);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformRelFieldCriteriaNotHasAllOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){			
			
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),emerContactNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("Contact1","Contact 12")),MultiSelectOperator.NOT_HAS_ALL);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void subformRelFieldCriteriaHasOperatorTest() throws Exception {		
		try(DataManager manager = new DataManager()){						
			// HAS takes a single string, one of the two names used by the list-valued
			// HAS_ANY/HAS_ALL tests above.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()),emerContactNameField.getFormCompId()),"Contact1",MultiSelectOperator.HAS);
			com.zoho.creator.cpa.field.SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, com.zoho.creator.cpa.query.Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
}
