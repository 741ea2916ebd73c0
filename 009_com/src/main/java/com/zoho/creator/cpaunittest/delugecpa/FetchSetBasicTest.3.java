package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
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
 * Each test compares a fetch set from the data manager against a record set
 * for one criteria operator.
 */
public class FetchSetBasicTest {
	
	/**
	 * Every test reads these shared static fields and none assigns them, so they must hold a form
	 * and its fields before any test runs.
	 */
	static FormField empIdField;
	static FormField empAddressLine1Field;
	static ZCForm empForm;
	
	@Test
	public void basicFieldCriteriaNotBetweenOperatorTest() throws Exception {
		// The data manager is closed when the test body ends, including when the fetch or the
		// assertion throws.
		try(DataManager manager = new DataManager()){
			// Not-between takes its two bounds as a Long array, here 2 and 10.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {2L,10L}, BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			// The fetch set asks for 10 records while the record set below uses a range of 1 to
			// 10. The two sizes are kept equal so that both sides are compared over the same
			// count.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			// Only the record set takes the list of field sets. The fetch set is built from the
			// form, criteria, sort fields and size alone.
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			// The last argument is false in every test that sorts by the id field and true in
			// every test whose sort fields are null, so it has to change together with sortFields.
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}
	
	@Test
	public void basicFieldCriteriaEqualOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			// Equal takes a single Long, while not-between above takes an array of two.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.EQUAL);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}
	
	@Test
	public void basicFieldCriteriaNotEqualOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			// The value 10 here is the upper bound used by the not-between test.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 10L, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}
	
	@Test
	public void basicFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			// The greater-than, greater-equal, less-than and less-equal tests all use 9, so each
			// strict and non-strict pair differs only in whether a record with id 9 is kept.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 9L, BasicFieldOperator.GREATER_THAN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}
	
	@Test
	public void basicFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 9L, BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}
	
	@Test
	public void basicFieldCriteriaLessThanOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 9L, BasicFieldOperator.LESS_THAN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}
	
	@Test
	public void basicFieldCriteriaLessEqualOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 9L, BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
		}
	}
	
	@Test
	public void compositeFieldCriteriaInOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			// The not-in test below uses the same two values, so the pair checks both sides of one
			// list.
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, new String[] {"AddressLine1 1","AddressLine1 2"}, BasicFieldOperator.IN);
			// A null sort array is passed to both the fetch set and the record set, unlike the
			// sorted id tests above.
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			// True goes with the null sort fields above.
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void compositeFieldCriteriaNotInOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, new String[] {"AddressLine1 1","AddressLine1 2"}, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void compositeFieldCriteriaEqualOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			// Equal, not-equal, contains and not-contains all use the value "AddressLine1 2", so
			// each negated test mirrors its positive one.
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine1 2", BasicFieldOperator.EQUAL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void compositeFieldCriteriaNotEqualOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine1 2", BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void compositeFieldCriteriaLikeOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			// The asterisk is part of the pattern handed to LIKE. The not-like test below uses the
			// same pattern.
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, new String("AddressLine*"), BasicFieldOperator.LIKE);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void compositeFieldCriteriaNotLikeOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, new String("AddressLine*"), BasicFieldOperator.NOT_LIKE);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void compositeFieldCriteriaContainsOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine1 2", BasicFieldOperator.CONTAINS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void compositeFieldCriteriaNotContainsOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine1 2", BasicFieldOperator.NOT_CONTAINS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void compositeFieldCriteriaStartsWithOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, new String("Address"), BasicFieldOperator.STARTS_WITH);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	@Test
	public void compositeFieldCriteriaEndsWithOperatorTest() throws Exception {
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "2", BasicFieldOperator.ENDS_WITH);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

}
