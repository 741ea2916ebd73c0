/*
 * Evaluates arithmetic expression fields (add, subtract, multiply, divide, modulo) through the
 * record query API against the Order form of a unit-test app, and compares each result with a
 * fixed expected list. Three helpers build the query. Two of them select the expression under the
 * alias "result" and read its value from the first five rows in database sort order: one reads a
 * single record set, the other pages through it in batches of two. The third helper uses the
 * expression only inside a FieldCriteria and returns the order ids of every matching row. The left
 * operand is either an Order column or the Invoice amount reached through the Order's lookup path,
 * and the right operand is a column or a constant. The expected values depend on the fixed rows
 * and row order of the CPA_UNITTEST data context.
 */
package com.zoho.creator.cpaunittest.read.expressionfield;

import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.Operation;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp.Invoice;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp.Order;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class RQExpressionFieldOperationTest {
	
	/**
	 * Both forms are reassigned by initialize before every test. The helpers read orderForm for
	 * the form id and the orderId field, and the tests read both forms to build their operands.
	 */
	private static Order orderForm;
	private static Invoice invoiceForm;
	
	@Before
	public void initialize() throws Exception 
	{
		orderForm = Order.getInstance();
		invoiceForm = Invoice.getInstance();
	}
	
	/**
	 * Returns the expression value of each returned row, in row order. Because the tests compare
	 * with String lists such as "2450", the values must come back as text formatted exactly as
	 * expected.
	 */
	private List<Object> operationTester(ExpressionField.Operation operation, FormField lhsFormField, Object rhsOperand) throws Exception
	{
		
		List<Object> result = new ArrayList<Object>();
		RecordQuery recordQuery = RecordQuery.getInstance(orderForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(operation, lhsFormField, rhsOperand);
		expressionField.setAlias("result");
		recordQuery.addExpressionField(expressionField);
		// Database sort order keeps the row sequence stable, which the positional list comparison
		// in every test relies on.
		recordQuery.setDBSortOrder(true);
		// Every expected list in the non-criteria tests holds five values, matching this range.
		recordQuery.setRange(0, 5);
 		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
 		Iterator<Optional<Record>> iterator = recordSet.getRecords();
 		while(iterator.hasNext() == true) {
 			Optional<Record> optionalRecord = iterator.next();
 			// Empty Optionals are skipped rather than added as null, so a missing row shortens the
 			// list and fails the equality assert.
 			if(optionalRecord.isPresent()) {
 				Record record = optionalRecord.get();
 				Object value = record.getExpressionValue("result");
 				result.add(value);
 			}
 		}
 		return result;
	}
	
	/**
	 * Builds the same query as operationTester but fetches it in batches. The tests using it
	 * expect exactly the lists of the unbatched tests, so paging must neither drop, repeat nor
	 * reorder rows.
	 */
	private List<Object> operationTesterBatchRecordSet(ExpressionField.Operation operation, FormField lhsFormField, Object rhsOperand) throws Exception
	{
		
		List<Object> result = new ArrayList<Object>();
		RecordQuery recordQuery = RecordQuery.getInstance(orderForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(operation, lhsFormField, rhsOperand);
		expressionField.setAlias("result");
		recordQuery.addExpressionField(expressionField);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(0, 5);
 		// With a batch size of two and a range of five, the rows arrive over more than one batch,
 		// which exercises fillNextBatch.
 		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery, BatchSize.TWO);
 		// The do-while consumes whatever getRecords yields before the first fillNextBatch call,
 		// then repeats until fillNextBatch reports false.
 		do {
 	 		Iterator<Optional<Record>> iterator = recordSet.getRecords();
 	 		while(iterator.hasNext() == true) {
 	 			Optional<Record> optionalRecord = iterator.next();
 	 			if(optionalRecord.isPresent()) {
 	 				Record record = optionalRecord.get();
 	 				Object value = record.getExpressionValue("result");
 	 				result.add(value);
 	 			}
 	 		}
 		}while(recordSet.fillNextBatch() == true);
 		return result;
	}
	
	/**
	 * Filters Order rows by comparing the computed expression with compareValue using
	 * basicFieldOperator, and returns only the orderId of each match. The expression itself is
	 * never read back.
	 */
	private List<Object> operationInCriteriaTester(ExpressionField.Operation operation, FormField lhsFormField, Object rhsOperand, Object compareValue, BasicFieldOperator basicFieldOperator) throws Exception
	{
		
		List<Object> result = new ArrayList<Object>();
		RecordQuery recordQuery = RecordQuery.getInstance(orderForm.form.getId());
		ExpressionField expressionField = ExpressionField.getInstance(operation, lhsFormField, rhsOperand);
		// For example, ADD of cost and serviceCharge with GREATER_THAN and 4000 keeps rows whose
		// sum exceeds 4000.
		FieldCriteria fieldCriteria = new FieldCriteria(expressionField, compareValue, basicFieldOperator);
		// Only orderId is selected, so the record carries the id and not the expression value.
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] {orderForm.orderId.getId()});
		expressionField.setAlias("result");
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.addSelectField(formFieldSet);
		// No range is set here, so every matching row is returned; the expected id lists run up to
		// 1010, beyond the five rows the other helpers read.
		recordQuery.setDBSortOrder(true);
 		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
 		Iterator<Optional<Record>> iterator = recordSet.getRecords();
 		while(iterator.hasNext() == true) {
 			Optional<Record> optionalRecord = iterator.next();
 			if(optionalRecord.isPresent()) {
 				Record record = optionalRecord.get();
 				// The criteria tests expect Long elements such as 1002l, so comparison here
 				// depends on getValue returning Long ids.
 				Object value = record.getValue(orderForm.orderId.getId());
 				result.add(value);
 			}
 		}
 		return result;
	}
	
	@Test
	public void addColumnAndColumnTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(orderForm.cost.getId());
		FormField rhsFormField = FormField.getInstance(orderForm.serviceCharge.getId());

		// Each value is cost plus serviceCharge. With the costs implied by the constant tests
		// (2400, 4200, 500, 3500, 7200), the service charges are 50, 20, 30, 50 and 90.
		List<Object> resultExpected = Arrays.asList("2450", "4220", "530", "3550", "7290");
		List<Object> resultActual = operationTester(Operation.ADD, lhsFormField, rhsFormField);
		Assert.assertEquals("Expression Operation on Column and Column "+Operation.ADD, resultExpected, resultActual);
		
	}
	
	@Test
	public void subtractColumnAndColumnTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(orderForm.cost.getId());
		FormField rhsFormField = FormField.getInstance(orderForm.flatDiscount.getId());

		List<Object> resultExpected = Arrays.asList("2170", "3640", "400", "3220", "6310");
		List<Object> resultActual = operationTester(Operation.SUBTRACT, lhsFormField, rhsFormField);
		Assert.assertEquals("Expression Operation on Column and Column "+Operation.SUBTRACT, resultExpected, resultActual);
		
	}
	
	@Test
	public void multiplyColumnAndColumnTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(orderForm.cost.getId());
		FormField rhsFormField = FormField.getInstance(orderForm.tax.getId());

		List<Object> resultExpected = Arrays.asList("120", "126", "35", "70", "648");
		List<Object> resultActual = operationTester(Operation.MULTIPLY, lhsFormField, rhsFormField);
		Assert.assertEquals("Expression Operation on Column and Column "+Operation.MULTIPLY, resultExpected, resultActual);	
	}
	
	@Test
	public void divideColumnAndColumnTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(orderForm.cost.getId());
		FormField rhsFormField = FormField.getInstance(orderForm.emiInstallments.getId());

		// Division results are expected with four decimal places, even when exact: 2400 divided by
		// 6 gives "400.0000".
		List<Object> resultExpected = Arrays.asList("400.0000", "1050.0000", "250.0000", "500.0000", "800.0000");
		List<Object> resultActual = operationTester(Operation.DIVIDE, lhsFormField, rhsFormField);
		Assert.assertEquals("Expression Operation on Column and Column "+Operation.DIVIDE, resultExpected, resultActual);
		
	}
	
	@Test
	public void moduloColumnAndColumnTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(orderForm.cost.getId());
		FormField rhsFormField = FormField.getInstance(orderForm.paymentEachMonth.getId());

		// The modulo of cost by paymentEachMonth is expected as a whole number, with no decimals,
		// unlike division.
		List<Object> resultExpected = Arrays.asList("400", "200", "0", "500", "1200");
		List<Object> resultActual = operationTester(Operation.MODULO, lhsFormField, rhsFormField);
		Assert.assertEquals("Expression Operation on Column and Column "+Operation.MODULO, resultExpected, resultActual);	
	}
	
	@Test
	public void addColumnAndConstTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(orderForm.cost.getId());

		// Subtracting the constant 100 from these values gives the costs of the first five rows:
		// 2400, 4200, 500, 3500 and 7200.
		List<Object> resultExpected = Arrays.asList("2500", "4300", "600", "3600", "7300");
		List<Object> resultActual = operationTester(Operation.ADD, lhsFormField, 100);
		Assert.assertEquals("Expression Operation Column and Constant "+Operation.ADD, resultExpected, resultActual);	
	}
	
	@Test
	public void subtractColumnAndConstTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(orderForm.cost.getId());

		List<Object> resultExpected = Arrays.asList("2300", "4100", "400", "3400", "7100");
		List<Object> resultActual = operationTester(Operation.SUBTRACT, lhsFormField, 100);
		Assert.assertEquals("Expression Operation Column and Constant "+Operation.SUBTRACT, resultExpected, resultActual);	
	}
	
	@Test
	public void multiplyColumnAndConstTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(orderForm.cost.getId());

		// The double constant 0.1 yields one-decimal strings: 2400 times 0.1 is expected as
		// "240.0".
		List<Object> resultExpected = Arrays.asList("240.0", "420.0", "50.0", "350.0", "720.0");
		List<Object> resultActual = operationTester(Operation.MULTIPLY, lhsFormField, 0.1);
		Assert.assertEquals("Expression Operation Column and Constant "+Operation.MULTIPLY, resultExpected, resultActual);	
	}
	
	@Test
	public void divideColumnAndConstTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(orderForm.cost.getId());

		// 500 divided by 12 is 41.666…, expected rounded to four places as "41.6667".
		List<Object> resultExpected = Arrays.asList("200.0000", "350.0000", "41.6667", "291.6667", "600.0000");
		List<Object> resultActual = operationTester(Operation.DIVIDE, lhsFormField, 12);
		Assert.assertEquals("Expression Operation Column and Constant "+Operation.DIVIDE, resultExpected, resultActual);	
	}
	
	@Test
	public void moduloColumnAndConstTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(orderForm.cost.getId());

		// For example, 3500 modulo 500 is 0 and 7200 modulo 500 is 200, matching the fourth and
		// fifth values.
		List<Object> resultExpected = Arrays.asList("400", "200", "0", "0", "200");
		List<Object> resultActual = operationTester(Operation.MODULO, lhsFormField, 500);
		Assert.assertEquals("Expression Operation Column and Constant "+Operation.MODULO, resultExpected, resultActual);	
	}

	@Test
	public void addColumnWithJoinAndColumnTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderInvoiceSSLookup.getId()}), invoiceForm.amount.getId());
		FormField rhsFormField = FormField.getInstance(orderForm.serviceCharge.getId());
		
		// Each value is the joined invoice amount plus the Order's own service charge: 1000 + 50 =
		// 1050 and 3400 + 90 = 3490.
		List<Object> resultExpected = Arrays.asList("1050", "3020", "2530", "4250", "3490");
		List<Object> resultActual = operationTester(Operation.ADD, lhsFormField, rhsFormField);
		Assert.assertEquals("Expression Operation Column with Join and Column "+Operation.ADD, resultExpected, resultActual);
		
	}
	
	@Test
	public void subtractColumnWithJoinAndColumnTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderInvoiceSSLookup.getId()}), invoiceForm.amount.getId());
		FormField rhsFormField = FormField.getInstance(orderForm.flatDiscount.getId());
		
		List<Object> resultExpected = Arrays.asList("770", "2440", "2400", "3920", "2510");
		List<Object> resultActual = operationTester(Operation.SUBTRACT, lhsFormField, rhsFormField);
		Assert.assertEquals("Expression Operation Column with Join and Column "+Operation.SUBTRACT, resultExpected, resultActual);
		
	}
	
	@Test
	public void multiplyColumnWithJoinAndColumnTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderInvoiceSSLookup.getId()}), invoiceForm.amount.getId());
		FormField rhsFormField = FormField.getInstance(orderForm.tax.getId());
		
		// "175.00000000000003" is 2500 times the row's tax, including a binary floating-point
		// artefact. The string is pinned exactly, so any change in how products are computed or
		// printed fails here.
		List<Object> resultExpected = Arrays.asList("50", "90", "175.00000000000003", "84", "306");
		List<Object> resultActual = operationTester(Operation.MULTIPLY, lhsFormField, rhsFormField);
		Assert.assertEquals("Expression Operation Column with Join and Column "+Operation.MULTIPLY, resultExpected, resultActual);
		
	}
	
	@Test
	public void divideColumnWithJoinAndColumnTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderInvoiceSSLookup.getId()}), invoiceForm.amount.getId());
		FormField rhsFormField = FormField.getInstance(orderForm.emiInstallments.getId());
		
		// The fifth row shows the shared divisor: its installment count is 9, since 7200 / 9 =
		// 800.0000 in the unjoined test, and here 3400 / 9 gives "377.7778".
		List<Object> resultExpected = Arrays.asList("166.6667", "750.0000", "1250.0000", "600.0000", "377.7778");
		List<Object> resultActual = operationTester(Operation.DIVIDE, lhsFormField, rhsFormField);
		Assert.assertEquals("Expression Operation Column with Join and Column "+Operation.DIVIDE, resultExpected, resultActual);
		
	}
	
	@Test
	public void moduloColumnWithJoinAndColumnTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderInvoiceSSLookup.getId()}), invoiceForm.amount.getId());
		FormField rhsFormField = FormField.getInstance(orderForm.paymentEachMonth.getId());
		
		// With amounts 1000, 3000 and 2500, the first three results are 0, so paymentEachMonth
		// divides each of those amounts exactly.
		List<Object> resultExpected = Arrays.asList("0", "0", "0", "200", "1400");
		List<Object> resultActual = operationTester(Operation.MODULO, lhsFormField, rhsFormField);
		Assert.assertEquals("Expression Operation Column with Join and Column "+Operation.MODULO, resultExpected, resultActual);
		
	}
	
	@Test
	public void addColumnWithJoinAndConstTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderInvoiceSSLookup.getId()}), invoiceForm.amount.getId());
		
		// Adding 100 to the joined amounts gives 1100, 3100, 2600, 4300 and 3500, which fixes the
		// amounts used by the other join tests.
		List<Object> resultExpected = Arrays.asList("1100", "3100", "2600", "4300", "3500");
		List<Object> resultActual = operationTester(Operation.ADD, lhsFormField, 100);
		Assert.assertEquals("Expression Operation Column with Join and Constant "+Operation.ADD, resultExpected, resultActual);
		
	}
	
	@Test
	public void subtractColumnWithJoinAndConstTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderInvoiceSSLookup.getId()}), invoiceForm.amount.getId());
		
		List<Object> resultExpected = Arrays.asList("900", "2900", "2400", "4100", "3300");
		List<Object> resultActual = operationTester(Operation.SUBTRACT, lhsFormField, 100);
		Assert.assertEquals("Expression Operation Column with Join and Constant "+Operation.SUBTRACT, resultExpected, resultActual);
		
	}
	
	@Test
	public void multiplyColumnWithJoinAndConstTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderInvoiceSSLookup.getId()}), invoiceForm.amount.getId());
		
		// Multiplying the joined amounts by 0.1 gives one-decimal strings, the same formatting as
		// the unjoined constant test.
		List<Object> resultExpected = Arrays.asList("100.0", "300.0", "250.0", "420.0", "340.0");
		List<Object> resultActual = operationTester(Operation.MULTIPLY, lhsFormField, 0.1);
		Assert.assertEquals("Expression Operation Column with Join and Constant "+Operation.MULTIPLY, resultExpected, resultActual);
		
	}
	
	@Test
	public void divideColumnWithJoinAndConstTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderInvoiceSSLookup.getId()}), invoiceForm.amount.getId());
		
		// For example, 1000 / 12 = 83.333… gives "83.3333", and 4200 / 12 gives exactly
		// "350.0000".
		List<Object> resultExpected = Arrays.asList("83.3333", "250.0000", "208.3333", "350.0000", "283.3333");
		List<Object> resultActual = operationTester(Operation.DIVIDE, lhsFormField, 12);
		Assert.assertEquals("Expression Operation Column with Join and Constant "+Operation.DIVIDE, resultExpected, resultActual);
		
	}
	
	@Test
	public void moduloColumnWithJoinAndConstTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderInvoiceSSLookup.getId()}), invoiceForm.amount.getId());
		
		// 4200 modulo 500 is 200 and 3400 modulo 500 is 400. The first three amounts are multiples
		// of 500.
		List<Object> resultExpected = Arrays.asList("0", "0", "0", "200", "400");
		List<Object> resultActual = operationTester(Operation.MODULO, lhsFormField, 500);
		Assert.assertEquals("Expression Operation Column with Join and Constant "+Operation.MODULO, resultExpected, resultActual);
		
	}
	
	
	@Test
	public void addColumnAndColumnInCriteriaTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(orderForm.cost.getId());
		FormField rhsFormField = FormField.getInstance(orderForm.serviceCharge.getId());

		List<Object> resultExpected = Arrays.asList(1002l, 1005l, 1006l, 1008l, 1009l, 1010l);
		// Among the first five rows the sums are 2450, 4220, 530, 3550 and 7290, and only the
		// second and fifth exceed 4000. This matches 1002 and 1005 if those rows are orders 1001
		// to 1005; the later ids come from rows beyond that range.
		List<Object> resultActual = operationInCriteriaTester(Operation.ADD, lhsFormField, rhsFormField, 4000, BasicFieldOperator.GREATER_THAN);
		Assert.assertEquals("Expression Operation In Criteria on Column and Column "+Operation.ADD, resultExpected, resultActual);
		
	}
	
	@Test
	public void multiplyColumnAndConstInCriteriaTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(orderForm.cost.getId());

		List<Object> resultExpected = Arrays.asList(1001l, 1003l, 1004l, 1007l);
		// Cost times 0.1 for the first five rows is 240, 420, 50, 350 and 720. Under 400 that
		// keeps the first, third and fourth, which matches 1001, 1003 and 1004.
		List<Object> resultActual = operationInCriteriaTester(Operation.MULTIPLY, lhsFormField, 0.1, 400, BasicFieldOperator.LESS_THAN);
		Assert.assertEquals("Expression Operation In Criteria on Column and Const "+Operation.MULTIPLY, resultExpected, resultActual);	
	}
	
	@Test
	public void addColumnWithJoinAndColumnInCriteriaTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderInvoiceSSLookup.getId()}), invoiceForm.amount.getId());
		FormField rhsFormField = FormField.getInstance(orderForm.serviceCharge.getId());
		
		List<Object> resultExpected = Arrays.asList(1002l, 1004l, 1005l, 1006l, 1007l, 1008l, 1009l, 1010l);
		// The joined sums 1050, 3020, 2530, 4250 and 3490 exceed 3000 for the second, fourth and
		// fifth rows, giving 1002, 1004 and 1005 at the start of the expected list.
		List<Object> resultActual = operationInCriteriaTester(Operation.ADD, lhsFormField, rhsFormField, 3000, BasicFieldOperator.GREATER_THAN);
		Assert.assertEquals("Expression Operation In Criteria on Column with Join and Column "+Operation.ADD, resultExpected, resultActual);
		
	}
	
	@Test
	public void multiplyColumnWithJoinAndConstInCriteriaTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {orderForm.orderInvoiceSSLookup.getId()}), invoiceForm.amount.getId());
		
		List<Object> resultExpected = Arrays.asList(1001l, 1003l);
		// The products are 100, 300 and 250 for the first three rows. The value 300 is not less
		// than 300, so 1002 is excluded and LESS_THAN is strict.
		List<Object> resultActual = operationInCriteriaTester(Operation.MULTIPLY, lhsFormField, 0.1, 300, BasicFieldOperator.LESS_THAN);
		Assert.assertEquals("Expression Operation In Criteria on Column with Join and Const "+Operation.MULTIPLY, resultExpected, resultActual);
		
	}
	@Test
	public void addColumnAndColumnBatchedRecordSetTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(orderForm.cost.getId());
		FormField rhsFormField = FormField.getInstance(orderForm.serviceCharge.getId());

		List<Object> resultExpected = Arrays.asList("2450", "4220", "530", "3550", "7290");
		List<Object> resultActual = operationTesterBatchRecordSet(Operation.ADD, lhsFormField, rhsFormField);
		Assert.assertEquals("Expression Operation on Column and Column "+Operation.ADD, resultExpected, resultActual);
		
	}
	
	@Test
	public void subtractColumnAndColumnBatchedRecordSetTest() throws Exception
	{
		FormField lhsFormField = FormField.getInstance(orderForm.cost.getId());
		FormField rhsFormField = FormField.getInstance(orderForm.flatDiscount.getId());

		// Mirrors the unbatched subtraction test: cost minus flatDiscount, for example 2400 - 230
		// = 2170.
		List<Object> resultExpected = Arrays.asList("2170", "3640", "400", "3220", "6310");
		List<Object> resultActual = operationTesterBatchRecordSet(Operation.SUBTRACT, lhsFormField, rhsFormField);
		Assert.assertEquals("Expression Operation on Column and Column "+Operation.SUBTRACT, resultExpected, resultActual);
		
	}
	
}
