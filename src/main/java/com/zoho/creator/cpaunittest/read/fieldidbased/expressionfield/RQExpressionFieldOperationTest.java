/*
 * Runs arithmetic expressions (add, subtract, multiply, divide and modulo) over order-form fields
 * through record queries in the unit-test data context, and compares the computed values with
 * fixed expected lists. Each test builds one or two operands and passes them, with an operation,
 * to one of three helpers. An operand is a field on the order form, a field reached from the order
 * through a lookup to the invoice form, or a numeric constant. Two helpers select the expression
 * under the alias "result" for the first five rows: one reads a single record set and the other
 * reads it in batches. The third helper uses the expression as a filter and returns the matching
 * order ids.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.expressionfield;

import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Expected lists are compared by position and by element equality. The expression expectations are
 * strings whose form depends on the operation: whole numbers for add, subtract and modulo, a
 * trailing ".0" for multiply, and four decimal places for divide. The filter expectations are Long
 * ids.
 */
public class RQExpressionFieldOperationTest {
    /**
     * Every helper builds its query from these static handles, and initialize reassigns them
     * before each test.
     */
    private static CPAExpressionTestApp.Order orderForm;
    private static CPAExpressionTestApp.Invoice invoiceForm;

    /**
     * JUnit runs this before every test method, so both form handles are set before any helper
     * reads them.
     */
    @BeforeEach
    public void initialize() throws Exception {
        orderForm = CPAExpressionTestApp.Order.getInstance();
        invoiceForm = CPAExpressionTestApp.Invoice.getInstance();
    }

    /**
     * Returns the "result" expression value of each of the first five order rows, in row order.
     * The operand can be another FormField for column-and-column tests or a number for
     * column-and-constant tests. Both kinds go through the same ExpressionField factory.
     */
    private List<Object> operationTester(ExpressionField.Operation operation, FormField formField, Object operand) throws Exception{

        // Empty records add nothing below, so this list can end up shorter than five entries, and
        // the comparison then fails on size.
        List<Object> result = new ArrayList<>();
        // The query is rooted at the order form, so a field given with a relationship path is
        // resolved from each order row.
        RecordQuery recordQuery = RecordQuery.getInstance(orderForm.form.getId());
        ExpressionField expressionField = ExpressionField.getInstance(operation, formField, operand);

        // The alias is the key that getExpressionValue reads back below, so the two strings must
        // stay identical.
        expressionField.setAlias("result");
        recordQuery.addExpressionField(expressionField);
        // The expected lists depend on row order, and all three helpers set this flag before
        // running their query.
        recordQuery.setDBSortOrder(true);
        // Limits the result to five rows starting at offset 0, which is why each plain and batched
        // expected list has exactly five entries.
        recordQuery.setRange(0,5);

        // All three helpers use this same data context, so every test reads the same stored orders
        // and invoices.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        while(iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            // An empty Optional is skipped rather than stored as null, so a missing record
            // shortens the result instead of leaving a gap.
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                result.add(record.getExpressionValue("result"));
            }
        }
        // The list keeps the order in which the iterator returned the rows.
        return result;
    }

    /**
     * Builds the same query as operationTester but reads it batch by batch. The batched tests
     * expect exactly the same lists as their plain counterparts, so a row lost, repeated or
     * reordered across a batch boundary makes them fail.
     */
    private List<Object> operationTesterBatchRecordSet(ExpressionField.Operation operation, FormField formField, Object operand) throws Exception{

        List<Object> result = new ArrayList<>();
        RecordQuery recordQuery = RecordQuery.getInstance(orderForm.form.getId());
        ExpressionField expressionField = ExpressionField.getInstance(operation, formField, operand);

        expressionField.setAlias("result");
        recordQuery.addExpressionField(expressionField);
        recordQuery.setDBSortOrder(true);
        recordQuery.setRange(0,5);

        // Requests batch size TWO; if that means two records per batch, the five rows arrive as
        // two, two and one.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.TWO);
        // The body reads the current batch before fillNextBatch is first called, and the loop ends
        // once fillNextBatch returns false.
        do {
            // getRecords is called again on each pass so that the iterator covers the batch just
            // filled.
            Iterator<Optional<Record>> iterator = recordSet.getRecords();
            while(iterator.hasNext()) {
                Optional<Record> optionalRecord = iterator.next();
                if (optionalRecord.isPresent()) {
                    Record record = optionalRecord.get();
                    result.add(record.getExpressionValue("result"));
                }
            }
        } while(recordSet.fillNextBatch());


        return result;
    }

    /**
     * Keeps only the order rows for which the expression, compared with comparableValue by
     * basicFieldOperator, holds, and returns their order ids. No range is set here, so all
     * matching rows come back; that is why these tests list ids beyond the first five orders, up
     * to 1010.
     */
    private List<Object> operationInCriteriaTester(ExpressionField.Operation operation, FormField formField, Object operand,
                                                   Object comparableValue, BasicFieldOperator basicFieldOperator) throws Exception{

        List<Object> result = new ArrayList<Object>();

        RecordQuery recordQuery = RecordQuery.getInstance(orderForm.form.getId());

        ExpressionField expressionField = ExpressionField.getInstance(operation, formField, operand);

        // The expression is the left side of the criterion, and the tests pass plain integers as
        // the right side.
        FieldCriteria fieldCriteria = new FieldCriteria(expressionField, comparableValue, basicFieldOperator);

        // Only the order id is selected, and the loop below reads nothing but that field from each
        // record.
        FormFieldSet orderIdField = FormFieldSet.getInstance(new Long[]{orderForm.orderId.getId()});

        expressionField.setAlias("result");
        recordQuery.setCriteria(fieldCriteria);
        recordQuery.addSelectField(orderIdField);
        recordQuery.setDBSortOrder(true);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);


        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        while(iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // Values are read by field id. The tests expect Long ids such as 1002l, and a Long
                // never equals an Integer.
                result.add(record.getValue(orderForm.orderId.getId()));
            }
        }

        return result;
    }

    @Test
    public void addColumnAndColumnTest() throws Exception {

        FormField costField = FormField.getInstance(orderForm.cost.getId());
        FormField serviceChargeField = FormField.getInstance(orderForm.serviceCharge.getId());

        // The constant test shows the costs are 2400, 4200, 500, 3500 and 7200. So these sums mean
        // service charges of 50, 20, 30, 50 and 90; for example, 2400 + 50 = 2450.
        List<Object> resultExpected = Arrays.asList("2450","4220","530","3550","7290");
        List<Object> resultActual = operationTester(ExpressionField.Operation.ADD, costField, serviceChargeField);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation on Column and Column " + ExpressionField.Operation.ADD);
    }

    @Test
    public void subtractColumnAndColumnTest() throws Exception {

        FormField costField = FormField.getInstance(orderForm.cost.getId());
        FormField flatDiscountField = FormField.getInstance(orderForm.flatDiscount.getId());

        // Against the same costs, the flat discounts are 230, 560, 100, 280 and 890; for example,
        // 2400 - 230 = 2170.
        List<Object> resultExpected = Arrays.asList("2170","3640","400","3220","6310");
        List<Object> resultActual = operationTester(ExpressionField.Operation.SUBTRACT, costField, flatDiscountField);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation on Column and Column " + ExpressionField.Operation.SUBTRACT);
    }

    @Test
    public void multiplyColumnAndColumnTest() throws Exception {

        FormField costField = FormField.getInstance(orderForm.cost.getId());
        FormField taxField = FormField.getInstance(orderForm.tax.getId());

        // These products match tax rates of 0.05, 0.03, 0.07, 0.02 and 0.09 on the five costs; for
        // example, 2400 × 0.05 = 120.0.
        List<Object> resultExpected = Arrays.asList("120.0","126.0","35.0","70.0","648.0");
        List<Object> resultActual = operationTester(ExpressionField.Operation.MULTIPLY, costField, taxField);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation on Column and Column " + ExpressionField.Operation.MULTIPLY);
    }

    @Test
    public void divideColumnAndColumnTest() throws Exception {

        FormField costField = FormField.getInstance(orderForm.cost.getId());
        FormField emiInstallmentsField = FormField.getInstance(orderForm.emiInstallments.getId());

        // These quotients match installment counts of 6, 4, 2, 7 and 9; for example, 2400 / 6 =
        // 400.0000, with four decimal places even when the division is exact.
        List<Object> resultExpected = Arrays.asList("400.0000","1050.0000","250.0000","500.0000","800.0000");
        List<Object> resultActual = operationTester(ExpressionField.Operation.DIVIDE, costField, emiInstallmentsField);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation on Column and Column " + ExpressionField.Operation.DIVIDE);
    }

    @Test
    public void moduloColumnAndColumnTest() throws Exception {

        FormField costField = FormField.getInstance(orderForm.cost.getId());
        FormField paymentEachMonthField = FormField.getInstance(orderForm.paymentEachMonth.getId());

        List<Object> resultExpected = Arrays.asList("400","200","0","500","1200");
        List<Object> resultActual = operationTester(ExpressionField.Operation.MODULO, costField, paymentEachMonthField);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation on Column and Column " + ExpressionField.Operation.MODULO);
    }

    @Test
    public void addColumnAndConstTest() throws Exception {

        FormField costField = FormField.getInstance(orderForm.cost.getId());

        // With a constant operand, 2400 + 100 = 2500. These five sums fix the cost values that the
        // other cost tests rely on.
        List<Object> resultExpected = Arrays.asList("2500","4300","600","3600","7300");
        List<Object> resultActual = operationTester(ExpressionField.Operation.ADD, costField, 100);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation Column and Constant " + ExpressionField.Operation.ADD);
    }

    @Test
    public void subtractColumnAndConstTest() throws Exception {

        FormField costField = FormField.getInstance(orderForm.cost.getId());

        List<Object> resultExpected = Arrays.asList("2300","4100","400","3400","7100");
        List<Object> resultActual = operationTester(ExpressionField.Operation.SUBTRACT, costField, 100);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation Column and Constant " + ExpressionField.Operation.SUBTRACT);
    }

    @Test
    public void multiplyColumnAndConstTest() throws Exception {

        FormField costField = FormField.getInstance(orderForm.cost.getId());

        // 0.1 is a double constant, and 500 × 0.1 keeps the multiply form "50.0".
        List<Object> resultExpected = Arrays.asList("240.0","420.0","50.0","350.0","720.0");
        List<Object> resultActual = operationTester(ExpressionField.Operation.MULTIPLY, costField, 0.1);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation Column and Constant " + ExpressionField.Operation.MULTIPLY);
    }

    @Test
    public void divideColumnAndConstTest() throws Exception {

        FormField costField = FormField.getInstance(orderForm.cost.getId());

        // Quotients that do not terminate are rounded to four places: 500 / 12 = 41.666… gives
        // "41.6667", and 3500 / 12 = 291.666… gives "291.6667".
        List<Object> resultExpected = Arrays.asList("200.0000","350.0000","41.6667","291.6667","600.0000");
        List<Object> resultActual = operationTester(ExpressionField.Operation.DIVIDE, costField, 12);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation Column and Constant " + ExpressionField.Operation.DIVIDE);
    }

    @Test
    public void moduloColumnAndConstTest() throws Exception {

        FormField costField = FormField.getInstance(orderForm.cost.getId());

        // 3500 % 500 = 0 because 3500 is an exact multiple of 500. 7200 % 500 = 200 because 7000
        // is the largest multiple of 500 not above 7200.
        List<Object> resultExpected = Arrays.asList("400","200","0","0","200");
        List<Object> resultActual = operationTester(ExpressionField.Operation.MODULO, costField, 500);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation Column and Constant " + ExpressionField.Operation.MODULO);
    }

    @Test
    public void addColumnWithJoinAndColumnTest() throws Exception {

        // The relationship path holds a single lookup id from the order form, so each order row
        // takes the amount from the invoice it points to.
        FormField relatedAmountField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{orderForm.orderInvoiceSSLookup.getId()})
                ,invoiceForm.amount.getId());
        FormField serviceChargeField = FormField.getInstance(orderForm.serviceCharge.getId());

        // The join amounts are 1000, 3000, 2500, 4200 and 3400 (the constant test below gives 1100
        // - 100 = 1000 and so on). Adding the same service charges gives 1000 + 50 = 1050.
        List<Object> resultExpected = Arrays.asList("1050","3020","2530","4250","3490");
        List<Object> resultActual = operationTester(ExpressionField.Operation.ADD, relatedAmountField, serviceChargeField);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation Column with Join and Column " + ExpressionField.Operation.ADD);
    }

    @Test
    public void subtractColumnWithJoinAndColumnTest() throws Exception {

        FormField relatedAmountField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{orderForm.orderInvoiceSSLookup.getId()})
                ,invoiceForm.amount.getId());
        FormField flatDiscountField = FormField.getInstance(orderForm.flatDiscount.getId());

        // 1000 - 230 = 770 and 3000 - 560 = 2440, using the flat discounts seen in the cost tests.
        List<Object> resultExpected = Arrays.asList("770","2440","2400","3920","2510");
        List<Object> resultActual = operationTester(ExpressionField.Operation.SUBTRACT, relatedAmountField, flatDiscountField);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation Column with Join and Column " + ExpressionField.Operation.SUBTRACT);
    }

    @Test
    public void multiplyColumnWithJoinAndColumnTest() throws Exception {

        FormField relatedAmountField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{orderForm.orderInvoiceSSLookup.getId()})
                ,invoiceForm.amount.getId());
        FormField taxField = FormField.getInstance(orderForm.tax.getId());

        // "175.00000000000003" matches the double product of 2500 and 0.07. Since 0.07 has no
        // exact binary form, the expected string keeps that rounding error.
        List<Object> resultExpected = Arrays.asList("50.0","90.0","175.00000000000003","84.0","306.0");
        List<Object> resultActual = operationTester(ExpressionField.Operation.MULTIPLY, relatedAmountField, taxField);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation Column with Join and Column " + ExpressionField.Operation.MULTIPLY);
    }

    @Test
    public void divideColumnWithJoinAndColumnTest() throws Exception {

        FormField relatedAmountField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{orderForm.orderInvoiceSSLookup.getId()})
                ,invoiceForm.amount.getId());
        FormField emiInstallmentsField = FormField.getInstance(orderForm.emiInstallments.getId());

        // 1000 / 6 = 166.666… gives "166.6667", and 3400 / 9 = 377.777… gives "377.7778".
        List<Object> resultExpected = Arrays.asList("166.6667","750.0000","1250.0000","600.0000","377.7778");
        List<Object> resultActual = operationTester(ExpressionField.Operation.DIVIDE, relatedAmountField, emiInstallmentsField);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation Column with Join and Column " + ExpressionField.Operation.DIVIDE);
    }

    @Test
    public void moduloColumnWithJoinAndColumnTest() throws Exception {

        FormField relatedAmountField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{orderForm.orderInvoiceSSLookup.getId()})
                ,invoiceForm.amount.getId());
        FormField paymentEachMonthField = FormField.getInstance(orderForm.paymentEachMonth.getId());

        List<Object> resultExpected = Arrays.asList("0","0","0","200","1400");
        List<Object> resultActual = operationTester(ExpressionField.Operation.MODULO, relatedAmountField, paymentEachMonthField);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation Column with Join and Column " + ExpressionField.Operation.MODULO);
    }

    @Test
    public void addColumnWithJoinAndConstTest() throws Exception {

        FormField relatedAmountField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{orderForm.orderInvoiceSSLookup.getId()})
                ,invoiceForm.amount.getId());

        // These sums fix the invoice amounts at 1000, 3000, 2500, 4200 and 3400 for the five
        // orders.
        List<Object> resultExpected = Arrays.asList("1100","3100","2600","4300","3500");
        List<Object> resultActual = operationTester(ExpressionField.Operation.ADD, relatedAmountField, 100);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation Column with Join and Constant " + ExpressionField.Operation.ADD);
    }

    @Test
    public void subtractColumnWithJoinAndConstTest() throws Exception {

        FormField relatedAmountField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{orderForm.orderInvoiceSSLookup.getId()})
                ,invoiceForm.amount.getId());

        List<Object> resultExpected = Arrays.asList("900","2900","2400","4100","3300");
        List<Object> resultActual = operationTester(ExpressionField.Operation.SUBTRACT, relatedAmountField, 100);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation Column with Join and Constant " + ExpressionField.Operation.SUBTRACT);
    }

    @Test
    public void multiplyColumnWithJoinAndConstTest() throws Exception {

        FormField relatedAmountField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{orderForm.orderInvoiceSSLookup.getId()})
                ,invoiceForm.amount.getId());

        // 4200 × 0.1 gives "420.0" and 3400 × 0.1 gives "340.0", in the same ".0" form as the
        // other multiply results.
        List<Object> resultExpected = Arrays.asList("100.0","300.0","250.0","420.0","340.0");
        List<Object> resultActual = operationTester(ExpressionField.Operation.MULTIPLY, relatedAmountField, 0.1);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation Column with Join and Constant " + ExpressionField.Operation.MULTIPLY);
    }

    @Test
    public void divideColumnWithJoinAndConstTest() throws Exception {

        FormField relatedAmountField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{orderForm.orderInvoiceSSLookup.getId()})
                ,invoiceForm.amount.getId());

        // 1000 / 12 = 83.333… and 2500 / 12 = 208.333… are both rounded to four places.
        List<Object> resultExpected = Arrays.asList("83.3333","250.0000","208.3333","350.0000","283.3333");
        List<Object> resultActual = operationTester(ExpressionField.Operation.DIVIDE, relatedAmountField, 12);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation Column with Join and Constant " + ExpressionField.Operation.DIVIDE);
    }

    @Test
    public void moduloColumnWithJoinAndConstTest() throws Exception {

        FormField relatedAmountField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{orderForm.orderInvoiceSSLookup.getId()})
                ,invoiceForm.amount.getId());

        // 4200 % 500 = 200 and 3400 % 500 = 400. The first three amounts are exact multiples of
        // 500, so they give 0.
        List<Object> resultExpected = Arrays.asList("0","0","0","200","400");
        List<Object> resultActual = operationTester(ExpressionField.Operation.MODULO, relatedAmountField, 500);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation Column with Join and Constant " + ExpressionField.Operation.MODULO);
    }

    @Test
    public void addColumnAndColumnInCriteriaTest() throws Exception {

        FormField costField = FormField.getInstance(orderForm.cost.getId());
        FormField serviceChargeField = FormField.getInstance(orderForm.serviceCharge.getId());

        // On the first five rows the sums are 2450, 4220, 530, 3550 and 7290. Only the second and
        // fifth exceed 4000, matching 1002 and 1005; the other ids come from rows beyond those
        // five.
        List<Object> resultExpected = Arrays.asList(1002l,1005l,1006l,1008l,1009l,1010l);
        List<Object> resultActual = operationInCriteriaTester(ExpressionField.Operation.ADD, costField, serviceChargeField,
                4000, BasicFieldOperator.GREATER_THAN);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation In Criteria on Column and Column "
                + ExpressionField.Operation.ADD);
    }

    @Test
    public void multiplyColumnAndConstInCriteriaTest() throws Exception {

        FormField costField = FormField.getInstance(orderForm.cost.getId());

        // Cost × 0.1 on the first five rows is 240, 420, 50, 350 and 720. Rows one, three and four
        // fall below 400, matching 1001, 1003 and 1004.
        List<Object> resultExpected = Arrays.asList(1001l,1003l,1004l,1007l);
        List<Object> resultActual = operationInCriteriaTester(ExpressionField.Operation.MULTIPLY, costField,
                0.1, 400, BasicFieldOperator.LESS_THAN);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation In Criteria on Column and Const "
                + ExpressionField.Operation.MULTIPLY);
    }

    @Test
    public void addColumnWithJoinAndColumnInCriteriaTest() throws Exception {

        FormField relatedAmountField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{orderForm.orderInvoiceSSLookup.getId()})
                ,invoiceForm.amount.getId());
        FormField serviceChargeField = FormField.getInstance(orderForm.serviceCharge.getId());

        // On the first five rows the join sums are 1050, 3020, 2530, 4250 and 3490. The second,
        // fourth and fifth exceed 3000, matching 1002, 1004 and 1005.
        List<Object> resultExpected = Arrays.asList(1002l,1004l,1005l,1006l,1007l,1008l,1009l,1010l);
        List<Object> resultActual = operationInCriteriaTester(ExpressionField.Operation.ADD, relatedAmountField, serviceChargeField,
                3000, BasicFieldOperator.GREATER_THAN);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation In Criteria on Column with Join and Column "
                + ExpressionField.Operation.ADD);
    }

    @Test
    public void multiplyColumnWithJoinAndConstInCriteriaTest() throws Exception {

        FormField relatedAmountField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{orderForm.orderInvoiceSSLookup.getId()})
                ,invoiceForm.amount.getId());

        // 3000 × 0.1 = 300 is not less than 300, so the second order is excluded. Only 100 and 250
        // pass, matching 1001 and 1003.
        List<Object> resultExpected = Arrays.asList(1001l,1003l);
        List<Object> resultActual = operationInCriteriaTester(ExpressionField.Operation.MULTIPLY, relatedAmountField,
                0.1, 300, BasicFieldOperator.LESS_THAN);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation In Criteria on Column with Join and Const "
                + ExpressionField.Operation.MULTIPLY);
    }

    @Test
    public void addColumnAndColumnBatchedRecordSetTest() throws Exception {

        FormField costField = FormField.getInstance(orderForm.cost.getId());
        FormField serviceChargeField = FormField.getInstance(orderForm.serviceCharge.getId());

        // This is the same list as addColumnAndColumnTest, so the batched reader must return the
        // five rows in the same order and count.
        List<Object> resultExpected = Arrays.asList("2450","4220","530","3550","7290");
        List<Object> resultActual = operationTesterBatchRecordSet(ExpressionField.Operation.ADD, costField, serviceChargeField);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation on Column and Column " + ExpressionField.Operation.ADD);
    }

    @Test
    public void subtractColumnAndColumnBatchedRecordSetTest() throws Exception {

        FormField costField = FormField.getInstance(orderForm.cost.getId());
        FormField flatDiscountField = FormField.getInstance(orderForm.flatDiscount.getId());

        // This repeats the expectations of subtractColumnAndColumnTest through the batched reader,
        // so any difference comes from batching alone.
        List<Object> resultExpected = Arrays.asList("2170","3640","400","3220","6310");
        List<Object> resultActual = operationTesterBatchRecordSet(ExpressionField.Operation.SUBTRACT, costField, flatDiscountField);

        Assertions.assertEquals(resultExpected,resultActual,"Expression Operation on Column and Column " + ExpressionField.Operation.SUBTRACT);
    }
}
