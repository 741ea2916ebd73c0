/*
 * Checks grouped aggregate queries on the employee form when the grouping column is the AR link
 * field. A one-time setup builds shared field handles, and the shared helper runs a COUNT query
 * grouped by that field with optional where, having and limit settings. It then collects each
 * result row into two parallel lists. Each test compares those lists with fixed expected rows, so
 * the tests depend on the exact records in the ReadApp test data. The last three tests expect
 * grouping by certain other link fields to be rejected with DataValidationException.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.Field;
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
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * All tests run against the CPA_UNITTEST data context, and the expected lists hard-code that
 * context's records, so any change to that data means updating the expectations here.
 */
public class AQWithGroupByLinkFieldTest {

    /**
     * The static handles are assigned once in initialise() and shared read-only by every test;
     * none of the tests reassigns them, so the order the tests run in does not matter.
     */
    private static ReadApp.EmployeeForm employeeForm;
    private static Long           empFormId;
    private static FormField      empNoField;
    /**
     * A COUNT over the employee number field; it serves both as the selected aggregate and as the
     * target of having criteria such as count >= 3.
     */
    private static AggregateField empNoCountField;

    private static FormField      empARLinkField;
    private static FormField      empBPStageLinkField;
    /**
     * The blueprint stage field may be counted and filtered on, but grouping by it is expected to
     * fail (see grpByBPStageLinkFieldExceptionTest).
     */
    private static AggregateField empBPStageCountField;
    private static FormField      empBlueprintLinkField;
    /**
     * A COUNT over a field reached through the blueprint job lookup rather than a column of the
     * employee form itself.
     */
    private static AggregateField empBlueprintCountField;

    private static FormField deptNoField;

    private static ZCMFormPicklistOption leaveGrantedOption;

    /**
     * JUnit runs this once before any test, so every static field below is set before a query is
     * built.
     */
    @BeforeClass
    public static void initialise() throws Exception {
        employeeForm = ReadApp.EmployeeForm.getInstance();
        ReadApp.DepartmentForm departmentForm = ReadApp.DepartmentForm.getInstance();
        empFormId = employeeForm.form.getId();

        empNoField = new FormField(employeeForm.empNo.getLinkName());
        empNoCountField = new AggregateField(empNoField, AggregateField.Operation.COUNT);

        empARLinkField = new FormField(employeeForm.empARLinkField.getLinkName());

        empBPStageLinkField = new FormField(employeeForm.empBlueprintStageLF.getLinkName());
        empBPStageCountField = new AggregateField(empBPStageLinkField, AggregateField.Operation.COUNT);

        // The RelationshipPath with one FormRelation routes the field through the
        // empBlueprintJobSSLookup lookup, so the blueprint id link field is read from the
        // looked-up record.
        empBlueprintLinkField = new FormField(new RelationshipPath(new Relation[] {new FormRelation(employeeForm.empBlueprintJobSSLookup.getLinkName())}), employeeForm.empBlueprintIdLinkField.getLinkName());
        empBlueprintCountField = new AggregateField(empBlueprintLinkField, AggregateField.Operation.COUNT);

        // Builds a picklist option value from the stage field's component id and the label "Leave
        // Granted", so it can be passed as the comparison value of a NOT_EQUAL criteria.
        leaveGrantedOption = new ZCMFormPicklistOption(new ZCMFormComponent(employeeForm.empBlueprintStageLF.getId()), "Leave Granted");

        // Reaches the department number through the department lookup on the employee record, so
        // it can serve as a second group-by column next to the AR link field.
        deptNoField = new FormField(new RelationshipPath(new Relation[] {new FormRelation(employeeForm.empDeptSSLookup.getLinkName())}), departmentForm.deptNo.getLinkName());
    }

    /**
     * Holds one query result as two parallel lists: position i of each list comes from the same
     * aggregate row, so both must be filled together, one add each per row.
     */
    private static class ActualValue {
        private final List<Object> actualARFieldList  = new ArrayList<>();
        private final List<Object> actualCountList = new ArrayList<>();

        public void addActualARField(Object aRField) {
            this.actualARFieldList.add(aRField);
        }

        public List<Object> getActualARFieldList() {
            return actualARFieldList;
        }

        public void addActualCount(Object aRFieldCount) {
            this.actualCountList.add(aRFieldCount);
        }

        public List<Object> getActualCountList() {
            return actualCountList;
        }
    }

    /**
     * Builds a COUNT query on the employee form grouped only by the AR link field, runs it and
     * splits the rows into an ActualValue. Any null argument leaves that part of the query unset,
     * so passing all nulls gives a plain grouped count over every record.
     */
    private ActualValue getActualValue(AggregateField aggregateField, FieldCriteria whereCriteria, FieldCriteria havingCriteria, Integer limit) throws Exception {
        ActualValue actualValue = new ActualValue();
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(aggregateField);
        // With a single group-by column, each row holds the grouped value at index 1 and the
        // aggregate at index 2, which is the layout the loop below reads.
        aggregateQuery.addGroupByField(new GroupByField(empARLinkField));
        if (whereCriteria != null ) {
            aggregateQuery.setCriteria(whereCriteria);
        }
        if (havingCriteria != null) {
            aggregateQuery.setHavingCriteria(havingCriteria);
        }
        // A null limit adds no limit at all, so every group comes back.
        if (limit != null) {
            aggregateQuery.setLimit(limit);
        }

        // Runs the query; a rejected query surfaces as an exception from here, which the callers
        // let propagate and fail the test.
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow aggregateRow : aggregateSet) {
            actualValue.addActualARField(aggregateRow.getValue(1));
            actualValue.addActualCount(aggregateRow.getValue(2));
        }

        return actualValue;
    }

    /**
     * Shortcut for a grouped count with no where or having criteria, only an optional limit.
     */
    private ActualValue getActualValue(AggregateField aggregateField, Integer limit) throws Exception {
        return getActualValue(aggregateField, null, null, limit);
    }

    /**
     * Baseline result the other expectations derive from: six groups whose counts add up to
     * 6+4+2+1+3+4 = 20 employees. The expected order puts the null group first, then the values
     * alphabetically, with no sort field set.
     */
    @Test
    public void grpByARLinkFieldTest() throws Exception {
        List<Object> expectedARFieldList = Arrays.asList(new Object[] { null, "Hyundai Tuscon", "Lamborghini Countach", "Lamborghini Urus", "Suzuki Vitara", "Toyota Fortuner" });
        List<Object> expectedEmpNoCountList = Arrays.asList(new Object[] { 6, 4, 2, 1, 3, 4 });

        ActualValue actualValue = getActualValue(empNoCountField, null);

        Assert.assertEquals("Comparing AR Field after grouping based on AR Link Field : ", expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing empNo count after grouping based on AR Link Field : ", expectedEmpNoCountList, actualValue.getActualCountList());
    }

    /**
     * A limit of 3 must return the first three groups of the baseline order: null with 6, Hyundai
     * Tuscon with 4 and Lamborghini Countach with 2.
     */
    @Test
    public void grpByARLinkFieldWithLimitTest() throws Exception {
        List<Object> expectedARFieldList = Arrays.asList(new Object[] { null, "Hyundai Tuscon", "Lamborghini Countach" });
        List<Object> expectedEmpNoCountList = Arrays.asList(new Object[] { 6, 4, 2 });

        ActualValue actualValue = getActualValue(empNoCountField,3);

        Assert.assertEquals("Comparing AR Field after grouping based on AR Link Field with limit 3 : ", expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing empNo count after grouping based on AR Link Field with limit 3 : ", expectedEmpNoCountList, actualValue.getActualCountList());
    }

    /**
     * Counting the blueprint stage field gives smaller numbers than counting employee numbers,
     * e.g. 4 instead of 6 for the null group, so the count covers only records with a stage value.
     */
    @Test
    public void grpByARLinkFieldWithBPStageCountTest() throws Exception {
        List<Object> expectedARFieldList = Arrays.asList(new Object[] { null, "Hyundai Tuscon", "Lamborghini Countach", "Lamborghini Urus", "Suzuki Vitara", "Toyota Fortuner" });
        List<Object> expectedBPStageCountList = Arrays.asList(new Object[] { 4, 1, 1, 1, 2, 4 });

        ActualValue actualValue = getActualValue(empBPStageCountField, null);

        Assert.assertEquals("Comparing ARField after grouping based on AR Link Field : ", expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing BlueprintStage Field count after grouping based on AR Link Field : ", expectedBPStageCountList, actualValue.getActualCountList());
    }

    /**
     * Limit 10 is larger than the six groups, so all of them appear. A count of 0 for three groups
     * shows that groups with no looked-up blueprint id are still returned instead of being
     * dropped.
     */
    @Test
    public void grpByARLinkFieldWithBPCountTest() throws Exception {
        List<Object> expectedARFieldList = Arrays.asList(new Object[] { null, "Hyundai Tuscon", "Lamborghini Countach", "Lamborghini Urus", "Suzuki Vitara", "Toyota Fortuner" });
        List<Object> expectedBlueprintCountList = Arrays.asList(new Object[] { 2, 0, 0, 0, 2, 2 });

        ActualValue actualValue = getActualValue(empBlueprintCountField, 10);

        Assert.assertEquals("Comparing ARField after grouping based on AR Link Field : ", expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing BlueprintId Field count after grouping based on AR Link Field : ", expectedBlueprintCountList, actualValue.getActualCountList());
    }

    /**
     * Uses two group-by columns, so each row holds the AR value at index 1, the department number
     * at index 2 and the count at index 3. The rows add back up to the baseline: the null group's
     * 6 splits over departments 1 to 4 as 1+1+2+2, and Hyundai Tuscon's 4 as 2+1+1. Limit 9 cuts
     * Lamborghini Countach off after its two rows.
     */
    @Test
    public void multipleGrpByARLinkFieldTest() throws Exception {
        List<Object> expectedARFieldList = Arrays.asList(new Object[] { null, null, null, null, "Hyundai Tuscon", "Hyundai Tuscon", "Hyundai Tuscon", "Lamborghini Countach", "Lamborghini Countach" });
        // Department numbers are expected as Long while counts are Integer; List.equals compares
        // elements with equals, so a boxed 1 would not match 1L.
        List<Object> expectedDeptNoList = Arrays.asList(new Object[] { 1L, 2L, 3L, 4L, 2L, 4L, 5L, 1L, 4L });
        List<Object> expectedCountList = Arrays.asList(new Object[] { 1, 1, 2, 2, 2, 1, 1, 1, 1 });
        List<Object> actualARFieldList = new ArrayList<>();
        List<Object> actualDeptNoList = new ArrayList<>();
        List<Object> actualCountList = new ArrayList<>();

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(empNoCountField);
        aggregateQuery.addGroupByField(new GroupByField(empARLinkField));
        aggregateQuery.addGroupByField(new GroupByField(deptNoField));
        aggregateQuery.setLimit(9);

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        for (AggregateRow aggregateRow : aggregateSet) {
            actualARFieldList.add(aggregateRow.getValue(1));
            actualDeptNoList.add(aggregateRow.getValue(2));
            actualCountList.add(aggregateRow.getValue(3));
        }

        Assert.assertEquals("Comparing AR Field after grouping based on AR Link Field, dept no and limit 9 : ", expectedARFieldList, actualARFieldList);
        Assert.assertEquals("Comparing Dept no field after grouping based on AR Link Field, dept no and limit 9 : ", expectedDeptNoList, actualDeptNoList);
        Assert.assertEquals("Comparing AR Field count after grouping based on AR Link Field, dept no and limit 9 : ", expectedCountList, actualCountList);
    }

    /**
     * Having count >= 3 applies to the baseline counts {6,4,2,1,3,4}, dropping Lamborghini
     * Countach (2) and Lamborghini Urus (1) and keeping the other four groups in the same order.
     */
    @Test
    public void grpByARLinkFieldWithHavingCriteriaTest() throws Exception {
        List<Object> expectedARFieldList = Arrays.asList(new Object[] { null, "Hyundai Tuscon", "Suzuki Vitara", "Toyota Fortuner" });
        List<Object> expectedEmpNoCountList = Arrays.asList(new Object[] { 6, 4, 3, 4 });

        // Both the having criteria and the selected aggregate use the same empNoCountField object.
        ActualValue actualValue = getActualValue(empNoCountField, null, new FieldCriteria((Field) empNoCountField, (Object) 3, (FieldOperator) BasicFieldOperator.GREATER_EQUAL), null);

        Assert.assertEquals("Comparing AR Field after grouping based on AR Link Field and having count >= 3 : ", expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing empNo count after grouping based on AR Link Field and having count >= 3 : ", expectedEmpNoCountList, actualValue.getActualCountList());
    }

    /**
     * From the stage counts {4,1,1,1,2,4}, count > 1 keeps only null (4), Suzuki Vitara (2) and
     * Toyota Fortuner (4).
     */
    @Test
    public void grpByARLinkFieldWithBPStageHavingCriteriaTest() throws Exception {
        List<Object> expectedARFieldList = Arrays.asList(new Object[] { null, "Suzuki Vitara", "Toyota Fortuner" });
        List<Object> expectedBPStageCountList = Arrays.asList(new Object[] { 4, 2, 4 });

        ActualValue actualValue = getActualValue(empBPStageCountField, null, new FieldCriteria((Field) empBPStageCountField, (Object) 1, (FieldOperator) BasicFieldOperator.GREATER_THAN), null);

        Assert.assertEquals("Comparing AR Field after grouping based on AR Link Field and having count(blueprintStage) > 1 : ", expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing BlueprintStage count after grouping based on AR Link Field and having count(blueprintStage) > 1 : ", expectedBPStageCountList, actualValue.getActualCountList());
    }

    /**
     * From the blueprint counts {2,0,0,0,2,2}, count = 0 keeps the three zero groups. The null
     * group is absent because its count is 2, not because its key is null.
     */
    @Test
    public void grpByARLinkFieldWithBPHavingCriteriaTest() throws Exception {
        List<Object> expectedARFieldList = Arrays.asList(new Object[] { "Hyundai Tuscon", "Lamborghini Countach", "Lamborghini Urus" });
        List<Object> expectedBPCountList = Arrays.asList(new Object[] { 0, 0, 0 });

        ActualValue actualValue = getActualValue(empBlueprintCountField, null, new FieldCriteria((Field) empBlueprintCountField, (Object) 0, (FieldOperator) BasicFieldOperator.EQUAL), null);

        Assert.assertEquals("Comparing AR Field after grouping based on AR Link Field and having count(blueprint) = 0 : ", expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing Blueprint count after grouping based on AR Link Field and having count(blueprint) = 0 : ", expectedBPCountList, actualValue.getActualCountList());
    }

    /**
     * The where criteria filters employee records before grouping, so counts fall: the null
     * group's blueprint count goes from 2 to 1. Limit 4 keeps the first four of the remaining
     * groups.
     */
    @Test
    public void grpByARLinkFieldWithWhereCriteriaTest() throws Exception {
        List<Object> expectedARFieldList = Arrays.asList(new Object[] { null, "Hyundai Tuscon", "Lamborghini Countach", "Suzuki Vitara" });
        List<Object> expectedBPCountList = Arrays.asList(new Object[] { 1, 0, 0, 1 });

        // The comparison value is given as 6L to match the Long values the employee number field
        // is compared against elsewhere in this file.
        ActualValue actualValue = getActualValue(empBlueprintCountField, new FieldCriteria(empNoField, 6L, BasicFieldOperator.GREATER_THAN), null, 4);

        Assert.assertEquals("Comparing AR Field with empNo > 6 grp by AR Link Field, limit 4 : ", expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing blueprint count with empNo > 6 grp by AR Link Field, limit 4 : ", expectedBPCountList, actualValue.getActualCountList());
    }

    /**
     * Filters on the grouped field itself: only records whose AR value starts with "Lamb" pass, so
     * only those two groups remain, with their full baseline counts of 2 and 1.
     */
    @Test
    public void grpByARLinkFieldWithARWhereCriteriaTest() throws Exception {
        List<Object> expectedARFieldList = Arrays.asList(new Object[] { "Lamborghini Countach", "Lamborghini Urus" });
        List<Object> expectedEmpNoCountList = Arrays.asList(new Object[] { 2, 1 });

        ActualValue actualValue = getActualValue(empNoCountField, new FieldCriteria(empARLinkField, "Lamb", BasicFieldOperator.STARTS_WITH), null, null);

        Assert.assertEquals("Comparing AR Field with arField starting with \"Lamb\" grp by AR Link Field : ", expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing empNo count with arField starting with \"Lamb\" 6 grp by AR Link Field : ", expectedEmpNoCountList, actualValue.getActualCountList());

    }

    /**
     * Excluding "Leave Granted" stages removes employees from each group before counting, e.g. the
     * null group drops from 6 to 3. Hyundai Tuscon and Lamborghini Urus vanish, so all their
     * employees must have that stage.
     */
    @Test
    public void grpByARLinkFieldWithBPStageWhereCriteriaTest() throws Exception {
        List<Object> expectedARFieldList = Arrays.asList(new Object[] { null, "Lamborghini Countach", "Suzuki Vitara", "Toyota Fortuner" });
        List<Object> expectedEmpNoCountList = Arrays.asList(new Object[] { 3, 1, 2, 3 });

        ActualValue actualValue = getActualValue(empNoCountField, new FieldCriteria(empBPStageLinkField, leaveGrantedOption, BasicFieldOperator.NOT_EQUAL), null, null);

        Assert.assertEquals("Comparing AR Field with empBPStage != 'Leave Granted' grp by AR Link Field : ", expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing empNo count with empBPStage != 'Leave Granted' grp by AR Link Field : ", expectedEmpNoCountList, actualValue.getActualCountList());
    }

    /**
     * The where value is a null cast to Object, compared with EQUAL against the looked-up
     * blueprint id. With limit 3, the stage counts per group are 2, 1 and 1.
     */
    @Test
    public void grpByARLinkFieldWithBPWhereCriteriaTest() throws Exception {
        List<Object> expectedARFieldList = Arrays.asList(new Object[] { null, "Hyundai Tuscon", "Lamborghini Countach" });
        List<Object> expectedBPStageCountList = Arrays.asList(new Object[] { 2, 1, 1 });

        ActualValue actualValue = getActualValue(empBPStageCountField, new FieldCriteria((Field) empBlueprintLinkField, (Object) null, (FieldOperator) BasicFieldOperator.EQUAL), null, 3);

        Assert.assertEquals("Comparing AR Field with empBP = null grp by AR Link Field limit 3 : ", expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing blueprintStage count with empBP = null grp by AR Link Field limit 3 : ", expectedBPStageCountList, actualValue.getActualCountList());
    }

    /**
     * Where runs first and having second: employees with number > 6 are grouped, then groups with
     * 4 or more such employees are dropped. The selected aggregate (blueprint count) differs from
     * the one the having criteria tests (employee number count).
     */
    @Test
    public void grpByARLFWithWhereAndHavingCriteriaTest() throws Exception {
        List<Object> expectedARFieldList = Arrays.asList(new Object[] { "Hyundai Tuscon", "Lamborghini Countach", "Suzuki Vitara" });
        List<Object> expectedBPCountList = Arrays.asList(new Object[] { 0, 0, 1 });

        ActualValue actualValue = getActualValue(empBlueprintCountField, new FieldCriteria(empNoField, 6L, BasicFieldOperator.GREATER_THAN), new FieldCriteria((Field) empNoCountField, (Object) 4, (FieldOperator) BasicFieldOperator.LESS_THAN), null);

        Assert.assertEquals("Comparing AR Field with empNo > 6 grp by AR Link Field, having count(empNo) < 4 : ", expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing blueprint count with empNo > 6 grp by AR Link Field, having count(empNo) < 4  : ", expectedBPCountList, actualValue.getActualCountList());
    }

    /**
     * Having filters on the blueprint count even though the query selects only the employee number
     * count. Groups with no blueprint among the records left after the where step are removed,
     * leaving null, Suzuki Vitara and Toyota Fortuner.
     */
    @Test
    public void grpByARLFWithBPStageWhereAndBPHavingCriteriaTest() throws Exception {
        List<Object> expectedARFieldList = Arrays.asList(new Object[] { null, "Suzuki Vitara", "Toyota Fortuner" });
        List<Object> expectedEmpNoCountList = Arrays.asList(new Object[] { 3, 2, 3 });

        ActualValue actualValue = getActualValue(empNoCountField, new FieldCriteria(empBPStageLinkField, leaveGrantedOption, BasicFieldOperator.NOT_EQUAL), new FieldCriteria((Field) empBlueprintCountField, (Object) 0, (FieldOperator) BasicFieldOperator.GREATER_THAN), null);

        Assert.assertEquals("Comparing AR Field with empBPStage != 'Leave Granted' grp by AR Link Field, having count(blueprint) > 0 : ", expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing empNo count with empBPStage != 'Leave Granted' grp by AR Link Field, having count(blueprint) > 0  : ", expectedEmpNoCountList, actualValue.getActualCountList());
    }

    /**
     * Uses every clause together, so it builds the query itself instead of calling the helper,
     * which has no sort support. Worked through: among the groups left after the filters,
     * blueprint count descending puts Suzuki Vitara (1) before the groups with 0. Ascending AR
     * value then puts Hyundai Tuscon before Lamborghini Countach, and limit 2 stops there.
     */
    @Test
    public void combinedAggregateARLinkFieldTest() throws Exception {
        // Only the employee number count is read back; the blueprint count decides the order but
        // is not among the selected values.
        List<Object> expectedARFieldList = Arrays.asList(new Object[] { "Suzuki Vitara", "Hyundai Tuscon" });
        List<Object> expectedEmpNoCountList = Arrays.asList(new Object[] { 1, 3 });

        ActualValue actualValue = new ActualValue();
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(empNoCountField);
        aggregateQuery.addGroupByField(new GroupByField(empARLinkField));
        aggregateQuery.setCriteria(new FieldCriteria(empNoField, 6L, BasicFieldOperator.GREATER_THAN));
        aggregateQuery.setHavingCriteria(new FieldCriteria((Field) empBPStageCountField, (Object) 3, (FieldOperator) BasicFieldOperator.LESS_THAN));
        // Sort fields apply in the order they are added: the count is the primary key (false,
        // descending) and the AR value breaks ties (true, ascending).
        aggregateQuery.addSortField(new SortField(empBlueprintCountField, false));
        aggregateQuery.addSortField(new SortField(empARLinkField, true));
        aggregateQuery.setLimit(2);

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        for (AggregateRow aggregateRow : aggregateSet) {
            actualValue.addActualARField(aggregateRow.getValue(1));
            actualValue.addActualCount(aggregateRow.getValue(2));
        }

        Assert.assertEquals("Comparing AR Field with empNo > 6 grp by AR Link Field, having count(bPStage) < 3, sort by count(blueprint) desc, aRField asc limit 2 : ", expectedARFieldList, actualValue.getActualARFieldList());
        Assert.assertEquals("Comparing empNo count with empNo > 6 grp by AR Link Field, having count(bPStage) < 3, sort by count(blueprint) desc, aRField asc limit 2 : ", expectedEmpNoCountList, actualValue.getActualCountList());
    }

    /**
     * Grouping by the blueprint stage link field must make getAggregateSet throw
     * DataValidationException; the query has no aggregate field, and the expected exception alone
     * decides the result.
     */
    @Test (expected = DataValidationException.class)
    public void grpByBPStageLinkFieldExceptionTest() throws Exception {
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addGroupByField(new GroupByField(new FormField(employeeForm.empBlueprintStageLF.getLinkName())));

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
    }

    /**
     * The same rejection is expected when grouping by the blueprint id field reached through the
     * job lookup, although the same path is accepted as a COUNT target and in criteria above.
     */
    @Test (expected = DataValidationException.class)
    public void grpByBlueprintLinkFieldExceptionTest() throws Exception {
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        FormField empBlueprintLF = new FormField(new RelationshipPath(new Relation[] {new FormRelation(employeeForm.empBlueprintJobSSLookup.getLinkName())}), employeeForm.empBlueprintIdLinkField.getLinkName());
        aggregateQuery.addGroupByField(new GroupByField(empBlueprintLF));

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
    }

    /**
     * This query reads the transition logs subform instead of the employee form and groups by its
     * transition id link field, which must also be rejected.
     */
    @Test (expected = DataValidationException.class)
    public void grpByTransitionLinkFieldExceptionTest() throws Exception {
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
        aggregateQuery.addGroupByField(new GroupByField(new FormField(employeeForm.empTransLogsTransitionIdLF.getLinkName())));

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
    }
}
