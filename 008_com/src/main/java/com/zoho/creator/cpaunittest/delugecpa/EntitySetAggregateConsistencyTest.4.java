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
 * Checks that aggregate results computed through the deluge data manager match the ones
 * computed by the query manager after updates, inserts and deletes on the employee form.
 */
public class EntitySetAggregateConsistencyTest {
	
	private static DelugeCPATestApp.EmployeeForm employeeForm;
	
	private static FormField empRecordLinkIdField;
	private static FormField empIdField;
	private static FormField empContactInfoOldMultilineFF;
	private static FormField empContactInfoNewVarcharFF;
	private static FormField empSalaryField;
	private static FormField empDeptSSLookupField;
	private static FormField deptIdField;
	
	private static ZCForm empForm;
	
	/**
	 * Holds department record ids. The lookup tests read index 4, so the list must hold at least
	 * five entries, or get(4) throws IndexOutOfBoundsException.
	 */
	List<Long> deptIdsList = new ArrayList<Long>();
	
	/**
	 * Sets emp id 6 on the first employee by ascending record link id. A second, separately
	 * fetched set must then show the change, and DISTINCT over emp id must agree between the two
	 * managers. 6 lies inside the 1..10 criteria, so the updated record is still counted.
	 */
	@Test
	public void checkDistinctNumberValueAfterUpdateInES() throws Exception {
		Long newValue = 6L;
		
		// Keyed by record link id and field. If the update set is empty or its first slot is
		// empty, no update happens and this map stays empty, so the entity comparison has nothing
		// to check.
		CompositeMap<Long, FormField, Object> expectedValues=new CompositeMap<Long, FormField, Object>();
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields=new SortField[] {SortField.getInstance(empRecordLinkIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empRecordLinkIdField.getFormCompId()}));
			
			FetchSet fsToUpdate=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10); 
			// Uses the same criteria and sort as fsToUpdate, so its first entity is the one
			// updated below.
			FetchSet fsToCompare=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			
			try (DelugeEntitySet esToUpdate=manager.getEntitySet(fsToUpdate, formFieldSet);
					DelugeEntitySet esToCompare=manager.getEntitySet(fsToCompare, formFieldSet)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate=esToUpdate.getEntities();
				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity=iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate=optionalEntity.get()) {
							// The expected value is recorded before setValue. The cast throws
							// ClassCastException if the record link id is not a Long.
							expectedValues.put(
									(Long)employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()),
									FormField.getInstance(empIdField.getFormCompId()),
									newValue
							);
							employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
						}
					}
				}
				
				// This runs only after the try block above has closed the updated entity.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

				AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.DISTINCT);
				DelugeLayerTestUtil.compareAggregateSets(
						manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
				);
			    // Set last, so a failed comparison above leaves the flag unset.
			    TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
	
	/**
	 * Inserts an employee with emp id 10 and salary 25000, then compares DISTINCT over salary for
	 * emp ids in 1..10. The criteria filter on emp id, so the new row is picked by its id, which
	 * sits at the upper bound of the range.
	 */
	@Test
	public void checkDistinctNumberValueAfterInsertInES() throws Exception {
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10L}, BasicFieldOperator.BETWEEN);
			
			// Inserting
			DelugeEntity freshEmpEntity=manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(25000L));
			
			// Must run before insert, so the status values are on the entity that gets inserted.
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.DISTINCT);
			DelugeLayerTestUtil.compareAggregateSets(
					manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
			);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * These six tests all use DISTINCT. They differ only in the formula field and in whether the
	 * record is updated, inserted or deleted.
	 */
	@Test
	public void checkDistinctOldMultilineFFAfterUpdateInES() throws Exception {
		checkFormulaCharFieldAfterUpdateInES(empContactInfoOldMultilineFF, AggregateField.Operation.DISTINCT, null);
	}
	
	@Test
	public void checkDistinctOldMultilineFFAfterInsertInES() throws Exception {
		checkFormulaCharFieldAfterInsertInES(empContactInfoOldMultilineFF, AggregateField.Operation.DISTINCT, null);
	}
	
	@Test
	public void checkDistinctOldMultilineFFAfterDeleteInES() throws Exception {
		checkFormulaCharFieldAfterDeleteInES(empContactInfoOldMultilineFF, AggregateField.Operation.DISTINCT, null);
	}
	
	@Test
	public void checkDistinctNewVarcharFFAfterUpdateInES() throws Exception {
		checkFormulaCharFieldAfterUpdateInES(empContactInfoNewVarcharFF, AggregateField.Operation.DISTINCT, null);
	}
	
	@Test
	public void checkDistinctNewVarcharFFAfterInsertInES() throws Exception {
		checkFormulaCharFieldAfterInsertInES(empContactInfoNewVarcharFF, AggregateField.Operation.DISTINCT, null);
	}
	
	@Test
	public void checkDistinctNewVarcharFFAfterDeleteInES() throws Exception {
		checkFormulaCharFieldAfterDeleteInES(empContactInfoNewVarcharFF, AggregateField.Operation.DISTINCT, null);
	}
	
	/**
	 * Same update flow as the distinct test, but with SUM over emp id. The sum moves by 6 minus
	 * the old id. For example, if the first record held id 1, the sum rises by 5.
	 */
	@Test
	public void checkSumAfterUpdateInES() throws Exception {
		Long newValue = 6L;
		
		CompositeMap<Long, FormField, Object> expectedValues=new CompositeMap<Long, FormField, Object>();
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields=new SortField[] {SortField.getInstance(empRecordLinkIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empRecordLinkIdField.getFormCompId()}));
			
			FetchSet fsToUpdate=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10); 
			FetchSet fsToCompare=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			
			try (DelugeEntitySet esToUpdate=manager.getEntitySet(fsToUpdate, formFieldSet);
					DelugeEntitySet esToCompare=manager.getEntitySet(fsToCompare, formFieldSet)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate=esToUpdate.getEntities();
				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity=iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate=optionalEntity.get()) {
							expectedValues.put(
									(Long)employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()),
									FormField.getInstance(empIdField.getFormCompId()),
									newValue
							);
							employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
						}
					}
				}
				
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

				AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);
				DelugeLayerTestUtil.compareAggregateSets(
						manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
				);
			    TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
	
	/**
	 * Salary is set, but SUM runs over emp id, so only the id 10 enters the sum. If ids 1..10 each
	 * occurred once, the sum would go from 55 to 65.
	 */
	@Test
	public void checkSumAfterInsertInES() throws Exception {
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10L}, BasicFieldOperator.BETWEEN);
			
			//inserting new Employee
			DelugeEntity freshEmpEntity=manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(40000L));
			
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);
			DelugeLayerTestUtil.compareAggregateSets(
					manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
			);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Deletes emp ids 2, 4, 6 and 8, all inside the criteria. If ids 1..10 each occur once, SUM
	 * falls from 55 to 35.
	 */
	@Test
	public void checkSumAfterDeleteInES() throws Exception {
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l, 10L}, BasicFieldOperator.BETWEEN);
			
			Long[] deletedEmpIds = {2l, 4l, 6l, 8l};
			manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));
			
			AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.SUM);
			DelugeLayerTestUtil.compareAggregateSets(
					manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
			);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Points the employee with emp id 1 at the department at index 4. It then compares SUM of the
	 * department id reached through the lookup.
	 */
	@Test
	public void checkLookupSumAfterUpdateInES() throws Exception {
		Long newValue = deptIdsList.get(4);
		
		CompositeMap<Long, FormField, Object> expectedValues=new CompositeMap<Long, FormField, Object>();
		// Keyed by emp id 1. This assumes that emp id exists and comes first under the ascending
		// emp id sort, since only the first entity is updated.
		expectedValues.put(
				1l,
				FormField.getInstance(empDeptSSLookupField.getFormCompId()),
				newValue
		);
		
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10l}, BasicFieldOperator.BETWEEN);
			// Sorted by emp id, not record link id, because the expected values and the comparison
			// key on emp id.
			SortField[] sortFields=new SortField[] {SortField.getInstance(empIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			FetchSet fsToUpdate=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10); 
			FetchSet fsToCompare=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			
			try (DelugeEntitySet esToUpdate=manager.getEntitySet(fsToUpdate, formFieldSet);
					DelugeEntitySet esToCompare=manager.getEntitySet(fsToCompare, formFieldSet)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate=esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity=iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate=optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);
						}
					}
				}
				
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				// The relationship path through empDeptSSLookup makes the sum run over the linked
				// department's deptIdField for each employee, not over a field of the employee
				// form.
				AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(
						empForm.getFormId(),
						FormField.getInstance(
								RelationshipPath.getInstance(
										new Long[] {employeeForm.empDeptSSLookup.getId()}
								),
								deptIdField.getFormCompId()),
						fieldCriteria,
						AggregateField.Operation.SUM
				);
				DelugeLayerTestUtil.compareAggregateSets(
						manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
				);
				
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
	
	/**
	 * Inserts employee 10 linked to the department at index 4. Each employee that links to it adds
	 * that department's id once to the lookup SUM.
	 */
	@Test
	public void checkLookupSumAfterInsertInES() throws Exception {
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10l}, BasicFieldOperator.BETWEEN);
			DelugeEntity freshEmpEntity=manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
			freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
			
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(
					empForm.getFormId(),
					FormField.getInstance(
							RelationshipPath.getInstance(
									new Long[] {employeeForm.empDeptSSLookup.getId()}
							),
							deptIdField.getFormCompId()),
					fieldCriteria,
					AggregateField.Operation.SUM
			);
			DelugeLayerTestUtil.compareAggregateSets(
					manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
			);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Removes every employee that links to the department at index 4. The lookup SUM over the
	 * remaining employees then excludes those rows.
	 */
	@Test
	public void checkLookupSumAfterDeleteInES() throws Exception {
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10l}, BasicFieldOperator.BETWEEN);
			
			//deleting entries joined to the department at index 4 of deptIdsList
			manager.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(4), BasicFieldOperator.EQUAL));
	
			AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(
					empForm.getFormId(),
					FormField.getInstance(
							RelationshipPath.getInstance(
									new Long[] {employeeForm.empDeptSSLookup.getId()}
							),
							deptIdField.getFormCompId()),
					fieldCriteria,
					AggregateField.Operation.SUM
			);
			DelugeLayerTestUtil.compareAggregateSets(
					manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
			);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * The criteria here are 1..2, not 1..10. The new value 6 lies outside that range, so the
	 * updated record no longer matches the filter used for AVG.
	 */
	@Test
	public void checkAvgAfterUpdateInES() throws Exception {
		Long newValue = 6L;
		
		CompositeMap<Long, FormField, Object> expectedValues=new CompositeMap<Long, FormField, Object>();
		try (DataManager manager=new DataManager()) {
			// Narrower than in the other tests, so the update moves a record out of the range.
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,2L}, BasicFieldOperator.BETWEEN);
			SortField[] sortFields=new SortField[] {SortField.getInstance(empRecordLinkIdField, true)};
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empRecordLinkIdField.getFormCompId()}));
			
			FetchSet fsToUpdate=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10); 
			FetchSet fsToCompare=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			
			try (DelugeEntitySet esToUpdate=manager.getEntitySet(fsToUpdate, formFieldSet);
					DelugeEntitySet esToCompare=manager.getEntitySet(fsToCompare, formFieldSet)) {
				Iterator<Optional<DelugeEntity>> iteratorToUpdate=esToUpdate.getEntities();
				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity=iteratorToUpdate.next();
					if(optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntityToUpdate=optionalEntity.get()) {
							expectedValues.put(
									(Long)employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()),
									FormField.getInstance(empIdField.getFormCompId()),
									newValue
							);
							employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
						}
					}
				}
				
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);

				AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
				DelugeLayerTestUtil.compareAggregateSets(
						manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
				);
				
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}
	
	/**
	 * Inserts emp id 10 and compares AVG over emp id. If ids 1..10 each occurred once, the average
	 * would go from 5.5 (55 / 10) to 65 / 11, about 5.91.
	 */
	@Test
	public void checkAvgAfterInsertInES() throws Exception {
		try (DataManager manager=new DataManager()) {
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10L}, BasicFieldOperator.BETWEEN);
			
			// Inserting 
			DelugeEntity freshEmpEntity=manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), new BigDecimal(40000L));
			
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);
			
			AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
			DelugeLayerTestUtil.compareAggregateSets(
					manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
			);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Deletes four of the ids inside the criteria and compares AVG. If ids 1..10 each occur once,
	 * AVG goes from 5.5 (55 / 10) to 35 / 6, about 5.83.
	 */
	@Test
	public void checkAvgAfterDeleteInES() throws Exception {
		try (DataManager manager=new DataManager())
		{
			FieldCriteria fieldCriteria=new FieldCriteria(empIdField, new Long[] {1l,10L}, BasicFieldOperator.BETWEEN);
			
			//deleting the even Emp Ids from 2 to 8
			Long[] deletedEmpIds = {2l, 4l, 6l, 8l};
			manager.delete(empForm.getFormId(), new FieldCriteria(empIdField, deletedEmpIds, BasicFieldOperator.IN));
			
			AggregateQuery aggregateQuery=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empIdField, fieldCriteria, AggregateField.Operation.AVG);
			DelugeLayerTestUtil.compareAggregateSets(
					manager.getAggregateSet(aggregateQuery), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery)
			);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}
