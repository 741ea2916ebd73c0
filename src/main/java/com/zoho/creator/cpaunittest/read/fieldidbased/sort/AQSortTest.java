/*
 * JUnit 5 tests that run grouped aggregate queries through a shared QueryManager and check the row
 * order that sort fields produce on employee and order forms. Static fields resolved once in
 * initialise hold the form IDs and field handles that every test reuses. Most tests build a query
 * with getAggregateQuery, then run it with getActualValue, which may apply a limit and copies
 * column 1 (group value) and column 2 (aggregate) of each row into an ActualValue holder for
 * comparison with expected lists. Each scenario runs once on the old multiline description field
 * and once on the new varchar one, and one test builds a two-level date grouping directly.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.sort;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AQSortTest {
	
	private static QueryManager queryManager;
	
	/**
	 * Both IDs are used to open a FormRecordStore, the source each aggregate query reads from.
	 */
	private static Long empFormId;
	private static Long orderFormId;
	/**
	 * COUNT over the employee number; the tests use it both as the selected aggregate and as the
	 * primary sort key, so the query sorts by an aggregate value, not a stored column.
	 */
	private static AggregateField empNoCountField;
	/**
	 * Reached through the employee's department lookup, so grouping on it groups employees by the
	 * description of their linked department.
	 */
	private static FormField empDeptDescriptionOldMultilineFF;
	private static FormField empDeptDescriptionNewVarcharFF;
	/**
	 * The city fields appear only in where criteria that filter employees before grouping.
	 */
	private static FormField empCityOldMultilineFF;
	private static FormField empCityNewVarcharFF;
	private static FormField orderDate;
	private static FormField orderPrice;
	
	@BeforeAll
	public static void initialise() throws Exception {
		// The unit-test data context selects the data the expected values below were written
		// against.
		queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.DepartmentForm departmentForm = ReadApp.DepartmentForm.getInstance();
		ReadApp.OrderForm orderForm = ReadApp.OrderForm.getInstance();
		
		empFormId = employeeForm.form.getId();
		empCityOldMultilineFF = FormField.getInstance(employeeForm.empCityOldMultilineFF.getId());
		empCityNewVarcharFF = FormField.getInstance(employeeForm.empCityNewVarcharFF.getId());
		empNoCountField = new AggregateField(FormField.getInstance(employeeForm.empNo.getId()), AggregateField.Operation.COUNT);
		// A one-element path built from the lookup field's ID; both department description fields
		// share it, so they are read through the same lookup hop.
		RelationshipPath empDeptRelPath = RelationshipPath.getInstance(new Long[] {employeeForm.empDeptSSLookup.getId()});
		empDeptDescriptionOldMultilineFF = FormField.getInstance(empDeptRelPath, departmentForm.deptDescriptionOldMultilineFF.getId());
		empDeptDescriptionNewVarcharFF = FormField.getInstance(empDeptRelPath, departmentForm.deptDescriptionNewVarcharFF.getId());
		
		orderFormId = orderForm.form.getId();
		orderDate = FormField.getInstance(orderForm.orderDate.getId());
		orderPrice = FormField.getInstance(orderForm.orderPrice.getId());
	}
	
	@Test
	public void grpByOldMultilineFFWithSortTest() throws Exception {
		// Counts ascending with ties broken by description descending: for the two groups with
		// count 2, "5-Department5" comes before "3-Department3", and for count 4, "2-Department2"
		// comes before "1-Department1". The null group has count 1 and comes first.
		List<Object> expectedOldMultilineFFValues = Arrays.asList(null, "5-Department5", "3-Department3", "2-Department2", "1-Department1", "4-Department4");
		List<Object> expectedEmpNoCountValues = Arrays.asList(1, 2, 2, 4, 4, 7);
		
		// List order sets sort priority; the second SortField only decides between rows whose
		// counts are equal.
		List<SortField> sortFields = Arrays.asList(new SortField(empNoCountField, true), new SortField(empDeptDescriptionOldMultilineFF, false));
		
		ActualValue actualValue = getActualValue(getAggregateQuery(new GroupByField(empDeptDescriptionOldMultilineFF), empNoCountField, null, null, sortFields), null);
		
		Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getActualGroupBySelectFieldValues(), "Comparing oldMultilineFF grp by oldMultilineFF, sort by count(empNo) ASC, oldMultilineFF DESC : ");
		Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getActualCountValues(), "Comparing count(empNo ) grp by oldMultilineFF, sort by count(empNo) ASC, oldMultilineFF DESC : ");
	}

	@Test
	public void grpByNewVarcharFFWithSortTest() throws Exception {
		List<Object> expectedNewVarcharFFValues = Arrays.asList(null, "5-Department5", "3-Department3", "2-Department2", "1-Department1");
		List<Object> expectedEmpNoCountValues = Arrays.asList(1, 2, 2, 4, 4);
		
		List<SortField> sortFields = Arrays.asList(new SortField(empNoCountField, true), new SortField(empDeptDescriptionNewVarcharFF, false));
		
		// Limit 5 keeps five rows, and the expected lists equal the first five entries of the
		// multiline test, so the limit is applied after sorting.
		ActualValue actualValue = getActualValue(getAggregateQuery(new GroupByField(empDeptDescriptionNewVarcharFF), empNoCountField, null, null, sortFields), 5);
		
		Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getActualGroupBySelectFieldValues(), "Comparing newVarcharFF grp by newVarcharFF, sort by count(empNo) ASC, newVarcharFF DESC limit 5 : ");
		Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getActualCountValues(), "Comparing count(empNo ) grp by newVarcharFF, sort by count(empNo) ASC, newVarcharFF DESC limit 5 : ");
	}

	@Test
	public void grpByOldMultilineFFWithHavingCriteriaSortTest() throws Exception {
		List<Object> expectedOldMultilineFFValues = Arrays.asList("3-Department3", "5-Department5", null);
		List<Object> expectedNewVarcharFFCountValues = Arrays.asList(2, 2, 0);
		
		// Counts the varchar description within each group of the multiline description. The null
		// group is expected to count 0.
		AggregateField newVarcharFFCountField = new AggregateField(empDeptDescriptionNewVarcharFF, AggregateField.Operation.COUNT);
		
		List<SortField> sortFields = Arrays.asList(new SortField(newVarcharFFCountField, false), new SortField(empDeptDescriptionOldMultilineFF, true));
		
		// The having criteria keeps groups whose count is at most 2, so only the count-2 groups
		// and the count-0 null group survive. They are then sorted count descending and group
		// value ascending, which puts 3 before 5 and the null group last.
		ActualValue actualValue = getActualValue(getAggregateQuery(new GroupByField(empDeptDescriptionOldMultilineFF), newVarcharFFCountField, null, new FieldCriteria(newVarcharFFCountField, 2, BasicFieldOperator.LESS_EQUAL), sortFields), null);
		
		Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getActualGroupBySelectFieldValues(), "Comparing oldMultilineFF grp by oldMultilineFF having count(newVarcharFF) <= 2 sort by count(newVarcharFF) DESC, oldMultilineFF ASC : ");
		Assertions.assertEquals(expectedNewVarcharFFCountValues, actualValue.getActualCountValues(), "Comparing count(newVarcharFF) grp by oldMultilineFF having count(newVarcharFF) <= 2 sort by count(newVarcharFF) DESC, oldMultilineFF ASC :  ");
	}
	
	@Test
	public void grpByNewVarcharFFWithHavingCriteriaSortTest() throws Exception {
		List<Object> expectedNewVarcharFFValues = Arrays.asList("3-Department3", "5-Department5", null);
		List<Object> expectedOldMultilineFFCountValues = Arrays.asList(2, 2, 0);
		
		// The mirror of the previous test: grouping on the varchar field and counting the
		// multiline field yields the same three rows.
		AggregateField oldMultilineFFCountField = new AggregateField(empDeptDescriptionOldMultilineFF, AggregateField.Operation.COUNT);
		
		List<SortField> sortFields = Arrays.asList(new SortField(oldMultilineFFCountField, false), new SortField(empDeptDescriptionNewVarcharFF, true));
		
		ActualValue actualValue = getActualValue(getAggregateQuery(new GroupByField(empDeptDescriptionNewVarcharFF), oldMultilineFFCountField, null, new FieldCriteria(oldMultilineFFCountField, 2, BasicFieldOperator.LESS_EQUAL), sortFields), null);
		
		Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getActualGroupBySelectFieldValues(), "Comparing newVarcharFF grp by newVarcharFF having count(oldMultilineFF) <= 2 sort by count(oldMultilineFF) DESC, newVarcharFF ASC : ");
		Assertions.assertEquals(expectedOldMultilineFFCountValues, actualValue.getActualCountValues(), "Comparing count(oldMultilineFF) grp by newVarcharFF having count(oldMultilineFF) <= 2 sort by count(oldMultilineFF) DESC, newVarcharFF ASC :  ");
	}
	
	@Test
	public void grpByOldMultilineFFWithWhereCriteriaSortTest() throws Exception {
		List<Object> expectedOldMultilineFFValues = Arrays.asList("5-Department5", "4-Department4", "2-Department2");
		List<Object> expectedEmpNoCountValues = Arrays.asList(1, 1, 2);
		
		List<SortField> sortFields = Arrays.asList(new SortField(empNoCountField, true), new SortField(empDeptDescriptionOldMultilineFF, false));
		
		// The IN criteria filters employees by city before they are grouped. Limit 3 keeps
		// "5-Department5" and "4-Department4" (count 1, description descending) and then
		// "2-Department2" (count 2).
		ActualValue actualValue = getActualValue(getAggregateQuery(new GroupByField(empDeptDescriptionOldMultilineFF), empNoCountField, new FieldCriteria(empCityOldMultilineFF, new String[] {"City2", "Chennai", "Coimbatore", "Thanjavur"}, BasicFieldOperator.IN), null, sortFields), 3);
		
		Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getActualGroupBySelectFieldValues(), "Comparing oldMultilineFF grp by oldMultilineFF where cityOldMultilineFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') sort by count(empNo) ASC, oldMultilineFF DSC : ");
		Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getActualCountValues(), "Comparing empNo count grp by oldMultilineFF where cityOldMultilineFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') sort by count(empNo) ASC, oldMultilineFF DSC: ");
	}

	@Test
	public void grpByNewVarcharFFWithWhereCriteriaSortTest() throws Exception {
		List<Object> expectedNewVarcharFFValues = Arrays.asList("5-Department5", "4-Department4", "2-Department2", "1-Department1");
		List<Object> expectedEmpNoCountValues = Arrays.asList(1, 1, 2, 3);
		
		List<SortField> sortFields = Arrays.asList(new SortField(empNoCountField, true), new SortField(empDeptDescriptionNewVarcharFF, false));
		
		// The same filter on the varchar city field, with no limit, returns a fourth group,
		// "1-Department1", whose count of 3 places it last.
		ActualValue actualValue = getActualValue(getAggregateQuery(new GroupByField(empDeptDescriptionNewVarcharFF), empNoCountField, new FieldCriteria(empCityNewVarcharFF, new String[] {"City2", "Chennai", "Coimbatore", "Thanjavur"}, BasicFieldOperator.IN), null, sortFields), null);
		
		Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getActualGroupBySelectFieldValues(), "Comparing newVarcharFF grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') sort by count(empNo) ASC, newVarcharFF DSC : ");
		Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getActualCountValues(), "Comparing empNo count grp by newVarcharFF where cityNewVarcharFF IN ('City2', 'Chennai', 'Coimbatore, 'Thanjavur') sort by count(empNo) ASC, newVarcharFF DSC: ");
	}
	
	@Test
	public void grpByOldMultilineFFWithCustomSortTest() throws Exception {
		List<Object> expectedOldMultilineFFValues = Arrays.asList("3-Department3", "5-Department5", "1-Department1", "2-Department2", "4-Department4", null);
		List<Object> expectedEmpNoCountValues = Arrays.asList(2, 2, 4, 4, 7, 1);
		
		// CUSTOM_SORT puts the listed values first, in the order given, and every other value
		// after them. The expected order shows "2-Department2" and "4-Department4" following the
		// list, with the null group last.
		ExpressionField oldMultilineFFCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empDeptDescriptionOldMultilineFF, new Object[] {"3-Department3", "5-Department5", "1-Department1"}));
		// The alias names the expression column; the field is only used as a sort key and is not
		// read back.
		oldMultilineFFCustomSortField.setAlias("OldMultilineFF_CustomSort");
		
		List<SortField> sortFields = List.of(new SortField(oldMultilineFFCustomSortField, true));
		
		// No secondary sort is given, so the relative order of values outside the custom list
		// comes from the query itself, and the expected lists depend on that order.
		ActualValue actualValue = getActualValue(getAggregateQuery(new GroupByField(empDeptDescriptionOldMultilineFF), empNoCountField, null, null, sortFields), null);
		
		Assertions.assertEquals(expectedOldMultilineFFValues, actualValue.getActualGroupBySelectFieldValues(), "Comparing oldMultilineFF grp by oldMultilineFF, sort by oldMultilineFF(\"3-Department3\", \"5-Department5\", \"1-Department1\") asc : ");
		Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getActualCountValues(), "Comparing count(empNo ) grp by oldMultilineFF, sort by oldMultilineFF(\"3-Department3\", \"5-Department5\", \"1-Department1\") asc : ");
	}
	
	@Test
	public void grpByNewVarcharFFWithCustomSortTest() throws Exception {
		List<Object> expectedNewVarcharFFValues = Arrays.asList("3-Department3", "5-Department5", "1-Department1", "2-Department2", "4-Department4");
		List<Object> expectedEmpNoCountValues = Arrays.asList(2, 2, 4, 4, 7);
		
		ExpressionField newVarcharFFCustomSortField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT, new CustomSortParams(empDeptDescriptionNewVarcharFF, new Object[] {"3-Department3", "5-Department5", "1-Department1"}));
		newVarcharFFCustomSortField.setAlias("NewVarcharFF_CustomSort");
		
		List<SortField> sortFields = List.of(new SortField(newVarcharFFCustomSortField, true));
		
		// With limit 5 the null group, which sorts last under the custom order, is dropped.
		ActualValue actualValue = getActualValue(getAggregateQuery(new GroupByField(empDeptDescriptionNewVarcharFF), empNoCountField, null, null, sortFields), 5);
		
		Assertions.assertEquals(expectedNewVarcharFFValues, actualValue.getActualGroupBySelectFieldValues(), "Comparing newVarcharFF grp by newVarcharFF, sort by newVarcharFF(\"3-Department3\", \"5-Department5\", \"1-Department1\") asc: ");
		Assertions.assertEquals(expectedEmpNoCountValues, actualValue.getActualCountValues(), "Comparing count(empNo ) grp by newVarcharFF, sort by newVarcharFF(\"3-Department3\", \"5-Department5\", \"1-Department1\") asc: ");
	}
	
	@Test
	public void grpByMultipleExpressionWithSortTest() throws Exception {
		// The expected months are "1" to "12" in numeric order; a plain string sort would give
		// "1", "10", "11", "12", "2", and the assertion would fail.
		List<String> expectedYears = Arrays.asList("2018", "2018", "2018", "2018", "2018", "2018", "2018", "2018", "2018", "2018", "2018", "2018");
		List<String> expectedMonths = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12");
		
		List<String> actualYears = new ArrayList<>();
		List<String> actualMonths = new ArrayList<>();
		
		// A single DateFunctionParams on orderDate is shared by the YEAR and MONTH expressions, so
		// both extract parts of the same date.
		DateFunctionParams dateFunctionParams = new DateFunctionParams(orderDate);
		ExpressionField orderDateYear = ExpressionField.getInstance(ExpressionField.DateFunction.YEAR, dateFunctionParams);
		orderDateYear.setAlias("Order_Year");
		ExpressionField orderDateMonth = ExpressionField.getInstance(ExpressionField.DateFunction.MONTH, dateFunctionParams);
		orderDateMonth.setAlias("Order_Month");
		// The AVG aggregate makes this an aggregate query, but its value is never read; only the
		// two group columns are checked.
		AggregateField avgOrderPrice = new AggregateField(orderPrice, AggregateField.Operation.AVG);
		
		GroupByField groupByYear = new GroupByField(orderDateYear);
		GroupByField groupByMonth = new GroupByField(orderDateMonth);
		// Year is the primary sort key and month breaks ties within each year.
		SortField sortYear = new SortField(orderDateYear, true);
		SortField sortMonth = new SortField(orderDateMonth, true);
		
		RecordStore recordStore = new FormRecordStore(orderFormId);
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(recordStore);
		aggregateQuery.addAggregateField(avgOrderPrice);
		aggregateQuery.addGroupByField(groupByYear);
		aggregateQuery.addGroupByField(groupByMonth);
		aggregateQuery.addSortField(sortYear);
		aggregateQuery.addSortField(sortMonth);

		AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
		
		for (AggregateRow row : aggregateSet) {
			// Indices 1 and 2 are the two group columns in the order they were added. The cast to
			// String follows from these date expressions being returned as strings.
			actualYears.add((String) row.getValue(1));
			actualMonths.add((String) row.getValue(2));
		}
		Assertions.assertEquals(expectedYears, actualYears);
		Assertions.assertEquals(expectedMonths, actualMonths);
	}
	
	/**
	 * Builds an employee-form query with a single group field and a single aggregate. A null
	 * where, having or sort argument leaves that part unset.
	 */
	private AggregateQuery getAggregateQuery(GroupByField groupByField, AggregateField aggregateField, FieldCriteria whereCriteria, FieldCriteria havingCriteria, List<SortField> sortFields) {
		// A fresh query on each call, so the criteria, sort fields and limit of one test never
		// carry over to another.
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		// The aggregate is added before the group field, yet getActualValue reads the group value
		// at index 1 and the aggregate at index 2, so column positions do not follow the order in
		// which fields are added.
		aggregateQuery.addAggregateField(aggregateField);
		aggregateQuery.addGroupByField(groupByField);
		
		if (whereCriteria != null) {
			aggregateQuery.setCriteria(whereCriteria);
		}
		
		if (havingCriteria != null) {
			aggregateQuery.setHavingCriteria(havingCriteria);
		}
		
		// Sort fields are added in list order, and that order is their priority; reordering the
		// list changes the expected rows.
		if (sortFields != null) {
			for (SortField sortField : sortFields) {
				aggregateQuery.addSortField(sortField);
			}
		}
		return aggregateQuery;
	}
	
	/**
	 * Runs the query and splits each row into the group value and the aggregate. A null limit
	 * leaves the query unlimited; otherwise setLimit changes the query passed in.
	 */
	private ActualValue getActualValue(AggregateQuery aggregateQuery, Integer limit) throws Exception {
		ActualValue actualValue = new ActualValue();
		
		if (limit != null) {
			aggregateQuery.setLimit(limit);
		}
		
		AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
		// Each row appends exactly one value to each list, so the two lists always have the same
		// length and line up by row position.
		for (AggregateRow aggregateRow : aggregateSet) {
			actualValue.addActualGrpBySelectFieldValue(aggregateRow.getValue(1));
			actualValue.addActualCountValue(aggregateRow.getValue(2));
		}
		return actualValue;
	}

	/**
	 * Holds the values read back from the query in row order. The getters return the internal
	 * lists themselves rather than copies.
	 */
	private static class ActualValue {
		private final List<Object> actualGroupBySelectFieldValues;
		/**
		 * Compared with assertEquals against Integer lists, so count values must come back as
		 * Integer objects; an equal Long would not satisfy Integer.equals.
		 */
		private final List<Object> actualCountValues;
		
		public ActualValue() {
			super();
			this.actualGroupBySelectFieldValues = new ArrayList<>();
			this.actualCountValues = new ArrayList<>();
		}
		
		public void addActualGrpBySelectFieldValue(Object grpBySelectFieldValue) {
			this.actualGroupBySelectFieldValues.add(grpBySelectFieldValue);
		}
		
		public List<Object> getActualGroupBySelectFieldValues() {
			return actualGroupBySelectFieldValues;
		}
		
		public void addActualCountValue(Object countValue) {
			this.actualCountValues.add(countValue);
		}
		
		public List<Object> getActualCountValues() {
			return actualCountValues;
		}
	}
}
