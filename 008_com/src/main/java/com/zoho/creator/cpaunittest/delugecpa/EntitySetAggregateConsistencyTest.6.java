package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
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
 * Median consistency tests for a currency field (empSalaryField) and a formula field
 * (empCTCField). Each test opens its own DataManager and changes rows through insert, delete or
 * entity updates. It then checks both the stored rows and the median aggregate. Only the salary is
 * ever written, even in the formula tests, which take the median over empCTCField.
 */
public class EntitySetAggregateConsistencyTest {

	private static FormField empIdField;
	private static FormField empSalaryField;
	private static FormField empCTCField;
	private static ZCForm empForm;

	@Test
	public void checkCurrencyFieldMedianValueAfterInsert() throws Exception{
		Double firstValue = 2500D;
		Double secondValue = 2200D;
		try(DataManager manager = new DataManager()) {
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(),11L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(),firstValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(),12L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(),secondValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			// The expected list holds both new rows, so ids 11 and 12 must both pass this BETWEEN.
			// That means both bounds count as inclusive for this check.
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(empSalaryField.getFormCompId())), new FieldCriteria(empIdField, new Long[] {11L, 12L}, BasicFieldOperator.BETWEEN), null, null);
			DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue, secondValue), recordQuery);

			// Ids 1 to 10 leave out the rows just inserted as 11 and 12, so the median is taken
			// over rows the inserts did not touch.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MEDIAN);
			DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
			// Set last and inside the try, so it is reached only when every check above passed,
			// and before the manager is closed.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}


	@Test
	public void checkCurrencyFieldMedianValueAfterDelete() throws Exception{
		// Every row whose salary is 16000 or 17000 is deleted, whatever its id.
		Double[] deletedSalaries = {16000D,17000D};
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empSalaryField, deletedSalaries, BasicFieldOperator.IN);
			manager.delete(empForm.getFormId(), fieldCriteria);

			// The delete criteria are reused here, so an empty result means no row with either
			// salary remains.
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),Collections.singletonList(FormFieldSet.getInstance(empSalaryField.getFormCompId())), fieldCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Currency field");


			// Reassigned only after the persistence check, which still needs the salary criteria.
			fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MEDIAN);
			DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void checkCurrencyFieldMedianValueAfterUpdateUsingFS() throws Exception{
		Double newValue = 26000D;
		// Keyed by employee id 1, the row that the ascending id sort puts first.
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newValue);
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			// Limit 1 with the same ascending sort, so this set holds just the row updated below.
			FetchSet fsToCompare = manager.getFetchSet( empForm.getFormId(), fieldCriteria, sortFields, 1);

			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
				DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)){

				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				// When the set is empty or its first entry is empty, nothing is updated and none
				// of the checks below run.
				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()){
						try(DelugeEntity entityToUpdate = optionalEntity.get()){
							entityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
							// These checks run while the updated entity is still open, before its
							// try block closes it.
							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
							DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on Currency field Using FS", manager, fsToUpdate, empSalaryField, fieldCriteria);

							// Only the updated row should carry 26000, so exactly one value is
							// expected.
							RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, newValue, BasicFieldOperator.EQUAL), null, null);
							DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery);
						}
					}
				}
			}
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}




	@Test
	public void checkCurrencyFieldMedianValueAfterInsertUsingFS() throws Exception{
		Double firstValue = 2500D;
		Double secondValue = 2200D;
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			// Obtained before the inserts, so the median check below uses a fetch set created
			// ahead of the changes. Moving it after the inserts changes what is tested.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);

			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(),11L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(),firstValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(),12L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(),secondValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(empSalaryField.getFormCompId())), new FieldCriteria(empIdField, new Long[] {11L, 12L}, BasicFieldOperator.BETWEEN), null, null);
			DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue, secondValue), recordQuery);

			// The fetch set covers ids 1 to 10, which leaves out the two rows inserted as 11 and
			// 12.
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on Currency field using FS", manager, fs, empSalaryField, fieldCriteria);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void checkCurrencyFieldMedianValueAfterDeleteUsingFS() throws Exception{
		Double[] deletedSalaries = {16000D,17000D};
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);

			// Taken before the delete. It keeps its own criteria, so deleteCriteria can be reused
			// for the persistence check.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);

			FieldCriteria deleteCriteria = new FieldCriteria(empSalaryField, deletedSalaries, BasicFieldOperator.IN);
			// Removes rows with salary 16000 or 17000, some of which may fall inside the fetch
			// set's id range.
			manager.delete(empForm.getFormId(), deleteCriteria);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),Collections.singletonList(FormFieldSet.getInstance(empSalaryField.getFormCompId())), deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Currency field using FS");
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on Currency field Using FS", manager, fs, empSalaryField, fieldCriteria);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}



	@Test
	public void checkFormulaFieldMedianValueAfterUpdate() throws Exception{
		Double firstValue = 36000D;
		Double secondValue = 40000D;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		// Ids 1 and 2 are the first two rows under the ascending id sort. They are the two entries
		// the iterator updates below, in that order.
		expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), firstValue);
		expectedValues.put(2L, FormField.getInstance(empSalaryField.getFormCompId()), secondValue);
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

			SortField[] sortFields = {new SortField(empIdField, true)};

			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			// Limit 2 covers exactly the two rows updated below, ids 1 and 2.
			FetchSet fsToCompare =  manager.getFetchSet( empForm.getFormId(), fieldCriteria, sortFields, 2);

			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
				DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)){
				
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if(iteratorToUpdate.hasNext()){
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()){
						try(DelugeEntity entityToUpdate = optionalEntity.get()){
							entityToUpdate.setValue(empSalaryField.getFormCompId(), firstValue);
						}
					}
				}

				// Takes the second entry from the same iterator. If the first step was skipped
				// because the set was empty, this block is skipped too.
				if(iteratorToUpdate.hasNext()){
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()){
						try(DelugeEntity entityToUpdate = optionalEntity.get()){
							entityToUpdate.setValue(empSalaryField.getFormCompId(), secondValue);
						}
					}
				}

				// Checked after both entities have been closed, unlike the FS update tests, which
				// check while the entity is still open.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);

				// The median is over the CTC field, while only salary was changed above.
				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MEDIAN);
				DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);

				// Matches rows by the new salaries, expecting exactly the two values written:
				// 36000 and 40000.
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, new Double[] {firstValue, secondValue}, BasicFieldOperator.IN), null, null);
				DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue, secondValue), recordQuery);

			}
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void checkFormulaFieldMedianValueAfterInsert() throws Exception{
		Double firstValue = 14000D;
		Double secondValue = 23000D;
		Double thirdValue = 40000D;
		try(DataManager manager = new DataManager()) {
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(),11L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(),firstValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);

			freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(),12L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(),secondValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);

			freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(),13L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(),thirdValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);

			// Ids 11 to 13 select exactly the three rows inserted above.
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(empSalaryField.getFormCompId())), new FieldCriteria(empIdField, new Long[] {11L, 13L}, BasicFieldOperator.BETWEEN), null, null);
			DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue, secondValue, thirdValue), recordQuery);

			// Unlike the other insert tests, the range 1 to 13 includes the three new rows, so the
			// inserts take part in the median.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 13L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MEDIAN);
			DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void checkFormulaFieldMedianValueAfterDelete() throws Exception{
		// Deleted by exact salary match, so every row with salary 16000 goes, whatever its id.
		Double deletedSalary = 16000D;
		try(DataManager manager = new DataManager()) {

			FieldCriteria fieldCriteria = new FieldCriteria(empSalaryField, deletedSalary, BasicFieldOperator.EQUAL);
			manager.delete(empForm.getFormId(), fieldCriteria);

			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),Collections.singletonList(FormFieldSet.getInstance(empSalaryField.getFormCompId())), fieldCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Formula field");
			
			// Reassigned only after the persistence check, which still needs the salary criteria.
			fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MEDIAN);
			DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void checkFormulaFieldMedianValueAfterUpdateUsingFS() throws Exception{
		Double newValue = 40000D;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newValue);
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));

			SortField[] sortFields = {new SortField(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet( empForm.getFormId(), fieldCriteria, sortFields, 10);
			// Limit 1 with the ascending sort keeps only the first row, id 1, which the update
			// below changes.
			FetchSet fsToCompare = manager.getFetchSet( empForm.getFormId(), fieldCriteria, sortFields, 1);
			
			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
				DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets)){
				
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if(iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent()){
						try(DelugeEntity entityToUpdate = optionalEntity.get()){
							entityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
							// Takes the median over the CTC field through the fetch set that was
							// just updated.
							DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on Formula field Using FS", manager, fsToUpdate, empCTCField, fieldCriteria);

							RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, newValue, BasicFieldOperator.EQUAL), null, null);
							DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery);
						}
					}
				}
			}
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}


	@Test
	public void checkFormulaFieldMedianValueAfterInsertUsingFS() throws Exception{
		Double newValue = 40000D;
		try(DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] {1L, 10L}, BasicFieldOperator.BETWEEN);
			// Obtained before the insert and limited to ids 1 to 10. The row inserted as 11 lies
			// outside its range.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);

			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(),11L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(),newValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			
			// Matches on the salary value alone, so exactly one row must hold 40000 for this check
			// to pass.
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(empSalaryField.getFormCompId())), new FieldCriteria(empSalaryField, newValue, BasicFieldOperator.EQUAL), null, null);
			DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery);

			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on Formula field Using FS", manager, fs, empCTCField, fieldCriteria);

			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

}
