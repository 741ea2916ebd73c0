package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Checks that aggregate results (distinct, sum, lookup sum and average) agree between
 * the data manager and the query manager after update, insert and delete operations
 * on the employee form.
 */
public class EntitySetAggregateConsistencyTest {

    private static DelugeCPATestApp.EmployeeForm employeeForm;

    private static FormField empRecordLinkIdField;
    private static FormField empIdField;
    private static FormField empSalaryField;
    private static FormField empDeptSSLookupField;
    private static FormField deptIdField;

    private static ZCForm empForm;

    /**
     * Index 4 is read by all three lookup tests, so this list needs at least five department ids
     * before they run.
     */
    List<Long> deptIdsList = new ArrayList<>();

    @Test
    public void checkDistinctNumberValueAfterUpdateInES() throws Exception {
        // The new value 6 stays inside the 1 to 10 criteria, so the updated row is still selected
        // and its empId may now equal another row's.
        Long newValue = 6L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empRecordLinkIdField, true)};

            List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empSalaryField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));

            // Both fetch sets use the same criteria and sort, so the single row allowed in
            // fsToCompare is the same row that comes first from fsToUpdate, which is the only row
            // changed below.
            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
                // Only the first entity is updated. If the iterator is empty or the Optional is
                // absent, nothing changes, expectedValues stays empty, and the aggregate check
                // still runs.
                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
                            // The record link id is read before setValue and becomes the key that
                            // compareEntitySetWithExpectedValue uses to find this row in
                            // esToCompare.
                            expectedValues.put((Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);

                        }
                    }
                }

                // This comparison runs after the entity's try block has closed it, and while both
                // entity sets are still open.
                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.DISTINCT);

                // The same query goes to the DataManager that made the change and to the
                // QueryManager for the unit test context, and the test passes only when the two
                // aggregate sets match.
                Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
                // This line is reached only if assertTrue passes, because a failing assertion
                // throws first and leaves the flag unset.
                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }

        }
    }

    @Test
    public void checkDistinctNumberValueAfterInsertInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            // Here the aggregate is DISTINCT over empSalaryField, so the 25000 salary is the value
            // under test, while the empId of 10 keeps the new row inside the criteria.
            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(25000));

            // The record status is filled in before insert, and every insert test in this class
            // follows the same order.
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.DISTINCT);
            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkSumAfterUpdateInES() throws Exception {

        // The new value 6 keeps the row inside the 1 to 10 range, so SUM changes by the difference
        // between 6 and the row's old empId.
        Long newValue = 6L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empRecordLinkIdField, true)};

            List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
            // Salary is not fetched here because the SUM aggregates empId only. The record link id
            // is fetched so it can serve as the comparison key.
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empRecordLinkIdField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
                            expectedValues.put((Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
                        }
                    }
                }

                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);

                Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }
        }
    }

    @Test
    public void checkSumAfterInsertInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            // An empId of 10 sits on the upper bound of the 1 to 10 criteria. The salary set here
            // does not enter the result, because SUM is taken over empIdField.
            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(40000));

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);
            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkSumAfterDeleteInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            // All four ids lie inside the 1 to 10 aggregate range, so each deletion changes the
            // result. For example, if ids 1 to 10 each appeared once, SUM would fall from 55 to
            // 35.
            Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);
            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkLookupSumAfterUpdateInES() throws Exception {

        // deptIdsList must hold at least five entries, or get(4) throws IndexOutOfBoundsException
        // before the DataManager is opened.
        Long newValue = deptIdsList.get(4);

        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        // The key 1L is an empId value, because the comparison below is keyed by empIdField. So
        // esToCompare's single row, sorted by empId, is expected to be employee 1.
        expectedValues.put(1L, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            // This test sorts by empId rather than record link id, because its expected value is
            // keyed by empId.
            SortField[] sortFields = {SortField.getInstance(empIdField, true)};

            List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
            formFieldSet.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));

            FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
            FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

            try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
                Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

                if (iteratorToUpdate.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
                            employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);
                        }
                    }
                }

                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

                // The aggregate does not read the lookup field itself. It follows the
                // empDeptSSLookup relationship and sums deptIdField on the looked-up record.
                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.SUM);

                Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }
        }
    }

    @Test
    public void checkLookupSumAfterInsertInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
            // This is the same department id used by the lookup update and delete tests.
            freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.SUM);

            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkLookupSumAfterDeleteInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            // Every employee whose lookup points at deptIdsList.get(4) is removed, so the lookup
            // sum loses that department's id once for each deleted employee.
            manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(4), BasicFieldOperator.EQUAL));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[]{employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.SUM);

            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkAvgAfterUpdateInES() throws Exception {

        Long newValue = 6L;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

        try (DataManager manager = new DataManager()) {
            // This range is narrower than the 1 to 10 used elsewhere in this class, so the update
            // below takes its row out of the criteria instead of keeping it inside.
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 2L}, BasicFieldOperator.BETWEEN);

            SortField[] sortFields = {SortField.getInstance(empRecordLinkIdField, true)};

            List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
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
                        try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
                            expectedValues.put((Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(empIdField.getFormCompId()), newValue);
                            employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);

                        }
                    }
                }

                DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

                AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);

                Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
                TestTransactionUtil.IS_COMMITTABLE.set(true);
            }
        }
    }

    @Test
    public void checkAvgAfterInsertInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
            DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            // As in the sum test, only the empId of 10 reaches the AVG over empIdField, and the
            // 40000 salary plays no part.
            freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
            freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(40000));

            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }

    @Test
    public void checkAvgAfterDeleteInES() throws Exception {

        try (DataManager manager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);

            // With the same deletions, ids 1 to 10 held once each would leave 1, 3, 5, 7, 9 and
            // 10, so AVG would move from 5.5 to about 5.83.
            Long[] deletedEmpIds = {2L, 4L, 6L, 8L};
            manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));

            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
            Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
    }
}
