/*
 * Runs aggregate queries against the invoice form of the expression test app, each applying a date
 * function (month, year, day of month, day of week, quarter, day of year or year-week) to the
 * delivery date before aggregating it. Each test builds an AggregateQuery around an
 * ExpressionField aliased "result" and adds aggregate, group-by, sort or criteria parts. It then
 * executes the query through the QueryManager in the unit-test data context and compares the
 * returned rows with fixed expected values. The form and its two FormFields are resolved once in
 * init and only read by the tests. All expected values describe one data set, so the grouped tests
 * each account for the same 10 rows.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.expressionfield;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.ds.collection.Triplet;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AggOnExpDateFunctionTest {

	private static CPAExpressionTestApp.Invoice invoiceForm;
	private static FormField deliveryDateField;
	private static FormField amountField;

	@BeforeAll
	public static void init() throws Exception {
		// The form's field ids are wrapped as FormFields so they can be passed to
		// DateFunctionParams and to the SUM aggregate.
		invoiceForm = CPAExpressionTestApp.Invoice.getInstance();
		deliveryDateField = FormField.getInstance(invoiceForm.deliveryDate.getId());
		amountField = FormField.getInstance(invoiceForm.amount.getId());
	}

	/**
	 * Groups rows by the month of the delivery date and counts each group. The counts 1+5+1+3 give
	 * 10 rows, matching the 7+3 of the quarter test, since months 1 to 3 fall in quarter 1 and
	 * month 12 falls in quarter 4.
	 */
	@Test
	public void countOfMonthOfDateFieldWithGroupByTest() throws Exception {
		List<Pair<String, Integer>> actualValues = new ArrayList<>();
		List<Pair<String, Integer>> expectedValues = new ArrayList<>();

		// The grouped month comes back as a String, yet the expected order 1, 2, 3, 12 is numeric;
		// a text sort would put 12 before 2.
		expectedValues.add(new Pair<String, Integer>("1", 1));
		expectedValues.add(new Pair<String, Integer>("2", 5));
		expectedValues.add(new Pair<String, Integer>("3", 1));
		expectedValues.add(new Pair<String, Integer>("12", 3));

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		ExpressionField expressionField = ExpressionField
				.getInstance(ExpressionField.DateFunction.MONTH, new DateFunctionParams(deliveryDateField));
		expressionField.setAlias("result");
		// The same ExpressionField instance is counted, grouped and sorted, so all three clauses
		// refer to one month expression.
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.COUNT);
		GroupByField groupByField = GroupByField.getInstance(expressionField);
		// true yields ascending order here, as the expected months rise; the year test passes
		// false and expects falling years.
		SortField sortField = new SortField(expressionField, true);
		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.addGroupByField(groupByField);
		aggregateQuery.addSortField(sortField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);

		// Index 1 holds the grouped month and index 2 the count. The casts throw
		// ClassCastException if the engine returns other types, which ends the test in error
		// before the assertion runs.
		for (AggregateRow record : aggregateSet) {
			Pair<String, Integer> result = new Pair<String, Integer>((String)record.getValue(1), (Integer)record.getValue(2));
			actualValues.add(result);
		}

		// List equality is order-sensitive, so this checks both the sort order and each group's
		// count.
		Assertions.assertEquals(expectedValues, actualValues, "Number of invoices per month");
	}

	/**
	 * Adds a SUM of the amount beside the count. The sums 18865+23300+3400 total 45565, the same
	 * total the day-of-week test reaches over the same 10 rows.
	 */
	@Test
	public void countOfYearOfDateFieldWithGroupByTest() throws Exception {
		List<Triplet<String, Integer, Long>> actualValues = new ArrayList<>();
		List<Triplet<String, Integer, Long>> expectedValues = new ArrayList<>();

		expectedValues.add(new Triplet<String, Integer, Long>("2019", 5, 18865L));
		expectedValues.add(new Triplet<String, Integer, Long>("2018", 4, 23300L));
		expectedValues.add(new Triplet<String, Integer, Long>("2007", 1, 3400L));

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		ExpressionField expressionField = ExpressionField
				.getInstance(ExpressionField.DateFunction.YEAR, new DateFunctionParams(deliveryDateField));
		expressionField.setAlias("result");
		AggregateField invoiceCountByYearAF = new AggregateField(expressionField, AggregateField.Operation.COUNT);
		AggregateField sumOfAmountAF = new AggregateField(amountField, AggregateField.Operation.SUM);
		GroupByField groupByField = GroupByField.getInstance(expressionField);
		// false sorts descending, which gives the expected order 2019, 2018, 2007.
		SortField sortField = new SortField(expressionField, false);

		aggregateQuery.addAggregateField(invoiceCountByYearAF);
		aggregateQuery.addAggregateField(sumOfAmountAF);
		aggregateQuery.addGroupByField(groupByField);
		aggregateQuery.addSortField(sortField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);

		for (AggregateRow record : aggregateSet) {
			// Column 3 holds the SUM and is read as Long, while the COUNT in column 2 is read as
			// Integer.
			Triplet<String, Integer, Long> result = new Triplet<String, Integer, Long>((String)record.getValue(1), (Integer)record.getValue(2), (Long)record.getValue(3));
			actualValues.add(result);
		}

		Assertions.assertEquals(expectedValues, actualValues, "Sum of total invoice amount year wise");
	}

	/**
	 * DISTINCT with no group-by returns one row per distinct day of month, sorted ascending.
	 */
	@Test
	public void distinctOfDayOfMonthOfDateFieldWithOrderByTest() throws Exception {

		List<Object> actualValues = new ArrayList<>();
		List<Object> expectedValues = new ArrayList<>();

		// Arrays.asList boxes these values as Integer, so the Object values read below must also
		// be Integer for equals to match; a Long 1 would not equal an Integer 1.
		expectedValues.addAll(Arrays.asList(1, 10, 12, 31));

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		ExpressionField expressionField = ExpressionField
				.getInstance(ExpressionField.DateFunction.DAY_OF_MONTH, new DateFunctionParams(deliveryDateField));
		expressionField.setAlias("result");
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.DISTINCT);
		SortField sortField = new SortField(expressionField, true);
		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.addSortField(sortField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);

		for (AggregateRow record : aggregateSet) {
			actualValues.add(record.getValue(1));
		}

		Assertions.assertEquals(expectedValues, actualValues, "Distinct of DayOfMonth and order by DayOfMonth");
	}

	/**
	 * Groups by day of week with a count and an amount sum. The counts 4+5+1 make 10 and the sums
	 * 22150+18865+4550 make 45565, the same totals as the year test.
	 */
	@Test
	public void countOfDayOfWeekOfDateFieldWithGroupByAndOrderByTest() throws Exception {
		List<Triplet<String, Integer, Long>> actualValues = new ArrayList<>();
		List<Triplet<String, Integer, Long>> expectedValues = new ArrayList<>();

		expectedValues.add(new Triplet<String, Integer, Long>("1", 4, 22150L));
		expectedValues.add(new Triplet<String, Integer, Long>("2", 5, 18865L));
		expectedValues.add(new Triplet<String, Integer, Long>("6", 1, 4550L));

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		ExpressionField expressionField = ExpressionField
				.getInstance(ExpressionField.DateFunction.DAY_OF_WEEK, new DateFunctionParams(deliveryDateField));
		expressionField.setAlias("result");
		AggregateField invoiceCountByDayOfWeekAF = new AggregateField(expressionField, AggregateField.Operation.COUNT);
		AggregateField sumOfAmountAF = new AggregateField(amountField, AggregateField.Operation.SUM);
		GroupByField groupByField = GroupByField.getInstance(expressionField);
		SortField sortField = new SortField(expressionField, true);

		aggregateQuery.addAggregateField(invoiceCountByDayOfWeekAF);
		aggregateQuery.addAggregateField(sumOfAmountAF);
		aggregateQuery.addGroupByField(groupByField);
		aggregateQuery.addSortField(sortField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);

		for (AggregateRow record : aggregateSet) {
			Triplet<String, Integer, Long> result = new Triplet<String, Integer, Long>((String)record.getValue(1), (Integer)record.getValue(2), (Long)record.getValue(3));
			actualValues.add(result);
		}

		Assertions.assertEquals(expectedValues, actualValues, "Sum of total invoice amount DAY_OF_WEEK wise");
	}

	/**
	 * Counts rows per quarter; only quarters 1 and 4 occur, and 7 + 3 = 10 rows.
	 */
	@Test
	public void countOfQuarterOfDateFieldWithGroupByTest() throws Exception {
		List<Pair<String, Integer>> actualValues = new ArrayList<>();
		List<Pair<String, Integer>> expectedValues = new ArrayList<>();

		expectedValues.add(new Pair<String, Integer>("1", 7));
		expectedValues.add(new Pair<String, Integer>("4", 3));

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		ExpressionField expressionField = ExpressionField
				.getInstance(ExpressionField.DateFunction.QUARTER, new DateFunctionParams(deliveryDateField));
		expressionField.setAlias("result");
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.COUNT);
		GroupByField groupByField = GroupByField.getInstance(expressionField);
		SortField sortField = new SortField(expressionField, true);
		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.addGroupByField(groupByField);
		aggregateQuery.addSortField(sortField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);

		for (AggregateRow record : aggregateSet) {
			Pair<String, Integer> result = new Pair<String, Integer>((String)record.getValue(1), (Integer)record.getValue(2));
			actualValues.add(result);
		}

		Assertions.assertEquals(expectedValues, actualValues, "Count of delivery by Quarter wise");
	}

	/**
	 * Filters on one expression and aggregates another. Rows whose delivery year equals 2019 are
	 * kept, and the smallest month among them must be 1.
	 */
	@Test
	public void minOfMonthOfDateFieldWithCriteriaTest() throws Exception {
		Long expectedValues = 1L;

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		ExpressionField expressionField = ExpressionField
				.getInstance(ExpressionField.DateFunction.MONTH, new DateFunctionParams(deliveryDateField));
		expressionField.setAlias("result");

		// This year expression is used only in the criteria; it is never selected or grouped.
		ExpressionField yearExpressionField = ExpressionField
				.getInstance(ExpressionField.DateFunction.YEAR, new DateFunctionParams(deliveryDateField));
		yearExpressionField.setAlias("yearExp");

		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.MIN);
		// The criteria compares against the Integer 2019, and this single FieldCriteria becomes
		// the query's criteria through setCriteria below.
		FieldCriteria criteria = new FieldCriteria(yearExpressionField, 2019, BasicFieldOperator.EQUAL);

		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.setCriteria(criteria);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);

		// With no group-by the query yields a single row, so next() is read once; an empty result
		// would make next() throw NoSuchElementException. MIN is read as Long, unlike COUNT, which
		// is read as Integer.
		Long actualValues = (Long)aggregateSet.iterator().next().getValue(1);

		Assertions.assertEquals(expectedValues, actualValues, "Minimum month on delivery date for the year 2019");
	}

	/**
	 * Follows the MIN test's pattern with year 2018 and the MAX of the day of year; 365 is the
	 * highest value among that year's rows.
	 */
	@Test
	public void maxOfDayOfYearOnDateFieldCriteriaTest() throws Exception {
		Long expectedValues = 365L;

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		ExpressionField expressionField = ExpressionField
				.getInstance(ExpressionField.DateFunction.DAY_OF_YEAR, new DateFunctionParams(deliveryDateField));
		expressionField.setAlias("result");

		ExpressionField yearExpressionField = ExpressionField
				.getInstance(ExpressionField.DateFunction.YEAR, new DateFunctionParams(deliveryDateField));
		yearExpressionField.setAlias("yearExp");

		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.MAX);
		FieldCriteria criteria = new FieldCriteria(yearExpressionField, 2018, BasicFieldOperator.EQUAL);

		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.setCriteria(criteria);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);

		Long actualValues = (Long)aggregateSet.iterator().next().getValue(1);

		Assertions.assertEquals(expectedValues, actualValues, "Maximum DAY_OF_YEAR on delivery date for the year 2018");
	}

	@Test
	public void avgOfYearWeekOnDateFieldTest() throws Exception {
		// AVG over all rows with no criteria is read as Double and compared exactly with no delta,
		// so any change in the engine's rounding fails this test.
		Double expectedValues = 201774.9;

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		ExpressionField expressionField = ExpressionField
				.getInstance(ExpressionField.DateFunction.YEAR_WEEK, new DateFunctionParams(deliveryDateField));
		expressionField.setAlias("result");
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.AVG);
		aggregateQuery.addAggregateField(aggregateField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);

		Double actualValues = (Double)aggregateSet.iterator().next().getValue(1);

		Assertions.assertEquals(expectedValues, actualValues, "Avg of YearWeek on DateField Test");
	}
}
