/*
 * Runs grouped aggregate queries against the employee form of the read test app and checks the
 * grouped values and counts row by row. A static setup builds the field handles once: the employee
 * number, a pair of city fields, and a pair of department description fields reached through the
 * employee's department lookup. Most tests pass a group-by field, an aggregate and an optional
 * where criteria, having criteria and limit to getActualValue. That helper builds an
 * AggregateQuery, runs it through the shared QueryManager and gathers each row into an ActualValue
 * holder. Each test of an old multiline field has a twin for the new varchar field that expects
 * the same rows. Expected lists are compared in order, so the tests depend on the order in which
 * the store returns groups.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.select;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AQWithGroupByTest {

    /**
     * Shared by every test. It is set once in initialise, so no test runs before it exists.
     */
    private static QueryManager queryManager;
    /**
     * Id of the employee form. Each query in this class wraps it in a FormRecordStore, so all
     * counts are over employee records.
     */
    private static Long empFormId;

    private static FormField empNoField;
    /**
     * COUNT over the employee number, reused by most tests. One instance is also used in the
     * multi-group-by tests, where its value is read at position 3 instead of 2.
     */
    private static AggregateField empNoCountAggField;

    /**
     * Department description fields resolved through the employee's department lookup. Grouping by
     * them yields one group per distinct related description, with null as its own group.
     */
    private static FormField empDeptDescriptionOldMultilineFF;
    private static FormField empDeptDescriptionNewVarcharFF;

    /**
     * Fields on the employee form itself. Grouping by either one is expected to give the same city
     * groups and counts.
     */
    private static FormField empCityOldMultilineFF;
    private static FormField empCityNewVarcharFF;

    /**
     * Runs once before all tests, which is why it and the fields it fills must be static under
     * JUnit 5's default lifecycle.
     */
    @BeforeAll
    public static void initialise() throws Exception {
        queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
        ReadApp.DepartmentForm departmentForm = ReadApp.DepartmentForm.getInstance();

        empFormId = employeeForm.form.getId();
        empNoField = new FormField(employeeForm.empNo.getLinkName());

        empCityOldMultilineFF = new FormField(employeeForm.empCityOldMultilineFF.getLinkName());
        empCityNewVarcharFF = new FormField(employeeForm.empCityNewVarcharFF.getLinkName());

        empNoCountAggField = new AggregateField(empNoField, AggregateField.Operation.COUNT);

        // A one-step relationship path through the employee's department lookup. Any FormField
        // built with it reads the named field on the linked department record rather than on the
        // employee.
        RelationshipPath empDeptRelPath = new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empDeptSSLookup.getLinkName())});
        empDeptDescriptionOldMultilineFF = new FormField(empDeptRelPath, departmentForm.deptDescriptionOldMultilineFF.getLinkName());
        empDeptDescriptionNewVarcharFF = new FormField(empDeptRelPath, departmentForm.deptDescriptionNewVarcharFF.getLinkName());
    }

    @Test
    public void grpByOldMultilineFFTest() throws Exception {
        // With limit 8, only the first eight city groups come back; Thanjavur shows up in the
        // having tests, so there are more than eight groups in total. The count list lines up by
        // index with the city list, so Chennai has 2 employees.
        List<Object> expectedOldMultilineFFValues = Arrays.asList("City1","City2","City3","City4","City5","Chennai","Coimbatore","Vellore");
        List<Object> expectedEmpNoCountValues = Arrays.asList(1,1,1,1,1,2,2,1);
        ActualValue actualValue = getActualValue(new GroupByField(empCityOldMultilineFF), empNoCountAggField, 8);
        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by Old Multiline FF: ");

    }
    @Test
    public void grpByRelatedOldMultilineFFTest() throws Exception {
        // No limit, so every department group is returned, including a null group for employees
        // whose related description is null. The counts 4+4+2+7+1+2 add up to 20 employee records.
        List<Object> expectedOldMultilineFFValues = Arrays.asList("1-Department1","2-Department2","3-Department3","4-Department4",null,"5-Department5");
        List<Object> expectedEmpNoCountValues = Arrays.asList(4,4,2,7,1,2);
        // Passing null for the limit makes the helper skip setLimit, so the query returns all
        // groups.
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionOldMultilineFF), empNoCountAggField, null);
        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by Old Multiline FF: ");

    }

    @Test
    public void grpByNewVarcharFFTest() throws Exception {
        // Mirrors grpByOldMultilineFFTest with the varchar city field and expects the very same
        // eight groups, order and counts.
        List<Object> expectedNewVarcharFFValues = Arrays.asList("City1","City2","City3","City4","City5","Chennai","Coimbatore","Vellore");
        List<Object> expectedEmpNoCountValues = Arrays.asList(1,1,1,1,1,2,2,1);
        ActualValue actualValue = getActualValue(new GroupByField(empCityNewVarcharFF), empNoCountAggField, 8);
        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by New Varchar FF : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by New Varchar FF: ");
    }

    @Test
    public void grpByRelatedNewVarcharFFTest() throws Exception {
        // Mirrors grpByRelatedOldMultilineFFTest through the related varchar description field,
        // with the same six groups and counts.
        List<Object> expectedNewVarcharFFValues = Arrays.asList("1-Department1","2-Department2","3-Department3","4-Department4",null,"5-Department5");
        List<Object> expectedEmpNoCountValues = Arrays.asList(4,4,2,7,1,2);
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionNewVarcharFF), empNoCountAggField, null);
        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by New Varchar FF : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by New Varchar FF: ");
    }

    @Test
    public void grpByWithNewVarcharFFCountAggTest() throws Exception {
        List<Object> expectedOldMultilineFFValues = Arrays.asList("1-Department1","2-Department2","3-Department3","4-Department4",null,"5-Department5");
        // Same groups as the empNo count, but the null group now expects 0 instead of 1. That is
        // because it counts the description value itself, which is null in that group, while empNo
        // is present on the one employee there.
        List<Object> expectedNewVarcharFFCountValues = Arrays.asList(4,4,2,7,0,2);
        AggregateField newVarcharFFCountField = new AggregateField(empDeptDescriptionNewVarcharFF, AggregateField.Operation.COUNT);
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionOldMultilineFF), newVarcharFFCountField, null);
        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF : ");
        Assertions.assertEquals(expectedNewVarcharFFCountValues, actualValue.getCountValues(), "Comparing newVarcharFF count grp by Old Multiline FF: ");
    }
    @Test
    public void grpByWithOldMultilineFFCountAggTest() throws Exception {
        // Swaps the roles of the two description fields from the previous test: it groups by
        // varchar and counts multiline, and expects the null group again to count 0.
        List<Object> expectedNewVarcharFFValues = Arrays.asList("1-Department1","2-Department2","3-Department3","4-Department4",null,"5-Department5");
        List<Object> expectedOldMultilineFFCountValues = Arrays.asList(4,4,2,7,0,2);
        AggregateField oldMultilineFFCountField = new AggregateField(empDeptDescriptionOldMultilineFF, AggregateField.Operation.COUNT);
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionNewVarcharFF), oldMultilineFFCountField, null);
        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by New Varchar FF : ");
        Assertions.assertEquals(expectedOldMultilineFFCountValues, actualValue.getCountValues(), "Comparing oldMultilineFF count grp by New Varchar FF: ");
    }

    @Test
    public void multipleGrpByOldMultilineFFTest() throws Exception {
        // Groups by department and then by city. With limit 6 the first five pairs each hold one
        // employee, and the sixth pair, 1-Department1 with Chennai, holds two.
        List<Object> expectedOldMultilineFFValues = Arrays.asList("1-Department1","2-Department2","3-Department3","4-Department4",null,"1-Department1");
        List<Object> expectedCityOldMultilineFFValues = Arrays.asList("City1","City2","City3","City4","City5","Chennai");
        List<Object> expectedEmpNoCountValues = Arrays.asList(1,1,1,1,1,2);

        List<Object> actualOldMultilineFFValues = new ArrayList<>();
        List<Object> actualCityOldMultilineFFValues = new ArrayList<>();
        List<Object> actualEmpNoCountValues = new ArrayList<>();

        // Built by hand instead of through getActualValue, because that helper accepts one
        // group-by field and reads only two result positions.
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(empNoCountAggField);
        aggregateQuery.addGroupByField(new GroupByField(empDeptDescriptionOldMultilineFF));
        aggregateQuery.addGroupByField(new GroupByField(empCityOldMultilineFF));
        aggregateQuery.setLimit(6);

        AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
        // The result positions follow the group-by fields in the order they were added, then the
        // count. The aggregate is added first but read at position 3, so the test expects group-by
        // columns to come before aggregates.
        for (AggregateRow aggregateRow : aggregateSet) {
            actualOldMultilineFFValues.add(aggregateRow.getValue(1));
            actualCityOldMultilineFFValues.add(aggregateRow.getValue(2));
            actualEmpNoCountValues.add(aggregateRow.getValue(3));
        }
        Assertions.assertEquals(expectedOldMultilineFFValues, actualOldMultilineFFValues,"Comparing oldMultilineFF grp by oldMultilineFF, cityOldMultilineFF limit 6 : ");
        Assertions.assertEquals(expectedCityOldMultilineFFValues, actualCityOldMultilineFFValues,"Comparing cityOldMultilineFF field grp by oldMultilineFF, cityOldMultilineFF limit 6 : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualEmpNoCountValues,"Comparing count(empNo) grp by oldMultilineFF, cityOldMultilineFF limit 6 : ");

    }
    @Test
    public void multipleGrpByNewVarcharFFTest() throws Exception {
        // Varchar twin of multipleGrpByOldMultilineFFTest, expecting the same six department and
        // city pairs with the same counts.
        List<Object> expectedNewVarcharFFValues = Arrays.asList("1-Department1","2-Department2","3-Department3","4-Department4",null,"1-Department1");
        List<Object> expectedCityNewVarcharFFValues = Arrays.asList("City1","City2","City3","City4","City5","Chennai");
        List<Object> expectedEmpNoCountValues = Arrays.asList(1,1,1,1,1,2);

        List<Object> actualNewVarcharFFValues = new ArrayList<>();
        List<Object> actualCityNewVarcharFFValues = new ArrayList<>();
        List<Object> actualEmpNoCountValues = new ArrayList<>();

        // Same query shape as the multiline version: one COUNT(empNo), two group-by fields, limit
        // 6.
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(empNoCountAggField);
        aggregateQuery.addGroupByField(new GroupByField(empDeptDescriptionNewVarcharFF));
        aggregateQuery.addGroupByField(new GroupByField(empCityNewVarcharFF));
        aggregateQuery.setLimit(6);

        AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
        // Positions 1 and 2 are the two group-by values and position 3 is the count, matching the
        // multiline twin.
        for (AggregateRow aggregateRow : aggregateSet) {
            actualNewVarcharFFValues.add(aggregateRow.getValue(1));
            actualCityNewVarcharFFValues.add(aggregateRow.getValue(2));
            actualEmpNoCountValues.add(aggregateRow.getValue(3));
        }
        Assertions.assertEquals(expectedNewVarcharFFValues, actualNewVarcharFFValues,"Comparing newVarcharFF grp by newVarcharFF, cityNewVarcharFF limit 6 : ");
        Assertions.assertEquals(expectedCityNewVarcharFFValues, actualCityNewVarcharFFValues,"Comparing newVarcharFF field grp by newVarcharFF, cityNewVarcharFF limit 6 : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualEmpNoCountValues,"Comparing count(empNo) grp by newVarcharFF, cityNewVarcharFF limit 6 : ");
    }

    @Test
    public void grpByWithOldMultilineFFHavingCriteriaTest() throws Exception {
        // The having criteria uses EQUAL 2, so only the city groups with exactly two employees
        // remain: Chennai, Coimbatore and Thanjavur.
        List<Object> expectedNewVarcharFFValues = Arrays.asList("Chennai","Coimbatore","Thanjavur");
        List<Object> expectedOldMultilineFFCountValues = Arrays.asList(2,2,2);
        // The having criteria must refer to this same aggregate instance, which is also the value
        // read at position 2.
        AggregateField oldMultilineFFCountField = new AggregateField(empCityOldMultilineFF, AggregateField.Operation.COUNT);
        ActualValue actualValue = getActualValue(new GroupByField(empCityOldMultilineFF), oldMultilineFFCountField, null, new FieldCriteria((Field) oldMultilineFFCountField, (Object) 2, (FieldOperator) BasicFieldOperator.EQUAL), null);
        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by newVarcharFF having count(oldMultilineFF) <= 2 : ");
        Assertions.assertEquals(expectedOldMultilineFFCountValues, actualValue.getCountValues(), "Comparing oldMultilineFF count grp by newVarcharFF having count(oldMultilineFF) <= 2: ");
    }

    @Test
    public void grpByWithRelatedOldMultilineFFHavingCriteriaTest() throws Exception {
        // The having criteria keeps groups whose description count is at most 2. From the
        // unfiltered counts 4,4,2,7,0,2, that leaves 3-Department3 (2), the null group (0) and
        // 5-Department5 (2), in the same relative order.
        List<Object> expectedNewVarcharFFValues = Arrays.asList("3-Department3",null,"5-Department5");
        List<Object> expectedOldMultilineFFCountValues = Arrays.asList(2,0,2);
        AggregateField oldMultilineFFCountField = new AggregateField(empDeptDescriptionOldMultilineFF, AggregateField.Operation.COUNT);
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionNewVarcharFF), oldMultilineFFCountField, null, new FieldCriteria((Field) oldMultilineFFCountField, (Object) 2, (FieldOperator) BasicFieldOperator.LESS_EQUAL), null);
        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by newVarcharFF having count(oldMultilineFF) <= 2 : ");
        Assertions.assertEquals(expectedOldMultilineFFCountValues, actualValue.getCountValues(), "Comparing oldMultilineFF count grp by newVarcharFF having count(oldMultilineFF) <= 2: ");
    }

    @Test
    public void grpByWithNewVarcharFFHavingCriteriaTest() throws Exception {
        // Varchar twin of the multiline having test. Counting the varchar city field with EQUAL 2
        // keeps the same three cities.
        List<Object> expectedOldMultilineFFValues = Arrays.asList("Chennai","Coimbatore","Thanjavur");
        List<Object> expectedNewVarcharFFCountValues = Arrays.asList(2,2,2);
        AggregateField newVarcharFFCountField = new AggregateField(empCityNewVarcharFF, AggregateField.Operation.COUNT);
        ActualValue actualValue = getActualValue(new GroupByField(empCityNewVarcharFF), newVarcharFFCountField, null, new FieldCriteria((Field) newVarcharFFCountField, (Object) 2, (FieldOperator) BasicFieldOperator.EQUAL), null);
        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF having count(newVarcharFF) <= 2 : ");
        Assertions.assertEquals(expectedNewVarcharFFCountValues, actualValue.getCountValues(), "Comparing newVarcharFF count grp by Old Multiline FF having count(newVarcharFF) <= 2: ");
    }

    @Test
    public void grpByWithRelatedNewVarcharFFHavingCriteriaTest() throws Exception {
        // Varchar twin of the related having test. LESS_EQUAL 2 keeps the same three groups,
        // including the null group with its count of 0.
        List<Object> expectedOldMultilineFFValues = Arrays.asList("3-Department3",null,"5-Department5");
        List<Object> expectedNewVarcharFFCountValues = Arrays.asList(2,0,2);
        AggregateField newVarcharFFCountField = new AggregateField(empDeptDescriptionNewVarcharFF, AggregateField.Operation.COUNT);
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionOldMultilineFF), newVarcharFFCountField, null, new FieldCriteria((Field) newVarcharFFCountField, (Object) 2, (FieldOperator) BasicFieldOperator.LESS_EQUAL), null);
        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF having count(newVarcharFF) <= 2 : ");
        Assertions.assertEquals(expectedNewVarcharFFCountValues, actualValue.getCountValues(), "Comparing newVarcharFF count grp by Old Multiline FF having count(newVarcharFF) <= 2: ");
    }

    @Test
    public void grpByWithOldMultilineFFWhereCriteriaTest() throws Exception {
        // The where criteria keeps only employees in City2, Chennai, Coimbatore or Thanjavur.
        // Those have 1+2+2+2 = 7 employees, which matches the counts 2+3+1+1 across the four
        // department groups. The rows come back in this order, not sorted by name.
        List<Object> expectedOldMultilineFFValues = Arrays.asList("2-Department2","1-Department1","4-Department4","5-Department5");
        List<Object> expectedEmpNoCountValues = Arrays.asList(2,3,1,1);
        // A where criteria goes in the third slot and both later slots are null, so the helper
        // sets criteria but no having criteria or limit.
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionOldMultilineFF), empNoCountAggField, new FieldCriteria(empCityOldMultilineFF, new String[]{"City2","Chennai","Coimbatore","Thanjavur"}, BasicFieldOperator.IN), null, null);
        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing Old Multiline FF grp by Old Multiline FF where cityOldMultilineFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by Old Multiline FF where cityOldMultilineFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur'): ");
    }

    @Test
    public void grpByWithNewVarcharFFWhereCriteriaTest() throws Exception {
        // Varchar twin of the where test, with the same city filter, groups and counts.
        List<Object> expectedNewVarcharFFValues = Arrays.asList("2-Department2","1-Department1","4-Department4","5-Department5");
        List<Object> expectedEmpNoCountValues = Arrays.asList(2,3,1,1);
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionNewVarcharFF), empNoCountAggField, new FieldCriteria(empCityNewVarcharFF, new String[]{"City2","Chennai","Coimbatore","Thanjavur"}, BasicFieldOperator.IN), null, null);
        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing New Varchar FF grp by New Varchar FF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by New Varchar FF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur'): ");
    }

    @Test
    public void grpByOldMultilineFFWithWhereAndHavingCriteriaTest() throws Exception {
        // The second column holds COUNT of the related varchar description, not of empNo. The
        // where criteria keeps employees numbered above 10, then the having criteria drops any
        // department whose description count is 1 or less.
        List<Object> expectedOldMultilineFFValues = Arrays.asList("5-Department5","4-Department4","2-Department2");
        List<Object> expectedEmpNoCountValues = Arrays.asList(2,5,2);
        AggregateField newVarcharFFCountField = new AggregateField(empDeptDescriptionNewVarcharFF, AggregateField.Operation.COUNT);
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionOldMultilineFF),
                newVarcharFFCountField,
                new FieldCriteria(empNoField,10L, BasicFieldOperator.GREATER_THAN),
                new FieldCriteria((Field) newVarcharFFCountField, (Object) 1, (FieldOperator) BasicFieldOperator.GREATER_THAN), null);
        Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing oldMultilineFF grp by oldMultilineFF where empNo > 10 having count(newVarcharFF) > 1 : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing newVarcharFF count grp by oldMultilineFF where empNo > 10 having count(newVarcharFF) > 1: ");
    }

    @Test
    public void grpByNewVarcharFFWithWhereAndHavingCriteriaTest() throws Exception {
        // Uses the same city filter as the where test, whose groups counted 2,3,1,1. Keeping only
        // a city count above 1 leaves 2-Department2 (2) and 1-Department1 (3).
        List<Object> expectedNewVarcharFFValues = Arrays.asList("2-Department2","1-Department1");
        List<Object> expectedEmpNoCountValues = Arrays.asList(2,3);
        // The counted field is the varchar city field itself, which the where filter keeps
        // non-null, so these counts equal the employee counts of the where-only test.
        AggregateField cityNewVarcharFFCountField = new AggregateField(empCityNewVarcharFF, AggregateField.Operation.COUNT);
        ActualValue actualValue = getActualValue(new GroupByField(empDeptDescriptionNewVarcharFF),
                cityNewVarcharFFCountField,
                new FieldCriteria(empCityNewVarcharFF, new String[]{"City2","Chennai","Coimbatore","Thanjavur"}, BasicFieldOperator.IN),
                new FieldCriteria((Field) cityNewVarcharFFCountField, (Object) 1, (FieldOperator) BasicFieldOperator.GREATER_THAN), null);
        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing newVarcharFF grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') having count(empCityNewVarcharFF) > 1 : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') having count(empCityNewVarcharFF) > 1: ");
    }

    @Test
    public void combinedAggregateFormulaVarcharTest() throws Exception {
        // List.of gives an immutable list, but the comparison only reads it. List equality is
        // element by element, so the count must come back as an Integer equal to 2.
        List<Object> expectedNewVarcharFFValues = List.of("2-Department2");
        List<Object> expectedEmpNoCountValues = List.of(2);

        ActualValue actualValue = new ActualValue();

        // Built by hand because getActualValue cannot add a sort field.
        AggregateField cityNewVarcharFFCountField = new AggregateField(empCityNewVarcharFF, AggregateField.Operation.COUNT);
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(cityNewVarcharFFCountField);
        aggregateQuery.addGroupByField(new GroupByField(empDeptDescriptionNewVarcharFF));
        aggregateQuery.setCriteria(new FieldCriteria(empCityNewVarcharFF, new String[]{"City2","Chennai","Coimbatore","Thanjavur"}, BasicFieldOperator.IN));
        aggregateQuery.setHavingCriteria(new FieldCriteria((Field) cityNewVarcharFFCountField, (Object) 1, (FieldOperator) BasicFieldOperator.GREATER_THAN));
        // Sorting uses the same aggregate instance that is selected and filtered on. After the
        // having criteria leave counts 2 and 3, the expected single row has count 2, so the test
        // expects this flag to put the smaller count first.
        aggregateQuery.addSortField(new SortField(cityNewVarcharFFCountField, true));
        // Limit 1 keeps only the top row after where, group, having and sort are applied.
        aggregateQuery.setLimit(1);

        AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
        for (AggregateRow aggregateRow : aggregateSet) {
            // Position 1 is the single group-by value and position 2 is the count, as in the
            // shared helper.
            actualValue.addGrpBySelectFieldValue(aggregateRow.getValue(1));
            actualValue.addCountValue(aggregateRow.getValue(2));
        }

        Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getGroupBySelectFieldValues(), "Comparing newVarcharFF grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') having count(empCityNewVarcharFF) > 1 sort by count(empCityNewVarcharFF) limit 1 : ");
        Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getCountValues(), "Comparing empNo count grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') having count(empCityNewVarcharFF) > 1 sort by count(empCityNewVarcharFF) limit 1: ");
    }

    /**
     * Builds one query over the employee form with exactly one aggregate and one group-by field. A
     * null for where criteria, having criteria or limit leaves that part unset. It reads each
     * row's position 1 as the group value and position 2 as the aggregate, appending both to a new
     * ActualValue in row order. It returns empty lists when no rows match.
     */
    private ActualValue getActualValue(GroupByField groupByField, AggregateField aggregateField, FieldCriteria whereCriteria, FieldCriteria havingCriteria, Integer limit) throws Exception {
        ActualValue actualValue = new ActualValue();
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(aggregateField);
        aggregateQuery.addGroupByField(groupByField);
        if (whereCriteria != null) {
            aggregateQuery.setCriteria(whereCriteria);
        }
        if (havingCriteria != null) {
            aggregateQuery.setHavingCriteria(havingCriteria);
        }
        if (limit != null) {
            aggregateQuery.setLimit(limit);
        }

        // Results are read during iteration. Any exception from the query manager propagates and
        // fails the calling test.
        AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
        for (AggregateRow aggregateRow : aggregateSet) {
            actualValue.addGrpBySelectFieldValue(aggregateRow.getValue(1));
            actualValue.addCountValue(aggregateRow.getValue(2));
        }
        return actualValue;
    }

    /**
     * A shortcut for tests with no where or having criteria, forwarding the limit, or null for all
     * groups.
     */
    private ActualValue getActualValue(GroupByField groupByField, AggregateField aggregateField, Integer limit) throws Exception {
        return getActualValue(groupByField, aggregateField, null, null, limit);
    }

    /**
     * Holds two parallel lists for one query result. Index i of each list belongs to the same row,
     * so both lists always have equal length when filled through getActualValue.
     */
    private static class ActualValue {
        private final List<Object> groupBySelectFieldValues = new ArrayList<>();
        private final List<Object> countValues = new ArrayList<>();

        public void addGrpBySelectFieldValue(Object grpBySelectFieldValue) {
            groupBySelectFieldValues.add(grpBySelectFieldValue);
        }

        /**
         * Returns the live list rather than a copy. Test assertions compare it directly against
         * the expected list, which checks order as well.
         */
        public List<Object> getGroupBySelectFieldValues() {
            return groupBySelectFieldValues;
        }

        public void addCountValue(Object countValue) {
            countValues.add(countValue);
        }

        /**
         * Returns the live list of aggregate values, whatever aggregate was selected; in some
         * tests that is not the empNo count.
         */
        public List<Object> getCountValues() {
            return countValues;
        }
    }
}
