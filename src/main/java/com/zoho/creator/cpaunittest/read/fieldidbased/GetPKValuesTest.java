/*
 * Checks that QueryManager.getPKValues, in the CPA_UNITTEST data context, returns the same
 * primary-key list as a SelectQuery built by hand against the form's table. Each comparison test
 * builds a FieldCriteria, an optional SortField array and an optional Range, and calls
 * getPKValues. It then passes the same sorts and range to getPKValuesFromDB and compares the two
 * lists, order included. The helper picks the employee or student form by a boolean and applies a
 * fixed criterion per form, so each test's FieldCriteria must match the branch it selects. The
 * last three tests expect DataValidationException for invalid input instead.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class GetPKValuesTest 
{
	/**
	 * Metadata resolved from ReadApp ids in initialize; the helper reads table and column names
	 * from these, while the tests read form and component ids.
	 */
	private ZCForm empForm;
	private ZCFormField empIdFormField;
	private ZCFormField empSalaryFormField;
	private ZCFormField empGenderFormField;
	
	private ZCForm studentForm;
	private ZCFormField studentIdFormField;
	
	/**
	 * JUnit runs this before every test, so each test works on freshly fetched metadata; the casts
	 * throw ClassCastException if MMB returns objects of another type.
	 */
	@BeforeEach
	public void initialize() throws Exception
	{
		empForm = (ZCForm) CPAImplUtil.MMB.getForm(ReadApp.EmployeeForm.getInstance().form.getId());
		empIdFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(ReadApp.EmployeeForm.getInstance().empNo.getId());
		empSalaryFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(ReadApp.EmployeeForm.getInstance().empSalary.getId());
		empGenderFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(ReadApp.EmployeeForm.getInstance().empSalary.getId());
		
		studentForm = (ZCForm) CPAImplUtil.MMB.getForm(ReadApp.StudentForm.getInstance().form.getId());
		studentIdFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(ReadApp.StudentForm.getInstance().studentId.getId());
	}
	
	
	/**
	 * Builds the expected result independently of QueryManager. It selects only the primary-key
	 * column of the chosen form's table, adds that form's fixed criterion, and applies the
	 * caller's range and sort order. It returns the keys in the order the database yields them, so
	 * callers must pass the same sortFields and range they gave getPKValues.
	 */
	private List<Long> getPKValuesFromDB(SortField[] sortFields, Range range, boolean isReadApp) throws Exception
	{
		List<Long> pkValues = new ArrayList<>();

		String tableName = null;
		String pkColName;
		
		// true selects the employee form and false selects the student form; the same flag picks
		// the criterion below, so table and criterion always belong to the same form.
		if (isReadApp) {
			tableName = empForm.getTableName();
			pkColName = empForm.getPKColumnName();
		}else {
			tableName = studentForm.getTableName();
			pkColName = studentForm.getPKColumnName();
		}

		// Only the primary-key column is selected, which is why the result loop reads column index
		// 1.
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		
		Column pkColumn = Column.getColumn(tableName, pkColName);
		selQuery.addSelectColumn(pkColumn);

		if(isReadApp) {
			// Fixed employee criterion on the employee-number column with value 10L and code 5; it
			// ignores the caller's FieldCriteria, so every employee test passes 10L with
			// GREATER_THAN on this field to get matching rows.
			Criteria criteria = ZCCriteria.get(Column.getColumn(empIdFormField.getTableName(), empIdFormField.getColumnName()), 10L, 5);
			selQuery.setCriteria(criteria);
		}else {
			// Fixed student criterion comparing the student-id column with null under code 1; the
			// student tests pair it with a null value and NOT_EQUAL.
			Object equalityCheckValue = null;
			Criteria criteria = ZCCriteria.get(Column.getColumn(studentForm.getTableName(), studentIdFormField.getColumnName()), equalityCheckValue, 1);
			selQuery.setCriteria(criteria);
		}
		
		
		// A null range leaves the query unbounded; otherwise the same Range given to getPKValues
		// is converted through getMickeyRange, so both sides limit rows identically.
		if (range != null) {
			selQuery.setRange(range.getMickeyRange());
		}
		// order by
		if (sortFields != null) {
			// Each sort field is mapped through its form component id to a table and column,
			// keeping array order, so the first entry is the primary sort and later entries break
			// ties. The cast to FormField fails for an AggregateField; the aggregate test never
			// calls this helper.
			List<SortColumn> sortColumns = new ArrayList<SortColumn>();
			for (SortField sortField : sortFields)
			{
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(((FormField) sortField.getField()).getFormCompId());
				sortColumns.add(new SortColumn(
						Column.getColumn(formField.getTableName(), formField.getColumnName()), sortField.isAsc()));
			}
			selQuery.addSortColumns(sortColumns);
		}

		// try-with-resources closes the data set whether reading finishes or throws; each row's
		// first column is the key and must be a Long for the cast.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery)){
		
			while (zcDataSet.next()) {
				pkValues.add((Long) zcDataSet.getValue(1));
			}
		} catch (Exception e) {
			// Logs the failure and rethrows the same exception, so the calling test fails with the
			// original cause.
			Logger.getLogger("CPA UNIT TEST").severe("Error while reading pk values directly from db : "+e);
			throw e;
		}

		return pkValues;
	}
	
	
	@Test
	public void readPKValuesQMTest() throws Exception
	{
		// Employee rows whose employee number is greater than 10, with no sort and no range; the
		// helper's true branch applies the same condition.
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, null);
		List<Long> expectedPkValues = getPKValuesFromDB(null, null, true);
		
		// assertEquals on two lists compares size and each element by position, so with no sort
		// fields both sides depend on the database's row order.
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithSingleSortColQMTest() throws Exception
	{
		// One ascending sort on the employee-number field, the same field the criterion filters
		// on.
		SortField sortFields[] = new SortField[1];
		sortFields[0] = SortField.getInstance(FormField.getInstance(empIdFormField.getFormComponentId()), true);
		
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, sortFields, null);
		List<Long> expectedPkValues = getPKValuesFromDB(sortFields, null, true);
		
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithMultipleSortColQMTest() throws Exception
	{
		// Two ascending sort entries; rows tied on the first entry are ordered by the second, and
		// the helper adds them in the same order.
		SortField sortFields[] = new SortField[2];
		sortFields[0] = SortField.getInstance(FormField.getInstance(empGenderFormField.getFormComponentId()), true);
		sortFields[1] = SortField.getInstance(FormField.getInstance(empSalaryFormField.getFormComponentId()), true);
		
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, sortFields, null);
		List<Long> expectedPkValues = getPKValuesFromDB(sortFields, null, true);
		
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithoutRangeQMFieldCritTest() throws Exception
	{
		// A null value with NOT_EQUAL on the student-id field; it is passed with false so the
		// helper uses its student-form criterion.
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(studentIdFormField.getFormComponentId()), null, BasicFieldOperator.NOT_EQUAL);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentForm.getFormId(), fieldCriteria, null, null);
		List<Long> expectedPkValues = getPKValuesFromDB(null, null, false);
		
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithRangeQMFieldCritTest1() throws Exception 
	{
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		
		// Both sides receive this same Range object, so the test checks only that getPKValues and
		// the direct query agree on the rows it selects.
		Range range = Range.getInstance(0, 5);
		
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithRangeQMFieldCritTest2() throws Exception 
	{
		// Same student criterion as the unranged test, now bounded by a range whose second
		// argument is far larger than in the employee range tests.
		Range range = Range.getInstance(0, 1500);
		
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(studentIdFormField.getFormComponentId()), null, BasicFieldOperator.NOT_EQUAL);
		
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentForm.getFormId(), fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, false);
		
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithRangeQMFieldCritTest3() throws Exception 
	{
		// A non-zero first argument; the expected list comes from the same range applied to the
		// direct query.
		Range range = Range.getInstance(500, 2000);
		
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(studentIdFormField.getFormComponentId()), null, BasicFieldOperator.NOT_EQUAL);
		
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentForm.getFormId(), fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, false);
		
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");
	}
	
	@Test
	public void readPKValuesWithGreaterNoOfObjRangeQMTest() throws Exception
	{
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		
		// The assertion compares the two results only, so it also passes if the range admits fewer
		// rows than it asks for, as long as both sides return the same keys.
		Range range = Range.getInstance(0, 100);
		
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");

	}
	
	@Test
	public void readPKValuesWithGreaterStartIndexRangeQMTest() throws Exception
	{
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		
		// A first argument larger than the second; the test makes no claim about the row count,
		// only that both paths produce the same list, empty or not.
		Range range = Range.getInstance(100, 0);
		
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");

	}
	
	@Test
	public void readPKValuesWithNegativeStartIndexRangeQMTest() throws Exception
	{
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		
		// A negative first argument is passed unchanged to both paths, so both must handle it the
		// same way.
		Range range = Range.getInstance(-10, 5);
		
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");

	}
	
	@Test
	public void readPKValuesWithNegativeNoOfObjsRangeQMTest() throws Exception
	{
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		
		// A negative second argument; as in the other range edge cases, equality is the only
		// assertion.
		Range range = Range.getInstance(0, -5);
		
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");

	}
	
	@Test
	public void readPKValuesWithMultipleSortColAndRangeQMTest() throws Exception
	{
		SortField sortFields[] = new SortField[2];
		// The first entry sorts descending and the second ascending, checking that each SortField
		// keeps its own direction through both paths.
		sortFields[0] = SortField.getInstance(FormField.getInstance(empGenderFormField.getFormComponentId()), false);
		sortFields[1] = SortField.getInstance(FormField.getInstance(empSalaryFormField.getFormComponentId()), true);
		
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		
		// Combines the two sort entries with a range, so the selected window depends on the sort
		// order applied before the range.
		Range range = Range.getInstance(5, 5);
		
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, sortFields, range);
		List<Long> expectedPkValues = getPKValuesFromDB(sortFields, range, true);
		
		Assertions.assertEquals(expectedPkValues, actualPkValues, "PK values read from db should be equal to that from getPKValues()");

	}
	
	@Test
	public void readPKValuesNonFormFieldSortFieldQMExceptionTest()
	{
		SortField sortFields[] = new SortField[1];
		// The sort entry wraps the employee-number field in a MAX AggregateField rather than a
		// plain form field; getPKValues must reject it with DataValidationException, or a
		// subclass, for the test to pass.
		sortFields[0] = SortField.getInstance(AggregateField.getInstance(FormField.getInstance(empIdFormField.getFormComponentId())
				, AggregateField.Operation.MAX), true);
		
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, sortFields, null);
		});
	}
	
	@Test
	public void readPKValuesNullFieldCriteriaQMExceptionTest()
	{
		Assertions.assertThrows(DataValidationException.class, () -> {
			// The cast fixes which getPKValues parameter type the null literal binds to; a null
			// criteria must raise DataValidationException.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), (FieldCriteria) null, null, null);
		});
	}
	
	@Test
	public void readPKValuesNullFormIdQMExceptionTest()
	{
		Assertions.assertThrows(DataValidationException.class, () -> {
			
			// Built inside the lambda, so any exception thrown here is also checked by
			// assertThrows, which passes only for DataValidationException or a subclass.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10L, BasicFieldOperator.GREATER_THAN);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(null, fieldCriteria, null, null);
		
		});
	}

}
