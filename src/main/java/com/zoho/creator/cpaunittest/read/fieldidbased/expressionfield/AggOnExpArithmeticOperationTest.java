/*
 * Checks each aggregate function applied to a binary arithmetic expression over two numeric fields
 * of the order form. Every test picks two field references and an operation pair and calls the
 * shared helper. The helper builds an aggregate query whose only aggregate takes the expression as
 * input, with no grouping, runs it in the unit-test data context and returns the first row's
 * value. The test then casts that value to the Java type it expects for the operation pair and
 * compares it with a fixed total.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.expressionfield;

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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AggOnExpArithmeticOperationTest {

    /**
     * Set once by init. It supplies the form id for every query and the field ids each test wraps.
     */
    private static CPAExpressionTestApp.Order orderForm;

    @BeforeAll
    public static void init() throws Exception {
        orderForm = CPAExpressionTestApp.Order.getInstance();
    }

    /**
     * Returns an untyped value, so each caller must cast it to the type the engine produces for
     * its operation and aggregate pair. A different type surfaces as a ClassCastException rather
     * than an assertion failure.
     */
    public Object aggOnOperationOnNumericField(FormField leftFormField, FormField rightFormField, ExpressionField.Operation expressionOperation, AggregateField.Operation aggregateFunction) throws Exception {
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(orderForm.form.getId());

        ExpressionField expressionField = ExpressionField.getInstance(expressionOperation, leftFormField, rightFormField);
        expressionField.setAlias("total_cost");
        AggregateField totalCost = new AggregateField(expressionField, aggregateFunction);

        aggregateQuery.addAggregateField(totalCost);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        // Only the first row is read, because no group-by field is added. Index 1 is the aggregate
        // because it is the only field added to the query.
        return ((AggregateRow) aggregateSet.iterator().next()).getValue(1);
    }

    @Test
    public void sumOfAddColumnAndColumnTest() throws Exception {
        // Built from a string, so the scale is zero. assertEquals relies on BigDecimal.equals,
        // which also compares scale, so a result such as 44160.00 would not match.
        BigDecimal expectedValue = new BigDecimal("44160");

        FormField costField = FormField.getInstance(orderForm.cost.getId());
        FormField serviceChargeField = FormField.getInstance(orderForm.serviceCharge.getId());
        BigDecimal actualValue = (BigDecimal) aggOnOperationOnNumericField(costField, serviceChargeField, ExpressionField.Operation.ADD, AggregateField.Operation.SUM);
        Assertions.assertEquals(expectedValue, actualValue, "Sum of Add column and column test : sum (a + b)");
    }

    @Test
    public void maxOfAddColumnAndColumnTest() throws Exception {
        // The same ADD expression is expected as Long under MAX but as BigDecimal under SUM above.
        // The result type therefore depends on the aggregate function, not only on the operands.
        Long expectedValue = 8340L;

        FormField costField = FormField.getInstance(orderForm.cost.getId());
        FormField serviceChargeField = FormField.getInstance(orderForm.serviceCharge.getId());
        Long actualValue = (Long) aggOnOperationOnNumericField(costField, serviceChargeField, ExpressionField.Operation.ADD, AggregateField.Operation.MAX);
        Assertions.assertEquals(expectedValue, actualValue, "Max of Add column and column test : max (a + b)");
    }

    @Test
    public void minOfSubtractOperationTest() throws Exception {
        Long expectedValue = 400L;

        FormField costField = FormField.getInstance(orderForm.cost.getId());
        FormField flatDiscountField = FormField.getInstance(orderForm.flatDiscount.getId());
        Long actualValue = (Long) aggOnOperationOnNumericField(costField, flatDiscountField, ExpressionField.Operation.SUBTRACT, AggregateField.Operation.MIN);
        Assertions.assertEquals(expectedValue, actualValue, "Min of Subtract column and column test : min (a - b)");
    }

    @Test
    public void averageOfModuloOperationTest() throws Exception {
        // The boxed Doubles are compared through equals with no tolerance, so the average must
        // come out exactly 120.
        Double expectedValue = 120D;

        FormField costField = FormField.getInstance(orderForm.cost.getId());
        FormField flatDiscountField = FormField.getInstance(orderForm.flatDiscount.getId());
        Double actualValue = (Double) aggOnOperationOnNumericField(costField, flatDiscountField, ExpressionField.Operation.MODULO, AggregateField.Operation.AVG);
        Assertions.assertEquals(expectedValue, actualValue, "Average of Modulo column and column test : avg (a % b)");
    }

    @Test
    public void sumOfMultiplyColumnAndColumnTest() throws Exception {
        // Multiplying by the tax field makes SUM come back as Double here, unlike the BigDecimal
        // from summing cost plus service charge.
        Double expectedValue = 999D;

        FormField costField = FormField.getInstance(orderForm.cost.getId());
        FormField taxField = FormField.getInstance(orderForm.tax.getId());
        Double actualValue = (Double) aggOnOperationOnNumericField(costField, taxField, ExpressionField.Operation.MULTIPLY, AggregateField.Operation.SUM);
        Assertions.assertEquals(expectedValue, actualValue, "Sum of Multiply column and column test : sum (a * b)");
    }

    @Test
    public void countOfDivisionOfColumnAndColumnTest() throws Exception {
        // COUNT comes back as Integer. The expected value is a number of expression results, not a
        // quotient, so it does not hinge on how the division rounds.
        Integer expectedValue = 10;

        FormField costField = FormField.getInstance(orderForm.cost.getId());
        FormField emiInstallmentsField = FormField.getInstance(orderForm.emiInstallments.getId());
        Integer actualValue = (Integer) aggOnOperationOnNumericField(costField, emiInstallmentsField, ExpressionField.Operation.DIVIDE, AggregateField.Operation.COUNT);
        Assertions.assertEquals(expectedValue, actualValue, "Count of Divide column and column test : count (a / b)");
    }

    @Test
    public void avgOfSubtractionTest() throws Exception {
        // Same cost and service charge fields as the ADD tests, but combined by SUBTRACT and
        // averaged, which the Double cast expects as a floating value.
        Double expectedValue = 4368D;

        FormField costField = FormField.getInstance(orderForm.cost.getId());
        FormField serviceChargeField = FormField.getInstance(orderForm.serviceCharge.getId());
        Double actualValue = (Double) aggOnOperationOnNumericField(costField, serviceChargeField, ExpressionField.Operation.SUBTRACT, AggregateField.Operation.AVG);
        Assertions.assertEquals(expectedValue, actualValue, "Average of Subtraction Test");
    }
}
