package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Each test builds one FieldCriteria, fetches up to ten records through DataManager.getFetchSet,
 * and checks them against a RecordSet read for the same form, criteria and sort through
 * DelugeLayerTestUtil. The static fields and deptIdsList must be filled before any test runs.
 */
public class FetchSetBasicTest
{
	/**
	 * Static, so one value is shared by every test instance in this class.
	 */
	static FormField empAddressLine1Field;
	static FormField empDeptSSLookupField;
	static FormField deptIdField;
	static ZCForm empForm;
	/**
	 * The lookup tests read indices 0, 1, 3 and 8, so the list needs at least nine entries. With
	 * fewer, get throws IndexOutOfBoundsException before any fetch is made.
	 */
	List<Long> deptIdsList = new ArrayList<Long>();

	
	@Test
	public void compositeFieldCriteriaStartsWithOperatorTest() throws Exception
	{
		// try-with-resources closes the manager on every path, including when the fetch or
		// compareFetchSet throws.
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "Address", BasicFieldOperator.STARTS_WITH);
			// The same null sort goes to both getFetchSet and getRecordSet, so neither side is
			// given an ordering the other lacks.
			SortField[] sortFields = null;
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// Only the criteria field is requested for the reference record set. getFetchSet takes
			// no field list.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
		
			// The limit of 10 here and Range.getInstance(1, 10) on the next line must change
			// together. Otherwise the two sides cover a different number of records and the
			// comparison no longer lines up.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			// This is the last statement inside the block, so a failed fetch or comparison leaves
			// the flag unset. It is already set when the manager is closed at the end of the
			// block.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void compositeFieldCriteriaEndsWithOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// Same field and setup as the STARTS_WITH test; only the operator and the value "2"
			// differ.
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "2", BasicFieldOperator.ENDS_WITH);
			SortField[] sortFields = null;
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddressLine1Field.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void ssLookupFieldCriteriaInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// IN takes a Long[] rather than a single Long. Here it holds the first two entries of
			// deptIdsList.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, new Long[] {deptIdsList.get(0), deptIdsList.get(1)}, BasicFieldOperator.IN);
			// Both sides get this same sort field, so their records are ordered alike before the
			// ten-record cut.
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaNotInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// Uses the same two ids as the IN test, so the pair checks opposite filters over one
			// value set.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, new Long[] {deptIdsList.get(0), deptIdsList.get(1)}, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaBetweenOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// BETWEEN takes a two-element array, here the first and ninth entries of deptIdsList.
			// The ninth entry is why the list needs nine elements.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, new Long[] {deptIdsList.get(0), deptIdsList.get(8)}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaNotBetweenOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// Same bounds as the BETWEEN test, so the pair checks opposite filters over one range.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, new Long[] {deptIdsList.get(0), deptIdsList.get(8)}, BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// Single-value operators take one Long, not an array.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void ssLookupFieldCriteriaNotEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void ssLookupFieldCriteriaGreaterEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// The value is the same first entry that the EQUAL and NOT_EQUAL tests use.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void ssLookupFieldCriteriaGreaterThanOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.GREATER_THAN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void ssLookupFieldCriteriaLessEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void ssLookupFieldCriteriaLessThanOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// Uses index 3 where the other single-value tests use index 0, so this test needs at
			// least four entries.
			FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(3), BasicFieldOperator.LESS_THAN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// The criteria field is deptIdField reached through a one-step RelationshipPath over
			// the lookup. The literals are therefore matched against deptIdField on the related
			// record, not against deptIdsList entries. The 'l' suffix makes them long literals,
			// which are boxed into the Long[].
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), new Long[] {101l, 102l}, BasicFieldOperator.IN);
			// The sort stays on the lookup field itself, not on the related deptIdField used by
			// the criteria.
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// Only the lookup field is requested, even though the criteria reads a field through
			// it.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaNotInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// Same path and values as the related IN test, so the pair checks opposite filters.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), new Long[] {101l, 102l}, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaBetweenOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// Bounds for the related field are the literals 101 and 109, not entries of
			// deptIdsList.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), new Long[] {101l, 109l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// Same path and bounds as the related BETWEEN test.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), new Long[] {101l, 109l}, BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// A single boxed long, as for the other single-value operators, matched against
			// deptIdField through the same path.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), 101l, BasicFieldOperator.EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void ssLookupRelFieldCriteriaNotEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// Same path and value as the related EQUAL test, so the pair checks opposite filters.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), 101l, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void ssLookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// Same path and value as the related EQUAL test, with the GREATER_EQUAL operator.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), 101l, BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField, true)};
		
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
		
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}
