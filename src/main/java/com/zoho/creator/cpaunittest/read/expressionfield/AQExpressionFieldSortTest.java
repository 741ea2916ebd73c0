/*
 * Checks that an expression field can both group and sort an AggregateQuery run in the
 * CPA_UNITTEST data context. Each test builds the expression from form fields and uses that same
 * expression object as the group-by field and the sort field. It then adds a SUM aggregate and
 * runs the query through QueryManager. The returned (group value, sum) pairs are compared in order
 * against fixed expected rows. The static form handles are set once in initialize, and every test
 * reads its field and form ids from them.
 */
package com.zoho.creator.cpaunittest.read.expressionfield;

import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * This class contains test cases for expression fields,
 * which where used as sort field on <strong>{@code AggregateQuery}</strong>.
 */
public class AQExpressionFieldSortTest
{
	private static CPAExpressionTestApp.Item itemForm;
	private static CPAExpressionTestApp.Invoice invoiceForm;
	
	/**
	 * Runs once before any test, so the static handles are filled before the first query is built.
	 */
	@BeforeClass
	public static void initialize() throws Exception
	{
		itemForm = CPAExpressionTestApp.Item.getInstance();
		invoiceForm = CPAExpressionTestApp.Invoice.getInstance();
	}

	/**
	 * To test the expression operation on an AggregateQuery by using it as sort field.
	 * @throws Exception
	 */
	@Test
	public void sortByAddOperationTest() throws Exception
	{
		List<Object> resultActual = new ArrayList<>();
		FormField baseCostField = FormField.getInstance(itemForm.baseCost.getId());
		FormField overheadCostField = FormField.getInstance(itemForm.overheadCost.getId());
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(itemForm.form.getId());
		// The group key is baseCost plus overheadCost for each record, while the SUM below adds
		// only baseCost, so a group's value and its sum are different numbers.
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.Operation.ADD, baseCostField, overheadCostField);
		AggregateField totalCost = AggregateField.getInstance(baseCostField,AggregateField.Operation.SUM);
		GroupByField groupByField = GroupByField.getInstance(expressionField);
		SortField sortField = SortField.getInstance(expressionField, true);
		expressionField.setAlias("total_cost");
		aggregateQuery.addGroupByField(groupByField);
		aggregateQuery.addAggregateField(totalCost);
		aggregateQuery.addSortField(sortField);
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		for(AggregateRow record : aggregateSet)
		{
			// The expected pairs below show column 1 as the group value and column 2 as the
			// aggregate sum.
			Pair<Object, Object> dateAndSum = new Pair(record.getValue(1),record.getValue(2));
			resultActual.add(dateAndSum);
		}
		List<Pair<Object, Object>> resultExpected = new ArrayList();
		// Group values are compared as strings and sums as Long, so both types must match for
		// equality; for example, the group whose key is "50" has baseCost values adding up to 120.
		resultExpected.add(new Pair("50",Long.valueOf("120")));
		resultExpected.add(new Pair("70",Long.valueOf("50")));
		resultExpected.add(new Pair("100",Long.valueOf("160")));
		resultExpected.add(new Pair("120",Long.valueOf("180")));
		// List equality depends on order, so this checks the grouping, the sums and the order set
		// by the sort field all at once.
		Assert.assertEquals("Expression Operation as SortField : " + ExpressionField.Operation.ADD, resultExpected, resultActual);
	}
	
	/**
	 * To test the expression date function on an AggregateQuery by using it as sort field.
	 * @throws Exception
	 */
	@Test
	public void sortByMonthFunctionTest() throws Exception
	{
		List<Pair<Object,Object>> resultActual = new ArrayList<>();
		FormField deliveryDateField = FormField.getInstance(invoiceForm.deliveryDate.getId());
		FormField amountField = FormField.getInstance(invoiceForm.amount.getId());
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		// MONTH reduces each delivery date to its month number, so invoices from the same month
		// share one group.
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.MONTH, deliveryDateField);
		AggregateField sumOfAmount = AggregateField.getInstance(amountField,AggregateField.Operation.SUM);
		GroupByField groupByField = GroupByField.getInstance(expressionField);
		SortField sortField = SortField.getInstance(expressionField, true);
		expressionField.setAlias("month_of_delivery_date");
		aggregateQuery.addGroupByField(groupByField);
		aggregateQuery.addAggregateField(sumOfAmount);
		aggregateQuery.addSortField(sortField);
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		for(AggregateRow record : aggregateSet)
		{
			Pair<Object, Object> dateAndSum = new Pair(record.getValue(1),record.getValue(2));
			resultActual.add(dateAndSum);
		}
		List<Pair<Object, Object>> resultExpected = new ArrayList();
		// The order 1, 2, 3, 12 is numeric; a text sort would put "12" before "2" and "3". So this
		// also checks that the month key is sorted as a number, even though it is read back as a
		// string.
		resultExpected.add(new Pair("1",Long.valueOf("2500")));
		resultExpected.add(new Pair("2",Long.valueOf("22735")));
		resultExpected.add(new Pair("3",Long.valueOf("3000")));
		resultExpected.add(new Pair("12",Long.valueOf("17330")));
		Assert.assertEquals("Expression Date Function as SortField : " + ExpressionField.DateFunction.MONTH, resultExpected, resultActual);
	}
	
	
	
}
