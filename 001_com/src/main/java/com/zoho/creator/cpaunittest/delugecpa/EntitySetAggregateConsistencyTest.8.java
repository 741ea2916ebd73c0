package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpa.exception.DataValidationException;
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
 * Checks median aggregate consistency over entity sets: median on lookup
 * fields after insert, update and delete, the complex median cases, and
 * the field types for which median is expected to fail data validation.
 */
public class EntitySetAggregateConsistencyTest {

    private static FormField empRecordLinkIdField, empIdField, empNationalityField, empSalaryField, empExpertiseMSField, empDeptSSLookupField, empCertMSLookupField, deptIdField, deptNameField;
    private static ZCForm empForm;

    /**
     * Tests read indexes 0 to 4, so this list needs at least five department ids before any test
     * runs, or get throws IndexOutOfBoundsException.
     */
    List<Long> deptIdsList = new ArrayList<>();

//    Summarry Calculation on SSLokup Number Ref Field
    @Test
    public void checkSSLookupNumberRefFieldMedianValueAfterUpdate() throws Exception{
        Long newValue = deptIdsList.get(4);
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        // Keyed by empId 1, because compareEntitySetWithExpectedValue below matches on empIdField
        // and the ascending sort on it puts the lowest id in 1..10 first.
        expectedValues.put(1L,FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);
        try(DataManager manager= new DataManager()) {
                // Every median in this class uses the inclusive window of empIds 1 to 10. Rows
                // given ids 11 or 12 stay out of it, while a row with id 10 falls inside.
                FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
                List<FormFieldSet> formFieldSet = new ArrayList<>();
                formFieldSet.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
                formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
                SortField sortFields[] = {new SortField(empIdField, true)};
                FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
                // Same criteria and order as fsToUpdate, differing only in the last argument. The
                // entity set built from it is a second view, used to check that an edit made
                // through esToUpdate is visible elsewhere.
                FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
                try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet es = manager.getEntitySet(fs, formFieldSet)){
                    Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                    // With no entity, or an empty Optional, every assertion below is skipped and
                    // the test still passes.
                    if (iteratorToUpdate.hasNext()) {
                        Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                        if (optionalEntity.isPresent()) {
                            try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                                // No insert or update call follows, yet the new value is expected
                                // both through es and through a fresh record query.
                                entityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);
                                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(es, empIdField.getFormCompId(), expectedValues);

                                // The median is taken on the department's id reached through the
                                // single-select lookup, not on the stored lookup column.
                                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MEDIAN);
                                Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery), "Median Consistency Test after update on SSLookup Number ref field");

                                RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSet, new FieldCriteria(empDeptSSLookupField, newValue, BasicFieldOperator.EQUAL), null, null);
                                // Exactly two rows must hold newValue: the updated employee and
                                // one other record that already referenced this department.
                                Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(newValue, newValue), recordQuery), "Persistence Test after update on SSLookup Number ref field");
                            }
                        }
                    }
                }
            // Reached only when nothing above threw or failed, so the flag is set only for a run
            // that finished every step.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkSSLookupNumberRefFieldMedianValueAfterInsert() throws Exception{
        Long firstValue = deptIdsList.get(1);
        Long secondValue = deptIdsList.get(3);
        try(DataManager manager= new DataManager()) {
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId()	);
            // Id 10 falls inside the median window, but the second row's id 11 falls outside it.
            // Only the first insert can change the median.
            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), firstValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity );

            freshEmpEntity = manager.getNewEntity(empForm.getFormId()	);
            freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
            freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), secondValue);
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity );


            RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()})), new FieldCriteria(empDeptSSLookupField, new Long[]{firstValue, secondValue}, BasicFieldOperator.IN), new SortField[]{SortField.getInstance(empDeptSSLookupField, true)}, null);
            // Each department is expected twice, one new row and one existing. The ascending sort
            // makes this list order valid only while deptIdsList.get(1) sorts before
            // deptIdsList.get(3).
            Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue, firstValue, secondValue, secondValue), recordQuery), "Persistence Test after insert on SSLookup Number ref field");

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MEDIAN);
            Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery), "Median Consistency Test after insert on SSLookup Number ref field");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkSSLookupNumberRefFieldMedianValueAfterDelete() throws Exception{
        Long deletedDeptId = deptIdsList.get(0);
        try(DataManager manager= new DataManager()) {
                FieldCriteria deleteCriteria = new FieldCriteria(empDeptSSLookupField, deletedDeptId, BasicFieldOperator.EQUAL);
                // Removes every employee referencing this department, not just one, so the check
                // below expects zero rows.
                manager.delete(empForm.getFormId(), deleteCriteria);

                RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()})), deleteCriteria, null, null);
                Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on SSLookup Number ref field");

                FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MEDIAN);
                Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery), "Median Consistency Test after delete on SSLookup Number ref field");
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkMedianConsistencyComplexCase() throws Exception{
        Long newValue = 9l;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        try(DataManager manager= new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            // Sorted by record link id, so the first entity taken is the one with the lowest link
            // id, whatever its empId.
            SortField sortFields[] = {new SortField(empRecordLinkIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                            // The link id is read before empId is changed, because the expectation
                            // must stay keyed by a value the update does not touch.
                            expectedValues.put((Long) entityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            entityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

                            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId()	);
                            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
                            freshEmpEntity.setValue(empSalaryField.getFormCompId(), 40000d);
                            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
                            manager.insert(freshEmpEntity);
                            freshEmpEntity = manager.getNewEntity(empForm.getFormId()	);
                            freshEmpEntity.setValue(empIdField.getFormCompId(), 12L);
                            freshEmpEntity.setValue(empSalaryField.getFormCompId(), 36000d);
                            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
                            manager.insert(freshEmpEntity);

                            Long[] deletedEmpIds = {9l, 10l};
                            // This removes the just-edited entity, now with empId 9, the inserted
                            // 10 and any existing 9 or 10.
                            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));
                            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), new FieldCriteria(empIdField, new Long[]{1l, 9l, 10l, 12l}, BasicFieldOperator.IN), null, null);
                            // Of empIds 1, 9, 10 and 12 only the inserted 12 survives: the edited
                            // entity now holds 9, and both 9 and 10 were deleted. So no record
                            // with empId 1 may remain after the edit.
                            Assertions.assertEquals(1, recordSet.size(), "Persistence Test for complex case on Number field");

                            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.MEDIAN);
                            Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery), "Median Consistency Test complex case on Number field");
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkMedianConsistencyComplexCaseUsingFS() throws Exception{
        Long newValue = 9l;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        try(DataManager manager= new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
            SortField sortFields[] = {new SortField(empRecordLinkIdField, true)};
            List<FormFieldSet> formFieldSet = new ArrayList<>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity entityToUpdate = optionalEntity.get()) {
                            expectedValues.put((Long) entityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            entityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

                            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId()	);
                            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
                            freshEmpEntity.setValue(empSalaryField.getFormCompId(), 40000d);
                            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
                            manager.insert(freshEmpEntity);

                            Long[] deletedEmpIds = {9l, 10l};
                            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));
                            // Here 0 is expected of 1, 9 and 10, since no record with id 12 was
                            // inserted in this variant.
                            RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()})), new FieldCriteria(empIdField, new Long[]{1l, 9l, 10l}, BasicFieldOperator.IN), null, null);
                            Assertions.assertEquals(0, recordSet.size(), "Persistence Test for complex case on Number field Using FS");

                        // This is the fetch set built before the update, insert and delete, not a
                        // new one.
                        DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test complex case on Number field Using FS", manager, fsToUpdate, empIdField, fieldCriteria);
                        }
                    }
                }
            }
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void medianOnVarcharBaseFieldExceptionTest() throws Exception{
        try(DataManager manager= new DataManager()) {
                FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);

                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empNationalityField, fieldCriteria, AggregateField.Operation.MEDIAN);
                // Only the query run is inside assertThrows, so building a median query on this
                // field must not throw; the DataValidationException has to come from
                // testAggregateQuery.
                Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void medianOnSSLookupVarcharRefFieldExceptionTest() throws Exception{
        try(DataManager manager= new DataManager()) {

            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);

                // Median through the lookup to the department name is expected to fail validation,
                // unlike the department id path used in the other tests.
                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}), deptNameField.getFormCompId()), fieldCriteria, AggregateField.Operation.MEDIAN);
                Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void medianOnSelectionMSFieldExceptionTest() throws Exception{
        try(DataManager manager= new DataManager()) {
                FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);

                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empExpertiseMSField, fieldCriteria, AggregateField.Operation.MEDIAN);
                Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void medianOnMSLookupExceptionTest() throws Exception{
        try(DataManager manager= new DataManager()) {
                FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);

                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCertMSLookupField, fieldCriteria, AggregateField.Operation.MEDIAN);
                Assertions.assertThrows(DataValidationException.class, () -> DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
}
