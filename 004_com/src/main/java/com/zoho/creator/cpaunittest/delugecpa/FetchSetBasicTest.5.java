package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.List;
import org.junit.Assert;
import org.junit.Test;

/**
 * Each test filters the employee form with one operator, fetches the same rows through
 * DataManager.getFetchSet and DelugeLayerTestUtil.getRecordSet, and asserts the two agree. The
 * first eight tests filter on empCurrManagerSSSelfLookupField itself. The rest filter on
 * empIdField of the record that lookup points to.
 */
public class FetchSetBasicTest {
	
	static ZCForm empForm;
	static FormField empIdField;
	static FormField empCurrManagerSSSelfLookupField;
	
	/**
	 * The tests read indexes 0, 3 and 8 from this list, so it must hold at least nine ids before
	 * any test runs. With fewer, the criteria line throws IndexOutOfBoundsException before any
	 * fetch happens.
	 */
	List<Long> ssEmpIdsList = new ArrayList<>();
	
	
	@Test
	public void ssSelflookupFieldCriteriaBetweenOperatorTest() throws Exception {
		// try-with-resources closes the DataManager on both the passing and the throwing path, so
		// a failed assertion does not leave it open.
		try (DataManager dataManager = new DataManager()) {
			
			// BETWEEN takes a two-element array, lower bound first. The bounds are the ids at
			// index 0 and index 8.
			FieldCriteria fetchSetCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] {ssEmpIdsList.get(0), ssEmpIdsList.get(8)}, BasicFieldOperator.BETWEEN);
			
			// The same sort array goes to both fetch paths. Their rows are then ordered the same
			// way, and the ten-row window picks the same records on each side.
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			// Only the lookup field is requested here. This list is passed to getRecordSet alone;
			// getFetchSet has no field list argument.
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			// The limit of 10 here and Range.getInstance(1, 10) on the next line must describe the
			// same ten rows. If only one of them changes, the two sides hold different windows and
			// the comparison fails even when filtering is correct.
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			// assertTrue reports only pass or fail. When it fails, the differing rows have to be
			// found by inspecting fs and wrs.
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			// This is reached only after the assertion passes. A failed comparison throws first
			// and leaves the flag as it was for this test. Keep it as the last step in the block
			// so nothing that can still fail runs after it.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	@Test
	public void ssSelflookupFieldCriteriaNotBetweenOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			// This uses the same bounds as the BETWEEN test, so the two tests exercise opposite
			// outcomes of one range.
			FieldCriteria fetchSetCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] {ssEmpIdsList.get(0), ssEmpIdsList.get(8)}, BasicFieldOperator.NOT_BETWEEN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	@Test
	public void ssSelflookupFieldCriteriaEqualOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			// Single-value operators take one Long rather than an array. From here to the
			// LESS_THAN test, the comparison value is the id at index 0.
			FieldCriteria fetchSetCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.EQUAL);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	@Test
	public void ssSelflookupFieldCriteriaNotEqualOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.NOT_EQUAL);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	@Test
	public void ssSelflookupFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.GREATER_EQUAL);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	@Test
	public void ssSelflookupFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.GREATER_THAN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	@Test
	public void ssSelflookupFieldCriteriaLessEqualOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.LESS_EQUAL);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	@Test
	public void ssSelflookupFieldCriteriaLessThanOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			// LESS_THAN compares against the id at index 3 instead of index 0. This case therefore
			// needs at least four ids in the list.
			FieldCriteria fetchSetCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(3), BasicFieldOperator.LESS_THAN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	@Test
	public void ssSelflookupRelFieldCriteriaInOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			// The RelationshipPath goes through the self-lookup field, so the criteria tests
			// empIdField on the referenced record, not on the row being fetched. The values 1L and
			// 2L are literals, not entries from ssEmpIdsList.
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), new Long[] {1L, 2L}, BasicFieldOperator.IN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	@Test
	public void ssSelflookupRelFieldCriteriaNotInOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			// NOT_IN uses the same two values as the IN test above, so the pair covers both sides
			// of one membership check.
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), new Long[] {1L, 2L}, BasicFieldOperator.NOT_IN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	@Test
	public void ssSelflookupRelFieldCriteriaBetweenOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			// The range is the literal 1L to 9L, lower bound first. The NOT_BETWEEN test below
			// uses the same bounds.
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), new Long[] {1L, 9L}, BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	@Test
	public void ssSelflookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), new Long[] {1L, 9L}, BasicFieldOperator.NOT_BETWEEN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	@Test
	public void ssSelflookupRelFieldCriteriaEqualOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			// The remaining related-field tests all compare against the single literal 1L through
			// the same relationship path. Only the operator changes between them.
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), 1L, BasicFieldOperator.EQUAL);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	@Test
	public void ssSelflookupRelFieldCriteriaNotEqualOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), 1L, BasicFieldOperator.NOT_EQUAL);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	@Test
	public void ssSelflookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), 1L, BasicFieldOperator.GREATER_EQUAL);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	@Test
	public void ssSelflookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), 1L, BasicFieldOperator.GREATER_THAN);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
	@Test
	public void ssSelflookupRelFieldCriteriaLessEqualOperatorTest() throws Exception {
		try (DataManager dataManager = new DataManager()) {
			
			FieldCriteria fetchSetCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}), empIdField.getFormCompId()), 1L, BasicFieldOperator.LESS_EQUAL);
			
			SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
			List<FormFieldSet> componentsList = new ArrayList<FormFieldSet>();
			componentsList.add(FormFieldSet.getInstance(new Long[] {empCurrManagerSSSelfLookupField.getFormCompId()}));
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fetchSetCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), componentsList, fetchSetCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
			
		}
	}
	
}
