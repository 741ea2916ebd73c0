package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Each test filters the employee form through the single-select lookup with one operator and
 * fetches ten rows sorted by that lookup. It then checks the DataManager FetchSet against a
 * RecordSet built independently from the same inputs. The first group filters on the lookup value,
 * the second on deptIdField reached through the lookup.
 */
public class FetchSetBasicTest {
	/**
	 * These static fields are shared by every test and must be set before the first test runs. The
	 * criteria, sort fields and form id are all built from them.
	 */
	static ZCForm empForm;
	static FormField deptIdField;
	
	static FormField empDeptSSLookupField;
	
	/**
	 * JUnit builds a fresh instance for every test method, so this list starts empty in each test
	 * and must be filled for that instance before any get call runs. The BETWEEN tests read index
	 * 8, so at least nine ids are needed, or get throws IndexOutOfBoundsException.
	 */
	List<Long> deptIdsList = new ArrayList<>();

	@Test
	public void ssLookupFieldCriteriaInOperatorTest() throws Exception{
		
		// Try-with-resources closes the DataManager when the test ends, including when the
		// assertion fails or an exception is thrown.
		try(DataManager manager = new DataManager()){
			// IN and NOT_IN take an array of values. The single-value operators below pass one
			// Long instead.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,new Long[]{deptIdsList.get(0),deptIdsList.get(1)},BasicFieldOperator.IN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The field set holds only the lookup field, the same field used for filtering and
			// sorting.
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			// The fetch limit of 10 must stay in step with Range.getInstance(1, 10) on the next
			// line. Both sides also use the same criteria and sort, so the comparison sees the
			// same window of rows.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			// This builds the reference result through DelugeLayerTestUtil, from the same
			// criteria, sort and row window as the FetchSet above. Only this side takes
			// formFieldSets, so the field set decides which columns it returns.
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			// The test passes only when compareFetchSet reports the two results as matching. Any
			// change to the criteria, sort or window on one side must be made on the other too.
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaNotInOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,new Long[]{deptIdsList.get(0),deptIdsList.get(1)},BasicFieldOperator.NOT_IN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaBetweenOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// BETWEEN takes a two-element array as its bounds, here the first and ninth ids in
			// deptIdsList. NOT_BETWEEN below uses the same pair, so the two tests cover
			// complementary criteria over one range.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,new Long[]{deptIdsList.get(0),deptIdsList.get(8)},BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaNotBetweenOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,new Long[]{deptIdsList.get(0),deptIdsList.get(8)},BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaEqualOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,deptIdsList.get(0),BasicFieldOperator.EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaNotEqualOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,deptIdsList.get(0),BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaGreaterEqualOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,deptIdsList.get(0),BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaGreaterThanOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,deptIdsList.get(0),BasicFieldOperator.GREATER_THAN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaLessEqualOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,deptIdsList.get(0),BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaLessThanOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// The bound here is the fourth id, unlike the other comparison tests, which use the
			// first.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField,deptIdsList.get(3),BasicFieldOperator.LESS_THAN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaInOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// The relationship path built from the lookup's component id makes the criteria read
			// deptIdField on the related record, not the lookup's own value. So the literals are
			// matched against that field's stored values, not against ids from deptIdsList.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),deptIdField.getFormCompId()),new Long[]{101L,102L},BasicFieldOperator.IN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaNotInOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),deptIdField.getFormCompId()),new Long[]{101L,102L},BasicFieldOperator.NOT_IN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaBetweenOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			// The bounds 101 and 109 apply to deptIdField values on the related record. The
			// NOT_BETWEEN test below reuses the same pair.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),deptIdField.getFormCompId()),new Long[]{101L,109L},BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),deptIdField.getFormCompId()),new Long[]{101L,109L},BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaEqualOperatorTest() throws Exception{
		
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}),deptIdField.getFormCompId()),101L,BasicFieldOperator.EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
}
