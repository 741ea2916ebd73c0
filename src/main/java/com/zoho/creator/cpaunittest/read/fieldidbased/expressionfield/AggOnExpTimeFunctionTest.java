/*
 * Runs aggregate queries against the flight form of the expression test app, applying the hour,
 * minute and second time functions to the departure or arrival time. Each test builds an
 * AggregateQuery around an ExpressionField aliased "result" and adds aggregate, group-by, sort or
 * criteria parts. It executes the query through the QueryManager in the unit-test data context and
 * asserts the rows against fixed values. The form and the departure field are set up once in init,
 * while the from and arrival fields are resolved inside the tests that use them.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.expressionfield;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.TimeFunctionParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AggOnExpTimeFunctionTest {

	private static CPAExpressionTestApp.Flight flightForm;
	private static FormField departureField;

	@BeforeAll
	public static void init() throws Exception {
		flightForm = CPAExpressionTestApp.Flight.getInstance();
		departureField = FormField.getInstance(flightForm.departure.getId());
	}

	
	/**
	 * Takes the lowest departure hour over all flights. Because actualValue is a plain Object,
	 * assertEquals compares with equals, so the result must be a Long; an Integer 5 would not
	 * match.
	 */
	@Test
	public void minOfHourOfTimeFieldTest() throws Exception{
		Long expectedValue = Long.valueOf(5);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(flightForm.form.getId());
		ExpressionField expressionField = ExpressionField
				.getInstance(ExpressionField.TimeFunction.HOUR, new TimeFunctionParams(departureField));
		expressionField.setAlias("result");
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.MIN);
		aggregateQuery.addAggregateField(aggregateField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);

		Object actualValue = aggregateSet.iterator().next().getValue(1);

		Assertions.assertEquals(expectedValue, actualValue, "Min of Hour of departure time");
	}

	/**
	 * Counts flights per departure minute, sorted descending because of false, so 55 comes first
	 * and 0 last; the counts 1+3+1+1+1 cover 7 rows.
	 */
	@Test
	public void countOfMinuteOfTimeFieldWithGroupByTest() throws Exception {
		List<Pair<String, Integer>> actualValues = new ArrayList<>();
		List<Pair<String, Integer>> expectedValues = new ArrayList<>();

		// Minutes are read as Strings, yet the expected order 55, 20, 15, 5, 0 is numeric; a text
		// order would put 5 above 20.
		expectedValues.add(new Pair<String, Integer>("55", 1));
		expectedValues.add(new Pair<String, Integer>("20", 3));
		expectedValues.add(new Pair<String, Integer>("15", 1));
		expectedValues.add(new Pair<String, Integer>("5", 1));
		expectedValues.add(new Pair<String, Integer>("0", 1));

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(flightForm.form.getId());
		ExpressionField expressionField = ExpressionField
				.getInstance(ExpressionField.TimeFunction.MINUTE, new TimeFunctionParams(departureField));
		expressionField.setAlias("result");
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.COUNT);
		// The group-by is added before the aggregate here, the reverse of the date tests, yet
		// index 1 still reads the grouped minute and index 2 the count.
		GroupByField groupByField = new GroupByField(expressionField);
		SortField sortField = new SortField(expressionField, false);

		aggregateQuery.addGroupByField(groupByField);
		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.addSortField(sortField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);

		for (AggregateRow record : aggregateSet) {
			Pair<String, Integer> result = new Pair<String, Integer>((String)record.getValue(1),
					(Integer)record.getValue(2));
			actualValues.add(result);
		}

		Assertions.assertEquals(expectedValues, actualValues, "Count of Minute of departure time with group by Minute of departure time");
	}

	/**
	 * The same SECOND expression is both averaged and filtered, so rows whose second is 0 are
	 * dropped before averaging, and the result must be exactly 32.0.
	 */
	@Test
	public void avgOfSecondOfTimeFieldWithCriteriaTest() throws Exception{
		Double expectedValue = Double.valueOf(32);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(flightForm.form.getId());
		ExpressionField expressionField = ExpressionField
				.getInstance(ExpressionField.TimeFunction.SECOND, new TimeFunctionParams(departureField));
		expressionField.setAlias("result");
		AggregateField aggregateField = new AggregateField(expressionField,AggregateField.Operation.AVG);
		// GREATER_THAN with Integer 0 keeps only strictly positive seconds.
		FieldCriteria fieldCriteria = new FieldCriteria(expressionField, Integer.valueOf(0), BasicFieldOperator.GREATER_THAN);

		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.setCriteria(fieldCriteria);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);

		Double actualValue = (Double)aggregateSet.iterator().next().getValue(1);

		Assertions.assertEquals(expectedValue, actualValue, "Avg of Second of departure time with Expression On Criteria");
	}

	/**
	 * Restricts rows with LIKE on the from field, a plain FormField, against Chennai, then takes
	 * the largest departure hour, which must equal the Long 17.
	 */
	@Test
	public void maxOfHourOfTimeFieldWithCriteriaTest() throws Exception{
		Long expectedValue = Long.valueOf(17);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(flightForm.form.getId());
		FormField fromField = FormField.getInstance(flightForm.from.getId());
		ExpressionField expressionField = ExpressionField
				.getInstance(ExpressionField.TimeFunction.HOUR, new TimeFunctionParams(departureField));
		
		expressionField.setAlias("result");
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.MAX);
		FieldCriteria fieldCriteria = new FieldCriteria(fromField, "Chennai", BasicFieldOperator.LIKE);

		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.setCriteria(fieldCriteria);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);

		Object actualValue = aggregateSet.iterator().next().getValue(1);

		Assertions.assertEquals(expectedValue, actualValue, "Max of Hour of departure time with Criteria");
	}

	/**
	 * Uses the arrival time rather than the departure time. DISTINCT with an ascending sort yields
	 * each arrival hour once, from 9 up to 21.
	 */
	@Test
	public void distinctOfHourOfTimeFieldWithOrderByTest() throws Exception {

		List<Integer> actualValues = new ArrayList<>();
		List<Integer> expectedValues = new ArrayList<>();

		expectedValues.add(Integer.valueOf(9));
		expectedValues.add(Integer.valueOf(10));
		expectedValues.add(Integer.valueOf(12));
		expectedValues.add(Integer.valueOf(19));
		expectedValues.add(Integer.valueOf(20));
		expectedValues.add(Integer.valueOf(21));

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(flightForm.form.getId());
		FormField arrivalField = FormField.getInstance(flightForm.arrival.getId());
		ExpressionField expressionField = ExpressionField
				.getInstance(ExpressionField.TimeFunction.HOUR, new TimeFunctionParams(arrivalField));
		expressionField.setAlias("result");
		AggregateField aggregateField = new AggregateField(expressionField, AggregateField.Operation.DISTINCT);
		SortField sortField = new SortField(expressionField, true);
		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.addSortField(sortField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);

		for (AggregateRow record : aggregateSet) {
			// Each value is cast to Integer so it can equal the Integer expected entries; any
			// other type raises ClassCastException.
			actualValues.add((Integer)record.getValue(1));
		}

		Assertions.assertEquals(expectedValues, actualValues, "Distinct of Hour of TimeField With Order By Test");
	}
}
