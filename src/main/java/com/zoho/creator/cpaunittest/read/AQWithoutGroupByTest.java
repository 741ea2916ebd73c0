/*
 * Runs aggregate queries with no grouping against the employee form in the unit-test data context,
 * then compares the results with fixed expected values. Each read helper builds FormField and
 * AggregateField instances, adds them to an AggregateQuery and runs it through QueryManager. The
 * helper then either stores the columns in instance fields or returns the first row's first value.
 * Each @Test method calls its helper first and then asserts, so the fields are only meaningful
 * after that call. Column positions passed to getValue start at 1 and follow the order in which
 * the aggregate fields were added.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class AQWithoutGroupByTest extends ReadMeta {
    /**
     * These starting values survive only if the aggregate set yields no row, because readMinMax
     * overwrites both fields on every row it reads.
     */
    Long minSalary = 40L;
    Long maxSalary = 90L;
    /**
     * These stay null until readCountSumAvg has read a row.
     */
    Long sumSalary;
    Long countAll;
    Double avgSalary;
    /**
     * The expected distinct cities in the exact order the query must return them, since
     * List.equals compares element by element in order; its 17 entries match the count expected by
     * distinctCountTestNested.
     */
    List<Object> cityList = new ArrayList<>(Arrays.asList("Karaikal", "Thiruvallur", "City3", "City4", "Chennai", "Nagercoil", "Madurai", "Perambalur", "City1", "City2", "City5", "Coimbatore", "Vellore", "Mountain View", "Kanchipuram", "Wayanad", "Thanjavur"));
    /**
     * readDistinct appends one element per returned row, so calling it twice on one instance would
     * duplicate every city.
     */
    List<Object> cityListCPA = new ArrayList<>();

    /**
     * Requests MIN and MAX of salary as columns 1 and 2. Values are parsed from toString, so a
     * result printed as "1000" parses, while "1000.0" would throw NumberFormatException. If
     * several rows came back, the last one would win.
     */
    public void readMinMax() throws InstantiationException, IllegalAccessException, Exception {
        FormField empSalaryField = FormField.getInstance(empSalaryId);
        AggregateField minSalaryField = AggregateField.getInstance(empSalaryField, AggregateField.Operation.MIN);
        AggregateField maxSalaryField = AggregateField.getInstance(empSalaryField, AggregateField.Operation.MAX);
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
        aggregateQuery.addAggregateField(minSalaryField);
        aggregateQuery.addAggregateField(maxSalaryField);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        for(AggregateRow aggRow : aggregateSet){
            minSalary = Long.parseLong((aggRow.getValue(1).toString()));
            maxSalary = Long.parseLong((aggRow.getValue(2).toString()));
        }
    }

    @Test
    public void minTest() throws InstantiationException, IllegalAccessException, Exception {
        readMinMax();
        Long min = 1000L;
        // assertEquals(String, Object, Object) compares the two Long objects with equals, so the
        // boxed values, not their references, must match.
        Assert.assertEquals("comparing emp Mininum salary  : ", min, minSalary);
    }

    @Test
    public void maxTest() throws InstantiationException, IllegalAccessException, Exception {
        readMinMax();
        Long max = 80000L;
        Assert.assertEquals("comparing emp Maximum salary  : ", max, maxSalary);
    }

    /**
     * Requests SUM and AVG of salary plus a COUNT built with no source field, as columns 1, 2 and
     * 3 in that order; the count test labels that column Count(*).
     */
    public void readCountSumAvg() throws InstantiationException, IllegalAccessException, Exception {
        FormField empSalaryField = FormField.getInstance(empSalaryId);
        AggregateField sumSalaryField = AggregateField.getInstance(empSalaryField, AggregateField.Operation.SUM);
        AggregateField avgSalaryField = AggregateField.getInstance(empSalaryField, AggregateField.Operation.AVG);
        AggregateField countField = AggregateField.getInstance(null, AggregateField.Operation.COUNT);
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
        aggregateQuery.addAggregateField(sumSalaryField);
        aggregateQuery.addAggregateField(avgSalaryField);
        aggregateQuery.addAggregateField(countField);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        for(AggregateRow aggRow : aggregateSet){
            sumSalary = Long.parseLong((aggRow.getValue(1).toString()));
            avgSalary = Double.parseDouble((aggRow.getValue(2).toString()));
            countAll = Long.parseLong((aggRow.getValue(3).toString()));
        }
    }

    @Test
    public void sumTest() throws InstantiationException, IllegalAccessException, Exception {
        readCountSumAvg();
        // The three expected values agree with each other: 841690 / 20 = 42084.5, which is the
        // expected average.
        Long sum = 841690L;
        Assert.assertEquals("comparing emp sum (salary)  : ", sum, sumSalary);
    }

    @Test
    public void avgTest() throws InstantiationException, IllegalAccessException, Exception {
        readCountSumAvg();
        // Double objects are compared with equals, so the average must match exactly; no tolerance
        // is applied.
        Double avg = 42084.50;
        Assert.assertEquals("comparing emp Average salary  : ", avg, avgSalary);
    }

    @Test
    public void countTest() throws InstantiationException, IllegalAccessException, Exception {
        readCountSumAvg();
        Long count = 20L;
        Assert.assertEquals("comparing emp Count( * ) : ", count, countAll);
    }

    /**
     * Requests DISTINCT over the city field and collects column 1 of every row into cityListCPA,
     * keeping the row order.
     */
    public void readDistinct() throws InstantiationException, IllegalAccessException, Exception {
        FormField empCityField = FormField.getInstance(empCityId);
        AggregateField cityAggregateField = AggregateField.getInstance(empCityField, AggregateField.Operation.DISTINCT);
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
        aggregateQuery.addAggregateField(cityAggregateField);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        for(AggregateRow aggRow : aggregateSet){
            cityListCPA.add(aggRow.getValue(1));
        }
    }

    @Test
    public void distinctTest() throws InstantiationException, IllegalAccessException, Exception {
        readDistinct();
        Assert.assertEquals("comparing distinct emp_city list : ", cityList, cityListCPA);
    }

    /**
     * Wraps the DISTINCT city field with count(), so the query yields the number of distinct
     * cities rather than the cities themselves; only the first row's column 1 is returned.
     */
    public Object readDistinctCountNested() throws InstantiationException, IllegalAccessException, Exception{
        FormField empCityField = FormField.getInstance(empCityId);
        AggregateField cityAggregateField = AggregateField.getInstance(empCityField, AggregateField.Operation.DISTINCT);
        AggregateField distinctCityCount = cityAggregateField.count();
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
        aggregateQuery.addAggregateField(distinctCityCount);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        return aggregateSet.iterator().next().getValue(1);
    }

    @Test
    public void distinctCountTestNested() throws InstantiationException, IllegalAccessException, Exception{
        // The literal 17 autoboxes to Integer, and equals between boxed types of different classes
        // is false, so the returned value must be an Integer; a Long 17 would fail.
        Object temp = 17;
        Assert.assertEquals("comparing distinct city count..... : ",temp,readDistinctCountNested());
    }

    /**
     * Requests SUM of salary and a COUNT, filtered by department, and returns column 1, the salary
     * sum.
     */
    public Object readDeptSum() throws InstantiationException, IllegalAccessException, Exception{
        FormField empSalaryField = FormField.getInstance(empSalaryId);
        AggregateField sumSalaryField = AggregateField.getInstance(empSalaryField, AggregateField.Operation.SUM);
        AggregateField countField = AggregateField.getInstance(null, AggregateField.Operation.COUNT);
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
        aggregateQuery.addAggregateField(sumSalaryField);
        aggregateQuery.addAggregateField(countField);
        // The number field is reached through the employee's department lookup, so the EQUAL 1
        // criterion keeps only employees whose linked department has number 1.
        FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}), deptNoId);
        FieldCriteria deptCriteria = new FieldCriteria(deptNoField, 1L, BasicFieldOperator.EQUAL);
        aggregateQuery.setCriteria(deptCriteria);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        return aggregateSet.iterator().next().getValue(1);
    }

    @Test
    public void deptSumTest() throws InstantiationException, IllegalAccessException, Exception{
        // Unlike the Integer literals in the count tests, this expectation is a Long, so the sum
        // must come back as a Long.
        Object temp = 186000L;
        Object actual = readDeptSum();
        Assert.assertEquals("comparing sum(salary) dept No:1 ..... : ",temp,actual);
    }

    public Object readDeptCount() throws InstantiationException, IllegalAccessException, Exception{
        AggregateField countField = AggregateField.getInstance(null, AggregateField.Operation.COUNT);
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
        aggregateQuery.addAggregateField(countField);
        FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}), deptNoId);
        FieldCriteria deptCriteria = new FieldCriteria(deptNoField, 1L, BasicFieldOperator.EQUAL);
        aggregateQuery.setCriteria(deptCriteria);
        AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
        return aggregateSet.iterator().next().getValue(1);
    }

    @Test
    public void deptCountTest() throws InstantiationException, IllegalAccessException, Exception{
        // The Integer literal 4 means the department count must be returned as an Integer to be
        // equal.
        Object temp = 4;
        Object actual = readDeptCount();
        Assert.assertEquals("comparing count(*) dept No:1 ..... : ",temp,actual);
    }
}
