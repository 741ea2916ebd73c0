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
 * Each test changes records through one DataManager, then asserts that the manager's aggregate for
 * a query equals the one QueryManager returns for the same query in the CPA_UNITTEST context.
 * IS_COMMITTABLE is set as the last step, so it is reached only when that assertion passes; any
 * earlier throw skips it.
 */
public class EntitySetAggregateConsistencyTest {
	
	private static DelugeCPATestApp.EmployeeForm employeeForm;
	private static FormField empIdField;
    private static FormField empAddressCityField;
	private static FormField empSalaryField;
	private static FormField empDeptSSLookupField;
	private static FormField deptIdField;
    
    private static ZCForm empForm;
	
	/**
	 * Several tests read index 4, so this list needs at least five department ids; with fewer,
	 * get(4) throws IndexOutOfBoundsException before any DataManager is opened.
	 */
	List<Long> deptIdsList = new ArrayList<Long>();
    
	/*
	 * Aggregate query after delete multiple records in entityset
	 */
	@Test
	public void checkNumberFieldCountAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			// All four ids lie inside the 1 to 10 range counted below, so every record removed
			// here can lower the count.
			Long[] deletedEmpIds = new Long[] {2L, 4L, 6L, 8L};
			FieldCriteria deleteCriteria = new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN);
			manager.delete(empForm.getFormId(), deleteCriteria);
			
			// COUNT takes no aggregate field here, only the range criteria.
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
	}
	
    /**
	 * Aggregate query on fetchset populate from entity set after single field update in entity set
	 */
	@Test
	public void checkCompositeFieldCountAfterUpdateInES() throws Exception {
		String newValue = "City 1";
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        // Keyed by employee id 1, the first record under the ascending id sort used below.
        expectedValues.put(1L, FormField.getInstance(empAddressCityField.getFormCompId()), newValue);
        
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empAddressCityField, "Address*", BasicFieldOperator.LIKE));
            SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
            
            List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressCityField.getFormCompId()}));
            formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
            
	        FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
	        // Same criteria and sort with limit 1, so this set holds only the first record, the
	        // one updated through the other entity set. It is opened before the update and must
	        // still show the new value afterwards.
	        FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
	        
	        try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
	            Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
	            // Only the first entity is changed. If none comes back, or the Optional is empty,
	            // no value is set. The entity is closed right after setValue, before either
	            // comparison runs.
	            if (iteratorToUpdate.hasNext()) {
	                Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
	                if (optionalEntity.isPresent()) {
	                    try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
	                        // "City 1" does not start with "Address", so the updated record no
	                        // longer matches the LIKE filter that the count uses.
	                        employeeEntityToUpdate.setValue(empAddressCityField.getFormCompId(), newValue);
	                    }
	                }
	            }
	            
	            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
	            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
	    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
	            TestTransactionUtil.IS_COMMITTABLE.set(true);
	        }
		}
	}
	
	/*
	 * Aggregate query after inserting new record in entityset
	 */
	@Test
	public void checkCompositeFieldCountAfterInsertInES() throws Exception {
		try (DataManager manager = new DataManager()) {
			// The upper bound is 20 so that the inserted id 11 falls inside the range.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 20L}, BasicFieldOperator.BETWEEN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empAddressCityField, "Address*", BasicFieldOperator.LIKE));
			
	        DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
            freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
            // This city fails the LIKE filter, so the new record is inside the id range but
            // outside the counted criteria.
            freshEmpEntity.setValue(empAddressCityField.getFormCompId(), "City 1");
            DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
            manager.insert(freshEmpEntity);
            
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/*
	 * Aggregate query after delete single record in entityset
	 */
	@Test
	public void checkCompositeFieldCountAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			// Deletes by city value, not by id, so every record with this city goes, whatever its
			// id.
			FieldCriteria deleteCriteria = new FieldCriteria(empAddressCityField, "Address City 5", BasicFieldOperator.EQUAL);
			manager.delete(empForm.getFormId(), deleteCriteria);
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
	}
	
	/**
	 * Aggregate query after saving changes in entity set
	 */
	@Test
	public void checkLookupFieldCountAfterUpdateInES() throws Exception {
		// Same index as the lookup insert and delete tests, so all three work with the same
		// department.
		Long newValue  = deptIdsList.get(4);

		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);
		
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFieldsEmp = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			
			// Limit 5 here, but only the first entity of this set is updated.
			FetchSet fsEmpToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 5);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 1);
			
			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsEmpToUpdate, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)) {
			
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
		        AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteriaEmp, AggregateField.Operation.COUNT);
	    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
	
	/*
	 * Aggregate query after inserting new record in entityset
	 */
	@Test
	public void checkLookupFieldCountAfterInsertInES() throws Exception {
		try (DataManager manager = new DataManager()) {
			// Range widened to 20 so the inserted id 11 is counted.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 20L}, BasicFieldOperator.BETWEEN);
			
	        DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
	        freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
	        freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
	        DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
	        manager.insert(freshEmpEntity);
            
            AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
	}
	
	/*
	 * Aggregate query after delete single record in entityset
	 */
	@Test
	public void checkLookupFieldCountAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 20L}, BasicFieldOperator.BETWEEN);
			// Removes every employee whose lookup points at this department, in any id range,
			// while the count only covers ids 1 to 20.
			manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(4), BasicFieldOperator.EQUAL));
			
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, fieldCriteria, AggregateField.Operation.COUNT);
    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
	}
	
	/*
	 * Aggregate query after getting minimum value just after updating in entityset for aggregate field = currency field
	 */
	@Test
	public void checkCurrencyMinValueAfterUpdateInES() throws Exception {
		Double newValue = 20.0;
        CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
        // Keyed by employee id 1, the first record under the ascending id sort.
        expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newValue);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
		    SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
		    
		    List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
		    formFieldSet.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
		    formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
		    
		    FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		    FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
		    
		    try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet)) {
	            Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
	            if (iteratorToUpdate.hasNext()) {
	                Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
	                if (optionalEntity.isPresent()) {
	                    try (DelugeEntity employeeEntityToUpdate = optionalEntity.get()) {
	                        employeeEntityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
	                    }
	                }
	            }
	            
	            DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
		    	// MIN over salary has to reflect the 20.0 just set on record 1.
		    	AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MIN);
	    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
		    }
		}
	}
	
	/*
	 * Aggregate query after inserting new record in entityset for aggregate field = currency field
	 */
	@Test
	public void checkCurrencyMinValueAfterInsertInES() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
	        DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
	        // Id 10 is the upper bound of the BETWEEN range, so the new salary counts toward MIN
	        // only if that bound is inclusive.
	        freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
	        freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(2500L));
	        DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
	        manager.insert(freshEmpEntity);

	    	AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MIN);
    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/*
	 * Aggregate query after delete single record in entityset for aggregate field = currency field
	 */
	@Test
	public void checkCurrencyMinValueAfterDeleteInES() throws Exception {
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			// Matches on salary, not id, so records with salary 16000 are deleted even outside the
			// 1 to 10 range the MIN covers.
			manager.delete(empForm.getFormId(), new FieldCriteria(empSalaryField, new BigDecimal(16000L), BasicFieldOperator.EQUAL));

	    	AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MIN);
    		Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/*
	 * Aggregate query after getting minimum value just after updating in entityset for aggregate field = lookup field
	 */
	@Test
	public void checkLookupFieldMinValueAfterUpdateInES() throws Exception {
		Long newValue = deptIdsList.get(4);
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		// Keyed by employee id 1, the first record under the ascending id sort.
		expectedValues.put(1L, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);

		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
			
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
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
				// The aggregate field is the department id reached through the empDeptSSLookup
				// relationship path. MIN therefore runs over the looked-up department records, and
				// the new lookup value on record 1 can change it.
				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MIN);
		    	Assertions.assertTrue(DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)));
		    	TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
	
}
