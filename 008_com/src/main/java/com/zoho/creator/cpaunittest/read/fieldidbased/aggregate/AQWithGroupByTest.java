/*
 * Runs aggregate queries over the employee form and checks grouped counts, comparing fields of two
 * storage kinds, an old multiline kind and a new varchar kind, both read directly and through the
 * department lookup. Setup builds the shared query manager and field handles once. Most tests then
 * pass a group-by field, a count aggregate and optional where criteria, having criteria and limit
 * to the five-argument getActualValue. That helper runs the query and collects each row's group
 * value and count into an ActualValue, in result order. Each test compares those lists with
 * expected values, so both the row order and the seeded data are part of what is checked.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.aggregate;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every test assumes the same seeded employee and department records; the expected lists encode
 * both the values and the order the engine returns groups in, so changing seed data or default
 * ordering breaks many tests at once.
 */
public class AQWithGroupByTest {

    /**
     * Shared by all tests and assigned once in initialise, which must run before any test uses it.
     */
    private static QueryManager queryManager;

    /**
     * The id of the employee form, used to build a fresh FormRecordStore for every query so that
     * no query object is reused between tests.
     */
    private static Long empFormId;
    
    private static FormField empNoField;

    /**
     * COUNT over the employee number, reused by several tests; tests that need a different count
     * build their own AggregateField instead of changing this one.
     */
    private static AggregateField empNoCountAggField;

    /**
     * Both description handles share one relationship path, so grouping or counting on them works
     * per employee's linked department rather than per department record.
     */
    private static FormField empDeptDescriptionOldMultilineFF;
    private static FormField empDeptDescriptionNewVarcharFF;
    
    /**
     * City fields read straight from the employee record, with no relationship path.
     */
    private static FormField empCityOldMultilineFF;
    private static FormField empCityNewVarcharFF;

    @BeforeAll
    public static void initialise() throws Exception {
        // The unit-test data context selects which data the queries in this class run against.
        queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

        ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
        ReadApp.DepartmentForm departmentForm = ReadApp.DepartmentForm.getInstance();

        empFormId = employeeForm.form.getId();
        empNoField = FormField.getInstance(employeeForm.empNo.getId());

        empCityOldMultilineFF = FormField.getInstance(employeeForm.empCityOldMultilineFF.getId());
        empCityNewVarcharFF = FormField.getInstance(employeeForm.empCityNewVarcharFF.getId());
        
        // Needs empNoField, so it must come after that field handle is created.
        empNoCountAggField = new AggregateField(empNoField, AggregateField.Operation.COUNT);

        // A path of one step, the id of the employee form's department lookup field; the
        // department form's fields below are resolved along it.
        RelationshipPath empDeptRelPath = RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()});

        // Passing the path makes this a related field: values come from the department the
        // employee points to, so an employee whose department has no description lands in a null
        // group.
        empDeptDescriptionOldMultilineFF = FormField.getInstance(empDeptRelPath, departmentForm.deptDescriptionOldMultilineFF.getId());
        empDeptDescriptionNewVarcharFF = FormField.getInstance(empDeptRelPath, departmentForm.deptDescriptionNewVarcharFF.getId());
    }

    /**
     * Groups employees by city with a limit of 8; the first five cities hold one employee each and
     * Chennai and Coimbatore two, so the eight rows cover 12 employees and any later groups, such
     * as Thanjavur used below, are cut off by the limit.
     */
    @Test
    public void grpByOldMultilineFFTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList("City1", "City2", "City3", "City4", "City5", "Chennai", "Coimbatore", "Vellore");
        List<Object> expectedEmpNoCountValues = Arrays.asList(1, 1, 1, 1, 1, 2, 2, 1);

        ActualValue actualValue = getActualValue(new GroupByField(empCityOldMultilineFF), empNoCountAggField, 8);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by Old Multiline FF: ");
    }

    /**
     * Groups by the related department description with no limit, giving six groups whose counts
     * add up to 4+4+2+7+1+2 = 20 employees; the fifth group has a null value and holds one
     * employee.
     */
    @Test
    public void grpByRelatedOldMultilineFFTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList("1-Department1", "2-Department2", "3-Department3", "4-Department4", null, "5-Department5");
        List<Object> expectedEmpNoCountValues = Arrays.asList(4, 4, 2, 7, 1, 2);

        // A null limit makes the helper skip setLimit, so all groups are returned.
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionOldMultilineFF), empNoCountAggField, null);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by Old Multiline FF: ");
    }

    /**
     * Same data and expectations as the old multiline city test, so both storage kinds must group
     * and order identically.
     */
    @Test
    public void grpByNewVarcharFFTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList("City1", "City2", "City3", "City4", "City5", "Chennai", "Coimbatore", "Vellore");
        List<Object> expectedEmpNoCountValues = Arrays.asList(1, 1, 1, 1, 1, 2, 2, 1);

        ActualValue actualValue = getActualValue(new GroupByField(empCityNewVarcharFF), empNoCountAggField, 8);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by New Varchar FF : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by New Varchar FF: ");
    }

    /**
     * Mirrors the related old multiline test with the varchar description; identical expected
     * lists show the two kinds must agree on values, nulls and order.
     */
    @Test
    public void grpByRelatedNewVarcharFFTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList("1-Department1", "2-Department2", "3-Department3", "4-Department4", null, "5-Department5");
        List<Object> expectedEmpNoCountValues = Arrays.asList(4, 4, 2, 7, 1, 2);

        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionNewVarcharFF), empNoCountAggField, null);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by New Varchar FF : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by New Varchar FF: ");
    }

    /**
     * Counts the related varchar description instead of the employee number; the null group now
     * gives 0 rather than 1, which checks that null values are not counted while the other five
     * groups keep their employee counts.
     */
    @Test
    public void grpByWithNewVarcharFFCountAggTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList("1-Department1", "2-Department2", "3-Department3", "4-Department4", null, "5-Department5");
        // Compare with the related grouping tests: 4, 4, 2, 7 and 2 stay, only the null group
        // drops from 1 to 0.
        List<Object> expectedNewVarcharFFCountValues = Arrays.asList(4, 4, 2, 7, 0, 2);

        AggregateField newVarcharFFCountField =  new AggregateField(empDeptDescriptionNewVarcharFF, AggregateField.Operation.COUNT);
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionOldMultilineFF), newVarcharFFCountField, null);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF : ");
        Assertions.assertEquals(expectedNewVarcharFFCountValues, actualValue.getCountValues(), "Comparing newVarcharFF count grp by Old Multiline FF: ");
    }

    /**
     * The swap of the previous test, grouping by the varchar description and counting the
     * multiline one, so each kind is checked in both the group-by and the aggregate role.
     */
    @Test
    public void grpByWithOldMultilineFFCountAggTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList("1-Department1", "2-Department2", "3-Department3", "4-Department4", null, "5-Department5");
        List<Object> expectedOldMultilineFFCountValues = Arrays.asList(4, 4, 2, 7, 0, 2);

        AggregateField oldMultilineFFCountField =  new AggregateField(empDeptDescriptionOldMultilineFF, AggregateField.Operation.COUNT);
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionNewVarcharFF), oldMultilineFFCountField, null);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by New Varchar FF : ");
        Assertions.assertEquals(expectedOldMultilineFFCountValues, actualValue.getCountValues(), "Comparing oldMultilineFF count grp by New Varchar FF: ");
    }

    /**
     * Two group-by fields, department description then city; values are read by position, so
     * positions 1 and 2 are the group-by fields in the order added and position 3 is the count.
     */
    @Test
    public void multipleGrpByOldMultilineFFTest() throws Exception {
        // With limit 6 the rows are five single-employee city groups and then 1-Department1 with
        // Chennai, whose two employees give the last count of 2.
        List<Object> expectedOldMultilineFFValues = Arrays.asList("1-Department1", "2-Department2", "3-Department3", "4-Department4", null, "1-Department1");
        List<Object> expectedCityOldMultilineFFValues = Arrays.asList("City1", "City2", "City3", "City4", "City5", "Chennai");
        List<Object> expectedEmpNoCountValues = Arrays.asList(1, 1, 1, 1, 1, 2);
        
        List<Object> actualOldMultilineFFValues = new ArrayList<>();
        List<Object> actualCityOldMultilineFFValues = new ArrayList<>();
        List<Object> actualEmpNoCountValues = new ArrayList<>();

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(empNoCountAggField);
        aggregateQuery.addGroupByField(new GroupByField(empDeptDescriptionOldMultilineFF));
        aggregateQuery.addGroupByField(new GroupByField(empCityOldMultilineFF));
        // Limit 6 applies to combined group rows, not to departments, which is why 1-Department1
        // appears twice.
        aggregateQuery.setLimit(6);

        AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);

        // Iterates the set directly instead of through the helper, because the helper reads only
        // positions 1 and 2.
        for (AggregateRow aggregateRow : aggregateSet) {
            actualOldMultilineFFValues.add(aggregateRow.getValue(1));
            actualCityOldMultilineFFValues.add(aggregateRow.getValue(2));
            actualEmpNoCountValues.add(aggregateRow.getValue(3));
        }

        Assertions.assertEquals(expectedOldMultilineFFValues, actualOldMultilineFFValues, "Comparing oldMultilineFF grp by oldMultilineFF, cityOldMultilineFF limit 6 : ");
        Assertions.assertEquals(expectedCityOldMultilineFFValues, actualCityOldMultilineFFValues, "Comparing cityOldMultilineFF field grp by oldMultilineFF, cityOldMultilineFF limit 6 : ");        
        Assertions.assertEquals(expectedEmpNoCountValues, actualEmpNoCountValues, "Comparing count(empNo) grp by oldMultilineFF, cityOldMultilineFF limit 6 : ");        
    }

    /**
     * Same shape as the multiline two-field grouping, with varchar fields for both levels and the
     * same expected rows.
     */
    @Test
    public void multipleGrpByNewVarcharFFTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList("1-Department1", "2-Department2", "3-Department3", "4-Department4", null, "1-Department1");
        List<Object> expectedCityNewVarcharFFValues = Arrays.asList("City1", "City2", "City3", "City4", "City5", "Chennai");
        List<Object> expectedEmpNoCountValues = Arrays.asList(1, 1, 1, 1, 1, 2);
        
        List<Object> actualNewVarcharFFValues = new ArrayList<>();
        List<Object> actualCityNewVarcharFFValues = new ArrayList<>();
        List<Object> actualEmpNoCountValues = new ArrayList<>();

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(empNoCountAggField);
        aggregateQuery.addGroupByField(new GroupByField(empDeptDescriptionNewVarcharFF));
        aggregateQuery.addGroupByField(new GroupByField(empCityNewVarcharFF));
        aggregateQuery.setLimit(6);

        AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);

        for (AggregateRow aggregateRow : aggregateSet) {
            actualNewVarcharFFValues.add(aggregateRow.getValue(1));
            actualCityNewVarcharFFValues.add(aggregateRow.getValue(2));
            actualEmpNoCountValues.add(aggregateRow.getValue(3));
        }

        Assertions.assertEquals(expectedNewVarcharFFValues, actualNewVarcharFFValues, "Comparing newVarcharFF grp by newVarcharFF, cityNewVarcharFF limit 6 : ");
        Assertions.assertEquals(expectedCityNewVarcharFFValues, actualCityNewVarcharFFValues, "Comparing newVarcharFF field grp by newVarcharFF, cityNewVarcharFF limit 6 : ");        
        Assertions.assertEquals(expectedEmpNoCountValues, actualEmpNoCountValues, "Comparing count(empNo) grp by newVarcharFF, cityNewVarcharFF limit 6 : ");        
    }

    /**
     * Having keeps only city groups whose count equals 2; with no limit, Thanjavur appears here
     * although the limited city grouping above never reached it.
     */
    @Test
    public void grpByWithOldMultilineFFHavingCriteriaTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList("Chennai", "Coimbatore", "Thanjavur");
        List<Object> expectedOldMultilineFFCountValues = Arrays.asList(2, 2, 2);

        AggregateField oldMultilineFFCountField =  new AggregateField(empCityOldMultilineFF, AggregateField.Operation.COUNT);
        // The casts fix which FieldCriteria constructor overload the compiler picks; the
        // criteria's field is the aggregate itself, so it filters groups after counting rather
        // than records before it.
        ActualValue actualValue = getActualValue(new GroupByField(empCityOldMultilineFF), oldMultilineFFCountField, null,
                                                 new FieldCriteria((Field) oldMultilineFFCountField, (Object) 2, (FieldOperator) BasicFieldOperator.EQUAL), null);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by newVarcharFF having count(oldMultilineFF) <= 2 : ");
        Assertions.assertEquals(expectedOldMultilineFFCountValues, actualValue.getCountValues(), "Comparing oldMultilineFF count grp by newVarcharFF having count(oldMultilineFF) <= 2: ");
    }

    /**
     * Having count <= 2 over the related description: from the counts 4, 4, 2, 7, 0, 2 seen
     * earlier, only 3-Department3 (2), the null group (0) and 5-Department5 (2) pass.
     */
    @Test
    public void grpByWithRelatedOldMultilineFFHavingCriteriaTest() throws Exception {
        // The null group survives because its count is 0, which satisfies <= 2; a lower bound in
        // the having criteria would drop it.
        List<Object> expectedNewVarcharFFValues = Arrays.asList("3-Department3", null, "5-Department5");
        List<Object> expectedOldMultilineFFCountValues = Arrays.asList(2, 0, 2);

        AggregateField oldMultilineFFCountField =  new AggregateField(empDeptDescriptionOldMultilineFF, AggregateField.Operation.COUNT);
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionNewVarcharFF), oldMultilineFFCountField, null,
                                                 new FieldCriteria((Field) oldMultilineFFCountField, (Object) 2, (FieldOperator) BasicFieldOperator.LESS_EQUAL), null);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by newVarcharFF having count(oldMultilineFF) <= 2 : ");
        Assertions.assertEquals(expectedOldMultilineFFCountValues, actualValue.getCountValues(), "Comparing oldMultilineFF count grp by newVarcharFF having count(oldMultilineFF) <= 2: ");
    }

    /**
     * Same as the multiline city having test with the varchar city field, so both kinds must give
     * the same three groups.
     */
    @Test
    public void grpByWithNewVarcharFFHavingCriteriaTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList("Chennai", "Coimbatore", "Thanjavur");
        List<Object> expectedNewVarcharFFCountValues = Arrays.asList(2, 2, 2);

        AggregateField newVarcharFFCountField =  new AggregateField(empCityNewVarcharFF, AggregateField.Operation.COUNT);
        ActualValue actualValue = getActualValue(new GroupByField(empCityNewVarcharFF), newVarcharFFCountField, null,
                                                 new FieldCriteria((Field) newVarcharFFCountField, (Object) 2, (FieldOperator) BasicFieldOperator.EQUAL), null);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF having count(newVarcharFF) <= 2 : ");
        Assertions.assertEquals(expectedNewVarcharFFCountValues, actualValue.getCountValues(), "Comparing newVarcharFF count grp by Old Multiline FF having count(newVarcharFF) <= 2: ");
    }

    /**
     * Same filter as the related multiline having test, with the field roles swapped.
     */
    @Test
    public void grpByWithRelatedNewVarcharFFHavingCriteriaTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList("3-Department3", null, "5-Department5");
        List<Object> expectedNewVarcharFFCountValues = Arrays.asList(2, 0, 2);

        AggregateField newVarcharFFCountField =  new AggregateField(empDeptDescriptionNewVarcharFF, AggregateField.Operation.COUNT);
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionOldMultilineFF), newVarcharFFCountField, null,
                                                 new FieldCriteria((Field) newVarcharFFCountField, (Object) 2, (FieldOperator) BasicFieldOperator.LESS_EQUAL), null);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF having count(newVarcharFF) <= 2 : ");
        Assertions.assertEquals(expectedNewVarcharFFCountValues, actualValue.getCountValues(), "Comparing newVarcharFF count grp by Old Multiline FF having count(newVarcharFF) <= 2: ");
    }

    /**
     * The where criteria run before grouping: only employees whose city is one of four values are
     * kept, leaving 2+3+1+1 = 7 employees across four departments.
     */
    @Test
    public void grpByWithOldMultilineFFWhereCriteriaTest() throws Exception {
        // The order here differs from the unfiltered grouping, 2-Department2 first, so the test
        // depends on the order the engine gives for filtered data, not on sorted description
        // values.
        List<Object> expectedOldMultilineFFValues = Arrays.asList("2-Department2", "1-Department1", "4-Department4", "5-Department5");
        List<Object> expectedEmpNoCountValues = Arrays.asList(2, 3, 1, 1);

        // The trailing nulls mean no having criteria and no limit.
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionOldMultilineFF), empNoCountAggField,
                                                 new FieldCriteria(empCityOldMultilineFF, new String[] {"City2", "Chennai", "Coimbatore", "Thanjavur"}, BasicFieldOperator.IN), null, null);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF where cityOldMultilineFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by Old Multiline FF where cityOldMultilineFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur'): ");
    }

    /**
     * Varchar counterpart of the where test, with the same cities and expectations.
     */
    @Test
    public void grpByWithNewVarcharFFWhereCriteriaTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList("2-Department2", "1-Department1", "4-Department4", "5-Department5");
        List<Object> expectedEmpNoCountValues = Arrays.asList(2, 3, 1, 1);

        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionNewVarcharFF), empNoCountAggField,
                                                 new FieldCriteria(empCityNewVarcharFF, new String[] {"City2", "Chennai", "Coimbatore", "Thanjavur"}, BasicFieldOperator.IN), null, null);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by New Varchar FF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by New Varchar FF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur'): ");
    }

    /**
     * Where empNo > 10 filters employees first, then having count > 1 drops groups with a single
     * counted description, leaving 5-Department5 (2), 4-Department4 (5) and 2-Department2 (2).
     */
    @Test
    public void grpByOldMultilineFFWithWhereAndHavingCriteriaTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList("5-Department5", "4-Department4", "2-Department2");
        List<Object> expectedEmpNoCountValues = Arrays.asList(2, 5, 2);

        AggregateField newVarcharFFCountField =  new AggregateField(empDeptDescriptionNewVarcharFF, AggregateField.Operation.COUNT);
        // The where value is a Long (10L) while the having value is boxed as an Integer 1; the
        // where side compares against the employee number field.
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionOldMultilineFF), newVarcharFFCountField,
                                                 new FieldCriteria(empNoField, 10L, BasicFieldOperator.GREATER_THAN), new FieldCriteria((Field) newVarcharFFCountField, (Object) 1, (FieldOperator) BasicFieldOperator.GREATER_THAN), null);

        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing oldMultilineFF grp by oldMultilineFF where empNo > 10 having count(newVarcharFF) > 1 : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing newVarcharFF count grp by oldMultilineFF where empNo > 10 having count(newVarcharFF) > 1: ");
    }

    /**
     * Combines the IN city filter with having count > 1 on the city field; from the where-only
     * counts 2, 3, 1, 1 only 2-Department2 and 1-Department1 remain.
     */
    @Test
    public void grpByNewVarcharFFWithWhereAndHavingCriteriaTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = Arrays.asList("2-Department2", "1-Department1");
        List<Object> expectedEmpNoCountValues = Arrays.asList(2, 3);

        AggregateField cityNewVarcharFFCountField =  new AggregateField(empCityNewVarcharFF, AggregateField.Operation.COUNT);
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionNewVarcharFF), cityNewVarcharFFCountField,
                                                 new FieldCriteria(empCityNewVarcharFF, new String[] {"City2", "Chennai", "Coimbatore", "Thanjavur"}, BasicFieldOperator.IN), new FieldCriteria((Field) cityNewVarcharFFCountField, (Object) 1, (FieldOperator) BasicFieldOperator.GREATER_THAN), null);

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing newVarcharFF grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') having count(empCityNewVarcharFF) > 1 : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') having count(empCityNewVarcharFF) > 1: ");
    }

    /**
     * Builds the query by hand to add a sort, which the helper cannot do; where, having, sort and
     * limit are applied together.
     */
    @Test
    public void combinedAggregateFormulaVarcharTest() throws Exception {
        List<Object> expectedNewVarcharFFValues = List.of("2-Department2");
        // One row is expected because of limit 1; after the having step the candidates are
        // 2-Department2 (2) and 1-Department1 (3), and the sort on the count puts the 2 first.
        List<Object> expectedEmpNoCountValues = List.of(2);
        // Reuses ActualValue for collection only; it is filled by the loop below instead of by
        // getActualValue.
        ActualValue actualValue = new ActualValue();

        AggregateField cityNewVarcharFFCountField =  new AggregateField(empCityNewVarcharFF, AggregateField.Operation.COUNT);

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));

        aggregateQuery.addAggregateField(cityNewVarcharFFCountField);
        aggregateQuery.addGroupByField(new GroupByField(empDeptDescriptionNewVarcharFF));
        aggregateQuery.setCriteria(new FieldCriteria(empCityNewVarcharFF, new String[] {"City2", "Chennai", "Coimbatore", "Thanjavur"}, BasicFieldOperator.IN));
        aggregateQuery.setHavingCriteria(new FieldCriteria((Field) cityNewVarcharFFCountField, (Object) 1, (FieldOperator) BasicFieldOperator.GREATER_THAN));
        // The sort key is the same aggregate used in the having criteria, so it is passed as an
        // AggregateField; the true flag, given the expected row, orders smaller counts first.
        aggregateQuery.addSortField(new SortField(cityNewVarcharFFCountField, true));
        // The limit applies after sorting, so only the smallest qualifying group is returned.
        aggregateQuery.setLimit(1);

        AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);

        for (AggregateRow aggregateRow : aggregateSet) {
            actualValue.addGrpBySelectFieldValue(aggregateRow.getValue(1));
            actualValue.addCountValue(aggregateRow.getValue(2));
        }
        
        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing newVarcharFF grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') having count(empCityNewVarcharFF) > 1 sort by count(empCityNewVarcharFF) limit 1 : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') having count(empCityNewVarcharFF) > 1 sort by count(empCityNewVarcharFF) limit 1: ");
    }

    /**
     * Builds a query on the employee form with one aggregate and one group-by field, applies each
     * optional part only when its argument is non-null, runs it and collects the rows. Callers
     * must read results as position 1 for the group value and position 2 for the aggregate, so
     * only single group-by queries fit here.
     */
    private ActualValue getActualValue(GroupByField groupByField, AggregateField aggregateField, FieldCriteria whereCriteria, FieldCriteria havingCriteria, Integer limit) throws Exception {
        ActualValue actualValue = new ActualValue();

        // A new FormRecordStore and query are made on every call, so tests share no query state.
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));

        aggregateQuery.addAggregateField(aggregateField);
        aggregateQuery.addGroupByField(groupByField);

        // A null where criteria means setCriteria is never called, leaving the query unfiltered.
        if (whereCriteria != null) {
            aggregateQuery.setCriteria(whereCriteria);
        }

        if (havingCriteria != null) {
            aggregateQuery.setHavingCriteria(havingCriteria);
        }

        // A null limit leaves the row count unbounded, as used by every test that passes null.
        if (limit != null) {
            aggregateQuery.setLimit(limit);
        }

        // Each call runs the query through the shared static queryManager.
        AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);

        // Row order is kept as returned, which the order-sensitive list assertions rely on.
        for (AggregateRow aggregateRow : aggregateSet) {
            actualValue.addGrpBySelectFieldValue(aggregateRow.getValue(1));
            actualValue.addCountValue(aggregateRow.getValue(2));
        }
        return actualValue;
    }

    /**
     * Shortcut for queries with no where or having criteria, only an optional limit.
     */
    private ActualValue getActualValue(GroupByField groupByField, AggregateField aggregateField, Integer limit) throws Exception {
        return getActualValue(groupByField, aggregateField, null, null, limit);
    }

    /**
     * Collects the two result columns as parallel lists, so index i in both lists belongs to the
     * same result row.
     */
    private static class ActualValue {
        /**
         * Both lists start empty; a query that returns no rows leaves them empty, which fails
         * against any non-empty expected list.
         */
        private final List<Object> groupBySelectFieldValues = new ArrayList<>();
        private final List<Object> countValues = new ArrayList<>();
        public void addGrpBySelectFieldValue(Object grpBySelectFieldValue) {
            groupBySelectFieldValues.add(grpBySelectFieldValue);
        }
        /**
         * Returns the live list rather than a copy, so calls to add after reading still show in
         * the returned list.
         */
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
