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

/*
 * Checks that aggregate results (MIN and MAX) computed through the data manager
 * match those of the query manager after insert, update and delete operations,
 * for percentage, formula and lookup fields.
 */
public class EntitySetAggregateConsistencyTest {
  /**
   * These are static and shared by every test in the class. Each test's criteria filter on
   * empIdField with BETWEEN 1 and 10.
   */
  private static DelugeCPATestApp.EmployeeForm employeeForm;
  private static FormField empIdField;
  private static FormField empDeptSSLookupField;
  private static FormField empSalaryField;
  private static FormField empIncentivePercentageField;
  private static FormField empCTCField;
  private static FormField deptIdField;
  private static ZCForm empForm;
  /**
   * Indexes 0, 1 and 9 are read below, so the list must hold at least ten ids when a test runs. It
   * is an instance field, so under JUnit Jupiter's default per-method lifecycle each test gets its
   * own list.
   */
  List<Long> deptIdsList = new ArrayList<>();
  
  @Test
  public void checkLookupFieldMinValueAfterInsertInES() throws Exception {
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
      // The new record uses empId 10, the upper bound of the criteria range, so the aggregate
      // criteria can reach it.
      freshEmpEntity.setValue(empIdField.getFormCompId(), Long.valueOf(10L));
      freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(1));
      DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
      manager.insert(freshEmpEntity);
      // The aggregate follows the department lookup to the department's id field, so MIN is taken
      // over the linked record's id, not over a field of the employee form.
      AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
          FormField.getInstance(
              RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}),
              deptIdField.getFormCompId()), fieldCriteria, 
              AggregateField.Operation.MIN);
      // The result is checked two ways: through the same data manager that did the insert, and
      // through the QueryManager in the CPA_UNITTEST context, for the same query.
      Assertions.assertTrue(
          DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
              QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      // This line is reached only if the assertion passes, because a failed assertTrue throws
      // before it. Every test below ends the same way.
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void checkLookupMinValueAfterDeleteInES() throws Exception {
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      // The delete matches on the lookup value, not on empId. The aggregate afterwards still uses
      // the empId range 1 to 10.
      manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField,
          deptIdsList.get(0), BasicFieldOperator.EQUAL));
      AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
          FormField.getInstance(
              RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}),
              deptIdField.getFormCompId()), fieldCriteria, 
              AggregateField.Operation.MIN);
      Assertions.assertTrue(
          DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
              QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void checkPercentageFieldMinValueAfterUpdateInES() throws Exception {
    // This is stored as a Double here, while the insert test writes the same field as a
    // BigDecimal. The expected map below holds this same Double.
    Double newValue = 8.0D;
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    expectedValues.put(1L, FormField.getInstance(empIncentivePercentageField.getFormCompId()),
        newValue);
    
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      SortField sortFields[] = {SortField.getInstance(empIdField, Boolean.valueOf(true))};
      List<FormFieldSet> formFieldSet = new ArrayList<>();
      formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIncentivePercentageField.getFormCompId()}));
      formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
      // Both fetch sets use the same criteria and sort, so the one-record set below should see the
      // first record of this ten-record set. The update goes through one entity set and is checked
      // through the other.
      FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, 
          sortFields, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, 
          sortFields, 1);

      try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate,formFieldSet);
          DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare,formFieldSet)) {
        Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
        // If the iterator is empty or the Optional is absent, nothing is updated. The
        // expected-value check below then has no change to find.
        if (iteratorToUpdate.hasNext()) {
          Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
              employeeEntityToUpdate.setValue(empIncentivePercentageField.getFormCompId(),
                  newValue);
            }
          }
        }
        // This runs after the updated entity's try block has closed it. The expected map keys the
        // record by empId 1 and holds 8.0, so the first fetched record must be empId 1.
        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare,
            empIdField.getFormCompId(),expectedValues);
        AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
            empIncentivePercentageField, fieldCriteria, 
            AggregateField.Operation.MIN);
        Assertions.assertTrue(
            DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
                QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      // This sits outside the inner try but is still reached only after the assertion passes.
      TestTransactionUtil.IS_COMMITTABLE.set(true);
      }
    }
  }

  @Test
  public void checkPercentageFieldMinValueAfterInsertInES() throws Exception {
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField,
          new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
      freshEmpEntity.setValue(empIdField.getFormCompId(), Long.valueOf(10L));
      // The value is 8 as a BigDecimal, while the update test writes the same field as the Double
      // 8.0.
      freshEmpEntity.setValue(empIncentivePercentageField.getFormCompId(),
          new BigDecimal(8L));
      DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
      manager.insert(freshEmpEntity);
      AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
          empIncentivePercentageField,fieldCriteria, AggregateField.Operation.MIN);
      Assertions.assertTrue(
          DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
              QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void checkPercentageMinValueAfterDeleteInES() throws Exception {
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
          new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      // The delete matches records whose percentage equals 10, independent of the empId range used
      // for the aggregate.
      manager.delete(empForm.getFormId(), new FieldCriteria(
          empIncentivePercentageField,new BigDecimal(10L),
          BasicFieldOperator.EQUAL));
      AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
          empIncentivePercentageField,fieldCriteria, AggregateField.Operation.MIN);
      Assertions.assertTrue(
          DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
                  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * The update writes the salary field, but MAX is taken on the CTC field, so the assertion covers
   * the CTC field after a salary change.
   */
  @Test
  public void checkFormulaMaxValueAfterUpdateInES() throws Exception {
    Double newValue = 40000.0D;
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()),
        newValue);
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      SortField sortFields[] = {SortField.getInstance(empIdField, Boolean.valueOf(true))};
      List<FormFieldSet> formFieldSet = new ArrayList<>();
      formFieldSet.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
      formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
      FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, 
          sortFields, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, 
          sortFields, 1);
      try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate,formFieldSet);
          DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare,formFieldSet)) {
        Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
        if (iteratorToUpdate.hasNext()) {
          Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
          if (optionalEntity.isPresent()) {
          try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
            employeeEntityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
            }
          }
        }
 
        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare,
            empIdField.getFormCompId(),expectedValues);
        // The aggregate is on the CTC field, not on the salary field written above.
        AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
            empCTCField,fieldCriteria, AggregateField.Operation.MAX);
        Assertions.assertTrue(
            DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
                QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
        TestTransactionUtil.IS_COMMITTABLE.set(true);
      }
    }
  }

  @Test
  public void checkFormulaMaxValueAfterInsertInES() throws Exception {
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField,
          new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
      freshEmpEntity.setValue(empIdField.getFormCompId(), Long.valueOf(10L));
      // Only salary is set, yet the aggregate below is MAX over the CTC field.
      freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(40000L));
      DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
      manager.insert(freshEmpEntity);
      AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
          empCTCField, fieldCriteria, AggregateField.Operation.MAX);
      Assertions.assertTrue(
          DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
              QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void checkFormulaMaxValueAfterDeleteInES() throws Exception {
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      // The delete matches records whose salary equals 25000. MAX is then checked on the CTC field
      // within empId 1 to 10.
      manager.delete(empForm.getFormId(), new FieldCriteria(empSalaryField,
          new BigDecimal(25000L), BasicFieldOperator.EQUAL));
      AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
          empCTCField,fieldCriteria, AggregateField.Operation.MAX);
      Assertions.assertTrue(
          DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
              QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void checkLookupFieldMaxValueAfterUpdateInES() throws Exception {
    // Index 9 is the tenth department id. The same id is used by the insert and delete MAX tests
    // below.
    Long newValue = deptIdsList.get(9);
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    expectedValues.put(1L, FormField.getInstance(empDeptSSLookupField.getFormCompId()),newValue);
    
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      SortField sortFields[] = {SortField.getInstance(empIdField, Boolean.valueOf(true))};
      List<FormFieldSet> formFieldSet = new ArrayList<>();
      formFieldSet.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
      formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
      FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, 
          sortFields, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, 
          sortFields, 1);
      
      try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate,formFieldSet);
          DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare,formFieldSet)) {
        Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
        if (iteratorToUpdate.hasNext()) {
          Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
              employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);
            }
          }
        }
        // The expected map ties empId 1 to the new lookup id, so the first record in sort order
        // must have empId 1.
        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
        // MAX is taken over the linked department's id field through the lookup relationship, not
        // over the stored lookup value.
        AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
            FormField.getInstance(
                RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}),
                deptIdField.getFormCompId()), 
            fieldCriteria, AggregateField.Operation.MAX);
        Assertions.assertTrue(
            DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
                QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
        TestTransactionUtil.IS_COMMITTABLE.set(true);
      }
    }
  }
  
  @Test
  public void checkLookupFieldMaxValueAfterInsertInES() throws Exception {
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
      freshEmpEntity.setValue(empIdField.getFormCompId(), Long.valueOf(10L));
      // The new record, with empId 10, links to the tenth department id.
      freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(9));
      DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
      manager.insert(freshEmpEntity);
      AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
          FormField.getInstance(
              RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), 
              deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);
      Assertions.assertTrue(
          DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
              QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void checkLookupFieldMaxValueAfterDeleteInES() throws Exception {
    try (DataManager manager = new DataManager()) {
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 
          new Long[] {1L, 10L},
          BasicFieldOperator.BETWEEN);
      // The delete matches records linked to the tenth department id, the same one the insert and
      // update MAX tests write.
      manager.delete(empForm.getFormId(), new FieldCriteria(
          empDeptSSLookupField,deptIdsList.get(9), BasicFieldOperator.EQUAL));
      AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), 
          FormField.getInstance(
              RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}),
              deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);
      Assertions.assertTrue(
          DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery),
              QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
}
