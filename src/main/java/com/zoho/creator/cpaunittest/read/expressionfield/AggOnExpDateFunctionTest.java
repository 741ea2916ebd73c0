/*
 * Checks aggregates over date functions of the invoice form's delivery date, either alone or
 * beside a sum of the amount field. Several tests build one date expression and use it as the
 * aggregate input, the group-by key and the sort key. They run the query in the unit-test data
 * context and collect every row into a Pair or Triplet list, which is compared in order with an
 * expected list. Other tests filter with a criteria on a second date expression, or read a single
 * aggregate from the first row. Expected figures depend on the stored invoice data, and tests
 * marked @Ignore are skipped.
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
import org.junit.Ignore;
import org.junit.Test;

public class AggOnExpDateFunctionTest {

    private static CPAExpressionTestApp.Invoice invoiceForm;
    private static FormField deliveryDateField;
    private static FormField amountField;

    /**
     * Runs once for the class; the delivery date and amount FormFields built here are shared by
     * every test.
     */
    @BeforeClass
    public static void init() throws Exception {
	invoiceForm = CPAExpressionTestApp.Invoice.getInstance();
	deliveryDateField = FormField.getInstance(invoiceForm.deliveryDate.getId());
	amountField = FormField.getInstance(invoiceForm.amount.getId());
    }

    @Test
    public void countOfMonthOfDateFieldWithGroupByTest() throws Exception {

	List<Pair<String, Integer>> actualValues = new ArrayList<Pair<String, Integer>>();
	List<Pair<String, Integer>> expectedValues = new ArrayList<Pair<String, Integer>>();

	// The month groups total 1 + 5 + 1 + 3 = 10 invoices, the same total that the year,
	// day-of-week and quarter groupings reach.
	expectedValues.add(new Pair<String, Integer>("1", 1));
	expectedValues.add(new Pair<String, Integer>("2", 5));
	expectedValues.add(new Pair<String, Integer>("3", 1));
	// The expected order puts "12" after "3", which is numeric ascending order even though the
	// keys are read as Strings; a text sort would place "12" second.
	expectedValues.add(new Pair<String, Integer>("12", 3));

	AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());

	// MONTH takes only the delivery date field, unlike the two-operand arithmetic expressions.
	ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.MONTH, deliveryDateField);
	expressionField.setAlias("result");

	AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.COUNT);

	// The same expression object serves as aggregate input, group key and sort key, so all three
	// are tied to the month value.
	GroupByField groupByField = GroupByField.getInstance(expressionField);

	SortField sortField = new SortField(expressionField, true);

	aggregateQuery.addAggregateField(aggregateField);
	aggregateQuery.addGroupByField(groupByField);
	aggregateQuery.addSortField(sortField);

	AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

	for (AggregateRow record : aggregateSet) {
	    // Each row holds the group key at position 1 as a String and the COUNT at position 2 as an
	    // Integer; any other runtime type throws ClassCastException.
	    Pair<String, Integer> result = new Pair<String, Integer>((String) record.getValue(1), (Integer) record.getValue(2));
	    actualValues.add(result);
	}

	// List equality is order-sensitive, so the right groups returned in a different order still
	// fail.
	Assert.assertEquals("Number of invoices per month", expectedValues, actualValues);

    }

    @Test
    public void countOfYearOfDateFieldWithGroupByTest() throws Exception {

	List<Triplet<String, Integer, Long>> actualValues = new ArrayList<Triplet<String, Integer, Long>>();
	List<Triplet<String, Integer, Long>> expectedValues = new ArrayList<Triplet<String, Integer, Long>>();

	// With the descending sort the years run 2019, 2018, 2007; counts total 5 + 4 + 1 = 10 and
	// amounts total 18865 + 23300 + 3400 = 45565.
	expectedValues.add(new Triplet<String, Integer, Long>("2019", 5, Long.valueOf(18865)));
	expectedValues.add(new Triplet<String, Integer, Long>("2018", 4, Long.valueOf(23300)));
	expectedValues.add(new Triplet<String, Integer, Long>("2007", 1, Long.valueOf(3400)));

	AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());

	ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.YEAR, deliveryDateField);
	expressionField.setAlias("result");

	AggregateField invoiceCountByYearAF = new AggregateField(expressionField, AggregateField.Operation.COUNT);
	// The second aggregate sums the raw amount column rather than an expression, and the test
	// reads it at position 3 of each row as a Long.
	AggregateField sumOfAmountAF = new AggregateField(amountField, AggregateField.Operation.SUM);

	GroupByField groupByField = GroupByField.getInstance(expressionField);

	// Passing false selects descending order here, the reverse of the other grouped tests, which
	// pass true.
	SortField sortField = new SortField(expressionField, false);

	aggregateQuery.addAggregateField(invoiceCountByYearAF);
	aggregateQuery.addAggregateField(sumOfAmountAF);
	aggregateQuery.addGroupByField(groupByField);
	aggregateQuery.addSortField(sortField);

	AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

	for (AggregateRow record : aggregateSet) {
	    // Position 1 is the year as a String, position 2 the COUNT as an Integer and position 3
	    // the SUM of amount as a Long.
	    Triplet<String, Integer, Long> result = new Triplet<String, Integer, Long>((String) record.getValue(1),
		    (Integer) record.getValue(2), (Long) record.getValue(3));
	    actualValues.add(result);
	}

	Assert.assertEquals("Sum of total invoice amount year wise", expectedValues, actualValues);
    }

    @Test
    @Ignore("Datatypes for Aggregation on Expression to be revamped in CPA")
    public void distinctOfDayOfMonthOfDateFieldWithOrderByTest() throws Exception {

	List<Object> actualValues = new ArrayList<Object>();
	List<Object> expectedValues = new ArrayList<Object>();

	// The expected day numbers are Integers in ascending order, matching the true sort flag; with
	// no group-by, the test expects each distinct value as its own row, read from position 1.
	expectedValues.addAll(Arrays.asList(1, 10, 12, 31));

	AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());

	ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.DAY_OF_MONTH, deliveryDateField);
	expressionField.setAlias("result");

	// DISTINCT is the aggregate here, combined with a sort but no group-by field.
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
	List<Triplet<String, Integer, Long>> expectedValues = new ArrayList<Triplet<String, Integer, Long>>();

	// The day-of-week groups again total 4 + 5 + 1 = 10 invoices and 22150 + 18865 + 4550 = 45565
	// in amount, matching the totals of the year grouping.
	expectedValues.add(new Triplet<String, Integer, Long>("1", 4, Long.valueOf(22150)));
	expectedValues.add(new Triplet<String, Integer, Long>("2", 5, Long.valueOf(18865)));
	expectedValues.add(new Triplet<String, Integer, Long>("6", 1, Long.valueOf(4550)));

	AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());

	ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.DAY_OF_WEEK, deliveryDateField);
	expressionField.setAlias("result");

	AggregateField invoiceCountByDayOfWeekAF = new AggregateField(expressionField, AggregateField.Operation.COUNT);
	AggregateField sumOfAmountAF = new AggregateField(amountField, AggregateField.Operation.SUM);

	GroupByField groupByField = GroupByField.getInstance(expressionField);

	SortField sortField = new SortField(expressionField, true);

	aggregateQuery.addAggregateField(invoiceCountByDayOfWeekAF);
	aggregateQuery.addAggregateField(sumOfAmountAF);

	aggregateQuery.addGroupByField(groupByField);
	aggregateQuery.addSortField(sortField);

	AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

	for (AggregateRow record : aggregateSet) {
	    Triplet<String, Integer, Long> result = new Triplet<String, Integer, Long>((String) record.getValue(1),
		    (Integer) record.getValue(2), (Long) record.getValue(3));
	    actualValues.add(result);
	}

	Assert.assertEquals("Sum of total invoice amount DAY_OF_WEEK wise", expectedValues, actualValues);

    }

    @Test
    public void countOfQuarterOfDateFieldWithGroupByTest() throws Exception {

	List<Pair<String, Integer>> actualValues = new ArrayList<Pair<String, Integer>>();
	List<Pair<String, Integer>> expectedValues = new ArrayList<Pair<String, Integer>>();

	// The quarter groups fold the month results: months 1, 2 and 3 give 1 + 5 + 1 = 7 in quarter
	// 1, month 12 gives 3 in quarter 4, and quarters 2 and 3 have no rows, so they form no groups.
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
	    Pair<String, Integer> result = new Pair<String, Integer>((String) record.getValue(1), (Integer) record.getValue(2));
	    actualValues.add(result);
	}

	Assert.assertEquals("Count of delivery by Quarter wise", expectedValues, actualValues);
    }

    @Test
    @Ignore("Datatypes for Aggregation on Expression to be revamped in CPA")
    public void minOfMonthOfDateFieldWithCriteriaTest() throws Exception {

	Long expectedValues = Long.valueOf(1);

	AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());

	ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.MONTH, deliveryDateField);
	expressionField.setAlias("result");

	// The year expression is used only in the criteria, never aggregated, and gets its own alias,
	// separate from that of the aggregated month expression.
	ExpressionField yearExpressionField = ExpressionField.getInstance(ExpressionField.DateFunction.YEAR, deliveryDateField);
	yearExpressionField.setAlias("yearExp");

	AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.MIN);

	// The criteria compares the computed year with 2019, so only invoices delivered in that year
	// feed the MIN.
	FieldCriteria criteria = new FieldCriteria(yearExpressionField, Integer.valueOf(2019), BasicFieldOperator.EQUAL);

	aggregateQuery.addAggregateField(aggregateField);
	aggregateQuery.setCriteria(criteria);

	AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

	// With no group-by, the first row is read and position 1 holds the MIN, cast to Long; an empty
	// result makes next() throw NoSuchElementException.
	Long actualValues = (Long) ((AggregateRow) aggregateSet.iterator().next()).getValue(1);

	Assert.assertEquals("Minimum month on delivery date for the year 2019", expectedValues, actualValues);
    }

    @Test
    @Ignore("Datatypes for Aggregation on Expression to be revamped in CPA")
    public void maxOfDayOfYearOnDateFieldCriteriaTest() throws Exception {

	Long expectedValues = Long.valueOf(365);

	AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());

	ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.DAY_OF_YEAR, deliveryDateField);
	expressionField.setAlias("result");

	ExpressionField yearExpressionField = ExpressionField.getInstance(ExpressionField.DateFunction.YEAR, deliveryDateField);
	yearExpressionField.setAlias("yearExp");

	AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.MAX);

	// Follows the same pattern as the month test, filtering to 2018 before taking the MAX of
	// DAY_OF_YEAR.
	FieldCriteria criteria = new FieldCriteria(yearExpressionField, Integer.valueOf(2018), BasicFieldOperator.EQUAL);

	aggregateQuery.addAggregateField(aggregateField);
	aggregateQuery.setCriteria(criteria);

	AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

	Long actualValues = (Long) ((AggregateRow) aggregateSet.iterator().next()).getValue(1);

	Assert.assertEquals("Maximum DAY_OF_YEAR on delivery date for the year 2018", expectedValues, actualValues);
    }

    @Test
    public void avgOfYearWeekOnDateFieldTest() throws Exception {
	// If all ten invoices counted by the grouped tests contribute, an average of 201774.9 means
	// their YEAR_WEEK values sum to 2017749.
	Double expectedValues = 201774.9;

	AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());

	ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.YEAR_WEEK, deliveryDateField);
	expressionField.setAlias("result");

	AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.AVG);

	// Only the aggregate is added, with no group-by or criteria, so the average covers every
	// invoice the query reads.
	aggregateQuery.addAggregateField(aggregateField);

	AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

	Double actualValues = (Double) ((AggregateRow) aggregateSet.iterator().next()).getValue(1);

	// Both sides are Double, so assertEquals uses its Object overload and requires an exact match
	// with no delta.
	Assert.assertEquals("Avg of YearWeek on DateField Test", expectedValues, actualValues);
    }

}
