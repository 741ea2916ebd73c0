package com.zoho.creator.cpaunittest.delugecpa;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.ds.collection.CompositeMap;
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
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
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

/**
 * Checks that aggregates read through the deluge DataManager stay consistent with the data after
 * entity-set updates, inserts and deletes, mostly by comparing against the same query run on
 * QueryManager in the CPA_UNITTEST context.
 */
public class EntitySetAggregateConsistencyTest {
    private static FormField empRecordLinkIdField;
    private static FormField empIdField;
    private static FormField empContactInfoOldMultilineFF;
    private static FormField empContactInfoNewVarcharFF;
    private static FormField empSalaryField;
    private static FormField empExpertiseMSField;
    private static ZCForm empForm;

    @Test
    public void checkAvgConsistencyComplexCase() throws Exception {
        Long newValue = 9L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        try(DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            // Ascending by record link id, so the first entity is the one with the lowest link id,
            // which is the key used in expectedValues.
            SortField[] sortFields = {SortField.getInstance(empRecordLinkIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            // Same criteria and sort as fsToUpdate, so both entity sets walk the same records in
            // the same order; only the last argument differs.
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                // When the set is empty or its first slot is empty, nothing is updated and the
                // comparison runs against an empty expectation map.
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        // update the first entity's empId with new value
                        try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
                            // Expected values are keyed by record link id and field; the cast
                            // assumes the link id comes back as a Long.
                            expectedValues.put((Long) employeeEntityToUpdate.
                                    getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                        }
                    }
                }
                // The compare set was opened before the update, so this checks that a change made
                // through one entity set shows up in another set over the same records.
                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
            }
            // check after insert
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(40000L));
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);
            // After the update the first record carries empId 9, so IN {9, 10} removes it together
            // with the record just inserted with empId 10.
            Long[] deletedEmpIds = {9L, 10L};
            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
            // Same query through the manager and directly through QueryManager; the two must agree
            // after the update, insert and delete above.
            DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
            // Reached only when every check above passed; any exception skips it and the flag
            // stays unset.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
    
    @Test
    public void checkMultiSelectFieldMaxValueInES() throws Exception {
        try(DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, null, BasicFieldOperator.NOT_EQUAL);
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(empExpertiseMSField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);
            // a MAX aggregate on a multi-select field is expected to be rejected
            Assertions.assertThrows(DataValidationException.class,  () -> manager.getAggregateSet(aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkUsingMickeyCriteriaInAQ() throws DataValidationException {
        try(DataManager manager = new DataManager()) {
            AggregateQuery aggregateQuery = AggregateQuery.getInstance(empForm.getFormId());
            FormField empNoField = FormField.getInstance(empIdField.getFormCompId());
            AggregateField countField = AggregateField.getInstance(empNoField, AggregateField.Operation.COUNT);
            aggregateQuery.addAggregateField(countField);

            // A raw Criteria on a table column instead of a FieldCriteria on a form field;
            // building the aggregate set from it is expected to fail validation.
            aggregateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), null, 0));

            // The deluge call runs first, so if it throws, the QueryManager call never runs; a
            // DataValidationException from either call passes the test.
            Assertions.assertThrows(DataValidationException.class,  () -> DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
    
    @Test
    public void checkDistinctCountOldMultilineFFAfterUpdateInES() throws Exception {
        // The distinct-count checks run the same update, insert and delete scenarios against both
        // the old multiline and the new varchar formula field.
        checkFormulaCharFieldAfterUpdateInES(empContactInfoOldMultilineFF, AggregateField.Operation.DISTINCT, AggregateField.Operation.COUNT);
    }

    @Test
    public void checkDistinctCountOldMultilineFFAfterInsertInES() throws Exception {
        checkFormulaCharFieldAfterInsertInES(empContactInfoOldMultilineFF, AggregateField.Operation.DISTINCT, AggregateField.Operation.COUNT);
    }

    @Test
    public void checkDistinctCountOldMultilineFFAfterDeleteInES() throws Exception {
        checkFormulaCharFieldAfterDeleteInES(empContactInfoOldMultilineFF,  AggregateField.Operation.DISTINCT, AggregateField.Operation.COUNT);
    }

    @Test
    public void checkDistinctCountNewVarcharFFAfterUpdateInES() throws Exception {
        checkFormulaCharFieldAfterUpdateInES(empContactInfoNewVarcharFF, AggregateField.Operation.DISTINCT, AggregateField.Operation.COUNT);
    }

    @Test
    public void checkDistinctCountNewVarcharFFAfterInsertInES() throws Exception {
        checkFormulaCharFieldAfterInsertInES(empContactInfoNewVarcharFF, AggregateField.Operation.DISTINCT, AggregateField.Operation.COUNT);
    }

    @Test
    public void checkDistinctCountNewVarcharFFAfterDeleteInES() throws Exception {
        checkFormulaCharFieldAfterDeleteInES(empContactInfoNewVarcharFF, AggregateField.Operation.DISTINCT, AggregateField.Operation.COUNT);
    }

    @Test
    public void checkNumberFieldMedianValueAfterUpdate() throws Exception {
        Long newValue = 50L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        try(DataManager manager = new DataManager()) {
            // set criteria
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));
            SortField[] sortFields = {new SortField(empRecordLinkIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
                // get first DelugeEntity and set new value
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        // update the first entity's empId with new value
                        try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                            // The comparison, median query and persistence check all run while the
                            // updated entity is still open.
                            entityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                            expectedValues.put((Long) entityToUpdate.
                                    getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            // compare the entity set
                            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
                            // test median query
                            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MEDIAN);
                            // The first record was inside 1..10 and now holds 50, so this median
                            // runs over one record fewer than before the update.
                            DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
                            // check that the new value is persisted
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empIdField, newValue, BasicFieldOperator.EQUAL), null, null);
                            // Exactly one record is expected to hold empId 50 after the update.
                            DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery);
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
    
    @Test
    public void checkNumberFieldMedianValueAfterInsert() throws Exception {
        Long newValue = 50L;
        try(DataManager manager = new DataManager()) {
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), newValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);
            // check that the new value is persisted
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), 
                    new FieldCriteria(empIdField, newValue, BasicFieldOperator.EQUAL), null, null);
            DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery);
            // set criteria
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            // test median query
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MEDIAN);
            DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkNumberFieldMedianValueAfterDelete() throws Exception {
        try(DataManager manager = new DataManager()) {
            // delete the employee records with empId even numbers
            Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
            FieldCriteria deleteCriteria = new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN);
            manager.delete(empForm.getFormId(), deleteCriteria);
            // fetch the deleted rows and compare with expected result
            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), 
                    deleteCriteria, null, null);
            // Size 0 confirms the IN delete removed every matching record before the median is
            // checked.
            Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Number field");
            // set criteria
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            // test median query
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MEDIAN);
            // Only the odd empIds are left in 1..10 for this median.
            DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkNumberFieldMedianValueAfterUpdateUsingFS() throws Exception {
        Long newValue = 50L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        try(DataManager manager = new DataManager()) {
            // set criteria
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));
            SortField[] sortFields = {new SortField(empRecordLinkIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
                // get first DelugeEntity and set new value
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        // update the first entity's empId with new value
                        try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                            entityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                            expectedValues.put((Long) entityToUpdate.
                                    getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            // compare the entity set
                            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
                            // The range is widened to 1..50 because the updated record now holds
                            // 50, which 1..10 would leave out.
                            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on Number field Using FS", manager, fsToUpdate, empIdField, new FieldCriteria(empIdField, new Long[]{1L, 50L}, BasicFieldOperator.BETWEEN));
                            // check that the new value is persisted
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empIdField, newValue, BasicFieldOperator.EQUAL), null, null);
                            DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery);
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
        try(DataManager manager = new DataManager()) {
            // set criteria
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            // Built before the insert, so the median through this fetch set is checked against
            // data that changed after the set was created.
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), newValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);
            // check that the new value is persisted
            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), 
                    new FieldCriteria(empIdField, newValue, BasicFieldOperator.EQUAL), null, null);
            DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery);
            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on Number field Using FS", manager, fs, empIdField, fieldCriteria);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkNumberFieldMedianValueAfterDeleteUsingFS() throws Exception {
        try(DataManager manager = new DataManager()) {
            // set criteria
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            // Built before the delete, so the median through this fetch set is checked against
            // data that changed after the set was created.
            FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
            // delete the employee records with empId even numbers
            Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
            FieldCriteria deleteCriteria = new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN);
            manager.delete(empForm.getFormId(), deleteCriteria);
            // fetch the deleted rows and compare with expected result
            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), 
                    deleteCriteria, null, null);
            // Size 0 confirms the delete removed every matching record before the fetch-set median
            // is checked.
            Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Number field Using FS");
            DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on Number field Using FS", manager, fs, empIdField, fieldCriteria);
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkCurrencyFieldMedianValueAfterUpdate() throws Exception {
        Double newValue = 26000D;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        // Keyed by empId 1 because the compare set is keyed by empId and sorted ascending by it,
        // so the updated first entity is the one with empId 1; this holds only while a record with
        // empId 1 exists in the range.
        expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newValue);
        try(DataManager manager = new DataManager()) {
            // set criteria
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            List<FormFieldSet> formFieldSets = new ArrayList<>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            SortField[] sortFields = {new SortField(empIdField, true)};
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
                // get first DelugeEntity and set new value
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        // update the first entity's salary with new value
                        try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                            // The salary change is compared through the second set, keyed by
                            // empId, before the median over 1..10 is checked.
                            entityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
                            // compare the entity set
                            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
                            // test median query
                            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MEDIAN);
                            DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
                            // check that the new value is persisted
                            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, newValue, BasicFieldOperator.EQUAL), null, null);
                            DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery);
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
}
