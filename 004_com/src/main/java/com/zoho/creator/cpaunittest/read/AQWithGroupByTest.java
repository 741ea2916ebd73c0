/*
 * Checks grouped aggregate queries built with AggregateQuery against fixed expected rows from the
 * employee and order forms loaded by ReadApp. Each test sets group-by, aggregate, criteria, sort
 * and limit options, runs the query through QueryManager, and copies each AggregateRow's 1-based
 * column values into lists. It then compares those lists with expected values in row order.
 * Several tests split this into a read helper and a test method. The helper appends into an
 * instance list ending in CPA, and the test method calls it once and asserts against the matching
 * expected field. Order-form rows are wrapped in OrdersAggregate so whole rows compare at once,
 * and the error cases expect exceptions for bad limits.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.DateFunction;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

/**
 * Ids such as empFormId, deptNoId and empDeptLookupFieldId are not declared here and come through
 * ReadMeta. JUnit 4 builds a fresh instance for each test method, so every expected list and every
 * CPA list starts in its initial state for each test. The read helpers only append, so calling one
 * twice in a test would double its rows.
 */
public class AQWithGroupByTest extends ReadMeta{
	Long minSalary=40L,maxSalary=90L,sumSalary,countAll;
	Double avgSalary;
	List<Object> cityList=new ArrayList<>(Arrays.asList("City1","City2","City3","City4","City5","Chennai","Coimbatore","Vellore","Nagercoil","Madurai",
	"Karaikal","Mountain View","Kanchipuram","Thiruvallur","Wayanad","Perambalur","Thanjavur")),cityListCPA=new ArrayList<>();
	/**
	 * Expected department-number groups in result order, with the null group first; null is the
	 * group of employees whose department lookup has no number. The numbers are Long because
	 * List.equals compares elements with equals, and Long 1 does not equal Integer 1.
	 */
	List<Object> deptNoList=new ArrayList<>(Arrays.asList(null,1L,2L,3L,4L,5L)),deptNoListCPA=new ArrayList<>();
	/**
	 * Employee count per group, aligned by index with deptNoList: the null group has 1, department
	 * 4 has 7, and the total is 20. The counts are Integer, so the count column must come back as
	 * Integer for the lists to be equal.
	 */
	List<Object> deptCountList=new ArrayList<>(Arrays.asList(1,4,4,2,7,2)),deptCountListCPA=new ArrayList<>();
	/**
	 * Expected rows when only groups with more than three employees are kept. From the counts
	 * 1,4,4,2,7,2, the null, 3 and 5 groups drop out, leaving departments 1, 2 and 4.
	 */
	List<Object> havingDeptNoList=new ArrayList<>(Arrays.asList(1L,2L,4L)),havingDeptNoListCPA=new ArrayList<>();
	List<Object> havingDeptCountList=new ArrayList<>(Arrays.asList(4,4,7)),havingDeptCountListCPA=new ArrayList<>();
	/**
	 * The same groups ordered by count descending, then department number descending. The count 7
	 * puts department 4 first, and the tie at 4 puts 2 before 1.
	 */
	List<Object> havingSortDeptNoList=new ArrayList<>(Arrays.asList(4L,2L,1L)),havingSortDeptNoListCPA=new ArrayList<>();
	List<Object> havingSortDeptCountList=new ArrayList<>(Arrays.asList(7,4,4)),havingSortDeptCountListCPA=new ArrayList<>();
	/**
	 * Expected city column when grouping by working city, then department, ordered by city and
	 * then department number. Chennai and Thanjavur each appear twice because their employees span
	 * two departments.
	 */
	List<Object> mulGByDeptList=new ArrayList<>(Arrays.asList("Chennai","Chennai","City1","City2","City3","City4","City5","Coimbatore","Coimbatore","Kanchipuram","Karaikal","Madurai","Mountain View","Nagercoil","Perambalur","Thanjavur","Thanjavur","Vellore","Wayanad")),mulGByDeptListCPA=new ArrayList<>(Arrays.asList());
	/**
	 * Department for each city row, aligned by index. City5 pairs with null, which is the single
	 * employee with no department from the single-group test.
	 */
	List<Object> mulGByPrevDeptList=new ArrayList<>(Arrays.asList(1L, 2L, 1L, 2L, 3L, 4L, null, 1L, 2L, 4L, 4L, 5L, 2L, 3L, 4L, 4L, 5L, 4L, 4L)),mulGByPrevDeptListCPA=new ArrayList<>(Arrays.asList());
	/**
	 * Count per (city, department) row; only Chennai with department 1 holds two employees. The 20
	 * rows of employees add up to the same total as deptCountList.
	 */
	List<Object> mulGByCountList=new ArrayList<>(Arrays.asList(2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1)),mulGByCountListCPA=new ArrayList<>();
	/**
	 * Expected display value of the department lookup per group, built from location, name and
	 * number. Department 4 has an empty location, so its value starts with the dash, and the null
	 * group has no display value.
	 */
	List<Object> deptDisplayValueList=new ArrayList<>(Arrays.asList(null,"Location1-Department1- 1","Location2-Department2- 2","Location2-Department3- 3","-Department4- 4","Location5-Department5- 5")),deptDisplayValueListCPA=new ArrayList<>();
	/**
	 * Expected related values per group, split by array position: location here (an empty string,
	 * not null, for department 4), name in deptNameDisplayList and number in deptNoDisplayList.
	 */
	List<Object> deptLocationDisplayList=new ArrayList<>(Arrays.asList(null,"Location1","Location2","Location2","","Location5")),deptLocationDisplayListCPA=new ArrayList<>();
	List<Object> deptNameDisplayList=new ArrayList<>(Arrays.asList(null,"Department1","Department2","Department3","Department4","Department5")),deptNameDisplayListCPA=new ArrayList<>();
	List<Object> deptNoDisplayList=new ArrayList<>(Arrays.asList(null,1L,2L,3L,4L,5L)),deptNoDisplayListCPA=new ArrayList<>();
	List<Object> deptDisplayCountList=new ArrayList<>(Arrays.asList(1,4,4,2,7,2)),deptDisplayCountListCPA=new ArrayList<>();
	
	
	/**
	 * Runs once before any test in the class and loads the ReadApp data that every query here
	 * reads.
	 */
	@BeforeClass
	public static void init() throws Exception {
		ReadApp.init();
	}
	
	/**
	 * Groups employees by their department's number, reached through the department lookup with
	 * RelationshipPath, and counts employee numbers per group. Row columns are 1-based and follow
	 * the order fields were added: column 1 is the group-by value and column 2 is the count.
	 */
	public void readSingleGroupBy() throws InstantiationException,IllegalAccessException, Exception{
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(empFormId);
		FormField empNoField = FormField.getInstance(empNoId);
		FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId),deptNoId);
		GroupByField deptNoGroupByField = GroupByField.getInstance(deptNoField);
		aggregateQuery.addGroupByField(deptNoGroupByField);
		AggregateField countField = AggregateField.getInstance(empNoField, AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);
		
		// Runs the query in the CPA_UNITTEST data context; each AggregateRow returned is one
		// group.
		AggregateSet aggregateSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		// Rows are appended in iteration order, so the assertions check group order as well as
		// values.
		for(AggregateRow row:aggregateSet){
			deptNoListCPA.add(row.getValue(1));
			deptCountListCPA.add(row.getValue(2));
		}
	}
	
	@Test
	public void singleGroupByTest() throws InstantiationException,IllegalAccessException, Exception{
		// The read must run first, because the lists it fills start empty for this test.
		readSingleGroupBy();
		Assert.assertEquals("comparing dept.no list : ", deptNoList, deptNoListCPA);
		Assert.assertEquals("comparing dept.Count(*) list : ", deptCountList, deptCountListCPA);
	}
	
	public void readHavingCriteriaTest() throws InstantiationException,IllegalAccessException, Exception{
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(empFormId);
		FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId),deptNoId);
		GroupByField deptNoGroupByField = GroupByField.getInstance(deptNoField);
		aggregateQuery.addGroupByField(deptNoGroupByField);
		// A COUNT aggregate built on a null field counts rows in each group. Its results match the
		// employee-number count in readSingleGroupBy.
		AggregateField countField = AggregateField.getInstance(null, AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);
		// The having criteria tests the aggregate itself after grouping, so it filters whole
		// groups rather than employees.
		FieldCriteria empPerDept=new FieldCriteria(countField, 3L, BasicFieldOperator.GREATER_THAN);
		aggregateQuery.setHavingCriteria(empPerDept);
		AggregateSet aggregateSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		for(AggregateRow row:aggregateSet){
			havingDeptNoListCPA.add(row.getValue(1));
			havingDeptCountListCPA.add(row.getValue(2));
		}
	}
	
	@Test
	public void havingCriteriaTest() throws InstantiationException,IllegalAccessException, Exception{
		readHavingCriteriaTest();
		Assert.assertEquals("comparing dept.no list : ", havingDeptNoList, havingDeptNoListCPA);
		Assert.assertEquals("comparing dept.Count(*) list : ", havingDeptCountList, havingDeptCountListCPA);
	}

	/**
	 * Two group-by fields give three columns: city at 1, department number at 2 and the count at
	 * 3. Each group is a distinct (city, department) pair.
	 */
	public void readMultipleGroupBy() throws InstantiationException,IllegalAccessException, Exception{
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(empFormId);
		FormField empWorkingCityField = FormField.getInstance(empWorkingCityId);
		GroupByField empWorkingCityGroupByField = GroupByField.getInstance(empWorkingCityField);
		aggregateQuery.addGroupByField(empWorkingCityGroupByField);
		FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId),deptNoId);
		GroupByField deptNoGroupByField = GroupByField.getInstance(deptNoField);
		aggregateQuery.addGroupByField(deptNoGroupByField);
		FormField empNoField = FormField.getInstance(empNoId);
		AggregateField countField = AggregateField.getInstance(empNoField, AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);
		
		AggregateSet aggregateSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		for(AggregateRow row:aggregateSet){
			mulGByDeptListCPA.add(row.getValue(1));
			mulGByPrevDeptListCPA.add(row.getValue(2));
			mulGByCountListCPA.add(row.getValue(3));
		}
	}
	
	@Test
	public void multipleGroupByTest() throws InstantiationException,IllegalAccessException, Exception{
		readMultipleGroupBy();
		Assert.assertEquals("comparing current dept list",mulGByDeptList,mulGByDeptListCPA);
		Assert.assertEquals("comparing prev dept list",mulGByPrevDeptList,mulGByPrevDeptListCPA);
		Assert.assertEquals("comparing count(*) list",mulGByCountList, mulGByCountListCPA);
	}
	
	/**
	 * Shared by both sorted tests. A null limit leaves the query unlimited, so every group that
	 * passes the having criteria comes back.
	 */
	public void readHavingCriteriaSortTest(Integer limit) throws InstantiationException,IllegalAccessException, Exception{
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(empFormId);
		FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId),deptNoId);
		GroupByField deptNoGroupByField = GroupByField.getInstance(deptNoField);
		aggregateQuery.addGroupByField(deptNoGroupByField);
		AggregateField countField = AggregateField.getInstance(null, AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);
		FieldCriteria empPerDept=new FieldCriteria(countField, 3L, BasicFieldOperator.GREATER_THAN);
		aggregateQuery.setHavingCriteria(empPerDept);
		// Passing false gives descending order here, as the expected 7,4,4 shows. Count is added
		// first, so it is the primary sort key and department number only breaks ties.
		SortField countSortField=SortField.getInstance(countField, false);
		aggregateQuery.addSortField(countSortField);
		SortField deptNoSortField=SortField.getInstance(deptNoField, false);
		aggregateQuery.addSortField(deptNoSortField);
		// A limit is set only when one is passed; null keeps the full sorted result.
		if(Objects.nonNull(limit)){
			aggregateQuery.setLimit(limit);
		}
		AggregateSet aggregateSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		for(AggregateRow row:aggregateSet){
			havingSortDeptNoListCPA.add(row.getValue(1));
			havingSortDeptCountListCPA.add(row.getValue(2));
		}
	}
	
	@Test
	public void havingCriteriaSortTest() throws InstantiationException,IllegalAccessException, Exception{
		readHavingCriteriaSortTest(null);
		Assert.assertEquals("comparing dept.no list : ", havingSortDeptNoList, havingSortDeptNoListCPA);
		Assert.assertEquals("comparing dept.Count(*) list : ", havingSortDeptCountList, havingSortDeptCountListCPA);
	}
	
	@Test
	public void havingCriteriaSortLimitTest() throws InstantiationException,IllegalAccessException, Exception{
		// Limit 1 keeps only the first sorted row, department 4 with 7, so both lists are compared
		// with one-element prefixes.
		readHavingCriteriaSortTest(1);
		Assert.assertEquals("comparing dept.no list : ", havingSortDeptNoList.subList(0, 1), havingSortDeptNoListCPA);
		Assert.assertEquals("comparing dept.Count(*) list : ", havingSortDeptCountList.subList(0, 1), havingSortDeptCountListCPA);
	}
	
	@Test
	public void havingClauseWhereClauseGroupByClauseCombinedTest() throws InstantiationException,IllegalAccessException, Exception{
		List<Object> expectedDeptNoList=new ArrayList<>(Arrays.asList(4L));
		List<Object> expectedCountList=new ArrayList<>(Arrays.asList(3));
		List<Object> actualDeptNoList=new ArrayList<>();
		List<Object> actualCountList=new ArrayList<>();
		
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(empFormId);
		FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId),deptNoId);
		GroupByField deptNoGroupByField = GroupByField.getInstance(deptNoField);
		aggregateQuery.addGroupByField(deptNoGroupByField);
		AggregateField countField = AggregateField.getInstance(null, AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);
		
		// The where criteria filters employees before grouping, so the counts include only male
		// employees. Department 4 drops from 7 to 3.
		FieldCriteria empMaleCriteria=new FieldCriteria(FormField.getInstance(empGenderId),"male",BasicFieldOperator.EQUAL);
		aggregateQuery.setCriteria(empMaleCriteria);
		
		FieldCriteria dept2Criteria=new FieldCriteria(deptNoField,2L,BasicFieldOperator.EQUAL);
		FieldCriteria dept4Criteria=new FieldCriteria(deptNoField,4L,BasicFieldOperator.EQUAL);
		FieldCriteria empPerDept=new FieldCriteria(countField, 2L, BasicFieldOperator.GREATER_THAN);
		// Groups are kept when the department is 2 or 4 and more than two employees remain. Only
		// department 4 passes, with 3, so department 2 holds at most two male employees.
		aggregateQuery.setHavingCriteria(dept2Criteria.or(dept4Criteria));
		// Reads back the criteria set on the line above and ANDs the count test onto it, giving
		// (dept 2 OR dept 4) AND count > 2. This line depends on that set having run first.
		aggregateQuery.setHavingCriteria(aggregateQuery.getHavingCriteria().and(empPerDept));
		
		AggregateSet aggregateSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		for(AggregateRow row:aggregateSet){
			actualDeptNoList.add(row.getValue(1));
			actualCountList.add(row.getValue(2));
		}
		Assert.assertEquals("comparing dept.no list : ", expectedDeptNoList, actualDeptNoList);
		Assert.assertEquals("comparing dept.Count(*) list : ", expectedCountList, actualCountList);
	}
	
	/**
	 * Groups by the lookup field itself, not by a field reached through it. Each group therefore
	 * carries the related department's values, which are read back through getDisplayValue and
	 * getRelatedValues on column 1.
	 */
	public void readDisplayGroupBy() throws InstantiationException,IllegalAccessException, Exception{
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(empFormId);
		FormField empNoField = FormField.getInstance(empNoId);
		FormField deptRelField = FormField.getInstance(empDeptLookupFieldId);//sending relField object will fetch all the display values
		GroupByField deptDisplayFieldsGroupBy = GroupByField.getInstance(deptRelField);
		aggregateQuery.addGroupByField(deptDisplayFieldsGroupBy);
		AggregateField countField = AggregateField.getInstance(empNoField, AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);

		AggregateSet aggregateSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		// The default formatter is set before the loop, and the display values read inside it are
		// compared with the strings in deptDisplayValueList.
		aggregateSet.setDataFormatter(CPAImplUtil.getDefaultAggregateSetDataFormatter());
		for(AggregateRow row:aggregateSet){
			deptDisplayValueListCPA.add(row.getDisplayValue(1));
			// Related values come back as an array in a fixed order: location, name, number. For
			// the null group the array is present and each entry is expected to be null.
			Object[] relValues=row.getRelatedValues(1);
			deptLocationDisplayListCPA.add(relValues[0]);
			deptNameDisplayListCPA.add(relValues[1]);
			deptNoDisplayListCPA.add(relValues[2]);
			deptDisplayCountListCPA.add(row.getValue(2));
		}
	}
	
	@Test
	public void displayGroupByTest() throws InstantiationException,IllegalAccessException, Exception{
		readDisplayGroupBy();
		Assert.assertEquals("comparing dept.display values list : ", 
				deptDisplayValueList, deptDisplayValueListCPA);
		Assert.assertEquals("comparing dept.location list : ", 
				deptLocationDisplayList, deptLocationDisplayListCPA);
		Assert.assertEquals("comparing dept.name list : ", 
				deptNameDisplayList, deptNameDisplayListCPA);
		Assert.assertEquals("comparing dept.no list : ", 
				deptNoDisplayList, deptNoDisplayListCPA);
		Assert.assertEquals("comparing dept.Count(*) list : ", 
				deptDisplayCountList, deptDisplayCountListCPA);
	}
	
	@Test
	public void groupByWithLimitTest() throws Exception{
		// Expected rows are the first three groups of the unlimited result: null, 1 and 2, with
		// counts 1, 4 and 4. The limit counts groups, so these three rows cover 9 employees.
		List<Object> expectedDeptNoList=deptNoList.subList(0, 3);
		List<Object> expectedCountList=deptCountList.subList(0, 3);
		List<Object> actualDeptNoList=new ArrayList<>();
		List<Object> actualCountList=new ArrayList<>();
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(empFormId);
		FormField empNoField = FormField.getInstance(empNoId);
		FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId),deptNoId);
		GroupByField deptNoGroupByField = GroupByField.getInstance(deptNoField);
		aggregateQuery.addGroupByField(deptNoGroupByField);
		AggregateField countField = AggregateField.getInstance(empNoField, AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);
		aggregateQuery.setLimit(3);
		
		AggregateSet aggregateSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		for(AggregateRow row:aggregateSet){
			actualDeptNoList.add(row.getValue(1));
			actualCountList.add(row.getValue(2));
		}
		Assert.assertEquals("Dept Nos should be for group by with limit", expectedDeptNoList, actualDeptNoList);
		Assert.assertEquals("Dept Count should be for group by with limit", expectedCountList, actualCountList);
	}

	@Ignore("need to check soon by Sam Porter")
	@Test
	public void groupByWithLimitZeroTest() throws Exception{
		// Skipped by @Ignore; when run, it expects a limit of 0 to return no rows.
		List<Object> expectedDeptNoList=new ArrayList<>();
		List<Object> expectedCountList=new ArrayList<>();
		List<Object> actualDeptNoList=new ArrayList<>();
		List<Object> actualCountList=new ArrayList<>();
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(empFormId);
		FormField empNoField = FormField.getInstance(empNoId);
		FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId),deptNoId);
		GroupByField deptNoGroupByField = GroupByField.getInstance(deptNoField);
		aggregateQuery.addGroupByField(deptNoGroupByField);
		AggregateField countField = AggregateField.getInstance(empNoField, AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);
		aggregateQuery.setLimit(0);
		
		AggregateSet aggregateSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		for(AggregateRow row:aggregateSet){
			actualDeptNoList.add(row.getValue(1));
			actualCountList.add(row.getValue(2));
		}
		Assert.assertEquals("Dept Nos should be for group by with limit", expectedDeptNoList, actualDeptNoList);
		Assert.assertEquals("Dept Count should be for group by with limit", expectedCountList, actualCountList);
	}
	
	/**
	 * A negative limit must raise DataValidationException somewhere in this body, either when the
	 * limit is set or when the query runs.
	 */
	@Test(expected=DataValidationException.class)
	public void groupByWithIllegalLimitTest() throws Exception{
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(empFormId);
		FormField empNoField = FormField.getInstance(empNoId);
		FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId),deptNoId);
		GroupByField deptNoGroupByField = GroupByField.getInstance(deptNoField);
		aggregateQuery.addGroupByField(deptNoGroupByField);
		AggregateField countField = AggregateField.getInstance(empNoField, AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);
		aggregateQuery.setLimit(-1);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}
	
	/**
	 * Setting a limit on a query that has no group-by field must raise DataValidationException.
	 */
	@Test(expected=DataValidationException.class)
	public void limitWithoutGroupByTest() throws Exception{
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(empFormId);
		FormField empNoField = FormField.getInstance(empNoId);
		AggregateField countField = AggregateField.getInstance(empNoField, AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);
		aggregateQuery.setLimit(3);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}
	
	/**
	 * Passes only if fetching raises LimitationException. The group-by maximum is lowered to 1, so
	 * the limit of 3 exceeds it.
	 */
	@Test(expected=LimitationException.class)
	public void groupByWithExceedingMaxLimitTest() throws Exception{
		// Saved before the change so that the finally block can put the original value back.
		int temp = CPAConstants.AGGREGATE_QUERY_GROUP_BY_FETCH_MAX_LIMIT;
		// temporarily lower the final max-limit constant via reflection, restored in finally
		Field field = CPAConstants.class.getField("AGGREGATE_QUERY_GROUP_BY_FETCH_MAX_LIMIT");
		field.setAccessible(true);
		// Clearing FINAL in the Field's own modifiers lets field.set write the constant. The
		// receiver passed to set is null because the field is static.
		Field modifiers = Field.class.getDeclaredField("modifiers");
		modifiers.setAccessible(true);
		modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
		field.set(null, 1);
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(empFormId);
		FormField empNoField = FormField.getInstance(empNoId);
		FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId),deptNoId);
		aggregateQuery.addGroupByField(GroupByField.getInstance(deptNoField));
		AggregateField countField = AggregateField.getInstance(empNoField, AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);
		aggregateQuery.setLimit(3);
		// The finally restores the maximum even though the expected exception leaves through here,
		// so later tests run with the original limit.
		try{
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		}finally{
			field.set(null, temp);
		}
	}
	
	@Test
	public void groupByWithExpressionFieldTest() throws Exception{/*grouping by "month of order date" to find the sales in 12 months and it should produce 
		sales amount for every month ordered by month.*/
		ReadApp.Order order=ReadApp.Order.INSTANCE;
		
		// Months come back as the strings "1" to "12", ordered numerically, so "10" follows "9".
		// Sales are compared with Double.equals, which needs exact values, so the sums keep
		// floating point tails such as 11551.009999999998.
		List<OrdersAggregate> expectedGroups=Arrays.asList(new OrdersAggregate("1",9575.97),
														new OrdersAggregate("2",9878.88),
														new OrdersAggregate("3",11733.64),
														new OrdersAggregate("4",11551.009999999998),
														new OrdersAggregate("5",13423.18),
														new OrdersAggregate("6",12179.600000000002),
														new OrdersAggregate("7",9325.99),
														new OrdersAggregate("8",4422.48),
														new OrdersAggregate("9",13736.34),
														new OrdersAggregate("10",16092.39),
														new OrdersAggregate("11",23365.3),
														new OrdersAggregate("12",11881.47));
		List<OrdersAggregate> actualGroups = new ArrayList<>();
		
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(order.orderFormId);
		FormField orderDateField=FormField.getInstance(order.orderDateId);
		// MONTH applied to the order date gives the grouping key, and the alias names the computed
		// column.
		ExpressionField orderMonthField=ExpressionField.getInstance(DateFunction.MONTH,orderDateField);
		orderMonthField.setAlias("month_of_order_date");
		GroupByField orderMonthGroupByField = GroupByField.getInstance(orderMonthField);
		aggregateQuery.addGroupByField(orderMonthGroupByField);
		
		FormField priceField = FormField.getInstance(order.orderPriceId);
		// Sums order price per month, whatever the countField name suggests.
		AggregateField countField = AggregateField.getInstance(priceField, AggregateField.Operation.SUM);
		aggregateQuery.addAggregateField(countField);

		AggregateSet aggregateSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		for(AggregateRow row:aggregateSet){
			// The casts assume column 1 is a String and column 2 is a Double; any other type
			// throws ClassCastException here.
			actualGroups.add(new OrdersAggregate((String)row.getValue(1),(Double)row.getValue(2)));
		}
		
		Assert.assertEquals("Group By results should be equal", expectedGroups, actualGroups);

	}
	
	@Test
	public void groupByWithExpressionFieldDOWTest() throws Exception{
		ReadApp.Order order=ReadApp.Order.INSTANCE;
		
		// Each group is a day of week, "1" to "7", with its summed sales; the two nulls fill the
		// month and product arguments.
		List<OrdersAggregate> expectedGroups=Arrays.asList(new OrdersAggregate("1",null,null,23886.34),
														new OrdersAggregate("2",null,null,14758.329999999998),
														new OrdersAggregate("3",null,null,21622.78),
														new OrdersAggregate("4",null,null,14669.72),
														new OrdersAggregate("5",null,null,26635.329999999998),
														new OrdersAggregate("6",null,null,14969.029999999999),
														new OrdersAggregate("7",null,null,30624.72));
		
		List<OrdersAggregate> actualGroups = new ArrayList<>();
		
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(order.orderFormId);
		
		FormField orderDateField=FormField.getInstance(order.orderDateId);
		// Uses DAY_OF_WEEK, not MONTH, whatever the variable name suggests.
		ExpressionField orderMonthField=ExpressionField.getInstance(DateFunction.DAY_OF_WEEK,orderDateField);
		orderMonthField.setAlias("day_of_week_of_order_date");
		GroupByField orderMonthGroupByField = GroupByField.getInstance(orderMonthField);
		aggregateQuery.addGroupByField(orderMonthGroupByField);
		
		FormField priceField = FormField.getInstance(order.orderPriceId);
		AggregateField countField = AggregateField.getInstance(priceField, AggregateField.Operation.SUM);
		aggregateQuery.addAggregateField(countField);

		AggregateSet aggregateSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		for(AggregateRow row:aggregateSet){
			actualGroups.add(new OrdersAggregate((String)row.getValue(1),null,null,(Double)row.getValue(2)));
		}
		
		Assert.assertEquals("Group By results should be equal", expectedGroups, actualGroups);

	}
	
	@Test
	public void complexGroupByWithExpressionFieldTest() throws Exception{
		ReadApp.Order order=ReadApp.Order.INSTANCE;
		
		// Only (month, product) pairs that have orders appear, in month then product order. Each
		// month's rows add up to about its single-group total: for month 1, 1136.73 +
		// 5917.999999999999 + 1385.6999999999998 + 1135.54 comes to about 9575.97.
		List<OrdersAggregate> expectedGroups=Arrays.asList(new OrdersAggregate("1", "1", 1136.73),
														new OrdersAggregate("1", "2", 5917.999999999999),
														new OrdersAggregate("1", "3", 1385.6999999999998),
														new OrdersAggregate("1", "5", 1135.54),
														new OrdersAggregate("2", "1", 3393.3),
														new OrdersAggregate("2", "2", 2397.7),
														new OrdersAggregate("2", "3", 347.95),
														new OrdersAggregate("2", "4", 3186.27),
														new OrdersAggregate("2", "5", 553.66),
														new OrdersAggregate("3", "1", 2990.98),
														new OrdersAggregate("3", "2", 2753.38),
														new OrdersAggregate("3", "4", 2243.49),
														new OrdersAggregate("3", "5", 3745.79),
														new OrdersAggregate("4", "2", 2507.71),
														new OrdersAggregate("4", "3", 5212.0),
														new OrdersAggregate("4", "4", 597.47),
														new OrdersAggregate("4", "5", 3233.83),
														new OrdersAggregate("5", "1", 2864.0800000000004),
														new OrdersAggregate("5", "2", 2412.91),
														new OrdersAggregate("5", "3", 3694.5700000000006),
														new OrdersAggregate("5", "4", 980.92),
														new OrdersAggregate("5", "5", 3470.7),
														new OrdersAggregate("6", "1", 4076.34),
														new OrdersAggregate("6", "3", 2964.72),
														new OrdersAggregate("6", "4", 2291.66),
														new OrdersAggregate("6", "5", 2846.88),
														new OrdersAggregate("7", "1", 4705.02),
														new OrdersAggregate("7", "2", 995.74),
														new OrdersAggregate("7", "3", 3625.2299999999996),
														new OrdersAggregate("8", "1", 1962.76),
														new OrdersAggregate("8", "3", 2459.7200000000003),
														new OrdersAggregate("9", "2", 2619.27),
														new OrdersAggregate("9", "3", 320.72),
														new OrdersAggregate("9", "4", 4309.2),
														new OrdersAggregate("9", "5", 6487.150000000001),
														new OrdersAggregate("10", "1", 2252.13),
														new OrdersAggregate("10", "2", 1521.7),
														new OrdersAggregate("10", "3", 3950.7200000000003),
														new OrdersAggregate("10", "4", 3855.4700000000003),
														new OrdersAggregate("10", "5", 4512.37),
														new OrdersAggregate("11", "1", 5384.49),
														new OrdersAggregate("11", "2", 5703.1900000000005),
														new OrdersAggregate("11", "4", 5407.969999999999),
														new OrdersAggregate("11", "5", 6869.65),
														new OrdersAggregate("12", "1", 5251.69),
														new OrdersAggregate("12", "2", 148.27),
														new OrdersAggregate("12", "3", 4955.57),
														new OrdersAggregate("12", "5", 1525.94));
		List<OrdersAggregate> actualGroups = new ArrayList<>();
		
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(order.orderFormId);
		FormField orderDateField=FormField.getInstance(order.orderDateId);
		ExpressionField orderMonthField=ExpressionField.getInstance(DateFunction.MONTH,orderDateField);
		orderMonthField.setAlias("month_of_order_date");
		GroupByField orderMonthGroupByField = GroupByField.getInstance(orderMonthField);
		aggregateQuery.addGroupByField(orderMonthGroupByField);
		
		// A second group-by on product id splits each month group, giving three columns: month,
		// product and sum.
		FormField productIdField=FormField.getInstance(order.orderProductIdId);
		GroupByField productIdGroupByField = GroupByField.getInstance(productIdField);
		aggregateQuery.addGroupByField(productIdGroupByField);
		
		FormField priceField = FormField.getInstance(order.orderPriceId);
		AggregateField countField = AggregateField.getInstance(priceField, AggregateField.Operation.SUM);
		aggregateQuery.addAggregateField(countField);
		
		AggregateSet aggregateSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		for(AggregateRow row:aggregateSet){
			actualGroups.add(new OrdersAggregate((String)row.getValue(1),(String)row.getValue(2),(Double)row.getValue(3)));
		}
		
		Assert.assertEquals("Group By results should be equal", expectedGroups, actualGroups);

	}
	
	@Test
	public void complexGroupByWithCompositeFieldExpressionFieldTest() throws Exception{
		ReadApp.Order order=ReadApp.Order.INSTANCE;
		
		// Month paired with the address line, whose values here are country names. Month 3 splits
		// into 10018.89 + 1244.81 + 469.94 = 11733.64, the month 3 total from the single grouping.
		List<OrdersAggregate> expectedGroups=Arrays.asList(new OrdersAggregate("1",null,"China",9575.97,null),
														new OrdersAggregate("2",null,"China",9878.88,null),
														new OrdersAggregate("3",null,"China",10018.89,null),
														new OrdersAggregate("3",null,"United Kingdom",1244.81,null),
														new OrdersAggregate("3",null,"United States",469.94,null),
														new OrdersAggregate("4",null,"China",11551.009999999998,null),
														new OrdersAggregate("5",null,"China",12790.48,null),
														new OrdersAggregate("5",null,"United States",632.7,null),
														new OrdersAggregate("6",null,"China",12179.600000000002,null),
														new OrdersAggregate("7",null,"China",9325.99,null),
														new OrdersAggregate("8",null,"China",3283.15,null),
														new OrdersAggregate("8",null,"United States",1139.33,null),
														new OrdersAggregate("9",null,"China",12588.59,null),
														new OrdersAggregate("9",null,"United Kingdom",1147.75,null),
														new OrdersAggregate("10",null,"China",13227.269999999999,null),
														new OrdersAggregate("10",null,"United States",2865.12,null),
														new OrdersAggregate("11",null,"China",19935.34,null),
														new OrdersAggregate("11",null,"United States",3429.96,null),
														new OrdersAggregate("12",null,"China",11881.47,null));
		List<OrdersAggregate> actualGroups = new ArrayList<>();
		
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(order.orderFormId);
		FormField orderDateField=FormField.getInstance(order.orderDateId);
		ExpressionField orderMonthField=ExpressionField.getInstance(DateFunction.MONTH,orderDateField);
		orderMonthField.setAlias("month_of_order_date");
		GroupByField orderMonthGroupByField = GroupByField.getInstance(orderMonthField);
		aggregateQuery.addGroupByField(orderMonthGroupByField);
		
		// Groups by one sub-field of the composite address field, taken from orderAddressWrapped.
		FormField countryField=FormField.getInstance(order.orderAddressWrapped.getAddressLine1());
		GroupByField countryFieldGroupByField=GroupByField.getInstance(countryField);
		aggregateQuery.addGroupByField(countryFieldGroupByField);
		
		FormField priceField = FormField.getInstance(order.orderPriceId);
		AggregateField countField = AggregateField.getInstance(priceField, AggregateField.Operation.SUM);
		aggregateQuery.addAggregateField(countField);
		
		AggregateSet aggregateSet=QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		for(AggregateRow row:aggregateSet){
			// Uses the five-argument form so the string lands in country; month and sales come
			// from columns 1 and 3.
			actualGroups.add(new OrdersAggregate((String)row.getValue(1),null,(String)row.getValue(2),(Double)row.getValue(3),null));
		}
		
		Assert.assertEquals("Group By results should be equal", expectedGroups, actualGroups);

	}
	
	/**
	 * Holds one order-query row and compares it field by field, so a whole list can be checked
	 * with one assertEquals. Unused slots stay null, and two nulls count as equal. It is an inner
	 * class, so each instance is tied to the test object.
	 */
	class OrdersAggregate{
		private final String productId;
		private final String country;
		private final Double sales;
		private final String month;
		private final String dayOfWeek;
		
		public OrdersAggregate(String month,Double sales){
			// Delegates with a null product id, so only month and sales are set.
			this(month,null,sales);
		}
		
		public OrdersAggregate(String month,String productId,Double sales){
			// Passes product id into the last slot of the full constructor, leaving day of week
			// and country null.
			this(month,null,null,sales,productId);
		}
		
		public OrdersAggregate(String dayOfWeek,String month,String productId,Double sales){
			// Only dayOfWeek and sales are stored; the month and product slots stay null, matching
			// the day-of-week test, which passes null for both.
			this(null,dayOfWeek,null,sales,null);
		}
		
		public OrdersAggregate(String month,String dayOfWeek,String country,Double sales,String productId){
			this.productId=productId;
			this.country=country;
			this.sales=sales;
			this.month=month;
			this.dayOfWeek=dayOfWeek;
		}
		
		@Override
		public int hashCode(){
			// Adds 31 times the hash of each non-null field to 1. Because it is a sum, rows whose
			// values are moved between fields can share a hash, which equals still tells apart. It
			// uses the same five fields as equals, so equal rows get equal hashes.
			int hash=1;
			hash+=Objects.nonNull(this.productId)?(this.productId.hashCode()*31):0;
			hash+=Objects.nonNull(this.country)?(this.country.hashCode()*31):0;
			hash+=Objects.nonNull(this.sales)?(this.sales.hashCode()*31):0;
			hash+=Objects.nonNull(this.month)?(this.month.hashCode()*31):0;
			hash+=Objects.nonNull(this.dayOfWeek)?(this.dayOfWeek.hashCode()*31):0;
			return hash;
		}
		
		@Override
		public boolean equals(Object obj){
			boolean result=false;
			// Any other type, including null, gives false. Otherwise all five fields must match,
			// with two nulls equal and Double values compared exactly.
			if(obj instanceof OrdersAggregate){
				OrdersAggregate other = (OrdersAggregate)obj;
				result=Objects.equals(this.productId,other.productId);
				result=result&&Objects.equals(this.country,other.country);
				result=result&&Objects.equals(this.sales,other.sales);
				result=result&&Objects.equals(this.month,other.month);
				result=result&&Objects.equals(this.dayOfWeek,other.dayOfWeek);
			}
			return result;
		}
		
		@Override
		public String toString(){
			// Shown in assertion failure messages. Null fields are skipped, so month 1 with sales
			// 9575.97 prints as OrderAgg<,9575.97,1>, with no product id before the first comma.
			String result="OrderAgg<";
			result=Objects.nonNull(this.productId)?(result+this.productId):result;
			result=Objects.nonNull(this.country)?(result+","+this.country):result;
			result=Objects.nonNull(this.sales)?(result+","+this.sales):result;
			result=Objects.nonNull(this.month)?(result+","+this.month):result;
			result=Objects.nonNull(this.dayOfWeek)?(result+","+this.dayOfWeek):result;
			result=result+">";
			return result;
		}
	}
	
}
