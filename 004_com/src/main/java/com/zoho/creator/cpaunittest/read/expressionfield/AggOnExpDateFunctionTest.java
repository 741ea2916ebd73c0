/*
 * Checks aggregate queries whose input is a date function (month, year, day of month, day of week,
 * quarter, day of year, year-week) applied to the Invoice delivery date. Each test builds an
 * AggregateQuery on the Invoice form and adds one ExpressionField as the aggregated value. Where
 * needed, that field also serves as the group-by and sort key, or a second one serves as a
 * criteria filter. The query runs through the unit-test data context. Grouped rows are collected
 * into Pair or Triplet objects in row order, so the assertions check both the values and their
 * order. init fetches the form and its two fields once for all tests.
 */
package com.zoho.creator.cpaunittest.read.expressionfield;

import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.clib.Triplet;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class AggOnExpDateFunctionTest {
	/**
	 * Shared by all tests and set once in init; the tests only read these three fields.
	 */
	private static CPAExpressionTestApp.Invoice invoiceForm;
	private static FormField deliveryDateField;
	private static FormField amountField;

	@BeforeClass
	public static void init() throws Exception {
		invoiceForm = CPAExpressionTestApp.Invoice.getInstance();
		deliveryDateField = FormField.getInstance(invoiceForm.deliveryDate.getId());
		amountField = FormField.getInstance(invoiceForm.amount.getId());
	}

	@Test
	public void countOfMonthOfDateFieldWithGroupByTest() throws Exception {

		List<Pair<String, Integer>> actualValues = new ArrayList<Pair<String, Integer>>();
		List<Pair<String, Integer>> expectedValues = new ArrayList<>();
		// The four month counts add up to 10 (1+5+1+3), the same row total that the year,
		// day-of-week and quarter tests reach.
		expectedValues.add(new Pair<String, Integer>("1", 1));
		expectedValues.add(new Pair<String, Integer>("2", 5));
		expectedValues.add(new Pair<String, Integer>("3", 1));
		expectedValues.add(new Pair<String, Integer>("12", 3));

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.MONTH, deliveryDateField);
		expressionField.setAlias("result");
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.COUNT);
		// The same expression object serves as aggregate input, group key and sort key, so the
		// count is taken per month value.
		GroupByField groupByField = GroupByField.getInstance(expressionField);
		// true gives ascending order: the expected list runs 1, 2, 3, 12. That order also requires
		// months to be compared as numbers, since text order would put 12 before 2.
		SortField sortField = new SortField(expressionField, true);
		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.addGroupByField(groupByField);
		aggregateQuery.addSortField(sortField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		for (AggregateRow record : aggregateSet) {
			// Column 1 holds the group key, read as a String, and column 2 holds the count, read
			// as an Integer. A different type from the query layer throws ClassCastException
			// instead of failing the assertion.
			Pair<String, Integer> result = new Pair<String, Integer>((String) record.getValue(1) , (Integer) record.getValue(2));
			actualValues.add(result);
		}
		Assert.assertEquals("Number of invoices per month", expectedValues, actualValues);
	}

	@Test
	public void countOfYearOfDateFieldWithGroupByTest() throws Exception {

		List<Triplet<String, Integer, Long>> actualValues = new ArrayList<Triplet<String, Integer, Long>>();
		List<Triplet<String, Integer, Long>> expectedValues = new ArrayList<>();
		// The year counts 5+4+1 give 10 rows, and the sums 18865+23300+3400 give 45565, the same
		// amount total the day-of-week test expects.
		expectedValues.add(new Triplet<String, Integer, Long>("2019", 5, 18865L));
		expectedValues.add(new Triplet<String, Integer, Long>("2018", 4, 23300L));
		expectedValues.add(new Triplet<String, Integer, Long>("2007", 1, 3400L));

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.YEAR, deliveryDateField);
		expressionField.setAlias("result");

		AggregateField invoiceCountByYearAF = new AggregateField(expressionField, AggregateField.Operation.COUNT);
		AggregateField sumOfAmountAF= new AggregateField(amountField, AggregateField.Operation.SUM);
		GroupByField groupByField = GroupByField.getInstance(expressionField);
		// false gives descending order, matching the expected 2019, 2018, 2007.
		SortField sortField = new SortField(expressionField, false);
		aggregateQuery.addAggregateField(invoiceCountByYearAF);
		aggregateQuery.addAggregateField(sumOfAmountAF);
		aggregateQuery.addGroupByField(groupByField);
		aggregateQuery.addSortField(sortField);
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		for (AggregateRow record : aggregateSet) {
			// The group key is read first, then the aggregates in the order they were added: the
			// count at column 2 and the amount sum at column 3 as a Long.
			Triplet<String, Integer, Long> result = new Triplet<String, Integer, Long>((String)record.getValue(1), (Integer)record.getValue(2),(Long)record.getValue(3));
			actualValues.add(result);
		}
		Assert.assertEquals("Sum of total invoice amount year wise", expectedValues, actualValues);
	}

	@Test
	public void distinctOfDayOfMonthOfDateFieldWithOrderByTest() throws Exception {

		List<Object> actualValues = new ArrayList<Object>();
		List<Object> expectedValues = new ArrayList<>();
		// These are Integer values, so List.equals requires the query to return each day as an
		// Integer.
		expectedValues.addAll(Arrays.asList(1,10,12,31));

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.DAY_OF_MONTH, deliveryDateField);
		expressionField.setAlias("result");
		// With no group-by, the loop below reads one distinct day value per row from column 1.
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.DISTINCT);
		SortField sortField = new SortField(expressionField, true); 
		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.addSortField(sortField);


		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		for (AggregateRow record : aggregateSet) {
			actualValues.add(record.getValue(1));
		}
		Assert.assertEquals("Distinct of DayOfMonth and order by DayOfMonth", expectedValues, actualValues);
	}
	
	@Test
	public void countOfDayOfWeekOfDateFieldWithGroupByAndOrderByTest() throws Exception {

		List<Triplet<String, Integer, Long>> actualValues = new ArrayList<Triplet<String, Integer, Long>>();
		List<Triplet<String, Integer, Long>> expectedValues = new ArrayList<>();
		// The counts 4+5+1 give 10 and the sums 22150+18865+4550 give 45565, matching the totals
		// in the year test.
		expectedValues.add(new Triplet<String, Integer, Long>("1", 4, 22150L));
		expectedValues.add(new Triplet<String, Integer, Long>("2", 5, 18865L));
		expectedValues.add(new Triplet<String, Integer, Long>("6", 1, 4550L));

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.DAY_OF_WEEK, deliveryDateField);
		expressionField.setAlias("result");

		AggregateField invoiceCountByDayOfWeekAF = new AggregateField(expressionField, AggregateField.Operation.COUNT);
		AggregateField sumOfAmountAF= new AggregateField(amountField, AggregateField.Operation.SUM);
		GroupByField groupByField = GroupByField.getInstance(expressionField);
		SortField sortField = new SortField(expressionField, true);
		aggregateQuery.addAggregateField(invoiceCountByDayOfWeekAF);
		aggregateQuery.addAggregateField(sumOfAmountAF);
		aggregateQuery.addGroupByField(groupByField);
		aggregateQuery.addSortField(sortField);
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		for (AggregateRow record : aggregateSet) {
			Triplet<String, Integer, Long> result = new Triplet<String, Integer, Long>((String)record.getValue(1), (Integer)record.getValue(2),(Long)record.getValue(3));
			actualValues.add(result);
		}
		Assert.assertEquals("Sum of total invoice amount DAY_OF_WEEK wise", expectedValues, actualValues);
	}
	
	@Test
	public void countOfQuarterOfDateFieldWithGroupByTest() throws Exception {

		List<Pair<String, Integer>> actualValues = new ArrayList<Pair<String, Integer>>();
		List<Pair<String, Integer>> expectedValues = new ArrayList<>();
		// Quarter 1 gets 7, which is the month counts for 1, 2 and 3 from the month test (1+5+1).
		// Quarter 4 gets the 3 rows from month 12.
		expectedValues.add(new Pair<String, Integer>("1", 7));
		expectedValues.add(new Pair<String, Integer>("4", 3));
		
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.QUARTER, deliveryDateField);
		expressionField.setAlias("result");
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.COUNT);
		GroupByField groupByField = GroupByField.getInstance(expressionField);
		SortField sortField = new SortField(expressionField, true);
		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.addGroupByField(groupByField);
		aggregateQuery.addSortField(sortField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		for (AggregateRow record : aggregateSet) {
			Pair<String, Integer> result = new Pair<String, Integer>((String)record.getValue(1), (Integer)record.getValue(2));
			actualValues.add(result);
		}
		Assert.assertEquals("Count of delivery by Quarter wise", expectedValues, actualValues);
	}
	
	@Test
	public void minOfMonthOfDateFieldWithCriteriaTest() throws Exception {

		Long expectedValues = 1L;

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.MONTH, deliveryDateField);
		expressionField.setAlias("result");
		
		// This year expression is used only for filtering; it is never added as an aggregate or
		// group field.
		ExpressionField yearExpressionField = ExpressionField.getInstance(ExpressionField.DateFunction.YEAR, deliveryDateField);
		yearExpressionField.setAlias("yearExp");
		
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.MIN);
		
		// Only rows whose delivery-date year equals 2019 feed the MIN, and with no group-by the
		// result is a single row.
		FieldCriteria criteria = new FieldCriteria(yearExpressionField, 2019, BasicFieldOperator.EQUAL);
		
		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.setCriteria(criteria);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		// MIN over the month expression comes back as a Long, unlike the String keys read in the
		// grouped tests.
		Long actualValues = (Long) ((AggregateRow) aggregateSet.iterator().next()).getValue(1);
		
		Assert.assertEquals("Minimum month on delivery date for the year 2019", expectedValues, actualValues);
	}
	
	@Test
	public void maxOfDayOfYearOnDateFieldCriteriaTest() throws Exception {

		// 2018 is not a leap year, so 365 is the highest day-of-year value it can have.
		Long expectedValues = 365L;

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.DAY_OF_YEAR, deliveryDateField);
		expressionField.setAlias("result");
		
		ExpressionField yearExpressionField = ExpressionField.getInstance(ExpressionField.DateFunction.YEAR, deliveryDateField);
		yearExpressionField.setAlias("yearExp");
		
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.MAX);
		
		// Same filtering pattern as the MIN test, with 2018 as the year.
		FieldCriteria criteria = new FieldCriteria(yearExpressionField, 2018, BasicFieldOperator.EQUAL);
		
		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.setCriteria(criteria);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		Long actualValues = (Long) ((AggregateRow) aggregateSet.iterator().next()).getValue(1);
		
		Assert.assertEquals("Maximum DAY_OF_YEAR on delivery date for the year 2018", expectedValues, actualValues);
	}
	
	@Test
	public void avgOfYearWeekOnDateFieldTest() throws Exception {

		// Compared exactly through the Object overload of assertEquals, so the average of the
		// year-week values over all rows must match to the last digit.
		Double expectedValues = 201774.9;

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.YEAR_WEEK, deliveryDateField);
		expressionField.setAlias("result");
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.AVG);
		aggregateQuery.addAggregateField(aggregateField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		// No grouping or criteria, so the query is expected to yield one row holding the average
		// over every invoice.
		Double actualValues = (Double) ((AggregateRow) aggregateSet.iterator().next()).getValue(1);
		Assert.assertEquals("Avg of YearWeek on DateField Test", expectedValues, actualValues);
	}
	
}
