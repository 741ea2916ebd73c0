/*
 * Tests aggregate queries over the hour, minute and second parts of the Flight form's time fields,
 * comparing each result with fixed values that depend on the rows loaded by the test app. The
 * static form and departure field are set once in init before any test runs, and the tests only
 * read them. Each test builds an AggregateQuery on the form id and wraps a time field in an
 * ExpressionField with a TimeFunction. It wraps that expression in an AggregateField, optionally
 * adds group-by, sort or criteria, runs it through QueryManager in the unit-test data context, and
 * reads result columns by position.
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
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class AggOnExpTimeFunctionTest {

	/**
	 * Shared by every test, so no test may reassign them.
	 */
	private static CPAExpressionTestApp.Flight flightForm;
	private static FormField departureField;
	
	/**
	 * Runs once before all tests; departureField is looked up by the id of the form's departure
	 * component so each test can wrap it in an expression.
	 */
	@BeforeClass public static void init() throws Exception{
		flightForm = CPAExpressionTestApp.Flight.getInstance();
		departureField = FormField.getInstance(flightForm.departure.getId());
	}
	
	
	@Test public void minOfHourOfTimeFieldTest() throws Exception{

		// Kept as Long because assertEquals with objects uses equals, and an Integer 5 would not
		// equal a Long 5.
		Long expectedValue = 5L;
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(flightForm.form.getId());
		
		// HOUR takes only the hour part of each departure time, so MIN works on whole hours rather
		// than full times.
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.TimeFunction.HOUR, departureField);
		expressionField.setAlias("result");
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.MIN);
		aggregateQuery.addAggregateField(aggregateField);
		
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		// With no group-by the set holds a single row, and position 1 is its only aggregate
		// column.
		Object actualValue = aggregateSet.iterator().next().getValue(1);
		
		Assert.assertEquals("Min of Hour of departure time", expectedValue, actualValue);
	
	}
	
	@Test public void countOfMinuteOfTimeFieldWithGroupByTest() throws Exception{

		List<Pair<String, Integer>> actualValues = new ArrayList<>();
		
		// Order matters because List equals compares element by element, so these must follow the
		// descending sort set below; the counts sum to seven rows.
		List<Pair<String, Integer>> expectedValues = new ArrayList<>();
		expectedValues.add(new Pair<String,Integer>("55",1));
		expectedValues.add(new Pair<String,Integer>("20",3));
		expectedValues.add(new Pair<String,Integer>("15",1));
		expectedValues.add(new Pair<String,Integer>("5",1));
		expectedValues.add(new Pair<String,Integer>("0",1));
		
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(flightForm.form.getId());
		
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.TimeFunction.MINUTE, departureField);
		expressionField.setAlias("result");
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.COUNT);
		// One expression serves as group key, count target and sort key, so every row holds one
		// distinct minute and how many departures share it.
		GroupByField groupByField = new GroupByField(expressionField);
		SortField sortField = new SortField(expressionField, false);
		
		aggregateQuery.addGroupByField(groupByField);
		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.addSortField(sortField);
		
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		for(AggregateRow record : aggregateSet){
			
			// The group value at position 1 comes back as a String and the count at position 2 as
			// an Integer; a different type fails with ClassCastException.
			Pair<String, Integer> result = new Pair<String, Integer>((String) record.getValue(1), (Integer) record.getValue(2));
			actualValues.add(result);
		}
		
		Assert.assertEquals("Count of Minute of departure time with group by Minute of departure time", expectedValues, actualValues);
		
	}
	
	
	@Test public void avgOfSecondOfTimeFieldWithCriteriaTest() throws Exception{
		
		// Compared with equals as objects, so the average must match exactly, with no delta.
		Double expectedValue = 32.00d;
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(flightForm.form.getId());
		
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.TimeFunction.SECOND, departureField);
		expressionField.setAlias("result");
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.AVG);
		// The criteria tests the extracted second itself, so rows whose second is 0 are left out
		// and cannot pull the average down.
		FieldCriteria fieldCriteria = new FieldCriteria(expressionField, 0, BasicFieldOperator.GREATER_THAN);
		
		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.setCriteria(fieldCriteria);
		
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		Double actualValue = (Double)aggregateSet.iterator().next().getValue(1);
		
		Assert.assertEquals("Avg of Second of departure time with Expression On Criteria", expectedValue, actualValue);
	
	}
	
	@Test public void maxOfHourOfTimeFieldWithCriteriaTest() throws Exception{

		// The lowercase l suffix still makes this a Long literal, matching the type the query
		// returns.
		Long expectedValue = 17l;
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(flightForm.form.getId());
		FormField fromField = FormField.getInstance(flightForm.from.getId());
		
		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.TimeFunction.HOUR, departureField);
		expressionField.setAlias("result");
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.MAX);
		// Filters rows on the from field with LIKE before MAX runs, so only matching flights count
		// toward the highest hour.
		FieldCriteria fieldCriteria = new FieldCriteria(fromField, "Chennai", BasicFieldOperator.LIKE);
		
		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.setCriteria(fieldCriteria);
		
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		Object actualValue = aggregateSet.iterator().next().getValue(1);
		
		Assert.assertEquals("Max of Hour of departure time with Criteria", expectedValue, actualValue);
		
	}
	
	@Test public void distinctOfHourOfTimeFieldWithOrderByTest() throws Exception{
		
		List<Integer> actualValues = new ArrayList<Integer>();

		List<Integer> expectedValues = new ArrayList<Integer>();
		expectedValues.add(9);
		expectedValues.add(10);
		expectedValues.add(12);
		expectedValues.add(19);
		expectedValues.add(20);
		expectedValues.add(21);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(flightForm.form.getId());
		// Arrival is looked up here rather than in init because only this test uses it.
		FormField arrivalField = FormField.getInstance(flightForm.arrival.getId());

		ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.TimeFunction.HOUR, arrivalField);
		expressionField.setAlias("result");
		// DISTINCT returns one row per distinct arrival hour, and sorting with true gives the
		// ascending order the expected list follows, from 9 up to 21.
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.DISTINCT);
		SortField sortField = new SortField(expressionField, true);
		
		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.addSortField(sortField);
		
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		for(AggregateRow record : aggregateSet){
			
			// Each row carries one value at position 1, cast to Integer so it equals the expected
			// Integers.
			actualValues.add((Integer)record.getValue(1));
		}
		
		Assert.assertEquals("Distinct of Hour of TimeField With Order By Test", expectedValues, actualValues);
		
	}
	
}
