/*
 * Runs aggregate queries that group by an expression field, sum a number field per group and sort
 * ascending by the same expression. The resulting rows are then compared in order with fixed
 * expected pairs. One test groups items by baseCost plus overheadCost; the other groups invoices
 * by the month of deliveryDate. initialize fetches the form handles once, and both tests share
 * them.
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
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AQExpressionFieldSortTest {
    private static CPAExpressionTestApp.Item itemForm;
    private static CPAExpressionTestApp.Invoice invoiceForm;

    /**
     * Fetches the test app's item and invoice form handles once; both tests read their form and
     * field ids from these.
     */
    @BeforeAll
    public static void initialize() throws Exception {
        itemForm = CPAExpressionTestApp.Item.getInstance();

        invoiceForm = CPAExpressionTestApp.Invoice.getInstance();
    }

    @Test
    public void sortByAddOperationTest() throws Exception {

        List<Object> resultActual = new ArrayList<>();

        FormField baseCostField = FormField.getInstance(itemForm.baseCost.getId());
        FormField overheadCostField = FormField.getInstance(itemForm.overheadCost.getId());

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(itemForm.form.getId());

        // ADD yields baseCost plus overheadCost for each record; that value serves as both the
        // group key and the sort key.
        ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.Operation.ADD, baseCostField, overheadCostField);
        // The aggregate sums baseCost alone, so each row pairs a total-cost group with the summed
        // baseCost of the records in it.
        AggregateField totalCost = AggregateField.getInstance(baseCostField, AggregateField.Operation.SUM);

        GroupByField groupByField = GroupByField.getInstance(expressionField);
        SortField sortField = SortField.getInstance(expressionField, true);

        // The alias is set after the group-by and sort fields are built from this same expression
        // object.
        expressionField.setAlias("total_cost");

        aggregateQuery.addGroupByField(groupByField);
        aggregateQuery.addAggregateField(totalCost);
        aggregateQuery.addSortField(sortField);

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        // For each row, value 1 is taken as the group key and value 2 as the sum; the expected
        // pairs hold a String key and a Long sum.
        for (AggregateRow record : aggregateSet) {
            Pair<Object, Object> dateAndSum = new Pair<>(record.getValue(1), record.getValue(2));
            resultActual.add(dateAndSum);
        }

        List<Pair<Object, Object>> resultExpected = new ArrayList<>();
        resultExpected.add(new Pair<>("50", 120L));
        resultExpected.add(new Pair<>("70", 50L));
        // Keys run 50, 70, 100, 120, which is numeric order; string order would put "100" and
        // "120" before "50", so the sort follows the value even though the key comes back as text.
        resultExpected.add(new Pair<>("100", 160L));
        resultExpected.add(new Pair<>("120", 180L));

        // assertEquals on lists compares element by element in order, so a wrong row order fails
        // just as a wrong sum does.
        Assertions.assertEquals(resultExpected, resultActual, "Expression Operation as SortField : " + ExpressionField.Operation.ADD);
    }

    @Test
    public void sortByMonthFunctionTest() throws Exception {
        List<Pair<Object, Object>> resultActual = new ArrayList<>();

        FormField deliveryDateField = FormField.getInstance(invoiceForm.deliveryDate.getId());
        FormField amountField = FormField.getInstance(invoiceForm.amount.getId());

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());

        // MONTH extracts the month number of each delivery date, so invoices from the same month
        // of different years fall into one group.
        ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.DateFunction.MONTH, new DateFunctionParams(deliveryDateField));
        AggregateField sumOfAmount = AggregateField.getInstance(amountField, AggregateField.Operation.SUM);

        GroupByField groupByField = GroupByField.getInstance(expressionField);
        SortField sortField = SortField.getInstance(expressionField, true);

        expressionField.setAlias("month_of_delivery_date");

        aggregateQuery.addGroupByField(groupByField);
        aggregateQuery.addAggregateField(sumOfAmount);
        aggregateQuery.addSortField(sortField);

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow record : aggregateSet) {
            Pair<Object, Object> dateAndSum = new Pair<>(record.getValue(1), record.getValue(2));
            resultActual.add(dateAndSum);
        }

        List<Pair<Object, Object>> resultExpected = new ArrayList<>();
        resultExpected.add(new Pair<>("1", 2500L));
        resultExpected.add(new Pair<>("2", 22735L));
        resultExpected.add(new Pair<>("3", 3000L));
        // Month 12 comes after 3, again numeric order of the month value rather than string order
        // of the returned text.
        resultExpected.add(new Pair<>("12", 17330L));

        Assertions.assertEquals(resultExpected, resultActual, "Expression Date Function as SortField : " + ExpressionField.DateFunction.MONTH);
    }
}
