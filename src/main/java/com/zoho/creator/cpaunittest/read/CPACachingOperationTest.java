/*
 * Tests that the query layer stores results in the "CreatorUserData" cache region and serves later
 * queries from it, for both aggregate queries and record queries. Each cache test either runs a
 * query and then looks up the cache entry directly, or plants another query's result under a new
 * key and checks that the query manager returns the planted data. For record queries the cache key
 * is a SelectQuery, which constructSelectQuery rebuilds from a RecordQueryAssist. The assertions
 * depend on the fixed employee and department data that the ReadMeta base class points to through
 * its form and field ids.
 */
package com.zoho.creator.cpaunittest.read;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.validator.RecordQueryValidator;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CPACachingOperationTest extends ReadMeta{

	/**
	 * Empties the cache region before each test, so a lookup can only hit entries that the running
	 * test created.
	 */
	@Before
	public void clearCacheBeforeEachTest() throws Exception{
		
		CCDIUtil.invalidate("CreatorUserData");
	}
	
	/**
	 * Empties the region again after each test, so planted entries cannot leak into later tests.
	 */
	@After
	public void clearCacheAfterEachTest() throws Exception{
		
		CCDIUtil.invalidate("CreatorUserData");
	}
	
	/**
	 * Builds a count of employee numbers grouped by department number, which is reached through
	 * the employee-to-department lookup path. Each call returns a new object, so two calls give
	 * separate but identically built queries.
	 */
	public AggregateQuery getAggregateQuery() throws DataValidationException, LimitationException {
			
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		
		FormField empNoField = FormField.getInstance(empNoId);
	
		FormField deptNoField  =FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}), deptNoId);
		
		GroupByField deptNoGroupByField = GroupByField.getInstance(deptNoField);
		
		aggregateQuery.addGroupByField(deptNoGroupByField);
		
		AggregateField countField = AggregateField.getInstance(empNoField, AggregateField.Operation.COUNT);
		
		aggregateQuery.addAggregateField(countField);
		
		return aggregateQuery;
			}
	
	@Test
	public void putToCacheForAggregateQueryTest() throws InstantiationException, Exception{
					
		// Expected rows in result order: the null department group comes first, and the counts
		// 1+4+4+2+7+2 add up to 20 employees.
		List<Object> deptNoList= new ArrayList<>(Arrays.asList(null,1l,2l,3l,4l,5l));

		List<Object> deptNoListCPA=new ArrayList<>();
		
		List<Object> deptCountList= new ArrayList<>(Arrays.asList(1,4,4,2,7,2));

		List<Object> deptCountListCPA=new ArrayList<>();
		
		AggregateQuery firstQuery = getAggregateQuery();
		
		// The result is discarded; only the side effect of filling the cache matters here.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(firstQuery);
		
		AggregateQuery secondQuery = getAggregateQuery();
				
		// Looks up the cache with a second, separately built query, so the test passes only if the
		// cache matches a key by its content rather than by object identity.
		Object object = CCDIUtil.getFromCGCache("CreatorUserData", secondQuery);
			
		AggregateSet aggregateSet=(AggregateSet)object;
				
		if(object!=null){
		
		for(AggregateRow row:aggregateSet){
			
			// Column 1 holds the group-by department number and column 2 holds the count, in the
			// order they were added to the query.
			deptNoListCPA.add(row.getValue(1));
			deptCountListCPA.add(row.getValue(2));		
				}
		
		Assert.assertEquals("CACHE TEST: comparing dept.no list : ",deptNoList,deptNoListCPA);
		Assert.assertEquals("CACHE TEST: comparing dept.Count(*) list : ",deptCountList,deptCountListCPA);
			}
		else{
			
			Assert.fail("no result is found in cache.... SEEMS LIKE CPA IS NOT USING CACHE FOR STORING RESULTS or Equals function works faulty");
		}
		
	}
	
	@Test
	public void getFromCacheForAggregateQueryTest() throws Exception{
	
		List<Object> deptNoList= new ArrayList<>(Arrays.asList(null,1l,2l,3l,4l,5l));

		List<Object> deptNoListCPA=new ArrayList<>();
		
		List<Object> deptCountList= new ArrayList<>(Arrays.asList(1,4,4,2,7,2));

		List<Object> deptCountListCPA=new ArrayList<>();
		
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(empFormId);
		
		FormField empNoField = FormField.getInstance(empNoId);
			
		FormField deptNoField  =FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}), deptNoId);
		
		GroupByField deptNoGroupByField = GroupByField.getInstance(deptNoField);
		
		aggregateQuery.addGroupByField(deptNoGroupByField);
		
		AggregateField countField = AggregateField.getInstance(empNoField,AggregateField.Operation.COUNT);
				
		aggregateQuery.addAggregateField(countField);
		
		// Runs the COUNT query for real, to obtain a result set that can be planted under a
		// different key.
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		//create an aggregate query whose results will be served from the cache.
		FormField empSalaryField = FormField.getInstance(empSalaryId);
		
		AggregateField minSalaryField = AggregateField.getInstance(empSalaryField,AggregateField.Operation.MIN);
		
		AggregateField maxSalaryField = AggregateField.getInstance(empSalaryField,AggregateField.Operation.MAX);
		
		// A new MIN/MAX salary query with no grouping, so its real result could never contain
		// department numbers or counts.
		aggregateQuery=AggregateQuery.getInstance(empFormId);
		
		aggregateQuery.addAggregateField(minSalaryField);
		
		aggregateQuery.addAggregateField(maxSalaryField);
		
		//put the results of the COUNT group by DEPT query into the cache for a different aggregate query.
		CCDIUtil.putToCGCache("CreatorUserData", (AggregateQuery)aggregateQuery.clone(), aggregateSet);
		
		// If the manager read the cache, it returns the planted COUNT rows, and the department and
		// count lists then match the expected values.
		AggregateSet fromCacheSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		if(fromCacheSet!=null){
				
			for(AggregateRow row : fromCacheSet){
				
			deptNoListCPA.add(row.getValue(1));
			
			deptCountListCPA.add(row.getValue(2));
				}
				
			Assert.assertEquals("seems like result is not served from cache ",deptNoList,deptNoListCPA);
				
			Assert.assertEquals("seems like result is not served from cache ",deptCountList,deptCountListCPA);
			}
		else{
				
			Assert.fail("this should never happen...... May be equals function works faulty");
			}
		
	}
	
	@Test
	public void putToCacheRecordQueryForWRSTest() throws InstantiationException, Exception{
		
		RecordQuery firstQuery = getRecordQuery();
		
		// The same range is set on both queries so that they build the same select key.
		firstQuery.setRange(2, 5);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(firstQuery);
		
		RecordQuery secondQuery = getRecordQuery();
		
		secondQuery.setRange(2, 5);
		
		// Repeats the validation steps on a fresh assist before building the select key, so the
		// key is built the same way as when the query manager ran the first query.
		RecordQueryAssist rqAssist = new RecordQueryAssist(secondQuery);
     
		RecordQueryValidator validator = rqAssist.getValidator();
		
		validator.validateRange((Integer) null);
		
		validator.validate();
		 	 
		SelectQuery selQuery=constructSelectQuery(rqAssist);
		
		// The cached value for a record query is a list, and only its size is checked.
		List<Object> secondQueryList=(List<Object>) CCDIUtil.getFromCGCache("CreatorUserData", selQuery);
		
		if(secondQueryList==null)
		{
			
		Assert.fail("cache not working properly.. secordQueryList is null");
		}	
		
		// The expected size of 5 matches the second argument of setRange above.
		Assert.assertEquals("size differs",5,secondQueryList.size());
	}	
	
	@Test
	public void getFromCacheRecordQueryForWRSTest() throws Exception{
		
		 RecordQuery firstQuery = getRecordQuery();
		 
		 // Filters to employee number 4, so the cached list for this key holds one entry.
		 firstQuery.setCriteria(new FieldCriteria(FormField.getInstance(empNoId),4l,BasicFieldOperator.EQUAL));
		 
		 QueryManager.getInstance().getRecordSet(firstQuery);
		 		 		
         RecordQueryAssist rqAssist = new RecordQueryAssist(firstQuery);
         
         RecordQueryValidator validator = rqAssist.getValidator();
 		
 		validator.validateRange((Integer) null);
 		
 		validator.validate();
 		
         SelectQuery selQuery=constructSelectQuery(rqAssist);
         
         List<Object> empList=(List<Object>) CCDIUtil.getFromCGCache("CreatorUserData", selQuery);
         
         // The copy throws a NullPointerException if the first query left no entry under this key,
         // so the test needs the first query to be cached.
         List<Object> prevList = new ArrayList<>(empList);
         
         //create a second query and put the records obtained from the first query into the cache for it
         RecordQuery secondQuery = getRecordQuery();
         
         // An unfiltered query over a wide range, whose real result would hold many employees.
         secondQuery.setRange(0,200);
                 
         RecordQueryAssist rqAssist2 = new RecordQueryAssist(secondQuery);
         
         RecordQueryValidator secondQueryValidator = rqAssist2.getValidator();
 		
         secondQueryValidator.validateRange((Integer) null);
 		
         secondQueryValidator.validate();
 		
         SelectQuery selectQuery2=constructSelectQuery(rqAssist2);
     
         // Plants the single-employee list under the unfiltered query's key.
         CCDIUtil.putToCGCache("CreatorUserData", selectQuery2, prevList);
         
         // Reading this unfiltered query yields only employee 4 when it is served from the planted
         // entry.
         RecordSet wrsRecordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(secondQuery);
         
        
         Iterator<Optional<Record>> iter = wrsRecordSet.getRecords();
         
    
         List<Object> newList = new ArrayList<>(); 
         
         while(iter.hasNext())
         {
        	 Optional<Record> optionalRecord = iter.next();
        	 
        	 if(optionalRecord.isPresent())
        	 {
        		 // Collects employee numbers and skips empty Optionals, so only present records
        		 // are compared.
        		 newList.add(optionalRecord.get().getValue(empNoId));
        	 }
        	 
         }
         
         Assert.assertEquals("CACHE NOT WORKING PROPERLY ",new ArrayList<Object>(Arrays.asList(4l)),newList);

	}
	
	@Test
	public void getFromCacheRecordQueryForBRSTest() throws Exception
	{
		RecordQuery firstQuery = getRecordQuery();
		
		 
		 // Caches the full, unfiltered employee list under the first query's key.
		 QueryManager.getInstance().getRecordSet(firstQuery);
		 		 		
         RecordQueryAssist rqAssist = new RecordQueryAssist(firstQuery);
         
         RecordQueryValidator recQueryValidator = rqAssist.getValidator();
        	
         recQueryValidator.validateRange((Integer) null);
         
         recQueryValidator.validate();
         
         SelectQuery selQuery=constructSelectQuery(rqAssist);
         
         List<Object> empList=(List<Object>) CCDIUtil.getFromCGCache("CreatorUserData", selQuery);
         
         // This is the reverse of the previous test: the full list is planted under the key of a
         // query filtered to employee 4.
         List<Object> prevList = new ArrayList<>(empList);
                         
         RecordQuery secondQuery = getRecordQuery();
         
         secondQuery.setCriteria(new FieldCriteria(FormField.getInstance(empNoId),4l,BasicFieldOperator.EQUAL));
         
         secondQuery.setRange(0,200);
         
         RecordQueryAssist rqAssist2 = new RecordQueryAssist(secondQuery);
         
         RecordQueryValidator secRecQueryValidator = rqAssist2.getValidator();
        	
         secRecQueryValidator.validateRange((Integer) null);
         
         secRecQueryValidator.validate();
               
         SelectQuery selectQuery2=constructSelectQuery(rqAssist2);
      
         CCDIUtil.putToCGCache("CreatorUserData", selectQuery2, prevList);
         
         // A batched record set with batch size HUNDRED, so the rows are read through
         // fillNextBatch rather than all at once.
         RecordSet brs=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(secondQuery,CPAEnums.BatchSize.HUNDRED);
         
          Iterator<Optional<Record>> iter = brs.getRecords();
         
          List<Object> newList = new ArrayList<>(); 
          
          // Drains the current batch, then asks for the next one, and stops when fillNextBatch
          // reports that there are no more batches. The same iterator is read again after each
          // refill.
          while(true){
         while(iter.hasNext())
         {
        	 Optional<Record> optionalRecord = iter.next();
        	 
        	 if(optionalRecord.isPresent())
        	 {
             newList.add(optionalRecord.get().getValue(empNoId));
        	 }
        	 
         }
         
        	 if(!brs.fillNextBatch())
             {
            	 break;
             }
          }
          // The 20 employee numbers of the full list, which is far more than the single row the
          // filter alone would return; this shows the batched read used the planted entry.
          Assert.assertEquals("CACHE NOT WORKING PROPERLY ",new ArrayList<Object>(Arrays.asList(1l,2l,3l,4l,5l,6l,7l,8l,9l,10l,11l,12l,13l,14l,15l,16l,17l,18l,19l,20l)),newList);


	}
	
	/**
	 * Builds the SelectQuery that serves as the cache key for a record query: the form's table,
	 * its primary-key column as the only select column, then criteria, sorting, grouping, joins
	 * and range. The key matches only if each step adds the same parts in the same order as the
	 * query that filled the cache.
	 */
	private SelectQuery constructSelectQuery(RecordQueryAssist rqAssist) throws Exception
	{
		RecordQuery query = rqAssist.getRecordQuery();
		
		// Runs before the tree, criteria and sort columns are read from the assist, so they are
		// read only after this step.
		rqAssist.processPhaseOne();
		
		FormNode criteriaAndSortFieldsTree = (FormNode)rqAssist.getCriteriaAndSortFieldsTree();
		
		Criteria criteria = rqAssist.getCriteria();
		
		List<SortColumn> sortColumns = rqAssist.getSortColumns();
		
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(query.getRecordStore().getId());
		
		Column pkColumn = Column.getColumn(form.getTableName(), form.getPKColumnName());
		
		Table table = Table.getTable(form.getTableName());	
		
		SelectQuery selQuery = new SelectQueryImpl(table);
		
		selQuery.addSelectColumn(pkColumn);
		
		if(criteria != null )
		{
			selQuery.setCriteria(criteria);
		}
		
		// With no sort fields, the primary key is sorted by the query's DB sort order, and only
		// when one is set. getRecordQuery sets it to true, which gives an ascending primary-key
		// sort.
		if(sortColumns.isEmpty())
		{
			Boolean isAsc = query.isDBSortOrderAsc();
			
			if(isAsc != null)
			{
				selQuery.addSortColumn(new SortColumn(pkColumn, isAsc));
			}
		}
		else
		{
		selQuery.addSortColumns(sortColumns);
		
		// With explicit sort columns, a primary-key sort is added after them only when the assist
		// gives an order for it.
		Boolean sortByPK = rqAssist.getInternalPKSortColumnOrder();
		
		if(!Objects.isNull(sortByPK))
		{
			selQuery.addSortColumn(new SortColumn(pkColumn, sortByPK));
		}
		}
		
		
		// On Postgres the query groups by the primary keys the assist collects for the sort
		// columns; elsewhere it groups by the primary key only when the criteria mapping is not
		// one-to-one.
		if(rqAssist.isPostgresVersion())
		{
			GroupByClause pkGroupByClause = new GroupByClause(new ArrayList(rqAssist.getGroupByPKForSortColumns()));
			
			selQuery.setGroupByClause(pkGroupByClause);
		}
		else if(!rqAssist.isOneToOneCritMapping())
		{
			GroupByClause pkGroupByClause = new GroupByClause(Collections.singletonList(pkColumn));
			
			selQuery.setGroupByClause(pkGroupByClause);
		}
		
		
		// Joins exist only when criteria or sort fields produce a tree; with no tree, the query
		// covers the single table.
		if(criteriaAndSortFieldsTree != null)
		{
		
		Set<Join> joins = TreeProcessor.getInstance().getAllJoins(criteriaAndSortFieldsTree);
		
		int maxJoinsCount=50; 
		
		// More than 50 joins fails with a LimitationException carrying the form id, the join count
		// and the limit. For example, 51 joins throws, while 50 is allowed.
		if(joins.size()>maxJoinsCount){
		
			String [] keys={"formId","givenJoinSize","maxAllowedJoinSize"};
			
			Object[] values={query.getRecordStore().getId(),joins.size(),maxJoinsCount};
			
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
			
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_JOINS_EXCEEDED, errorInfo, new Object[]{joins.size()});
			
		}
		
		for(Join join : joins)
		{
			selQuery.addJoin(join);
		}
		
		}
		
		// The range is copied only when one is set, so unranged queries produce keys with no
		// range.
		if(query.getRange() != null)
		{
			selQuery.setRange(query.getRange());
		}
		
		return selQuery;
	}
	
	/**
	 * Builds an employee query that selects only the employee number and uses ascending DB sort
	 * order. The tests change its criteria or range after this call.
	 */
	public RecordQuery getRecordQuery() throws DataValidationException {
		 
		 FormField.getInstance(empNoId);
		 
		 RecordQuery empQuery=RecordQuery.getInstance(empFormId);
		
		 empQuery.addSelectField(FormFieldSet.getInstance(new Long[] {empNoId}));
		
		 empQuery.setDBSortOrder(true);
		 
		 return empQuery;
	}

	@Test
	public void getFromCacheAfterConcurrentModificationException() throws Exception {
		
		RecordQuery firstQuery = getRecordQuery();
		
		// The first fetch gives the baseline record count.
		RecordSet firstRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(firstQuery);
		
		Iterator<Optional<Record>> iterator;
		
		int firstRecordSetRecordsCount=0;
		
		iterator = firstRecordSet.getRecords();
		
		while(iterator.hasNext()){
		
			firstRecordSetRecordsCount++;
			
			iterator.next();
		}
		
		firstRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(firstQuery);
		
		iterator = firstRecordSet.getRecords();
		
		// Deletes every record with an employee number below 10 while the record set is still
		// being iterated; any exception this raises is caught below.
		try{
		while(iterator.hasNext()) {
			
			Optional<Record> optionalRecord = iterator.next();
			
			if(optionalRecord.isPresent()){
			
				Long empNo = (Long)optionalRecord.get().getValue(empNoId);
				
				// Unboxing throws a NullPointerException if the value is null, and the catch below
				// handles that as well.
				if(empNo < 10l){
					
					firstRecordSet.deleteRecord(optionalRecord.get());
				}
			}
		}
		}
		catch(Exception e){
			
			// exceptions while deleting during iteration are ignored; only the record counts are compared below
			Assert.assertEquals("Just Equal check to void empty catch block", 1l, 1l);
		}
		
		
		
		// A third fetch of the same query must give the baseline count, so the deletions tried
		// during iteration must not appear in this result.
		RecordSet secondRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(firstQuery);
		
		int secondRecordSetRecordsCount=0;
		
		iterator = secondRecordSet.getRecords();
		
		while(iterator.hasNext()){
		
			secondRecordSetRecordsCount++;
			
			iterator.next();
		}
		
		Assert.assertEquals("Records in the CacheUtil are same even after concurrent modification exception", firstRecordSetRecordsCount, secondRecordSetRecordsCount);
	}

}
