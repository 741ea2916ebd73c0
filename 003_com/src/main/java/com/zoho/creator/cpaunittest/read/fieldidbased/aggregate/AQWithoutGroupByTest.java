/*
 * Checks aggregate queries without grouping against the employee form in the unit-test data
 * context: MIN, MAX, SUM, AVG, COUNT(*), COUNT and DISTINCT on formula fields, nested
 * COUNT(DISTINCT), and totals filtered by a department reached through a lookup. Each query
 * follows the same path: build FormField handles from ids, wrap them in AggregateFields, add them
 * to an AggregateQuery over the shared record store, and run it through QueryManager. Helper read
 * methods either store results in instance fields for the tests to assert, or return the first
 * value of the first row. No test depends on another test's fields, since every test calls its own
 * read helper first.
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
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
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
	 * These starting values are overwritten by readMinMax; if the result set has no rows, the loop
	 * never runs, 40 and 90 remain, and minTest and maxTest fail against 1000 and 80000.
	 */
	Long minSalary  = 40L;
	Long maxSalary = 90L;
	Long sumSalary;
	Long countAll;
	Double avgSalary;
	/**
	 * Expected DISTINCT values of the plain city field, in the exact order the store returns them,
	 * because List.equals compares position by position; its 17 entries match the nested distinct
	 * count of 17.
	 */
	List<Object> cityList = new ArrayList<>(Arrays.asList("Karaikal", "Thiruvallur", "City3", "City4", "Chennai",
			"Nagercoil", "Madurai", "Perambalur", "City1", "City2", "City5", "Coimbatore", "Vellore", "Mountain View",
			"Kanchipuram", "Wayanad", "Thanjavur"));
	/**
	 * The same 17 cities in the order expected from the varchar formula field; the multiline
	 * formula field is expected to give this same order, so it starts as a copy.
	 */
	List<Object> expectedDistinctCityNewVarcharFFValues = new ArrayList<>(Arrays
			.asList("City1", "City2", "City3", "City4", "City5", "Chennai", "Coimbatore", "Vellore", "Nagercoil",
					"Madurai", "Karaikal", "Mountain View", "Kanchipuram", "Thiruvallur", "Wayanad", "Perambalur", "Thanjavur"));
	List<Object> expectedDistinctCityOldMultilineFFValues = new ArrayList<>(expectedDistinctCityNewVarcharFFValues);
	/**
	 * Filled by readDistinct; starts empty for each test under JUnit's default per-method
	 * lifecycle, which creates a fresh instance per test method.
	 */
	List<Object> cityListCPA = new ArrayList<>();
	List<Object> actualDistinctCityNewVarcharFFValues = new ArrayList<>();
	List<Object> actualDistinctCityOldMultilineFFValues = new ArrayList<>();
	/**
	 * Shared by every query in the class; built once per instance from the employee form id.
	 */
	private final RecordStore empFormRecordStore = new FormRecordStore(empFormId);

	/**
	 * Adds MIN then MAX over salary; row values are read by the position in which fields were
	 * added, starting at 1, so index 1 is MIN and index 2 is MAX.
	 */
	public void readMinMax() throws Exception {

		FormField empSalaryField = FormField.getInstance(empSalaryId);
		AggregateField minSalaryField = new AggregateField(empSalaryField, AggregateField.Operation.MIN);
		AggregateField maxSalaryField = new AggregateField(empSalaryField, AggregateField.Operation.MAX);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormRecordStore);
		aggregateQuery.addAggregateField(minSalaryField);
		aggregateQuery.addAggregateField(maxSalaryField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

		// Without group-by a single row is expected; if more arrived, the last row's values would
		// win.
		for (AggregateRow row : aggregateSet) {
			// Parsing through toString turns whatever numeric type the store returns into a Long
			// for the Long-typed assertions.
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

	/**
	 * Reads SUM, AVG and COUNT(*) in one query; the expected values agree, since 841690 / 20 rows
	 * gives the 42084.5 average.
	 */
	public void readCountSumAvg() throws Exception {

		FormField empSalaryField = FormField.getInstance(empSalaryId);
		AggregateField sumSalaryField = new AggregateField(empSalaryField, AggregateField.Operation.SUM);
		AggregateField avgSalaryField = new AggregateField(empSalaryField, AggregateField.Operation.AVG);
		// The cast to FormField picks the constructor overload; a null field with COUNT yields a
		// count of all rows, as the countTest message describes.
		AggregateField countField = new AggregateField((FormField) null, AggregateField.Operation.COUNT);
		
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormRecordStore);
		aggregateQuery.addAggregateField(sumSalaryField);
		aggregateQuery.addAggregateField(avgSalaryField);
		aggregateQuery.addAggregateField(countField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

		for (AggregateRow row : aggregateSet) {
			// Positions 1, 2 and 3 follow the add order: sum, then average, then count.
			sumSalary = Long.parseLong(row.getValue(1).toString());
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

	@Test
	public void countOldMultilineFFTest() throws Exception {

		FormField empCityOldMultilineFormulaField = FormField.getInstance(empCityOldMultilineFFId);
		AggregateField countField = new AggregateField(empCityOldMultilineFormulaField, AggregateField.Operation.COUNT);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormRecordStore);
		aggregateQuery.addAggregateField(countField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

		// Only the first row is read; an empty set would make next() throw instead of returning a
		// value.
		Object actualCount = aggregateSet.iterator().next().getValue(1);

		// The cast requires the count to come back as an Integer; a Long would raise
		// ClassCastException. The expected 20 equals the COUNT(*) total.
		Assertions.assertEquals(20, (Integer) actualCount, "comparing count(Emp_City_Old_Multiline_FF) ..... : ");
	}

	@Test
	public void countNewVarcharFFTest() throws Exception {

		FormField empCityNewVarcharFormulaField = FormField.getInstance(empCityNewVarcharFFId);
		AggregateField countField = new AggregateField(empCityNewVarcharFormulaField, AggregateField.Operation.COUNT);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormRecordStore);
		aggregateQuery.addAggregateField(countField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

		Object actualCount = aggregateSet.iterator().next().getValue(1);

		Assertions.assertEquals(20, (Integer) actualCount, "comparing count(Emp_City_New_Varchar_FF) ..... : ");
	}

	/**
	 * Collects every DISTINCT city value into cityListCPA in result order, so distinctTest checks
	 * both the set of values and their order.
	 */
	public void readDistinct() throws Exception {

		FormField empCityField = FormField.getInstance(empCityId);
		AggregateField cityAggregateField = new AggregateField(empCityField, AggregateField.Operation.DISTINCT);
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormRecordStore);
		aggregateQuery.addAggregateField(cityAggregateField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

		for (AggregateRow row : aggregateSet) {
			cityListCPA.add(row.getValue(1));
		}
	}

	@Test
	public void distinctTest() throws Exception {
		readDistinct();
		Assertions.assertEquals(cityList, cityListCPA, "comparing distinct emp_city list : ");
	}

	@Test
	public void distinctOldMultilineFFTest() throws Exception {

		FormField empCityOldMultilineFormulaField = FormField.getInstance(empCityOldMultilineFFId);
		AggregateField distinctCityFormulaField = new AggregateField(empCityOldMultilineFormulaField,
				AggregateField.Operation.DISTINCT);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormRecordStore);
		aggregateQuery.addAggregateField(distinctCityFormulaField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

		// Each distinct value arrives as its own row, so the list grows by one per row.
		for (AggregateRow row : aggregateSet) {
			actualDistinctCityOldMultilineFFValues.add(row.getValue(1));
		}

		// Expected 17 values; a different order from the store fails even when the same cities
		// appear.
		Assertions.assertEquals(expectedDistinctCityOldMultilineFFValues, actualDistinctCityOldMultilineFFValues,
				"comparing distinct Emp_City_Old_Multiline_FF list : ");
	}

	@Test
	public void distinctNewVarcharFFTest() throws Exception {

		FormField empCityNewVarcharFormulaField = FormField.getInstance(empCityNewVarcharFFId);
		AggregateField distinctCityFormulaField = new AggregateField(empCityNewVarcharFormulaField,
				AggregateField.Operation.DISTINCT);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormRecordStore);
		aggregateQuery.addAggregateField(distinctCityFormulaField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		for (AggregateRow row : aggregateSet) {
			actualDistinctCityNewVarcharFFValues.add(row.getValue(1));
		}

		Assertions.assertEquals(expectedDistinctCityNewVarcharFFValues, actualDistinctCityNewVarcharFFValues,
				"comparing distinct Emp_City_New_Varchar_FF list : ");
	}

	/**
	 * count() on a DISTINCT field builds a nested COUNT(DISTINCT city); the returned Object keeps
	 * the store's own numeric type so the caller's assertion can check it.
	 */
	public Object readDistinctCountNested() throws Exception {

		FormField empCityField = FormField.getInstance(empCityId);
		AggregateField cityAggregateField = new AggregateField(empCityField, AggregateField.Operation.DISTINCT);
		AggregateField distinctCityCount = cityAggregateField.count();

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormRecordStore);
		aggregateQuery.addAggregateField(distinctCityCount);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

		return aggregateSet.iterator().next().getValue(1);

	}

	@Test
	public void distinctCountTestNested() throws Exception {
		// Autoboxed to Integer, so assertEquals(Object, Object) passes only if the store returns
		// an Integer 17; a Long 17 would not be equal.
		Object temp = 17;
		Assertions.assertEquals(temp, readDistinctCountNested(), "comparing distinct city count..... : ");
	}

	@Test
	public void distinctCountNestedOldMultilineFFTest() throws Exception {

		FormField empCityOldMultilineFormulaField = FormField.getInstance(empCityOldMultilineFFId);
		AggregateField distinctCityFormulaField = new AggregateField(empCityOldMultilineFormulaField,
				AggregateField.Operation.DISTINCT);
		// Same nesting as readDistinctCountNested, applied to the multiline formula field; 17
		// matches the plain city field's distinct count.
		AggregateField distinctCityFormulaCountField = distinctCityFormulaField.count();

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormRecordStore);
		aggregateQuery.addAggregateField(distinctCityFormulaCountField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		Object actualDistinctCountValue = aggregateSet.iterator().next().getValue(1);

		Assertions.assertEquals(17, (Integer) actualDistinctCountValue,
				"comparing distinct Emp_City_Old_Multiline_FF count..... : ");
	}

	@Test
	public void distinctCountNestedNewVarcharFFTest() throws Exception {

		FormField empCityNewVarcharFormulaField = FormField.getInstance(empCityNewVarcharFFId);
		AggregateField distinctCityFormulaField = new AggregateField(empCityNewVarcharFormulaField,
				AggregateField.Operation.DISTINCT);
		// Nested COUNT(DISTINCT) on the varchar formula field; the cast on the result again
		// requires an Integer.
		AggregateField distinctCityFormulaCountField = distinctCityFormulaField.count();

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormRecordStore);
		aggregateQuery.addAggregateField(distinctCityFormulaCountField);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		Object actualDistinctCountValue = aggregateSet.iterator().next().getValue(1);

		Assertions.assertEquals(17, (Integer) actualDistinctCountValue,
				"comparing distinct Emp_City_New_Varchar_FF count..... : ");
	}

	/**
	 * Adds SUM(salary) then COUNT(*) under one department filter, and returns position 1, the sum.
	 */
	public Object readDeptSum() throws Exception {

		FormField empSalaryField = FormField.getInstance(empSalaryId);
		AggregateField sumSalaryField = new AggregateField(empSalaryField, AggregateField.Operation.SUM);
		AggregateField countField = new AggregateField((FormField) null, AggregateField.Operation.COUNT);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormRecordStore);
		aggregateQuery.addAggregateField(sumSalaryField);
		aggregateQuery.addAggregateField(countField);

		// The relationship path from the employee lookup field makes deptNoId refer to a field of
		// the linked department form, so the filter runs across the lookup.
		FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptNoId);

		// Keeps only employees whose linked department number equals 1; the value is given as a
		// Long.
		FieldCriteria deptCriteria = new FieldCriteria(deptNoField, 1L, BasicFieldOperator.EQUAL);
		aggregateQuery.setCriteria(deptCriteria);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

		return aggregateSet.iterator().next().getValue(1);
	}

	@Test
	public void deptSumTest() throws Exception {

		// A Long, so the sum must come back as a Long to be equal; with deptCountTest's 4 rows
		// this is an average of 46500 for department 1.
		Object temp = 186000L;

		Object actual = readDeptSum();

		Assertions.assertEquals(temp, actual, "comparing sum(salary) dept No:1 ..... : ");
	}

	/**
	 * Same department filter as readDeptSum, but with only COUNT(*), so position 1 is the row
	 * count.
	 */
	public Object readDeptCount() throws Exception {

		AggregateField countField = new AggregateField((FormField) null, AggregateField.Operation.COUNT);

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormRecordStore);
		aggregateQuery.addAggregateField(countField);

		FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptNoId);

		FieldCriteria deptCriteria = new FieldCriteria(deptNoField, 1L, BasicFieldOperator.EQUAL);
		aggregateQuery.setCriteria(deptCriteria);

		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

		return aggregateSet.iterator().next().getValue(1);
	}

	@Test
	public void deptCountTest() throws Exception {

		// Autoboxed to Integer, unlike deptSumTest's Long, so the filtered count must be returned
		// as an Integer 4.
		Object temp = 4;

		Object actual = readDeptCount();

		Assertions.assertEquals(temp, actual, "comparing count(*) dept No:1 ..... : ");
	}
}
