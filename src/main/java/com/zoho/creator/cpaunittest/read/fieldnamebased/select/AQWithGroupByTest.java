/*
 * Exercises grouped aggregate queries on the employee form. Each check is made twice, once with a
 * text value in the multiline column and once in the varchar column, and the expected results are
 * the same for both. The value is either the employee's own city or the department description
 * reached through the department lookup. A single @BeforeAll step builds the shared field handles.
 * Each test then builds an AggregateQuery over the employee form, runs it through the shared
 * QueryManager and compares the rows, in order, against fixed expected lists. Most tests go
 * through getActualValue, which collects column 1 as the group value and column 2 as the aggregate
 * into an ActualValue holder.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.select;

import com.zoho.creator.cpa.field.AggregateField;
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
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every expected list is tied to the records held in the read app's employee and department forms.
 * A change to that data shifts group values, counts and row order together.
 */
public class AQWithGroupByTest {

    /**
     * Query runner bound to the unit-test data context; it is set once and used by every query in
     * the class.
     */
    private static QueryManager queryManager;

    /**
     * Id of the employee form; each query wraps it in a FormRecordStore, so grouping runs over
     * employee records even when the grouped field lives on the department form.
     */
    private static Long empFormId;

    /**
     * Employee number column; it serves as the counted field in the default aggregate and, in one
     * where clause, is compared against 10L.
     */
    private static FormField empNoField;

    /**
     * Default aggregate, COUNT over empNo. In the expected data a group with no department counts
     * 1 with this aggregate but 0 with a count over the related description.
     */
    private static AggregateField empNoCountAggField;

    /**
     * Department description in each column kind, read per employee through the department lookup;
     * tests group by one and count or filter by the other.
     */
    private static FormField empDeptDescriptionOldMultilineFF;
    private static FormField empDeptDescriptionNewVarcharFF;

    /**
     * Employee city in each column kind; both are expected to give the same city groups, counts
     * and order.
     */
    private static FormField empCityOldMultilineFF;
    private static FormField empCityNewVarcharFF;

    /**
     * JUnit 5 runs this static method once before any test, so every static field is ready before
     * the first test starts; tests only read these fields afterwards.
     */
    @BeforeAll
    public static void initialise() throws Exception {
        queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // The form descriptors supply link names and the form id; only those values are carried
        // into the query fields built below.
        ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
        ReadApp.DepartmentForm departmentForm = ReadApp.DepartmentForm.getInstance();
        empFormId = employeeForm.form.getId();

        // A FormField built from a link name alone, with no path, refers to a column of the
        // queried form, here the employee form.
        empNoField = new FormField(employeeForm.empNo.getLinkName());

        empCityOldMultilineFF = new FormField(employeeForm.empCityOldMultilineFF.getLinkName());
        empCityNewVarcharFF = new FormField(employeeForm.empCityNewVarcharFF.getLinkName());
        empNoCountAggField = new AggregateField(empNoField, AggregateField.Operation.COUNT);

        // Single-step path through the employee's department lookup; both department fields share
        // this one path object.
        RelationshipPath empDeptRelPath = new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empDeptSSLookup.getLinkName())});
        // The path comes first, then the department form's link name, so the field is named on the
        // department form but resolved from each employee record.
        empDeptDescriptionOldMultilineFF = new FormField(empDeptRelPath, departmentForm.deptDescriptionOldMultilineFF.getLinkName());
        empDeptDescriptionNewVarcharFF = new FormField(empDeptRelPath, departmentForm.deptDescriptionNewVarcharFF.getLinkName());
    }

    /**
     * Eight city groups in ascending order whose counts add up to 10 employees. The limit of 8
     * matters: the having tests show a Thanjavur group, which sorts after Kanchipuram and is cut
     * off here.
     */
    @Test
    public void grpByOldMultilineFFTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList("Chennai", "City1", "City2", "City3", "City4", "City5", "Coimbatore", "Kanchipuram");
        // Expected counts are Integer objects, and List.equals compares element by element with
        // equals, so they match only if the rows return Integer values rather than Long.
        List<Object> expectedEmpNoCountValues = Arrays.asList(2, 1, 1, 1, 1, 1, 2, 1);

        // Three-argument overload with no where or having criteria; 8 caps the number of groups
        // returned.
        ActualValue actualValue = getActualValue(new GroupByField(empCityOldMultilineFF), empNoCountAggField, 8);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by Old Multiline FF: ");
    }

    /**
     * Grouping by the related description yields one group per department plus a null group, which
     * comes first. Counts 1+4+4+2+7+2 cover 20 employees, and with no limit all six groups return.
     */
    @Test
    public void grpByRelatedOldMultilineFFTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList(null, "1-Department1", "2-Department2", "3-Department3", "4-Department4", "5-Department5");
        List<Object> expectedEmpNoCountValues = Arrays.asList(1, 4, 4, 2, 7, 2);

        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionOldMultilineFF), empNoCountAggField, null);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by Old Multiline FF: ");
    }

    /**
     * Same query and same expected lists as the multiline city test, so both column kinds must
     * group and order identically.
     */
    @Test
    public void grpByNewVarcharFFTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList("Chennai", "City1", "City2", "City3", "City4", "City5", "Coimbatore", "Kanchipuram");
        List<Object> expectedEmpNoCountValues = Arrays.asList(2, 1, 1, 1, 1, 1, 2, 1);

        ActualValue actualValue = getActualValue(new GroupByField(empCityNewVarcharFF), empNoCountAggField, 8);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by New Varchar FF : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by New Varchar FF: ");
    }

    /**
     * Varchar counterpart of the related multiline test, with identical expected lists.
     */
    @Test
    public void grpByRelatedNewVarcharFFTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList(null, "1-Department1", "2-Department2", "3-Department3", "4-Department4", "5-Department5");
        List<Object> expectedEmpNoCountValues = Arrays.asList(1, 4, 4, 2, 7, 2);

        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionNewVarcharFF), empNoCountAggField, null);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by New Varchar FF : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by New Varchar FF: ");
    }


    /**
     * Groups by the multiline description but counts the varchar description. The null group now
     * counts 0 instead of the 1 seen with empNo. The other five counts equal the empNo counts, so
     * each employee in those groups has a varchar description.
     */
    @Test
    public void grpByWithNewVarcharFFCountAggTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList(null, "1-Department1", "2-Department2", "3-Department3", "4-Department4", "5-Department5");
        List<Object> expectedNewVarcharFFCountValues = Arrays.asList(0, 4, 4, 2, 7, 2);
        // Built per test rather than shared, because it counts a related field instead of empNo.
        AggregateField newVarcharFFCountField = new AggregateField(empDeptDescriptionNewVarcharFF, AggregateField.Operation.COUNT);

        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionOldMultilineFF), newVarcharFFCountField, null);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF : ");
        Assertions.assertEquals(expectedNewVarcharFFCountValues, actualValue.getCountValues(), "Comparing newVarcharFF count grp by Old Multiline FF: ");
    }

    /**
     * Mirror of the previous test with the two column kinds swapped; the expected lists are the
     * same.
     */
    @Test
    public void grpByWithOldMultilineFFCountAggTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList(null, "1-Department1", "2-Department2", "3-Department3", "4-Department4", "5-Department5");
        List<Object> expectedOldMultilineFFCountValues = Arrays.asList(0, 4, 4, 2, 7, 2);
        AggregateField oldMultilineFFCountField = new AggregateField(empDeptDescriptionOldMultilineFF, AggregateField.Operation.COUNT);

        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionNewVarcharFF), oldMultilineFFCountField, null);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by New Varchar FF : ");
        Assertions.assertEquals(expectedOldMultilineFFCountValues, actualValue.getCountValues(), "Comparing oldMultilineFF count grp by New Varchar FF: ");
    }

    /**
     * Two group-by fields give rows ordered by department, then city within each department, with
     * the null department first. The limit of 6 stops after the second 2-Department2 row, and the
     * counts 1+2+1+1+1+1 cover 7 employees.
     */
    @Test
    public void multipleGrpByOldMultilineFFTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList(null,"1-Department1", "1-Department1", "1-Department1", "2-Department2","2-Department2");
        List<Object> expectedCityOldMultilineFFValues = Arrays.asList("City5", "Chennai", "City1", "Coimbatore", "City2", "Coimbatore");
        List<Object> expectedEmpNoCountValues = Arrays.asList(1, 2, 1, 1, 1, 1);

        // Three parallel lists filled in row order, one per result column.
        List<Object> actualOldMultilineFFValues = new ArrayList<>();
        List<Object> actualCityOldMultilineFFValues = new ArrayList<>();
        List<Object> actualEmpNoCountValues = new ArrayList<>();

        // Built inline because getActualValue supports only one group-by field and reads only two
        // columns.
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(empNoCountAggField);
        aggregateQuery.addGroupByField(new GroupByField(empDeptDescriptionOldMultilineFF));
        aggregateQuery.addGroupByField(new GroupByField(empCityOldMultilineFF));
        aggregateQuery.setLimit(6);
        AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
        for(AggregateRow aggregateRow : aggregateSet){
            // Positions 1 and 2 are the group-by fields in the order they were added, and 3 is the
            // count, even though the aggregate was added to the query first.
            actualOldMultilineFFValues.add(aggregateRow.getValue(1));
            actualCityOldMultilineFFValues.add(aggregateRow.getValue(2));
            actualEmpNoCountValues.add(aggregateRow.getValue(3));
        }
        Assertions.assertEquals(expectedOldMultilineFFValues, actualOldMultilineFFValues, "Comparing oldMultilineFF grp by oldMultilineFF, cityOldMultilineFF limit 6 : ");
        Assertions.assertEquals(expectedCityOldMultilineFFValues, actualCityOldMultilineFFValues, "Comparing cityOldMultilineFF field grp by oldMultilineFF, cityOldMultilineFF limit 6 : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualEmpNoCountValues, "Comparing count(empNo) grp by oldMultilineFF, cityOldMultilineFF limit 6 : ");
    }

    /**
     * Varchar version of the two-level grouping, expected to return the same six rows.
     */
    @Test
    public void multipleGrpByNewVarcharFFTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList(null,"1-Department1", "1-Department1", "1-Department1", "2-Department2","2-Department2");
        List<Object> expectedCityNewVarcharFFValues = Arrays.asList("City5", "Chennai", "City1", "Coimbatore", "City2", "Coimbatore");
        List<Object> expectedEmpNoCountValues = Arrays.asList(1, 2, 1, 1, 1, 1);

        List<Object> actualNewVarcharFFValues = new ArrayList<>();
        List<Object> actualCityNewVarcharFFValues = new ArrayList<>();
        List<Object> actualEmpNoCountValues = new ArrayList<>();

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(empNoCountAggField);
        aggregateQuery.addGroupByField(new GroupByField(empDeptDescriptionNewVarcharFF));
        aggregateQuery.addGroupByField(new GroupByField(empCityNewVarcharFF));
        aggregateQuery.setLimit(6);
        AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
        for(AggregateRow aggregateRow : aggregateSet){
            actualNewVarcharFFValues.add(aggregateRow.getValue(1));
            actualCityNewVarcharFFValues.add(aggregateRow.getValue(2));
            actualEmpNoCountValues.add(aggregateRow.getValue(3));
        }
        Assertions.assertEquals(expectedNewVarcharFFValues, actualNewVarcharFFValues, "Comparing newVarcharFF grp by newVarcharFF, cityNewVarcharFF limit 6 : ");
        Assertions.assertEquals(expectedCityNewVarcharFFValues, actualCityNewVarcharFFValues, "Comparing newVarcharFF field grp by newVarcharFF, cityNewVarcharFF limit 6 : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualEmpNoCountValues, "Comparing count(empNo) grp by newVarcharFF, cityNewVarcharFF limit 6 : ");
    }

    /**
     * A having clause keeps only city groups whose city count equals 2: Chennai and Coimbatore
     * from the first eight, plus Thanjavur, which is reachable here because no limit is set.
     */
    @Test
    public void grpByWithOldMultilineFFHavingCriteriaTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList("Chennai", "Coimbatore", "Thanjavur");
        List<Object> expectedOldMultilineFFCountValues = Arrays.asList(2, 2, 2);

        AggregateField oldMultilineFFCountField = new AggregateField(empCityOldMultilineFF, AggregateField.Operation.COUNT);

        // Where and limit are null; the having criteria uses the same AggregateField instance that
        // is selected, so it filters on the selected count.
        ActualValue actualValue = getActualValue(new GroupByField(empCityOldMultilineFF), oldMultilineFFCountField, null,
                new FieldCriteria(oldMultilineFFCountField, 2, BasicFieldOperator.EQUAL), null);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by newVarcharFF having count(oldMultilineFF) <= 2 : ");
        Assertions.assertEquals(expectedOldMultilineFFCountValues, actualValue.getCountValues(), "Comparing oldMultilineFF count grp by newVarcharFF having count(oldMultilineFF) <= 2: ");
    }

    /**
     * From related counts 0,4,4,2,7,2, the LESS_EQUAL 2 filter keeps the null group (0),
     * 3-Department3 (2) and 5-Department5 (2) and drops the groups with 4, 4 and 7.
     */
    @Test
    public void grpByWithRelatedOldMultilineFFHavingCriteriaTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList(null, "3-Department3", "5-Department5");
        List<Object> expectedOldMultilineFFCountValues = Arrays.asList(0, 2, 2);

        AggregateField oldMultilineFFCountField = new AggregateField(empDeptDescriptionOldMultilineFF, AggregateField.Operation.COUNT);

        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionNewVarcharFF), oldMultilineFFCountField, null,
                new FieldCriteria(oldMultilineFFCountField, 2, BasicFieldOperator.LESS_EQUAL), null);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by newVarcharFF having count(oldMultilineFF) <= 2 : ");
        Assertions.assertEquals(expectedOldMultilineFFCountValues, actualValue.getCountValues(), "Comparing oldMultilineFF count grp by newVarcharFF having count(oldMultilineFF) <= 2: ");
    }

    /**
     * Varchar city version of the equals-2 having test, expected to keep the same three cities.
     */
    @Test
    public void grpByWithNewVarcharFFHavingCriteriaTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList("Chennai", "Coimbatore", "Thanjavur");
        List<Object> expectedNewVarcharFFCountValues = Arrays.asList(2, 2, 2);

        AggregateField newVarcharFFCountField = new AggregateField(empCityNewVarcharFF, AggregateField.Operation.COUNT);

        ActualValue actualValue = getActualValue(new GroupByField(empCityNewVarcharFF), newVarcharFFCountField, null,
                new FieldCriteria(newVarcharFFCountField, 2, BasicFieldOperator.EQUAL), null);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF having count(newVarcharFF) <= 2 : ");
        Assertions.assertEquals(expectedNewVarcharFFCountValues, actualValue.getCountValues(), "Comparing newVarcharFF count grp by Old Multiline FF having count(newVarcharFF) <= 2: ");
    }

    /**
     * Varchar description counted with the same LESS_EQUAL 2 filter; the null group survives
     * because its count is 0.
     */
    @Test
    public void grpByWithRelatedNewVarcharFFHavingCriteriaTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList(null, "3-Department3", "5-Department5");
        List<Object> expectedNewVarcharFFCountValues = Arrays.asList(0, 2, 2);

        AggregateField newVarcharFFCountField = new AggregateField(empDeptDescriptionNewVarcharFF, AggregateField.Operation.COUNT);

        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionOldMultilineFF), newVarcharFFCountField, null,
                new FieldCriteria(newVarcharFFCountField, 2, BasicFieldOperator.LESS_EQUAL), null);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF having count(newVarcharFF) <= 2 : ");
        Assertions.assertEquals(expectedNewVarcharFFCountValues, actualValue.getCountValues(), "Comparing newVarcharFF count grp by Old Multiline FF having count(newVarcharFF) <= 2: ");
    }

    /**
     * The where clause filters employee rows before grouping: only employees whose city is one of
     * the four names are counted. That leaves 3, 2, 1 and 1 in four departments, 7 employees in
     * total, while 3-Department3 and the null group drop out entirely.
     */
    @Test
    public void grpByWithOldMultilineFFWhereCriteriaTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList("1-Department1", "2-Department2", "4-Department4", "5-Department5");
        List<Object> expectedEmpNoCountValues = Arrays.asList(3, 2, 1, 1);

        // IN takes its values as a String array; having and limit are both null in this call.
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionOldMultilineFF), empNoCountAggField, new FieldCriteria(empCityOldMultilineFF ,  new String[] {"City2","Chennai","Coimbatore","Thanjavur"}, BasicFieldOperator.IN), null, null);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF where cityOldMultilineFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by Old Multiline FF where cityOldMultilineFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur'): ");
    }

    /**
     * Varchar version of the IN filter, expected to give the same four groups and counts.
     */
    @Test
    public void grpByWithNewVarcharFFWhereCriteriaTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList("1-Department1", "2-Department2", "4-Department4", "5-Department5");
        List<Object> expectedEmpNoCountValues = Arrays.asList(3, 2, 1, 1);

        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionNewVarcharFF), empNoCountAggField, new FieldCriteria(empCityNewVarcharFF ,  new String[] {"City2","Chennai","Coimbatore","Thanjavur"}, BasicFieldOperator.IN), null, null);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by New Varchar FF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by New Varchar FF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur'): ");
    }

    /**
     * where empNo > 10 removes employees first, then having count > 1 removes groups, leaving
     * 2-Department2 (2), 4-Department4 (5) and 5-Department5 (2). A null-description group would
     * count 0 here and fail the having clause.
     */
    @Test
    public void grpByOldMultilineFFWithWhereAndHavingCriteriaTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList("2-Department2", "4-Department4", "5-Department5");
        List<Object> expectedEmpNoCountValues = Arrays.asList(2, 5, 2);

        AggregateField newVarcharFFCountField = new AggregateField(empDeptDescriptionNewVarcharFF, AggregateField.Operation.COUNT);

        // The empNo bound is passed as the Long 10L, while the having bound 1 is an Integer
        // compared against the count.
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionOldMultilineFF), newVarcharFFCountField, new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN), new FieldCriteria(newVarcharFFCountField, 1, BasicFieldOperator.GREATER_THAN), null);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing oldMultilineFF grp by oldMultilineFF where empNo > 10 having count(newVarcharFF) > 1 : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing newVarcharFF count grp by oldMultilineFF where empNo > 10 having count(newVarcharFF) > 1: ");
    }

    /**
     * Same IN filter as before, then having count(city) > 1. Of the filtered counts 3, 2, 1 and 1,
     * only 1-Department1 (3) and 2-Department2 (2) pass. Counting city gives the same numbers as
     * empNo, because IN keeps only employees with a listed, non-null city.
     */
    @Test
    public void grpByNewVarcharFFWithWhereAndHavingCriteriaTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList("1-Department1", "2-Department2");
        List<Object> expectedEmpNoCountValues = Arrays.asList(3, 2);

        AggregateField cityNewVarcharFFCountField = new AggregateField(empCityNewVarcharFF, AggregateField.Operation.COUNT);

        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionNewVarcharFF), cityNewVarcharFFCountField, new FieldCriteria(empCityNewVarcharFF ,  new String[] {"City2","Chennai","Coimbatore","Thanjavur"}, BasicFieldOperator.IN), new FieldCriteria(cityNewVarcharFFCountField, 1, BasicFieldOperator.GREATER_THAN), null);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing newVarcharFF grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') having count(empCityNewVarcharFF) > 1 : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') having count(empCityNewVarcharFF) > 1: ");
    }

    /**
     * Adds a sort and limit 1 to the previous query, whose two surviving groups have counts 3 and
     * 2. The single expected row is 2-Department2 with 2, so the sort with flag true must put the
     * smaller count first for limit 1 to pick it.
     */
    @Test
    public void combinedAggregateFormulaVarcharTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = List.of("2-Department2");
        List<Object> expectedEmpNoCountValues = List.of(2);
        // Filled directly because getActualValue has no sort parameter.
        ActualValue actualValue = new ActualValue();

        AggregateField cityNewVarcharFFCountField = new AggregateField(empCityNewVarcharFF, AggregateField.Operation.COUNT);
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(cityNewVarcharFFCountField);
        aggregateQuery.addGroupByField(new GroupByField(empDeptDescriptionNewVarcharFF));
        aggregateQuery.setCriteria(new FieldCriteria(empCityNewVarcharFF, new String[] {"City2","Chennai","Coimbatore","Thanjavur"}, BasicFieldOperator.IN));
        aggregateQuery.setHavingCriteria(new FieldCriteria(cityNewVarcharFFCountField, 1, BasicFieldOperator.GREATER_THAN));
        // The sort key is the same aggregate instance used for the selected column and the having
        // criteria.
        aggregateQuery.addSortField(new SortField(cityNewVarcharFFCountField, true));
        aggregateQuery.setLimit(1);

        AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
        for(AggregateRow aggregateRow : aggregateSet){
            // Same column reading as getActualValue: position 1 is the group value and 2 is the
            // count.
            actualValue.addGrpBySelectFieldValue(aggregateRow.getValue(1));
            actualValue.addCountValue(aggregateRow.getValue(2));
        }
        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing newVarcharFF grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') having count(empCityNewVarcharFF) > 1 sort by count(empCityNewVarcharFF) limit 1 : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') having count(empCityNewVarcharFF) > 1 sort by count(empCityNewVarcharFF) limit 1: ");
    }

    /**
     * Builds a one-group, one-aggregate query over the employee form and applies each optional
     * part only when it is given. It then runs the query and splits each row into the two lists. A
     * null limit leaves the query unlimited, so all groups return. Each call builds its own query
     * and holder, so tests share no query state.
     */
    private ActualValue getActualValue(GroupByField groupByField, AggregateField aggregateField, FieldCriteria whereCriteria, FieldCriteria havingCriteria, Integer limit) throws Exception {
        ActualValue actualValue = new ActualValue();

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(aggregateField);
        aggregateQuery.addGroupByField(groupByField);
        // Setters are called only for non-null arguments, so the query never receives a null
        // criteria or limit.
        if(whereCriteria != null){
            aggregateQuery.setCriteria(whereCriteria);
        }
        if(havingCriteria != null){
            aggregateQuery.setHavingCriteria(havingCriteria);
        }
        if(limit != null) {
            aggregateQuery.setLimit(limit);
        }
        // Rows are appended in the order the set yields them, and the expected lists assume that
        // order, so the assertions check ordering as well as values.
        AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
        for(AggregateRow aggregateRow : aggregateSet){
            // Column 1 is read as the group-by value and column 2 as the aggregate, although the
            // aggregate field was added to the query before the group-by field.
            actualValue.addGrpBySelectFieldValue(aggregateRow.getValue(1));
            actualValue.addCountValue(aggregateRow.getValue(2));
        }
        return actualValue;
    }

    /**
     * Shorthand for queries without where or having criteria; the limit may still be null.
     */
    private ActualValue getActualValue(GroupByField groupByField, AggregateField aggregateField, Integer limit) throws Exception {
        return getActualValue(groupByField, aggregateField, null, null, limit);
    }

    /**
     * Two parallel lists filled row by row, so index i in each refers to the same result row. The
     * getters return the live lists, not copies.
     */
    private static class ActualValue {
        private final List<Object> groupBySelectFieldValues;
        private final List<Object> countValues;

        public ActualValue() {
            this.groupBySelectFieldValues = new ArrayList<>();
            this.countValues = new ArrayList<>();
        }

        public void addGrpBySelectFieldValue(Object grpBySelectFieldValue) {
            groupBySelectFieldValues.add(grpBySelectFieldValue);
        }

        public List<Object> getGroupBySelectFieldValues() {
            return groupBySelectFieldValues;
        }

        public void addCountValue(Object countValue) {
            countValues.add(countValue);
        }

        public List<Object> getCountValues() {
            return countValues;
        }
    }
}
