package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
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
 * Checks that median aggregates on the salary (currency) and CTC (formula) fields still agree with
 * the stored data after inserts, deletes and updates made through DataManager.
 */
public class EntitySetAggregateConsistencyTest {

	private static FormField empIdField;
	private static FormField empSalaryField;
	private static FormField empCTCField;
	private static ZCForm empForm;

	@Test
	public void checkCurrencyFieldMedianValueAfterInsert() throws Exception{
		Double firstValue= 2500d;
		Double secondValue = 2200d;
		try (DataManager manager = new DataManager()) {
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), firstValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 12L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), secondValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			// The BETWEEN range 11..12 reads back exactly the two rows inserted above.
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()})), 
					new FieldCriteria(empIdField, new Long[] {11L,12L},BasicFieldOperator.BETWEEN), null, null);
			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue,secondValue), recordQuery), "Persistence Test after insert on Currency field");
			
			// Inserted ids 11 and 12 lie outside 1..10, so this median covers only the rows that
			// were already there. It checks that out-of-range inserts leave the aggregate
			// consistent.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery),"Median Consistency Test after insert on Currency field");
			// Reached only when every assertion above has passed, because a failed assertion
			// throws first and leaves this unset.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void checkCurrencyFieldMedianValueAfterDelete() throws Exception{
		Double[] deletedSalaries = {16000d,17000d};
		try (DataManager manager = new DataManager()) {
			// The same criteria are reused below to re-query, so an empty result shows that every
			// row holding either salary was removed.
			FieldCriteria deleteCriteria = new FieldCriteria(empSalaryField, deletedSalaries, BasicFieldOperator.IN);
			manager.delete(empForm.getFormId(), deleteCriteria);
			
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()})), 
					deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Currency field");
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery),"Median Consistency Test after delete on Currency field");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void checkCurrencyFieldMedianValueAfterUpdateUsingFS() throws Exception{
		Double newValue = 26000d;	//salary of record with empId=1
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		// Keyed by empId 1, because the compare set is read with empIdField as the key column.
		expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newValue);
		
		try (DataManager manager = new DataManager()) {	
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			// Both fetch sets use the same criteria and sort, so the first entity of each refers
			// to the same record.
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			// The compare set is built with 1 where the update set uses 10, which matches the
			// single expected entry. It is a separate set, so the check reads the value written
			// through the other entity set.
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			
			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
				DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
				){
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				// If the fetch set yields no entity, or an empty Optional, nothing is updated and
				// none of the checks below run.
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						// All checks run inside this block, before the updated entity is closed.
						try (DelugeEntity entityToUpdate = optionalEntity.get();){
							entityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
							DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on Currency field Using FS", manager, fsToUpdate, empSalaryField, fieldCriteria);
							// Selecting by the new salary confirms that the stored row carries the
							// updated value.
							RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, newValue, BasicFieldOperator.EQUAL), null, null);
							Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery), "Persistence Test after update on Currency field Using FS");
						}
					}
				}
			}
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void checkCurrencyFieldMedianValueAfterInsertUsingFS() throws Exception{
		Double firstValue= 2500d;
		Double secondValue = 2200d;
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			// The fetch set is taken before the inserts, so the median helper works from a fetch
			// set created before the data changed.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), firstValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 12L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), secondValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()})), 
					new FieldCriteria(empIdField, new Long[] {11L,12L},BasicFieldOperator.BETWEEN), null, null);
			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue,secondValue), recordQuery), "Persistence Test after insert on Currency field using FS");
			
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on Currency field using FS", manager, fs, empSalaryField, fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void checkCurrencyFieldMedianValueAfterDeleteUsingFS() throws Exception{
		Double[] deletedSalaries = {16000d,17000d};
		try (DataManager manager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			// The fetch set is taken before the delete, as in the insert variant.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			FieldCriteria deleteCriteria = new FieldCriteria(empSalaryField, deletedSalaries, BasicFieldOperator.IN);
			manager.delete(empForm.getFormId(), deleteCriteria);
			
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()})), 
					deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Currency field using FS");
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on Currency field Using FS", manager, fs, empSalaryField, fieldCriteria);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void checkFormulaFieldMedianValueAfterUpdate() throws Exception{
		Double firstValue = 36000d;
		Double secondValue = 40000d;
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), firstValue);
		expectedValues.put(2L, FormField.getInstance(empSalaryField.getFormCompId()), secondValue);
		
		try (DataManager manager = new DataManager()) {	
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			
			// Sorting by empId makes the first entity id 1 and the second id 2, matching the keys
			// in expectedValues.
			SortField[] sortFields = {new SortField(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			// Built with 2 where the update set uses 10, matching the two expected entries.
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);
			
			try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets);
				DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);
				){
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity entityToUpdate = optionalEntity.get();){
							entityToUpdate.setValue(empSalaryField.getFormCompId(), firstValue);
						}
					}
				}
				// Advances to the second record, so the order of the two setValue calls must
				// follow the sort.
				if (iteratorToUpdate.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if (optionalEntity.isPresent()) {
						try (DelugeEntity entityToUpdate = optionalEntity.get();){
							entityToUpdate.setValue(empSalaryField.getFormCompId(), secondValue);
						}
					}
				}
				// Runs after both entities are closed, unlike the currency update test, which
				// compares while the entity is still open.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
			
				// Only salary was written. The median is read from the CTC field, which this test
				// treats as the formula field, so it checks the aggregate on the derived value.
				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MEDIAN);
				Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery),"Median Consistency Test after update on Formula field");
				// Uses IN over both new salaries, so the query returns exactly the two updated
				// rows.
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, new Double[] {firstValue,secondValue}, BasicFieldOperator.IN), null, null);
				Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue,secondValue), recordQuery), "Persistence Test after update on Formula field");
			}
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void checkFormulaFieldMedianValueAfterInsert() throws Exception{
		Double firstValue = 14000d;
		Double secondValue = 23000d;
		Double thirdValue = 40000d;
		try (DataManager manager = new DataManager()) {
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), firstValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 12L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), secondValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 13L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), thirdValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity,empForm);
			manager.insert(freshEmpEntity);
			
			// The range 11..13 reads back only the three rows inserted above.
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()})), 
					new FieldCriteria(empIdField, new Long[] {11L,13L},BasicFieldOperator.BETWEEN), null, null);
			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(firstValue,secondValue,thirdValue), recordQuery), "Persistence Test after insert on Formula field");
			
			// The range 1..13 includes the three ids just inserted, unlike the 1..10 range in the
			// currency insert tests, so the new values take part in the median.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,13L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery),"Median Consistency Test after insert on Formula field");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void checkFormulaFieldMedianValueAfterDelete() throws Exception{
		Double deletedSalary = 16000d;
		try (DataManager manager = new DataManager()) {
			// EQUAL on one salary deletes only rows with exactly 16000, whereas the currency
			// delete tests use IN over two values.
			FieldCriteria deleteCriteria = new FieldCriteria(empSalaryField, deletedSalary, BasicFieldOperator.EQUAL);
			manager.delete(empForm.getFormId(), deleteCriteria);
			
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()})), 
					deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Formula field");
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empCTCField, fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager, aggregateQuery),"Median Consistency Test after delete on Formula field");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
}
