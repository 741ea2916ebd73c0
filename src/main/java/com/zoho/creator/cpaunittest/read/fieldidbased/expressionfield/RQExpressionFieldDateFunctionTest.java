/*
 * Tests date expression functions (day of week, day of month, day of year, year-week, year,
 * quarter, month) applied to an invoice delivery date, running each query through the query
 * manager in the CPA_UNITTEST data context. Five private helpers each build one query shape: plain
 * select, grouped aggregate, select across the order-to-invoice lookup, criteria filter, and
 * criteria filter across the lookup. Each helper runs the query and collects the values under
 * test. Each test passes one DateFunction to a helper and compares the result with hard-coded
 * values, so all expectations depend on the fixture rows in that data context. The two form fields
 * are refreshed before every test, and the helpers read field and form ids from them.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.expressionfield;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.AggregateField.Operation;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.DateFunction;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp.Invoice;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp.Order;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Record-based tests compare ordered lists, while group-by tests compare sets, so only the
 * group-by tests ignore row order.
 */
public class RQExpressionFieldDateFunctionTest {

	/**
	 * Holds the invoice form descriptor; the helpers read the delivery date, amount, invoice id
	 * and form ids from it.
	 */
	private Invoice invoiceForm;
	/**
	 * Holds the order form descriptor, used only by the join helpers for the lookup id, order id
	 * and form id.
	 */
	private Order orderForm;
	/**
	 * JUnit runs this before each test, so both fields are set before any helper dereferences
	 * them.
	 */
	@BeforeEach
	public void initialize() throws Exception {
		invoiceForm = Invoice.getInstance();
		orderForm = Order.getInstance();
	}
	
	// Helper
	private List<Object> functionOnColumnTester(DateFunction dateFunction) throws Exception {
		// Arrange
		List<Object> result = new ArrayList<>();
		// No relationship path is given here, so the date is read from the invoice form being
		// queried; the join helpers differ only in this.
		FormField deliveryDateField = FormField.getInstance(invoiceForm.deliveryDate.getId());
		RecordQuery recordQuery = RecordQuery.getInstance(invoiceForm.form.getId());
		
		// Act
		ExpressionField expressionField = ExpressionField.getInstance(
				dateFunction,
				new DateFunctionParams(deliveryDateField)
			);
		// The alias must match the key passed to getExpressionValue below; renaming one without
		// the other yields no usable value.
		expressionField.setAlias("result");
		recordQuery.addExpressionField(expressionField);
		// The assertions compare lists position by position, so the expected values rely on the
		// row order this sort setting produces.
		recordQuery.setDBSortOrder(true);
		// The record tests each expect exactly five values, matching this range of rows.
		recordQuery.setRange(0, 5);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		// Empty Optionals are skipped rather than added as nulls, so a missing row shortens the
		// list and fails the comparison.
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				result.add(record.getExpressionValue("result"));
			}
		}
		
		return result;
	}

	/**
	 * Groups invoices by the date function value and sums the amount in each group, returning
	 * (group value, sum) pairs as a set because group order is not fixed.
	 */
	private Set<Pair<Object,Object>> functionOnColumnWithOneGroupByTester(DateFunction dateFunction) throws Exception {
		// Arrange
		Set<Pair<Object,Object>> result = new HashSet<>();
		FormField deliveryDateField = FormField.getInstance(invoiceForm.deliveryDate.getId());
		FormField amountField = FormField.getInstance(invoiceForm.amount.getId());
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());
		
		// Act
		ExpressionField expressionField = ExpressionField.getInstance(
				dateFunction,
				new DateFunctionParams(deliveryDateField)
			);
		// The alias is not used to read results here; the values are read by position at the pair
		// construction below.
		expressionField.setAlias("date_func_of_delivery_Date");
		AggregateField sumOfAmount = AggregateField.getInstance(amountField, Operation.SUM);
		// The group-by column is added before the aggregate, and the reads below take index 1 as
		// the grouped date value and index 2 as the sum; keep the order of these additions in step
		// with those indexes.
		GroupByField groupByField = GroupByField.getInstance(expressionField);
		aggregateQuery.addGroupByField(groupByField);
		aggregateQuery.addAggregateField(sumOfAmount);
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		for (AggregateRow record : aggregateSet) {
			// Expected sums are Long literals, and Long.equals rejects an Integer, so the sum must
			// come back as a Long for the pairs to match.
			Pair<Object, Object> dateAndSum = new Pair<>(record.getValue(1), record.getValue(2));
			result.add(dateAndSum);
		}
		return result;
	}
	/**
	 * Queries orders and reaches each linked invoice's delivery date through the lookup, so the
	 * function result comes from a joined field.
	 */
	private List<Object> functionOnColumnWithJoinTester(DateFunction dateFunction) throws Exception {
		// Arrange
		List<Object> result = new ArrayList<>();
		// A path holding one lookup id makes a single hop from the order to its invoice before the
		// delivery date field is resolved.
		FormField invoiceDeliveryDateRelatedField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{orderForm.orderInvoiceSSLookup.getId()}), invoiceForm.deliveryDate.getId());
		RecordQuery recordQuery = RecordQuery.getInstance(orderForm.form.getId());
		
		// Act
		ExpressionField expressionField = ExpressionField.getInstance(
				dateFunction,
				new DateFunctionParams(invoiceDeliveryDateRelatedField)
			);
		expressionField.setAlias("result");
		recordQuery.addExpressionField(expressionField);
		recordQuery.setDBSortOrder(true);
		recordQuery.setRange(0, 5);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				result.add(record.getExpressionValue("result"));
			}
		}
		
		return result;
	}
	/**
	 * Filters invoices where the date function of the delivery date compares to comparableValue
	 * under the given operator, and returns the matching invoice ids.
	 */
	private List<Object> functionOnColumnInCriteriaTester(DateFunction dateFunction, Object comparableValue, BasicFieldOperator basicFieldOperator) throws Exception { 
		// Arrange
		List<Object> result = new ArrayList<>();
		FormField deliveryDateField = FormField.getInstance(invoiceForm.deliveryDate.getId());
		RecordQuery recordQuery = RecordQuery.getInstance(invoiceForm.form.getId());
		
		// Act
		ExpressionField expressionField = ExpressionField.getInstance(
				dateFunction,
				new DateFunctionParams(deliveryDateField)
			);
		// The expression field is the left side of the criteria only; it is not added as a
		// selected column, so only ids come back.
		FieldCriteria fieldCriteria = new FieldCriteria(expressionField, comparableValue, basicFieldOperator);
		// Only the invoice id is selected, and the loop reads it back by that same field id.
		FormFieldSet invoiceIdFieldSet = FormFieldSet.getInstance(new Long[]{invoiceForm.invoiceId.getId()});
		expressionField.setAlias("criteria");
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.addSelectField(invoiceIdFieldSet);
		recordQuery.setDBSortOrder(true);
		// No range is set here, so every matching invoice is returned, not just the first five.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				result.add(record.getValue(invoiceForm.invoiceId.getId()));
			}
		}
		
		return result;
	}

	/**
	 * Same filter as the criteria helper, but over orders with the date reached through the
	 * lookup, returning order ids.
	 */
	private List<Object> functionOnColumnWithJoinInCriteriaTester(DateFunction dateFunction, Object comparableValue, BasicFieldOperator basicFieldOperator) throws Exception { 
		// Arrange
		List<Object> result = new ArrayList<>();
		FormField invoiceDeliveryDateRelatedField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{orderForm.orderInvoiceSSLookup.getId()}), invoiceForm.deliveryDate.getId());
		RecordQuery recordQuery = RecordQuery.getInstance(orderForm.form.getId());
		
		// Act
		ExpressionField expressionField = ExpressionField.getInstance(
				dateFunction,
				new DateFunctionParams(invoiceDeliveryDateRelatedField)
			);
		FieldCriteria fieldCriteria = new FieldCriteria(expressionField, comparableValue, basicFieldOperator);
		// Only the order id is selected; the expected values are Long literals, so the returned
		// ids must be Longs.
		FormFieldSet orderIdFieldSet = FormFieldSet.getInstance(new Long[]{orderForm.orderId.getId()});
		expressionField.setAlias("criteria");
		recordQuery.setCriteria(fieldCriteria);
		recordQuery.addSelectField(orderIdFieldSet);
		recordQuery.setDBSortOrder(true);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				result.add(record.getValue(orderForm.orderId.getId()));
			}
		}
		
		return result;
	}
	
// Tests
	
//  Day
	
//		Column:
	
	@Test
	public void dayOfWeekOnColumnTest() throws Exception { 
		// Arrange
		List<Object> resultExpected = Arrays.asList("2", "2", "2", "1", "1");
		
		// Act
		List<Object> resultActual = functionOnColumnTester(DateFunction.DAY_OF_WEEK);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column " + DateFunction.DAY_OF_WEEK);
	}
	
	/**
	 * Taken together with the day-of-year and year tests, the five rows are 2019-02-12,
	 * 2019-03-12, 2019-01-01, 2018-12-31 and 2007-12-31; for example, day 43 of 2019 is 31 + 12,
	 * that is 12 February.
	 */
	@Test
	public void dayOfMonthOnColumnTest() throws Exception { 
		// Arrange
		List<Object> resultExpected = Arrays.asList("12", "12", "1", "31", "31");
		
		// Act
		List<Object> resultActual = functionOnColumnTester(DateFunction.DAY_OF_MONTH);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column " + DateFunction.DAY_OF_MONTH);
	}

	/**
	 * Both year-end rows give 365 because neither 2018 nor 2007 is a leap year.
	 */
	@Test
	public void dayOfYearOnColumnTest() throws Exception { 
		// Arrange
		List<Object> resultExpected = Arrays.asList("43", "71", "1", "365", "365");
		
		// Act
		List<Object> resultActual = functionOnColumnTester(DateFunction.DAY_OF_YEAR);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column " + DateFunction.DAY_OF_YEAR);
	}
	
//	Weeks

	@Test
	public void yearWeekOnColumnTest() throws Exception { 
		// Arrange
		List<Object> resultExpected = Arrays.asList("201907", "201911", "201901", "201901", "200801");
		
		// Act
		List<Object> resultActual = functionOnColumnTester(DateFunction.YEAR_WEEK);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column " + DateFunction.YEAR_WEEK);
	}
	
//  Months
	
	@Test
	public void yearOnColumnTest() throws Exception { 
		// Arrange
		List<Object> resultExpected = Arrays.asList("2019", "2019", "2019", "2018", "2007");
		
		// Act
		List<Object> resultActual = functionOnColumnTester(DateFunction.YEAR);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column " + DateFunction.YEAR);
	}
	
//  (Jan - Mar = 1, Apr - Jun = 2,...)
	
	@Test
	public void quarterOnColumnTest() throws Exception { 
		// Arrange
		List<Object> resultExpected = Arrays.asList("1", "1", "1", "4", "4");
		
		// Act
		List<Object> resultActual = functionOnColumnTester(DateFunction.QUARTER);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column " + DateFunction.QUARTER);
	}
	
	/**
	 * Quarter expectations follow from these months: 2, 3 and 1 give quarter 1, and 12 gives
	 * quarter 4.
	 */
	@Test
	public void monthOnColumnTest() throws Exception {
		// Arrange
		List<Object> resultExpected = Arrays.asList("2", "3", "1", "12", "12");
		
		// Act
		List<Object> resultActual = functionOnColumnTester(DateFunction.MONTH);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column " + DateFunction.MONTH);
	}
	
//		Column: 1 Group By

//  Day

	@Test
	public void dayOfWeekOnColumnWithOneGroupByTest() throws Exception {
		// Arrange
		Set<Pair<Object,Object>> resultExpected = new HashSet<>();
		// Every group-by expectation in this class sums to the same total amount, 45565: here
		// 18865 + 22150 + 4550; a change to fixture amounts therefore changes every such test.
		resultExpected.add(new Pair<Object, Object>("2", 18865L));
		resultExpected.add(new Pair<Object, Object>("1", 22150L));
		resultExpected.add(new Pair<Object, Object>("6", 4550L));
		resultExpected.toArray();
		
		// Act
		Set<Pair<Object,Object>> resultActual = functionOnColumnWithOneGroupByTester(DateFunction.DAY_OF_WEEK);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column in 1 Group by " + DateFunction.DAY_OF_WEEK);
	}

	/**
	 * The day-31 group at 17330 contains both year-end rows, so it equals the day-365 and
	 * quarter-4 groups.
	 */
	@Test
	public void dayOfMonthOnColumnWithOneGroupByTest() throws Exception {
		// Arrange
		Set<Pair<Object,Object>> resultExpected = new HashSet<>();
		// Pairs compare the function value as a String and the sum as a Long, matching the String
		// form the record tests expect.
		resultExpected.add(new Pair<Object, Object>("12", 21185L));
		resultExpected.add(new Pair<Object, Object>("1", 2500L));
		resultExpected.add(new Pair<Object, Object>("31", 17330L));
		resultExpected.add(new Pair<Object, Object>("10", 4550L));
		
		// Act
		Set<Pair<Object,Object>> resultActual = functionOnColumnWithOneGroupByTester(DateFunction.DAY_OF_MONTH);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column in 1 Group by " + DateFunction.DAY_OF_MONTH);
	}

	/**
	 * Splitting a day-of-month group by year exposes extra groups: days 43 and 41 both fall on the
	 * 12th or 10th of February, but only day 43 shares a group with other rows.
	 */
	@Test
	public void dayOfYearOnColumnWithOneGroupByTest() throws Exception {
		// Arrange
		Set<Pair<Object,Object>> resultExpected = new HashSet<>();
		// 18185 + 3000 equals 21185, the day-12 sum, because days 43 and 71 of 2019 are both the
		// 12th.
		resultExpected.add(new Pair<Object, Object>("43", 18185L));
		resultExpected.add(new Pair<Object, Object>("71", 3000L));
		resultExpected.add(new Pair<Object, Object>("1", 2500L));
		resultExpected.add(new Pair<Object, Object>("365", 17330L));
		resultExpected.add(new Pair<Object, Object>("41", 4550L));
		
		// Act
		Set<Pair<Object,Object>> resultActual = functionOnColumnWithOneGroupByTester(DateFunction.DAY_OF_YEAR);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column in 1 Group by " + DateFunction.DAY_OF_YEAR);
	}
	
// Weeks
	
	@Test
	public void yearWeekOnColumnWithOneGroupByTest() throws Exception {
		// Arrange
		Set<Pair<Object,Object>> resultExpected = new HashSet<>();
		// The year in a year-week value can differ from the calendar year: 2018-12-31 and
		// 2007-12-31 fall in weeks 201901 and 200801, as the record test also expects.
		resultExpected.add(new Pair<Object, Object>("201907", 13365L));
		resultExpected.add(new Pair<Object, Object>("201911", 3000L));
		// 16430 merges rows from 2019-01-01 and 2018-12-31, since both map to week 201901.
		resultExpected.add(new Pair<Object, Object>("201901", 16430L));
		resultExpected.add(new Pair<Object, Object>("200801", 3400L));
		resultExpected.add(new Pair<Object, Object>("201806", 4550L));
		resultExpected.add(new Pair<Object, Object>("201807", 4820L));
		
		// Act
		Set<Pair<Object,Object>> resultActual = functionOnColumnWithOneGroupByTester(DateFunction.YEAR_WEEK);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column in 1 Group by " + DateFunction.YEAR_WEEK);
	}
	
// Months

	@Test
	public void yearOnColumnWithOneGroupByTest() throws Exception {
		// Arrange
		Set<Pair<Object,Object>> resultExpected = new HashSet<>();
		// 2018 at 23300 combines the 2018 year-end rows with the 4550 February row; 2007 holds
		// 3400.
		resultExpected.add(new Pair<Object, Object>("2019", 18865L));
		resultExpected.add(new Pair<Object, Object>("2018", 23300L));
		resultExpected.add(new Pair<Object, Object>("2007", 3400L));
		
		// Act
		Set<Pair<Object,Object>> resultActual = functionOnColumnWithOneGroupByTester(DateFunction.YEAR);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column in 1 Group by " + DateFunction.YEAR);
	}
//  (Jan - Mar = 1, Apr - Jun = 2,...)

	@Test
	public void quarterOnColumnWithOneGroupByTest() throws Exception {
		// Arrange
		Set<Pair<Object,Object>> resultExpected = new HashSet<>();
		// 28235 is 45565 minus the quarter-4 sum 17330, since every row outside December falls in
		// quarter 1.
		resultExpected.add(new Pair<Object, Object>("1", 28235L));
		resultExpected.add(new Pair<Object, Object>("4", 17330L));
		
		// Act
		Set<Pair<Object,Object>> resultActual = functionOnColumnWithOneGroupByTester(DateFunction.QUARTER);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column in 1 Group by " + DateFunction.QUARTER);
	}

	/**
	 * 22735 adds the 2019 February rows to the 4550 February 2018 row, so month groups merge
	 * across years.
	 */
	@Test
	public void monthOnColumnWithOneGroupByTest() throws Exception {
		// Arrange
		Set<Pair<Object,Object>> resultExpected = new HashSet<>();
		// Month 3 alone at 3000 matches the day-71 group, its only row set.
		resultExpected.add(new Pair<Object, Object>("2", 22735L));
		resultExpected.add(new Pair<Object, Object>("3", 3000L));
		resultExpected.add(new Pair<Object, Object>("1", 2500L));
		resultExpected.add(new Pair<Object, Object>("12", 17330L));
		
		// Act
		Set<Pair<Object,Object>> resultActual = functionOnColumnWithOneGroupByTester(DateFunction.MONTH);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column in 1 Group by " + DateFunction.MONTH);
	}
	
//		Join Column

	@Test
	public void dayOfMonthOnColumnWithJoinTest() throws Exception { 
		// Arrange
		List<Object> resultExpected = Arrays.asList("12", "12", "1", "31", "31");
		
		// Act
		List<Object> resultActual = functionOnColumnWithJoinTester(DateFunction.DAY_OF_MONTH);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column with Join " + DateFunction.DAY_OF_MONTH);
	}
	
	
//	Criteria

	@Test
	public void dayOfWeekOnColumnInCriteriaTest() throws Exception { 
		// Arrange
		List<Object> resultExpected = Arrays.asList(101L, 102L, 103L, 106L, 108L);
		
		// Act
		List<Object> resultActual = functionOnColumnInCriteriaTester(DateFunction.DAY_OF_WEEK, 2, BasicFieldOperator.EQUAL);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column in Criteria " + DateFunction.DAY_OF_WEEK);
	}
	
	/**
	 * The comparable value is passed as an Integer, 1, while the record tests show String results
	 * for the same function, so this relies on the criteria comparison accepting that type; the
	 * expected ids are Long order ids in sorted-query order.
	 */
	@Test
	public void dayOfWeekOnColumnWithJoinInCriteriaTest() throws Exception { 
		// Arrange
		List<Object> resultExpected = Arrays.asList(1004L, 1005L, 1009L, 1010L);
		
		// Act
		List<Object> resultActual = functionOnColumnWithJoinInCriteriaTester(DateFunction.DAY_OF_WEEK, 1, BasicFieldOperator.EQUAL);
		
		// Assert
		Assertions.assertEquals(resultExpected, resultActual, "Expression DateTime Function on Date Column with Join in Criteria " + DateFunction.DAY_OF_WEEK);
	}
	
}
