/*
 * Runs aggregate queries on the employee form's record store, grouped by the empARLinkField link
 * field, and checks each returned row's group value and count against fixed expected lists in row
 * order. The static fields are built once in initialise, which must run before any test, and every
 * test shares them. Most tests call getActualValue, which adds one aggregate plus optional where
 * criteria, having criteria and limit, then reads column 1 as the group value and column 2 as the
 * count into an ActualValue. A few tests build the query by hand to add a second group-by field or
 * sort fields. The last three tests expect DataValidationException when grouping by a blueprint
 * stage, blueprint id or transition id link field.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.select;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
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
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AQWithGroupByLinkFieldTest {

	/**
	 * Bound to the CPA_UNITTEST data context in initialise and reused by every test to run its
	 * query.
	 */
	private static QueryManager queryManager;

	private static ReadApp.EmployeeForm employeeForm;
	private static Long empFormId;
	private static FormField empNoField;
	/**
	 * COUNT over empNo. It serves as the selected aggregate in several tests and as the having
	 * operand in grpByARLinkFieldWithHavingCriteriaTest and
	 * grpByARLFWithWhereAndHavingCriteriaTest.
	 */
	private static AggregateField empNoCountField;
	private static FormField empARLinkField;

	private static FormField empBPStageLinkField;
	private static AggregateField empBPStageCountField;

	/**
	 * Unlike the other employee fields, this one is reached through the empBlueprintJobSSLookup
	 * relation path, so it reads empBlueprintIdLinkField from the related record.
	 */
	private static FormField empBlueprintLinkField;
	private static AggregateField empBlueprintCountField;

	private static FormField deptNoField;
	/**
	 * Picklist option labelled "Leave Granted", tied to the blueprint stage component by its id.
	 * The where tests pass it as the value of a NOT_EQUAL criterion.
	 */
	private static ZCMFormPicklistOption leaveGrantedOption;

	@BeforeAll
	public static void initialise() throws Exception {
		// Every query below runs through this instance, so the expected values depend on the data
		// held in this context.
		queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

		employeeForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.DepartmentForm departmentForm = ReadApp.DepartmentForm.getInstance();

		// The form id keys the FormRecordStore that each employee-form query is built on.
		empFormId = employeeForm.form.getId();
		empNoField = new FormField(employeeForm.empNo.getLinkName());
		empNoCountField = new AggregateField(empNoField, AggregateField.Operation.COUNT);

		empARLinkField = new FormField(employeeForm.empARLinkField.getLinkName());

		empBPStageLinkField = new FormField(employeeForm.empBlueprintStageLF.getLinkName());
		empBPStageCountField = new AggregateField(empBPStageLinkField, AggregateField.Operation.COUNT);

		// Built with the same relation path and link name that
		// grpByBlueprintLinkFieldExceptionTest rebuilds locally.
		empBlueprintLinkField = new FormField(
				new RelationshipPath(new FormRelation(employeeForm.empBlueprintJobSSLookup.getLinkName())),
				employeeForm.empBlueprintIdLinkField.getLinkName());
		empBlueprintCountField = new AggregateField(empBlueprintLinkField, AggregateField.Operation.COUNT);

		leaveGrantedOption = new ZCMFormPicklistOption(
				new ZCMFormComponent(employeeForm.empBlueprintStageLF.getId()), "Leave Granted");

		// deptNo is read from the department record through empDeptSSLookup. It is used only as
		// the second group-by key in multipleGrpByARLinkFieldTest.
		deptNoField = new FormField(
				new RelationshipPath(new FormRelation(employeeForm.empDeptSSLookup.getLinkName())),
				departmentForm.deptNo.getLinkName());
	}

	/**
	 * Holds two parallel lists that are filled row by row, so index i of both lists comes from the
	 * same aggregate row. Rows are appended in the order the set yields them, so the asserts check
	 * order as well as content.
	 */
	private static class ActualValue {

		private final List<Object> actualARFieldList = new ArrayList<>();
		private final List<Object> actualCountList = new ArrayList<>();

		public void addActualARField(Object aRField) {
			actualARFieldList.add(aRField);
		}

		public List<Object> getActualARFieldList() {
			return actualARFieldList;
		}
		
		public void addActualCount(Object aRFieldCount) {
			actualCountList.add(aRFieldCount);
		}

		public List<Object> getActualCountList() {
			return actualCountList;
		}

	}

	/**
	 * A null argument means the matching clause is left unset. For example, a null limit lets all
	 * six groups of grpByARLinkFieldTest come back.
	 */
	private ActualValue getActualValue(AggregateField aggregateField, FieldCriteria whereCriteria,
			FieldCriteria havingCriteria, Integer limit)
					throws Exception {
		ActualValue actualValue = new ActualValue();
		// A fresh query per call keeps the criteria and limit of one test out of the next.
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(aggregateField);
		// The group-by is fixed to empARLinkField, so every caller gets the group value in column
		// 1 and its aggregate in column 2.
		aggregateQuery.addGroupByField(new GroupByField(
				empARLinkField));
		if (whereCriteria != null) {
			aggregateQuery.setCriteria(whereCriteria);
		}
		if (havingCriteria != null) {
			aggregateQuery.setHavingCriteria(havingCriteria);
		}
		if (limit != null) {
			aggregateQuery.setLimit(limit);
		}
		AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
		for (AggregateRow aggregateRow : aggregateSet) {
			// Columns are read by position starting at 1: the group-by value first, then the
			// single aggregate added above.
			actualValue.addActualARField(aggregateRow.getValue(1));
			actualValue.addActualCount(aggregateRow.getValue(2));
		}
		return actualValue;
	}

	/**
	 * Shortcut for tests that need only a limit and no where or having criteria.
	 */
	private ActualValue getActualValue(AggregateField aggregateField, Integer limit)
			throws Exception {
		return getActualValue(aggregateField, null, null, limit);
	}

	@Test
	public void grpByARLinkFieldTest() throws Exception {
		// A null entry is the group of records with no value in the link field. Counts pair by
		// index, so "Hyundai Tuscon" has 4 and the null group has 6, for 20 counted empNo values
		// over six groups.
		List<Object> expectedARFieldList = Arrays.asList("Suzuki Vitara", "Hyundai Tuscon", null,
				"Lamborghini Urus", "Toyota Fortuner", "Lamborghini Countach");
		List<Object> expectedEmpNoCountList = Arrays.asList(3, 4, 6, 1, 4, 2);
		ActualValue actualValue = getActualValue(empNoCountField, null);
		Assertions.assertEquals(expectedARFieldList, actualValue.getActualARFieldList(),
				"Comparing AR Field after grouping based on AR Link Field : ");
		Assertions.assertEquals(expectedEmpNoCountList, actualValue.getActualCountList(),
				"Comparing empNo count after grouping based on AR Link Field : ");
	}

	@Test
	public void grpByARLinkFieldWithLimitTest() throws Exception {
		List<Object> expectedARFieldList = Arrays.asList("Suzuki Vitara", "Hyundai Tuscon", null);
		List<Object> expectedEmpNoCountList = Arrays.asList(3, 4, 6);
		// With limit 3 the result is exactly the first three groups of the unlimited run, in the
		// same order and with the same counts.
		ActualValue actualValue = getActualValue(empNoCountField, 3);
		Assertions.assertEquals(expectedARFieldList, actualValue.getActualARFieldList(),
				"Comparing AR Field after grouping based on AR Link Field with limit 3 : ");
		Assertions.assertEquals(expectedEmpNoCountList, actualValue.getActualCountList(),
				"Comparing empNo count after grouping based on AR Link Field with limit 3 : ");
	}

	@Test
	public void grpByARLinkFieldWithBPStageCountTest() throws Exception {
		List<Object> expectedARFieldList = Arrays.asList("Suzuki Vitara", "Hyundai Tuscon", null,
				"Lamborghini Urus", "Toyota Fortuner", "Lamborghini Countach");
		// The same six groups come back in the same order, but the counts differ from the empNo
		// counts. For example, the null group has 4 here against 6 for empNo.
		List<Object> expectedBPStageCountList = Arrays.asList(2, 1, 4, 1, 4, 1);
		ActualValue actualValue = getActualValue(empBPStageCountField, null);
		Assertions.assertEquals(expectedARFieldList, actualValue.getActualARFieldList(),
				"Comparing ARField after grouping based on AR Link Field : ");
		Assertions.assertEquals(expectedBPStageCountList, actualValue.getActualCountList(),
				"Comparing BlueprintStage Field count after grouping based on AR Link Field : ");

	}

	@Test
	public void grpByARLinkFieldWithBPCountTest() throws Exception {
		// Three groups come back with count 0 yet are still returned. The row order differs from
		// the empNo-count tests. A limit of 10 exceeds the six groups, so nothing is cut.
		List<Object> expectedARFieldList = Arrays.asList(null, "Toyota Fortuner", "Suzuki Vitara",
				"Hyundai Tuscon", "Lamborghini Urus", "Lamborghini Countach");
		List<Object> expectedBlueprintCountList = Arrays.asList(2, 2, 2, 0, 0, 0);
		ActualValue actualValue = getActualValue(empBlueprintCountField, 10);
		Assertions.assertEquals(expectedARFieldList, actualValue.getActualARFieldList(),
				"Comparing ARField after grouping based on AR Link Field : ");
		Assertions.assertEquals(expectedBlueprintCountList, actualValue.getActualCountList(),
				"Comparing BlueprintId Field count after grouping based on AR Link Field : ");
	}

	@Test
	public void multipleGrpByARLinkFieldTest() throws Exception {
		List<Object> expectedARFieldList = Arrays.asList("Suzuki Vitara", "Hyundai Tuscon",
				null, "Suzuki Vitara", "Lamborghini Urus", null, "Toyota Fortuner",
				"Lamborghini Countach", null);
		// Suzuki Vitara appears twice, with dept 1 and dept 4, because each row is one (link
		// value, deptNo) pair. The Lamborghini Urus row has a null deptNo.
		List<Long> expectedDeptNoList = Arrays.asList(1L, 2L, 3L, 4L, null, 1L, 1L, 1L, 2L);
		List<Object> expectedCountList = Arrays.asList(1, 2, 2, 1, 1, 1, 1, 1, 1);
		List<Object> actualARFieldList = new ArrayList<>();
		List<Long> actualDeptNoList = new ArrayList<>();
		List<Object> actualCountList = new ArrayList<>();

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(empNoCountField);
		aggregateQuery.addGroupByField(new GroupByField(empARLinkField));
		aggregateQuery.addGroupByField(new GroupByField(deptNoField));
		// Nine rows are asserted, so the limit must be at least 9 for every expected pair to be
		// read.
		aggregateQuery.setLimit(9);
		AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
		for (AggregateRow aggregateRow : aggregateSet) {
			actualARFieldList.add(aggregateRow.getValue(1));
			// The cast matches the List<Long> expected list. A deptNo returned as another type
			// would throw ClassCastException here instead of failing the assert.
			actualDeptNoList.add((Long) aggregateRow.getValue(2));
			actualCountList.add(aggregateRow.getValue(3));
		}

		Assertions.assertEquals(expectedARFieldList, actualARFieldList,
				"Comparing AR Field after grouping based on AR Link Field, dept no and limit 9 : ");
		Assertions.assertEquals(expectedDeptNoList, actualDeptNoList,
				"Comparing Dept no field after grouping based on AR Link Field, dept no and limit 9 : ");
		Assertions.assertEquals(expectedCountList, actualCountList,
				"Comparing Emp No count after grouping based on AR Link Field, dept no and limit 9 : ");
	}

	@Test
	public void grpByARLinkFieldWithHavingCriteriaTest()
			throws Exception {
		List<Object> expectedARFieldList = Arrays.asList("Suzuki Vitara", "Hyundai Tuscon", null,
				"Toyota Fortuner");
		List<Object> expectedEmpNoCountList = Arrays.asList(3, 4, 6, 4);
		// Having filters after grouping. From the unlimited counts 3,4,6,1,4,2, only 3,4,6,4 meet
		// count >= 3, so the Lamborghini Urus (1) and Lamborghini Countach (2) groups drop out and
		// the rest keep their order.
		ActualValue actualValue = getActualValue(empNoCountField, null,
				new FieldCriteria(empNoCountField, 3, BasicFieldOperator.GREATER_EQUAL),
				null);
		Assertions.assertEquals(expectedARFieldList, actualValue.getActualARFieldList(),
				"Comparing AR Field after grouping based on AR Link Field and having count >= 3 : ");
		Assertions.assertEquals(expectedEmpNoCountList, actualValue.getActualCountList(),
				"Comparing empNo count after grouping based on AR Link Field and having count >= 3 : ");
	}

	@Test
	public void grpByARLinkFieldWithBPStageHavingCriteriaTest()
			throws Exception {
		List<Object> expectedARFieldList = Arrays.asList("Suzuki Vitara", null,
				"Toyota Fortuner");
		List<Object> expectedBPStageCountList = Arrays.asList(2, 4, 4);
		// From the blueprint stage counts 2,1,4,1,4,1, the groups with a count greater than 1 are
		// 2,4,4: Suzuki Vitara, the null group and Toyota Fortuner.
		ActualValue actualValue = getActualValue(empBPStageCountField, null,
				new FieldCriteria(empBPStageCountField, 1, BasicFieldOperator.GREATER_THAN),
				null);
		Assertions.assertEquals(expectedARFieldList, actualValue.getActualARFieldList(),
				"Comparing AR Field after grouping based on AR Link Field and having count(blueprintStage) > 1 : ");
		Assertions.assertEquals(expectedBPStageCountList, actualValue.getActualCountList(),
				"Comparing BlueprintStage count after grouping based on AR Link Field and having count(blueprintStage) > 1 : ");
	}

	@Test
	public void grpByARLinkFieldWithBPHavingCriteriaTest()
			throws Exception {
		List<Object> expectedARFieldList = Arrays.asList("Hyundai Tuscon", "Lamborghini Urus",
				"Lamborghini Countach");
		List<Object> expectedBPCountList = Arrays.asList(0, 0, 0);
		// EQUAL 0 keeps exactly the three zero-count groups seen in
		// grpByARLinkFieldWithBPCountTest, in the same relative order.
		ActualValue actualValue = getActualValue(empBlueprintCountField, null,
				new FieldCriteria(empBlueprintCountField, 0, BasicFieldOperator.EQUAL),
				null);
		Assertions.assertEquals(expectedARFieldList, actualValue.getActualARFieldList(),
				"Comparing AR Field after grouping based on AR Link Field and having count(blueprint) = 0 : ");
		Assertions.assertEquals(expectedBPCountList, actualValue.getActualCountList(),
				"Comparing Blueprint count after grouping based on AR Link Field and having count(blueprint) = 0 : ");
	}

	@Test
	public void grpByARLinkFieldWithWhereCriteriaTest() throws Exception {
		List<Object> expectedARFieldList = Arrays.asList("Toyota Fortuner", "Lamborghini Countach",
				null, "Hyundai Tuscon");
		List<Object> expectedBPCountList = Arrays.asList(2, 0, 1, 0);
		// The where criterion filters employee records before grouping. Counts are therefore taken
		// only over records with empNo > 6, and limit 4 keeps the first four resulting groups.
		ActualValue actualValue = getActualValue(empBlueprintCountField,
				new FieldCriteria(empNoField, 6l, BasicFieldOperator.GREATER_THAN), null, 4);
		Assertions.assertEquals(expectedARFieldList, actualValue.getActualARFieldList(),
				"Comparing AR Field with empNo > 6 grp by AR Link Field, limit 4 : ");
		Assertions.assertEquals(expectedBPCountList, actualValue.getActualCountList(),
				"Comparing blueprint count with empNo > 6 grp by AR Link Field, limit 4 : ");
	}

	@Test
	public void grpByARLinkFieldWithARWhereCriteriaTest() throws Exception {
		List<Object> expectedARFieldList = Arrays.asList("Lamborghini Countach", "Lamborghini Urus");
		List<Object> expectedEmpNoCountList = Arrays.asList(2, 1);
		ActualValue actualValue = getActualValue(empNoCountField,
				new FieldCriteria(empARLinkField, "Lamb", BasicFieldOperator.STARTS_WITH), null, null);
		Assertions.assertEquals(expectedARFieldList, actualValue.getActualARFieldList(),
				"Comparing AR Field with arField starting with \"Lamb\" grp by AR Link Field : ");
		Assertions.assertEquals(expectedEmpNoCountList, actualValue.getActualCountList(),
				"Comparing empNo count with arField starting with \"Lamb\" 6 grp by AR Link Field : ");
	}

	@Test
	public void grpByARLinkFieldWithBPStageWhereCriteriaTest() throws Exception {
		List<Object> expectedARFieldList = Arrays.asList("Suzuki Vitara", null,
				"Toyota Fortuner", "Lamborghini Countach");
		List<Object> expectedEmpNoCountList = Arrays.asList(2, 3, 3, 1);
		ActualValue actualValue = getActualValue(empNoCountField,
				new FieldCriteria(empBPStageLinkField, leaveGrantedOption, BasicFieldOperator.NOT_EQUAL),
				null, null);
		Assertions.assertEquals(expectedARFieldList, actualValue.getActualARFieldList(),
				"Comparing AR Field with empBPStage != 'Leave Granted' grp by AR Link Field : ");
		Assertions.assertEquals(expectedEmpNoCountList, actualValue.getActualCountList(),
				"Comparing empNo count with empBPStage != 'Leave Granted' grp by AR Link Field : ");
	}

	@Test
	public void grpByARLinkFieldWithBPWhereCriteriaTest() throws Exception {
		List<Object> expectedARFieldList = Arrays.asList("Hyundai Tuscon", "Suzuki Vitara", "Lamborghini Urus");
		List<Object> expectedBPStageCountList = Arrays.asList(1, 0, 1);
		ActualValue actualValue = getActualValue(empBPStageCountField,
				new FieldCriteria(empBlueprintLinkField, null, BasicFieldOperator.EQUAL),
				null, 3);
		Assertions.assertEquals(expectedARFieldList, actualValue.getActualARFieldList(),
				"Comparing AR Field with empBP = null grp by AR Link Field limit 3 : ");
		Assertions.assertEquals(expectedBPStageCountList, actualValue.getActualCountList(),
				"Comparing blueprintStage count with empBP = null grp by AR Link Field limit 3 : ");
	}

	@Test
	public void grpByARLFWithWhereAndHavingCriteriaTest() throws Exception {
		List<Object> expectedARFieldList = Arrays.asList("Lamborghini Countach", "Hyundai Tuscon",
				"Suzuki Vitara");
		List<Object> expectedBPCountList = Arrays.asList(0, 0, 1);
		ActualValue actualValue = getActualValue(empBlueprintCountField,
				new FieldCriteria(empNoField, 6l, BasicFieldOperator.GREATER_THAN),
				new FieldCriteria(empNoCountField, 4, BasicFieldOperator.LESS_THAN), null);
		Assertions.assertEquals(expectedARFieldList, actualValue.getActualARFieldList(),
				"Comparing AR Field with empNo > 6 grp by AR Link Field, having count(empNo) < 4 : ");
		Assertions.assertEquals(expectedBPCountList, actualValue.getActualCountList(),
				"Comparing blueprint count with empNo > 6 grp by AR Link Field, having count(empNo) < 4  : ");
	}

	@Test
	public void grpByARLFWithBPStageWhereAndBPHavingCriteriaTest() throws Exception {
		List<Object> expectedARFieldList = Arrays.asList("Suzuki Vitara", null, "Toyota Fortuner");
		List<Object> expectedEmpNoCountList = Arrays.asList(2, 3, 3);
		ActualValue actualValue = getActualValue(empNoCountField,
				new FieldCriteria(empBPStageLinkField, leaveGrantedOption, BasicFieldOperator.NOT_EQUAL),
				new FieldCriteria(empBlueprintCountField, 0, BasicFieldOperator.GREATER_THAN),
				null);
		Assertions.assertEquals(expectedARFieldList, actualValue.getActualARFieldList(),
				"Comparing AR Field with empBPStage != 'Leave Granted' grp by AR Link Field, having count(blueprint) > 0 : ");
		Assertions.assertEquals(expectedEmpNoCountList, actualValue.getActualCountList(),
				"Comparing empNo count with empBPStage != 'Leave Granted' grp by AR Link Field, having count(blueprint) > 0  : ");
	}

	@Test
	public void combinedAggregateARLinkFieldTest() throws Exception {
		List<Object> expectedARFieldList = Arrays.asList("Suzuki Vitara", "Hyundai Tuscon");
		List<Object> expectedEmpNoCountList = Arrays.asList(1, 3);
		// The query is built by hand here because getActualValue has no way to add sort fields.
		ActualValue actualValue = new ActualValue();

		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addAggregateField(empNoCountField);
		aggregateQuery.addGroupByField(new GroupByField(empARLinkField));
		aggregateQuery
				.setCriteria(new FieldCriteria(empNoField, 6l,
						BasicFieldOperator.GREATER_THAN));
		aggregateQuery.setHavingCriteria(
				new FieldCriteria(empBPStageCountField, 3, BasicFieldOperator.LESS_THAN));
		// Sort keys apply in the order they are added: count(blueprint) first with false, then the
		// group value with true. The assert messages read these as descending and ascending.
		aggregateQuery.addSortField(new SortField(empBlueprintCountField, false));
		aggregateQuery.addSortField(new SortField(empARLinkField, true));
		// The limit applies after where, having and sorting, so the two returned rows are the top
		// two of the sorted groups.
		aggregateQuery.setLimit(2);
		AggregateSet aggregateSet = queryManager.getAggregateSet(aggregateQuery);
		for (AggregateRow aggregateRow : aggregateSet) {
			// The sort and having aggregates add no columns that are read here. Column 2 is still
			// the empNo count.
			actualValue.addActualARField(aggregateRow.getValue(1));
			actualValue.addActualCount(aggregateRow.getValue(2));
		}

		Assertions.assertEquals(expectedARFieldList, actualValue.getActualARFieldList(),
				"Comparing AR Field with empNo > 6 grp by AR Link Field, having count(bPStage) < 3, sort by count(blueprint) desc, aRField asc limit 2 : ");
		Assertions.assertEquals(expectedEmpNoCountList, actualValue.getActualCountList(),
				"Comparing empNo count with empNo > 6 grp by AR Link Field, having count(bPStage) < 3, sort by count(blueprint) desc, aRField asc limit 2 : ");
	}

	@Test
	public void grpByBPStageLinkFieldExceptionTest() throws DataValidationException {
		// The query has only a group-by and no aggregate field.
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		aggregateQuery.addGroupByField(new GroupByField(new FormField(employeeForm.empBlueprintStageLF.getLinkName())));
		// Only getAggregateSet is inside the lambda, so the rejection must come when the query
		// runs, not when the group-by field is added.
		Assertions.assertThrows(DataValidationException.class,
				() -> queryManager.getAggregateSet(aggregateQuery));
	}

	@Test
	public void grpByBlueprintLinkFieldExceptionTest() throws DataValidationException, LimitationException {
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(empFormId));
		// Grouping by the blueprint id field reached through empBlueprintJobSSLookup is expected
		// to be rejected, although the same field is accepted as a COUNT operand above.
		FormField empBlueprintLF = new FormField(
				new RelationshipPath(new FormRelation(employeeForm.empBlueprintJobSSLookup.getLinkName())),
				employeeForm.empBlueprintIdLinkField.getLinkName());
		aggregateQuery.addGroupByField(new GroupByField(empBlueprintLF));
		Assertions.assertThrows(DataValidationException.class,
				() -> queryManager.getAggregateSet(aggregateQuery));
	}

	@Test
	public void grpByTransitionLinkFieldExceptionTest() throws DataValidationException {
		// This query runs on the transition logs subform's store rather than the employee form.
		// Its group-by field is the subform's transition id link field.
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(employeeForm.transitionLogsSubForm.getId()));
		aggregateQuery.addGroupByField(new GroupByField(new FormField(employeeForm.empTransLogsTransitionIdLF.getLinkName())));
		Assertions.assertThrows(DataValidationException.class,
				() -> queryManager.getAggregateSet(aggregateQuery));
	}

}
