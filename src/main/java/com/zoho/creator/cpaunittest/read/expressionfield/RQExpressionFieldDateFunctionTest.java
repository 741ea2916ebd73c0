/*
 * Checks that date functions applied through ExpressionField give the expected values when
 * evaluated by QueryManager against the CPA_UNITTEST data context. Five private helpers each build
 * one query shape and return plain values: a ranged record query on the invoice delivery date, a
 * grouped aggregate query summing amount per function value, the same record query reached from
 * orders through a lookup path, and record queries that use the function inside a criteria. Each
 * test passes one DateFunction (and for criteria a value and operator) to a helper and compares
 * the result with fixed expected data. The invoice and order forms are loaded before each test, so
 * every helper relies on initialize having run first.
 */
package com.zoho.creator.cpaunittest.read.expressionfield;

import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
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
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class RQExpressionFieldDateFunctionTest
{

  /**
   * Form handles are loaded fresh before every test; the helpers read field and form ids from them
   * rather than from constants.
   */
  private CPAExpressionTestApp.Invoice invoiceForm;
  private CPAExpressionTestApp.Order orderForm;

  @Before public void initialize() throws Exception
  {
    // Both forms must be set here, because the join helpers read ids from both orderForm and
    // invoiceForm in one query.
    invoiceForm = CPAExpressionTestApp.Invoice.getInstance();
    orderForm = CPAExpressionTestApp.Order.getInstance();
  }

  /**
   * Returns the function value for up to five invoice records, in query order, so callers can
   * compare it with an order-sensitive list.
   */
  private List<Object> functionOnColumnTester(ExpressionField.DateFunction dateFunction) throws Exception
  {
    List<Object> result = new ArrayList<>();

    FormField deliveryDateField = FormField.getInstance(invoiceForm.deliveryDate.getId());
    RecordQuery recordQuery = RecordQuery.getInstance(invoiceForm.form.getId());

    // The function wraps the plain delivery date field, and the alias is the only key used below
    // to read the computed value back from each record.
    ExpressionField expressionField = ExpressionField.getInstance(dateFunction, deliveryDateField);
    expressionField.setAlias("result");
    recordQuery.addExpressionField(expressionField);
    // List equality in the tests depends on row order, so the expected lists only hold for the
    // ordering the query gives with this flag set.
    recordQuery.setDBSortOrder(true);
    // Limits the result to the first five records, which is why every column test expects exactly
    // five values.
    recordQuery.setRange(0, 5);

    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
    Iterator<Optional<Record>> iterator = recordSet.getRecords();
    while (iterator.hasNext())
    {
      Optional<Record> optionalRecord = iterator.next();
      // Empty Optional entries are skipped rather than added as null, so the list can come out
      // shorter than the range.
      if (optionalRecord.isPresent())
      {
        Record record = optionalRecord.get();
        result.add(record.getExpressionValue("result"));
      }
    }

    return result;
  }

  /**
   * Groups invoices by the function value of the delivery date and pairs each group value with the
   * summed amount, returned as a set because this query sets no sort order.
   */
  private Set<Pair<Object,Object>> functionOnColumnWithOneGroupByTester(ExpressionField.DateFunction dateFunction) throws Exception
  {
    Set<Pair<Object, Object>> result = new HashSet<>();
    FormField deliveryDateField = FormField.getInstance(invoiceForm.deliveryDate.getId());
    FormField amountField = FormField.getInstance(invoiceForm.amount.getId());

    AggregateQuery aggregateQuery = AggregateQuery.getInstance(invoiceForm.form.getId());

    ExpressionField expressionField = ExpressionField.getInstance(dateFunction, deliveryDateField);
    expressionField.setAlias("date_func_of_delivery_Date");

    AggregateField sumOfAmount = AggregateField.getInstance(amountField, AggregateField.Operation.SUM);

    // Grouping on the expression rather than on the raw date merges rows that share a function
    // value, so two dates in the same month fall into one MONTH group.
    GroupByField groupByField = GroupByField.getInstance(expressionField);

    // The group-by field is added before the aggregate field, and the positional reads below
    // depend on that order.
    aggregateQuery.addGroupByField(groupByField);
    aggregateQuery.addAggregateField(sumOfAmount);

    AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

    for (AggregateRow record : aggregateSet)
    {
      // Position 1 holds the group value and position 2 the SUM; the expected pairs in the tests
      // are built as (String group value, Long sum) to match these types.
      Pair<Object, Object> dateAndSum = new Pair(record.getValue(1), record.getValue(2));
      result.add(dateAndSum);
    }

    return result;
  }

  /**
   * Same shape as functionOnColumnTester, but queries the order form and applies the function to
   * the invoice delivery date reached through the order's lookup field.
   */
  private List<Object> functionOnColumnWithJoinTester(ExpressionField.DateFunction dateFunction) throws Exception
  {
    List<Object> result = new ArrayList<>();

    // The RelationshipPath names the lookup on the order form, and the second id picks the invoice
    // field at the far end of that path, so the query joins orders to invoices.
    FormField invoiceDeliveryDateRelatedField = FormField.getInstance(RelationshipPath.getInstance(orderForm.orderInvoiceSSLookup.getId()), invoiceForm.deliveryDate.getId());
    RecordQuery recordQuery = RecordQuery.getInstance(orderForm.form.getId());

    ExpressionField expressionField = ExpressionField.getInstance(dateFunction, invoiceDeliveryDateRelatedField);
    expressionField.setAlias("result");
    recordQuery.addExpressionField(expressionField);
    recordQuery.setDBSortOrder(true);
    recordQuery.setRange(0, 5);

    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
    Iterator<Optional<Record>> iterator = recordSet.getRecords();
    while (iterator.hasNext())
    {
      Optional<Record> optionalRecord = iterator.next();
      if (optionalRecord.isPresent())
      {
        Record record = optionalRecord.get();
        result.add(record.getExpressionValue("result"));
      }
    }

    return result;
  }

  /**
   * Returns the invoice ids of every record whose function value satisfies the operator against
   * comparableValue; unlike the column helpers it sets no range, so all matches are returned.
   */
  private List<Object> functionOnColumnInCriteriaTester(ExpressionField.DateFunction dateFunction, Object comparableValue, BasicFieldOperator basicFieldOperator) throws Exception
  {
    List<Object> result = new ArrayList<>();
    FormField deliveryDateField = FormField.getInstance(invoiceForm.deliveryDate.getId());
    RecordQuery recordQuery = RecordQuery.getInstance(invoiceForm.form.getId());

    ExpressionField expressionField = ExpressionField.getInstance(dateFunction, deliveryDateField);

    // The criteria compares the computed function value, not the raw date, so comparableValue must
    // be in the function's terms, such as a day-of-week number.
    FieldCriteria fieldCriteria = new FieldCriteria(expressionField, comparableValue, basicFieldOperator);

    // Only the invoice id is selected, because the caller checks which records matched, not their
    // dates.
    FormFieldSet invoiceIdFieldSet = FormFieldSet.getInstance(invoiceForm.invoiceId.getId());

    expressionField.setAlias("criteria");
    recordQuery.setCriteria(fieldCriteria);
    recordQuery.addSelectField(invoiceIdFieldSet);
    recordQuery.setDBSortOrder(true);

    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
    Iterator<Optional<Record>> iterator = recordSet.getRecords();
    while (iterator.hasNext())
    {
      Optional<Record> optionalRecord = iterator.next();
      if (optionalRecord.isPresent())
      {
        Record record = optionalRecord.get();
        // Values are read by field id here rather than by alias, since the expression is only used
        // in the criteria and is not a selected column.
        result.add(record.getValue(invoiceForm.invoiceId.getId()));
      }
    }
    return result;
  }

  /**
   * Joined counterpart of functionOnColumnInCriteriaTester: filters orders on the function value
   * of the linked invoice's delivery date and returns the matching order ids.
   */
  private List<Object> functionOnColumnWithJoinInCriteriaTester(ExpressionField.DateFunction dateFunction, Object comparableValue, BasicFieldOperator basicFieldOperator) throws Exception
  {
    List<Object> result = new ArrayList<>();

    FormField invoiceDeliveryDateRelatedField = FormField.getInstance(RelationshipPath.getInstance(orderForm.orderInvoiceSSLookup.getId()), invoiceForm.deliveryDate.getId());
    RecordQuery recordQuery = RecordQuery.getInstance(orderForm.form.getId());

    ExpressionField expressionField = ExpressionField.getInstance(dateFunction, invoiceDeliveryDateRelatedField);

    FieldCriteria fieldCriteria = new FieldCriteria(expressionField, comparableValue, basicFieldOperator);

    FormFieldSet orderIdFieldSet = FormFieldSet.getInstance(orderForm.orderId.getId());

    expressionField.setAlias("criteria");
    recordQuery.setCriteria(fieldCriteria);
    recordQuery.addSelectField(orderIdFieldSet);
    recordQuery.setDBSortOrder(true);

    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
    Iterator<Optional<Record>> iterator = recordSet.getRecords();
    while (iterator.hasNext())
    {
      Optional<Record> optionalRecord = iterator.next();
      if (optionalRecord.isPresent())
      {
        Record record = optionalRecord.get();
        result.add(record.getValue(orderForm.orderId.getId()));
      }
    }
    return result;
  }

  @Test public void dayOfWeekOnColumnTest() throws Exception
  {
    List<Object> resultExpected = Arrays.asList("2", "2", "2", "1", "1");

    List<Object> resultActual = functionOnColumnTester(ExpressionField.DateFunction.DAY_OF_WEEK);

    Assert.assertEquals("Expression DateTime Function on Date Column " + ExpressionField.DateFunction.DAY_OF_WEEK, resultExpected, resultActual);
  }

  @Test public void dayOfMonthOnColumnTest() throws Exception
  {
    // Together with the MONTH and YEAR tests these describe the first five invoice dates in query
    // order: 2019-02-12, 2019-03-12, 2019-01-01, 2018-12-31 and 2007-12-31.
    List<Object> resultExpected = Arrays.asList("12", "12", "1", "31", "31");

    List<Object> resultActual = functionOnColumnTester(ExpressionField.DateFunction.DAY_OF_MONTH);

    Assert.assertEquals("Expression DateTime Function on Date Column " + ExpressionField.DateFunction.DAY_OF_MONTH, resultExpected, resultActual);
  }

  @Test public void dayOfYearOnColumnTest() throws Exception
  {
    // Worked from those dates: 12 February is 31 + 12 = 43, 12 March in the non-leap 2019 is 31 +
    // 28 + 12 = 71, and 31 December of the non-leap years 2018 and 2007 is 365.
    List<Object> resultExpected = Arrays.asList("43", "71", "1", "365", "365");

    List<Object> resultActual = functionOnColumnTester(ExpressionField.DateFunction.DAY_OF_YEAR);

    Assert.assertEquals("Expression DateTime Function on Date Column " + ExpressionField.DateFunction.DAY_OF_YEAR, resultExpected, resultActual);
  }

  @Test public void yearWeekOnColumnTest() throws Exception
  {
    // The week-year prefix can differ from the calendar year: 2018-12-31 gives 201901 and
    // 2007-12-31 gives 200801, while YEAR for the same rows gives 2018 and 2007.
    List<Object> resultExpected = Arrays.asList("201907", "201911", "201901", "201901", "200801");

    List<Object> resultActual = functionOnColumnTester(ExpressionField.DateFunction.YEAR_WEEK);

    Assert.assertEquals("Expression DateTime Function on Date Column " + ExpressionField.DateFunction.YEAR_WEEK, resultExpected, resultActual);
  }

  @Test public void yearOnColumnTest() throws Exception
  {
    List<Object> resultExpected = Arrays.asList("2019", "2019", "2019", "2018", "2007");

    List<Object> resultActual = functionOnColumnTester(ExpressionField.DateFunction.YEAR);

    Assert.assertEquals("Expression DateTime Function on Date Column " + ExpressionField.DateFunction.YEAR, resultExpected, resultActual);
  }

  @Test public void quarterOnColumnTest() throws Exception
  {
    // Follows from the months 2, 3, 1, 12, 12: months 1 to 3 map to quarter 1 and month 12 to
    // quarter 4.
    List<Object> resultExpected = Arrays.asList("1", "1", "1", "4", "4");

    List<Object> resultActual = functionOnColumnTester(ExpressionField.DateFunction.QUARTER);

    Assert.assertEquals("Expression DateTime Function on Date Column " + ExpressionField.DateFunction.QUARTER, resultExpected, resultActual);
  }

  @Test public void monthOnColumnTest() throws Exception
  {
    List<Object> resultExpected = Arrays.asList("2", "3", "1", "12", "12");

    List<Object> resultActual = functionOnColumnTester(ExpressionField.DateFunction.MONTH);

    Assert.assertEquals("Expression DateTime Function on Date Column " + ExpressionField.DateFunction.MONTH, resultExpected, resultActual);
  }

  @Test public void dayOfWeekOnColumnWithOneGroupByTest() throws Exception
  {
    // Each group-by test splits the same invoices, so the sums in every expected set add to 45565;
    // here 18865 + 22150 + 4550 = 45565.
    Set<Pair<Object, Object>> resultExpected = new HashSet<>();
    resultExpected.add(new Pair("2", 18865L));
    resultExpected.add(new Pair("1", 22150L));
    resultExpected.add(new Pair("6", 4550L));
    resultExpected.toArray();
    Set<Pair<Object, Object>> resultActual = functionOnColumnWithOneGroupByTester(ExpressionField.DateFunction.DAY_OF_WEEK);

    Assert.assertEquals("Expression DateTime Function on Date Column in 1 Group by " + ExpressionField.DateFunction.DAY_OF_WEEK, resultExpected, resultActual);
  }

  @Test public void dayOfMonthOnColumnWithOneGroupByTest() throws Exception
  {
    Set<Pair<Object, Object>> resultExpected = new HashSet<>();
    resultExpected.add(new Pair("12", 21185L));
    resultExpected.add(new Pair("1", 2500L));
    resultExpected.add(new Pair("31", 17330L));
    resultExpected.add(new Pair("10", 4550L));

    Set<Pair<Object, Object>> resultActual = functionOnColumnWithOneGroupByTester(ExpressionField.DateFunction.DAY_OF_MONTH);

    Assert.assertEquals("Expression DateTime Function on Date Column in 1 Group by " + ExpressionField.DateFunction.DAY_OF_MONTH, resultExpected, resultActual);
  }

  @Test public void dayOfYearOnColumnWithOneGroupByTest() throws Exception
  {
    Set<Pair<Object, Object>> resultExpected = new HashSet<>();
    resultExpected.add(new Pair("43", 18185L));
    resultExpected.add(new Pair("71", 3000L));
    resultExpected.add(new Pair("1", 2500L));
    resultExpected.add(new Pair("365", 17330L));
    resultExpected.add(new Pair("41", 4550L));

    Set<Pair<Object, Object>> resultActual = functionOnColumnWithOneGroupByTester(ExpressionField.DateFunction.DAY_OF_YEAR);

    Assert.assertEquals("Expression DateTime Function on Date Column in 1 Group by " + ExpressionField.DateFunction.DAY_OF_YEAR, resultExpected, resultActual);
  }

  @Test public void yearWeekOnColumnWithOneGroupByTest() throws Exception
  {
    Set<Pair<Object, Object>> resultExpected = new HashSet<>();
    // Weeks 201806 and 201807 appear here but not in the column test, since the grouping covers
    // all invoices, not only the first five.
    resultExpected.add(new Pair("201907", 13365L));
    resultExpected.add(new Pair("201911", 3000L));
    resultExpected.add(new Pair("201901", 16430L));
    resultExpected.add(new Pair("200801", 3400L));
    resultExpected.add(new Pair("201806", 4550L));
    resultExpected.add(new Pair("201807", 4820L));

    Set<Pair<Object, Object>> resultActual = functionOnColumnWithOneGroupByTester(ExpressionField.DateFunction.YEAR_WEEK);

    Assert.assertEquals("Expression DateTime Function on Date Column in 1 Group by " + ExpressionField.DateFunction.YEAR_WEEK, resultExpected, resultActual);
  }

  @Test public void yearOnColumnWithOneGroupByTest() throws Exception
  {
    Set<Pair<Object, Object>> resultExpected = new HashSet<>();
    // 18865 + 23300 + 3400 = 45565, matching the total of every other grouping.
    resultExpected.add(new Pair("2019", 18865L));
    resultExpected.add(new Pair("2018", 23300L));
    resultExpected.add(new Pair("2007", 3400L));

    Set<Pair<Object, Object>> resultActual = functionOnColumnWithOneGroupByTester(ExpressionField.DateFunction.YEAR);

    Assert.assertEquals("Expression DateTime Function on Date Column in 1 Group by " + ExpressionField.DateFunction.YEAR, resultExpected, resultActual);
  }

  @Test public void quarterOnColumnWithOneGroupByTest() throws Exception
  {
    Set<Pair<Object, Object>> resultExpected = new HashSet<>();
    // Quarter 1 is the sum of months 1, 2 and 3 from the MONTH test: 2500 + 22735 + 3000 = 28235,
    // and quarter 4 equals month 12's 17330.
    resultExpected.add(new Pair("1", 28235L));
    resultExpected.add(new Pair("4", 17330L));

    Set<Pair<Object, Object>> resultActual = functionOnColumnWithOneGroupByTester(ExpressionField.DateFunction.QUARTER);

    Assert.assertEquals("Expression DateTime Function on Date Column in 1 Group by " + ExpressionField.DateFunction.QUARTER, resultExpected, resultActual);
  }

  @Test public void monthOnColumnWithOneGroupByTest() throws Exception
  {
    Set<Pair<Object, Object>> resultExpected = new HashSet<>();
    resultExpected.add(new Pair("2", 22735L));
    resultExpected.add(new Pair("3", 3000L));
    resultExpected.add(new Pair("1", 2500L));
    resultExpected.add(new Pair("12", 17330L));

    Set<Pair<Object, Object>> resultActual = functionOnColumnWithOneGroupByTester(ExpressionField.DateFunction.MONTH);

    Assert.assertEquals("Expression DateTime Function on Date Column in 1 Group by " + ExpressionField.DateFunction.MONTH, resultExpected, resultActual);
  }

  @Test public void dayOfMonthOnColumnWithJoinTest() throws Exception
  {
    // Expects the same five values as dayOfMonthOnColumnTest, so the first five orders in query
    // order must resolve through the lookup to invoices with those delivery dates.
    List<Object> resultExpected = Arrays.asList("12", "12", "1", "31", "31");

    List<Object> resultActual = functionOnColumnWithJoinTester(ExpressionField.DateFunction.DAY_OF_MONTH);

    Assert.assertEquals("Expression DateTime Function on Date Column with Join " + ExpressionField.DateFunction.DAY_OF_MONTH, resultExpected, resultActual);
  }

  @Test public void dayOfWeekOnColumnInCriteriaTest() throws Exception
  {
    List<Object> resultExpected = Arrays.asList(101L, 102L, 103L, 106L, 108L);

    // The comparable value is the integer 2, while the column tests read day-of-week values back
    // as strings such as "2".
    List<Object> resultActual = functionOnColumnInCriteriaTester(ExpressionField.DateFunction.DAY_OF_WEEK, 2, BasicFieldOperator.EQUAL);

    Assert.assertEquals("Expression DateTime Function on Date Column in Criteria " + ExpressionField.DateFunction.DAY_OF_WEEK, resultExpected, resultActual);
  }

  @Test public void dayOfWeekOnColumnWithJoinInCriteriaTest() throws Exception
  {
    List<Object> resultExpected = Arrays.asList(1004L, 1005L, 1009L, 1010L);

    // Here day-of-week 1 is applied to each order's linked invoice date, and the expected ids are
    // order ids, not invoice ids.
    List<Object> resultActual = functionOnColumnWithJoinInCriteriaTester(ExpressionField.DateFunction.DAY_OF_WEEK, 1, BasicFieldOperator.EQUAL);

    Assert.assertEquals("Expression DateTime Function on Date Column with Join in Criteria " + ExpressionField.DateFunction.DAY_OF_WEEK, resultExpected, resultActual);
  }
}
