/*
 * JUnit tests that run aggregate queries on the employee form, grouped by its AR link field, and
 * check the order and values of the returned rows under different sort keys, criteria and limits.
 * They also check cases where running the query must throw. The @BeforeAll method builds the
 * shared field handles once. getAggregateQuery assembles a grouped query, and getActualValue runs
 * it and copies each row into two parallel lists in ActualValue, which the tests compare with
 * expected lists. The exception tests build the query outside assertThrows and run it inside, so
 * they expect validation to fail when the query executes, not when it is built.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.sort;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class AQSortLinkFieldTest {

    private static ReadApp.EmployeeForm employeeForm;
    private static Long empFormId;
    /**
     * Set once in initialise and shared by every test; they hold field references by link name,
     * not data, so tests can reuse them without affecting each other.
     */
    private static FormField empNoField, empARLinkField, empBPStageLinkField;
    /**
     * COUNT aggregates over the employee number, blueprint stage link and blueprint id fields;
     * tests pick one as the selected column and may sort or filter on another.
     */
    private static AggregateField empNoCountField, empBPStageCountField, empBlueprintCountField;
    /*
    select ARField, count(empNo)
    from Employees
    group by ARField
    order by count(empNo) asc, ARField asc

<1 , Lamborghini Urus>
<2 , Lamborghini Countach>
<3 , Suzuki Vitara>
<4 , Hyundai Tuscon>
<4 , Toyota Fortuner>
<6 , null>

    select ARField, count(empNo)
    from Employees
    group by ARField
    order by customSort(ARField, "Suzuki Vitara", "Lamborghini Countach", "Toyota Fortuner") asc

    <Suzuki Vitara, 3>
    <Lamborghini Countach, 2>
    <Toyota Fortuner, 4>
    <null, 6>
    <Hyundai Tuscon, 4>
    <Lamborghini Urus, 1>

   */

    @BeforeAll
    public static void initialise() throws Exception {

        // The form fixture supplies both the form id for the record store and the link names every
        // field below is built from.
        employeeForm = ReadApp.EmployeeForm.getInstance();

        empFormId = employeeForm.form.getId();

        empNoField = new FormField(employeeForm.empNo.getLinkName());
        empNoCountField = new AggregateField(empNoField, AggregateField.Operation.COUNT);

        empARLinkField = new FormField(employeeForm.empARLinkField.getLinkName());

        empBPStageLinkField = new FormField(employeeForm.empBlueprintStageLF.getLinkName());
        empBPStageCountField = new AggregateField(empBPStageLinkField, AggregateField.Operation.COUNT);

        // This field is reached through a RelationshipPath over the FormRelation named by the
        // lookup's link name, so the count below is taken over a field of the related records
        // rather than a column of the employee form itself.
        FormField empBlueprintLinkField = new FormField(new RelationshipPath(new FormRelation(employeeForm.empBlueprintJobSSLookup.getLinkName())), employeeForm.empBlueprintIdLinkField.getLinkName());
        empBlueprintCountField = new AggregateField(empBlueprintLinkField, AggregateField.Operation.COUNT);
    }

    /**
     * Builds a query with exactly one aggregate column and one group-by column, the AR link field,
     * so each returned row is one AR value, the null group included. A null where, having or sort
     * argument leaves that part unset. Sort fields are added in list order, and that order sets
     * precedence: the first is the primary key and later ones only break ties.
     */
    private AggregateQuery getAggregateQuery(AggregateField aggregateField, FieldCriteria whereCriteria, FieldCriteria havingCriteria, List<SortField> sortFields) throws Exception {

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));

        aggregateQuery.addAggregateField(aggregateField);
        aggregateQuery.addGroupByField(new GroupByField(empARLinkField));

        if (whereCriteria != null) {
            aggregateQuery.setCriteria(whereCriteria);
        }
        if (havingCriteria != null) {
            aggregateQuery.setHavingCriteria(havingCriteria);
        }
        if (sortFields != null) {
            for (SortField sortField : sortFields) {
                aggregateQuery.addSortField(sortField);
            }
        }

        return aggregateQuery;
    }

    /**
     * Applies the optional limit to the query passed in, so it changes that object, then runs it
     * in the unit-test data context. Rows are read in the order the aggregate set yields them, and
     * each row adds one entry to both lists, so index i in both refers to the same group.
     */
    private ActualValue getActualValue(AggregateQuery aggregateQuery, Integer limit) throws Exception {
        ActualValue actualValue = new ActualValue();
        if (limit != null) {
            aggregateQuery.setLimit(limit);
        }
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        // Column 1 holds the AR field value, column 2 the aggregate count
        for (AggregateRow aggregateRow : aggregateSet) {
            // Row values are read by 1-based position, matching the selection order set in
            // getAggregateQuery: the group-by column, then the aggregate.
            actualValue.addActualARField(aggregateRow.getValue(1));
            actualValue.addActualCount(aggregateRow.getValue(2));
        }
        return actualValue;
    }

    /**
     * Two sort keys, both ascending. Hyundai Tuscon and Toyota Fortuner tie at count 4, and the
     * second key orders them by AR value, so Hyundai comes first. The null group has the largest
     * count, 6, so it is last.
     */
    @Test
    public void grpByARLinkFieldWithSortTest() throws Exception {

        List<Object> expectedARFieldList = Arrays.asList(
                "Lamborghini Urus",
                "Lamborghini Countach",
                "Suzuki Vitara",
                "Hyundai Tuscon",
                "Toyota Fortuner",
                null
        );
        List<Object> expectedEmpNoCountList = Arrays.asList(1, 2, 3, 4, 4, 6);

        List<SortField> sortFields = Arrays.asList(
                new SortField(empNoCountField, true),
                new SortField(empARLinkField, true)
        );

        // No criteria and no limit; every group is returned.
        ActualValue actualValue = getActualValue(getAggregateQuery(empNoCountField, null, null, sortFields), null);

        assertEquals(expectedARFieldList, actualValue.getActualARFieldList(), "Comparing AR Field grp by AR Link Field and sort by count(empNo), arField: ");
        assertEquals(expectedEmpNoCountList, actualValue.getActualCountList(), "Comparing empNo count grp by AR Link Field and sort by count(empNo), arField : ");
    }

    /**
     * The having criterion filters groups on count(empNo), which is not the selected aggregate.
     * Going by the counts in the previous test (1, 2, 3, 4, 4, 6), only the groups with counts 1,
     * 2 and 3 pass the test for less than 4: Urus, Countach and Vitara.
     */
    @Test
    public void grpByARLinkFieldWithHavingCriteriaSortTest() throws Exception {

        List<Object> expectedARFieldList = Arrays.asList(
                "Lamborghini Countach",
                "Lamborghini Urus",
                "Suzuki Vitara"
        );
        // These are blueprint counts, the selected column. The primary sort key is the blueprint
        // stage count, which is not returned, so the order can't be checked against these numbers.
        List<Object> expectedBPCountList = Arrays.asList(0, 0, 2);

        List<SortField> sortFields = Arrays.asList(
                new SortField(empBPStageCountField, true),
                new SortField(empARLinkField, true)
        );

        ActualValue actualValue = getActualValue(getAggregateQuery(empBlueprintCountField, null, new FieldCriteria(empNoCountField, 4, BasicFieldOperator.LESS_THAN), sortFields), null);

        assertEquals(expectedARFieldList, actualValue.getActualARFieldList(), "Comparing AR Field grp by AR Link Field, having count(empNo) < 4, sort by count(bPStage) asc, aRField asc : ");
        assertEquals(expectedBPCountList, actualValue.getActualCountList(), "Comparing blueprint count grp by AR Link Field, having count(empNo) < 4, sort by count(bPStage) asc, aRField asc : ");
    }

    /**
     * The where criterion drops employee rows with empNo of 6 or less before grouping. The
     * remaining groups are sorted by blueprint count descending, with ties broken by AR value
     * ascending, and the limit keeps only the first three groups after sorting.
     */
    @Test
    public void grpByARLinkFieldWithWhereCriteriaSortTest() throws Exception {

        List<Object> expectedARFieldList = Arrays.asList(
                "Toyota Fortuner",
                null,
                "Suzuki Vitara"
        );
        // These are blueprint stage counts, the selected column, not the blueprint counts used for
        // sorting, so their descending look is not what the test orders by.
        List<Object> expectedBPStageCountList = Arrays.asList(4, 3, 1);

        List<SortField> sortFields = Arrays.asList(
                new SortField(empBlueprintCountField, false),
                new SortField(empARLinkField, true)
        );

        // The comparison value is passed as a Long, 6L; the where criterion compares empNo against
        // it.
        ActualValue actualValue = getActualValue(getAggregateQuery(empBPStageCountField, new FieldCriteria(empNoField, 6L, BasicFieldOperator.GREATER_THAN), null, sortFields), 3);

        assertEquals(expectedARFieldList, actualValue.getActualARFieldList(), "Comparing AR Field with empNo > 6 grp by AR Link Field, sort by count(blueprint) desc, aRField asc, limit 3 : ");
        assertEquals(expectedBPStageCountList, actualValue.getActualCountList(), "Comparing bpStage count with empNo > 6 grp by AR Link Field, sort by count(blueprint) desc, aRField asc, limit 3 : ");
    }

    /**
     * The custom sort puts the three listed AR values first, in the order given. The expected list
     * then has the unlisted groups as null, Hyundai Tuscon, Lamborghini Urus.
     */
    @Test
    public void grpByARLinkFieldCustomSortTest() throws Exception {

        List<Object> expectedARFieldList = Arrays.asList(
                "Suzuki Vitara",
                "Lamborghini Countach",
                "Toyota Fortuner",
                null,
                "Hyundai Tuscon",
                "Lamborghini Urus"
        );
        List<Object> expectedBPCountList = Arrays.asList(2, 0, 2, 2, 0, 0);

        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, "Suzuki Vitara", "Lamborghini Countach", "Toyota Fortuner"));
        aRCustomSortField.setAlias("ARField_CustomSort");

        List<SortField> sortFields = Collections.singletonList(new SortField(aRCustomSortField, true));

        ActualValue actualValue = getActualValue(getAggregateQuery(empBlueprintCountField, null, null, sortFields), null);

        assertEquals(expectedARFieldList, actualValue.getActualARFieldList(), "Comparing AR Field, grp by AR Link Field and custom sort with arField");
        assertEquals(expectedBPCountList, actualValue.getActualCountList(), "Comparing blueprint count, grp by AR Link Field and custom sort with arField");

    }

    /**
     * The custom sort stays the primary key. Blueprint stage count and then empNo count order the
     * unlisted groups. Urus and Hyundai Tuscon both have stage count 1, and their empNo counts, 1
     * and 4 in the first test, put Urus first; null, with stage count 4, comes last.
     */
    @Test
    public void grpByARLinkFieldCombinedCustomSortTest() throws Exception {

        List<Object> expectedARFieldList = Arrays.asList(
                "Suzuki Vitara",
                "Lamborghini Countach",
                "Toyota Fortuner",
                "Lamborghini Urus",
                "Hyundai Tuscon",
                null
        );
        List<Object> expectedBPStageCountList = Arrays.asList(2, 1, 4, 1, 1, 4);

        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, "Suzuki Vitara", "Lamborghini Countach", "Toyota Fortuner"));
        aRCustomSortField.setAlias("ARField_CustomSort");

        List<SortField> sortFields = Arrays.asList(
                new SortField(aRCustomSortField, true),
                new SortField(empBPStageCountField, true),
                new SortField(empNoCountField, true)
        );

        ActualValue actualValue = getActualValue(getAggregateQuery(empBPStageCountField, null, null, sortFields), null);

        assertEquals(expectedARFieldList, actualValue.getActualARFieldList(), "Comparing AR Field, grp by AR Link Field and custom sort with arField, count(empNo)");
        assertEquals(expectedBPStageCountList, actualValue.getActualCountList(), "Comparing empNo count, grp by AR Link Field and custom sort with arField, count(empNo)");
    }

    /**
     * Builds the query by hand because getAggregateQuery always adds the AR group-by; here the AR
     * field is the DISTINCT aggregate itself, with no group-by.
     */
    @Disabled("Sort is allowed only on fields involved in Group by fields")
    @Test
    public void distinctARLFWithWhereCriteriaSortTest() throws Exception {

        List<Object> actualValues = new ArrayList<>();

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(new AggregateField(empARLinkField, AggregateField.Operation.DISTINCT));

        // The NOT_IN criterion takes its values as an Object array of Longs, which excludes those
        // three employee numbers before the distinct values are collected.
        aggregateQuery.setCriteria(new FieldCriteria(empNoField, new Object[]{5L, 8L, 15L}, BasicFieldOperator.NOT_IN));
        aggregateQuery.addSortField(new SortField(empARLinkField, true));

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow aggregateRow : aggregateSet) {
            actualValues.add(aggregateRow.getValue(1));
        }

        assertEquals(Arrays.asList(null, "Hyundai Tuscon", "Suzuki Vitara", "Toyota Fortuner"), actualValues, "Comparing Distinct aRField where empNo not in (5, 8, 15) : ");

    }

    /**
     * Same shape as the test above, but over the blueprint stage link field with a descending
     * sort; the expected list puts null last.
     */
    @Disabled("Sort is allowed only on fields involved in Group by fields")
    @Test
    public void distinctBPStageLFWithWhereCriteriaSortTest() throws Exception {

        List<Object> actualValues = new ArrayList<>();

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(new AggregateField(empBPStageLinkField, AggregateField.Operation.DISTINCT));

        aggregateQuery.setCriteria(new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_EQUAL));
        aggregateQuery.addSortField(new SortField(empBPStageLinkField, false));

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow aggregateRow : aggregateSet) {
            actualValues.add(aggregateRow.getValue(1));
        }

        assertEquals(Arrays.asList("Leave Granted", "HR Approved", "Closed", "Assigned to Pitstop", null), actualValues, "Comparing Distinct Blueprint Stage Link field where empNo >= 10: ");

    }

    /**
     * Sorts on empNo, which is neither the group-by field nor a selected aggregate. The query is
     * built without error, and running it must raise DataValidationException.
     */
    @Test
    public void grpByARLinkFieldWithEmpNoSortTest() throws Exception {

        List<SortField> sortFields = Collections.singletonList(new SortField(empNoField, true));

        AggregateQuery aggregateQuery = getAggregateQuery(empNoCountField, null, null, sortFields);

        assertThrows(DataValidationException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        });
    }

    /**
     * Groups by three fields and adds a custom sort on each, so all three sort keys are group-by
     * fields. Running the query is expected to fail with LimitationException instead of
     * DataValidationException, which isolates the number of custom-sort keys as the cause.
     */
    @Test
    public void customSortMaxNoOfFieldExceptionTest() throws DataValidationException {

        FormField empSalaryField = new FormField(employeeForm.empSalary.getLinkName());

        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, "Lamborghini Countach", "Suzuki Vitara"));
        aRCustomSortField.setAlias("ARField_CustomSort");
        ExpressionField empNoCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empNoField, 3L));
        empNoCustomSortField.setAlias("EmpNo_CustomSort");
        ExpressionField empSalaryCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empSalaryField, 10000L));
        empSalaryCustomSortField.setAlias("EmpSalary_CustomSort");

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));

        aggregateQuery.addGroupByField(new GroupByField(empARLinkField));
        aggregateQuery.addGroupByField(new GroupByField(empNoField));
        aggregateQuery.addGroupByField(new GroupByField(empSalaryField));

        aggregateQuery.addSortField(new SortField(aRCustomSortField, true));
        aggregateQuery.addSortField(new SortField(empNoCustomSortField, true));
        aggregateQuery.addSortField(new SortField(empSalaryCustomSortField, true));

        assertThrows(LimitationException.class, () -> {
                QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        });

    }

    /**
     * A CustomSortParams with a null field is accepted when the expression is built; the failure
     * is expected only when the query runs.
     */
    @Test
    public void nullFieldCustomSortExceptionTest() throws Exception {

        ExpressionField customSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(null, "Suzuki Vitara", "Lamborghini Countach", "Toyota Fortuner"));
        customSortField.setAlias("CustomSort");
        List<SortField> sortFields = Collections.singletonList(new SortField(customSortField, true));

        AggregateQuery aggregateQuery = getAggregateQuery(empBlueprintCountField, null, null, sortFields);

        assertThrows(DataValidationException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        });

    }

    /**
     * Custom sort on empNo, a field outside the single AR group-by, fails validation. The same
     * kind of expression on the AR field succeeds in the tests above.
     */
    @Test
    public void grpByARLinkFieldWithEmpNoCustomSortExceptionTest() throws Exception {

        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empNoField, 3L, 4L, 1L));
        aRCustomSortField.setAlias("EmpNo_CustomSort");
        List<SortField> sortFields = Collections.singletonList(new SortField(aRCustomSortField, true));

        AggregateQuery aggregateQuery = getAggregateQuery(empBlueprintCountField, null, null, sortFields);

        assertThrows(DataValidationException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        });

    }

    /**
     * Only the field is given, with no values to order by, and running the query is expected to
     * fail validation.
     */
    @Test
    public void customSortLessArgExceptionTest() throws Exception {

        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField));
        aRCustomSortField.setAlias("ARField_CustomSort");
        List<SortField> sortFields = Collections.singletonList(new SortField(aRCustomSortField, true));

        AggregateQuery aggregateQuery = getAggregateQuery(empBlueprintCountField, null, null, sortFields);

        assertThrows(DataValidationException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        });

    }

    /**
     * A String[] typed as Object[], so only String elements can be stored without an
     * ArrayStoreException. At iteration i, slots 0 to i hold the value and the rest are still
     * null, yet all 52 slots are passed each time. Each of the 52 iterations builds a fresh query
     * and expects DataValidationException.
     */
    @Test
    public void customSortMoreArgExceptionTest() throws Exception {

        Object[] aRFields = new String[52];
        for (int i = 0; i < 52; i++) {
            aRFields[i] = "Suzuki Vitara";
            ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, aRFields));
            aRCustomSortField.setAlias("ARField_CustomSort");
            List<SortField> sortFields = Collections.singletonList(new SortField(aRCustomSortField, true));

            AggregateQuery aggregateQuery = getAggregateQuery(empBlueprintCountField, null, null, sortFields);

            assertThrows(DataValidationException.class, () -> {
                QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

            });
        }
    }

    /**
     * The value argument is a FormField rather than a literal, which is expected to fail
     * validation when the query runs.
     */
    @Test
    public void customSortWithFormFieldArgExceptionTest() throws Exception {

        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, new FormField(employeeForm.empAbout.getLinkName())));
        aRCustomSortField.setAlias("ARField_CustomSort");
        List<SortField> sortFields = Collections.singletonList(new SortField(aRCustomSortField, true));

        AggregateQuery aggregateQuery = getAggregateQuery(empBlueprintCountField, null, null, sortFields);

        assertThrows(DataValidationException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        });

    }

    /**
     * Holds two parallel lists filled by getActualValue, one entry per row. The getters return the
     * live lists, not copies. assertEquals compares lists element by element with equals, so the
     * counts must come back as Integer to match the expected Integer lists.
     */
    private static class ActualValue {

        private final List<Object> actualARFieldList;
        private final List<Object> actualCountList;

        ActualValue() {
            this.actualARFieldList = new ArrayList<>();
            this.actualCountList = new ArrayList<>();
        }

        public void addActualARField(Object aRField) {
            this.actualARFieldList.add(aRField);
        }

        public List<Object> getActualARFieldList() {
            return this.actualARFieldList;
        }

        public void addActualCount(Object aRFieldCount) {
            this.actualCountList.add(aRFieldCount);
        }

        public List<Object> getActualCountList() {
            return this.actualCountList;
        }

    }

}
