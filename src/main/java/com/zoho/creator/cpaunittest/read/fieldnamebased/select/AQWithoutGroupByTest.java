/*
 * Runs aggregate queries without grouping against the employee form in the unit-test data context
 * and checks the results: min, max, sum, average and row count of salary, counts and distinct
 * values of three city fields, distinct-value counts, and sum and count filtered by the department
 * number reached through a lookup. Field references are built once in the static setup, and each
 * test then builds an AggregateQuery over a FormRecordStore for the employee form id. Result
 * columns are read by position, where getValue(n) is the nth aggregate field added. readMinMax and
 * readCountSumAvg fill instance fields and must run before the assertions that read them.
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
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.app.ReadApp.DepartmentForm;
import com.zoho.creator.cpaunittest.app.ReadApp.EmployeeForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Under JUnit Jupiter's default per-method lifecycle each test gets a new instance, so the result
 * fields and accumulator lists start empty in every test.
 */
public class AQWithoutGroupByTest {

	/**
	 * Id of the employee form, set once in initialise and passed to every FormRecordStore.
	 */
	private static Long empFormId;
	private static FormField empSalaryField;
	/**
	 * Addresses the city subfield inside the employee address compound field, not a standalone
	 * field.
	 */
	private static CompoundSubField empCityField;
	private static FormField empCityOldMultilineFF;
	private static FormField empCityNewVarcharFF;
	/**
	 * Reaches the department number of the department record linked through the employee's
	 * department lookup, so criteria on it filter employees by their department.
	 */
	private static FormField empDeptNoField;
	/**
	 * Filled only by readMinMax and null until it runs.
	 */
	private Long minSalary;
	private Long maxSalary;
	/**
	 * sumSalary, countAll and avgSalary are filled only by readCountSumAvg.
	 */
	private Long sumSalary;
	private Long countAll;
	private Double avgSalary;
	/**
	 * Order matters because List equality compares element by element, so this is the order the
	 * distinct query returns, not a sorted order; its 17 entries match the expected distinct
	 * counts below.
	 */
	private static final List<Object> EXPECTED_CITY_VALUES =
			new ArrayList<>(Arrays.asList(
						"Karaikal",
						"Thiruvallur",
						"City3",
						"City4",
						"Chennai",
						"Nagercoil",
						"Madurai",
						"Perambalur",
						"City1",
						"City2",
						"City5",
						"Coimbatore",
						"Vellore",
						"Mountain View",
						"Kanchipuram",
						"Wayanad",
						"Thanjavur"
					));
	/**
	 * Holds the same 17 names as EXPECTED_CITY_VALUES in a different order, which is the order
	 * expected from the distinct query on this field.
	 */
	private static final List<Object> EXPECTED_DISTINCT_CITY_NEW_VARCHAR_FF_VALUES =
			new ArrayList<>(Arrays.asList(
						"City1",
						"City2",
						"City3",
						"City4",
						"City5",
						"Chennai",
						"Coimbatore",
						"Vellore",
						"Nagercoil",
						"Madurai",
						"Karaikal",
						"Mountain View",
						"Kanchipuram",
						"Thiruvallur",
						"Wayanad",
						"Perambalur",
						"Thanjavur"
					));
	/**
	 * A copy of the varchar list, so both city formula fields are expected to return the same
	 * values in the same order.
	 */
	private static final List<Object> EXPECTED_DISTINCT_CITY_OLD_MULTILINE_FF_VALUES = new ArrayList<>(EXPECTED_DISTINCT_CITY_NEW_VARCHAR_FF_VALUES);
	/**
	 * Each distinct test appends its query rows here before comparing the whole list.
	 */
	private final List<Object> actualCityValues = new ArrayList<>();
	private final List<Object> actualDistinctCityNewVarcharFFValues = new ArrayList<>();
	private final List<Object> actualDistinctCityOldMultilineFFValues = new ArrayList<>();
	
	/**
	 * Static because it runs once before any test instance exists, and the static field references
	 * it sets are shared by all tests.
	 */
	@BeforeAll
	public static void initialise() throws Exception {
		EmployeeForm employeeForm = EmployeeForm.getInstance();
		empFormId = employeeForm.form.getId();
		empSalaryField = new FormField(employeeForm.empSalary.getLinkName());
		empCityField = new CompoundSubField(employeeForm.empAddress.getLinkName(), employeeForm.empAddress.getCityFieldName());
		empCityOldMultilineFF = new FormField(employeeForm.empCityOldMultilineFF.getLinkName());
		empCityNewVarcharFF = new FormField(employeeForm.empCityNewVarcharFF.getLinkName());
		// The path has a single FormRelation built from the lookup's link name, followed by
		// deptNo's link name on the department form.
		empDeptNoField = new FormField(
				new RelationshipPath(
						new Relation[]{new FormRelation(employeeForm.empDeptSSLookup.getLinkName())}
				),
				DepartmentForm.getInstance().deptNo.getLinkName()
			);
	}
	
	/**
	 * Not a test itself; minTest and maxTest each call it, so the query runs once per test.
	 */
	public void readMinMax() throws Exception {
		
		AggregateField minSalaryField = new AggregateField(empSalaryField, AggregateField.Operation.MIN);
		AggregateField maxSalaryField = new AggregateField(empSalaryField, AggregateField.Operation.MAX);
				
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(minSalaryField);
		aggregateQuery.addAggregateField(maxSalaryField);

		// The CPA_UNITTEST context selects the unit-test data the expected numbers are based on.
		AggregateSet aggregateSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);

		// Without group by, one row is expected; the loop keeps the last row's values, and an
		// empty set leaves the fields null so the assertions fail. Parsing through toString
		// accepts whatever numeric type the row returns.
		for(AggregateRow row : aggregateSet) {
			minSalary = Long.parseLong(row.getValue(1).toString());
			maxSalary = Long.parseLong(row.getValue(2).toString());
		}

	}

	@Test
	public void minTest() throws Exception {
		readMinMax();
		assertEquals(Long.valueOf(1000), minSalary, "comparing emp Minimum salary  : " );
	}
	
	@Test
	public void maxTest() throws Exception {
		readMinMax();
		assertEquals(Long.valueOf(80000), maxSalary, "comparing emp Maximum salary  : " );
	}

	
	public void readCountSumAvg() throws Exception {
			
		AggregateField sumSalaryField = new AggregateField(empSalaryField, AggregateField.Operation.SUM);
		AggregateField avgSalaryField = new AggregateField(empSalaryField, AggregateField.Operation.AVG);
		// A COUNT with no field counts rows, as count(*); the cast fixes the parameter type of the
		// null argument.
		AggregateField countField = new AggregateField((ComponentField)null, AggregateField.Operation.COUNT);
	
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(sumSalaryField);
		aggregateQuery.addAggregateField(avgSalaryField);
		aggregateQuery.addAggregateField(countField);
		
		AggregateSet aggregateSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		for(AggregateRow row : aggregateSet) {
			
			// Positions 1, 2 and 3 follow the order of the add calls above: sum, avg, count.
			sumSalary = Long.parseLong(row.getValue(1).toString());
			avgSalary = Double.parseDouble(row.getValue(2).toString());
			countAll = Long.parseLong(row.getValue(3).toString());
			
		}

	}
	
	@Test
	public void sumTest() throws Exception {
		readCountSumAvg();
		assertEquals(Long.valueOf(841690), sumSalary, "comparing emp sum (salary)  : " );
	}
	
	@Test
	public void avgTest() throws Exception {
		readCountSumAvg();
		// The expected average is the sum divided by the count: 841690 / 20 = 42084.5.
		assertEquals(Double.valueOf(42084.5), avgSalary, "comparing emp Average salary  : " );
	}

	@Test
	public void countTest() throws Exception {
		readCountSumAvg();
		assertEquals(Long.valueOf(20), countAll, "comparing emp Count( * ) : ");
	}

	@Test
	public void countOldMultilineFFTest() throws Exception {

		AggregateField countField = new AggregateField(empCityOldMultilineFF, AggregateField.Operation.COUNT);
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(countField);
		
		AggregateSet aggregateSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		// Only the first row is read; iterator().next() throws NoSuchElementException if the query
		// returns no rows.
		Object actualCount = aggregateSet.iterator().next().getValue(1);
		
		// The count must come back as an Integer here, otherwise the cast throws
		// ClassCastException before the comparison.
		assertEquals(20, (Integer)actualCount, "comparing count(Emp_City_Old_Multiline_FF) ..... : ");

	}

	@Test
	public void countNewVarcharFFTest() throws Exception {

		AggregateField countField = new AggregateField(empCityNewVarcharFF, AggregateField.Operation.COUNT);
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(countField);
		
		AggregateSet aggregateSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		Object actualCount = aggregateSet.iterator().next().getValue(1);
		
		assertEquals(20, (Integer)actualCount, "comparing count(Emp_City_New_Varchar_FF) ..... : ");

	}

	@Test
	public void distinctTest() throws Exception {

		// DISTINCT returns one row per distinct city value, and the loop below collects them in
		// row order.
		AggregateField cityAggregateField = new AggregateField(empCityField, AggregateField.Operation.DISTINCT);
		
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(cityAggregateField);
		
		AggregateSet aggregateSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		for(AggregateRow row : aggregateSet) {
			actualCityValues.add(row.getValue(1));
		}
		
		// Fails if the same cities arrive in another order, since the lists are compared element
		// by element.
		assertEquals(EXPECTED_CITY_VALUES, actualCityValues, "comparing distinct emp_city list : ");
		
	}
	
	@Test
	public void distinctOldMultilineFFTest() throws Exception {

		// Same DISTINCT pattern as distinctTest, applied to the old multiline formula field
		// instead of the address subfield.
		AggregateField distinctCityFormulaField = new AggregateField(empCityOldMultilineFF, AggregateField.Operation.DISTINCT);
		
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(distinctCityFormulaField);
		
		AggregateSet aggregateSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		for(AggregateRow row : aggregateSet) {
			actualDistinctCityOldMultilineFFValues.add(row.getValue(1));
		}
		
		assertEquals(EXPECTED_DISTINCT_CITY_OLD_MULTILINE_FF_VALUES, actualDistinctCityOldMultilineFFValues, "comparing distinct Emp_City_Old_Multiline_FF list : ");

	}

	@Test
	public void distinctNewVarcharFFTest() throws Exception {

		// Same DISTINCT pattern applied to the new varchar formula field.
		AggregateField distinctCityFormulaField = new AggregateField(empCityNewVarcharFF, AggregateField.Operation.DISTINCT);
		
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(distinctCityFormulaField);
		
		AggregateSet aggregateSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		
		for(AggregateRow row : aggregateSet) {
			actualDistinctCityNewVarcharFFValues.add(row.getValue(1));
		}
		
		assertEquals(EXPECTED_DISTINCT_CITY_NEW_VARCHAR_FF_VALUES, actualDistinctCityNewVarcharFFValues, "comparing distinct Emp_City_New_Varchar_FF list : ");

	}

	@Test
	public void distinctCountNestedTest() throws Exception {
		
		AggregateField cityAggregateField = new AggregateField(empCityField, AggregateField.Operation.DISTINCT);
		// count() wraps the DISTINCT in a COUNT, so the query yields one row holding the number of
		// distinct cities rather than the cities themselves.
		AggregateField distinctCityCount = cityAggregateField.count();
		
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(distinctCityCount);
		
		AggregateSet aggregateSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		Object actualValue = aggregateSet.iterator().next().getValue(1);
		
		// The expected value is a boxed Integer compared as an Object, so a Long 17 would not be
		// equal; 17 matches the size of EXPECTED_CITY_VALUES.
		assertEquals(Integer.valueOf(17), actualValue, "comparing distinct city count..... : ");

	}

	@Test
	public void distinctCountNestedOldMultilineFFTest() throws Exception {
		
		AggregateField distinctCityFormulaField = new AggregateField(empCityOldMultilineFF, AggregateField.Operation.DISTINCT);
		// Nested count over the distinct old multiline values, expected to match the 17 entries of
		// its distinct list.
		AggregateField distinctCityFormulaCountField = distinctCityFormulaField.count();
		
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(distinctCityFormulaCountField);
		
		AggregateSet aggregateSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		Object actualDistinctCountValue = aggregateSet.iterator().next().getValue(1);
		
		assertEquals(17, (Integer) actualDistinctCountValue, "comparing distinct Emp_City_Old_Multiline_FF count..... : ");

	}

	@Test
	public void distinctCountNestedNewVarcharFFTest() throws Exception {
		
		AggregateField distinctCityFormulaField = new AggregateField(empCityNewVarcharFF, AggregateField.Operation.DISTINCT);
		// Nested count over the distinct new varchar values, expected to match the 17 entries of
		// its distinct list.
		AggregateField distinctCityFormulaCountField = distinctCityFormulaField.count();
		
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(distinctCityFormulaCountField);
		
		AggregateSet aggregateSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		Object actualDistinctCountValue = aggregateSet.iterator().next().getValue(1);
		
		assertEquals(17, (Integer) actualDistinctCountValue, "comparing distinct Emp_City_New_Varchar_FF count..... : ");

	}

	@Test
	public void deptSumTest() throws Exception {

		AggregateField sumSalaryField = new AggregateField(empSalaryField, AggregateField.Operation.SUM);
		AggregateField countField = new AggregateField((ComponentField)null, AggregateField.Operation.COUNT);
		// Keeps only employees whose looked-up department number equals 1; the value is a Long.
		FieldCriteria deptCriteria = new FieldCriteria(empDeptNoField, Long.valueOf(1), BasicFieldOperator.EQUAL);
		
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(sumSalaryField);
		aggregateQuery.addAggregateField(countField);
		aggregateQuery.setCriteria(deptCriteria);
		
		AggregateSet aggregateSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		// Position 1 is the salary sum, the first field added.
		Object actualValue = aggregateSet.iterator().next().getValue(1);
		
		// Compared as an Object, so the sum must be returned as a Long to match.
		assertEquals(Long.valueOf(186000), actualValue, "comparing sum(salary) dept No:1 ..... : ");

	}

	@Test
	public void deptCountTest() throws Exception {

		AggregateField countField = new AggregateField((ComponentField)null, AggregateField.Operation.COUNT);
		// Same department filter as deptSumTest, applied to a row count.
		FieldCriteria deptCriteria = new FieldCriteria(empDeptNoField, Long.valueOf(1), BasicFieldOperator.EQUAL);
		
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(countField);
		aggregateQuery.setCriteria(deptCriteria);
		
		AggregateSet aggregateSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		Object actualValue = aggregateSet.iterator().next().getValue(1);
		
		// Compared as an Object, so the count must be an Integer here, while readCountSumAvg
		// converts its count to Long through its string form.
		assertEquals(Integer.valueOf(4), actualValue, "comparing count(*) dept No:1 ..... : ");
		
	}

}
