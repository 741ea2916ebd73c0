/*
 * Checks that QueryManager.getPKValues returns the same primary-key list as a SelectQuery built by
 * hand and run directly against the database. initialize reloads the employee and student form
 * metadata from the ReadApp singletons before each test. Each comparison test calls getPKValues
 * with a filter, optional sort fields and an optional Range, then calls getPKValuesFromDB with the
 * same sort fields and range. assertEquals compares the two lists, so both content and order must
 * match. Both overloads are covered, FieldCriteria and Criteria, and the exception tests expect
 * com.zoho.creator.cpa.exception.IllegalArgumentException for null form ids, null criteria, or an
 * aggregate sort field.
 */
package com.zoho.creator.cpaunittest.read;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GetPKValuesTest {

	/**
	 * Form and field metadata shared by all tests; these stay null until initialize runs and are
	 * set again before every test method.
	 */
	private ZCForm empForm;
	private ZCFormField empIdFormField;
	private ZCFormField empSalaryFormField;
	private ZCFormField empGenderFormField;
	private ZCForm studentForm;
	private ZCFormField studentIdFormField;
	
	/**
	 * Runs before every test, so each test works on metadata fetched by the ids held in the
	 * ReadApp.EmployeeForm and ReadApp.StudentForm singletons; a failed lookup here fails the test
	 * before its body runs.
	 */
	@Before
	public void initialize() throws Exception {
		empForm = CPAImplUtil.MMB.getForm(ReadApp.EmployeeForm.getInstance().form.getId());
		empIdFormField = CPAImplUtil.MMB.getFormField(ReadApp.EmployeeForm.getInstance().empNo.getId());
		empSalaryFormField = CPAImplUtil.MMB.getFormField(ReadApp.EmployeeForm.getInstance().empSalary.getId());
		empGenderFormField = CPAImplUtil.MMB.getFormField(ReadApp.EmployeeForm.getInstance().empGender.getId());
		studentForm = CPAImplUtil.MMB.getForm(ReadApp.StudentForm.getInstance().form.getId());
		studentIdFormField = CPAImplUtil.MMB.getFormField(ReadApp.StudentForm.getInstance().studentId.getId());
	}
	
	/**
	 * Builds the expected PK list. isReadApp picks the employee form and its empNo filter, or the
	 * student form and its studentId filter. The filter is fixed here rather than passed in, so a
	 * comparison only means something when the caller gave getPKValues a filter that selects the
	 * same rows. A null sortFields or range leaves that clause off the query.
	 */
	private List<Long> getPKValuesFromDB(SortField[] sortFields, Range range, boolean isReadApp) throws Exception {
		List<Long> pkValues = new ArrayList<Long>();
		// tableName starts as null but both branches below assign it; pkColName is always assigned
		// by the branch taken.
		String tableName = null, pkColName;
		if(isReadApp) {
			tableName = empForm.getTableName();
			pkColName = empForm.getPKColumnName();
		} else {
			tableName = studentForm.getTableName();
			pkColName = studentForm.getPKColumnName();
		}
		// Only the PK column is selected, so each dataset row carries just that one value, which
		// the read loop takes at index 1.
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		Column pkColumn = Column.getColumn(tableName, pkColName);
		selQuery.addSelectColumn(pkColumn);

		// The employee filter is built from the same column, value 10L and code 5 that the
		// employee Criteria tests pass to getPKValues. The FieldCriteria tests on that form (empNo
		// GREATER_THAN 10) compare against this same list, so they pass only if both filters
		// select the same rows.
		if (isReadApp) {
			Criteria criteria = CDACriteria.get(Column.getColumn(empIdFormField.getTableName(),
					empIdFormField.getColumnName()), 10L, 5);
			selQuery.setCriteria(criteria);
		} else {
			// The student filter takes its table from studentForm but its column from
			// studentIdFormField. It is built from the same arguments (null, code 1) as the
			// student Criteria tests, and the student FieldCriteria tests (NOT_EQUAL null) are
			// compared against it.
			Criteria criteria = CDACriteria.get(
					Column.getColumn(studentForm.getTableName(), studentIdFormField.getColumnName()), null, 1);
			selQuery.setCriteria(criteria);
		}

		// getMickeyRange converts the range for the low-level query, so the direct read is paged
		// the same way as getPKValues. Reversed or negative ranges are passed through unchanged;
		// the tests only require both paths to agree on them.
		if (range != null) {
			selQuery.setRange(range.getMickeyRange());
		}
		// Sort columns are added in array order, so the first SortField is the primary order. For
		// example, {gender, salary} orders rows by gender and breaks ties by salary. Without sort
		// fields the order is whatever the database returns, and assertEquals still compares it
		// against the getPKValues list.
		if (sortFields != null) {
			List<SortColumn> sortColumns = new ArrayList<SortColumn>();
			for (SortField sortField : sortFields) {
				// Precondition: every SortField must wrap a FormField, because of this cast; the
				// aggregate sort-field tests therefore never reach this helper.
				ZCFormField formField = CPAImplUtil.MMB
						.getFormField(((FormField) sortField.getField()).getFormCompId());
				// isAsc carries each field's direction over unchanged, so a descending gender sort
				// in a test stays descending here.
				sortColumns.add(new SortColumn(Column.getColumn(formField.getTableName(), formField.getColumnName()),
						sortField.isAsc()));
			}
			selQuery.addSortColumns(sortColumns);
		}

		// try-with-resources closes the dataset even when reading throws. The catch logs the error
		// under the "CPA UNIT TEST" logger and rethrows it, so the test fails with the original
		// exception.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selQuery);) {
			while (zcDataSet.next()) {
				// The cast requires the PK column value to be a Long; any other type fails the
				// test with a ClassCastException.
				pkValues.add((Long) zcDataSet.getValue(1));
			}
		} catch (Exception e) {
			Logger.getLogger("CPA UNIT TEST").severe("Error while reading pk values directly from db : " + e.toString());
			throw e;
		}
		return pkValues;
	}
	
	@Test
	public void readPKValuesQMTest() throws Exception {
		// FieldCriteria overload with no sort and no range: every employee PK with empNo greater
		// than 10, compared with the unsorted direct query.
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, null);
		List<Long> expectedPkValues = getPKValuesFromDB(null, null, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesWithSingleSortColQMTest() throws Exception {
		// The same sortFields array goes to both getPKValues and the helper, so both sides request
		// ascending order on empNo.
		SortField[] sortFields = { SortField.getInstance(FormField.getInstance(empIdFormField.getFormComponentId()), true) };
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, sortFields, null);
		List<Long> expectedPkValues = getPKValuesFromDB(sortFields, null, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesWithMultipleSortColQMTest() throws Exception {
		// Two ascending sort fields, gender then salary, to check that getPKValues keeps the order
		// of the sort array.
		SortField[] sortFields = { SortField.getInstance(FormField.getInstance(empGenderFormField.getFormComponentId()), true),
				SortField.getInstance(FormField.getInstance(empSalaryFormField.getFormComponentId()), true) }; 
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, sortFields, null);
		List<Long> expectedPkValues = getPKValuesFromDB(sortFields, null, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesWithoutRangeQMFieldCritTest() throws Exception {
		// NOT_EQUAL with a null value on the student id, run against the student form; the
		// expected list comes from the helper's student filter.
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(studentIdFormField.getFormComponentId()), null,
				BasicFieldOperator.NOT_EQUAL);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentForm.getFormId(),
				fieldCriteria, null, null);
		List<Long> expectedPkValues = getPKValuesFromDB(null, null, false);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesWithoutRangeQMMickeyCritTest() throws Exception {
		// Criteria overload built exactly like the helper's student filter, so both sides run the
		// same filter with no range.
		Criteria criteria = CDACriteria.get(Column.getColumn(studentForm.getTableName(), studentIdFormField.getColumnName()),
				null, 1);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentForm.getFormId(),
				criteria, null, null);
		List<Long> expectedPkValues = getPKValuesFromDB(null, null, false);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesWithRangeQMFieldCritTest1() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		// The same Range instance goes to both calls, so the expected list has the same paging
		// applied.
		Range range = Range.getInstance(0, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesWithRangeQMFieldCritTest2() throws Exception {
		// Student form with Range(0, 1500); the expected list comes from the helper with the same
		// range.
		Range range = Range.getInstance(0, 1500);
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(studentIdFormField.getFormComponentId()), null,
				BasicFieldOperator.NOT_EQUAL);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentForm.getFormId(),
				fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, false);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}

	@Test
	public void readPKValuesWithRangeQMFieldCritTest3() throws Exception {
		// Same as the previous test but with Range(500, 2000), so paging starts at a non-zero
		// first argument.
		Range range = Range.getInstance(500, 2000);
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(studentIdFormField.getFormComponentId()), null,
				BasicFieldOperator.NOT_EQUAL);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentForm.getFormId(),
				fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, false);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesWithRangeQMMickeyCritTest2() throws Exception {
		// Criteria overload with Range(0, 1500), mirroring the FieldCriteria test above.
		Range range = Range.getInstance(0, 1500);
		Criteria criteria = CDACriteria.get(Column.getColumn(studentForm.getTableName(), studentIdFormField.getColumnName()),
				null, 1);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentForm.getFormId(),
				criteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, false);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesWithRangeQMMickeyCritTest3() throws Exception {
		// Criteria overload with Range(500, 2000).
		Range range = Range.getInstance(500, 2000);
		Criteria criteria = CDACriteria.get(Column.getColumn(studentForm.getTableName(), studentIdFormField.getColumnName()),
				null, 1);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentForm.getFormId(),
				criteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, false);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesWithGreaterNoOfObjRangeQMTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		// Range(0, 100) on the employee filter; whatever rows the direct query returns for this
		// range must also come back from getPKValues.
		Range range = Range.getInstance(0, 100);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesWithGreaterStartIndexRangeQMTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		// Range(100, 0), with the first argument larger than the second; the test asserts
		// agreement with the direct query, not a fixed result.
		Range range = Range.getInstance(100, 0);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesWithNegativeStartIndexRangeQMTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		// A negative first argument, -10, passed unchanged to both paths.
		Range range = Range.getInstance(-10, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesWithNegativeNoOfObjsRangeQMTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		// A negative second argument, -5; both sides must handle it the same way for the lists to
		// match.
		Range range = Range.getInstance(0, -5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesWithMultipleSortColAndRangeQMTest() throws Exception {
		SortField[] sortFields = { SortField.getInstance(FormField.getInstance(empGenderFormField.getFormComponentId()), false),
				SortField.getInstance(FormField.getInstance(empSalaryFormField.getFormComponentId()), true) };
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		// Range(5, 5) combined with gender descending and salary ascending, so paging must be
		// applied after the mixed-direction sort on both sides.
		Range range = Range.getInstance(5, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, sortFields, range);
		List<Long> expectedPkValues = getPKValuesFromDB(sortFields, range, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void readPKValuesNonFormFieldSortFieldQMExceptionTest() throws Exception {
		// The sort field wraps an AggregateField (MAX of empNo) instead of a plain FormField;
		// getPKValues must throw IllegalArgumentException, which the annotation expects.
		SortField[] sortFields = { SortField.getInstance(AggregateField.getInstance(FormField.getInstance(empIdFormField.getFormComponentId()), AggregateField.Operation.MAX), true) };
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, sortFields, null);
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void readPKValuesNullFieldCriteriaQMExceptionTest() throws Exception {
		// The cast to FieldCriteria picks that overload; a bare null would be ambiguous between
		// the FieldCriteria and Criteria overloads and would not compile.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), (FieldCriteria) null, null, null);
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void readPKValuesNullFormIdQMExceptionTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		// A valid criteria but a null form id must be rejected with IllegalArgumentException.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(null, fieldCriteria, null, null);
	}
	
	@Test
	public void readPKValuesMickeyCriteriaQMTest() throws Exception {
		// Criteria overload with the same arguments as the helper's employee filter, so both sides
		// run an identical query.
		Criteria criteria = CDACriteria.get(Column.getColumn(empIdFormField.getTableName(),
				empIdFormField.getColumnName()), 10L, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, null, null);
		List<Long> expectedPkValues = getPKValuesFromDB(null, null, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesMickeyCriteriaWithSingleSortColQMTest() throws Exception {
		// Single ascending empNo sort with the Criteria overload, compared with the helper given
		// the same array.
		SortField[] sortFields = { SortField.getInstance(FormField.getInstance(empIdFormField.getFormComponentId()), true) };
		Criteria criteria = CDACriteria.get(Column.getColumn(empIdFormField.getTableName(),
				empIdFormField.getColumnName()), 10L, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, sortFields, null);
		List<Long> expectedPkValues = getPKValuesFromDB(sortFields, null, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesMickeyCriteriaWithMultipleSortColQMTest() throws Exception {
		// Gender then salary, both ascending, checking multi-column ordering through the Criteria
		// overload.
		SortField[] sortFields = { SortField.getInstance(FormField.getInstance(empGenderFormField.getFormComponentId()), true),
				SortField.getInstance(FormField.getInstance(empSalaryFormField.getFormComponentId()), true) };
		Criteria criteria = CDACriteria.get(Column.getColumn(empIdFormField.getTableName(),
				empIdFormField.getColumnName()), 10L, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, sortFields, null);
		List<Long> expectedPkValues = getPKValuesFromDB(sortFields, null, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesMickeyCriteriaWithRangeQMTest() throws Exception {
		// Range(0, 5) with the Criteria overload, mirroring readPKValuesWithRangeQMFieldCritTest1.
		Criteria criteria = CDACriteria.get(Column.getColumn(empIdFormField.getTableName(),
				empIdFormField.getColumnName()), 10L, 5);
		Range range = Range.getInstance(0, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesMickeyCriteriaWithGreaterNoOfObjRangeQMTest() throws Exception {
		Criteria criteria = CDACriteria.get(Column.getColumn(empIdFormField.getTableName(),
				empIdFormField.getColumnName()), 10L, 5);
		// Range(0, 100) through the Criteria overload; the expected list is paged identically.
		Range range = Range.getInstance(0, 100);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesMickeyCriteriaWithGreaterStartIndexRangeQMTest() throws Exception {
		Criteria criteria = CDACriteria.get(Column.getColumn(empIdFormField.getTableName(),
				empIdFormField.getColumnName()), 10L, 5);
		// Reversed Range(100, 0) through the Criteria overload; only agreement between the two
		// paths is asserted.
		Range range = Range.getInstance(100, 0);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesMickeyCriteriaWithNegativeStartIndexRangeQMTest() throws Exception {
		Criteria criteria = CDACriteria.get(Column.getColumn(empIdFormField.getTableName(),
				empIdFormField.getColumnName()), 10L, 5);
		// Negative first argument through the Criteria overload.
		Range range = Range.getInstance(-10, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesMickeyCriteriaWithNegativeNoOfObjsRangeQMTest() throws Exception {
		Criteria criteria = CDACriteria.get(Column.getColumn(empIdFormField.getTableName(),
				empIdFormField.getColumnName()), 10L, 5);
		// Negative second argument through the Criteria overload.
		Range range = Range.getInstance(0, -5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test
	public void readPKValuesMickeyCriteriaWithMultipleSortColAndRangeQMTest() throws Exception {
		// Gender descending and salary ascending with Range(5, 5), the Criteria counterpart of the
		// mixed sort-and-range test.
		SortField[] sortFields = { SortField.getInstance(FormField.getInstance(empGenderFormField.getFormComponentId()), false),
				SortField.getInstance(FormField.getInstance(empSalaryFormField.getFormComponentId()), true) };
		Criteria criteria = CDACriteria.get(Column.getColumn(empIdFormField.getTableName(),
				empIdFormField.getColumnName()), 10L, 5);
		Range range = Range.getInstance(5, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, sortFields, range);
		List<Long> expectedPkValues = getPKValuesFromDB(sortFields, range, true);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void readPKValuesMickeyCriteriaNonFormFieldSortFieldQMExceptionTest() throws Exception {
		// Aggregate sort field with the Criteria overload; the expected IllegalArgumentException
		// shows both overloads validate sort fields.
		SortField[] sortFields = { SortField.getInstance(AggregateField.getInstance(FormField.getInstance(empIdFormField.getFormComponentId()), AggregateField.Operation.MAX), true) };
		Criteria criteria = CDACriteria.get(Column.getColumn(empIdFormField.getTableName(),
				empIdFormField.getColumnName()), 10L, 5);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, sortFields, null);
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void readPKValuesNullMickeyCriteriaQMExceptionTest() throws Exception {
		// The cast to Criteria picks the Criteria overload for the null-argument check.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), (Criteria) null, null, null);
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void readPKValuesMickeyCriteriaNullFormIdQMExceptionTest() throws Exception {
		// A valid Criteria but a null form id must be rejected with IllegalArgumentException.
		Criteria criteria = CDACriteria.get(Column.getColumn(empIdFormField.getTableName(),
				empIdFormField.getColumnName()), 10L, 5);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(null, criteria, null, null);
	}

}
