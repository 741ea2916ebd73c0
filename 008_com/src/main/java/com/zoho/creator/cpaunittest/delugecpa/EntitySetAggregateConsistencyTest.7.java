package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Test methods that check median aggregate results stay consistent with
 * entity sets and record queries after inserts, updates and deletes on
 * formula and lookup fields.
 */
public class EntitySetAggregateConsistencyTest
{
	private static FormField empIdField;
	private static FormField empSalaryField;
	private static FormField empDeptSSLookupField;
	private static FormField empCTCField;
	private static FormField deptIdField;
	private static ZCForm empForm;

	/**
	 * Tests read indexes 0 through 5, so this list must hold at least six department ids before
	 * any test runs, or get() throws IndexOutOfBoundsException.
	 */
	List<Long> deptIdsList = new ArrayList<Long>();

	@Test
	public void checkFormulaFieldMedianValueAfterDeleteUsingFS() throws Exception {
		Double[] deletedSalaries = new Double[] { 16000d, 17000d, 24000d };
		try (DataManager dataManager = new DataManager()) {
			// getting FS of first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			// The fetch set is taken before the delete, so the median check runs against a fetch
			// set that predates the change.
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, null, 10);
			// deleting records with the given salaries
			FieldCriteria deleteCriteria = new FieldCriteria(empSalaryField, deletedSalaries, BasicFieldOperator.IN);
			dataManager.delete(empForm.getFormId(), deleteCriteria);
			// check for persistence of delete
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] { empSalaryField.getFormCompId() })), deleteCriteria, null, null);
			// No row may still match the delete criteria; any remaining match means the delete did
			// not persist.
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Formula field Using FS");
			// test median result consistency
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on Formula field Using FS", dataManager, fs, empCTCField, fsCriteria);
			// committing the transaction
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void checkSSLookupMedianValueAfterUpdate() throws Exception {
		Long v1 = deptIdsList.get(4);
		Long v2 = deptIdsList.get(5);
		// Keys 1 and 2 are the emp id values of the first two records in ascending emp id order.
		// These are the same records the two setValue calls below change, because both fetch sets
		// share the same criteria and sort.
		CompositeMap<Long, FormField, Object> entityIdvsDefaultValuesMap = new CompositeMap<>();
		entityIdvsDefaultValuesMap.put(1l, FormField.getInstance(empDeptSSLookupField.getFormCompId()), v1);
		entityIdvsDefaultValuesMap.put(2l, FormField.getInstance(empDeptSSLookupField.getFormCompId()), v2);
		try (DataManager dataManager = new DataManager()) {
			// getting FS of first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> ffsList = new ArrayList<>();
			ffsList.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }));
			ffsList.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			SortField[] sfs = new SortField[] { SortField.getInstance(empIdField, true) };
			FetchSet fsToUpdate = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, sfs, 10);
			// This separate two-record fetch set is read after the updates, to check that another
			// entity set sees the new lookup values. Its limit must match the number of keys in
			// the expected map.
			FetchSet fsToCompare = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, sfs, 2);
			try (DelugeEntitySet esToUpdate = dataManager.getEntitySet(fsToUpdate, ffsList);
					DelugeEntitySet esToCompare = dataManager.getEntitySet(fsToCompare, ffsList);) {
				Iterator<Optional<DelugeEntity>> entityItr = esToUpdate.getEntities();
				// If the iterator is empty or yields an empty Optional, the update is skipped
				// without error. Only the later comparisons would then show it.
				if (entityItr.hasNext()) {
					Optional<DelugeEntity> optionalEntity = entityItr.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity entity = optionalEntity.get();) {
							entity.setValue(empDeptSSLookupField.getFormCompId(), v1);
						}
					}
				}
				if (entityItr.hasNext()) {
					Optional<DelugeEntity> optionalEntity = entityItr.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity entity = optionalEntity.get();) {
							entity.setValue(empDeptSSLookupField.getFormCompId(), v2);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), entityIdvsDefaultValuesMap);
				AggregateQuery aq = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empDeptSSLookupField, fsCriteria, AggregateField.Operation.MEDIAN);
				DelugeLayerTestUtil.testAggregateQuery(dataManager, aq);
				RecordQuery rq = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), ffsList, new FieldCriteria(empDeptSSLookupField, new Long[] { v1, v2 }, BasicFieldOperator.IN), new SortField[] { SortField.getInstance(empDeptSSLookupField, true) }, null);
				// This expects exactly two records for each of v1 and v2 after the updates. The
				// order assumes the ascending sort on the lookup puts v1's records before v2's.
				DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] { v1, v1, v2, v2 }), rq);
			}
			// The commit flag is set only after every assertion has passed and before the
			// DataManager closes. A failing assertion skips it.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}

	}

	@Test
	public void checkSSLookupMedianValueAfterInsert() throws Exception {
		Long v1 = deptIdsList.get(1);
		try (DataManager dataManager = new DataManager()) {
			// inserting a single entity
			DelugeEntity newEntity = dataManager.getNewEntity(empForm.getFormId());
			// Emp id 10 lies inside the inclusive BETWEEN 1 and 10 range, so the new record is
			// included in the median below.
			newEntity.setValue(empIdField.getFormCompId(), 10l);
			newEntity.setValue(empDeptSSLookupField.getFormCompId(), v1);
			DelugeLayerTestUtil.fillRecordStatus(newEntity, empForm);
			dataManager.insert(newEntity);
			// check for persistence of insert and lookup referencing
			RecordQuery rq = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() })), new FieldCriteria(empDeptSSLookupField, v1, BasicFieldOperator.EQUAL), null, null);
			// Two matches are expected: the new record and exactly one record that already
			// referenced v1.
			DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] { v1, v1 }), rq);

			// criteria for the first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			AggregateQuery aq = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empDeptSSLookupField, fsCriteria, AggregateField.Operation.MEDIAN);
			DelugeLayerTestUtil.testAggregateQuery(dataManager, aq);
			// committing the transaction
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}

	}

	@Test
	public void checkSSLookupMedianValueAfterDelete() throws Exception {
		Long v1 = deptIdsList.get(0);
		try (DataManager dataManager = new DataManager()) {
			// deleting records referencing 'v1'
			FieldCriteria deleteCriteria = new FieldCriteria(empDeptSSLookupField, v1, BasicFieldOperator.EQUAL);
			// Every record referencing v1 is removed, not only those in the first ten.
			dataManager.delete(empForm.getFormId(), deleteCriteria);
			// check for persistence of delete
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() })), deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on SSLookup field");

			// criteria for the first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			AggregateQuery aq = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empDeptSSLookupField, fsCriteria, AggregateField.Operation.MEDIAN);
			DelugeLayerTestUtil.testAggregateQuery(dataManager, aq);
			// committing the transaction
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}

	}

	@Test
	public void checkSSLookupMedianValueAfterUpdateUsingFS() throws Exception {

		Long v1 = deptIdsList.get(4);
		CompositeMap<Long, FormField, Object> entityIdvsDefaultValuesMap = new CompositeMap<>();
		entityIdvsDefaultValuesMap.put(1l, FormField.getInstance(empDeptSSLookupField.getFormCompId()), v1);
		try (DataManager dataManager = new DataManager()) {
			// getting FS of first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> ffsList = new ArrayList<>();
			ffsList.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }));
			ffsList.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			SortField[] sfs = new SortField[] { SortField.getInstance(empIdField, true) };
			FetchSet fsToUpdate = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, sfs, 10);
			// Limit 1 keeps only the lowest emp id, the single record the expected map covers and
			// the one updated below.
			FetchSet fsToCompare = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, sfs, 1);
			try (DelugeEntitySet esToUpdate = dataManager.getEntitySet(fsToUpdate, ffsList);
					DelugeEntitySet esToCompare = dataManager.getEntitySet(fsToCompare, ffsList);) {
				Iterator<Optional<DelugeEntity>> entityItr = esToUpdate.getEntities();
				if (entityItr.hasNext()) {
					Optional<DelugeEntity> optionalEntity = entityItr.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity entity = optionalEntity.get();) {
							entity.setValue(empDeptSSLookupField.getFormCompId(), v1);

							// These checks run inside the entity's try block, so the entity is
							// still open. In checkSSLookupMedianValueAfterUpdate the comparison
							// runs only after the entity has been closed.
							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), entityIdvsDefaultValuesMap);
							DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on SSLookup field Using FS", dataManager, fsToUpdate, empDeptSSLookupField, fsCriteria);
							RecordQuery rq = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), ffsList, new FieldCriteria(empDeptSSLookupField, v1, BasicFieldOperator.EQUAL), null, null);
							// After the update, exactly two records must reference v1.
							DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] { v1, v1 }), rq);

						}
					}
				}
			}
			// The commit flag is set only after every assertion has passed.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void checkSSLookupMedianValueAfterInsertUsingFS() throws Exception {
		Long v1 = deptIdsList.get(1);
		try (DataManager dataManager = new DataManager()) {
			// getting FS of first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, null, 10);
			// inserting a single entity
			DelugeEntity newEntity = dataManager.getNewEntity(empForm.getFormId());
			// Emp id 11 lies outside BETWEEN 1 and 10, so the new record matches the lookup query
			// below but falls outside fsCriteria and the fetch set.
			newEntity.setValue(empIdField.getFormCompId(), 11l);
			newEntity.setValue(empDeptSSLookupField.getFormCompId(), v1);
			DelugeLayerTestUtil.fillRecordStatus(newEntity, empForm);
			dataManager.insert(newEntity);
			// check for persistence of insert and lookup referencing
			RecordQuery rq = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() })), new FieldCriteria(empDeptSSLookupField, v1, BasicFieldOperator.EQUAL), null, null);
			// Two matches are expected: the new record and exactly one record that already
			// referenced v1.
			DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] { v1, v1 }), rq);
			// test median result consistency
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on SSLookup field Using FS", dataManager, fs, empDeptSSLookupField, fsCriteria);
			// committing the transaction
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}

	}

	@Test
	public void checkSSLookupMedianValueAfterDeleteUsingFS() throws Exception {
		// Records referencing either of these two department ids are removed in one IN delete.
		Long[] deletedValues = new Long[] { deptIdsList.get(0), deptIdsList.get(4) };
		try (DataManager dataManager = new DataManager()) {
			// getting FS of first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, null, 10);
			// deleting records referencing the department ids in 'deletedValues'
			FieldCriteria deleteCriteria = new FieldCriteria(empDeptSSLookupField, deletedValues, BasicFieldOperator.IN);
			dataManager.delete(empForm.getFormId(), deleteCriteria);
			// check for persistence of delete
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() })), deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on SSLookup field Using FS");
			// test median result consistency
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on SSLookup field Using FS", dataManager, fs, empDeptSSLookupField, fsCriteria);
			// committing the transaction
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void checkSSLookupNumberRefFieldMedianValueAfterUpdate() throws Exception {
		Long v1 = deptIdsList.get(4);
		CompositeMap<Long, FormField, Object> entityIdvsDefaultValuesMap = new CompositeMap<>();
		entityIdvsDefaultValuesMap.put(1l, FormField.getInstance(empDeptSSLookupField.getFormCompId()), v1);
		try (DataManager dataManager = new DataManager()) {
			// getting FS of first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> ffsList = new ArrayList<>();
			ffsList.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }));
			ffsList.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			SortField[] sfs = new SortField[] { new SortField(empIdField, true) };
			FetchSet fsToUpdate = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, sfs, 10);
			// Limit 1 matches the single key in the expected map.
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fsCriteria, sfs, 1);
			try (DelugeEntitySet esToUpdate = dataManager.getEntitySet(fsToUpdate, ffsList);
					DelugeEntitySet es = dataManager.getEntitySet(fs, ffsList);) {
				Iterator<Optional<DelugeEntity>> entityItr = esToUpdate.getEntities();
				if (entityItr.hasNext()) {
					Optional<DelugeEntity> optionalEntity = entityItr.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity entity = optionalEntity.get();) {
							entity.setValue(empDeptSSLookupField.getFormCompId(), v1);

							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(es, empIdField.getFormCompId(), entityIdvsDefaultValuesMap);

							// The median is taken over deptIdField reached through the lookup, not
							// over the lookup value itself. The path has a single step, the lookup
							// field.
							AggregateQuery aq = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }), deptIdField.getFormCompId()), fsCriteria, AggregateField.Operation.MEDIAN);
							DelugeLayerTestUtil.testAggregateQuery(dataManager, aq);

							RecordQuery rq = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), ffsList, new FieldCriteria(empDeptSSLookupField, v1, BasicFieldOperator.EQUAL), null, null);
							// After the update, exactly two records must reference v1.
							DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] { v1, v1 }), rq);
						}
					}
				}
			}
			// The commit flag is set only after every assertion has passed.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void checkSSLookupNumberRefFieldMedianValueAfterInsert() throws Exception {
		Long v1 = deptIdsList.get(1);
		Long v2 = deptIdsList.get(3);
		try (DataManager dataManager = new DataManager()) {
			// inserting a new entity
			DelugeEntity newEntity = dataManager.getNewEntity(empForm.getFormId());
			newEntity.setValue(empIdField.getFormCompId(), 10l);
			newEntity.setValue(empDeptSSLookupField.getFormCompId(), v1);
			DelugeLayerTestUtil.fillRecordStatus(newEntity, empForm);
			dataManager.insert(newEntity);

			// inserting new entity
			newEntity = dataManager.getNewEntity(empForm.getFormId());
			// Only the first insert, emp id 10, falls inside the BETWEEN 1 and 10 range used for
			// the median. Emp id 11 affects only the lookup query below.
			newEntity.setValue(empIdField.getFormCompId(), 11l);
			newEntity.setValue(empDeptSSLookupField.getFormCompId(), v2);
			DelugeLayerTestUtil.fillRecordStatus(newEntity, empForm);
			dataManager.insert(newEntity);

			// check for persistence of insert and lookup referencing
			RecordQuery rq = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() })), new FieldCriteria(empDeptSSLookupField, new Long[] { v1, v2 }, BasicFieldOperator.IN), new SortField[] { SortField.getInstance(empDeptSSLookupField, true) }, null);
			// The expected order assumes the ascending sort on the lookup puts v1 before v2. Each
			// value must match exactly two records: its new record and one that already existed.
			DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] { v1, v1, v2, v2 }), rq);

			// criteria for the first ten records
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			// The median is over the referenced department's id field, restricted to emp ids 1 to
			// 10.
			AggregateQuery aq = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }), deptIdField.getFormCompId()), fsCriteria, AggregateField.Operation.MEDIAN);
			DelugeLayerTestUtil.testAggregateQuery(dataManager, aq);
			// committing the transaction
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}

	}

	@Test
	public void checkSSLookupNumberRefFieldMedianValueAfterDelete() throws Exception {
		Long v1 = deptIdsList.get(0);
		try (DataManager dataManager = new DataManager()) {
			// deleting  records referencing department id 'v1'
			FieldCriteria deleteCriteria = new FieldCriteria(empDeptSSLookupField, v1, BasicFieldOperator.EQUAL);
			dataManager.delete(empForm.getFormId(), deleteCriteria);
			// check for persistence of delete
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() })), deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on SSLookup Number ref field");
			FieldCriteria fsCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
			// Records that referenced v1 are gone, so its department's id no longer contributes to
			// this median.
			AggregateQuery aq = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }), deptIdField.getFormCompId()), fsCriteria, AggregateField.Operation.MEDIAN);
			DelugeLayerTestUtil.testAggregateQuery(dataManager, aq);
			// committing the transaction
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}

	}

}
