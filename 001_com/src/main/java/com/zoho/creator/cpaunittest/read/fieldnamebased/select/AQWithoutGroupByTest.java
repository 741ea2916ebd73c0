/*
 * JUnit tests of aggregate queries without grouping, run against the employee form of the
 * unit-test read app: MIN, MAX, SUM, AVG, COUNT, DISTINCT, a count over DISTINCT, and SUM and
 * COUNT filtered by department number. A static setup builds the form id and field references
 * once. Each test then builds an AggregateQuery over a FormRecordStore and runs it through
 * QueryManager in the CPA_UNITTEST data context. Values are read by position, so the column number
 * must match the order in which the aggregate fields were added.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.select;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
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
 * Expected values are fixed numbers from the app's seeded data, so changing that data breaks these
 * assertions.
 */
public class AQWithoutGroupByTest
{
    private static Long empFormId;
    private static FormField empSalaryField,empDeptNoField;
    private static CompoundSubField empCityField;

    /**
     * Instance fields are fresh for each test under JUnit's default lifecycle, so every test calls
     * its read helper itself before asserting.
     */
    private Long minSalary, maxSalary, sumSalary, countAll;
    private Double avgSalary;

    @BeforeAll
    public static void initialise() throws Exception
    {
        ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
        empFormId = employeeForm.form.getId();
        empSalaryField = new FormField(employeeForm.empSalary.getLinkName());
        empCityField = new CompoundSubField(employeeForm.empAddress.getLinkName(), employeeForm.empAddress.getCityFieldName());
        // Department number is reached from an employee record through the department lookup, as a
        // one-step relationship path.
        empDeptNoField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(employeeForm.empDeptSSLookup.getLinkName())}), ReadApp.DepartmentForm.getInstance().deptNo.getLinkName());
    }

    /**
     * Not a test itself; it fills minSalary and maxSalary for minTest and maxTest.
     */
    public void readMinMax() throws Exception
    {
        AggregateField minSalaryField = new AggregateField(empSalaryField, AggregateField.Operation.MIN);
        AggregateField maxSalaryField = new AggregateField(empSalaryField, AggregateField.Operation.MAX);

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(minSalaryField);
        aggregateQuery.addAggregateField(maxSalaryField);

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        // Without grouping the set is read as one row. If it had several rows the last would win;
        // if it had none the fields would stay null and the assertion would fail.
        for (AggregateRow row : aggregateSet)
        {
            // Column 1 is MIN and column 2 is MAX, matching the order of addAggregateField. The
            // value is parsed through its string form, so any numeric result type works.
            minSalary = Long.parseLong(row.getValue(1).toString());
            maxSalary = Long.parseLong(row.getValue(2).toString());
        }
    }

    @Test
    public void minTest() throws Exception
    {
        readMinMax();
        Assertions.assertEquals(Long.valueOf(1000L), minSalary, "comparing emp Minimum salary  : ");
    }

    @Test
    public void maxTest() throws Exception
    {
        readMinMax();
        Assertions.assertEquals(Long.valueOf(80000L), maxSalary, "comparing emp Maximum salary  : ");
    }

    /**
     * Runs one query whose three results share the same record set, so avg equals sum divided by
     * count.
     */
    public void readCountSumAvg() throws Exception
    {
        AggregateField sumSalaryField = new AggregateField(empSalaryField, AggregateField.Operation.SUM);
        AggregateField avgSalaryField = new AggregateField(empSalaryField, AggregateField.Operation.AVG);
        // COUNT takes no target field, and the cast fixes which constructor overload the null
        // argument binds to.
        AggregateField countField = new AggregateField((ComponentField) null, AggregateField.Operation.COUNT);

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(sumSalaryField);
        aggregateQuery.addAggregateField(avgSalaryField);
        aggregateQuery.addAggregateField(countField);

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        for (AggregateRow row : aggregateSet)
        {
            sumSalary = Long.parseLong(row.getValue(1).toString());
            // AVG is parsed as a double because the mean can be fractional.
            avgSalary = Double.parseDouble(row.getValue(2).toString());
            countAll = Long.parseLong(row.getValue(3).toString());
        }
    }

    @Test
    public void sumTest() throws Exception
    {
        readCountSumAvg();
        Assertions.assertEquals(Long.valueOf(841690L), sumSalary, "comparing emp sum (salary)  : ");
    }

    @Test
    public void avgTest() throws Exception
    {
        readCountSumAvg();
        // Expected mean follows from the other two tests: 841690 / 20 = 42084.5.
        Assertions.assertEquals(Double.valueOf(42084.5D), avgSalary, "comparing emp Average salary  : ");
    }

    @Test
    public void countTest() throws Exception
    {
        readCountSumAvg();
        Assertions.assertEquals(Long.valueOf(20L), countAll, "comparing emp Count( * ) : ");
    }

    @Test
    public void distinctTest() throws Exception
    {
        // Both lists are compared with List.equals, which checks order as well as contents, so
        // this test also depends on the order the query returns rows.
        List<Object> cityActualValues = new ArrayList<>();
        List<Object> cityExpectedValues =
                Arrays.asList("Karaikal","Thiruvallur","City3","City4",
                              "Chennai","Nagercoil","Madurai","Perambalur",
                              "City1","City2","City5","Coimbatore","Vellore",
                              "Mountain View","Kanchipuram", "Wayanad", "Thanjavur" );

        AggregateField cityAggregateField = new AggregateField(empCityField, AggregateField.Operation.DISTINCT);

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(cityAggregateField);

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        for (AggregateRow row : aggregateSet)
        {
            cityActualValues.add(row.getValue(1));
        }
        Assertions.assertEquals(cityExpectedValues, cityActualValues, "comparing distinct emp_city list : ");
    }

    @Test
    public void distinctCountNestedTest() throws Exception
    {
        AggregateField cityAggregateField = new AggregateField(empCityField, AggregateField.Operation.DISTINCT);
        // Wraps the DISTINCT field in a count, so a single value comes back instead of one row per
        // city. It should equal the 17 entries listed in distinctTest.
        AggregateField distinctCityCount = cityAggregateField.count();

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(distinctCityCount);

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        Object actualValue = aggregateSet.iterator().next().getValue(1);
        // Expected value is a boxed Integer, so the assertion passes only if the query returns an
        // Integer, not a Long.
        Assertions.assertEquals(17, actualValue, "comparing distinct city count..... : ");
    }

    @Test
    public void deptSumTest() throws Exception
    {
        AggregateField sumSalaryField = new AggregateField(empSalaryField, AggregateField.Operation.SUM);
        // COUNT is added but never read; only column 1, the sum, is checked.
        AggregateField countField = new AggregateField((ComponentField) null, AggregateField.Operation.COUNT);
        // Restricts the aggregation to employees whose linked department number equals 1.
        FieldCriteria deptCriteria = new FieldCriteria(empDeptNoField, 1L, BasicFieldOperator.EQUAL);

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(sumSalaryField);
        aggregateQuery.addAggregateField(countField);
        aggregateQuery.setCriteria( deptCriteria );

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        Object actualValue = aggregateSet.iterator().next().getValue(1);
        // Expected value is a Long, so the returned sum must be a Long for equals to hold.
        Assertions.assertEquals(186000L, actualValue, "comparing sum(salary) dept No:1 ..... : ");
    }

    @Test
    public void deptCountTest() throws Exception
    {
        AggregateField countField = new AggregateField((ComponentField) null, AggregateField.Operation.COUNT);
        FieldCriteria deptCriteria = new FieldCriteria(empDeptNoField, 1L, BasicFieldOperator.EQUAL);

        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
        aggregateQuery.addAggregateField(countField);
        aggregateQuery.setCriteria( deptCriteria );

        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

        Object actualValue = aggregateSet.iterator().next().getValue(1);
        // Here the expected count is an Integer. The test therefore also pins the count's result
        // type, which differs from the Long used for the sum.
        Assertions.assertEquals(4, actualValue, "comparing count(*) dept No:1 ..... : ");
    }
}
