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
 * Each test builds one criteria, one sort and one result-field set, then checks that the FetchSet
 * from DataManager matches the RecordSet from DelugeLayerTestUtil. The static form and field
 * members must be set before any test runs, or the getFormCompId and getFormId calls throw
 * NullPointerException.
 */
public class FetchSetBasicTest {

	//Basic information
	static FormField deptIdField;
	static FormField empDeptSSLookupField;

	static FormField empIdField;
	static FormField empCurrManagerSSSelfLookupField;
	static ZCForm empForm;
	/**
	 * The tests read indexes 0, 1, 3 and 8 from this list, so it must hold at least nine employee
	 * ids or get throws IndexOutOfBoundsException.
	 */
	List<Long> ssEmpIdsList = new ArrayList<>();

	/**
	 * Test single select lookup rel path field criteria.
	 * field_path gt(greater than) 101
	 *
	 * @throws Exception the exception
	 */

	@Test
	public void ssLookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception{

		try (DataManager manager = new DataManager()) {
			//Field Criteria
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empDeptSSLookupField.getFormCompId());
			// The criteria goes through the department lookup and compares the referenced record's
			// deptIdField against 101. It does not compare the lookup's own value. Using
			// Long.valueOf keeps the value a boxed Long like the other criteria in this class.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(idPath.toArray(new Long[0])), deptIdField.getFormCompId()),Long.valueOf(101),BasicFieldOperator.GREATER_THAN);

			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField,true)};

			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// toArray with a zero-length array returns a new array, so clearing and refilling
			// idPath here does not change the path already passed to RelationshipPath above.
			idPath.clear();
			idPath.add(empDeptSSLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			// The limit of 10 here and Range.getInstance(1, 10) below must describe the same page.
			// If one is changed without the other, the two results cover different rows and the
			// comparison fails.
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			// The same criteria and sort array are passed to both queries, so any difference comes
			// from the layer under test and not from the inputs.
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			// This is reached only when compareFetchSet returns without throwing, and it runs
			// before the try block closes the DataManager.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select lookup rel path field criteria.
	 * field_path le(Less or equal) 101
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssLookupRelFieldCriteriaLessEqualOperatorTest() throws Exception{

		try (DataManager manager = new DataManager()) {
			//Field Criteria
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empDeptSSLookupField.getFormCompId());
			// With the same 101 boundary as the greater-than test, less-or-equal selects the
			// complementary set of rows. The two tests differ from the less-than test only on rows
			// whose department id is exactly 101.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(idPath.toArray(new Long[0])), deptIdField.getFormCompId()),Long.valueOf(101),BasicFieldOperator.LESS_EQUAL);

			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			idPath.clear();
			idPath.add(empDeptSSLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select lookup rel path field criteria.
	 * field_path lt(Less than) 101
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssLookupRelFieldCriteriaLessThanOperatorTest() throws Exception{

		try (DataManager manager = new DataManager()) {
			//Field Criteria
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empDeptSSLookupField.getFormCompId());
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(idPath.toArray(new Long[0])), deptIdField.getFormCompId()),Long.valueOf(101),BasicFieldOperator.LESS_THAN);

			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empDeptSSLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			idPath.clear();
			idPath.add(empDeptSSLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path IN [first and second employee ids]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaInOperatorTest() throws Exception{

		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] {ssEmpIdsList.get(0), ssEmpIdsList.get(1)},BasicFieldOperator.IN);

			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path !IN [first and second employee ids]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaNotInOperatorTest() throws Exception{

		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] {ssEmpIdsList.get(0), ssEmpIdsList.get(1)},BasicFieldOperator.NOT_IN);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path Between [first and ninth employee ids]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaBetweenOperatorTest() throws Exception{
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] {ssEmpIdsList.get(0), ssEmpIdsList.get(8)},BasicFieldOperator.BETWEEN);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path !Between [first and ninth employee ids]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaNotBetweenOperatorTest() throws Exception{
		try (DataManager manager = new DataManager()) {
			//Field Criteria
			Long[] conditionvalues = new Long[] { ssEmpIdsList.get(0), ssEmpIdsList.get(8) };
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField,conditionvalues ,BasicFieldOperator.NOT_BETWEEN);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path eq(equal) [first employee id]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaEqualOperatorTest() throws Exception{

		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0),BasicFieldOperator.EQUAL);

			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path ned(Not Equal) [first employee id]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaNotEqualOperatorTest() throws Exception{

		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0),BasicFieldOperator.NOT_EQUAL);

			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path ge(Greater or equal) [first employee id]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaGreaterEqualOperatorTest() throws Exception{

		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0),BasicFieldOperator.GREATER_EQUAL);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());

			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path gt(greater than) [first employee id]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaGreaterThanOperatorTest() throws Exception{

		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0),BasicFieldOperator.GREATER_THAN);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path le(Less or equal) [first employee id]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaLessEqualOperatorTest() throws Exception{

		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(0),BasicFieldOperator.LESS_EQUAL);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());

			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup field criteria.
	 * field_path lt(Less than) [fourth employee id]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupFieldCriteriaLessThanOperatorTest() throws Exception{

		try (DataManager manager = new DataManager()) {
			//Field Criteria
			FieldCriteria fieldCriteria = new FieldCriteria(empCurrManagerSSSelfLookupField, ssEmpIdsList.get(3),BasicFieldOperator.LESS_THAN);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup rel path field criteria.
	 * field_path IN [1, 2]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaInOperatorTest() throws Exception{

		try (DataManager manager = new DataManager()) {
			//Field Criteria
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			// This goes through the self-lookup path and compares empIdField on the referenced
			// employee, so 1L and 2L are employee-id field values and not record ids as in the
			// direct self-lookup tests.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(idPath.toArray(new Long[0])), empIdField.getFormCompId()), new Long[] {1L, 2L}, BasicFieldOperator.IN);

			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The result path reuses the same single lookup id as the criteria path, so the
			// reference query fetches the lookup's referenced record.
			idPath.clear();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup rel path field criteria.
	 * field_path !IN [1, 2]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaNotInOperatorTest() throws Exception{

		try (DataManager manager = new DataManager()) {
			//Field Criteria
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(idPath.toArray(new Long[0])), empIdField.getFormCompId()), new Long[] {1L, 2L}, BasicFieldOperator.NOT_IN);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			idPath.clear();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup rel path field criteria.
	 * field_path Between [1, 9]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaBetweenOperatorTest() throws Exception{

		try (DataManager manager = new DataManager()) {
			//Field Criteria
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			// Here the bounds are field values 1 and 9. This differs from the direct BETWEEN test,
			// which uses the first and ninth record ids from ssEmpIdsList.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(idPath.toArray(new Long[0])), empIdField.getFormCompId()), new Long[] {1L, 9L}, BasicFieldOperator.BETWEEN);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};
			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			idPath.clear();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Test single select self lookup rel path field criteria.
	 * field_path !Between [1, 9]
	 *
	 * @throws Exception the exception
	 */
	@Test
	public void ssSelflookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception{

		try (DataManager manager = new DataManager()) {
			//Field Criteria
			ArrayList<Long> idPath = new ArrayList<>();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			// These bounds match the relationship-path BETWEEN test, so the two tests together
			// cover every referenced employee id.
			Long[] conditionValues = new Long[] { 1L, 9L };
			// The first element of conditionValues is the lower bound and the second is the upper
			// bound, in the same order as the BETWEEN case.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(idPath.toArray(new Long[0])), empIdField.getFormCompId()), conditionValues, BasicFieldOperator.NOT_BETWEEN);
			//Sort Fields
			SortField[] sortFields = {SortField.getInstance(empCurrManagerSSSelfLookupField,true)};

			//Result Fields
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			idPath.clear();
			idPath.add(empCurrManagerSSSelfLookupField.getFormCompId());
			formFieldSets.add(FormFieldSet.getInstance(idPath.toArray(new Long[0])));
			FetchSet fs =  manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields,10);
			RecordSet wrs= DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs,true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}
