package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.commons.ds.collection.CompositeMap;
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
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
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
import org.junit.jupiter.api.Test;

/**
 * Each test changes employee records through a DataManager and then checks that a MIN or MAX over
 * the records with employee id 1 to 10 is the same from the manager and from QueryManager in the
 * CPA_UNITTEST context. No test asserts a fixed aggregate number, only agreement between the two
 * sources.
 */
public class EntitySetAggregateConsistencyTest {
	private static DelugeCPATestApp.EmployeeForm employeeForm;
	private static FormField empIdField, empSalaryField, empDeptSSLookupField, empIncentivePercentageField, empCTCField, deptIdField;
	private static ZCForm empForm;

	/**
	 * The tests read indices 0, 1, 4 and 9, so this list must hold at least ten department ids
	 * before any test runs.
	 */
	List<Long> deptIdsList = new ArrayList<>();
	
	@Test
	public void checkLookupFieldMinValueAfterUpdateInES() throws Exception{
		Long newValue = deptIdsList.get(4);
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		// The key 1 is matched against the employee id field in the compare step, so this expects
		// the record with employee id 1 to carry the new lookup value.
		expectedValues.put(1l, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			// The update set takes up to 10 records and the compare set only 1, both filtered and
			// sorted the same way. The single compared record is therefore the one the update loop
			// changes first.
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

			// Both sets come from the same manager. The compare set must show a value written
			// through the other set, not one reread from storage.
			try(
					DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet);
				) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

				// Only the first entity is changed. If the set is empty or the first slot is an
				// empty Optional, nothing is written, and the expected-value check then runs
				// against unchanged data.
				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						// The entity is closed before the comparison runs, so the comparison sees
						// the value after the entity is released.
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();) {
							employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);				
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				// The path goes through the department lookup to the department's id field. The
				// MIN is over the looked-up record's id, not over the lookup field itself.
				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MIN);
				// The manager's aggregate includes this transaction's change, and QueryManager
				// must report the same result for the same query.
				DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
				// This is reached only when every comparison above returns without throwing. An
				// earlier exception leaves the flag unset.
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}

		}
	}

	@Test
	public void checkLookupFieldMinValueAfterInsertInES() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			// Employee id 10 is the upper bound of the BETWEEN range, so the inserted record falls
			// inside the aggregated set.
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10l);
			freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(1));
			// The record status is filled in before the insert, so the new record counts like the
			// existing ones in the aggregate.
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MIN);
			DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	

		}
	}

	@Test
	public void checkLookupMinValueAfterDeleteInES() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			// The delete is filtered on the lookup value, not on the id range. It removes every
			// matching employee, including any outside 1 to 10, before the MIN is recomputed.
			manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(0), BasicFieldOperator.EQUAL));

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MIN);
			DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	
		}
	}
	
	@Test
	public void checkPercentageFieldMinValueAfterUpdateInES() throws Exception{
		// The update writes a Double, while the insert test writes a BigDecimal. The expected map
		// holds the same Double the entity was given.
		Double newValue = 8.0;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1l, FormField.getInstance(empIncentivePercentageField.getFormCompId()), newValue);
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIncentivePercentageField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

			try(
					DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet);
				) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();) {
							employeeEntityToUpdate.setValue(empIncentivePercentageField.getFormCompId(), newValue);				
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIncentivePercentageField, fieldCriteria, AggregateField.Operation.MIN);
				DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}

		}
	}
	
	@Test
	public void checkPercentageFieldMinValueAfterInsertInES() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10l);
			// A percentage of 8 is written as a BigDecimal here, unlike the Double used in the
			// update test.
			freshEmpEntity.setValue(empIncentivePercentageField.getFormCompId(), new BigDecimal(8L));
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIncentivePercentageField, fieldCriteria, AggregateField.Operation.MIN);
			DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	

		}
	}
	
	@Test
	public void checkPercentageMinValueAfterDeleteInES() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			// Only records whose percentage equals 10 are deleted, whatever their employee id.
			manager.delete(empForm.getFormId(), new FieldCriteria(empIncentivePercentageField, new BigDecimal(10L), BasicFieldOperator.EQUAL));

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIncentivePercentageField, fieldCriteria, AggregateField.Operation.MIN);
			DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	
		}
	}
	
	@Test
	public void checkFormulaMaxValueAfterUpdateInES() throws Exception{
		// Salary is the field written, and the expected map checks salary, not CTC.
		Double newValue = 40000.0;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1l, FormField.getInstance(empSalaryField.getFormCompId()), newValue);
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

			try(
					DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet);
				) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();) {
							employeeEntityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);				
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				// The MAX is taken over the CTC field, while the write above went to salary. The
				// test names call this a formula, so the check depends on CTC following the salary
				// change.
				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MAX);
				DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}

		}
	}

	@Test
	public void checkFormulaMaxValueAfterInsertInES() throws Exception {
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10l);
			// A salary of 40000 is inserted at employee id 10. The CTC MAX must then agree between
			// both sources.
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(40000L));
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MAX);
			DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	

		}
	}
	

	@Test
	public void checkFormulaMaxValueAfterDeleteInES() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			// Employees with a salary of exactly 25000 are removed. The CTC MAX is then compared
			// over what remains in range 1 to 10.
			manager.delete(empForm.getFormId(), new FieldCriteria(empSalaryField, new BigDecimal(25000L), BasicFieldOperator.EQUAL));

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MAX);
			DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	
		}
	}
	
	@Test
	public void checkLookupFieldMaxValueAfterUpdateInES() throws Exception{
		// Index 9 is the last id the tests rely on in deptIdsList.
		Long newValue = deptIdsList.get(9);
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1l, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields = new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

			try(
					DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet);
					DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet);
				) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();) {
							employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);				
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);
				DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}

		}
	}

	@Test
	public void checkLookupFieldMaxValueAfterInsertInES() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10l);
			freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(9));
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);
			DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	

		}
	}

	@Test
	public void checkLookupFieldMaxValueAfterDeleteInES() throws Exception{
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			// The delete is filtered on the same department id the insert test uses, and it
			// removes every employee pointing at that department.
			manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(9), BasicFieldOperator.EQUAL));

			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), FormField.getInstance(RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()}), deptIdField.getFormCompId()), fieldCriteria, AggregateField.Operation.MAX);
			DelugeLayerTestUtil.compareAggregateSets(manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery));
			TestTransactionUtil.IS_COMMITTABLE.set(true);	
		}
	}
}
