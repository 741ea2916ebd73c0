/*
 * JUnit tests that check how aggregate queries on the employee form sort their rows when the rows
 * are grouped by the AR link field. Static fields are built once in initialise and then only read.
 * Most tests build a query through getAggregateQuery, which always adds that grouping. They then
 * run it through getActualValue, which applies an optional limit, executes the query in the
 * unit-test data context and gathers each row's group value and aggregate into two parallel lists
 * to compare with hard-coded expectations. The remaining tests build queries that getAggregateSet
 * is expected to reject, with DataValidationException or LimitationException.
 */
package com.zoho.creator.cpaunittest.read.sort;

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

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

public class AQSortLinkFieldTest {

    /**
     * Shared query fields, assigned once in initialise before any test runs. Tests reuse these
     * same instances across many queries, so a change to one of them would reach every test that
     * uses it.
     */
    private static ReadApp.EmployeeForm employeeForm;
    private static Long empFormId;
    private static FormField empNoField;
    private static AggregateField empNoCountField;
    private static FormField empARLinkField;
    private static FormField empBPStageLinkField;
    private static AggregateField empBPStageCountField;
    private static AggregateField empBlueprintCountField;

    @BeforeClass
    public static void initialise() throws Exception {
        employeeForm = ReadApp.EmployeeForm.getInstance();
        empFormId = employeeForm.form.getId();

        empNoField = new FormField(employeeForm.empNo.getLinkName());
        // COUNT over the employee number field. It serves as a selected aggregate, as a sort key
        // and, in the having test, as the value a criteria compares.
        empNoCountField = new AggregateField(empNoField, AggregateField.Operation.COUNT);
        empARLinkField = new FormField(employeeForm.empARLinkField.getLinkName());
        empBPStageLinkField = new FormField(employeeForm.empBlueprintStageLF.getLinkName());
        empBPStageCountField = new AggregateField(empBPStageLinkField, AggregateField.Operation.COUNT);

        // The blueprint count is not taken on a field of the employee form itself. It counts a
        // field reached through the blueprint lookup relation, so its value depends on the related
        // records of each group.
        RelationshipPath empBPPath = new RelationshipPath(new FormRelation(employeeForm.empBlueprintJobSSLookup.getLinkName()));
        FormField empBlueprintLinkField = new FormField(empBPPath, employeeForm.empBlueprintIdLinkField.getLinkName());
        empBlueprintCountField = new AggregateField(empBlueprintLinkField, AggregateField.Operation.COUNT);
    }

    /**
     * Holds the results of one query run as two parallel lists. Entry i of each list comes from
     * the same result row, so both lists stay in result order and always have the same length.
     */
    private static class ActualValue {

        private final List<Object> actualARFieldList = new ArrayList<>();
        private final List<Object> actualCountList = new ArrayList<>();

        public void addActualARField(Object aRField) {
            actualARFieldList.add(aRField);
        }

        public List<Object> getActualARFieldList() {
            return actualARFieldList;
        }

        public void addActualCount(Object aRFieldCount) {
            actualCountList.add(aRFieldCount);
        }

        public List<Object> getActualCountList() {
            return actualCountList;
        }
    }

    /**
     * Builds a query over the employee form with one aggregate and a fixed group-by on
     * empARLinkField. A null where criteria, having criteria or sort list is simply left off. Sort
     * fields are added in list order, so the first entry is the primary sort key and later entries
     * only break ties.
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
     * Sets the limit on the query passed in, so the caller's query is changed. A null limit leaves
     * the query unlimited. Position 1 of each row is read as the group value and position 2 as the
     * aggregate; every expected list in these tests depends on that layout.
     */
    private ActualValue getActualValue(AggregateQuery aggregateQuery, Integer limit) throws Exception {
        ActualValue actualValue = new ActualValue();

        if (limit != null) {
            aggregateQuery.setLimit(limit);
        }

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        for (AggregateRow aggregateRow : aggregateSet) {
            actualValue.addActualARField(aggregateRow.getValue(1));
            actualValue.addActualCount(aggregateRow.getValue(2));
        }

        return actualValue;
    }

    @Test
    public void grpByARLinkFieldWithSortTest() throws Exception {

        // Rows are sorted by count(empNo) ascending, then by AR field ascending. Hyundai Tuscon
        // and Toyota Fortuner both count 4, so the second key puts H before T. The null group has
        // the largest count, 6, and comes last.
        List<Object> expectedARFieldList = Arrays.asList("Lamborghini Urus", "Lamborghini Countach", "Suzuki Vitara", "Hyundai Tuscon", "Toyota Fortuner", null);
        List<Object> expectedEmpNoCountList = Arrays.asList(1, 2, 3, 4, 4, 6);

        List<SortField> sortFields = Arrays.asList(new SortField(empNoCountField, true), new SortField(empARLinkField, true));

        ActualValue actualValue = getActualValue(getAggregateQuery(empNoCountField, null, null, sortFields), null);

        Assert.assertEquals("Comparing AR Field grp by AR Link Field and sort by count(empNo), arField: ", expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing empNo count grp by AR Link Field and sort by count(empNo), arField : ", expectedEmpNoCountList, actualValue.getActualCountList());
    }

    //Having Criteria
    @Test
    public void grpByARLinkFieldWithHavingCriteriaSortTest() throws Exception {

        // Having count(empNo) < 4 keeps only the groups whose counts in the test above are 1, 2
        // and 3: Urus, Countach and Vitara. The primary sort key is count(bPStage), which is not
        // the selected aggregate, and the AR field breaks ties, placing Countach before Urus.
        List<Object> expectedARFieldList = Arrays.asList("Lamborghini Countach", "Lamborghini Urus", "Suzuki Vitara");
        List<Object> expectedBPCountList = Arrays.asList(0, 0, 2);

        ActualValue actualValue = getActualValue(getAggregateQuery(empBlueprintCountField, null, new FieldCriteria(empNoCountField, 4, BasicFieldOperator.LESS_THAN), Arrays.asList(new SortField(empBPStageCountField, true), new SortField(empARLinkField, true))), null);

        Assert.assertEquals("Comparing AR Field grp by AR Link Field, having count(empNo) < 4, sort by count(bPStage) asc, aRField asc : ", expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing blueprint count grp by AR Link Field, having count(empNo) < 4, sort by count(bPStage) asc, aRField asc : ", expectedBPCountList, actualValue.getActualCountList());
    }

    //Where Criteria
    @Test
    public void grpByARLinkFieldWithWhereCriteriaSortTest() throws Exception {

        // Where empNo > 6 filters records before grouping. The rows are then ordered by blueprint
        // count descending with the AR field as tie-breaker. The limit of 3 is applied to that
        // sorted order, so only the first three groups come back.
        List<Object> expectedARFieldList = Arrays.asList("Toyota Fortuner", null, "Suzuki Vitara");
        List<Object> expectedBPStageCountList = Arrays.asList(4, 3, 1);

        // The literal is a long, 6l, and not an int.
        ActualValue actualValue = getActualValue(
                getAggregateQuery(empBPStageCountField, new FieldCriteria(empNoField, 6l, BasicFieldOperator.GREATER_THAN), null,
                        Arrays.asList(new SortField(empBlueprintCountField, false), new SortField(empARLinkField, true))
                ), 3);

        Assert.assertEquals("Comparing AR Field with empNo > 6 grp by AR Link Field, sort by count(blueprint) desc, aRField asc, limit 3 : ",
                expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing bpStage count with empNo > 6 grp by AR Link Field, sort by count(blueprint) desc, aRField asc, limit 3 : ",
                expectedBPStageCountList, actualValue.getActualCountList());
    }

    //Custom sort
    @Test
    public void grpByARLinkFieldCustomSortTest() throws Exception {

        // Custom sort puts the three listed values first, in the order they are given. The groups
        // not listed (null, Hyundai Tuscon, Lamborghini Urus) come after them, and the test
        // expects them in the order shown here.
        List<Object> expectedARFieldList = Arrays.asList("Suzuki Vitara", "Lamborghini Countach", "Toyota Fortuner", null, "Hyundai Tuscon", "Lamborghini Urus");
        List<Object> expectedBPCountList = Arrays.asList(2, 0, 2, 2, 0, 0);

        // The values passed after the field name the custom order of the AR field. The alias is
        // set before the field is used in a SortField, as every custom sort field in this class
        // does.
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, "Suzuki Vitara", "Lamborghini Countach", "Toyota Fortuner"));
        aRCustomSortField.setAlias("ARField_CustomSort");
        List<SortField> sortFields = Collections.singletonList(new SortField(aRCustomSortField, true));

        ActualValue actualValue = getActualValue(getAggregateQuery(empBlueprintCountField, null, null, sortFields), null);

        Assert.assertEquals("Comparing AR Field, grp by AR Link Field and custom sort with arField",
                expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing blueprint count, grp by AR Link Field and custom sort with arField",
                expectedBPCountList, actualValue.getActualCountList());
    }

    //Custom sort + normal sort
    @Test
    public void grpByARLinkFieldCombinedCustomSortTest() throws Exception {

        // The custom sort places Vitara, Countach and Fortuner first. The rest are then ordered by
        // count(bPStage) ascending and count(empNo) ascending. Urus and Hyundai both have a
        // bPStage count of 1, and their empNo counts of 1 and 4 put Urus first. The null group,
        // with a bPStage count of 4, comes last.
        List<Object> expectedARFieldList = Arrays.asList("Suzuki Vitara", "Lamborghini Countach", "Toyota Fortuner", "Lamborghini Urus", "Hyundai Tuscon", null);
        List<Object> expectedBPStageCountList = Arrays.asList(2, 1, 4, 1, 1, 4);

        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empARLinkField, "Suzuki Vitara", "Lamborghini Countach", "Toyota Fortuner"));
        aRCustomSortField.setAlias("ARField_CustomSort");
        // The order of the three sort fields matters: the custom sort decides first, and the two
        // counts only break ties among groups it does not rank.
        List<SortField> sortFields = Arrays.asList(new SortField(aRCustomSortField, true), new SortField(empBPStageCountField, true), new SortField(empNoCountField, true));

        ActualValue actualValue = getActualValue(getAggregateQuery(empBPStageCountField, null, null, sortFields), null);

        Assert.assertEquals("Comparing AR Field, grp by AR Link Field and custom sort with arField, count(empNo)"
                , expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing empNo count, grp by AR Link Field and custom sort with arField, count(empNo)"
                , expectedBPStageCountList, actualValue.getActualCountList());
    }

    /**
     * Runs a DISTINCT aggregate with no group-by and sorts on the same link field, collecting only
     * position 1 of each row. For an ascending sort the expected list puts null first.
     */
    @Ignore("Sort is allowed only on fields involved in Group by fields")
    @Test
    public void distinctARLFWithWhereCriteriaSortTest() throws Exception {

        List<Object> actualValues = new ArrayList<>();
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(new AggregateField(empARLinkField, AggregateField.Operation.DISTINCT));
        // NOT_IN takes an array of values. The values here are longs, matching the long literals
        // used elsewhere for empNo.
        aggregateQuery.setCriteria(new FieldCriteria(empNoField, new Object[]{5l, 8l, 15l}, BasicFieldOperator.NOT_IN));
        aggregateQuery.addSortField(new SortField(empARLinkField, true));

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        for (AggregateRow aggregateRow : aggregateSet) {
            actualValues.add(aggregateRow.getValue(1));
        }

        // The expected list puts null first for an ascending sort.
        Assert.assertEquals("Comparing Distinct aRField where empNo not in (5, 8, 15) : ", Arrays.asList(null, "Hyundai Tuscon", "Suzuki Vitara", "Toyota Fortuner")
                , actualValues);
    }

    /**
     * Same shape as the test above, but with a descending sort on the blueprint stage link field.
     * The expected list puts null last.
     */
    @Ignore("Sort is allowed only on fields involved in Group by fields")
    @Test
    public void distinctBPStageLFWithWhereCriteriaSortTest() throws Exception {

        List<Object> actualValues = new ArrayList<>();
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(new AggregateField(empBPStageLinkField, AggregateField.Operation.DISTINCT));
        aggregateQuery.setCriteria(new FieldCriteria(empNoField, 10l, BasicFieldOperator.GREATER_EQUAL));
        aggregateQuery.addSortField(new SortField(empBPStageLinkField, false));

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        for (AggregateRow aggregateRow : aggregateSet) {
            actualValues.add(aggregateRow.getValue(1));
        }

        Assert.assertEquals("Comparing Distinct Blueprint Stage Link field where empNo >= 10: ",
                Arrays.asList("Leave Granted", "HR Approved", "Closed", "Assigned to Pitstop", null)
                , actualValues);
    }

    //Exceptions

    @Test (expected = DataValidationException.class)
    public void grpByARLinkFieldWithEmpNoSortTest() throws Exception {

        // Sorting on empNo, which is neither the grouped field nor a selected aggregate, is
        // expected to fail validation when the query is run.
        List<SortField> sortFields = Collections.singletonList(new SortField(empNoField, true));
        AggregateQuery aggregateQuery = getAggregateQuery(empNoCountField, null, null, sortFields);

        // The query is only built above. The exception is expected from getAggregateSet, so the
        // result is never read.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
    }

    /**
     * Groups by three fields and sorts by three CUSTOM_SORT fields, one on each grouped field. No
     * aggregate field is added. The test expects getAggregateSet to throw LimitationException for
     * this query.
     */
    @Test (expected = LimitationException.class)
    public void customSortMaxNoOfFieldExceptionTest() throws Exception {

        FormField empSalaryField = new FormField(employeeForm.empSalary.getLinkName());

        // Each custom sort field gets its own alias, so the three fields stay distinct within the
        // one query.
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
                new CustomSortParams(empARLinkField, "Lamborghini Countach", "Suzuki Vitara"));
        aRCustomSortField.setAlias("ARField_CustomSort");

        ExpressionField empNoCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
                new CustomSortParams(empNoField, 3l));
        empNoCustomSortField.setAlias("EmpNo_CustomSort");

        ExpressionField empSalaryCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
                new CustomSortParams(empSalaryField, 10000l));
        empSalaryCustomSortField.setAlias("EmpSalary_CustomSort");

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addGroupByField(new GroupByField(empARLinkField));
        aggregateQuery.addGroupByField(new GroupByField(empNoField));
        aggregateQuery.addGroupByField(new GroupByField(empSalaryField));
        aggregateQuery.addSortField(new SortField(aRCustomSortField, true));
        aggregateQuery.addSortField(new SortField(empNoCustomSortField, true));
        aggregateQuery.addSortField(new SortField(empSalaryCustomSortField, true));

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

    }

    @Test (expected = DataValidationException.class)
    public void nullFieldCustomSortExceptionTest() throws Exception {

        // A custom sort whose target field is null is expected to be rejected when the query runs,
        // not when the expression field is created.
        ExpressionField customSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
                new CustomSortParams(null, "Suzuki Vitara", "Lamborghini Countach", "Toyota Fortuner"));
        customSortField.setAlias("CustomSort");
        List<SortField> sortFields = Collections.singletonList(new SortField(customSortField, true));
        AggregateQuery aggregateQuery = getAggregateQuery(empBlueprintCountField, null, null, sortFields);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
    }

    @Test (expected = DataValidationException.class)
    public void grpByARLinkFieldWithEmpNoCustomSortExceptionTest() throws Exception {

        // This custom sort targets empNo, while the query groups only by the AR link field. The
        // test expects validation to reject the query even though the sort values themselves are
        // given.
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
                new CustomSortParams(empNoField, 3l, 4l, 1l));
        aRCustomSortField.setAlias("EmpNo_CustomSort");
        List<SortField> sortFields = Collections.singletonList(new SortField(aRCustomSortField, true));
        AggregateQuery aggregateQuery = getAggregateQuery(empBlueprintCountField, null, null, sortFields);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
    }

    @Test (expected = DataValidationException.class)
    public void customSortLessArgExceptionTest() throws Exception {

        // Only the target field is given, with no values to order by. The test expects validation
        // to reject a custom sort with too few arguments.
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
                new CustomSortParams(empARLinkField));
        aRCustomSortField.setAlias("ARField_CustomSort");
        List<SortField> sortFields = Collections.singletonList(new SortField(aRCustomSortField, true));
        AggregateQuery aggregateQuery = getAggregateQuery(empBlueprintCountField, null, null, sortFields);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
    }

    @Test (expected = DataValidationException.class)
    public void customSortMoreArgExceptionTest() throws Exception {
        // Builds 52 values, all the same string, and expects validation to reject that many custom
        // sort arguments. Every entry being a duplicate means only the count of arguments differs
        // from the accepted cases.
        String[] aRFields = new String[52];
        for(int i=0; i<52; i++){
            aRFields[i] = "Suzuki Vitara";
        }
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
                new CustomSortParams(empARLinkField, aRFields));
        aRCustomSortField.setAlias("ARField_CustomSort");
        List<SortField> sortFields = Collections.singletonList(new SortField(aRCustomSortField, true));
        AggregateQuery aggregateQuery = getAggregateQuery(empBlueprintCountField, null, null, sortFields);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
    }

    @Test (expected = DataValidationException.class)
    public void customSortWithFormFieldArgExceptionTest() throws Exception {
        // A form field is passed as a custom sort value where the other tests pass literals. The
        // test expects validation to reject a field reference as an ordering value.
        ExpressionField aRCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,
                new CustomSortParams(empARLinkField, new FormField(employeeForm.empAbout.getLinkName())));
        aRCustomSortField.setAlias("ARField_CustomSort");
        List<SortField> sortFields = Collections.singletonList(new SortField(aRCustomSortField, true));
        AggregateQuery aggregateQuery = getAggregateQuery(empBlueprintCountField, null, null, sortFields);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
    }

}
