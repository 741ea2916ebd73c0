/*
 * Runs aggregate queries with no grouping on the employee form and compares each result with a
 * fixed expected number. Helper methods build AggregateField entries on field ids inherited from
 * ReadMeta and add them to an AggregateQuery. They run the query in the unit-test QueryManager
 * context, then either copy the row values into fields or return the first value. Each test calls
 * its helper and then asserts. Column numbers in getValue are 1-based and follow the order in
 * which the aggregate fields were added.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.aggregate;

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
import com.zoho.creator.cpaunittest.read.fieldidbased.ReadMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class AQWithoutGroupByTest extends ReadMeta {

	/**
	 * The initial 40 and 90 stay only if readMinMax gets no row back; minTest and maxTest would
	 * then compare 1000 and 80000 against these defaults.
	 */
	Long minSalary = 40L, maxSalary = 90L, sumSalary, countAll;
	Double avgSalary;
	/**
	 * Expected distinct cities, in the exact order the query must return them; the 17 entries
	 * match the count asserted in distinctCountTestNested.
	 */
	List<Object> cityList = new ArrayList<Object>(Arrays.asList("Karaikal", "Thiruvallur", "City3", "City4", "Chennai",
			"Nagercoil", "Madurai", "Perambalur", "City1", "City2", "City5", "Coimbatore", "Vellore", "Mountain View",
			"Kanchipuram", "Wayanad", "Thanjavur"));

	/**
	 * Filled by readDistinct, which appends without clearing, so each call adds another copy of
	 * the returned values.
	 */
	List<Object> cityListCPA = new ArrayList<Object>();

	public void readMinMax() throws Exception {
		FormField empSalaryField = FormField.getInstance(empSalaryId);
		AggregateField minSalaryField = AggregateField.getInstance(empSalaryField, AggregateField.Operation.MIN);
		AggregateField maxSalaryField = AggregateField.getInstance(empSalaryField, AggregateField.Operation.MAX);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);

		// MIN is added first and MAX second, which makes them columns 1 and 2 of the row.
		aggregateQuery.addAggregateField(minSalaryField);
		aggregateQuery.addAggregateField(maxSalaryField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);
		// Without a group-by the set is expected to hold one row; if several came back, the last
		// row's values would win. Parsing through toString accepts whatever numeric type the row
		// holds.
		for (AggregateRow row : aggregateSet) {
			minSalary = Long.parseLong(row.getValue(1).toString());
			maxSalary = Long.parseLong(row.getValue(2).toString());
		}
	}

	@Test
	public void minTest() throws Exception {
		readMinMax();
		Long min = 1000L;
		Assertions.assertEquals(min, minSalary, "comparing emp Mininum salary  : ");
	}

	@Test
	public void maxTest() throws Exception {
		readMinMax();
		Long max = 80000L;
		Assertions.assertEquals(max, maxSalary, "comparing emp Maximum salary  : ");
	}

	public void readCountSumAvg() throws Exception {
		FormField empSalaryField = FormField.getInstance(empSalaryId);
		AggregateField sumSalaryField = AggregateField.getInstance(empSalaryField, AggregateField.Operation.SUM);
		AggregateField avgSalaryField = AggregateField.getInstance(empSalaryField, AggregateField.Operation.AVG);
		// A COUNT built on a null field counts records rather than the values of a column, which
		// is the Count(*) named in countTest's message.
		AggregateField countField = AggregateField.getInstance(null, AggregateField.Operation.COUNT);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);

		aggregateQuery.addAggregateField(sumSalaryField);
		aggregateQuery.addAggregateField(avgSalaryField);
		aggregateQuery.addAggregateField(countField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);
		for (AggregateRow row : aggregateSet) {
			sumSalary = Long.parseLong(row.getValue(1).toString());
			// The expected average follows from the other two values: 841690 summed over 20
			// records gives 42084.5.
			avgSalary = Double.parseDouble(row.getValue(2).toString());
			countAll = Long.parseLong(row.getValue(3).toString());
		}
	}

	@Test
	public void sumTest() throws Exception {
		readCountSumAvg();
		Long sum = 841690L;
		Assertions.assertEquals(sum, sumSalary, "comparing emp sum (salary)  : ");
	}

	@Test
	public void avgTest() throws Exception {
		readCountSumAvg();
		Double avg = 42084.5;
		Assertions.assertEquals(avg, avgSalary, "comparing emp Average salary  : ");
	}

	@Test
	public void countTest() throws Exception {
		readCountSumAvg();
		Long count = 20L;
		Assertions.assertEquals(count, countAll, "comparing emp Count( * ) : ");
	}

	public void readDistinct() throws Exception {
		FormField empCityField = FormField.getInstance(empCityId);

		AggregateField cityAggregateField = AggregateField.getInstance(empCityField, AggregateField.Operation.DISTINCT);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		aggregateQuery.addAggregateField(cityAggregateField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);
		for (AggregateRow row : aggregateSet) {
			// Values are added as returned, without conversion, so distinctTest compares them with
			// the String entries of cityList by equals and by position.
			cityListCPA.add(row.getValue(1));
		}
	}

	@Test
	public void distinctTest() throws Exception {
		readDistinct();
		Assertions.assertEquals(cityList, cityListCPA, "comparing distinct emp_city list : ");
	}

	public Object readDistinctCountNested() throws Exception {
		FormField empCityField = FormField.getInstance(empCityId);

		AggregateField cityAggregateField = AggregateField.getInstance(empCityField, AggregateField.Operation.DISTINCT);
		// count() wraps the DISTINCT field, so the single column holds the number of distinct
		// cities instead of the city values.
		AggregateField distinctCityCount = cityAggregateField.count();

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		aggregateQuery.addAggregateField(distinctCityCount);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);
		// Only the first row is read; an empty set makes next() throw NoSuchElementException.
		return aggregateSet.iterator().next().getValue(1);
	}

	@Test
	public void distinctCountTestNested() throws Exception {
		// This value is boxed as Integer, so the test passes only if the query returns an Integer
		// 17; a Long 17 is not equal to it.
		Object temp = 17;
		Assertions.assertEquals(temp, readDistinctCountNested(), "comparing distinct city count..... : ");
	}

	public Object readDeptSum() throws Exception {
		FormField empSalaryField = FormField.getInstance(empSalaryId);
		AggregateField sumSalaryField = AggregateField.getInstance(empSalaryField, AggregateField.Operation.SUM);
		AggregateField countField = AggregateField.getInstance(null, AggregateField.Operation.COUNT);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		aggregateQuery.addAggregateField(sumSalaryField);
		// Sum is added before count, so column 1, returned below, is the salary sum.
		aggregateQuery.addAggregateField(countField);
		
		// The relationship path follows the department lookup from the employee to the department
		// number, so the criteria can filter employees by department 1.
		FormField deptNoField = FormField
				.getInstance(RelationshipPath.getInstance(new Long[] { empDeptLookupFieldId }), deptNoId);

		FieldCriteria deptCriteria = new FieldCriteria(deptNoField, 1L, BasicFieldOperator.EQUAL);
		aggregateQuery.setCriteria(deptCriteria);
		
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);
		return aggregateSet.iterator().next().getValue(1);
	}

	@Test
	public void deptSumTest() throws Exception {
		// This value is a Long, unlike the Integer in deptCountTest, so the returned sum must be a
		// Long for equals to hold.
		Object temp = 186000L;
		Object actual = readDeptSum();
		Assertions.assertEquals(temp, actual, "comparing sum(salary) dept No:1 ..... : ");
	}

	public Object readDeptCount() throws Exception {
		AggregateField countField = AggregateField.getInstance(null, AggregateField.Operation.COUNT);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		aggregateQuery.addAggregateField(countField);
		FormField deptNoField = FormField
				.getInstance(RelationshipPath.getInstance(new Long[] { empDeptLookupFieldId }), deptNoId);

		FieldCriteria deptCriteria = new FieldCriteria(deptNoField, 1L, BasicFieldOperator.EQUAL);
		aggregateQuery.setCriteria(deptCriteria);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getAggregateSet(aggregateQuery);
		return aggregateSet.iterator().next().getValue(1);
	}

	@Test
	public void deptCountTest() throws Exception {
		Object temp = 4;
		Object actual = readDeptCount();
		Assertions.assertEquals(temp, actual, "comparing count(*) dept No:1 ..... : ");
	}

}
