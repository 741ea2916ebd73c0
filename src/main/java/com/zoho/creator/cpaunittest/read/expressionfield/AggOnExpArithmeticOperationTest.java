/*
 * Checks aggregates computed over arithmetic expressions that combine two number fields of the
 * order form. Every test builds its two FormFields from the form's field ids and calls one helper.
 * The helper wraps them in an expression, aggregates that expression, runs the query in the
 * unit-test data context and returns the single result value. Each test then casts the value to
 * the Java type it expects and compares it with a fixed number that depends on the data stored for
 * the order form. Tests marked @Ignore are skipped by JUnit.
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
import org.junit.Ignore;
import org.junit.Test;

public class AggOnExpArithmeticOperationTest {

    private static CPAExpressionTestApp.Order orderForm;

    /**
     * Runs once before any test, so the static order form must be set here before the helper reads
     * it.
     */
    @BeforeClass
    public static void init() throws Exception {
	orderForm = CPAExpressionTestApp.Order.getInstance();
    }

    /**
     * sample function to get aggregated result on any expression
     * 
     * @param leftFormField
     *            LHS of the expression
     * @param rightFormField
     *            RHS of the expression
     * @param expressionOperation
     *            expression operation to be used
     * @param aggregateFunction
     *            aggregation function to be used
     * @return aggregated result
     * @throws Exception
     */
    public Object aggOnOperationOnNumericField(FormField leftFormField, FormField rightFormField, ExpressionField.Operation expressionOperation,
	    AggregateField.Operation aggregateFunction) throws Exception {
	AggregateQuery aggregateQuery = AggregateQuery.getInstance(orderForm.form.getId());

	// The expression is built as left operator right, so operand order matters for SUBTRACT,
	// DIVIDE and MODULO; for example, the subtract tests compute cost minus the other field, not
	// the reverse.
	ExpressionField expressionField = ExpressionField.getInstance(expressionOperation, leftFormField, rightFormField);
	// Every call gives the expression the same alias, which is safe because each query holds only
	// this one expression.
	expressionField.setAlias("total_cost");
	// The aggregate wraps the whole expression, so SUM of ADD is the sum of each row's cost plus
	// service charge rather than two separate sums.
	AggregateField totalCost = new AggregateField(expressionField, aggregateFunction);
	aggregateQuery.addAggregateField(totalCost);

	AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	// The query has one aggregate field and no group-by, so only the first row is read and
	// position 1 holds the aggregate; an empty result makes next() throw NoSuchElementException.
	Object actualValue = ((AggregateRow) aggregateSet.iterator().next()).getValue(1);

	return actualValue;
    }

    @Test
    @Ignore("Datatypes for Aggregation on Expression to be revamped in CPA")
    public void sumOfAddColumnAndColumnTest() throws Exception {
	BigDecimal expectedValue = BigDecimal.valueOf(44160);

	FormField costField = FormField.getInstance(orderForm.cost.getId());
	FormField serviceChargeField = FormField.getInstance(orderForm.serviceCharge.getId());

	// The cast throws ClassCastException, failing the test, if the helper returns any type other
	// than BigDecimal.
	BigDecimal actualValue = (BigDecimal) aggOnOperationOnNumericField(costField, serviceChargeField, ExpressionField.Operation.ADD,
		AggregateField.Operation.SUM);

	Assert.assertEquals("Sum of Add column and column test : sum (a + b)", expectedValue, actualValue);
    }

    @Test
    @Ignore("Datatypes for Aggregation on Expression to be revamped in CPA")
    public void maxOfAddColumnAndColumnTest() throws Exception {
	Long expectedValue = Long.valueOf(8340);

	FormField costField = FormField.getInstance(orderForm.cost.getId());
	FormField serviceChargeField = FormField.getInstance(orderForm.serviceCharge.getId());

	Long actualValue = (Long) aggOnOperationOnNumericField(costField, serviceChargeField, ExpressionField.Operation.ADD, AggregateField.Operation.MAX);

	Assert.assertEquals("Max of Add column and column test : max (a + b)", expectedValue, actualValue);
    }

    @Test
    @Ignore("Datatypes for Aggregation on Expression to be revamped in CPA")
    public void minOfSubtractOperationTest() throws Exception {
	Long expectedValue = Long.valueOf(400);

	FormField costField = FormField.getInstance(orderForm.cost.getId());
	FormField flatDiscountField = FormField.getInstance(orderForm.flatDiscount.getId());

	// Computes cost minus flat discount on each row and expects the smallest such difference to be
	// 400, returned as a Long.
	Long actualValue = (Long) aggOnOperationOnNumericField(costField, flatDiscountField, ExpressionField.Operation.SUBTRACT, AggregateField.Operation.MIN);

	Assert.assertEquals("Min of Subtract column and column test : min (a - b)", expectedValue, actualValue);
    }

    @Test
    public void averageOfModuloOperationTest() throws Exception {
	Double expectedValue = Double.valueOf(120.0);

	FormField costField = FormField.getInstance(orderForm.cost.getId());
	FormField flatDiscountField = FormField.getInstance(orderForm.flatDiscount.getId());

	// With Double on both sides, assertEquals resolves to its Object overload, so the match is
	// exact Double equality with no tolerance.
	Double actualValue = (Double) aggOnOperationOnNumericField(costField, flatDiscountField, ExpressionField.Operation.MODULO,
		AggregateField.Operation.AVG);

	Assert.assertEquals("Average of Modulo column and column test : avg (a % b)", expectedValue, actualValue);
    }

    @Test
    @Ignore("Datatypes for Aggregation on Expression to be revamped in CPA")
    public void sumOfMultiplyColumnAndColumnTest() throws Exception {
	Double expectedValue = Double.valueOf(999.0);

	FormField costField = FormField.getInstance(orderForm.cost.getId());
	FormField taxField = FormField.getInstance(orderForm.tax.getId());

	Double actualValue = (Double) aggOnOperationOnNumericField(costField, taxField, ExpressionField.Operation.MULTIPLY, AggregateField.Operation.SUM);

	Assert.assertEquals("Sum of Multiply column and column test : sum (a * b)", expectedValue, actualValue);
    }

    @Test
    public void countOfDivisionOfColumnAndColumnTest() throws Exception {
	Integer expectedValue = Integer.valueOf(10);

	FormField costField = FormField.getInstance(orderForm.cost.getId());
	FormField emiInstallmentsField = FormField.getInstance(orderForm.emiInstallments.getId());

	// COUNT returns an Integer here; the expected 10 is the number of rows counted for cost
	// divided by EMI installments, not the value of any quotient.
	Integer actualValue = (Integer) aggOnOperationOnNumericField(costField, emiInstallmentsField, ExpressionField.Operation.DIVIDE,
		AggregateField.Operation.COUNT);

	Assert.assertEquals("Count of Divide column and column test : count (a / b)", expectedValue, actualValue);
    }
    
    @Test
    public void avgOfSubtractionTest() throws Exception {
	Double expectedValue = Double.valueOf(4368);

	FormField costField = FormField.getInstance(orderForm.cost.getId());
	FormField serviceChargeField = FormField.getInstance(orderForm.serviceCharge.getId());

	// Uses the same cost and service charge pair as the SUM test, but subtracts them and averages
	// the result into a Double that must equal 4368 exactly.
	Double actualValue = (Double) aggOnOperationOnNumericField(costField, serviceChargeField, ExpressionField.Operation.SUBTRACT, AggregateField.Operation.AVG);

	Assert.assertEquals("Average of Subtraction Test", expectedValue, actualValue);
    }
}
