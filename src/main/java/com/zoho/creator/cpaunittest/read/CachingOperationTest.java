/*
 * Exercises the query cache kept by CacheUtil for aggregate results and for the primary-key lists
 * behind record queries. Some tests run a query through QueryManager and then look it up with a
 * separately built but equal query. Others plant a result with CacheUtil under one query and then
 * run a different query to see the planted data come back. The cache is emptied before and after
 * every test, and two tests turn beta feature 560 on inside try/finally and expect the lookup to
 * return null. Record-query keys come from a RecordQueryAssist that is validated and put through
 * phase one before its PK select query is taken.
 */
package com.zoho.creator.cpaunittest.read;

import com.adventnet.ds.query.SelectQuery;
import com.zoho.commons.ds.collection.BigListImpl;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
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
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.util.CacheUtil;
import com.zoho.creator.cpaimpl.validator.RecordQueryValidator;
import com.zoho.creator.cpaunittest.read.fieldidbased.ReadMeta;
import com.zoho.creator.cpaunittest.util.UTUtil;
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
	 * Invalidating on both sides stops entries stored or planted by one test from turning a miss
	 * into a hit, or supplying data, in another.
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
	 * Called in finally blocks after allowDisableUserDataCache, so the flag for the account's
	 * space id is reset even when an assertion fails.
	 */
	private void denyDisableUserDataCache() throws Exception {
		
		String clientScopeId = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString();
		UpdatePlanBean updatePlanBean = UpdatePlanImpl.getInstance(clientScopeId);
		// turn beta feature 560 off
		updatePlanBean.enableBetaFeature(560, 0);
	}

	private void allowDisableUserDataCache() throws Exception {
		
		String clientScopeId = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString();
		UpdatePlanBean updatePlanBean = UpdatePlanImpl.getInstance(clientScopeId);
		// turn beta feature 560 on
		updatePlanBean.enableBetaFeature(560, 1);
	}

	/**
	 * Counts employee numbers per department number, reached through the employee form's
	 * department lookup. A new instance per call lets tests compare two equal but separate
	 * queries.
	 */
	public AggregateQuery getAggregateQuery() throws DataValidationException, LimitationException {

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));

		FormField empNoField = new FormField(empNoStr);
		
		FormField deptNoField = new FormField(new RelationshipPath(new Relation[] {new FormRelation(empDeptLookupFieldStr)}), deptNoStr);
		
		GroupByField deptNoGroupByField = new GroupByField(deptNoField);
		aggregateQuery.addGroupByField(deptNoGroupByField);
		
		AggregateField countField = new AggregateField(empNoField,AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);
		
		return aggregateQuery;
	}

	@Test
	public void putToCacheForAggregateQueryTest() throws Exception {
		// The lists pair up by position: the null group has 1, department 1 has 4, 2 has 4, 3 has
		// 2, 4 has 7 and 5 has 2, making 20 rows in all.
		List<Object> expectedDeptNoList = Arrays.asList(new Object[] {null, 1L, 2L, 3L, 4L, 5L});
		List<Object> expectedDeptCountList = Arrays.asList(new Object[] {1, 4, 4, 2, 7, 2});
		
		List<Object> actualDeptNoList = new ArrayList<Object>();
		List<Object> actualDeptCountList = new ArrayList<Object>();
		
		
		AggregateQuery firstQuery = getAggregateQuery();
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(firstQuery);
		
		AggregateQuery secondQuery = getAggregateQuery();	
		
		// Reads the cache directly, not through QueryManager, so a non-null result shows that the
		// first run stored its rows under a key that secondQuery also matches.
		AggregateSet aggregateSet1 = CacheUtil.getAggregateSet(secondQuery);
		
		Assertions.assertNotNull(aggregateSet1 , "AggregateSet should contain results");
		
		for (AggregateRow row : aggregateSet1) {
			// The expected lists treat column 1 as the group-by department number and column 2 as
			// the count.
			actualDeptNoList.add(row.getValue(1));
			actualDeptCountList.add(row.getValue(2));
		}
			
		
		
		Assertions.assertEquals(expectedDeptNoList, actualDeptNoList, "Comparing dept no. list : ");
		Assertions.assertEquals(expectedDeptCountList, actualDeptCountList, "Comparing dept count(*) list : ");
		
	}

	@Test
	public void getFromCacheForAggregateQueryTest() throws Exception {
		List<Object> expectedDeptNoList = Arrays.asList(new Object[] {null, 1L, 2L, 3L, 4L, 5L});
		List<Object> expectedDeptCountList = Arrays.asList(new Object[] {1, 4, 4, 2, 7, 2});
		
		List<Object> actualDeptNoList = new ArrayList<Object>();
		List<Object> actualDeptCountList = new ArrayList<Object>();
		
		AggregateQuery aggregateQuery = getAggregateQuery();
		AggregateSet countQueryResult = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		FormField empSalaryField = new FormField(empSalaryStr);
		AggregateField minSalaryField = new AggregateField(empSalaryField,AggregateField.Operation.MIN);
		AggregateField maxSalaryField = new AggregateField(empSalaryField,AggregateField.Operation.MAX);
		
		// min, max aggregate functions are different from count 
		AggregateQuery minMaxQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		minMaxQuery.addAggregateField(minSalaryField);
		minMaxQuery.addAggregateField(maxSalaryField);
		
		// Stores the count rows under the min/max query's key. QueryManager then returns
		// department numbers and counts instead of salary minima and maxima, which shows the
		// result came from the cache and not from a fresh computation.
		CacheUtil.putAggregateSet(minMaxQuery, countQueryResult);
		
		AggregateSet minMaxResult = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(minMaxQuery);
		
		Assertions.assertNotNull(minMaxResult , "AggregateSet should contain results");
		
		for (AggregateRow row : minMaxResult) {
			actualDeptNoList.add(row.getValue(1));
			actualDeptCountList.add(row.getValue(2));
		}	
		
		Assertions.assertEquals(expectedDeptNoList, actualDeptNoList, "Comparing dept no. list : ");
		Assertions.assertEquals(expectedDeptCountList, actualDeptCountList, "Comparing dept count(*) list : ");
	}
	
	@Test
	public void restrictCachingPropertyAggregateQueryTest() throws Exception {
		try {
			// While this flag is on, running the query is expected to leave nothing in the cache.
			this.allowDisableUserDataCache();
			
			AggregateQuery firstQuery = getAggregateQuery();
			
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(firstQuery);
			
			AggregateQuery secondQuery = getAggregateQuery();	
			
			AggregateSet aggregateSet1 = CacheUtil.getAggregateSet(secondQuery);
			
			Assertions.assertNull(aggregateSet1 , "AggregateSet should not be cached");
		}finally {
			this.denyDisableUserDataCache();
		}
	}
	
	// * AggregateQuery Test Ends *

	// * RecordQuery Test Starts *

	private SelectQuery constructSelectQuery(RecordQueryAssist rqAssist) throws Exception {
		// The select query taken after processPhaseOne is what every test here passes to CacheUtil
		// as the key for PK lists.
		rqAssist.processPhaseOne();
		SelectQuery dSelect = rqAssist.getPKValuesSelectQuery();
		return dSelect;
	}
	
	public RecordQuery getRecordQuery() throws DataValidationException {
	
			// Selects only the employee number, with DB sort order on. Callers add a range or
			// criteria, so cached and reading queries differ only where a test wants them to.
			RecordQuery empQuery = new RecordQuery(new FormRecordStore(empFormId));

			empQuery.addSelectField(new FormFieldSet(new String[] {empNoStr}));
			
			empQuery.setDBSortOrder(true);
			
			return empQuery;
	}
	
	@Test
	public void putToCacheRecordQueryTest() throws Exception {

		RecordQuery firstQuery = getRecordQuery();
		// The lookup copy gets the same range, and the test expects five keys to be cached for
		// setRange(2, 5).
		firstQuery.setRange(2, 5);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(firstQuery);
		
		RecordQuery secondQuery = getRecordQuery();
		secondQuery.setRange(2,5);
				
		RecordQueryAssist rqAssist = new RecordQueryAssist(secondQuery, UTUtil.UT_QUERY_PARAMS);
		RecordQueryValidator validator = rqAssist.getValidator();
		// The cast gives null the Integer static type for overload resolution. Validation runs
		// before the select query is built, and every PK-cache access in these tests follows that
		// order.
		validator.validateRange((Integer)null);
		validator.validate();
		List<Long> actualCachedPkList = CacheUtil.getPKValues(constructSelectQuery(rqAssist), true);
		
		Assertions.assertNotNull(actualCachedPkList, "Cached PkList should not be null");
		Assertions.assertEquals(5, actualCachedPkList.size(), "Cached PkList should have same number of pks");
	}

	@Test
	public void getFromCacheRecordQueryTest() throws Exception {
		
		RecordQuery firstQuery = getRecordQuery();
		
		// This filtered run caches the key list of the single employee numbered 4.
		firstQuery.setCriteria(new FieldCriteria(new FormField(empNoStr),4L,BasicFieldOperator.EQUAL));
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(firstQuery);
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(firstQuery, UTUtil.UT_QUERY_PARAMS);
		RecordQueryValidator validator = rqAssist.getValidator();
		validator.validateRange((Integer)null);
		validator.validate();
		List<Long> empList = CacheUtil.getPKValues(constructSelectQuery(rqAssist),true);
		
		Assertions.assertNotNull(empList);

		// Wraps the cached keys in a BigListImpl, which is the list planted under the second
		// query.
		List<Long> prevList = new BigListImpl<Long>(empList);


		RecordQuery secondQuery = getRecordQuery();
		// With no criteria and a range of 0 to 200, a fresh read would return every employee.
		// After the planting below, only employee 4 is expected, which shows the record read took
		// its keys from the cache.
		secondQuery.setRange(0,200);
		
		RecordQueryAssist rqAssist2 = new RecordQueryAssist(secondQuery, UTUtil.UT_QUERY_PARAMS);
		RecordQueryValidator secondQueryValidator = rqAssist2.getValidator();
		secondQueryValidator.validateRange((Integer)null);
		secondQueryValidator.validate();
		CacheUtil.putPKValues(constructSelectQuery(rqAssist2), prevList);
		
		RecordSet recordSet1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(secondQuery);
		
		Iterator<Optional<Record>> iter = recordSet1.getRecords();
		
		List<Object> newList = new ArrayList<>();
		
		while(iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();

			// Empty Optionals are skipped, so only present records add their employee number.
			if(optionalRecord.isPresent()) {
				newList.add(optionalRecord.get().get(empNoStr));
			}
		}

		Assertions.assertEquals(Arrays.asList(4L), newList,"Comparing cached pks and read pks ");
	}

	@Test
	public void getFromCacheRecordQueryBatchedTest() throws Exception {

		RecordQuery firstQuery = getRecordQuery();
		
		// This unfiltered run caches the keys of all employees.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(firstQuery);
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(firstQuery, UTUtil.UT_QUERY_PARAMS);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		List<Long> empList = CacheUtil.getPKValues(constructSelectQuery(rqAssist),true);
		
		Assertions.assertNotNull(empList);

		List<Long> prevList = new BigListImpl<Long>(empList);
		
		
		RecordQuery secondQuery = getRecordQuery();
		
		// The reverse of the previous test: this query filters to employee 4 and reads in batches
		// of a hundred, yet the planted unfiltered keys are expected to yield employees 1 to 20.
		secondQuery.setCriteria(new FieldCriteria(new FormField(empNoStr),4L,BasicFieldOperator.EQUAL));
		secondQuery.setRange(0, 200);
		secondQuery.setBatchSize(CPAEnums.BatchSize.HUNDRED);
		
		RecordQueryAssist rqAssist2 = new RecordQueryAssist(secondQuery, UTUtil.UT_QUERY_PARAMS);
		RecordQueryValidator secRecQueryValidator = rqAssist2.getValidator();
		secRecQueryValidator.validateRange((Integer)null);
		secRecQueryValidator.validate();
		CacheUtil.putPKValues(constructSelectQuery(rqAssist2), prevList);
		
		RecordSet recordSet1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(secondQuery);
		
		Iterator<Optional<Record>> iter = recordSet1.getRecords();
		
		List<Object> newList = new ArrayList<Object>();
		
		while(true) {
			if(iter.hasNext()) {
				Optional<Record> optionalRecord = iter.next();

				if(optionalRecord.isPresent()) {
					newList.add(optionalRecord.get().get(empNoStr));
				}
			}else {
				// The loop keeps reading the same iterator after fillNextBatch returns true, so it
				// relies on that call making further records visible through it; false ends the
				// loop.
				boolean needsNext = recordSet1.fillNextBatch();
				if(needsNext) {
					continue;
				}else {
					break;
				}
			}
		}
		
		Assertions.assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L), newList,"Comparing cached pks and read pks ");
	}

	@SuppressWarnings("null")
	@Test
	public void getFromCacheAfterConcurrentModificationException() throws Exception {

		RecordQuery firstQuery = getRecordQuery();
		
		RecordSet firstRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(firstQuery);

		// The first pass counts the records the query returns before any change is made.
		int firstRecordSetRecordsCount = 0;
		Iterator<Optional<Record>> iterator = firstRecordSet.getRecords();
		Optional<Record> optionalRecord;
		while(iterator.hasNext()) {
			firstRecordSetRecordsCount++;
			optionalRecord= iterator.next();
		}
		
		
		// delete employee records with emp no. below 10 while iterating
		firstRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(firstQuery);		
		// A fresh record set is fetched so that deletions go through the same set being iterated.
		iterator = firstRecordSet.getRecords();
		try {
			while(iterator.hasNext()) {
				optionalRecord = iterator.next();
				if(optionalRecord.isPresent()) {
					Long empNo = (Long)optionalRecord.get().get(empNoStr);
					// empNo is unboxed for the comparison, so a null value would throw and leave
					// the loop through the catch like any other exception.
					if(empNo < 10L) {
						firstRecordSet.deleteRecord(optionalRecord.get());
					}
				}
			}
		}catch(Exception e) {
			String s = "Ignoring exception to test the number of records for the same record query after ConcurrentModificationException";
		}
		
		// A third read of the same query must return as many records as the first pass counted, so
		// the assertion expects the deletions attempted above not to change what this query
		// returns.
		RecordSet secondRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(firstQuery);
		
		int secondRecordSetRecordsCount = 0;
		iterator = secondRecordSet.getRecords();
		while(iterator.hasNext()) {
			secondRecordSetRecordsCount++;
			optionalRecord = iterator.next();
		}
		
		Assertions.assertEquals(firstRecordSetRecordsCount,  secondRecordSetRecordsCount, "Records in the CacheUtil are same even after ConcurrentModificationException");
	}
	
	@Test
	public void restrictCachingPropertyRecordQueryTest() throws Exception {
		try {
			this.allowDisableUserDataCache();
			
			RecordQuery firstQuery = getRecordQuery();
			
			// Same query and range as putToCacheRecordQueryTest, but with the flag on the lookup
			// is expected to return null.
			firstQuery.setRange(2, 5);

			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(firstQuery);

			RecordQuery secondQuery = getRecordQuery();
			secondQuery.setRange(2,5);

			RecordQueryAssist rqAssist = new RecordQueryAssist(secondQuery, UTUtil.UT_QUERY_PARAMS);
			RecordQueryValidator validator = rqAssist.getValidator();
			validator.validateRange((Integer)null);
			validator.validate();
			List<Long> actualCachedPkList = CacheUtil.getPKValues(constructSelectQuery(rqAssist), true);

			Assertions.assertNull(actualCachedPkList, "PK values list should not be cached");
		}finally {

			this.denyDisableUserDataCache();
		}
	}
	
	// * RecordQuery Test Ends *

	
	public List<Long> constructRecordQueryAndGetPKValues(boolean returnAsBigList) throws Exception{
		// Builds the query for employee numbers of 10 or more, validates it and runs phase one
		// before asking the assist for its PK list. The four tests below assert that
		// returnAsBigList chooses between BigListImpl and ArrayList.
		RecordQuery empQuery = new RecordQuery(new FormRecordStore(empFormId));

		empQuery.addSelectField(new FormFieldSet(new String[] {empNoStr}));

		empQuery.setCriteria(new FieldCriteria(new FormField(empNoStr),10L,BasicFieldOperator.GREATER_EQUAL));

		empQuery.setDBSortOrder(true);

		RecordQueryAssist rqAssist = new RecordQueryAssist(empQuery, UTUtil.UT_QUERY_PARAMS);
		RecordQueryValidator validator = rqAssist.getValidator();
		// The Integer-typed local passes null with the same static type that the tests give it
		// with a cast.
		Integer batchSizeInt = null; 
		validator.validateRange(batchSizeInt);
		validator.validate();
		
		rqAssist.processPhaseOne();
		
		return rqAssist.getPKValues(returnAsBigList);
		
		
	}
	
	@Test
	public void putBigListReadBigListPKValuesTest() throws Exception {
	
		// Each test builds the same query twice after the cache was emptied. The assertions expect
		// the list type to follow the flag of each call, whichever type the earlier call produced.
		List<Long>  actualPkValues = this.constructRecordQueryAndGetPKValues(true);
		
		Assertions.assertInstanceOf(BigListImpl.class, actualPkValues, "PK values list instance should be BigListImpl");
		
		List<Long>  actualCachedPkList = this.constructRecordQueryAndGetPKValues(true);
		
		Assertions.assertInstanceOf(BigListImpl.class, actualCachedPkList, "PK values list instance should be BigListImpl");
	}
	
	@Test
	public void putBigListReadArrayListPKValuesTest() throws Exception {
	
		// A BigListImpl from the first call is expected to come back as an ArrayList when the
		// second call asks for one.
		List<Long>  actualPkValues = this.constructRecordQueryAndGetPKValues(true);
		
		Assertions.assertInstanceOf(BigListImpl.class, actualPkValues, "PK values list instance should be BigListImpl");
		
		List<Long>  actualCachedPkList = this.constructRecordQueryAndGetPKValues(false);
		
		Assertions.assertInstanceOf(ArrayList.class, actualCachedPkList, "PK values list list instance should be ArrayList");
	}
	
	@Test
	public void putArrayListReadBigListPKValuesTest() throws Exception {
	
		// Reverse case: an ArrayList comes first, and a BigListImpl is requested second.
		List<Long>  actualPkValues = this.constructRecordQueryAndGetPKValues(false);
		
		Assertions.assertInstanceOf(ArrayList.class, actualPkValues, "PK values list instance should be ArrayList");
		
		List<Long>  actualCachedPkList = this.constructRecordQueryAndGetPKValues(true);
		
		Assertions.assertInstanceOf(BigListImpl.class, actualCachedPkList, "PK values list instance should be BigListImpl");
	}
	
	@Test
	public void putArrayListReadArrayListPKValuesTest() throws Exception {
	
		// Both calls ask for an ArrayList, and both are expected to get one.
		List<Long>  actualPkValues = this.constructRecordQueryAndGetPKValues(false);
		
		Assertions.assertInstanceOf(ArrayList.class, actualPkValues, "PK values list instance should be ArrayList");
		
		List<Long>  actualCachedPkList = this.constructRecordQueryAndGetPKValues(false);
		
		Assertions.assertInstanceOf(ArrayList.class, actualCachedPkList, "PK values list instance should be ArrayList");
	}
}
