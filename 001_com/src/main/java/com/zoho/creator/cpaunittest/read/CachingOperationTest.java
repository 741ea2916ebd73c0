/*
 * Checks how CacheUtil stores and serves aggregate results and record primary-key lists for
 * queries on the employee form meta inherited from ReadMeta. Each test starts and ends with an
 * emptied cache. It fills the cache by running a query through QueryManager or by writing an entry
 * directly, then looks the entry up with a freshly built but identical query, so a hit depends on
 * query content rather than object identity. Tests that seed a mismatched entry show that a read
 * was served from the cache and not from the data. Two tests set an account beta flag that stops
 * caching, and restore it in finally blocks.
 */
package com.zoho.creator.cpaunittest.read;

import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.AggregateField.Operation;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.util.CacheUtil;
import com.zoho.creator.cpaimpl.validator.RecordQueryValidator;
import com.zoho.creator.cpaunittest.read.fieldidbased.ReadMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class CachingOperationTest extends ReadMeta {
	/**
	 * Invalidating both before and after keeps entries seeded by one test, including deliberately
	 * mismatched ones, from leaking into another.
	 */
	@BeforeEach
	public void clearCacheBeforeEachTest() {
		CacheUtil.invalidate();
	}
	
	@AfterEach
	public void clearCacheAfterEachTest() {
		CacheUtil.invalidate();
	}
	
	/**
	 * Writes 0 for beta feature 560 on the current account's plan; the restrict tests call this in
	 * finally so later tests see caching again.
	 */
	private void denyDisableUserDataCache() throws Exception {
		String clientScopeId = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString();
		UpdatePlanBean updatePlanBean = UpdatePlanImpl.getInstance(clientScopeId);
		updatePlanBean.enableBetaFeature(560, 0);
	}
	
	/**
	 * Writes 1 for the same feature; while it is set, the restrict tests expect no cache entry
	 * after a query runs.
	 */
	private void allowDisableUserDataCache() throws Exception {
		String clientScopeId = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString();
		UpdatePlanBean updatePlanBean = UpdatePlanImpl.getInstance(clientScopeId);
		updatePlanBean.enableBetaFeature(560, 1);
	}
	
	/**
	 * Builds count(emp_no) grouped by the dept_no reached through the employee's department
	 * lookup. Calling it twice gives two separate but equal queries, which the tests use as a
	 * store key and a lookup key.
	 */
	public AggregateQuery getAggregateQuery() throws DataValidationException, LimitationException {
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		FormField empNoField = new FormField(empNoStr);
		FormField deptNoField = new FormField(new RelationshipPath(new Relation[] {new FormRelation(empDeptLookupFieldStr)}), deptNoStr);
		GroupByField deptNoGroupByField = new GroupByField(deptNoField);//Group by dept_no
		aggregateQuery.addGroupByField(deptNoGroupByField);
		AggregateField countField = new AggregateField(empNoField, Operation.COUNT);//get count(emp_no) of each grp
		aggregateQuery.addAggregateField(countField);
		return aggregateQuery;
	}
	
	@Test
	public void putToCacheForAggregateQueryTest() throws Exception {
		// Six groups in result order, with the null dept_no first; the counts add up to
		// 1+4+4+2+7+2 = 20 employees. List equality also compares element types, so dept numbers
		// must stay Long and counts Integer.
		List<Object> expectedDeptNoList = Arrays.asList(new Object[] {null, 1l,2l,3l,4l,5l});
		List<Object> expectedDeptCountList = Arrays.asList(new Object[] {1,4,4,2,7,2});
		List<Object> actualDeptNoList = new ArrayList<>();
		List<Object> actualDeptCountList = new ArrayList<>();
		
		AggregateQuery firstQuery = getAggregateQuery();
		// The result is discarded; the run only serves to store the aggregate set in the cache.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(firstQuery);
		
		AggregateQuery secondQuery = getAggregateQuery();
		AggregateSet aggregateSet1 = CacheUtil.getAggregateSet(secondQuery);
		Assertions.assertNotNull(aggregateSet1, "AggregateSet should contain results");
		for (AggregateRow row : aggregateSet1) {
			// Column 1 is the group-by dept_no and column 2 the count, in the order the fields
			// were added.
			actualDeptNoList.add(row.getValue(1));
			actualDeptCountList.add(row.getValue(2));
		}
		Assertions.assertEquals(expectedDeptNoList, actualDeptNoList, "Comparing dept no. list : ");
		Assertions.assertEquals(expectedDeptCountList, actualDeptCountList, "Comparing dept count(*) list : ");
	}
	
	@Test //Test that validates the caching of aggregate query
	public void getFromCacheForAggregateQueryTest() throws Exception {
		List<Object> expectedDeptNoList = Arrays.asList(new Object[] {null, 1l,2l,3l,4l,5l});
		List<Object> expectedDeptCountList = Arrays.asList(new Object[] {1,4,4,2,7,2});
		List<Object> actualDeptNoList = new ArrayList<>();
		List<Object> actualDeptCountList = new ArrayList<>();
		
		AggregateQuery aggregateQuery = getAggregateQuery();
		AggregateSet countQueryResult = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		FormField empSalaryField = new FormField(empSalaryStr);
		AggregateField minSalaryField = new AggregateField(empSalaryField, Operation.MIN);
		AggregateField maxSalaryField = new AggregateField(empSalaryField, Operation.MAX);
		AggregateQuery minMaxQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		minMaxQuery.addAggregateField(minSalaryField);//get min(emp_salary)
		minMaxQuery.addAggregateField(maxSalaryField);//get max(emp_salary)
		CacheUtil.putAggregateSet(minMaxQuery, countQueryResult);
		
		//The count query result is cached under the min/max query, so it is returned instead
		AggregateSet minMaxResult = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(minMaxQuery);
		Assertions.assertNotNull(minMaxResult,"AggregateSet should contain results");
		// Columns are read as dept_no and count rather than min and max salary, because the rows
		// are the cached count rows.
		for (AggregateRow row : minMaxResult) {
			actualDeptNoList.add(row.getValue(1));
			actualDeptCountList.add(row.getValue(2));
		}
		Assertions.assertEquals(expectedDeptNoList, actualDeptNoList, "Comparing dept no. list : ");
		Assertions.assertEquals(expectedDeptCountList, actualDeptCountList, "Comparing dept count(*) list : ");
	}
	
	/**
	 * Does the same run-then-lookup as putToCacheForAggregateQueryTest, but with caching disabled
	 * it must find nothing. The finally block restores the flag even when the assertion fails.
	 */
	@Test
	public void restrictCachingPropertyAggregateQueryTest() throws Exception {
		try {
			allowDisableUserDataCache();
			AggregateQuery firstQuery = getAggregateQuery();
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(firstQuery);
			
			AggregateQuery secondQuery = getAggregateQuery();
			AggregateSet aggregateSet1 = CacheUtil.getAggregateSet(secondQuery);
			Assertions.assertNull(aggregateSet1, "AggregateSet should not be cached");
		} finally {
			denyDisableUserDataCache();
		}
	}
	
	/**
	 * processPhaseOne must run before getPKValuesSelectQuery; the returned select query is the key
	 * that CacheUtil uses for primary-key lists.
	 */
	private SelectQuery constructSelectQuery(RecordQueryAssist rqAssist) throws Exception {
		rqAssist.processPhaseOne();
		return rqAssist.getPKValuesSelectQuery();
	}
	
	public RecordQuery getRecordQuery() throws DataValidationException {
		RecordQuery empQuery = new RecordQuery(new FormRecordStore(empFormId));
		empQuery.addSelectField(new FormFieldSet(new String[] {empNoStr}));//select emp_no from emp
		empQuery.setDBSortOrder(true);//db order is by pk
		return empQuery;
	}
	
	@Test
	public void putToCacheRecordQueryTest() throws Exception {
		// validate whether the pk value list is cached or dropped
		RecordQuery firstQuery = getRecordQuery();
		firstQuery.setRange(2,5);
		//only emp in [3,7] are fetched from db as fetching from db is sorted by record id
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(firstQuery);
		
		RecordQuery secondQuery = getRecordQuery();
		secondQuery.setRange(2,5);
		RecordQueryAssist rqAssist = new RecordQueryAssist(secondQuery);
		RecordQueryValidator validator = rqAssist.getValidator();
		// Range and query validation run before the select query is built, in the same order in
		// every test; the lookup only hits if this key equals the one stored by the earlier
		// getRecordSet.
		validator.validateRange(null);
		validator.validate();
		List<Long> actualCachedPkList = CacheUtil.getPKValues(constructSelectQuery(rqAssist));
		Assertions.assertNotNull(actualCachedPkList, "Cached PkList should not be null");
		// Five because the range asks for five rows starting after the first two.
		Assertions.assertEquals(5,actualCachedPkList.size(), "Cached PkList should have same number of pks");
	}
	
	@Test
	public void getFromCacheRecordQueryTest() throws Exception {
		//emp records are fetched(cached) with the criteria emp_no=4
		RecordQuery firstQuery = getRecordQuery();
		// Criteria emp_no = 4 narrows the stored key list to a single record.
		firstQuery.setCriteria(new FieldCriteria(new FormField(empNoStr),4l, BasicFieldOperator.EQUAL));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(firstQuery);
		
		//This will give us list of pks matching empCriteria
		RecordQueryAssist rqAssist = new RecordQueryAssist(firstQuery);
		RecordQueryValidator validator = rqAssist.getValidator();
		validator.validateRange(null);
		validator.validate();
		List<Long> empList = CacheUtil.getPKValues(constructSelectQuery(rqAssist));//emp_no = [4]
		Assertions.assertNotNull(empList);
		
		//making a copy of the pk list obtained
		List<Long> prevList = new ArrayList<>(empList);
		
		//following is the criteria-less second query
		RecordQuery secondQuery = getRecordQuery();
		// Starts at 0 and allows up to 200 rows; with no criteria, only the cached list can limit
		// the result to employee 4.
		secondQuery.setRange(0, 200);
		
		RecordQueryAssist rqAssist2 = new RecordQueryAssist(secondQuery);
		RecordQueryValidator secondQueryValidator = rqAssist2.getValidator();
		secondQueryValidator.validateRange(null);
		secondQueryValidator.validate();
		
		//Cache the first query's pk list under the second query so it is read without the criteria
		CacheUtil.putPKValues(constructSelectQuery(rqAssist2), prevList);
		
		RecordSet recordSet1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(secondQuery);
		Iterator<Optional<Record>> iter = recordSet1.getRecords();
		List<Object> newList = new ArrayList<>();
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if(optionalRecord.isPresent()) {
				newList.add(optionalRecord.get().get(empNoStr));
			}
		}
		
		// Only emp_no 4 comes back although this query has no criteria, which shows the records
		// were fetched through the cached key list.
		Assertions.assertEquals(Arrays.asList(new Long[]{4l}), newList, "Comparing cached pks and read pks ");
	}
	
	@Test
	public void getFromCacheRecordQueryBatchedTest() throws Exception {
		//full list of emp pks are obtained and cached
		RecordQuery firstQuery = getRecordQuery();
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(firstQuery);
		
		//This will give us list of all emp pks
		RecordQueryAssist rqAssist = new RecordQueryAssist(firstQuery);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange(null);
		recQueryValidator.validate();
		List<Long> empList = CacheUtil.getPKValues(constructSelectQuery(rqAssist));//emp_no = [..]
		Assertions.assertNotNull(empList);
		
		List<Long> prevList = new ArrayList<>(empList);
		
		//following is the second query with criteria emp_no = 4
		RecordQuery secondQuery = getRecordQuery();
		// The reverse of the previous test. The criteria matches one employee, but the full cached
		// key list is stored under this query, so every employee is expected back in batches of
		// HUNDRED.
		secondQuery.setCriteria(new FieldCriteria(new FormField(empNoStr),4l, BasicFieldOperator.EQUAL));
		secondQuery.setRange(0, 200);
		secondQuery.setBatchSize(BatchSize.HUNDRED);
		
		RecordQueryAssist rqAssist2 = new RecordQueryAssist(secondQuery);
		RecordQueryValidator secRecQueryValidator = rqAssist2.getValidator();
		secRecQueryValidator.validateRange(null);
		secRecQueryValidator.validate();
		
		//Cache the full pk list under the second query so it is read directly
		CacheUtil.putPKValues(constructSelectQuery(rqAssist2), prevList);
		
		RecordSet recordSet1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(secondQuery);

		Iterator<Optional<Record>> iter = recordSet1.getRecords();
		List<Object> newList = new ArrayList<>();
		// When the current batch is used up, fillNextBatch is tried; the empty branch just loops
		// back to read the refilled iterator, and the loop ends once no batch is left.
		while(true) {
			if(iter.hasNext()) {
				Optional<Record> optionalRecord = iter.next();
				if(optionalRecord.isPresent()) {
					newList.add(optionalRecord.get().get(empNoStr));
				}
			} else if(recordSet1.fillNextBatch()){
				
			}else{
				break;
			}
		}
		// The twenty keys 1 to 20 match the total of the group counts in the aggregate tests and
		// ignore the emp_no = 4 criteria.
		Assertions.assertEquals(Arrays.asList(new Long[]{1l,2l,3l,4l,5l,6l,7l,8l,9l,10l,11l,12l,13l,14l,15l,16l,17l,18l,19l,20l}), newList, "Comparing cached pks and read pks ");
	}
	
	/**
	 * Counts the rows of a plain query, then runs it again and deletes each employee with emp_no
	 * below 10 while iterating, ignoring any exception this throws. A third run must yield the
	 * same count as the first.
	 */
	@Test
	public void getFromCacheAfterConcurrentModificationException() throws Exception {
		RecordQuery firstQuery = getRecordQuery();
		RecordSet firstRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(firstQuery);
		int firstRecordSetRecordsCount = 0;
		Iterator<Optional<Record>> iterator = firstRecordSet.getRecords();
		while(iterator.hasNext()) {
			firstRecordSetRecordsCount++;
			iterator.next();
		}
		firstRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(firstQuery);
		iterator = firstRecordSet.getRecords();
		try {
			while(iterator.hasNext()) {
				Optional<Record> optionalRecord = iterator.next();
				if(optionalRecord.isPresent()) {
					Long empNo = (Long) optionalRecord.get().get(empNoStr);
					if(empNo < 10l) {
						firstRecordSet.deleteRecord(optionalRecord.get());
					}
				}
			}
		} catch(Exception e) {
			String s = "Ignoring exception to test the number of records for the same record query after ConcurrentModificationException";
		}
		
		// The third run reuses firstQuery, so it is looked up under the same key as the first two
		// runs.
		RecordSet secondRecordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(firstQuery);
		int secondRecordSetRecordsCount = 0;
		iterator = secondRecordSet.getRecords();
		while(iterator.hasNext()) {
			secondRecordSetRecordsCount++;
			iterator.next();
		}
		Assertions.assertEquals(firstRecordSetRecordsCount, secondRecordSetRecordsCount, "Records in the CacheUtil are same even after ConcurrentModificationException");
	}
	
	/**
	 * Repeats putToCacheRecordQueryTest with caching disabled and expects no cached key list; the
	 * finally block restores the flag.
	 */
	@Test
	public void restrictCachingPropertyRecordQueryTest() throws Exception {
		try {
			allowDisableUserDataCache();
			// validate whether the pk value list is cached or dropped
			RecordQuery firstQuery = getRecordQuery();
			firstQuery.setRange(2,5);
			//only emp in [3,7] are fetched from db as fetching from db is sorted by record id
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(firstQuery);
			
			RecordQuery secondQuery = getRecordQuery();
			secondQuery.setRange(2,5);
			RecordQueryAssist rqAssist = new RecordQueryAssist(secondQuery);
			RecordQueryValidator validator = rqAssist.getValidator();
			validator.validateRange(null);
			validator.validate();
			List<Long> actualCachedPkList = CacheUtil.getPKValues(constructSelectQuery(rqAssist));
			Assertions.assertNull(actualCachedPkList, "PK values list should not be cached"); 
		} finally {
			denyDisableUserDataCache();
		}
	}
	
}
