/*
 * Runs aggregate queries over arithmetic expressions built from two numeric fields of the Order
 * form and checks each single result against a fixed constant. init loads the form once before any
 * test. Each test picks two fields, an arithmetic operation and an aggregate function, and passes
 * them to aggOnOperationOnNumericField. That helper builds the expression, wraps it in the
 * aggregate, runs it through the unit-test data context and returns the one value. The cast in
 * each test fixes which Java type the query layer must return for that pairing.
 */
package com.zoho.creator.cpaunittest.read.expressionfield;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp;

import java.math.BigDecimal;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class AggOnExpArithmeticOperationTest {
	/**
	 * Shared by every test; it is set once in init and read only through its field ids.
	 */
	private static CPAExpressionTestApp.Order orderForm;

	/**
	 * Runs once before any test in the class, so the helper can assume orderForm is already set.
	 */
	@BeforeClass
	public static void init() throws Exception {
		orderForm = CPAExpressionTestApp.Order.getInstance();
	}

	/**
	 * Builds a query with exactly one aggregate field and no grouping, so the result is expected
	 * to be a single row whose column 1 is that aggregate. An empty result set would make next()
	 * throw under the Iterator contract rather than return null.
	 */
	public Object aggOnOperationOnNumericField(FormField leftFormField, FormField rightFormField, ExpressionField.Operation expressionOperation, AggregateField.Operation aggregateFunction) throws Exception {
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(orderForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(expressionOperation, leftFormField, rightFormField);
		expressionField.setAlias("total_cost");
		AggregateField totalCost = new AggregateField(expressionField, aggregateFunction);
		aggregateQuery.addAggregateField(totalCost);
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		return ((AggregateRow) aggregateSet.iterator().next()).getValue(1);
	}

	@Test
	public void sumOfAddColumnAndColumnTest() throws Exception {
		// Built from a string with scale 0; BigDecimal.equals also compares scale, so a result of
		// 44160.00 would not be equal.
		BigDecimal expectedValue = new BigDecimal("44160");
		FormField costField = FormField.getInstance(orderForm.cost.getId());
		FormField serviceChargeField = FormField.getInstance(orderForm.serviceCharge.getId());
		// The cast is part of the check: a sum over ADD must come back as BigDecimal, and any
		// other type fails with ClassCastException before the assertion runs.
		BigDecimal actualValue = (BigDecimal)aggOnOperationOnNumericField(costField, serviceChargeField, ExpressionField.Operation.ADD, AggregateField.Operation.SUM);
		Assert.assertEquals("Sum of Add column and column test : sum (a + b)", expectedValue, actualValue);
	}

	@Test
	public void maxOfAddColumnAndColumnTest() throws Exception {
		// Compared as Long objects through equals, so the query must return a Long; an Integer
		// 8340 would not be equal.
		Long expectedValue = 8340L;
		FormField costField = FormField.getInstance(orderForm.cost.getId());
		FormField serviceChargeField = FormField.getInstance(orderForm.serviceCharge.getId());
		Long actualValue = (Long)aggOnOperationOnNumericField(costField, serviceChargeField, ExpressionField.Operation.ADD, AggregateField.Operation.MAX);
		Assert.assertEquals("Max of Add column and column test : max (a + b)", expectedValue, actualValue);
	}

	@Test
	public void minOfSubtractOperationTest() throws Exception {
		Long expectedValue = 400L;
		FormField costField = FormField.getInstance(orderForm.cost.getId());
		FormField flatDiscountField = FormField.getInstance(orderForm.flatDiscount.getId());
		Long actualValue = (Long)aggOnOperationOnNumericField(costField, flatDiscountField, ExpressionField.Operation.SUBTRACT, AggregateField.Operation.MIN);
		Assert.assertEquals("Min of Subtract column and column test : min (a - b)", expectedValue, actualValue);
	}

	@Test
	public void averageOfModuloOperationTest() throws Exception {
		Double expectedValue = 120.0;
		FormField costField = FormField.getInstance(orderForm.cost.getId());
		FormField flatDiscountField = FormField.getInstance(orderForm.flatDiscount.getId());
		// Both arguments are Double, so assertEquals resolves to the Object overload, and the
		// average must equal 120.0 exactly, with no tolerance.
		Double actualValue = (Double)aggOnOperationOnNumericField(costField, flatDiscountField, ExpressionField.Operation.MODULO, AggregateField.Operation.AVG);
		Assert.assertEquals("Average of Modulo column and column test : avg (a % b)", expectedValue, actualValue);
	}

	@Test
	public void sumOfMultiplyColumnAndColumnTest() throws Exception {
		Double expectedValue = 999.0;
		FormField costField = FormField.getInstance(orderForm.cost.getId());
		FormField taxField = FormField.getInstance(orderForm.tax.getId());
		Double actualValue = (Double)aggOnOperationOnNumericField(costField, taxField, ExpressionField.Operation.MULTIPLY, AggregateField.Operation.SUM);
		Assert.assertEquals("Sum of Multiply column and column test : sum (a * b)", expectedValue, actualValue);
	}

	@Test
	public void countOfDivisionOfColumnAndColumnTest() throws Exception {
		Integer expectedValue = 10;
		FormField costField = FormField.getInstance(orderForm.cost.getId());
		FormField emiInstallmentsField = FormField.getInstance(orderForm.emiInstallments.getId());
		// COUNT comes back as Integer, unlike the Long returned by MAX and MIN in the tests above,
		// so the cast differs.
		Integer actualValue = (Integer)aggOnOperationOnNumericField(costField, emiInstallmentsField, ExpressionField.Operation.DIVIDE, AggregateField.Operation.COUNT);
		Assert.assertEquals("Count of Divide column and column test : count (a / b)", expectedValue, actualValue);
	}

	@Test
	public void avgOfSubtractionTest() throws Exception {
		Double expectedValue = 4368.0;
		FormField costField = FormField.getInstance(orderForm.cost.getId());
		FormField serviceChargeField = FormField.getInstance(orderForm.serviceCharge.getId());
		Double actualValue = (Double)aggOnOperationOnNumericField(costField, serviceChargeField, ExpressionField.Operation.SUBTRACT, AggregateField.Operation.AVG);
		Assert.assertEquals("Average of Subtraction Test", expectedValue, actualValue);
	}
}
