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
 * Test methods that build field criteria over lookup and self-lookup fields,
 * fetch records through a data manager, and compare the results against a
 * reference record set.
 */
public class FetchSetBasicTest {
	/**
	 * Every test reads these static fields, but nothing here assigns them. They must refer to the
	 * employee form and its fields before any test runs, because each test dereferences them to
	 * get form and component ids.
	 */
	static FormField empDeptSSLookupField;
	static FormField empCurrManagerSSSelfLookupField;
	static FormField deptIdField;
	static ZCForm empForm;
	/**
	 * Entries are compared directly with empDeptSSLookupField values. The tests read indices 0 and
	 * 3, so the list needs at least four entries when a test starts. JUnit 4 creates a new
	 * instance for each test method, so unlike the static fields this list is per test and not
	 * shared.
	 */
	List<Long> deptIdsList = new ArrayList<Long>();
	
	@Test
	public void ssLookupFieldCriteriaEqualOperatorTest() throws Exception {
		// The try-with-resources closes the manager at the end of every test, including when the
		// assertion or a query throws.
		try (DataManager manager = new DataManager()) {
		// The fetch under test and the reference query share one criteria object, so both apply
		// exactly the same filter.
		FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.EQUAL);
		// Sorting on the same field and passing the same array to both queries means the two
		// ten-row windows are cut from the same ordering. With different sorts, the two sides
		// could hold different records even when the filter works.
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		// The field list goes only to the reference query, because getFetchSet takes no field
		// list. It holds just the lookup field that the criteria and sort also use.
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		// The limit of 10 must stay in step with Range.getInstance(1, 10) on the next line. If one
		// changes without the other, the fetch set and the reference record set can hold different
		// numbers of rows, and the comparison then fails for reasons unrelated to the operator
		// under test.
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		// This line runs only after the assertion passes, so a failing or throwing test leaves the
		// flag as it was. It sits inside the try block, so the flag is already set when the
		// manager is closed at the end of the block.
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaNotEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.NOT_EQUAL);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	

	@Test
	public void ssLookupFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.GREATER_EQUAL);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.GREATER_THAN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaLessEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.LESS_EQUAL);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupFieldCriteriaLessThanOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		// This test uses the fourth entry, not the first, so deptIdsList must hold at least four
		// ids here or get(3) throws before any query runs.
		FieldCriteria fieldCriteria = new FieldCriteria(empDeptSSLookupField, deptIdsList.get(3), BasicFieldOperator.LESS_THAN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		// The filter is on deptIdField, reached through the lookup's relationship path, not on the
		// lookup value itself. The literals 101 and 102 are therefore compared with deptIdField
		// values, not with entries from deptIdsList. Sorting and the field list still use the
		// lookup field directly.
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), new Long[] {101L,102L}, BasicFieldOperator.IN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaNotInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), new Long[] {101L,102L}, BasicFieldOperator.NOT_IN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaBetweenOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		// For BETWEEN the criteria value is a two-element array holding the bounds 101 and 109.
		// The NOT_BETWEEN test below uses the same pair, so changing one bound means changing both
		// tests.
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), new Long[] {101L,109L}, BasicFieldOperator.BETWEEN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), new Long[] {101L,109L}, BasicFieldOperator.NOT_BETWEEN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		// From here on, the single-value operators take a bare Long, while IN, NOT_IN, BETWEEN and
		// NOT_BETWEEN above take a Long[].
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.EQUAL);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaNotEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.NOT_EQUAL);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	

	@Test
	public void ssLookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.GREATER_EQUAL);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.GREATER_THAN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaLessEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.LESS_EQUAL);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssLookupRelFieldCriteriaLessThanOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.LESS_THAN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The self-lookup tests read indices 0 and 1, so this list needs at least two entries when
	 * they start. Like deptIdsList, it is an instance field and belongs to each test's own
	 * instance.
	 */
	List<Long> ssEmpIdsList = new ArrayList<Long>();
	@Test
	public void ssSelflookupFieldCriteriaInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		// Unlike the department tests, the criteria, sort and field list here all use
		// empCurrManagerSSSelfLookupField, and the values come from ssEmpIdsList rather than
		// deptIdsList.
		FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] {ssEmpIdsList.get(0), ssEmpIdsList.get(1)}, BasicFieldOperator.IN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssSelflookupFieldCriteriaNotInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {
		FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] {ssEmpIdsList.get(0), ssEmpIdsList.get(1)}, BasicFieldOperator.NOT_IN);
		SortField[] sortFields = new SortField[] {SortField.getInstance(empCurrManagerSSSelfLookupField, true)};
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));
		FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}
