package com.zoho.creator.cpaunittest.delugecpa;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

// Tests that check aggregate results (average, maximum, median) and persisted values
// after updates, inserts and deletes on entity sets and fetch sets.
public class EntitySetAggregateConsistencyTest {

    /**
     * Identifies a record across the update set and the compare set; used as the key in
     * expectedValues.
     */
    private static FormField empRecordLinkIdField;
    private static FormField empIdField;
    private static FormField empSalaryField;
    private static FormField empExpertiseMSField;
    private static ZCForm empForm;

    @Test
    public void checkAvgConsistencyComplexCase() throws Exception {
        Long newValue = 9L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

        try (DataManager manager = new DataManager()) {

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            SortField[] sortFields = new SortField[]{SortField.getInstance(empRecordLinkIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));

            // Both fetch sets use the same criteria and sort. The update set takes up to 10
            // records and the compare set takes 1, so the single compare entity is the first one
            // the update iterator returns. That lets the test check that a change made through one
            // entity set shows up in the other.
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
                 DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

                // If the fetch set is empty, or the first entry is an empty Optional, nothing is
                // updated. The comparison below then runs with an empty expectedValues.
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
                            // Keyed by record link id, which the update leaves unchanged, so the
                            // compare set can find the same record by it.
                            expectedValues.put((Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                        }
                    }
                }

                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
            }
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(40000L));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            // Removes both the record just updated to 9 and the record just inserted with 10. The
            // average then runs over what remains in the 1..10 range.
            Long[] deletedEmpIds = new Long[]{9L, 10L};
            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);

            // The same query is run through DataManager and through QueryManager in the unit-test
            // context, and the two results must agree.
            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            // Reached only after every assertion above has passed.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkMultiSelectFieldMaxValueInES() throws Exception {
        try (DataManager manager = new DataManager()) {
            // The criteria is NOT_EQUAL against null. The assertion only depends on the aggregate
            // call being rejected.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(empExpertiseMSField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);

            // MAX over a multi-select field is expected to fail validation rather than return a
            // value.
            Assertions.assertThrows(DataValidationException.class, () -> manager.getAggregateSet(aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkUsingMickeyCriteriaInAQ() {
        try (DataManager manager = new DataManager()) {
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(empForm.getFormId());
            FormField empNoField = FormField.getInstance(empIdField.getFormCompId());
            AggregateField countField = AggregateField.getInstance(empNoField, AggregateField.Operation.COUNT);
            aggregateQuery.addAggregateField(countField);
            // This criteria names a WebApplication column instead of a form field, and the
            // aggregate query is expected to reject it.
            Criteria universalCriteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"), null, 0);
            aggregateQuery.setCriteria(universalCriteria);

            // manager.getAggregateSet is evaluated first. If it throws, the QueryManager call and
            // the comparison never run.
            Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkNumberFieldMedianValueAfterUpdate() throws Exception {
        Long newValue = 50L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        try (DataManager manager = new DataManager()) {

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));

            SortField[] sortFields = new SortField[]{new SortField(empRecordLinkIdField, true)};

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
                 DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {

                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                            // The link id is read after setValue. This is fine because only the
                            // emp id field changes.
                            expectedValues.put((Long) entityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

                            // After the update the changed record holds 50, which is outside
                            // BETWEEN 1..10. The median is therefore taken over the other records
                            // in the range.
                            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MEDIAN);
                            Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery), "Median Consistency Test after update on Number field");

                            // Expects the EQUAL 50 query to yield exactly the one updated value.
                            // Any other record already holding 50 would break this check.
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empIdField, newValue, BasicFieldOperator.EQUAL), null, null);
                            Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery), "Persistence Test after update on Number field");
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkNumberFieldMedianValueAfterInsert() throws Exception {
        // 50 lies outside the 1..10 range, so the inserted record is not part of the median
        // checked below.
        Long newValue = 50L;

        try (DataManager manager = new DataManager()) {
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), newValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), new FieldCriteria(empIdField, newValue, BasicFieldOperator.EQUAL), null, null);
            Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery), "Persistence Test after insert on Number field");

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MEDIAN);
            Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery), "Median Consistency Test after insert on Number field");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkNumberFieldMedianValueAfterDelete() throws Exception {

        try (DataManager manager = new DataManager()) {
            // Removes the even ids. The median over 1..10 is then taken over the odd ids that
            // remain.
            Long[] deletedEmpIds = new Long[]{2L, 4L, 6L, 8L};
            FieldCriteria deleteCriteria = new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN);
            manager.delete(empForm.getFormId(), deleteCriteria);

            // The delete criteria is reused to confirm that no record with those ids is left.
            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), deleteCriteria, null, null);
            Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Number field");

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MEDIAN);
            Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery), "Median Consistency Test after delete on Number field");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkNumberFieldMedianValueAfterUpdateUsingFS() throws Exception {
        Long newValue = 50L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        try (DataManager manager = new DataManager()) {

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));

            SortField[] sortFields = new SortField[]{new SortField(empRecordLinkIdField, true)};

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
                 DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {

                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                            expectedValues.put((Long) entityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

                            // The range is widened to 1..50 so the record just updated to 50 still
                            // counts in the median computed through the fetch set.
                            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on Number field Using FS", manager, fsToUpdate, empIdField, new FieldCriteria(empIdField, new Long[]{1L, 50L}, BasicFieldOperator.BETWEEN));

                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empIdField, newValue, BasicFieldOperator.EQUAL), null, null);
                            Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery), "Persistence Test after update on Number field Using FS");
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkNumberFieldMedianValueAfterInsertUsingFS() throws Exception {
        Long newValue = 50L;

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            // The fetch set is built before the insert. The median check later uses this earlier
            // fetch set after the data has changed.
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);

            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), newValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), new FieldCriteria(empIdField, newValue, BasicFieldOperator.EQUAL), null, null);
            Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery), "Persistence Test after insert on Number field Using FS");

            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on Number field Using FS", manager, fs, empIdField, fieldCriteria);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkNumberFieldMedianValueAfterDeleteUsingFS() throws Exception {

        try (DataManager manager = new DataManager()) {

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            // As in the insert case, the fetch set is taken before the delete and checked after
            // it.
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);

            Long[] deletedEmpIds = new Long[]{2L, 4L, 6L, 8L};
            FieldCriteria deleteCriteria = new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN);
            manager.delete(empForm.getFormId(), deleteCriteria);

            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), deleteCriteria, null, null);
            Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Number field Using FS");

            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on Number field Using FS", manager, fs, empIdField, fieldCriteria);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkCurrencyFieldMedianValueAfterUpdate() throws Exception {
        Double newValue = 26000D;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        // Keyed by emp id 1. The compare set is sorted ascending by emp id, limited to one record,
        // and matched on emp id below, so this key matches only when a record with id 1 exists.
        expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newValue);
        try (DataManager manager = new DataManager()) {

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));

            // Sorting by emp id, not by record link id, is what makes the compare set's single
            // record the one with the lowest emp id.
            SortField[] sortFields = new SortField[]{new SortField(empIdField, true)};

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
                 DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {

                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
                            // Records are matched on emp id here, unlike the other update tests,
                            // which match on record link id.
                            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

                            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MEDIAN);
                            Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery), "Median Consistency Test after update on Currency field");

                            // The persistence check filters on the new salary and expects only
                            // that value back.
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, newValue, BasicFieldOperator.EQUAL), null, null);
                            Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery), "Persistence Test after update on Currency field");
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

}
