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
 * Each test opens its own DataManager and marks the transaction committable only as its last step.
 * The tests index deptIdsList at 0, 1, 4 and 5, so it must hold at least six ids.
 */
public class EntitySetAggregateConsistencyTest 
{
	
	
	private static FormField empIdField;
	private static FormField empSalaryField;
	private static FormField empDeptSSLookupField;
	private static FormField empCTCField;
	private static ZCForm empForm;
	/**
	 * A fresh list per test instance under JUnit 5's default per-method lifecycle.
	 */
	List<Long> deptIdsList = new ArrayList<Long>();
	
	
	
	/**
	 * Updates the salary of the lowest-id record through an entity set, then checks the median of
	 * empCTCField rather than of the salary field that was written.
	 */
	@Test
	public void checkFormulaFieldMedianValueAfterUpdateUsingFS() throws Exception
	{
		Double newValue = 40000.00D;
		// Expected values are keyed by id and field. Only id 1 is listed, which matches the
		// one-entity comparison set below.
		CompositeMap<Long,FormField,Object> expectedValues= new CompositeMap<Long,FormField,Object>();
		expectedValues.put(1L, FormField.getInstance(empSalaryField.getFormCompId()), newValue);
		try(DataManager manager = new DataManager())
		{
			// Both bounds go in one array, so this covers ids 1 to 10.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			SortField[] sortFields = {new SortField(empIdField, true)};
			// Both fetch sets share the same criteria and ascending id sort and differ only in the
			// last argument: 10 for the set that is changed, 1 for the set that is checked.
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets))
			{
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				// If the iterator is empty or the Optional is absent, no update happens and none
				// of the checks inside run.
				if(iteratorToUpdate.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity entityToUpdate = optionalEntity.get())
						{
							entityToUpdate.setValue(empSalaryField.getFormCompId(), newValue);
							// This runs while the updated entity is still open, before
							// try-with-resources closes it.
							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
							DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on Formula field Using FS", manager, fsToUpdate, empCTCField, fieldCriteria);
							RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSets, new FieldCriteria(empSalaryField, newValue, BasicFieldOperator.EQUAL), null, null);
							Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery), "Persistence Test after update on Formula field Using FS");
						}
					}
				}
			}
			// This is reached only when every earlier step and assertion completed without
			// throwing.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void checkFormulaFieldMedianValueAfterInsertUsingFS() throws Exception
	{
		Double newValue = 40000.00D;
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// The fetch set is taken before the insert, so it predates the new record.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			// Id 11 lies outside the 1 to 10 range that the fetch set and median criteria use.
			freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
			freshEmpEntity.setValue(empSalaryField.getFormCompId(), newValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()})), new FieldCriteria(empSalaryField, newValue, BasicFieldOperator.EQUAL), null, null);
			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Collections.singletonList(newValue), recordQuery), "Persistence Test after insert on Formula field Using FS");
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on Formula field Using FS", manager, fs, empCTCField, fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Deletes by salary value, checks that the rows are gone, then checks the median over ids 1 to
	 * 10 against a fetch set taken before the delete.
	 */
	@Test
	public void checkFormulaFieldMedianValueAfterDeleteUsingFS() throws Exception
	{
		Double[] deletedSalaries = {16000.00D, 17000.00D, 24000.00D};
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			FieldCriteria deleteCriteria = new FieldCriteria(empSalaryField, deletedSalaries, BasicFieldOperator.IN);
			manager.delete(empForm.getFormId(), deleteCriteria);
			// Querying with the same criteria used for the delete must return zero rows.
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()})), deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on Formula field Using FS");
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on Formula field Using FS", manager, fs, empCTCField, fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Sets the lookup of the first two records in id order to two different department ids. The
	 * checks then run after both entities have closed.
	 */
	@Test
	public void checkSSLookupMedianValueAfterUpdate() throws Exception
	{
		Long firstValue = deptIdsList.get(4);
		Long secondValue = deptIdsList.get(5);
		CompositeMap<Long,FormField,Object> expectedValues= new CompositeMap<Long,FormField,Object>();
		expectedValues.put(1L, FormField.getInstance(empDeptSSLookupField.getFormCompId()), firstValue);
		expectedValues.put(2L, FormField.getInstance(empDeptSSLookupField.getFormCompId()), secondValue);
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			// The last argument is 2 here because two records are changed and the expected map
			// holds ids 1 and 2.
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 2);
			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet))
			{
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if(iteratorToUpdate.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity entityToUpdate = optionalEntity.get())
						{
							entityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), firstValue);
						}
					}
					
				}
				// The second hasNext call advances to the next record in id order. If only one
				// entity exists, secondValue is never written.
				if(iteratorToUpdate.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity entityToUpdate = optionalEntity.get())
						{
							entityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), secondValue);
						}
					}
					
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
				AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empDeptSSLookupField, fieldCriteria, AggregateField.Operation.MEDIAN);
				Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager,aggregateQuery),"Median Consistency Test after update on SSLookup field");
				// Rows are sorted by the lookup ascending and expected as first, first, second,
				// second. This needs deptIdsList.get(4) to sort no later than get(5), and each
				// value to appear on exactly two records after the update.
				RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSet, new FieldCriteria(empDeptSSLookupField, new Long[] {firstValue, secondValue}, BasicFieldOperator.IN), new SortField[] {SortField.getInstance(empDeptSSLookupField, true)}, null);
				Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] {firstValue, firstValue, secondValue, secondValue}), recordQuery), "Persistence Test after update on SSLookup field");
			}
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Unlike the FS insert tests, id 10 falls inside the median range, so the new record is part
	 * of the aggregate.
	 */
	@Test
	public void checkSSLookupMedianValueAfterInsert() throws Exception
	{
		Long newValue = deptIdsList.get(1);
		try(DataManager manager = new DataManager())
		{
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 10L);
			freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), newValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()})), new FieldCriteria(empDeptSSLookupField, newValue, BasicFieldOperator.EQUAL), null, null);
			// Exactly two matches are expected, which means one existing record already held this
			// department id before the insert.
			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] {newValue, newValue}), recordQuery), "Persistence Test after insert on SSLookup field");
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empDeptSSLookupField, fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager,aggregateQuery),"Median Consistency Test after insert on SSLookup field");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void checkSSLookupMedianValueAfterDelete() throws Exception
	{
		// Deletes every record whose lookup equals the first department id, without any id-range
		// limit.
		Long deletedDeptId = deptIdsList.get(0);
		try(DataManager manager = new DataManager())
		{
			FieldCriteria deleteCriteria = new FieldCriteria(empDeptSSLookupField, deletedDeptId, BasicFieldOperator.EQUAL);
			manager.delete(empForm.getFormId(), deleteCriteria);
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()})), deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on SSLookup field");
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empDeptSSLookupField, fieldCriteria, AggregateField.Operation.MEDIAN);
			Assertions.assertTrue(DelugeLayerTestUtil.testAggregateQuery(manager,aggregateQuery),"Median Consistency Test after delete on SSLookup field");
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	/**
	 * Same flow as the formula update test, but the lookup is written and the median is taken on
	 * that same lookup field.
	 */
	@Test
	public void checkSSLookupMedianValueAfterUpdateUsingFS() throws Exception
	{
		Long newValue = deptIdsList.get(4);
		CompositeMap<Long,FormField,Object> expectedValues= new CompositeMap<Long,FormField,Object>();
		expectedValues.put(1L, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			List<FormFieldSet> formFieldSet = new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			SortField[] sortFields = {SortField.getInstance(empIdField, true)};
			FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);
			try(DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSet))
			{
				Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();
				if(iteratorToUpdate.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity entityToUpdate = optionalEntity.get())
						{
							entityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), newValue);
							DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
							DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after update on SSLookup field Using FS", manager, fsToUpdate, empDeptSSLookupField, fieldCriteria);
							RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), formFieldSet, new FieldCriteria(empDeptSSLookupField, newValue, BasicFieldOperator.EQUAL), null, null);
							// Two matches are expected: the updated record and one other record
							// already holding deptIdsList.get(4).
							Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] {newValue, newValue}), recordQuery),"Persistence Test after update on SSLookup field Using FS");
						}
					}
				}
			}
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		
	}
	
	@Test
	public void checkSSLookupMedianValueAfterInsertUsingFS() throws Exception
	{
		Long newValue = deptIdsList.get(1);
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			// The fetch set is obtained before the insert, and the inserted id 11 falls outside
			// its 1 to 10 criteria.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			DelugeEntity freshEmpEntity = manager.getNewEntity(empForm.getFormId());
			freshEmpEntity.setValue(empIdField.getFormCompId(), 11L);
			freshEmpEntity.setValue(empDeptSSLookupField.getFormCompId(), newValue);
			DelugeLayerTestUtil.fillRecordStatus(freshEmpEntity, empForm);
			manager.insert(freshEmpEntity);
			RecordQuery recordQuery = DelugeLayerTestUtil.getRecordQuery(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()})), new FieldCriteria(empDeptSSLookupField, newValue, BasicFieldOperator.EQUAL), null, null);
			Assertions.assertTrue(DelugeLayerTestUtil.compareValues(Arrays.asList(new Object[] {newValue, newValue}), recordQuery),"Persistence Test after insert on SSLookup field Using FS");
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after insert on SSLookup field Using FS", manager, fs, empDeptSSLookupField, fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void checkSSLookupMedianValueAfterDeleteUsingFS() throws Exception
	{
		// An IN criteria over two department ids removes every record referencing either one.
		Long[] deletedDeptIds = {deptIdsList.get(0), deptIdsList.get(4)};
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L,10L}, BasicFieldOperator.BETWEEN);
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, null, 10);
			FieldCriteria deleteCriteria = new FieldCriteria(empDeptSSLookupField, deletedDeptIds, BasicFieldOperator.IN);
			manager.delete(empForm.getFormId(), deleteCriteria);
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), Collections.singletonList(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()})), deleteCriteria, null, null);
			Assertions.assertEquals(0, recordSet.size(), "Persistence Test after delete on SSLookup field Using FS");
			DelugeLayerTestUtil.testMedianUsingFS("Median Consistency Test after delete on SSLookup field Using FS", manager, fs, empDeptSSLookupField, fieldCriteria);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}
