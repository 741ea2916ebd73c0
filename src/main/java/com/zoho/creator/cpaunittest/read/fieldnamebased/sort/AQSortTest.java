/*
 * Runs aggregate queries against the employee and order test forms and checks the order in which
 * grouped rows come back under different sort settings. Each test builds an AggregateQuery through
 * getAggregateQuery, runs it with getActualValue, and compares the two collected columns with
 * hand-written expected lists. The department description fields are read through the employee's
 * department lookup, and the tests run in pairs, one over the old multiline field and one over the
 * new varchar field. The static fields are filled once in initialise and shared by every test.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.sort;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AQSortTest {

    /**
     * Shared by all tests and set only in initialise, so any test that runs before it would see
     * null here.
     */
    private static QueryManager queryManager;
    /**
     * Form ids used to build each FormRecordStore, so the employee-based queries and the
     * order-based query read different record sets.
     */
    private static Long empFormId, orderFormId;
    /**
     * COUNT over the employee number field, reused as the aggregate column and, in several tests,
     * as the first sort key.
     */
    private static AggregateField empNoCountField;
    /**
     * Fields are built from link names, so they refer to form fields by name rather than holding
     * the ReadApp field objects themselves.
     */
    private static FormField empDeptDescriptionOldMultilineFF, empDeptDescriptionNewVarcharFF, empCityOldMultilineFF, empCityNewVarcharFF, orderDate, orderPrice;

    /**
     * Must complete before any test, because every helper and test reads the static fields
     * assigned here.
     */
    @BeforeAll
    public static void initialise() throws Exception {
        queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
        ReadApp.DepartmentForm departmentForm = ReadApp.DepartmentForm.getInstance();
        ReadApp.OrderForm orderForm = ReadApp.OrderForm.getInstance();

        empFormId = employeeForm.form.getId();
        // The city fields are used only in the where-criteria tests, to filter employees before
        // grouping.
        empCityOldMultilineFF = new FormField(employeeForm.empCityOldMultilineFF.getLinkName());
        empCityNewVarcharFF = new FormField(employeeForm.empCityNewVarcharFF.getLinkName());
        empNoCountField = new AggregateField(new FormField(employeeForm.empNo.getLinkName()), AggregateField.Operation.COUNT);

        orderFormId = orderForm.form.getId();
        orderDate = new FormField(orderForm.orderDate.getLinkName());
        orderPrice = new FormField(orderForm.orderPrice.getLinkName());

        // A one-step path through the employee's department lookup lets department fields be
        // grouped and sorted within an employee query.
        RelationshipPath empDeptRelPath = new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empDeptSSLookup.getLinkName())});

        // Both description fields share the same path, so the paired tests group the same
        // employees and differ only in the department field used.
        empDeptDescriptionOldMultilineFF = new FormField(empDeptRelPath, departmentForm.deptDescriptionOldMultilineFF.getLinkName());
        empDeptDescriptionNewVarcharFF = new FormField(empDeptRelPath, departmentForm.deptDescriptionNewVarcharFF.getLinkName());
    }

    /**
     * Sorts by count ascending, then by description descending to break ties among groups with
     * equal counts.
     */
    @Test
    public void grpByOldMultilineFFWithSortTest() throws Exception {
        // The null group leads with count 1. Ties are split descending: "5-Department5" comes
        // before "3-Department3" at count 2, and "2-Department2" comes before "1-Department1" at
        // count 4.
        List<Object> expectedOldMultilineFFValues = Arrays.asList(null, "5-Department5", "3-Department3", "2-Department2", "1-Department1", "4-Department4");
        // Position i here pairs with position i in the description list, because both come from
        // the same result row.
        List<Object> expectedEmpNoCountValues = Arrays.asList(1, 2, 2, 4, 4, 7);
        List<SortField> sortFields = Arrays.asList(new SortField(empNoCountField, true), new SortField(empDeptDescriptionOldMultilineFF, false));
        AggregateQuery aggregateQuery = getAggregateQuery(new GroupByField(empDeptDescriptionOldMultilineFF), empNoCountField, null, null, sortFields);

        ActualValue actualValue = getActualValue(aggregateQuery, null);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getActualGroupBySelectFieldValues(),
                "Comparing oldMultilineFF grp by oldMultilineFF, sort by count(empNo) ASC, oldMultilineFF DESC : ");

        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getActualCountValues(),
                "Comparing count(empNo ) grp by oldMultilineFF, sort by count(empNo) ASC, oldMultilineFF DESC : ");
    }

    /**
     * Same query as the multiline case but with a limit of 5, so only the first five sorted groups
     * are expected.
     */
    @Test
    public void grpByNewVarcharFFWithSortTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList(null, "5-Department5", "3-Department3", "2-Department2", "1-Department1");
        List<Object> expectedEmpNoCountValues = Arrays.asList(1, 2, 2, 4, 4);
        List<SortField> sortFields = Arrays.asList(new SortField(empNoCountField, true), new SortField(empDeptDescriptionNewVarcharFF, false));
        AggregateQuery aggregateQuery = getAggregateQuery(new GroupByField(empDeptDescriptionNewVarcharFF), empNoCountField, null, null, sortFields);

        // The limit is applied inside getActualValue before the query runs, which trims the six
        // groups of the multiline case to five.
        ActualValue actualValue = getActualValue(aggregateQuery, 5);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getActualGroupBySelectFieldValues(),
                "Comparing newVarcharFF grp by newVarcharFF, sort by count(empNo) ASC, newVarcharFF DESC limit 5 : ");

        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getActualCountValues(),
                "Comparing count(empNo ) grp by newVarcharFF, sort by count(empNo) ASC, newVarcharFF DESC limit 5 : ");
    }

    /**
     * The having clause filters groups on the counted description field after grouping. The sort
     * is then count descending, with ties ordered by the grouped field ascending.
     */
    @Test
    public void grpByOldMultilineFFWithHavingCriteriaSortTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList("3-Department3", "5-Department5", null);
        // The null group counts 0 here although it counted 1 by employee number, so it passes the
        // having test (0 <= 2) and sorts last under descending count.
        List<Object> expectedNewVarcharFFCountValues = Arrays.asList(2, 2, 0);
        AggregateField newVarcharFFCountField = new AggregateField(empDeptDescriptionNewVarcharFF, AggregateField.Operation.COUNT);
        // With equal counts of 2, the ascending tie-break puts "3-Department3" ahead of
        // "5-Department5".
        List<SortField> sortFields = Arrays.asList(new SortField(newVarcharFFCountField, false), new SortField(empDeptDescriptionOldMultilineFF, true));
        AggregateQuery aggregateQuery = getAggregateQuery(new GroupByField(empDeptDescriptionOldMultilineFF), newVarcharFFCountField,
                null, new FieldCriteria(newVarcharFFCountField, 2, BasicFieldOperator.LESS_EQUAL), sortFields);

        ActualValue actualValue = getActualValue(aggregateQuery, null);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getActualGroupBySelectFieldValues(),
                "Comparing oldMultilineFF grp by oldMultilineFF having count(newVarcharFF) <= 2 sort by count(newVarcharFF) DESC, oldMultilineFF ASC : ");

        Assertions.assertEquals(expectedNewVarcharFFCountValues, actualValue.getActualCountValues(),
                "Comparing count(newVarcharFF) grp by oldMultilineFF having count(newVarcharFF) <= 2 sort by count(newVarcharFF) DESC, oldMultilineFF ASC :  ");
    }

    /**
     * Mirror of the previous test with the roles of the two description fields swapped, and the
     * same expected rows.
     */
    @Test
    public void grpByNewVarcharFFWithHavingCriteriaSortTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList("3-Department3", "5-Department5", null);
        List<Object> expectedOldMultilineFFCountValues = Arrays.asList(2, 2, 0);
        AggregateField oldMultilineFFCountField = new AggregateField(empDeptDescriptionOldMultilineFF, AggregateField.Operation.COUNT);
        List<SortField> sortFields = Arrays.asList(new SortField(oldMultilineFFCountField, false), new SortField(empDeptDescriptionNewVarcharFF, true));
        AggregateQuery aggregateQuery = getAggregateQuery(new GroupByField(empDeptDescriptionNewVarcharFF), oldMultilineFFCountField,
                null, new FieldCriteria(oldMultilineFFCountField, 2, BasicFieldOperator.LESS_EQUAL), sortFields);

        ActualValue actualValue = getActualValue(aggregateQuery, null);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getActualGroupBySelectFieldValues(),
                "Comparing newVarcharFF grp by newVarcharFF having count(oldMultilineFF) <= 2 sort by count(oldMultilineFF) DESC, newVarcharFF ASC : ");

        Assertions.assertEquals(expectedOldMultilineFFCountValues, actualValue.getActualCountValues(),
                "Comparing count(oldMultilineFF) grp by newVarcharFF having count(oldMultilineFF) <= 2 sort by count(oldMultilineFF) DESC, newVarcharFF ASC :  ");
    }

    /**
     * The where clause keeps only employees whose multiline city is one of the listed values
     * before grouping. The limit of 3 keeps the three lowest-count groups.
     */
    @Test
    public void grpByOldMultilineFFWithWhereCriteriaSortTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList("5-Department5", "4-Department4", "2-Department2");
        List<Object> expectedEmpNoCountValues = Arrays.asList(1, 1, 2);
        List<SortField> sortFields = Arrays.asList(new SortField(empNoCountField, true), new SortField(empDeptDescriptionOldMultilineFF, false));
        // Passed as the whereCriteria argument, so getAggregateQuery sets it with setCriteria
        // rather than setHavingCriteria.
        AggregateQuery aggregateQuery = getAggregateQuery(new GroupByField(empDeptDescriptionOldMultilineFF), empNoCountField,
                new FieldCriteria(empCityOldMultilineFF, new String[] {"City2", "Chennai", "Coimbatore", "Thanjavur"}, BasicFieldOperator.IN), null, sortFields);

        // With counts 1, 1 and 2, the tie at 1 is ordered descending, giving "5-Department5"
        // before "4-Department4".
        ActualValue actualValue = getActualValue(aggregateQuery, 3);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getActualGroupBySelectFieldValues(),
                "Comparing oldMultilineFF grp by oldMultilineFF where cityOldMultilineFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') sort by count(empNo) ASC, oldMultilineFF DSC : ");

        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getActualCountValues(),
                "Comparing empNo count grp by oldMultilineFF where cityOldMultilineFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') sort by count(empNo) ASC, oldMultilineFF DSC: ");
    }

    /**
     * Same filter on the varchar city field, with no limit, so every remaining group is expected.
     */
    @Test
    public void grpByNewVarcharFFWithWhereCriteriaSortTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList("5-Department5", "4-Department4", "2-Department2", "1-Department1");
        // The fourth group, "1-Department1" with count 3, appears only because this query has no
        // limit.
        List<Object> expectedEmpNoCountValues = Arrays.asList(1, 1, 2, 3);
        List<SortField> sortFields = Arrays.asList(new SortField(empNoCountField, true), new SortField(empDeptDescriptionNewVarcharFF, false));
        AggregateQuery aggregateQuery = getAggregateQuery(new GroupByField(empDeptDescriptionNewVarcharFF), empNoCountField,
                new FieldCriteria(empCityNewVarcharFF, new String[] {"City2", "Chennai", "Coimbatore", "Thanjavur"}, BasicFieldOperator.IN), null, sortFields);

        ActualValue actualValue = getActualValue(aggregateQuery, null);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getActualGroupBySelectFieldValues(),
                "Comparing newVarcharFF grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') sort by count(empNo) ASC, newVarcharFF DSC : ");

        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getActualCountValues(),
                "Comparing empNo count grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') sort by count(empNo) ASC, newVarcharFF DSC: ");
    }

    /**
     * Orders groups by a CUSTOM_SORT expression over the grouped field, given three listed values,
     * instead of by count.
     */
    @Test
    public void grpByOldMultilineFFWithCustomSortTest() throws Exception {
        // The listed values come first in the given order, followed by "2-Department2",
        // "4-Department4" and then the null group.
        List<Object> expectedOldMultilineFFValues = Arrays.asList("3-Department3", "5-Department5", "1-Department1", "2-Department2", "4-Department4", null);
        // Counts are not sorted here. They follow their groups, so 7 for "4-Department4" sits
        // before 1 for the null group.
        List<Object> expectedEmpNoCountValues = Arrays.asList(2, 2, 4, 4, 7, 1);
        ExpressionField oldMultilineFFCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
                new CustomSortParams(empDeptDescriptionOldMultilineFF, new Object[] {"3-Department3", "5-Department5", "1-Department1"}));
        oldMultilineFFCustomSortField.setAlias("OldMultilineFF_CustomSort");
        // The custom-sort expression is the only sort key, so the count plays no part in the
        // order.
        List<SortField> sortFields = List.of(new SortField(oldMultilineFFCustomSortField, true));
        AggregateQuery aggregateQuery = getAggregateQuery(new GroupByField(empDeptDescriptionOldMultilineFF), empNoCountField, null, null, sortFields);

        ActualValue actualValue = getActualValue(aggregateQuery, null);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getActualGroupBySelectFieldValues(),
                "Comparing oldMultilineFF grp by oldMultilineFF, sort by oldMultilineFF(\"3-Department3\", \"5-Department5\", \"1-Department1\") asc : ");

        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getActualCountValues(),
                "Comparing count(empNo ) grp by oldMultilineFF, sort by oldMultilineFF(\"3-Department3\", \"5-Department5\", \"1-Department1\") asc : ");
    }

    /**
     * Varchar version of the custom sort, limited to 5 rows, which leaves out the null group seen
     * in the multiline case.
     */
    @Test
    public void grpByNewVarcharFFWithCustomSortTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList("3-Department3", "5-Department5", "1-Department1", "2-Department2", "4-Department4");
        List<Object> expectedEmpNoCountValues = Arrays.asList(2, 2, 4, 4, 7);
        ExpressionField newVarcharFFCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
                new CustomSortParams(empDeptDescriptionNewVarcharFF, new Object[] {"3-Department3", "5-Department5", "1-Department1"}));
        newVarcharFFCustomSortField.setAlias("NewVarcharFF_CustomSort");
        List<SortField> sortFields = List.of(new SortField(newVarcharFFCustomSortField, true));
        AggregateQuery aggregateQuery = getAggregateQuery(new GroupByField(empDeptDescriptionNewVarcharFF), empNoCountField, null, null, sortFields);

        // The limit of 5 cuts the list just after "4-Department4", the last non-null group.
        ActualValue actualValue = getActualValue(aggregateQuery, 5);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getActualGroupBySelectFieldValues(),
                "Comparing newVarcharFF grp by newVarcharFF, sort by newVarcharFF(\"3-Department3\", \"5-Department5\", \"1-Department1\") asc: ");

        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getActualCountValues(),
                "Comparing count(empNo ) grp by newVarcharFF, sort by newVarcharFF(\"3-Department3\", \"5-Department5\", \"1-Department1\") asc: ");
    }

    /**
     * Groups orders by year and then month of the order date, sorting both ascending, and checks
     * only the group-by columns, not the average price.
     */
    @Test
    public void grpByMultipleExpressionWithSortTest() throws Exception {
        List<String> expectedYears = Arrays.asList("2018", "2018", "2018", "2018", "2018", "2018", "2018", "2018", "2018", "2018", "2018", "2018");
        // The expected months run numerically, so "10" follows "9". A plain string order would
        // instead place "10" right after "1".
        List<String> expectedMonths = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12");
        List<String> actualYears = new ArrayList<>();
        List<String> actualMonths = new ArrayList<>();

        // One params object, holding the order date field, is shared by both the YEAR and MONTH
        // expressions.
        DateFunctionParams dateFunctionParams = new DateFunctionParams(orderDate);
        ExpressionField orderDateYear = ExpressionField.getInstance(ExpressionField.DateFunction.YEAR, dateFunctionParams);
        orderDateYear.setAlias("Order_Year");
        ExpressionField orderDateMonth = ExpressionField.getInstance(ExpressionField.DateFunction.MONTH, dateFunctionParams);
        orderDateMonth.setAlias("Order_Month");

        AggregateField avgOrderPrice = new AggregateField(orderPrice, AggregateField.Operation.AVG);
        GroupByField groupByYear = new GroupByField(orderDateYear);
        GroupByField groupByMonth = new GroupByField(orderDateMonth);

        SortField sortYear = new SortField(orderDateYear, true);
        SortField sortMonth = new SortField(orderDateMonth, true);

        // Built inline rather than through getAggregateQuery, because that helper always targets
        // the employee form and accepts only one group-by field.
        RecordStore recordStore = new FormRecordStore(orderFormId);
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(recordStore);
        aggregateQuery.addAggregateField(avgOrderPrice);
        aggregateQuery.addGroupByField(groupByYear);
        aggregateQuery.addGroupByField(groupByMonth);
        // Sort keys are added year first and month second, so months are ordered within each year.
        aggregateQuery.addSortField(sortYear);
        aggregateQuery.addSortField(sortMonth);

        AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);

        // Column 1 is read as the year and column 2 as the month, following the order in which the
        // group-by fields were added. Both are cast to String.
        for (AggregateRow row : aggregateSet) {
            actualYears.add((String) row.getValue(1));
            actualMonths.add((String) row.getValue(2));
        }

        Assertions.assertEquals(expectedYears, actualYears);
        Assertions.assertEquals(expectedMonths, actualMonths);
    }

    /**
     * Builds a query over the employee form with one aggregate and one group-by field. A null
     * where or having criteria, or a null sort list, is simply not applied.
     */
    private AggregateQuery getAggregateQuery(GroupByField groupByField, AggregateField aggregateField,
                                         FieldCriteria whereCriteria, FieldCriteria havingCriteria,
                                         List<SortField> sortFields) {

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(aggregateField);
        aggregateQuery.addGroupByField(groupByField);
        if (whereCriteria != null) {
            aggregateQuery.setCriteria(whereCriteria);
        }
        if (havingCriteria != null) {
            aggregateQuery.setHavingCriteria(havingCriteria);
        }
        // Sort fields are added in list order, so the first entry is the primary key and later
        // entries only break ties.
        if (sortFields != null) {
            for (SortField sortField : sortFields) {
                aggregateQuery.addSortField(sortField);
            }
        }
        return aggregateQuery;
    }

    /**
     * Applies an optional limit, runs the query and splits each row into its group value and its
     * aggregate value. A null limit leaves the query unlimited.
     */
    private ActualValue getActualValue(AggregateQuery aggregateQuery, Integer limit) throws Exception {
        ActualValue actualValue = new ActualValue();
        // setLimit changes the passed query itself, so the same query object carries the limit
        // after this call.
        if (limit != null) {
            aggregateQuery.setLimit(limit);
        }
        AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
        // Both lists grow by one entry per row, so equal indexes always come from the same row.
        for (AggregateRow aggregateRow : aggregateSet) {
            // Column 1 is read as the group-by value and column 2 as the aggregate, even though
            // getAggregateQuery adds the aggregate field before the group-by field.
            actualValue.addActualGrpBySelectFieldValue(aggregateRow.getValue(1));
            actualValue.addActualCountValue(aggregateRow.getValue(2));
        }
        return actualValue;
    }

    /**
     * Holds two parallel lists of collected row values in result order. The getters return the
     * live lists, not copies.
     */
    private static class ActualValue {
        private final List<Object> actualGroupBySelectFieldValues = new ArrayList<>();
        private final List<Object> actualCountValues = new ArrayList<>();

        public void addActualGrpBySelectFieldValue(Object grpBySelectFieldValue) {
            this.actualGroupBySelectFieldValues.add(grpBySelectFieldValue);
        }

        public List<Object> getActualGroupBySelectFieldValues() {
            return this.actualGroupBySelectFieldValues;
        }

        public void addActualCountValue(Object countValue) {
            this.actualCountValues.add(countValue);
        }

        public List<Object> getActualCountValues() {
            return this.actualCountValues;
        }
    }
}
