package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

// Tests that build field criteria for multi-select and single-select fields, fetch records
// through a DataManager, and compare the results with a record set.
public class FetchSetBasicTest {

	/**
	 * Every test reads these static fields, so they must hold the form and its fields before any
	 * test runs.
	 */
	static FormField empNationalityField;
	static FormField empExpertiseMSField;
	static FormField empPrevApproverMSUserField;
	static ZCForm empForm;
	
	/**
	 * Must map each address in usersList to its user id before the user-field tests run; an
	 * address with no entry puts a null into the criteria value.
	 */
	Map<String,Long> msUsers = null;
	/**
	 * Tests read entries 0 and 1 by index, so the list needs at least two addresses. Its order
	 * decides which user the single-value HAS and NOT_HAS tests use.
	 */
	List<String> usersList = new ArrayList<String>(Arrays.asList("approver1@corp.com","approver2@corp.com"));
	
	@Test
	public void msUsersFieldCriteriaHasAnyOperatorTest() throws Exception{
		// The manager is closed on leaving the block, whether the comparison passes or throws.
		try(DataManager manager = new DataManager()){
			// The raw ArrayList holds the ids of both users in usersList. HAS_ANY, NOT_HAS_ANY,
			// HAS_ALL and NOT_HAS_ALL all receive this same two-element list.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList(Arrays.asList(msUsers.get(usersList.get(0)),msUsers.get(usersList.get(1)))), MultiSelectOperator.HAS_ANY);
			// A null sort array goes to both fetch paths. The single-select and multi-select tests
			// pass an empty array or one sort field instead, so only the user-field tests cover
			// the null case.
			SortField [] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// The record set reads only the criteria field's column, identified by its form
			// component id.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));
			
			// The 10 here and Range.getInstance(1,10) below must change together. If only one
			// changes, the two sides cover different record windows and the comparison no longer
			// lines up.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,  10);

			// Built from the same form id, criteria and sort fields as the fetch set, so any
			// difference comes from the two fetch paths themselves.
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			// This is set only after compareFetchSet returns, so a test whose comparison throws
			// leaves the flag as it was.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msUserFieldCriteriaNotHasAnyOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList(Arrays.asList(msUsers.get(usersList.get(0)),msUsers.get(usersList.get(1)))), MultiSelectOperator.NOT_HAS_ANY);
			SortField [] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,  10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msUserFieldCriteriaHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList(Arrays.asList(msUsers.get(usersList.get(0)),msUsers.get(usersList.get(1)))), MultiSelectOperator.HAS_ALL);
			SortField [] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msUserFieldCriteriaNotHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList(Arrays.asList(msUsers.get(usersList.get(0)),msUsers.get(usersList.get(1)))), MultiSelectOperator.NOT_HAS_ALL);
			SortField [] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void msUserFieldCriteriaHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			// HAS takes a single user id, while the any/all operators above take a list of two.
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, msUsers.get(usersList.get(0)), MultiSelectOperator.HAS);
			SortField [] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msUserFieldCriteriaNotHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empPrevApproverMSUserField, msUsers.get(usersList.get(0)), MultiSelectOperator.NOT_HAS);
			SortField [] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPrevApproverMSUserField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void ssFieldCriteriaInOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			// IN and NOT_IN take a String array; the EQUAL, LIKE and other text tests pass a plain
			// String.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String[] {"Indian"}, BasicFieldOperator.IN);
			SortField [] sortFields = new SortField[0];
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaNotInOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, new String[] {"Indian"}, BasicFieldOperator.NOT_IN);
			SortField [] sortFields = new SortField[0];
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,  10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void ssFieldCriteriaEqualOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.EQUAL);
			// Sorting on the filtered field gives both fetch paths one shared ordering to compare,
			// since the same array goes to both calls.
			SortField [] sortFields = new SortField[] {SortField.getInstance(empNationalityField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,  sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaNotEqualOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.NOT_EQUAL);
			SortField [] sortFields = new SortField[] {SortField.getInstance(empNationalityField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaLikeOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			// The asterisk is part of the LIKE pattern; STARTS_WITH below is given the prefix
			// "Indi" without it.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indi*", BasicFieldOperator.LIKE);
			SortField [] sortFields = new SortField[] {SortField.getInstance(empNationalityField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaNotLikeOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indi*", BasicFieldOperator.NOT_LIKE);
			SortField [] sortFields = new SortField[] {SortField.getInstance(empNationalityField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,  10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));

			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaContainsOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.CONTAINS);
			SortField [] sortFields = new SortField[] {SortField.getInstance(empNationalityField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaNotContainsOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indian", BasicFieldOperator.NOT_CONTAINS);
			SortField [] sortFields = new SortField[] {SortField.getInstance(empNationalityField, true)};

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,  10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaStartsWithOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "Indi", BasicFieldOperator.STARTS_WITH);
			SortField [] sortFields = new SortField[] {SortField.getInstance(empNationalityField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,  10);
		
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssFieldCriteriaEndsWithOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			// The suffix "an" is the end of "Indian", the value the EQUAL and CONTAINS tests use.
			FieldCriteria fieldCriteria = new FieldCriteria(empNationalityField, "an", BasicFieldOperator.ENDS_WITH);
			SortField [] sortFields = new SortField[] {SortField.getInstance(empNationalityField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNationalityField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,  10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msFieldCriteriaHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			// This multi-select field is matched by option text, where the user field above is
			// matched by user id values.
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, "JAVA", MultiSelectOperator.HAS);
			SortField [] sortFields = new SortField[0];
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,  10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,sortFields, Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msFieldCriteriaNotHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, "JAVA", MultiSelectOperator.NOT_HAS);
			SortField [] sortFields = new SortField[0];
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msFieldCriteriaHasAnyOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("C","JAVA")), MultiSelectOperator.HAS_ANY);
			SortField [] sortFields = new SortField[0];
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msFieldCriteriaNotHasAnyOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			// The values are in the reverse order of the HAS_ANY test; both fetch paths receive
			// this same list.
			FieldCriteria fieldCriteria = new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA","C")), MultiSelectOperator.NOT_HAS_ANY);
			SortField [] sortFields = new SortField[0];
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empExpertiseMSField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria,sortFields,  Range.getInstance(1,10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
}
