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
 * Tests that build field criteria over lookup and self-lookup fields, fetch records
 * through a data manager, and compare the results with a record set.
 */
public class FetchSetBasicTest {

	/**
	 * These fields are static and shared by every test. Each test dereferences them without a
	 * check, so they must be set before any test runs or it fails with a NullPointerException.
	 */
	static ZCForm empForm;
	static FormField empCurrManagerSSSelfLookupField;
	static FormField deptIdField;
	static FormField empDeptSSLookupField;

	/**
	 * Holds employee record ids used as self-lookup values. The tests read it by index up to
	 * position 8, so it needs at least nine ids for every test here to run.
	 */
	List<Long> ssEmpIdsList = new ArrayList<>();

	/**
	 * 
	 * Tests fetching data with criteria: EMP.Dept_ID != 101
	 * Expected: retrieve records where the employee's department ID is not 101, sorted by the department lookup field
	 */
	@Test
	public void ssLookupRelFieldCriteriaNotEqualOperatorTest() throws Exception {

		// Try-with-resources closes the manager even when the assertion fails, so a failing test
		// does not leave its manager open.
		try (DataManager manager = new DataManager()) {

			// The criterion is on the department form's ID field, reached through the
			// single-select lookup by the relationship path, not on the lookup value stored in the
			// employee record. The literal is written as 101L so the value is a Long, like the ids
			// used elsewhere in this class.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.NOT_EQUAL);

			// The same sort array is handed to both sides. With a row limit, which ten rows come
			// back depends on the order, so different sorts would compare different records.
			SortField[] sortFields = { SortField.getInstance(empDeptSSLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// The reference side loads the lookup field itself, the same field the rows are sorted
			// on.
			formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));

			// The fetch set is given no field sets; only the reference record set is told which
			// fields to load.
			FetchSet fs = manager.getFetchSet(this.empForm.getFormId(), fieldCriteria, sortFields, 10);

			// The record set is the reference the fetch set is checked against. It gets the same
			// criteria and sort array as the fetch. Range.getInstance(1, 10) must cover the same
			// ten rows as the limit of 10 given to getFetchSet. If one changes without the other,
			// the two sides window different rows and the comparison fails for reasons unrelated
			// to the operator.
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(this.empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			// compareFetchSet returns a single boolean, so a failure reports only that the two
			// sides differ, not which record or column.
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Tests fetching data with criteria: EMP.Dept_ID >= 101
	 * Expected: retrieve records where the employee's department ID is greater than or equal to 101, sorted by the department lookup field
	 */
	@Test
	public void ssLookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.GREATER_EQUAL);

			SortField[] sortFields = { SortField.getInstance(empDeptSSLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(this.empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(this.empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Tests fetching data with criteria: EMP.Dept_ID > 101
	 * Expected: retrieve records where the employee's department ID is greater than 101, sorted by the department lookup field
	 */
	@Test
	public void ssLookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// The department-id tests all use the boundary 101, so LESS_THAN and GREATER_EQUAL
			// split the records at the same point, as do LESS_EQUAL and GREATER_THAN. Changing the
			// value in one test breaks that pairing unless the others follow.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.GREATER_THAN);

			SortField[] sortFields = { SortField.getInstance(empDeptSSLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * FieldCriteria With criteria:EMP.Dept_ID <= (101)
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssLookupRelFieldCriteriaLessEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.LESS_EQUAL);

			SortField[] sortFields = { SortField.getInstance(empDeptSSLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * FieldCriteria With criteria:EMP.Dept_ID < (101)
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssLookupRelFieldCriteriaLessThanOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 101L, BasicFieldOperator.LESS_THAN);

			SortField[] sortFields = { SortField.getInstance(empDeptSSLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager IN
	 * (ssEmpIdsList.get(0),ssEmpIdsList.get(1))
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssSelflookupFieldCriteriaInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// A self-lookup points back to the employee form. So the criterion sits directly on
			// the field with no relationship path, and its values are employee record ids. IN
			// takes its values as a Long array, here the first two ids of the list, so the list
			// needs at least two entries.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] { ssEmpIdsList.get(0), ssEmpIdsList.get(1) }, BasicFieldOperator.IN);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager NOT IN
	 * (ssEmpIdsList.get(0),ssEmpIdsList.get(1))
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssSelflookupFieldCriteriaNotInOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// Uses the same two ids as the IN test, so the two stay paired only if both are
			// changed together.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] { ssEmpIdsList.get(0), ssEmpIdsList.get(1) }, BasicFieldOperator.NOT_IN);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager BETWEEN
	 * (ssEmpIdsList.get(0),ssEmpIdsList.get(8))
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssSelflookupFieldCriteriaBetweenOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// Both bounds come from the shared id list, so the list must hold at least nine
			// entries. With fewer, get(8) throws IndexOutOfBoundsException before any fetch runs.
			// The bounds are passed in list order, so reordering the list changes which id is
			// given as the first bound.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] { ssEmpIdsList.get(0), ssEmpIdsList.get(8) }, BasicFieldOperator.BETWEEN);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager NOT BETWEEN
	 * (ssEmpIdsList.get(0),ssEmpIdsList.get(8))
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssSelflookupFieldCriteriaNotBetweenOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// Uses the same bounds as the BETWEEN test; any change to the indexes belongs in both.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] { ssEmpIdsList.get(0), ssEmpIdsList.get(8) }, BasicFieldOperator.NOT_BETWEEN);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager =
	 * (ssEmpIdsList.get(0)
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssSelflookupFieldCriteriaEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// EQUAL and the other single-value operators take one Long rather than an array.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.EQUAL);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager != (ssEmpIdsList.get(0)
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 */
	@Test
	public void ssSelflookupFieldCriteriaNotEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.NOT_EQUAL);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager >=
	 * (ssEmpIdsList.get(0)
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssSelflookupFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			// Every single-value self-lookup test pivots on the first id of the list. Reordering
			// the list shifts all of their results at once.
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.GREATER_EQUAL);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager > (ssEmpIdsList.get(0)
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssSelflookupFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.GREATER_THAN);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}

	/**
	 * 
	 * Query for fields criteria and row limit 10, Sort fields
	 * SelfLookup Field Criteria With criteria:EMP.Cur_Manager <= (ssEmpIdsList.get(0)
	 * 
	 * Expected result Fetchset should contain all records with given
	 * formcompid
	 * 
	 */
	@Test
	public void ssSelflookupFieldCriteriaLessEqualOperatorTest() throws Exception {
		try (DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0), BasicFieldOperator.LESS_EQUAL);

			SortField[] sortFields = { SortField.getInstance(empCurrManagerSSSelfLookupField, true) };

			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()));

			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));

		}
	}
}
