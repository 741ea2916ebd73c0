/*
 * Checks QueryManager.getPKValues in the CPA_UNITTEST data context by comparing its results with
 * primary-key lists read straight from the database through a hand-built SelectQuery. Before each
 * test, initialize resolves the employee and student forms and their fields into metadata objects.
 * Each equality test builds a filter (either a FieldCriteria or a raw ZCCriteria), optional sort
 * fields and an optional Range, calls getPKValues, and passes the same sort fields and range to
 * getPKValuesFromDB for the expected list. The remaining tests expect DataValidationException for
 * a null form id, a null criteria or a sort on an aggregate field.
 */
package com.zoho.creator.cpaunittest.read;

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

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GetPKValuesTest {
	/**
	 * Employee form metadata and the three fields the tests filter or sort on; initialize
	 * reassigns them before every test.
	 */
	private ZCForm empForm;
	private ZCFormField empIdFormField;
	private ZCFormField empSalaryFormField;
	private ZCFormField empGenderFormField;
	/**
	 * Student form metadata and its id field, used by the tests that pass false to
	 * getPKValuesFromDB.
	 */
	private ZCForm studentForm;
	private ZCFormField studentIdFormField;
	
	/**
	 * Runs before each test method, so every test starts from freshly resolved metadata. It looks
	 * up forms and fields by the ids held in the ReadApp form singletons and casts the results to
	 * ZCForm and ZCFormField, because the helper needs their table and column names.
	 */
	@Before
	public void initialize() throws Exception {
		empForm = (ZCForm) CPAImplUtil.MMB.getForm(ReadApp.EmployeeForm.getInstance().form.getId());
		empIdFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(ReadApp.EmployeeForm.getInstance().empNo.getId());
		empSalaryFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(ReadApp.EmployeeForm.getInstance().empSalary.getId());
		empGenderFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(ReadApp.EmployeeForm.getInstance().empGender.getId());
		
		studentForm = (ZCForm) CPAImplUtil.MMB.getForm(ReadApp.StudentForm.getInstance().form.getId());
		studentIdFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(ReadApp.StudentForm.getInstance().studentId.getId());
	}
	
	/**
	 * Builds the expected result without going through QueryManager. It selects only the PK column
	 * of one form's table, applies that form's fixed filter, then the optional range and sort
	 * columns, and collects the values in the order the database returns them. isReadApp true
	 * reads the employee form and false reads the student form. A null sortFields or range leaves
	 * that part off the query.
	 */
	private List<Long> getPKValuesFromDB(SortField sortFields[], Range range, boolean isReadApp) throws Exception {
		List<Long> pkValues = new ArrayList<Long>();
		String tableName = null;
		String pkColName = null;
		// Table and PK column names come from the form metadata, so the direct query reads the
		// same table that getPKValues reads for that form id.
		if(isReadApp) {
			tableName = empForm.getTableName();
			pkColName = empForm.getPKColumnName();
		} else {
			tableName = studentForm.getTableName();
			pkColName = studentForm.getPKColumnName();
		}
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		
		Column pkColumn = Column.getColumn(tableName, pkColName);
		selQuery.addSelectColumn(pkColumn);
		
		// The filter is fixed per form and is not a parameter, so a test's own criteria must
		// select the same rows as this one or the two lists will differ.
		if(isReadApp) {
			// Employee tests pair this filter with either the identical ZCCriteria or a
			// FieldCriteria of empNo GREATER_THAN 10.
			Criteria criteria = ZCCriteria.get(Column.getColumn(empIdFormField.getTableName(), empIdFormField.getColumnName()), 10l, 5);
			selQuery.setCriteria(criteria);
		} else {
			// Student tests pair this filter with either the identical ZCCriteria or a
			// FieldCriteria of studentId NOT_EQUAL null.
			Criteria criteria = ZCCriteria.get(Column.getColumn(studentForm.getTableName(), studentIdFormField.getColumnName()), null, 1);
			selQuery.setCriteria(criteria);
		}
		
		// The range comes from the same Range object the test hands to getPKValues, so both reads
		// get identical arguments, including the negative and large values some tests use.
		if(range != null) {
			selQuery.setRange(range.getMickeyRange());
		}
		
		// Sort columns are added in array order, so the first sort field decides the ordering and
		// later ones only break ties. With null sortFields this method adds no sort columns at
		// all.
		if(sortFields != null) {
			List<SortColumn> sortColumns = new ArrayList<SortColumn>();
			for (SortField sortField : sortFields) {
				// Each sort field must wrap a FormField, because the cast fails for any other
				// field type; this is why the aggregate-field sort tests never call this helper.
				// The field's form component id is resolved back to a ZCFormField to get its table
				// and column.
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(((FormField)sortField.getField()).getFormCompId());
				sortColumns.add(new SortColumn(Column.getColumn(formField.getTableName(), formField.getColumnName()), sortField.isAsc()));
			}
			selQuery.addSortColumns(sortColumns);
		}
		
		// try-with-resources closes the data set whether the loop ends normally or throws.
		try(ZCDataSet zcDataSet =  CreatorDataAccess.getDBAccess().getDataSet(selQuery)) {
			while(zcDataSet.next()) {
				// Only the PK column was selected, so index 1 reads that column. Each value is
				// cast to Long, and a value of another type throws ClassCastException, which the
				// catch below logs.
				pkValues.add((Long) zcDataSet.getValue(1));
			}
		} catch (Exception e) {
			// The exception is logged and rethrown unchanged, so the test fails with the original
			// error instead of comparing against a partial list.
			Logger.getLogger("CPA UNIT TEST").severe("Error while reading pk values directly from db : "+e.toString());
			throw e;
		}

		return pkValues;
	}
	
	/**
	 * Reads employee records filtered by a FieldCriteria, with no sort and no range. assertEquals
	 * on lists depends on order, so both reads must return the rows in the same order for this
	 * test to pass.
	 */
	@Test
	public void readPKValuesQMTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10l, BasicFieldOperator.GREATER_THAN);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, null);
		
		List<Long> expectedPkValues = getPKValuesFromDB(null, null, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Uses a single ascending sort on empNo. The same SortField array goes to getPKValues and to
	 * the helper, so the two orderings can be compared element by element.
	 */
	@Test
	public void readPKValuesWithSingleSortColQMTest() throws Exception {
		SortField[] sortFields = new SortField[1];
		sortFields[0] = SortField.getInstance(FormField.getInstance(empIdFormField.getFormComponentId()), true);
		
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10l, BasicFieldOperator.GREATER_THAN);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, sortFields, null);
		
		List<Long> expectedPkValues = getPKValuesFromDB(sortFields, null, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Sorts by gender, then by salary, both ascending. Rows with the same gender are ordered by
	 * salary on both sides.
	 */
	@Test
	public void readPKValuesWithMultipleSortColQMTest() throws Exception {
		SortField[] sortFields = new SortField[2];
		sortFields[0] = SortField.getInstance(FormField.getInstance(empGenderFormField.getFormComponentId()), true);
		sortFields[1] = SortField.getInstance(FormField.getInstance(empSalaryFormField.getFormComponentId()), true);
		
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10l, BasicFieldOperator.GREATER_THAN);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, sortFields, null);
		
		List<Long> expectedPkValues = getPKValuesFromDB(sortFields, null, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Reads the student form with a NOT_EQUAL null FieldCriteria on studentId. The helper is
	 * called with false so that it applies the matching student filter.
	 */
	@Test
	public void readPKValuesWithoutRangeQMFieldCritTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(studentIdFormField.getFormComponentId()), null, BasicFieldOperator.NOT_EQUAL);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentForm.getFormId(), fieldCriteria, null, null);
		List<Long> expectedPkValues = getPKValuesFromDB(null, null, false);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Reads the same students through a raw ZCCriteria identical to the helper's. Only the
	 * Criteria overload of getPKValues differs from the direct query.
	 */
	@Test
	public void readPKValuesWithoutRangeQMMickeyCritTest() throws Exception {
		Criteria criteria = ZCCriteria.get(Column.getColumn(studentForm.getTableName(), studentIdFormField.getColumnName()), null, 1);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentForm.getFormId(), criteria, null, null);
		List<Long> expectedPkValues = getPKValuesFromDB(null, null, false);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Applies Range(0, 5) to both reads. The test checks only that both return the same list, not
	 * its size.
	 */
	@Test
	public void readPKValuesWithRangeQMFieldCritTest1() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10l, BasicFieldOperator.GREATER_THAN);
		Range range = Range.getInstance(0, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, range);
		
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
		
	}
	
	/**
	 * Reads the student form with Range(0, 1500), comparing the FieldCriteria path with the direct
	 * query over the same range.
	 */
	@Test
	public void readPKValuesWithRangeQMFieldCritTest2() throws Exception {
		Range range = Range.getInstance(0, 1500);
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(studentIdFormField.getFormComponentId()), null, BasicFieldOperator.NOT_EQUAL);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentForm.getFormId(), fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, false);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Reads the student form with Range(500, 2000). With a nonzero first argument, both reads must
	 * agree on which leading rows are left out.
	 */
	@Test
	public void readPKValuesWithRangeQMFieldCritTest3() throws Exception {
		Range range = Range.getInstance(500, 2000);
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(studentIdFormField.getFormComponentId()), null, BasicFieldOperator.NOT_EQUAL);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentForm.getFormId(), fieldCriteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, false);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Raw ZCCriteria counterpart of the Range(0, 1500) student test.
	 */
	@Test
	public void readPKValuesWithRangeQMMickeyCritTest2() throws Exception {
		Range range = Range.getInstance(0, 1500);
		Criteria criteria = ZCCriteria.get(Column.getColumn(studentForm.getTableName(), studentIdFormField.getColumnName()), null, 1);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentForm.getFormId(), criteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, false);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Raw ZCCriteria counterpart of the Range(500, 2000) student test.
	 */
	@Test
	public void readPKValuesWithRangeQMMickeyCritTest3() throws Exception {
		Range range = Range.getInstance(500, 2000);
		Criteria criteria = ZCCriteria.get(Column.getColumn(studentForm.getTableName(), studentIdFormField.getColumnName()), null, 1);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(studentForm.getFormId(), criteria, null, range);
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, false);
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Applies Range(0, 100) to the employee form. Nothing is asserted about the list size, only
	 * that both reads agree.
	 */
	@Test
	public void readPKValuesWithGreaterNoOfObjRangeQMTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10l, BasicFieldOperator.GREATER_THAN);
		Range range = Range.getInstance(0, 100);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, range);
		
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Applies Range(100, 0). The expected list is whatever the direct query returns for the same
	 * range, so the test passes when getPKValues treats these arguments the same way.
	 */
	@Test
	public void readPKValuesWithGreaterStartIndexRangeQMTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10l, BasicFieldOperator.GREATER_THAN);
		Range range = Range.getInstance(100, 0);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, range);
		
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Applies Range(-10, 5). The negative first argument reaches both reads unchanged, and the
	 * test itself requires neither an exception nor an empty list.
	 */
	@Test
	public void readPKValuesWithNegativeStartIndexRangeQMTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10l, BasicFieldOperator.GREATER_THAN);
		Range range = Range.getInstance(-10, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, range);
		
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Applies Range(0, -5). The negative second argument is checked only for agreement between the
	 * two reads.
	 */
	@Test
	public void readPKValuesWithNegativeNoOfObjsRangeQMTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10l, BasicFieldOperator.GREATER_THAN);
		Range range = Range.getInstance(0, -5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, null, range);
		
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Combines a descending gender sort, an ascending salary sort and Range(5, 5), so on both
	 * sides the range applies to the sorted order.
	 */
	@Test
	public void readPKValuesWithMultipleSortColAndRangeQMTest() throws Exception {
		SortField[] sortFields = new SortField[2];
		sortFields[0] = SortField.getInstance(FormField.getInstance(empGenderFormField.getFormComponentId()), false);
		sortFields[1] = SortField.getInstance(FormField.getInstance(empSalaryFormField.getFormComponentId()), true);
		
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10l, BasicFieldOperator.GREATER_THAN);
		Range range = Range.getInstance(5, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, sortFields, range);
		
		List<Long> expectedPkValues = getPKValuesFromDB(sortFields, range, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * The sort field wraps an AggregateField (MAX over empNo) instead of a plain FormField.
	 * getPKValues is expected to reject it, and the test passes only if DataValidationException
	 * escapes.
	 */
	@Test(expected = DataValidationException.class)
	public void readPKValuesNonFormFieldSortFieldQMExceptionTest() throws Exception {
		SortField[] sortFields = new SortField[1];
		sortFields[0] = SortField.getInstance(AggregateField.getInstance(FormField.getInstance(empIdFormField.getFormComponentId()), AggregateField.Operation.MAX), true);
		
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10l, BasicFieldOperator.GREATER_THAN);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), fieldCriteria, sortFields, null);				
	}
	
	/**
	 * The cast selects the FieldCriteria overload of getPKValues. A null criteria is expected to
	 * raise DataValidationException.
	 */
	@Test(expected = DataValidationException.class)
	public void readPKValuesNullFieldCriteriaQMExceptionTest() throws Exception {
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), (FieldCriteria) null, null, null);
	}
	
	/**
	 * A null form id with an otherwise valid FieldCriteria must raise DataValidationException.
	 */
	@Test(expected = DataValidationException.class)
	public void readPKValuesNullFormIdQMExceptionTest() throws Exception {
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(empIdFormField.getFormComponentId()), 10l, BasicFieldOperator.GREATER_THAN);
	
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(null, fieldCriteria, null, null);
	}
	
	/**
	 * Passes exactly the ZCCriteria the helper builds for the employee form, so both sides filter
	 * the same way and only the read path differs.
	 */
	@Test
	public void readPKValuesMickeyCriteriaQMTest() throws Exception {
		Criteria criteria = ZCCriteria.get(Column.getColumn(empIdFormField.getTableName(), empIdFormField.getColumnName()), 10l, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, null, null);
		
		List<Long> expectedPkValues = getPKValuesFromDB(null, null, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Criteria overload with a single ascending sort on empNo, compared against the helper given
	 * the same sort array.
	 */
	@Test
	public void readPKValuesMickeyCriteriaWithSingleSortColQMTest() throws Exception {
		SortField[] sortFields = new SortField[1];
		sortFields[0] = SortField.getInstance(FormField.getInstance(empIdFormField.getFormComponentId()), true);
		
		Criteria criteria = ZCCriteria.get(Column.getColumn(empIdFormField.getTableName(), empIdFormField.getColumnName()), 10l, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, sortFields, null);
		
		List<Long> expectedPkValues = getPKValuesFromDB(sortFields, null, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Criteria overload sorted by gender, then salary, both ascending.
	 */
	@Test
	public void readPKValuesMickeyCriteriaWithMultipleSortColQMTest() throws Exception {
		SortField[] sortFields = new SortField[2];
		sortFields[0] = SortField.getInstance(FormField.getInstance(empGenderFormField.getFormComponentId()), true);
		sortFields[1] = SortField.getInstance(FormField.getInstance(empSalaryFormField.getFormComponentId()), true);
		
		Criteria criteria = ZCCriteria.get(Column.getColumn(empIdFormField.getTableName(), empIdFormField.getColumnName()), 10l, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, sortFields, null);
		
		List<Long> expectedPkValues = getPKValuesFromDB(sortFields, null, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Criteria overload with Range(0, 5).
	 */
	@Test
	public void readPKValuesMickeyCriteriaWithRangeQMTest() throws Exception {
		Criteria criteria = ZCCriteria.get(Column.getColumn(empIdFormField.getTableName(), empIdFormField.getColumnName()), 10l, 5);
		Range range = Range.getInstance(0, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, null, range);
		
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Criteria overload with Range(0, 100), checked only for agreement, not for size.
	 */
	@Test
	public void readPKValuesMickeyCriteriaWithGreaterNoOfObjRangeQMTest() throws Exception {
		Criteria criteria = ZCCriteria.get(Column.getColumn(empIdFormField.getTableName(), empIdFormField.getColumnName()), 10l, 5);
		Range range = Range.getInstance(0, 100);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, null, range);
		
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Criteria overload with Range(100, 0).
	 */
	@Test
	public void readPKValuesMickeyCriteriaWithGreaterStartIndexRangeQMTest() throws Exception {
		Criteria criteria = ZCCriteria.get(Column.getColumn(empIdFormField.getTableName(), empIdFormField.getColumnName()), 10l, 5);
		Range range = Range.getInstance(100, 0);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, null, range);
		
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Criteria overload with Range(-10, 5), checked only for agreement between the two reads.
	 */
	@Test
	public void readPKValuesMickeyCriteriaWithNegativeStartIndexRangeQMTest() throws Exception {
		Criteria criteria = ZCCriteria.get(Column.getColumn(empIdFormField.getTableName(), empIdFormField.getColumnName()), 10l, 5);
		Range range = Range.getInstance(-10, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, null, range);
		
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Criteria overload with Range(0, -5), checked only for agreement between the two reads.
	 */
	@Test
	public void readPKValuesMickeyCriteriaWithNegativeNoOfObjsRangeQMTest() throws Exception {
		Criteria criteria = ZCCriteria.get(Column.getColumn(empIdFormField.getTableName(), empIdFormField.getColumnName()), 10l, 5);
		Range range = Range.getInstance(0, -5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, null, range);
		
		List<Long> expectedPkValues = getPKValuesFromDB(null, range, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Criteria overload combining a descending gender sort, an ascending salary sort and Range(5,
	 * 5).
	 */
	@Test
	public void readPKValuesMickeyCriteriaWithMultipleSortColAndRangeQMTest() throws Exception {
		SortField[] sortFields = new SortField[2];
		sortFields[0] = SortField.getInstance(FormField.getInstance(empGenderFormField.getFormComponentId()), false);
		sortFields[1] = SortField.getInstance(FormField.getInstance(empSalaryFormField.getFormComponentId()), true);
		
		Criteria criteria = ZCCriteria.get(Column.getColumn(empIdFormField.getTableName(), empIdFormField.getColumnName()), 10l, 5);
		Range range = Range.getInstance(5, 5);
		List<Long> actualPkValues = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, sortFields, range);
		
		List<Long> expectedPkValues = getPKValuesFromDB(sortFields, range, true);
		
		Assert.assertEquals("PK values read from db should be equal to that from getPKValues()", expectedPkValues, actualPkValues);
	}
	
	/**
	 * Criteria overload counterpart of the aggregate sort-field test. DataValidationException must
	 * escape getPKValues, so no list is returned.
	 */
	@Test(expected = DataValidationException.class)
	public void readPKValuesMickeyCriteriaNonFormFieldSortFieldQMExceptionTest() throws Exception {
		SortField[] sortFields = new SortField[1];
		sortFields[0] = SortField.getInstance(AggregateField.getInstance(FormField.getInstance(empIdFormField.getFormComponentId()), AggregateField.Operation.MAX), true);
		
		Criteria criteria = ZCCriteria.get(Column.getColumn(empIdFormField.getTableName(), empIdFormField.getColumnName()), 10l, 5);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), criteria, sortFields, null);				
	}
	
	/**
	 * The cast selects the Criteria overload of getPKValues. A null criteria is expected to raise
	 * DataValidationException.
	 */
	@Test(expected = DataValidationException.class)
	public void readPKValuesNullMickeyCriteriaQMExceptionTest() throws Exception {
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(empForm.getFormId(), (Criteria) null, null, null);
	}
	
	/**
	 * Criteria overload with a null form id and a valid ZCCriteria, expected to raise
	 * DataValidationException.
	 */
	@Test(expected = DataValidationException.class)
	public void readPKValuesMickeyCriteriaNullFormIdQMExceptionTest() throws Exception {
		Criteria criteria = ZCCriteria.get(Column.getColumn(empIdFormField.getTableName(), empIdFormField.getColumnName()), 10l, 5);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getPKValues(null, criteria, null, null);
	}
}
